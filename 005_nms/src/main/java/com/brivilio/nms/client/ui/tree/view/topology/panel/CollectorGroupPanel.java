/*
 * Builds a two-row form where the user picks up to two collectors for a redundant group. Each
 * collector combo starts with a localized none entry, followed by eligible collectors from the
 * topology model. The model constructor creates the combos, attaches listeners, maps them into
 * collectorsComboArr, lays them out and only then fills their models; the edit constructor then
 * appends and selects the group's current members. The owning properties panel reads
 * validateFieldes, getCollectorId and the public role combos when saving, and the role combos are
 * not placed in this panel's layout.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.Role;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.concrete.factory.DatasrcFactory;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * this class displays the collector group topology
 *
 */
public class CollectorGroupPanel extends JPanel {

    private JLabel collector1Lbl = new JLabel(Msgi18n.getString("CollectorGroup.PropertiesDlg.COLLECTOR_1"));
    private JLabel collector2Lbl = new JLabel(Msgi18n.getString("CollectorGroup.PropertiesDlg.COLLECTOR_2"));

    private JComboBox collector1Combo;
    private JComboBox collector2Combo;

    /**
     * Indexed view of the two collector combos: index 0 is collector1Combo and index 1 is
     * collector2Combo, which getCollectorId and the edit-mode selection depend on. It is filled
     * only by the model constructor, so it stays null after the no-argument constructor.
     */
    public JComboBox[] collectorsComboArr;

    /**
     * Role pickers paired with the collector combos by position. They stay disabled until their
     * collector combo holds something other than the none entry, and their models list every Role
     * value.
     */
    public JComboBox role1Combo = new JComboBox();
    public JComboBox role2Combo = new JComboBox();


    /**
     * Leaves both collector combos and collectorsComboArr null; the working panel is built by the
     * constructors that take a topology model.
     */
    public CollectorGroupPanel() {}

    public CollectorGroupPanel(TopologyModel topologyModel) {
        this();
        collector1Combo = new JComboBox();
        collector2Combo = new JComboBox();
        // Listeners are attached before any selection is made, so the setSelectedItem calls made
        // later in edit mode fire them and enable the role combos of preselected collectors.
        doListeners();
        collectorsComboArr = new JComboBox[2];
        collectorsComboArr[0] = collector1Combo;
        collectorsComboArr[1] = collector2Combo;
        // Layout runs before setData, which replaces the models of combos that are already placed.
        build(collector1Combo, collector2Combo);
        setData(topologyModel);
    }

    public CollectorGroupPanel(CollectorGroup collectorGroup, TopologyModel topologyModel) {
        this(topologyModel);
        setData(collectorGroup);
    }


    /**
     * Lays out two rows on a GridBag grid. Labels go in column 0 with a 35-pixel left inset, and
     * combos span columns 1 and 2 with weightx 1 so they take any extra width, keeping a 115-pixel
     * right inset. The single gbc object is reused, so each block resets every constraint it
     * depends on.
     */
    private void build(JComponent collector1, JComponent collector2) {
        this.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;

        //set gridbag consts for collectorLbl

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 35, 5, 20);
        add(collector1Lbl, gbc);

