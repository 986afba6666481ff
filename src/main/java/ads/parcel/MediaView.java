/*
 * A FrameLayout whose setMediaContent and setImageScaleType accept and discard their arguments;
 * the class itself adds no views.
 */
package ads.parcel;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

/** No-op MediaView. */
@Deprecated
public final class MediaView extends FrameLayout {
  public MediaView(Context context) {
    super(context);
  }

  public void setMediaContent(MediaContent mediaContent) {}

  public void setImageScaleType(ImageView.ScaleType scaleType) {}
}
