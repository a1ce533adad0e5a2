/*
 * Titled panel that shows the schedule editor for one backup source and picks the editor class
 * from the source's backup type string. The icon is set even when there is no source. A null
 * source leaves the panel with its icon only and no title text or body.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class SchedulePanel extends TitledPanel
{
   /**
    * Loaded once, when the class initializes, from a classpath resource, and shared by every
    * instance.
    */
   public static final ImageIcon icon = new ImageIcon(SchedulePanel.class.getResource("/image/nodeSchedule.gif"));
   
   public SchedulePanel(BackupSource source)
   {
      setTitleIcon(icon);

      if (source == null)
         return;
      
      setTitle(UIRes.J.by("T_SCHEDULE") + " ("+source.getName()+")");

      JComponent comp = null;

      String type = source.getBackupType();

      // Types are matched exactly and with case sensitivity. Lotus Domino and Lotus Notes share
      // one editor, and any unlisted or null type falls through to ScheduleListPanel2.
      if ("Lotus Domino".equals(type) || "Lotus Notes".equals(type))
      {
         comp = new ExchangeBackupSetPanel(source);
      }

      else if ("Microsoft Exchange Server".equals(type))
      {
         comp = new BrowseDialogPanel(source);
      }
      else if ("Microsoft Exchange Mail".equals(type))
      {
         comp = new ExchangeMailPanel(source);
      }
      else if ("Microsoft SQL Server".equals(type))
      {
         comp = new TreeDialogPanel(source);
      }
      else if ("MySQL".equals(type))
      {
         comp = new LogDialogPanel(source);
      }
      else if ("Oracle Database Server".equals(type))
      {
         comp = new ExchangeBrowsePanel(source);
      }
      else if ("System State".equals(type))
      {
         comp = new SystemStatePanel(source);
      }
      else
      {
         comp = new ScheduleListPanel2(source);
      }
      // Every branch assigns comp, so it is never null here; the border pads the editor by 5
      // pixels on each side.
      comp.setBorder(new EmptyBorder(5, 5, 5, 5));

      add(new CenterPanel(comp));
   }
}
