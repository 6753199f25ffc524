/*
 * Translates interface port catalog entities to GraphQL result maps, and request maps back to
 * entities. Reading adds the device name and the device port label only for entries bound to a
 * device, looking the port up through the device facade. Writing updates the stored entity in
 * place or builds a new one. It then binds the entity to a device and to a port chosen by label
 * among that device's interfaces. The device cannot be changed on update.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.graphql.converter.CommonConverter;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.dataloader.DataLoader;

public class IfcCatalogConverter extends CommonConverter<IfcPortEntity> {
    private final DataFetchingEnvironment dataFetchingEnvironment;

    public IfcCatalogConverter(DataFetchingEnvironment dataFetchingEnvironment) {
        this.dataFetchingEnvironment = dataFetchingEnvironment;
    }

    @Override
    protected Map<String, Object> convert(final IfcPortEntity ifc, final Action action) {
        DataLoader<Integer, String> deviceNameLoader = dataFetchingEnvironment.getDataLoader("deviceUINameLoader");
        Map<String, Object> map = new HashMap<>();
        map.put("id", ifc.getId());
        map.put("name", ifc.getName());
        map.put("description", ifc.getDescription());
        // Any access right other than read-only counts as editable.
        map.put("editable", !DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(ifc.getAccessRight()));
        map.put("lastChangedOn", String.valueOf(
                TimeUtil.getInstance().createUTCLongForUTCDate(ifc.getLastChange())));
        map.put("objectType", "Interface");
        if (ifc.getDeviceId() != null) {
            // deviceName is a pending loader value. devicePort is found by device, switch and port
            // id together, with "NOT AVAILABLE" when the facade returns no interface.
            map.put("deviceName", deviceNameLoader.load(ifc.getDeviceId()));
            InterfaceDTO ifcDTO = FacadeFactory.getDeviceFacade().getInterfaceBySwitchIdPortIdAndDeviceId(ifc.getDeviceId(),
                    ifc.getSwitchId(), ifc.getPortId());
            String devicePort = ifcDTO != null ? ifcDTO.getLabel() : "NOT AVAILABLE";
            map.put("devicePort", devicePort);
        }

        return map;
    }

    public IfcPortEntity convert(final Map<String, Object> ifcCatalogMap, final IfcPortEntity ifcSrc)
            throws CatalogException {
        IfcPortEntity ifc = new IfcPortEntity();
        if (ifcSrc != null) {
            if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(ifcSrc.getAccessRight())) {
                throw new GraphQLConverterException("Interface Port is not allowed to change");
            }
            ifc = ifcSrc;
            // Only non-null values overwrite the name and description, so absent keys keep the
            // stored values; lastChange is set only on create.
            Optional.ofNullable((String) ifcCatalogMap.get("newName")).ifPresent(ifc::setName);
            ifc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        } else {
            ifc.setAdmin(DTOConstants.ADMIN_ON);
            ifc.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
            ifc.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            ifc.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
            ifc.setName((String) ifcCatalogMap.get("name"));
        }
        Optional.ofNullable((String) ifcCatalogMap.get("description")).ifPresent(ifc::setDescription);
        // Starts from the stored device id, so a devicePort sent without deviceName is resolved on
        // the current device.
        Integer deviceId = ifc.getDeviceId();
        if (ifcCatalogMap.containsKey("deviceName")) {
            deviceId = FacadeFactory.getDeviceFacade().findDeviceIdByUiName((String) ifcCatalogMap.get("deviceName"));
            // Example: an update whose deviceName resolves to device 8, for a port stored under
            // device 5, throws; on create any device is accepted.
            if (ifc.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)
                    && !deviceId.equals(ifc.getDeviceId())) {
                throw new GraphQLConverterException("Not allowed to change device for Interface Port");
            }
            ifc.setDeviceId(deviceId);
        }
        if (ifcCatalogMap.containsKey("devicePort")) {
            String devicePort = (String) ifcCatalogMap.get("devicePort");
            // The port is matched by exact label among the device's interfaces. The switch and
            // port ids of the match are stored, the same pair used to read the label back when
            // rendering.
            Collection<InterfaceDTO> interfacesByDeviceId = FacadeFactory.getDeviceFacade().findAllInterfacesByDeviceId(deviceId);
            InterfaceDTO interfaceDTO = interfacesByDeviceId.stream().filter(i -> i.getLabel().equals(devicePort)).findAny().orElse(null);
            if (interfaceDTO == null) {
                throw new GraphQLConverterException("Interface name :[" + devicePort + "] doesn't exist");
            }
            ifc.setPortId(interfaceDTO.getPortId());
            ifc.setSwitchId(interfaceDTO.getSwitchId());
        }
        return ifc;
    }
}
