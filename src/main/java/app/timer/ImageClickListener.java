/*
 * Forwards a click on one view to a wrapped ImageView and briefly disables the view that was
 * clicked.
 */
package app.timer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public final class ImageClickListener implements View.OnClickListener {
    private final ImageView view;

    public ImageClickListener(ImageView imageView) {
        this.view = imageView;

    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the field: this call disables the clicked view, while this.view
        // below is the wrapped image.
        view.setEnabled(false);
        this.view.performClick();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ViewEnablerTask(view), 500L);
    }

}
