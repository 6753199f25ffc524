/*
 * Exercises a catalog helper for COC entries, COC groups and their members against whatever store
 * that helper reaches, with each test creating its own helper and no shared fixture. A test either
 * reads rows by hard-coded ids or builds new entity graphs through the private builders near the
 * end, then tags entities and children with change-status constants before handing collections to
 * add, update or delete calls. Child changes (servers, VIPs, group members) travel inside an
 * update of their parent entity. A static counter seeded at random gives names a suffix, and tests
 * pass only if no exception escapes their try block.
 */
package test.com.allot.nms.catalogs.coc;

import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupMemberEntity;
import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.brivilio.nms.catalog.coc.ejb.CocVipEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * JUnit 3 style test case: public void methods whose names start with "test" are the test methods,
 * and suite() below narrows what a suite-aware runner executes.
 */
public class CocCatalogTest extends TestCase {

    /**
     * COC id shared by several tests: fetched and deleted by testDeleteWapGatewayCoc and
     * testDeleteCoc, and passed as the argument of testGetCocServerUsedPortIdsPerDevice.
     * testDeleteCocServer declares a local with the same name, which hides this field there.
     */
    Integer delCocId = 12;
    /**
     * Device id given to the WAP gateway builder by testCreateWapGatewayCoc, so the new gateway is
     * created as private to this device.
     */
    Integer devId = 4;

    /**
     * Loop count for the group-creation tests. At 1, each of those tests builds and submits
     * exactly one group per run.
     */
    private static final int N = 1;

    /**
     * Name suffix shared by every builder in the class. Each use is a post-increment, so two
     * builders called in a row get consecutive suffixes. For example, a seed of 41 yields
     * "COC_NEW41" and then "server_42". The counter is static, so it carries over between tests in
     * the same JVM.
     */
    private static int NAME_ADD =0;
    static {
        // Seeding from a fresh Random at class load keeps names from one JVM run apart from the
        // next, which matters when names must be unique in a store that keeps earlier rows.
        Random generator = new Random();
        // nextInt() spans the whole int range, so the seed may be negative. A name can then read
        // like "COC_Group-17". Incrementing past Integer.MAX_VALUE wraps to Integer.MIN_VALUE
        // without error.
        NAME_ADD = generator.nextInt();
      }

    /**
     * Runners that look for a static suite() run only what it returns. Here that is a single test,
     * so every other test method runs only when invoked by name or by a runner that ignores this
     * method.
     */
    public static Test suite() {
        final TestSuite suite = new TestSuite();
        // The String constructor records the method name, and JUnit calls that method reflectively
        // when the test runs.
        suite.addTest(new CocCatalogTest("testVasDBQueryByGrId"));
        return suite;
    }

