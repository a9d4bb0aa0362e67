/*
 * Holds the detail_info object of a place search result as Gson parses it, and the setters let
 * code build one without JSON. Only distance, price and tag have getters, which are what the list
 * rows read.
 */
package cn.valvilor.map;

/**
 * A place's details; distance is in metres from the searched position.
 */
public class POIDetailBean {
	/**
	 * An int, so a missing distance reads as 0 and POISearchAdapter shows it as 0米. The ratings
	 * and counts below stay text.
	 */
	private int distance;
	private String type;
	private String tag;
	private String price;
	private String overall_rating;
	private String taste_rating;
	private String service_rating;
	private String environment_rating;
	private String image_num;
	private String comment_num;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOverall_rating(String overall_rating) {
		this.overall_rating = overall_rating;
	}

	public void setTaste_rating(String taste_rating) {
		this.taste_rating = taste_rating;
	}

	public void setService_rating(String service_rating) {
		this.service_rating = service_rating;
	}

	public void setEnvironment_rating(String environment_rating) {
		this.environment_rating = environment_rating;
	}

	public void setImage_num(String image_num) {
		this.image_num = image_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}
}
