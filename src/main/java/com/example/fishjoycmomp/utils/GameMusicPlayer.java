/*
 * Static player for music files found under Constants.TEST_LOACL_FILE_PATH. initMusics rebuilds
 * musicList by walking that folder recursively. playMusic pauses or resumes the single shared
 * MediaPlayer, or creates one for the track at index. nextMusic advances index cyclically and
 * replaces the player, and every player's completion listener calls nextMusic, so playback moves
 * through the whole list. musicName and Constants.btn1 must be set before playback, since these
 * methods write the track name and the play/pause image to them.
 */
package com.example.fishjoycmomp.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fishjoycmomp.Constants;

import java.io.File;
import java.util.ArrayList;

import org.cocos2dx.FishGame.CMGCMusicPlayer;
import org.cocos2dx.dygamefish.R;
import org.cocos2dx.lib.bk;

public class GameMusicPlayer {
	public static ArrayList<String> musicList = new ArrayList<String>();
	/**
	 * Position of the current track in musicList; only nextMusic changes it.
	 */
	private static int index = 0;
	private static MediaPlayer mp;
	public static RelativeLayout relativeLayout;
	public static TextView musicName;
	public static LayoutInflater inflater;

	public static synchronized void initMusics() {
		musicList.clear();
		refreshFileList(Constants.TEST_LOACL_FILE_PATH);
		for (int i = 0; i < musicList.size(); i++) {
			Constants.setText(musicList.get(i));
		}
	}

	/**
	 * Copies the old list, rescans, and returns true if the size or any path at the same position
	 * differs. For example, [a, b] becoming [b, a] counts as a change.
	 */
	public static synchronized boolean isMusicListRefresh() {
		ArrayList<String> mArrayList = new ArrayList<String>();
		for (int i = 0; i < musicList.size(); i++) {
			mArrayList.add(musicList.get(i));
		}
		initMusics();
		if (mArrayList.size() == musicList.size()) {
			for (int i = 0; i < mArrayList.size(); i++) {
				if (!(mArrayList.get(i).equals(musicList.get(i)))) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}

	}

	public static boolean mediaIsNotNull() {
		return mp != null;
	}

	public static void refreshFileList(String strPath) {
		File dir = new File(strPath);
		// listFiles returns null for a missing path or a non-directory, which ends that branch.
		// Files whose absolute path contains the fixed marker string are skipped.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				refreshFileList(files[i].getAbsolutePath());
			} else {
				String strFileName = files[i].getAbsolutePath();
				if (!strFileName.contains("\ufffd\ufffd\ufffd\ufffd")) {
					musicList.add(files[i].getAbsolutePath());
				}
			}

		}
	}

	/**
	 * Sends message 1 to CMGCMusicPlayer's handler. A new thread then rescans the list, waits 2 s
	 * and calls Constants.lock.open().
	 */
	public static void showMusicPlayer() {
		CMGCMusicPlayer.getHandler().sendEmptyMessage(1);
		new Thread() {
			public void run() {
				initMusics();
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Constants.setText(musicList.size() + "");
				Constants.lock.open();
			}
		}.start();
	}

	/**
	 * Does nothing when the list is empty. Otherwise it toggles an existing player, or creates and
	 * starts one for musicList[index].
	 */
	public static synchronized void playMusic() {
		if (musicList.size() > 0) {
			if (mp != null) {
				if (mp.isPlaying()) {
					Constants.btn1
							.setBackgroundResource(R.drawable.playerstart);
					mp.pause();
				} else {
					Constants.btn1
							.setBackgroundResource(R.drawable.playerpause);
					mp.start();
					// Reads the music stream volume and sets the same value again, with flags 0.
					bk.d().post(new Runnable() {
						public void run() {
							AudioManager am = (AudioManager) bk.a()
									.getSystemService(Context.AUDIO_SERVICE);
							int current = am
									.getStreamVolume(AudioManager.STREAM_MUSIC);
							am.setStreamVolume(AudioManager.STREAM_MUSIC,
									current, 0);
						}
					});
				}
			} else {
				mp = new MediaPlayer();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						nextMusic();
					}

				});
				try {
					mp.setDataSource(musicList.get(index));
					mp.prepare();
					mp.start();
					// Shows the path with the root prefix removed; for example, root /sdcard/m and
					// file /sdcard/m/a.mp3 give /a.mp3.
					musicName
							.setText(musicList.get(index)
									.substring(Constants.TEST_LOACL_FILE_PATH
											.length()));

					Constants.btn1
							.setBackgroundResource(R.drawable.playerpause);
					bk.d().post(new Runnable() {
						public void run() {
							AudioManager am = (AudioManager) bk.a()
									.getSystemService(Context.AUDIO_SERVICE);
							int current = am
									.getStreamVolume(AudioManager.STREAM_MUSIC);
							am.setStreamVolume(AudioManager.STREAM_MUSIC,
									current, 0);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Releases the failed player and clears mp, so the next call builds a new one.
					mp.release();
					mp = null;
				}
			}
		}
	}

	public static synchronized void nextMusic() {
		if (musicList.size() > 0) {
			// Increments first, then wraps: with 3 tracks, index 2 becomes 3 % 3 = 0, the first
			// track.
			index = ++index % musicList.size();
			// The old player is stopped and released before the new one is created, so at most one
			// player exists.
			if (mp != null) {
				mp.stop();
				mp.release();
				mp = null;
			}

			mp = new MediaPlayer();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each finished track triggers the next one, so the list keeps playing in a
					// loop.
					nextMusic();
				}

			});

			try {
				mp.setDataSource(musicList.get(index));
				mp.prepare();
				mp.start();
				musicName.setText(musicList.get(index)
						.substring(Constants.TEST_LOACL_FILE_PATH.length()));
				Constants.btn1.setBackgroundResource(R.drawable.playerpause);
				bk.d()
						.post(
								new Runnable() {
									@Override
									public void run() {
										AudioManager am = (AudioManager) bk
												.a().getSystemService(
														Context.AUDIO_SERVICE);
										int current = am
												.getStreamVolume(AudioManager.STREAM_MUSIC);
										am.setStreamVolume(
												AudioManager.STREAM_MUSIC,
												current, 0);
									}
								});

			} catch (Exception e) {
				e.printStackTrace();
				mp.release();
				mp = null;
			}
		}
	}

	/**
	 * Pauses only a player that is playing; reStart resumes only a paused one, so the two calls
	 * form a pair.
	 */
	public static void onPause() {
		if (mp != null && mp.isPlaying()) {
			Constants.btn1.setBackgroundResource(R.drawable.playerstart);
			mp.pause();
		}
	}

	public static void reStart() {
		if (mp != null && !mp.isPlaying()) {
			Constants.btn1.setBackgroundResource(R.drawable.playerpause);
			mp.start();
			bk.d().post(new Runnable() {
				@Override
				public void run() {
					AudioManager am = (AudioManager) bk.a().getSystemService(
							Context.AUDIO_SERVICE);
					int current = am
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					am.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
				}
			});
		}
	}
}
