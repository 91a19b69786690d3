package com.belbevo.jardyfifo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.cocos2dx.dygamefish.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import stubhost.Hosts;

@RunWith(RobolectricTestRunner.class)
public class GameZoneTest {
	LibInterface li = LibInterface.getInstance();
	Application app;

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		app = RuntimeEnvironment.getApplication();
		ShadowProcess.clearKilledProcesses();
	}

	Activity act(Intent i) {
		return Robolectric.buildActivity(MainActivity.class, i).setup().get();
	}

	boolean killed(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return a.isFinishing() && ShadowProcess.wasKilled(Process.myPid());
	}

	@Test
	public void buttonLaunchesLobby() throws Exception {
		ComponentName c = Hosts.installLobby(app);
		Activity a = act(null);
		a.findViewById(R.id.textView3).performClick();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(c, i.getComponent());
		assertEquals(app.getPackageName(), i.getStringExtra("GameName"));
		assertTrue(killed(a));
		File d = new File(app.getApplicationInfo().dataDir, "DyJar");
		assertArrayEquals(Files.readAllBytes(new File(Hosts.files, "dyjarlib.jar").toPath()),
				Files.readAllBytes(new File(d, "dyjarlib.jar").toPath()));
		assertTrue(FileManager.ReadUTF8File(d + "/fileinfo.txt").matches("dyjarlib.jar\t.+ GMT\t4"));
	}

	@Test
	public void defaultFlow() throws Exception {
		Activity a = act(null);
		assertEquals(1, li.startGameZoneIfNotRunning(a));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().startsWith("连接失败"));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(killed(a));
		Hosts.installLobby(app);
		assertEquals(0, li.startGameZoneIfNotRunning(act(new Intent().putExtra("FromGameZone", "1"))));
		int h = li.GamezoneExistCheckStart(LibInterface.SINGLE_INSTANCE_NAME);
		try {
			assertEquals(2, li.startGameZoneIfNotRunning(a = act(null)));
		} finally {
			li.GamezoneExistCheckStop(h);
		}
		assertEquals("com.belbevo.gamezone2", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(a.isFinishing());
	}

	@Test
	public void selectServer() throws Exception {
		Message[] m = new Message[1];
		SelectFileServer s = SelectFileServer.getInstance();
		s.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message x) {
				m[0] = Message.obtain(x);
			}
		});
		s.setTimeOut(3000);
		String jar = Hosts.host.base() + "files/dyjarlib.jar", url = SelectFileServer.URL_SERVER_LIST;
		assertTrue(s.start(app));
		assertEquals(jar, s.waitFor(5000));
		Hosts.waitFor(() -> m[0] != null);
		assertEquals(0, m[0].what);
		assertEquals(jar, m[0].getData().getString(SelectFileServer.MSG_SERVER));
		Files.writeString(new File(Hosts.files, "dead.json").toPath(),
				"{\"serverlist\":[{\"server\":\"http://127.0.0.1:1/\",\"timeout\":\"1000\"}]}");
		m[0] = null;
		SelectFileServer.URL_SERVER_LIST = Hosts.host.base() + "files/dead.json";
		try {
			s.start(app);
			s.waitFor(5000);
			Hosts.waitFor(() -> m[0] != null);
			assertEquals(-4, m[0].what);
		} finally {
			SelectFileServer.URL_SERVER_LIST = url;
			s.setHandler(null);
		}
	}

	@Test
	public void downloadCache() throws Exception {
		File src = new File(Hosts.files, "c.bin"), dir = Files.createTempDirectory("dl").toFile(),
				out = new File(dir, "c.bin");
		String url = Hosts.host.base() + "files/c.bin", info = dir + "/fileinfo.txt";
		Files.writeString(src.toPath(), "abc");
		assertEquals(3, li.DownloadHttpFile(url, dir.getPath(), "c.bin", true));
		FileManager.Write2UTF8File(FileManager.ReadUTF8File(info) + "\r\nz.bin\t1\t1", info);
		out.setLastModified(5000);
		assertEquals(1, li.DownloadHttpFile(url, dir.getPath(), "c.bin", true));
		assertEquals(5000, out.lastModified());
		String old = FileManager.ReadUTF8File(info);
		Files.writeString(src.toPath(), "xyz");
		src.setLastModified(src.lastModified() + 10000);
		assertEquals(3, li.DownloadHttpFile(url, dir.getPath(), "c.bin", true));
		assertEquals("xyz", Files.readString(out.toPath()));
		String now = FileManager.ReadUTF8File(info);
		assertTrue(now, now.matches("c.bin\t.+ GMT\t3\r\nz.bin\t1\t1") && !now.equals(old));
	}

	@Test
	public void getContent() throws Exception {
		Files.writeString(new File(Hosts.files, "t.txt").toPath(), "甲\n乙");
		assertEquals("甲\n乙\n", DownloadCommon.getContent(Hosts.host.base() + "files/t.txt"));
	}

	@Test
	public void utf8Files() throws Exception {
		File d = Files.createTempDirectory("fm").toFile(), s = new File(d, "a/b");
		s.mkdirs();
		String t = "第一行\r\n第二行\r\n三";
		assertEquals(0, FileManager.Write2UTF8File(t, d + "/u.txt"));
		assertEquals(t, FileManager.ReadUTF8File(d + "/u.txt"));
		assertEquals("", FileManager.ReadUTF8File(d + "/none"));
		assertEquals(-1, FileManager.Write2UTF8File(t, d + "/no/u.txt"));
		File x = new File(d, "a/x.tmp"), y = new File(s, "y.tmp"), z = new File(s, "z.txt");
		for (File f : new File[] { x, y, z })
			f.createNewFile();
		FileManager.DeleteFilesByType(d.getPath(), ".tmp");
		assertFalse(x.exists() || y.exists());
		assertTrue(z.exists() && new File(d, "u.txt").exists());
	}

	@Test
	public void marker() {
		String n = "gzm" + ProcessHandle.current().pid();
		int h = li.GamezoneExistCheckStart(n);
		assertTrue(h >= 0);
		assertEquals(1, new CallBackMethod().GamezoneCheckIsExist(n));
		assertEquals(1, new MainActivity().GamezoneCheckIsExist(n));
		assertEquals(-1, li.GamezoneExistCheckStart(n));
		li.GamezoneExistCheckStop(h);
		assertEquals(0, li.GamezoneCheckIsExist(n));
	}

	@Test
	public void fifo() throws Exception {
		String n = "gzf" + System.nanoTime();
		assertEquals(-1, li.InterfaceFifoClnStart(n));
		java.lang.Process p = new ProcessBuilder("socat", "ABSTRACT-LISTEN:" + n + ",fork", "EXEC:cat").start();
		int[] id = { -1 };
		try {
			for (int i = 0; i < 250 && (id[0] = li.InterfaceFifoClnStart(n)) < 0; i++)
				Thread.sleep(20);
			assertEquals(3, li.InterfaceFifoWrite(id[0], "hi"));
			assertEquals(1, li.InterfaceFifoWaitMsg(id[0], 5000));
			assertEquals("hi", li.InterfaceFifoRead(id[0]));
			CompletableFuture.runAsync(() -> li.InterfaceFifoTriggerWait(id[0]),
					CompletableFuture.delayedExecutor(200, TimeUnit.MILLISECONDS));
			long t = System.currentTimeMillis();
			assertEquals(0, li.InterfaceFifoWaitMsg(id[0], 20000));
			assertTrue(System.currentTimeMillis() - t < 5000);
			assertEquals(1, li.InterfaceFifoStatus(id[0]));
		} finally {
			p.descendants().forEach(ProcessHandle::destroy);
			p.destroy();
		}
		Hosts.waitFor(() -> li.InterfaceFifoStatus(id[0]) == 0);
		assertEquals(-1, li.InterfaceFifoWrite(id[0], "x"));
		li.InterfaceFifoStop(id[0]);
		assertEquals(-1, li.InterfaceFifoWaitMsg(id[0], 10));
	}

	@Test
	public void overlay() throws Exception {
		String jar = new File(Hosts.files, "dyjarlib.jar").getPath();
		Activity m = li.myact = act(null);
		Robolectric.buildActivity(DyOverlay.class,
				new Intent().putExtra("jarPath", jar).putExtra("SettingString", "s")).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(killed(m));
		for (Intent i : new Intent[] { new Intent().putExtra("SettingString", "s"),
				new Intent().putExtra("jarPath", "").putExtra("SettingString", "s"),
				new Intent().putExtra("jarPath", jar).putExtra("SettingString", "") }) {
			m = li.myact = act(null);
			ShadowProcess.clearKilledProcesses();
			Robolectric.buildActivity(DyOverlay.class, i).setup();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing() && shadowOf(d).getTitle().toString().startsWith("连接失败"));
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(killed(m));
		}
	}
}
