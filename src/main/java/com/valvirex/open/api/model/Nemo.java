/*
 * Wraps the number of a device to call so it can travel in a Parcel. writeToParcel writes the one
 * string and the Parcel constructor reads it back through the public constructor, so the two must
 * stay in step if fields are added.
 */
package com.valvirex.open.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Nemo device to call, by its number.
 */
public class Nemo implements Parcelable {

    private String number;

    public Nemo(String number) {
        this.number = number;
    }

    protected Nemo(Parcel in) {
        this(in.readString());
    }

    public static final Creator<Nemo> CREATOR = new Creator<Nemo>() {
        @Override
        public Nemo createFromParcel(Parcel in) {
            return new Nemo(in);
        }

        @Override
        public Nemo[] newArray(int size) {
            return new Nemo[size];
        }
    };

    public String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
    }

    @Override
    public String toString() {
        return "Nemo{number='" + number + "'}";
    }
}
