/*
 * Finds JNDI resources (EJBs, data sources, JMS connection factories and destinations) through one
 * naming context that is created when the class loads. Each looked-up object is kept in a
 * synchronized map keyed by its JNDI name, so repeated requests reuse it. The nmsServer system
 * property decides server or client mode. On a client, the context is rebuilt against an HTTP or
 * HTTPS WildFly services URL taken from the configured provider URL. getRemoteEJB3 returns a
 * dynamic proxy whose handler resolves the bean once, by naming convention, and forwards each call
 * to it.
 */
package com.brivilio.nms.common.util;

import com.brivilio.nms.common.NMSEJBClientInterceptor;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.jboss.ejb.client.EJBClientContext;
import org.wildfly.naming.client.WildFlyInitialContextFactory;

/**
 * The ServiceLocator pattern is used to locate services for a J2EE application.
 * <p>
 * Services in a J2EE include J2EE components such as other EJBs, Java Message Service destinations,
 * and external services such as databases.
 * <p>
 * This Locator caches looked up objects to avoid repeating JNDI lookups.
 */
public class ServiceLocator {

    /**
     * Every lookup goes through this context; on a client, init replaces it with one pointing at
     * the services URL, and reset closes and rebuilds it.
     */
    private InitialContext initialContext;

    /**
     * Raw map from JNDI name to looked-up object; init assigns a new map, so reset drops every
     * cached entry.
     */
    private Map cache;

    private static ServiceLocator instance;
    
    /**
     * Stays null until isServer first reads the system property, then holds the parsed result for
     * later calls.
     */
    private Boolean serverJVM=null;
    
    public static final String HTTP_PORT = "80";
  	public static final String HTTPS_PORT = "443";
  	
    static {
        try {
            // A RuntimeException thrown from a static initializer makes class initialization fail,
            // so the first use of ServiceLocator fails if the context cannot be built.
            instance = new ServiceLocator();
        }
        catch (ServiceLocatorException se) {
        	LogUtils.error(ServiceLocator.class, "Could Not Initialize Service Locator", se);
            throw new RuntimeException(se);
        }
    }

    private ServiceLocator() throws ServiceLocatorException {
        try {
            init();
        }
        catch (NamingException ne) {
            throw new ServiceLocatorException(ne);
        }
        catch (Exception e) {
            throw new ServiceLocatorException(e);
        }
    }
    
    private void init() throws NamingException {
    	
    	//Init context
        initialContext = new InitialContext();
        
        //Create cache
        cache = Collections.synchronizedMap(new HashMap());
        
        //Init context for CLIENT
        if(!isServer())
        {
        	// If PROVIDER_URL is not set, providerURL is null and the split throws. The
        	// constructor wraps that failure in a ServiceLocatorException.
        	String providerURL = (String)initialContext.getEnvironment().get(Context.PROVIDER_URL);
        	//Getting the ip address. ip is always placed between "//" and ":" in providerurl protocol://ip:port
        	String ip = providerURL.split("//")[1];
        	//If the ip contains [] then it is a ipv6 and we need to take all the string (including ":" characters)
        	//otherwise take until (not including) ":" character
        	if(ip.startsWith("["))
        	{
        		// For "[::1]:8080", indexOf("]") is 4, so index 5 keeps "[::1]" with its brackets
        		// and drops the port.
        		int index = ip.indexOf("]")+1;
        		ip = ip.substring(0,index);
        	}
        	else
        	{
        		ip = ip.split(":")[0];
        	}
        	
        	//Remove a trailing /wildfly-services
        	ip=ip.replace("/wildfly-services", "");
        	
        	Hashtable props = initialContext.getEnvironment();
        	boolean sslMode = SecurityTransportManager.getInstance().isSecure();
        	props.put(Context.INITIAL_CONTEXT_FACTORY, WildFlyInitialContextFactory.class.getName());
        	props.put(Context.PROVIDER_URL, "http"+ (sslMode ? "s" : "") + "://" +  ip + "/wildfly-services");
        	// The first context is closed before it is replaced, so only the rebuilt one stays
        	// open.
        	initialContext.close();
        	initialContext = new InitialContext(props);
        }
    }
    
    public static ServiceLocator getInstance() {
        return instance;
    }

    /**
     * The first lookup of a name goes to JNDI and is cached; later calls return the cached object
     * without contacting JNDI. Both naming and other failures come out as ServiceLocatorException.
     */
    public Object lookupLocalObject(String jndiHomeName) throws ServiceLocatorException {

        Object localHome = null;
        
        try {

            if (cache.containsKey(jndiHomeName)) {
                localHome = cache.get(jndiHomeName);
            }
            else {
                localHome = initialContext.lookup(jndiHomeName);
                cache.put(jndiHomeName, localHome);
            }
        }
        catch (NamingException nex) {
            throw new ServiceLocatorException(nex);
        }
        catch (Exception ex) {
            throw new ServiceLocatorException(ex);
        }
        return localHome;
    }
    
