package com.fenvatro.bean;

/**
 * One home menu entry. Category picks the screen; JsonUrl is its id or url.
 */
public class Menus {
	private String JsonUrl;
	private String Title;
	private int Category;
	private String ImgUrl;

	public String getJsonUrl() {
		return JsonUrl;
	}

	public String getTitle() {
		return Title;
	}

	public int getCategory() {
		return Category;
	}

	public String getImgUrl() {
		return ImgUrl;
	}
}
