/*
 * Base class for service catalog tests. Before each test it runs the parent setup, then builds
 * mocks of the service catalog, host catalog and application facades, registers them with
 * FacadeFactory and keeps them in fields, so subclasses work with the registered instances. Helper
 * methods build in-memory fixtures: applications with and without content keys, a host, and
 * services with one port range. The application, host and service fixtures all use id 1, so they
 * refer to one another.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.graphql.facade.ApplicationFacade;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.HostCatalogFacade;
import com.brivilio.nms.graphql.facade.ServiceCatalogFacade;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;

public class AbstractServiceCatalogTest extends BaseGraphQLTest {

    /**
     * Protected so subclasses reach the very mock objects that init registered with FacadeFactory.
     */
    protected ServiceCatalogFacade facade;
    protected HostCatalogFacade hostFacade;
    protected ApplicationFacade applicationFacade;

    @Override
    @Before
    public void init() {
        // Overriding init hides the parent's @Before method, so JUnit runs it only through this
        // explicit call; it comes first so the three mocks are registered after whatever the
        // parent sets up.
        super.init();
        // Each assignment stores the mock in the field and passes the same object to FacadeFactory
        // in one expression.
        FacadeFactory.setServiceCatalogFacade(facade = FacadeMocks.mockServiceCatalogFacade());
        FacadeFactory.setHostCatalogFacade(hostFacade = FacadeMocks.mockHostCatalogFacade());
        FacadeFactory.setApplicationFacade(applicationFacade = FacadeMocks.mockApplicationFacade());

    }


    /**
     * Non-IP application: IP false, non-IP and TCP identity true, and no key links set.
     */
    protected ApplicationEntity getApplicationNonIp() {
        ApplicationEntity applicationEntity = new ApplicationEntity();
        applicationEntity.setId(1);
        applicationEntity.setIp(false);
        applicationEntity.setNonIp(true);
        applicationEntity.setTcpIdentity(true);
        applicationEntity.setName("Non IP");
        applicationEntity.setLastChange(new Date());
        return applicationEntity;
    }

    /**
     * Application with TCP and TCP identity set and IP false, holding one key link whose content
     * key carries two values.
     */
    protected ApplicationEntity getApplication() {
        ApplicationEntity applicationEntity = new ApplicationEntity();
        applicationEntity.setId(1);
        applicationEntity.setIp(false);
        applicationEntity.setTcp(true);
        applicationEntity.setTcpIdentity(true);
        applicationEntity.setName("Other IP");
        applicationEntity.setLastChange(new Date());

        Set<Application2KeyEntity> application2KeyEntities = new HashSet<>();
        Application2KeyEntity app = new Application2KeyEntity();
        app.setName("key");
        app.setChangeStatus(1);
        app.setContentKeyEntity(getContentKeyEntity());
        application2KeyEntities.add(app);
        applicationEntity.setApplication2KeyEntities(application2KeyEntities);
        applicationEntity.setId(1);
        return applicationEntity;
    }

    /**
     * Builds key "content" with values "asd" and "upload", both also named "content"; the HashSet
     * keeps both only if ContentValueEntity equality tells them apart.
     */
    protected ContentKeyEntity getContentKeyEntity() {
        ContentKeyEntity key = new ContentKeyEntity();
        key.setName("content");
        ContentValueEntity contentValueEntity = new ContentValueEntity();
        contentValueEntity.setValue("asd");
        contentValueEntity.setName("content");
        // Each value points back to its key, and the key receives the value set at the end, so the
        // link runs both ways.
        contentValueEntity.setContentKeyEntity(key);
        Set<ContentValueEntity> valueEntities = new HashSet<>();
        valueEntities.add(contentValueEntity);
        contentValueEntity = new ContentValueEntity();
        contentValueEntity.setValue("upload");
        contentValueEntity.setName("content");
        contentValueEntity.setContentKeyEntity(key);
        valueEntities.add(contentValueEntity);
        key.setContentValueEntities(valueEntities);
        return key;
    }

    /**
     * Minimal service: id 1, access right 0, USER_CONTROL group assignment and the current time,
     * with no name, application or ports.
     */
    protected ServiceEntity createBaseService() {
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setId(1);
        serviceEntity.setAccessRight(0);
        serviceEntity.setGroupAssignmentControl(ServiceEntity.USER_CONTROL);
        serviceEntity.setLastChange(new Date());
        return serviceEntity;
    }

    /**
     * Host id 1 matches the hostId given to the port in createService.
     */
    protected HostEntity getHost() {
        HostEntity hostEntity = new HostEntity();
        hostEntity.setId(1);
        hostEntity.setName("hostName");
        hostEntity.setLastChange(new Date());
        return hostEntity;
    }

    /**
     * Adds a name, application id 1 matching the application fixtures, and the provisioning-user
     * access right, which replaces the 0 set by createBaseService.
     */
    protected ServiceEntity createService() {
        ServiceEntity res = createBaseService();
        res.setName("Service");
        res.setApplicationId(1);
        // Replaces the last-change time set in createBaseService with a second reading of the
        // clock.
        res.setLastChange(new Date());
        res.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
        Set<ServicePortEntity> servicePortEntities = new HashSet<>();
        // A single port entry spanning ports 1 to 12 with protocol 0 and host id 1, so the service
        // references the getHost fixture.
        ServicePortEntity servicePortEntity = new ServicePortEntity();
        servicePortEntity.setFromPort(1);
        servicePortEntity.setToPort(12);
        servicePortEntity.setProtocol(0);
        servicePortEntity.setHostId(1);
        servicePortEntities.add(servicePortEntity);
        res.setServicePortEntities(servicePortEntities);
        return res;
    }
}
