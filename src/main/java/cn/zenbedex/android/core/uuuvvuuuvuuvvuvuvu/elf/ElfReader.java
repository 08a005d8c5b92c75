package cn.zenbedex.android.core.uuuvvuuuvuuvvuvuvu.elf;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ElfReader implements ElfFormat, Closeable {

  private final int magic = 0x464C457F;
  private final FileChannel channel;

  public ElfReader(File elfFile) throws FileNotFoundException {
    if (elfFile == null || !elfFile.exists()) {
      throw new IllegalArgumentException(decodeString("", 124));
    }

    channel = new FileInputStream(elfFile).getChannel();
  }

  public ElfHeader readHeader() throws IOException {
    channel.position(0L);

    ByteBuffer byteBuffer = ByteBuffer.allocate(8);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    if (readUnsignedInt(byteBuffer, 0L) != magic) {
      throw new IllegalArgumentException(decodeString("", 38));
    }

    short bitClass = readByte(byteBuffer, 4L);
    boolean bigEndian = readByte(byteBuffer, 5L) == 2;

    if (bitClass == 1) {
      return new Elf32Header(bigEndian, this);
    } else if (bitClass == 2) {
      return new Elf64Header(bigEndian, this);
    } else {
      throw new IllegalStateException(decodeString("", 88));
    }
  }

  public List readLoadOffsets() throws IOException {
    channel.position(0L);
    List dependencies = new ArrayList();
    ElfHeader header = readHeader();

    ByteBuffer byteBuffer = ByteBuffer.allocate(8);
    byteBuffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

    long programHeaderCount = header.programHeaderCount;
    if (programHeaderCount == 0xFFFFL) {
      programHeaderCount = header.getSectionHeader(0).info;
    }

    long dynamicSegmentOffset = 0;

    ElfProgramHeader segment;

    for (long phi = 0; phi < programHeaderCount; phi++) {
      segment = header.getProgramHeader(phi);
      if (segment.type == 2L) {
        dynamicSegmentOffset = segment.offset;
        break;
      }
    }

    if (dynamicSegmentOffset == 0L) {
      return Collections.unmodifiableList(dependencies);
    } else {
      List dependencyOffsets = new ArrayList();
      long stringStartOffset = 0L;
      int dynamicTag = 0;

      ElfDynamicEntry dynamicRecord;

      do {
        dynamicRecord = header.getDynamicEntry(dynamicSegmentOffset, dynamicTag);
        if (dynamicRecord.tag == 1L) {
          dependencyOffsets.add(dynamicRecord.value);
        } else if (dynamicRecord.tag == 5L) {
          stringStartOffset = dynamicRecord.value;
        }

        ++dynamicTag;
      } while (dynamicRecord.tag != 0L);

      if (stringStartOffset == 0L) {
        throw new IllegalStateException(decodeString("", 86));
      } else {
        long realStringStart = resolveOffset(header, programHeaderCount, stringStartOffset);
        /*
         * Read each dependency(name), then add the resolved offset of the name to the
         * string table start to get the actual name.
         */
        for (Iterator offsetIterator = dependencyOffsets.iterator(); offsetIterator.hasNext(); ) {
          long offset = ((Long) offsetIterator.next()).longValue();
          dependencies.add(readString(byteBuffer, realStringStart + offset));
        }

        return dependencies;
      }
    }
  }

  private long resolveOffset(ElfHeader header, long programHeaderCount, long targetAddress) throws IOException {
    for (long i = 0; i < programHeaderCount; ++i) {
      ElfProgramHeader segment = header.getProgramHeader(i);
      if (segment.type == 1L && segment.virtualAddress <= targetAddress && targetAddress <= segment.virtualAddress + segment.memorySize) {
        return targetAddress - segment.virtualAddress + segment.offset;
      }
    }
    throw new IllegalStateException(decodeString("", 126));
  }

  public void close() throws IOException {
    channel.close();
  }

  protected String readString(ByteBuffer byteBuffer, long offset) throws IOException {
    StringBuilder sb = new StringBuilder();

    /* read into string builder until we hit the terminating null byte */
    short oneByte;
    while ((oneByte = readByte(byteBuffer, offset++)) != 0) {
      sb.append((char) oneByte);
    }

    return sb.toString();
  }

  protected long readLong(ByteBuffer byteBuffer, long offset) throws IOException {
    fillBuffer(byteBuffer, offset, 8);
    return byteBuffer.getLong();
  }

  protected long readUnsignedInt(ByteBuffer byteBuffer, long offset) throws IOException {
    fillBuffer(byteBuffer, offset, 4);
    return byteBuffer.getInt() & 0xffffffffL;
  }

  protected int readUnsignedShort(ByteBuffer byteBuffer, long offset) throws IOException {
    fillBuffer(byteBuffer, offset, 2);
    return byteBuffer.getShort() & 0xffff;
  }

  protected short readByte(ByteBuffer byteBuffer, long offset) throws IOException {
    fillBuffer(byteBuffer, offset, 1);
    return (short) (byteBuffer.get() & 0xff);
  }

  protected void fillBuffer(ByteBuffer byteBuffer, long offset, int byteCount) throws IOException {
    ((Buffer) byteBuffer).position(0);
    ((Buffer) byteBuffer).limit(byteCount);

    int read;
    for (long bytesRead = 0L; bytesRead < byteCount; bytesRead += read) {
      read = channel.read(byteBuffer, offset + bytesRead);
      if (read == -1) {
        throw new EOFException();
      }
    }

    ((Buffer) byteBuffer).position(0);
  }

  public static String decodeString(String str, int key) {
    try {
      int byteLength = str.length() / 2;
      char[] e = str.toCharArray();
      byte[] byteArray = new byte[byteLength];

      for (int i = 0; i < byteLength; ++i) {
        byteArray[i] = (byte) ("".indexOf(e[i * 2]) << 4 | "".indexOf(e[i * 2 + 1]));
      }

      byte xorMask = (byte) (key ^ 35);
      int len = byteArray.length;
      byte prev = byteArray[0] = (byte) (byteArray[0] ^ 73);

      for (int i = 1; i < len; ++i) {
        byte temp = byteArray[i];
        byteArray[i] = (byte) (prev ^ byteArray[i] ^ xorMask);
        prev = temp;
      }

      return new String(byteArray, "");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }
}