	/**
	 * The cast is unchecked; the proxy implements remoteClass, so the cast holds. A new proxy is
	 * built on each call, but the bean it wraps is cached by JNDI name.
	 */
	public <T> T getRemoteEJB3(Class<T> remoteClass) throws ServiceLocatorException {
		return (T) getProxyController(remoteClass);
	}
    
    private Object getProxyController(final Class remoteClass) {
        try{
            // The handler constructor performs the lookup at once, so a missing bean is reported
            // here as an IllegalStateException, not on the first method call.
            Object result = Proxy.newProxyInstance(remoteClass.getClassLoader(), new Class[]{remoteClass}, new ControllerProxyHandler(remoteClass));
            return result;
        }catch(Exception e){
            LogUtils.error(getClass(), "Error ivoking proxy controller", e);
            throw new IllegalStateException("Error ivoking proxy controller", e);
        }
    }
    
    public class ControllerProxyHandler implements InvocationHandler {
        
        private Object facade = null;
        
        public ControllerProxyHandler(Class remoteClass){
            init(remoteClass);
        }
        
        /**
         * For an interface com.x.Foo whose MODULE_NAME is "core", a server builds
         * "java:global/NMS/core/FooBean!com.x.FooInternal" and a client builds
         * "ejb:NMS/core/FooBean!com.x.Foo".
         */
        private void init(final Class remoteClass){
            String beanSimpleName = getEJB3BeanSimpleName(remoteClass);
            String moduleName = getEJB3ModuleName(remoteClass);
            try{
                if(isServer()){
                	Class localClass = getLocalClass(remoteClass);
                    String remoteJNDI = "java:global/NMS/"+moduleName+"/"+beanSimpleName+"!"+localClass.getName();
                    facade = lookupRemoteObject(remoteJNDI, localClass);
                }else{
                    String remoteJNDI = "ejb:NMS/"+moduleName+"/"+beanSimpleName+"!"+remoteClass.getName();
                    facade = lookupRemoteObject(remoteJNDI, remoteClass);
                }
            }catch(Exception e){
                LogUtils.error(getClass(), "Error ivoking proxy facade", e);
                throw new IllegalStateException("Error ivoking proxy facade", e);
            }
        }
        
        @Override
		public Object invoke(Object proxy,Method method, Object[] args) throws Throwable{
            Object result = null;
            try{
                // The method is looked up by name and parameter types on the facade's runtime
                // class on every call. On a server, that class must therefore have a public method
                // matching each remote-interface method.
                Method facadeMethod = facade.getClass().getMethod(method.getName(), method.getParameterTypes());
                result = facadeMethod.invoke(facade, args);
            }catch(InvocationTargetException e){
                // The wrapper is unwrapped so that callers see the exception the bean itself
                // threw.
                throw e.getTargetException();
            }

            return result;
        }
    }

    /**
     * Class.cast turns a wrong-typed binding into a ClassCastException, which is wrapped in a
     * ServiceLocatorException; only the cast object is cached.
     */
    private Object lookupRemoteObject(String jndiHomeName, Class homeClassName) throws ServiceLocatorException {
    	
        Object remoteHome = null;
        try {
            if (cache.containsKey(jndiHomeName)) {
                remoteHome = cache.get(jndiHomeName); 
            }
            else {
                Object objref = initialContext.lookup(jndiHomeName);
                remoteHome = homeClassName.cast(objref);
                cache.put(jndiHomeName, remoteHome);
            }

        }
        catch (NamingException nex) {
            throw new ServiceLocatorException(nex);
        }
        catch (Exception ex) {
            throw new ServiceLocatorException(ex);
        }

        return remoteHome;
    }

    /**
     * A binding that is not a DataSource fails the cast and is reported as a
     * ServiceLocatorException.
     */
    public DataSource getDataSource(String dataSourceName) throws ServiceLocatorException {

        DataSource dataSource = null;
        
        try {
            if (cache.containsKey(dataSourceName)) {
                dataSource = (DataSource) cache.get(dataSourceName);
            }
            else {
                dataSource = (DataSource) initialContext.lookup(dataSourceName);
                cache.put(dataSourceName, dataSource);
            }
        }
        catch (NamingException nex) {
            throw new ServiceLocatorException(nex);
        }
        catch (Exception ex) {
            throw new ServiceLocatorException(ex);
        }
        return dataSource;
    }

