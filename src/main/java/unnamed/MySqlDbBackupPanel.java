package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.JLabel;

public class MySqlDbBackupPanel extends ScheduleEditPanel
{
   JLabel label;



   public MySqlDbBackupPanel(EventDispatcher5 dispatcher)
   {
      super(dispatcher);
      label = new JLabel();
      initPanel();
   }



   protected final void initPanel()
   {
      label.setText(UIRes.OBM_UI_RES.getString("TYPE_BACKUP_MYSQL_DB"));
      addOption(label);
      revalidateOptions();
   }



   public final void setDestination(String str)
   {
   }



   public final String getDestination()
   {
      return "DATABASE";
   }
}
