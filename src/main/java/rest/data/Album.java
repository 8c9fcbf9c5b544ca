/*
 * ORMLite row for an album, keyed by recordid and indexed on nemoid so the albums of one Nemo can
 * be looked up. Its pictures are AlbumItem rows that point back through their album field and are
 * loaded together with the album.
 */
package rest.data;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An album a Nemo uploaded to the family circle: one record with its pictures (AlbumItem).
 */
@DatabaseTable
public class Album implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * recordid is the primary key, so saving an album whose recordid already exists targets that
	 * row.
	 */
	@DatabaseField(id = true)
	private String recordid;
	@DatabaseField
	private String channel;
	@DatabaseField(index = true)
	private long nemoid;
	@DatabaseField
	private long operator;
	@DatabaseField
	private long count;
	@DatabaseField
	private long timestamp;
	@DatabaseField
	private boolean hasRead;
	/**
	 * eager = true loads every item whenever the album is queried; for an album built with new
	 * this stays null until ORMLite assigns a collection, so getItems can return null.
	 */
	@ForeignCollectionField(eager = true)
	private ForeignCollection<AlbumItem> items;

	public String getRecordid() {
		return recordid;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public long getNemoid() {
		return nemoid;
	}

	public void setNemoid(long nemoid) {
		this.nemoid = nemoid;
	}

	public long getOperator() {
		return operator;
	}

	public void setOperator(long operator) {
		this.operator = operator;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public ForeignCollection<AlbumItem> getItems() {
		return items;
	}
}
