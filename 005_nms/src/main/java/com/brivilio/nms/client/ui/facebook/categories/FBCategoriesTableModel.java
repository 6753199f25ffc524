package com.brivilio.nms.client.ui.facebook.categories;

import com.brivilio.nms.common.util.time.TimeUtil;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class FBCategoriesTableModel extends AbstractTableModel {
	ArrayList<FBRevisionDef> activeRevisions = new ArrayList<FBRevisionDef>();
	ArrayList<FBRevisionDef> inActiveRevisions = new ArrayList<FBRevisionDef>();

	/**
	 * The lists are kept by reference, not copied; callers must not change them afterwards.
	 */
	public void setRevisions(ArrayList<FBRevisionDef> activeRevisions, ArrayList<FBRevisionDef> inActiveRevisions) {
		this.activeRevisions = activeRevisions;
		this.inActiveRevisions = inActiveRevisions;
	}
	
	public String getColumnName( int col ) {
		if ( col == 0 ) {
			return "Name";
		}
		if ( col == 1 ) {
			return "Revision ID";
		}
		if ( col == 2 ) {
			return "Timestamp";
		}
		return "";
	}

	public int getRowCount() {
		return activeRevisions.size();
	}

	public int getColumnCount() {
		return 3;
	}

	public Object getValueAt(int row, int col) {
		if ( col == 0 ) {
			return activeRevisions.get(row);
		}
		if ( col == 1 ) {
			String revisionId = activeRevisions.get(row).getRevisionID();
			if ( revisionId == null ) {
				return "Not yet deployed";
			}
			return revisionId;
		}

		if ( col == 2 ) {
			long utcLong = activeRevisions.get(row).getRevisionTimeStamp();

			// -1 marks a revision with no timestamp; it is shown as an empty cell.
			if ( utcLong == -1) {
				return "";
			}

			return TimeUtil.getInstance().formatByGivenPattern( activeRevisions.get(row).getRevisionTimeStamp(), "dd MMM yyyy  HH:mm:ss" );
		}
		return "";
	}

	public Class<?> getColumnClass( int col ) {
		return super.getColumnClass( col );
	}

	// ---------------------------------------------------------------------------------------- 
	// MISC OPERATIONS - Moving revisions between the active and inactive collections
	
	/**
	 * Add revision - moves item from inactive to active revisions collection
	 * @param index
	 * @return the index of the revision in the active collection
	 */
	public int addRevision(int index) {
		// Moving between lists, instead of deleting, keeps the revision so it can be re-added
		// later; toDirty marks it as changed.
		FBRevisionDef revision = inActiveRevisions.remove(index);
		revision.setActive(true);
		revision.toDirty();
		activeRevisions.add(revision);
		fireTableDataChanged();
		// The new row is always last in model order; callers map it to the sorted view themselves.
		return activeRevisions.size()-1;
	}
	
	/**
	 * Set revision - Set new revision to selected index
	 * @param index
	 * @param updatedRevision
	 */
	public void setRevision(int index, FBRevisionDef updatedRevision) {
		// A revision fetched from the server matches its stored state, so it is marked clean
		// rather than dirty.
		updatedRevision.toClean();
		activeRevisions.set(index, updatedRevision);
		fireTableDataChanged();
	}
	
	/**
	 * delete an item from active list and pass it to InActive list
	 * @param index
	 */
	public void deleteItem(int index) {
		FBRevisionDef revision = activeRevisions.remove(index);
		revision.setActive(false);
		revision.toDirty();
		inActiveRevisions.add(revision);
		fireTableDataChanged();
	}
	
	/**
	 * get index of active revision
	 */
	public int getIndexOfActiveRevision(FBRevisionDef revision) {
		// Compares by category name, not identity, so a fresh object for the same category is
		// found; -1 when absent.
		for(int i=0; i<getRowCount();i++) {
			if ( ((FBRevisionDef) getValueAt(i, 0)).getCategoryName().equals(revision.getCategoryName()) ) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * get index of inactive revision
	 */
	public int getIndexOfInActiveRevision(FBRevisionDef revision) {
		for(int i=0; i<inActiveRevisions.size();i++) {
			if ( inActiveRevisions.get(i).getCategoryName().equals(revision.getCategoryName()) ) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns true if more categories exist to add
	 */
	protected boolean isMoreCategoriesToAdd() {
		// Drives whether the Add button is enabled.
		return inActiveRevisions.size()>0;		
	}
	
	/**
	 * Returns all revisions 
	 */
	protected ArrayList<FBRevisionDef> getAllData() {
		// Active revisions come first, then inactive; the returned list is a new one, but the
		// revision objects are shared.
		ArrayList<FBRevisionDef> res = new ArrayList<FBRevisionDef>(activeRevisions);
		res.addAll(inActiveRevisions);
		return res;
	}
	
	/**
	 * returns inActive Revisions
	 */
	protected ArrayList<FBRevisionDef> getInActiveRevisions() {
		// Returns the live list, not a copy; changes by the caller affect this model.
		return inActiveRevisions;
	}
}
