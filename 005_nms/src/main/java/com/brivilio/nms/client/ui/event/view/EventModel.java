/*
 * Presents events in a seven-column, read-only Swing table. The events are fetched through
 * EventHelper for whatever topology item is selected and for the model's date range. The
 * constructor loads the core event definitions into two maps, which turn each event's type id into
 * a type name and a category label. Each load runs on its own thread and hands the fetched list to
 * the Swing event thread. There the list is sorted with this model as the comparator, but only if
 * no newer load has started since. setParentStatusLine must be called before anything reaches
 * updateStatusLine, because that method writes to statusLine without a null check.
 */
package com.brivilio.nms.client.ui.event.view;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.TopologyTreeUtils;
import com.brivilio.nms.client.ui.event.factory.EventWorkObj;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.panel.MdType;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.EventDTO;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;
import com.brivilio.nms.events.exception.EventException;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

//*****************************************************************************
// Table model for event table view
//*****************************************************************************

public class EventModel extends DefaultTableModel implements Comparator {
   // status line layout
   public static final int STATUS_LINE_SIZE = 10;

   // page modes
   public static final int PAGE_FORWARD = 1;
   /**
    * pageEvents takes these modes: PAGE_FORWARD, PAGE_BACK and PAGE_END each shift the current
    * window by its own length, and any other value falls through to the default branch.
    */
   public static final int PAGE_BACK = 2;
   public static final int PAGE_END = 3;
   
   /**
    * The labels are listed in the same order as the category codes 1 to 14 in mapCategory, so a
    * new category needs both a constant here and a case there.
    */
   public static final String CATEGORY_TCA = Msgi18n.getString("Events.Table.Category.THRESHOLD_CROSSING_ALERT");
   public static final String CATEGORY_DEVICE_CONFIG = Msgi18n.getString("Events.Table.Category.DEVICE_CONFIGURATION");
   public static final String CATEGORY_POLICY_CONFIG = Msgi18n.getString("Events.Table.Category.POLICY_CONFIGURATION");
   public static final String CATEGORY_CATALOG_CONFIG = Msgi18n.getString("Events.Table.Category.CATALOG_CONFIGURATION");
   public static final String CATEGORY_SECURITY = Msgi18n.getString("Events.Table.Category.SECURITY");
   public static final String CATEGORY_APPLIC_SERVER = Msgi18n.getString("Events.Table.Category.APPLICATION_SERVER");
   public static final String CATEGORY_EXTERNAL_COLLECTOR = Msgi18n.getString("Events.Table.Category.EXTERNAL_COLLECTOR");
   public static final String CATEGORY_LONG_TERM_COLLECTOR = Msgi18n.getString("Events.Table.Category.LONG_TERM_COLLECTOR");
   public static final String CATEGORY_USERS = Msgi18n.getString("Events.Table.Category.USERS");
   public static final String CATEGORY_QUOTA_EVENTS = Msgi18n.getString("Events.Table.Category.QUOTA_EVENTS");
   public static final String CATEGORY_SMF_EVENTS = Msgi18n.getString("Events.Table.Category.SMF");
   public static final String CATEGORY_DISK_STORAGE_HA_EVENTS = Msgi18n.getString("Events.Table.Category.DISK_STORAGE");
   public static final String CATEGORY_DM_EVENTS = Msgi18n.getString("Events.Table.Category.DM");
   public static final String CATEGORY_CLEARSEE_EVENTS = Msgi18n.getString("Events.Table.Category.CLEARSEE");
   /**
    * Unlike the other category labels, this one is a literal and is not looked up through Msgi18n.
    */
   public static final String CATEGORY_RULE_ENGINE_EVENTS = "Rule Engine";
   
   // sort arrows
   public ImageIcon ascendingArrowImage = Images
         .getImageIcon("common/ascendingArrow.png");
   public ImageIcon descendingArrowImage = Images
         .getImageIcon("common/descendingArrow.png");

   // labels and images
   private ImageIcon criticalImage = Images
         .getImageIcon("common/critical13.png");
   private ImageIcon warningImage = Images.getImageIcon("common/warn13.png");
   private ImageIcon minorImage = Images.getImageIcon("common/minor13.png");
   private ImageIcon majorImage = Images.getImageIcon("common/major13.png");
   private ImageIcon clearedImage = Images.getImageIcon("common/cleared13.png");
   private ImageIcon infoImage = Images.getImageIcon("common/info13.png");
   /**
    * There is one label per severity, and its icon is set in the constructor; getValueAt returns
    * these same instances for every row of that severity rather than a new label per cell.
    */
   private JLabel criticalLabel = new JLabel(EventsConsts.CRITICAL);
   private JLabel warningLabel = new JLabel(EventsConsts.WARNING);
   private JLabel minorLabel = new JLabel(EventsConsts.MINOR);
   private JLabel majorLabel = new JLabel(EventsConsts.MAJOR);
   private JLabel clearedLabel = new JLabel(EventsConsts.CLEARED);
   private JLabel infoLabel = new JLabel(EventsConsts.INFO);

   // formaters
   private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
   /**
    * The date and time columns format the same event timestamp, one with the medium date style and
    * one with the medium time style of the default locale.
    */
   private DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
   
   // events list in memory and state
   private ArrayList eventsList = null;
   /**
    * This is the column the comparator sorts by, and it starts at index 1; together with
    * bSortOrderToggle it fixes the row order after every load and every header click.
    */
   private int iSortColumnIndex = 1;
   private EventTable eventTable = null;
   /**
    * Visible row positions map to indices in eventsList; setVisibleIndices always rebuilds this as
    * the identity mapping 0..n-1, so visible rows and list positions coincide.
    */
   private ArrayList visIndices = null;
   /**
    * When false, every comparison puts larger values first (newest, most severe, highest id, text
    * in reverse order); when true, the order is reversed. isSortAscending reports this flag.
    */
   private boolean bSortOrderToggle = false;
   private DateRange dateRange = null;
   /**
    * These are snapshots of the relative range's bounds, taken when the range is set, so the
    * status line span shows the bounds as they were then rather than bounds recomputed on each
    * update.
    */
   private GregorianCalendar relStartCalendar = null;
   private GregorianCalendar relEndCalendar = null;
   /**
    * The keys are event type ids, mapping to the type name and to the integer category code; the
    * name map becomes null if the definitions could not be fetched, while the category map then
    * stays empty.
    */
   private HashMap coreDefNameMap = new HashMap();
   private HashMap coreDefCategoryMap = new HashMap();
   private StatusLine statusLine = null;
   /**
    * The loader thread writes this, and it is true only after a load made while a mediator node
    * was selected.
    */
   private boolean isSmpSelected=false;
   // Incremented for each load; only the most recent load may publish its results.
   private volatile int loadGeneration = 0;
      