    /**
     * Read-only query: asks for the device ids tied to an active entry with id 1 and prints each
     * one. An empty result still passes.
     */
    public void testVasDBQueryByVsId()
    {
        System.out.println("testVasDBQueryByVsId");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            // The literal 1 is the id looked up. Change it to aim at a row that exists in the
            // target store.
            Collection<Integer> coll = cch.getDeviceIdListByActiveVsId(1);
            for(Object o: coll){  
                System.out.println(o);
            }
        } catch (CatalogException e) {
            // A CatalogException becomes a test failure here. assertTrue(false) throws at once, so
            // control leaves the catch block at this line.
            assertTrue(false);
            e.printStackTrace();
        }
        // The trailing assertTrue(true) never fails. Reaching it means the call above returned
        // without a CatalogException.
        assertTrue(true);

    }


    /**
     * Same shape as the query above, but looks up device ids through active group 2. This is the
     * only test that suite() registers.
     */
    public void testVasDBQueryByGrId()
    {
        System.out.println("testVasDBQueryByGrId");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<Integer> coll = cch.getDeviceIdListByActiveGroupId(2);
            for(Object o: coll){
                System.out.println(o);
            }
        } catch (CatalogException e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);

    }

    /**
     * Fetches a map for device 3, with 5 as the second argument and the video-class service type,
     * then prints the whole map with Map.toString. Key and value meanings come from the helper,
     * not from this test.
     */
    public void testVasDBQuery()
    {
        System.out.println("testVasDBQuery");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Map<Integer, Integer> map = cch.getActiveVasAndCountListByDeviceIdAndServiceType(3,5, CocEntity.COC_SERVICE_TYPE_VIDEO_CLASS);
            System.out.println(map.toString());
        } catch (CatalogException e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);

    }

    /**
     * Calls the downgrade repair for arguments 2 and 0. There is no read-back, so passing only
     * means no CatalogException was raised.
     */
    public void testDowngradeDevice() {
        System.out.println("testDowngradeDevice");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            cch.fixCocByTypeDeviceDowngrade(2, 0);
        } catch (CatalogException e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }
    /**
     * Builds one WAP gateway entry with two servers and two VIPs via createNewWapGateway, marked
     * private to devId, and submits it as a new catalog entry.
     */
    public void testCreateWapGatewayCoc() {
         System.out.println("testCreateWapGateway");
         CocCatalogHelper cch = new CocCatalogHelper();
         try {
             // Raw ArrayList assigned to a typed Collection compiles with an unchecked warning.
             // The list starts empty and the builder appends exactly one entity.
             Collection<CocEntity> dtos = new ArrayList();
             createNewWapGateway(dtos, true,devId);
             cch.addCocCatalogEntries(dtos);
         } catch (CatalogException e) {
             assertTrue(false);
             e.printStackTrace();
         }
         assertTrue(true);
     }


    /**
     * Read-only lookup of entry 16, printing the count and each entity's toString. The broad
     * catch(Exception) means any runtime error in the loop also fails the test, not only
     * CatalogException.
     */
    public void testGetWapGateway() {
        System.out.println("testGetWapGateway");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<Integer> ids = new ArrayList();
            ids.add(16);
            // The result is read through a size check before iteration. A null return would throw
            // NullPointerException here and be caught as a failure.
            Collection<CocEntity> ccColl = cch.getCocEntriesByIds(ids);
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                 for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    CocEntity cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                }
           }
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Updates every VIP-bearing entry fetched for id 12: rewrites the first VIP's IP, marks that
     * VIP and the parent UPDATED, and sends each entity to the update call in its own one-element
     * collection.
     */
    public void testUpdateWapGateway() {
        System.out.println("testUpdateWapGateway");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<Integer> ids = new ArrayList();
            ids.add(12);
            Collection<CocEntity> ccColl = cch.getCocEntriesByIds(ids);
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    CocEntity cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                    if (cc!=null){
                        // The VIP set is modified in place, so the entity holds the change without
                        // calling setCocVips. An empty set makes iterator().next() throw
                        // NoSuchElementException, which the catch turns into a failure.
                        Set<CocVipEntity> arr = cc.getCocVips();
                        // Each iterator().next() call starts a fresh iterator. Both lines
                        // therefore act on the first element in the set's iteration order, and
                        // that is the same VIP as long as the set is not changed between them.
                        arr.iterator().next().setIp("127.0.0.1");
                        arr.iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                        // Marking the parent UPDATED alongside the child is the pattern used
                        // throughout this class whenever a nested VIP or server changes.
                        cc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                        Collection<CocEntity> cocs = new ArrayList();
                        cocs.add(cc);
                        // Called once per fetched entity inside the loop, so fetching N entries
                        // issues N separate update calls.
                        cch.updateCocCatalogEntries(cocs);
                    }
                }
            }
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Adds a second-level VIP to entry 14: fetches it, appends a VIP flagged NEW with the parent's
     * id, marks the parent UPDATED and submits it for update.
     */
    public void testUpdateWapGatewayVip() {
        System.out.println("testGetWapGateway");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<Integer> ids = new ArrayList();
            ids.add(14);
            Collection<CocEntity> ccColl = cch.getCocEntriesByIds(ids);
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                CocEntity cc = null;
                // The loop only prints and keeps the last entity seen. With a single requested id
                // that is the only entity returned, if any.
                for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                }
                // Without this null check an empty result would skip the whole update. The
                // size-zero branch above already covers that case, so this guard matters only if
                // the collection contains a null element.
                if (cc!=null) {
                    Set<CocVipEntity> arr = cc.getCocVips();
                    // The new VIP gets no id of its own. Its cocId ties it to the fetched parent,
                    // and CHANGE_STATUS_NEW marks it for insertion during the parent update.
                    CocVipEntity newVip = new CocVipEntity();
                    newVip.setCocId(cc.getId());
                    newVip.setIp("127.0.0.1");
                    newVip.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                    // Adding to the set returned by getCocVips changes that set directly. A null
                    // set would throw NullPointerException here and fail the test.
                    arr.add(newVip);
                    cc.setCocVips(arr);
                    cc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                    Collection<CocEntity> cocs = new ArrayList();
                    cocs.add(cc);
                    cch.updateCocCatalogEntries(cocs);
                }
            }
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Deletes one VIP from entry 16 by flagging it DELETED and sending the parent through the
     * update path, not the delete path.
     */
    public void testDeleteWapGatewayVip() {
        System.out.println("testDeleteWapGatewayVip");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<Integer> ids = new ArrayList();
            ids.add(16);
            Collection<CocEntity> ccColl = cch.getCocEntriesByIds(ids);
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                CocEntity cc = null;
                for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                }
                if (cc!=null) {
                    // Copies the VIP set to an array so an element can be picked by position.
                    // Position order follows the set's iteration order, which is not sorted by id.
                    CocVipEntity[] arr = cc.getCocVips().toArray(new CocVipEntity[0]);
                    // Needs at least three VIPs. With fewer, arr[2] throws
                    // ArrayIndexOutOfBoundsException and the broad catch records a failure. With
                    // exactly three, this is the last one in iteration order.
                    arr[2].setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    cc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                    Collection<CocEntity> cocs = new ArrayList();
                    cocs.add(cc);
                    cch.updateCocCatalogEntries(cocs);
                }
            }
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Removes the whole entry whose id is in the delCocId field (12 unless changed) through the
     * delete call.
     */
    public void testDeleteWapGatewayCoc() {
        System.out.println("testDeleteWapGatewayCoc");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<Integer> ids = new ArrayList();
            ids.add(delCocId);
            Collection<CocEntity> ccColl = cch.getCocEntriesByIds(ids);
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                CocEntity cc = null;
                for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                }
                if (cc!=null) {
                    // The entity is flagged DELETED before the delete call, matching what every
                    // other delete in this class does.
                    cc.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    Collection<CocEntity> cocs = new ArrayList();
                    cocs.add(cc);
                    cch.deleteCocCatalogEntries(cocs);
                }
            }
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Prints the port ids returned for the value in delCocId. Each element is cast to Integer
     * before printing.
     */
    public void testGetCocServerUsedPortIdsPerDevice()
    {
        System.out.println("testGetCocServerUsedPortIdsPerDevice");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            // Raw Collection, so elements come back as Object. A non-Integer element would throw
            // ClassCastException, which this catch (CatalogException only) does not handle; it
            // would surface as a test error, not a failure.
            Collection coll = cch.getCocServerUsedPortIdsPerDevice(delCocId);
            for(Object o: coll){
                System.out.println(((Integer)o).intValue());
            }
        } catch (CatalogException e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);

    }

    /**
     * Creates a video-class entry with two servers, private to device 8, via createNewVideoClass.
     */
    public void testCreateVideoClass() {
         System.out.println("testVideoClass");
         CocCatalogHelper cch = new CocCatalogHelper();
         try {
             Collection<CocEntity> dtos = new ArrayList();
             createNewVideoClass(dtos, true,8);
             cch.addCocCatalogEntries(dtos);
         } catch (CatalogException e) {
             assertTrue(false);
             e.printStackTrace();
         }
         assertTrue(true);
     }

    
    /**
     * Fetches entry 8. Each fetched entity whose service type is 8 gets one minimum active server,
     * and its first server gets admin 1, with both entity and server flagged UPDATED. The whole
     * fetched collection is then submitted for update.
     */
    public void testUpdateVideoClass() {
        System.out.println("testUpdateVideoClass");
        CocCatalogHelper cch = new CocCatalogHelper();
        CocEntity cc = null;
        try {
            // Raw collections throughout this test. They compile only with unchecked warnings and
            // let the fetched collection be passed straight to updateCocCatalogEntries.
            Collection ids = new ArrayList();
            ids.add(8);
            Collection cocs = cch.getCocEntriesByIds(ids);
            if (cocs.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+cocs.size()+"]");
                for (Iterator iter = cocs.iterator(); iter.hasNext();){
                    cc = (CocEntity) iter.next();
                    // Service type 8 is the value createNewVideoClass assigns, so entries made by
                    // that builder are the ones this branch changes. intValue() throws
                    // NullPointerException if the type is unset, and the catch turns that into a
                    // failure.
                    if (cc.getServiceType().intValue()==8){
                        cc.setMinActiveServers(1);
                        cc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                        // Two separate iterator().next() calls: both reach the first server only
                        // while the server set stays unchanged between them. An empty server set
                        // throws NoSuchElementException.
                        cc.getCocServers().iterator().next().setAdmin(1);
                        cc.getCocServers().iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                    }
                    System.out.println(cc.toString());
                }
            }
            // Runs outside the else branch, so an empty fetch still results in an update call with
            // an empty collection. Entities whose type is not 8 are included in the update with
            // their change status as fetched.
            cch.updateCocCatalogEntries(cocs);
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }


    /**
     * Looks up the enhancedRedirection capability for the software version string and prints it.
     * There is no try block, so any exception fails the test as an error.
     */
    public void testCapability(){
        String softVersion = "AOS.SGS";
        DevicePropertyHelper dph = new DevicePropertyHelper();
        ProductCapabilityDTO dto = dph.getProperty(softVersion, Property.enhancedRedirection);
        // If getProperty returns null, toString throws NullPointerException here.
        System.out.println(dto.toString());
    }

    /**
     * Creates one private entry with a single server for device 53 using createNewCocs.
     */
    public void testAddPrivateCoc() {
        System.out.println("testAddPrivateCoc");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocEntity> dtos = new ArrayList();
            createNewCocs(dtos, true,53);
            cch.addCocCatalogEntries(dtos);
        } catch (CatalogException e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Builds N groups named "COC-Group-Private" plus the counter, each owned by device 53 and
     * containing one member pointing at entry 44, then submits them in one add call.
     */
    public void testAddPrivateCocGroups() {
        Integer deviceId=53;
        Integer cocId=44;
        System.out.println("testAddPrivateCocGroups");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            String name = "COC-Group-Private";
            Collection<CocGroupEntity> ccGrColl = new ArrayList();
            for (int i=0;i<N;i++){
                // Post-increment makes each loop pass use a new suffix. For example, with NAME_ADD
                // at 500, pass one gets "COC-Group-Private500" and leaves the counter at 501.
                String nameTmp = new String(name + (NAME_ADD++));
                CocGroupEntity newGr = createNewGroup(nameTmp);
                // Setting the device id is what distinguishes these groups from the ones built by
                // testAddNCocGroups, which leaves it unset.
                newGr.setDeviceId(deviceId);
                addGroupMember(newGr,cocId);
                ccGrColl.add(newGr);
            }
            // The helper returns a collection that replaces the local reference. This test does
            // not inspect it afterwards.
            ccGrColl = cch.addCocGroupCatalogEntries(ccGrColl);
            assertTrue(true);
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }


    /**
     * Builds N groups whose names come from createNewGroup's fallback, each with one member for
     * entry 44, and adds them in a single call.
     */
    public void testAddNCocGroups() {
        System.out.println("testAddNCocGroups");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocGroupEntity> ccGrColl = new ArrayList();
            for (int i=0;i<N;i++){
                // Passing null is deliberate: createNewGroup then generates "COC_Group" followed
                // by the counter.
                String nameTmp = null;
                CocGroupEntity newGr = createNewGroup(nameTmp);
                addGroupMember(newGr,44);
                ccGrColl.add(newGr);
            }
            ccGrColl = cch.addCocGroupCatalogEntries(ccGrColl);
            assertTrue(true);
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }




    /**
     * Flags every stored group DELETED with a fresh timestamp, deletes them in one call, then
     * re-reads and prints how many groups remain.
     */
    public void testDeleteAllCocGroups() {
        System.out.println("testDeleteAllCocGroups");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocGroupEntity> ccGrColl = cch.getCocGroupCatalogEntries();
            // Iterates over an array snapshot, so the loop does not depend on the fetched
            // collection staying unchanged while entities are modified.
            Object[]arr = ccGrColl.toArray();
            Collection<CocGroupEntity> ccGrColl2Del = new ArrayList();
            for (int i=0;i<arr.length;i++){
                CocGroupEntity cocGr = (CocGroupEntity) arr[i];
                cocGr.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                // Each group gets its own currentTimeMillis timestamp. Groups processed within the
                // same millisecond share a value.
                cocGr.setLastChange(new Timestamp(System.currentTimeMillis()));
                ccGrColl2Del.add(cocGr);
            }
            cch.deleteCocGroupCatalogEntries(ccGrColl2Del);

            ccGrColl = cch.getCocGroupCatalogEntries();
            System.out.println("Total entries:["+ccGrColl.size()+"]");
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);

    }

     /**
      * Deletes only the group whose id is 3001, printing the group count before and after the
      * delete call.
      */
     public void testDeleteCocGroup() {
        System.out.println("testDeleteCocGroup");
         Integer cocGroupId = 3001;
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocGroupEntity> ccGrColl = cch.getCocGroupCatalogEntries();
            System.out.println("Total entries before:["+ccGrColl.size()+"]");
            Object[] arr = ccGrColl.toArray();
            Collection<CocGroupEntity> ccGrColl2Del = new ArrayList();
            for (int i=0;i<arr.length;i++){
                CocGroupEntity cocGr = (CocGroupEntity) arr[i];
                // Integer.equals compares values, so this matches regardless of how the ids were
                // boxed. A null id would throw NullPointerException and fail the test.
                if (cocGr.getId().equals(cocGroupId)){
                    cocGr.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    cocGr.setLastChange(new Timestamp(System.currentTimeMillis()));
                    ccGrColl2Del.add(cocGr);
                    // Stops at the first match, so at most one group is deleted even if ids
                    // repeat. With no match, the delete call below receives an empty collection.
                    break;
                }
            }
            cch.deleteCocGroupCatalogEntries(ccGrColl2Del);

            ccGrColl = cch.getCocGroupCatalogEntries();
            System.out.println("Total entries after:["+ccGrColl.size()+"]");
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);

    }

     /**
      * Deletes the group that comes last in the fetched collection's order, then re-reads and
      * prints the remaining groups.
      */
     public void testDeleteLastCocGroup() {
        System.out.println("testDeleteCocGroup");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocGroupEntity> ccGrColl = cch.getCocGroupCatalogEntries();
            Object[] arr = ccGrColl.toArray();
            // With no groups, arr.length-1 is -1 and the index throws
            // ArrayIndexOutOfBoundsException, which becomes a failure. "Last" is only the last in
            // iteration order, not necessarily the highest id.
            CocGroupEntity cocGr = (CocGroupEntity) arr[arr.length-1];
            cocGr.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            cocGr.setLastChange(new Timestamp(System.currentTimeMillis()));
            // The fetched collection is replaced by a new one holding only the chosen group, so
            // the delete call sees exactly one entity.
            ccGrColl = new ArrayList();
            ccGrColl.add(cocGr);
            cch.deleteCocGroupCatalogEntries(ccGrColl);
            ccGrColl = cch.getCocGroupCatalogEntries();
            System.out.println("Total entries:["+ccGrColl.size()+"]");
            for (Iterator iter = ccGrColl.iterator();iter.hasNext();){
                CocGroupEntity cc = (CocGroupEntity) iter.next();
                System.out.println(cc.toString());
            }
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);

    }

     /**
      * Removes one member from the first fetched group: the member is flagged DELETED and the
      * group UPDATED, and the group goes through the update call, not the delete call.
      */
     public void testDeleteCocGroupMember() {
        System.out.println("testDeleteCocGroupMember");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocGroupEntity> ccGrColl = cch.getCocGroupCatalogEntries();
            Object[] arr = ccGrColl.toArray();
            // Index 0 requires at least one group, or ArrayIndexOutOfBoundsException ends the test
            // as a failure.
            CocGroupEntity cocGr = (CocGroupEntity) arr[0];
            cocGr.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            cocGr.setLastChange(new Timestamp(System.currentTimeMillis()));
            Collection<CocGroupMemberEntity> mems = cocGr.getCocGroupMembers(); 
            // Acts on the first member in iteration order. A group with no members throws
            // NoSuchElementException here.
            mems.iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED)  ;
            ccGrColl = new ArrayList();
            ccGrColl.add(cocGr);
            cch.updateCocGroupCatalogEntries(ccGrColl);
            ccGrColl = cch.getCocGroupCatalogEntries();
            System.out.println("Total entries:["+ccGrColl.size()+"]");
            for (Iterator iter = ccGrColl.iterator();iter.hasNext();){
                CocGroupEntity cc = (CocGroupEntity) iter.next();
                System.out.println(cc.toString());
            }
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);

    }


    /**
     * Appends a member for entry 39 to the first stored group, flags the group UPDATED with a new
     * timestamp, updates it, then prints all groups.
     */
    public void testUpdateCocGroup() {
        System.out.println("testUpdateCocGroup");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocGroupEntity> ccGrColl = new ArrayList();
            Collection<CocGroupEntity> dtos = null;
            ccGrColl = cch.getCocGroupCatalogEntries();
            // This branch only prints. Execution continues, and arr[0] below then throws
            // ArrayIndexOutOfBoundsException, which the catch reports as a failure.
            if (ccGrColl.size()==0)
                System.out.println("No entries!");
            Object[]arr = ccGrColl.toArray();
            CocGroupEntity cc = (CocGroupEntity) arr[0];
            // addGroupMember returns the same object it receives, so ccUpd and cc refer to one
            // group.
            CocGroupEntity ccUpd = addGroupMember(cc,39);
             ccUpd.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            ccUpd.setLastChange(new Timestamp(System.currentTimeMillis()));
            dtos = new ArrayList();
            dtos.add(ccUpd);
            cch.updateCocGroupCatalogEntries(dtos);
            ccGrColl = cch.getCocGroupCatalogEntries();
            System.out.println("Total entries:["+ccGrColl.size()+"]");
            for (Iterator iter = ccGrColl.iterator();iter.hasNext();){
                cc = (CocGroupEntity) iter.next();
                System.out.println(cc.toString());
            }
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);

    }


    /**
     * Adds a group with a generated name and no members, then reads all groups back and prints
     * them.
     */
    public void testAddCocsGroup() {
        System.out.println("testAddCocsGroup");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocGroupEntity> ccGrColl = new ArrayList();
            CocGroupEntity newGr = createNewGroup(null);
            ccGrColl.add(newGr);
            cch.addCocGroupCatalogEntries(ccGrColl);
            // This read only feeds the empty check. The list is read again two lines down before
            // printing.
            ccGrColl = cch.getCocGroupCatalogEntries();
            if (ccGrColl.size()==0)
                System.out.println("No entries!");
            ccGrColl = cch.getCocGroupCatalogEntries();
            System.out.println("Total entries:["+ccGrColl.size()+"]");
            for (Iterator iter = ccGrColl.iterator();iter.hasNext();){
                CocGroupEntity cc = (CocGroupEntity) iter.next();
                System.out.println(cc.toString());
            }
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);

    }

    /**
     * Builds a group flagged NEW with access right 1, admin 1, id 1 and local id 1. A null name is
     * replaced by "COC_Group" plus the counter; any other value, including an empty string, is
     * used as given.
     */
    private CocGroupEntity createNewGroup(String name) {
        CocGroupEntity newGr = new CocGroupEntity();
        newGr.setAccessRight(1);
        newGr.setAdmin(1);
        newGr.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        // Every group built here carries id 1. addGroupMember copies this id into the member's
        // group id, so new members built before an add call point at group 1.
        newGr.setId(1);
        newGr.setDescription("description_new");
        newGr.setLastChange(new Timestamp(System.currentTimeMillis()));
        newGr.setLocalId(1);
        if (name==null){
            newGr.setName("COC_Group"+(NAME_ADD++));
        } else {
            newGr.setName(name);
        }
        return newGr;
    }

    /**
     * Attaches one NEW member for the given entry to the group and returns that same group object.
     */
    private CocGroupEntity addGroupMember(CocGroupEntity group,Integer cocId) {
        CocGroupMemberEntity temp = new CocGroupMemberEntity();
        temp.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        // Member id and order are both fixed at 1, so adding two members to one group in one call
        // gives both the same id and order.
        temp.setId(1);
        temp.setCocId(cocId);
        // The group id is read at call time: 1 for groups from createNewGroup, or the stored id
        // for fetched groups.
        temp.setGroupId(group.getId());
        temp.setOrder(1);
        temp.setLastChange(new Timestamp(System.currentTimeMillis()));
        // Builds a fresh set instead of adding to the group's own collection. The previous
        // collection object is left unchanged and replaced by setCocGroupMembers below.
        Set<CocGroupMemberEntity> cgms = new HashSet();
        // Groups built by createNewGroup start without members, and the null check lets those pass
        // through to an empty copy.
        if (group.getCocGroupMembers() != null) {
            cgms.addAll(group.getCocGroupMembers());
        }
        // Whether a member equal to an existing one is kept or dropped depends on
        // CocGroupMemberEntity's equals and hashCode, since this is a HashSet.
        cgms.add(temp);
        group.setCocGroupMembers(cgms);
        return group;
    }

      /**
       * Read-only listing of every group, printing the count and each group's toString.
       */
      public void testGetCocsGroups() {
        System.out.println("testGetCocsGroups");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocGroupEntity> ccColl = cch.getCocGroupCatalogEntries();
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                 for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    CocGroupEntity cc = (CocGroupEntity) iter.next();
                    System.out.println(cc.toString());
                }
           }
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }


    /**
     * Marks the first server of entry 34 DELETED via deleteNewServer, sends the entry through
     * update, then re-reads and prints it.
     */
    public void testDeleteCocServer() {
        // This local hides the field of the same name, so this test uses 34 regardless of the
        // field's value.
        Integer delCocId = 34;
        System.out.println("testDeleteCocServer");
        CocCatalogHelper cch = new CocCatalogHelper();
        CocEntity cc = null;
        try {
            Collection ids = new ArrayList();
            ids.add(delCocId);
            Collection<CocEntity> ccColl = cch.getCocEntriesByIds(ids);
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                }
            }
            // Runs even when nothing was fetched. cc is then still null, and deleteNewServer
            // throws NullPointerException, caught as a failure.
            CocEntity cocDelServer = deleteNewServer(cc);
            Collection<CocEntity> dtos= new ArrayList();
            dtos.add(cocDelServer);
            cch.updateCocCatalogEntries(dtos);
            ccColl = cch.getCocEntriesByIds(ids);
            System.out.println("After Deleting of server: Total entries:["+ccColl.size()+"]");
            for (Iterator iter = ccColl.iterator();iter.hasNext();){
                cc = (CocEntity) iter.next();
                System.out.println(cc.toString());
            }
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Flags server 40 of entry 41 DELETED and sends the entry through the update call.
     */
    public void testUpdateCocServer() {
        Integer cocServerId = 40;
        Integer cocId = 41;
        System.out.println("testUpdateCocServer");
        CocCatalogHelper cch = new CocCatalogHelper();
        CocEntity cc = null;
        try {
            Collection ids = new ArrayList();
            ids.add(cocId);
            Collection cocs = cch.getCocEntriesByIds(ids);
            if (cocs.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+cocs.size()+"]");
                for (Iterator iter = cocs.iterator();iter.hasNext();){
                    cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                }
            }
            Collection<CocEntity> dtos= new ArrayList();
            // If the fetch returned nothing, cc is null and this line throws NullPointerException.
            Set<CocServerEntity> servers = cc.getCocServers();
            for(CocServerEntity ser:servers){
                // Every server whose id equals 40 is flagged, not just the first. A server with a
                // null id would throw NullPointerException here.
                if (ser.getId().equals(cocServerId)){
                    ser.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                }
            }
            // The parent entry keeps the change status it was fetched with. Unlike
            // deleteNewServer, this test does not flag it UPDATED.
            dtos.add(cc);
            cch.updateCocCatalogEntries(dtos);
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Adds a fully populated server to entry 59 via createNewServer, updates the entry, then
     * re-reads and prints it.
     */
    public void testCreateNewCocServer() {
        Integer cocId = 59;
        System.out.println("testCreateNewCocServer");
        CocCatalogHelper cch = new CocCatalogHelper();
        CocEntity cc = null;
        try {
            Collection ids = new ArrayList();
            ids.add(cocId);
            Collection<CocEntity> ccColl = cch.getCocEntriesByIds(ids);
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                }
            }
            CocEntity cocAdded = createNewServer(cc);
            Collection<CocEntity> dtos= new ArrayList();
            dtos.add(cocAdded);
            cch.updateCocCatalogEntries(dtos);
            ccColl = cch.getCocEntriesByIds(ids);
            System.out.println("After Addition of server: Total entries:["+ccColl.size()+"]");
            for (Iterator iter = ccColl.iterator();iter.hasNext();){
                cc = (CocEntity) iter.next();
                System.out.println(cc.toString());
            }
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }


    /**
     * Adds a minimal server from createNewStandardServer to entry 34, updates, then re-reads and
     * prints it.
     */
    public void testCreateCocServer() {
        Integer cocId = 34;
        System.out.println("testCreateCocServer");
        CocCatalogHelper cch = new CocCatalogHelper();
        CocEntity cc = null;
        try {
            Collection ids = new ArrayList();
            ids.add(cocId);
            Collection<CocEntity> ccColl = cch.getCocEntriesByIds(ids);
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                }
            }
            CocEntity cocAdded = createNewStandardServer(cc);
            Collection<CocEntity> dtos= new ArrayList();
            dtos.add(cocAdded);
            cch.updateCocCatalogEntries(dtos);
            ccColl = cch.getCocEntriesByIds(ids);
            System.out.println("After Addition of server: Total entries:["+ccColl.size()+"]");
            for (Iterator iter = ccColl.iterator();iter.hasNext();){
                cc = (CocEntity) iter.next();
                System.out.println(cc.toString());
            }
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Same steps as testCreateCocServer, aimed at entry 41 instead of 34.
     */
    public void testAddCocServer() {
        Integer cocId = 41;
        System.out.println("testAddCocServer");
        CocCatalogHelper cch = new CocCatalogHelper();
        CocEntity cc = null;
        try {
            Collection ids = new ArrayList();
            ids.add(cocId);
            Collection<CocEntity> ccColl = cch.getCocEntriesByIds(ids);
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                }
            }
            CocEntity cocAdded = createNewStandardServer(cc);
            Collection<CocEntity> dtos= new ArrayList();
            dtos.add(cocAdded);
            cch.updateCocCatalogEntries(dtos);
            ccColl = cch.getCocEntriesByIds(ids);
            System.out.println("After Addition of server: Total entries:["+ccColl.size()+"]");
            for (Iterator iter = ccColl.iterator();iter.hasNext();){
                cc = (CocEntity) iter.next();
                System.out.println(cc.toString());
            }
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }

   /**
    * Read-only listing of every catalog entry, printing the count and each entity.
    */
   public void testGetCocs() {
        System.out.println("testGetCocs");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocEntity> ccColl = cch.getCocCatalogEntries();
            if (ccColl.size()==0)
                System.out.println("No entries!");
            else {
                System.out.println("Total entries:["+ccColl.size()+"]");
                 for (Iterator iter = ccColl.iterator();iter.hasNext();){
                    CocEntity cc = (CocEntity) iter.next();
                    System.out.println(cc.toString());
                }
           }
        } catch(Exception ex) {
            assertTrue(false);
            ex.printStackTrace();
        }
        assertTrue(true);
    }


    /**
     * Creates one shared entry (no device id) with one server via createNewCocs.
     */
    public void testAddNewCocs() {
        System.out.println("testAddCocs");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocEntity> dtos = new ArrayList();
            // With priv false, the builder never reads devId, so the null passed here is never
            // used.
            createNewCocs(dtos, false,null);
            cch.addCocCatalogEntries(dtos);
        } catch (CatalogException e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Creates one type-1 entry with no servers and no service type via createNewStandardCoc.
     */
    public void testAddStandardCocs() {
        System.out.println("testAddStandardCocs");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<CocEntity> dtos = new ArrayList();
            createNewStandardCoc(dtos);
            cch.addCocCatalogEntries(dtos);
        } catch (CatalogException e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Fetches entries 17 through 20, flags each one DELETED and deletes them in one call.
     */
    public void testDeleteAllCocs() {
        Integer[] delIdsArr = {17,18,19,20};
        // The message shows the delCocId field; the ids actually deleted are the four in
        // delIdsArr.
        System.out.println("testDeleteCoc, id=["+delCocId+"]");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection delIds = new ArrayList();
            for (int i=0;i<delIdsArr.length;i++){
                delIds.add(delIdsArr[i]);
            }
            Collection<CocEntity> dtos = cch.getCocEntriesByIds(delIds);
            for (CocEntity obj: dtos){
                obj.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            }
            cch.deleteCocCatalogEntries(dtos);
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }


    /**
     * Fetches the entry in delCocId, flags it DELETED and deletes it.
     */
    public void testDeleteCoc() {
        System.out.println("testDeleteCoc, id=["+delCocId+"]");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection delIds = new ArrayList();
            delIds.add(delCocId);
            Collection<CocEntity> dtos = cch.getCocEntriesByIds(delIds);
            for (CocEntity obj: dtos){
                obj.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            }
            cch.deleteCocCatalogEntries(dtos);
        } catch(Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }

    /**
     * Three scenarios behind one switch. mode is fixed at 3, so only the update branch runs. Edit
     * mode to 1 to delete entry 16, or to 2 to create a proxy-redirection entry. Any other value
     * runs no branch and the test passes trivially.
     */
    public void testCreateByteMobile() {
        int mode=3;
        System.out.println("testByteMobile");
        CocCatalogHelper cch = new CocCatalogHelper();
        switch (mode){
            case 1:
                try {
                    Collection<Integer> delIds = new ArrayList();
                    delIds.add(16);
                    Collection<CocEntity> delCocs = cch.getCocEntriesByIds(delIds);
                    for (CocEntity coc:delCocs){
                        coc.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    }
                    cch.deleteCocCatalogEntries(delCocs);
                    assertTrue(true);
                } catch(Exception e) {
                    // These catches record a failure without printing anything, so the exception's
                    // details are lost.
                    assertTrue(false);
                }
                break;
            case 2:
                try {
                    Collection<CocEntity> dtos = new ArrayList();
                    createByteMobileCocs(dtos, false,null);
                    Collection<CocEntity> newCocs = cch.addCocCatalogEntries(dtos);
                    for (CocEntity coc:newCocs){
                        // Both sides are unboxed with intValue(), so the comparison is by value,
                        // not by Integer reference. Only newly returned entries of the
                        // proxy-redirection type are printed.
                        if (coc.getServiceType().intValue()==CocEntity.COC_SERVICE_TYPE_PROXY_REDIRECTION.intValue()){
                            System.out.println(coc.toString());
                        }
                    }
                    assertTrue(true);
                } catch (CatalogException e) {
                    assertTrue(false);
                }
                break;
            case 3:
                try {
                    Collection<Integer> updIds = new ArrayList();
                    updIds.add(19);
                    Collection<CocEntity> updCocs = cch.getCocEntriesByIds(updIds);
                    for (CocEntity coc:updCocs){
                        // Changes HTTP, tracking, external IP and idle-time fields on entry 19.
                        // Idle-time override is switched to disabled while a new idle time is
                        // still stored.
                        coc.setHttpPort(12345);
                        coc.setHttpTrackingAgent("httttttttt5");
                        coc.setHttpTrackingHost("httpTrackingHost5");
                        coc.setExternalIp("127.0.0.1");
                        coc.setOverrideConnIdleTime(CocEntity.COC_OVERRIDE_IDLE_TIME_DISABLE);
                        coc.setConnIdleTime(233445);
                        coc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                        // Each chained call starts a new iterator and reaches the first server
                        // while the set is unchanged, so all six changes land on one server. An
                        // empty server set throws NoSuchElementException.
                        coc.getCocServers().iterator().next().setMonitoringIpExternal("127.0.0.1");
                        coc.getCocServers().iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                        coc.getCocServers().iterator().next().setSfcAltExternalPort(1);
                        coc.getCocServers().iterator().next().setSfcAltIdExternalPort(2);
                        coc.getCocServers().iterator().next().setSfcAltInternalPort(3);
                        coc.getCocServers().iterator().next().setSfcAltIdInternalPort(4);
                    }
                    cch.updateCocCatalogEntries(updCocs);
                    assertTrue(true);
                } catch(Exception e) {
                    assertTrue(false);
                }
                break;
        }
        assertTrue(true);
    }


    /**
     * Fetches entry 29, flags it DELETED and deletes it.
     */
    public void testDeleteByteMobile() {
        Integer id = 29;
        System.out.println("testDeleteByteMobile");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<Integer> delIds = new ArrayList();
            delIds.add(id);
            Collection<CocEntity> delCocs = cch.getCocEntriesByIds(delIds);
            for (CocEntity coc:delCocs){
                coc.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            }
            cch.deleteCocCatalogEntries(delCocs);
            assertTrue(true);
        } catch(Exception e) {
            assertTrue(false);
        }
    }



    /**
     * Renames entry 29, changes its HTTP, tracking, external IP and idle-time fields, and updates
     * its first server's external monitoring IP, then submits the update.
     */
    public void testUpdateByteMobile() {
        Integer id = 29;
        System.out.println("testUpdateByteMobile");
        CocCatalogHelper cch = new CocCatalogHelper();
        try {
            Collection<Integer> updIds = new ArrayList();
            updIds.add(id);
            Collection<CocEntity> updCocs = cch.getCocEntriesByIds(updIds);
            for (CocEntity coc:updCocs){
                // The name is a fixed literal without the counter, so running this twice gives the
                // same name both times.
                coc.setName("ByteMobile_Kim_123");
                coc.setHttpPort(12345);
                coc.setHttpTrackingAgent("httttttttt5");
                coc.setHttpTrackingHost("httpTrackingHost5");
                coc.setExternalIp("127.0.0.1");
                coc.setOverrideConnIdleTime(CocEntity.COC_OVERRIDE_IDLE_TIME_DISABLE);
                coc.setConnIdleTime(233445);
                coc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                coc.getCocServers().iterator().next().setMonitoringIpExternal("127.0.0.1");
                coc.getCocServers().iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }
            cch.updateCocCatalogEntries(updCocs);
            assertTrue(true);
        } catch(Exception e) {
            assertTrue(false);
        }
    }


    /**
     * Builds one entry of the proxy-redirection service type with a single server and appends it
     * to dtos. Device id is set only when priv is true. Unlike the other builders, it also sets
     * HTTP, tracking and idle-time fields and the alternate SFC ports.
     */
    private void createByteMobileCocs(Collection<CocEntity> dtos, boolean priv, Integer devId) {
        CocEntity coc = new CocEntity();
        coc.setType(5);
        coc.setAccessRight(1);
        coc.setAdmin(1);
        coc.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        coc.setCloneEnabled(1);
        coc.setDescription("New  ByteMobile Coc");
        coc.setFixedPort(123);
        coc.setFlowDirection(0);
        coc.setId(1);
        coc.setLastChange(new Timestamp(System.currentTimeMillis()));
        coc.setLoadBalanceType(1);
        coc.setMinActiveServers(0);
        // Consumes one counter value, for example turning 7 into "COC_NEW_BYTE_MOBILE7".
        coc.setName("COC_NEW_BYTE_MOBILE"+(NAME_ADD++));
        if (priv){
            coc.setDeviceId(devId);
        }
        coc.setNumberOfRedundantServers(0);
        coc.setPortPolicy(1);
        coc.setRateLimit(0);
        coc.setServerUnavailableAction(0);
        coc.setServiceUnavailabilityAction(1);
        coc.setTrackingInterface(1);
        coc.setTrackingMethod(3);
        coc.setTrackingRetries(3);
        coc.setServiceType(CocEntity.COC_SERVICE_TYPE_PROXY_REDIRECTION);
        coc.setServiceStatus(1);
        coc.setTrackingInterval(123);
        coc.setLocalIp("127.0.0.1");

        coc.setHttpPort(1234);
        coc.setHttpTrackingAgent("httttttttt");
        coc.setHttpTrackingHost("httpTrackingHost");
        coc.setExternalIp("127.0.0.1");
        // Idle-time override is enabled here, and testCreateByteMobile's update branch switches it
        // to disabled.
        coc.setOverrideConnIdleTime(CocEntity.COC_OVERRIDE_IDLE_TIME_ENABLE);
        coc.setConnIdleTime(22334);

        CocServerEntity cocS = new CocServerEntity();
        cocS.setAdmin(1);
        cocS.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        cocS.setBwCapacity(new BigDecimal(1000));
        cocS.setConcurrentConnLimit(new BigDecimal(3));
        cocS.setConnPerSecLimit(new BigDecimal(50));
        cocS.setDeploymentType(2);
        cocS.setLastChange(new Timestamp(System.currentTimeMillis()));
        cocS.setMac1("22:22:22:22:22:22");
        cocS.setMac2("22:22:22:22:22:22");
        cocS.setManagementIp("127.0.0.1");
        cocS.setMonitoringIp("127.0.0.1");
               cocS.setMonitoringIpExternal("127.0.0.1");
        cocS.setName("Second server");
        cocS.setNetAddress("127.0.0.1");
        cocS.setPacketsPerSecLimit(new BigDecimal(50));
        cocS.setPort(234);
        cocS.setSampleInterval(3);
        cocS.setSfcExternalPort(34);
        cocS.setSfcInternalPort(35);
        cocS.setSlotNumber(2);
        cocS.setTrackTimeout(4);
        cocS.setVlanTag(3);
        cocS.setVlanTagExternal(1);
        cocS.setVlanTagInternal(1);
        cocS.setWeight(0);
        cocS.setExtLineId(6);
        cocS.setIntLineId(7);
        cocS.setMirrPorts(2345);
        // The alternate ports are boxed explicitly with new Integer. The update test overwrites
        // them with 1 through 4.
        cocS.setSfcAltExternalPort(new Integer(2244));
        cocS.setSfcAltIdExternalPort(new Integer(78));
        cocS.setSfcAltInternalPort(new Integer(1133));
        cocS.setSfcAltIdInternalPort(new Integer(84));


        // A fresh one-element set becomes the entry's server collection.
        Set<CocServerEntity> cocServers= new HashSet();
        cocServers.add(cocS);
        coc.setCocServers(cocServers);

        dtos.add(coc);
    }




    /**
     * Flags the first server in the entry's set DELETED and the entry UPDATED, then returns the
     * same instance. A null entry throws NullPointerException, and an empty set throws
     * NoSuchElementException.
     */
    private CocEntity deleteNewServer(CocEntity coc) {
        Set<CocServerEntity>cocServersSet = coc.getCocServers();
        cocServersSet.iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        // Sets back the set that was just changed in place. The server flag already lives in that
        // set before this call.
        coc.setCocServers(cocServersSet);
        coc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        return coc;
    }

    /**
     * Appends a minimal NEW server named "server_" plus the counter to the entry's own server set,
     * flags the entry UPDATED and returns it. A null server set throws NullPointerException at the
     * add.
     */
    private CocEntity createNewStandardServer(CocEntity coc) {
        CocServerEntity cocS = new CocServerEntity();
        cocS.setAdmin(1);
        cocS.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        cocS.setName("server_"+(NAME_ADD++));
        cocS.setNetAddress("127.0.0.1");
        cocS.setPort(2345);
        cocS.setSampleInterval(3);
        cocS.setServerStatus(1);
        // Adds to the set the entry already holds. Servers returned by the fetch stay in it with
        // their fetched change status, and the new one is distinguished by CHANGE_STATUS_NEW.
        Set<CocServerEntity> cocServers=coc.getCocServers();
        cocServers.add(cocS);
        coc.setCocServers(cocServers);
        coc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        return coc;
    }


    /**
     * Like createNewStandardServer, but fills capacity limits, MACs, management and monitoring
     * IPs, SFC ports, VLAN tags, weight and line ids as well.
     */
    private CocEntity createNewServer(CocEntity coc) {
        CocServerEntity cocS = new CocServerEntity();
        cocS.setAdmin(1);
        cocS.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        cocS.setBwCapacity(new BigDecimal(1000));
        cocS.setConcurrentConnLimit(new BigDecimal(3));
        cocS.setConnPerSecLimit(new BigDecimal(50));
        cocS.setDeploymentType(1);
        cocS.setLastChange(new Timestamp(System.currentTimeMillis()));
        cocS.setMac1("22:22:22:22:22:22");
        cocS.setMac2("22:22:22:22:22:22");
        cocS.setManagementIp("127.0.0.1");
        cocS.setMonitoringIp("127.0.0.1");
        cocS.setName("server_"+(NAME_ADD++));
        cocS.setNetAddress("127.0.0.1");
        cocS.setPacketsPerSecLimit(new BigDecimal(51));
        cocS.setPort(2345);
        cocS.setSampleInterval(3);
        cocS.setSfcExternalPort(345);
        cocS.setSfcInternalPort(355);
        cocS.setSlotNumber(2);
        cocS.setTrackTimeout(5);
        cocS.setVlanTag(5);
        // External and internal VLAN tags differ by one (3072 and 3073), unlike the shared VLAN
        // tag of 5 set just above.
        cocS.setVlanTagExternal(3072);
        cocS.setVlanTagInternal(3073);
        cocS.setWeight(5);
        cocS.setServerStatus(1);
        cocS.setIntLineId(1);
        cocS.setExtLineId(1);
        cocS.setMirrPorts(23);
        Set<CocServerEntity> cocServers=coc.getCocServers();
        cocServers.add(cocS);
        coc.setCocServers(cocServers);
        coc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        return coc;
    }

    /**
     * Builds a bare type-1 entry flagged NEW, with no servers, service type or device id, and
     * appends it to dtos.
     */
    private void createNewStandardCoc(Collection<CocEntity> dtos) {
        CocEntity coc = new CocEntity();
        coc.setType(1);
        coc.setAccessRight(1);
        coc.setAdmin(1);
        coc.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        coc.setCloneEnabled(1);
        coc.setDescription("standard");
        coc.setFixedPort(123);
        coc.setId(1);
        coc.setLastChange(new Timestamp(System.currentTimeMillis()));
        coc.setLoadBalanceType(1);
        coc.setName("COC"+(NAME_ADD++));
        coc.setPortPolicy(1);
        dtos.add(coc);

    }

    /**
     * Builds a type-5 entry with service type 3 and a single server, flagged NEW, and appends it
     * to dtos. The device id is set only when priv is true.
     */
    private void createNewCocs(Collection<CocEntity> dtos, boolean priv, Integer devId) {
        CocEntity coc = new CocEntity();
        coc.setType(5);
        coc.setAccessRight(1);
        coc.setAdmin(1);
        coc.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        coc.setCloneEnabled(1);
        coc.setDescription("New Coc");
        coc.setFixedPort(123);
        coc.setFlowDirection(0);
        coc.setId(1);
        coc.setLastChange(new Timestamp(System.currentTimeMillis()));
        coc.setLoadBalanceType(1);
        coc.setMinActiveServers(0);
        // Consumes one counter value, for example giving "COC_NEW12" and leaving the counter at
        // 13.
        coc.setName("COC_NEW"+(NAME_ADD++));
        if (priv){
            coc.setDeviceId(devId);
        }
        coc.setNumberOfRedundantServers(0);
        coc.setPortPolicy(1);
        coc.setRateLimit(0);
        coc.setServerUnavailableAction(0);
        coc.setServiceUnavailabilityAction(1);
        coc.setTrackingInterface(1);
        coc.setTrackingMethod(3);
        coc.setTrackingRetries(3);
        coc.setServiceType(3);
        coc.setServiceStatus(1);
        coc.setTrackingInterval(123);
        coc.setLocalIp("127.0.0.1");

        CocServerEntity cocS = new CocServerEntity();
        cocS.setAdmin(1);
        cocS.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        cocS.setBwCapacity(new BigDecimal(1000));
        cocS.setConcurrentConnLimit(new BigDecimal(3));
        cocS.setConnPerSecLimit(new BigDecimal(50));
        cocS.setDeploymentType(1);
        cocS.setLastChange(new Timestamp(System.currentTimeMillis()));
        cocS.setMac1("22:22:22:22:22:22");
        cocS.setMac2("22:22:22:22:22:22");
        cocS.setManagementIp("127.0.0.1");
        cocS.setMonitoringIp("127.0.0.1");
        cocS.setName("First server");
        cocS.setNetAddress("127.0.0.1");
        cocS.setPacketsPerSecLimit(new BigDecimal(50));
        cocS.setPort(234);
        cocS.setSampleInterval(3);
        cocS.setSfcExternalPort(34);
        cocS.setSfcInternalPort(35);
        cocS.setSlotNumber(2);
        cocS.setTrackTimeout(4);
        cocS.setVlanTag(3);
        cocS.setVlanTagExternal(2);
        cocS.setVlanTagInternal(3);
        cocS.setWeight(0);
        cocS.setExtLineId(6);
        cocS.setIntLineId(7);
        cocS.setMirrPorts(2345);

        // A new set with the single server becomes the entry's server collection.
        Set<CocServerEntity> cocServers= new HashSet();
        cocServers.add(cocS);
        coc.setCocServers(cocServers);

        dtos.add(coc);
    }


    /**
     * Builds a type-5 entry with service type 8 and two servers, IPv4 on and IPv6 off, and appends
     * it to dtos. Its name is the fixed literal "VideoClass", with no counter.
     */
    private void createNewVideoClass(Collection<CocEntity> dtos, boolean priv, Integer devId) {
        CocEntity coc = new CocEntity();
        coc.setType(5);
        coc.setAccessRight(1);
        coc.setAdmin(1);
        coc.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        coc.setCloneEnabled(1);
        coc.setDescription("VideoClass");
        coc.setFlowDirection(0);
        coc.setId(1);
        coc.setLastChange(new Timestamp(System.currentTimeMillis()));
        coc.setLoadBalanceType(1);
        // This value is overwritten further down, where minimum active servers becomes 1. Only the
        // later call takes effect.
        coc.setMinActiveServers(0);
        coc.setName("VideoClass");
        if (priv){
            coc.setDeviceId(devId);
        }
        coc.setNumberOfRedundantServers(0);
        coc.setPortPolicy(1);
        coc.setRateLimit(0);
        coc.setServerUnavailableAction(2);
        coc.setServiceUnavailabilityAction(1);
        coc.setTrackingInterface(2);
        coc.setTrackingMethod(4);
        coc.setTrackingRetries(3);
        coc.setServiceType(8);
        coc.setServiceStatus(1);
        coc.setTrackingInterval(123);
        coc.setLocalIp("127.0.0.1");
        coc.setIpv4Support(1);
        coc.setIpv6Support(0);
        // Final value for minimum active servers: 1.
        coc.setMinActiveServers(1);

        Set<CocServerEntity> cocServers = new HashSet();

        CocServerEntity cocS = new CocServerEntity();
        cocS.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        cocS.setDeploymentType(1);
        cocS.setLastChange(new Timestamp(System.currentTimeMillis()));
        cocS.setMac1("22:22:22:22:22:22");
        cocS.setMac2("22:22:22:22:22:22");
        cocS.setName("First video server");
        cocS.setSfcExternalPort(12);
        cocS.setSfcInternalPort(10);
        cocS.setSlotNumber(5);
        cocS.setWeight(1);
        cocS.setAdmin(1);
        cocS.setServerStatus(1);
        cocS.setOperation(1);
        cocS.setExtLineId(0);
        cocS.setIntLineId(0);
        cocS.setMirrPorts(0);
        cocServers.add(cocS);


        // The variable is reused for the second server. The first one is already in the set, so
        // reassigning it does not remove it.
        cocS = new CocServerEntity();
        cocS.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        cocS.setDeploymentType(1);
        cocS.setLastChange(new Timestamp(System.currentTimeMillis()));
        // The second server differs from the first in its MACs and line ids. Whether the HashSet
        // keeps both depends on CocServerEntity's equals and hashCode.
        cocS.setMac1("33:22:22:22:22:22");
        cocS.setMac2("33:22:22:22:22:22");
        cocS.setName("Second video server");
        cocS.setSfcExternalPort(12);
        cocS.setSfcInternalPort(10);
        cocS.setSlotNumber(5);
        cocS.setWeight(1);
        cocS.setAdmin(1);
        cocS.setServerStatus(1);
        cocS.setOperation(1);
        cocS.setExtLineId(1);
        cocS.setIntLineId(1);
        cocS.setMirrPorts(0);
        cocServers.add(cocS);
        coc.setCocServers(cocServers);
        dtos.add(coc);
    }

    /**
     * Builds a type-5 entry with service type 9, two servers and two VIPs, and appends it to dtos.
     * Apart from names and the VIPs, it matches the video-class builder. The name is the fixed
     * literal "WapGateway".
     */
    private void createNewWapGateway(Collection<CocEntity> dtos, boolean priv,Integer devId) {
        CocEntity coc = new CocEntity();
        coc.setType(5);
        coc.setAccessRight(1);
        coc.setAdmin(1);
        coc.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        coc.setCloneEnabled(1);
        coc.setDescription("WapGateway");
        coc.setFlowDirection(0);
        coc.setId(1);
        coc.setLastChange(new Timestamp(System.currentTimeMillis()));
        coc.setLoadBalanceType(1);
        coc.setMinActiveServers(0);
        coc.setName("WapGateway");
        if (priv){
            coc.setDeviceId(devId);
        }
        coc.setNumberOfRedundantServers(0);
        coc.setPortPolicy(1);
        coc.setRateLimit(0);
        coc.setServerUnavailableAction(2);
        coc.setServiceUnavailabilityAction(1);
        coc.setTrackingInterface(2);
        coc.setTrackingMethod(4);
        coc.setTrackingRetries(3);
        coc.setServiceType(9);
        coc.setServiceStatus(1);
        coc.setTrackingInterval(123);
        coc.setLocalIp("127.0.0.1");
        coc.setIpv4Support(1);
        coc.setIpv6Support(0);
        coc.setMinActiveServers(1);

        Set<CocServerEntity> cocServers = new HashSet();

        CocServerEntity cocS = new CocServerEntity();
        cocS.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        cocS.setDeploymentType(1);
        cocS.setLastChange(new Timestamp(System.currentTimeMillis()));
        cocS.setMac1("22:22:22:22:22:22");
        cocS.setMac2("22:22:22:22:22:22");
        cocS.setName("First WAP server");
        cocS.setSfcExternalPort(12);
        cocS.setSfcInternalPort(10);
        cocS.setSlotNumber(5);
        cocS.setWeight(1);
        cocS.setAdmin(1);
        cocS.setServerStatus(1);
        cocS.setOperation(1);
        cocS.setExtLineId(0);
        cocS.setIntLineId(0);
        cocS.setMirrPorts(0);
        cocServers.add(cocS);


        cocS = new CocServerEntity();
        cocS.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        cocS.setDeploymentType(1);
        cocS.setLastChange(new Timestamp(System.currentTimeMillis()));
        cocS.setMac1("33:22:22:22:22:22");
        cocS.setMac2("33:22:22:22:22:22");
        cocS.setName("Second Wap server");
        cocS.setSfcExternalPort(12);
        cocS.setSfcInternalPort(10);
        cocS.setSlotNumber(5);
        cocS.setWeight(1);
        cocS.setAdmin(1);
        cocS.setServerStatus(1);
        cocS.setOperation(1);
        cocS.setExtLineId(1);
        cocS.setIntLineId(1);
        cocS.setMirrPorts(0);
        cocServers.add(cocS);
        coc.setCocServers(cocServers);

        // Two VIPs with ids 1 and 2 and coc ids 1 and 2, both using the same IP. Neither is given
        // a change status here.
        Set<CocVipEntity> cocVips = new HashSet();
        CocVipEntity cocVip = new CocVipEntity();
        cocVip.setId(1);
        cocVip.setCocId(1);
        cocVip.setIp("127.0.0.1");
        cocVips.add(cocVip);

        cocVip = new CocVipEntity();
        cocVip.setId(2);
        cocVip.setCocId(2);
        cocVip.setIp("127.0.0.1");
        cocVips.add(cocVip);
        coc.setCocVips(cocVips);
        dtos.add(coc);
    }


    /**
     * No-arg constructor, used when a runner creates the test case before setting its name.
     */
    public CocCatalogTest() {
        super();
    }

    /**
     * Named constructor used by suite(). The name selects which test method runs.
     */
    public CocCatalogTest(String name) {
        super(name);
    }

    /**
     * No per-test fixture: each test makes its own helper and leaves any rows it creates or
     * deletes in place.
     */
    protected void setUp() throws Exception {
    }

    /**
     * Nothing is undone after a test, so data changes made by one test remain for the tests that
     * follow.
     */
    protected void tearDown() throws Exception {
    }
}
