/*
 * Adapts the alarms held by an AlarmsModel to a read-only, seven-column Swing table, showing each
 * alarm as icon labels and formatted strings. alarmsList holds every alarm in sort order, and
 * visIndices maps each visible row to the list position of an alarm that passes the current
 * FilterDef, so each row lookup goes from visible row to list index to alarm. Listener callbacks
 * from the source model add, remove or replace alarms, then resort or adjust the mapping and fire
 * table events. The model is its own Comparator and orders alarms by the current sort column and
 * direction. It also writes row, sort, filter and per-severity counts to the application status
 * line. alarmsDataChanged has to run before the per-alarm callbacks, because it creates the list
 * they change.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.alarms.AlarmsModel;
import com.brivilio.nms.client.model.alarms.AlarmsModelController;
import com.brivilio.nms.client.model.alarms.AlarmsModelListener;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.alarm.log.view.filter.FilterDef;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * <p>Title: AlarmTableModel</p>
 * <p>Description: Model of the Alarms table.
 * Provides update methods for adding/removing/updating of the alarms in the table.
 * Holds the sort method.
 */
@SuppressWarnings("serial")
public class AlarmTableModel extends DefaultTableModel implements AlarmsModelListener, Comparator {
    /**
     * Icons are loaded once per instance. The plain severity icons decorate the table's severity
     * labels, the small* variants go to status line cells in updateAlarmStatus, and the policy
     * icons mark the source column by object type.
     */
    public ImageIcon ascendingArrowImage = Images.getImageIcon("common/ascendingArrow.png");
    public ImageIcon descendingArrowImage = Images.getImageIcon("common/descendingArrow.png");
    public ImageIcon criticalImage = Images.getImageIcon("common/critical13.png");
    public ImageIcon smallCriticalImage = Images.getImageIcon("common/critical10.png");
    public ImageIcon warningImage = Images.getImageIcon("common/warn13.png");
    public ImageIcon smallWarningImage = Images.getImageIcon("common/warn10.png");
    public ImageIcon infoImage = Images.getImageIcon("common/info13.png");
    public ImageIcon smallInfoImage = Images.getImageIcon("common/info10.png");
    public ImageIcon minorImage = Images.getImageIcon("common/minor13.png");
    public ImageIcon smallMinorImage = Images.getImageIcon("common/minor10.png");
    public ImageIcon majorImage = Images.getImageIcon("common/major13.png");
    public ImageIcon smallMajorImage = Images.getImageIcon("common/major10.png");
    public ImageIcon ackImage = Images.getImageIcon("alarm/plainAck16.png");
    public ImageIcon deviceImage = Images.getImageIcon("policy/device16.png");
    public ImageIcon lineImage = Images.getImageIcon("policy/line16.png");
    public ImageIcon pipeImage = Images.getImageIcon("policy/pipe16.png");
    public ImageIcon vcImage = Images.getImageIcon("policy/vc16.png");
    public ImageIcon topologyImage = Images.getImageIcon("policy/enterprise16.png");
    public ImageIcon collectorsImage = Images.getImageIcon("policy/collectorRoot16.png");
    public ImageIcon stmCollectorImage = Images.getImageIcon("policy/stmDevice16.png");
    public ImageIcon exStmCollectorImage = Images.getImageIcon("policy/ex2stmDevice16.png");
    public ImageIcon fullStmCollectorImage = Images.getImageIcon("policy/ftc2stmDevice16.png");
    public ImageIcon ltmCollectorImage = Images.getImageIcon("policy/ltmDevice16.png");
    public ImageIcon smpDeviceImage = Images.getImageIcon("policy/mediator16.png");
    public ImageIcon dataMediationImage = Images.getImageIcon("policy/dataMediation16.png");
    public ImageIcon vdcImage = Images.getImageIcon("policy/vdc16.png");
    public ImageIcon csBiImage = Images.getImageIcon("policy/csBi16.png");
    public ImageIcon csDwImage = Images.getImageIcon("policy/csDw16.png");
    public ImageIcon cdcImage = Images.getImageIcon("policy/cdc.png");
    public ImageIcon ddosSecureImage = Images.getImageIcon("policy/ddos.png");
    
    /**
     * getValueAt returns these shared label instances for the severity column. getCellVal uses
     * their text as the sort key, and compareSeverities matches that key against fixed strings, so
     * changing a label's text changes severity ordering. The cleared label never gets an icon.
     */
    private JLabel criticalLabel = new JLabel("Critical");
    private JLabel warningLabel = new JLabel("Warning");
    private JLabel minorLabel = new JLabel("Minor");
    private JLabel majorLabel = new JLabel("Major");
    private JLabel clearedLabel = new JLabel("Cleared");
    private JLabel infoLabel = new JLabel(AlarmsConsts.INFO);
    
    /**
     * The same two formatters produce both the displayed date and time cells and the date and time
     * sort keys.
     */
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    
    /**
     * The constructor gives ackLabel the acknowledge icon; noAckLabel stays blank and is shown for
     * unacknowledged alarms.
     */
    private JLabel ackLabel = new JLabel();
    private JLabel noAckLabel = new JLabel();
    
