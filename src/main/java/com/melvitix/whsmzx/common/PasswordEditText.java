/*
 * A text field for trade passwords. It uses a masked numeric keyboard unless the layout sets its
 * own input type, blocks long-press, and wipes its text on clear or when the page is destroyed.
 */
package com.melvitix.whsmzx.common;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 交易密码输入框：默认数字密码键盘、以圆点显示（布局可用 android:inputType 另定）。
 * 明文只经 CommonUtil 取出并加密后上送。
 */
public class PasswordEditText extends EditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The attribute is looked up in the android namespace, so a layout's android:inputType
        // wins; with no attributes at all the numeric password default applies.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "inputType") == null) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        // 不能长按复制密码
        setLongClickable(false);
    }

    /**
     * 清空已输入的密码。
     */
    public void clear() {
        setText("");
    }

    /**
     * 页面销毁时调用：清掉输入框中的明文。
     */
    public void onDestroy() {
        clear();
    }
}
