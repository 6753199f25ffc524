/*
 * An entry view for the SDX virtual-channel QoS catalog entry with no editable controls of its
 * own. updateView keeps the wires of the loaded entry in wiresList. getData returns those wires
 * with a fixed admission action and QoS type. When no wires were loaded, getData first appends one
 * default wire that covers both directions.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.BurstAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ConnectionsAllocationI;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWire;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** This class builds the view used in property action
 *  It has both directions View
 *   
 *
 */
public class QosVcSdxView extends JPanel implements EntryViewI {

	//model
	private List wiresList;
	
	public QosVcSdxView() {
		
		// Only a preferred width of 300 is reserved, since the shown code adds no child components
		// to this panel.
		setPreferredSize(new Dimension(300,0));
		
		wiresList = new ArrayList();
	}
	
	public void updateView( EntryDataI data)
	{
		VcQosData vcQosData = (VcQosData)data;
		
		VcWire [] vcWires = (VcWire [])vcQosData.getWires();
		// Arrays.asList gives a fixed-size list, so the wires are copied into an ArrayList;
		// getWires may append to this list later.
		wiresList = new ArrayList(Arrays.asList(vcWires));
	}
	
	  public void setParentDialog(EntryEditorDialog d)
	  {
	  	
	  }

	/** common interface **/
	public EntryDataI getData() throws ValidationException
	{
		// The admission action and QoS type are fixed here, so the action stored in the loaded
		// VcQosData is not carried through.
		AdmissionAction action = AdmissionAction.ADMIT_BY_PRIORITY;
		QosType qosType = QosType.SDX_VC;
		
		return new VcQosData( qosType , action , getWires());
	}

	public void setEntryId(int entryId)
	{
	}

	public JComponent getView()
	{
		return this;
	}

	public CatalogType getCatalogType()
	{
		return CatalogType.QOS;
	}

	public void setAccessRights(AccessRights accessRight)
	{		
	}

	
	public void init(DataController dataController, EditorContext editorContext)
	{		
	}

	/** Returns the wires, creating a default BOTH wire if there are none. */
	private VcWire [] getWires() throws ValidationException
	{
		// The list is empty only before any updateView call, or after loading an entry with zero
		// wires. Wires in a deleted state still count, so no default wire is added when they are
		// present.
		if( wiresList.size() == 0 )
		{
			// The default wire takes a fresh generated id and State.NEW. It has priority 4, a
			// minimum and maximum of 0, a burst allocation of all zeros and a null last argument.
			int id = IdGenerator.getInstance().getId();
			WireDirectionType directionType = WireDirectionType.BOTH;
			
			int priorityI = 4;
			Long minInteger = new Long(0);
			Long maxInteger = new Long(0);
			ConnectionsAllocationI connectionsAllocation = new BurstAllocation(0L,0L,0L);
			
			VcWire vcWire = new VcWire(id , State.NEW , directionType , priorityI , minInteger , maxInteger , connectionsAllocation , null);
			// The default wire stays in wiresList, so a later getData call returns this same wire
			// instead of creating a second one.
			wiresList.add( vcWire );						
		}
		// A correctly sized typed array lets toArray fill it and return a VcWire[], so the cast
		// cannot fail.
		VcWire [] vcWires = new VcWire [ wiresList.size() ];
		vcWires = (VcWire [])wiresList.toArray( vcWires );
		
		return vcWires;
	}
}
