/*
 * Builds a read-only about dialog: a banner icon on a white panel at the top, with a separator and
 * a one-column list of product, version, provider and contact labels below it. Both constructors
 * create every component first and then call initDialog. initDialog runs buildLayout, which sets
 * all texts and adds all components, and then updateVisibility, which removes rows that should not
 * show. The order matters because updateVisibility removes components that buildLayout added and
 * extends the server text that buildLayout set. Any exception during this setup is printed and the
 * dialog is still returned.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class AboutDialog extends OkCancelDialog {
   JSeparator separator;
   JLabel iconLabel;
   JPanel mainPanel;
   BorderLayout mainLayout;
   GridLayout infoLayout;
   JPanel infoPanel;
   JLabel productLabel;
   JLabel versionLabel;
   Component strut;
   JLabel providerLabel;
   JLabel companyLabel;
   JLabel telLabel;
   JLabel webLabel;
   JLabel emailLabel;
   JLabel serverLabel;
   JPanel iconPanel;
   BorderLayout iconLayout;

   /**
    * Every field is created here before initDialog runs, because buildLayout calls methods on all
    * of them and a null would throw.
    */
   public AboutDialog() {
      this.separator = new JSeparator(JSeparator.HORIZONTAL);
      this.iconLabel = new JLabel();
      this.mainPanel = new JPanel();
      this.mainLayout = new BorderLayout();
      this.infoLayout = new GridLayout();
      this.infoPanel = new JPanel();
      this.productLabel = new JLabel();
      this.versionLabel = new JLabel();
      this.strut = Box.createVerticalStrut(8);
      this.providerLabel = new JLabel();
      this.companyLabel = new JLabel();
      this.telLabel = new JLabel();
      this.webLabel = new JLabel();
      this.emailLabel = new JLabel();
      this.serverLabel = new JLabel();
      this.iconPanel = new JPanel();
      this.iconLayout = new BorderLayout();
      this.initDialog();
   }

   public AboutDialog(Frame frame) {
      // The owner frame goes to the superclass; the rest of the setup matches the no-argument
      // constructor.
      super(frame);
      this.separator = new JSeparator(JSeparator.HORIZONTAL);
      this.iconLabel = new JLabel();
      this.mainPanel = new JPanel();
      this.mainLayout = new BorderLayout();
      this.infoLayout = new GridLayout();
      this.infoPanel = new JPanel();
      this.productLabel = new JLabel();
      this.versionLabel = new JLabel();
      this.strut = Box.createVerticalStrut(8);
      this.providerLabel = new JLabel();
      this.companyLabel = new JLabel();
      this.telLabel = new JLabel();
      this.webLabel = new JLabel();
      this.emailLabel = new JLabel();
      this.serverLabel = new JLabel();
      this.iconPanel = new JPanel();
      this.iconLayout = new BorderLayout();
      this.initDialog();
   }

   private final void initDialog() {
      try {
         this.buildLayout();
         this.updateVisibility();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private final void buildLayout() {
      // This replaces the strut made in the constructor, so only this new one is added to the
      // panel.
      this.strut = Box.createVerticalStrut(8);
      // Setting the minimum, maximum and preferred sizes to the same 400 by 123 keeps the banner
      // area at that size whatever the layout offers.
      this.iconLabel.setMaximumSize(new Dimension(400, 123));
      this.iconLabel.setMinimumSize(new Dimension(400, 123));
      this.iconLabel.setPreferredSize(new Dimension(400, 123));
      this.iconLabel.setIcon(Branding.getAboutIcon());
      this.iconLabel.setText("");
      this.mainPanel.setLayout(this.mainLayout);
      // With zero rows and one column, GridLayout grows by one row for each component added.
      this.infoLayout.setColumns(1);
      this.infoLayout.setRows(0);
      this.infoPanel.setLayout(this.infoLayout);
      this.productLabel.setText(Branding.getTitle());
      this.versionLabel.setText(UIRes.OBM_UI_RES.getString("VERSION") + " " + Branding.productTag);
      this.providerLabel.setText(UIRes.OBM_UI_RES.getString("T_PROVIDER"));
      // Each contact row is the P_COLON pattern applied to a caption, then a space, then the
      // value, for example "caption:" plus " value" if the pattern adds a colon.
      this.companyLabel.setText(UIRes.OBM_UI_RES.getFormattedString("P_COLON", UIRes.OBM_UI_RES.getString("BSP_COMPANY")) + " " + UIRes.OBM_UI_RES.getString("MY_COMPANY"));
      this.telLabel.setText(UIRes.OBM_UI_RES.getFormattedString("P_COLON", UIRes.OBM_UI_RES.getString("BSP_TEL")) + " " + UIRes.OBM_UI_RES.getString("MY_TEL"));
      this.webLabel.setText(UIRes.OBM_UI_RES.getFormattedString("P_COLON", UIRes.OBM_UI_RES.getString("BSP_WEB")) + " " + UIRes.OBM_UI_RES.getString("MY_WEB"));
      this.emailLabel.setText(UIRes.OBM_UI_RES.getFormattedString("P_COLON", UIRes.OBM_UI_RES.getString("BSP_EMAIL")) + " " + UIRes.OBM_UI_RES.getString("MY_EMAIL"));
      this.setTitle(UIRes.OBM_UI_RES.getString("ABOUT"));
      this.infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 30, 0, 30));
      // The text ends in a space with no host, because updateVisibility appends the host or drops
      // the row.
      this.serverLabel.setText(UIRes.OBM_UI_RES.getFormattedString("P_COLON", UIRes.OBM_UI_RES.getString("T_SERVER")) + " ");
      this.iconPanel.setLayout(this.iconLayout);
      this.iconPanel.setBackground(Color.white);
      // The string constraints are the BorderLayout positions, so the info area fills the centre
      // and the banner sits above it.
      this.getContentPane().add(this.mainPanel, "Center");
      // The add order sets the rows from top to bottom. In a GridLayout every cell is the same
      // size, so the 8-pixel strut takes a whole row as tall as a label.
      this.infoPanel.add(this.productLabel);
      this.infoPanel.add(this.versionLabel);
      this.infoPanel.add(this.strut);
      this.infoPanel.add(this.providerLabel);
      this.infoPanel.add(this.companyLabel);
      this.infoPanel.add(this.serverLabel);
      this.infoPanel.add(this.webLabel);
      this.infoPanel.add(this.emailLabel);
      this.infoPanel.add(this.telLabel);
      this.mainPanel.add(this.infoPanel, "Center");
      this.mainPanel.add(this.separator, "North");
      this.getContentPane().add(this.iconPanel, "North");
      this.iconPanel.add(this.iconLabel, "Center");
   }

   private final void updateVisibility() {
      // buttonPanel and cancelButton come from the superclass. Removing Cancel leaves only the
      // remaining buttons, since nothing here can be cancelled.
      this.buttonPanel.remove(this.cancelButton);
      // If the session config hides the server, its row is removed and the rows below move up.
      // Otherwise the host is added after the "caption: " prefix.
      if (Branding.getSession().getCustomConfig().isServerHidden()) {
         this.infoPanel.remove(this.serverLabel);
      } else {
         this.serverLabel.setText(this.serverLabel.getText() + Branding.getSession().getServerConfig().getHost());
      }

      // A contact row is dropped when its value resource is the empty string, so only filled-in
      // details show.
      if ("".equals(UIRes.OBM_UI_RES.getString("MY_COMPANY"))) {
         this.infoPanel.remove(this.companyLabel);
      }

      if ("".equals(UIRes.OBM_UI_RES.getString("MY_TEL"))) {
         this.infoPanel.remove(this.telLabel);
      }

      if ("".equals(UIRes.OBM_UI_RES.getString("MY_WEB"))) {
         this.infoPanel.remove(this.webLabel);
      }

      if ("".equals(UIRes.OBM_UI_RES.getString("MY_EMAIL"))) {
         this.infoPanel.remove(this.emailLabel);
      }

   }
}
