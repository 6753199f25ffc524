/*
 * JUnit 3 tests for reading service plans. The full list must match the Utils sample plans and
 * must equal the same plans fetched by their ids. The known id Utils.id must be readable. Any
 * request containing the unknown id 789 must throw CatalogException. Utils is rebuilt for every
 * test in setUp and cleared in tearDown.
 */
package test.com.allot.nms.sms.serviceplan.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.ArrayList;
import java.util.Collection;

import junit.framework.TestCase;

/**
 * Silences warnings about autoboxing int values, such as 789 and the ids read from entities, into
 * Integer collections.
 */
@SuppressWarnings("boxing")
public class ServicePlanHelperGetTest extends TestCase {

    private Utils utils;

    public void testGet() {

        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();

        Collection<ServicePlanEntity> origColl = utils.createServicePlan();

        Collection<ServicePlanEntity> result = servicePlanHelper.getServicePlanEntries();

        // The ids come from the list call's own result, so the by-ids lookup is expected to return
        // those same plans. The last assertion compares the two collections.
        Collection<Integer> ids = getIdsFromDtos(result);

        Collection<ServicePlanEntity> resultByIds = servicePlanHelper.getServicePlansByIds(ids);

        // The alignment runs after both reads, just before origColl is compared with the full
        // list.
        utils.updateIdsInOriginal(origColl, result);

        assertEquals("Test two collection for equality after get", origColl, result);

        assertEquals("Test two collection for equality after get by IDs", result, resultByIds);

    }

    public void testGetGoodId() {
        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
        Collection<Integer> ids = new ArrayList<Integer>();
        ids.add(Utils.id);
        try {
            @SuppressWarnings("unused")
            Collection<ServicePlanEntity> resultByIds = servicePlanHelper.getServicePlansByIds(ids);
        }
        catch (CatalogException e) {
            fail("Caught an exception !!" + e.getErrorDescription());
        }
    }

    // check that get will throw an exception if we try an id that does not exists
    public void testGetBadId() {
        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
        Collection<Integer> ids = new ArrayList<Integer>();
        ids.add(789);
        try {
            @SuppressWarnings("unused")
            Collection<ServicePlanEntity> resultByIds = servicePlanHelper.getServicePlansByIds(ids);
            // fail throws an assertion error rather than a CatalogException, so the handler below
            // does not catch it. Only the expected exception reaches the return.
            fail("ID 789 does not exists !!! should not get here");
        }
        catch (CatalogException e) {
            return;
        }
    }

    /**
     * One valid id and one unknown id in the same request must still throw. A single missing id
     * fails the whole lookup instead of producing a partial result.
     */
    public void testGetGoodandBadId() {
        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
        Collection<Integer> ids = new ArrayList<Integer>();
        ids.add(Utils.id);
        ids.add(789);
        try {
            @SuppressWarnings("unused")
            Collection<ServicePlanEntity> resultByIds = servicePlanHelper.getServicePlansByIds(ids);
            fail("ID 789 does not exists !!! should not get here");
        }
        catch (CatalogException e) {
            return;
        }
    }

    // extract the ID from the collection DTO's
    private Collection<Integer> getIdsFromDtos(Collection<ServicePlanEntity> dtos) {
        // Keeps the iteration order of dtos and any duplicate ids. An empty input gives an empty
        // list.
        Collection<Integer> result = new ArrayList<Integer>();
        for (ServicePlanEntity dto : dtos) {
            result.add(dto.getId());
        }
        return result;
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        utils = new Utils();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        utils = null;
    }

}
