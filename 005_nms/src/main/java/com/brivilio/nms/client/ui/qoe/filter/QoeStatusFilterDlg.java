/*
 * Lets the user choose optional criteria for a net unit status report: a set of names, an inbound
 * status and an outbound status, each switched on by its own checkbox. The dialog listens to the
 * three checkboxes and uses cb2comp to enable the input paired with each one. Names come from a
 * modal selection dialog opened by the "..." button and are shown comma-joined in a read-only
 * field. On OK the checked criteria go into a NetUnitStatusFilter, the report is fetched through
 * ConfigurationHelper, and the dialog hides before showing a warning or the result table.
 */
package com.brivilio.nms.client.ui.qoe.filter;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.qoe.QoeStatusTableDlg;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusFilter;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class QoeStatusFilterDlg extends JDialog implements ActionListener{
    private JButton okButton        = new JButton("OK");
    private JButton cancelButton        = new JButton("Cancel");
    private JCheckBox cbNetUnitName     = new JCheckBox("Net Unit Name:");
    private JCheckBox cbInboundStatus       = new JCheckBox("Inbound Status:");
    private JCheckBox cbOutboundStatus     = new JCheckBox("Outbound Status");
    private JTextField tfNetUnitName        = new JTextField(25);
    private JButton bNetUnitNames           = new JButton("...");
    private JComboBox<NetUnitStatus> comboInStatus;
    private JComboBox<NetUnitStatus> comboOutStatus;
    /**
     * Current name selection; addNetUnitNames replaces it rather than editing it, and it is sent
     * in the filter only when non-empty and the name box is checked.
     */
    ArrayList<String> netUnitNames      = new ArrayList<>();
    /**
     * Pairs each checkbox with the input it enables; actionPerformed looks it up here.
     */
    private final HashMap<JCheckBox, JComponent> cb2comp = new HashMap<>();

    
    public QoeStatusFilterDlg(Frame parent) {
        super(parent);
        setModal(true);
        setTitle("Net Unit Report Filter");
        // Runs before any content is added, so the minimum size is the preferred size of the still
        // empty dialog; the second pack() after buildDialog sizes it for the components.
        setMinimumSize(getPreferredSize()); 
        pack();
        setResizable(false);
        // The combo boxes must exist before cb2comp is filled and before buildDialog runs, because
        // createFilterPanel disables them.
        comboInStatus = new JComboBox<NetUnitStatus>(NetUnitStatus.values());
        comboInStatus.setRenderer(new ComboRenderer());
        comboOutStatus = new JComboBox<NetUnitStatus>(NetUnitStatus.values());
        comboOutStatus.setRenderer(new ComboRenderer());
        cb2comp.put(cbNetUnitName, tfNetUnitName);
        cb2comp.put(cbInboundStatus, comboInStatus);
        cb2comp.put(cbOutboundStatus, comboOutStatus);
        buildDialog();
        pack();
        GuiUtils.installDefaultDialogBehavior(this, okButton);

    }

    private void buildDialog() {
        getContentPane().setLayout(new BorderLayout(5,5));
        
        GridbagPanel filterPanel = createFilterPanel();
        // The name picker starts disabled and is switched on together with the name checkbox.
        bNetUnitNames.setEnabled(false);
        bNetUnitNames.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                addNetUnitNames();
                
            }
        });
        
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog; no filter is built and no report is fetched.
                setVisible(false);
            }
        });
        
        JPanel panelActions = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{okButton, cancelButton});
        
        getContentPane().add(filterPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions,BorderLayout.SOUTH);
    }

    /**
     * Builds the filter from the checked fields, fetches the net unit
     * status report and shows it.
     */
    protected void ok() {
        ConfigurationHelper h = new ConfigurationHelper();
        NetUnitStatusFilter filter = new NetUnitStatusFilter();
        
        try {
            // If the name box is checked but the list is empty, no name criterion is added, so the
            // report is not limited by name.
            if (cbNetUnitName.isSelected() && !netUnitNames.isEmpty()) {
                filter.setNetUnitNames(netUnitNames);
            }
            
            if (cbInboundStatus.isSelected()) {
                NetUnitStatus inStatus = (NetUnitStatus) comboInStatus.getSelectedItem();
                filter.setInboundStatus(inStatus);
            }
            if (cbOutboundStatus.isSelected()) {
                NetUnitStatus outStatus = (NetUnitStatus) comboOutStatus.getSelectedItem();
                filter.setOutboundStatus(outStatus);
            }

            ArrayList<NetUnitStatusDTO> netUnitArr = null;
            // A null collection and an empty one are both treated as an empty report below.
            Collection<NetUnitStatusDTO> netUnits = h.getNetUnitInterfaceStatus(filter);
            if (netUnits != null) {
                netUnitArr = new ArrayList<NetUnitStatusDTO>(netUnits);
            }
            // Hides this modal dialog before the warning or the result table opens.
            setVisible(false);
            if (netUnitArr == null || netUnitArr.isEmpty()) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "Net Unit Status Report is empty");
                return;
            }
            QoeStatusTableDlg d = new QoeStatusTableDlg(Controller.getInstance().getFrame(), netUnitArr);
            AppUtils.centerDialog(d);
            d.setVisible(true); 
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Failed to get Net Unit Status Report, because " + e.getMessage(), e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), "Failed to get Net Unit Status Report", e.getMessage());
            setVisible(false);
        }
    }

    private GridbagPanel createFilterPanel() {
        GridbagPanel p = new GridbagPanel();
        p.setHorizontalFill();
        p.setInsets(new Insets(12, 7, 7, 8));
        TitledBorder titledBorder = new TitledBorder("Set filter for the report:  ");
        EtchedBorder etchedBorder = new EtchedBorder();
        titledBorder.setBorder(etchedBorder);
        // An empty margin of 15 above and below and 5 at each side surrounds the etched titled
        // border.
        CompoundBorder cb = new CompoundBorder(new EmptyBorder(15, 5,15, 5), titledBorder);
        p.setBorder(cb);
        cbNetUnitName.addActionListener(this);
        cbInboundStatus.addActionListener(this);
        cbOutboundStatus.addActionListener(this);
        
        // All inputs start disabled to match the unchecked boxes. The name field is never
        // editable, so names change only through the selection dialog.
        tfNetUnitName.setEnabled(false);
        tfNetUnitName.setEditable(false);
        comboInStatus.setEnabled(false);
        comboOutStatus.setEnabled(false);
        p.add(cbNetUnitName, 0, 0, 1, 1);
        p.setInsets(new Insets(12,7,7,2));
        p.add(tfNetUnitName, 1, 0, 1, 1, 1, 1);
        p.setInsets(new Insets(12,1,7,5));
        p.add(bNetUnitNames, 2, 0, 1, 1);
        p.setInsets(new Insets(12,7,7,8));
        p.add(cbInboundStatus, 0, 1, 1, 1);
        p.add(comboInStatus, 1, 1, 1, 1, 1 ,1);
        p.setInsets(new Insets(12,7,10,8));
        p.add(cbOutboundStatus, 0, 2, 1, 1);
        p.add(comboOutStatus, 1, 2, 1, 1, 1, 1);
        return p;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        Color disabledColor = AppLookAndFeel.APP_UNFOCUSED_BACKGROUND_COLOR;

        if(!( src instanceof JCheckBox)) {
            return;
        }
        JCheckBox cb = (JCheckBox) src;
        boolean isChecked = cb.isSelected();
        // Finds the input paired with the checkbox that fired and gives it the same enabled state
        // as the box.
        JComponent c = cb2comp.get(cb);
        if (c != null) {
            c.setEnabled(isChecked);
        }
        // The name row also toggles the "..." button and colours the read-only field white when
        // active, or with the look-and-feel unfocused colour when inactive.
        if (c.equals(tfNetUnitName)) {
            bNetUnitNames.setEnabled(isChecked);
            tfNetUnitName.setBackground(isChecked ? Color.white : disabledColor);
        } 
    }
 
    /**
     * Shows each NetUnitStatus by its getLabel() text instead of the default renderer text.
     */
    class ComboRenderer extends BasicComboBoxRenderer {
        @Override
        public Component getListCellRendererComponent(
            JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);
            if (value == null) {
                return this;
            }
            if (value instanceof NetUnitStatus) {
                if (value != null) {
                    setText(((NetUnitStatus) value).getLabel());
                }
            }
            // Every rendered item uses the list's font.
            setFont(list.getFont());
            return this;
        }
    }

    private void addNetUnitNames() {
        // Works on a copy, so the selection dialog, which sorts and edits its input, cannot change
        // netUnitNames unless OK is pressed.
        ArrayList<String> clonedNames = new ArrayList<>();
        for (int i = 0; i < netUnitNames.size(); i++) { 
            clonedNames.add(netUnitNames.get(i));
        }
        clonedNames = openSelectDlg(clonedNames);
        // Null means the selection dialog was cancelled or closed, so the previous names and field
        // text stay as they were.
        if (clonedNames == null) {
            return;
        }
        if (clonedNames != null && !clonedNames.isEmpty()) {
            netUnitNames = clonedNames;
            // Joins the names with ", "; for example, a list of a, b and c becomes "a, b, c".
            String t = netUnitNames.get(0);
            for (int i = 1; i < netUnitNames.size(); i++) { 
                t += ", ";
                t += netUnitNames.get(i);
            }
            tfNetUnitName.setText(t);
        } else if (clonedNames.isEmpty()) {
            netUnitNames = new ArrayList<>();
            tfNetUnitName.setText("");
        }
    }
    private ArrayList<String> openSelectDlg(ArrayList<String> existNames) {
        return QoeNetUnitNameSelectionDlg.getSelEntries(Controller.getInstance().getFrame(), existNames);
    }
}
