/*
 * Builds and shows a wizard for moving service catalog entries. The given entries are copied into
 * a MoveServiceData. A single SelectTargetPhase lets the user choose the target, and
 * WizDefaultLogic runs that phase against the shared data object. The dialog offers only Cancel
 * and Finish, with Finish relabelled as Save.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizDefaultLogic;
import com.brivilio.nms.client.common.swing.wizard.WizLogicI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.common.swing.wizard.Wizard;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Frame;

public class MoveServiceFacade {

    /**
     * A null entry2move throws NullPointerException from the MoveServiceData constructor before
     * any window is created.
     */
    public static void doMoveServiceWizard(Frame frame, DataController dataController,  CatalogEntry[] entry2move) {
        CatalogsModel catalogsModel =  dataController.getCatalogsModel();

        WizPhaseI  selectTargetPhase = null;

            // The phase gets the catalogs model taken from the same controller, so the target tree
            // and the data controller share one model.
            selectTargetPhase = new SelectTargetPhase(dataController, catalogsModel);


         WizPhaseI[] wizPhases = {selectTargetPhase};
         WizDataI wizData = new MoveServiceData(entry2move);
         WizLogicI logic= new WizDefaultLogic(wizPhases, wizData);
         Wizard wizard = new Wizard(frame, Msgi18n.getString("Catalog.Service.MoveService.Wizard.MOVE_SERVICE"), logic,
                                         Wizard.CANCEL_MASK+Wizard.FINISH_MASK);
         wizard.setFinishButtonLabel(Msgi18n.getString("Catalog.Service.MoveService.Wizard.SAVE"));
         wizard.setResizable(true);
         wizard.setVisible(true);
    }

}
