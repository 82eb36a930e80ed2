// Plain stand-in for the Tencent Weibo sign-in/posting service (Tencent Weibo SDK), which can't be had here.
package com.tencent.weibo.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.tencent.weibo.beans.OAuth;

public class T_API {
	private static final Map<String, Set<String>> posted = new HashMap<>(); // token -> contents already posted

	/** posts content; answers {"errcode":..,"ret":..,"msg":..} */
	public String add(OAuth oauth, String format, String content, String clientIp) throws Exception {
		String token = oauth.getOauth_token();
		if (token == null || token.isEmpty()) return reply(3, 1, "no access token");
		synchronized (posted) {
			if (!posted.computeIfAbsent(token, k -> new HashSet<>()).add(content)) return reply(4, 13, "has been sent");
		}
		return reply(0, 0, "ok");
	}

	private static String reply(int ret, int errcode, String msg) {
		return "{\"errcode\":" + errcode + ",\"ret\":" + ret + ",\"msg\":\"" + msg + "\"}";
	}
}
