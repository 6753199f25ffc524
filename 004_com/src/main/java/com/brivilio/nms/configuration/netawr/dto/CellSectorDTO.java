/*
 * Holds one cell/sector record whose fields carry AllotCsvParser column positions 1 to 13, while
 * internalId, cellValue, sectorValue and administrator have none. The method marked
 * AllotPriCsvFileWriteManipulation takes a column's field name and its raw string value and
 * returns the text to write, turning the time value into formatted text and the action and status
 * codes into words. toString, equals and hashCode all cover the full set of 17 fields, so equal
 * records always share a hash.
 */
package com.brivilio.nms.configuration.netawr.dto;

import com.brivilio.nms.common.annotation.AllotCsvParser;
import com.brivilio.nms.common.annotation.AllotPriCsvFileWriteManipulation;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

public class CellSectorDTO implements Serializable
{
    /**
     * internalId, cellValue, sectorValue and administrator have no output column position. They
     * still take part in toString, equals and hashCode.
     */
    private Integer internalId;
    private String cellValue;
    private String sectorValue;
    /**
     * Positions do not follow declaration order: lastChange, declared second among the annotated
     * fields, takes position 10, and zone, region and city follow at 11 to 13.
     */
    @AllotCsvParser(positionInOutputCsv = 1)
    private String name;
    private Integer administrator;
    @AllotCsvParser(positionInOutputCsv = 10)
    private Long lastChange;
    @AllotCsvParser(positionInOutputCsv = 2)
    private Integer capacityIn;
    @AllotCsvParser(positionInOutputCsv = 3)
    private Integer capacityOut;
    @AllotCsvParser(positionInOutputCsv = 4)
    private Integer inCongestionRate;
    @AllotCsvParser(positionInOutputCsv = 5)
    private Integer outCongestionRate;
    @AllotCsvParser(positionInOutputCsv = 6)
    private Integer inCongestionClearRate;
    @AllotCsvParser(positionInOutputCsv = 7)
    private Integer outCongestionClearRate;
    @AllotCsvParser(positionInOutputCsv = 8)
    private Integer action;
    @AllotCsvParser(positionInOutputCsv = 9)
    private Integer status;
    
    @AllotCsvParser(positionInOutputCsv = 11)
    private String zone;
    
    @AllotCsvParser(positionInOutputCsv = 12)
    private String region;
    
    @AllotCsvParser(positionInOutputCsv = 13)
    private String city;

    @Override
    public String toString()
    {
        // Builds a one-line dump that starts with the class name without its package, for example
        // CellSectorDTO{internalId=7 cellValue=null ...}. Null fields print as the word null
        // through string concatenation, and because getClass() is used a subclass shows its own
        // name.
        StringBuffer result = new StringBuffer();
        result.append(ClassUtils.getShortClassName(getClass()));
        result.append("{internalId=" + internalId);
        result.append(" cellValue=" + cellValue);
        result.append(" sectorValue=" + sectorValue);
        result.append(" name=" + name);
        result.append(" capacityIn=" + capacityIn);
        result.append(" capacityOut=" + capacityOut);
        result.append(" inCongestionRate=" + inCongestionRate);
        result.append(" outCongestionRate=" + outCongestionRate);
        result.append(" inCongestionClearRate=" + inCongestionClearRate);
        result.append(" outCongestionClearRate=" + outCongestionClearRate);
        result.append(" action=" + action);
        result.append(" status=" + status);
        // administrator and lastChange are read through their getters and the rest straight from
        // fields, so a subclass overriding those two getters changes this output.
        result.append(" administrator=" + getAdministrator());
        result.append(" lastChange=" + getLastChange());
        result.append(" zone=" + zone);
        result.append(" region=" + region);
        result.append(" city=" + city);
        
        result.append("}");
        return result.toString();
    }

