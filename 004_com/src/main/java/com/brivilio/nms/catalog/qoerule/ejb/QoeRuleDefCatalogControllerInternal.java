/*
 * Local EJB business interface listing the QoE rule definition catalog operations; the remote
 * interface extends it, so both views expose the same methods.
 */
package com.brivilio.nms.catalog.qoerule.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface QoeRuleDefCatalogControllerInternal {

    Collection<QoeRuleDefEntity> getQoeRuleDefCatalogEntries() throws CatalogException;

    void deleteQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> dtos) throws CatalogException;

    Collection<QoeRuleDefEntity> addQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> dtos) throws CatalogException;

    Collection<QoeRuleDefEntity> updateQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> dtos) throws CatalogException;

    Collection<QoeRuleDefEntity> getQoeRuleDefEntriesByIds(Collection<Integer> ids) throws CatalogException;

    /**
     * The single-value lookups below declare no throws clause, unlike the collection operations
     * above.
     */
    Integer getIDByName(String name);

    QoeRuleDefEntity getByName(String name);

    Integer getQoeRuleDefID(Integer localId);

    Integer getLocalId(Integer QoeRuleDefID);
}
