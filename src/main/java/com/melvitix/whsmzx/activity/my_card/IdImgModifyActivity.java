/*
 * Collects three identity photos (front, back, and one held in hand) plus the transaction password
 * for the account passed in the "detail" extra. Tapping an image stores its slot in currentSide
 * and shows a picker popup. The gallery image or camera bitmap returned is shrunk and placed into
 * that slot by setPhoto. Next checks all three bitmaps and the password, then fetches the server
 * time through IdImgModifyPasswordCallback. submitCheck sends the encrypted password to
 * RelaAcctUpdCheck.do, and uploadIdentity sends the three photos as encoded JPEGs to
 * UploadIdentity.do. The activity owns the bitmaps and recycles them when they are replaced and in
 * onDestroy.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.Account;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.ImageUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.common.ImageEncoder;
import com.melvitix.whsmzx.widget.SelectPicPopupWindow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class IdImgModifyActivity extends BaseActivity implements View.OnClickListener {

	final String imageMimeType = "image/*";
	/**
	 * Request codes compared in onActivityResult: 0 is the gallery pick, 1 is the camera.
	 */
	final int pickImageRequest = 0;
	final int cameraRequest = 1;
	@SuppressWarnings("unused")
	private final int cameraResultCode = 1;
	private ImageView idPositiveView, idOtherSideView, holdIdView;
	private Bitmap positiveBitmap, otherSideBitmap, holdIdBitmap;
	SelectPicPopupWindow picPopupWindow;
	private PasswordEditText passwordEdit;
	Button nextButton;
	/**
	 * Slot for the next photo: 0 is the front, 1 the back, 2 the held photo. It is set before the
	 * popup opens and read by setPhoto when the result returns.
	 */
	private int currentSide = 0;
	Account account;
	/**
	 * One listener is shared by the popup for all three slots; only currentSide tells the slots
	 * apart.
	 */
	private View.OnClickListener pickListener = new PickImageClickListener(this);

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_id_img_modify);
		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.apply_change_account_title);
		initViews();
		loadAccount();
	}

	private void initViews() {
		idOtherSideView = (ImageView) findViewById(R.id.id_other_side_iv);
		holdIdView = (ImageView) findViewById(R.id.hold_id_positive_iv);
		idPositiveView = (ImageView) findViewById(R.id.id_positive_iv);
		passwordEdit = (PasswordEditText) findViewById(R.id.psw_edt);
		nextButton = (Button) findViewById(R.id.next_btn);
		idOtherSideView.setOnClickListener(this);
		holdIdView.setOnClickListener(this);
		idPositiveView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void loadAccount() {
		// getExtras() must be non-null. The parcel's account number is used by submitCheck as both
		// AcNo and Salt.
		account = getIntent().getExtras().getParcelable("detail");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			if (checkImages()) {
				ApiRequests.getServerTime(this, new IdImgModifyPasswordCallback(this));
			}
			break;
		case R.id.id_positive_iv:
			currentSide = 0;
			// The popup is created on the first tap and reused afterwards.
			if (picPopupWindow == null) {
				picPopupWindow = new SelectPicPopupWindow(this, pickListener);
			}
			picPopupWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.id_other_side_iv:
			currentSide = 1;
			if (picPopupWindow == null) {
				picPopupWindow = new SelectPicPopupWindow(this, pickListener);
			}
			picPopupWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.hold_id_positive_iv:
			currentSide = 2;
			if (picPopupWindow == null) {
				picPopupWindow = new SelectPicPopupWindow(this, pickListener);
			}
			picPopupWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}

	}

	/**
	 * Checks run in this order: front, back, held photo, then password. The first failure shows
	 * its toast, and the password is checked only when all three photos are present.
	 */
	private boolean checkImages() {
		boolean flag = false;
		if (positiveBitmap == null) {
			CommonUtil.showToast(this,
                    CommonUtil.getResString(this, R.string.positive_bitmap_null_error));
		} else if (otherSideBitmap == null) {
			CommonUtil.showToast(this,
                    CommonUtil.getResString(this, R.string.other_side_bitmap_null_error));
		} else if (holdIdBitmap == null) {
			CommonUtil.showToast(this,
					CommonUtil.getResString(this, R.string.hold_bitmap_null_error));
		} else if (InputValidator.checkPassword(this, passwordEdit)) {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == pickImageRequest && RESULT_OK == resultCode) {
			// The gallery image is decoded down to the screen width in pixels before being stored.
			String path = ImageUtil.getPathFromUri(this, data.getData());
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			setPhoto(compressImages(path, dm.widthPixels));
		} else if (requestCode == cameraRequest && 2 == resultCode) {

		} else if (requestCode == cameraRequest && RESULT_OK == resultCode) {
			String sdStatus = Environment.getExternalStorageState();
			// Without mounted external storage, the camera result is dropped after a toast and the
			// slot keeps its existing photo.
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				CommonUtil.showToast(this, "SD卡不能用");
				return;
			}
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			bitmap = compressBitmap(bitmap);
			setPhoto(bitmap);
		}
	}

	/**
	 * The first decode only fills outWidth and outHeight. Sampling applies only when the image is
	 * wider than pixelW: the target height keeps the aspect ratio, and the larger rounded-up ratio
	 * becomes inSampleSize. For example, a 4000x3000 image with pixelW 1080 gives pixelH about 810
	 * and both ratios ceil(3.7) = 4, so it decodes at about 1000x750 before compressBitmap.
	 */
	public Bitmap compressImages(String path, int pixelW) {
		Options ops = new Options();
		ops.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(path, ops);
		int outWidth = ops.outWidth;
		int outHeight = ops.outHeight;
		ops.inJustDecodeBounds = false;
		if (pixelW < outWidth) {
			int pixelH = (int) Math.ceil(pixelW / (outWidth / (float) outHeight));
			float multiple = (float) outWidth / pixelW;
			float multipleH2 = (float) outHeight / pixelH;
			int be1 = (int) Math.ceil(multiple);
			int be2 = (int) Math.ceil(multipleH2);
			if (be1 > 1 && be2 > 1) {
				if (be1 > be2)
					ops.inSampleSize = be1;
				else
					ops.inSampleSize = be2;
			}
		}
		bmp = BitmapFactory.decodeFile(path, ops);
		bmp = compressBitmap(bmp);
		return bmp;
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100, and re-encodes at 50 if the result is over 512
	 * KB. It then decodes the bytes, sampled to roughly 480 wide for landscape or 800 tall for
	 * portrait. Square images are never sampled. For example, 1000x750 gives be = (int)(1000/480)
	 * = 2, so about 500x375. The result uses RGB_565, two bytes per pixel.
	 */
	private Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length / 1024 > 512) {
			baos.reset();
			bitmap.compress(CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		int be = 1;
		Bitmap bitmap2 = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// Truncation gives 0 when the image is just under the limit, and inSampleSize needs at
		// least 1.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		// A new stream is needed because the bounds decode consumed the previous one.
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap2 = BitmapFactory.decodeStream(isBm, null, newOpts);
		return bitmap2;
	}

	/**
	 * Next is disabled before sending so that a second tap cannot start another check; nothing in
	 * this class turns it back on.
	 */
	@SuppressWarnings("deprecation")
	void submitCheck(String serverTime) {
		nextButton.setEnabled(false);
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("AcNo", account.getAccountNo());
			requestParams.put("Salt", account.getAccountNo());
			requestParams.put("TrsPassword",
					CommonUtil.encryptPassword(passwordEdit, serverTime));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The password is cleared right after it is encrypted, even when the put failed, so any
		// retry needs it typed again.
		passwordEdit.clear();
		new NetworkRequestTask(this, "RelaAcctUpdCheck.do",
				requestParams, new IdImgModifyNextCallback(this))
				.withDefaultLoading()
				.execute();
	}

	/**
	 * All three bitmaps must be non-null, which checkImages guarantees before the flow starts.
	 * Each photo is re-encoded at quality 100. If a put throws, the request still goes out with
	 * whatever fields were already added.
	 */
	@SuppressWarnings("deprecation")
	void uploadIdentity() {
		JSONObject requestParams = new JSONObject();
		ByteArrayOutputStream b1, b2, b3;
		try {
			b1 = new ByteArrayOutputStream();
			positiveBitmap.compress(CompressFormat.JPEG, 100, b1);
			b2 = new ByteArrayOutputStream();
			otherSideBitmap.compress(CompressFormat.JPEG, 100, b2);
			b3 = new ByteArrayOutputStream();
			holdIdBitmap.compress(CompressFormat.JPEG, 100, b3);
			requestParams.put("IdentityFront",
					ImageEncoder.encode(b1.toByteArray()));
			requestParams.put("IdentityBack",
					ImageEncoder.encode(b2.toByteArray()));
			requestParams.put("Photo",
					ImageEncoder.encode(b3.toByteArray()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "UploadIdentity.do",
				requestParams, new IdImgUploadCallback(this))
				.withDefaultLoading()
				.execute();
	}

	/**
	 * The previous bitmap in the slot is recycled before it is replaced. A currentSide outside 0
	 * to 2 stores nothing.
	 */
	private void setPhoto(Bitmap bitmap) {
		switch (currentSide) {
		case 0:
			if (positiveBitmap != null) {
				positiveBitmap.recycle();
				positiveBitmap = null;
			}
			positiveBitmap = bitmap;
			idPositiveView.setImageBitmap(positiveBitmap);
			break;
		case 1:
			if (otherSideBitmap != null) {
				otherSideBitmap.recycle();
				otherSideBitmap = null;
			}
			otherSideBitmap = bitmap;
			idOtherSideView.setImageBitmap(otherSideBitmap);
			break;
		case 2:
			if (holdIdBitmap != null) {
				holdIdBitmap.recycle();
				holdIdBitmap = null;
			}
			holdIdBitmap = bitmap;
			holdIdView.setImageBitmap(holdIdBitmap);
			break;

		default:
			break;
		}
	}

	/**
	 * Package-visible so callers in this package can free the photos. Nulling the fields makes
	 * checkImages fail until new photos are picked.
	 */
	final void recycleBitmaps() {
		if (positiveBitmap != null)
			positiveBitmap.recycle();
		if (otherSideBitmap != null)
			otherSideBitmap.recycle();
		if (holdIdBitmap != null)
			holdIdBitmap.recycle();

		holdIdBitmap = null;
		positiveBitmap = null;
		otherSideBitmap = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmaps();
		if (passwordEdit != null) {
			passwordEdit.onDestroy();
		}
	}
}
