package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

/**
 * Description:<br>
 * Dialog to ask for user password.
 */
public class PasswordRequestDialog extends OkCancelDialog
{
  ComboOption  callback         = null;
  CodeLabel skipCallback     = null;
  JPanel       inputPanel       = new JPanel();
  BorderLayout inputLayout      = new BorderLayout();
  JLabel       instructionLabel = new JLabel();
  JPasswordField passwordField    = new JPasswordField();
  JButton      skipButton       = new JButton();
  JPanel       buttonPanel2     = new JPanel();
  BorderLayout buttonLayout2    = new BorderLayout();
  
  private PasswordRequestDialog()
  {
    initDialog();
  }
  
  public PasswordRequestDialog(Dialog f, String title, String instruction, ComboOption callback, CodeLabel skipCallback)
  {
    super(f);
    
    initDialog();
    setup(title, instruction, callback, skipCallback);
  }
  
  private final void initDialog()
  {
    try
    {
      buildLayout();
      
      this.getContentPane().remove(super.buttonPanel);
      buttonPanel2.setLayout(buttonLayout2);
      
      buttonPanel2.setBorder(new EmptyBorder(5, 5, 5, 0));
      
      super.buttonLayout.setVgap(0);
      
      skipButton.addActionListener(super.actionHandler);
      
      skipButton.setText(UIRes.OBM_UI_RES.getMessage("PWDREQUEST_SKIP"));
      
      buttonPanel2.add(skipButton, BorderLayout.WEST);
      buttonPanel2.add(super.buttonPanel, BorderLayout.CENTER);

      this.getContentPane().add(buttonPanel2, BorderLayout.SOUTH);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private final void setup(String title, String instruction, ComboOption callback, CodeLabel skipCallback)
  {
    setTitle(title);
    instructionLabel.setText(instruction);
    this.callback = callback;
    this.skipCallback = skipCallback;
  }
  
  private final void buildLayout()
  {
    inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    inputPanel.setLayout(inputLayout);
    instructionLabel.setText(UIRes.OBM_UI_RES.getMessage("PWDREQUEST_INSTRUCTION"));
    inputLayout.setHgap(5);
    inputLayout.setVgap(10);

    this.getContentPane().add(inputPanel, BorderLayout.CENTER);

    inputPanel.add(instructionLabel, BorderLayout.NORTH);

    inputPanel.add(passwordField, BorderLayout.CENTER);
  }
  
  protected final void onCancel()
  {
    skipCallback.setCode(1);
    callback.setName(new String(passwordField.getPassword()));
    
    super.closeDialog();
  }
  
  protected final void closeDialog()
  {
    skipCallback.setCode(0);
    super.closeDialog();
  }
  
  protected final void onSkip()
  {
    skipCallback.setCode(2);
    
    super.closeDialog();
  }
  
  public final void handleAction(ActionEvent e)
  {
    if (e.getSource() == skipButton)
    {
      onSkip();
    }
    else
    {
      super.handleAction(e);
    }
  }
}
