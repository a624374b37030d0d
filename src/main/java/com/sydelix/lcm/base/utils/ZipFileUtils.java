/*
 * Serves localized strings and images from two zip archives in the app cache directory. init must
 * run first to fix both paths. initStringFromZip then reads the string archive entry matching the
 * display locale and parses its resource-style XML into a shared map, which the two string getters
 * read. Images are not cached: each getDrawableFromZip call rescans the image archive and decodes
 * the first entry whose base name equals the key. Failures are printed and swallowed, so callers
 * just get null.
 */
package com.sydelix.lcm.base.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;

public class ZipFileUtils {
    private static final String TAG = ZipFileUtils.class.getSimpleName();
    private static String PATH_STRING_ZIP = null;
    private static String PATH_IMAGE_ZIP = null;
    /**
     * Maps a resource id to a String or a String[]; each getter returns null when the key is
     * unknown or the stored value has the other type.
     */
    private static HashMap<String, Object> mHashMap = new HashMap<>();

    public static Drawable getDrawableFromZip(String key) {
        Log.d(TAG, "readDrawableFromZip: drawableFilePath: "+PATH_IMAGE_ZIP);
        Log.d(TAG, "readDrawableFromZip: id: "+key);
        File file = new File(PATH_IMAGE_ZIP);
        if (file.exists()) {
            Log.d(TAG, "readDrawableFromZip: file: exists ");
            // The archive is opened twice: the stream walks the entries in order, and the ZipFile
            // gives access to the matched entry's bytes for decoding.
            try (ZipFile zipFile = new ZipFile(file);
                 ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(PATH_IMAGE_ZIP)))) {
                ZipEntry zipEntry;

                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    if (zipEntry.isDirectory()) { //排除文件夹校验
                        continue;
                    }
                    String entryName = zipEntry.getName();
                    // Splits on the separator and on dots, so drawable/icon.png gives [drawable,
                    // icon, png] and the part before the extension, icon, is the name; a top-level
                    // icon.png gives only two parts and is skipped.
                    String[] nameArr = entryName.split(String.format("%s|\\.", File.separator));
                    Log.d(TAG, "readDrawableFromZip: names: "+Arrays.toString(nameArr));
                    if((nameArr!=null) && (nameArr.length>2)){
                        String name = nameArr[nameArr.length-2];
                        Log.d(TAG, "readDrawableFromZip: name: "+name);
                        if( key.equals(name)){
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                            return bitmapDrawable;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when the archive is missing, holds no match, or throws while reading.
        return null;
    }

    public static String getImagePath() {
        return PATH_IMAGE_ZIP;
    }

    public static String[] getStringArrayFromZip(String key) {
        Object o = mHashMap.get(key);
        return o instanceof String[] ? (String[]) o : null;
    }

    public static String getStringFromZip(String key) {
        Object o = mHashMap.get(key);
        return o instanceof String ? (String) o : null;
    }

    public static String getStringPath() {
        return PATH_STRING_ZIP;
    }


    private static boolean isInit = false;

    public static void init(Context context) {
        // Later calls are ignored, so the paths keep the cache directory of the first context
        // passed.
        if (!isInit) {
            PATH_STRING_ZIP = context.getCacheDir() + File.separator + "res_string.zip";
            PATH_IMAGE_ZIP = context.getCacheDir() + File.separator + "res_image.zip";
            isInit = true;
        }
    }

    public static void initStringFromZip() {
        String result = null;
        try {
            result = readStringZipFile();
            // readStringZipFile returns null when the archive is absent, and parseXml then leaves
            // the previous map untouched.
            parseXml(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void parseXml(String result) throws Exception {
        if (result != null) {
            // Cleared before parsing, so a parse that fails part way leaves only the entries read
            // up to that point.
            mHashMap.clear();
            Log.d(TAG, "parse: result=" + result);
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(new StringReader(result)); //设置输入流

            int eventType = parser.getEventType();
            String attrId = "";
            String attrValue = "";
            List<String> list = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("string".equals(name)) {
                            // Takes the first attribute, whatever its name, as the key; nextText
                            // leaves the parser on this element's end tag, which the next() at the
                            // loop's foot steps past, so the END_TAG case never sees it.
                            attrId = parser.getAttributeValue(0);
                            attrValue = parser.nextText();
                            Log.d(TAG, "parseXml: attrId: " + attrId);
                            Log.d(TAG, "parseXml: attrValue: " + attrValue);
                            mHashMap.put(attrId, attrValue);
                        } else if ("string-array".equals(name)) {
                            Log.d(TAG, "parseXml: " + "开始解析：string-array---> " + name);
                            // Only the key is noted here; the items that follow are gathered in
                            // list until the matching end tag.
                            attrId = parser.getAttributeValue(0);
                        } else if ("item".equals(name)) {
                            list.add(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        Log.d(TAG, "parseXml: " + "解析结束：string-array---> " + name);
                        if ("string-array".equals(name)) {
                            // Stores the items gathered since the last array closed, e.g. three
                            // item elements give a three-element array; the list and key are then
                            // reset for the next array.
                            String[] strArr = list.toArray(new String[0]);
                            Log.d(TAG, "parseXml: strArr： " + Arrays.toString(strArr));
                            mHashMap.put(attrId, strArr);
                            list.clear();
                            attrId = "";
                        }
                        break;
                }
                eventType = parser.next();
            }
        }
    }

    private static String readStringZipFile() throws IOException {
        File file = new File(PATH_STRING_ZIP);
        if (file.exists()) {
            boolean result = file.isHidden();
            LCMLog.d("isHidden=" + result);
            result = file.canRead();
            LCMLog.d("isReadOnly=" + result);
            result = file.canWrite();
            LCMLog.d("canWrite=" + result);
            result = file.canExecute();
            LCMLog.d("canExecute=" + result);

            LCMLog.d("path: " + PATH_STRING_ZIP);
            // With OPEN_DELETE the file is deleted some time between opening and closing (a JVM
            // deletes it at once), so it can be read once: the stream is opened before it.
            try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(PATH_STRING_ZIP)));
                 ZipFile zipFile = new ZipFile(file, ZipFile.OPEN_DELETE | ZipFile.OPEN_READ)) {
            StringBuilder builder = new StringBuilder();
            String language = "";
            String country = "";
            // Prefers the display locale on API 24 and up, where Locale.Category exists; older
            // releases have only the single default locale.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                language = Locale.getDefault(Locale.Category.DISPLAY).getLanguage();
                country = Locale.getDefault(Locale.Category.DISPLAY).getCountry();
            }else{
                language = Locale.getDefault().getLanguage();
                country = Locale.getDefault().getCountry();
            }
            Log.d(TAG, "readStringZipFile: language="+language+"   $$$$$$$$    country="+country);
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) { //排除文件夹校验
                    continue;
                }
                String entryName = zipEntry.getName();
                // Only the file name after the last separator is matched, so directory names in
                // the entry path do not count.
                String[] nameArr = entryName.split(File.separator);
                if (nameArr.length > 0) {
                    String name = nameArr[nameArr.length - 1];
                    Log.d(TAG, "unzip zipEntry: name：" + name);
                    // Chinese is told apart by region: CN stays CN and any other region, such as
                    // HK, becomes TW; for other languages the country is blanked, so only the
                    // language code must appear in the name.
                    if ("zh".equalsIgnoreCase(language)) {
                        if("CN".equalsIgnoreCase(country)){
                            country = "CN";
                        }else{
                            country = "TW";
                        }
                    }else{
                        country = "";
                    }
                    // Plain substring tests: a name holding the language code anywhere, even
                    // inside another word, is accepted, and the first such entry ends the scan.
                    if (name.contains(language) && name.contains(country)) {
                        // An entry whose size is zero or unknown (-1 from the stream) is not read,
                        // yet the break below still ends the search with an empty result.
                        if (zipEntry.getSize() > 0) {
                            BufferedReader buffer = new BufferedReader(
                                    new InputStreamReader(zipFile.getInputStream(zipEntry)));
                            String line = null;
                            // readLine drops line breaks, so the XML is joined into one line and
                            // text spanning lines loses its newlines.
                            while ((line = buffer.readLine()) != null) {
                                builder.append(line);
                                Log.d(TAG, "unzip zipEntry: content: " + line);
                            }
                            Log.d(TAG, "unzip zipEntry: content: " + builder);
                            buffer.close();
                        }
                        break;
                    }
                }
            }
            // Empty when no entry matched; null below is returned only for a missing archive.
            return builder.toString();
            }
        }

        return null;
    }
}
