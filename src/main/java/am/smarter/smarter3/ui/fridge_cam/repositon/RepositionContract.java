/*
 * Pairs the reposition screen's view, which shows what the presenter reports, with the presenter,
 * which the view drives from user actions and its resume and pause lifecycle.
 */
package am.smarter.smarter3.ui.fridge_cam.repositon;

import am.smarter.smarter3.base.BaseView;

public class RepositionContract {

    interface View extends BaseView<Presenter> {

        void videoStart();

        void progressBarGone();

        void onUnableToRepositionCamera();

        void onCameraRepositioned();

        void onCameraIsOffline();
    }

    interface Presenter {
        void repositionCamera();

        void onResume();

        void onPause();

    }


}
