package com.melvitix.whsmzx.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** PrefUtil and PreferenceUtil read and write one store. */
@RunWith(RobolectricTestRunner.class)
public class PrefUtilTest {

    @Test
    public void keysWrittenByOneAreReadByTheOther() {
        Context context = RuntimeEnvironment.getApplication();
        PrefUtil.putString(context, "CifNo", "100001");
        PreferenceUtil.putString(context, "patternFlag", "0");
        assertEquals("100001", PreferenceUtil.getString(context, "CifNo", ""));
        assertEquals("0", PrefUtil.getString(context, "patternFlag", ""));
    }
}
