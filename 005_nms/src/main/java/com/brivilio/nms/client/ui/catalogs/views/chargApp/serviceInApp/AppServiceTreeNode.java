package com.brivilio.nms.client.ui.catalogs.views.chargApp.serviceInApp;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node of the available-services tree of a charging application. Besides its user object it
 * keeps whether its service is already taken into the application (absent), whether it may be
 * selected, and whether the active text filter shows it (visible) and matched it (bold).
 */
public class AppServiceTreeNode extends DefaultMutableTreeNode
{
    /**
     * With these defaults a new node is drawn normally and counted by the filtered model until the
     * filter code changes its flags.
     */
    private boolean isAbsent = false;
    private boolean selectable = true;
    private boolean isVisible = true;
    private boolean isBold = false;

    public AppServiceTreeNode(Object userObject)
    {
        super(userObject);
    }

    /**
     * Whether this node stands for the given service entry; nodes of other objects never match.
     */
    public boolean isSame(CatalogEntry serviceEntry)
    {
        TreeUserObject userObject = (TreeUserObject) getUserObject();
        // A user object whose CMS object is not a catalog entry, or is null, never matches.
        if (!(userObject.getCmsObj() instanceof CatalogEntry)) return false;
        CatalogEntry catEntry = (CatalogEntry) userObject.getCmsObj();
        // Compared by object id, not by reference, so a separately loaded copy of the same entry
        // matches.
        return catEntry.getCmsObjId().equals(serviceEntry.getCmsObjId());
    }

    protected boolean isAbsent()
    {
        return isAbsent;
    }

    protected void setAbsent(boolean isAbsent)
    {
        this.isAbsent = isAbsent;
    }

    protected boolean isSelectable()
    {
        return selectable;
    }

    protected void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    public boolean isVisible()
    {
        return isVisible;
    }

    protected void setVisible(boolean isVisible)
    {
        this.isVisible = isVisible;
    }

    public boolean isBold()
    {
        return isBold;
    }

    public void setBold(boolean isBold)
    {
        this.isBold = isBold;
    }

    /**
     * With the filter active, the index counts only the visible children.
     */
    public TreeNode getChildAt(int index, boolean filterIsActive)
    {
        // Example: the children's visible flags are true, false, true; index 0 gives the first
        // child and index 1 the third.
        if (!filterIsActive) return super.getChildAt(index);
        int visibleIndex = -1;
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            AppServiceTreeNode node = (AppServiceTreeNode) e.nextElement();
            // The pre-increment sits after the &&, so hidden children are never counted.
            if (node.isVisible && ++visibleIndex == index) return node;
        }
        // An index at or past the number of visible children ends here.
        throw new ArrayIndexOutOfBoundsException("index unmatched");
    }

    /**
     * With the filter active, only the visible children are counted.
     */
    public int getChildCount(boolean filterIsActive)
    {
        // Without the filter all children count, hidden or not; with it, each call walks every
        // child.
        if (!filterIsActive) return super.getChildCount();
        int count = 0;
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            if (((AppServiceTreeNode) e.nextElement()).isVisible) count++;
        }
        return count;
    }
}
