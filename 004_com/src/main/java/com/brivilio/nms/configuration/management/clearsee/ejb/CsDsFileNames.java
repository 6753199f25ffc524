package com.brivilio.nms.configuration.management.clearsee.ejb;

/**
 * The data-source files of the BI system: the id giving their order, the file name and, for the
 * files the server generates, the sub-folder of the BI directory they are written to (empty for
 * the files the user uploads).
 */
public enum CsDsFileNames {
	iana(1, "iana.csv", ""),
	devices(2, "devices.csv", ""),
	subscribers(3, "subscribers.csv", ""),
	/**
	 * Shares its file name with networkAccessTech, and because it is declared first it is what
	 * valueByName returns for that name.
	 */
	networkAccess(4, "network_access_technology.csv", ""),
	sgClusteringInventory(5, "sg_clustering_inventory.csv", ""),
	servicePlans(6, "service_plans.csv", "service_plans"),
	cellInfo(7, "cell_info.csv", "cell_info"),
	sgsnIpList(8, "sgsn_ip_list.csv", "sgsn_ip_list"),
	serviceDescription(9, "service_groups.xml", "service_groups"),
	devicesPP(10, "devices_pp.csv", "devices_pp"),
	/**
	 * Writes to the same cell_info folder as cellInfo.
	 */
	cellInfo_14_5_10(11, "cell_info_14_5_10.csv", "cell_info"),
	networkAccessTech(12, "network_access_technology.csv", ""),
	sgSubnetInventory(13, "sg_subnet_inventory.csv", "");

	private final Integer id;
	private final String name;
	private final String folder;

	private CsDsFileNames(int id, String name, String folder) {
		this.id = Integer.valueOf(id);
		this.name = name;
		this.folder = folder;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFolder() {
		return folder;
	}

	/**
	 * The entry with this file name, or null.
	 */
	public static CsDsFileNames valueByName(String name) {
		for (CsDsFileNames fileName : values()) {
			// A null name matches nothing and returns null rather than throwing.
			if (fileName.name.equals(name)) {
				return fileName;
			}
		}
		return null;
	}
}
