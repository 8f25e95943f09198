/*
 * Wraps an Android MediaCodec H.264 decoder for a caller that feeds one frame at a time. The
 * expected order is createMediaCodec, then configMediaCodec with the stream's SPS and PPS, then
 * start, then repeated decode calls. flush goes between discontinuities and stop comes at the end.
 * Each decode call feeds at most one input buffer and drains at most one output buffer, rebasing
 * timestamps around first_pts and recording the outcome as bit flags in status. A static counter
 * shared by all instances limits how many decoders may be configured on a listed device model.
 */
package com.letv.lecplayer;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;

@SuppressLint("NewApi")
public class LecAndroidMediaCodec {
	boolean isEOS = false;
	private static final String TAG = "LecAndroidMediaCodec";
	/**
	 * Bit flags ORed into status by decode, so one call can set several: RETRY_INPUT together with
	 * GOT_PIC gives 0x9.
	 */
	private static final int GOT_PIC = 0x1;
	private static final int FORMAT_CHANGED = 0x2;
	private static final int EOS = 0x4;
	private static final int RETRY_INPUT = 0x8;
	private static final int DECODER_ERROR = 0x10;
	/**
	 * Timeout in microseconds, 10 ms, for each dequeue call in decode.
	 */
	private static final int TIMW_OUT_US = 10000;
	/**
	 * maxCount 0 means no limit. Count is shared by all instances and changes only through the
	 * synchronized helpers below.
	 */
	private static int maxCount = 0;
	private static int Count = 0;

	private static synchronized void addCount() {
		Count++;
	}

	private static synchronized void decCount() {
		Count--;
	}

	private MediaCodec decoder;

	private String type = MediaFormat.MIMETYPE_VIDEO_AVC;
	private ByteBuffer[] inputBuffers = null;
	private ByteBuffer[] outputBuffers = null;
	private MediaFormat format = null;
	private long presentationTime = -1;
	private long first_pts = -1;
	private int status = 0;
	private int height = 0;
	private Surface surface;
	private int width = 0;
	/**
	 * Set once decode has received output of any kind; flush asserts it.
	 */
	private Boolean canFlush = false;
	private boolean nagtive_pts = false;
	private long startMs;
	/**
	 * True while this instance holds one slot in Count, so stop gives the slot back at most once.
	 */
	private boolean counted = false;

	public void createMediaCodec() {
		try {
			decoder = MediaCodec.createDecoderByType(type);
		} catch (Throwable r) {
			// sneakyThrow rethrows the creation exception unchecked, and the throw keyword lets
			// the compiler treat the catch as ending the method.
			throw sneakyThrow(r);
		}
	}

	public void createMediaCodec(Surface src) {
		try {
			surface = src;
			decoder = MediaCodec.createDecoderByType(type);
		} catch (Throwable r) {
			throw sneakyThrow(r);
		}
	}

	public void setSurface(Surface src) {
		surface = src;
	}

	/**
	 * Returns -1 when there is no decoder, when the device limit is reached, or when configure
	 * fails, and 0 otherwise. The decoder was created for AVC, while this format uses the mime
	 * argument. A slot taken here stays counted until stop, even if configure then fails.
	 */
	public int configMediaCodec(String mime, byte[] sps, byte[] pps, int width,
			int height) {
		if (decoder == null) {
			return -1;
		}
		LogTool.d(TAG, "model is " + Build.MODEL);
		// Letv X50 Air supports at most 2 codec instances.
		if (maxCount == 0 && Build.MODEL.equals("Letv X50 Air")) {
			maxCount = 2;
		}
		if (maxCount > 0 && Count >= maxCount) {
			return -1;
		} else {
			addCount();
			counted = true;
		}

		MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
		if (sps != null && pps != null) {
			// Each parameter set gets a 4-byte Annex B start code in front, so a 10-byte SPS
			// becomes 14 bytes. When either array is null, no csd entry is set.
			byte[] startcode = { 0, 0, 0, 1 };
			byte[] sps_buf = new byte[4 + sps.length];
			byte[] pps_buf = new byte[4 + pps.length];
			System.arraycopy(startcode, 0, sps_buf, 0, 4);
			System.arraycopy(sps, 0, sps_buf, 4, sps.length);
			System.arraycopy(startcode, 0, pps_buf, 0, 4);
			System.arraycopy(pps, 0, pps_buf, 4, pps.length);
			LogTool.d(TAG, "sps:" + Arrays.toString(sps_buf));
			LogTool.d(TAG, "pps:" + Arrays.toString(pps_buf));
			ByteBuffer bb_sps = ByteBuffer.wrap(sps_buf);
			ByteBuffer bb_pps = ByteBuffer.wrap(pps_buf);
			format.setByteBuffer("csd-0", bb_sps);
			format.setByteBuffer("csd-1", bb_pps);
		}
		LogTool.d(TAG, "currentSurface:" + surface);
		try {
			decoder.configure(format, surface, null, 0);
		} catch (Exception e) {
			e.printStackTrace();
			LogTool.e(TAG, "failed to set surface ret:" + e.getMessage());
			return -1;
		}
		decoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
		return 0;
	}

	public int start() {
		if (decoder == null) {
			LogTool.e(TAG, "no decoder created");
			return -1;
		}
		startMs = SystemClock.elapsedRealtime();
		LogTool.d(TAG, "decoder start");
		try {
			decoder.start();
			// The arrays are cached once here; decode indexes inputBuffers with the index that
			// dequeueInputBuffer returns.
			inputBuffers = decoder.getInputBuffers();
			outputBuffers = decoder.getOutputBuffers();
		} catch (Exception e) {
			e.printStackTrace();
			LogTool.e(TAG, "start error\n");
			return -1;
		}
		if (inputBuffers == null || outputBuffers == null) {
			LogTool.e(TAG, "Can't get buffers");
			return -1;
		}
		// Clearing first_pts makes the next decode call take its pts as the new base.
		first_pts = -1;
		return 0;
	}

