/*
 * Builds file and directory paths for SNMP data, MIB data, trap files and configuration from the
 * base and config directories in InfraConstants. Each directory constant ends in the file
 * separator, so names can be appended directly. When the class is first loaded on a non-Windows
 * host, a static initializer creates the trap folder and the CLEARSEE_MIB_DATA directory.
 */
package com.brivilio.nms.infra.snmp.utils;

import com.brivilio.nms.infra.util.InfraConstants;

import java.io.File;
import java.util.Locale;

public class SNMPConstants {

    public static final String SNMP_BASE = InfraConstants.ALLOT_BASE + "snmp" + File.separator;
    /**
     * Scanned by the default TrapSender for trap files.
     */
    public static final String DEFAULT_TRAPS_FOLDER = SNMP_BASE + "traps" + File.separator;
    public static final String ALLOT_MD_FILE_NAME = SNMP_BASE + "allotMd.txt";

    public static final String ASP_MIB_DATA = SNMP_BASE + "asp" + File.separator;
    public static final String ASP_FILTER_DATA_FILE_NAME = ASP_MIB_DATA + "filter.txt";
    public static final String ASP_CM_DATA_FILE_NAME = ASP_MIB_DATA + "cm.txt";
    public static final String ASP_TOPOLOGY_DATA_FILE_NAME = ASP_MIB_DATA + "topology.txt";
    public static final String ASP_IF_DATA_FILE_NAME = ASP_MIB_DATA + "if.txt";

    public static final String CLEARSEE_MIB_DATA = SNMP_BASE + "clearsee" + File.separator;
    public static final String CLEARSEE_DATA_FILE_NAME = CLEARSEE_MIB_DATA + "clearsee.txt";
    public static final String CLEARSEE_ALLOT_DATA_FILE_NAME = CLEARSEE_MIB_DATA + "allot.txt";
    public static final String STC_KPI_FILE_NAME = InfraConstants.ALLOT_BASE + "tmp" + File.separator + "stc_kpi.txt";
    public static final String EXT_STC_KPI_FILE_NAME = InfraConstants.ALLOT_BASE + "tmp" + File.separator + "ext_stc_kpi.txt";
    public static final String VDC_MIB_DATA = SNMP_BASE + "vdc" + File.separator;
    public static final String VDC_DATA_FILE_NAME = VDC_MIB_DATA + "vdc.txt";
    public static final String CONFIG_URI = InfraConstants.ALLOT_CONFIG + "SNMP" + File.separator + "snmpSubagent.cfg";
    public static final String MIB_CONFIG_FILE = InfraConstants.ALLOT_CONFIG + "mibs.properties";
    public static final String SYSLOG_SERVERS_FILE = InfraConstants.ALLOT_CONFIG + "extSyslogServers.csv";

    static {
        // A missing os.name defaults to generic, which counts as non-Windows; lowercasing with a
        // fixed locale keeps the match independent of the host language.
        String OS = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
        if (OS.indexOf("win") < 0) {
            //not windows. so probably the real box
            File clearsee = new File(CLEARSEE_MIB_DATA);
            if (!clearsee.exists()) {
                // mkdirs also creates missing parent directories; its result is not checked, so a
                // failure shows up only when the folder is used.
                clearsee.mkdirs();
            }
            File traps = new File(DEFAULT_TRAPS_FOLDER);
            if (!traps.exists()) {
                traps.mkdirs();
            }
        }
    }

}
