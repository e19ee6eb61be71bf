/*
 * Parcelable holding three strings, written to the parcel as numbered fields.
 */
package app.parcel;

import creators.ParcelCreatorFactory;

import android.os.Parcel;
import android.os.Parcelable;

public final class TripleStringParcel extends b2.a_2 {
    public static final Parcelable.Creator<TripleStringParcel> CREATOR = new ParcelCreatorFactory(4);

    public final String first;
    public final String second;
    public final String third;

    public TripleStringParcel(String str, String str2, String str3) {
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The strings go under field ids 1, 2 and 3 in constructor order, between the header value
        // that J returns and the O call that takes it back.
        int header = f2.a_2.J(parcel, 20293);
        f2.a_2.E(parcel, 1, this.first);
        f2.a_2.E(parcel, 2, this.second);
        f2.a_2.E(parcel, 3, this.third);
        f2.a_2.O(parcel, header);
    }
}
