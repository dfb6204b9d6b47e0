/*
 * On every change of the queue's current index, CastControllerActivity redraws through
 * updateViews; both indices are ignored.
 */
package dalmeza.com.dalmeza.ui.activities;

import dalmeza.com.dalmeza.mediarouter.providers.QueueListener;

class ControllerUpdateListener extends QueueListener{

        ControllerUpdateListener(CastControllerActivity activity) {
            this.activity = activity;
        }
        final CastControllerActivity activity;

        @Override
        protected void onCurrentIndexChanged(int oldIndex, int newIndex) {
            activity. updateViews();
        }
    }
