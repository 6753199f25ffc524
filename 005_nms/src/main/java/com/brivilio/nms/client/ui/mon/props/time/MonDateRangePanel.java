package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.TimeSpinnerKeyListener;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.time.timeOfDay.TODselectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.report.view.wiz.panels.PanelContainer;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DayDefinition;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.TypicalType;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;
import com.toedter.calendar.JCalendar;
import com.toedter.calendar.NmsDateChooser;
import com.toedter.calendar.NmsJCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Lays out its children with a null layout and absolute bounds, so every resize in the adjust
 * methods is done by hand on sizes and locations; the panel itself is the mouse and change
 * listener of its spinners and text fields.
 */
public class MonDateRangePanel extends JPanel implements MouseListener, ChangeListener
{
	 /**
	  * Selectors passed to getTimeElement to pick the hour or the minute out of a time text.
	  */
	 private static final int TIME_HOUR = 1;
	 private static final int TIME_MINUTE = 2;
	 /**
	  * Vertical offset added to most row positions; the main titled panel is Y_OFFSET + 397 = 415
	  * pixels tall, and the resolution row sits at Y_OFFSET + 340.
	  */
	 private int Y_OFFSET = 18;
    /**
     * Initial width and height of the whole panel, set in buildPanel; the adjust methods later
     * shrink the height when sub-panels are hidden.
     */
    private static final int DEL_X = 537;
    public static final int DEL_Y = 510;

  /**
   * the panel where the components reside
   */
  private JPanel mainTimePanel = null;
  
  private JRadioButton relativeModeRadioButton = new JRadioButton();
  private JRadioButton absoluteRangeRadioButton = new JRadioButton();
  private JRadioButton showInHoursRadioButton = new JRadioButton();
  /**
   * Holds display labels, not unit constants; MonUtil converts between the two when setting and
   * reading it.
   */
  private JComboBox relativeUnitsComboBox = new JComboBox();
  /**
   * indicates if to show text field for the time range. some units (such as 'last few hrs' have none)
   */
  private boolean bShowRelativeTextField = true; 
  /**
   * When false, the resolution combo is neither read into the MonDateRange nor checked against the
   * period; buildPanel turns it on and setTypicalGraphPanel turns it off.
   */
  private boolean bShowDataResolutionComponents = false; 
  /**
   * integer text field that holds the time range value
   */
  private JSpinner relativeValueSpinner;
  /**
   * Editor text field inside relativeValueSpinner; mouse clicks land on it rather than on the
   * spinner, and greyDateAndTime colors it.
   */
  private JFormattedTextField relativeValueFormattedText;

  /**
   * Grouped with relativeMidnightEndingRB; ending now is recorded as an x-days-ago value of 0 in
   * the MonDateRange.
   */
  private JRadioButton relativeEndingNowRB = new JRadioButton();
  private JRadioButton relativeMidnightEndingRB = new JRadioButton();
  /**
   * Number of days back for the midnight ending, 1 to 64000; read only while
   * relativeMidnightEndingRB is selected.
   */
  private JSpinner relativeXdaysAgoSpinner;
  private JFormattedTextField relativeXdaysAgoFormattedText;
  private JLabel relativePriorToLabel;

  /** holds start time and end time choosers */
  private JPanel absolutePanel = new JPanel();
  private JLabel fromDateLabel = new JLabel();
  private JLabel fromTimeLabel = new JLabel();
  /**
   * Kept as a field so adjustToLiveConnSortingCriteria can retitle the 'from' box when only one
   * point in time is chosen.
   */
  TitledBorder fromTitledBorder = new TitledBorder(MonLabels.FROM_DATE_TIME);
  /** the start time chooser */
  private NmsDateChooser startDateChooser = null;
  /**
   * The spinner owned by startDateChooser, kept so stateChanged can recognize its change events.
   */
  private JSpinner startDateSpinner;
  /**
   * Editor text of the start date chooser; it gets a mouse listener and is colored by
   * greyDateAndTime.
   */
  private JTextField startDateText;
  /**
   * Separate spinner for the start time of day, stepping by minutes; its text is parsed by
   * getTimeElement.
   */
  private JSpinner startTimeSpinner;
  private JFormattedTextField startTimeText;
  /** the end time chooser */
  private NmsDateChooser endDateChooser = null;
  private JSpinner endDateSpinner;
  private JTextField endDateText;
  private JSpinner endTimeSpinner;
  private JFormattedTextField endTimeText;
  private JPanel absoluteToDatePanel;
  private JPanel absoluteFromDatePanel;
  
  /** holds the 'in hours' mode components */
  private JPanel hoursModePanel;
  private JLabel hoursModeFromLabel = new JLabel();
  private JLabel hoursModeToLabel = new JLabel();
  private JPanel hoursModeFromHourPanel;
  private JPanel hoursModeToHourPanel;
  private TitledBorder fromHourTitledBorder;
  private TitledBorder toHourTitledBorder;
  private JSpinner hoursModeStartHourSpinner;
  private JSpinner hoursModeEndHourSpinner;
  private JFormattedTextField hoursModeStartHourText;
  private JFormattedTextField hoursModeEndHourText;
  /**
   * Grouped with hoursModeXdaysAgoRB; ending now is recorded as an x-days-ago value of 0.
   */
  private JRadioButton hoursModeEndingNowRB = new JRadioButton();
  private JRadioButton hoursModeXdaysAgoRB = new JRadioButton();
  private JSpinner hoursModeXdaysAgoSpinner;
  private JFormattedTextField hoursModeXdaysAgoFormattedText;
  private JLabel hoursModePriorToLabel;
  /**
   * Cleared by setShowHourMode; adjustMainPanelLengthForQuotaPanel then reclaims the hours row's
   * height.
   */
  private boolean bShowHourMode = true;
  
  /** set to true whenever the user changes the time mode */
  private boolean bPanelHasChanged = false;

  /** this panel holds the data resolution components */
  private JPanel resolutionPanel = null;
  private JLabel dataResolutionLabel = new JLabel();
  private JComboBox dataResolutionComboBox = new JComboBox();
  /**
   * When true only dates are chosen: the time spinners are hidden and getTimeMillis returns 0.
   */
  private boolean bShowDateOnly = false;

  /**
   * Raised while setRelativeUnitsList refills the units combo so the combo's action events do not
   * switch the panel to relative mode.
   */
  private boolean bSettingRelUnits = false;
  
  //TOD panel
  /** if to show TOD-related panel. default is 'no' */
  private boolean bShowTypicalPanel = false; 
  /**
   * The typical (TOD) components stay null unless the parent reports a TOD graph when
   * buildTypicalGraphPanel runs.
   */
  private JPanel typicalGraphPanel = null;
  private JPanel typicalTypePanel = null;
  private JPanel typicalTimeScopePanel = null;
  private JRadioButton typicalFullScopeButt = null;
  private JRadioButton typicalSpecificScopeButt = null;
  private JRadioButton typicalDayButt = null;
  private JRadioButton typicalWeekButt = null;
  private JButton typicalScopeSelectionButt = null;
  //An ArrayList of DayDefinition objects with the user chosen selection in the day/hour panel
  private ArrayList typicalScopeItems = null;
  //Exists for the cases where the graph was already generated and where it is being opened again
  //to amend selection. This Vector holds a list of the selections as kept in the graphobj. When the
  //user will open the Item selection panel, this vector will be used to pre-select the saved items
  private Vector typicalPreSelectedScopeItems = new Vector();
  /**
   * Greyed when the day/week type choice is disabled, so it is kept as a field for later title
   * color changes.
   */
  private TitledBorder typicalTypeBorder = null;
  
 //Mobile Graphs custom filter panel
  private JPanel timeFilterPanel = null;
  /** in case the Mobile TOD filter is enabled in the time panel */
  private JCheckBox filterCheckBox = new JCheckBox();
  /**
   * The filter components are built only when the parent reports a mobile graph;
   * bShowTimeFilterPanel is set once setTimeFilterPanel adds them.
   */
  private JButton timeFilterSelectionButt = null;
  private boolean bShowTimeFilterPanel = false;

  /**
   * Date patterns for the choosers via formatDateTFs; with SimpleDateFormat, four or more M
   * letters print the full month name.
   */
  public static final String DEFAULT_DATE_FORMAT = "MMMMM d, yyyy";                                                                                 
  public static final String NO_DAYS_DATE_FORMAT = "MMMM yyyy";
  
  /**
   * Time spinner patterns for setTimeFormat; only an exact match of TIME_HOURS_MINUTES_FORMAT
   * makes the spinners step by minutes, any other pattern steps by hours.
   */
  public static final String TIME_HOURS_MINUTES_FORMAT = "hh:mm a";
  public static final String TIME_ONLY_HOURS_FORMAT = "hh a";
  
  // ==================
  //The parent panel. It is able to pull the TOD-related info and to finalize the
  //absolute time indication when this panel is used by a TimeGraphdefPanel
  private TimeGraphdefPanel parentObj = null; 
  /**
   * Set by setIsMonParent; when true, getDateRangeFromPanel lets the parent finish the absolute
   * calendars instead of rebuilding them from the text fields here.
   */
  private boolean isMonParent = false;
  /**
   * Used by validateAllowedPeriodLength to tell whether the graph belongs to the convers type
   * group, which has its own day limit.
   */
  GraphDefUtil graphDefUtil = new GraphDefUtil();


  /** constructor for panel with specific start and end time */
  public MonDateRangePanel(Calendar initStart,
                    Calendar initEnd,
                    Vector resolutionsList,
                    Vector relUnitList,
                    TimeGraphdefPanel parent)
  {
    super();
    // The parent is stored before buildPanel because building the typical and filter panels and
    // setting the default radio behavior all query it.
    parentObj = parent;
    setIsMonParent();
    buildPanel(resolutionsList, relUnitList);
    // The default end-time behaviors read the resolution combo, which buildPanel has already
    // filled.
    setDefaultRelativeModeBehavior();
    setDefaultHourModeBehavior();
    setupDateComponents(initStart, initEnd);
    // The time spinners go into the from/to boxes that buildAbsoluteComponents created inside
    // buildPanel.
    setupTimeComponents(initStart, initEnd);
                        
    // With no start calendar the panel opens in relative mode; otherwise in absolute mode with the
    // ending radio groups of the other two modes disabled. Selecting a radio fires its item
    // handler, which also marks the panel as changed.
    if(initStart == null)
    {
      relativeModeRadioButton.setSelected(true);
      greyDateAndTime(1);
    }
    else  
    {
      absoluteRangeRadioButton.setSelected(true);
      enableRelativeEndTimeRadioButtons(false);
      enableHourModeEndTimeRadioButtons(false);
    }
    // The hour-range spinners start at midnight of today (hour, minute and millisecond cleared)
    // and end at the current time taken from TimeUtil.
    long currentTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
	Calendar hourEndCal = Calendar.getInstance();
	hourEndCal.setTimeInMillis(currentTime);
	Calendar hourStartCal = Calendar.getInstance();
	hourStartCal.setTimeInMillis(currentTime);
	hourStartCal.set(Calendar.HOUR_OF_DAY, 0);
	hourStartCal.set(Calendar.MINUTE, 0);
	hourStartCal.set(Calendar.MILLISECOND, 0);
	setupHourComponents(hourStartCal, hourEndCal);
    // Runs for both cases above, so the final coloring shows the absolute-range fields as active
    // and greys the relative and hour fields.
    greyDateAndTime(MonDateRange.PERIOD_BY_DATES); 
  }

  /** constructor for panel with relative time scope */
  public MonDateRangePanel(Vector relUnitList, Vector resolutionsList, TimeGraphdefPanel parent)
  {
    super();
    // Stored before buildPanel because the typical and filter panel builders and the default
    // behaviors query the parent.
    parentObj = parent;
    setIsMonParent();
    buildPanel(resolutionsList, relUnitList); 
    
    // The absolute range defaults to today from midnight to now, so switching to absolute mode
    // starts from a usable range; the hour spinners get the same span.
    long currentTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
    Calendar endCal = Calendar.getInstance();
    endCal.setTimeInMillis(currentTime);
    Calendar startCal = Calendar.getInstance();
    startCal.setTimeInMillis(currentTime);
    startCal.set(Calendar.HOUR_OF_DAY,0);
    startCal.set(Calendar.MINUTE,0);
    startCal.set(Calendar.MILLISECOND,0);
    setupDateComponents(startCal, endCal);
    setupTimeComponents(startCal, endCal);
    Calendar hourEndCal = Calendar.getInstance();
    hourEndCal.setTimeInMillis(currentTime);
    Calendar hourStartCal = Calendar.getInstance();
    hourStartCal.setTimeInMillis(currentTime);
    hourStartCal.set(Calendar.HOUR_OF_DAY,0);
    hourStartCal.set(Calendar.MINUTE,0);
    hourStartCal.set(Calendar.MILLISECOND,0);
    setupHourComponents(hourStartCal, hourEndCal);
    // Selecting relative mode fires its item handler, which enables the relative ending radios and
    // disables the hour ones.
    relativeModeRadioButton.setSelected(true);
    absoluteRangeRadioButton.setSelected(false);
    greyDateAndTime(1);    

    // Applied after the mode is selected so they override what the item handlers set: ending now
    // by default, or for LT graphs midnight ending one day back.
    setDefaultRelativeModeBehavior();
    setDefaultHourModeBehavior();
  }

  /** constructor for panel with the 'in hours' indication */
  public MonDateRangePanel(int showInHoursStart, int showInHoursEnd, 
		  				   int hoursModeXdaysAgoVal, 
		  				   Vector resolutionsList, Vector relUnitList, 
		  				   TimeGraphdefPanel parent)
  {  
    super();
    parentObj = parent;
    setIsMonParent();
    buildPanel(resolutionsList, relUnitList);
    setDefaultRelativeModeBehavior();
    setDefaultHourModeBehavior();
    // Absolute fields default to today from midnight to now; they only matter if the user switches
    // to absolute mode.
    long currentTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
    Calendar endCal = Calendar.getInstance();
    endCal.setTimeInMillis(currentTime);
    Calendar startCal = Calendar.getInstance();
    startCal.setTimeInMillis(currentTime);
    startCal.set(Calendar.HOUR_OF_DAY,0);
    startCal.set(Calendar.MINUTE,0);
    startCal.set(Calendar.MILLISECOND,0);
    setupDateComponents(startCal, endCal);
    setupTimeComponents(startCal, endCal);
    // The hour spinners carry only the given hours of day (minutes and milliseconds cleared) on
    // today's local date; getDateRangeFromPanel reads back just HOUR_OF_DAY.
    Calendar hourEndCal = Calendar.getInstance();
    hourEndCal.set(Calendar.HOUR_OF_DAY,showInHoursEnd);
    hourEndCal.set(Calendar.MINUTE,0);
    hourEndCal.set(Calendar.MILLISECOND,0);
    Calendar hourStartCal = Calendar.getInstance();
    hourStartCal.set(Calendar.HOUR_OF_DAY,showInHoursStart);
    hourStartCal.set(Calendar.MINUTE,0);
    hourStartCal.set(Calendar.MILLISECOND,0); 
    setupHourComponents(hourStartCal, hourEndCal);
    // An x-days-ago value of 0 stands for ending now; any other value selects the days-back radio
    // and shows the count.
    if(hoursModeXdaysAgoVal == 0){
    	hoursModeEndingNowRB.setSelected(true);
    }else{
    	hoursModeXdaysAgoRB.setSelected(true);
    	hoursModeXdaysAgoSpinner.setValue(hoursModeXdaysAgoVal);
    }
    relativeModeRadioButton.setSelected(false);
    absoluteRangeRadioButton.setSelected(false);
    // Selecting hours mode fires its handler, which falls back to relative mode when the selected
    // resolution is not hourly.
    showInHoursRadioButton.setSelected(true);
    greyDateAndTime(MonDateRange.PERIOD_BY_HOURS);
  }

