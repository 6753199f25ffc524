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
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Enhanced line QoS editor. It offers only two coverage types, plus a shared priority for all
 * wires. Priority 0 means best effort, and 1 up to the configured maximum is an explicit priority.
 */
public class QosLineViewEnh extends JPanel implements EntryViewI {
	private JPanel cardsPanel;
    private JComboBox coverageCombo;
    private List<QosWire> wiresList;
    private JComboBox actionCombo;
    protected JRadioButton  priority1button, priorityNot1button;
    protected JSpinner prioritySpinner;
    private Map<QosType, WiresPanelI> qosType2wiresPanelMap;


	public QosLineViewEnh() {
		JLabel coverageLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Line.LINE_BASED_QOS_COVERAGE"));
		coverageCombo = new JComboBox();
        JLabel actionLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Line.IF_MINIMUM_LINE_BANDWIDTH_NOT_ALLOCATED"));
        actionCombo = new JComboBox();
        actionCombo.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Line.Tooltip.THIS_CHOICE_INDICATES_HOW_A_PENDING_CONNECTION_SHOULD_BE_HANDLED"));
        GridbagPanel gridbagPanel = new GridbagPanel();
		final BothPanelEnh bothWirePanel = new BothPanelEnh(LineWirePanelEnh.Settings.LINE);
		final EachPanelEnh eachPanel = new EachPanelEnh(LineWirePanelEnh.Settings.LINE);

        // Defaults to 32 when the QoS MAX_PRIORITY parameter is missing or has no integer value.
        int maxPriority = 32;
        ParameterDTO p = ParameterHelper.getInstance().getParameter("QoS", "MAX_PRIORITY");

        if(p != null && p.getIntVal() != null) {
            maxPriority = p.getIntVal();
        }

        priority1button = new JRadioButton("Priority (Best Effort)");
        priorityNot1button = new JRadioButton("Priority");
        final ButtonGroup bg = new ButtonGroup();
        bg.add(priority1button);
        bg.add(priorityNot1button);

        // The spinner allows 1 through maxPriority and starts at maxPriority. With the default, a
        // fresh entry offers 32 until the user changes it.
        prioritySpinner = new JSpinner(new SpinnerNumberModel(maxPriority, 1, maxPriority, 1));
        prioritySpinner.setFont(priorityNot1button.getFont());
        // The tooltip places the actual maximum between the localized prefix and suffix, for
        // example "... 32 ...".
        String ttText = Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_PREFIX")
                + " " + maxPriority + " "
                + Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_SUFFIX");

        prioritySpinner.setToolTipText(ttText);

        cardsPanel = new JPanel();
        GridbagPanel admissionPanel = new GridbagPanel();

        setLayout(new BorderLayout());
		add(gridbagPanel);
		gridbagPanel.setHorizontalFill();
        gridbagPanel.add(coverageLabel, 0, 0, 1, 1);
        gridbagPanel.add(coverageCombo, 1, 0, 1, 1);
        gridbagPanel.add(cardsPanel, 0, 1, 2, 1);

        // priority controls for the lower area
        gridbagPanel.setNoneFill();

        // Grid rows are 0 coverage, 1 cards, 2 best effort, 3 explicit priority with spinner, 4
        // separator, 5 admission. The separator is added first, but its row index places it below
        // the priority rows.
        JSeparator s = new JSeparator();
        s.setPreferredSize(new Dimension(368, 2));
        gridbagPanel.add(s, 0, 4, 3, 1);
        gridbagPanel.add(priority1button, 0, 2, 2, 1);
        gridbagPanel.add(priorityNot1button, 0, 3, 1, 1);
        gridbagPanel.add(prioritySpinner, 1, 3, 1, 1);

        cardsPanel.setLayout(new CardLayout());
        cardsPanel.add(bothWirePanel, QosType.BOTH_LINE.getName());
        cardsPanel.add(eachPanel, QosType.EACH_LINE.getName());
        qosType2wiresPanelMap = new HashMap<QosType, WiresPanelI>();
        qosType2wiresPanelMap.put(QosType.BOTH_LINE_ENH, bothWirePanel);
        qosType2wiresPanelMap.put(QosType.EACH_LINE_ENH, eachPanel);
        gridbagPanel.add(admissionPanel, 0, 5, 2, 1, 100, 100);
		admissionPanel.add(actionLabel, 0, 0, 1, 1);
		admissionPanel.add(actionCombo, 1, 0, 1, 1, 100, 100);
		coverageCombo.addItemListener(new DirectionPolicyItemListener());
        QosType[] policies = new QosType[]{QosType.BOTH_LINE_ENH, QosType.EACH_LINE_ENH};
		DefaultComboBoxModel model = new DefaultComboBoxModel(policies);
		coverageCombo.setModel(model);
        coverageCombo.setRenderer(new QosTypeListCellRenderer());
        // Reject is not offered here. Only admit-by-priority and drop can be chosen.
        AdmissionAction[] admissionActions = new AdmissionAction[]{AdmissionAction.ADMIT_BY_PRIORITY, AdmissionAction.DROP};
        model = new DefaultComboBoxModel(admissionActions);
		actionCombo.setModel(model);
        actionCombo.setRenderer(new AdmissionActionListCellRenderer());
        actionCombo.setSelectedItem(AdmissionAction.ADMIT_BY_PRIORITY);

        wiresList = new ArrayList<QosWire>();

        // The spinner is live only while an explicit priority is chosen. Switching to it also
        // moves focus into the spinner's text field so the value can be typed at once.
        priority1button.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (priority1button.isSelected()) {
                    prioritySpinner.setEnabled(false);
                } else {
                    prioritySpinner.setEnabled(true);
                    ((JSpinner.DefaultEditor) prioritySpinner.getEditor()).getTextField().requestFocus();
                }
            }

        });

        // This runs after the listener is attached, so the spinner starts disabled for a new
        // entry.
        priority1button.setSelected(true);
        // clicking the spinner switches to an explicit priority
        prioritySpinner.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (priority1button.isSelected())
                    priorityNot1button.setSelected(true);

                super.mouseClicked(e);
            }
        });
        ((JSpinner.DefaultEditor) prioritySpinner.getEditor()).getTextField().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (priority1button.isSelected())
                    priorityNot1button.setSelected(true);

                super.mouseClicked(e);
            }
        });
    }

	/**
	 * update a view item
	 *
	 * @param data data to use in update
	 */
	public void updateView(EntryDataI data) {
		TubeQosData tubeQosData = (TubeQosData)data;
		QosType qosType = tubeQosData.getQosType();
		coverageCombo.setSelectedItem(qosType);
		WiresPanelI wiresPanel = qosType2wiresPanelMap.get(qosType);
		wiresPanel.updateView(tubeQosData);
        QosWire[] lineWires = tubeQosData.getWires();
		wiresList = new ArrayList<QosWire>(Arrays.asList(lineWires));
        actionCombo.setSelectedItem(tubeQosData.getAdmissionAction());

		// The priority is read from the first wire that is not deleted, or from the first wire if
		// all are deleted; all wires are given one shared priority on save. If the data has no
		// wires, this index throws.
		Integer priorityInteger = new Integer(QosWire.firstNotDeleted(lineWires).getPriority());

        // priority 0 stands for best effort
        if (priorityInteger == 0) {
          priority1button.setSelected(true);
        } else {
          priorityNot1button.setSelected(true);
          prioritySpinner.setValue(priorityInteger);
        }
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

		// Unlike the plain line view, every control here is set directly from the access right, so
		// READ_WRITE enables them again.
		coverageCombo.setEnabled(AccessRights.READ_WRITE == accessRight);
		actionCombo.setEnabled(AccessRights.READ_WRITE == accessRight);
        priority1button.setEnabled(AccessRights.READ_WRITE == accessRight);
        priorityNot1button.setEnabled(AccessRights.READ_WRITE == accessRight);
        // The spinner is enabled here even when best effort is selected. The radio listener only
        // disables it again on a later state change.
        prioritySpinner.setEnabled(AccessRights.READ_WRITE == accessRight);

        qosType2wiresPanelMap.get(QosType.BOTH_LINE_ENH).setPanelEnabled(AccessRights.READ_WRITE == accessRight);
        qosType2wiresPanelMap.get(QosType.EACH_LINE_ENH).setPanelEnabled(AccessRights.READ_WRITE == accessRight);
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
     * Builds the wires to save. Loaded wires that are not yet deleted become deleted, and the
     * panel's wires are appended with the chosen priority. For example, 1 loaded wire and 2 panel
     * wires give 3 entries.
     */
    private LineWire[] getWires() throws ValidationException {
        for (int i = 0; i < wiresList.size(); i++) {
            LineWire lineWire = (LineWire) wiresList.get(i);
            if (lineWire.getState() != State.DELETED && lineWire.getState() != State.NEW_DELETED) {
                lineWire = (LineWire) lineWire.toDeleted();
                wiresList.set(i, lineWire);
            }
        }
        QosType qosType = (QosType)coverageCombo.getSelectedItem();
        WiresPanelI wiresPanel = qosType2wiresPanelMap.get(qosType);
        Integer priorityI;
        // 0 is sent for best effort. Otherwise the spinner value is sent, which is always between
        // 1 and maxPriority.
        if (priority1button.isSelected())
            priorityI = 0;
        else
           priorityI = ((Integer) prioritySpinner.getValue()).intValue();

        Collection qosWires = wiresPanel.getWires(priorityI);
        // Appends to the field, so repeated calls keep adding the panel's wires.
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
			CardLayout cardLayout = (CardLayout) cardsPanel.getLayout();
			QosType qosType = (QosType)coverageCombo.getSelectedItem();
            cardLayout.show(cardsPanel, qosType.getName());
		}
	}

}
