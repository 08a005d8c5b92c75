package com.ixnetec.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 策略对应的风险事件。
 */
public class Incident implements Parcelable {
    public String id;

    /**
     * Used by StrategyBean.fromJson, which fills id afterwards.
     */
    public Incident() {
    }

    /**
     * Must read fields in the same order writeToParcel writes them. A new field has to be added to
     * both at the same position.
     */
    protected Incident(Parcel in) {
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Incident> CREATOR = new Creator<Incident>() {
        @Override
        public Incident createFromParcel(Parcel in) {
            return new Incident(in);
        }

        @Override
        public Incident[] newArray(int size) {
            return new Incident[size];
        }
    };
}
