/*
 * Builds each list row from the Model at that position. A recycled view is reused and only
 * inflated when there is none, then reset and refilled. Flags on the model choose which buttons,
 * panels and images show, and the model's progress fills the download bar. Every clickable child
 * and the row layout get a new Tag with the position and are passed to the activity's
 * setAdapterClick, so clicks return to MyActivity with that row's position.
 */
package com.example.fishjoycmomp.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fishjoycmomp.MyActivity;

import java.util.List;

import org.cocos2dx.dygamefish.R;

public class TestAdapter extends ListAdapter {

	public TestAdapter(MyActivity activity, List dataList) {
		super(activity, dataList);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// The cast expects every element of the inherited data list to be a Model; any other type
		// throws ClassCastException.
		final Model model = (Model) datas.get(position);
		if (view == null) {
			// Inflated with a null parent, and only when the list passes no view to reuse.
			view = inflater.inflate(R.layout.list_adapter, null);
		}
		RelativeLayout relative = (RelativeLayout) view
				.findViewById(R.id.relative);
		TextView songName = (TextView) view.findViewById(R.id.song_name);
		TextView singerName = (TextView) view.findViewById(R.id.sinner_name);
		songName.setText(model.getSongName());
		singerName.setText(model.getSingerName());
		Button buttonPlay = (Button) view.findViewById(R.id.buttonStart);
		ImageButton buttonNext = (ImageButton) view
				.findViewById(R.id.buttonDown);
		ImageButton buttonLast = (ImageButton) view
				.findViewById(R.id.buttonSheLingyin);
		ImageButton buttonDownloadCancel = (ImageButton) view
				.findViewById(R.id.downloadcancel);
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.progressBar1);
		progressBar.setMax(100);
		TextView downLoadText = (TextView) view.findViewById(R.id.downloadtext);
		TextView progressText = (TextView) view
				.findViewById(R.id.progresstext);
		// a recycled row starts as a new one, then takes its model's progress
		progressBar.setProgress(0);
		progressText.setText("");
		downLoadText.setText("");

		Button cailing_sheding = (Button) view.findViewById(R.id.cailing1);
		Button cailing_jiating = (Button) view.findViewById(R.id.cailing2);
		Button cailing_geren = (Button) view.findViewById(R.id.cailing3);

		// A visible play button pairs with the buttondown and buttonlingyin images; otherwise the
		// same two buttons take the next and last images.
		if (model.isPlayBtnVisible()) {
			view.findViewById(R.id.buttonStart).setVisibility(View.VISIBLE);
			buttonNext.setBackgroundResource(R.drawable.buttondown);
			buttonLast.setBackgroundResource(R.drawable.buttonlingyin);
		} else {
			view.findViewById(R.id.buttonStart).setVisibility(View.GONE);
			buttonNext.setBackgroundResource(R.drawable.buttonnext);
			buttonLast.setBackgroundResource(R.drawable.buttonlast);
		}
		if (model.isShow()) {
			view.findViewById(R.id.extend).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.extend).setVisibility(View.GONE);
		}
		if (model.isPlayBtnClicked()) {
			buttonPlay.setBackgroundResource(R.drawable.startpress);
		} else {
			buttonPlay.setBackgroundResource(R.drawable.buttonplay);
		}
		// The cancel button and progress layout replace the down and ring buttons, so only one of
		// the two pairs is visible at a time.
		if (model.isShowProgress()) {
			view.findViewById(R.id.downloadcancel).setVisibility(View.VISIBLE);
			view.findViewById(R.id.downloadlayout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.buttonDown).setVisibility(View.GONE);
			view.findViewById(R.id.buttonSheLingyin).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.downloadcancel).setVisibility(View.GONE);
			view.findViewById(R.id.downloadlayout).setVisibility(View.GONE);
			view.findViewById(R.id.buttonDown).setVisibility(View.VISIBLE);
			view.findViewById(R.id.buttonSheLingyin).setVisibility(View.VISIBLE);
		}

		// Fresh tags with the current position are needed because a reused view still carries the
		// old row's tag. If setAdapterClick throws, the catch only prints the trace, so the
		// buttons after the failing one get no listener, but the row is still returned.
		try {
			buttonPlay.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(buttonPlay);
			buttonNext.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(buttonNext);
			buttonLast.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(buttonLast);
			buttonDownloadCancel.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(buttonDownloadCancel);
			
			
			cailing_sheding.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(cailing_sheding);
			cailing_jiating.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(cailing_jiating);
			cailing_geren.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(cailing_geren);
			

			relative.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(relative);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The bar was reset to 0 above, so the increment equals the model's progress. For example,
		// progress 40 gives an increment of 40, a bar at 40 and the text "40%". Values above 100
		// are clamped by the bar's max.
		if (model.getCurrentProgress() > 0) {
			if (progressBar.getProgress() < 100) {
				int currentProgress = model.getCurrentProgress()
						- progressBar.getProgress();
				progressBar.incrementProgressBy(currentProgress);
				progressText.setText(progressBar.getProgress() + "%");
			}
		}
		// downLoadText was cleared above, so this test passes for every row. When the bar reaches
		// 100, the percentage and a fixed completion label are shown.
		if (!downLoadText.getText().equals("\ufffd\ufffd\ufffd")) {
			if (progressBar.getProgress() >= 100) {
				progressText.setText(progressBar.getProgress() + "%");
				downLoadText.setText("\ufffd\ufffd\ufffd");
			}
		}

		return view;
	}
}
