/*
 * Keeps the WebSafe black and white lists of each filter as text files and moves them between the
 * web client, pending imports and the WebSafe network elements, while the users live in the
 * database and the settings in the WebSafe parameters. Most list operations read the whole file
 * into rows with readList and parseRow, change that row list in memory, and write it back whole
 * through writeList and writeLines, which give each row without an id the next one after the
 * highest. An import is parsed into a file named by a random id in the filter's import directory,
 * edited there with the same editList and part helpers, and merged into the list by endEditImport,
 * which then sends the list out with distributeFile. The categories file in the default directory
 * is read again by every list read, so a row naming a category takes that category's current
 * action and redirect.
 */
package com.brivilio.nms.websafe.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.client.WebSafeEventHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import com.brivilio.nms.websafe.device.WebSafeDeviceChannel;
import com.brivilio.nms.websafe.dto.AuditBlackListCategoryDTO;
import com.brivilio.nms.websafe.dto.BlackListAction;
import com.brivilio.nms.websafe.dto.BlackListCategoryDTO;
import com.brivilio.nms.websafe.dto.OperatorSource;
import com.brivilio.nms.websafe.dto.WebSafeImportSaveMode;
import com.brivilio.nms.websafe.dto.WebSafePartResponse;
import com.brivilio.nms.websafe.dto.WebSafeRowDTO;
import com.brivilio.nms.websafe.enumeration.SourceDownloadStatus;
import com.brivilio.nms.websafe.enumeration.SourceStatus;
import com.brivilio.nms.websafe.enumeration.UpdateServerStatus;
import com.brivilio.nms.websafe.enumeration.WebSafeUserRoleEnum;
import com.brivilio.nms.websafe.exception.WebSafeException;
import com.brivilio.nms.websafe.server.WebSafeUpdateServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Module websafe: the WebSafe users (JPA), and the black and white lists, categories and warning
 * pages, which are kept as files in the directory of their filter (see
 * WebsafeFilterCatalogControllerBean): each list in OPERATOR_LIST_NAME plus the suffix of its
 * OperatorSource, one row a line as WebSafeRowDTO.toOutputString writes it. An imported file waits,
 * under an id of its own, in the filter's import directory until its edit ends. The lists reach the
 * WebSafe network elements of the topology through their file channel; the update server and the
 * operator sources are known from the WebSafe parameters.
 */
@Stateless
public class WebSafeControllerBean implements WebSafeController, WebSafeControllerInternal {

	/** The name (before the OperatorSource suffix) of the list files of a filter. */
	public static final String OPERATOR_LIST_NAME = "operator";
	/** The directory, in a filter's directory, of its imported files. */
	public static final String IMPORT_DIRECTORY = "import";
	/** Beside an imported list, the name of the file it was imported from. */
	public static final String IMPORT_NAME_SUFFIX = ".name";
	/** The categories file, in the default (WebSafe) directory. */
	public static final String CATEGORIES_FILE = "categories.txt";
	/** The warning page of a filter, in its directory. */
	public static final String WARNING_PAGE_FILE = "warning_page.html";

	/** Separator of the operator sources in the OPERATOR_SOURCES parameter. */
	private static final String SOURCES_SEPARATOR = ",";
	/** Field separator of the list lines and the category lines (trimmed). */
	private static final String FIELD_SEPARATOR = ",";
	/**
	 * Written between the fields of a category line; readCategories splits on FIELD_SEPARATOR and
	 * trims each field, so the space before the comma is dropped again on reading.
	 */
	private static final String CATEGORY_DELIM = " ,";

	/**
	 * Holds the WebSafeUserEntity rows; every user change is flushed at once, so a failing
	 * database write raises its exception within the same call.
	 */
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	@EJB
	private ParameterControllerInternal parameterController;

	@EJB
	private TopologyControllerInternal topologyController;

	@EJB
	private WebsafeFilterCatalogControllerInternal filterCatalog;

	@Resource
	private SessionContext sessionContext;

	/**
	 * Asked for source names, source states and reachability, each time with the URL that
	 * getUpdateServerUrl reads afresh from the WebSafe parameters.
	 */
	private final WebSafeUpdateServer updateServer = new WebSafeUpdateServer();

	/**
	 * Carries a file's bytes to an element's net address under a path relative to the default
	 * directory, as send builds it.
	 */
	private final WebSafeDeviceChannel deviceChannel = new WebSafeDeviceChannel();

	// ------------------------------------------------------------------ sources and update server

	public Collection<String> getExternalSources() throws WebSafeException {
		// Throws when the OPERATOR_SOURCES parameter does not exist; an existing parameter with no
		// value gives an empty collection.
		ParameterDTO parameter = getWebSafeParameter(ParameterServerConstants.WEBSAFE_OPERATOR_SOURCES_SUBNAME);
		Collection<String> sources = new ArrayList<String>();
		// The text value wins over the string value; setOperatorSources clears the text value, so
		// after it the string value it wrote is the one read here.
		String value = parameter.getTextVal() != null ? parameter.getTextVal() : parameter.getStrVal();
		if (value != null) {
			// Blank pieces are dropped and the others trimmed: a value of " a, ,b" gives the
			// sources a and b.
			for (String source : value.split(SOURCES_SEPARATOR)) {
				if (!source.trim().isEmpty()) {
					sources.add(source.trim());
				}
			}
		}
		return sources;
	}

	public Collection<String> getUSSources() throws WebSafeException {
		// Fails with a WebSafeException while the update server URL parameter is missing or blank,
		// before the update server is asked.
		return updateServer.getSourceNames(getUpdateServerUrl());
	}

	/**
	 * An operator source has downloaded when its black list file is in the operator directory;
	 * the state of an update server source is the update server's.
	 */
	public SourceDownloadStatus getSourceDownloadStatus(String sourceName) throws WebSafeException {
		// Operator sources are checked first, so a name that is both an operator source and an
		// update server source is treated as an operator source.
		if (getExternalSources().contains(sourceName)) {
			// The file is the source name plus the black list suffix in the operator directory
			// parameter; a missing or unreadable file counts as a failed download.
			return getOperatorSourceFile(sourceName).canRead() ? SourceDownloadStatus.OK : SourceDownloadStatus.FAILED;
		}
		if (getUSSources().contains(sourceName)) {
			return updateServer.getSourceDownloadStatus(getUpdateServerUrl(), sourceName);
		}
		// Reached only when the update server, asked through a set URL, does not list the name
		// either.
		throw new WebSafeException("Unknown WebSafe source " + sourceName);
	}

	/**
	 * An operator source is up while the operator directory it is read from exists.
	 */
	public SourceStatus getSourceStatus(String sourceName) throws WebSafeException {
		if (getExternalSources().contains(sourceName)) {
			// Only the directory is checked, not the source's file, so a source whose file has not
			// arrived yet is still OK.
			return getOperatorSourceFile(sourceName).getParentFile().isDirectory() ? SourceStatus.OK : SourceStatus.DOWN;
		}
		if (getUSSources().contains(sourceName)) {
			return updateServer.getSourceStatus(getUpdateServerUrl(), sourceName);
		}
		throw new WebSafeException("Unknown WebSafe source " + sourceName);
	}

	public void setOperatorSources(Collection<String> sources) throws WebSafeException {
		// A linked set keeps the given order in the stored value and detects repeated names.
		Set<String> names = new LinkedHashSet<String>();
		for (String source : sources) {
			// A name with a comma is refused because getExternalSources splits the stored value on
			// commas and would read it back as two sources.
			if (source == null || source.trim().isEmpty() || source.contains(SOURCES_SEPARATOR)) {
				throw new WebSafeException("Invalid WebSafe operator source name [" + source + "]");
			}
			// Names are compared after trimming, so "a" and " a" count as the same source given
			// twice.
			if (!names.add(source.trim())) {
				throw new WebSafeException("The WebSafe operator source " + source + " is given twice");
			}
		}
		ParameterDTO parameter = getWebSafeParameter(ParameterServerConstants.WEBSAFE_OPERATOR_SOURCES_SUBNAME);
		// The whole stored value is replaced: an empty collection stores an empty string, which
		// reads back as no sources.
		parameter.setStrVal(String.join(SOURCES_SEPARATOR, names));
		parameter.setTextVal(null);
		parameterController.modifyParameter(parameter);
	}

	public UpdateServerStatus getUpdateServerStatus() throws WebSafeException {
		// An unreachable server gives FAILED, but a missing URL parameter throws instead.
		return updateServer.isReachable(getUpdateServerUrl()) ? UpdateServerStatus.OK : UpdateServerStatus.FAILED;
	}

	public void setBlacklistDownloads(int blacklistDownloads) throws WebSafeException {
		setWebSafeIntParameter(ParameterServerConstants.WEBSAFE_US_BLACKLIST_DOWNLOADS_SUBNAME, blacklistDownloads);
	}

	public void setUpdateServerTrackingRate(int trackingRate) throws WebSafeException {
		setWebSafeIntParameter(ParameterServerConstants.WEBSAFE_US_TRACKING_RATE_SUBNAME, trackingRate);
	}

