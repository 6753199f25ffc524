/*
 * Properties form that combines a name field with CdcGeneralPanel, fills them from an existing
 * collector, and turns them back into a new Collector in getData. Whether cdc2update is null
 * decides every choice: in add mode getData uses a generated id, the general panel's type code,
 * collection mode 5, no persistence and wideband off. In edit mode those values are copied from
 * the existing collector. Validation runs while getData builds its result, so a blank name, a bad
 * address or a blank location stops it with a ValidationException.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.cdc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CdcPropertiesPanel extends GridbagPanel {
    /**
     * Null in add mode; every default chosen in getData depends on this.
     */
    private Collector cdc2update = null;
    private CdcGeneralPanel generalPanel;

    private JLabel nameLabel;

    private final JTextField nameTextField;

    public CdcPropertiesPanel( TopologyModel topologyModel, Collector cdc, boolean isIpv6supported ) {

        cdc2update = cdc;

        nameLabel = new JLabel( Msgi18n.getString("CDC.PropertiesDlg.NAME") );
        nameTextField = new JTextField( 26 );
        nameTextField.setDocument( DocumentsFactory.createClearSeeNameDocumnet() );

        JSeparator separator = new JSeparator( SwingConstants.HORIZONTAL );

        generalPanel = new CdcGeneralPanel(isIpv6supported);

        // Insets are set on the shared constraints before each group is added, so the general
        // panel, the name row and the separator each get their own spacing. Placement comes from
        // the grid positions: name in row 0, separator in row 1, general panel in row 2.
        setBothFill();
        constraints.insets = new Insets( 2, 2, 5, 2 );
        add(generalPanel, 0,2,2,1,1,1);

        constraints.insets = new Insets( 18, 8, 8, 8 );

        add( nameLabel, 0, 0, 1, 1 );
        add( nameTextField, 1, 0, 1, 1 );
        constraints.insets = new Insets( 8, 8, 8, 8 );
        add( separator, 0, 1, 2, 1 );

        // Runs last, once generalPanel exists, because init fills both the name field and the
        // general panel.
        init();
    }

    private void init() {
        // Also called with null, which makes the general panel default SSL to selected.
        generalPanel.init( cdc2update );

        if( cdc2update != null ) {
            nameTextField.setText( cdc2update.getName() );
        }
    }

    public Collector getData() throws ValidationException {
        // The name is checked for blankness after trimming but is passed on untrimmed.
        if( nameTextField.getText().trim().length() == 0 ) {
            throw new ValidationException( AppMsgs.NET_067_SPECIFY_CDC_NAME );
        }

        Integer collectMode  = null;
        Integer bRuotingEnable  = null;
        ArrayList<Integer> smpGroupIds  = new ArrayList<Integer>();
        Integer backupCollector = cdc2update == null ? null : cdc2update.getBackupCollectorId();
        Integer deviceId =cdc2update == null ? null : cdc2update.getDeviceId();

        // A new collector takes a fresh id from IdGenerator; an existing one keeps its own id.
        Integer id =  cdc2update == null ?
                IdGenerator.getInstance().getId() :
                cdc2update.getCollectorId().intValue();

        Integer type =  cdc2update == null ? generalPanel.getType() :
                                             cdc2update.getType();
        Integer operational  = cdc2update == null ?   null : cdc2update.getOperational();
        Integer administrator =  cdc2update == null ? null : cdc2update.getAdministrator();
        // The same value is used in both modes.
        Integer mdType = 14;

        Integer persistenceMode = cdc2update == null ?  
                Collector.PERSISTENCE_MODE_NONE : cdc2update.getPersistenceMode();
        boolean wbEnabled =  ( cdc2update == null ) ? false : cdc2update.getWidebandEnabled();
        // Add mode uses collection mode 5 and leaves routing null; edit mode copies both from the
        // existing collector.
        if ( cdc2update == null ) {
            collectMode =  5;
        } else {
            collectMode = cdc2update.getCollectionMode();
            bRuotingEnable =  cdc2update.isRouterEnable();
        }

        // generalPanel.getNetAddress runs while these arguments are evaluated, so an invalid
        // address throws before any Collector is created.
        Collector collector =
            new Collector(
                    id.intValue(),
                    null,    // group id
                    nameTextField.getText(),
                    generalPanel.getNetAddress(),
                    CollectorStatus.UNKNOWN,
                    backupCollector,
                    deviceId,
                    type,
                    mdType,
                    operational,
                    administrator,
                    collectMode,
                    smpGroupIds,
                    bRuotingEnable,
                    null,
                    null,
                    persistenceMode,
                    null,
                    wbEnabled,
                    null,
		    generalPanel.getSSL());
        // The toggle is read again at call time. In edit mode the existing collector's CDC
        // property object is updated in place with the new location rather than copied.
        // getSiteLocation may also show a warning dialog for an unmatched location.
        if (ParameterHelper.getInstance().isToggleDmRedundancyEnabled()) {
		CDCDevicePropEntity cdcPropery = cdc2update == null ? new CDCDevicePropEntity() : cdc2update.getCdcProperty();
		cdcPropery.setLocation(generalPanel.getSiteLocation());
		collector.setCdcProperty(cdcPropery);
         }
        return collector;
    }
}
