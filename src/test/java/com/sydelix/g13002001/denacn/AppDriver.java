/*
 * Runs the app under Robolectric and plays both the Android system and the game. The constructor
 * sends System.out into out and builds a device: packages, a permission screen, memory and
 * storage, an ANDROID_ID, a signature, a photo, and an index of compiled classes by simple name.
 * exec reads one script line and either drives the UI (show, click, type, back, home), waits,
 * broadcasts, or calls app methods by reflection through call and invoke. After each line, settle
 * idles the main looper and runs step until nothing changes. step turns recorded activity starts,
 * service starts and finishing activities into lifecycle calls on the stack of Running entries,
 * and foreground, the top entry that is not finishing, decides which screen the UI commands see.
 */
package com.sydelix.g13002001.denacn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Runs the app under Robolectric the way Android and the Unity game do: it starts the launcher
 * activity, starts each activity and service the app asks for, answers permission requests,
 * finishes activities, and plays the game's calls from script lines (see README).
 * Everything printed, the stand-ins' UnitySendMessage lines included, is kept in {@link #out}.
 */
public class AppDriver {
    /**
     * One launched activity on the stack. caller is null for starts from outside the app, and
     * requestCode is -1 when no result is wanted; finish reads both to decide whether to return a
     * result.
     */
    private static class Running {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;

