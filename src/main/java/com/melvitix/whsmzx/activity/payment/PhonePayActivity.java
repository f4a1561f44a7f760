/*
 * Runs the phone top-up screen. setCurrentView only loads the layout and sends the promotion
 * query; PromotionQueryCallback binds the views later, and only when amounts come back, so view
 * fields are null until then. To pay, the pay button calls queryPayInfo, PayInfoQueryCallback
 * calls confirmPay, and PayConfirmCallback opens PaymentConfirmActivity. Carrier, amount and
 * number live in package-private fields that the listener and callback classes read and write
 * directly. Saved payees load through queryAgents, both on first setup and from onNewIntent, and a
 * tapped payee opens CommentPhonePayActivity.
 */
package com.melvitix.whsmzx.activity.payment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.PaymentContactAdapter;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.PaymentContact;
import com.melvitix.whsmzx.bean.TransferAmount;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonePayActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    /**
     * Amount options from the promotion query; selectedIndex is a position in this list.
     */
    ArrayList<TransferAmount> promotionList;
    /**
     * Saved payees filled by AgentQueryCallback; onItemClick and the footer's list screen both
     * read it.
     */
    List<PaymentContact> contactList;
    PaymentContactAdapter adapter;
    private Button nextButton;
    private EditText phoneNumberEdit;
    private ImageButton contactsButton;
    private LinearLayout contactLayout;
    private RadioGroup operatorRadioGroup;
    private String agentNo;
    TextView phoneNameView;
    TextView ctTv, unicomTv, mobileTv;
    RadioButton mobileRb, unicomRb, ctRb;
    Bundle confirmBundle;
    TextView payAmountView;
    /**
     * The pay-info response with Amount added, sent as the confirm request body.
     */
    JSONObject payJson;
    ListView payeeListView;
    /**
     * Set from payChannelType when the pay button is tapped: "01", "02" or "11".
     */
    String agentType;
    /**
     * Amount of the chosen promotion, written into payJson under Amount.
     */
    String payAmount;
    /**
     * Amount due from the pay-info response, with minus signs removed.
     */
    String needPayAmt;
    private int sdkVersion = -1;
    /**
     * Position in promotionList. fillViews resets it to 3 or 0 once the list arrives, and
     * PhoneAmountSelectListener changes it on each pick.
     */
    int selectedIndex = 3;
    /**
     * Carrier from operatorRadioGroup: 1, 2 or 3, as set by OperatorRadioCheckListener. A value of 0
     * makes the pay button show a message instead of paying.
     */
    int payChannelType = 1;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_phone_pay);
        // Registers this screen on the app-wide ActivityManager stack.
        ActivityManager.getInstance().pushActivity(this);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.Common_phone_pay);
        // The views are not bound yet; the response callback binds them, and only when amounts
        // exist.
        queryPromotions();
    }

    /**
     * Binds all views and listeners. It must run before fillViews and before any callback touches
     * a view field; PromotionQueryCallback calls it.
     */
    final void initViews() {
        nextButton = (Button) findViewById(R.id.btn_phone_pay_cz);
        payeeListView = (ListView) findViewById(R.id.lv_phone_pay);
        contactsButton = (ImageButton) findViewById(R.id.ivbtn_open_contacts);
        contactLayout = (LinearLayout) findViewById(R.id.ll_pay_phone);
        payAmountView = (TextView) findViewById(R.id.tv_payment_c);
        phoneNumberEdit = (EditText) findViewById(R.id.et_payment_num);
        phoneNameView = (TextView) findViewById(R.id.tv_payment_name);
        
        // The watcher clears phoneNameView on every edit, including the setText calls in fillViews
        // and onActivityResult.
        phoneNumberEdit.setVisibility(View.VISIBLE);
        phoneNumberEdit.addTextChangedListener(new PhoneNumberTextWatcher(this));
        
        contactLayout.setOnClickListener(this);
        contactsButton.setOnClickListener(this);
        payeeListView.setOnItemClickListener(this);
        nextButton.setOnClickListener(this);
        ctTv = (TextView) findViewById(R.id.dianxin_tv);
        unicomTv = (TextView) findViewById(R.id.liantong_tv);
        mobileTv = (TextView) findViewById(R.id.yidong_tv);
        mobileRb = (RadioButton) findViewById(R.id.yidong_rb);
        unicomRb = (RadioButton) findViewById(R.id.liantong_rb);
        ctRb = (RadioButton) findViewById(R.id.dianxin_rb);
        operatorRadioGroup = (RadioGroup) findViewById(R.id.time_rg);
        // Tapping a carrier label checks its radio button, which fires OperatorRadioCheckListener,
        // so labels and buttons both update payChannelType the same way.
        OnClickListener listener = new ProviderTextClickListener(this);
        ctTv.setOnClickListener(listener);
        unicomTv.setOnClickListener(listener);
        mobileTv.setOnClickListener(listener);
        operatorRadioGroup.setOnCheckedChangeListener(new OperatorRadioCheckListener(this));
    }

    /**
     * Prefills the number from the stored MobilePhone preference and the label from the session
     * cache's token, then picks the starting amount. With 5 promotions selectedIndex becomes 3;
     * with 2 it becomes 0.
     */
    final void fillViews() {
        phoneNumberEdit.setText(PrefUtil.getString(this, "MobilePhone", ""));
        // This runs after the number is set, because setting the number clears this label through
        // PhoneNumberTextWatcher.
        phoneNameView.setText(SessionManager.getCache().getToken());
        if (!CommonUtil.isEmpty(promotionList)) {
            // Preselect the fourth amount when there is one, otherwise the first
            int selectIndex = 3;
            if (promotionList.size() > selectIndex) {
                payAmountView.setText(promotionList.get(selectIndex).getAmount() + "元");
                this.selectedIndex = selectIndex;
            } else {
                payAmountView.setText(promotionList.get(0).getAmount() + "元");
                this.selectedIndex = 0;
            }
        }
    }
    
    /**
     * Handles the contact picker result for request 1001: it reads the chosen contact's name and a
     * phone number, normalizes the number, and fills both fields. A null intent returns early. Any
     * other request code reaches the end with empty strings, so it clears the number field too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String number = "";
        String name = "";
        // Build.VERSION.SDK holds the API level as a string, so it is parsed before the comparison
        // with ECLAIR.
        int version = Integer.valueOf(Build.VERSION.SDK);
        if (1001 == requestCode) {
            if(intent== null){
                return;
            }
            // Before API level 5 only the old Contacts provider is available
            if (version < Build.VERSION_CODES.ECLAIR) {
                Uri result = intent.getData();
                Cursor cursor = getContentResolver().query(result, null, null, null, null);
                cursor.moveToFirst();
                number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                name = cursor.getString(cursor.getColumnIndexOrThrow("name"));

            } else {
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = managedQuery(intent.getData(), null, null, null, null);
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // HAS_PHONE_NUMBER counts as yes only when it reads "1"; any other value means
                    // no number is looked up.
                    boolean hasNumber = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");

                    if (hasNumber) {
                        // Phone rows are matched on the contact's _ID from the picker result.
                        Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[] { String.valueOf(contactId) }, null);

                        // The last phone number of the contact wins
                        number = "";
                        while (phones.moveToNext()) {
                            number = phones.getString(phones .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }

                        phones.close();
                    }
                }
            }
        }
        // Example: "+86 123-4567" becomes "1234567" once spaces, dashes and the +86 prefix are
        // removed.
        number = number.replace(" ", "").replace("-", "").replace("+86", "");
        // Setting the number fires PhoneNumberTextWatcher, which clears the name, so the name has
        // to be set after this.
        phoneNumberEdit.setText(number);
        // A name is shown only when both a number and a name were found.
        if(CommonUtil.isEmpty(number)||CommonUtil.isEmpty(name)){
            phoneNameView.setText("");
        }else{
            phoneNameView.setText(name);
        }
    }
    
    /**
     * Dispatches clicks from the contacts button, the amount row, the pay button and the payee
     * list footer by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivbtn_open_contacts:
                sdkVersion = Integer.valueOf(Build.VERSION.SDK);
                // Both branches use request code 1001, which is the only code onActivityResult
                // reads a contact for.
                if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("Contacts.People.CONTENT_TYPE");
                    startActivityForResult(intent, 1001);
                } else {
                    final Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    startActivityForResult(i, 1001);
                }
                break;
            case R.id.ll_pay_phone:
                // The amount dialog opens only once promotions exist, and it starts on the current
                // selectedIndex.
                if (!CommonUtil.isEmpty(promotionList)) {
                	ScrollSelectDialog dialog = new ScrollSelectDialog(this, promotionList, payAmountView);
                	dialog.setOnSelectDialogConfirm(new PhoneAmountSelectListener(this));
                	dialog.showSelected(selectedIndex);
                }
                break;
            case R.id.btn_phone_pay_cz:
            	if (payChannelType != 0) {
            		// With no promotions, or when checkPhone returns false, no request is sent.
            		if (!CommonUtil.isEmpty(promotionList) && InputValidator.checkPhone(this, phoneNumberEdit)) {
                        agentNo = phoneNumberEdit.getText().toString().trim();
                        // The amount comes from the option at selectedIndex; for example, index 3
                        // is the fourth promotion.
                        payAmount = promotionList.get(selectedIndex).getAmount();
                        // Map the chosen carrier to the agent type code
                        switch (payChannelType) {
						case 1:
							agentType = "01";
							break;
						case 2:
							agentType = "02";
							break;
						case 3:
							agentType = "11";
							break;
						// Any value other than 1 to 3 keeps the previous agentType.
						default:
							break;
	            		}
                        queryPayInfo();
                    }
            	} else {
            		CommonUtil.showToast(this, R.string.pay_type_null);
            	}
                break;
            case R.id.tv_footer:
                Bundle bundle = new Bundle();
                // contactList is passed under "List" as a parcelable list; the cast requires it to
                // be an ArrayList of Parcelable items.
                bundle.putParcelableArrayList("List", (ArrayList<? extends Parcelable>) contactList);
                ActivityNavigator.openActivityWithBundle(this, PaymentConstactListActivity.class, bundle);
                break;
        }
    }

    /**
     * index is used as a position in contactList to read the tapped payee's AgentType and AgentNo.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("AgentType", contactList.get(index).getAgentType());
        bundle.putString("AgentNo", contactList.get(index).getAgentNo());
        ActivityNavigator.openActivityWithBundle(this, CommentPhonePayActivity.class, bundle);
    }

    /**
     * Asks for amount options with an empty body; PromotionQueryCallback continues setup on
     * success.
     */
    private void queryPromotions() {
        new NetworkRequestTask(this, "MobilePayPromotionQry.do", new JSONObject(),
                new PromotionQueryCallback(this))
                .withDefaultLoading()
                .execute();
    }


    /**
     * Asks for saved payees with AgentType "A"; AgentQueryCallback binds the result to
     * payeeListView.
     */
    final void queryAgents() {
        JSONObject json = new JSONObject();
        try {
            json.put("AgentType", "A");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new NetworkRequestTask(this, "PAgentManageQry.do", json, new AgentQueryCallback(this)).withDefaultLoading()
                .execute();
    }

    
    /**
     * Sends the number, the agent type and a fixed CityCode of "00"; PayInfoQueryCallback checks
     * the amount due and then calls confirmPay.
     */
    private void queryPayInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("AgentNo", agentNo);
            json.put("AgentType", agentType);
            json.put("CityCode", "00");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new NetworkRequestTask(this, "AgentPayQry.do", json, 1, new PayInfoQueryCallback(this)).withDefaultLoading()
        					.execute();
    }

    /**
     * Sends payJson as the body, so PayInfoQueryCallback must have set it first.
     */
    final void confirmPay() {
        new NetworkRequestTask(PhonePayActivity.this, "AgentPayConfirm.do", payJson, new PayConfirmCallback(this)).withDefaultLoading()
                .execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads payees, which relies on payeeListView already being bound by initViews.
        queryAgents();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
}
