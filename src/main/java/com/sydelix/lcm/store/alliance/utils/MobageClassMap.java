/*
 * Resolves a channel name to the fully qualified name of a per-channel "Utility" class, and reads
 * which channel the app was built for from its manifest meta-data. The constructor preloads a
 * table of explicit name-to-class entries. The overridden get consults that table first; on a miss
 * it builds a name with getUtilityClassName and stores it, so a later lookup of the same key is a
 * plain table hit. getChannelName supplies the usual key, the "channel_name" meta-data value.
 * Lookup and caching share this one mutable HashMap.
 */
package com.sydelix.lcm.store.alliance.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydelix.lcm.store.alliance.DeNALog;

import java.util.HashMap;

/**
 * Only get is overridden, so containsKey, put and the other inherited methods see just the
 * preloaded and cached entries; a derived name is absent until get has been called with that key.
 */
public class MobageClassMap extends HashMap<String, String>{
	private static final String TAG = "MobageClassMap";
	
	public static final String ALLIANCE_VERSION = "v1.0";
	
	public static final String CHANNEL_VERSION = "channel_version";
	/**
	 * Meta-data key read by getChannelName, and so the usual source of the keys passed to get.
	 */
	public static final String CHANNEL_NAME = "channel_name";
	
	//channel list
	public static final String XIAOMI = "xiaomi";
	public static final String HUAWEI = "huawei";
	public static final String OPPO= "oppo";
	public static final String LENOVO = "lenovo";
	public static final String MZW = "mzw";
	public static final String YINGYONGBAO = "tencent";
	public static final String ANZHI = "anzhi";
	public static final String DUOKU = "duoku";
	public static final String VIVO = "vivo";
	public static final String WDJ = "WANDOUJIA";
	public static final String APPCHINA = "appchina";
	public static final String UC = "uc";
	public static final String NINE_ONE = "nine_one";
	public static final String PPS = "pps";
	public static final String QIHOO = "qihoopay";
	public static final String DOWNJOY = "downjoy";
	public static final String PAOJIAO = "paojiao";
	public static final String ALIGAME = "aligame";
	public static final String SANQIWAN = "sanqiwan";
	public static final String FGWAN = "fgwan";
	/**
	 * The only channel constant with no constructor entry, so get resolves it by derivation to
	 * "com.sydelix.nonnaked.NonNakedUtility".
	 */
	public static final String NONNAKED = "non_naked";
	public static final String IFOX = "ifox";
	public static final String EWANPORT = "ewanport";
	public static final String TENCENTMYAPP = "tencentmyapp";
	public static final String SINA = "sina";
	public static final String SIJIUYOU = "sijiuyou";
	public static final String SOGOU ="sogou";
	public static final String MUMAYI = "mumayi";
	public static final String MENHU = "menhu";
	
	public static final String BAIDU = "baidu";
	public static final String NEWDUOKU = "newduoku";
	public static final String NEWNINEONE = "newnineone";
	
	public static final String MOMO = "momo";
	
	public static final String LENGJING = "lengjing";
	public static final String ANGUOTECH = "anguotech";
	public static final String GUOPAN = "guopan";
	public static final String DOUYU = "douyu";
	public static final String BILIBILI = "bilibili";
	public static final String DUOKEMENG = "duokemeng";
	public static final String SHOUMENG = "shoumeng";
	public static final String KUAISHOU = "kuaishou";
	public static final String FUYU = "fuyu";
	public static final String YouHu = "youhu";
	public static final String TouTiao = "toutiao";
    public static final String DaChenNew = "dachennew";

    public static final String MuMu = "mumu";
	public static final String DaChen = "dachen";
	public static final String RenRenTv = "renrentv";
	public static final String GuaiMao = "guaimao";
	public static final String YoFun = "yofun";
	
