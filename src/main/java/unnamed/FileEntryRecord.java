/*
 * Builds a record of named string and long fields on BodyWriter. Its constructors cover a full
 * file entry (optionally with mail fields), a from/to file pair, a from/to job pair, and two
 * shorter entry forms. File data may be appended in pieces. Each piece is copied and kept in
 * order, then either streamed straight into the DATA field by writeRecord or joined into one array
 * by getBytes. getSize and getTagLength count the appended data, so a caller can know a tag's
 * length before writing it. reset clears both the pieces and the inherited fields.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>Title: FileEntryRecord</p>
 * <p>Description: holds the fields of a file entry; its data can be appended in pieces</p>
 */
public class FileEntryRecord extends BodyWriter
{
    /**
     * Holds copies of the appended pieces in append order, which is the order they are written
     * out.
     */
    private Vector pieces = new Vector(32);
    /**
     * Running total of the bytes in pieces, used by getSize and to size the joined array in
     * getBytes.
     */
    private int dataLength = 0;

    public FileEntryRecord(String strFilename, String strBackupJobName, long lModifyTime,
                           String strCompressMethod, String strClientVersion, long lLastGenerationIndex,
                           long lOriginalSize, String strType, int iPartitionSize,
                           String strParentBackupJob, String strFileMit,
                           String strEntryType, long lAOSize)
    {
        // Passes empty strings for the six mail fields, so every field of the full form is still
        // set.
        this(strFilename, strBackupJobName, lModifyTime, strCompressMethod, strClientVersion, lLastGenerationIndex,
                lOriginalSize, strType, iPartitionSize, strParentBackupJob, "", "", "", "", "", "", strFileMit,
                strEntryType, lAOSize);

    }

    public FileEntryRecord(String strFilename, String strBackupJobName, long lModifyTime, String strCompressMethod,
                           String strClientVersion, long lLastGenerationIndex, long lOriginalSize,
                           String strType, int iPartitionSize, String strParentBackupJob,
                           String strMsgId, String strMFrom, String strMTo,
                           String strRDate, String strSDate, String strMSub,
                           String strFileMit, String strEntryType, long lAOSize)
    {
        super();

        setString("FILE_NAME", strFilename);
        setString("BACKUP_JOB", strBackupJobName);
        setString("LAST_MODIFIED", Long.toString(lModifyTime));
        // The value -1 stays until setChecksum stores the real checksum.
        setLong("CHECKSUM", -1L);
        setLong("SEQ", lLastGenerationIndex);
        setLong("OSIZE", lOriginalSize);
        setString("CRYPTO", strCompressMethod);
        setString("CLIENT_VERSION", strClientVersion);
        // This placeholder makes DATA present. Of the constructors, only this one and the one
        // delegating to it set it, and its presence turns on the appended-data handling in
        // getSize, getBytes and writeRecord.
        setString("DATA", "0");
        setString("TYPE", strType);
        setString("DBSIZE", Integer.toString(iPartitionSize));
        setString("P_BJOB", strParentBackupJob);
        setString("MID", strMsgId);
        setString("MFROM", strMFrom);
        setString("MTO", strMTo);
        setString("MSUB", strMSub);
        setString("MRDATE", strRDate);
        setString("MSDATE", strSDate);
        setString("FPMIT", strFileMit);
        setString("ETYPE", strEntryType);
        setLong("AOSIZE", lAOSize);    // aggregated option's size
    }

    public FileEntryRecord(String backupJobName, String fromFile, String toFile, long modifyTime,
                           String clientVersion, String strFileMit, String strEntryType, long lAOSize)
    {
        // No DATA field is set here, so getSize and getBytes fall back to the inherited behaviour
        // for this form.
        super();
        setString("BACKUP_JOB", backupJobName);
        setString("FROM_FILE", fromFile);
        setString("TO_FILE", toFile);
        setString("LAST_MODIFIED", Long.toString(modifyTime));
        setString("CLIENT_VERSION", clientVersion);
        setString("FPMIT", strFileMit);
        setString("ETYPE", strEntryType);
        setLong("AOSIZE", lAOSize);    // aggregated option's size
    }

    public FileEntryRecord(String backupJobName, String fromBackupJob, String fromFile,
                           String toBackupJob, String toFile, String clientVersion)
    {
        super();
        setString("BACKUP_JOB", backupJobName);
        setString("FROM_BJOB", fromBackupJob);
        setString("FROM_FILE", fromFile);
        setString("TO_BJOB", toBackupJob);
        setString("TO_FILE", toFile);
        setString("CLIENT_VERSION", clientVersion);
    }

    public FileEntryRecord(String backupJobName, String strFileMit, String strType,
                           String strFilename, long modifyTime, String strEntryType,
                           long lAOSize)
    {
        super();
        setString("FILE_NAME", strFilename);
        setString("BACKUP_JOB", backupJobName);
        setString("TYPE", strType);
        setString("FPMIT", strFileMit);
        setString("ETYPE", strEntryType);
        setLong("AOSIZE", lAOSize);    // aggregated option's size
        setString("LAST_MODIFIED", Long.toString(modifyTime));
    }

