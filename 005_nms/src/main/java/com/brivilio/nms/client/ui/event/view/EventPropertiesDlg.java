/*
 * Shows a read-only properties window for one event: the general fields come from the parent
 * table's model at a given row, and the source fields are resolved from the event's DTO. The
 * constructor places every component with absolute bounds and fills each value label with "-". It
 * then calls setPanelValues, which copies the row's columns and the cancel id and calls
 * generateSourceDetails. That method names the device, line, pipe and virtual channel from the
 * topology model, and its finally block calls setSourceDetail. Because setSourceDetail runs last,
 * whatever label it writes replaces the topology name. Pressing Close disposes the window.
 */
package com.brivilio.nms.client.ui.event.view;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.dto.EventClientDTO;
import com.brivilio.nms.events.dto.EventDTO;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The general fields come from the table row and the source and cancel fields come from eventDTO,
 * so the caller must pass a row index and a DTO that describe the same event.
 */
public class EventPropertiesDlg extends JDialog implements ActionListener {
    EtchedBorder etchedBorder1 = new EtchedBorder();
    TitledBorder generalTitledBorder = new TitledBorder("");
    JPanel generalPanel = new JPanel();
    JLabel dateLabel = new JLabel();
    JLabel severityLabel = new JLabel();
    JLabel eventTypeLabel = new JLabel();
    JLabel categoryLabel = new JLabel();
    JLabel descriptionLabel = new JLabel();
    JLabel dateValLabel = new JLabel();
    JLabel severityValLabel = new JLabel();
    JTextArea eventTypeValTextArea = new JTextArea();
    JLabel categoryValLabel = new JLabel();
    JTextArea descriptionValTextArea = new JTextArea();
    JLabel eventIdLabel = new JLabel();
    JLabel cancellingEventIdLabel = new JLabel();
    JLabel eventIdValLabel = new JLabel();
    JLabel cancellingEventIdValLabel = new JLabel();
    JPanel sourcePanel = new JPanel();
    JLabel deviceLabel = new JLabel();
    JLabel lineLabel = new JLabel();
    JLabel pipeLabel = new JLabel();
    JLabel vcLabel = new JLabel();
    JLabel collectorLabel = new JLabel();
    JLabel deviceValLabel = new JLabel();
    JLabel lineValLabel = new JLabel();
    JLabel pipeValLabel = new JLabel();
    JLabel vcValLabel = new JLabel();
    JLabel collectorValLabel = new JLabel();
    JButton closeButton = new JButton();
    TitledBorder sourceTitledBorder = new TitledBorder("");
    EventDTO eventDTO = null;
    EventTable parentTable = null;

    /**
     * This is a row index into parentTable's model, not into the view, because setPanelValues
     * reads it with getModel().getValueAt.
     */
    int iRowIndex = 0;

