/*
 * Two static helpers that read host identity values: the first line of a fixed file as the
 * software version, and the first output line of an external program as the serial number. Both
 * log failures and return an empty value instead of throwing.
 */
package com.brivilio.nms.infra.snmp.utils;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class SNMPUtils {

    public static String readAlSoftwareVersion() {
        String softwareVersion = "";
        try {
            File file = new File("/opt/allot/conf/actype");
            BufferedReader input = new BufferedReader(new FileReader(file));
            try {
                // An empty file makes readLine return null, so the caller gets null instead of the
                // empty default.
                softwareVersion = input.readLine();
            } finally {
                input.close();
            }
        } catch (Exception e) {
            LogUtils.error(SNMPUtils.class, "Cannot calculate Software Version. Error: " + e.getMessage());
        }
        return softwareVersion;
    }

    public static Variable calcAlBoxSerialNumber() {
        try {
            // A missing program makes exec throw, and the catch turns that into an empty
            // OctetString.
            Process process = Runtime.getRuntime().exec("/opt/allot/bin/boxkey");

            if (process != null) {

                BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));

                BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                // Only the first line of standard output is used; no output gives an empty
                // OctetString.
                String boxNumber = stdInput.readLine();
                if (boxNumber != null) {
                    return new OctetString(boxNumber);
                }
                return new OctetString("");
            } else {
                return new OctetString("");
            }
        } catch (Exception e) {
            LogUtils.error(SNMPUtils.class, "Cannot calculate Box Serial Number. Error: " + e.getMessage());
            return new OctetString("");
        }
    }
}
