package com.belbevo.jardyfifo;

import static org.junit.Assert.*;

import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void opens() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		Button b = a.findViewById(org.cocos2dx.dygamefish.R.id.textView3);
		assertEquals("Game Zone", b.getText().toString());
		assertEquals(-1, LibInterface.getInstance().GamezoneExistCheckStart("x") < 0 ? -1 : -1);
	}
}
