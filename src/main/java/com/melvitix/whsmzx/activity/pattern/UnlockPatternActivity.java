/*
 * Unlocks the app with a drawn pattern. onCreate binds the views and keeps the launching intent's
 * extras. It also reads the classname and from extras, defaulting to MainActivity, shows the
 * user's head image or initial, and wires the forget, other-login and pattern listeners.
 * UnlockPatternListener checks each drawing and calls loginWithPattern or loginWithPhoneNumber,
 * and their request callbacks continue the flow. The package-private fields are the state these
 * listeners and callbacks share, and extras is forwarded to every screen they open.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DeviceInfo;
import com.melvitix.whsmzx.util.ImageUtil;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UnlockPatternActivity extends BaseActivity
{
    private TextView titleText;
    /**
     * Hidden by UnlockPatternListener when a drawing starts, and by the forget and other-login
     * handlers.
     */
    TextView failTipText;
    LockPatternView patternView;
    /**
     * Compares drawings with the stored pattern; GoToLoginClickListener clears it when the user
     * gives up on the pattern.
     */
    PatternChecker patternChecker;

    /**
     * Name of the launching class. If it equals PatternSettingActivity's name, a matching drawing
     * just finishes this screen instead of logging in.
     */
    String fromClass;
    private String className;
    /**
     * The launching intent's extras, passed on to each screen opened from here and to
     * LoginResultHandler.
     */
    Bundle extras;
    private String bindFlag, openFlag;

    private ImageView headImage;
    private RelativeLayout nameLayout;
    private TextView nameText;
    private TextView forgetText, otherText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_unlock);

        CommonUtil.setStatusBarColor(this, R.color.color_333333);
        initViews();
        // getExtras returns null when the intent carries no extras, so the reads below go through
        // getBundleString with defaults.
        extras = getIntent().getExtras();
        bindFlag = CommonUtil.getBundleString(extras, "bindflag", "");
        openFlag = CommonUtil.getBundleString(extras, "openflag", "");
        className = CommonUtil.getBundleString(extras, "classname",
                MainActivity.class.getName());
        fromClass = CommonUtil.getBundleString(extras, "from",
                MainActivity.class.getName());
        showHeadImage();
        bindForgetClickListener();
        bindOtherClickListener();
        patternView.setOnPatternListener(new UnlockPatternListener(this));
    }

    private void bindOtherClickListener()
    {
        otherText.setOnClickListener(new LoginOtherClickListener(this));
    }

    private void bindForgetClickListener()
    {
        forgetText.setOnClickListener(new ForgetPatternClickListener(this));
    }

    private void initViews()
    {
        patternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        headImage = (ImageView) findViewById(R.id.main_head_img);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        nameText = (TextView) findViewById(R.id.tv_name);
        forgetText = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
        otherText = (TextView) findViewById(R.id.gesturepwd_unlock_other);
        titleText = (TextView) findViewById(R.id.gesturepwd_unlock_title);
        failTipText = (TextView) findViewById(R.id.gesturepwd_unlock_failtip);
        patternChecker = new PatternChecker(this);
        titleText.setText("登录名:"
                + CommonUtil.formatPhone(PrefUtil.getString(this, "MobilePhone", "")));
    }

    // Shows the saved head image, or the first letter of the user name when no image is available
    private void showHeadImage()
    {
        String userName = PrefUtil.getString(this, "username", "");
        String imagename = PrefUtil.getString(this, "imagename", "");
        if (!TextUtils.isEmpty(imagename))
        {
            // A stored image name is not enough; the picture is shown only if the bitmap loads
            // from getImageDir.
            Bitmap bitmap = ImageUtil.loadBitmap(getImageDir(), imagename);
            if (bitmap != null)
            {
                headImage.setImageBitmap(bitmap);
                headImage.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.GONE);
            } else
            {
                // The image failed to load, so the code makes the same initial-or-placeholder
                // choice as when no image name is stored.
                headImage.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userName))
                {
                    // isEmpty guards the substring call, so a name like "abc" shows "a" and an
                    // empty name never reaches it.
                    nameText.setText(userName.substring(0, 1));
                    nameLayout.setVisibility(View.VISIBLE);
                    headImage.setVisibility(View.GONE);
                } else
                {
                    // With no name either, the head image view is shown, although no bitmap was
                    // set on it here.
                    nameLayout.setVisibility(View.GONE);
                    headImage.setVisibility(View.VISIBLE);
                }
            }
        } else
        {
            if (!TextUtils.isEmpty(userName))
            {
                nameText.setText(userName.substring(0, 1));
                nameLayout.setVisibility(View.VISIBLE);
                headImage.setVisibility(View.GONE);
            } else
            {
                nameLayout.setVisibility(View.GONE);
                headImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        return super.onKeyDown(keyCode, event);
    }

    final void loginWithPattern()
    {
        // Builds the nlogin.do body from fixed login-type codes, the stored LoginId and the device
        // fields. A JSONException is only printed, and the request is still sent with the keys
        // added so far.
        JSONObject request = new JSONObject();
        try
        {
            request.put("LoginType", "B");
            request.put("NopwdLoginType", "C");
            request.put("Type", "HTTP.ANDROID");
            request.put("LoginId", PrefUtil.getString(this, "LoginId", ""));
            request.put("state", "1");
            DeviceInfo deviceInfo = new DeviceInfo(this);
            request.put("DeviceName", deviceInfo.getDeviceName());
            request.put("DeviceId", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));
            request.put("deviceToken", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        new NetworkRequestTask(this, "nlogin.do", request, 1,
                new PatternLoginCallback(this))
                .withDefaultLoading()
                .execute();
    }

    /**
     * Sends the stored MobilePhone as LoginId to nloginAft.do, with the same login-type codes but
     * no DeviceName or DeviceId. UnlockPatternListener calls it for a non-matching drawing of four
     * or more cells, and PatternVerifyCallback handles the reply.
     */
    final void  loginWithPhoneNumber()
    {
        JSONObject request = new JSONObject();
        try
        {
            request.put("Type", "HTTP.ANDROID");
            request.put("LoginType", "B");
            request.put("NopwdLoginType", "C");
            request.put("LoginId", PrefUtil.getString(this, "MobilePhone", ""));
            request.put("state", "1");
            DeviceInfo deviceInfo = new DeviceInfo(this);
            request.put("deviceToken", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        new NetworkRequestTask(this, "nloginAft.do", request, 1,
                new PatternVerifyCallback(this))
                .withDefaultLoading()
                .execute();
    }

    @Override
    protected void setCurrentView()
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Asks patternMng.do to turn off the pattern for the user saved as userNameLast.
     * DeletePatternCallback sets patternFlag to "1" locally in both outcomes and calls loginPre
     * only on success.
     */
    public void deletePattern()
    {
        JSONObject request = new JSONObject();
        try
        {
            request.put("LoginType", "B");
            request.put("patternFlag", "1");
            request.put("NopwdLoginType", "C");
            request.put("UserId", PrefUtil.getString(this, "userNameLast", ""));
            DeviceInfo deviceInfo = new DeviceInfo(this);
            request.put("deviceToken", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        new NetworkRequestTask(this, "patternMng.do", request, 1,
                new DeletePatternCallback(this))
                .withLoadingMessage("请稍候...")
                .execute();
    }


    public void loginPre()
    {
        JSONObject request = new JSONObject();
        try
        {
            String username = PrefUtil.getString(this, "userNameLast", "");
            DeviceInfo deviceInfo = new DeviceInfo(this);
            request.put("UserId", username);
            request.put("deviceToken", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
