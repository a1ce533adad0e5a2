/*
 * Backup source editor panel whose value component is a combo box with the two Lotus backup types.
 * buildTypeSelector creates the combo and preselects the source's current type. updateBackupSource
 * runs the base class update and then writes the selected type back, so buildTypeSelector must run
 * first for a type to be saved.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JComboBox;

public class LotusTypePanel extends BasePanel
{
  JComboBox typeCombo = null;

  public LotusTypePanel(BackupSource source)
  {
    super(source);
  }

  protected final TypeOption createTypeItem(String type)
  {
    return new TypeOption(type, BackupSetPanel.describeBackupType(type));
  }

  public final void buildTypeSelector()
  {
    Vector options = new Vector(2);
    options.addElement(createTypeItem("Lotus Domino"));
    options.addElement(createTypeItem("Lotus Notes"));

    this.typeCombo = new JComboBox(options);
    setValueComponent(this.typeCombo);

    if (this.backupSource == null) {
      return;
    }

    // A new TypeOption is built for the source's type and passed to setSelectedItem, which finds
    // the matching entry among the items by equals.
    this.typeCombo.setSelectedItem(createTypeItem(this.backupSource.getBackupType()));
  }

  public final void updateBackupSource()
  {
    if (this.backupSource == null) {
      return;
    }

    super.updateBackupSource();

    // If buildTypeSelector has not run yet there is no combo, so only the base class fields get
    // updated.
    if (this.typeCombo == null) {
      return;
    }

    Object selected = this.typeCombo.getSelectedItem();
    if ((selected instanceof TypeOption)) {
      this.backupSource.setBackupType(((TypeOption)selected).getType());
    }
  }
}
