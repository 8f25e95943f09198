/*
 * Tests the 下载 button of the free course against the download center. One test checks that the
 * download finishes with the bytes the server serves and that the course then plays the saved
 * file. The other checks that a dispatch failing after the media reply shows a toast and leaves no
 * record. sdcard points the save path at external storage before each test, and clearDownloads
 * cancels every record and drops the listener afterwards.
 */
package com.telvavio;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lecloud.download.control.BaseDownloadCenter;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.download.info.LeDownloadInfo;
import com.telvavio.activitys.CourseActivity;
import com.telvavio.activitys.DownloadActivity;
import com.telvavio.activitys.R;
import com.telvavio.letv.utils.LetvSimplePlayBoard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 下载 on the free course 高数极限专题 of 找课程. */
public class DownloadTest extends AppTestBase {

	/**
	 * Taken from getInstances in sdcard and used again by clearDownloads.
	 */
	private DownloadCenter center;

	@Before
	public void sdcard() {
		// The SDK's folder is on /sdcard, the device's external storage; under Robolectric that is a temp dir.
		BaseDownloadCenter.mDownloadSavePath = new File(Environment.getExternalStorageDirectory(), "LeCloud/downloadVedio") + "/";
		// The save path ends in a slash, and the first test expects the saved file to be the
		// video's name inside this folder.
		center = DownloadCenter.getInstances(RuntimeEnvironment.getApplication());
	}

	@After
	public void clearDownloads() {
		// The dispatch-failure test's listener edits the server data, so it is cleared before the
		// downloads are cancelled.
		center.setOnDownloadListener(null);
		for (LeDownloadInfo info : center.getDownloadInfoList()) {
			center.cancelDownload(info, true);
		}
	}

	@Test
	public void downloadCompletesWithTheServersBytesAndTheCoursePlaysTheLocalFile() throws Exception {
		JsonObject video = StubServer.data().getAsJsonArray("videos").get(1).getAsJsonObject();
		String vu = video.get("vu").getAsString();
		Screen<CourseActivity> course = openFreeCourse(startMain());
		click(course, R.id.down);
		Screen<DownloadActivity> downloads = open(course, DownloadActivity.class);

		ListView list = (ListView) downloads.get().findViewById(R.id.listview);
		// The list must hold exactly one row that shows 下载完成. row builds that row afresh on each
		// check.
		waitFor(() -> list.getAdapter().getCount() == 1 && "下载完成".equals(row(list, R.id.progress_value)));
		assertEquals(video.get("name").getAsString(), row(list, R.id.file_name));
		// The record is looked up by the video's vu.
		LeDownloadInfo info = center.findDownloadInfo(vu);
		File file = new File(info.getFileSavePath());
		assertEquals(new File(BaseDownloadCenter.mDownloadSavePath, video.get("name").getAsString()), file);
		// Opening the download URL again fetches the server's bytes, and the saved file must equal
		// them byte for byte.
		try (InputStream in = new URL(info.getDownloadUrl()).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
		}

		// back to the course list, and the course again
		Screen<?> result = course.below;
		// course.below is the course list the course was opened from, and position 1 there opens
		// the same free course.
		leaveTo(downloads, result);
		((ListView) result.get().findViewById(R.id.listiview_course)).performItemClick(null, 1, 1);
		Screen<CourseActivity> again = open(result, CourseActivity.class);
		createSurface((ViewGroup) again.get().findViewById(R.id.videobody));
		LetvSimplePlayBoard board = board(again.get());
		waitFor(() -> board.getPlayer().isPlaying());
		// After the download the core plays the saved file's path instead of a dispatch URL.
		assertEquals(file.getPath(), core(board.getPlayer()).getUrl());
	}

	@Test
	public void downloadWhoseDispatchFailsEndsInTheFailureCallback() throws Exception {
		JsonArray videos = StubServer.data().getAsJsonArray("videos");
		JsonObject video = videos.get(1).getAsJsonObject();
		// The video leaves the server after its media reply, so the dispatch no longer knows it.
		center.setOnDownloadListener(rates -> {
			// The server answers while holding the lock on StubServer.class, so the removal cannot
			// interleave with a reply in progress.
			synchronized (StubServer.class) {
				videos.remove(video);
			}
		});
		Screen<CourseActivity> course = openFreeCourse(startMain());
		click(course, R.id.down);
		Screen<DownloadActivity> downloads = open(course, DownloadActivity.class);

		// The failure shows only as this toast, and afterwards the list is empty and no record
		// exists for the vu.
		waitFor(() -> "请求下载地址失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) downloads.get().findViewById(R.id.listview)).getAdapter().getCount());
		assertNull(center.findDownloadInfo(video.get("vu").getAsString()));
	}

	private static String row(ListView list, int id) {
		// Row 0 is built through the adapter, so it does not depend on which children are
		// attached.
		return text(list.getAdapter().getView(0, null, list), id);
	}
}
