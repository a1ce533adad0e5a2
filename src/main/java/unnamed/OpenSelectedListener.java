package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSelectedListener implements ActionListener
{
  private final CommandPanel panel;
  
  OpenSelectedListener(CommandPanel panel)
  {
    this.panel = panel;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    ButtonPanel buttonPanel = new ButtonPanel(panel.listeners, panel.items, panel.mode, panel.commandCombo.getSelectedIndex());
    
    buttonPanel.setVisible(true);
  }
}
