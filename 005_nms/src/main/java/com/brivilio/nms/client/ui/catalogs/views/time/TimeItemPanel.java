/*
 * Edits one recurring time entry in a Swing panel. Four frequency radio buttons switch a
 * CardLayout between an empty daily card and the weekly, monthly and annual recurrence spinners,
 * while an all-day/time-span pair with from and through time spinners sets the daily window.
 * updateView copies an AbstractTimeItem into the controls, or sets defaults for null, and
 * remembers it; getData later reads the controls back into a new DailyTimeItem, WeeklyTimeItem,
 * MonthlyTimeItem or AnnuallyTimeItem that keeps the remembered item's id and state. A read-only
 * coverage field shows through minus from as hours and minutes, wrapping past midnight; change
 * listeners on the spinners recompute it, and so does a key listener that rewrites typed digits
 * into the fixed "hh:mm a" text and pushes the result into the spinner. Every value change of
 * either time spinner, and every digit typed into their text, also selects the time-span button.
 */
package com.brivilio.nms.client.ui.catalogs.views.time;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.spinner.DateSpinner;
import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.AnnuallyTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.DailyTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.DaySpan;
import com.brivilio.nms.client.data.catalogs.content.time.DaySpanType;
import com.brivilio.nms.client.data.catalogs.content.time.FrequencyType;
import com.brivilio.nms.client.data.catalogs.content.time.MonthlyTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.WeeklyTimeItem;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Callers pass the dialog's OK button to the constructor, call updateView with the item to edit
 * (or null for a new one), then call getData. getData uses the item last given to updateView to
 * choose between reusing its id and state and asking IdGenerator for a new id.
 */
class TimeItemPanel extends JPanel {
    /**
     * The four frequency buttons share one ButtonGroup; the selected one picks both the card shown
     * and the time item subclass that getData builds.
     */
    private JRadioButton     dailyRadioButton;
    private JRadioButton     weelyRadioButton;
    private JRadioButton     monthlyRadioButton;
    private JRadioButton     annuallyRadioButton;
    /**
     * These two buttons are grouped: all day makes getData use DaySpan.ALL_DAY, and time span
     * makes it read the from and through spinners.
     */
    private JRadioButton     allDayRadioButton;
    private JRadioButton     timeSpanRadioButton;
    
    private JLabel           allDayLabel;
    
    private JLabel           fromLabel;
    /**
     * Holds a Date whose hour and minute are the start of the span; the date part is never read.
     */
    private JSpinner         fromSpinner;
    
    private JLabel           throughLabel;
    private JLabel           coverageLabel;
    /**
     * End of the span; the coverage code reads a time earlier than from as running past midnight.
     */
    private JSpinner         throughSpinner;
   
    /**
     * Only the weekday of its date is read back.
     */
    private DateSpinner      dayOfWeekSpinner;
    
    /**
     * Only the day of month of its date is read back.
     */
    private DateSpinner      dayOfMonthSpinner;
    
    /**
     * Month and day of month of its date are read back.
     */
    private DateSpinner      annuallySpinner;
    
    /**
     * Disabled display of the span length as H:MM, written by MyChangeListener and
     * updateCoverageField.
     */
    private JTextField       coverageField;
    
    /**
     * CardLayout panel holding one card per frequency, each named by FrequencyType.toString().
     */
    private JPanel           cardsPanel;
    private JPanel           dailyPanel;
    private JPanel           weeklyPanel;
    private JPanel           monthlyPanel;
    private JPanel           annuallyPanel;
    
    /**
     * Item last given to updateView, or null; getData copies its id and state into a new object
     * and leaves it unchanged.
     */
    private AbstractTimeItem timeItem;
    
    /**
     * Editor fields of the two time spinners; TimeSpinnerKeyListener and updateCoverageField index
     * their text by position.
     */
    private JFormattedTextField fromText;
    private JFormattedTextField throughText;
    
    private JButton bOk;
    
