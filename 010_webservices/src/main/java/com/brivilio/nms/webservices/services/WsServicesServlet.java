package com.brivilio.nms.webservices.services;

import com.brivilio.nms.common.logging.LogUtils;

import javax.servlet.ServletConfig;

import org.apache.cxf.aegis.databinding.AegisDatabinding;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;

/**
 * Publishes the SOAP services the command-line tools call (CXF simple front end, Aegis binding, as
 * the tools' client factories build them). Mapped to "/*" of the web module with context root "nx",
 * so the addresses are /nx/gdpr/WsGdpr, /nx/services/WsNxServices and /nx/subscriber/WsSubscriber.
 * Every call must carry the credentials the tools put in the SOAP header (WsServerAuthInterceptor).
 */
public class WsServicesServlet extends CXFNonSpringServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void loadBus(ServletConfig servletConfig) {
        // super.loadBus must run first so that getBus() returns the bus this servlet serves.
        super.loadBus(servletConfig);
        // Only the GDPR endpoint is published with gdpr=true.
        publish("/gdpr/WsGdpr", WsGdpr.class, new WsGdprImpl(), true);
        publish("/services/WsNxServices", WsNxServices.class, WsNxServicesImpl.createService(), false);
        publish("/subscriber/WsSubscriber", WsSubscriber.class, WsSubscriberImpl.createService(), false);
    }

    private void publish(String address, Class<?> serviceClass, Object implementation, boolean gdpr) {
        ServerFactoryBean factory = new ServerFactoryBean();
        factory.setBus(getBus());
        factory.setServiceClass(serviceClass);
        factory.setAddress(address);
        factory.setServiceBean(implementation);
        // The Aegis binding must match the one the tools' client factories use, or the calls will
        // not map.
        factory.getServiceFactory().setDataBinding(new AegisDatabinding());
        // Each endpoint gets its own interceptor, which carries that endpoint's role rule.
        factory.getInInterceptors().add(new WsServerAuthInterceptor(gdpr));
        factory.create();
        LogUtils.info(getClass(), "Web service " + serviceClass.getSimpleName() + " published at " + address);
    }

}
