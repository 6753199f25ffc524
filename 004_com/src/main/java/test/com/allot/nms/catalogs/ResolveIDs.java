/*
 * Passes a twelve-slot CatalogIdentifier array to CatalogsHelper.resolveCatalogNames. Only slot 0
 * is filled, with an action-catalog entry named "Test action"; the other eleven slots stay null.
 * The returned array replaces the local one and is not checked.
 */
package test.com.allot.nms.catalogs;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;

import junit.framework.TestCase;

public class ResolveIDs extends TestCase
{
    public void testCatalogidentifiersResolving()
    {
        CatalogIdentifier[] identifiers = new CatalogIdentifier[12];
        identifiers[0] = new CatalogIdentifier(Catalogs.ID_ACTION_CATALOG, "Test action");
        CatalogsHelper helper = new CatalogsHelper();
        identifiers = helper.resolveCatalogNames(identifiers);
    }
   
}
