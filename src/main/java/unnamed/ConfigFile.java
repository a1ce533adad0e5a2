package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigFile
{
   private File file;
   private HashMap attributes;



   public ConfigFile()
   {
      attributes = new HashMap(64);
   }



   public ConfigFile(File file)
   {
      attributes = new HashMap(64);
      this.file = file;
   }



   public final void load() throws IOException, ValidationException
   {
      readFile();
   }



   public void save() throws IOException
   {
      writeFile();
   }



   public final void setAttribute(String key, String value)
   {
      if (value == null)
      {
         removeAttribute(key);
         return;
      }
      else
      {
         attributes.put(key, value);
         return;
      }
   }



   public final String getAttribute(String key)
   {
      return (String) attributes.get(key);
   }



   public final Object removeAttribute(String key)
   {
      return (String) attributes.remove(key);
   }



   private final void readFile() throws IOException, ValidationException
   {
      if (!file.exists())
      {
         throw new IOException("File \"" + file.getName() + "\" does not exist.");
      }
      attributes.clear();
      InputStream input = new FileInputStream(file);
      try
      {
         int len;
         while ((len = input.read()) != -1)
         {
            readAttribute(len, input);
         }
      }
      finally
      {
         input.close();
      }
   }



   private final void readAttribute(int bytesCount, InputStream input) throws IOException, ValidationException
   {
      byte lineBuffer[] = new byte[bytesCount];
      int count = input.read(lineBuffer);
      if (count == -1 || count != bytesCount)
      {
         throw new ValidationException("[ConfigFile.readAttrib] Fail to read " + Integer.toString(bytesCount) + " bytes from configuration file.");
      }
      lineBuffer = decodeBytes(lineBuffer);
      String line = new String(lineBuffer, "UTF8");
      int separatorIndex = line.indexOf("=");
      if (separatorIndex == -1)
      {
         throw new ValidationException("[ConfigFile.readAttrib] Character \'=\' not found ");
      }
      else
      {
         storeAttribute(line.substring(0, separatorIndex), line.substring(separatorIndex + 1));
         return;
      }
   }



   private final void storeAttribute(String name, String value) throws ValidationException
   {
      if (name == null)
      {
         throw new ValidationException("[ConfigFile.readAttrib] Attribute is null.");
      }
      else
      {
         attributes.put(name, value);
         return;
      }
   }



   private final void ensureParentDir(File file)
   {
      File fileDir = file.getParentFile();
      if (fileDir != null && !fileDir.exists())
      {
         fileDir.mkdirs();
      }
   }



   private final void writeFile() throws IOException
   {
      ensureParentDir(file);
      OutputStream outputStream = new FileOutputStream(file);
      try
      {
         for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet())
         {
            writeAttribute((String) entry.getKey(), (String) entry.getValue(), outputStream);
         }
      }
      finally
      {
         outputStream.close();
      }
   }



   // Each record is one length byte followed by the scrambled "name=value" text.
   private final void writeAttribute(String name, String value, OutputStream output) throws IOException
   {
      byte buffer[] = (name + "=" + value).getBytes("UTF8");
      buffer = xorBytes(buffer);
      if (buffer.length > 255)
      {
         throw new IOException("Attribute \"" + name + "\" is too long to store.");
      }
      output.write(buffer.length);
      output.write(buffer);
   }



   // XOR with a key that drops by 3 per byte; the same call both scrambles and restores.
   private final byte[] xorBytes(byte bytes[])
   {
      byte start = -23;
      int index = 0;
      for (byte ch = start; index < bytes.length; index++)
      {
         bytes[index] = (byte) (ch ^ bytes[index]);
         ch -= 3;
      }
      return bytes;
   }



   private final byte[] decodeBytes(byte bytes[])
   {
      return xorBytes(bytes);
   }



   public final File getFile()
   {
      return file;
   }
}
