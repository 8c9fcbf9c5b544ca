/*
 * Holds a circle id and a nemo id as two primitive longs, each 0 until its setter runs.
 */
package rest.data.json;

public class NemoCircleRefresh {
	private long circleid;
	private long nemoid;

	public long getCircleid() {
		return circleid;
	}

	public long getNemoid() {
		return nemoid;
	}

	public void setCircleid(long circleid) {
		this.circleid = circleid;
	}

	public void setNemoid(long nemoid) {
		this.nemoid = nemoid;
	}

}
