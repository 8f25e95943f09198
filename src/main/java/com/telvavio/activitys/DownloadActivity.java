/*
 * Shows the download list and, when opened with a video id, starts downloading that video. The
 * list adapter reads its rows straight from the DownloadCenter on every call, so the activity
 * keeps no copy of download state. An observer, registered in onCreate and removed in onDestroy,
 * refreshes the list on every state change and shows toasts for messages and URL failures.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lecloud.download.control.DownloadCenter;
import com.lecloud.download.exception.HttpException;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;
import com.telvavio.application.Baseapplication;
import com.telvavio.utils.ToastUtils;

import java.util.List;

/**
 * @ClassName: DownloadActivity
 * @Description: 课程视频下载（带 vu 时开始下载该视频），已下载的课程列表
 */
public class DownloadActivity extends BaseActivity {
	/**
	 * Application context, used for the download center and for toasts instead of this Activity.
	 */
	private Context context;
	private DownloadCenter downloadCenter;
	private ListView listview;
	private DownloadAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		context = Baseapplication.getContext();
		downloadCenter = DownloadCenter.getInstances(context);
		initView();
		adapter = new DownloadAdapter();
		// The adapter exists before the observer is registered because every observer callback
		// calls adapter.notifyDataSetChanged.
		listview.setAdapter(adapter);
		downloadCenter.registerDownloadObserver(observer);
		// 从课程页进入时带有视频唯一标识，开始下载；从“我的”进入只显示下载列表
		String vu = getIntent().getStringExtra("vu");
		if (!TextUtils.isEmpty(vu)) {
			// Passes an empty first argument and the optional "uu" extra along with vu.
			downloadCenter.downloadVideo("", getIntent().getStringExtra("uu"), vu);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent("我的下载", IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	void setOnClick() {
	}

	@Override
	void initNetData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the observer stops the center from calling back into this closed screen.
		downloadCenter.unregisterDownloadObserver(observer);
	}

	// 下载状态变化时刷新列表
	private LeDownloadObserver observer = new LeDownloadObserver() {

		@Override
		public void onDownloadStart(LeDownloadInfo leDownloadInfo) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onDownloadProgress(LeDownloadInfo leDownloadInfo) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onDownloadStop(LeDownloadInfo leDownloadInfo) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onDownloadSuccess(LeDownloadInfo leDownloadInfo) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onDownloadFailed(LeDownloadInfo leDownloadInfo, HttpException error) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onDownloadCancel(LeDownloadInfo leDownloadInfo) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onDownloadMsg(String msg) {
			ToastUtils.showShort(context, msg);
		}

		@Override
		public void onRequestDownloadUrlFailed(String uu, String vu, String msg) {
			ToastUtils.showShort(context, msg);
		}
	};

	// 下载列表：名称、进度
	private class DownloadAdapter extends BaseAdapter {

		/**
		 * Reads the center's list on each call, so the count and the rows follow the center's
		 * current state.
		 */
		private List<LeDownloadInfo> getList() {
			return downloadCenter.getDownloadInfoList();
		}

		@Override
		public int getCount() {
			return getList().size();
		}

		@Override
		public Object getItem(int position) {
			return getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row layout is inflated only when there is no recycled convertView to fill.
				convertView = LayoutInflater.from(DownloadActivity.this).inflate(R.layout.list_item_layout, parent, false);
			}
			LeDownloadInfo info = getList().get(position);
			// Percentage done, where a zero length gives 0 rather than dividing by zero; 512 of
			// 2048 bytes gives 512 * 100 / 2048 = 25.
			int percent = info.getFileLength() > 0 ? (int) (info.getProgress() * 100 / info.getFileLength()) : 0;
			((TextView) convertView.findViewById(R.id.file_name)).setText(info.getFileName());
			((ProgressBar) convertView.findViewById(R.id.progressBar1)).setProgress(percent);
			TextView progressValue = (TextView) convertView.findViewById(R.id.progress_value);
			// State 3 shows the completed text and state 4 the failed text; any other state shows
			// the percentage.
			if (info.getDownloadState() == 3) {
				progressValue.setText("下载完成");
			} else if (info.getDownloadState() == 4) {
				progressValue.setText("下载失败");
			} else {
				progressValue.setText(percent + "%");
			}
			return convertView;
		}
	}
}
