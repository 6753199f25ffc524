/*
 * Validates command-line quota options, maps them onto a QuotaEntity and sends it through the
 * remote binding to add, update, delete or list quota catalog entries. validate checks the license
 * and which option combinations are allowed, and on UPDATE it loads the stored entity through
 * getCatalog first. buildDTO reuses that loaded entity, or creates one, and writes each recognised
 * parameter onto it. The add, update and delete methods stamp a change status and send the single
 * entity as a one-element array. The quota field is shared by all of these: getCatalog fills it
 * only while it is null, so later calls work on the same object.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;

public class QuotaWSClient extends CatalogWSClient {

	public QuotaWSClient(CatalogCommand.Actions action, Hashtable<String, String> params) {
		super(action, params);
	}

	/**
	 * Stays null until getCatalog or buildDTO sets it; once set, getCatalog will not fetch it
	 * again.
	 */
	QuotaEntity quota = null;

	/**
	 * Ordinals are the numeric codes stored in the entity, and numeric text is used directly as an
	 * index into values(). The placeholder holds ordinal 0, so volume is 1 and time is 2; the
	 * daily branch in buildDTO tests getType() against 2.
	 */
	private enum quotaTypeOptions {
		indexNotInUse, volume, time,
	}

	/**
	 * The placeholder takes ordinal 0, so monthly is 1 and daily is 2, matching the stored time
	 * type.
	 */
	private enum periodOptions {
		indexNotInUse, monthly, daily,
	}

	/**
	 * Gives the codes full 0, partDay 1 and partWeek 2 for COVERS_TYPE.
	 */
	private enum coversOptions {
		full, partDay, partWeek,
	}

	/**
	 * Selects which byte field CAPACITY fills: in 0, out 1, both 2.
	 */
	private enum directionOptions {
		in, out, both,
	}

	/**
	 * Gives the unit codes KB 0, MB 1 and GB 2; buildDTO turns each into a decimal multiplier.
	 */
	private enum unitsOptions {
		KB, MB, GB,
	}

	/**
	 * The placeholder takes ordinal 0, so sun through sat map to 1 through 7, which is the range
	 * partWeek accepts.
	 */
	private enum daysOptions {
		indexNotInUse, sun, mon, tue, wen, thu, fri, sat,
	}

	/**
	 * Gives AM 0 and PM 1 for the halves of COVERS_PART in a partDay quota.
	 */
	private enum partDdayOptions {
		AM, PM,
	}

	/**
	 * validateDefaults rejects these names, including the empty string, so these entries cannot be
	 * deleted or updated.
	 */
	String DEFAULTS[] = { "", "Block", "Unlimited" };

	@Override
	void validate() throws CatalogsClientException {

		// The license check comes first, so no other rule is reported while quotas are
		// unavailable.
		boolean isQuotaAvailable = binding.isQuotaAvilable();

		if (isQuotaAvailable == false) {
			throw new CatalogsClientException("License for quota catalog is undefined.");
		}
		if (currentAct == CatalogCommand.Actions.ADD && (params.containsKey("PERIOD") == false || params.containsKey("QUOTA_TYPE") == false)) {
			throw new CatalogsClientException("Add qouta catalog must contain PERIOD and QUOTA_TYPE options.");
		}
		// Loads the stored entity so the type comparison and the later fallback to the stored type
		// have something to read.
		if (currentAct == CatalogCommand.Actions.UPDATE) {
			try {
				getCatalog();
			} catch (RemoteException e) {
				throw new CatalogsClientException("Get catalog failed " + e.getMessage());
			}
		}
		if (currentAct == CatalogCommand.Actions.UPDATE && params.containsKey("QUOTA_TYPE")) {
			String type = params.get("QUOTA_TYPE");
			// Numeric text is taken as the code itself; otherwise the enum name gives its ordinal,
			// so "time" gives 2. The result must equal the stored type.
			int typeNum = NumberUtils.isNumber(type) ? Integer.valueOf(type) : quotaTypeOptions.valueOf(type).ordinal();
			if (typeNum != quota.getType()) {
				throw new CatalogsClientException("Quota type cannot be update.");
			}

		}
		
		quotaTypeOptions quotaType = null;
		
		if (currentAct == CatalogCommand.Actions.ADD) {
			String type =  params.get("QUOTA_TYPE");
			// On ADD the type comes from the parameters; on any other action it comes from the
			// entity already in quota.
			quotaType = NumberUtils.isNumber(type) ? quotaTypeOptions.values()[Integer.valueOf(type)] : quotaTypeOptions.valueOf(type); 
		} else {
			quotaType = quotaTypeOptions.values()[quota.getType()];
		}
		
		// A time quota needs TIME_LIMIT on ADD and never accepts CAPACITY; a volume quota needs
		// CAPACITY and rejects TIME_LIMIT. The placeholder value matches no case and is not
		// checked here.
		switch(quotaType){
		case time:
			if (currentAct == CatalogCommand.Actions.ADD && params.containsKey("TIME_LIMIT") == false) {
				throw new CatalogsClientException("TIME_LIMIT must be set in time qouta.");
			}
			if (params.containsKey("CAPACITY")) {
				throw new CatalogsClientException("CAPACITY cannot be set in time qouta.");
			}
			break;
		case volume:
			if (currentAct == CatalogCommand.Actions.ADD && params.containsKey("CAPACITY") == false) {
				throw new CatalogsClientException("CAPACITY must be set in volume qouta.");
			}
			if (params.containsKey("TIME_LIMIT")) {
				throw new CatalogsClientException("TIME_LIMIT cannot be set in volume qouta.");
			}
			break;

		}

		// Period rules apply only when PERIOD is given. COVERS_TYPE is parsed here, as a code or a
		// name, so that it can be checked against the period.
		if(params.containsKey("PERIOD")){
			String period = params.get("PERIOD");
			periodOptions periodValue = NumberUtils.isNumber(period) ? periodOptions.values()[Integer.valueOf(period)] : periodOptions.valueOf(period);
			coversOptions coversTypeValue = null;

			if (params.containsKey("COVERS_TYPE")) {
				String coversType = params.get("COVERS_TYPE");
				coversTypeValue = NumberUtils.isNumber(coversType) ? coversOptions.values()[Integer.valueOf(coversType)] : coversOptions.valueOf(coversType);
			}

			switch(periodValue){

			// A monthly quota needs a start day on ADD and may cover part of the week, but not
			// part of the day.
			case monthly:
				if (currentAct == CatalogCommand.Actions.ADD && params.containsKey("START_AT") == false) {
					throw new CatalogsClientException("START_AT must be set in monthly qouta.");
				}

				if (coversTypeValue == coversOptions.partDay) {
					throw new CatalogsClientException("Part day cannot be set in monthly quota.");
				}

				break;
			// A daily quota takes no start day and may cover part of the day, but not part of the
			// week.
			case daily:
				if (params.containsKey("START_AT")) {
					throw new CatalogsClientException("On daily quota START_AT cannot be set.");
				}

				if (coversTypeValue == coversOptions.partWeek) {
					throw new CatalogsClientException("Part week cannot be set in daily quota.");
				}
				break;
			}
		}
	}

	@Override
	void validateDefaults() throws CatalogsClientException {

		// A missing name is rejected first; then any name in DEFAULTS is refused.
		String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());

		if (name == null) {
			throw new CatalogsClientException("Quota catalog name not defined");
		}
		for (String val : DEFAULTS) {
			if (val.equals(name)) {
				throw new CatalogsClientException("Quota catalog:[" + name + "] cannot be deleted/updated.");
			}
		}
	}

	@Override
	void addCatalog() throws RemoteException, CatalogsClientException {

		// A new entry is marked new, stamped with the current time and given id 0 before it is
		// sent.
		quota.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		quota.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
		quota.setId(0);
		QuotaEntity quotaDTOList[] = {quota};
		binding.addQuotaEntries(quotaDTOList);

	}

	@Override
	void listAll() throws RemoteException, CatalogsClientException {
		// Each entry returned by the binding is printed as its own block.
		QuotaEntity[] dtos = binding.getQuotaEntries();
		for (QuotaEntity dto : dtos) {
			printToLog(dto);
		}
	}

	@Override
	void deleteCatalog() throws RemoteException, CatalogsClientException {

		quota.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		QuotaEntity dtoArray[] = { quota };
		binding.deleteQuotaCatalogEntries(dtoArray);
	}

	@Override
	void updateCatalog() throws RemoteException, CatalogsClientException {

		quota.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		QuotaEntity dtoArray[] = { quota };
		binding.updateQuotaCatalogEntries(dtoArray);

	}

	@Override
	void getCatalog() throws RemoteException, CatalogsClientException {

		// Resolves the name to an id within the quota catalog, fetches by that id and keeps the
		// first result. The null check lets validate and later steps share one fetch.
		if (quota == null) {
			Integer id = getCatalogID(Catalogs.ID_QUOTA_CATALOG, params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
			Integer[] ids = { id };
			QuotaEntity[] dtoList = binding.getQuotaEntriesByIds(ids);
			quota = dtoList[0];
		}

	}

	@Override
	void printToLog() {
		printToLog(quota);
	}

	void printToLog(QuotaEntity dto) {
		// Prints one block framed by dashed rules, using the platform line separator; lastChange
		// is turned into a Date so it prints as a readable time.
		final String lf = System.getProperty("line.separator");
		StringBuilder result = new StringBuilder();
		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" description : " + dto.getDescription()).append(lf);
		result.append(" accessRight : " + dto.getAccessRight()).append(lf);
		result.append(" changeStatus : " + dto.getChangeStatus()).append(lf);
		result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf);
		result.append(" type : " + dto.getType()).append(lf);
		result.append(" time type : " + dto.getTimeType()).append(lf);
		result.append(" starts at : " + dto.getStartsAt()).append(lf);
		result.append(" peak start day : " + dto.getPeakStartDay()).append(lf);
		result.append(" peak end day : " + dto.getPeakEndDay()).append(lf);
		result.append(" peak start hour : " + dto.getPeakStartHour()).append(lf);
		result.append(" peak start minutes : " + dto.getPeakStartMinutes()).append(lf);
		result.append(" peak end hour : " + dto.getPeakEndHour()).append(lf);
		result.append(" peak end minutes : " + dto.getPeakEndMinutes()).append(lf);
		result.append(" bytes in : " + dto.getBytesIn()).append(lf);
		result.append(" bytes out : " + dto.getBytesOut()).append(lf);
		result.append(" bytes all : " + dto.getBytesAll()).append(lf);
		result.append(" time limit : " + dto.getTimeLimit()).append(lf);
		result.append(" duration : " + dto.getDuration()).append(lf);
		result.append(" num of days : " + dto.getNumOfDays()).append(lf);
		result.append("----------------------------------------").append(lf);
		System.out.println(result);
	}

	@Override
	void buildDTO() throws RemoteException, CatalogsClientException {
		
		// On update the loaded entity is kept, so any field without a parameter keeps its stored
		// value.
		if (quota == null) {
			quota = new QuotaEntity();
		} 

		periodOptions periodValue = null;
		String period = params.get("PERIOD");
		
		// The period is settled before the loop because Hashtable iteration order is not defined,
		// so TIME_LIMIT may be visited before PERIOD. Without PERIOD on UPDATE it comes from the
		// stored time type.
		if(period == null && currentAct == CatalogCommand.Actions.UPDATE){
			periodValue = periodOptions.values()[quota.getTimeType()];
		} else if(periodValue == null && period != null){
			periodValue = NumberUtils.isNumber(period) ? periodOptions.values()[Integer.valueOf(period)] : periodOptions.valueOf(period);
			}
		
		Set<String> keys = params.keySet();

		// Each key is matched against the known option names; keys that match none are ignored.
		for (String key : keys) {
			String value = params.get(key);

			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
				quota.setAccessRight(Integer.valueOf(value));
			} else if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
				quota.setName(value);
			} else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
				quota.setDescription(value);
			} else if (key.equals(CatalogsOptionBuilder.quotaOptions.QUOTA_TYPE.name())) {

				Integer quotaType = NumberUtils.isNumber(value) ? Integer.valueOf(value) : quotaTypeOptions.valueOf(value).ordinal();
				quota.setType(quotaType);

			} else if (key.equals(CatalogsOptionBuilder.quotaOptions.PERIOD.name())) {
				// On UPDATE, a change of period also clears the fields that belong only to the
				// other period.
				quota.setTimeType(periodValue.ordinal());
				if (currentAct == CatalogCommand.Actions.UPDATE) {
					switch (periodValue) {
					// Monthly defaults the start day to 1 when none is stored and drops the
					// part-day hours.
					case monthly:
						if (quota.getStartsAt() == null) {
							quota.setStartsAt(1);
						}
						quota.setPeakStartHour(null);
						quota.setPeakEndHour(null);
						quota.setPeakStartMinutes(null);
						quota.setPeakEndMinutes(null);
						break;
					case daily:
						// a daily time quota keeps only the part of its limit below one day
						if (quota.getType() ==2){
							// For example, 90000 s gives one whole day of 86400 s, leaving 3600 s.
							// 172800 s leaves 0, so a new TIME_LIMIT is then required.
							int timeLimitVal =  quota.getTimeLimit();
							int numOfDay = timeLimitVal / 86400;
							int numOfDayInSconds = numOfDay * 24 * 60 * 60;
							if (timeLimitVal - numOfDayInSconds == 0 && params.containsKey("TIME_LIMIT") == false) {
								throw new CatalogsClientException("TIME_LIMIT must be set when a time quota of whole days becomes daily.");
							}
							quota.setTimeLimit(timeLimitVal - numOfDayInSconds);
						} 
							
						// Daily drops the start day and the part-week days.
						if (quota.getStartsAt() != null) {
							 quota.setStartsAt(null);
						}
						quota.setPeakStartDay(null);
						quota.setPeakEndDay(null);
						break;
					}

				}
			} else if (key.equals(CatalogsOptionBuilder.quotaOptions.CAPACITY.name())) {

				// format: direction:amount:units
				String[] capacityElements = value.split(":");

				// The direction is given as a code or a name, for example "out" or "1".
				directionOptions direction = NumberUtils.isNumber(capacityElements[0]) ? directionOptions.values()[Integer.valueOf(capacityElements[0])] : directionOptions
						.valueOf(capacityElements[0]);
				long amount = 0;
				long maxAmount = 900000000000l; // 900000 GBytes

				unitsOptions units = NumberUtils.isNumber(capacityElements[2]) ? unitsOptions.values()[Integer.valueOf(capacityElements[2])] : unitsOptions
						.valueOf(capacityElements[2]);

				// Units use decimal multipliers, so "out:5:MB" gives 1000000 × 5 = 5000000 bytes,
				// stored in bytesOut.
				switch (units) {
				case KB:
					amount = 1000l;
					break;
				case MB:
					amount = 1000000l;
					break;
				case GB:
					amount = 1000000000l;
					break;
				}

				if (NumberUtils.isNumber(capacityElements[1])) {
					amount *= Long.valueOf(capacityElements[1]);
				}
				// An amount that is not numeric, or that is above maxAmount after scaling, is
				// rejected.
				if (NumberUtils.isNumber(capacityElements[1]) == false || amount > maxAmount) {
					throw new CatalogsClientException("Qouta capacity must be a positive value <= 900000 GBytes.");
				}

				// Only the field for the chosen direction is set; the other two keep their
				// previous values.
				switch (direction) {
				case in:
					quota.setBytesIn(BigDecimal.valueOf(amount));
					break;
				case out:
					quota.setBytesOut(BigDecimal.valueOf(amount));
					break;
				case both:
					quota.setBytesAll(BigDecimal.valueOf(amount));
					break;
				}

			} else if (key.equals(CatalogsOptionBuilder.quotaOptions.TIME_LIMIT.name())) {

				// format: [days:]hours:minutes, stored in seconds
				String[] limitElements = value.split(":");

				// Minutes are always the last element and hours the one before it, with an
				// optional leading days element. "1:2:30" gives 86400 + 7200 + 1800 = 95400 s, and
				// "2:30" gives 9000 s.
				int limitElementsSize = limitElements.length;

				// A daily quota accepts a days element only when it is 0.
				if (periodValue == periodOptions.daily && limitElementsSize == 3 && Integer.valueOf(limitElements[0]) != 0) {
					throw new CatalogsClientException("Days cannot be set with daily period.");
				}

				int days = 0;
				int minutes = Integer.valueOf(limitElements[limitElementsSize - 1]) * 60;
				int hours = Integer.valueOf(limitElements[limitElementsSize - 2]) * 60 * 60;

				if (limitElementsSize == 3) {
					days = Integer.valueOf(limitElements[0]);
					// Hours and minutes are already in seconds here, so any nonzero value trips
					// the check. 31:0:0 (2678400 s) is allowed, but 31:0:1 is not.
					if (days == 31 && minutes + hours > 1) {
						throw new CatalogsClientException("Time limit cannot be greater than 31 days.");
					}
					days = days * 24 * 60 * 60;
				}

				// A total of zero seconds, such as "0:0", is rejected.
				if (days + hours + minutes == 0) {
					throw new CatalogsClientException("Time limit must be a positive value.");
				}

				quota.setTimeLimit(days + hours + minutes);

			} else if (key.equals(CatalogsOptionBuilder.quotaOptions.START_AT.name())) {

				// The start day must be numeric and no greater than 31.
				if (NumberUtils.isNumber(value) == false || Integer.valueOf(value) > 31) {
					throw new CatalogsClientException("Start at must be a positive value less then 32.");
				}
				quota.setStartsAt(Integer.valueOf(value));

			} else if (key.equals(CatalogsOptionBuilder.quotaOptions.COVERS_TYPE.name())) {

				// For full coverage this stays at two nulls, and full has no case below, so
				// nothing is set.
				String[] coversPart = new String[2];

				coversOptions coversType = NumberUtils.isNumber(value) ? coversOptions.values()[Integer.valueOf(value)] : coversOptions.valueOf(value);

				// A partial type needs COVERS_PART, split on colons.
				if (coversType != coversOptions.full) {
					if (params.containsKey("COVERS_PART") == false) {
						throw new CatalogsClientException("Partly quota must contain COVERS_PART option.");
					}
					String part = params.get("COVERS_PART");
					coversPart = part.split(":");
				}
				switch (coversType) {
				case partWeek:

					// Days may be codes or names, so "mon:fri" gives 2 to 6. Both must be in 1..7,
					// and start must not come after end.
					if (coversPart.length != 2) {
						throw new CatalogsClientException("Part week must conatin startDay:endDay only");
					}

					int startDay = NumberUtils.isNumber(coversPart[0]) ? Integer.valueOf(coversPart[0]) : daysOptions.valueOf(coversPart[0]).ordinal();
					int endDay = NumberUtils.isNumber(coversPart[1]) ? Integer.valueOf(coversPart[1]) : daysOptions.valueOf(coversPart[1]).ordinal();

					if (startDay < 1 || endDay < 1 || startDay > 7 || endDay > 7) {
						throw new CatalogsClientException("Start day / end day contain invaid value.");
					}
					if (startDay > endDay) {
						throw new CatalogsClientException("Start day must be earlier than or equal to end day.");
					}

					quota.setPeakStartDay(startDay);
					quota.setPeakEndDay(endDay);
					break;
				case partDay:

					// The four fields are hour, AM/PM, hour, AM/PM; hours are on a 12-hour clock
					// and cannot exceed 12.
					if (coversPart.length != 4) {
						throw new CatalogsClientException("Part day must conatin startHour:partDayOprion:endHour:partDayOprion only");
					}

					int startHour = Integer.valueOf(coversPart[0]);
					int endHour = Integer.valueOf(coversPart[2]);
					int startMinutes = 0;
					int endMinutes = 0;

					if (startHour > 12 || endHour > 12) {
						throw new CatalogsClientException("Start hour or end hour contain invaid value.");
					}

					partDdayOptions partDayStart = NumberUtils.isNumber(coversPart[1]) ? partDdayOptions.values()[Integer.valueOf(coversPart[1])] : partDdayOptions.valueOf(coversPart[1]);
					partDdayOptions partDayEnd = NumberUtils.isNumber(coversPart[3]) ? partDdayOptions.values()[Integer.valueOf(coversPart[3])] : partDdayOptions.valueOf(coversPart[3]);

					// A 12 AM start becomes hour 0, and PM adds 12 except for 12 PM. So
					// "9:AM:5:PM" gives 9 to 17, and "10:PM:12:AM" gives 22 to 23:59.
					if (startHour == 12 && partDayStart == partDdayOptions.AM) {
						startHour = 0;
					}
					// 12 AM as end hour means the end of the day
					if (endHour == 12 && partDayEnd == partDdayOptions.AM) {
						endHour = 23;
						endMinutes = 59;
					}
					if (partDayStart == partDdayOptions.PM && startHour != 12) {
						startHour = startHour + 12;
					}
					if (partDayEnd == partDdayOptions.PM && endHour != 12) {
						endHour = endHour + 12;
					}

					// Start must come before end unless the end was turned into 23:59, so
					// "12:AM:12:AM" is accepted as 0 to 23:59.
					if (startHour >= endHour && endMinutes != 59) {
						throw new CatalogsClientException("Start hour must be earlier than end hour.");
					}

					// The start minutes are always 0, and the end minutes are 0 or 59.
					quota.setPeakStartHour(startHour);
					quota.setPeakEndHour(endHour);
					quota.setPeakStartMinutes(startMinutes);
					quota.setPeakEndMinutes(endMinutes);

					break;

				}
			}
		}
	}

}
