package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item ItemCreator builds from a Parcel. No code reads or sets a field of it, so it carries
 * none: it writes nothing and reads nothing back.
 */
final class ParcelItem implements Parcelable {

	public static final Parcelable.Creator<ParcelItem> CREATOR = new ItemCreator();

	ParcelItem(Parcel source) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
