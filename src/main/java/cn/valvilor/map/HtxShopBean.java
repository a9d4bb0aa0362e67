/*
 * Gson fills this by field name from the JSON keys status and result.list, so renaming a field
 * breaks parsing.
 */
package cn.valvilor.map;

import java.util.ArrayList;

/**
 * The shop server's answer: status 1 when shops were found, and their list.
 */
public class HtxShopBean {
	private int status;
	private Result result;

	public int getstatus() {
		return status;
	}

	public Result getresult() {
		return result;
	}

	public static class Result {
		private ArrayList<HtxShopDetailBean> list;

		public ArrayList<HtxShopDetailBean> getlist() {
			return list;
		}
	}
}
