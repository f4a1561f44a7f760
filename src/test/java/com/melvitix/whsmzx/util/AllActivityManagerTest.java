/*
 * Tests the app's singleton activity stack on edge cases: removing an activity that was never
 * pushed, popping after the top was removed, and finishing or sizing after a clear. getInstance
 * gives every test the same stack, so setUp clears it and pushes one activity first.
 */
package com.melvitix.whsmzx.util;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The second activity stack: removing, popping and finishing, also on an emptied stack. */
@RunWith(RobolectricTestRunner.class)
public class AllActivityManagerTest {

    private final AllActivityManager stack = AllActivityManager.getInstance();
    private final Activity first = Robolectric.buildActivity(Activity.class).get();
    private final Activity second = Robolectric.buildActivity(Activity.class).get();

    @Before
    public void setUp() {
        // The singleton still holds entries from earlier tests, so it is emptied before the one
        // known entry goes in.
        stack.clear();
        stack.pushActivity(first);
    }

    @Test
    public void removingAnActivityThatWasNeverPushedChangesNothing() {
        stack.removeActivity(second);
        assertSame(first, stack.getActivities().get(0));
    }

    @Test
    public void popAfterTheTopWasRemovedDropsItsSlotThenPopsTheNext() {
        stack.pushActivity(second);
        stack.removeActivity(second);
        // Removing the top leaves its slot behind, so the first pop yields null; only the second
        // pop reaches the activity beneath, and it finishes that activity.
        assertNull(stack.popActivity());
        assertSame(first, stack.popActivity());
        assertTrue(first.isFinishing());
    }

    @Test
    public void finishAllOnAClearedStackDoesNothing() {
        stack.clear();
        stack.finishAll();
        stack.pushActivity(second);
        assertEquals(1, stack.getActivities().size());
    }

    @Test
    public void aClearedStackHasNoActivities() {
        stack.finishAll();
        assertEquals(0, stack.size());
    }
}
