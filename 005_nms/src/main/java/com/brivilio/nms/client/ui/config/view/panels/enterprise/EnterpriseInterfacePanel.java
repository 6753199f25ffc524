/*
 * Shows a device's port configuration as a NIC tab and, only when the device supports LAG, a LAG
 * tab. LAG capabilities are read once in the constructor from the selected topology object, or
 * from the last component of the application topology path when nothing is selected.
 * setFieldsInPanel splits a PortsTopicDTO into NIC and LAG collections and loads both sub-panels,
 * with the LAG panel also receiving the NICs. getFieldsFromPanel writes the edited collections
 * back into the same DTO and raises its changed flags. validatePanel enforces a combined
 * asymmetry-port limit before delegating. refreshPortsData and updateNicsWithLagData resynchronise
 * the two sub-panels with each other.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.ne.NicPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class EnterpriseInterfacePanel extends AbstractTopicPanel {
    /**
     * A limit across both sub-panels combined: for example, one asymmetric NIC port plus one
     * asymmetric LAG port gives 2, which is greater than 1 and is rejected.
     */
    public static final int MAX_POSSIBLE_ASYMMETRY_PORTS = 1;
    JTabbedPane mTabbedPane = new JTabbedPane();

    //members
    NicPanel mNicPanel;
    LagPanel mLagPanel;
    PortsTopicDTO mPortDto;
    Collection<NicTopicDTO> nicList;
    Collection<LagTopicDTO> lagList;
    private boolean bHasChanged = false;
    /**
     * Both flags stay false unless the topology object is a DEVICE, so non-device objects never
     * get a LAG tab.
     */
    private boolean isLagSupported = false;
    private boolean isLagModeSupported = false;
    TopologyObjI topologyObj;

    //Constructor
    public EnterpriseInterfacePanel(ConfigPane configPane) {
        super(configPane);

        // When there is no selected id, the last component of the application topology path is
        // used instead.
        topologyObj = configPane.getSelectedId() == null ? AppContext.getInstance().getTopologyPath().getLastPathComponent() : configPane.getSelectedTopologyObj();
        // Capabilities must be read before buildPanel, which uses isLagSupported to decide whether
        // to add the LAG tab.
        if (topologyObj.getCmsObjType() == CmsObjType.DEVICE) {
            isLagSupported = ((Device) topologyObj).isCapabilitySupported(Property.neSupportLag);
            isLagModeSupported = ((Device) topologyObj).isCapabilitySupported(Property.nePortRedundLagSupports);
        }
        buildPanel();
    }

    public boolean isLagModeSupported() {
        return isLagModeSupported;
    }

    public boolean isLagSupported() {
        return isLagSupported;
    }

    public Collection<LagTopicDTO> getLagsList() {
        return lagList;
    }

    public Collection<NicTopicDTO> getNicsList() {
        return nicList;
    }

    private void buildPanel() {
        //panels initializations
        mNicPanel = new NicPanel(getConfigPane(), this);
        // The LAG panel is always created, even without LAG support, because hasChanged,
        // validatePanel and clearChanges call it in every case.
        mLagPanel = new LagPanel(this);

        JPanel nicPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        nicPanel.add(mNicPanel);
        nicPanel.addMouseListener(configPane);

        JPanel lagPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lagPanel.add(mLagPanel);
        lagPanel.addMouseListener(configPane);

        nicPanel.setComponentPopupMenu(new ConfigPopupMenu());
        nicPanel.setInheritsPopupMenu(true);

        mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.INTERFACE.NIC_TAB"), nicPanel);
        // Only place where LAG support affects the UI; the NIC tab is always added.
        if (isLagSupported) {
            mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG_TAB"), lagPanel);
        }
        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.setBothFill();
        mainPanel.setInsets(new Insets(5, 10, 0, 10));
        setLayout(new FlowLayout(FlowLayout.LEFT));
        GridbagPanel tabbedPanePanel = new GridbagPanel();
        tabbedPanePanel.setBothFill();
        tabbedPanePanel.setBorder(BorderFactory.createEmptyBorder());
        tabbedPanePanel.add(mTabbedPane, 0, 0, 1, 1, 1, 1);
        mTabbedPane.addMouseListener(configPane);
        mainPanel.add(tabbedPanePanel, 0, 0, 1, 1, 1, 1);
        mainPanel.addMouseListener(configPane);
        mainPanel.setComponentPopupMenu(new ConfigPopupMenu());
        // The vertical scrollbar is always shown, and the horizontal one only when content is
        // wider than the view.
        JScrollPane sp = new JScrollPane(mainPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setBorder(BorderFactory.createEmptyBorder());
        sp.addMouseListener(configPane);
        setLayout(new BorderLayout());
        add(sp);
        addMouseListener(configPane);
        setComponentPopupMenu(new ConfigPopupMenu());
        setInheritsPopupMenu(true);
    }

    public NicPanel getNicPanel() {
        return mNicPanel;
    }

    public LagPanel getLagPanel() {
        return mLagPanel;
    }

    protected int getTopicID() {
        return TopicDescriptor.ID_PORTS_TOPIC;
    }

    protected void setFieldsInPanel(Object obj) throws ConfigurationException {
        mPortDto = (PortsTopicDTO) obj;
        // With a null DTO the sub-panels keep their previous content, and getFieldsFromPanel then
        // returns null.
        if (mPortDto == null)
            return;
        nicList = mPortDto.getNics();
        lagList = mPortDto.getLags();
        mNicPanel.setFieldsInPanel(nicList);
        // The LAG panel gets the NIC list too, so it can relate LAGs to the NICs.
        mLagPanel.setFieldsInPanel(lagList, nicList);
    }

    protected Object getFieldsFromPanel() {
        if (mPortDto == null) {
            return null;
        }
        // Unchecked cast from the raw Collection returned by the NIC panel.
        Collection<NicTopicDTO> nicsToUpdate = (Collection) mNicPanel.getFieldsFromPanel();
        mPortDto.setNics(nicsToUpdate);
        // Stops at the first NIC whose status is STATUS_UPDATED; the nics-changed flag is only
        // ever set to true here, never reset.
        for (NicTopicDTO nic : nicsToUpdate) {
            if (nic.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)) {
                mPortDto.setNicsChanged(true);
                break;
            }
        }
        // Without LAG support the DTO's lag collection is left as it was loaded.
        if (isLagSupported) {
            Collection<LagTopicDTO> lags = (Collection) mLagPanel.getFieldsFromPanel();
            mPortDto.setLags(lags);
            // A null result is still stored in the DTO but skips the change scan.
            if (lags != null) {
                for (LagTopicDTO lag : lags) {
                    if (lag.hasChanged()) {
                        mPortDto.setLagsChanged(true);
                        break;
                    }
                }
            }
        }

        return mPortDto;
    }

    protected boolean validatePanel() {
        // Runs first: if the limit is exceeded, an info dialog appears and false is returned
        // without running either sub-panel's own validation.
        if ((mNicPanel.getAsymmetryPortsNumber() + mLagPanel.getAsymmetryPortsNumber()) > MAX_POSSIBLE_ASYMMETRY_PORTS) {
            StringBuilder sb = new StringBuilder();
            sb.append(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.ONLY_ONE_ASYMMETRY_CAN_BE_CONFIGURED"));
            sb.append("\n");
            sb.append(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.PLEASE_ADJUST_THEN_TRY_AGAIN"));
            AppUtils.showInfoMessage(this, sb.toString());
            return false;
        }

        // Short-circuits, so the LAG panel is validated only when the NIC panel passes.
        return mNicPanel.validatePanel() && mLagPanel.validatePanel();
    }

    protected boolean hasChanged() {
        // The LAG panel is consulted even when LAG is not supported.
        return mNicPanel.hasChanged() || mLagPanel.hasChanged();
    }

    @Override
    protected void addFocusListeners() {
    }

    protected void tagVariableChange(Object source) {
        // Only updates the title edit state; no change flag is set here.
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    protected boolean deviceNeedsReboot() {
        // Returns the inherited flag; this class never assigns it.
        return bDeviceNeedsReboot;
    }


    protected boolean panelNeedsReload() {
        return false;
    }

    protected Vector getPrintableLines() {
        return null;
    }

    @Override
    public void clearChanges() {
        bHasChanged = false;
        mNicPanel.clearChanges();
        mLagPanel.clearChanges();
        // Sub-panels are cleared before the superclass resets its own state.
        super.clearChanges();
    }

    public void refreshPortsData() {
        // Relies on nicList having been set by setFieldsInPanel; it is emptied before the null
        // check, so a null result from the NIC panel leaves it empty and the LAG panel is not
        // updated.
        nicList.clear();
        Collection<NicTopicDTO> nicsToUpdate = (Collection) mNicPanel.getFieldsFromPanel();
        if (nicsToUpdate == null) {
            return;
        }
        for (NicTopicDTO nic : nicsToUpdate) {
            nicList.add(nic);
        }
        // The LAG panel receives the NIC list rebuilt from the NIC panel's current content.
        mLagPanel.updateNicList(nicList);
    }

    public void updateNicsWithLagData() {
        // Reads the NIC panel's current fields and loads them straight back into it, repopulating
        // the panel from its own state.
        mNicPanel.setFieldsInPanel(mNicPanel.getFieldsFromPanel());
    }

}
