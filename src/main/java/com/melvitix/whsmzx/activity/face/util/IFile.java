/*
 * Writes liveness-session files under a per-session folder on external storage: the best face
 * image and a result JSON listing image paths, plus an append-only timestamped log. Folders are
 * created on demand, and the write helper closes each stream even when writing fails.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.os.Environment;

import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 活体检测的文件：人脸图片、结果和日志，按会话号存放
 */
public class IFile {

	public IFile() {
	}

	/**
	 * 会话目录：外部存储/whsmzx/face/会话号
	 */
	public static File getSessionDir(String session) {
		return new File(new File(Environment.getExternalStorageDirectory(), "whsmzx/face"), session);
	}

	/**
	 * 保存检测器的最佳人脸图片，路径记入 jsonObject 的 imgs，再把 jsonObject 写入 result.json
	 */
	public boolean save(Detector detector, String session, JSONObject jsonObject) {
		// Returns false without writing anything when the detector has no valid frame.
		DetectionFrame frame = detector.getValidFrame();
		if (frame == null || jsonObject == null) {
			return false;
		}
		byte[] image = frame.getCroppedFaceImageData();
		File dir = getSessionDir(session);
		// Also fails when the folder is missing and cannot be created.
		if (image == null || (!dir.isDirectory() && !dir.mkdirs())) {
			return false;
		}
		File imageFile = new File(dir, "face.jpg");
		try {
			write(imageFile, image, false);
			// Reuses an existing imgs array so paths already in the caller's object are kept; the
			// object is changed in place.
			JSONArray imgs = jsonObject.optJSONArray("imgs");
			if (imgs == null) {
				imgs = new JSONArray();
				jsonObject.put("imgs", imgs);
			}
			// Each successful call appends the path again, so saving twice in one session lists
			// face.jpg twice.
			imgs.put(imageFile.getAbsolutePath());
			// result.json and face.jpg are overwritten, not appended, on each save.
			write(new File(dir, "result.json"), jsonObject.toString().getBytes("UTF-8"), false);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 在会话目录的 log.txt 末尾记一行
	 */
	public void saveLog(String session, String text) {
		File dir = getSessionDir(session);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
		OutputStreamWriter writer = null;
		try {
			// Opened in append mode, so lines from earlier calls in the same session are kept.
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "log.txt"), true), "UTF-8");
			writer.write(time + " " + text + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The stream is closed in finally, so an exception from write still releases the file.
	 */
	private static void write(File file, byte[] data, boolean append) throws IOException {
		FileOutputStream out = new FileOutputStream(file, append);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
