/*
 * A tab pane, with its tabs placed at the bottom, in which each tab is expected to hold a
 * WorkContainer whose work object's WorkPane acts as the module manager. Lookups scan the tabs in
 * order and match by module type, source id or pane. Adding and updating a tab set its title from
 * AppConsts.mapTabLbl and select it. Closing asks canClose, then removes the tab and calls
 * hasClosed. Selection changes and mouse releases pass the selected WorkPane to
 * AppContext.selectionChanged, and a mouse release that is a popup trigger over a tab selects it
 * and shows AppWorkPopupMenu.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppTransferHandler;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppConsts;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.TabbedPaneUI;

public class AppWorkTabbedPane extends JTabbedPane implements ChangeListener
{
    public AppWorkTabbedPane()
    {
        setTabPlacement(JTabbedPane.BOTTOM);
        // The adapter reports the selection again on every mouse release and opens the tab popup.
        addMouseListener( new MyMouseAdapter() );
        // The pane listens to its own selection changes so that a tab switch updates the
        // application context.
        addChangeListener(this);
    }

    /**
     * Each tab component is cast to WorkContainer, so a tab holding any other component throws
     * ClassCastException here. The loop does not break, so if several tabs match, the last one
     * wins. Types are compared by reference, and null is returned when no tab matches.
     */
    public ModuleMgrI getModuleMgr(ModuleType moduleType)
    {
        ModuleMgrI moduleMgr = null;

        if (moduleType == null)
            throw new NullPointerException ("moduleType");

        for (int i = 0 ; i < getTabCount() ; i++)
        {
           WorkContainer workContainer = (WorkContainer)getComponentAt(i);
           ModuleType aModuleType = workContainer.getWorkObj().getWorkPane().getAppType();
           if (moduleType == aModuleType)
           {
               moduleMgr = workContainer.getWorkObj().getWorkPane();
           }
        }

        return moduleMgr;
    }

    /**
     * Matches with equals against each pane's getAppSourceId and skips panes whose id is null. As
     * in the type lookup, the last matching tab wins.
     */
    public ModuleMgrI getModuleMgr(Object sourceId)
    {
        ModuleMgrI moduleMgr = null;

        if (sourceId == null)
            throw new NullPointerException ("moduleType");
        
        for (int i = 0 ; i < getTabCount() ; i++)
        {
           WorkContainer workContainer = (WorkContainer)getComponentAt(i);
           Object id = workContainer.getWorkObj().getWorkPane().getAppSourceId();
           if ((id != null) && (sourceId.equals(id)))
           {
               moduleMgr = workContainer.getWorkObj().getWorkPane();
           }
        }

        return moduleMgr;
    }

    /**
     * Only WorkContainer tabs are searched, through getWorkContainers, and the first whose pane
     * equals the argument is returned; otherwise null.
     */
    public WorkContainer getWorkContainer(WorkPane workPane)
    {
        WorkContainer [] workContainers = getWorkContainers();
        for (int i = 0 ; i < workContainers.length; i++)
        {
            WorkContainer aWorkContainer = workContainers[i];
            WorkPane aPane = aWorkContainer.getWorkObj().getWorkPane();
            if (aPane.equals(workPane))
                return aWorkContainer;
        }

        return null;
    }

    /**
     * Returns the first container whose module type is the same reference. A null argument
     * therefore matches a container whose type is null.
     */
    public WorkContainer getWorkContainer(ModuleType moduleType)
    {
        WorkContainer [] workContainers = getWorkContainers();
        for (int i = 0 ; i < workContainers.length; i++)
        {
            WorkContainer aWorkContainer = workContainers[i];
            ModuleType aModuleType = aWorkContainer.getModuleType();
            if (aModuleType == moduleType)
                return aWorkContainer;
        }

        return null;
    }

    /**
     * Matches against the work object's getAppSource, not the pane's getAppSourceId used by
     * getModuleMgr(Object). A null sourceId never matches, and both the source and the type must
     * agree.
     */
    public WorkContainer getWorkContainer(ModuleType moduleType, Object sourceId)
    {
        WorkContainer [] workContainers = getWorkContainers();
        for (int i = 0 ; i < workContainers.length; i++)
        {
            WorkContainer aWorkContainer = workContainers[i];
            Object id = aWorkContainer.getWorkObj().getAppSource();
            ModuleType aModuleType = aWorkContainer.getModuleType();
            if ((sourceId != null) && (id != null) && (sourceId.equals(id)) && (aModuleType == moduleType))
                return aWorkContainer;
        }

        return null;
    }

    public void updateContainer(WorkContainer wContainer)
    {
        // If the container is not in this pane, indexOfComponent gives -1 and setTitleAt throws
        // IndexOutOfBoundsException.
        String sTabLbl = AppConsts.mapTabLbl(wContainer.getAppType(), wContainer.getAppSource());
        setTitleAt(indexOfComponent(wContainer), sTabLbl);
        setSelectedComponent(wContainer);
    }

    public void addContainer(WorkContainer wContainer)
    {
        String sTabLbl = AppConsts.mapTabLbl(wContainer.getAppType(), wContainer.getAppSource());
        // addTab appends the container as the last tab.
        addTab(sTabLbl, wContainer.getTabIcon(), wContainer);
        setSelectedComponent(wContainer);
    }

    public void removeContainer(WorkContainer wContainer)
    {
        // Unlike closeTab, this removes the container without asking canClose first.
        remove(wContainer);
        // notifies the container that it is being closed so he can handle all kind of
        // clean-ups , listener deregistration etc...
        wContainer.hasClosed();
    }

    public void setContainer(WorkContainer wContainer, int iNdx)
    {
        // Replaces the component at the index and keeps that tab's title and icon.
        setComponentAt(iNdx, wContainer);
    }

    /**
     * Returns true when the tab was removed and false when the container refused with canClose.
     */
    private boolean closeTab (int iNdx)
    {
        WorkContainer w = (WorkContainer) getComponentAt(iNdx);

        // if the tab can be closed , then close it
        if (w.canClose())
        {
            remove(w);
            // notifies the container that it is being closed so he can handle all kind of
            // clean-ups , listener deregistration etc...
            w.hasClosed();
            w=null;
            return true;
        }
        return false;
    }

    public boolean closeSelectedTab()
    {
        int iSelNdx = getSelectedIndex();

        if (iSelNdx != -1)
        {
           return closeTab(iSelNdx);
        }
        else
        {
            // With no tab selected there is nothing to close, and this counts as success.
            return true;
        }
    }

    public boolean closeAllTabs()
    {
        int iTabCnt = getTabCount();
        // The loop walks from the last tab down, so removing tab i-1 never shifts the indices
        // still to visit. It stops at the first refusal. With three tabs where tab 1 refuses, tab
        // 2 is already closed, tabs 0 and 1 stay open, and the method returns false.
        for (int i=iTabCnt ; i >0; i--)
        {
            if (closeTab(i-1)==false)
                return(false);
        }
        return true;
    }

    private void maybeShowPopup(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            int tabcount = getTabCount();
            for ( int i = 0 ; i < tabcount ; i++)
            {
                TabbedPaneUI tpu = getUI();
                Rectangle rect = tpu.getTabBounds(this, i);
                int x = e.getX();
                int y = e.getY();
                // The hit test is inclusive on all four edges. Only a popup trigger inside a tab
                // header selects that tab and opens the menu, at the mouse position relative to
                // the component that fired the event.
                if (x >= rect.x && x <= (rect.x+rect.width)
                    && y >= rect.y && y <= (rect.y + rect.height) )
                {
                    setSelectedIndex(i);
                    AppWorkPopupMenu tabPopupMenu = new AppWorkPopupMenu();

                    if (tabPopupMenu!=null)
                    {
                        tabPopupMenu.show( e.getComponent() , e.getX() , e.getY() );
                    }
                    return;
                }
            }
        }
    }

    /**
     * Selects the first tab whose title equals sTitle and leaves the selection unchanged if none
     * does. A null title throws NullPointerException.
     */
    public void selectTitle(String sTitle)
    {
        int iCnt = getTabCount();
        for (int i=0;i<iCnt;i++)
        {
            if (sTitle.equals(getTitleAt(i)))
            {
                setSelectedIndex(i);
                return;
            }
        }
    }

    public String getSelectedTitle()
    {
        // Returns null both when the pane is empty and when no tab is selected.
        if (getTabCount() == 0) return null;

        int iSelIndex = getSelectedIndex();
        if (iSelIndex != -1)
            return getTitleAt(iSelIndex);
        else
            return null;
    }

    public WorkContainer getSelectedTab()
    {
        WorkContainer w=null;
        // Yields null when nothing is selected or when the selected component is not a
        // WorkContainer.
        Component c = getSelectedComponent();
        if (c != null)
        {
            if (c instanceof WorkContainer)
                w = (WorkContainer) c;
        }
        return w;
    }

    /**
     * Collects only WorkContainer tabs, in tab order, and returns an empty array when there are
     * none.
     */
    WorkContainer[] getWorkContainers()
    {
        List workContainersList=new ArrayList();
        WorkContainer workContainer[];
        
        // get the tab count
        int iTabCnt = getTabCount();
        for (int i=0;i<iTabCnt;i++)
        {
            // find the Work Obj

            Component c = getComponentAt(i);
            if (c instanceof WorkContainer)
                workContainersList.add((WorkContainer)c);
        }

        workContainer = new WorkContainer[workContainersList.size()];
        workContainersList.toArray(workContainer);
        return workContainer;
    }

    public void unfocusAllContainers()
    {
        int iTabCnt = getTabCount();
        for (int i=0;i<iTabCnt;i++)
        {
            // find the Work Obj
            Component c = getComponentAt(i);
            if (c instanceof WorkContainer)
                ((WorkContainer) c).activate(false);
        }
    }

    public void stateChanged(ChangeEvent evt)
    {
        // The active module manager's class is captured before selectionChanged runs. Comparing it
        // afterwards shows whether the tab switch moved to a different kind of module.
        Class lastModule = AppContext.getInstance().getActiveModuleMgr().getClass();
        WorkContainer workContainer = getSelectedTab();

        // Returns early, for example after the last tab is removed, so ownership is not dropped in
        // that case.
        if (workContainer == null)
            return;

        if (Controller.getInstance().isWorkAreaActive(false))
        {
            WorkPane workPane = workContainer.getWorkObj().getWorkPane();
            if (workPane != null)
                AppContext.getInstance().selectionChanged(workPane);
        }
        // When the active module class changed, the transfer handler's ownership is dropped.
        if (lastModule != AppContext.getInstance().getActiveModuleMgr().getClass())
        {
            // lost ownership
            AppTransferHandler.getInstance().lostOwnership(null, null);
        }
    }

    private class MyMouseAdapter extends MouseAdapter
    {
        public void mouseReleased(MouseEvent e)
        {
            // This runs on every mouse release, whatever the button, and always before the popup
            // check.
            WorkContainer workContainer = getSelectedTab();

            if (workContainer == null)
                return;

            WorkPane workPane = workContainer.getWorkObj().getWorkPane();
            AppContext.getInstance().selectionChanged(workPane);

            maybeShowPopup(e);
        }
    }
}
