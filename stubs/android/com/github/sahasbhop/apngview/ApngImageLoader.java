// Stand-in for the APNG view library (com.github.sahasbhop.apngview.ApngImageLoader).
// Not the real library: it does not animate; it shows the image's first frame (a PNG decoder reads
// an APNG's default image) from the app's assets.
package com.github.sahasbhop.apngview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public final class ApngImageLoader {
    private static final String TAG = "ApngImageLoader";
    private static final String ASSETS_SCHEME = "assets://";
    private static ApngImageLoader instance;

    private Context context;

    public static class ApngConfig {
        public final int numPlays;
        public final boolean autoPlay;

        public ApngConfig(int numPlays, boolean autoPlay) {
            this.numPlays = numPlays;
            this.autoPlay = autoPlay;
        }
    }

    private ApngImageLoader() {
    }

    public static synchronized ApngImageLoader getInstance() {
        if (instance == null) {
            instance = new ApngImageLoader();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The config is ignored here, so numPlays and autoPlay change nothing, unlike the library.
     */
    public void displayApng(String uri, ImageView imageView, ApngConfig config) {
        // Non-assets URIs only log here; the library also loads files and web images.
        if (!uri.startsWith(ASSETS_SCHEME)) {
            Log.w(TAG, "only assets:// images are shown: " + uri);
            return;
        }
        Context source = context != null ? context : imageView.getContext();
        try (InputStream input = source.getAssets().open(uri.substring(ASSETS_SCHEME.length()))) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + uri, e);
        }
    }
}
