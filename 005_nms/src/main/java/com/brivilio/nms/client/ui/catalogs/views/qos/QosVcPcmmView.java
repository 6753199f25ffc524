/*
 * Swing editor for a PCMM QoS catalog entry, built from a three-field classifier and up to two
 * stream wires, one downstream and one upstream. updateView copies a VcQosPcmmData into the
 * classifier and stream panels, keeps the loaded wires, and sets the direction combo. The combo's
 * listener enables the stream panels that match the chosen direction. getData validates the
 * enabled panels and builds new entry data, giving each wire a state from comparing the loaded
 * wires with the chosen direction. init or updateView must run before getData, because only they
 * create wiresList.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.layout.TableLayout;
import com.brivilio.nms.client.common.swing.panels.FormsPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.PcmmData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcQosPcmmData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWirePcmm;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Top-level panel, returned by getView, that both displays and collects the PCMM entry.
 */
public class QosVcPcmmView extends JPanel implements EntryViewI {
    
    /**
     * The ordinals matter: downstream=0 and upstream=1 match the PcmmData direction codes written
     * by StreamPanel.getWire, and all three match the index of the same choice in
     * PcmmDirection.options.
     */
    private enum StreamDirection {downstream, upstream, both};
    
    /**
     * Copied into every wire that StreamPanel.getWire builds: NEW for a view that was never
     * loaded, DIRTY once updateView has run.
     */
    private State editState = State.NEW;
    /**
     * Set only by DirectionPolicyItemListener, and read by getWires and updateWires to decide
     * which wires to emit.
     */
    private StreamDirection streamDirection;
    private StreamPanel upStreamPanel;
    private StreamPanel downStreamPanel;
    private ClassifierPanel classifirePanel;
    private JComboBox coverageCombo;
    private JPanel coveragePanel;
    /**
     * Wires from the last updateView, or an empty list after init; whether it is empty decides
     * whether getWires builds fresh wires or reconciles against loaded ones.
     */
    private List<VcWirePcmm> wiresList;

