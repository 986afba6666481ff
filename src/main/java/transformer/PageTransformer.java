/*
 * ViewPager2 calls this for each page with its offset from the centre, in page widths.
 */
package transformer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

// Blendet die Seiten beim Wischen über: die Seite wird blasser und kleiner, je weiter sie aus der Mitte ist
public class PageTransformer implements ViewPager2.PageTransformer {

  @Override
  public void transformPage(View page, float position) {
    // E.g. position 0.4 gives visible 0.6, so alpha 0.6 and scale 0.85 + 0.09 = 0.94; at
    // |position| >= 1 the page is invisible at 85%.
    float visible = Math.max(0f, 1f - Math.abs(position));
    page.setAlpha(visible);
    page.setScaleX(0.85f + 0.15f * visible);
    page.setScaleY(0.85f + 0.15f * visible);
  }
}
