package com.fenvatro.function;

/**
 * The backend URLs of channel, article and picture lists.
 */
public class InternetURL {
	/** Channels of kind Kid under channel Pid. */
	public static String GetListUrl(String head, int Kid, int Pid, Boolean ViewSubclass, String AppId) {
		return head + "/appdata/Channel_GetList?Kid=" + Kid + "&Pid=" + Pid + "&ViewSubclass="
				+ ViewSubclass + "&AppId=" + AppId;
	}

	/** One page of 12 articles of a class. */
	public static String GetArticalListURL(String head, int page, int classId, String AppId) {
		return head + "/appdata/Article_GetPageList?page=" + page + "&pagesize=12&classId="
				+ classId + "&order=TD&AppId=" + AppId;
	}

	/** One page of 12 pictures of a class. */
	public static String GetPictureListURL(String head, int page, int classId, String AppId) {
		return head + "/appdata/Pictures_GetPageList?page=" + page + "&pagesize=12&classId="
				+ classId + "&order=TD&AppId=" + AppId;
	}
}
