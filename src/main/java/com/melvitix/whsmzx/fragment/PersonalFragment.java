/*
 * Drives the personal center screen. onActivityCreated runs the setup in a fixed order and fires
 * network requests. Their callback classes in this package write back into package-private fields
 * such as advImages, loadedAdvCount and promotionList, and call back into startPromotionTimer,
 * showAdvPager, callCreateDots and callShowAdvImage. The ad pager is advanced by MSG_AUTO_SCROLL
 * messages on autoScrollHandler, first 5 s after setup and again 5 s after each page selection.
 * The menu grid shows the saved menus plus a trailing null settings cell, and newInstance keeps
 * one static instance until onDestroy clears it.
 */
package com.melvitix.whsmzx.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.personal.MainHomeTopBgActivity;
import com.melvitix.whsmzx.adapter.CommonMenuAdapter;
import com.melvitix.whsmzx.adapter.MyPagerAdapter;
import com.melvitix.whsmzx.base.BaseFragment;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.push.rely.YPushActivity;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.db.CheckedMenuStore;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DensityUtil;
import com.melvitix.whsmzx.util.ImageUtil;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.CircleImageView;
import com.melvitix.whsmzx.widget.FadeImageView;
import com.melvitix.whsmzx.widget.FixedSpeedScroller;
import com.melvitix.whsmzx.widget.MyScrollViewPager;
import com.melvitix.whsmzx.widget.SelectPicPopupWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Personal center screen: ad pager with dots, a promotion timer, the user's saved menu grid, and
 * the user header. Views are inflated once and reused, so the setup in onActivityCreated() works on the same
 * rootView each time.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Counts ad images shown, whether from the local cache in showAdvImage or from the network in
     * AdvImageCallback; the pager adapter is attached when it reaches advCount - 1.
     */
    int loadedAdvCount = 0;
    private CircleImageView userImage;
    private TextView nameText;
    TextView weatherText;
    TextView temperatureText;
    TextView pollutionText;
    private TextView msgNumText;
    private static final int REQUEST_CODE_CUSTOM = 1111;
    private ScrollView scrollView;

    /* 公共菜单 */
    private GridView commonGridView;
    CommonMenuAdapter commonMenuAdapter;
    /**
     * Holds the saved menus followed by one null entry for the settings cell. refreshCommonMenus
     * clears and refills this same list object rather than replacing it, and the click listeners
     * index into it by grid position.
     */
    List<MenuItem> commonMenuList;

    /* 广告切换 */
    MyScrollViewPager viewPager;
    /**
     * Used both as the length of the pager's page-change animation and as the promotion timer's
     * delay and period, in milliseconds.
     */
    private static final int SCROLL_INTERVAL_MS = 1000;
    /**
     * The code carried by the auto-scroll message. It is posted with a 5000 ms delay after setup
     * and after each page selection, and is removed before each repost.
     */
    static final int MSG_AUTO_SCROLL = 1;
    Handler autoScrollHandler = new SlideHandler(this);
    /**
     * The list the pager adapter is built on; views are appended as each ad image becomes
     * available.
     */
    ArrayList<FadeImageView> advImages;
    MyPagerAdapter pagerAdapter;

    private final int takePhotoCode = 0;
    private final int pickGalleryCode = 1;
    private final String imageMimeType = "image/*";
    /**
     * The one instance that newInstance hands out; it is static, so it outlives a single view, but
     * onDestroy clears it.
     */
    private static PersonalFragment instance;
    SelectPicPopupWindow picPopup;
    /**
     * Static, so every instance shares it; loadedAdvCount is compared against advCount - 1 to
     * decide when to attach the pager adapter.
     */
    static int advCount;
    /**
     * Holds one dot per ad, with each index matching a pager position; createDots rebuilds it and
     * AdvPageChangeListener updates it.
     */
    protected ImageView[] dotViews;
    protected int currentPage;
    protected boolean isHiddenFlag;
    protected boolean scrollingBack;
    private LinearLayout dotsLayout;
    private View.OnClickListener popupClickListener = new PicPopupClickListener(this);
    public LinearLayout userInfoLayout;
    public boolean needsReload = false;

    /* 促销活动 */
    Handler timerHandler = new PromotionTimerHandler(this);
    ArrayList<FadeImageView> fadeImageList = new ArrayList<FadeImageView>();
    /**
     * PromotionListCallback replaces this with a fresh list on each successful reply; each map
     * holds one promotion's title, summary, update date and sequence as strings.
     */
    ArrayList<Map<String, String>> promotionList;
    /**
     * Incremented by PromotionTimerTask on each timer tick.
     */
    protected int tickCount;
    private String pendingUserName = "";
    private String pendingHeadUrl = "";

    /* 头像设置界面 */
    private RelativeLayout headSetLayout;
    private RelativeLayout nameLayout;
    private TextView nameInitialText;
    public LinearLayout homeTopLayout;

    String thirdAdvJson = "";
    String secondAdvJson = "";

    List<Map<String, Object>> mapList;
    private final String defaultBgFlag = "1";

    /**
     * Only the first call creates the fragment and applies args. Later calls return the same
     * instance and ignore their args, until it is destroyed with its activity.
     */
    public static PersonalFragment newInstance(Bundle args) {
        if (instance == null) {
            instance = new PersonalFragment();
            if (args != null) {
                instance.setArguments(args);
            }
        }

        return instance;
    }

    public PersonalFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal, null);
        }
        // The reused rootView may still be attached to the container of an earlier view; detaching
        // it first avoids the "child already has a parent" error when the framework attaches it
        // again.
        ViewGroup vp = (ViewGroup) rootView.getParent();

        if (null != vp) {
            vp.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.main_personal_title);

        adjustStatusBarPadding();

        // bindViews must come before applyBgFromPrefs, which paints homeTopLayout, and before
        // loadCommonMenus, which scrolls scrollView; both fields are only set inside bindViews.
        bindViews();

        // Starts the ad name request and schedules the first auto-scroll message.
        initAdvPager();

        applyBgFromPrefs();

        requestPromotions();

        // initGridView must run before loadCommonMenus, because loadCommonMenus sets its adapter
        // on the commonGridView found by initGridView.
        initGridView();
        loadCommonMenus();

        requestWeather();
    }

    /**
     * 根据状态栏高度设置标题栏上边距
     */
    private void adjustStatusBarPadding() {
        //状态栏高度
        int mStatusHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, which leaves the top margin at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast holds only while titleBar's parent is a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        params.setMargins(0, mStatusHeight, 0, 0);
        titleBar.setLayoutParams(params);
    }

    /**
     * 供回调类创建底部圆点
     */
    static void callCreateDots(PersonalFragment f, int size) {
        f.createDots(size);
    }

    /**
     * 创建底部圆点
     *
     * @param size 圆点数量
     */
    private void createDots(int size) {
        // Clearing first makes a repeated call replace the dots instead of adding to them; a size
        // of 0 leaves an empty row and an empty array.
        dotsLayout.removeAllViews();
        dotViews = new ImageView[size];
        // One LayoutParams object is shared by every dot: an 8 dp square with a 7 dp left margin,
        // converted to pixels for this screen's density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 8.0F), DensityUtil.dip2px(context, 8.0F));
        params.setMargins(DensityUtil.dip2px(context, 7.0F), 0, 0, 0);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.adv_viewpager_dots);
            // Dot 0 starts selected to match the pager's first page; AdvPageChangeListener moves
            // the selection afterwards.
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            imageView.setLayoutParams(params);
            dotViews[i] = imageView;
            dotsLayout.addView(imageView);
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        headSetLayout = (RelativeLayout) rootView.findViewById(R.id.headSet_rl);
        nameLayout = (RelativeLayout) rootView.findViewById(R.id.rl_name);
        nameInitialText = (TextView) rootView.findViewById(R.id.tv_name);
        userImage = (CircleImageView) rootView.findViewById(R.id.user_iv);
        nameText = (TextView) rootView.findViewById(R.id.name_tv);
        weatherText = (TextView) rootView.findViewById(R.id.weather_tv);
        temperatureText = (TextView) rootView.findViewById(R.id.temperature_tv);
        pollutionText = (TextView) rootView.findViewById(R.id.pollution_tv);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.userInfo_ll);
        homeTopLayout = (LinearLayout) rootView.findViewById(R.id.main_home_top_ll);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        msgNumText = (TextView) rootView.findViewById(R.id.msg_num_tv);
        // Each of these views routes to onClick below, which switches on the view id.
        userInfoLayout.setOnClickListener(this);
        headSetLayout.setOnClickListener(this);
        userImage.setOnClickListener(this);
        homeTopLayout.setOnClickListener(this);
        rootView.findViewById(R.id.msg_ll).setOnClickListener(this);
    }

    /**
     * 设置背景
     */
    private void applyBgFromPrefs() {
        // Uses flag 1 when nothing is saved; setTopBackground ignores any value outside 1 to 4.
        int bgFlag = PrefUtil.getInt(getActivity(), "bg_flag", 1);
        setTopBackground(bgFlag);
    }

    private void initGridView() {

        commonGridView = (GridView) rootView.findViewById(R.id.common_gridView);


        // Both listeners read commonMenuAdapter. A grid without an adapter has no cells, so they
        // only fire after loadCommonMenus has set one.
        commonGridView.setOnItemClickListener(new PersonalMenuItemClickListener(this));


        commonGridView.setOnItemLongClickListener(new PersonalMenuItemLongClickListener(this));

    }

    private void loadCommonMenus() {
        commonMenuList = CheckedMenuStore.loadCheckedMenus(getActivity());
        // With no saved menus, no adapter is set; refreshCommonMenus then sets it up through this
        // method.
        if (CommonUtil.isEmpty(commonMenuList)) {
            return;
        }

        // 添加最后一项设置menu
        commonMenuList.add(null);

        // The adapter is built on commonMenuList, which refreshCommonMenus later clears and
        // refills in place before notifying.
        commonMenuAdapter = new CommonMenuAdapter(getActivity(),
                commonMenuList, commonGridView);
        commonGridView.setAdapter(commonMenuAdapter);

        // The height is sized from the cell count including the settings entry; for example, 5
        // saved menus give 6 cells.
        CommonUtil.setGridViewHeight(getActivity(), commonGridView, commonMenuList.size());
        scrollView.smoothScrollTo(0, 20);
    }

    public void refreshCommonMenus() {
        // If the saved list is empty, the method returns early and leaves whatever grid is
        // showing.
        List<MenuItem> list = CheckedMenuStore.loadCheckedMenus(getActivity());
        if (CommonUtil.isEmpty(list)) {
            return;
        }
        // 初始化时没有菜单，列表和适配器都还没建立
        if (commonMenuAdapter == null) {
            loadCommonMenus();
            return;
        }
        // Appends the settings entry just as loadCommonMenus does, so the last position is still
        // the settings cell.
        list.add(null);
        // 先清空原数据
        commonMenuList.clear();
        // 重新装入数据
        commonMenuList.addAll(list);
        commonMenuAdapter.notifyDataSetChanged();
        // 重新设置gridview的高度
        CommonUtil.setGridViewHeight(getActivity(), commonGridView, commonMenuList.size());
        scrollView.smoothScrollTo(0, 20);

    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // The three avatar and name ids share one branch. When logged in, the picture popup opens
        // at the bottom of R.id.main; otherwise MainActivity opens. The break inside the if keeps
        // the two paths apart.
        switch (v.getId()) {
            case R.id.rl_name:
            case R.id.headSet_rl:
            case R.id.user_iv:
                if (SessionManager.isLoggedIn()) {
                    picPopup = new SelectPicPopupWindow(getActivity(), popupClickListener);
                    picPopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                }
                ActivityNavigator.openActivity(getActivity(), MainActivity.class);
                break;
            case R.id.main_home_top_ll:
                /* 更改个人中心背景 */
                Intent intent = new Intent(getActivity(), MainHomeTopBgActivity.class);
                // Started through the activity, so the result with REQUEST_REFRESH_PERSONAL reaches the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, MainActivity.REQUEST_REFRESH_PERSONAL);
                break;
            case R.id.userInfo_ll:
                openUserInfo();
                break;
            case R.id.msg_ll:
                // 我的消息
                ActivityNavigator.openGuardedActivity(getActivity(), YPushActivity.class);
                break;
        }
    }

    /**
     * 获取促销活动列表
     */
    private void requestPromotions() {
        JSONObject json = new JSONObject();
        // Sends an empty request body; PromotionListCallback stores the reply and decides whether
        // to start the timer.
        new NetworkRequestTask(getActivity(), "IphonePromotionQry.do", json, new PromotionListCallback(this)).execute();
    }

    /**
     * 开始促销活动的定时器
     */
    final void startPromotionTimer() {
        // The first tick comes after 1000 ms, then one every 1000 ms; each call starts a separate
        // Timer.
        new Timer().schedule(new PromotionTimerTask(this), SCROLL_INTERVAL_MS, SCROLL_INTERVAL_MS);
    }

    /**
     * 请求广告图片
     *
     * @param advImage 待显示的view
     * @param adName   广告名称
     */
    protected void requestAdvImage(FadeImageView advImage, String adName, String welcomeFlag) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "AdvName", adName);
        JsonUtil.put(json, "WelcomeFlag", welcomeFlag);

        // Each request carries its own AdvImageCallback, so the reply fills exactly the view
        // passed in here.
        new NetworkRequestTask(getActivity(), "WelcomePersonPadvertiseImageQuery.do", json, new AdvImageCallback(this, advImage)).execute();
    }

    /**
     * 供回调类显示广告图片
     */
    static void callShowAdvImage(PersonalFragment f, FadeImageView advImage, String adName, String welcomeFlag) {
        f.showAdvImage(advImage, adName, welcomeFlag);
    }


    /**
     * 显示广告图片，本地没有图片时向服务端请求
     */
    private void showAdvImage(FadeImageView advImage, String adName,
                              String welcomeFlag) {
        // Looks the image up by ad name, the same name AdvImageCallback saves downloads under. A
        // cached ad is therefore shown without a request and counted toward loadedAdvCount the
        // same way.
        Bitmap bitmap = ImageUtil.getLocalBitmap(getActivity(), adName);
        if (bitmap != null) {
            advImage.showBitmap(bitmap);

            advImage.setClickable(true);

            advImages.add(advImage);

            loadedAdvCount++;
            if (loadedAdvCount == advCount - 1) {
                showAdvPager();
            }
        } else {
            requestAdvImage(advImage, adName, welcomeFlag);
        }
    }

    private void initAdvPager() {
        viewPager = (MyScrollViewPager) rootView.findViewById(R.id.vp_govern_adv);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.ll_dots);
        viewPager.setScrollHandler(autoScrollHandler);

        advImages = new ArrayList<FadeImageView>();
        // The adapter is built here but is attached to the pager only in showAdvPager.
        pagerAdapter = new MyPagerAdapter(advImages);
        viewPager.addOnPageChangeListener(new AdvPageChangeListener(this));

        // 设置viewpager滚动速度
        try {
            // Replaces the pager's field "mScroller" by reflection. Any failure is only logged, and setup
            // continues with requestAdvNames.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    viewPager.getContext(), new AccelerateInterpolator());
            field.set(viewPager, scroller);
            // Each page change then animates for SCROLL_INTERVAL_MS, which is 1000 ms.
            scroller.setScrollDuration(SCROLL_INTERVAL_MS);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        requestAdvNames();

        // This is the first auto-scroll message. AdvPageChangeListener removes and reposts it on
        // every page selection, so it fires only after 5 s without a selection.
        autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL,
                5000L);
    }

    /**
     * 请求广告列表
     */
    private void requestAdvNames() {
        JSONObject json = new JSONObject();

        // Sends an empty request body; the reply goes to AdvCallback.
        new NetworkRequestTask(getActivity(), "WelcomePersonPadvertiseNameQuery.do",
                json, new AdvCallback(this)).execute();
    }

    final void showAdvPager() {
        // Reached from showAdvImage or AdvImageCallback once loadedAdvCount equals advCount - 1.
        viewPager.setAdapter(pagerAdapter);
    }

    // ---------------------------------------------------------------user-------------
    // name--------------------------------------------------------------
    public void refreshUserName() {
        // Reads the saved "username", defaulting to empty, then lets refreshUserInfo update the
        // avatar or initial.
        String userName = PrefUtil.getString(getActivity(), "username", "");
        if (CommonUtil.isEmpty(userName)) {
            nameText.setText("");
        } else {
            if (nameText != null) {
                nameText.setText(userName);
            }
        }
        refreshUserInfo();

    }

    public void refreshUserInfo() {

        // When logged in with no avatar name, the username's first character replaces the avatar;
        // for example, "wx01" shows "w". When an avatar name exists, a locally cached bitmap is
        // used, or else ImageUtil loads the image by that name.
        if (SessionManager.isLoggedIn()) {
            String imgName = AppConfig.userImgName;

            if (CommonUtil.isEmpty(imgName)) {
                nameLayout.setVisibility(View.VISIBLE);
                userImage.setVisibility(View.GONE);
                String userName = PrefUtil.getString(getActivity(), "username", "");
                if (!TextUtils.isEmpty(userName)) {
                    nameInitialText.setText(userName.substring(0, 1));
                    nameInitialText.setTextColor(getResources().getColor(R.color.main_blue));
                }
            } else {
                nameLayout.setVisibility(View.GONE);
                userImage.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtil.getLocalBitmap(getActivity(), imgName);
                if (bitmap == null) {
                    ImageUtil.loadImage(getActivity(), userImage, imgName);
                } else {
                    userImage.setImageBitmap(bitmap);
                }

            }
        } else {
            // When logged out with a saved username, its initial is still shown; with no saved
            // username, nothing here changes.
            String userName = PrefUtil.getString(getActivity(), "username", "");
            if (!TextUtils.isEmpty(userName)) {
                nameInitialText.setText(userName.substring(0, 1));
                nameInitialText.setTextColor(getResources().getColor(R.color.main_blue));
                nameLayout.setVisibility(View.VISIBLE);
                userImage.setVisibility(View.GONE);
            }
        }
    }

    public void showUnLogin() {
        // Shows the logged-out label and the bundled default head in place of any initial.
        nameText.setText(getString(R.string.personal_unLogin));

        nameLayout.setVisibility(View.GONE);
        userImage.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.personinfo_head);
        userImage.setImageBitmap(bitmap);
    }

    // -------------------------------------------------------------------------------------------------------------

    public void setUserHead(Bitmap bitmap) {
        userImage.setImageBitmap(bitmap);
    }

    public void requestWeather() {
        // Always sends this same fixed AreaId; WeatherCallback handles the reply.
        String cityId = "101200101";
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "AreaId", cityId);

        new NetworkRequestTask(getActivity(), "GetWeatherUrl.do",
                json, new WeatherCallback(this)).execute();
    }

    public void requestPage(String url) {
        JSONObject json = new JSONObject();
        // Sends an empty body to the given path, and the reply goes to WeatherInfoCallback.
        new NetworkRequestTask(getActivity(), url, json, new WeatherInfoCallback(
                this)).execute();
    }

    public void requestSocialSecure() {
        JSONObject json = new JSONObject();

        // Like the two requests below, this sends an empty body to one endpoint and hands the
        // reply to its own callback.
        new NetworkRequestTask(getActivity(),
                "SocialSecureQry.do", json,
                new MedicalBalanceCallback(PersonalFragment.this)).execute();
    }

    public void requestReserveInfo() {
        JSONObject json = new JSONObject();

        new NetworkRequestTask(getActivity(), "ReserveInfoQry.do", json,
                new BalanceCallback(PersonalFragment.this)).execute();
    }

    public void requestAgentOwe() {
        JSONObject json = new JSONObject();

        new NetworkRequestTask(getActivity(),
                "AgentRecentOweQry.do", json,
                new UtilityBillCallback(this)).execute();
    }

    /**
     * 设置顶部背景
     *
     * @param innerFlag 内置背景标识
     */
    public void setTopBackground(int innerFlag) {
        // Flags 1 to 4 each pick one of four built-in drawables; any other value leaves the
        // current background as it is.
        switch (innerFlag) {
            case 1:
                homeTopLayout.setBackgroundResource(R.drawable.main_home_top_bg1);
                break;
            case 2:
                homeTopLayout.setBackgroundResource(R.drawable.main_home_top_bg2);
                break;
            case 3:
                homeTopLayout.setBackgroundResource(R.drawable.main_home_top_bg3);
                break;
            case 4:
                homeTopLayout.setBackgroundResource(R.drawable.main_home_top_bg4);
                break;
            default:
                break;
        }
    }

    boolean returningFromOther = false;

    @Override
    public void onResume() {

        super.onResume();
        returningFromOther = false;
        // Re-reads the login state and avatar every time the fragment resumes.
        refreshUserInfo();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 随所在的 Activity 销毁：重建的 Activity 由 newInstance 得到新的 Fragment
        instance = null;
    }


}
