/*
 * Edits one IP-redirection catalog entry through three sub-panels: a details panel for the port
 * policy at the top, a server table in the centre and a behavior panel for the unavailable-servers
 * policy at the bottom. updateView pushes an IrData into all three panels. getData reads them back
 * into a new IrData and checks the fixed port on the way. Two listeners keep the panels in step: a
 * change of port policy type in the details panel is passed on to the server table, and a change
 * in the table's row count freezes or unfreezes the details panel's behavior.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.IrData;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.data.catalogs.content.coc.UnavailableServersPolicy;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class IpView extends JPanel implements EntryViewI {

    private DetailsPanel detailsPanel = new DetailsPanel(CocSettings.COC_SETTINGS);
    /**
     * The table is built for the IP-redirection COC type, and its four trailing arguments are
     * passed as null.
     */
    private ServersTablePanel serversTablePanel = new ServersTablePanel(CocType.IP_REDIRECTION, null, null, null, null);
    private BehaviorPanel behaviorPanel = new BehaviorPanel(CocSettings.COC_SETTINGS);

    //==============================  Constructor ==============================//
    public IpView() {
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));

        add(detailsPanel, BorderLayout.NORTH);
        add(serversTablePanel, BorderLayout.CENTER);
        add(behaviorPanel, BorderLayout.SOUTH);

        // These listeners connect the panels, so later edits in one panel reach the other without
        // another call to updateView.
        detailsPanel.addPropertyChangeListener(new DetailsPanelPropertyChangeListener());
        serversTablePanel.addPropertyChangeListener(new ServerTablePropertyChangeListener());
    }

    /** @see EntryViewI#init(DataController, EditorContext) */
    public void init(DataController dataController, EditorContext editorContext) {
    }

    //=============================  EntryViewI  ==============================//
    public void setParentDialog(EntryEditorDialog dialog) {
    }

    /** @see EntryViewI#getView() */
    public JComponent getView() {
        return this;
    }

    /** @see EntryViewI#updateView(EntryDataI) */
    public void updateView(EntryDataI data) {
        // The cast assumes the caller passes an IrData; any other EntryDataI type throws
        // ClassCastException.
        IrData irData = (IrData)data;
        detailsPanel.setPortPolicy(irData.getPortPolicy());
        behaviorPanel.setUnavailableServersPolicy(irData.getServersPolicy());
        serversTablePanel.updateView(irData, null);
        // Freezing runs last and follows the same rule as the row-count listener, e.g. an entry
        // with 2 servers gives freezeBehavior(true) and one with none gives false.
        detailsPanel.freezeBehavior(irData.getServers().length > 0);
    }

    /** @see EntryViewI#setAccessRights(AccessRights) */
    public void setAccessRights(AccessRights accessRight) {
        detailsPanel.setAccessRights(accessRight);
        serversTablePanel.setAccessRights(accessRight);
        behaviorPanel.setAccessRights(accessRight);
    }

    /** @see EntryViewI#getCatalogType() */
    public CatalogType getCatalogType() {
        return CatalogType.COC;
    }

    /** @see EntryViewI#getData() */
    public EntryDataI getData() throws ValidationException {
        // Only the FIXED_PORT type carries a port number; every other policy type is built without
        // one.
        PortPolicyType policyType = detailsPanel.getPortPolicyType();
        PortPolicy portPolicy;
        if (policyType == PortPolicyType.FIXED_PORT) {
            String sFixedPort = detailsPanel.getFixedPort();
            int iFixedPort = 0;
            try {
                // A non-numeric string and an out-of-range number both end in the same
                // ValidationException, e.g. "70000" parses but fails the 0..65535 test, while
                // "abc" fails parsing.
                iFixedPort = Integer.parseInt(sFixedPort);
                if ((iFixedPort < 0) || (iFixedPort > 65535)) {
                    throw new ValidationException(AppMsgs.CAT_037_LB_ERR_ILLEGITIMATE_PORT);
                }
                portPolicy = new PortPolicy(policyType, iFixedPort);
            } catch (NumberFormatException e) {
                throw new ValidationException(AppMsgs.CAT_037_LB_ERR_ILLEGITIMATE_PORT);
            }
        } else {
            portPolicy = new PortPolicy(policyType);
        }

        UnavailableServersPolicy serversPolicy = behaviorPanel.getUnavailableServersPolicy();
        // The cast assumes the table panel returns an array whose runtime type is CocServer[].
        CocServer[] servers = (CocServer[])serversTablePanel.getServers();
        // A new IrData is built on each call, so reading the data leaves the view's own state
        // unchanged.
        return new IrData(portPolicy, serversPolicy, servers);
    }

    public void setEntryId(int entryId) {
    }


    //==============================  Inner classes  ==============================//
    private class DetailsPanelPropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            // Only portPolicyType events are handled; their new value is cast to PortPolicyType
            // and handed to the server table.
            if ("portPolicyType" == propertyName) {
                PortPolicyType portPolicyType = (PortPolicyType)evt.getNewValue();
                serversTablePanel.setPortPolicyType(portPolicyType);
            }
        }
    }

    private class ServerTablePropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            if ("tableRowCount".equals(evt.getPropertyName())) {
                // The new value is expected to be an Integer row count; any positive count freezes
                // the details panel's behavior, and zero unfreezes it.
                Integer rowCount = (Integer)evt.getNewValue();
                detailsPanel.freezeBehavior(rowCount.intValue() > 0);
            }
        }
    }
}
