/*
 * Posted by FileLoadTask when a browse returns null. On the handler's thread it shows a short
 * error_accessing_vlc toast.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.widget.Toast;

import dalmeza.com.dalmeza.R;

class LoadErrorTask implements Runnable {
    LoadErrorTask(FileLoadTask loader) {
        this.loader =loader;
    }
    final FileLoadTask loader;
    @Override
    public void run() {
        Toast.makeText(loader.adapter.context, loader.adapter.context.getString(R.string.error_accessing_vlc), Toast.LENGTH_SHORT).show();
    }
}
