/*
 * Starts playback on the IMediaPlayer's shared mMediaPlayer as soon as that player reports it is
 * prepared.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final IMediaPlayer player;

	PlayerPreparedListener(IMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		player.mMediaPlayer.start();
	}
}
