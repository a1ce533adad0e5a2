package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

/**
 * Base of the option panels shown on a backup set's settings node. Subclasses put their controls
 * into contentPanel and override the callbacks their listeners use; the defaults do nothing.
 */
public class DocumentModel extends JPanel
{
    protected BackupSource backupSet = null;
    protected JPanel contentPanel = new JPanel(new BorderLayout(0, 5));

    public DocumentModel()
    {
        setLayout(new BorderLayout(0, 0));
        add(contentPanel, BorderLayout.CENTER);
    }

    public DocumentModel(BackupSource backupSet)
    {
        this();
        this.backupSet = backupSet;
    }

    public void documentChanged(DocumentEvent e)
    {
    }

    public void handleAction(ActionEvent e)
    {
    }

    public void handleItemChange(ItemEvent e)
    {
    }

    public void handleItemEvent(ItemEvent e)
    {
    }
}