   //**************************************************************************
   // constructor
   //**************************************************************************
   
   public EventModel(DateRange newDateRange)
   {
      // The range is stored before recordRelDatesIfNeeded runs, because that method reads the
      // field to decide whether relative bounds must be captured.
      dateRange = newDateRange;
      criticalLabel.setIcon(criticalImage);
      warningLabel.setIcon(warningImage);
      minorLabel.setIcon(minorImage);
      majorLabel.setIcon(majorImage);
      clearedLabel.setIcon(clearedImage);
      infoLabel.setIcon(infoImage);
      recordRelDatesIfNeeded();
      // This runs a synchronous EventHelper call on the constructing thread, so building the model
      // waits for the definitions to be fetched.
      buildCoreDefMaps();
   }
   
   //**************************************************************************	
   // returns core definition map
   //**************************************************************************
	
	public HashMap getCoreDefMap()
	{
		// This returns null when buildCoreDefMaps failed, so callers must check for it.
		return coreDefNameMap;
	}
	
   //**************************************************************************	
   // build the core defintion maps
   //**************************************************************************
	
	private void buildCoreDefMaps()
	{
		ArrayList coreDefs=null;
      EventDefCoreClientDTO dto=null;
      EventHelper eventHelper=new EventHelper();
      try
      {
      	// The result is cast to ArrayList, so the helper's collection must be of that type, or a
      	// ClassCastException escapes the constructor.
      	coreDefs=(ArrayList)eventHelper.getEventsDefCoreList();
      }
      catch (EventException e)
      {
         // Setting the map to null on failure is the signal getValueAt checks before it looks up
         // type names; the type column then shows empty text.
         coreDefNameMap=null;
         LogUtils.error(getClass(), "Failed to fetch event core definitions", e);
         e.printStackTrace();
      	return;
      }
      // Each definition adds its id to both maps; if an id appears twice, the later definition's
      // name and category replace the earlier ones.
      for (int i=0; i<coreDefs.size(); i++)
      {
         dto=(EventDefCoreClientDTO)coreDefs.get(i);
         coreDefNameMap.put(dto.getId(), dto.getName());
         coreDefCategoryMap.put(dto.getId(), dto.getCategory());
      }
   }
   
   //**************************************************************************
   // record the relative dates
   //**************************************************************************
   
   private void recordRelDatesIfNeeded()
   {
      // Mode 1 is the relative range, whose bounds are computed once here; any other mode clears
      // the snapshots, and getSpanLabel then reads the range's absolute calendars instead.
      if (dateRange.getMode() == 1) { // relative
         relStartCalendar = (GregorianCalendar)EventWorkObj.retrieveTimeBoundary(true,
               dateRange);
         relEndCalendar = (GregorianCalendar)EventWorkObj.retrieveTimeBoundary(false,
               dateRange);
      } else {
         relStartCalendar = null;
         relEndCalendar = null;
      }
   }
   
   //**************************************************************************
   // get the date range
   //**************************************************************************
   
   public DateRange getDateRange()
   {
      return dateRange;
   }
   
   //**************************************************************************
   // set the date range
   //**************************************************************************
   
   public void setDateRange(DateRange newDateRange)
   {
      // The relative snapshots are refreshed before the status line is rewritten, so the span
      // label reflects the new range; this does not reload events.
      dateRange = newDateRange;
      recordRelDatesIfNeeded();
      updateStatusLine();
   }
   
