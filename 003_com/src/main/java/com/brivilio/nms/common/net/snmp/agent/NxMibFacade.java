/*
 * Keeps the tables of an NxMib agent object in step with the application: callers add, update and
 * remove alarm rows, bump a trap counter, and register the MIB objects with an MOServer.
 * Registration also makes this object a lookup listener on the license info table. Each lookup of
 * that table can then trigger lookupEvent, which clears the table and rebuilds it through
 * fillTable from ConfigurationHelper data at most once per LIMIT_INTERVAL milliseconds. The
 * refresh timestamp and the interval are static, so every instance of the class shares them.
 */
package com.brivilio.nms.common.net.snmp.agent;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.dto.LicenseLimitValueDTO;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.util.Collection;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.MOServerLookupEvent;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOMutableTableModel;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class NxMibFacade implements ManagedObjectLookupListener{
	/**
	 * Minimum gap in milliseconds between license table refreshes; it is static, so constructing
	 * any instance resets it for all.
	 */
	private static long LIMIT_INTERVAL = 5 * 1000; // 5 sec.
	
	private NxMib nxMibObj = null;

    public NxMibFacade(MOFactory moFactory) {
    	nxMibObj = new NxMib(moFactory);
    	// The license_info_delay parameter replaces the 5000 ms default only when it is present
    	// and nonzero; it is compared directly with a millisecond difference, so 30000 means 30
    	// seconds.
    	Integer delay = ParameterHelper.getInstance().getParameter("SNMP_AGENT", "license_info_delay").getIntVal();
    	if (delay!=null && delay!= 0){
    		LIMIT_INTERVAL = new Long(delay.intValue());
    	}
    }

	public int addRow(OID index, int status, String description, Long timestamp, String alarmIndex) {
		Variable[] rowValue;
		// Values are placed by position, so this order decides which alarm column each value lands
		// in; the timestamp is stored as a 64-bit counter.
		rowValue = new Variable[] { new Integer32(status),
									new OctetString(description),
									new Counter64(timestamp),
									new OctetString(alarmIndex)
								};
		MOMutableTableModel tableModel = (MOMutableTableModel) nxMibObj
				.getAlEntry().getModel();
		tableModel.addRow(new DefaultMOMutableRow2PC(index, rowValue));
		// Returns the table size after insertion, not the position of the new row.
		int rowCount = tableModel.getRowCount(); 
		LogUtils.debug(this.getClass(),"Added new Alarm : index:[" + index +"]");
		return rowCount;
	}

	public void deleteRow(OID index) {
		MOMutableTableModel tableModel	= (MOMutableTableModel) nxMibObj.getAlEntry().getModel();
		// removeRow returns null when no row has this index; that case is only logged.
		MOTableRow row = tableModel.removeRow(index);

		if (row == null) {
			LogUtils.debug(this.getClass() ,"Problem with Alarm deleting: row not exists: index:[" + index +"]");
		}

	}
	public void clearTable() {
		MOMutableTableModel tableModel = (MOMutableTableModel) nxMibObj.getAlEntry().getModel();
		tableModel.clear();
	}

	public void updateRow(OID index, int status, String description, Long timestamp, String alarmIndex) {
		MOMutableTableModel tableModel = (MOMutableTableModel) nxMibObj
				.getAlEntry().getModel();
		// Requires an existing row at index, since getRow's result is cast and used directly; all
		// four columns are overwritten in place rather than the row being replaced.
		NxMib.AlEntryRow row = (NxMib.AlEntryRow) tableModel.getRow(index);
		row.setAlSeverity(new Integer32(status));
		row.setAlDescription(new OctetString(description));
		row.setAlTimestamp(new Counter64(timestamp));
		row.setAlIndex(new OctetString(alarmIndex));
		LogUtils.debug(this.getClass(),"Updated Alarm : index:[" + index +"]");
	}

	public void increaseCounter() {
		// Reads the value, increments it and writes it back as a new Counter32, so a value of 41
		// becomes 42.
		Variable current = nxMibObj.getAlTrapCounter().getValue();
		int count = current.toInt();
		count++;
		current = new Counter32(count);
		nxMibObj.getAlTrapCounter().setValue(current);
	}

    
	public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
    	// The listener is attached before the MIB objects are registered, so lookups of the
    	// license table reach lookupEvent from the start; unregisterMOs detaches it in the same
    	// order.
    	server.addLookupListener(this, nxMibObj.getAlLicenseInfoEntry());
		nxMibObj.registerMOs(server, context);
	}
	
	public void unregisterMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
    	server.removeLookupListener(this, nxMibObj.getAlLicenseInfoEntry());
		nxMibObj.unregisterMOs(server, context);
	}
	
	public NxMib getMibObject(){
		return nxMibObj;
	}
	
	public void clearLicenseInfoTable() {
		MOMutableTableModel tableModel = (MOMutableTableModel) nxMibObj.getAlLicenseInfoEntry().getModel();
		tableModel.clear();
	}
	
	
	public int addLicenseInfoRow(OID index, int licenseAttrType, int licenseLimitType, String licenseAttrName, long alLimitValue, int alLicenseStatus, int alLicenseIsCurrValue, long licenseCurrValue, long alLicenselMax7DaysValue) {
		Variable[] rowValue;
		// Eight values in the column order of the license info row; updateLicenseInfoRow sets the
		// same columns one by one.
		rowValue = new Variable[] { new Integer32(licenseAttrType),
									new Integer32(licenseLimitType),
									new OctetString(licenseAttrName),
									new Counter64(alLimitValue),
									new Integer32(alLicenseStatus),
									new Integer32(alLicenseIsCurrValue),
									new Counter64(licenseCurrValue),
									new Counter64(alLicenselMax7DaysValue)
								};
		MOMutableTableModel tableModel = (MOMutableTableModel) nxMibObj
				.getAlLicenseInfoEntry().getModel();
		tableModel.addRow(new DefaultMOMutableRow2PC(index, rowValue));
		return tableModel.getRowCount();
	}

	public void deleteLicenseInfoRow(OID index) {
		MOMutableTableModel tableModel	= (MOMutableTableModel) nxMibObj.getAlLicenseInfoEntry().getModel();
		MOTableRow row = tableModel.removeRow(index);

		if (row == null) {
			LogUtils.debug(this.getClass() ,"Entry deleting: row not exists: index:[" + index +"]");
		}

	}

	public void updateLicenseInfoRow(OID index, int licenseAttrType, int licenseLimitType, String licenseAttrName, long alLimitValue, int alLicenseStatus, int alLicenseIsCurrValue, long licenseCurrValue, long alLicenselMax7DaysValue) {
		MOMutableTableModel tableModel = (MOMutableTableModel) nxMibObj
				.getAlLicenseInfoEntry().getModel();
		// As in updateRow, a row must already exist at index.
		NxMib.AlLicenseInfoEntryRow row = (NxMib.AlLicenseInfoEntryRow) tableModel.getRow(index);
		row.setAlLicenseAttrType(new Integer32(licenseAttrType));
		row.setAlLicenseLimitType(new Integer32(licenseLimitType));
		row.setAlLicenseAttrName(new OctetString(licenseAttrName));
		row.setAlLimitValue(new Counter64(alLimitValue));
		row.setAlLicenseStatus(new Integer32(alLicenseStatus));
		row.setAlLicenseIsCurrValue(new Integer32(alLicenseIsCurrValue));
		row.setAlLicenseCurrValue(new Counter64(licenseCurrValue));
		row.setALicenselMax7DaysValue(new Counter64(alLicenselMax7DaysValue));
	}

	/**
	 * Time of the last license refresh, set when the class loads, so a lookup within
	 * LIMIT_INTERVAL of loading does not fill the table.
	 */
	private static long timeStamp =  System.currentTimeMillis();

	/**
	 * Runs on each MOServer lookup of a watched table. With the 5000 ms default, a lookup 3000 ms
	 * after the last refresh leaves the table as is, while one 6000 ms after clears and refills it
	 * and moves timeStamp forward.
	 */
	public void lookupEvent(MOServerLookupEvent event) {
		long currentTimestamp =  System.currentTimeMillis();
		if (event.getLookupResult() instanceof MOTable) {
			long delta = currentTimestamp - timeStamp;
			if (delta > LIMIT_INTERVAL){ // refresh the license table at most once per LIMIT_INTERVAL
				MOTable table = ((MOTable) event.getLookupResult());
				// Only the license info table is rebuilt, matched by its OID.
				if (table != null && table.getOID().equals(NxMib.oidAlLicenseInfoEntry)) {
					// Locking the table keeps the clear and fill steps of two refreshes of the
					// same table from interleaving.
					synchronized (table) {
						clearLicenseInfoTable();
						fillTable();
						timeStamp = currentTimestamp;
					}
				}
			}
		}
	}

	/**
	 * Query events cause no refresh; only lookups do.
	 */
	public void queryEvent(MOServerLookupEvent event) {
	}
	
	@Override
	public void register(MOServer moServers, NxMib nxMib){
		// Same listener hookup as registerMOs, but for a server and MIB supplied by the caller; a
		// null argument is only logged.
		if (moServers != null && nxMib != null){
			moServers.addLookupListener(this, nxMib.getAlLicenseInfoEntry());
			LogUtils.debug(this.getClass(), "Register for AlLicenseInfoEntry table of NxMib - succeed");
		}
		else{
			LogUtils.error(this.getClass(), "Cannot register for AlLicenseInfoEntry table of NxMib");
		}
	}
	
	@Override
	public void unregister(MOServer moServers, NxMib nxMib){
		if (moServers != null && nxMib != null){
			moServers.removeLookupListener(this, nxMib.getAlLicenseInfoEntry());
			LogUtils.debug(this.getClass(), "Unregister for AlLicenseInfoEntry table of NxMib - succeed");
		}
		else{
			LogUtils.error(this.getClass(), "Cannot unregister for AlLicenseInfoEntry table of NxMib");
		}
	}

	/**
	 * Rebuilds the license table with one row per limit value of each license attribute; it
	 * expects an empty table, which is why lookupEvent clears it first.
	 */
	private void fillTable() {
    	ConfigurationHelper configurationHelper = new ConfigurationHelper();
    	Collection<LicenseMonitoringDTO> list = null;

 		try {
			list = configurationHelper.getNxLicenseInfoTable();
			if (list == null || list.size() == 0)
				LogUtils.debug(this.getClass(), "No data for LicenseInfoTable");
		}
		catch (Exception e) {
			// On failure list stays null, so the placeholder branch below runs.
			LogUtils.error(this.getClass(), "Error in getNxLicenseInfoTable");
		}
		if (list != null && list.size() > 0) {
	  		for (LicenseMonitoringDTO lmDto : list ) {
	  	    	Collection<LicenseLimitValueDTO> limitList = lmDto.getLimitValues();
	  	    	for (LicenseLimitValueDTO limDto : limitList) {
	  				OID indexOID = new OID();
	  				// The index is the attribute type followed by the limit type: attribute type 3
	  				// with limit type 2 gives index 3.2. The attribute's name and status are
	  				// repeated in each of its rows.
	  				indexOID.append(lmDto.getLicenseAttrType().intValue());
	   				indexOID.append(limDto.getLicenseLimitType().intValue());
	  				addLicenseInfoRow(indexOID, lmDto.getLicenseAttrType(), limDto.getLicenseLimitType(), lmDto.getLicenseAttrName(), limDto.getLimitValue(), lmDto.getLicenseStatus(), limDto.getLicenseIsCurrValue(), limDto.getLicenseCurrValue(), limDto.getLicenseMax7DaysValue());
	  	    	}
	  		}

       	}
		else {
			// placeholder row when no license data is available
			OID indexOID = new OID();
			// A refresh that finds no data still leaves one row, at index 0.0.
			indexOID.append(0);
			indexOID.append(0);
			addLicenseInfoRow(indexOID, 0, 1, "", 0, 1, 1, 0, 0);
		}
    	
    }
  

}
