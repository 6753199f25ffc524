/*
 * Modal dialog that edits an existing sector entry and returns it through the static getSectorItem
 * helper. The panel is filled from the given entry. OK checks the new names against the table
 * model and writes the new name back into that same entry object, while Cancel leaves the result
 * null. Because the dialog is modal, setVisible blocks until ok or cancel disposes it, and only
 * then is the stored result read.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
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

public class EditSectorItemDialog extends JDialog{
    /**
     * Stays null unless ok succeeds, so a null return from getSectorItem means the edit was
     * cancelled or the window was closed.
     */
    private SectorDefiner result;
    private SectorItemPanel sectorItemPanel;
    private SectorListTableModel model;

    public EditSectorItemDialog(Frame frame,SectorDefiner sectorItem,SectorListTableModel model) {
        super(frame, MonLabels.EDIT_SECTOR_ITEM,true);
        this.setResizable(false);
        this.model = model;

        sectorItemPanel = new SectorItemPanel();
        sectorItemPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,6));

        JButton buttonOk = new JButton(MonLabels.OK);
        JButton buttonCancel = new JButton(MonLabels.CANCEL);
        JPanel panelActions = PanelsFactory.createOkCancelPanel(buttonOk,buttonCancel);

        getContentPane().add(sectorItemPanel,BorderLayout.CENTER);
        getContentPane().add(panelActions,BorderLayout.SOUTH);

        AbstractAction actionOk = new OkAction();
        buttonOk.setAction(actionOk);
        AbstractAction actionCancel = new CancelAction();
        buttonCancel.setAction(actionCancel);

        this.pack();

        sectorItemPanel.updateView(sectorItem);

        GuiUtils.installDefaultDialogBehavior(this, buttonOk);
    }

    /**
     * Blocks on setVisible until the modal dialog is disposed, then returns the edited entry or
     * null.
     */
    public static SectorDefiner getSectorItem(Frame frame,SectorDefiner sectorItem,SectorListTableModel model) {
        EditSectorItemDialog dialog = new EditSectorItemDialog(frame,sectorItem,model);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
        sectorItem = dialog.getResult();
        return sectorItem;
    }

    private SectorDefiner getResult() {
        return result;
    }

    /**
     * If validation fails or the name is a duplicate, the warning is shown and the dialog stays
     * open; it is disposed only after a result has been built.
     */
    private void ok() {
        try
        {
            result = createSectorItem();
            this.dispose();
        }
        catch(Exception e)
        {
            LogUtils.error(this.getClass(), "problem in validation of item",e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),e.getMessage());
        }
    }

    /**
     * Returns the entry given to the constructor, not a new one, and uses the freshly built
     * SectorDefiner only for the duplicate check and its name. For example, editing "S1" to "S2"
     * when no row matches renames the original object to "S2" and sets its value to "Undefined".
     * If the edited entry is itself in the model, leaving its names unchanged matches its own row
     * and is rejected.
     */
    private SectorDefiner createSectorItem()throws Exception, MonClientException {
        SectorDefiner item = null;
        item = sectorItemPanel.createItem();
        //check if sector Item exists already
        if (model.find(item) != -1 ){
            throw new MonClientException("Sectorcriber item exists already.");
        }
        //set the edited name into submited item
        sectorItemPanel.getSectorItem().setName(item.getName());
        //reset the value of the submited item
        sectorItemPanel.getSectorItem().setValue("Undefined");

        return sectorItemPanel.getSectorItem();
    }

    private void cancel() {
        result = null;
        this.dispose();
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super(MonLabels.OK);
        }
        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(MonLabels.CANCEL);
        }
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

}
