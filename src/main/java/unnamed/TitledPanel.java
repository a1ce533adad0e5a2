package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * Panel with an icon-and-title header at the top and one body component in the centre.
 */
public class TitledPanel extends JPanel
{
  /**
   * A single space keeps the header at text height before a title is set.
   */
  private JLabel titleLabel = new JLabel(" ", 2);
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

    // Default size of 330 by 330 px.
    setPreferredSize(new Dimension(330, 330));

    ComponentStyler.register(this);
  }

  public TitledPanel(Icon paramIcon, String paramString)
  {
    this();
    setTitleIcon(paramIcon);
    setTitle(paramString);
  }

  /**
   * Every added component goes to the centre, replacing any earlier body.
   */
  public final Component add(Component paramComponent)
  {
    add(paramComponent, "Center");
    return paramComponent;
  }

  public final void addToolBar(JToolBar paramJToolBar)
  {
    // A tool bar sits at the right end of the header.
    this.headerPanel.add(paramJToolBar, "East");
  }

  public final void setTitle(String paramString)
  {
    this.titleLabel.setText(paramString);
  }

  public final void setTitleIcon(Icon paramIcon)
  {
    this.titleLabel.setIcon(paramIcon);
  }
}
