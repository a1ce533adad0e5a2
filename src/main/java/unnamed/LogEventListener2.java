package unnamed;

class LogEventListener2
  extends LogEventAdapter3
{
  private final ExchangeBackupTask task;
  
  LogEventListener2(ExchangeBackupTask task)
  {
    this.task = task;
  }
  
  public final void doLogInfo(LogEvent event)
  {
    if (ExchangeBackupTask.isLogEnabled(task))
    {
      ExchangeBackupTask.getLogger(task).logInfo(event.toString());
    }
  }
  
  public final void doLogWarn(LogEvent event)
  {
    if (ExchangeBackupTask.isLogEnabled(task))
    {
      ExchangeBackupTask.getLogger(task).logWarn(event.toString());
    }
  }
  
  public final void doLogError(LogEvent event)
  {
    if (ExchangeBackupTask.isLogEnabled(task))
    {
      Object log = event.getPayload();
      String errorMsg;
      if ((log instanceof Exception))
      {
        errorMsg = ((Exception)log).getMessage();
      }
      else
      {
        errorMsg = event.toString();
      }
      ExchangeBackupTask.getLogger(task).logError(errorMsg);
      
      ExchangeBackupTask.getEventDispatcher(task).fireLogServerErrorEvent(errorMsg);
      ExchangeBackupTask.setStopStatus(task, "BS_STOP_SUCCESS_WITH_ERROR");
    }
  }
  
  public final void onInfoAv(LogEvent event)
  {
    if (ExchangeBackupTask.isLogEnabled(task))
    {
      BackupProfile p = ExchangeBackupTask.getBackupContext(task).getSession();
      String profileName = p.getName();
      String ownerName = p.getPath();
      String content = event.toString();
      LogInfoEntry log = new LogInfoEntry(profileName, ownerName, ExchangeBackupTask.getSessionInfo(task).getSessionId(), ExchangeBackupTask.getBackupJob(task), content, ExchangeBackupTask.getBackupContext(task));
      
      log.fireInfo(ExchangeBackupTask.getEventDispatcher(task));
    }
  }
  
  public final void onInfoNv(LogEvent event)
  {
    if (ExchangeBackupTask.isLogEnabled(task))
    {
      BackupProfile p = ExchangeBackupTask.getBackupContext(task).getSession();
      String profileName = p.getName();
      String ownerName = p.getPath();
      String content = event.toString();
      LogWarnFile2 log2 = new LogWarnFile2(profileName, ownerName, ExchangeBackupTask.getSessionInfo(task).getSessionId(), ExchangeBackupTask.getBackupJob(task), content, ExchangeBackupTask.getBackupContext(task));
      
      log2.fireWarning(ExchangeBackupTask.getEventDispatcher(task));
      if (!ExchangeBackupTask.getStopMessageKey(task).equals("BS_STOP_SUCCESS_WITH_ERROR")) {
        ExchangeBackupTask.setStopStatus(task, "BS_STOP_SUCCESS_WITH_WARNING");
      }
    }
  }
  
  public final void onInfoVv(LogEvent event)
  {
    if (ExchangeBackupTask.isLogEnabled(task))
    {
      BackupProfile p = ExchangeBackupTask.getBackupContext(task).getSession();
      String profileName = p.getName();
      String ownerName = p.getPath();
      String content = event.toString();
      LogErrorEntry errnotifier = new LogErrorEntry(profileName, ownerName, ExchangeBackupTask.getSessionInfo(task).getSessionId(), ExchangeBackupTask.getBackupJob(task), content, ExchangeBackupTask.getBackupContext(task));
      
      errnotifier.process(ExchangeBackupTask.getEventDispatcher(task));
    }
  }
  
  public final void onInfoBv(LogEvent event)
  {
    ExchangeBackupTask.getLogWriter(task).close();
    ExchangeBackupTask.getReportWriter(task).close();
    
    ExchangeBackupTask.setCancelled(task, true);
  }
  
  public final void onInfoIv(LogEvent event)
  {
    ExchangeBackupTask.getLogWriter(task).close();
    ExchangeBackupTask.getReportWriter(task).close();
    
    ExchangeBackupTask.setCancelled(task, true);
  }
  
  public final void onInfoLv(LogEvent event)
  {
    ExchangeBackupTask.getLogWriter(task).close();
    ExchangeBackupTask.getReportWriter(task).close();
    
    ExchangeBackupTask.setCancelled(task, true);
  }
  
  public final void onInfoCv(LogEvent event)
  {
    ExchangeBackupTask.getLogWriter(task).close();
    ExchangeBackupTask.getReportWriter(task).close();
    
    ExchangeBackupTask.setCancelled(task, true);
  }
  
  public final void onErrorEv(LogEvent event)
  {
    String msg = event.toString();
    if (ExchangeBackupTask.getResources(task).getMessage("BS_STOP_SUCCESS_WITH_ERROR").equals(msg)) {
      ExchangeBackupTask.getEventDispatcher(task).fireLogCompleteErrorEvent(msg);
    } else if (ExchangeBackupTask.getResources(task).getMessage("BS_STOP_SUCCESS_WITH_WARNING").equals(msg)) {
      ExchangeBackupTask.getEventDispatcher(task).fireLogWarnEvent(msg);
    } else {
      ExchangeBackupTask.getEventDispatcher(task).fireLogInfoEvent(msg);
    }
  }
  
  public final void onEntryFv(LogEvent event)
  {
    Object log = event.getPayload();
    String errorMsg;
    if ((log instanceof Exception))
    {
      errorMsg = ((Exception)log).getMessage();
    }
    else
    {
      errorMsg = event.toString();
    }
    ExchangeBackupTask.getLogger(task).logError(errorMsg);
  }
}
