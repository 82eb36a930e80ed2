/*
 * Turns JSON strings from the server into bean objects with Gson, and formats a wrapped
 * millisecond timestamp as a day string. Each parser builds a fresh Gson per call and swallows
 * parse errors. On an error it logs through print and returns a default-constructed bean or an
 * empty list instead of throwing. The list parsers decode into a LinkedList through a TypeToken
 * and then copy the elements into an ArrayList.
 */
package com.fenvatro.function;

import com.fenvatro.bean.AdPictures;
import com.fenvatro.bean.Channel;
import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.FenvatroCommonVariable;
import com.fenvatro.bean.FeedBack;
import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.bean.LoginResult;
import com.fenvatro.bean.TitleCount;
import com.fenvatro.bean.UpDateConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class JsonPrise {
	/* 解析json函数*/
	/**
	 * 配置信息gson
	 */
	public static FenvatroCommonVariable ECVprise(String s) {
		// Callers get this default instance only when Gson throws. A null or empty input makes
		// fromJson return null without an exception, so the method then returns null.
		FenvatroCommonVariable ea = new FenvatroCommonVariable();
		try {
			Gson gson = new Gson();
			ea = gson.fromJson(s, FenvatroCommonVariable.class);
		} catch (Exception e) {
			print("ECVprise");
			e.printStackTrace();
		}
		return ea;
	}

	/**
	 * 升级
	 */
	public static UpDateConfig UDCprise(String s) {
		UpDateConfig upDataConfig = new UpDateConfig();
		try {
			Gson gson = new Gson();
			upDataConfig = gson.fromJson(s, UpDateConfig.class);
		} catch (Exception e) {
			print("UDCprise");
			e.printStackTrace();
		}
		return upDataConfig;
	}

	/**
	 * 栏目
	 */
	public static ArrayList<Channel> ChannelPrise(String s) {
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			// The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
			// builds Channel objects rather than untyped maps.
			Type collectionType = new TypeToken<LinkedList<Channel>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<Channel> channels = gson.fromJson(s, collectionType);
			// When s is null or empty, channels is null and this call throws, which the catch
			// turns into the empty list. Malformed JSON fails inside fromJson before any element
			// is added, so the result is empty, never partial.
			Iterator<Channel> itt = channels.iterator();
			while (itt.hasNext()) {
				Channel channel = itt.next();
				list.add(channel);
			}
			return list;
		} catch (Exception e) {
			print("ChannelPrise");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 内容
	 */
	public static ArrayList<ContentTitleInformation> CTIPrise(String s) {
		ArrayList<ContentTitleInformation> list = new ArrayList<ContentTitleInformation>();
		try {
			// Follows the same pattern as ChannelPrise: a JSON array of objects becomes a list,
			// and any failure returns the empty list.
			Type collectionType = new TypeToken<LinkedList<ContentTitleInformation>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<ContentTitleInformation> contenttitleinformations = gson
					.fromJson(s, collectionType);
			Iterator<ContentTitleInformation> itt = contenttitleinformations
					.iterator();
			while (itt.hasNext()) {
				ContentTitleInformation contenttitleinformation = itt.next();
				list.add(contenttitleinformation);
			}
			return list;
		} catch (Exception e) {
			print("CTIPrise");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses a single object rather than an array; the null-on-empty-input rule described for
	 * ECVprise holds here too.
	 */
	public static ContentTitleInformation CTISingleprise(String s) {
		ContentTitleInformation contenttitleinformation = new ContentTitleInformation();
		try {
			Gson gson = new Gson();
			contenttitleinformation = gson
					.fromJson(s, ContentTitleInformation.class);
		} catch (Exception e) {
			print("CTISingleprise");
			e.printStackTrace();
		}
		return contenttitleinformation;
	}

	/**
	 * 浏览和评论数量
	 */
	public static TitleCount Countprise(String s) {
		TitleCount titlecount = new TitleCount();
		try {
			Gson gson = new Gson();
			titlecount = gson.fromJson(s, TitleCount.class);
		} catch (Exception e) {
			print("Countprise");
			e.printStackTrace();
		}
		return titlecount;
	}

	/**
	 * 图片
	 */
	public static ArrayList<ImgTitleInformation> ImgPrise(String s) {
		ArrayList<ImgTitleInformation> list = new ArrayList<ImgTitleInformation>();
		try {
			Type collectionType = new TypeToken<LinkedList<ImgTitleInformation>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<ImgTitleInformation> imgtitleinformations = gson
					.fromJson(s, collectionType);
			Iterator<ImgTitleInformation> itt = imgtitleinformations.iterator();
			while (itt.hasNext()) {
				ImgTitleInformation imgtitleinformation = itt.next();
				list.add(imgtitleinformation);
			}
			return list;
		} catch (Exception e) {
			print("ImgPrise");
			e.printStackTrace();
		}
		return list;
	}

	public static ImgTitleInformation ImgSingleprise(String s) {
		ImgTitleInformation imgtitleinformation = new ImgTitleInformation();
		try {
			Gson gson = new Gson();
			imgtitleinformation = gson
					.fromJson(s, ImgTitleInformation.class);
		} catch (Exception e) {
			print("ImgSingleprise");
			e.printStackTrace();
		}
		return imgtitleinformation;
	}

	/**
	 * 评论全部情况
	 */
	public static ArrayList<FeedBack> FeedBackPrise(String s) {
		ArrayList<FeedBack> list = new ArrayList<FeedBack>();
		try {
			Type collectionType = new TypeToken<LinkedList<FeedBack>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<FeedBack> feedbacks = gson.fromJson(s, collectionType);
			Iterator<FeedBack> itt = feedbacks.iterator();
			while (itt.hasNext()) {
				FeedBack feedback = itt.next();
				list.add(feedback);
			}
			return list;
		} catch (Exception e) {
			print("FeedBackPrise");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 广告全部情况
	 */
	public static AdPictures AdPicturesPrise(String s) {
		AdPictures adpictures = new AdPictures();
		try {
			Gson gson = new Gson();
			adpictures = gson.fromJson(s, AdPictures.class);
		} catch (Exception e) {
			print("AdPicturesPrise");
			e.printStackTrace();
		}
		return adpictures;
	}

	/**
	 * 登陆
	 */
	public static LoginResult LoginResultPrise(String s){
		LoginResult loginresult = new LoginResult();
		try {
			Gson gson = new Gson();
			loginresult = gson.fromJson(s, LoginResult.class);
		} catch (Exception e) {
			print("LoginResultPrise");
			e.printStackTrace();
		}
		return loginresult;
	}
	/**
	 * The package name and the method name are joined with no separator, for example
	 * "com.fenvatro.functionImgPrise" followed by the message.
	 */
	private static void print(String methodname) {
		System.out.println(JsonPrise.class.getPackage().getName() + methodname
				+ "解析出错，请检查是否有json串返回。");
	}
	/**
	 * 格式化日期
	 */
	public static String DataPrise(String s) {
		// Null input yields the empty string rather than null.
		String format = "";
		if(s!=null){
			// Strips the wrapper, so "/Date(1000)/" becomes "1000", read in base 10 as
			// milliseconds since the epoch. Any other text left inside makes parseLong throw, and
			// that exception is not caught here.
			Date date = new Date(Long.parseLong(s.replace("/Date(", "").replace(")/", ""), 10));
			// The pattern keeps only year, month and day, formatted in the device's default time
			// zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			format = sdf.format(date);
		}
		return format;
	}
}
