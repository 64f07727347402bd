/*
 * Wraps Glide behind two entry points. loadImage builds a request for each view from the fields
 * fixed in the constructor, with the placeholder serving as both loading and error image and an
 * optional circle crop, and hands it to the ImageView. loadFridgeBitmap instead decodes into a
 * plain bitmap target tied to the application context. It reports through
 * FridgePreviewBitmapListener, first moving to the main thread if needed.
 */
package am.smarter.smarter3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads remote images through Glide: product pictures into image views, and the fridge camera's
 * preview as a plain bitmap.
 */
public class ImageLoader {

    /**
     * Receives the decoded fridge preview, or a failure. Both are called on the main thread.
     */
    public interface FridgePreviewBitmapListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed();
    }

    /**
     * Used only by loadFridgeBitmap, and only through its application context.
     */
    private final Context context;
    @Nullable
    private final Drawable placeholder;
    private final boolean circular;

    /**
     * @param placeholder shown while loading and when the load fails; may be null
     * @param circular    crops the image to a circle, as for avatars
     */
    public ImageLoader(Context context, @Nullable Drawable placeholder, boolean circular) {
        this.context = context;
        this.placeholder = placeholder;
        this.circular = circular;
    }

    public void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }

    /**
     * An empty url only shows the placeholder.
     */
    public void loadImage(String url, ImageView imageView, @Nullable RequestListener<Drawable> listener) {
        if (TextUtils.isEmpty(url)) {
            // With a null placeholder this clears the view.
            imageView.setImageDrawable(placeholder);
            return;
        }
        // Glide.with(imageView) ties the load to the lifecycle of the screen holding the view, and
        // into() replaces any request already running for that view.
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url)
                .placeholder(placeholder)
                .error(placeholder);
        if (circular) {
            // The crop changes only the loaded image, not the placeholder or error drawable.
            request = request.circleCrop();
        }
        if (listener != null) {
            request = request.listener(listener);
        }
        request.into(imageView);
    }

    /**
     * Downloads and decodes the image at uri at full size. Glide starts loads on the main thread,
     * so a call from another thread is moved there first.
     */
    public void loadFridgeBitmap(final Uri uri, final FridgePreviewBitmapListener listener) {
        // Off the main thread the call is posted again and returns; the posted call passes this
        // check and goes on below.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadFridgeBitmap(uri, listener);
                }
            });
            return;
        }
        if (uri == null) {
            listener.onBitmapFailed();
            return;
        }
        // The application context keeps the load alive after the calling screen closes, so the
        // listener can still be called then. A CustomTarget built with no size loads the image at
        // its original size.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(uri)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onBitmapFailed();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // The bitmap is handed over in onResourceReady; nothing is drawn here.
                    }
                });
    }
}
