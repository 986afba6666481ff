package ads.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BooleanBinderParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    boolean flag = false;
    IBinder iBinder = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The low 16 bits of the header hold the field id.
      char fieldId = (char) header;
      if (fieldId == '\u0001') {
        flag = SafeParcelReader.readBoolean(parcel, header);
      } else if (fieldId != '\u0002') {
        SafeParcelReader.skipUnknownField(parcel, header);
      } else {
        iBinder = SafeParcelReader.readIBinder(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new BooleanBinderParcel(flag, iBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new BooleanBinderParcel[size];
  }
}
