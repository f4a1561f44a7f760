/*
 * Drives the app's payment screens end to end under Robolectric against a BackendServer started
 * locally from a JSON seed. Each test begins on the home screen and taps a life-grid cell through
 * menu, which logs in when the login screen appears. From there it moves between screens by taking
 * the next started intent from AppDriver and launching it with open. It uses until to wait for
 * server replies to land, such as an adapter becoming non-null, a toast or a dialog. The server
 * and home activity are shared fields, created in startApp and torn down in stopServer, and two
 * tests get seed changes keyed off their method names.
 */
package com.melvitix.whsmzx.activity.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.fragment.CommonFragment;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;
import com.melvitix.whsmzx.stub.Json;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment flows, each from the app's start, logged in as zhangsan (a bound card). */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Created anew for each test in start and stopped after it; tests read its store to check the
     * account balance after a payment.
     */
    BackendServer server;
    /**
     * Home screen returned by AppDriver.startReturningUser; menu taps on it, and directly built
     * intents use it as their context.
     */
    MainActivity main;

    /**
     * Exposes the running test's method name so startApp can alter the seed before the server
     * starts; renaming a test away from the matched prefix silently drops its seed change.
     */
    @Rule
    public final TestName test = new TestName();

    /**
     * Starts the stand-in (with no top-up amounts on offer for the failed-query test, and a toll
     * account that offers no pay type for the toll test) and the app.
     */
    @Before
    public void startApp() throws Exception {
        // The seed is parsed fresh for every test, so the edits below never carry over to other
        // tests.
        JSONObject seed = seed();
        // With the amounts list removed, the top-up amount query fails, which
        // failedAmountQueryLeavesBothTopUpScreensInert relies on.
        if (test.getMethodName().startsWith("failedAmountQuery")) {
            seed.optJSONObject("payment").remove("amounts");
        }
        // Sets three flags to "1" on the account at index 6 of payment.accounts;
        // tollOfferingNoPayTypeShowsItsAmountDue then expects that account's due row to hide the
        // pay-type chooser.
        if (test.getMethodName().startsWith("tollOfferingNoPayType")) {
            seed.optJSONObject("payment").optJSONArray("accounts").optJSONObject(6)
                    .put("IsPrePay", "1").put("IsYearSupport", "1").put("IsFixBill", "1");
        }
        // The edits must come before this call, which hands the seed to the new server.
        start(seed);
    }

    @After
    public void stopServer() {
        // Runs before server.stop, so requests that AppDriver still holds are finished while the
        // server is still up.
        AppDriver.finishRequests();
        server.stop();
    }

    // ---------------------------------------------------------------- flows

    @Test
    public void phoneTopUpWithContactAndAmount() {
        // The cast must match the screen that the grid cell opens; a wrong title or cast fails
        // here.
        PhonePayActivity pay = (PhonePayActivity) menu("手机充值");
        // The adapter is set only after the amount reply arrives; reading the fields earlier would
        // see the screen before it is filled.
        until(() -> pay.adapter != null);
        assertEquals("50元", text(pay, R.id.tv_payment_c));
        assertEquals("13800000001", text(pay, R.id.et_payment_num));
        assertEquals("张三", text(pay, R.id.tv_payment_name));
        ListView saved = (ListView) pay.findViewById(R.id.lv_phone_pay);
        assertEquals(3 + 1, saved.getAdapter().getCount()); // three payees and the footer

        // Ten digits is one short of a mobile number, so the app only toasts; nextStarted(500)
        // gives null when nothing starts within 500 ms.
        edit(pay, R.id.et_payment_num, "1380000000");
        pay.findViewById(R.id.btn_phone_pay_cz).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted(500));

        pay.findViewById(R.id.liantong_tv).performClick();
        // Registers Contacts under the contacts authority, so the app's lookups after the pick
        // reach that provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        pay.findViewById(R.id.ivbtn_open_contacts).performClick();
        Intent pick = next(null);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns contact id 7; Contacts gives the number "+86 138-0000-0002", and the field shows
        // 13800000002, so the app drops the country code and separators.
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13800000002", text(pay, R.id.et_payment_num));
        assertEquals("李四", text(pay, R.id.tv_payment_name));
        pay.findViewById(R.id.ll_pay_phone).performClick();
        // Index 4 of the amount selector is the 100元 entry, as the next assertion checks.
        choose(4);
        assertEquals("100元", text(pay, R.id.tv_payment_c));
        pay.findViewById(R.id.btn_phone_pay_cz).performClick();
        // Launches the confirm screen and flattens its text so the number and the two-decimal
        // amount can be found in it.
        String confirm = AppDriver.describe(AppDriver.launch(next(PaymentConfirmActivity.class)));
        assertTrue(confirm, confirm.contains("充值号码：  13800000002") && confirm.contains("充值金额：  100.00"));

        pay.findViewById(R.id.dianxin_tv).performClick(); // type 11: 50 is below the 80.00 due
        edit(pay, R.id.et_payment_num, "18900000006");
        pay.findViewById(R.id.ll_pay_phone).performClick();
        // Picks index 3, the 50 that the comment above shows to be below the number's amount due.
        choose(3);
        pay.findViewById(R.id.btn_phone_pay_cz).performClick();
        // This check waits on a server reply, so it polls instead of asserting at once.
        until(() -> "充值金额不能小于应缴金额".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppDriver.nextStarted(500));
    }

    @Test
    public void savedNumberTopsUpWithItsHistory() {
        PhonePayActivity pay = (PhonePayActivity) menu("手机充值");
        until(() -> pay.adapter != null);
        // Row 0 of the saved list is 13800000002; tapping it opens the per-number top-up screen
        // with that number's history.
        CommentPhonePayActivity saved = (CommentPhonePayActivity) open(tap(pay, R.id.lv_phone_pay, 0));
        until(() -> saved.historyAdapter != null);
        assertEquals("13800000002", text(saved, R.id.tv_main_ac));
        // The payee name appears masked, showing only its last character after an asterisk.
        assertEquals("*四", text(saved, R.id.tv_main_bank));
        assertEquals("50元", text(saved, R.id.tv_payment_comment_prices));
        assertEquals(4, saved.historyAdapter.getCount());
        saved.findViewById(R.id.btn_payment_comment_next).performClick();
        String confirm = AppDriver.describe(AppDriver.launch(next(PaymentConfirmActivity.class)));
        assertTrue(confirm, confirm.contains("充值号码：  13800000002") && confirm.contains("充值金额：  50.00"));

        // Row 1 is 18900000006, which owes more than the default amount; unlike the earlier case,
        // the refusal toast appears without waiting.
        CommentPhonePayActivity owing = (CommentPhonePayActivity) open(tap(pay, R.id.lv_phone_pay, 1));
        until(() -> owing.historyAdapter != null);
        owing.findViewById(R.id.btn_payment_comment_next).performClick();
        assertEquals("充值金额不能小于应缴金额", ShadowToast.getTextOfLatestToast());
        owing.findViewById(R.id.ll_payment_comment_choice).performClick();
        choose(4);
        owing.findViewById(R.id.btn_payment_comment_next).performClick();
        // The confirm intent carries the order as JSON in the "json" extra; AgentNo is the payee
        // being topped up.
        assertEquals("18900000006", Json.parse(extra(next(PaymentConfirmActivity.class), "json")).optString("AgentNo"));
    }

    @Test
    public void allPayeesFilterAndOpenTheirScreens() {
        PhonePayActivity pay = (PhonePayActivity) menu("手机充值");
        until(() -> pay.adapter != null);
        ListView saved = (ListView) pay.findViewById(R.id.lv_phone_pay);
        // Position 3 of the four-row adapter is the footer; its view is clicked directly rather
        // than through performItemClick.
        saved.getAdapter().getView(3, null, saved).performClick(); // the footer
        PaymentConstactListActivity all = (PaymentConstactListActivity) open(next(PaymentConstactListActivity.class));
        ListView list = (ListView) all.findViewById(R.id.lv_phone_pay);
        // The full list holds four payees, one more than the three the top-up screen shows above
        // its footer.
        assertEquals(4, list.getAdapter().getCount());
        // Typing filters the rows: "138" keeps two, "999" none, and clearing the text restores all
        // four.
        edit(all, R.id.search_edt, "138");
        assertEquals(2, list.getAdapter().getCount());
        edit(all, R.id.search_edt, "999");
        assertEquals(0, list.getAdapter().getCount());
        edit(all, R.id.search_edt, "");
        assertEquals(4, list.getAdapter().getCount());
        // "131" leaves a single row, whose tap opens the top-up screen for 13100000005.
        edit(all, R.id.search_edt, "131");
        Intent row = tap(all, R.id.lv_phone_pay, 0);
        assertEquals(CommentPhonePayActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("13100000005", extra(row, "AgentNo"));

        PaymentCostActivity power = (PaymentCostActivity) menu("电费");
        until(() -> power.contacts != null);
        ListView four = (ListView) power.findViewById(R.id.lv_phone_cost);
        // Position 3 is the footer on the electricity screen too.
        four.getAdapter().getView(3, null, four).performClick();
        Intent live = next(PaymentConstactListActivity.class);
        // The Flag extra "LivePay" makes the list's rows open the bill detail screen instead of
        // the top-up screen, as the tap below shows.
        assertEquals("LivePay", extra(live, "Flag"));
        row = tap(open(live), R.id.lv_phone_pay, 3);
        assertEquals(PaymentCostDetailActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("0100400033", extra(row, "AgentNo"));
    }

    @Test
    public void utilityBillTypedOrSavedOpensDetailThenConfirm() {
        PaymentCostActivity bills = (PaymentCostActivity) menu("固话缴费");
        bills.findViewById(R.id.btn_payment_cost_next).performClick();
        // With no number typed, the landline screen toasts its own hint and starts nothing.
        assertEquals(bills.getString(R.string.pay_dianxin_num_hint), ShadowToast.getTextOfLatestToast());
        edit(bills, R.id.num_edt, "02787654321");
        bills.findViewById(R.id.btn_payment_cost_next).performClick();
        PaymentCostDetailActivity detail = (PaymentCostDetailActivity) open(next(PaymentCostDetailActivity.class));
        until(() -> detail.detailAdapter != null);
        // The detail screen shows the masked account holder and prefills the amount due, 45.60.
        assertEquals("*三", text(detail, R.id.tv_main_bank));
        assertEquals("45.60", text(detail, R.id.amount_edt));
        // Three amounts are checked in turn: 0 gives the zero-amount error, 40 gives the below-due
        // error, and exactly 45.60 is accepted.
        edit(detail, R.id.amount_edt, "0");
        detail.findViewById(R.id.btn_payment_detail_next).performClick();
        assertEquals(detail.getString(R.string.pay_amount_less_than_sero_error), ShadowToast.getTextOfLatestToast());
        edit(detail, R.id.amount_edt, "40");
        detail.findViewById(R.id.btn_payment_detail_next).performClick();
        assertEquals(detail.getString(R.string.pay_amount_less_than_needpay_error), ShadowToast.getTextOfLatestToast());
        edit(detail, R.id.amount_edt, "45.60");
        detail.findViewById(R.id.btn_payment_detail_next).performClick();
        String confirm = AppDriver.describe(AppDriver.launch(next(PaymentConfirmActivity.class)));
        assertTrue(confirm, confirm.contains("缴费号码：  02787654321") && confirm.contains("缴费金额：  45.60"));

        PaymentCostActivity power = (PaymentCostActivity) menu("电费");
        until(() -> power.contacts != null);
        power.findViewById(R.id.btn_payment_cost_next).performClick();
        // An empty electricity number gives the generic hint, not the landline one.
        assertEquals(power.getString(R.string.pay_input_num_hint), ShadowToast.getTextOfLatestToast());
        PaymentCostDetailActivity saved = (PaymentCostDetailActivity) open(tap(power, R.id.lv_phone_cost, 0));
        until(() -> saved.detailAdapter != null);
        assertEquals("148.40", text(saved, R.id.amount_edt));
        assertEquals(3, saved.detailAdapter.getCount()); // two payments and the amount due
    }

    @Test
    public void digitalTvByUserOrCardNumber() {
        PaymentCostNumTVActivity tv = (PaymentCostNumTVActivity) menu("数字电视缴费");
        tv.findViewById(R.id.btn_payment_cost_next).performClick();
        assertEquals(tv.getString(R.string.pay_input_num_hint), ShadowToast.getTextOfLatestToast());
        // The user-number type is the default, and it sends QueryType "1".
        edit(tv, R.id.num_edt, "6600012345");
        tv.findViewById(R.id.btn_payment_cost_next).performClick();
        Intent byUser = next(PaymentCostDetailActivity.class);
        assertEquals("1", extra(byUser, "QueryType"));
        PaymentCostDetailActivity user = (PaymentCostDetailActivity) open(byUser);
        until(() -> user.detailAdapter != null);
        assertEquals("12.50", text(user, R.id.amount_edt));

        tv.findViewById(R.id.pay_type_ll).performClick();
        // Index 1 switches the number type to the IC card.
        choose(1);
        assertEquals("数字电视IC卡号", text(tv, R.id.pay_type_tv));
        edit(tv, R.id.num_edt, "8270001234567");
        tv.findViewById(R.id.btn_payment_cost_next).performClick();
        PaymentCostDetailActivity card = (PaymentCostDetailActivity) open(next(PaymentCostDetailActivity.class));
        until(() -> card.detailAdapter != null);
        // A card lookup shows the account's user number, 6600012345, rather than the card number.
        assertEquals("6600012345", text(card, R.id.tv_main_ac));
        edit(card, R.id.amount_edt, "5");
        card.findViewById(R.id.btn_payment_detail_next).performClick();
        // The amount travels in the JSON exactly as typed, "5" and not "5.00".
        assertEquals("5", Json.parse(extra(next(PaymentConfirmActivity.class), "json")).optString("Amount"));
    }

    @Test
    public void roadTollsByCustomerObuOrPlateAndTheirPayTypes() {
        PaymentCostRoadActivity road = (PaymentCostRoadActivity) menu("路桥缴费");
        // With none of the three toll fields filled, the ETC note is toasted.
        road.findViewById(R.id.btn_payment_cost_next).performClick();
        assertEquals(road.getString(R.string.pay_etc_note), ShadowToast.getTextOfLatestToast());
        edit(road, R.id.CarNo_edt, "鄂A12345");
        road.findViewById(R.id.btn_payment_cost_next).performClick();
        // A plate number without a plate color is refused until a color is picked at index 1.
        assertEquals(road.getString(R.string.pay_chepai_color_hint), ShadowToast.getTextOfLatestToast());
        road.findViewById(R.id.CarColor_ll).performClick();
        choose(1);
        road.findViewById(R.id.btn_payment_cost_next).performClick();
        PaymentCostDetailActivity byPlate = (PaymentCostDetailActivity) open(next(PaymentCostDetailActivity.class));
        until(() -> byPlate.detailAdapter != null);
        assertEquals("鄂A12345", text(byPlate, R.id.tv_main_ac));
        // Each lookup clears the previous field, so only one of plate, OBU or customer number is
        // filled at a time.
        edit(road, R.id.CarNo_edt, "");
        edit(road, R.id.OBUNo_edt, "4201120000000001");
        road.findViewById(R.id.btn_payment_cost_next).performClick();
        PaymentCostDetailActivity byObu = (PaymentCostDetailActivity) open(next(PaymentCostDetailActivity.class));
        until(() -> byObu.detailAdapter != null);
        // An OBU lookup resolves to the customer number 4201000001, which the detail screen keeps
        // as its agentNo.
        assertEquals("4201000001", byObu.agentNo);
        edit(road, R.id.OBUNo_edt, "");
        edit(road, R.id.CifNo_edt, "4201000001");
        road.findViewById(R.id.btn_payment_cost_next).performClick();
        PaymentCostDetailActivity detail = (PaymentCostDetailActivity) open(next(PaymentCostDetailActivity.class));
        until(() -> detail.detailAdapter != null);
        ListView rows = (ListView) detail.findViewById(R.id.lv_payment_detail);
        // The last row of the detail list is the amount-due row holding the pay-type chooser.
        View due = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        // The arrays are parallel and indexed by picker position: position i shows types[i], sends
        // FineType codes[i] and leaves amounts[i] in the amount field.
        String[] types = {"预存缴费", "年优惠", "定额票"};
        String[] codes = {"0", "2", "3"};
        String[] amounts = {"20", "600.00", "120"};
        for (int i = 0; i < 3; i++) {
            due.findViewById(R.id.paytype_ll).performClick();
            choose(i);
            // A zero-timeout run with an always-true condition gives AppDriver one pass at queued
            // work before the row text is read.
            AppDriver.runUntil(() -> true, 0);
            assertEquals(types[i], ((TextView) due.findViewById(R.id.paytype_tv)).getText().toString());
            assertEquals(i != 1, detail.findViewById(R.id.amount_edt).isEnabled()); // 年优惠 locks the amount
            if (i != 1) {
                // Year discount fills in 600.00 itself and locks the field, so it is the only type
                // not typed.
                edit(detail, R.id.amount_edt, amounts[i]);
            }
            assertEquals(amounts[i], text(detail, R.id.amount_edt));
            detail.findViewById(R.id.btn_payment_detail_next).performClick();
            // The confirm intent is inspected but never launched, so the detail screen stays in
            // front for the next pass.
            Intent confirm = next(PaymentConfirmActivity.class);
            assertEquals(codes[i], extra(confirm, "FineType"));
            assertEquals("4201000001", Json.parse(extra(confirm, "json")).optString("AgentNo"));
        }
    }

    @Test
    public void confirmAndPayChangesBalanceDueAndPayees() {
        // A number starting with "02" goes through the water screen; the balance shows grouped as
        // "1,250.00".
        PaymentConfirmActivity confirm = billConfirm("0200123456", "36.50");
        assertEquals("1,250.00", text(confirm, R.id.aval_amount_tv));
        edit(confirm, R.id.et_pwd, "123456");
        confirm.findViewById(R.id.btn_confirm).performClick();
        // A password without an SMS code is refused locally with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        edit(confirm, R.id.et_captcha, "000000");
        // A code of the right length but wrong value reaches the server, which answers with an
        // error dialog.
        confirm.findViewById(R.id.btn_confirm).performClick();
        until(() -> errorDialog() != null);
        assertTrue(AppDriver.texts(errorDialog().getWindow().getDecorView()).contains("短信验证码错误或已失效"));
        // errorDialog counts only showing dialogs, so dismissing this one keeps it from satisfying
        // later waits.
        errorDialog().dismiss();
        Intent result = pay(confirm);
        Activity page = AppDriver.launch(result);
        String shown = AppDriver.describe(page);
        assertTrue(shown, shown.contains("水费") && shown.contains(page.getString(R.string.Payment_success))
                && shown.contains("缴费号码：0200123456") && shown.contains("缴费金额：36.50"));
        // Going back from the result page returns to the home screen.
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(5000).getComponent().getClassName());

        // 1250.00 minus 36.50 leaves 1213.50 on the first e-account.
        assertEquals("1213.50", money(server.store().user("zhangsan").eAccounts.get(0).balance));
        // Opens the water screen directly with AgentType "04"; its first saved row is now the paid
        // number, which owes 0.00.
        PaymentCostActivity water = (PaymentCostActivity) open(new Intent(main, PaymentCostActivity.class).putExtra("AgentType", "04"));
        until(() -> water.contacts != null);
        PaymentCostDetailActivity paid = (PaymentCostDetailActivity) open(tap(water, R.id.lv_phone_cost, 0));
        until(() -> paid.detailAdapter != null);
        assertEquals("0200123456", text(paid, R.id.tv_main_ac));
        assertEquals("0.00", text(paid, R.id.amount_edt));
    }

    @Test
    public void historyPagesAndSearchesByDate() {
        // The extra payment brings the history to 12 records; the later history test, which makes
        // no payment, reaches 11.
        pay(billConfirm("0200123456", "36.50"));
        PaymentHisDetailActivity his = (PaymentHisDetailActivity) open(new Intent(main, PaymentHisDetailActivity.class));
        until(() -> his.detailAdapter != null);
        // The first page holds 10 of the 12; one pull-up loads the last 2, and a further pull,
        // with all loaded, toasts no_data_error.
        assertEquals(10, his.detailAdapter.getCount());
        assertEquals(12, his.totalCount);
        assertEquals("0200123456", his.details.get(0).getAgentNo());
        PullToRefreshListView list = (PullToRefreshListView) his.findViewById(R.id.lv_MyloanApply);
        AppDriver.pullUp(list);
        until(() -> his.detailAdapter.getCount() == 12);
        AppDriver.pullUp(list);
        assertEquals(his.getString(R.string.no_data_error), ShadowToast.getTextOfLatestToast());

        // Months are zero-based as DatePickerDialog takes them, so 0 is January; January 2020 has
        // no records and the empty view shows.
        pickDate(his, R.id.begin_ll, 2020, 0, 1);
        pickDate(his, R.id.end_ll, 2020, 0, 31);
        assertEquals("2020-01-31", text(his, R.id.end_tv));
        his.findViewById(R.id.search_btn).performClick();
        until(() -> his.detailAdapter.getCount() == 0);
        assertEquals(View.VISIBLE, his.findViewById(R.id.empty_tv).getVisibility());
        assertEquals("暂无缴费记录", text(his, R.id.empty_tv));
    }

    // ---------------------------------------------------------------- branches

    @Test
    public void agentPayRefusesReusedTokenAndShortBalance() {
        // 5000 exceeds the 1250.00 balance, so the server refuses it and the balance is unchanged.
        PaymentConfirmActivity confirm = billConfirm("0100123456", "5000");
        edit(confirm, R.id.et_captcha, code(confirm));
        edit(confirm, R.id.et_pwd, "123456");
        confirm.findViewById(R.id.btn_confirm).performClick();
        until(() -> errorDialog() != null);
        assertTrue(AppDriver.texts(errorDialog().getWindow().getDecorView()).contains("电子账户可用余额不足"));
        assertEquals("1250.00", money(server.store().user("zhangsan").eAccounts.get(0).balance));

        // This payment of 148.40 succeeds: 1250.00 minus 148.40 gives the 1101.60 checked at the
        // end.
        PaymentConfirmActivity again = billConfirm("0100123456", "148.40");
        pay(again);
        // Stores the token used by the successful payment so the wait below can tell when a new
        // one has arrived.
        String used = again.tokenName;
        edit(again, R.id.et_captcha, code(again)); // the same screen sent again, e.g. after going back:
        edit(again, R.id.et_pwd, "123456");        // its token is used up
        again.findViewById(R.id.btn_confirm).performClick();
        until(() -> errorDialog() != null && AppDriver.texts(errorDialog().getWindow().getDecorView()).contains("交易已提交"));
        until(() -> !used.equals(again.tokenName)); // a refused payment fetches a new token
        // The balance reflects a single debit, so the refused resubmission took nothing.
        assertEquals("1101.60", money(server.store().user("zhangsan").eAccounts.get(0).balance));
    }

    @Test
    public void failedAmountQueryLeavesBothTopUpScreensInert() {
        PhonePayActivity pay = (PhonePayActivity) menu("手机充值");
        // Without amounts in the seed, the amount query fails on open with an error dialog,
        // leaving adapter null.
        until(() -> errorDialog() != null);
        errorDialog().dismiss();
        // With no amounts loaded, the top-up button does nothing.
        pay.findViewById(R.id.btn_phone_pay_cz).performClick();
        // The saved-number screen is opened directly, since the payee list did not load.
        Intent intent = new Intent(pay, CommentPhonePayActivity.class).putExtra("AgentType", "01").putExtra("AgentNo", "13800000002");
        CommentPhonePayActivity saved = (CommentPhonePayActivity) open(intent);
        until(() -> errorDialog() != null);
        saved.findViewById(R.id.btn_payment_comment_next).performClick();
        // Its next button neither closes the screen nor starts another, as the checks below
        // confirm.
        assertFalse(saved.isFinishing());
        assertNull(pay.adapter);
        assertNull(AppDriver.nextStarted(500));
    }

    @Test
    public void tollPayTypeStaysChosenWhenItsRowIsDrawnAgain() {
        PaymentCostDetailActivity detail = tollDetails();
        ListView rows = (ListView) detail.findViewById(R.id.lv_payment_detail);
        int last = rows.getAdapter().getCount() - 1;
        View due = rows.getAdapter().getView(last, null, rows);
        due.findViewById(R.id.paytype_ll).performClick();
        // Index 2 is the fixed-ticket type, whose code is "3".
        choose(2);
        rows.getAdapter().getView(last, due, rows); // the list draws the row again, e.g. on a scroll
        AppDriver.runUntil(() -> true, 0);
        // After the rebind, the reused row view still shows the chosen type and the screen keeps
        // fineType "3".
        assertEquals("定额票", ((TextView) due.findViewById(R.id.paytype_tv)).getText().toString());
        assertEquals("3", detail.fineType);
    }

    @Test
    public void tollOfferingNoPayTypeShowsItsAmountDue() {
        PaymentCostDetailActivity detail = tollDetails();
        ListView rows = (ListView) detail.findViewById(R.id.lv_payment_detail);
        View due = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        // With the three flags set by startApp, the due row shows 600.00 and hides the pay-type
        // chooser.
        assertEquals("600.00", ((TextView) due.findViewById(R.id.need_pay_amount_tv)).getText().toString());
        assertEquals(View.GONE, due.findViewById(R.id.paytype_ll).getVisibility());
    }

    @Test
    public void historyPageRefusedForItsDatesComesWithTheNextPull() {
        // Opened only to pass the login gate; the screen itself is unused.
        menu("水费"); // logs in
        PaymentHisDetailActivity his = (PaymentHisDetailActivity) open(new Intent(main, PaymentHisDetailActivity.class));
        until(() -> his.detailAdapter != null);
        // The first page loads 10 of the 11 records.
        assertEquals(10, his.detailAdapter.getCount());
        LocalDate today = LocalDate.now();
        pickDate(his, R.id.end_ll, 2020, 0, 31); // before the begin date: the next page is refused
        PullToRefreshListView list = (PullToRefreshListView) his.findViewById(R.id.lv_MyloanApply);
        AppDriver.pullUp(list);
        until(() -> errorDialog() != null);
        errorDialog().dismiss();
        // getMonthValue is one-based while the picker is zero-based, hence the minus one; with
        // today as the end date the refused page loads, giving 11.
        pickDate(his, R.id.end_ll, today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        AppDriver.pullUp(list);
        until(() -> his.detailAdapter.getCount() == 11);
    }

    // ---------------------------------------------------------------- helpers

    /** 路桥缴费 for customer number 4201000001: its bill details. */
    private PaymentCostDetailActivity tollDetails() {
        // Shared by the two toll tests: looks up customer number 4201000001 and waits until its
        // bill rows are loaded.
        PaymentCostRoadActivity road = (PaymentCostRoadActivity) menu("路桥缴费");
        edit(road, R.id.CifNo_edt, "4201000001");
        road.findViewById(R.id.btn_payment_cost_next).performClick();
        PaymentCostDetailActivity detail = (PaymentCostDetailActivity) open(next(PaymentCostDetailActivity.class));
        until(() -> detail.detailAdapter != null);
        return detail;
    }

    /** The contacts app's data: one contact (李四, id 7) with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers two kinds of query and ignores projection, selection and order: a path under
         * /data/phones gets one number column, non-empty only when args[0] is "7", and any other
         * path gets the single contact row flagged as having a phone number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[] {"7".equals(args[0]) ? "+86 138-0000-0002" : ""});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[] {"7", "李四", "1"});
            return contact;
        }

        /**
         * The remaining operations are no-ops; the app only reads through this provider.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads the classpath resource /backend-seed.json as UTF-8 and parses it, giving a new object
     * on every call; try-with-resources closes the stream.
     */
    private static JSONObject seed() throws Exception {
        try (InputStream in = PaymentJobsTest.class.getResourceAsStream("/backend-seed.json")) {
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts the stand-in with a seed and the app from its launcher to the home screen (guide seen). */
    private void start(JSONObject seed) throws Exception {
        // The port comes from BackendServer.portSetting; Platform.baseUrl is set before the app
        // starts, so its requests from startup on go to this server.
        server = new BackendServer(BackendServer.portSetting(), seed).start();
        Platform.baseUrl = server.getBaseUrl();
        main = AppDriver.startReturningUser();
    }

    /** Taps a cell of the life grid; logs in as zhangsan when the gate asks; the screen opened. */
    private Activity menu(String title) {
        // Opens the tab holding the life grid before its cells are read.
        main.findViewById(R.id.ll_myacc).performClick();
        GridView grid = (GridView) CommonFragment.newInstance(null).getView().findViewById(R.id.common_gridView);
        int cell = 0;
        // Matches cells by title in grid order; the title must exist in the grid.
        while (!title.equals(((MenuItem) grid.getAdapter().getItem(cell)).getTitle())) {
            cell++;
        }
        Intent i = tapRow(grid, cell);
        // When the cell leads to the login screen, the helper logs in and takes the next started
        // intent, the screen that was asked for.
        if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
            AppDriver.logIn(AppDriver.launch(i), "zhangsan");
            i = next(null);
        }
        return open(i);
    }

    /** The confirm screen of a water (04) or electricity (03) bill, typed in, with this amount. */
    private PaymentConfirmActivity billConfirm(String number, String amount) {
        // The number's prefix picks the screen: "02…" is water and anything else electricity, so
        // "0100123456" goes to the electricity bill.
        PaymentCostActivity bills = (PaymentCostActivity) menu(number.startsWith("02") ? "水费" : "电费");
        edit(bills, R.id.num_edt, number);
        bills.findViewById(R.id.btn_payment_cost_next).performClick();
        PaymentCostDetailActivity detail = (PaymentCostDetailActivity) open(next(PaymentCostDetailActivity.class));
        until(() -> detail.detailAdapter != null);
        edit(detail, R.id.amount_edt, amount);
        detail.findViewById(R.id.btn_payment_detail_next).performClick();
        PaymentConfirmActivity confirm = (PaymentConfirmActivity) open(next(PaymentConfirmActivity.class));
        // Waits for both the payment token and the balance, since confirming needs the token.
        until(() -> confirm.tokenName != null && text(confirm, R.id.aval_amount_tv).length() > 0);
        return confirm;
    }

    /** Gets the SMS code (the app fills it in), types the password, confirms; the result page's intent. */
    private Intent pay(PaymentConfirmActivity confirm) {
        edit(confirm, R.id.et_captcha, code(confirm));
        edit(confirm, R.id.et_pwd, "123456");
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Returns the result page's intent unlaunched; callers launch it only when they check its
        // text.
        return next(com.melvitix.whsmzx.activity.result.ResultActivity.class);
    }

    private static String code(PaymentConfirmActivity confirm) {
        // Clearing first makes the wait for six characters see the newly sent code, not text left
        // in the field.
        edit(confirm, R.id.et_captcha, "");
        confirm.findViewById(R.id.btn_captcha).performClick();
        until(() -> text(confirm, R.id.et_captcha).length() == 6);
        return text(confirm, R.id.et_captcha);
    }

    private static Dialog errorDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // ProgressDialog extends AlertDialog, so it is excluded; a dialog that is not showing also
        // gives null, which lets until wait for a fresh visible alert.
        return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? d : null;
    }


    /**
     * month is zero-based; the positive button applies the date, and the final run lets the screen
     * show it.
     */
    private static void pickDate(Activity a, int row, int year, int month, int day) {
        a.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppDriver.runUntil(() -> true, 0);
    }

    /** Picks an item of the select dialog on top and confirms it. */
    private static void choose(int index) {
        // Expects the scroll-select dialog to be the latest one; index is the zero-based picker
        // value.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.scroll_select_picker)).setValue(index);
        dialog.findViewById(R.id.scroll_select_confirm).performClick();
    }

    private static Intent tap(Activity a, int listId, int row) {
        return tapRow((AdapterView<?>) a.findViewById(listId), row);
    }

    private static Intent tapRow(AdapterView<?> list, int row) {
        // Builds the row view through the adapter and passes row as both position and id, then
        // returns whatever screen that started.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return next(null);
    }

    /** The next screen started (of this class, when given). */
    private static Intent next(Class<?> type) {
        // Waits up to 10 s; when nothing starts the test fails with the given message, and a wrong
        // class fails it as well.
        Intent i = AppDriver.nextStarted(10000);
        assertNotNull("nothing was started", i);
        if (type != null) {
            assertEquals(type.getName(), i.getComponent().getClassName());
        }
        return i;
    }

    private static Activity open(Intent i) {
        return AppDriver.launch(i);
    }

    private static void until(BooleanSupplier condition) {
        // Fails the test when the condition is still false after 10 s.
        assertTrue(AppDriver.runUntil(condition, 10000));
    }

    private static void edit(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String extra(Intent i, String key) {
        return i.getStringExtra(key);
    }

    private static String money(java.math.BigDecimal v) {
        // toPlainString keeps the stored scale, so a balance of 1213.5 would not match "1213.50".
        return v.toPlainString();
    }
}
