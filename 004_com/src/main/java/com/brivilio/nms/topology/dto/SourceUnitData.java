/*
 * Describes one source a data mediation reads from and how to connect to it. Identity (type, id,
 * address) is separate from connection settings (protocol, port, user, password) and a change
 * status. Only identity takes part in equality and hashing, so copies that differ only in
 * connection settings fall together in sets and maps.
 */
package com.brivilio.nms.topology.dto;

import com.brivilio.nms.topology.dto.CollectorTopologyDTO.SourceUnitTypes;

import java.io.Serializable;

/**
 * A source unit a data mediation collects from: a device (NE) or an SMP group by id, or a WSP by
 * address, with the protocol, port and credentials of the connection (HTTP on port 80 unless set).
 * Equal when type, id and address are equal.
 */
public class SourceUnitData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Protocols a data mediation can collect with, each with its default port.
	 */
	public enum TransferProtocol {
		HTTP(80),
		HTTPS(443);

		/**
		 * Each protocol carries its default port: HTTP 80, HTTPS 443.
		 */
		public final int defaultPort;

		private TransferProtocol(int defaultPort) {
			this.defaultPort = defaultPort;
		}
	}

	private SourceUnitTypes type;
	private Integer sourceUnitId;
	private String sourceUnitIp;
	/**
	 * The port is set on its own and does not follow the protocol: setProtocol(HTTPS) still leaves
	 * port 80 until setPort is called.
	 */
	private TransferProtocol protocol = TransferProtocol.HTTP;
	private Integer port = TransferProtocol.HTTP.defaultPort;
	private String user;
	private String password;
	private Integer changeStatus;

	/**
	 * The address stays null, so equality rests on type and id.
	 */
	public SourceUnitData(SourceUnitTypes type, Integer sourceUnitId) {
		this.type = type;
		this.sourceUnitId = sourceUnitId;
	}

	/**
	 * The id stays null, so equality rests on type and address.
	 */
	public SourceUnitData(SourceUnitTypes type, String sourceUnitIp) {
		this.type = type;
		this.sourceUnitIp = sourceUnitIp;
	}

	public SourceUnitData(SourceUnitTypes type, Integer sourceUnitId, String sourceUnitIp) {
		this.type = type;
		this.sourceUnitId = sourceUnitId;
		this.sourceUnitIp = sourceUnitIp;
	}

	/**
	 * This sets neither id nor address, so any two objects built this way with the same type are
	 * equal, whatever their ports or credentials.
	 */
	public SourceUnitData(SourceUnitTypes type, TransferProtocol protocol, Integer port, String user, String password) {
		this.type = type;
		this.protocol = protocol;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/**
	 * The type has no setter and is fixed when the object is built.
	 */
	public SourceUnitTypes getType() {
		return type;
	}

	public Integer getSourceUnitId() {
		return sourceUnitId;
	}

	public void setSourceUnitId(Integer sourceUnitId) {
		this.sourceUnitId = sourceUnitId;
	}

	public String getSourceUnitIp() {
		return sourceUnitIp;
	}

	public void setSourceUnitIp(String sourceUnitIp) {
		this.sourceUnitIp = sourceUnitIp;
	}

	public TransferProtocol getProtocol() {
		return protocol;
	}

	public void setProtocol(TransferProtocol protocol) {
		this.protocol = protocol;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

	/**
	 * Protocol, port, user, password and change status are ignored here. Because of the instanceof
	 * test, an instance of a subclass can equal an instance of this class.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SourceUnitData))
			return false;
		SourceUnitData that = (SourceUnitData) obj;
		return type == that.type
				&& (sourceUnitId == null ? that.sourceUnitId == null : sourceUnitId.equals(that.sourceUnitId))
				&& (sourceUnitIp == null ? that.sourceUnitIp == null : sourceUnitIp.equals(that.sourceUnitIp));
	}

	/**
	 * The hash folds the same three fields with a factor of 31, and null counts as 0. For example,
	 * a null type with id 7 and a null address gives (0*31+7)*31+0 = 217.
	 */
	@Override
	public int hashCode() {
		int result = type == null ? 0 : type.hashCode();
		result = 31 * result + (sourceUnitId == null ? 0 : sourceUnitId.hashCode());
		return 31 * result + (sourceUnitIp == null ? 0 : sourceUnitIp.hashCode());
	}

	@Override
	public String toString() {
		// This prints the id, or the address when the id is null, and never the user or password;
		// with id 12 and the defaults it gives "<type>:12 HTTP:80".
		return type + ":" + (sourceUnitId != null ? sourceUnitId : sourceUnitIp) + " " + protocol + ":" + port;
	}
}
