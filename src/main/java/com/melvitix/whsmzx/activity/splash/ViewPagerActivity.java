/*
 * Two-page welcome guide shown on first launch. onCreate builds one full-screen ImageView per
 * entry of guideImages and hands the list to GuidePagerAdapter, which decodes a page's bitmap only
 * when the pager instantiates it and releases it when the page is destroyed. Clicking the last
 * page's image, or the pager itself while item 1 is showing, calls finishGuide, which clears the
 * guide flag, opens the main screen and finishes. onDestroy releases every page view and dismisses
 * the loading dialog finishGuide showed.
 */
package com.melvitix.whsmzx.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面
 */
public class ViewPagerActivity extends Activity implements
        ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    /**
     * Kept in step with guideImages: page i shows guideImages[i], and the adapter reads both lists
     * by the same position.
     */
    private List<ImageView> pageViews;
    private final int[] guideImages = { R.drawable.welcome0, R.drawable.welcome1 };
    private GuidePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.setupWindow(this, true);
        setContentView(R.layout.ad_viewpager);

        pageViews = new ArrayList<ImageView>();
        LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // If creating a view throws, that page is skipped and the list ends up shorter than
        // guideImages; the adapter's count follows the list, not the image array.
        for (int i = 0; i < guideImages.length; i++) {
            try {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(pageParams);
                pageViews.add(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);

        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // This listener ends the guide only when the current item is 1, which is the second of the
        // two guide images.
        viewPager.setOnClickListener(new GuideFinishClickListener(this));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * 读取资源转化成Bitmap
     *
     * @param context
     *            上线文本
     * @param resId
     *            资源id
     * @return Bitmap
     */
    public static Bitmap readBitMap(Context context, int resId) {
        // The first pass with inJustDecodeBounds fills only the size fields; the second decodes
        // the raw resource stream in RGB_565, two bytes per pixel instead of four for ARGB_8888.
        // inSampleSize is not set, so the bitmap is decoded at full size.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, opt);
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(context.getResources()
                .openRawResource(resId), null, opt);
    }

    /**
     * Bounds pass followed by a full decode with the same options; nothing is changed between them
     * except inJustDecodeBounds, so the first pass only fills outWidth and outHeight and the
     * result is the full-size image.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqW, int reqH) {
        // 首先解码图像大小，不分配内存返回
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // 配置BitmapFactory.options, decode图像
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Rounds the raw estimate up to a power of two while it is at most 8, and to the next multiple
     * of 8 above that. Example: 1 stays 1, 3 becomes 4, 5 becomes 8, and 13 becomes (13+7)/8*8 =
     * 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateInSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int minSideLength, int maxNumOfPixels) {
        // outWidth and outHeight must already be filled, for example by a bounds-only decode;
        // holding them as doubles keeps the divisions below from truncating.
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest scale that keeps the pixel count within maxNumOfPixels, e.g.
        // 1000x800 with a 200000 limit gives ceil(sqrt(4)) = 2; upperBound is the largest scale
        // keeping both sides at least minSideLength, e.g. min(floor(1000/300), floor(800/300)) =
        // 2. A value of -1 disables either limit, with 128 as the upper default.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w
                * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w
                / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits off the answer is 1; with only the pixel limit set it is lowerBound;
        // otherwise it is upperBound, even when a pixel limit was also given.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 适配器
     */
    class GuidePagerAdapter extends PagerAdapter {
        /**
         * The same list object the activity holds, so onDestroy's loop reaches the very views this
         * adapter shows.
         */
        List<ImageView> pageViews;

        public GuidePagerAdapter(List<ImageView> pageViews) {
            this.pageViews = pageViews;
        }

        ViewPagerActivity getActivity() {
            return ViewPagerActivity.this;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // instantiateItem sets a freshly decoded bitmap each time, so a page destroyed here
            // and later brought back is reloaded rather than reusing its old image.
            CommonUtil.recycleImageView(pageViews.get(position));
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives 0 pages.
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Reuses the prebuilt view for this position and decodes guideImages[position]; the
            // position must be below both the list size and guideImages.length.
            ImageView imageView = pageViews.get(position);
            imageView.setImageBitmap(CommonUtil.readBitmap(ViewPagerActivity.this, guideImages[position]));

            imageView.setOnClickListener(new GuidePageClickListener(this, position));
            ((ViewPager) container).addView(imageView, 0);
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 引导界面完成
     */
    final void finishGuide() {
        // The guide flag is written before navigating, so later launches go from SplashHandler
        // straight to the main screen.
        ApiRequests.showDefaultLoadingDialog(this);
        PrefUtil.putBoolean(this, "guide_statue", false);
        ActivityNavigator.openActivity(this, MainActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases every page view, whether or not it is still attached, then dismisses the
        // loading dialog shown by finishGuide.
        for (int i = 0; i < pageViews.size(); i++) {
            CommonUtil.recycleImageView(pageViews.get(i));
        }
        ApiRequests.dismissLoadingDialog();
        System.gc();
        super.onDestroy();
    }

}
