/*
 * Report bean carrying key/value parameter pairs in a list that starts empty.
 */
package com.lorvebex.sea;

import java.util.ArrayList;
import java.util.List;

public class ParamReport extends BaseBean {
    public static class Param {
        public String key;
        public String value;
    }
    public final List<Param> params = new ArrayList();
}