   //**************************************************************************
   // is cell editable; none are editable
   //**************************************************************************
   
   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      return false;
   }
   
   //**************************************************************************
   // get the number of columns supported by the event table
   //**************************************************************************
   
   public int getColumnCount()
   {
      // This count matches the seven labels that getColumnName knows.
      return 7;
   }
   
   //**************************************************************************
   // obtain the number of rows
   //**************************************************************************
   
   public int getRowCount()
   {
      if (eventsList == null) {
         return 0;
      }
      return eventsList.size();
   }
   
   //**************************************************************************
   // get column index of given column label
   //**************************************************************************
   
   public int getColumnIndex(String sColumn)
   {
      // Labels are compared exactly; a null label throws NullPointerException from equals.
      if (sColumn.equals(EventsConsts.ID_COLUMN_LABEL)) {
         return EventsConsts.ID_COLUMN_INDEX;
      } else if (sColumn.equals(EventsConsts.DATE_COLUMN_LABEL)) {
         return EventsConsts.DATE_COLUMN_INDEX;
      } else if (sColumn.equals(EventsConsts.TIME_COLUMN_LABEL)) {
         return EventsConsts.TIME_COLUMN_INDEX;
      } else if (sColumn.equals(EventsConsts.SEVERITY_COLUMN_LABEL)) {
         return EventsConsts.SEVERITY_COLUMN_INDEX;
      } else if (sColumn.equals(EventsConsts.EVENT_TYPE_COLUMN_LABEL)) {
         return EventsConsts.EVENT_TYPE_COLUMN_INDEX;
      } else if (sColumn.equals(EventsConsts.EVENT_CATEGORY_COLUMN_LABEL)) {
         return EventsConsts.EVENT_CATEGORY_COLUMN_INDEX;
      } else if (sColumn.equals(EventsConsts.DESCRIPTION_COLUMN_LABEL)) {
         return EventsConsts.DESCRIPTION_COLUMN_INDEX;
      }
      // -1 means the label matches none of the seven column labels.
      return -1;
   }
   
   //**************************************************************************
   // get column name of given index
   //**************************************************************************
   
   public String getColumnName(int iCol)
   {
      // Any index outside the seven known columns yields an empty name, which also ends up in the
      // status line's sort cell if iSortColumnIndex holds such a value.
      switch(iCol) {
         case EventsConsts.ID_COLUMN_INDEX:
            return EventsConsts.ID_COLUMN_LABEL;
         case EventsConsts.DATE_COLUMN_INDEX:
            return EventsConsts.DATE_COLUMN_LABEL;
         case EventsConsts.TIME_COLUMN_INDEX:
            return EventsConsts.TIME_COLUMN_LABEL;
         case EventsConsts.SEVERITY_COLUMN_INDEX:
            return EventsConsts.SEVERITY_COLUMN_LABEL;
         case EventsConsts.EVENT_TYPE_COLUMN_INDEX:
            return EventsConsts.EVENT_TYPE_COLUMN_LABEL;
         case EventsConsts.EVENT_CATEGORY_COLUMN_INDEX:
            return EventsConsts.EVENT_CATEGORY_COLUMN_LABEL;
         case EventsConsts.DESCRIPTION_COLUMN_INDEX:
            return EventsConsts.DESCRIPTION_COLUMN_LABEL;
      }
      return "";
   }
   
      //**************************************************************************
   // map the category to a category label
   //**************************************************************************
   
   private String mapCategory(Integer ICategory){
		   		// The switch unboxes the argument, so a null category (a type id missing from the
		   		// category map) throws NullPointerException instead of reaching default; an
		   		// unknown code gives an empty label.
		   		switch (ICategory) {
		   		case 1:
		   			return EventModel.CATEGORY_TCA;
		   		case 2:
		   			return EventModel.CATEGORY_DEVICE_CONFIG;
		   		case 3:
		   			return EventModel.CATEGORY_POLICY_CONFIG;
		   		case 4:
		   			return EventModel.CATEGORY_CATALOG_CONFIG;
		   		case 5:
		   			return EventModel.CATEGORY_SECURITY;
		   		case 6:
		   			return EventModel.CATEGORY_APPLIC_SERVER;
		   		case 7:
		   			return EventModel.CATEGORY_EXTERNAL_COLLECTOR;
		   		case 8:
		   			return EventModel.CATEGORY_LONG_TERM_COLLECTOR;
		   		case 9:
		   			return EventModel.CATEGORY_USERS;
		   		case 10:
		   			return EventModel.CATEGORY_QUOTA_EVENTS;
		   		case 11:
		   			return EventModel.CATEGORY_SMF_EVENTS;
		   		case 12:
		   			return EventModel.CATEGORY_DISK_STORAGE_HA_EVENTS;
		   		case 13:
		   			return EventModel.CATEGORY_DM_EVENTS;
		   		case 14:
		   			return EventModel.CATEGORY_CLEARSEE_EVENTS;
		   		case 15:
		   			// Code 15 maps to the literal label, while codes 1 to 14 map to localized
		   			// labels.
		   			return EventModel.CATEGORY_RULE_ENGINE_EVENTS;
		   		default:
		   			return ""; 	
		   		}   	
    }
   
   //**************************************************************************
   // get the event at the given (visible!) row index
   //**************************************************************************
   
   public EventDTO getEventAtRow(int iRowIndex)
   {
      // This indexes eventsList directly, which matches the table's row order only because
      // visIndices is the identity mapping.
      return (EventDTO)eventsList.get(iRowIndex);
   }
   
   //**************************************************************************
   // get the value of the table cell
   //**************************************************************************
   
   public Object getValueAt(int visibleRowIndex, int columnIndex)
   {

			try {
				// Both bounds checks return null for a row past the end, which can happen when the
				// table paints while the row count from a previous list is still in effect.
				if (visibleRowIndex >= eventsList.size()) {
					return null;
				}
				if (visibleRowIndex >= visIndices.size()) {
					return null;
				}
				// The visible row is translated through visIndices into the position in
				// eventsList.
				Integer Index = (Integer) visIndices.get(visibleRowIndex);
				int rowIndex = Index.intValue();
				switch (columnIndex) {
				case EventsConsts.ID_COLUMN_INDEX:
					int iID = ((EventDTO) eventsList.get(rowIndex)).getId()
							.intValue();
					// The numeric id is shown as a string; this column's sort order comes from
					// compareIds, not from this text.
					return ("" + iID);
				case EventsConsts.DATE_COLUMN_INDEX: {
					String sDate = "";
					Long utcTime = ((EventDTO) eventsList.get(rowIndex))
							.getTimemarkAsLong();
					// The date and time columns both use getTimemarkAsLong, each with its own
					// formatter.
					sDate = TimeUtil.getInstance().formatByGivenDateFormat(utcTime, dateFormat);
					return sDate;
				}
				case EventsConsts.TIME_COLUMN_INDEX: {
					String sTime = "";
					Long utcTime = ((EventDTO) eventsList.get(rowIndex))
							.getTimemarkAsLong();
					sTime = TimeUtil.getInstance().formatByGivenDateFormat(utcTime, timeFormat);
					return sTime;
				}
				case EventsConsts.SEVERITY_COLUMN_INDEX: {
					Integer severity = ((EventDTO) eventsList.get(rowIndex))
							.getSeverity();
					// Each severity constant maps to its shared icon label, for example the
					// critical value to criticalLabel; a severity matching none of the six gives
					// empty text, and a null severity throws and is caught below.
					if (severity.equals(DtoConstants.ALERT_SEVERITY_CRITICAL)) {
						return criticalLabel;
					}
					if (severity.equals(DtoConstants.ALERT_SEVERITY_MAJOR)) {
						return majorLabel;
					}
					if (severity.equals(DtoConstants.ALERT_SEVERITY_MINOR)) {
						return minorLabel;
					}
					if (severity.equals(DtoConstants.ALERT_SEVERITY_WARNING)) {
						return warningLabel;
					}
					if (severity.equals(DtoConstants.ALERT_SEVERITY_CLEARED)) {
						return clearedLabel;
					}
					if (severity
							.equals(DtoConstants.ALERT_SEVERITY_INDETERMINATE)) {
						return infoLabel;
					}
					return "";
				}
				case EventsConsts.EVENT_TYPE_COLUMN_INDEX: {
					Integer TypeId = ((EventDTO) eventsList.get(rowIndex))
							.getEventTypeID();
					// If the type id has no entry in the name map, the lookup returns null, so the
					// cell is null rather than empty text.
					if ((coreDefNameMap != null) && (TypeId != null)) {
						String sTypeName = (String) coreDefNameMap.get(TypeId);
						return sTypeName;
					}
					return "";
				}
				case EventsConsts.EVENT_CATEGORY_COLUMN_INDEX: {
					Integer TypeId = ((EventDTO) eventsList.get(rowIndex))
							.getEventTypeID();
					if ((coreDefCategoryMap != null) && (TypeId != null)) {
						// The category code for the type id is turned into a label by mapCategory;
						// if the map has no code for that id, mapCategory throws, and the catch
						// below returns null for the cell.
						Integer ICategory = (Integer) coreDefCategoryMap
								.get(TypeId);
						String sCategory = mapCategory(ICategory);
						return sCategory;
					}
					return "";
				}
				// The description is the event's message text as returned, which may be null.
				case EventsConsts.DESCRIPTION_COLUMN_INDEX:
					return ((EventDTO) eventsList.get(rowIndex))
							.getMessageText();
				}
			} catch (Exception e) {
				// Any failure while building a cell is logged and turns into a null cell value, so
				// one bad event does not stop the table from painting.
				LogUtils.error(getClass(),
						"Error getting table cell value", e);
				e.printStackTrace();
				return null;
			}
			// This is reached only for a column index that matches none of the cases.
			return "";
		}

   //**************************************************************************
   // update the page status line
   //**************************************************************************
   
   public void updateStatusLine()
   {
      // The row count comes from getRowCount, which reports zero until the first load has
      // completed.
      int iRowCount = getRowCount();
      String sCell;
      int iSelRow = -1;
      if (eventTable != null) {
         iSelRow = eventTable.getSelectedRow();
      }
      if (iSelRow == -1) {
         sCell = iRowCount + Msgi18n.getString("Events.Statusline.Suffix.EVENTS"); 
      } else {
         // The selected row is shown counting from 1, so selecting table row 4 out of 20 events
         // writes "5/20" followed by the suffix message.
         iSelRow++;
         sCell = iSelRow + "/" + iRowCount + Msgi18n.getString("Events.Statusline.Suffix.Blank.EVENTS");
      }
      String sSpan = getSpanLabel();
      // cells: 1 span, 2 row count, 3 sort column, 4 spare
      statusLine.writeCell(1, sSpan);
      statusLine.writeCell(2, sCell);
      statusLine.writeCell(3, Msgi18n.getString("Events.Statusline.Prefix.SORT") + getColumnName(iSortColumnIndex));
      statusLine.writeCell(4, "");
   }
   
   //**************************************************************************
   // get the span label for given date range
   //**************************************************************************
   
   private String getSpanLabel()
   {
      String sDay, sMon, sHr, sMin;
      String sAmPm = Msgi18n.getString("Events.Statusline.AM");
      // With no date range the span is empty text and no calendars are read.
      if (dateRange == null) {
         return "";
      }      
      Calendar start, end;
      // A relative range uses the snapshots from recordRelDatesIfNeeded rather than recomputing
      // its bounds, so the span stays fixed until setDateRange runs again.
      if (dateRange.getMode() == 1) { // relative
         start = relStartCalendar;
         end = relEndCalendar;
      } else { // absolute
         start = dateRange.getAbsoluteStartCalendar();
         end = dateRange.getAbsoluteEndCalendar();
      }
      // The day is given the lead-zero message as a prefix when it is below 10, and the same rule
      // then applies to month, hour and minute.
      int iDay = start.get(Calendar.DAY_OF_MONTH);
      if (iDay < 10) {
         sDay = Msgi18n.getString("Events.Statusline.DayLeadZero.0") + iDay;
      } else {
         sDay = "" + iDay;
      }      
      // Calendar months count from 0, so the value is incremented: January is read as 0 and shown
      // as 1.
      int iMon = start.get(Calendar.MONTH);
      iMon++;
      if (iMon < 10) {
         sMon = Msgi18n.getString("Events.Statusline.MonthLeadZero.0") + iMon;
      } else {
         sMon = "" + iMon;
      }
      int iYr = start.get(Calendar.YEAR);
      int iHr = start.get(Calendar.HOUR_OF_DAY);
      // Hours above 12 are reduced by 12 and marked with the PM message, so hour 15 is shown as 3
      // with PM; smaller hours keep the AM message set at the top of the method.
      if (iHr > 12) {
         iHr -= 12;
         sAmPm = Msgi18n.getString("Events.Statusline.PM");
      }
      if (iHr < 10) {
         sHr = Msgi18n.getString("Events.Statusline.HourLeadZero.0") + iHr;
      } else {
         sHr = "" + iHr;
      }      
      int iMin = start.get(Calendar.MINUTE);
      if (iMin < 10) {
         sMin = Msgi18n.getString("Events.Statusline.MinuteLeadZero.0") + iMin;
      } else {
         sMin = "" + iMin;
      }
      // The start part is built as the span prefix, then day/month/year, hour:minute and the AM/PM
      // message.
      String sSpan = Msgi18n.getString("Events.Statusline.SPAN") + sDay + "/" + sMon + "/" + iYr + " " + sHr + ":" + sMin + " " + sAmPm;
      iDay = end.get(Calendar.DAY_OF_MONTH);
      if (iDay < 10) {
         sDay = Msgi18n.getString("Events.Statusline.DayLeadZero.0") + iDay;
      } else {
         sDay = "" + iDay;
      }      
      iMon = end.get(Calendar.MONTH);
      iMon++;
      if (iMon < 10) {
         sMon = Msgi18n.getString("Events.Statusline.MonthLeadZero.0") + iMon;
      } else {
         sMon = "" + iMon;
      }
      iYr = end.get(Calendar.YEAR);
      // The AM label is reset before the end time is formatted, so a PM start does not carry over
      // to a morning end.
      sAmPm = Msgi18n.getString("Events.Statusline.AM");
      iHr = end.get(Calendar.HOUR_OF_DAY);
      if (iHr > 12) {
         iHr -= 12;
         sAmPm = Msgi18n.getString("Events.Statusline.PM");
      }
      if (iHr < 10) {
         sHr = Msgi18n.getString("Events.Statusline.HourLeadZero.0") + iHr;
      } else {
         sHr = "" + iHr;
      }      
      iMin = end.get(Calendar.MINUTE);
      if (iMin < 10) {
         sMin = Msgi18n.getString("Events.Statusline.MinuteLeadZero.0") + iMin;
      } else {
         sMin = "" + iMin;
      }      
      sSpan = sSpan + " - " + sDay + "/" + sMon + "/" + iYr + " " + sHr + ":" + sMin + " " + sAmPm;
      return sSpan;
   }
   
   //**************************************************************************
   // sets the visible indices to correspond to the active events list
   //**************************************************************************
   
   private void setVisibleIndices()
   {
      // A new list is built instead of clearing the old one, holding one Integer per event in list
      // order.
      visIndices = new ArrayList();
      for (int i=0; i<eventsList.size(); i++) {
         visIndices.add(new Integer(i));
      }
   }
   
   //**************************************************************************
   // page events according to page mode
   //**************************************************************************
   
   public void pageEvents(int iMode)
   {
      long startTime=0, endTime=0, oldStartTime, oldEndTime;
      // Mode 2 is an absolute range, and its current calendars give the window to page from.
      if (dateRange.getMode() == 2) { // absolute
         oldStartTime = dateRange.getAbsoluteStartCalendar().getTimeInMillis();
         oldEndTime = dateRange.getAbsoluteEndCalendar().getTimeInMillis();
      } else {
         oldStartTime = EventWorkObj.retrieveTimeBoundary(true, dateRange).getTimeInMillis();
         oldEndTime = EventWorkObj.retrieveTimeBoundary(false, dateRange).getTimeInMillis();
         // A relative range is first resolved to its current bounds and then switched to absolute
         // mode with fresh calendars, because a paged window is a fixed interval and can no longer
         // be relative.
         dateRange.setMode(2);
         dateRange.setAbsoluteStartCalendar(new GregorianCalendar());
         dateRange.setAbsoluteEndCalendar(new GregorianCalendar());
      }
      // The window length is kept, so every page spans exactly as long as the old range.
      long deltaMillis = oldEndTime - oldStartTime;
      
      switch(iMode) {
         case PAGE_FORWARD:
            // Forward starts where the old window ended; for a window of 10:00 to 11:00 with the
            // current time 11:30, the end is clamped to 11:30 and the start moves back to 10:30,
            // keeping the one-hour length.
            startTime = oldEndTime;
            endTime = startTime + deltaMillis;
            Date curDate = new Date();
            long curTime = curDate.getTime();
            if (endTime > curTime) {
               endTime = curTime;
               startTime = endTime - deltaMillis;
            }
            dateRange.getAbsoluteStartCalendar().setTimeInMillis(startTime);
            dateRange.getAbsoluteEndCalendar().setTimeInMillis(endTime);
            break;
         case PAGE_BACK:
            // Back places the new window just before the old one: 10:00 to 11:00 becomes 09:00 to
            // 10:00, with no limit on how far back.
            startTime = oldStartTime - deltaMillis;
            endTime = oldStartTime;
            break;
         case PAGE_END:
            // End anchors the window at the current time, so a one-hour window becomes the hour
            // ending now.
            dateRange.setAbsoluteEndCalendar(new GregorianCalendar());
            endTime = dateRange.getAbsoluteEndCalendar().getTimeInMillis();
            startTime = endTime - deltaMillis;
            break;
         default:
            break;
      }
      // These calls set the calendars for every mode; for any unknown mode, both times are still 0
      // at this point.
      dateRange.getAbsoluteStartCalendar().setTimeInMillis(startTime);
      dateRange.getAbsoluteEndCalendar().setTimeInMillis(endTime);
      // setDateRange is called on the same range object so that the relative snapshots are cleared
      // and the status line span is rewritten before the load starts.
      setDateRange(dateRange);
      try {      
         // loadEvents only starts a thread, so this catch sees failures in starting it; errors
         // during the fetch are reported by the thread itself.
         loadEvents(startTime, endTime);
      }
      catch (Exception e) {
         LogUtils.error(getClass(), "Error loading events", e);
         e.printStackTrace();
         AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
               AppMsgs.EVN_001_UNABLE_TO_RELOAD_EVENTS, e.getMessage());
      }
   }

   //**************************************************************************
   // reload the events for the given date range
   //**************************************************************************
   
   public void reloadEvents()
   {
      long startTime, endTime;
      // A relative range is resolved to its current bounds on every reload, so reloading a "last
      // hour" range moves it forward to now without changing the range itself.
      if (dateRange.getMode() == 2) { // absolute
         startTime = dateRange.getAbsoluteStartCalendar().getTimeInMillis();
         endTime = dateRange.getAbsoluteEndCalendar().getTimeInMillis();
      } else {
         startTime = EventWorkObj.retrieveTimeBoundary(true, dateRange).getTimeInMillis();
         endTime = EventWorkObj.retrieveTimeBoundary(false, dateRange).getTimeInMillis();
      }
      try {
         loadEvents(startTime, endTime);
         // The tab title is updated right after the load thread starts, before the new events have
         // arrived.
         Controller.getInstance().updateTabTitle();
      }
      catch (Exception e) {
         LogUtils.error(getClass(), "Error reloading events", e);
         e.printStackTrace();
         AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
               AppMsgs.EVN_001_UNABLE_TO_RELOAD_EVENTS, e.getMessage());
      }
   }
   
   //**************************************************************************
   // load events for given start/end times; this may take a while, so run in
   // spawned thread
   //**************************************************************************
   
   public class LoadEventsRunnable implements Runnable
   {
      /**
       * The bounds are fixed when the runnable is created, so a later change to the date range
       * does not affect a load already under way.
       */
      private long startTime;
      private long endTime;
      /**
       * The generation is taken when the runnable is constructed, on the caller's thread, so the
       * most recently created runnable holds the latest value even if an older thread finishes
       * after it.
       */
      private final int generation = ++loadGeneration;
      
      public LoadEventsRunnable(long newStartTime, long newEndTime)
      {
         startTime = newStartTime;
         endTime = newEndTime;
      }
      
      public void run()
      {
    	  // The flag's previous value is kept so that a failed fetch can restore it instead of
    	  // leaving it cleared.
    	  boolean oldSelected=isSmpSelected; 
    	  try {
            // The loading message and busy state are set on the loader thread before the remote
            // fetch starts.
            Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Events.Statusline.LOADING_EVENTS"), "", Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);
            ArrayList events = null;
            EventHelper eventHelper = new EventHelper();
            
            // The flag is cleared before the selection is checked, and only the mediator branch
            // sets it again.
            isSmpSelected=false;
            // The first matching selection decides the query: a device by its device id, the
            // devices root across the enterprise, the collector-like nodes by collector id, and
            // anything else by tube id.
            if (TopologyTreeUtils.isDeviceSelected()) {
               int iDeviceId = TopologyTreeUtils.getSelectedDeviceId();
               Integer DeviceId = new Integer(iDeviceId);
               events = (ArrayList)eventHelper.getEventsBetweenDatesByDeviceID(DeviceId, startTime, endTime);
            } else if (TopologyTreeUtils.isCollectorSelected()) {
               int iCollectorId = TopologyTreeUtils.getSelectedCollectorId();
               Integer CollectorId = new Integer(iCollectorId);
               events = (ArrayList)eventHelper.getEventsBetweenDatesByCollectorID(CollectorId, startTime, endTime);
            } else if (TopologyTreeUtils.isDevicesRootSelected()) {
               events = (ArrayList)eventHelper.getEventsByEnterpriseBetweenDates(startTime, endTime);
            } else if (TopologyTreeUtils.isMediatorSelected()) {
               Collector selSmp = (Collector)TopologyTreeUtils.getSelectedTopologyObj();
               Integer CollectorId = selSmp.getCollectorId();
               Integer deviceId = selSmp.getDeviceId();
               // For a mediator of the smf type, events are fetched by the mediator's device id;
               // every other mediator type is queried by its collector id.
               if(MdType.getByType(selSmp.getMDType()).equals(MdType.smf)){
              	 events = ((ArrayList)eventHelper.getEventsBetweenDatesByDeviceID(deviceId, startTime, endTime));
               }else{
                     events = ((ArrayList)eventHelper.getEventsBetweenDatesByCollectorID(CollectorId, startTime, endTime));
               }               
               isSmpSelected=true;
            } else if(TopologyTreeUtils.isDataMediationSelected()){
              	 Collector dm = (Collector)TopologyTreeUtils.getSelectedTopologyObj();
              	 Integer CollectorId = dm.getCollectorId();
            		 events = (ArrayList)eventHelper.getEventsBetweenDatesByCollectorID(CollectorId, startTime, endTime);            	 
            } else if (TopologyTreeUtils.isVDCSelected()) {
                Collector dm = (Collector) TopologyTreeUtils.getSelectedTopologyObj();
                Integer CollectorId = dm.getCollectorId();
                events = (ArrayList) eventHelper.getEventsBetweenDatesByCollectorID(CollectorId, startTime, endTime);
            } else if (TopologyTreeUtils.isClearSeeBiSelected() || TopologyTreeUtils.isClearSeeDwSelected()) {
               Collector csCol = (Collector)TopologyTreeUtils.getSelectedTopologyObj();
               Integer CollectorId = csCol.getCollectorId();
               events = (ArrayList)eventHelper.getEventsBetweenDatesByCollectorID(CollectorId, startTime, endTime);
            } else if (TopologyTreeUtils.isCDCSelected() || TopologyTreeUtils.isSelected(CmsObjType.DDOS_SECURE)) {
               Collector csCol = (Collector)TopologyTreeUtils.getSelectedTopologyObj();
               Integer CollectorId = csCol.getCollectorId();
               events = (ArrayList)eventHelper.getEventsBetweenDatesByCollectorID(CollectorId, startTime, endTime);
            }else {
               int iTubeId = TopologyTreeUtils.getSelectedTubeId();
               events = (ArrayList)eventHelper.getEventsByTubeIdBetweenDates(startTime, endTime, new Integer(iTubeId));
            }

            // The list swap, sort, table events and status updates are handed to the Swing event
            // thread, so the table never reads the list while it changes.
            final ArrayList loadedEvents = events;
            // The list swap, sort and table notification are posted to the Swing event thread, so
            // the table only ever reads eventsList on that thread.
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  // A result whose generation is no longer the latest is dropped; for example, if
                  // loads 3 and 4 overlap and load 3 finishes last, its list is discarded.
                  if (generation != loadGeneration) return;
                  setEvents(loadedEvents);
                  Controller.getInstance().clearAllStatusLines();
                  Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Events.Statusline.EVENTS_SUCCESSFULLY_LOADED"));
               }
            });
         }
         catch (Exception e) {
        	 // Only the flag is restored on failure; the table keeps its previous events, and the
        	 // user is shown the load warning.
        	 isSmpSelected=oldSelected;
            LogUtils.error(getClass(), "Error loading events", e);
            e.printStackTrace();
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                  AppMsgs.EVN_003_UNABLE_TO_LOAD_EVENTS, e.getMessage());
         }
         finally {
            // Busy is cleared as soon as the fetch ends, which can be before the posted update has
            // run on the event thread.
            AppContext.getInstance().setBusy(false);
         }
      }
   }
   //**************************************************************************
   // load events for given start/end times; this may take a while, so run in
   // spawned thread
   //**************************************************************************
   
   public void loadEvents(long startTime, long endTime)
   {
      // Each call starts a new thread; when calls overlap, only the latest one sets the list.
      Thread thread = new Thread(new LoadEventsRunnable(startTime, endTime));
      // The call returns immediately, and the table is updated later on the event thread.
      thread.start();
   }
   
   //**************************************************************************
   // set the list of events
   //**************************************************************************
   
   public void setEvents(Collection events)
   {
      // The collection is cast to ArrayList and then sorted in place, so the model now owns the
      // caller's list, and a collection of another type throws ClassCastException.
      eventsList = (ArrayList) events;
      // Sorting uses this model's compare with the current column and direction, so a new list
      // keeps the order the user last chose.
      Collections.sort(eventsList, this); // our sort
      setVisibleIndices();
      fireTableDataChanged();
      updateStatusLine();
   }
   
   //**************************************************************************
   // set parent table reference
   //**************************************************************************
   
   public void setParentTable(EventTable newEventTable)
   {
      // This table is used to read and restore the selected row; without it the status line shows
      // only the total count.
      eventTable = newEventTable;
   }
   
   //**************************************************************************
   // set the status line
   //**************************************************************************
   
   public void setParentStatusLine(StatusLine newStatusLine)
   {
      // This must be set before updateStatusLine runs, which also happens on setDateRange,
      // setSortIndex and every completed load.
      statusLine = newStatusLine;
   }
   
   //**************************************************************************
   // return the sort column index
   //**************************************************************************
   
   public int getSortIndex()
   {
      return iSortColumnIndex;
   }
   
   //**************************************************************************
   // set the sort column
   //**************************************************************************
   
   public void setSortIndex(int sortIndex)
   {
      // Choosing the column that is already sorted reverses the direction; choosing another column
      // keeps the current direction. For example, two clicks on the same header flip the order
      // twice and restore it.
      if (sortIndex == iSortColumnIndex) {
         bSortOrderToggle = !bSortOrderToggle;
      }
      iSortColumnIndex = sortIndex;
      tableSort();
      updateStatusLine();
   }
   
   //**************************************************************************
   // get the selected event, if any
   //**************************************************************************
   
   private EventDTO getFirstSelectedEvent()
   {
      EventDTO event = null;
      if (eventTable != null) {
         // The selected table row is used directly as a list index, which is valid because
         // visIndices is the identity mapping.
         int iVisSelRow = eventTable.getSelectedRow();
         if (iVisSelRow != -1) {
            event = (EventDTO)eventsList.get(iVisSelRow);
         }
      }
      return event;
   }
   
   //**************************************************************************
   // table sort; for every sort, must recalculate things since the table has
   // to be completely resorted
   //**************************************************************************
   
   private void tableSort()
   {
      // With no list or an empty list there is nothing to sort, but the status line is still
      // refreshed so the sort cell names the new column.
      if (eventsList == null) {
         updateStatusLine();
         return;
      }
      if (eventsList.size() == 0) {
         updateStatusLine();
         return;
      }
      // The selected event is captured before sorting, because the full data-change notification
      // resets the table's selection.
      EventDTO selEventDTO = getFirstSelectedEvent();
      Collections.sort(eventsList, this);
      setVisibleIndices();
      fireTableDataChanged();
      if (selEventDTO != null) {
         // After sorting, the selection is moved to wherever the same event now sits.
         setSelectedEvent(selEventDTO);
      }
   }
   
   //**************************************************************************
   // set selection to given event
   //**************************************************************************
   
   private void setSelectedEvent(EventDTO eventDTO)
   {
      if (eventDTO == null) {
         return;
      }
      // The event is located with indexOf, that is, by EventDTO equality, and a missing event
      // leaves the table without a selection.
      int ndx = eventsList.indexOf(eventDTO);
      if (ndx != -1) {
         if (ndx < visIndices.size()) {
            eventTable.setRowSelectionInterval(ndx, ndx);
         }
      }
   }
   
   //**************************************************************************
   // return table cell data
   //**************************************************************************
   
   private String getCellVal(Object eventObj)
   {
      // The cell text follows the current sort column, not a given column; compare uses it only
      // for the type, category and description columns.
      EventDTO event = (EventDTO)eventObj;
      if (eventObj == null) {
         return "";
      }   
      // The severity column has no case here and gives empty text, which is harmless because
      // compare handles severity separately.
      switch(iSortColumnIndex) {
         case EventsConsts.ID_COLUMN_INDEX: {
            if (event.getId() == null) {
               return "";
            }
            return ("" + event.getId().intValue());
         }
         case EventsConsts.DATE_COLUMN_INDEX: {
            Timestamp utcDate = event.getTimemark();
            String sDate = "";
            if (utcDate == null) {
               return "";
            }
            sDate = TimeUtil.getInstance().formatByGivenUtcTimesampAndDateFormat(utcDate, dateFormat);
            return sDate;
         }
         case EventsConsts.TIME_COLUMN_INDEX: {
            String sTime = "";
            Timestamp utcTime2 = event.getTimemark();
            if (utcTime2 == null) {
               return "";
            }
            sTime = TimeUtil.getInstance().formatByGivenUtcTimesampAndDateFormat(utcTime2, timeFormat);
            return sTime;
         }
         // If the type id has no entry in the name map, the value returned is null rather than
         // empty text.
         case EventsConsts.EVENT_TYPE_COLUMN_INDEX: {
            Integer TypeId = event.getEventTypeID();
            if (TypeId == null) {
            	return "";
            }
            String sTypeName = (String)coreDefNameMap.get(TypeId);
            return sTypeName;
         }
         case EventsConsts.EVENT_CATEGORY_COLUMN_INDEX: {
            Integer TypeId = event.getEventTypeID();
            if (TypeId == null) {
            	return "";
            }
            // This goes through mapCategory, which throws on a type id without a category.
            Integer ICategory = (Integer)coreDefCategoryMap.get(TypeId);
            return mapCategory(ICategory);
         }
         
         case EventsConsts.DESCRIPTION_COLUMN_INDEX:
            if (event.getMessageText() == null) {
               return "";
            }
            return event.getMessageText();
      }
      return "";
   }
   
   //**************************************************************************
   // compare dates
   //**************************************************************************
   
   private int compareDates(Object obj1, Object obj2)
   {
      // The full timestamps are compared, so sorting by the time column orders rows by date and
      // time together, not by time of day alone.
      long date1 = ((EventDTO)obj1).getTimemark().getTime();
      long date2 = ((EventDTO)obj2).getTimemark().getTime();
      if (date1 == date2) {
         return 0;
      }
      // With the flag false, the later event sorts first: events at 10:00 and 09:00 compare as -1,
      // putting 10:00 on top.
      if (date1 > date2) {
         if (bSortOrderToggle) {
            return 1;
         }
         return -1;
      }
      if (bSortOrderToggle) {
         return -1;
      }
      return 1;
   }
   
   //**************************************************************************
   // compare severities
   //**************************************************************************
   
   private int compareSeverities(Object obj1, Object obj2)
   {
      // Weights rank critical 5, major 4, minor 3, warning 2, cleared 1 and indeterminate 0; an
      // unrecognized severity keeps weight 0 and so ranks with indeterminate.
      int weight1=0, weight2=0;
      Integer severity1 = ((EventDTO)obj1).getSeverity();
      Integer severity2 = ((EventDTO)obj2).getSeverity();
      if (severity1.equals(DtoConstants.ALERT_SEVERITY_CRITICAL)) {
         weight1 = 5;
      }
      if (severity1.equals(DtoConstants.ALERT_SEVERITY_MAJOR)) {
         weight1 = 4;
      }
      if (severity1.equals(DtoConstants.ALERT_SEVERITY_MINOR)) {
         weight1 = 3;
      }
      if (severity1.equals(DtoConstants.ALERT_SEVERITY_WARNING)) {
         weight1 = 2;
      }
      if (severity1.equals(DtoConstants.ALERT_SEVERITY_CLEARED)) {
         weight1 = 1;
      }
      if (severity1.equals(DtoConstants.ALERT_SEVERITY_INDETERMINATE)) {
         weight1 = 0;
      }
      if (severity2.equals(DtoConstants.ALERT_SEVERITY_CRITICAL)) {
         weight2 = 5;
      }
      if (severity2.equals(DtoConstants.ALERT_SEVERITY_MAJOR)) {
         weight2 = 4;
      }
      if (severity2.equals(DtoConstants.ALERT_SEVERITY_MINOR)) {
         weight2 = 3;
      }
      if (severity2.equals(DtoConstants.ALERT_SEVERITY_WARNING)) {
         weight2 = 2;
      }
      if (severity2.equals(DtoConstants.ALERT_SEVERITY_CLEARED)) {
         weight2 = 1;
      }
      if (severity2.equals(DtoConstants.ALERT_SEVERITY_INDETERMINATE)) {
         weight2 = 0;
      }
      // With the flag false, the heavier severity sorts first: critical (5) against minor (3)
      // gives -1, so critical rows lead.
      if (weight1 > weight2) {
         if (bSortOrderToggle) {
            return 1;
         }
         return -1;
      }
      if (weight2 > weight1) {      
         if (bSortOrderToggle) {
            return -1;
         }
         return 1;
      }
      return 0;
   }
   
   //**************************************************************************
   // compare id's
   //**************************************************************************
   
   private int compareIds(Object obj1, Object obj2)
   {
      // A null id here throws NullPointerException out of the sort, whereas getCellVal treats a
      // null id as empty text.
      int id1 = ((EventDTO)obj1).getId().intValue();
      int id2 = ((EventDTO)obj2).getId().intValue();
      if (id1 > id2) {
         if (bSortOrderToggle) {
            return 1;
         }
         return -1;
      }
      if (id2 > id1) {
         if (bSortOrderToggle) {
            return -1;
         }
         return 1;
      }
      return 0;
   }
   
   //**************************************************************************
   // compare two table cells; these table cells are really events; all this
   // is done just to sort the table by the active column
   //**************************************************************************
   
   public int compare(Object obj1, Object obj2)
   {
      // Both cell texts are computed for every column, but they are only used when the sort column
      // falls through to the text comparison below.
      String cell1 = getCellVal(obj1);
      String cell2 = getCellVal(obj2);
      try {
         cell1 = cell1.trim();
         cell2 = cell2.trim();
      }
      catch (NullPointerException e) {
         LogUtils.error(getClass(), "Null error in compare", e);
      }

      // date, time, severity and id columns have their own comparisons;
      // the other columns compare by text
      if (iSortColumnIndex == EventsConsts.DATE_COLUMN_INDEX || iSortColumnIndex == EventsConsts.TIME_COLUMN_INDEX) {
         // The date and time columns share one timestamp comparison.
         return compareDates(obj1, obj2);
      }
      if (iSortColumnIndex == EventsConsts.SEVERITY_COLUMN_INDEX) {
         return compareSeverities(obj1, obj2);
      }
      if (iSortColumnIndex == EventsConsts.ID_COLUMN_INDEX) {
         return compareIds(obj1, obj2);
      }
      
      // Lower-casing makes the text sort ignore case, so "Link" and "link" compare as equal.
      cell1 = cell1.toLowerCase();
      cell2 = cell2.toLowerCase();

      // As with the other comparisons, the flag true gives natural order and false gives reverse
      // order, so "alpha" sorts after "beta" by default.
      if (bSortOrderToggle) {
         return cell1.compareTo(cell2);
      }
      return cell2.compareTo(cell1);
   }
   
   //***************************************************************************
   // is sort ascending?
   //***************************************************************************
   
   public boolean isSortAscending()
   {
      // True means natural order (oldest, least severe, lowest id, A to Z) under the comparator's
      // rules.
      return bSortOrderToggle;
   }
   
   //***************************************************************************
   // is smp selected?
   //***************************************************************************
   public boolean isSmpSelected()
   {
	 // This reflects the most recent load that got as far as checking the selection; a load
	 // discarded as stale may still have changed it.
	 return this.isSmpSelected;
   }

}
