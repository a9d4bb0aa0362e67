/*
 * Gson fills these fields straight from the shop server's JSON keys, so their capitalised names
 * must match those keys exactly; the class has only getters.
 */
package cn.valvilor.map;

/**
 * A shop of the app's shop server; XPoint is its longitude and YPoint its latitude.
 */
public class HtxShopDetailBean {
	private String ShopName;
	private String Address;
	private String Tel;
	/**
	 * Kept as text, not a number, so a bad value still parses: an empty string stays empty, and a
	 * missing key leaves null.
	 */
	private String XPoint;
	private String YPoint;
	private String Type;
	private String ReferPrice;
	private String TasteScore;
	private String ServiceScore;
	private String EnvironmentScore;
	private String ShopPic;
	private String SoundFile;
	private String Info;

	public String getShopName() {
		return ShopName;
	}

	public String getAddress() {
		return Address;
	}

	public String getTel() {
		return Tel;
	}

	public String getXPoint() {
		return XPoint;
	}

	public String getYPoint() {
		return YPoint;
	}

	public String getType() {
		return Type;
	}

	public String getReferPrice() {
		return ReferPrice;
	}

	public String getTasteScore() {
		return TasteScore;
	}

	public String getServiceScore() {
		return ServiceScore;
	}

	public String getEnvironmentScore() {
		return EnvironmentScore;
	}

	public String getShopPic() {
		return ShopPic;
	}

	public String getSoundFile() {
		return SoundFile;
	}

	public String getInfo() {
		return Info;
	}
}