    private AlarmsModel alarmsSourceModel = null;
    /**
     * Stays null until the first alarmsDataChanged, which builds a fresh list from the source
     * model. Every later callback edits this list in place.
     */
    private ArrayList alarmsList = null;
    /**
     * compare sends sort columns 1 and 2 to compareDates, so this default starts with a timestamp
     * ordering.
     */
    private int iSortColumnIndex = 1; // Sort by date is default
    private AlarmTable alarmTable = null;
    private AlarmPanel alarmPanel = null;

    // Represents the filter mask (view) of the table (array)
    private ArrayList<Integer> visIndices = null;

    /**
     * True means ascending, as reported by isSortAscending. It starts false, and setSortIndex
     * flips it only when the same column is chosen again.
     */
    private boolean bSortOrderToggle = false;

    private AlarmsModelController alarmsModelController = null;

	// Holds the filter definition
    private FilterDef filterDef = new FilterDef();
    /**
     * Static, so all instances share it, and each constructor overwrites it. The static
     * getAlertEntry depends on it being set before any TCA cell is read or sorted.
     */
    private static CatalogsModel catalogsModel=null;
    
    /**
     * True only while alarmsDataChanged fires its full data-changed event and restores the
     * selection.
     */
    private boolean bUpdateInProgress = false;

    /**
     * Registers this model with the source model so its add, remove, update and data-changed
     * callbacks arrive here. No alarms are loaded until alarmsDataChanged is called.
     */
    public AlarmTableModel(AlarmsModel alarmsSourceModel, AlarmsModelController alarmsModelController,
    		CatalogsModel catalogsModel) {
        this.alarmsSourceModel = alarmsSourceModel;
        this.alarmsModelController = alarmsModelController;
        this.catalogsModel = catalogsModel;
        this.alarmsSourceModel.addAlarmModelListener(this);
        this.criticalLabel.setIcon(this.criticalImage);
        this.warningLabel.setIcon(this.warningImage);
        this.infoLabel.setIcon(this.infoImage);
        this.minorLabel.setIcon(this.minorImage);
        this.majorLabel.setIcon(this.majorImage);
        this.ackLabel.setIcon(this.ackImage);
    }

    /**
     * Every cell is read-only; alarms change only through the source model or the controller.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Fixed at seven columns, matching the indices that getColumnName resolves.
     */
    public int getColumnCount() {
        return 7; // Ack, Date, Time, Severity, TCA, Source, Description
    }

    /**
     * Counts only the alarms that pass the filter, and returns 0 before the first data load has
     * built visIndices.
     */
    public int getRowCount() {
        if (this.visIndices == null) {
            return 0;
        }
        else {
            return this.visIndices.size();
        }
    }

    /**
     * Reverse of getColumnName, using exact, case-sensitive label matches. An unknown label gives
     * -1, and sColumn must not be null.
     */
    public int getColumnIndex(String sColumn) {
        if (sColumn.equals(AlarmsConsts.ACK_COLUMN_LABEL)) {
            return AlarmsConsts.ACK_COLUMN_INDEX;
        }
        else if (sColumn.equals(AlarmsConsts.DATE_COLUMN_LABEL)) {
            return AlarmsConsts.DATE_COLUMN_INDEX;
        }
        else if (sColumn.equals(AlarmsConsts.TIME_COLUMN_LABEL)) {
            return AlarmsConsts.TIME_COLUMN_INDEX;
        }
        else if (sColumn.equals(AlarmsConsts.SEVERITY_COLUMN_LABEL)) {
            return AlarmsConsts.SEVERITY_COLUMN_INDEX;
        }
        else if (sColumn.equals(AlarmsConsts.TCA_COLUMN_LABEL)) {
            return AlarmsConsts.TCA_COLUMN_INDEX;
        }
        else if (sColumn.equals(AlarmsConsts.SOURCE_COLUMN_LABEL)) {
            return AlarmsConsts.SOURCE_COLUMN_INDEX;
        }
        else if (sColumn.equals(AlarmsConsts.DESCRIPTION_COLUMN_LABEL)) {
            return AlarmsConsts.DESCRIPTION_COLUMN_INDEX;
        }
        else {
            return -1;
        }
    }

    /**
     * An index outside the seven known columns gives an empty name.
     */
    public String getColumnName(int iCol) {
        switch (iCol) {
        case AlarmsConsts.ACK_COLUMN_INDEX:
            return AlarmsConsts.ACK_COLUMN_LABEL;
        case AlarmsConsts.DATE_COLUMN_INDEX:
            return AlarmsConsts.DATE_COLUMN_LABEL;
        case AlarmsConsts.TIME_COLUMN_INDEX:
            return AlarmsConsts.TIME_COLUMN_LABEL;
        case AlarmsConsts.SEVERITY_COLUMN_INDEX:
            return AlarmsConsts.SEVERITY_COLUMN_LABEL;
        case AlarmsConsts.TCA_COLUMN_INDEX:
            return AlarmsConsts.TCA_COLUMN_LABEL;
        case AlarmsConsts.SOURCE_COLUMN_INDEX:
            return AlarmsConsts.SOURCE_COLUMN_LABEL;
        case AlarmsConsts.DESCRIPTION_COLUMN_INDEX:
            return AlarmsConsts.DESCRIPTION_COLUMN_LABEL;
        }
        return "";
    }