    /**
     * Builds every control and wires its listeners before any value is loaded. Defaults are 08:00
     * and 17:00 today for the times, Monday for the weekly spinner, day 1 for the monthly spinner
     * and January 1 for the annual one. No frequency button is selected when the constructor
     * returns.
     */
    public TimeItemPanel(JButton bOk) {
        
        this.bOk = bOk;

        dailyRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Time.PropertiesDlg.DAILY"));
        dailyRadioButton.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.ENTRYS_PERIOD_OCCURS_ON_A_DAILY_BASIS"));
        weelyRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Time.PropertiesDlg.Weekly"));
        weelyRadioButton.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.ENTRYS_PERIOD_OCCURS_ON_A_WEEKLY_BASIS"));
        monthlyRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Time.PropertiesDlg.MONTHLY"));
        monthlyRadioButton.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.ENTRYS_PERIOD_OCCURS_ON_A_DAILY_BASIS"));
        annuallyRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Time.PropertiesDlg.ANNUALLY"));
        annuallyRadioButton.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.ENTRYS_PERIOD_OCCURS_ON_A_YEARLY_BASIS"));

        ButtonGroup groupTimeSpan = new ButtonGroup();

        allDayRadioButton = new JRadioButton();
        allDayRadioButton.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.DEFINES_THE_FULL_24HOUR_DAY_FOR_THE_FREQUENCY_INDICATED"));
        allDayLabel = new JLabel(Msgi18n.getString("Catalog.Time.PropertiesDlg.ALL_DAY"));
        timeSpanRadioButton = new JRadioButton();
        timeSpanRadioButton.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.SPECIFY_HERE_THE_EXPLICIT_TIME_RANGE_FOR_THE_FREQUENCY_INDICATED"));
        fromLabel = new JLabel(Msgi18n.getString("Catalog.Time.PropertiesDlg.FROM"));
        fromLabel.getFont();
        groupTimeSpan.add(allDayRadioButton);
        groupTimeSpan.add(timeSpanRadioButton);

        SpinnerDateModel timeModel;
        // One calendar with today's date is reused: set to 08:00 for the from spinner here, then
        // moved to 17:00 for the through spinner below.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 00);

        // The model has no lower or upper bound and steps the MINUTE field, so each arrow click
        // moves the time by one minute; crossing midnight changes only the date part, which no
        // code here reads.
        timeModel = new SpinnerDateModel(new Date(calendar.getTimeInMillis()), null, null, Calendar.MINUTE);
        timeModel.setCalendarField(Calendar.MINUTE);
        fromSpinner = new JSpinner(timeModel);
        fromSpinner.setPreferredSize(new Dimension(70, 20));
        fromSpinner.setModel(timeModel);
        fromText = ((JSpinner.DefaultEditor) fromSpinner.getEditor()).getTextField();
        DefaultFormatterFactory startTimefactory = (DefaultFormatterFactory) fromText.getFormatterFactory();
        DateFormatter startTimeFormatter = (DateFormatter) startTimefactory.getDefaultFormatter();
        // With invalid edits disallowed, the formatter refuses edits that would leave text it
        // cannot parse with the format set next.
        startTimeFormatter.setAllowsInvalid(false);
        // The "hh:mm a" pattern fixes the layout the key listener and updateCoverageField depend
        // on: hour digits at 0-1, minute digits at 3-4 and the AM/PM marker at 6-7.
        startTimeFormatter.setFormat(new SimpleDateFormat("hh:mm a"));
        fromText.addKeyListener(new TimeSpinnerKeyListener());
        
        // formatCalTime writes the same layout by hand, so the field shows "08:00 AM" immediately.
        String text = formatCalTime(calendar);
        fromText.setText(text);

        fromSpinner.setFont(getFont());

        throughLabel = new JLabel(Msgi18n.getString("Catalog.Time.PropertiesDlg.THROUGH"));
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 0);
        timeModel = new SpinnerDateModel(new Date(calendar.getTimeInMillis()), null, null, Calendar.MINUTE);
        timeModel.setCalendarField(Calendar.MINUTE);
        throughSpinner = new JSpinner(timeModel);
        throughSpinner.setPreferredSize(new Dimension(70, 20));
        throughSpinner.setModel(timeModel);
        throughText = ((JSpinner.DefaultEditor) throughSpinner.getEditor()).getTextField();
        DefaultFormatterFactory throughTimefactory = (DefaultFormatterFactory) throughText.getFormatterFactory();
        DateFormatter throughTimeFormatter = (DateFormatter) throughTimefactory.getDefaultFormatter();
        throughTimeFormatter.setAllowsInvalid(false);
        throughTimeFormatter.setFormat(new SimpleDateFormat("hh:mm a"));
        throughText.addKeyListener(new TimeSpinnerKeyListener());
        // Same for the through field: 17:00 becomes "05:00 PM".
        text = formatCalTime(calendar);
        throughText.setText(text);

        throughSpinner.setFont(getFont());

        coverageLabel = new JLabel(Msgi18n.getString("Catalog.Time.PropertiesDlg.COVERAGE"));
        coverageField = new JTextField(6);
        coverageField.setMinimumSize(throughSpinner.getPreferredSize());
        // Matches the defaults (17:00 minus 08:00 is 9:00). No listener runs until a time changes,
        // so this text must be kept in step with the two default times.
        coverageField.setText("9:00");
        coverageField.setEnabled(false);

        // add change listener to from and through spins.
        fromSpinner.getModel().addChangeListener(new MyChangeListener(coverageField));
        // Both listeners write to the same coverage field. The from listener sits on the model and
        // the through listener on the spinner; either way each runs after every value change,
        // including the setValue calls in updateView.
        throughSpinner.addChangeListener(new MyChangeListener(coverageField));

        JLabel labelDayOfWeek = new JLabel(Msgi18n.getString("Catalog.Time.PropertiesDlg.EVERY"));
        timeModel = new SpinnerDateModel();
        // Stepping DAY_OF_WEEK makes each arrow click move one day, and the "EEEE" editor shows
        // only the weekday name, so week and year in the date never reach getData.
        timeModel.setCalendarField(Calendar.DAY_OF_WEEK);
        dayOfWeekSpinner = new DateSpinner(timeModel);
        dayOfWeekSpinner.setPreferredSize(45);
        dayOfWeekSpinner.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.SPECIFY_THE_ENTRYS_DAY_OF_THE_WEEK_HERE"));
        dayOfWeekSpinner.setFormattedDateEditorTextField("EEEE");
        calendar = Calendar.getInstance();
        // 2 is Calendar.MONDAY, so the default is Monday of the current week.
        calendar.set(Calendar.DAY_OF_WEEK, 2);
        dayOfWeekSpinner.setValue(calendar.getTime());

