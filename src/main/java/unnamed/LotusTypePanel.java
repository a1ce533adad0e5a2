package unnamed;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Type selector limited to the two Lotus backup types.
 */
public class LotusTypePanel extends BasePanel
{
  JComboBox typeCombo = null;

  public LotusTypePanel(BackupSource paramBackupSource)
  {
    super(paramBackupSource);
  }

  protected final TypeOption createTypeItem(String paramString)
  {
    TypeOption localTypeOption = new TypeOption(paramString, BackupSetPanel.describeBackupType(paramString));

    return localTypeOption;
  }

  public final void buildTypeSelector()
  {
    Vector localVector = new Vector(2);
    localVector.addElement(createTypeItem("Lotus Domino"));
    localVector.addElement(createTypeItem("Lotus Notes"));

    this.typeCombo = new JComboBox(localVector);
    setValueComponent(this.typeCombo);

    if (this.backupSource == null) {
      return;
    }

    // Selection works by equality, so it relies on TypeOption comparing by type.
    this.typeCombo.setSelectedItem(createTypeItem(this.backupSource.getBackupType()));
  }

  /**
   * Without a source nothing is saved; without a combo only the base settings are saved.
   */
  public final void updateBackupSource()
  {
    if (this.backupSource == null) {
      return;
    }

    super.updateBackupSource();

    if (this.typeCombo == null) {
      return;
    }

    Object localObject = this.typeCombo.getSelectedItem();
    // Only a TypeOption selection updates the backup type.
    if ((localObject instanceof TypeOption)) {
      this.backupSource.setBackupType(((TypeOption)localObject).getType());
    }
  }
}
