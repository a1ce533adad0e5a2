/*
 * A form with domain, user name and password fields that edits Windows credentials kept in a
 * backup source. load copies the stored values into the fields and fills an empty domain or user
 * name from the current Windows session when the WindowsUtil helper could be created. saveInput
 * validates through that helper, writes the fields back into the source and removes the source's
 * session id from NameListUtil. load must run before saveInput, because saveInput writes into the
 * source that load stored.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DomainCredentialsPanel
  extends JPanel
{
  protected BackupSource config = null;
  protected WindowsUtil windowsUtil = null;

  JPanel labelPanel = new JPanel();
  JLabel domainLabel = new JLabel();
  JLabel userLabel = new JLabel();
  JLabel passwordLabel = new JLabel();
  JPanel fieldPanel = new JPanel();
  JTextField domainField = new JTextField();
  JTextField userField = new JTextField();
  JPasswordField passwordField = new JPasswordField();

  public DomainCredentialsPanel()
  {
    setLayout(new BorderLayout(5, 0));
    setSize(300, 200);

    labelPanel.setLayout(new GridLayout(0, 1, 0, 2));
    add(labelPanel, BorderLayout.WEST);
    domainLabel.setText("Domain:");
    labelPanel.add(domainLabel);
    userLabel.setText("User Name:");
    labelPanel.add(userLabel);
    passwordLabel.setText("Password:");
    labelPanel.add(passwordLabel);

    fieldPanel.setLayout(new GridLayout(0, 1, 0, 2));
    add(fieldPanel, BorderLayout.CENTER);
    fieldPanel.add(domainField);
    fieldPanel.add(userField);
    fieldPanel.add(passwordField);
    // Styling runs before the localized texts below replace the plain label texts set above.
    ComponentStyler.applyStyle(this);

    // Each label gets its localized name formatted through the P_COLON message.
    domainLabel.setText(UIRes.OBM_UI_RES.getMessageWithArg("P_COLON", UIRes.OBM_UI_RES.getMessage("NRA_DOMAIN")));
    userLabel.setText(UIRes.OBM_UI_RES.getMessageWithArg("P_COLON", UIRes.OBM_UI_RES.getMessage("NRA_USERNAME")));
    passwordLabel.setText(UIRes.OBM_UI_RES.getMessageWithArg("P_COLON", UIRes.OBM_UI_RES.getMessage("NRA_PASSWORD")));

    // If the helper cannot be created it stays null, so load fills no defaults and validateInput
    // always returns false, which means saveInput never saves.
    try
    {
      windowsUtil = new WindowsUtil();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Public Methods
   */
  public final void load(BackupSource source)
  {
    if (source == null)
    {
      return;
    }
    else
    {
      config = source;

      // The credentials live in the source's cipher key, key hint and encryption mode fields, and
      // saveInput writes them back into the same fields.
      String domain = source.getCipherKey(); // Domain
      String userName = source.getKeyHint();   // User Name
      String password = source.getEncryptionMode(); // Password

      if (windowsUtil != null)
      {
        // A null or empty stored domain or user name is replaced with the current session's value,
        // but the password is never defaulted.
        if (domain == null || "".equals(domain))
        {
          domain = windowsUtil.getDomainName();
        }
        if (userName == null || "".equals(userName))
        {
          userName = windowsUtil.getUsername();
        }
      }

      domainField.setText(domain);
      userField.setText(userName);
      passwordField.setText(password);

      return;
    }
  }

  public final boolean validateInput()
  {
    if (windowsUtil != null)
    {
      // The helper's result is treated as valid only when it is an empty string; any other text is
      // shown as the error.
      String errString = windowsUtil.getEmptyString(domainField.getText(), userField.getText(), new String(passwordField.getPassword()));
      if (errString.equals(""))
      {
        return true;
      }
      else
      {
        BackupSetController.showError(errString);
        return false;
      }
    }
    return false;
  }

  public final boolean saveInput()
  {
    if (!validateInput())
    {
      return false;
    }

    config.setCipherKey(domainField.getText());
    config.setKeyHint(userField.getText());
    config.setEncryptionMode(new String(passwordField.getPassword()));

    // The session id is removed only after all three new values are stored in the source.
    NameListUtil.removeItem(config.getSessionId());
    return true;
  }

}
