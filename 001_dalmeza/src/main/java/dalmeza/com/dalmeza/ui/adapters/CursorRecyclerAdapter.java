/*
 * Base adapter that feeds a RecyclerView from a Cursor. It keeps the cursor, a validity flag and
 * the _ID column index, and reports _ID values as stable item ids. It positions the cursor before
 * each bind, so subclasses read the current row in bindViewHolder.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v7.widget.RecyclerView;

public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter {
	protected Cursor cursor;
	protected boolean dataValid;
	protected int idColumn;
	public CursorRecyclerAdapter(Cursor cursor) {
		setCursor(cursor);
	}

	void setCursor(Cursor newCursor) {
		final boolean cursorPresent = newCursor != null;
		cursor = newCursor;
        dataValid = cursorPresent;
		// getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no _ID column.
		idColumn = cursorPresent ?
				cursor.getColumnIndexOrThrow(BaseColumns._ID) : -1;
		setHasStableIds(true);
	}

	public abstract void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor);

	public Cursor getCursor() {
		return cursor;
	}

	public Cursor swapCursor(Cursor newCursor) {
		if (newCursor == cursor) {
			return null;
		}
		Cursor oldCursor = cursor;

		// The count is taken before the swap so that a switch to null still removes the old rows,
		// e.g. 12 rows gives notifyItemRangeRemoved(0, 12).
		final int oldItemCount = getItemCount();
		cursor = newCursor;
		if (newCursor != null) {
			idColumn = newCursor.getColumnIndexOrThrow(BaseColumns._ID);
			dataValid = true;
			notifyDataSetChanged();
		} else {
			idColumn = -1;
			dataValid = false;
			notifyItemRangeRemoved(0, oldItemCount);
		}
		// The old cursor is handed back without being closed, so the caller owns it.
		return oldCursor;
	}

	@Override
	public int getItemCount() {
		return dataValid && cursor != null ? cursor.getCount() : 0;
	}

	@Override
	public long getItemId(int position) {
		if (hasStableIds() && dataValid && cursor != null
				&& cursor.moveToPosition(position))
			return cursor.getLong(idColumn);
		else
			return RecyclerView.NO_ID;
	}

	/**
	 * Final so no subclass can skip positioning; binding without a valid cursor or at an
	 * unreachable position throws IllegalStateException.
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!dataValid) {
			throw new IllegalStateException(
					"this should only be called when the cursor is valid");
		}
		if (!cursor.moveToPosition(position)) {
			throw new IllegalStateException(
					"couldn't move cursor to position " + position);
		}

		bindViewHolder(holder, cursor);
	}
}
