/*
 * Activity that reads a card through an external NFC plugin and leads into payment. onCreate loads
 * the bound accounts and views, then runs the plugin check. updateHandlerBack starts a read and
 * sets readOnResume, so later onNewIntent calls read again. read clears the static readResult and
 * launches the plugin's READ action. onActivityResult rebuilds readResult from the returned extras
 * and shows the print number and balance. The next button opens a payment dialog for logged-in
 * users, or goes through the guarded navigator otherwise.
 */
package com.melvitix.whsmzx.wht;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.BindCardInfo;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.nfc.PluginChecker;
import com.melvitix.whsmzx.nfc.UpdateHandler;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DensityUtil;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import java.util.List;
import java.util.Timer;

public class WhtRecharge extends BaseActivity implements View.OnClickListener,UpdateHandler {


	private LinearLayout scanFinishLayout;
	private LinearLayout changeCardLayout;
	private RelativeLayout queryDetailLayout;
	private LinearLayout payAvailableLayout;

	private TextView cardNumberView;
	private TextView balanceView;
	private TextView adView;

	private Button nextButton;

	private View paymentDialogView;
	private LinearLayout paymentChooseLayout;
	TextView paymentAccountView;
	private UserDefinedDialog paymentDialog;
	PasswordEditText passwordInput;

	List<BindCardInfo> bindCards;

	protected ScrollSelectDialog cardSelectDialog;
	/**
	 * 卡片数组
	 */
	String[] cardNames;

	private List<RadioButton> cardRadioButtons;
	private List<LinearLayout> cardItemLayouts;

	public static String TITLE_KEY = "title";
	public static String DOWNLOAD_URL_KEY = "downloadUrl";
	public static String ICON_KEY = "icon";
	public static String DESC_KEY = "desc";

	

	String selectedCardNo;

	private TextView titleView;
	int readCount;
	int selectedCardIndex = 0;
	
	/**
	 * Set by updateHandlerBack and cleared by the change-card tap. While true, each onNewIntent
	 * starts another read.
	 */
	boolean readOnResume  = false ;

