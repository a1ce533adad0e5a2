package unnamed;

import java.util.EventListener;

/**
 * Listener for log events, with one callback per level (info, warn, error) and per entry kind. An
 * implementer must provide every callback; the interface gives defaults only for the forwards at
 * the end, the names under which BackupSetEvent dispatches the events.
 */
public interface LogListener3 extends EventListener {
	
   void doLogInfo(LogEvent logevent);
   
   void doLogWarn(LogEvent logevent);
   
   void doLogError(LogEvent logevent);
   
   void onInfoAv(LogEvent logevent);
   
   void onInfoNv(LogEvent logevent);
   
   void onInfoVv(LogEvent logevent);
  
   void onInfoIv(LogEvent logevent);
  
   void onInfoLv(LogEvent logevent);
  
   void onInfoBv(LogEvent logevent);
   
   void onInfoCv(LogEvent logevent);
   
   void onWarnLad(LogEvent logevent);
   
   void onWarnQs(LogEvent logevent);

   void onWarnBad(LogEvent logevent);
   
   void onErrorEv(LogEvent logevent);
   
   void onErrorUi(LogEvent logevent);
   
   void onEntryMo(LogEvent logevent);
   
   void onEntryOo(LogEvent logevent);
   
   void onEntryQo(LogEvent logevent);
  
   void onEntryEb(LogEvent logevent);
  
   void onEntryFb(LogEvent logevent);
  
   void onEntryGb(LogEvent logevent);
   
   void onEntryHb(LogEvent logevent);
   
   void onEntryFv(LogEvent logevent);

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
