/*
 * Glide's OkHttp integration takes over network image fetching here, with a client that carries
 * ProgressInterceptor. Any URL registered through ProgressInterceptor.addListener then gets
 * progress callbacks when GlideApp loads it.
 */
package cn.rongcloud.rce.base;

import android.content.Context;

import cn.rongcloud.rce.base.assist.glide.ProgressInterceptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Makes Glide generate GlideApp and load HTTP images through OkHttp, so ProgressInterceptor sees
 * every download.
 */
@GlideModule
public class RceGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // addInterceptor installs an application interceptor, so it sees the final response body
        // that Glide reads.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor())
                .build();
        // replace rather than append, so Glide's default URL loader no longer serves GlideUrl
        // requests and no download bypasses the interceptor.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false skips scanning the manifest for old-style GlideModule entries, leaving
        // this annotated module as the configuration.
        return false;
    }
}
