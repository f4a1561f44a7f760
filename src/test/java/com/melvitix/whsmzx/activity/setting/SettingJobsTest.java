/*
 * Drives the settings screens from a settings activity opened for a stored user: the row list, the
 * trade-password change, its reset after the face check, and the phone change by SMS or by the
 * no-SMS paths. Helpers inherited from PersonalTestBase open the activity named by the intent that
 * next() returns and read its toasts and confirm dialogs. The local server's store is read and
 * edited to check or force backend effects. The static helpers type, modify and
 * resultBackToSettings are shared by the tests, and resultBackToSettings expects the result page
 * to be the next started screen.
 */
package com.melvitix.whsmzx.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.face.RealPersonRecognizeActivity;
import com.melvitix.whsmzx.activity.personal.PersonalTestBase;
import com.melvitix.whsmzx.activity.result.ResultActivity;
import com.melvitix.whsmzx.activity.setting.change_phone.ChangePhoneConfirmActivity;
import com.melvitix.whsmzx.activity.setting.change_phone.ChangePhoneNoRecActivity;
import com.melvitix.whsmzx.activity.setting.change_phone.ChangePhoneRecActivity;
import com.melvitix.whsmzx.activity.setting.change_phone.ChangePhoneSelectActivity;
import com.melvitix.whsmzx.activity.setting.patternpassword.PatternSettingActivity;
import com.melvitix.whsmzx.activity.setting.reset_psw.PswModifyActivity;
import com.melvitix.whsmzx.activity.setting.reset_psw.ResetPswConfirmActivity;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendStore;
import com.melvitix.whsmzx.util.PrefUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings jobs: the list, the trade password, its reset, the phone change. */
public class SettingJobsTest extends PersonalTestBase {

    @Test
    public void theRowsOpenTheirScreensFromTheSettings() {
        Activity s = settings("zhangsan");
        // Array index i matches row i of the container, so this order must follow the rows; row 3,
        // the reset, goes to the face check instead and is tested on its own.
        Class<?>[] screens = {ChangePhoneSelectActivity.class, PswModifyActivity.class, PatternSettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(s, R.id.container, i);
            Intent opened = next();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Every screen opened from the list must be told, through the "from" extra, that it
            // came from SettingSelectActivity.
            assertEquals("SettingSelectActivity", opened.getStringExtra("from"));
        }
    }

