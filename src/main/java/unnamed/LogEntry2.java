package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * The log entry is the base class for all entries in the log file.
 *
 */
public abstract class LogEntry2
{
  /**
   * protected StateStore owner
   * A reference to the state store for which this entry is part of.
   */
  protected StateStore owner = null;

  /**
   * private long offset
   * The offset of the log entry.
   */
  private long offset;

  /**
   * private String name
   * The name of the resource to which this log entry applies.
   */
  private String name;

  /**
   * private long sequence
   * The sequence number of the log entry.
   */
  private long sequence;

  /**
   * final String getName()
   * Returns the name of the resource to which the entry applies.
   */
  final String getName() {
    return name;
  }

  /**
   * final void setOwner(StateStore owner)
   * Sets the reference to the state store that owns the entry.
   */
  final void setOwner(StateStore owner) {
    this.owner = owner;
  }

  /**
   * int getSize()
   * Returns the size of the table entry. This size relates to the number of bytes required for
   * the entry in the log file.
   */
  int getSize() {
    // Size is 20 bytes plus the UTF-8 name length. Example: name "a.txt" gives 25 bytes.
    try {
      return 20 + name.getBytes("UTF8").length;
    } catch (UnsupportedEncodingException e) {
      // Falls back to the platform default encoding, so the result can differ for non-ASCII names.
      return 20 + name.getBytes().length;
    }
  }

  /**
   * LogEntry2(long offset, long sequence, String name)
   * Base constructor for the LogEntry2 class.
   * @param offset long the offset of the entry.
   * @param sequence long sequence number of the log entry.
   * @param name String the name of the resource to which this entry applies.
   */
  LogEntry2(long offset, long sequence, String name) {
    this.offset = offset;
    this.sequence = sequence;
    this.name = name;
  }

  /**
   * abstract byte getType()
   * Returns the type of the log entry. Based on the type a specific subclass of LogEntry2 will be
   * instantiated.
   */
  abstract byte getType();

  /**
   * abstract void readBody(DataStream filestream)
   * Reads the body of the log entry from the current position in the stream.
   */
  abstract void readBody(DataStream filestream) throws IOException;

  /**
   * abstract Object transform(Object buffer)
   * Transforms the given object.
   * @param buffer Object the object to transform.
   * @return Object the transformed object.
   */
  abstract Object transform(Object buffer) throws IOException;

  /**
   * void writeEntry(DataStream filestream)
   * Writes the header of a log entry to the log file.
   */
  void writeEntry(DataStream filestream) throws IOException {
    // 85 marks the start of every record; parse rejects any record not starting with it.
    filestream.writeByte(85);
    // Field order here must match the read order in parse: marker, type, offset, sequence, name.
    filestream.writeByte(getType());
    filestream.writeLong(offset);
    filestream.writeLong(sequence);
    filestream.writeUTF(name);
  }

  /**
   * static final LogEntry2 parse(String filename, DataStream filestream)
   * Parses a log entry from the file stream. This function returns null when the end of file
   * has already been reached.
   */
  static final LogEntry2 parse(String filename, DataStream filestream) {
    // Any failure, checked or not, is rethrown unchanged and undeclared, so callers can receive
    // IOException without it appearing in the signature.
    try {
      LogEntry2 result;
      long entryoffset = 0L, offset = 0L, sequence = 0L;
      byte c;
      String name;

      /* Start of record is identified by a single byte. */
      entryoffset = filestream.getPosition();
      c = filestream.readByte();
      // A byte of -1 is treated as end of file and returns null instead of a record.
      if (c == -1) {
        return null;
      }
      if (c != 85) {
        throw new LogException("[LogFile.parse] START_OF_ROW not found. Path='" + filename +
                               "' Offset=0x" + Long.toHexString(entryoffset));
      }

      /* Read the type byte from the log entry. This byte is used to determine the actual subclass
       * that is used to hold the log entry data.
       */
      c = filestream.readByte();
      offset = filestream.readLong();
      sequence = filestream.readLong();
      name = filestream.readUTF();

      /* Try to identify the correct log entry class. */
      switch (c) {
        case 1:
          result = new WriteBytesEntry(offset, sequence, name);
          break;

        case 2:
          result = new DeleteFileTask(offset, sequence, name);
          break;

        case 3:
          result = new RenameOperation(offset, sequence, name);
          break;

        case 4:
          result = new FileTimestampItem(offset, sequence, name);
          break;

        case 5:
          result = new LongValueRecord(offset, sequence, name);
          break;

        case 20:
          result = new FileWriteCommand(offset, sequence, name);
          break;

        case 21:
          result = new StatusEntry(offset, sequence, name);
          break;

        case 22:
          result = new StringFieldRecord(offset, sequence, name);
          break;

        case 23:
          result = new FileEntry4(offset, sequence, name);
          break;

        case 24:
          result = new MetadataEntry(offset, sequence, name);
          break;

        case 25:
          result = new DirectoryCreator(offset, sequence, name);
          break;

        // An unknown type stops parsing; the entry offset in the message locates the bad record.
        default:
          throw new LogException("[LogEntry.parse] Unknown log entry type (0x" + Integer.toHexString(c) + ")" +
                                 " Path=" + filename + " EntryOffset=0x" + Long.toHexString(entryoffset));
      }

      /* Read the body of the log entry. The read body member defined by it's subclass will do the
       * actual work.
       */
      result.readBody(filestream);
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /* Rethrows any exception, checked or not, without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
