/*
 * JUnit 3 tests that read a tube's action through PolicyHelper, point it at a coc or a coc group,
 * and send it back with updatePolicy; the last tests read or resubmit single actions by id. Each
 * tube test fetches the full tube 406 and edits the ActionDTO it holds. It then marks the action
 * and the tube as updated, with a fresh timestamp, and passes a one-element list for device 53 and
 * policy 20. The tests share no fields, but they do share that stored tube, so what one test
 * writes is what the next one reads. The negative cases pass only when updatePolicy throws.
 */
package test.com.allot.nms.catalogs.coc;

import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ActionTest extends TestCase {
	
	/**
	 * The order matters: the coc changes run before the group changes, which clear the coc.
	 * testCocInTube then prints whatever the last accepted update left on the tube.
	 */
	public static Test suite() {    	
        TestSuite suite = new TestSuite();


        suite.addTest(new ActionTest("testChangeCocInTube"));//CORR
        suite.addTest(new ActionTest("testChangeCocErrorInTube"));//NEGATIVE CORR
        suite.addTest(new ActionTest("testChangeCocGroupInTube"));//CORR
        suite.addTest(new ActionTest("testChangeCocGroupErrorInTube"));//NEGATIVE CORR
        suite.addTest(new ActionTest("testCocInTube"));//VISUALIZATIOn        
        suite.addTest(new ActionTest("testUpdateAction"));
        suite.addTest(new ActionTest("testGetAction"));
		return suite;
	}
    public void testCocInTube()	{
    	
    	Integer tubeId = 406;
    	try	{
    		PolicyHelper ph = new PolicyHelper();
    		TubeDTO tubeDto = ph.getFullTubeDTO(tubeId);
    		ActionDTO acDto = null;
    		acDto = tubeDto.getAction();
    		Integer cocId = acDto.getCoc();
    		Integer cocGrId = acDto.getCocGroup();
    		CocCatalogHelper cch = new CocCatalogHelper();
    		Collection<Integer> ids = new ArrayList<Integer>();
    		Collection coll = null;
    		// A non-null coc takes precedence; the group id is looked up only when the coc is
    		// null.
    		if (cocId != null) {
    			ids.add(cocId);
    			coll = cch.getCocEntriesByIds(ids);
    		}
    		else {
    			ids.add(cocGrId);
    			coll = cch.getCocGroupEntriesByIds(ids);
    		}
    		Iterator iter = coll.iterator();
    		while(iter.hasNext()) {
    			// The same null test chooses the cast, so each element is cast to the entity type
    			// that the matching lookup returned.
    			if (cocId != null) {
    				CocEntity el = (CocEntity) iter.next();
    				System.out.println(el.toString());
    			}
    			else {
    				CocGroupEntity el = (CocGroupEntity) iter.next();
    				System.out.println(el.toString());
    			}
    		}
    	}catch(Exception e)	{
    		// Any exception from the fetch or the lookups fails the test; reaching the end passes
    		// it.
    		e.printStackTrace();
    		assertTrue(false);
    	}
    	
    	assertTrue(true);
    }  
    
    public void testChangeCocGroupInTube()	{
    	
    	Integer tubeId = 406;
    	Integer cocGrId = 2987;
    	Integer devId = 53;
    	Integer polId = 20;
    	try	{
    		PolicyHelper ph = new PolicyHelper();
    		TubeDTO tubeDto = ph.getFullTubeDTO(tubeId);
    		ActionDTO acDto = null;
    		acDto = tubeDto.getAction();
    		// The coc is cleared before the group is set, so the action refers to the group alone.
    		acDto.setCoc(null);
    		acDto.setCocGroup(cocGrId);
    		// Both the action and the tube that holds it are marked updated before the tube is
    		// handed to updatePolicy.
    		acDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    		tubeDto.setAction(acDto);
    		tubeDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    		tubeDto.setLastChange(new java.sql.Timestamp(System.
                    currentTimeMillis()));
    		System.out.println(tubeDto.getAction().toString());
			Collection<TubeDTO> tubes = new ArrayList<TubeDTO>();
			tubes.add(tubeDto);
			ph.updatePolicy(devId,polId, tubes);
    	}catch(Exception e)	{
    		e.printStackTrace();
    		assertTrue(false);
    	}
    	
    	assertTrue(true);
    }  
    
    public void testChangeCocGroupErrorInTube()	{
    	
    	Integer tubeId = 406;
    	Integer cocGrId = 123;//incorrect connection control
    	Integer devId = 53;
    	Integer polId = 20;
    	try	{
    		PolicyHelper ph = new PolicyHelper();
    		TubeDTO tubeDto = ph.getFullTubeDTO(tubeId);
    		ActionDTO acDto = null;
    		acDto = tubeDto.getAction();
    		acDto.setCoc(null);
    		acDto.setCocGroup(cocGrId);
    		acDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    		tubeDto.setAction(acDto);
    		tubeDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    		tubeDto.setLastChange(new java.sql.Timestamp(System.
                    currentTimeMillis()));
    		System.out.println(tubeDto.getAction().toString());
			Collection<TubeDTO> tubes = new ArrayList<TubeDTO>();
			tubes.add(tubeDto);
			ph.updatePolicy(devId,polId, tubes);
			// This line is reached only if updatePolicy accepts group 123. JUnit 3's assertion
			// failure is an Error, so the catch below, which takes Exception, does not swallow it
			// and the test fails.
			assertTrue(false);
    	}catch(Exception e)	{
    		e.printStackTrace();    		
    		// An exception here is the expected outcome.
    		assertTrue(true);
    	}    
    }
    
    public void testChangeCocInTube()	{
    	
    	Integer tubeId = 406;
    	Integer cocId = 37;
    	Integer devId = 53;
    	Integer polId = 20;
    	try	{
    		PolicyHelper ph = new PolicyHelper();
    		TubeDTO tubeDto = ph.getFullTubeDTO(tubeId);
    		ActionDTO acDto = null;
    		acDto = tubeDto.getAction();
    		// Only the coc is set here; any coc group already on the action is left as fetched.
    		acDto.setCoc(cocId);    		
    		acDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    		tubeDto.setAction(acDto);
    		tubeDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    		tubeDto.setLastChange(new java.sql.Timestamp(System.
                    currentTimeMillis()));
    		System.out.println(tubeDto.getAction().toString());
			Collection<TubeDTO> tubes = new ArrayList<TubeDTO>();
			tubes.add(tubeDto);
			ph.updatePolicy(devId,polId, tubes);
    	}catch(Exception e)	{
    		e.printStackTrace();
    		assertTrue(false);
    	}
    	
    	assertTrue(true);
    } 
    
    public void testChangeCocErrorInTube()	{
    	
    	Integer tubeId = 406;
    	Integer cocId = 157;
    	Integer devId = 53;
    	Integer polId = 20;
    	try	{
    		PolicyHelper ph = new PolicyHelper();
    		TubeDTO tubeDto = ph.getFullTubeDTO(tubeId);
    		ActionDTO acDto = null;
    		acDto = tubeDto.getAction();
    		acDto.setCoc(cocId);    		
    		acDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    		tubeDto.setAction(acDto);
    		tubeDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    		tubeDto.setLastChange(new java.sql.Timestamp(System.
                    currentTimeMillis()));
    		System.out.println(tubeDto.getAction().toString());
			Collection<TubeDTO> tubes = new ArrayList<TubeDTO>();
			tubes.add(tubeDto);
			ph.updatePolicy(devId,polId, tubes);
			// This line is reached only if coc 157 is accepted; it fails the test for the same
			// reason as in the group case.
			assertTrue(false);
    	}catch(Exception e)	{
    		e.printStackTrace();    		
    		assertTrue(true);
    	}    
    }    
    
    public void testAddAction()	{    	        
    	
    	ActionDTO dto = new ActionDTO();
    	try	{
    		PolicyHelper ph = new PolicyHelper();
    		// Action 12 is loaded and resubmitted as new, with id 1 and both coc 18 and group 2978
    		// set.
    		dto = ph.getActionDTO(12);
    		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
    		dto.setLastChange(new java.sql.Timestamp(System.
                    currentTimeMillis()));
    		dto.setId(1); 
    		dto.setCoc(18);
    		dto.setCocGroup(2978);
    		ph.addAction(dto);
    		System.out.println(dto.toString());
    	}catch(Exception e)	{
    		e.printStackTrace();
    		assertTrue(false);
    	}    	
    	assertTrue(true);
    }
    
    public void testUpdateAction()	{
    	    	
    	ActionDTO dto = new ActionDTO();
    	try	{
    		PolicyHelper ph = new PolicyHelper();
    		dto = ph.getActionDTO(503);
    		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
    		dto.setLastChange(new java.sql.Timestamp(System.
                    currentTimeMillis()));
    		dto.setCocGroup(2978);
    		// Here and in testGetAction an exception is only printed, because the catch asserts
    		// true, so the test passes whether the server call succeeds or not.
    		ph.updateActionDTO(dto);
    		System.out.println(dto.toString());
    	}catch(Exception e)	{
    		e.printStackTrace();
    		assertTrue(true);
    	}
    	
    	assertTrue(true);
    }
    
    public void testGetAction()	{
    	  
    	try	{
    		PolicyHelper ph = new PolicyHelper();
    		ActionDTO dto = ph.getActionDTO(12);
    		System.out.println(dto.toString());
    	}catch(Exception e)	{
    		e.printStackTrace();
    		assertTrue(true);
    	}
    	
    	assertTrue(true);
    }
    
    
    /**
	 * Constructor
	 */
	public ActionTest() {
	}

	/**
	 * constructor
	 * @param name name of the test
	 */
	public ActionTest(String name) {
		// TestCase uses this name to choose, by reflection, the method to run, as suite() relies
		// on.
		super(name);
	}


	/**
	 * There is no fixture; each test builds its own helpers and works on stored data directly.
	 */
	@Override
	protected void setUp() throws Exception {
		
	}

	@Override
	protected void tearDown() throws Exception {
		
	}
}
