/*
 * Dialog for choosing the time span to load events, either relative or between an absolute start
 * and end, built around a DateRangePanel seeded from a given DateRange. The constructor picks the
 * panel's mode, sizes the dialog around the panel using absolute positioning, then places OK and
 * Cancel below it. OK closes the dialog only when the panel validates, and records that in bOK;
 * Cancel closes it without doing so. Callers check isDialogOK, then read the chosen range through
 * getDateRange.
 */
package com.brivilio.nms.client.ui.event.view;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.common.components.daterange.DateRangePanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * A dialog which shows a <code>DateRangePanel</code> component for selecting the dates
 * for which to load events.
 *
 */
public class EventsRangeDialog extends JDialog implements ActionListener {

    private DateRangePanel   rangePanel = null;
    private Dimension      rangePanelSize;
    private JButton          okButton;
    private JButton          cancelButton;
    /**
     * Unit names offered in relative mode. makeRelativeUnitsList appends to it without clearing,
     * so each call adds four more entries.
     */
    private Vector relativeUnitsList = new Vector();
    /**
     * Set only when OK is pressed and the panel validates; stays false after Cancel.
     */
    private boolean          bOK = false;
    /**
     * Replaces the panel with one built from a null list, a null unit and a range of 0.
     */
    private void testRelativeRange()
    {
    makeRelativeUnitsList();
    rangePanel = new DateRangePanel(null,null,0,this);
    }
    /**
     * Builds an absolute-mode panel covering the last 24 hours: 86,400,000 ms is 24 × 60 × 60 ×
     * 1000, subtracted from the current time to get the start.
     */
    private void initCalendarRange()
    {
    GregorianCalendar startCal = new GregorianCalendar();
    GregorianCalendar endCal = new GregorianCalendar();
    long millis = startCal.getTimeInMillis();
    // start one day before now
    millis = millis - 86400000L;
    
    startCal.setTimeInMillis(millis);
    
   rangePanel = new DateRangePanel(startCal,endCal,this);
   makeRelativeUnitsList();
   rangePanel.setRelativeUnitsList(relativeUnitsList);
   
    }
    
         /**
          * Adds four units, minute through week, in ascending order.
          */
         private void makeRelativeUnitsList() {  
                relativeUnitsList.addElement(RelativeTimeUnit.MIN.getName());
                relativeUnitsList.addElement(RelativeTimeUnit.HOUR.getName());
                relativeUnitsList.addElement(RelativeTimeUnit.DAY.getName());
                relativeUnitsList.addElement(RelativeTimeUnit.WEEK.getName());
    }
    public EventsRangeDialog(DateRange dateRange) {
        super(Controller.getInstance().getFrame());
        setTitle(Msgi18n.getString("Events.RangeDialog.EVENTS_DATE_COVERAGE"));
        
        // With a null layout, every component needs an explicit location and size, which this
        // constructor and addButtons set.
        getContentPane().setLayout(null);
        
     makeRelativeUnitsList();
    int iRelativeRange;

    // mode 1 is a relative range, otherwise absolute
    if(dateRange.getMode() == 1)
    {
        // Relative mode restores the saved unit and count into the panel.
        String sRelUnit = dateRange.getRelativeUnit();
       iRelativeRange = dateRange.getRelativeRange();
        rangePanel = new DateRangePanel(relativeUnitsList,sRelUnit,iRelativeRange,this);
    }
    else
    {
       // Absolute mode starts from the saved calendars, and the relative units list is still
       // supplied for the panel's relative mode.
       Calendar initStart     = dateRange.getAbsoluteStartCalendar();
       Calendar initEnd    = dateRange.getAbsoluteEndCalendar();
        rangePanel = new DateRangePanel(initStart,initEnd,this);
        rangePanel.setRelativeUnitsList(relativeUnitsList);
    }
        
        rangePanel.setLocation(0, 0);
        rangePanel.setShowDataResolutionComponents(false);
        rangePanel.setTimeInnerPanelBorder(null);
        // The panel is shrunk to its height without the data-resolution controls, which were just
        // hidden.
        int rangeHeight = rangePanel.getHeightWithoutDataResolution();
        int rangeWidth = (int)rangePanel.getSize().getWidth();
        rangePanel.setSize(rangeWidth, rangeHeight);
        rangePanelSize = rangePanel.getSize();
        
        // Adds 10 pixels of width and 70 of height around the panel for the button row and the
        // window frame. For example, a 400×300 panel gives a 410×370 dialog.
        Dimension dlgDim = new Dimension((int)rangePanelSize.getWidth()+10, (int)rangePanelSize.getHeight()+70);
        setSize(dlgDim);
        
        rangePanel.setRelativeModeText(Msgi18n.getString("Events.RangeDialog.SHOW_EVENTS_FOR_LAST"));
        rangePanel.setAbosoltueModeText(Msgi18n.getString("Events.RangeDialog.SHOW_EVENTS_IN_RANGE"));
        
        rangePanel.setVisible(true);
        
        getContentPane().add(rangePanel);
        // addButtons must run after rangePanelSize is assigned, because the button x positions are
        // measured from it.
        addButtons();
        
        setResizable(false);
    }
    
 

