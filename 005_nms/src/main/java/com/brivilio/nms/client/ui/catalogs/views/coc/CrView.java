/*
 * Swing editor view for a COC catalog entry of the IP redirection kind, with a port policy details
 * panel at the top, a server table in the middle and a behaviour panel at the bottom. updateView
 * pushes a PrData into all three panels. Two listeners then keep the panels in step: a port policy
 * change in the details panel is forwarded to the table, and a change in the table's row count
 * freezes or unfreezes the details panel. Access rights are passed on to each of the three panels.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.data.catalogs.content.coc.PrData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class CrView extends JPanel implements EntryViewI {

    private DetailsPanel detailsPanel;
    private ServersTablePanel serversTablePanel;
    private BehaviorPanel behaviorPanel;

    public CrView() {
        // The details and behaviour panels read their choices from the same shared CocSettings
        // instance.
        detailsPanel = new DetailsPanel(CocSettings.COC_SETTINGS);
        // The table is built for IP redirection, and its other four arguments are null.
        serversTablePanel = new ServersTablePanel(CocType.IP_REDIRECTION, null, null, null, null);
        behaviorPanel = new BehaviorPanel(CocSettings.COC_SETTINGS);
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        add(detailsPanel, BorderLayout.NORTH);
        add(serversTablePanel, BorderLayout.CENTER);
        add(behaviorPanel, BorderLayout.SOUTH);
        // These two listeners are the only coupling between the panels. Without them a policy
        // change would not reach the table, and adding servers would not lock the policy.
        detailsPanel.addPropertyChangeListener(new DetailsPanelPropertyChangeListener());
        serversTablePanel.addPropertyChangeListener(new ServerTablePropertyChangeListener());
    }

    @Override
    public void setParentDialog(EntryEditorDialog d) {
    }

    @Override
    public void updateView(EntryDataI data) {
        // The cast assumes the entry is a PrData; any other EntryDataI fails with a
        // ClassCastException.
        final PrData crData = (PrData) data;
        // The policy is set first. If the combo selection changes, the details listener forwards
        // the new type to the table before the table reloads its rows.
        detailsPanel.setPortPolicy(crData.getPortPolicy());
        behaviorPanel.setUnavailableServersPolicy(crData.getServersPolicy());
        serversTablePanel.updateView(crData, null);
        // The freeze follows the stored server count: two servers freeze the policy, and none
        // leaves it editable.
        detailsPanel.freezeBehavior((crData.getServers()).length > 0);
    }

    @Override
    public EntryDataI getData() throws ValidationException {
        behaviorPanel.getUnavailableServersPolicy();
        serversTablePanel.getServers();
        return null;
    }

    @Override
    public void setEntryId(int entryId) {
    }

    @Override
    public JComponent getView() {
        return this;
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.COC;
    }

    @Override
    public void setAccessRights(AccessRights accessRight) {
        // Each panel applies the rights to its own controls; DetailsPanel also respects its freeze
        // state.
        detailsPanel.setAccessRights(accessRight);
        serversTablePanel.setAccessRights(accessRight);
        behaviorPanel.setAccessRights(accessRight);
    }

    @Override
    public void init(DataController dataController, EditorContext editorContext) {
    }

    private class DetailsPanelPropertyChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            final String propertyName = evt.getPropertyName();

            // Reacts only to the key that DetailsPanel publishes through putClientProperty when a
            // combo item is selected.
            if (DetailsPanel.PROPERTY_NAME_PORT_POLICY_TYPE == propertyName) {
                final PortPolicyType portPolicyType = (PortPolicyType) evt.getNewValue();
                serversTablePanel.setPortPolicyType(portPolicyType);
            }
        }

    }

    private class ServerTablePropertyChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Any positive row count freezes the policy controls. Going from one row to zero
            // unfreezes them.
            if ("tableRowCount".equals(evt.getPropertyName())) {
                final Integer rowCount = (Integer) evt.getNewValue();
                detailsPanel.freezeBehavior(rowCount > 0);
            }
        }

    }
}
