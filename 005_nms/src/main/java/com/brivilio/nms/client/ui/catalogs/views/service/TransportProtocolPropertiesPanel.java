/*
 * Edits a transport protocol in one of two ways: picking a named entry from the service library,
 * or entering a number from 0 to 255. Two radio buttons show which way was used last. The combo
 * box and spinner listeners keep the two controls in step through number2protocol, a table that
 * covers every number in that range. updateView loads an existing protocol into the controls, and
 * getData builds a TransportProtocol from them, deciding by the combo selection alone.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TransportProtocolPropertiesPanel extends JPanel {
	private JRadioButton listRadioButton;
	private JComboBox protocolComboBox;
	private JRadioButton numberRadioButton;
	private JSpinner numberSpinner;
	private TransportProtocol transportProtocol;
	/**
	 * Placeholder entry meaning that no library protocol matches. It marks spinner numbers that
	 * have no named protocol and tells getData to use the spinner value.
	 */
	private ServiceLibraryProtocol notDefinedProtocol = new ServiceLibraryProtocol(-1, TransportProtocol.NOT_DEFINED.getName(), null, TransportProtocol.NOT_DEFINED, new PortRange[0], null);
	private ServiceLibraryProtocol[] serviceLibraryProtocols; 
	/**
	 * Covers every number from 0 to 255, and numbers without a library protocol map to
	 * notDefinedProtocol.
	 */
	private HashMap<Integer, ServiceLibraryProtocol> number2protocol = new HashMap<Integer, ServiceLibraryProtocol>(); 
		
	public TransportProtocolPropertiesPanel(ServiceLibrary serviceLibrary) {

		{
			this.listRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Service.TransportProtocolPropertiesDlg.TRANSPORT_PROTOCOL"));

			this.protocolComboBox = new JComboBox();
			this.protocolComboBox.addItemListener(new ItemListener(){
		        public void itemStateChanged(ItemEvent e) {
		        	ServiceLibraryProtocol sel = (ServiceLibraryProtocol) protocolComboBox.getSelectedItem();
		        	// The spinner is set before the list button is selected, so if the spinner
		        	// listener selects the number button, the next line replaces that with the
		        	// list button. The placeholder entry leaves both controls alone.
		        	if (!sel.equals(notDefinedProtocol)) {
		        		numberSpinner.getModel().setValue(sel.getTransportProtocol().getNumber());
		        		listRadioButton.setSelected(true);
		        	}        	
		        }
		      });
			
			this.numberRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Service.TransportProtocolPropertiesDlg.TRANSPORT_PROTOCOL_NUMBER"));

			this.numberSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
			this.numberSpinner.addChangeListener(new ChangeListener(){
		        public void stateChanged(ChangeEvent e) {
		            
		            Integer sel = (Integer) numberSpinner.getModel().getValue();
		            
		            // Selecting the combo item may fire the combo listener, which sets the same
		            // number again and picks the list button. The next line then selects the
		            // number button, so changing the number always ends in number mode.
		            protocolComboBox.setSelectedItem(number2protocol.get(sel));
		            numberRadioButton.setSelected(true);
		        }
		      });

		}
			
		GridbagPanel gridbagPanel = new GridbagPanel();
	        
		setLayout(new BorderLayout());
		add(gridbagPanel, BorderLayout.CENTER);

        gridbagPanel.setRadioInsets();
		gridbagPanel.add(this.listRadioButton, 0, 0, 1, 1);
		gridbagPanel.add(this.protocolComboBox, 1, 0, 1, 1);

		gridbagPanel.add(this.numberRadioButton, 0, 1, 1, 1);
		gridbagPanel.add(this.numberSpinner, 1, 1, 1, 1, 100, 100);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.listRadioButton);
        buttonGroup.add(this.numberRadioButton);	
        this.listRadioButton.setSelected(true);
        
		Enumeration enumeration = serviceLibrary.protocols(ServiceLibrary.Filter.TRANSPORT_FILTER);
		List list = new ArrayList();
		
		list.add(this.notDefinedProtocol);
		while (enumeration.hasMoreElements()) {
			ServiceLibraryProtocol protocol = (ServiceLibraryProtocol) enumeration.nextElement();
			TransportProtocol transportProtocol = protocol.getTransportProtocol();
			// TCP and UDP are left out, and every other transport protocol from the library is
			// offered.
			if (!TransportProtocol.TCP.equals(transportProtocol) && !TransportProtocol.UDP.equals(transportProtocol)) {
				list.add(protocol);
			}
		}
		
    	this.serviceLibraryProtocols = new ServiceLibraryProtocol[list.size()];
    	this.serviceLibraryProtocols = (ServiceLibraryProtocol[]) list.toArray(this.serviceLibraryProtocols);
    	// The placeholder is sorted together with the library entries, so its place in the list
    	// follows NAME_ORDER rather than staying first.
    	Arrays.sort(this.serviceLibraryProtocols, ServiceLibraryProtocol.NAME_ORDER);
    	
    	for (int i = 0; i <= 255; i++) {
    		this.number2protocol.put(i, notDefinedProtocol);
    	}

    	// Library entries overwrite the placeholder defaults, and if two entries share a number,
    	// the one later in name order keeps it.
    	for (int i = 0; i < this.serviceLibraryProtocols.length; i++) {
    		TransportProtocol tp = this.serviceLibraryProtocols[i].getTransportProtocol();
    		this.number2protocol.put(tp.getNumber(), this.serviceLibraryProtocols[i]);
		}
        Object model = new DefaultComboBoxModel(this.serviceLibraryProtocols);
        this.protocolComboBox.setModel((ComboBoxModel) model);
        this.protocolComboBox.setRenderer(new ProtocolLibraryListCellRenderer());
	}
	
	/**
	 * Matches combo items by TransportProtocol equality and uses list mode on a match. Otherwise
	 * it uses number mode, and setting the spinner makes its listener select number2protocol's
	 * entry for that number, which is the placeholder when no library protocol has it.
	 */
	public void updateView(TransportProtocol transportProtocol) {
		this.transportProtocol = transportProtocol;
        boolean found = false;
        for (int i = 0; i < this.protocolComboBox.getItemCount(); i++) {
        	ServiceLibraryProtocol serviceLibraryProtocol = (ServiceLibraryProtocol) this.protocolComboBox.getItemAt(i);
        	if (this.transportProtocol.equals(serviceLibraryProtocol.getTransportProtocol())) {
        		this.protocolComboBox.setSelectedItem(serviceLibraryProtocol);
        		this.listRadioButton.setSelected(true);
        		found = true;
        		break;
        	}
		}
        
        if (!found) {
    		this.numberRadioButton.setSelected(true);
    		Integer number = new Integer(this.transportProtocol.getNumber());
        	this.numberSpinner.setValue(number);
    	}
	}
	
	/**
	 * The radio buttons are not consulted. A library entry yields a protocol with that entry's
	 * number and name, while the placeholder yields one built from the spinner number alone; for
	 * example, placeholder selected with the spinner at 99 gives getInstance(99). A null selection
	 * fails validation, and the result is also stored in the field.
	 */
	public TransportProtocol getData() throws ValidationException {
		ServiceLibraryProtocol serviceLibraryProtocol = (ServiceLibraryProtocol) this.protocolComboBox.getSelectedItem();
		if (serviceLibraryProtocol == null) {
			throw new ValidationException(AppMsgs.CAT_025_SRV_ERR_EMPTY_TRANSPORT_PROTOCOL);
		}
		
		if (!serviceLibraryProtocol.equals(notDefinedProtocol)){
			this.transportProtocol = TransportProtocol.getInstance(serviceLibraryProtocol.getTransportProtocol().getNumber(), 
								serviceLibraryProtocol.getName());
		} else {
        	Integer number = (Integer) this.numberSpinner.getValue();
        	this.transportProtocol = TransportProtocol.getInstance(number.intValue());
        }
		
		return this.transportProtocol;
	}
}
