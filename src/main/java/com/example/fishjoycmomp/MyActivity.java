/*
 * Base activity for list rows: a caller tags a row view with a Tag under R.string.tag_tag_bean,
 * then passes the view to setAdapterClick or setAdapterViewChange, which check the tag and attach
 * one shared listener. That listener reads the tag's position when the event fires and forwards it
 * to onAdapterViewClick or onAdapterViewChange, whose bodies are empty here.
 */
package com.example.fishjoycmomp;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.example.fishjoycmomp.listview.Tag;

import org.cocos2dx.dygamefish.R;

public class MyActivity extends Activity {

	public void onAdapterViewClick(View v, int position) {

	}

	public void onAdapterViewChange(View buttonView,
			int position, boolean isChecked) {

	}

	/**
	 * The tag must be set before this call; a view without a Tag under R.string.tag_tag_bean gets
	 * no listener and throws instead.
	 */
	public void setAdapterClick(View v) {
		try {
			Object tag = v.getTag(R.string.tag_tag_bean);
			if (tag == null || !(tag instanceof Tag)) {
				throw new Exception("tag is null or type is null");
			}
			v.setOnClickListener(onClickAdapterView);
		} catch (Exception e) {
			// rethrow throws the original exception object unchanged, so the caller sees it
			// without a wrapper and without a throws clause.
			throw MyActivity.<RuntimeException>rethrow(e);
		}

	}
	/**
	 * The view must also be a CompoundButton, because only that type accepts a checked-change
	 * listener.
	 */
	public void setAdapterViewChange(View v) {
		try {
			Object tag = v.getTag(R.string.tag_tag_bean);
			if (tag == null || !(tag instanceof Tag)
					|| !( v instanceof CompoundButton)) {
				throw new Exception("tag is null or type is null");
			}
			((CompoundButton)v).setOnCheckedChangeListener(onCheckedChangeListener);
		} catch (Exception e) {
			throw MyActivity.<RuntimeException>rethrow(e);
		}
	}

	// Throws the given exception unchanged, even when it is checked
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private View.OnClickListener onClickAdapterView = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is read when the click happens, so a reused view reports the position it was
			// last tagged with.
			Object tag = v.getTag(R.string.tag_tag_bean);
			if (tag != null) {
				Tag mTag = (Tag) tag;
				MyActivity.this.onAdapterViewClick(v, mTag.position);
			}

		}
	};
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Object tag = buttonView.getTag(R.string.tag_tag_bean);
			if (tag != null) {
				Tag mTag = (Tag) tag;
				MyActivity.this.onAdapterViewChange(buttonView, mTag.position,isChecked);
				// Sets the button to the state it has just changed to, after the callback has run.
				buttonView.setChecked(isChecked);
			}
		}
	};
}
