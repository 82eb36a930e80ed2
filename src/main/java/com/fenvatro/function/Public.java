/*
 * Holds app-wide mutable state as public static fields that other classes read and write directly,
 * plus two helpers. Nothing synchronizes access to these fields. Values such as appId, width and
 * height keep their defaults until some other code assigns them.
 */
package com.fenvatro.function;

import android.graphics.Bitmap;
import android.os.Environment;

import com.fenvatro.bean.AdPictures;
import com.fenvatro.bean.Adbanners;
import com.fenvatro.bean.Menus;
import com.fenvatro.bean.Navigation;

import java.io.File;
import java.util.ArrayList;

/*放置全局变量*/
public class Public {
	public static ArrayList<Adbanners> adbanners_list = new ArrayList<Adbanners>(); // 广告条图片地址集合
	public static ArrayList<Navigation> listnavigation = new ArrayList<Navigation>(); // 导航集合
	public static ArrayList<Bitmap> bitmap_list = new ArrayList<Bitmap>();// 广告条图片集合（bitmap格式）
	public static ArrayList<Menus> menus = new ArrayList<Menus>();// 底部导航集合
	public static String appId;// APPid
	public static int width;// 屏幕宽度
	public static int height;// 屏幕高度
	public static AdPictures adPictures = new AdPictures();//辅助广告
	public static Boolean display = true;//是否更新
	public static int Lbs_swich;//附近的人统计开关
	public static String updataurl;
	public static String ShortcutUrl;//easaa网址
	public static String username_;// “我的邮次元”用户名,从“我的邮次元”进入时保存 
	public static String password_;// “我的邮次元”密码，从“我的邮次元”进入时保存 

	/** 调试器全局变量 */
	public static Boolean Debug_State = true;// 是否开启调试
	public static String Debug_Tag = "Fenvatro_Debug";// Logcat标签
	/**
	 * 辅助广告是否开启 
	 */
	public static Boolean ad_swich(int i) {
		// Any value other than 0 turns the ad on; only 0 turns it off.
		Boolean result = true;
		if (i == 0) {
			result = false;
		}
		return result;
	}
	
	/**
	 * SD卡图片缓存目录
	 */
	public static File ImageCache() {
		String img_path = "/Easaaimg/";
		// appId must be set first: if it is still null, string concatenation puts the literal text
		// "null" into the directory name.
		File storageDir = new File(Environment.getExternalStorageDirectory(),
				img_path+Public.appId);
		if (!storageDir.exists()) {
			// The result of mkdirs is not checked, so the returned directory may not exist if
			// creation failed.
			storageDir.mkdirs();
		}
		return storageDir;
	}

}
