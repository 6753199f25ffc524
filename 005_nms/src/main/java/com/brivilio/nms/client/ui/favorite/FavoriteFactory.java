/*
 * Supplies the favorites work area by caching one FavoritePane and wrapping it in a new
 * FavoriteWorkObj on each request.
 */
package com.brivilio.nms.client.ui.favorite;

import com.brivilio.nms.client.model.favorite.FVDataController;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

/**
 * A factory for producing the {@link FavoritePane} work area.
 */
public class FavoriteFactory extends AppFactory {

    public FavoriteFactory (FVDataController dataController, ActionsRepositoryI actionsRepositoryI) {
        this.dataController = dataController;
        this.actionsRepositoryI = actionsRepositoryI;
    }

    public AbstractWorkObj getWorkObj (AppProperties appProps, AbstractWorkObj workObj) {
        // A new pane is built only when the caller passes no work object; otherwise the cached
        // pane is reused, and the passed object is replaced rather than returned.
        if (workObj == null){
            fvPanel = new FavoritePane(dataController, actionsRepositoryI, this);
        }
        workObj = new FavoriteWorkObj(fvPanel,appProps);
        return workObj;
    }

    /**
     * After this, only a call with a null workObj builds a new pane.
     */
    protected void nullifyFvPane(){
        fvPanel=null;
    }

    private ActionsRepositoryI actionsRepositoryI;
    private FavoritePane fvPanel;
    private FVDataController dataController;
}
