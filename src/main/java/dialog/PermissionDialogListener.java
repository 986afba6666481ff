/*
 * Dialog button handler that ignores which button was pressed and asks the activity for the
 * notification-policy and wake-lock permissions; the answer comes back to the activity's
 * permission-result callback with code 123.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

// "Okay" des Berechtigungsdialogs: fragt beide Berechtigungen unter Code 123 an
public class PermissionDialogListener implements DialogInterface.OnClickListener {

  private final Activity activity;

  public PermissionDialogListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_NOTIFICATION_POLICY", "android.permission.WAKE_LOCK"}, 123);
  }
}
