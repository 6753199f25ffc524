/*
 * Local EJB contract for the autonomous system catalog. It covers bulk add, update and delete of
 * AutonomousSystemEntity collections, and lookups by name, by id, by a set of ids and by AS
 * number. It also lists AutonomousSystemItemEntity rows. The remote interface extends this one, so
 * any operation added here is exposed remotely as well.
 */
package com.brivilio.nms.catalog.auto.system.ejb;

import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemItemEntity;

import java.util.Collection;
import java.util.List;

import javax.ejb.Local;

@Local
public interface AutonomousSystemCatalogControllerInternal {

	public Collection<AutonomousSystemEntity> addAutonomousSystemEntries(
			Collection<AutonomousSystemEntity> autonomousSystemEntitiesDTO);

	public void deleteAutonomousSystemEntries(Collection<AutonomousSystemEntity> autonomousSystemEntitiesDTO)
			 ;

	public Collection<AutonomousSystemEntity> updateAutonomousSystemEntries(
			Collection<AutonomousSystemEntity> autonomousSystemEntitiesDTO)
			 ;

	public List<AutonomousSystemEntity> getAutonomousSystemEntries();

	public Integer getIDByName(String name);

	public AutonomousSystemEntity getByName(String name);

	public Collection<AutonomousSystemEntity> getAutonomousSystemEntriesByIds(Collection<Integer> autonomousSystemIds)
			 ;

	public Integer getAutonomousSystemId(Integer autonomousSystemNumber);

	public String getNameById(int instanceId);

	public List<AutonomousSystemItemEntity> getAutonomousSystemItems();
}