    public QosVcPcmmView()
    {
        classifirePanel = new ClassifierPanel();
        coveragePanel = new JPanel();
        coveragePanel.add(new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.STREAM_DIRECTION")));
        coverageCombo = new JComboBox();
        coverageCombo.setModel(new DefaultComboBoxModel(PcmmDirection.options));
        coverageCombo.addItemListener(new DirectionPolicyItemListener());
        coveragePanel.add(coverageCombo);
        // Titles come from options[0] (downstream) and options[1] (upstream), so the order of that
        // array fixes which panel is which.
        downStreamPanel = new StreamPanel(PcmmDirection.options[0]);
        upStreamPanel = new StreamPanel(PcmmDirection.options[1]);
        GridbagPanel gridbagPanel = new GridbagPanel();
        
        this.add(classifirePanel, BorderLayout.NORTH);
        this.add(gridbagPanel);
        gridbagPanel.add(classifirePanel, 0, 0, 2, 1, 1, 1);
        gridbagPanel.add(coveragePanel, 0, 1, 1, 1);
        gridbagPanel.add(downStreamPanel, 0, 2, 1, 1);
        gridbagPanel.add(upStreamPanel, 1, 2, 1, 1);
        // Runs the listener by hand with a null event, which it ignores, so streamDirection and
        // the panel enablement match the combo's initial selection before any user action.
        this.coverageCombo.getItemListeners()[0].itemStateChanged(null);
    }

    
    // EntryViewI
    public void init(DataController dataController, EditorContext editorContext)
    {
       // An empty list makes getWires build wires straight from the panels, with no reconciliation
       // against stored wires.
       wiresList = new ArrayList<VcWirePcmm>();

    }
    
    /**
     * Loads an existing entry: both panels start disabled, and each panel is re-enabled only if a
     * live (not deleted) wire targets it.
     */
    public void updateView(EntryDataI data)
    {
        // Marks later wires as edits of stored data, so StreamPanel.getWire stamps them DIRTY
        // rather than NEW.
        editState = State.DIRTY;
        enablePanel(downStreamPanel, false);
        enablePanel(upStreamPanel, false);
        VcQosPcmmData vcQosPcmmData = (VcQosPcmmData)data;
        VcWirePcmm[] vcWires = (VcWirePcmm[])vcQosPcmmData.getWires();
        wiresList = new ArrayList<VcWirePcmm>(Arrays.asList(vcWires));
        updateClassifirePanel(vcQosPcmmData);
        
        for (VcWirePcmm pipeWire : vcWires) 
        {            
            // Direction 0 is downstream and any other value is upstream, matching StreamDirection
            // ordinals.
            State state = pipeWire.getState();
            if(pipeWire.getPcmmData().getDirection()==0)
                downStreamPanel.oid = pipeWire.getStatableObjId();
            else
            {
                upStreamPanel.oid = pipeWire.getStatableObjId();
            }
            // The id is recorded before this skip, so a deleted wire still lends its id to the
            // panel and a rebuilt wire reuses it.
            if (State.DELETED == state || State.NEW_DELETED == state) 
            {
                continue;
            }
            PcmmData pcmmData = pipeWire.getPcmmData();
            if(pcmmData.getDirection()==0)
            {
                downStreamPanel.updateView(pcmmData);
                enablePanel(downStreamPanel, true);
            }
            else
            {
                upStreamPanel.updateView(pcmmData);
                enablePanel(upStreamPanel, true);
            }           
        }
        // Two or more wires select "both"; otherwise the single wire's direction decides, e.g. one
        // wire with direction 1 selects index 1, upstream.
        StreamDirection d = StreamDirection.downstream;
        
        if(vcWires.length>=2)
            d = StreamDirection.both;
        else
        {
            d = vcWires[0].getPcmmData().getDirection()==0?StreamDirection.downstream:StreamDirection.upstream;
        }
        // A change of selection fires DirectionPolicyItemListener, which resets panel enablement
        // and streamDirection; if the index is already selected, Swing fires no item event and the
        // enablement set above stays.
        coverageCombo.setSelectedIndex(d.ordinal());
    }

    /**
     * Packs the entry's three classifier flags in the fixed order source port, destination port,
     * destination IP, which is the order ClassifierPanel.setClassifier reads.
     */
    private void updateClassifirePanel(VcQosPcmmData pcmmData) {
        Integer data[] = new Integer[3];
        data[0] = pcmmData.getSourcePort();
        data[1] = pcmmData.getDestinationPort();
        data[2] = pcmmData.getDestinationIP();
        classifirePanel.setClassifier(data);
    }

    public void setAccessRights(AccessRights accessRights)
    {
    }

    public void setEntryId(int entryId)
    {
        //Not used.
    }

    /**
     * Builds fresh entry data with type PCMM_VC and ADMIT_BY_PRIORITY; any ValidationException
     * from a stream panel propagates to the caller.
     */
    public EntryDataI getData() throws ValidationException
    {
        // Wires are collected before the classifier, so a stream validation failure stops the
        // build before the classifier is read.
        VcQosPcmmData data = new VcQosPcmmData(QosType.PCMM_VC, AdmissionAction.ADMIT_BY_PRIORITY, getWires());
        Integer classifier[] = getClassifier();
        data.setSourcePort(classifier[0]);
        data.setDestinationPort(classifier[1]);
        data.setDestinationIP(classifier[2]);
        return data;
    }
       
    /**
     * Without loaded wires, emits one wire per enabled direction in the order upstream then
     * downstream, each stamped with editState.
     */
    private VcWirePcmm[] getWires() throws ValidationException {
        if(wiresList.size()>0)
            return updateWires();
        List<VcWirePcmm> newWires = new ArrayList<VcWirePcmm>();
        if (streamDirection == StreamDirection.both || streamDirection ==  StreamDirection.upstream)
            newWires.add(upStreamPanel.getWire());
        if(streamDirection ==  StreamDirection.both || streamDirection ==  StreamDirection.downstream)
            newWires.add(downStreamPanel.getWire());

        VcWirePcmm[] vcWires = new VcWirePcmm[newWires.size()];
        vcWires = newWires.toArray(vcWires);
        return vcWires;
    }

    /**
     * Reconciles the loaded wires with the chosen direction: a kept wire becomes DIRTY, a dropped
     * one DELETED, and an added one NEW.
     */
    private VcWirePcmm[] updateWires() throws ValidationException {
        // Two or more loaded wires mean both already exist, so nothing is NEW; e.g. choosing
        // upstream yields downstream DELETED plus upstream DIRTY.
        if(wiresList.size()>=2)
        {
            if (streamDirection == StreamDirection.both)
                return new VcWirePcmm[]{downStreamPanel.getWire(State.DIRTY), upStreamPanel.getWire(State.DIRTY)};
            else if(streamDirection ==  StreamDirection.upstream)
                return new VcWirePcmm[]{downStreamPanel.getWire(State.DELETED), upStreamPanel.getWire(State.DIRTY)};
            else if(streamDirection == StreamDirection.downstream)
                return new VcWirePcmm[]{downStreamPanel.getWire(State.DIRTY), upStreamPanel.getWire(State.DELETED)};
        }
        else if(wiresList.get(0).getPcmmData().getDirection()==0) //downstream
        {
            // One loaded downstream wire: choosing both keeps it DIRTY and adds upstream as NEW,
            // while choosing upstream deletes it and adds upstream as NEW.
            if (streamDirection == StreamDirection.both)
                return new VcWirePcmm[]{downStreamPanel.getWire(State.DIRTY), upStreamPanel.getWire(State.NEW)};
            else if(streamDirection ==  StreamDirection.upstream) 
                return new VcWirePcmm[]{downStreamPanel.getWire(State.DELETED), upStreamPanel.getWire(State.NEW)};
            else if(streamDirection == StreamDirection.downstream)
                return new VcWirePcmm[]{downStreamPanel.getWire(State.DIRTY)};          
        }
        else if(wiresList.get(0).getPcmmData().getDirection()==1) //upstream
        {
            // One loaded upstream wire, the mirror case: choosing downstream yields downstream NEW
            // plus upstream DELETED.
            if (streamDirection == StreamDirection.both)
                return new VcWirePcmm[]{downStreamPanel.getWire(State.NEW), upStreamPanel.getWire(State.DIRTY)};
            else if(streamDirection ==  StreamDirection.upstream)
                return new VcWirePcmm[]{upStreamPanel.getWire(State.DIRTY)};
            else if(streamDirection == StreamDirection.downstream) 
                return new VcWirePcmm[]{downStreamPanel.getWire(State.NEW), upStreamPanel.getWire(State.DELETED)};
        }
        // Reached when no branch returns, e.g. a single loaded wire whose direction is neither 0
        // nor 1, or a streamDirection that is still null.
        throw new ValidationException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY);

    }
    
