package cn.zenbedex.android.core.uuuvvuuuvuuvvuvuvu.elf;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 64位ELF文件头。
 */
public class Elf64Header extends ElfHeader {
    public Elf64Header(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        ByteBuffer buffer = newBuffer();
        // These are ELF64 header offsets: e_phoff 0x20, e_shoff 0x28, e_phentsize 0x36, e_phnum
        // 0x38 and e_shentsize 0x3A.
        programHeaderOffset = reader.readLong(buffer, 0x20);
        sectionHeaderOffset = reader.readLong(buffer, 0x28);
        programHeaderEntrySize = reader.readUnsignedShort(buffer, 0x36);
        programHeaderCount = reader.readUnsignedShort(buffer, 0x38);
        sectionHeaderEntrySize = reader.readUnsignedShort(buffer, 0x3A);
    }

    @Override
    public ElfSection getSectionHeader(int index) throws IOException {
        return new ElfSectionEntry(reader, this, index);
    }

    @Override
    public ElfProgramHeader getProgramHeader(long index) throws IOException {
        ByteBuffer buffer = newBuffer();
        long base = programHeaderOffset + index * programHeaderEntrySize;
        ElfProgramHeader header = new ElfProgramHeader() {
        };
        // In Elf64_Phdr, p_flags sits at 4, so p_offset is at 8, p_vaddr at 0x10 and p_memsz at
        // 0x28.
        header.type = reader.readUnsignedInt(buffer, base);
        header.offset = reader.readLong(buffer, base + 0x8);
        header.virtualAddress = reader.readLong(buffer, base + 0x10);
        header.memorySize = reader.readLong(buffer, base + 0x28);
        return header;
    }

    @Override
    public ElfDynamicEntry getDynamicEntry(long base, int index) throws IOException {
        ByteBuffer buffer = newBuffer();
        // Elf64_Dyn is 16 bytes: an 8-byte tag followed by an 8-byte value.
        long offset = base + index * 16L;
        ElfDynamicEntry entry = new ElfDynamicEntry() {
        };
        entry.tag = reader.readLong(buffer, offset);
        entry.value = reader.readLong(buffer, offset + 8);
        return entry;
    }
}