        //set gridbag constraints for combo
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 5, 115);

        add(collector1, gbc);

        //set gridbag consts for collectorLbl

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 35, 5, 20);
        add(collector2Lbl, gbc);

        //set gridbag constraints for combo
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 5, 115);
        add(collector2, gbc);

        // Role models are filled here even though the role combos are not added to this panel.
        buildRoleCombo();

    }

    /**
     * Each role combo gets its own model holding every Role constant in declaration order. A
     * DefaultComboBoxModel keeps its own selection, so separate models keep the two role choices
     * independent.
     */
    private void buildRoleCombo() {
        DefaultComboBoxModel model1 = new DefaultComboBoxModel();
        DefaultComboBoxModel model2 = new DefaultComboBoxModel();

        Role[] roles = Role.values();
        for (Role role : roles) {
            model1.addElement(role);
            model2.addElement(role);
        }

        role1Combo.setModel(model1);
        role2Combo.setModel(model2);
    }

    /**
     * Rebuilds both collector models from topologyModel.getCollectors(). Each model starts with
     * the localized none string, so when nothing is eligible only none is offered. A collector is
     * appended when its getMDType() equals 1 and its collector id is neither 1 nor 2. For example,
     * type-1 collectors with ids 1, 2 and 5 give models holding none and collector 5.
     */
    private void setData(TopologyModel topologyModel) {
        Collector[] collArr = topologyModel.getCollectors();
        DefaultComboBoxModel model1 = new DefaultComboBoxModel();
        // Two models receive the same Collector instances, which is what lets validateFieldes
        // detect the same choice in both combos by reference.
        DefaultComboBoxModel model2 = new DefaultComboBoxModel();
        model1.addElement(Msgi18n.getString("CollectorGroup.PropertiesDlg.NONE"));
        model2.addElement(Msgi18n.getString("CollectorGroup.PropertiesDlg.NONE"));


        for (Collector collector : collArr) {
            if ((collector.getMDType().equals(1)) &&
                    (collector.getCollectorId().intValue() != 1) &&
                    (collector.getCollectorId().intValue() != 2)) {
                model1.addElement(collector);
                model2.addElement(collector);
            }

        }
        collector1Combo.setModel(model1);
        collector2Combo.setModel(model2);
        // Each combo gets its own renderer instance for the mix of the none string and Collector
        // objects.
        collector1Combo.setRenderer(new CollectorComboRenderer());
        collector2Combo.setRenderer(new CollectorComboRenderer());

    }

    /**
     * Each listener compares the current selection with the localized none text using equals. It
     * disables the matching role combo for none and enables it for any other entry.
     */
    private void doListeners() {
        role1Combo.setEnabled(false);
        role2Combo.setEnabled(false);

        collector1Combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (collector1Combo.getSelectedItem().equals(Msgi18n.getString("CollectorGroup.PropertiesDlg.NONE"))) {
                    role1Combo.setEnabled(false);
                } else {
                    role1Combo.setEnabled(true);
                }
            }
        });

        collector2Combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (collector2Combo.getSelectedItem().equals(Msgi18n.getString("CollectorGroup.PropertiesDlg.NONE"))) {
                    role2Combo.setEnabled(false);

                } else {
                    role2Combo.setEnabled(true);
                }

            }
        });

    }


    /**
     * Reads the group's members as the children of the group in the controller's topology model.
     * Each member is appended to both models and selected in the combo at the same index, so the
     * first member lands in combo 0 and the second in combo 1. Any exception, including a failed
     * cast to Collector, is reported as a warning over the main frame.
     */
    private void setData(CollectorGroup group) {
        try {
            group.getRedundElemens();
            TopologyObjI[] collectors = Controller.getInstance().getDataController().getTopologyModel().getChildren(group);
            // When the controller's model has no children for the group, the members are fetched
            // from the data source by group id instead.
            if (collectors.length ==0) {
               collectors =  DatasrcFactory.getInstance().getDataSrcI().getGroupCollectors(group.getId());
            }

            for (int i = 0; i < collectors.length; i++) {
                ((DefaultComboBoxModel) collector1Combo.getModel()).addElement((Collector) collectors[i]);
                ((DefaultComboBoxModel) collector2Combo.getModel()).addElement((Collector) collectors[i]);
                collectorsComboArr[i].setSelectedItem((Collector) collectors[i]);
            }
        } catch (Exception e1) {
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.DSC_016_FAILED_TO_INIT_TOPOLOGY_MODEL, e1.getMessage());
        }

    }

    /**
     * Throws on the first broken rule. The first check fails when both combos hold the same
     * object, compared by reference. Then, for each combo holding a Collector, it fails when that
     * collector has devices, has a backup collector id set, or is named as backup by another
     * collector. A combo on the none entry is not a Collector and skips the per-collector checks.
     */
    public void validateFieldes(TopologyModel topologyModel) throws ValidationException {
        Collector selectedCollector = null;
        if ((collector1Combo != null) && (collector2Combo != null)) {
            if (collector1Combo.getSelectedItem() == collector2Combo.getSelectedItem()) {
                // The message template gets its {1} placeholder replaced by the localized word for
                // collectors.
                throw new ValidationException(AppMsgs.NET_019_DUPLICATE_GROUP_ELEMENT.replace("{1}", Msgi18n.getString("CollectorGroup.PropertiesDlg.Validation.COLLECTORS")));
            }
        }

        if (collector1Combo.getSelectedItem() instanceof Collector) {
            selectedCollector = (Collector) collector1Combo.getSelectedItem();
            if (selectedCollector.getDevices().size() > 0) {
                throw new ValidationException(Msgi18n.getString("CollectorGroup.PropertiesDlg.Validation.COLLECTOR") + selectedCollector.getName() + " " + AppMsgs.NET_027_COLLECTOR_HAS_DEVICE_ASSIGNED);
            }

            if (selectedCollector.getBackupCollectorId() != null) {
                throw new ValidationException(Msgi18n.getString("CollectorGroup.PropertiesDlg.Validation.COLLECTOR") + selectedCollector.getName() + " " + AppMsgs.NET_036_COLLECTOR_HAS_BACKUP_COLLECTOR);
            }

            if (isCollectorBackup(selectedCollector, topologyModel)) {
                throw new ValidationException(Msgi18n.getString("CollectorGroup.PropertiesDlg.Validation.COLLECTOR") + selectedCollector.getName() + " " + AppMsgs.NET_040_COLLECTOR_IS_BACKUP_COLLECTOR);
            }
        }

        if (collector2Combo.getSelectedItem() instanceof Collector) {
            selectedCollector = (Collector) collector2Combo.getSelectedItem();
            if (selectedCollector.getDevices().size() > 0) {
                throw new ValidationException(Msgi18n.getString("CollectorGroup.PropertiesDlg.Validation.COLLECTOR") + selectedCollector.getName() + " " + AppMsgs.NET_027_COLLECTOR_HAS_DEVICE_ASSIGNED);
            }

            if (selectedCollector.getBackupCollectorId() != null) {
                throw new ValidationException(Msgi18n.getString("CollectorGroup.PropertiesDlg.Validation.COLLECTOR") + selectedCollector.getName() + " " + AppMsgs.NET_036_COLLECTOR_HAS_BACKUP_COLLECTOR);
            }

            if (isCollectorBackup(selectedCollector, topologyModel)) {
                throw new ValidationException(Msgi18n.getString("CollectorGroup.PropertiesDlg.Validation.COLLECTOR") + selectedCollector.getName() + " " + AppMsgs.NET_040_COLLECTOR_IS_BACKUP_COLLECTOR);
            }

        }

    }

    /**
     * Returns the device id of the Collector selected in combo mediatorIndex (0 or 1), or null
     * when the none entry is selected. The properties panel reads null as an empty slot.
     */
    public Integer getCollectorId(int mediatorIndex) {
        if (collectorsComboArr[mediatorIndex].getSelectedItem() instanceof Collector) {
            return ((Collector) collectorsComboArr[mediatorIndex].getSelectedItem()).getDeviceId();
        }
        return null;
    }

    //this method checks if we choose collector as backup - we can't add him to group
    private boolean isCollectorBackup(Collector selectedCollector,TopologyModel topologyModel) throws ValidationException {
        // Scans every collector in the model and returns true as soon as one has a backup
        // collector id whose int value equals the selected collector's id. Any Throwable raised
        // during the scan is logged and rethrown as ValidationException, so the dialog shows it
        // like any other validation message.
        try {
            Collector[] collectors = topologyModel.getCollectors();

            for (Collector collector : collectors) {
                if (collector.getBackupCollectorId() != null) {   //primary collector
                    if (collector.getBackupCollectorId().intValue() == selectedCollector.getCollectorId().intValue()) {
                        return true; //we find the selected collector as backup collector
                    }
                }
            }
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error when trying to check if collecotr is backup",t);
            throw new ValidationException("Error when trying to check if collecotr is backup, because " + t.getMessage());
        }

        // Also reached when the model holds no collectors at all.
        return false;
    }
}
