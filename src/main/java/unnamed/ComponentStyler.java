package unnamed;

import java.awt.Component;
import java.awt.Container;

/**
 * Gives a window, dialog or panel the client's plain font. Callers run it after all components are
 * added, and set the bold title fonts of their borders afterwards.
 */
public class ComponentStyler
{
	/**
	 * Sets Fonts.defaultFont on the component and on every component inside it.
	 */
	public final static void applyStyle(Component component)
	{
		if (component == null) return;

		component.setFont(Fonts.defaultFont);

		if (component instanceof Container)
		{
			Component[] children = ((Container)component).getComponents();
			for (int i = 0; i < children.length; i++)
			{
				applyStyle(children[i]);
			}
		}
	}

	public final static void register(Component component)
	{
		applyStyle(component);
	}
}
