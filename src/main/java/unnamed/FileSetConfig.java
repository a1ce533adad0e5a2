package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class FileSetConfig
  extends AbstractFileSet
{
  private Collection includeFiles = new ArrayList(10);
  private Collection excludeFiles = new ArrayList(10);
  private Collection includeDirs = new ArrayList(10);
  private Collection excludeDirs = new ArrayList(10);
  private Collection includeExts = new ArrayList(10);
  private Collection excludeExts = new ArrayList(10);
  private boolean modified;
  private AbstractFileSource owner;
  private File file;
  private short version;
  private String comment;
  
  public FileSetConfig(File file, AbstractFileSource owner)
  {
    modified = false;
    comment = "";
    this.owner = owner;
    this.file = file;
  }
  
  public final AbstractFileSource getOwner()
  {
    return owner;
  }
  
  public final boolean authenticate(String user, String password)
  {
    return true;
  }
  
  public final Collection getIncludeFiles()
  {
    return includeFiles;
  }
  
  public final Collection getExcludeFiles()
  {
    return excludeFiles;
  }
  
  public final Collection getIncludeDirs()
  {
    return includeDirs;
  }
  
  public final Collection getExcludeDirs()
  {
    return excludeDirs;
  }
  
  public final Collection getIncludeExts()
  {
    return includeExts;
  }
  
  public final Collection getExcludeExts()
  {
    return excludeExts;
  }
  
  public final void setModified(boolean modified)
  {
    this.modified = modified;
  }
  
  public final boolean isModified()
  {
    return modified;
  }
  
  public final String getComment()
  {
    return comment;
  }
  
  public final void setComment(String comment)
  {
    this.comment = comment;
  }
  
  public final void load()
    throws RemoteException
  {
    try
    {
      Reader reader = new InputStreamReader(new FileInputStream(file), "UTF8");
      try
      {
        parseFrom(reader);
      }
      finally
      {
        reader.close();
      }
    }
    catch (FileNotFoundException e)
    {
      throw new RemoteException(e.getMessage());
    }
    catch (IOException e)
    {
      throw new RemoteException(e.getMessage());
    }
  }
  
  public final void parseFrom(Reader reader)
    throws RemoteException
  {
    try
    {
      InputSource source = new InputSource(reader);
      FileSetXmlHandler handler = new FileSetXmlHandler(this);
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // external entities are not resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      parser.parse(source, handler);
    }
    catch (ParserConfigurationException e)
    {
      throw new RemoteException(e.getMessage());
    }
    catch (SAXException e)
    {
      throw new RemoteException(e.getMessage());
    }
    catch (IOException e)
    {
      throw new RemoteException(e.getMessage());
    }
  }
  
  public final void save()
    throws RemoteException
  {
    try
    {
      if (!file.exists())
      {
        File parentFile = file.getParentFile();
        if (parentFile != null) {
          parentFile.mkdirs();
        }
      }
      File tmpFile = new File(file.getPath() + ".tmp");
      FileOutputStream stream = new FileOutputStream(tmpFile.getPath(), false);
      Writer writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF8"));
      
      try
      {
        new FileSetXmlHandler(this).writeTo(writer);
      }
      finally
      {
        writer.close();
      }
      FileUtils.rotateFiles(file, 10);
      if (!tmpFile.renameTo(file))
      {
        throw new IOException("Cannot rename " + tmpFile.getPath() + " to " + file.getPath());
      }
    }
    catch (IOException e)
    {
      throw new RemoteException(e.getMessage());
    }
  }
  
  public final void setVersion(short version)
  {
    this.version = version;
  }
  
  public final short getVersion()
  {
    return version;
  }
  
  static final Collection includeExtsOf(FileSetConfig f)
  {
    return f.includeExts;
  }
  
  static final Collection excludeFilesOf(FileSetConfig f)
  {
    return f.excludeFiles;
  }
  
  static final Collection excludeDirsOf(FileSetConfig f)
  {
    return f.excludeDirs;
  }
  
  static final Collection includeFilesOf(FileSetConfig f)
  {
    return f.includeFiles;
  }
  
  static final Collection excludeExtsOf(FileSetConfig f)
  {
    return f.excludeExts;
  }
  
  static final Collection includeDirsOf(FileSetConfig f)
  {
    return f.includeDirs;
  }
}