    public FileEntryRecord(String strFilename, String backupJobName, long lModifyTime, String clientVersion, String strType)
    {
        super();
        setString("FILE_NAME", strFilename);
        setString("BACKUP_JOB", backupJobName);
        setString("LAST_MODIFIED", Long.toString(lModifyTime));
        setString("CLIENT_VERSION", clientVersion);
        setString("TYPE", strType);
    }

    public final void setChecksum(long checksum)
    {
        setLong("CHECKSUM", checksum);
    }

    public final void appendData(byte[] data, int offset, int length)
    {
        // Null arrays and zero-length pieces add nothing, so no empty blocks reach the output.
        if (data == null) return;
        if (length == 0) return;

        // The piece is copied so that later changes to the caller's buffer don't alter what gets
        // written.
        byte[] dup = new byte[length];
        System.arraycopy(data, offset, dup, 0, length);
        pieces.add(dup);
        // The copy above throws first when offset plus length runs past the array, so on reaching
        // this line the total grows by length.
        dataLength += (data.length - offset) < length ? (data.length - offset) : length;
    }

    public final void setCompressedSize(long size)
    {
        setLong("CSIZE", size);
    }

    public final int writeRecord(OutputStream os) throws IOException
    {
        int iWritten = 0;
        // The layout is HEADER, then each non-null parameter in order, then TRAILER; the returned
        // count adds all three.
        os.write(HEADER);
        iWritten += HEADER.length;

        for (Iterator iter = parameters.iterator(); iter.hasNext();)
        {
            ParameterList40 param = (ParameterList40)iter.next();
            if (param == null) continue;
            // When FROM_FILE is absent, the DATA parameter is written from the appended pieces
            // instead of its stored placeholder value.
            if ("DATA".equals(param.getName()) && getValue("FROM_FILE") == null)
                iWritten += ParameterList40.writeWithValues(os, "DATA", pieces);
            else
                iWritten += param.write(os);
        }

        os.write(TRAILER);
        iWritten += TRAILER.length;
        return iWritten;
    }

    //	write the record as a file tag; returns the number of bytes the tag takes
    public final int writeFileTag(String sFileTagIdx, OutputStream os) throws IOException
    {
        // The tag layout is a marker byte 80, a 4-byte length of the UTF-8 index, the index bytes,
        // a 4-byte record size, the record, and a closing 80. A null index throws before any byte
        // is written.
        if (sFileTagIdx == null) throw new IOException("[FieldLengthParamList.write] sFileTagIdx is null");

        int iWritten = 0;
        os.write(80);
        iWritten += 1;

        byte[] content = sFileTagIdx.getBytes("UTF8");
        int iFileIdxSize = content.length;
        os.write(DataUtil.intToBytes(iFileIdxSize));
        iWritten += 4;
        os.write(content);
        iWritten += content.length;

        // The size is taken from getSize before writing, and the count adds that size rather than
        // writeRecord's own count, so the result matches getTagLength.
        int iSize = getSize();
        os.write(DataUtil.intToBytes(iSize));
        iWritten += 4;
        writeRecord(os);
        iWritten += iSize;

        os.write(80);
        iWritten += 1;
        return iWritten;
    }

    /**
     * Joins the pieces into one DATA value and serialises through the superclass; without DATA,
     * the inherited bytes are returned unchanged.
     */
    public final byte[] getBytes()
    {
        // dummy code to convert vector data into parameter reader-writer pattern
        getValue("FROM_FILE");
        if (getValue("DATA") == null) return super.getBytes();

        // dataLength equals the sum of the piece lengths, so the joined array is filled exactly.
        byte[] data = new byte[dataLength];
        int pos = 0;
        for (int i = 0; i < pieces.size(); i++)
        {
            byte[] block = (byte[])pieces.elementAt(i);
            System.arraycopy(block, 0, data, pos, block.length);
            pos += block.length;
        }
        setBytes("DATA", data);

        return super.getBytes();
    }

    public final int getSize()
    {
        // allow data to be appended
        if (getValue("DATA") == null) return super.getSize();
        // Subtracts 1 and adds the appended length; for example, a base size of 200 with 1000
        // appended bytes gives 1199.
        return super.getSize() - 1 + dataLength;    // count as if a block data
    }

    /**
     * Computes without writing the same total that writeFileTag returns: 1 + 4 + index bytes + 4 +
     * getSize() + 1. An index "7" with a size of 300 gives 311.
     */
    public final int getTagLength(String sFileTagIdx)
    {
        int iLength = 0;
        byte[] content = null;
        try
        {
            content = sFileTagIdx.getBytes("UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Falls back to the platform charset only if UTF-8 is unsupported.
            content = sFileTagIdx.getBytes();
        }

        iLength += 1;
        iLength += 4;
        iLength += content.length;
        iLength += 4;
        iLength += getSize();
        iLength += 1;
        return iLength;
    }

    public final void reset()
    {
        // Clears the pieces and sets dataLength back to zero.
        pieces.clear();
        // Both the pieces and the inherited fields are cleared, so the object can be reused for
        // the next entry.
        dataLength = 0;
        super.reset();
    }
}
