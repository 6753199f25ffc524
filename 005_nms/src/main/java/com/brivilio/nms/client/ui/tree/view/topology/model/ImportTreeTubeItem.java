package com.brivilio.nms.client.ui.tree.view.topology.model;

/**
 * A node of the import results tree that is not a topology object itself: the text shown and the
 * identifier of its icon.
 */
public class ImportTreeTubeItem
{
    private final String text;
    private final String icon;

    public ImportTreeTubeItem(String text, String icon)
    {
        this.text = text;
        this.icon = icon;
    }

    public String getText()
    {
        return text;
    }

    public String getIcon()
    {
        return icon;
    }

    @Override
    public String toString()
    {
        // A DefaultMutableTreeNode shows its user object's toString by default, so the tree node
        // displays the text.
        return text;
    }
}
