/*
 * Gson target for the place search's JSON. results holds at most page_size entries, which
 * ProductAction sets to ten, while total counts every match.
 */
package cn.valvilor.map;

import java.util.ArrayList;

/**
 * A place search answer: its message ("ok" when the search ran), the total found, and one page of
 * results.
 */
public class POISearchBean {
	private String message;
	private int total;
	private ArrayList<POIResultBean> results;

	public String getMessage() {
		return message;
	}

	public int getTotal() {
		return total;
	}

	public ArrayList<POIResultBean> getResults() {
		return results;
	}
}
