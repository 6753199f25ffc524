/*
 * Edits a time configuration in three titled sections: weekend day check boxes, weekday and
 * weekend busy hours, and working hours, each with its own activation date panel. The constructor
 * builds the widgets first and then fills them from the configuration. Stored comma-separated hour
 * lists are turned into start/end ranges, which are shown read-only and changed only through a
 * modal hours dialog opened by each "..." button. On save, the activation dates and hour lists are
 * validated, the ranges are flattened back into sorted hour lists, and everything is written to
 * the configuration object, which is then marked dirty.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.time;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsTimeConfDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsWeekDays;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.CsActivationDatePanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CsTimeConfPanel extends GridbagPanel implements ActionListener {

    private CsTimeConfDef clonedTimeConfDef;
    boolean isAddMode = false;

    /**
     * One check box per CsWeekDays value; setDataInPanel and commitAll look the boxes up here by
     * day.
     */
    Map<CsWeekDays, JCheckBox> weekDaysMap;

    GridbagPanel weekendDaysPanel;
    GridbagPanel busyHoursPanel;
    GridbagPanel workingHoursPanel;


    JTextField BH_weekDaysTF;
    JTextField BH_weekendTF;
    JTextField WH_hoursTF;

    /**
     * These lists are the working copies of the three hour settings; openHoursConfPanel refills
     * them in place and commitAll serialises them.
     */
    ArrayList<CsHourStartEndDef> BH_weekDays_hoursArr;
    ArrayList<CsHourStartEndDef> BH_weekend_hoursArr;
    ArrayList<CsHourStartEndDef> WH_hoursArr;

    JButton BH_weekDays_Butt;
    JButton BH_weekend_Butt;
    JButton WH_hours_butt;

    CsActivationDatePanel weekendDays_AP;
    CsActivationDatePanel busyHours_AP;
    CsActivationDatePanel workingHours_AP;

    /**
     * Static, so it is shared by every panel in the client; each new configuration gets the next
     * temporary id, the first one being 1001.
     */
    private static int tempTimeConfIdIndex = 1000;

    /**
     * Creates a new CSTimeprofile panel
     *
     * @param clonedTimeConfDef Clone object to be used, if null, builds a new one
     */
    public CsTimeConfPanel(CsTimeConfDef clonedTimeConfDef, boolean isAddMode) {
        this.isAddMode = isAddMode;
        if (clonedTimeConfDef != null) {
            this.clonedTimeConfDef = clonedTimeConfDef;
        } else {
            tempTimeConfIdIndex++;
            this.clonedTimeConfDef = new CsTimeConfDef(tempTimeConfIdIndex);
        }
        this.isAddMode = isAddMode;
        // buildPanel must run first because setDataInPanel writes into the check boxes and text
        // fields it creates.
        buildPanel();
        setDataInPanel();
    }

    private void buildPanel() {
        setBothFill();
        setInsets(new Insets(1, 1, 1, 1));

        //Main panel

        GridbagPanel utilPanel = new GridbagPanel();
        utilPanel.setNoneFill();

        utilPanel.setInsets(new Insets(25, 15, 15, 15));
        utilPanel.setBorder(BorderFactory.createEtchedBorder());
        add(utilPanel, 0, 0, 1, 1, 0, 0);

        buildWeekendDaysPanel();
        // The weekend section gets a fixed width of 750, and the other two sections copy that
        // width so all three line up.
        weekendDaysPanel.setPreferredSize(new Dimension(750, weekendDaysPanel.getPreferredSize().height));
        utilPanel.add(weekendDaysPanel, 0, 0, 1, 1, 1, 1);

        int lblLength = buildBusyHoursPanel();
        busyHoursPanel.setPreferredSize(new Dimension(weekendDaysPanel.getPreferredSize().width, busyHoursPanel.getPreferredSize().height));
        utilPanel.add(busyHoursPanel, 0, 1, 1, 1, 1, 1);

        // The widest busy-hours label width is passed on so the working-hours label matches it and
        // the text fields align across sections.
        buildWorkingHoursPanel(lblLength);
        workingHoursPanel.setPreferredSize(new Dimension(weekendDaysPanel.getPreferredSize().width, workingHoursPanel.getPreferredSize().height));
        utilPanel.add(workingHoursPanel, 0, 2, 1, 1, 1, 1);
    }


    private void setDataInPanel() {
        CsWeekDays[] weekDaysArr = CsWeekDays.values();
        String daysStr = clonedTimeConfDef.getWeekendDays();
        boolean isDaySelected = false;
        for (int i = 0; i < weekDaysArr.length; i++) {
            isDaySelected = false;
            // A day is checked when its id appears as text anywhere in the stored weekend days
            // string, for example "6,7".
            if (daysStr.contains("" + weekDaysArr[i].getId())) {
                isDaySelected = true;
            }
            weekDaysMap.get(weekDaysArr[i]).setSelected(isDaySelected);
        }

        String bhWeekDaysStr = clonedTimeConfDef.getBH_WeekDays();
        BH_weekDays_hoursArr = hoursStr2Ranges(bhWeekDaysStr);
        setHoursInTextField(BH_weekDaysTF, this.BH_weekDays_hoursArr);

        String bhWeekendStr = clonedTimeConfDef.getBH_Weekend();
        BH_weekend_hoursArr = hoursStr2Ranges(bhWeekendStr);
        setHoursInTextField(BH_weekendTF, this.BH_weekend_hoursArr);

        String whHoursStr = clonedTimeConfDef.getWH_hours();
        WH_hoursArr = hoursStr2Ranges(whHoursStr);
        setHoursInTextField(WH_hoursTF, this.WH_hoursArr);
    }

    /**
     * This method is called during the initial setting of data of all the panel.
     * the data is retrieved from the clonedTimeConfDef and it configures the hours ranges
     * out of the saves string of the clonedTimeConfDef
     *
     * @param hoursStr - the hours range string as retreived from the clonedTimeConfDef
     * @return a hours range arraylist configured out of the hours string
     */
    private ArrayList<CsHourStartEndDef> hoursStr2Ranges(String hoursStr) {
        try {
            String[] strArr = hoursStr.split(",");
            ArrayList<CsHourStartEndDef> ranges = new ArrayList<CsHourStartEndDef>();
            int previousVal = -1;
            int start = -1, end = -1, val;
            for (int i = 0; i < strArr.length; i++) {
                val = Integer.valueOf(strArr[i].trim());
                if (val < 0 || val > 23) {
                    throw new ValidationException("Illegal hour number: " + val);
                }

                //first range number
                if (start == -1) {
                    start = val;
                    end = val + 1;

                    //if this is the last number to be handled then there is no range
                    if (i == strArr.length - 1) {
                        if (end == 24) {
                            end = 0;
                        }
                        ranges.add(new CsHourStartEndDef(start, end));
                    }
                }
                //if this number creates a new range
                else if (val != previousVal + 1) {
                    int tempEnd = end;
                    if (tempEnd == 24) {
                        tempEnd = 0;
                    }
                    ranges.add(new CsHourStartEndDef(start, tempEnd));
                    start = val;
                    end = val + 1;

                    //if this range should be added as a single
                    if (i == strArr.length - 1) {
                        tempEnd = end;
                        if (tempEnd == 24) {
                            tempEnd = 0;
                        }
                        ranges.add(new CsHourStartEndDef(start, tempEnd));
                    }
                }
                //if this range is a continuation of the previous
                else {
                    end = val + 1;

                    //if this is the last number in the last range
                    if (i == strArr.length - 1) {
                        int tempEnd = end;
                        if (tempEnd == 24) {
                            tempEnd = 0;
                        }
                        ranges.add(new CsHourStartEndDef(start, tempEnd));
                    }
                }

                previousVal = val;
            }

            return ranges;

        } catch (Throwable t) {
            String msg = "Error in hoursStr2Ranges when trying to set hour ranges from string: " + hoursStr + ", because " + t.getMessage();
            LogUtils.info(getClass(), msg);
            throw new RuntimeException(msg);
        }
    }

    private void buildWeekendDaysPanel() {
        weekendDaysPanel = new GridbagPanel();
        weekendDaysPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSee.CsTimeConfPanel.WEEKEND_DAYS") + ": "));
        ((TitledBorder) weekendDaysPanel.getBorder()).setTitleColor(Color.blue);
        weekendDaysPanel.setHorizontalFill();
        Insets bigSpaceInsets = new Insets(25, 0, 7, 13);
        Insets smallSpaceInsets = new Insets(25, 13, 7, 1);
        weekDaysMap = new HashMap<CsWeekDays, JCheckBox>();
        CsWeekDays[] daysArr = CsWeekDays.values();
        JCheckBox cb;
        // one check box per week day
        for (int i = 0; i < daysArr.length; i++) {
            cb = new JCheckBox();
            weekDaysMap.put(daysArr[i], cb);
        }

        // Each day takes two grid columns: the check box at x = 2*index-2 and its label at x =
        // 2*index-1. Monday uses columns 0 and 1, and Sunday uses 12 and 13.
        addDayToWeekendDaysPanel(CsWeekDays.MONDAY, 1, bigSpaceInsets, smallSpaceInsets);
        addDayToWeekendDaysPanel(CsWeekDays.TUESDAY, 2, bigSpaceInsets, smallSpaceInsets);
        addDayToWeekendDaysPanel(CsWeekDays.WEDNESDAY, 3, bigSpaceInsets, smallSpaceInsets);
        addDayToWeekendDaysPanel(CsWeekDays.THURSDAY, 4, bigSpaceInsets, smallSpaceInsets);
        addDayToWeekendDaysPanel(CsWeekDays.FRIDAY, 5, bigSpaceInsets, smallSpaceInsets);
        addDayToWeekendDaysPanel(CsWeekDays.SATURDAY, 6, bigSpaceInsets, smallSpaceInsets);
        addDayToWeekendDaysPanel(CsWeekDays.SUNDAY, 7, bigSpaceInsets, smallSpaceInsets);

        weekendDaysPanel.setInsets(smallSpaceInsets);

        weekendDays_AP = new CsActivationDatePanel(this.clonedTimeConfDef.getWeekendActDate());
        addActivationDatePanel(weekendDays_AP, weekendDaysPanel, 0, 1, 12, 1);
    }

    private void addActivationDatePanel(CsActivationDatePanel activationPanel, GridbagPanel targetPanel, int x,
                                        int y, int width, int height) {
        JPanel addPanel = new JPanel();
        addPanel.setLayout(new BorderLayout(0, 0));
        // Anchoring the activation panel WEST in a BorderLayout wrapper keeps it at its preferred
        // size on the left while the wrapper fills the grid cell.
        addPanel.add(activationPanel, BorderLayout.WEST);
        targetPanel.add(addPanel, x, y, width, height, 1, 1);
    }

    private int buildBusyHoursPanel() {
        busyHoursPanel = new GridbagPanel();
        busyHoursPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSee.CsTimeConfPanel.BUSY_HOURS") + ": "));
        ((TitledBorder) busyHoursPanel.getBorder()).setTitleColor(Color.blue);
        busyHoursPanel.setNoneFill();

        JLabel weekDaysLbl = new JLabel(Msgi18n.getString("ClearSee.CsTimeConfPanel.WEEKDAYS_BUSY_HOURS") + ": ");
        JLabel weekendLbl = new JLabel(Msgi18n.getString("ClearSee.CsTimeConfPanel.WEEKEND_BUSY_HOURS") + ": ");


        BH_weekDaysTF = new JTextField(30);
        BH_weekendTF = new JTextField(30);

        // The hour fields are display only; their text is changed only by setHoursInTextField
        // after load or after the hours dialog is saved.
        BH_weekDaysTF.setEditable(false);
        BH_weekendTF.setEditable(false);

        busyHoursPanel.setInsets(new Insets(25, 13, 7, 5));
        busyHoursPanel.add(weekDaysLbl, 0, 0, 1, 1, 0, 0);
        busyHoursPanel.add(weekendLbl, 0, 1, 1, 1, 0, 0);

        busyHoursPanel.setInsets(new Insets(25, 30, 5, 5));
        busyHoursPanel.add(BH_weekDaysTF, 1, 0, 1, 1, 0, 0);
        busyHoursPanel.add(BH_weekendTF, 1, 1, 1, 1, 0, 0);

        BH_weekDays_Butt = new JButton("...");
        BH_weekend_Butt = new JButton("...");

        BH_weekDays_Butt.addActionListener(this);
        BH_weekend_Butt.addActionListener(this);

        busyHoursPanel.setInsets(new Insets(25, 5, 5, 5));
        busyHoursPanel.add(BH_weekDays_Butt, 2, 0, 1, 1, 1, 1);
        busyHoursPanel.add(BH_weekend_Butt, 2, 1, 1, 1, 1, 1);

        busyHoursPanel.setInsets(new Insets(25, 10, 7, 1));
        busyHours_AP = new CsActivationDatePanel(clonedTimeConfDef.getBH_hours_ActDate());
        addActivationDatePanel(busyHours_AP, busyHoursPanel, 0, 2, 3, 1);

        int firstLbllength = weekDaysLbl.getPreferredSize().width;
        int secondLbllength = weekendLbl.getPreferredSize().width;
        // The result is used by buildWorkingHoursPanel to give its label the same width.
        return Math.max(firstLbllength, secondLbllength);
    }

    private void buildWorkingHoursPanel(int lblLength) {
        workingHoursPanel = new GridbagPanel();
        workingHoursPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSee.CsTimeConfPanel.WORKING_HOURS") + ": "));
        ((TitledBorder) workingHoursPanel.getBorder()).setTitleColor(Color.blue);
        workingHoursPanel.setNoneFill();

        JLabel workingHoursLbl = new JLabel(Msgi18n.getString("ClearSee.CsTimeConfPanel.WORKING_HOURS") + ": ");
        workingHoursLbl.setPreferredSize(new Dimension(lblLength, workingHoursLbl.getPreferredSize().height));

        WH_hoursTF = new JTextField(30);

        WH_hoursTF.setEditable(false);

        workingHoursPanel.setInsets(new Insets(25, 13, 7, 5));
        workingHoursPanel.add(workingHoursLbl, 0, 0, 1, 1, 0, 0);

        workingHoursPanel.setInsets(new Insets(25, 30, 5, 5));
        workingHoursPanel.add(WH_hoursTF, 1, 0, 1, 1, 0, 0);

        WH_hours_butt = new JButton("...");

        WH_hours_butt.addActionListener(this);

        workingHoursPanel.setInsets(new Insets(25, 5, 5, 5));
        workingHoursPanel.add(WH_hours_butt, 2, 0, 1, 1, 1, 1);

        workingHoursPanel.setInsets(new Insets(25, 10, 7, 1));
        workingHours_AP = new CsActivationDatePanel(clonedTimeConfDef.getWH_hours_ActDate());
        addActivationDatePanel(workingHours_AP, workingHoursPanel, 0, 1, 3, 1);
    }


    private void addDayToWeekendDaysPanel(CsWeekDays day, int orderIndex, Insets bigSpaceInsets, Insets smallSpaceInsets) {
        int cbX = orderIndex * 2 - 1 - 1;
        int dayX = orderIndex * 2 - 1;
        weekendDaysPanel.setInsets(smallSpaceInsets);
        weekendDaysPanel.add(weekDaysMap.get(day), cbX, 0, 1, 1, 0, 0);
        weekendDaysPanel.setInsets(bigSpaceInsets);
        String label = Msgi18n.getString("ClearSee.CsWeekDays." + CsWeekDays.getName(day.getId()));
        weekendDaysPanel.add(new JLabel(label), dayX, 0, 1, 1, 1, 0);
    }


    /**
     * Validate the panel before the panel is commited to the clonedTimeConfDef
     *
     * @return true if the timeConf should be saved
     * @throws ValidationException
     */
    protected boolean saveTimeConf() throws ValidationException {
        try {
            // Validation runs before commitAll, so a rejected panel leaves clonedTimeConfDef
            // unchanged. The exception is rethrown for the dialog to report.
            validatePanel();
            commitAll();
            return true;
        } catch (Throwable t) {
            LogUtils.error(getClass(), "error on creating ClearSee busy hours configuration, because " + t.getMessage(), t);
            throw t;
        }
    }

    /**
     * Commits all fields so that the clonedTimeConfDef can be saved to be sent
     */
    private void commitAll() throws ValidationException {
        try {
            CsWeekDays[] weekDaysArr = CsWeekDays.values();
            StringBuffer buff = new StringBuffer("");
            for (int i = 0; i < weekDaysArr.length; i++) {
                if (weekDaysMap.get(weekDaysArr[i]).isSelected()) {
                    buff.append(weekDaysArr[i].getId()).append(",");
                }
            }
            String str = buff.toString();
            // The trailing comma is cut, so Saturday and Sunday become "6,7" when their ids are 6
            // and 7.
            clonedTimeConfDef.setWeekendDays(str.substring(0, str.length() - 1));  //remove last comma

            clonedTimeConfDef.setBH_WeekDays(getSeparateHoursStr(BH_weekDays_hoursArr));
            clonedTimeConfDef.setBH_Weekend(getSeparateHoursStr(BH_weekend_hoursArr));
            clonedTimeConfDef.setWH_hours(getSeparateHoursStr(WH_hoursArr));

            clonedTimeConfDef.setWeekendActDate(weekendDays_AP.getData());
            clonedTimeConfDef.setBH_hours_ActDate(busyHours_AP.getData());
            clonedTimeConfDef.setWH_hours_ActDate(workingHours_AP.getData());

            clonedTimeConfDef.toDirty();
        } catch (Throwable t) {
            throw new ValidationException(t.getMessage());
        }
    }

    /**
     * Converts the hour ranges into a sorted csv string of the single hours they cover,
     * as it is set in the clonedTimeConfDef
     *
     * @param hours - an arraylist of the hour ranges to convert into csv
     * @return the csv string of hours
     */
    private String getSeparateHoursStr(ArrayList<CsHourStartEndDef> hours) {
        StringBuffer buff = new StringBuffer("");
        ArrayList<Integer> intArr = new ArrayList<Integer>();
        CsHourStartEndDef def;
        int tempEnd;
        for (int i = 0; i < hours.size(); i++) {
            def = hours.get(i);
            tempEnd = def.endHour;
            if (tempEnd == 0) {
                tempEnd = 24;
            }
            for (int h = def.startHour; h < tempEnd; h++) {
                intArr.add(h);
            }
        }
        Collections.sort(intArr);
        for (int i = 0; i < intArr.size(); i++) {
            buff.append(intArr.get(i));
            if (i < intArr.size() - 1) {
                buff.append(",");
            }
        }
        return buff.toString();
    }


    private void validatePanel() throws ValidationException {
        weekendDays_AP.validateDate();
        busyHours_AP.validateDate();
        workingHours_AP.validateDate();
        // Returns only when all three hour lists have at least one range; if any list is empty,
        // the exception below is thrown.
        if (!(BH_weekDays_hoursArr.isEmpty() || BH_weekend_hoursArr.isEmpty() || WH_hoursArr.isEmpty())) {
            return;
        }
        throw new ValidationException("All Busy Hours or Working Hours must be set. Please adjust and retry");
    }


    public void actionPerformed(ActionEvent e) {
        Object obj;
        try {
            obj = e.getSource();
            if (obj == BH_weekDays_Butt) {
                openHoursConfPanel(BH_weekDays_hoursArr, BH_weekDaysTF);
            } else if (obj == BH_weekend_Butt) {
                openHoursConfPanel(BH_weekend_hoursArr, BH_weekendTF);
            } else if (obj == WH_hours_butt) {
                openHoursConfPanel(WH_hoursArr, WH_hoursTF);
            }
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error trying to set Hours range, because " + t.getMessage(), t);
        }
    }

    public CsTimeConfDef getClonedTimeConfDef() {
        return clonedTimeConfDef;
    }

    private void openHoursConfPanel(ArrayList<CsHourStartEndDef> hours, JTextField tf) {
        try {
            // The dialog edits copies, so cancelling it leaves the panel's ranges unchanged.
            ArrayList<CsHourStartEndDef> clonedHours = new ArrayList<CsHourStartEndDef>();
            for (int i = 0; i < hours.size(); i++) {
                clonedHours.add((CsHourStartEndDef) hours.get(i).clone());
            }

            CsHoursConfDlg dlg = new CsHoursConfDlg(clonedHours);
            AppUtils.centerDialog(dlg);
            dlg.setModal(true);
            dlg.setVisible(true);

            if (!dlg.isSave()) {
                return;
            }

            // The list is cleared and refilled in place rather than replaced, because the argument
            // is the same object held by the BH_/WH_ field that commitAll reads later.
            hours.removeAll(hours);

            ArrayList<CsHourStartEndDef> newHours = dlg.getHours();
            for (int i = 0; i < newHours.size(); i++) {
                hours.add(newHours.get(i));
            }
            setHoursInTextField(tf, hours);
        } catch (Throwable e) {
            LogUtils.error(getClass(), "could not set hours configuration, because " + e, e);
            String errMsg = "could not set hours configuration";
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
        }
    }

    /**
     * Updates the text in the relevant text field with the hour ranges,
     * so as to inform the user of the relevant config in the main panel
     *
     * @param tf    - the text field to update
     * @param hours the arraylist holding the objects of hours ranges
     */
    private void setHoursInTextField(JTextField tf, ArrayList<CsHourStartEndDef> hours) {
        // Ranges are joined with " , " using each range's toString; an empty list clears the
        // field.
        StringBuffer buff = new StringBuffer("");
        for (int i = 0; i < hours.size(); i++) {
            buff.append(hours.get(i).toString());
            if (i < hours.size() - 1) {
                buff.append(" , ");
            }
        }
        tf.setText(buff.toString());
    }
}