    /**
     * Turns one raw column value into its CSV text. column is the field name and must be non-null
     * because equals is called on it. Any column other than lastChange, action and status passes
     * through unchanged, null included.
     */
    @AllotPriCsvFileWriteManipulation
    public String valueManipulationFromDtoToCsv(String column, String csvValue)
    {
        String result = csvValue;
        // lastChange is rewritten only when non-null and non-empty, and the text must parse as a
        // long. Null or "" is returned unchanged, while a value like "abc" throws
        // NumberFormatException.
        if(column.equals("lastChange") && (csvValue != null) && !csvValue.equals("")  ){
            result = TimeUtil.getInstance().formatUtcTimeToStr(Long.parseLong(csvValue));
        }
        // action and status are parsed with no null or empty check, so such input throws
        // NumberFormatException from Integer.parseInt. For example "0" gives "monitoring only",
        // "1" gives "monitoring&enforcement" and "7" gives "unknown".
        if(column.equals("action")  ){
            int val = Integer.parseInt(csvValue);
            if(val == 0){
                result = "monitoring only";
            } else if(val == 1){
                result = "monitoring&enforcement";
            } else {
                result = "unknown";
            }
        }

        // "0" gives "not congested", "1" gives "congested", and any other integer gives "unknown".
        if(column.equals("status")  ){
            int val = Integer.parseInt(csvValue);
            if(val == 0){
                result = "not congested";
            } else if(val == 1){
                result = "congested";
            } else {
                result = "unknown";
            }
        }
        
        // The three checks are separate ifs, but a column string equals at most one of the names,
        // so at most one rewrite reaches result.
        return result;
    }
    
    public Integer getAdministrator()
    {
        return administrator;
    }

    public void setAdministrator(Integer administrator)
    {
        this.administrator = administrator;
    }

    public Long getLastChange()
    {
        return lastChange;
    }

    public void setLastChange(Long lastChange)
    {
        this.lastChange = lastChange;
    }

    /**
     * Leaves every field null; values are filled in through the setters.
     */
    public CellSectorDTO()
    {
    }

    public String getCellValue()
    {
        return cellValue;
    }