	//adapter Utility list
	public static final String XIAOMI_UTILITYPATH = "com.sydelix.xiaomi.XiaomiUtility";
	public static final String HUAWEI_UTILITYPATH = "com.sydelix.huawei.HuaweiUtility";
	public static final String OPPO_UTILITYPATH = "com.sydelix.nearme.NearMeUtility";
	public static final String LENOVO_UTILITYPATH = "com.sydelix.lenovo.LenovoUtility";
	public static final String MZW_UTILITYPATH = "com.sydelix.mzw.MzwUtility";
	public static final String YINGYONGBAO_UTILITYPATH = "com.sydelix.tencent.TencentUtility";
	public static final String ANZHI_UTILITYPATH = "com.sydelix.anzhi.AnzhiUtility";
	public static final String DUOKU_UTILITYPATH = "com.sydelix.duoku.DuokuUtility";
	public static final String WDJ_UTILITYPATH = "com.sydelix.wdj.WdjUtility";
	public static final String APPCHINA_UTILITYPATH = "com.sydelix.appchina.AppChinaUtility";
	public static final String UC_UTILITYPATH = "com.sydelix.uc.UcUtility";
	public static final String NINEONE_UTILITYPATH = "com.sydelix.nineone.NineOneUtility";
	public static final String PPS_UTILITYPATH = "com.sydelix.pps.PpsUtility";
	public static final String QIHOO_UTILITYPATH = "com.sydelix.qihoopay.QihooUtility";
	public static final String DOWNJOY_UTILITYPATH = "com.sydelix.downjoy.DownjoyUtility";
	public static final String PAOJIAO_UTILITYPATH = "com.sydelix.paojiao.PaojiaoUtility";
	public static final String ALIGAME_UTILITYPATH = "com.sydelix.ali.AliUtility";
	public static final String SANQIWAN_UTILITYPATH = "com.sydelix.sanqiwan.SanqiwanUtility";
	public static final String FGWAN_UTILITYPATH = "com.sydelix.fgwan.FgwanUtility";
	
	public static final String IFOX_UTILITYPATH = "com.sydelix.ifox.IfoxUtility";
	public static final String EWANPORT_UTILITYPATH = "com.sydelix.ewanport.EwanPortUtility";
	public static final String SINA_UTILITYPATH = "com.sydelix.sina.SinaUtility";
	public static final String SIJIUYOU_UTILITYPATH = "com.sydelix.sijiuyou.SijiuyouUtility";
	public static final String SOGOU_UTILITYPATH = "com.sydelix.sogou.SogouUtility";
	public static final String MUMAYI_UTILITYPATH = "com.sydelix.mumayi.MumayiUtility";
	public static final String MENHU_UTILITYPATH = "com.sydelix.menhu.MenhuUtility";
	public static final String BAIDU_UTILITYPATH = "com.sydelix.baidu.BaiduUtility";
	public static final String MOMO_UTILITYPATH = "com.sydelix.momo.MomoUtility";
	
