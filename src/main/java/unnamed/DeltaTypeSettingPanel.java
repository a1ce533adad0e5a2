package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Rows are matched by position, not by name. The weekly check boxes, in build order fullCheck,
 * diffCheck, incrCheck, thirdCheck, fourthCheck, fifthCheck and sixthCheck, map to schedule slots
 * 0 through 6 and sit beside sunLabel through satLabel. The month check boxes janCheck through
 * decCheck map to rule slots 0 through 11. Any change to one row's wiring must keep the layout,
 * the handlers and the save and load methods in step.
 */
public class DeltaTypeSettingPanel extends OkCancelDialog {
   /**
    * Stays null when the no-argument constructor is used. Every save and load method tests it
    * first and does nothing while it is null, so a dialog built that way only shows the default
    * controls.
    */
   protected BackupSource store = null;
   /**
    * Shared item list for all nineteen delta combos, seven weekly and twelve monthly. The first
    * argument is the code that the save methods write and that ComboOption.indexOfCode looks up on
    * load; the second is the localized text. Field initializers run before either constructor
    * body, so the array exists when the combos are built. Each JComboBox built from an array gets
    * its own model, so sharing the items does not share selections.
    */
   ComboOption[] deltaTypes = {
      new ComboOption("F", UIRes.OBM_UI_RES.getString("FULL")),
      new ComboOption("D", UIRes.OBM_UI_RES.getString("DIFFERENTIAL")),
      new ComboOption("I", UIRes.OBM_UI_RES.getString("INCREMENTAL"))
   };
   /**
    * Items for fixedDayCombo: codes 1 to 31 shown as their own digits, then code 32 shown with the
    * localized V_LAST text. saveVariationSettings stores the selected code as the rule's ordinal.
    * loadVariationSettings therefore treats any positive ordinal as a fixed day and zero as the
    * ordinal-weekday form.
    */
   CodeLabel[] monthDays = {
      new CodeLabel(1, "1"), new CodeLabel(2, "2"), new CodeLabel(3, "3"), new CodeLabel(4, "4"), new CodeLabel(5, "5"),
      new CodeLabel(6, "6"), new CodeLabel(7, "7"), new CodeLabel(8, "8"), new CodeLabel(9, "9"), new CodeLabel(10, "10"),
      new CodeLabel(11, "11"), new CodeLabel(12, "12"), new CodeLabel(13, "13"), new CodeLabel(14, "14"), new CodeLabel(15, "15"),
      new CodeLabel(16, "16"), new CodeLabel(17, "17"), new CodeLabel(18, "18"), new CodeLabel(19, "19"), new CodeLabel(20, "20"),
      new CodeLabel(21, "21"), new CodeLabel(22, "22"), new CodeLabel(23, "23"), new CodeLabel(24, "24"), new CodeLabel(25, "25"),
      new CodeLabel(26, "26"), new CodeLabel(27, "27"), new CodeLabel(28, "28"), new CodeLabel(29, "29"), new CodeLabel(30, "30"),
      new CodeLabel(31, "31"), new CodeLabel(32, UIRes.OBM_UI_RES.getString("V_LAST"))
   };
   ComboOption[] dayNumbers = {
      new ComboOption("1"), new ComboOption("2"), new ComboOption("3"), new ComboOption("4"), new ComboOption("5"),
      new ComboOption("6"), new ComboOption("7"), new ComboOption("8"), new ComboOption("9"), new ComboOption("10"),
      new ComboOption("11"), new ComboOption("12"), new ComboOption("13"), new ComboOption("14"), new ComboOption("15"),
      new ComboOption("16"), new ComboOption("17"), new ComboOption("18"), new ComboOption("19"), new ComboOption("20"),
      new ComboOption("21"), new ComboOption("22"), new ComboOption("23"), new ComboOption("24"), new ComboOption("25"),
      new ComboOption("26"), new ComboOption("27"), new ComboOption("28"), new ComboOption("29"), new ComboOption("30"),
      new ComboOption("31"), new ComboOption("32", UIRes.OBM_UI_RES.getString("V_LAST"))
   };
   /**
    * Items for nthOrdinalCombo. The codes First through Last are what saveVariationSettings passes
    * to NthWeekdayRule.setName, and loadVariationSettings matches them back by code.
    */
   ComboOption[] weekOrdinals = {
      new ComboOption("First", UIRes.OBM_UI_RES.getString("V_FIRST")), new ComboOption("Second", UIRes.OBM_UI_RES.getString("V_SECOND")),
      new ComboOption("Third", UIRes.OBM_UI_RES.getString("V_THIRD")), new ComboOption("Fourth", UIRes.OBM_UI_RES.getString("V_FOURTH")),
      new ComboOption("Last", UIRes.OBM_UI_RES.getString("V_LAST"))
   };
   /**
    * Items for nthWeekdayCombo: seven single days from Sunday to Saturday, then the two group
    * codes Weekday and Weekend. The selected code is what goes to NthWeekdayRule.setWeekday.
    */
   ComboOption[] weekDays = {
      new ComboOption("Sunday", UIRes.OBM_UI_RES.getString("DOW_SUN")), new ComboOption("Monday", UIRes.OBM_UI_RES.getString("DOW_MON")),
      new ComboOption("Tuesday", UIRes.OBM_UI_RES.getString("DOW_TUE")), new ComboOption("Wednesday", UIRes.OBM_UI_RES.getString("DOW_WED")),
      new ComboOption("Thursday", UIRes.OBM_UI_RES.getString("DOW_THU")), new ComboOption("Friday", UIRes.OBM_UI_RES.getString("DOW_FRI")), new ComboOption("Saturday", UIRes.OBM_UI_RES.getString("DOW_SAT")),
      new ComboOption("Weekday", UIRes.OBM_UI_RES.getString("V_WEEKDAY")), new ComboOption("Weekend", UIRes.OBM_UI_RES.getString("V_WEEKEND"))
   };
   /**
    * Titled borders for the day choice, the weekly group and the yearly group. applyStyle sets
    * their title fonts, and setVariationEnabled switches the title color of dateBorder to mark the
    * day choice as on or off.
    */
   TitledBorder dateBorder;
   TitledBorder weeklyBorder;
   TitledBorder yearlyBorder;
   /**
    * buildLayout attaches deltaListener to the seven weekly check boxes, variationListener to the
    * twelve month check boxes and typeListener to the two day radios. Each listener is constructed
    * around this dialog.
    */
   ItemListener deltaListener;
   ItemListener variationListener;
   ItemListener typeListener;
   JPanel mainPanel;
   BorderLayout mainLayout;
   JPanel typePanel;
   BorderLayout typeLayout;
   JPanel typeOptionsPanel;
   JPanel typeComboPanel;
   GridLayout typeOptionsGrid;
   GridLayout typeComboGrid;
   JCheckBox fullCheck;
   JCheckBox sixthCheck;
   JCheckBox fifthCheck;
   JComboBox fullCombo;
   JComboBox thirdCombo;
   JComboBox incrCombo;
   JCheckBox fourthCheck;
   JCheckBox thirdCheck;
   JCheckBox incrCheck;
   JCheckBox diffCheck;
   JComboBox diffCombo;
   JComboBox fourthCombo;
   JComboBox fifthCombo;
   JComboBox sixthCombo;
   JPanel yearlyVariationPanel;
   JPanel yearlyMainPanel;
   BorderLayout yearlyMainLayout;
   Component yearlyStrutH;
   BorderLayout yearlyRowLayout;
   JPanel yearlyLeftPanel;
   BorderLayout yearlyLeftLayout;
   JPanel yearlyLeftList;
   JPanel yearlyMonthPanel;
   GridLayout yearlyLeftGrid;
   GridLayout yearlyMonthGrid;
   JComboBox janCombo;
   JCheckBox janCheck;
   JCheckBox decCheck;
   JCheckBox novCheck;
   JComboBox julCombo;
   JComboBox decCombo;
   JComboBox novCombo;
   JComboBox octCombo;
   JComboBox sepCombo;
   JComboBox augCombo;
   JComboBox juneCombo;
   JComboBox mayCombo;
   JComboBox aprCombo;
   JComboBox marCombo;
   JComboBox febCombo;
   JCheckBox octCheck;
   JCheckBox sepCheck;
   JCheckBox augCheck;
   JCheckBox julCheck;
   JCheckBox juneCheck;
   JCheckBox mayCheck;
   JCheckBox aprCheck;
   JCheckBox marCheck;
   JCheckBox febCheck;
   JPanel dateSectionPanel;
   JPanel weeklySectionPanel;
   GridLayout weeklyGrid;
   JPanel weeklyMainPanel;
   BorderLayout weeklyMainLayout;
   JPanel weeklyRightPanel;
   JPanel weeklyLeftPanel;
   GridLayout weeklyLeftGrid;
   GridLayout weeklyRightGrid;
   Component yearlyStrutV;
   Component weeklyStrutV;
   JPanel dateNorthPanel;
   GridLayout dateNorthGrid;
   JPanel dateCenterPanel;
   BorderLayout dateCenterLayout;
   JPanel dateWestPanel;
   JPanel dateRightPanel;
   GridLayout dateWestGrid;
   GridLayout dateRightGrid;
   BorderLayout dateLayout;
   JPanel dayFixedPanel;
   JPanel dayNthPanel;
   FlowLayout dayFixedLayout;
   FlowLayout dayNthLayout;
   /**
    * fixedDayRadio and nthDayRadio share optionGroup, so one of them is selected at a time. Which
    * one is selected decides whether saveVariationSettings writes a fixed day, or an ordinal name
    * and a weekday.
    */
   JRadioButton fixedDayRadio;
   JLabel fixedDayLabel;
   JComboBox fixedDayCombo;
   JComboBox nthWeekdayCombo;
   JComboBox nthOrdinalCombo;
   JRadioButton nthDayRadio;
   JPanel sunPanel;
   FlowLayout sunLayout;
   JLabel sunLabel;
   JPanel wedPanel;
   JPanel tuePanel;
   JPanel monPanel;
   FlowLayout monLayout;
   FlowLayout tueLayout;
   FlowLayout wedLayout;
   JLabel monLabel;
   JLabel tueLabel;
   JLabel wedLabel;
   JPanel fridayPanel;
   JPanel thuPanel;
   JPanel thuPanelB;
   FlowLayout friLayout;
   FlowLayout thuLayout;
   FlowLayout satLayout;
   JLabel thuLabel;
   JLabel friLabel;
   JLabel satLabel;
   JPanel satPanel;
   JPanel febPanel;
   JPanel aprPanel;
   JPanel marPanel;
   JPanel junPanel;
   JPanel mayPanel;
   FlowLayout janLayout;
   FlowLayout febLayout;
   FlowLayout marLayout;
   FlowLayout aprLayout;
   FlowLayout mayLayout;
   FlowLayout junLayout;
   JLabel janLabel;
   JLabel febLabel;
   JLabel marLabel;
   JLabel aprLabel;
   JLabel mayLabel;
   JLabel junLabel;
   JPanel julPanel;
   JPanel sepPanel;
   JPanel octPanel;
   JPanel sepLayoutPanel;
   JPanel augPanel;
   JPanel julPanelB;
   FlowLayout julLayout;
   FlowLayout augLayout;
   FlowLayout sepLayout;
   FlowLayout octLayout;
   FlowLayout novLayout;
   FlowLayout decLayout;
   JLabel julLabel;
   JLabel augLabel;
   JLabel sepLabel;
   JLabel octLabel;
   JLabel novLabel;
   JLabel decLabel;
   ButtonGroup optionGroup;