        JLabel labelOnDayOfMonth = new JLabel(Msgi18n.getString("Catalog.Time.PropertiesDlg.ON_DAY"));
        timeModel = new SpinnerDateModel();
        // Steps one day per click and shows only the two-digit day.
        timeModel.setCalendarField(Calendar.DAY_OF_MONTH);
        dayOfMonthSpinner = new DateSpinner(timeModel);
        dayOfMonthSpinner.setPreferredSize(35);
        dayOfMonthSpinner.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.SPECIFY_THE_ENTRYS_DAY_OF_THE_MONTH_HERE"));
        dayOfMonthSpinner.setFormattedDateEditorTextField("dd");
        calendar = Calendar.getInstance();
        // Defaults to day 1 of the current month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dayOfMonthSpinner.setValue(calendar.getTime());

        JLabel labelDayOfTheMonth = new JLabel(Msgi18n.getString("Catalog.Time.PropertiesDlg.OF_EVERY_MONTH"));

        JLabel labelAnnually = new JLabel(Msgi18n.getString("Catalog.Time.PropertiesDlg.ON"));
        timeModel = new SpinnerDateModel();
        // Steps one month per click and shows the month name and day, the two fields getData
        // reads.
        timeModel.setCalendarField(Calendar.MONTH);
        annuallySpinner = new DateSpinner(timeModel);
        annuallySpinner.setPreferredSize(100);
        annuallySpinner.setFormattedDateEditorTextField("MMMM-dd");
        annuallySpinner.setToolTipText(Msgi18n.getString("Catalog.Time.PropertiesDlg.Tooltip.SPECIFY_THE_ENTRYS_DAY_OF_THE_YEAR_HERE"));
        calendar = Calendar.getInstance();
        // MONTH is zero-based, so 0 with day 1 gives January 1.
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        annuallySpinner.setValue(calendar.getTime());

        JPanel panelFrequency = new JPanel();
        panelFrequency.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Time.PropertiesDlg.FREQUENCY")));
        JPanel panelWhen = new JPanel(new BorderLayout());
        panelWhen.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Time.PropertiesDlg.WHEN")));
        JPanel panelTime = new JPanel(new BorderLayout());

        GridbagPanel panelDaySpan = new GridbagPanel();

