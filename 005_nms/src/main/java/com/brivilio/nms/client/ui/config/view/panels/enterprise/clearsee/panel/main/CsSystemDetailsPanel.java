/*
 * Shows a read-only summary of one selected system inside a titled, scrollable box: its name,
 * deployment type, and one row per ETL group that is not deleted. Each ETL row shows whether DWs
 * and DMs exist, a replication number, the external DM flag, and an info icon whose HTML tooltip
 * repeats these details. setSelectedSystem empties the inner grid and then rebuilds it from the
 * given system, while clearSystemDetails only empties and hides it. The panel stays hidden until a
 * non-null system is set.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.main;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsDefUtil;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlGroupDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CsSystemDetailsPanel extends GridbagPanel implements CsSystemSelectionListener {
  GridbagPanel innerPanel;

  JScrollPane sp;

  JLabel systemNameLbl = new JLabel(Msgi18n.getString("ClearSee.CsSystemDetailsPanel.SYSTEM_NAME") + ":");
  JLabel systemNameVal = new JLabel();
  JLabel deploymentTypeLbl = new JLabel(Msgi18n.getString("ClearSee.CsSystemDetailsPanel.DEPLOYMENT_TYPE") + ":");
  JLabel deploymenttypeVal = new JLabel();
  JLabel etlGroupsLbl = new JLabel(Msgi18n.getString("ClearSee.CsSystemDetailsPanel.ETL_GROUPS") + ":");

  String dmsStr = Msgi18n.getString("ClearSee.CsSystemDetailsPanel.DMS") +":";
  String dwsStr = Msgi18n.getString("ClearSee.CsSystemDetailsPanel.DWS") +":";
  String setStr = Msgi18n.getString("ClearSee.CsSystemDetailsPanel.SET");
  String notExistStr = Msgi18n.getString("ClearSee.CsSystemDetailsPanel.NONE");

  /**
   * Unlike the other captions, these two are fixed English text rather than Msgi18n lookups.
   */
  String extDmsYesStr = "External DMs: Yes";
  String extDmsNoStr = "External DMs: No";

  public CsSystemDetailsPanel() {
    buildPanel();
  }

  /**
   * Grid inside the scroll pane that holds all detail rows; components are only ever added to it,
   * so it must be emptied before each rebuild or rows would pile up.
   */
  GridbagPanel utilPanel;

  private void buildPanel() {
    utilPanel = new GridbagPanel();
    TitledBorder ctb = new TitledBorder(Msgi18n.getString("ClearSee.CsSystemDetailsPanel.SELECTED_SYSTEM_DESCRIPTION"));
    ctb.setTitleColor(Color.blue);
    ctb.setBorder(new EtchedBorder());
    // The compound border puts the titled etched frame outside and this padding inside it.
    Border mb = BorderFactory.createEmptyBorder(10,5,5,5);
    sp = new JScrollPane(utilPanel);
    sp.setBorder(BorderFactory.createCompoundBorder(ctb, mb));
    sp.setPreferredSize(new Dimension(500, 200));

    // The viewport fires on resize and scroll, so the inner frame follows the scrollbar: etched
    // while the vertical bar shows, none otherwise.
    sp.getViewport().addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
          if (sp.getVerticalScrollBar().isVisible())
            utilPanel.setBorder(new EtchedBorder());
          else
            utilPanel.setBorder(null);
      }
    });

    setHorizontalFill();
    add(sp, 0, 0, 1, 1, 1, 1);
    // Hidden at start; only a non-null selection makes it visible.
    setVisible(false);
  }

  @Override
  public void setSelectedSystem(CsSystemDef systemDef) {
    // A null selection leaves the panel cleared and hidden; a non-null one is cleared first
    // because setSystemDetails only adds components.
    if (systemDef == null) {
      clearSystemDetails();
      return;
    }
    clearSystemDetails();
    setSystemDetails(systemDef);
    setVisible(true);
  }

  private void setSystemDetails(CsSystemDef systemDef) {
    utilPanel.setInsets(new Insets(5, 5, 5, 5));
    // system row:
    utilPanel.constraints.anchor = GridBagConstraints.NORTHWEST;

    // Labels take columns 0-1 and values columns 2-9, giving a ten-column grid that the ETL groups
    // label spans in full.
    utilPanel.add(systemNameLbl, 0, 0, 2, 1);
    utilPanel.add(systemNameVal,2, 0, 8, 1);

    utilPanel.add(deploymentTypeLbl,0, 1, 2, 1);
    utilPanel.add(deploymenttypeVal,2, 1, 8, 1);

    // The empty label keeps row 2 as a spacer between the header rows and the ETL section.
    utilPanel.add(new JLabel("") ,0, 2, 2, 1);
    utilPanel.add(etlGroupsLbl,0, 3,10, 1,1,0);

    systemNameVal.setText(systemDef.getSystemName());

    Object selectedBi;
    // Either the selected BI group or the single BI is passed on as a plain Object for CsDefUtil
    // to resolve.
    if (systemDef.isBiGroup())
      selectedBi = systemDef.getSelectedBiGroup();
    else
      selectedBi = systemDef.getSelectedBi();

    ClearSeeDeviceProperties biProps = CsDefUtil.getBiClearSeeProperties(selectedBi);
    deploymenttypeVal.setText(CsDefUtil.getBiDeploymentType(biProps));

    ArrayList <CsEtlGroupDef> etlArr = systemDef.getCsEtlGroupArr();

    //check that there is at least one ETL that is not in deleted state
    boolean isEtlIncludeUnDeleted = false;
    // Stops at the first ETL group that is not deleted; an empty list leaves the flag false.
    for (int i=0;i<etlArr.size();i++) {
      if (!etlArr.get(i).getState().isDeleted()) {
        isEtlIncludeUnDeleted = true;
        break;
      }
    }

    //if there are no undeleted ETLs then show 'none' in the ETL groups row
    if (!isEtlIncludeUnDeleted) {
      JLabel etlNot = new JLabel(notExistStr);
      etlNot.setForeground(Color.red);
      utilPanel.setInsets(new Insets(5, 5, 5, 5));
      // The red "none" text goes in column 9 of row 3, the same row as the ETL groups label.
      utilPanel.add(etlNot, 9, 3, 1, 1);
    } else {
      // Sorts, in place, the list that getCsEtlGroupArr returned, using CsEtlGroupDef's natural
      // order.
      Collections.sort(etlArr);
      String drStr = Msgi18n.getString("ClearSee.CsGeneralTabPanel.DATA_REPLICATION") + ":";
      for (int i = 0; i < etlArr.size(); i++) {
        utilPanel.setInsets(new Insets(5, 35, 5, 5));

        CsEtlGroupDef etlDef = etlArr.get(i);

        if (!etlDef.getState().isDeleted()) {
          //info icon whose tooltip summarizes the ETL group
          JLabel infoIconLbl = new JLabel("");
          ImageIcon infoIcon = Images.getImageIcon("clearsee/info.png");
          infoIconLbl.setIcon(infoIcon);
          // The row is i + 4 by list position, so a deleted group leaves its row number unused;
          // GridBagLayout gives an empty row no height.
          utilPanel.add(infoIconLbl, 0, i + 4, 1, 1, 0, 0);
          // x starts at 1 for the name label (columns 1-2) and then becomes 3. This puts DWs at
          // 4-5, DMs at 6-7, replication at 8-9 and external DMs at 10.
          int x = 1;

          utilPanel.setInsets(new Insets(5, 5, 5, 1));
          JLabel etlGroupNameLbl = new JLabel(etlDef.getEtlGroupName() + ":");
          utilPanel.add(etlGroupNameLbl, 0 + x, i + 4, 2, 1);
          HtmlStringBuffer sb = GuiUtils.createHtmlStringBuffer();
          sb.appendBold(true);
          sb.appendString(etlDef.getEtlGroupName() + ": ");
          sb.appendBold(false);

          x += 2;
          utilPanel.setInsets(new Insets(5, 25, 5, 5));
          utilPanel.add(new JLabel(dwsStr), 1 + x, i + 4, 1, 1);
          utilPanel.setInsets(new Insets(5, 3, 5, 5));

          // data replication is shown only when the ETL has DWs
          boolean isDrRelevant = true;
          // Shared by all DWs of this group, so the last DW whose number can be read decides the
          // value. Example: the first DW gives 2 and the second throws, so the value stays "2".
          String dbReplicationValStr = "N/A"; //default when N/A
          {
            sb.appendBreak();
            sb.appendFont(true, Color.BLUE);
            sb.appendString(" DWs: ");
            sb.appendFont(false, Color.BLUE);

            if (etlDef.getCsDwArr().isEmpty()) {
              isDrRelevant = false;
              JLabel dwNot = new JLabel(notExistStr);
              dwNot.setForeground(Color.red);
              utilPanel.add(dwNot, 2 + x, i + 4, 1, 1);
              sb.appendFont(true, Color.red);
              sb.appendString(" " + notExistStr);
              sb.appendFont(false, Color.red);
            }
            else {
              utilPanel.add(new JLabel(setStr), 2 + x, i + 4, 1, 1);

              for (int t = 0; t < etlDef.getCsDwArr().size(); t++) {
                if (t > 0) {
                  sb.appendString(",");
                }
                Collector dw = etlDef.getCsDwArr().get(t);
                sb.appendString("  " + dw.getName());

                ClearSeeDeviceProperties props = dw.getCsDeviceProperties();
                try {
                  // A replication number of -1 shows as N/A. Null properties or a null number
                  // throw here, are caught, and leave the earlier value in place.
                  dbReplicationValStr = props.getDbReplicationNumber().intValue() == -1 ? "N/A" :
                          Integer.toString(props.getDbReplicationNumber().intValue());
                } catch (Throwable drt) {
                  LogUtils.info(this.getClass(), "could not obtain data replication number; remains N/A or as was defined by previous DW in this ETL. " + drt.getLocalizedMessage());
                }
                // Only DWs whose operation mode matches the primary mode id get "(P)" after their
                // name in the tooltip.
                if (props != null && props.getOperationMode() != null &&
                        CsDevicePropDTO.DwOperMode.OPER_MODE_PRIMARY.getId().intValue() == props.getOperationMode().intValue() )  {
                  sb.appendString("(P) ");
                }
              }
            }

            utilPanel.setInsets(new Insets(5, 20, 5, 5));
            utilPanel.add(new JLabel(dmsStr), 3 + x, i + 4, 1, 1);
            utilPanel.setInsets(new Insets(5, 1, 5, 5));
            sb.appendBreak();
            sb.appendFont(true, Color.BLUE);
            sb.appendString(" DMs: ");
            sb.appendFont(false, Color.BLUE);
            if (etlDef.getDmArr().isEmpty()) {
              JLabel dmNot = new JLabel(notExistStr);
              dmNot.setForeground(Color.red);
              utilPanel.add(dmNot, 4 + x, i + 4, 1, 1);
              sb.appendFont(true, Color.red);
              sb.appendString(" " + notExistStr);
              sb.appendFont(false, Color.red);
            } else {
              utilPanel.add(new JLabel(setStr), 4 + x, i + 4, 1, 1);
              for (int t = 0; t < etlDef.getDmArr().size(); t++) {
                if (t > 0) {
                  sb.appendString(",");
                }
                sb.appendString("  " + etlDef.getDmArr().get(t).getDmColl().getName());
                // DMs with data collection disabled are flagged only in the tooltip, not in the
                // grid.
                if (!etlDef.getDmArr().get(t).isEnableDataCollection()) {
                  sb.appendFont(true, Color.red);
                  sb.appendString(" (no data collection)");
                  sb.appendFont(false, Color.red);
                }
              }
            }

          }
          // Groups without DWs get no replication cells, so columns 8-9 stay empty on their row.
          if (isDrRelevant) {
            utilPanel.setInsets(new Insets(5, 20, 5, 5));
            utilPanel.add(new JLabel(drStr), 5 + x, i + 4, 1, 1);
            utilPanel.setInsets(new Insets(5, 1, 5, 5));
            sb.appendBreak();
            sb.appendFont(true, Color.BLUE);
            sb.appendString(" " + drStr);
            sb.appendFont(false, Color.BLUE);
            utilPanel.add(new JLabel(dbReplicationValStr), 6 + x, i + 4, 1, 1);
            sb.appendString(dbReplicationValStr);
          }
          sb.appendBreak();
          sb.appendFont(true, Color.BLUE);
          sb.appendString(" External DMs: ");
          utilPanel.setInsets(new Insets(5, 20, 5, 5));
          if (etlDef.isExternalDMsEnabled()) {
            utilPanel.add(new JLabel(extDmsYesStr), 7 + x, i + 4, 1, 1);
            sb.appendString("Yes");
          } else {
            utilPanel.add(new JLabel(extDmsNoStr), 7 + x, i + 4, 1, 1);
            sb.appendString("No");
          }
          utilPanel.setInsets(new Insets(5, 1, 5, 5));


          sb.appendFont(false, Color.BLUE);
          // The tooltip is built alongside the grid cells so that it repeats the same group
          // details in HTML.
          infoIconLbl.setToolTipText(sb.getText());
        }
      }
    }
    // Resets the insets so later additions do not inherit the ETL rows' indents.
    utilPanel.setInsets(new Insets(5, 5, 5, 5));
    setVisible(true);
  }

  public void clearSystemDetails() {
    // Also removes the reused header labels; the next setSystemDetails adds them back.
    utilPanel.removeAll();
    setVisible(false);
  }
}
