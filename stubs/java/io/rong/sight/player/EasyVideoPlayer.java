// Stand-in for the IM kit's short video player, a device: a plain view that plays its source for the clip's
// length (as the platform's media metadata gives it), telling the callback and the info listener as it starts,
// and the callback on completion; it can pause, stop and release. No picture is drawn.
package io.rong.sight.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class EasyVideoPlayer extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mSightList;
    private EasyVideoCallback mCallback;
    private OnInfoCallBack mInfoListener;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mCallback.onCompletion(EasyVideoPlayer.this);
        }
    };

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSightList = new ImageView(context);
        addView(mSightList);
    }

    /** The button that opens the conversation's list of sights. */
    public ImageView getImageViewSightList() {
        return mSightList;
    }

    public void setCallback(EasyVideoCallback callback) {
        mCallback = callback;
    }

    public void setOnInfoListener(OnInfoCallBack listener) {
        mInfoListener = listener;
    }

    /** Prepares the clip and plays it at once; a clip whose length can't be read is an error. */
    public void setSource(Uri source) {
        stop();
        mCallback.onPreparing(this);
        long duration;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source.getPath());
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            mCallback.onError(this, e);
            return;
        }
        mCallback.onPrepared(this);
        mCallback.onStarted(this);
        if (mInfoListener != null) {
            // the first frame is rendered
            mInfoListener.onInfo();
        }
        mHandler.postDelayed(mCompletion, duration);
    }

    public void pause() {
        mHandler.removeCallbacks(mCompletion);
        mCallback.onPaused(this);
    }

    public void stop() {
        mHandler.removeCallbacks(mCompletion);
    }

    public void release() {
        stop();
    }

    public interface OnInfoCallBack {
        void onInfo();
    }
}
