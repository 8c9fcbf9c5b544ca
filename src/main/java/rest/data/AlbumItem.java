/*
 * ORMLite row for one album picture with a generated id; its foreign album field is what fills
 * Album's items collection.
 */
package rest.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One picture of an album: its URL and thumbnail on the album server.
 */
@DatabaseTable
public class AlbumItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField(index = true)
	private String recordid;
	@DatabaseField
	private String url;
	@DatabaseField
	private String thumbnail;
	/**
	 * foreignAutoRefresh loads the whole Album row when the item is read, not only its id.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Album album;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}

	public void setAlbum(Album album) {
		this.album = album;
	}
}
