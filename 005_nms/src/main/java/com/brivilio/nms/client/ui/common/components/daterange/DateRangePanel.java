/*
 * Swing panel for picking a time span, either relative (a count of units back from now) or
 * absolute (a start and an end date, each with a time of day). It can also show a data resolution,
 * a day/hour scope for typical graphs and a day/hour filter for mobile graphs. The constructors
 * first build the null-layout component tree, then the date choosers and time spinners, and choose
 * the mode last. Mouse, change and item listeners keep the two mode radio buttons mutually
 * exclusive and grey out the unused side. getDateRangeFromPanel turns the widgets into a DateRange
 * (mode 1 relative, 2 absolute), which the validate methods read, stopping at the first failed
 * rule with a warning and false. Both "..." dialogs read and write the same typicalScopeItems and
 * typicalPreSelectedScopeItems, so the typical scope and the mobile filter share one selection.
 */
package com.brivilio.nms.client.ui.common.components.daterange;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.TimeSpinnerKeyListener;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.time.TimeGraphdefPanel;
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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Implements MouseListener and ChangeListener itself so the spinners, choosers and text fields can
 * all register this panel and let a click or value change switch the range mode.
 */
public class DateRangePanel extends JPanel
	implements MouseListener, ChangeListener {
	/**
	 * The relative and absolute radio buttons are not put in a ButtonGroup; the two item handlers
	 * further down keep exactly one of them selected by hand.
	 */
	private JRadioButton relativeModeRadioButton = new JRadioButton();
	private JComboBox relativeUnitsComboBox = new JComboBox();
	private JRadioButton absoluteRangeRadioButton = new JRadioButton();
	private JLabel fromDateLabel = new JLabel();
	private JLabel fromTimeLabel = new JLabel();
	/**
	 * Kept as a field rather than a local so adjustToLiveConnSortingCriteria can retitle the
	 * start-date box later.
	 */
	TitledBorder fromTitledBorder = new TitledBorder( Msgi18n.getString("Common.DateRangeDlg.FROM_DATE_TIME") );
	private JLabel dataResolutionLabel = new JLabel();
	private JComboBox dataResolutionComboBox = new JComboBox();

	/**
	 * When false, getDateRangeFromPanel does not read the relative value and validateLessThan30Sec
	 * skips its check.
	 */
	private boolean bShowRelativeTextField = true;
	/**
	 * Off by default: then no resolution unit is put into the DateRange and
	 * validateResolutionVsPeriod passes at once.
	 */
	private boolean bShowDataResolutionComponents = false;
	/**
	 * Stays null until setupDateComponents runs, so every method that reads a chooser needs a
	 * constructor to have finished.
	 */
	private NmsDateChooser startDateChooser = null;
	private JSpinner startDateSpinner;
	private JTextField startDateText;

	private NmsDateChooser endDateChooser = null;
	private JSpinner endDateSpinner;
	private JTextField endDateText;

	/**
	 * The spinners hold full Date values, but the hour and minute are read back by parsing their
	 * editor text through getTimeElement, not from the model.
	 */
	private JSpinner startTimeSpinner;
	private JSpinner endTimeSpinner;
	private JFormattedTextField startTimeText;
	private JFormattedTextField endTimeText;

	private boolean bShowDateOnly = false;
	/**
	 * Raised by setRelativeUnitsList while it refills the unit combo box, so the action events
	 * this causes do not force relative mode on.
	 */
	private boolean bSettingRelUnits = false;
	private JSpinner relativeValueSpinner;
	private JFormattedTextField relativeValueFormattedText;
	private JPanel toDatePanel;
	private JPanel fromDatePanel;
	/**
	 * Set only by the two radio-button item handlers, so it records mode switches, not edits to
	 * values inside a mode.
	 */
	private boolean bPanelHasChanged = false;
	private JPanel timeInnerPanel = null;

	// Components for collecting data for Typical Time indications:
	private boolean bShowTypicalPanel = false;
	private JPanel typicalGraphPanel = null;
	private JPanel typicalTypePanel = null;
	private JPanel typicalTimeScopePanel = null;
	private JRadioButton typicalFullScopeButt = null;
	private JRadioButton typicalSpecificScopeButt = null;
	private JRadioButton typicalDayButt = null;
	private JRadioButton typicalWeekButt = null;
	private JButton typicalScopeSelectionButt = null;
	/**
	 * Null until a selection dialog returns OK or getTODGraphscope fills it from the preselected
	 * items.
	 */
	private ArrayList typicalScopeItems = null;

	/**
	 * Seeds the selection dialogs. setTODgraphScope and setTimeFilter swap a null argument for an
	 * empty Vector before storing it here.
	 */
	private Vector typicalPreSelectedScopeItems = new Vector();

	/**
	 * Selectors for getTimeElement; any other value makes it return 0.
	 */
	private static final int TIME_HOUR = 1;
	private static final int TIME_MINUTE = 2;
	/**
	 * Top y of the first row inside timeInnerPanel; the absolute row sits 27 px lower and the
	 * resolution row 119 px lower.
	 */
	private static final int Y_OFFSET = 18;

	/**
	 * Overall panel width and height for setSize; the inner panels are DEL_X - 10 wide at x = 5,
	 * leaving a 5 px margin on each side.
	 */
	private static final int DEL_X = 537;
	private static final int DEL_Y = 337;

	private TitledBorder typicalTypeBorder = null;

	private Object parentObj = null;
	/**
	 * True only when the parent passed in is a TimeGraphdefPanel; it decides whether validatePanel
	 * delegates to the parent and whether getDateRangeFromPanel fills in absolute calendars.
	 */
	private boolean isMonParent = false;

	// Time filter components (mobile graphs)
	private JPanel timeFilterPanel = null;
	private JCheckBox filterCheckBox = null;
	private JButton timeFilterSelectionButt = null;
	private boolean bShowTimeFilterPanel = false;

	public static final String DEFAULT_DATE_FORMAT = "MMMMM d, yyyy";     // October 11, 2006
	public static final String NO_DAYS_DATE_FORMAT = "MMMM yyyy";         // October 2006
	public static final String TIME_HOURS_MINUTES_FORMAT = "hh:mm a";     // 01:10 PM
	public static final String TIME_ONLY_HOURS_FORMAT = "hh a";           // 01 PM
	
	/**
	 * Used only to ask whether a graph belongs to the conversation type group when the allowed
	 * period length is chosen.
	 */
	GraphDefUtil graphDefUtil = new GraphDefUtil();



    /**
     * A null initStart gives relative mode with the date fields greyed; otherwise absolute mode
     * with the given start and end.
     */
    public DateRangePanel(Calendar initStart, Calendar initEnd, Object parent){
        parentObj = parent;
        setIsMonParent();
        // Must run first: setupDateComponents and setupTimeComponents add their widgets to
        // fromDatePanel and toDatePanel, which are created here.
        buildDateRangePanel();
        buildTimeFilterPanel();
        // The chooser text fields made here are needed by greyDateAndTime below, so the date setup
        // has to come before any mode is chosen.
        setupDateComponents(initStart, initEnd);
        setupTimeComponents(initStart, initEnd);
        // The mode is chosen after all setup, so it decides the final state whatever the setup
        // steps selected on the way.
        if (initStart == null ){
            relativeModeRadioButton.setSelected(true);
            greyDateAndTime(true);
        }
        else {
            absoluteRangeRadioButton.setSelected(true);
        }
    }

    /**
     * Builds a relative-mode panel. The absolute fields are still filled, with today's midnight as
     * start and the current time as end, so switching to absolute later shows sensible values.
     */
    public DateRangePanel(Vector relUnitsChoices, String relChoice, int relVal, Object parent){
        parentObj = parent;
        setIsMonParent();
        buildDateRangePanel();
        // Example: if the current time is 14:37, endCal reads 14:37 and startCal reads 00:00 of
        // the same day, because hour, minute and millisecond are cleared.
        long currentTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(currentTime);
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(currentTime);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        setupDateComponents(startCal, endCal);
        setupTimeComponents(startCal, endCal);

        // The unit list must be loaded before the label is selected, since a non-editable
        // JComboBox ignores setSelectedItem for an object that is not among its items.
        setRelativeUnitsList(relUnitsChoices);
        if (relChoice != null){
            relativeUnitsComboBox.setSelectedItem(MonUtil.getLabelForTimeUnit(relChoice));
        }
        // Sets the count directly on the spinner; relChoice selects the unit by its display label
        // from MonUtil, matching the labels setRelativeUnitsList added.
        relativeValueSpinner.setValue(new Integer(relVal));
        relativeModeRadioButton.setSelected(true);
        greyDateAndTime(true);

    }


	public boolean hasPanelChanged(){
		return bPanelHasChanged;
	}

	/**
	 * Lets the owner reset the flag, for example after it has stored the current selection.
	 */
	public void clearPanelChanged(){
		bPanelHasChanged = false;
	}

	public void setRelativeModeText(String sText){
		relativeModeRadioButton.setText(sText);
	}

	public void setAbosoltueModeText(String sText){
		absoluteRangeRadioButton.setText(sText);
	}


	/**
	 * Lays out the first row: the relative radio button, the number spinner and the unit combo box
	 * at fixed pixel positions.
	 */
	private void buildRelativeComponents(){

		timeInnerPanel.add(relativeModeRadioButton);
		relativeModeRadioButton.setBounds(12, Y_OFFSET, 150, 22);

		// Counts from 1 to 64000 in steps of 1, starting at 1.
		relativeValueSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 64000, 1));
		relativeValueSpinner.setBounds(170, Y_OFFSET, 45, 22);
		relativeValueSpinner.setBackground(Color.lightGray);
		// The "#" pattern shows the count with no grouping separator, so 1500 appears as 1500
		// rather than 1,500.
		relativeValueSpinner.setEditor(new JSpinner.NumberEditor(relativeValueSpinner,"#"));
		relativeValueSpinner.setFont(getFont());

		// The editor's text field is kept because clicks on it, rather than on the spinner, are
		// what mouseReleased matches, and greyDateAndTime colours it.
		relativeValueFormattedText = ((JSpinner.DefaultEditor)relativeValueSpinner.getEditor()).getTextField();
		DefaultFormatterFactory numberFormatFactory = (DefaultFormatterFactory) relativeValueFormattedText.getFormatterFactory();
		NumberFormatter numberFormatter = (NumberFormatter) numberFormatFactory.getDefaultFormatter();
		// With invalid edits disallowed, a keystroke that would make the text unparseable as a
		// number is rejected as it is typed.
		numberFormatter.setAllowsInvalid(false);

		timeInnerPanel.add(relativeValueSpinner);

		timeInnerPanel.add(relativeUnitsComboBox);
		relativeUnitsComboBox.setBounds(220, Y_OFFSET, 87, 22);

	}

     /**
      * Lays out the second row: the absolute radio button and two 172 x 85 titled boxes side by
      * side, "from" at x = 170 and "to" at x = 346; the date choosers and time spinners are added
      * to them later.
      */
     private void buildAbsoluteComponents(){

		timeInnerPanel.add(absoluteRangeRadioButton);
		absoluteRangeRadioButton.setBounds(12, Y_OFFSET+27, 158, 22);

		fromDatePanel = new JPanel();
		fromDatePanel.setBounds(170, Y_OFFSET+27, 172, 85);
    	fromTitledBorder.setBorder(new EtchedBorder());
		fromDatePanel.setBorder(fromTitledBorder);
		fromDatePanel.setLayout(null);
		timeInnerPanel.add(fromDatePanel);

		fromDateLabel.setText(Msgi18n.getString("Common.DateRangeDlg.FROM_DATE"));
		fromDateLabel.setForeground(java.awt.Color.black);
		fromDateLabel.setBounds(48, 84, 70, 22);

		fromTimeLabel.setText(Msgi18n.getString("Common.DateRangeDlg.FROM_TIME"));
		fromTimeLabel.setForeground(java.awt.Color.black);
		fromTimeLabel.setBounds(75, 116, 70, 22);

		toDatePanel = new JPanel();
		// The "to" box is a field because setEndCalVisible removes and re-adds it, and
		// getHeightWithoutDataResolution measures it.
		toDatePanel.setBounds(346, Y_OFFSET+27, 172, 85);
    	TitledBorder toTitledBorder = new TitledBorder(Msgi18n.getString("Common.DateRangeDlg.TO_DATE_TIME"));
    	toTitledBorder.setBorder(new EtchedBorder());
		toDatePanel.setBorder(toTitledBorder);
		toDatePanel.setLayout(null);
		timeInnerPanel.add(toDatePanel);
	}

	/**
	 * Third row at Y_OFFSET + 119; it is only shown when setShowDataResolutionComponents(true) is
	 * called.
	 */
	private void buildDataResolutionComponents(){

		dataResolutionLabel.setText(Msgi18n.getString("Common.DateRangeDlg.DATA_RESOLUTION"));
		timeInnerPanel.add(dataResolutionLabel);
		dataResolutionLabel.setForeground(java.awt.Color.black);
		dataResolutionLabel.setBounds(12, Y_OFFSET+119, 150, 21);
		timeInnerPanel.add(dataResolutionComboBox);
		dataResolutionComboBox.setBounds(170, Y_OFFSET+119, 95, 22);
	}

   	/**
   	 * Needs relativeValueSpinner and its text field, so it runs after buildRelativeComponents; the
   	 * date and time widgets get their listeners in their own setup methods.
   	 */
   	private void setListeners(){
		SymAction lSymAction = new SymAction();
		SymItem lSymItem = new SymItem();

		relativeModeRadioButton.addItemListener(lSymItem);
		absoluteRangeRadioButton.addItemListener(lSymItem);
		relativeUnitsComboBox.addActionListener(lSymAction);

		relativeValueSpinner.addMouseListener(this);
		relativeValueSpinner.addChangeListener(this);
		relativeValueFormattedText.addMouseListener(this);

	}

	/**
	 * Builds the frame and all three rows; the date choosers and time spinners are added later by
	 * the constructor.
	 */
	private void buildDateRangePanel(){

		setLayout(null);
		setSize(DEL_X, DEL_Y);
		// The panel starts hidden, so its owner has to make it visible.
		setVisible(false);

		timeInnerPanel = new JPanel();
		// The inner panel is 175 px high at first; setTypicalGraphPanel and adjustPanelLength may
		// shrink it.
		timeInnerPanel.setBounds(5, 5, DEL_X - 10, 175);
		timeInnerPanel.setLayout(null);
		TitledBorder titleBorder = new TitledBorder(MonLabels.DATE_TIME_RANGE);
		timeInnerPanel.setBorder(titleBorder);
		titleBorder.setBorder( new EtchedBorder() );
		add( timeInnerPanel );

		// Build components:
		buildRelativeComponents();
		buildAbsoluteComponents();
		buildDataResolutionComponents();
		setListeners();
        // The typical and time-filter panels are built here but added to the panel only by
        // setTypicalGraphPanel or setTimeFilterPanel.
        buildTypicalGraphPanel();
	    buildTimeFilterPanel();
	}
	
	// to set Typical Graph Panel
	public void setTypicalGraphPanel(boolean isTypicalGraph, boolean isPeriodGraph){
		// A false flag leaves the panel unchanged; nothing here removes a typical panel that was
		// added before.
		if(!isTypicalGraph){
			return;
		}
		bShowTypicalPanel = true;
		// Typical graphs drop the resolution row and lock the time-of-day spinners, so only the
		// dates and the day/hour scope count.
		setShowDataResolutionComponents(false);		
		endTimeSpinner.setEnabled(false);
		startTimeSpinner.setEnabled(false);
		// Shrinking the inner panel to 140 px makes it end at y = 145, just above the typical
		// panel placed at y = 150.
		timeInnerPanel.setSize( timeInnerPanel.getSize().width,140);
		// disabling the week/day indications, ONLY if it's a period-graph
		if (isPeriodGraph){
		   typicalTypePanel.setEnabled(false);
		   typicalWeekButt.setEnabled(false);
		   typicalDayButt.setEnabled(false);
		   typicalTypeBorder.setTitleColor(Color.LIGHT_GRAY);
		}
		// Added last, after the layout changes above, so it fills the space freed by the shrink.
		add(typicalGraphPanel);
		
	}
	
	/**
	 * Adds the mobile filter box at y = 180, below the standard range rows; a false flag does
	 * nothing.
	 */
	public void setTimeFilterPanel(boolean isMobileGraph){
		if(!isMobileGraph){
			return;
		}
		bShowTimeFilterPanel= true;
		add(timeFilterPanel);
		
	}
	
	
	/**
	 * Passing true disables the day/week choice and greys the border title; adjustToOutsideChanges
	 * passes whether the graph is a period graph, the same rule setTypicalGraphPanel applies.
	 */
	public void adjustTypicalTimeTypePanel(boolean isMostActiveGraph){
		boolean doEnable = !isMostActiveGraph;
		typicalTypePanel.setEnabled(doEnable);
		typicalWeekButt.setEnabled(doEnable);
		typicalDayButt.setEnabled(doEnable);			
        if(doEnable){
		   typicalTypeBorder = new TitledBorder(MonLabels.GRAPH_TYPE);
		   typicalTypeBorder.setBorder( new EtchedBorder() );	   	
        }
        else {
        	typicalTypeBorder.setTitleColor(Color.LIGHT_GRAY);
        }
	}
	
	/**
	 * Trims 50 px only in date-only mode with no resolution row, when the time spinners and the
	 * resolution row are both hidden; for example a 175 px inner panel becomes 125 px. Each call
	 * trims again.
	 */
	public void adjustPanelLength(){
      if (!bShowDataResolutionComponents && bShowDateOnly)       	             		
       timeInnerPanel.setSize( timeInnerPanel.getWidth(), timeInnerPanel.getHeight() - 50);           		
     
	}
	
	/**
	 * Re-applies the rules that depend on the graph definition after it has changed outside this
	 * panel.
	 */
	public void adjustToOutsideChanges(GraphDef graphDef){
		 adjustTypicalTimeTypePanel(graphDef.isPeriodGraphDef()); 
		 // Adjust the panel according to LiveConn's limitations
		 adjustToLiveConnSortingCriteria(graphDef);		 
			
	}
	
	// build panel according to formatting, used in Typical Graphs
	private void buildTypicalGraphPanel(){
		// Sits at y = 150 with width DEL_X - 10 = 527, directly below an inner panel shrunk to 140
		// px.
		typicalGraphPanel = new JPanel();
		typicalGraphPanel.setLayout( null );
		typicalGraphPanel.setBounds(5, 150, DEL_X -10, 107);
		TitledBorder typicalGraphBorder = new TitledBorder(MonLabels.TYPICAL_TIME);
		typicalGraphBorder.setBorder( new EtchedBorder() );
		typicalGraphPanel.setBorder(typicalGraphBorder);
		
		// TYPE PANEL:
		typicalTypePanel = new JPanel();		
		typicalTypePanel.setLayout( null );		
		typicalTypePanel.setBounds(10, 18, 253, 80);
		typicalTypeBorder = new TitledBorder(MonLabels.GRAPH_TYPE);
		typicalTypeBorder.setBorder( new EtchedBorder() );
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
		// "Day" is the default type; getTypicalTimeType maps the day button to DAY and anything
		// else to WEEK.
		typicalDayButt.setSelected(true);
		
		// TIME SCOPE PANEL:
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

		// Full scope is the default; then getTODGraphscope returns a whole week of 0..23 hour
		// ranges and ignores any stored selection.
		typicalFullScopeButt.setSelected(true);

		// set Typical Scope Selection Button "..."
		typicalScopeSelectionButt = new JButton("...");
		typicalTimeScopePanel.add(typicalScopeSelectionButt);
		typicalScopeSelectionButt.setBounds(170, 44, 22, 22);
		// The "..." button lets the user choose specific days and hours in a modal dialog.
		typicalScopeSelectionButt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {

					// Pressing "..." selects the specific-scope radio first, even if the user then
					// cancels the dialog.
					typicalSpecificScopeButt.setSelected(true);
					// The dialog opens with the last accepted or preset items, so reopening it
					// shows the earlier choice.
					ItemsSelectionPanelMgr panelMgr = new TODselectionPanelMgr(getTypicalPreSelectedScopeItems());
					ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(),panelMgr,true, true);
					AppUtils.centerDialog(dlg);
					dlg.setModal(true);
					dlg.setVisible(true);

					// The fields change only on OK; on cancel or an exception both selections stay
					// as they were.
					if( dlg.isOK() ) {
						typicalScopeItems = dlg.getSelectedItems();
						// A Vector copy is kept as the preselection for the next dialog, while
						// typicalScopeItems keeps the dialog's own list.
						typicalPreSelectedScopeItems = new Vector(typicalScopeItems);
					}
				} catch( Exception ex ) {
					ex.printStackTrace();
					LogUtils.error(this.getClass(), ex.getMessage(), ex);
				}
			}
		});
	}

	/**
	 * Builds the mobile filter box: the checkbox sits on the west of a BorderLayout and the "..."
	 * button is placed by pixel position in a null-layout centre panel.
	 */
	private void buildTimeFilterPanel(){
		timeFilterPanel = new JPanel();		
		timeFilterPanel.setLayout( new BorderLayout() );		
		timeFilterPanel.setBounds(5, 180, DEL_X -10, 80);
		TitledBorder typicalGraphBorder = new TitledBorder(MonLabels.TIME_SCOPE);
		typicalGraphBorder.setBorder( new EtchedBorder() );
		timeFilterPanel.setBorder(typicalGraphBorder);
		filterCheckBox  = new JCheckBox("Limit to Specific Days and Hours:");
		timeFilterPanel.add(filterCheckBox, BorderLayout.WEST);

		
		// set Time Filter Selection Button "..."
		timeFilterSelectionButt = new JButton("...");
		timeFilterSelectionButt.setBounds(5, 16, 22, 22);
		JPanel centerPanel = new JPanel();
		timeFilterPanel.add(centerPanel, BorderLayout.CENTER);
		centerPanel.setLayout(null);
		centerPanel.add(timeFilterSelectionButt);		
		// Works like the typical scope button and writes the same two selection fields, so the
		// filter and the typical scope share one day/hour selection.
		timeFilterSelectionButt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Pressing "..." ticks the filter checkbox before the dialog opens, so
					// cancelling still leaves the filter on.
					filterCheckBox.setSelected(true);
					ItemsSelectionPanelMgr panelMgr = new TODselectionPanelMgr(getTypicalPreSelectedScopeItems());
					ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(),panelMgr,true, true);
					AppUtils.centerDialog(dlg);
					dlg.setModal(true);
					dlg.setVisible(true);

					if( dlg.isOK() ) {
						typicalScopeItems = dlg.getSelectedItems();
						typicalPreSelectedScopeItems = new Vector(typicalScopeItems);
					}
				} catch( Exception ex ) {
					ex.printStackTrace();
					LogUtils.error(this.getClass(), ex.getMessage(), ex);
				}
			}
		});
	}
	




	/**
	 * Parses a spinner's visible text, in the "hh:mm a" or "hh a" pattern, and returns either the
	 * hour on the 24-hour clock or the minute.
	 */
	private int getTimeElement(int iUnit, JFormattedTextField timeText){

		boolean bContainMinutes = false;

		String sVal = timeText.getText();

        // A text with no colon comes from the hours-only format, so the minute is taken as 00.
        if (sVal.contains(":")){
            bContainMinutes = true;
        }

		// Splitting on both ':' and space gives "hh", "mm", "a", or just "hh", "a"; text with
		// fewer tokens makes nextToken throw NoSuchElementException, and a non-numeric hour or
		// minute makes parseInt throw NumberFormatException.
		StringTokenizer st = new StringTokenizer(sVal, ": ");

		// Get Hour:
		String sHrTok = st.nextToken();

		// Set Minutes:
		String sMinTok;
		if (bContainMinutes){
		 sMinTok = st.nextToken();
		}
		else {
			sMinTok = "00";
		}

		// Check for AM or PM:
		String sAmPmTok = st.nextToken();


		switch (iUnit){
			case TIME_HOUR:
				// Return Hours as integer:
				int iVal = Integer.parseInt(sHrTok);

				// Check if it's PM or AM and adjust accordingly
				DateFormatSymbols localSymbols = new DateFormatSymbols();
				// The PM marker comes from the default locale's symbols; any other marker, AM
				// included, takes the else branch.
				String pmSymbol = localSymbols.getAmPmStrings()[1];


				// Convert hours to 24-hour clock equivalent
				if (sAmPmTok.equals(pmSymbol)){
					if (iVal != 12){
						iVal += 12;
					}
				}
				else {
					if (iVal == 12){
						iVal = 0;
					}
				}

				return iVal;


			// Minutes need no adjustment; text without a colon returns 0 from the "00" set above.
			case TIME_MINUTE:
				int iVal2 = Integer.parseInt(sMinTok);
				return iVal2;

			default:
				return 0;
		}
	}

	/**
	 * Turns a time text such as "03:15 PM" into milliseconds since midnight; in date-only mode it
	 * returns 0 without reading the text.
	 */
	private long getTimeMillis(JFormattedTextField timeText){

		if (bShowDateOnly){
			return 0;
		}

		boolean bContainMinutes = false;
		String sVal = timeText.getText();
        if (sVal.contains(":")){
            bContainMinutes = true;
        }

		// Get symbols for am/pm
		DateFormatSymbols localSymbols = new DateFormatSymbols();
		String amSymbol = localSymbols.getAmPmStrings()[0];
		String pmSymbol = localSymbols.getAmPmStrings()[1];

		// Tokens are read as hour, optional minute and the AM/PM marker, as in getTimeElement.
		StringTokenizer st = new StringTokenizer(sVal, ": ");

		// Get Hours:
		String sTok = st.nextToken();
		long lHr = Long.parseLong(sTok);

		// Set Minutes:
		long lMin;
		if (bContainMinutes){
		 sTok = st.nextToken();
		 lMin = Long.parseLong(sTok);
		}
		else {
			lMin = Long.parseLong("00");
		}


		// Get AM/PM indication:
		String sAmPm = st.nextToken();

		// Get hours in in milliseconds.
		// Special case - if 12 the value is considered 0 hours
		long lValTotal;

		// The time 12:00 AM is considered equivalent to 0:00
		if ((lHr == 12) && (sAmPm.equals(amSymbol))){
			lValTotal = 0;
		}
		else {
			// 12 AM counts as zero hours; every other hour, 12 PM included, adds hour x 3,600,000
			// ms here.
			lValTotal = lHr * 60 * 60 * 1000;
		}

		// Add minutes in milliseconds to total
		lValTotal += (lMin * 60 * 1000);

		// Manage the PM extra 12 hours:
		if (sAmPm.equals(pmSymbol) && (lHr != 12)){
			// 43,200,000 ms is twelve hours. Example: "03:15 PM" gives 3 x 3,600,000 + 15 x 60,000
			// + 43,200,000 = 54,900,000 ms; "12:05 PM" gives 43,200,000 + 300,000 with no extra
			// twelve hours.
			lValTotal += 43200000;
		}

		return lValTotal;
	}

	// Reuse It for graph definitions:
	public boolean validatePanelForGraph(GraphDef graphDef, boolean isPopularityGraph, boolean isInWizardUse) {
		// Runs the general checks first, then the graph-specific ones in a fixed order; each check
		// shows its own warning, so the first one that fails stops the chain with a single
		// message.
		if(!validatePanel()){
			return false;
		}

		boolean inReports = false;
		if(getParent().getParent() instanceof PanelContainer){
			inReports = true;
		}
		
		// Long-term graphs skip the length limit below unless they are online mobile graphs.
		boolean isLTgraph = graphDef.isLTgraph();
		
		// The typical-panel flag is passed explicitly so typical graphs are limited by period
		// alone rather than by resolution.
		if (!validateAllowedPeriodLength(graphDef, isLTgraph, bShowTypicalPanel, isInWizardUse)){
			return false;
		}
		
		// Scope items are checked only when the typical panel was added by setTypicalGraphPanel.
		if( bShowTypicalPanel &&  !validateTODpanel() ) {
			return false;
		}

		
		// The day/hour filter is checked only when setTimeFilterPanel added the mobile filter box.
		if( bShowTimeFilterPanel && !validateTimeFilterPanel()) {
			return false;
		}
		
		
		// Popularity graphs get an extra cap of three months on top of the rules above.
		if (isPopularityGraph && !validateAllowedPeriodForPopularityGraphs()){
			return false;
		}
		
		return true;
	}	
		
	// General Validations done by this panel. If a parent panel has
	// particular requirements it may override this method:
	public boolean validatePanel(){		
		// check if Less Than 30 Sec
		if (relativeModeRadioButton.isSelected()){
			if (!validateLessThan30Sec()){
				return false;
			}
		}
		else {
			// When the parent is a TimeGraphdefPanel and the typical panel is hidden, the parent
			// is asked to finish its own adjustments. Otherwise the range is built as it is taken:
			// the typed dates and times of day go into both calendars, so the calendars read below
			// match what is shown.
			if(isMonParent && !bShowTypicalPanel){
				((TimeGraphdefPanel)parentObj).doFinalAdjust();
			}
			else{
				getDateRangeFromPanel();
			}

			// The checks run in order: a start in the future is reported before an end earlier
			// than the start, and an end in the future last, so each call shows at most one of
			// these messages.
			long startMillis = getSpecificStartTimeCalendar().getTimeInMillis();
			long endMillis = getSpecificEndTimeCalendar().getTimeInMillis();

			LogUtils.info(this.getClass(), "in validatePanel: startTime is: " + TimeUtil.getInstance().formatUtcTimeToStr(startMillis));
			LogUtils.info(this.getClass(), "in validatePanel: endTime is: " + TimeUtil.getInstance().formatUtcTimeToStr(endMillis));

			// show error, if start time in future, end time not after start time,
			// or end time in future
			if (isTimeInFuture(startMillis)) {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.UTL_003_START_TIME_IN_FUTURE);
				return false;
			}

			// Equal start and end fail too; for example both at 10:00 on the same day is rejected
			// because the end must come strictly after the start.
			if (startMillis >= endMillis) {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.UTL_002_END_TIME_LT_START_TIME);
				return false;
			}


			if (isTimeInFuture(endMillis)) {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.UTL_004_END_TIME__IN_FUTURE);
				return false;
			}
		}
		
		// check if Selected Time Period vs Selected Resolution is valid
		if (!validateResolutionVsPeriod()){
			// Runs in both modes, after the mode-specific checks have passed.
			return false;
		}
		
		
		return true;
	}


	//   check time is not in future
	private boolean isTimeInFuture(long millisecTime) {
		// Strictly greater: a time equal to the current UTC time is not treated as being in the
		// future.
		long currTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();

		if (millisecTime > currTime) {
			return true;
		}

		return false;
	}

	// This method checks that the selected resolution is smaller or equal to the
	// range indicated by the graph-definition's indications. If NOT valid, a
	// warning message is shown to the user and FALSE is returned.
	public boolean validateResolutionVsPeriod(){
		// In case it's a Graph-Definition (and thus no resolution is
		// to be checked) return true.
		if (!bShowDataResolutionComponents){
			// Passes when the resolution row is hidden, because no resolution unit is read from
			// the panel then.
			return true;
		}
		// in case the end date/time panel isn't showing, return true
		if (!toDatePanel.isShowing() ){
			// Also passes when the "to" box has been taken off by setEndCalVisible(false), since
			// then there is no end to compare.
			return true;
		}

		// Any exception thrown below, including an unknown relative unit, goes to the catch block
		// and is treated as a failed check.
		DateRange dateRangeObj = getDateRangeFromPanel();

		// Marks if resolution is bigger than period indicated
		boolean resolutionBigger = false;
		long timePeriod = 0;

		try{
			// The resolution is looked up from the combo box's display label, as stored by
			// getDateRangeFromPanel.
			AggregationResType resType = ResolutionParams.getInstance().getResAggrTypeByResLabel(dateRangeObj.getResolutionUnit());
			long resolution = ResolutionParams.getInstance().getMillisecResolution(resType);
			
			// in case its an absolute-period
			if (dateRangeObj.getMode() == 2){
				// the month resolution is a special situation:
				// the 'end-time' must reach the end of the 'start-time' month
                if (resType.getValue() == AggregationResType.AggregationResTypeConstants.MONTH_VALUE){
                	Calendar calendar = TimeUtil.getInstance().getCurrentLocalCalendar();
                	// retrieve last day of that month
                	calendar.setTimeInMillis(dateRangeObj.getAbsoluteStartCalendar().getTimeInMillis());
                	// The end must reach the last second of the start's month. Example: a start on
                	// the 10th of a 30-day month becomes the 1st of the next month, then the 30th,
                	// then 23:59:59; the end passes only if it is no more than 3 s earlier than
                	// that.
                	calendar.add( Calendar.MONTH, 1 );
                	calendar.set( Calendar.DAY_OF_MONTH, 1 );
                	calendar.add( Calendar.DAY_OF_YEAR , -1 );
                	calendar.set( Calendar.HOUR_OF_DAY, 23 );
                	calendar.set( Calendar.MINUTE, 59 );
                	calendar.set( Calendar.SECOND, 59 );
                	
                	// don't care about miliseconds - go over
                	if ((calendar.getTimeInMillis()-3000) > dateRangeObj.getAbsoluteEndCalendar().getTimeInMillis()){
                	  AppUtils.showWarningMessage( this, AppMsgs.MON_034_RESOLUTION_BIGGER_THAN_PERIOD);
                	  return false;
                	}
                	else{
                	  // this is a valid situation - stop here
                	  return true;	
                	}
                }

				// For other resolutions in absolute mode, the period is simply end minus start in
				// milliseconds.
				timePeriod = dateRangeObj.getAbsoluteEndCalendar().getTimeInMillis() - dateRangeObj.getAbsoluteStartCalendar().getTimeInMillis();
			}
			// in case its a relative-period
			else{
				// In relative mode the range ends now and the start is found by stepping back the
				// chosen count of units.
				long endTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
				String chosenUnitStr = dateRangeObj.getRelativeUnit();

				RelativeTimeUnit timeUnit = RelativeTimeUnit.findByName(chosenUnitStr);

				if (timeUnit == null) {
					// An unrecognised unit name ends in the catch block and shows the resolution
					// warning.
					throw new MonClientException("Time unit is not a recognized unit: " + chosenUnitStr);
				}

				int calUnitConst = MonUtil.getCalUnitConst(timeUnit);
				// Stepping back by calendar unit keeps month lengths real, so three months back
				// need not be a fixed number of milliseconds.
				long startTime = TimeUtil.getInstance().getRelativeTime(endTime, calUnitConst, dateRangeObj.getRelativeRange(), TimeUtil.SUBTRACT);
				timePeriod = endTime - startTime;

				// the month resolution is a special situation:
				// the relative period must cover at least one month
                if (resType.getValue() == AggregationResType.AggregationResTypeConstants.MONTH_VALUE){
                	Calendar calendar = TimeUtil.getInstance().getCurrentLocalCalendar();
                	calendar.setTimeInMillis(startTime);
                	// A relative period passes the month rule when start plus one calendar month,
                	// less 3 s, is not after now.
                	calendar.add( Calendar.MONTH, 1 );
                	
                	// don't care about miliseconds - go over
                	if ((calendar.getTimeInMillis()-3000) > endTime){
                	  AppUtils.showWarningMessage( this, AppMsgs.MON_034_RESOLUTION_BIGGER_THAN_PERIOD);
                	  return false;
                	}
                	else{
                	  // this is a valid situation - stop here
                	  return true;	
                	}
                }
 
			}
			// we shall consider 1 secs difference to still be ok ...
			if (resolution-1000 > timePeriod){
				// One second of slack: if the resolution were 3,600,000 ms, a 3,599,500 ms period
				// passes because 3,599,000 is not greater, while 3,598,000 ms fails.
				resolutionBigger = true;
			}
		}
		catch(Throwable e){
			LogUtils.error(this.getClass(), "date-range indications not valid, because " + e.getMessage(), e);
			// Failures while working out the period count as "resolution bigger", so the user
			// still gets the same warning.
			resolutionBigger = true;
		}

		if (resolutionBigger){
			AppUtils.showWarningMessage( this, AppMsgs.MON_034_RESOLUTION_BIGGER_THAN_PERIOD);
			return false;
		}

		return true;
	}

	// In relative mode with the seconds unit, only a value of 30 is allowed.
	// Shows a warning and returns 'false' otherwise.
	public boolean validateLessThan30Sec(){
		// The check is skipped when the value spinner is hidden, because no count is taken from it
		// then.
		if (relativeModeRadioButton.isSelected() &&  bShowRelativeTextField){
			 String chosenStr =
				 (String)relativeUnitsComboBox.getSelectedItem();
			 // Compares display labels; this matches because setRelativeUnitsList fills the combo
			 // with labels from the same MonUtil call.
			 if (chosenStr.equals(
					 MonUtil.getLabelForTimeUnit(RelativeTimeUnit.SEC.getName()))){
				 Integer relVal = (Integer)relativeValueSpinner.getValue();
				 if (relVal.intValue() != 30){
					 AppUtils.showWarningMessage( Controller.getInstance().getFrame(), AppMsgs.UTL_001_ONLY_30_SECS_AVAILABLE);
					 return false;
				 }
			 }
		}
		
		return true;
	}
	
	/**
	 * Caps a popularity graph's period at three times the fixed month length from
	 * ResolutionParams, in either mode, and warns with the reason on failure.
	 */
	public boolean validateAllowedPeriodForPopularityGraphs(){
		// limit period for Popularity Graphs to 3 months
		DateRange dateRangeObj = getDateRangeFromPanel();

		boolean periodLonger = false;
		String problemStr = "";

		try{			
			long timePeriod = 0;

			// Mode 2 is absolute, as set by getDateRangeFromPanel; every other mode is handled as
			// relative.
			if (dateRangeObj.getMode() == 2){
				timePeriod = dateRangeObj.getAbsoluteEndCalendar().getTimeInMillis() -
						dateRangeObj.getAbsoluteStartCalendar().getTimeInMillis();
			}
			else{
				long endTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
				String chosenUnitStr = dateRangeObj.getRelativeUnit();

				RelativeTimeUnit timeUnit = RelativeTimeUnit.findByName(chosenUnitStr);

				if (timeUnit == null) {
					throw new MonClientException("Time unit is not a recognized unit: " + chosenUnitStr);
				}

				int calUnitConst = MonUtil.getCalUnitConst(timeUnit);

				long startTime = TimeUtil.getInstance().getRelativeTime( endTime, calUnitConst, dateRangeObj.getRelativeRange(), TimeUtil.SUBTRACT);

				timePeriod = endTime - startTime;
			}
			
			
			long mlMonth = ResolutionParams.getInstance().getFixRelativeTimeMillisec(RelativeTimeUnit.MONTH);
			// Example: if a month counted 30 days of 86,400,000 ms, the limit would be
			// 7,776,000,000 ms and a 91-day absolute range would fail.
			if (timePeriod > (3*mlMonth)){
				periodLonger = true;
				problemStr = AppMsgs.MON_039_POPULARITY_TIME_LIMITATION;
			}
		}
		catch(Throwable e){
			LogUtils.error(this.getClass(), "date range indications not valid, because " + e.getMessage(), e);
			periodLonger = true;
			// On an error the exception message itself becomes the warning text.
			problemStr = e.getMessage();
		}

		// in case of failure, show the client a message
		if (periodLonger){
			AppUtils.showWarningMessage( this, problemStr);
			return false;
		}

		return true;		
	}
	
	/**
	 * Finds the day limit that applies (online mobile, conversation group or other) and checks the
	 * period against it: by period alone for typical or online mobile graphs, and only at hour
	 * resolution for regular graphs.
	 */
	public boolean validateAllowedPeriodLength(GraphDef graphDef, boolean isLTgraph, boolean bShowTypicalPanel, boolean isInWizardUse){
		int maxAllowedDays = -1;       
		
		// The group check decides which day limit and which warning wording are used.
		boolean isConvers = graphDefUtil.isGraphOfConversTypeGroup(graphDef);
		// A graph counts as online mobile only outside wizard use, so the same mobile template
		// opened in a wizard falls back to the other limits.
		boolean isMobileOnline =  !isInWizardUse && graphDef.getGraphTemplate().isMobileGraph();
		   
		
		// Long-term graphs aren't limited, unless they are mobile online graphs
		if( isLTgraph && !isMobileOnline){
			// Long-term graphs that are not online mobile pass without any limit.
			return true;
		}
		
		// Online mobile wins over the conversation group when both apply, because it is tested
		// first.
		if (isMobileOnline ){
			maxAllowedDays = OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForMobileOnlineGraphs();
		}
		else if (isConvers){
			maxAllowedDays = OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForConversGraphs();
		}
		else{						
		    maxAllowedDays = OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForOtherGraphs();
		}
		
		// limit time-period according to the above
		DateRange dateRangeObj = getDateRangeFromPanel();
		// Marks if period is longer than allowed
		boolean periodLonger = false;
		String problemStr = "";

		try{
			// The resolution is resolved here even for typical and mobile graphs that do not use
			// it, so a bad label sends every path to the catch block.
			AggregationResType resType = ResolutionParams.getInstance().getResAggrTypeByResLabel(dateRangeObj.getResolutionUnit());
			long timePeriod = 0;

			// start/end times were indicated by client
			if (dateRangeObj.getMode() == 2){
				// In absolute mode the period is end minus start, with no hour deducted.
				timePeriod = dateRangeObj.getAbsoluteEndCalendar().getTimeInMillis() -
						dateRangeObj.getAbsoluteStartCalendar().getTimeInMillis();
			}
			// 'relative' indications were used to determine period
			else{
				long endTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
				String chosenUnitStr = dateRangeObj.getRelativeUnit();

				RelativeTimeUnit timeUnit = RelativeTimeUnit.findByName(chosenUnitStr);

				if (timeUnit == null) {
					throw new MonClientException("Time unit is not a recognized unit: " + chosenUnitStr);
				}

				int calUnitConst = MonUtil.getCalUnitConst(timeUnit);

				long startTime = TimeUtil.getInstance().getRelativeTime( endTime, calUnitConst, dateRangeObj.getRelativeRange(), TimeUtil.SUBTRACT);

				// The next step removes one hour. Example: if a day counts 86,400,000 ms and 7
				// days are allowed, a relative 7-day span gives 604,800,000 - 3,600,000 =
				// 601,200,000 and passes, while 8 days gives 687,600,000 and fails.
				timePeriod = endTime - startTime;
                
				// the last hour is not counted in a 'to-present-moment' period
				timePeriod -= 3600000;
			}

			// In case of TYPICAL or MOBILE Graphs, the time limitation doesn't depend on the resolution, but on the period only
			if (bShowTypicalPanel || isMobileOnline){
				// all periods above allowed days should be rejected
				long mlAllowed = maxAllowedDays * ResolutionParams.getInstance().getFixRelativeTimeMillisec(RelativeTimeUnit.DAY);
				
				// maxAllowedDays is an int multiplied by a long, so the limit is worked out in
				// long arithmetic.
				if (timePeriod > mlAllowed){
					periodLonger = true;
					if (isMobileOnline){
						problemStr = AppMsgs.MON_059_MOBILE_ONLINE_PERIOD_LIMITATION_PREFIX + " " + maxAllowedDays + " " + 
						             AppMsgs.MON_059_MOBILE_ONLINE_PERIOD_LIMITATION_SUFFIX;
					}
					else if (isConvers){
						problemStr = AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_PREFIX + " " + maxAllowedDays + " " + 
					                 AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_SUFFIX;
					}
					else{
						problemStr = AppMsgs.MON_031_HOUR_RESOLUTION_LIMITATION_PREFIX + " " + maxAllowedDays + " " + 
	                           AppMsgs.MON_031_HOUR_RESOLUTION_LIMITATION_SUFFIX;
					}
					
					
					// The general resolution hint is added for typical graphs but not for online
					// mobile ones; this branch shows its own message and never reaches the one at
					// the end of the method.
					if (!isMobileOnline){
					 problemStr += "\n " + AppMsgs.MON_030_RESOLUTION_LIMITATION_SUFFIX;
					}
				}
				
				if (periodLonger){
					AppUtils.showWarningMessage( this, problemStr);
					return false;
				}
				
				return true;
			}

			// If its Regular Graph (non-TYPICAL and non-Mobile), Regulate Resolution + period combination
			if (resType.getValue() == AggregationResType.AggregationResTypeConstants.LEVEL_0_VALUE){
				// no limitation for this resolution
				return true;
			}
			else if (resType.getValue() == AggregationResType.AggregationResTypeConstants.LEVEL_1_VALUE) {
				// no limitation for this resolution
				return true;
			}		
			else if (resType.getValue() == AggregationResType.AggregationResTypeConstants.HOUR_VALUE) {
					// limit the period to the allowed days
					long mlAllowed = maxAllowedDays * ResolutionParams.getInstance().getFixRelativeTimeMillisec(RelativeTimeUnit.DAY);
					// Only hour resolution is limited for regular graphs; levels 0 and 1 returned
					// above, and any other resolution falls through and passes.
					if (timePeriod > mlAllowed){
						periodLonger = true;
						if (isConvers){
							problemStr = AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_PREFIX +  " " + maxAllowedDays + " " + 
			                             AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_SUFFIX;
						}
						else{							
							problemStr = AppMsgs.MON_031_HOUR_RESOLUTION_LIMITATION_PREFIX + " " + maxAllowedDays + " " + 
		                                 AppMsgs.MON_031_HOUR_RESOLUTION_LIMITATION_SUFFIX;
						}
					}
			}
		}
		catch(Throwable e){
			LogUtils.error(this.getClass(), "date range indications not valid, because " + e.getMessage(), e);
			// An error leaves problemStr empty, so the warning shows only the general resolution
			// hint.
			periodLonger = true;
		}

		if (periodLonger){
			// Regular graphs always get the general resolution hint added under the specific
			// message.
			AppUtils.showWarningMessage( this, problemStr + "\n " + AppMsgs.MON_030_RESOLUTION_LIMITATION_SUFFIX);
			return false;
		}

		return true;		
	}
	
	
	/**
	 * Fails when a specific scope is chosen, or the filter checkbox is ticked, while neither the
	 * dialog selection nor the preselection holds any item.
	 */
	public boolean validateTODpanel(){		
		// ensure days and hours were indicated when a specific scope is chosen
		if( typicalSpecificScopeButt.isSelected() && (typicalScopeItems == null || typicalScopeItems.isEmpty()) && typicalPreSelectedScopeItems.isEmpty() ){
		    AppUtils.showWarningMessage( this, AppMsgs.MON_033_INDICATE_DAYS_AND_HOURS);
		    return false;
		}

		if( filterCheckBox.isSelected() && (typicalScopeItems == null || typicalScopeItems.isEmpty()) && typicalPreSelectedScopeItems.isEmpty() ){
		    AppUtils.showWarningMessage( this, AppMsgs.MON_033_INDICATE_DAYS_AND_HOURS);
		    return false;
		}
		
		return true;
	}


	/**
	 * Same test as the filter part of validateTODpanel, but with the warning meant for mobile
	 * graphs.
	 */
	public boolean validateTimeFilterPanel(){
		// ensure days and hours were indicated when the filter is chosen
		if( filterCheckBox.isSelected() && (typicalScopeItems == null || typicalScopeItems.isEmpty()) && typicalPreSelectedScopeItems.isEmpty() ){
		    AppUtils.showWarningMessage( this, AppMsgs.MON_060_INDICATE_SPECIFIC_DAYS_AND_HOURS);
		    return false;
		}	
		return true;
	}	
	

    /**
     * Copies the date shown in each chooser's spinner into that chooser's calendar, keeping the
     * calendar's own time of day.
     */
    public void forceCalendarUpdate(){
    	GregorianCalendar startCalendar = (GregorianCalendar)startDateChooser.getCalendar();
    	adjustCalendar(startCalendar, startDateChooser);
    	GregorianCalendar endCalendar = (GregorianCalendar)endDateChooser.getCalendar();
    	adjustCalendar(endCalendar, endDateChooser);
    }

    /**
     * Overwrites only year, month and day; hour, minute, second and millisecond stay as they were.
     */
    private void adjustCalendar(GregorianCalendar calendar, NmsDateChooser chooser) {
        // Set calendar object with user selection of date (year/month/day):
        try {
            // Committing first makes the model pick up text typed but not yet confirmed; when the
            // text does not parse, the trace is printed and the last valid model value is used.
            chooser.getSpinner().commitEdit();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    	Date date = (Date)chooser.getSpinner().getModel().getValue();
    	int iYear = date.getYear();
		int iMonth = date.getMonth();
		int iDay = date.getDate();

			// Date.getYear counts from 1900, so 1900 is added back; getMonth is zero-based like
			// Calendar.MONTH, and getDate is the day of the month.
			calendar.set(Calendar.YEAR, (iYear + 1900));
			calendar.set(Calendar.MONTH, iMonth);
			calendar.set(Calendar.DATE, iDay);

	}
    
   /**
    * Subtracts the default zone's offset at that instant; example: with a +2 h zone, 7,200,000 ms
    * is taken off the given time.
    */
   private long adjustLongTimeToBeShownByLocalCal(long utcTime){
   	  long offset = TimeZone.getDefault().getOffset(utcTime);
   	  return utcTime - offset;
   }

	/**
	 * Builds a new DateRange from the widgets every time it is called: mode 1 with count and unit,
	 * or mode 2 with start and end calendars, plus the scope and resolution when their panels are
	 * shown.
	 */
	public DateRange getDateRangeFromPanel(){
		DateRange dateRange = new DateRange();

		if (relativeModeRadioButton.isSelected()){
			// With the value spinner hidden no count is set, and only the unit is recorded.
			if (bShowRelativeTextField)
			 {
			 Integer relVal = (Integer)relativeValueSpinner.getValue();
			 dateRange.setRelativeRange(relVal);
			}
			// The combo holds display labels, so the label is mapped back to its unit constant
			// before it is stored.
			String unitConst =
				MonUtil.getRelativeTimeUnitForLabel((String)relativeUnitsComboBox.getSelectedItem());
			dateRange.setRelativeUnit(unitConst);
			dateRange.setMode(1);
            // for Time-of-day support
			if( bShowTypicalPanel || bShowTimeFilterPanel) {
				// Typical and mobile-filter ranges carry the typical type and the day/hour list in
				// both modes.
				dateRange.setTypicalType( getTypicalTimeType() );
				dateRange.setDayDefVec(getTODGraphscope());
			}

		}
		else {
			// The start and end calendars are the ones the choosers return, and are then set to
			// the entered time of day.
			dateRange.setMode(2);
			GregorianCalendar startCalendar = new GregorianCalendar(0, 0, 0, 0, 0, 0);
			startCalendar = (GregorianCalendar)startDateChooser.getCalendar();

			GregorianCalendar endCalendar = new GregorianCalendar(0, 0, 0, 0, 0, 0);
			endCalendar = (GregorianCalendar)endDateChooser.getCalendar();


			// Only parents other than TimeGraphdefPanel get their calendars filled here; with that
			// parent, no absolute calendars are set on the DateRange in this method.
			if(!isMonParent){
				//Set "hour", and "minute" elements in calendar (seconds and millis are 0)
				startCalendar.set(Calendar.HOUR_OF_DAY, getTimeElement(TIME_HOUR, startTimeText));
		     	// Hour and minute come from the visible spinner text, so "07:45 PM" sets hour 19
		     	// and minute 45.
		     	startCalendar.set(Calendar.MINUTE, getTimeElement(TIME_MINUTE, startTimeText));
				// Then the spinner's year, month and day are laid over the same calendar, so a
				// date typed but not yet committed still counts.
				adjustCalendar(startCalendar, startDateChooser);
		     	// Seconds and milliseconds are cleared so the range starts on a whole minute.
		     	startCalendar.set(Calendar.SECOND, 0);
		     	startCalendar.set(Calendar.MILLISECOND, 0);

				// do the same for the end time calendar
				endCalendar.set(Calendar.HOUR_OF_DAY, getTimeElement(TIME_HOUR, endTimeText));
		     	endCalendar.set(Calendar.MINUTE, getTimeElement(TIME_MINUTE, endTimeText));
				adjustCalendar(endCalendar, endDateChooser);

		     	endCalendar.set(Calendar.SECOND, 0);
		     	endCalendar.set(Calendar.MILLISECOND, 0);

				dateRange.setAbsoluteStartCalendar(startCalendar);
				dateRange.setAbsoluteEndCalendar(endCalendar);
			}

            // for Time-of-day support
			if( bShowTypicalPanel || bShowTimeFilterPanel) {
				dateRange.setTypicalType( getTypicalTimeType() );
				dateRange.setDayDefVec(getTODGraphscope());
			}
		}


		// The resolution is stored as the display label shown in the combo box; the validators map
		// it back through ResolutionParams.
		if (bShowDataResolutionComponents){
			String resUnit =
			(String)dataResolutionComboBox.getSelectedItem();
			dateRange.setResolutionUnit(resUnit);
		}

		// Logs the built range: the absolute calendars as UTC text in mode 2, otherwise the
		// relative unit and count.
		if(dateRange.getMode() == 2){
			LogUtils.info(this.getClass(), "rangeObj with specific time indication was created. Times are:");
			LogUtils.info(this.getClass(), "start time: " + TimeUtil.getInstance().formatUtcTimeToStr(dateRange.getAbsoluteStartCalendar().getTimeInMillis()));
			LogUtils.info(this.getClass(), "end time: " + TimeUtil.getInstance().formatUtcTimeToStr(dateRange.getAbsoluteEndCalendar().getTimeInMillis()));
		}
		else {
			LogUtils.info(this.getClass(), "rangeObj with relative time indication was created:");
			LogUtils.info(this.getClass(), "relative unit is: " + dateRange.getRelativeUnit());
			LogUtils.info( this.getClass(), "relative val is: " +  dateRange.getRelativeRange());
		}



		return dateRange;

	}
    /**
     * Shows or hides the day grid in both calendar pop-ups, for example when only month and year
     * are to be chosen.
     */
    public void setDayChooserVisible(boolean isVisible){
    	((NmsJCalendar)startDateChooser.getJCalendar()).setDayChooserVisible(isVisible);
    	((NmsJCalendar)endDateChooser.getJCalendar()).setDayChooserVisible(isVisible);    	
    }

    /**
     * Hiding the "to" box leaves a single-point choice; validateResolutionVsPeriod then passes
     * because the box is no longer showing.
     */
    public void setEndCalVisible(boolean isVisible){
    	if (!isVisible){
    		timeInnerPanel.remove(toDatePanel);
    	}
    	else{
    	    timeInnerPanel.add(toDatePanel);
    	}
    }

    /**
     * Returns the chooser's calendar as it stands, without first syncing it from the spinner text.
     */
    public Calendar getSpecificStartTimeCalendar(){    	
    	return startDateChooser.getCalendar();
    }

    public Calendar getSpecificEndTimeCalendar(){
    	return endDateChooser.getCalendar();
    }

    // set the calendar and sync the chooser's spinner model with its date
    public void setSpecificStartTimeCalendar(Calendar cal){    	    	
     startDateChooser.setCalendar(cal);
     startDateChooser.getModel().setValue(startDateChooser.getJCalendar().getDate());
    }

    public void setSpecificEndTimeCalendar(Calendar cal){
        endDateChooser.setCalendar(cal);
        endDateChooser.getModel().setValue(endDateChooser.getJCalendar().getDate());
    }

    /**
     * Sets only the time spinner's model; the formatter rewrites the visible text, which
     * getTimeElement reads later.
     */
    public void setSpecificStartTimeSpinner(Calendar cal){
        startTimeSpinner.getModel().setValue(new Date(cal.getTimeInMillis()));
    }

    public void setSpecificEndTimeSpinner(Calendar cal){
        endTimeSpinner.getModel().setValue(new Date(cal.getTimeInMillis()));
    }

	/**
	 * Creates one chooser per side, seeded from the given calendar when there is one, and wires it
	 * and its spinner text into the mode-switching listeners.
	 */
	private void setupDateComponents(Calendar initStart, Calendar initEnd){


		// Set START DATE COMPONENTS:

			if (initStart != null){
				// A given start calendar goes into a calendar widget that the chooser is built
				// from.
				JCalendar startCal = new NmsJCalendar();
				startCal.setCalendar(initStart);
				startDateChooser = new NmsDateChooser(startCal);
			}
			else{
			    startDateChooser = new NmsDateChooser();
			}

			startDateChooser.getSpinner().setFont(this.getFont());
			// The choosers use an English (US) locale, so month names are shown in English.
			startDateChooser.setLocale(new Locale("en", "us"));

			if (initEnd != null){
				JCalendar endCal = new NmsJCalendar();
				endCal.setCalendar(initEnd);
				endDateChooser = new NmsDateChooser(endCal);
			}
			else{
			    endDateChooser = new NmsDateChooser();
			}

			endDateChooser.getSpinner().setFont(this.getFont());
			endDateChooser.setLocale(new Locale("en", "us"));

			startDateChooser.setBounds(12, 24, 150, 22);
			fromDatePanel.add(startDateChooser);


			// The spinner's editor text field is kept so mouse clicks on it and greyDateAndTime
			// can reach it.
			JSpinner.DefaultEditor startDateEditor = (JSpinner.DefaultEditor)startDateChooser.getSpinner().getEditor();
			startDateText = startDateEditor.getTextField();
			startDateChooser.addMouseListener(this);
			startDateSpinner = startDateChooser.getSpinner();
			startDateSpinner.addChangeListener(this);
			startDateText.addMouseListener(this);

			endDateChooser.setBounds(12, 24, 150, 22);
			toDatePanel.add(endDateChooser);

			JSpinner.DefaultEditor endDateEditor = (JSpinner.DefaultEditor)endDateChooser.getSpinner().getEditor();
			endDateText = endDateEditor.getTextField();
			endDateChooser.addMouseListener(this);
			endDateSpinner = endDateChooser.getSpinner();
			endDateSpinner.addChangeListener(this);
			endDateText.addMouseListener(this);

			// The calendars are set again after the widgets are in place and the listeners
			// attached.
			if (initStart != null){
				startDateChooser.setCalendar(initStart);
			}
			if (initEnd != null){
				endDateChooser.setCalendar(initEnd);
			}

	}

	// Suport for formated date-textfields
	public void formatDateTFs(String formatStr){
		// Sets the same date pattern on both choosers, for example DEFAULT_DATE_FORMAT or
		// NO_DAYS_DATE_FORMAT.
		startDateChooser.setDateFormatString(formatStr);
		endDateChooser.setDateFormatString(formatStr);

	}

	/**
	 * Formats a calendar's time of day in the "hh:mm a" layout with the default locale's AM/PM
	 * symbols. Examples: 13:05 gives "01:05 PM", 12:00 gives "12:00 PM", and 00:07 gives "00:07
	 * AM", since hour 0 is not changed to 12.
	 */
	private String formatCalTime(Calendar cal){
		int iHr = cal.get(Calendar.HOUR_OF_DAY);
		int iMin = cal.get(Calendar.MINUTE);

     	// Set am/pm:
		DateFormatSymbols localSymbols = new DateFormatSymbols();
		String amSymbol = localSymbols.getAmPmStrings()[0];
		String pmSymbol = localSymbols.getAmPmStrings()[1];

		String sAmPm = amSymbol;

		if (iHr >= 12){
			// noon stays 12
			if (iHr != 12){
				iHr -= 12;
			}
			sAmPm = pmSymbol;
		}

		// Set Hour:
		String sHr;
		// Zero-pads single-digit hours and minutes, so 9 becomes "09" and matches the two-digit
		// pattern.
		if (iHr < 10) {
			sHr = "0" + iHr;
		}
		else{
			sHr = iHr + "";
		}

		// Set Minutes:
		String sMin;
		if (iMin < 10) {
			sMin = "0" + iMin;
		}
		else{
			sMin = iMin + "";
		}

		return sHr +":"+ sMin + " " + sAmPm;
	}

	/**
	 * Creates the start and end time spinners, which step by minute and start at the current UTC
	 * time, and sets them from the given calendars when present.
	 */
	private void setupTimeComponents(Calendar initStart, Calendar initEnd){

		// Set START TIME COMPONENTS:

		// Setup Spinner:
		SpinnerDateModel startTimeModel =
		new SpinnerDateModel(new Date(TimeUtil.getInstance().getCorrectUtcCurrentTime()), null, null, Calendar.MINUTE);
		// The model has no upper or lower bound, so the spinner can step across midnight freely.
		startTimeSpinner = new JSpinner(startTimeModel);

		// Set up local editor
		startTimeText = ((JSpinner.DefaultEditor)startTimeSpinner.getEditor()).getTextField();
		// A TimeSpinnerKeyListener is attached to the text field so key presses there are handled
		// with the spinner.
		startTimeText.addKeyListener( new TimeSpinnerKeyListener(startTimeSpinner));
		startTimeSpinner.setFont(this.getFont());

		DefaultFormatterFactory startTimefactory = (DefaultFormatterFactory) startTimeText.getFormatterFactory();
	    DateFormatter startTimeFormatter = (DateFormatter) startTimefactory.getDefaultFormatter();
	    // With invalid edits disallowed, typing that does not fit the "hh:mm a" pattern is
	    // rejected as it is typed.
	    startTimeFormatter.setAllowsInvalid(false);
	    startTimeFormatter.setFormat(new SimpleDateFormat(DateRangePanel.TIME_HOURS_MINUTES_FORMAT));

		fromDatePanel.add(startTimeSpinner);
	    startTimeSpinner.setBounds(12, 51, 130, 22);

	    startTimeModel.setCalendarField((Calendar.MINUTE));
		// The spinner first moves one minute past the current time; a given start calendar then
		// replaces this value.
		startTimeSpinner.setValue(startTimeModel.getNextValue());

		// Both the visible text and the model get the given time, so getTimeElement and the model
		// agree before any editing.
		if (initStart != null){
			startTimeText.setText(formatCalTime(initStart));
			startTimeModel.setValue(new Date(initStart.getTimeInMillis()));
		}
		// The change listener is attached only after the initial values are set, so setup raises
		// no stateChanged call that would switch to absolute mode.
		startTimeSpinner.addChangeListener(this);
		startTimeText.addMouseListener(this);

		// Set END TIME COMPONENTS:

		// Setup Spinner:
		SpinnerDateModel endTimeModel =
		new SpinnerDateModel(new Date(TimeUtil.getInstance().getCorrectUtcCurrentTime()), null, null, Calendar.MINUTE);
		endTimeSpinner = new JSpinner(endTimeModel);

		// Set up local editor
		endTimeText = ((JSpinner.DefaultEditor)endTimeSpinner.getEditor()).getTextField();
		endTimeText.addKeyListener( new TimeSpinnerKeyListener(endTimeSpinner));
		endTimeSpinner.setFont(this.getFont());

		DefaultFormatterFactory endTimefactory = (DefaultFormatterFactory) endTimeText.getFormatterFactory();
	    DateFormatter endTimeFormatter = (DateFormatter) endTimefactory.getDefaultFormatter();
	    endTimeFormatter.setAllowsInvalid(false);
	    endTimeFormatter.setFormat(new SimpleDateFormat(DateRangePanel.TIME_HOURS_MINUTES_FORMAT));

		toDatePanel.add(endTimeSpinner);
		endTimeSpinner.setBounds(12, 51, 130, 22);

		endTimeModel.setCalendarField((Calendar.MINUTE));
		// Same one-minute step as for the start spinner; the end calendar, when given, then
		// overrides it.
		endTimeSpinner.setValue(endTimeModel.getNextValue());
		endTimeText.addMouseListener(this);

		if (initEnd != null){
			endTimeText.setText(formatCalTime(initEnd));
			endTimeModel.setValue(new Date(initEnd.getTimeInMillis()));
		}
		// Attached after the initial values, as for the start spinner.
		endTimeSpinner.addChangeListener(this);

	}


    /**
     * Replaces the unit choices with display labels for the given unit constants; a null list
     * leaves the current items in place.
     */
    public void setRelativeUnitsList(Vector relativeUnitConstantList){
    	if ( relativeUnitConstantList == null){
    		return;
    	}

    	// Ignore events from JComboBox while it's set.
    	// (actionPerformed method in a SymAction class)
    	bSettingRelUnits = true;

    	// Removing and adding items fires the combo's action events, which the raised flag tells
    	// the handler not to treat as a user choice.
    	if (relativeUnitsComboBox != null) {
    		relativeUnitsComboBox.removeAllItems();
    	}

    	for (int i=0; i<relativeUnitConstantList.size(); i++) {

    		// Items are display labels, which getDateRangeFromPanel and setSelectedRelativeUnit
    		// translate through MonUtil.
    		String unitDisplayLabel = MonUtil.getLabelForTimeUnit((String)relativeUnitConstantList.elementAt(i));
    		relativeUnitsComboBox.addItem(unitDisplayLabel);
    	}

    	// Cleared after the loop so later user selections switch the panel to relative mode again.
    	bSettingRelUnits = false;
    }


	/**
	 * Stores the items as given, with no label translation, so setSelectedResolutionUnit must pass
	 * an equal item.
	 */
	public void setResolutionUnitsList(Vector resolutionUnitsList){
		dataResolutionComboBox.removeAllItems();
		for (int i=0; i<resolutionUnitsList.size(); i++)
		{
			dataResolutionComboBox.addItem(resolutionUnitsList.elementAt(i));
		}
	}

	/**
	 * Hiding the count spinner turns the relative choice into a unit only; the combo moves to x =
	 * 200, y = 0 inside the inner panel.
	 */
	public void setShowRelativeTextField(boolean bShow){
		bShowRelativeTextField = bShow;
		relativeValueSpinner.setVisible(bShow);

		if (!bShow){
			relativeUnitsComboBox.setLocation(200,0);
		}

	}

	/**
	 * Besides showing or hiding the row, the flag decides whether the resolution is read and
	 * validated at all.
	 */
	public void setShowDataResolutionComponents(boolean bShow){
		bShowDataResolutionComponents = bShow;
		dataResolutionComboBox.setVisible(bShow);
		dataResolutionLabel.setVisible(bShow);
	}

	/**
	 * Date-only mode hides the time spinners and makes getTimeMillis return 0; the two boxes
	 * shrink from 85 to 60 px high.
	 */
	public void setShowDateOnly(boolean bShow){
		bShowDateOnly = bShow;
		startTimeSpinner.setVisible(!bShow);
		endTimeSpinner.setVisible(!bShow);
		fromTimeLabel.setVisible(!bShow);

		if (bShow){
			fromDatePanel.setSize(172, 60);
			toDatePanel.setSize(172, 60);
		}
		else {
			fromDatePanel.setSize(172, 85);
			toDatePanel.setSize(172, 85);
		}
	}


	// required methods for implementing MouseListener
	public void mouseClicked(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mousePressed(MouseEvent e){}

	/**
	 * Clicking the relative count's text selects relative mode; clicking any date or time field or
	 * chooser selects absolute mode.
	 */
	public void mouseReleased(MouseEvent e){
		Component c = e.getComponent();
		if ( c.equals(relativeValueFormattedText)){
			if (!relativeModeRadioButton.isSelected()){
				relativeModeRadioButton.setSelected(true);
			}
		}
		// in case its component that belongs to the 'absolute' range,
		else if (c.equals(startDateChooser) ||
			     c.equals(endDateChooser) ||
			     c.equals(startDateText)  ||
				 c.equals(startTimeText)  ||
				 c.equals(endTimeText)    ||
			     c.equals(endDateText)){
			// Selecting absolute triggers the item handlers, which deselect relative and repaint
			// the field colours.
			if (!absoluteRangeRadioButton.isSelected()){
			  absoluteRangeRadioButton.setSelected(true);
			}
		}
	}



	// required methods for implementing ChangeListener
	public void stateChanged(ChangeEvent e){
		// A value change in any date or time spinner moves to absolute mode, and a change in the
		// count spinner moves to relative mode.
		Object o = e.getSource();

        // in case its a component that belongs to the 'absolute' range,
    	if (o == endDateSpinner ||
   			o == startDateSpinner ||
			o == startTimeSpinner ||
			o == endTimeSpinner){
		
			if (!absoluteRangeRadioButton.isSelected()){				
			  absoluteRangeRadioButton.setSelected(true);
			}
		}
		else if (o == relativeValueSpinner){
			// Arrow clicks on the count spinner reach this method rather than mouseReleased, which
			// only matches the spinner's text field.
			if (!relativeModeRadioButton.isSelected()){
				relativeModeRadioButton.setSelected(true);
			}
		}

	}


	/**
	 * Sends combo box actions to the unit handler; other sources are ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event){
			Object object = event.getSource();
			if (object == relativeUnitsComboBox){
				relativeUnitsComboBox_actionPerformed(event);
			}
		}
	}

	/**
	 * Routes each radio button's item event to its own handler.
	 */
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event){
			Object object = event.getSource();
			if (object == relativeModeRadioButton) {
				relativeModeRadioButton_itemStateChanged(event);
			}
			else if (object == absoluteRangeRadioButton) {
				absoluteRangeRadioButton_itemStateChanged(event);
			}
		}
	}

	/**
	 * Trace: selecting relative calls setSelected(false) on absolute, whose handler sees absolute
	 * unselected, greys the dates and leaves relative as it is; control returns here, the dates
	 * are greyed again, and the chain stops with one button selected.
	 */
	void relativeModeRadioButton_itemStateChanged(java.awt.event.ItemEvent event){
		bPanelHasChanged = true;

		if (relativeModeRadioButton.isSelected()){
			if (absoluteRangeRadioButton.isSelected()){
				absoluteRangeRadioButton.setSelected(false);
			}
			greyDateAndTime(true);
		}
		else {
			// Deselecting relative selects absolute in turn, so the two buttons are never both off
			// after a user action.
			if (!absoluteRangeRadioButton.isSelected()){
				absoluteRangeRadioButton.setSelected(true);
			}
			greyDateAndTime(false);
		}
	}

	/**
	 * Greys the inactive side with RGB 204, 204, 204 and paints the active side white; the date
	 * and count fields must already exist, so it is called only after the setup methods.
	 */
	void greyDateAndTime(boolean bDateTimeGrey){
     	Color whiteColor = Color.white;
		Color lightGreyColor = new Color(204, 204, 204);
		Color color;

		if (bDateTimeGrey){
			color = lightGreyColor;
		}
		else {
			color = whiteColor;
		}

		startDateText.setBackground(color);
		endDateText.setBackground(color);

		// The time fields are tested for null while the date fields are not, so the date setup has
		// to run before this method.
		if (startTimeText != null){
	        startTimeText.setBackground(color);
		}

		if (endTimeText != null){
	        endTimeText.setBackground(color);
		}

		// The colours swap for the relative fields, so the two sides are always shown in opposite
		// colours.
		if (bDateTimeGrey){
			color = whiteColor;
		}
		else {
			color = lightGreyColor;
		}

		relativeValueFormattedText.setBackground(color);
		relativeUnitsComboBox.setBackground(color);
	}

	/**
	 * The reverse of the relative handler: selecting absolute deselects relative, and deselecting
	 * absolute selects relative.
	 */
	void absoluteRangeRadioButton_itemStateChanged(java.awt.event.ItemEvent event) {
		bPanelHasChanged = true;

		if (absoluteRangeRadioButton.isSelected()){
			if (relativeModeRadioButton.isSelected()){
				relativeModeRadioButton.setSelected(false);
			}
			greyDateAndTime(false);
		}
		else {
			greyDateAndTime(true);
			if (!relativeModeRadioButton.isSelected()){
				relativeModeRadioButton.setSelected(true);
			}
		}
	}

	// 'Relative' in case the chosen time is below 30 seconds
	// there is a limitation, that we may only use 30 seconds
	void relativeUnitsComboBox_actionPerformed(java.awt.event.ActionEvent event){
		 // Choosing seconds lifts any count below 30 to 30, matching validateLessThan30Sec; this
		 // runs even while setRelativeUnitsList is filling the combo.
		 if ((relativeUnitsComboBox.getSelectedItem() != null) && ((String)relativeUnitsComboBox.getSelectedItem()).equals(
				  MonUtil.getLabelForTimeUnit(RelativeTimeUnit.SEC.getName()))){
			 Integer relVal = (Integer)relativeValueSpinner.getValue();
			 if (relVal.intValue() < 30){
				 relativeValueSpinner.setValue(new Integer(30));
			 }
		 }

		 // Ignore events while setting Rel Units,
		 // turn them on when panel is interactive only.
		 if (bSettingRelUnits){
			 // While the list is being filled the mode is left untouched.
			 return;
		 }

		// A user choice in the unit combo selects relative mode.
		if (!relativeModeRadioButton.isSelected()){
			relativeModeRadioButton.setSelected(true);
		}
	}


	/**
	 * 1 selects relative and 2 selects absolute, the same codes DateRange uses; other values are
	 * ignored.
	 */
	public void setRangeMode(int iMode){
		switch (iMode){
			case 1:
				relativeModeRadioButton.setSelected(true);
				break;

			case 2:
				absoluteRangeRadioButton.setSelected(true);
				break;
			default:
		}
	}

	/**
	 * Any state without the relative button selected reports 2.
	 */
	public int getRangeMode(){
		if (relativeModeRadioButton.isSelected()){
			return 1;
		}
		else {
 	  	  return 2;
		}
	}

    public void setRelativeRange(int relVal){
        relativeValueSpinner.setValue(new Integer(relVal));
    }

	/**
	 * Takes a unit constant and selects its display label; a label not in the combo is ignored by
	 * a non-editable JComboBox.
	 */
	public void setSelectedRelativeUnit(String sUnitConstant){
		relativeUnitsComboBox.setSelectedItem(MonUtil.getLabelForTimeUnit(sUnitConstant));
	}

	/**
	 * Selects by equality with the items added by setResolutionUnitsList.
	 */
	public void setSelectedResolutionUnit(String sResolutionUnit){
		dataResolutionComboBox.setSelectedItem(sResolutionUnit);
	}

	public void setSelectedResolutionIndex(int index){
		dataResolutionComboBox.setSelectedIndex(index);
	}

	public JComboBox getDataResolutionComboBox() {
		return dataResolutionComboBox;
	}

	/**
	 * Height of the area above the resolution row: the "to" box sits at y = 45, so with its full
	 * 85 px height this gives 45 + 85 + 10 = 140, or 115 in date-only mode.
	 */
	public int getHeightWithoutDataResolution(){
		Point p = toDatePanel.getLocation();
		Dimension size = toDatePanel.getSize();
		return p.y + size.height + 10;
	}

	public void setTimeInnerPanelBorder(Border border){
		timeInnerPanel.setBorder(border);
	}
	
	// get day definition items (either all items to cover whole week or user's selection)
	public Vector getTODGraphscope() {
		// Returns null when neither the typical panel nor the mobile filter box is shown.
		if( !bShowTypicalPanel && !bShowTimeFilterPanel) {
			return null;
		}			
		
		// mobile time-filter indications are independent
		if (bShowTimeFilterPanel){
			// On first use the selection is built from the preselected items, so a preset scope
			// counts without opening the dialog.
			if( typicalScopeItems == null )
				typicalScopeItems = new ArrayList(typicalPreSelectedScopeItems);
			return new Vector(typicalScopeItems);
		}
		else{
		      Vector retVec = new Vector();
		
		      // Full scope gives seven DayDefinitions, week days 1 to 7, each with the hour range
		      // 0..23, built fresh on each call.
		      if( typicalFullScopeButt.isSelected() ) {
		    	  for( int i = 0; i < 7; i++ ) { // week days 1..7
		    		  DayDefinition fullScope = new DayDefinition();
		    		  fullScope.setWeekDay( i + 1 );
		    		  fullScope.addRange( 0, 23 );
		    		  retVec.addElement( fullScope );
		    	  }
		
		    	  return retVec;
		      }
		      else {
		    	  // A specific scope returns a copy of the selection, or of the preselection when
		    	  // no selection exists yet.
		    	  if( typicalScopeItems == null )
		    		  typicalScopeItems = new ArrayList(typicalPreSelectedScopeItems);
		    	  return new Vector(typicalScopeItems);
		      }
		}
	}
	
	/**
	 * The mobile type selects the filter's "..." button and returns. The day type selects "day"
	 * and any other type selects "week". A null type is ignored.
	 */
	public void setTODgraphType( TypicalType type ){
		if( type == null ) {
			return;
		}
		// Support indicating Mobile-Drilling graph's time
		if (type.getValue() == TypicalType.TypicalTypeConstants.MOBILE_VALUE){
			timeFilterSelectionButt.setSelected(true);
			return;
		}
		
		if( type.getValue() == TypicalType.TypicalTypeConstants.DAY_VALUE ) {
			typicalDayButt.setSelected( true );
		}
		else {
			typicalWeekButt.setSelected( true );
		}

	}

	/**
	 * Presets the specific scope from the graph; typicalScopeItems is left as it is, and
	 * getTODGraphscope falls back to these items only while it is null.
	 */
	public void setTODgraphScope( Vector dayDefVec ){
		if( dayDefVec == null ) {
			dayDefVec = new Vector();
		}

		setTypicalPreSelectedScopeItems(dayDefVec);

		typicalSpecificScopeButt.setSelected( true );
	}
	
	// Set time filter according to graph indications
	public void setTimeFilter( Vector dayDefVec ){
		// Presets the mobile filter from the graph and ticks its checkbox; a null list is stored
		// as an empty Vector.
		if( dayDefVec == null ) {
			dayDefVec = new Vector();
		}

		setTypicalPreSelectedScopeItems(dayDefVec);

		filterCheckBox.setSelected( true );
	}	

	/**
	 * Returns the stored Vector itself; the dialogs are seeded with it.
	 */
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

	public JPanel getTimeInnerPanel() {
		return timeInnerPanel;
	}
	
	public JPanel getFromDatePanel() {
		return fromDatePanel;
	}

	/**
	 * Enables or disables both time spinners together.
	 */
	public void setTimeChoice(boolean val){
		endTimeSpinner.setEnabled(val);
		startTimeSpinner.setEnabled(val);
	}

	/**
	 * Only the exact string "Start" picks the start time; any other value, null included, reads
	 * the end time.
	 */
	public int getHour(String startOrEnd){
		if("Start".equals(startOrEnd)){
			return getTimeElement(TIME_HOUR, startTimeText);
		}
		else{
			return getTimeElement(TIME_HOUR, endTimeText);
		}
	}

	public int getMinutes(String startOrEnd){
		if("Start".equals(startOrEnd)){
			return getTimeElement(TIME_MINUTE, startTimeText);
		}
		else{
			return getTimeElement(TIME_MINUTE, endTimeText);
		}
	}

	// Sets the format of both time spinners and the field they step
	public void setTimeFormat(String formatStr) {
		// Sets the same pattern on both spinners' formatters. The hours-and-minutes pattern steps
		// by minute; any other pattern, such as TIME_ONLY_HOURS_FORMAT, steps by hour.
		JFormattedTextField startTimeText = ((JSpinner.DefaultEditor)startTimeSpinner.getEditor()).getTextField();
		DefaultFormatterFactory timefactory =
			(DefaultFormatterFactory) startTimeText.getFormatterFactory();
		DateFormatter timeFormatter =
			(DateFormatter) timefactory.getDefaultFormatter();
		timeFormatter.setFormat(new SimpleDateFormat(formatStr));

		JFormattedTextField endTimeText = ((JSpinner.DefaultEditor)endTimeSpinner.getEditor()).getTextField();
		DefaultFormatterFactory endTimefactory =
			(DefaultFormatterFactory) endTimeText.getFormatterFactory();
		DateFormatter endTimeFormatter =
			(DateFormatter) endTimefactory.getDefaultFormatter();
		endTimeFormatter.setFormat(new SimpleDateFormat(formatStr));
		
		SpinnerDateModel startTimeModel = (SpinnerDateModel)startTimeSpinner.getModel( );
		SpinnerDateModel endTimeModel = (SpinnerDateModel)endTimeSpinner.getModel( );
		if(formatStr.equals(TIME_HOURS_MINUTES_FORMAT)){
		    startTimeModel.setCalendarField((Calendar.MINUTE));
		    endTimeModel.setCalendarField((Calendar.MINUTE));		    
		
		}
		else{
			startTimeModel.setCalendarField((Calendar.HOUR));
			endTimeModel.setCalendarField((Calendar.HOUR));			
		}
	}

	/**
	 * Records whether the owner is a TimeGraphdefPanel; validatePanel casts parentObj to that type
	 * when this flag is set.
	 */
	private void setIsMonParent(){
		if ((parentObj != null) && (parentObj instanceof TimeGraphdefPanel)){
			isMonParent = true;
		}
		else{
			isMonParent = false;
		}
		
	}
	
	public TypicalType getTypicalTimeType() {
		// support for mobile-graph choice
		if (bShowTimeFilterPanel){
		   // With the filter box shown, the type is MOBILE only while the checkbox is ticked, and
		   // null otherwise, whatever the day/week buttons say.
		   return filterCheckBox.isSelected() ? TypicalType.MOBILE : null;
		}		
		// Otherwise the day button gives DAY and any other state gives WEEK.
		if(typicalDayButt != null){			
			return typicalDayButt.isSelected() ? TypicalType.DAY : TypicalType.WEEK;
		}

		return null;
	}
	
	/**
	 * Returns the display label, not the unit constant stored in a DateRange.
	 */
	public String getSelectedRelativeUnitStr(){
		return (String)relativeUnitsComboBox.getSelectedItem();
	}
	
	/**
	 * For LiveConn 30-second-restricted graphs that are not domain-name graphs, only the start
	 * date/time is shown, under single-point labels. Otherwise the full from/to range and its
	 * labels come back.
	 */
	public void adjustToLiveConnSortingCriteria(GraphDef graphDef){
	   boolean isLiveConnTest = true;
	   if (!isLiveConnTest){
		   return;
	   }
	   
	   // The restriction check and the domain-name subject test together decide between a
	   // single-point and a full-range layout.
	   boolean isLiveConn = GraphDefUtil.isLiveConn30secRestriction(graphDef);	   
	   boolean isHttpGraph = graphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.DOMAIN_NAME_VALUE;
	   
	   if ( isLiveConn && !isHttpGraph){
		   // Removing the "to" box also makes validateResolutionVsPeriod pass early, because the
		   // box is no longer showing.
		   setEndCalVisible(false);
		   fromTitledBorder.setTitle("Date/Time");
		   absoluteRangeRadioButton.setText("Show Data at:");		
	   }
	   else{
		   setEndCalVisible(true);
		   fromTitledBorder.setTitle(Msgi18n.getString("Common.DateRangeDlg.FROM_DATE_TIME"));	
		   absoluteRangeRadioButton.setText(MonLabels.SHOW_DATA_IN_RANGE);
	   }	
		
	}
 }
