package io.rongcloud.moment.kit;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;
import io.rongcloud.moment.kit.listener.OnMomentClickListener;

/**
 * Entry of the moments kit: the app sets who answers user info and who handles taps on users.
 */
public class RongMomentKit {
    private static final RongMomentKit sInstance = new RongMomentKit();
    private final Map<String, UserInfo> mUserCache = new HashMap<>();
    private UserInfoProvider mUserInfoProvider;
    private OnMomentClickListener mOnMomentClick;

    public static RongMomentKit getInstance() {
        return sInstance;
    }

    public void setUserInfoProvider(UserInfoProvider provider) {
        mUserInfoProvider = provider;
    }

    public void setOnMomentClickListener(OnMomentClickListener listener) {
        mOnMomentClick = listener;
    }

    public OnMomentClickListener getOnMomentClick() {
        return mOnMomentClick;
    }

    /** The cached user, or null when the provider has not answered for it yet. */
    public UserInfo getUserInfoFromCache(String userId) {
        synchronized (mUserCache) {
            return mUserCache.get(userId);
        }
    }

    /**
     * Answers from the cache or asks the provider, caching its answer. The callback always comes later on
     * the main thread (callers set up the views it writes to first), and never with null: an unknown user
     * gets no callback.
     */
    public void getUserInfo(String userId, final UserInfoProvider.UserInfoCallback callback) {
        UserInfo cached = getUserInfoFromCache(userId);
        if (cached != null) {
            deliver(cached, callback);
        } else if (mUserInfoProvider != null) {
            mUserInfoProvider.getUserInfo(userId, new UserInfoProvider.UserInfoCallback() {
                @Override
                public void getUserInfoCallback(UserInfo userInfo) {
                    if (userInfo == null) {
                        return;
                    }
                    synchronized (mUserCache) {
                        mUserCache.put(userInfo.getUserId(), userInfo);
                    }
                    deliver(userInfo, callback);
                }
            });
        }
    }

    private static void deliver(final UserInfo userInfo, final UserInfoProvider.UserInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.getUserInfoCallback(userInfo);
            }
        });
    }

    /** Implemented by the app: answers (at once or later, on any thread) the user info for an id. */
    public interface UserInfoProvider {
        void getUserInfo(String userId, UserInfoCallback callback);

        interface UserInfoCallback {
            void getUserInfoCallback(UserInfo userInfo);
        }
    }
}
