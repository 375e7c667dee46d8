package com.valdetia.browsalite.util;

import android.content.Context;
import android.net.http.HttpResponseCache;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;
import com.valdetia.browsalite.common.Constants;

import java.io.File;
import java.io.IOException;

/**
 * One Picasso for the app, with memory and disk caches of the sizes set in Constants.
 */
public class PicassoFactory {

    private static Picasso picasso;

    public static synchronized Picasso getPicasso(Context context) {
        if (picasso == null) {
            // UrlConnectionDownloader keeps a response cache that is already installed.
            try {
                HttpResponseCache.install(new File(context.getCacheDir(), "picasso-cache"), Constants.MAX_DISK_CACHE_SIZE);
            } catch (IOException e) {
                // images are then fetched without a disk cache
            }
            picasso = new Picasso.Builder(context.getApplicationContext())
                    .memoryCache(new LruCache(Constants.MAX_MEMORY_CACHE_SIZE))
                    .downloader(new UrlConnectionDownloader(context.getApplicationContext()))
                    .build();
        }
        return picasso;
    }
}
