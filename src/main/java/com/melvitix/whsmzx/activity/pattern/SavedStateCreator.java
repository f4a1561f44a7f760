/*
 * Parcelable creator that rebuilds LockPatternView.SavedState from a Parcel. The untyped interface
 * methods delegate to the typed helpers below.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel in)
    {
        return createSavedState(in);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newSavedStateArray(size);
    }

    public LockPatternView.SavedState createSavedState(Parcel in)
    {
        return new LockPatternView.SavedState(in);
    }

    public LockPatternView.SavedState[] newSavedStateArray(int size)
    {
        // Returns an array of nulls of the requested size, as Parcelable.Creator.newArray expects.
        return new LockPatternView.SavedState[size];
    }
}
