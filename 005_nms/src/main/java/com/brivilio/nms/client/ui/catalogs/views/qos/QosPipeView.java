/*
 * Builds a Swing editor for a pipe-based QoS catalog entry: a coverage combo picks one of three
 * QoS types, and an admission-action combo picks how a pending connection is handled when minimum
 * pipe bandwidth cannot be allocated. Each type has its own wire panel, shown as a card and looked
 * up in a map keyed by the same QosType values. updateView fills the controls and remembers the
 * entry's existing wires. getData later marks those remembered wires deleted, appends the wires
 * built by the selected type's panel, and wraps everything with the chosen type and action in a
 * PipeQosData.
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

public class QosPipeView extends JPanel implements EntryViewI
{
    /**
     * Holds one card per QoS type, each named by QosType.getName(), so DirectionPolicyItemListener
     * can show a card by the selected type's name.
     */
    private JPanel cardsPanel;
    private JComboBox coverageCombo;
    /**
     * Raw list of the wires loaded by updateView; getWires casts each element to PipeWire,
     * rewrites deleted states in place and appends new wires to it.
     */
    private List wiresList;
    private HalfDuplexWirePanel halfDuplexWirePanel;
    private JComboBox actionCombo;
    /**
     * Selected QoS type to the panel that loads and produces its wires; updateView, getWires and
     * setAccessRights all go through this map.
     */
    private Map<QosType, WiresPanelI> qosType2wiresPanelMap;

    public QosPipeView()
    {
        JLabel coverageLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Pipe.PIPE_BASED_QOS_COVERAGE"));
        coverageCombo = new JComboBox();

        JLabel actionLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Pipe.IF_MINIMUM_PIPE_BANDWIDTH_NOT_ALLOCATED"));
        actionCombo = new JComboBox();
        actionCombo.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Pipe.Tooltip.THIS_CHOICE_INDICATES_HOW_A_PENDING_CONNECTION_SHOULD_BE_HANDLED"));

        GridbagPanel gridbagPanel = new GridbagPanel();

        halfDuplexWirePanel = new HalfDuplexWirePanel(HalfDuplexWirePanel.Settings.PIPE);
        BothPanel bothWirePanel = new BothPanel(PipeWirePanel.Settings.PIPE);
        EachPanel eachPanel = new EachPanel(PipeWirePanel.Settings.PIPE);
        cardsPanel = new JPanel();

        GridbagPanel admissionPanel = new GridbagPanel();

        setLayout(new BorderLayout());
        add(gridbagPanel);

        gridbagPanel.setHorizontalFill();
        {
            gridbagPanel.add(coverageLabel, 0, 0, 1, 1);
            gridbagPanel.add(coverageCombo, 1, 0, 1, 1);

            gridbagPanel.add(cardsPanel, 0, 1, 2, 1);

            // CardLayout shows the first card added, the both-pipe panel, until the coverage
            // selection changes.
            cardsPanel.setLayout(new CardLayout());
            {
                cardsPanel.add(bothWirePanel, QosType.BOTH_PIPE.getName());
                cardsPanel.add(eachPanel, QosType.EACH_PIPE.getName());
                cardsPanel.add(halfDuplexWirePanel, QosType.HALF_DUPLEX_PIPE.getName());
            }

            qosType2wiresPanelMap = new HashMap<>();

            qosType2wiresPanelMap.put(QosType.BOTH_PIPE, bothWirePanel);
            qosType2wiresPanelMap.put(QosType.EACH_PIPE, eachPanel);
            qosType2wiresPanelMap.put(QosType.HALF_DUPLEX_PIPE, halfDuplexWirePanel);

            gridbagPanel.add(admissionPanel, 0, 2, 2, 1, 100, 100);
            {
                admissionPanel.add(actionLabel, 0, 0, 1, 1);
                admissionPanel.add(actionCombo, 1, 0, 1, 1, 100, 100);
            }
        }

        coverageCombo.addItemListener(new DirectionPolicyItemListener());

        // DefaultComboBoxModel selects the first array element, so BOTH_PIPE is the initial
        // coverage, which matches the card shown first.
        QosType [] policies = {QosType.BOTH_PIPE, QosType.EACH_PIPE, QosType.HALF_DUPLEX_PIPE};
        DefaultComboBoxModel model = new DefaultComboBoxModel(policies);
        coverageCombo.setModel(model);
        coverageCombo.setRenderer(new QosTypeListCellRenderer());

        AdmissionAction[] admissionActions = {AdmissionAction.ADMIT_BY_PRIORITY, AdmissionAction.REJECT, AdmissionAction.DROP};
        model = new DefaultComboBoxModel(admissionActions);
        actionCombo.setModel(model);
        actionCombo.setRenderer(new AdmissionActionListCellRenderer());
        actionCombo.setSelectedItem(AdmissionAction.ADMIT_BY_PRIORITY);

        // Stays empty until updateView runs, so getData on a fresh entry returns only the wires
        // built by the panel.
        wiresList = new ArrayList();
    }

    public void updateView(EntryDataI data)
    {
        // The entry must be a TubeQosData, and its QoS type must be one of the three keys in the
        // map, or the panel lookup below yields null.
        TubeQosData tubeQosData = (TubeQosData) data;

        QosType qosType = tubeQosData.getQosType();
        // When this differs from the current selection, the item listener switches the visible
        // card to the matching panel.
        coverageCombo.setSelectedItem(qosType);

        WiresPanelI wiresPanel = qosType2wiresPanelMap.get(qosType);
        wiresPanel.updateView(tubeQosData);

        QosWire lineWires[] = tubeQosData.getWires();
        // Copies into a mutable ArrayList because getWires calls set and addAll; the fixed-size
        // list from Arrays.asList would reject addAll.
        wiresList = new ArrayList<>(Arrays.asList(lineWires));

        actionCombo.setSelectedItem(tubeQosData.getAdmissionAction());
    }

    public EntryDataI getData() throws ValidationException
    {
        AdmissionAction admissionAction = (AdmissionAction) actionCombo.getSelectedItem();
        QosType qosType = (QosType) coverageCombo.getSelectedItem();


        return new PipeQosData(qosType, admissionAction, getWires());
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
        // Each combo is updated only while it is still enabled, so a combo that is already
        // disabled stays disabled whatever right is passed.
        if (coverageCombo.isEnabled())
        {
            coverageCombo.setEnabled(AccessRights.READ_WRITE == accessRight);
        }

        if (actionCombo.isEnabled())
        {
            actionCombo.setEnabled(AccessRights.READ_WRITE == accessRight);
        }

        // Every wire panel has its enabled state set here.
        for (WiresPanelI wiresPanel : qosType2wiresPanelMap.values())
        {
            wiresPanel.setPanelEnabled(AccessRights.READ_WRITE == accessRight);
        }
    }

    public void setParentDialog(EntryEditorDialog d) {
    }

    public void init(DataController dataController, EditorContext editorContext)
    {
    }

    /**
     * Example: two loaded wires, A in some live state and B already DELETED, plus one wire C from
     * the panel give [A as deleted, B, C], three wires in all. The panel gets a null priority
     * because this view has no priority control.
     */
    private PipeWire[] getWires() throws ValidationException
    {
        for (int i = 0; i < wiresList.size(); i++)
        {
            PipeWire pipeWire = (PipeWire) wiresList.get(i);
            // Wires already DELETED or NEW_DELETED keep their state; every other wire is replaced
            // in its own slot by its toDeleted() form.
            if ((pipeWire.getState() != State.DELETED) && (pipeWire.getState() != State.NEW_DELETED))
            {
                pipeWire = (PipeWire) pipeWire.toDeleted();
                wiresList.set(i, pipeWire);
            }
        }
        QosType qosType = (QosType) coverageCombo.getSelectedItem();
        WiresPanelI wiresPanel = qosType2wiresPanelMap.get(qosType);
        Collection qosWires = wiresPanel.getWires(null);
        
		wiresList.addAll(qosWires);

		// The array passed in is a PipeWire[], so the cast on the result holds; every element must
		// be a PipeWire or toArray fails.
		PipeWire[] pipeWires = new PipeWire[wiresList.size()];
        pipeWires = (PipeWire[]) wiresList.toArray(pipeWires);

        return pipeWires;
    }

    private class DirectionPolicyItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            // The selected type's name equals the name its card was added under.
            CardLayout cardLayout = (CardLayout)cardsPanel.getLayout();
            QosType qosType = (QosType) coverageCombo.getSelectedItem();
            cardLayout.show(cardsPanel, qosType.getName());
        }
    }

}
