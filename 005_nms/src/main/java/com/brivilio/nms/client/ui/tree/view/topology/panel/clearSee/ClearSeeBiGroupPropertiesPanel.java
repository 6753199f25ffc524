/*
 * Builds the editing form for a ClearSee Bi-group and turns its input into a ClearSeeBiGroup
 * object. The constructor lays out a name row, a separator and a ClearSeeBiGroupGeneralPanel, and
 * then init fills them from the group being edited, if there is one. getData chooses its path from
 * that same field. With no group it creates a new one with fresh ids; otherwise it builds a copy
 * that keeps the original's identity and elements. Both paths run validateFieldes first, so a
 * ValidationException means no object is built.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.data.topology.Role;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * ClearSeeBiGroup properties UI panel
 */
public class ClearSeeBiGroupPropertiesPanel extends GridbagPanel {

    /**
     * Null in add mode; whether it is set decides both what init loads and which branch getData
     * takes.
     */
    private ClearSeeBiGroup biGroup2update = null;
    private ClearSeeBiGroupGeneralPanel generalPanel;
    private JLabel nameLabel;
    private final JTextField nameTextField;

    /**
     * C'tor
     *
     * @param topologyModel the topology model
     * @param biGroup       the ClearSeBiGroup
     * @throws ValidationException Failed to instantiate GUI
     */
    public ClearSeeBiGroupPropertiesPanel(TopologyModel topologyModel, ClearSeeBiGroup biGroup) throws ValidationException {

        biGroup2update = biGroup;

        nameLabel = new JLabel(Msgi18n.getString("ClearSeeBiGroup.PropertiesDlg.NAME"));
        nameTextField = new JTextField(24);
        
        nameTextField.setDocument(DocumentsFactory.createClearSeeNameDocumnet());

        final JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);

        generalPanel = new ClearSeeBiGroupGeneralPanel(topologyModel);

        setBothFill();

        // The same constraints object is reused for each add, so each insets value applies to the
        // components added after it: first the general panel, then the name row, then the
        // separator.
        constraints.insets = new Insets(5, 2, 15, 2);

        add(generalPanel, 0, 2, 2, 1, 1, 1);

        constraints.insets = new Insets(18, 8, 8, 8);

        add(nameLabel, 0, 0, 1, 1);
        add(nameTextField, 1, 0, 1, 1);

        constraints.insets = new Insets(8, 8, 8, 8);

        add(separator, 0, 1, 2, 1);

        // Runs after the layout is done. A ValidationException from the general panel's init
        // passes out of the constructor, so the panel, and with it the dialog, is not built.
        init();
    }

    /**
     * Initialize the GUI.
     *
     * @throws ValidationException Failed to instantiate GUI
     */
    private void init() throws ValidationException {

        // Also called with null in add mode, so the general panel is given no group to load.
        generalPanel.init(biGroup2update);

        if (biGroup2update != null) {
            nameTextField.setText(biGroup2update.getName());
        }
    }

    /**
     * Get group properties
     *
     * @return the group
     * @throws ValidationException if any of the filed is invalid
     */
    public ClearSeeBiGroup getData() throws ValidationException {

        if (biGroup2update == null) {
            return getNewGroup();
        } else {
            return getUpdatedGroup();
        }
    }

    /**
     * @return new group
     * @throws ValidationException if fails
     */
    private ClearSeeBiGroup getNewGroup() throws ValidationException {

        Redunt2Device elem1 = null;
        Redunt2Device elem2 = null;

        validateFieldes();

        // Indexes 0 and 1 read the two device slots of the general panel; either may be null, as
        // the checks below allow.
        Integer biDeviceId1 = generalPanel.getBiDeviceId(0);
        Integer biDeviceId2 = generalPanel.getBiDeviceId(1);
        String vIp = generalPanel.getvIp();

        // A new group gets a generated id, the form's name and vIp, and a fixed description; smf
        // id, device unit id, access right, administrator and last change are left null.
        ClearSeeBiGroup res = new ClearSeeBiGroup(IdGenerator.getInstance().getId(),
                                                    null,
                                                    null,
                                                    nameTextField.getText(),
                                                    vIp,
                                                    null,
                                                    null,
                                                    "Descr",
                                                    null);

        Role role = Role.primary;


        // Each non-null device id becomes one Redunt2Device with its own generated id and the
        // primary role. For example, ids 7 and null give a group with a single element for device
        // 7.
        if(biDeviceId1 !=null){
            elem1 = new Redunt2Device(IdGenerator.getInstance().getId(), biDeviceId1, null, role);
        }

        if(biDeviceId2 !=null){
            elem2 = new Redunt2Device(IdGenerator.getInstance().getId(), biDeviceId2, null, role);
        }

        if(elem1 != null) {
            res.addElement(elem1);
        }
        if(elem2 != null) {
            res.addElement(elem2);
        }

        return res;
    }

    /**
     * @return updated group
     * @throws ValidationException if fails
     */
    private ClearSeeBiGroup getUpdatedGroup() throws ValidationException {

        validateFieldes();

        String vIp = generalPanel.getvIp();

        // Id, smf id, device unit id, access right, administrator, description and last change
        // come from the edited group; only the name and vIp come from the form.
        ClearSeeBiGroup res = new ClearSeeBiGroup(biGroup2update.getId(),
                                                    biGroup2update.getSmfId(),
                                                    biGroup2update.getDeviceUnitId(),
                                                    nameTextField.getText(),
                                                    vIp,
                                                    biGroup2update.getAccessRight(),
                                                    biGroup2update.getAdministrator(),
                                                    biGroup2update.getDescription(),
                                                    biGroup2update.getLastChange());

        // Each element is copied into a new Redunt2Device with the same id, element id, unit id
        // and role, so membership carries over unchanged and the result shares no element objects
        // with the edited group.
        Iterator iter = biGroup2update.getRedundElemens().iterator();
        while (iter.hasNext()) {
            Redunt2Device biElem = (Redunt2Device) iter.next();
            res.addElement(new Redunt2Device(biElem.getId(), biElem.getElementId(), biElem.getRedundantUnitId(),biElem.getRole()));
        }

        return res;
    }

    /**
     * Validate fields
     *
     * @throws ValidationException if the name is empty or the general fields are invalid.
     */
    private void validateFieldes()throws ValidationException{

         // The name is trimmed first, so a name made only of spaces counts as empty and is
         // rejected before the general panel is checked.
         if (nameTextField.getText().trim().length() == 0) {
            throw new ValidationException(AppMsgs.NET_060_SPECIFY_CS_BI_GROUP_NAME); // NOI18N
        }

        generalPanel.validateFieldes();
    }
}
