package cn.zenbedex.android.core.uuuvvuuuvuuvvuvuvu.elf;

/**
 * 程序头（段）。
 */
public abstract class ElfProgramHeader {
    /**
     * Holds only the fields the header classes fill; file size and flags are not read.
     */
    public long type;
    public long offset;
    public long virtualAddress;
    public long memorySize;
}
