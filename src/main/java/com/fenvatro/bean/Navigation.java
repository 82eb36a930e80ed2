/*
 * Holds one navigation entry: the fields described in the class comment plus kind, type,
 * application id, a child flag and a JSON URL. Each is stored and returned unchanged through plain
 * accessors.
 */
package com.fenvatro.bean;

/*
 * id           这一条数据的id
 * title        这一条数据的名字,标题
 * imgurl       这一条数据的的图片地址
 * clickimgurl  这一条数据的的当成点击触发事件时候的图片地址
 * sortid       这个排列顺序
 */
public class Navigation {
	private int Id;	 
	private String Title;
	private String ImgUrl;
	private String ClickImgUrl;	
	/**
	 * KindId, Types, ApplicationId and IsChild are ints with no meaning given by this class; any
	 * value set is kept.
	 */
	private int KindId;
	private int SortId;
	private int Types;
	private int ApplicationId;
	private int IsChild; 
	public int getIsChild() {
		return IsChild;
	}
	public void setIsChild(int isChild) {
		IsChild = isChild;
	}
	/**
	 * JsonUrl, like every String field here, stays null until its setter is called.
	 */
	private String JsonUrl;
	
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
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getClickImgUrl() {
		return ClickImgUrl;
	}
	
	public void setClickImgUrl(String clickImgUrl) {
		ClickImgUrl = clickImgUrl;
	}
	public int getKindId() {
		return KindId;
	}
	public void setKindId(int kindId) {
		KindId = kindId;
	}
	public int getSortId() {
		return SortId;
	}
	public void setSortId(int sortId) {
		SortId = sortId;
	}
	public int getTypes() {
		return Types;
	}
	public void setTypes(int types) {
		Types = types;
	}
	public int getApplicationId() {
		return ApplicationId;
	}
	public void setApplicationId(int applicationId) {
		ApplicationId = applicationId;
	}
	public String getJsonUrl() {
		return JsonUrl;
	}
	public void setJsonUrl(String jsonUrl) {
		JsonUrl = jsonUrl;
	}
	
	
	 

}
