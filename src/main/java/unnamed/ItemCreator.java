/*
 * Parcelable creator that rebuilds a ParcelItem through its Parcel constructor and allocates
 * ParcelItem arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 程序项建造器
 */
final class ItemCreator implements Parcelable.Creator<ParcelItem> {
	@Override
	public ParcelItem createFromParcel(Parcel source) {
		return new ParcelItem(source);
	}

	@Override
	public ParcelItem[] newArray(int size) {
		return new ParcelItem[size];
	}
}
