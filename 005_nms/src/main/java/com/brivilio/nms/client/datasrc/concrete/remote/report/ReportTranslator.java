/*
 * Converts report schedules, report definitions, report folders and compound report contents
 * between the client-side def objects and the reporting service DTOs, in both directions.
 * dto2ReportDef assembles a report from its details, its schedule and either its compound content
 * or its graph, while folder conversion walks child reports and subfolders recursively.
 * reportDef2Dto and folder2Dto go the other way. A missing user or parent id is -1 on the def side
 * and null on the DTO side. The dto-to-def methods that catch exceptions rethrow them as
 * ReportingException with the cause attached.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.report;

import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.report.CRContentDef;
import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptDetailsDef;
import com.brivilio.nms.client.data.report.RptFolderDef;
import com.brivilio.nms.client.data.report.RptScheduleDef;
import com.brivilio.nms.client.datasrc.concrete.remote.graph.GraphTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.dto.CRContentDTO;
import com.brivilio.nms.reporting.dto.FolderDTO;
import com.brivilio.nms.reporting.dto.GraphDefDTO;
import com.brivilio.nms.reporting.dto.ReportDTO;
import com.brivilio.nms.reporting.dto.ReportScheduleDTO;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Holds no fields; every method builds new result objects from its argument.
 */
public class ReportTranslator {



	/* ------------------------------------------------------------------
	 * Convert ReportScheduleDTO to RptScheduleDef
	 * ------------------------------------------------------------------ */

	public RptScheduleDef dto2RptScheduleDef( ReportScheduleDTO dto ) throws ReportingException {

		// Default values of the time fields set below
		int iHr = 0;
		int iMin = 0;
		int iDayOfMonth = 1;
		int iDayOfWeek = 1;
		int iMonth = 1;
		int iYr = 2000;

		RptScheduleDef def = new RptScheduleDef();

		// Maps the DTO frequency to a schedule mode plus periodic unit, then copies the format and
		// email; any exception inside the try is rethrown as ReportingException.
		try {

			// A null DTO gives a null result, so dto2ReportDef yields a report with no schedule
			// def when the DTO carries no schedule.
			if (dto == null)
				return null;

			int	iReportId = dto.getReportDef_id();
			def.setReportId( iReportId );

			// DTO frequency: 0=no auto generation, 1=one time at a specific date, 2..5=periodic (hourly, daily, weekly, monthly)
			// Def schedule mode: 1=periodic, 2=specific time, 3=no auto generation
			int iFreq = dto.getFrequency();
			// For example, frequency 4 with init hour 6, minute 30 and day of week 2 gives
			// periodic mode, weekly unit, setTime(0, 0, 0, 6, 30) and day of week 2; an unknown
			// frequency leaves mode, unit and time untouched by this method.
			switch (iFreq) {

			case 0:
				def.setScheduleMode( RptScheduleDef.NO_SCHEDULE_MODE );
				def.setPeriodicUnit( 0 );
				break;

			case 1: // one time report at a specific date

				def.setScheduleMode( RptScheduleDef.SPECIFIC_SCHEDULE_MODE );
				def.setPeriodicUnit( 0 );

				Timestamp timeStamp = dto.getNext_create();

				// No next creation time; fall back to the last creation time
				if ( timeStamp == null ) {
					// If last_create is null as well, setTime fails and the catch below rethrows
					// the failure as ReportingException.
					timeStamp = dto.getLast_create();
				}

				Calendar cal = new GregorianCalendar();
				cal.setTime(timeStamp);
				iHr = cal.get( Calendar.HOUR_OF_DAY );
				iMin = cal.get( Calendar.MINUTE );
				iDayOfMonth = cal.get( Calendar.DATE );
				iMonth = cal.get( Calendar.MONTH );
				// For example, a timestamp in March gives Calendar.MONTH 2, stored in the def as
				// 3.
				iMonth++; // Calendar months values are 0 for Jan etc ...
				iYr = cal.get( Calendar.YEAR );
				// setTime takes year, month, day, hour and minute in that order; the periodic
				// cases below pass zeros for the parts their unit does not use.
				def.setTime( iYr, iMonth, iDayOfMonth, iHr, iMin );
				break;

			case 2: // hourly periodic report, minutes only

				def.setScheduleMode( RptScheduleDef.PERIODIC_SCHEDULE_MODE );
				def.setPeriodicUnit( RptScheduleDef.HOURLY_UNIT );
				iMin = dto.getInit_minute();
				def.setTime(0, 0, 0, 0, iMin);
				break;

			case 3: // daily periodic report

				def.setScheduleMode( RptScheduleDef.PERIODIC_SCHEDULE_MODE );
				def.setPeriodicUnit( RptScheduleDef.DAILY_UNIT );
				iHr = dto.getInit_hor();
				iMin = dto.getInit_minute();
				def.setTime(0, 0, 0, iHr, iMin);
				break;

			case 4: // weekly periodic report

				def.setScheduleMode( RptScheduleDef.PERIODIC_SCHEDULE_MODE );
				def.setPeriodicUnit( RptScheduleDef.WEEKLY_UNIT );
				iHr = dto.getInit_hor();
				iMin = dto.getInit_minute();
				def.setTime(0, 0, 0, iHr, iMin);
				iDayOfWeek = dto.getInit_day_of_week();
				// setTime has no weekday argument, so the weekly day is stored through its own
				// setter.
				def.setDayOfWeek( iDayOfWeek );
				break;

			case 5: // monthly periodic report

				def.setScheduleMode( RptScheduleDef.PERIODIC_SCHEDULE_MODE );
				def.setPeriodicUnit( RptScheduleDef.MONTHLY_UNIT );
				iHr = dto.getInit_hor();
				iMin = dto.getInit_minute();
				iDayOfMonth = dto.getInit_day_of_month();
				// The monthly case puts the day of month into the day slot, with year and month
				// left at zero.
				def.setTime(0, 0, iDayOfMonth, iHr, iMin );
				break;

			default:

				break;
			}

			// Only the known report formats are copied; other values are ignored
			int iFormat = dto.getFormat();
			switch (iFormat) {

			case RptScheduleDef.CSV_FORMAT:
			case RptScheduleDef.HTML_FORMAT:
			case RptScheduleDef.JPG_FORMAT:
			case RptScheduleDef.PDF_FORMAT:
			case RptScheduleDef.XML_FORMAT:
			case RptScheduleDef.PNG_FORMAT:
				def.setReportFormat(iFormat);
				break;

			default:
				break;
			}

			// The email is copied as is, including null.
			String sEmail = dto.getEmail();
			def.setEmail( sEmail );

			return def;

		} catch (Exception e) {
			// The original message and cause are both kept.
			throw new ReportingException( e.getMessage(), e );
		}
	}