    // Get the alarm associated with the specified row (visible) number in the table
    public Alarm getAlarmAt(int visibleRowIndex) {

        // Translates a visible row into a position in the full list. A row outside visIndices
        // throws IndexOutOfBoundsException.
        int rowIndex = this.visIndices.get(visibleRowIndex);

        return (Alarm) alarmsList.get(rowIndex);
    }

    /**
     * Produces JLabels for the ack, severity and source columns and strings for the others. Every
     * lookup passes through visIndices.
     */
    public Object getValueAt(int visibleRowIndex, int columnIndex) {
        String sVal = "";
        int rowIndex;

    	try {
    		// Out-of-range rows return null instead of throwing.
    		if (visibleRowIndex >= this.alarmsList.size()) {
    			return null;
    		}

    		if (visibleRowIndex >= this.visIndices.size()) {
    			return null;
    		}
    		
	        rowIndex = this.visIndices.get(visibleRowIndex);
	
	        switch (columnIndex) {
	        case AlarmsConsts.ACK_COLUMN_INDEX:
	            if (((Alarm) this.alarmsList.get(rowIndex)).isAcknowledged()) {
	                return this.ackLabel;
	            }
	            else {
	                return this.noAckLabel;
	            }
	        case AlarmsConsts.DATE_COLUMN_INDEX:
	            // The date and time columns format the same timestamp, one with the date formatter
	            // and one with the time formatter.
	            long utcDate = ((Alarm)this.alarmsList.get(rowIndex)).getDate();
	            sVal = TimeUtil.getInstance().formatByGivenDateFormat(utcDate, dateFormat);
	            return sVal;
	        case AlarmsConsts.TIME_COLUMN_INDEX:
	            long utcTime = ((Alarm)this.alarmsList.get(rowIndex)).getDate();
	            sVal = TimeUtil.getInstance().formatByGivenDateFormat(utcTime, timeFormat);
	            return sVal;

	        case AlarmsConsts.SEVERITY_COLUMN_INDEX:
	            Severity severity = ((Alarm) this.alarmsList.get(rowIndex)).getSeverity();
	
	            // A severity that matches none of the six known values shows as an empty string.
	            if (severity.equals(Severity.CRITICAL)) {
	                return this.criticalLabel;
	            }
	            else if (severity.equals(Severity.MAJOR)) {
	                return this.majorLabel;
	            }
	            else if (severity.equals(Severity.MINOR)) {
	                return this.minorLabel;
	            }
	            else if (severity.equals(Severity.WARNING)) {
	                return this.warningLabel;
	            }
	            else if (severity.equals(Severity.CLEARED)) {
	                return this.clearedLabel;
	            }
	            else if (severity.equals(Severity.INFO)) {
	                return this.infoLabel;
	            } else {
	                return "";
	            }
	        case AlarmsConsts.TCA_COLUMN_INDEX:
	            return getAlertEntry((Alarm) this.alarmsList.get(rowIndex));
	        case AlarmsConsts.SOURCE_COLUMN_INDEX:
	            String sName = ((Alarm) this.alarmsList.get(rowIndex)).getSourceName();
	            CmsObjType srcType = ((Alarm) this.alarmsList.get(rowIndex)).getSourceType();
	            // The two root types show their type name rather than the alarm's source name.
	            // Every other matched type shows the source name beside its type icon.
	            if (srcType.equals(CmsObjType.DEVICES_ROOT)) {
	                return new JLabel(CmsObjType.DEVICES_ROOT.getName(), this.topologyImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.COLLECTORS_ROOT)) {
	                return new JLabel(CmsObjType.COLLECTORS_ROOT.getName(), this.collectorsImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.STM_COLLECTOR)) {
	            	// The mediation device type selects the collector icon variant
	            	int mdType = ((Alarm) this.alarmsList.get(rowIndex)).getMdType();
	            	// mdType 7 and 10 each select an alternative collector icon; any other value
	            	// falls back to the plain collector icon.
	            	if (mdType == 7) {
	            		return new JLabel(sName, this.exStmCollectorImage, SwingConstants.LEFT);	            		
	            		
	            	} else if (mdType == 10) {
	            		return new JLabel(sName, this.fullStmCollectorImage, SwingConstants.LEFT);            		
	            		
	            	} else {
	            		return new JLabel(sName, this.stmCollectorImage, SwingConstants.LEFT);
	            	}
	            } else if (srcType.equals(CmsObjType.MEDIATOR)) {
	                return new JLabel(sName, this.smpDeviceImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.DATA_MEDIATION)) {   
	                return new JLabel(sName, this.dataMediationImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.VDC)) {   
	                return new JLabel(sName, this.vdcImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.CS_BI)) {   
	                return new JLabel(sName, this.csBiImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.CS_DW)) {   
	                return new JLabel(sName, this.csDwImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.CDC)) {   
	                return new JLabel(sName, this.cdcImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.LTM_COLLECTOR)) {   
	                return new JLabel(sName, this.ltmCollectorImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.DEVICE)){
	                return new JLabel(sName, this.deviceImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.LINE)) {
	                return new JLabel(sName, this.lineImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.PIPE)) {
	                return new JLabel(sName, this.pipeImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.VC)) {
	                return new JLabel(sName, this.vcImage, SwingConstants.LEFT);
	            } else if (srcType.equals(CmsObjType.DDOS_SECURE)) {
	                return new JLabel(sName, this.ddosSecureImage, SwingConstants.LEFT);
	            } else {
	                // A source type without an icon gets a text-only label.
	                return new JLabel(sName);
	            }
	        case AlarmsConsts.DESCRIPTION_COLUMN_INDEX:
	            return ((Alarm) this.alarmsList.get(rowIndex)).getDescription();
	        default:
	            return "";
	        }
        } catch (Exception e) {
			// Any failure while building a cell is logged and returns null, so the exception does
			// not reach the table.
			LogUtils.error(getClass(), "Error getting alarm log table cell value", e);
			e.printStackTrace();
			return null;
		}
    }

