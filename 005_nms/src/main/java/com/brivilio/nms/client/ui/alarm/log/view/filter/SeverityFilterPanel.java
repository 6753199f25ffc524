/*
 * Tab panel that limits alarms by severity with five check boxes: critical, major, minor, warning
 * and info. setFilterDef loads the boxes from a FilterDef, and getFilterDef writes them back
 * together with a summary flag that tells whether any severity is chosen. When the definition is
 * unfiltered, the boxes are cleared on load and all the flags are cleared on save. Focus on any
 * box calls the owning dialog's selectFiltered.
 */
package com.brivilio.nms.client.ui.alarm.log.view.filter;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SeverityFilterPanel extends JPanel
{
  private JLabel severityHeaderLabel = new JLabel();
  private JCheckBox criticalCheckBox = new JCheckBox();
  private JCheckBox majorCheckBox = new JCheckBox();
  private JCheckBox minorCheckBox = new JCheckBox();
  private JCheckBox warningCheckBox = new JCheckBox();
  private JCheckBox infoCheckBox = new JCheckBox();

  /**
   * Set only by the FilterDlg constructor; every focus handler calls through it.
   */
  private FilterDlg filterDlg = null;

  public SeverityFilterPanel(FilterDlg dlg) {
    this();
    filterDlg = dlg;
  }

  public SeverityFilterPanel()
  {
    //{{INIT_CONTROLS
    setLayout(null);
    // Null layout: the boxes are stacked 32 pixels apart starting at y=36, and the last one ends
    // at 164+22=186, inside the 203-pixel height.
    setSize(415, 203);
    severityHeaderLabel.setText(Msgi18n.getString("Alarm.Log.FilterDlg.LIMIT_TO_ALARMS_WITH_SEVERITIES"));
    add(severityHeaderLabel);
    severityHeaderLabel.setForeground(Color.black);
    severityHeaderLabel.setBounds(12, 12, 400, 22);
    criticalCheckBox.setText(Msgi18n.getString("Alarm.Log.FilterDlg.CRITICAL"));
    add(criticalCheckBox);
    criticalCheckBox.setBounds(12, 36, 129, 22);
    majorCheckBox.setText(Msgi18n.getString("Alarm.Log.FilterDlg.MAJOR"));
    add(majorCheckBox);
    majorCheckBox.setBounds(12, 68, 129, 22);
    minorCheckBox.setText(Msgi18n.getString("Alarm.Log.FilterDlg.MINOR"));
    add(minorCheckBox);
    minorCheckBox.setBounds(12, 100, 129, 22);
    warningCheckBox.setText(Msgi18n.getString("Alarm.Log.FilterDlg.WARNING"));
    add(warningCheckBox);
    warningCheckBox.setBounds(12, 132, 129, 22);
    infoCheckBox.setText(Msgi18n.getString("Alarm.Log.FilterDlg.INFO"));
    add(infoCheckBox);
    infoCheckBox.setBounds(12, 164, 129, 22);
    //}}

    //{{REGISTER_LISTENERS
    SymFocus aSymFocus = new SymFocus();
    // All five boxes share one listener, which dispatches by event source.
    criticalCheckBox.addFocusListener(aSymFocus);
    majorCheckBox.addFocusListener(aSymFocus);
    minorCheckBox.addFocusListener(aSymFocus);
    warningCheckBox.addFocusListener(aSymFocus);
    infoCheckBox.addFocusListener(aSymFocus);
    //}}
  }


  class SymFocus extends java.awt.event.FocusAdapter
  {

    public void focusGained(java.awt.event.FocusEvent event)
    {
      Object object = event.getSource();
      if (object == criticalCheckBox)
        criticalCheckBox_focusGained(event);
      else if (object == majorCheckBox)
        majorCheckBox_focusGained(event);
      else if (object == minorCheckBox)
        minorCheckBox_focusGained(event);
      else if (object == warningCheckBox)
        warningCheckBox_focusGained(event);
      else if (object == infoCheckBox)
        infoCheckBox_focusGained(event);
    }

  }


  void criticalCheckBox_focusGained(java.awt.event.FocusEvent event)
  {
    // Focus alone, such as tabbing onto the box, switches the dialog to filtered mode; the box's
    // checked state does not change.
    filterDlg.selectFiltered();
  }


  void majorCheckBox_focusGained(java.awt.event.FocusEvent event)
  {
    filterDlg.selectFiltered();
  }


  void minorCheckBox_focusGained(java.awt.event.FocusEvent event)
  {
    filterDlg.selectFiltered();
  }


  void warningCheckBox_focusGained(java.awt.event.FocusEvent event)
  {
    filterDlg.selectFiltered();
  }


  void infoCheckBox_focusGained(java.awt.event.FocusEvent event)
  {
    filterDlg.selectFiltered();
  }


  public void setFilterDef(FilterDef filterDef) {

      // Reset first so that an unfiltered definition shows every box unchecked instead of leftover
      // state.
      criticalCheckBox.setSelected(false);
      majorCheckBox.setSelected(false);
      minorCheckBox.setSelected(false);
      warningCheckBox.setSelected(false);
      infoCheckBox.setSelected(false);

      if (filterDef.getIsFiltered() ) {
        // Stored flags are shown only when filtering is on; otherwise they are ignored even if
        // set.
        criticalCheckBox.setSelected(filterDef.getShowCritical() );
        majorCheckBox.setSelected(filterDef.getShowMajor() );
        minorCheckBox.setSelected(filterDef.getShowMinor() );
        warningCheckBox.setSelected(filterDef.getShowWarning() );
        infoCheckBox.setSelected(filterDef.getShowInfo() );
      }
  }

  public void getFilterDef(FilterDef filterDef) {
    // Relies on FilterDlg having set isFiltered from the radio buttons before calling this.
    if (filterDef.getIsFiltered() ) {
      filterDef.setShowCritical(criticalCheckBox.isSelected() );
      filterDef.setShowMajor( majorCheckBox.isSelected() );
      filterDef.setShowMinor( minorCheckBox.isSelected() );
      filterDef.setShowWarning( warningCheckBox.isSelected() );
      filterDef.setShowInfo(infoCheckBox.isSelected() );
      // The summary flag is the OR of the five boxes. Checking only major gives true; checking
      // none gives false, so a filtered definition can carry no severity limit.
      filterDef.setSeverityFilterSelected( criticalCheckBox.isSelected() ||
                                           majorCheckBox.isSelected() ||
                                           minorCheckBox.isSelected() ||
                                           warningCheckBox.isSelected() ||
                                           infoCheckBox.isSelected()
                                         );
    } else {
      // nothing checked = nothing saved
      filterDef.setSeverityFilterSelected(false);

      // Show-all mode clears every severity, whatever boxes are checked on screen.
      filterDef.setShowCritical(false);
      filterDef.setShowMajor(false);
      filterDef.setShowMinor(false);
      filterDef.setShowWarning(false);
      filterDef.setShowInfo(false);
    }
  }
}
