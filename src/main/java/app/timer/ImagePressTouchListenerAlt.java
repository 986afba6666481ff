/*
 * Shows a wrapped ImageView as pressed from touch down until up or cancel on another view, and
 * clicks that other view on release.
 */
package app.timer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ImagePressTouchListenerAlt implements View.OnTouchListener {
    private final ImageView view;

    public ImagePressTouchListenerAlt(ImageView imageView) {
        this.view = imageView;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            view.setPressed(false);
            v.performClick();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setPressed(false);
        }
        // Consuming every event, moves included, keeps the touched view's own onTouchEvent from
        // running. Other actions leave the pressed state as it is.
        return true;
    }
}
