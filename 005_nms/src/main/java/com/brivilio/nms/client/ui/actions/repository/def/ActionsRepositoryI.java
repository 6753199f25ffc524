package com.brivilio.nms.client.ui.actions.repository.def;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjI;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;

/**
 * Repository of the application actions and the menus built from them.
 */

public interface ActionsRepositoryI {
    /**
     * Returns the action by its ActionId.
     * 
     * @param iActionId
     *            the Id of the action required
     * @return the required action by its ActionId.
     */
    AbstractAction getAction(ActionType iActionId);

    /**
     * Returns a JMenu with all the LongTermSuitableActions on it.
     * 
     * @return A JMenu with all the LongTermSuitableActions on it.
     */
    JMenu getLongTermMenu();

    /**
     * Returns a JMenu with all the LongTermSuitableActions
     * that are allowed on the given Object.
     * 
     * @param iAppObject the given Object.
     * @return a JMenu with all the LongTermSuitableActions
     * that are allowed on the given Object.
     */
    JMenu getLongTermMenu(CmsObjI iAppObject);

    /**
     * Returns a JMenu with all the ShortTermSuitableActions on it.
     * 
     * @return a JMenu with all the ShortTermSuitableActions on it.
     */
    JMenu getShortTermMenu();

    /**
     * Returns a JMenu with all the ShortTermSuitableActions
     * that are allowed on the given Object.
     * 
     * @param iAppObject the given Object.
     * @return a JMenu with all the ShortTermSuitableActions
     * that are allowed on the given Object.
     */
    JMenu getShortTermMenu(CmsObjI iAppObject);

    /**
     * Returns a JMenu with all the Mobile Monitoring Allowed Actions.
     * @return a JMenu with all the Mobile Monitoring Allowed Actions.
     */ 
    JMenu getMobileMonMenu();

    /**
     * Returns a JMenu with all the MobileMonSuitableActions
     * that are allowed on the given Object.
     * 
     * @param iAppObject the given Object.
     * @return a JMenu with all the MobileMonSuitableActions
     * that are allowed on the given Object.
     */
    JMenu getMobileMonMenu(CmsObjI iAppObject);

    /**
     * Returns a JMenu with all the AddGroupSuitableActions
     * that are allowed on the currently selected tree node in the topology tree.
     * 
     * @return a JMenu with all the AddGroupSuitableActions
     * that are allowed on the currently selected tree node in the
     * topology tree.
     */
    JMenu getAddGroupMenu();

    /**
     * Returns the Full screen action.
     * 
     * @return the Full screen action.
     */
    AbstractAction getFullScreenAction();

    /**
     * Returns the catalog actions for utility catalogs.
     * 
     * @param catalogType the catalog to check
     * @return the actions, if any
     */
    Action[] getCatalogActions(CatalogType catalogType);
    
    /**
     * Returns an action that will show the catalog.
     * @param catalogType the catalog the action is for.
     * @return a show action for the catalog. 
     */
    Action getShowCatalogAction(CatalogType catalogType);
}
