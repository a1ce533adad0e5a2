/*
 * Prompts with Yes, Yes to All, No, No to All and Cancel before overwriting an existing file with
 * the backup file. The on* handlers each store a code in result and hide the dialog. With the
 * modal two-argument constructor, the caller's setVisible(true) returns only at that point, and
 * getResult then gives the choice. The English texts set in initComponents are replaced from the
 * resource bundle on every paint. addNotify grows the window by its insets once, and setVisible
 * centres it on its parent.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.Introspector;

public class OverwriteConfirmDialog extends Dialog {
   private String fileName;
   /**
    * Codes are Yes 0, Yes to All 1, No 2, Cancel 4 and No to All 5. The field keeps its default of
    * 0 until a handler runs.
    */
   private int result;
   /**
    * Ensures the inset adjustment in addNotify happens only once, even if the peer is recreated.
    */
   boolean laidOut = false;
   Panel messagePanel = new Panel();
   Label messageLabel = new Label();
   Panel fileNamePanel = new Panel();
   Panel fileNameInnerPanel = new Panel();
   Label fileNameLabel = new Label();
   Panel questionPanel = new Panel();
   Label questionLabel = new Label();
   Panel buttonOuterPanel = new Panel();
   Panel buttonPanel = new Panel();
   Button yesButton = new Button();
   Button yesToAllButton = new Button();
   Button noButton = new Button();
   Button noToAllButton = new Button();
   Button cancelButton = new Button();

   protected final void initComponents() {
      GridLayout layout = new GridLayout();
      FlowLayout flowLayout = new FlowLayout();
      FlowLayout flowLayout1 = new FlowLayout();
      FlowLayout flowLayout2 = new FlowLayout();
      Font font = new Font("Dialog", Font.PLAIN, 12);
      BorderLayout panel2Layout = new BorderLayout();
      FlowLayout buttonOuterPanelLayout = new FlowLayout();
      GridLayout buttonPanelLayout = new GridLayout();
      this.setLayout(layout);
      // Four rows in one column: message, file name, question and buttons.
      layout.setRows(4);
      layout.setColumns(1);
      layout.setHgap(0);
      layout.setVgap(0);
      this.setForeground(Color.black);
      // 527 by 105 is the content size; addNotify adds the insets to it.
      this.setSize(527, 105);
      this.setVisible(false);
      this.messagePanel.setLayout(flowLayout);
      this.add(this.messagePanel);
      flowLayout.setAlignment(FlowLayout.CENTER);
      flowLayout.setHgap(0);
      flowLayout.setVgap(2);
      this.messageLabel.setText("Found a file with the same filename");
      this.messagePanel.add(this.messageLabel);
      this.messageLabel.setAlignment(Label.CENTER);
      this.messageLabel.setForeground(new Color(0, 0, 102));
      this.messageLabel.setFont(font);
      this.fileNamePanel.setLayout(flowLayout1);
      this.add(this.fileNamePanel);
      flowLayout1.setAlignment(FlowLayout.CENTER);
      flowLayout1.setHgap(0);
      flowLayout1.setVgap(0);
      this.fileNameInnerPanel.setLayout(panel2Layout);
      this.fileNamePanel.add(this.fileNameInnerPanel);
      // Default file text, replaced by the two-argument constructor.
      this.fileNameLabel.setText("\"C:\\\"");
      this.fileNameInnerPanel.add("East", this.fileNameLabel);
      this.fileNameLabel.setAlignment(Label.CENTER);
      this.fileNameLabel.setForeground(new Color(0, 0, 102));
      this.fileNameLabel.setFont(font);
      this.questionPanel.setLayout(flowLayout2);
      this.add(this.questionPanel);
      flowLayout2.setAlignment(FlowLayout.CENTER);
      flowLayout2.setHgap(0);
      flowLayout2.setVgap(0);
      this.questionLabel.setText("Do you want to overwrite this file with the backup file?");
      this.questionPanel.add(this.questionLabel);
      this.questionLabel.setAlignment(Label.CENTER);
      this.questionLabel.setForeground(new Color(0, 0, 102));
      this.questionLabel.setFont(font);
      this.buttonOuterPanel.setLayout(buttonOuterPanelLayout);
      this.add(this.buttonOuterPanel);
      buttonOuterPanelLayout.setAlignment(FlowLayout.CENTER);
      buttonOuterPanelLayout.setHgap(0);
      buttonOuterPanelLayout.setVgap(0);
      this.buttonPanel.setLayout(buttonPanelLayout);
      this.buttonOuterPanel.add(this.buttonPanel);
      buttonPanelLayout.setRows(1);
      // Five equal cells with 10-pixel gaps, one per button.
      buttonPanelLayout.setColumns(5);
      buttonPanelLayout.setHgap(10);
      buttonPanelLayout.setVgap(0);
      this.yesButton.setLabel("Yes");
      this.buttonPanel.add(this.yesButton);
      this.yesToAllButton.setLabel("Yes to All");
      this.buttonPanel.add(this.yesToAllButton);
      this.noButton.setLabel("No");
      this.buttonPanel.add(this.noButton);
      this.noToAllButton.setLabel("No to All");
      this.buttonPanel.add(this.noToAllButton);
      this.cancelButton.setLabel("Cancel");
      this.buttonPanel.add(this.cancelButton);
      this.setTitle("OverwriteConfirmDialog");
      this.addWindowListener(new DialogCloseAdapter(this));
      // One listener object, given this dialog, is shared by all five buttons.
      ButtonActionListener2 lSymScr = new ButtonActionListener2(this);
      this.noButton.addActionListener(lSymScr);
      this.yesToAllButton.addActionListener(lSymScr);
      this.yesButton.addActionListener(lSymScr);
      this.noToAllButton.addActionListener(lSymScr);
      this.cancelButton.addActionListener(lSymScr);
      Introspector.setBeanInfoSearchPath(null);
   }

   public OverwriteConfirmDialog(Dialog owner) {
      super(owner);
      this.initComponents();
   }

   public OverwriteConfirmDialog(Dialog owner, String fileName) {
      this(owner);
      this.fileName = fileName;
      // The name is shown in double quotes, so report.doc appears as "report.doc". Only this
      // constructor makes the dialog modal.
      this.fileNameLabel.setText("\"" + fileName + "\"");
      this.setModal(true);
   }

   public final void paint(Graphics g) {
      // Every repaint reloads the title, button labels and messages from the resource bundle, so
      // the English texts from initComponents are only initial values.
      ResourceBundleBase res = AppConfigContext.getResources();
      this.setTitle(res.getMessage("CONFIRM_DIALOG_TITLE"));
      this.yesToAllButton.setLabel(res.getMessage("YES_TO_ALL"));
      this.yesButton.setLabel(res.getMessage("YES"));
      this.noToAllButton.setLabel(res.getMessage("NO_TO_ALL"));
      this.noButton.setLabel(res.getMessage("NO"));
      this.cancelButton.setLabel(res.getMessage("CANCEL"));
      this.questionLabel.setText(res.getMessage("CONFIRM_ASK_OVERWRITE"));
      this.messageLabel.setText(res.getMessage("CONFIRM_FOUND_DUPLICATE"));
   }

   public final void addNotify() {
      // The size is read before super.addNotify because the insets are known only once the native
      // peer exists.
      Dimension d = this.getSize();
      super.addNotify();
      if (!this.laidOut) {
         Insets insets = this.getInsets();
         // For example, insets of 4 left, 23 top, 4 right and 4 bottom turn 527 by 105 into 535 by
         // 132, and each child is shifted by 4 and 23.
         this.setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
         Component[] components = this.getComponents();
         int size = components.length;

         for(int i = 0; i < size; ++i) {
            Point point = components[i].getLocation();
            point.translate(insets.left, insets.top);
            components[i].setLocation(point);
         }

         this.laidOut = true;
      }

   }

   public final void setVisible(boolean visible) {
      if (visible) {
         Component parent = this.getParent();
         if (parent != null) {
            Rectangle parentRect = parent.getBounds();
            Rectangle r = this.getBounds();
            // Centres on the parent using integer division. A parent at 100,100 sized 800 by 600
            // and a dialog of 535 by 132 give x = 100 + 265/2 = 232 and y = 100 + 468/2 = 334.
            this.setLocation(parentRect.x + (parentRect.width - r.width) / 2, parentRect.y + (parentRect.height - r.height) / 2);
         }
      }

      super.setVisible(visible);
   }

   /**
    * Empty, so closing the window changes neither result nor visibility here.
    */
   final void onWindowClosing(WindowEvent event) {
   }

   final void onCancelAction(ActionEvent event) {
      // Cancel shares onCancelResult, which stores 4.
      this.onCancelResult(event);
   }

   final void onCancelResult(ActionEvent event) {
      this.result = 4;
      this.setVisible(false);
   }

   final void onYesClicked(ActionEvent event) {
      this.result = 0;
      this.setVisible(false);
   }

   final void onYesToAllClicked(ActionEvent event) {
      this.result = 1;
      this.setVisible(false);
   }

   final void onNoClicked(ActionEvent event) {
      this.result = 2;
      this.setVisible(false);
   }

   final void onNoToAllClicked(ActionEvent event) {
      this.result = 5;
      this.setVisible(false);
   }

   /**
    * Read after the modal dialog has been hidden to learn which button was pressed.
    */
   public final int getResult() {
      return this.result;
   }
}