	/**
	 * Scans the ALERT catalog in order for the first entry whose id equals the alarm's alert entry
	 * id. A missing entry, a null name or a blank name all give "-". For example, alert id 42 with
	 * no matching catalog entry shows "-". Both the cell display and the TCA sort call this, so
	 * each comparison repeats the catalog scan.
	 */
	public static String getAlertEntry(Alarm alarm) {
		CatalogEntry alertCatEntry = null;
		CatalogEntry[] alertCatEntryList = AlarmTableModel.catalogsModel.getCatalogEntries(CatalogType.ALERT);
		int alertCatEntryId = alarm.getAlertEntryId();
		
		for (int i=0; i<alertCatEntryList .length; i++) {			
			if (alertCatEntryList [i].getEntryId().getId() == alertCatEntryId) {
				alertCatEntry = alertCatEntryList [i];
				break;
			}				
		}
		
		if (alertCatEntry == null ) { 
			return "-";     
		} 
				
		String sAlertName = alertCatEntry.getName();
		if (sAlertName == null ) { return "-";     }   
	    if (sAlertName.trim().equals("")) { return "-";   }
			
		return sAlertName;
	}
	
	// Get the count of alarms that belong to a specific severity
	private int getSeverityCount(Severity severity) {
		// Counts only the visible (filtered) alarms with the given severity. Null indices, indices
		// past the end of the list and alarms with a null severity are skipped instead of failing.
		int severityCount = 0;
		int rowIndex;
		Severity listSeverity;
		
		if (this.visIndices == null) {
			return 0;
		}
		
		for (int j=0; j<this.visIndices.size(); j++) {
			Integer Index = this.visIndices.get(j);
			if (Index == null) {
				continue;
			}
			
			rowIndex = Index;
			
			if (rowIndex >= this.alarmsList.size()) {
				continue;
			}

			listSeverity = ((Alarm) this.alarmsList.get(rowIndex)).getSeverity();
			
			if (listSeverity == null) {
				 continue;
			}
			
			if (listSeverity.equals(severity)) {
				severityCount++;
			}
		}
		
		return severityCount;
	}
	
	// Update the alarm counts on the status line
	public void updateAlarmStatus(){
		// Writes the last five status cells from critical through info. With 8 cells, critical
		// goes to cell 3 and info to cell 7. Cleared alarms are not counted in any cell.
		Controller c = Controller.getInstance();
		
    	int iCellCount = c.getStatusCellCount();
    	
        c.writeStatusCell(iCellCount - 5, "" + getSeverityCount(Severity.CRITICAL), Msgi18n.getString("Alarm.Log.Statusline.CRITICAL"), this.smallCriticalImage);
        c.writeStatusCell(iCellCount - 4, "" + getSeverityCount(Severity.MAJOR), Msgi18n.getString("Alarm.Log.Statusline.MAJOR"), this.smallMajorImage);
        c.writeStatusCell(iCellCount - 3, "" + getSeverityCount(Severity.MINOR), Msgi18n.getString("Alarm.Log.Statusline.MINOR"), this.smallMinorImage);
        c.writeStatusCell(iCellCount - 2, "" + getSeverityCount(Severity.WARNING), Msgi18n.getString("Alarm.Log.Statusline.WARNING"), this.smallWarningImage);
        c.writeStatusCell(iCellCount - 1, "" + getSeverityCount(Severity.INFO), Msgi18n.getString("Alarm.Log.Statusline.INFO"), this.smallInfoImage);
	}

