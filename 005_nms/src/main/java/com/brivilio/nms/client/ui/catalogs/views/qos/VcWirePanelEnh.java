/*
 * Edits the minimum and maximum bandwidth of one VC wire direction, handing the maximum to a
 * MaxBWpanel that holds a type (kbps, percents or maxAllowed) and a value. The constructor decides
 * from the topology's devices whether that type may be edited; updateView maps a stored wire onto
 * the min text and the max type and value; getVcWire validates the input and builds a new VcWire
 * with the caller's priority. setExpeditedForwardingState relabels the min field as EF bandwidth
 * and hides the max controls, and the isEf argument of getVcWire applies the matching rules. Zero
 * means an unset bandwidth in kbps and bytes alike.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.LongDocument;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.catalogs.content.qos.common.MaxBWtype;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWire;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class VcWirePanelEnh extends JPanel {

    private final String MAX_LABEL = Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.MAX_ALLOWED");
    private JTextField minTextField;

    private WireDirectionType directionType;
    private GridbagPanel gridbagPanel;
    private MaxBWpanel maxBWpanel;
    /**
     * Kept as fields so setExpeditedForwardingState can swap the min label text and hide the max
     * label.
     */
    protected JLabel minLabel ;
    protected JLabel maxLabel ;
    protected static final String MIN_TITLE = Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.MINIMUM_BANDWIDTH_KBPS");
    protected static final String EF_BW_TITLE = Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.EF_BANDWIDTH_KBPS");
    protected static final String MAX_TITLE = Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.MAXIMUM_BANDWIDTH");

    public VcWirePanelEnh(WireDirectionType directionType) {
        super();
        this.directionType = directionType;

        minLabel = new JLabel(MIN_TITLE);
        minTextField = new JTextField(7);
        minTextField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.Tooltip.THIS_IS_THE_MINIMUM_BANDWIDTH_ASSIGNED_TO_THE_VIRTUAL_CHANNEL"));
        maxLabel = new JLabel(MAX_TITLE);

        // The min field is limited to 19 characters, the digit count of Long.MAX_VALUE.
        LongDocument minIntDoc = new LongDocument();
        minIntDoc.setMaxLength(19);
        minTextField.setDocument(minIntDoc);

        gridbagPanel = new GridbagPanel();

        // Computed once at construction, so later topology changes do not alter what the max panel
        // allows.
        boolean canEditBwType = isCanEditBwType();

        maxBWpanel = new MaxBWpanel( canEditBwType);


        this.setLayout(new BorderLayout());
        // Placed WEST so the grid keeps its preferred width instead of filling the panel.
        this.add(gridbagPanel, BorderLayout.WEST);

        gridbagPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagPanel.constraints.anchor = GridBagConstraints.NORTH;

        gridbagPanel.add(minLabel, 0, 3, 1, 1);
        gridbagPanel.add(minTextField, 1, 3, 1, 1);
        gridbagPanel.add(maxLabel, 0, 4, 1, 1);
        gridbagPanel.add(maxBWpanel, 1, 4, 1, 1, 1, 1);

        this.setBorder(BorderFactory.createTitledBorder(directionType.getName()));
    }

    /**
     * Returns false as soon as any device supports enhancedQoS without bandwidthPercent; an empty
     * device list, or devices without that mix, give true.
     */
    private boolean isCanEditBwType() {
        Device[] dev = Controller.getInstance().getDataController().getTopologyModel().getDevices();
        for (Device d : dev) {
            boolean supportEnh = d.isCapabilitySupported(Property.enhancedQoS);
            boolean supportPerc = d.isCapabilitySupported(Property.bandwidthPercent);
            if(supportEnh && ! supportPerc) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws IllegalArgumentException when the wire's direction differs from this panel's.
     */
    public void updateView(VcWire vcWire) {
        if (vcWire.getDirectionType() != directionType) {
            throw new IllegalArgumentException("illegal direction type <" + directionType + ">");
        }

        // Null or zero bandwidths are unset; set values are turned from bytes into kbps with
        // Units.bytes2kbits.
        Long minInteger = ((vcWire.getMinBandwidth() != null) && (vcWire.getMinBandwidth().longValue() != 0l)) ? vcWire.getMinBandwidth() : null;
        Long maxInteger = ((vcWire.getMaxBandwidth() != null) && (vcWire.getMaxBandwidth().longValue() != 0l)) ? vcWire.getMaxBandwidth() : null;
        String min = (minInteger == null) ? "" : new Long(Units.bytes2kbits(minInteger)).toString();
        Long max = (maxInteger == null) ? null : new Long(Units.bytes2kbits(maxInteger));
        Integer maxPerc = vcWire.getMaxBandwidthPerc();

        minTextField.setText(min);
        MaxBWtype type;
        Long value = null;
        // A percent value wins over any kbps max; a wire with maxPerc 40 and a byte max shows 40
        // as percents, while one with no percent and zero max shows maxAllowed with a null value.
        if(maxPerc != null){
            type = MaxBWtype.percents;
            value = (long) maxPerc.intValue();
        } else if(max == null){
            type = MaxBWtype.maxAllowed;
        } else {
            type = MaxBWtype.kbps;
            value = max;
        }

        maxBWpanel.setData(type, value);
    }

    /**
     * Builds a VcWire in State.NEW from the fields and the caller's priority, always with a null
     * connections allocation; a failed rule throws ValidationException.
     */
    public VcWire getVcWire(Integer priority, boolean isEf) throws ValidationException {

        // Empty min text means unset and becomes 0.
        Long minInt = minTextField.getText().equals("") ? new Long(0) : new Long(minTextField.getText());
        Long maxInt = 0l;
        Integer maxPerc = null;

        // A kbps max of 0 is rejected, since 0 stands for no maximum; maxAllowed leaves maxInt at
        // 0.
        if(maxBWpanel.getSelType().equals(MaxBWtype.kbps) && maxBWpanel.getValue().equals(0l)) {
            throw new ValidationException(AppMsgs.CAT_058_QOS_MAX_BW_LT_1KBIT);
        }
        if(maxBWpanel.getSelType().equals(MaxBWtype.kbps)) {
            maxInt = maxBWpanel.getValue();
            if (maxInt== 0) {
            throw new ValidationException(AppMsgs.CAT_058_QOS_MAX_BW_LT_1KBIT);
            }
        }
        // With percents the value goes to maxPerc and maxInt stays 0, so the kbps min and max
        // comparison below is skipped.
        if(maxBWpanel.getSelType().equals(MaxBWtype.percents)) {
            maxPerc = maxBWpanel.getValue().intValue();
        }



        if (minInt!= 0 && minInt < 1) {
            throw new ValidationException(AppMsgs.CAT_057_QOS_MIN_BW_LT_1KBIT);
        }
        // In EF mode the min field holds the EF bandwidth, so it must be set.
        if(isEf && minInt == 0) {
            throw new ValidationException(AppMsgs.CAT_138_QOS_ILLEGAL_EXP_BW);
        }
        if (maxInt!= 0 && maxInt < 1)
            throw new ValidationException(AppMsgs.CAT_058_QOS_MAX_BW_LT_1KBIT);

        // In EF mode a kbps max is dropped rather than compared; EF with min 300 and max 100
        // yields max 0, while non-EF with the same values throws CAT_055.
        if (minInt!= 0 && maxInt!= 0) {
            if(isEf){
                maxInt = 0l;
            }
            else if (minInt.compareTo(maxInt) > 0) {
                throw new ValidationException(AppMsgs.CAT_055_QOS_MIN_BW_GT_MAX_BW);
            }
        }

        // Zero stays zero; other kbps values go through Units.kbits2bytes.
        Long minInteger = (minInt== 0) ? new Long(0) : new Long(Units.kbits2bytes(minInt.intValue()));
        Long maxInteger = (maxInt== 0) ? new Long(0) : new Long(Units.kbits2bytes(maxInt.intValue()));


        int id = IdGenerator.getInstance().getId();
        return new VcWire(
            id,
            State.NEW,
            directionType,
            priority.intValue(),
            minInteger,
            maxInteger,
            null,
            maxPerc);
    }

    /**
     * Changes only labels and visibility; the max panel keeps its data, and the isEf argument of
     * getVcWire applies the EF rules.
     */
    public void setExpeditedForwardingState(boolean checked) {
        if(checked){
            minLabel.setText(EF_BW_TITLE);
            maxBWpanel.setVisible(false);
            maxLabel.setVisible(false);
        } else {
            minLabel.setText(MIN_TITLE);
            maxLabel.setVisible(true);
            maxBWpanel.setVisible(true);
            
        }
    }

    /**
     * Acts only when b is false, disabling the min field and the max panel; passing true leaves
     * every control as it is.
     */
    public void setPanelEnabled(boolean b) {
        if (minTextField.isEnabled() && ! b) {
            minTextField.setEnabled(b);
        }
        if(! b){
            AppUtils.enablePanel(maxBWpanel, b);
        }

    }
}
