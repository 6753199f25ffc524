/*
 * Lets the user pick an activation date from a day spinner, an English month list and a year
 * spinner, and converts that choice to and from "year-month-day" text with a 1-based month. The
 * constructor lays out the widgets and then calls setData, so a null string shows today's date.
 * validateDate builds a Calendar from the widgets and rejects any date later than the current
 * moment.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Insets;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class CsActivationDatePanel extends GridbagPanel {
  private JSpinner sDay;
  private JComboBox cMonth;
  private JSpinner sYear;
  private JLabel label = new JLabel(Msgi18n.getString("ClearSee.CsActivationDatePanel.ACTIVATION_DATE") + ": ");

  public CsActivationDatePanel(String activationStr) {
    setHorizontalFill();
    setInsets(new Insets(2, 3, 1, 5));
    // The day range is 1 to 31 whatever the month, so a day that does not exist in the chosen
    // month is left for the lenient Calendar in validateDate to roll forward.
    sDay = new JSpinner(new SpinnerNumberModel(1, 1, 31, 1));
    cMonth = new JComboBox(DateFormatSymbols.getInstance(Locale.ENGLISH).getMonths());
    Calendar cal = Calendar.getInstance();
    int currYear = cal.get(Calendar.YEAR);
    // The year starts at the current year, which is also the spinner's maximum; the minimum is
    // 2010.
    sYear = new JSpinner(new SpinnerNumberModel(currYear, 2010, currYear, 1));

    JLabel setLbl = new JLabel("Activation Date:");
    add(setLbl, 0, 0, 1, 1);
    setInsets(new Insets(2, 5, 1, 5));
    add(sDay, 2, 0, 1, 1);
    add(cMonth, 3, 0, 1, 1);
    add(sYear, 4, 0, 1, 1);
    add(new JLabel(" "), 5, 0, 1, 1, 1, 1);

    setData(activationStr);
  }

  public void validateDate() throws ValidationException {
    Calendar c = Calendar.getInstance();
    long currTime = c.getTimeInMillis();

    // The Calendar keeps the current time of day, so choosing today gives the same millis as
    // currTime and passes; being lenient, year 2020, index 1 (February) and day 31 become 2 March
    // 2020.
    c.set((Integer) sYear.getValue(), cMonth.getSelectedIndex(), (Integer) sDay.getValue());
    if (c.getTimeInMillis() > currTime) {
      LogUtils.info(getClass(), "Error. Activation date is in future");
      throw new ValidationException("Activation Date cannot be in future (" + getData() + ").\nPlease adjust and retry.");
    }
  }


  public String getData() {
    // The month index is turned back to 1-based with no zero padding, e.g. 5 March 2021 gives
    // "2021-3-5".
    String activationStr = "" + sYear.getValue() + "-" + (cMonth.getSelectedIndex() + 1) + "-" + sDay.getValue();
    return activationStr;
  }


  /**
   * @param activationStr -  date as year-month-day (month 1-based); null sets the current date
   */

  public void setData(String activationStr) {
    if (activationStr == null) {
      Calendar c = Calendar.getInstance();
      sYear.setValue(c.get(Calendar.YEAR));
      cMonth.setSelectedIndex(c.get(Calendar.MONTH));
      sDay.setValue(c.get(Calendar.DAY_OF_MONTH));
      return;
    }
    // Fewer than three '-' separated parts raise ArrayIndexOutOfBoundsException, and non-numeric
    // parts raise NumberFormatException.
    String[] parts = activationStr.split("-");
    String year = parts[0];
    String month = parts[1];
    String day = parts[2];
    sDay.setValue(Integer.valueOf(day));
    cMonth.setSelectedIndex(Integer.valueOf(month) - 1);
    sYear.setValue(Integer.valueOf(year));
  }

  /**
   * The month is 1-based here, as in the string form.
   */
  public void setData(int day, int month, int year) {
    sDay.setValue(day);
    cMonth.setSelectedIndex(month - 1);
    sYear.setValue(year);
  }

}
