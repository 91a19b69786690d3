package com.example.fishjoycmomp.listview;

public class Model {
	private String songName;
	private String singerName;
	private boolean show;
	private boolean playBtnClicked;
	private boolean showProgress;
	private int currentProgress;

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public boolean isPlayBtnVisible() {
		return true;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isPlayBtnClicked() {
		return playBtnClicked;
	}

	public void setPlayBtnClicked(boolean playBtnClicked) {
		this.playBtnClicked = playBtnClicked;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public int getCurrentProgress() {
		return currentProgress;
	}

	public void setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
	}
}
