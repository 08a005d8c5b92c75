package com.lorvebex.sea;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 已上报过的调用栈（按应用版本），用于去重。
 */
@Table(name = "stack_table")
public class StackRecord {
    @Column(name = "_id", isId = true, autoGen = true)
    public long id;
    @Column(name = "c_name")
    public String methodName;
    @Column(name = "c_md")
    public String stackMd5;
    @Column(name = "c_version")
    public String app_version;
}
