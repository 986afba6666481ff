/*
 * Serializes a boolean and a binder as SafeParcelable fields 1 and 2. BooleanBinderParcelCreator
 * reads them back in any order and skips unknown ids, so its ids must stay in step with
 * writeToParcel.
 */
package ads.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** SafeParcelable to wrap a {@link Boolean} and an {@link IBinder}. */
public final class BooleanBinderParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<BooleanBinderParcel> CREATOR = new BooleanBinderParcelCreator();
  public final boolean flag;
  public final IBinder binder;

  public BooleanBinderParcel(boolean flag, IBinder binder) {
    this.flag = flag;
    this.binder = binder;
  }
  
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeBoolean(dest, 1, flag);
    // With writeNull false, a null binder is omitted rather than written, and the creator then
    // leaves it null.
    SafeParcelWriter.writeIBinder(dest, 2, binder, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