    /**
     * This uses the same cache as the other lookups, so one JNDI name maps to one cached object
     * whatever type the caller expects.
     */
    public ConnectionFactory getConnectionFactory(String connectionFactoryName) throws ServiceLocatorException {
        
        ConnectionFactory conFactory = null;
        
        try {
            if (cache.containsKey(connectionFactoryName)) {
                conFactory = (ConnectionFactory) cache.get(connectionFactoryName);
            }
            else {
                conFactory = (ConnectionFactory) initialContext.lookup(connectionFactoryName);
                cache.put(connectionFactoryName, conFactory);
            }
        }
        catch (NamingException ne) {
            throw new ServiceLocatorException(ne);
        }
        catch (Exception ex) {
            throw new ServiceLocatorException(ex);
        }
        return conFactory;
    }
    
    /**
     * Works like getConnectionFactory, casting to Destination instead.
     */
    public Destination getDestination(String destinationName) throws ServiceLocatorException {

    	Destination dest = null;
        
        try {
            if (cache.containsKey(destinationName)) {
                dest = (Destination) cache.get(destinationName);
            }
            else {
                dest = (Destination) initialContext.lookup(destinationName);
                cache.put(destinationName, dest);
            }
        }
        catch (NamingException ne) {
            throw new ServiceLocatorException(ne);
        }
        catch (Exception ex) {
            throw new ServiceLocatorException(ex);
        }
        return dest;
    }
    
    /**
     * If the property is absent, the result is false; otherwise Boolean.valueOf gives true only
     * for "true" in any letter case.
     */
    public boolean isServer(){
    	//Lazily read from the "nmsServer" system property
    	if(serverJVM==null)
    		serverJVM = System.getProperty("nmsServer")==null?false:Boolean.valueOf(System.getProperty("nmsServer"));
    	return serverJVM;
    }
    
    /**
     * On a server, the bean is found through a sibling interface named like the remote one with
     * "Internal" appended; a missing class throws ClassNotFoundException.
     */
    private Class getLocalClass(Class remoteHome) throws ClassNotFoundException{
        StringBuilder className = new StringBuilder(remoteHome.getName());
        className.append("Internal");
        return Class.forName(className.toString());
    }
    
    private String getEJB3BeanSimpleName(final Class remoteHome){
        return remoteHome.getSimpleName() + "Bean";
    }
    /**
     * Reads the public MODULE_NAME field of the interface. If the field is missing or cannot be
     * read, the error is logged and rethrown as an IllegalStateException.
     */
    private String getEJB3ModuleName(final Class remoteHome){
        String moduleName = "";
        try{
            Field field = remoteHome.getField("MODULE_NAME");
            moduleName = field.get(remoteHome).toString();
        }catch(IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e){
            LogUtils.error(getClass(), "MODULE_NAME field doesn't exists into " + remoteHome.getName(), e);
            throw new IllegalStateException(e);
        }
        return moduleName;
    }
    
    /*
     * Closes and re-creates the naming context, then registers the NMS EJB client interceptor.
     */
    public void reset()throws ServiceLocatorException{
		// Because init creates a new cache, all cached lookups are discarded and looked up again
		// afterwards.
		try{
			initialContext.close();
			init();
			NMSEJBClientInterceptor interceptor=NMSEJBClientInterceptor.getInstance();
			EJBClientContext.getCurrent().registerInterceptor(0, interceptor);
		}catch (NamingException ne) {
			throw new ServiceLocatorException(ne);
		}catch (Exception e){
			throw new ServiceLocatorException(e);
		}
	}
    
    public String getServerIP(){
    	if(isServer())
    		return "127.0.0.1";
    	String providerURL;
		try {
			providerURL = (String)initialContext.getEnvironment().get(Context.PROVIDER_URL);
		} catch (NamingException e) {
			LogUtils.error(getClass(), "Error getting property : "+e.getMessage(), e);
			return null;
		}
    	//Getting the ip address. ip is always placed between "//" and ":" in providerurl protocol://ip:port
    	String ip = providerURL.split("//")[1];
    	//If the ip contains [] then it is a ipv6 and we need to take all the string (including ":" characters)
    	//otherwise take until (not including) ":" character
    	if(ip.startsWith("["))
    	{
    		int index = ip.indexOf("]")+1;
    		ip = ip.substring(0,index);
    	}
    	else
    	{
    		ip = ip.split(":")[0];
    	}
    	
    	//Remove a trailing /wildfly-services
    	ip=ip.replace("/wildfly-services", "");
    	return ip;
    }
}
