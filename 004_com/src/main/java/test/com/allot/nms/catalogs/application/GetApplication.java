/*
 * Looks up an application with the value 24 in two ways and prints both results: first by local
 * id, then by id through a one-element id collection.
 */
package test.com.allot.nms.catalogs.application;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;

import java.util.ArrayList;
import java.util.Collection;

public class GetApplication {

    public static void main(String[] args)
    {
        ApplicationCatalogHelper appCatHelper = new ApplicationCatalogHelper();
        ApplicationEntity dbApp = appCatHelper.getApplicationEntityByLocalId(24);
        System.out.println(dbApp);
        Collection<Integer> ids = new ArrayList<Integer>();
        ids.add(24);
        Collection<ApplicationEntity> coll = new ArrayList<ApplicationEntity>();
        // The helper's result is copied into a new list before it is printed.
        coll.addAll(appCatHelper.getApplicationEntitiesByIds(ids));
        System.out.println(coll);
    }

}
