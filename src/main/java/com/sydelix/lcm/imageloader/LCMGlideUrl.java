package com.sydelix.lcm.imageloader;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

/**
 * An image address that Glide fetches with the session's bearer token.
 */
public class LCMGlideUrl extends GlideUrl {
    public LCMGlideUrl(String url, String accessToken) {
        super(url, new LazyHeaders.Builder().addHeader("Authorization", "Bearer " + accessToken).build());
    }
}
