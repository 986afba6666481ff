package ads.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppEventParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    boolean flag = false;
    IBinder iBinder = null;
    IBinder iBinder2 = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The low 16 bits of the header hold the field id.
      char fieldId = (char) header;
      if (fieldId == '\u0001') {
        flag = SafeParcelReader.readBoolean(parcel, header);
      } else if (fieldId == '\u0002') {
        iBinder = SafeParcelReader.readIBinder(parcel, header);
      } else if (fieldId != '\u0003') {
        SafeParcelReader.skipUnknownField(parcel, header);
      } else {
        iBinder2 = SafeParcelReader.readIBinder(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AppEventParcel(flag, iBinder, iBinder2);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AppEventParcel[size];
  }
}
