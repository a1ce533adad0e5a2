/*
 * Panel with a header row at the top and one content component in the centre. The header holds a
 * title label with an icon and text, and can hold a toolbar on its right. The add override puts
 * any component into the centre slot, so a later call takes that slot over from the earlier body
 * in the layout.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public class TitledPanel extends JPanel
{
  /**
   * Starts as a single space so that the header keeps the height of a line of text before any
   * title is set.
   */
  private JLabel titleLabel = new JLabel(" ", JLabel.LEFT);
  private JPanel headerPanel;

  public TitledPanel()
  {
    super(new BorderLayout());

    this.titleLabel.setBorder(new EmptyBorder(3, 3, 3, 3));
    this.titleLabel.setOpaque(false);

    this.headerPanel = new JPanel(new BorderLayout());
    this.headerPanel.add(this.titleLabel, "Center");
    this.headerPanel.setBorder(new TopLeftBorder(this));
    this.headerPanel.setOpaque(true);

    add(this.headerPanel, "North");

    // Gives a default preferred size of 330 by 330 pixels.
    setPreferredSize(new Dimension(330, 330));

    ComponentStyler.register(this);
  }

  public TitledPanel(Icon icon, String title)
  {
    this();
    setTitleIcon(icon);
    setTitle(title);
  }

  public final Component add(Component component)
  {
    // Calls the two-argument add inherited from Container rather than this override, so the call
    // does not recurse.
    add(component, "Center");
    return component;
  }

  public final void addToolBar(JToolBar toolBar)
  {
    // The toolbar goes to the east side of the header, to the right of the title.
    this.headerPanel.add(toolBar, "East");
  }

  public final void setTitle(String title)
  {
    this.titleLabel.setText(title);
  }

  public final void setTitleIcon(Icon icon)
  {
    this.titleLabel.setIcon(icon);
  }
}
