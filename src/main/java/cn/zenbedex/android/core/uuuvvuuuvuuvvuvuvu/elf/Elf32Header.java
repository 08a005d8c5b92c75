package cn.zenbedex.android.core.uuuvvuuuvuuvvuvuvu.elf;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 32位ELF文件头。
 */
public class Elf32Header extends ElfHeader {
    public Elf32Header(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        ByteBuffer buffer = newBuffer();
        // These are fixed ELF32 header offsets: e_phoff 0x1C, e_shoff 0x20, e_phentsize 0x2A,
        // e_phnum 0x2C and e_shentsize 0x2E.
        programHeaderOffset = reader.readUnsignedInt(buffer, 0x1C);
        sectionHeaderOffset = reader.readUnsignedInt(buffer, 0x20);
        programHeaderEntrySize = reader.readUnsignedShort(buffer, 0x2A);
        programHeaderCount = reader.readUnsignedShort(buffer, 0x2C);
        sectionHeaderEntrySize = reader.readUnsignedShort(buffer, 0x2E);
    }

    @Override
    public ElfSection getSectionHeader(int index) throws IOException {
        ElfSection section = new ElfSection() {
        };
        // 28 is the offset of sh_info in a 32-bit section header. For example, index 3 with entry
        // size 40 reads at sectionHeaderOffset + 148.
        section.info = reader.readUnsignedInt(newBuffer(), sectionHeaderOffset + index * sectionHeaderEntrySize + 28L);
        return section;
    }

    @Override
    public ElfProgramHeader getProgramHeader(long index) throws IOException {
        ByteBuffer buffer = newBuffer();
        long base = programHeaderOffset + index * programHeaderEntrySize;
        ElfProgramHeader header = new ElfProgramHeader() {
        };
        // Elf32_Phdr has p_type at 0, p_offset at 4, p_vaddr at 8 and p_memsz at 0x14; p_filesz at
        // 0x10 is not read.
        header.type = reader.readUnsignedInt(buffer, base);
        header.offset = reader.readUnsignedInt(buffer, base + 0x4);
        header.virtualAddress = reader.readUnsignedInt(buffer, base + 0x8);
        header.memorySize = reader.readUnsignedInt(buffer, base + 0x14);
        return header;
    }

    @Override
    public ElfDynamicEntry getDynamicEntry(long base, int index) throws IOException {
        ByteBuffer buffer = newBuffer();
        // Elf32_Dyn is 8 bytes: a 4-byte tag followed by a 4-byte value.
        long offset = base + index * 8L;
        ElfDynamicEntry entry = new ElfDynamicEntry() {
        };
        entry.tag = reader.readUnsignedInt(buffer, offset);
        entry.value = reader.readUnsignedInt(buffer, offset + 4);
        return entry;
    }
}
