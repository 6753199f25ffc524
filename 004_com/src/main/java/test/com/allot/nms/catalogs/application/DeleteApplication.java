/*
 * Removes or checks an application by building entities marked as deleted and passing them to the
 * application catalog helper. main runs only deleteApplication, which sends a single entity that
 * carries just local id 11123 and the deleted status. checkProblems loads the entity with id 69,
 * marks it as deleted, and prints any problems the helper reports for that change.
 */
package test.com.allot.nms.catalogs.application;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.OperationSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DeleteApplication {

    public static void main(String[] args)
    {
        deleteApplication();
    }

    /**
     * Only the local id and change status are set, so the helper has to find the application by
     * local id 11123.
     */
    private static void deleteApplication()
    {
        ApplicationCatalogHelper applicationCatalogHelper = new ApplicationCatalogHelper();
        Collection<ApplicationEntity> coll = new ArrayList<ApplicationEntity>();
        ApplicationEntity dto = new ApplicationEntity();
        dto.setLocalId(11123);
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        coll.add(dto);
        applicationCatalogHelper.deleteApplicationEntities(coll, false, OperationSource.WebUpdates);
    }
    
    private static void checkProblems()
    {
        ApplicationCatalogHelper applicationCatalogHelper = new ApplicationCatalogHelper();
        Collection<Integer> ids = new ArrayList<Integer>();
        ids.add(69);
        Collection<ApplicationEntity> coll = applicationCatalogHelper.getApplicationEntitiesByIds(ids);
        // Every loaded entity is marked as deleted before the check, so the problems reported are
        // those a deletion would cause.
        for (Iterator<ApplicationEntity> iterator = coll.iterator(); iterator.hasNext();) {
            ApplicationEntity app = iterator.next();
            app.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        }
        Collection<ProblemsDTO> problems = applicationCatalogHelper.checkProblemsInApplications(coll,null);
        printAll(problems);
    }
    
    /**
     * Prints a no-problem message when the collection is empty; otherwise it prints each problem
     * through its toString.
     */
    private static void printAll(Collection<ProblemsDTO> problems)
    {
        if(problems.size() == 0 || problems == null){
            System.out.println("No problem was found !!!");
        }
        for (Iterator<ProblemsDTO> iterator = problems.iterator(); iterator.hasNext();)
        {
            ProblemsDTO dto = iterator.next();
            System.out.println(dto);
        }
    }

}
