/*
 * Acts as the single entry point that routes a game's lifecycle, login, quit, logout, menubar,
 * forum and data calls to one channel-specific utility object. The channel name starts as
 * "non_naked" and is read from the app by onCreate, or by quitAlliance if still unset.
 * getUtilityClassPath turns the name into a class name through a fixed table or a naming rule, and
 * MobageAllianceApi.allianceGetInstance loads that class through its static getInstance. The
 * loaded object is cached in mobageUtility, so onCreate should run before other calls to pick the
 * right channel. Optional features reach the utility only when it also implements the matching
 * capability interface; otherwise the call does nothing or returns false.
 */
package com.sydelix.alliance;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.MobageResource;
import com.sydelix.alliance.utils.Utils;

import java.net.URISyntaxException;
import java.util.HashMap;

public class MobageAlliance {
	
	private static final String TAG = "MobageAlliance";
	
	/**
	 * Request code that execute passes when starting the parsed intent, so the result arrives at
	 * the calling activity's onActivityResult with this value.
	 */
	public static final int ALLIANCE_REQUEST_CODE = 0x01;
	
	public static final int ALLIANCE_COIN_HIST_REFRESH_CODE = 0x09;

	/**
	 * Placeholder until onCreate or quitAlliance reads the real name from Utils.getChannelName;
	 * quitAlliance treats this value like an empty name.
	 */
	private String mChannelName = "non_naked";
	
	/**
	 * Both are overwritten from execute's arguments on every call and stay null until the first
	 * execute.
	 */
	public static String USER_AGENT ;
	public static String COOKIE_DOMAIN ;

	/**
	 * Maps channel name to fully qualified utility class name; created once by the constructor and
	 * later grown by getUtilityClassPath with every derived name it resolves.
	 */
	private HashMap<String, String> channelUtilityMap = null;

	/**
	 * mCurrentActivity is set by execute or setCurrentActivity and is the one executeLogin
	 * finishes for an unknown channel; gameActivity is the activity handed to onCreate.
	 */
	private Activity mCurrentActivity, gameActivity;
	
	/**
	 * Placement codes for showMenubar(Activity, int), passed through unchanged to the channel's
	 * menubar implementation.
	 */
	public class MobageAllianceMenubarType{
		public static final int MobageMenubarPlaceLeftUpper = 0;
		public static final int MobageMenubarPlaceLeftLower = 1;

		public static final int MobageMenubarPlaceRightUpper = 2;
		public static final int MobageMenubarPlaceRightLower = 3;
	}
	
	/**
	 * Stored by quitAlliance or the setter and handed out by the getter; this class itself never
	 * calls it.
	 */
	private MobageAllianceQuitCompleteListener mobageAllianceQuitCompleteListener;
	
	private MobageAllianceLogoutCompleteListener mobageAllianceLogoutListener;
	
	/**
	 * Private, so the only instance comes from getInstance; the channel table is filled here
	 * before any lookup can run.
	 */
	private MobageAlliance()
	{
		AllianceMLog.w(TAG, "MobageAlliance_CN_Common v1.0");
		initUtilityMap();
	}
	
	
	private static MobageAlliance mAllianceBase = null;

	public static MobageAlliance getInstance()
	{
		if (mAllianceBase == null)
		{
			mAllianceBase = new MobageAlliance();
		}
		return mAllianceBase;
	}

	private IMobageUtility mobageUtility;

	/**
	 * Returns the cached utility or resolves it now from mChannelName. A failed load leaves the
	 * field null, so the next call tries again; a call made before onCreate resolves "non_naked"
	 * to com.sydelix.nonnaked.NonNakedUtility, and if that load fails nothing is pinned. Once
	 * non-null, the object is kept even if mChannelName changes later.
	 */
	public IMobageUtility getMobageUtilityInstance() {
		if (mobageUtility != null) {
			return mobageUtility;
		}
		
		String className = getUtilityClassPath(mChannelName);
		AllianceMLog.w(TAG, "initMobageUtility: " + className);
		// An empty path, which getUtilityClassPath returns for a null or empty name, skips loading
		// and leaves the result null.
		if(className != null && !"".equals(className)){
			try {
				// allianceGetInstance catches its own reflection errors and returns null, so this
				// catch mainly sees a ClassCastException when the loaded object is not an
				// IMobageUtility.
				mobageUtility = (IMobageUtility) MobageAllianceApi.allianceGetInstance(className);
			} catch (Exception e) {
				AllianceMLog.e(TAG, "initMobageUtility " + className + " error!  " + e.toString());
				e.printStackTrace();
			}
		}
		else
			AllianceMLog.e(TAG, "utility class path does not exist!");
		return mobageUtility;
	}
	