    public void setCellValue(String cell)
    {
        this.cellValue = cell;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getInternalId()
    {
        return internalId;
    }

    public void setInternalId(Integer internalId)
    {
        this.internalId = internalId;
    }

    public String getSectorValue()
    {
        return sectorValue;
    }

    public void setSectorValue(String sector)
    {
        this.sectorValue = sector;
    }

    public Integer getAction()
    {
        return action;
    }

    public void setAction(Integer action)
    {
        this.action = action;
    }

    public Integer getCapacityIn()
    {
        return capacityIn;
    }

    public void setCapacityIn(Integer capacityIn)
    {
        this.capacityIn = capacityIn;
    }

    public Integer getCapacityOut()
    {
        return capacityOut;
    }

    public void setCapacityOut(Integer capacityOut)
    {
        this.capacityOut = capacityOut;
    }

    public Integer getInCongestionClearRate()
    {
        return inCongestionClearRate;
    }

    public void setInCongestionClearRate(Integer inCongestionClearRate)
    {
        this.inCongestionClearRate = inCongestionClearRate;
    }

    public Integer getInCongestionRate()
    {
        return inCongestionRate;
    }

    public void setInCongestionRate(Integer inCongestionRate)
    {
        this.inCongestionRate = inCongestionRate;
    }

    public Integer getOutCongestionClearRate()
    {
        return outCongestionClearRate;
    }

    public void setOutCongestionClearRate(Integer outCongestionClearRate)
    {
        this.outCongestionClearRate = outCongestionClearRate;
    }

    public Integer getOutCongestionRate()
    {
        return outCongestionRate;
    }

    public void setOutCongestionRate(Integer outCongestionRate)
    {
        this.outCongestionRate = outCongestionRate;
    }

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public int hashCode() {
		// Folds all 17 fields in a fixed order as result = 31 * result + fieldHash, with null
		// counting as 0. For example, with only action = 1 set the first step gives 32, and each
		// of the 16 null fields then multiplies by 31, wrapping on int overflow. A field added to
		// equals must be added here as well.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((action == null) ? 0 : action.hashCode());
		result = PRIME * result
				+ ((administrator == null) ? 0 : administrator.hashCode());
		result = PRIME * result
				+ ((capacityIn == null) ? 0 : capacityIn.hashCode());
		result = PRIME * result
				+ ((capacityOut == null) ? 0 : capacityOut.hashCode());
		result = PRIME * result
				+ ((cellValue == null) ? 0 : cellValue.hashCode());
		result = PRIME
				* result
				+ ((inCongestionClearRate == null) ? 0 : inCongestionClearRate
						.hashCode());
		result = PRIME * result
				+ ((inCongestionRate == null) ? 0 : inCongestionRate.hashCode());
		result = PRIME * result
				+ ((internalId == null) ? 0 : internalId.hashCode());
		result = PRIME * result
				+ ((lastChange == null) ? 0 : lastChange.hashCode());
		result = PRIME * result + ((name == null) ? 0 : name.hashCode());
		result = PRIME
				* result
				+ ((outCongestionClearRate == null) ? 0
						: outCongestionClearRate.hashCode());
		result = PRIME
				* result
				+ ((outCongestionRate == null) ? 0 : outCongestionRate
						.hashCode());
		result = PRIME * result
				+ ((sectorValue == null) ? 0 : sectorValue.hashCode());
		result = PRIME * result + ((status == null) ? 0 : status.hashCode());
		result = PRIME * result + ((zone == null) ? 0 : zone.hashCode());
		result = PRIME * result + ((region == null) ? 0 : region.hashCode());
		result = PRIME * result + ((city == null) ? 0 : city.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The identity shortcut returns early. The getClass() test means a subclass instance never
		// equals a CellSectorDTO, even with identical fields, which keeps equals symmetric.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Each field is compared null-safely: both null counts as a match, and one null as a
		// mismatch. Otherwise the wrapper's or String's equals decides, and the first differing
		// field returns false.
		CellSectorDTO other = (CellSectorDTO) obj;
		if (action == null) {
			if (other.action != null)
				return false;
		} else if (!action.equals(other.action))
			return false;
		if (administrator == null) {
			if (other.administrator != null)
				return false;
		} else if (!administrator.equals(other.administrator))
			return false;
		if (capacityIn == null) {
			if (other.capacityIn != null)
				return false;
		} else if (!capacityIn.equals(other.capacityIn))
			return false;
		if (capacityOut == null) {
			if (other.capacityOut != null)
				return false;
		} else if (!capacityOut.equals(other.capacityOut))
			return false;
		if (cellValue == null) {
			if (other.cellValue != null)
				return false;
		} else if (!cellValue.equals(other.cellValue))
			return false;
		if (inCongestionClearRate == null) {
			if (other.inCongestionClearRate != null)
				return false;
		} else if (!inCongestionClearRate.equals(other.inCongestionClearRate))
			return false;
		if (inCongestionRate == null) {
			if (other.inCongestionRate != null)
				return false;
		} else if (!inCongestionRate.equals(other.inCongestionRate))
			return false;
		if (internalId == null) {
			if (other.internalId != null)
				return false;
		} else if (!internalId.equals(other.internalId))
			return false;
		if (lastChange == null) {
			if (other.lastChange != null)
				return false;
		} else if (!lastChange.equals(other.lastChange))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (outCongestionClearRate == null) {
			if (other.outCongestionClearRate != null)
				return false;
		} else if (!outCongestionClearRate.equals(other.outCongestionClearRate))
			return false;
		if (outCongestionRate == null) {
			if (other.outCongestionRate != null)
				return false;
		} else if (!outCongestionRate.equals(other.outCongestionRate))
			return false;
		if (sectorValue == null) {
			if (other.sectorValue != null)
				return false;
		} else if (!sectorValue.equals(other.sectorValue))
			return false;
		if (status == null) {
			if (other.status != null)
				return false;
		} else if (!status.equals(other.status))
			return false;
		if (zone == null) {
			if (other.zone != null)
				return false;
		} else if (!zone.equals(other.zone))
			return false;
		if (region == null) {
			if (other.region != null)
				return false;
		} else if (!region.equals(other.region))
			return false;
		if (city == null) {
			if (other.city != null)
				return false;
		} else if (!city.equals(other.city))
			return false;
		
		return true;
	}

}
