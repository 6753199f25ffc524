/*
 * Local EJB contract for BGP communities: lookup by id, by name or all, saving a single entity,
 * and deletion by id.
 */
package com.brivilio.nms.catalog.bgp.ejb;

import java.util.List;

import javax.ejb.Local;

@Local
public interface BGPCommunityCatalogControllerInternal {

	BGPCommunityEntity findById(Integer id);

	BGPCommunityEntity findByName(String name);

	List<BGPCommunityEntity> findAll();

	BGPCommunityEntity save(BGPCommunityEntity entity);

	void deleteById(Integer id);
}