	/* ------------------------------------------------------------------
	 * Convert RptScheduleDef to ReportScheduleDTO
	 * ------------------------------------------------------------------ */

	public ReportScheduleDTO rptScheduleDef2Dto( RptScheduleDef def ) {

		// Time fields shared by the switch cases below
		int	iHr = 0;
		int	iMin = 0;
		int	iDayOfMonth = 1;
		int	iMonth = 1;
		int	iYear = 2000;

		ReportScheduleDTO dto = new ReportScheduleDTO();

		// Unlike the reverse conversion this method has no try block: def must be non-null, since
		// getReportId is read first.
		int iReportId = def.getReportId();
		dto.setReportDef_id( new Integer( iReportId ) );

		// Def schedule mode: 1=periodic, 2=specific time, 3=no auto generation
		// DTO frequency: 0=no auto generation, 1=one time at a specific date, 2..5=periodic (hourly, daily, weekly, monthly)
		int iMode = def.getScheduleMode();
		// For example, periodic mode with the daily unit at 6:30 gives frequency 3, init hour 6,
		// init minute 30 and init day of month 0.
		switch (iMode) {

		case RptScheduleDef.NO_SCHEDULE_MODE: // no auto generation

			// The no-schedule case zeroes the day of month, hour and minute, and sets neither day
			// of week nor next_create.
			dto.setInit_day_of_month( new Integer(0) );
			dto.setInit_hor( new Integer(0) );
			dto.setInit_minute( new Integer(0) );
			dto.setFrequency( new Integer(0) );
			break;

		case RptScheduleDef.PERIODIC_SCHEDULE_MODE:

			int iPeriodUnit = def.getPeriodicUnit();
			// An unknown periodic unit leaves the frequency and init fields unset.
			switch (iPeriodUnit) {

			case RptScheduleDef.HOURLY_UNIT:

				dto.setFrequency( new Integer(2) );
				iMin = def.getMinute();
				dto.setInit_day_of_week( new Integer(0) );
				dto.setInit_day_of_month( new Integer(0) );
				dto.setInit_hor( new Integer(0) );
				dto.setInit_minute( new Integer(iMin) );

				break;

			case RptScheduleDef.DAILY_UNIT:

				dto.setFrequency( new Integer(3) );
				iHr = def.getHour();
				iMin = def.getMinute();
				dto.setInit_day_of_month( new Integer(0) );
				dto.setInit_hor( new Integer(iHr) );
				dto.setInit_minute( new Integer(iMin) );
				break;

			case RptScheduleDef.WEEKLY_UNIT:

				dto.setFrequency( new Integer(4) );
				int iDayOfWeek = def.getDayOfWeek();
				iHr = def.getHour();
				iMin = def.getMinute();
				dto.setInit_day_of_month( new Integer(0) );
				dto.setInit_day_of_week( new Integer(iDayOfWeek) );
				dto.setInit_hor( new Integer(iHr) );
				dto.setInit_minute( new Integer(iMin) );
				break;

			case RptScheduleDef.MONTHLY_UNIT:

				dto.setFrequency( new Integer(5) );
				iHr = def.getHour();
				iMin = def.getMinute();
				iDayOfMonth = def.getDay();
				dto.setInit_day_of_month( new Integer(iDayOfMonth) );
				dto.setInit_hor( new Integer(iHr) );
				dto.setInit_minute( new Integer(iMin) );
				break;

			default:

				break;
			}

			break;

		case RptScheduleDef.SPECIFIC_SCHEDULE_MODE: // specific time

			// Stored as a one time report whose next creation time is the requested date
			dto.setFrequency( new Integer(1) );
			iYear = def.getYear();
			iMonth = def.getMonth();
			// For example, a def month of 12 becomes 11, which Calendar reads as December.
			iMonth--; // In calendar months are numbered as 0 for jan ..., 1 to feb, etc. So convert accordingly
			iHr = def.getHour();
			iMin = def.getMinute();
			iDayOfMonth =  def.getDay();

			Calendar cal = new GregorianCalendar();
			// The calendar uses the default time zone, as does the reverse conversion, so the
			// stored timestamp is read back to the same hour and minute.
			cal.set(iYear, iMonth, iDayOfMonth, iHr, iMin);
            Timestamp nextReportTimeStamp = new Timestamp(cal.getTimeInMillis());
			// Only next_create carries the date for this mode; the init fields are left unset.
			dto.setNext_create(nextReportTimeStamp);
			break;

		default:

			break;
		}

		// Only the known report formats are copied; other values are ignored
		int iFormat = def.getReportFormat();
		switch (iFormat) {

		case RptScheduleDef.CSV_FORMAT:
		case RptScheduleDef.HTML_FORMAT:
		case RptScheduleDef.JPG_FORMAT:
		case RptScheduleDef.PDF_FORMAT:
		case RptScheduleDef.XML_FORMAT:
		case RptScheduleDef.PNG_FORMAT:
			dto.setFormat( new Integer(iFormat) );
			break;

		default:
			break;
		}

		// The email is copied as is, including null.
		String sEmail = def.getEmail();
		dto.setEmail( sEmail );

		return dto;
	}

