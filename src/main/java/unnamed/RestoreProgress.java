/*
 * Restore listener that keeps byte counts and the current file name from restore events and shows
 * them in a RestoreDialog's labels and log. Most doSet handlers only store their payload.
 * doShowStatus, doSetSaveTo, doFileDownloaded and doStartRestore also add a timestamped line to
 * the dialog log, and copy the text to the RestoreLog when there is one. doStartRestore resets the
 * clock and starts a ProgressTicker thread. refreshDisplay recomputes speed and time-left texts
 * from the stored counters. Static accessors give other package code the endTime and the view.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Calendar;

class RestoreProgress extends RestoreAdapter2
{
    /**
     * Reference point for the speed figure. It is set at construction and set again by
     * doStartRestore.
     */
    private long startTime;
    private long endTime;
    private long totalSize;
    private long skippedSize;
    private long totalDownloadSize;
    private long currentFileSize;
    private long savedSize;
    private long currentFileNo;
    private long currentDownloadSize;
    private long speed;
    private String currentFilename;
    private String saveTo;
    /**
     * Optional second destination for log messages. When it is null, messages go only to the
     * dialog log.
     */
    RestoreLog listener;
    
    private final RestoreDialog view;
    
    public RestoreProgress(RestoreDialog view, RestoreLog listener)
    {
        this.listener = null;
        
        this.view = view;
        
        startTime = System.currentTimeMillis();
        endTime = 0L;
        totalSize = 0L;
        skippedSize = 0L;
        totalDownloadSize = 0L;
        currentFileSize = 0L;
        savedSize = 0L;
        currentFileNo = 0L;
        currentDownloadSize = 0L;
        speed = 0L;
        currentFilename = "";
        saveTo = "";
        this.listener = listener;
    }
    
    /**
     * Builds a local time as year-month-day hour:minute:second, padding each field below 10 with a
     * zero: 9:05:03 becomes 09:05:03.
     */
    private final String currentTimestamp()
    {
        Calendar cal = Calendar.getInstance();
        
        // The month is zero-based, hence +1.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        
        return Integer.toString(year) + "-" + (month < 10 ? "0" : "") + Integer.toString(month) + "-" + (day < 10 ? "0" : "") + Integer.toString(day) + " " + (hour < 10 ? "0" : "") + Integer.toString(hour) + ":" + (minute < 10 ? "0" : "") + Integer.toString(minute) + ":" + (second < 10 ? "0" : "") + Integer.toString(second);
    }
    
    /**
     * Uses the saveTo and savedSize that the last doSetSaveTo captured, so the message describes
     * the file that was just saved.
     */
    public final void doFileDownloaded(LogEvent event)
    {
        String timestamp = currentTimestamp();
        String sizeText = DataUtil.formatSizeShort(savedSize);
        Object[] args = new Object[] { saveTo, sizeText };
        String message = MessageFormat.format(view.fileDownloadedFormat, args);
        
        view.logView.appendEntry(timestamp, message);
        
        if(listener != null)
        {
            listener.addMessage(message);
        }
    }
    
    /**
     * Keeps only the last path segment, cutting at a backslash and then at a slash:
     * "dir\sub/file.txt" becomes "sub/file.txt" and then "file.txt".
     */
    public final void doSetCurrentFilename(LogEvent event)
    {
        if(event == null)
            return;
        
        currentFilename = event.getPayload().toString();
        
        int separatorAt = currentFilename.lastIndexOf("\\");
        
        if(separatorAt != -1)
        {
            currentFilename = currentFilename.substring(separatorAt + 1);
        }
        
        separatorAt = currentFilename.lastIndexOf("/");
        
        if(separatorAt != -1)
        {
            currentFilename = currentFilename.substring(separatorAt + 1);
        }
    }
    
    public final void doShowStatus(LogEvent event)
    {
        if(event == null)
            return;
        
        String message = event.getPayload().toString();
        
        String timestamp = currentTimestamp();
        
        view.logView.appendEntry(timestamp, message);
        
        if(listener != null)
        {
            listener.addMessage(message);
        }
    }
    
    public final void doStartRestore(LogEvent event)
    {
        startTime = System.currentTimeMillis();
        // Each call starts another ticker thread and resets startTime, so the speed is measured
        // from the latest start.
        new Thread(new ProgressTicker(this)).start();
        
        String timestamp = currentTimestamp();
        
        view.logView.appendEntry(timestamp, view.startRestoreMessage);
        
        if(listener != null)
        {
            listener.addMessage(view.startRestoreMessage);
        }
    }
    
    public final void doStopRestore(LogEvent event)
    {
        endTime = System.currentTimeMillis();
    }
    
    public final void doSetTotalSize(LogEvent event)
    {
        if(event == null)
            return;
        
        // Size payloads must be Long objects, otherwise the cast throws.
        totalSize = ((Long)event.getPayload()).longValue();
    }
    
    public final void doSetTotalDownloadSize(LogEvent event)
    {
        if(event == null)
            return;
        
        totalDownloadSize = ((Long)event.getPayload()).longValue();
    }
    
    public final void doSetCurrentFileSize(LogEvent event)
    {
        if(event == null)
            return;
        
        currentFileSize = ((Long)event.getPayload()).longValue();
    }
    
    public final void doSetCurrentFileNo(LogEvent event)
    {
        if(event == null)
            return;
        
        // This payload is an Integer, unlike the Long size payloads.
        currentFileNo = ((Integer)event.getPayload()).intValue();
    }
    
    public final void doSetCurrentDownloadSize(LogEvent event)
    {
        if(event == null)
            return;
        
        currentDownloadSize = ((Long)event.getPayload()).longValue();
    }
    
    public final void doSetSaveTo(LogEvent event)
    {
        if(event == null)
            return;
        
        saveTo = event.getPayload().toString();
        
        // Takes a snapshot of the current file size so that doFileDownloaded can report it after
        // currentFileSize moves on.
        savedSize = currentFileSize;
        
        String timestamp = currentTimestamp();
        
        String sizeText = DataUtil.formatSizeShort(currentFileSize);
        Object[] args = new Object[] { saveTo, sizeText };
        
        String message = MessageFormat.format(view.saveToFormat, args);
        
        view.logView.appendEntry(timestamp, message);
        
        if(listener != null)
        {
            listener.addMessage(message);
        }
    }
    
    public final void refreshDisplay()
    {
        // speed is updated first because buildTotalText and buildCurrentText both divide by it. A
        // speed of 0 gives a time left of 0 seconds.
        long elapsed = System.currentTimeMillis() - startTime;
        
        if(elapsed > 0)
        {
            // Bytes per second since start. For example, 5,000,000 bytes in 2,500 ms gives
            // 2,000,000. The elapsed > 0 check avoids dividing by zero.
            speed = (totalDownloadSize * 1000 / elapsed);
        }
        
        // The current-file line appears only after a file name has been received. The host comes
        // from the session's server configuration and stays empty when there is none.
        if(!"".equals(currentFilename))
        {
            String host = "";
            Credentials credentials = Branding.getSession().getServerConfig();
            
            if(credentials != null)
            {
                host = credentials.getHost();
            }
            
            Object[] args = new Object[] { currentFilename, host };
            String message = MessageFormat.format(view.currentFileFormat, args);
            
            view.showCurrentFile(message);
        }
        
        view.totalLabel.setText(buildTotalText());
        
        view.currentLabel.setText(buildCurrentText());
        
        view.saveToLabel.setText(saveTo);
        
        Object[] args = new Object[] { DataUtil.formatSize(speed, 1) };
        String speedText = MessageFormat.format(view.speedFormat, args);
        
        view.speedLabel.setText(speedText);
        
        updateProgressBar();
    }
    
    /**
     * Whole percentage of the current file, truncated: 750 of 1,000 bytes gives 0.75 and a bar
     * value of 75. A file size of 0 leaves the bar at 0.
     */
    private final void updateProgressBar()
    {
        float f = 0.0F;
        
        if(currentFileSize > 0L)
        {
            f = (float)currentDownloadSize / currentFileSize;
        }
        
        view.progressBar.setValue((int)(100.0F * f));
    }
    
    /**
     * Time left in whole seconds is the remaining bytes divided by speed: 10,000,000 bytes at
     * 2,000,000 per second gives 5. The first three parts from splitDuration are shown with the
     * hour, minute and second units, zero parts are left out, and an empty result becomes "0"
     * seconds.
     */
    private final String buildTotalText()
    {
        String totalText = DataUtil.formatSize(totalSize, 2);
        String downloadedText = DataUtil.formatSize(totalDownloadSize, 2);
        long remaining = totalSize - totalDownloadSize;
        
        long secondsLeft = 0L;
        
        if(speed > 0L)
            secondsLeft = remaining / speed;
        
        int[] durationParts = DateUtil.splitDuration(secondsLeft);
        StringBuffer sb = new StringBuffer(50);
        
        if(durationParts.length > 2)
        {
            if(durationParts[0] > 0)
            {
                sb.append(durationParts[0]).append(" ").append(view.hourUnit).append(" ");
            }
            
            if(durationParts[1] > 0)
            {
                sb.append(durationParts[1]).append(" ").append(view.minuteUnit).append(" ");
            }
            
            if(durationParts[2] > 0)
            {
                sb.append(durationParts[2]).append(" ").append(view.secondUnit);
            }
        }
        
        String timeLeft = sb.toString();
        
        if("".equals(timeLeft))
        {
            timeLeft = "0 " + view.secondUnit;
        }
        
        Object[] args = new Object[] { timeLeft, totalText, downloadedText };
        
        return MessageFormat.format(view.totalProgressFormat, args);
    }
    
    /**
     * Same steps as buildTotalText, but for the current file's counters. It still uses the overall
     * speed.
     */
    private final String buildCurrentText()
    {
        String fileSizeText = DataUtil.formatSize(currentFileSize, 2);
        String downloadedText = DataUtil.formatSize(currentDownloadSize, 2);
        long remaining = currentFileSize - currentDownloadSize;
        
        long secondsLeft = 0L;
        
        if(speed > 0L)
        {
            secondsLeft = remaining / speed;
        }
        
        int[] durationParts = DateUtil.splitDuration(secondsLeft);
        StringBuffer sb = new StringBuffer(50);
        
        if(durationParts.length > 2)
        {
            if(durationParts[0] > 0)
            {
                sb.append(durationParts[0]).append(" ").append(view.hourUnit).append(" ");
            }
            
            if(durationParts[1] > 0)
            {
                sb.append(durationParts[1]).append(" ").append(view.minuteUnit).append(" ");
            }
            
            if(durationParts[2] > 0)
            {
                sb.append(durationParts[2]).append(" ").append(view.secondUnit);
            }
        }
        
        String timeLeft = sb.toString();
        
        if("".equals(timeLeft))
        {
            timeLeft = "0 " + view.secondUnit;
        }
        
        Object[] args = new Object[] { timeLeft, fileSizeText, downloadedText };
        
        return MessageFormat.format(view.currentProgressFormat, args);
    }
    
    /**
     * Static access to endTime and the view for other classes in the package; setEndTime returns
     * the value it stores.
     */
    static final long setEndTime(RestoreProgress progress, long time)
    {
        progress.endTime = time;
        
        return time;
    }
    
    static final long getEndTime(RestoreProgress progress)
    {
        return progress.endTime;
    }
    
    static final RestoreDialog getView(RestoreProgress progress)
    {
        return progress.view;
    }
}
