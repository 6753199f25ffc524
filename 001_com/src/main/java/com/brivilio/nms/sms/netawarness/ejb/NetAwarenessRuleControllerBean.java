/*
 * Stateless EJB that reads and writes NetAwarenessRuleEntity rows through the container-injected
 * "nms" EntityManager. Lookups go by primary key or through the entity's findAll named query.
 * Creates persist the caller's object and modifies merge it. Deletion only changes a status field,
 * which is how findAll later leaves the row out.
 */
package com.brivilio.nms.sms.netawarness.ejb;

import java.util.Collection;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class NetAwarenessRuleControllerBean implements NetAwarenessRuleController , NetAwarenessRuleControllerInternal {

	
	@PersistenceContext(unitName="nms")
    private EntityManager manager;
	
	
	@Override
    public NetAwarenessRuleEntity findNetAwarnessRuleByPrimaryKey(Integer pk)  {
		return manager.find(NetAwarenessRuleEntity.class, pk);
    }

	
	@Override
    @SuppressWarnings("unchecked")
	public Collection<NetAwarenessRuleEntity>  findAllNetAwarnessRules()  {
        javax.persistence.Query query = manager.createNamedQuery("NetAwarenessRuleEntity.findAll");				
        // The raw list comes from the named query, so it already excludes rows whose administrator
        // is 3; the unchecked cast is why the warning is suppressed.
        List <NetAwarenessRuleEntity> result = query.getResultList();
        return result;
    }

	
	
	public NetAwarenessRuleEntity createNetAwarnessRuleDTO(NetAwarenessRuleEntity dto) {
		// Drops any id the caller sent, so a create cannot pick or overwrite an existing key;
		// after persist, the same dto instance is managed and is returned.
		dto.setId(null);
        manager.persist(dto);
        return dto;
    }

 	public void modifyNetAwarnessRuleDTO(NetAwarenessRuleEntity dto) {
        // merge copies the state onto a managed instance and returns that instance, which is
        // discarded here, so the caller's dto itself stays unmanaged.
        manager.merge(dto);
    }

	public void deleteNetAwarnessRuleDTO (Integer pk)  {
		// Soft delete: the row stays with administrator ADMINISTRATOR_DELETED, which findAll leaves
		// out; an id that no longer exists has nothing to delete.
		NetAwarenessRuleEntity rule = manager.find(NetAwarenessRuleEntity.class, pk);
		if (rule != null) {
			rule.setAdministrator(NetAwarenessRuleEntity.ADMINISTRATOR_DELETED);
		}
    }

	

 	
}
