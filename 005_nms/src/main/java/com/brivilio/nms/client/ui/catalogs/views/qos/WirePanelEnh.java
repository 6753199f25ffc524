/*
 * Builds the enhanced editor for one direction of a QoS wire: a minimum bandwidth field in kbps
 * and a MaxBWpanel that holds the maximum as kbps, a percentage or "maximum allowed". No priority
 * controls are built, and subclasses receive the priority as an argument to getWire. The
 * constructor asks the topology whether the maximum's type may be edited. updateView picks the
 * maximum's type and value from the loaded wire and hands them to the MaxBWpanel.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.catalogs.content.qos.common.MaxBWtype;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract class WirePanelEnh extends JPanel implements ItemListener {
    protected JTextField minTextField;
    protected MaxBWpanel maxBwPanel;

    protected WireDirectionType directionType;
    /**
     * Created only for pipe and line settings; updateView writes its flag for PipeWire and
     * LineWire input.
     */
    private MinimumBandwidthReserved minimumBandwidthReserved = null;


    public WirePanelEnh(WireDirectionType directionType, Settings settings) {
        this.directionType = directionType;

        JLabel minLabel = new JLabel(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.MINIMUM_BANDWIDTH_KBPS"));
        minTextField = new JTextField(7);
        minTextField.setDocument(new MaxLongDocument(19));
        minTextField.setToolTipText(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_IS_THE_MINIMUM_BANDWIDTH_ASSIGNED_TO_THE_TUBE"));

        JLabel maxLabel = new JLabel(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.MAXIMUM_BANDWIDTH"));
        // This answer decides whether MaxBWpanel lets the user change the type of the maximum.
        boolean canEditBwType = isCanEditBwType();
        maxBwPanel = new MaxBWpanel(canEditBwType);
        if (settings instanceof PipeWirePanelEnh.Settings ||
                settings instanceof LineWirePanelEnh.Settings) {
            minimumBandwidthReserved = new MinimumBandwidthReserved();
        }
        GridbagPanel gridbagPanel = new GridbagPanel();
        gridbagPanel.setHorizontalFill();

        setLayout(new BorderLayout());
        add(gridbagPanel);

        // With showPriority set, this only changes the fill and anchor used for the cells added
        // below, because this panel has no priority widgets.
        if (settings.isShowPriority()) {
            gridbagPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
            gridbagPanel.constraints.anchor = GridBagConstraints.NORTH;
        }

        if (settings.showMinBw) {
            gridbagPanel.add(minLabel, 0, 3, 1, 1);
            gridbagPanel.add(minTextField, 1, 3, 1, 1);
        }

        gridbagPanel.add(maxLabel, 0, 4, 1, 1);

        // Both branches place the max panel the same way in row 4.
        if (settings.showReserveOnDemand) {
            gridbagPanel.add(maxBwPanel, 1, 4, 1, 1);
        }
        else {
            gridbagPanel.add(maxBwPanel, 1, 4, 1, 1);
        }
        // An empty label takes column 2 of row 4, after the max panel.
        gridbagPanel.add(new JLabel(), 2, 4, 1, 1, 1, 1);

        setBorder(BorderFactory.createTitledBorder(directionType.getName()));

    }

    /**
     * Scans every device in the topology model and returns false as soon as one supports enhanced
     * QoS without bandwidth percent. With no devices, or none of that mix, it returns true.
     */
    private boolean isCanEditBwType() {
        Device[] dev = Controller.getInstance().getDataController().getTopologyModel().getDevices();
        for(Device d: dev) {
            boolean supportEnh = d.isCapabilitySupported(Property.enhancedQoS);
            boolean supportPerc = d.isCapabilitySupported(Property.bandwidthPercent);
            if (supportEnh && !supportPerc) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws IllegalArgumentException when the wire's direction differs from this panel's.
     */
    public void updateView(QosWire qosWire) {
        if (qosWire.getDirectionType() != directionType) {
            throw new IllegalArgumentException("illegal direction type <" + directionType + ">");
        }

        // A null or zero bandwidth counts as unset; set values are converted with
        // Units.bytes2kbits so that the min field and a kbps maximum show kbps.
        Long minInteger = (qosWire.getMinBandwidth() == null || qosWire.getMinBandwidth().intValue() == 0) ? null : qosWire.getMinBandwidth();
        Long maxInteger = (qosWire.getMaxBandwidth() == null || qosWire.getMaxBandwidth().intValue() == 0) ? null : qosWire.getMaxBandwidth();
        Long min = minInteger == null ? null : new Long(Units.bytes2kbits(minInteger));
        Long max = maxInteger == null ? null : new Long(Units.bytes2kbits(maxInteger));
        Integer maxPerc = qosWire.getMaxBandwidthPerc();
        minTextField.setText(min == null ? "" : min.toString());
        if (qosWire instanceof PipeWire) {
            minimumBandwidthReserved.isChecked = ((PipeWire) qosWire).isReservedOnDemand();
        }
        if (qosWire instanceof LineWire) {
            minimumBandwidthReserved.isChecked = ((LineWire) qosWire).isReservedOnDemand();
        }

        // A percentage wins over an absolute max, so maxPerc 40 gives (percents, 40) whatever the
        // max bandwidth is. Without a percentage, a null or zero max gives (maxAllowed, null);
        // otherwise a converted max of 2048, for example, gives (kbps, 2048).
        Long value = null;
        MaxBWtype type;
        if (maxPerc != null) {
            type = MaxBWtype.percents;
            value = (long)maxPerc.intValue();
        }
        else if (max == null) {
            type = MaxBWtype.maxAllowed;
        }
        else {
            type = MaxBWtype.kbps;
            value = max;
        }
        maxBwPanel.setData(type, value);
    }

    /**
     * The priority comes from the caller because this panel has no priority controls.
     */
    public abstract QosWire getWire(Integer priority) throws ValidationException;

    public void itemStateChanged(ItemEvent e) {
    }


    public static abstract class Settings {
        private boolean showPriority;
        private boolean showMinBw;
        private boolean showMaxBw;
        private boolean halfDuplex;
        private boolean showReserveOnDemand;
        private QosType type;

        public Settings(QosType type, boolean showMinBw, boolean showMaxBw, boolean showPriority, boolean halfDuplex, boolean showReserveOnDemand) {
            this.type = type;
            this.showPriority = showPriority;
            this.showMinBw = showMinBw;
            this.showMaxBw = showMaxBw;
            this.halfDuplex = halfDuplex;
            this.showReserveOnDemand = showReserveOnDemand;
        }

        public QosType getType() {
            return type;
        }

        public boolean isShowMinBw() {
            return showMinBw;
        }

        public boolean isShowPriority() {
            return showPriority;
        }

        public boolean isHalfDuplex() {
            return halfDuplex;
        }

        public boolean isShowMaxBw() {
            return showMaxBw;
        }

        public boolean isShowReservedOnDemand() {
            return showReserveOnDemand;
        }
    }

    /**
     * Only the min field is affected, and only when it is enabled now; the max panel keeps its
     * state.
     */
    public void setPanelEnabled(boolean enabled) {
        if (minTextField.isEnabled()) {
            minTextField.setEnabled(enabled);
        }

    }


    /**
     * Shows the reserved-bandwidth warning once, when a checkbox it listens to becomes selected
     * while the flag is clear, and then sets the flag.
     */
    private class MinimumBandwidthReserved implements ChangeListener {
        private boolean isChecked = false;

        public void stateChanged(ChangeEvent e) {
            if (!isChecked) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    isChecked = true;
                    JOptionPane.showConfirmDialog(null, AppMsgs.CAT_091_QOS_RESERVED_WARNING, AppMsgs.SYSTEM_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                }
            }
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

}
