/*
 * Manual driver that turns a device-message XML file into service entities marked for create,
 * update or delete, then runs the catalog's problem checks on them. getFromXml parses the file
 * into a DeviceMessage and maps each operation's op code to a change status. It then hands the
 * ServiceEntity to prepareService or prepareUpdateDeleteService. The update and delete path looks
 * up the stored service by name to take over its id and port set. main also fetches service 315
 * from the catalog and prints it both as objects and as XML.
 */
package test.com.allot.nms.catalogs.service;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.DeviceOperation;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CreateServiceDtos {

    /**
     * Absolute path of the device-message XML file read by parseWuMessageXML.
     */
    private static final String XML_FILE_NAME = "C:\\DEV_ENV\\NMS810\\serviceXml.xml";

    public static void main(String[] args) {

        Collection<ServiceEntity> dtosFromXml = getFromXml();
        System.out.println(dtosFromXml);

        // test return from wu
        ServiceCatalogHelper shelper = new ServiceCatalogHelper();
        Collection<Integer> ids = new ArrayList<Integer>();
        ids.add(315);
        Collection<ServiceEntity> dtos = shelper.getServiceEntitiesByIds(ids);
        String xmlResult = getXmlResult(dtos);
        System.out.println(dtos);
        System.out.println(xmlResult);

        Collection<ProblemsDTO> probs = shelper.checkProblemsInServices(dtosFromXml, 3);
        printAll(probs);

    }

    /**
     * Serializes each entity separately with XMLMappingManager and appends the platform line
     * separator after each one, including the last. An empty collection yields an empty string.
     */
    private static String getXmlResult(Collection<ServiceEntity> dtos) {
        String lf = System.getProperty("line.separator");
        StringBuilder strBuilder = new StringBuilder();
        for (ServiceEntity serDto : dtos) {
            String xml = XMLMappingManager.getInstance().toXML(serDto);
            strBuilder.append(xml);
            strBuilder.append(lf);
        }
        return strBuilder.toString();
    }

    /**
     * Reads XML_FILE_NAME and casts the mapped root to DeviceMessage. If readFile returned null
     * after an I/O failure, that null is what reaches fromXML.
     */
    private static DeviceMessage parseWuMessageXML() {
        String xml = readFile(XML_FILE_NAME);
        XMLMappingManager XMLManager = XMLMappingManager.getInstance();
        DeviceMessage deviceMessage = (DeviceMessage) XMLManager.fromXML(xml);
        return deviceMessage;
    }

    /**
     * Builds one prepared entity per operation whose op code is create, update or delete, keeping
     * message order. Any other op code makes getOpCodeAsInt return null, so the first equals call
     * throws NullPointerException. That exception, like every other one here, is rethrown wrapped
     * in a RuntimeException.
     */
    private static Collection<ServiceEntity> getFromXml() {
        try {
            List<ServiceEntity> dtos = new ArrayList<ServiceEntity>();

            DeviceMessage deviceMessage = parseWuMessageXML();
            Collection<DeviceOperation> operations = deviceMessage.getOperations();
            for (DeviceOperation operation : operations) {
                String opCode = operation.getOpCode();
                // The payload is cast before the op code is examined, so every operation in the
                // file must carry a ServiceEntity or the cast fails.
                ServiceEntity sDTO = (ServiceEntity) operation.getData();
                if (getOpCodeAsInt(opCode).equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    dtos.add(prepareService(sDTO, DTOConstants.CHANGE_STATUS_NEW));
                } else if (getOpCodeAsInt(opCode).equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                    dtos.add(prepareUpdateDeleteService(sDTO, DTOConstants.CHANGE_STATUS_UPDATED));
                } else if (getOpCodeAsInt(opCode).equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    dtos.add(prepareUpdateDeleteService(sDTO, DTOConstants.CHANGE_STATUS_DELETED));
                }
            }
            return dtos;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps the three textual op codes to DTOConstants change statuses. Matching is case-sensitive,
     * any other text returns null, and a null opCode throws.
     */
    private static Integer getOpCodeAsInt(String opCode) {
        Integer result = null;
        if (opCode.equals("create")) {
            result = DTOConstants.CHANGE_STATUS_NEW;
        } else if (opCode.equals("update")) {

            result = DTOConstants.CHANGE_STATUS_UPDATED;
        } else if (opCode.equals("delete")) {

            result = DTOConstants.CHANGE_STATUS_DELETED;
        }
        return result;
    }

    /**
     * Sets the same status on the service and on each of its ports, mutating and returning the
     * passed object.
     */
    private static ServiceEntity prepareService(ServiceEntity service, Integer status) {
        service.setChangeStatus(status);
        Set<ServicePortEntity> ports = service.getServicePortEntities();
        for (ServicePortEntity port : ports) {
            port.setChangeStatus(status);
        }
        return service;
    }

    /**
     * For update and delete, the stored service with the same name supplies the id and its ports.
     * Each stored port is marked deleted, each incoming port is marked new, and their union
     * replaces the incoming port set. Example: stored ports A and B plus incoming port C give A
     * deleted, B deleted and C new. When no stored service matches, the id is cleared and the
     * incoming ports keep their current status.
     */
    private static ServiceEntity prepareUpdateDeleteService(ServiceEntity service, Integer status) {
        service.setChangeStatus(status);
        // old ports are marked deleted, the incoming ones new
        ServiceEntity oldService = getServiceByName(service);
        if (oldService == null) {
            service.setId(null);
            return service;
        }
        service.setId(oldService.getId());
        // Membership follows ServicePortEntity equals and hashCode. An incoming port equal to a
        // stored one is therefore not added, and the stored instance marked deleted stays in the
        // set.
        Set<ServicePortEntity> newPorts = new HashSet<ServicePortEntity>();
        for (ServicePortEntity port : oldService.getServicePortEntities()) {
            port.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            newPorts.add(port);
        }
        Set<ServicePortEntity> ports = service.getServicePortEntities();
        for (ServicePortEntity port : ports) {
            port.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            newPorts.add(port);
        }
        service.setServicePortEntities(newPorts);
        return service;
    }

    /**
     * Queries the catalog with this single name and returns the first result. If nothing matches,
     * it logs an error and returns null. When several services match, the iteration order of the
     * returned collection decides which one is used.
     */
    private static ServiceEntity getServiceByName(ServiceEntity service) {
        ServiceCatalogHelper sHelper = new ServiceCatalogHelper();
        List<String> entries = new ArrayList<String>();
        entries.add(service.getName());
        Collection<ServiceEntity> result = sHelper.getServiceEntitiesByNames(entries);
        if (result.isEmpty()) {
            LogUtils.error(CreateServiceDtos.class, "ERROR: getServiceByName did not find a service with name " + service.getName());
            return null;
        } else {
            return result.iterator().next();
        }
    }

    /**
     * Same read as in the other drivers: the buffer is sized by available(), text is decoded with
     * the default charset, and any exception gives null.
     */
    private static String readFile(final String fileName) {
        // open the file for reading
        String s = null;
        try {
            FileInputStream fis = new FileInputStream(new File(fileName));
            int size = fis.available();
            Reader r = new InputStreamReader(fis);
            char[] buff = new char[size];
            r.read(buff);
            r.close();
            s = new String(buff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (s);
    }

    /**
     * A null result and an empty result both print the no-problem message.
     */
    private static void printAll(Collection<ProblemsDTO> problems) {
        if (problems == null || problems.size() == 0) {
            System.out.println("No problem was found !!!");
            return;
        }
        for (ProblemsDTO problem : problems) {
            System.out.println(problem);
        }
    }
}
