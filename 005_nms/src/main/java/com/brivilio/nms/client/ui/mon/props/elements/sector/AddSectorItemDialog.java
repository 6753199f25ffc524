/*
 * Modal dialog that collects one sector entry through a SectorItemPanel and adds it to the
 * SectorListTableModel passed in by the caller. The apply button builds the entry from the panel
 * and hands it to the model, and the close button only disposes the dialog. Applying does not
 * close the window, so the user can add several entries in one session.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SectorDefiner;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class AddSectorItemDialog extends JDialog {
    /**
     * Form that checks the typed names and builds the SectorDefiner.
     */
    private SectorItemPanel sectorItemPanel;
    /**
     * Model owned by the caller, so entries added here appear directly in the caller's table.
     */
    private SectorListTableModel model;

    public AddSectorItemDialog(Frame frame,SectorListTableModel model) {
        super(frame, MonLabels.ADD_SECTOR_ITEM,true);
        this.setResizable(false);
        this.model = model;

        sectorItemPanel = new SectorItemPanel();
        sectorItemPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,6));

        JButton applyButton = new JButton(MonLabels.APPLY);
        JButton closeButton = new JButton(MonLabels.CLOSE);
        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton,closeButton);

        getContentPane().add(sectorItemPanel,BorderLayout.CENTER);
        getContentPane().add(panelActions,BorderLayout.SOUTH);

        AbstractAction actionOk = new OkAction();
        applyButton.setAction(actionOk);
        AbstractAction actionCancel = new CloseAction();
        closeButton.setAction(actionCancel);

        this.pack();
        GuiUtils.installDefaultDialogBehavior(this, applyButton);
    }

    /**
     * Any failure, including the empty-name exceptions from the panel, is logged and shown as a
     * warning while the dialog stays open and keeps its input. The model skips an entry whose
     * names match an existing row, so a duplicate is dropped with no message.
     */
    private void apply() {
        SectorDefiner item = null;
        try
        {
            item = createSectorItem();
            model.addItem(item);

        }
        catch(Throwable e)
        {
            LogUtils.error(this.getClass(), "problem in validation of item", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),e.getMessage());
        }
    }

    private SectorDefiner createSectorItem() throws Exception {
        SectorDefiner item = null;
        item = sectorItemPanel.createItem();
        return item;
    }

    private void close() {
        this.dispose();
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super(MonLabels.APPLY);
        }
        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }

    private class CloseAction extends AbstractAction {
        public CloseAction() {
            super(MonLabels.CLOSE);
        }
        public void actionPerformed(ActionEvent e) {
            close();
        }
    }


}
