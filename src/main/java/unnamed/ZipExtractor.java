/*
 * Unpacks a zip stream into a target directory. Each entry's path is resolved by resolveEntry,
 * which rejects names that would land outside the target; directory entries are created, and file
 * entries are copied out and given their stored modification time. If no entry was read, warnings
 * are printed before the stream is closed.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    private final static String lineSeparator = System.getProperty("line.separator");

    /**
     * Static helpers only; no instances are created.
     */
    private ZipExtractor()
    {
    }

    public final static void unzip(InputStream source, File targetDir) throws IOException 
    {
        BufferedInputStream bis = new BufferedInputStream(source);
        ZipInputStream zis = new ZipInputStream(bis);
        boolean empty = true;
        try
        {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null)
            {
                String name = entry.getName();
                if (entry.isDirectory())
                {
                    File dir = resolveEntry(targetDir, name);

                    // A plain file at a directory entry's path is deleted so mkdirs can create the
                    // directory in its place.
                    if (dir.exists() && dir.isFile())
                    {
                        dir.delete();
                    }
                    dir.mkdirs();
                }
                else
                {
                    File file = resolveEntry(targetDir, name);
                    extractEntry(zis, file);
                    file.setLastModified(entry.getTime());
                }
                empty = false;
            }
        }
        finally
        {
            // The finally block also runs when the first getNextEntry throws, so the hints can be
            // printed alongside an error.
            if (empty)
            {
                String prefix = DateUtil.getTimestamp() + "[UnZip.unzip][Warn] ";
                System.out.println(prefix + " No files have been unzipped to '" + targetDir.getAbsolutePath()
                        + "'."
                        + " Please make sure that the zip file being unzipped :");
                System.out.println(prefix + "  - is not empty");
                System.out.println(prefix + "  - is compressed by NORMAL method");
                System.out.println(prefix + "  - doesn't have multiple files spanning option enabled.");
            }
            // Closing the ZipInputStream also closes the caller's source stream.
            zis.close();
        }
    }


    private final static File resolveEntry(File targetDir, String name) throws IOException
    {
        // Both sides are canonicalised so .. segments and links are resolved before comparing. The
        // separator is appended so a sibling such as /out2 is not accepted for target /out, and an
        // entry named ../x raises IOException.
        File file = new File(targetDir, name);
        String basePath = targetDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix))
        {
            throw new IOException("Zip entry '" + name + "' is outside of '" + targetDir.getAbsolutePath() + "'");
        }
        return file;
    }

    private final static void extractEntry(ZipInputStream zis, File outfile) throws IOException 
    {
        //overwrite an existing file, create new file if not existing
        File dir = new File(outfile.getParent());
        if (dir != null && !dir.exists())
        {
            dir.mkdirs();
        }
        OutputStream os = new BufferedOutputStream(new FileOutputStream(outfile));
        try
        {
            byte[] buf = new byte[16384];

            int len = 0;
            // read returns -1 at the end of the current entry, not of the whole archive.
            while((len = zis.read(buf)) != -1)
            {
                os.write(buf,0, len);
            }
        }
        finally
        {
            os.close();
        }
    }

}
