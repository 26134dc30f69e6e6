/*
 * Stand-in for com.pavelsikun.seekbarpreference.SeekBarPreference, which no registry serves: a v7
 * SeekBarPreference (shows and persists an int) with the setCurrentValue the app calls.
 */
package com.pavelsikun.seekbarpreference;

import android.content.Context;
import android.util.AttributeSet;

public class SeekBarPreference extends android.support.v7.preference.SeekBarPreference {

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentValue(int value) {
        setValue(value);
    }
}
