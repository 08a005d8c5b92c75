package cn.zenbedex.android.core.uuuvvuuuvuuvvuvuvu.elf;

/**
 * ELF文件格式（标记接口）。
 */
public interface ElfFormat {
}
