/*
 * JUnit 3 tests that run SNMP GETBULK table walks through SNMPHelper against an agent on the local
 * host and print each returned row. The private builders supply the column OID sets. The two
 * printers walk each TableEvent's columns: one logs through LogUtils, and the other writes to
 * standard output together with each value's syntax.
 */
package com.brivilio.nms.common.test;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;

import java.util.List;

import javax.ejb.FinderException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

public class SimpleGetBulkSnmpTest extends TestCase {

	public SimpleGetBulkSnmpTest() {
	}

	public SimpleGetBulkSnmpTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
	}

	protected void tearDown() throws Exception {
	}

	/**
	 * JUnit 3 runners prefer a static suite() over reflection, so run this way only testInterfaces
	 * executes and testGetBoardsTable is skipped.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(new SimpleGetBulkSnmpTest(
				"testInterfaces"));
		return suite;
	}

	public void testInterfaces () {

		String sIP;
		List res = null;
		SNMPHelper snmpHelper;

		sIP = "127.0.0.1";

		snmpHelper = new SNMPHelper();
		try {
			// Requests only the two columns from the short builder, with null start and end
			// indexes, unlike testGetBoardsTable.
			OID[] columnOIDs = getIfxInterfaceHelperTableColumnsOIDs();
			res = snmpHelper.getBulkRequest(sIP, columnOIDs,
					null,null);
			System.out.println("IFX");

			printResult2Console(res);

			
		} catch (ConfigurationException e) {
			// Exceptions are printed rather than rethrown, so this test still passes when the
			// request fails.
			e.printStackTrace();
		} catch (SNMPManagerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each of the twelve slots is filled; the array length and the indices must stay in step,
	 * since an unfilled slot stays null.
	 */
	private OID[] getInterfaceHelperTableColumnsOIDs(){
		OID[] columnOIDs = new OID[12];
		columnOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnType);
		columnOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSpeed);
		columnOIDs[2] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnMode);
		columnOIDs[3] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnLabel);
		columnOIDs[4] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSupported);
		columnOIDs[5] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnAction);
		columnOIDs[6] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSwitchId);
		columnOIDs[7] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnPortId);
		columnOIDs[8] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnUsage);
		columnOIDs[9] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnUsageCaps);
		columnOIDs[10] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSuppActionsId);
		columnOIDs[11] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnBoardId);
		return columnOIDs;
	}

	private OID[] getIfxInterfaceHelperTableColumnsOIDs(){
		OID[] columnOIDs = new OID[2];
		columnOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSuppActionsId);
		columnOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnBoardId);
		return columnOIDs;
	}

	private OID[] getInterfaceTableColumnsOIDs(){
		OID[] columnOIDs = new OID[7];
		columnOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIfId);
		columnOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIanaType);
		columnOIDs[2] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnAdmin);
		columnOIDs[3] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnOper);
		columnOIDs[4] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnSpeed);
		columnOIDs[5] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnDescription);
		columnOIDs[6] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnLastChange);
		return columnOIDs;
	}

	/**
	 * index is declared outside the row loop and reset to 0 after each row, so every row's columns
	 * are walked from the start. A null column slot prints oid and value as null, because both are
	 * cleared after every line.
	 */
	public void printResult(List res){
		int index = 0;
		for (int i = 0; i < res.size(); i++) {
			TableEvent event = (TableEvent) res.get(i);
			VariableBinding[] resultObjectVarBinds = event
					.getColumns();

			LogUtils.info(this.getClass(), "Record number = "  + i);
			String oid = null;
			String value = null;

			// A TableEvent with no columns prints only its record number.
			if (resultObjectVarBinds != null) {
				for ( ; index < resultObjectVarBinds.length ; index++) {
					VariableBinding tempBinding = resultObjectVarBinds[index];
					if (tempBinding != null) {
						oid = tempBinding.getOid().toString();
						value = tempBinding.getVariable().toString();
					}
					LogUtils.info(this.getClass(), "oid =  " + oid + " value = " + value);
					oid = null;
					value = null;
				}
			}
			index = 0;
		}

	}
	/**
	 * Same walk as printResult, but it adds each variable's syntax string and writes to standard
	 * output.
	 */
	public void printResult2Console(List res){
		int index = 0;
		for (int i = 0; i < res.size(); i++) {
			TableEvent event = (TableEvent) res.get(i);
			VariableBinding[] resultObjectVarBinds = event
					.getColumns();

			System.out.println("Record number = "  + i);
			String oid = null;
			String value = null;
			String synt = null;

			if (resultObjectVarBinds != null) {
				for ( ; index < resultObjectVarBinds.length ; index++) {
					VariableBinding tempBinding = resultObjectVarBinds[index];
					if (tempBinding != null) {
							oid = tempBinding.getOid().toString();
							value = tempBinding.getVariable().toString();
							synt = tempBinding.getVariable().getSyntaxString();
					}
					System.out.println("oid =  " + oid + " value = " + value + " syntax = "+synt);
					oid = null;
					value = null;
				}
			}
			index = 0;
		}

	}
	
	public void testGetBoardsTable() throws FinderException, ServiceLocatorException, ConfigurationException {
		String sIP = "127.0.0.1";
		
		try{
			SNMPHelper snmpHelper = new SNMPHelper();

			OID[] columnOIDs = new OID[6];
			columnOIDs[0] = new OID(SNMPOidConstants.boardsTableType);
			columnOIDs[1] = new OID(SNMPOidConstants.boardsTableSerialNumber);
			columnOIDs[2] = new OID(SNMPOidConstants.boardsTableSoftwareVersion);
			columnOIDs[3] = new OID(SNMPOidConstants.boardsTableHardwareVersion);
			columnOIDs[4] = new OID(SNMPOidConstants.boardsTableSoftwareStatus);
			columnOIDs[5] = new OID(SNMPOidConstants.boardsTableHWStatus);
			
			// Explicit index bounds built from single-arc OIDs, passed as the start and end
			// arguments.
			OID start = new OID("0");
			OID end = new OID("1");
			
			List res = snmpHelper.getBulkRequest(sIP, columnOIDs, start, end);
			printResult(res);
		}
		catch (Exception e) {
			e.printStackTrace();
			// Only the message is carried into the new ConfigurationException, so the original
			// cause's type and stack trace survive only in the printout above.
			throw new ConfigurationException(e.getMessage());
		}

	}

}
