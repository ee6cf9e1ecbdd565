/*
 * Sends every backend call and keeps the app's local settings. SOAP calls wrap a request JSON in
 * an envelope and cut the method's result back out of the reply. REST calls build the store URL
 * from the store id that setPreference saved, so login must be stored before them. Every network
 * method blocks and turns any failure or non-200 status into ApplicationConstant's network error
 * string instead of throwing. All preference methods write the one private PREFS_NAME file through
 * prefs, and getMenuList reads back the login reply saved there.
 */
package com.eltedex.bzn.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.Patterns;

import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.notification.dto.CheckGcmRequest;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Set;

/**
 * Single-instance helpers shared by every screen: the SOAP and store REST calls, JSON, validation,
 * the side menu and the EltedexBuzPrefs preferences.
 */
public enum UtilMethods {
	/**
	 * The single enum constant is the one shared instance, so callers reach every method through
	 * UtilMethods.INSTANCE.
	 */
	INSTANCE;

	/**
	 * Milliseconds, applied separately as the connect timeout and as the read timeout of every
	 * connection opened here.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * Calls a SOAP 1.1 method whose one string parameter is the request JSON, and returns the
	 * method's result text (the reply JSON), or the network message when the call fails.
	 */
	public String soapConnection(String nameSpace, String methodName, String soapAction, String url, String json) {
		// The JSON becomes the text of one json element, and escapeXml keeps a value such as a<b
		// or x&y from ending the element early or breaking the XML.
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + methodName + " xmlns=\"" + nameSpace + "\">"
				+ "<json>" + escapeXml(json) + "</json>"
				+ "</" + methodName + "></soap:Body></soap:Envelope>";
		// Call this from a background thread: on the main thread Android throws
		// NetworkOnMainThreadException, which the catch turns into the network error string like
		// any other failure.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The SOAPAction header is soapAction and methodName joined by a slash.
			connection.setRequestProperty("SOAPAction", soapAction + "/" + methodName);
			OutputStream out = connection.getOutputStream();
			out.write(envelope.getBytes(StandardCharsets.UTF_8));
			out.close();
			// Any status other than 200 yields the error string without reading the body, and that
			// includes the 500 that a SOAP 1.1 fault comes with.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("soapConnection", methodName + " answered " + connection.getResponseCode());
				return ApplicationConstant.INSTANCE.networkErrorStr;
			}
			String reply = read(connection.getInputStream());
			// Example: for methodName "login" the tag is "loginResult>", so indexOf finds it just
			// after the "<" of the opening tag, and start plus the tag's 12 characters is the
			// first character of the result text.
			String tag = methodName + "Result>";
			int start = reply.indexOf(tag);
			// Searching back from the last occurrence of the tag, which sits in the closing tag,
			// finds the "</" that opens it; if the tag is absent, or appears only once so that end
			// falls before start, the error string is returned.
			int end = reply.lastIndexOf("</", reply.lastIndexOf(tag));
			if (start < 0 || end < start) {
				return ApplicationConstant.INSTANCE.networkErrorStr;
			}
			// Entities are decoded only after cutting, and &amp; is decoded last, so a reply
			// holding &amp;lt; gives back &lt; rather than <.
			return unescapeXml(reply.substring(start + tag.length(), end));
		} catch (Exception e) {
			Log.e("soapConnection", methodName + " failed: " + e);
			return ApplicationConstant.INSTANCE.networkErrorStr;
		}
	}

	/** GET on the store's REST route, for the store id saved at login. */
	public String sslOpenRest(Context context, String route, String query) {
		return rest(context, "GET", route, query, null);
	}

	/** PUT of a JSON body on the store's REST route. */
	public String sslOpenPut(Context context, String route, String query, String body) {
		return rest(context, "PUT", route, query, body);
	}

	/** POST of a JSON body on the store's REST route. */
	public String sslOpenPost(Context context, String route, String body) {
		return rest(context, "POST", route, "", body);
	}

	private String rest(Context context, String method, String route, String query, String body) {
		// With no store saved, the id falls back to 0 and the request still goes out for store 0.
		int storeId = context.getSharedPreferences(ApplicationConstant.INSTANCE.PREFS_NAME, Context.MODE_PRIVATE)
				.getInt(ApplicationConstant.INSTANCE.PREF_STOREID, 0);
		// Example: route "products", stored id 12 and query "&page=2" give openCartUrl +
		// "products" + storeId + "12" + "&page=2". The query is appended as it is, so it must
		// already be URL-encoded.
		String url = ApplicationConstant.INSTANCE.openCartUrl + route + ApplicationConstant.INSTANCE.storeId + storeId + query;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			// A null body, as sslOpenRest passes, sends neither a request body nor a Content-Type
			// header.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return ApplicationConstant.INSTANCE.networkErrorStr;
			}
			return read(connection.getInputStream());
		} catch (Exception e) {
			Log.e("sslOpenRest", method + " " + route + " failed: " + e);
			return ApplicationConstant.INSTANCE.networkErrorStr;
		}
	}

	/** Posts an SMS request (store, message, order, type and two extra values) to an SMS url. */
	public String sslOpenSms(String url, String storeId, String message, String orderId, String type, String extra1, String extra2) {
		try {
			// Each value is form-encoded in UTF-8, so a space becomes + and & becomes %26, and
			// encode turns a null into an empty value, so no argument can split the form into
			// extra fields.
			String form = "store_id=" + encode(storeId) + "&message=" + encode(message) + "&order_id=" + encode(orderId)
					+ "&type=" + encode(type) + "&extra1=" + encode(extra1) + "&extra2=" + encode(extra2);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes(StandardCharsets.UTF_8));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return ApplicationConstant.INSTANCE.networkErrorStr;
			}
			return read(connection.getInputStream());
		} catch (Exception e) {
			Log.e("sslOpenSms", "failed: " + e);
			return ApplicationConstant.INSTANCE.networkErrorStr;
		}
	}

	/** Registers the push token for the business with the backend. */
	public String gcmServerRegistration(Context context, String registrationId, int businessId) {
		// The token and business id travel as the JSON of a CheckGcmRequest through
		// soapConnection, so a failure returns the same network error string.
		CheckGcmRequest request = new CheckGcmRequest();
		request.setBusinessId(businessId);
		request.setUniqueId(registrationId);
		return soapConnection(ApplicationConstant.INSTANCE.nameSpace, ApplicationConstant.INSTANCE.gmcMethod,
				ApplicationConstant.INSTANCE.soapActionStr, ApplicationConstant.INSTANCE.webserviceURL,
				createJSONString(request));
	}

	public String createJSONString(Object object) {
		return new Gson().toJson(object);
	}

	/** Lower-case hex MD5 of the text, as passwords are sent. */
	public String createMD5(String text) {
		try {
			// The catch below wraps the checked exception from getInstance, and also a null text,
			// which fails inside the try, as an IllegalStateException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each of the 16 digest bytes becomes two zero-padded hex digits, 32 characters in
				// all; masking with 0xff turns a byte such as -1 into 255, printed as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline, and a network
		// that is still connecting also returns false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A mobile number is ten digits. */
	public boolean isNumberValid(String number) {
		// Surrounding spaces are ignored, but a + sign, a country code, dashes or inner spaces
		// fail the check: " 9876543210 " passes while "+919876543210" does not.
		return number != null && number.trim().matches("\\d{10}");
	}

	public boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public boolean isContactExists(Context context, String number) {
		// The number is path-encoded before it is appended, so characters such as + or spaces
		// cannot break the lookup URI.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
			return cursor != null && cursor.moveToFirst();
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Great-circle distance in kilometres, to two decimals. */
	public double distFrom(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula on a sphere of radius 6371 km, with all inputs in degrees.
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		// Rounds to hundredths: 3.14159 km gives round(314.159) = 314, which is returned as 3.14.
		return Math.round(km * 100) / 100.0;
	}

	/** Folder for the images the app writes before it uploads them. */
	public File storagePath() {
		File folder = new File(Environment.getExternalStorageDirectory(), ".EltedexImages");
		// mkdirs leaves an existing folder untouched, so repeated calls return the same folder.
		folder.mkdirs();
		return folder;
	}

	/**
	 * The side menu's labels for the logged-in user: with or without POS and the FB page, for a
	 * sales executive (521), a user (511) or the owner.
	 */
	public String[] getMenuList(Context context) {
		ApplicationConstant constant = ApplicationConstant.INSTANCE;
		// Parses the login reply saved under PREF_IS_POS, so setPreference or setLoginPreference
		// must have run first; with nothing saved, Gson returns null and the next line throws.
		LoginResponse login = new Gson().fromJson(prefs(context).getString(constant.PREF_IS_POS, null), LoginResponse.class);
		boolean pos = login.getShowPOS() != null && login.getShowPOS().equalsIgnoreCase("y");
		boolean fb = login.getCheck_fb_pkg() != null && login.getCheck_fb_pkg().equalsIgnoreCase("Y");
		int role = login.getExecutive_role();
		// Role 521 is tested before the POS flag, so POS never changes its menu. Example: role 511
		// with showPOS "Y" and check_fb_pkg "n" reaches NOFBUSERSPOSARRAY.
		if (role == 521) {
			return fb ? constant.SALESARRAY : constant.NOFBSALESARRAY;
		}
		if (pos) {
			if (role == 511) {
				return fb ? constant.USERSPOSARRAY : constant.NOFBUSERSPOSARRAY;
			}
			return fb ? constant.fbPOSARRAY : constant.NOFBARRAY;
		}
		if (role == 511) {
			return fb ? constant.USERSARRAY : constant.NOFBUSERSARRAY;
		}
		return fb ? constant.fbARRAY : constant.NONFBPOSARRAY;
	}

	/** Saves the login: credentials, ids, role, the login reply, the store and its hours. */
	public void setPreference(String userName, String password, boolean rememberMe, int businessId, int executiveId,
			Context context, int roleId, String businessName, String loginResponse, int storeId, String storeTimings,
			int timeSlot) {
		ApplicationConstant c = ApplicationConstant.INSTANCE;
		// A single editor and a single apply store all the fields together; apply updates the
		// in-memory values at once and writes the file in the background. PREF_IS_POS receives the
		// whole login reply that getMenuList parses.
		prefs(context).edit()
				.putString(c.PREF_USERNAME, userName)
				.putString(c.PREF_PASSWORD, password)
				.putBoolean(c.PREF_REMEMBERME, rememberMe)
				.putInt(c.PREF_BUISNESSID, businessId)
				.putInt(c.PREF_EXECUTIVEID, executiveId)
				.putInt(c.PREF_ROLEID, roleId)
				.putString(c.PREF_BUISNESS_NAME, businessName)
				.putString(c.PREF_IS_POS, loginResponse)
				.putInt(c.PREF_STOREID, storeId)
				.putString(c.PREF_TIMINGS, storeTimings)
				.putInt(c.PREF_SLOT, timeSlot)
				.apply();
	}

	public void setLoginPreference(Context context, String loginResponse) {
		putString(context, ApplicationConstant.INSTANCE.PREF_IS_POS, loginResponse);
	}

	public void setSharedPreferences(Context context, String key, String value) {
		putString(context, key, value);
	}

	public void setIntegerSharedPreferences(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public void removeSharePreferencesByKey(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	/** Stores the push token and marks the device registered. */
	public void setGcmPreference(Context context, boolean registered, String registrationId) {
		prefs(context).edit().putBoolean(ApplicationConstant.INSTANCE.PREF_ISREGISTERED, registered)
				.putString(ApplicationConstant.INSTANCE.PREF_REGISTRATIONID, registrationId).apply();
	}

	public void setTogglePreference(Context context, boolean notificationToggle, boolean callToggle) {
		prefs(context).edit().putBoolean(ApplicationConstant.INSTANCE.PREF_NOTIFICATIONTOG, notificationToggle)
				.putBoolean(ApplicationConstant.INSTANCE.PREF_CALLTOG, callToggle).apply();
	}

	public void setInvoicePref(Context context, String invoices) {
		putString(context, ApplicationConstant.INSTANCE.PREF_INVOICE, invoices);
	}

	public void setUnpaidInvoicePref(Context context, String invoices) {
		putString(context, ApplicationConstant.INSTANCE.PREF_UNPAIDINVOICE, invoices);
	}

	public void setProductTimeStamp(Context context, String timeStamp) {
		putString(context, ApplicationConstant.INSTANCE.PREF_PRODUCTTIMESTAMP, timeStamp);
	}

	public void setCallTimeStamp(Context context, String timeStamp) {
		putString(context, ApplicationConstant.INSTANCE.PREF_CALLTIMESTAMP, timeStamp);
	}

	public void setTaxPreference(Context context, String taxes) {
		putString(context, ApplicationConstant.INSTANCE.PREF_TAX, taxes);
	}

	public void setProductCategoryPref(Context context, String categories) {
		putString(context, ApplicationConstant.INSTANCE.PREF_PRODUCTS_CATEGORY, categories);
	}

	/** The store's product catalogue reply, as the store sent it. */
	public void setProductPref(Context context, String products) {
		putString(context, ApplicationConstant.INSTANCE.PREF_PRODUCTS_STR, products);
	}

	/** The menu categories and the catalogue's products read from that reply; null clears both. */
	public void setCategoryPref(Context context, Set<String> categories, String products) {
		// Both keys share one edit, so the category set and the product string always change
		// together.
		prefs(context).edit().putStringSet(ApplicationConstant.INSTANCE.PREF_CATEGORIES, categories)
				.putString(ApplicationConstant.INSTANCE.PREF_PRODUCTS, products).apply();
	}

	/** The services picked for an order. */
	public void setSelectedPref(Context context, String selected) {
		putString(context, ApplicationConstant.INSTANCE.PREF_PRODUCTS_SELECTED, selected);
	}

	public void setRefreshPref(Context context, boolean refresh) {
		prefs(context).edit().putBoolean(ApplicationConstant.INSTANCE.PREF_REFRESH, refresh).apply();
	}

	public void setFBPostPref(Context context, String posts) {
		putString(context, ApplicationConstant.INSTANCE.PREF_FBPOST_STR, posts);
	}

	public String getFBPostPref(Context context) {
		return prefs(context).getString(ApplicationConstant.INSTANCE.PREF_FBPOST_STR, null);
	}

	/** "wifi" or "blutooth". */
	public void setPrinterSettingPref(Context context, String printer) {
		putString(context, ApplicationConstant.INSTANCE.PREF_PRINTER_SETTING, printer);
	}

	public String getPrinterSettingPref(Context context) {
		return prefs(context).getString(ApplicationConstant.INSTANCE.PREF_PRINTER_SETTING, null);
	}

	public void setCheckinFlag(Context context, boolean checkedIn) {
		prefs(context).edit().putBoolean(ApplicationConstant.INSTANCE.PREF_CHECKINFLAG, checkedIn).apply();
	}

	/** "success", "failure" or "server": how the last check-in ended. */
	public void setCheckinError(Context context, String result) {
		putString(context, ApplicationConstant.INSTANCE.PREF_CHECKINERROR, result);
	}

	public void setCoordinatesFlag(Context context, boolean sent) {
		prefs(context).edit().putBoolean(ApplicationConstant.INSTANCE.PREF_COORDINATES, sent).apply();
	}

	/**
	 * Every preference method here, and rest, uses this one private file, so the keys from all
	 * screens share a single namespace.
	 */
	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(ApplicationConstant.INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
	}

	private void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	private String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The whole body is buffered before it is decoded, so a multi-byte UTF-8 character split
		// between two 8192-byte reads still decodes correctly.
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return buffer.toString("UTF-8");
	}

	private String encode(String value) throws java.io.UnsupportedEncodingException {
		// A null value is sent as an empty string rather than failing the encoder.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	private String escapeXml(String text) {
		// & is replaced first so that the & inside the added &lt; and &gt; is not escaped again;
		// quotes are left as they are, which element text allows.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String unescapeXml(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}
}
