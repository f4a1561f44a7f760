/*
 * Collects a name and an ID number, checks them, and hands them to the card-binding screen as a
 * JSON string inside a copy of the incoming extras. BaseActivity.onCreate calls setCurrentView,
 * which binds the two inputs and the next button and keeps the extras. onClick checks the name
 * first and then the ID, builds the bundle and finishes this screen, so this screen leaves the
 * back stack.
 */
package com.melvitix.whsmzx.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.bindcard.BindCardActivity;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;

import org.json.JSONObject;

/**
 * 无手机银行的客户注册：填写姓名和身份证号后去绑卡（BindCardActivity）。
 * 绑卡页凭 from = 本页类名识别这一流程，从 json 中取 IdNo、UserName 上送。
 */
public class RegisterHaveNoPhoneBankActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText idEdit;
    private Bundle extras;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_register_have_no_phone_bank);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.register_title);
        nameEdit = (EditText) findViewById(R.id.name_edt);
        idEdit = (EditText) findViewById(R.id.id_edt);
        findViewById(R.id.btn_next).setOnClickListener(this);
        // Extras are absent when the screen is started without a bundle; replacing null with an
        // empty Bundle means onClick always has a bundle to copy.
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
    }

    @Override
    public void onClick(View v) {
        String name = CommonUtil.getTrimmedText(nameEdit);
        if (CommonUtil.isEmpty(name)) {
            CommonUtil.showToast(this, R.string.register_name_verify_null);
            nameEdit.requestFocus();
            return;
        }
        // checkIdNo receives the activity as well as the field, so it is left to show its own
        // message; only focus is handled here.
        if (!InputValidator.checkIdNo(this, idEdit)) {
            idEdit.requestFocus();
            return;
        }
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "UserName", name);
        JsonUtil.put(json, "IdNo", CommonUtil.getTrimmedText(idEdit));
        // Copying the extras carries the caller's keys along; from, json and classname are written
        // afterwards and overwrite any keys of the same name.
        Bundle bundle = new Bundle(extras);
        bundle.putString("from", RegisterHaveNoPhoneBankActivity.class.getName());
        bundle.putString("json", json.toString());
        // Falls back to MainActivity's class name when the incoming extras carry no classname.
        bundle.putString("classname",
                CommonUtil.getBundleString(extras, "classname", MainActivity.class.getName()));
        ActivityNavigator.openActivityWithBundle(this, BindCardActivity.class, bundle);
        finish();
    }
}
