/*
 * Lets the Parcelable framework recreate IndicatePointView state. Each override forwards to a
 * helper: one calls the SavedState parcel constructor, and the other allocates an array of the
 * requested length whose entries start as null.
 */
package com.cyravel.launcher.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds IndicatePointView.SavedState from a parcel.
 */
final class SavedStateCreator implements Parcelable.Creator<IndicatePointView.SavedState> {

	public IndicatePointView.SavedState newSavedState(Parcel parcel) {
		return new IndicatePointView.SavedState(parcel);
	}

	public IndicatePointView.SavedState[] newSavedStateArray(int i) {
		return new IndicatePointView.SavedState[i];
	}

	@Override
	public IndicatePointView.SavedState createFromParcel(Parcel parcel) {
		return newSavedState(parcel);
	}

	@Override
	public IndicatePointView.SavedState[] newArray(int i) {
		return newSavedStateArray(i);
	}

}