    /**
     * EditText extends TextView, so this cast covers the input fields; the text is set directly,
     * with no key events.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The result page, then back to the settings. */
    static void resultBackToSettings(String success) {
        Activity result = open(next());
        assertEquals(ResultActivity.class, result.getClass());
        assertTrue(AppDriver.describe(result).contains(success));
        // Going back from the result must start SettingSelectActivity again, which the next line
        // checks on the following started intent.
        result.onBackPressed();
        assertEquals(SettingSelectActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Types old, new and repeat and taps submit; the toast it leaves. */
    static String modify(Activity m, String old, String pw, String again) {
        // All three fields are set on every call, so a value typed in an earlier attempt never
        // carries into the next one.
        type(m, R.id.old_psw_edt, old);
        type(m, R.id.new_psw_confirm, pw);
        type(m, R.id.new_psw_again, again);
        m.findViewById(R.id.submit_btn).performClick();
        // idle() sits between the click and toast(), so the toast is read only after the click's
        // work has run.
        idle();
        return toast();
    }

    @Test
    public void theTradePasswordIsChangedAfterItsChecks() {
        Activity s = settings("zhangsan");
        // Row 1 is PswModifyActivity, per the order checked in the list test.
        row(s, R.id.container, 1);
        Activity m = open(next());
        // Each case fails exactly one check, in the order the screen applies them: empty old
        // password, a 5-digit old password, a too-simple new one, a 5-digit repeat, and then two
        // 6-digit values that differ.
        assertEquals(m.getString(R.string.old_psw_null_error), modify(m, "", "", ""));
        assertEquals(m.getString(R.string.old_psw_length_error), modify(m, "12345", "", ""));
        assertEquals(m.getString(R.string.psw_simple_error), modify(m, "135790", "123456", "123456"));
        assertEquals("密码须为6位数字", modify(m, "135790", "246813", "24681"));
        assertEquals("两次输入的密码不一致", modify(m, "135790", "246813", "246817"));
        BackendStore.User u = server.store().findUser("zhangsan");
        // The accounts are copied before the list is emptied, so they can be put back once the
        // missing-account dialog has been checked.
        List<BackendStore.Account> accounts = new ArrayList<>(u.eAccounts);
        u.eAccounts.clear();
        modify(m, "135790", "246813", "246813");
        confirm("您尚未开通电子账户");
        u.eAccounts.addAll(accounts);
        // The same valid input that was refused without an account now reaches the result page.
        modify(m, "135790", "246813", "246813");
        resultBackToSettings(m.getString(R.string.modify_psw_success));
    }

    @Test
    public void theResetGoesThroughTheFaceCheckThenSetsTheNewPassword() {
        Activity s = settings("zhangsan");
        row(s, R.id.container, 3);
        Intent face = next();
        assertEquals(RealPersonRecognizeActivity.class.getName(), face.getComponent().getClassName());
        // Row 3 goes to the face check, which carries the confirm screen as its "target"; the face
        // step itself is not run, and the next line opens the confirm screen directly.
        assertEquals(ResetPswConfirmActivity.class.getName(), face.getStringExtra("target"));
        Activity r = open(new Intent(s, ResetPswConfirmActivity.class));
        type(r, R.id.psw_edt, "24681");
        type(r, R.id.psw_edt_confirm, "24681");
        r.findViewById(R.id.submit_btn).performClick();
        // The 6-digit rule is reported as a toast, while the mismatch below is reported as a
        // confirm dialog.
        assertEquals("密码须为6位数字", toast());
        type(r, R.id.psw_edt, "246813");
        type(r, R.id.psw_edt_confirm, "246817");
        r.findViewById(R.id.submit_btn).performClick();
        confirm("两次输入的交易密码不一致");
        type(r, R.id.psw_edt, "246813");
        type(r, R.id.psw_edt_confirm, "246813");
        r.findViewById(R.id.submit_btn).performClick();
        resultBackToSettings(r.getString(R.string.reset_psw_success));
    }

    /** 设置 → 手机号码变更. */
    Activity changePhone(String user) {
        // Row 0 of the settings list is the phone change, so this opens ChangePhoneSelectActivity.
        row(settings(user), R.id.container, 0);
        return open(next());
    }

    @Test
    public void theSmsChoiceIsHiddenForAPhoneThatCannotReceiveIt() {
        // For this user the select screen hides the row that offers the SMS route.
        assertEquals(View.GONE, changePhone("wangwu").findViewById(R.id.can_receive_msg_ll).getVisibility());
    }

    /** On the confirm step: a 10-digit number is refused, the 11th digit sends the code; a wrong code, then the right one. */
    void confirmNewPhone(Activity c) {
        // With the phone field still empty, asking for a code brings up the first hint dialog.
        c.findViewById(R.id.sMSAuthCode).performClick();
        confirm(c.getString(R.string.bindcard_phone_hint));
        type(c, R.id.phone_edt, "1390000000");
        c.findViewById(R.id.next_btn).performClick();
        assertEquals(c.getString(R.string.phone_length_error), toast());
        // After the refused 10-digit number, asking for a code brings up the second hint instead.
        c.findViewById(R.id.sMSAuthCode).performClick();
        confirm(c.getString(R.string.bindcard_phone_hint1));
        type(c, R.id.phone_edt, "13900000009");
        // No further click follows typing the 11-digit number; the wait ends only once the server
        // has a code for it.
        assertTrue(AppDriver.runUntil(() -> server.lastSmsCode("13900000009") != null, 5000));
        String code = server.lastSmsCode("13900000009");
        // The wrong code is chosen so it can never equal the real one: "111111" if the real code
        // is "000000", otherwise "000000".
        type(c, R.id.et_YZM, code.equals("000000") ? "111111" : "000000");
        c.findViewById(R.id.next_btn).performClick();
        confirm("短信验证码错误或已失效");
        type(c, R.id.et_YZM, code);
        c.findViewById(R.id.next_btn).performClick();
        Activity result = open(next());
        assertTrue(AppDriver.describe(result).contains(c.getString(R.string.phone_change_result) + "13900000009"));
        assertEquals("13900000009", PrefUtil.getString(c, "MobilePhone", ""));
        assertEquals("1", PrefUtil.getString(c, "patternFlag", ""));
        // The server-side check is for the same fixed user, so any caller must have started the
        // flow as that user.
        assertEquals("13900000009", server.store().findUser("zhangsan").phone());
    }

    @Test
    public void thePhoneChangesWithTheCodesOfTheOldAndTheNewNumber() {
        Activity select = changePhone("zhangsan");
        assertEquals(View.VISIBLE, select.findViewById(R.id.can_receive_msg_ll).getVisibility());
        // The SMS route first asks for a code sent to the user's current number on
        // ChangePhoneRecActivity.
        select.findViewById(R.id.can_receive_msg_ll).performClick();
        Activity rec = open(next());
        assertEquals(ChangePhoneRecActivity.class, rec.getClass());
        rec.findViewById(R.id.sMSAuthCode).performClick();
        assertTrue(AppDriver.runUntil(() -> server.lastSmsCode("13800000001") != null, 5000));
        rec.findViewById(R.id.next_btn).performClick();
        // Next with no code is refused by a toast before the server's code is typed.
        assertEquals("请输入验证码", toast());
        type(rec, R.id.et_YZM, server.lastSmsCode("13800000001"));
        rec.findViewById(R.id.next_btn).performClick();
        Intent confirm = next();
        assertEquals(ChangePhoneConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        confirmNewPhone(open(confirm));
    }

    @Test
    public void withoutSmsTheFaceCheckOrTheIdPhotosLeadToTheSameStep() {
        Activity select = changePhone("zhangsan");
        // The no-SMS route offers the face check, again targeting the confirm screen, and the test
        // then takes the ID-photo screen instead.
        select.findViewById(R.id.can_not_recerve_msg_ll).performClick();
        Intent face = next();
        assertEquals(RealPersonRecognizeActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(ChangePhoneConfirmActivity.class.getName(), face.getStringExtra("target"));
        Intent photos = new Intent(select, ChangePhoneNoRecActivity.class);
        // The "flag" value is passed as the screen expects it; the photo screen's next button must
        // lead to the same confirm step as the SMS route.
        photos.putExtra("flag", 1);
        Activity p = open(photos);
        assertTrue(AppDriver.describe(p).contains(p.getString(R.string.phone_change)));
        p.findViewById(R.id.next_btn).performClick();
        Intent confirm = next();
        assertEquals(ChangePhoneConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        confirmNewPhone(open(confirm));
    }
}
