// Plain stand-in for the Tencent Weibo sign-in/posting service (Tencent Weibo SDK), which can't be had here.
package com.tencent.weibo.utils;

public class Configuration {
	public static String wifiIp = "127.0.0.1";
}
