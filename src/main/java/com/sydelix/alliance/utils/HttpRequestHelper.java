/*
 * Runs a plain GET against a full URL string, using a new client for each call, and returns the
 * body as text or parsed into a JSON object. sendRequestAndReturnJson builds on
 * sendRequestAndReturnString, so network failures reach its caller as IOException and a body that
 * is not JSON as JSONException.
 */
package com.sydelix.alliance.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestHelper {

	private final String TAG = "HttpRequestHelper";

	public JSONObject sendRequestAndReturnJson(String requestString) throws JSONException, IOException {
		Log.i(TAG, "sendRequestAndReturnJson");
		String jsonString = sendRequestAndReturnString(requestString);
		Log.d(TAG, jsonString);

		JSONObject jsonObject = new JSONObject(jsonString);

		return jsonObject;
	}

	public String sendRequestAndReturnString(String requestString) throws IOException {

		Log.i(TAG, "sendRequestAndReturnString");
		Log.i(TAG, "url:" + requestString);
		StringBuffer sb = new StringBuffer();
		HttpRequestBase request;
		// A fresh client is made for each call, and its connection manager is shut down in
		// finally, so no client outlives the call.
		HttpClient client = new DefaultHttpClient();

		request = new HttpGet(requestString);

		try {
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();

			// Reads the body in 8192-byte chunks until read returns -1, buffering all of it in
			// memory before it is converted.
			byte[] content = new byte[8192];
			int length = 0;
			InputStream instream = entity.getContent();
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			Log.d(TAG, "to read");
			length = instream.read(content);
			while (length != -1) {
				Log.i(TAG, "length:" + length);
				outstream.write(content, 0, length);

				length = instream.read(content);
			}
			// Bytes are decoded with the platform default charset, and the status code is not
			// checked, so a body is returned whatever the status.
			sb.append(outstream.toString());
			Log.i(TAG, "response:" + sb.toString());

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
			// Exceptions are logged and rethrown, and finally still shuts the client down.
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
			throw e;
		} finally {
			client.getConnectionManager().shutdown();
			Log.i(TAG, "request finally");
		}
		return sb.toString();
	}
}
