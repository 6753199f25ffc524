/*
 * Swing panel that draws one compute node: a bold "CN n" title, a bordered grid holding four port
 * widgets and a strip with the two management circles M3 and M4, and a status footer that starts
 * hidden. Every port widget is stored in portNames under its name, so callers can highlight ports
 * by string without knowing which widget class backs them. The isSelected, isOk and isEnabled
 * flags together decide the main border in changeBorder, and highlighting wraps whatever border is
 * current. Clicks are forwarded to the owning CNGroup, so setCnGroup must be called before the
 * panel can be clicked.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.configuration.device.dto.BoardActivityStatus;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

public class ComputeNode extends GridbagPanel implements MouseListener {
    private CNPort port1;
    private CNPort port2;
    private CNPort port4;
    private CNPort port5;

    private CircleLabel managementPort3;
    private CircleLabel managementPort4;

    private JLabel statusLabel;
    private JPanel statusPanel;
    private JPanel mPanel;
    private GridbagPanel mainPanel;

    // settings
    private CNGroup cnGroup = null;

    private boolean isOk = true;
    private boolean isEnabled = true;
    private boolean isSelected = false;
    private boolean isHighlighted = false;

    private final int nodeId;

    private JLabel titleLabel;

    /**
     * Keys are the CNPort names from getPortName plus the literals "M3" and "M4".
     * setPortsHighlighted treats any key starting with "M" as a CircleLabel and casts every other
     * key to CNPort, so a CNPort name must not start with "M".
     */
    private HashMap<String, JComponent> portNames = new HashMap<>();
    /**
     * Constructor of Compute node panel. Contains 4 ports and 2 management ports.
     * @param nodeId
     *      number of the node, shown in the title
     */
    public ComputeNode(int nodeId) {
        super();
        setHorizontalFill();
        setInsets(NO_INSETS);

        this.nodeId = nodeId;

        titleLabel = new JLabel("CN " + nodeId);
        titleLabel.setFont(new Font(titleLabel.getFont().getName(), Font.BOLD, 20));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel.add(titleLabel);

        add(panel,0,0,1,1);

        mainPanel = new GridbagPanel();
        mainPanel.setHorizontalFill();
        mainPanel.setBorder(new LineBorder(Color.DARK_GRAY, 2));
        mainPanel.setBackground(Color.LIGHT_GRAY);

        //1-4
        port1 = new CNPort(1, Tera2UiUtils.COLOR_FABRIC_NET);
        portNames.put(port1.getPortName(), port1);
        mainPanel.add(port1, 0, 0, 1, 1);

        port4 = new CNPort(4, Tera2UiUtils.COLOR_FABRIC_NET);
        portNames.put(port4.getPortName(), port4);
        mainPanel.add(port4,1,0,1,1);

        //2-5
        port2 = new CNPort(2, Tera2UiUtils.COLOR_FABRIC_CC);
        portNames.put(port2.getPortName(), port2);
        mainPanel.add(port2, 0,1,1,1);

        port5 = new CNPort(5, Tera2UiUtils.COLOR_FABRIC_CC);
        portNames.put(port5.getPortName(), port5);
        mainPanel.add(port5,1,1,1,1);

        // M3-M4
        mPanel = new JPanel();
        mPanel.setBorder(new LineBorder(Color.DARK_GRAY, 2));
        mPanel.setBackground(Tera2UiUtils.COLOR_INT_MANAGEMENT);

        String mName = "M3";
        managementPort3 = new CircleLabel(mName);
        portNames.put(mName, managementPort3);

        mName = "M4";
        managementPort4 = new CircleLabel(mName);
        portNames.put(mName, managementPort4);

        mPanel.add(managementPort3);
        mPanel.add(managementPort4);

        panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel.setOpaque(false);
        panel.add(mPanel);

        mainPanel.add(panel,0,2,2,1);

        add(mainPanel, 0, 1,1,1);

        statusPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        statusPanel.setBorder(new LineBorder(Color.DARK_GRAY, 2));
        statusPanel.setBackground(new Color(226,226,226));
        statusLabel = new JLabel();
        statusLabel.setFont(new Font(statusLabel.getFont().getName(), Font.BOLD, 20));

        statusPanel.add(statusLabel);
        // The footer stays hidden until setCNstatus receives a status with a non-null footer text.
        statusPanel.setVisible(false);

        add(statusPanel, 0, 2, 2, 1);
        add(new JPanel(),0,3,2,1,1,1);

        // Routes clicks on this panel to mouseClicked, which hands selection to the CNGroup.
        Tera2UiUtils.addMouseListenerForSelection(this, this);
     }

    /**
     * Returns number, set at constructor.
     */
    public int getNodeId() {
        return nodeId;
    }

    public CNGroup getCnGroup() {
        return cnGroup;
    }

    public void setCnGroup(CNGroup cnGroup) {
        this.cnGroup = cnGroup;
    }

    public void setCNok(boolean isOK) {
        this.isOk = isOK;
        changeBorder();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        changeBorder();
    }

    /**
     * Selection takes precedence: a selected node always gets a rounded 3px yellow border and a
     * blue title. Otherwise the border turns red only when the node is not OK and is enabled. For
     * example, isOk=false with isEnabled=false gives the dark gray border. Each call installs a
     * fresh border, which discards any highlight wrapper.
     */
    private void changeBorder() {
        if(isSelected) {
            mainPanel.setBorder(new LineBorder(Color.YELLOW,3, true));
            titleLabel.setForeground(Color.BLUE);
            return;
        }

        titleLabel.setForeground(Color.BLACK);
        if(!isOk && isEnabled)
            mainPanel.setBorder(new LineBorder(Color.RED,2));
        else
            mainPanel.setBorder(new LineBorder(Color.DARK_GRAY,2));
    }

    /**
     * Highlights border, if cn is highlighted, otherwise - do standard selection border logic
     * @param hl
     *      if true - adds highlight border around the current one. If false - standard.
     */
    public void setHighLighted(boolean hl) {
        if(hl) {
            // Returning early keeps repeated calls from nesting one more highlight border around
            // the previous one.
            if(isHighlighted)
                return;

            isHighlighted = true;
            Border curBorder = mainPanel.getBorder();
            Border hlBorder = new LineBorder(Tera2UiUtils.COLOR_HIGHLIGHTED, 2);

            // The highlight is the outer border and the existing border sits inside it, so the
            // selection or error colour stays visible.
            CompoundBorder cb = new CompoundBorder(hlBorder, curBorder);
            mainPanel.setBorder(cb);
            titleLabel.setForeground(Tera2UiUtils.COLOR_HIGHLIGHTED);
        } else {
            isHighlighted = false;
            // Rebuilding the border from the current flags removes the compound highlight wrapper.
            changeBorder();
        }
    }

    /**
     * Highlights ports, supplied in list.
     * @param ports
     *      - list of ports, that have to be highlighed. Others get unhighlighted.
     */
    public void setPortsHighlighted(ArrayList<String> ports) {
         // Starts with every registered name. Each name matched below is removed, and the names
         // left over are unhighlighted afterwards.
         Set<String> notHlPorts = new HashSet<>(portNames.keySet());
         for(String port : ports) {
             if(port.startsWith("M")) {
                 JComponent mngPort = portNames.get(port);
                 if(mngPort != null) {
                    notHlPorts.remove(port);
                    ((CircleLabel)mngPort).setHighlighted(true);
                 }
                 continue;
             }

             // Non-management entries must have the form "name.line". For example, "X.3" splits
             // into ["X","3"]: "X" is the lookup key and "3" is passed on to
             // CNPort.setHighlighted. An entry with no dot has no second element. Names that are
             // not registered are skipped. If several entries name the same port, setHighlighted
             // is called once for each.
             String[] portLine = port.split("\\.");
             notHlPorts.remove(portLine[0]);
             JComponent cnPortCmp = portNames.get(portLine[0]);
             if(cnPortCmp != null) {
                 CNPort cnPort = (CNPort) cnPortCmp;
                 cnPort.setHighlighted(portLine[1]);
             }
         }

         //lets unselect rest
        for(String port : notHlPorts) {
            if(port.startsWith("M")) {
                JComponent mngPort = portNames.get(port);
                if(mngPort != null) {
                    ((CircleLabel)mngPort).setHighlighted(false);
                }
                continue;
            }

            JComponent cnPortCmp = portNames.get(port);
            if(cnPortCmp != null) {
                CNPort cnPort = (CNPort) cnPortCmp;
                cnPort.setHighlighted("");
            }
        }
    }

    /**
     * Only port numbers 1, 2, 4 and 5 exist. Any other pNumber is ignored without error.
     */
    public void setPortStatus(boolean isOk, int pNumber, int lNumber) {
        switch(pNumber) {
            case 1:
                port1.setStatus(isOk, lNumber);
                break;
            case 2:
                port2.setStatus(isOk, lNumber);
                break;
            case 4:
                port4.setStatus(isOk, lNumber);
                break;
            case 5:
                port5.setStatus(isOk, lNumber);
                break;
        }
    }

    public void setCNstatus(BoardActivityStatus actStatus) {
        String statusText = Tera2UiUtils.getCNfooterLabelByActivityStatus(actStatus);
        // A null footer text hides the footer. Otherwise the text and its foreground colour both
        // come from Tera2UiUtils for the given status.
        if(statusText == null)
            statusPanel.setVisible(false);
        else {
            statusPanel.setVisible(true);
            statusLabel.setText(statusText);
            statusLabel.setForeground(Tera2UiUtils.getCNstatusForeground(actStatus));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is set before changeBorder so that disabling a faulty node drops its red
        // border.
        isEnabled = enabled;
        changeBorder();
        port1.setEnabled(enabled);
        port2.setEnabled(enabled);
        port4.setEnabled(enabled);
        port5.setEnabled(enabled);

        managementPort3.setEnabled(enabled);
        managementPort4.setEnabled(enabled);
        if(enabled)
            mPanel.setBackground(Tera2UiUtils.COLOR_INT_MANAGEMENT);

        else
            mPanel.setBackground(Color.LIGHT_GRAY);

        super.setEnabled(enabled);
    }

    /**
     * Repaints the current border, switches the four ports to their standby colouring, and greys
     * out the management strip. The isEnabled flag is left as it was, so a later setEnabled(true)
     * restores the normal colours.
     */
    public void setStandbyColor() {
        changeBorder();
        port1.setStandbyColor();
        port2.setStandbyColor();
        port4.setStandbyColor();
        port5.setStandbyColor();

        managementPort3.setEnabled(false);
        managementPort4.setEnabled(false);
        mPanel.setBackground(Color.LIGHT_GRAY);
    }

    /**
     * Standalone demo: node 1 with its footer hidden and a red border, since it is not OK, is
     * enabled and is not selected.
     */
    public static void main(String[] args) throws Exception {
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        ComputeNode l = new ComputeNode(1);
        l.setCNstatus(null);
        l.setCNok(false);

        JPanel p = new JPanel();
        p.add(l);

        f.getContentPane().setBackground(Color.WHITE);
        f.getContentPane().add(p);

        f.setSize(400, 400);
        f.setVisible(true);
    }

    public String getNodeName() {
        // Returns the title text, which is "CN " followed by the node id.
        return titleLabel.getText();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Lets the group decide the selection for this node id.
        cnGroup.adjustSelection(nodeId);
    }

    @Override
    public void mousePressed(MouseEvent e) {

    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }
}
