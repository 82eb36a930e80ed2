// Plain stand-in for the Sina Weibo sign-in/posting service (weibo4android), which can't be had here.
package weibo4android.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;

import weibo4android.WeiboException;

public class RequestToken {
	private static final SecureRandom random = new SecureRandom();
	private final String token = hex(), callbackUrl;

	public RequestToken(String callbackUrl) { this.callbackUrl = callbackUrl; }

	static String hex() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	public String getAuthenticationURL() {
		String url = "https://api.weibo.example/oauth/authenticate?oauth_token=" + token;
		return callbackUrl == null ? url : url + "&oauth_callback=" + URLEncoder.encode(callbackUrl, StandardCharsets.UTF_8);
	}

	/**
	 * Returns a random local token pair instead of exchanging the verifier with Sina's servers.
	 */
	public AccessToken getAccessToken(String verifier) throws WeiboException {
		if (verifier == null || verifier.isEmpty()) throw new WeiboException("401:{\"error\":\"no oauth_verifier\"}", 401);
		return new AccessToken(hex(), hex());
	}
}
