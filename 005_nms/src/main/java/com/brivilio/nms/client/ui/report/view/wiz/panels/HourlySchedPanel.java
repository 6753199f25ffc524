package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.ui.common.CyclingSpinnerNumberModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel used by the Report wizard's schedule step
 */
public class HourlySchedPanel extends JPanel implements ChangeListener {
    /**
     * Labels are laid out with absolute bounds, so longer translated text may be clipped rather
     * than reflowing the panel.
     */
    private JLabel atLabel = new JLabel (Msgi18n.getString("Report.HourlySchedulePanel.Report.HourlySchedulePanel.AT"));
    private JLabel minutesLabel = new JLabel (Msgi18n.getString("Report.HourlySchedulePanel.Report.HourlySchedulePanel.MINUTE_INTO_THE_HOUR"));
    private JSpinner minuteSpinner = null;
    private Vector listeners = new Vector ();

    public HourlySchedPanel() {
        buildPanel ();
        addListeners ();
    }

    /**
     * Build panel... initialize sub components and layout
     */
    private void buildPanel () {
        // With a null layout every child needs explicit bounds; the spinner at x=22 overlaps the
        // 25-wide label area by 3 pixels.
        setLayout (null);
        setSize (289, 23);
        setVisible (true);

        atLabel.setBounds (1, 1, 25, 22);
        add (atLabel);

        setupHourSpinner ();
        minuteSpinner.setBounds (22, 1, 35, 22);

        minutesLabel.setBounds (60, 1, 200, 22);
        add (minutesLabel);
    }

    /**
     * Initializes the spinner that sets the number of minutes into the hour
     */
    private void setupHourSpinner () {
        Integer iValue = new Integer (0);
        Integer iMin = new Integer (0);
        Integer iMax = new Integer (59);
        Integer iStep = new Integer (1);

        // Minutes run 0 to 59 in steps of 1, starting at 0; the cycling model is used rather than
        // a plain one.
        SpinnerNumberModel model = new CyclingSpinnerNumberModel (iValue, iMin, iMax, iStep);
        minuteSpinner = new JSpinner (model);
        minuteSpinner.setVisible (true);

        add (minuteSpinner);
        minuteSpinner.setFont (getFont ());
    }

    /**
     * Adds applicable change listeners to spinners, combo boxes, etc.
     */
    private void addListeners () {
        minuteSpinner.addChangeListener (this);
    }

    public void addSchedModeListener (SchedModeI listener) {
        listeners.add (listener);
    }

    /**
     * Any minute change is reported as mode 0, so listeners learn only that the hourly schedule
     * changed, not the new value.
     */
    public void stateChanged (ChangeEvent e) {
        for (int i=0; i<listeners.size (); i++) {
            SchedModeI listener = (SchedModeI)listeners.elementAt (i);
            listener.schedModeChanged (0);
        }
    }

    /**
     * Sets the desired minute into the hour
     */
    public void setMinutes (int iMinutes) {
        // A value outside 0..59 is handed to the model unchecked; how it is handled depends on the
        // model.
        minuteSpinner.setValue (new Integer (iMinutes));
    }

    /**
     * Retrieves the set number of minutes into the hour
     */
    public int getMinutes () {
        // The cast holds because the spinner's model was built from Integer values.
        Integer minutes = (Integer)minuteSpinner.getValue ();
        return minutes.intValue ();
    }

}