    // Update the status line
    public void updateStatusLine() {
    	// The alarm counts are always refreshed. Cells 1 to 3 are written only while the panel
    	// header is focused, so alarmPanel must be set through setParentPanel first.
    	Controller c = Controller.getInstance();
    	
    	int iRowCount = this.getRowCount();
    	int iSelRow = -1;
    	if (this.alarmTable != null) {
    		iSelRow = this.alarmTable.getSelectedRow();
    	}

    	this.updateAlarmStatus();

        if (this.alarmPanel.isHeaderFocused()) {
	    	String sCell;
	    	
	    	if (iSelRow == -1) {
		        sCell = "" + iRowCount + Msgi18n.getString("Alarm.Log.Statusline.Suffix.ALARMS");
	    	}
	    	else {
	    		// Converts the zero-based selection to a one-based position: with row 4 selected
	    		// out of 20, the cell reads "5/20" followed by the alarms suffix.
	    		iSelRow++;
		        sCell = "" + iSelRow + "/" + iRowCount + Msgi18n.getString("Alarm.Log.Statusline.Suffix.ALARMS");
	    	}
	        c.writeStatusCell(1, sCell);

	        // Shows the label of the current sort column, not its index.
	        c.writeStatusCell(2, Msgi18n.getString("Alarm.Log.Statusline.Prefix.SORT") + this.getColumnName(this.iSortColumnIndex));
		
	        if (this.filterDef.getIsFiltered()) {
	        	c.writeStatusCell(3, Msgi18n.getString("Alarm.Log.Statusline.FILTERED"));
		    }
		    else {
		    	c.writeStatusCell(3, "");
		    }
        }
    }

    // Alarm Model Listener methods <<<START<<<

    // Another alarm has been added to the table. Append it to the alarm table
    public void topologyAlarmAdded(Alarm alarm) {

        LogUtils.info(getClass(), "topologyAlarmAdded received");

        // The new alarm is appended and then placed by a full resort, which also rebuilds
        // visIndices and fires a data-changed event. The list must already exist from
        // alarmsDataChanged.
        this.alarmsList.add(alarm);

        tableSort();

        updateStatusLine();
    }

    // An alarm has been removed from the table. Remove it from the alarm table
    public void topologyAlarmRemoved(Alarm alarm) {

        LogUtils.info(getClass(), "topologyAlarmRemoved received");
        
        // The alarm is found with indexOf, which uses Alarm.equals. An alarm that is not in the
        // list is ignored.
        int iAlarmIndex = this.alarmsList.indexOf(alarm);
        if (iAlarmIndex == -1) {
        	return;
        }

        // The visible position is found before removal, because removing the alarm shifts the list
        // indices that visIndices refers to.
        int iVisIndexToRemove = getVisIndex(iAlarmIndex);

        this.alarmsList.remove(iAlarmIndex);

        if (iVisIndexToRemove != -1) {
            // Remove this row from the list of visible indices.
            visIndices.remove(iVisIndexToRemove);
        }

        // Now update the whole visIndices array, reducing by one those greater than the removed
        // alarm's list index
        Integer Indx;
        // Shifts the remaining mappings down past the removed position. For example, removing list
        // index 3 from visIndices [1,3,5,6] leaves [1,5,6], which becomes [1,4,5].
        for (int i = 0; i < visIndices.size(); i++) {
            Indx = visIndices.get(i);
            int curIndex = Indx.intValue();
            if (curIndex > iAlarmIndex) {
                curIndex--;
                Indx = new Integer(curIndex);
                visIndices.set(i, Indx);
            }
        }

        // Only removing a visible alarm fires a row event and refreshes the status line. Removing
        // a filtered-out alarm changes no visible row.
        if (iVisIndexToRemove != -1) {
            fireTableRowsDeleted(iVisIndexToRemove, iVisIndexToRemove);
            updateStatusLine();
            LogUtils.debug(getClass(), "topologyAlarmRemoved ended");
        }
    }

	// Returns the visible row showing the given alarm list index, -1 if it is not visible
	private int getVisIndex(int iAlarmListIndex) {
		int iVisIndex;
		// Linear search, so each call costs time proportional to the number of visible rows.
		for (int i=0; i < this.visIndices.size(); i++) {
			iVisIndex = (this.visIndices.get(i)).intValue();
			
			if (iVisIndex == iAlarmListIndex) {
				return i;
			}
		}
		return -1;
	}

