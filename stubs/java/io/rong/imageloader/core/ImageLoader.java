// Stand-in for the IM kit's bundled image loader: hands on to Universal Image Loader 1.9.5, whose disk cache
// keeps downloaded images under their URI.
package io.rong.imageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoader {
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;
    private static final ImageLoader sInstance = new ImageLoader();
    private final com.nostra13.universalimageloader.core.ImageLoader mLoader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    /**
     * Starts the loader for the application (the kit's init does, as each app start). A size-bounded disk
     * cache answers get() with null for an image it does not hold.
     */
    public void init(Context context) {
        if (mLoader.isInited()) {
            mLoader.destroy();
        }
        mLoader.init(new ImageLoaderConfiguration.Builder(context).diskCacheSize(DISK_CACHE_SIZE).build());
    }

    public DiskCache getDiskCache() {
        return mLoader.getDiskCache();
    }
}
