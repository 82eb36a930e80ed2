// Plain stand-in for the Tencent Weibo sign-in/posting service (Tencent Weibo SDK), which can't be had here.
package com.tencent.weibo.utils;

import android.content.Context;

import com.tencent.weibo.beans.OAuth;

public class TokenStore {
	public static void store(Context context, OAuth oauth) {
		context.getSharedPreferences("tencent_weibo_token", Context.MODE_PRIVATE).edit()
				.putString("oauth_token", oauth.getOauth_token())
				.putString("oauth_token_secret", oauth.getOauth_token_secret()).commit();
	}
}
