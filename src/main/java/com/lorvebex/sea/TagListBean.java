/*
 * Extends BaseBean with a list of tags that starts empty; the reference is final, but the contents
 * can change.
 */
package com.lorvebex.sea;

import java.util.ArrayList;
import java.util.List;

public class TagListBean extends BaseBean {
    public final List<String> tags = new ArrayList<>();

}
