package com.fenvatro.bean;

import java.io.Serializable;

/**
 * One picture of a product album.
 */
public class PicturesAlbums implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ImgUrl;

	public String getImgUrl() {
		return ImgUrl;
	}
}
