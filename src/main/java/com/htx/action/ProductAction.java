/*
 * Both lookups go through get, which appends the params as an encoded query string, sends a GET
 * request, and lets Gson turn the UTF-8 JSON body into the requested bean. The address property is
 * read on every call, so changing it takes effect on the next request.
 */
package com.htx.action;

import android.content.Context;

import cn.valvilor.map.HtxShopBean;
import cn.valvilor.map.POISearchBean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the place search and the app's shop server. Their addresses are settings: the system
 * properties named below, which default to the replacements in stubs/ on this machine.
 */
public class ProductAction {
	public static final String POI_SEARCH_URL = "htx.poisearch.url";
	public static final String HTX_SHOP_URL = "htx.shop.url";

	/**
	 * Searches with the params query, radius, location ("lat,lng") and page_num, ten a page.
	 * Returns null when no answer comes.
	 */
	public static POISearchBean getPOISearchBean(Context context, Map params) {
		// Copied so that adding page_size leaves the caller's map untouched; a page_size already
		// in params is overwritten with 10.
		Map query = new HashMap(params);
		query.put("page_size", "10");
		return get(System.getProperty(POI_SEARCH_URL, "http://127.0.0.1:8090/place/search"), query, POISearchBean.class);
	}

	/**
	 * Looks up the shops within radius of lng and lat. Returns null when no answer comes.
	 */
	public static HtxShopBean getHtxShop(HashMap<String, String> pars) {
		return get(System.getProperty(HTX_SHOP_URL, "http://127.0.0.1:8090/shop/nearby"), pars, HtxShopBean.class);
	}

	private static <T> T get(String url, Map<?, ?> params, Class<T> type) {
		StringBuilder address = new StringBuilder(url);
		// The first non-null param starts the query with ? and later ones use &. Null values are
		// left out, so {radius=3000, page_num=null} gives just ?radius=3000. Keys are appended as
		// they are; only values are URL-encoded.
		char separator = '?';
		try {
			// Params go in the map's iteration order, which HashMap leaves unspecified.
			for (Map.Entry<?, ?> param : params.entrySet()) {
				if (param.getValue() != null) {
					address.append(separator).append(param.getKey()).append('=')
							.append(URLEncoder.encode(param.getValue().toString(), "UTF-8"));
					separator = '&';
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
			// An HTTP error status makes getInputStream throw an IOException, so it ends as null
			// like a refused connection.
			try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
				// Gson returns null for an empty body, so callers get null there too.
				return new Gson().fromJson(reader, type);
			} finally {
				connection.disconnect();
			}
		} catch (IOException | JsonParseException e) {
			// Malformed JSON is treated like no answer.
			return null;
		}
	}
}
