/*
 * Opens HTTP connections to a server and fetches response bodies as bytes or UTF-8 text, choosing
 * a direct, APN-proxy or default-proxy route from the current network type. getConn asks getType
 * for the route, and getByteArrayOutputStream drives each GET through getConn, following
 * redirects. When cookies are requested, setCookie adds the session values held in
 * DataApplication's static fields as request headers. After a 200 response, getCookie reads
 * Set-Cookie and user headers back into those fields and saves them with Record.submit, so later
 * requests resend them.
 */
package cn.welvitec.book.net.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.debug.Console;
import cn.welvitec.book.rmsm.Record;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class NetWork {
	public final static int HTTP_MAX_NUM = 2;
	/** 请求的URL **/
	public final static String HEAD_HTTP = "http://";
	public final static String HEAD_TEL = "tel:";
	public final static String WELVITEC_URL = "http://api.reader.example/bookclient_android2.aspx?";
	public final static String WELVITEC_HOST = "api.reader.example";
	/** Cookie相关 **/
	public final static String HTTP_SET_COOKIE = "Cookie";
	/**
	 * Named from the response side: this is the header read in getCookie, while HTTP_SET_COOKIE is
	 * the one sent by setCookie.
	 */
	public final static String HTTP_GET_COOKIE = "Set-Cookie";
	public final static String HTTP_SESSIONID = "ASP.NET_SessionId";
	public final static String HTTP_USERID = "userid";
	public final static String HTTP_USERNAME = "username";
	public final static String HTTP_USERPASS = "userpass";
	public static String currentNetWorkType = null;

	/**
	 * 获取网络连接的类型
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getType(Context ctx) {
		String type;
		try {
			ConnectivityManager cManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();
			// 判断是否可用
			if ((info == null) || (!info.isAvailable())) {
				type = null;
			} else {
				// The name is upper-cased so the checks below work whatever case the platform
				// reports. Types other than MOBILE and WIFI are returned upper-case as they are.
				type = info.getTypeName().toUpperCase();
				if (type.equals("MOBILE")) {
					// 获取apn
					type = info.getExtraInfo() == null ? null : info.getExtraInfo().toLowerCase();
					if (type == null || type.length() == 0) {
						type = "mobile";
					}
				} else if (type.equals("WIFI")) {
					type = "wifi";
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing connectivity service, is treated as having no
			// network.
			type = null;
		}
		return type;
	}

	/**
	 * 封装HttpURLConnection
	 * 
	 * @param ctx
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static HttpURLConnection getConn(Context ctx, String url)
			throws Exception {
		HttpURLConnection conn;
		URL thisUrl;
		String type, newUrl, proxyHost, targetHost;
		int proxyPort;
		java.net.Proxy p = null;
		type = getType(ctx);
		if (type == null) {
			// With no usable network the caller gets null and must check for it before using the
			// connection.
			conn = null;
		} else {
			if (type.equals("cmwap") && android.net.Proxy.getHost(ctx) != null) {
				// 以WAP方式连接，通过X-Online-Host头转向代理（系统不给出APN代理时走下面的默认代理）
				thisUrl = new URL(url);
				proxyHost = android.net.Proxy.getHost(ctx);
				proxyPort = android.net.Proxy.getPort(ctx);
				// 端口为-1时不附加端口，使用默认端口
				if (proxyPort != -1) {
					proxyHost += ":" + proxyPort;
				}
				targetHost = thisUrl.getHost();
				proxyPort = thisUrl.getPort();
				if (proxyPort != -1) {
					targetHost += ":" + proxyPort;
				}
				newUrl = url.replace(targetHost, proxyHost);
				conn = (HttpURLConnection) (new URL(newUrl)).openConnection();
				conn.setRequestProperty("X-Online-Host", targetHost);
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(16000);
			} else if (type.equals("internet") || type.equals("wifi")) {
				conn = (java.net.HttpURLConnection) (new URL(url))
						.openConnection();
				conn.setConnectTimeout(6000);
				conn.setReadTimeout(12000);
			} else {
				// Other types, including the plain "mobile" fallback, use the system default proxy
				// if there is one. Otherwise they connect directly with shorter timeouts.
				proxyHost = android.net.Proxy.getDefaultHost();
				if (proxyHost != null) {
					p = new java.net.Proxy(
							java.net.Proxy.Type.HTTP,
							new InetSocketAddress(
									android.net.Proxy.getDefaultHost(),
									android.net.Proxy.getDefaultPort()));
					conn = (HttpURLConnection) (new URL(url))
							.openConnection(p);
					conn.setConnectTimeout(6000);
					conn.setReadTimeout(12000);
				} else {
					conn = (java.net.HttpURLConnection) (new URL(url))
							.openConnection();
					conn.setConnectTimeout(4000);
					conn.setReadTimeout(8000);
				}
			}
			// These headers and setDoInput are applied on every route, so callers only add the
			// method and cookies.
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setDoInput(true);
		}
		return conn;
	}

	/**
	 * Same as getStringByHttp but without sending or storing cookies.
	 */
	public static String getByteXmlArrayOutputStream(String url, Context ctx) {
		try {
			final ByteArrayOutputStream bout = getByteArrayOutputStream(url,
					ctx, false);
			if (bout != null) {
				return new String(bout.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ByteArrayOutputStream getByteArrayOutputStream(String url,
			Context ctx, boolean bCookie) {
		HttpURLConnection conn = null;
		final BufferedInputStream bins;
		final ByteArrayOutputStream bout;
		int ch;
		try {
			conn = getConn(ctx, url);
			if (conn != null) {
				conn.setRequestMethod("GET");
				if (bCookie) {
					setCookie(conn);
				}
				conn.connect();
				int state = conn.getResponseCode();
				// Redirects are followed one after another with a fresh connection from getConn
				// each time, so the route and cookies are applied again. If getConn returns null
				// here, the exception is caught and the method returns null.
				while (state == HttpURLConnection.HTTP_MOVED_TEMP
						|| state == HttpURLConnection.HTTP_MOVED_PERM) {
					conn.disconnect();
					String newUrl = conn.getHeaderField("Location");
					conn = getConn(ctx, newUrl);
					conn.setRequestMethod("GET");
					if (bCookie) {
						setCookie(conn);
					}
					conn.connect();
					state = conn.getResponseCode();
				}
				// For error statuses HttpURLConnection throws here, which lands in the catch and
				// gives null.
				InputStream is = conn.getInputStream();
				// Only a 200 body is returned, and cookies are captured only then. Any other final
				// status falls through to null.
				if (state == HttpURLConnection.HTTP_OK) {
					if (bCookie) {
						getCookie(conn);
					}
					bins = new BufferedInputStream(is);
					bout = new ByteArrayOutputStream();
					// Copies the whole body into memory one byte at a time through the buffer.
					while ((ch = bins.read()) != -1) {
						bout.write(ch);
					}
					return bout;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (conn != null) {
				// Runs on every exit, including after a successful read, because the body has
				// already been copied into bout.
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * 同步的获取byte文件
	 * 
	 * @param url
	 */
	public static byte[] getBytesByHttp(String url, Context ctx) {
		try {
			final ByteArrayOutputStream bout = getByteArrayOutputStream(url,
					ctx, false);
			if (bout != null) {
				return bout.toByteArray();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 同步的获取UTF-8文本（携带Cookie）
	 * 
	 * @param url
	 */
	public static String getStringByHttp(String url, Context ctx) {
		try {
			final ByteArrayOutputStream bout = getByteArrayOutputStream(url,
					ctx, true);
			if (bout != null) {
				return new String(bout.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends each stored value as its own request header, skipping nulls. The session id therefore
	 * goes out both inside the Cookie text and under the ASP.NET_SessionId header name.
	 */
	private static void setCookie(HttpURLConnection conn) {
		if (DataApplication.cookie != null) {
			conn.setRequestProperty(HTTP_SET_COOKIE, DataApplication.cookie);
		}
		if (DataApplication.sessionId != null) {
			conn.setRequestProperty(HTTP_SESSIONID, DataApplication.sessionId);
		}
		if (DataApplication.userId != null) {
			conn.setRequestProperty(HTTP_USERID, DataApplication.userId);
		}
		if (DataApplication.userName != null) {
			conn.setRequestProperty(HTTP_USERNAME, DataApplication.userName);
		}
		if (DataApplication.userPass != null) {
			conn.setRequestProperty(HTTP_USERPASS, DataApplication.userPass);
		}
	}

	private static String getSessionId(String cookie) {
		try {
			if (cookie.contains(HTTP_SESSIONID)) {
				int index = cookie.indexOf(';');
				// Takes the text after the name and its '=' up to the first ';'. For example,
				// "ASP.NET_SessionId=abc; path=/" gives "abc": it starts at index 18 (17
				// characters of name plus 1) and ends at the ';'. Any parse failure yields "".
				return cookie.substring(HTTP_SESSIONID.length() + 1, index);
			}
		} catch (Exception e) {
		}
		return "";
	}

	private static void getCookie(HttpURLConnection conn) {
		String content = null;
		String cookie = "";
		String key = null;
		String headerField = null;
		// Walks headers by index starting at 1 until the first null key. Indexing, rather than
		// lookup by name, reaches each Set-Cookie header when several are sent.
		for (int i = 1; (key = conn.getHeaderFieldKey(i)) != null; i++) {
			// The password the server sends back is not written to the log.
			Console.println(key + ":" + (key.equalsIgnoreCase(HTTP_USERPASS) ? "******" : conn.getHeaderField(key)));
			if (key.equalsIgnoreCase(HTTP_GET_COOKIE)) {
				content = conn.getHeaderField(i).toString();
				// All Set-Cookie values are joined with commas. For example, "a=1; path=/" and
				// "b=2" become "a=1; path=/,b=2" once the trailing comma is cut below.
				cookie += content + ",";
				if (content.contains(HTTP_SESSIONID)) {
					DataApplication.sessionId = getSessionId(content);
				}
			}
		}
		// content is non-null only if at least one Set-Cookie header arrived. Otherwise the stored
		// cookie and session id are left unchanged.
		if (content != null) {
			DataApplication.cookie = cookie.substring(0, cookie.length() - 1);
			// Each value is written to the first record of its table, so that record must already
			// exist.
			Record[] records = DataApplication.dataBase.getRecords("T6");
			records[0].setField("F0", DataApplication.cookie);
			records[0].submit();
			if (DataApplication.sessionId != null
					&& !DataApplication.sessionId.equals("")) {
				records = DataApplication.dataBase.getRecords("T7");
				records[0].setField("F0", DataApplication.sessionId);
				records[0].submit();
			}
		}
		// User id, name and password headers are independent of Set-Cookie. Each one present
		// replaces the static field and is saved at once.
		headerField = conn.getHeaderField(HTTP_USERID);
		if (headerField != null) {
			DataApplication.userId = headerField;
			Record[] records = DataApplication.dataBase.getRecords("T8");
			records[0].setField("F0", DataApplication.userId);
			records[0].submit();
		}
		headerField = conn.getHeaderField(HTTP_USERNAME);
		if (headerField != null) {
			DataApplication.userName = headerField;
			Record[] records = DataApplication.dataBase.getRecords("T1");
			records[0].setField("F0", DataApplication.userName);
			records[0].submit();
		}
		headerField = conn.getHeaderField(HTTP_USERPASS);
		if (headerField != null) {
			DataApplication.userPass = headerField;
			// Name and password share table T1, in fields F0 and F1.
			Record[] records = DataApplication.dataBase.getRecords("T1");
			records[0].setField("F1", DataApplication.userPass);
			records[0].submit();
		}
	}
}
