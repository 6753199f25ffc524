/*
 * JUnit 3 tests for adding service plans through ServicePlanHelper. Creating the helper must not
 * throw. Adding the Utils sample plans must return a collection equal to the input. A batch
 * holding two pipe plans with the same name must be rejected with CatalogException. A fresh Utils
 * is built in setUp before each test and dropped in tearDown.
 */
package test.com.allot.nms.sms.serviceplan.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.ArrayList;
import java.util.Collection;

import junit.framework.TestCase;

public class ServicePlanHelperAddTest extends TestCase {

    private Utils utils;

    public void testNewHelper() {
        try {
            new ServicePlanHelper();
        }
        catch (Exception e) {
            fail("Failed creating the helper !!");
        }
    }

    /**
     * Before the comparison, origColl is aligned with the add result through updateIdsInOriginal.
     * The assertEquals then depends on the collections' equals and on each entity's equals.
     */
    public void testAdd() {
        Collection<ServicePlanEntity> origColl = utils.createServicePlan();

        ServicePlanHelper toTest = new ServicePlanHelper();
        Collection<ServicePlanEntity> result = toTest.addServicePlanEntries(origColl);

        utils.updateIdsInOriginal(origColl, result);

        assertEquals("Test two collection for equality after add", origColl, result);
    }

    /**
     * Both entities have type TYPE_PIPE and the name "nAmE", so the clash exists within the
     * submitted batch itself. Any exception other than CatalogException counts as a failure.
     */
    public void testDuplicatesInCollection() {
        ServicePlanEntity servicePlanDtoOne = new ServicePlanEntity(ServicePlanEntity.ServicePlanType.TYPE_PIPE);
        servicePlanDtoOne.setName("nAmE");

        ServicePlanEntity servicePlanDtoTwo = new ServicePlanEntity(ServicePlanEntity.ServicePlanType.TYPE_PIPE);
        servicePlanDtoTwo.setName("nAmE");

        Collection<ServicePlanEntity> origColl = new ArrayList<ServicePlanEntity>();
        origColl.add(servicePlanDtoOne);
        origColl.add(servicePlanDtoTwo);

        ServicePlanHelper toTest = new ServicePlanHelper();
        try {
            toTest.addServicePlanEntries(origColl);
            fail("should not get here. Duplicates inside collection");
        }
        catch (CatalogException e) {
            assertTrue(true);
        }
        catch (Exception ex) {
            fail("Problem in testing duplicate collection !! ");
        }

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
