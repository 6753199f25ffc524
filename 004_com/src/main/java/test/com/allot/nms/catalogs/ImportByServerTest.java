package test.com.allot.nms.catalogs;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import junit.framework.TestCase;

public class ImportByServerTest extends TestCase
{
    public void testImportFromDevice()
    {
        CatalogsHelper helper = new CatalogsHelper();
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        // Needs a device reachable at the loopback address; the test has no assertions.
        device.setPassword("53xXk0LYvZI=");
        device.setNetAddress("127.0.0.1");
        helper.importCatalogs(device);
    }
    
}
