package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.address.AddressFactory;
import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.AddressType;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanCocServer;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Vlan Server Properties panel.
 */
final class VlanServerPropertiesPanel extends GridbagPanel
{
	private IpTextField ipText;
    private JTextField tfVlanId;
    
    private VlanCocServer cocServer;
	
	/**
	 * Creates new VLAN Server Properties panel.
	 */
	public VlanServerPropertiesPanel()
	{
		ipText = new IpTextField();
		tfVlanId = new JTextField();
		
		setHorizontalFill();
		
		JLabel labelAddress = new JLabel(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.SERVER_IP_ADDRESS"));
		// This replaces the field created a few lines earlier. It is only that second instance
		// that gets added to the panel and read.
		ipText = new IpTextField();
		
        JLabel lVlanId = new JLabel(Msgi18n.getString("VlanServerPropertiesPanel.VLAN_ID"));
        // The VLAN id field only accepts integers, bounded by 4095, the highest 12-bit VLAN id.
        // createServer checks the 0..4095 range again when parsing.
        tfVlanId.setDocument(DocumentsFactory.createIntDocument(4095));
        
		add(labelAddress, 0, 0, 1, 1, 0, 0);
		add(ipText, 1, 0, 1, 1, 0, 0);	
		
		add(lVlanId, 0, 1, 1, 1, 0, 0);
        add(tfVlanId, 1, 1, 1, 1, 0, 0);
	}
	
	/**
	 * Update the panel using the given CocServer.
	 * 
	 * @param server
	 *            the CocServer.
	 */
	public void updateView(VlanCocServer server)
	{
		// The server is stored even when null. A null value makes createServer produce a NEW
		// server with fresh ids, while any other value keeps the existing ids.
		this.cocServer = server;
		if (server != null)
		{
			ipText.setText(server.getAddress().toString());
			tfVlanId.setText("" + server.getVlanId());			
		}
	}
	
	/**
	 * Parse the server data from view and create new VlanCocServer object to hold the parsed data.
	 * If the data is illegal, or no data is in the panel, exception is thrown.
	 * 
	 * @return the created VlanCocServer object.
	 * @throws ValidationException
	 *             when illegal or no data was set in the panel.
	 */
	public VlanCocServer createServer() throws ValidationException
	{
		String sAddress = null;

		try
		{
			sAddress = ipText.getText().trim();

		}
		catch (IllegalAddressException ex)
		{
			throw new ValidationException(AppMsgs.CAT_041_LB_ERR_ENTER_LEGIT_LB_SERVER_VALUE);
		}

		// validate server address for null
		if (sAddress == null || sAddress.equals(""))
		{
			throw new ValidationException(AppMsgs.CAT_035_LB_ERR_ENTER_SERVER_VALUE);
		}

		// validate server address
		AddressI addressI = null;

		try
		{
			addressI = AddressFactory.createAddess(AddressType.IP, sAddress);

		}
		catch (IllegalAddressException ex)
		{
			throw new ValidationException(AppMsgs.CAT_041_LB_ERR_ENTER_LEGIT_LB_SERVER_VALUE);
		}
		
        String sVlanId = tfVlanId.getText().trim();
        // validate vlan id
        if (sVlanId == null || "".equals(sVlanId))
        {
            throw new ValidationException(AppMsgs.CAT_118_COC_VLAN_ERR_NO_VLAN_ID);
        }

        int iVlanId;
        
        try
        {
            iVlanId = Integer.parseInt(sVlanId);

        }
        catch (NumberFormatException nfEx)
        {
            throw new ValidationException(AppMsgs.CAT_119_COC_VLAN_ERR_ILLEGITIMATE_VLAN_ID);
        }

        // A VLAN id is 12 bits wide, so any value outside 0..4095 is rejected.
        if (iVlanId < 0 || iVlanId > 4095)
        {
            throw new ValidationException(AppMsgs.CAT_119_COC_VLAN_ERR_ILLEGITIMATE_VLAN_ID);
        }
		
		State state;
		int id;
		int localId;
		
		if (cocServer == null)
		{
		    state = State.NEW;
		    id = IdGenerator.getInstance().getId();
            localId = IdGenerator.getInstance().getId();		    
		}
		else
		{
		    // A server that was never saved stays NEW, and an already-stored server becomes DIRTY.
		    // Either way, the existing id and local id are kept so the edit replaces the same
		    // record.
		    state = State.NEW == cocServer.getState() ? State.NEW : State.DIRTY;
		    id = cocServer.getId();
			localId = cocServer.getLocalId();		    
		}
			
        return new VlanCocServer(id, localId, state, addressI, iVlanId);
	}
}
