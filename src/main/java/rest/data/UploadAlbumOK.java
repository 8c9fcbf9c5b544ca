package rest.data;

/**
 * Reply of the server to an album upload (JSON).
 */
public class UploadAlbumOK {

	/**
	 * The record id the server gave the uploaded album.
	 */
	private String recordid;

	public String getRecordid() {
		return recordid;
	}
}
