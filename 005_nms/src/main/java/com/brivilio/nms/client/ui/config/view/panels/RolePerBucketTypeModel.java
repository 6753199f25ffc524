/*
 * Table model pairing each bucket type with a primary or secondary role, shown as a name column
 * and an editable check box column. Live rows are in rolesList; a deleted row that was not NEW is
 * marked DELETED and kept in a second list, so getAllRoles can return it with the live rows. Each
 * mutating method of the model fires a full data-changed event.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketRoleEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmRoleKeyEnum;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class RolePerBucketTypeModel extends DefaultTableModel
{
	public static final int BUCKET_NAME = 0;
	public static final int BUCKET_ROLE = 1;
	private static final String[] titles = new String[] {
			Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.BUCKET_NAME"),
			Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.BUCKET_ROLE")
	};

	List<DmBucketRoleEntity> rolesList;
	/**
	 * Holds only entities whose change status was not NEW when they were deleted.
	 */
	List<DmBucketRoleEntity> deletetRolesList;

	public RolePerBucketTypeModel() 
	{
		super();
		rolesList = new ArrayList<DmBucketRoleEntity>();
		deletetRolesList = new ArrayList<DmBucketRoleEntity>();
	}

	@Override
	public int getRowCount() 
	{
		// Guards the time before the constructor assigns rolesList, which happens only after
		// super() returns.
		return (rolesList != null)? rolesList.size(): 0;
	}

	@Override
	public int getColumnCount() 
	{
		return titles.length;
	}

	public String getColumnName(int columnIndex) 
	{
		return titles[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) 
	{
		switch (columnIndex)
		{
		// Reporting Boolean makes a JTable render and edit the role column as a check box.
		case BUCKET_ROLE:
			return Boolean.class;
		default:
			return super.getColumnClass(columnIndex);
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		return (columnIndex == BUCKET_ROLE); 
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		DmBucketRoleEntity role = rolesList.get(rowIndex);
		// A null entry shows as an empty row.
		if (role == null)
		{
			return null;
		}

		switch (columnIndex) 
		{
		case BUCKET_NAME: 
			return role.getBucketType().getLabel();

		case BUCKET_ROLE:
			// Checked means PRIMARY; any other role shows unchecked.
			return role.getRole().equals(DmRoleKeyEnum.PRIMARY);

		default:
			return ""; 
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
	{
		if (columnIndex != BUCKET_ROLE) 
		{
			return; //nothing to update
		}
		// Unboxing expects a Boolean, which the check box editor for the Boolean column supplies.
		boolean role = (Boolean)aValue;

		DmBucketRoleEntity roleEntity = rolesList.get(rowIndex);
		// True maps to PRIMARY and false to SECONDARY; the change status is not touched here.
		roleEntity.setRole(role? DmRoleKeyEnum.PRIMARY : DmRoleKeyEnum.SECONDARY);

		rolesList.set(rowIndex, roleEntity);
		fireTableDataChanged();
	}

	public void addRolePerBucket(DmBucketRoleEntity role) 
	{
		rolesList.add(role);
		fireTableDataChanged();
	}

	public void updateRoleBucket(int idx,DmBucketRoleEntity updatedRole) 
	{
		// NEW stays NEW so an unsaved row is still reported as new, while any other status becomes
		// UPDATED; the status must not be null.
		if(!updatedRole.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
		{
			updatedRole.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		}
		rolesList.set(idx, updatedRole);
		fireTableDataChanged();
	}
	
	public List<DmBucketRoleEntity> getExistingRoles()
	{
		// Returns the live list, not a copy, so changes made through it fire no table events.
		return rolesList;
	}

	public List<DmBucketRoleEntity> getAllRoles()
	{
		// Returns the live roles followed by the deleted roles, in a separate list.
		List<DmBucketRoleEntity> allRoles = new ArrayList<DmBucketRoleEntity>(rolesList);
		allRoles.addAll(deletetRolesList);
		
		return allRoles;
	}

	public void deleteAll() 
	{
		for (DmBucketRoleEntity role : rolesList)
		{
			// NEW roles are dropped outright; all others are marked DELETED and kept for
			// getAllRoles.
			if(!role.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
			{
				role.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				deletetRolesList.add(role);
			}
		}
		rolesList.clear();
		fireTableDataChanged();
	}

	public void deleteRole(DmBucketRoleEntity role) 
	{
		if(!role.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
		{
			role.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deletetRolesList.add(role);
		}
		// Removal uses the entity's equals, so the given object must match a live row for it to
		// disappear from the table.
		rolesList.remove(role);
		fireTableDataChanged();
	}
	
	public boolean isRolePerBucketTypeAlreadyExist(BucketTypeEnum type)
	{
		// Scans only live rows, so a bucket type whose role was deleted can be added again.
		for (DmBucketRoleEntity role : rolesList)
		{
			if(role.getBucketType().equals(type))
			{
				return true;
			}
		}
		return false;
	}
}
