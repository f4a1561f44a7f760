/*
 * Lets the user pick one of four background images. A tap on any of them records its number, 1 to
 * 4, in preferences under "bg_flag", returns it to the caller with RESULT_CHANGE_BACKGROUND, and
 * closes the screen, so each visit stores at most one choice.
 */
package com.melvitix.whsmzx.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.PrefUtil;

/**
 * 修改背景图界面
 * 
 *
 */
public class MainHomeTopBgActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView bg1Image, bg2Image, bg3Image,bg4Image;
	/**
	 * Stays 0 until a pick; an id that matches none of the four cases leaves the earlier value in
	 * place, and that value is what gets saved and returned.
	 */
	private int selectedBg = 0;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_main_home_top_bg);
		setTitleBar(TitleBarHelper.STYLE_BACK, getResources()
				.getString(R.string.back_change_title));

		initViews();
	}

	private void initViews() {
		bg1Image = (ImageView) findViewById(R.id.bg1_iv);
		bg2Image = (ImageView) findViewById(R.id.bg2_iv);
		bg3Image = (ImageView) findViewById(R.id.bg3_iv);
		bg4Image = (ImageView) findViewById(R.id.bg4_iv);

		bg1Image.setOnClickListener(this);
		bg2Image.setOnClickListener(this);
		bg3Image.setOnClickListener(this);
		bg4Image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		//保存选择图片状态
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.bg1_iv:
			selectedBg = 1;
			break;
		case R.id.bg2_iv:
			selectedBg = 2;
			break;
		case R.id.bg3_iv:
			selectedBg = 3;
			break;
		case R.id.bg4_iv:
			selectedBg = 4;
			break;
		default:
			break;
		}
		//选择背景图片时，记录选择的哪张图并返回给调用方
		PrefUtil.putInt(this, "bg_flag", selectedBg);
		// The same value is saved under "bg_flag" above and returned with
		// RESULT_CHANGE_BACKGROUND before the screen closes.
		intent.putExtra("bg_flag", selectedBg);
		setResult(MainActivity.RESULT_CHANGE_BACKGROUND, intent);
		finish();
	}



}
