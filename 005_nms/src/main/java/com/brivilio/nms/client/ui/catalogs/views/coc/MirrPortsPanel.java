/*
 * Grid of check boxes, one per interface port of a device and four per row, that edits a port
 * selection held as an int bit mask. Bit n of the mask stands for the interface whose ifId is n+1.
 * updateView sets boxes from a mask, and getPorts builds the mask back from the boxes.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.IfcPortUtils;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;

import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MirrPortsPanel extends GridbagPanel {

    private int value;
    private JCheckBox[] cbPorts;
    private InterfaceDTO[] ports;

    public MirrPortsPanel(Integer deviceId) {
        TitledBorder b = new TitledBorder("Mirroring Ports");
        b.setBorder(new EtchedBorder());
        setBorder(b);
        setBothFill();
        constraints.insets = new Insets(1, 1, 1, 1);

        // The port list is fetched once per panel, and cbPorts[i] always belongs to ports[i].
        ports = IfcPortUtils.getPorts(deviceId);
        cbPorts = new JCheckBox[ports.length];
        int x = 0;
        int y = 0;
        for (int i = 0; i < ports.length; i++) {
            cbPorts[i] = new JCheckBox(ports[i].getLabel());
            add(cbPorts[i], x, y, 1, 1);
            x++;
            // After the fourth box in a row the column wraps to 0 on the next row, e.g. the fifth
            // port lands at (0,1).
            if (x == 4) {
                x = 0;
                y++;
            }
        }
    }

    public void updateView(int ports) {
        // The walk starts at the last character, which holds the lowest bit, e.g. 5 gives "101"
        // and marks ifId 1 and ifId 3. Boxes are only selected, never cleared, and bits with no
        // matching interface are ignored.
        String s = Integer.toBinaryString(ports);
        for (int i = s.length() - 1; i >= 0; i--) {
            if (s.charAt(i) == '1') {
                int ifId = s.length() - i;
                int portsArrayIndex = find(ifId);
                if (portsArrayIndex != -1)
                    cbPorts[portsArrayIndex].setSelected(true);
            }
        }
    }

    private int find(int ifId) {
        for (int i = 0; i < ports.length; i++) {
            if (ports[i].getIfId().equals(ifId)) {
                return i;
            }
        }
        return -1;
    }

    // Bit (ifId - 1) of the returned mask marks a selected interface
    public int getPorts() {
        String s = new String();

        boolean[] bits = new boolean[32];
        for (int i = 0; i < bits.length; i++)
            bits[i] = false;

        for (int i = 0; i < cbPorts.length; i++) {
            // Interfaces with an ifId above 32 are left out, because the mask has only 32 bits.
            if (cbPorts[i].isSelected() && (ports[i].getIfId().intValue() <= 32))
                bits[ports[i].getIfId().intValue() - 1] = true;
        }

        for (int i = bits.length - 1; i >= 0; i--) {
            if (bits[i])
                s = s + "1";
            else
                s = s + "0";
        }
        // The string is parsed as unsigned so that bit 31 (ifId 32) is kept; a signed parse of 32
        // digits starting with 1 would overflow.
        return Integer.parseUnsignedInt(s, 2);
    }

    public void setEnabled(boolean enabled) {
        for (int i = 0; i < cbPorts.length; i++) {
            cbPorts[i].setEnabled(enabled);
        }
    }
}
