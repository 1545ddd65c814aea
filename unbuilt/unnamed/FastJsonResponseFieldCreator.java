package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.response.FastJsonResponse$Field;

public final class FastJsonResponseFieldCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param parcel The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String firstString = null;
        String secondString = null;
        zaa converter = null;
        int firstInt = 0;
        int secondInt = 0;
        boolean firstFlag = false;
        int thirdInt = 0;
        boolean secondFlag = false;
        int fourthInt = 0;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    firstInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case '\u0002':
                    secondInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case '\u0003':
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case '\u0004':
                    thirdInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case '\u0005':
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case '\u0006':
                    firstString = SafeParcelReader.createString(parcel, header);
                    break;
                case '\u0007':
                    fourthInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case '\b':
                    secondString = SafeParcelReader.createString(parcel, header);
                    break;
                case '\t':
                    converter = (zaa) SafeParcelReader.createParcelable(parcel, header, zaa.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FastJsonResponse$Field(firstInt, secondInt, firstFlag, thirdInt, secondFlag, firstString, fourthInt, secondString, converter);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public final Object[] newArray(int size) {
        return new FastJsonResponse$Field[size];
    }
}
