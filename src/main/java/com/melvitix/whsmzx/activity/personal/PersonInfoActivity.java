/*
 * Shows the signed-in user's profile: avatar, name, phone, last login device and time, a menu, and
 * a logout button. setCurrentView binds the views, builds the menu and fills the text from
 * preferences and AppConfig. To change the avatar, PersonInfoClickListener starts the gallery or
 * the camera. onActivityResult then sends the image to CutImageActivity through
 * AppConfig.cropImageBytes. The cropped bytes come back with result code 2 and are saved by
 * ImageUtil.saveAvatar, whose AvatarSaveCallback reloads the head image. Share and logout send
 * network requests handled by ShareCallback and LogoutCallback.
 */
package com.melvitix.whsmzx.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.setting.SettingSelectActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.ImageUtil;
import com.melvitix.whsmzx.util.PreferenceUtil;
import com.melvitix.whsmzx.util.StringUtil;
import com.melvitix.whsmzx.widget.CircleImageView;
import com.melvitix.whsmzx.widget.SelectPicPopupWindow;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * 我的界面
 *
 * @类名 PersonInfoActivity
 * @描述 我的
 */
public class PersonInfoActivity extends BaseActivity {
    private CircleImageView headImage;
    private TextView lastLoginDeviceText;
    private TextView lastLoginTimeText;
    private TextView nameText;
    private TextView phoneText;
    private RelativeLayout nameLayout;
    /**
     * Holds the bitmap loadHeadImage found locally, or null when none was stored or no image name
     * is set.
     */
    private Bitmap headBitmap;
    /**
     * Created on the first showUpdateDialog call and shown again on later calls;
     * UpdateDialogDismissListener closes it.
     */
    UserDefinedDialog updateDialog;
    /**
     * A new popup is made on every tap of the avatar or name row, and PersonInfoClickListener
     * first dismisses any popup still showing.
     */
    SelectPicPopupWindow picPopup;
    private Button logoutButton;
    private LinearLayout itemContainer;
    private boolean pendingHeadImg;
    private boolean headLoaded;

