package com.brivilio.nms.topology.ejb;

import javax.ejb.Remote;

/**
 * The remote interface defines the business methods of TopologyControllerBean.
 * <p/> The namining convension is
 * <pre>
 * get[Unit][Type][Entries|Names|Records]()
 * get[Unit][Type](int id)
 * create[Unit]()
 * modify[Unit]()
 * remove[Unit]()
 * </pre>
 * <p/> Where: <ul> <li>Unit is the managed object, like "Device", "Collector",
 * etc. <li> Type is the parameter which identifies the associations between one
 * managed object to another, like "DeviceByCategory" which stands for "get
 * device list by category". </ul> <p/> Methods that get collection represented
 * by other types of object(for example Category, User...) - parameter
 * restriction should better be dropped in order to prevent circular
 * dependencies between EJBs. Such methods should be implemented directly for
 * each of those objects (i.e. in CatalogController)
 */
@Remote
public interface TopologyController extends TopologyControllerInternal {

    /**
     * the module name is used by the exception parser in order to provide
     * module-oriented translation dictionaries
     */
    public static final String MODULE_NAME = "topology";
}
