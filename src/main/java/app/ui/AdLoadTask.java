package app.ui;

import android.os.Handler;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.VelbeNor.mclang.VelbeNorActivity;

import app.util.LanguageBoxReset;

/**
 * Starts loading the ad and, after one second, either hides or shows the two labels.
 */
public final class AdLoadTask implements Runnable {

    public final VelbeNorActivity activity;
    public final AdView adView;
    public final TextView firstLabel;
    public final TextView secondLabel;

    public AdLoadTask(VelbeNorActivity activity, AdView adView, TextView firstLabel, TextView secondLabel) {
        this.activity = activity;
        this.adView = adView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @Override
    public void run() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new HideTextViewsListener(firstLabel, secondLabel));

        // If a network is connected or the activity is finishing, both labels are
        // hidden; otherwise they are made visible. Kind 1 selects the TextView branch in both
        // tasks.
        if (LanguageBoxReset.isNetworkConnected(activity) || activity.isFinishing()) {
            // new Handler() binds to the calling thread's Looper, so run must execute on a looper
            // thread.
            new Handler().postDelayed(new HideViewsTask(firstLabel, secondLabel, 1), 1000);
        } else {
            new Handler().postDelayed(new DialogOrTextTask(firstLabel, secondLabel, 1), 1000);
        }
    }
}
