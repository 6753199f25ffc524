/*
 * JUnit 3 tests that drive ServiceCatalogHelper against the catalog: creating, updating and
 * deleting one service, and looking up entries in the protocol library. The create test stores its
 * result in the static serviceDTO, which the update and delete tests read, so those must run after
 * create in the same JVM. suite registers only the protocol-library test. That test reads a data
 * file under the working directory, checks each listed lookup and writes every result to a text
 * file.
 */
package test.com.allot.nms.catalogs.service;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.commons.io.FileUtils;

/**
 * Test for client for accessing remote business logic session bean ServiceCatalog
 */
public class ServiceCatalogTest extends TestCase {

    //...............................
    //service tests
    public static ServiceEntity serviceDTO;
    /**
     * Shared by the protocol-library tests; the service tests create their own helpers instead.
     */
    private ServiceCatalogHelper helper = new ServiceCatalogHelper();

    /**
     * Only testProtocolLibrary is run when the suite is used; the service tests run only when
     * named individually.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTest(new ServiceCatalogTest("testProtocolLibrary"));
        return suite;
    }

    public void testCreateService() {
        try {
            ServiceCatalogHelper serviceHelper = new ServiceCatalogHelper();
            ServiceEntity dto = new ServiceEntity();
            dto.setAdmin(DTOConstants.ADMIN_ON);
            ApplicationEntity applicationEntity = new ApplicationEntity();
            applicationEntity.setLocalId(0);
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            dto.setLastChange(new Date(System.currentTimeMillis()));
            dto.setId(15);
            // The name is built from Math.random(), for example "0.4173... test", so each run
            // submits a differently named service.
            dto.setName(Double.valueOf(Math.random()).toString() + " test");
            dto.setPdpi(ServiceEntity.PDPI_ENABLED);
            dto.setType(1);
            dto.setUds(0);

            Collection<ServiceEntity> coll = new ArrayList<ServiceEntity>();
            coll.add(dto);
            // Only the first entity returned by the catalog is kept. Its id is what the update and
            // delete tests look up.
            ServiceEntity service = serviceHelper.addServiceCatalogEntities(coll, null).iterator().next();
            serviceDTO = service;
        } catch (Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }

    public void testUpdateService() {
        try {
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            Collection<Integer> coll = new ArrayList<Integer>();
            // If testCreateService has not set serviceDTO first, this throws NullPointerException
            // inside the try.
            coll.add(serviceDTO.getId());
            ServiceEntity service = serviceCatalogHelper.getServiceEntitiesByIds(coll).iterator().next();
            service.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            service.setPdpi(ServiceEntity.PDPI_EXCLUSIVE);
            service.setPdpiFalseNegativeMax(23);
            service.setPdpiFalsePositiveMax(33);
            service.setPdpiType(2);
            Collection<ServiceEntity> dtos = new ArrayList<ServiceEntity>();
            dtos.add(service);

            serviceCatalogHelper.updateServiceCatalogEntities(dtos);

        } catch (Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }

    public void testDeleteService() {
        try {
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            Collection<Integer> coll = new ArrayList<Integer>();
            coll.add(serviceDTO.getId());
            ServiceEntity service = serviceCatalogHelper.getServiceEntitiesByIds(coll).iterator().next();
            service.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            Collection<ServiceEntity> dtos = new ArrayList<ServiceEntity>();
            dtos.add(service);
            serviceCatalogHelper.deleteServiceCatalogEntities(dtos);
        } catch (Exception e) {
            assertTrue(false);
            e.printStackTrace();
        }
        assertTrue(true);
    }

    //...............................
    // test protocol library
    private void ln(Object o) {
        System.out.println(o + "");
    }

    /**
     * Splits on commas with String.split, which drops trailing empty fields. For example, "17,53"
     * gives two tokens and "17,53," also gives two.
     */
    private static String[] tokenize(String sLine, char cDelim) {
        var tokensi = sLine.split(",");
        return tokensi;
    }