	// ------------------------------------------------------------------
	public GraphDef dto2GraphDef(GraphDefDTO dto) throws Exception {
		// Delegates to GraphTranslator; its failures propagate as plain exceptions, which
		// dto2ReportDef wraps.
		return GraphTranslator.dto2Graph(dto);
	}

    // ------------------------------------------------------------------
	public ReportDef dto2ReportDef(ReportDTO dto) throws ReportingException {
		try {

			// The DTO name is read before anything else, so a null DTO fails here and is rethrown
			// as ReportingException.
			LogUtils.info(this.getClass(), "in ReportTranslator; doing dto2ReportDef for report: "+dto.getName());

			// The id must be present. A null user id becomes -1, the value that reportDef2Dto maps
			// back to null.
			int	iReportId	= dto.getId().intValue();
            Integer userId = dto.getUser_id();
			int	iUserId = (userId == null ? -1 : userId.intValue() );
            int iFolderId = dto.getFolderId();

			CmsObjType elementType = CmsObjType.REPORT;

			RptDetailsDef rptDetailsDef = dto2RptDetailsDef(dto);

			RptScheduleDef rptScheduleDef = dto2RptScheduleDef( dto.getScheduleDTO() );

            ReportDef reportDef;

			// Only the compound type reads the compound content; any other type is treated as a
			// graph report and converts the graph DTO instead.
			if ( dto.getReport_type().intValue() == ReportDTO.COMPOUND_REPORT_TYPE ) {

				CRContentDef crContentDef = dto2CRContentDef(dto.getCompoundReportContentDTO());

				reportDef = new
							CompoundReportDef( iReportId, iUserId, iFolderId, elementType,
							rptDetailsDef, rptScheduleDef, crContentDef );

            } else {
                GraphDef rptGraphDef = dto2GraphDef( dto.getGraphDefDTO() );

                reportDef = new
							ReportDef( iReportId, iUserId, iFolderId, elementType,
							rptDetailsDef, rptScheduleDef, rptGraphDef );
			}

			return reportDef;

		} catch (Exception e) {
			// Any failure, including one from the graph or schedule conversion, keeps its message
			// and cause.
			throw new ReportingException( e.getMessage(), e );
		}
	}

