/*
 * Lazily creates one shared holder for a Weibo client and the request and access tokens of an
 * authorization. initData resets all three on that instance, so a new authorization starts with a
 * fresh client and no tokens.
 */
package com.fenvatro.WeiboShare;

import weibo4android.Weibo;
import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

/**
 * 新浪微博授权过程中的Weibo、RequestToken与AccessToken
 */
public class OAuthConstant {
	private static OAuthConstant instance;
	private Weibo weibo = new Weibo();
	private RequestToken requestToken;
	private AccessToken accessToken;

	private OAuthConstant() {}

	/**
	 * Synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized OAuthConstant getInstance() {
		if (instance == null) instance = new OAuthConstant();
		return instance;
	}

	public static void initData() {
		OAuthConstant c = getInstance();
		c.weibo = new Weibo();
		c.requestToken = null;
		c.accessToken = null;
	}

	public Weibo getWeibo() { return weibo; }

	public RequestToken getRequestToken() { return requestToken; }

	public void setRequestToken(RequestToken requestToken) { this.requestToken = requestToken; }

	public void setAccessToken(AccessToken accessToken) { this.accessToken = accessToken; }
}
