package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
   private final LotusPathPanel target;



   ActionForwarder(LotusPathPanel target)
   {
      this.target = target;
   }



   public final void actionPerformed(ActionEvent event)
   {
      target.browseForPath();
   }
}
