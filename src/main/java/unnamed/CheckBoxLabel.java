/*
 * Label that draws a checkbox image chosen by an integer state, showing only an icon centred in a
 * slightly padded area.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CheckBoxLabel extends JLabel
{
	private static final Icon greenCheckedIcon = new ImageIcon(CheckBoxLabel.class.getResource("/image/boxGChecked.gif"));
	private static final Icon greenUncheckedIcon = new ImageIcon(CheckBoxLabel.class.getResource("/image/boxGUnchecked.gif"));
	private static final Icon whiteCheckedIcon = new ImageIcon(CheckBoxLabel.class.getResource("/image/boxWChecked.gif"));
	private static final Icon whiteUncheckedIcon = new ImageIcon(CheckBoxLabel.class.getResource("/image/boxWUnchecked.gif"));
	private static final Icon disabledIcon = new ImageIcon(CheckBoxLabel.class.getResource("/image/boxDisabled.gif"));



	public CheckBoxLabel()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		
		setState(0);
	}


	/**
	 * Adds 2 pixels of width and 4 of height to the standard size. For example, a label measuring
	 * 16 by 16 reports 18 by 20.
	 */
	public final Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		
		size.width += 2;
		size.height += 4;
		
		return size;
	}
	
	
	/**
	 * States 0 and 1 are the white box, unchecked and checked. States 2 and 3 are the green pair,
	 * and 4 is the disabled box. Any other value keeps the current icon.
	 */
	public final void setState(int state)
	{
		switch (state)
		{
			case 0:
				setIcon(whiteUncheckedIcon);
				break;
			
			case 1:
				setIcon(whiteCheckedIcon);
				break;
				
			case 2:
				setIcon(greenUncheckedIcon);
				break;
				
			case 3:
				setIcon(greenCheckedIcon);
				break;
				
			case 4:
				setIcon(disabledIcon);
				break;
		}
	}

}
