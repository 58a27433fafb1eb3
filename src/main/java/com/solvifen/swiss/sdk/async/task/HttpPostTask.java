/*
 * Sends one HTTPS POST with a URL-encoded form body and reports the JSON reply through the
 * callback. The constructor builds the body once, and run picks one of two request routines by
 * statusMode. Both routines install a logging host name check that defers to the platform check,
 * send the body with ten-second timeouts, join the response lines and read fields from the JSON.
 * postCode judges the reply by its code field, while postStatus also needs HTTP 200 and judges by
 * status. An exception in either routine, including one thrown from a callback, ends in onFailure.
 */
package com.solvifen.swiss.sdk.async.task;

import android.net.Uri;
import android.text.TextUtils;

import com.solvifen.swiss.provide.utils.SWLog;
import com.solvifen.swiss.sdk.SDKHelper;
import com.solvifen.swiss.sdk.util.IoUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpPostTask implements Runnable {
	// 平台默认的主机名校验器，在替换默认校验器之前获取
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	private String url;
	private String body = "";
	private SDKHelper.RequestCallback callback;
	private boolean statusMode = false;

	public HttpPostTask(String url, Map<String, String> params, SDKHelper.RequestCallback callback, boolean statusMode) {
		this.url = url;
		this.callback = callback;
		this.statusMode = statusMode;
		// With null params the body stays empty, and no request body is written.
		if (params != null) {
			StringBuffer stringBuffer = new StringBuffer();
			// Pairs follow the map's iteration order; for a="1 2" and b="x" the loop builds
			// "a=1%202&b=x&".
			for (Map.Entry<String, String> entry : params.entrySet()) {
				stringBuffer.append(Uri.encode(entry.getKey()));
				stringBuffer.append("=");
				stringBuffer.append(Uri.encode(entry.getValue()));
				stringBuffer.append("&");
			}
			// Drops the trailing ampersand; an empty map leaves an empty buffer, so nothing is
			// deleted.
			if (stringBuffer.length() > 0) {
				stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
			}
			this.body = stringBuffer.toString();
		}
	}

	private void postCode() {
		// A null or empty url returns without calling the callback at all.
		if (!TextUtils.isEmpty(this.url)) {
			StringBuffer stringBuffer = new StringBuffer();
			BufferedReader in = null;
			OutputStream out = null;
			InputStream is = null;
			InputStreamReader isr = null;
			String result = null;
			HostnameVerifier hv = null;
			HttpsURLConnection urlConnection = null;
			try {
				hv = new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						SWLog.e("PostRunnable", "hostname = " + hostname);
						SWLog.e("PostRunnable", "session = " + session.toString());
						return PLATFORM_VERIFIER.verify(hostname, session);
					}
				};
				// This sets the process-wide default, so it covers this connection and any HTTPS
				// connection opened later in the process.
				HttpsURLConnection.setDefaultHostnameVerifier(hv);
				URL url = new URL(this.url);
				// A non-HTTPS url fails this cast, and the ClassCastException ends in onFailure.
				urlConnection = (HttpsURLConnection) url.openConnection();
				SSLContext sc = SSLContext.getInstance("SSL");
				sc.init(null, null, new SecureRandom());
				urlConnection.setSSLSocketFactory(sc.getSocketFactory());
				urlConnection.setRequestMethod("POST");
				urlConnection.setConnectTimeout(10000);//超时时间
				urlConnection.setReadTimeout(10000);
				urlConnection.setDoOutput(true);//设置是否向connection输出，对于post参数，要放在http正文内，因此要设置为true
				urlConnection.setDoInput(true);//设置是否向connection读入，默认为true
				urlConnection.setUseCaches(false);//Post 请求不能使用缓存
				if (body != null && !"".equals(body)) {
					out = urlConnection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
				}
				is = urlConnection.getInputStream();
				isr = new InputStreamReader(is, "UTF-8");
				in = new BufferedReader(isr);
				// readLine drops line breaks, so a multi-line JSON reply is joined into one string
				// before parsing.
				while ((result = in.readLine()) != null) {
					stringBuffer.append(result);
				}
				int errcode = 0;
				JSONObject jsonObject;
				jsonObject = new JSONObject(stringBuffer.toString());
				String codeMsg = jsonObject.optString("codemsg");
				// optInt gives 0 when code is missing or not a number, so such a reply counts as
				// success.
				errcode = jsonObject.optInt("code");
				if (errcode == 0) {
					callback.onSuccess(codeMsg, "");
				} else {
					callback.onFailure(codeMsg, "");
				}
			} catch (Exception e) {
				// The message can be null, and the second argument is empty here.
				callback.onFailure(e.getMessage(), "");
			} finally {
				// Each stream is closed on its own, so any stream opened before a failure is still
				// released before the connection is dropped.
				IoUtils.closeQuietly(in);
				IoUtils.closeQuietly(isr);
				IoUtils.closeQuietly(out);
				IoUtils.closeQuietly(is);
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
	}

	private void postStatus() {
		if (!TextUtils.isEmpty(this.url)) {
			StringBuffer stringBuffer = new StringBuffer();
			String result;
			HostnameVerifier hv;
			HttpsURLConnection urlConnection = null;
			URL url;
			OutputStream out = null;
			InputStream is = null;
			InputStreamReader isr = null;
			BufferedReader in = null;
			try {
				hv = new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						SWLog.e("PostRunnable", "hostname = " + hostname);
						SWLog.e("PostRunnable", "session = " + session.toString());
						return PLATFORM_VERIFIER.verify(hostname, session);
					}
				};
				HttpsURLConnection.setDefaultHostnameVerifier(hv);
				url = new URL(this.url);
				urlConnection = (HttpsURLConnection) url.openConnection();
				SSLContext sc = SSLContext.getInstance("SSL");
				sc.init(null, null, new SecureRandom());
				urlConnection.setSSLSocketFactory(sc.getSocketFactory());
				urlConnection.setRequestMethod("POST");
				urlConnection.setConnectTimeout(10000);//超时时间
				urlConnection.setReadTimeout(10000);
				urlConnection.setDoOutput(true);//设置是否向connection输出，对于post参数，要放在http正文内，因此要设置为true
				urlConnection.setDoInput(true);//设置是否向connection读入，默认为true
				urlConnection.setUseCaches(false);//Post 请求不能使用缓存
				if (body != null && !"".equals(body)) {
					out = urlConnection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
				}
				// Only HTTP 200 reads the body; any other status reports failure with two empty
				// strings.
				if (urlConnection.getResponseCode() == 200) {
					is = urlConnection.getInputStream();
					isr = new InputStreamReader(is, "UTF-8");
					in = new BufferedReader(isr);
					while ((result = in.readLine()) != null) {
						stringBuffer.append(result);
					}
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(stringBuffer.toString());
					// A missing status reads as 0, so only a status of exactly 2 is a failure, and
					// the result field is passed on only on success.
					int status = jsonObject.optInt("status");
					String msg = jsonObject.optString("msg");
					String resultMsg = jsonObject.optString("result");
					if (status != 2) {
						callback.onSuccess(msg, resultMsg);
					} else {
						callback.onFailure(msg, "");
					}
				} else {
					callback.onFailure("", "");
				}
			} catch (Exception e) {
				callback.onFailure(e.getMessage(), "");
			} finally {
				IoUtils.closeQuietly(in);
				IoUtils.closeQuietly(isr);
				IoUtils.closeQuietly(out);
				IoUtils.closeQuietly(is);
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
	}

	/**
	 * Runs the request on the calling thread, which may block up to ten seconds to connect and ten
	 * more for each read.
	 */
	@Override
	public void run() {
		if (!statusMode) {
			postCode();
		} else {
			postStatus();
		}
	}
}
