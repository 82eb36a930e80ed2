/*
 * Read-only holder of one feedback entry. ReContent is null or empty when there is no reply;
 * FenvatroFeedBackAdapter then hides the reply views and reads ReTime only when ReContent has
 * text.
 */
package com.fenvatro.bean;

/**
 * One feedback entry and its reply, if any.
 */
public class FeedBack {
	private String Title;
	private String UserName;
	private String AddTime;
	private String Content;
	private String ReContent;
	private String ReTime;

	public String getTitle() {
		return Title;
	}

	public String getUserName() {
		return UserName;
	}

	public String getAddTime() {
		return AddTime;
	}

	public String getContent() {
		return Content;
	}

	public String getReContent() {
		return ReContent;
	}

	public String getReTime() {
		return ReTime;
	}
}
