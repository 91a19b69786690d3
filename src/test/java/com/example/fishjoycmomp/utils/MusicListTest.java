package com.example.fishjoycmomp.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;
import com.example.fishjoycmomp.MyActivity;
import com.example.fishjoycmomp.listview.Model;
import com.example.fishjoycmomp.listview.TestAdapter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.cocos2dx.FishGame.CMGCMusicPlayer;
import org.cocos2dx.dygamefish.R;
import org.cocos2dx.lib.ax;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubhost.Hosts;

@RunWith(RobolectricTestRunner.class)
public class MusicListTest {
	static final List<Message> got = new ArrayList<>();
	static ActivityController<CMGCMusicPlayer> c;
	static CMGCMusicPlayer a;
	static ListView list;

	// opens the screen over fresh files, records what reaches the main handler, waits for the first chart's rows
	static GetMusicListInfo open(String... files) throws Exception {
		Hosts.start();
		for (String f : files)
			Files.write(Paths.get(Constants.TEST_LOACL_FILE_PATH + f), new byte[9]);
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(99999, 0));
		GetMusicListInfo li = GetMusicListInfo.getInstance();
		li.onePageItems = 20;
		li.currentPage = 1;
		li.maxPage = 9999;
		li.currentListName = "";
		Constants.isSearchList = false;
		Constants.chartArrayList.clear();
		Constants.lock.close();
		c = Robolectric.buildActivity(CMGCMusicPlayer.class).setup();
		a = c.get();
		list = a.findViewById(R.id.music_list);
		got.clear();
		Constants.mainHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				got.add(Message.obtain(m));
				CMGCMusicPlayer.getHandler().handleMessage(m);
			}
		};
		Hosts.waitFor(() -> list.getAdapter().getCount() == 9);
		return li;
	}

	static int count(int w) {
		int n = 0;
		for (Message m : got)
			n += m.what == w ? 1 : 0;
		return n;
	}

	static Message last(int w) {
		Message r = null;
		for (Message m : got)
			r = m.what == w ? m : r;
		return r;
	}

	static String ids() {
		String s = "";
		for (Object m : Constants.musicArrayList)
			s += ((String) ((Map) m).get("musicId")).substring(10);
		return s;
	}

	// the list's worker threads end once their answer is in
	static void workersEnd() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(GetMusicListInfo.class.getName() + "$")) {
				t.join(5000);
				assertFalse(t.getClass().getName(), t.isAlive());
			}
	}

	static Model row(int pos) {
		return (Model) list.getAdapter().getItem(pos);
	}

	static void click(int pos, int id) {
		list.getAdapter().getView(pos, null, list).findViewById(id).performClick();
	}

	static void imsi(String s) {
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(s);
	}

	@Test
	public void chartsAndSongs() throws Exception {
		GetMusicListInfo li = open();
		Hosts.waitFor(() -> Constants.chartArrayList.size() == 3);
		got.clear();
		li.getMusicChartList();
		Hosts.waitFor(() -> Constants.chartArrayList.size() == 3 && count(2) == 1 && count(8) > 0);
		String codes = "";
		for (Object m : li.getAllCharList())
			codes += ((Map) m).get("chartCode");
		assertEquals("hot01new02old03", codes);
		assertEquals(9, li.getMusicList().size());
		assertEquals("010203040506070809", ids());
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("Feng Zhong Qi Yuan", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.song_name)).getText().toString());
		workersEnd();
	}

	@Test
	public void pages() throws Exception {
		GetMusicListInfo li = open();
		li.onePageItems = 5;
		li.setCurrentListName("hot01");
		li.getMusicChartParticularList();
		Hosts.waitFor(() -> count(2) == 1);
		assertEquals(2, li.getMaxPage());
		li.setCurrentPage(2);
		li.getMusicChartParticularList();
		Hosts.waitFor(() -> count(2) == 2);
		assertEquals("06070809", ids());
		assertEquals(4, list.getAdapter().getCount());
		li.setCurrentPage(3);
		assertEquals(2, li.getCurrentPage());
		li.setMaxPage(1);
		Object d = ShadowDialog.getLatestDialog();
		li.getMusicChartParticularList();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(d, ShadowDialog.getLatestDialog());
		assertEquals(2, count(2));
		assertEquals("06070809", ids());
	}

	@Test
	public void search() throws Exception {
		open().searchMusic("feng");
		Hosts.waitFor(() -> count(4) == 1);
		assertTrue(Constants.isSearchList);
		assertEquals("01030411", ids());
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++)
			assertTrue((row(i).getSongName() + row(i).getSingerName()).contains("Feng"));
		workersEnd();
	}

	@Test
	public void serverErrors() throws Exception {
		open();
		assertFalse(Constants.checkException(null));
		assertFalse(Constants.checkException("{\"resCode\":\"\",\"resMsg\":\"x\"}"));
		assertTrue(Constants.checkException("{\"resCode\":\"000000\"}"));
		assertFalse(Constants.checkException("{"));
		Hosts.waitFor(() -> count(999) == 2 && count(9999) == 1);
		assertEquals("x", last(9999).obj);
		assertTrue(ShadowToast.showedToast("x"));
	}

	public static class Rec extends MyActivity {
		String clicks = "";

		@Override
		public void onAdapterViewClick(View v, int p) {
			clicks += v.getId() + ":" + p + " ";
		}
	}

	@Test
	public void rowButtons() {
		Rec r = Robolectric.buildActivity(Rec.class).setup().get();
		Model m = new Model();
		TestAdapter ad = new TestAdapter(r, Arrays.asList(new Model(), m));
		m.setShow(true);
		m.setCurrentProgress(40);
		m.setShowProgress(true);
		View v = ad.getView(1, null, null);
		String want = "";
		for (int id : new int[] { R.id.buttonStart, R.id.buttonDown, R.id.buttonSheLingyin, R.id.downloadcancel,
				R.id.cailing1, R.id.cailing2, R.id.cailing3, R.id.relative }) {
			v.findViewById(id).performClick();
			want += id + ":1 ";
		}
		assertEquals(want, r.clicks);
		assertEquals(View.VISIBLE, v.findViewById(R.id.extend).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.downloadlayout).getVisibility());
		assertEquals("40%", ((TextView) v.findViewById(R.id.progresstext)).getText().toString());
		m.setShow(false);
		assertEquals(View.GONE, ad.getView(1, v, null).findViewById(R.id.extend).getVisibility());
		ad.getView(0, v, null);
		assertEquals(0, ((ProgressBar) v.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("", ((TextView) v.findViewById(R.id.progresstext)).getText().toString());
	}

	@Test
	public void moreGames() throws Exception {
		open();
		ax.a().show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("More games", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void httpPost() throws Exception {
		Hosts.start();
		Context x = RuntimeEnvironment.getApplication();
		String b = Hosts.host.base();
		assertTrue(HttpPostCore.httpUrlConnection(x, b + "m/musicCategory/", new byte[1], null).contains("\"hot01\""));
		assertEquals("", HttpPostCore.httpUrlConnection(x, b + "songs/none.wav", new byte[1], null));
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", e -> {
			byte[] h = e.getRequestHeaders().getFirst("Authorization").getBytes();
			e.sendResponseHeaders(200, h.length);
			e.getResponseBody().write(h);
			e.close();
		});
		echo.start();
		shadowOf(x.getPackageManager()).getInternalMutablePackageInfo(x.getPackageName()).signatures = new Signature[] { new Signature("0a0b") };
		String auth = HttpPostCore.httpUrlConnection(x, "http://127.0.0.1:" + echo.getAddress().getPort() + "/", new byte[1], null);
		echo.stop(0);
		assertTrue(auth, auth.contains(",appID=\"" + GetAppInfoInterface.getAppid(x) + "\","));
		assertTrue(auth, auth.contains("=\"" + GetAppInfoInterface.getSign(x) + "\","));
	}
}
