/*
 * JUnit 3 tests for charging plans through ChargingPlanHelper, each sending a one-element list of
 * plan entities. The change status of the plan and of its charging application links marks what is
 * added, updated or deleted. The tests depend on backend data and on each other:
 * testUpdateChargingPlan renames the plan found as "test Charge plan" to "Test charging plan", the
 * name every later test looks up. Every test catches and prints exceptions and none asserts, so
 * none of them fails on backend errors.
 */
package test.com.allot.nms.catalogs.charging;

import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.client.ChargingPlanHelper;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlan2ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestChargingPlan extends TestCase {

    public TestChargingPlan() {
    }

    public TestChargingPlan(String _name) {
        super(_name);
    }

    protected void setUp() throws Exception {
    }

    protected void tearDown() throws Exception {

    }

    /**
     * Only testAddChargingPlan is in the suite, so runners using suite() skip the update and
     * delete tests.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTest(new TestChargingPlan("testAddChargingPlan"));
        return suite;
    }

    public void testAddChargingPlan() {
        System.out.println("Testing testAddChargingPlan");
        try {
            ChargingPlanHelper helper = new ChargingPlanHelper();
            ChargingPlanEntity entity = new ChargingPlanEntity();
            entity.setName("Primum Plan");
            entity.setDescription("test description");
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

            // One link to charging application id 1, with rating group 55, monitoring on and
            // SESSION_EXCLUDE_ENFORCEMENT_MONITORING. It is added to the plan's own list before
            // the plan is sent.
            ChargingPlan2ChargingApplicationEntity cpEntity = new ChargingPlan2ChargingApplicationEntity();
            cpEntity.setRatingGroup(55);
            cpEntity.setChargingApplicationId(new Integer(1));
            cpEntity.setMonitorStatus(DTOConstants.MONITOR_STATUS_ON);
            cpEntity.setSessionExclusion(DTOConstants.SESSION_EXCLUDE_ENFORCEMENT_MONITORING);
            entity.getChargingApplicationsList().add(cpEntity);

            List l = new ArrayList();
            l.add(entity);
            helper.addCatalogEntries(l);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void testUpdateChargingPlan() {
        System.out.println("Testing testUpdateChargingPlan");
        try {
            ChargingPlanHelper helper = new ChargingPlanHelper();
            ChargingPlanEntity entity = helper.getByName("test Charge plan");
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            // The new name is the one the delete tests search for, so this test must have run
            // before them.
            entity.setName("Test charging plan");
            entity.setDescription("Change description is done");
            // The new link is marked new and points both ways: to the plan and to the charging
            // application loaded by id 6.
            ChargingPlan2ChargingApplicationEntity cp2ca = new ChargingPlan2ChargingApplicationEntity();
            cp2ca.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            cp2ca.setChargingPlan(entity);
            ChargingApplicationHelper caHelper = new ChargingApplicationHelper();
            ChargingApplicationEntity ca = caHelper.getById(6);
            cp2ca.setChargingApplication(ca);
            entity.getChargingApplicationsList().add(cp2ca);

            List l = new ArrayList();
            l.add(entity);
            helper.updateCatalogEntries(l);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void testDeleteAllChargingApplication() {
        System.out.println("Testing testDeleteAllChargingApplication()");
        try {
            ChargingPlanHelper helper = new ChargingPlanHelper();
            ChargingPlanEntity entity = helper.getByName("Test charging plan");
            // Every link is marked deleted while the plan is only marked updated, so the request
            // is an update of the plan.
            Iterator iter = entity.getChargingApplicationsList().iterator();
            while (iter.hasNext()) {
                ChargingPlan2ChargingApplicationEntity cp2ca = (ChargingPlan2ChargingApplicationEntity) iter.next();
                cp2ca.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            }
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

            List l = new ArrayList();
            l.add(entity);
            helper.updateCatalogEntries(l);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void testDeleteOneChargingApplication() {
        System.out.println("Testing testDeleteAllChargingApplication()");
        try {
            ChargingPlanHelper helper = new ChargingPlanHelper();
            ChargingPlanEntity entity = helper.getByName("Test charging plan");
            Iterator iter = entity.getChargingApplicationsList().iterator();
            boolean found = false;
            // Stops at the first link whose application is named "Session Level Charging2",
            // leaving any later match untouched. If nothing matches, the plan is still sent as an
            // update with no link deleted; a link with no application throws, and the exception is
            // printed.
            while (iter.hasNext() && !found) {
                ChargingPlan2ChargingApplicationEntity cp2ca = (ChargingPlan2ChargingApplicationEntity) iter.next();
                if (cp2ca.getChargingApplication().getName().equals("Session Level Charging2")) {
                    cp2ca.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    found = true;
                }
            }
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

            List l = new ArrayList();
            l.add(entity);
            helper.updateCatalogEntries(l);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void testDeleteChargingPlan() {
        System.out.println("Testing testDeleteChargingPlan");
        try {
            ChargingPlanHelper helper = new ChargingPlanHelper();
            ChargingPlanEntity entity = helper.getByName("Test charging plan");
            // The plan is marked deleted and passed to deleteCatalogEntries, unlike the link
            // deletions above, which go through updateCatalogEntries.
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            List l = new ArrayList();
            l.add(entity);
            helper.deleteCatalogEntries(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
