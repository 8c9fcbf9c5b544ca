/*
 * Holds a notification payload: an integer subtype plus a nested object with a request id and
 * request content, stored through plain getters and setters.
 */
package rest.data;

public class PromotionNotificationContent {

	private int subType;
	private WarppedPromotionContent content;

	public WarppedPromotionContent getContent() {
		return content;
	}

	public int getSubType() {
		return subType;
	}

	public void setContent(final WarppedPromotionContent content) {
		this.content = content;
	}

	public void setSubType(final int subType) {
		this.subType = subType;
	}

	/**
	 * A non-static inner class, so each instance is created from, and keeps a reference to, an
	 * enclosing PromotionNotificationContent.
	 */
	public class WarppedPromotionContent {
		private String requestId;
		private String requestContent;

		public String getRequestContent() {
			return requestContent;
		}

		public String getRequestId() {
			return requestId;
		}

		public void setRequestContent(final String requestContent) {
			this.requestContent = requestContent;
		}

		public void setRequestId(final String requestId) {
			this.requestId = requestId;
		}
	}

}
