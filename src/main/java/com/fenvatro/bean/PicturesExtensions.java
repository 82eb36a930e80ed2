package com.fenvatro.bean;

/**
 * One extra field of a product, shown as "FieldName : Content".
 */
public class PicturesExtensions {
	private String FieldName;
	private String Content;

	public String getFieldName() {
		return FieldName;
	}

	public String getContent() {
		return Content;
	}
}
