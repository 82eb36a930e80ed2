/*
 * Read-only holder of one article, used for list rows and for the full text. AddTime and ImgUrl
 * are kept as the server's text, unparsed.
 */
package com.fenvatro.bean;

/**
 * One article, in a list or in full.
 */
public class ContentTitleInformation {
	private int Id;
	private String Title;
	private String Content;
	private int Click;
	private String AddTime;
	private String ImgUrl;

	public int getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public int getClick() {
		return Click;
	}

	public String getAddTime() {
		return AddTime;
	}

	public String getImgUrl() {
		return ImgUrl;
	}
}