    /**
     * Prints the stack trace of anything the real body throws and rethrows it, so JUnit still
     * records the failure. Because e is never reassigned, the precise rethrow keeps the throws
     * clause at IOException, since the body declares only IOException and Error.
     */
    public void testProtocolLibrary() throws IOException {
        try {
            testProtocolLibraryExc();
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Each non-blank line not starting with # holds a protocol number, optionally followed by one
     * port or by a port range. One token tests the network-protocol lookup, two tokens test the
     * transport-protocol-and-port lookup, and three tokens walk every port in the range. Example:
     * "17,53" must find protocol 17 on port 53 and must find nothing on port 100053.
     */
    private void testProtocolLibraryExc() throws IOException, Error {
        char FS = System.getProperty("file.separator").charAt(0);
        String userDir = System.getProperty("user.dir") + FS;
        // The package name with dots replaced by the file separator gives the relative directory
        // that holds the data file.
        String subDir = getClass().getPackage().getName().replace('.', FS);

        String sInputFN = userDir + "src" + FS + "tests" + FS + subDir + FS + "protocols_library_data.txt";

        List<String> linesL = FileUtils.readLines(new File(sInputFN));

        ln("read total of [" + linesL.size() + "] lines from: " + sInputFN);

        // Initial capacity of 64 * 1024 = 65536 characters; the buffer grows beyond that if
        // needed.
        StringBuffer sb = new StringBuffer(64 * 1024);

        for (String line : linesL) {
            if (line.trim().startsWith("#") || line.trim().length() == 0) {
                continue;
            }
            String[] tokens = tokenize(line, ',');

            // A non-numeric first field throws NumberFormatException, which ends the whole test.
            int protNum = Integer.parseInt(tokens[0]);

            if (tokens.length == 1) {
                ProtocolLibEntity dto = helper.getProtocolByNetworkProtocol(protNum);
                assertTrue(null != dto);
                sb.append(line + " - " + dto + "\n");

                ProtocolLibEntity dtoNull = helper.getProtocolByNetworkProtocol(100000 + protNum);
                assertTrue(null == dtoNull);
            } else if (tokens.length == 2) {
                int iPort = Integer.parseInt(tokens[1]);
                ProtocolLibEntity dto = helper.getProtocolByTransportProtocolAndPort(protNum, iPort);
                assertTrue(null != dto);
                sb.append(line + " - " + dto + "\n");

                ProtocolLibEntity dtoNull = helper.getProtocolByTransportProtocolAndPort(protNum, 100000 + iPort);
                assertTrue(null == dtoNull);
            } else if (tokens.length == 3) {
                int portFrom = Integer.parseInt(tokens[1]);
                int portTo = Integer.parseInt(tokens[2]);

                // The range is inclusive at both ends and results are only recorded, not asserted.
                // A range whose start exceeds its end runs no iterations, but the shifted end port
                // is still checked below.
                for (int iPort = portFrom; iPort <= portTo; iPort++) {
                    ProtocolLibEntity dto = helper.getProtocolByTransportProtocolAndPort(protNum, iPort);
                    sb.append(line + " - " + dto + "\n");
                }

                ProtocolLibEntity dtoNull = helper.getProtocolByTransportProtocolAndPort(protNum, 100000 + portTo);
                assertTrue(null == dtoNull);
            } else {
                // A line with four or more fields aborts the test with an Error.
                throw new Error("illegal tokens length: ");
            }
        }

        // Queries protocols 0 to 118 with a null port and records "null" wherever nothing matches;
        // this pass asserts nothing.
        for (int protNum = 0; protNum < 119; protNum++) {
            ProtocolLibEntity dto = helper.getProtocolByTransportProtocolAndPort(protNum, null);
            String s2 = (null == dto) ? "null" : (dto + "");
            sb.append(protNum + ":  - " + s2 + "\n");
        }

        // Absolute output path; FileUtils.writeStringToFile replaces any existing file there.
        String sOutputFN = "C:\\prot_JDBC.txt";
        FileUtils.writeStringToFile(new File(sOutputFN), sb + "");
        ln("written succesfully output file: " + sOutputFN);
    }

    public ServiceCatalogTest() {
    }

    /**
     * JUnit 3 uses the name to pick the test method to run, as suite does with
     * "testProtocolLibrary".
     */
    public ServiceCatalogTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
    }

    protected void tearDown() throws Exception {
    }
}
