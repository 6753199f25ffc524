/*
 * Keeps the mobile handset catalog in the database and ships it to devices. replaceCatalogEntries
 * swaps the whole catalog in one pass and raises the catalog change counter, and the query methods
 * read it back by TAC, by category or in full. distibuteToETC writes the full catalog to a
 * per-device CSV file through writeCsv, posts it to the device's generic CGI URL and then deletes
 * the file.
 */
package com.brivilio.nms.catalog.mobile.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.util.HostUtils;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * The mobile device catalog (handsets by TAC), loaded as a whole from a CSV file and sent to the
 * devices that classify traffic by handset.
 */
@Stateless
public class MobileControllerBean implements MobileController, MobileControllerInternal {

	/**
	 * Value of the CGI message type header on every catalog upload.
	 */
	static final String CGI_TYPE_HEADER_VALUE = "MOBILE_CATALOG_FILE";
	/**
	 * Token in the GENERIC_CGI_URL template that is replaced by the device address.
	 */
	private static final String IP_PLACEHOLDER = "<ip>";

	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	/**
	 * The catalog becomes the given entries: all stored entries are removed first.
	 */
	public void replaceCatalogEntries(Collection<MobileEntity> mobileEntries) {
		// The license check comes first, so if it throws, nothing has been deleted yet.
		CatalogUtils.getInstance().checkServerLicense();
		manager.createNamedQuery("MobileEntity.deleteAll").executeUpdate();
		for (MobileEntity entry : mobileEntries) {
			// Clearing the id makes persist insert each entry as a new row, even one that was read
			// from the catalog before the bulk delete.
			entry.setId(null);
			manager.persist(entry);
		}
		// The inserts are flushed before the change counter rises. With an empty collection the
		// catalog ends up empty and the counter still rises.
		manager.flush();
		new CatalogsHelper().incrementCatalogChangeCounter(Catalogs.ID_MOBILE_CATALOG);
	}

	public MobileEntity getMobileEntityByTac(Integer tac) {
		Collection<MobileEntity> found = manager.createNamedQuery("MobileEntity.getMobileEntityByTac", MobileEntity.class).setParameter("tac", tac)
				.getResultList();
		// Returns the first match, or null when no entry has that TAC.
		return found.isEmpty() ? null : found.iterator().next();
	}

	public Collection<MobileEntity> getEntitiesByTac(Collection<Integer> tacs) {
		// Null or empty input returns an empty list without running the query.
		if (tacs == null || tacs.isEmpty()) {
			return new ArrayList<MobileEntity>();
		}
		return manager.createNamedQuery("MobileEntity.getEntitiesByTac", MobileEntity.class).setParameter("tacList", tacs).getResultList();
	}

	public Collection<MobileEntity> getEntitiesByCategory(Collection<String> categoryList) {
		// Same shortcut as for TACs: no categories means an empty list and no query.
		if (categoryList == null || categoryList.isEmpty()) {
			return new ArrayList<MobileEntity>();
		}
		return manager.createNamedQuery("MobileEntity.getEntitiesByCategory", MobileEntity.class).setParameter("categoryList", categoryList)
				.getResultList();
	}

	public Collection<MobileEntity> getCatalogEntries() {
		return manager.createNamedQuery("MobileEntity.getAllCatalogs", MobileEntity.class).getResultList();
	}

	/**
	 * Sends the whole catalog to the device as a CSV file through the device's generic CGI.
	 */
	public void distibuteToETC(Integer deviceId) {
		File file;
		try {
			// The file name carries the device id, so uploads to different devices use different
			// files.
			file = writeCsv(getCatalogEntries(), new File(HostUtils.getDirectoryPath(), "mobile_catalog_" + deviceId + ".csv"));
		} catch (IOException e) {
			throw new CatalogException("Cannot write the mobile catalog file for device " + deviceId, e);
		}
		ParameterDTO templateURL = ParameterHelper.getInstance().getParameterNewTR("NET_ENFORCER", "GENERIC_CGI_URL");
		String deviceIp = new DeviceHelper().getDeviceIpById(deviceId);
		// replaceAll reads the placeholder as a regular expression; "<ip>" has no special
		// characters, so every occurrence is replaced as plain text.
		String url = templateURL.getStrVal().replaceAll(IP_PLACEHOLDER, NetAddr.encloseIpv6InBrackets(deviceIp));
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put(DeviceDTO.CGI_MSG_TYPE, CGI_TYPE_HEADER_VALUE);
		try {
			DeviceAwareHTTPSender.getInstance().sendPost(file, url, deviceId, headers);
		} catch (CommunicationException e) {
			throw new CatalogException("Cannot send the mobile catalog to device " + deviceId, e);
		} finally {
			// The file is deleted whether the post succeeded or failed; a failed delete is only
			// logged.
			if (!file.delete()) {
				LogUtils.warn(getClass(), "Cannot delete " + file);
			}
		}
	}

	/**
	 * One line per handset: TAC, vendor, model, family, category, OS.
	 */
	static File writeCsv(Collection<MobileEntity> entries, File file) throws IOException {
		// Written in UTF-8; try-with-resources closes the writer before the file is returned for
		// sending.
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
			out.println("tac,vendor,model,family,category,os");
			for (MobileEntity entry : entries) {
				out.println(entry.getTac() + "," + csv(entry.getVendorName()) + "," + csv(entry.getModelName()) + "," + csv(entry.getFamily()) + ","
						+ csv(entry.getCategory()) + "," + csv(entry.getOs()));
			}
		}
		return file;
	}

	private static String csv(String value) {
		if (value == null) {
			return "";
		}
		// A value holding a comma or a double quote is quoted and its quotes are doubled, so a"b,c
		// becomes "a""b,c". Other values pass unchanged, and null becomes empty.
		return value.contains(",") || value.contains("\"") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
	}
}
