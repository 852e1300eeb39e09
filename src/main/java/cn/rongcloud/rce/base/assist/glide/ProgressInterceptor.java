/*
 * addListener registers a listener for a URL. intercept matches each response's request URL
 * against the registered keys and wraps a matching body in ProgressResponseBody. That body's
 * source counts bytes as the consumer reads them and calls report on each change of percentage.
 * report posts to the main thread and removes the listener on completion. The listener map is
 * static and concurrent, so it is shared by every client using this interceptor and by the threads
 * reading bodies.
 */
package cn.rongcloud.rce.base.assist.glide;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports download progress of responses whose URL has a registered listener. Percentages go to
 * the listener on the main thread; the listener is dropped once its download is complete.
 */
public class ProgressInterceptor implements Interceptor {
    /**
     * Keyed by the URL string as given to addListener; a second listener for the same string
     * replaces the first.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void addListener(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The URL is taken from the request this interceptor received, so a redirected download is
        // still matched to the URL that was registered.
        Response response = chain.proceed(chain.request());
        String key = findKey(chain.request().url());
        // With no registered URL or no body, the response passes through unchanged.
        if (key == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(key, response.body())).build();
    }

    /**
     * Compares parsed URLs, so a key still matches after OkHttp has normalised the request URL.
     */
    private static String findKey(HttpUrl url) {
        for (String key : LISTENERS.keySet()) {
            // HttpUrl.parse returns null for strings that are not http or https URLs, and
            // equals(null) is false, so such keys never match.
            if (url.equals(HttpUrl.parse(key))) {
                return key;
            }
        }
        return null;
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final String mKey;
        private final ResponseBody mBody;
        private BufferedSource mSource;

        ProgressResponseBody(String key, ResponseBody body) {
            mKey = key;
            mBody = body;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mSource == null) {
                // The source is wrapped only once, and later source() calls return the same
                // buffered source, so the byte count accumulates over a single stream.
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    private long mRead;
                    private int mLastPercent = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        // A count of -1 means the end of the stream.
                        long count = super.read(sink, byteCount);
                        long total = contentLength();
                        // Done at end of stream or once the declared length is reached. With total
                        // 1000, mRead 900 and count 100, the download is done on this read, before
                        // the EOF read.
                        boolean done = count == -1 || (total > 0 && mRead + count >= total);
                        if (count != -1) {
                            mRead += count;
                        }
                        // With a known length the percent is proportional: 500 of 2000 bytes gives
                        // 25. With an unknown length (contentLength -1) it stays at mLastPercent,
                        // so nothing is reported until 100 at the end.
                        int percent = done ? 100 : (total > 0 ? (int) (mRead * 100 / total) : mLastPercent);
                        // Only changes are reported, so after 100 has been sent, a following EOF
                        // read gives 100 again and sends nothing.
                        if (percent != mLastPercent) {
                            mLastPercent = percent;
                            report(percent, done);
                        }
                        return count;
                    }
                });
            }
            return mSource;
        }

        private void report(final int percent, boolean done) {
            // The final report removes the listener, so a later download of the same URL reports
            // nothing unless it is registered again.
            final ProgressListener listener = done ? LISTENERS.remove(mKey) : LISTENERS.get(mKey);
            if (listener != null) {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent);
                    }
                });
            }
        }
    }
}
