/*
 * Declares the contract between the annotation screen's view and its presenter. The view side
 * shows and hides the crop square, the confirm and try-again buttons, the titles, the errors and
 * the plotted points. The presenter side receives the finished rectangle and touch point, maps
 * them to positions, adds the product to inventory and syncs the annotation.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate;

import am.smarter.smarter3.base.BaseView;

import android.graphics.PointF;
import android.graphics.Rect;

public interface AnnotateContrat {
    interface View extends BaseView<Presenter> {

        void setupCropped(android.view.View croppedView);
        void setupView();
        void availableMakeSquare();
        void disableMakeSquare();
        void hideConfirmAndTryAgainButton();
        void showConfirmAndTryAgainButton();
        void setTitle();
        void showTitleAgain();
        void showErrorInvalidAnnotationTooSmall();
        void showYouAreTrackingDialog();
        void drawPlot(float x, float y);
        void removeAnnotation();
        void removeSquare();
        void actionDown(int x, int y);
        void actionMove();
    }
    interface Presenter {
        void loadProduct();
        /**
         * annotateDone and actionUp both receive the drawn Rect together with the last touch
         * coordinates.
         */
        void annotateDone(Rect rect, int lastX, int lastY);
        void sentPhoto(int x, int y, int width, int height);
        /**
         * Takes the rectangle's left and bottom edges plus its size and returns a PointF position.
         */
        PointF calculatePosition(int left, int bottom, int width, int height);
        void addToInventory();
        int fitY(int y);
        int fitX(int x);
        void finishActivity();
        String getImageURI();
        void syncAnnotationToFirebase();
        void actionUp(Rect rect, int mLastX, int mLastY);
        void tryAgain();
        String getPhotoPath();
    }
}
