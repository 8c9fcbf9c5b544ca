/*
 * Pairs a meeting number with its password and flattens both into a Parcel, with the same layout
 * as Meeting: meeting number first, password second. The Parcel constructor relies on that order,
 * and because both values are strings a mismatch would not fail at runtime.
 */
package com.valvirex.open.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenApiConf implements Parcelable{
  private String meetingNumber;//会议号码
  private String password;//密码
  public OpenApiConf(String meetingNumber, String password){
      this.meetingNumber = meetingNumber;
      this.password = password;
  }

    public OpenApiConf(Parcel in) {
      // The first readString lands in meetingNumber and the second in password. Each comes back as
      // null if null was written.
      this(in.readString(), in.readString());
    }

    public static final Creator<OpenApiConf> CREATOR = new Creator<OpenApiConf>() {
        @Override
        public OpenApiConf createFromParcel(Parcel in) {
            return new OpenApiConf(in);
        }

        @Override
        public OpenApiConf[] newArray(int size) {
            return new OpenApiConf[size];
        }
    };

    public String getMeetingNumber() {
        return meetingNumber;
    }

  public String getPassword() {
        return password;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meetingNumber);
        dest.writeString(password);
    }

    @Override
    public String toString() {
        return "OpenApiConf{" +
                "meetingNumber='" + meetingNumber + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
