// Plain stand-in for the Sina Weibo sign-in/posting service (weibo4android), which can't be had here.
package weibo4android;

public class Status {
	private final String text;

	Status(String text) { this.text = text; }

	public String getText() { return text; }
}
