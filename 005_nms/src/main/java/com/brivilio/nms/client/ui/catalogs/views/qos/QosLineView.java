package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.TubeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor view for line-based QoS entries. The coverage combo picks one of three wire panels, shown
 * one at a time in a card layout. The admission combo picks what happens when the minimum line
 * bandwidth cannot be allocated.
 */
public class QosLineView extends JPanel implements EntryViewI {
	private JPanel cardsPanel;
    private JComboBox coverageCombo;
    private List<QosWire> wiresList;
    private HalfDuplexWirePanel halfDuplexWirePanel;
    private JComboBox actionCombo;
    private Map<QosType, WiresPanelI> qosType2wiresPanelMap;


	public QosLineView() {
		JLabel coverageLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Line.LINE_BASED_QOS_COVERAGE"));
		coverageCombo = new JComboBox();
        JLabel actionLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Line.IF_MINIMUM_LINE_BANDWIDTH_NOT_ALLOCATED"));
        actionCombo = new JComboBox();
        actionCombo.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Line.Tooltip.THIS_CHOICE_INDICATES_HOW_A_PENDING_CONNECTION_SHOULD_BE_HANDLED"));
        GridbagPanel gridbagPanel = new GridbagPanel();
		halfDuplexWirePanel = new HalfDuplexWirePanel(HalfDuplexWirePanel.Settings.LINE);
		final BothPanel bothWirePanel = new BothPanel(LineWirePanel.Settings.LINE);
		final EachPanel eachPanel = new EachPanel(LineWirePanel.Settings.LINE);
		cardsPanel = new JPanel();
        GridbagPanel admissionPanel = new GridbagPanel();

        setLayout(new BorderLayout());
		add(gridbagPanel);
		gridbagPanel.setHorizontalFill();
        gridbagPanel.add(coverageLabel, 0, 0, 1, 1);
        gridbagPanel.add(coverageCombo, 1, 0, 1, 1);
        gridbagPanel.add(cardsPanel, 0, 1, 2, 1);
        // Each card is registered under its QosType name, and the listener shows cards by that
        // same name. A card name, its map key and its combo item must all stay in step, or
        // selecting that coverage shows nothing.
        cardsPanel.setLayout(new CardLayout());
        cardsPanel.add(bothWirePanel, QosType.BOTH_LINE.getName());
        cardsPanel.add(eachPanel, QosType.EACH_LINE.getName());
        cardsPanel.add(halfDuplexWirePanel, QosType.HALF_DUPLEX_LINE.getName());
        // This map lets updateView, getData and setAccessRights reach the panel for a coverage
        // type. Every type offered in the coverage combo needs an entry here, or the lookup
        // returns null.
        qosType2wiresPanelMap = new HashMap<QosType, WiresPanelI>();
        qosType2wiresPanelMap.put(QosType.BOTH_LINE, bothWirePanel);
        qosType2wiresPanelMap.put(QosType.EACH_LINE, eachPanel);
        qosType2wiresPanelMap.put(QosType.HALF_DUPLEX_LINE, halfDuplexWirePanel);
        gridbagPanel.add(admissionPanel, 0, 2, 2, 1, 100, 100);
		admissionPanel.add(actionLabel, 0, 0, 1, 1);
		admissionPanel.add(actionCombo, 1, 0, 1, 1, 100, 100);
		// The listener is attached before the model is set. A later setSelectedItem, as in
		// updateView, therefore also switches the visible card.
		coverageCombo.addItemListener(new DirectionPolicyItemListener());
        QosType[] policies = new QosType[]{QosType.BOTH_LINE, QosType.EACH_LINE, QosType.HALF_DUPLEX_LINE};
		DefaultComboBoxModel model = new DefaultComboBoxModel(policies);
		coverageCombo.setModel(model);
        coverageCombo.setRenderer(new QosTypeListCellRenderer());
        AdmissionAction[] admissionActions = new AdmissionAction[]{AdmissionAction.ADMIT_BY_PRIORITY, AdmissionAction.REJECT, AdmissionAction.DROP};
        model = new DefaultComboBoxModel(admissionActions);
		actionCombo.setModel(model);
        actionCombo.setRenderer(new AdmissionActionListCellRenderer());
        // New entries start with admit-by-priority until updateView loads a stored action.
        actionCombo.setSelectedItem(AdmissionAction.ADMIT_BY_PRIORITY);

        wiresList = new ArrayList<QosWire>();
    }

