/*
 * Runs submitted HTTP jobs one at a time on a single daemon thread that takes them from an
 * unbounded queue. commitJob only enqueues, so nothing is sent until startBackground has been
 * called once. A job that cannot run on the current network, or whose connection fails, goes back
 * to the tail of the queue. Each such attempt then pauses the whole worker for 30 seconds before
 * it takes the next job. Any HTTP response, including 4xx and 5xx codes, counts as done.
 */
package com.lecloud.http;

import com.lecloud.LeConstants;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 后台http任务队列：JS提交的日志请求在后台线程里依次发送。
 * 没有网络（或要求wifi而当前不是wifi）时任务留在队列里，稍后再发。
 */
public class LeHttpJobManager {
    private static final String TAG = "LeHttpJobManager";
    /**
     * A deferred job waits 30 000 ms. A single attempt may spend up to 10 s connecting plus up to
     * 10 s per read.
     */
    private static final long RETRY_DELAY = 30 * 1000;
    private static final int TIMEOUT = 10 * 1000;

    private static LeHttpJobManager instance;

    /**
     * Unbounded, so offer never blocks or rejects. Order is first in, first out, and a requeued
     * job goes behind any jobs committed in the meantime.
     */
    private final LinkedBlockingQueue<LeHttpJob> jobs = new LinkedBlockingQueue<LeHttpJob>();
    private Thread worker;

    private LeHttpJobManager() {
    }

    public static synchronized LeHttpJobManager getInstance() {
        if (instance == null) {
            instance = new LeHttpJobManager();
        }
        return instance;
    }

    public void commitJob(LeHttpJob job) {
        jobs.offer(job);
    }

    /**
     * 启动后台发送线程，重复调用只启动一次
     */
    public synchronized void startBackground() {
        // Guarded by the method's lock, so the first call creates the worker and later calls
        // return. Nothing resets worker, so a thread that has exited is not started again.
        if (worker != null) {
            return;
        }
        worker = new Thread(TAG) {
            @Override
            public void run() {
                while (true) {
                    try {
                        LeHttpJob job = jobs.take();
                        // canRun is checked first. Short-circuiting means execute opens a
                        // connection only when the network allows the job.
                        if (!canRun(job) || !execute(job)) {
                            jobs.offer(job);
                            // Sleeping after the requeue throttles retries: with no network, each
                            // pass takes one job, puts it back and waits 30 000 ms.
                            Thread.sleep(RETRY_DELAY);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during take or sleep ends the worker, and a job requeued
                        // just before stays in the queue.
                        return;
                    }
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Needs a connected network, and a job whose netMode is NET_WIFI also needs netType "wifi".
     * For example, a Wi-Fi-only job waits while the device is on "4g", but a job with any other
     * mode runs on any connected type.
     */
    private boolean canRun(LeHttpJob job) {
        String netType = NetworkUtils.getNetType(LeConstants.getContext());
        if ("none".equals(netType)) {
            return false;
        }
        return job.netMode != LeHttpJob.NET_WIFI || "wifi".equals(netType);
    }

    /**
     * 服务器有响应即算完成；连接失败返回false
     */
    private boolean execute(LeHttpJob job) {
        HttpURLConnection connection = null;
        try {
            // A malformed uri throws MalformedURLException, which is an IOException, so it is
            // handled like a network failure and requeued.
            connection = (HttpURLConnection) new URL(job.uri).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (job.action == LeHttpJob.ACTION_POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // For POST, the body is written as UTF-8 and the stream is closed before
                // getResponseCode sends the request; a null body sends an empty POST.
                OutputStream out = connection.getOutputStream();
                if (job.body != null) {
                    out.write(job.body.getBytes("UTF-8"));
                }
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes below 400 use getInputStream and others use getErrorStream, which may be null.
            // The body is only closed, never read, and only the code is logged.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            LeLog.d(TAG, "job done " + code + " " + job.uri);
            return true;
        } catch (IOException e) {
            LeLog.d(TAG, "job failed " + job.uri + " " + e);
            return false;
        } finally {
            // Runs on success and on failure alike, so every attempt releases its connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
