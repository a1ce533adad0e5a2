package unnamed;

import java.util.EventListener;
import java.util.Vector;

public class ProgressEventMulticaster implements BackupDataMarker
{
  private Vector listeners;
  
  public ProgressEventMulticaster()
  {
    listeners = new Vector(5, 5);
  }
  
  public final void fireStartRestore(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doStartRestore(e);
    }
  }
  
  public final void fireStopRestore(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doStopRestore(e);
    }
  }
  
  public final void fireFileDownloaded(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doFileDownloaded(e);
    }
  }
  
  public final void fireSetTotalSize(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doSetTotalSize(e);
    }
  }
  
  public final void fireSetTotalDownloadSize(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doSetTotalDownloadSize(e);
    }
  }
  
  public final void fireSetCurrentFilename(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doSetCurrentFilename(e);
    }
  }
  
  public final void fireSetCurrentFileSize(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doSetCurrentFileSize(e);
    }
  }
  
  public final void fireSetCurrentFileNo(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doSetCurrentFileNo(e);
    }
  }
  
  public final void fireSetCurrentDownloadSize(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doSetCurrentDownloadSize(e);
    }
  }
  
  public final void fireSetSaveTo(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doSetSaveTo(e);
    }
  }
  
  public final void fireShowStatus(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doShowStatus(e);
    }
  }
  
  public final void fireProgress(Object source)
  {
    LogEvent e = new LogEvent(this, source);
    
    for (int i = 0; i < listeners.size(); i++)
    {
      ((RestoreListener)listeners.elementAt(i)).doComplete(e);
    }
  }
  
  public final void addListener(EventListener listener)
  {
    listeners.addElement(listener);
  }
  
  public final void removeListener(EventListener listener)
  {
    listeners.removeElement(listener);
  }
}
