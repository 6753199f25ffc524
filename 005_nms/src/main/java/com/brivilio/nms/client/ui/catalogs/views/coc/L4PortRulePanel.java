/*
 * Form for one L4 port rule with protocol radio buttons (TCP by default), a port spinner and a
 * direction combo. A steering-mode combo is shown only when selective steering is enabled in the
 * cached parameters. getRule turns the current selections into a new L4PortRule in state NEW with
 * a freshly generated id.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.catalog.coc.ejb.L4PortEntity;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.spinner.NumericSpinner;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.content.coc.L4PortRule;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class L4PortRulePanel extends GridbagPanel {
    private JRadioButton rbTcp;
    private JRadioButton rbUdp;
    private NumericSpinner portNumberSpinner;
    private JComboBox<String> cbDir;
    private JComboBox<String> cbSteeringMode;
    boolean isSelectiveSteeringEnable = false;

    public L4PortRulePanel() {
        // Read once at construction, so a later change to the cached setting does not add or
        // remove the steering row of an existing panel.
        isSelectiveSteeringEnable = ParamCacheMGR.getInstance().isSelectiveSteeringEnable();
        setHorizontalFill();

        rbTcp = new JRadioButton("TCP");
        rbUdp = new JRadioButton("UDP");
        rbTcp.setSelected(true);
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbTcp);
        bg.add(rbUdp);
        JLabel l = new JLabel("Port: ");
        portNumberSpinner = new NumericSpinner(1, 0, 65535, 1);
        portNumberSpinner.setPreferredSize(new Dimension(75, 18));
        portNumberSpinner.setFont(l.getFont());
        add(rbTcp, 0, 0, 1, 1);
        add(rbUdp, 1, 0, 1, 1);
        add(l, 0, 1, 1, 1);
        add(portNumberSpinner, 1, 1, 1, 1);

        l = new JLabel("Direction");
        cbDir = new JComboBox<String>(new String[]{"Internal", "External"});
        add(l, 0, 2, 1, 1);
        add(cbDir, 1, 2, 1, 1);

        l = new JLabel("Steering Mode");
        cbSteeringMode = new JComboBox<String>(new String[]{"None", "Bidirectional", "Client-to-Server", "Server-to-Client"});
        // The default is chosen by index, so the combo's item order must match the L4PortEntity
        // steering constants. When the row is hidden, the combo still exists and getRule still
        // reports this bidirectional default.
        cbSteeringMode.setSelectedIndex(L4PortEntity.BIDIRECTIONAL_STEERING);
        if (isSelectiveSteeringEnable) {
            add(l, 0, 3, 1, 1);
            add(cbSteeringMode, 1, 3, 1, 1);
        }

        TitledBorder titledBorder = new TitledBorder("L4 Port Rule Definition");
        titledBorder.setBorder(new EtchedBorder());
        setBorder(titledBorder);
    }

    public L4PortRule getRule() {
        // Index 0 means Internal; any other index maps to the external direction constant.
        Integer dir = (cbDir.getSelectedIndex() == 0) ? L4PortEntity.INTERNAL_DIRECTION : L4PortEntity.EXTERNAL_DIRECTION;
        // The combo index itself is stored as the steering mode, which relies on the item order
        // matching the L4PortEntity constants.
        Integer steeringMode = cbSteeringMode.getSelectedIndex();
        Integer portType = (rbTcp.isSelected()) ? L4PortEntity.TYPE_TCP : L4PortEntity.TYPE_UDP;
        // Each call draws a new id from IdGenerator, so two calls with the same selections still
        // give rules with different ids.
        return new L4PortRule(IdGenerator.getInstance().getId(), ((Integer)portNumberSpinner.getValue()),
                portType, dir, steeringMode, State.NEW);
    }
}
