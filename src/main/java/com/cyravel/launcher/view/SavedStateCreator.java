package com.cyravel.launcher.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds IndicatePointView.SavedState from a parcel; the untyped methods delegate to the typed
 * ones.
 */
final class SavedStateCreator implements Parcelable.Creator {

	public IndicatePointView.SavedState newSavedState(Parcel parcel) {
		return new IndicatePointView.SavedState(parcel);
	}

	public IndicatePointView.SavedState[] newSavedStateArray(int i) {
		return new IndicatePointView.SavedState[i];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return newSavedState(parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return newSavedStateArray(i);
	}

}