	public static final String LENGJING_UTILITYPATH = "com.sydelix.lengjing.LengjingUtility";
	public static final String ANGUOTECH_UTILITYPATH = "com.sydelix.anguotech.AnguotechUtility";
	public static final String GUOPAN_UTILITYPATH = "com.sydelix.guopan.GuopanUtility";
	public static final String DOUYU_UTILITYPATH = "com.sydelix.douyu.DouyuUtility";
	public static final String BILIBILI_UTILITYPATH = "com.sydelix.bilibili.BilibiliUtility";
	/**
	 * Same string as YINGYONGBAO_UTILITYPATH, so "tencent" and "tencentmyapp" resolve to the same
	 * class.
	 */
	public static final String TENCENT_UTILITYPATH = "com.sydelix.tencent.TencentUtility";
	public static final String VIVO_UTILITYPATH = "com.sydelix.vivo.VivoUtility";
	public static final String DUOKEMENG_UTILITYPATH = "com.sydelix.duokemeng.DuoKeMengUtility";
	public static final String SHOUMENG_UTILITYPATH = "com.sydelix.shoumeng.ShouMengUtility";
	public static final String KUAISHOU_UTILITYPATH = "com.sydelix.kuaishou.KuaiShouUtility";
	public static final String FUYU_UTILITYPATH = "com.sydelix.fuyu.FuYuUtility";
	public static final String YOUHU_UTILITYPATH = "com.sydelix.youhu.YouHuUtility";
	public static final String TOUTIAO_UTILITYPATH = "com.sydelix.toutiao.TouTiaoUtility";
	public static final String MUMU_UTILITYPATH = "com.sydelix.mumu.MuMuUtility";
	public static final String DACHEN_UTILITYPATH = "com.sydelix.dachen.DaChenUtility";
	public static final String RENRENTV_UTILITYPATH = "com.sydelix.renrentv.RenRenTvUtility";
	public static final String GUAIMAO_UTILITYPATH = "com.sydelix.guaimao.GuaiMaoUtility";
	public static final String YOFUN_UTILITYPATH = "com.sydelix.yofun.YoFunUtility";
	public static final String DACHENNEW_UTILITYPATH = "com.sydelix.dachennew.DaChenNewUtility";

	/**
	 * Each put replaces any earlier value for the same key, so the last put for a key decides its
	 * class.
	 */
	public MobageClassMap(){
		put(ANZHI, ANZHI_UTILITYPATH);
		put(APPCHINA, APPCHINA_UTILITYPATH);
		put(DOWNJOY, DOWNJOY_UTILITYPATH);
		put(DUOKU, DUOKU_UTILITYPATH);
		// "newduoku" here and "newnineone" below both resolve to the baidu class rather than to a
		// class of their own.
		put(NEWDUOKU, BAIDU_UTILITYPATH);
		put(FGWAN,FGWAN_UTILITYPATH);
		put(HUAWEI, HUAWEI_UTILITYPATH);
		put(IFOX, IFOX_UTILITYPATH);
		put(LENOVO, LENOVO_UTILITYPATH);
		put(MENHU, MENHU_UTILITYPATH);
		put(MUMAYI, MUMAYI_UTILITYPATH);
		put(MZW, MZW_UTILITYPATH);
		put(NINE_ONE, NINEONE_UTILITYPATH);
		put(NEWNINEONE, BAIDU_UTILITYPATH);
		put(OPPO, OPPO_UTILITYPATH);
		put(PAOJIAO, PAOJIAO_UTILITYPATH);
		put(QIHOO, QIHOO_UTILITYPATH);
		put(SANQIWAN,SANQIWAN_UTILITYPATH);
		put(SINA, SINA_UTILITYPATH);
		put(SOGOU, SOGOU_UTILITYPATH);
		put(TENCENTMYAPP,TENCENT_UTILITYPATH);
		put(UC, UC_UTILITYPATH);
		put(WDJ, WDJ_UTILITYPATH);
		put(XIAOMI, XIAOMI_UTILITYPATH);
		put(ALIGAME, ALIGAME_UTILITYPATH);
		put(PPS, PPS_UTILITYPATH);
		put(EWANPORT, EWANPORT_UTILITYPATH);
		put(SIJIUYOU, SIJIUYOU_UTILITYPATH);
		put(BAIDU,BAIDU_UTILITYPATH);

		put(MOMO, MOMO_UTILITYPATH);

		put(ANGUOTECH,ANGUOTECH_UTILITYPATH);
		put(GUOPAN,GUOPAN_UTILITYPATH);
		put(DOUYU,DOUYU_UTILITYPATH);
		put(LENGJING,LENGJING_UTILITYPATH);
		put(BILIBILI, BILIBILI_UTILITYPATH);
		put(YINGYONGBAO,YINGYONGBAO_UTILITYPATH);
		
		put(VIVO, VIVO_UTILITYPATH);

		put(DUOKEMENG,DUOKEMENG_UTILITYPATH);
		put(SHOUMENG,SHOUMENG_UTILITYPATH);
		put(KUAISHOU,KUAISHOU_UTILITYPATH);
		put(FUYU,FUYU_UTILITYPATH);
		
		put(YouHu,YOUHU_UTILITYPATH);

		put(TouTiao,TOUTIAO_UTILITYPATH);
		put(MuMu,MUMU_UTILITYPATH);
		put(DaChen,DACHEN_UTILITYPATH);
		put(RenRenTv,RENRENTV_UTILITYPATH);
		put(GuaiMao,GUAIMAO_UTILITYPATH);
		put(YoFun,YOFUN_UTILITYPATH);
        put(DaChenNew, DACHENNEW_UTILITYPATH);
	}
	
