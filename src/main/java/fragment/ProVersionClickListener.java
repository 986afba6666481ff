/*
 * Click handler whose behaviour depends on a kind number fixed at construction: kind 1 starts an
 * ACTION_VIEW intent for the store page, and any other kind ignores the click.
 */
package fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.VelbeNor.mclang.VelbeNorActivity;

// Klick auf "Pro-Version holen" (Art 1): öffnet die Seite der Pro-Version im Store
public class ProVersionClickListener implements View.OnClickListener {

  public static final String PRO_VERSION_PAGE = "https://play.google.com/store/apps/details?id=example";

  private final int kind;
  private final VelbeNorActivity activity;

  public ProVersionClickListener(int kind, VelbeNorActivity activity) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (kind == 1) {
      // Whichever app handles the link opens it; with none installed, startActivity throws
      // ActivityNotFoundException.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRO_VERSION_PAGE)));
    }
  }
}