  /**
   * create the entire panel
   */
  private void buildPanel(Vector resolutionsList, Vector relativeUnitList)
  {
    // Absolute layout; the panel starts hidden, so the caller has to make it visible.
    setLayout(null);
    setSize(DEL_X, DEL_Y);
    setVisible(false);
    
    mainTimePanel = new JPanel();
    // Height 415 with the default Y_OFFSET; setTypicalGraphPanel and
    // adjustMainPanelLengthForQuotaPanel shrink it later.
    mainTimePanel.setBounds(5, 5, 527, Y_OFFSET + 397);
    mainTimePanel.setLayout(null);
    TitledBorder titleBorder = new TitledBorder(MonLabels.DATE_TIME_RANGE);
    mainTimePanel.setBorder(titleBorder);
    titleBorder.setBorder(new EtchedBorder());
    add(mainTimePanel);


    // Sub-panels are stacked top to bottom inside mainTimePanel: relative at y 15, absolute at
    // Y_OFFSET + 110, hours at Y_OFFSET + 215 and resolution at Y_OFFSET + 340.
    buildRelativeComponents();
    buildAbsoluteComponents();
    buildHoursModeComponents();
    
    buildDataResolutionComponents();
    
    // Lists are filled and defaults set before setListeners runs, so these programmatic changes do
    // not trigger the automatic mode selection.
    setResolutionUnitsList(resolutionsList);
    setRelativeUnitsList(relativeUnitList);

    // select Minute relative mode default 
    setSelectedRelativeUnit(RelativeTimeUnit.MIN.getName()); 
    // 10 Min default value
    relativeValueSpinner.setValue(new Integer(10));
    // mutual exclusive rb
    ButtonGroup rbGroup = new ButtonGroup();
    rbGroup.add(relativeModeRadioButton);
    rbGroup.add(absoluteRangeRadioButton);
    rbGroup.add(showInHoursRadioButton);

    // Listeners are attached only now, after the default unit and value are in place.
    setListeners();
    
    // Both builders return without creating anything unless the parent reports a TOD or a mobile
    // graph respectively; they only build here, and setTypicalGraphPanel or setTimeFilterPanel
    // adds the result later.
    buildTypicalGraphPanel();
    buildTimeFilterPanel();
    
    setRelativeModeText(MonLabels.SHOW_DATA_FOR_LAST);
    setAbosoltueModeText(MonLabels.SHOW_DATA_IN_RANGE);
    // Resolution is shown by default; TOD graphs hide it again in setTypicalGraphPanel.
    setShowDataResolutionComponents(true);
  }

    /**
     * True once any mode radio has fired an item event since the last clearPanelChanged; each
     * constructor's own mode selection sets it as well.
     */
    public boolean hasPanelChanged()
    {
        return bPanelHasChanged;
    }
    
    public void clearPanelChanged()
    {
        bPanelHasChanged = false;
    }

        
  private void setRelativeModeText(String sText)
  {
    relativeModeRadioButton.setText(sText);
  }
  
  private void setAbosoltueModeText(String sText)
  {
    absoluteRangeRadioButton.setText(sText);
  }
  
  /**
   * set all relative period components in a panel
   */
  private void buildRelativeComponents()
  {
    // Null-layout row holding the 'last N units' controls and, below them, the ending-now and
    // ending-at-midnight choices.
    JPanel relativePanel = new JPanel();
    relativePanel.setLayout(null);
    // start by placing the relative - value row
    relativePanel.setBounds(5, 15, 517, 105);
    relativePanel.add(relativeModeRadioButton);
    relativeModeRadioButton.setBounds(12, Y_OFFSET, 150, 22);
    
    
    // Value spinner from 1 to 64000 in steps of 1, starting at 1; buildPanel then sets it to 10.
    relativeValueSpinner = new JSpinner(new SpinnerNumberModel(1,1,64000,1));
        
    relativeValueSpinner.setBounds(170, Y_OFFSET, 45, 22);
    relativeValueSpinner.setBackground(Color.lightGray);
    // The '#' pattern shows plain digits without grouping separators.
    relativeValueSpinner.setEditor( new JSpinner.NumberEditor(relativeValueSpinner, "#"));
    relativeValueSpinner.setFont(getFont());
    relativeValueFormattedText = (((JSpinner.DefaultEditor) relativeValueSpinner.getEditor()).getTextField());
    DefaultFormatterFactory numberFormatFactory = (DefaultFormatterFactory)relativeValueFormattedText.getFormatterFactory();
    NumberFormatter numberFormatter = (NumberFormatter)numberFormatFactory.getDefaultFormatter();
    // Disallowing invalid edits makes the field refuse keystrokes that would leave text that does
    // not parse as a number.
    numberFormatter.setAllowsInvalid(false);
    relativePanel.add(relativeValueSpinner);

    relativePanel.add(relativeUnitsComboBox);
    relativeUnitsComboBox.setBounds(220, Y_OFFSET, 87, 22);

    ButtonGroup rbGroup = new ButtonGroup();
	rbGroup.add(relativeEndingNowRB);
	rbGroup.add(relativeMidnightEndingRB);
	relativeEndingNowRB.setText(MonLabels.ENDING_AT_REPORT_GENERATION_TIME);
	relativeEndingNowRB.setBounds(35, Y_OFFSET+30, 300, 22);
	String midnightStr = MonLabels.ENDING_AT_MIDNIGHT_AT; 
	// The midnight radio is sized to its label width in the default label font plus 26 pixels for
	// the radio icon and gap, and the days spinner is placed right after it.
	int width = this.getFontMetrics((Font) UIManager.get("Label.font")).stringWidth(midnightStr);
	relativeMidnightEndingRB.setText(midnightStr);
	relativeMidnightEndingRB.setBounds(35, Y_OFFSET+55, width + 26, 22);
	
	relativeXdaysAgoSpinner = new JSpinner(new SpinnerNumberModel(1,1,64000,1));
	relativeXdaysAgoSpinner.setBounds(35 + width + 26, Y_OFFSET+55, 45, 22);
	relativeXdaysAgoSpinner.setBackground(Color.lightGray);
	relativeXdaysAgoSpinner.setEditor( new JSpinner.NumberEditor(relativeXdaysAgoSpinner, "#"));
	relativeXdaysAgoSpinner.setFont(getFont());
	relativeXdaysAgoFormattedText = (((JSpinner.DefaultEditor) relativeXdaysAgoSpinner.getEditor()).getTextField());
	DefaultFormatterFactory xDaysNumberFormatFactory = (DefaultFormatterFactory)relativeXdaysAgoFormattedText.getFormatterFactory();
	NumberFormatter xDaysNumberFormatter = (NumberFormatter)xDaysNumberFormatFactory.getDefaultFormatter();
	xDaysNumberFormatter.setAllowsInvalid(false);
	
	relativePriorToLabel = new JLabel(MonLabels.DAYS_PRIOR_TO_REPORT_GENERATION);
	// The trailing label starts 50 pixels after the spinner's left edge and gets the remaining
	// width up to 517.
	relativePriorToLabel.setBounds(relativeXdaysAgoSpinner.getX()+50, Y_OFFSET+55, 517 - (relativeXdaysAgoSpinner.getX() + relativeXdaysAgoSpinner.getWidth()), 22);
	relativePanel.add(relativeEndingNowRB);
	relativePanel.add(relativeMidnightEndingRB);
	relativePanel.add(relativeXdaysAgoSpinner);
	relativePanel.add(relativePriorToLabel);
    mainTimePanel.add(relativePanel);
  }

  /**
   * initialize the 'Absolute time range' option with the start and end time sections
   */
  private void buildAbsoluteComponents()
  {
    // Absolute mode row: a radio plus 'from' and 'to' boxes that stay empty until
    // setupDateComponents and setupTimeComponents add a date chooser and a time spinner to each.
    absolutePanel.setLayout(null);
    absolutePanel.setBounds(5, Y_OFFSET + 110, 517, 95);
    absolutePanel.add(absoluteRangeRadioButton);
    absoluteRangeRadioButton.setBounds(12, 5, 158, 22);

    
    absoluteFromDatePanel = new JPanel();
    absoluteFromDatePanel.setBounds(170, 5, 172, 85);
    fromTitledBorder.setBorder(new EtchedBorder());
    absoluteFromDatePanel.setBorder(fromTitledBorder);
    absoluteFromDatePanel.setLayout(null);
    absolutePanel.add(absoluteFromDatePanel);
    fromTimeLabel.setText(MonLabels.FROM_TIME);
    fromTimeLabel.setForeground(Color.black);
    fromTimeLabel.setBounds(75, Y_OFFSET +98, 70, 22);

    // The 'to' box can be removed and re-added by setEndCalVisible; validateResolutionVsPeriod
    // checks whether it has a parent to detect single-time mode.
    absoluteToDatePanel = new JPanel();
    absoluteToDatePanel.setBounds(346, 5, 172, 85);
    TitledBorder toTitledBorder = new TitledBorder(MonLabels.TO_DATE_TIME);
    toTitledBorder.setBorder(new EtchedBorder());
    absoluteToDatePanel.setBorder(toTitledBorder);

    absoluteToDatePanel.setLayout(null);
    absolutePanel.add(absoluteToDatePanel);

    //add the entire sub-panel to the major time panel
    mainTimePanel.add(absolutePanel);
  }
  
  /**
   * build the 'Show data in hours' range components 
   */
  private void buildHoursModeComponents(){
	  
  	// Hours-of-day row at Y_OFFSET + 215, 118 pixels tall; the from/to boxes receive their hour
  	// spinners in setupHourComponents.
  	hoursModePanel = new JPanel();
  	hoursModePanel.setLayout(null);
  	hoursModePanel.setBounds(5, Y_OFFSET + 215, 517, 118);
    hoursModePanel.add(showInHoursRadioButton);
    showInHoursRadioButton.setBounds(12, 5, 158, 22);    
    showInHoursRadioButton.setText(MonLabels.SHOW_IN_HOURS);
    
    hoursModeFromHourPanel = new JPanel();
    hoursModeFromHourPanel.setBounds(170, 5, 172, 54);
    fromHourTitledBorder = new TitledBorder(MonLabels.FROM);
    fromHourTitledBorder.setBorder(new EtchedBorder());
    hoursModeFromHourPanel.setBorder(fromHourTitledBorder);
    hoursModeFromHourPanel.setLayout(null);
    hoursModePanel.add(hoursModeFromHourPanel);

    hoursModeToHourPanel = new JPanel();
    hoursModeToHourPanel.setBounds(346, 5, 172, 54);
    toHourTitledBorder = new TitledBorder(MonLabels.TO);
    toHourTitledBorder.setBorder(new EtchedBorder());
    hoursModeToHourPanel.setBorder(toHourTitledBorder);
    hoursModeToHourPanel.setLayout(null);
    hoursModePanel.add(hoursModeToHourPanel);

	ButtonGroup rbGroup = new ButtonGroup();
	rbGroup.add(hoursModeEndingNowRB);
	rbGroup.add(hoursModeXdaysAgoRB);
	hoursModeEndingNowRB.setText(MonLabels.ENDING_PRIOR_TO_REPORT_GENERATION_TIME);
	hoursModeEndingNowRB.setBounds(35, Y_OFFSET + 43, 300, 22);
	
	String prefixDaysPriorStr = MonLabels.ENDING; 
	// Sized like the relative midnight radio: label width in the default label font plus 26, with
	// the days spinner right after.
	int width = this.getFontMetrics((Font) UIManager.get("Label.font")).stringWidth(prefixDaysPriorStr);
	hoursModeXdaysAgoRB.setText(prefixDaysPriorStr);
	hoursModeXdaysAgoRB.setBounds(35, Y_OFFSET + 68, width + 26, 22);
	
	// Days-back spinner, 1 to 64000, used when the hour range ends some days before report
	// generation.
	hoursModeXdaysAgoSpinner = new JSpinner(new SpinnerNumberModel(1,1,64000,1));
	hoursModeXdaysAgoSpinner.setBounds(35 + width + 26, Y_OFFSET + 68, 45, 22);
	hoursModeXdaysAgoSpinner.setBackground(Color.lightGray);
	hoursModeXdaysAgoSpinner.setEditor( new JSpinner.NumberEditor(hoursModeXdaysAgoSpinner, "#"));
	hoursModeXdaysAgoSpinner.setFont(getFont());
	hoursModeXdaysAgoFormattedText = (((JSpinner.DefaultEditor) hoursModeXdaysAgoSpinner.getEditor()).getTextField());
	DefaultFormatterFactory xDaysNumberFormatFactory = (DefaultFormatterFactory)hoursModeXdaysAgoFormattedText.getFormatterFactory();
	NumberFormatter xDaysNumberFormatter = (NumberFormatter)xDaysNumberFormatFactory.getDefaultFormatter();
	xDaysNumberFormatter.setAllowsInvalid(false);
	
	hoursModePriorToLabel = new JLabel(MonLabels.DAYS_PRIOR_TO_REPORT_GENERATION);
	hoursModePriorToLabel.setBounds(hoursModeXdaysAgoSpinner.getX()+50, Y_OFFSET + 68, 517 - (hoursModeXdaysAgoSpinner.getX() + hoursModeXdaysAgoSpinner.getWidth()), 22);
	hoursModePanel.add(hoursModeEndingNowRB);
	hoursModePanel.add(hoursModeXdaysAgoRB);
	hoursModePanel.add(hoursModeXdaysAgoSpinner);
	hoursModePanel.add(hoursModePriorToLabel);

    //add the entire sub-panel to the major time panel
    mainTimePanel.add(hoursModePanel);
  }
  