   /**
    * Builds the dialog with no owner frame and no store. The component setup matches the other
    * constructor, but initDialog runs on its own, so nothing is loaded and the saves called from
    * onCancel return without effect.
    */
   public DeltaTypeSettingPanel() {
      // All three borders share one etched look, with a white highlight and a fixed shadow color;
      // only the resource key for the title text differs.
      this.dateBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("DATE"));
      this.weeklyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("WEEKLY_VARIATION"));
      this.yearlyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("YEARLY_VARIATION"));
      this.deltaListener = new ItemEventListener(this);
      this.variationListener = new ItemChangeListener(this);
      this.typeListener = new TypeItemListener2(this);
      this.mainPanel = new JPanel();
      this.mainLayout = new BorderLayout();
      this.typePanel = new JPanel();
      this.typeLayout = new BorderLayout();
      this.typeOptionsPanel = new JPanel();
      this.typeComboPanel = new JPanel();
      this.typeOptionsGrid = new GridLayout();
      this.typeComboGrid = new GridLayout();
      // Check boxes are made with empty text. The visible names are the separate JLabels placed
      // beside them, which buildLayout dims until their check box is selected.
      this.fullCheck = new JCheckBox("");
      this.sixthCheck = new JCheckBox("");
      this.fifthCheck = new JCheckBox("");
      // Every combo starts on its first item, the F code, because a combo built over a non-empty
      // array selects its first element. That first item is also what gets saved for a checked row
      // whose combo was never changed.
      this.fullCombo = new JComboBox(this.deltaTypes);
      this.thirdCombo = new JComboBox(this.deltaTypes);
      this.incrCombo = new JComboBox(this.deltaTypes);
      this.fourthCheck = new JCheckBox("");
      this.thirdCheck = new JCheckBox("");
      this.incrCheck = new JCheckBox("");
      this.diffCheck = new JCheckBox("");
      this.diffCombo = new JComboBox(this.deltaTypes);
      this.fourthCombo = new JComboBox(this.deltaTypes);
      this.fifthCombo = new JComboBox(this.deltaTypes);
      this.sixthCombo = new JComboBox(this.deltaTypes);
      this.yearlyVariationPanel = new JPanel();
      this.yearlyMainPanel = new JPanel();
      this.yearlyMainLayout = new BorderLayout();
      this.yearlyStrutH = Box.createHorizontalStrut(8);
      this.yearlyRowLayout = new BorderLayout();
      this.yearlyLeftPanel = new JPanel();
      this.yearlyLeftLayout = new BorderLayout();
      this.yearlyLeftList = new JPanel();
      this.yearlyMonthPanel = new JPanel();
      this.yearlyLeftGrid = new GridLayout();
      this.yearlyMonthGrid = new GridLayout();
      this.janCombo = new JComboBox(this.deltaTypes);
      this.janCheck = new JCheckBox("");
      this.decCheck = new JCheckBox("");
      this.novCheck = new JCheckBox("");
      this.julCombo = new JComboBox(this.deltaTypes);
      this.decCombo = new JComboBox(this.deltaTypes);
      this.novCombo = new JComboBox(this.deltaTypes);
      this.octCombo = new JComboBox(this.deltaTypes);
      this.sepCombo = new JComboBox(this.deltaTypes);
      this.augCombo = new JComboBox(this.deltaTypes);
      this.juneCombo = new JComboBox(this.deltaTypes);
      this.mayCombo = new JComboBox(this.deltaTypes);
      this.aprCombo = new JComboBox(this.deltaTypes);
      this.marCombo = new JComboBox(this.deltaTypes);
      this.febCombo = new JComboBox(this.deltaTypes);
      this.octCheck = new JCheckBox("");
      this.sepCheck = new JCheckBox("");
      this.augCheck = new JCheckBox("");
      this.julCheck = new JCheckBox("");
      this.juneCheck = new JCheckBox("");
      this.mayCheck = new JCheckBox("");
      this.aprCheck = new JCheckBox("");
      this.marCheck = new JCheckBox("");
      this.febCheck = new JCheckBox("");
      this.dateSectionPanel = new JPanel();
      this.weeklySectionPanel = new JPanel();
      this.weeklyGrid = new GridLayout();
      this.weeklyMainPanel = new JPanel();
      this.weeklyMainLayout = new BorderLayout();
      this.weeklyRightPanel = new JPanel();
      this.weeklyLeftPanel = new JPanel();
      this.weeklyLeftGrid = new GridLayout();
      this.weeklyRightGrid = new GridLayout();
      this.yearlyStrutV = Box.createVerticalStrut(8);
      this.weeklyStrutV = Box.createVerticalStrut(8);
      this.dateNorthPanel = new JPanel();
      this.dateNorthGrid = new GridLayout();
      this.dateCenterPanel = new JPanel();
      this.dateCenterLayout = new BorderLayout();
      this.dateWestPanel = new JPanel();
      this.dateRightPanel = new JPanel();
      this.dateWestGrid = new GridLayout();
      this.dateRightGrid = new GridLayout();
      this.dateLayout = new BorderLayout();
      this.dayFixedPanel = new JPanel();
      this.dayNthPanel = new JPanel();
      this.dayFixedLayout = new FlowLayout();
      this.dayNthLayout = new FlowLayout();
      this.fixedDayRadio = new JRadioButton("");
      this.fixedDayLabel = new JLabel();
      this.fixedDayCombo = new JComboBox(this.monthDays);
      this.nthWeekdayCombo = new JComboBox(this.weekDays);
      this.nthOrdinalCombo = new JComboBox(this.weekOrdinals);
      this.nthDayRadio = new JRadioButton();
      this.sunPanel = new JPanel();
      // With no horizontal or vertical gaps each check box sits directly beside its label.
      this.sunLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.sunLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_SUN"));
      this.wedPanel = new JPanel();
      this.tuePanel = new JPanel();
      this.monPanel = new JPanel();
      this.monLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.tueLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.wedLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.monLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_MON"));
      this.tueLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_TUE"));
      this.wedLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_WED"));
      this.fridayPanel = new JPanel();
      this.thuPanel = new JPanel();
      this.thuPanelB = new JPanel();
      this.friLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.thuLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.satLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.thuLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_THU"));
      this.friLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_FRI"));
      this.satLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_SAT"));
      this.satPanel = new JPanel();
      this.febPanel = new JPanel();
      this.aprPanel = new JPanel();
      this.marPanel = new JPanel();
      this.junPanel = new JPanel();
      this.mayPanel = new JPanel();
      this.janLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.febLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.marLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.aprLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.mayLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.junLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.janLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_JAN"));
      this.febLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_FEB"));
      this.marLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_MAR"));
      this.aprLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_APR"));
      this.mayLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_MAY"));
      this.junLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_JUN"));
      this.julPanel = new JPanel();
      this.sepPanel = new JPanel();
      this.octPanel = new JPanel();
      this.sepLayoutPanel = new JPanel();
      this.augPanel = new JPanel();
      this.julPanelB = new JPanel();
      this.julLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.augLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.sepLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.octLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.novLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.decLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.julLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_JUL"));
      this.augLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_AUG"));
      this.sepLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_SEP"));
      this.octLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_OCT"));
      this.novLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_NOV"));
      this.decLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_DEC"));
      this.optionGroup = new ButtonGroup();
      // initDialog must run last, after every field it lays out has been created; calling it
      // earlier would reach components that are still null.
      this.initDialog();
   }

   /**
    * Hands frame to OkCancelDialog and creates the components exactly as the no-argument
    * constructor does. initWithStore then builds the layout and fills it from store.
    */
   public DeltaTypeSettingPanel(Frame frame, BackupSource store) {
      super(frame);
      this.dateBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("DATE"));
      this.weeklyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("WEEKLY_VARIATION"));
      this.yearlyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("YEARLY_VARIATION"));
      this.deltaListener = new ItemEventListener(this);
      this.variationListener = new ItemChangeListener(this);
      this.typeListener = new TypeItemListener2(this);
      this.mainPanel = new JPanel();
      this.mainLayout = new BorderLayout();
      this.typePanel = new JPanel();
      this.typeLayout = new BorderLayout();
      this.typeOptionsPanel = new JPanel();
      this.typeComboPanel = new JPanel();
      this.typeOptionsGrid = new GridLayout();
      this.typeComboGrid = new GridLayout();
      this.fullCheck = new JCheckBox("");
      this.sixthCheck = new JCheckBox("");
      this.fifthCheck = new JCheckBox("");
      this.fullCombo = new JComboBox(this.deltaTypes);
      this.thirdCombo = new JComboBox(this.deltaTypes);
      this.incrCombo = new JComboBox(this.deltaTypes);
      this.fourthCheck = new JCheckBox("");
      this.thirdCheck = new JCheckBox("");
      this.incrCheck = new JCheckBox("");
      this.diffCheck = new JCheckBox("");
      this.diffCombo = new JComboBox(this.deltaTypes);
      this.fourthCombo = new JComboBox(this.deltaTypes);
      this.fifthCombo = new JComboBox(this.deltaTypes);
      this.sixthCombo = new JComboBox(this.deltaTypes);
      this.yearlyVariationPanel = new JPanel();
      this.yearlyMainPanel = new JPanel();
      this.yearlyMainLayout = new BorderLayout();
      this.yearlyStrutH = Box.createHorizontalStrut(8);
      this.yearlyRowLayout = new BorderLayout();
      this.yearlyLeftPanel = new JPanel();
      this.yearlyLeftLayout = new BorderLayout();
      this.yearlyLeftList = new JPanel();
      this.yearlyMonthPanel = new JPanel();
      this.yearlyLeftGrid = new GridLayout();
      this.yearlyMonthGrid = new GridLayout();
      this.janCombo = new JComboBox(this.deltaTypes);
      this.janCheck = new JCheckBox("");
      this.decCheck = new JCheckBox("");
      this.novCheck = new JCheckBox("");
      this.julCombo = new JComboBox(this.deltaTypes);
      this.decCombo = new JComboBox(this.deltaTypes);
      this.novCombo = new JComboBox(this.deltaTypes);
      this.octCombo = new JComboBox(this.deltaTypes);
      this.sepCombo = new JComboBox(this.deltaTypes);
      this.augCombo = new JComboBox(this.deltaTypes);
      this.juneCombo = new JComboBox(this.deltaTypes);
      this.mayCombo = new JComboBox(this.deltaTypes);
      this.aprCombo = new JComboBox(this.deltaTypes);
      this.marCombo = new JComboBox(this.deltaTypes);
      this.febCombo = new JComboBox(this.deltaTypes);
      this.octCheck = new JCheckBox("");
      this.sepCheck = new JCheckBox("");
      this.augCheck = new JCheckBox("");
      this.julCheck = new JCheckBox("");
      this.juneCheck = new JCheckBox("");
      this.mayCheck = new JCheckBox("");
      this.aprCheck = new JCheckBox("");
      this.marCheck = new JCheckBox("");
      this.febCheck = new JCheckBox("");
      this.dateSectionPanel = new JPanel();
      this.weeklySectionPanel = new JPanel();
      this.weeklyGrid = new GridLayout();
      this.weeklyMainPanel = new JPanel();
      this.weeklyMainLayout = new BorderLayout();
      this.weeklyRightPanel = new JPanel();
      this.weeklyLeftPanel = new JPanel();
      this.weeklyLeftGrid = new GridLayout();
      this.weeklyRightGrid = new GridLayout();
      this.yearlyStrutV = Box.createVerticalStrut(8);
      this.weeklyStrutV = Box.createVerticalStrut(8);
      this.dateNorthPanel = new JPanel();
      this.dateNorthGrid = new GridLayout();
      this.dateCenterPanel = new JPanel();
      this.dateCenterLayout = new BorderLayout();
      this.dateWestPanel = new JPanel();
      this.dateRightPanel = new JPanel();
      this.dateWestGrid = new GridLayout();
      this.dateRightGrid = new GridLayout();
      this.dateLayout = new BorderLayout();
      this.dayFixedPanel = new JPanel();
      this.dayNthPanel = new JPanel();
      this.dayFixedLayout = new FlowLayout();
      this.dayNthLayout = new FlowLayout();
      this.fixedDayRadio = new JRadioButton("");
      this.fixedDayLabel = new JLabel();
      this.fixedDayCombo = new JComboBox(this.monthDays);
      this.nthWeekdayCombo = new JComboBox(this.weekDays);
      this.nthOrdinalCombo = new JComboBox(this.weekOrdinals);
      this.nthDayRadio = new JRadioButton();
      this.sunPanel = new JPanel();
      this.sunLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.sunLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_SUN"));
      this.wedPanel = new JPanel();
      this.tuePanel = new JPanel();
      this.monPanel = new JPanel();
      this.monLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.tueLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.wedLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.monLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_MON"));
      this.tueLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_TUE"));
      this.wedLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_WED"));
      this.fridayPanel = new JPanel();
      this.thuPanel = new JPanel();
      this.thuPanelB = new JPanel();
      this.friLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.thuLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.satLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.thuLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_THU"));
      this.friLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_FRI"));
      this.satLabel = new JLabel(UIRes.OBM_UI_RES.getString("DOW_SAT"));
      this.satPanel = new JPanel();
      this.febPanel = new JPanel();
      this.aprPanel = new JPanel();
      this.marPanel = new JPanel();
      this.junPanel = new JPanel();
      this.mayPanel = new JPanel();
      this.janLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.febLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.marLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.aprLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.mayLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.junLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.janLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_JAN"));
      this.febLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_FEB"));
      this.marLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_MAR"));
      this.aprLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_APR"));
      this.mayLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_MAY"));
      this.junLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_JUN"));
      this.julPanel = new JPanel();
      this.sepPanel = new JPanel();
      this.octPanel = new JPanel();
      this.sepLayoutPanel = new JPanel();
      this.augPanel = new JPanel();
      this.julPanelB = new JPanel();
      this.julLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.augLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.sepLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.octLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.novLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.decLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
      this.julLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_JUL"));
      this.augLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_AUG"));
      this.sepLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_SEP"));
      this.octLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_OCT"));
      this.novLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_NOV"));
      this.decLabel = new JLabel(UIRes.OBM_UI_RES.getString("MONTH_DEC"));
      this.optionGroup = new ButtonGroup();
      // Replaces the plain initDialog call of the other constructor, adding the store and the two
      // loads after the build.
      this.initWithStore(store);
   }

   /**
    * buildLayout and applyStyle share one try block. An exception in buildLayout therefore skips
    * applyStyle and is only printed, and the constructor still returns a dialog that may be partly
    * assembled.
    */
   private void initDialog() {
      try {
         this.buildLayout();
         this.applyStyle();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The order matters. initDialog registers the item listeners and leaves the day choice
    * disabled. The store is assigned next, because both load methods do nothing while it is null.
    * The weekly load comes before the monthly one, which reads the day choice only after its month
    * check boxes may have enabled it.
    */
   private void initWithStore(BackupSource store) {
      this.initDialog();
      this.store = store;
      this.loadDeltaSettings();
      this.loadVariationSettings();
   }

   /**
    * Sets up every layout manager, dims all paired labels and combos, registers the listeners,
    * then nests the panels. mainPanel holds yearlyMainPanel; its north is the weekly section and
    * its center is yearlyVariationPanel, with the two month columns above the day choice.
    */
   private void buildLayout() {
      // These replace the struts made in the constructor with new ones of the same eight-pixel
      // size before any strut is added, so only these instances end up in the layout.
      this.weeklyStrutV = Box.createVerticalStrut(8);
      this.yearlyStrutV = Box.createVerticalStrut(8);
      this.yearlyStrutH = Box.createHorizontalStrut(8);
      this.mainPanel.setLayout(this.mainLayout);
      this.typePanel.setLayout(this.typeLayout);
      this.typeOptionsPanel.setLayout(this.typeOptionsGrid);
      this.typeComboPanel.setLayout(this.typeComboGrid);
      // A GridLayout with zero rows and one column stacks any number of components vertically.
      // Each check-box column and its combo column get the same settings, so row n of one lines up
      // with row n of the other, two pixels apart.
      this.typeOptionsGrid.setColumns(1);
      this.typeOptionsGrid.setRows(0);
      this.typeOptionsGrid.setVgap(2);
      this.typeComboGrid.setColumns(1);
      this.typeComboGrid.setRows(0);
      this.typeComboGrid.setVgap(2);
      this.typeLayout.setHgap(5);
      // The compound border adds five pixels of empty space inside the titled border on the left,
      // bottom and right, and none on top beneath the title.
      this.yearlyVariationPanel.setBorder(BorderFactory.createCompoundBorder(this.yearlyBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      this.yearlyVariationPanel.setLayout(this.yearlyRowLayout);
      this.yearlyMainPanel.setLayout(this.yearlyMainLayout);
      this.yearlyLeftPanel.setLayout(this.yearlyLeftLayout);
      this.yearlyLeftList.setLayout(this.yearlyLeftGrid);
      this.yearlyMonthPanel.setLayout(this.yearlyMonthGrid);
      this.yearlyMonthGrid.setColumns(1);
      this.yearlyMonthGrid.setRows(0);
      this.yearlyMonthGrid.setVgap(2);
      this.yearlyLeftGrid.setColumns(1);
      this.yearlyLeftGrid.setRows(0);
      this.yearlyLeftGrid.setVgap(2);
      this.yearlyLeftLayout.setHgap(5);
      this.yearlyRowLayout.setVgap(5);
      this.dateSectionPanel.setBorder(BorderFactory.createCompoundBorder(this.dateBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      this.dateSectionPanel.setLayout(this.dateLayout);
      this.yearlyMainLayout.setVgap(5);
      // weeklyGrid keeps the default single-row GridLayout. typePanel and weeklyMainPanel are
      // therefore laid side by side in equal cells, ten pixels apart.
      this.weeklySectionPanel.setLayout(this.weeklyGrid);
      this.weeklyGrid.setHgap(10);
      this.weeklySectionPanel.setBorder(BorderFactory.createCompoundBorder(this.weeklyBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      this.weeklyMainPanel.setLayout(this.weeklyMainLayout);
      this.weeklyRightPanel.setLayout(this.weeklyLeftGrid);
      this.weeklyLeftPanel.setLayout(this.weeklyRightGrid);
      this.weeklyLeftGrid.setColumns(1);
      this.weeklyLeftGrid.setRows(0);
      this.weeklyLeftGrid.setVgap(2);
      this.weeklyRightGrid.setColumns(1);
      this.weeklyRightGrid.setRows(0);
      this.weeklyRightGrid.setVgap(2);
      // dateNorthPanel's default single-row grid places the January-to-June block,
      // yearlyLeftPanel, beside the July-to-December block, dateCenterPanel, in equal cells ten
      // pixels apart.
      this.dateNorthPanel.setLayout(this.dateNorthGrid);
      this.dateNorthGrid.setHgap(10);
      this.weeklyMainLayout.setHgap(5);
      this.dateCenterPanel.setLayout(this.dateCenterLayout);
      this.dateCenterLayout.setHgap(5);
      this.dateWestPanel.setLayout(this.dateWestGrid);
      this.dateRightPanel.setLayout(this.dateRightGrid);
      this.dateRightGrid.setColumns(1);
      this.dateRightGrid.setRows(0);
      this.dateRightGrid.setVgap(2);
      this.dateWestGrid.setColumns(1);
      this.dateWestGrid.setRows(0);
      this.dateWestGrid.setVgap(2);
      this.dateLayout.setVgap(5);
      this.dayFixedPanel.setLayout(this.dayFixedLayout);
      this.dayNthPanel.setLayout(this.dayNthLayout);
      // Left alignment with no vertical gap keeps each day option's radio, label and combos in one
      // compact row.
      this.dayFixedLayout.setAlignment(FlowLayout.LEFT);
      this.dayFixedLayout.setVgap(0);
      this.dayNthLayout.setAlignment(FlowLayout.LEFT);
      this.dayNthLayout.setVgap(0);
      // The label text is the localized V_DAY word passed through the P_COLON format.
      this.fixedDayLabel.setText(UIRes.OBM_UI_RES.formatString("P_COLON", UIRes.OBM_UI_RES.getString("V_DAY")));
      // The negative left and right insets pull each day row five pixels outward on both sides,
      // offsetting FlowLayout's default five-pixel horizontal gap at the row ends.
      this.dayFixedPanel.setBorder(BorderFactory.createEmptyBorder(0, -5, 0, -5));
      this.dayNthPanel.setBorder(BorderFactory.createEmptyBorder(0, -5, 0, -5));
      this.sunPanel.setLayout(this.sunLayout);
      // Every weekly label and combo starts disabled, which matches the unchecked state of its
      // check box. onDeltaItemChanged turns a pair on when its box is selected.
      this.sunLabel.setEnabled(false);
      this.monPanel.setLayout(this.monLayout);
      this.tuePanel.setLayout(this.tueLayout);
      this.wedPanel.setLayout(this.wedLayout);
      this.monLabel.setEnabled(false);
      this.tueLabel.setEnabled(false);
      this.wedLabel.setEnabled(false);
      this.fullCombo.setEnabled(false);
      this.diffCombo.setEnabled(false);
      this.incrCombo.setEnabled(false);
      this.thirdCombo.setEnabled(false);
      this.fourthCombo.setEnabled(false);
      this.fifthCombo.setEnabled(false);
      this.sixthCombo.setEnabled(false);
      this.fridayPanel.setLayout(this.friLayout);
      this.thuPanel.setLayout(this.thuLayout);
      this.thuPanelB.setLayout(this.satLayout);
      this.thuLabel.setEnabled(false);
      this.friLabel.setEnabled(false);
      this.satLabel.setEnabled(false);
      this.janCombo.setEnabled(false);
      this.febCombo.setEnabled(false);
      this.marCombo.setEnabled(false);
      this.aprCombo.setEnabled(false);
      this.mayCombo.setEnabled(false);
      this.juneCombo.setEnabled(false);
      this.julCombo.setEnabled(false);
      this.augCombo.setEnabled(false);
      this.sepCombo.setEnabled(false);
      this.octCombo.setEnabled(false);
      this.novCombo.setEnabled(false);
      this.decCombo.setEnabled(false);
      // Each of the twelve month row panels gets a left-aligned FlowLayout with no gaps, so check
      // box and label sit flush. The month labels and combos start disabled, just like the weekly
      // ones.
      this.satPanel.setLayout(this.janLayout);
      this.febPanel.setLayout(this.febLayout);
      this.aprPanel.setLayout(this.marLayout);
      this.marPanel.setLayout(this.aprLayout);
      this.junPanel.setLayout(this.mayLayout);
      this.mayPanel.setLayout(this.junLayout);
      this.janLabel.setEnabled(false);
      this.febLabel.setEnabled(false);
      this.marLabel.setEnabled(false);
      this.aprLabel.setEnabled(false);
      this.mayLabel.setEnabled(false);
      this.junLabel.setEnabled(false);
      this.julPanelB.setLayout(this.julLayout);
      this.augPanel.setLayout(this.augLayout);
      this.sepLayoutPanel.setLayout(this.sepLayout);
      this.octPanel.setLayout(this.octLayout);
      this.sepPanel.setLayout(this.novLayout);
      this.julPanel.setLayout(this.decLayout);
      this.julLabel.setEnabled(false);
      this.augLabel.setEnabled(false);
      this.sepLabel.setEnabled(false);
      this.octLabel.setEnabled(false);
      this.novLabel.setEnabled(false);
      this.decLabel.setEnabled(false);
      // Listeners are registered before any check box is selected. The selections made later by
      // the load methods therefore raise item events that reach them, just as user clicks would.
      this.fullCheck.addItemListener(this.deltaListener);
      this.janCheck.addItemListener(this.variationListener);
      this.febCheck.addItemListener(this.variationListener);
      this.marCheck.addItemListener(this.variationListener);
      this.aprCheck.addItemListener(this.variationListener);
      this.mayCheck.addItemListener(this.variationListener);
      this.juneCheck.addItemListener(this.variationListener);
      this.julCheck.addItemListener(this.variationListener);
      this.augCheck.addItemListener(this.variationListener);
      this.sepCheck.addItemListener(this.variationListener);
      this.octCheck.addItemListener(this.variationListener);
      this.novCheck.addItemListener(this.variationListener);
      this.decCheck.addItemListener(this.variationListener);
      this.setTitle(UIRes.OBM_UI_RES.getString("DELTA_TYPE_SETTING"));
      // fixedDayRadio is selected before typeListener is attached, so this initial choice raises
      // no event. setVariationEnabled later reads isSelected to decide which day option to enable.
      this.fixedDayRadio.setSelected(true);
      this.fixedDayRadio.addItemListener(this.typeListener);
      this.nthDayRadio.addItemListener(this.typeListener);
      // Weekly rows one to four: each row panel holds a check box and then its label inside
      // typeOptionsPanel. The combos are added to typeComboPanel below in the same order, so
      // fullCheck, diffCheck, incrCheck and thirdCheck pair with fullCombo, diffCombo, incrCombo
      // and thirdCombo.
      this.typeOptionsPanel.add(this.sunPanel);
      this.sunPanel.add(this.fullCheck);
      this.sunPanel.add(this.sunLabel);
      this.diffCheck.addItemListener(this.deltaListener);
      this.typeOptionsPanel.add(this.monPanel);
      this.monPanel.add(this.diffCheck);
      this.monPanel.add(this.monLabel);
      this.incrCheck.addItemListener(this.deltaListener);
      this.typeOptionsPanel.add(this.tuePanel);
      this.tuePanel.add(this.incrCheck);
      this.tuePanel.add(this.tueLabel);
      this.thirdCheck.addItemListener(this.deltaListener);
      this.typeOptionsPanel.add(this.wedPanel);
      this.wedPanel.add(this.thirdCheck);
      this.wedPanel.add(this.wedLabel);
      this.yearlyMainPanel.add(this.weeklySectionPanel, "North");
      this.weeklySectionPanel.add(this.typePanel);
      this.weeklySectionPanel.add(this.weeklyMainPanel);
      this.typePanel.add(this.typeComboPanel, "Center");
      this.typeComboPanel.add(this.fullCombo);
      this.typeComboPanel.add(this.diffCombo);
      this.typeComboPanel.add(this.incrCombo);
      this.typeComboPanel.add(this.thirdCombo);
      this.typePanel.add(this.typeOptionsPanel, "West");
      this.yearlyMainPanel.add(this.yearlyVariationPanel, "Center");
      // mainPanel carries the whole form in its north region and the horizontal strut in its
      // south. applyStyle passes only mainPanel to addCenterPanel.
      this.mainPanel.add(this.yearlyStrutH, "South");
      this.mainPanel.add(this.yearlyMainPanel, "North");
      // January-to-June rows: each row panel receives one month check box and its label, in
      // calendar order from janCheck to juneCheck. The six combos go to yearlyMonthPanel in the
      // same order. The month a row stands for is set by the check box and label added to it, not
      // by the panel's field name.
      this.yearlyLeftList.add(this.mayPanel);
      this.mayPanel.add(this.janCheck);
      this.mayPanel.add(this.janLabel);
      this.yearlyLeftList.add(this.junPanel);
      this.junPanel.add(this.febCheck);
      this.junPanel.add(this.febLabel);
      this.yearlyLeftList.add(this.marPanel);
      this.marPanel.add(this.marCheck);
      this.marPanel.add(this.marLabel);
      this.yearlyLeftList.add(this.aprPanel);
      this.aprPanel.add(this.aprCheck);
      this.aprPanel.add(this.aprLabel);
      this.yearlyLeftList.add(this.febPanel);
      this.febPanel.add(this.mayCheck);
      this.febPanel.add(this.mayLabel);
      this.yearlyLeftList.add(this.satPanel);
      this.satPanel.add(this.juneCheck);
      this.satPanel.add(this.junLabel);
      this.yearlyLeftPanel.add(this.yearlyMonthPanel, "Center");
      this.yearlyLeftPanel.add(this.yearlyLeftList, "West");
      this.yearlyMonthPanel.add(this.janCombo);
      this.yearlyMonthPanel.add(this.febCombo);
      this.yearlyMonthPanel.add(this.marCombo);
      this.yearlyMonthPanel.add(this.aprCombo);
      this.yearlyMonthPanel.add(this.mayCombo);
      this.yearlyMonthPanel.add(this.juneCombo);
      // The month columns sit in the north of yearlyVariationPanel, and the day choice fills its
      // center.
      this.yearlyVariationPanel.add(this.dateSectionPanel, "Center");
      this.yearlyVariationPanel.add(this.dateNorthPanel, "North");
      this.dateNorthPanel.add(this.yearlyLeftPanel);
      this.dateNorthPanel.add(this.dateCenterPanel);
      // Second weekly column: rows five to seven pair fourthCheck, fifthCheck and sixthCheck with
      // thuLabel, friLabel and satLabel, plus their combos. Each column ends with an eight-pixel
      // strut that fills a fourth grid row. weeklyGrid gives both halves equal height, and each
      // half now has four equal rows, so every row lines up with its neighbor in typePanel.
      this.weeklyMainPanel.add(this.weeklyRightPanel, "West");
      this.fourthCheck.addItemListener(this.deltaListener);
      this.weeklyRightPanel.add(this.thuPanelB);
      this.thuPanelB.add(this.fourthCheck);
      this.thuPanelB.add(this.thuLabel);
      this.fifthCheck.addItemListener(this.deltaListener);
      this.weeklyRightPanel.add(this.thuPanel);
      this.thuPanel.add(this.fifthCheck);
      this.thuPanel.add(this.friLabel);
      this.sixthCheck.addItemListener(this.deltaListener);
      this.weeklyRightPanel.add(this.fridayPanel);
      this.fridayPanel.add(this.sixthCheck);
      this.fridayPanel.add(this.satLabel);
      this.weeklyRightPanel.add(this.weeklyStrutV);
      this.weeklyMainPanel.add(this.weeklyLeftPanel, "Center");
      this.weeklyLeftPanel.add(this.fourthCombo);
      this.weeklyLeftPanel.add(this.fifthCombo);
      this.weeklyLeftPanel.add(this.sixthCombo);
      this.weeklyLeftPanel.add(this.yearlyStrutV);
      // July-to-December rows follow the same pattern as the first half. julCheck through decCheck
      // go into dateWestPanel, and julCombo through decCombo go into dateRightPanel, in matching
      // order.
      this.dateCenterPanel.add(this.dateWestPanel, "West");
      this.dateWestPanel.add(this.julPanelB);
      this.julPanelB.add(this.julCheck);
      this.julPanelB.add(this.julLabel);
      this.dateWestPanel.add(this.augPanel);
      this.augPanel.add(this.augCheck);
      this.augPanel.add(this.augLabel);
      this.dateWestPanel.add(this.sepLayoutPanel);
      this.sepLayoutPanel.add(this.sepCheck);
      this.sepLayoutPanel.add(this.sepLabel);
      this.dateWestPanel.add(this.octPanel);
      this.octPanel.add(this.octCheck);
      this.octPanel.add(this.octLabel);
      this.dateWestPanel.add(this.sepPanel);
      this.sepPanel.add(this.novCheck);
      this.sepPanel.add(this.novLabel);
      this.dateWestPanel.add(this.julPanel);
      this.julPanel.add(this.decCheck);
      this.julPanel.add(this.decLabel);
      this.dateRightPanel.add(this.julCombo);
      this.dateRightPanel.add(this.augCombo);
      this.dateRightPanel.add(this.sepCombo);
      this.dateRightPanel.add(this.octCombo);
      this.dateRightPanel.add(this.novCombo);
      this.dateRightPanel.add(this.decCombo);
      // The fixed-day row (radio, Day label, day combo) sits in the north. The ordinal-weekday row
      // (radio, ordinal combo, weekday combo) sits in the center.
      this.dateSectionPanel.add(this.dayFixedPanel, "North");
      this.dayFixedPanel.add(this.fixedDayRadio);
      this.dayFixedPanel.add(this.fixedDayLabel);
      this.dayFixedPanel.add(this.fixedDayCombo);
      this.dateSectionPanel.add(this.dayNthPanel, "Center");
      this.dayNthPanel.add(this.nthDayRadio);
      this.dayNthPanel.add(this.nthOrdinalCombo);
      this.dayNthPanel.add(this.nthWeekdayCombo);
      this.dateCenterPanel.add(this.dateRightPanel, "Center");
      // Grouping the radios means selecting one deselects the other. That fires a DESELECTED event
      // for the old radio and a SELECTED event for the new one, and onTypeItemChanged, given both,
      // swaps which pair is enabled.
      this.optionGroup.add(this.fixedDayRadio);
      this.optionGroup.add(this.nthDayRadio);
   }

   /**
    * Runs after buildLayout because it hands the finished mainPanel to the dialog and styles the
    * components. It ends by disabling the day choice, since no month is checked at that point.
    */
   private void applyStyle() {
      this.addCenterPanel(this.mainPanel);
      this.yearlyBorder.setTitleFont(Fonts.TITLE_FONT);
      this.dateBorder.setTitleFont(Fonts.TITLE_FONT);
      this.weeklyBorder.setTitleFont(Fonts.TITLE_FONT);
      ComponentStyler.applyStyle((Component)this);
      this.setVariationEnabled(false);
   }

   /**
    * Enables the day choice when at least one of the twelve month check boxes is selected and
    * disables it when none is. Example: with only marCheck selected, the chain of negations fails
    * at marCheck and setVariationEnabled(true) runs. Clearing marCheck leaves all twelve
    * unselected and disables the day choice.
    */
   protected final void refreshVariationState() {
      if (!this.janCheck.isSelected() && !this.febCheck.isSelected() && !this.marCheck.isSelected() && !this.aprCheck.isSelected() && !this.mayCheck.isSelected() && !this.juneCheck.isSelected() && !this.julCheck.isSelected() && !this.augCheck.isSelected() && !this.sepCheck.isSelected() && !this.octCheck.isSelected() && !this.novCheck.isSelected() && !this.decCheck.isSelected()) {
         this.setVariationEnabled(false);
      } else {
         this.setVariationEnabled(true);
      }

   }

   /**
    * Turns the whole day choice on or off and colors the date border title with the look and
    * feel's normal or disabled label color. Turning it on first enables every control, then
    * disables the pair of the radio that is not selected, so only one option stays editable.
    * Turning it off leaves every control disabled, whichever radio is selected.
    */
   protected final void setVariationEnabled(boolean enabled) {
      if (enabled) {
         this.dateBorder.setTitleColor(UIManager.getColor("Label.foreground"));
      } else {
         this.dateBorder.setTitleColor(UIManager.getColor("Label.disabledForeground"));
      }

      this.fixedDayRadio.setEnabled(enabled);
      this.nthDayRadio.setEnabled(enabled);
      this.fixedDayLabel.setEnabled(enabled);
      this.fixedDayCombo.setEnabled(enabled);
      this.nthOrdinalCombo.setEnabled(enabled);
      this.nthWeekdayCombo.setEnabled(enabled);
      // Example: enabling with nthDayRadio selected leaves nthOrdinalCombo and nthWeekdayCombo on,
      // and turns fixedDayLabel and fixedDayCombo back off.
      if (enabled) {
         if (this.fixedDayRadio.isSelected()) {
            this.nthOrdinalCombo.setEnabled(false);
            this.nthWeekdayCombo.setEnabled(false);
         } else {
            this.fixedDayLabel.setEnabled(false);
            this.fixedDayCombo.setEnabled(false);
         }
      }

      // updateUI reinstalls the panel's look-and-feel delegate, which revalidates and repaints it,
      // so the changed border title color appears.
      this.dateSectionPanel.updateUI();
   }

   /**
    * Handles item events from the weekly check boxes. It finds which of the seven boxes raised the
    * event by identity and enables or disables that row's label and combo together. The pairing
    * follows the layout rows, for example fullCheck with sunLabel and fullCombo, and sixthCheck
    * with satLabel and sixthCombo. A source that matches none of the seven changes nothing.
    */
   public final void onDeltaItemChanged(ItemEvent event) {
      Object source = event.getSource();
      boolean selected = false;
      // Any change but a selection, such as a deselect, disables the paired controls.
      if (ItemEvent.SELECTED == event.getStateChange()) {
         selected = true;
      }

      if (source == this.diffCheck) {
         this.monLabel.setEnabled(selected);
         this.diffCombo.setEnabled(selected);
      } else if (source == this.incrCheck) {
         this.tueLabel.setEnabled(selected);
         this.incrCombo.setEnabled(selected);
      } else if (source == this.thirdCheck) {
         this.wedLabel.setEnabled(selected);
         this.thirdCombo.setEnabled(selected);
      } else if (source == this.fourthCheck) {
         this.thuLabel.setEnabled(selected);
         this.fourthCombo.setEnabled(selected);
      } else if (source == this.fifthCheck) {
         this.friLabel.setEnabled(selected);
         this.fifthCombo.setEnabled(selected);
      } else if (source == this.sixthCheck) {
         this.satLabel.setEnabled(selected);
         this.sixthCombo.setEnabled(selected);
      } else if (source == this.fullCheck) {
         this.sunLabel.setEnabled(selected);
         this.fullCombo.setEnabled(selected);
      }

   }

   /**
    * Same pattern for the twelve month check boxes, each mapped to its own label and combo,
    * followed by a fresh check of the day choice. Example: deselecting the only selected month
    * disables its label and combo, and refreshVariationState then finds no month selected and
    * disables the day choice.
    */
   public final void onVariationItemChanged(ItemEvent event) {
      Object source = event.getSource();
      boolean selected = false;
      if (ItemEvent.SELECTED == event.getStateChange()) {
         selected = true;
      }

      if (source == this.janCheck) {
         this.janLabel.setEnabled(selected);
         this.janCombo.setEnabled(selected);
      } else if (source == this.febCheck) {
         this.febLabel.setEnabled(selected);
         this.febCombo.setEnabled(selected);
      } else if (source == this.marCheck) {
         this.marLabel.setEnabled(selected);
         this.marCombo.setEnabled(selected);
      } else if (source == this.aprCheck) {
         this.aprLabel.setEnabled(selected);
         this.aprCombo.setEnabled(selected);
      } else if (source == this.mayCheck) {
         this.mayLabel.setEnabled(selected);
         this.mayCombo.setEnabled(selected);
      } else if (source == this.juneCheck) {
         this.junLabel.setEnabled(selected);
         this.juneCombo.setEnabled(selected);
      } else if (source == this.julCheck) {
         this.julLabel.setEnabled(selected);
         this.julCombo.setEnabled(selected);
      } else if (source == this.augCheck) {
         this.augLabel.setEnabled(selected);
         this.augCombo.setEnabled(selected);
      } else if (source == this.sepCheck) {
         this.sepLabel.setEnabled(selected);
         this.sepCombo.setEnabled(selected);
      } else if (source == this.octCheck) {
         this.octLabel.setEnabled(selected);
         this.octCombo.setEnabled(selected);
      } else if (source == this.novCheck) {
         this.novLabel.setEnabled(selected);
         this.novCombo.setEnabled(selected);
      } else if (source == this.decCheck) {
         this.decLabel.setEnabled(selected);
         this.decCombo.setEnabled(selected);
      }

      // Runs for every event, even one from an unmatched source, so after each call the day choice
      // reflects the current month selections.
      this.refreshVariationState();
   }

   public final void saveDeltaSettings() {
      if (this.store != null) {
         WeekDaySchedule schedule = new WeekDaySchedule();
         // Slots 0 to 6 follow the row order fullCheck, diffCheck, incrCheck, thirdCheck,
         // fourthCheck, fifthCheck and sixthCheck. loadDeltaSettings reads them back with the same
         // indices.
         if (this.fullCheck.isSelected()) {
            schedule.setValue(0, ((ComboOption)this.fullCombo.getSelectedItem()).getCode());
         }

         if (this.diffCheck.isSelected()) {
            schedule.setValue(1, ((ComboOption)this.diffCombo.getSelectedItem()).getCode());
         }

         if (this.incrCheck.isSelected()) {
            schedule.setValue(2, ((ComboOption)this.incrCombo.getSelectedItem()).getCode());
         }

         if (this.thirdCheck.isSelected()) {
            schedule.setValue(3, ((ComboOption)this.thirdCombo.getSelectedItem()).getCode());
         }

         if (this.fourthCheck.isSelected()) {
            schedule.setValue(4, ((ComboOption)this.fourthCombo.getSelectedItem()).getCode());
         }

         if (this.fifthCheck.isSelected()) {
            schedule.setValue(5, ((ComboOption)this.fifthCombo.getSelectedItem()).getCode());
         }

         if (this.sixthCheck.isSelected()) {
            schedule.setValue(6, ((ComboOption)this.sixthCombo.getSelectedItem()).getCode());
         }

         // The schedule is replaced as a whole, so a slot whose check box was cleared no longer
         // carries its earlier code.
         this.store.setWeekDays(schedule);
      }
   }

   /**
    * Copies the store's weekly schedule into the rows. A null store or a null schedule leaves
    * everything at the built defaults. Each row's check box is only ever turned on here, never
    * off, so a row checked before this call stays checked.
    */
   public final void loadDeltaSettings() {
      if (this.store != null) {
         WeekDaySchedule schedule = this.store.getWeekDays();
         if (schedule != null) {
            String value = schedule.getValue(0);
            // An empty value marks an unset slot and leaves its row untouched. Otherwise the check
            // box is selected, which fires an item event to deltaListener, and the combo moves to
            // the deltaTypes item whose code matches.
            if (!"".equals(value)) {
               this.fullCheck.setSelected(true);
               this.fullCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = schedule.getValue(1);
            if (!"".equals(value)) {
               this.diffCheck.setSelected(true);
               this.diffCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = schedule.getValue(2);
            if (!"".equals(value)) {
               this.incrCheck.setSelected(true);
               this.incrCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = schedule.getValue(3);
            if (!"".equals(value)) {
               this.thirdCheck.setSelected(true);
               this.thirdCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = schedule.getValue(4);
            if (!"".equals(value)) {
               this.fourthCheck.setSelected(true);
               this.fourthCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = schedule.getValue(5);
            if (!"".equals(value)) {
               this.fifthCheck.setSelected(true);
               this.fifthCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = schedule.getValue(6);
            if (!"".equals(value)) {
               this.sixthCheck.setSelected(true);
               this.sixthCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

         }
      }
   }

   /**
    * Builds a new NthWeekdayRule from the twelve month rows and the day choice, then gives it to
    * the store. Month slots 0 to 11 follow janCheck to decCheck, and each checked month holds its
    * combo's delta code. The day part is written whether or not any month is checked, following
    * whichever radio is selected.
    */
   public final void saveVariationSettings() {
      if (this.store != null) {
         NthWeekdayRule rule = new NthWeekdayRule();
         if (this.janCheck.isSelected()) {
            rule.setMonthName(0, ((ComboOption)this.janCombo.getSelectedItem()).getCode());
         }

         if (this.febCheck.isSelected()) {
            rule.setMonthName(1, ((ComboOption)this.febCombo.getSelectedItem()).getCode());
         }

         if (this.marCheck.isSelected()) {
            rule.setMonthName(2, ((ComboOption)this.marCombo.getSelectedItem()).getCode());
         }

         if (this.aprCheck.isSelected()) {
            rule.setMonthName(3, ((ComboOption)this.aprCombo.getSelectedItem()).getCode());
         }

         if (this.mayCheck.isSelected()) {
            rule.setMonthName(4, ((ComboOption)this.mayCombo.getSelectedItem()).getCode());
         }

         if (this.juneCheck.isSelected()) {
            rule.setMonthName(5, ((ComboOption)this.juneCombo.getSelectedItem()).getCode());
         }

         if (this.julCheck.isSelected()) {
            rule.setMonthName(6, ((ComboOption)this.julCombo.getSelectedItem()).getCode());
         }

         if (this.augCheck.isSelected()) {
            rule.setMonthName(7, ((ComboOption)this.augCombo.getSelectedItem()).getCode());
         }

         if (this.sepCheck.isSelected()) {
            rule.setMonthName(8, ((ComboOption)this.sepCombo.getSelectedItem()).getCode());
         }

         if (this.octCheck.isSelected()) {
            rule.setMonthName(9, ((ComboOption)this.octCombo.getSelectedItem()).getCode());
         }

         if (this.novCheck.isSelected()) {
            rule.setMonthName(10, ((ComboOption)this.novCombo.getSelectedItem()).getCode());
         }

         if (this.decCheck.isSelected()) {
            rule.setMonthName(11, ((ComboOption)this.decCombo.getSelectedItem()).getCode());
         }

         // Fixed-day form: the ordinal becomes the selected CodeLabel's code, 1 to 31, or 32 for
         // the V_LAST item. For example, choosing 15 stores ordinal 15.
         if (this.fixedDayRadio.isSelected()) {
            Object selectedItem = this.fixedDayCombo.getSelectedItem();
            // Only a CodeLabel item is accepted. Any other selection, including none, leaves the
            // ordinal as a new rule holds it.
            if (selectedItem instanceof CodeLabel) {
               rule.setOrdinal(((CodeLabel)selectedItem).getCode());
            }
         } else {
            // Ordinal-weekday form: ordinal 0 is the marker loadVariationSettings uses to tell
            // this form from a fixed day. For example, Second with Monday stores ordinal 0, name
            // Second and weekday Monday.
            rule.setOrdinal(0);
            // The stored value is the selected ComboOption's code.
            rule.setName(((ComboOption)this.nthOrdinalCombo.getSelectedItem()).getCode());
            rule.setWeekday(((ComboOption)this.nthWeekdayCombo.getSelectedItem()).getCode());
         }

         this.store.setCalendarDays(rule);
      }
   }

   /**
    * Mirrors saveVariationSettings. Each non-empty month slot selects its check box and moves its
    * combo to the matching delta code; an empty slot leaves its row untouched. A null store or
    * null rule leaves the dialog unchanged.
    */
   public final void loadVariationSettings() {
      if (this.store != null) {
         NthWeekdayRule rule = this.store.getCalendarDays();
         if (rule != null) {
            String value = rule.getMonthName(0);
            if (!"".equals(value)) {
               this.janCheck.setSelected(true);
               this.janCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(1);
            if (!"".equals(value)) {
               this.febCheck.setSelected(true);
               this.febCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(2);
            if (!"".equals(value)) {
               this.marCheck.setSelected(true);
               this.marCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(3);
            if (!"".equals(value)) {
               this.aprCheck.setSelected(true);
               this.aprCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(4);
            if (!"".equals(value)) {
               this.mayCheck.setSelected(true);
               this.mayCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(5);
            if (!"".equals(value)) {
               this.juneCheck.setSelected(true);
               this.juneCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(6);
            if (!"".equals(value)) {
               this.julCheck.setSelected(true);
               this.julCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(7);
            if (!"".equals(value)) {
               this.augCheck.setSelected(true);
               this.augCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(8);
            if (!"".equals(value)) {
               this.sepCheck.setSelected(true);
               this.sepCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(9);
            if (!"".equals(value)) {
               this.octCheck.setSelected(true);
               this.octCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(10);
            if (!"".equals(value)) {
               this.novCheck.setSelected(true);
               this.novCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            value = rule.getMonthName(11);
            if (!"".equals(value)) {
               this.decCheck.setSelected(true);
               this.decCombo.setSelectedIndex(ComboOption.indexOfCode(this.deltaTypes, value));
            }

            // The day selection is only enabled once at least one month is checked
            if (!this.fixedDayRadio.isEnabled()) {
               return;
            }

            // An ordinal above zero selects the fixed form, and zero or less selects the
            // ordinal-weekday form. Example: ordinal 32 selects fixedDayRadio and the monthDays
            // item whose code is 32, the V_LAST entry. Ordinal 0 with name Third and weekday
            // Friday selects nthDayRadio and those two combo items.
            int ordinal = rule.getOrdinal();
            if (ordinal > 0) {
               // Selecting a radio here raises the same group events a click would, and those
               // reach typeListener.
               this.fixedDayRadio.setSelected(true);
               this.fixedDayCombo.setSelectedIndex(CodeLabel.indexOfCode(this.monthDays, ordinal));
            } else {
               this.nthDayRadio.setSelected(true);
               // Both combos are matched by code in weekOrdinals and weekDays, the same lists
               // saveVariationSettings took the codes from.
               this.nthOrdinalCombo.setSelectedIndex(ComboOption.indexOfCode(this.weekOrdinals, rule.getName()));
               this.nthWeekdayCombo.setSelectedIndex(ComboOption.indexOfCode(this.weekDays, rule.getWeekday()));
            }
         }
      }
   }

   /**
    * Enables a radio's pair when that radio becomes selected and disables it when the radio is
    * deselected. optionGroup produces both events on each switch, so the two pairs swap together.
    * Example: clicking nthDayRadio deselects fixedDayRadio, disabling fixedDayLabel and
    * fixedDayCombo, and selects nthDayRadio, enabling nthOrdinalCombo and nthWeekdayCombo. The
    * month check boxes are not consulted here, since a radio can only be clicked while
    * setVariationEnabled has it enabled.
    */
   public final void onTypeItemChanged(ItemEvent event) {
      Object source = event.getSource();
      boolean selected = false;
      if (ItemEvent.SELECTED == event.getStateChange()) {
         selected = true;
      }

      if (source == this.fixedDayRadio) {
         this.fixedDayLabel.setEnabled(selected);
         this.fixedDayCombo.setEnabled(selected);
      } else if (source == this.nthDayRadio) {
         this.nthOrdinalCombo.setEnabled(selected);
         this.nthWeekdayCombo.setEnabled(selected);
      }

   }

   /**
    * Writes the weekly schedule and then the monthly rule to the store before handing over to
    * OkCancelDialog's onCancel, so the store holds the dialog's current state whenever this path
    * runs. Without a store, both saves return at once.
    */
   protected final void onCancel() {
      this.saveDeltaSettings();
      this.saveVariationSettings();
      super.onCancel();
   }
}
