/*
 * Holds a notification type, its content and the handler string to use, which defaults to a fixed
 * value unless the three-argument constructor or setHandlerActivity replaces it.
 */
package rest.data;

public class ToNotificationBar {

	private String type;

	private String content;

	/**
	 * The two-argument constructor keeps this default; only the three-argument one and the setter
	 * change it.
	 */
	private String handlerActivity = "intent.nemo.main.activity";

	public ToNotificationBar(final String type, final String content) {
		this.type = type;
		this.content = content;
	}

	public ToNotificationBar(final String type, final String content,
			final String handlerActivity) {
		this.type = type;
		this.content = content;
		this.handlerActivity = handlerActivity;
	}

	public String getContent() {
		return content;
	}

	public String getHandlerActivity() {
		return handlerActivity;
	}

	public String getType() {
		return type;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	public void setHandlerActivity(final String handlerActivity) {
		this.handlerActivity = handlerActivity;
	}

	public void setType(final String type) {
		this.type = type;
	}
}