    private Integer[] getClassifier() {
        return classifirePanel.getClassifier();
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.QOS;
    }

    public JComponent getView()
    {
        return this;
    }
    
    /**
     * Classifier form with one specific/extended choice per field; each field maps to 1 when
     * specific and 0 when extended.
     */
    private class ClassifierPanel extends FormsPanel {
        ClassifierPanel() {
            super.setAlignmentX(Component.LEFT_ALIGNMENT);       
            // The classifier array is a field initializer, so it is already filled when this
            // constructor body runs.
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.SOURCE_PORT_PROMPT"), classifier[0]);
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.DESTINATION_PORT_PROMPT"), classifier[1]);
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.DESTINATION_IP_PROMPT"), classifier[2]);
            setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.CLASSIFIER_IP_FLOWS_MAPPED_TO_THE_DOCSIS_SERVICE_FLOW")));
        
        }
        
        /**
         * Returns flags in the order source port, destination port, destination IP, e.g. specific,
         * extended, specific gives {1, 0, 1}.
         */
        public Integer[] getClassifier() {
            Integer vals[] = {new Integer(classifier[0].isSelected()?1:0),
              new Integer(classifier[1].isSelected()?1:0),
              new Integer(classifier[2].isSelected()?1:0)};
            return vals;
        }
        
        /**
         * Any non-zero value selects specific and zero selects extended; data needs at least three
         * elements.
         */
        public void setClassifier(Integer data[]) {
            classifier[0].setSelected(data[0]!=0);
            classifier[1].setSelected(data[1]!=0);
            classifier[2].setSelected(data[2]!=0);
        }
        
