/*
 * Carries the settings for creating a meeting: start time, duration, name, participant limit and
 * whether a password is required. It flattens them into an Android Parcel so they can cross
 * process boundaries, for example as the param argument of IOpenApiService.createConf. A Parcel
 * stores no field names, so writeToParcel and the Parcel constructor must handle the same five
 * values in the same order.
 */
package com.valvirex.open.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建会议参数
 */

public class CreateMeetingParam implements Parcelable {

    private long startTime;
    private long duration;
    private String meetingName;
    private int maxParticipantCount;
    private boolean requirePassword;



    public CreateMeetingParam(long startTime, long duration, String meetingName, int maxParticipantCount, boolean requirePassword) {
        this.startTime = startTime;
        this.duration = duration;
        this.meetingName = meetingName;
        this.maxParticipantCount = maxParticipantCount;
        this.requirePassword = requirePassword;
    }

    public CreateMeetingParam(Parcel in) {
        // Java evaluates arguments left to right, so the reads run in writeToParcel order: long,
        // long, String, int, byte. Any non-zero byte becomes true.
        this(in.readLong(), in.readLong(), in.readString(), in.readInt(), in.readByte() != 0);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances on the
     * receiving side. newArray returns an array of nulls for the framework to fill.
     */
    public static final Creator<CreateMeetingParam> CREATOR = new Creator<CreateMeetingParam>() {
        @Override
        public CreateMeetingParam createFromParcel(Parcel in) {
            return new CreateMeetingParam(in);
        }

        @Override
        public CreateMeetingParam[] newArray(int size) {
            return new CreateMeetingParam[size];
        }
    };

    public long getDuration() {
        return duration;
    }

    public int getMaxParticipantCount() {
        return maxParticipantCount;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isRequirePassword() {
        return requirePassword;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMaxParticipantCount(int maxParticipantCount) {
        this.maxParticipantCount = maxParticipantCount;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setRequirePassword(boolean requirePassword) {
        this.requirePassword = requirePassword;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    @Override
    public String toString() {
        return "CreateMeetingParam{" +
                "duration=" + duration +
                ", startTime=" + startTime +
                ", meetingName='" + meetingName + '\'' +
                ", maxParticipantCount=" + maxParticipantCount +
                ", requirePassword=" + requirePassword +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(duration);
        dest.writeString(meetingName);
        dest.writeInt(maxParticipantCount);
        // The flag is stored as byte 1 for true and 0 for false, and the Parcel constructor turns
        // it back with != 0.
        dest.writeByte((byte) (requirePassword ? 1 : 0));
    }
}
