/*
 * Checks that each validator returns false and shows its own toast for bad input, and returns true
 * for good input. The toast is read right after each failing call, because ShadowToast reports
 * only the latest one.
 */
package com.melvitix.whsmzx.util;

import android.content.Context;
import android.widget.EditText;

import com.melvitix.whsmzx.common.PasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each check refuses bad input with its own message and lets good input through. */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps text in a fresh EditText, because the validators read their input from a view.
     */
    private EditText field(String text) {
        EditText edit = new EditText(context);
        edit.setText(text);
        return edit;
    }

    @Test
    public void phoneNumbers() {
        assertFalse(InputValidator.checkPhone(context, field("")));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // A ten-digit number is refused as malformed, with a different message from the empty
        // field.
        assertFalse(InputValidator.checkPhone(context, field("2380000000")));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(InputValidator.checkPhone(context, field("13800000001")));
    }

    @Test
    public void idNumbersCheckTheirCheckDigit() {
        assertTrue(InputValidator.checkIdNo(context, field("11010519491231002X")));
        // Both numbers share the first seventeen digits, so only the final check character
        // decides: X passes and 1 fails.
        assertFalse(InputValidator.checkIdNo(context, field("110105194912310021")));
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordsAreSixDigitsAndRepeatedAlike() {
        PasswordEditText password = new PasswordEditText(context, null);
        password.setText("12ab");
        assertFalse(InputValidator.checkPassword(context, password));
        assertEquals("密码须为6位数字", ShadowToast.getTextOfLatestToast());
        password.setText("135790");
        assertTrue(InputValidator.checkPassword(context, password));
        // The repeat differs from the accepted password only in its last digit, so validateRepeat
        // must refuse it.
        PasswordEditText repeat = new PasswordEditText(context, null);
        repeat.setText("135791");
        assertFalse(InputValidator.validateRepeat(context, password, repeat));
    }
}
