package com.lorvebex.sea;

import java.util.List;

/**
 * BaseBean subclass carrying a list of TripleKey items.
 */
public class TaskDataList extends BaseBean {
   public List<TripleKey> items;
}
