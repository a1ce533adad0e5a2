/*
 * Adds two radio buttons to the schedule editor: filesRadio, tied to stopLabel, and stopRadio,
 * which takes a numeric count. The default is filesRadio with a count of 8. getCustomDay encodes
 * the choice as -1 for filesRadio or as the typed count, and setCustomDay decodes such a value
 * back into the controls. onFileModeSelected and onSizeModeSelected act only on SELECTED events
 * and enable only the widgets of their own mode. The destination is always FILE, and
 * setDestination ignores its argument.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SplitOptionsPanel
extends ScheduleEditPanel
{
	JPanel filesRow = new JPanel();
	JRadioButton filesRadio = new JRadioButton();
	JPanel stopRow = new JPanel();
	JRadioButton stopRadio = new JRadioButton();
	JLabel stopLabel2 = new JLabel();
	JTextField stopCountField = new JTextField();
	JLabel stopUnitLabel = new JLabel();

	protected final void buildLayout()
	{
		(this).addOption(new JLabel(UIRes.OBM_UI_RES.getString("V_FILES")));
		(filesRow).setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		(stopInner).add(filesRow);
		(filesRow).add(filesRadio);
		(filesRow).add(stopLabel);
		(stopRow).setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		(stopInner).add(stopRow);
		(stopRow).add(stopRadio);
		(stopLabel2).setText(UIRes.OBM_UI_RES.getString("V_STOP2A"));
		(stopRow).add(stopLabel2);
		(stopCountField).setColumns(4);
		(stopRow).add(stopCountField);
		(stopUnitLabel).setText(UIRes.OBM_UI_RES.getString("V_STOP2B"));
		(stopRow).add(stopUnitLabel);

		ComponentStyler.applyStyle(stopInner);

		// The group makes the two radios mutually exclusive, so selecting one deselects the other.
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(filesRadio);
		radioGroup.add(stopRadio);

		// Listeners are attached before filesRadio is selected, so that selection fires an item
		// event through them, and the count widgets start in the matching state.
		CheckStateListener cl = new CheckStateListener(this);
		(filesRadio).addItemListener(cl);
		(stopRadio).addItemListener(cl);

		(filesRadio).setSelected(true);
		(stopCountField).setText("8");
		(stopCountField).addKeyListener(new DigitKeyAdapter2(this));
	}

	public SplitOptionsPanel(EventDispatcher5 controller)
	{
		super(controller);
		buildLayout();
	}

	public String getDestination()
	{
		return "FILE";
	}

	public void setDestination(String _s)
	{
	}

	public final int getCustomDay()
	{
		int ret = 0;
		if (filesRadio.isSelected())
		{
			// -1 marks filesRadio; with stopRadio chosen and 12 typed, for example, the result is
			// 12.
			ret = -1;
		}
		else
		{
			String text = stopCountField.getText();
			// An empty field gives 0. Text that is not a valid int makes parseInt throw
			// NumberFormatException.
			if (!"".equals(text))
			{
				ret = Integer.parseInt(text);
			}
		}

		return ret;
	}

	public final void setCustomDay(int _i)
	{
		// -1 selects filesRadio and leaves the count field as it was. Any other value, including
		// 0, selects stopRadio and shows that value.
		if (_i == -1)
		{
			filesRadio.setSelected(true);
		}
		else
		{
			stopRadio.setSelected(true);
			stopCountField.setText(Integer.toString(_i));
		}
	}

	final void onFileModeSelected(ItemEvent _e)
	{
		if (_e.getStateChange() == ItemEvent.SELECTED)
		{
			stopLabel.setEnabled(true);
			stopLabel2.setEnabled(false);
			stopCountField.setEnabled(false);
			// The disabled field takes the panel background; onSizeModeSelected restores the text
			// field color.
			stopCountField.setBackground(UIManager.getColor("Panel.background"));
			stopUnitLabel.setEnabled(false);
		}
	}

	final void onSizeModeSelected(ItemEvent _e)
	{
		// DESELECTED events are ignored here.
		if (_e.getStateChange() == ItemEvent.SELECTED)
		{
			stopLabel.setEnabled(false);
			stopLabel2.setEnabled(true);
			stopCountField.setEnabled(true);
			stopCountField.setBackground(UIManager.getColor("TextField.background"));
			stopUnitLabel.setEnabled(true);
		}
	}
}
