/*
 * Hosts the home screen, a ViewPager of four fragments driven by four bottom tabs.
 * PageChangeListener and TabClickListener share this activity's package-visible fields to keep
 * page and tab in step, and setup runs once in setCurrentView. A login broadcast receiver updates
 * session state and the pages. Unread counts fetched by QueryMessageNum reach every page through
 * updateFragments. Picked images go to CutImageActivity through AppConfig.cropImageBytes, and the
 * crop that comes back is saved through ImageCropCallback; onNewIntent lets other screens send the
 * user back to a given page.
 */
package com.melvitix.whsmzx.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.personal.CutImageActivity;
import com.melvitix.whsmzx.activity.personal.PersonInfoActivity;
import com.melvitix.whsmzx.adapter.HomepageFragmentPagerAdapter;
import com.melvitix.whsmzx.base.BaseFragmentActivity;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.fragment.CommonFragment;
import com.melvitix.whsmzx.fragment.FinanceFragment;
import com.melvitix.whsmzx.fragment.GovermentFragment;
import com.melvitix.whsmzx.fragment.PersonalFragment;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.menu.MenuProvider;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.ImageUtil;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.util.StringUtil;
import com.igexin.sdk.PushManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 主页面
 * 包含4个Fragment，即个人、政务、常用、金融
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Request code for child screens that answer with result 200 (menus changed) or
     * RESULT_CHANGE_BACKGROUND; the shared value 100 does not clash because one is compared as a
     * request code and the other as a result code.
     */
    public static final int REQUEST_REFRESH_PERSONAL =100;
    /** 更换背景后返回的结果码 */
    public static final int RESULT_CHANGE_BACKGROUND = 100;
    /** TabLayout引用 */
    public LinearLayout personalLayout,  governmentLayout;
    private LinearLayout financeLayout, myAccLayout;
    /**
     * Tabs in page order: index i is the tab for ViewPager page i, which CommonUtil.setTabSelected
     * relies on.
     */
    LinearLayout tabLayouts[];

    /** 上次点击返回键的时间 */
    private long lastBackTime;
    /** 用于注册监听登录广播 */
    private LoginStatusReceiver loginReceiver;

    public View.OnClickListener tabClickListener = new TabClickListener(this);
    private List<Fragment> fragments;

    /** 主页ViewPager */
    ViewPager viewPager;

    /** 四个子Fragment，负责显示各自页面中内容 */
    PersonalFragment personalFragment;
    FinanceFragment financeFragment;
    private GovermentFragment governmentFragment;
    private CommonFragment commonFragment;
    protected FragmentManager fragmentManagerSupport;

    @Override
    protected void setCurrentView() {
        CommonUtil.setStatusBarTranslucent(this,true);
        setContentView(R.layout.activity_main);
        // Order matters: tabLayouts must exist before initViewPager highlights tab 0, and the
        // fragment list must be built before the adapter is created.
        registerLoginReceiver();
        initTabs();
        initFragments();
        initViewPager();
        initPush();
    }

    /**
     * 初始化推送消息
     */
    private void initPush(){
        PushManager pushManager = PushManager.getInstance();
        pushManager.initialize(this.getApplicationContext());
        PrefUtil.putString(this, "DeviceToken", pushManager.getClientid(this.getApplicationContext()));
    }

    /**
     * 初始化Fragments
     */
    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        personalFragment = PersonalFragment.newInstance(null);
        commonFragment = CommonFragment.newInstance(null);
        governmentFragment = GovermentFragment.newInstance(null);
        financeFragment = FinanceFragment.newInstance(null);
        // Page order is personal, government, common, finance; index 3 is hard-coded as the
        // finance page in onKeyDown, onNewIntent and both listeners, so reordering this list
        // changes what those checks mean.
        fragments.add(personalFragment);
        fragments.add(governmentFragment);
        fragments.add(commonFragment);
        fragments.add(financeFragment);
    }

    /**
     * 初始化viewpage
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        viewPager.setAdapter(new HomepageFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count, here 4, keeps every fragment from being torn down when
        // off screen, so the direct calls made on them from this class still reach live fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        viewPager.setCurrentItem(0, false);
        CommonUtil.setTabSelected(tabLayouts, 0);
    }

    /**
     * 初始化底部tab
     */
    private void initTabs() {
        governmentLayout = (LinearLayout) findViewById(R.id.ll_goverment);
        myAccLayout = (LinearLayout) findViewById(R.id.ll_myacc);
        financeLayout = (LinearLayout) findViewById(R.id.ll_finance);
        personalLayout = (LinearLayout) findViewById(R.id.ll_personal);
        //初始化tab数组，用于存放每个tab到viewPage引用
        tabLayouts = new LinearLayout[] { personalLayout, governmentLayout, myAccLayout, financeLayout };

        //为每个tab添加监听器
        governmentLayout.setOnClickListener(tabClickListener);
        myAccLayout.setOnClickListener(tabClickListener);
        financeLayout.setOnClickListener(tabClickListener);
        personalLayout.setOnClickListener(tabClickListener);
    }

    /**
     * 响应物理返回键
     *
     * @param keyCode 按键码
     * @param event 按键事件
     * @return true为自行处理；false为抛回处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        // Exit needs two back presses within 800 ms. For example, a press at t = 10000 ms shows
        // the toast and stores 10000; a press at 10500 gives 500, which is not over 800, so the
        // app exits; a press at 11000 gives 1000 and only shows the toast again. The first press
        // always toasts because lastBackTime starts at 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 重写返回键方法的目的是设置2次返回退出应用
            // 如果在第四页，则交给金融页处理
            if (viewPager.getCurrentItem() == 3) {
                // On the finance page, back is routed to that fragment's back view, so the
                // double-press exit never applies there.
                financeFragment.backLayout.performClick();
            } else if (System.currentTimeMillis() - lastBackTime > 800) {
                // 第一次返回键事件，弹出Toast提示，并记录返回键点击时间
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                // 第二次返回键事件，关闭所有Activity，退出应用
                CommonUtil.exitApp();
            }
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        CommonUtil.exitApp();
    }

    /**
     * Request codes for image picking. MODE_ALBUM and MODE_CROP both hold 1, so onActivityResult
     * tells a crop result from an album result only by result code: 2 for the crop, RESULT_OK for
     * the album.
     */
    private final int MODE_CAMERA, MODE_ALBUM, MODE_CROP;
    private final String imageMimeType;

    public MainActivity() {
        MODE_CAMERA = 0;
        MODE_ALBUM = 1;
        MODE_CROP = 1;
        imageMimeType = "image/*";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MODE_CAMERA && RESULT_OK == resultCode) {
            // Camera result: the file path comes from the returned URI, and the image is decoded
            // scaled against the screen width in pixels.
            String realPathFromURI = ImageUtil.getPathFromUri(this, data.getData());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Bitmap bm = ImageUtil.decodeScaledBitmap(realPathFromURI, dm.widthPixels);// 读入到内存中

            Intent intent = new Intent(MainActivity.this, CutImageActivity.class);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The image is handed over through the static AppConfig.cropImageBytes as JPEG at
            // quality 100, set before CutImageActivity starts; the intent itself carries no image.
            AppConfig.cropImageBytes = baos.toByteArray();
            startActivityForResult(intent, MODE_CROP);
        } else if (requestCode == MODE_CROP && resultCode == 2) {
            // 剪切后返回图片
            byte[] imageBytes = data.getByteArrayExtra("bitmap");
            // Result code 2 carries the cropped JPEG bytes in the bitmap extra; if they do not
            // decode, nothing is saved and the avatar stays as it was.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            if (bitmap != null) {
                ImageUtil.saveAvatar(this, imageBytes, new ImageCropCallback(this, bitmap));
            }
        } else if (requestCode == MODE_ALBUM && RESULT_OK == resultCode) {
            String sdcardState = Environment.getExternalStorageState();
            // Album result needs mounted external storage; otherwise only a toast is shown and the
            // picked image is dropped.
            if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                CommonUtil.showToast(this, "SD卡不能用");
            } else {
                Bundle bundle = data.getExtras();
                // The picked image is read as the Bitmap in the data extra and sent to the crop
                // screen the same way as in the camera branch.
                Bitmap bitmap = (Bitmap) bundle.get("data");
                Intent intent = new Intent(MainActivity.this, CutImageActivity.class);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                AppConfig.cropImageBytes = baos.toByteArray();
                startActivityForResult(intent, MODE_CROP);
            }
        } else if (requestCode == REQUEST_REFRESH_PERSONAL && 200 == resultCode) {
            // The static MenuProvider flag is cleared after the refresh, so a later return with
            // 200 reloads the menus only if something sets the flag again.
            if (MenuProvider.menuUpdated) {
                personalFragment.refreshCommonMenus();
                MenuProvider.menuUpdated = false;              }
        } else if (requestCode == REQUEST_REFRESH_PERSONAL &&
                resultCode == RESULT_CHANGE_BACKGROUND) {
            //更换背景
            int backgroundFlag = data.getIntExtra("bg_flag", 0);
            personalFragment.setTopBackground(backgroundFlag);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //来自个人信息页时回到第一页
        String from = StringUtil.toSafeString(intent.getStringExtra("from"));
        if (from.equals(PersonInfoActivity.class.getSimpleName())) {
            viewPager.setCurrentItem(0, false);
        }

        // bottom_flag 4 selects the personal tab by simulating its click, which runs
        // TabClickListener and lands on page 0.
        if ("4".equals(CommonUtil.getBundleString(intent.getExtras(), "bottom_flag", ""))) {
            personalLayout.performClick();
        }

        // bottom_flag 1 is the value both listeners pass when they open the bind-flag screen. If
        // page 3 is already showing, the finance data is fetched directly; otherwise the finance
        // tab click re-runs the login and bind check.
        if ("1".equals(CommonUtil.getBundleString(intent.getExtras(), "bottom_flag", ""))) {
            if (viewPager.getCurrentItem() == 3) {
                financeFragment.fetchSignDate();
            } else {
                financeLayout.performClick();
            }
        }
    }

    /**
     * 注册登录频道的监听
     */
    private void registerLoginReceiver() {
        loginReceiver = new LoginStatusReceiver();
        IntentFilter intentFilter = new IntentFilter("com.melvitix.whsmzx.login");
        registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * 登录监听
     */
    class LoginStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null && "com.melvitix.whsmzx.login".equals(intent.getAction())) {
                // The status defaults to 0 when the extra is missing, so such a broadcast takes
                // the login path.
                int status = intent.getIntExtra("loginstatus", 0);
                switch (status) {
                case 0:
                    // 登录
                    SessionManager.loggedIn = true;
                    // After the logged-in flag is set, the personal page refreshes and the unread
                    // count is requested; the count reaches all pages through MsgCountCallback and
                    // updateFragments.
                    if (personalFragment != null) {
                        personalFragment.refreshUserName();
                        personalFragment.requestSocialSecure();
                    }
                    QueryMessageNum();
                    break;
                case 1:
                    // 退出登录
                    SessionManager.loggedIn = false;
                    // Logout clears the avatar file name and the user, account and sign info held
                    // statically in AppConfig before SessionManager.logout runs.
                    AppConfig.needRefresh = false;
                    AppConfig.userImgName = null;
                    AppConfig.userInfo = null;
                    AppConfig.accountInfo = null;
                    AppConfig.signInfo = null;
                    SessionManager.logout(MainActivity.this);
                    if (personalFragment != null){
                        personalFragment.showUnLogin();
                    }
                    if (financeFragment != null){
                        financeFragment.bankPageUrl = "";
                    }

                    // An empty string clears the message badge on all four pages.
                    updateFragments("");
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Sends CifNo from preferences, empty if none is stored, with an empty SignType;
     * MsgCountCallback applies the reply.
     */
    public void QueryMessageNum() {
        JSONObject params = new JSONObject();
        JsonUtil.putString(params, "SignType", "");
        JsonUtil.putString(params, "CifNo", PrefUtil.getString(this, "CifNo", ""));
        new NetworkRequestTask(this, "QueryMessageNum.do", params, new MsgCountCallback(this)).execute();
    }

    /**
     * Pushes one badge text to all four fragments by dereferencing each field, so initFragments
     * must have run first.
     */
    final void updateFragments(String msgNum) {
        personalFragment.setMsgNum(msgNum);
        financeFragment.setMsgNum(msgNum);
        governmentFragment.setMsgNum(msgNum);
        commonFragment.setMsgNum(msgNum);
    }
}
