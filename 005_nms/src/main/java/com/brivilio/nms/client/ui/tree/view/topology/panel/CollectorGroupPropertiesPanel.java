/*
 * Panel inside the properties dialog combining a name field, a separator and a tabbed pane that
 * holds the collector selection tab and the association tab. Each public constructor chains to the
 * private one, which creates the name field and tabbed pane, and then records the mode and model,
 * builds both child panels and lays them out. getData validates the name and the collector choices
 * and then builds a fresh CollectorGroup: in add mode with a generated id, in update mode copying
 * the edited group's identity fields and device group list. The selected collectors are then
 * attached as Redunt2Device elements that carry their roles.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.RedundantGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.data.topology.Role;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

final class CollectorGroupPropertiesPanel extends GridbagPanel {
    private CollectorGroupPanel collectorGroupPanel;

    private CollectorAssociationPanel neGroupAssociationPanel;

    /**
     * Chooses between the add and update paths in getData.
     */
    private EditMode editMode;
    /**
     * Null in add mode; getRedunt2DeviceId, addCollectors and isNameUnique test it to tell the two
     * modes apart.
     */
    private CollectorGroup updatedGroup;
    private JTabbedPane tabbedPane;
    private JLabel nameLabel = new JLabel(Msgi18n.getString("CollectorGroup.PropertiesDlg.NAME"));
    private final JTextField nameTextField;
     private TopologyModel topologyModel;

    /*
     * parentDialog is not used yet
     */

    private CollectorGroupPropertiesPanel(CollectorGroupPropertiesDialog parentDialog) {
        // Created here, before the public constructors run, because the update constructor writes
        // the group name into this field.
        nameTextField = new JTextField(12);
        nameTextField.setDocument(DocumentsFactory.createNameDocument(128));
        tabbedPane = new JTabbedPane();

    }

    /*
     * constructor when working in add mode
     */


    public CollectorGroupPropertiesPanel(CollectorGroupPropertiesDialog parentDialog,  TopologyModel topologyModel) {
        this(parentDialog);
        this.topologyModel = topologyModel;
        editMode = EditMode.ADD;
        collectorGroupPanel = new CollectorGroupPanel(topologyModel);
        neGroupAssociationPanel = new CollectorAssociationPanel(topologyModel);

        initFields();

    }

    /*
     * constructor when working in edit mode
     */

    public CollectorGroupPropertiesPanel(CollectorGroupPropertiesDialog parentDialog, CollectorGroup group, TopologyModel topologyModel) {
        this(parentDialog);
        this.topologyModel = topologyModel;
        editMode = EditMode.UPDATE;
        updatedGroup = group;
        collectorGroupPanel = new CollectorGroupPanel(group, topologyModel);
        neGroupAssociationPanel = new CollectorAssociationPanel(topologyModel);
        // The name is prefilled only in edit mode; add mode starts with an empty field.
        nameTextField.setText(group.getName());
        initFields();

    }

    /*
     * method that adds the new fields to the panel
     */

    private void initFields() {
        // The collector tab is added first, so it sits at index 0, the index the dialog selects
        // after a validation failure.
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        setBothFill();

        add(nameLabel, 0, 0, 1, 1);
        add(nameTextField, 1, 0, 1, 1);

        add(separator, 0, 1, 2, 1);

        //tabbed pane with topology panel
        tabbedPane.add(collectorGroupPanel, Msgi18n.getString("CollectorGroup.PropertiesDlg.COLLECTOR_GROUP"));

        //tabbed pane with network groups association panel
        tabbedPane.add(neGroupAssociationPanel, Msgi18n.getString("CollectorGroup.PropertiesDlg.ASSOCIATED_NETENFORCERS"));

        tabbedPane.setPreferredSize(new Dimension(100, 150));
        add(tabbedPane, 0, 2, 2, 2, 1, 1);
    }

    /*
     * initialization
     */

    public void init(RedundantGroup collectorGroup) {
        // The cast lets a null group through, which is what add mode passes.
        neGroupAssociationPanel.init((CollectorGroup)collectorGroup);
    }

    public CollectorGroup getData() throws ValidationException {
        if (editMode == EditMode.ADD) {
            return getNewGroup();
        } else {
            return getUpdatedGroup();
        }
     }

    /*
     * select tab
     */
    public void selectTab(int index) {
        tabbedPane.setSelectedIndex(index);
    }

    /*
     * add new group
     */

    private CollectorGroup getNewGroup()
            throws ValidationException {
        // Validation runs first, so a rejected form throws before any group object is built.
        validateFieldes();
        // In add mode the group gets a generated id, the typed name and the fixed description
        // "Descr", with the other fields null.
        CollectorGroup res = new CollectorGroup(
                IdGenerator.getInstance().getId(),
                null,
                null,
                nameTextField.getText(),
                null,
                null,
                "Descr",
                null);

        addCollectors(res);
        return res;
    }

    private CollectorGroup getUpdatedGroup()
            throws ValidationException {
        validateFieldes();
        CollectorGroup res = new CollectorGroup(
                updatedGroup.getId(),
                updatedGroup.getSmfId(),
                updatedGroup.getDeviceUnitId(),
                nameTextField.getText(),
                updatedGroup.getAccessRight(),
                updatedGroup.getAdministrator(),
                updatedGroup.getDescription(),
                updatedGroup.getLastChange());
        // Update keeps the edited group's device group list, because that list is not edited in
        // this panel.
        res.addDeviceGroupList(updatedGroup.getDeviceGroupList());
        addCollectors(res);
        return res;
    }


    /**
     * Slots 0 and 1 each produce an element only when a collector is selected rather than none. An
     * element holds the existing link id when editing, the selected device id, the edited group's
     * id (null in add mode) and the role chosen in the matching role combo. Slot 0's element is
     * added before slot 1's.
     */
    private void addCollectors(CollectorGroup group) {
        Redunt2Device elem1 = null;
        Redunt2Device elem2 = null;
        Integer mdDeviceId1 = collectorGroupPanel.getCollectorId(0);
        Integer mdDeviceId2 = collectorGroupPanel.getCollectorId(1);

        if (mdDeviceId1 != null) {
            elem1 = new Redunt2Device(
                    getRedunt2DeviceId(mdDeviceId1),
                    mdDeviceId1,
                    updatedGroup == null ? null : updatedGroup.getId(),
                    (Role)collectorGroupPanel.role1Combo.getSelectedItem());
        }


        if (mdDeviceId2 != null) {
            elem2 = new Redunt2Device(
                    getRedunt2DeviceId(mdDeviceId2),
                    mdDeviceId2,
                    updatedGroup == null ? null : updatedGroup.getId(),
                    (Role)collectorGroupPanel.role2Combo.getSelectedItem());
        }
        if (elem1 != null) {
            group.addElement(elem1);
        }

        if (elem2 != null) {
            group.addElement(elem2);
        }

    }

    /**
     * Finds the existing link for a device id among the edited group's redundant elements, so an
     * update reuses that link's id. It returns null in add mode or when the device is newly
     * chosen. For example, if the group already links device 7 under link id 30, choosing device 7
     * again yields 30.
     */
    private Integer getRedunt2DeviceId(Integer mdDeviceId) {
        if (updatedGroup == null) {
            return null; //this is for add mode
        }
        java.util.Collection<Redunt2Device> array = updatedGroup.getRedundElemens();
        for (Redunt2Device update : array) {
            if (mdDeviceId.equals(update.getElementId())) {
                return update.getId();
            }
        }
        return null;
    }

    /*
     * check on the fields to validate them
     */
    private void validateFieldes() throws ValidationException {
        // A name made only of whitespace counts as empty.
        if (nameTextField.getText().trim().length() == 0) {
            throw new ValidationException(AppMsgs.NET_029_SPECIFY_COLLECTOR_GROUP_NAME);
        }
        if (!isNameUnique()) {
            throw new ValidationException(AppMsgs.NET_035_COLLECTOR_GROUP_NAME_NOT_UNIQUE);
        }
        // Collector rules are checked only after the name passes both checks.
        collectorGroupPanel.validateFieldes(topologyModel ); //collector group panel field validations
    }

    /**
     * checks if the group name enterd  is unique
     * @return boolean if the name is unique
     */
    private boolean isNameUnique() {
    	// Compares the trimmed name case-insensitively with every group in the model, skipping the
    	// edited group by cms object id. So renaming "Core" to "core " on the same group passes,
    	// but the rename fails if another group is named "CORE".
    	CmsObjI[] groups = topologyModel.getGroups();
    	for (int i = 0; i < groups.length; i++) {
    	    CmsObjI aCmsObj = groups[i];
            if (updatedGroup == null ||
                    ! updatedGroup.getCmsObjId().equals(aCmsObj.getCmsObjId())) {
	    	    if (nameTextField.getText().trim().equalsIgnoreCase(
	    		    aCmsObj.getName().trim())) {
	    		return false;
	    	    }
	    	}
	}
	return true;
    }
}
