/*
 * Extends BaseBean with a list of names that starts empty; the reference is final, but the
 * contents can change.
 */
package com.lorvebex.sea;

import java.util.ArrayList;
import java.util.List;

public class NameListBean extends BaseBean {
    public final List<String> names = new ArrayList<>();
}
