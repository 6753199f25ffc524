/*
 * JUnit 3 tests that exercise the coc catalog through CocCatalogHelper. They read, create, update
 * and delete virtual services, add or remove virtual-service members in coc groups, print active
 * VAS lists and device interfaces, and rewrite a sample XML message by plain string search. Writes
 * follow one pattern: fetch entities by id, edit them or their member sets, set the change status
 * of each changed object to new, updated or deleted, and pass the collection to an add, update or
 * delete call. The int fields hold the fixed ids the tests act on, and the static NAME_ADD suffix
 * keeps the names of created services apart between runs. suite() runs only testCreateWSP.
 */
package test.com.allot.nms.catalogs.coc;

import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupMemberEntity;
import com.brivilio.nms.catalog.coc.ejb.VSMemberEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class VsTest extends TestCase {
	
	/**
	 * This suffix is drawn once, when the class loads and the static block runs. It can be
	 * negative, which gives names such as VS_GM_-42.
	 */
	private static int NAME_ADD = 0;
	static{
		Random generator = new Random();
		NAME_ADD = generator.nextInt();
	}	
	/**
	 * grMember2DelId is compared with a member's vsId, not with its own id, in
	 * testDeleteVsFromGroup.
	 */
	int grMember2DelId = 10;
	int vsId2Update = 4;
	int vsId2Delete = 24;
	int vsId2Add2Group = 10;
	int groupId2AddVs = 1;
	
	public static Test suite() {    	
        TestSuite suite = new TestSuite();
        suite.addTest(new VsTest("testCreateWSP"));
	      
		return suite;
	}
	
	public void testCreateWSP() {
		System.out.println("testCreateWSP");
		CocCatalogHelper cch = new CocCatalogHelper();
		// The test prints the id returned for argument 2 with a null second argument. It has no
		// assertion, so only an exception fails it.
		Integer id = cch.createIntegratedServiceWSP(2,null);
		System.out.println("ID:" + id);
	}
	
public void testActiveVasListByDeviceIdAndServiceType() {
    	
    	Integer serviceType = 9;
    	CocCatalogHelper cch = new CocCatalogHelper();
    	Collection<CocEntity> coll = cch.getActiveVasListByDeviceID(20);
    	for(CocEntity cocDTO : coll) {
    		// The null check runs before equals, and Integer.equals compares values, so only
    		// service type 9 from device 20's list is printed.
    		if(cocDTO.getServiceType() != null && cocDTO.getServiceType().equals(serviceType))    		
    			System.out.println(cocDTO.toString());
    	}
    }
public void testActiveVasListByDeviceID() {    	
    	
    	CocCatalogHelper cch = new CocCatalogHelper();
    	Collection<CocEntity> coll = cch.getActiveVasListByDeviceID(20);
    	for(CocEntity cocDTO : coll) {    		
    			System.out.println(cocDTO.toString());
    	}
    }
	    
    public void testInterfaceValidation() {
    	
    	DeviceHelper dh = new DeviceHelper();
    	InterfaceDTO intDTO = null;
    	// The test lists device 16's interfaces with port usage 2, then its redirect interfaces;
    	// each element of the raw collections is cast to InterfaceDTO.
    	Collection coll = dh.findInterfaceByDeviceIdAndPortUsage(16, 2);
    	for(Object obj : coll) {
    		intDTO = (InterfaceDTO)obj;
    		System.out.println(intDTO.toString());
    	}
    	coll = dh.getRedirectInterfacesByDeviceId(16);
    	for(Object obj : coll) {
    		intDTO = (InterfaceDTO)obj;
    		System.out.println(intDTO.toString());
    	}
    }
    
    public void testAddVsToGroup() {
    	
    	System.out.println("testAddVsToGroup");
		CocCatalogHelper cch = new CocCatalogHelper();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(groupId2AddVs);//for test
		Collection<CocGroupEntity> coll = null;
		coll = cch.getCocGroupEntriesByIds(ids);
		CocGroupEntity gr2Change = null;
		Iterator iterator = coll.iterator();
		// Only the first group returned is used. Group 1 must exist; otherwise gr2Change stays
		// null and the call to getCocGroupMembers throws.
		if(iterator.hasNext()) {
			CocGroupEntity cocGroupDTO = (CocGroupEntity)iterator.next();
			gr2Change = cocGroupDTO;
		}
		Set<CocGroupMemberEntity> mems = gr2Change.getCocGroupMembers();
		CocGroupMemberEntity cgm = new CocGroupMemberEntity();
		cgm.setId(1);
		cgm.setVsId(vsId2Add2Group);
		cgm.setGroupId(groupId2AddVs);
		cgm.setOrder(3);
		cgm.setLastChange(new java.sql.Timestamp(System.currentTimeMillis()));
		cgm.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		// The new member goes into the group's own member set, and the group is marked updated, so
		// both changes travel in the list sent to updateCocGroupCatalogEntries.
		mems.add(cgm);
		gr2Change.setChangeStatus(DtoConstants.CHANGE_STATUS_UPDATED);
		ArrayList<CocGroupEntity> grUpds = new ArrayList<CocGroupEntity>();
		grUpds.add(gr2Change);
		try {			
			cch.updateCocGroupCatalogEntries(grUpds);
			// The group is read again after the update, and the loop below prints what was stored.
			coll = cch.getCocGroupEntriesByIds(ids);
		} catch (Exception ex) {
			ex.printStackTrace();
			assertTrue(false);
		}
		for(CocGroupEntity cGr : coll) {
			System.out.println("Update result:\n" + cGr.toString());
		}
		assertTrue(true);		
    }
    
    public void testDeleteVsFromGroup() {
    	
    	System.out.println("testDeleteVsFromGroup");
		CocCatalogHelper cch = new CocCatalogHelper();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(groupId2AddVs);//for test
		Collection<CocGroupEntity> coll = null;
		coll = cch.getCocGroupEntriesByIds(ids);
		CocGroupEntity gr2Change = null;
		Iterator iterator = coll.iterator();
		if(iterator.hasNext()) {
			CocGroupEntity cocGroupDTO = (CocGroupEntity)iterator.next();
			gr2Change = cocGroupDTO;
		}
		Collection<CocGroupMemberEntity> mems = gr2Change.getCocGroupMembers();
		// Only the first member whose vsId is 10 is marked deleted, and only then is the group
		// marked updated; with no match, both keep their fetched status.
		for(CocGroupMemberEntity cocGrMem : mems) {
			if(cocGrMem.getVsId() != null && cocGrMem.getVsId().intValue() == grMember2DelId) {
				cocGrMem.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				gr2Change.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				break;
			}
		}
		try {			
			// The whole fetched collection is sent; it holds gr2Change itself, so the edit made
			// through the member set is included.
			cch.updateCocGroupCatalogEntries(coll);
			coll = cch.getCocGroupEntriesByIds(ids);
		} catch (Exception ex) {
			ex.printStackTrace();
			assertTrue(false);
		}
		for(CocGroupEntity cGr : coll) {
			System.out.println("Update result:\n" + cGr.toString());
		}
		assertTrue(true);					
    }
        
    public void testGetVs() {

        System.out.println("testGetVs");
        CocCatalogHelper cch = new CocCatalogHelper();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        Collection<VirtualServiceEntity> coll = null;
        try {
            ids.add(4);
            // The full catalog is printed first, then only the entry with id 4.
            coll = cch.getVsCatalogEntries();
            printVsCollection(coll);
            coll = cch.getVsEntriesByIds(ids);
            printVsCollection(coll);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(false);
        }
        assertTrue(true);
    }

    public void testCreateVs() {

        System.out.println("testCreateVs");
        CocCatalogHelper cch = new CocCatalogHelper();
        Collection<CocEntity> coll = null;
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(6);
        ids.add(7);
        try {
            // Cocs 6 and 7 become the members of the new service; if the lookup throws, the failed
            // assertion stops the test here.
            coll = cch.getCocEntriesByIds(ids);
        }
        catch (Exception e) {
            e.printStackTrace();
            assertTrue(false);
        }
        VirtualServiceEntity vsDTO = new VirtualServiceEntity();
        vsDTO.setId(1);
        vsDTO.setLocalId(1);
        vsDTO.setAdmin(1);
        vsDTO.setAccessRight(1);
        vsDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        vsDTO.setName("VS_GM_" + NAME_ADD);//for testing
        vsDTO.setDescription("vs_gm");
        vsDTO.setLastChange(new java.sql.Timestamp(System.currentTimeMillis()));
        // Each fetched coc gets one member that points at it through getId; every member has id 1
        // and is marked new.
        Set<VSMemberEntity> members = new HashSet<VSMemberEntity> ();
        // When no cocs are found, nothing is created and the test passes after printing a note.
        if (coll != null && coll.size() != 0) {
            for (Object obj : coll) {
                CocEntity cc = (CocEntity) obj;
                VSMemberEntity mm = new VSMemberEntity();
                mm.setId(1);
                mm.setCocId(cc.getId());
                mm.setLastChange(new java.sql.Timestamp(System.
                    currentTimeMillis()));
                mm.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                members.add(mm);
            }
            vsDTO.setVsMembers(members);
            ArrayList<VirtualServiceEntity> vss = new ArrayList<VirtualServiceEntity>();

            vss.add(vsDTO);
            Collection<VirtualServiceEntity> cc = null;
            // The collection returned by the add call is printed, not the input list.
            cc = cch.addVsCatalogEntries(vss);
            printVsCollection(cc);
            assertTrue(true);
        }
        else {
            System.out.println("Empty list of connection control");
            assertTrue(true);
        }
    }

    public void testDeleteVs() {

        Collection<VirtualServiceEntity> vss = new ArrayList<VirtualServiceEntity>();
        Collection<VirtualServiceEntity> coll = null;
        CocCatalogHelper cch = new CocCatalogHelper();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(vsId2Delete);
        try {
            coll = cch.getVsEntriesByIds(ids);
            // Whatever the lookup for id 24 returns is copied into a new list and deleted; an
            // empty lookup sends an empty list.
            for (VirtualServiceEntity vs : coll) {
                vss.add(vs);
            }
            cch.deleteVsCatalogEntries(vss);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(false);
        }
    }

    public void testUpdateVs() {

        CocCatalogHelper cch = new CocCatalogHelper();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(vsId2Update);
        Collection<VirtualServiceEntity> coll = null;
        VirtualServiceEntity vsUpdate = null;
        try {
            coll = cch.getVsEntriesByIds(ids);
            // The loop keeps the last entity returned; with the single id, that is service 4.
            for (VirtualServiceEntity vsDTO : coll) {
                vsUpdate = vsDTO;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            assertTrue(false);
        }
        Set<VSMemberEntity> mems = vsUpdate.getVsMembers();
        // The existing members are copied into a fresh set, the new member for coc 7 is added, and
        // that set replaces the old one on the entity.
        Set<VSMemberEntity> updMems = new HashSet<VSMemberEntity> ();
        for (VSMemberEntity memberDTO : mems) {
            updMems.add(memberDTO);
        }
        VSMemberEntity mm = new VSMemberEntity();
        mm.setId(1);
        mm.setCocId(7);
        mm.setLastChange(new java.sql.Timestamp(System.currentTimeMillis()));
        mm.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        updMems.add(mm);
        vsUpdate.setVsMembers(updMems);
        try {
            // coll is sent because it holds vsUpdate, the same object that was just edited.
            cch.updateVsCatalogEntries(coll);
        }
        catch (Exception e) {
            e.printStackTrace();
            assertTrue(false);
        }
        assertTrue(true);
    }

    /**
     * Sample request with one member given by id 5 and two given by vs_id 4 and 5;
     * testChangeLogMessage rewrites this field in place.
     */
    String xmlMessage =
        "<message id=\"1\" type=\"req\"> <connect_group id=\"1\" name=\"ch1\" a_right=\"1\"><device_id>3</device_id><connect_member id=\"5\" order=\"1\"/><connect_member vs_id=\"4\" order=\"2\"/><connect_member vs_id=\"5\" order=\"3\"/> </connect_group></message>";

    private static final String VS_ID = "vs_id=\"";
    private static final String VS_ID_END = "\"";

    private static final String CONN_MEM_BEG = "<connect_member";
    private static final String CONN_MEM_END = "/>";

    /**
     * Two passes are made over xmlMessage. The first turns each vs_id="N" attribute into id="1";
     * the second deletes every connect_member element that now starts with id="1". With the
     * sample, the members for vs 4 and 5 are removed and only the member with id 5 remains.
     */
    public void testChangeLogMessage() {

        class Indeces {
            String content;
            String contentNew;

            public Indeces(String contOld, String contNew) {
                content = contOld;
                contentNew = contNew;
            }
        }
        ArrayList<Indeces> arr = new ArrayList<Indeces>();
        int beg = 0;
        int end = 0;
        while (beg >= 0) {
            // Each search starts at the end of the previous element, so end moves forward through
            // the message.
            beg = xmlMessage.indexOf(CONN_MEM_BEG, end);
            if (beg == -1)
                break;
            end = xmlMessage.indexOf(CONN_MEM_END, beg);
            String connectMem = xmlMessage.substring(beg, end + CONN_MEM_END.length());
            // A member without vs_id, such as the one with id 5, gives -1 and is skipped. The > 0
            // test works because vs_id always follows the tag name.
            if (connectMem.indexOf(VS_ID) > 0) {
                int vs_ind = connectMem.indexOf(VS_ID, 0);
                // For vs_id="4", vs_ind is 16 and the closing quote is found at 24. Splitting on
                // quotes gives <connect_member vs_id=, 4, order=, 2 and />, so spl[1] is the id
                // text; vs_ind_beg serves only as a split limit larger than the piece count.
                int vs_ind_beg = connectMem.
                    indexOf(VS_ID_END, vs_ind + VS_ID.length() + 1);
                String[] spl = connectMem.split(VS_ID_END, vs_ind_beg);
                System.out.println(connectMem);
                String vsId = spl[1];
                System.out.println("VS ID:[" + vsId + "]");
                    String oldValue = new String(VS_ID + vsId + VS_ID_END);
                    String newValue = new String("id=\"1\"");
                    Indeces ind = new Indeces(oldValue, newValue);
                    arr.add(ind);
            }
        }
        for (Indeces ind : arr) {
            // replaceFirst takes a regex, and these strings hold no metacharacters, so they match
            // literally. Replacing after the scan keeps the indexes used above valid while
            // scanning.
            xmlMessage = xmlMessage.replaceFirst(ind.content, ind.contentNew);
        }
        System.out.println("After changing:\n" + xmlMessage);
        class Replacement {
            String content;
            String contentNew;

            public Replacement(String contOld, String contNew) {
                content = contOld;
                contentNew = contNew;
            }
        }
        ArrayList<Replacement> arrRep = new ArrayList<Replacement>();
         // This prefix matches only members whose first attribute is id="1", which after the first
         // pass are the former vs_id members plus any member that already had id 1.
         String memBegin =  "<connect_member id=\"1\"";
         String memEnd = "/>";
         beg = 0;
         end = 0;
        while (beg >= 0) {
            beg = xmlMessage.indexOf(memBegin, end);
            if (beg == -1)
                break;
            end = xmlMessage.indexOf(memEnd, beg);
            String connectMem = xmlMessage.
                substring(beg, end + memEnd.length());
            System.out.println(connectMem);
            Replacement ind = new Replacement(connectMem,"");
            arrRep.add(ind);

        }
        for (Replacement ind : arrRep) {
            // Replacing each collected element with the empty string removes it from the message.
            xmlMessage = xmlMessage.replaceFirst(ind.content, ind.contentNew);
        }
        System.out.println("After changing for VS content:\n" + xmlMessage);

    }

    /**
     * Constructor
     */
    public VsTest() {
    }

    /**
     * constructor
     * @param name name of the test
     */
    public VsTest(String name) {
           super(name);
       }



    @Override
    protected void setUp() throws Exception {

    }

    @Override
    protected void tearDown() throws Exception {

    }

	/**
	 * A null or an empty collection prints the fallback line; otherwise each entity's toString
	 * goes on its own line.
	 */
	private void printVsCollection(Collection<VirtualServiceEntity> coll) {
		StringBuilder sb = new StringBuilder();
			if(coll != null && coll.size() != 0) {				
				for(Object obj : coll) {
					VirtualServiceEntity vs = (VirtualServiceEntity)obj;
					sb.append(vs.toString()).append("\n");				
				}
				System.out.println("This is list of VS:\n" + sb.toString());	
			} else System.out.println("Nothing to print!");
		}

}
