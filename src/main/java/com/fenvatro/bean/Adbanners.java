package com.fenvatro.bean;

/**
 * One banner: its image, its link (article id, picture id or url by AdType) and title.
 */
public class Adbanners {
	private String AdUrl;
	private String LinkUrl;
	private int AdType;
	private String Title;

	public String getAdUrl() {
		return AdUrl;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public int getAdType() {
		return AdType;
	}

	public String getTitle() {
		return Title;
	}
}
