package cn.zenbedex.android.core.uuuvvuuuvuuvvuvuvu.elf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ElfReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 64-bit little-endian library needing libc.so and libm.so. */
    @Test
    public void readsTheNeededLibrariesOfASharedObject() throws Exception {
        // Arguments: 64-bit, little-endian, plain header count, with a dynamic segment.
        assertEquals(Arrays.asList("libc.so", "libm.so"), read(library(true, false, false, true)));
    }

    /** 32-bit big-endian, program header count kept in section 0 (e_phnum = 0xFFFF). */
    @Test
    public void reads32BitBigEndianWithExtendedHeaderCount() throws Exception {
        assertEquals(Arrays.asList("libc.so", "libm.so"), read(library(false, true, true, true)));
    }

    @Test
    public void noDynamicSegmentMeansNoDependencies() throws Exception {
        assertTrue(read(library(true, false, false, false)).isEmpty());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAFileThatIsNotElf() throws Exception {
        byte[] text = "not an ELF file".getBytes();
        // Fifteen bytes that don't start with 0x7F 'E' 'L' 'F', which the reader must refuse.
        read(text);
    }

    /**
     * ElfReader reads from a File, so the bytes go to a temporary one; the reader is closed even
     * when reading throws.
     */
    private java.util.List read(byte[] bytes) throws Exception {
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        ElfReader reader = new ElfReader(file);
        try {
            return reader.readLoadOffsets();
        } finally {
            reader.close();
        }
    }

    /**
     * Header, a PT_LOAD segment mapping the file at 0x1000 and (if dynamic) a PT_DYNAMIC one, a section
     * header, the string table and the dynamic entries (two DT_NEEDED, DT_STRTAB, DT_NULL).
     */
    private static byte[] library(boolean is64, boolean bigEndian, boolean extendedCount, boolean dynamic) {
        // Sizes per class, 64-bit then 32-bit: header 64/52, program header entry 56/32, section
        // header entry 64/40, word 8/4.
        int word = is64 ? 8 : 4;
        int headerSize = is64 ? 64 : 52;
        int phEntry = is64 ? 56 : 32;
        int shEntry = is64 ? 64 : 40;
        int phOff = headerSize;
        // Two program headers, then one section header, the strings and four dynamic entries. For
        // 64-bit: section header at 176, strings at 240, entries at 257, file size 321.
        int shOff = phOff + 2 * phEntry;
        int strOff = shOff + shEntry;
        byte[] strings = "\0libc.so\0libm.so\0".getBytes();
        int dynOff = strOff + strings.length;
        int size = dynOff + 4 * 2 * word;
        long base = 0x1000;
        ByteBuffer b = ByteBuffer.allocate(size).order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // e_ident: class 2 is 64-bit and 1 is 32-bit, data 2 is big-endian and 1 little, then
        // version 1.
        b.put(new byte[]{0x7F, 'E', 'L', 'F', (byte) (is64 ? 2 : 1), (byte) (bigEndian ? 2 : 1), 1});
        // e_type 3 is a shared object.
        b.putShort(16, (short) 3);
        putWord(b, is64 ? 0x20 : 0x1C, phOff, is64);
        putWord(b, is64 ? 0x28 : 0x20, shOff, is64);
        b.putShort(is64 ? 0x36 : 0x2A, (short) phEntry);
        // 0xFFFF (PN_XNUM) tells the reader the real program header count is in section 0's
        // sh_info.
        b.putShort(is64 ? 0x38 : 0x2C, (short) (extendedCount ? 0xFFFF : 2));
        b.putShort(is64 ? 0x3A : 0x2E, (short) shEntry);
        // sh_info of section 0 is at 44 (64-bit) or 28 (32-bit); it holds the real count, 2.
        b.putInt(shOff + (is64 ? 44 : 28), 2);
        // PT_LOAD (1) maps the whole file from offset 0 at address 0x1000, so an address minus
        // 0x1000 is its file offset.
        putSegment(b, phOff, 1, 0, base, size, is64);
        // Type 2 is PT_DYNAMIC; otherwise type 6 keeps the header count at two with no dynamic
        // entries to read.
        putSegment(b, phOff + phEntry, dynamic ? 2 : 6, dynOff, base + dynOff, 4 * 2 * word, is64);
        b.position(strOff);
        b.put(strings);
        // Tag and value pairs: DT_NEEDED (1) at string offset 1 ("libc.so") and 9 ("libm.so"),
        // DT_STRTAB (5) at the table's address, DT_NULL (0) ending the list.
        long[] entries = {1, 1, 1, 9, 5, base + strOff, 0, 0};
        for (int i = 0; i < entries.length; i++) {
            putWord(b, dynOff + i * word, entries[i], is64);
        }
        return b.array();
    }

    private static void putSegment(ByteBuffer b, int at, int type, long offset, long address, long size,
                                   boolean is64) {
        // The size goes to p_memsz in both layouts (40 in 64-bit, 20 in 32-bit); p_filesz stays 0.
        b.putInt(at, type);
        if (is64) {
            b.putLong(at + 8, offset);
            b.putLong(at + 16, address);
            b.putLong(at + 40, size);
        } else {
            b.putInt(at + 4, (int) offset);
            b.putInt(at + 8, (int) address);
            b.putInt(at + 20, (int) size);
        }
    }

    private static void putWord(ByteBuffer b, int at, long value, boolean is64) {
        if (is64) {
            b.putLong(at, value);
        } else {
            b.putInt(at, (int) value);
        }
    }
}
