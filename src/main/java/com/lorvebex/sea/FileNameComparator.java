package com.lorvebex.sea;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件名排序。
 */
public class FileNameComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return a.getName().compareTo(b.getName());
    }
}
