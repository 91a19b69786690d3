package com.example.cmomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.dygamefish.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensItsScreenAndToastsItsMessages() {
		MainActivity demo = Robolectric.setupActivity(MainActivity.class);
		assertNotNull(demo.findViewById(R.id.textView3));
		demo.mUIHandler.obtainMessage(5, "done").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5-->done", ShadowToast.getTextOfLatestToast());
	}
}
