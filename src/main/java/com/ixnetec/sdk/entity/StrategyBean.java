package com.ixnetec.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 服务端下发的处置策略：悬浮窗位置（1 左上，2 右上，3 左下，其他右下）、图片地址和风险事件。
 */
public class StrategyBean implements Parcelable {
    public String id;
    /**
     * A missing key gives 0, which is placed at the bottom right.
     */
    public int position;
    public String imageUrl;
    public Incident incident;

    public StrategyBean() {
    }

    public static StrategyBean fromJson(JSONObject json) {
        StrategyBean bean = new StrategyBean();
        // optString returns "" for a missing key, so id and imageUrl are never null after
        // fromJson.
        bean.id = json.optString("id");
        bean.position = json.optInt("position");
        bean.imageUrl = json.optString("imageUrl");
        JSONObject incident = json.optJSONObject("incident");
        // incident stays null when the key is absent or not an object.
        if (incident != null) {
            bean.incident = new Incident();
            bean.incident.id = incident.optString("id");
        }
        return bean;
    }

    /**
     * Reads id, position, imageUrl and incident in exactly the order writeToParcel writes them.
     */
    protected StrategyBean(Parcel in) {
        id = in.readString();
        position = in.readInt();
        imageUrl = in.readString();
        incident = in.readParcelable(Incident.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(position);
        dest.writeString(imageUrl);
        // A null incident is written as null, and the constructor reads it back as null.
        dest.writeParcelable(incident, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StrategyBean> CREATOR = new Creator<StrategyBean>() {
        @Override
        public StrategyBean createFromParcel(Parcel in) {
            return new StrategyBean(in);
        }

        @Override
        public StrategyBean[] newArray(int size) {
            return new StrategyBean[size];
        }
    };
}
