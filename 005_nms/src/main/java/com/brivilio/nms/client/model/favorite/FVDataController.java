/*
 * Keeps a static cached list of favorite graph elements, loads and saves it through one shared
 * data source, and notifies FVDataListeners after each successful save or add. getFV also reloads
 * groups on a background thread. That reload reaches this controller through its groups-model
 * listener, which refreshes group references in the cached graph definitions and sets
 * groupsUpdated, while getFV polls that flag for up to about eight seconds. Adding a graph
 * rebuilds the whole list and recomputes the layout with Algorithm.
 */
package com.brivilio.nms.client.model.favorite;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.favorite.FVElem;
import com.brivilio.nms.client.datasrc.concrete.remote.favorite.FVDataSrc;
import com.brivilio.nms.client.model.groups.GroupsDataController;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.model.groups.GroupsModelListener;
import com.brivilio.nms.client.ui.favorite.FVGuiElem;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FVDataController {
    //singleton
    private static FVDataController myInstance = null;

    private static FVDataSrc dataSrc = new FVDataSrc();
    private static ArrayList graphs = null;
    private List listListeners;
    /**
     * Set by updateGroupGraphsDefinitions and reset by getFV; waitUntilGroupsGraphsDefsUpdated
     * polls it.
     */
    private Boolean groupsUpdated = Boolean.FALSE;


    MyGML myGroupsModelListener = null;
    GraphDefUtil graphDefUtil = new GraphDefUtil();

    public static FVDataController getInstance() {
        if (myInstance == null) {
            myInstance = new FVDataController();
        }
        return myInstance;
    }

    private FVDataController() {
        this.listListeners = new ArrayList();
        try {
            GroupsModel gm = Controller.getInstance().getGroupsController().getGroupsModel();
            myGroupsModelListener = new MyGML();
            // If registration fails the error is only logged; no listener then sets groupsUpdated,
            // so each getFV waits the full eight seconds.
            gm.addGroupsModelListener(myGroupsModelListener);
        } catch (Throwable t) {
            LogUtils.info(getClass(), "can not register as GroupModelListener at groupModel, because " +
                    t.getMessage());
        }
    }


    public boolean save(ArrayList fv) {
        // The cache and listeners change only when the data source reports success; on false the
        // previous list stays in place.
        if (dataSrc.save(fv, null)) {
            graphs = fv;
            for (int i = 0; i < listListeners.size(); i++) {
                FVDataListener fvListener =
                        (FVDataListener) listListeners.get(i);
                fvListener.fvSaved(graphs);
            }
            return true;
        } else {
            return false;
        }
    }


    public ArrayList getFV(final boolean _askToDelProblems){
        // Reloading groups on another thread lets this one wait on groupsUpdated; the reload ends
        // in GroupsModel.reloadGroups, whose groupsChanged event reaches MyGML. If it throws, the
        // flag stays false and the wait runs out.
        graphs = dataSrc.get(_askToDelProblems);
        groupsUpdated = Boolean.FALSE;
        Thread newThread = new Thread(new Runnable() {
            public void run() {
                try {
                    GroupsDataController groupsDataController = Controller.getInstance().getGroupsController();
                    groupsDataController.reloadGroups();
                } catch (Throwable t) {
                    LogUtils.error(getClass(), "could not update groups in FV graphs, because a problem in reload groups. " + t.getMessage(), t);
                }
            }
        });
        newThread.start();
        waitUntilGroupsGraphsDefsUpdated();
        return graphs;
    }


    private void waitUntilGroupsGraphsDefsUpdated() {
        LogUtils.info(getClass(), "groupsUpdated value is: " + groupsUpdated.booleanValue());
        int index = 0;
        int maxIterations  = 8;
        // An interrupted sleep is caught without advancing index, so interrupts do not shorten the
        // wait.
        while (index < maxIterations && groupsUpdated.booleanValue() == Boolean.FALSE.booleanValue()) {
            try {
                Thread.sleep(1000);
                LogUtils.info(getClass(), "slept 1000; index=" + index);
                index++;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // The message follows the sleep count rather than the flag: six or more sleeps gives the
        // not-updated message.
        if (index < (maxIterations - 2))
            LogUtils.info(getClass(), "groupsGraphs updated by now. can return");
        else LogUtils.info(getClass(), "groupsGraphDefs not updated, but slept enough, continue anyway");
    }

    /**
     * Refreshes the group references in the graph definitions of the current graphs.
     */
    private void updateGroupGraphsDefinitions(CmsObjI[] groups){
        // Returning early here leaves groupsUpdated false, so getFV waits its full time.
        if(groups == null)
            return;
        if(graphs == null) {
            return;
        }
        LogUtils.info(getClass(), "updating GroupsGraphsDefinitions");
        FVElem elem = null;
        // Every group is offered to every cached graph definition; the flag is set only after all
        // pairs are done.
        for (int j = 0;j < groups.length;j++) {
            for (int i =0;i < graphs.size(); i++ ){
                elem = (FVElem) graphs.get(i);
                graphDefUtil.updateGroupIfExist(groups[j], elem.getGraphDef());
            }
        }
        groupsUpdated = Boolean.TRUE;
    }



    public boolean addToFV(FVElem newElem) {
        ArrayList newFV = makeNewList(newElem);
        if (dataSrc.save(newFV, null)) {
            graphs = newFV;
            for (int i = 0; i < listListeners.size(); i++) {
                FVDataListener fvListener =
                        (FVDataListener) listListeners.get(i);
                fvListener.graphAdded(graphs);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * clears static reference graphs so that Favorite View graphics is always
     * updated
     */
    public void cleanGraphsList(){
        graphs = null;
    }

    public void adjustFVElems(ArrayList guiArr){
        LogUtils.info(getClass(), "adjusting only successfull Favorite View graphs for future save");
        // Replaces the cache with copies of the GUI elements' ids, definitions, places and sizes;
        // nothing is saved here, but the next addToFV builds on this list.
        this.graphs = new ArrayList();
        for (int i=0;i < guiArr.size();i++){
            FVGuiElem guiElem = (FVGuiElem)guiArr.get(i);
            FVElem elem = new FVElem(guiElem.getId(),
                    guiElem.getReportId(),
                    guiElem.getUserId(),
                    guiElem.getGraphDef(),
                    guiElem.getPlace(),
                    guiElem.getWidth(),
                    guiElem.getHeight());
            graphs.add(elem);
        }
    }


    private ArrayList makeNewList(FVElem newElem) {
        ArrayList newFV = new ArrayList();
        int userId = 0;
        AppPrincipal app = Controller.getInstance().getUserPrincipal();
        if (app != null) {
            userId = app.getUserId();
        }
        // A null cache triggers getFV without asking to delete problems, which also reloads groups
        // and may block up to eight seconds.
        if (graphs == null) {
            boolean askToDelProblems = false;
            graphs = getFV(askToDelProblems);
        }
        if (graphs.isEmpty()) {
            // The first graph gets ids -1, place 0 and full size, so no layout computation is
            // needed.
            newFV.add(new FVElem(-1, -1, userId, newElem.getGraphDef(), 0, 1, 1));
        } else {
            for (int i = 0; i < graphs.size(); i++) {
                FVElem elem = (FVElem) graphs.get(i);
                // Existing elements are copied with zero size; computeDefaultLayout below fills in
                // their sizes.
                newFV.add(new FVElem(elem.getId(), elem.getReportId(), elem.getUserId(),
                        elem.getGraphDef(), elem.getPlace(), 0, 0));
            }
            // The new graph takes the next place; with four existing graphs at places 0-3 it gets
            // place 4, and rows [3,2] give it width 1/2 and height 1/2.
            newFV.add(new FVElem(-1, -1, userId, newElem.getGraphDef(), graphs.size(), 0, 0));
            Algorithm.computeDefaultLayout(newFV);
        }
        return newFV;
    }

    public void addDataListener(FVDataListener fvListener) {
        listListeners.add(fvListener);
    }

    public void removeDataListener(FVDataListener fvListener) {
        listListeners.remove(fvListener);
    }


    private class MyGML implements GroupsModelListener {
        /**
         * Only a full reload is acted on; the other group events leave the cached graph
         * definitions unchanged.
         */
        public void groupsChanged(CmsObjI[] updatedGroups) {
            updateGroupGraphsDefinitions(updatedGroups);
        }

        public void groupsDeleted(CmsObjI deletedGroup) {

        }

        public void groupAdded(CmsObjI groupAdded) {
        }

        public void groupContentChanged(CmsObjI oldVersion, CmsObjI newVersion) {
        }
    }

}
