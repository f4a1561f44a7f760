/*
 * Collects feedback text and a four-character image code, loading the code image from
 * GenTokenImg.do when the screen opens. Taps on the image go to FeedbackRefreshListener and the
 * submit button to FeedbackSubmitListener. validateInput stores the trimmed text and code in
 * feedbackContent and code, and submitFeedback sends exactly those fields to UserFeedbackInput.do.
 * Validation must therefore run before each submit.
 */
package com.melvitix.whsmzx.activity.personal;

import android.widget.EditText;
import android.widget.ImageView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言反馈 FeedbackActivity
 *
 */
public class FeedbackActivity extends BaseActivity{

    private EditText contentEdit;//留言反馈 输入留言
    private EditText codeEdit; //输入验证码
    ImageView codeImage; //验证码
    private String feedbackContent = null;
    private String code;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_feed_back);
        setTitleBar(TitleBarHelper.STYLE_BACK,getResources().getString(R.string.feedback));
        initViews();

    }

    private void initViews(){

        contentEdit = (EditText) findViewById(R.id.content_edt);
        codeEdit = (EditText) findViewById(R.id.code_edt);
        codeImage = (ImageView) findViewById(R.id.code_iv);
        findViewById(R.id.submit_btn).setOnClickListener(new FeedbackSubmitListener(this));
        codeImage.setOnClickListener(new FeedbackRefreshListener(this));
        loadCaptcha();
    }
    
    //获取验证码
    final void loadCaptcha(){
        // While a new image loads, the image view is made unclickable and blanked, and the old
        // typed code is cleared; FeedbackImageCallback receives the response.
        codeImage.setClickable(false);
        codeEdit.setText("");
        codeImage.setImageResource(R.color.bg_all);
        new NetworkRequestTask(this, "GenTokenImg.do", new JSONObject(), new FeedbackImageCallback(this))
                        .withDefaultLoading().execute();
    }
    
    //验证输入内容
    final boolean validateInput(){
        // The fields are assigned before they are checked, so a failed validation still overwrites
        // what submitFeedback would send.
        feedbackContent = CommonUtil.getTrimmedText(contentEdit);
        if (CommonUtil.isBlank(feedbackContent)) {
                CommonUtil.showToast(this, "请输入反馈意见");
                return false;
        }
        code = codeEdit.getText().toString().trim();
        if (CommonUtil.isBlank(code)) {
                CommonUtil.showToast(this, getResources()
                                .getString(R.string.code_null_error));
                return false;
        }

        // Length is counted after trimming, so " ab12 " passes as 4 characters.
        if (code.length() != 4) {
                CommonUtil.showToast(this, getResources().getString(
                                R.string.img_code_length_error));
                return false;
        }
        return true;
    }

    final void submitFeedback(){
        JSONObject feedbackApi=new JSONObject();
        try {
                // Channel "C" and type "F" are fixed values; the typed image code goes out under
                // "_vTokenName".
                feedbackApi.put("MChannelId","C");
                //存放到‘留言反馈’里面的反馈信息内容
                feedbackApi.put("LeaveMsg",feedbackContent);
                feedbackApi.put("_vTokenName",code);
                feedbackApi.put("Type","F");
        } catch (JSONException e) {
                e.printStackTrace();
        }
        new NetworkRequestTask(this, "UserFeedbackInput.do", feedbackApi, new FeedbackSubmitCallback(this))
        .withDefaultLoading().execute();
    }
}
