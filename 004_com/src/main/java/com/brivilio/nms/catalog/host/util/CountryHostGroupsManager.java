package com.brivilio.nms.catalog.host.util;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The country IP database: a ZIP file in the country groups directory holding one CSV file with a
 * line per IPv4 range, "ipFrom","ipTo","short name","full name" (addresses as numbers). It is
 * parsed into one CountryHostGroup per country.
 */
public class CountryHostGroupsManager {

	/**
	 * Directory name under the host files directory that holds the country IP database.
	 */
	public static final String COUNTRY_DIRECTORY = "countries";
	public static final String ZIP_FILE_NAME = "IPCountry.zip";

	/**
	 * The countries directory (ending with a separator) under the host files directory, created if
	 * missing; null when it cannot be created.
	 */
	public static String getBaseGroupsDirectoryPath() {
		String hostDirectory = HostUtils.getDirectoryPath();
		if (hostDirectory == null) {
			return null;
		}
		File directory = new File(hostDirectory, COUNTRY_DIRECTORY);
		if (!directory.exists() && !directory.mkdirs()) {
			LogUtils.error(CountryHostGroupsManager.class, "country groups directory creation failed: " + directory);
			return null;
		}
		// Ends with a separator so a file name can be appended directly, as in getZIPFilePath.
		return directory.getPath() + File.separator;
	}

	public static String getZIPFilePath() {
		String base = getBaseGroupsDirectoryPath();
		return base == null ? null : base + ZIP_FILE_NAME;
	}

	/**
	 * The countries of the database, by full name; empty when there is no database yet.
	 */
	public Map<String, CountryHostGroup> readCountryGroups() {
		Map<String, CountryHostGroup> groups = new TreeMap<String, CountryHostGroup>();
		String zipPath = getZIPFilePath();
		// A missing database is not an error: the caller gets an empty map.
		if (zipPath == null || !new File(zipPath).exists()) {
			LogUtils.warn(getClass(), "No country IP database at " + zipPath);
			return groups;
		}
		try (ZipFile zip = new ZipFile(zipPath)) {
			// Only the first entry ending in ".csv" (any case) is read; other entries are ignored.
			ZipEntry csv = zip.stream().filter(e -> e.getName().toLowerCase().endsWith(".csv")).findFirst().orElse(null);
			if (csv == null) {
				LogUtils.error(getClass(), "No CSV file in the country IP database " + zipPath);
				return groups;
			}
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(csv), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					addLine(groups, line);
				}
			}
		} catch (IOException e) {
			LogUtils.error(getClass(), "Cannot read the country IP database " + zipPath, e);
		}
		return groups;
	}

	/**
	 * Adds the range of one CSV line to its country; lines that are not ranges are skipped.
	 */
	static void addLine(Map<String, CountryHostGroup> groups, String line) {
		// Splitting on "," leaves the opening quote on the first field and the closing quote on
		// the last. For example, "16777216","16777471","AU","Australia" gives ["\"16777216",
		// "16777471", "AU", "Australia\""], so only fields 0 and 3 need their quotes stripped.
		String[] fields = line.split("\",\"");
		// Blank lines and lines with fewer than four quoted fields are skipped.
		if (fields.length < 4) {
			return;
		}
		try {
			// Long, because IPv4 addresses as numbers go up to 4294967295, past the range of int.
			Long from = Long.valueOf(fields[0].replace("\"", "").trim());
			Long to = Long.valueOf(fields[1].trim());
			String shortName = fields[2].trim();
			String fullName = fields[3].replace("\"", "").trim();
			// Lines whose short name is "-" belong to no country and are dropped.
			if ("-".equals(shortName)) {
				return;
			}
			// Groups are keyed by full name. The first line of a country fixes its short name;
			// later lines only add ranges.
			groups.computeIfAbsent(fullName, name -> new CountryHostGroup(name, shortName)).addRange(from, to);
		} catch (NumberFormatException e) {
			LogUtils.debug(CountryHostGroupsManager.class, "Skipping country line " + line);
		}
	}

	/**
	 * Full country name to short name, for every country of the database.
	 */
	public Properties getFull2shortDictionary() {
		Properties dictionary = new Properties();
		for (CountryHostGroup group : readCountryGroups().values()) {
			dictionary.put(group.getFullName(), group.getShortName());
		}
		return dictionary;
	}
}
