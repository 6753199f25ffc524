/*
 * Lets a user edit a catalog entry for virtual-channel-based QoS. The constructor builds the form:
 * a coverage combo switches a card panel between one wire panel for both directions and a pair of
 * inbound and outbound panels. Below it sit a priority radio pair with a spinner, an Expedited
 * Forwarding checkbox, a drop-precedence combo and an admission-action combo. updateView loads a
 * VcQosData into these controls and keeps its wires. getData builds a new VcQosData from the
 * controls, marking the kept wires deleted and appending fresh ones. setParentDialog must run
 * before the EF state is applied, because that path calls pack() on the parent.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.DropPrecedence;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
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
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings ("serial")
public class QosVcViewEnc extends JPanel implements EntryViewI
{
    // Holds the card panel once the constructor assigns it; until then the constructor works
    // through a local variable of the same name, so showCard can only be used after that
    // assignment.
    private JPanel cardsPanel;
    private JComboBox coverageCombo; // direction policy combo
    private EntryEditorDialog parent;
    // Raw list of VcWire objects: the wires last loaded by updateView, plus the deleted and new
    // wires that getWires adds on each getData call.
    private List wiresList;
    private VcWirePanelEnh bothWirePanel;
    private VcWirePanelEnh inboundWirePanel;
    private VcWirePanelEnh outboundWirePanel;
    private JComboBox actionCombo;
    protected JRadioButton priority1button;
    protected JRadioButton priorityNot1button;
    private JSpinner prioritySpinner;
    private JCheckBox cbEf;
    private JComboBox comboDropPrecedence;

    /**
     * Constructor
     */
    public QosVcViewEnc()
    {
        JLabel coverageLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VC.VIRTUAL_CHANNEL_BASED_QOS_COVERAGE"));
        coverageCombo = new JComboBox();

        priority1button = new JRadioButton(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PRIORITY_BEST_EFFORT"));
        priorityNot1button = new JRadioButton(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PRIORITY"));
        ButtonGroup bg = new ButtonGroup();
        bg.add(priority1button);
        bg.add(priorityNot1button);

        // Upper bound of the priority range; 32 is used when the "QoS"/"MAX_PRIORITY" parameter is
        // missing or has no integer value.
        int maxPriority = 32;
        ParameterDTO p = ParameterHelper.getInstance().getParameter( "QoS", "MAX_PRIORITY" );
        if( null != p && null != p.getIntVal())
           maxPriority = p.getIntVal();

        // The spinner starts at the maximum and steps by 1 between 1 and the maximum, so a
        // parameter of 16 gives a range of 1..16 with 16 preselected; the same maximum is also
        // written into the tooltip text below.
        prioritySpinner = new JSpinner( new SpinnerNumberModel( maxPriority, 1, maxPriority, 1));    // range 1 to max priority (default 32)
        prioritySpinner.setFont(priority1button.getFont());
        String ttText = Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_PREFIX")
                      + " "
                      + maxPriority
                      + " "
                      + Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_SUFFIX");
        prioritySpinner.setToolTipText(ttText);

        cbEf = new JCheckBox( Msgi18n.getString("Catalog.Qos.PropertiesDlg.Expedited_Forwarding"));

        JLabel lDropPrecedence = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Drop_precedence"));
        comboDropPrecedence = new JComboBox(new DefaultComboBoxModel(DropPrecedence.values()));
        comboDropPrecedence.setSelectedItem( DropPrecedence.AppBased );


        JLabel actionLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VC.IF_MINIMUM_VIRTUAL_CHANNEL_BANDWIDTH_NOT_ALLOCATED"));
        actionCombo = new JComboBox();
        actionCombo.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VC.Tooltip.THIS_CHOICE_INDICATES_HOW_APENDING_CONNECTION_SHOULD_BE_HANDLED"));


        GridbagPanel gridbagPanel = new GridbagPanel();
        gridbagPanel.setHorizontalFill();

        bothWirePanel = new VcWirePanelEnh( WireDirectionType.BOTH);
        inboundWirePanel = new VcWirePanelEnh( WireDirectionType.INBOUND);
        outboundWirePanel = new VcWirePanelEnh( WireDirectionType.OUTBOUND);
        // Hosts the inbound panel in the centre and the outbound panel on the west side; it
        // becomes the "each direction" card.
        JPanel eachPane = new JPanel(new BorderLayout());
        JPanel cardsPanel = new JPanel();
        GridbagPanel admissionPanel = new GridbagPanel();

        setLayout(new BorderLayout());
        add(gridbagPanel);
        gridbagPanel.add(coverageLabel, 0, 0, 1, 1);
        gridbagPanel.add(coverageCombo, 1, 0, 1, 1);
        gridbagPanel.add(cardsPanel, 0, 1, 2, 1);
        cardsPanel.setLayout(new CardLayout());
        cardsPanel.add(bothWirePanel, QosType.BOTH_VC.getName());

        gridbagPanel.setNoneFill();

        JSeparator s = new JSeparator();
        s.setPreferredSize( new Dimension(368, 2));
        gridbagPanel.add(s, 0, 4, 3, 1);

        gridbagPanel.add( priority1button,0,2,2,1);
        gridbagPanel.add( priorityNot1button, 0,3,1,1);
        gridbagPanel.add( prioritySpinner, 1,3,1,1);

        gridbagPanel.add(cbEf, 0, 5, 2, 1);
        gridbagPanel.add(lDropPrecedence, 0, 6, 1, 1);
        gridbagPanel.add(comboDropPrecedence, 1, 6, 1, 1);

        s = new JSeparator();
        s.setPreferredSize( new Dimension(368, 2));
        gridbagPanel.add(s, 0, 7, 3, 1);

        eachPane.add(inboundWirePanel, "Center");
        eachPane.add(outboundWirePanel, "West");
        this.cardsPanel = cardsPanel;
        this.cardsPanel.add(eachPane, QosType.EACH_VC.getName());
        // Adding bothWirePanel again removes it from the container before re-adding it, so it ends
        // up as the card after eachPane.
        this.cardsPanel.add(bothWirePanel, QosType.BOTH_VC.getName());
        gridbagPanel.add(admissionPanel, 0, 8, 2, 1, 100, 100);
        admissionPanel.add(actionLabel, 0, 0, 1, 1);
        admissionPanel.add(actionCombo, 1, 0, 1, 1, 100, 100);

        // The listener is attached before the model is set, so installing the model and its first
        // selection already drives showCard through the listener.
        coverageCombo.addItemListener(new DirectionPolicyItemListener());
        QosType[] policies = {QosType.BOTH_VC_ENH, QosType.EACH_VC_ENH};
        DefaultComboBoxModel model = new DefaultComboBoxModel( policies );
        coverageCombo.setModel(model);
        QosTypeListCellRenderer renderer = new QosTypeListCellRenderer();
        coverageCombo.setRenderer(renderer);

        AdmissionAction[] admissionActions = {AdmissionAction.ADMIT_BY_PRIORITY, AdmissionAction.DROP};
        model = new DefaultComboBoxModel(admissionActions);
        actionCombo.setModel(model);
        AdmissionActionListCellRenderer actionRenderer = new AdmissionActionListCellRenderer();
        actionCombo.setRenderer(actionRenderer);
        actionCombo.setSelectedItem( AdmissionAction.ADMIT_BY_PRIORITY);

        wiresList = new ArrayList();
        // Shows the both-directions card explicitly, so the form starts in that layout before any
        // data is loaded.
        showCard( QosType.BOTH_VC);


        // Runs on every button-model change, not only on selection, so it re-reads the selection
        // each time. With best effort selected the spinner is disabled; otherwise it is enabled
        // and its text field takes focus.
        priority1button.addChangeListener(
                new ChangeListener() {
                    public void stateChanged( ChangeEvent e)
                    {
                        if ( priority1button.isSelected())
                            prioritySpinner.setEnabled( false);
                        else {
                            prioritySpinner.setEnabled( true);
                            ((DefaultEditor)prioritySpinner.getEditor()).getTextField().requestFocus();  // do this even if it already has focus
                        }
                    }
                });

        // Runs after the listener is registered, so the spinner starts out disabled together with
        // the best-effort choice.
        priority1button.setSelected( true);

        // Clicking the spinner while best effort is selected switches to the explicit-priority
        // button, whose change event then re-enables the spinner.
        prioritySpinner.addMouseListener(new MouseAdapter(){
                        public void mouseClicked( MouseEvent e)
                        {
                            // if user clicks into the spinner with the mouse, select the second radio button
                            if ( priority1button.isSelected())
                                priorityNot1button.setSelected(true);
                            super.mouseClicked(e);
                        }
        });

        // Clicks on the editor's text field reach the text field and not the spinner, so the same
        // switch is installed there as well.
        JFormattedTextField tf = ((DefaultEditor)prioritySpinner.getEditor()).getTextField();
        tf.addMouseListener(new MouseAdapter(){
            public void mouseClicked( MouseEvent e)
            {
                // if user clicks into the spinner with the mouse, select the second radio button
                if ( priority1button.isSelected())
                    priorityNot1button.setSelected(true);
                super.mouseClicked(e);
            }
        });

        // ActionEvents come only from user clicks; a programmatic setSelected does not fire them,
        // which is why updateView calls processExpeditedForwardingState itself.
        cbEf.addActionListener(  new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                processExpeditedForwardingState();
            } } );

    }

    // With EF checked, forces drop precedence to NoBuffering and the admission action to DROP,
    // then locks both combos, hides the priority controls and passes the flag to all three wire
    // panels. Unchecking restores AppBased and ADMIT_BY_PRIORITY rather than the earlier values.
    // It ends with parent.pack(), so a parent dialog must already be set or the call fails on
    // null.
    private void processExpeditedForwardingState()
    {
        boolean checked = cbEf.isSelected();
        if( checked )
        {
            comboDropPrecedence.setSelectedItem( DropPrecedence.NoBuffering );
            actionCombo.setSelectedItem( AdmissionAction.DROP);

        }
        else
        {
            comboDropPrecedence.setSelectedItem( DropPrecedence.AppBased );
            actionCombo.setSelectedItem( AdmissionAction.ADMIT_BY_PRIORITY);
        }

        inboundWirePanel.setExpeditedForwardingState(checked);
        outboundWirePanel.setExpeditedForwardingState(checked);
        comboDropPrecedence.setEnabled( !checked);
        actionCombo.setEnabled( !checked);

        priority1button.setVisible( !checked);
        priorityNot1button.setVisible( !checked);
        prioritySpinner.setVisible( !checked);

        bothWirePanel.setExpeditedForwardingState( checked);


        // if user switch EF
        parent.pack();

    }

    // Expects a VcQosData whose wires are VcWire; the casts fail on any other type.
    public void updateView( EntryDataI data)
    {
        VcQosData vcQosData = (VcQosData) data;
        VcWire[] vcWires = (VcWire[]) vcQosData.getWires();
        // Keeps a mutable copy of all wires, deleted ones included, so the next getData can mark
        // them deleted and send them back alongside the new wires.
        wiresList = new ArrayList( Arrays.asList( vcWires) );
        for( int i = 0; i < vcWires.length; i++)
        {
            VcWire pipeWire = vcWires[i];
            State state = pipeWire.getState();
            // Only live wires touch the form; wires in the DELETED or NEW_DELETED state are
            // skipped here but stay in wiresList.
            if ((State.DELETED != state)&&(State.NEW_DELETED != state)) {
            WireDirectionType directionType = pipeWire.getDirectionType();
            if( WireDirectionType.INBOUND == directionType)
            {
                // Both inbound and outbound wires select the "each direction" layout. When several
                // live wires exist, the last one processed decides the coverage combo and the
                // visible card.
                coverageCombo.setSelectedItem(QosType.EACH_VC_ENH);
                inboundWirePanel.updateView( pipeWire);
                showCard(QosType.EACH_VC);
            }
            else if( WireDirectionType.OUTBOUND == directionType)
            {
                coverageCombo.setSelectedItem( QosType.EACH_VC_ENH);
                outboundWirePanel.updateView( pipeWire);
                showCard(QosType.EACH_VC);
            }
            else if( WireDirectionType.BOTH == directionType)
            {
                coverageCombo.setSelectedItem( QosType.BOTH_VC_ENH);
                bothWirePanel.updateView( pipeWire);
                showCard(QosType.BOTH_VC);
            }
            else
                throw new IllegalArgumentException( "unknown direction type <" + directionType + ">");
            }
        } // end for

        // The admission action is set before the EF handling below, which overrides it with DROP
        // when EF is on.
        actionCombo.setSelectedItem(vcQosData.getAdmissionAction());

        // The priority is taken from the first wire in the array that is not deleted, or from the
        // first wire if all are deleted. A value of 0 means best effort.
        Integer priorityInteger = new Integer(QosWire.firstNotDeleted(vcWires).getPriority());
        if(  priorityInteger.intValue() ==0 )
            priority1button.setSelected(true);
        else {
            priorityNot1button.setSelected( true);
            prioritySpinner.setValue(priorityInteger);
            }

        // The drop precedence from the data is applied first. With EF on, the call below replaces
        // it with NoBuffering and locks the combos, because setSelected alone fires no
        // ActionEvent.
        cbEf.setSelected( vcQosData.isExpeditedForwarding());
        comboDropPrecedence.setSelectedItem( vcQosData.getDropPrecedence());
        if( vcQosData.isExpeditedForwarding())
            processExpeditedForwardingState();
    }

    /**
     * gets data from user
     * @return data read from user
     * @throws com.brivilio.nms.client.common.msgs.ValidationException
     */
    public EntryDataI getData() throws ValidationException
    {
        AdmissionAction admissionAction = (AdmissionAction) actionCombo.getSelectedItem();
        QosType qosType = (QosType) coverageCombo.getSelectedItem();

        // The priority is 0 when best effort is chosen and the spinner value otherwise; for
        // example, the explicit button with a spinner value of 5 gives 5.
        int priorityI;
        if( priority1button.isSelected() )
            priorityI = 0;
        else
            priorityI = ((Integer)prioritySpinner.getValue()).intValue();



        // EF overrides the radio choice, so the same spinner value of 5 becomes 0 once the
        // checkbox is ticked.
        if( cbEf.isSelected() ) //if EF, priority should be 0
            priorityI = 0;

        // The coverage type comes straight from the combo (BOTH_VC_ENH or EACH_VC_ENH), and the
        // wire array is built by getWires with the resolved priority.
        VcQosData d = new VcQosData(qosType, admissionAction, getWires( priorityI ));
        d.setExpeditedForwarding( cbEf.isSelected());
        d.setDropPrecedence( (DropPrecedence)comboDropPrecedence.getSelectedItem());
        return d;
    }

    /**
     * sets entry id
     * @param entryId entry id
     */
    public void setEntryId(int entryId)
    {
        // does nothing
    }

    /**
     * get view
     * @return view
     */
    public JComponent getView()
    {
        return this;
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.QOS;
    }

    // Only controls that are currently enabled are changed, so a combo locked by EF stays locked
    // even for READ_WRITE. A control disabled by an earlier read-only call is not re-enabled here,
    // whereas the three wire panels are always set.
    public void setAccessRights(AccessRights accessRight)
    {
        if (coverageCombo.isEnabled())
        {
          coverageCombo.setEnabled(AccessRights.READ_WRITE == accessRight);
        }
        if (actionCombo.isEnabled())
        {
          actionCombo.setEnabled(AccessRights.READ_WRITE == accessRight);
        }
        bothWirePanel.setPanelEnabled( AccessRights.READ_WRITE == accessRight);
        inboundWirePanel.setPanelEnabled( AccessRights.READ_WRITE == accessRight);
        outboundWirePanel.setPanelEnabled( AccessRights.READ_WRITE == accessRight);

        if( priority1button.isEnabled())
            priority1button.setEnabled( AccessRights.READ_WRITE == accessRight);
        if( priorityNot1button.isEnabled())
            priorityNot1button.setEnabled( AccessRights.READ_WRITE == accessRight);
        if( prioritySpinner.isEnabled())
            prioritySpinner.setEnabled( AccessRights.READ_WRITE == accessRight);
        if( cbEf.isEnabled())
            cbEf.setEnabled( AccessRights.READ_WRITE == accessRight);
        if( comboDropPrecedence.isEnabled())
            comboDropPrecedence.setEnabled( AccessRights.READ_WRITE == accessRight);
    }

    /**
     * initializes view
     * @param dataController controller
     * @param editorContext editor context
     */
    public void init(DataController dataController, EditorContext editorContext)
    {

    }
    // Returns every wire getData should send: each previously known wire in deleted form, followed
    // by one new wire for both directions or an inbound and an outbound pair. Each call also
    // deletes wires added by an earlier call, so the list grows with every call.
    private VcWire [] getWires( Integer priority) throws ValidationException
    {
        // Mark old wires as deleted
        for( int i = 0; i < wiresList.size(); i++)
        {
            // A wire is replaced by its toDeleted() result only when it is not already deleted, so
            // wires already deleted keep their state.
            VcWire pipeWire = (VcWire) wiresList.get(i);
            if ((pipeWire.getState() != State.DELETED)&&(pipeWire.getState() != State.NEW_DELETED)) {
                pipeWire = (VcWire)pipeWire.toDeleted();
                wiresList.set(i, pipeWire);
            }
        }

        // Which panels supply new wires is chosen by the combo selection, not by the card
        // currently shown.
        QosType qosType = (QosType) coverageCombo.getSelectedItem();
        VcWire pipeWire = null;
        if (QosType.BOTH_VC_ENH == qosType)
        {
            pipeWire = bothWirePanel.getVcWire( priority, cbEf.isSelected());
            wiresList.add(pipeWire);
        }
        else
        {
            pipeWire = inboundWirePanel.getVcWire( priority, cbEf.isSelected());
            wiresList.add(pipeWire);
            pipeWire = outboundWirePanel.getVcWire( priority, cbEf.isSelected());
            wiresList.add(pipeWire);
        }


        // The array is sized to the list, so toArray fills it in place; for example, two loaded
        // wires plus an inbound/outbound pair give four entries.
        VcWire [] vcWires = new VcWire[wiresList.size()];
        vcWires = (VcWire [])wiresList.toArray( vcWires);
        return vcWires;
    }

    // Relies on the CardLayout installed in the constructor and looks the card up by the type's
    // name string.
    private void showCard(QosType qosType)
    {
        CardLayout cardLayout = (CardLayout) cardsPanel.getLayout();
        cardLayout.show(cardsPanel, qosType.getName());
    }

    // Keeps the visible card in step with the coverage combo on every item event, including the
    // deselect event that precedes a new selection.
    private class DirectionPolicyItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            QosType qosType = (QosType) coverageCombo.getSelectedItem();
            showCard(qosType);
        }
    }

    /**
     * sets parent dialog
     * @param d parent dialog
     */
    public void setParentDialog(EntryEditorDialog d)
    {
        // Needed before any EF state change, including an updateView with EF data, since that path
        // packs this dialog.
        parent = d;
    }
}
