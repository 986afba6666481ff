/*
 * Click listener that passes the click on to the stored image and locks the clicked view for 500
 * ms.
 */
package app.timer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public final class ImageClickFeedbackListener implements View.OnClickListener {

    public final ImageView image;

    public ImageClickFeedbackListener(ImageView img) {
        this.image = img;
    }

    @Override
    public final void onClick(View view) {
        // Disabled before the click is passed on, so repeat taps within 500 ms cannot click the
        // image again. ViewEnableDelayTask enables the view afterwards.
        view.setEnabled(false);
        image.performClick();

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ViewEnableDelayTask(view), 500);
    }
}
