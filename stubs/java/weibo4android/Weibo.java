// Plain stand-in for the Sina Weibo sign-in/posting service (weibo4android), which can't be had here.
package weibo4android;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import weibo4android.http.RequestToken;

public class Weibo {
	private static final Map<String, Set<String>> posted = new HashMap<>(); // token -> texts already posted
	private String token;

	public Weibo() {}

	public void setToken(String token, String tokenSecret) { this.token = token; }

	/**
	 * Keeps text per token in memory instead of posting it to Sina Weibo's servers.
	 */
	public Status updateStatus(String text) throws WeiboException {
		if (token == null || token.isEmpty()) throw new WeiboException("403:{\"error\":\"no access token\"}", 403);
		synchronized (posted) {
			if (!posted.computeIfAbsent(token, k -> new HashSet<>()).add(text))
				throw new WeiboException("400:{\"error\":\"repeated content\"}", 400);
		}
		return new Status(text);
	}

	public RequestToken getOAuthRequestToken(String callbackUrl) throws WeiboException {
		return new RequestToken(callbackUrl);
	}
}