	// ------------------------------------------------------------------
	public ReportDef dto2FolderDef(FolderDTO dto) throws ReportingException {

		try {

            int iId = dto.getId().intValue();
            Integer folderId = dto.getParentId();
            // A null parent id becomes -1, matching the user id convention.
            int iFolderId = (folderId == null ? -1 : folderId.intValue() );
            Integer userId = dto.getUserId();
            int iUserId = (userId == null ? -1 : userId.intValue() );

            RptFolderDef folderDef = dto2RptFolderDef(dto);

            // Folders use the folder constructor of ReportDef, so they travel through the client
            // as ReportDef objects that hold an RptFolderDef.
            return new ReportDef(iId,iUserId,iFolderId, folderDef);
        } catch (Exception e) {
            throw new ReportingException( e.getMessage(), e );
        }
	}

    /**
     * Calls dto2ReportDef for each child report and dto2FolderDef for each subfolder, which calls
     * back here, so the whole folder tree is converted depth first. Null child arrays become empty
     * arrays, never null.
     */
    private RptFolderDef dto2RptFolderDef(FolderDTO dto) {
        String name = dto.getName();
        ReportDef[] reports = new ReportDef[0];
        ReportDef[] folders = new ReportDef[0];
        AccessRights accessRight = TranslationUtils.getAccessRights(dto.getAccessRight());
        Date lastChange = dto.getLastChange();

        ReportDTO[] reportDtos = dto.getReportDTOs();
        if (reportDtos != null) {
            reports = new ReportDef[reportDtos.length];
            for (int i=0;i<reports.length;i++) {
                reports[i] = dto2ReportDef(reportDtos[i]);
            }
        }

        FolderDTO[] folderDtos = dto.getFolderDTOs();
        if (folderDtos != null) {
            folders = new ReportDef[folderDtos.length];
            for (int i=0;i<folders.length;i++) {
                folders[i] = dto2FolderDef(folderDtos[i]);
            }
        }

        return new RptFolderDef(name, accessRight, lastChange, reports, folders);
    }

	// -----------------------------------------------------
	// dto2MinimalReportDef
	// Produce simplified Report (with id and object type and simplified details, marked as corrupted) from DTO.
	public ReportDef dto2MinimalReportDef(ReportDTO dto) {

		// Any id missing from the DTO stays -1.
		int iReportId = -1;
		int iUserId = -1;
        // The folder id is never read from the DTO, so it is always -1 here.
        int iFolderId = -1;

		if (dto.getId() != null)
			iReportId = dto.getId().intValue();

        if (dto.getUser_id() != null)
            iUserId = dto.getUser_id().intValue();



		CmsObjType elementType = CmsObjType.REPORT;

		// The name gets a marker appended, so "Traffic" becomes "Traffic[CORRUPTED]" and a null
		// name becomes "null[CORRUPTED]".
		RptDetailsDef rptDetailsDef = dto2RptDetailsDef(dto);

		if (rptDetailsDef != null)
			rptDetailsDef.setName(rptDetailsDef.getName() + "[CORRUPTED]");

		// No schedule or graph is attempted, so this method reads only the id, user id, details
		// and type from the DTO.
		RptScheduleDef rptScheduleDef = null;
		GraphDef rptGraphDef = null;
		ReportDef reportDef;

		// Report type 2 is a graph report
		if ( dto.getReport_type().intValue() == ReportDTO.REGULAR_REPORT_TYPE ) {

			reportDef = new
							ReportDef( iReportId, iUserId, iFolderId, elementType,
							rptDetailsDef, rptScheduleDef, rptGraphDef );

		} else {
			// Any type other than the regular one yields a CompoundReportDef with null content.
			reportDef = new
							CompoundReportDef( iReportId, iUserId, iFolderId, elementType,
							rptDetailsDef, rptScheduleDef, null );
		}

		return reportDef;
	}

