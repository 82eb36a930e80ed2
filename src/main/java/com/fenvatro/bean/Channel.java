package com.fenvatro.bean;

/**
 * One channel: KindId 0 lists articles, 1 pictures; IsChild 1 has child channels.
 */
public class Channel {
	private int Id;
	private String Title;
	private String ImgUrl;
	private int KindId;
	private int IsChild;

	public int getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public int getKindId() {
		return KindId;
	}

	public int getIsChild() {
		return IsChild;
	}
}
