// Stand-in for xUtils 2 (a library no registry serves): a small working HTTP client (form POST, download to a file) that runs
// each request on a background thread and calls back on the main thread; a 2xx answer is a success, anything else a failure.
package com.lecloud.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.callback.RequestCallBack;
import com.lecloud.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on one shared cached thread pool over HttpURLConnection and posts exactly one
 * onSuccess or onFailure to the main thread, with a 2xx status as success and any other status or
 * IOException as failure. Unlike xUtils 2, where send and download return an HttpHandler that can
 * cancel the request, both methods here return nothing, so a started request cannot be stopped.
 */
public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int soTimeout = 15 * 1000;
    private int connectTimeout = 15 * 1000;

    public HttpUtils configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = open(url);
                    connection.setRequestMethod(method.name());
                    if (params != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(params.toFormBody().getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        fail(callBack, new HttpException("http status " + code), connection.getResponseMessage());
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(in, body);
                    in.close();
                    succeed(callBack, new ResponseInfo<String>(body.toString("UTF-8"), code));
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                HttpURLConnection connection = null;
                try {
                    connection = open(url);
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        fail(callBack, new HttpException("http status " + code), connection.getResponseMessage());
                        return;
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                        in.close();
                    }
                    succeed(callBack, new ResponseInfo<File>(file, code));
                } catch (IOException e) {
                    file.delete();
                    fail(callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(soTimeout);
        return connection;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static <T> void succeed(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
