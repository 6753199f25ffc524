/*
 * Rebuilds the data-collector statistics table from two KPI files when that table is looked up.
 * lookupEvent acts only on the table with the alDatColStatEntry OID: it clears the model and
 * refills it through addAllTableRows, first from the STC file and then from the extended one. A
 * check on the query's source lets repeated lookups from the same source skip the reload. register
 * and unregister attach the listener to that one table only.
 */
package com.brivilio.nms.infra.snmp.listener;

import com.brivilio.nms.infra.snmp.mibs.AllotMdMib;
import com.brivilio.nms.infra.snmp.utils.SNMPConstants;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.agent.DefaultMOQuery;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.MOServerLookupEvent;
import org.snmp4j.agent.mo.DefaultMOMutableTableModel;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class DatColStatEntryListener implements ManagedObjectLookupListener {
  private final static Logger LOGGER = LoggerFactory.getLogger(DatColStatEntryListener.class);

  /**
   * Source of the event that triggered the last rebuild; lookupEvent compares later queries
   * against it.
   */
  private Object lastLoggerUpdateSource = null;

  /**
   * Listener method called when an object is retrieved by a query lookup.
   *
   * @param event MOServerLookupEvent containing the lookup details and result.
   */
  @Override
  public void lookupEvent(MOServerLookupEvent event) {
    if (event.getLookupResult() instanceof MOTable) {
      MOTable table = (MOTable) event.getLookupResult();
      if (AllotMdMib.oidAlDatColStatEntry.equals(table.getOID())) {

        // A query whose source matches the recorded one returns early, so the rows loaded last
        // time are served unchanged.
        if (event.getQuery() instanceof DefaultMOQuery && ((DefaultMOQuery) event.getQuery()).getSource() == lastLoggerUpdateSource) {
          return;
        }

        lastLoggerUpdateSource = event.getSource();
        // Clearing and refilling happen under the model's lock, so code that locks the same model
        // never sees it half built; ProxyObjectLookupListener takes the same lock.
        synchronized (table.getModel()) {
          DefaultMOMutableTableModel tableModel = (DefaultMOMutableTableModel) table.getModel();
          tableModel.clear();
          LOGGER.trace("Adding rows!");
          addAllTableRows(table, SNMPConstants.STC_KPI_FILE_NAME);
          addAllTableRows(table, SNMPConstants.EXT_STC_KPI_FILE_NAME);
          LOGGER.trace("Rows added successfully");
        }
      }
    }
  }

  /**
   * Reads "name,value" lines into a 5x3 array in which each row is one record type, column 0 holds
   * the incoming count, column 1 the processed count and column 2 the type number. For example,
   * "processedVcStatisticsRecords,42" sets values[4][1]=42 and values[4][2]=7. Any failure is
   * logged and adds nothing from that file: a missing file, a line without a comma, or a
   * non-numeric value.
   */
  private void addAllTableRows(MOTable table, String fileName) {
    if (table == null) {
      return;
    }
    DefaultMOMutableTableModel model = (DefaultMOMutableTableModel) table.getModel();

    FileReader fileReader = null;
    BufferedReader bufferedReader = null;
    try {
      fileReader = new FileReader(fileName);
      bufferedReader = new BufferedReader(fileReader);
      // Column 2 stays 0 for record types the file never names, and the row loop below skips those
      // slots.
      long[][] values = new long[5][3];

      String line = bufferedReader.readLine();
      while (line != null) {
        String[] lineArray = line.split(",");
        String fieldName = lineArray[0];
        String fieldValue = lineArray[1];

        int lineIdx;
        int columnIdx;
        int typeEnum;

        switch (fieldName) {
          case "incomingAllTypes":
            lineIdx = 0;
            columnIdx = 0;
            typeEnum = 1;
            break;
          case "processedAllTypes":
            lineIdx = 0;
            columnIdx = 1;
            typeEnum = 1;
            break;
          case "incomingSessionDetailRecords":
            lineIdx = 1;
            columnIdx = 0;
            typeEnum = 4;
            break;
          case "incomingSessionUsageDetailRecords":
            lineIdx = 2;
            columnIdx = 0;
            typeEnum = 5;
            break;
          case "incomingConversationStatisticsRecords":
            lineIdx = 3;
            columnIdx = 0;
            typeEnum = 6;
            break;
          case "processedConversationStatisticsRecords":
            lineIdx = 3;
            columnIdx = 1;
            typeEnum = 6;
            break;
          case "incomingVcStatisticsRecords":
            lineIdx = 4;
            columnIdx = 0;
            typeEnum = 7;
            break;
          case "processedVcStatisticsRecords":
            lineIdx = 4;
            columnIdx = 1;
            typeEnum = 7;
            break;
          default:
            // Returning here discards the whole file, including names already parsed, because rows
            // are only added after the loop.
            LOGGER.warn("Field <" + fieldName + "> is illegal. please check " + fileName);
            return;
        }

        // If a name appears twice, the later line overwrites the earlier value.
        values[lineIdx][columnIdx] = Long.parseLong(fieldValue);
        values[lineIdx][2] = typeEnum;

        line = bufferedReader.readLine();
      }

      OID index = null;
      // Each filled slot becomes one row indexed by (2, type); for example, type 4 gives index
      // values 2 and 4. A type with no processed field, such as session detail records, always
      // gets 0 in its second counter.
      for (int i = 0; i < 5; i++) {
        if (values[i][2] != 0) {
          Variable[] idx = {new Integer32(2), new Integer32((int) values[i][2])};
          index = table.getIndexDef().getIndexOID(idx);
          Variable[] columns = {new Counter64(values[i][0]), new Counter64(values[i][1])};
          MOTableRow row = model.createRow(index, columns);
          model.addRow(row);
        }
      }
    } catch (Exception e) {
      // Parse and I/O errors end up here, so the table is left with only the rows added from
      // earlier files.
      LOGGER.warn(e.getMessage());
    } finally {
      try {
        if (bufferedReader != null) {
          bufferedReader.close();
        }
        if (fileReader != null) {
          fileReader.close();
        }
      } catch (IOException e) {
        LOGGER.error("Failed to close file - " + e.getMessage());
      }
    }

  }


  /**
   * Listener method called when an MO is going to be queried.
   *
   * @param event MOServerLookupEvent containing the query details.
   */
  @Override
  public void queryEvent(MOServerLookupEvent event) {
    // No need for this method.
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void register(MOServer server, MOGroup group) {
    // Only this table is attached; lookups of other objects in the group never reach lookupEvent.
    server.addLookupListener(this, ((AllotMdMib) group).getAlDatColStatEntry());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void unregister(MOServer server, MOGroup group) {
    server.removeLookupListener(this, ((AllotMdMib) group).getAlDatColStatEntry());
  }

}//End DatColStatEntryListener
