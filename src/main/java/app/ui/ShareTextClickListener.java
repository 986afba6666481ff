/*
 * Shares a TextView's text, followed by a newline and a fixed suffix, as plain text. It keeps the
 * clicked view disabled for 800 ms so repeat taps are ignored in that window.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ShareTextClickListener implements View.OnClickListener {

        private final LanguageDialog holder;
        private final TextView textView;
        private final String shareSuffix;

        public ShareTextClickListener(LanguageDialog holder, TextView textView, String shareSuffix) {
            this.holder = holder;
            this.textView = textView;
            this.shareSuffix = shareSuffix;
        }

        @Override
        public void onClick(View v) {
            // Disabled first; the delayed re-enable below runs whether or not the share starts.
            v.setEnabled(false);

            // Prepare text to share
            String text = textView.getText().toString() + "\n" + shareSuffix;

            // Share text
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                // Started from holder.context without a chooser. Any exception, such as no
                // matching app, is logged and swallowed.
                holder.context.startActivity(sendIntent);
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
            }

            // Re-enable button after short delay
            Handler enableHandler = new Handler(Looper.getMainLooper());
            // Posted on the main looper, so type 0 re-enables the view on the UI thread 800 ms
            // later.
            enableHandler.postDelayed(new DelayedActionRunnable(0, v), 800);
        }
}
