/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. A list choice passed in an Intent; this app only reads it back as a
 * Parcelable (its own com.lorrovik.shop.andbase.AbSampleItem carries the fields).
 */
package com.andbase.library.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AbSampleItem implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<AbSampleItem> CREATOR = new Creator<AbSampleItem>() {
		@Override
		public AbSampleItem createFromParcel(Parcel in) {
			return new AbSampleItem();
		}

		@Override
		public AbSampleItem[] newArray(int size) {
			return new AbSampleItem[size];
		}
	};
}
