/*
 * Carries one member id and member type, a nemo id and an array of permission rules. The ids
 * default to 0, and the type and array default to null, when unset.
 */
package rest.data.po;

public class NemoCircleOptRestData {
	private CommunityRules[] rules;
	private long memberId;
	private String memberType;
	private long nemoId;

	public long getMemberId() {
		return memberId;
	}

	public String getMemberType() {
		return memberType;
	}

	public long getNemoId() {
		return nemoId;
	}

	public CommunityRules[] getRules() {
		return rules;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public void setNemoId(long nemoId) {
		this.nemoId = nemoId;
	}

	public void setRules(CommunityRules[] rules) {
		this.rules = rules;
	}
}
