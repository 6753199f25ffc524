/*
 * Read-only configuration topic that shows a collector's serial number, software version and model
 * type as three label pairs in a titled box. Each value label starts with the localized NA text.
 * setFieldsInPanel overwrites a value label when a CGeneralConfDTO supplies a non-null value. The
 * model type number is first turned into display text by mapModelTypeToString, which depends on
 * the object type of the config pane's tabbed pane. getPrintableLines then echoes whatever the
 * labels show.
 */
package com.brivilio.nms.client.ui.config.view.panels.stc;

import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CGeneralConfDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class StcGeneralPanel extends AbstractTopicPanel {

    private JLabel                             collectorSerialNumLabel    =   new JLabel();
    private JLabel                             collectorSerialNumValLabel  =   new JLabel();
    private JLabel                             softwareVersionLabel    =   new JLabel();
    private JLabel                             softwareVersionValLabel =   new JLabel();
    private JLabel                             modelTypeLabel       =   new JLabel();
    private JLabel                             modelTypeValLabel    =   new JLabel();
    private JPanel                             generalPanel     =   new JPanel();
    /**
     * Stays null until setFieldsInPanel receives a CGeneralConfDTO, and is replaced on each such
     * call.
     */
    private CGeneralConfDTO generalDTO  =      null;


    public StcGeneralPanel(ConfigPane configPane) {
        super(configPane);
        setLayout(null);
        setSize(638, 370);
        buildPanel();
    }

    private void buildPanel()
    {
        TitledBorder title;

        title = new TitledBorder(new EtchedBorder());
        title.setTitle(Msgi18n.getString("Configuration.STC.StcGeneral.IDS"));
        generalPanel.setBorder(title);

        collectorSerialNumLabel.setText(Msgi18n.getString("Configuration.STC.StcGeneral.COLLECTOR_SERIAL_NUMBER"));
        generalPanel.add(collectorSerialNumLabel);
        // Label column at x 12 and value column at x 212, each 200 wide, with rows at y 24, 50 and
        // 76.
        collectorSerialNumLabel.setBounds(12, 24, 200, 22);      
      
        generalPanel.add(collectorSerialNumValLabel);
        collectorSerialNumValLabel.setBounds(212, 24, 200, 22);
        // The NA placeholder stays until a DTO with a serial number is loaded.
        collectorSerialNumValLabel.setText(Msgi18n.getString("Configuration.STC.StcGeneral.NA"));

        softwareVersionLabel.setText(Msgi18n.getString("Configuration.STC.StcGeneral.SOFTWRAE_VERSION"));
        generalPanel.add(softwareVersionLabel);
        softwareVersionLabel.setBounds(12, 50, 200, 22);

        generalPanel.add(softwareVersionValLabel);
        softwareVersionValLabel.setBounds(212, 50, 200, 22);
        softwareVersionValLabel.setText(Msgi18n.getString("Configuration.STC.StcGeneral.NA"));

        modelTypeLabel.setText(Msgi18n.getString("Configuration.STC.StcGeneral.MODEL_TYPE"));
        generalPanel.add(modelTypeLabel);
        modelTypeLabel.setBounds(12, 76, 200, 22);

        generalPanel.add(modelTypeValLabel);
        modelTypeValLabel.setBounds(212, 76, 200, 22);
        modelTypeValLabel.setText(Msgi18n.getString("Configuration.STC.StcGeneral.NA"));

        generalPanel.setBounds(12, 12, 400, 120);
        generalPanel.setLayout(null);
        add(generalPanel);

    } //buildPanel()

    protected int getTopicID() {
        return TopicDescriptor.ID_STC_GENERAL_TOPIC;
    }

    /**
     * Objects of any other type, null included, are ignored, yet the change flag is still cleared.
     * A null field leaves its label as it was, so after a second load whose software version is
     * null, the version from the first load is still shown.
     */
    protected void setFieldsInPanel(Object object) throws ConfigurationException {
        
        String sVal;

        if (object instanceof CGeneralConfDTO) {
            generalDTO = (CGeneralConfDTO) object;

            sVal = generalDTO.getBoxNumber();
            if(sVal != null)
            {
                collectorSerialNumValLabel.setText(sVal);
            }
            sVal = generalDTO.getSoftwareVersion();
            if(sVal != null)
            {
                softwareVersionValLabel.setText(sVal);
            }
            // Checked because mapModelTypeToString switches on the Integer and would throw on
            // null.
            if (generalDTO.getModelType() != null)
            {
                sVal = mapModelTypeToString(generalDTO.getModelType());
                modelTypeValLabel.setText(sVal);
            }


        } // instanceof

        // Reset after every load, since the panel only shows values and has nothing the user can
        // change.
        bHasChanged = false;
    }
    

    /**
     * The branch depends on the tabbed pane's CmsObjType. For CS_BI and CS_DW it first looks up
     * DeviceModelType by id and returns that type's package name through
     * WLUtils.processWhiteLabeling; if the lookup yields null, it falls through to the switch. In
     * the switch, 6 gives processWhiteLabeling of SMP for MEDIATOR and the literal Remote
     * collector otherwise, and every other number gives the NA text. For example, 6 under CS_DW
     * with no matching DeviceModelType gives Remote collector.
     */
    private String mapModelTypeToString(Integer modelType) {
        
        boolean isStc = ((configPane.getTopicsTabbedPane().getCmsObjType() == CmsObjType.MEDIATOR));
        boolean isClearSee = ((configPane.getTopicsTabbedPane().getCmsObjType() == CmsObjType.CS_BI) || (configPane.getTopicsTabbedPane().getCmsObjType() == CmsObjType.CS_DW));

        
        if (isClearSee) {
            DeviceModelType deviceModel = DeviceModelType.valueOfModelTypeId(modelType);
            if (deviceModel != null) {
                return WLUtils.processWhiteLabeling(deviceModel.getPackageName());
            }
        }

        switch (modelType) {
            case 6:
                if (isStc) {
                    return WLUtils.processWhiteLabeling("SMP");
                }
                return "Remote collector";
            default:
                return Msgi18n.getString("Configuration.STC.StcGeneral.NA");
        }        
    }

    protected Object getFieldsFromPanel() {
        return null;
    }

    protected boolean validatePanel() {
        return true;
    }

    /**
     * Returns the inherited flag that setFieldsInPanel clears on every load.
     */
    protected boolean hasChanged() {
        return bHasChanged;
    }

    protected void addFocusListeners() {
    }

    protected void tagVariableChange(Object source) {
    }

    protected boolean deviceNeedsReboot() {
        return false;
    }

    protected boolean panelNeedsReload() {
        return false;
    }

    /**
     * Builds three lines, each a caption, a space and the value label's current text; before any
     * load, each value part is the NA text.
     */
    protected Vector getPrintableLines() {
        
        String  sLine;
        Vector  lines = new Vector();

        sLine = collectorSerialNumLabel.getText() + " " + collectorSerialNumValLabel.getText();
        lines.addElement(sLine);
        sLine = softwareVersionLabel.getText() + " " + softwareVersionValLabel.getText();
        lines.addElement(sLine);
        sLine = modelTypeLabel.getText() + " " + modelTypeValLabel.getText();
        lines.addElement(sLine);

        return lines;
    }
}
