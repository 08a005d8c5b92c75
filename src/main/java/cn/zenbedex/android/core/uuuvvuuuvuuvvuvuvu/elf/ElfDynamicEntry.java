package cn.zenbedex.android.core.uuuvvuuuvuuvvuvuvu.elf;

/**
 * 动态段中的一项。
 */
public abstract class ElfDynamicEntry {
    /**
     * Both are widened to long so that 32-bit and 64-bit entries share one type.
     */
    public long tag;
    public long value;
}
