/*
 * Orders camera preview sizes by how far their pixel area lies from the target width times height,
 * nearest first.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.hardware.Camera;

import java.util.Comparator;

class PreviewSizeComparator implements Comparator {
	final ICamera camera;
	private final int width;
	private final int height;

	PreviewSizeComparator(ICamera camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareSizes((Camera.Size) o1, (Camera.Size) o2);
	}

	/**
	 * With a 640x480 target (307200), 800x600 scores 172800 and 640x360 scores 76800, so 640x360
	 * comes first.
	 */
	public int compareSizes(Camera.Size a, Camera.Size b) {
		int offsetA = Math.abs(a.width * a.height - width * height);
		int offsetB = Math.abs(b.width * b.height - width * height);
		return offsetA - offsetB;
	}
}
