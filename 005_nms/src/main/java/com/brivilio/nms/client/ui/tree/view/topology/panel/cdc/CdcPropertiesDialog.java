/*
 * Modal dialog that wraps CdcPropertiesPanel with Save and Cancel buttons and hands the resulting
 * Collector back to the static addCDC and edit entry points. Each entry point builds a dialog,
 * opens it, and then reads the result. Because the dialog is modal, opening it blocks until Save
 * or Cancel hides it. The result stays null when the user cancels, closes the window, or the
 * registration check prevents the dialog from showing. On Save in update mode, the Collector
 * produced by the panel is rebuilt so that it keeps the original collector's id, group id and
 * ClearSee device properties.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.cdc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The class <code>CdcPropertiesDialog</code> is a CDC properties dialog.
 */
public class CdcPropertiesDialog extends JDialog {
    private CdcPropertiesPanel cdcPanel;
    /**
     * Stays null until ok succeeds; cancel and window closing set it back to null.
     */
    private Collector result = null;
    /**
     * The collector being edited; null in ADD mode.
     */
    private Collector cdc2update;

    private JButton okButton;
    private JButton cancelButton;

    private EditMode editMode;

    /**
     * Throws NullPointerException for a null owner, editMode or topologyModel, and for a null
     * collector in UPDATE mode; ADD mode accepts a null collector.
     */
    private CdcPropertiesDialog( Frame owner, EditMode editMode, Collector cdc, TopologyModel topologyModel )
        throws HeadlessException
    {
        // Modal, so setVisible(true) in open returns only after ok or cancel hides the dialog;
        // this is what lets the factories read getResult immediately afterwards.
        super( owner, true );
        setResizable( false );
        if( null == owner )
        {
            throw new NullPointerException( "owner" );
        }
        if( editMode == null )
        {
            throw new NullPointerException( "editMode" );
        }
        if( EditMode.UPDATE == editMode )
        {
            if( null == cdc )
            {
                throw new NullPointerException( "collector" );
            }
        }
        if( topologyModel == null )
        {
            throw new NullPointerException( "topologyModel" );
        }

        this.editMode = editMode;
        this.cdc2update = cdc;

        setTitle( Msgi18n.getString("CDC.PropertiesDlg.CDC_PROPERTIES") + " - " + editMode.getName() );

        okButton = new JButton( Msgi18n.getString("CDC.PropertiesDlg.SAVE") );
        cancelButton = new JButton( Msgi18n.getString("CDC.PropertiesDlg.CANCEL") );
        // Users who may not edit can still open and cancel the dialog but cannot save.
        if (!Controller.getInstance().isUserEditingAllowed()) 
        	okButton.setEnabled(false);

        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel( okButton, cancelButton );

        // New collectors are assumed to support IPv6; in update mode the device's IPv6 management
        // capability decides. CdcGeneralPanel also requires its own toggle before showing IPv6
        // fields.
        boolean isIPv6Supported = true;
        if( cdc != null && EditMode.UPDATE.equals( editMode ) ) {
            isIPv6Supported = cdc.isCapabilitySupported( Property.IPv6MngSupport );
        }

        cdcPanel = new CdcPropertiesPanel(topologyModel, cdc, isIPv6Supported);

        cdcPanel.constraints.insets = new Insets( 2, 5, 2, 5 );

        getContentPane().setLayout( new BorderLayout( 5, 5 ) );
        getContentPane().add( cdcPanel, BorderLayout.NORTH );
        getContentPane().add( okCancelPanel, BorderLayout.SOUTH );

        GuiUtils.installDefaultDialogBehavior( this, okButton );

        okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                ok();
            }
        } );

        cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                cancel();
            }
        } );

        // Closing through the window frame clears the result, so it counts as a cancel.
        addWindowListener( new MyWindowAdapter() );
    }

    private void cancel()
    {
        result = null;
        setVisible( false );
    }

    /**
     * If getData throws a ValidationException (blank name, bad address, empty location), a warning
     * is shown and the dialog stays open with result unchanged.
     */
    private void ok()
    {
        try
        {
            Collector cdc  = cdcPanel.getData();
            // The panel passes a null group id, so the collector is rebuilt here with the original
            // collector id, group id and ClearSee device properties, plus the panel's other
            // values.
            if( EditMode.UPDATE == editMode )
            {
                CDCDevicePropEntity cdcPropery = cdc.getCdcProperty();
                cdc = new Collector( cdc2update.getCollectorId().intValue(),  Integer.valueOf( cdc2update.getGroupId() ),
                        cdc.getName(), cdc.getNetAddress(), cdc.getCollectorStatus(),
                        cdc.getBackupCollectorId(),
                        cdc.getDeviceId(), cdc.getType(), cdc.getMDType(), cdc.getOperational(), cdc.getAdministrator(),
                        cdc.getCollectionMode(),
                        cdc.getSmpUnitIds(), cdc.isRouterEnable(), null, null, cdc.getPersistenceMode(), null,
                        cdc.getWidebandEnabled(), cdc2update.getCsDeviceProperties(), cdc.getSsl());
                // The rebuilding constructor does not take the CDC property object, so the one the
                // panel set is copied across explicitly.
                cdc.setCdcProperty( cdcPropery );
            }
            result = cdc;
            setVisible( false );
        }
        catch( ValidationException e )
        {
            LogUtils.error( getClass(), "ok()", e );
            AppUtils.showWarningMessage( Controller.getInstance().getFrame(), e.getMessage() );
        }
    }

    private Collector getResult()
    {
        return result;
    }

    private void open()
    {
        // When no server key is registered and a collector already exists, only a license warning
        // is shown; the dialog never opens and the result stays null.
        if( RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndCollectorExists() ) {
            AppUtils.showWarningMessage( Controller.getInstance().getFrame(), AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER );
	} else {
            pack();
	    AppUtils.centerDialog( this );
            setVisible(true );
	}
    }

    private final class MyWindowAdapter extends WindowAdapter
    {
        public void windowClosing( WindowEvent e )
        {
            result = null;
        }
    }

    /**
     * Returns null when the user cancels or closes the dialog, or when the license check blocks
     * it.
     */
    static public Collector addCDC( Frame parentFrame, TopologyModel topologyModel )
    {
        CdcPropertiesDialog dialog =
            new CdcPropertiesDialog( parentFrame, EditMode.ADD, null, topologyModel );
        dialog.open();
        return dialog.getResult();
    }

    /**
     * Returns the rebuilt Collector, or null when the user cancels or closes the dialog, or when
     * the license check blocks it.
     */
    static public Collector edit( Frame parentFrame, Collector collector, TopologyModel topologyModel )
    {
        CdcPropertiesDialog dialog =
            new CdcPropertiesDialog( parentFrame, EditMode.UPDATE, collector, topologyModel );
        dialog.open();
        return dialog.getResult();
    }
}
