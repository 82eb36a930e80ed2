/*
 * Supplies the SharedPreferences file name and the key names used for the Sina and Tencent token
 * pairs and for the two user values that ShareWeb adds to authorization pages.
 */
package com.fenvatro.WeiboShare;

public class C {
	//新浪微博Sina_Token与Sina_TokenSecret
	public static final String weibo_sina_Token="sina_Token";
	public static final String weibo_sina_TokenSecret="sina_TokenSecret";
	//腾讯微博Token与TokenSecret
	public static final String weibo_qq_Token="qq_Token";
	public static final String weibo_qq_TokenSecret="qq_TokenSecret";
	//保存数据
	public static final String DATA_SAVED="weibo";
	public final static String TEMPUSER="tempuser";
	public final static String USER="user";
}
