package dalmeza.com.dalmeza.ui.activities;

/**
 * Only the no-argument a() is overridden, and it does nothing.
 */
class ControllerAdListener extends com.google.android.gms.ads.a_2{
        ControllerAdListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;


        @Override
        public void a() {

        }
    }
