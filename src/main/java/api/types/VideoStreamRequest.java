package api.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Request for the video stream of a participant.
 */
public class VideoStreamRequest implements Parcelable, Serializable {
	/**
	 * Changing this value or the field layout stops serialized objects from one build being read
	 * by another.
	 */
	private static final long serialVersionUID = -8121658603120218616L;

	/**
     * Request low quality video from remote party.
     */
    public static final int WEIGHT_SMALL = 180;

    /**
     * Request middle quality video from remote party.
     */
    public static final int WEIGHT_MIDDLE = 360;

    /**
     * Request highest quality video from remote party.
     */
    public static final int WEIGHT_BIG = 720;

    private int participantId;
    private int weight;
    private int viewId;

    /**
     * Creates a request with view id 0.
     */
    public VideoStreamRequest(int participantId, int weight) {
    	// Delegates with view id 0.
    	this(participantId, weight, 0);
	}
    /**
     * Constructor
     *
     * @param participantId id of the participant.
     * @param weight requested weight.
     * @param viewId The id of view index.
     */
    public VideoStreamRequest(int participantId, int weight, int viewId) {
        this.participantId = participantId;
        // Any int is stored; weight is not checked against the WEIGHT_ constants.
        this.weight = weight;
        this.viewId = viewId;
    }

    /**
     * @return participant id sent into constructor
     */
    public int getParticipantId() {
        return participantId;
    }

    /**
     * @return view id
     */
    public int getViewId() {
        return viewId;
    }
    
    /**
     * @return requested weight
     */    
    public int getWeight() {
    	return weight;
    }
    
    public void setParticipantId(int participantId) {
    	this.participantId = participantId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setWeight(int weight) {
    	this.weight = weight;
    }
    /* methods for Parcelable interface */

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoStreamRequest> CREATOR = new Creator<VideoStreamRequest>() {

        @Override
        public VideoStreamRequest createFromParcel(Parcel source) {
            // Reads the object back with Java serialization, mirroring writeToParcel; the two must
            // change together.
            return (VideoStreamRequest)source.readSerializable();
        }

        @Override
        public VideoStreamRequest[] newArray(int size) {
            return new VideoStreamRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The whole object goes into the Parcel as one Serializable, so its format is Java
        // serialization of the three int fields.
        out.writeSerializable(this);
    }
}
