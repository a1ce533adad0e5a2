/*
 * A split pane with no border on itself or its divider, a 3-pixel divider and a caller-chosen
 * resize weight.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The borderless split pane hides the default border of a split pane and of
 * its divider.
 */
public class BorderlessSplitPane extends JSplitPane
{
  /**
   * This is static because the JSplitPane constructor calls updateUI() before this class's
   * instance fields are set up.
   */
  private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

  public BorderlessSplitPane(int orientation, double resizeWeight) {
    super(orientation);
    setupSplitPane(resizeWeight);
  }

  public BorderlessSplitPane(int orientation, Component c1, Component c2, double resizeWeight) {
    super(orientation, c1, c2);
    setupSplitPane(resizeWeight);
  }

  private final void setupSplitPane(double resizeWeight) {
    setBorder(emptyBorder);
    setDividerSize(3);
    setResizeWeight(resizeWeight);
  }

  public final void updateUI() {
    // A new UI object brings a new divider, so its border is cleared again after every
    // look-and-feel change. The cast needs a UI derived from BasicSplitPaneUI.
    super.updateUI();
    ((BasicSplitPaneUI)getUI()).getDivider().setBorder(new BorderUIResource(emptyBorder));
  }
}
