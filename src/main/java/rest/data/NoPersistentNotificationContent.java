/*
 * Holds a sub-type code plus a nested request id and text, with no ORMLite or Parcelable support.
 */
package rest.data;

public class NoPersistentNotificationContent {
	private int subType;
	private WarppedContent content;
	public int getSubType() {
		return subType;
	}
	public WarppedContent getContent() {
		return content;
	}
	public void setSubType(int subType) {
		this.subType = subType;
	}
	public void setContent(WarppedContent content) {
		this.content = content;
	}
	/**
	 * As a non-static inner class, each WarppedContent needs an enclosing instance and is created
	 * as outer.new WarppedContent().
	 */
	public class WarppedContent {
		private String requestContent;
		private String requestId;
		public String getRequestContent() {
			return requestContent;
		}
		public String getRequestId() {
			return requestId;
		}
		public void setRequestContent(String requestContent) {
			this.requestContent = requestContent;
		}
		public void setRequestId(String requestId) {
			this.requestId = requestId;
		}
	}
}
