/*
 * Records one upload job stored by ORMLite under its id: the owning nemoId, a record id, a retry
 * count, a status string and a list of file paths. The file list is kept in a single comma-joined
 * text column; setUploadFiles joins the list and getUploadFiles splits it back, so a path
 * containing a comma comes back as separate entries. Parceling serializes the whole object.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;

@DatabaseTable
public class UploadFile implements Parcelable, Resource {

	public static final String NEMOID_FIELD = "nemoId";
	public static final String RECORDID_FIELD = "recordid";
	public static final String STATUS_FIELD = "status";
	private static final long serialVersionUID = -6574436906999657168L;

	public static final Parcelable.Creator<UploadFile> CREATOR = new Creator<UploadFile>() {

		@Override
		public UploadFile createFromParcel(final Parcel source) {
			final UploadFile uploadFile = (UploadFile) source.readSerializable();
			return uploadFile;
		}

		@Override
		public UploadFile[] newArray(final int size) {
			return new UploadFile[size];
		}
	};

	@DatabaseField(id = true)
	private long id;

	@DatabaseField
	private long nemoId;

	@DatabaseField
	private String recordid;

	@DatabaseField
	private int retryTimes;

	/**
	 * Stored as the enum's string, not the enum, so a new object starts as "upload"; setStatus
	 * accepts any string, and only values from Status.getStatus match the enum.
	 */
	@DatabaseField
	private String status = Status.UPLOAD.getStatus();

	@DatabaseField
	private String uploadFiles;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public long getId() {
		return id;
	}

	public long getNemoId() {
		return nemoId;
	}

	public String getRecordid() {
		return recordid;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Needs uploadFiles set first, since contains is called on it directly. "a.mp4,b.mp4" splits
	 * into two entries; without a comma the whole string is the single entry. String.split drops
	 * trailing empty strings, so "a," yields just ["a"].
	 */
	public ArrayList<String> getUploadFiles() {
		ArrayList<String> files = new ArrayList<String>();
		if (uploadFiles.contains(",")) {
			final String[] array = uploadFiles.split(",");
			files = new ArrayList<String>(Arrays.asList(array));
		} else {
			files.add(uploadFiles);
		}
		return files;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public void setNemoId(final long nemoId) {
		this.nemoId = nemoId;
	}

	public void setRecordid(final String recordid) {
		this.recordid = recordid;
	}

	public void setRetryTimes(final int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * Appends a comma after each entry and then cuts the last one: ["a","b"] gives "a,b," and then
	 * "a,b". An empty list leaves fileName as "", where substring(0, -1) throws
	 * StringIndexOutOfBoundsException, so at least one file is required.
	 */
	public void setUploadFiles(final ArrayList<String> files) {
		String fileName = "";
		for (final String file : files)
			fileName += (file + ",");
		uploadFiles = fileName.substring(0, fileName.length() - ",".length());
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeSerializable(this);
	}

	/**
	 * Maps each upload state to the string written to the status column.
	 */
	public enum Status {
		UPLOAD("upload"), UPLOAD_FAIL("upload_fail"), UPLOAD_SUCCED("upload_succed");

		private String _status;

		private Status(final String status) {
			_status = status;
		}

		public String getStatus() {
			return _status;
		}
	}
}
