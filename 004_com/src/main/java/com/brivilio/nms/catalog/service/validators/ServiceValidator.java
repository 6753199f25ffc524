/*
 * Validates a ServiceEntity in a fixed order: access right, name format, name uniqueness across
 * services and service groups, description, then the PDPI values. Type-specific rules come last:
 * content services need a parent and distinct content values, and primary services get port checks
 * against their application. One ServiceCatalogHelper serves both the uniqueness lookups and the
 * port-range check. The ServiceAction given at construction only decides whether the port-range
 * check runs in update mode.
 */
package com.brivilio.nms.catalog.service.validators;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.dto.ServiceAction;
import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.catalog.validators.CommonCatalogValidator;
import com.brivilio.nms.catalog.validators.UniqueNameValidator;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;

public class ServiceValidator extends CommonCatalogValidator<ServiceEntity> {

    private final UniqueNameValidator<ServiceCatalogHelper> uniqueNameValidator;
    /**
     * The helper is shared by uniqueNameValidator and validatePrimaryService, so both work through
     * the same instance.
     */
    private final ServiceCatalogHelper serviceHelper = new ServiceCatalogHelper();
    /**
     * Fixed per validator; validatePrimaryService passes true to the port-range check only when
     * this equals UPDATE.
     */
    private final ServiceAction action;

    public ServiceValidator(ServiceAction action) {
        Map<Class<? extends CommonDTO>, String> requests = new HashMap<Class<? extends CommonDTO>, String>();
        requests.put(ServiceEntity.class, "getServiceEntityByName");
        requests.put(ServiceGroupEntity.class, "getServiceGroupEntityByName");
        uniqueNameValidator = new UniqueNameValidator<ServiceCatalogHelper>(serviceHelper, requests);
        this.action = action;
    }

    @Override
    public void validate(ServiceEntity serviceDto) {
        editableValidator.validate(serviceDto.getAccessRight());
        validateName(serviceDto.getName());
        uniqueNameValidator.validate(serviceDto, "Name");
        validateDescription(serviceDto.getDescription());
        validatePdpi(serviceDto);
        validateContentService(serviceDto);
        validatePrimaryService(serviceDto);
    }


    private void validatePrimaryService(ServiceEntity serviceDto) {
        // Only services whose type equals the PRIMARY ordinal go through the application and
        // port-range checks.
        if (serviceDto.getType().equals(DTOConstants.serviceTypes.PRIMARY.ordinal())) {
            ApplicationCatalogHelper applicationCatalogHelper = new ApplicationCatalogHelper();
            // The persisted application id wins, and the local id is used only when it is null.
            // For example, id null and local id 7 looks up application 7.
            Integer applicationId = Optional.ofNullable(serviceDto.getApplicationId()).orElse(serviceDto.getApplicationLocalId());
            ApplicationEntity app = applicationCatalogHelper.getApplicationEntityById(applicationId);

            // Per-port checks run only when the application exists, has a non-zero id, and has
            // both its nonIp and ip flags false. An application with ip true skips them entirely.
            if (app != null && app.getId() != 0 && !app.getNonIp() && !app.getIp()) {
                for (ServicePortEntity portEntity : serviceDto.getServicePortEntities()) {
                    validateServiceItems(portEntity, app);
                }
            }
            // Runs for every primary service, even when no application was found. The boolean is
            // true only for an update action.
            serviceHelper.validatePortRange(Collections.singleton(serviceDto), ServiceAction.UPDATE.equals(action));
        }
    }

    private void validateServiceItems(ServicePortEntity portEntity, ApplicationEntity app) {
        // The identification method is checked before the protocol, so a port failing both reports
        // the identification error.
        validateIdentificationMethod(portEntity, app);
        validatePortProtocol(portEntity, app);
    }

    private void validatePortProtocol(ServicePortEntity portEntity, ApplicationEntity app) {
        // A TCP port is rejected when the application disallows TCP, and a UDP port when it
        // disallows UDP. Ports with any other protocol value pass.
        if ((DTOConstants.protocolTypes.TCP.ordinal() == portEntity.getProtocol() && !app.getTcp())
                || (DTOConstants.protocolTypes.UDP.ordinal() == portEntity.getProtocol() && !app.getUdp())) {
            throw new CatalogException("Protocol is not allowed for application " + app.getName());
        }
    }

    private void validateIdentificationMethod(ServicePortEntity port, ApplicationEntity app) {
        // Only signature-type ports are checked here. A TCP signature needs tcpIdentity on the
        // application and a UDP signature needs udpIdentity; other port types always pass.
        if ((port.getType() == DTOConstants.portsTypes.SIGNATURE.ordinal()) &&
                ((port.getProtocol() == DTOConstants.protocolTypes.TCP.ordinal() && !app.getTcpIdentity()) ||
                        (port.getProtocol() == DTOConstants.protocolTypes.UDP.ordinal() && !app.getUdpIdentity()))) {
            throw new CatalogException("Identification method is not allowed.");
        }
    }

    private void validatePdpi(ServiceEntity serviceDto) {
        // A null pdpi is accepted. Otherwise it must equal one of the exclusive, disabled or
        // enabled constants, or the error is logged and thrown.
        if (serviceDto.getPdpi() != null && !serviceDto.getPdpi().equals(ServiceEntity.PDPI_EXCLUSIVE) && !serviceDto.getPdpi().equals(ServiceEntity.PDPI_DISABLED) && !serviceDto.getPdpi().equals(ServiceEntity.PDPI_ENABLED)) {
            String message = "pdpi value cannot be " + serviceDto.getPdpi();
            LogUtils.error(getClass(), message);
            throw new CatalogException(message);
        }
        // A null pdpiType is accepted; any other value must be 1 or 2. For example, 0 or 3 is
        // logged and rejected.
        if (serviceDto.getPdpiType() != null && (serviceDto.getPdpiType() > 2 || serviceDto.getPdpiType() < 1)) {
            String message = "pdpi type value cannot be " + serviceDto.getPdpiType();
            LogUtils.error(getClass(), message);
            throw new CatalogException(message);
        }
    }

    private void validateContentService(ServiceEntity serviceDto) {
        // The parent and content rules apply only to services whose type equals the CONTENT
        // ordinal.
        if (serviceDto.getType().equals(DTOConstants.serviceTypes.CONTENT.ordinal())) {
            if (serviceDto.getParentId() == null) {
                LogUtils.error(getClass(), "Content must have a parent service. Parent service is not set !!");
                throw new CatalogException("Content must have a parent service. Parent service is not set !!");
            }
            // A null or empty content-value collection counts as missing content.
            if (CollectionUtils.isEmpty(serviceDto.getService2ContentValueEntities())) {
                LogUtils.error(getClass(), "Error. Got Content type with no content");
                throw new CatalogException("Error. Got Content type with no content");
            }
            // The map is used only to spot repeated value ids. For entries with value ids 4, 9, 4,
            // the third entry throws, and the message shows the value of that entry's content
            // value entity.
            HashMap<Integer, Service2ContentValueEntity> map = new HashMap<Integer, Service2ContentValueEntity>();
            for (Service2ContentValueEntity ent : serviceDto.getService2ContentValueEntities()) {
                if (map.containsKey(ent.getValueId())) {
                    String message = "Error. Got Content duplicate value already defined at service, value: " + ent.getContentValueEntity().getValue();
                    LogUtils.error(getClass(), message);
                    throw new CatalogException(message);
                }
                map.put(ent.getValueId(), ent);
            }

        }

    }

}
