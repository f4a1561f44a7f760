/*
 * Pension application form: validateForm checks the id number and name, plus the relationship and
 * a second id number when isSelf is false. submitQuery then sends the stored id and name to
 * PensionAuditQry.do, with FaceRecognizeCallback handling the reply. The submit button's
 * OldMoneyApplyClickListener receives this activity. submitQuery reads idNo and cifName, which
 * only validateForm assigns, so validation must run first.
 */
package com.melvitix.whsmzx.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老人金申请界面
 *
 */
public class OldMoneyApplyActivity extends BaseActivity {
	
	private EditText nameEdit,idNoEdit,relationEdit,otherIdNoEdit;
	private LinearLayout container;
	String idNo, cifName;
	
	@Override
	protected void setCurrentView() {
		setContentView( R.layout.activity_old_money_apply);
		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.pension_check_year);
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.name_edt);
		idNoEdit = (EditText) findViewById(R.id.idno_edt);
		relationEdit = (EditText) findViewById(R.id.relationShip_et);
		otherIdNoEdit= (EditText) findViewById(R.id.other_idno_et);
		container = (LinearLayout) findViewById(R.id.container_ll);
		Button submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(new OldMoneyApplyClickListener(this));
	}
	
	private boolean isSelf = true;
	
	private void updateContainerVisibility(){
		if (isSelf) {
			container.setVisibility(View.GONE);
		} else {
			container.setVisibility(View.VISIBLE);
		}
	}
	
	final boolean validateForm(){
		// idNo and cifName are stored before any check, so a failed validation still overwrites
		// the values an earlier pass left for submitQuery.
		idNo = idNoEdit.getText().toString().trim();
		cifName = nameEdit.getText().toString().trim();
		if(!InputValidator.checkIdNo(this, idNoEdit)) return false;
		if(!InputValidator.checkName(this, nameEdit)) return false;  
		// While isSelf is true, as it starts, the relationship and second id fields are not
		// checked.
		if (!isSelf) {
            if (CommonUtil.isBlank(relationEdit.getText().toString())) {
                AlertDialogUtil.showMessage(this,
                                getString(R.string.old_money_apple_with_hint_relationship));
                return false;
            }
            if (!InputValidator.checkIdNo(this, otherIdNoEdit)) {
                return false;
            }
		}
		return true;
	}

	final void submitQuery(){
		JSONObject top = new JSONObject();
		try {
			top.put("IdNo", idNo);
			top.put("CifName", cifName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "PensionAuditQry.do", top, new FaceRecognizeCallback(this))
				.withDefaultLoading().execute();

	}

	
}
