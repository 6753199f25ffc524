/*
 * Swing panel for editing when a quota applies: monthly from a start day with optional weekday
 * limits, daily with optional peak hours, or a sliding window of days. Three frequency radio
 * buttons drive a CardLayout that shows the matching details card, and each change is reported to
 * the parent QuotaView through applyDailyMonthlyForTimeBased. updateView copies a QuotaData into
 * the controls, or resets them to defaults on null. getTimeData reads the controls back into a new
 * QuotaTimeData and throws ValidationException on bad ranges. Clicking a peak spinner while a
 * "full" option is selected switches to the peak option, which re-enables the spinners.
 */
package com.brivilio.nms.client.ui.catalogs.views.quota;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.spinner.DateSpinner;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaData;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaTimeData;
import com.brivilio.nms.client.data.catalogs.content.quota.TimeType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Package-private panel built entirely in its constructor; the parent must be non-null because the
 * constructor's final timeTypeChanged call already uses it.
 */
class QuotaTimePanel extends JPanel {

    /**
     * The three frequency buttons share one ButtonGroup; getSelectedTimeType turns their state
     * into a TimeType and falls back to MONTHLY when neither daily nor sliding is selected.
     */
    private JRadioButton dailyRadioButton;
    private JRadioButton slidingRadioButton;
    private JRadioButton monthlyRadioButton;

    // Daily time components
    private DateSpinner startPeakHourSpinner;
    /**
     * Starts at 17:00 today; only its HOUR_OF_DAY is read back in getTimeData.
     */
    private DateSpinner endPeakHourSpinner;
    /**
     * Grouped with peakHoursButton; selecting it disables both hour spinners through
     * changeFullDayState.
     */
    private JRadioButton fullDayButton;
    private JRadioButton peakHoursButton;

    // Monthly time components
    private DateSpinner startPeakDaySpinner;
    /**
     * Starts on weekday 7 (Calendar.SATURDAY), so the default weekday range is Sunday through
     * Saturday.
     */
    private DateSpinner endPeakDaySpinner;
    private JRadioButton fullMonthButton;
    private JRadioButton peakDaysButton;
    /**
     * Only the day-of-month field (Calendar.DATE) of this spinner's value is used; month and year
     * are ignored.
     */
    private DateSpinner dayOfMonthSpinner;


    /**
     * Parsed in getTimeData, where only whole numbers from 1 to 65535 are accepted.
     */
    private JTextField numOfDaysField;

    /**
     * Cards are keyed by TimeType.toString(), so every show call must use the same names as the
     * add calls.
     */
    private JPanel cardsPanel;
    private GridbagPanel dailyPanel;
    private JPanel slidingPanel;
    private GridbagPanel monthlyPanel;
    private JPanel temporaryPanel;

    /**
     * Kept so the editor text field can be made read-only; the value then changes only through the
     * spinner arrows.
     */
    private JFormattedTextField startText;

    private JFormattedTextField endText;

    /**
     * Told on every frequency change whether the monthly option is selected.
     */
    private QuotaView quotaView = null;




