/*
 * Command-line entry point for configuration actions: it optionally loads custom certificates for
 * SSL, authenticates from the user and password system properties in authentication mode, then
 * parses the command name and dispatches it. The help, getWebsafe and setWebsafe commands are
 * matched by name; any other command that ConfigurationMethod resolves is run by reflection on a
 * ConfigurationCLIParser and may print a notification. A failure prints an error plus help chosen
 * by command, and the process exits with 0 on success or 1 on failure.
 */
package com.brivilio.nms.webservices.cli.configuration;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.webservices.cli.WsClientUtils;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang3.StringUtils;

public class ConfigurationCLI {

    /**
     * System.exit(0) halts the JVM before the outer finally runs; any throwable is rethrown by the
     * inner catch, swallowed by the empty outer catch, and the outer finally then exits with 1.
     */
    public static void main(String[] args) throws ParseException {
         try {
        WsClientUtils.printArgs(args);
        // Starts empty so the error handler's equals checks still work when failure comes before
        // parsing, such as during authentication; that case prints the general help.
        String currentCommand = StringUtils.EMPTY;

        boolean sslMode = SecurityTransportManager.getInstance().isSecure();

        if (sslMode) {
            try {
               // A failure here is only logged and the run continues.
               SecurityUtils.getClientSecurityManager().loadCustomCertificates();
            } catch (Throwable e) {
                LogUtils.error(ConfigurationCLI.class, "Cannot load local trust store for SSL comunication");
            }
        }
        try {
            if (SecurityUtils.isAuthenticationMode()) {
                String username = System.getProperty("user", "guest");
                // Defaults to guest and password when the properties are absent; the password goes
                // through encryptRSA before authenticate gets it.
                String password = SecurityUtils.getClientSecurityManager().encryptRSA(System.getProperty("password", "password"));
                SecurityUtils.authenticate(username, password);
            }
            System.out.println("Starting...");
            ConfigurationCLIParser parser = new ConfigurationCLIParser();
            String command = parser.parseCommand(args);
            currentCommand = command;
            // Looked up before the name checks; it is ignored for the three named commands, and
            // when it is null for any other name nothing runs and the exit code is still 0.
            ConfigurationMethod configurationMethod = ConfigurationMethod.valueOfByCommand(command);

            if (command.equals("help")) {
                help(command, args);
            }  else if (command.equals("getWebsafe")) {
                getWebSageOption(command,args);
            }
            else if (command.equals("setWebsafe")) {
               setWebSafeOption(parser, command, args);
            }
            else if (configurationMethod != null) {
               invokeMethod(parser, args, configurationMethod);
               notifyIfNeeded(configurationMethod);
            }
        } catch (Throwable throwable) {
            String errorMessage = throwable.getMessage();
            // Reflection wraps exceptions thrown by the parser method in
            // InvocationTargetException, whose own message is normally null, so the wrapped
            // cause's message is shown.
            if (errorMessage == null && throwable instanceof InvocationTargetException) {
               errorMessage = ((InvocationTargetException)throwable).getTargetException().getMessage();
            }
            System.out.println("ERROR: error has occurred in ConfigurationCLI: " + errorMessage);
            if(isAsymCommand(currentCommand)) {
                ConfigurationOptionBuilder configurationOptionBuilder = ConfigurationOptionBuilder.getInstance();
                configurationOptionBuilder.printAsymHelp("Failed.  Reason: " + errorMessage);
            }
            else if(currentCommand.equals("setDevice")) {
                Options options = ConfigurationOptionBuilder.getInstance().getOptions();
                CommandLineParser parser = new GnuParser();
                CommandLine commandLine = parser.parse(options, args);
                configurationNotification(commandLine, errorMessage);
            }
            else {
                ConfigurationOptionBuilder configurationOptionBuilder = ConfigurationOptionBuilder.getInstance();
                configurationOptionBuilder.printHelp("Failed.  Reason: " + errorMessage);
            }
          throw throwable;
        } finally {
            System.out.println("quitting...");
        }
           System.exit(0);

         }
         catch (Throwable e)
         {
         }
       finally {
          // return code 1 if an exception occurred
           System.exit(1);
         }
    }

    /**
     * Builds the added-services DTO from the arguments and sends it to the service at the host in
     * the server property.
     */
    private static void setWebSafeOption(ConfigurationCLIParser parser, String command, String[] args) throws ParseException {
        EnterpriseAddedServicesTopicDTO dto = parser.parseAddedServices(args);
        String serverIp = System.getProperty("server");
        WsNxClient wsClient = new WsNxClient();
        WsNxServices binding = wsClient.getService(serverIp);
        binding.setEnterpriseAddedServicesTopicDTO(dto);
        System.out.println("Added service command invoked");
    }

    private static void getWebSageOption(String command, String[] args) {
        String serverIp = System.getProperty("server");
        WsNxClient wsClient = new WsNxClient();
        WsNxServices binding = wsClient.getService(serverIp);
        System.out.println(binding.getEnterpriseAddedServicesTopicDTO().toString());
    }

    /**
     * The part value is null when the option is absent and is passed on unchanged.
     */
    private static void help(String command, String[] args) throws ParseException {
        ConfigurationHelpManager helpManager = new ConfigurationHelpManager();
        CommandLineParser commandLineParser = new GnuParser();
        CommandLine commandLine = commandLineParser.parse(ConfigurationOptionBuilder.getInstance().getOptions(), args);
        String part = commandLine.getOptionValue("part");
        helpManager.printHelp(part);
    }

    private static void configurationNotification(CommandLine commandLine, String errorMessage) {
           // Either update option selects the NIC/LAG help; any other setDevice failure gets the
           // general help.
           if (commandLine.hasOption("updateNic") || commandLine.hasOption("updateLag")) {
               ConfigurationOptionBuilder configurationOptionBuilder = ConfigurationOptionBuilder.getInstance();
               configurationOptionBuilder.printNicsLagsHelp("Failed.  Reason: " + errorMessage);
           } else {
               ConfigurationOptionBuilder configurationOptionBuilder = ConfigurationOptionBuilder.getInstance();
               configurationOptionBuilder.printHelp("Failed.  Reason: " + errorMessage);
           }
    }

    private static boolean isAsymCommand(String currentCommand) {
        return currentCommand.equals("createAsymGroup") || currentCommand.equals("deleteAsymGroup") || currentCommand.equals("getAsymGroups");
    }

    /**
     * When getArgs is non-null it supplies the parameter types for the lookup on the parser's
     * runtime class.
     */
    private static void invokeMethod(ConfigurationCLIParser parser, String[] args, ConfigurationMethod configurationMethod) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class clazz = parser.getClass();

        if (configurationMethod.getArgs() != null) {
           Method method = clazz.getMethod(configurationMethod.getMethodName(), configurationMethod.getArgs());
           // The String array is wrapped so invoke receives it as one argument instead of
           // spreading its elements as separate parameters.
           method.invoke(parser, new Object[] {args});
        } else {
           Method method = clazz.getMethod(configurationMethod.getMethodName());
           method.invoke(parser);
        }
    }

    private static void notifyIfNeeded(ConfigurationMethod configurationMethod) {
        // Runs only after the method returned without throwing.
        if (StringUtils.isNotEmpty(configurationMethod.getNotification())) {
            System.out.println(configurationMethod.getNotification());
        }
    }

}
