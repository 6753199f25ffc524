/*
 * Measures how long the catalog helpers take to write and read entries, and prints elapsed
 * milliseconds, item counts and per-item averages. createHost builds ten host entities, each with
 * one host item that has its own consecutive IP, and sends them to the helper in a single batch.
 * loadHosts and loadAllCatalogs time each read call separately and pass the start time, end time
 * and result size to print. loadAllCatalogs also keeps running totals of time and item count
 * across all the helpers and prints an overall average at the end. The suite registers only
 * createHost, so the read timings run only when a caller names them.
 */
package test.com.allot.nms.catalogs;

import com.brivilio.nms.catalog.action.client.EventActionCatalogHelper;
import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.dos.client.DosCatalogHelper;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.time.client.TimeCatalogHelper;
import com.brivilio.nms.catalog.tos.client.TosCatalogHelper;
import com.brivilio.nms.catalog.vlan.client.VlanCatalogHelper;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestAllCatalogsLoading extends TestCase {

	private static final String JUNIT_TEST = "TestAllCatalogsLoading";

	public TestAllCatalogsLoading(){
	}
	
	/**
	 * The name tells JUnit which method to run, and suite() uses this constructor to pick
	 * createHost.
	 */
	public TestAllCatalogsLoading( String arg0 ){
		super(arg0);
	}
	
	protected void setUp() throws Exception {
	}
	protected void tearDown() throws Exception {
	}
	/**
	 * This replaces JUnit 3's reflective discovery, which picks up methods whose names start with
	 * test; no method here has that prefix, so only methods added here run.
	 */
	public static Test suite(){
		TestSuite suite = new TestSuite();
		suite.addTest( new TestAllCatalogsLoading("createHost") );
		return suite;
	}
	
	public void createHost(){
		// 10.0.0.0 as an int
		Integer ip = 167772160;
		// Number of hosts built, and also the divisor for the per-host time.
		int counter = 10;
		HostCatalogHelper hch = new HostCatalogHelper();
		ArrayList<HostEntity> coll = new ArrayList<HostEntity>(); 
		for(int i = 0 ; i < counter ; i++){
			HostEntity host = new HostEntity();
			host.setName(new String("THT1"+i));
			// Every host and host item gets id 127; only the name, description and IP change with
			// i.
			host.setId(127);
			host.setLocalId(127);
			host.setAdmin(1);
			host.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			host.setDescription(new String("aaaaa" + i));
			host.setAccessRight(1);
			host.setType(0);
			host.setLastChange(new Timestamp(System.currentTimeMillis()));
			HostItemEntity[] hostItems = new HostItemEntity[1];
			HostItemEntity hostItem = new HostItemEntity();
			hostItem.setId(127);
			hostItem.setType(2);
			// ip is unboxed and i is added, so host i gets 167772160 + i; for example, i = 3 gives
			// 167772163, the fourth address counted from the base.
			hostItem.setIp(ip+i);
			hostItem.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			hostItem.setLastChange(new Timestamp(System.currentTimeMillis()));
			hostItems[0] = hostItem;
			// The one-element array is copied into a set because setHostItems takes a Set.
			Set<HostItemEntity> setItems = new HashSet<HostItemEntity>();
			for(int j = 0 ; j < hostItems.length ; j++){
				setItems.add(hostItems[j]);
			}
			host.setHostItems(setItems);
			coll.add(host);
		}
		// The timing covers only the add call, not the building of the entities.
		long beg = System.currentTimeMillis();
		try{
			hch.addHostCatalogEntries(coll);
			assertTrue(true);
		}
		catch(Exception ex){
			// Any exception from the batch add fails the test, and the exception itself is not
			// printed.
			assertTrue(false);
		}
		long end = System.currentTimeMillis();
		// Total is whole seconds from long division, while per 1 divides by counter in long
		// arithmetic and then by 1000f; a 2500 ms run prints Total:[2] and per 1:[0.25].
		System.out.println("Total:["+ (end-beg)/1000 +
				"], per 1:[" + (end-beg)/counter/1000f + "]");	
	}
	
	/**
	 * Times one read of all host entries; an empty result prints only the count.
	 */
	public void loadHosts(){
		HostCatalogHelper hch = new HostCatalogHelper();
		long end, beg = System.currentTimeMillis();
		Collection<?> collection = hch.getHostCatalogEntries();
		end = System.currentTimeMillis();
		long sz = collection.size();
		print("HostCatalogHelper: catalogs", beg, end , sz);
	}
	
	public void loadPolicyFromAllDevices(){
	}
	
	/**
	 * Each helper call is timed on its own, reusing beg and end for every block, and each result's
	 * size is added to the running totals right after the call.
	 */
	public void loadAllCatalogs(){
		long totalTime , totalCatNum;
		// Running sums of milliseconds and item counts over all reads, divided at the end to give
		// the overall per-item average.
		totalTime = totalCatNum = 0;
		ApplicationCatalogHelper ach = new ApplicationCatalogHelper();
		long beg = System.currentTimeMillis();
		Collection<?> collection = ach.getAllApplicationEntities();
		long end = System.currentTimeMillis();
		long sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("ApplicationCatalogHelper", beg, end , sz);
		
		CocCatalogHelper cch = new CocCatalogHelper();
		beg = System.currentTimeMillis();
		collection = cch.getCocCatalogEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("CocCatalogHelper: catalogs", beg, end , sz);
		beg = System.currentTimeMillis();
		collection = cch.getCocGroupCatalogEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		// Unlike every other read, an empty COC group result adds neither its time nor its count
		// to the totals.
		if(sz != 0){
			totalTime += end - beg; 
			totalCatNum+=sz;
		}
		print("CocCatalogHelper: groups", beg, end , sz);
		
		HostCatalogHelper hch = new HostCatalogHelper();
		beg = System.currentTimeMillis();
		collection = hch.getHostCatalogEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("HostCatalogHelper: catalogs", beg, end , sz);
		beg = System.currentTimeMillis();
		collection = hch.getHostGroups();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("HostCatalogHelper: groups", beg, end , sz);
		
		QosCatalogHelper qch = new QosCatalogHelper();
		beg = System.currentTimeMillis();
		collection = qch.getQosCatalogEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("QosCatalogHelper: catalogs", beg, end , sz);
		
		ServiceCatalogHelper sch = new ServiceCatalogHelper();
		beg = System.currentTimeMillis();
		collection = sch.getServiceEntities();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg;
		totalCatNum+=sz;
		print("ServiceCatalogHelper: catalogs", beg, end , sz);
		beg = System.currentTimeMillis();
		collection = sch.getServiceGroupEntities();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("ServiceCatalogHelper: groups", beg, end , sz);
		
		TimeCatalogHelper tch = new TimeCatalogHelper();
		beg = System.currentTimeMillis();
		collection = tch.getTimeCatalogEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("TimeCatalogHelper: catalogs:", beg, end , sz);
		
		TosCatalogHelper tosch = new TosCatalogHelper();
		beg = System.currentTimeMillis();
		collection = tosch.getTosCatalogEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("TosCatalogHelper", beg, end , sz);
		
		VlanCatalogHelper vch = new VlanCatalogHelper();
		beg = System.currentTimeMillis();
		collection = vch.getVlanCatalogEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("VlanCatalogHelper", beg, end , sz);
		
		AlertCatalogHelper alch = new AlertCatalogHelper();
		beg = System.currentTimeMillis();
		collection = alch.getAlertCatalogEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("AlertCatalogHelper", beg, end , sz);
		
		EventActionCatalogHelper each = new EventActionCatalogHelper(); 
		beg = System.currentTimeMillis();
		collection = each.getEventActionCatalogEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("EventActionCatalogHelper", beg, end , sz);

		DosCatalogHelper dch = new DosCatalogHelper();
		beg = System.currentTimeMillis();
		collection = dch.getDosCatalogEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		print("DosCatalogHelper", beg, end , sz);

		ServicePlanHelper sph = new ServicePlanHelper();
		beg = System.currentTimeMillis();
		collection = sph.getServicePlanEntries();
		end = System.currentTimeMillis();
		sz = collection.size();
		totalTime += end - beg; 
		totalCatNum+=sz;
		// totalTime is cast to float before the division, so the fraction is kept, and a total of
		// zero catalogs prints NaN or Infinity instead of throwing.
		print("ServicePlanHelper: catalogs", beg, end , sz);	System.out.println("Total:\n" + "Time:[" + totalTime + "] num:[" + totalCatNum + "] per 1:[" + ((float)totalTime/totalCatNum) + "]");
	}
	
	/**
	 * Prints the label, then either the elapsed time, the count and the per-item average, or only
	 * the count when sz is zero.
	 */
	private void print(String name, long beg, long end, long sz){
		System.out.println(name);
		// Skipping the average when sz is zero keeps the float division from printing NaN or
		// Infinity.
		if(sz != 0)
			System.out.println("time:[" + (end - beg) + 
					"] num:[" + sz + "] per 1:[" + ((float)(end - beg)/sz) + "]");
		else System.out.println("num:[" + sz + "]");		
	}
}
