/*
 * Describes one HTTP request for the runner in HttpUtils. It holds the target URL, sync or async
 * execution, GET or POST, how parameters and cookies are supplied, extra headers, and whether the
 * response is wanted as a string or a stream. The constructor fixes the URL and three of the
 * modes; setRequestParams, addCookie and setHeader fill in the rest before the config is handed
 * over. The setters keep only the argument that matches the chosen mode, and the getters return
 * the stored references as they are. The inner HttpResponse carries the result back, holding
 * either the body string or the open stream.
 */
package com.sydelix.alliance.utils;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 本类用于配置各种http的请求参数
 */
public class HttpConfig
{
	/**
	 * http请求的url地址
	 */
	private String mUrl = null;

	/**
	 * 同步还是异步方法的请求与响应
	 */
	private NetMethod mNetMethod = NetMethod.SYNC;

	/**
	 * get或post方式的请求
	 */
	private HttpMethod mHttpMethod = HttpMethod.GET;

	/**
	 * 以什么参数方式请求
	 */
	private ParamMethod mParamMethod = ParamMethod.NONE;

	/**
	 * 以何种方式响应
	 */
	private ResponseMethod mResponseMethod = ResponseMethod.RP_STRING;

	/**
	 * 以何种方式传cookie
	 */
	private CookieMethod mCookieMethod = CookieMethod.COOKIE_MAP;

	/**
	 * post请求时，key-value方式的请求参数
	 */
	private List<BasicNameValuePair> mRequestMap = null;

	/**
	 * post请求时，json方式的请求参数
	 */
	private String mRequestJson = null;

	/**
	 * 请求头
	 */
	private Map<String, String> mHeaderMap = null;

	/**
	 * Cookie方式为MAP
	 */
	private Map<String, String> mCookieMap = null;

	/**
	 * Cookie方式为字符串，即一整串cookie字符串
	 */
	private String mCookieString = null;

	/**
	 * Inner non-static class, so instances are created through an existing config, as in
	 * config.new HttpResponse(); only the field that matches the response mode is filled, and the
	 * other stays null.
	 */
	public class HttpResponse
	{
		private InputStream inputStream;

		private String responseString;

		public String getResponseString()
		{
			return responseString;
		}

		public void setResponseString(String responseString)
		{
			this.responseString = responseString;
		}

		public InputStream getInputStream()
		{
			return inputStream;
		}

		public void setInputStream(InputStream inputStream)
		{
			this.inputStream = inputStream;
		}
	}

	/**
	 * ParamMethod and CookieMethod keep their defaults, NONE and COOKIE_MAP, until the setters are
	 * called; a null url is accepted here and only rejected when the request is built.
	 */
	public HttpConfig(String url, NetMethod netMethod, HttpMethod httpMethod, ResponseMethod responseMethod)
	{
		super();
		this.mUrl = url;
		this.mNetMethod = netMethod;
		this.mHttpMethod = httpMethod;
		this.mResponseMethod = responseMethod;
	}

	/**
	 * 以什么方式传cookie
	 * @param cookieMethod
	 * @param mapCookie
	 * @param stringCookie
	 */
	public void addCookie(CookieMethod cookieMethod, Map<String, String> mapCookie, String stringCookie)
	{
		// The cookie field for the other mode is left as it was. HttpUtils applies the map and the
		// string whenever each is non-null, whatever mode is set here.
		this.mCookieMethod = cookieMethod;
		if (this.mCookieMethod == CookieMethod.COOKIE_MAP)
		{
			this.mCookieMap = mapCookie;
		}
		else if (this.mCookieMethod == CookieMethod.COOKIE_STRING)
		{
			this.mCookieString = stringCookie;
		}
	}

	/**
	 * 得到设置的cookiemap
	 */
	public Map<String, String> getCookieMap()
	{
		return mCookieMap;
	}

	/**
	 * 得到设置的cookiesString
	 */
	public String getCookiesString()
	{
		return mCookieString;
	}

	/**
	 * 得到请求头map
	 */
	public Map<String, String> getHeader()
	{
		return mHeaderMap;
	}

	/**
	 * 得到设置的http请求方式
	 */
	public HttpMethod getHttpMethod()
	{
		return mHttpMethod;
	}

	/**
	 * 得到设置的网络请求方式
	 */
	public NetMethod getNetMethod()
	{
		return mNetMethod;
	}

	/**
	 * 得到用户设置的请求表单-->map
	 */
	public List<BasicNameValuePair> getRequestMap()
	{
		return mRequestMap;
	}

	/**
	 * 得到用户设置的请求表单-->字符串
	 */
	public String getRequestString()
	{
		return mRequestJson;
	}

