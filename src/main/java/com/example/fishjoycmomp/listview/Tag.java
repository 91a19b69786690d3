package com.example.fishjoycmomp.listview;

public class Tag {
	public int position;

	public Tag(int position) {
		this.position = position;
	}
}
