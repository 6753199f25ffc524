/*
 * Builds a Swing editor for an enhanced pipe-based QoS entry: a coverage combo picks one of two
 * QoS types, an admission combo picks the action, and a radio pair with a spinner picks the wire
 * priority. Priority 0 stands for Best Effort; any other value comes from a spinner ranged
 * 1..maxPriority, where maxPriority comes from the QoS MAX_PRIORITY parameter or falls back to 32.
 * updateView loads the type, the wires, the priority of the first wire not deleted, and the
 * action. getData marks the loaded wires deleted and appends the wires that the selected panel
 * builds with the chosen priority.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.TubeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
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

public class QosPipeViewEnh extends JPanel implements EntryViewI
{
    private JPanel cardsPanel;
    private JComboBox coverageCombo;
    /**
     * Wires loaded by updateView; getWires rewrites their states in place and appends the newly
     * built wires to this list.
     */
    private List wiresList;
    private JComboBox actionCombo;
    /**
     * Best Effort radio; while it is selected the spinner is disabled and getWires passes priority
     * 0.
     */
    protected JRadioButton priority1button;
    protected JRadioButton priorityNot1button;
    /**
     * Numeric priority, bounded by the SpinnerNumberModel to 1..maxPriority; read only when
     * priorityNot1button is selected.
     */
    protected JSpinner prioritySpinner;
    /**
     * Keyed by the _ENH QoS types that the coverage combo offers; updateView, getWires and
     * setAccessRights look panels up here.
     */
    private Map<QosType, WiresPanelI> qosType2wiresPanelMap;

    public QosPipeViewEnh()
    {
        JLabel coverageLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Pipe.PIPE_BASED_QOS_COVERAGE"));
        coverageCombo = new JComboBox();

        JLabel actionLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Pipe.IF_MINIMUM_PIPE_BANDWIDTH_NOT_ALLOCATED"));
        actionCombo = new JComboBox();
        actionCombo.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Pipe.Tooltip.THIS_CHOICE_INDICATES_HOW_A_PENDING_CONNECTION_SHOULD_BE_HANDLED"));

        GridbagPanel gridbagPanel = new GridbagPanel();

        BothPanelEnh bothWirePanel = new BothPanelEnh(PipeWirePanelEnh.Settings.PIPE);
        EachPanelEnh eachPanel = new EachPanelEnh(PipeWirePanelEnh.Settings.PIPE);
        
        int maxPriority = 32; // default if the parameter is not available
        ParameterDTO p = ParameterHelper.getInstance().getParameter("QoS", "MAX_PRIORITY");
        // The parameter replaces the default only when both the parameter and its integer value
        // are present.
        if (p != null && p.getIntVal() != null)
        	maxPriority = p.getIntVal();
        
		priority1button = new JRadioButton("Priority (Best Effort)");
		priorityNot1button = new JRadioButton("Priority");
		ButtonGroup bg = new ButtonGroup();
		bg.add(priority1button);
		bg.add(priorityNot1button);
		// Starts at maxPriority with a step of 1; SpinnerNumberModel throws
		// IllegalArgumentException if maxPriority is below 1, because the start value would then
		// lie under the minimum.
		prioritySpinner = new JSpinner(new SpinnerNumberModel(maxPriority, 1, maxPriority, 1));
		prioritySpinner.setFont(priorityNot1button.getFont()); // adjust visual font to others
		// Places the limit between two localized fragments, giving "prefix 32 suffix" when the
		// default of 32 applies.
		String ttText = Msgi18n.getString(
				"Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_PREFIX") + 
				" " + maxPriority + " " + 
				Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_SUFFIX");
		prioritySpinner.setToolTipText(ttText);
		
        cardsPanel = new JPanel();

        GridbagPanel admissionPanel = new GridbagPanel();
        
        setLayout(new BorderLayout());
        add(gridbagPanel);

        gridbagPanel.setHorizontalFill();
        {
            gridbagPanel.add(coverageLabel, 0, 0, 1, 1);
            gridbagPanel.add(coverageCombo, 1, 0, 1, 1);

            gridbagPanel.add(cardsPanel, 0, 1, 2, 1);
            
            gridbagPanel.setNoneFill();

            JSeparator s = new JSeparator();
            s.setPreferredSize(new Dimension(368,2));
            gridbagPanel.add(s, 0, 4, 3, 1);

            gridbagPanel.add(priority1button, 0, 2, 2, 1);
            gridbagPanel.add(priorityNot1button, 0, 3, 1, 1);
            gridbagPanel.add(prioritySpinner, 1, 3, 1, 1);

            cardsPanel.setLayout(new CardLayout());
            {
                cardsPanel.add(bothWirePanel, QosType.BOTH_PIPE.getName());
                cardsPanel.add(eachPanel, QosType.EACH_PIPE.getName());
            }

            qosType2wiresPanelMap = new HashMap<>();

            qosType2wiresPanelMap.put(QosType.BOTH_PIPE_ENH, bothWirePanel);
            qosType2wiresPanelMap.put(QosType.EACH_PIPE_ENH, eachPanel);

            gridbagPanel.add(admissionPanel, 0, 5, 2, 1, 100, 100);
            {
                admissionPanel.add(actionLabel, 0, 0, 1, 1);
                admissionPanel.add(actionCombo, 1, 0, 1, 1, 100, 100);
            }
        }

        coverageCombo.addItemListener(new DirectionPolicyItemListener());

        // BOTH_PIPE_ENH comes first and so is the initial coverage selection.
        QosType [] policies = {QosType.BOTH_PIPE_ENH, QosType.EACH_PIPE_ENH };
        DefaultComboBoxModel model = new DefaultComboBoxModel(policies);
        coverageCombo.setModel(model);
        coverageCombo.setRenderer(new QosTypeListCellRenderer());

        // Only two actions are offered here; REJECT is not in this list.
        AdmissionAction[] admissionActions = {AdmissionAction.ADMIT_BY_PRIORITY, AdmissionAction.DROP};
        model = new DefaultComboBoxModel(admissionActions);
        actionCombo.setModel(model);
        actionCombo.setRenderer(new AdmissionActionListCellRenderer());
        actionCombo.setSelectedItem(AdmissionAction.ADMIT_BY_PRIORITY);

        wiresList = new ArrayList();
        
		// A button's ChangeListener fires on many model changes, not only on selection, so the
		// spinner state is recomputed from isSelected each time; choosing the numeric radio also
		// moves focus into the spinner's text field.
		priority1button.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (priority1button.isSelected()){
					prioritySpinner.setEnabled(false);
				} else {
					prioritySpinner.setEnabled(true);
				    ((JSpinner.DefaultEditor)prioritySpinner.getEditor()).getTextField().requestFocus(); 
				}
			}
		});
		// Selected after the listener is attached so the spinner starts out disabled and Best
		// Effort is the default.
		priority1button.setSelected(true);
		
		// A click on the spinner, or on its text field below, while Best Effort is on selects the
		// numeric radio; the button group clears Best Effort, and the change listener then enables
		// the spinner.
		prioritySpinner.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (priority1button.isSelected()) // best effort radio is currently on
					priorityNot1button.setSelected(true);
				super.mouseClicked(e);
			}
		});
		
	    ((JSpinner.DefaultEditor)prioritySpinner.getEditor()).getTextField().addMouseListener(new MouseAdapter() {
	    	public void mouseClicked(MouseEvent e) {
	    	    if (priority1button.isSelected()) // best effort radio is currently on
	    	    	priorityNot1button.setSelected(true);
				super.mouseClicked(e);
			}
		});
    }

    public void updateView(EntryDataI data)
    {
        TubeQosData tubeQosData = (TubeQosData) data;

        QosType qosType = tubeQosData.getQosType();
        // Fires the coverage listener when the type differs from the current selection.
        coverageCombo.setSelectedItem(qosType);

        // The entry's type must be BOTH_PIPE_ENH or EACH_PIPE_ENH; any other type finds no panel
        // here.
        WiresPanelI wiresPanel = qosType2wiresPanelMap.get(qosType);
        wiresPanel.updateView(tubeQosData);

        QosWire lineWires[] = tubeQosData.getWires();
        // Copied into a mutable list because getWires calls set and addAll on it.
        wiresList = new ArrayList<>(Arrays.asList(lineWires));
        
		// The priority is read from the first wire that is not deleted, or from the first wire if
		// all are deleted, so the entry must have at least one wire.
		// 0 selects Best Effort. Any other value selects the numeric radio and sets the spinner,
		// which must lie within 1..maxPriority.
		Integer priorityInteger = new Integer(QosWire.firstNotDeleted(lineWires).getPriority());
		if (priorityInteger.intValue() == 0) {
			priority1button.setSelected(true);
		} else {
			priorityNot1button.setSelected(true);
			prioritySpinner.setValue(priorityInteger);
		}

        actionCombo.setSelectedItem(tubeQosData.getAdmissionAction());
    }

    public EntryDataI getData() throws ValidationException
    {
        AdmissionAction admissionAction = (AdmissionAction) actionCombo.getSelectedItem();
        QosType qosType = (QosType) coverageCombo.getSelectedItem();


        return new PipeQosData(qosType, admissionAction, 
				   getWires());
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

    /**
     * set access rights
     * @param accessRight  the access right to apply
     */
    public void setAccessRights(AccessRights accessRight)
    {
        // Each control is changed only while still enabled; a spinner already disabled by Best
        // Effort is skipped and stays disabled.
        if (coverageCombo.isEnabled())
        {
            coverageCombo.setEnabled(AccessRights.READ_WRITE == accessRight);
        }

        if (actionCombo.isEnabled())
        {
            actionCombo.setEnabled(AccessRights.READ_WRITE == accessRight);
        }

        if (priority1button.isEnabled())
        {
        	priority1button.setEnabled(AccessRights.READ_WRITE == accessRight);
        }
        
        if (priorityNot1button.isEnabled())
        {
        	priorityNot1button.setEnabled(AccessRights.READ_WRITE == accessRight);
        }

        if (prioritySpinner.isEnabled())
        {
        	prioritySpinner.setEnabled(AccessRights.READ_WRITE == accessRight);
        }

        // Both wire panels have their enabled state set here.
        qosType2wiresPanelMap.get(QosType.BOTH_PIPE_ENH).setPanelEnabled(AccessRights.READ_WRITE == accessRight);
        qosType2wiresPanelMap.get(QosType.EACH_PIPE_ENH).setPanelEnabled(AccessRights.READ_WRITE == accessRight);
    }

    public void setParentDialog(EntryEditorDialog d) {
    }

    public void init(DataController dataController, EditorContext editorContext)
    {
    }

    /**
     * Example: with Best Effort selected the panel gets 0; with the numeric radio and a spinner
     * value of 5 it gets 5. Its wires are appended after the loaded wires, which have all been
     * turned into deleted ones first.
     */
    private PipeWire[] getWires() throws ValidationException
    {
        for (int i = 0; i < wiresList.size(); i++)
        {
            PipeWire pipeWire = (PipeWire) wiresList.get(i);
            // Wires already DELETED or NEW_DELETED keep their state; each other wire is replaced
            // in its slot by its toDeleted() form.
            if ((pipeWire.getState() != State.DELETED) && (pipeWire.getState() != State.NEW_DELETED))
            {
                pipeWire = (PipeWire) pipeWire.toDeleted();
                wiresList.set(i, pipeWire);
            }
        }
        QosType qosType = (QosType) coverageCombo.getSelectedItem();
        WiresPanelI wiresPanel = qosType2wiresPanelMap.get(qosType);
		Integer priorityI;
		// Writing 0 for Best Effort matches updateView, which reads 0 back as Best Effort, so a
		// load followed by a save keeps the choice.
		if (priority1button.isSelected())
			priorityI = 0;
		else
			priorityI = ((Integer)prioritySpinner.getValue()).intValue();
        Collection qosWires = wiresPanel.getWires(priorityI);
        wiresList.addAll(qosWires);

        // The typed array makes the PipeWire[] cast valid; every element in the list must be a
        // PipeWire.
        PipeWire[] pipeWires = new PipeWire[wiresList.size()];
        pipeWires = (PipeWire[]) wiresList.toArray(pipeWires);
        return pipeWires;
    }

    private class DirectionPolicyItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            // Shows the card whose name equals the selected type's getName().
            CardLayout cardLayout = (CardLayout)cardsPanel.getLayout();
            QosType qosType = (QosType) coverageCombo.getSelectedItem();
            cardLayout.show(cardsPanel, qosType.getName());
        }
    }

}
