package dalmeza.com.dalmeza.ui.activities;

import com.google.android.gms.ads.AdListener;

/**
 * Only onAdLoaded() is overridden, and it does nothing.
 */
class ControllerAdListener extends AdListener{
        ControllerAdListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;


        @Override
        public void onAdLoaded() {

        }
    }
