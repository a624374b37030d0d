/*
 * Lets inflation be intercepted so that string and drawable references in layout XML can be
 * overridden by values looked up in ZipFileUtils by resource entry name. While resource replacing
 * is on, onCreateView builds each view itself through createView, checks isSupportedView, then
 * parseAttrs walks the view's XML attributes and applies any replacements. The three flags are set
 * independently: resource replacing gates everything, and the string and drawable flags gate each
 * kind. A null result leaves the inflater to create the view its usual way.
 */
package com.sydelix.lcm.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class LCMLayoutFactory implements LayoutInflaterFactory {
	private static final String TAG = LCMLayoutFactory.class.getSimpleName();
	
	private boolean mEnableDrawableReplacing;
	/**
	 * Master switch: while false, onCreateView returns null for every view and nothing is
	 * replaced, whatever the other two flags say.
	 */
	private boolean mEnableResourceReplacing;
	private boolean mEnableStringReplacing;

	/**
	 * Resolves a tag name to a class, and returns null if no candidate can be built. Only "View"
	 * tries android.view. first; other unqualified names go to android.widget. and then
	 * android.webkit., each tried only after the previous one gave null. So "TextView" becomes
	 * android.widget.TextView. Dotted names, such as custom widgets, are created as given, with no
	 * prefix.
	 */
	private View createView(String name, Context context, AttributeSet attrs) {
	
		View view = null;
       if (-1 == name.indexOf('.')) {
          // unqualified name: try the framework view packages in turn
           if ("View".equalsIgnoreCase(name)) {
               view = createView(name, context, attrs, "android.view.");
           }if (view == null) {
               view = createView(name, context, attrs, "android.widget.");
           }if (view == null) {
               view = createView(name, context, attrs, "android.webkit.");
           }
           
       } else {
           view = createView(name, context, attrs, null);
       }
       return view;
	}
	/**
	 * Any failure, such as a class missing under this prefix, is swallowed and gives null, which
	 * lets the caller try the next prefix.
	 */
	private View createView(String name, Context context, AttributeSet attrs,
            String prefix) {
        View view = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.createView(name, prefix, attrs);
            
        } catch (Exception e) {
        }
        return view;
    }

	/**
	 * Case-insensitive; every other attribute is skipped before its value is read as a reference.
	 */
	private boolean isSupportedAttr(String attrName) {
		return "text".equalsIgnoreCase(attrName)
				|| "hint".equalsIgnoreCase(attrName)
				|| "src".equalsIgnoreCase(attrName)
				|| "background".equalsIgnoreCase(attrName);
	}

	/**
	 * A TextView passes when either flag is on, since it can take both text and a background; any
	 * other view can only have drawables replaced.
	 */
	private boolean isSupportedView(View view) {
		if (view instanceof TextView) {
			return mEnableStringReplacing || mEnableDrawableReplacing;
		} else {
			return mEnableDrawableReplacing;
		}
	}

	/**
	 * Runs after the view is built, so each replacement overrides what the constructor already set
	 * from the same attributes.
	 */
	private void parseAttrs(String name, Context context, AttributeSet attrs,
			View newView) {
		int count = attrs.getAttributeCount();
		
		Resources resources = context.getResources();
		
		for (int i = 0; i < count; ++i) {
		
			String attrName = attrs.getAttributeName(i);
			
			String attrValue = attrs.getAttributeValue(i);
			
			if (!isSupportedAttr(attrName)) {
				continue;
			}

			// A compiled layout gives a reference as '@' and its numeric id (@0 for @null); only
			// references go on, literal text is left alone, and so are types other than string
			// and drawable (below).
			if (!attrValue.matches("@[1-9][0-9]*")) {
				continue;
			}
			
			// Drops the '@' to get the id, e.g. "@123" gives 123.
			int resId = Integer.parseInt(attrValue.substring(1));

            // Resources throws NotFoundException for an id it does not know; nothing in this class
            // catches it.
            String entryName = resources.getResourceEntryName(resId);
            String typeName = resources.getResourceTypeName(resId);

           
            LCMLog.d(TAG, "find R." + typeName + "." + entryName);
            
			// Replacement is keyed by entry name alone, so R.string.title and R.drawable.title
			// both look up "title", each in its own getter.
			if ("string".equalsIgnoreCase(typeName)) {
				if (!mEnableStringReplacing) {
					continue;
				}
				String newValue = getReplacingString(entryName);
				
				// A null lookup keeps the value from the XML.
				if (newValue != null) {
					
						// Text applies to any TextView, including subclasses such as EditText and
						// Button; hint only to EditText.
						if ("text".equalsIgnoreCase(attrName)) {
							if (newView instanceof TextView) {
								((TextView) newView).setText(newValue);
							}
						} else if ("hint".equalsIgnoreCase(attrName)) {
							if (newView instanceof EditText) {
								((EditText) newView).setHint(newValue);
							}
						} 
				}
			} else if ("drawable".equalsIgnoreCase(typeName)) {
				if (!mEnableDrawableReplacing) {
					continue;
				}
				Drawable newValue = getReplacingDrawable(entryName);
				if (newValue != null) {
					if ("src".equalsIgnoreCase(attrName)) {
						if (newView instanceof ImageView) {
							((ImageView) newView).setImageDrawable(newValue);
						}
					} else if ("background".equalsIgnoreCase(attrName)) {
						// A background applies to any view type.
						newView.setBackgroundDrawable(newValue);
					}
				}
			}
			
		}
	}

	/**
	 * Each getter looks up one entry name in ZipFileUtils; parseAttrs treats a null result as "no
	 * replacement".
	 */
	public Drawable getReplacingDrawable(String entryName) {
		return ZipFileUtils.getDrawableFromZip(entryName);
	}

	public String getReplacingString(String entryName) {
		return ZipFileUtils.getStringFromZip(entryName);
	}

	public String[] getReplacingStringArray(String entryName) {
		return ZipFileUtils.getStringArrayFromZip(entryName);
	}

	public boolean isDrawableReplacingEnabled() {
		return mEnableDrawableReplacing;
	}

	public boolean isResourceReplacingEnabled() {
		return mEnableResourceReplacing;
	}

	public boolean isStringReplacingEnabled() {
		return mEnableStringReplacing;
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		View view = null;
		if (mEnableResourceReplacing) {
			
			view = createView(name, context, attrs);
			
			// A view that failed to build stays null so the inflater builds it instead; an
			// unsupported view is still returned, with its attributes left as the XML set them.
			if (view != null && isSupportedView(view)) {
				parseAttrs(name, context, attrs, view);
			}

		}
		return view;
	}

	public void setEnableDrawableReplacing(boolean enable) {
		mEnableDrawableReplacing = enable;
	}

	public void setEnableResourceReplacing(boolean enable) {
		mEnableResourceReplacing = enable;
	}

	public void setEnableStringReplacing(boolean enable) {
		mEnableStringReplacing = enable;
	}

}