    /**
     * Constructs the Quota properties Time panel.
     * 
     * @param parent
     */
    public QuotaTimePanel(QuotaView parent) {
        // Stored first because init and timeTypeChanged at the end of the constructor call into
        // the parent.
        this.quotaView = parent;

        JLabel labelOnDayOfMonth;
        JLabel labelDayOfTheMonth;

        JPanel panelFrequency;
        JPanel panelTime;
        JLabel numOfDays;
        JLabel timePeriod;

        monthlyRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Quota.PropertiesDlg.MONTHLY"));
        monthlyRadioButton.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.THE_LIMITATION_IS_GIVEN_FOR_THE_PERIOD_OF_WHOLE_MONTH"));
        dailyRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Quota.PropertiesDlg.DAILY"));
        dailyRadioButton.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.THE_LIMITATION_IS_GIVEN_SEPARATELY_PER_EACH_DAY"));
        slidingRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Quota.PropertiesDlg.SLIDING"));
        slidingRadioButton.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.THE_LIMITATION_IS_GIVEN_FOR_A_CERTAIN_NUMBER_OF_SUBSEQUENT_DAYS"));

        labelOnDayOfMonth = new JLabel(Msgi18n.getString("Catalog.Quota.PropertiesDlg.START_AT"));

        // With Calendar.DATE as the step field, each arrow press moves the value by one day.
        SpinnerDateModel dateModel = new SpinnerDateModel();
        dateModel.setCalendarField(Calendar.DATE);

        dayOfMonthSpinner = new DateSpinner(dateModel);
        dayOfMonthSpinner.setPreferredSize(35);
        dayOfMonthSpinner.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.SPECIFY_THE_ENTRYS_DAY_OF_THE_MONTH_HERE"));
        dayOfMonthSpinner.setFormattedDateEditorTextField("dd");
        // Initial value is day 1 of the current month, so a new quota starts on the first.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        dayOfMonthSpinner.setValue(calendar.getTime());

        labelDayOfTheMonth = new JLabel("of Every Month");

        numOfDays = new JLabel(Msgi18n.getString("Catalog.Quota.PropertiesDlg.SLIDING_WINDOW_DAYS"));
        numOfDaysField = new JTextField(3);
        numOfDaysField.setDocument(DocumentsFactory.createIntDocument(255, 3));
        timePeriod = new JLabel(Msgi18n.getString("Catalog.Quota.PropertiesDlg.TIME_PERIOD_DAYS"));

        panelFrequency = new JPanel();
        panelFrequency.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Quota.PropertiesDlg.PERIOD")));
        panelTime = new JPanel(new BorderLayout());

        cardsPanel = new JPanel(new CardLayout());

        // Daily time
        dailyPanel = new GridbagPanel();
        dailyPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
        dailyPanel.constraints.ipadx = 2;
        dailyPanel.constraints.insets = new Insets(0, 0, 0, 0);
        dailyPanel.constraints.anchor = GridBagConstraints.NORTH;
        dailyPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Quota.PropertiesDlg.DETAILS")));

        // Monthly time
        monthlyPanel = new GridbagPanel();
        monthlyPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
        monthlyPanel.constraints.ipadx = 2;
        monthlyPanel.constraints.insets = new Insets(0, 0, 0, 0);
        monthlyPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Quota.PropertiesDlg.DETAILS")));

        slidingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        slidingPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Quota.PropertiesDlg.DETAILS")));
        temporaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        temporaryPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Quota.PropertiesDlg.DETAILS")));

        // Set main panel
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));

        // Set frequencies panel
        panelFrequency.setLayout(new BoxLayout(panelFrequency, BoxLayout.Y_AXIS));
        panelFrequency.add(monthlyRadioButton);
        panelFrequency.add(dailyRadioButton);
        add(panelFrequency, BorderLayout.WEST);

        // Becomes row 0 of the monthly card inside createMonthlyPanel.
        JPanel monthlyDetails = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        monthlyDetails.add(labelOnDayOfMonth);
        monthlyDetails.add(dayOfMonthSpinner);
        monthlyDetails.add(labelDayOfTheMonth);

        // Both builders must run before init, which selects fullMonthButton and fullDayButton that
        // they create.
        createMonthlyPanel(monthlyDetails);
        createDailyPanel();

        slidingPanel.add(numOfDays);
        slidingPanel.add(numOfDaysField);
        temporaryPanel.add(timePeriod);

        // Set card panel
        cardsPanel.add(dailyPanel, TimeType.DAILY.toString());
        cardsPanel.add(monthlyPanel, TimeType.MONTHLY.toString());
        cardsPanel.add(slidingPanel, TimeType.SLIDING.toString());

        panelTime.add(cardsPanel, BorderLayout.CENTER);

        add(panelTime, BorderLayout.EAST);

        // Add listeners
        dailyRadioButton.addItemListener(new FrequencyItemListener());
        slidingRadioButton.addItemListener(new FrequencyItemListener());
        monthlyRadioButton.addItemListener(new FrequencyItemListener());

        // The group makes the three frequencies mutually exclusive.
        ButtonGroup groupFrequency = new ButtonGroup();
        groupFrequency.add(dailyRadioButton);
        groupFrequency.add(slidingRadioButton);
        groupFrequency.add(monthlyRadioButton);

        // init selects monthly, which fires the frequency listener if the state changes;
        // timeTypeChanged then runs once more so the card and the parent are in step either way.
        init();
        timeTypeChanged();
    }

    /**
     * Builds the monthly details card.
     * 
     * @param monthlyDetails - the panel holding the day-of-month start controls.
     */
    private void createMonthlyPanel(JPanel monthlyDetails) {
        // The listener runs on both select and deselect, so choosing peakDaysButton, which
        // deselects this one, re-enables the weekday spinners.
        fullMonthButton = new JRadioButton(Msgi18n.getString("Catalog.Quota.PropertiesDlg.QUOTA_COVERS_THE_FULL_MONTH"));
        fullMonthButton.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.THE_LIMITATION_IS_GIVEN_FOR_THE_PERIOD_OF_WHOLE_MONTH"));
        fullMonthButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                changeFullMonthState();
            }
        });
        JPanel monthlyPeak = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        peakDaysButton = new JRadioButton(Msgi18n.getString("Catalog.Quota.PropertiesDlg.QUOTA_COVERS"));
        peakDaysButton.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.THE_LIMITATION_IS_GIVEN_FOR_THE_PERIOD_OF_DEFINED_DAYS_ONLY"));
        // Pairs "full month" with "peak days" so exactly one can be chosen once either is set.
        ButtonGroup bg = new ButtonGroup();
        bg.add(fullMonthButton);
        bg.add(peakDaysButton);
        monthlyPeak.add(peakDaysButton);
        {
            SpinnerDateModel startDayModel = new SpinnerDateModel();
            // Arrow steps move by one weekday.
            startDayModel.setCalendarField(Calendar.DAY_OF_WEEK);
            
            startPeakDaySpinner = new DateSpinner(startDayModel);
            startPeakDaySpinner.setPreferredSize(50);
            startPeakDaySpinner.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.SPECIFY_ENTRYS_DAY_OF_THE_WEEK_HERE"));
            startPeakDaySpinner.setFormattedDateEditorTextField("EEE");
            Calendar calendar = Calendar.getInstance();
            // Weekday 1 is Calendar.SUNDAY, the default start of the weekday range.
            calendar.set(Calendar.DAY_OF_WEEK, 1);
            startPeakDaySpinner.setValue(calendar.getTime());
            // Attached to both the spinner and its editor text field, since clicks on the text
            // field reach the field's listeners rather than the spinner's.
            startPeakDaySpinner.addMouseListener(new ChangeFullMonthStateMouseAdapter());
            ((JSpinner.DateEditor)startPeakDaySpinner.getEditor()).getTextField().addMouseListener(new ChangeFullMonthStateMouseAdapter());
            monthlyPeak.add(startPeakDaySpinner);
        }

        JLabel lDayThru = new JLabel(Msgi18n.getString("Catalog.Quota.PropertiesDlg.THROUGH"));
        monthlyPeak.add(lDayThru);

        {
            SpinnerDateModel endDayModel = new SpinnerDateModel();
            endDayModel.setCalendarField(Calendar.DAY_OF_WEEK);
            
            endPeakDaySpinner = new DateSpinner(endDayModel);
            endPeakDaySpinner.setPreferredSize(50);
            endPeakDaySpinner.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.SPECIFY_ENTRYS_DAY_OF_THE_WEEK_HERE"));
            endPeakDaySpinner.setFormattedDateEditorTextField("EEE");
            Calendar calendar = Calendar.getInstance();
            // Weekday 7 is Calendar.SATURDAY, the default end of the range.
            calendar.set(Calendar.DAY_OF_WEEK, 7);
            endPeakDaySpinner.setValue(calendar.getTime());
            endPeakDaySpinner.addMouseListener(new ChangeFullMonthStateMouseAdapter());
            ((JSpinner.DateEditor)endPeakDaySpinner.getEditor()).getTextField().addMouseListener(new ChangeFullMonthStateMouseAdapter());
            monthlyPeak.add(endPeakDaySpinner);
        }

        JLabel lOfMonth = new JLabel(Msgi18n.getString("Catalog.Quota.PropertiesDlg.OF_EACH_WEEK"));
        monthlyPeak.add(lOfMonth);

        // Rows 0 to 3: start-day line, separator, full-month option, peak-days option.
        monthlyPanel.add(monthlyDetails, 0, 0, 1, 1, 0, 0);
        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        separator.setPreferredSize(new Dimension(320, 2));
        separator.setMaximumSize(new Dimension(320, 2));
        separator.setMinimumSize(new Dimension(320, 2));
        // Extra space is set only around the separator row and reset to zero right after, so the
        // later rows are not spaced.
        monthlyPanel.constraints.insets = new Insets(10, 0, 5, 0);
        monthlyPanel.add(separator, 0, 1, 1, 1, 0, 0);
        monthlyPanel.constraints.insets = new Insets(0, 0, 0, 0);
        monthlyPanel.add(fullMonthButton, 0, 2, 1, 1, 0, 0);
        monthlyPanel.add(monthlyPeak, 0, 3, 1, 1, 0, 0);
    }

    /**
     * If the full month is selected, disables the peak day spinners.
     */
    protected void changeFullMonthState() {
        // Spinner enabled state always follows the opposite of fullMonthButton; called from that
        // button's item listener.
        if (fullMonthButton.isSelected()) {
            startPeakDaySpinner.setEnabled(false);
            endPeakDaySpinner.setEnabled(false);
        } else {
            startPeakDaySpinner.setEnabled(true);
            endPeakDaySpinner.setEnabled(true);
        }    
    }
    
    /**
     * Daily counterpart of changeFullMonthState: the hour spinners are enabled only while "full
     * day" is not selected.
     */
    private void changeFullDayState() {
        if (fullDayButton.isSelected()) {            
            startPeakHourSpinner.setEnabled(false);
            endPeakHourSpinner.setEnabled(false);
        } else {
            startPeakHourSpinner.setEnabled(true);
            endPeakHourSpinner.setEnabled(true);            
        }
    }
    
    /**
     * Builds the daily details card.
     */
    private void createDailyPanel() {
                
        fullDayButton = new JRadioButton(Msgi18n.getString("Catalog.Quota.PropertiesDlg.QUOTA_COVERS_THE_FULL_DAY"));
        fullDayButton.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.THE_LIMITATION_IS_GIVEN_FOR_THE_WHOLE_DAY"));
        fullDayButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                changeFullDayState();                
            }                
        });
        JPanel dailyPeak = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        peakHoursButton = new JRadioButton(Msgi18n.getString("Catalog.Quota.PropertiesDlg.QUOTA_COVERS"));
        peakHoursButton.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.THE_LIMITATION_IS_GIVEN_FOR_PERIOD_OF_DEFINED_HOURS_ONLY"));
        ButtonGroup bg = new ButtonGroup();
        bg.add(fullDayButton);
        bg.add(peakHoursButton);
        dailyPeak.add(peakHoursButton);
        
        Calendar calendar;
        SpinnerDateModel dateModel;
        // Default start is 08:00 today; null bounds leave the model unbounded, and Calendar.HOUR
        // makes each arrow press move one hour.
        calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        dateModel = new SpinnerDateModel(new Date(calendar.getTimeInMillis()), null, null, Calendar.HOUR);
        dateModel.setCalendarField(Calendar.HOUR);
        
        startPeakHourSpinner = new DateSpinner(dateModel);
        startPeakHourSpinner.setPreferredSize(new  Dimension(75, 20));
        // Re-applies the same model that was passed to the constructor.
        startPeakHourSpinner.setModel(dateModel);
        startPeakHourSpinner.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.SPECIFY_THE_ENTRYS_HOUR_OF_THE_DAY_HERE"));
        startPeakHourSpinner.setFormattedDateEditorTextField("hh:00 a");
        startPeakHourSpinner.setValue(calendar.getTime());
        // The default DateFormatter allows invalid text and the field is not editable, so typing
        // is blocked and the value changes only via the arrows.
        startText = ((JSpinner.DefaultEditor)startPeakHourSpinner.getEditor()).getTextField();
        DefaultFormatterFactory startTimefactory = (DefaultFormatterFactory)startText.getFormatterFactory();
        DateFormatter startTimeFormatter = (DateFormatter)startTimefactory.getDefaultFormatter();
        startTimeFormatter.setAllowsInvalid(true);
        startText.setEditable(false);
        // Clicking the spinner or its text field switches from "full day" to "peak hours".
        startPeakHourSpinner.addMouseListener(new ChangeFullDayStateMouseAdapter());
        ((JSpinner.DateEditor)startPeakHourSpinner.getEditor()).getTextField().addMouseListener(new ChangeFullDayStateMouseAdapter());
        dailyPeak.add(startPeakHourSpinner);

        JLabel lHourThru = new JLabel(Msgi18n.getString("Catalog.Quota.PropertiesDlg.THROUGH"));
        dailyPeak.add(lHourThru);

        {
            // No initial date is given, so the model starts at the current instant until setValue
            // below moves it to 17:00.
            SpinnerDateModel endHourModel = new SpinnerDateModel();
            endHourModel.setCalendarField(Calendar.HOUR);

            endPeakHourSpinner = new DateSpinner(endHourModel);
            endPeakHourSpinner.setPreferredSize(new Dimension(75, 20));
            endPeakHourSpinner.setToolTipText(Msgi18n.getString("Catalog.Quota.PropertiesDlg.Tooltip.SPECIFY_THE_ENTRYS_HOUR_OF_THE_DAY_HERE"));
            endPeakHourSpinner.setFormattedDateEditorTextField("hh:00 a");            
            // Default end is 17:00 today, giving a default 08:00 to 17:00 peak range.
            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 17);
            calendar.set(Calendar.MINUTE, 0);
            endPeakHourSpinner.setValue(calendar.getTime());
            endText = ((JSpinner.DefaultEditor)endPeakHourSpinner.getEditor()).getTextField();
            DefaultFormatterFactory endTimefactory = (DefaultFormatterFactory)endText.getFormatterFactory();
            DateFormatter endTimeFormatter = (DateFormatter)endTimefactory.getDefaultFormatter();
            endTimeFormatter.setAllowsInvalid(true);
            // Same read-only setup as the start field.
            endText.setEditable(false);
            endPeakHourSpinner.addMouseListener(new ChangeFullDayStateMouseAdapter());
            ((JSpinner.DateEditor)endPeakHourSpinner.getEditor()).getTextField().addMouseListener(new ChangeFullDayStateMouseAdapter());
            dailyPeak.add(endPeakHourSpinner);
        }

        JLabel lOfday = new JLabel(Msgi18n.getString("Catalog.Quota.PropertiesDlg.OF_DAY"));
        dailyPeak.add(lOfday);

        // Row 0 holds the full-day option and row 1 the peak-hours line, with 42 pixels of space
        // below it.
        dailyPanel.add(fullDayButton, 0, 0, 1, 1, 0, 0);
        dailyPanel.constraints.insets = new Insets(0, 0, 42, 0);
        dailyPanel.add(dailyPeak, 0, 1, 1, 1, 0, 0);
    }
    
    
    
    /**
     * Initialize to defaults
     */
    private void init() {
        // Selecting the buttons fires their item listeners, which disable the peak spinners for
        // full day and full month.
        monthlyRadioButton.setSelected(true);
        fullDayButton.setSelected(true);
        fullMonthButton.setSelected(true);
        // Shows the monthly card directly, matching the monthly default.
        CardLayout layout = (CardLayout) cardsPanel.getLayout();
        layout.show(cardsPanel, TimeType.MONTHLY.toString());
    }

    /**
     * Updates the panel based on data.
     * 
     * @param data - the quota data.
     */
    public void updateView(QuotaData data) {
        // On null only the selections are reset; spinner values and the day count keep what they
        // held.
        if (data == null) {
            init();
            return;
        }
        // Needs non-null type and time data; each branch reads from timeData without a null check.
        TimeType timeType = data.getTimeType();
        QuotaTimeData timeData = data.getTimeData();
        if (timeType.equals(TimeType.MONTHLY)) {
            monthlyRadioButton.setSelected(true);
            
            Calendar calendar = Calendar.getInstance();
            
            // January has 31 days, so any start day up to 31 stays in the month. If the current
            // month were February, day 31 would roll into March and show as 03.
            calendar.set(Calendar.MONTH, 0);
            
            calendar.set(Calendar.DATE, timeData.getMonthlystartAt());
            
            dayOfMonthSpinner.setValue(calendar.getTime());
            
            if (timeData.isMonthlyAllMonth()) {
                fullMonthButton.setSelected(true);
            } else {
                peakDaysButton.setSelected(true);

                // Only DAY_OF_WEEK is read back in getTimeData, so the exact date these values
                // land on does not matter.
                calendar.set(Calendar.MONTH, 0);
                
                calendar.set(Calendar.DAY_OF_WEEK,timeData.getMonthlyPeakStartDay());
                startPeakDaySpinner.setValue(calendar.getTime());

                calendar.set(Calendar.DAY_OF_WEEK, timeData.getMonthlyPeakEndDay());
                endPeakDaySpinner.setValue(calendar.getTime());
            }
            
        } else if (timeType.equals(TimeType.DAILY)) {
            dailyRadioButton.setSelected(true);
            if (timeData.isDailyAllDay()) {
                fullDayButton.setSelected(true);
            } else {
                peakHoursButton.setSelected(true);
                 // The minute is applied too, although getTimeData always stores 0 minutes.
                 Calendar calendar = Calendar.getInstance();
              
                  calendar.set(Calendar.HOUR_OF_DAY, timeData.getDailyPeakStartHour());
                  calendar.set(Calendar.MINUTE, timeData.getDailyPeakStartMin());
                  startPeakHourSpinner.setValue(calendar.getTime());
                  // Reverses getTimeData's mapping: a stored end of 23:59 is shown as 00:00 (12
                  // AM), and saving that again yields 23:59. The passed timeData is changed in
                  // place to 0:00.
                  if (timeData.getDailyPeakEndHour() == 23 && timeData.getDailyPeakEndMin() == 59) {
                      /* CONTINUOUS */
                      timeData.setDailyPeakEndHour(0);
                      timeData.setDailyPeakEndMin(0);
                  }                  
                  calendar.set(Calendar.HOUR_OF_DAY, timeData.getDailyPeakEndHour());
                  calendar.set(Calendar.MINUTE, timeData.getDailyPeakEndMin());
                  endPeakHourSpinner.setValue(calendar.getTime());
              
            }
            
        } else if (timeType.equals(TimeType.SLIDING)) {
            slidingRadioButton.setSelected(true);
            // Integer to text by string concatenation.
            numOfDaysField.setText("" + timeData.getSlidingNumOfDays());
        }

        // Shows the right card and tells the parent the monthly state, even if no selection
        // changed.
        timeTypeChanged();
    }

    /**
     * Fill in the quota time data.
     * 
     * @return - the quota time data.
     * 
     * @throws ValidationException - On illegal data
     */
    public QuotaTimeData getTimeData() throws ValidationException {
        // A new object on each call; only fields for the selected time type are set here, the
        // others keep the new object's initial values.
        QuotaTimeData res = new QuotaTimeData();

        if (getSelectedTimeType().equals(TimeType.MONTHLY)) {
            
            Date date = (Date) dayOfMonthSpinner.getValue();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
           
            // Only the day of month is kept, e.g. 15 for any date on the 15th.
            int iDayOfMonth = calendar.get(Calendar.DATE);

            res.setMonthlystartAt(iDayOfMonth);

            // The flag is set explicitly only for peak days; with full month selected it keeps its
            // initial value.
            if (peakDaysButton.isSelected()) {
                res.setMonthlyAllMonth(false);

                date = (Date)startPeakDaySpinner.getValue();
                calendar.setTime(date);
                int startDay = calendar.get(Calendar.DAY_OF_WEEK);
                res.setMonthlyPeakStartDay(startDay);
                
                date = (Date)endPeakDaySpinner.getValue();
                calendar.setTime(date);
                int endDay = calendar.get(Calendar.DAY_OF_WEEK);
                // Weekdays run 1 (Sunday) to 7 (Saturday), so a range cannot wrap: Monday(2)
                // through Sunday(1) is rejected, while Sunday(1) through Saturday(7) is accepted.
                if (startDay > endDay) {
                    throw new ValidationException(AppMsgs.CAT_103_QUOTA_DAY_FROM_LESS_THROUGH);
                }
                res.setMonthlyPeakEndDay(endDay);
            }
        } else if (getSelectedTimeType().equals(TimeType.DAILY)) {

            Calendar calendar = Calendar.getInstance();
            if (peakHoursButton.isSelected()) {
                res.setDailyAllDay(false);
                
                // Only the hour is taken; start and end minutes are always stored as 0.
                Date date = (Date) startPeakHourSpinner.getValue();
                long startMillisec = date.getTime();
                calendar.setTime(date);
                int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                res.setDailyPeakStartHour(startHour);
                int startMin = 0;
                res.setDailyPeakStartMin(startMin);

                date = (Date) endPeakHourSpinner.getValue();
                long endMillisec = date.getTime();
                calendar.setTime(date);
                int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                int endMin = 0;
                // E.g. an end spinner at 12:00 AM has HOUR_OF_DAY 0 and is stored as 23:59.
                if (endHour == 0) {
                    // an end at midnight is stored as 23:59
                    endHour = 23;
                    endMin = 59;
                }
                res.setDailyPeakEndHour(endHour);
                res.setDailyPeakEndMin(endMin);

                // Worked cases: 09 to 17 passes; 17 to 09 fails on startHour > endHour; 09 to 09
                // fails since startMin 0 >= endMin 0.
                boolean isNotValid = false;
                if (endHour == 0 && endMin == 0) {
                    // 00:00 means continuous.
                    isNotValid = false;
                } else if (startHour > endHour) {
                    isNotValid = true;
                } else if (startHour == endHour && startMin >= endMin) {
                    isNotValid = true;
                }
                
                // 30 * 60 * 1000 = 1,800,000 ms. Whenever the end instant is not earlier than the
                // start and is less than this after it, the flag is cleared and no error is
                // raised.
                long halfHour2millisec = 30*60*1000;
                // Compares full instants, date and seconds included, not the hour fields: two
                // spinners both at 09:00 on the same day differ by 0 ms, so that equal-hour case
                // is accepted after all.
                if(endMillisec >= startMillisec && halfHour2millisec > endMillisec - startMillisec)
                	isNotValid=false;
                
                if (isNotValid) {
                    throw new ValidationException(AppMsgs.CAT_102_QUOTA_TIME_FROM_LESS_THROUGH);
                }
            }
        } else if (getSelectedTimeType().equals(TimeType.SLIDING)) {
            int iNoOfDays;
            try {
                // Text is trimmed first: " 7 " gives 7, while empty or non-numeric text throws
                // NumberFormatException and ends in the same error as an out-of-range number such
                // as 0 or 70000.
                iNoOfDays = Integer.parseInt(numOfDaysField.getText().trim());
                if (iNoOfDays < 1 || iNoOfDays > 65535) {
                    throw new ValidationException(AppMsgs.CAT_093_QUOTA_ERR_ILLEGITIMATE_SLIDING_NO_OF_DAYS);
                } else {
                    res.setSlidingNumOfDays(iNoOfDays);
                }
            } catch (NumberFormatException ex) {
                throw new ValidationException(AppMsgs.CAT_093_QUOTA_ERR_ILLEGITIMATE_SLIDING_NO_OF_DAYS);
            }
        }
        return res;
    }

    /**
     * Returns the time data type.
     * 
     * @return - TimeType enum.
     */
    public TimeType getSelectedTimeType() {
        // Any state other than daily or sliding selected, including none, yields MONTHLY.
        TimeType timeType = TimeType.MONTHLY;

        if (dailyRadioButton.isSelected()) {
            timeType = TimeType.DAILY;
        } else if (slidingRadioButton.isSelected()) {
            timeType = TimeType.SLIDING;
        }
        return timeType;
    }

    

    /**
     * Inner class to listen the frequency changes.
     * 
     */
    private class FrequencyItemListener implements ItemListener {

        /**
         * Called on both select and deselect; timeTypeChanged re-reads the current selection each
         * time.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            timeTypeChanged();
        }
    }

    /**
     * Shows the card of the selected time type, e.g.: Monthly, Daily, SlidingWindow.
     * 
     */
    private void timeTypeChanged() {
        // The card name from toString must match the names given to cardsPanel.add in the
        // constructor.
        TimeType timeType = getSelectedTimeType();
        CardLayout layout = (CardLayout) cardsPanel.getLayout();
        layout.show(cardsPanel, timeType.toString());

        // Both daily and sliding pass false; only the monthly option passes true.
        boolean isMonthly = monthlyRadioButton.isSelected();
        quotaView.applyDailyMonthlyForTimeBased(isMonthly);

    }
    
    /**
     * Selecting peakDaysButton deselects fullMonthButton, whose item listener then re-enables the
     * weekday spinners.
     */
    private class ChangeFullMonthStateMouseAdapter extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (fullMonthButton.isSelected()) {
                peakDaysButton.setSelected(true);
            }
            super.mouseClicked(e);
        }
    };
       
    /**
     * Same flow for the hour spinners: selecting peakHoursButton deselects fullDayButton, and its
     * listener re-enables them.
     */
    private class ChangeFullDayStateMouseAdapter extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (fullDayButton.isSelected()) {
                peakHoursButton.setSelected(true);
            }
            super.mouseClicked(e);
        }
    };
    
}