        @Override
        public Dimension getPreferredSize() {
            // Width follows the enclosing view's current size and height is fixed at 110 pixels.
            return new Dimension(QosVcPcmmView.this.getSize().width,110);
        }
        
        ClassifierBtns classifier[] = { new ClassifierBtns(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.SOURCE_PORT")),
        new ClassifierBtns(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.DESTINATION_PORT")),
        new ClassifierBtns(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.DESTINATION_IP"))};

        /**
         * Pair of radio buttons in one ButtonGroup, so exactly one of specific and extended is
         * selected once a selection is made.
         */
        private class ClassifierBtns extends JPanel
        {
            public ClassifierBtns(String title) {
                setLayout(new GridLayout(1,2));
                lbl.setText(title + ":");
                // New rows default to specific, which getClassifier reports as 1.
                specific.setSelected(true);
                specific.setToolTipText("<html>" + title + Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.Tooltip.Suffix.FIELD_IN_CLASSIFIER_TO_BE_SPECIFIC"));
                extended.setToolTipText("<html>" + title + Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.Tooltip.Suffix.FIELD_IN_CLASSIFIER_TO_BE_EXTENDED"));
                group.add(specific);
                group.add(extended);
                add(specific);
                add(extended);
            }
            /**
             * Sets both buttons explicitly so the pair always holds opposite values.
             */
            public void setSelected(boolean b)
            {
                specific.setSelected(b);
                extended.setSelected(!b);
            }

            /**
             * The extended button's state is implied, because it is grouped with specific.
             */
            public boolean isSelected()
            {
                return specific.isSelected();
            }
            
            private JLabel lbl = new JLabel();
            private ButtonGroup group = new ButtonGroup();
            private JRadioButton specific = new JRadioButton(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.SPECIFIC"));
            private JRadioButton extended = new JRadioButton(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.EXTENDED"));
        }
    }
    
    /**
     * Form for one stream direction; the direction is fixed at construction and written into each
     * PcmmData this panel builds.
     */
    private class StreamPanel extends FormsPanel {
        public StreamPanel(PcmmDirection direction) {

            super.setAlignmentX(Component.LEFT_ALIGNMENT);
            
            this.direction = direction;
            
            setBorder(BorderFactory.createTitledBorder(direction.lable));
            
            bestEffortBtn = new JRadioButton(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.BEST_EFFORT"));
            bestEffortBtn.setSelected(true);
            bestEffortBtn.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.Tooltip.MINIMUM_BANDWIDTH_GUARANTEES_BUT_NOT_LATENCY_DELAY_GUARANTEES"));
            guaranteeBtn = new JRadioButton(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.GUARANTEE"));
            // The listener keeps the rate and slack term fields enabled only while guarantee is
            // selected.
            guaranteeBtn.addChangeListener(new MyChangeListener());
            guaranteeBtn.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.Tooltip.BANDWIDTH_AND_LATENCY_GUARANTEES"));
            ButtonGroup serviceNumberGroup = new ButtonGroup();
            serviceNumberGroup.add(bestEffortBtn);
            serviceNumberGroup.add(guaranteeBtn);
            
            tokenBucketRateField = new JTextField();
            // Rate, size and peak fields take decimal input capped by MAX_DOUBLE_DIGITS; the
            // packet and slack fields below take whole numbers capped by MAX_INT_DIGITS.
            tokenBucketRateField.setDocument(new MaxDoubleDocument(MAX_DOUBLE_DIGITS));
            tokenBucketRateField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.Tooltip.MINIMUM_RESEREVD_RATE"));
            tokenBucketSizeField = new JTextField();
            tokenBucketSizeField.setDocument(new MaxDoubleDocument(MAX_DOUBLE_DIGITS));
            tokenBucketSizeField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.Tooltip.MAXIMUM_TRAFFIC_BURST"));
            peakDataRateField = new JTextField();
            peakDataRateField.setDocument(new MaxDoubleDocument(MAX_DOUBLE_DIGITS));
            peakDataRateField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.Tooltip.MAXIMUM_SUSTAINED_RATE_FOR_BEST_EFFORT"));
            minPolicedUnitField = new JTextField(); 
            minPolicedUnitField.setDocument(new MaxLongDocument(MAX_INT_DIGITS));
            minPolicedUnitField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.Tooltip.MINIMUM_RESERVED_RATE_PACKET_SIZE"));
            maxPacketSizeField = new JTextField(); 
            maxPacketSizeField.setDocument(new MaxLongDocument(MAX_INT_DIGITS));
            rateField = new JTextField();
            rateField.setDocument(new MaxDoubleDocument(MAX_DOUBLE_DIGITS));
            rateField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.Tooltip.EDITABLE_ONLY_IN_GUARANTEE_SERVICE_NUMBER"));
            // Rate and slack term start disabled because best effort is the default service
            // number.
            rateField.setEnabled(false);
            slackTermField = new JTextField();
            slackTermField.setDocument(new MaxLongDocument(MAX_INT_DIGITS));
            slackTermField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.Tooltip.EDITABLE_ONLY_IN_GUARANTEE_SERVICE_NUMBER"));
            slackTermField.setEnabled(false);
            JPanel serviceNumberPanel = new JPanel(new TableLayout(1, 2));
            serviceNumberPanel.add(bestEffortBtn);
            serviceNumberPanel.add(guaranteeBtn);
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.SERVICE_NUMBER"),serviceNumberPanel);
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.TOKEN_BUCKET_RATE_BYTES_SEC"),tokenBucketRateField);
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.TOKEN_BUCKET_SIZE_BYTES"),tokenBucketSizeField);
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.PEAK_DATA_RATE_BYTES_SEC"),peakDataRateField);
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.MINIMUM_POLICED_UNIT_BYTES"),minPolicedUnitField);
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.MAX_PACKET_SIZE_BYTES"),maxPacketSizeField);
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.RATE_BYTES_SEC"),rateField);
            addRow(Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.SLACK_TERM_MICROSECONDS"),slackTermField);

            addSeparator("");
        }
        
        /**
         * Shows stored values; service number 0 selects best effort and 1 selects guarantee.
         */
        public void updateView(PcmmData pcmmData) {
            // Pattern "#" prints whole numbers with no grouping, e.g. 1500.6 appears as 1501.
            java.text.DecimalFormat formatter 
                = new java.text.DecimalFormat("#");
            bestEffortBtn.setSelected((pcmmData.getServiceNumber()) == 0);
            guaranteeBtn.setSelected((pcmmData.getServiceNumber()) == 1);
            tokenBucketRateField.setText(formatter.format(pcmmData.getTokenBucketRate()));
            tokenBucketSizeField.setText(formatter.format(pcmmData.getTokenBucketSize()));
            peakDataRateField.setText(formatter.format(pcmmData.getPeakDataRate()));
            minPolicedUnitField.setText(String.valueOf(pcmmData.getMinPolicedUnit()));
            maxPacketSizeField.setText(String.valueOf(pcmmData.getMaxPacketSize()));
            // Rate and slack term are only filled in for guarantee, so in best effort the fields
            // keep whatever text they already had.
            if(guaranteeBtn.isSelected())
            {
                rateField.setText(formatter.format(pcmmData.getRate()));
                slackTermField.setText(String.valueOf(pcmmData.getSlackTerm()));
            }
          
        }
        
        /**
         * Builds the wire, then converts its state: CLEAN uses asClean, DELETED and NEW_DELETED
         * use toDeleted, DIRTY uses toDirty, and NEW and NEW_DIRTY use asNew.
         */
        private VcWirePcmm getWire(State s) throws ValidationException {
            VcWirePcmm wire = getWire();
            if (s.equals(State.CLEAN))   {
                wire = (VcWirePcmm)wire.asClean();
            }
            if (s.equals(State.DELETED))   {
                wire = (VcWirePcmm)wire.toDeleted();
            }
            if (s.equals(State.DIRTY))   {
                wire = (VcWirePcmm)wire.toDirty();
            }
            if (s.equals(State.NEW))   {
                wire = (VcWirePcmm)wire.asNew();
            }
            if (s.equals(State.NEW_DELETED))   {
                wire = (VcWirePcmm)wire.toDeleted();
            }
            if (s.equals(State.NEW_DIRTY))   {
                wire = (VcWirePcmm)wire.asNew();
            }
            return wire;
        }
        
        /**
         * Reads and checks the form; blank fields become null, and text that does not parse throws
         * NumberFormatException rather than ValidationException.
         */
        private VcWirePcmm getWire() throws ValidationException {
            Integer serviceNumber = bestEffortBtn.isSelected()? 
                                        new Integer(0) : new Integer (1);
            Double tokenBucketRate = tokenBucketRateField.getText().trim().length()==0?null:new Double(tokenBucketRateField.getText());
            Double tokenBucketSize = tokenBucketSizeField.getText().trim().length()==0?null:new Double(tokenBucketSizeField.getText());
            Double peakDataRate = peakDataRateField.getText().trim().length()==0?null:new Double(peakDataRateField.getText());
            Integer minPolicedUnit = minPolicedUnitField.getText().trim().length()==0?null:new Integer(minPolicedUnitField.getText());
            Integer maxPacketSize = maxPacketSizeField.getText().trim().length()==0?null:new Integer(maxPacketSizeField.getText());
            Double rate =  rateField.getText().trim().length()==0?null:new Double(rateField.getText());
            Integer slackTerm = slackTermField.getText().trim().length()==0?null:new Integer(slackTermField.getText());

            // Checks run in order and the first failure is thrown, so an empty token bucket rate
            // is reported before any other problem.
            if(tokenBucketRate==null || tokenBucketRate<1)
                throw new ValidationException(AppMsgs.CAT_079_QOS_MIN_TOKEN_BUCKET_RATE);
            if(tokenBucketSize==null || tokenBucketSize<1)
                throw new ValidationException(AppMsgs.CAT_080_QOS_MIN_TOKEN_BUCKET_SIZE);
            if(peakDataRate==null || peakDataRate<1)
                throw new ValidationException(AppMsgs.CAT_081_QOS_MIN_PEAK_DATA_RATE);
            if(minPolicedUnit==null || minPolicedUnit<1)
                throw new ValidationException(AppMsgs.CAT_082_QOS_MIN_POLICED_UNIT);
            if(maxPacketSize==null || maxPacketSize<1)
                throw new ValidationException(AppMsgs.CAT_083_QOS_MIN_PACKET_SIZE);

            // Guarantee also needs rate and slack term of at least 1, and rate no lower than the
            // token bucket rate, e.g. bucket rate 1000 with rate 800 fails with CAT_086.
            if(guaranteeBtn.isSelected())
            {
                if(rate==null || rate<1)
                    throw new ValidationException(AppMsgs.CAT_084_QOS_MIN_RATE);
                if(slackTerm==null || slackTerm<1)
                    throw new ValidationException(AppMsgs.CAT_085_QOS_MIN_SLACK_TERM);
                if(rate<tokenBucketRate)
                    throw new ValidationException(AppMsgs.CAT_086_QOS_RATE_BACKETRATE_RELATION);
            }

            // Best effort drops rate and slack term, so leftover text in the disabled fields never
            // reaches the data.
            if(bestEffortBtn.isSelected())
            {
                rate = null;
                slackTerm = null;                
            }
            
            VcWirePcmm pipeWire;
            // The PcmmData direction is the StreamDirection ordinal: 0 for the downstream panel
            // and 1 for the upstream one.
            PcmmData pcmm=new PcmmData(serviceNumber, direction.direction.ordinal(), tokenBucketRate, tokenBucketSize, peakDataRate, minPolicedUnit, maxPacketSize, rate, slackTerm);
            // Reuses the id loaded by updateView when one exists, otherwise takes a fresh id from
            // IdGenerator, so edits keep their wire identity.
            pipeWire = new VcWirePcmm(oid==null?IdGenerator.getInstance().getId():oid.getId(),
                            editState, pcmm);            
            return pipeWire;
        }
        
        private PcmmDirection direction;
        /**
         * Set by the outer updateView from a loaded wire, even when that wire is deleted.
         */
        public StatableObjId oid = null;
        
        private JRadioButton bestEffortBtn;
        private JRadioButton guaranteeBtn;
        private JTextField tokenBucketRateField;
        private JTextField tokenBucketSizeField;
        private JTextField peakDataRateField;
        private JTextField minPolicedUnitField;
        private JTextField maxPacketSizeField;
        private JTextField rateField;
        private JTextField slackTermField;

        private final static int MAX_INT_DIGITS = 8;
        private final static int MAX_DOUBLE_DIGITS = 12;
    
        /**
         * Registered only on the guarantee button, so the cast of the event source holds;
         * trigerPanelEvents also calls it to restore the disabled state after a blanket enable.
         */
        private class MyChangeListener implements ChangeListener  {
            public void stateChanged(ChangeEvent e) {
                if (((JRadioButton)e.getSource()).isSelected()) {
                    rateField.setEnabled(true) ;
                    slackTermField.setEnabled(true) ;
          } else {
                  rateField.setEnabled(false) ;
                  slackTermField.setEnabled(false) ;
          }
            }
  }
    
        
    }
    
    private class DirectionPolicyItemListener implements ItemListener
    {

        /**
         * Reads the combo's current item and ignores the event, so the constructor's null call
         * works, and the deselect and select events of one change give the same result.
         */
        public void itemStateChanged(ItemEvent e)
        {
            PcmmDirection selection = (PcmmDirection)coverageCombo.getSelectedItem();
            streamDirection = selection.getDirection();
            if(streamDirection == StreamDirection.upstream)
            {
                enablePanel(upStreamPanel, true);
                enablePanel(downStreamPanel, false);
            }
            else if(streamDirection == StreamDirection.downstream)
            {
                enablePanel(upStreamPanel, false);
                enablePanel(downStreamPanel, true);
            }
            else if(streamDirection == StreamDirection.both)
            {
                enablePanel(upStreamPanel, true);
                enablePanel(downStreamPanel, true);
            }
            
        }
        
    }
    
    /**
     * Combo item pairing a StreamDirection with its localized label; toString supplies the text
     * the combo shows.
     */
    private static class PcmmDirection
    {
        private StreamDirection direction;
        private String lable;
        PcmmDirection(StreamDirection direction, String lable)
        {
            this.direction = direction;
            this.lable = lable;
        }
        
        @Override
        public String toString()
        {
            return lable;
        }
        
        public StreamDirection getDirection()
        {
            return direction;
        }
        
        /**
         * Order must match the StreamDirection ordinals, because updateView selects by ordinal and
         * the constructor takes the panel titles from indexes 0 and 1.
         */
        private static PcmmDirection options[] = {
            new PcmmDirection(StreamDirection.downstream, Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.DOWNSTREAM")),
            new PcmmDirection(StreamDirection.upstream, Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.UPSTREAM")),
            new PcmmDirection(StreamDirection.both, Msgi18n.getString("Catalog.Qos.PropertiesDlg.PCMM.BOTH"))
        };
    }

    public void setParentDialog(EntryEditorDialog d)
    {
       
    }
      
    /**
     * Recursively sets every descendant component's enabled flag, descending into nested JPanels.
     */
    private static void enablePanel(JPanel p, boolean ena) {
        for (int i = 0; i < p.getComponentCount(); i++) {
            if (p.getComponent(i) instanceof JPanel)
                enablePanel((JPanel)p.getComponent(i), ena);
            p.getComponent(i).setEnabled(ena);
        }
        // A blanket enable turns on rate and slack term too, so change listeners are replayed to
        // let the guarantee listener disable them again when best effort is selected.
        if (ena)
            trigerPanelEvents(p);
    }
    
    /**
     * Sends each ChangeListener on every descendant component a synthetic ChangeEvent whose source
     * is that component, recursing through nested JPanels first.
     */
    private static void trigerPanelEvents(JPanel p) {
        for (int i = 0; i < p.getComponentCount(); i++) {
            if (p.getComponent(i) instanceof JPanel)
                trigerPanelEvents((JPanel)p.getComponent(i));
            for (int j = 0; j < p.getComponent(i).getListeners(ChangeListener.class).length; j++)
                p.getComponent(i).getListeners(ChangeListener.class)[j].stateChanged(new ChangeEvent(p.getComponent(i)));
        }
    }
}
