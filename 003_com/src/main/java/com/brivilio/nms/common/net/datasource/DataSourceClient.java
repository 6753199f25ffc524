/*
 * Pushes host additions and deletions for one host group to a device over a TCP socket, using a
 * fixed-size binary message format. Each public call goes through sendMessages. It opens a fresh
 * connection, builds messages in an in-memory buffer through the shared out stream, copies the
 * buffer to the socket, waits for a 20-byte acknowledgement and then closes the connection. An add
 * first sends the first host alone as an Update and waits for its ack, then sends the whole batch
 * under a Sync header; a delete sends the batch directly. The socket and stream fields are
 * reassigned on every call and shared by all the private helpers.
 */
package com.brivilio.nms.common.net.datasource;

import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.datasource.dao.NEDataSourceDAO;
import com.brivilio.nms.common.net.datasource.exceptions.DataSourceException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Connects to the device over a socket.
 * This uses socket communication with messages.
 *
 */
public final class DataSourceClient implements NEDataSourceDAO {

	/**
	 * Ordinals are written on the wire as type codes, so order matters: Update is 0, Delete is 1,
	 * and the placeholder entries keep Sync at 8.
	 */
	private enum MessageType {
		Update,
		Delete,
		Unused2,
		Unused3,
		Unused4,
		Unused5,
		Unused6,
		Unused7,
		Sync
	}
	/**
	 * Used when the DATA_SOURCE port parameter cannot be read.
	 */
	private static final Integer DEFAULT_PORT_NUMBER = 5555;
	/**
	 * Bytes per host record written by buildMessages: three ints (12), a 65-byte address field and
	 * a 67-byte group field, 144 in all. The header's size field is this value times the host
	 * count.
	 */
	private static final int MESSAGE_SIZE_7_3 = 144;
	/**
	 * Width of the address field; the group field ends up two bytes wider, as buildMessages pads
	 * it with one extra filler byte.
	 */
	private static final int NAME_SIZE_7_3 = 65;
	/**
	 * Read timeout in milliseconds set on the socket, so an ack that takes longer than 10 seconds
	 * becomes a DataSourceException.
	 */
	private static final int ACK_TIMEOUT = 10000;
	/**
	 * Single NUL byte that ends each text field before its filler bytes.
	 */
	private static final String EOS_SYMBOL = "\0";
	private final String deviceIp;


	/**
	 * Connection state set by listenSocket and released by closeSocketQuietly. Messages are
	 * assembled in byteOutput through out and only then copied to the socket, while in reads acks
	 * directly from the socket.
	 */
	private Socket socket = null;
	private ByteArrayOutputStream byteOutput = null;
	private DataOutputStream out = null;
	private DataInputStream in = null;
	private final Integer portUsed;

	/**
	 * Resolves the port once per instance. A configuration error is only logged and, like a
	 * missing parameter, falls back to 5555.
	 */
	public DataSourceClient(String deviceIp) {
		super();
		this.deviceIp = deviceIp;
		ParameterDTO paramDto = null;
		try {
			paramDto = ParameterHelper.getInstance().getParameter("DATA_SOURCE","port");
		} catch (ConfigurationException e1) {
			LogUtils.error(getClass(), "could not retrieve port for datasource");
		}
		if (paramDto != null){
			portUsed = paramDto.getIntVal();
		}
		else{
			portUsed = DEFAULT_PORT_NUMBER;
		}

	}




	/**
	 * A DataSourceException passes through unchanged; any other exception, including runtime ones,
	 * is logged and rewrapped with only its message.
	 */
	@Override
	public void createNewHosts(Collection<HostItemEntity> hostItems,
			HostGroupEntity hostGroup) throws DataSourceException {

		try {
			sendMessages(hostItems, hostGroup,DataSourceOperationType.Add);
		} catch (DataSourceException dse) {
			throw dse;
		} catch (Exception e) {
			LogUtils.error(getClass(), e.getMessage());
			throw new DataSourceException(e.getMessage());
		}

	}

	/**
	 * Same error handling as createNewHosts, but sends Delete records without the single-host
	 * handshake.
	 */
	@Override
	public void deleteHosts(Collection<HostItemEntity> hostItems,
			HostGroupEntity hostGroup) throws DataSourceException {
		try {
			sendMessages(hostItems, hostGroup,DataSourceOperationType.Delete);
		} catch (DataSourceException dse) {
			throw dse;
		}catch (Exception e){
			LogUtils.error(getClass(), e.getMessage());
			throw new DataSourceException(e.getMessage());
		}
	}

