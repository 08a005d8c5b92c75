package com.lorvebex.sea;

import java.io.File;
import java.io.FileFilter;

/**
 * 按文件名后缀筛选。
 */
public class SuffixFileFilter implements FileFilter {
    public final String[] suffixes;

    public SuffixFileFilter(String[] suffixes) {
        this.suffixes = suffixes;
    }

    @Override
    public boolean accept(File file) {
        // Directories never match, even when the name has a matching suffix.
        if (!file.isFile()) return false;
        for (String suffix : suffixes) {
            // The match is case-sensitive, and an empty suffix matches every file.
            if (file.getName().endsWith(suffix)) return true;
        }
        return false;
    }
}