    /**
     * All values, including the helper and topology lookups, are filled in synchronously before
     * the constructor returns. The window is left hidden, so the caller must show it.
     */
    public EventPropertiesDlg(EventTable parentTable, EventDTO eventDTO, int iRowIndex) {
        super(Controller.getInstance().getFrame());
        this.parentTable = parentTable;
        this.eventDTO = eventDTO;
        this.iRowIndex = iRowIndex;
        // With a null layout each component needs its own setBounds. The general panel spans y 12
        // to 276 and the source panel y 288 to 458, so the Close button at y 463 sits below both.
        getContentPane().setLayout(null);
        setSize(588, 532);
        setVisible(false);
        generalPanel.setBounds(12, 12, 556, 264);
        generalTitledBorder.setTitle(Msgi18n.getString("Events.PropertiesDialog.GENERAL"));
        generalTitledBorder.setBorder(etchedBorder1);
        generalPanel.setBorder(generalTitledBorder);
        generalPanel.setLayout(null);
        getContentPane().add(generalPanel);
        eventIdLabel.setText(Msgi18n.getString("Events.PropertiesDialog.EVENT_ID"));
        generalPanel.add(eventIdLabel);
        eventIdLabel.setBounds(12, 24, 123, 22);
        cancellingEventIdLabel.setText(Msgi18n.getString("Events.PropertiesDialog.CANCELLING_EVENT_ID"));
        generalPanel.add(cancellingEventIdLabel);
        cancellingEventIdLabel.setBounds(12, 51, 200, 22);
        dateLabel.setText(Msgi18n.getString("Events.PropertiesDialog.DATE_AND_TIME_OF_EVENT"));
        generalPanel.add(dateLabel);
        dateLabel.setBounds(12, 78, 123, 22);
        severityLabel.setText(Msgi18n.getString("Events.PropertiesDialog.SEVERITY"));
        generalPanel.add(severityLabel);
        severityLabel.setBounds(12, 105, 200, 22);
        eventTypeLabel.setText(Msgi18n.getString("Events.PropertiesDialog.EVENT_TYPE"));
        generalPanel.add(eventTypeLabel);
        eventTypeLabel.setBounds(12, 132, 200, 22);
        categoryLabel.setText(Msgi18n.getString("Events.PropertiesDialog.CATEGORY"));
        generalPanel.add(categoryLabel);
        categoryLabel.setBounds(12, 181, 200, 22);
        descriptionLabel.setText(Msgi18n.getString("Events.PropertiesDialog.DESCRIPTION"));
        generalPanel.add(descriptionLabel);
        descriptionLabel.setBounds(12, 208, 200, 22);
        eventIdValLabel.setText("-");
        generalPanel.add(eventIdValLabel);
        eventIdValLabel.setBounds(204, 24, 240, 22);
        cancellingEventIdValLabel.setText("-");
        generalPanel.add(cancellingEventIdValLabel);
        cancellingEventIdValLabel.setBounds(204, 51, 240, 22);
        dateValLabel.setText("-");
        generalPanel.add(dateValLabel);
        dateValLabel.setBounds(204, 78, 240, 22);
        severityValLabel.setText("-");
        generalPanel.add(severityValLabel);
        severityValLabel.setBounds(204, 105, 240, 22);
        eventTypeValTextArea.setText("-");
        eventTypeValTextArea.setLineWrap(true);
        eventTypeValTextArea.setWrapStyleWord(true);
        eventTypeValTextArea.setEditable(false);
        // In ScrollPaneConstants, 20 is VERTICAL_SCROLLBAR_AS_NEEDED and 31 is
        // HORIZONTAL_SCROLLBAR_NEVER. Combined with line wrap, text wraps to the 340-pixel width
        // and scrolls vertically once it exceeds the 44-pixel height.
        JScrollPane eventTypeValScrollPane = new JScrollPane(eventTypeValTextArea, 20, 31);
        // Giving the non-editable text area and its scroll pane the dialog background makes it
        // look like the neighbouring labels.
        Color backgrnd = this.getBackground();
        eventTypeValTextArea.setBackground(backgrnd);
        eventTypeValScrollPane.setBackground(backgrnd);
        eventTypeValScrollPane.setBounds(204, 132, 340, 44);
        generalPanel.add(eventTypeValScrollPane);
        categoryValLabel.setText("-");
        generalPanel.add(categoryValLabel);
        categoryValLabel.setBounds(204, 181, 340, 22);
        descriptionValTextArea.setText("-");
        descriptionValTextArea.setLineWrap(true);
        descriptionValTextArea.setWrapStyleWord(true);
        descriptionValTextArea.setEditable(false);
        JScrollPane descripValScrollPane = new JScrollPane(descriptionValTextArea, 20, 31);
        backgrnd = this.getBackground();
        descriptionValTextArea.setBackground(backgrnd);
        descripValScrollPane.setBackground(backgrnd);
        descripValScrollPane.setBounds(204, 208, 340, 44);
        generalPanel.add(descripValScrollPane);
        sourceTitledBorder.setTitle(Msgi18n.getString("Events.PropertiesDialog.EVENT_SOURCE_DETAILS"));
        sourceTitledBorder.setBorder(etchedBorder1);
        sourcePanel.setBorder(sourceTitledBorder);
        sourcePanel.setLayout(null);
        getContentPane().add(sourcePanel);
        sourcePanel.setBounds(12, 288, 556, 170);
        deviceLabel.setText(Msgi18n.getString("Events.PropertiesDialog.NETENFORCER"));
        sourcePanel.add(deviceLabel);
        deviceLabel.setBounds(12, 24, 141, 22);
        lineLabel.setText(Msgi18n.getString("Events.PropertiesDialog.LINE"));
        sourcePanel.add(lineLabel);
        lineLabel.setBounds(12, 51, 141, 22);
        pipeLabel.setText(Msgi18n.getString("Events.PropertiesDialog.PIPE"));
        sourcePanel.add(pipeLabel);
        pipeLabel.setBounds(12, 78, 141, 22);
        vcLabel.setText(Msgi18n.getString("Events.PropertiesDialog.VIRTUAL_CHANNEL"));
        sourcePanel.add(vcLabel);
        vcLabel.setBounds(12, 105, 141, 22);
        collectorLabel.setText(Msgi18n.getString("Events.PropertiesDialog.COLLECTOR"));
        sourcePanel.add(collectorLabel);
        collectorLabel.setBounds(12, 132, 192, 22);
        collectorValLabel.setBounds(204, 132, 141, 22);
        collectorValLabel.setText("-");
        sourcePanel.add(collectorValLabel);
        deviceValLabel.setText("-");
        sourcePanel.add(deviceValLabel);
        deviceValLabel.setBounds(204, 24, 240, 22);
        lineValLabel.setText("-");
        sourcePanel.add(lineValLabel);
        lineValLabel.setBounds(204, 51, 240, 18);
        pipeValLabel.setText("-");
        sourcePanel.add(pipeValLabel);
        pipeValLabel.setBounds(204, 78, 240, 22);
        vcValLabel.setText("-");
        sourcePanel.add(vcValLabel);
        vcValLabel.setBounds(204, 105, 240, 22);
        closeButton.setText(Msgi18n.getString("Events.PropertiesDialog.CLOSE"));
        closeButton.setActionCommand("Close");
        getContentPane().add(closeButton);
        closeButton.setBounds(473, 463, 95, 25);
        setTitle(Msgi18n.getString("Events.PropertiesDialog.EVENT_PROPERTIES"));
        setResizable(false);
        closeButton.addActionListener(this);
        GuiUtils.installDefaultDialogBehavior(this, closeButton);
        // This must come last, because it writes into the components created above.
        setPanelValues();
    }

