/*
 * Times catalog reads and prints each size with its duration in seconds. It first reads every
 * catalog through getAllCatalogs, then fetches service entities, service group entities and
 * monitored service groups through separate helper calls. It runs from main rather than through
 * JUnit and asserts nothing.
 */
package test.com.allot.nms.catalogs;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.monitoredServiceGroup.client.MonitoredServiceGroupHelper;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;

import java.util.Collection;
import java.util.HashMap;

public class ServicesTest
{
	public static void main(String[] args)
	{
		new ServicesTest().testGetServiceCatalogs();
	}
	
	public void testGetServiceCatalogs() 
    {
    	System.out.println("Start:");
		CatalogsHelper ch = new CatalogsHelper();
    	long beg = System.currentTimeMillis();
    	HashMap<Integer, Collection> hm = ch.getAllCatalogs();
    	long end = System.currentTimeMillis();    	
    	
    	// Each duration is end minus start in milliseconds, cast to float and divided by 1000, so
    	// 2345 ms prints as 2.345 sec.
    	System.out.println("All Catalogs:  time: " + (float)(end - beg)/1000 + " sec");
    	// keys 6 and 7: service catalog and service group catalog
    	System.out.println("Service catalog size:" + hm.get(Integer.valueOf(6)).size() + 
    			           " Service Groups size:" + hm.get(Integer.valueOf(7)).size());
    	
    	// beg and end are reassigned around each later call, so every printed time covers only the
    	// call just before it and none of the printing.
    	ServiceCatalogHelper sch = new ServiceCatalogHelper();
    	beg = System.currentTimeMillis();    	
        Collection<ServiceEntity> coll = sch.getServiceEntities();
        end = System.currentTimeMillis();        
        System.out.println("Service Catalogs: " + coll.size() + " time: " + (float)(end - beg)/1000 + " sec");

        beg = System.currentTimeMillis();
        Collection<ServiceGroupEntity> collGr = sch.getServiceGroupEntities();
        end = System.currentTimeMillis();
        System.out.println("Service Groups: " + collGr.size() + " time: " + (float)(end - beg)/1000 + " sec");
        
        beg = System.currentTimeMillis();
        Collection<MonitoredServiceGroupEntity> collMon = new MonitoredServiceGroupHelper().getMonitoredServiceGroupEntries();
        end = System.currentTimeMillis();    
        System.out.println("Monitored Service Group: " + collMon.size() + " time: " + (float)(end - beg)/1000 + " sec");        
    }
}
