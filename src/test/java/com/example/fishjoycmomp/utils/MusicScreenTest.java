package com.example.fishjoycmomp.utils;

import static com.example.fishjoycmomp.utils.MusicListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.fishjoycmomp.Constants;
import com.example.fishjoycmomp.listview.Model;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.cocos2dx.dygamefish.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.Hosts;

@RunWith(RobolectricTestRunner.class)
public class MusicScreenTest {
	@Test
	public void downloads() throws Exception {
		open();
		int[][] cs = { { R.id.buttonSheLingyin, Constants.VIBRATEDOWNLOAD }, { R.id.buttonDown, Constants.FULLSONGDOWNLOAD } };
		for (int i = 0; i < 2; i++) {
			click(i, cs[i][0]);
			Model m = row(i);
			File f = new File(Constants.TEST_LOACL_FILE_PATH, m.getSongName() + ".wav");
			Hosts.waitFor(() -> m.getCurrentProgress() == 100 && f.length() == 4044);
			assertTrue(((String) last(cs[i][1]).obj).endsWith("60010000000" + (i + 1) + ".wav"));
		}
	}

	@Test
	public void listen() throws Exception {
		open();
		click(1, R.id.buttonStart);
		Hosts.waitFor(() -> count(7) == 1);
		assertTrue(((String) last(7).obj).endsWith("600100000002.wav"));
		assertTrue(row(1).isPlayBtnClicked());
		assertFalse(row(0).isPlayBtnClicked());
	}

	@Test
	public void priceAndOrder() throws Exception {
		open();
		imsi("46001" + System.nanoTime());
		int[] price = { 30, 200, 500 };
		String[] coins = { "10", "60", "180" };
		for (int i = 0; i < 3; i++) {
			click(i, R.id.cailing2);
			Dialog d = ShadowDialog.getLatestDialog();
			Hosts.waitFor(() -> !d.isShowing());
			assertEquals(price[i], CallbackManager.getInstance().money, 0);
			click(i, R.id.cailing3);
			int n = i + 1;
			Hosts.waitFor(() -> count(104) == n);
			List l = (List) last(104).obj;
			assertEquals(coins[i], l.get(1));
			assertEquals(l.get(0), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void defaultRingBack() throws Exception {
		open();
		imsi("46002" + System.nanoTime());
		click(0, R.id.cailing1);
		Hosts.waitFor(() -> count(9999) == 1);
		assertEquals("box is empty", last(9999).obj);
		click(0, R.id.cailing3);
		Hosts.waitFor(() -> count(104) == 1);
		click(0, R.id.cailing1);
		Dialog d = ShadowDialog.getLatestDialog();
		Hosts.waitFor(() -> !d.isShowing());
		assertEquals(1, count(9999));
	}

	int bg() {
		return shadowOf(Constants.btn1.getBackground()).getCreatedFromResId();
	}

	@Test
	public void player() throws Exception {
		open("a.wav", "b.wav");
		Hosts.waitFor(() -> a.findViewById(R.id.player_bar).getVisibility() == View.VISIBLE);
		assertTrue(Constants.lock.block(5000));
		TextView name = a.findViewById(R.id.music_name);
		Constants.btn1.performClick();
		assertEquals(R.drawable.playerpause, bg());
		String first = name.getText().toString();
		Constants.btn1.performClick();
		assertEquals(R.drawable.playerstart, bg());
		GameMusicPlayer.nextMusic();
		assertEquals(Set.of("a.wav", "b.wav"), Set.of(first, name.getText().toString()));
		GameMusicPlayer.nextMusic();
		assertEquals(first, name.getText().toString());
		c.pause();
		assertEquals(R.drawable.playerstart, bg());
		c.resume();
		assertEquals(R.drawable.playerpause, bg());
		assertFalse(GameMusicPlayer.isMusicListRefresh());
		new File(Constants.TEST_LOACL_FILE_PATH, "c.wav").createNewFile();
		assertTrue(GameMusicPlayer.isMusicListRefresh());
	}
}
