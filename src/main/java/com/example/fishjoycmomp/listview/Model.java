package com.example.fishjoycmomp.listview;

public class Model {
	private String songName;
	private String sinnerName;
	private boolean show;
	private boolean playBtnClecked;
	private boolean showProgress;
	private int currentProgress;

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSinnerName() {
		return sinnerName;
	}

	public void setSinnerName(String sinnerName) {
		this.sinnerName = sinnerName;
	}

	public boolean isPlayBtnVisable() {
		return true;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isPlayBtnClecked() {
		return playBtnClecked;
	}

	public void setPlayBtnClecked(boolean playBtnClecked) {
		this.playBtnClecked = playBtnClecked;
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