    // An alarm has been updated in the table. Update its content in the alarm table
    public void topologyAlarmUpdated(Alarm alarm) {

        LogUtils.info(getClass(), "topologyAlarmUpdated received");

        // The alarm is matched by id, not by equals, and the new object replaces the old one in
        // place. The list is not resorted and visIndices is not rebuilt, so the row keeps its
        // position and visibility even if the sort key or the filter result changed.
        int iAlarmId = alarm.getId();

        // Now update the alarm in the alarm table list
        Alarm checkAlarm;
        for (int i = 0; i < this.alarmsList.size(); i++) {
            checkAlarm = (Alarm) this.alarmsList.get(i);
            if (checkAlarm.getId() == iAlarmId) {
            	int iVisIndex = getVisIndex(i);
            	
                this.alarmsList.set(i, alarm);

            	if (iVisIndex != -1) {	            	
                    // Notify listeners that the visible row has been updated
                    fireTableRowsUpdated(iVisIndex, iVisIndex);
            	}

                break;
            }
        }

        // The status line is refreshed even when no alarm with that id was found.
        updateStatusLine();
    }

    // Alarm Model Listener methods >>>STOP>>>

    // Construct the table indices that are in view (ie, match the filter)
    private void setVisibleIndices() {
        // Rebuilt from scratch in list order, so visible rows keep the sort order of alarmsList.
        // It must run after each sort.
        this.visIndices = new ArrayList<Integer>();
        for (int i = 0; i < this.alarmsList.size(); i++) {
            Alarm alarm = (Alarm) this.alarmsList.get(i);
            if (this.filterDef.isAlarmInFilter(alarm)) {
                this.visIndices.add(new Integer(i));
            }
        }
    }

    public void setParentPanel(AlarmPanel panel) {
        this.alarmPanel = panel;
    }

    public boolean isUpdateInProgress() {
    	// Lets other code tell that a selection change came from alarmsDataChanged reloading and
    	// restoring the selection, not from the user.
    	return this.bUpdateInProgress;
    }
    
    private int getSelNdx() {
    	// Gives -1 when there is no table or no selected row.
    	int iSelNdx = -1;
		
    	if (this.alarmTable != null) {
    		iSelNdx = this.alarmTable.getSelectedRow();
    	}
    	
    	return iSelNdx;
    }
    
    private void setSelNdx (int iNdx) {    	
    	// Restores the same visible row number, not the same alarm. If row 12 was selected and the
    	// reload leaves 10 rows, nothing is selected.
    	if (iNdx == -1) {
    		return; // no update
    	}

    	int iRowCount = 0;    	
    	// The row count stays 0 without a table, so the selection call below only runs when a
    	// table is attached.
    	if (this.alarmTable != null) {
    		iRowCount = this.alarmTable.getRowCount();
    	}
    	
    	if (iNdx < iRowCount) {
    		this.alarmTable.setRowSelectionInterval(iNdx, iNdx);
    	}
     }
    
    public void alarmsDataChanged() {
    	int iSelIndex = -1;
    	
        LogUtils.info(getClass(), "alarmsDataChanged received");
        
        // A full reload: the source's alarms are copied into a new list, sorted with the current
        // column and direction, and then filtered into visIndices.
        Alarm[] alarmsArray = this.alarmsSourceModel.getTopologyAlarms();

        this.alarmsList = null;
        this.alarmsList = new ArrayList<Alarm>();

        for (int i = 0; i < alarmsArray.length; i++) {
            this.alarmsList.add(alarmsArray[i]);
        }

        // Sort the new list and build the indices
        Collections.sort(alarmsList, this);
        setVisibleIndices();

        // Update the table
        bUpdateInProgress = true;
        
        // Save selection for later restore
        iSelIndex = getSelNdx();
        
        fireTableDataChanged();
        
		// Restore selection     
        setSelNdx(iSelIndex);
        
        bUpdateInProgress = false;
        
        // When this panel's status line is not the one currently shown, only the severity counts
        // are written.
        if (this.alarmPanel != null) {
        	// Update the whole status line only when the panel holds the current status line
        	if (this.alarmPanel.getStatusLine().equals(Controller.getInstance().getStatusLine())) {
        		updateStatusLine();
        	}
        	else {
        		updateAlarmStatus();
        	}
        }
    }

    public void setParentTable(AlarmTable alarmTable) {
        this.alarmTable = alarmTable;
    }

    public int getSortIndex() {
        return this.iSortColumnIndex;
    }

    /**
     * Choosing the current column again flips the direction; choosing a new column keeps the
     * current direction. For example, clicking column 4 twice while it is active sorts it one way
     * and then the other.
     */
    public void setSortIndex(int sortIndex) {

        if (sortIndex == this.iSortColumnIndex) {
            this.bSortOrderToggle = !this.bSortOrderToggle;
        }

        this.iSortColumnIndex = sortIndex;

        tableSort();
        updateStatusLine();
    }


    // Get the alarm of the first selected row
    private Alarm getFirstSelectedAlarm() {
        // The selected alarm must be captured before sorting, because sorting moves the alarm to
        // another row.
        Alarm alarm = null;

        if (this.alarmTable != null) {
            int iVisSelRow = this.alarmTable.getSelectedRow();
            if (iVisSelRow != -1) {
                alarm = getAlarmAt(iVisSelRow);
            }
        }

        return alarm;
    }

