package unnamed;

import java.util.EventListener;

/**
 * Listener for log events, with one callback per level (info, warn, error) and per entry kind. An
 * implementer must provide every callback; the interface gives defaults only for the forwards at
 * the end, the names under which BackupSetEvent dispatches the events.
 */
public interface LogListener3 extends EventListener {
	
   void doLogInfo(LogEvent event);
   
   void doLogWarn(LogEvent event);
   
   void doLogError(LogEvent event);
   
   void onInfoAv(LogEvent event);
   
   void onInfoNv(LogEvent event);
   
   void onInfoVv(LogEvent event);
  
   void onInfoIv(LogEvent event);
  
   void onInfoLv(LogEvent event);
  
   void onInfoBv(LogEvent event);
   
   void onInfoCv(LogEvent event);
   
   void onWarnLad(LogEvent event);
   
   void onWarnQs(LogEvent event);

   void onWarnBad(LogEvent event);
   
   void onErrorEv(LogEvent event);
   
   void onErrorUi(LogEvent event);
   
   void onEntryMo(LogEvent event);
   
   void onEntryOo(LogEvent event);
   
   void onEntryQo(LogEvent event);
  
   void onEntryEb(LogEvent event);
  
   void onEntryFb(LogEvent event);
  
   void onEntryGb(LogEvent event);
   
   void onEntryHb(LogEvent event);
   
   void onEntryFv(LogEvent event);

   void onEntryJb(LogEvent evt);
   
   void onEntryKb(LogEvent evt);
   

   /*
    * BackupSetEvent's names for the callbacks. The four stop callbacks that most listeners handle
    * alike (onInfoIv, onInfoLv, onInfoBv, onInfoCv) take the four stops of a running job; a refused
    * start because the set is still running goes to onWarnBad.
    */
   default void doLogServerInfo(LogEvent e) { onInfoAv(e); }
   default void doLogServerWarn(LogEvent e) { onInfoNv(e); }
   default void doLogServerError(LogEvent e) { onInfoVv(e); }
   default void doInterruptedBySystem(LogEvent e) { onInfoIv(e); }
   default void doInterruptedByUser(LogEvent e) { onInfoLv(e); }
   default void doInterruptedByRunning(LogEvent e) { onWarnBad(e); }
   default void doInterruptedByQuota(LogEvent e) { onInfoBv(e); }
   default void doInterruptedByScheduler(LogEvent e) { onInfoCv(e); }
   default void doNoMoreRequest(LogEvent e) { onWarnLad(e); }
   default void doQuotaExceeded(LogEvent e) { onWarnQs(e); }
   default void doCompleted(LogEvent e) { onErrorEv(e); }
   default void doShowMainWindowStatus(LogEvent e) { onErrorUi(e); }
   default void doShowLocalCurrentStatus(LogEvent e) { onEntryMo(e); }
   default void doShowLocalTotalStatus(LogEvent e) { onEntryOo(e); }
   default void doShowLocalPercentStatus(LogEvent e) { onEntryQo(e); }
   default void doStartSnapShot(LogEvent e) { onEntryEb(e); }
   default void doFinishSnapShot(LogEvent e) { onEntryFb(e); }
   default void doDeleteSnapShot(LogEvent e) { onEntryGb(e); }
   default void doVolError(LogEvent e) { onEntryHb(e); }
   default void doLogCompleteError(LogEvent e) { onEntryFv(e); }
   default void doFSError(LogEvent e) { onEntryJb(e); }
   default void doRetrySnapShot(LogEvent e) { onEntryKb(e); }
}
