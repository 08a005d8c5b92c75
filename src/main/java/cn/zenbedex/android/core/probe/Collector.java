package cn.zenbedex.android.core.probe;

public abstract class Collector {
    public abstract String toJsonString();
}
