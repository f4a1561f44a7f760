/*
 * Runs wallet jobs through the real screens against a stub backend whose in-memory store the tests
 * read and change directly. Each test gets its own server on a free port and a home screen from
 * LoginJobsTest. Each step follows the same pattern: `tap` clicks and waits until loading dialogs
 * close, and `open` takes the next started intent, checks its class, launches it and waits again.
 * Balances are checked twice, once as the app shows them and once in `BackendStore`, so the money
 * is shown to move on the server as well as on screen. Some tests change the store while a screen
 * is open, to make the server refuse a step.
 */
package com.melvitix.whsmzx.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.fundtransfer.FundTransferInActivity;
import com.melvitix.whsmzx.activity.fundtransfer.FundTransferInConfirmActivity;
import com.melvitix.whsmzx.activity.fundtransfer.FundTransferOutActivity;
import com.melvitix.whsmzx.activity.fundtransfer.FundTransferOutConfirmActivity;
import com.melvitix.whsmzx.activity.huixincun.HuiXinCunActivity;
import com.melvitix.whsmzx.activity.huixincun.HuiXinCunDetailActivity;
import com.melvitix.whsmzx.activity.huixincun.HuiXinCunInActivity;
import com.melvitix.whsmzx.activity.huixincun.HuiXinCunInConfirmActivity;
import com.melvitix.whsmzx.activity.huixincun.HuiXinCunOutActivity;
import com.melvitix.whsmzx.activity.huixincun.HuiXinCunOutConfirmActivity;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.login.LoginJobsTest;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.my_card.MyCardBindActivity;
import com.melvitix.whsmzx.activity.result.ResultActivity;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.fragment.PersonalFragment;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;
import com.melvitix.whsmzx.stub.BackendStore;
import com.melvitix.whsmzx.util.FormatUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet jobs, each from the home screen that the start reaches: my wallet, transfer
 * in, withdraw, the details, unbinding a card and 汇鑫存. zhangsan (seeded) has a this-bank card and
 * 1250.00 in the e-account; sunqi has a this-bank card (1000.00), an other-bank card (80000.00) and 0.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * A new server per test, on port 0, so it gets a free port and needs no retry for a busy one.
     */
    private BackendServer server;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose, and `getBaseUrl` reports the port actually bound.
        server = new BackendServer(0).start();
        Platform.baseUrl = server.getBaseUrl();
        home = LoginJobsTest.home();
    }

    @After
    public void tearDown() {
        AppDriver.finishRequests();
        // The home is destroyed before the server stops, after its pending requests are finished.
        home.destroy();
        server.stop();
    }

    /** The next screen that the app starts, which must be of this class, launched. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Class<T> type) {
        // Waits up to 10 seconds for the started intent. Comparing against null when nothing
        // started fails the assertion with both class names instead of a null pointer.
        Intent next = AppDriver.nextStarted(10000);
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        T screen = (T) AppDriver.launch(next);
        settle();
        return screen;
    }

    /** Runs the app until no loading dialog shows: its requests are answered. */
    private static void settle() {
        // Only dialogs whose class is exactly Dialog count as loading dialogs. Subclasses such as
        // AlertDialog are ignored, so an error dialog left showing does not hold this for the full
        // 10 seconds.
        AppDriver.runUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.getClass() == Dialog.class && d.isShowing()), 10000);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What a screen shows, all its texts. */
    private static String shows(Activity screen) {
        // All texts under the window's decor view, so whole pages can be checked with `contains`.
        return AppDriver.texts(screen.getWindow().getDecorView());
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Every tap settles, so the screen or dialog it starts is there when the next step runs.
        settle();
    }

    /** Picks the card at this index in the card picker that card_ll opens. */
    private static void pick(Activity screen, int card) {
        tap(screen, R.id.card_ll);
        // A one-element array lets the polling lambda store the dialog it found; a lambda cannot
        // assign a local variable.
        Dialog[] shown = new Dialog[1];
        // Polls up to 10 seconds for a showing dialog that holds the picker view, since the card
        // list may come from a request.
        AppDriver.runUntil(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.scroll_select_picker) != null)
                .findFirst().orElse(null)) != null, 10000);
        Dialog picker = shown[0];
        ((NumberPicker) picker.findViewById(R.id.scroll_select_picker)).setValue(card);
        picker.findViewById(R.id.scroll_select_confirm).performClick();
    }

    /** The message of the error dialog on top. */
    private static String errorDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when there is no alert dialog or the latest one is no longer showing, so a
        // dismissed dialog does not count.
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
    }

    /**
     * Reads the user's live record from the stub server's store. Tests change its cards, accounts
     * and records in place.
     */
    private BackendStore.User user(String loginId) {
        return server.store().user(loginId);
    }

    /** The user taps 市民卡 on the personal tab. */
    private void tapWalletCell() {
        home.get().findViewById(R.id.ll_personal).performClick();
        GridView grid = (GridView) PersonalFragment.newInstance(null).getView().findViewById(R.id.common_gridView);
        for (int p = 0; p < grid.getCount(); p++) {
            MenuItem m = (MenuItem) grid.getAdapter().getItem(p);
            if (m != null && "市民卡".equals(m.getTitle())) {
                // The item is clicked without a view, since only the position decides what the
                // grid opens.
                grid.performItemClick(null, p, p);
            }
        }
    }

    /** 市民卡 tapped logged out: the login screen first, then the wallet. */
    private MyWalletActivity wallet(String user) {
        // This expects a logged-out start. Once logged in, `tapWalletCell` opens the wallet
        // directly, as the unbind test relies on.
        tapWalletCell();
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_username, user);
        type(login, R.id.et_login_pwd, "135790");
        login.findViewById(R.id.btn_login).performClick();
        return open(MyWalletActivity.class);
    }

    /** The result page's Back: the wallet again, as the app opens it. */
    private static MyWalletActivity back(Activity result) {
        // Back on the result page starts the wallet anew. The returned wallet is a new activity,
        // showing balances loaded after the transfer.
        result.onBackPressed();
        return open(MyWalletActivity.class);
    }

    /**
     * Makes no assertion on the outcome. Callers open the result page themselves, or, as in the
     * over-balance case, read the error dialog that stops the flow on the confirm page.
     */
    private static void transferIn(MyWalletActivity wallet, int card, String amount) {
        tap(wallet, R.id.pay_in_ll);
        FundTransferInActivity in = open(FundTransferInActivity.class);
        pick(in, card);
        type(in, R.id.et_transferin_amount, amount);
        tap(in, R.id.btn_next);
        tap(open(FundTransferInConfirmActivity.class), R.id.btn_next);
    }

    private static ResultActivity withdraw(FundTransferOutActivity out, int card, String amount) {
        pick(out, card);
        type(out, R.id.et_transferoutamount, amount);
        tap(out, R.id.btn_next);
        FundTransferOutConfirmActivity confirm = open(FundTransferOutConfirmActivity.class);
        // A 5-digit password is typed first to check the 6-digit rule; only the 6-digit one goes
        // through.
        type(confirm, R.id.et_pwd, "24681");
        tap(confirm, R.id.btn_next);
        assertEquals("密码须为6位数字", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_pwd, "246810");
        tap(confirm, R.id.btn_next);
        return open(ResultActivity.class);
    }

    @Test
    public void myWalletShowsTheAccountBalanceAndCardsAfterTheLogin() {
        MyWalletActivity wallet = wallet("zhangsan");
        assertEquals("张三", text(wallet, R.id.user_name_tv));
        assertEquals("8888****0001", text(wallet, R.id.acno_tv));
        // The e-account balance is shown with digit grouping and two decimals.
        assertEquals("1,250.00", text(wallet, R.id.amount_tv));
        LinearLayout cards = (LinearLayout) wallet.findViewById(R.id.myWalletContainer);
        // One child per bound card, and card numbers are masked to the first and last four digits.
        // The add-card entry is hidden while at least one card is bound.
        assertEquals(1, cards.getChildCount());
        assertEquals("6223****8002 示例商业银行", ((TextView) cards.getChildAt(0).findViewById(R.id.acno_tv)).getText()
                + " " + ((TextView) cards.getChildAt(0).findViewById(R.id.bank_tv)).getText());
        assertEquals(View.GONE, wallet.findViewById(R.id.add_card_ll).getVisibility());
    }

    @Test
    public void transferInFromAPickedCardRaisesTheBalance() {
        MyWalletActivity wallet = wallet("sunqi");
        tap(wallet, R.id.pay_in_ll);
        FundTransferInActivity in = open(FundTransferInActivity.class);
        // Before any pick, the first card (index 0) is preselected.
        assertEquals("6223****9001", text(in, R.id.tv_paycardnumber));
        // With no amount, next is refused with a toast and no screen starts.
        tap(in, R.id.btn_next);
        assertEquals(in.getString(R.string.fund_transfer_int_transferout_amount_verify_null),
                ShadowToast.getTextOfLatestToast());
        pick(in, 1);
        assertEquals("6217****4567", text(in, R.id.tv_paycardnumber));
        assertEquals("示例建设银行", text(in, R.id.tv_name));
        type(in, R.id.et_transferin_amount, "60000.5");
        // The amount is shown in words as it is typed.
        assertEquals("陆万元伍角整", text(in, R.id.tv_amountinwords));
        tap(in, R.id.btn_next);
        FundTransferInConfirmActivity confirm = open(FundTransferInConfirmActivity.class);
        assertEquals("6217****4567 60,000.50 陆万元伍角整 示例建设银行", text(confirm, R.id.tv_paycardnumber) + " "
                + text(confirm, R.id.tv_transferinamount) + " " + text(confirm, R.id.tv_amountinwords) + " "
                + text(confirm, R.id.tv_name));
        tap(confirm, R.id.btn_next);
        ResultActivity result = open(ResultActivity.class);
        String page = shows(result);
        assertTrue(page, page.contains(result.getString(R.string.FundTransferIn_success)));
        assertTrue(page, page.contains("付款账户：6217****4567\n  充值金额：60,000.50"));
        // The e-account started at 0, so after the transfer it shows the 60,000.50 transferred.
        assertEquals("60,000.50", text(back(result), R.id.amount_tv));
        // The other-bank card had 80000.00: 80000.00 − 60000.50 = 19999.50.
        assertEquals("19999.50", BackendStore.money(user("sunqi").bindCards.get(1).balance));
    }

    @Test
    public void withdrawToACardWithTheTradePassword() {
        MyWalletActivity wallet = wallet("zhangsan");
        tap(wallet, R.id.pay_out_ll);
        FundTransferOutActivity out = open(FundTransferOutActivity.class);
        // The withdraw screen shows the e-account balance and masked number, the same as the
        // wallet.
        assertEquals("1,250.00", text(out, R.id.tv_balance));
        assertEquals("8888****0001", text(out, R.id.account_tv));
        // One cent over the 1250.00 balance is refused with a toast before any confirm screen.
        type(out, R.id.et_transferoutamount, "1250.01");
        tap(out, R.id.btn_next);
        assertEquals(out.getString(R.string.fund_transfer_out_transferin_amount_verify_error),
                ShadowToast.getTextOfLatestToast());
        ResultActivity result = withdraw(out, 0, "250");
        String page = shows(result);
        assertTrue(page, page.contains(result.getString(R.string.FundTransferOut_success)));
        assertTrue(page, page.contains("收款账户：6223****8002\n  转出金额：250.00"));
        // 1250.00 − 250 leaves 1,000.00 in the e-account, and the bank card gains the 250 in the
        // store.
        assertEquals("1,000.00", text(back(result), R.id.amount_tv));
        assertEquals("8850.00", BackendStore.money(user("zhangsan").bindCards.get(0).balance));
    }

    @Test
    public void transfers_overTheCardBalanceRefused_over50000ToAnOtherBankCardGoesToTheManager() {
        MyWalletActivity wallet = wallet("sunqi");
        // Card 0 holds 1000.00, so 1000.01 is refused by the server with an error dialog, and the
        // e-account stays at zero.
        transferIn(wallet, 0, "1000.01");
        assertEquals("银行卡余额不足", errorDialog());
        assertEquals(0, user("sunqi").eAccounts.get(0).balance.signum());

        // Card 1 funds the e-account with 60000, so that the over-50000 withdrawal below has the
        // money.
        transferIn(wallet, 1, "60000");
        wallet = back(open(ResultActivity.class));
        tap(wallet, R.id.pay_out_ll);
        ResultActivity result = withdraw(open(FundTransferOutActivity.class), 1, "50000.01");
        // Over 50000 to an other-bank card, the result page shows the manager message rather than
        // a plain success.
        assertTrue(shows(result).contains(result.getString(R.string.FundTransferOut_manager)));
        // The withdrawal still leaves the e-account: 60000 − 50000.01 = 9999.99.
        assertEquals("9999.99", BackendStore.money(user("sunqi").eAccounts.get(0).balance));
    }


    @Test
    public void detailsShowTheTransfersAndPageByTen() throws Exception {
        // The list is the store's own, so clearing it and adding to it here changes what the
        // server returns.
        List<JSONObject> records = user("zhangsan").records;
        records.clear();
        MyWalletActivity wallet = wallet("zhangsan");
        transferIn(wallet, 0, "100");
        wallet = back(open(ResultActivity.class));
        tap(wallet, R.id.pay_out_ll);
        // After a transfer in of 100 and a withdrawal of 30, the store holds two records for the
        // default range.
        wallet = back(withdraw(open(FundTransferOutActivity.class), 0, "30"));
        for (int i = 0; i < 12; i++) {
            // Twelve copies of the first record, dated 40 days back: outside the default week but
            // inside three months.
            JSONObject older = new JSONObject(records.get(0).toString());
            records.add(older.put("TransDate", LocalDate.now().minusDays(40).toString()));
        }

        tap(wallet, R.id.detail_tv);
        PayDetailActivity details = open(PayDetailActivity.class);
        // Adapter position 0 is the header with the account and date range, so item counts below
        // include it.
        View head = details.adapter.getView(0, null, null);
        assertEquals("8888000100000001 " + FormatUtils.weekAgo() + " " + FormatUtils.today(),
                ((TextView) head.findViewById(R.id.account_tv)).getText() + " "
                + ((TextView) head.findViewById(R.id.begin_date_tv)).getText() + " "
                + ((TextView) head.findViewById(R.id.end_date_tv)).getText());
        // The week's range holds only the two new records: the header plus 2 gives 3, with the
        // withdrawal (−30.00) at row 1 and the transfer in (+100.00) at row 2.
        assertEquals(3, details.items.size());
        ListView list = details.listView.getRefreshableView();
        View row = details.adapter.getView(1, null, list);
        assertEquals("-30.00", ((TextView) row.findViewById(R.id.trans_amt_tv)).getText().toString());
        assertEquals("+100.00", ((TextView) details.adapter.getView(2, null, list)
                .findViewById(R.id.trans_amt_tv)).getText().toString());
        // List position 2 maps to adapter row 1 here, and row 1 is the one shown expanded
        // afterwards. Its detail then shows the full card number.
        list.performItemClick(row, 2, 2);
        row = details.adapter.getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.trans_detail_ll).getVisibility());
        assertTrue(AppDriver.texts(row).contains("6223250013058002"));

        // The three-month button only changes the begin date; the search tap loads the new range.
        head.findViewById(R.id.three_month_btn).performClick();
        assertEquals(FormatUtils.monthsAgo(3), ((TextView) head.findViewById(R.id.begin_date_tv)).getText().toString());
        head.findViewById(R.id.search_btn).performClick();
        settle();
        // The first page holds 10 of the 14 records in range: 10 plus the header gives 11.
        assertEquals(11, details.items.size());
        AppDriver.pullUp(details.listView);
        // The pull-up adds the other 4: 11 + 4 = 15.
        assertEquals(15, details.items.size());
        AppDriver.pullUp(details.listView);
        // With no more pages, a pull-up shows the no-data toast and the list keeps its 15 items.
        assertEquals(details.getString(R.string.no_data_error), ShadowToast.getTextOfLatestToast());
        assertEquals(15, details.items.size());

        // A pull-up after a range button changed the range (no search): an empty page ends the pull,
        // so that the list can be pulled again.
        head.findViewById(R.id.search_btn).performClick();
        settle();
        head.findViewById(R.id.seven_day_btn).performClick();
        // The toast is reset before each pull, so each assertion sees a toast from that pull and
        // not from an earlier one.
        ShadowToast.reset();
        AppDriver.pullUp(details.listView);
        assertEquals(details.getString(R.string.no_data_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AppDriver.pullUp(details.listView);
        assertEquals(details.getString(R.string.no_data_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void details_aRefusedPageComesWithTheNextPull() throws Exception {
        List<JSONObject> records = user("zhangsan").records;
        JSONObject record = records.get(0);
        records.clear();
        for (int i = 0; i < 12; i++) {
            // Twelve records all dated today, so the default range has 10 on the first page and 2
            // more on the second.
            records.add(new JSONObject(record.toString()).put("TransDate", LocalDate.now().toString()));
        }
        tap(wallet("zhangsan"), R.id.detail_tv);
        PayDetailActivity details = open(PayDetailActivity.class);
        // The header plus the first page of 10.
        assertEquals(11, details.items.size());
        // A copy of the accounts is kept so they can be put back after the refused page.
        List<BackendStore.Account> eAccounts = List.copyOf(user("zhangsan").eAccounts);
        user("zhangsan").eAccounts.clear(); // the server refuses the second page
        AppDriver.pullUp(details.listView);
        user("zhangsan").eAccounts.addAll(eAccounts);
        // The page refused by the first pull comes with the second: the header plus 12 records
        // gives 13.
        AppDriver.pullUp(details.listView);
        assertEquals(13, details.items.size());
    }

    /** Taps the change button of the card row at this index. */
    private static void change(MyWalletActivity wallet, int row) {
        LinearLayout cards = (LinearLayout) wallet.findViewById(R.id.myWalletContainer);
        // Tapping change on a card row opens the wallet's unbind dialog, or a toast when unbinding
        // is not allowed.
        cards.getChildAt(row).findViewById(R.id.change_tv).performClick();
        settle();
    }

    private static void unbindWith(MyWalletActivity wallet, String password) {
        // The wallet's dialog must already be open; the password is typed into the wallet's field
        // and confirmed.
        assertTrue(wallet.dialog.isShowing());
        wallet.passwordEdit.setText(password);
        wallet.dialog.confirmButton.performClick();
        settle();
    }

    @Test
    public void unbindingEveryCardAtBalanceZeroLeavesTheAddCardEntry() {
        MyWalletActivity wallet = wallet("sunqi");
        change(wallet, 0);
        unbindWith(wallet, "");
        // An empty password is refused with a toast and no request.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        unbindWith(wallet, "135246");
        assertEquals(wallet.getString(R.string.bind_cancle_success), ShadowToast.getTextOfLatestToast());
        LinearLayout cards = (LinearLayout) wallet.findViewById(R.id.myWalletContainer);
        // Unbinding row 0 (the this-bank card) leaves the other-bank card as the only row.
        assertEquals(1, cards.getChildCount());
        assertEquals("6217****4567", ((TextView) cards.getChildAt(0).findViewById(R.id.acno_tv)).getText().toString());
        // The wallet opened again (its one-time token was used) unbinds the last card.
        tapWalletCell();
        wallet = open(MyWalletActivity.class);
        // The container is taken before the unbind, and its count drops to 0, so the wallet
        // empties this same container in place.
        cards = (LinearLayout) wallet.findViewById(R.id.myWalletContainer);
        change(wallet, 0);
        unbindWith(wallet, "135246");
        assertEquals(0, cards.getChildCount());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.add_card_ll).getVisibility());
        // The store confirms no card is left bound for this user.
        assertTrue(user("sunqi").bindCards.isEmpty());

        // Without a card, transfer in goes through binding first.
        tap(wallet, R.id.pay_in_ll);
        open(MyCardBindActivity.class);
    }

    @Test
    public void unbind_refusedWithABalance_aRefusedDeleteFetchesANewToken() {
        MyWalletActivity wallet = wallet("sunqi");
        BackendStore.Account eAccount = user("sunqi").eAccounts.get(0);
        eAccount.balance = new BigDecimal("5.00");
        change(wallet, 0);
        // With 5.00 in the e-account, change is refused with a toast and no dialog opens.
        assertEquals("产品全部解约且电子账户余额为0方可解绑银行卡", ShadowToast.getTextOfLatestToast());
        assertFalse(wallet.dialog != null && wallet.dialog.isShowing());

        eAccount.balance = BigDecimal.ZERO;
        change(wallet, 0);
        // A credit arrives while the dialog is open: the server refuses the unbind.
        eAccount.balance = new BigDecimal("5.00");
        // The token name is kept to check that the refused delete makes the wallet fetch a new
        // one.
        String token = wallet.tokenName;
        unbindWith(wallet, "135246");
        assertEquals("产品全部解约且电子账户余额为0方可解绑银行卡", errorDialog());
        // Both cards stay bound after the refusal.
        assertEquals(2, user("sunqi").bindCards.size());
        assertNotEquals(token, wallet.tokenName);

        // The error dialog is dismissed and the balance is put back to zero; with the new token,
        // the unbind then succeeds and one card is left.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        eAccount.balance = BigDecimal.ZERO;
        change(wallet, 0);
        unbindWith(wallet, "135246");
        assertEquals(1, user("sunqi").bindCards.size());
    }

    @Test
    public void huiXinCunDepositAndWithdrawEndOnTheResultPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuiXinCunActivity.class);
        // Launched directly rather than through the personal tab.
        HuiXinCunActivity list = (HuiXinCunActivity) AppDriver.launch(intent);
        // The list screen labels its button with the keep_in_now text.
        assertEquals(list.getString(R.string.keep_in_now), text(list, R.id.keep_in_btn));
        tap(list, R.id.keep_in_btn);
        HuiXinCunInActivity in = open(HuiXinCunInActivity.class);
        // The checks run in order: no amount, then the notice not checked, each refused with a
        // toast before the confirm screen.
        tap(in, R.id.next_btn);
        assertEquals(in.getString(R.string.amount_null_error), ShadowToast.getTextOfLatestToast());
        type(in, R.id.keep_in_amount_edt, "5000");
        tap(in, R.id.next_btn);
        assertEquals(in.getString(R.string.check_notice_error), ShadowToast.getTextOfLatestToast());
        in.findViewById(R.id.cb_notice).performClick();
        tap(in, R.id.next_btn);
        HuiXinCunInConfirmActivity inConfirm = open(HuiXinCunInConfirmActivity.class);
        tap(inConfirm, R.id.confirm_btn);
        // The confirm screen requires a password before it submits.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(inConfirm, R.id.psw_edt, "135246");
        tap(inConfirm, R.id.confirm_btn);
        ResultActivity result = open(ResultActivity.class);
        assertTrue(shows(result).contains("结果\n  完成"));

        // The withdraw side starts from the detail screen, also launched directly.
        intent = new Intent(RuntimeEnvironment.getApplication(), HuiXinCunDetailActivity.class);
        tap(AppDriver.launch(intent), R.id.take_out_btn);
        HuiXinCunOutActivity out = open(HuiXinCunOutActivity.class);
        type(out, R.id.take_out_amount_edt, "1000");
        tap(out, R.id.next_btn);
        HuiXinCunOutConfirmActivity outConfirm = open(HuiXinCunOutConfirmActivity.class);
        type(outConfirm, R.id.psw_edt, "135246");
        tap(outConfirm, R.id.confirm_btn);
        result = open(ResultActivity.class);
        assertTrue(shows(result).contains("完成"));
        // Back on this result page starts the home screen rather than a wallet screen.
        result.onBackPressed();
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());
    }
}