	private Timer readTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wht_nfc_start);
		setTitleBar(TitleBarHelper.STYLE_BACK,"武汉通圈存");
		initViews();
		initNfc();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		bindCards = SessionManager.getCache().getBindCards(this);
		// cardNames holds the bound account numbers in the same order as bindCards, so index i
		// refers to the same card in both.
		cardNames = new String[bindCards.size()];
		for (int i = 0; i < bindCards.size(); i++) {
			cardNames[i] = bindCards.get(i).getAccountNo();
		}

		scanFinishLayout = (LinearLayout)findViewById(R.id.ll_scanFinish);
		changeCardLayout = (LinearLayout)findViewById(R.id.ll_changeCard);
		queryDetailLayout = (RelativeLayout)findViewById(R.id.ll_queryDetail);

		cardNumberView = (TextView)findViewById(R.id.tv_cardNumber);
		balanceView = (TextView)findViewById(R.id.tv_balance);
		payAvailableLayout = (LinearLayout)findViewById(R.id.ll_isCanPay);
		adView = (TextView)findViewById(R.id.tv_ad);
		nextButton = (Button)findViewById(R.id.btn_next);
		if (SessionManager.isLoggedIn()) {
			nextButton.setText("点击充值");
		} else {
			nextButton.setText("点此登录您的手机银行，为武汉通充值");
		}

		changeCardLayout.setOnClickListener(this);
		queryDetailLayout.setOnClickListener(this);
		payAvailableLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * 初始化NFC设备
	 */
	private void initNfc() {
		new PluginChecker (
				this,
				new RechargeDownloadCallback(this)).checkUpdate();
	}

	/**
	 * Request codes for startActivityForResult. Only READ_CODE is handled in onActivityResult;
	 * results under QUERY_CODE and PAY_CODE pass through untouched.
	 */
	public final int READ_CODE = 1;
	public final int SIGN_CODE = 2;

	public final int QUERY_CODE = 3;
	public final int PAY_CODE = 4;

	/**
	 * Static, so the latest read is shared across instances. read sets it to null before each
	 * launch, and only a status of 9000 fills it again.
	 */
	public static WhtCardReadResult readResult;
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == READ_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// The scan-finished layout appears for any OK result, even when the status check
				// below then fails.
				scanFinishLayout.setVisibility(View.VISIBLE);
				int status = data.getExtras().getInt("status");
				// Any other status leaves readResult null, since read cleared it, and shows a
				// toast.
				if (status == 9000) {
					String printNo = data.getExtras().getString("printNo");
					String cardNo = data.getExtras().getString("cardNo");
					// The balance arrives as an int and is formatted once; the same string goes to
					// the view and to readResult.
					String balance = CommonUtil.formatAmount(Integer.valueOf(data.getExtras().getInt("balance")));
					String[] records = data.getExtras().getStringArray("records");

					readResult = new WhtCardReadResult(printNo, cardNo, balance, records);
					cardNumberView.setText(printNo);
					balanceView.setText(balance);

				} else {
					CommonUtil.showToast(this, "读卡失败");
				}
			}
		}
	}

	private void onNfcReset() {

	}


	@Override
	protected void setCurrentView() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_changeCard :
				// Clearing the flag stops onNewIntent from starting another read after this manual
				// change-card read.
				readOnResume  = false ;
				read(this);
				break;
			case R.id.btn_next:
				if (SessionManager.isLoggedIn()) {
					// The dialog view is inflated again on each tap, so its fields start fresh;
					// the password field is also cleared explicitly.
					paymentDialogView = View.inflate(this, R.layout.dialog_wht_payment, null);
					paymentChooseLayout = (LinearLayout)paymentDialogView.findViewById(R.id.ll_payment_dialog_choose);
					paymentAccountView = (TextView)paymentDialogView.findViewById(R.id.tv_payment_dialog_account);
					passwordInput = (PasswordEditText)paymentDialogView.findViewById(R.id.et_pw);
					passwordInput.clear();

					Button paymentConfirmButton = (Button)paymentDialogView.findViewById(R.id.btn_confirm);
					paymentConfirmButton.setOnClickListener(new NoOpClickListener(this));
					paymentChooseLayout.setOnClickListener(new CardSelectClickListener(this));
					// With no bound cards, the account text keeps whatever the layout gives it.
					if (bindCards.size() != 0) {
						paymentAccountView.setText(CommonUtil.maskCardNumber(bindCards.get(0).getAccountNo()));
					}
					paymentDialog = new UserDefinedDialog(WhtRecharge.this, paymentDialogView);
					paymentDialog.setOnDismissListener(new DialogDismissListener(this));
					paymentDialog.show();
				}else{
					// Not logged in: opens this same activity through openGuardedActivity.
					// onNewIntent then refreshes the button text from the login state.
					ActivityNavigator.openGuardedActivity(this, WhtRecharge.class );
				}
				break;
		}
	}
	

	@Override
	public void onResume(){
		// onResume adds 162 dp, converted to pixels, to the dialog's y offset, and onPause
		// subtracts the same amount. The two must stay paired or the offset drifts on each pause
		// and resume cycle.
		if(this.paymentDialog!=null&&this.paymentDialog.isShowing()){
			WindowManager.LayoutParams params = this.paymentDialog.getWindow().getAttributes();  
			int y= DensityUtil.dip2px(this, 162);  
			params.y += y;  
			this.paymentDialog.getWindow().setAttributes(params); 
		}
		super.onResume();
	}

	@Override
	public void onPause(){
		if(this.paymentDialog!=null&&this.paymentDialog.isShowing()){
			WindowManager.LayoutParams params = this.paymentDialog.getWindow().getAttributes();  
			int y= DensityUtil.dip2px(this, 162);  
			params.y -= y;  
			this.paymentDialog.getWindow().setAttributes(params); 
		}
		super.onPause();
	}

	@Override
	public void updateHandlerBack(int type) {
		// CHECK_FAILED skips the immediate read. Every type arms a read for the next onNewIntent.
		if(CHECK_FAILED!=type){
			this.read(this);
		}
		this.readOnResume = true ;
	}
	
	@Override
	protected void onNewIntent (Intent intent){
		if(this.readOnResume){
			if(this.readTimer!=null){
				this.readTimer.cancel();
			}
			this.read(this);
		}
		// The label is refreshed on every new intent, so returning after a login change shows the
		// matching text.
		if (SessionManager.isLoggedIn()) {
			nextButton.setText("点击充值");
		} else {
			nextButton.setText("点此登录您的手机银行，为武汉通充值");
		}
	}
	
	public void read(Activity activity) {
		readResult = null;
		// If no activity handles the plugin action, the exception is only printed; readResult
		// stays null and nothing is shown to the user.
		try {
			Intent intent = new Intent("com.whnfc.android.whtfrs.action.READ");
			activity.startActivityForResult(intent, READ_CODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Launches the plugin's TEST action with pCode 8001 and the given pUid and pSign. Its result
	 * comes back under PAY_CODE.
	 */
	public void test(Activity activity,String pcode,String pUid,String pSign) {
		try {
			Intent intent = new Intent("com.whnfc.android.whtfrs.action.TEST");
			intent.putExtra("pCode", "8001");
			intent.putExtra("pUid", pUid);
			intent.putExtra("pSign", pSign);
			activity.startActivityForResult(intent, this.PAY_CODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Launches the plugin's QUERY action with pCode 8001 and the given pUid and pSign. Its result
	 * comes back under QUERY_CODE, which onActivityResult does not handle.
	 */
	public void query(Activity activity,String pUid,String pSign) {
		try {
			Intent intent = new Intent("com.whnfc.android.whtfrs.action.QUERY");
			intent.putExtra("pCode", "8001");
			intent.putExtra("pUid", pUid);
			intent.putExtra("pSign", pSign);
			activity.startActivityForResult(intent,this.QUERY_CODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	


}
