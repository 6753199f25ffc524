/*
 * Lets the user pick a start hour and an end hour with two spinners and add that span to a table
 * of hour ranges. Add reads the hour of day from each spinner, rejects empty or reversed spans,
 * and hands the rest to the table panel, which rejects overlaps. The table panel starts from the
 * list passed to the constructor, and getHours reads the current ranges back from it in start-hour
 * order. saveHoursConf accepts unconditionally, so the ranges shown are what the dialog returns.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.time;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.TimeSpinnerKeyListener;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class CsHoursConfPanel extends GridbagPanel implements ActionListener {
    GridbagPanel startEndPanel;
    CsHourRangeTablePanel selectedRangesPanel;
    JSpinner hoursModeStartHourSpinner;
    JSpinner hoursModeEndHourSpinner;
    JButton addButt;
    JButton removeButt;

    /**
     * Ctor
     */
    public CsHoursConfPanel(ArrayList<CsHourStartEndDef> hours) {
        buildPanel(hours);
    }

    private void buildPanel(ArrayList<CsHourStartEndDef> hours) {
        setHorizontalFill();
        setInsets(new Insets(5, 8, 5, 8));
        buildStartEndPanel();
        add(startEndPanel, 0, 0, 1, 1, 1, 1);

        JSeparator separator = new JSeparator();
        add(separator, 0, 1, 1, 1, 1, 1);

        setInsets(new Insets(15, 8, 7, 8));
        // The table panel is seeded with the caller's list, which its model keeps and edits in
        // place.
        selectedRangesPanel = new CsHourRangeTablePanel(hours);
        add(selectedRangesPanel, 0, 2, 1, 1, 1, 1);

        Border border = new EtchedBorder();
        Border emptyBorder = BorderFactory.createEmptyBorder(10, 5, 10, 5);
        setBorder(BorderFactory.createCompoundBorder(emptyBorder, border));
    }


    private void buildStartEndPanel() {

        //start end
        JPanel hoursModePanel = new JPanel();
        hoursModePanel.setLayout(null);
        hoursModePanel.setPreferredSize(new Dimension(360, 80));

        JPanel hoursModeFromHourPanel = new JPanel();
        hoursModeFromHourPanel.setBounds(5, 5, 172, 54);
        TitledBorder fromHourTitledBorder = new TitledBorder(MonLabels.FROM);
        fromHourTitledBorder.setBorder(new EtchedBorder());
        hoursModeFromHourPanel.setBorder(fromHourTitledBorder);

        hoursModeFromHourPanel.setLayout(null);
        hoursModePanel.add(hoursModeFromHourPanel);

        JPanel hoursModeToHourPanel = new JPanel();
        hoursModeToHourPanel.setBounds(181, 5, 172, 54);
        TitledBorder toHourTitledBorder = new TitledBorder(MonLabels.TO);
        toHourTitledBorder.setBorder(new EtchedBorder());
        hoursModeToHourPanel.setBorder(toHourTitledBorder);

        hoursModeToHourPanel.setLayout(null);
        hoursModePanel.add(hoursModeToHourPanel);

        startEndPanel = new GridbagPanel();
        startEndPanel.setNoneFill();
        startEndPanel.setInsets(new Insets(5, 5, 5, 5));
        startEndPanel.add(hoursModePanel, 0, 0, 1, 1, 0, 0);

        addButt = new JButton(Msgi18n.getString("ClearSee.CsHoursConfPanel.ADD_RANGE"));
        addButt.addActionListener(this);
        startEndPanel.add(addButt, 1, 0, 1, 1, 1, 1);
        // Each spinner steps by one hour per click and starts from the current time as given by
        // TimeUtil.
        SpinnerDateModel startTimeModel = new SpinnerDateModel(new Date(TimeUtil.getInstance().getCorrectUtcCurrentTime()), null, null, Calendar.HOUR);
        hoursModeStartHourSpinner = new JSpinner(startTimeModel);
        JFormattedTextField hoursModeStartHourText = ((JSpinner.DefaultEditor) hoursModeStartHourSpinner.getEditor()).getTextField();
        hoursModeStartHourText.addKeyListener(new TimeSpinnerKeyListener(hoursModeStartHourSpinner));
        hoursModeStartHourSpinner.setFont(getFont());
        DefaultFormatterFactory startTimefactory = (DefaultFormatterFactory) hoursModeStartHourText.getFormatterFactory();
        DateFormatter startTimeFormatter = (DateFormatter) startTimefactory.getDefaultFormatter();
        // The editor rejects invalid edits and shows only the hour and AM/PM. Minutes always print
        // as 00, so only the hour of day matters when a range is added.
        startTimeFormatter.setAllowsInvalid(false);
        startTimeFormatter.setFormat(new SimpleDateFormat("hh:00 a"));
        hoursModeFromHourPanel.add(hoursModeStartHourSpinner);
        hoursModeStartHourSpinner.setBounds(12, 20, 130, 22);
        startTimeModel.setCalendarField(Calendar.HOUR);
        hoursModeStartHourSpinner.setValue(startTimeModel.getNextValue());

        // The start spinner is reset to the current day with its hour, minute and millisecond
        // fields zeroed, so it opens at the start of the day.
        Calendar initStart = Calendar.getInstance();
        long currentTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
        initStart.setTimeInMillis(currentTime);
        initStart.set(Calendar.HOUR_OF_DAY, 0);
        initStart.set(Calendar.MINUTE, 0);
        initStart.set(Calendar.MILLISECOND, 0);

        hoursModeStartHourText.setText(formatCalTime(initStart));
        startTimeModel.setValue(new Date(initStart.getTimeInMillis()));

        SpinnerDateModel endTimeModel = new SpinnerDateModel(new Date(TimeUtil.getInstance().getCorrectUtcCurrentTime()), null, null, Calendar.HOUR);
        hoursModeEndHourSpinner = new JSpinner(endTimeModel);
        JFormattedTextField hoursModeEndHourText = ((JSpinner.DefaultEditor) hoursModeEndHourSpinner.getEditor()).getTextField();
        hoursModeEndHourText.addKeyListener(new TimeSpinnerKeyListener(hoursModeEndHourSpinner));
        hoursModeEndHourSpinner.setFont(getFont());
        DefaultFormatterFactory endTimefactory = (DefaultFormatterFactory) hoursModeEndHourText.getFormatterFactory();
        DateFormatter endTimeFormatter = (DateFormatter) endTimefactory.getDefaultFormatter();
        endTimeFormatter.setAllowsInvalid(false);
        endTimeFormatter.setFormat(new SimpleDateFormat("hh:00 a"));
        hoursModeToHourPanel.add(hoursModeEndHourSpinner);
        hoursModeEndHourSpinner.setBounds(12, 20, 130, 22);
        endTimeModel.setCalendarField(Calendar.HOUR);
        hoursModeEndHourSpinner.setValue(endTimeModel.getNextValue());
        // The end spinner starts at the current time, so a fresh dialog proposes a span from
        // midnight to the current hour; at hour 0 that span is rejected because start equals end.
        Calendar initEnd = Calendar.getInstance();
        initEnd.setTimeInMillis(currentTime);

        hoursModeEndHourText.setText(formatCalTime(initEnd));
        endTimeModel.setValue(new Date(initEnd.getTimeInMillis()));
    }

    private String formatCalTime(Calendar cal){
        // Builds a 12-hour string by hand from the hour and minute fields, using the default
        // locale's AM and PM symbols: 15:07 gives 03:07 PM, 12:30 gives 12:30 PM and 0:05 gives
        // 00:05 AM.
        int iHr = cal.get(Calendar.HOUR_OF_DAY);
        int iMin = cal.get(Calendar.MINUTE);

        DateFormatSymbols localSymbols = new DateFormatSymbols();
        String amSymbol = localSymbols.getAmPmStrings()[0];
        String pmSymbol = localSymbols.getAmPmStrings()[1];

        String sAmPm = amSymbol;
        if(iHr >= 12)
        {
            if(iHr != 12) {
                iHr -= 12;
            }
            sAmPm = pmSymbol;
        }

        String sHr;
        if(iHr < 10){
            sHr = "0" + iHr;
        }
        else{
            sHr="" + iHr;
        }

        String sMin;
        if(iMin < 10){
            sMin ="0" + iMin;
        }
        else{
            sMin = ""  + iMin;
        }

        return sHr + ":" + sMin + " " + sAmPm;
    }

    private void buildSelectedRangesPanel(){

    }


    /**
     * Accepts the configuration; the ranges are read through getHours
     *
     * @return always true
     */
    public boolean saveHoursConf() {


        // Nothing is checked here because each range is validated as it is added; the dialog then
        // reads the ranges through getHours.
        return true;
    }

    private void addCurrentRange(){
        // Only the hour of day of each spinner's Date is used, read through a calendar from
        // TimeUtil; the minutes and the date are ignored.
        Calendar utilCal = TimeUtil.getInstance().getCurrentLocalCalendar();
        long startTime = ((Date) hoursModeStartHourSpinner.getValue()).getTime();
        utilCal.setTimeInMillis(startTime);
        int start = utilCal.get(Calendar.HOUR_OF_DAY);

        long endTime = ((Date) hoursModeEndHourSpinner.getValue()).getTime();
        utilCal.setTimeInMillis(endTime);
        int end = utilCal.get(Calendar.HOUR_OF_DAY);
        //an end hour of midnight counts as 24 for validation only
        int tempEnd = end;
        if(tempEnd == 0){
            tempEnd = 24;
        }
        // Rejects equal hours and spans that end before they start: 10 to 8 fails, 22 to 0 passes
        // as 22 to 24 and is stored as (22, 0), and 0 to 0 fails because start equals end.
        if(start > tempEnd || start == end){
            AppUtils.showWarningMessage(this, "End time must be later than Start time. Please adjust and retry.");
            return;
        }
        CsHourStartEndDef startEndDef = new CsHourStartEndDef(start, end);
        // addRange checks the new span against the existing ranges and shows its own warning if it
        // conflicts.
        selectedRangesPanel.addRange(startEndDef);
    }

    public ArrayList<CsHourStartEndDef> getHours() {
        // Returns a new list in displayed order, sorted by start hour, rather than the list given
        // to the constructor.
        return selectedRangesPanel.getAllRanges();
    }

    /**
     * Listener for button actions
     *
     * @param e the action
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Only the add button is registered with this listener, so it is the only source handled.
        if (source == addButt) {
            addCurrentRange();
        }
    }
}
