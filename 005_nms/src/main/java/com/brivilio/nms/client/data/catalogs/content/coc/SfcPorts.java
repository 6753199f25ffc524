/*
 * Maps port labels to an index and an SFC id/port pair, in two families: sixteen ports in the
 * sigma array and twelve in the other array. Each family has its own lookup by index and by
 * id/port pair. Each lookup scans only its family's array and returns null on no match, so NA is
 * never returned by them.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

public enum SfcPorts {
	// sfcId = 0
	SFCA_L1 ("SFCA/L1", 1, 0, 1),
	SFCA_L2 ("SFCA/L2", 2, 0, 2),
	SFCA_L3 ("SFCA/L3", 3, 0, 3),
	SFCA_L4 ("SFCA/L4", 4, 0, 4),
	SFCA_L5 ("SFCA/L5", 5, 0, 5),
	SFCA_L6 ("SFCA/L6", 6, 0, 6),
	SFCA_L7 ("SFCA/L7", 7, 0, 7),
	SFCA_L8 ("SFCA/L8", 8, 0, 8),
	
	// sfcId = 1
	SFCB_L1 ("SFCB/L1", 9, 1, 1),
	SFCB_L2 ("SFCB/L2", 10, 1, 2),
	SFCB_L3 ("SFCB/L3", 11, 1, 3),
	SFCB_L4 ("SFCB/L4", 12, 1, 4),
	SFCB_L5 ("SFCB/L5", 13, 1, 5),
	SFCB_L6 ("SFCB/L6", 14, 1, 6),
	SFCB_L7 ("SFCB/L7", 15, 1, 7),
	SFCB_L8 ("SFCB/L8", 16, 1, 8),
	
	// 3k and 1400
	E1 ("E1", 2, 0, 1),
	E2 ("E2", 3, 0, 3),
	E3 ("E3", 4, 0, 5),
	E4 ("E4", 5, 0, 7),
	I1 ("I1", 6, 0, 2),
	I2 ("I2", 7, 0, 4),
	I3 ("I3", 8, 0, 6),
	I4 ("I4", 9, 0, 8),
	S1 ("S1", 10, 0, 9),
	S2 ("S2", 11, 0, 10),
	S3 ("S3", 12, 0, 11),
	S4 ("S4", 13, 0, 12),

	NA ("", -1, -1, -1);
	
	
	private static SfcPorts[] sigma = new SfcPorts [] {
		SFCA_L1, SFCA_L2, SFCA_L3, SFCA_L4, 
		SFCA_L5, SFCA_L6, SFCA_L7, SFCA_L8, 
		SFCB_L1, SFCB_L2, SFCB_L3, SFCB_L4, 
		SFCB_L5, SFCB_L6, SFCB_L7, SFCB_L8
	};

	/**
	 * Indexes overlap between the families (SFCA_L2 and E1 both have index 2), so the lookup for
	 * the right family has to be used.
	 */
	private static SfcPorts [] other = new SfcPorts [] {
		E1, E2, E3, E4, I1, I2, I3, I4, S1, S2, S3, S4
	};

	
	
	private String label;
	private int index;
	private int sfcId;
	private int sfcPort;

	
	
	SfcPorts ( String s, int idx, int id, int port ){
		label = s;
		index = idx;
		sfcId = id;
		sfcPort = port;
	}
	
	public String getLabel (){
		return label;
	}

	
	public int getIndex (){
		return index;
	}

	
	public int getSfcId (){
		return sfcId;
	}

	
	public int getSfcPort (){
		return sfcPort;
	}
	
	public static SfcPorts getByIndexSigma ( int index ){
		for (SfcPorts p : sigma ){
			if (index == p.getIndex() ){
				return p;
			}
		}
		return null;
	}

	
	public static SfcPorts getBySfcIdPortSigma ( int id, int port ){
		for (SfcPorts p : sigma ){
			if (id == p.getSfcId() && port == p.getSfcPort() ){
				return p;
			}
		}
		return null;
	}
	
	
	public static SfcPorts getByIndex3k1400 ( int index ){
		for (SfcPorts p : other ){
			if (index == p.getIndex() ){
				return p;
			}
		}
		return null;
	}

	
	public static SfcPorts getBySfcIdPort3k1400 ( int id, int port ){
		for (SfcPorts p : other ){
			if (id == p.getSfcId() && port == p.getSfcPort() ){
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Returns the shared array itself, so a caller writing into it changes what the sigma lookups
	 * see.
	 */
	public static SfcPorts[] getSigmaPorts (){
		return sigma;
	}
	
	//
	// Overriding Object
	//
	
	public String toString(){
		return getLabel();
	}
}
