package com.example.fishjoycmomp.listview;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.example.fishjoycmomp.MyActivity;

import java.util.List;

public abstract class ListAdapter extends BaseAdapter {
	protected MyActivity activity;
	protected List datas;
	protected LayoutInflater inflater;

	public ListAdapter(MyActivity activity, List datas) {
		this.activity = activity;
		this.datas = datas;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
