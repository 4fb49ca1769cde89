/*
 * Sends HTTP GET and POST requests and returns the response body as a string. The Bundle and
 * cookie overloads only fill in the 30-second default timeout or a null cookie. They then pass the
 * call to httpGetWithHeaders or httpPostBundleWithTimeoutAndCookie. Those two rewrite the host
 * through toServer, build a new client per call, send a nested commonParams Bundle as headers, and
 * return null on any failure instead of throwing. httpGet and httpPost use HttpURLConnection
 * directly and let IOException reach the caller.
 */
package com.ixraren.android.vas.common.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import java.net.Socket;

public class HttpUtils {
	private static final String TAG = "pptv-vas-sdk-plug-client-HttpUtils";

	public final static String GZIP_ENCODING = "gzip";
	/**
	 * Used as both the connect timeout and the read timeout by every overload that takes no
	 * timeout argument.
	 */
	private static final int DEFAULT_TIMEOUT = 30 * 1000;

	/**
	 * Nested Bundles are left out of query strings and form bodies, so entries under this key
	 * travel only as headers.
	 */
	private static final String COMMON_PARAMS = "commonParams";
	

	/**
	 * Builds a new client on every call. Any failure while setting up TLS is logged, and a
	 * DefaultHttpClient with default settings is returned instead.
	 */
	public static HttpClient getNewHttpsClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A KeyStore must be loaded before use; loading from a null stream gives an empty
			// store.
			trustStore.load(null, null);

			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			// MySSLSocketFactory.createSocket reads this verifier back through
			// getHostnameVerifier.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);


			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			LogUtil.e(TAG, e);
			return new DefaultHttpClient();
		}
	}

	/**
	 * Makes TLS sockets from its own SSLContext rather than from the trust store passed to the
	 * base class.
	 */
	static class MySSLSocketFactory extends SSLSocketFactory {
		SSLContext sslContext = null;

		public MySSLSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException  {
			super(truststore);

			sslContext = SSLContext.getInstance("TLS");
			// the platform's default trust managers validate the server certificate chain
			sslContext.init(null, null, null);
		}

		/**
		 * Layers TLS over an already-connected socket, then checks host against the certificate.
		 * verify throws an IOException on a mismatch, so the socket is never returned in that
		 * case.
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

	}
	
	/**
	 * Joins url and params with '?' without checking for an existing query and without encoding
	 * anything. The body is read in 256-byte chunks and decoded with the platform default charset.
	 */
	public static String httpGet(String url,String params) throws IOException{
		url = url + "?" + params;
		URL httpurl = new URL(url);
		HttpURLConnection httpConn = (HttpURLConnection) httpurl.openConnection();
		httpConn.setRequestMethod("GET");
		httpConn.setDoInput(true);

		InputStream is = httpConn.getInputStream();
		byte[] data = new byte[256];
		int length = 0;
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		while ((length = is.read(data)) > 0) {
			result.write(data, 0, length);
		}
		return result.toString();
	}

	/**
	 * Unlike the other request methods, this is an instance method. params goes out as the raw
	 * body in the platform default charset, and no Content-Type is set here.
	 */
	public String httpPost( String url,String params) throws IOException {
		URL httpurl = new URL(url);
		HttpURLConnection httpConn = (HttpURLConnection) httpurl
				.openConnection();
		httpConn.setRequestMethod("POST");
		httpConn.setDoInput(true);
		httpConn.setDoOutput(true);
		httpConn.connect();
		OutputStream os = httpConn.getOutputStream();
		os.write(params.getBytes());
		os.flush();
		os.close();
		InputStream is = httpConn.getInputStream();
		byte[] data = new byte[256];
		int length = 0;
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		while ((length = is.read(data)) > 0) {
			result.write(data, 0, length);
		}
		return result.toString();
	}


	public static String httpGetWithTimeout(String url, String params, int timeout) {
		return httpGetWithTimeoutAndCookie(url, params, timeout, null);
	}
	
	public static String httpGetWithCookie(String url, String params, String cookie) {
		return httpGetWithTimeoutAndCookie(url, params, DEFAULT_TIMEOUT, cookie);
	}
	
	public static String httpGetWithTimeoutAndCookie(String url, String params, int timeout, String cookie) {
		return httpGetWithHeaders(url, params, timeout, cookie, null);
	}

	/**
	 * An empty url returns null at once. The query is attached before toServer so that the rewrite
	 * keeps it. The https check runs on the rewritten url, so vas.server decides which client is
	 * built.
	 */
	private static String httpGetWithHeaders(String url, String params, int timeout, String cookie, Bundle headers) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		String resp = null;
		HttpClient client = null;
		if (!TextUtils.isEmpty(params)) {
			url = joinUrl(url, params);
			LogUtil.d(TAG, "pptv-vas-sdk-plug-client-url:" + url);
		}
		url = toServer(url);
		if (url.startsWith("https://")) {
			client = getNewHttpsClient();
		} else {
			client = new DefaultHttpClient();
		}
		
		// 设置超时
		HttpParams httpParams = client.getParams();
		// Both values are in milliseconds and apply to connecting and to each socket read.
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout); 
		
		try {
			HttpGet get = new HttpGet(url);
			// commonParams headers go first, so the Cookie header set below replaces any Cookie
			// they supplied. For cookie 'abc' the header reads 'PHPSESSID=abc'.
			addHeaders(get, headers);
			if (!TextUtils.isEmpty(cookie)) {
				get.setHeader("Cookie", "PHPSESSID=" + cookie);
			}
			HttpResponse httpResp = client.execute(get);
			int statusCode = httpResp.getStatusLine().getStatusCode();

			// Statuses 200 through 300 inclusive yield the body, decoded with the entity's charset
			// or UTF-8. Any other status is logged and null is returned.
			if (statusCode >= 200 && statusCode <= 300) {
				resp = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);
				LogUtil.d(TAG, "pptv-vas-sdk-plug-client-response:" + resp);
				
				List<Cookie> cookieList = ((AbstractHttpClient) client).getCookieStore().getCookies();
				if (!cookieList.isEmpty()) {
					// the received cookies are walked through but not used
					for (Cookie kie : cookieList) {
					}
				}
			} else {
				LogUtil.w(TAG, "pptv-vas-sdk-plug-client-statusCode:" + statusCode);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}

		return resp;
	}

	public static String httpGetWithDefaultTimeout(String url, String params) {
		return httpGetWithTimeout(url, params, DEFAULT_TIMEOUT);
	}

	public static String httpGetWithBundle(String url, Bundle params) {
		// The same Bundle supplies the query and, through commonParams, the headers. toQueryString
		// skips nested Bundles, so commonParams stays out of the URL.
		return httpGetWithHeaders(url, toQueryString(params), DEFAULT_TIMEOUT, null, params);
	}

	public static String httpGets(String url, Bundle params) {
		return httpGetWithBundle(url, params);
	}

	public static String httpPost(String url, Bundle params) {
		return httpPostBundle(url, params);
	}

	public static String httpPostBundle(String url, Bundle params) {
		return httpPostBundleWithTimeout(url, params, DEFAULT_TIMEOUT);
	}

	public static String httpPostBundleWithTimeout(String url, Bundle params, int timeout) {
		return httpPostBundleWithTimeoutAndCookie(url, params, timeout, null);
	}
	
	public static String httpPostBundleWithCookie(String url, Bundle params, String cookie) {
		return httpPostBundleWithTimeoutAndCookie(url, params, DEFAULT_TIMEOUT, cookie);
	}

	/**
	 * params must not be null, since it is logged before the request. Unlike GET, the body is
	 * returned whatever the status code; it is decoded with the entity's own charset, or UTF-8
	 * when the response names none.
	 */
	public static String httpPostBundleWithTimeoutAndCookie(String url, Bundle params, int timeout, String cookie) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		LogUtil.d(TAG, "pptv-vas-sdk-plug-client-url:" + url);
		LogUtil.d(TAG, "pptv-vas-sdk-plug-client-param:" + params.toString());
		
		String resp = null;
		HttpClient client = null;
		url = toServer(url);
		if (url.startsWith("https://")) {
			client = getNewHttpsClient();
		} else {
			client = new DefaultHttpClient();
		}
		
		// 设置超时
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout); 

		try {
			HttpPost post = new HttpPost(url);
			addHeaders(post, params);
			if (!TextUtils.isEmpty(cookie)) {
				post.setHeader("Cookie", "PHPSESSID=" + cookie);
			}
			// An empty Bundle sends the POST with no body. Nested Bundles are skipped below, and
			// every other value is read with getString.
			if (!params.isEmpty()) {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				for (String key : params.keySet()) {
					if (params.get(key) instanceof Bundle) {
						continue;
					}
					NameValuePair value = new BasicNameValuePair(key,
							params.getString(key));
					list.add(value);
				}
				// Form-encodes as UTF-8, so a value 'a b&c' is sent as 'a+b%26c'.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
				post.setEntity(entity);
				LogUtil.d(TAG, "pptv-vas-sdk-plug-client-param:" + EntityUtils.toString(post.getEntity()));
			}

			HttpResponse httpResp = client.execute(post);
			if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				LogUtil.w(TAG, "pptv-vas-sdk-plug-client-HttpPost Method failed: " + httpResp.getStatusLine());
			}

			resp = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);
			LogUtil.d(TAG, "pptv-vas-sdk-plug-client-resp:" + resp);
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}

		return resp;
	}
	
	/**
	 * Joins the non-Bundle entries as key=value pairs separated by '&', in keySet order and
	 * without URL-encoding; a null Bundle gives an empty string. With a='1', b='2' and a nested
	 * commonParams, the result is 'a=1&b=2', though the order is not guaranteed.
	 */
	public static String toQueryString(Bundle bundle) {

		StringBuffer str = new StringBuffer();
		if (null != bundle) {
			// Counts pairs written, not keys seen, so a skipped Bundle that comes first leaves no
			// leading '&'.
			int i = 0;
			for (String key : bundle.keySet()) {
				if (bundle.get(key) instanceof Bundle) {
					continue;
				}
				if (i == 0) {
					str.append("");
				} else {
					str.append("&");
				}
				try {
					str.append(key + "=" + bundle.getString(key));
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
				i++;
			}
		}
		return str.toString();
	}

	public static String genUrlFromBundle(Bundle params, String url) {
		String query = toQueryString(params);
		return url == null ? query : joinUrl(url, query);
	}

	private static String joinUrl(String url, String query) {
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/**
	 * With the system property vas.server set (e.g. http://127.0.0.1:8080), the request goes there,
	 * keeping the url's path and query.
	 */
	static String toServer(String url) {
		String server = System.getProperty("vas.server");
		if (TextUtils.isEmpty(server)) {
			return url;
		}
		return url.replaceFirst("^[A-Za-z]+://[^/?#]*", Matcher.quoteReplacement(server.replaceFirst("/+$", "")));
	}

	/** The nested "commonParams" Bundle goes out as request headers. */
	private static void addHeaders(HttpRequestBase request, Bundle params) {
		// A null params or a missing commonParams adds nothing. setHeader replaces an existing
		// header of the same name.
		Bundle common = params == null ? null : params.getBundle(COMMON_PARAMS);
		if (common == null) {
			return;
		}
		for (String key : common.keySet()) {
			request.setHeader(key, common.getString(key));
		}
	}

}
