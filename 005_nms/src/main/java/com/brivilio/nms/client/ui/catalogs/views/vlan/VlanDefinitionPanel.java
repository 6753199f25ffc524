/*
 * Wraps a VlanComp together with the VlanModel it edits, giving the dialog package-level calls to
 * load a tag and read back the result. The panel creates and owns the model, while VlanComp
 * observes it and writes to it.
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.common.AccessRights;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class VlanDefinitionPanel extends JPanel {
    private VlanComp vlanComp;
    private VlanModel vlanModel = new VlanModel();

    public VlanDefinitionPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        cons.insets = new Insets(5, 5, 5, 5);
        cons.fill = GridBagConstraints.HORIZONTAL;
        setLayout(gbl);
        vlanComp = new VlanComp(vlanModel);
        GuiUtils.buildConstraints(cons, 0, 0, 1, 1, 100, 0);
        gbl.setConstraints(vlanComp, cons);
        add(vlanComp);
        JLabel label_filler = new JLabel();
        GuiUtils.buildConstraints(cons, 0, 1, 2, 1, 100, 100);
        gbl.setConstraints(label_filler, cons);
        add(label_filler);
    }

    /**
     * Sets the value and both ignore flags on the model, then calls vlanModelChanged directly, so
     * the view is redrawn even if these setters do not notify listeners.
     */
    void setTag(int i_tag, boolean b_ignorePriority, boolean b_ignoreVlanId) {
        vlanModel.setTag(i_tag);
        vlanModel.setIgnorePriorityBits(b_ignorePriority);
        vlanModel.setIgnoreVlanId(b_ignoreVlanId);
        vlanComp.vlanModelChanged();
    }

    int getTag() {
        return vlanModel.getTag();
    }

    boolean isAnyPriority() {
        return vlanModel.isAnyPriority();
    }

    boolean isAnyVlanId() {
        return vlanModel.isAnyVlanId();
    }

    /**
     * Only READ_ONLY has an effect: it disables the editor, since the comparison with READ_WRITE
     * is then false; any other right leaves the current enabled state as it is.
     */
    public void setAccessRights(AccessRights accessRights) {
        if (AccessRights.READ_ONLY == accessRights) {
            vlanComp.setEnabled(AccessRights.READ_WRITE == accessRights);
        }
    }
}
