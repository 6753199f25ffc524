/*
 * Drives HostCatalogHelper by hand against the host catalog. main only asks the helper to update
 * event device 35 with its dynamic hosts. The instance methods each build one HostEntity or
 * HostGroupEntity with access right 3 and admin 1. Each wraps that entity in a list, since the
 * helper works on collections, and sends it as a new host catalog entry or as a group to add or
 * delete.
 */
package test.com.allot.nms.catalogs.host;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class ExternalDatasourceTester
{
    private ExternalDatasourceTester()
    {
    }

    private static void updateDeviceWithDynamicHosts()
    {
        HostCatalogHelper helper = new HostCatalogHelper();
        helper.updateEventDeviceWithDynamicHosts(Integer.valueOf(35));
    }

    public static void main(String[] args)
    {
        updateDeviceWithDynamicHosts();
    }

    private void sendAsHostCat(String name, String filePath)
    {
        HostEntity dto = new HostEntity();
        dto.setAccessRight(3);
        dto.setName(name);
        dto.setAdmin(1);
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        dto.setFilePath(filePath);

        Collection<HostEntity> fileHosts = new ArrayList();
        fileHosts.add(dto);

        HostCatalogHelper helper = new HostCatalogHelper();
        helper.addHostCatalogEntries(fileHosts);
    }

    private void sendAsHostGroup(String name, String filePath, Integer type, Integer changeStatus)
    {
        HostGroupEntity dto = new HostGroupEntity();
        dto.setAccessRight(3);
        dto.setName(name);
        dto.setAdmin(1);
        dto.setType(type);
        dto.setChangeStatus(changeStatus);
        dto.setFilePath(filePath);
        dto.setLastChange(new Date());

        Collection<HostGroupEntity> fileHosts = new ArrayList();
        fileHosts.add(dto);

        // A change status other than new or deleted matches neither branch and sends nothing; a
        // null status throws NullPointerException in the first equals.
        HostCatalogHelper helper = new HostCatalogHelper();

        // status 3 adds the group; status 1 deletes the group whose id is given as the name
        if (changeStatus.equals(DTOConstants.CHANGE_STATUS_NEW))
        {
            helper.addHostGroups(fileHosts, true);
        }
        else if (changeStatus.equals(DTOConstants.CHANGE_STATUS_DELETED))
        {
            // Deletion treats the name as the group id, so a non-numeric name throws
            // NumberFormatException here.
            Integer id = Integer.valueOf(name);
            Collection<Integer> ids = new ArrayList();
            ids.add(id);
            Collection<HostGroupEntity> groups = helper.getHostGroupsByIds(ids);

            // If the lookup returns an empty collection, next() throws NoSuchElementException.
            HostGroupEntity group = groups.iterator().next();
            // The entity built above is used only when adding; deletion sends the stored groups,
            // and only the first one is marked deleted before the call.
            group.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);

            helper.deleteHostGroups(groups, true);
        }

    }
}
