package unnamed;

import javax.swing.JToolTip;

public class MultiLineToolTip extends JToolTip
{
    protected int offsetX;
    protected int offsetY;

    /*
     * Construct tooltip
     */
    public MultiLineToolTip()
    {
        offsetX = 0;
        offsetY = 0;
        updateUI();
    }

	public final void updateUI()
	{
        setUI(MultiLineToolTipUI.createUI(this));
	}

	public final int getOffsetX()
	{
        return offsetX;
	}

	public final int getOffsetY()
	{
        return offsetY;
	}

	public final void setOffsetY(final int i)
	{
        offsetX = 0;
        offsetY = i;
	}
}
