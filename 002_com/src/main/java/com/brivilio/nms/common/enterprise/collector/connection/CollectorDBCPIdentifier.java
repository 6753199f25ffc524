/*
 * A value key for the pool cache made of a collector address and a pool type. equals and hashCode
 * compare both fields, so identifiers built separately from the same address and type find the
 * same map entry.
 */
package com.brivilio.nms.common.enterprise.collector.connection;

public class CollectorDBCPIdentifier {
	
	private String collectorIp;
	private CollectorDBCP.Type collectorDBCPtype;
			
	public CollectorDBCPIdentifier(String collectorIp, CollectorDBCP.Type collectorDBCPtype) {
		super();
		
		// The type must be present, but the address may be null. A null address hashes as 0 and
		// equals only another null address.
		if(collectorDBCPtype == null) {
			throw new IllegalArgumentException("Collector DBCP Type cannot be null");
		}
		
		this.collectorIp = collectorIp;
		this.collectorDBCPtype = collectorDBCPtype;
	}	
	
	public CollectorDBCP.Type getCollectorDBCPtype() {
		return collectorDBCPtype;
	}

	public String getCollectorIp() {
		return collectorIp;
	}
	
	@Override
	public String toString() {
		return collectorIp + "-" + collectorDBCPtype;
	}

	@Override
	public int hashCode() {
		// The hash is 31 * (31 * 1 + typeHash) + ipHash, with 0 used for a null field.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result
				+ ((collectorDBCPtype == null) ? 0 : collectorDBCPtype.hashCode());
		result = PRIME * result
				+ ((collectorIp == null) ? 0 : collectorIp.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final CollectorDBCPIdentifier other = (CollectorDBCPIdentifier) obj;
		if (collectorDBCPtype == null) {
			if (other.collectorDBCPtype != null)
				return false;
		} else if (!collectorDBCPtype.equals(other.collectorDBCPtype))
			return false;
		if (collectorIp == null) {
			if (other.collectorIp != null)
				return false;
		} else if (!collectorIp.equals(other.collectorIp))
			return false;
		return true;
	}
}
