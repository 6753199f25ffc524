/*
 * Tab container that builds the five filter panels, all sharing the owning FilterDlg. It fans
 * validation, loading and saving out to those panels against one shared FilterDef.
 */
package com.brivilio.nms.client.ui.alarm.log.view.filter;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.JTabbedPane;

public class TabbedFilterPane extends JTabbedPane
{

  private SeverityFilterPanel severityFilterPanel;
  private AcknowledgeFilterPanel acknowledgeFilterPanel;
  private TypeFilterPanel typeFilterPanel;
  private TimeFilterPanel timeFilterPanel;
  private NamesFilterPanel namesFilterPanel;
  private FilterDlg filterDlg;

  public TabbedFilterPane(FilterDlg dlg)
  {
    filterDlg = dlg;

    // Sized here because FilterDlg places the pane in a null layout and sets only its location.
    setSize(450,250);
    severityFilterPanel = new SeverityFilterPanel(filterDlg);
    acknowledgeFilterPanel = new AcknowledgeFilterPanel(filterDlg);
    typeFilterPanel = new TypeFilterPanel(filterDlg);
    timeFilterPanel = new TimeFilterPanel(filterDlg);
    namesFilterPanel = new NamesFilterPanel(filterDlg);

    addTab(Msgi18n.getString("Alarm.Log.FilterDlg.Tabs.SEVERITY"), severityFilterPanel);

    addTab(Msgi18n.getString("Alarm.Log.FilterDlg.Tabs.ACKNOWLEDGE"), acknowledgeFilterPanel);
    addTab(Msgi18n.getString("Alarm.Log.FilterDlg.Tabs.TYPE"), typeFilterPanel);
    addTab(Msgi18n.getString("Alarm.Log.FilterDlg.Tabs.DATE_AND_TIME"), timeFilterPanel);
    addTab(Msgi18n.getString("Alarm.Log.FilterDlg.Tabs.NAMES_AND_DESCRIPTION"), namesFilterPanel);

  }

  /**
   * Only the type and names panels are consulted. The first failure returns at once, so when type
   * fails, names is never checked and shows no warning.
   */
  public boolean validateContent() {
    // each panel validates itself

    // returns TRUE if the CONTENT in all panels is correct -
    //         FALSE ... otherwise

    if (!typeFilterPanel.validateContent()) return false;
    if (!namesFilterPanel.validateContent() ) return false;

    return true;
  }

  public void setFilterDef(FilterDef filterDef) {
    severityFilterPanel.setFilterDef(filterDef);
    acknowledgeFilterPanel.setFilterDef(filterDef);
    typeFilterPanel.setFilterDef(filterDef);
    timeFilterPanel.setFilterDef(filterDef);
    namesFilterPanel.setFilterDef(filterDef);
  }

  public void getFilterDef(FilterDef filterDef) {
    // Every panel writes into the one FilterDef passed in. The severity and names panels branch on
    // getIsFiltered, which FilterDlg sets before calling this.
    severityFilterPanel.getFilterDef(filterDef);
    acknowledgeFilterPanel.getFilterDef(filterDef);
    typeFilterPanel.getFilterDef(filterDef);
    timeFilterPanel.getFilterDef(filterDef);
    namesFilterPanel.getFilterDef(filterDef);
  }

}