    /**
     * Model columns are read by fixed position: 0 id, 1 and 2 date parts, 3 a JLabel for severity,
     * 4 type, 5 category, 6 description. A model whose columns hold other types throws
     * ClassCastException here, which nothing catches, so the constructor fails.
     */
    private void setPanelValues() {
        eventIdValLabel.setText((String) parentTable.getModel().getValueAt(iRowIndex, 0));
        // This local shadows the severityLabel field, so the field keeps its caption and only its
        // text is copied into severityValLabel.
        JLabel severityLabel = (JLabel) parentTable.getModel().getValueAt(iRowIndex, 3);
        severityValLabel.setText(severityLabel.getText());
        String s1 = (String) parentTable.getModel().getValueAt(iRowIndex, 1);
        String s2 = (String) parentTable.getModel().getValueAt(iRowIndex, 2);
        // Column 1 "A" and column 2 "B" give "A B". A null part shows up as the text "null"
        // through string concatenation.
        dateValLabel.setText(s1 + " " + s2);
        eventTypeValTextArea.setText((String) parentTable.getModel().getValueAt(iRowIndex, 4));
        categoryValLabel.setText((String) parentTable.getModel().getValueAt(iRowIndex, 5));
        String sDescrip = (String) parentTable.getModel().getValueAt(iRowIndex, 6);
        descriptionValTextArea.setText(sDescrip);
        descriptionValTextArea.setToolTipText((String) parentTable.getModel().getValueAt(iRowIndex, 6));

        // A null cancel id keeps "-"; otherwise 42 is shown as "42".
        Integer IVal = eventDTO.getCancelID();
        if (null == IVal) {
            cancellingEventIdValLabel.setText("-");
        } else {
            cancellingEventIdValLabel.setText("" + IVal);
        }

        // Source lookups run after the general fields are set, and their exceptions are logged
        // inside, so a failed lookup still leaves the general fields filled.
        generateSourceDetails();
    }

    /**
     * Fetches the event's details by id and writes the source name into one label chosen by the
     * source name type: 1 is the collector, 2 the deepest tube level, 3 the device. Any other type
     * changes nothing. Every exception, including one from a null detail object, is logged and
     * swallowed.
     */
    private void setSourceDetail() {
        try {
            EventHelper eventHelper = new EventHelper();
            EventClientDTO eventClientDTO = eventHelper.getEventDetails(eventDTO.getId());
            String sourceName = eventClientDTO.getSourceName();
            int iType = eventClientDTO.getSourceNameType();

            switch (iType) {
	 	 	 	 	 	 	case 1: {
	 	 	 	 	 	 		collectorValLabel.setText(sourceName);
	 	 	 	 	 	 		int colType = eventClientDTO.getCollectorType();
	 	 	 	 	 	 		// Short-term or SMP collector types get the SMP caption when the
	 	 	 	 	 	 		// model reports SMP selected, and otherwise the short-term
	 	 	 	 	 	 		// caption. The long-term type gets its own caption. Any other type
	 	 	 	 	 	 		// keeps the default collector caption.
	 	 	 	 	 	 		if (colType == EventClientDTO.SHORT_TERM_COLLECTOR_TYPE ||
	 	 	 	 	 	 				colType == AlarmClientDTO.TYPE_SMP) {
	 	 	 	 	 	 		    
	 	 	 	 	 	 		    // The cast throws ClassCastException if the model is not an
	 	 	 	 	 	 		    // EventModel; the catch below logs it, and the collector name
	 	 	 	 	 	 		    // set above stays.
	 	 	 	 	 	 		    if (((EventModel)parentTable.getModel()).isSmpSelected())
	 	 	 	 	 	 				collectorLabel.setText(Msgi18n.getString("Events.PropertiesDialog.SMP"));
	 	 	 	 	 	 		    else
	 	 	 	 	 	 		        collectorLabel.setText(Msgi18n.getString("Events.PropertiesDialog.SHORT_TERM_MONITORING_COLLECTOR"));
	 	 	 	 	 	 		}
	 	 	 	 	 	 		if (colType == EventClientDTO.LONG_TERM_COLLECTOR_TYPE)
	 	 	 	 	 	 	    collectorLabel.setText(Msgi18n.getString("Events.PropertiesDialog.LONG_TERM_MONITORING_COLLECTOR"));
	 	 	 	 	 	 	break;
                }//collector
                    case 2: {
                        Integer tubeId = eventDTO.getTubeID();
                        // Without a tube id the tube labels keep whatever generateSourceDetails
                        // wrote.
                        if (tubeId == null) break;

                        PolicyHelper policyHelper = new PolicyHelper();
                        TubeDTO tubeDTO = policyHelper.getTubeDTO(tubeId);
                        if(tubeDTO != null)
                        {
                            Integer lineId = tubeDTO.getLine();
                            Integer pipeId = tubeDTO.getPipe();
                            Integer vcId   = tubeDTO.getVc();
	                        if (vcId != null && vcId != 0) {
	                        	vcValLabel.setText(sourceName);
	                        } else
		                        if (pipeId != null && pipeId != 0) {
			                        pipeValLabel.setText(sourceName);
		                        } else
			                        if (lineId != null && lineId != 0) {
				                        lineValLabel.setText(sourceName);
			                        }
                        }//tube
                        break;
                    }
                    case 3: {
                        deviceValLabel.setText(sourceName);
                        break;
                    }// device

                default:
                    break;
            }//switch
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error generating  source name details", e);
        }
    }

