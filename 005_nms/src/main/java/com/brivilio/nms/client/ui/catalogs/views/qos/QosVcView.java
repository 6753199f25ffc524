/*
 * An editor view for virtual-channel QoS catalog entries. A coverage combo switches a CardLayout
 * between one panel for both directions and a pair of inbound and outbound panels. An
 * admission-action combo sets how a pending connection is handled. updateView fills wiresList and
 * the matching VcWirePanels from the loaded entry. getData turns every wire in wiresList into its
 * deleted form and appends new wires read from the panels for the selected coverage. The returned
 * data therefore carries the old wires, marked deleted, together with the current ones.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWire;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QosVcView extends JPanel implements EntryViewI {

	//ui
	private JComboBox coverageCombo;
	/**
	 * This field is assigned from the local cardsPanel in the constructor before showCard first
	 * reads it.
	 */
	private JPanel cardsPanel;
	private JComboBox actionCombo;

	//model
	private List wiresList;
	
	private VcWirePanel bothWirePanel;
	private VcWirePanel inboundWirePanel;
	private VcWirePanel outboundWirePanel;

	public QosVcView() {
		
		JLabel coverageLbl = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VC.VIRTUAL_CHANNEL_BASED_QOS_COVERAGE")); //$NON-NLS-1$
		coverageCombo = new JComboBox();
		JLabel actionLbl = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VC.IF_MINIMUM_VIRTUAL_CHANNEL_BANDWIDTH_NOT_ALLOCATED")); //$NON-NLS-1$
		actionCombo = new JComboBox();
		actionCombo.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VC.Tooltip.THIS_CHOICE_INDICATES_HOW_APENDING_CONNECTION_SHOULD_BE_HANDLED")); //$NON-NLS-1$

		
		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setHorizontalFill();
		
		bothWirePanel = new VcWirePanel( WireDirectionType.BOTH );
		inboundWirePanel = new VcWirePanel( WireDirectionType.INBOUND );
		outboundWirePanel = new VcWirePanel( WireDirectionType.OUTBOUND );
		
		JPanel eachPane = new JPanel( new BorderLayout() );
		// This local hides the field until the assignment below, which showCard needs in order to
		// find the CardLayout.
		JPanel cardsPanel = new JPanel();
		
		GridbagPanel actionPanel = new GridbagPanel();
		
		//add coverage combo		
		this.setLayout(new BorderLayout());
		
		this.add(mainPanel);
		
		mainPanel.add(coverageLbl, 0, 0,1,1);
		mainPanel.add(coverageCombo, 1, 0,1,1);
		
		//add cards panel
		mainPanel.add(cardsPanel , 0 , 1 , 2, 1 );
		
		cardsPanel.setLayout( new CardLayout());
		cardsPanel.add( bothWirePanel , QosType.BOTH_VC.getName() );
		eachPane.add( inboundWirePanel , BorderLayout.CENTER );
		// In the separate-direction card, the outbound panel sits on the west and the inbound
		// panel fills the center.
		eachPane.add( outboundWirePanel , BorderLayout.WEST );		
		this.cardsPanel = cardsPanel;
		this.cardsPanel.add( eachPane , QosType.EACH_VC.getName() );
		this.cardsPanel.add( bothWirePanel , QosType.BOTH_VC.getName() );
		
		//add action panel
		mainPanel.add(actionPanel , 0 , 2 , 2, 1 , 100 , 100 );
		actionPanel.add(actionLbl, 0, 0, 1,1);
		actionPanel.add(actionCombo, 1, 0, 1,1, 100,100);

		//add combo listener
		coverageCombo.addItemListener( new DirectionPolicyItemListener()); 
		
		//set combo items
		QosType[] directionPolicies = {
			QosType.BOTH_VC,
			QosType.EACH_VC
		};
		
		// DefaultComboBoxModel selects the first array item, BOTH_VC, which agrees with the
		// showCard call at the end of the constructor.
		DefaultComboBoxModel model = new DefaultComboBoxModel(directionPolicies);
		coverageCombo.setModel(model);
		coverageCombo.setRenderer( new QosTypeListCellRenderer() );
		
		//set action
		AdmissionAction [] actions = {
			AdmissionAction.ADMIT_BY_PRIORITY,	
			AdmissionAction.REJECT,
			AdmissionAction.DROP
		};

		model = new DefaultComboBoxModel(actions);
		actionCombo.setModel(model);
		actionCombo.setRenderer( new AdmissionActionListCellRenderer() );
		actionCombo.setSelectedItem( AdmissionAction.ADMIT_BY_PRIORITY); 
		
		wiresList = new ArrayList();
		
		
		showCard( QosType.BOTH_VC );
	
	}

	public void updateView( EntryDataI data)
	{
		VcQosData vcQosData = (VcQosData)data;
		VcWire [] vcWires = (VcWire [])vcQosData.getWires();
		wiresList = new ArrayList(Arrays.asList(vcWires));

		for( int i = 0 ; i < vcWires.length ; i++ )
		{
			VcWire pipeWire = vcWires[i];
			State state = pipeWire.getState();
					
			//deleted wires are not shown
			if (State.DELETED == state || State.NEW_DELETED == state)
			{
				// Deleted wires are skipped, so they affect neither the panels nor the coverage
				// selection.
				continue;
			}

			WireDirectionType directionType = pipeWire.getDirectionType();
			if (WireDirectionType.INBOUND == directionType)
			{
				// The last non-deleted wire decides the coverage shown. For example, with wires
				// [BOTH (deleted), INBOUND, OUTBOUND] the combo ends on EACH_VC, and both
				// directional panels are filled.
				coverageCombo.setSelectedItem( QosType.EACH_VC ); 
				inboundWirePanel.updateView( pipeWire );
				showCard( QosType.EACH_VC );
			}
			else if (WireDirectionType.OUTBOUND == directionType)
			{
				coverageCombo.setSelectedItem( QosType.EACH_VC ); 
				outboundWirePanel.updateView( pipeWire );
				showCard( QosType.EACH_VC );
			}
			else if (WireDirectionType.BOTH == directionType)
			{
				coverageCombo.setSelectedItem( QosType.BOTH_VC );
				bothWirePanel.updateView( pipeWire );
				showCard( QosType.BOTH_VC );
			}
			else
			{
				// An unrecognized direction stops the load partway, so the admission-action combo
				// is not updated.
				throw new IllegalArgumentException("unknown direction type <" + directionType + ">");
			}
		}

		// A non-editable JComboBox ignores an item that is not in its model, so an action outside
		// the three listed leaves the previous selection.
		actionCombo.setSelectedItem ( vcQosData.getAdmissionAction() );
	}

	/** common interface **/
	public EntryDataI getData() throws ValidationException
	{
		AdmissionAction action = (AdmissionAction)actionCombo.getSelectedItem();
		// The result is either BOTH_VC or EACH_VC, the only two items in the coverage model.
		QosType qosType = (QosType)coverageCombo.getSelectedItem();
		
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
		// Each combo can only be disabled by this check, never re-enabled. A combo that is already
		// disabled stays disabled even with READ_WRITE, while the three wire panels are always
		// set.
		if (coverageCombo.isEnabled())
		{
			coverageCombo.setEnabled( accessRight == AccessRights.READ_WRITE );
		}
		
		if (actionCombo.isEnabled())
		{
			actionCombo.setEnabled( accessRight == AccessRights.READ_WRITE );
		}
		
		bothWirePanel.setPanelEnabled( accessRight == AccessRights.READ_WRITE );
		inboundWirePanel.setPanelEnabled( accessRight == AccessRights.READ_WRITE );
		outboundWirePanel.setPanelEnabled( accessRight == AccessRights.READ_WRITE );
	}

	
	public void init(DataController dataController, EditorContext editorContext)
	{		
	}

	/** Marks the existing wires as deleted and appends the wires of the shown panels. */
	private VcWire [] getWires() throws ValidationException
	{
		// The wires loaded earlier, and any wires appended by a previous getData call, are
		// replaced by their toDeleted form. For example, a first call on [A] gives [A-deleted, B],
		// and a second call gives [A-deleted, B-deleted, B2]. Entries that are already DELETED or
		// NEW_DELETED are left as they are.
		for( int i = 0 ; i < wiresList.size() ; i++ )
		{
			VcWire pipeWire = (VcWire)wiresList.get(i);
			if( pipeWire.getState() != State.DELETED && pipeWire.getState() != State.NEW_DELETED )
			{
				pipeWire = (VcWire)pipeWire.toDeleted();
				wiresList.set( i, pipeWire);
			}
		}
		
		QosType qosType = (QosType)coverageCombo.getSelectedItem();
		VcWire pipeWire = null;
		// Any coverage other than BOTH_VC reads both directional panels and appends two wires,
		// inbound first and then outbound.
		if( QosType.BOTH_VC == qosType )		
		{
			pipeWire = bothWirePanel.getVcWire();
			wiresList.add( pipeWire );
		}
		else
		{
			pipeWire = inboundWirePanel.getVcWire();
			wiresList.add( pipeWire );										
			pipeWire = outboundWirePanel.getVcWire();
			wiresList.add( pipeWire );										
		}

		VcWire [] vcWires = new VcWire [ wiresList.size() ];
		// Passing a typed array of the right size makes toArray return a VcWire[], so the cast
		// holds.
		vcWires = (VcWire [])wiresList.toArray( vcWires );
		
		return vcWires;
	}

	private void showCard(QosType qosType)
	{
		// The cast relies on the CardLayout set on cardsPanel in the constructor. Each card name
		// comes from QosType.getName().
		CardLayout cardLayout = (CardLayout)cardsPanel.getLayout();
		cardLayout.show( cardsPanel, qosType.getName());
	}

	/** handle updating the edit panel */
	private class DirectionPolicyItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			// The current combo selection is read instead of the event item, so both the deselect
			// and the select event show the same, newly chosen card.
			QosType qosType = (QosType)coverageCombo.getSelectedItem();
			showCard( qosType );
		}
	}

	public void setParentDialog(EntryEditorDialog d)
	{
	}

}
