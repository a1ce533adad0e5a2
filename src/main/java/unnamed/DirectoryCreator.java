package unnamed;

import java.io.File;
import java.io.IOException;

class DirectoryCreator extends LogEntry2
{
   public DirectoryCreator(long setId, long timeStamp, String path)
   {
      super(setId, timeStamp, path);
   }

   // our interface
   final byte getType()
   {
      // Type code 25 is what identifies this entry kind in a stream.
      return(25);
   }

   final Object transform(Object unused)
   {
      // resolve the path through the owner, if there is one
      String fileName = (owner == null ? getName() : owner.resolvePath(getName()));

      File directory = new File(fileName);

      // create the directory and any missing parents
      directory.mkdirs();

      return(null);
   }

   final void writeEntry(DataStream dbus) throws IOException
   {
      // get the super to do it all for us
      super.writeEntry(dbus);
   }

   /**
    * This entry has no body beyond the fields the superclass writes.
    */
   protected final void readBody(DataStream dbus)
   {
   }
}
