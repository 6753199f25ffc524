/*
 * JUnit 3 tests for the charging application catalog, run through ChargingApplicationHelper
 * against stored records found by name or id. Each change is sent as a one-element list of
 * entities, with the change status of the entity and its service links set to new, updated or
 * deleted. The tests share backend data rather than fixtures: several look up the existing
 * "Session Level Charging" record, and testDeleteCatalog looks up "FTP Charging", the name
 * testAddChargingApplication creates. setUp and tearDown do nothing.
 */
package test.com.allot.nms.catalogs.charging;

import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplication2ServiceEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestChargingApplication extends TestCase {

    public TestChargingApplication() {
    }

    /**
     * Name constructor used by suite(); JUnit 3 runs the public method with this name.
     */
    public TestChargingApplication(String _name) {
        super(_name);
    }

    protected void setUp() throws Exception {
    }

    protected void tearDown() throws Exception {

    }

    /**
     * Runners that use a static suite() take this one, which holds only
     * testAddChargingApplication. The other test methods run only when called by name or collected
     * without this suite.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTest(new TestChargingApplication("testAddChargingApplication"));
        return suite;
    }

    public void testAddChargingApplication() {
        System.out.println("Calling testAddChargingApplication()");
        // The catch covers AssertionFailedError, which is an Error not an Exception, so a failed
        // assert still fails the test; other failures are printed and then fail the test.
        try {
            // Builds a new catalog entry with two new service links, for service ids 57 and 58,
            // added to the entity's own list.
            ChargingApplicationEntity entity = new ChargingApplicationEntity();
            entity.setName("FTP Charging");
            entity.setDescription("FTP charging test ");
            entity.setOfflineUnits(1);
            entity.setApplicationId(12);
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

            ChargingApplication2ServiceEntity service = new ChargingApplication2ServiceEntity();
            service.setServiceId(57);
            service.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            entity.getApplicationServicesList().add(service);

            service = new ChargingApplication2ServiceEntity();
            service.setServiceId(58);
            service.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            entity.getApplicationServicesList().add(service);

            List list = new ArrayList();
            list.add(entity);

            ChargingApplicationHelper helper = new ChargingApplicationHelper();
            // The first element of the returned collection must carry a positive id. An empty
            // result makes next() throw, which ends in fail() below.
            Collection col = helper.addCACatalogs(list);
            entity = (ChargingApplicationEntity) col.iterator().next();
            System.out.println(entity.getId());
            assertTrue(entity.getId().intValue() > 0);

        } catch (Exception e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }

    /**
     * Marks the entry updated and every one of its service links deleted, then sends it as an
     * update, so the entry itself is kept. Exceptions are only printed, so this test and those
     * after it fail only on a failed assertion.
     */
    public void testDeleteAllServices() {
        System.out.println("calling testDeleteAllServices");
        try {
            ChargingApplicationHelper helper = new ChargingApplicationHelper();
            ChargingApplicationEntity entity = helper.getByName("Session Level Charging");
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            Iterator iter = entity.getApplicationServicesList().iterator();
            while (iter.hasNext()) {
                ChargingApplication2ServiceEntity ca2se = (ChargingApplication2ServiceEntity) iter.next();
                ca2se.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            }
            List list = new ArrayList();
            list.add(entity);
            helper.updateCatalog(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void testGetAllChargingApplications() {
        System.out.println("Calling testGetAllChargingApplications");
        try {
            ChargingApplicationHelper helper = new ChargingApplicationHelper();
            // The asserts throw errors that the Exception catch does not take, so a null or empty
            // result fails the test. The listing prints only after both asserts pass.
            Collection col = helper.getCACatalogEntries();
            assertNotNull(col);
            assertTrue(col.size() > 0);
            Iterator iter = col.iterator();
            while (iter.hasNext()) {
                ChargingApplicationEntity ca = (ChargingApplicationEntity) iter.next();
                System.out.println("CatName= " + ca.getName() + "; catId= " + ca.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void testUpdateCatalog() {
        System.out.println("Calling testUpdateCatalog()");
        try {
            ChargingApplicationHelper helper = new ChargingApplicationHelper();
            ChargingApplicationEntity entity = helper.getByName("Session Level Charging");
            entity.setApplicationId(331);
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            entity.setDescription("testing 1214");
            entity.setOfflineUnits(3);
            entity.getApplicationServicesList().size();
            Iterator iter = entity.getApplicationServicesList().iterator();
            // Only the first service link is marked deleted. With no links, next() throws
            // NoSuchElementException, which is printed and leaves the test passing.
            ChargingApplication2ServiceEntity service = (ChargingApplication2ServiceEntity) iter.next();
            service.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            List list = new ArrayList();
            list.add(entity);
            helper.updateCatalog(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void testGetByName() {
        System.out.println("Calling testGetByName()");
        try {
            ChargingApplicationHelper helper = new ChargingApplicationHelper();
            // A missing record fails assertNotNull, which escapes the catch. A record with a null
            // id throws NullPointerException instead, which is only printed.
            ChargingApplicationEntity entity = helper.getByName("Session Level Charging");
            assertNotNull(entity);
            assertTrue(entity.getId().intValue() > 0);
            System.out.println(entity.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void testAddService() {
        System.out.println("Calling testAddService()");
        try {
            ChargingApplicationHelper helper = new ChargingApplicationHelper();
            ChargingApplicationEntity entity = helper.getByName("Session Level Charging");
            entity.setOfflineUnits(2);
            // Adds a link to service id 322 and changes the offline units. Unlike the other update
            // tests, this one sets no change status on the entry or the new link before
            // updateCatalog.
            ChargingApplication2ServiceEntity service = new ChargingApplication2ServiceEntity();
            service.setServiceId(322);
            entity.getApplicationServicesList().add(service);
            List list = new ArrayList();
            list.add(entity);
            helper.updateCatalog(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void testGetAllServicesByCatName() {
        System.out.println("calling getAllServicesByCatName");
        try {
            ChargingApplicationHelper helper = new ChargingApplicationHelper();
            // The returned services are discarded. The call is made only to see that it completes,
            // and even a thrown exception is just printed.
            helper.getAllServicesByCatalogName("Session Level Charging");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void testDeleteCatalog() {
        System.out.println("calling testDeleteCatalog");
        try {
            ChargingApplicationHelper helper = new ChargingApplicationHelper();
            // Expects the "FTP Charging" record created by testAddChargingApplication. If
            // getByName returns null, the status call throws and the exception is only printed.
            ChargingApplicationEntity entity = helper.getByName("FTP Charging");
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            List l = new ArrayList();
            l.add(entity);
            helper.removeCatalog(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