	/**
	 * 得到设置的响应方式
	 */
	public ResponseMethod getResponseMethod()
	{
		return mResponseMethod;
	}

	/**
	 * 得到url地址
	 */
	public String getUrl()
	{
		return mUrl;
	}

	/**
	 * 得到请求参数传参方式
	 */
	public ParamMethod getmParamMethod()
	{
		return mParamMethod;
	}

	/**
	 * 设置请求头
	 * 
	 * @param headerMap
	 */
	public void setHeader(Map<String, String> headerMap)
	{
		this.mHeaderMap = headerMap;
	}

	/**
	 * 设置请求参数
	 * 
	 * @param paramMethod
	 * @param requestMap
	 * @param requestJson
	 */
	public void setRequestParams(ParamMethod paramMethod, List<BasicNameValuePair> requestMap, String requestJson)
	{
		// Only the argument for the chosen mode is stored, and with NONE neither is, so earlier
		// values stay in place. For example, JSON with both a list and a string keeps only the
		// string.
		this.mParamMethod = paramMethod;
		if (this.mParamMethod == ParamMethod.JSON)
		{
			// json方式 请求参数
			this.mRequestJson = requestJson;
		}
		else if (this.mParamMethod == ParamMethod.PLAIN)
		{
			// plain 方式请求参数
			this.mRequestMap = requestMap;
		}
	}

	/**
	 * 整个请求的内容的打印，用于调试
	 */
	@Override
	public String toString()
	{
		// Only non-null fields are appended, with no separators between them. Header and cookie
		// maps print as key=value& pairs, so cookie values appear in this text.
		StringBuilder sb = new StringBuilder();

		if(mUrl != null)
		{
			sb.append("url is  ==== > " + mUrl);
		}
		if(mHttpMethod != null)
		{
			sb.append("mHttpMethod is  ==== > " + mHttpMethod);
		}
		if(mParamMethod != null)
		{
			sb.append("mParamMethod is  ==== > " + mParamMethod);
		}
		if(mResponseMethod != null)
		{
			sb.append("mResponseMethod is  ==== > " + mResponseMethod);
		}
		if(mCookieMethod != null)
		{
			sb.append("mCookieMethod is  ==== > " + mCookieMethod);
		}
		if(mHttpMethod != null)
		{
			sb.append("mHttpMethod is  ==== > " + mHttpMethod);
		}
		
		if (mHeaderMap != null)
		{
			sb.append("mHeaderMap is  ==== >  as bellow");
			Iterator iter = mHeaderMap.entrySet().iterator();
	        while (iter.hasNext()) {
	            Map.Entry entry = (Map.Entry) iter.next();
	            String key = (String)entry.getKey();
	            String val = (String)entry.getValue();
	            sb.append(key + "=" +val + "&");
	        }
		}
		
		if(mRequestMap != null)
		{
			sb.append("requestMap is  ==== >  as bellow");
			for(BasicNameValuePair ele : mRequestMap)
			{
				sb.append( "key is  ==== > " + ele.getName());
				sb.append( "value is  ==== > " + ele.getValue());
			}
		}
		if(mRequestJson != null)
		{
			sb.append("mRequestJson is  ==== > " + mRequestJson);
		}
		if(mCookieMap != null)
		{
			sb.append("mCookieMap is  ==== >  as bellow");
			Iterator iter2 = mCookieMap.entrySet().iterator();
	        while (iter2.hasNext()) {
	            Map.Entry entry2 = (Map.Entry) iter2.next();
	            String key2 = (String)entry2.getKey();
	            String val2 = (String)entry2.getValue();
	            sb.append(key2 + "=" +val2 + "&");
	        }
		}
		if(mCookieString != null)
		{
			sb.append("mCookieString is  ==== > " + mCookieString);
		}
		
		return sb.toString();
	}

	/**
	 * 网络请求时Cookie的方式
	 */
	public enum CookieMethod
	{
		COOKIE_STRING,// 以字符串的形式使用cookie
		COOKIE_MAP// 以map的形式使用cookie
	}

	/**
	 * 网络请求时请求的方式
	 */
	public enum HttpMethod
	{
		GET,// get方式的http请求
		POST// post方式的http请求
	}

	public enum NetMethod
	{
		SYNC,// 同步
		ASYNC// 异步
	}

	/**
	 * 网络请求时传参的方式
	 */
	public enum ParamMethod
	{
		NONE,// 不带参数
		JSON,// json方式带参数
		PLAIN// plain方式带参数
	}

	/**
	 * 网络响应的方式
	 */
	public enum ResponseMethod
	{
		RP_STREAM,// 按stream流响应
		RP_STRING// 按字符串方式响应
	}
}
