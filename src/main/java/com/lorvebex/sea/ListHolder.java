/*
 * Holds a list of check items, in addition to the fields of BaseBean.
 */
package com.lorvebex.sea;

import java.util.List;

public class ListHolder extends BaseBean
{
    public List<CheckItem> items;
}