	// ------------------------------------------------------------------
	public ReportDTO reportDef2Dto(ReportDef def) throws Exception {

		ReportDTO reportDTO	= new ReportDTO();

		reportDTO.setId(new Integer( def.getCmsObjId().getId() ) );

		if ( def instanceof CompoundReportDef ) {

			reportDTO.setReport_type( new Integer(ReportDTO.COMPOUND_REPORT_TYPE) );

		} else {

			reportDTO.setReport_type( new Integer(ReportDTO.REGULAR_REPORT_TYPE) );
		}
		int userId = def.getUserId();
		// -1 becomes null, the inverse of dto2ReportDef.
		Integer iUserId = (userId == -1 ? null : new Integer( userId ) );
		reportDTO.setUser_id( iUserId );
		// The entity type is always sent as 0.
		reportDTO.setEntityType( new Integer(0) );

		RptDetailsDef rptDetailsDef = def.getRptDetailsDef();

		reportDTO.setName( rptDetailsDef.getName() );
		reportDTO.setDescription( rptDetailsDef.getDescription() );
		reportDTO.setFolderId( def.getFolderId() );

		GraphDef graphDef = def.getGraphDef();
		// When there is no graph, the graph DTO is left unset.
		if (graphDef != null) {
		    GraphDefDTO graphDefDTO = GraphTranslator.graph2Dto(graphDef);
		    reportDTO.setGraphDefDTO( graphDefDTO );
		}

		RptScheduleDef rptScheduleDef = def.getRptScheduleDef();

		// A schedule def is required here, since rptScheduleDef2Dto reads it without a null check.
		ReportScheduleDTO rptScheduleDTO = rptScheduleDef2Dto( rptScheduleDef );

		reportDTO.setScheduleDTO( rptScheduleDTO );

		if ( def instanceof CompoundReportDef ) {

			// The instanceof check above guarantees this cast.
			CRContentDef crContentDef = ( ( CompoundReportDef ) def ).getCrContentDef();
			CRContentDTO crContentDTO = crContentDef2Dto( crContentDef );
			reportDTO.setCompoundReportContentDTO( crContentDTO );
		}

		return reportDTO;
	}

    // -----------------------------------------------------
    // folder2Dto - Converts a Report Folder object (which is really a ReportDef) to a FolderDTO
    public FolderDTO folder2Dto(ReportDef def) throws Exception {

        FolderDTO folderDTO	= new FolderDTO();

        folderDTO.setId(new Integer( def.getCmsObjId().getId() ) );

        RptFolderDef rptFolderDef = def.getRptFolderDef();

        folderDTO.setName( rptFolderDef.getName() );

        int userId = def.getUserId();
        // A user id of -1 becomes null, as in reportDef2Dto.
        folderDTO.setUserId( (userId == -1 ? null : new Integer( userId ) )  );
        folderDTO.setParentId( def.getFolderId() );
        // The admin flag is always set to the common enabled constant.
        folderDTO.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
        folderDTO.setAccessRight( TranslationUtils.getAccessRights(rptFolderDef.getAccessRight()) );
        folderDTO.setLastChange(rptFolderDef.getLastChange());
        // Only the folder's own fields are sent; its child reports and subfolders are not put into
        // the DTO.
        return folderDTO;
    }

	// ------------------------------------------------------------------
	public RptDetailsDef dto2RptDetailsDef(ReportDTO dto)
	throws ReportingException {

		RptDetailsDef def = new RptDetailsDef();

		try {

			def.setName( dto.getName() );
			def.setDescription( dto.getDescription() );
			def.setLastChange( dto.getLastChange() );
			// The system user DTO is stored on the def unchanged.
			def.setSystemUser( dto.getSystemUserDTO() );

			return def;

		} catch (Exception e) {
			// Keeps the message and cause of any failure.
			throw new ReportingException( e.getMessage(), e );
		}
	}

	// ------------------------------------------------------------------
	public CRContentDef dto2CRContentDef( CRContentDTO dto ) {

		CRContentDef crContentDef = new CRContentDef();

		// Build a new array list holding a copy of the report entries
		ArrayList reports = new ArrayList();

		// The DTO's report list must be non-null. The new list holds the same element objects, so
		// only the list itself is copied.
		int size = dto.getReports().size();

		for (int i=0; i<size; i++) {

			reports.add(dto.getReports().get(i));
		}

		crContentDef.setReports( reports );

		return crContentDef;
	}

	// ------------------------------------------------------------------
	private CRContentDTO crContentDef2Dto( CRContentDef crContentDef ) {

		CRContentDTO dto = new CRContentDTO();

		// Build a new array list holding a copy of the report entries
		ArrayList reports = new ArrayList();

		// Same shallow copy as dto2CRContentDef; the content def's report list must be non-null.
		int size = crContentDef.getReports().size();

		for (int i=0; i<size; i++) {

			reports.add(crContentDef.getReports().get(i));
		}

		dto.setReports( reports );

		return dto;
	}
}
