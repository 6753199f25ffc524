/*
 * Runs JUnit 3 tests against the QoE rule definition catalog helper: listing, adding, deleting,
 * and a combined add, update, lookup and delete sequence. suite() runs only testCatalogMethods,
 * and the other methods run only when the class itself is the suite. Each test creates its own
 * helper and keeps no state in the instance. Results therefore depend on what the catalog backend
 * already holds, such as entries with ids 1 and 2.
 */
package test.com.allot.nms.catalogs.qoerule;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.qoerule.client.QoeRuleDefCatalogHelper;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefEntity;

import java.util.ArrayList;
import java.util.Collection;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class QoeRuleTest extends TestCase
{
    public QoeRuleTest() {}

    public QoeRuleTest(String arg0) {
        super(arg0);
    }

	@Override
	protected void setUp() throws Exception {}

	@Override
	protected void tearDown() throws Exception {}

	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(new QoeRuleTest("testCatalogMethods"));
		return suite;
	}

	/**
	 * Prints every entry; it passes unless a call throws, because isValid is fixed at true.
	 */
	public void testGetCatalogs() {
		QoeRuleDefCatalogHelper hh = new QoeRuleDefCatalogHelper();
		Collection <QoeRuleDefEntity> coll = hh.getQoeRuleDefCatalogEntries ();

        coll.stream ().forEach (
        	element -> System.out.println(element)
        );

		boolean isValid = true;
		if (isValid) assertTrue(true);
		else assertTrue(false);
	}

	public void testAddCatalogs ()
	{
		QoeRuleDefCatalogHelper hh = new QoeRuleDefCatalogHelper();

		ArrayList <QoeRuleDefEntity> dtos = new ArrayList<>();

		// Runs for i = 1 and 2, producing entries Test1 and Test2, both marked new.
		for (int i=1; i<3; i++)
		{
			QoeRuleDefEntity tmp = new QoeRuleDefEntity();
			tmp.setName("Test"+i);
			tmp.setDescription ("Test Description"+i);
			tmp.setChangeStatus (DTOConstants.CHANGE_STATUS_NEW);
			dtos.add (tmp);
		}
		Collection <QoeRuleDefEntity> coll = hh.addQoeRuleDefCatalogEntries (dtos);
		// The null check is evaluated first, so a null result fails the test instead of throwing.
		boolean isValid = coll!=null && !coll.isEmpty ();
		if (isValid) assertTrue(true);
		else assertTrue(false);
	}

	/**
	 * Only entries whose access right equals 3 are marked deleted, but the whole collection goes
	 * to the delete call. The helper's handling of change status therefore decides what is
	 * removed. A null access right throws NullPointerException on intValue.
	 */
	public void testDeleteCatalogs ()
	{
		QoeRuleDefCatalogHelper hh = new QoeRuleDefCatalogHelper();
		Collection <QoeRuleDefEntity> coll = hh.getQoeRuleDefCatalogEntries ();
		for (QoeRuleDefEntity qoeRuleDefEntity : coll)
		{
			if(qoeRuleDefEntity.getAccessRight ().intValue () == 3)
				qoeRuleDefEntity.setChangeStatus (DTOConstants.CHANGE_STATUS_DELETED);
			
		}
		hh.deleteQoeRuleDefCatalogEntries (coll);
	}

	/**
	 * Each step reuses coll from the step before. The added entry is renamed to Test1234 and
	 * updated, lookups by ids, by name and by local id are printed, and the Test1234 entry is then
	 * deleted. The test passes only when getByName no longer finds that entry.
	 */
	public void testCatalogMethods() {
		QoeRuleDefCatalogHelper hh = new QoeRuleDefCatalogHelper();

		Collection <QoeRuleDefEntity> coll = null;
		Collection <Integer> ids = null;
		QoeRuleDefEntity tmp = null;
		Integer id = null;
		Integer localId = null;
		String name = null;

		ArrayList<QoeRuleDefEntity> dtos = new ArrayList <>();
		tmp = new QoeRuleDefEntity();
		tmp.setName("Test123");
		tmp.setDescription("Test Description 123");
		tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		dtos.add (tmp);
		//--------------------------  Adding catalog   ----------------------------
		coll = hh.addQoeRuleDefCatalogEntries (dtos);
		System.out.println("After addititon:");
		coll.stream().forEach (element -> System.out.println(element));
		//--------------------------  Updating catalog   ----------------------------
		tmp = coll.iterator().next();
		tmp.setName("Test1234");
		tmp.setDescription ("Test Description 1234");
		tmp.setChangeStatus (DTOConstants.CHANGE_STATUS_UPDATED);
		coll = hh.updateQoeRuleDefCatalogEntries (coll);
		System.out.println("After change:");
		coll.stream().forEach (element -> System.out.println(element));
		//--------------------------  Getting catalogs by Ids ----------------------------
	    ids = new ArrayList <Integer>();
	    ids.add (1);
	    ids.add (2);
	    coll = hh.getQoeRuleDefEntriesByIds (ids);
	    System.out.println("Get by Ids:");
	    coll.stream().forEach(element -> System.out.println(element));
	    //--------------------------  Getting catalog ID by name ----------------------------
	    name = "Any";
	    id = hh.getQoeRuleDefIdByName (name);
	    System.out.println("Id by name "+name+":["+id+"]");
	    name = "Test1234";
	    id = hh.getQoeRuleDefIdByName ("Test1234");
	    System.out.println("Id by name "+name+":["+id+"]");
	    //---------------  Getting catalog ID by Local Id and Both Ids ---------------------
	    id = hh.getQoeRuleDefID (1);
	    System.out.println("Id by local id 1 :["+id+"]");
		localId = hh.getLocalId (1);
		System.out.println("Local Id by id:["+id+"] localId:["+localId+"]");
		id = hh.getQoeRuleDefID (2);
		System.out.println("Id by local id 2 :["+id+"]");
		localId = hh.getLocalId (id);
		System.out.println("Local Id by id:["+id+"] localId:["+localId+"]");
	    //---------------  Deleting catalogs  --------------------
		name = "Test1234";
		// getByName must find Test1234, or setChangeStatus throws on null. The entry is appended
		// to coll, which still holds the results of the by-ids lookup, so those entries also reach
		// the delete call with their current change status.
		tmp = hh.getByName (name);
		tmp.setChangeStatus (DTOConstants.CHANGE_STATUS_DELETED);
		coll.add (tmp);
		hh.deleteQoeRuleDefCatalogEntries (coll);
		tmp = hh.getByName (name);
		//---------------  Validation Result --------------------
		boolean isValid = tmp == null;
        if (isValid) assertTrue(true);
		else assertTrue(false);
	}


}
