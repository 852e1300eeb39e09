/*
 * Shows a pager of chat messages, one page per image or short-video ("sight") message, and runs
 * the read countdown for self-destructing ones. instantiateItem gives each page a fresh holder in
 * a four-slot array, bindView fills it, and divideLoadImage picks the image path or the sight
 * path. Images come from the ImageLoader disk cache or from Glide with progress, and sights are
 * downloaded through RongIM and played in EasyVideoPlayer. Once content is shown on the current
 * page, sendDestructingMsg marks a received destructible message read and handleDestructionMessage
 * counts it down, closing the activity at zero. Views carry their page position as tag, and the
 * host must call setCurrentMessage on every page change so mCurrentPosition tracks the page shown.
 */
package cn.rongcloud.rce.kit.ui.preview.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.rce.base.GlideApp;
import cn.rongcloud.rce.base.assist.glide.ProgressInterceptor;
import cn.rongcloud.rce.base.assist.glide.ProgressListener;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.ui.preview.CircleProgressView;
import cn.rongcloud.rce.kit.ui.preview.ConversationPicturesPagerActivity;
import cn.rongcloud.rce.kit.ui.utils.Utils;
import cn.rongcloud.rce.lib.model.Event;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.rong.eventbus.EventBus;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.destruct.DestructionTaskManager;
import io.rong.imlib.destruct.MessageBufferPool;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.DestructionCmdMessage;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;
import io.rong.sight.player.EasyVideoCallback;
import io.rong.sight.player.EasyVideoPlayer;
import io.rong.subscaleview.ImageSource;
import io.rong.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Also serves as the click, long-click and video-player callback for every page, so each handler
 * recovers its page from the view's integer tag.
 */
public class ImageViewPagerAdapter extends PagerAdapter implements View.OnClickListener, EasyVideoCallback, View.OnLongClickListener {

    private static final String TAG = "ImageViewPagerAdapter";
    /**
     * Cast to Activity in several places and to ConversationPicturesPagerActivity in onLoadFailed,
     * so it must be that activity.
     */
    private Context context;
    /**
     * One page per entry, in list order; a null entry still gets an inflated page, but nothing is
     * loaded into it and no countdown is set up.
     */
    private ArrayList<Message> data;
    private int mStartPosition;
    /**
     * Null until setCurrentMessage is first called; while null, countdown callbacks update the
     * view for any message.
     */
    private Message currentMessage;
    /**
     * Four holder slots, by position modulo 4, each holding the holder of the page last created
     * there. With the pager's default offscreen limit of one, the current page and its neighbours
     * never share a slot, and neither does the page being created during a swipe.
     */
    private ViewHolder[] cache = new ViewHolder[4];
    private int mCurrentPosition;
    private OnViewPagerChangedListener mListener;

    /**
     * Host callbacks: the player's close button, a tap on the image view, and a long press with
     * the page position.
     */
    public interface OnViewPagerChangedListener {
        void onPlayerCloseClicked();
        void onItemClick(View view);
        void onItemLongClick(View view, int position);
    }

    public ImageViewPagerAdapter(Context context, ArrayList<Message> data, int startPosition) {
        this.context = context;
        this.data = data;
        mStartPosition = startPosition;
        // mStartPosition gets the one-time sight autoplay in divideLoadImage. mCurrentPosition,
        // the page shown, gates when a destruct countdown starts.
        mCurrentPosition = startPosition;

        for (int i = 0; i < 4; i++) {
            cache[i] = new ViewHolder();
        }
    }

    /**
     * Only swaps the list; pages reflect it after the host calls notifyDataSetChanged, which
     * rebuilds every page because getItemPosition returns POSITION_NONE.
     */
    public void setData(ArrayList<Message> data) {
        this.data = data;
    }

