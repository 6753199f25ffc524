/*
 * Enumerates thirteen congestion status fields, each pairing an id (1 to 13, in declaration order)
 * with a display label.
 */
package com.brivilio.nms.client.ui.netaware;

public enum NetAwarenessStatusType {
	name(1,"Name"),capacity_in(2,"Capacity In  (Kbps)"),capacity_out(3,"Capacity Out  (Kbps)"),
		congestion_in_rate(4,"Congestion In Rate (%)"),congestion_out_rate(5,"Congestion Out Rate (%)"),
		congestion_in_clear_rate(6,"Congestion In Clear Rate(%)"),congestion_out_clear_rate(7,"Congestion Out Clear Rate(%)"),
		action(8,"Action"),status(9,"Congestion Status"),last_changed(10,"Last Upload"),cell_zone(11,"Cell Zone"),cell_region(12, "Cell Region"),cell_city(13,"Cell City");

	private final String label;
	private final Integer id;
	NetAwarenessStatusType(int id, String label) {
		this.id = id;
		this.label = label;
	}
	public String getLabel() { return label; }
	/**
	 * Overrides the enum name, so a printed constant shows text such as "Capacity In  (Kbps)".
	 */
	public String toString(){return label;}
	public Integer getId() {
		return id;
	}
}
