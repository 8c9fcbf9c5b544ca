package rest.data;

import java.util.List;

/**
 * An album as the server lists it (JSON): the record and its pictures.
 */
public class AlbumRestData {

	private String recordid;
	private String channel;
	private long operator;
	private long count;
	private long timestamp;
	/**
	 * Parsed items have no album link; setAlbum must be called before storing them.
	 */
	private List<AlbumItem> items;

	public String getRecordid() {
		return recordid;
	}

	public String getChannel() {
		return channel;
	}

	public long getOperator() {
		return operator;
	}

	public long getCount() {
		return count;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public List<AlbumItem> getItems() {
		return items;
	}
}