    private void generateSourceDetails() {
        PolicyHelper policyHelper = new PolicyHelper();
        String sName = "";
        DataController dataController = Controller.getInstance().getDataController();
        try {
            Integer tubeId = eventDTO.getTubeID();
            // Returning inside try still runs the finally block, so setSourceDetail is called even
            // when there is no tube id.
            if (tubeId == null) return;
            TubeDTO tubeDTO = policyHelper.getTubeDTO(tubeId);
            // A null tubeDTO throws NullPointerException here. It is logged below, and every
            // source label except what setSourceDetail writes stays "-".
            Integer devId = tubeDTO.getDeviceId();
            Integer lineId = tubeDTO.getLine();
            Integer pipeId = tubeDTO.getPipe();
            Integer vcId = tubeDTO.getVc();

            if (devId != null) {
                // A result of -1 means the device is not in a group and gets a plain device path;
                // any other value is the group's id and gives a device-in-group path.
                int groupDeviceId = dataController.getTopologyModel().getDeviceInGroup(devId);
                TubeIdPath devPath = groupDeviceId == -1 ? TubeIdPath.createDevicePath(devId) :
                        TubeIdPath.createDeviceInGroupPath(groupDeviceId, devId);
                TopologyObjI topologyObjI = dataController.getTopologyObj(devPath);
                // If the topology lookup returns null, the exception stops the deeper levels, but
                // the labels already set keep their names.
                sName = topologyObjI.getName();
                deviceValLabel.setText(sName);
                if (lineId != null) {
                    if (lineId != 0) {
                        TubeIdPath linePath = TubeIdPath.createLinePath(devId, lineId, groupDeviceId);
                        topologyObjI = dataController.getTopologyObj(linePath);
                        sName = topologyObjI.getName();
                        lineValLabel.setText(sName);
                    }

                    if (pipeId != null) {
                        if (pipeId != 0) {
                            TubeIdPath pipePath = TubeIdPath.createPipePath(devId, lineId, pipeId, groupDeviceId);
                            topologyObjI = dataController.getTopologyObj(pipePath);
                            sName = topologyObjI.getName();
                            pipeValLabel.setText(sName);
                        }

                        if (vcId != null) {
                            if (vcId != 0) {
                                TubeIdPath vcPath = TubeIdPath.createVcPath(devId, lineId, pipeId, vcId, groupDeviceId);
                                topologyObjI = dataController.getTopologyObj(vcPath);
                                sName = topologyObjI.getName();
                                vcValLabel.setText(sName);
                            }
                        }
                    }
                }
            }

        } catch (Exception e1) {
            LogUtils.error(getClass(), "Error generating properties source details", e1);
        } finally {
            // The finally block makes setSourceDetail run on every path, whether there was a
            // return, an exception or a normal finish.
            setSourceDetail();
        }
    }

    /**
     * closeButton is the only component that registers this listener, and the source check keeps
     * other events from closing the window.
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == closeButton)
            closeButton_actionPerformed(event);
    }

    void closeButton_actionPerformed(ActionEvent event) {
        // dispose releases the window's native resources. The dialog is not meant to be shown
        // again after this.
        dispose();
    }
}
