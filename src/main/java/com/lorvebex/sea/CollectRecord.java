package com.lorvebex.sea;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "collect_table")
public class CollectRecord {
    /**
     * autoGen marks the value as assigned by the database, and a newly built record holds the Java
     * default of 0 here.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    public long id;
    @Column(name = "c_data")
    public String data;
    @Column(name = "c_timestamp")
    public long timestamp;
    @Column(name = "c_type")
    public int type;
    @Column(name = "c_expand1")
    public String expand1;
    @Column(name = "c_expand2")
    public String expand2;
    @Column(name = "c_expint1")
    public int expint1;

    public String getData() {
        return data;
    }

    public String getExpand1() {
        return expand1;
    }

    public String getExpand2() {
        return expand2;
    }

    public int getExpint1() {
        return expint1;
    }

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public void setExpand2(String expand2) {
        this.expand2 = expand2;
    }

    public void setExpint1(int expint1) {
        this.expint1 = expint1;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * expand1, expand2 and expint1 are left out, so two records that differ only in those fields
     * print the same.
     */
    @Override
    public String toString() {
        return "DataDbBean{" +
                "id=" + id +
                ", data='" + data + '\'' +
                ", timestamp=" + timestamp +
                ", type=" + type +
                '}';
    }
}