    /**
     * Reselects the same alarm, found by equals, at its new visible row. If the filter now hides
     * it, nothing is selected.
     */
    private void setSelectedAlarm(Alarm selAlarm) {
        if (selAlarm == null) {
            return;
        }

        int ndx = this.alarmsList.indexOf(selAlarm);

        if (ndx != -1) {
            // Not a new alarm

            // Check if it is still in the view
            int iVisRow = getVisIndex(ndx);
            if (iVisRow != -1) {
                this.alarmTable.setRowSelectionInterval(iVisRow, iVisRow);  // Re-select it
            }
        }
    }

    private void tableSort() {

        // With no list or an empty list, only the status line is refreshed; no sort or table event
        // happens.
        if (this.alarmsList == null) {
            updateStatusLine();
            return;
        }

        if (this.alarmsList.size() == 0) {
            updateStatusLine();
            return;
        }

        // Save first selection
        Alarm selAlarm = getFirstSelectedAlarm();

        // Sorting comes before rebuilding visIndices because the mappings are positions in the
        // sorted list.
        Collections.sort(this.alarmsList, this);

        // Must update the visibility indices
        setVisibleIndices();
            
        fireTableDataChanged();
        
        if (selAlarm != null) {
            this.setSelectedAlarm(selAlarm);
        }
    }

    public FilterDef getFilter() {
        return this.filterDef;
    }

    /**
     * The new filter is applied through tableSort, which rebuilds visIndices and fires a
     * data-changed event.
     */
    public void setFilter(FilterDef fDef) {
        this.filterDef = fDef;
        tableSort();
    }

    // For sorting purposes - extract the cell value
    private String getCellVal(Object alarmObj) {
        // Produces the string sort key for the current sort column, from the same values the cells
        // display.
        String sVal = "";
        Alarm alarm = (Alarm) alarmObj;

        switch (this.iSortColumnIndex) {
        case AlarmsConsts.ACK_COLUMN_INDEX:
            if (alarm.isAcknowledged()) {
                return "true";
            }
            else {
                return "false";
            }
        // compare orders sort columns 1 and 2 by raw timestamp, so these formatted keys are
        // trimmed but not used for ordering there.
        case AlarmsConsts.DATE_COLUMN_INDEX:
            long utcDate = alarm.getDate();
            sVal = TimeUtil.getInstance().formatByGivenDateFormat(utcDate, dateFormat);
            return sVal;
        case AlarmsConsts.TIME_COLUMN_INDEX:
            long utcTime = alarm.getDate();
            sVal = TimeUtil.getInstance().formatByGivenDateFormat(utcTime, timeFormat);
            return sVal;

        case AlarmsConsts.SEVERITY_COLUMN_INDEX:
            Severity severity = alarm.getSeverity();

            if (severity.equals(Severity.CRITICAL)) {
                return this.criticalLabel.getText();
            }
            else if (severity.equals(Severity.MAJOR)) {
                return this.majorLabel.getText();
            }
            else if (severity.equals(Severity.MINOR)) {
                return this.minorLabel.getText();
            }
            else if (severity.equals(Severity.WARNING)) {
                return this.warningLabel.getText();
            }
            else if (severity.equals(Severity.CLEARED)) {
                return this.clearedLabel.getText();
            }
            else if (severity.equals(Severity.INFO)) {
                return this.infoLabel.getText();
            }
            else {
                return "";
            }

        case AlarmsConsts.TCA_COLUMN_INDEX:
        		return AlarmTableModel.getAlertEntry(alarm);
        case AlarmsConsts.SOURCE_COLUMN_INDEX:
            // A null source name falls back to the type name only for the devices root. Any other
            // null name stays null, and compare treats it as an empty string.
            sVal = alarm.getSourceName();
            if (sVal == null) {
                CmsObjType srcType = alarm.getSourceType();
                if (srcType.equals(CmsObjType.DEVICES_ROOT)) {
                    sVal = CmsObjType.DEVICES_ROOT.getName();
                }
            }
            return sVal;
        case AlarmsConsts.DESCRIPTION_COLUMN_INDEX:
            return alarm.getDescription();
        default:
            return "";
        }
    }

