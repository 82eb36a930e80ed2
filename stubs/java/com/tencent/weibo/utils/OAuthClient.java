// Plain stand-in for the Tencent Weibo sign-in/posting service (Tencent Weibo SDK), which can't be had here.
package com.tencent.weibo.utils;

import java.security.SecureRandom;
import java.util.HexFormat;

import com.tencent.weibo.beans.OAuth;

public class OAuthClient {
	private static final SecureRandom random = new SecureRandom();

	private static String hex() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	public OAuth requestToken(OAuth oauth) throws Exception {
		oauth.setOauth_token(hex());
		oauth.setOauth_token_secret(hex());
		oauth.setStatus(0);
		return oauth;
	}

	/** status 0 and a new token pair when there is a verifier; status 2 and empty tokens otherwise */
	public OAuth accessToken(OAuth oauth) throws Exception {
		String v = oauth.getOauth_verifier();
		boolean ok = v != null && !v.isEmpty();
		oauth.setOauth_token(ok ? hex() : "");
		oauth.setOauth_token_secret(ok ? hex() : "");
		oauth.setStatus(ok ? 0 : 2);
		return oauth;
	}
}
