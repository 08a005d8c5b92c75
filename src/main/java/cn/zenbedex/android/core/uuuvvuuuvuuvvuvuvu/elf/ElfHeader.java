package cn.zenbedex.android.core.uuuvvuuuvuuvvuvuvu.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * ELF文件头。
 */
public abstract class ElfHeader {
    /**
     * Must be set before newBuffer is called; both subclass constructors assign it first.
     */
    public boolean bigEndian;
    public long programHeaderOffset;
    public long sectionHeaderOffset;
    public int programHeaderEntrySize;
    public long programHeaderCount;
    public int sectionHeaderEntrySize;
    protected ElfReader reader;

    /**
     * @return a buffer for reading numbers in this file's byte order
     */
    protected ByteBuffer newBuffer() {
        // Eight bytes fits the widest field read. The order must follow bigEndian, or every
        // multi-byte value comes out byte-swapped.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    public abstract ElfSection getSectionHeader(int index) throws IOException;

    public abstract ElfProgramHeader getProgramHeader(long index) throws IOException;

    /**
     * @param base  动态段在文件中的偏移
     * @param index 动态段中的项序号
     */
    public abstract ElfDynamicEntry getDynamicEntry(long base, int index) throws IOException;
}
