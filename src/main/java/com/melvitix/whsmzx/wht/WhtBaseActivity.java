/*
 * Starts card operations in an external app through implicit intents, each sent with
 * startActivityForResult under its own request code so a subclass's onActivityResult can tell
 * which operation returned. Read, test, query and recharge each build an intent for one action.
 * Test, query and recharge carry a fixed code, the caller's uid and a signature, and recharge adds
 * the print number, order id and amount. A missing handler is caught and only logged, so no result
 * callback follows. While a dialog is showing, onResume and onPause shift it by 162dp in opposite
 * directions.
 */
package com.melvitix.whsmzx.wht;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.WindowManager;

import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.util.DensityUtil;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import java.math.BigDecimal;

/**
 * 武汉通基础类
 */
public class WhtBaseActivity extends BaseActivity {

    /**
     * Each operation has a distinct value, because onActivityResult matches requestCode against
     * these to know which result arrived.
     */
    public final int readRequestCode = 1;
    public final int rechargeRequestCode = 2;
    public final int queryRequestCode = 3;
    public final int testRequestCode = 4;

    /**
     * Static, so one value is shared by every instance of this class and its subclasses.
     */
    public static WhtCardReadResult cardInfo;

    /**
     * Subclasses assign the dialog they show here so the resume and pause offsets below apply to
     * it.
     */
    public UserDefinedDialog dialog;

    @Override
    protected void setCurrentView() {
    }

    /**
     * 读卡
     * 
     * @param activity
     */
    public void read(Activity activity) {
        // Cleared before the read starts, so no earlier card's data remains while the new read is
        // pending.
        cardInfo = null;
        try {
            activity.startActivityForResult(
                new Intent("com.whnfc.android.whtfrs.action.READ"), readRequestCode);
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 测试
     * 
     * @param activity
     */
    public void test(Activity activity, String whtCardno, String uid, String sign) {
        try {
            Intent intent = new Intent("com.whnfc.android.whtfrs.action.TEST");
            intent.putExtra("pCode", "8001");
            intent.putExtra("pUid", uid);
            intent.putExtra("pSign", sign);
            activity.startActivityForResult(intent, testRequestCode);
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询
     * 
     * @param activity
     */
    public void query(Activity activity, String uid, String sign) {
        try {
            Intent intent = new Intent("com.whnfc.android.whtfrs.action.QUERY");
            intent.putExtra("pCode", "8001");
            intent.putExtra("pUid", uid);
            intent.putExtra("pSign", sign);
            activity.startActivityForResult(intent, queryRequestCode);
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值
     * 
     * @param activity
     * @param printNo
     * @param amountStr
     */
    public void recharge(Activity activity, String printNo, String amountStr,
        String orderId, String uid, String sign) {
        // Parsing happens outside the try, so bad input throws to the caller: a non-numeric string
        // gives NumberFormatException, and a nonzero fraction or a value beyond int range gives
        // ArithmeticException. For example, "100" and "100.00" both give 100, and "100.5" throws.
        BigDecimal amount = new BigDecimal(amountStr);
        Integer rechargeAmount = amount.intValueExact();
        try {
            Intent intent = new Intent("com.whnfc.android.whtfrs.action.RECHARGE");
            intent.putExtra("pCode", "8001");
            intent.putExtra("pUid", uid);
            intent.putExtra("printNo", printNo);
            intent.putExtra("rechargeAmount", rechargeAmount);
            intent.putExtra("rechargeOrderNo", orderId);
            intent.putExtra("pSign", sign);
            activity.startActivityForResult(intent, rechargeRequestCode);
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The two adjustments are equal and opposite, so after a pause and resume with the dialog
        // still showing, its y is back where it started.
        if (dialog != null && dialog.isShowing()) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.y = layoutParams.y + DensityUtil.dip2px(this, 162f);
            dialog.getWindow().setAttributes(layoutParams);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (dialog != null && dialog.isShowing()) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.y = layoutParams.y - DensityUtil.dip2px(this, 162f);
            dialog.getWindow().setAttributes(layoutParams);
        }
        super.onPause();
    }

}
