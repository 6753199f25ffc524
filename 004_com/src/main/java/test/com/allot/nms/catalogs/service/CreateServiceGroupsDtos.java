/*
 * Manual driver that loads service group 30 through ServiceCatalogHelper and prints the problems
 * checkProblemsInServiceGroups reports for it. It also holds an XML-to-entity pipeline for service
 * groups and their members. getFromXml parses a device-message file and prepares each group
 * according to its op code. Deletes are reconciled against the stored group found by name, so that
 * group's members become deleted and the incoming ones new.
 */
package test.com.allot.nms.catalogs.service;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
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

public class CreateServiceGroupsDtos {

    /**
     * Absolute path of the service-group device-message XML file read by parseWuMessageXML.
     */
    private static final String XML_FILE_NAME = "C:\\DEV_ENV\\NMS810\\serviceGroupXml.xml";

    public static void main(String[] args) {

        Collection<Integer> ids = new ArrayList<Integer>();
        ids.add(30);

        ServiceCatalogHelper shelper = new ServiceCatalogHelper();
        // Despite its name, this list comes from the catalog lookup by id, not from the XML file.
        Collection<ServiceGroupEntity> dtosFromXml = shelper.getServiceGroupEntitiesByIds(ids);

        Collection<ProblemsDTO> probs = shelper.checkProblemsInServiceGroups(dtosFromXml, null);
        printAll(probs);

    }

    /**
     * Reads XML_FILE_NAME and casts the mapped root to DeviceMessage; a null string from a failed
     * read is passed straight to fromXML.
     */
    private static DeviceMessage parseWuMessageXML() {
        String xml = readFile(XML_FILE_NAME);
        XMLMappingManager XMLManager = XMLMappingManager.getInstance();
        return (DeviceMessage) XMLManager.fromXML(xml);
    }

    /**
     * Create marks the group and all its members new. Update only marks the group itself as
     * updated and leaves its members untouched. Only delete is reconciled against the stored
     * group. An unrecognized op code yields null and throws NullPointerException at the first
     * equals, and that exception is wrapped in a RuntimeException like every other.
     */
    private static Collection<ServiceGroupEntity> getFromXml() {
        try {
            List<ServiceGroupEntity> dtos = new ArrayList<ServiceGroupEntity>();

            DeviceMessage deviceMessage = parseWuMessageXML();
            Collection<DeviceOperation> operations = deviceMessage.getOperations();
            for (DeviceOperation operation : operations) {
                String opCode = operation.getOpCode();
                // The cast happens before the op code check, so each operation must carry a
                // ServiceGroupEntity.
                ServiceGroupEntity sgDTO = (ServiceGroupEntity) operation.getData();
                if (getOpCodeAsInt(opCode).equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    dtos.add(prepareSGroup(sgDTO, DTOConstants.CHANGE_STATUS_NEW));
                } else if (getOpCodeAsInt(opCode).equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                    sgDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                    dtos.add(sgDTO);
                } else if (getOpCodeAsInt(opCode).equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    dtos.add(prepareUpdateDeleteSGroup(sgDTO, DTOConstants.CHANGE_STATUS_DELETED));
                }
            }
            return dtos;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Buffer sized by available() on the fresh stream, decoded with the platform default charset;
     * returns null when anything throws.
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
     * Null and empty problem collections both print the no-problem message.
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

    /**
     * Translates "create", "update" and "delete" into DTOConstants change statuses,
     * case-sensitively. Any other text returns null.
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
     * Marks the group and every member with the given status, changing the passed object in place
     * and returning it.
     */
    private static ServiceGroupEntity prepareSGroup(ServiceGroupEntity serviceGroup, Integer status) {
        serviceGroup.setChangeStatus(status);
        Set<ServiceGroupMemberEntity> gMemebers = serviceGroup.getServiceGroupMemberEntities();
        for (ServiceGroupMemberEntity member : gMemebers) {
            member.setChangeStatus(status);
        }
        return serviceGroup;
    }

    /**
     * Takes the id from the stored group of the same name and builds a member set from two
     * sources. The stored group's members are all marked deleted, and the incoming members are
     * marked new. Example: stored members X and Y plus incoming member Z give X deleted, Y deleted
     * and Z new. If no stored group matches, the id is cleared and the members are left as they
     * arrived.
     */
    private static ServiceGroupEntity prepareUpdateDeleteSGroup(ServiceGroupEntity group, Integer status) {
        group.setChangeStatus(status);

        ServiceGroupEntity oldGroup = getServiceGroupByName(group);
        if (oldGroup == null) {
            group.setId(null);
            return group;
        }
        group.setId(oldGroup.getId());
        // HashSet membership relies on ServiceGroupMemberEntity equals and hashCode. An incoming
        // member equal to a stored one is not added, so the stored copy keeps its deleted mark.
        Set<ServiceGroupMemberEntity> newMembers = new HashSet<ServiceGroupMemberEntity>();
        for (ServiceGroupMemberEntity member : oldGroup.getServiceGroupMemberEntities()) {
            member.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            newMembers.add(member);
        }

        Set<ServiceGroupMemberEntity> members = group.getServiceGroupMemberEntities();
        for (ServiceGroupMemberEntity member : members) {
            member.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            newMembers.add(member);
        }

        group.setServiceGroupMemberEntities(newMembers);
        return group;
    }

    /**
     * Looks up groups by this one name and returns the first found, or logs an error and returns
     * null when there is none.
     */
    private static ServiceGroupEntity getServiceGroupByName(ServiceGroupEntity serviceGroup) {
        ServiceCatalogHelper sHelper = new ServiceCatalogHelper();
        List<String> entries = new ArrayList<String>();
        entries.add(serviceGroup.getName());
        Collection<ServiceGroupEntity> result = sHelper.getServiceGroupEntitiesByNames(entries);
        if (result.isEmpty()) {

            LogUtils.error(CreateServiceGroupsDtos.class, "ERROR: getServiceGroupByName did not find a service group with name " + serviceGroup.getName());
            return null;
        }
        return result.iterator().next();
    }
}
