/*
 * Serves as the Swing table model for quota events, and as the comparator that orders them. The
 * loaded events are kept in one list that is sorted in place by the chosen column and direction.
 * Cells are filled from three sources: event type names from core definitions fetched at
 * construction, subscriber names from a map built out of the given subscribers, and service plan
 * names looked up by rule id. loadEvents runs the query on a worker thread built from
 * LoadEventsRunnable, which derives mediator, rule and subscriber filters and hands its result to
 * the event thread, where only the newest load is applied. setParentStatusLine must be called
 * before setEvents, setDateRange or setSortIndex, because each of these writes to the status line
 * without a null check.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.vc.VcPlanData;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.concrete.factory.DatasrcFactory;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.common.utils.TopologyTreeUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.quotaevent.factory.QuotaEventWorkObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.events.quota.client.QuotaEventHelper;
import com.brivilio.nms.events.quota.dto.QuotaEventDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class QuotaEventModel extends DefaultTableModel implements Comparator
{
    public static final int STATUS_LINE_SIZE = 10;
    /**
     * Modes for pageEvents: forward moves the window so it starts at the old end, back moves it so
     * it ends at the old start, and end anchors it at the current time.
     */
    public static final int PAGE_FORWARD     = 1;
    public static final int PAGE_BACK        = 2;
    public static final int PAGE_END         = 3;
    
    public ImageIcon ascendingArrowImage   = Images.getImageIcon("common/ascendingArrow.png");
	public ImageIcon descendingArrowImage  = Images.getImageIcon("common/descendingArrow.png");
        
    private DateFormat dateFormat = null;
	private DateFormat timeFormat = null;
	
	/**
	 * Stays null until the first setEvents, and getRowCount reports 0 until then. The list is
	 * sorted in place, so row order always follows the current sort column and direction.
	 */
	private ArrayList<QuotaEventDTO> eventsList = null;
	private int                      iSortColumnIndex = 1;
	private QuotaEventTable          eventTable = null; // back-reference
	/**
	 * Rebuilt after every sort as 0..n-1, so a visible row maps to the same index in eventsList;
	 * getValueAt reads through it.
	 */
	private ArrayList                visIndices = null;  // visible indices after a table sort
	/**
	 * Starts false, so the first ordering is descending. Calling setSortIndex again with the
	 * current column flips it.
	 */
	private boolean                  bSortOrderToggle = false; // false -> descending, true -> ascending
	private DateRange                dateRange = null;
	/**
	 * Filled only in relative mode (mode 1), so the span label shows the boundaries as they were
	 * captured rather than recomputing them against the current time.
	 */
	private GregorianCalendar        relStartCalendar = null;
	private GregorianCalendar        relEndCalendar = null;
	/**
	 * Maps core definition id to name. It is set to null if fetching fails, which makes the Type
	 * column blank in getValueAt.
	 */
	private HashMap                  coreDefNameMap = new HashMap();
	private StatusLine               statusLine = null;
	private CatalogEntry             servicePlan;
    private Collection<SubscriberDTO> subscribers;
    /**
     * Maps each SubscriberInstance of each subscriber to that subscriber's name. If an instance
     * appears under two subscribers, the one iterated later wins.
     */
    private HashMap<SubscriberInstance,String> allotId2nameMap = new HashMap<SubscriberInstance,String>();    
	
    /**
     * Passed as the limit argument of getQuotaEvents, so one load asks for at most this many
     * events.
     */
    private static final int LIMIT_EVENTS = 2000;

    /**
     * Incremented for each load; only the most recent load may publish its results.
     */
    private volatile int loadGeneration = 0;
    
    
    
    /**
     * Builds the subscriber name map (subscribers must not be null, since it is iterated) and
     * captures relative boundaries. It then fetches core definitions synchronously through
     * EventHelper, so construction blocks on that call. The table has no rows until a load
     * completes through setEvents.
     */
    public QuotaEventModel(DateRange dateRange, CatalogEntry servicePlan, Collection<SubscriberDTO> subscribers)
    {
    	this.dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		this.timeFormat	= DateFormat.getTimeInstance(DateFormat.MEDIUM);	            
		this.dateRange = dateRange;
		this.servicePlan = servicePlan;
		this.subscribers = subscribers;
        
        allotId2nameMap.clear();
        for (SubscriberDTO cur : subscribers) 
        {
            SubscriberIdDTO[] ids = cur.getSubscriberIds();
            for (int i=0; i< ids.length; i++)
            {
                allotId2nameMap.put(ids[i].getSubscriberInstance(), cur.getName());
            }
        }        
            
		recordRelDatesIfNeeded();
		buildCoreDefMaps();
    }
    /**
     * Get event definition core map
     */
    private void buildCoreDefMaps()
    {
		EventHelper eventHelper = new EventHelper();
        ArrayList coreDefs;
		try
		{
			coreDefs = (ArrayList)eventHelper.getEventsDefCoreList();
		} 
		catch (EventException e)
		{
			coreDefNameMap = null;
            LogUtils.error(getClass(), "Failed to fetch event core definitions", e);
			e.printStackTrace();
			return;
		}
		
		// Each entry is cast to EventDefCoreClientDTO. Lookups later use the event's
		// getEventTypeId as the key, so a name is found only when that key equals the stored getId
		// value.
		for (int i=0; i< coreDefs.size(); i++)
		{
            EventDefCoreClientDTO dto = (EventDefCoreClientDTO)coreDefs.get(i);
            coreDefNameMap.put(dto.getId(), dto.getName());
		}
    }
    
    public HashMap getCoreDefMap() {return coreDefNameMap;}
    /**
     * Mode 1 is treated as relative. retrieveTimeBoundary(true, ...) gives the start and false
     * gives the end. In any other mode both calendars are cleared, and getSpanLabel reads the
     * absolute calendars instead.
     */
    private void recordRelDatesIfNeeded()
	{
		if (dateRange.getMode() == 1) // relative
		{
			relStartCalendar = (GregorianCalendar)QuotaEventWorkObj.retrieveTimeBoundary(true, dateRange);
			relEndCalendar = (GregorianCalendar)QuotaEventWorkObj.retrieveTimeBoundary(false, dateRange);
		}
		else
		{
			relStartCalendar = null;
			relEndCalendar = null;
		}
	}
    public DateRange getDateRange() {return dateRange;}
    public CatalogEntry getServicePlan() {return servicePlan;}
    public Collection<SubscriberDTO> getSubscribers() {return subscribers;}
    /**
     * Re-captures relative boundaries and refreshes the status line, so statusLine must already be
     * set.
     */
    public void setDateRange(DateRange dateRange) 
	{
		this.dateRange = dateRange;
		recordRelDatesIfNeeded();
		updateStatusLine();
	} 
    
    public boolean isCellEditable(int rowIndex,int columnIndex) {return false;}
    /**
     * Fixed at seven, one for each index in QuotaEventsConsts that getColumnName handles.
     */
    public int getColumnCount() {return 7;}
    public int getRowCount() 
	{
		if (eventsList == null) return 0;
		
		return eventsList.size();
	}
    
    /**
     * Matches literal header text rather than the LABEL constants. Any other string gives -1.
     */
    public int getColumnIndex(String sColumn)
	{
		if 		(sColumn.equals("ID"))           		return QuotaEventsConsts.ID_COLUMN_INDEX;
		else if (sColumn.equals("Date"))           		return QuotaEventsConsts.DATE_COLUMN_INDEX;
		else if (sColumn.equals("Time")) 				return QuotaEventsConsts.TIME_COLUMN_INDEX;
		else if (sColumn.equals("Type"))           		return QuotaEventsConsts.EVENT_TYPE_COLUMN_INDEX;
        else if (sColumn.equals("Service Plan"))        return QuotaEventsConsts.EVENT_SERVICE_PLAN_COLUMN_INDEX;        
        else if (sColumn.equals("Subscriber"))          return QuotaEventsConsts.SUBSCRIBER_NAME_COLUMN_INDEX;
        else if (sColumn.equals("Description"))    		return QuotaEventsConsts.DESCRIPTION_COLUMN_INDEX;
		
        return -1;
	}
	public String getColumnName(int iCol) 
	{
		switch (iCol)
		{
			case QuotaEventsConsts.ID_COLUMN_INDEX: 							return QuotaEventsConsts.ID_COLUMN_LABEL;
            case QuotaEventsConsts.DATE_COLUMN_INDEX:                             return QuotaEventsConsts.DATE_COLUMN_LABEL;
            case QuotaEventsConsts.TIME_COLUMN_INDEX:                             return QuotaEventsConsts.TIME_COLUMN_LABEL;
			case QuotaEventsConsts.SUBSCRIBER_NAME_COLUMN_INDEX:                             return QuotaEventsConsts.SUBSCRIBER_NAME_COLUMN_LABEL;
            case QuotaEventsConsts.EVENT_TYPE_COLUMN_INDEX:                             return QuotaEventsConsts.EVENT_TYPE_COLUMN_LABEL;
            case QuotaEventsConsts.EVENT_SERVICE_PLAN_COLUMN_INDEX:                             return QuotaEventsConsts.EVENT_SERVICE_PLAN_COLUMN_LABEL;
			case QuotaEventsConsts.DESCRIPTION_COLUMN_INDEX: 							return QuotaEventsConsts.DESCRIPTION_COLUMN_LABEL;
			default:							return "";
		}	
	}
	
	/**
	 * Indexes eventsList directly. This matches the visible row because visIndices is the identity
	 * mapping after each sort.
	 */
	public QuotaEventDTO getEventAtRow(int iRowIndex)
	{
		return eventsList.get(iRowIndex);
	}
    
    /**
     * Returns null for rows beyond either list. Any exception, including a NullPointerException if
     * this is called before the first load, is logged and also yields null, so rendering never
     * throws from here.
     */
    public Object getValueAt(int visibleRowIndex, int columnIndex) 
	{
		try
		{
			if (visibleRowIndex >= eventsList.size())
			{
				return null;
			}
		
			if (visibleRowIndex >= visIndices.size())
			{
				return null;
			}
			Integer Index = (Integer)visIndices.get(visibleRowIndex);
			int rowIndex = Index.intValue();
			
			switch (columnIndex)
			{
				case QuotaEventsConsts.ID_COLUMN_INDEX:
				{
					int iID = eventsList.get(rowIndex).getId();
					// The ID is returned as text, so the table renders it as a string.
					return "" + iID;
				}
				case QuotaEventsConsts.DATE_COLUMN_INDEX:
				{
					long utcTime  = eventsList.get(rowIndex).getTimemark();
					// The Date and Time columns format the same timemark, one with the medium date
					// format and one with the medium time format created in the constructor.
					String sDate  = TimeUtil.getInstance().formatByGivenDateFormat(utcTime, dateFormat);	
					return sDate;
				}
				case QuotaEventsConsts.TIME_COLUMN_INDEX:
				{
					long utcTime  = eventsList.get(rowIndex).getTimemark();
					String sTime  = TimeUtil.getInstance().formatByGivenDateFormat(utcTime, timeFormat);
					return sTime;
				}
				case QuotaEventsConsts.EVENT_TYPE_COLUMN_INDEX:
				{
					Integer TypeId  = eventsList.get(rowIndex).getEventTypeId();
					if (coreDefNameMap == null || TypeId == null) 
					{
						return "";
					}
					// This can be null when the type id has no entry among the core definitions.
					String sTypeName = (String)coreDefNameMap.get(TypeId);
					return sTypeName;
				}
                case QuotaEventsConsts.EVENT_SERVICE_PLAN_COLUMN_INDEX:
                {
                    Integer ruleId = eventsList.get(rowIndex).getRuleId();
                    if (ruleId != null)
                    {
                        // The plan name comes from QuotaEventUtils by rule id, not from the
                        // servicePlan field, so events matched by other plans still show their own
                        // plan.
                        return getServicePlanName(ruleId);
                    }
                    else return "";
                }
                case QuotaEventsConsts.SUBSCRIBER_NAME_COLUMN_INDEX:
                {
                    SubscriberInstance si = eventsList.get(rowIndex).getSubscriberInstance();
                    String s = getSubscriberNameByAllotId(si);
                    
                    if (s != null) return s;
                    else           return "";	
                }
				case QuotaEventsConsts.DESCRIPTION_COLUMN_INDEX:
				{
					String msgText = eventsList.get(rowIndex).getMsgText();
					return msgText;
				}
				default:
				{
					return "";
				}
			}
		}
		catch (Exception exc)
		{
            LogUtils.error(getClass(), "Error getting table cell value", exc);
			exc.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Writes cells 1 to 4: the span, the row count, the sort column and an empty cell. Cell 0 is
	 * left to the loader. The selected row is shown counting from 1, so selecting table row 4 of
	 * 120 shows "5/120 events".
	 */
	public void updateStatusLine() 
	{
		int iRowCount = getRowCount();
		int iSelRow   = -1;
		if (eventTable != null)
		{
			iSelRow = eventTable.getSelectedRow();
		}
		String sCell;
		if (iSelRow == -1)
		{
			sCell = "" + iRowCount + " events";
		}
		else // iSelRow != -1
		{
			iSelRow++;
			sCell = "" + iSelRow + "/" + iRowCount + " events";
		}
		
		String sSpan = getSpanLabel();
		statusLine.writeCell(1, sSpan);
		statusLine.writeCell(2, sCell);
		statusLine.writeCell(3, "Sort: " + getColumnName(iSortColumnIndex));
		statusLine.writeCell(4, "");
	}
	
	/**
	 * Formats "Span: dd/MM/yyyy hh:mm AM|PM - ..." for start and end. Calendar.MONTH counts from
	 * zero, hence the increment. An hour above 12 has 12 subtracted and gets PM, so hour 14,
	 * minute 5 prints as "02:05 PM". A null date range gives an empty label.
	 */
	private String getSpanLabel()
	{
		String sAmPm = "AM";
		if (dateRange == null) return "";
		
		Calendar start;
		Calendar end;
		if (dateRange.getMode() == 1) // relative
		{
			start = relStartCalendar;
			end = relEndCalendar;
		}
		else
		{
			start = dateRange.getAbsoluteStartCalendar();
			end = dateRange.getAbsoluteEndCalendar();
		}
		// Start
		int iDay = start.get(Calendar.DATE);
		String sDay;
		if (iDay < 10) 
		{
			sDay = "0" + iDay;
		}
        else 
        {
            sDay = "" + iDay;
        }
        
		int iMon = start.get(Calendar.MONTH);
		iMon++;	
		String sMon;
		if (iMon < 10) 
		{
			sMon = "0" + iMon;
		}
		else 
		{
			sMon = "" + iMon;
		}
        
        int iYr = start.get(Calendar.YEAR);
        int iHr = start.get(Calendar.HOUR_OF_DAY);
        
        if (iHr > 12) 
		{
			iHr -= 12;
			sAmPm = "PM";
		}
		String sHr;
		if (iHr < 10) sHr = "0" + iHr;
		else sHr = "" + iHr;
        
		int iMin = start.get(Calendar.MINUTE);
		String sMin;
		if (iMin < 10) sMin = "0" + iMin;
		else sMin = "" + iMin;
		String sSpan = "Span: " + sDay + "/" + sMon + "/" + iYr + " " + sHr + ":" + sMin + " " + sAmPm;
        
        // End
		iDay = end.get(Calendar.DATE);
		if  (iDay < 10) sDay = "0" + iDay;
		else sDay = "" + iDay;
        
		iMon = end.get(Calendar.MONTH);
		iMon++;	
		if  (iMon < 10) sMon = "0" + iMon;
		else sMon = "" + iMon;
		iYr = end.get(Calendar.YEAR);
		sAmPm = "AM";
		iHr = end.get(Calendar.HOUR_OF_DAY);
		if (iHr > 12) 
		{
			iHr -= 12;
			sAmPm = "PM";
		}
		if (iHr < 10) sHr = "0" + iHr;
		else sHr = "" + iHr;
		iMin = end.get(Calendar.MINUTE);
		if (iMin < 10) sMin = "0" + iMin;
		else sMin = "" + iMin;
		
		sSpan +=  " - " + sDay + "/" + sMon + "/" + iYr + " " + sHr + ":" + sMin + " " + sAmPm;
        
		return sSpan;
	}
    /**
     * Identity mapping: visible row i shows eventsList element i.
     */
    private void setVisibleIndices()
	{
		visIndices = new ArrayList();
		for (int i=0; i < eventsList.size(); i++)
		{
			visIndices.add(new Integer(i));
		}
	}
    
    /**
     * The window keeps its length (delta). A relative range is first resolved against the current
     * time and converted to absolute mode with fresh calendars, because the code below sets times
     * on the absolute calendars. Example with a window of 10:00 to 11:00 and a current time of
     * 11:30: forward gives 11:00 to 12:00, clamped to 10:30 to 11:30; back gives 09:00 to 10:00;
     * end gives 10:30 to 11:30.
     */
    public void pageEvents(int iMode)
	{
		long startTime = 0;
		long endTime = 0;
		
		long oldStartTime, oldEndTime;
		if (dateRange.getMode() == 2) // absolute
		{
			oldStartTime = (dateRange.getAbsoluteStartCalendar()).getTimeInMillis();
			oldEndTime   = (dateRange.getAbsoluteEndCalendar()).getTimeInMillis();
		}
		else
		{
			oldStartTime = ((QuotaEventWorkObj.retrieveTimeBoundary(true,  dateRange)).getTimeInMillis());
			oldEndTime   = ((QuotaEventWorkObj.retrieveTimeBoundary(false, dateRange)).getTimeInMillis());
			dateRange.setMode(2);
			dateRange.setAbsoluteStartCalendar(new GregorianCalendar());
			dateRange.setAbsoluteEndCalendar(new GregorianCalendar());
		}
		long deltaMillis = oldEndTime - oldStartTime;
		
		switch (iMode)
		{
			case PAGE_FORWARD:
			{
				startTime = oldEndTime;
				endTime = startTime + deltaMillis;

				Date curDate = new java.util.Date();
				long curTime = curDate.getTime();
				// When the window would run past the current time, it is pulled back so it ends
				// now and keeps its length.
				if (endTime > curTime)
				{
					endTime   = curTime; 
					startTime = endTime - deltaMillis;	
				}
				dateRange.getAbsoluteStartCalendar().setTimeInMillis(startTime);
				dateRange.getAbsoluteEndCalendar().setTimeInMillis(endTime);
				break;
			}
			case PAGE_BACK:
			{
				startTime = oldStartTime - deltaMillis;
				endTime = oldStartTime;
				break;
			}
			case PAGE_END:
			{
				dateRange.setAbsoluteEndCalendar(new GregorianCalendar());
				endTime = (dateRange.getAbsoluteEndCalendar()).getTimeInMillis();
				startTime = endTime - deltaMillis;
				break;
			}
		}
		dateRange.getAbsoluteStartCalendar().setTimeInMillis(startTime);
	    dateRange.getAbsoluteEndCalendar().setTimeInMillis(endTime);
		// Refreshes the captured boundaries and the status span before the load starts.
		setDateRange(dateRange);
		
		try
		{
			// loadEvents only starts a thread. This catch covers exceptions thrown before that,
			// such as while the name map is being rebuilt; query failures are reported inside the
			// runnable.
			loadEvents(startTime, endTime, servicePlan, subscribers);
		} 
		catch (Exception e)
		{
            LogUtils.error(getClass(), "Error loading quota events", e);
			e.printStackTrace();
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.EVN_001_UNABLE_TO_RELOAD_EVENTS, e.getMessage());
		}
	}
	
	/**
	 * Reloads with the current window without changing dateRange. In relative mode the boundaries
	 * are recomputed, so the window moves with the current time.
	 */
	public void reloadEvents()
	{
		long startTime;
		long endTime;		
		if (dateRange.getMode() == 2) // absolute
		{	
			startTime = (dateRange.getAbsoluteStartCalendar()).getTimeInMillis();
			endTime   = (dateRange.getAbsoluteEndCalendar()).getTimeInMillis();
		}
		else
		{
			startTime = ((QuotaEventWorkObj.retrieveTimeBoundary(true,  dateRange)).getTimeInMillis());
			endTime   = ((QuotaEventWorkObj.retrieveTimeBoundary(false, dateRange)).getTimeInMillis());
		}
		
		try
		{
			loadEvents(startTime, endTime, servicePlan, subscribers);
		} 
		catch (Exception e)
		{
            LogUtils.error(getClass(), "Error reloading quota events", e);
			e.printStackTrace();
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.EVN_001_UNABLE_TO_RELOAD_EVENTS, e.getMessage());
		}
	}
    
    /**
     * Each instance takes the next value of loadGeneration when it is constructed, on the thread
     * that calls loadEvents. Results are applied only if no later runnable has been created since.
     */
    public class LoadEventsRunnable implements Runnable
	{
		private long startTime;
		private long endTime;
		private CatalogEntry servicePlan;
        private Collection<SubscriberDTO> subscribers;
        private final int generation = ++loadGeneration;
        
		public LoadEventsRunnable(long startTime, long endTime, CatalogEntry servicePlan, Collection<SubscriberDTO> subscribers)
		{
			this.startTime = startTime;
			this.endTime = endTime;
			this.servicePlan = servicePlan;
            this.subscribers = subscribers;
		}
		
		public void run()
		{
			try 
			{
				// The loading message and busy flag are set before the query; the finally block
				// clears the busy flag on every exit path.
				Controller.getInstance().getStatusLine().writeCell(
						0, 
						"Loading Quota events...", "",
						Images.getImageIcon("common/aniwait16.gif"));
				AppContext.getInstance().setBusy(true);
				
			   List<QuotaEventDTO> events = null;

			   // Determine selected nodes
               ArrayList<String> mediatorIps = null;
               // mediatorIps stays null when the collectors root is selected or when none of the
               // three selection cases match, and is passed on as null.
               if (TopologyTreeUtils.isCollectorsRootSelected())
               {
                   mediatorIps = null;
               }
               else if (TopologyTreeUtils.isMediatorSelected())
               {
                   AppContext appContext = AppContext.getInstance();
                   TopologyPath path = appContext.getTopologyPath();
                   TopologyObjI topologyObj = path.getLastPathComponent();
                   // For a single mediator, the last path component is cast to Collector and its
                   // network address becomes the only filter entry.
                   String ip = ((Collector)topologyObj).getNetAddress();
                   mediatorIps = new ArrayList<String>();
                   mediatorIps.add(ip);
               }
               else if (TopologyTreeUtils.isMediatorGroupSelected())
               {
                   AppContext appContext = AppContext.getInstance();
        	       TopologyPath path = appContext.getTopologyPath();
        	       TopologyObjI topologyObj = path.getLastPathComponent();
        	       MediatorGroup mg = (MediatorGroup)topologyObj;
        	       
        	       // For a group, children come from the topology model. If none are loaded there,
        	       // they are fetched from the data source by group id.
        	       TopologyObjI[] mediators = Controller.getInstance().getDataController().getTopologyModel().getChildren(mg);
        	       if (mediators.length == 0)
                   {
        	           mediators = DatasrcFactory.getInstance().getDataSrcI().getGroupMediators(mg.getId());
                   }
        				
        	       mediatorIps = new ArrayList<String>();
        	       for (int i=0; i< mediators.length; i++)
        	       {
                       String ip = ((Collector)mediators[i]).getNetAddress();
        	    	   mediatorIps.add(ip);
        	       }
               }

               
               
               // Determine sms rule ids
               ArrayList<Integer> ruleIds;
               // No plan gives null rule ids. A VC plan yields rule ids for sequence 0 and 1 of
               // its subscribers group. A pipe plan yields sequence 0 plus one id per application
               // sequence number, so a pipe plan with three applications gives four ids.
               if (servicePlan == null)
               {
            	   ruleIds = null;
               }
               else
               {
            	   ruleIds = new ArrayList<Integer>();
            	   PlanData data = (PlanData)servicePlan.getData();
            	   if (data.getPlanType().equals(PlanType.VC)) // vc
            	   {
            		   VcPlanData vcData = (VcPlanData)data;
            		   Integer hostGroupId = vcData.getSubscribersGroup();
            		   Integer seqNum = new Integer(0);
            		   ruleIds.add(NMSUtils.getSmsRuleId(hostGroupId, seqNum));
            		   seqNum = new Integer(1);
            		   ruleIds.add(NMSUtils.getSmsRuleId(hostGroupId, seqNum));
            	   }
            	   else  // pipe
            	   {
            		   ruleIds = new ArrayList<Integer>();
            		   PipePlanData pipeData = (PipePlanData)data;
            		   Integer hostGroupId = pipeData.getSubscribersGroup();
            		   Integer seqNum = new Integer(0);
            		   ruleIds.add(NMSUtils.getSmsRuleId(hostGroupId, seqNum));
            		   PipePlanApplication apps[] = pipeData.getApplications();
            		   for (int i=0; i< apps.length; i++)  // One for each application
            		   {
            		       seqNum = apps[i].getSeqNumber();
            	           ruleIds.add(NMSUtils.getSmsRuleId(hostGroupId, seqNum));
            	       }
            			
            	   }
               }
               
               // Determine SubscriberInstance
               ArrayList<SubscriberInstance> sis;
               // Collects every SubscriberInstance from every id of every subscriber, in iteration
               // order.
               if (subscribers == null)
               {
            	   sis = null;
               }
               else
               {
            	   sis = new ArrayList<SubscriberInstance>();
            	   for (SubscriberDTO subscriber : subscribers)
            	   {
            		   SubscriberIdDTO[] ids = subscriber.getSubscriberIds();
            		   for (int i=0; i<ids.length; i++)
            		   {
            			   sis.add(ids[i].getSubscriberInstance());
            		   }
            	   }
               }
                
               QuotaEventHelper h = new QuotaEventHelper();

               // With no subscriber instances the query is skipped, and an empty list is published
               // so the table is cleared.
               if (sis.size() == 0) // no subscriber instances to query
               {
            	   events = new ArrayList<QuotaEventDTO>();
               }
               else
               {
            	   // Only IPv4 addresses survive the conversion to int.
            	   ArrayList<Integer> mediatorIpsInt = convertMediatorIpsToInt(mediatorIps);
                   events = h.getQuotaEvents(mediatorIpsInt, ruleIds, sis, startTime, endTime, null, LIMIT_EVENTS);

               }
               // The list swap, sort, table events and status updates run on the Swing event thread.
               final List<QuotaEventDTO> loadedEvents = events;
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     // The check runs on the event thread after the hop. A load started later
                     // therefore wins even if an earlier one finishes after it, and stale results
                     // are dropped.
                     if (generation != loadGeneration) return;
                     setEvents(loadedEvents);

                     // Clear the message we put
                     Controller.getInstance().clearAllStatusLines();
                     Controller.getInstance().getStatusLine().writeCell(0, "Quota Events successfully loaded.");
                  }
               });
			} 
			catch (Exception ex)
			{
                LogUtils.error(getClass(), "Error loading quota events", ex);
				ex.printStackTrace();
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.EVN_003_UNABLE_TO_LOAD_EVENTS, ex.getMessage());
				return;
			} 
			finally
			{
				 AppContext.getInstance().setBusy(false);
			}
		}
        /**
         * Null in gives null out. Addresses that are not IPv4 are dropped, so a list holding only
         * such addresses becomes an empty list rather than null.
         */
        private ArrayList<Integer> convertMediatorIpsToInt(ArrayList<String> mediatorIps)
        {
            ArrayList<Integer> mIps = new ArrayList<Integer>();
                        
            if (mediatorIps == null) return null;
            
            for(String netAddr : mediatorIps)
            {               
                if (IPAddress.IPAddressType.IPV4.equals(NetAddr.getIPAddressType(netAddr, false)))
                    mIps.add(NetAddr.toIntIpv4(netAddr));
            }
            
            return mIps;
        }
        
	}
    /**
     * Stores the plan and subscribers so that later reloadEvents and pageEvents calls reuse them.
     * subscribers must not be null, since it is iterated here.
     */
    public void loadEvents(long startTime, long endTime, CatalogEntry servicePlan, Collection<SubscriberDTO> subscribers)
    {
    	this.servicePlan = servicePlan;
        this.subscribers = subscribers;
        allotId2nameMap.clear();
        for (SubscriberDTO cur : subscribers) 
        {
            SubscriberIdDTO[] ids = cur.getSubscriberIds();
            for (int i=0; i< ids.length; i++)
            {
                allotId2nameMap.put(ids[i].getSubscriberInstance(), cur.getName());
            }
        }        
 
    	// The query runs on a new plain thread, not the Swing event thread; setEvents, and with it
    	// fireTableDataChanged and the status line writes, is handed back to the event thread, and
    	// only the latest load is applied. The subscriber name map is rebuilt first, so the
    	// Subscriber column resolves against the new subscribers.
    	Thread thread = new Thread(new LoadEventsRunnable(startTime, endTime, servicePlan, subscribers));
        thread.start();                
    }
	
	/**
	 * The collection is cast to ArrayList, so callers must pass one. It is sorted in place by the
	 * current column and direction; then visible indices are rebuilt, the table is notified, and
	 * the status line is refreshed.
	 */
	public void setEvents(Collection events) 
	{
		this.eventsList = (ArrayList<QuotaEventDTO>)events;
		Collections.sort(eventsList, this);
		setVisibleIndices();
		fireTableDataChanged();
		updateStatusLine();
	}
	public void setParentTable(QuotaEventTable eventTable) {this.eventTable = eventTable;}
	public void setParentStatusLine(StatusLine statusLine){this.statusLine = statusLine;}
    public int getSortIndex() {return iSortColumnIndex;}
	/**
	 * Choosing the same column again flips the direction; a new column keeps the current
	 * direction. Example: Date descending, then Date again gives ascending, then ID gives ID
	 * ascending.
	 */
	public void setSortIndex(int sortIndex)
	{
		if (sortIndex == iSortColumnIndex)
		{
			bSortOrderToggle = !bSortOrderToggle;
		}
		iSortColumnIndex = sortIndex;
		tableSort();
		updateStatusLine();
	}
    
    /**
     * Uses the selected view row directly as an index into eventsList, relying on the identity
     * mapping in visIndices.
     */
    private QuotaEventDTO getFirstSelectedEvent()
	{
		QuotaEventDTO event = null;
		if (eventTable != null)
		{
			int iVisSelRow = eventTable.getSelectedRow();
			if (iVisSelRow != -1)
			{
				event = eventsList.get(iVisSelRow);
			}
		}
		return event;
	}
    /**
     * The selected event is remembered before sorting and selected again afterwards, because
     * fireTableDataChanged clears the table selection. A null or empty list only refreshes the
     * status line.
     */
    private void tableSort()
	{
		if (eventsList == null) 
		{
			updateStatusLine();
			return;
		}
		
		if (eventsList.size() == 0)
		{
			updateStatusLine();
			return;
		}
		
		QuotaEventDTO selEventDTO = getFirstSelectedEvent();
		Collections.sort(eventsList, this);
		setVisibleIndices();
		fireTableDataChanged();
		if (selEventDTO != null)
		{
			setSelectedEvent(selEventDTO);
		}
	}
    /**
     * Finds the event by indexOf, which relies on QuotaEventDTO equality, at its new position
     * after the sort.
     */
    private void setSelectedEvent(QuotaEventDTO eventDTO)
	{
		if (eventDTO == null) return;
		
		int ndx = eventsList.indexOf(eventDTO);
		if (ndx != -1)
		{
			if (ndx < visIndices.size())
			{
				eventTable.setRowSelectionInterval(ndx, ndx);
			}
		}
	}
    /**
     * Builds the text key for the current sort column; compare uses it to order the text columns.
     * A null event gives an empty string.
     */
    private String getCellVal(Object eventObj)
	{
		String sTypeName;
		QuotaEventDTO event = (QuotaEventDTO)eventObj;
		
		if (eventObj == null) return "";
		
		switch (iSortColumnIndex)
		{
			case QuotaEventsConsts.ID_COLUMN_INDEX:
			{
				if (event.getId() == null) return "";
				else return "" + ((event.getId()).intValue());
			}
			
			case QuotaEventsConsts.DATE_COLUMN_INDEX:
			{
				Long utcDate  = event.getTimemark();
				if (utcDate == null) return "";
				
				return TimeUtil.getInstance().formatByGivenDateFormat(utcDate, dateFormat);
			}
			case QuotaEventsConsts.TIME_COLUMN_INDEX:
			{
				String sTime  = "";
				Long utcTime2 = ((QuotaEventDTO)eventObj).getTimemark();
				if (utcTime2 == null) return "";
				sTime = TimeUtil.getInstance().formatByGivenDateFormat(utcTime2, timeFormat);
				
				return sTime;
			}
			case QuotaEventsConsts.SUBSCRIBER_NAME_COLUMN_INDEX:
			{
				SubscriberInstance si = event.getSubscriberInstance();
                String s = getSubscriberNameByAllotId(si);
                
                if (s != null) return s;
                else           return "";
			}			
			case QuotaEventsConsts.EVENT_TYPE_COLUMN_INDEX:
			{
				Integer TypeId  = ((QuotaEventDTO)eventObj).getEventTypeId();
				if (TypeId == null) return "";
				sTypeName = (String)coreDefNameMap.get(TypeId);
				return sTypeName;
			}
            case QuotaEventsConsts.EVENT_SERVICE_PLAN_COLUMN_INDEX:
            {
            	Integer ruleId  = ((QuotaEventDTO)eventObj).getRuleId();
            	if (ruleId == null) return "";
            	return getServicePlanName(ruleId);
			}
			case QuotaEventsConsts.DESCRIPTION_COLUMN_INDEX:
            {
            	if (event.getMsgText() == null) return "";
            	else return event.getMsgText();
			}
			default:
			{
				return "";
			}
		}
	}
    /**
     * With the toggle false (descending), the later timemark sorts first. For example, 1000
     * against 2000 returns 1, placing the first event after the second.
     */
    private int compareDates(Object obj1, Object obj2)
	{
		long date1 = ((QuotaEventDTO)obj1).getTimemark();
		long date2 = ((QuotaEventDTO)obj2).getTimemark();
		
		if (date1 == date2) return 0;
		else if (date1 > date2) 
		{
			if (bSortOrderToggle) 	return 1;
			else                    return -1;
		}
		else 					
		{
			if (bSortOrderToggle) 	return -1;
			else                    return 1;
		}
	}
    /**
     * Same direction rule as compareDates, applied to numeric ids.
     */
    private int compareIds(Object obj1, Object obj2)
	{
		int id1 = ((QuotaEventDTO)obj1).getId();
		int id2 = ((QuotaEventDTO)obj2).getId();
		
		if (id1 > id2) 
		{
			if (bSortOrderToggle) 	return 1;
			else                    return -1;
		}
		else if (id2 > id1)
		{
			if (bSortOrderToggle) 	return -1;
			else                    return 1;
		}
		else
		{
			return 0;
		}
	}
    /**
     * Date and Time both order by the full timemark, so sorting on Time also orders by date. ID
     * orders numerically. Every other column compares case-insensitive trimmed text, with the
     * arguments reversed when descending.
     */
    public int compare(Object obj1, Object obj2)
	{
		String cell1 = getCellVal(obj1);
		String cell2 = getCellVal(obj2);
		
		try
		{
			cell1 = cell1.trim();
			cell2 = cell2.trim();
		} 
		catch (NullPointerException ne)
		{
            LogUtils.error(getClass(), "Null error in compare", ne);
		}
		
		// Sorting is performed differently based
		// on the column, and the sort order
		if (iSortColumnIndex == QuotaEventsConsts.DATE_COLUMN_INDEX || iSortColumnIndex == QuotaEventsConsts.TIME_COLUMN_INDEX)
		{
			return compareDates(obj1, obj2);
		}
		else if (iSortColumnIndex == QuotaEventsConsts.ID_COLUMN_INDEX)
		{
			return compareIds(obj1, obj2);  // Id
		}
		else
		{
			cell1 = cell1.toLowerCase();
			cell2 = cell2.toLowerCase();
			
			if (bSortOrderToggle) return cell1.compareTo(cell2);
			else				 return cell2.compareTo(cell1);
		}
	}
    /**
     * True means ascending, matching bSortOrderToggle.
     */
    public boolean isSortAscending() {return bSortOrderToggle;}
    
    /**
     * Returns null for instances not in the map; callers turn that into an empty string.
     */
    private String getSubscriberNameByAllotId(SubscriberInstance si)
    {
        return allotId2nameMap.get(si);
    }
    
    private String getServicePlanName(Integer ruleId)
    {
    	return QuotaEventUtils.getServicePlanNameByRuleId(ruleId);	
    }
}
