/*
 * Groups stateless helpers used across the app's screens: null and blank checks, yuan and fen
 * conversions, masking of card numbers, phone numbers and names, password checks and encryption,
 * window and list sizing, bitmap loading and release, and a few system queries. The only shared
 * state is the application context kept by initialize. formatCurrency, toFen and isLessThan all
 * parse through toDecimal, which trims and strips commas, so "1,234.5" and " 1234.5 " read the
 * same and anything unparseable counts as missing. Image and avatar helpers rely on ImageUtil for
 * the private image folder and on PrefUtil for the stored user and image names.
 */
package com.melvitix.whsmzx.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvitix.encrymidware.EncryMidWare;
import com.melvitix.whsmzx.bean.BindCardInfo;
import com.melvitix.whsmzx.common.PasswordEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用工具类：字符串、金额、提示、窗口、图片和密码加密等静态方法。
 */
public class CommonUtil {

    private static final String TAG = "whsmzx";

    /** 交易密码位数 */
    private static final int PASSWORD_LENGTH = 6;

    /** 应用上下文，由 initialize 保存 */
    private static Context appContext;

    private CommonUtil() {
    }

    /**
     * 保存应用上下文（每个网络请求创建时调用）。
     */
    public static void initialize(Context context) {
        // Only the first non-null context is kept, converted to the application context so no
        // Activity is held past its life; later calls change nothing.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    // ---------------------------------------------------------------- 字符串

    /** null 或 "" 时为 true */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null 或没有元素时为 true */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** null、"" 或只有空白时为 true */
    public static boolean isBlank(String s) {
        // trim removes every character up to the space, so tabs and newlines alone also count as
        // blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 设备标识等上送值：null 变为 ""，其余原样返回。
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** 从 Bundle 取字符串，Bundle 为空或取不到时返回默认值 */
    public static String getBundleString(Bundle bundle, String key, String defValue) {
        if (bundle == null) {
            return defValue;
        }
        // getString gives null both for a missing key and for a stored null, and either yields
        // defValue; an empty string is returned unchanged.
        String value = bundle.getString(key);
        return value == null ? defValue : value;
    }

    /** 读取字符串资源 */
    public static String getResString(Context context, int resId) {
        return context.getString(resId);
    }

    /** 输入框去掉首尾空白后的文字 */
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** 调试日志 */
    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    // ---------------------------------------------------------------- 提示

    public static void showToast(Context context, String msg) {
        // Does nothing for a null context or message, so late callbacks whose screen is gone can
        // still call it without a null check.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载中对话框（未显示）。
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // The dialog's view is built in code: a vertical, centred box with 20 dp padding,
        // converted to pixels by DensityUtil, on black at alpha 0xcc (about 80% opaque), holding a
        // spinner above the message.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(msg);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(context);
        // The title feature must be requested before setContentView, otherwise the platform
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside touches don't dismiss it; the caller must
        // dismiss it itself.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // A transparent window background shows only the dark box, without the default dialog
            // frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * 显示默认文字的加载中对话框并返回它。
     */
    public static Dialog showLoadingDialog(Activity activity) {
        Dialog dialog = createLoadingDialog(activity, "加载中...");
        // Showing a dialog for a finishing activity can fail on its window token, so showing is
        // skipped then; the dialog is still returned and can be dismissed as usual.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    // ---------------------------------------------------------------- 集合

    /** 银行卡列表转为选择框的显示项（卡号掩码） */
    public static ArrayList<String> toSelectItems(List<BindCardInfo> cards) {
        ArrayList<String> items = new ArrayList<String>();
        if (cards != null) {
            for (BindCardInfo card : cards) {
                // One masked entry per card in list order, so an index in the result matches the
                // same index in cards; a null list gives an empty one.
                items.add(maskCardNumber(card.getAccountNo()));
            }
        }
        return items;
    }

    // ---------------------------------------------------------------- 金额、账号

    /** 金额（元）显示为 "1,234.50" */
    public static String formatAmount(Object amount) {
        return AmountFormatter.format(amount);
    }

    /** 以分为单位的金额显示为 "1,234.50元" */
    public static String formatCurrency(String fen) {
        // Missing or non-numeric input shows as zero; movePointLeft(2) turns fen into yuan, so
        // "123450" becomes 1234.50 before formatting and the unit is appended.
        BigDecimal value = toDecimal(fen);
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        return AmountFormatter.format(value.movePointLeft(2)) + "元";
    }

    /** 元转为分（整数字符串），如 "10" → "1000" */
    public static String toFen(Object yuan) {
        BigDecimal value = toDecimal(yuan == null ? null : yuan.toString());
        if (value == null) {
            return "0";
        }
        // Shifts two places, then rounds half up to whole fen: "12.345" becomes 1234.5 and then
        // "1235". toPlainString keeps large values out of exponent notation. Input whose toString
        // isn't a number gives "0".
        return value.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** a < b（按金额比较），任一不是数字时为 false */
    public static boolean isLessThan(String a, String b) {
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        if (x == null || y == null) {
            return false;
        }
        // compareTo ignores scale, so "10" and "10.00" are equal and neither is less than the
        // other.
        return x.compareTo(y) < 0;
    }

    private static BigDecimal toDecimal(String s) {
        if (isBlank(s)) {
            return null;
        }
        try {
            // Commas are removed so grouped amounts such as "1,234.50" parse; any other text, such
            // as a currency sign, makes BigDecimal throw and the result null.
            return new BigDecimal(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 卡号/账号掩码：前4位 + **** + 后4位 */
    public static String maskCardNumber(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        String no = cardNo.trim();
        // Eight characters or fewer come back unmasked, since a 4 plus 4 split would hide nothing;
        // "1234567890123" becomes "1234****0123".
        if (no.length() <= 8) {
            return no;
        }
        return no.substring(0, 4) + "****" + no.substring(no.length() - 4);
    }

    /** 手机号掩码：138****1234 */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        // Below 7 characters the trimmed value is returned as is. From 7 up, the first 3 and last
        // 4 are kept around four stars, so the result is always 11 characters; a 7-character input
        // hides nothing and only gains stars.
        if (p.length() < 7) {
            return p;
        }
        return p.substring(0, 3) + "****" + p.substring(p.length() - 4);
    }

    /** 户名掩码：首字以 * 代替 */
    public static String formatName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        // Only the first character becomes a star and the rest is kept, so a one-character name
        // becomes just "*".
        return "*" + name.substring(1);
    }

    // ---------------------------------------------------------------- 密码

    /** 密码框中的明文 */
    public static String getText(PasswordEditText editText) {
        return editText.getText().toString();
    }

    /**
     * 密码长度检查：空为 -1，位数不对为 -2，正确为 0。
     */
    public static int checkPasswordLength(PasswordEditText editText) {
        String text = getText(editText);
        // Only the count of characters is checked; letters or symbols pass as long as there are
        // exactly six.
        if (text.length() == 0) {
            return -1;
        }
        if (text.length() != PASSWORD_LENGTH) {
            return -2;
        }
        return 0;
    }

    /**
     * 简单密码：全部相同（111111），或逐位递增/递减（123456、654321）。
     */
    public static boolean isSimplePassword(PasswordEditText editText) {
        String text = getText(editText);
        // Fewer than two characters can't form a pattern, so they never count as simple.
        if (text.length() < 2) {
            return false;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        // Each adjacent pair clears any flag its difference doesn't fit: "135" (steps of 2) clears
        // all three, "321" keeps only down. Comparison is by char code, so "abcdef" also counts as
        // increasing.
        for (int i = 1; i < text.length(); i++) {
            int diff = text.charAt(i) - text.charAt(i - 1);
            same &= diff == 0;
            up &= diff == 1;
            down &= diff == -1;
        }
        return same || up || down;
    }

    /**
     * 用银行公钥加密密码框中的密码，serverValue 为服务器下发的时间戳内容（Timestamp.do / preLogin）。
     */
    public static String encryptPassword(PasswordEditText editText, String serverValue) {
        // The plaintext and serverValue go to the EncryMidWare singleton's getEditUserId and its
        // result is returned; nothing is kept here.
        return EncryMidWare.getInstance().getEditUserId(getText(editText), serverValue);
    }

    /**
     * 用银行公钥加密密码（客户端时间戳）。
     */
    public static String encryptPassword(Object passwordInput) {
        // The parameter is typed Object and cast, so anything other than a PasswordEditText throws
        // ClassCastException.
        return EncryMidWare.getInstance().getPassword(getText((PasswordEditText) passwordInput));
    }

    // ---------------------------------------------------------------- 窗口、视图

    /**
     * 无标题栏；fullScreen 时全屏。须在 setContentView 之前调用。
     */
    public static void setupWindow(Activity activity, boolean fullScreen) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (fullScreen) {
            // FLAG_FULLSCREEN hides the status bar for this window only.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** 透明状态栏 */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        Window window = activity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 状态栏颜色（颜色资源） */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set first because
        // setStatusBarColor has no visible effect while the bar is translucent or the window
        // doesn't draw bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /** 底部标签：只有 index 处为选中状态 */
    public static void setTabSelected(LinearLayout[] tabs, int index) {
        // Null slots are skipped; an index outside the array leaves every tab unselected.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                setSelected(tabs[i], i == index);
            }
        }
    }

    /**
     * Recurses into children so icons and labels inside a tab switch to their selected-state
     * drawables and colours along with it.
     */
    private static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setSelected(group.getChildAt(i), selected);
            }
        }
    }

    /** 光标移到文字末尾 */
    public static void setCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /** 让 ListView 显示全部行（嵌在 ScrollView 中时） */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Builds every row with a fresh view and measures it unconstrained (spec 0 is
        // UNSPECIFIED), then adds one divider between each pair of rows: three rows of 40 px with
        // a 2 px divider give 124 px.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // Layout params are only present once the list sits in a parent, so this must run after
        // the list is in a layout.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /** 让 GridView 显示全部 count 个格子（嵌在 ScrollView 中时） */
    public static void setGridViewHeight(Activity activity, GridView gridView, int count) {
        ListAdapter adapter = gridView.getAdapter();
        // A non-positive column count, as before layout, falls back to one column.
        int columns = gridView.getNumColumns();
        if (columns <= 0) {
            columns = 1;
        }
        // Ceiling division: 7 items in 3 columns give 3 rows. count comes from the caller and need
        // not match the adapter's size.
        int rows = (count + columns - 1) / columns;
        int rowHeight = 0;
        if (adapter != null && adapter.getCount() > 0) {
            // Only the first item is measured and its height used for every row, so rows are
            // assumed equal; with no items or a zero height, 80 dp is used.
            View item = adapter.getView(0, null, gridView);
            item.measure(0, 0);
            rowHeight = item.getMeasuredHeight();
        }
        if (rowHeight == 0) {
            rowHeight = DensityUtil.dip2px(activity, 80);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Spacing goes between rows only: 3 rows of 100 px with 10 px spacing give 320 px.
        params.height = rows * rowHeight + Math.max(rows - 1, 0) * gridView.getVerticalSpacing();
        gridView.setLayoutParams(params);
    }

    /** 结束下拉刷新 */
    public static void stopRefreshing(PullToRefreshListView listView) {
        listView.onRefreshComplete();
    }

    // ---------------------------------------------------------------- 图片

    /** 以 RGB_565 读入资源图片（引导页等大图，省内存） */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving memory but dropping
        // transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            // The stream is closed even when decoding throws; a close failure is only printed.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 资源图片读入 ImageView */
    public static void loadImage(Context context, int resId, ImageView imageView) {
        imageView.setImageBitmap(readBitmap(context, resId));
    }

    /** 释放 ImageView 占用的位图 */
    public static void recycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The drawable is detached before its bitmap is recycled, so this view never tries to draw
        // a recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /** 位图以 name 为文件名存入图片目录（PNG） */
    public static void saveBitmap(Bitmap bitmap, String name, Context context) {
        if (bitmap == null || isEmpty(name)) {
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect; the image is buffered in memory and
        // then written by ImageUtil.writeFile, overwriting any file of that name.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageUtil.writeFile(new File(ImageUtil.getImageDir(context), name), png.toByteArray());
    }

    /**
     * 头像：有保存的头像图片时显示图片，否则显示用户名首字。
     */
    public static void bindHeadAndName(Context context, ImageView headImage,
            RelativeLayout nameLayout, TextView nameText) {
        // Reads the values stored under "username" and "imagename"; a saved image that fails to
        // load falls through to the initial-letter branch.
        String userName = PrefUtil.getString(context, "username", "");
        String imageName = PrefUtil.getString(context, "imagename", "");
        Bitmap bitmap = isEmpty(imageName) ? null : ImageUtil.getLocalBitmap(context, imageName);
        if (bitmap != null) {
            headImage.setImageBitmap(bitmap);
            headImage.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
        } else if (!isEmpty(userName)) {
            nameText.setText(userName.substring(0, 1));
            nameLayout.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.GONE);
        } else {
            nameLayout.setVisibility(View.GONE);
            headImage.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------- 系统

    /** 是否安装了某应用 */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws
            // NameNotFoundException matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** NFC 是否可用并已打开 */
    public static boolean isNfcEnabled(Context context) {
        // getDefaultAdapter returns null on devices without NFC hardware.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 退出应用：结束所有已登记的 Activity（进程不结束）。
     */
    public static void exitApp() {
        // ActivityManager here is this package's class, not the platform service of the same name.
        ActivityManager.getInstance().finishAll();
    }
}
