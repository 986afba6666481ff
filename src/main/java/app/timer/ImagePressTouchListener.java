/*
 * Shows the touch on one view as the pressed look of a wrapped ImageView, and turns a finished
 * touch into a click on the touched view.
 */
package app.timer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ImagePressTouchListener implements View.OnTouchListener {
    private final ImageView view;
    public ImagePressTouchListener(ImageView imageView) {
        this.view = imageView;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            view.setPressed(false);
            // Because onTouch returns true for every event, the touched view's own click detection
            // never runs, so this performClick is where its click listener fires.
            v.performClick();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setPressed(false);
        }
        return true; // Event wurde behandelt
    }
}