    /**
     * 选项名称
     */
    private String[] menuTitles = new String[]{"设置",
        "版本说明",
        "分享", "联系客服"};
    /**
     * 选项图标
     */
    private int[] menuIcons = new int[]{R.drawable.personinfo_setting,
        R.drawable.personinfo_version, R.drawable.personinfo_share,
        R.drawable.personinfo_kefu};
    /**
     * One entry per menu title, in the same order as menuTitles and menuIcons.
     */
    Class[] menuActivities = {SettingSelectActivity.class,
        SettingSelectActivity.class, SettingSelectActivity.class,
        SettingSelectActivity.class};
    /**
     * PersonInfoClickListener starts the picker and the camera with these codes. Camera and crop
     * both use 1, so onActivityResult tells them apart by result code: 2 from CutImageActivity,
     * RESULT_OK from the camera.
     */
    final int pickRequestCode = 0;
    final int cameraRequestCode = 1;
    private final int cropRequestCode = 1;
    private final String imageMimeType = "image/*";
    /**
     * One listener serves the avatar, the name row and the popup's buttons, since it is also
     * handed to SelectPicPopupWindow and switches on view id.
     */
    View.OnClickListener clickListener = new PersonInfoClickListener(this);

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_personinfo);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.personInfo);
        // Views must be bound before refreshUserInfo, which writes into them.
        bindViews();
        refreshUserInfo();
    }

    /**
     * Fills the header from stored values: name and phone come from preferences with an empty
     * default, and last login device and time come from AppConfig. Each value passes through
     * StringUtil.toSafeString.
     */
    private void refreshUserInfo() {
        loadHeadImage();
        String userName = PreferenceUtil.getString(PersonInfoActivity.this,
            "username", "");
        String phoneNumber = PreferenceUtil.getString(PersonInfoActivity.this,
            "MobilePhone", "");
        nameText.setText(StringUtil.toSafeString(userName));
        phoneText.setText(StringUtil.toSafeString(phoneNumber));
        lastLoginDeviceText.setText("上次登录设备：" +
            StringUtil.toSafeString(AppConfig.lastLoginDevice));
        lastLoginTimeText.setText("上次登录时间：" +
            StringUtil.toSafeString(AppConfig.lastLoginTime));
    }

    /**
     * Builds the menu and attaches listeners only after every lookup, because buildMenu needs
     * itemContainer and bindListeners needs the avatar, name row and button set here.
     */
    private void bindViews() {
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        headImage = (CircleImageView) findViewById(R.id.userinfo_iv);
        nameText = (TextView) findViewById(R.id.userinfo_name_tv);
        phoneText = (TextView) findViewById(R.id.userinfo_phone_tv);
        lastLoginTimeText = (TextView) findViewById(R.id.userinfo_lasttime_tv);
        lastLoginDeviceText = (TextView) findViewById(R.id.userinfo_lastdevice_tv);
        itemContainer = (LinearLayout) findViewById(R.id.userinfo_container);
        logoutButton = (Button) findViewById(R.id.logout_btn);
        buildMenu();
        bindListeners();
    }

    private void bindListeners() {
        headImage.setOnClickListener(clickListener);
        nameLayout.setOnClickListener(clickListener);
        // Logout gets its own listener, while the avatar and name row share clickListener.
        logoutButton.setOnClickListener(new LogoutClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inflates one select_item row for each menu title except the last. The loop stops at length
     * minus 2, so of the four titles only 设置, 版本说明 and 分享 appear. Each row passes its index to
     * MenuItemClickListener.
     */
    private void buildMenu() {
        View itemView;
        TextView titleView;
        ImageView iconView;
        RelativeLayout itemLayout;
        LayoutInflater inflater = LayoutInflater.from(PersonInfoActivity.this);
        for (int i = 0;
             i < menuTitles.length && i != menuTitles.length - 1; i++) {
            itemView = inflater.inflate(R.layout.select_item, null);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.select_item);
            titleView = (TextView) itemView.findViewById(R.id.title);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            iconView.setVisibility(View.VISIBLE);
            iconView.setBackgroundDrawable(getResources()
                .getDrawable(menuIcons[i]));
            titleView.setText(menuTitles[i]);
            itemLayout.setOnClickListener(new MenuItemClickListener(this, i));
            itemContainer.addView(itemView);
        }
    }

    /**
     * Builds the dialog once, with the text of the "updateInfo" preference. Later calls show the
     * same dialog and do not read the preference again.
     */
    final void showUpdateDialog() {
        if (updateDialog == null) {
            String updateInfo = PreferenceUtil.getString(
                PersonInfoActivity.this, "updateInfo", "");
            View alertView = LayoutInflater
                .from(PersonInfoActivity.this)
                .inflate(R.layout.dialog_update_info, null);
            TextView textView = (TextView) alertView
                .findViewById(R.id.update_info_tv);
            Button btnConfirm = (Button) alertView
                .findViewById(R.id.confirm_btn);
            btnConfirm.setOnClickListener(new UpdateDialogDismissListener(this));
            textView.setText(updateInfo);
            updateDialog = new UserDefinedDialog(PersonInfoActivity.this,
                alertView);
        }
        updateDialog.show();
    }

    /**
     * Sends PshareQuery.do with ShareChannel "A" under the default loading indicator, and
     * ShareCallback shares what the reply returns.
     */
    final void shareApp() {
        JSONObject requestJsonObj = new JSONObject();
        JsonUtil.putString(requestJsonObj, "ShareChannel", "A");
        new NetworkRequestTask(PersonInfoActivity.this,
            "PshareQuery.do", requestJsonObj,
            new ShareCallback(this)).withDefaultLoading()
            .execute();
    }

    /**
     * Posts an empty body to logout.do, and LogoutCallback returns to MainActivity whether the
     * request succeeds or fails.
     */
    final void logout() {
        new NetworkRequestTask(PersonInfoActivity.this,
            "logout.do", new JSONObject(),
            1, new LogoutCallback(this))
            .withDefaultLoading().execute();
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = null;
        if (requestCode == pickRequestCode && Activity.RESULT_OK == resultCode) {
            // The picked URI is turned into a file path and decoded with the screen width in
            // pixels as the target size.
            String path = ImageUtil.getPathFromUri(PersonInfoActivity.this,
                data.getData());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Bitmap bitmap = ImageUtil.decodeScaledBitmap(path, dm.widthPixels);
            intent = new Intent(PersonInfoActivity.this,
                CutImageActivity.class);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The image reaches CutImageActivity through the static AppConfig.cropImageBytes and
            // not the intent. CutImageConfirmListener sets it back to null.
            AppConfig.cropImageBytes = baos.toByteArray();
            // Reuses request code 1, so the crop reply lands in the result-code-2 branch below.
            startActivityForResult(intent, cropRequestCode);
        } else if (requestCode == cropRequestCode && resultCode == 2) {
            byte[] clipImage = data.getByteArrayExtra("bitmap");
            Bitmap bitmap = BitmapFactory
                .decodeByteArray(clipImage, 0, clipImage.length);
            // Bytes that do not decode to a bitmap are dropped without saving.
            if (bitmap != null) {
                ImageUtil.saveAvatar(PersonInfoActivity.this, clipImage,
                    new AvatarSaveCallback(this, bitmap));
            }
        } else if (requestCode == cropRequestCode && Activity.RESULT_OK == resultCode) {
            // The camera photo is sent for cropping only when external storage is mounted;
            // otherwise a toast says the SD card can't be used.
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                // No output URI was given to the camera, so the photo comes back as a small bitmap
                // in the "data" extra, and that bitmap is what gets cropped.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                intent = new Intent(PersonInfoActivity.this,
                    CutImageActivity.class);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                AppConfig.cropImageBytes = baos.toByteArray();
                startActivityForResult(intent, cropRequestCode);
            } else {
                CommonUtil.showToast(this,
                    "SD卡不能用");
            }
        }
    }

    /**
     * When an image name is set, a locally stored bitmap is used if one exists; otherwise
     * ImageUtil.loadImage fills the view. The image is then shown in place of the name layout.
     * With no name set, CommonUtil.bindHeadAndName sets up the head and name views, and
     * setHeadImg(null) applies the default drawable.
     */
    final void loadHeadImage() {
        headLoaded = true;
        if (!CommonUtil.isEmpty(AppConfig.userImgName)) {
            headBitmap = ImageUtil.getLocalBitmap(PersonInfoActivity.this,
                AppConfig.userImgName);
            if (headBitmap == null) {
                ImageUtil.loadImage(PersonInfoActivity.this, headImage,
                    AppConfig.userImgName);
            } else {
                setHeadImg(headBitmap);
            }
            // 有头像时显示图片（取代首字）
            headImage.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
        } else {
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            CommonUtil.bindHeadAndName(PersonInfoActivity.this, headImage, nameLayout, tvName);
            headBitmap = null;
            setHeadImg(headBitmap);
        }
    }

    /**
     * A null bitmap shows the personinfo_head drawable. If headImage is not yet bound, only
     * pendingHeadImg is set and the bitmap is not kept.
     */
    public void setHeadImg(Bitmap headBitmap) {
        if (headImage == null) {
            pendingHeadImg = true;
        } else {
            if (headBitmap != null) {
                headImage.setImageBitmap(headBitmap);
            } else {
                headImage.setImageResource(R.drawable.personinfo_head);
            }
        }
    }
}
