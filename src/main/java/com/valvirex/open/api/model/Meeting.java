/*
 * Holds a meeting number and password as a Parcelable pair. writeToParcel sends number first and
 * password second, and the Parcel constructor reads them back in that order into the (number,
 * password) constructor. Swapping either side would silently swap the two values, because both are
 * strings.
 */
package com.valvirex.open.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议
 */

public class Meeting implements Parcelable {

    private String password;
    private String number;

    public Meeting(String number, String password) {
        this.number = number;
        this.password = password;
    }

    public Meeting(Parcel in) {
        // Left-to-right argument evaluation makes the first string read become number, matching
        // writeToParcel. A null written for either field reads back as null.
        this(in.readString(), in.readString());
    }

    public static final Creator<Meeting> CREATOR = new Creator<Meeting>() {
        @Override
        public Meeting createFromParcel(Parcel in) {
            return new Meeting(in);
        }

        @Override
        public Meeting[] newArray(int size) {
            return new Meeting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNumber() {
        return number;
    }

    public String getPassword() {
        return password;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "Meeting{" +
                "number='" + number + '\'' +
                ", password='" + password + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(password);
    }
}
