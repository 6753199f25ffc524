/*
 * Builds a modal filter dialog for a CMTS interface status report and shows the report in
 * CmtsStatusResultDlg. Six checkboxes each switch on one filter control through the cb2comp map
 * and actionPerformed. The two name filters are filled only by the select buttons, which open
 * CmtsSelectionDialog or MdnSelectionDialog and store the picks in cmtsNames and macDomainNames.
 * ok() copies only the checked filters into a CmtsFilterStatus, queries CmtsHelper, hides this
 * dialog, and then shows either the results or a warning. A ConfigurationException is logged,
 * reported, and also hides the dialog.
 */
package com.brivilio.nms.client.ui.cmts;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.netawr.client.CmtsHelper;
import com.brivilio.nms.configuration.netawr.dto.CmtsEntity;
import com.brivilio.nms.configuration.netawr.dto.CmtsFilterStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;
import com.brivilio.nms.configuration.netawr.enumeration.CmtsDirection;
import com.brivilio.nms.configuration.netawr.enumeration.CmtsInterfaceTypeFilter;
import com.brivilio.nms.configuration.netawr.enumeration.CongestionActionFilter;
import com.brivilio.nms.configuration.netawr.enumeration.CongestionStatusFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Implements ActionListener only to receive the checkbox clicks registered in createFilterPanel.
 */
public class CmtsStatusDlg extends JDialog implements ActionListener{

    private JButton okButton = new JButton(Msgi18n.getString("CmtsStatusDlg.OK"));
    private JButton cancelButton = new JButton(Msgi18n.getString("CmtsStatusDlg.CANCEL"));

    private JCheckBox cbCmts = new JCheckBox(Msgi18n.getString("CmtsStatusDlg.NAME"));
    private JCheckBox cbMacDomainName = new JCheckBox(Msgi18n.getString("CmtsStatusDlg.MDN"));
    private JCheckBox cbDirection = new JCheckBox(Msgi18n.getString("CmtsStatusDlg.DIR"));
    private JCheckBox cbIfcType = new JCheckBox(Msgi18n.getString("CmtsStatusDlg.IFC_TYPE"));
    private JCheckBox cbCongState = new JCheckBox(Msgi18n.getString("CmtsStatusDlg.CONG_STATUS"));
    private JCheckBox cbAction = new JCheckBox(Msgi18n.getString("CmtsStatusDlg.ACTION"));
    //CMTS Name
    private JTextField tfCmts = new JTextField(20);
    private JButton bSelectCmtsNames = new JButton(Msgi18n.getString("CmtsStatusDlg.SEL"));
    //MacDomainName
    private JButton bSelectMacDomainNames = new JButton(Msgi18n.getString("CmtsStatusDlg.SEL"));
    private JTextField tfMacDomainName = new JTextField(20);
    //Direction
    private JComboBox<CmtsDirection> comboDirection;
    private JComboBox<CmtsInterfaceTypeFilter> comboIfcType;
    private JComboBox<CongestionStatusFilter> comboCongState;
    private JComboBox<CongestionActionFilter> comboAction;

    /**
     * Hold the last names chosen through the select buttons; unticking a filter leaves them in
     * place, and ok() simply ignores them in that case.
     */
    ArrayList<String> cmtsNames = new ArrayList<>();
    ArrayList<String> macDomainNames = new ArrayList<>();

    /**
     * Maps each filter checkbox to the single control it enables. The select buttons sit outside
     * the map, and actionPerformed toggles them by matching their text field.
     */
    private final HashMap<JCheckBox, JComponent> cb2comp = new HashMap<>();

    public CmtsStatusDlg(Frame parent) {
        super(parent);
        setModal(true);
        setTitle(Msgi18n.getString("CmtsStatusDlg.REPORT"));
        setMinimumSize(getPreferredSize());
        pack();
        setResizable(false);

        // The combos must exist before cb2comp is filled and buildDialog runs, because
        // createFilterPanel disables them and the map would otherwise store null for them.
        comboDirection = new JComboBox<>(CmtsDirection.values());
        // Each combo gets a ComboRenderer so its items display their getLabel() text.
        comboDirection.setRenderer(new ComboRenderer());

        comboIfcType = new JComboBox<>(CmtsInterfaceTypeFilter.values());
        comboIfcType.setRenderer(new ComboRenderer());

        comboCongState = new JComboBox<>(CongestionStatusFilter.values());
        comboCongState.setRenderer(new ComboRenderer());

        comboAction = new JComboBox<>(CongestionActionFilter.values());
        comboAction.setRenderer(new ComboRenderer());

        cb2comp.put(cbCmts, tfCmts);
        cb2comp.put(cbMacDomainName, tfMacDomainName);
        cb2comp.put(cbDirection, comboDirection);
        cb2comp.put(cbIfcType, comboIfcType);
        cb2comp.put(cbCongState, comboCongState);
        cb2comp.put(cbAction, comboAction);

        // Listeners and layout are added here, and the following pack sizes the dialog to the
        // finished content.
        buildDialog();
        
        pack();
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }

    private void buildDialog() {
        getContentPane().setLayout(new BorderLayout());

        GridbagPanel filterPanel = createFilterPanel();

        bSelectCmtsNames.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectCmtsNames();
            }
        });

        bSelectMacDomainNames.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectMacDomainNames();
            }
        });

        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });

        // Cancel only hides the dialog without disposing it, so field values and picks remain if
        // the same instance is shown again.
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        JPanel panelActions = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{okButton, cancelButton});

        getContentPane().add(filterPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
    }

    /**
     * Fetches every CMTS entity on each click, sorts their names, and lets the user pick from all
     * of them; the previous selection is not passed in. An empty entity list shows a warning and
     * changes nothing.
     */
    protected void selectCmtsNames() {
        CmtsHelper h = new CmtsHelper();
        Collection<CmtsEntity> cmtss = h.getAllCmtsEntities();
        if (cmtss.isEmpty()) {
            AppUtils.showWarningMessage(this, Msgi18n.getString("CmtsStatusDlg.EMPTY_LIST"));
            return;
        }
        ArrayList<String> allNames = new ArrayList<>();
        for (CmtsEntity e : cmtss) {
            allNames.add(e.getName());
        }
        Collections.sort(allNames);

        ArrayList<String> res = openSelectDlg(allNames);

        // Cancel (null) or an empty pick keeps the earlier cmtsNames and field text unchanged.
        if(res==null || res.isEmpty())
            return;

        cmtsNames = res;
        // Joins the names with ", ", so [A, B, C] becomes "A, B, C"; a single name is shown alone.
        String t = res.get(0);
        for (int i = 1; i < res.size(); i++) {
            t += ", ";
            t += res.get(i);
        }
        tfCmts.setText(t);
    }

    private ArrayList<String> openSelectDlg(ArrayList<String> allNames) {
        return CmtsSelectionDialog.getSelEntries(Controller.getInstance().getFrame(), allNames);
    }

    protected void selectMacDomainNames() {

        // Unlike the CMTS names, the current selection is handed to the MDN dialog as its
        // argument.
        ArrayList<String> res = openSelectMDNDlg(macDomainNames);

        if(res==null || res.isEmpty())
            return;

        macDomainNames = res;
        String t = res.get(0);
        for (int i = 1; i < res.size(); i++) {
            t += ", ";
            t += res.get(i);
        }
        tfMacDomainName.setText(t);

    }

    private ArrayList<String> openSelectMDNDlg(ArrayList<String> existNames) {
        return MdnSelectionDialog.getSelEntries(Controller.getInstance().getFrame(), existNames);
    }

    /**
     * Each filter is set on the CmtsFilterStatus only when its checkbox is ticked, so an unticked
     * filter leaves that field as the CmtsFilterStatus constructor created it. A ticked name
     * filter with no names picked is skipped too. For example, ticking CMTS Name without using the
     * select button sends no name filter.
     */
    protected void ok() {
        CmtsHelper h = new CmtsHelper();
        CmtsFilterStatus s = new CmtsFilterStatus();
        try {
            if(cbCmts.isSelected() && !cmtsNames.isEmpty())
                s.setCmtsNames(cmtsNames);

            if(cbMacDomainName.isSelected() && !macDomainNames.isEmpty())
                s.setMacDomainNames(macDomainNames);

            if(cbDirection.isSelected()) {
                CmtsDirection dir = (CmtsDirection) comboDirection.getSelectedItem();
                s.setDirection(dir);
            }

            if(cbIfcType.isSelected()) {
                CmtsInterfaceTypeFilter type = (CmtsInterfaceTypeFilter) comboIfcType.getSelectedItem();
                s.setInterfaceType(type);
            }

            if(cbCongState.isSelected()) {
                CongestionStatusFilter cong = (CongestionStatusFilter) comboCongState.getSelectedItem();
                s.setCongestionState(cong);
            }

            if(cbAction.isSelected()) {
                CongestionActionFilter act = (CongestionActionFilter) comboAction.getSelectedItem();
                s.setCongestionAction(act);
            }

            Collection<CmtsInterfaceStatus> status = h.getCmtsInterfaceStatus(s);
            // Hides the filter dialog before the warning or result dialog opens; both are parented
            // to the main frame.
            setVisible(false);
            // A null or empty collection counts as no data and shows a warning instead of an empty
            // result dialog.
            if (status == null || status.isEmpty()) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("CmtsStatusDlg.REPORT_EMPTY"));
                return;
            }

            CmtsStatusResultDlg d = new CmtsStatusResultDlg(Controller.getInstance().getFrame(), status);
            AppUtils.centerDialog(d);
            d.setVisible(true);
        } catch (ConfigurationException e) {
            LogUtils.error(getClass(), Msgi18n.getString("CmtsStatusDlg.FAIL_GET"), e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), Msgi18n.getString("CmtsStatusDlg.FAIL_GET"), e.getErrorDescription());
            setVisible(false);
        }
    }

    private GridbagPanel createFilterPanel() {
        GridbagPanel p = new GridbagPanel();
        p.setHorizontalFill();
        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("CmtsStatusDlg.FILTER"));
        EtchedBorder etchedBorder = new EtchedBorder();
        titledBorder.setBorder(etchedBorder);
        p.setBorder(titledBorder);

        cbCmts.addActionListener(this);
        cbMacDomainName.addActionListener(this);
        cbDirection.addActionListener(this);
        cbIfcType.addActionListener(this);
        cbCongState.addActionListener(this);
        // When MonUtil reports CS monitor collection, the congestion-status checkbox is disabled,
        // so that filter cannot be ticked and ok() never sets it.
        if(MonUtil.isCsMonitorCollection()){
            cbCongState.setEnabled(false);
        }
        cbAction.addActionListener(this);

        // Every filter control starts disabled to match the unticked checkboxes. The name fields
        // are also read-only, so names enter only through the select buttons.
        tfCmts.setEnabled(false);
        tfCmts.setEditable(false);
        bSelectCmtsNames.setEnabled(false);
        tfMacDomainName.setEnabled(false);
        tfMacDomainName.setEditable(false);
        bSelectMacDomainNames.setEnabled(false);
        comboDirection.setEnabled(false);
        comboIfcType.setEnabled(false);
        comboCongState.setEnabled(false);
        comboAction.setEnabled(false);

        // Each row puts the checkbox in column 0 and its control in column 1. The name rows add a
        // select button in column 2, while the combos span columns 1 and 2.
        p.add(cbCmts, 0, 0, 1, 1);
        p.add(tfCmts, 1, 0, 1, 1, 1, 1);
        p.add(bSelectCmtsNames, 2, 0, 1, 1);

        p.add(cbMacDomainName, 0, 1, 1, 1);
        p.add(tfMacDomainName, 1, 1, 1, 1);
        p.add(bSelectMacDomainNames, 2, 1, 1, 1);

        p.add(cbDirection, 0, 2, 1, 1);
        p.add(comboDirection, 1, 2, 2, 1);

        p.add(cbIfcType, 0, 3, 1, 1);
        p.add(comboIfcType, 1, 3, 2, 1);

        p.add(cbCongState, 0, 4, 1, 1);
        p.add(comboCongState, 1, 4, 2, 1);

        p.add(cbAction, 0, 5, 1, 1);
        p.add(comboAction, 1, 5, 2, 1);

        return p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        if(!(src instanceof JCheckBox))
            return;

        JCheckBox cb = (JCheckBox) src;
        boolean isChecked = cb.isSelected();
        JComponent c = cb2comp.get(cb);
        if(c!=null)
            c.setEnabled(isChecked);
        if(c.equals(tfCmts))
            bSelectCmtsNames.setEnabled(isChecked);
        if(c.equals(tfMacDomainName))
            bSelectMacDomainNames.setEnabled(isChecked);
    }


    /**
     * Renders the four filter enum types by their getLabel() text; any other value keeps the text
     * set by BasicComboBoxRenderer.
     */
    class ComboRenderer
            extends BasicComboBoxRenderer {

        public ComboRenderer() {
            super();
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            // The super call applies selection colors and default text first; the branches below
            // only replace the text.
            super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);

            if (value instanceof CmtsDirection) {
                if (value != null) {
                    setText(((CmtsDirection) value).getLabel());
                }
            }
            else if (value instanceof CmtsInterfaceTypeFilter) {
                if (value != null) {
                    setText(((CmtsInterfaceTypeFilter) value).getLabel());
                }
            }
            else if (value instanceof CongestionStatusFilter) {
                if (value != null) {
                    setText(((CongestionStatusFilter) value).getLabel());
                }
            }
            else if (value instanceof CongestionActionFilter) {
                if (value != null) {
                    setText(((CongestionActionFilter) value).getLabel());
                }
            }
            // Takes the font from the list being rendered, so items match the combo's list font.
            setFont(list.getFont());

            return this;
        }
    }
}