	public void setUpdateTimeout(int updateTimeout) throws WebSafeException {
		setWebSafeIntParameter(ParameterServerConstants.WEBSAFE_UPDATE_TIMEOUT_SUBNAME, updateTimeout);
	}

	// ------------------------------------------------------------------ network elements

	/** Returns the elements that could not be synchronized. */
	public Collection<DeviceTopologyDTO> syncAll() throws WebSafeException {
		// One failing element does not stop the others; syncNEs logs it and puts it in the
		// returned collection.
		return syncNEs(getAllSupportedNEs());
	}

	/** Sends the lists of every filter to every WebSafe element. */
	public void syncNXLists() throws WebSafeException {
		// Only the elements' names are kept, for the single exception thrown once every element
		// has been tried.
		List<String> failed = new ArrayList<String>();
		for (DeviceTopologyDTO device : getAllSupportedNEs()) {
			try {
				sendLists(device);
			} catch (WebSafeException e) {
				LogUtils.error(getClass(), e.getMessage(), e);
				failed.add(device.getUiName());
			}
		}
		if (!failed.isEmpty()) {
			// Thrown after the lists have already reached the other elements, so a caller sees the
			// failure without any rollback of what was sent.
			throw new WebSafeException("The WebSafe lists did not reach " + failed);
		}
	}

	/** Sends the categories and warning pages to every WebSafe element; returns the ones that failed. */
	public Collection<DeviceTopologyDTO> syncWebsafePack() throws WebSafeException {
		// Checked once before any element is contacted, because sendPack sends the categories file
		// first and every element would fail without it.
		if (!isRequiredFilesReady()) {
			throw new WebSafeException("The WebSafe categories are not defined yet");
		}
		Collection<DeviceTopologyDTO> failed = new ArrayList<DeviceTopologyDTO>();
		for (DeviceTopologyDTO device : getAllSupportedNEs()) {
			try {
				sendPack(device);
			} catch (WebSafeException e) {
				LogUtils.error(getClass(), e.getMessage(), e);
				failed.add(device);
			}
		}
		return failed;
	}

	public Collection<DeviceTopologyDTO> syncNEs(Collection<DeviceTopologyDTO> devices) throws WebSafeException {
		Collection<DeviceTopologyDTO> failed = new ArrayList<DeviceTopologyDTO>();
		for (DeviceTopologyDTO device : devices) {
			try {
				syncNE(device);
			} catch (WebSafeException e) {
				LogUtils.error(getClass(), e.getMessage(), e);
				failed.add(device);
			}
		}
		return failed;
	}

	/** Sends the lists, categories and warning pages to an element that is up. */
	public void syncNE(DeviceTopologyDTO device) throws WebSafeException {
		// Only an operational value of exactly 1 counts as up; null or any other value throws
		// before anything is sent.
		if (device.getOperational() == null || device.getOperational().intValue() != 1) {
			throw new WebSafeException("The network element " + device.getUiName() + " is not up");
		}
		// The lists go first; if sendLists throws, the categories and warning pages are not sent
		// to this element.
		sendLists(device);
		// Without a categories file the element gets only its lists and no error.
		if (isRequiredFilesReady()) {
			sendPack(device);
		}
	}

	/** The categories are what the elements need besides the lists. */
	public boolean isRequiredFilesReady() throws WebSafeException {
		// The check is for a regular file; a directory of that name does not count.
		return new File(filterCatalog.getDefaultDirectory(), CATEGORIES_FILE).isFile();
	}

