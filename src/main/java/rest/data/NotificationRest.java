package rest.data;

/**
 * One event of the server's notification list (JSON): its type, time and JSON content.
 */
public class NotificationRest {

	private long timestamp;
	private String type;
	private String content;

	public long getTimestamp() {
		return timestamp;
	}

	public String getType() {
		return type;
	}

	/**
	 * Raw JSON text whose shape depends on type.
	 */
	public String getContent() {
		return content;
	}
}
