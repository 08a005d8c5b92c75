package cn.zenbedex.android.core.probe;

import java.io.Serializable;

public class FieldValue implements Serializable {
    public Object value = null;
    public String error = "";
    public boolean success = false;
}
