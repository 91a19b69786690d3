package stubhost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.example.fishjoycmomp.Constants;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowPackageManager;

/** Plays the host's part for the tests and the start: the stand-in servers, and the settings that point the code at them. */
public class Hosts {
	public static StubHost host;
	public static File files;

	/** Starts the stand-ins once, and points the code at them, with a fresh TEST_LOACL_FILE_PATH. */
	public static void start() throws Exception {
		if (host == null) {
			files = Files.createTempDirectory("filehost").toFile();
			host = new StubHost(new File("stubs/music-catalog.tsv"), files);
			String jar = host.base() + "files/dyjarlib.jar";
			Files.writeString(new File(files, "server_gamejar_list.json").toPath(),
					"{\"serverlist\":[{\"server\":\"" + jar + "\",\"timeout\":\"1000\"}]}");
			Files.write(new File(files, "dyjarlib.jar").toPath(), new byte[] { 'P', 'K', 5, 6 });
			set(Class.forName("com.belbevo.jardyfifo.LibInterface"), "JAR_QUERY_URL", jar);
			set(Class.forName("com.belbevo.jardyfifo.SelectFileServer"), "URL_SERVER_LIST",
					host.base() + "files/server_gamejar_list.json");
			String old = Constants.http;
			for (Field f : Constants.class.getFields())
				if (f.get(null) instanceof String url && url.startsWith(old))
					f.set(null, host.base() + "m/" + url.substring(old.length()));
		}
		Constants.TEST_LOACL_FILE_PATH = Files.createTempDirectory("music").toString() + "/";
	}

	/** Installs the lobby app with its launcher activity, as the device would have it. */
	public static ComponentName installLobby(Context app) {
		PackageInfo lobby = new PackageInfo();
		lobby.packageName = "com.belbevo.gamezone2";
		lobby.versionName = "1.0";
		lobby.applicationInfo = new ApplicationInfo();
		lobby.applicationInfo.packageName = lobby.packageName;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(lobby);
		ComponentName main = new ComponentName(lobby.packageName, lobby.packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		return main;
	}

	static void set(Class<?> c, String name, String value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper until done holds, for ten seconds at the most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
