/*
 * Feeds a combo box with the catalog entries of one catalog type, sorted by entry name. It keeps
 * them in step with CatalogsModel through a listener registered at construction. Every listener
 * callback ignores other catalog types and queues its work on the Swing event thread. A callback
 * either patches a single entry by entry id or reloads the whole list through init. The selection
 * is kept across reloads by matching entry ids, so it ends up pointing at the current instance of
 * the same entry.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.CatalogsModelListener;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.SwingUtilities;

final class CatalogComboBoxModel extends AbstractListModel implements ComboBoxModel
{
    /**
     * Holds the sorted entries in display order and is replaced wholesale on every init.
     */
    Vector catalogEntriesVector; // elements are of type CatalogEntry
    Object selectedObject;
    private CatalogsModel catalogsModel;
    private CatalogType catalogType;

    public CatalogComboBoxModel(CatalogType catalogType, CatalogsModel catalogsModel)
    {
        if (catalogType == null)
            throw new NullPointerException("catalogType");
        if (catalogsModel == null)
            throw new NullPointerException("catalogsModel");
        this.catalogsModel = catalogsModel;
        this.catalogType = catalogType;
        init();

        // Preselects the first (alphabetically) entry when the catalog is not empty, and otherwise
        // starts with no selection.
        if (getSize() > 0)
            selectedObject = getElementAt( 0 );

        catalogsModel.addDataModelListener(new MyCatalogsModelListener());
    }

    private void init()
    {
        // The old size is taken before the vector is replaced, so the change event below also
        // covers rows that disappeared. For example, 5 old entries and 3 new ones fire the range
        // 0..4. When both sizes are zero the range is 0..-1.
        int oldSize = catalogEntriesVector == null ? 0 : catalogEntriesVector.size();
        catalogEntriesVector = new Vector();
        CatalogEntry[] catalogEntries = catalogsModel.getCatalogEntries(catalogType);
        Arrays.sort(catalogEntries, CatalogEntry.ENTRY_NAME_ORDER);
        catalogEntriesVector.ensureCapacity(catalogEntries.length);
        for (int i = 0, c = catalogEntries.length; i < c; i++) {
            catalogEntriesVector.addElement(catalogEntries[i]);
        }
        // Re-points the selection at the new instance with the same entry id. If that id no longer
        // exists, the previous object stays selected even though it is not in the list.
        if (selectedObject instanceof CatalogEntry) {
            int index = find(((CatalogEntry) selectedObject).getEntryId());
            if (index > -1)
                selectedObject = catalogEntriesVector.elementAt(index);
        }
        setSelectedItem(selectedObject);
        fireContentsChanged(this, 0, Math.max(oldSize, catalogEntriesVector.size()) - 1);
    }

    // implements javax.swing.ComboBoxModel
    /**
     * Set the value of the selected item. The selected item may be null.
     * <p>
     * @param anObject The combo box value or null for no selection.
     */
    public void setSelectedItem( Object anObject )
    {
        // Fires the selection-change event (index -1,-1) only when the value really changes by
        // equals, including changes to or from null. Setting the same value again is silent.
        if((selectedObject != null && !selectedObject.equals( anObject )) ||
            selectedObject == null && anObject != null)	{
            selectedObject = anObject;
            fireContentsChanged(this, -1, -1);
        }
    }

    // implements javax.swing.ComboBoxModel
    public Object getSelectedItem()
    {
        return selectedObject;
    }

    // implements javax.swing.ListModel
    public int getSize()
    {
        return catalogEntriesVector.size();
    }

    // implements javax.swing.ListModel
    public Object getElementAt( int index )
    {
        // Out-of-range indices return null instead of throwing. removeElementAt relies on this
        // when it looks one past the end.
        if ( index >= 0 && index < catalogEntriesVector.size() )
            return catalogEntriesVector.elementAt( index );
        else
            return null;
    }

    /**
     * Returns the index-position of the specified object in the list.
     *
     * @param anObject
     * @return an int representing the index position, where 0 is
     *         the first position
     */
    public int getIndexOf(Object anObject)
    {
        return catalogEntriesVector.indexOf(anObject);
    }

    public void addElement(Object anObject)
    {
        catalogEntriesVector.addElement(anObject);
        fireIntervalAdded(this, catalogEntriesVector.size()-1, catalogEntriesVector.size()-1);
        // Auto-selects the element only when it became the sole entry and nothing was selected
        // before.
        if ( catalogEntriesVector.size() == 1 && selectedObject == null && anObject != null )
        {
            setSelectedItem( anObject );
        }
    }

    public void insertElementAt(Object anObject, int index)
    {
        catalogEntriesVector.insertElementAt(anObject, index);
        fireIntervalAdded(this, index, index);
    }

    public void removeElementAt( int index )
    {
        // Compares by identity. When the selected entry is removed, the selection moves to its
        // neighbour first: from [A,B,C], removing A selects B, and removing C selects B. Removing
        // the only entry clears the selection.
        if ( getElementAt( index ) == selectedObject )
        {
            if ( index == 0 )
            {
                setSelectedItem( getSize() == 1 ? null : getElementAt( index + 1 ) );
            }
            else
            {
                setSelectedItem( getElementAt( index - 1 ) );
            }
        }

        catalogEntriesVector.removeElementAt(index);

        fireIntervalRemoved(this, index, index);
    }

    public void removeElement(Object anObject)
    {
        int index = catalogEntriesVector.indexOf(anObject);
        if ( index != -1 )
        {
            removeElementAt(index);
        }
    }

    /**
     * Clears the selection directly, so no selection-change event is fired, only the interval
     * removal.
     */
    public void removeAllElements() {
        if ( catalogEntriesVector.size() > 0 ) {
            int firstIndex = 0;
            int lastIndex = catalogEntriesVector.size() - 1;
            catalogEntriesVector.removeAllElements();
            selectedObject = null;
            fireIntervalRemoved(this, firstIndex, lastIndex);
        } else {
            selectedObject = null;
        }
    }

    /**
     * Linear search by entry id rather than by object. Events may carry a different instance of an
     * entry already in the list. Returns -1 when the id is absent.
     */
    private int find(EntryId entryId)
    {
        for (int i=0; i<catalogEntriesVector.size(); ++i) {
            CatalogEntry catalogEntry = (CatalogEntry) catalogEntriesVector.elementAt(i);
            if (catalogEntry.getEntryId().equals(entryId)) return i;
        }
        return -1;
    }


    // inner classes/////////////////
    private class MyCatalogsModelListener implements CatalogsModelListener
    {
        public void catalogEntryChanged(final CatalogEntry catalogEntry)
        {
            if (catalogType== catalogEntry.getCatalogType()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        int index = find(catalogEntry.getEntryId());
                        if (index>-1) {
                            // The changed entry replaces the old one in place by entry id, and a
                            // change event is fired.
                            Object old = catalogEntriesVector.set(index, catalogEntry);
                            // Identity check, so the selection follows the replacement only when
                            // it held the exact instance being swapped out.
                            if (old == selectedObject)
                                selectedObject = catalogEntry;
                            fireContentsChanged(CatalogComboBoxModel.this, index, index);
                        }
                    }
                });
            }
        }

        public void catalogEntryRemoved(final CatalogEntry catalogEntry)
        {
            if (catalogType== catalogEntry.getCatalogType()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        int index = find(catalogEntry.getEntryId());
                        if (index>-1) {
                            // Removes the instance stored in the list, found by id, rather than
                            // the event's object. This way indexOf and the selection shift in
                            // removeElementAt match the stored instance.
                            Object o = catalogEntriesVector.get(index);
                            removeElement(o);
                        }
                    }
                });
            }
        }

        public void catalogEntryInserted(final CatalogEntry catalogEntry)
        {
            if (catalogType== catalogEntry.getCatalogType()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        // The insert at position 0 is overwritten at once by init, which reloads
                        // and re-sorts everything from the catalogs model. init's old size then
                        // includes the inserted row.
                        insertElementAt(catalogEntry, 0);
                        init();
                    }
                });
            }
        }

        public void catalogDataChanged(CatalogType catalogType)
        {
            if (catalogType == CatalogComboBoxModel.this.catalogType) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        init();
                    }
                });
            }
        }
    }

}
