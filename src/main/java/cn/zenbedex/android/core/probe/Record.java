package cn.zenbedex.android.core.probe;

import org.json.JSONObject;

abstract class Record {
    final EventLog parent;

    Record(EventLog parent) {
        this.parent = parent;
    }

    abstract JSONObject toJson();
}
