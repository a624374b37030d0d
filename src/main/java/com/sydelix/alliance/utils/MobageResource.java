/*
 * Looks up the host app's Android resources by name through Resources.getIdentifier against the
 * package of the stored context, and returns ids, bitmaps, drawables, strings, inflated views or
 * XML parsers. Callers reach one shared instance through getInstance. initialize must run before
 * any lookup: each lookup method checks mResources and otherwise logs and returns 0 or null. It
 * also reads two XML resources. Every start tag of the alliance file has its attributes collected
 * into per-tag maps served by getResParams. The first market tag of the market file fills the
 * affcode, version, channel and SDK fields read by the plain getters.
 */
package com.sydelix.alliance.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class MobageResource {
    private final static String TAG = "GetActivityResource";

    /**
     * MARKET_XML is tried first, and MARKET_XML_NGCORE is tried only when the first name resolves
     * to no xml resource; the alliance pair below follows the same order.
     */
    public static final String MARKET_XML = "mobage_market";
    public static final String MARKET_XML_NGCORE = "market";

    public static final String INIT_XML = "mobage_init";

    public static final String ALLIANCE_XML = "mobage_alliance";
    public static final String ALLIANCE_XML_NGCORE = "alliance";

    public static final String SDK_VERSION = "sdk_version";
    public static final String MARKET_TAG = "market";

    /**
     * Attribute names read from the market tag; SDK_VERSION above is read the same way.
     */
    private static final String AFFCODE = "affcode";
    private static final String CHANNELID = "channelid";
    private static final String VERSION = "version";
    private static final String SMARTMAD_ID = "smartMadTrackingCode";


    private static final String ANIM_CLASS_NAME = "anim";
    private static final String COLOR_CLASS_NAME = "color";
    private static final String DRAWABLE_CLASS_NAME = "drawable";
    private static final String ID_CLASS_NAME = "id";
    private static final String LAYOUT_CLASS_NAME = "layout";
    private static final String STRING_CLASS_NAME = "string";
    private static final String STYLE_CLASS_NAME = "style";
    private static final String XML_CLASS_NAME = "xml";

    /**
     * Maps a tag name to that tag's attribute-name/value map, filled by paraseAllianceParams on a
     * getResParams call made while this map is still empty.
     */
    private Map<String, Map<String, String>> paramsMaps = new HashMap<String, Map<String, String>>();

    private static MobageResource mInstance = null;

    private String mAffcode;
    private String mVersion;
    private String mChannelId;
    private String mSdkVersion;
    private String mSmartMadTrackingCode;


    /**
     * Creates the shared instance on the first call; later calls return the same object, so the
     * state set by initialize is seen by every caller.
     */
    public static MobageResource getInstance() {
        if (null == mInstance) {
            mInstance = new MobageResource();
        }
        return mInstance;
    }

    private Class mRClass = null;

    private ResourceClass anim;
    private ResourceClass color;
    private ResourceClass drawable;
    private ResourceClass id;
    private ResourceClass layout;
    private ResourceClass string;
    private ResourceClass style;
    private ResourceClass xml;


    private Context mContext = null;
    private Resources mResources = null;
    private LayoutInflater mInflater = null;

    /**
     * Value the int lookups return when no resources are bound. It is 0, the same value
     * getIdentifier gives for an unknown name, so callers cannot tell the two cases apart.
     */
    private int ErrorCode = 0;
    private boolean bInit = false;

    /**
     * Only the first call binds the context; later calls, even with a different context, just log
     * and keep the first one. The resources and inflater come from that context, so an Activity
     * passed here stays referenced by the shared instance.
     */
    public void initialize(Context context) {

        if (bInit == false) {
            mContext = context;
            mResources = mContext.getResources();
            mInflater = LayoutInflater.from(mContext);
            bInit = true;
        } else {
            AllianceMLog.i(TAG, "init resource again");
        }


    }

    public int getAnim(String key) {
        int result = ErrorCode;
        if (mResources != null) {
            // getIdentifier searches the context's package for a resource of type anim with this
            // name and yields 0 when none exists.
            result = mResources.getIdentifier(key, "anim", mContext.getPackageName());
        } else {
            AllianceMLog.e(TAG, "this " + key + "not found");
            result = ErrorCode;
        }
        return result;
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        int temp = 0;

        // Unlike the int getters, a missing name returns null at once rather than passing 0 on to
        // the decoder.
        if (mResources != null) {
            temp = mResources.getIdentifier(key, "drawable", mContext.getPackageName());
            if (temp == 0) {
                AllianceMLog.e(TAG, "this " + key + "not found");
                return null;
            } else {
                // Decodes the whole drawable at full size; Utils.getImageFromRes is the variant
                // that subsamples.
                bitmap = BitmapFactory.decodeResource(mResources, temp);
            }

        } else {
            AllianceMLog.e(TAG, "this " + key + "not found");
        }
        return bitmap;
    }

    public int getColor(String key) {
        int color = ErrorCode;
        if (mResources != null) {
            // Returns the color's resource id, not its ARGB value; callers still need
            // Resources.getColor on it.
            color = mResources.getIdentifier(key, COLOR_CLASS_NAME, mContext.getPackageName());
        } else {
            AllianceMLog.e(TAG, "this " + key + "not found ");
        }
        return color;
    }

    public Drawable getDrawable(String key) {

        Drawable drawable = null;
        int temp = 0;

        if (mResources != null) {
            temp = mResources.getIdentifier(key, "drawable", mContext.getPackageName());
            if (temp == 0) {
                AllianceMLog.e(TAG, "this " + key + "not found");
                return null;
            } else {
                drawable = mResources.getDrawable(temp);
            }

        } else {
            AllianceMLog.e(TAG, "this " + key + "not found");
        }
        return drawable;
    }

    public int getDrawableForId(String key) {
        int result = ErrorCode;
        if (mResources != null) {
            result = mResources.getIdentifier(key, "drawable", mContext.getPackageName());
        } else {
            AllianceMLog.e(TAG, "this " + key + "not found");
        }

        return result;
    }

    public int getId(String key) {
        int result = ErrorCode;
        if (mResources != null) {
            result = mResources.getIdentifier(key, "id", mContext.getPackageName());
        } else {
            AllianceMLog.e(TAG, "this " + key + "not found");
        }
        return result;
    }

    public int getLayoutForId(String key) {
        int result = ErrorCode;
        if (mResources != null) {
            result = mResources.getIdentifier(key, "layout", mContext.getPackageName());
        } else {
            AllianceMLog.e(TAG, "LayoutInflater does not init");
        }
        return result;
    }

    public View getLayoutForView(String key) {
        int temp = 0;
        View view = null;

        if (mResources != null) {
            temp = mResources.getIdentifier(key, "layout", mContext.getPackageName());
            // Inflation needs both the inflater and a found layout. A 0 id takes the else branch
            // and yields null. Inflating with a null root means the layout's root element gets no
            // parent layout parameters.
            if (mInflater != null && temp != 0) {
                view = mInflater.inflate(temp, null);
            } else {
                AllianceMLog.e(TAG, "this" + key + "does not init");
            }
        } else {
            AllianceMLog.e(TAG, "this " + key + " not found");
        }
        return view;
    }

    public String getString(String key) {

        String string = null;
        int temp = 0;

        if (mResources != null) {
            temp = mResources.getIdentifier(key, "string", mContext.getPackageName());
            if (temp == 0) {
                AllianceMLog.e(TAG, "this " + key + "not found");
                return null;
            } else {
                string = mResources.getString(temp);
            }

        } else {
            AllianceMLog.e(TAG, "this " + key + "not found");
        }
        return string;
    }

    public int getStringForId(String key) {
        int result = ErrorCode;

        if (mResources != null) {
            result = mResources.getIdentifier(key, "string", mContext.getPackageName());
        } else {
            AllianceMLog.e(TAG, "this " + key + "not found");
        }
        return result;
    }

    public int getStyle(String key) {
        int result = ErrorCode;
        if (mResources != null) {
            result = mResources.getIdentifier(key, "style", mContext.getPackageName());
        } else {
            AllianceMLog.e(TAG, "this " + key + "not found");
        }
        return result;
    }

    public int getXmlForId(String key) {
        int result = ErrorCode;
        if (mResources != null) {
            result = mResources.getIdentifier(key, "xml", mContext.getPackageName());
        } else {
            AllianceMLog.e(TAG, "this " + key + "not found");
        }

        return result;
    }

    /**
     * getXml returns an open parser at the start of the document; the caller owns it and must
     * close it, as parseMarketXml and paraseAllianceParams do.
     */
    public XmlResourceParser getXmlForParser(String key) {
        int temp = 0;
        XmlResourceParser result = null;

        if (mResources != null) {
            temp = mResources.getIdentifier(key, "xml", mContext.getPackageName());
            if (temp == 0) {
                AllianceMLog.e(TAG, "this " + key + "not found");
                return null;
            } else {
                result = mResources.getXml(temp);
            }

        } else {
            AllianceMLog.e(TAG, "this " + key + "not found");
        }
        return result;
    }

    public String getAffcode() {
        return mAffcode;

    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public String getSmartMadId() {
        return mSmartMadTrackingCode;
    }

    /**
     * Reads an int constant by name from the class set through setClass, by reflection on its
     * public static fields.
     */
    public class ResourceClass {
        private Class mResClass;

        public int get(String key) {
            // Here -1 marks failure, unlike the 0 used by the outer getters.
            int retVal = -1;
            try {
                Field field = mResClass.getField(key);
                // For a static field the argument is ignored; the unboxing cast expects an int
                // field.
                retVal = (Integer) field.get(mResClass);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                retVal = -1;
            } catch (SecurityException e) {
                e.printStackTrace();
                retVal = -1;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                retVal = -1;
            } catch (NoSuchFieldException e) {
                AllianceMLog.e(TAG, e.toString());
                retVal = -1;
            }finally{
            	return retVal;
            }
        }

        /**
         * Package-private, so only code in this package can bind the class.
         */
        void setClass(Class clas) {
            mResClass = clas;
        }
    }


    /**
     * Returns null only when neither alliance xml name resolves or resources are unbound.
     */
    public XmlResourceParser getAllianceParser() {
        XmlResourceParser parser = getXmlForParser(ALLIANCE_XML);
        if (parser == null) {
            parser = getXmlForParser(ALLIANCE_XML_NGCORE);
        }
        return parser;
    }



    /**
     * Walks events until the first market start tag, copies its attributes into the fields and
     * stops; attributes missing from the tag leave their field null. Parser exceptions propagate
     * to the caller.
     */
    private void parseMarketXml() throws XmlPullParserException, IOException {
        XmlResourceParser parser = getXmlForParser(MARKET_XML);
        if (parser == null) {
            parser = getXmlForParser(MARKET_XML_NGCORE);
        }
        parse:
        while (true) {
            // Reads the current event before advancing, so the START_DOCUMENT event at the
            // parser's initial position is seen and passed over.
            int type = parser.getEventType();
            switch (type) {
                case XmlResourceParser.END_DOCUMENT:
                    break parse;
                case XmlResourceParser.START_TAG:
                    String name = parser.getName();
                    if (name.equals(MARKET_TAG)) {
                        mAffcode = parser.getAttributeValue(null, AFFCODE);
                        mVersion = parser.getAttributeValue(null, VERSION);
                        mChannelId = parser.getAttributeValue(null, CHANNELID);
                        mSdkVersion = parser.getAttributeValue(null, SDK_VERSION);
                        mSmartMadTrackingCode = parser.getAttributeValue(null, SMARTMAD_ID);
                        // Leaves the loop at once, so any later market tags are ignored.
                        break parse;
                    }
                    break;
            }
            parser.next();
        }
        parser.close();
        Log.d(TAG, "mAffcode is " + mAffcode);
        Log.d(TAG, "mVersion is " + mVersion);
        Log.d(TAG, "mChannelId is " + mChannelId);
    }

    /**
     * Parses the alliance XML on the first call, then returns the attribute map of the tag named
     * key, or null if no such tag was seen. For example, a tag <channel appid="7"/> makes
     * getResParams("channel") return {appid=7}. If parsing leaves the map empty, for instance when
     * no alliance xml exists, the parse runs again on each call.
     */
    public Map<String, String> getResParams(String key) {
        if (paramsMaps.isEmpty()) {
            paraseAllianceParams();
        }
        return paramsMaps.get(key);
    }

    private void paraseAllianceParams() {
        // Hands this instance's context to the shared instance if that is not yet initialized.
        // Otherwise the existing context is kept.
        MobageResource.getInstance().initialize(mContext);
        // Reads through the shared instance, but the results go into this object's paramsMaps.
        XmlResourceParser parser = MobageResource.getInstance().getAllianceParser();
        if (parser == null) {
            return;
        }
        String tagName = "";
        Map<String, String> attributeMap = null;
        try {
            while (true) {
                int event = parser.getEventType();
                switch (event) {
                    case XmlResourceParser.END_DOCUMENT:
                        // A return inside try still runs the finally block, so the parser is
                        // closed on every exit once it was obtained.
                        return;
                    case XmlResourceParser.START_TAG:
                        tagName = parser.getName();
                        AllianceMLog.i(TAG, "===================" + tagName + "================");
                        // Repeated tags share one map, so their attributes merge and a later value
                        // overwrites an earlier one of the same name: <a x="1"/><a x="2" y="3"/>
                        // leaves a → {x=2, y=3}.
                        attributeMap = paramsMaps.get(tagName);
                        if (attributeMap == null) {
                            attributeMap = new HashMap<String, String>();
                            paramsMaps.put(tagName, attributeMap);
                        }
                        int attrNum = parser.getAttributeCount();
                        for (int i = 0; i < attrNum; i++) {
                            String attrName = parser.getAttributeName(i);
                            String attrValue = parser.getAttributeValue(i);
                            attributeMap.put(attrName, attrValue);
                            AllianceMLog.i(TAG, attrName + ":" + attrValue);
                        }
                        break;
                }
                parser.next();
            }

        } catch (XmlPullParserException e) {
            // Parse errors are only logged; the maps keep whatever was collected before the error.
            AllianceMLog.e(TAG, e.getMessage());
        } catch (IOException e) {
            AllianceMLog.e(TAG, e.getMessage());
        } finally {
            parser.close();
        }
    }
}
