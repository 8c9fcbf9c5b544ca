/*
 * Holds a payload as an integer subType plus a String content, with plain accessors.
 */
package rest.data;

public class PeibanNotificationContent {

	// 子类型
	private int subType;
	private String content;

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