	/**
	 * Opens a new connection for each send. A null IP fails before any connect attempt, and any
	 * socket or stream error is wrapped with the device IP. The output stream wraps an in-memory
	 * buffer, not the socket.
	 */
	private void listenSocket() throws DataSourceException {

		if(deviceIp == null){
			LogUtils.error(getClass(),"IP is not set");
			throw new DataSourceException("IP is not set");
		}
		try{
			socket = new Socket(deviceIp, portUsed);
			socket.setSoTimeout(ACK_TIMEOUT);
			byteOutput = new ByteArrayOutputStream();
			out = new DataOutputStream(byteOutput);
			in = new DataInputStream(socket.getInputStream());
		}catch (Exception e) {
			LogUtils.error(getClass(),
					"Problem in creating socket ! " + deviceIp);
			throw new DataSourceException(
					"Problem in creating socket ! " + deviceIp, e);
		}

	}

	/**
	 * Closes the streams and then the socket. A NullPointerException means a field was never
	 * assigned because listenSocket failed, so closing stops at the first unset field and the
	 * exception is ignored; other errors are only logged.
	 */
	private void closeSocketQuietly() {

		try {
			out.close();
			byteOutput.close();
			in.close();
			socket.close();
		} catch (NullPointerException ne) {
			// socket was not fully opened

		} catch (Exception e) {
			LogUtils.error(getClass(), "Problem in closing socket to "
					+ deviceIp + " " + e.getMessage());
		}
	}

	/**
	 * Usual socket message building.
	 * @param hostsItems
	 * @param hostGroup
	 * @param dsOpType - Add or Delete
	 * @return always true
	 * @throws DataSourceException
	 */
	private boolean sendMessages(Collection<HostItemEntity> hostsItems,
			HostGroupEntity hostGroup, DataSourceOperationType dsOpType) throws DataSourceException {
		LogUtils.debug(getClass(), "sendMessages: "+dsOpType.name()+" group name: " + hostGroup.getName() + " number of elements: "
				+ hostsItems.size() + " to: " + deviceIp);
		// An empty collection opens no connection and still returns true.
		if (hostsItems.size() > 0) {
			// The first host's IP serves as the message ID in every header sent during this call.
			int messageId = hostsItems.iterator().next().getIp();
			try {
				listenSocket();
				if (dsOpType.equals(DataSourceOperationType.Add)) {
					// For an add, the first host is sent alone and acknowledged before the full
					// batch, and the batch includes that host again.
					checkSendOk(hostsItems.iterator().next(),hostGroup);
					send(MessageType.Update, hostGroup, hostsItems,
							messageId);
				} else if (dsOpType.equals(DataSourceOperationType.Delete)) {
					send(MessageType.Delete, hostGroup, hostsItems,
							messageId);
				} 
					

			} catch (DataSourceException dse) {
				throw dse;
			} finally {
				LogUtils.debug(getClass(),
						"finally in sendMessages calling to close socket "
								+ deviceIp);
				// Runs on both success and failure, so each call closes the connection it opened.
				closeSocketQuietly();
			}

		}
		LogUtils.debug(getClass(), "Finished sending: " + deviceIp);
		return true;

	}

	/**
	 * Handshake: one Update header and record, flushed, sent, cleared from the buffer and
	 * acknowledged on its own. A timeout or an ack with status 1 aborts the add before the batch
	 * is built.
	 */
	private void checkSendOk(HostItemEntity itemDTO,
			HostGroupEntity hostGroup) throws DataSourceException {
		Collection<HostItemEntity> hostsItems = new ArrayList<HostItemEntity>();
		hostsItems.add(itemDTO);
		int messageId = itemDTO.getIp();
		try {
			buildHeader(messageId, hostsItems, MessageType.Update);
			buildMessages(MessageType.Update, hostsItems, hostGroup);
			out.flush();
			// byteOutput is reset once its bytes are sent, so the next message on this connection
			// starts from an empty buffer.
			byteOutput.writeTo(socket.getOutputStream());
			byteOutput.reset();
			readAckMessage();
		} catch (IOException e) {
			LogUtils.error(getClass(),"IO Problem in checkSendOk " + deviceIp);
			throw new DataSourceException("IO Problem in checkSendOk " + deviceIp, e);

		}

		
	}

	/**
	 * Similar logic for the update(all messages) and the delete messages.
	 * @param messageType
	 * @param hostGroup
	 * @param hostsItems
	 * @param messageId
	 * @throws DataSourceException
	 */
	private void send(final MessageType messageType,
			final HostGroupEntity hostGroup,
			final Collection<HostItemEntity> hostsItems,
			final int messageId) throws DataSourceException {
		// The header always carries the Sync code here, while each record carries the Update or
		// Delete code. The buffer is written in one go with all records, and one ack is read.
		try {
			buildHeader(messageId, hostsItems, MessageType.Sync);
			buildMessages(messageType, hostsItems, hostGroup);

			out.flush();
			LogUtils.debug(getClass()," Finished building message. Sending to socket (port=" + portUsed + ")");
			byteOutput.writeTo(socket.getOutputStream());
			readAckMessage();
		} catch (IOException e) {
			LogUtils.error(getClass(),"IO Problem in sending " + messageType + " "
					+ deviceIp);
			throw new DataSourceException("IO Problem in sending " + messageType
					+ " " + deviceIp, e);
		}
	}

