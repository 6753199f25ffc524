/*
 * Base for the command-line catalog clients. Each instance serves either one action with one
 * option table, or a multi-catalog action with a list of option tables, and gets its web-service
 * binding from the "server" system property when it is built. performDBAction calls subclass hooks
 * in a fixed order for each action: validation, fetching the stored catalog, building the DTO,
 * then the remote add, update or delete. For those three actions it prints a bracketed status line
 * on success or failure. performMultiDBAction calls the plural hook and then reports the
 * exceptions that hook left in errorMultiMap, while the remaining helpers resolve catalog names to
 * ids and copy option values into catalog objects through CatalogProperty setters and getters.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.webservices.cli.WsClientUtils;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.cli.ParseException;

public abstract class CatalogWSClient {

	public static final String EMPTY = "";
	public static final Integer VAS_TYPE = new Integer(5);
	
	enum ItemsActions {
		ADD, UPDATE, REMOVE
	}

	/**
	 * Set only by the single-action constructor; in a client built for a multi action it stays
	 * null, and the switch in performDBAction then throws NullPointerException.
	 */
	CatalogCommand.Actions currentAct = null;
	/**
	 * Option values keyed by upper-cased option name; getOptionValue and the helpers built on it
	 * read this table, so they also need the single-action constructor.
	 */
	Hashtable<String, String> params = null;
	CatalogCommand.MultipleActions currentMultiAct = null;
	/**
	 * One hashtable per catalog for multi actions; removeFailedCatalogs shrinks this same list.
	 */
	List<Hashtable> multiParams = null;
	List<String> multiNames = new ArrayList<String>();
	/**
	 * Filled by subclasses during a multi action and read by printOperationStatusAndErrors, which
	 * prints each key as the catalog name; as a Hashtable it holds no null keys or values and
	 * iterates in no fixed order.
	 */
	Hashtable<String, Exception> errorMultiMap = new Hashtable<String, Exception>();

	abstract void addCatalog() throws RemoteException, CatalogsClientException;

	abstract void listAll() throws RemoteException, CatalogsClientException;

	abstract void deleteCatalog() throws RemoteException, CatalogsClientException;

	abstract void updateCatalog() throws RemoteException, CatalogsClientException;

	abstract void getCatalog() throws RemoteException, CatalogsClientException;

	/**
	 * The default does nothing, so an export through a client that does not override it produces
	 * no output.
	 */
	void exportToCsv() {
		// implementation by sub-classes
	}

	abstract void printToLog();

	void addCatalogs() throws RemoteException, CatalogsClientException {
		// implementation by sub-classes
	}

	void getCatalogs() {
		// implementation by sub-classes
	}

	void deleteCatalogs() throws RemoteException, CatalogsClientException {
		// implementation by sub-classes
	}

	void updateCatalogs() throws RemoteException, CatalogsClientException {
		// implementation by sub-classes
	}

	void buildDTOs() throws RemoteException, CatalogsClientException {
		// implementation by sub-classes
	}

	/**
	 * Prints each collected exception's message and a status line for it, then one closing
	 * "[[error]]"; with no errors it prints only "[[ok]]".
	 */
	void printOperationStatusAndErrors() {
		String command = null;
		
		if ((errorMultiMap != null) && (!errorMultiMap.isEmpty())) {
			System.out.println("ERRORS:");
			Set<String> keys = errorMultiMap.keySet();
			// Taken once before the loop so every error line of one run carries the same
			// timestamp.
			String operationTimestamp = WsClientUtils.getOperationStatusTimestamp();
			
			for (String key : keys) {
				Exception e = errorMultiMap.get(key);
				System.out.println(e.getMessage());

				// The verb depends only on currentMultiAct; for any other multi action command
				// stays null and the status line shows "null".
				if (currentMultiAct.equals(CatalogCommand.MultipleActions.ADDCATALOGS)) {
					command = "add";
				} else if (currentMultiAct.equals(CatalogCommand.MultipleActions.UPDATECATALOGS)) {
					command = "update";
				} else if (currentMultiAct.equals(CatalogCommand.MultipleActions.DELETECATALOGS)) {
					command = "delete";
				}
				// Passing false keeps the per-catalog lines free of their own marker, so the
				// single "[[error]]" below closes the block.
				printCatalogExceptionOperationStatus(operationTimestamp, command, key, e, false);
			}
			System.out.println("[[error]]");
		} else {
			System.out.println("[[ok]]");
		}
	}

	abstract void buildDTO() throws RemoteException, CatalogsClientException;

	void validate() throws CatalogsClientException {
		// implementation by sub-classes
	}

	void validateDefaults() throws CatalogsClientException {
		// implementation by sub-classes
	}

	void revert() throws RemoteException, CatalogsClientException {
		// implementation by sub-classes
	}

	/**
	 * Null when getWSClient failed, in which case every method that calls through it fails.
	 */
	protected WsNxServices binding = null;

	/**
	 * Used for single actions; currentMultiAct and multiParams stay null.
	 */
	public CatalogWSClient(CatalogCommand.Actions action, Hashtable params) {
		this.binding = getWSClient();
		this.currentAct = action;
		this.params = params;
	}

	/**
	 * Used for multi actions; currentAct and params stay null, so this client must be driven
	 * through performMultiDBAction.
	 */
	public CatalogWSClient(CatalogCommand.MultipleActions multiAct, List<Hashtable> multiParams) {
		this.binding = getWSClient();
		this.currentMultiAct = multiAct;
		this.multiParams = multiParams;
		this.errorMultiMap = new Hashtable<String, Exception>();
	}

	/**
	 * Reads the service address from the "server" system property; any exception while building
	 * the client is printed, and null is returned instead of thrown.
	 */
	private WsNxServices getWSClient() {
		WsNxServices bind = null;
		try {
			String serverIp = System.getProperty("server");
			WsNxClient wsClient = new WsNxClient();
			bind = wsClient.getService(serverIp);
			return bind;
		} catch (Exception e) {
			e.printStackTrace();
			return bind;
		}
	}

	/**
	 * standalone adds a "[[ok]]" or "[[error]]" line after the status line; bulk runs pass false
	 * so the caller prints one overall marker instead.
	 */
	protected void performDBAction(boolean standalone) throws RemoteException, CatalogsClientException {
		switch (currentAct) {
		case LIST_ALL:
			listAll();
			break;
		// The steps run in this order and the first one to throw skips the rest; the catch prints
		// an error status line with the exception's return code and then rethrows.
		case ADD: {
			// Null when the NAME option was not given, in which case the status line shows "null"
			// as the name.
			String catalogName = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
			try {
				validateDefaults();
				validate();
				buildDTO();
				addCatalog();
				System.out.println("Catalog was added successfully.");
				printCatalogOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "ok",
						"add", catalogName, NMSReturnCodeEnum.SUCCESS, standalone);
			} catch (Exception e) {
				printCatalogExceptionOperationStatus(WsClientUtils.getOperationStatusTimestamp(),
						"add", catalogName, e, standalone);				
				// This rethrow compiles under the narrower throws clause because the try body can
				// only throw RemoteException, CatalogsClientException or unchecked exceptions.
				throw e;
			}
			break;
		}
		// Unlike add, the stored catalog is fetched with getCatalog before buildDTO runs, and
		// updateCatalog then sends the result.
		case UPDATE: {
			String catalogName = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
			try {
				validateDefaults();
				validate();
				getCatalog();
				buildDTO();
				updateCatalog();
				System.out.println("Catalog was updated successfully.");
				printCatalogOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "ok",
						"update", catalogName, NMSReturnCodeEnum.SUCCESS, standalone);
			} catch (Exception e) {
				printCatalogExceptionOperationStatus(WsClientUtils.getOperationStatusTimestamp(),
						"update", catalogName, e, standalone);				
				throw e;
			}
			break;
		}
		// Delete runs no validate(), only the defaults check, then fetches the catalog and builds
		// the DTO that deleteCatalog sends.
		case DELETE: {
			String catalogName = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
			try {
				validateDefaults();
				getCatalog();
				buildDTO();
				deleteCatalog();
				System.out.println("Catalog was deleted successfully.");
				printCatalogOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "ok",
						"delete", catalogName, NMSReturnCodeEnum.SUCCESS, standalone);
			} catch (Exception e) {
				printCatalogExceptionOperationStatus(WsClientUtils.getOperationStatusTimestamp(),
						"delete", catalogName, e, standalone);				
				throw e;
			}
			break;
		}
		// GET and REVERT print no bracketed status line, and their exceptions propagate without
		// one.
		case GET:
			getCatalog();
			buildDTO();
			printToLog();
			break;
		case REVERT:
			getCatalog();
			buildDTO();
			revert();
			break;
		// Other actions such as HELP or EXPORT_TO_CSV do nothing here; CatalogsCLI handles them
		// before it reaches this method.
		default:
			break;
		}
	}

	/**
	 * Each case calls the plural hook and then the summary; if the hook throws, neither the
	 * summary nor a marker is printed.
	 */
	protected void performMultiDBAction() throws RemoteException, CatalogsClientException, ParseException {
		switch (currentMultiAct) {
		case ADDCATALOGS:
			addCatalogs();
			printOperationStatusAndErrors();
			break;
		case UPDATECATALOGS:
			updateCatalogs();
			printOperationStatusAndErrors();
			break;
		case DELETECATALOGS:
			deleteCatalogs();
			printOperationStatusAndErrors();
			break;
		default:
			break;
		}
	}

	/**
	 * Resolves a single name through a one-element resolveCatalogNames call; a null name is
	 * rejected before any remote call, and a null id in the reply means the name is unknown.
	 */
	protected Integer getCatalogID(Integer catalogType, String name) throws CatalogsClientException, RemoteException {

		if (name == null) {
			CatalogException e = new CatalogException("catalog name is missing");
			e.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_MUST_BE_DEFINED);
			throw e;
		}
		CatalogIdentifier identifier = new CatalogIdentifier(catalogType, name);
		CatalogIdentifier[] identifiers = new CatalogIdentifier[] { identifier };
		identifiers = binding.resolveCatalogNames(identifiers);
		// Reads only the first element, so it relies on the reply holding at least one entry, in
		// request order.
		Integer id = identifiers[0].getId();
		if (id == null) {
			CatalogException e = new CatalogException("Catalog " + name + " was not found");
			e.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_NOT_FOUND);
			throw e;
		}

		return id;
	}

	/**
	 * Resolves all names in one remote call and returns the reply unchecked; callers must test
	 * each entry's id for null themselves, and an empty names array sends an empty request.
	 */
	protected CatalogIdentifier[] getCatalogIDs(Integer catalogType, String[] names) throws CatalogsClientException, RemoteException {
		ArrayList<CatalogIdentifier> catIds = new ArrayList<CatalogIdentifier>();
		CatalogIdentifier[] identifiers = null;
		CatalogIdentifier identifier = null;
		for (String name : names) {
			identifier = new CatalogIdentifier(catalogType, name);
			catIds.add(identifier);
		}
		identifiers = binding.resolveCatalogNames(catIds.toArray(new CatalogIdentifier[catIds.size()]));

		return identifiers;
	}

	/**
	 * removeAll compares by Hashtable.equals, so every entry in multiParams with the same
	 * key-value pairs as a failed one is removed, duplicates included; null or empty input leaves
	 * the list as it is.
	 */
	protected void removeFailedCatalogs(List<Hashtable> htRems) {
		if ((htRems != null) && (!htRems.isEmpty())) {
			multiParams.removeAll(htRems);
		}
	}
	
	public void printCatalogExceptionOperationStatus(String timestamp, String command, String catalogName, Throwable throwable, boolean printStatusInSeparateLine) {
		// Only an NMSServerException supplies a code; for example, a plain RuntimeException is
		// reported with UNKNOWN's code.
		NMSReturnCodeEnum returnCode = (throwable instanceof NMSServerException) ? ((NMSServerException) throwable).getErrorCode(): NMSReturnCodeEnum.UNKNOWN;
		printCatalogOperationStatus(timestamp, "error", command, catalogName, returnCode, printStatusInSeparateLine);
	}


	public void printCatalogOperationStatus(String timestamp, String status, String command, String catalogName, NMSReturnCodeEnum returnCode, boolean printStatusInSeparateLine) {
		// For example, an added catalog named gold prints "[ts|ok|add|gold|c]", where ts is the
		// timestamp and c is the SUCCESS code.
		System.out.println("[" + timestamp + "|" + status + "|" + command + "|" + catalogName + "|" + returnCode.getCode() + "]");
		if (printStatusInSeparateLine) {
			System.out.println("[[" + status + "]]");
		}
	}


	protected Optional<String> getOptionValue(CatalogProperty<?> property) {
		// Keys come from property.name(); since a Hashtable never stores null values, an empty
		// Optional means the option was not supplied.
		return Optional.ofNullable(params.get(property.name()));
	}

	protected String requireOptionValue(CatalogProperty<?> property) throws CatalogsClientException {
		// The message names property.option(), the spelling used on the command line, rather than
		// the table key.
		return getOptionValue(property)
				.orElseThrow(() -> new CatalogsClientException(String.format("'%s' option is missing", property.option())));
	}

	protected <T> void set(T catalog, Set<? extends CatalogProperty<T>> properties) {
		// Options absent from params leave the matching catalog fields as they were, so only
		// supplied values are written.
		properties.forEach(property -> setIfPresent(catalog, property));
	}

	protected <T> void setIfPresent(T catalog, CatalogProperty<T> property) {
		getOptionValue(property).ifPresent(value -> property.setter().accept(catalog, value));
	}

	protected <T> void printToLog(T catalog, Set<? extends CatalogProperty<T>> properties) {
		// %n puts a blank line before the block.
		System.out.println(String.format("%n%s", toString(catalog, properties)));
	}
	
	protected <T> String toString(T catalog, Set<? extends CatalogProperty<T>> properties) {
		// Builds one "title: value" line per property, in the set's iteration order, joined
		// without a separator; an empty set yields EMPTY, and a null getter result prints as
		// "null".
		return properties.stream()
				.map(property -> String.format("%s: %s%n", property.title(), property.getter().apply(catalog)))
				.reduce(String::concat)
				.orElse(EMPTY);
	}

	/** The group members not marked deleted, so members removed earlier in the same command do not count. */
	static <T> long countNotDeleted(Collection<T> members, Function<T, Integer> changeStatus) {
		// equals is called on the constant, so a member whose status is null counts as not
		// deleted.
		return members.stream().filter(m -> !DTOConstants.CHANGE_STATUS_DELETED.equals(changeStatus.apply(m))).count();
	}

	/**
	 * An absent option passes; only a supplied value is tested, and a failure names both the value
	 * and the option.
	 */
	protected void validateOption(CatalogProperty<?> property, Predicate<String> isValid) throws CatalogsClientException {
		Optional<String> optionalValue = getOptionValue(property);
		if (optionalValue.isPresent()) {
			String value = optionalValue.get();
			if (!isValid.test(value)) {
				throw new CatalogsClientException(String.format("Invalid value '%s' for option '%s'", value, property.option()));
			}
		}
	}
}
