// Plain stand-in for the Sina Weibo sign-in/posting service (weibo4android), which can't be had here.
package weibo4android;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() { return statusCode; }
}
