package com.brivilio.nms.client.ui.main;

import com.brivilio.nms.client.ui.frm.Controller;

/**
 * AllotNMS - starts the desktop client: the JAAS entry "NMS" (AppLoginModule) comes from
 * nms_jaas.config on the class path unless java.security.auth.login.config names another file;
 * the server is the naming provider URL of jndi.properties (this machine) unless
 * -Djava.naming.provider.url=http://HOST/wildfly-services names another.
 */
public class AllotNMS {

    public static void main(String[] args) {
        // A config file given on the command line wins; only without one is the bundled file used.
        if (System.getProperty("java.security.auth.login.config") == null) {
            System.setProperty("java.security.auth.login.config",
                    AllotNMS.class.getResource("/nms_jaas.config").toExternalForm());
        }
        Controller.getInstance().initGUI(new SplashWindow());
    }
}