	/**
	 * Writes the 20-byte header: type code, message ID, payload size and two zero ints. For
	 * example, 3 hosts give a payload size of 3 × 144 = 432.
	 */
	private void buildHeader(final int messageId,
			final Collection<HostItemEntity> hostsItems, MessageType messageType)
			throws IOException {
		out.writeInt(messageType.ordinal());
		out.writeInt(messageId);
		out.writeInt(MESSAGE_SIZE_7_3 * hostsItems.size());
		out.writeInt(0);
		out.writeInt(0);
	}

	private void buildMessages(final MessageType messageType,
			final Collection<HostItemEntity> hostsItems,
			final HostGroupEntity hostGroup) throws IOException {


			for (HostItemEntity hostItem : hostsItems) {
				out.writeInt(messageType.ordinal());
				out.writeInt(hostItem.getIp());
				// The cast keeps only the low 32 bits of the current millisecond timestamp.
				out.writeInt((int) new Date().getTime());
				// The address field holds the decimal text of the IP, and writeBytes keeps the low
				// byte of each char. For example, 56777990 has 8 digits, so 8 chars + 1 NUL + 56
				// filler bytes fill 65 bytes.
				int itemLength = String.valueOf(hostItem.getIp()).length();
				int itemPadding = NAME_SIZE_7_3 - itemLength - 1;
				out.writeBytes(String.valueOf(hostItem.getIp()));
				out.writeBytes(EOS_SYMBOL);

				for (int i = 0; i < itemPadding; i++) {
					out.writeByte(1);
				}

				// The group field is name, NUL, then 66 minus the name length filler bytes, so zzz
				// gives 3 + 1 + 63 = 67. A name longer than 66 characters gets no filler, so the
				// record no longer matches the 144-byte size.
				int groupNameLength = hostGroup.getName().length();
				int groupNamePadding = NAME_SIZE_7_3 - groupNameLength;
				out.writeBytes(hostGroup.getName());
				out.writeBytes(EOS_SYMBOL);


				for (int i = 0; i < (groupNamePadding + 1); i++) {
					out.writeByte(1);
				}

			}


	}

	/**
	 * Reads a 20-byte ack of five ints and keeps only the message ID and status. Status 0 is
	 * logged as success and status 1 throws. A read past the socket timeout is rethrown as
	 * DataSourceException, while other IO errors go to the caller to wrap.
	 */
	private void readAckMessage() throws IOException,DataSourceException {
		try {
			LogUtils.debug(getClass()," Reading ack ");
			/*messageType*/in.readInt();
			int messageId = in.readInt();
			/*messageSize*/in.readInt();
			int messageStatus = in.readInt();
			/*ackMessageId*/in.readInt();
			if (messageStatus == 0) {
				LogUtils.debug(getClass(),deviceIp +
						" messageId=" + messageId + " ack ok");
			} else if (messageStatus == 1) {
				LogUtils.error(getClass(),"Problem sending message " + messageId);
				throw new DataSourceException("Problem sending message " + messageId);
			}

		} catch (SocketTimeoutException st) {
			LogUtils.error(getClass(),"SocketTimeout! could not read ack!! ");
			throw new DataSourceException("SocketTimeout! could not read ack!! ");
		}

	}

	/**
	 * Manual load run: sends 65000 hosts with consecutive IPs in group zzz to a local listener and
	 * prints the start and end times. The batch payload is 144 × 65000 = 9,360,000 bytes.
	 */
	public static void main(String[] args) {

		HostGroupEntity cd = new HostGroupEntity();
		cd.setName("zzz");
		cd.setLastChange(new Date());

		int first = 56777990;
		Collection<HostItemEntity> coll = new ArrayList<HostItemEntity>();
		for (int ips = first; ips < first + 65000; ips++) {
			HostItemEntity hid = new HostItemEntity();
			hid.setIp(ips);
			coll.add(hid);

		}
		DataSourceClient dsc = new DataSourceClient("127.0.0.1");
		System.out.println("Start: " + new Date());
		try {
			dsc.sendMessages(coll, cd,DataSourceOperationType.Add);
		} catch (DataSourceException e) {
			e.printStackTrace();
		}
		System.out.println("End: " + new Date());

	}

}
