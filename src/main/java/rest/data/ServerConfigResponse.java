/*
 * Stores server configuration, mostly URL and host strings, as one ORMLite row keyed by id, and
 * passes it between components as a Parcel. writeToParcel serializes the whole object and CREATOR
 * casts it back, so every instance field survives parceling; every instance field is also
 * annotated, so ORMLite persists each one. Getters and setters read and write single fields, and
 * toString builds a one-line text summary.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ServerConfigResponse implements Parcelable, Serializable {
	/**
	 * Fixes the serialized form's version, so an object written by writeToParcel reads back only
	 * while the field layout stays compatible with this class.
	 */
	private static final long serialVersionUID = 52550482602219544L;

	public static final Parcelable.Creator<ServerConfigResponse> CREATOR = new Creator<ServerConfigResponse>() {

		@Override
		public ServerConfigResponse createFromParcel(final Parcel source) {
			// Reads back the one object that writeToParcel serialized; the cast matches because
			// this class writes only itself there.
			final ServerConfigResponse serverConfigResponse = (ServerConfigResponse) source
					.readSerializable();
			return serverConfigResponse;
		}

		@Override
		public ServerConfigResponse[] newArray(final int size) {
			return new ServerConfigResponse[size];
		}
	};

	/**
	 * Primary key of the table; it is a plain long the caller sets, and nothing here forces it to
	 * equal STATIC_ID.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String accessServer;

	@DatabaseField
	private String logServer;
	@DatabaseField
	private String appDownload;
	@DatabaseField
	private String officialSite;

	@DatabaseField
	private String bbs;
	@DatabaseField
	private String faq;

	@DatabaseField
	private String ipeiban;
	@DatabaseField
	private String imageUpload;
	@DatabaseField
	private String shopping;

	/**
	 * The field is vodBrokerHost but its accessors are getVodBroker and setVodBroker; ORMLite
	 * takes the column name from the field, so renaming the field changes the column while the
	 * accessors stay the same.
	 */
	@DatabaseField
	private String vodBrokerHost;
	@DatabaseField
	private String vodPub;
	@DatabaseField
	private String vodUpload;

	@DatabaseField
	private String serviceLine;

	/**
	 * featurenemo and newFetaure keep these exact spellings, which ORMLite also uses as column
	 * names, so renaming either changes which column it maps to.
	 */
	@DatabaseField
	private String featurenemo;
	@DatabaseField
	private String newFetaure;

	@DatabaseField
	private String pstnOutNumbers;
	@DatabaseField
	private String liveCustomerService;// 在线客服
	@DatabaseField
	private String nemoConfigPageUrl;
	// 云会议室
	@DatabaseField
	private String cloudMeetingRoom;
	// nemo小贴士
	@DatabaseField
	private String nemoConfigHelpPageUrl;
	// nemo号码小贴士
	@DatabaseField
	private String nemoNumberHelpUrl;
	// 开放Nemo号
	@DatabaseField
	private String opennemos;

	@DatabaseField
	private String albumServerClearPrefix;

	@DatabaseField
	private String stunserver;
	/**
	 * The constant value 1 exposed to callers; no code in this class assigns it to id.
	 */
	public static final long STATIC_ID = 1;

	/**
	 * tos and sharingServerUrl start as empty strings, so a newly constructed object returns ""
	 * for them rather than null, unlike the other string fields.
	 */
	@DatabaseField
	private String tos = "";

	@DatabaseField
	private String sharingServerUrl = "";

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	public String getAccessServer() {
		return accessServer;
	}

	public String getAlbumServerClearPrefix() {
		return albumServerClearPrefix;
	}

	public String getAppDownload() {
		return appDownload;
	}

	public String getBbs() {
		return bbs;
	}

	public String getCloudMeetingRoom() {
		return cloudMeetingRoom;
	}

	public String getFaq() {
		return faq;
	}

	public String getFeaturenemo() {
		return featurenemo;
	}

	/**
	 * The accessors use the spelling IPeiban while the field, and so the column, is ipeiban.
	 */
	public String getIPeiban() {
		return ipeiban;
	}

	public long getId() {
		return id;
	}

	public String getImageUpload() {
		return imageUpload;
	}

	public String getLiveCustomerService() {
		return liveCustomerService;
	}

	public String getLogServer() {
		return logServer;
	}

	public String getNemoConfigHelpPageUrl() {
		return nemoConfigHelpPageUrl;
	}

	public String getNemoConfigPageUrl() {
		return nemoConfigPageUrl;
	}

	public String getNemoNumberHelpUrl() {
		return nemoNumberHelpUrl;
	}

	public String getNewFetaure() {
		return newFetaure;
	}

	public String getOfficialSite() {
		return officialSite;
	}

	public String getOpennemos() {
		return opennemos;
	}

	public String getPstnOutNumbers() {
		return pstnOutNumbers;
	}

	public String getServiceLine() {
		return serviceLine;
	}

	public String getSharingServerUrl() {
		return sharingServerUrl;
	}

	public String getShopping() {
		return shopping;
	}

	public String getStunserver() {
		return stunserver;
	}

	public String getTos() {
		return tos;
	}

	public String getVodBroker() {
		return vodBrokerHost;
	}

	public String getVodPub() {
		return vodPub;
	}

	public String getVodUpload() {
		return vodUpload;
	}

	public void setAccessServer(final String accessServer) {
		this.accessServer = accessServer;
	}

	public void setAlbumServerClearPrefix(final String albumServerClearPrefix) {
		this.albumServerClearPrefix = albumServerClearPrefix;
	}

	public void setAppDownload(final String appDownload) {
		this.appDownload = appDownload;
	}

	public void setBbs(final String bbs) {
		this.bbs = bbs;
	}

	public void setCloudMeetingRoom(final String cloudMeetingRoom) {
		this.cloudMeetingRoom = cloudMeetingRoom;
	}

	public void setFaq(final String faq) {
		this.faq = faq;
	}

	public void setFeaturenemo(final String featurenemo) {
		this.featurenemo = featurenemo;
	}

	public void setIPeiban(final String ipeiban) {
		this.ipeiban = ipeiban;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public void setImageUpload(final String imageUpload) {
		this.imageUpload = imageUpload;
	}

	public void setLiveCustomerService(final String liveCustomerService) {
		this.liveCustomerService = liveCustomerService;
	}

	public void setLogServer(final String logServer) {
		this.logServer = logServer;
	}

	public void setNemoConfigHelpPageUrl(final String nemoConfigHelpPageUrl) {
		this.nemoConfigHelpPageUrl = nemoConfigHelpPageUrl;
	}

	public void setNemoConfigPageUrl(final String nemoConfigPageUrl) {
		this.nemoConfigPageUrl = nemoConfigPageUrl;
	}

	public void setNemoNumberHelpUrl(final String nemoNumberHelpUrl) {
		this.nemoNumberHelpUrl = nemoNumberHelpUrl;
	}

	public void setNewFetaure(final String newFetaure) {
		this.newFetaure = newFetaure;
	}

	public void setOfficialSite(final String officialSite) {
		this.officialSite = officialSite;
	}

	public void setOpennemos(final String opennemos) {
		this.opennemos = opennemos;
	}

	public void setPstnOutNumbers(final String pstnOutNumbers) {
		this.pstnOutNumbers = pstnOutNumbers;
	}

	public void setServiceLine(final String serviceLine) {
		this.serviceLine = serviceLine;
	}

	public void setSharingServerUrl(final String sharingServerUrl) {
		this.sharingServerUrl = sharingServerUrl;
	}

	public void setShopping(final String shopping) {
		this.shopping = shopping;
	}

	public void setStunserver(final String stunserver) {
		this.stunserver = stunserver;
	}

	public void setTos(final String tos) {
		this.tos = tos;
	}

	public void setVodBroker(final String vodBroker) {
		vodBrokerHost = vodBroker;
	}

	public void setVodPub(final String vodPub) {
		this.vodPub = vodPub;
	}

	public void setVodUpload(final String vodUpload) {
		this.vodUpload = vodUpload;
	}

	@Override
	public String toString() {
		// Covers most fields but leaves out id, newFetaure, opennemos, albumServerClearPrefix and
		// stunserver; a null field prints as "null" through string concatenation.
		return "[" + ServerConfigResponse.class.getSimpleName() + "]"
				+ " serviceLine:" + serviceLine + ", vodBroker:"
				+ vodBrokerHost + ", vodPub:" + vodPub + ", vodUpload:"
				+ vodUpload + ", logServer:" + logServer + ", appDownload:"
				+ appDownload + ", officialSite:" + officialSite + ", bbs:"
				+ bbs + ", faq:" + faq + ", shopping:" + shopping
				+ ", accessServer:" + accessServer + ", iPeiban:" + ipeiban
				+ ", imageUpload:" + imageUpload + ", nemoConfigPageUrl:"
				+ nemoConfigPageUrl + ", featurenemo:" + featurenemo
				+ ", pstnOutNumbers:" + pstnOutNumbers
				+ ", liveCustomerService:" + liveCustomerService
				+ ", cloudMeetingRoom:" + cloudMeetingRoom
				+ ", nemoConfigHelpPageUrl:" + nemoConfigHelpPageUrl
				+ ", nemoNumberHelpUrl:" + nemoNumberHelpUrl + ", tos:" + tos
				+ ", sharingServerUrl:" + sharingServerUrl;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Writes the whole object as one serialized value, so any non-transient serializable field
		// added to the class travels with it.
		dest.writeSerializable(this);
	}
}
