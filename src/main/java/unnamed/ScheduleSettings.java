/*
 * Mutable holder for one schedule's settings. It holds a creation time, a description, a frequency
 * string, an interval, a note, seven boolean flags, and day of month, day of week, week of year
 * and start year. Every field has a plain getter and setter with no checks, so null strings and
 * out-of-range day or week numbers are stored as given. The no-argument constructor supplies
 * defaults through the full constructor.
 */
package unnamed;

import java.util.Calendar;

public class ScheduleSettings
{
    /**
     * Milliseconds since the epoch when filled by the no-argument constructor, which passes
     * System.currentTimeMillis().
     */
    private long createdTime;
    
    private String description;
    
    private String frequency;
    
    private int interval;
    
    private String note;
    
    private boolean notify;
    
    private boolean active;
    
    private boolean verify;
    
    private boolean encrypted;
    
    private boolean compressed;
    
    private boolean incremental;
    
    private boolean fullBackup;
    
    /**
     * Defaults to 1, like dayOfWeek and weekOfYear. Nothing here limits the range.
     */
    private int dayOfMonth;
    
    private int dayOfWeek;
    
    private int weekOfYear;
    
    /**
     * The default comes from Calendar in the default time zone and locale, so it is the current
     * local year.
     */
    private int startYear;
    
    public ScheduleSettings()
    {
        // Defaults: created now, frequency "DAILY", interval 7, all flags false, day of month, day
        // of week and week of year 1. The start year is the current year.
        this(System.currentTimeMillis(), "", "DAILY", 7, "", false, false, false, false, false, false, false, 1, 1, 1, Calendar.getInstance().get(Calendar.YEAR));
    }
    
    /**
     * The parameter order differs from the field order: fullBackup is sixth, followed by notify,
     * active, verify, encrypted, incremental and compressed. The flags are passed by position, so
     * swapping two arguments silently sets the wrong flags.
     */
    public ScheduleSettings(long createdTime, String description, String frequency, int interval, String note, boolean fullBackup, boolean notify, boolean active, boolean verify, boolean encrypted, boolean incremental, boolean compressed, int dayOfMonth, int dayOfWeek, int weekOfYear, int startYear)
    {
        this.createdTime = createdTime;
        this.description = description;
        this.frequency = frequency;
        this.interval = interval;
        this.note = note;
        this.notify = notify;
        this.active = active;
        this.verify = verify;
        this.encrypted = encrypted;
        this.compressed = compressed;
        this.incremental = incremental;
        this.fullBackup = fullBackup;
        this.dayOfMonth = dayOfMonth;
        this.dayOfWeek = dayOfWeek;
        this.weekOfYear = weekOfYear;
        this.startYear = startYear;
    }
    
    public final void setStartYear(int startYear)
    {
        this.startYear = startYear;
    }
    
    public final int getStartYear()
    {
        return startYear;
    }
    
    public final void setWeekOfYear(int weekOfYear)
    {
        this.weekOfYear = weekOfYear;
    }
    
    public final int getWeekOfYear()
    {
        return weekOfYear;
    }
    
    public final void setDayOfWeek(int dayOfWeek)
    {
        this.dayOfWeek = dayOfWeek;
    }
    
    public final int getDayOfWeek()
    {
        return dayOfWeek;
    }
    
    public final void setDayOfMonth(int dayOfMonth)
    {
        this.dayOfMonth = dayOfMonth;
    }
    
    public final int getDayOfMonth()
    {
        return dayOfMonth;
    }
    
    public final void setFullBackup(boolean fullBackup)
    {
        this.fullBackup = fullBackup;
    }
    
    public final boolean getFullBackup()
    {
        return fullBackup;
    }
    
    public final void setIncremental(boolean incremental)
    {
        this.incremental = incremental;
    }
    
    public final boolean getIncremental()
    {
        return incremental;
    }
    
    public final void setCompressed(boolean compressed)
    {
        this.compressed = compressed;
    }
    
    public final boolean getCompressed()
    {
        return compressed;
    }
    
    public final void setEncrypted(boolean encrypted)
    {
        this.encrypted = encrypted;
    }
    
    public final boolean getEncrypted()
    {
        return encrypted;
    }
    
    public final void setVerify(boolean verify)
    {
        this.verify = verify;
    }
    
    public final boolean getVerify()
    {
        return verify;
    }
    
    public final void setActive(boolean active)
    {
        this.active = active;
    }
    
    public final boolean getActive()
    {
        return active;
    }
    
    public final void setNotify(boolean notify)
    {
        this.notify = notify;
    }
    
    public final boolean getNotify()
    {
        return notify;
    }
    
    public final void setNote(String note)
    {
        this.note = note;
    }
    
    public final String getNote()
    {
        return note;
    }
    
    public final void setInterval(int interval)
    {
        this.interval = interval;
    }
    
    public final int getInterval()
    {
        return interval;
    }
    
    public final void setFrequency(String frequency)
    {
        this.frequency = frequency;
    }
    
    public final String getFrequency()
    {
        return frequency;
    }
    
    public final void setDescription(String description)
    {
        this.description = description;
    }
    
    public final String getDescription()
    {
        return description;
    }
    
    public final void setCreatedTime(long createdTime)
    {
        this.createdTime = createdTime;
    }
    
    public final long getCreatedTime()
    {
        return createdTime;
    }
}
