/*
 * Executes the request described by an HttpConfig through an Apache HttpClient built over one
 * static, thread-safe connection pool shared by all instances. startSyncForString and
 * startSyncForStream run networkProcessor on the calling thread. startAsync runs it in an
 * AsyncTask and reports to a ResponseListener on the UI thread. Each entry point first stores the
 * config and the listener in instance fields that networkProcessor and onPostExecute read later.
 * networkProcessor builds a GET or POST, adds headers, cookies and body, executes it, and returns
 * null on any failure or non-200 status.
 */
package com.sydelix.alliance.utils;

import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.sydelix.alliance.MobageAlliance;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 本类用于联接web server，进而获取响应数据
 */
public class HttpUtils {

	public static String TAG = HttpUtils.class.getSimpleName();
	public static String ContentTypeJson = "application/json";
	public static String ContentTypeUrl = "application/x-www-form-urlencoded";

	
	/**
	 * 最大连接数
	 */
	public final static int MAX_TOTAL_CONNECTIONS = 800;
	
	/**
	 * 获取连接的最大等待时间
	 */
	public final static int WAIT_TIMEOUT = 30000;
	
	/**
	 * 每个路由最大连接数
	 */
	public final static int MAX_ROUTE_CONNECTIONS = 400;
	
	/**
	 * 连接超时时间
	 */
	public final static int CONNECT_TIMEOUT = 30000;
	
	/**
	 * 读取超时时间
	 */
	public final static int READ_TIMEOUT = 30000;
	
	/**
	 * Built once in the static block and shared by every client this class creates.
	 */
	private static HttpParams httpParams;
	private static ClientConnectionManager connectionManager = null;
	
