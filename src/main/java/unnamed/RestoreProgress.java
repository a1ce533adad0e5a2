package unnamed;

import java.text.MessageFormat;
import java.util.Calendar;

class RestoreProgress extends RestoreAdapter2
{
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
    RestoreLog listener;
    
    private final RestoreDialog view;
    
    public RestoreProgress(RestoreDialog view, RestoreLog listener)
    {
        // The listener is cleared here and set from the argument at the end of the constructor, so
        // its final value is the one passed in.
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
    
    private final String currentTimestamp()
    {
        Calendar cal = Calendar.getInstance();
        
        // Calendar field numbers: 1 YEAR, 2 MONTH (zero-based, hence +1), 5 DAY_OF_MONTH, 11
        // HOUR_OF_DAY, 12 MINUTE, 13 SECOND.
        int i_4 = cal.get(1);
        int i_5 = cal.get(2) + 1;
        int i_6 = cal.get(5);
        int i_7 = cal.get(11);
        int i_8 = cal.get(12);
        int i_9 = cal.get(13);
        
        // Produces "yyyy-MM-dd HH:mm:ss", with single-digit fields zero-padded, for example a
        // month of 3 becomes "03".
        return Integer.toString(i_4) + "-" + (i_5 < 10 ? "0" : "") + Integer.toString(i_5) + "-" + (i_6 < 10 ? "0" : "") + Integer.toString(i_6) + " " + (i_7 < 10 ? "0" : "") + Integer.toString(i_7) + ":" + (i_8 < 10 ? "0" : "") + Integer.toString(i_8) + ":" + (i_9 < 10 ? "0" : "") + Integer.toString(i_9);
    }
    
    public final void doFileDownloaded(LogEvent event)
    {
        String s = currentTimestamp();
        // This reports savedSize, the size captured when the save-to path was set, not the current
        // file size.
        String s2 = DataUtil.formatSizeShort(savedSize);
        Object[] obj = new Object[] { saveTo, s2 };
        String s4 = MessageFormat.format(view.fileDownloadedFormat, obj);
        
        view.logView.appendEntry(s, s4);
        
        if(listener != null)
        {
            listener.addMessage(s4);
        }
    }
    
    public final void doSetCurrentFilename(LogEvent event)
    {
        if(event == null)
            return;
        
        currentFilename = event.getPayload().toString();
        
        // Strips both backslash and slash separators, so "C:\dir/sub\file.txt" becomes "file.txt".
        int i_4 = currentFilename.lastIndexOf("\\");
        
        if(i_4 != -1)
        {
            currentFilename = currentFilename.substring(i_4 + 1);
        }
        
        i_4 = currentFilename.lastIndexOf("/");
        
        if(i_4 != -1)
        {
            currentFilename = currentFilename.substring(i_4 + 1);
        }
        
        String s = currentTimestamp();
        
        String s2 = DataUtil.formatSizeShort(currentFileSize);
    }
    
    public final void doShowStatus(LogEvent event)
    {
        if(event == null)
            return;
        
        String s = event.getPayload().toString();
        
        String s2 = currentTimestamp();
        Object[] obj = new Object[] { s2, s };
        
        view.logView.appendEntry(s2, s);
        
        if(listener != null)
        {
            listener.addMessage(s);
        }
    }
    
    public final void doStartRestore(LogEvent event)
    {
        startTime = System.currentTimeMillis();
        // Each restore start launches its own ticker thread.
        new Thread(new ProgressTicker(this)).start();
        
        String s = currentTimestamp();
        Object[] obj = new Object[] { s };
        
        view.logView.appendEntry(s, view.startRestoreMessage);
        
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
        
        // The file number arrives as an Integer, unlike the Long size payloads. A Long payload
        // here would throw ClassCastException.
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
        
        // Captures the size so that the later downloaded message reports it for this file.
        savedSize = currentFileSize;
        
        String s = currentTimestamp();
        
        String s2 = DataUtil.formatSizeShort(currentFileSize);
        Object[] obj = new Object[] { saveTo, s2 };
        
        String s4 = MessageFormat.format(view.saveToFormat, obj);
        
        view.logView.appendEntry(s, s4);
        
        if(listener != null)
        {
            listener.addMessage(s4);
        }
    }
    
    public final void refreshDisplay()
    {
        long l = System.currentTimeMillis() - startTime;
        
        if(l > 0)
        {
            // Bytes per second since start. For example, 5,000,000 bytes in 2,500 ms gives
            // 2,000,000. The l > 0 check avoids dividing by zero.
            speed = (totalDownloadSize * 1000 / l);
        }
        
        if(!"".equals(currentFilename))
        {
            String s7 = "";
            Credentials credentials = Branding.getSession().getServerConfig();
            
            if(credentials != null)
            {
                s7 = credentials.getHost();
            }
            
            Object[] obj = new Object[] { currentFilename, s7 };
            String s5 = MessageFormat.format(view.currentFileFormat, obj);
            
            view.showCurrentFile(s5);
        }
        
        view.totalLabel.setText(buildTotalText());
        
        view.currentLabel.setText(buildCurrentText());
        
        view.saveToLabel.setText(saveTo);
        
        Object[] obj = new Object[] { DataUtil.formatSize(speed, 1) };
        String s2 = MessageFormat.format(view.speedFormat, obj);
        
        view.speedLabel.setText(s2);
        
        updateProgressBar();
    }
    
    private final void updateProgressBar()
    {
        float f = 0.0F;
        
        if(currentFileSize > 0L)
        {
            // Stays 0 until the file size is known, which avoids dividing by zero. For example,
            // 250 of 1000 bytes sets the bar to 25.
            f = (float)currentDownloadSize / currentFileSize;
        }
        
        view.progressBar.setValue((int)(100.0F * f));
    }
    
    private final String buildTotalText()
    {
        String s = DataUtil.formatSize(totalSize, 2);
        String s2 = DataUtil.formatSize(totalDownloadSize, 2);
        long l = totalSize - totalDownloadSize;
        
        long l3 = 0L;
        
        // Seconds remaining at the current speed. For example, 10,000,000 bytes left at 2,000,000
        // per second gives 5. It stays 0 until speed is positive.
        if(speed > 0L)
            l3 = l / speed;
        
        int[] ai = DateUtil.splitDuration(l3);
        StringBuffer sb = new StringBuffer(50);
        
        // Entries 0 to 2 are read as hours, minutes and seconds, and zero parts are left out.
        if(ai.length > 2)
        {
            if(ai[0] > 0)
            {
                sb.append(ai[0]).append(" ").append(view.hourUnit).append(" ");
            }
            
            if(ai[1] > 0)
            {
                sb.append(ai[1]).append(" ").append(view.minuteUnit).append(" ");
            }
            
            if(ai[2] > 0)
            {
                sb.append(ai[2]).append(" ").append(view.secondUnit);
            }
        }
        
        String s4 = sb.toString();
        
        // When every part is zero the text falls back to "0" plus the seconds unit, so it is never
        // empty.
        if("".equals(s4))
        {
            s4 = "0 " + view.secondUnit;
        }
        
        Object[] obj = new Object[] { s4, s, s2 };
        
        return MessageFormat.format(view.totalProgressFormat, obj);
    }
    
    private final String buildCurrentText()
    {
        String s = DataUtil.formatSize(currentFileSize, 2);
        String s2 = DataUtil.formatSize(currentDownloadSize, 2);
        long l = currentFileSize - currentDownloadSize;
        
        long l3 = 0L;
        
        if(speed > 0L)
        {
            l3 = l / speed;
        }
        
        int[] ai = DateUtil.splitDuration(l3);
        StringBuffer sb = new StringBuffer(50);
        
        if(ai.length > 2)
        {
            if(ai[0] > 0)
            {
                sb.append(ai[0]).append(" ").append(view.hourUnit).append(" ");
            }
            
            if(ai[1] > 0)
            {
                sb.append(ai[1]).append(" ").append(view.minuteUnit).append(" ");
            }
            
            if(ai[2] > 0)
            {
                sb.append(ai[2]).append(" ").append(view.secondUnit);
            }
        }
        
        String s4 = sb.toString();
        
        if("".equals(s4))
        {
            s4 = "0 " + view.secondUnit;
        }
        
        Object[] obj = new Object[] { s4, s, s2 };
        
        return MessageFormat.format(view.currentProgressFormat, obj);
    }
    
    /**
     * Static accessors let other classes in the package read and set this progress object's
     * fields.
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
