/*
 * One entry of POISearchBean.results, parsed by Gson from keys that match the field names. getName
 * and detail_info feed the list rows.
 */
package cn.valvilor.map;

/**
 * A place of the search, or a shop of the app's shop server (uid "####").
 */
public class POIResultBean {
	private String name;
	private POILocationBean location;
	private String address;
	private String telephone;
	private String uid;
	/**
	 * The underscore in the name matches the JSON key detail_info, which Gson maps by field name.
	 */
	private POIDetailBean detail_info;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLocation(POILocationBean location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public POIDetailBean getDetail_info() {
		return detail_info;
	}

	public void setDetail_info(POIDetailBean detail_info) {
		this.detail_info = detail_info;
	}
}
