/*
 * Shows a name field above two tabs, general settings and associated devices, and turns what the
 * user entered into a new Collector. init must run before getData. It stores the collector being
 * edited (null when adding), fills the sub-panels and the name, and disables the association tab
 * for new collectors and for type-1 collectors, also locking the name for type 1. getData checks
 * the trimmed name and throws ValidationException for an empty or illegal name. It then builds a
 * Collector from the sub-panel values plus fields taken from the stored collector, or defaults
 * when there is none.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The CollectorPropertiesPanel used to display & edit collector data
 */
final class CollectorPropertiesPanel extends GridbagPanel
{
    /**
     * Set by init and read by getData. When it is null, getData uses its defaults for status, type
     * and collection mode and an empty devices list.
     */
    private Collector collector;
    private CollectorGeneralPanel generalPanel;
    private CollectorAssociationPanel associationPanel;
    private JTabbedPane tabbedPane;


    private JLabel nameLabel = new JLabel(Msgi18n.getString("Collector.PropertiesDlg.NAME"));
    private final JTextField nameTextField = new JTextField(12);

    /**
     * isIpv6support is only passed on to the general tab. The name document allows at most 128
     * characters, while 12 only sets the field's display width.
     */
    public CollectorPropertiesPanel(TopologyModel topologyModel, boolean isIpv6support)
    {
        // init components
        nameTextField.setDocument(DocumentsFactory.createNameDocument(128));
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        tabbedPane = new JTabbedPane();
        generalPanel = new CollectorGeneralPanel(isIpv6support);
        associationPanel = new CollectorAssociationPanel(topologyModel);

        setBothFill();
        add(this.nameLabel, 0, 0, 1, 1);
        add(this.nameTextField, 1, 0, 1, 1);
        add(separator, 0, 1, 2, 1);

        tabbedPane.add(generalPanel, Msgi18n.getString("Collector.PropertiesDlg.GENERAL"));
        tabbedPane.add(associationPanel, Msgi18n.getString("Collector.PropertiesDlg.ASSOCIATED_NETENFORCERS"));
        add(tabbedPane, 0, 2, 2, 1, 100, 100);
    }

    /**
     * Initiate the panel with data Object
     */
    public void init(Collector collector)
    {
        this.collector = collector;
        // Both sub-panels get the collector even when it is null, so each one handles the add case
        // itself.
        generalPanel.init(collector);
        associationPanel.init(collector);
        if (collector != null)
        {
        	nameTextField.setText(collector.getName());
			if (collector.getType().intValue() == 1)
			{
				ImageIcon icon = Images.getImageIcon("policy/ltmDevice16.png");
				nameLabel.setIcon(icon);
				nameTextField.setEditable(false);
				nameTextField.setToolTipText(Msgi18n.getString("Collector.PropertiesDlg.Tooltip.LONG_TERM_COLLECTOR_IS_NOT_EDITABLE"));
				// Index 1 is the association tab, the second one added in the constructor.
				tabbedPane.setEnabledAt(1, false);
			}
        }
        else
        {
			// A collector that is being added has no devices yet, so its association tab stays
			// disabled.
			tabbedPane.setEnabledAt(1, false);
        }
    }

    /**
     * Get data from panel.
     */
    public Collector getData() throws ValidationException
    {	
		// The name is trimmed before validation, so "  a  " is checked and stored as "a", and a
		// name of spaces only counts as empty.
		String name = nameTextField.getText();
		name = name.trim();
		EntryNameValidator validator = new EntryNameValidator();
		MsgI msg = validator.validate(name);
        if (msg != null)
        {
      		// Focus moves to the name field before the exception is thrown, so the user lands on
      		// the field that caused the warning.
      		nameTextField.requestFocus();
			// Only EMPTY_NAME maps to the empty-name message; every other message from the
			// validator is reported as illegal characters.
			if (msg.getMsgId() == EntryNameValidator.EMPTY_NAME)
			{
				throw new ValidationException(AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
			}
			else
			{
				throw new ValidationException(AppMsgs.GNR_001_NAME_CONTAINS_ILLEGAL_CHARS);
			}
        }

        String ip = null;
        ip = generalPanel.getIpAddress();
	 	
        // A new collector starts as UNKNOWN, and an edited one keeps its current status.
        CollectorStatus status = (collector == null) ?
                CollectorStatus.UNKNOWN : collector.getCollectorStatus();
        
		Integer backupCollector = null;
		backupCollector = generalPanel.getBackupCollector();

		Integer deviceId = null;
        // The defaults type 0 and collection mode 5 apply only when adding; when editing, they are
        // replaced by the stored collector's values below.
        Integer type = 0;
        Integer operational = null;
        Integer administrator = null;
        Integer collectMode = 5;
		Integer mdType = generalPanel.getIndicatedMdType();
        
		Collection<Device> devices = new ArrayList<Device>();
        if (collector != null)
        {
			deviceId = collector.getDeviceId();
            type = collector.getType();
            operational = collector.getOperational();
			administrator = collector.getAdministrator();
			collectMode = collector.getCollectionMode();			
			devices = collector.getDevices();
        }
		generalPanel.getProfile();
		
		// Each call gets a fresh id and a null group id, and the trailing fields are null or
		// false. On update, CollectorPropertiesDialog rebuilds the object with the previous id and
		// group.
		Collector newCollector = new Collector(IdGenerator.getInstance().getId(),
														null /* group id */,
														name, ip, status, backupCollector,
														deviceId, type, mdType, operational, 
														administrator, 
														collectMode,
														null, 
														null, 
														null,
														null,
														null,
														null,
														false,
														null, Boolean.valueOf(false)
														);
		
		// The devices argument to the constructor is null, so the list is attached here. When
		// editing, it is the list returned by the stored collector.
		newCollector.setDevices(devices);// maintain devices list
        return newCollector;
    }   
}
