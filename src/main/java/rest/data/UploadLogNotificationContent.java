/*
 * Holds a notification payload made of an integer subtype and a nested object carrying only a
 * request id.
 */
package rest.data;

public class UploadLogNotificationContent {

	private int subType;
	private Callcontent content;

	public Callcontent getContent() {
		return content;
	}

	public int getSubType() {
		return subType;
	}

	public void setContent(final Callcontent content) {
		this.content = content;
	}

	public void setSubType(final int subType) {
		this.subType = subType;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing UploadLogNotificationContent.
	 */
	public class Callcontent {

		private String requestId;

		public String getRequestId() {
			return requestId;
		}

		public void setRequestId(final String requestId) {
			this.requestId = requestId;
		}

	}

}
