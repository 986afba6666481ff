/*
 * Carries a flag, an app event listener and a second binder through a Parcel as SafeParcelable
 * fields 1, 2 and 3. AppEventParcelCreator reads them back in any order and then calls the
 * constructor with the raw binders.
 */
package ads.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import client.IAppEventListener;
import client.IAppEventListenerProxy;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** SafeParcelable to wrap a Boolean, an app event listener and a further IBinder. */
@Deprecated
public final class AppEventParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<AppEventParcel> CREATOR = new AppEventParcelCreator();
  public final boolean flag;
  public final IAppEventListener listener;
  public final IBinder secondBinder;

  public AppEventParcel(
      boolean flag,
      IBinder binder,
      IBinder secondBinder) {
    this.flag = flag;
    IAppEventListener listener;
    if (binder != null) {
      IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
      // queryLocalInterface returns a local implementation registered under this descriptor, if
      // there is one. A binder from another process, or one whose local object is not an
      // IAppEventListener, is wrapped in IAppEventListenerProxy.
      listener = iInterface instanceof IAppEventListener ? (IAppEventListener) iInterface : new IAppEventListenerProxy(binder);
    } else {
      listener = null;
    }
    this.listener = listener;
    this.secondBinder = secondBinder;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeBoolean(dest, 1, flag);
    // The listener goes back out as its binder so the creator can wrap it again. With writeNull
    // false, a null binder is left out of the parcel and reads back as the creator's default of
    // null.
    SafeParcelWriter.writeIBinder(dest, 2, listener == null ? null : listener.asBinder(), false);
    SafeParcelWriter.writeIBinder(dest, 3, secondBinder, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
