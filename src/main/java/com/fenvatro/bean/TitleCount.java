package com.fenvatro.bean;

/**
 * A count reply; Count is text that callers parse.
 */
public class TitleCount {
	private String Count;

	public String getCount() {
		return Count;
	}
}
