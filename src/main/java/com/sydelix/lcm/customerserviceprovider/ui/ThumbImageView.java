/*
 * Shows a chat image that Glide decodes to a bitmap from a local file or a URL. Once loaded, the
 * view resizes so the longer side falls within LcmChatFragment.imageMinSize and imageMaxSize,
 * keeping the aspect ratio. It also keeps the bitmap so a click can open it in an
 * ImageScaleDialog.
 */
package com.sydelix.lcm.customerserviceprovider.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sydelix.lcm.customerserviceprovider.views.LcmChatFragment;

import java.io.File;

/**
 * A chat image, loaded by Glide from the picked file or from the server, shown with its longer
 * side between LcmChatFragment.imageMinSize and imageMaxSize. A click shows it full screen.
 */
public class ThumbImageView extends ImageView {
    /**
     * Null until the first load finishes, so a click before then does nothing.
     */
    private Bitmap bitmap;

    public ThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    new ImageScaleDialog(getContext()).setImageBitmap(bitmap).show();
                }
            }
        });
    }

    public void loadAsPath(String localPath) {
        // Using the application context keeps the request from being tied to the activity's
        // lifecycle.
        load(Glide.with(getContext().getApplicationContext()).load(new File(localPath)).asBitmap());
    }

    public void loadAsHttp(GlideUrl url) {
        load(Glide.with(getContext().getApplicationContext()).load(url).asBitmap());
    }

    private void load(BitmapTypeRequest<?> request) {
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bitmap = resource;
                int longer = Math.max(resource.getWidth(), resource.getHeight());
                // With bounds 144 and 288, a 1000x500 image gets scale 288/1000 and shows at
                // 288x144, while a 100x50 image gets 144/100 and shows at 144x72. Using max(1,
                // longer) avoids division by zero on an empty bitmap.
                float scale = Math.min(LcmChatFragment.imageMaxSize,
                        Math.max(LcmChatFragment.imageMinSize, longer)) / (float) Math.max(1, longer);
                // The view must already have layout params from its parent, since they are changed
                // in place.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = Math.round(resource.getWidth() * scale);
                params.height = Math.round(resource.getHeight() * scale);
                setLayoutParams(params);
                setImageBitmap(resource);
            }
        });
    }
}
