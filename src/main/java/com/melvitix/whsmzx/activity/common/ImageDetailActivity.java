/*
 * Shows one advertisement passed in as JSON under the "json" intent extra. The ad's image is
 * looked up locally by its name, and its "#"-separated AdvImgPath is listed one entry per line.
 * setCurrentView inflates the layout, sizes the image view and then fills both views, so the views
 * must be bound before loadAdvertisement runs. onDestroy hands the image view to CommonUtil before
 * the base class tears down.
 */
package com.melvitix.whsmzx.activity.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DensityUtil;
import com.melvitix.whsmzx.util.ImageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告详情
 */
public class ImageDetailActivity extends BaseActivity {

	private ImageView adImageView;
	private TextView adPathText;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_adv_image_detail);
		setTitleBar(TitleBarHelper.STYLE_BACK, "广告详情");

		initViews();

		loadAdvertisement();
	}

	private void initViews() {
		adImageView = (ImageView) findViewById(R.id.iv);
		adPathText = (TextView) findViewById(R.id.tv);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adImageView
				.getLayoutParams();
		// Fixes the image height at 90 dp, converted to pixels for the device density; the width
		// comes from the layout.
		lp.height = DensityUtil.dip2px(this, 90);
		adImageView.setLayoutParams(lp);
	}

	private void loadAdvertisement() {
		String json = getIntent().getStringExtra("json");
		JSONObject jo = null;
		try {
			// If the extra is missing or malformed, jo stays null and is passed on to JsonUtil as
			// is.
			jo = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonUtil.getString(jo, "AdvImg");
		String title = JsonUtil.getString(jo, "AdvName");
		String path = JsonUtil.getString(jo, "AdvImgPath");
		// Example: "a#b" splits into two entries and is shown as "    a" then "\n    b", each
		// indented by four spaces.
		String[] paths = path.split("#");
		StringBuilder br = new StringBuilder();
		for (int i = 0; i < paths.length; i++) {
			if (i != 0) {
				br.append("\n    " + paths[i]);
			} else {
				br.append("    " + paths[i]);
			}
		}

		adPathText.setText(br.toString());

		Bitmap b = ImageUtil.getLocalBitmap(this, title);
		// When no local bitmap exists for the title, the image view is removed from the layout
		// (GONE), so the path text moves up.
		if (b != null) {
			adImageView.setImageBitmap(b);
		} else {
			adImageView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		CommonUtil.recycleImageView(adImageView);
		super.onDestroy();
	}

}
