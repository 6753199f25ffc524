/*
 * Edits a single half-duplex QoS wire through a priority choice and an available bandwidth in
 * kbps. Priority is either fixed at 1 by one radio button or taken from a spinner that runs from 1
 * to a configured maximum. updateView loads a wire into these controls, converting the stored
 * bandwidth from bytes to kbits. getWire validates the fields and builds a new LineWire or
 * PipeWire with direction BOTH, depending on the settings type. Listeners keep the spinner
 * disabled while priority 1 is selected, and clicking the spinner switches the selection back to
 * it.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.TubeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HalfDuplexWirePanel extends JPanel implements WiresPanelI {
    protected JRadioButton priorityNot1button;
    protected JRadioButton priority1button;
    private JSpinner prioritySpinner;

    private JTextField availableTextField;
    /**
     * Read in getWire to decide between building a LineWire and a PipeWire.
     */
    private QosType type;

    public HalfDuplexWirePanel(Settings settings) {
        type = settings.getType();
        priority1button = new JRadioButton(Msgi18n
                .getString("Catalog.Qos.PropertiesDlg.HalfDuplex.LOW_PRIORITY_TRAFFIC_P2P_PRIORITY_1"));
        priorityNot1button = new JRadioButton(Msgi18n
                .getString("Catalog.Qos.PropertiesDlg.HalfDuplex.PRIORITY_2_LOWEST_10_HIGHEST"));
        ButtonGroup bg = new ButtonGroup();
        bg.add(priority1button);
        bg.add(priorityNot1button);

        // The maximum defaults to 32 and is replaced by the QoS MAX_PRIORITY parameter only when
        // that parameter exists and carries an integer value.
        int maxPriority = 32;
        ParameterDTO p = ParameterHelper.getInstance().getParameter("QoS", "MAX_PRIORITY");
        if (p != null) {
            if (p.getIntVal() != null)
                maxPriority = p.getIntVal();
        }

        // The spinner starts at the maximum, with a range of 1 to the maximum and a step of 1; for
        // example, MAX_PRIORITY set to 10 gives an initial value of 10 and a range of 1 to 10.
        prioritySpinner = new JSpinner(new SpinnerNumberModel(maxPriority, 1, maxPriority, 1));
        prioritySpinner.setFont(priority1button.getFont());
        // The tooltip puts the actual maximum between the prefix and suffix texts, so it matches
        // the configured limit.
        String ttText = Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_PREFIX")
                + " " + maxPriority + " " + Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_SUFFIX");
        prioritySpinner.setToolTipText(ttText);
        JLabel minLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.HalfDuplex.AVAILABLE_BANDWIDTH_KBPS"));
        availableTextField = new JTextField(9);
        availableTextField.setDocument(new MaxLongDocument(11));

        GridbagPanel gridbagPanel = new GridbagPanel();

        setLayout(new BorderLayout());
        add(gridbagPanel);
        gridbagPanel.add(priority1button, 0, 0, 2, 1);
        gridbagPanel.add(priorityNot1button, 0, 1, 1, 1);
        gridbagPanel.add(prioritySpinner, 1, 1, 1, 1);
        JSeparator s = new JSeparator();
        s.setPreferredSize(new Dimension(368, 2));
        gridbagPanel.add(s,0,2,3,1);
        gridbagPanel.constraints.fill = GridBagConstraints.NONE;
        gridbagPanel.add(minLabel, 0, 3, 1, 1);
        gridbagPanel.add(availableTextField, 1, 3, 1, 1, 100, 100);
        gridbagPanel.setBorder(BorderFactory.createEtchedBorder());

        // Defaults are 1 kbps with the spinner option selected, so an untouched panel already
        // yields a wire that passes validation.
        availableTextField.setText("1");
        priorityNot1button.setSelected(true);

        // Runs on any state change of the priority-1 button, deselection included; when the
        // spinner is re-enabled, focus also moves into its text field.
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
        prioritySpinner.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click while priority 1 is selected switches to the spinner option, and the
                // change listener above then re-enables the spinner.
                if (priority1button.isSelected()) {
                    priorityNot1button.setSelected(true);
                }
                super.mouseClicked(e);
            }
        });
        ((JSpinner.DefaultEditor) prioritySpinner.getEditor()).getTextField().addMouseListener(new MouseAdapter() {
            // Same handling for clicks that land on the spinner's editor text field.
            public void mouseClicked(MouseEvent e) {
                if (priority1button.isSelected()) {
                    priorityNot1button.setSelected(true);
                }
                super.mouseClicked(e);
            }
        });
    }


    public void updateView(QosWire wire) {
        Integer priorityInteger = new Integer(wire.getPriority());
        Long minInteger = wire.getMaxBandwidth() == null ? null : wire.getMaxBandwidth();
        // A null or zero bandwidth leaves the field empty; any other value is converted from bytes
        // to kbits for display.
        minInteger = (minInteger == null || minInteger.longValue() == 0) ? null : new Long(Units.bytes2kbits(minInteger));


        // Priority 1 selects its own button and leaves the spinner value unchanged; any other
        // priority selects the spinner option and loads the value.
        if (priorityInteger.intValue() == 1) {
            priority1button.setSelected(true);
        } else {
            priorityNot1button.setSelected(true);
            prioritySpinner.setValue(priorityInteger);
        }

        availableTextField.setText(minInteger == null ? "" : minInteger.toString());

    }

    /**
     * The spinner stays disabled while priority 1 is selected.
     */
    public void setPanelEnabled(boolean enabled){
        priority1button.setEnabled(enabled);
        priorityNot1button.setEnabled(enabled);
        prioritySpinner.setEnabled(enabled && !priority1button.isSelected());
        availableTextField.setEnabled(enabled);
    }
    
    public JPanel getPanel() {
        return this;
    }

    /**
     * The priority argument is not used; the list holds exactly the one wire built by getWire.
     */
    public Collection getWires(Integer priority) throws ValidationException {
        QosWire wire = getWire();
        ArrayList<QosWire> list = new ArrayList<>();
        list.add(wire);
        return list;
    }

    /**
     * Each live wire is loaded into the same controls, so if several exist, only the last
     * non-deleted one stays visible.
     */
    public void updateView(TubeQosData data) {
        QosWire wires[] = data.getWires();
        for (int i = 0; i < wires.length; i++) {
            QosWire wire = wires[i];
            State state = wire.getState();
            if (State.DELETED != state && State.NEW_DELETED != state) {
                updateView(wire);
            }
        }
    }


    /**
     * Each call draws a fresh id from IdGenerator and marks the wire NEW, so repeated calls give
     * distinct wires. An empty field or a value below 1 raises CAT_069, while text that is not a
     * number makes new Long throw NumberFormatException. For example, entering 64 stores
     * kbits2bytes(64) as the wire's bandwidth.
     */
    public QosWire getWire() throws ValidationException {
        int priorityI;
        if (priority1button.isSelected()) {
            priorityI = 1;
        } else {
            priorityI = ((Integer) prioritySpinner.getValue()).intValue();
        }
        String avail = availableTextField.getText();
        if (avail.equals("")) throw new ValidationException(AppMsgs.CAT_069_QOS_AVAILABLE_BW_LT_1KBIT);
        Long min = new Long(avail);
        if (min != null && min < 1) {
            throw new ValidationException(AppMsgs.CAT_069_QOS_AVAILABLE_BW_LT_1KBIT);
        }
        Long minInt = min;
        Long minInteger = new Long(Units.kbits2bytes(minInt));
        int id = IdGenerator.getInstance().getId();

        QosWire wire;
        // HALF_DUPLEX_LINE builds a LineWire, and any other type, HALF_DUPLEX_PIPE included,
        // builds a PipeWire. In both, the entered bandwidth goes in the sixth argument, with null
        // before it, reserved set to true and no percentage.
        if (type == QosType.HALF_DUPLEX_LINE) {
            wire = new LineWire(id, State.NEW, WireDirectionType.BOTH, priorityI, null, minInteger, true, null);
        } else {
            wire = new PipeWire(id, State.NEW, WireDirectionType.BOTH, priorityI, null, minInteger, true, null);
        }
        return wire;
    }

    /**
     * The constructor is private, so LINE and PIPE are the only presets; both set showPriority to
     * true, and this class reads only getType.
     */
    public static class Settings {
        private boolean showPriority;

        public static final Settings LINE = new Settings(QosType.HALF_DUPLEX_LINE, true);

        public static final Settings PIPE = new Settings(QosType.HALF_DUPLEX_PIPE, true);

        private QosType type;

        private Settings(QosType type, boolean showPriority) {
            this.showPriority = showPriority;
            this.type = type;
        }

        public boolean isShowPriority() {
            return showPriority;
        }

        public QosType getType() {
            return type;
        }
    }
}