	/**
	 * Registers http on port 80 and https on port 443. Caps the pool at 800 connections overall
	 * and 400 per route, and waits up to 30 s for a free pooled connection. Sets 30 s connect and
	 * read timeouts and turns off redirect following, so a 3xx response counts as non-200 and
	 * yields null.
	 */
	static
	{
		/**
		 * 设置http-parameter
		 */
		httpParams = new BasicHttpParams();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		/*设置连接管理器的超时*/
		ConnManagerParams.setMaxTotalConnections(httpParams,MAX_TOTAL_CONNECTIONS);
		ConnManagerParams.setTimeout(httpParams, WAIT_TIMEOUT);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS));
		
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
		
		//禁止http重定向
		HttpClientParams.setRedirecting(httpParams, false);
		
		// 初始化连接管理器(池)
		connectionManager = new ThreadSafeClientConnManager(httpParams,schemeRegistry);
	}
	
	/**
	 * Each HttpUtils wraps its own client over the shared pool, so cookies added to its cookie
	 * store stay for later requests through the same instance.
	 */
	private DefaultHttpClient mHttpClient = null;
	private HttpConfig mHttpConfig = null;
	/**
	 * Set by startAsync and cleared to null by both synchronous calls.
	 */
	private ResponseListener mResponseListener = null;

	/**
	 * 异步返回监听者
	 */
	public interface ResponseListener {
		/**
		 * 成功监听
		 * 
		 * @param responseString
		 *            返回string
		 */
		public abstract void onSuccess(String responseString);

		/**
		 * 成功监听
		 * 
		 * @param inputStream
		 *            返回stream流
		 */
		public abstract void onSuccess(InputStream inputStream);

		/**
		 * 失败监听
		 * 
		 * @param errorMsg
		 *            失败原因
		 */
		public abstract void onFail(String errorMsg);
	}

	/**
	 * 异步http类
	 */
	private class NetAsyncTask extends AsyncTask<Void, Integer, HttpConfig.HttpResponse> {
		/**
		 * Runs networkProcessor on a background thread; it reads mHttpConfig when it runs, not
		 * when startAsync was called.
		 */
		@Override
		protected HttpConfig.HttpResponse doInBackground(Void... params) {
			HttpConfig.HttpResponse httpResponse = networkProcessor();
			return httpResponse;
		}

		/**
		 * Runs on the UI thread. A non-null result goes to the onSuccess overload matching the
		 * response mode, and a null result becomes onFail("network error") whatever the cause.
		 * Without a listener, nothing is reported.
		 */
		@Override
		protected void onPostExecute(HttpConfig.HttpResponse httpResponse) {
			if (null != httpResponse) {
				if (null != mResponseListener) {
					if (mHttpConfig.getResponseMethod() == HttpConfig.ResponseMethod.RP_STREAM) {
						mResponseListener.onSuccess(httpResponse
								.getInputStream());
					} else if (mHttpConfig.getResponseMethod() == HttpConfig.ResponseMethod.RP_STRING) {
						mResponseListener.onSuccess(httpResponse
								.getResponseString());
					}
				}
				super.onPostExecute(httpResponse);
			} else {
				if (null != mResponseListener) {
					mResponseListener.onFail("network error");
				}
			}

		}
	}

	/**
	 * 初始化
	 */
	public HttpUtils() {

		/*初始化httpClient*/
		mHttpClient = new DefaultHttpClient(connectionManager,httpParams);
	}

	/**
	 * 网络连接
	 * 
	 * @return 网络响应，失败时为null
	 */
	private HttpConfig.HttpResponse networkProcessor() {
		// Returns null for a missing URL, an execution exception, a failure reading the stream or
		// string, or any status other than 200.
		HttpResponse httpResponse = null;
		
		HttpGet httpGetRequest = null;
		HttpPost httpPostRequest = null;
		HttpConfig.HttpResponse result = null;
		String url = mHttpConfig.getUrl();
		HttpConfig.HttpMethod httpMethod = mHttpConfig.getHttpMethod();
		
		/*设置url*/
		if (httpMethod == HttpConfig.HttpMethod.GET) {
			// A null URL ends the call with null before any request is built.
			if (url != null) {
				httpGetRequest = new HttpGet(url);
			} else {
				return null;
			}
		} else if (httpMethod == HttpConfig.HttpMethod.POST){
			if (url != null) {
				httpPostRequest = new HttpPost(url);
			} else {
				return null;
			}
		}
		
		/*设置通用请求头*/
		if (httpMethod == HttpConfig.HttpMethod.GET) {
			httpGetRequest.addHeader("Connection", "Keep-Alive");
			httpGetRequest.addHeader("User-Agent", MobageAlliance.USER_AGENT);
		}else if (httpMethod == HttpConfig.HttpMethod.POST){
			httpPostRequest.addHeader("Connection", "Keep-Alive");
			httpPostRequest.addHeader("User-Agent", MobageAlliance.USER_AGENT);
		}
		
		/*设置特定的头部*/
		Map<String, String> headerMap = mHttpConfig.getHeader();
		if (null != headerMap) {
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				if (httpMethod == HttpConfig.HttpMethod.GET) {
					httpGetRequest.addHeader(entry.getKey(),
							entry.getValue());
				}else if (httpMethod == HttpConfig.HttpMethod.POST){
					httpPostRequest.addHeader(entry.getKey(),
							entry.getValue());
				}
			}
		}
		// Map cookies go into the client's cookie store, scoped to the URL's host and path. The
		// string form is sent as a raw Cookie header, and both are applied when both are set.
		CookieStore cookies = mHttpClient.getCookieStore();
		Map<String, String> cookieMap = mHttpConfig.getCookieMap();
		/*设置cookie*/
		if(null != cookieMap)
		{
			for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
				BasicClientCookie cookie = new BasicClientCookie(entry.getKey(),entry.getValue());
				Uri uri = Uri.parse(mHttpConfig.getUrl());
				cookie.setDomain(uri.getHost());
				cookie.setPath(uri.getPath());
				cookies.addCookie(cookie);
			}
		}
		
		String cookiesString = mHttpConfig.getCookiesString();
		if (httpMethod == HttpConfig.HttpMethod.GET) {
			if (null != cookiesString) {
				httpGetRequest.addHeader("Cookie", cookiesString);
			}
		}else if (httpMethod == HttpConfig.HttpMethod.POST){
			if (null != cookiesString) {
				httpPostRequest.addHeader("Cookie", cookiesString);
			}
		}
		
		//打印cookie信息（不打印cookie的值）
		List<Cookie> cookieList = cookies.getCookies();
		// Logs the domain, path and name of every cookie in the store, including ones kept from
		// earlier requests on this client, but never their values.
		if(null !=cookieList)
		{
			for(Cookie cookie : cookieList)
			{
				Log.d(TAG,"Cookie domain is " +cookie.getDomain());
				Log.d(TAG,"Cookie path is " +cookie.getPath());
				Log.d(TAG,"Cookie key is " +cookie.getName());

			}
		}
		
		/*设置请求参数*/
		if (httpMethod == HttpConfig.HttpMethod.POST) {  
			// Only POST requests reach this block, so GET ignores the parameter mode; the mode
			// comes from setRequestParams and is NONE by default.
			HttpConfig.ParamMethod paramMethod = mHttpConfig.getmParamMethod();
			//param is jsonstring
			if (paramMethod.equals(HttpConfig.ParamMethod.JSON)) {
				Log.d(TAG,"\u8bf7\u6c42\u53c2\u6570\u683c\u5f0f\u4e3ajson");
				String requestString = mHttpConfig.getRequestString();
				if (null != requestString) {
					StringEntity se = null;
					try {
						// The JSON text is encoded as UTF-8, and the line after the try labels it
						// application/json.
						se = new StringEntity(requestString,"UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
				se.setContentType(ContentTypeJson);
				httpPostRequest.setEntity(se);
				}
				
			}else if (paramMethod.equals(HttpConfig.ParamMethod.PLAIN)) {
			//set param by key-value way
		    Log.d(TAG,"\u8bf7\u6c42\u53c2\u6570\u683c\u5f0f\u4e3akey-value");

				if (null != mHttpConfig.getRequestMap()) { 
				UrlEncodedFormEntity entity = null;
					try {
						// Pairs are form-encoded as UTF-8, so a=1 and b=x y become a=1&b=x+y; the
						// entity sets the form content type itself.
						entity = new UrlEncodedFormEntity(mHttpConfig.getRequestMap(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}
					httpPostRequest.setEntity(entity);
				}
			}else if (paramMethod.equals(HttpConfig.ParamMethod.NONE)) {
			//the request params is none
			Log.d(TAG,"\u65e0\u8bf7\u6c42\u53c2\u6570");
			}
		  }

		// 执行请求并返回
		if (httpMethod == HttpConfig.HttpMethod.GET) {
			// Protocol and I/O failures end the call with null, which the caller cannot tell apart
			// from a non-200 response.
			try {
				httpResponse = mHttpClient.execute(httpGetRequest);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}else if (httpMethod == HttpConfig.HttpMethod.POST){
			try {
				httpResponse = mHttpClient.execute(httpPostRequest);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		// 实例化一个对象并初始化
		result = mHttpConfig.new HttpResponse();
		
		// 当请求返回成功了
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 获得返回的内容
			HttpEntity entity = httpResponse.getEntity();

			// 根据请求的响应方式的不同，提取不同的数据
			if (mHttpConfig.getResponseMethod() == HttpConfig.ResponseMethod.RP_STREAM) {
				// The stream is handed out unread, so the caller owns it and the pooled connection
				// stays in use until the caller reads or closes it.
				try {
					result.setInputStream(entity.getContent());
					return result;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			} else if (mHttpConfig.getResponseMethod() == HttpConfig.ResponseMethod.RP_STRING) {
				StringBuffer sb = new StringBuffer();
				try {
					// EntityUtils reads the whole body and decodes it as UTF-8 when the response
					// names no charset.
					sb.append(EntityUtils.toString(entity, "utf-8"));
					result.setResponseString(sb.toString());
					return result;
				} catch (ParseException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				// 未设置返回接收方式
				return result;
			}
		} else {
			// The error body is consumed so the connection returns to the shared pool before null
			// is returned.
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.d(TAG,"network error id " +statusCode);
			HttpEntity errorEntity = httpResponse.getEntity();
			if (null != errorEntity) {
				try {
					errorEntity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

	/**
	 * 异步http
	 * 
	 * @param httpConfig
	 *            http配置
	 * @param responseListener
	 *            回调监听
	 */
	public void startAsync(HttpConfig httpConfig,
			ResponseListener responseListener) {
		// Both values are stored before the task starts because the task reads them from these
		// fields.
		this.mHttpConfig = httpConfig;
		this.mResponseListener = responseListener;

		/*使用异步任务类启动网络*/
		new NetAsyncTask().execute();
	}

	/**
	 * 同步http,请求的响应方式使用stream
	 * 
	 * @return InputStream返回收到的stream，失败时为null
	 */
	public InputStream startSyncForStream(HttpConfig httpConfig) {
		this.mHttpConfig = httpConfig;
		// Clearing the listener also means that an async task still pending on this instance
		// reports nothing when it finishes.
		this.mResponseListener = null;

		/*进行网络请求，失败时返回null*/
		HttpConfig.HttpResponse httpResponse = networkProcessor();
		// Returns null on any failure, and also when the config asked for RP_STRING, since then no
		// stream is set.
		if (httpResponse != null && httpResponse.getInputStream() != null) {
			return httpResponse.getInputStream();
		} else {
			return null;
		}
	}

	/**
	 * 同步http,请求的响应方式使用string
	 * 
	 * @param httpConfig
	 *            配置类对象
	 * @return String返回收到的string，失败时为null
	 */
	public String startSyncForString(HttpConfig httpConfig) {
		this.mHttpConfig = httpConfig;
		this.mResponseListener = null;

		/*进行网络请求，失败时返回null*/
		HttpConfig.HttpResponse httpResponse = networkProcessor();
		// Returns null on any failure, and also when the config asked for RP_STREAM, since then
		// only the stream is set.
		if (httpResponse != null && httpResponse.getResponseString() != null) {
			return httpResponse.getResponseString();
		} else {
			return null;
		}
	}
}
