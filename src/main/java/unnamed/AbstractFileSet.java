package unnamed;

import java.util.Collection;

public abstract class AbstractFileSet
  extends ServerSettings
{
  public abstract AbstractFileSource getOwner();
  
  public abstract short getVersion();
  
  public abstract void setVersion(short version);
  
  public abstract boolean isModified();
  
  public abstract void load()
    throws RemoteException;
  
  public abstract void save()
    throws RemoteException;
  
  public abstract Collection getIncludeFiles();
  
  public abstract Collection getExcludeFiles();
  
  public abstract Collection getIncludeDirs();
  
  public abstract Collection getExcludeDirs();
  
  public abstract Collection getIncludeExts();
  
  public abstract Collection getExcludeExts();
}
