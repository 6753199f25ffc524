package com.brivilio.nms.client.ui.common.i18n;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Msgi18nTest {

    @Test
    public void bundleTextIsTheKey() {
        String key = "Frame.ToolsMenu.DISPLAY_LANGUAGE_CONFIGURATION";
        assertEquals(key, Msgi18n.getString(key));
        String keyWithSeparators = "Configuration.Enterprise.SyslogServersPanel.SYSLOG_SERVERS = Syslog Servers:";
        assertEquals(keyWithSeparators, Msgi18n.getString(keyWithSeparators));
    }
}
