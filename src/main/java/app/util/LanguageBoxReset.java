/*
 * Two static helpers: one walks a view tree depth-first and unchecks every CheckBox in it, the
 * other asks ConnectivityManager whether the active network is connected.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

// Hakt alle Checkboxen eines Dialogs aus; prüft, ob das Gerät gerade online ist
public class LanguageBoxReset {

  public static void reset(View view) {
    if (view instanceof CheckBox) {
      ((CheckBox) view).setChecked(false);
    } else if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        // Recursion reaches CheckBoxes nested in groups at any depth; views that are neither kind
        // are left alone.
        reset(group.getChildAt(i));
      }
    }
  }

  public static boolean isNetworkConnected(Activity activity) {
    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    // No active network gives null, which counts as offline.
    return info != null && info.isConnected();
  }
}
