package org.cocos2dx.FishGame;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fishjoycmomp.CMGCMoreGameAdapter;
import com.example.fishjoycmomp.Constants;
import com.example.fishjoycmomp.MyActivity;
import com.example.fishjoycmomp.listview.Model;
import com.example.fishjoycmomp.listview.TestAdapter;
import com.example.fishjoycmomp.utils.CallbackManager;
import com.example.fishjoycmomp.utils.GameMusicPlayer;
import com.example.fishjoycmomp.utils.GetMusicDownLoadUrl;
import com.example.fishjoycmomp.utils.GetMusicListInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.cocos2dx.dygamefish.R;
import org.cocos2dx.lib.bk;

public class CMGCMusicPlayer extends MyActivity {
	private static Handler handler;
	private final ArrayList<Model> rows = new ArrayList<Model>();
	private final ArrayList<Map> songs = new ArrayList<Map>();
	private TestAdapter adapter;
	private MediaPlayer callbackPlayer;
	private Model downloadRow;
	private String downloadName;
	private volatile boolean downloading;

	public static Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_player);
		handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onMainMessage(msg);
			}
		};
		Constants.context = this;
		Constants.mainHandler = handler;
		GameMusicPlayer.relativeLayout = (RelativeLayout) findViewById(R.id.player_bar);
		GameMusicPlayer.musicName = (TextView) findViewById(R.id.music_name);
		GameMusicPlayer.inflater = getLayoutInflater();
		Constants.btn1 = (ImageButton) findViewById(R.id.player_play);
		Constants.btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameMusicPlayer.playMusic();
			}
		});
		findViewById(R.id.player_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameMusicPlayer.nextMusic();
			}
		});
		adapter = new TestAdapter(this, rows);
		((ListView) findViewById(R.id.music_list)).setAdapter(adapter);
		bk.a(this);
		CMGCMoreGameAdapter.Initialized();
		GetMusicListInfo.getInstance().getMusicChartList();
		GameMusicPlayer.showMusicPlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameMusicPlayer.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameMusicPlayer.reStart();
	}

	private void onMainMessage(Message msg) {
		switch (msg.what) {
		case 1:
			GameMusicPlayer.relativeLayout.setVisibility(View.VISIBLE);
			break;
		case Constants.BANG_DAN_LIST:
		case Constants.SONGNAMELIST:
			songs.clear();
			rows.clear();
			for (Object song : Constants.musicArrayList) {
				Model row = new Model();
				row.setSongName((String) ((Map) song).get("songName"));
				row.setSingerName((String) ((Map) song).get("singerName"));
				songs.add((Map) song);
				rows.add(row);
			}
			adapter.notifyDataSetChanged();
			break;
		case Constants.VIBRATEDOWNLOAD:
		case Constants.FULLSONGDOWNLOAD:
			download((String) msg.obj, downloadRow, downloadName);
			break;
		case Constants.PLAYCALLBACKMUSIC:
			try {
				if (callbackPlayer != null)
					callbackPlayer.release();
				callbackPlayer = new MediaPlayer();
				callbackPlayer.setDataSource((String) msg.obj);
				callbackPlayer.prepare();
				callbackPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 104:
			Toast.makeText(this, (String) ((ArrayList) msg.obj).get(0), Toast.LENGTH_LONG).show();
			break;
		case 999:
		case 9999:
			GetMusicListInfo.getInstance().dismissDialgo();
			GetMusicDownLoadUrl.getInstance().dismissDialgo();
			CallbackManager.getInstance().dismissDialgo();
			Toast.makeText(this, msg.what == 999 ? "Network error (999)" : (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	// fetches url into Constants.TEST_LOACL_FILE_PATH as name, showing the progress in row
	private void download(final String url, final Model row, final String name) {
		row.setShowProgress(true);
		row.setCurrentProgress(0);
		adapter.notifyDataSetChanged();
		downloading = true;
		new Thread() {
			@Override
			public void run() {
				File file = new File(Constants.TEST_LOACL_FILE_PATH, name + url.substring(url.lastIndexOf('.')));
				try {
					file.getParentFile().mkdirs();
					URLConnection connection = new URL(url).openConnection();
					long total = connection.getContentLength();
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[4096];
						long done = 0;
						int len;
						while (downloading && (len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							done += len;
							showProgress(row, (int) (total > 0 ? done * 100 / total : 0));
						}
					}
					if (!downloading)
						file.delete();
				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
					handler.sendEmptyMessage(999);
				}
			}
		}.start();
	}

	private void showProgress(final Model row, final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				row.setCurrentProgress(progress);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onAdapterViewClick(View v, int position) {
		Model row = rows.get(position);
		String musicId = (String) songs.get(position).get("musicId");
		switch (v.getId()) {
		case R.id.relative:
			row.setShow(!row.isShow());
			break;
		case R.id.buttonStart:
			for (Model other : rows)
				other.setPlayBtnClicked(other == row);
			CallbackManager.getInstance().playCallbackMusic(musicId);
			break;
		case R.id.buttonDown:
		case R.id.buttonSheLingyin:
			downloadRow = row;
			downloadName = row.getSongName();
			GetMusicDownLoadUrl.getInstance().setMusicName(downloadName);
			GetMusicDownLoadUrl.getInstance().getMusicDownLoadCeLue(v.getId() == R.id.buttonDown ? 1 : 0, musicId);
			break;
		case R.id.downloadcancel:
			downloading = false;
			row.setShowProgress(false);
			break;
		case R.id.cailing1:
			CallbackManager.getInstance().setDefualRingBack(musicId, row.getSongName(), row.getSingerName());
			break;
		case R.id.cailing2:
			CallbackManager.getInstance().searchCallBackMoney(musicId);
			break;
		case R.id.cailing3:
			CallbackManager.getInstance().setCallBackName(row.getSongName());
			CallbackManager.getInstance().bugCallback(musicId);
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}
}
