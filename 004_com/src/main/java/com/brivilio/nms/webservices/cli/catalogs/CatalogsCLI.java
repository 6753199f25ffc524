/*
 * Entry point of the catalog tool. It echoes the arguments, loads SSL certificates and
 * authenticates when the platform settings ask for it, then parses the arguments into a
 * CatalogCommand and hands that command to a client from CatalogFactory. Help requests and
 * rejected commands print help and exit. Multi-catalog commands go through performMultiDBAction,
 * bulk commands are parsed again one by one and run with standalone false, and any other command
 * is either exported or run as a single action. Success ends with System.exit(0), while an
 * escaping failure prints help chosen by catalog family and ends with exit status 1.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;

import java.rmi.RemoteException;
import java.util.Hashtable;

import org.apache.commons.cli.ParseException;

public class CatalogsCLI {

	/**
	 * Compared against args[0] only, so the validity check is skipped when the bulk flag comes
	 * first.
	 */
	final public static String BULK_ARG = "-bulkcommand";

	/**
	 * The factory picks the client for the command's catalog; standalone decides whether that
	 * client prints its own "[[ok]]" or "[[error]]" line.
	 */
	void updateDB(CatalogCommand command, boolean standalone) throws RemoteException, CatalogsClientException {

		CatalogFactory factory = CatalogFactory.getInstance();
		CatalogWSClient client = factory.getCatalogClient(command.getCatalog(), command.action, command.params);
		client.performDBAction(standalone);
	}

	/**
	 * Builds the client with the multi-action constructor, so it must run through
	 * performMultiDBAction.
	 */
	void updateMultiDB(CatalogCommand command) throws RemoteException, CatalogsClientException, ParseException {

		CatalogFactory factory = CatalogFactory.getInstance();
		CatalogWSClient client = factory.getCatalogClient(command.getCatalog(), command.multiAction, command.multiParamsHash);
		client.performMultiDBAction();
	}

	/**
	 * Builds a single-action client and only asks it to export.
	 */
	void exportToCvs(CatalogCommand command) {
		CatalogFactory factory = CatalogFactory.getInstance();
		CatalogWSClient client = factory.getCatalogClient(command.getCatalog(), command.action, command.params);
		client.exportToCsv();
	}

	public static void main(String[] args) {
		try {
			printArgs(args);

			// A failure to load certificates is logged and the run goes on.
			boolean sslMode = SecurityTransportManager.getInstance().isSecure();
			if (sslMode) {
				try {
					SecurityUtils.getClientSecurityManager().loadCustomCertificates();
				} catch (Throwable e) {
					LogUtils.error(CatalogsCLI.class, "Cannot load local trust store for SSL comunication");
				}
			}

			if (SecurityUtils.isAuthenticationMode()) {
				// Falls back to built-in defaults when the user or password system properties are
				// unset; the password is RSA-encrypted before it is passed to authenticate.
				String username = System.getProperty("user", "guest");
				String password = SecurityUtils.getClientSecurityManager().encryptRSA(System.getProperty("password", "password"));
				SecurityUtils.authenticate(username, password);
			}

			CatalogCommand.Catalogs catalog = null;

			try {
				CatalogsCLIParser parser = new CatalogsCLIParser(args);
				CatalogCommand command = parser.parse();
				
				// With no arguments, args[0] throws, and the outer handlers turn that into exit
				// status 1.
				if (!BULK_ARG.equals(args[0]) && isCommandInvalid(command)) {
					//print MAIN help and exit
					System.out.println("Invalid parameters. Fix and try again");
					new CatalogsHelpManager().printHelp("MAIN");
					// Exits with status 0 even though the parameters were rejected.
					System.exit(0);
				}
				
				// After help is printed, the run exits without reaching the dispatch below.
				if (command.action == CatalogCommand.Actions.HELP) {
					Hashtable params = command.getParams();
					String part = (String) params.get(CatalogsOptionBuilder.helpOptions.PART.name());
					CatalogsHelpManager helpManager = new CatalogsHelpManager();
					helpManager.printHelp(part);
					System.exit(0);
				}

				if (command.multiAction != null) {
					CatalogsCLI cli = new CatalogsCLI();
					cli.updateMultiDB(command);

					command.multiParamsHash.size();
				} else if (command.bulkAction == CatalogCommand.Bulk.BULKCOMMAND) {

					// Starts at 1 so log lines name commands by their 1-based position in the bulk
					// list.
					int i = 1;
					boolean error = false;

					for (String[] arg : parser.catCommands) {
						CatalogsCLIParser bulkParser = new CatalogsCLIParser(arg);
						try {
							CatalogCommand bulkCommand = bulkParser.parse();
							// Assigned only here, so the outer error handler can pick help for the
							// last catalog parsed; on other paths it stays null and errors show
							// the MAIN help.
							catalog = bulkCommand.getCatalog();
							CatalogsCLI cli = new CatalogsCLI();
							// With standalone false, each command prints only its status line, and
							// the single overall marker follows the loop.
							cli.updateDB(bulkCommand, false);
						} catch (Throwable e) {
							LogUtils.error(CatalogsCLI.class, i + " : " + e.getMessage());
							error = true;
						}
						i++;
					}

					if (error) {
						System.out.println("[[error]]");
						// Exits with status 1 from here when any bulk command failed.
						System.exit(1);
					} else {
						System.out.println("[[ok]]");
					}
				} else {
					CatalogsCLI cli = new CatalogsCLI();
					if (command.action == CatalogCommand.Actions.EXPORT_TO_CSV) {
						cli.exportToCvs(command);
					} else {
						cli.updateDB(command, true);
					}
				}
			} catch (Throwable e) {
				LogUtils.error(CatalogsCLI.class, e.getMessage(), e);
				CatalogsHelpManager helpManager = new CatalogsHelpManager();
				if (catalog != null) {
					if (catalog.equals(CatalogCommand.Catalogs.SERVICE_PLAN)) {
						helpManager.printHelp(CatalogsHelpOptions.SP.name());
					} else if (catalog.equals(CatalogCommand.Catalogs.LOCAL_SERVICE) || catalog.equals(CatalogCommand.Catalogs.INTG_SERVICE_CHAIN)
							|| catalog.equals(CatalogCommand.Catalogs.INTG_SERVICE)) {
						helpManager.printHelp(CatalogsHelpOptions.SRV_ACT.name());
					} else if (catalog.equals(CatalogCommand.Catalogs.IFC_PORT) || catalog.equals(CatalogCommand.Catalogs.IFC_GROUP)) {
						helpManager.printHelp(CatalogsHelpOptions.IFC.name());
					} else {
						helpManager.printHelp("MAIN");
					}
				} else {
					helpManager.printHelp("MAIN");
				}
				// Rethrown so the outer handler swallows it and the finally block exits with
				// status 1.
				throw e;
			}

			// System.exit does not return, so the exit(1) in the finally block is not reached on
			// this path.
			System.exit(0);

		} catch (Throwable e) {
			// do nothing
		} finally {
			// Runs for any throwable that escaped, giving exit status 1.
			System.exit(1);
		}
	}
	
	/**
	 * parse() returns null when no options were recognized, and that counts as invalid here.
	 */
	private static boolean isCommandInvalid(CatalogCommand command) {
		return command == null
				|| command.getCatalog() == null
				|| allActionsIsNull(command);
	}
	
	private static boolean allActionsIsNull(CatalogCommand command) {
		return command.action == null && command.bulkAction == null && command.multiAction == null;
	}

	/**
	 * Echoes each argument followed by a space, between two line separators, before anything else
	 * runs.
	 */
	private static void printArgs(String[] args) {
		StringBuffer helpText = new StringBuffer();
		String lf = System.getProperty("line.separator");
		helpText.append(lf).append("ARGS received:").append(lf);
		for (int i = 0; i < args.length; i++) {
			helpText.append(args[i] + " ");
		}
		helpText.append(lf);
		System.out.println(helpText);
	}
}
