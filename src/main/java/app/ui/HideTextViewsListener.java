package app.ui;

import android.view.View;
import android.widget.TextView;

public final class HideTextViewsListener extends g2.b_2 {
        private final TextView first;
        private final TextView second;

        public HideTextViewsListener(TextView first, TextView second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void f() {
            // nothing happens
        }

        /**
         * GONE removes both views from the layout, not just from sight. f() does nothing, so
         * nothing here restores them.
         */
        @Override
        public void e() {
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
        }
}