	public Collection<DeviceTopologyDTO> getAllSupportedNEs() throws WebSafeException {
		Collection<Integer> ids = topologyController.getTopologyDeviceIdsByProductProperty(Property.websafe);
		// An empty answer returns at once, so the topology is never asked for an empty id set.
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<DeviceTopologyDTO>();
		}
		try {
			// Any failure of the topology lookup becomes a WebSafeException keeping the cause.
			return topologyController.getTopologyDevices(new HashSet<Integer>(ids));
		} catch (Exception e) {
			throw new WebSafeException("Failed to read the WebSafe network elements", e);
		}
	}

	/**
	 * Sends the list of the given kind of the filter to the WebSafe elements that are up; an
	 * element without several black lists takes only the default filter's.
	 */
	public void distributeFile(OperatorSource source, String filterId) {
		String directory = getFilterDirectory(filterId);
		// The default filter is recognised by comparing directory strings with the catalog's
		// default directory.
		boolean isDefault = directory.equals(filterCatalog.getDefaultDirectory());
		File file = getListFile(directory, source);
		// A filter whose list was never saved gets an empty file first, so the elements receive an
		// empty list rather than nothing.
		if (!file.isFile()) {
			writeList(directory, source, new ArrayList<WebSafeRowDTO>());
		}
		List<String> failed = new ArrayList<String>();
		for (DeviceTopologyDTO device : getAllSupportedNEs()) {
			// Elements that are not up are skipped silently and do not count as failed.
			if (device.getOperational() == null || device.getOperational().intValue() != 1) {
				continue;
			}
			// An element without the multiple black list property keeps only the default filter's
			// lists, so a non-default filter is not sent to it.
			if (!isDefault && !DevicePropertyHelper.isPropertySupportedByDevice(Property.neSupportMultipleBlacklist, device.getId())) {
				continue;
			}
			try {
				send(device, file);
			} catch (WebSafeException e) {
				LogUtils.error(getClass(), e.getMessage(), e);
				failed.add(device.getUiName());
			}
		}
		// Only a black list raises an event: updated when every up element took the file, not
		// updated when any failed; white lists raise none.
		if (source == OperatorSource.BLACK_LIST) {
			WebSafeEventHelper events = new WebSafeEventHelper();
			if (failed.isEmpty()) {
				events.generateBlackListUpdatedEvent(filterId);
			} else {
				events.generateBlackListNotUpdatedEvent(filterId);
			}
		}
		// Thrown after the events, so the not-updated event is raised even though the caller also
		// gets the exception.
		if (!failed.isEmpty()) {
			throw new WebSafeException("The WebSafe list of filter " + filterId + " did not reach " + failed);
		}
	}

	// ------------------------------------------------------------------ users

	public Collection<WebSafeUserEntity> getUsers() throws WebSafeException {
		// Every WebSafe user, through the entity's named query; no filtering or paging is done
		// here.
		return manager.createNamedQuery("WebSafeUser.findAll", WebSafeUserEntity.class).getResultList();
	}

	public void deleteUser(Integer id) throws WebSafeException {
		// findUser throws for a null or unknown id, so deleting a missing user fails instead of
		// doing nothing.
		manager.remove(findUser(id));
		manager.flush();
	}

	public Integer getUserIdByName(String userName) throws WebSafeException {
		WebSafeUserEntity user = getUserByName(userName);
		return user == null ? null : user.getId();
	}

	public WebSafeUserEntity getUserByName(String userName) throws WebSafeException {
		List<WebSafeUserEntity> users = manager.createNamedQuery("WebSafeUser.findByName", WebSafeUserEntity.class)
				.setParameter(1, userName).getResultList();
		// When several users share a name, the first row the query returns is taken.
		return users.isEmpty() ? null : users.get(0);
	}

	/** A new password is stored hashed; the stored hash given back unchanged stays. */
	public void updateUser(WebSafeUserEntity user) throws WebSafeException {
		// The stored user is loaded before validation, so an unknown id fails first even when the
		// other fields are also invalid.
		WebSafeUserEntity entity = findUser(user.getId());
		checkUser(user);
		// A user keeping its own name is allowed; another user holding the name is refused.
		WebSafeUserEntity sameName = getUserByName(user.getName());
		if (sameName != null && !sameName.getId().equals(entity.getId())) {
			throw new WebSafeException("A WebSafe user named " + user.getName() + " already exists");
		}
		entity.setName(user.getName());
		entity.setRole(user.getRole());
		entity.setEmail(user.getEmail());
		entity.setDescription(user.getDescription());
		// The client gets the stored salted hash back with the user; sent back unchanged it is
		// kept, any other non-null value is taken as a new password and hashed, and null keeps the
		// old one.
		if (user.getPassword() != null && !user.getPassword().equals(entity.getPassword())) {
			entity.setPassword(hash(user.getPassword()));
		}
		manager.flush();
	}

	public WebSafeUserEntity addUser(WebSafeUserEntity user) throws WebSafeException {
		checkUser(user);
		// Unlike updateUser, a new user must come with a password; blank values are refused too.
		if (user.getPassword() == null || user.getPassword().isEmpty()) {
			throw new WebSafeException("The WebSafe user " + user.getName() + " has no password");
		}
		if (getUserByName(user.getName()) != null) {
			throw new WebSafeException("A WebSafe user named " + user.getName() + " already exists");
		}
		WebSafeUserEntity entity = new WebSafeUserEntity();
		entity.setName(user.getName());
		entity.setRole(user.getRole());
		entity.setEmail(user.getEmail());
		entity.setDescription(user.getDescription());
		// Only the salted hash is stored; the clear password of the given user is not copied to
		// the entity.
		entity.setPassword(hash(user.getPassword()));
		manager.persist(entity);
		manager.flush();
		return entity;
	}

	/** Null when no user has the name or the password does not match. */
	public WebSafeUserEntity getAuthenticatedUser(String userName, String password) throws WebSafeException {
		WebSafeUserEntity user = getUserByName(userName);
		// An unknown name, a null password and a wrong password all give the same null result and
		// the same log line.
		if (user == null || password == null || !passwordMatches(password, user.getPassword())) {
			LogUtils.info(getClass(), "WebSafe authentication failed for user " + userName);
			return null;
		}
		return user;
	}

	public void logout() throws WebSafeException {
		// Only logs the caller's principal name (or null); no session state is kept here to clear.
		String caller = sessionContext != null && sessionContext.getCallerPrincipal() != null
				? sessionContext.getCallerPrincipal().getName() : null;
		LogUtils.info(getClass(), "WebSafe session of " + caller + " ended");
	}

	// ------------------------------------------------------------------ categories and warning pages

	public Collection<BlackListCategoryDTO> saveBlackListCategories(Collection<BlackListCategoryDTO> categories) throws WebSafeException {
		// Names are checked after trimming, so two categories differing only in spaces around the
		// name are refused as given twice.
		Set<String> names = new HashSet<String>();
		List<String> lines = new ArrayList<String>();
		for (BlackListCategoryDTO category : categories) {
			// A comma in a name would split the category line into extra fields when it is read
			// back.
			if (category.getName() == null || category.getName().trim().isEmpty() || category.getName().contains(FIELD_SEPARATOR)) {
				throw new WebSafeException("Invalid WebSafe category name [" + category.getName() + "]");
			}
			if (!names.add(category.getName().trim())) {
				throw new WebSafeException("The WebSafe category " + category.getName() + " is given twice");
			}
			// Unknown is what BlackListAction.getByName gives for a name it does not know, so it
			// is refused as a saved action.
			if (category.getAction() == null || category.getAction() == BlackListAction.Unknown) {
				throw new WebSafeException("The WebSafe category " + category.getName() + " has no action");
			}
			// A redirect category must carry a URL; a URL on any other action is still written and
			// read back.
			if (category.getAction() == BlackListAction.Redirect && isEmpty(category.getRedirectUrl())) {
				throw new WebSafeException("The WebSafe category " + category.getName() + " redirects to no URL");
			}
			// A category "news" with action Redirect and URL r becomes the line "news ,Redirect
			// ,r"; without a URL the third field is left out.
			lines.add(category.getName().trim() + CATEGORY_DELIM + category.getAction().name()
					+ (isEmpty(category.getRedirectUrl()) ? "" : CATEGORY_DELIM + category.getRedirectUrl().trim()));
		}
		// The whole file is replaced, so a saved category missing from the given collection is
		// gone afterwards.
		writeLines(new File(filterCatalog.getDefaultDirectory(), CATEGORIES_FILE), lines);
		// Reading the file back returns the categories as stored: trimmed names, and the last of
		// any names kept only once.
		return getBlackListCategories();
	}

	public Collection<BlackListCategoryDTO> getBlackListCategories() throws WebSafeException {
		return new ArrayList<BlackListCategoryDTO>(readCategories().values());
	}

	/**
	 * Each given category against the saved one of its name: new, updated or untouched; a saved
	 * category not given is deleted.
	 */
	public Collection<AuditBlackListCategoryDTO> mergeCategories(Collection<BlackListCategoryDTO> dtos) {
		// A fresh map read from the file; entries are removed as they are matched, so what remains
		// at the end are the deleted ones.
		Map<String, BlackListCategoryDTO> saved = readCategories();
		Collection<AuditBlackListCategoryDTO> result = new ArrayList<AuditBlackListCategoryDTO>();
		for (BlackListCategoryDTO dto : dtos) {
			AuditBlackListCategoryDTO audit = new AuditBlackListCategoryDTO(dto);
			// Names are matched exactly, without trimming or case folding.
			BlackListCategoryDTO old = saved.remove(dto.getName());
			if (old == null) {
				audit.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			} else if (old.getAction() != dto.getAction() || !same(old.getRedirectUrl(), dto.getRedirectUrl())) {
				audit.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				audit.setOldDto(old);
			} else {
				audit.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
			}
			result.add(audit);
		}
		// Saved categories not named among the given ones are reported deleted, with the saved one
		// as both the entry and its old value.
		for (BlackListCategoryDTO deleted : saved.values()) {
			AuditBlackListCategoryDTO audit = new AuditBlackListCategoryDTO(deleted);
			audit.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			audit.setOldDto(deleted);
			result.add(audit);
		}
		return result;
	}

	/** The filter's warning page, Base64; empty while none was saved. */
	public String getWarningPageContent(String type) {
		// The type is a filter name as getFilterDirectory takes it; blank or "default" means the
		// default filter.
		File file = new File(getFilterDirectory(type), WARNING_PAGE_FILE);
		if (!file.isFile()) {
			return "";
		}
		try {
			// The page bytes are sent as they are stored, encoded as Base64 text.
			return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			throw new WebSafeException("Failed to read " + file, e);
		}
	}

	public String saveWarningPageContent(String type, String content) {
		byte[] page;
		try {
			// Invalid Base64 is refused before any file is touched.
			page = Base64.getDecoder().decode(content);
		} catch (IllegalArgumentException e) {
			throw new WebSafeException("The warning page of filter " + type + " is not Base64 encoded", e);
		}
		File file = new File(getFilterDirectory(type), WARNING_PAGE_FILE);
		try {
			// Creates the filter's directory when missing; its result is not checked, as
			// Files.write then fails with an IOException if the directory is still absent.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), page);
		} catch (IOException e) {
			throw new WebSafeException("Failed to write " + file, e);
		}
		// Returns the page read back from disk, so the caller sees exactly what was stored.
		return getWarningPageContent(type);
	}

	// ------------------------------------------------------------------ lists

	public Collection<WebSafeRowDTO> getBlackList(String blackListFilter) throws WebSafeException {
		return readList(getFilterDirectory(blackListFilter), OperatorSource.BLACK_LIST);
	}

	public Collection<WebSafeRowDTO> saveBlackList(Collection<WebSafeRowDTO> rows, String blackListFilter) throws WebSafeException {
		return saveWholeList(rows, blackListFilter, OperatorSource.BLACK_LIST);
	}

	public Collection<WebSafeRowDTO> getWhiteList(String filterName) throws WebSafeException {
		return readList(getFilterDirectory(filterName), OperatorSource.WHITE_LIST);
	}

	public Collection<WebSafeRowDTO> saveWhiteList(Collection<WebSafeRowDTO> rows, String filterName) throws WebSafeException {
		return saveWholeList(rows, filterName, OperatorSource.WHITE_LIST);
	}

	/**
	 * The rows of the given lines, for the list of the given kind: lines are the list's own lines
	 * (url, then the fields WebSafeRowDTO.toOutputString writes); a black list row without an
	 * expiration takes expDate when it is positive. With needValidation each row carries what is
	 * wrong with it in its error description.
	 */
	public Collection<WebSafeRowDTO> loadWebSafeImportFile(Collection<String> lines, OperatorSource incomeSource, long expDate, boolean needValidation)
			throws WebSafeException {
		return parseImport(lines, incomeSource, expDate, needValidation);
	}

	public void loadAndSaveWebSafeImportFile(Collection<String> lines, OperatorSource incomeSource, long expDate, boolean needValidation,
			String filter, WebSafeImportSaveMode saveMode) {
		// Parsed the same way as loadWebSafeImportFile, but checkValid then throws at the first
		// row with an error or without a url, before the list is read or written.
		Collection<WebSafeRowDTO> imported = parseImport(lines, incomeSource, expDate, needValidation);
		checkValid(imported);
		String directory = getFilterDirectory(filter);
		// The merged list is only written; nothing here sends it to the elements.
		writeList(directory, incomeSource, applyImport(readList(directory, incomeSource), imported, saveMode));
	}

	public Integer getBlackListSize(String blackListFilter) {
		// Reads and parses the whole list to count its non-blank lines.
		return readList(getFilterDirectory(blackListFilter), OperatorSource.BLACK_LIST).size();
	}

	public Integer getWhiteListSize(String whiteListFilter) {
		return readList(getFilterDirectory(whiteListFilter), OperatorSource.WHITE_LIST).size();
	}

	public WebSafePartResponse getBlackListPart(Integer startLine, String blackListFilter, Integer httpResponseSize) {
		return part(getBlackList(blackListFilter), null, startLine, httpResponseSize);
	}

	public WebSafePartResponse getWhiteListPart(Integer startLine, String whiteListFilter, Integer httpResponseSize) {
		return part(getWhiteList(whiteListFilter), null, startLine, httpResponseSize);
	}

	public void saveBlackList(String blackListFilter, Collection<WebSafeRowDTO> rowsToSave, Collection<WebSafeRowDTO> allEditedOrNewRows,
			Collection<Integer> rowIdsToBeDeletedSet) {
		editList(getFilterDirectory(blackListFilter), OperatorSource.BLACK_LIST, rowsToSave, allEditedOrNewRows, rowIdsToBeDeletedSet);
	}

	public void saveWhiteList(String whiteListFilter, Collection<WebSafeRowDTO> rowsToSave, Collection<WebSafeRowDTO> allEditedOrNewRows,
			Collection<Integer> rowIdsToBeDeletedSet) {
		editList(getFilterDirectory(whiteListFilter), OperatorSource.WHITE_LIST, rowsToSave, allEditedOrNewRows, rowIdsToBeDeletedSet);
	}

	public WebSafePartResponse getWhiteListByCriteriaAndLines(String whiteListFilter, String criteria, Integer startLine, Integer httpResponseSize) {
		return part(getWhiteList(whiteListFilter), criteria, startLine, httpResponseSize);
	}

	public WebSafePartResponse getBlackListByCriteriaAndLines(String blackListFilter, String criteria, Integer startLine, Integer httpResponseSize) {
		return part(getBlackList(blackListFilter), criteria, startLine, httpResponseSize);
	}

	/** Makes the list directories of the filters of the given catalog ids (comma separated). */
	public boolean addNewFilterIds(String filterIds) {
		// The result is false when any directory could not be made, but every filter is still
		// tried.
		boolean done = true;
		for (WebsafeFilterEntity filter : filtersOf(filterIds)) {
			File directory = new File(filterCatalog.getDirectory(filter));
			// An existing directory counts as done, so calling this twice for the same ids
			// succeeds.
			done &= directory.isDirectory() || directory.mkdirs();
		}
		return done;
	}

	/** Removes the list directories of the filters of the given catalog ids (comma separated). */
	public boolean deleteFilterIds(String filterIds) {
		boolean done = true;
		for (WebsafeFilterEntity filter : filtersOf(filterIds)) {
			String directory = filterCatalog.getDirectory(filter);
			// The default filter's directory also holds the categories file and the other filters'
			// imports root, so it is never removed.
			if (directory.equals(filterCatalog.getDefaultDirectory())) {
				throw new WebSafeException("The lists of the default WebSafe filter cannot be deleted");
			}
			done &= deleteTree(new File(directory));
		}
		return done;
	}

	/** The lists stay with the filter's local id; the filter must now bear the new name. */
	public boolean updateFilterIds(String filterId, String filterName) {
		Collection<WebsafeFilterEntity> filters = filtersOf(filterId);
		// Exactly one id must be given; an empty string or a comma separated list throws.
		if (filters.size() != 1) {
			throw new WebSafeException("Exactly one WebSafe filter id was expected: " + filterId);
		}
		WebsafeFilterEntity filter = filters.iterator().next();
		// Returns false without touching files when the catalog entry does not already bear the
		// given name.
		if (!filter.getName().equals(filterName)) {
			return false;
		}
		File directory = new File(filterCatalog.getDirectory(filter));
		return directory.isDirectory() || directory.mkdirs();
	}

	/** Removes from the filter's black list the urls of the file's lines, and the imports of that file. */
	public Integer removeBlackListByFile(Collection<String> lines, String fileName, String filter) {
		return removeByFile(lines, fileName, filter, OperatorSource.BLACK_LIST);
	}

	public Integer removeWhiteListByFile(Collection<String> lines, String fileName, String filter) {
		return removeByFile(lines, fileName, filter, OperatorSource.WHITE_LIST);
	}

	/** Removes the rows of the filter's black list whose expiration has passed. */
	public Integer removeAllExpiredFromBlackList(String filter) {
		String directory = getFilterDirectory(filter);
		List<WebSafeRowDTO> rows = readList(directory, OperatorSource.BLACK_LIST);
		long now = System.currentTimeMillis();
		int before = rows.size();
		// An expiration of 0 or less means the row never expires; a positive one before now is
		// removed.
		rows.removeIf(row -> row.getExpirationDate() > 0 && row.getExpirationDate() < now);
		// The file is rewritten only when something was removed, so an unchanged list keeps its
		// file and ids as they are.
		if (rows.size() != before) {
			writeList(directory, OperatorSource.BLACK_LIST, rows);
		}
		return before - rows.size();
	}

	/** Keeps the rows of the lines under a new import id, which it returns. */
	public String loadImportedBlackListByFile(Collection<String> lines, String fileName, String filter, Long expirationDate) {
		// A null expiration becomes -1, which parseImport ignores because only positive defaults
		// are applied.
		return importFile(lines, fileName, filter, OperatorSource.BLACK_LIST, expirationDate == null ? -1 : expirationDate.longValue());
	}

	public String loadImportedWhiteListByFile(Collection<String> lines, String fileName, String filter) {
		return importFile(lines, fileName, filter, OperatorSource.WHITE_LIST, -1);
	}

	public WebSafePartResponse getImportedBlackListPart(Integer startLine, String blackListFilterId, String source, Integer httpResponseSize) {
		// Here the import id is the file name given to readList, which throws when that import
		// does not exist, unlike an operator list.
		return part(readList(getImportDirectory(blackListFilterId, source), OperatorSource.BLACK_LIST, source), null, startLine, httpResponseSize);
	}

	public WebSafePartResponse getImportedWhiteListPart(Integer startLine, String whiteListFilterId, String source, Integer httpResponseSize) {
		return part(readList(getImportDirectory(whiteListFilterId, source), OperatorSource.WHITE_LIST, source), null, startLine, httpResponseSize);
	}

	public void saveImportedBlackListByLines(String blackListFilterId, String source, Collection<WebSafeRowDTO> rowsToSave,
			Collection<WebSafeRowDTO> allEditedOrNewRows, Collection<Integer> rowIdsToBeDeletedSet) {
		editList(getImportDirectory(blackListFilterId, source), OperatorSource.BLACK_LIST, source, rowsToSave, allEditedOrNewRows, rowIdsToBeDeletedSet);
	}

	public void saveImportedWhiteListByLines(String whiteListFilterId, String source, Collection<WebSafeRowDTO> rowsToSave,
			Collection<WebSafeRowDTO> allEditedOrNewRows, Collection<Integer> rowIdsToBeDeletedSet) {
		editList(getImportDirectory(whiteListFilterId, source), OperatorSource.WHITE_LIST, source, rowsToSave, allEditedOrNewRows, rowIdsToBeDeletedSet);
	}

	public WebSafePartResponse getImportedWhiteListByCriteriaAndLines(String whiteListFilterId, String filter, String source, Integer startLine,
			Integer linesCount) {
		return part(readList(getImportDirectory(whiteListFilterId, source), OperatorSource.WHITE_LIST, source), filter, startLine, linesCount);
	}

	public WebSafePartResponse getImportedBlackListByCriteriaAndLines(String blackListFilterId, String filter, String source, Integer startLine,
			Integer linesCount) {
		return part(readList(getImportDirectory(blackListFilterId, source), OperatorSource.BLACK_LIST, source), filter, startLine, linesCount);
	}

	public boolean endEditImportBlackList(String blackListFilterId, String source, WebSafeImportSaveMode fileTypeButtonID) {
		return endEditImport(blackListFilterId, source, fileTypeButtonID, OperatorSource.BLACK_LIST);
	}

	public boolean endEditImportWhiteList(String blackListFilterId, String source, WebSafeImportSaveMode fileTypeButtonID) {
		return endEditImport(blackListFilterId, source, fileTypeButtonID, OperatorSource.WHITE_LIST);
	}

	/** The filter's list of the given kind, those whose url holds the criteria when given; validated on demand. */
	public Collection<WebSafeRowDTO> getOperatorSourceList(String blackListFilterId, OperatorSource source, String criteria, boolean hasMore) {
		// Rows are filtered by url before validation, so only the returned rows are validated.
		Collection<WebSafeRowDTO> rows = matching(readList(getFilterDirectory(blackListFilterId), source), criteria);
		if (hasMore) {
			Map<String, BlackListCategoryDTO> categories = readCategories();
			for (WebSafeRowDTO row : rows) {
				// validate adds its findings to what parseRow already recorded, so each returned
				// row carries both.
				row.setErrDescription(validate(row, source, categories));
			}
		}
		return rows;
	}

	public Collection<WebSafeRowDTO> getImportedSourceList(String importFilterID, String incomeSource, OperatorSource fileName) {
		// fileName is the kind of list, and incomeSource the import id used as the file name.
		return readList(getImportDirectory(importFilterID, incomeSource), fileName, incomeSource);
	}

	/** The rows of the filter's list of the given kind that removing the file's urls would leave. */
	public Collection<WebSafeRowDTO> mergeRemovedRowsWhenRemoveListByFile(OperatorSource source, Collection<String> bListFiltersToRemove,
			String fileToRemoveBylist, String blackListFilterId) {
		// Only the first field of each given line is used, trimmed and lowercased as key does.
		Set<String> urls = urlsOf(bListFiltersToRemove);
		List<WebSafeRowDTO> rows = readList(getFilterDirectory(blackListFilterId), source);
		rows.removeIf(row -> urls.contains(key(row.getUrl())));
		// Nothing is written; the result shows what removeByFile would keep, numbered as the saved
		// list is.
		return rows;
	}

	/** Filter name to the ids of the imports waiting in it. */
	public Map<String, Set<String>> getImportedTempFileMap() {
		Map<String, Set<String>> result = new LinkedHashMap<String, Set<String>>();
		for (Map.Entry<String, File> filter : importDirectories().entrySet()) {
			// Each pending import leaves one file named by its id plus IMPORT_NAME_SUFFIX;
			// listFiles gives null for a missing directory.
			File[] names = filter.getValue().listFiles((dir, name) -> name.endsWith(IMPORT_NAME_SUFFIX));
			if (names != null && names.length > 0) {
				Set<String> ids = new LinkedHashSet<String>();
				for (File name : names) {
					// The id is the file name with the suffix cut off: an import named X.name
					// gives the id X.
					ids.add(name.getName().substring(0, name.getName().length() - IMPORT_NAME_SUFFIX.length()));
				}
				// Filters without a pending import are left out of the map.
				result.put(filter.getKey(), ids);
			}
		}
		return result;
	}

	/** Removes the import files older than the websafe_imp_files_days_exp days (all of them without it). */
	public void deleteTemporaryImportedFiles() {
		ParameterDTO days = findWebSafeParameter(ParameterServerConstants.WEBSAFE_IMP_FILES_DAYS_EXP);
		// A missing parameter or a missing int value gives a maximum age of 0, which every file
		// reaches, so every imported file is then deleted.
		long maxAge = TimeUnit.DAYS.toMillis(days == null || days.getIntVal() == null ? 0 : days.getIntVal().longValue());
		long now = System.currentTimeMillis();
		for (File directory : importDirectories().values()) {
			File[] files = directory.listFiles();
			if (files != null) {
				for (File file : files) {
					// With 2 days, a file last changed 49 hours ago is deleted and one changed 47
					// hours ago is kept; a failed delete is only logged.
					if (now - file.lastModified() >= maxAge && !file.delete()) {
						LogUtils.warn(getClass(), "Cannot delete the imported WebSafe file " + file);
					}
				}
			}
		}
	}

	public Integer removeDuplicatesFromBlackList(String currentSelectedFilter) {
		return removeDuplicates(currentSelectedFilter, OperatorSource.BLACK_LIST);
	}

	public Integer removeDuplicatesFromWhiteList(String currentSelectedFilter) {
		return removeDuplicates(currentSelectedFilter, OperatorSource.WHITE_LIST);
	}

	public void deleteAllFromBlackList(String currentSelectedFilter) throws WebSafeException {
		writeList(getFilterDirectory(currentSelectedFilter), OperatorSource.BLACK_LIST, new ArrayList<WebSafeRowDTO>());
	}

	public void deleteAllFromWhiteList(String currentSelectedFilter) throws WebSafeException {
		writeList(getFilterDirectory(currentSelectedFilter), OperatorSource.WHITE_LIST, new ArrayList<WebSafeRowDTO>());
	}

	/** The saved rows of the updated rows' ids, by id. */
	public Map<Integer, WebSafeRowDTO> getOldWebsafeRowsForUpdated(OperatorSource ignoreSource, String filterName, Collection<WebSafeRowDTO> updatedRows) {
		// The saved list is read once and indexed by id; saved rows without an id all share the
		// null key.
		Map<Integer, WebSafeRowDTO> saved = new HashMap<Integer, WebSafeRowDTO>();
		for (WebSafeRowDTO row : readList(getFilterDirectory(filterName), ignoreSource)) {
			saved.put(row.getId(), row);
		}
		Map<Integer, WebSafeRowDTO> result = new LinkedHashMap<Integer, WebSafeRowDTO>();
		for (WebSafeRowDTO row : updatedRows) {
			// Updated rows without an id or with an id no longer saved are left out; the result
			// keeps the order of updatedRows.
			if (row.getId() != null && saved.containsKey(row.getId())) {
				result.put(row.getId(), saved.get(row.getId()));
			}
		}
		return result;
	}

	// ------------------------------------------------------------------ helpers: filters and files

	/** The directory of the named filter; an empty name or "default" (any case) is the default filter. */
	String getFilterDirectory(String filterName) {
		// A blank name or "default" in any case maps to the default directory without asking the
		// catalog.
		if (isEmpty(filterName) || WebsafeFilterEntity.DEFAULT_FILTER_NAME.equalsIgnoreCase(filterName)) {
			return filterCatalog.getDefaultDirectory();
		}
		WebsafeFilterEntity filter = filterCatalog.get(filterName);
		if (filter == null) {
			// An unknown filter name throws rather than falling back to the default filter.
			throw new WebSafeException("WebSafe filter " + filterName + " does not exist");
		}
		return filterCatalog.getDirectory(filter);
	}

	private String getImportDirectory(String filterName, String importId) {
		// The id must consist only of hexadecimal digits and dashes, as UUID strings do, so it
		// holds no path separator or dot when used as a file name.
		if (isEmpty(importId) || !importId.matches("[0-9a-fA-F-]+")) {
			throw new WebSafeException("Invalid WebSafe import id [" + importId + "]");
		}
		// Every import of a filter shares this directory; the id only names the files inside it.
		return getFilterDirectory(filterName) + IMPORT_DIRECTORY + File.separator;
	}

	/** The import directory of each filter (the default one included), by filter name. */
	private Map<String, File> importDirectories() {
		Map<String, File> result = new LinkedHashMap<String, File>();
		// The default filter comes first, under the default filter name, ahead of the catalog's
		// filters.
		result.put(WebsafeFilterEntity.DEFAULT_FILTER_NAME, new File(filterCatalog.getDefaultDirectory(), IMPORT_DIRECTORY));
		for (Map.Entry<WebsafeFilterEntity, String> filter : filterCatalog.getFiltersToDirectories().entrySet()) {
			result.put(filter.getKey().getName(), new File(filter.getValue(), IMPORT_DIRECTORY));
		}
		return result;
	}

	private Collection<WebsafeFilterEntity> filtersOf(String filterIds) {
		Collection<WebsafeFilterEntity> filters = new ArrayList<WebsafeFilterEntity>();
		// A null list of ids gives no filters; blank pieces between commas are skipped.
		if (filterIds == null) {
			return filters;
		}
		for (String id : filterIds.split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			WebsafeFilterEntity filter;
			try {
				filter = filterCatalog.get(Integer.valueOf(id.trim()));
			} catch (NumberFormatException e) {
				// A piece that is not an integer throws instead of being skipped.
				throw new WebSafeException("Invalid WebSafe filter id [" + id + "]");
			}
			if (filter == null) {
				throw new WebSafeException("WebSafe filter " + id + " does not exist");
			}
			filters.add(filter);
		}
		return filters;
	}

	private File getListFile(String directory, OperatorSource source) {
		return new File(directory, OPERATOR_LIST_NAME + source.getFileSuffix());
	}

	private File getOperatorSourceFile(String sourceName) {
		ParameterDTO directory = getWebSafeParameter(ParameterServerConstants.WEBSAFE_OPERATOR_DIRECTORY_SUBNAME);
		if (isEmpty(directory.getStrVal())) {
			throw new WebSafeException("The WebSafe operator directory is not set");
		}
		// Every operator source is looked for in the operator directory as its name plus the black
		// list suffix.
		return new File(directory.getStrVal(), sourceName + OperatorSource.BLACK_LIST.getFileSuffix());
	}

	List<WebSafeRowDTO> readList(String directory, OperatorSource source) {
		return readList(directory, source, OPERATOR_LIST_NAME);
	}

	/** The rows of the list file NAME + suffix in the directory, numbered from 1; none while it is missing. */
	private List<WebSafeRowDTO> readList(String directory, OperatorSource source, String name) {
		// The file name is the given name (the list name or an import id) plus the suffix of the
		// kind of list.
		File file = new File(directory, name + source.getFileSuffix());
		List<WebSafeRowDTO> rows = new ArrayList<WebSafeRowDTO>();
		if (!file.isFile()) {
			// A missing operator list reads as empty, but a missing import throws, so callers
			// learn that the import id is gone.
			if (!OPERATOR_LIST_NAME.equals(name)) {
				throw new WebSafeException("The WebSafe import " + name + " does not exist");
			}
			return rows;
		}
		// Read once per list read and handed to parseRow, so every row resolves categories against
		// the same saved state.
		Map<String, BlackListCategoryDTO> categories = readCategories();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty()) {
					WebSafeRowDTO row = parseRow(line, source, categories);
					row.setRowNumber(rows.size() + 1);
					rows.add(row);
				}
			}
		} catch (IOException e) {
			throw new WebSafeException("Failed to read " + file, e);
		}
		return rows;
	}

	void writeList(String directory, OperatorSource source, List<WebSafeRowDTO> rows) {
		writeList(directory, source, OPERATOR_LIST_NAME, rows);
	}

	/** Writes the rows, giving each row without an id the next free one. */
	private void writeList(String directory, OperatorSource source, String name, List<WebSafeRowDTO> rows) {
		// Ids already present are kept; with rows of ids 3, null and 7, the row without an id gets
		// 8.
		int next = 0;
		for (WebSafeRowDTO row : rows) {
			if (row.getId() != null) {
				next = Math.max(next, row.getId().intValue());
			}
		}
		List<String> lines = new ArrayList<String>();
		for (WebSafeRowDTO row : rows) {
			if (row.getId() == null) {
				// The ids are set on the caller's row objects, so callers that return the rows see
				// the new ids.
				row.setId(Integer.valueOf(++next));
			}
			lines.add(toLine(row, source));
		}
		// Every row goes into the file, including rows that carry an error description.
		writeLines(new File(directory, name + source.getFileSuffix()), lines);
	}

	private void writeLines(File file, List<String> lines) {
		try {
			File directory = file.getParentFile();
			if (!directory.isDirectory() && !directory.mkdirs()) {
				throw new IOException("Cannot create " + directory);
			}
			// The lines go to a temporary file first, and the list file is replaced only after the
			// whole content has been written.
			File temp = new File(directory, file.getName() + ".tmp");
			Files.write(temp.toPath(), lines, StandardCharsets.UTF_8);
			// If writing fails, the previous list file stays as it was.
			Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new WebSafeException("Failed to write " + file, e);
		}
	}

	/** A row with a category stands in its action field under the category's name. */
	private String toLine(WebSafeRowDTO row, OperatorSource source) {
		if (source == OperatorSource.BLACK_LIST && !isEmpty(row.getCategoryName())) {
			// A copy is written so the caller's row keeps its resolved action, while the file
			// records the category name instead.
			WebSafeRowDTO copy = new WebSafeRowDTO(row.getRowNumber(), row.getUrl(), row.getAction(), row.getCreationDate(), row.getExpirationDate(),
					row.getCategoryName(), row.getRedirectUrl(), source);
			copy.setDescription(row.getDescription());
			copy.setId(row.getId());
			// setActRedirect takes the category name, so toOutputString writes the category in the
			// action field and parseRow can resolve it again.
			copy.setActRedirect(row.getCategoryName());
			return copy.toOutputString(source);
		}
		return row.toOutputString(source);
	}

	/**
	 * One line: url, [action, ] creation, [expiration, ] description, id (black list fields in
	 * brackets). The action field is an action (Redirect|"url" for a redirection) or a category.
	 */
	WebSafeRowDTO parseRow(String line, OperatorSource source, Map<String, BlackListCategoryDTO> categories) {
		// The limit -1 keeps trailing empty fields, so a line ending in commas still has its later
		// positions, which field turns into null.
		String[] fields = line.split(FIELD_SEPARATOR, -1);
		int index = 0;
		WebSafeRowDTO row = new WebSafeRowDTO();
		row.setOperatorSource(source);
		// The first field is always the url; for a white list the next field is already the
		// creation date.
		row.setUrl(field(fields, index++));
		StringBuilder errors = new StringBuilder();
		if (source == OperatorSource.BLACK_LIST) {
			String action = field(fields, index++);
			if (action != null) {
				String redirect = null;
				// An action written as Redirect|"r" gives the redirect r without quotes and the
				// action Redirect.
				int pipe = action.indexOf(WebSafeRowDTO.PIPE);
				if (pipe >= 0) {
					redirect = action.substring(pipe + 1).replace("\"", "").trim();
					action = action.substring(0, pipe).trim();
				}
				BlackListCategoryDTO category = categories.get(action);
				// A category is used only when the text is not a known action and a saved category
				// has that name; the row then takes the category's action and redirect.
				if (BlackListAction.getByName(action) == BlackListAction.Unknown && category != null) {
					row.setCategoryName(category.getName());
					row.setRedirectUrl(category.getRedirectUrl());
					row.setAction(category.getAction().name());
				} else {
					// Otherwise the text is kept as the action even when unknown; validate reports
					// it later.
					row.setRedirectUrl(redirect);
					row.setAction(action);
				}
			}
		}
		// Black list lines have creation at index 2 and expiration at 3; white list lines have
		// creation at 1 and no expiration.
		row.setCreationDate(parseDate(field(fields, index++), "creation", errors));
		if (source == OperatorSource.BLACK_LIST) {
			row.setExpirationDate(parseDate(field(fields, index++), "expiration", errors));
		}
		row.setDescription(field(fields, index++));
		// After the description comes the id; a missing one stays null so writeList assigns one.
		String id = field(fields, index);
		if (id != null) {
			try {
				row.setId(Integer.valueOf(id));
			} catch (NumberFormatException e) {
				// A bad id is recorded as an error and the row keeps no id.
				errors.append("Invalid id ").append(id).append(". ");
			}
		}
		if (errors.length() > 0) {
			row.setErrDescription(errors.toString().trim());
		}
		return row;
	}

	private static String field(String[] fields, int index) {
		if (index >= fields.length) {
			return null;
		}
		// Fields are trimmed, and an empty field reads as null like a missing one.
		String value = fields[index].trim();
		return value.isEmpty() ? null : value;
	}

	private static long parseDate(String value, String name, StringBuilder errors) {
		if (value == null) {
			return 0;
		}
		try {
			// Dates use the WebSafeRowDTO.FORM pattern and are taken as UTC, giving epoch
			// milliseconds.
			return LocalDateTime.parse(value, WebSafeRowDTO.FORM).atZone(WebSafeRowDTO.TZ_UTC_ID).toInstant().toEpochMilli();
		} catch (DateTimeParseException e) {
			errors.append("Invalid ").append(name).append(" date ").append(value).append(". ");
			// A bad date is recorded and reads as 0, the same as no date.
			return 0;
		}
	}

	/** What is wrong with the row, or null. */
	String validate(WebSafeRowDTO row, OperatorSource source, Map<String, BlackListCategoryDTO> categories) {
		// Starts from the parse errors already on the row, so validating keeps them and adds to
		// them.
		StringBuilder errors = new StringBuilder(row.getErrDescription() == null ? "" : row.getErrDescription() + " ");
		if (isEmpty(row.getUrl())) {
			errors.append("The url is missing. ");
		} else if (row.getUrl().matches(".*\\s.*")) {
			errors.append("The url ").append(row.getUrl()).append(" holds a blank. ");
		}
		if (source == OperatorSource.BLACK_LIST) {
			BlackListAction action = BlackListAction.getByName(row.getAction());
			// An unknown action passes only when the row names a saved category; rows resolved by
			// parseRow already carry the category's action, so this catches unresolved names.
			if (action == BlackListAction.Unknown && (row.getCategoryName() == null || !categories.containsKey(row.getCategoryName()))) {
				errors.append("Unknown action or category ").append(row.getAction()).append(". ");
			}
			// Applies to the action as resolved, so a redirect category without a URL also fails
			// here.
			if (action == BlackListAction.Redirect && isEmpty(row.getRedirectUrl())) {
				errors.append("Redirect without a URL. ");
			}
			// Checked only when both dates are set; equal dates also fail.
			if (row.getExpirationDate() > 0 && row.getCreationDate() > 0 && row.getExpirationDate() <= row.getCreationDate()) {
				errors.append("The row expires before it was created. ");
			}
		}
		return errors.length() == 0 ? null : errors.toString().trim();
	}

	private Collection<WebSafeRowDTO> parseImport(Collection<String> lines, OperatorSource source, long expDate, boolean needValidation) {
		Map<String, BlackListCategoryDTO> categories = readCategories();
		List<WebSafeRowDTO> rows = new ArrayList<WebSafeRowDTO>();
		long now = System.currentTimeMillis();
		for (String line : lines) {
			// Null lines, blank lines and lines starting with # after trimming are skipped and get
			// no row number.
			if (line == null || line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			WebSafeRowDTO row = parseRow(line, source, categories);
			// Ids from the imported file are dropped, so writeList numbers the rows afresh in
			// whichever list they land in.
			row.setId(null);
			row.setRowNumber(rows.size() + 1);
			// A row without a valid creation date is stamped with the time of the import.
			if (row.getCreationDate() == 0) {
				row.setCreationDate(now);
			}
			// Only black list rows take the default expiration, and only when it is positive and
			// the row has none.
			if (source == OperatorSource.BLACK_LIST && row.getExpirationDate() == 0 && expDate > 0) {
				row.setExpirationDate(expDate);
			}
			if (needValidation) {
				row.setErrDescription(validate(row, source, categories));
			}
			rows.add(row);
		}
		return rows;
	}

	private void checkValid(Collection<WebSafeRowDTO> rows) {
		for (WebSafeRowDTO row : rows) {
			// A row without a url is refused even when validation was not asked for.
			if (row.getErrDescription() != null || isEmpty(row.getUrl())) {
				// The first bad row stops the whole import, naming its row number among the
				// non-skipped lines.
				throw new WebSafeException("Line " + row.getRowNumber() + ": "
						+ (row.getErrDescription() != null ? row.getErrDescription() : "The url is missing."));
			}
		}
	}

	/** append: each imported url replaces its row or is added; overwrite: the import is the list; delete: its urls leave the list. */
	private List<WebSafeRowDTO> applyImport(List<WebSafeRowDTO> rows, Collection<WebSafeRowDTO> imported, WebSafeImportSaveMode mode) {
		if (mode == null) {
			throw new WebSafeException("No WebSafe import save mode given");
		}
		switch (mode) {
			// Overwrite drops the saved rows entirely and renumbers the imported ones from 1.
			case overwrite: {
				List<WebSafeRowDTO> result = new ArrayList<WebSafeRowDTO>();
				for (WebSafeRowDTO row : imported) {
					row.setId(null);
					result.add(row);
				}
				return result;
			}
			case delete: {
				Set<String> urls = new HashSet<String>();
				for (WebSafeRowDTO row : imported) {
					urls.add(key(row.getUrl()));
				}
				// Delete compares urls by key, so "U " in the import removes a saved "u".
				rows.removeIf(row -> urls.contains(key(row.getUrl())));
				return rows;
			}
			default: {
				// Append is the default branch for any mode other than overwrite and delete.
				Map<String, WebSafeRowDTO> byUrl = new HashMap<String, WebSafeRowDTO>();
				for (WebSafeRowDTO row : rows) {
					byUrl.put(key(row.getUrl()), row);
				}
				for (WebSafeRowDTO row : imported) {
					WebSafeRowDTO existing = byUrl.get(key(row.getUrl()));
					// An imported row matching a saved url takes the saved row's id, so it
					// replaces it in place.
					row.setId(existing == null ? null : existing.getId());
					if (existing == null) {
						rows.add(row);
						// Added rows enter the map too, so a url repeated in the import matches
						// its first occurrence instead of being added twice.
						byUrl.put(key(row.getUrl()), row);
					} else {
						rows.set(rows.indexOf(existing), row);
					}
				}
				return rows;
			}
		}
	}

	private Collection<WebSafeRowDTO> saveWholeList(Collection<WebSafeRowDTO> rows, String filter, OperatorSource source) {
		String directory = getFilterDirectory(filter);
		List<WebSafeRowDTO> list = new ArrayList<WebSafeRowDTO>();
		Set<Integer> ids = new HashSet<Integer>();
		for (WebSafeRowDTO row : rows) {
			// A repeated id is cleared on the later row, so writeList gives it a fresh id instead
			// of writing the same id twice.
			if (row.getId() != null && !ids.add(row.getId())) {
				row.setId(null);
			}
			list.add(row);
		}
		writeList(directory, source, list);
		// Returns the list read back, with its row numbers and the categories resolved.
		return readList(directory, source);
	}

	private void editList(String directory, OperatorSource source, Collection<WebSafeRowDTO> rowsToSave, Collection<WebSafeRowDTO> edited,
			Collection<Integer> deletedIds) {
		editList(directory, source, OPERATOR_LIST_NAME, rowsToSave, edited, deletedIds);
	}

	/**
	 * Deletes the rows of the ids, replaces the rows of the edited ones (by id) and adds the new
	 * ones (rows without an id).
	 */
	private void editList(String directory, OperatorSource source, String name, Collection<WebSafeRowDTO> rowsToSave, Collection<WebSafeRowDTO> edited,
			Collection<Integer> deletedIds) {
		// The list is read fresh from disk, so edits are applied to its current state, not to what
		// the client saw.
		List<WebSafeRowDTO> rows = readList(directory, source, name);
		if (deletedIds != null) {
			// Deletions go first; an edited row whose id was also deleted then fails as no longer
			// there.
			rows.removeIf(row -> deletedIds.contains(row.getId()));
		}
		if (edited != null) {
			for (WebSafeRowDTO row : edited) {
				// Edited rows without an id are skipped here; new rows come through rowsToSave.
				if (row.getId() == null) {
					continue;
				}
				int index = indexOfId(rows, row.getId());
				if (index < 0) {
					throw new WebSafeException("Row " + row.getId() + " of the WebSafe list is no longer there");
				}
				// The edited row replaces the saved one whole, in the same position.
				rows.set(index, row);
			}
		}
		if (rowsToSave != null) {
			for (WebSafeRowDTO row : rowsToSave) {
				// A row whose id is already present is taken as handled by the edits and skipped;
				// any other row is added with its id cleared, so writeList gives it the next free
				// id.
				if (row.getId() == null || indexOfId(rows, row.getId()) < 0) {
					row.setId(null);
					rows.add(row);
				}
			}
		}
		writeList(directory, source, name, rows);
	}

	private static int indexOfId(List<WebSafeRowDTO> rows, Integer id) {
		for (int i = 0; i < rows.size(); i++) {
			if (id.equals(rows.get(i).getId())) {
				return i;
			}
		}
		return -1;
	}

	private static WebSafePartResponse part(Collection<WebSafeRowDTO> rows, String criteria, Integer startLine, Integer size) {
		List<WebSafeRowDTO> selected = matching(rows, criteria);
		// startLine counts from 1; null or below 1 starts at the first row.
		int from = startLine == null || startLine.intValue() < 1 ? 0 : startLine.intValue() - 1;
		// With 10 matching rows, startLine 3 and size 4 take rows 3 to 6; a null size takes all
		// rows to the end.
		int to = size == null ? selected.size() : Math.min(selected.size(), from + Math.max(0, size.intValue()));
		// A start past the end gives an empty page, but the total still counts all matching rows.
		List<WebSafeRowDTO> page = from >= selected.size() ? new ArrayList<WebSafeRowDTO>() : new ArrayList<WebSafeRowDTO>(selected.subList(from, to));
		return new WebSafePartResponse(page, selected.size());
	}

	private static List<WebSafeRowDTO> matching(Collection<WebSafeRowDTO> rows, String criteria) {
		List<WebSafeRowDTO> result = new ArrayList<WebSafeRowDTO>();
		// The criteria match anywhere in the url, ignoring case; blank criteria match every row.
		String wanted = isEmpty(criteria) ? null : criteria.toLowerCase(Locale.ROOT);
		for (WebSafeRowDTO row : rows) {
			// Rows without a url match only when no criteria are given.
			if (wanted == null || (row.getUrl() != null && row.getUrl().toLowerCase(Locale.ROOT).contains(wanted))) {
				result.add(row);
			}
		}
		return result;
	}

	private String importFile(Collection<String> lines, String fileName, String filter, OperatorSource source, long expDate) {
		// The import is always validated, and the rows are kept together with their error
		// descriptions for the edit that follows.
		Collection<WebSafeRowDTO> rows = parseImport(lines, source, expDate, true);
		if (rows.isEmpty()) {
			// A file of only blank or # lines is refused, so no empty import is stored.
			throw new WebSafeException("The file " + fileName + " holds no WebSafe rows");
		}
		// A random UUID names the import, which getImportDirectory's check accepts.
		String importId = UUID.randomUUID().toString();
		String directory = getImportDirectory(filter, importId);
		writeList(directory, source, importId, new ArrayList<WebSafeRowDTO>(rows));
		List<String> name = new ArrayList<String>();
		name.add(fileName == null ? "" : fileName);
		// The file name is kept beside the rows so removeByFile can find the imports of a file
		// later.
		writeLines(new File(directory, importId + IMPORT_NAME_SUFFIX), name);
		return importId;
	}

	/** Applies the import to the filter's list, drops the import and sends the list; false without the import. */
	private boolean endEditImport(String filter, String importId, WebSafeImportSaveMode mode, OperatorSource source) {
		String importDirectory = getImportDirectory(filter, importId);
		// A missing import returns false rather than throwing as readList would.
		if (!new File(importDirectory, importId + source.getFileSuffix()).isFile()) {
			return false;
		}
		List<WebSafeRowDTO> imported = readList(importDirectory, source, importId);
		Map<String, BlackListCategoryDTO> categories = readCategories();
		// Revalidated because the rows may have been edited since the import, and against the
		// current categories.
		for (WebSafeRowDTO row : imported) {
			row.setErrDescription(validate(row, source, categories));
		}
		// Any invalid row throws here, leaving both the list and the import untouched.
		checkValid(imported);
		String directory = getFilterDirectory(filter);
		writeList(directory, source, applyImport(readList(directory, source), imported, mode));
		// The import is dropped only after the list has been written; the return values of delete
		// are not checked.
		new File(importDirectory, importId + source.getFileSuffix()).delete();
		new File(importDirectory, importId + IMPORT_NAME_SUFFIX).delete();
		// A failure to reach an element throws after the list is saved and the import removed.
		distributeFile(source, filter);
		return true;
	}

	private Integer removeByFile(Collection<String> lines, String fileName, String filter, OperatorSource source) {
		// Only the first field of each line counts, compared by key.
		Set<String> urls = urlsOf(lines);
		String directory = getFilterDirectory(filter);
		List<WebSafeRowDTO> rows = readList(directory, source);
		int before = rows.size();
		rows.removeIf(row -> urls.contains(key(row.getUrl())));
		if (rows.size() != before) {
			writeList(directory, source, rows);
		}
		// Every pending import of this kind's filter whose name file holds a line equal to the
		// file name is removed, even when no url was removed.
		File[] names = new File(directory, IMPORT_DIRECTORY).listFiles((dir, name) -> name.endsWith(IMPORT_NAME_SUFFIX));
		if (names != null && fileName != null) {
			for (File name : names) {
				try {
					// The name file holds one line, the imported file's name, compared exactly.
					if (Files.readAllLines(name.toPath(), StandardCharsets.UTF_8).contains(fileName)) {
						String importId = name.getName().substring(0, name.getName().length() - IMPORT_NAME_SUFFIX.length());
						new File(name.getParentFile(), importId + source.getFileSuffix()).delete();
						name.delete();
					}
				} catch (IOException e) {
					// An unreadable name file is logged and skipped, so the other imports are
					// still checked.
					LogUtils.warn(getClass(), "Cannot read " + name, e);
				}
			}
		}
		return before - rows.size();
	}

	private Integer removeDuplicates(String filter, OperatorSource source) {
		String directory = getFilterDirectory(filter);
		List<WebSafeRowDTO> rows = readList(directory, source);
		Set<String> seen = new HashSet<String>();
		int before = rows.size();
		// The first row of each url key is kept; a later "U" is dropped after an earlier "u".
		rows.removeIf(row -> !seen.add(key(row.getUrl())));
		if (rows.size() != before) {
			writeList(directory, source, rows);
		}
		return before - rows.size();
	}

	private static Set<String> urlsOf(Collection<String> lines) {
		Set<String> urls = new HashSet<String>();
		for (String line : lines) {
			if (line != null && !line.trim().isEmpty()) {
				// The limit -1 keeps a line without a comma whole, so the whole trimmed line is
				// the url.
				urls.add(key(line.split(FIELD_SEPARATOR, -1)[0].trim()));
			}
		}
		return urls;
	}

	private static String key(String url) {
		// Null becomes the empty key, so rows without a url count as duplicates of one another.
		return url == null ? "" : url.trim().toLowerCase(Locale.ROOT);
	}

	/** The saved categories by name. */
	private Map<String, BlackListCategoryDTO> readCategories() {
		Map<String, BlackListCategoryDTO> categories = new LinkedHashMap<String, BlackListCategoryDTO>();
		File file = new File(filterCatalog.getDefaultDirectory(), CATEGORIES_FILE);
		if (!file.isFile()) {
			return categories;
		}
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] fields = line.split(FIELD_SEPARATOR, -1);
				// Lines with a blank name are skipped; a later line with a name already read
				// replaces the earlier one.
				if (field(fields, 0) == null) {
					continue;
				}
				BlackListCategoryDTO category = new BlackListCategoryDTO();
				category.setName(field(fields, 0));
				// An action name that is not known reads as Unknown rather than throwing.
				category.setAction(BlackListAction.getByName(field(fields, 1)));
				category.setRedirectUrl(field(fields, 2));
				categories.put(category.getName(), category);
			}
		} catch (IOException e) {
			throw new WebSafeException("Failed to read " + file, e);
		}
		return categories;
	}

	// ------------------------------------------------------------------ helpers: elements

	/** The list files of every filter the element takes (only the default filter's without several black lists). */
	private void sendLists(DeviceTopologyDTO device) {
		List<String> directories = new ArrayList<String>();
		// The default filter's lists go to every element; the others only to elements with the
		// multiple black list property.
		directories.add(filterCatalog.getDefaultDirectory());
		if (DevicePropertyHelper.isPropertySupportedByDevice(Property.neSupportMultipleBlacklist, device.getId())) {
			for (String directory : filterCatalog.getFiltersToDirectories().values()) {
				// A directory already listed is skipped, so the default directory is not sent
				// twice if the catalog maps a filter to it.
				if (!directories.contains(directory)) {
					directories.add(directory);
				}
			}
		}
		for (String directory : directories) {
			for (OperatorSource source : OperatorSource.values()) {
				File file = getListFile(directory, source);
				// Kinds of list without a file in a directory are skipped rather than sent empty.
				if (file.isFile()) {
					send(device, file);
				}
			}
		}
	}

	/** The categories and the warning pages. */
	private void sendPack(DeviceTopologyDTO device) {
		// The categories file is sent to every element and must exist; the warning pages are sent
		// only where saved, for every filter.
		send(device, new File(filterCatalog.getDefaultDirectory(), CATEGORIES_FILE));
		List<String> directories = new ArrayList<String>();
		directories.add(filterCatalog.getDefaultDirectory());
		directories.addAll(filterCatalog.getFiltersToDirectories().values());
		for (String directory : directories) {
			File page = new File(directory, WARNING_PAGE_FILE);
			if (page.isFile()) {
				send(device, page);
			}
		}
	}

	/** Sends the file under its path relative to the WebSafe directory. */
	private void send(DeviceTopologyDTO device, File file) {
		// The relative path is what the element stores the file under.
		String root = new File(filterCatalog.getDefaultDirectory()).getAbsolutePath();
		String path = file.getAbsolutePath();
		// A file under the default directory loses that prefix and leading slashes, so a filter's
		// list arrives as its subdirectory plus file name; any other file is sent under its bare
		// name.
		String relative = path.startsWith(root) ? path.substring(root.length()).replaceFirst("^[\\\\/]+", "") : file.getName();
		try {
			deviceChannel.send(device.getNetAddress(), relative, Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			// The element's name and the relative path are put in the message, keeping the
			// IOException as cause.
			throw new WebSafeException("Failed to send " + relative + " to the network element " + device.getUiName() + ": " + e.getMessage(), e);
		}
	}

	// ------------------------------------------------------------------ helpers: parameters and users

	private String getUpdateServerUrl() {
		ParameterDTO url = getWebSafeParameter(ParameterServerConstants.WEBSAFE_US_URL_SUBNAME);
		// A blank URL throws instead of letting the update server be asked with it.
		if (isEmpty(url.getStrVal())) {
			throw new WebSafeException("The WebSafe update server URL is not set");
		}
		return url.getStrVal();
	}

	private ParameterDTO findWebSafeParameter(String subName) {
		try {
			// Any failure of the parameter lookup becomes a WebSafeException; a missing parameter
			// comes back as null.
			return parameterController.findParameterByPrimaryKey(ParameterServerConstants.WEBSAFE_NAME, subName);
		} catch (Exception e) {
			throw new WebSafeException("Failed to read the WebSafe parameter " + subName, e);
		}
	}

	private ParameterDTO getWebSafeParameter(String subName) {
		ParameterDTO parameter = findWebSafeParameter(subName);
		// For the callers that need the parameter, a missing one throws.
		if (parameter == null) {
			throw new WebSafeException("The WebSafe parameter " + subName + " is not defined");
		}
		return parameter;
	}

	private void setWebSafeIntParameter(String subName, int value) {
		// Zero is accepted; only negative values are refused, before the parameter is read.
		if (value < 0) {
			throw new WebSafeException("The WebSafe parameter " + subName + " cannot be negative: " + value);
		}
		ParameterDTO parameter = getWebSafeParameter(subName);
		parameter.setIntVal(Integer.valueOf(value));
		parameterController.modifyParameter(parameter);
	}

	private WebSafeUserEntity findUser(Integer id) {
		// A null id throws the same not found error without querying.
		WebSafeUserEntity user = id == null ? null : manager.find(WebSafeUserEntity.class, id);
		if (user == null) {
			throw new WebSafeException("WebSafe user " + id + " was not found");
		}
		return user;
	}

	private static void checkUser(WebSafeUserEntity user) {
		if (isEmpty(user.getName())) {
			throw new WebSafeException("The WebSafe user has no name");
		}
		// The role must map to a known WebSafeUserRoleEnum value by id.
		if (WebSafeUserRoleEnum.getWebSafeUserRoleById(user.getRole()) == null) {
			throw new WebSafeException("Unknown WebSafe user role " + user.getRole());
		}
	}

	static String hash(String password) {
		// Eight random salt bytes become 16 hex characters; the stored value is those, a colon and
		// the 64 hex digits of SHA-256 over the salt hex followed by the password.
		byte[] salt = new byte[8];
		new SecureRandom().nextBytes(salt);
		String saltHex = hex(salt);
		return saltHex + ":" + digest(saltHex, password);
	}

	static boolean passwordMatches(String password, String stored) {
		// A stored value without a colon never matches, whatever the password.
		if (stored == null || stored.indexOf(':') < 0) {
			return false;
		}
		String saltHex = stored.substring(0, stored.indexOf(':'));
		// The salt is taken from the stored value and the whole string recomputed;
		// MessageDigest.isEqual compares every byte instead of stopping at the first difference.
		return MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8), (saltHex + ":" + digest(saltHex, password)).getBytes(StandardCharsets.UTF_8));
	}

	private static String digest(String saltHex, String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// The salt is prefixed as its hex text, not its raw bytes, and the text is UTF-8
			// encoded.
			return hex(digest.digest((saltHex + password).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new WebSafeException("Cannot hash the WebSafe password", e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Each byte gives two lowercase hex digits; a negative byte such as -1 gives ff.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static boolean same(String a, String b) {
		// Two nulls count as the same; null against any string does not.
		return a == null ? b == null : a.equals(b);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static boolean deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		// Children are removed first; the result tells whether the top itself is gone, so a child
		// that could not be deleted keeps the directory and makes it false.
		return !file.exists() || file.delete();
	}
}
