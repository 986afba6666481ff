package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

public final class HideTextViewsListener extends AdListener {
        private final TextView first;
        private final TextView second;

        public HideTextViewsListener(TextView first, TextView second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // nothing happens
        }

        /**
         * GONE removes both views from the layout, not just from sight. onAdFailedToLoad does
         * nothing, so nothing here restores them.
         */
        @Override
        public void onAdLoaded() {
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
        }
}
