package cn.zenbedex.android.core.uuuvvuuuvuuvvuvuvu.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfSectionEntry extends ElfSection {

  public ElfSectionEntry(ElfReader reader, ElfHeader header, int entryIndex) throws IOException {
    ByteBuffer byteBuffer = ByteBuffer.allocate(8);
    byteBuffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    info = reader.readUnsignedInt(byteBuffer, header
      .sectionHeaderOffset
      + entryIndex * header.sectionHeaderEntrySize
      + 44L);
  }
}
