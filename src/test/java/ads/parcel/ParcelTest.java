/*
 * Robolectric tests for two parcelables and a media view: each object is written to a Parcel, the
 * position is rewound, and the object is read back through its CREATOR. The tests check that flags
 * and binders survive, that a listener binder comes back as the same local object or as a proxy,
 * that a null binder gives no listener, and that fields with an unknown id are skipped. The last
 * test only checks that the media view adds no child views.
 */
package ads.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import client.IAppEventListener;
import client.IAppEventListenerProxy;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

  /**
   * Local binder attached under the listener's interface descriptor, so queryLocalInterface with
   * that descriptor returns this object, which the round-trip test expects to get back unchanged.
   */
  static class Listener extends Binder implements IAppEventListener {
    Listener() {
      attachInterface(this, "com.google.android.gms.ads.internal.client.IAppEventListener");
    }
    @Override public IBinder asBinder() { return this; }
  }

  private static <T> T readBack(Parcel parcel, Parcelable.Creator<T> creator) {
    // Rewinding is required: after writing, the data position is at the end, and reading from
    // there would find nothing.
    parcel.setDataPosition(0);
    return creator.createFromParcel(parcel);
  }

  private static Parcel write(Parcelable parcelable) {
    Parcel parcel = Parcel.obtain();
    parcelable.writeToParcel(parcel, 0);
    return parcel;
  }

  // Flag, listener and second binder survive the Parcel; a local listener comes back as itself
  @Test
  public void appEventParcelRoundTrip() {
    Listener listener = new Listener();
    Binder second = new Binder();
    AppEventParcel read = readBack(write(new AppEventParcel(true, listener, second)), AppEventParcel.CREATOR);
    assertTrue(read.flag);
    assertSame(listener, read.listener);
    assertSame(second, read.secondBinder);
  }

  // A binder without the local interface is wrapped in a proxy; a null binder gives no listener
  @Test
  public void appEventParcelRemoteAndNullListener() {
    // A plain Binder has no attached interface, so no local listener can be found for it.
    Binder remote = new Binder();
    AppEventParcel read = readBack(write(new AppEventParcel(false, remote, null)), AppEventParcel.CREATOR);
    assertFalse(read.flag);
    assertTrue(read.listener instanceof IAppEventListenerProxy);
    assertSame(remote, read.listener.asBinder());
    assertNull(read.secondBinder);
    assertNull(readBack(write(new AppEventParcel(false, null, null)), AppEventParcel.CREATOR).listener);
  }

  @Test
  public void booleanBinderParcelRoundTrip() {
    Binder binder = new Binder();
    BooleanBinderParcel read = readBack(write(new BooleanBinderParcel(true, binder)), BooleanBinderParcel.CREATOR);
    assertTrue(read.flag);
    assertSame(binder, read.binder);
  }

  // Both creators skip a field they don't know and still read the rest
  @Test
  public void unknownFieldSkipped() {
    Binder binder = new Binder();
    Parcel parcel = Parcel.obtain();
    // beginObjectHeader reserves a header whose length finishObjectHeader fills in; readers use
    // that length to find where the object ends.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Id 9 is written first, so both readers must skip it before they reach the flag at id 1 and
    // the binder at id 2.
    SafeParcelWriter.writeString(parcel, 9, "unknown", false);
    SafeParcelWriter.writeBoolean(parcel, 1, true);
    SafeParcelWriter.writeIBinder(parcel, 2, binder, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
    BooleanBinderParcel plain = readBack(parcel, BooleanBinderParcel.CREATOR);
    assertTrue(plain.flag);
    assertSame(binder, plain.binder);
    // The same parcel is read a second time: readBack rewinds it, and AppEventParcel takes id 2 as
    // its listener binder.
    AppEventParcel event = readBack(parcel, AppEventParcel.CREATOR);
    assertTrue(event.flag);
    // That binder has no local interface and comes back wrapped, so only its binder is compared.
    assertSame(binder, event.listener.asBinder());
  }

  // MediaView takes media content but shows nothing
  @Test
  public void mediaViewShowsNoMedia() {
    MediaView view = new MediaView(RuntimeEnvironment.getApplication());
    // Minimal MediaContent with a main image and no video.
    view.setMediaContent(new MediaContent() {
      @Override public float getAspectRatio() { return 1f; }
      @Override public float getDuration() { return 0f; }
      @Override public float getCurrentTime() { return 0f; }
      @Override public VideoController getVideoController() { return null; }
      @Override public boolean hasVideoContent() { return false; }
      @Override public void setMainImage(Drawable drawable) {}
      @Override public Drawable getMainImage() { return new ColorDrawable(); }
    });
    view.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
    assertEquals(0, view.getChildCount());
  }
}