	/**
	 * update a view item
	 *
	 * @param data data to use in update
	 */
	public void updateView(EntryDataI data) {
		// The data must be a TubeQosData whose QosType is one of the three line types. Any other
		// type has no panel in the map, and the next call fails on null.
		TubeQosData tubeQosData = (TubeQosData)data;
		QosType qosType = tubeQosData.getQosType();
		coverageCombo.setSelectedItem(qosType);
		WiresPanelI wiresPanel = qosType2wiresPanelMap.get(qosType);
		wiresPanel.updateView(tubeQosData);
        QosWire[] lineWires = tubeQosData.getWires();
		// The wires are copied into an ArrayList because Arrays.asList is fixed-size, and getWires
		// later calls set and addAll on this list.
		wiresList = new ArrayList<QosWire>(Arrays.asList(lineWires));
        actionCombo.setSelectedItem(tubeQosData.getAdmissionAction());
	}

	/**
	 * get a filler item from this view that represents a unique catalog item.
	 *
	 * @return a filled entry for database updating
	 * @throws com.brivilio.nms.client.common.msgs.ValidationException
	 *
	 */
	public EntryDataI getData() throws ValidationException {
        AdmissionAction admissionAction = (AdmissionAction)actionCombo.getSelectedItem();
        QosType qosType = (QosType)coverageCombo.getSelectedItem();
        return new LineQosData(qosType, admissionAction, getWires());
	}

	/**
	 * set the ID that this view relates to
	 *
	 * @param entryId
	 */
	public void setEntryId(int entryId) {
	}

	/**
	 * get the component to display in the editor panel
	 *
	 * @return the component to display in the editor panel
	 */
	public JComponent getView() {
		return this;
	}

	/**
	 * returns the catalog type that this view is used for
	 *
	 * @return the catalog type that this view is used for
	 */
	public CatalogType getCatalogType() {
		return CatalogType.QOS;
	}

	/**
	 * enable or disable read-write access for viewer
	 *
	 * @param accessRight new access right
	 */
	public void setAccessRights(AccessRights accessRight) {
		// A combo is only touched while it is enabled. Once a read-only right disables it, a later
		// READ_WRITE call does not enable it again.
		if (coverageCombo.isEnabled()) {
			coverageCombo.setEnabled(AccessRights.READ_WRITE == accessRight);
		}
        if (actionCombo.isEnabled()) {
            actionCombo.setEnabled(AccessRights.READ_WRITE == accessRight);
        }
		// Every wire panel gets the access change.
		for (WiresPanelI wiresPanel : qosType2wiresPanelMap.values()) {
			wiresPanel.setPanelEnabled(AccessRights.READ_WRITE == accessRight);
		}
	}

	/**
	 * if view need to save some parts of dataController or the editorContext for later use
	 * @param dataController
	 * @param editorContext
	 */
	public void init(DataController dataController, EditorContext editorContext) {
		//several viewers does not require such info
	}

	/**
	 * set relevant parent dialog for view
	 * @param d
	 */
	public void setParentDialog(EntryEditorDialog d) {
		//not needed here
	}

    /**
     * Builds the wire set to save. Every wire loaded by updateView is turned into its deleted
     * form, and the wires now in the visible panel are appended as fresh ones. For example, 2
     * loaded wires and 2 panel wires give an array of 4: 2 deleted, then 2 new.
     */
    private LineWire[] getWires() throws ValidationException {
        for (int i = 0; i < wiresList.size(); i++) {
            LineWire lineWire = (LineWire) wiresList.get(i);
            // Wires already deleted stay as they are, so toDeleted is never applied twice.
            if (lineWire.getState() != State.DELETED && lineWire.getState() != State.NEW_DELETED) {
                lineWire = (LineWire) lineWire.toDeleted();
                wiresList.set(i, lineWire);
            }
        }
        QosType qosType = (QosType)coverageCombo.getSelectedItem();
        WiresPanelI wiresPanel = qosType2wiresPanelMap.get(qosType);
        // This view has no priority control, so the panel is given null for the priority.
        Collection qosWires = wiresPanel.getWires(null);
        // The field itself grows here. Each call appends the panel's wires again on top of the
        // previous result.
        wiresList.addAll(qosWires);
        LineWire[] lineWires = new LineWire[wiresList.size()];
        int index = 0;
        for (QosWire aWire : wiresList) {
            lineWires[index++] = (LineWire) aWire;
        }
        return lineWires;
    }


	/**
	 * shows the wires panel matching the selected coverage type
	 */
	private class DirectionPolicyItemListener implements ItemListener {

		/**
		 * Invoked when an item has been selected or deselected by the user.
		 * The code written for this method performs the operations
		 * that need to occur when an item is selected (or deselected).
		 */
		public void itemStateChanged(ItemEvent e) {
			// Shows the card whose name matches the selected coverage type.
			CardLayout cardLayout = (CardLayout) cardsPanel.getLayout();
			QosType qosType = (QosType)coverageCombo.getSelectedItem();
            cardLayout.show(cardsPanel, qosType.getName());
		}
	}

}
