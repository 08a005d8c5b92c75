package cn.zenbedex.android.core.uuuvvuuuvuuvvuvuvu.elf;

/**
 * 节头。
 */
public abstract class ElfSection {
    /**
     * Only sh_info is read; Elf32Header fills it from offset 28 of the entry.
     */
    public long info;
}
