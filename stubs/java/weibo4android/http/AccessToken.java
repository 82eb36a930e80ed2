// Plain stand-in for the Sina Weibo sign-in/posting service (weibo4android), which can't be had here.
package weibo4android.http;

public class AccessToken {
	private final String token, tokenSecret;

	AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() { return token; }

	public String getTokenSecret() { return tokenSecret; }
}
