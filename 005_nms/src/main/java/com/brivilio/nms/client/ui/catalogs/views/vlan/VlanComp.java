/*
 * Swing editor for a 16-bit VLAN tag, made of sixteen bit toggles plus priority and VLAN-id text
 * fields, all bound both ways to the VlanModel passed to the constructor. Clicking a bit pushes
 * the whole bit set to the model through setTag, and releasing a key in either text field pushes
 * both parsed numbers through setVlanIdAndPriority. The model calls back through ModelListener,
 * and vlanModelChanged then rewrites every bit and field, detaching the listeners while it writes
 * so the redraw does not feed back into the model. Bit 12 stays disabled in every path.
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

import com.brivilio.nms.client.common.swing.bit.BitComponent;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.IntDocument;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.BitSet;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Provides UI for tag definition. The VlanModel that operates this component is set in ctor.
 * No setters/getters provided.
 */
final class VlanComp extends JPanel {
    /**
     * Indexed by bit position 0..15, the same positions used by getBitSet and model.getBit; every
     * slot is filled by the three createBitsBox calls in the constructor.
     */
    private BitComponent[] arr_bitComp;
    private VlanModel model;
    /**
     * One instance shared by all sixteen bit components, so vlanModelChanged can detach and
     * reattach it around programmatic updates.
     */
    private BitActionListener bal;
    private JLabel label_vlanId;
    private JTextField tf_vlanId;
    private JLabel label_priority;
    private JTextField tf_priority;
    /**
     * Shared by both text fields and detached while vlanModelChanged rewrites their text.
     */
    private KeyListener kl;
    private ItemListener itemListener;

    public VlanComp(VlanModel model) {
        this.model = model;
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.insets = new Insets(5, 5, 5, 5);
        setLayout(gbl);
        arr_bitComp = new BitComponent[16];    // static size!
        bal = new BitActionListener();
        // The three boxes cover positions 15-13, 12 alone, and 11-0, so together they fill all 16
        // slots; bal must already exist because each bit gets it here.
        Box box_priority = createBitsBox(15, 13);
        Box box_canonical = createBitsBox(12, 12);
        Box box_vlanId = createBitsBox(11, 0);
        // These calls create tf_priority and tf_vlanId, which the key-listener wiring at the end
        // of the constructor needs.
        JPanel panel_priority = createPriorityPanel();
        JPanel panel_vlanId = createVlanIdPanel();
        JLabel label_defFiller = new JLabel("");
        JLabel label_filler = new JLabel("");
        // priority and VLAN id fields--
        GuiUtils.buildConstraints(cons, 0, 0, 1, 1, 0, 0);
        gbl.setConstraints(panel_priority, cons);
        add(panel_priority);
        // Weight 100 lets the middle filler column take spare width, so the priority and VLAN-id
        // panels keep their preferred size at the edges.
        GuiUtils.buildConstraints(cons, 1, 0, 1, 1, 100, 0);
        gbl.setConstraints(label_defFiller, cons);
        add(label_defFiller);
        GuiUtils.buildConstraints(cons, 2, 0, 1, 1, 0, 0);
        gbl.setConstraints(panel_vlanId, cons);
        add(panel_vlanId);
        // bits--
        GuiUtils.buildConstraints(cons, 0, 1, 1, 1, 0, 0);
        JPanel panel = new JPanel();
        panel.add(box_priority);
        gbl.setConstraints(panel, cons);
        add(panel);
        GuiUtils.buildConstraints(cons, 1, 1, 1, 1, 100, 0);
        panel = new JPanel();
        panel.add(box_canonical);
        gbl.setConstraints(panel, cons);
        add(panel);
        GuiUtils.buildConstraints(cons, 2, 1, 1, 1, 0, 0);
        panel = new JPanel();
        panel.add(box_vlanId);
        gbl.setConstraints(panel, cons);
        add(panel);
        // Filler spanning all three columns with full weight absorbs the leftover space, so the
        // rows stay at the top.
        GuiUtils.buildConstraints(cons, 0, 4, 3, 1, 100, 100);
        gbl.setConstraints(label_filler, cons);
        add(label_filler);
        // bit 12 is never editable:
        arr_bitComp[12].setEnabled(false);
        // keep the view in sync with the model
        ModelListener vml = new ModelListener();
        model.addListener(vml);

        kl = new KL();
        tf_vlanId.addKeyListener(kl);
        tf_priority.addKeyListener(kl);
    }

    private JPanel createVlanIdPanel() {
        JPanel panel = new JPanel();
        label_vlanId = new JLabel(VlanDictionary.VLAN_ID + ":");
        tf_vlanId = new JTextField(5);
        // 4095 is 2^12 - 1, the largest value of the 12 bits in positions 11-0, and four
        // characters are enough to type it.
        tf_vlanId.setDocument(DocumentsFactory.createIntDocument(4095));
        ((IntDocument) tf_vlanId.getDocument()).setMaxLength(4);
        tf_vlanId.setToolTipText(VlanDictionary.VLAN_ID_refer_ETC);
        panel.add(label_vlanId);
        panel.add(tf_vlanId);
        return panel;
    }