    // Check if cell1 value is less than cell2
    // Take in account also the sort order
    private int compareSeverities(String cell1, String cell2) {
        // Ranks Critical=1, Major=2, Minor=3, Warning=4, Cleared=5, Info=6, and any other text 0.
        // With the toggle false, the higher rank comes first, giving Info down to Critical and
        // then unknown. With the toggle true, Critical (1) and Minor (3) return -1, so Critical
        // comes first.
        int sevVal1 = 0, sevVal2 = 0;

        if (cell1.equals("Critical")) {
            sevVal1 = 1;
        }
        if (cell1.equals("Major")) {
            sevVal1 = 2;
        }
        if (cell1.equals("Minor")) {
            sevVal1 = 3;
        }
        if (cell1.equals("Warning")) {
            sevVal1 = 4;
        }
        if (cell1.equals("Cleared")) {
            sevVal1 = 5;
        }
        if (cell1.equals(AlarmsConsts.INFO)) {
            sevVal1 = 6;
        }
        if (cell2.equals("Critical")) {
            sevVal2 = 1;
        }
        if (cell2.equals("Major")) {
            sevVal2 = 2;
        }
        if (cell2.equals("Minor")) {
            sevVal2 = 3;
        }
        if (cell2.equals("Warning")) {
            sevVal2 = 4;
        }
        if (cell2.equals("Cleared")) {
            sevVal2 = 5;
        }
        if (cell2.equals(AlarmsConsts.INFO)) {
            sevVal2 = 6;
        }

        if (sevVal1 == sevVal2) {
            return 0;
        }

        if (sevVal1 > sevVal2) {
            if (this.bSortOrderToggle) {
                return 1;
            }
            return -1;
        }

        // sevVal2 > sevVal1
        if (this.bSortOrderToggle) {
            return -1;
        }
        else {
            return 1;
        }
    }

    // Check if a given date is less than other date
    // Take in account also the sort order
    private int compareDates(Object obj1, Object obj2) {
        // Compares raw timestamps, so the time column also orders by full date and time, not by
        // time of day. With the toggle false, a timestamp of 2000 sorts before 1000, putting the
        // newest first.
        Alarm  alarm1, alarm2;
        long date1, date2;

        alarm1 = (Alarm) obj1;
        alarm2 = (Alarm) obj2;

        date1 = alarm1.getDate();
        date2 = alarm2.getDate();

        if (date1 == date2) {
            return 0;
        }
        else if (date1 > date2) {
            if (this.bSortOrderToggle) {
                return 1;
            }
            else {
                return -1;
            }
        }
        // date2 > date1
        if (this.bSortOrderToggle) {
            return -1;
        }
        else {
            return 1;
        }
    }

    public void clearAll() throws DataSrcException {
        // Delegates to the controller, and any DataSrcException reaches the caller.
        alarmsModelController.clearAllAlarms();
    }

    public void clearSelectedAlarms(int[] rows) throws DataSrcException {
        ArrayList <Alarm> selectedAlarms = new ArrayList <Alarm> ();
        for (int row : rows) {
            // Each entry in rows is a visible row number, mapped through visIndices to the alarm
            // in the full list.
            Integer AlarmIndex = this.visIndices.get(row);
            Alarm alarm = (Alarm) this.alarmsList.get(AlarmIndex);
            selectedAlarms.add(alarm);
        }
        alarmsModelController.clearSelectedAlarms(selectedAlarms);
    }

    public void ackAll() throws DataSrcException {
        alarmsModelController.ackAllAlarms();
    }

    private Alarm getAlarmAtVisIndex(int visIndex) {
        // A visible index outside visIndices throws IndexOutOfBoundsException.
        Integer AlarmIndex = this.visIndices.get(visIndex);
        return (Alarm) this.alarmsList.get(AlarmIndex);
    }

    /**
     * The parameter hides the visIndices field. Its values are visible row numbers, each
     * translated through the field to an alarm.
     */
    public void ackSelectedAlarms(int[] visIndices) throws DataSrcException {
        Alarm[] alarms = new Alarm[visIndices.length];

        for(int i = 0; i < visIndices.length; i++){
            alarms[i] = getAlarmAtVisIndex(visIndices[i]);

        }
        alarmsModelController.ackSelectedAlarms(alarms);
    }

    public boolean isSortAscending() {
        // Returns the raw direction flag, which starts false.
        return this.bSortOrderToggle;
    }

    // Implement the java.util.Comparator interface
    // Take in account also the sort order
    // Return -1 if cell_1 < cell_2 and 1 otherwise
    public int compare(Object obj1, Object obj2) {
        // Null keys become empty strings and all keys are trimmed before dispatching on the sort
        // column.
        String cell1 = getCellVal(obj1);
        String cell2 = getCellVal(obj2);

        if (cell1 != null) {
            cell1 = cell1.trim();
        }
        else {
            cell1 = "";
        }

        if (cell2 != null) {
            cell2 = cell2.trim();
        }
        else {
            cell2 = "";
        }

        // Special compare for severity column
        if (this.iSortColumnIndex == 3) {
            // Sort column 3 is ordered by severity rank, not by label text.
            return compareSeverities(cell1, cell2);
        }

        // Special compare for date and time columns
        if ((this.iSortColumnIndex == 1) || (this.iSortColumnIndex == 2)) {
            return compareDates(obj1, obj2);
        }

        // Other columns compare case-insensitively. With the toggle false the order is reversed:
        // for "Alpha" and "beta", cell2.compareTo(cell1) is positive, so "beta" sorts first.
        cell1 = cell1.toLowerCase();
        cell2 = cell2.toLowerCase();

        if (this.bSortOrderToggle) {
            return cell1.compareTo(cell2);
        }
        else {
            return cell2.compareTo(cell1);
        }
    }
}