	/**
	 * Returns the output frame's pts in the caller's time base, or 0 when no frame came out, the
	 * stream ended or the format changed. A non-zero no_display releases the frame without
	 * rendering it.
	 */
	public long decode(byte[] data, long pts, int no_display) {
		long out_pts = 0;
		boolean isFrameOut = false;
		status = 0;
		// first_pts is the smallest pts seen since start or flush, and inputs are queued as
		// offsets from it. With a base of 5000, pts 5040 is queued as 40, and an output of 40 is
		// returned as 5040.
		if (first_pts == -1) {
			first_pts = pts;
		}
		if (pts < first_pts) {
			first_pts = pts;
		}
		try {
			if (!isEOS) {
				int inputBufIndex = decoder.dequeueInputBuffer(TIMW_OUT_US);
				if (inputBufIndex >= 0) {
					// A null data array queues an empty end-of-stream buffer. After that, isEOS
					// skips the input step and later calls only drain output.
					if (data == null) {
						decoder.queueInputBuffer(inputBufIndex, 0, 0, 0,
								MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						isEOS = true;
					} else {
						ByteBuffer inputBuffer = inputBuffers[inputBufIndex];
						inputBuffer.clear();

						inputBuffer.put(data);
						if (pts >= 0) {
							nagtive_pts = false;
						}
						presentationTime = (pts - first_pts);
						decoder.queueInputBuffer(inputBufIndex, 0, data.length,
								presentationTime, 0);
					}
				} else {
					LogTool.d(TAG, "dequeueInputBuffer timeout");
					// No input slot came free within the timeout, so this frame's data was not
					// queued; RETRY_INPUT records that.
					status |= RETRY_INPUT;
				}
			}

			MediaCodec.BufferInfo buffer_info = new MediaCodec.BufferInfo();
			int outputBufIndex = decoder.dequeueOutputBuffer(buffer_info,
					TIMW_OUT_US);

			switch (outputBufIndex) {
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				// If getOutputFormat throws, format keeps its previous value. If that value is
				// null, the getInteger calls throw and the outer catch sets DECODER_ERROR.
				try {
					format = decoder.getOutputFormat();
				} catch (Exception e) {
					LogTool.d(TAG, "couldn't get output format");
				}
				LogTool.d(TAG, "New format " + format);
				height = format.getInteger(MediaFormat.KEY_HEIGHT);
				width = format.getInteger(MediaFormat.KEY_WIDTH);
				status |= FORMAT_CHANGED;
				/* We have decode something, so autoflush is successful */
				canFlush = true;
				// Returns before the flag checks below, so this call reports only the size change,
				// with an out_pts of 0.
				return 0;
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				LogTool.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
				decoder.getOutputBuffers();
				break;
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				LogTool.d(TAG, "dequeueOutputBuffer timed out!");
				break;
			default:
				if (outputBufIndex < 0) {
					LogTool.e(TAG, "dequeueOutputBuffer error!"
							+ outputBufIndex);
					break;
				}
				/* We have decode something, so autoflush is successful */
				canFlush = true;
				// Both branches hand the buffer back to the codec, which keeps output slots free;
				// the frame is rendered only when no_display is 0.
				if (surface == null || !surface.isValid()) {
					LogTool.e(TAG, "render failed");
					decoder.releaseOutputBuffer(outputBufIndex,
							no_display == 0);
				} else {
					// 直接在android层进行渲染
					decoder.releaseOutputBuffer(outputBufIndex,
							no_display == 0);
				}
				isFrameOut = true;
				break;
			}

			// An end-of-stream flag takes precedence over a delivered frame, so out_pts stays 0 on
			// that call.
			if ((buffer_info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
				LogTool.d(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
				status |= EOS;
			} else if (isFrameOut) {
				status |= GOT_PIC;
				if (first_pts != -1) {
					out_pts = buffer_info.presentationTimeUs + first_pts;
				} else {
					out_pts = buffer_info.presentationTimeUs;
				}
			}
		} catch (Exception e) {
			// Any exception, including a null decoder, is reported only as DECODER_ERROR; out_pts
			// keeps whatever value was already set.
			e.printStackTrace();
			status |= DECODER_ERROR;
		}
		return out_pts;
	}

	@SuppressLint("Assert")
	public void flush() {
		if (decoder != null) {
			// Assertions are normally disabled on Android, so this check does not stop a flush.
			assert canFlush : "decoder Can't be flush now";
			decoder.flush();
		}
		// Rebasing here makes the first pts decoded after the flush the new base.
		first_pts = -1;
	}

	/**
	 * Calling this again does nothing because decoder is set to null; the object must be created
	 * and configured again before reuse.
	 */
	public void stop() {
		LogTool.d(TAG, "decoder stop");
		if (decoder != null) {
			LogTool.d(TAG, "decoder stop");
			decoder.stop();
			LogTool.d(TAG, "release");
			decoder.release();
			LogTool.d(TAG, "release out");
			decoder = null;
			surface = null;
			if (counted) {
				decCount();
				counted = false;
			}
		}
	}

	/**
	 * The generic cast is unchecked, so t is thrown as it is, checked or not, and the method never
	 * returns normally.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable t) throws T {
		throw (T) t;
	}
}