    private JPanel createPriorityPanel() {
        JPanel panel = new JPanel();
        label_priority = new JLabel(VlanDictionary.Priority_Bits + ":");
        tf_priority = new JTextField(2);
        // 7 is 2^3 - 1, the largest value of the three bits in positions 15-13, so one character
        // suffices.
        tf_priority.setDocument(DocumentsFactory.createIntDocument(7));
        ((IntDocument) tf_priority.getDocument()).setMaxLength(1);
        tf_priority.setToolTipText(VlanDictionary.Priority_Bits_refer_ETC);
        panel.add(label_priority);
        panel.add(tf_priority);
        return panel;
    }

    /**
     * Counts down from i_to to i_from, so the highest position is added first and appears
     * leftmost; each component is built with its one-based position i + 1 and gets the shared
     * action listener.
     */
    private Box createBitsBox(int i_to, int i_from) {
        Box box = Box.createHorizontalBox();
        for (int i = i_to; i >= i_from; i--) {
            BitComponent bitComp = new BitComponent((i + 1), "");
            box.add(bitComp);
            bitComp.addActionListener(bal);
            arr_bitComp[i] = bitComp;
        }
        return box;
    }

    /**
     * Snapshot of the toggles: bit i of the result mirrors arr_bitComp[i], e.g. toggles 15 and 0
     * selected gives the set {0, 15}.
     */
    private BitSet getBitSet() {
        BitSet bitSet = new BitSet(16);
        for (int i = 0; i < 16; i++)
            if (arr_bitComp[i].isSelected())
                bitSet.set(i);
            else
                bitSet.clear(i);
        return bitSet;
    }

    public void vlanModelChanged() {
        for (int i = 0; i < 16; i++) {
            // Detaching bal first means a programmatic setSelected cannot reach BitActionListener
            // and call setTag again while the model is being read.
            arr_bitComp[i].removeActionListener(bal);
            arr_bitComp[i].setSelected(model.getBit(i));
            // A bit is enabled only when the model does not ignore it and this panel itself is
            // enabled.
            arr_bitComp[i].setEnabled(!model.isBitIgnored(i) && isEnabled());
            arr_bitComp[i].addActionListener(bal);
        }
        // A focused field is left alone so text the user is typing is not overwritten; otherwise
        // its key listener is detached during setText.
        if (!tf_vlanId.hasFocus()) {
            tf_vlanId.removeKeyListener(kl);
            tf_vlanId.setText(model.getVlanId() + "");
            tf_vlanId.addKeyListener(kl);
        }
        if (!tf_priority.hasFocus()) {
            tf_priority.removeKeyListener(kl);
            tf_priority.setText(model.getPriority() + "");
            tf_priority.addKeyListener(kl);
        }
        // Each "any" flag disables the matching field and its label; when a flag is off, they
        // follow the panel's own enabled state.
        boolean b_isAnyVlanId = model.isAnyVlanId();
        boolean b_isAnyPriority = model.isAnyPriority();
        tf_vlanId.setEnabled(!b_isAnyVlanId && isEnabled());
        tf_priority.setEnabled(!b_isAnyPriority && isEnabled());
        label_priority.setEnabled(!b_isAnyPriority && isEnabled());
        label_vlanId.setEnabled(!b_isAnyVlanId && isEnabled());
    }

    /**
     * Empty fields count as 0, so a blank priority with id 100 sends (100, 0); both values always
     * go together, and a parse failure is only logged, leaving the model unchanged.
     */
    private void setModelVlanIdAndPriority() {
        String str_vlanId = tf_vlanId.getText();
        if (str_vlanId.equals(""))
            str_vlanId = "0";
        String str_priority = tf_priority.getText();
        if (str_priority.equals(""))
            str_priority = "0";
        try {
            int i_vlanId = Integer.parseInt(str_vlanId);
            int i_priority = Integer.parseInt(str_priority);
            model.setVlanIdAndPriority(i_vlanId, i_priority);
        } catch (NumberFormatException nfe) {
            LogUtils.error(getClass(), "setModelVlanIdAndPriority()", nfe);
        }
    }

    /**
     * Bits the model ignores are enabled here too until the next vlanModelChanged applies
     * isBitIgnored again; bit 12 is switched back off right after the loop.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < 16; i++)
            arr_bitComp[i].setEnabled(enabled);
        arr_bitComp[12].setEnabled(false);
        tf_priority.setEnabled(enabled);
        tf_vlanId.setEnabled(enabled);
    }

    private final class KL extends KeyAdapter {
        /**
         * Runs on every key release, arrow keys included, and each time re-sends both fields.
         */
        public final void keyReleased(KeyEvent e) {
            setModelVlanIdAndPriority();
        }
    }

    private final class BitActionListener implements ActionListener {
        /**
         * Any single toggle sends the full 16-bit set, not just the changed bit.
         */
        public void actionPerformed(ActionEvent event) {
            model.setTag(getBitSet());
        }
    }

    private final class ModelListener implements VLanModelListener {
        public final void modelChanged() {
            vlanModelChanged();
        }
    }
}
