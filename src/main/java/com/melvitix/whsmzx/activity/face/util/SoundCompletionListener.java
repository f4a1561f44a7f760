/*
 * Chains one sound after another. When the current clip ends, it plays the sound the player maps
 * to the stored detection type and then removes the completion listener.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.media.MediaPlayer;

import com.megvii.livenessdetection.Detector;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final IMediaPlayer player;
	private final Detector.DetectionType type;

	SoundCompletionListener(IMediaPlayer player, Detector.DetectionType type) {
		this.player = player;
		this.type = type;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		int resid = player.getSoundRes(type);
		player.doPlay(resid);
		player.mMediaPlayer.setOnCompletionListener(null);
	}
}