        Running(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * Collects everything written to System.out once the constructor has run; StringBuffer is
     * synchronized, so background threads may write to it while the test reads.
     */
    public final StringBuffer out = new StringBuffer();
    /**
     * Activities in the order they were started; only finish removes an entry, so entries that
     * called finish stay until step sees them.
     */
    private final List<Running> stack = new ArrayList<>();
    /**
     * Maps a simple class name to each full name found under the indexed class directories;
     * findClass rejects a simple name that has more than one entry.
     */
    private final Map<String, List<String>> classIndex = new HashMap<>();
    /**
     * Number of toasts already reported, compared with ShadowToast's running total so that only
     * new toasts print.
     */
    private int toastsSeen;
    /**
     * The activity built most recently; step only needs one activity's shadow to read the activity
     * starts it has recorded.
     */
    private Activity anyActivity;
    /**
     * Result of the last plain call line; a line that begins with "." calls a method on this
     * object.
     */
    private Object last;

    public AppDriver() {
        final PrintStream console = System.out;
        // Tees the stream: each byte also goes to the real console. The array form decodes the
        // bytes as UTF-8, and the single-byte form appends each byte as one char; autoflush is on.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                out.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                out.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
        }, true));
        // With activity checking on, a start that no registered activity answers fails inside the
        // app as it would on a device, so every target the app may open (the permission screen and
        // the device apps) is registered before the first start.
        shadowOf(application()).checkActivities(true);
        // The permission controller package gets an activity that answers
        // ACTION_REQUEST_PERMISSIONS in the default category, so the app's permission request
        // resolves; step intercepts that start and answerPermissions replies instead of launching
        // anything.
        ComponentName permissionScreen = new ComponentName(application().getPackageManager().getPermissionControllerPackageName(), "GrantPermissions");
        shadowOf(application().getPackageManager()).addActivityIfNotPresent(permissionScreen);
        IntentFilter permissionRequest = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        permissionRequest.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application().getPackageManager()).addIntentFilterForActivity(permissionScreen, permissionRequest);
        installWeChat();
        installDeviceApps();
        // Storage must be mounted before the storage stats and the DCIM folder that takePhoto
        // writes to are set up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        giveMemoryAndStorage();
        // A random 64-bit value printed as 16 hex digits with leading zeros, new for each driver;
        // for example 0x1f becomes 000000000000001f.
        Settings.Secure.putString(application().getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new Random().nextLong()));
        sign(application().getPackageName());
        takePhoto();
        // With invalid image data not allowed, BitmapFactory returns null for bytes that are not a
        // real image instead of producing a made-up bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // App classes are indexed with an empty prefix. The stub server directory sits below
        // test-classes, so its package prefix is added back: stubserver/Foo.class becomes
        // stubserver.Foo.
        indexClasses(new File("target/classes"), "");
        indexClasses(new File("target/test-classes/stubserver"), "stubserver.");
        trapExit();
    }

    /**
     * The app ends itself with System.exit in places: the run prints it and goes on. Only
     * Surefire's own thread may end the JVM.
     */
    static synchronized void trapExit() {
        // Installed at most once per JVM; a later driver finds a manager already set and keeps it.
        // The method is synchronized so that two drivers cannot both install one.
        if (System.getSecurityManager() != null) return;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Exits from the thread named main pass. From any other thread the exit is printed
                // and a SecurityException unwinds the app's code instead of ending the run.
                if (Thread.currentThread().getName().equals("main")) return;
                System.out.println("System.exit(" + status + ")");
                throw new SecurityException("exit");
            }

            // Every other permission check is allowed, so installing the manager changes only
            // exit.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    /**
     * Gives the package the signature that a signed install has: the certificate of the key that
     * signed it (a test key's self-signed certificate).
     */
    private static void sign(String packageName) {
        String cert = "MIIBWjCCAQGgAwIBAgIIfLZG3D3GEw8wCgYIKoZIzj0EAwIwITEfMB0GA1UEAxMWZzEzMDAyMDAxIHRlc3Qgc2lnbmluZzAg"
                + "Fw0yNjEyMTcxNTM4MThaGA8yMTI2MTEyMzE1MzgxOFowITEfMB0GA1UEAxMWZzEzMDAyMDAxIHRlc3Qgc2lnbmluZzBZMBMG"
                + "ByqGSM49AgEGCCqGSM49AwEHA0IABLkqaIOk20elxGHOHKvyXcR5eh4w6c0faA/8oEJRbmIh7ag6hi/WCw1SVkXYv8at3Bby"
                + "uZnumlreoS8onqz7A0ajITAfMB0GA1UdDgQWBBRzmZJSj3pvIz6X93BqcRwKJiVyYzAKBggqhkjOPQQDAgNHADBEAiAr4JJg"
                + "lxNX7+3Cfbx9IQiuRHjvOuynqmW4ynRsD4llAwIgJmKfHC4nxOZ/BKM597JgU8h0vsaMjqoDr6nvJFyHS9A=";
        PackageInfo info = shadowOf(application().getPackageManager()).getInternalMutablePackageInfo(packageName);
        // Replaces the package's signatures with this single certificate, decoded from Base64 into
        // the DER bytes that Signature takes.
        info.signatures = new Signature[]{new Signature(Base64.getDecoder().decode(cert))};
    }

    /**
     * Installs the stand-in of the WeChat app (stubs/java, com.tencent.mm.plugin.base.stub) as the
     * package com.tencent.mm, signed with the certificate that the WeChat SDK checks and with the
     * SDK level it reads; -Dwechat.app=absent leaves it out.
     */
    private static void installWeChat() {
        if ("absent".equals(System.getProperty("wechat.app"))) return;
        // The entry activity is registered first so that the package exists when its info is
        // fetched on the next line.
        shadowOf(application().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity"));
        PackageInfo wechat = shadowOf(application().getPackageManager()).getInternalMutablePackageInfo("com.tencent.mm");
        // The expected signature is read by reflection from the SDK's own static field, so the
        // installed package carries exactly what the SDK compares against.
        String cert = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(AppDriver.class.getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        wechat.signatures = new Signature[]{new Signature(cert)};
        wechat.applicationInfo.metaData = new Bundle();
        // The SDK reads its level from this meta-data key; the SDK's own SDK_INT is used, so a
        // version check against this package sees the same level.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
    }

    /** The device's own apps: a mail app, a browser and an app store. */
    private static void installDeviceApps() {
        // Each call registers DeviceApp under its own package for one action and its schemes; for
        // example, a SENDTO intent with a mailto: address resolves to device.mail.
        install("device.mail", Intent.ACTION_SENDTO, "mailto");
        install("device.browser", Intent.ACTION_VIEW, "http", "https");
        install("device.appstore", Intent.ACTION_VIEW, "market");
    }

    private static void install(String packageName, String action, String... schemes) {
        ComponentName app = new ComponentName(packageName, DeviceApp.class.getName());
        IntentFilter filter = new IntentFilter(action);
        // The default category is required because startActivity resolves intents with
        // MATCH_DEFAULT_ONLY; without it no device app would answer.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // All schemes go into one filter, so http and https links both open device.browser.
        for (String scheme : schemes) filter.addDataScheme(scheme);
        shadowOf(application().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(application().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** A screen of the device's apps: it prints what it was asked to open (open DATA EXTRAS) and closes. */
    public static class DeviceApp extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle extras = getIntent().getExtras();
            // A TreeMap sorts the extras by key, so the printed line does not depend on the
            // Bundle's key order.
            Map<String, Object> shown = new java.util.TreeMap<>();
            if (extras != null) for (String key : extras.keySet()) shown.put(key, extras.get(key));
            System.out.println("open " + getIntent().getData() + " " + shown);
            // Finishing right away lets step remove the screen; a caller that asked for a result
            // then gets RESULT_CANCELED, because no result is set.
            finish();
        }
    }

    /** The device's memory (4 GiB, 1.5 GiB free, low at 256 MiB) and its external storage (64 GiB, 8 GiB free). */
    private static void giveMemoryAndStorage() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3L << 29 is three times 512 MiB, which gives the 1.5 GiB of free memory.
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        memory.threshold = 256L << 20;
        shadowOf((ActivityManager) application().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // registerStats takes block counts: 16 << 20 = 16,777,216 total blocks and 2 << 20 =
        // 2,097,152 free and available blocks, which at the 4096-byte block size give the sizes
        // stated above.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16 << 20, 2 << 20, 2 << 20);
    }

    /**
     * The device's media store holds the pictures in its camera folders (DCIM/<folder>/), one
     * photo to begin with. There are no thumbnails.
     */
    private static void takePhoto() {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        try (java.io.InputStream photo = AppDriver.class.getResourceAsStream("/photo.png")) {
            camera.mkdirs();
            // REPLACE_EXISTING stops a second driver in the same run from failing on the file the
            // first one wrote.
            java.nio.file.Files.copy(photo, new File(camera, "IMG_0001.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Registering the provider under the MediaStore authority routes every media content query
        // to MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    public static class MediaProvider extends ContentProvider {
        /**
         * Builds the rows fresh on each query from the files now in DCIM's subfolders, so a
         * picture saved later shows up in the next query. Ids follow the order in which the
         * folders are listed, so they are not stable when files change.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles(File::isDirectory);
            // Thumbnail URIs and a missing DCIM folder both get an empty cursor that still has the
            // requested columns.
            if (uri.getPath().contains("thumbnails") || folders == null) return cursor;
            int id = 0;
            for (File folder : folders) {
                for (File picture : folder.listFiles()) {
                    Map<String, Object> row = new HashMap<>();
                    // ++id numbers rows from 1. With only the first photo, the single row is _ID
                    // 1, DATA its path, BUCKET_DISPLAY_NAME Camera, and SIZE the file's length.
                    row.put(MediaStore.Images.Media._ID, ++id);
                    row.put(MediaStore.Images.Media.DATA, picture.getPath());
                    row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
                    row.put(MediaStore.Images.Media.SIZE, picture.length());
                    Object[] values = new Object[projection.length];
                    // Values are copied in projection order, and a column that the row map lacks
                    // is null; selection, its arguments and sortOrder play no part.
                    for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        /**
         * Only queries carry data: insert returns no URI, delete and update report zero rows.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * All package, service and permission setup in this class goes through this application.
     */
    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher intent, as the home screen does. */
    public void launch() {
        // The launcher intent is the one for the MAIN action and LAUNCHER category that the
        // manifest declares for this package.
        start(application().getPackageManager().getLaunchIntentForPackage(application().getPackageName()));
    }

    /** Hands the app an intent as another app does, e.g. a link opened in the browser. */
    public void start(Intent intent) {
        // No caller and request code -1, so when this activity finishes no result goes anywhere.
        startActivity(null, intent, -1);
        settle();
    }

    /** The activity on top that is not finishing, or null. */
    public Activity foreground() {
        // Scanning down from the top skips activities that called finish but that step has not
        // removed yet.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).controller.get();
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    /** Runs one script line and returns what a called method returned (null for other lines). */
    public Object exec(String line) throws Exception {
        line = line.trim();
        // Blank lines and # comments are neither echoed nor settled.
        if (line.isEmpty() || line.startsWith("#")) return null;
        System.out.println("> " + line);
        // The command word comes from split, but the rest is cut from the raw line so click and
        // type keep the quotes and inner spaces: click "OK now" gives "OK now", and unquote then
        // gives OK now.
        List<String> words = split(line);
        String cmd = words.get(0);
        String rest = line.substring(Math.min(line.length(), cmd.length())).trim();
        Object result = null;
        if (cmd.equals("wait")) {
            waitSeconds(Double.parseDouble(rest));
        } else if (cmd.equals("show")) {
            show();
        } else if (cmd.equals("click")) {
            click(unquote(rest));
        } else if (cmd.equals("type")) {
            type(unquote(rest));
        } else if (cmd.equals("back")) {
            back();
        } else if (cmd.equals("home")) {
            home();
        } else if (cmd.equals("broadcast")) {
            broadcast(words.subList(1, words.size()));
        } else {
            // A dot line passes last as the target, so invoke only considers instance methods of
            // its runtime class.
            if (cmd.startsWith(".")) {
                result = invoke(last.getClass(), last, cmd.substring(1), words.subList(1, words.size()));
            } else {
                // last is cleared before the call, so if the call throws, a following dot line
                // fails instead of acting on an older result.
                last = null;
                result = last = call(cmd, words.subList(1, words.size()));
            }
            System.out.println("= " + describe(result));
        }
        // Settling after every line means the starts, services, finishes and toasts that the line
        // caused are handled before the next line runs.
        settle();
        return result;
    }

    /** The player signs in through the channel's login dialog and Downjoy's, which SDKinit opens. */
    public void channelLogin(String account) throws Exception {
        // Clicks the login label, types the account into the first text field, confirms, and gives
        // the sign-in one second to finish.
        for (String line : new String[]{"click 登录", "type " + account, "click 确定", "wait 1"}) exec(line);
    }

    /** Lets the main looper and background work run for the given time. */
    public void waitSeconds(double seconds) throws InterruptedException {
        // Twenty steps of 50 ms per second, so 1.5 s gives 30 steps; a value that rounds to zero,
        // such as 0.01, still runs one step.
        long steps = Math.max(1, Math.round(seconds * 20));
        for (long i = 0; i < steps; i++) {
            // The real sleep gives background threads time to work while the looper's clock
            // advances by the same amount; alarms and settle then act on what they posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            fireAlarms();
            settle();
        }
    }

    /** Fires the alarms that are due, as Android's alarm service does: RTC alarms by the wall clock. */
    private void fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // RTC types are compared with the wall clock, and the other types with
            // elapsedRealtime, which idleFor moves forward.
            boolean rtc = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
            if (a.triggerAtTime <= (rtc ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime())) alarms.fireAlarm(a);
        }
    }

    /** Runs what is due on the main looper and does what Android would do for the app's requests. */
    public void settle() {
        // Each round idles the looper first so that posted work can start or finish activities
        // before step reads the queues. The cap of 50 rounds stops a chain of starts that never
        // ends, and toasts are reported once at the end.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!step()) break;
        }
        reportToasts();
    }

    /**
     * Handles activity starts, then service starts, then finishing activities, and returns true if
     * any of them did something, which makes settle run another round.
     */
    private boolean step() {
        boolean changed = false;
        if (anyActivity != null) {
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            // Every start recorded so far is taken from the queue; an entry with a request code
            // below zero gets no result when its activity finishes.
            for (ShadowActivity.IntentForResult s; (s = shadowOf(anyActivity).getNextStartedActivityForResult()) != null; ) {
                started.add(s);
            }
            // Emptied so that these entries do not pile up round after round.
            while (shadowOf(application()).getNextStartedActivity() != null) {
                // drained: the same starts are in the list above
            }
            // Reversing puts the starts in the order the app issued them, so the last one ends up
            // on top.
            Collections.reverse(started);
            for (ShadowActivity.IntentForResult s : started) {
                // A permission request opens no screen: answerPermissions replies at once. For
                // every start, the caller is whichever activity is on top when the start is
                // handled.
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(s.intent.getAction())) {
                    answerPermissions(foreground(), s.intent, s.requestCode);
                } else {
                    startActivity(foreground(), s.intent, s.requestCode);
                }
                changed = true;
            }
        }
        // Each queued service start builds and starts a service; see startService.
        for (Intent service; (service = shadowOf(application()).getNextStartedService()) != null; ) {
            startService(service);
            changed = true;
        }
        // Iterates over a copy because finish removes entries from stack.
        for (Running r : new ArrayList<>(stack)) {
            Activity a = r.controller.get();
            if (a.isFinishing()) {
                finish(r);
                changed = true;
            }
        }
        return changed;
    }

    private void startActivity(Activity caller, Intent intent, int requestCode) {
        // MATCH_DEFAULT_ONLY matches only filters that include CATEGORY_DEFAULT, as
        // Context.startActivity does for implicit intents.
        ResolveInfo info = application().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // An intent that nothing answers is printed and dropped; no result goes back to the
        // caller.
        if (info == null) {
            System.out.println("intent " + intent + " (no activity answers it)");
            return;
        }
        ActivityInfo ai = info.activityInfo;
        // Any launch mode other than standard reuses a live instance of the same class anywhere in
        // the stack: the top is paused, the instance gets onNewIntent and is resumed, and it keeps
        // its first caller and request code.
        for (Running r : stack) {
            Activity a = r.controller.get();
            if (a.getClass().getName().equals(ai.name) && !a.isFinishing()
                    && ai.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                System.out.println("new intent " + ai.name);
                pauseTop();
                r.controller.newIntent(intent);
                r.controller.resume();
                return;
            }
        }
        try {
            // Device apps resolve to DeviceApp, which is nested in this class, so they load like
            // app activities; a name that does not load is printed.
            Class<? extends Activity> cls = Class.forName(ai.name).asSubclass(Activity.class);
            System.out.println("start " + ai.name);
            // Pausing the old top before building the new activity gives the device order: the old
            // activity pauses, then the new one is created.
            pauseTop();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            // The entry is pushed and anyActivity set before setup, because setup runs onCreate
            // through onResume, which may start or finish activities that the next step must see
            // with this entry already on the stack.
            stack.add(new Running(controller, caller, intent, requestCode));
            anyActivity = controller.get();
            controller.setup();
        } catch (ClassNotFoundException e) {
            System.out.println(ai.name + " is not built");
        }
    }

    /**
     * Only the entry on top is paused and never stopped, so activities below stay paused while new
     * ones open.
     */
    private void pauseTop() {
        Activity top = foreground();
        if (top != null) {
            for (Running r : stack) {
                if (r.controller.get() == top) r.controller.pause();
            }
        }
    }

    private void startService(Intent intent) {
        try {
            // An explicit component gives the class directly; otherwise the intent is resolved. If
            // nothing answers, the lookup throws and the catch below prints that the service was
            // not started.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : application().getPackageManager().resolveService(intent, 0).serviceInfo.name;
            System.out.println("start service " + name);
            // Each start builds a new instance, creates it, and sends one start command with flags
            // 0 and start id 1; this code never destroys it.
            Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
        } catch (Exception e) {
            System.out.println("service " + intent + " not started: " + e);
        }
    }

    private void finish(Running r) {
        Activity a = r.controller.get();
        // Worked out before removal: the entry counts as top if it is last in the stack or if
        // nothing in the stack is left that is not finishing.
        boolean wasTop = foreground() == null || stack.indexOf(r) == stack.size() - 1;
        System.out.println("finish " + a.getClass().getName());
        stack.remove(r);
        // The full teardown runs even if the activity was already paused.
        r.controller.pause().stop().destroy();
        // A result goes back only to a caller that asked with a request code of zero or more; the
        // code and data are whatever the activity set with setResult.
        if (r.caller != null && r.requestCode >= 0) {
            ShadowActivity shadow = shadowOf(a);
            shadowOf(r.caller).receiveResult(r.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        Activity top = foreground();
        // Only when the top was finished is the new foreground resumed; finishing a lower entry
        // leaves the top as it was.
        if (wasTop && top != null) {
            for (Running other : stack) {
                if (other.controller.get() == top) other.controller.resume();
            }
        }
    }

    /** Plays the system's permission screen: the user grants every permission asked for. */
    private void answerPermissions(Activity caller, Intent request, int requestCode) {
        // The extra keys are the ones that Activity.requestPermissions puts into its request
        // intent.
        String[] permissions = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(application()).grantPermissions(permissions);
        System.out.println("permissions granted " + Arrays.toString(permissions));
        // new int[n] is all zeros, and zero is PERMISSION_GRANTED, so every permission reads as
        // granted.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[permissions.length]);
        // This who-string makes Activity send the result to onRequestPermissionsResult rather than
        // to onActivityResult.
        shadowOf(caller).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, answer);
    }

    private void reportToasts() {
        // When several toasts appeared since the last check, only the newest text is printed, but
        // all of them are counted.
        int shown = ShadowToast.shownToastCount();
        if (shown > toastsSeen) {
            toastsSeen = shown;
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Sends a broadcast to the app's receiver with the extras given as am gives them: --ei/--el/--ez/--es KEY VALUE. */
    private void broadcast(List<String> words) {
        // The first word names the receiver class, simple or full, so the intent is explicit.
        Intent intent = new Intent(application(), findClass(words.get(0)));
        // Extras come in threes after it, and an incomplete group at the end is dropped. For
        // example, --ei count 3 --es tag x gives count as the int 3 and tag as "x"; any other flag
        // also puts a string.
        for (int i = 1; i + 2 < words.size(); i += 3) {
            String type = words.get(i), key = words.get(i + 1), value = words.get(i + 2);
            if (type.equals("--ei")) intent.putExtra(key, Integer.parseInt(value));
            else if (type.equals("--el")) intent.putExtra(key, Long.parseLong(value));
            else if (type.equals("--ez")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        // exec's settle after the line lets the receiver run and handles anything it starts.
        application().sendBroadcast(intent);
    }

    // ---- views

    /** The newest dialog that is showing, or null. */
    public static Dialog dialog() {
        // The shown list keeps dialogs that were later dismissed, so it is scanned from the newest
        // for one that is still showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /**
     * Only one root is searched: a showing dialog first, then the latest popup if it is showing,
     * then the foreground activity. While a dialog is up, click and type cannot reach the
     * activity's views.
     */
    private View screen() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        PopupWindow popup = shadowOf(application()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView();
        Activity a = foreground();
        return a == null ? null : a.getWindow().getDecorView();
    }

    /**
     * The app's active notifications are listed with the title and text taken from their extras.
     */
    public void show() {
        Activity a = foreground();
        System.out.println("activity " + (a == null ? "none" : a.getClass().getName()));
        Dialog d = dialog();
        if (d != null) System.out.println("dialog " + d.getClass().getName());
        View root = screen();
        if (root != null) print(root);
        for (StatusBarNotification n : ((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            System.out.println("notification " + n.getNotification().extras.get(Notification.EXTRA_TITLE) + ": " + n.getNotification().extras.get(Notification.EXTRA_TEXT));
        }
    }

    private void print(View v) {
        // A view that is invisible or gone hides its whole subtree. EditText is tested before
        // Button and TextView because it is also a TextView, and a clickable TextView prints as a
        // button; a WebView shows the URL it last loaded.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) {
            System.out.println("  edit [" + ((EditText) v).getText() + "]");
        } else if (v instanceof Button || (v instanceof TextView && v.isClickable())) {
            System.out.println("  button [" + ((TextView) v).getText() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  text " + ((TextView) v).getText());
        } else if (v.isClickable() && v.getContentDescription() != null) {
            System.out.println("  button [" + v.getContentDescription() + "]");
        } else if (v instanceof WebView) {
            System.out.println("  web " + shadowOf((WebView) v).getLastLoadedUrl());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }

    public void click(String text) {
        View v = find(screen(), text);
        if (v == null) throw new IllegalStateException("nothing shows " + text);
        // Climbs from the match through ancestors that are not clickable. If one of them sits
        // directly in an AdapterView, the list's item click fires for that row and the view click
        // is skipped.
        for (View child = v; child.getParent() instanceof View && !child.isClickable(); child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Otherwise the nearest clickable view, the match itself or an ancestor, gets
        // performClick; if none is clickable, the root does.
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }

    private View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // The text must match the whole label: OK does not match "OK now". The search is
        // depth-first, and the first visible match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v.getContentDescription() != null && text.equals(v.getContentDescription().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void type(String text) {
        EditText edit = firstEdit(screen());
        if (edit == null) throw new IllegalStateException("no text field shows");
        // setText replaces the whole content of the first visible text field found depth-first; no
        // key events are sent.
        edit.setText(text);
    }

    private EditText firstEdit(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText found = firstEdit(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses Home and comes back: the top activity is paused and stopped, then restarted and resumed. */
    public void home() {
        // Iterates over a copy and acts only on the foreground entry. settle runs between stop and
        // restart, so work that the app posts while in the background runs before it comes back.
        for (Running r : new ArrayList<>(stack)) {
            if (r.controller.get() != foreground()) continue;
            r.controller.pause().stop();
            settle();
            r.controller.restart().resume();
        }
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            // The dialog gets the back press first. Otherwise the activity's onBackPressed runs,
            // which by default finishes it, and step then removes it.
            d.onBackPressed();
        } else if (foreground() != null) {
            foreground().onBackPressed();
        }
    }

    // ---- the game's calls

    /** Calls Class.method or Class.field.method (a simple app class name or a full one). */
    public Object call(String name, List<String> args) throws Exception {
        // Tries the longest class prefix first. For Sdk.instance.login, the prefix Sdk.instance
        // contains a dot and does not load, so Sdk is used: its public static field instance is
        // read, and login is invoked on that object.
        String[] parts = name.split("\\.");
        for (int k = parts.length - 1; k >= 1; k--) {
            Class<?> cls = findClass(String.join(".", Arrays.copyOfRange(parts, 0, k)));
            if (cls == null) continue;
            Object target = null;
            // Parts between the class and the method are public fields: the first is read
            // statically, the rest on the object before. The runtime class is used each time, so
            // subclass members are found.
            for (int i = k; i < parts.length - 1; i++) {
                Field field = cls.getField(parts[i]);
                target = field.get(target);
                cls = target.getClass();
            }
            return invoke(cls, target, parts[parts.length - 1], args);
        }
        throw new IllegalArgumentException("no app class in " + name);
    }

    private Class<?> findClass(String name) {
        // A dotted name goes straight to Class.forName, and a failure returns null so that call
        // can try a shorter prefix.
        if (name.contains(".")) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        List<String> found = classIndex.get(name);
        if (found == null) return null;
        if (found.size() > 1) throw new IllegalArgumentException(name + " names " + found + ": give the full name");
        try {
            return Class.forName(found.get(0));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private Object invoke(Class<?> cls, Object target, String methodName, List<String> args) throws Exception {
        // getMethods lists public methods, inherited ones included. A method must match the name,
        // the number of arguments, and be static exactly when there is no target.
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(methodName) || m.getParameterCount() != args.size()
                    || (target == null) != Modifier.isStatic(m.getModifiers())) continue;
            Object[] values = new Object[args.size()];
            Class<?>[] types = m.getParameterTypes();
            try {
                // If a word does not convert, the next overload is tried, so the first method in
                // getMethods order whose parameters accept every word is called.
                for (int i = 0; i < values.length; i++) values[i] = convert(args.get(i), types[i]);
            } catch (IllegalArgumentException e) {
                continue;
            }
            try {
                return m.invoke(target, values);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // The method's own exception is rethrown unwrapped, so the script sees the app's
                // error; an Error stays wrapped.
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName + " with " + args.size() + " arguments");
    }

    private static Object convert(String s, Class<?> type) {
        // The word null passes null to any parameter that is not primitive.
        if (s.equals("null") && !type.isPrimitive()) return null;
        // Text types are checked before numbers, so 42 passed to an Object parameter stays a
        // String. A failed number parse throws NumberFormatException, which is an
        // IllegalArgumentException, so invoke moves on to the next overload.
        if (type == String.class || type == Object.class || type == CharSequence.class) return s;
        if (type == int.class || type == Integer.class) return Integer.parseInt(s);
        if (type == long.class || type == Long.class) return Long.parseLong(s);
        if (type == float.class || type == Float.class) return Float.parseFloat(s);
        if (type == double.class || type == Double.class) return Double.parseDouble(s);
        if (type == boolean.class || type == Boolean.class) {
            // parseBoolean turns any other word into false, so anything that is not exactly true
            // or false is rejected to let another overload match.
            if (!s.equals("true") && !s.equals("false")) throw new IllegalArgumentException(s);
            return Boolean.parseBoolean(s);
        }
        if (type == byte[].class) return s.getBytes(StandardCharsets.UTF_8);
        // Commas split the word: a,b gives {"a", "b"}.
        if (type == String[].class) return s.split(",");
        // The word activity goes to a parameter of type Activity or one of its supertypes, such as
        // Context; Object was already handled above.
        if (s.equals("activity") && type.isAssignableFrom(Activity.class)) return UnityPlayer.currentActivity;
        // Any other word for an interface parameter becomes a listener that prints each call under
        // that word as its name.
        if (type.isInterface()) return listener(s, type);
        throw new IllegalArgumentException("can't pass " + s + " as " + type.getName());
    }

    /** A listener the game hands in (as Unity's AndroidJavaProxy does): it prints each call it gets. */
    private static Object listener(String name, Class<?> type) {
        return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Each call prints the name, the method and its arguments as JSON, then returns null.
            System.out.println(name + "." + method.getName() + " " + (args == null ? "" : new Gson().toJson(args)));
            return null;
        });
    }

    private static String describe(Object o) {
        // Byte arrays are shown as UTF-8 text in quotes; everything else uses String.valueOf, so
        // null prints as null.
        if (o instanceof byte[]) return "bytes \"" + new String((byte[]) o, StandardCharsets.UTF_8) + "\"";
        return String.valueOf(o);
    }

    /**
     * Recursion builds the package name from the directory names: target/classes/com/x/Foo.class
     * is indexed as Foo to com.x.Foo. Nested classes (names with $) and android or androidx
     * packages are left out, so their simple names never clash with the app's.
     */
    private void indexClasses(File dir, String pkg) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                indexClasses(f, pkg + f.getName() + ".");
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")
                    && !pkg.startsWith("android.") && !pkg.startsWith("androidx.")) {
                // Six characters are cut, the length of ".class".
                String simple = f.getName().substring(0, f.getName().length() - 6);
                classIndex.computeIfAbsent(simple, k -> new ArrayList<>()).add(pkg + simple);
            }
        }
    }

    /** Splits a line into words; "double quotes" keep spaces, and "" is an empty word. */
    static List<String> split(String line) {
        // A quote toggles quoting and opens a word even if nothing follows, so "" gives an empty
        // word. Quotes inside a word join its parts: a"b c" gives ab c.
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                if (word == null) word = new StringBuilder();
                quoted = !quoted;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (word != null) words.add(word.toString());
                word = null;
            } else {
                if (word == null) word = new StringBuilder();
                word.append(c);
            }
        }
        if (word != null) words.add(word.toString());
        return words;
    }

    private static String unquote(String s) {
        // Removes one pair of surrounding quotes only; quotes inside the text stay.
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
