/*
 * Touch listener that copies press and release onto the stored image's pressed state and turns a
 * release into a click on the touched view.
 */
package app.timer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ImageTouchFeedbackListenerAlt implements View.OnTouchListener {
    public final ImageView image;

    public ImageTouchFeedbackListenerAlt(ImageView img) {
        this.image = img;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            image.setPressed(true);
        }
        else if (MotionEvent.ACTION_UP == event.getAction()) {
            image.setPressed(false);
            v.performClick();
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            image.setPressed(false);
        }
        // Every event is consumed, so clicks come only from the performClick call on ACTION_UP.
        // ACTION_CANCEL clears the pressed look without clicking.
        return true;
    }
}
