/*
 * Builds a Swing field border from four UIManager colors: shadow, dark shadow, highlight and light
 * highlight. The colors are read when the border is constructed.
 */
package unnamed;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicBorders;

/**
 * Themed version of FieldBorder.
 */
public class ThemedFieldBorder extends BasicBorders.FieldBorder
{
	public ThemedFieldBorder()
	{
		super(UIManager.getColor("controlShadow"), UIManager.getColor("controlDkShadow"),
			  UIManager.getColor("controlHighlight"), UIManager.getColor("controlLtHighlight") );
	}
}
