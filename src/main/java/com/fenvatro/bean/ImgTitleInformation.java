/*
 * Holds one record: title, image URL, price, content text, click count, several integer flags,
 * sort order and add time, plus two lists of PicturesExtensions and PicturesAlbums. Every field is
 * read and written only through plain getters and setters, with no checks. The list setters keep
 * the reference they are given, so later changes to that list show through the matching getter.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

public class ImgTitleInformation {
	private int Id;	
	private String Title;
	private int ClassId;	
	private int HostId;	
	private int Price;	
	private String ImgUrl;
	/**
	 * Stays null until setPicturesExtensions is called, so readers of the getter must handle null.
	 */
	private ArrayList<PicturesExtensions> PicturesExtensions;
	/**
	 * Likewise null until setPicturesAlbums is called.
	 */
	private ArrayList<PicturesAlbums> PicturesAlbums;
	public int getHostId() {
		return HostId;
	}

	public ArrayList<PicturesExtensions> getPicturesExtensions() {
		return PicturesExtensions;
	}

	public void setPicturesExtensions(
			ArrayList<PicturesExtensions> picturesExtensions) {
		PicturesExtensions = picturesExtensions;
	}

	public ArrayList<PicturesAlbums> getPicturesAlbums() {
		return PicturesAlbums;
	}
	
	public void setPicturesAlbums(ArrayList<PicturesAlbums> picturesAlbums) {
		PicturesAlbums = picturesAlbums;
	}

	public void setHostId(int hostId) {
		HostId = hostId;
	}

	/**
	 * These fields are declared below some accessors but belong to the same object like the rest.
	 */
	private String Content;
	private int Click;	
	/**
	 * The Is* fields are stored as int, not boolean; this class gives no meaning to their values
	 * and stores whatever is set.
	 */
	private int IsMsg;	
	private int IsTop;	
	private int IsRed;	
	private int IsHot;
	private int IsSlide;	
	private int IsLock;
	private int SortId;	
	/**
	 * The add time is kept as a String, never parsed into a date here.
	 */
	private String AddTime;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getClassId() {
		return ClassId;
	}
	public void setClassId(int classId) {
		ClassId = classId;
	}
	
	public int getPrice() {
		return Price;
	}
	public void setPrice(int price) {
		Price = price;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public int getClick() {
		return Click;
	}
	public void setClick(int click) {
		Click = click;
	}
	public int getIsMsg() {
		return IsMsg;
	}
	public void setIsMsg(int isMsg) {
		IsMsg = isMsg;
	}
	public int getIsTop() {
		return IsTop;
	}
	public void setIsTop(int isTop) {
		IsTop = isTop;
	}
	public int getIsRed() {
		return IsRed;
	}
	public void setIsRed(int isRed) {
		IsRed = isRed;
	}
	public int getIsHot() {
		return IsHot;
	}
	public void setIsHot(int isHot) {
		IsHot = isHot;
	}
	public int getIsSlide() {
		return IsSlide;
	}
	public void setIsSlide(int isSlide) {
		IsSlide = isSlide;
	}
	public int getIsLock() {
		return IsLock;
	}
	public void setIsLock(int isLock) {
		IsLock = isLock;
	}
	public int getSortId() {
		return SortId;
	}
	public void setSortId(int sortId) {
		SortId = sortId;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	
	
	
	
}