	/**
	 * A key with no entry, or whose entry is empty, falls back to the derived class name. Lookups
	 * are case-sensitive, so "wandoujia" misses the "WANDOUJIA" entry and resolves to
	 * "com.sydelix.wandoujia.WandoujiaUtility".
	 */
	@Override
	public String get(Object channelName) {
		// HashMap accepts a null key, so a null channel name reaches this line and yields null,
		// just like an absent key.
		String className = super.get(channelName);
		
		if(TextUtils.isEmpty(className)){
			// The cast runs only on a miss, so a non-String key with no entry throws
			// ClassCastException here.
			String key = (String) channelName;
			
			// Yields null for a null or empty key, which get then returns unchanged.
			className = this.getUtilityClassName(key);
			
			// Only non-empty keys are cached, so a null or empty name never gains an entry and
			// returns null on every call.
			if(!TextUtils.isEmpty(key)){
				this.put(key, className);
			}
		}
		
		return className;
	}
	
	public String getChannelName(Context context){
		String channelName = null;
		try {
			// GET_META_DATA is needed for appInfo.metaData to be filled; without it the bundle is
			// null and the method returns null.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo
					(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData =appInfo.metaData;
			if (metaData != null) {
				// Bundle.getString returns null when the key is missing or its value is not a
				// String, as with a purely numeric manifest value, which Android stores as a
				// number.
				channelName = metaData.getString(CHANNEL_NAME);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The failure is logged and not rethrown, so callers see only a null result.
			DeNALog.e(TAG, "Get meta-data error", e);
		}
		
		return channelName;
	} 
	/**
	 * Builds "com.sydelix." + the lowercased name with underscores removed + "." + each
	 * underscore-separated part capitalised + "Utility". For example, "nine_one" becomes
	 * "com.sydelix.nineone.NineOneUtility". Returns null for a null or empty name.
	 */
	public String getUtilityClassName(String channelName){
		String utilintyName = null;
		
		if(!TextUtils.isEmpty(channelName)){
			// split drops trailing empty parts, so "abc_" gives just ["abc"]. A leading or doubled
			// underscore yields an empty part, and the substring(0, 1) call below needs every part
			// to have at least one character.
			String[] channelSplits = channelName.split("_");
			
			StringBuffer sb = new StringBuffer("com.sydelix.");
			
			// The package segment is the whole name lowercased with underscores removed, so
			// "Nine_One" gives "nineone".
			sb.append(channelName.toLowerCase().replaceAll("_", "")).append(".");
			
			for (int i = 0; i < channelSplits.length; i++) {
				String tmp = channelSplits[i].toLowerCase();
				
				// Each part becomes upper-case first letter plus lower-cased rest. For "DUOKU" the
				// single part "duoku" becomes "Duoku", giving "com.sydelix.duoku.DuokuUtility".
				sb.append(tmp.substring(0, 1).toUpperCase()).append(tmp.substring(1));
			}
			
			utilintyName = sb.append("Utility").toString();
		}
		
		return utilintyName;
	}
}
