/*
 * Table model of RADIUS targets, with a name column and a description column, backed by an
 * in-memory list. Removing a row either drops the entity or marks it DELETED and moves it to a
 * separate list. Callers read both lists to learn what remains and what must be deleted. Every
 * change fires a full table data change, and no cell can be edited.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class RadiusTargetsTableModel extends DefaultTableModel {

  // the index of data
  public static final int TARGET_NAME = 0;
  public static final int TARGET_DESCRIPTION = 1;

  // the columns titles
  private static final String[] titles =
      new String[] {
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.RECORD_NAME"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.RECORDE_DESCRIPTION"),
      };

  // the RadiusTargetEntity objects that are used as source data to the table
  // model by the index of data
  List<SmpRadiusTargetEntity> targetsList = null;

  // the deleted RadiusTargetEntity objects
  List<SmpRadiusTargetEntity> deletedTargetsList = null;

  public RadiusTargetsTableModel() {
    targetsList = new ArrayList<>();
    deletedTargetsList = new ArrayList<>();
  }

  @Override
  public int getRowCount() {
    // Returns 0 while the list is null. After construction the list is always created.
    return targetsList == null ? 0 : targetsList.size();
  }

  @Override
  public int getColumnCount() {
    return titles.length;
  }

  @Override
  public String getColumnName(int columnIndex) {
    return titles[columnIndex];
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    SmpRadiusTargetEntity target = targetsList.get(rowIndex);
    if (target == null) {
      return null;
    }

    switch (columnIndex) {
      case TARGET_NAME:
        return target.getName();
      case TARGET_DESCRIPTION:
        return target.getDescription();
      default:
        return null;
    }
  }

  public void addTarget(SmpRadiusTargetEntity target) {
    targetsList.add(target);
    fireTableDataChanged();
  }

  /**
   * An entity in status NEW was never stored, so it is just removed. Any other entity is marked
   * DELETED and kept in the list returned by getDeletedEntities. The row is removed in both cases,
   * and also when it holds null.
   */
  public void deleteTarget(int rowIndex) {

    SmpRadiusTargetEntity target = targetsList.get(rowIndex);

    if (target != null) {
      if (!target.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
        target.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        deletedTargetsList.add(target);
      }
    }

    targetsList.remove(rowIndex);

    fireTableDataChanged();
  }

  public void deleteAllTargets() {
    int rowNumber = targetsList.size();

    // Deleting from the last index down keeps the remaining indices valid while rows are removed.
    // Each call fires its own table event.
    for (int i = rowNumber - 1; i >= 0; i--) {
      deleteTarget(i);
    }
  }

  /**
   * Unlike deleteAllTargets, this also empties the deleted list, so afterwards nothing is reported
   * for deletion, including targets deleted earlier.
   */
  public void deleteAll() {

    deleteAllTargets();

    deletedTargetsList.clear();
  }

  public void updateTarget(SmpRadiusTargetEntity updatedEntity, int index) {
    targetsList.set(index, updatedEntity);
    fireTableDataChanged();
  }

  /**
   * Returns the live backing list. Changes made through it bypass the table events.
   */
  public List<SmpRadiusTargetEntity> getRadiusTargetsList() {
    return targetsList;
  }

  public List<SmpRadiusTargetEntity> getDeletedEntities() {
    return deletedTargetsList;
  }

  public SmpRadiusTargetEntity getTarget(int selRow) {
    return targetsList.get(selRow);
  }

  /**
   * The check ignores case, so "Radius1" matches "RADIUS1". Only rows still in the table are
   * checked, not deleted ones.
   */
  public boolean isTargetWithTheSameNameAlreadyExists(String targetName) {

    for (SmpRadiusTargetEntity entity : targetsList) {
      if (entity.getName().equalsIgnoreCase(targetName)) {
        return true;
      }
    }

    return false;
  }
}
