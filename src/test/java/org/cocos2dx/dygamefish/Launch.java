package org.cocos2dx.dygamefish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.jardyfifo.DyOverlay;
import com.belbevo.jardyfifo.MainActivity;
import com.example.fishjoycmomp.Constants;

import java.io.FileOutputStream;

import org.cocos2dx.FishGame.CMGCMusicPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubhost.Hosts;

/**
 * The start: plays the host's part for one screen (-Dscreen=gamezone|overlay|demo|music), prints what it
 * shows and writes target/<screen>.png. Not a test; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		String screen = System.getProperty("screen", "gamezone");
		Hosts.start();
		Context app = RuntimeEnvironment.getApplication();
		Activity shown;
		if (screen.equals("gamezone")) {
			if (System.getProperty("lobby") != null)
				Hosts.installLobby(app);
			shown = Robolectric.setupActivity(MainActivity.class);
			shown.findViewById(R.id.textView3).performClick();
			Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
			if (started != null)
				System.out.println("started: " + started.getComponent() + " " + started.getExtras());
		} else if (screen.equals("overlay")) {
			com.belbevo.jardyfifo.LibInterface.getInstance().myact = Robolectric.setupActivity(MainActivity.class);
			Intent intent = new Intent(app, DyOverlay.class).putExtra("jarPath", System.getProperty("jarPath", ""))
					.putExtra("SettingString", System.getProperty("setting", "lobby"));
			shown = Robolectric.buildActivity(DyOverlay.class, intent).setup().get();
		} else if (screen.equals("demo")) {
			shown = Robolectric.setupActivity(com.example.cmomp.MainActivity.class);
		} else {
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
			shown = Robolectric.setupActivity(CMGCMusicPlayer.class);
			Hosts.waitFor(() -> !Constants.musicArrayList.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
		}
		Hosts.waitFor(() -> true);
		View root = shown.getWindow().getDecorView();
		print(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView());
			root = dialog.getWindow().getDecorView();
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + screen + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/" + screen + ".png");
	}

	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
