/*
 * Runs the NFC quick-recharge screen. Creation looks up the views, requests promotion text and
 * starts a plugin update check; updateHandlerBack then starts a card read unless its code is
 * CHECK_FAILED. Card reads, load tests, order queries and recharges all report back through
 * onActivityResult, where a successful read fills the shared static cardInfo and shows the card
 * number, balance and recent trades. The detail, pay and next taps each need a stored CifNo and a
 * read card before they post a sign query, and the callback given to that query picks the next
 * screen from the reply.
 */
package com.melvitix.whsmzx.nfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DensityUtil;
import com.melvitix.whsmzx.util.PreferenceUtil;
import com.melvitix.whsmzx.wht.CardTransaction;
import com.melvitix.whsmzx.wht.RechargeRecord;
import com.melvitix.whsmzx.wht.WhtBaseActivity;
import com.melvitix.whsmzx.wht.WhtCardReadResult;
import com.melvitix.whsmzx.wht.WhtResultActivity;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class NFCStart extends WhtBaseActivity implements View.OnClickListener, UpdateHandler {
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_DOWNLOAD_URL = "downloadUrl";
    public static String EXTRA_ICON = "icon";
    public static String EXTRA_DESC = "desc";

    protected ScrollSelectDialog scrollSelectDialog;
    protected String firstText, secondText, extraText, selectedText;
    protected LinearLayout firstLayout, secondLayout;
    private String pendingText;
    protected String content;
    String paddedContent;// 广告文字（加前缀）
    protected ArrayList<Integer> openQuoteIndexes;
    protected ArrayList<Integer> closeQuoteIndexes;
    protected EditText inputEdit;
    private UserDefinedDialog dialog2;
    private RechargeRecord rechargeOrder;
    private List<RadioButton> radioButtons;
    private List<LinearLayout> radioLayouts;
    private View popupView;
    private LinearLayout popupLayout;
    private TextView popupTextView;
    private int pageIndex = 0;
    private ScrollView scrollView;// 滚动页
    private LinearLayout scanFinishLayout;// 扫码成功
    private LinearLayout changeCardLayout;// 换张查余
    private RelativeLayout queryDetailLayout;// 最近交易
    private TextView cardNumberView;// 卡号
    private TextView balanceView;// 余额
    private LinearLayout canPayLayout;// 可支付
    TextView adView;// 广告
    RelativeLayout adLayout;// 广告布局
    private Button nextButton;// 下一步
    private LinearLayout detailContainer;// 交易明细布局
    /**
     * Amount in yuan shown in the pay success message; its length moves the colour span offsets
     * there.
     */
    private String selectedAmount = "10";// 充值金额，默认为10
    private String[] amountOptions = new String[] { "10", "20", "30", "50", "100",
            "200" };// 充值金额数组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wht_nfc_start);

        // Not being logged in opens the bind flow but does not stop setup, so the rest of this
        // screen is still built.
        if (!SessionManager.loggedIn) {
            ActivityNavigator.openBindFlagActivity(this, NFCStart.class);
        }
        // Clearing first leaves this screen as the only activity tracked by ActivityManager.
        ActivityManager.getInstance().clear();
        ActivityManager.getInstance().pushActivity(this);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.wht_fast);

        /** description : (initViews:初始化view) */
        initViews();

        // 活动广告：快充页的广告行也取自这里（content）
        loadPromotion();

        /** description : (loadCardInfo:初始化数据) */
        loadCardInfo();
    }

    /**
     * description : (initViews:初始化view)
     * 
     */
    private void initViews() {
        // Every view field stays null until this runs, so it must come before anything that writes
        // to them, such as the read result handling.
        scrollView = (ScrollView) findViewById(R.id.sv);// 滚动页
        scanFinishLayout = (LinearLayout) findViewById(R.id.ll_scanFinish);// 扫码成功
        changeCardLayout = (LinearLayout) findViewById(R.id.ll_changeCard);// 重新读卡
        queryDetailLayout = (RelativeLayout) findViewById(R.id.ll_queryDetail);// 查询详情
        cardNumberView = (TextView) findViewById(R.id.tv_cardNumber);// 卡号
        balanceView = (TextView) findViewById(R.id.tv_balance);// 余额
        canPayLayout = (LinearLayout) findViewById(R.id.ll_isCanPay);// 可支付
        adView = (TextView) findViewById(R.id.tv_ad);// 广告滚动条
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);// 广告布局
        nextButton = (Button) findViewById(R.id.btn_next);// 快速支付下一步
        detailContainer = (LinearLayout) findViewById(R.id.ll_detail);// 最近交易明细
        // 添加事件
        changeCardLayout.setOnClickListener(this);
        queryDetailLayout.setOnClickListener(this);
        canPayLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    /**
     * description : (loadCardInfo:初始化数据)
     * 
     */
    private void loadCardInfo() {
        // PluginChecker gets a DownloadSingleCallback bound to this activity; this method starts
        // no card read itself.
        new PluginChecker(this, new DownloadSingleCallback(this)).checkUpdate();
    }

    /**
     * 读卡、检测、充值及圈存的结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 读卡
         */
        if (requestCode == readRequestCode && resultCode == Activity.RESULT_OK) {
            // 获取读卡结果
            int code = data.getExtras().getInt("status");

            // 9000 is the status each branch here takes as the success case; a read with any other
            // status leaves the screen unchanged and shows no message.
            if (code == 9000) {
                String printNo = data.getExtras().getString("printNo");
                String cardNo = data.getExtras().getString("cardNo");
                // A missing balance extra reads as 0.
                Integer balance = data.getExtras().getInt("balance");
                BigDecimal balanceDecimal = new BigDecimal(balance);
                // The card balance is in fen, and dividing by 100 gives yuan, so 1234 becomes
                // 12.34; dividing by 100 always ends in an exact decimal, so this cannot throw.
                balanceDecimal = balanceDecimal.divide(new BigDecimal(100));
                String balanceStr = CommonUtil
                        .formatAmount(balanceDecimal.toString());
                // Raw trade records go to WhtCardReadResult, whose getRecords supplies the trades
                // shown below.
                String[] records = data.getExtras().getStringArray("records");
                // Stored in the shared static cardInfo, which the sign callbacks and the click
                // handlers read.
                cardInfo = new WhtCardReadResult(printNo, cardNo, balanceStr, records);
                // The print number and the balance in yuan are shown, then the scroll page is made
                // visible.
                cardNumberView.setText(printNo);
                balanceView.setText(balanceStr);
                // 设置界面可见
                scrollView.setVisibility(View.VISIBLE);
                // 展示最近交易
                showRecentTrades();

            }
        } else if (requestCode == testRequestCode && resultCode == Activity.RESULT_OK) {
            int code = data.getExtras().getInt("status");
            // Load test: success shows a confirmation, and any other status offers a retry through
            // RetryClickListener.
            if (code == 9000) {
                new AlertDialog.Builder(NFCStart.this)
                        .setTitle("武汉通圈存检测")
                        .setMessage("恭喜您，您的手机支持圈存，马上充值，来一场说走就走的武汉一日游吧")
                        .setPositiveButton("我知道了", new DismissClickListener(this)).show();
            } else {
                new AlertDialog.Builder(NFCStart.this)
                        .setTitle("武汉通圈存检测")
                        .setMessage("根据检测结果，您的手机可能不支持圈存，建议您换个手机或者更新系统后再试")
                        .setPositiveButton("我要重新检测", new RetryClickListener(this))
                        .setNegativeButton("我知道了", new NoOpClickListener(this)).show();
            }
        } else if (requestCode == queryRequestCode && resultCode == Activity.RESULT_OK) {
            String rechargeOrders[] = null;
            int status = data.getExtras().getInt("status");
            if (status == 9000) {
                Bundle extras = data.getExtras();
                rechargeOrders = extras.getStringArray("rechargeOrders");

                rechargeOrder = new RechargeRecord(rechargeOrders);
                List<RechargeRecord> children = rechargeOrder.getChildren();
                // The empty-result message appears only when the record has a non-null, empty
                // child list.
                if (children != null && children.isEmpty()) {
                    AlertDialogUtil.showMessage(NFCStart.this,
                            getString(R.string.WhtExceptionQryNull));
                }

            } else {
                // On failure the memo extra is shown as the message.
                AlertDialogUtil.showMessage(NFCStart.this, data.getStringExtra("memo"));

            }
        } else if (requestCode == rechargeRequestCode && resultCode == Activity.RESULT_OK) {
            int status = data.getExtras().getInt("status");
            if (status == 9000) {
                String printNo = data.getExtras().getString("printNo");

                // Missing balances default to 0. WhtResultActivity gets postBalance (fen) and the
                // loaded amount (yuan).
                int preBalance = data.getIntExtra("preBalance", 0);
                int postBalance = data.getIntExtra("postBalance", 0);
                // On success only the result screen opens; this screen keeps nothing from the
                // recharge.
                Intent intent = new Intent(NFCStart.this, WhtResultActivity.class);
                intent.putExtra("postBalance", postBalance + "");
                // For example, preBalance 500 and postBalance 1500 pass amount "10" and
                // postBalance "1500".
                intent.putExtra("amount", new BigDecimal(postBalance - preBalance).divide(new BigDecimal(100)).toString());
                startActivity(intent);

            } else {
                AlertDialogUtil.showMessage(NFCStart.this, data.getStringExtra("memo"));
            }
        } else {
            // Reached for any request code not handled above and for every non-OK result,
            // including a cancelled recharge or load test, so all of them show the read failure
            // toast.
            CommonUtil.showToast(this, "读卡失败");
        }
    }

    private void loadPromotion() {
        // Posts an empty JSON body; ContentHighlightCallback gets this activity so it can apply
        // the reply.
        new NetworkRequestTask(this, "PublicGetPromotionCon.do",
                new JSONObject(), 1, new ContentHighlightCallback(this)).execute();

    }

    private void showRecentTrades() {
        // Cleared on each read so that trades from a previously read card don't remain.
        detailContainer.removeAllViews();
        // 获得交易明细
        List<CardTransaction> records = cardInfo.getRecords();
        if (records == null || records.size() == 0) {
            return;
        }
        // 添加交易明细，最多5条
        for (int i = 0; i < records.size() && i != 5; i++) {
            if (i == 0) {
                View lightLine = View.inflate(this, R.layout.line_light, null);
                detailContainer.addView(lightLine);
            }
            CardTransaction record = records.get(i);
            LinearLayout layout = (LinearLayout) View.inflate(this,
                    R.layout.item_wht_trade_detail, null);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_detailTitle);
            TextView tvDetail = (TextView) layout.findViewById(R.id.tv_detail);
            tvTitle.setText(record.formatLabel());
            tvDetail.setText(CardUtil.dateTimeFormat.format(record.getDate()));
            detailContainer.addView(layout);
            // 添加分割线
            View lightLine = View.inflate(this, R.layout.line_light, null);
            detailContainer.addView(lightLine);
        }
    }

    private void loadFavorable() {
        new NetworkRequestTask(this, "PublicGetFavorable.do",
                new JSONObject(), 1, new NoOpResponseCallback(this)).execute();

    }

    @Override
    protected void setCurrentView() {

    }

    @Override
    public void updateHandlerBack(int code) {
        // Any code other than CHECK_FAILED starts a card read; cardRead is set in both cases and
        // is what onNewIntent checks.
        if (CHECK_FAILED != code) {
            read(this);
        }
        cardRead = true;
    }

    private Timer timer;
    int pendingCode;
    boolean cardRead = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ll_changeCard:
            // Resetting cardRead makes onNewIntent leave the timer alone until updateHandlerBack
            // sets the flag again.
            cardRead = false;
            read(this);
            break;
        case R.id.ll_queryDetail:// 最近交易

            // Detail flow: CifNo is read from preferences on each tap. Without it the guarded
            // activity opens, without a read card a read starts, and otherwise a sign query goes
            // out with pUid "HKB" plus the CifNo.
            cifNo = PreferenceUtil.getString(this, "CifNo", "");
            if (TextUtils.isEmpty(cifNo)) {
                ActivityNavigator.openGuardedActivity(this, NFCStart.class);
            } else {
                if (cardInfo == null) {
                    read(this);
                } else {
                    JSONObject jsonParam = new JSONObject();
                    try {
                        jsonParam.put("pUid", "HKB" + cifNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new NetworkRequestTask(this,
                            "PublicWHTGetSign.do", jsonParam, 1, new OpenDetailCallback(this)).execute();
                }
            }
            break;
        case R.id.ll_isCanPay:
            payWithSign();
            break;
        case R.id.btn_next:
            checkSignAndPay();
            break;
        }
    }

    /**
     * 检查武汉通绑定
     */
    private void checkSignAndPay() {
        // Uses the same gating as the detail tap: CifNo first, then a read card.
        cifNo = PreferenceUtil.getString(this, "CifNo", "");
        if (TextUtils.isEmpty(cifNo)) {
            ActivityNavigator.openGuardedActivity(this, NFCStart.class);
        } else {
            if (cardInfo == null) {
                read(this);
            } else {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("WhtCardNo", cardInfo.getPrintNo());
                    jsonParam.put("CifNo", cifNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logged-in users go to the account sign query and others to the sign info query;
                // both send the card's print number and the CifNo.
                if (SessionManager.isLoggedIn()) {
                    queryAcctSign(jsonParam);
                } else {
                    querySignInfo(jsonParam);
                }
            }
        }

    }

    /**
     * 查询签约信息
     */
    private void querySignInfo(JSONObject jsonParam) {
        // SignInfoCallback opens the payment screen through the guarded navigator when no sign
        // entry matches the card.
        new NetworkRequestTask(this, "WHTSignInfoQry.do",
                jsonParam, 1, new SignInfoCallback(this)).execute();
    }

    /**
     * 查询账户签约信息
     */
    private void queryAcctSign(JSONObject jsonParam) {
        // 到后台查看账号是否有账户签约
        new NetworkRequestTask(this, "WHTAcctSignQry.do",
                jsonParam, 1, new AcctSignCallback(this)).execute();
    }

    /**
     * Refreshed from the CifNo preference, with an empty default, at the start of every flow that
     * uses it.
     */
    private String cifNo;

    /**
     * description : (payWithSign:查询签约后支付)
     * 
     */
    final void payWithSign() {
        // 检查用户是否记住过cifNo
        cifNo = PreferenceUtil.getString(this, "CifNo", "");
        if (TextUtils.isEmpty(cifNo)) {
            ActivityNavigator.openGuardedActivity(this, NFCStart.class);
        } else {
            if (cardInfo == null) {
                read(this);
            } else {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("pUid", "HKB" + cifNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new NetworkRequestTask(this,
                        "PublicWHTGetSign.do", jsonParam, 1, new TestCardCallback(this)).execute();
            }
        }
    }

    protected void showPaySuccessDialog() {
        View view = View.inflate(this, R.layout.dialog_wht_payment_suc, null);
        TextView tvSucMsg = (TextView) view.findViewById(R.id.tv_sucMsg);
        Button recharge = (Button) view.findViewById(R.id.btn_recharge);
        // messageStart is 0, so every offset below is a plain index into content.
        int messageStart = 0;
        // The message is rebuilt from selectedAmount on each call, so it follows the chosen
        // amount.
        String content = "您已成功支付" + selectedAmount + "元,就差1步了！请重新将您的武汉通紧贴手机NFC感应区进行圈存，钱就马上就进武汉通了";
        // start locates the instruction phrase and lenMid gives its length; together they bound
        // the last two spans.
        int start = content.indexOf("重新将您的武汉通紧贴手机NFC感应区");
        int lenMid = "重新将您的武汉通紧贴手机NFC感应区".length();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan redColor = new ForegroundColorSpan(Color.RED);
        // Offsets shift with the length of selectedAmount; with the default "10" the amount sits
        // at offsets 6 and 7, and the text after it starts at 8.
        builder.setSpan(foregroundColorSpan, messageStart, messageStart + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(redColor, messageStart + 6, messageStart + 6 + selectedAmount.length() - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), messageStart + 6 + selectedAmount.length(), messageStart
                + 6 + selectedAmount.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED), messageStart + 6 + selectedAmount.length() + 4, messageStart + 6
                + selectedAmount.length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), messageStart + 6 + selectedAmount.length() + 5, start,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED), start + 1, start + lenMid, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), start + lenMid + 1, content.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvSucMsg.setText(builder);
        recharge.setOnClickListener(this);
        UserDefinedDialog payWayDialog = new UserDefinedDialog(this, view);
        WindowManager.LayoutParams layoutParams = payWayDialog.getWindow().getAttributes();
        // measure(0, 0) uses unspecified specs, so the view reports its natural height, and that
        // height becomes the dialog window's height.
        view.measure(0, 0);
        payWayDialog.setGravity(Gravity.CENTER);
        layoutParams.height = view.getMeasuredHeight();
        layoutParams.x = 0;
        layoutParams.y = 0;
        payWayDialog.getWindow().setAttributes(layoutParams);
        payWayDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The timer is cancelled only after updateHandlerBack has set cardRead.
        if (cardRead) {
            if (timer != null)
                timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        // While dialog2 is showing, it moves down 162 dp on resume and back up by the same amount
        // on pause, so the two shifts cancel out over a pause and resume.
        if (dialog2 != null && dialog2.isShowing()) {
            WindowManager.LayoutParams layoutParams = dialog2.getWindow().getAttributes();
            layoutParams.y += DensityUtil.dip2px(NFCStart.this, 162.0f);
            dialog2.getWindow().setAttributes(layoutParams);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (dialog2 != null && dialog2.isShowing()) {
            WindowManager.LayoutParams layoutParams = dialog2.getWindow().getAttributes();
            layoutParams.y -= DensityUtil.dip2px(NFCStart.this, 162.0f);
            dialog2.getWindow().setAttributes(layoutParams);
        }
        super.onPause();
    }
}