    /**
     * Precondition: currentMessage is an element of data, since indexOf gives -1 otherwise and
     * getViewHolder needs a non-negative position.
     */
    public void setCurrentMessage(Message currentMessage) {
        this.currentMessage = currentMessage;
        int position = data.indexOf(currentMessage);
        if (position != mCurrentPosition) {
            // A page reached by swiping: its image may be shown already, so its countdown starts now.
            mCurrentPosition = position;
            ViewHolder holder = getViewHolder(position);
            // Both views GONE means loadImage has already set the image; a load in progress shows
            // the progress bar, and a failed one shows the refresh button.
            if (currentMessage.getContent() instanceof ImageMessage && holder.itemView != null
                    && holder.progressBar.getVisibility() == View.GONE
                    && holder.refreshButton.getVisibility() == View.GONE) {
                sendDestructingMsg(currentMessage, position, holder);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Page count follows the list; null entries still count as pages.
        return data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and re-create all live pages,
        // which reloads their content and runs handleDestructionMessage again.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;

        // Pages 0 and 1 are released and removed only when the pager's current item is exactly two
        // past them (2 and 3); otherwise their views stay in the container.
        if (position == 0) {
            if (viewPager.getCurrentItem() != 2) {
                return;
            }
        }

        if (position == 1) {
            if (viewPager.getCurrentItem() != 3) {
                return;
            }
        }

        // The player is released before the view is detached, and the field is nulled so the
        // holder keeps no reference to a released player.
        ViewHolder viewHolder = getViewHolder(position);
        if (viewHolder.easyVideoPlayer != null) {
            viewHolder.easyVideoPlayer.release();
            viewHolder.easyVideoPlayer = null;
        }
        container.removeView(viewHolder.itemView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new holder for each page: a late load of the page that had this slot before still
        // writes to that page's own views.
        ViewHolder viewHolder = cache[position % 4] = new ViewHolder();
        bindView(container, viewHolder, position);
        container.addView(viewHolder.itemView);
        return viewHolder.itemView;
    }

    /**
     * Inflates a fresh page and fills every field of its holder.
     */
    private void bindView(ViewGroup container, final ViewHolder holder, final int position) {
        // attachToRoot is false because instantiateItem adds the view to the container itself.
        holder.itemView = LayoutInflater.from(context).inflate(R.layout.rce_photo_viewpager_item, container,
                false);
        holder.refreshButton = (ImageView) holder.itemView.findViewById(R.id.refresh_loading);
        holder.refreshDescrip = (TextView) holder.itemView.findViewById(R.id.description);
        holder.progressBar = (CircleProgressView) holder.itemView.findViewById(R.id.rc_progress);
        holder.playSight = (ImageView) holder.itemView.findViewById(R.id.play_sight_message);
        holder.pictureContainer = (RelativeLayout) holder.itemView.findViewById(R.id.picture_container);
        holder.easyVideoPlayer = (EasyVideoPlayer) holder.itemView.findViewById(R.id.playbackView);
        holder.easyVideoPlayer.getImageViewSightList().setVisibility(View.GONE);
        holder.subsamplingScaleImageView = (SubsamplingScaleImageView) holder.itemView.findViewById(R.id.rc_photoView);
        holder.mCountDownView = (TextView) holder.itemView.findViewById(R.id.rc_count_down);

        holder.pictureContainer.setVisibility(View.VISIBLE);
        holder.easyVideoPlayer.setVisibility(View.GONE);
        holder.refreshButton.setOnClickListener(this);
        holder.pictureContainer.setOnClickListener(this);
        holder.easyVideoPlayer.setCallback(this);
        holder.playSight.setOnClickListener(this);
        holder.subsamplingScaleImageView.setOnClickListener(this);
        holder.subsamplingScaleImageView.setOnLongClickListener(this);
        // The page position as tag is read back as an int by onClick, onLongClick and
        // onCompletion.
        holder.subsamplingScaleImageView.setTag(position);
        holder.refreshButton.setTag(position);
        holder.playSight.setTag(position);
        holder.easyVideoPlayer.setTag(position);
        holder.pictureContainer.setTag(position);

        // For a message read earlier, handleDestructionMessage starts its countdown here; for an
        // unread destructible one, only the background is set until sendDestructingMsg records a
        // read time.
        divideLoadImage(holder, position, false);
        handleDestructionMessage(position, holder);
    }

    /**
     * Three cases: destructible and already read starts a countdown task; destructible but unread
     * only sets the idle background; anything else hides the countdown view.
     */
    private void handleDestructionMessage(final int position, final ViewHolder holder) {
        final Message message = data.get(position);
        if (message == null) {
            return;
        }

        if (message.getContent().isDestruct() && message.getReadTime() > 0) {
            holder.mCountDownView.setVisibility(View.VISIBLE);
            // The task reports the seconds left for this message; each report is applied on the
            // view's thread by post.
            RongIM.getInstance().createDestructionTask(message, new DestructionTaskManager.OnOverTimeChangeListener() {
                @Override
                public void onOverTimeChanged(final int messageId, final long leftTime) {
                    holder.mCountDownView.post(new Runnable() {
                        @Override
                        public void run() {
                            //The view is not updated if the counting message is not the currently displayed message
                            if (currentMessage != null && messageId != currentMessage.getMessageId()) {
                                return;
                            }

                            // Example: leftTime 45 sets the idle background and leaves the text
                            // alone; leftTime 12 shows the counting background with 12 in the
                            // text; leftTime 0 shows the toast and closes the preview.
                            if (leftTime <= 30 && leftTime > 0) {
                                holder.mCountDownView.setBackgroundResource(R.drawable.rc_count_down_preview_count);
                                holder.mCountDownView.setText(context.getResources().getString(R.string.rc_time_count_down, leftTime));
                            } else if (leftTime > 30) {
                                holder.mCountDownView.setBackgroundResource(R.drawable.rc_count_down_preview_no_count);
                            }

                            if (leftTime <= 0) {
                                String toastText = context.getResources().getString(R.string.rc_toast_message_destruct);
                                Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
                                ((Activity)context).finish();
                            }
                        }
                    });
                }

                @Override
                public void onMessageDestruct(int messageId) {

                }
            }, "image_preview");
        } else if (message.getContent().isDestruct()) {
            holder.mCountDownView.setBackgroundResource(R.drawable.rc_count_down_preview_no_count);
        } else {
            holder.mCountDownView.setVisibility(View.GONE);
        }

    }

    /**
     * isLoadServerImage forces the full image over the thumbnail; every call in this file passes
     * false.
     */
    public void divideLoadImage(final ViewHolder holder, final int position, boolean isLoadServerImage) {

        final Message message = data.get(position);
        if (message == null) {
            return;
        }

        MessageContent content = message.getContent();
        if (content instanceof ImageMessage) {
            holder.playSight.setVisibility(View.GONE);
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            // The thumbnail is also decoded in onLoadStarted as a placeholder while the full image
            // loads.
            Uri uri = imageMessage.getThumUri();
            final Uri imageUri = imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri();
            // Reads as ((thumb wanted && !isLoadServerImage) || imageUri == null) ? thumbnail :
            // full image. Example: with the thumb flag true and isLoadServerImage false, the
            // thumbnail is shown; with no local or remote URI, the thumbnail is shown whatever the
            // flags.
            final Uri showUri = Utils.isShowImageThumb(message) && !isLoadServerImage || imageUri == null ? uri : imageUri;

            loadImage(message, holder, position, uri, showUri, new ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    // Progress arrives as a percentage, so the maximum is pinned to 100 on every
                    // update.
                    holder.progressBar.setMax(100);
                    holder.progressBar.setProgress(progress);

                }
            });

        } else if (content instanceof SightMessage) {
            final SightMessage sightMessage = (SightMessage) message.getContent();
            // The encoded path is used as a file path; if decoding fails, the bitmap is null and
            // the page keeps no preview image.
            String thumUriString = sightMessage.getThumbUri().getEncodedPath();
            Bitmap bitmap = BitmapFactory.decodeFile(thumUriString);
            if (bitmap != null) {
                holder.subsamplingScaleImageView.setBitmapFitX(bitmap);
            }
            holder.subsamplingScaleImageView.setZoomEnabled(false);
            holder.playSight.setVisibility(View.VISIBLE);
            // Autoplay happens only for the page the adapter opened on, and only once: -1 never
            // matches a position, so rebuilt pages do not start playing again.
            if (mStartPosition == position) {
                loadMedia(position, holder, message);
                mStartPosition = -1;
            }
        }

    }

    /**
     * Plays a sight, downloading it first if needed; the countdown starts once the video is
     * available.
     */
    public void loadMedia(final int position, final ViewHolder holder, final Message message) {
        final SightMessage sightMessage = (SightMessage) message.getContent();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When this returns false, nothing else happens; playback waits for another tap on play or
        // refresh.
        if (!PermissionCheckUtil.requestPermissions((Activity) context, permissions)) {
            return;
        }

        if (!Utils.isSightDownloaded(sightMessage)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.refreshButton.setVisibility(View.GONE);
            holder.refreshDescrip.setVisibility(View.GONE);
            holder.playSight.setVisibility(View.GONE);
            RongIM.getInstance().downloadMediaMessage(message, new IRongCallback.IDownloadMediaMessageCallback() {
                @Override
                public void onSuccess(Message message) {
                    // The download is asynchronous, so the countdown starts only if this page is
                    // still the one shown when it finishes.
                    if (position == mCurrentPosition) {
                        sendDestructingMsg(data.get(position), position, holder);
                    }
                    holder.playSight.setVisibility(View.GONE);
                    holder.easyVideoPlayer.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    initSightPlayer(holder, (SightMessage) message.getContent());
                }

                @Override
                public void onProgress(Message message, int progress) {
                    holder.progressBar.setProgress(progress);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    // The refresh button routes back through reLoadImage to loadMedia to retry.
                    holder.refreshButton.setVisibility(View.VISIBLE);
                    holder.refreshDescrip.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onCanceled(Message message) {
                    // A download cancelled by stopPlay restores the play button.
                    holder.playSight.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // Already downloaded: the countdown starts here without the current-page check used
            // after a download.
            sendDestructingMsg(message, position, holder);
            initSightPlayer(holder, sightMessage);
        }
    }

    /**
     * Shows showUri on the page, first from the ImageLoader disk cache keyed by the URI string,
     * else through Glide; on success on the shown page, the countdown starts.
     */
    private void loadImage(final Message message, final ViewHolder holder, final int position, final Uri uri, final Uri showUri, final ProgressListener listener) {
        File file = ImageLoader.getInstance().getDiskCache().get(showUri.toString());
        if (file != null) {
            Uri path = Uri.fromFile(file);
            holder.refreshButton.setVisibility(View.GONE);
            holder.refreshDescrip.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.subsamplingScaleImageView.setImage(ImageSource.uri(path));
            if (position == mCurrentPosition) {
                // The destruct countdown starts once the image is shown, on the page currently shown.
                sendDestructingMsg(message, position, holder);
            }
        } else {
            String urlStr = showUri.toString();
            // The interceptor matches download progress by this URL string and feeds it to the
            // listener that drives progressBar.
            ProgressInterceptor.addListener(urlStr, listener);
            GlideApp.with(context).asBitmap().load(urlStr).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Log.d(TAG, "onResourceReady: ");
                    holder.refreshButton.setVisibility(View.GONE);
                    holder.refreshDescrip.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.subsamplingScaleImageView.setBitmapAndFileUri(resource, null);
                    if (position == mCurrentPosition) {
                        sendDestructingMsg(message, position, holder);
                    }
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    // uri is the thumbnail here, not showUri, so the page shows the low-resolution
                    // image under the progress bar.
                    Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                    holder.subsamplingScaleImageView.setBitmapFitX(bitmap);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.refreshButton.setVisibility(View.GONE);
                    holder.refreshDescrip.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failure may come from missing storage access, so write permission is
                    // requested if absent before the refresh button is offered.
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (!PermissionCheckUtil.checkPermissions(context, permissions)) {
                        PermissionCheckUtil.requestPermissions((ConversationPicturesPagerActivity)context, permissions);
                    }
                    holder.refreshButton.setVisibility(View.VISIBLE);
                    holder.refreshDescrip.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // A cleared load is treated like a failure and shows the refresh button.
                    holder.refreshButton.setVisibility(View.VISIBLE);
                    holder.refreshDescrip.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Starts the read countdown only for a destructible, received, not-yet-read message with a
     * UId; any other message returns at once, so calling it again after success does nothing.
     */
    private void sendDestructingMsg(Message message, int position, ViewHolder holder) {
        if (!message.getContent().isDestruct()
                || message.getMessageDirection() != Message.MessageDirection.RECEIVE
                || message.getReadTime() > 0 || TextUtils.isEmpty(message.getUId())) {
            return;
        }
        // The read time is local time adjusted by the client's delta time, and it is stored both
        // through the client and on the message object so the gate above and
        // handleDestructionMessage see readTime > 0.
        long time = System.currentTimeMillis() - RongIMClient.getInstance().getDeltaTime();
        RongIMClient.getInstance().setMessageReadTime(message.getMessageId(), time, null);
        message.setReadTime(time);
        DestructionCmdMessage destructionCmdMessage = new DestructionCmdMessage();
        destructionCmdMessage.addBurnMessageUId(message.getUId());
        // Queues a destruction command naming this message's UId, addressed to the same target and
        // conversation type.
        MessageBufferPool.getInstance().putMessageInBuffer(Message.obtain(message.getTargetId(), message.getConversationType(), destructionCmdMessage));

        Event.UpdateMessageEvent updateMessageEvent = new Event.UpdateMessageEvent(message);
        // Posts the updated message so subscribers elsewhere can refresh it.
        EventBus.getDefault().post(updateMessageEvent);
        // The read time is set now, so this call takes the countdown branch.
        handleDestructionMessage(position, holder);
    }

    @Override
    public void onClick(View v) {
        // Position comes from the tag set in bindView.
        int position = (int) v.getTag();
        Message message = data.get(position);

        if (v.getId() == R.id.refresh_loading) {
            reLoadImage(position);
        } else if (v.getId() == R.id.play_sight_message) {
            loadMedia(position, getViewHolder(position), message);
        } else if (v.getId() == R.id.picture_container) {
            // A tap on the area around the picture closes the preview.
            if (v.getContext() != null && (v.getContext() instanceof Activity)) {
                ((Activity) v.getContext()).finish();
            }
        } else if (v.getId() == R.id.rc_photoView) {
            if (mListener != null) {
                mListener.onItemClick(v);
            }
        }
    }

    /**
     * Retry from the refresh button, going back through the normal load path for the message type.
     */
    private void reLoadImage(int position) {
        Message message = data.get(position);
        MessageContent messageContent = message.getContent();
        ViewHolder viewHolder = getViewHolder(position);
        if (messageContent instanceof ImageMessage) {
            divideLoadImage(viewHolder, position, false);
        } else if (messageContent instanceof SightMessage) {
            loadMedia(position, viewHolder, message);
        }
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
        // When a video finishes, the page goes back to its thumbnail and play button; the tag
        // holds the page position.
        upDateToPreViewPicture((int) player.getTag());
    }

    @Override
    public void onSightListRequest() {

    }

    /**
     * Host hook: pauses playback on a sight page; other pages are left alone.
     */
    public void onPause(int position) {
        Message message = data.get(position);
        if (message.getContent() instanceof SightMessage) {
            ViewHolder holder = getViewHolder(position);
            holder.easyVideoPlayer.pause();
        }
    }

    public void onResume(int position) {
    }

    /**
     * Cancels any pending download for a sight page, stops the player and shows the thumbnail
     * again.
     */
    public void stopPlay(int position) {
        Message message = data.get(position);
        if (message.getContent() instanceof SightMessage) {
            RongIM.getInstance().cancelDownloadMediaMessage(message, null);
            ViewHolder holder = getViewHolder(position);
            holder.easyVideoPlayer.stop();
            upDateToPreViewPicture(position);
        }
    }

    /**
     * Undoes initSightPlayer's view state: the play button and picture container come back and the
     * player is hidden.
     */
    private void upDateToPreViewPicture(int position) {
        Message msg = data.get(position);
        ViewHolder viewHolder = getViewHolder(position);
        viewHolder.playSight.setVisibility(View.VISIBLE);
        viewHolder.easyVideoPlayer.setVisibility(View.GONE);
        viewHolder.pictureContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Slot is position modulo 4, for example position 6 maps to slot 2, the slot position 2 also
     * uses.
     */
    public ViewHolder getViewHolder(int position) {
        return cache[position % 4];
    }

    /**
     * One per created page, filled by bindView; the fields are accessed only within this adapter.
     */
    public class ViewHolder {
        View itemView;
        RelativeLayout pictureContainer;
        ImageView refreshButton;
        TextView refreshDescrip;
        CircleProgressView progressBar;
        EasyVideoPlayer easyVideoPlayer;
        SubsamplingScaleImageView subsamplingScaleImageView;
        ImageView playSight;
        TextView mCountDownView;

    }

    @Override
    public void onClose() {
        if (mListener != null) {
            mListener.onPlayerCloseClicked();
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if(mListener != null) {
            int position = (int) v.getTag();
            mListener.onItemLongClick(v, position);
        }
        return false;
    }

    //video player initialization
    private void initSightPlayer(final ViewHolder holder, SightMessage sightMessage) {
        holder.easyVideoPlayer.setVisibility(View.VISIBLE);
        holder.easyVideoPlayer.setBackgroundColor(Color.TRANSPARENT);
        // The picture container stays over the player until the player's info callback hides it;
        // upDateToPreViewPicture shows it again.
        holder.easyVideoPlayer.setOnInfoListener(new EasyVideoPlayer.OnInfoCallBack() {
            @Override
            public void onInfo() {
                holder.pictureContainer.setVisibility(View.GONE);
            }
        });
        holder.easyVideoPlayer.setSource(sightMessage.getLocalPath());
    }

    /**
     * Every call to the listener checks for null, so pages work before one is set.
     */
    public void setPagerItemClickListener(OnViewPagerChangedListener listener) {
        this.mListener = listener;
    }

}