  /**
   * build & add the data resolution components
   */
  private void buildDataResolutionComponents()
  {
    resolutionPanel=new JPanel();
    resolutionPanel.setLayout(null);
    // With the default offset the row sits at y 358 in mainTimePanel and is 45 high;
    // setTypicalGraphPanel and adjustMainPanelLengthForQuotaPanel use that height when shrinking.
    int yPanel = Y_OFFSET + 340;
    resolutionPanel.setBounds(5,yPanel , 517, 45);

    dataResolutionLabel.setText(MonLabels.DATA_RESOLUTION);
    resolutionPanel.add(dataResolutionLabel);
    dataResolutionLabel.setForeground(Color.black);
    dataResolutionLabel.setBounds(15, 10, 150,21);

    resolutionPanel.add(dataResolutionComboBox);
    dataResolutionComboBox.setBounds( 172,10, 95, 22);

    //add the sub panel to the major time panel
    mainTimePanel.add(resolutionPanel);
  }

  
  /**
   * register the item, action, mouse and change listeners of the panel components
   */
  private void setListeners()
  {
    // Item events from the three mode radios go through SymItem and action events from the units
    // combo through SymAction; the panel itself handles mouse releases and spinner changes to
    // auto-select modes.
    SymAction lSymAction = new SymAction();
    SymItem lSymItem = new SymItem();
    relativeModeRadioButton.addItemListener(lSymItem);
    absoluteRangeRadioButton.addItemListener(lSymItem);
    showInHoursRadioButton.addItemListener(lSymItem);
    
    relativeUnitsComboBox.addActionListener(lSymAction);
   
    // add the mouse listener to relative - unit related components and 
    // decide automatically which is relative (and absolute) time mode is chosen.
    relativeValueSpinner.addMouseListener(this);
    relativeValueSpinner.addChangeListener(this);
    // Clicks are received by the editor text field, so it needs its own mouse listener besides the
    // spinner.
    relativeValueFormattedText.addMouseListener(this);
    
    relativeXdaysAgoSpinner.addMouseListener(this);
    relativeXdaysAgoSpinner.addChangeListener(this);
    relativeXdaysAgoFormattedText.addMouseListener(this);

    hoursModeXdaysAgoSpinner.addMouseListener(this);
    hoursModeXdaysAgoSpinner.addChangeListener(this);
    hoursModeXdaysAgoFormattedText.addMouseListener(this);
  }

  /** called when this panel is used by TOD graphs. adds the items relevant to that graph */
  public void setTypicalGraphPanel(boolean isTypicalGraph, boolean isPeriodGraph) {
	  // Only TOD graphs change anything here; this needs the typical components, which
	  // buildTypicalGraphPanel creates only when the parent reports a TOD graph.
	  if(!isTypicalGraph){
		  return;
	  }
	  bShowTypicalPanel = true;
	  // TOD graphs use no resolution and no time of day, so the resolution row is hidden and both
	  // time spinners are disabled.
	  setShowDataResolutionComponents(false);
	  endTimeSpinner.setEnabled(false);
	  startTimeSpinner.setEnabled(false);
	  
	  // The main panel first loses the resolution row plus 20 pixels, then the hidden hours row
	  // plus 5; with defaults 415 - 65 = 350, then 350 - 123 = 227, and the typical panel goes
	  // below at y 5 + 227 + 5 = 237.
	  int substractVal = resolutionPanel.getHeight() + 5; 
	  mainTimePanel.setSize(mainTimePanel.getWidth(), mainTimePanel.getHeight() - substractVal - 15);
	  // Period graphs cannot choose a day or week type, so those radios are disabled and the title
	  // greyed.
	  if(isPeriodGraph){
		  typicalTypePanel.setEnabled(false);
		  typicalWeekButt.setEnabled(false);
		  typicalDayButt.setEnabled(false);
		  typicalTypeBorder.setTitleColor(Color.LIGHT_GRAY);
	  }
	  add(typicalGraphPanel);
	  hoursModePanel.setVisible(false);
	  substractVal = hoursModePanel.getHeight() + 5;
	  mainTimePanel.setSize(mainTimePanel.getWidth(), mainTimePanel.getHeight() - substractVal);
	  int yPanel = mainTimePanel.getY() + mainTimePanel.getHeight() + 5;
	  typicalGraphPanel.setBounds(5,yPanel , 527, 107);	  
  }
  
  /** called when this panel is used by the Mobile graphs - to enable the mobile TOD filtering.
   * adds the items relevant to that graph */
  public void setTimeFilterPanel(boolean isMobileGraph) {
	  // Adds the filter panel prepared by buildTimeFilterPanel and records that the filter scope
	  // must now be validated and read into the date range.
	  if(!isMobileGraph){
		  return;
	  }
	  bShowTimeFilterPanel = true;
	  add(timeFilterPanel);
  }
  
  /**
   * Does nothing without a typical panel; otherwise the day/week type radios are enabled only when
   * isMostActiveGraph is false, and the title is greyed when they are disabled.
   */
  public void adjustTypicalTimeTypePanel(boolean isMostActiveGraph) {
	  if(typicalTypePanel == null){
		  return;
	  }
	  boolean doEnable = !isMostActiveGraph;
	  typicalTypePanel.setEnabled(doEnable);
	  typicalWeekButt.setEnabled(doEnable);
	  typicalDayButt.setEnabled(doEnable);
	  if(doEnable){
		  typicalTypeBorder = new TitledBorder(MonLabels.GRAPH_TYPE);
		  typicalTypeBorder.setBorder(new EtchedBorder());
	  }else{
		  typicalTypeBorder.setTitleColor(Color.LIGHT_GRAY);
	  }
  }

  /**
   * Reclaims space for hidden rows: in date-only mode without resolution the resolution height
   * plus 20 comes off the main panel and its height plus 5 off the whole panel; without hour mode
   * the hours row height plus 5 comes off both and the resolution row moves up to the hours row's
   * y.
   */
  public void adjustMainPanelLengthForQuotaPanel(){
	  if(!bShowDataResolutionComponents && bShowDateOnly){
		  int substractVal = resolutionPanel.getHeight() + 5; 
		  mainTimePanel.setSize(mainTimePanel.getWidth(), mainTimePanel.getHeight() - substractVal - 15);
		    //now make the whole panel smaller as well
		  setSize(this.getSize().width, this.getHeight() - substractVal);
	  }
	  if(!bShowHourMode){
		  int substractVal = hoursModePanel.getHeight() + 5; 
		  mainTimePanel.setSize(mainTimePanel.getWidth(), mainTimePanel.getHeight() - substractVal);
		  resolutionPanel.setLocation(resolutionPanel.getX(), hoursModePanel.getY());
		  setSize(this.getSize().width, this.getHeight() - substractVal);
	  }
  }
  
  /** to be executed when we know if this panel will be executed with the mobile TOD filter panel or not*/
  public void adjustWholePanelLength(){

	  // Without a filter panel the bottom 85 pixels are dropped; the filter panel, when present,
	  // is 80 high and placed 5 below the main panel.
	  if(!bShowTimeFilterPanel){
		  int substractVal = 85; 
		  setSize(this.getSize().width, this.getHeight() - substractVal);
	  }
  }

  /** after an outside values change, re-adjust the contents of this panel */
  public void adjustToOutsideChanges(GraphDef graphDef){
	  // The graph's period flag is what is passed as the isMostActiveGraph argument, and the live
	  // connection check then picks between a single point in time and a from/to range.
	  adjustTypicalTimeTypePanel(graphDef.isPeriodGraphDef());
	  adjustToLiveConnSortingCriteria(graphDef);
  }
  
