/*
 * Plays the action prompt sounds from raw resources through one MediaPlayer: doPlay resets the
 * player, loads a sound and starts it once preparation finishes asynchronously, and
 * setOnCompletionListener queues the prompt for a given action after the current sound. After
 * close the player is null and every method does nothing.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.melvitix.whsmzx.R;
import com.megvii.livenessdetection.Detector;

import java.io.IOException;

/**
 * 活体检测的语音提示
 */
public class IMediaPlayer {

	MediaPlayer mMediaPlayer;
	private final Context mContext;

	public IMediaPlayer(Context context) {
		this.mContext = context;
		mMediaPlayer = new MediaPlayer();
	}

	/**
	 * 播放 res/raw 中的声音，准备好后开始（PlayerPreparedListener）
	 */
	public void doPlay(int rawId) {
		// Resource id 0 is what getSoundRes returns for an unknown action, so it is treated as no
		// sound.
		if (mMediaPlayer == null || rawId == 0) {
			return;
		}
		// Reset first, because setDataSource is only accepted on a player in the idle state.
		mMediaPlayer.reset();
		AssetFileDescriptor fd = null;
		try {
			fd = mContext.getResources().openRawResourceFd(rawId);
			mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// Playback starts in the listener, not here, because prepareAsync returns before the
			// player is ready.
			mMediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the descriptor after setDataSource has been called is allowed; the player
			// keeps its own reference.
			if (fd != null) {
				try {
					fd.close();
				} catch (IOException | RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 动作对应的提示音
	 */
	public int getSoundRes(Detector.DetectionType detectionType) {
		switch (detectionType) {
		case BLINK:
			return R.raw.face_blink;
		case MOUTH:
			return R.raw.face_mouth;
		case POS_PITCH:
			return R.raw.face_nod;
		case POS_YAW:
			return R.raw.face_shake;
		default:
			// An unlisted action maps to 0, which doPlay skips.
			return 0;
		}
	}

	/**
	 * 当前声音播完后播放该动作的提示音
	 */
	public void setOnCompletionListener(Detector.DetectionType type) {
		if (mMediaPlayer != null) {
			// Replaces any earlier completion listener, so only the last action set is queued.
			mMediaPlayer.setOnCompletionListener(new SoundCompletionListener(this, type));
		}
	}

	public void reset() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
	}

	public void close() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			// Releasing frees the native player; nulling the field makes later calls no-ops.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