    /**
     * Sets the mode texts and a minute, hour and day resolution list on the panel, keeping the
     * resolution controls hidden.
     */
    private void initRangePanel() {
        rangePanel.setRelativeModeText(Msgi18n.getString("Events.RangeDialog.SHOW_EVENTS_FOR_LAST"));
        rangePanel.setAbosoltueModeText(Msgi18n.getString("Events.RangeDialog.SHOW_EVENTS_IN_RANGE"));
     
        // set resolution units
        Vector resolutionUnitsList = new Vector();
        resolutionUnitsList.addElement(RelativeTimeUnit.MIN.getName());
        resolutionUnitsList.addElement(RelativeTimeUnit.HOUR.getName());
        resolutionUnitsList.addElement(RelativeTimeUnit.DAY.getName());
        rangePanel.setResolutionUnitsList(resolutionUnitsList);
        rangePanel.setShowDataResolutionComponents(false);
    }
    
    private void addButtons() {        
                
        okButton = new JButton(Msgi18n.getString("Events.RangeDialog.OK"));
        cancelButton = new JButton(Msgi18n.getString("Events.RangeDialog.CANCEL"));
        okButton.setSize(80, 25);
        okButton.setOpaque(true);
        
        Point loc = rangePanel.getLocation();
        Dimension dim = rangePanel.getSize();
        // Buttons sit 5 pixels below the panel's bottom edge. OK at width−180 and Cancel at
        // width−95, each 80 wide, leave a 5-pixel gap between them and 15 pixels to the right
        // edge. With a 400-wide panel, OK spans x 220–300 and Cancel spans 305–385.
        int yButtonLoc = loc.y + dim.height + 5;
        okButton.setLocation((int)rangePanelSize.getWidth()-180, yButtonLoc);
        okButton.setVisible(true);
        cancelButton.setSize(80, 25);
        cancelButton.setLocation((int)rangePanelSize.getWidth()-95, yButtonLoc);
        cancelButton.setVisible(true);
        
        getContentPane().add(okButton);
        getContentPane().add(cancelButton);
        
        // set event handlers
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
    GuiUtils.installDefaultDialogBehavior(this, okButton);        
        
    }
    
    /**
     * When validation fails, the dialog stays open and bOK is unchanged, so the user can correct
     * the input.
     */
    public void actionPerformed(ActionEvent event) {
        if(event.getSource() == okButton) {
            if(rangePanel.validatePanel()) {
                bOK = true;
                dispose();
            }
        }
        
        if(event.getSource() == cancelButton)
            dispose();
    }
    
    public boolean isDialogOK() {
        return bOK;
    }
    
    /**
     * Reads the range straight from the panel without checking bOK, so after Cancel it still
     * returns the panel's current values.
     */
    public DateRange getDateRange() {
        return rangePanel.getDateRangeFromPanel();
    }
    
}