  private void buildTypicalGraphPanel(){
  	// Builds the typical time box with two radio groups, day or week type and full or specific
  	// day/hour scope, with day and full scope preselected; setTypicalGraphPanel positions it for
  	// real.
  	if(!parentObj.isTODgraph()){
  		return;
  	}
    typicalGraphPanel = new JPanel();
    typicalGraphPanel.setLayout(null);
    typicalGraphPanel.setBounds(5, 150, 527, 107);
    TitledBorder typicalGraphBorder = new TitledBorder(MonLabels.TYPICAL_TIME);
    typicalGraphPanel.setBorder(typicalGraphBorder);
    typicalGraphBorder.setBorder(new EtchedBorder());

    typicalTypePanel = new JPanel();
    typicalTypePanel.setLayout(null);
    typicalTypePanel.setBounds(10, 18, 253, 80);
    typicalTypeBorder  = new TitledBorder(MonLabels.GRAPH_TYPE); 
    typicalTypeBorder.setBorder(new EtchedBorder());
    typicalTypePanel.setBorder(typicalTypeBorder);
    
    ButtonGroup graphTypegroup = new ButtonGroup();
    typicalDayButt = new JRadioButton(MonLabels.TYPICAL_DAY_TYPE);
    typicalWeekButt = new JRadioButton(MonLabels.TYPICAL_WEEK_TYPE);
    graphTypegroup.add(typicalDayButt);
    graphTypegroup.add(typicalWeekButt);
    typicalTypePanel.add(typicalDayButt);
    typicalDayButt.setBounds(10, 18, 233, 22);
    typicalTypePanel.add(typicalWeekButt);
    typicalWeekButt.setBounds(10, 44, 233, 22);
    typicalGraphPanel.add(typicalTypePanel);
    typicalDayButt.setSelected(true);

    typicalTimeScopePanel = new JPanel();
    typicalTimeScopePanel.setLayout(null);
    typicalTimeScopePanel.setBounds(265, 18, 253, 80);
    TitledBorder timeScopeBorder = new TitledBorder(MonLabels.TIME_SCOPE); 
    timeScopeBorder.setBorder(new EtchedBorder());
    typicalTimeScopePanel.setBorder(timeScopeBorder);

    ButtonGroup timeScopegroup = new ButtonGroup();
    typicalFullScopeButt = new JRadioButton(MonLabels.FULL_SCOPE);
    typicalSpecificScopeButt = new JRadioButton(MonLabels.SPECIFIC_SCOPE);
    timeScopegroup.add(typicalFullScopeButt);
    timeScopegroup.add(typicalSpecificScopeButt);
    typicalTimeScopePanel.add(typicalFullScopeButt);
    typicalFullScopeButt.setBounds(10, 18, 120, 22);
    typicalTimeScopePanel.add(typicalSpecificScopeButt);
    typicalSpecificScopeButt.setBounds(10, 44, 160, 22);
    typicalGraphPanel.add(typicalTimeScopePanel);
    typicalFullScopeButt.setSelected(true);

    // The '...' button opens the day/hour selection dialog; it first selects the specific scope
    // radio so the result applies even if that radio was not picked.
    typicalScopeSelectionButt = new JButton("...");
    typicalTimeScopePanel.add(typicalScopeSelectionButt);
    typicalScopeSelectionButt.setBounds(170, 44, 22, 22);
    typicalScopeSelectionButt.addActionListener(
    	    new java.awt.event.ActionListener()
    	    {
            	public void actionPerformed(java.awt.event.ActionEvent param)
            	{																						
            	  try
            	  {
            	    //Make sure that the correct RB has been selected in case that was not done
            	    //automatically by closing the Graph and starting it again
            	    typicalSpecificScopeButt.setSelected(true);
            	    // The dialog is seeded with the preselected items; on OK the chosen items
            	    // replace typicalScopeItems and a copy becomes the new preselection, so
            	    // reopening shows the last choice, while Cancel leaves both unchanged.
            	    ItemsSelectionPanelMgr panelMgr = new TODselectionPanelMgr(getTypicalPreSelectedScopeItems());
            	    ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), panelMgr, true, true);
            	    AppUtils.centerDialog(dlg);
            	    dlg.setModal(true);
            	    dlg.setVisible(true);
            	    if (dlg.isOK())
            	    {
            	      typicalScopeItems = dlg.getSelectedItems();
            	      typicalPreSelectedScopeItems = new Vector(typicalScopeItems);
            	    }
            	  }
            	  catch (Exception e)
            	  {
            	    // Failures are logged and leave the selection as it was.
            	    e.printStackTrace();
            	    LogUtils.error(this.getClass(), e.getMessage(), e);
            	  }
            	  
            	}
          });
   }
  
  private void buildTimeFilterPanel(){
	  // Built only for mobile graphs and placed just below the main panel: y = 5 + 415 + 5 = 425
	  // with the default offset. The check box sits on the west side and the '...' button in a
	  // null-layout center panel.
	  if(!parentObj.isMobileGraph()){
		  return;
	  }
	  timeFilterPanel = new JPanel();
	  timeFilterPanel.setLayout(new BorderLayout());
	  int yPanel = mainTimePanel.getY() + mainTimePanel.getHeight() + 5;
	  timeFilterPanel.setBounds(5,yPanel , 527, 80);
	  TitledBorder typicalGraphBorder = new TitledBorder(MonLabels.TIME_SCOPE);
	  typicalGraphBorder.setBorder(new EtchedBorder());
	  timeFilterPanel.setBorder(typicalGraphBorder);
	  
	  filterCheckBox = new JCheckBox(MonLabels.LIMIT_TO_SPECIFIC_DAYS_AND_HOURS);
	  timeFilterPanel.add(filterCheckBox, BorderLayout.WEST);
	  
	  timeFilterSelectionButt = new JButton("...");
	  timeFilterSelectionButt.setBounds(5,16,22,22);
	  JPanel centerPanel = new JPanel();
	  centerPanel.setLayout(null);
	  centerPanel.add(timeFilterSelectionButt);
	  timeFilterPanel.add(centerPanel, BorderLayout.CENTER);

	  timeFilterSelectionButt.addActionListener(
	    	    new java.awt.event.ActionListener()
	    	    {
	            	public void actionPerformed(java.awt.event.ActionEvent param)
	            	{																						
	            	  try
	            	  {
	            	    //Make sure that the filter check box is selected when a selection is made
	            	    filterCheckBox.setSelected(true);
	            	    // Shares typicalScopeItems and typicalPreSelectedScopeItems with the TOD
	            	    // scope button, so one dialog and one storage serve both panels.
	            	    ItemsSelectionPanelMgr panelMgr = new TODselectionPanelMgr(getTypicalPreSelectedScopeItems());
	            	    ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), panelMgr, true, true);
	            	    AppUtils.centerDialog(dlg);
	            	    dlg.setModal(true);
	            	    dlg.setVisible(true);
	            	    if (dlg.isOK())
	            	    {
	            	      typicalScopeItems = dlg.getSelectedItems();
	            	      typicalPreSelectedScopeItems = new Vector(typicalScopeItems);
	            	    }
	            	  }
	            	  catch (Exception e)
	            	  {
	            	    e.printStackTrace();
	            	    LogUtils.error(this.getClass(), e.getMessage(), e);
	            	  }
	            	  
	            	}
	          });
  }
  
  /**
   * Gets the hours or minutes portion of the time shown in the given text field
   * @param  iUnit  which unit to extract
   * @return        the hour (0-23) or the minute
   */
  private int getTimeElement(int iUnit, JFormattedTextField timeText)
  {
    // The text is split on ':' and space into hour, minute and AM/PM tokens; a text without ':'
    // (an hours-only pattern such as 'hh a') gets minute 00. Example: '12:30 AM' gives hour 0,
    // '03:15 PM' gives hour 15 and minute 15, '12:05 PM' gives hour 12. Missing tokens make
    // StringTokenizer throw NoSuchElementException.
    boolean bContainMinutes = false;
   
    String sVal = timeText.getText();
    
    if(sVal.contains(":"))
      bContainMinutes = true;
    
    StringTokenizer st = new StringTokenizer(sVal, ": ");
    
    String sHrTok = st.nextToken();
    String sMinTok;
    if(bContainMinutes)
      sMinTok = st.nextToken();
    else
      sMinTok = "00";
    String sAmPmTok = st.nextToken();

    switch (iUnit)
    {
      case TIME_HOUR:
        int iVal = Integer.parseInt(sHrTok);
        DateFormatSymbols localSymbols = new DateFormatSymbols();
        String pmSymbol = localSymbols.getAmPmStrings()[1];
        if(sAmPmTok.equals(pmSymbol)) //if PM
        {
          if(iVal != 12) //if not 12 o'clock
            iVal += 12;
        }
        else //if AM
        {
          if(iVal == 12)
            iVal = 0;
        }
        return iVal;

      case TIME_MINUTE:
        iVal = Integer.parseInt(sMinTok);
        return iVal;
    }
    // Reached only for a unit other than TIME_HOUR or TIME_MINUTE.
    return 0;
  }
  
  /**
   * @return   the time that the user indicated in the UI, in millisec
   */
  private long getTimeMillis(JFormattedTextField timeText)
  	{
  	//for the days-based graphs there is no time indication 
  	if(bShowDateOnly)
  	  return 0;
  	
    // Converts the displayed time of day to milliseconds after midnight. Example: '02:30 PM' gives
    // 2*3600000 + 30*60000 + 43200000 = 52200000; '12:15 AM' gives 0 + 900000; '12:00 PM' gives
    // 12*3600000 = 43200000 with no PM addition.
    boolean bContainMinutes = false;
    
    String sVal = timeText.getText();
    
    if(sVal.contains(":"))
      bContainMinutes = true;
    
    DateFormatSymbols localSymbols = new DateFormatSymbols();
    String amSymbol = localSymbols.getAmPmStrings()[0];
    String pmSymbol = localSymbols.getAmPmStrings()[1];    
    
    StringTokenizer st = new StringTokenizer(sVal, ": ");

    String sTok = st.nextToken();
    long lHr = Long.parseLong(sTok);
    long lMin;
    if(bContainMinutes)
    {
      sTok = st.nextToken();
      lMin = Long.parseLong(sTok);
    }
    else
      lMin = Long.parseLong("00");
    
    String sAmPm = st.nextToken();

    long lValTotal;

    if (lHr == 12 && sAmPm.equals(amSymbol))  //if 12 AM, i.e. midnight
      lValTotal = 0;
    else
    	lValTotal = lHr * 60 * 60 * 1000;
    //add minutes
    lValTotal += lMin * 60 * 1000;    
    // 43200000 is 12 * 60 * 60 * 1000, the twelve hours added for afternoon hours 1 to 11.
    if (sAmPm.equals(pmSymbol) && lHr != 12)  //if PM (and not 12 noon)
    	lValTotal += 43200000;
    return lValTotal;
  }
  
  /**
   * Check the entire panel components and in addition if the panel as currently indicated
   * is matching the requirements of the graph.
   * @return    false if a problem occurred, true if user indicated productive info
   */
  public boolean validatePanelForGraph(GraphDef graphDef, boolean isPopularityGraph, boolean isInWizardUse)
  {
	//ensure that the form is valid, and so that the start and end calendar values will be in sync with the chosen fields values
	if(!validatePanel()){
		return false;
	}
	boolean inReports = false;
	if(getParent().getParent() instanceof PanelContainer){
		inReports = true;
	}
	// Checks run in order and stop at the first failure, each having shown its own warning:
	// general panel rules, allowed period length, TOD scope, filter scope, then the popularity
	// limit.
	boolean isLTgraph = graphDef.isLTgraph();
	if(!validateAllowedPeriodLength(graphDef, isLTgraph, bShowTypicalPanel, isInWizardUse)){
		return false;
	}
    if(bShowTypicalPanel){
  	  if(!validateTODpanel()){
  		  return false;
  	  }
    }
    //
    if(bShowTimeFilterPanel){
    	if(!validateTimeFilterPanel()){
    		return false;
    	}
    }

    if(isPopularityGraph){
    	if(!validateAllowedPeriodForPopularityGraphs())
    		return false;
    }
    		
    return true;
  }
  
  /**
   * Check the entire panel components
   * @return    false if a problem occurred, true if user indicated productive info
   */
  public boolean validatePanel()
  {
    //first check if user selected one of the radio buttons
    boolean noneSelected = !relativeModeRadioButton.isSelected()
                 && !absoluteRangeRadioButton.isSelected()
                 && !showInHoursRadioButton.isSelected();
    // With no mode radio selected the user is asked to pick one before anything else is checked.
    if (noneSelected)
    {
      AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "Please select one of the time options");
      return false;
    }

    // Relative mode only checks the 30-second rule and hours mode has no checks of its own;
    // absolute mode commits the edited dates and then rejects a start in the future, a start not
    // strictly before the end, and an end in the future. Every mode finally checks the resolution
    // against the period.
    if (relativeModeRadioButton.isSelected())
    {
        if(!validateLessThan30Sec())
        	return false;
    }
    //do nothing for the 'hour' mode option
    else if(showInHoursRadioButton.isSelected()){
    	//nothing to do here. The validation is only for 'Absolute mode'
    	;
    }
    else // absoluteRangeRadioButton.isSelected()
    {
      //make sure that the start/end dates will be committed to the panel
      if(isMonParent && !bShowTypicalPanel){
        //makes sure all the times components are indeed committed
        parentObj.doFinalAdjust();
      }else {
    	  // Without a mon parent, or for TOD graphs, the typed text of both date spinners is
    	  // committed directly; a parse failure is only printed and the spinner keeps its last
    	  // valid value.
    	  try{
    		  startDateChooser.getSpinner().commitEdit();
        	  endDateChooser.getSpinner().commitEdit();       	  
    	  }catch(ParseException e){
    		  e.printStackTrace();
    	  }
      }
     //start chronology tests
     long startMillis = getSpecificStartTimeCalendar().getTimeInMillis();
     long endMillis = getSpecificEndTimeCalendar().getTimeInMillis();
     LogUtils.info(this.getClass(),"in validatePanel: startTime is: "+ TimeUtil.getInstance().formatUtcTimeToStr(startMillis));
     LogUtils.info(this.getClass(),"in validatePanel: endTime is: "+ TimeUtil.getInstance().formatUtcTimeToStr(endMillis));

     //1. Is start time in the future?
       if(isTimeInFuture(startMillis))
         {
           AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.UTL_003_START_TIME_IN_FUTURE);
           return false;
         }
     //2. Start date/time MUST be before end time
       if(startMillis >= endMillis)
        {
          AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.UTL_002_END_TIME_LT_START_TIME);
          return false;
         }
     //3. Is End time in the future?
       if(isTimeInFuture(endMillis))
         {
           AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.UTL_004_END_TIME__IN_FUTURE);
           return false;
         }
    }

  //make sure that the selected resolution fits the time period selected
    if(!validateResolutionVsPeriod())
    	return false;
    
    return true;
  }

	/**
	 * check if the given time is after the current time
	 * @param millisecTime  - time in millisec
	 * @return  true when time is in the future, false - otherwise
	 */
	private boolean isTimeInFuture(long millisecTime)
	{
			//compare it to the current time
		  long currTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
		  // Strictly later than the current UTC time from TimeUtil; a time equal to now is not in
		  // the future.
		  if(millisecTime > currTime)
			  return true;
		  return false;  
	}

	/*
	 * return false if the selected resolution is bigger than the selected period of time
	 */
	public boolean validateResolutionVsPeriod(){
	  // Passes without checking when the resolution row is hidden or when the 'to' box has been
	  // removed by setEndCalVisible, as there is then no range to compare.
	  if(!bShowDataResolutionComponents)
		  return true;
	  
	  if(absoluteToDatePanel.getParent() == null){
		  return true;
	  }
	  
	  // Reads the choice through getDateRangeFromPanel, so in absolute mode with a mon parent this
	  // also runs the parent's final adjustment.
	  MonDateRange dateRangeObj = getDateRangeFromPanel();
	  boolean resolutionBigger = false;
	  
	  long timePeriod = 0;
	  try{
		  AggregationResType resType = ResolutionParams.getInstance().getResAggrTypeByResLabel(dateRangeObj.getResolutionUnit());
		  long resolution = ResolutionParams.getInstance().getMillisecResolution(resType);
		  if(dateRangeObj.getMode() == MonDateRange.PERIOD_BY_DATES){
			  // Monthly resolution over dates: the limit is the last second of the start's month
			  // (next month, day 1, minus one day, 23:59:59). A start in a 30-day month needs an
			  // end no earlier than 3 seconds before day 30 at 23:59:59.
			  if(resType.getValue() == AggregationResType.AggregationResTypeConstants.MONTH_VALUE){
				  Calendar calendar = TimeUtil.getInstance().getCurrentLocalCalendar();
			      calendar.setTimeInMillis(dateRangeObj.getAbsoluteStartCalendar().getTimeInMillis());
			      calendar.add(Calendar.MONTH, 1);
			      calendar.set(Calendar.DAY_OF_MONTH, 1);
			      calendar.add(Calendar.DAY_OF_YEAR, -1);
			      calendar.set(Calendar.HOUR_OF_DAY, 23);
			      calendar.set(Calendar.MINUTE, 59);
			      calendar.set(Calendar.SECOND, 59);
				  if(calendar.getTimeInMillis() - 3000 > dateRangeObj.getAbsoluteEndCalendar().getTimeInMillis()){
					  AppUtils.showWarningMessage(this,AppMsgs.MON_034_RESOLUTION_BIGGER_THAN_PERIOD);
					  return false;
				  }
				  return true;
			  }
			  else{
				  timePeriod = dateRangeObj.getAbsoluteEndCalendar().getTimeInMillis() - dateRangeObj.getAbsoluteStartCalendar().getTimeInMillis();
			  }
		  }else if(dateRangeObj.getMode() == MonDateRange.PERIOD_BY_HOURS){
			  // Hours mode only rejects a range whose start and end hour are equal; any other pair
			  // passes without comparing the resolution.
			  if(dateRangeObj.getShowInHoursStart() == dateRangeObj.getShowInHoursEnd()){
				  AppUtils.showWarningMessage(this,AppMsgs.MON_034_RESOLUTION_BIGGER_THAN_PERIOD);
				  return false;
			  }
			  return true;
		  }else{
			  // Relative mode: start is now minus the chosen amount of the unit's calendar field.
			  // For monthly resolution the period must cover at least one calendar month from that
			  // start, within 3 seconds.
			  long endTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
			  String chosenUnitStr = dateRangeObj.getRelativeUnit();
			  RelativeTimeUnit timeUnit = RelativeTimeUnit.findByName(chosenUnitStr);
			  if(timeUnit == null){
				  throw new MonClientException("Time unit is not a recognized unit: " + chosenUnitStr);
			  }
			  int calUnitConst = MonUtil.getCalUnitConst(timeUnit);
			  long startTime = TimeUtil.getInstance().getRelativeTime(endTime, calUnitConst, dateRangeObj.getRelativeRange(), TimeUtil.SUBTRACT);
			  
		  	  timePeriod = endTime - startTime;
		  	  if(resType.getValue() == AggregationResType.AggregationResTypeConstants.MONTH_VALUE){
		  		  Calendar calendar = TimeUtil.getInstance().getCurrentLocalCalendar();
			      calendar.setTimeInMillis(startTime);
			      calendar.add(Calendar.MONTH, 1);
			      if(calendar.getTimeInMillis() - 3000 > endTime){
			    	  AppUtils.showWarningMessage(this, AppMsgs.MON_034_RESOLUTION_BIGGER_THAN_PERIOD);
			    	  return false;
			      }
				  return true;
		  	  }else{
				  // Otherwise the calendar-based length is replaced by the amount times the fixed
				  // unit length from ResolutionParams.
				  timePeriod =  ( dateRangeObj.getRelativeRange() * ResolutionParams.getInstance().getFixRelativeTimeMillisec(timeUnit));
		  	  }
		  }
		  // The resolution may exceed the period by up to one second. Example: resolution 3600000
		  // against a period of 1800000 gives 3599000 > 1800000, so it is rejected; against a
		  // period of 3600000 it passes.
		  if(resolution-1000 > timePeriod)
			  resolutionBigger = true;
		}
		catch (Throwable e)
		{
		  // Any failure, including an unrecognized relative unit, counts as a too-large resolution
		  // and is logged.
		  LogUtils.error(this.getClass(), "date-range indications not valid, because " + e.getMessage(), e);
		  resolutionBigger = true;
		}
		  
		if(resolutionBigger){
		  AppUtils.showWarningMessage(this,AppMsgs.MON_034_RESOLUTION_BIGGER_THAN_PERIOD);
		  return false;
		}
		return true;
	}
	
	/**
	 * Validates that when the relative unit is seconds, the user chose 30 secs as the time period. 
	 * @return     false if another seconds value was chosen, true otherwise
	 */
	public boolean validateLessThan30Sec()
	{
      // Applies only in relative mode with the value spinner shown and the seconds label selected;
      // the value must then be exactly 30, and any other value, higher or lower, is refused.
      if(relativeModeRadioButton.isSelected() && bShowRelativeTextField && ((String)relativeUnitsComboBox.getSelectedItem()).equals(MonUtil.getLabelForTimeUnit(RelativeTimeUnit.SEC.getName())))
      {
        Integer relVal = (Integer)relativeValueSpinner.getValue();
        if (relVal.intValue() != 30)
        {
          AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.UTL_001_ONLY_30_SECS_AVAILABLE);
          return false;
        }
      }	

   	return true;
  }

	/**
	 * Limits popularity graphs to three fixed-length months from ResolutionParams. Dates mode uses
	 * end minus start, hours mode counts hours with a wrap past midnight, and relative mode steps
	 * back from now by the chosen amount through TimeUtil.
	 */
	public boolean validateAllowedPeriodForPopularityGraphs(){
		MonDateRange dateRangeObj = getDateRangeFromPanel();
		boolean periodLonger = false;
		String problemStr = "";
		
		try
		{
			long timePeriod = 0;
			if(dateRangeObj.getMode() == MonDateRange.PERIOD_BY_DATES){
				timePeriod = dateRangeObj.getAbsoluteEndCalendar().getTimeInMillis() - dateRangeObj.getAbsoluteStartCalendar().getTimeInMillis();
			} else if(dateRangeObj.getMode() == MonDateRange.PERIOD_BY_HOURS){
				int startHour = dateRangeObj.getShowInHoursStart(), endHour = dateRangeObj.getShowInHoursEnd();
				//if the startHour is >= than endHour, the period starts on one day and ends on the next day
				int hoursNum = endHour > startHour ? (endHour - startHour) : ((24-startHour) + endHour);
				// Example: start 22, end 3 gives (24 - 22) + 3 = 5 hours; equal hours count as a
				// full 24.
				timePeriod = hoursNum * 60 * 60 * 1000;
			}else{
				long endTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
				String chosenUnitStr = dateRangeObj.getRelativeUnit();
				RelativeTimeUnit timeUnit = RelativeTimeUnit.findByName(chosenUnitStr);
				if(timeUnit == null){
					throw new MonClientException("Time unit is not a recognized unit: " + chosenUnitStr);
				}
				int calUnitConst = MonUtil.getCalUnitConst(timeUnit);
				long startTime = TimeUtil.getInstance().getRelativeTime(endTime, calUnitConst, dateRangeObj.getRelativeRange(), TimeUtil.SUBTRACT);
				timePeriod = endTime - startTime;
			}
			
			long mlMonth = ResolutionParams.getInstance().getFixRelativeTimeMillisec(RelativeTimeUnit.MONTH);
			if(timePeriod > 3*mlMonth){
				periodLonger = true;
				problemStr =  AppMsgs.MON_039_POPULARITY_TIME_LIMITATION;
			}
		}
	  	catch (Throwable e)
	    {
	      // On any failure the exception's own message becomes the warning.
	      LogUtils.error(this.getClass(), "date range indications not valid, because " + e.getMessage(), e);
	      periodLonger = true;
	      problemStr = e.getMessage();
	    }
	    
	    if( periodLonger )
	    {
	      AppUtils.showWarningMessage(this,problemStr);
	      return false;
	    }
	    return true;
	}
	
	/** returns true (no restriction issue) if the selected period does not exceed the server
	 * defined maximal number of days for this kind of graph. otherwise warns the user and returns false. 
	 */
	public boolean validateAllowedPeriodLength(GraphDef graphDef, boolean isLTgraph, boolean bShowTypicalPanel, boolean isInWizardUse){
		// Returns true without checking for LT graphs unless they are mobile online, meaning a
		// mobile template used outside the wizard. The day limit comes from the monitor templates:
		// mobile online first, then the convers group, then all other graphs.
		int maxAllowedDays = -1;
		boolean isConvers = graphDefUtil.isGraphOfConversTypeGroup(graphDef);
		boolean isMobileOnline = !isInWizardUse && graphDef.getGraphTemplate().isMobileGraph();
		//for LT graphs (other than mobile online) we have no restriction
	    if(isLTgraph && !isMobileOnline){
	      return true;
	    }
	    if(isMobileOnline){
	    	maxAllowedDays = OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForMobileOnlineGraphs();
	    }else if(isConvers){
	    	maxAllowedDays = OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForConversGraphs();
	    }else{
	    	maxAllowedDays = OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForOtherGraphs();
	    }
	
	    MonDateRange dateRangeObj = getDateRangeFromPanel();
		boolean periodLonger = false;
		String problemStr = "";
		
		try
		{
		  //determine which resolution the user chose
		  AggregationResType resType = ResolutionParams.getInstance().getResAggrTypeByResLabel(dateRangeObj.getResolutionUnit());
		  
		  // Unlike the popularity check, relative mode here multiplies the amount by the fixed
		  // unit length instead of stepping back on the calendar.
		  long timePeriod = 0;
		  if(dateRangeObj.getMode() == MonDateRange.PERIOD_BY_DATES){
			  timePeriod = dateRangeObj.getAbsoluteEndCalendar().getTimeInMillis() - dateRangeObj.getAbsoluteStartCalendar().getTimeInMillis();
		  } else if(dateRangeObj.getMode() == MonDateRange.PERIOD_BY_HOURS){
			  int startHour = dateRangeObj.getShowInHoursStart(), endHour = dateRangeObj.getShowInHoursEnd();
			  //if the startHour is >= than endHour, the period starts on one day and ends on the next day
			  int hoursNum = endHour > startHour ? (endHour - startHour) : ((24-startHour) + endHour);
			  timePeriod = hoursNum * 60 * 60 * 1000;
		  }else{
			  String chosenUnitStr = dateRangeObj.getRelativeUnit();
			  RelativeTimeUnit timeUnit = RelativeTimeUnit.findByName(chosenUnitStr);
			  if(timeUnit == null){
				  throw new MonClientException("Time unit is not a recognized unit: " + chosenUnitStr);
			  }
			  
		  	  timePeriod =  ( dateRangeObj.getRelativeRange() * ResolutionParams.getInstance().getFixRelativeTimeMillisec(timeUnit));
		  }
		  // This branch shows its warning and returns on its own; the mobile online message gets
		  // no resolution suffix while the TOD messages get MON_030 appended. Example: with a
		  // 7-day limit an 8-day relative period exceeds 7 fixed day lengths and is refused.
		  if(bShowTypicalPanel || isMobileOnline){
			//for TOD and mobile online graphs the period is checked regardless of the resolution
			long mlAllowed = maxAllowedDays * ResolutionParams.getInstance().getFixRelativeTimeMillisec(RelativeTimeUnit.DAY);
			if(timePeriod > mlAllowed)
			{
			  periodLonger = true;
			  if(isMobileOnline){
				  problemStr =  AppMsgs.MON_059_MOBILE_ONLINE_PERIOD_LIMITATION_PREFIX + " " + maxAllowedDays + " " + AppMsgs.MON_059_MOBILE_ONLINE_PERIOD_LIMITATION_SUFFIX;  
			  }else if(isConvers){
				  problemStr =  AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_PREFIX + " " + maxAllowedDays + " " + AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_SUFFIX;
			  }else{
				  problemStr = AppMsgs.MON_031_HOUR_RESOLUTION_LIMITATION_PREFIX + " " + maxAllowedDays + " " + AppMsgs.MON_031_HOUR_RESOLUTION_LIMITATION_SUFFIX;
			  }
			  if(!isMobileOnline){
				  problemStr += "\n " + AppMsgs.MON_030_RESOLUTION_LIMITATION_SUFFIX;
			  }
			}
			if(periodLonger){
			  AppUtils.showWarningMessage(this,problemStr);
			  return false;
			}
			return true;
		  }
		  // Outside that branch only hourly resolution is limited: level 0 and level 1 pass at
		  // once, and every other resolution falls through without a length check.
		  if(resType.getValue() == AggregationResType.AggregationResTypeConstants.LEVEL_0_VALUE){
			  	return true;
		  }	
		  else if(resType.getValue() == AggregationResType.AggregationResTypeConstants.LEVEL_1_VALUE){
			  return true;
		  }
		  else if(resType.getValue() == AggregationResType.AggregationResTypeConstants.HOUR_VALUE){
			
			  long mlAllowed = maxAllowedDays * ResolutionParams.getInstance().getFixRelativeTimeMillisec(RelativeTimeUnit.DAY);
			  if(timePeriod > mlAllowed){
				 periodLonger = true;
				 if(isConvers){
					  problemStr =  AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_PREFIX + " " + maxAllowedDays + " " + AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_SUFFIX;
				  }else{
					  problemStr = AppMsgs.MON_031_HOUR_RESOLUTION_LIMITATION_PREFIX + " " + maxAllowedDays + " " + AppMsgs.MON_031_HOUR_RESOLUTION_LIMITATION_SUFFIX;
				  }
			  }
		  }
		} 
		catch (Throwable e)
		{
		  // A failure counts as too long and is logged.
		  LogUtils.error(this.getClass(), "date range indications not valid, because " + e.getMessage(), e);
		  periodLonger = true;
		}
		    
		if(periodLonger)
		{
		  AppUtils.showWarningMessage(this,problemStr + "\n " + AppMsgs.MON_030_RESOLUTION_LIMITATION_SUFFIX);
		  return false;
		}
		return true;
	}
  
  /**
   * Validates that in in case that a TOD graph is being saved, that the requested
   * data is valid, i.e. that if the user chose the 'specific' option in the time panel,
   * he has indeed some specific days/hours ranges marked
   * @return     false if problem occurred, true if all ok
   */
  public boolean validateTODpanel()
  {	  
    // Specific scope needs at least one day/hour item, either chosen in the dialog or preselected
    // from a saved graph; a checked filter box has the same need, and both warn with the same
    // message.
    if(typicalSpecificScopeButt.isSelected() 
  	  && 
  	   (
  	    (this.typicalScopeItems == null || this.typicalScopeItems.isEmpty())
  	    &&
  	    this.typicalPreSelectedScopeItems.isEmpty()
  	   )
    )
	  {
        AppUtils.showWarningMessage(this, AppMsgs.MON_033_INDICATE_DAYS_AND_HOURS);
	    return false;
	  }

    if(filterCheckBox.isSelected() 
    	  && 
    	   (
    	    (this.typicalScopeItems == null || this.typicalScopeItems.isEmpty())
    	    &&
    	    this.typicalPreSelectedScopeItems.isEmpty()
    	   )
      )
  	  {
          AppUtils.showWarningMessage(this, AppMsgs.MON_033_INDICATE_DAYS_AND_HOURS);
  	    return false;
  	  }	   
	return true;
  } 
  
  public boolean validateTimeFilterPanel()
  {	  
    // Same rule as the filter part of validateTODpanel with its own message; used when the mobile
    // filter panel is shown.
    if(filterCheckBox.isSelected() 
  	  && 
  	   (
  	    (this.typicalScopeItems == null || this.typicalScopeItems.isEmpty())
  	    &&
  	    this.typicalPreSelectedScopeItems.isEmpty()
  	   )
    )
	  {
        AppUtils.showWarningMessage(this, AppMsgs.MON_060_INDICATE_SPECIFIC_DAYS_AND_HOURS);
	    return false;
	  }	   
	return true;
  } 

  /**
   * under some conditions the date chooser (for the start time and end time) does not
   * apply a different year/month/day chosen in the calendar frame unless another event occurs.
   * this forces the chosen dates into the choosers' calendars
   */
  public void forceCalendarUpdate()
  {
	  
	  // Both choosers are handled alike; only the date fields are copied, so the time of day in
	  // each calendar is kept.
	  GregorianCalendar startCalendar = (GregorianCalendar)startDateChooser.getCalendar();
	  adjustCalendar(startCalendar, startDateChooser);
  
	  GregorianCalendar endCalendar = (GregorianCalendar)endDateChooser.getCalendar();
	  adjustCalendar(endCalendar, endDateChooser);
  }
  
  private void adjustCalendar(GregorianCalendar calendar, NmsDateChooser chooser)
  {
	  // Committing pushes the typed text into the spinner model first; on a parse failure the
	  // model keeps its previous date, which is then used.
	  try{
		  chooser.getSpinner().commitEdit();
	  }catch(ParseException e){
		  e.printStackTrace();
	  }	  
	  Date date  = (Date)chooser.getSpinner().getModel().getValue();
	  // Date's year counts from 1900, hence the +1900 below; its month is 0-based like Calendar's,
	  // so it is copied unchanged.
	  int iYear  = date.getYear();
	  int iMonth = date.getMonth();
	  int iDay   = date.getDate();
	
	  calendar.set(Calendar.YEAR, iYear+1900);
	  calendar.set(Calendar.MONTH, iMonth);
	  calendar.set(Calendar.DAY_OF_MONTH, iDay);  
  }
      
  private long adjustLongTimeToBeShownByLocalCal(long utcTime)
  {
  	// Subtracts the default zone's offset at that instant, daylight saving included; with an
  	// offset of +7200000 a time t becomes t - 7200000.
  	long offset = TimeZone.getDefault().getOffset(utcTime);
  	return (utcTime - offset);
  }
  
  /**
   * extract the data that the  user has indicated  (as a result of range mode, time value and units)
   */
  public MonDateRange getDateRangeFromPanel()
  {
    // Fills a fresh MonDateRange from whichever mode radio is selected, with hours mode as the
    // fallback when neither relative nor absolute is selected. Resolution is copied only when the
    // resolution row is in use, and the result is logged.
    MonDateRange dateRange = new MonDateRange();

    if(relativeModeRadioButton.isSelected())
    {
      dateRange.setMode(MonDateRange.PERIOD_BY_RELATIVE_TIME);
      // When the value spinner is hidden no range is stored, so the MonDateRange keeps its
      // default.
      if(bShowRelativeTextField)
      {
    	Integer relVal = (Integer)relativeValueSpinner.getValue();
    	dateRange.setRelativeRange(relVal); 
      }
      // The combo shows display labels; MonUtil maps the label back to the relative unit constant.
      String unitConst = MonUtil.getRelativeTimeUnitForLabel((String)relativeUnitsComboBox.getSelectedItem());
      dateRange.setRelativeUnit(unitConst);
      dateRange.setRelativeMidnightEnding(relativeMidnightEndingRB.isSelected());
      if (dateRange.isRelativeMidnightEnding()) {
    	  dateRange.setRelativeXdaysAgo((Integer)relativeXdaysAgoSpinner.getValue());
      } else {// ending now is the default!
    	  dateRange.setRelativeXdaysAgo(0);
      }
      // The TOD and filter scopes travel with the range in every mode.
      if(bShowTypicalPanel||bShowTimeFilterPanel){
    	  dateRange.setTypicalType(getTypicalTimeType());
    	  dateRange.setDayDefVec(getTODGraphscope());
      }       
    }
    else if(showInHoursRadioButton.isSelected()){ 
    	dateRange.setMode(MonDateRange.PERIOD_BY_HOURS);
	    // Only the hour of day is kept from each hour spinner, read in the local calendar; a
	    // spinner showing 09:00 PM stores 21.
	    Calendar utilCal = TimeUtil.getInstance().getCurrentLocalCalendar();
	    long startTime = ((Date)hoursModeStartHourSpinner.getValue()).getTime();
	    	utilCal.setTimeInMillis(startTime);
	    	dateRange.setShowInHoursStart(utilCal.get(Calendar.HOUR_OF_DAY));
	    long endTime = ((Date)hoursModeEndHourSpinner.getValue()).getTime();
	    	utilCal.setTimeInMillis(endTime);
	    	dateRange.setShowInHoursEnd(utilCal.get(Calendar.HOUR_OF_DAY));
	    if (hoursModeEndingNowRB.isSelected()) {
	    	dateRange.setHoursModeXdaysAgoVal(0);
	    }
	    else {
	    	dateRange.setHoursModeXdaysAgoVal((Integer)hoursModeXdaysAgoSpinner.getValue());
	    }
	    
	    if(bShowTypicalPanel||bShowTimeFilterPanel){
	    	dateRange.setTypicalType(getTypicalTimeType());
	    	dateRange.setDayDefVec(getTODGraphscope());
	    }
    }
    else // absolute mode selected by user
    {
      dateRange.setMode(MonDateRange.PERIOD_BY_DATES);

      // The placeholder calendars are replaced right away by the ones the choosers return, and the
      // following sets act on those returned calendars.
      GregorianCalendar startCalendar = new GregorianCalendar(0,0,0,0,0,0);
      startCalendar = (GregorianCalendar)startDateChooser.getCalendar();
      GregorianCalendar endCalendar = new GregorianCalendar(0,0,0,0,0,0);
      endCalendar = (GregorianCalendar)endDateChooser.getCalendar();
      
      // Without a mon parent the hour and minute come from the time text, the date from the
      // chooser spinner, and seconds and milliseconds are cleared; '02:30 PM' sets 14:30:00.000 on
      // the chooser's date.
      if(!this.isMonParent)
      {
        startCalendar.set(Calendar.HOUR_OF_DAY, getTimeElement(TIME_HOUR, startTimeText));
        startCalendar.set(Calendar.MINUTE, getTimeElement(TIME_MINUTE, startTimeText));
        //adjust not just time but also date
        adjustCalendar(startCalendar, startDateChooser);

        //seconds are not indicated in the 'from' / 'to' fields, so they are set to 0 on both calendars
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);

        endCalendar.set(Calendar.HOUR_OF_DAY, getTimeElement(TIME_HOUR, endTimeText));
        endCalendar.set(Calendar.MINUTE, getTimeElement(TIME_MINUTE, endTimeText));
        //adjust not just time but also date
        adjustCalendar(endCalendar, endDateChooser);
        //
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);

      dateRange.setAbsoluteStartCalendar(startCalendar);
      dateRange.setAbsoluteEndCalendar(endCalendar);
      }
      else
      {
        //let the parent do it
        this.parentObj.doFinalAdjust();
        // The parent fills the start and end into the range after its final adjustment.
        this.parentObj.setDateRange(dateRange, startCalendar, endCalendar);
      }
      if(bShowTypicalPanel || bShowTimeFilterPanel){
    	  dateRange.setTypicalType(getTypicalTimeType());
    	  dateRange.setDayDefVec(getTODGraphscope());
      }      
    }
    
    //See if need to get resolution data
    if(bShowDataResolutionComponents)
    {
      dateRange.setResolutionUnit((String)dataResolutionComboBox.getSelectedItem());
    }

    // Logging only; the returned object is not changed below.
    if(dateRange.getMode() == MonDateRange.PERIOD_BY_DATES)
    {
        LogUtils.info(this.getClass(), "rangeObj with specific time indication was created. Times are:");
        LogUtils.info(this.getClass(), "start time: " + TimeUtil.getInstance().formatUtcTimeToStr(dateRange.getAbsoluteStartCalendar().getTimeInMillis()));
        LogUtils.info(this.getClass(), "end time: " + TimeUtil.getInstance().formatUtcTimeToStr(dateRange.getAbsoluteEndCalendar().getTimeInMillis()));
    }
    else if(dateRange.getMode() == MonDateRange.PERIOD_BY_HOURS){
    	LogUtils.info(this.getClass(), "rangeObj with hours mode time indication was created:");
        LogUtils.info(this.getClass(), "start hour is: " + dateRange.getShowInHoursStart());
        LogUtils.info(this.getClass(), "end hour is: " + dateRange.getShowInHoursEnd());
        LogUtils.info(this.getClass(), "period ending now: " + (dateRange.getHoursModeXdaysAgoVal()== 0));
        LogUtils.info(this.getClass(), "period ending x days prior to report generation: " + dateRange.getHoursModeXdaysAgoVal());    	
    }
    else
    {
        LogUtils.info(this.getClass(), "rangeObj with relative time indication was created:");
        LogUtils.info(this.getClass(), "relative unit is: " + dateRange.getRelativeUnit());
        LogUtils.info(this.getClass(), "relative val is: " + dateRange.getRelativeRange());
        LogUtils.info(this.getClass(), "from period ending at midnight: " + dateRange.isRelativeMidnightEnding());
        LogUtils.info(this.getClass(), "x days prior to report generation: " + dateRange.getRelativeXdaysAgo());
    }
    return dateRange;
  }

  /** shows or hides the day choosing in the start/end times choosers*/
  public void setDayChooserVisible(boolean isVisible)
  {
	((NmsJCalendar)(startDateChooser.getJCalendar())).setDayChooserVisible(isVisible);
	((NmsJCalendar)(endDateChooser.getJCalendar())).setDayChooserVisible(isVisible);
  }

  /**
   * remove or re-add the calendar for indicating the end values. when removed, only one date
   * is indicated
   * @param isVisible
   */
  public void setEndCalVisible(boolean isVisible)
  {
	// Removing the 'to' box turns absolute mode into a single point in time; nothing else is laid
	// out again here.
	if(!isVisible)
	  absolutePanel.remove(absoluteToDatePanel);
	else
	  absolutePanel.add(absoluteToDatePanel);
  }
  
  public Calendar getSpecificStartTimeCalendar()
  {
    return (startDateChooser.getCalendar());
      }
  public Calendar getSpecificEndTimeCalendar()
  {
    return (endDateChooser.getCalendar());
  }

  /**
   * Sets the chooser calendar, then copies the calendar's date into the chooser's spinner model so
   * the displayed text follows.
   */
  public void setSpecificStartTimeCalendar(Calendar cal)
  {
    startDateChooser.setCalendar(cal);
    startDateChooser.getModel().setValue(startDateChooser.getJCalendar().getDate());
      }
  public void setSpecificEndTimeCalendar(Calendar cal)
  {
    endDateChooser.setCalendar(cal);
    endDateChooser.getModel().setValue(endDateChooser.getJCalendar().getDate());
  }

  /**
   * Only the spinner model changes; the spinner refreshes its text from the model.
   */
  public void setSpecificStartTimeSpinner(Calendar cal)
  {
    startTimeSpinner.getModel().setValue(new Date(cal.getTimeInMillis()));
  }
  public void setSpecificEndTimeSpinner(Calendar cal)
  {
	  endTimeSpinner.getModel().setValue(new Date(cal.getTimeInMillis()));
  }

  private void setupDateComponents(Calendar initStart, Calendar initEnd)
  {
    // With an initial calendar the chooser is built around a JCalendar already set to it; without
    // one the chooser uses its own default date.
    if (initStart != null)
    {
      JCalendar startCal = new NmsJCalendar();
      startCal.setCalendar(initStart);

      startDateChooser = new NmsDateChooser(startCal);

    }
    else
    {
      startDateChooser = new NmsDateChooser();
    }
    startDateChooser.getSpinner().setFont(getFont());

    // The choosers use an English US locale whatever the default locale is.
    startDateChooser.setLocale(new Locale("en", "us"));

    if (initEnd != null)
    {
      JCalendar endCal = new NmsJCalendar();
      endCal.setCalendar(initEnd);

      endDateChooser = new NmsDateChooser(endCal);

    }
    else
    {
      endDateChooser = new NmsDateChooser();
    }
    endDateChooser.getSpinner().setFont(getFont());

    endDateChooser.setLocale(new Locale("en", "us"));

    // Both choosers sit at the top of their from/to boxes; the chooser, its spinner and the
    // spinner's text field all get listeners so a click or edit on any of them selects absolute
    // mode.
    startDateChooser.setBounds(12, 24, 150, 22);
    absoluteFromDatePanel.add(startDateChooser);
    JSpinner.DefaultEditor startDateEditor = (JSpinner.DefaultEditor)startDateChooser.getSpinner().getEditor();
    startDateText = startDateEditor.getTextField();
    startDateChooser.addMouseListener(this); 
    startDateSpinner = startDateChooser.getSpinner();
    startDateSpinner.addChangeListener(this);
    startDateText.addMouseListener(this);

    endDateChooser.setBounds(12, 24, 150, 22);
    absoluteToDatePanel.add(endDateChooser);
    JSpinner.DefaultEditor endDateEditor = (JSpinner.DefaultEditor)endDateChooser.getSpinner().getEditor();
    endDateText = endDateEditor.getTextField();
    endDateChooser.addMouseListener(this);
    endDateSpinner = endDateChooser.getSpinner();
    endDateSpinner.addChangeListener(this);
    endDateText.addMouseListener(this);

    // The initial calendars are applied again now that the choosers are in place.
    if (initStart != null)
    {
      startDateChooser.setCalendar(initStart);
    }

    if (initEnd != null)
    {
      endDateChooser.setCalendar(initEnd);
    }
  }

  public void formatDateTFs(String formatStr)
  {
 	// Applies one date pattern to both choosers, such as DEFAULT_DATE_FORMAT or
 	// NO_DAYS_DATE_FORMAT.
 	startDateChooser.setDateFormatString(formatStr);
	endDateChooser.setDateFormatString(formatStr); 
  }
  
  /**
   * get the hour and minute components of a Calendar and returns a formatted string of this info
   * @param cal   the calendar to format
   * @return      the time as "hh:mm AM/PM"
   */
  private String formatCalTime(Calendar cal)
  {
    // Builds 12-hour text with leading zeros and the default locale's AM/PM symbols: 13:07 gives
    // '01:07 PM', 12:30 gives '12:30 PM', and hour 0 gives '00' with AM, which getTimeElement
    // reads back as hour 0.
    int iHr = cal.get(Calendar.HOUR_OF_DAY);
    int iMin = cal.get(Calendar.MINUTE);
    DateFormatSymbols localSymbols = new DateFormatSymbols();
    String amSymbol = localSymbols.getAmPmStrings()[0];
    String pmSymbol = localSymbols.getAmPmStrings()[1];
    String sAmPm = amSymbol;
    if(iHr >= 12)
    {
      if(iHr != 12)
        iHr -=12;
      sAmPm = pmSymbol;
    }
    String sHr, sMin, sTime;
    if(iHr < 10)
      sHr = "0"+iHr;
    else
      sHr = ""+iHr;
    if(iMin < 10)
      sMin = "0"+iMin;
    else
      sMin = ""+iMin;

    sTime = sHr + ":" + sMin + " " + sAmPm;
    return sTime;

  }
  
  private void setupTimeComponents(Calendar initStart, Calendar initEnd)
   {
     //first the start time. begin with its spinner.
     SpinnerDateModel startTimeModel = new SpinnerDateModel(new Date(TimeUtil.getInstance().getCorrectUtcCurrentTime()),null,null,Calendar.MINUTE);
     // Unbounded date model starting at the current time and stepping by minutes; the editor shows
     // 'hh:mm a' and refuses text that does not fit the pattern.
     startTimeSpinner = new JSpinner(startTimeModel);
     startTimeText = ((JSpinner.DefaultEditor)startTimeSpinner.getEditor()).getTextField();
     startTimeText.addKeyListener(new TimeSpinnerKeyListener(startTimeSpinner));
     startTimeSpinner.setFont(getFont());
     DefaultFormatterFactory startTimefactory = (DefaultFormatterFactory)startTimeText.getFormatterFactory();
     DateFormatter startTimeFormatter = (DateFormatter)startTimefactory.getDefaultFormatter();
     startTimeFormatter.setAllowsInvalid(false);
     startTimeFormatter.setFormat(new SimpleDateFormat("hh:mm a"));

     absoluteFromDatePanel.add(startTimeSpinner);
     startTimeSpinner.setBounds(12,51,130,22);

     //by default, increasing combo value should be in minutes
     startTimeModel.setCalendarField(Calendar.MINUTE);
     // The spinner first moves one step past the current time, one minute later; an initial
     // calendar then overrides it.
     startTimeSpinner.setValue(startTimeModel.getNextValue());
     
     // Text and model are both set, the text formatted by formatCalTime so getTimeElement can
     // parse it.
     if(initStart != null)
     {
       startTimeText.setText(formatCalTime(initStart));
       startTimeModel.setValue(new Date(initStart.getTimeInMillis()));
     }
     // The change listener is attached only after the initial values, so they do not auto-select
     // absolute mode.
     startTimeSpinner.addChangeListener(this);
     startTimeText.addMouseListener(this);
     
    //now for the end time. Again, start by its spinner.
     SpinnerDateModel endTimeModel = new SpinnerDateModel(new Date(TimeUtil.getInstance().getCorrectUtcCurrentTime()),null,null,Calendar.MINUTE);
     // The end time is set up the same way, inside the 'to' box.
     endTimeSpinner = new JSpinner(endTimeModel);
     endTimeText = ((JSpinner.DefaultEditor)endTimeSpinner.getEditor()).getTextField();
     endTimeText.addKeyListener(new TimeSpinnerKeyListener(endTimeSpinner));
     endTimeSpinner.setFont(getFont());
     DefaultFormatterFactory endTimefactory = (DefaultFormatterFactory)endTimeText.getFormatterFactory();
     DateFormatter endTimeFormatter = (DateFormatter)endTimefactory.getDefaultFormatter();
     endTimeFormatter.setAllowsInvalid(false);
     endTimeFormatter.setFormat(new SimpleDateFormat("hh:mm a"));

     absoluteToDatePanel.add(endTimeSpinner);
     endTimeSpinner.setBounds(12,51,130,22);

     //by default, increasing combo value should be in minutes
     endTimeModel.setCalendarField(Calendar.MINUTE);
     endTimeSpinner.setValue(endTimeModel.getNextValue());
     endTimeText.addMouseListener(this);
     
     if(initEnd != null)
     {     
       endTimeText.setText(formatCalTime(initEnd));
       endTimeModel.setValue(new Date(initEnd.getTimeInMillis()));
     }
     endTimeSpinner.addChangeListener(this);
   }
  
  
  /**
   * setup the hours-only components (since they work on the same spinner/date approach as the start/end time
   * date mode)
   */
  private void setupHourComponents(Calendar initStart, Calendar initEnd) 
   {
     //first the start time. begin with its spinner.
     SpinnerDateModel startTimeModel = new SpinnerDateModel(new Date(TimeUtil.getInstance().getCorrectUtcCurrentTime()),null,null,Calendar.HOUR);
     // Same pattern as the time spinners but stepping by hours; the 'hh:00 a' pattern prints
     // literal 00 minutes, so only the hour is shown.
     hoursModeStartHourSpinner = new JSpinner(startTimeModel);
     hoursModeStartHourText = ((JSpinner.DefaultEditor)hoursModeStartHourSpinner.getEditor()).getTextField();
     hoursModeStartHourText.addKeyListener(new TimeSpinnerKeyListener(hoursModeStartHourSpinner));
     hoursModeStartHourSpinner.setFont(getFont());
     DefaultFormatterFactory startTimefactory = (DefaultFormatterFactory)hoursModeStartHourText.getFormatterFactory();
     DateFormatter startTimeFormatter = (DateFormatter)startTimefactory.getDefaultFormatter();
     startTimeFormatter.setAllowsInvalid(false);
     startTimeFormatter.setFormat(new SimpleDateFormat("hh:00 a"));

     hoursModeFromHourPanel.add(hoursModeStartHourSpinner);
     hoursModeStartHourSpinner.setBounds(12,20,130,22);

     //by default, increasing combo value should be in hours
     startTimeModel.setCalendarField(Calendar.HOUR);
     // The initial value is the current time plus one hour until the given calendar overrides it;
     // getDateRangeFromPanel later keeps only HOUR_OF_DAY.
     hoursModeStartHourSpinner.setValue(startTimeModel.getNextValue());
     
     if(initStart != null)
     {
       hoursModeStartHourText.setText(formatCalTime(initStart));
       startTimeModel.setValue(new Date(initStart.getTimeInMillis()));
     }
     hoursModeStartHourSpinner.addChangeListener(this);
     hoursModeStartHourText.addMouseListener(this);
   
     //now for the end time. Again, start by its spinner.
     SpinnerDateModel endTimeModel = new SpinnerDateModel(new Date(TimeUtil.getInstance().getCorrectUtcCurrentTime()),null,null,Calendar.HOUR);
     hoursModeEndHourSpinner = new JSpinner(endTimeModel);
     hoursModeEndHourText = ((JSpinner.DefaultEditor)hoursModeEndHourSpinner.getEditor()).getTextField();
     hoursModeEndHourText.addKeyListener(new TimeSpinnerKeyListener(hoursModeEndHourSpinner));
     hoursModeEndHourSpinner.setFont(getFont());
     DefaultFormatterFactory endTimefactory = (DefaultFormatterFactory)hoursModeEndHourText.getFormatterFactory();
     DateFormatter endTimeFormatter = (DateFormatter)endTimefactory.getDefaultFormatter();
     endTimeFormatter.setAllowsInvalid(false);
     endTimeFormatter.setFormat(new SimpleDateFormat("hh:00 a"));

     hoursModeToHourPanel.add(hoursModeEndHourSpinner);
     hoursModeEndHourSpinner.setBounds(12,20,130,22);

     //by default, increasing combo value should be in hours
     endTimeModel.setCalendarField(Calendar.HOUR);
     hoursModeEndHourSpinner.setValue(endTimeModel.getNextValue());
     hoursModeEndHourText.addMouseListener(this);
     
     if(initEnd != null)
     {     
       hoursModeEndHourText.setText(formatCalTime(initEnd));
       endTimeModel.setValue(new Date(initEnd.getTimeInMillis()));
     }
     // Change listeners come last so the initial values do not auto-select hours mode.
     hoursModeEndHourSpinner.addChangeListener(this);
   }
  
  public void setRelativeUnitsList(Vector relativeUnitConstantList)
  {

	// A null list leaves the combo as it is. Otherwise each unit constant becomes its display
	// label, and the guard flag stays raised while items are removed and added so the combo's
	// action events do not select relative mode; the seconds rule in the action handler still
	// runs.
	if(relativeUnitConstantList == null)
	    return;
	  
    bSettingRelUnits = true; //set to true so as to prevent possible unnecessary automatic event generated by the unit combo

    if(relativeUnitsComboBox != null)
      relativeUnitsComboBox.removeAllItems();

    String unitDisplayLabel;
    for(int i = 0; i < relativeUnitConstantList.size(); i++){
    	unitDisplayLabel = MonUtil.getLabelForTimeUnit((String)relativeUnitConstantList.elementAt(i));
    	relativeUnitsComboBox.addItem(unitDisplayLabel);
    }
    bSettingRelUnits = false;
  }

  public void setResolutionUnitsList(Vector resolutionUnitsList)
  {
    // Replaces the combo entries with the given labels in list order; with the default combo model
    // the first label added becomes selected.
    dataResolutionComboBox.removeAllItems();
    for(int i = 0; i < resolutionUnitsList.size(); i++)
      dataResolutionComboBox.addItem(resolutionUnitsList.elementAt(i));
  }

  public void setShowRelativeTextField(boolean bShow)
  {
    // Hiding the value field moves the units combo to x 200, y 0; the range is then left out of
    // the MonDateRange and the 30-second check is skipped.
    bShowRelativeTextField = bShow;
    relativeValueSpinner.setVisible(bShow);
    if(!bShow)
      relativeUnitsComboBox.setLocation(200,0);
  }

  protected void setShowDataResolutionComponents(boolean bShow)
  {
    // Only toggles visibility and the flag; the height is reclaimed separately by
    // adjustMainPanelLengthForQuotaPanel.
    bShowDataResolutionComponents = bShow;
    
    resolutionPanel.setVisible(bShow);    
  }

  /** called to indicate the time-panel that only days will be indicated, no hours */
  public void setShowDateOnly(boolean bShow)
  {
    // The from/to boxes shrink from 85 to 60 pixels tall while the time spinners are hidden and
    // grow back otherwise.
    bShowDateOnly = bShow;
    //remove the time indication 
  	startTimeSpinner.setVisible(!bShow);
  	endTimeSpinner.setVisible(!bShow);
  	fromTimeLabel.setVisible(!bShow);
  	
  	if(bShow){
	    absoluteFromDatePanel.setSize(172,60);
	    absoluteToDatePanel.setSize(172,60);
  	}else{
	    absoluteFromDatePanel.setSize(172,85);
	    absoluteToDatePanel.setSize(172,85);
  	}
  }
  public void setShowHourMode(boolean bShow){
	  // Space is not reclaimed here; adjustMainPanelLengthForQuotaPanel does that by reading the
	  // flag.
	  hoursModePanel.setVisible(bShow);
  	bShowHourMode = bShow;
  }
  
  /**
   * Only mouseReleased does any work.
   */
  public void mouseClicked(MouseEvent e){}
  public void mouseEntered(MouseEvent e){}
  public void mouseExited(MouseEvent e){}
  public void mousePressed(MouseEvent e){}

  public void mouseReleased(MouseEvent e)
  {
    // Clicking a control of a mode selects that mode's radio, which in turn fires the item
    // handlers. A click on the relative days-back text selects the midnight ending radio but not
    // relative mode itself.
    Component c = e.getComponent();

    if(c.equals(relativeValueFormattedText) && !relativeModeRadioButton.isSelected())
    {
      relativeModeRadioButton.setSelected(true);
           }

    if(c.equals(relativeXdaysAgoFormattedText) && !relativeMidnightEndingRB.isSelected())
    {
      relativeMidnightEndingRB.setSelected(true);
           }
        
    if((c.equals(startDateChooser) ||
         c.equals(endDateChooser) ||
         c.equals(startDateText)  ||
         c.equals(startTimeText)  ||
         c.equals(endTimeText)  ||
         c.equals(endDateText)) &&
      !absoluteRangeRadioButton.isSelected())
    {
      absoluteRangeRadioButton.setSelected(true);
    }
    // A click on the hours days-back text selects hours mode, not the days-back radio.
    if(c.equals(hoursModeXdaysAgoFormattedText) && !showInHoursRadioButton.isSelected())
    {
    	showInHoursRadioButton.setSelected(true);
    }  
    
  }
  
	  public void stateChanged(ChangeEvent e)
	  {
	    // Value changes select the owning mode the same way clicks do; values set from code after
	    // the listeners are attached switch the mode too.
	    Object o = e.getSource();
	    if((o == endDateSpinner ||
	        o == startDateSpinner ||
	        o == startTimeSpinner ||
	        o == endTimeSpinner) &&
	      !absoluteRangeRadioButton.isSelected())
	    {
	      absoluteRangeRadioButton.setSelected(true);
	    }
	    if(o == relativeValueSpinner && !relativeModeRadioButton.isSelected())
	    {
	      relativeModeRadioButton.setSelected(true);
	    }
	    // Changing the days-back count selects the midnight ending but leaves the mode radio
	    // untouched.
	    if(o == relativeXdaysAgoSpinner && !relativeMidnightEndingRB.isSelected())
	    {
	      relativeMidnightEndingRB.setSelected(true);
	    }
	    if((o == hoursModeStartHourSpinner || o == hoursModeEndHourSpinner) && !showInHoursRadioButton.isSelected())
	    {
	      showInHoursRadioButton.setSelected(true);
	    }
	    if(o == hoursModeXdaysAgoSpinner && !showInHoursRadioButton.isSelected())
	    {
	      showInHoursRadioButton.setSelected(true);
	    }
	  }
  

  /**
   * Routes combo action events; only the relative units combo is registered with it.
   */
  class SymAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      Object object = event.getSource();
      if (object == relativeUnitsComboBox)
        relativeUnitsComboBox_actionPerformed(event);
    }
  }

  /**
   * Dispatches item events of the three mode radios, both SELECTED and DESELECTED, to their
   * handlers.
   */
  class SymItem implements java.awt.event.ItemListener
  {
    public void itemStateChanged(java.awt.event.ItemEvent event)
    {
      Object object = event.getSource();
      if (object == relativeModeRadioButton)
      {
        relativeModeRadioButton_itemStateChanged(event);
      }
      else if (object == absoluteRangeRadioButton)
      {
        absoluteRangeRadioButton_itemStateChanged(event);
      }
      else if (object == showInHoursRadioButton)
      {
        showInHoursRadioButton_itemStateChanged(event);
      }
    }
  }

  void showInHoursRadioButton_itemStateChanged(java.awt.event.ItemEvent event)
  {
	    // Any change, a deselection included, marks the panel as changed.
	    bPanelHasChanged = true;
	    if (event.getStateChange() == ItemEvent.SELECTED)
	    {
	    	//hour mode is available only for hour resolution
	    	if(!isHourModeAvailable()){
	    		// Selecting relative mode instead fires the relative handler, which does the
	    		// greying and enabling for that mode.
	    		relativeModeRadioButton.setSelected(true);
	    		return;
	    	}
	        //grey out all but the hour range
	        greyDateAndTime(MonDateRange.PERIOD_BY_HOURS);
	    	enableRelativeEndTimeRadioButtons(false);
	    	enableHourModeEndTimeRadioButtons(true);
	    	// Re-applies the ending-now or days-back default, except for graphs already saved in
	    	// hours mode.
	    	setDefaultHourModeBehavior();
	    }
  }
  
  void relativeModeRadioButton_itemStateChanged(java.awt.event.ItemEvent event)
  {
    bPanelHasChanged = true;
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
        //grey out all but time period/unit
        greyDateAndTime(MonDateRange.PERIOD_BY_RELATIVE_TIME);
    	enableRelativeEndTimeRadioButtons(true);
    	enableHourModeEndTimeRadioButtons(false);
    }else{
    	// On deselection only the relative ending radios are disabled; the newly selected mode's
    	// handler does the rest.
    	enableRelativeEndTimeRadioButtons(false);
    }
  }

  void greyDateAndTime(int timeMode)
  {
    // White marks the fields of the active mode and light grey (204, 204, 204) those of the
    // others; the null guards let it run with whatever time fields exist.
    Color whiteColor = Color.white;
    Color greyColor = new Color(204, 204, 204);
    Color relativeColor = null;
    Color absoluteColor = null;
    Color hourModeColor = null;
    
    //highlight the ones to use
    switch (timeMode){
    	case MonDateRange.PERIOD_BY_RELATIVE_TIME:
    		relativeColor = whiteColor;
    		absoluteColor = greyColor;
    		hourModeColor = greyColor;
    		break;
    	case MonDateRange.PERIOD_BY_DATES:
    		relativeColor = greyColor;
    		absoluteColor = whiteColor;
    		hourModeColor = greyColor;
    		break;
    	case MonDateRange.PERIOD_BY_HOURS:
    		relativeColor = greyColor;
    		absoluteColor = greyColor;
    		hourModeColor = whiteColor;
    		break;
    }
    relativeValueFormattedText.setBackground(relativeColor);
    relativeUnitsComboBox.setBackground(relativeColor);
    relativeXdaysAgoFormattedText.setBackground(relativeColor);
    if(startDateText != null)
    	startDateText.setBackground(absoluteColor);

    if(endDateText != null)
        endDateText.setBackground(absoluteColor);

    if(startTimeText != null)
      startTimeText.setBackground(absoluteColor);

    if(endTimeText != null)
      endTimeText.setBackground(absoluteColor);
    
    if (hoursModeStartHourText != null)
      hoursModeStartHourText.setBackground(hourModeColor);
    
    if (hoursModeEndHourText != null)
      hoursModeEndHourText.setBackground(hourModeColor);

    if(hoursModeXdaysAgoSpinner != null)
      hoursModeXdaysAgoFormattedText.setBackground(hourModeColor);

  }

  void absoluteRangeRadioButton_itemStateChanged(java.awt.event.ItemEvent event)
  {
    // Both ending radio groups are disabled, since an absolute range has an explicit end.
    bPanelHasChanged = true;
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
        // grey out all but start/end times
        greyDateAndTime(MonDateRange.PERIOD_BY_DATES);
    	enableRelativeEndTimeRadioButtons(false);
    	enableHourModeEndTimeRadioButtons(false);
    }
  }
  
  void relativeUnitsComboBox_actionPerformed(ActionEvent event)
  {
        //enforce 30sec limitation
        if(relativeUnitsComboBox.getSelectedItem() != null && ((String)relativeUnitsComboBox.getSelectedItem()).equals(MonUtil.getLabelForTimeUnit(RelativeTimeUnit.SEC.getName())))
        {
          Integer relVal = (Integer)relativeValueSpinner.getValue();
          // Only values under 30 are raised; validateLessThan30Sec later refuses anything but
          // exactly 30. This runs even while the list is being refilled, before the guard below.
          if(relVal.intValue() < 30)
           relativeValueSpinner.setValue(new Integer(30));           
          }
    	
    //We should select the relative range radio button automatically only if the user indeed 
    //starts to change the value(s), but not if this occurrs only because of setting
    //the relative units as done from the outside
     if(this.bSettingRelUnits)
     {
       return;
     }

    // Only a change made by the user reaches here and selects relative mode.
    if(!relativeModeRadioButton.isSelected())
      relativeModeRadioButton.setSelected(true);
  }
  
  public void setRangeMode(int iMode)
  {
    // Selecting a radio fires its item handler, so greying and enabling follow; an unknown mode
    // changes nothing.
    switch(iMode)
    {
      case MonDateRange.PERIOD_BY_RELATIVE_TIME:
        relativeModeRadioButton.setSelected(true);
        break;
      case MonDateRange.PERIOD_BY_DATES:
        absoluteRangeRadioButton.setSelected(true);
        break;
      case MonDateRange.PERIOD_BY_HOURS:
        showInHoursRadioButton.setSelected(true);
      };
  }

  public int getRangeMode()
  {
    // Falls back to hours mode when neither of the other two radios is selected, including when
    // none is.
    return (relativeModeRadioButton.isSelected()) ? MonDateRange.PERIOD_BY_RELATIVE_TIME : ((absoluteRangeRadioButton.isSelected()) ? MonDateRange.PERIOD_BY_DATES : MonDateRange.PERIOD_BY_HOURS );
  }
  
  public void setRelativeRange(int relVal)
  {
    //actually just the value on the time period and unit combos
    relativeValueSpinner.setValue(new Integer(relVal));
  }
  
  public void setSelectedRelativeUnit(String sUnitConstant)
  {
    relativeUnitsComboBox.setSelectedItem(MonUtil.getLabelForTimeUnit(sUnitConstant));
  }
  
  public void setRelativeMidnightEndsingParams(boolean isMidnightEnding, int relativeXdaysAgo)
  {
	// Picks midnight ending or ending now; the days-back count is updated only for midnight
	// ending.
	relativeEndingNowRB.setSelected(!isMidnightEnding);
	relativeMidnightEndingRB.setSelected(isMidnightEnding);
	if(relativeMidnightEndingRB.isEnabled()){
		relativeMidnightEndingRB.setSelected(isMidnightEnding);
	}
	if(isMidnightEnding)
		relativeXdaysAgoSpinner.setValue(relativeXdaysAgo);
  }
  
  public void setSelectedResolutionUnit(String sResolutionUnit)
  {
    dataResolutionComboBox.setSelectedItem(sResolutionUnit);
  }
  
  public void setSelectedResolutionIndex(int index)
  {
    dataResolutionComboBox.setSelectedIndex(index);
  }

  public JComboBox getDataResolutionComboBox()
  {
    return dataResolutionComboBox; 
  }
  
  /** the height of the panel is set by the lowest absolute time range text field.
  this is also the heigth of the panel when no resolution data is required*/
  public int getHeightWithoutDataResolution()
  {
    // The location is relative to absolutePanel: with the 'to' box at y 5 and 85 high this returns
    // 5 + 85 + 10 = 100.
    Point p = absoluteToDatePanel.getLocation();
    Dimension size = absoluteToDatePanel.getSize();
    return p.y + size.height + 10;
  }

  public void setTimeInnerPanelBorder(Border border)
  {
    mainTimePanel.setBorder(border);
  }
  
  /** returns the selected TOD days/hours scope, or null if this panel is not used for TOD or time filtering */
  public Vector getTODGraphscope()
  {
    if(!bShowTypicalPanel && !bShowTimeFilterPanel)
      return null;
    
    // The mobile filter uses the chosen items, or the preselected ones when nothing was chosen;
    // that fallback copy is cached in typicalScopeItems.
    if(bShowTimeFilterPanel){
    	if(typicalScopeItems == null){
        	typicalScopeItems = new ArrayList(this.typicalPreSelectedScopeItems);
        }
    	return new Vector(typicalScopeItems);
    }
    
    // Each call returns a new Vector, so callers can change the list without touching the panel's
    // lists, though the items themselves are shared.
    Vector retVec = new Vector();
    
    if(typicalFullScopeButt.isSelected())
    {
      //if user selected the full-scope option, then allways take 7 entries, each suppose to represent a week-day,
      //and each of the entries will have the same data (i.e. it will mention all of the 24 hours)
      for(int i= 0; i < 7; i++)
      {
    	DayDefinition fullScope = new DayDefinition();
        fullScope.setWeekDay(i+1); // week days are 1-based
        fullScope.addRange(0,23);
        retVec.addElement(fullScope);  
      }
      return retVec;
    }
    //else check if the typicalScopeItems were already filled in. if not, take
    //from the preselected items and use them
    if(this.typicalScopeItems==null)
    {
      // Specific scope falls back to the items preselected from a saved graph when the user has
      // not used the dialog.
      this.typicalScopeItems = new ArrayList(this.typicalPreSelectedScopeItems);
    }
    
  	return new Vector(typicalScopeItems);
  }
  
  /** selects the TOD graph type on the time-panel */
  public void setTODgraphType( TypicalType type)
  {
    // A null type leaves the radios alone. The mobile type is handled on the filter button and
    // returns early; the day type selects the day radio and any other type the week radio, which
    // needs the typical radios built for a TOD graph.
    if(type == null)
      return;

    if (type.getValue() == TypicalType.TypicalTypeConstants.MOBILE_VALUE) {
    	timeFilterSelectionButt.setSelected(true);
    	return;
    }
    if(type.getValue() == TypicalType.TypicalTypeConstants.DAY_VALUE)
      typicalDayButt.setSelected(true);
    else
      typicalWeekButt.setSelected(true); 
  }
  
  /** sets the pre-selected TOD graph scope and selects the 'specific' scope option */
  public void setTODgraphScope(Vector dayDefVec)
  {
	// A null scope is treated as empty; the given Vector itself becomes the preselection and the
	// specific radio is selected, so validateTODpanel asks for items if it is empty.
	if(dayDefVec == null) {
		dayDefVec = new Vector();
	}
	
	this.setTypicalPreSelectedScopeItems(dayDefVec);
    typicalSpecificScopeButt.setSelected(true);
  }

  public void setTimeFilter(Vector dayDefVec)
  {
	// Same as setTODgraphScope but checks the mobile filter box instead of the specific scope
	// radio.
	if(dayDefVec == null) {
		dayDefVec = new Vector();
	}
	
	this.setTypicalPreSelectedScopeItems(dayDefVec);
    filterCheckBox.setSelected(true);

  }
  
  public Vector getTypicalPreSelectedScopeItems() {
	return typicalPreSelectedScopeItems;
  }
	
	public void setTypicalPreSelectedScopeItems(
			Vector typicalPreSelectedScopeItems) {
		this.typicalPreSelectedScopeItems = typicalPreSelectedScopeItems;
	}
  
	public boolean isBShowTypicalPanel() {
		return bShowTypicalPanel;
	}
	public Object getParentObj() {
		return parentObj;
	}
	
	public JSpinner getRelativeValueSpinner() {
		return relativeValueSpinner;
	}

	public JRadioButton getAbsoluteRangeRadioButton() {
		return absoluteRangeRadioButton;
	}
	  
	public JPanel getTimeInnerPanel(){
	  return mainTimePanel;
	}
	/** expose part of the date panel - the one containing the 'from' part*/
	public JPanel getFromDatePanel()
	{
	  return absoluteFromDatePanel;
	}

	/** enables or disables the start and end time spinners */
	public void setTimeChoice(boolean val) {
		// Locks or unlocks the time of day, as setTypicalGraphPanel does for TOD graphs.
		endTimeSpinner.setEnabled(val);
		startTimeSpinner.setEnabled(val);
	}

	public void setHourTimeChoice(boolean val) {
		// Disabling also greys the from/to titles; the null guards allow calls before the hour
		// components exist.
		showInHoursRadioButton.setEnabled(val);
		if(hoursModeEndHourSpinner != null)
			hoursModeEndHourSpinner.setEnabled(val);		
		if(hoursModeStartHourSpinner != null)
			hoursModeStartHourSpinner.setEnabled(val);
		if(fromHourTitledBorder != null)
			fromHourTitledBorder.setTitleColor(val ? Color.black : Color.GRAY);
		if(toHourTitledBorder != null)
			toHourTitledBorder.setTitleColor(val ? Color.black : Color.GRAY);
	}

	public int getHour(String startOrEnd) {
		// Any argument other than exactly "Start" reads the end time.
		if("Start".equals(startOrEnd)) {
			return getTimeElement(TIME_HOUR, startTimeText);
		} else {
			return getTimeElement(TIME_HOUR, endTimeText);
		}
	}
	
	public int getMinutes(String startOrEnd) {
		if("Start".equals(startOrEnd)) {
			return getTimeElement(TIME_MINUTE, startTimeText);
		} else {
			return getTimeElement(TIME_MINUTE, endTimeText);
		}
	}

	public void setTimeFormat(String formatStr) {
		// Only an exact TIME_HOURS_MINUTES_FORMAT keeps minute steps; TIME_ONLY_HOURS_FORMAT, for
		// example, switches both spinners to hour steps.
		JFormattedTextField startTimeText = ((JSpinner.DefaultEditor)startTimeSpinner.getEditor()).getTextField();
	    DefaultFormatterFactory timefactory = (DefaultFormatterFactory)startTimeText.getFormatterFactory();
	    DateFormatter timeFormatter = (DateFormatter)timefactory.getDefaultFormatter();
	    timeFormatter.setFormat(new SimpleDateFormat(formatStr));
	    JFormattedTextField endTimeText = ((JSpinner.DefaultEditor)endTimeSpinner.getEditor()).getTextField();
	    DefaultFormatterFactory endTimefactory = (DefaultFormatterFactory)endTimeText.getFormatterFactory();
	    DateFormatter endTimeFormatter = (DateFormatter)endTimefactory.getDefaultFormatter();
	    endTimeFormatter.setFormat(new SimpleDateFormat(formatStr));
	    SpinnerDateModel startTimeModel = (SpinnerDateModel)startTimeSpinner.getModel();
	    SpinnerDateModel endTimeModel = (SpinnerDateModel)endTimeSpinner.getModel();
	    if(formatStr.equals(TIME_HOURS_MINUTES_FORMAT)){
		    startTimeModel.setCalendarField(Calendar.MINUTE);
		    endTimeModel.setCalendarField(Calendar.MINUTE);
	    }else {
		    startTimeModel.setCalendarField(Calendar.HOUR);
		    endTimeModel.setCalendarField(Calendar.HOUR);
	    }
	}
	 
	  private void setIsMonParent()
	  {
	    // Because the constructors only accept a TimeGraphdefPanel, the result is true exactly
	    // when a non-null parent was given.
	    if(parentObj != null && parentObj instanceof TimeGraphdefPanel){
	    	isMonParent = true;
	    }else{
	    	isMonParent = false;
	    }
	    	
	  }
	  
	public TypicalType getTypicalTimeType() {
		// With the filter panel shown the type is MOBILE when the box is checked and null
		// otherwise; for TOD panels it is DAY or WEEK from the radios; with neither it is null.
		if(bShowTimeFilterPanel){
			return (filterCheckBox.isSelected()) ? TypicalType.MOBILE : null;
		}else if (typicalDayButt!=null){
			TypicalType typicalType;
			typicalType = (typicalDayButt.isSelected()) ?
							TypicalType.DAY :
							TypicalType.WEEK;
				return typicalType;
		}
		return null;
	}
	public String getSelectedRelativeUnitStr(){
		return (String)relativeUnitsComboBox.getSelectedItem();
	}
	
	public void adjustToLiveConnSortingCriteria(GraphDef graphDef) {
		boolean isLiveConnTest = true;
		if(!isLiveConnTest){
			return;
		}
		// A graph under the live connection 30-second restriction, unless its subject is a domain
		// name, is shown with a single date/time box and the 'show data at' text; any other graph
		// gets the full from/to range back.
		boolean isLiveConn = GraphDefUtil.isLiveConn30secRestriction(graphDef);
		boolean isHttpGraph = graphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.DOMAIN_NAME_VALUE;
		if(isLiveConn && !isHttpGraph){
			this.setEndCalVisible(false);
			this.fromTitledBorder.setTitle(MonLabels.DATE_TIME);
			absoluteRangeRadioButton.setText(MonLabels.SHOW_DATA_AT);
		}else{
			this.setEndCalVisible(true);
			this.fromTitledBorder.setTitle(MonLabels.FROM_DATE_TIME);
			absoluteRangeRadioButton.setText(MonLabels.SHOW_DATA_IN_RANGE);
		}
	}
	protected void doFinalAdjustments(){ }
	
	/** the midnight option is available for LT graphs, for hour resolution and for TOD graphs */
	private boolean isRelativeMidnightOptionAvailable(){
		// LT graphs always allow midnight ending; other graphs only with hourly resolution or a
		// TOD graph type.
		if(parentObj.getPanelMgr().getGraphDef().isLTgraph())
			return true;
		
		String resStr = (String) dataResolutionComboBox.getSelectedItem();
		AggregationResType resolutionType = ResolutionParams.getInstance().getResAggrTypeByResLabel(parentObj.getPanelMgr().getGraphDef().getAppType(),resStr);
		
		if( resolutionType.getValue() != AggregationResType.AggregationResTypeConstants.HOUR_VALUE && !parentObj.getPanelMgr().getGraphDef().isTODgraphType() ) 
			return false;
		
		return true;
	}
	
	private void setDefaultRelativeModeBehavior(){
		//first enable the RB group and then deside what to set
		relativeEndingNowRB.setSelected(true);
		enableRelativeEndTimeRadioButtons(false);
		enableRelativeEndTimeRadioButtons(true);
		enableHourModeEndTimeRadioButtons(false);
		// LT graphs instead default to ending at midnight one day back.
		if(!parentObj.getPanelMgr().getGraphDef().isLTgraph())
			return;
		
		boolean checkMidnightEnding = true;
		
		if(checkMidnightEnding){
			relativeMidnightEndingRB.setSelected(true);
			relativeXdaysAgoSpinner.setValue(1);
		}
	}
	
	private void setDefaultHourModeBehavior(){
		GraphDef graphDef = parentObj.getPanelMgr().getGraphDef();
		// A graph already saved in hours mode keeps the radios set by the constructor; otherwise
		// LONG_TERM graphs default to days back and all others to ending now.
		if(graphDef.isShowInHoursMode()){
			return;
		}

		//LT graph defaults to 'x days ago'
		boolean checkNowEnding = true;
		if(graphDef.getAppType().equals(ModuleType.LONG_TERM)){
			checkNowEnding = false;
		}
		
		if(checkNowEnding){
			hoursModeEndingNowRB.setSelected(true);
		}
		else{
			hoursModeXdaysAgoRB.setSelected(true);
		}
	}
	/** enable/disable the relative RB group */
	private void enableRelativeEndTimeRadioButtons(boolean val){
		// Ending now follows the flag directly. The midnight radio, its spinner and label are
		// always disabled on request but enabled only when the midnight option is available; when
		// it is not and midnight was selected, the selection moves to ending now.
		relativeEndingNowRB.setEnabled(val);
		boolean toSetMidnightOption = true;
		if(val && !isRelativeMidnightOptionAvailable()){
			toSetMidnightOption = false;
		}
		if(toSetMidnightOption)
		{
			relativeMidnightEndingRB.setEnabled(val);
			relativeXdaysAgoSpinner.setEnabled(val);
			relativePriorToLabel.setEnabled(val);
		}
		
		if(val && !toSetMidnightOption && relativeMidnightEndingRB.isSelected()){
			relativeEndingNowRB.setSelected(true);
		}
	}
	
	/** enable hour mode only if resolution is by 'hour', disable otherwise */
	private boolean isHourModeAvailable(){
		// True only when the selected resolution label maps, for the graph's application type, to
		// the hourly resolution.
		String resStr = (String) dataResolutionComboBox.getSelectedItem();
		AggregationResType resolutionType = ResolutionParams.getInstance().getResAggrTypeByResLabel(parentObj.getPanelMgr().getGraphDef().getAppType(),resStr);
		if(resolutionType.getValue() == AggregationResType.AggregationResTypeConstants.HOUR_VALUE)
			return true;
		return false;
	}
	
	private void enableHourModeEndTimeRadioButtons(boolean val){
	
		
		// Disabling always applies; enabling happens only with an hourly resolution, and otherwise
		// the controls keep their current state.
		if( !val ){
			hoursModeEndingNowRB.setEnabled(false);
			hoursModeXdaysAgoRB.setEnabled(false);
			
			hoursModeXdaysAgoSpinner.setEnabled(false);
			hoursModePriorToLabel.setEnabled(false);	
		}
		else if(isHourModeAvailable() ){	
				hoursModeEndingNowRB.setEnabled(true);
				hoursModeXdaysAgoRB.setEnabled(true);
				
				hoursModeXdaysAgoSpinner.setEnabled(true);
				hoursModePriorToLabel.setEnabled(true);
		}
	}
}