        // Cards are looked up by FrequencyType.toString() in frequencyChanged and init, so any new
        // frequency needs a card added under that same name.
        cardsPanel = new JPanel(new CardLayout());
        dailyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        weeklyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        weeklyPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Time.PropertiesDlg.RECURRENCE")));
        monthlyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        monthlyPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Time.PropertiesDlg.RECURRENCE")));
        annuallyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        annuallyPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Time.PropertiesDlg.RECURRENCE")));

        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));

        panelFrequency.setLayout(new BoxLayout(panelFrequency, BoxLayout.Y_AXIS));
        panelFrequency.add(dailyRadioButton);
        panelFrequency.add(weelyRadioButton);
        panelFrequency.add(monthlyRadioButton);
        panelFrequency.add(annuallyRadioButton);
        add(panelFrequency, BorderLayout.WEST);

        JPanel recurePanel = new JPanel(new BorderLayout());
         recurePanel.add(panelWhen,BorderLayout.NORTH);
         recurePanel.add(panelTime,BorderLayout.SOUTH);
        add(recurePanel, BorderLayout.CENTER);

        panelDaySpan.constraints.insets = new Insets(0,0,2,0);
        panelDaySpan.add(allDayRadioButton, 0, 0, 1, 1);
        
        panelDaySpan.constraints.insets = new Insets(0,0,2,5);
        panelDaySpan.add(allDayLabel, 1, 0, 4, 1, 100, 0);

        panelDaySpan.constraints.insets = new Insets(0,0,2,0);
        panelDaySpan.add(timeSpanRadioButton, 0, 1, 1, 1);
        
        panelDaySpan.constraints.insets = new Insets(0,0,2,5);
        panelDaySpan.add(fromLabel, 1, 1, 1, 1);
        
        panelDaySpan.add(fromSpinner, 2, 1, 1, 1);
        
        panelDaySpan.add(throughLabel, 3, 1, 1, 1);
        
        panelDaySpan.add(throughSpinner, 4, 1, 1, 1);

        panelDaySpan.add(coverageLabel, 5, 1, 1, 1);
        panelDaySpan.add(coverageField, 6, 1, 1, 1);

        panelWhen.add(panelDaySpan, BorderLayout.NORTH);

        weeklyPanel.add(labelDayOfWeek);
        weeklyPanel.add(dayOfWeekSpinner);
        monthlyPanel.add(labelOnDayOfMonth);
        monthlyPanel.add(dayOfMonthSpinner);
        monthlyPanel.add(labelDayOfTheMonth);
        annuallyPanel.add(labelAnnually);
        annuallyPanel.add(annuallySpinner);

        // The daily card is an empty panel; showing DAILY switches to it and hides every
        // recurrence spinner.
        cardsPanel.add(dailyPanel, FrequencyType.DAILY.toString());
        // not create any view for the daily panel
        cardsPanel.add(weeklyPanel, FrequencyType.WEEKLY.toString());
        cardsPanel.add(monthlyPanel, FrequencyType.MONTHLY.toString());
        cardsPanel.add(annuallyPanel, FrequencyType.ANNUALLY.toString());

        panelTime.add(cardsPanel, BorderLayout.CENTER);

        // add listeners
        dailyRadioButton.addItemListener(new FrequencyItemListener());
        weelyRadioButton.addItemListener(new FrequencyItemListener());
        monthlyRadioButton.addItemListener(new FrequencyItemListener());
        annuallyRadioButton.addItemListener(new FrequencyItemListener());

        DaySpanItemListener daySpanItemListener = new DaySpanItemListener();
        allDayRadioButton.addItemListener(daySpanItemListener);
        timeSpanRadioButton.addItemListener(daySpanItemListener);
        
        // The two day-span buttons carry no text of their own, so a click on the All day label or
        // the From label selects the matching button instead.
        allDayLabel.addMouseListener(new MouseAdapter() {
            @Override
	        public void mouseReleased(MouseEvent e) {
        	    allDayRadioButton.setSelected(true);
            }
        });
        
        fromLabel.addMouseListener(new MouseAdapter() {
            @Override
	        public void mouseReleased(MouseEvent e) {
        	    timeSpanRadioButton.setSelected(true);
            }
        });
        

        // Grouping makes selecting one frequency deselect the previous one. Both changes fire item
        // events, and each event calls frequencyChanged, which reads the final selection either
        // way.
        ButtonGroup groupFrequency = new ButtonGroup();
        groupFrequency.add(dailyRadioButton);
        groupFrequency.add(weelyRadioButton);
        groupFrequency.add(monthlyRadioButton);
        groupFrequency.add(annuallyRadioButton);

        // widen the day-of-week spinner to twice its preferred width
        Dimension dimension = new Dimension(dayOfWeekSpinner.getPreferredSize().width * 2, dayOfWeekSpinner.getPreferredSize().height);
        dayOfWeekSpinner.setPreferredSize(dimension);

        // Runs last so the visible card agrees with the selection; with no frequency selected yet,
        // the WEEKLY card is shown.
        daySpanTypeChanged();
        frequencyChanged();
    }

    /**
     * Builds "hh:mm AM/PM" text from a 24-hour calendar: 08:00 gives "08:00 AM", 17:00 gives
     * "05:00 PM" and 12:30 gives "12:30 PM".
     */
    private String formatCalTime(Calendar cal) {
        int iHr = cal.get(Calendar.HOUR_OF_DAY);
        int iMin = cal.get(Calendar.MINUTE);
        String sAmPm = "AM";
        // Hours 13 to 23 lose 12; hour 12 keeps its number and only switches the marker to PM.
        if (iHr >= 12) {
            if (iHr != 12) {
                iHr -= 12;
            }
            sAmPm = "PM";
        }
        String sHr;
        // Values below 10 get a leading zero, so the text keeps the two-digit layout the key
        // listener expects.
        if (iHr < 10) {
            sHr = "0" + iHr;
        } else {
            sHr = iHr + "";
        }
        String sMin;
        if (iMin < 10) {
            sMin = "0" + iMin;
        } else {
            sMin = iMin + "";
        }
        return sHr + ":" + sMin + " " + sAmPm;
    }

    /**
     * Defaults for a new entry: weekly frequency with an explicit time span. The weekly card is
     * shown directly because the item event may not fire if weekly was already selected.
     */
    private void init() {
        this.weelyRadioButton.setSelected(true);
        this.timeSpanRadioButton.setSelected(true);

        CardLayout layout = (CardLayout) cardsPanel.getLayout();
        layout.show(cardsPanel, FrequencyType.WEEKLY.toString());
    }

    /**
     * Remembers timeItem for getData and copies it into the controls; null stands for a new entry,
     * and then only init's selections are set.
     */
    public void updateView(AbstractTimeItem timeItem) {
        this.timeItem = timeItem;

        if (timeItem == null) {
            init();
            return;
        }

        // frequency
        FrequencyType frequencyType = timeItem.getFrequencyType();

        // time span
        DaySpan daySpan = timeItem.getDaySpan();
        // The span type chooses the span button; for ALL_DAY the from and through spinners keep
        // whatever times they already showed.
        DaySpanType spanType = daySpan.getType();
        this.allDayRadioButton.setSelected(spanType == DaySpanType.ALL_DAY);

        if (DaySpanType.FROM_THROUGH == spanType) {
            this.timeSpanRadioButton.setSelected(true);
            // Today's date is kept and only the hour and minute are replaced. Each setValue fires
            // MyChangeListener, which reselects time span and recomputes the coverage, so no
            // separate coverage update is needed.
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            
            calendar.set(Calendar.HOUR_OF_DAY, daySpan.getFromHour());
            calendar.set(Calendar.MINUTE, daySpan.getFromMinutes());
            date = calendar.getTime();
            this.fromSpinner.setValue(date);

            calendar.set(Calendar.HOUR_OF_DAY, daySpan.getThroughHour());
            calendar.set(Calendar.MINUTE, daySpan.getThroughMinutes());
            date = calendar.getTime();            
            this.throughSpinner.setValue(date);
        } else {
            this.allDayRadioButton.setSelected(true);
        }

        // Each branch casts the item to the subclass named by its frequency type; an item whose
        // type and class disagree fails with a ClassCastException.
        if (frequencyType == FrequencyType.DAILY) {
            this.dailyRadioButton.setSelected(true);
        } else if (frequencyType == FrequencyType.WEEKLY) {
            this.weelyRadioButton.setSelected(true);
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            WeeklyTimeItem weeklyTimeItem = (WeeklyTimeItem) timeItem;
            weeklyTimeItem.getDayOfWeek();
            
            calendar = Calendar.getInstance();
            // The weekday uses Calendar numbering (1 Sunday through 7 Saturday), the value getData
            // stores, and is placed within the current week.
            calendar.set(Calendar.DAY_OF_WEEK, weeklyTimeItem.getDayOfWeek());
            date = calendar.getTime();
            this.dayOfWeekSpinner.setValue(date);
        } else if (frequencyType == FrequencyType.MONTHLY) {
            this.monthlyRadioButton.setSelected(true);
            Calendar calendar = Calendar.getInstance();
            MonthlyTimeItem monthlyTimeItem = (MonthlyTimeItem) timeItem;
            int iDayOfMonth = monthlyTimeItem.getDayOfMonth();
            
            calendar = Calendar.getInstance();
            // January is used because it has 31 days, so any stored day shows without rolling
            // into the next month.
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, iDayOfMonth);
            Date date = calendar.getTime();
            this.dayOfMonthSpinner.setValue(date);
        } else if (frequencyType == FrequencyType.ANNUALLY) {
            this.annuallyRadioButton.setSelected(true);
            Calendar calendar = Calendar.getInstance();
            AnnuallyTimeItem annuallyTimeItem = (AnnuallyTimeItem) timeItem;
            // getMonth is used as Calendar's zero-based month, the value getData stores, so 0 with
            // day 1 shows January 1.
            int iDayOfMonth = annuallyTimeItem.getDayOfMonth();
            int iMonth = annuallyTimeItem.getMonth();
            
            calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, iDayOfMonth);
            calendar.set(Calendar.MONTH, iMonth);
            Date date = calendar.getTime();
            this.annuallySpinner.setLocale(Locale.ENGLISH);
            this.annuallySpinner.setValue(date);
            this.annuallySpinner.setLocale(Locale.ENGLISH);
        }
        // Refreshes the card explicitly, since selecting a frequency button that was already
        // selected fires no item event.
        daySpanTypeChanged();
        frequencyChanged();
        
        // update coverage field to match the preferred size of the through spinner.
        coverageField.setPreferredSize(throughSpinner.getPreferredSize());
        
    }
    
    /**
     * Builds a new time item from the current controls without touching the remembered one. It
     * throws ValidationException when time span is selected and from and through have the same
     * hour and minute.
     */
    public AbstractTimeItem getData() throws ValidationException {
        
        // A loaded item keeps its id and state; without one, IdGenerator supplies a fresh id and
        // the state is NEW.
        int id = this.timeItem == null?IdGenerator.getInstance().getId():this.timeItem.getId();
        State state = this.timeItem == null?State.NEW:this.timeItem.getState();
        
        FrequencyType frequencyType = FrequencyType.WEEKLY;
        frequencyType = getSelectedFrequency();

        DaySpanType daySpanType = DaySpanType.FROM_THROUGH;
        if (this.allDayRadioButton.isSelected()) {
            daySpanType = DaySpanType.ALL_DAY;
        }

        // Stays DaySpan.ALL_DAY unless the time-span button is selected.
        DaySpan daySpan = DaySpan.ALL_DAY;

        Date date = null;
        if (daySpanType == DaySpanType.FROM_THROUGH) {
            // Only HOUR_OF_DAY and MINUTE are taken from the spinner dates.
            date = (Date)this.fromSpinner.getValue();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int fromHour = calendar.get(Calendar.HOUR_OF_DAY);
            int fromMinute = calendar.get(Calendar.MINUTE);

            date = (Date)this.throughSpinner.getValue();
            calendar.setTime(date);
            int throughHour = calendar.get(Calendar.HOUR_OF_DAY);
            int throughMinute = calendar.get(Calendar.MINUTE);
            
            // Equal times are rejected, but a through time earlier than from is accepted: 22:00
            // through 06:00 passes and shows as 8:00 of coverage across midnight.
            if (fromHour == throughHour && fromMinute == throughMinute) {
                throw new ValidationException(AppMsgs.CAT_030_TIME_FROM_EQUALS_THROUGH);
            }
            daySpan = new DaySpan(fromHour, fromMinute, throughHour, throughMinute);
        }

        AbstractTimeItem timeItem = null;
        if (frequencyType == FrequencyType.DAILY) {
            timeItem = new DailyTimeItem(id, daySpan, state);
        } else if (frequencyType == FrequencyType.WEEKLY) {
            date = (Date)this.dayOfWeekSpinner.getValue();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Stored as Calendar's DAY_OF_WEEK number, e.g. 2 for Monday.
            int iDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            timeItem = new WeeklyTimeItem(id, daySpan, state,iDayOfWeek);
        } else if (frequencyType == FrequencyType.MONTHLY) {
            date = (Date)this.dayOfMonthSpinner.getValue();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Only the day number is kept; the month and year in the spinner date are dropped.
            int iDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            timeItem = new MonthlyTimeItem(id, daySpan, state, iDayOfMonth);
        } else if (frequencyType == FrequencyType.ANNUALLY) {
            date = (Date)this.annuallySpinner.getValue();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int iDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // MONTH is zero-based, so January 1 is stored as month 0, day 1.
            int iMonth = calendar.get(Calendar.MONTH);
            timeItem = new AnnuallyTimeItem(id, daySpan, state,iMonth,iDayOfMonth);
        } else {
            throw new IllegalArgumentException("Cannot create time item for frequency type " + frequencyType);
        }
        
        return timeItem;
    }
                    
    /**
     * Maps the selected button to its frequency; with none selected, as right after construction,
     * the result is WEEKLY.
     */
    private FrequencyType getSelectedFrequency() {
        FrequencyType frequencyType = FrequencyType.WEEKLY;
        if (this.dailyRadioButton.isSelected()) {
            frequencyType = FrequencyType.DAILY;
        } else if (this.weelyRadioButton.isSelected()) {
            frequencyType = FrequencyType.WEEKLY;
        } else if (this.monthlyRadioButton.isSelected()) {
            frequencyType = FrequencyType.MONTHLY;
        } else if (this.annuallyRadioButton.isSelected()) {
            frequencyType = FrequencyType.ANNUALLY;
        }
        return frequencyType;
    }
       
    /**
     * Shows the card named after the selected frequency, so only that frequency's recurrence
     * controls are visible.
     */
    private void frequencyChanged() {
        FrequencyType frequencyType = getSelectedFrequency();
        CardLayout layout = (CardLayout) cardsPanel.getLayout();
        layout.show(cardsPanel, frequencyType.toString());
    }

    private void daySpanTypeChanged() {
    }


    /**
     * Fires for both the deselected and the newly selected button; each call reads the current
     * selection, so the outcome is the same.
     */
    private class FrequencyItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            frequencyChanged();
        }
    }

    private class DaySpanItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            daySpanTypeChanged();
        }
    }
    
    
    /**
     * After any change it rewrites the coverage as through minus from in hours and minutes, with
     * unpadded hours and two-digit minutes. When through's hour is not after from's, the count
     * runs across midnight, except that equal hours with later through minutes give a span under
     * one hour. updateCoverageField repeats the arithmetic from the text fields.
     */
    private class MyChangeListener implements ChangeListener {
        private JTextField coverage = null;
        private MyChangeListener(JTextField coverage){
            this.coverage = coverage;
        }
        public void stateChanged(ChangeEvent e) {
            // Changing either time implies an explicit span, so time span gets selected.
            timeSpanRadioButton.setSelected(true);
            
            Calendar from = Calendar.getInstance();
            
            from.setTime((Date)fromSpinner.getValue());
            int fromHour = from.get(Calendar.HOUR_OF_DAY);
            int fromMin = from.get(Calendar.MINUTE);
            
            Calendar through = Calendar.getInstance();

            through.setTime((Date)throughSpinner.getValue());
            int throughHour = through.get(Calendar.HOUR_OF_DAY);
            int throughMin = through.get(Calendar.MINUTE);
           
            //now check the value
            
            // same day selected
            if (fromHour < throughHour) {
                // Same-day case, where from's hour comes before through's hour: 08:00 to 17:00
                // gives "9:00".
                if (fromMin == throughMin) {
                    coverage.setText (String.valueOf(throughHour - fromHour) + ":" + "00");
                } else if (fromMin < throughMin) {
                    // Minute differences below 10 get a leading zero: 08:00 to 09:07 gives "1:07",
                    // while 08:05 to 17:40 gives "9:35".
                    if ((throughMin - fromMin) < 10) {
                        coverage.setText (String.valueOf(throughHour - fromHour) + ":" + "0"
                                + String.valueOf(throughMin - fromMin));
                    } else {
                        coverage.setText (String.valueOf(throughHour - fromHour) + ":"
                                + String.valueOf(throughMin - fromMin));
                    }
                } else {
                    // Through's minutes are smaller, so one hour is borrowed: 08:45 to 17:10 gives
                    // 17 - 8 - 1 = 8 hours and 60 + 10 - 45 = 25 minutes, "8:25". Padding applies
                    // when from's minutes exceed through's by more than 50, e.g. 08:55 to 10:02
                    // gives "1:07".
                    if (60 + throughMin - fromMin < 10) {
                        coverage.setText (String.valueOf(throughHour - fromHour - 1) + ":"
                                + "0" + String.valueOf(60 + throughMin - fromMin));
                    } else {
                        coverage.setText (String.valueOf(throughHour - fromHour - 1) + ":"
                                + String.valueOf(60 + throughMin - fromMin));
                    }
                }
            }
            // over day selected
            else {
                // same minutes
                if (fromMin == throughMin) {
                    // Identical hour and minute mean a zero-length span.
                    if (fromHour == throughHour) {
                        coverage.setText ("0:00");
                    } else {
                        // Equal minutes with through's hour earlier wrap over midnight: 22:00 to
                        // 06:00 gives 24 - 22 + 6 = 8, "8:00".
                        coverage.setText (String.valueOf(24 - fromHour + throughHour) + ":"
                                + "00");
                    }
                } else if (fromMin < throughMin) {
                    // Equal hours with later through minutes stay within the hour, so 09:10 to
                    // 09:40 gives "0:30"; with through's hour earlier it wraps, so 22:10 to 06:40
                    // gives "8:30".
                    if (fromHour == throughHour) {
                        if ((throughMin - fromMin) < 10) {
                            coverage.setText ("0:0" + String.valueOf(throughMin - fromMin));
                        } else {
                            coverage.setText ("0:" + String.valueOf(throughMin - fromMin));
                        }
                    } else if ((throughMin - fromMin) < 10) {
                        coverage.setText (String.valueOf(24 - fromHour + throughHour) + ":"
                                + "0" + String.valueOf(throughMin - fromMin));
                    } else {
                        coverage.setText (String.valueOf(24 - fromHour + throughHour) + ":"
                                + String.valueOf(throughMin - fromMin));
                    }
                } else {
                    // Through's minutes are smaller, so an hour is borrowed from the wrapped
                    // count: 22:30 to 06:15 gives 24 - 22 + 6 - 1 = 7 and 60 + 15 - 30 = 45,
                    // "7:45". Equal hours such as 09:40 to 09:10 give "23:30".
                    if (60 + throughMin - fromMin < 10) {
                        coverage.setText (String.valueOf(24 - fromHour + throughHour - 1) + ":"
                                + "0" + String.valueOf(60 + throughMin - fromMin));
                    } else {
                        coverage.setText (String.valueOf(24 - fromHour + throughHour - 1) + ":"
                                + String.valueOf(60 + throughMin - fromMin));
                    }
                }
            }
            
        }
    }
    
    /**
     * Installed on both time editors. For each typed digit it rewrites the "hh:mm a" text
     * according to where the digit lands, moves the caret on, and refreshes the coverage and the
     * spinner from the new text.
     */
    class TimeSpinnerKeyListener extends KeyAdapter {
        /**
         * Only characters found here are rewritten by the listener; for any other character only
         * the final commitEdit runs.
         */
        static final String NUM_STR = "0123456789";
                
        @Override
        public void keyTyped(KeyEvent event) {
        	if (event.getKeyCode() == KeyEvent.VK_ENTER)
        	    bOk.getAction().actionPerformed (null);

            // Since JFormattedTextField is the source ...
            JFormattedTextField field = (JFormattedTextField) event.getSource();
            // Any source other than fromText is taken to be throughText.
            JSpinner spinner;
            if (field.equals(fromText)) {
                spinner = fromSpinner;
            } else {
                spinner = throughSpinner;
            }

            char ch = event.getKeyChar();
            if (NUM_STR.indexOf(ch) != -1) {
                // The digit goes where a selection starts, or at the caret when nothing is
                // selected.
                int selStart = field.getSelectionStart();
                int selEnd = field.getSelectionEnd();
                String text = field.getText();

                int pos;
                if (selStart != selEnd) {
                    // text was highlighted
                    pos = selStart;
                } else {
                    pos = field.getCaretPosition();
                }

                // Place the typed digit according to its position in the "hh:mm a" text
                if (pos == 0) {
                    // First hour digit. A typed 0 keeps the second digit unless that is also 0,
                    // which becomes 1, so "10:00 AM" turns into "01:00 AM"; the caret then moves
                    // to the second hour digit.
                    String newText = "";
                    if (ch == '0') {
                        if (text.charAt(1) == '0') {
                            newText = ch + "1" + text.substring(2);
                        } else
                        {
                            newText = ch + text.substring(1);
                        }

                        field.setText(newText);
                        field.setCaretPosition(1);
                    } else if (ch == '1') {
                        // A typed 1 keeps a second digit of 0-2, giving 10, 11 or 12. A larger
                        // second digit would make an hour above 12, so it is replaced with 0, and
                        // "08:00 AM" becomes "10:00 AM".
                        int secondHourDigit = Integer.parseInt(text.substring(1, 2));
                        newText = "";
                        if (secondHourDigit < 3) {
                            newText = ch + text.substring(1);
                        } else {
                            // It is not a valid hour
                            newText = ch + "0" + text.substring(2);
                        }
                        field.setText(newText);
                        field.setCaretPosition(1);
                    } else {
                        // Digits 2-9 can only be a single-digit hour, so they become "0d" and the
                        // caret jumps past the colon to the minutes; typing 5 gives "05:00 AM".
                        newText = "0" + ch + text.substring(2);
                        field.setText(newText);
                        field.setCaretPosition(3);
                    }
                    // The coverage is computed from the new text first, then the spinner model is
                    // set from the same text, which fires MyChangeListener as well.
                    updateCoverageField(coverageField);
                    setSpinnerFromText(spinner, field, newText);
                } else if (pos == 1) {
                    // Second hour digit: after a leading 0 any digit is kept, and after a leading
                    // 1 only 0-2 are. Any other digit becomes a single-digit hour, so "12:00 PM"
                    // with 7 typed here becomes "07:00 PM"; the caret moves to the minutes.
                    char fchar = text.charAt(0);
                    String newText = "";
                    if (fchar == '0') {
                        newText = "" + fchar + ch + text.substring(2);
                    } else if (fchar == '1' && (ch == '0' || ch == '1' || ch == '2')) {
                        newText = "" + fchar + ch + text.substring(2);
                    } else {
                        newText = "0" + ch + text.substring(2);
                    }
                    field.setText(newText);
                    field.setCaretPosition(3);
                    updateCoverageField(coverageField);
                    setSpinnerFromText(spinner, field, newText);
                } else if (pos == 3) {
                    // First minute digit: 0-5 replaces the tens digit and the caret moves to the
                    // units. 6-9 cannot start a minute, so it becomes "0d", and "08:00 AM" with 7
                    // typed becomes "08:07 AM".
                    int val = Integer.parseInt(ch + "");
                    String newText = "";
                    if (val < 6) {
                        newText = text.substring(0, 3) + ch + text.substring(4);
                        field.setText(newText);
                        field.setCaretPosition(4);
                    } else {
                        newText = text.substring(0, 3) + "0" + ch + text.substring(5);
                        field.setText(newText);
                        field.setCaretPosition(5);
                    }
                    updateCoverageField(coverageField);
                    setSpinnerFromText(spinner, field, newText);
                } else if (pos == 4) {
                    // Second minute digit: written after the existing tens digit when that is 0-5,
                    // so "08:30 AM" with 5 typed becomes "08:35 AM"; otherwise the tens digit is
                    // set to 0.
                    char fchar = text.charAt(3);
                    int val = Integer.parseInt(fchar + "");
                    String newText = "";
                    if (val < 6) {
                        newText = text.substring(0, 3) + fchar + ch + text.substring(5);
                    } else {
                        newText = text.substring(0, 3) + "0" + ch + text.substring(5);
                    }
                    field.setText(newText);
                    field.setCaretPosition(5);
                    updateCoverageField(coverageField);
                    setSpinnerFromText(spinner, field, newText);
                } else {
                    // Any other position (the colon, the space or the marker) leaves the text as
                    // it is, puts the caret at the marker and refreshes coverage and spinner from
                    // the current text.
                    field.setText(text);
                    field.setCaretPosition(6);
                    updateCoverageField(coverageField);
                    setSpinnerFromText(spinner, field, text);
                }
            }
            try 
            {
                // Commits the field's text to its value after every typed key; text that does not
                // parse is printed and the previous value is kept.
                field.commitEdit();
            } catch (ParseException pe) {
            	pe.printStackTrace();
            }
        }
    }
    
    /**
     * Parses the "hh:mm a" text with the field's formatter and sets the resulting date on the
     * spinner model. Text that does not parse is only printed and the previous value stays.
     */
    private void setSpinnerFromText(JSpinner spinner, JFormattedTextField field, String text) {
        try {
            // Setting the model value fires the spinner's change listeners, so MyChangeListener
            // recomputes the coverage from the parsed time.
            spinner.getModel().setValue(field.getFormatter().stringToValue(text));
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

    /**
     * Reads the editor texts rather than the spinner values, so the result reflects a digit the
     * key listener has just written, before the spinner is set. Both texts must keep the "hh:mm
     * AM" layout, or substring or parseInt throws. It also selects time span.
     */
    private void updateCoverageField (JTextField coverage) {
        this.timeSpanRadioButton.setSelected(true);
        // time span selected automatically
        String fromString = fromText.getText();
        // 12 AM is hour 0 and 12 PM is hour 12
        int fromHour = Integer.parseInt(fromString.substring(0, 2)) % 12;
        // The marker at positions 6-7 adds 12 for PM: "05:15 PM" gives 17:15 and "12:30 AM" gives
        // 0:30.
        if (fromString.substring(6, 8).equals("PM"))
            fromHour += 12;
        // Minutes are the two digits after the colon.
        int fromMin = Integer.parseInt(fromString.substring(3, 5));
        String throughString = throughText.getText();
        int throughHour = Integer.parseInt(throughString.substring(0, 2)) % 12;
        if (throughString.substring(6, 8).equals("PM"))
            throughHour += 12;
        int throughMin = Integer.parseInt(throughString.substring(3, 5));
        //now check the value
        // same day selected
         
        if (fromHour < throughHour) {
            // The arithmetic below matches MyChangeListener. Same-day with equal minutes: 09:20 to
            // 11:20 gives "2:00".
            if (fromMin == throughMin) {
                coverage.setText (String.valueOf(throughHour - fromHour) + ":" + "00");
            } else if (fromMin < throughMin) {
                // Differences below 10 are padded, so 09:20 to 11:25 gives "2:05".
                if ((throughMin - fromMin) < 10) {
                    coverage.setText (String.valueOf(throughHour - fromHour) + ":" + "0"
                            + String.valueOf(throughMin - fromMin));
                } else {
                    coverage.setText (String.valueOf(throughHour - fromHour) + ":"
                            + String.valueOf(throughMin - fromMin));
                }
            } else {
                // Borrowed hour: 09:50 to 11:20 gives 11 - 9 - 1 = 1 hour and 60 + 20 - 50 = 30
                // minutes, "1:30".
                if (60 + throughMin - fromMin < 10) {
                    coverage.setText (String.valueOf(throughHour - fromHour - 1) + ":" + "0"
                            + String.valueOf(60 + throughMin - fromMin));
                } else {
                    coverage.setText (String.valueOf(throughHour - fromHour - 1) + ":"
                            + String.valueOf(60 + throughMin - fromMin));
                }
            }
        }
        // over day selected
        else {
            // same minutes
            if (fromMin == throughMin) {
                // Equal times give "0:00"; equal minutes with through's hour earlier wrap, so
                // 23:00 to 01:00 gives 24 - 23 + 1 = 2, "2:00".
                if (fromHour == throughHour) {
                    coverage.setText ("0:00");
                } else {
                    coverage.setText (String.valueOf(24 - fromHour + throughHour) + ":" + "00");
                }
            } else if (fromMin < throughMin) {
                // Same hour with later through minutes stays under one hour, so 07:05 to 07:50
                // gives "0:45"; otherwise it wraps, and 20:05 to 04:50 gives "8:45".
                if (fromHour == throughHour) {
                    if ((throughMin - fromMin) < 10) {
                        coverage.setText ("0:0" + String.valueOf(throughMin - fromMin));
                    } else {
                        coverage.setText ("0:" + String.valueOf(throughMin - fromMin));
                    }
                } else if ((throughMin - fromMin) < 10) {
                    coverage.setText (String.valueOf(24 - fromHour + throughHour) + ":" + "0"
                            + String.valueOf(throughMin - fromMin));
                } else {
                    coverage.setText (String.valueOf(24 - fromHour + throughHour) + ":"
                            + String.valueOf(throughMin - fromMin));
                }
            } else {
                // Borrowed hour across midnight: 23:45 to 00:30 gives 24 - 23 + 0 - 1 = 0 hours
                // and 60 + 30 - 45 = 45 minutes, "0:45".
                if (60 + throughMin - fromMin < 10) {
                    coverage.setText (String.valueOf(24 - fromHour + throughHour - 1) + ":" + "0"
                            + String.valueOf(60 + throughMin - fromMin));
                } else {
                    coverage.setText (String.valueOf(24 - fromHour + throughHour - 1) + ":"
                            + String.valueOf(60 + throughMin - fromMin));
                }
            }
        }
    }
    
}
