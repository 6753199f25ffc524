/*
 * Supplies the Configuration CLI help texts by overriding the HelpManager hooks: a main usage text
 * and one text per part for the global trigger timeout and field extension settings, each built in
 * a StringBuffer and printed to standard output. ConfigurationCLI.help creates an instance and
 * calls printHelp with the part option value.
 */
package com.brivilio.nms.webservices.cli.configuration;

import com.brivilio.nms.webservices.cli.help.HelpManager;
import com.brivilio.nms.webservices.cli.help.HelpOptions;

public class ConfigurationHelpManager extends HelpManager {

    public ConfigurationHelpManager() {
        super(ConfigurationHelpOptions.DM_FIELD_EXTENTION);
    }

    /**
     * Platform line separator between help lines; as an instance field it is set only after the
     * base constructor returns.
     */
    String lf = System.getProperty("line.separator");

    @Override
    protected void printMainHelp() {
        StringBuffer helpText = new StringBuffer();
        helpText.append("Configuration CLI -action -catalog [-option]...").append(lf);
        helpText.append(lf);
        helpText.append("To get help Catalog CLI -help [-part] [DM_GLOBAL_TRIGGER_TIMEOUT/DM_FIELD_EXTENTION]");
        System.out.println(helpText);
    }

    @Override
    protected void printPartHelp(HelpOptions helpOption) {
        // The cast requires a ConfigurationHelpOptions value; any other HelpOptions type throws
        // ClassCastException.
        ConfigurationHelpOptions custHelpOption = (ConfigurationHelpOptions) helpOption;
        // Only the two listed constants print anything; any other constant produces no output.
        switch (custHelpOption) {
           case DM_GLOBAL_TRIGGER_TIMEOUT:
              printDmGlobalTriggerTimeoutHelp();
              break;
           case DM_FIELD_EXTENTION:
              printDmFieldExtension();
              break;
        }
    }

    private void printDmGlobalTriggerTimeoutHelp() {
        StringBuffer helpText = new StringBuffer();
        helpText.append("TRIGGER_TIMEOUT:").append(lf);
        helpText.append("\t To get trigger timeout: -getDmGlobalTriggerTimeout").append(lf).append(lf);
        helpText.append("\t To set trigger timeout: -setDmGlobalTriggerTimeout -interval [interval in minutes]").append(lf);
        helpText.append("\t Example: -setDmGlobalTriggerTimeout -interval 25");
        System.out.println(helpText);
    }

    private void printDmFieldExtension() {
        StringBuffer helpText = new StringBuffer();
        helpText.append("FIELD_EXTENTION:").append(lf);
        helpText.append("\t To get field extension: -getDmFieldExtension").append(lf).append(lf);
        helpText.append("\t To set field extension: -setDmFieldExtension -value [text value]").append(lf);
        helpText.append("\t Example: -setDmFieldExtension -value test_value");
        System.out.println(helpText);
    }

}
