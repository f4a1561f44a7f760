/*
 * Gives tab fragments a shared title bar, a message-count badge and keyboard show and hide
 * callbacks. Subclasses must set rootView before onActivityCreated, because that is where a
 * KeyboardLayoutListener is added to the view tree. setTitle or initTopLayout finds or builds the
 * title bar lazily, and both bind it through bindTitleBar. checkKeyboard compares the visible
 * frame with the root height and calls onKeyboardShown or onKeyboardHidden only when the state
 * flips.
 */
package com.melvitix.whsmzx.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.personal.PersonInfoActivity;
import com.melvitix.whsmzx.util.ActivityNavigator;

/**
 * 首页各标签页的 Fragment 基类：标题栏、消息数角标、软键盘显示/隐藏通知。
 */
public class BaseFragment extends Fragment {

    /** Fragment 的根视图（子类在 onCreateView 中创建并复用） */
    protected View rootView;
    protected Context context;
    /** 主线程 Handler */
    protected Handler uiHandler = new Handler(Looper.getMainLooper());

    /** 标题栏及其中的控件 */
    public View titleBar;
    public TextView titleView;
    public View headerIconView;
    public View headerActionView;
    public View backLayout;

    /**
     * Remembered so initTopLayout can apply a title that was set before the bar existed.
     */
    private String titleText;
    private boolean keyboardShown;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rootView != null) {
            // If rootView is still null at this point, no keyboard listener is ever added for this
            // fragment.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        }
    }

    /** 标题（标题栏没有时先建立：放进 top_ll，没有 top_ll 时放在根视图最上方） */
    public void setTitle(int resId) {
        titleText = getString(resId);
        if (titleBar == null && rootView != null) {
            View top = rootView.findViewById(R.id.top_ll);
            if (top instanceof LinearLayout) {
                LinearLayout topLayout = (LinearLayout) top;
                // Inserting at the child count places the bar after anything already in top_ll.
                bindTitleBar(TitleBarHelper.attach(rootView, topLayout, topLayout.getChildCount()));
            } else if (TitleBarHelper.isVertical(rootView) || rootView.findViewById(R.id.title_bar) != null) {
                // Without top_ll, the bar goes at index 0 of a vertical root; a root that is not
                // vertical but already holds a title_bar passes a null parent to attach.
                LinearLayout parent = TitleBarHelper.isVertical(rootView) ? (LinearLayout) rootView : null;
                bindTitleBar(TitleBarHelper.attach(rootView, parent, 0));
            }
        }
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * 顶部区域：上边留出状态栏高度，其中放标题栏（布局里没有标题栏时加到 topLayout 中）。
     */
    public void initTopLayout(LinearLayout topLayout) {
        int statusHeight = 0;
        // The platform's status_bar_height dimen is looked up by name; if it is missing the id is
        // 0 and no top padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        topLayout.setPadding(0, statusHeight, 0, 0);
        if (titleBar == null) {
            bindTitleBar(TitleBarHelper.attach(rootView, topLayout, topLayout.getChildCount()));
        }
        // A remembered title is applied once the bar is bound, covering a setTitle call that ran
        // before the bar existed.
        if (titleText != null) {
            titleView.setText(titleText);
        }
    }

    private void bindTitleBar(View bar) {
        titleBar = bar;
        titleView = (TextView) bar.findViewById(R.id.tv_title);
        headerIconView = bar.findViewById(R.id.iv_header_icon);
        headerActionView = bar.findViewById(R.id.tv_header_action);
        backLayout = bar.findViewById(R.id.ll_back);
        // 标签页默认显示图标、不显示返回
        headerIconView.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.GONE);
    }

    /** 未读消息数角标：空或 "0" 时隐藏 */
    public void setMsgNum(String num) {
        if (rootView == null) {
            return;
        }
        TextView msgNumText = (TextView) rootView.findViewById(R.id.msg_num_tv);
        if (msgNumText == null) {
            return;
        }
        // Any other string, such as "12" or "99+", is shown as given.
        if (num == null || num.length() == 0 || "0".equals(num)) {
            msgNumText.setVisibility(View.GONE);
        } else {
            msgNumText.setText(num);
            msgNumText.setVisibility(View.VISIBLE);
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    /** 个人信息（须登录） */
    protected void openUserInfo() {
        ActivityNavigator.openGuardedActivity(getActivity(), PersonInfoActivity.class);
    }

    /** 软键盘弹出 */
    public void onKeyboardShown() {
    }

    /** 软键盘收起 */
    public void onKeyboardHidden() {
    }

    /**
     * 根视图可见高度变化时判断软键盘状态（可见区域比根视图少四分之一以上为弹出）。
     */
    void checkKeyboard() {
        if (rootView == null) {
            return;
        }
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int fullHeight = rootView.getRootView().getHeight();
        // With a root height of 1920 and a visible bottom of 1100, 820 pixels are hidden, which is
        // more than 480, so the keyboard counts as shown; a zero height before layout reads as
        // hidden.
        boolean shown = fullHeight > 0 && fullHeight - rect.bottom > fullHeight / 4;
        // Comparing with the last state fires each callback once per change, not on every layout
        // pass.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (shown) {
                onKeyboardShown();
            } else {
                onKeyboardHidden();
            }
        }
    }
}
