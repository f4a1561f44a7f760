/*
 * Shows a plugin download screen: the text in the desc extra is indented line by line into a text
 * view, and the next button passes control to DownloadClickListener. It also has an NFC
 * availability check that reports each problem as a toast.
 */
package com.melvitix.whsmzx.nfc;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.download.ApkDownloader;

public class DownloadSingleActivity extends BaseActivity {
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_DOWNLOAD_URL = "downloadUrl";
    public static String EXTRA_ICON = "icon";
    public static String EXTRA_DESC = "desc";

    ApkDownloader downloadHelper;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wht_download);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.WhtPlugin);
        initViews();
        initData();
    }

    protected void initViews() {
        ImageView ivIcon = (ImageView) findViewById(R.id.icon);
        TextView tvContent = (TextView) findViewById(R.id.content);
        Button btnNext = (Button) findViewById(R.id.btn_next);
        // The desc extra must be present, because split is called on it directly.
        String desc = getIntent().getStringExtra(EXTRA_DESC);
        // split drops trailing empty lines, so "a\nb\n" yields two entries.
        String[] tmp = desc.split("\n");
        String[] split = new String[tmp.length];
        String totalDesc = "";
        // 每行描述前加缩进
        for (int i = 0; i < tmp.length; i++) {
            if (i == 0) {
                split[i] = "\t\t" + tmp[i];
            } else {
                split[i] = "\t\t" + tmp[i];
            }
            // Every line ends with a newline, the last one included, so "a\nb" becomes
            // "\t\ta\n\t\tb\n".
            totalDesc = totalDesc + split[i] + "\n";
        }
        tvContent.setText(totalDesc);

        btnNext.setOnClickListener(new DownloadClickListener(this));

    }

    protected void initData() {
    }

    @Override
    protected void setCurrentView() {

    }

    /**
     * Returns false with a toast when NFC is off or missing, and checks this before the API level,
     * so that message wins; otherwise it returns true only from Ice Cream Sandwich on.
     */
    protected boolean checkNfcAvailable() {
        if (!CommonUtil.isNfcEnabled(this)) {

            CommonUtil.showToast(this, "电话禁用了NFC");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            CommonUtil.showToast(this, "SDK版本太低");
            return false;
        } else {
            return true;
        }

    }

}
