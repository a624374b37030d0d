package com.sydelix.lcm.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.LayoutInflaterCompat;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks up the app's resources by name, so the SDK needs no compiled R class. One shared instance
 * holds the application context. An id getter returns 0 and an object getter null for an unknown
 * name. While the layout factory's replacing is on, strings and drawables downloaded by
 * LCMResourceDownloader take the place of the built-in ones.
 */
public class LCMResource {
    private static LCMResource mInstance;

    private final Context mContext;
    private final Resources mResources;
    private final LCMLayoutFactory mLayoutFactory = new LCMLayoutFactory();

    private LCMResource(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    public static synchronized LCMResource getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LCMResource(context.getApplicationContext());
        }
        return mInstance;
    }

    private int identifier(String name, String type) {
        return mResources.getIdentifier(name, type, mContext.getPackageName());
    }

    public int getId(String name) {
        return identifier(name, "id");
    }

    public int getStyle(String name) {
        return identifier(name, "style");
    }

    public int getLayoutForId(String name) {
        return identifier(name, "layout");
    }

    public int getDrawableForId(String name) {
        return identifier(name, "drawable");
    }

    public int getRaw(String name) {
        return identifier(name, "raw");
    }

    /**
     * Inflates the layout without a parent, through the layout factory.
     */
    public View getLayoutForView(String name) {
        int id = getLayoutForId(name);
        if (id == 0) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext).cloneInContext(mContext);
        LayoutInflaterCompat.setFactory(inflater, mLayoutFactory);
        return inflater.inflate(id, null);
    }

    public String getString(String name) {
        if (mLayoutFactory.isStringReplacingEnabled() && mLayoutFactory.getReplacingString(name) != null) {
            return mLayoutFactory.getReplacingString(name);
        }
        int id = identifier(name, "string");
        return id == 0 ? null : mResources.getString(id);
    }

    public String[] getStringArray(String name) {
        if (mLayoutFactory.isStringReplacingEnabled() && mLayoutFactory.getReplacingStringArray(name) != null) {
            return mLayoutFactory.getReplacingStringArray(name);
        }
        int id = identifier(name, "array");
        return id == 0 ? null : mResources.getStringArray(id);
    }

    /**
     * The color value, 0 for an unknown name.
     */
    public int getColor(String name) {
        int id = identifier(name, "color");
        return id == 0 ? 0 : mResources.getColor(id);
    }

    public Drawable getDrawable(String name) {
        if (mLayoutFactory.isDrawableReplacingEnabled()) {
            Drawable replacing = mLayoutFactory.getReplacingDrawable(name);
            if (replacing != null) {
                return replacing;
            }
        }
        int id = getDrawableForId(name);
        return id == 0 ? null : mResources.getDrawable(id);
    }

    public LCMLayoutFactory getLayoutInflaterFactory() {
        return mLayoutFactory;
    }
}
