package unnamed;

import java.util.EventListener;

/**
 * Listener for log events, with one callback per level (info, warn, error) and per entry kind. An
 * implementer must provide every method, because the interface has no defaults.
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
   
}
