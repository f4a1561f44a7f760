/*
 * Drives the card-binding screens end to end against the test backend that CardTestBase starts.
 * Each test logs a test user in through cityCard, fills views with type and tap, and waits with
 * await for replies that arrive asynchronously. follow launches whatever screen the app started,
 * and next checks an intent without launching it. The server's store is then read to confirm what
 * the screens sent.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.personal.MyWalletActivity;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.FormatUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a card and opening the e-account, a refused name, first-login binding. */
public class CardJobsTest extends CardTestBase {

    @Test
    public void bindAnOtherBankCardAndOpenTheEAccount() {
        // cityCard yields the screen after login; for this user it is the bind screen, which will
        // return to the wallet.
        BindCardActivity bind = (BindCardActivity) cityCard("wangwu");
        assertEquals(MyWalletActivity.class.getName(), bind.callerClassName);
        // The test waits for tokenName to arrive before any card number is typed.
        await(() -> bind.tokenName != null);
        // Fills in the card, waits for the bank name, checks the prefilled phone and waits for the
        // SMS code to land in the captcha field.
        otherBankCard(bind, "6222020200556677", "13800000003", "中国工商银行");
        tap(bind, R.id.btn_next);
        Activity pwd = follow();
        // Moving to the password screen finishes the bind screen.
        assertTrue(bind.isFinishing());
        pwd.onBackPressed();
        // Back is swallowed on the password screen; it stays open.
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.et_pwd, "123456");
        type(pwd, R.id.et_pwd_confirm, "123456");
        tap(pwd, R.id.btn_next);
        // 123456 is refused as too simple with a toast, and the screen stays so a new password can
        // be typed.
        assertEquals(pwd.getString(R.string.psw_simple_error), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_pwd, "135790");
        type(pwd, R.id.et_pwd_confirm, "135790");
        tap(pwd, R.id.btn_next);
        Activity result = follow();
        assertEquals("8888001000000003", text(result, R.id.account_tv));
        assertEquals("王五", text(result, R.id.name_tv));
        // The result screen shows the new e-account number, the holder's name and today's date as
        // FormatUtils formats it.
        assertEquals(FormatUtils.today(), text(result, R.id.date_tv));
        result.onBackPressed();
        // Leaving the result goes to the wallet that was recorded as the caller.
        assertEquals(MyWalletActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theBankOfTheNumberPicksPasswordOrPhoneAndAnUnknownOneNeedsAPickedBank() {
        BindCardActivity bind = (BindCardActivity) cityCard("wangwu");
        // A number the app recognises as the local bank shows the local-bank section, not the
        // other-bank one.
        type(bind, R.id.et_cardnumber, "6223250013051025");
        tap(bind, R.id.btn_next);
        await(() -> "示例商业银行".equals(text(bind, R.id.tv_bankname)));
        assertTrue(bind.findViewById(R.id.ll_localbank).isShown());
        assertFalse(bind.findViewById(R.id.ll_otherbank).isShown());

        // A number matching no known bank sets bankInner to "0" and shows the bank list with its
        // prompt.
        type(bind, R.id.et_cardnumber, "6999990000001234");
        tap(bind, R.id.btn_next);
        await(() -> bind.findViewById(R.id.bank_ll).isShown());
        assertEquals("0", bind.bankInner);
        assertTrue(bind.findViewById(R.id.ll_otherbank).isShown());
        assertEquals("--请选择银行--", text(bind, R.id.bank_tv));
        await(() -> text(bind, R.id.et_captcha).length() == 6);
        // With the code in but no bank picked, next is refused with no_bank_select_error.
        tap(bind, R.id.btn_next);
        assertEquals(bind.getString(R.string.no_bank_select_error), ShadowToast.getTextOfLatestToast());
        tap(bind, R.id.bank_select_ll);
        // Row 3 of the picker is the bank asserted below.
        pick(3);
        assertEquals("中国建设银行", text(bind, R.id.bank_tv));
        await(() -> bind.tokenName != null);
        tap(bind, R.id.btn_next);
        follow();
        // The picked bank is what the server stored on the user's first bound card.
        assertEquals("中国建设银行", server.store().user("wangwu").bindCards.get(0).fields.optString("BankName"));
    }

    /** The message dialog showing this message, or null (the home screen may show its own beside it). */
    static AlertDialog shown(String message) {
        // All shown dialogs are scanned, not just the latest; String.valueOf makes a dialog
        // without a message compare as "null" rather than throw.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void aNameRefusedForTheCardIsCorrectedInTheDialog() {
        BindCardActivity bind = (BindCardActivity) cityCard("zhouba");
        await(() -> bind.tokenName != null);
        otherBankCard(bind, "6222020200112233", "13800000006", "中国工商银行");
        // The token is kept so the wait below can see that the refusal replaced it.
        String token = bind.tokenName;
        tap(bind, R.id.btn_next);
        await(() -> shown("户名与卡的户名不一致") != null);
        AlertDialog refused = shown("户名与卡的户名不一致");
        await(() -> !token.equals(bind.tokenName));
        // Confirming the refusal opens the name-and-ID dialog, prefilled with the name and ID the
        // server holds.
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> bind.idNameDialog != null && bind.idNameDialog.isShowing());
        assertEquals("周八", bind.nameEdit.getText().toString());
        assertEquals("420105198808084561", bind.idEdit.getText().toString());

        // An ID number already used by someone else brings a toast and keeps the dialog's confirm
        // button disabled.
        bind.idEdit.setText("420102199001011236");
        await(() -> "你填写的证件号已被他人使用，请修改".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.idNameDialog.confirmButton.isEnabled());
        // A free, valid ID number enables confirm again.
        bind.idEdit.setText("42010519880808123X");
        await(() -> bind.idNameDialog.confirmButton.isEnabled());
        bind.nameEdit.setText("周捌");
        // Confirm, then next, reaches the trade-password screen; the session cache then holds the
        // new name as its token and the ID as its login name, and the server has both.
        bind.idNameDialog.confirmButton.performClick();
        tap(bind, R.id.btn_next);
        assertEquals(BindCardTrdPwdActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("周捌", SessionManager.getCache().getToken());
        assertEquals("42010519880808123X", SessionManager.getCache().getLoginName());
        assertEquals("周捌", server.store().user("zhouba").name());
        assertEquals("42010519880808123X", server.store().user("zhouba").idNo());
    }

    @Test
    public void firstLoginBindsAnAccountHereAndOpensTheEAccount() {
        BindCardFirstLoginActivity first = (BindCardFirstLoginActivity) cityCard("lisi");
        // The account is shown masked: 0027101301429258 appears as 0027****9258, the first and
        // last four digits around four stars.
        assertEquals("6223****1025", text(first, R.id.account_tv));
        tap(first, R.id.account_ll);
        // Row 1 of the account picker switches to the second account.
        pick(1);
        assertEquals("0027****9258", text(first, R.id.account_tv));
        await(() -> first.tokenName != null);
        type(first, R.id.et_pwd, "246810");
        tap(first, R.id.btn_next);
        Activity pwd = follow();
        // The first-login screen binds the account picked here, not the default one.
        assertEquals("0027101301429258", server.store().user("lisi").bindCards.get(0).number());
        type(pwd, R.id.et_pwd, "135790");
        type(pwd, R.id.et_pwd_confirm, "135790");
        tap(pwd, R.id.btn_next);
        Activity result = follow();
        assertEquals("8888001000000002", text(result, R.id.account_tv));
        assertEquals("李四", text(result, R.id.name_tv));
        result.onBackPressed();
        assertEquals(MyWalletActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void bindOtherKeepsTheTarget() {
        Activity first = cityCard("lisi");
        // Binding another card opens the bind screen, hands on the wallet as its classname extra
        // and finishes this screen.
        tap(first, R.id.btn_bind_other);
        Intent other = next();
        assertEquals(BindCardActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(MyWalletActivity.class.getName(), other.getStringExtra("classname"));
        assertTrue(first.isFinishing());
    }
}