	/**
	 * 初始化工具类对象。
	 */
	public void initMobageUtilityInstance() {
		// Same resolution as getMobageUtilityInstance, but it returns nothing and does not log an
		// empty path.
		if(mobageUtility == null) {
            String className = getUtilityClassPath(mChannelName);
            AllianceMLog.w(TAG, "initMobageUtility  " + className);

            if(className != null && !"".equals(className)) {
                try {
                    mobageUtility = (IMobageUtility)MobageAllianceApi.allianceGetInstance(className);
                } catch (Exception e) {
                    AllianceMLog.e(TAG, "initMobageUtility " + className + " error!  " + e.toString());
                    e.printStackTrace();
                }
            }
        }
	}
	
	
	/**
	 * The channel name must be read before getMobageUtilityInstance runs, because the name decides
	 * which class gets loaded and cached.
	 */
	public void onCreate(Activity gameActivity){
		this.setGameActivity(gameActivity);
		mChannelName = Utils.getChannelName(gameActivity);
		AllianceMLog.d(TAG,  "onCreate - channel name: " + mChannelName);
		AllianceMLog.d(TAG,  "Channel version: " + Utils.getChannelVersion(gameActivity));
		IMobageUtility utility = getMobageUtilityInstance();
		// A null utility fails instanceof, so this acts as the null check; the same pattern guards
		// each forwarding method below.
		if(utility instanceof IMobageUtility){
			utility.onCreate(gameActivity);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		IMobageUtility utility = getMobageUtilityInstance();
		if (utility instanceof IOnConfigurationChanged) {
			((IOnConfigurationChanged) utility).onConfigurationChanged(newConfig);
		}
	}
	
	public void onResume(Activity activity){
		AllianceMLog.d(TAG,  "onResume -- channel: "+ mChannelName);
		IMobageUtility utility = getMobageUtilityInstance();
		if (utility instanceof IMobageUtility) {
			utility.onResume(activity);
		}
	}
	
	public void onPause(Activity activity){
		IMobageUtility utility = getMobageUtilityInstance();
		if (utility instanceof IMobageUtility) {
			utility.onPause(activity);
		}
	}
	
	public void onStop(Activity activity){
		IMobageUtility utility = getMobageUtilityInstance();
		if (utility instanceof IMobageUtility) {
			utility.onStop(activity);
		}
	}
	
	public void onRestart(Activity activity){
		IMobageUtility utility = getMobageUtilityInstance();
		if (utility instanceof IMobageUtility) {
			utility.onRestart(activity);
		}
	}
	
	public void onDestroy(Activity activity){
		IMobageUtility utility = getMobageUtilityInstance();
		if (utility instanceof IMobageUtility) {
			utility.onDestroy(activity);
		}
	}
	
	public void onNewIntent(Intent intent){
		IMobageUtility utility = getMobageUtilityInstance();
		if (utility instanceof IMobageUtility) {
			utility.onNewIntent(intent);
		}
	}
	
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		AllianceMLog.d(TAG,  "onActivityResult -- channel: "+ mChannelName);
		IMobageUtility utility = getMobageUtilityInstance();
		if (utility instanceof IMobageUtility) {
			utility.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
	
	/**
	 * Records the activity and the web settings, then turns url into an Intent and starts it for
	 * ALLIANCE_REQUEST_CODE. Only a malformed URI or a missing target activity is caught and
	 * logged; any other exception reaches the caller. setCurrentActivity also resolves the utility
	 * as a side effect.
	 */
	public void execute(Activity activity, String url, String userAgent, String domain) {
		AllianceMLog.d(TAG,  "execute! url :" + url);
		try {
			setCurrentActivity(activity);
			MobageResource resource = MobageResource.getInstance();
			resource.initialize(activity);
			USER_AGENT = userAgent;
			COOKIE_DOMAIN = domain;
			// With flags 0, a URI without the intent: scheme becomes an ACTION_VIEW intent
			// carrying the URI as its data.
			Intent intent = Intent.parseUri(url, 0);
			if(intent != null){
				AllianceMLog.d(TAG,  "mintent=" + intent);
				activity.startActivityForResult(intent, ALLIANCE_REQUEST_CODE);
			}
		} catch (URISyntaxException e) {
			AllianceMLog.e(TAG, e.toString());
		}  catch (ActivityNotFoundException e) {
			AllianceMLog.e(TAG, e.toString());
		}
	}
	
	/**
	 * Hands param and the listener to the channel's initial method. If no utility could be loaded,
	 * the listener is never called, and any exception thrown during the call is only logged.
	 */
	private void allianceLogin(Activity activity, final String channel, String param, MobageAllianceLoginCompleteListener completeListener){
		try {

			AllianceMLog.i(TAG, channel + " executeLogin");
			IMobageUtility utility = this.getMobageUtilityInstance();
			if (utility instanceof IMobageUtility) {
				utility.initial(activity,param,completeListener);
			}
		} 
		catch (Exception e) {

			AllianceMLog.e(TAG, channel + " executeLogin " + e.toString());
			e.printStackTrace();
		}
	}
	
	public void executeLogin(Activity activity, String channelName,
			String param, MobageAllianceLoginCompleteListener completeListener) {
		AllianceMLog.d(TAG,  "executeLogin -- "+ channelName);
		// The check uses mChannelName, not the channelName argument, which only feeds the log
		// messages. Because getUtilityClassPath adds each non-empty name it resolves to the map, a
		// channel outside the built-in table still passes once it has been resolved, for example
		// by onCreate.
		if (channelUtilityMap.keySet().contains(mChannelName)) {
			AllianceMLog.d(TAG,  channelName + " is in channel map");
			allianceLogin(activity, channelName, param, completeListener);
		} else {
			AllianceMLog.e(TAG, "Fatal Error: not found " + channelName + " login function! Please check and try again");
			// Finishes the activity last set by execute or setCurrentActivity, so one of them must
			// have run before this branch is reached.
			this.getCurrentActivity().finish();
			return;
		}
	}	

	public boolean quitAlliance(Activity activity, MobageAllianceQuitCompleteListener mobageAllianceQuitCompleteListener){
		AllianceMLog.d(TAG,  "quit -- channel: "+ mChannelName);
		// Lets quit find a channel even when onCreate never ran; if a utility is already cached,
		// the newly read name does not replace it.
		if(TextUtils.isEmpty(mChannelName)
				|| "non_naked".equals(mChannelName)) {
			mChannelName = Utils.getChannelName(activity);
		}
		this.mobageAllianceQuitCompleteListener = mobageAllianceQuitCompleteListener;
		IMobageUtility utility =  getMobageUtilityInstance();
		if(utility instanceof IMobageUtility) {
			// The utility's answer is returned as is; BaseMobageUtility's default is false.
			return utility.quit(activity);
		}
		return false;
	}

	public boolean executeLogout(Activity activity){
		IMobageUtility utility = getMobageUtilityInstance();
		if(utility instanceof IMobageUtility){
			return utility.logout(activity);
		}
		return false;
	}
	
	public void showMenubar(Activity activity) {
		IMobageUtility utility =  getMobageUtilityInstance();
		// Menubar support is optional: without IMobageAllianceMenubar, show and hide do nothing
		// and hasMenubar returns false.
		if(utility instanceof IMobageAllianceMenubar) {
			((IMobageAllianceMenubar)utility).showMenubar(activity);
		}
	}
	
	public void showMenubar(Activity activity, int type) {
		IMobageUtility utility =  getMobageUtilityInstance();
		if(utility instanceof IMobageAllianceMenubar) {
			((IMobageAllianceMenubar)utility).showMenubar(activity, type);
		}
	}
	
	public void hideMenubar(Activity activity) {
		IMobageUtility utility =  getMobageUtilityInstance();
		if(utility instanceof IMobageAllianceMenubar) {
			((IMobageAllianceMenubar)utility).hideMenubar(activity);
		}
	}
	
	public boolean hasMenubar(){
		IMobageUtility utility =  getMobageUtilityInstance();
		if(utility instanceof IMobageAllianceMenubar) {
			return ((IMobageAllianceMenubar)utility).hasMenubar();
		} else {
			return false;
		}
	}

	
	public void showForum(Activity activity){
		IMobageUtility utility =  getMobageUtilityInstance();
		// Same optional pattern as the menubar, but a missing IMobageAllianceForum is also logged.
		if(utility instanceof IMobageAllianceForum) {
			((IMobageAllianceForum)utility).showForum(activity);
		} else {
			AllianceMLog.d(TAG, "Not implemented IMobageAllianceForum.showForum");
		}
	}
	
	public boolean hasForum(){
		IMobageUtility utility =  getMobageUtilityInstance();
		if(utility instanceof IMobageAllianceForum) {
			return ((IMobageAllianceForum)utility).hasForum();
		} else {
			AllianceMLog.d(TAG, "Not implemented IMobageAllianceForum.hasForum");
			return false;
		}
	}
	
	
	/**
	 * Besides storing the activity, this resolves the utility; called before onCreate, it runs a
	 * lookup under the placeholder name and records that name in the channel map.
	 */
	public void setCurrentActivity(Activity activity) {
		mCurrentActivity = activity;
		IMobageUtility utility =  getMobageUtilityInstance();
		if(utility instanceof IMobageAllianceCurrentActivityChangeListener) {
			((IMobageAllianceCurrentActivityChangeListener)utility).onCurrentActivityChange(activity);
		}
	}
	
	/**
	 * Null until execute or setCurrentActivity has run.
	 */
	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	public void setExtData(Activity activity, String data) {
		IMobageUtility utility = getMobageUtilityInstance();
		if (utility instanceof IMobageAllianceData) {
			((IMobageAllianceData) utility).setExtData(activity, data);
		} else {
			AllianceMLog.d(TAG, "Not implemented IMobageAllianceData.setExtData");
		}
	}
	
	public MobageAllianceQuitCompleteListener getMobageAllianceQuitCompleteListener() {
		return mobageAllianceQuitCompleteListener;
	}
	
	public void setMobageAllianceQuitCompleteListener(
			MobageAllianceQuitCompleteListener mobageAllianceQuitCompleteListener) {
		this.mobageAllianceQuitCompleteListener = mobageAllianceQuitCompleteListener;
	}
	
	public MobageAllianceLogoutCompleteListener getMobageAllianceLogoutCompleteListener() {
		return mobageAllianceLogoutListener;
	}
	
	public void setMobageAllianceLogoutListener(
			MobageAllianceLogoutCompleteListener mobageAllianceLogoutListener) {
		this.mobageAllianceLogoutListener = mobageAllianceLogoutListener;
	}
	

	/**
	 * Fills channelUtilityMap with the known channel utility classes.
	 */
	private void initUtilityMap() {
		// The null guard keeps the table from being rebuilt. Several names share one class:
		// newduoku, newnineone and baiduduoku91 all map to BaiduUtility, and tencentmyapp and
		// yingyongbao map to TencentUtility. Entries here take precedence over the naming rule,
		// e.g. oppo maps to com.sydelix.nearme.NearMeUtility rather than
		// com.sydelix.oppo.OppoUtility.
		if (channelUtilityMap == null) {
			channelUtilityMap = new HashMap<String, String>();
			channelUtilityMap.put("anzhi",
					"com.sydelix.anzhi.AnzhiUtility");
			channelUtilityMap.put("appchina",
					"com.sydelix.appchina.AppChinaUtility");
			channelUtilityMap.put("downjoy",
					"com.sydelix.downjoy.DownjoyUtility");
			channelUtilityMap.put("duoku",
					"com.sydelix.duoku.DuokuUtility");
			channelUtilityMap.put("newduoku",
					"com.sydelix.baidu.BaiduUtility");
			channelUtilityMap.put("fgwan",
					"com.sydelix.fgwan.FgwanUtility");
			channelUtilityMap.put("huawei",
					"com.sydelix.huawei.HuaweiUtility");
			channelUtilityMap.put("ifox",
					"com.sydelix.ifox.IfoxUtility");
			channelUtilityMap.put("lenovo",
					"com.sydelix.lenovo.LenovoUtility");
			channelUtilityMap.put("menhu",
					"com.sydelix.menhu.MenhuUtility");
			channelUtilityMap.put("mumayi", 
					"com.sydelix.mumayi.MumayiUtility");
			channelUtilityMap.put("mzw",
					"com.sydelix.mzw.MzwUtility");
			channelUtilityMap.put("nine_one",
					"com.sydelix.nineone.NineOneUtility");
			channelUtilityMap.put("newnineone",
					"com.sydelix.baidu.BaiduUtility");
			channelUtilityMap.put("oppo",
					"com.sydelix.nearme.NearMeUtility");
			channelUtilityMap.put("paojiao",
					"com.sydelix.paojiao.PaojiaoUtility");
			channelUtilityMap.put("qihu",
					"com.sydelix.qihoopay.QihooUtility");
			channelUtilityMap.put("sanqiwan",
					"com.sydelix.sanqiwan.SanqiwanUtility");
			channelUtilityMap.put("sina",
					"com.sydelix.sina.SinaUtility");
			channelUtilityMap.put("sogou",
					"com.sydelix.sogou.SogouUtility");
			channelUtilityMap.put("tencentmyapp",
					"com.sydelix.tencent.TencentUtility");   
			channelUtilityMap.put("uc",
					"com.sydelix.uc.UcUtility");
			channelUtilityMap.put("wdj",
					"com.sydelix.wdj.WdjUtility");
			channelUtilityMap.put("xiaomi",
					"com.sydelix.xiaomi.XiaomiUtility");
			channelUtilityMap.put("aligame",
					"com.sydelix.ali.AliUtility");
			channelUtilityMap.put("pps",
					"com.sydelix.pps.PpsUtility");
			channelUtilityMap.put("ewanport",
					"com.sydelix.ewanport.EwanPortUtility");
			channelUtilityMap.put("sijiuyou",
					"com.sydelix.sijiuyou.SijiuyouUtility");
			channelUtilityMap.put("baiduduoku91",
					"com.sydelix.baidu.BaiduUtility");
			channelUtilityMap.put("momo",
					"com.sydelix.momo.MomoUtility");
			channelUtilityMap.put("anguotech",
					"com.sydelix.anguotech.AnguotechUtility");
			channelUtilityMap.put("guopan",
					"com.sydelix.guopan.GuopanUtility");
			channelUtilityMap.put("douyu",
					"com.sydelix.douyu.DouyuUtility");
			channelUtilityMap.put("lengjing",
					"com.sydelix.lengjing.LengjingUtility");
			channelUtilityMap.put("bilibili",
					"com.sydelix.bilibili.BilibiliUtility");
			channelUtilityMap.put("yingyongbao",
					"com.sydelix.tencent.TencentUtility");
			channelUtilityMap.put("vivo",
					"com.sydelix.vivo.VivoUtility");
		}
	}

	public String getChannelName() {
		return mChannelName;
	}
	
	/**
	 * Derives a class name by rule: "com.sydelix.", the lower-cased name without underscores, a
	 * dot, each underscore-separated part capitalised, then "Utility". For "nine_one" this gives
	 * com.sydelix.nineone.NineOneUtility; for "UC" it gives com.sydelix.uc.UcUtility. Every part
	 * must be non-empty, because substring(0, 1) on an empty part, as from a leading or doubled
	 * underscore, throws StringIndexOutOfBoundsException.
	 */
	public String getUtilityClassName(String channelName) {
		String utilityClassName = null;

		if (TextUtils.isEmpty(channelName)) {
			return null;
		}

		String[] strArray = channelName.split("_");
		StringBuffer sb = new StringBuffer();   
		sb.append("com.sydelix.").append(channelName.toLowerCase().replaceAll("_", "")).append(".");
		for(int i=0; i<strArray.length; i++) {   
		  String tmpStr = strArray[i].toLowerCase();
		  sb.append(tmpStr.substring(0, 1).toUpperCase()).append(tmpStr.substring(1));
		}   
		sb.append("Utility");
		utilityClassName = sb.toString();  
		return utilityClassName;
	}
	
	/**
	 * Prefers the table entry; otherwise it derives a name and caches it under channelName. A null
	 * name misses containsKey, gets null from getUtilityClassName and ends as "", as does an empty
	 * one; neither is cached. The else branch writes to channelUtilityMap, which the constructor
	 * has already created.
	 */
	public String getUtilityClassPath(String channelName) {
		String classPath;
		if (channelUtilityMap != null && channelUtilityMap.containsKey(channelName)) {
			classPath = channelUtilityMap.get(channelName);
		} else {
			classPath = getUtilityClassName(channelName);
			if (!TextUtils.isEmpty(channelName)) {
				channelUtilityMap.put(channelName, classPath);
			} else {
				classPath = "";
			}
		}
		return classPath;
	}


	public Activity getGameActivity() {
		return gameActivity;
	}


	public void setGameActivity(Activity gameActivity) {
		this.gameActivity = gameActivity;
	}	
}
