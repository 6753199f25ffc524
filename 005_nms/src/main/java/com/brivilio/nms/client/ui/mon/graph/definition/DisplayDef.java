package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.reporting.dto.DisplayDefDTO;

/**
 * Display settings of a graph, copied to and from DisplayDefDTO.
 */
public class DisplayDef {

    //~ Instance fields --------------------------------------------------------

    // General definitions-

    boolean showAllOthers = false;    // chechbox - default unselected

    boolean showLegends = true;

    private int chartTableDisplayMode = 1;

    /**
     * Null means not yet set, as opposed to false.
     */
    Boolean showGrid = null; // null until set from the DTO or by the user

    boolean showChartValuesAllTheTime = false;

    boolean showValuesInLegends = false;

    /**
     * Null when not set; the DTO value is copied as is, without a default.
     */
    Boolean showFullXnamesInStackBars = null;

    // measurements display defs:
    StatisticType displaySortingType = null;// means (by default) none - in case the displaySortingMode is alphabetic,
                                            // the displaySortingType will remain null

    int displaySortingMode = -1;    // means (by default) none

    StatisticType displayOpenBy = null; // set to Total Bandwidth when missing in the DTO

    String nameConvention = "Name Only";

    String bytesUnit = "Kb";

    boolean automaticUnit = true; //whether or not to automatically change the unit according to deltas sums, etc'

    private int updateMode = -1;

    double splitPaneDividerLocation = -1;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new DisplayDef object.
     */
    public DisplayDef() {
    }

    public DisplayDef(DisplayDefDTO dto) {
        setByDTO(dto);
    }

    //~ Methods ----------------------------------------------------------------

    public void clean() {
    }

    /**
     * Copies the display definitions from the given DTO and fills in defaults for missing values.
     *
     * @param dto the source DTO
     */
    protected void setByDTO(DisplayDefDTO dto) {

        showAllOthers = dto.isShowAllOthers();
        showLegends = dto.isShowLegends();
        chartTableDisplayMode = dto.getChartTableDisplayMode();
        displaySortingMode = dto.getDisplaySortingMode();
        displaySortingType = dto.getDisplaySortingType();
        nameConvention = dto.getNameConvention();
        bytesUnit = dto.getBytesUnit();
        automaticUnit = dto.isAutomaticUnit();

        displayOpenBy = dto.getDisplayOpenBy();
        updateMode = dto.getUpdateMode();
        showGrid = dto.getShowGrid();
        splitPaneDividerLocation = dto.getSplitPaneDividerLocation();

        showChartValuesAllTheTime = dto.isShowChartValuesAllTheTime();
        showValuesInLegends = dto.isShowValuesInLegends();
        showFullXnamesInStackBars = dto.isShowFullXnamesInStackBars();

        // Must run after the copy, since the DTO may carry nulls for these fields.
        completeWithDefaultVals();
    }

    /**
     * Fills only null fields with the same defaults the field initializers use, so an object built
     * from a DTO matches a new one on these values.
     */
    private void completeWithDefaultVals()
    {
    	if(displayOpenBy == null)
    	{
    		displayOpenBy = StatisticType.TOTAL_BANDWIDTH;
    	}
    	if(nameConvention == null)
    	{
    		nameConvention = "Name Only";
    	}
    	if(bytesUnit == null)
    	{
    		bytesUnit = "Kb";
    	}
    }
    /**
     * Builds a DTO holding the current display definitions.
     *
     * @return the new DTO
     */
    protected DisplayDefDTO getDisplayDefDTO() {

        DisplayDefDTO dto = new DisplayDefDTO();
        dto.setShowAllOthers(showAllOthers);
        dto.setShowLegends(showLegends);
        dto.setChartTableDisplayMode(chartTableDisplayMode);
        dto.setDisplaySortingMode(displaySortingMode);
        dto.setDisplaySortingType(displaySortingType);
        dto.setNameConvention(nameConvention);
        dto.setBytesUnit(bytesUnit);
        dto.setAutomaticUnit(automaticUnit);
        dto.setDisplayOpenBy(displayOpenBy);
        dto.setUpdateMode(updateMode);
        dto.setShowGrid(showGrid);
        dto.setSplitPaneDividerLocation(splitPaneDividerLocation);

        dto.setShowChartValuesAllTheTime(showChartValuesAllTheTime);
        dto.setShowValuesInLegends(showValuesInLegends);
        // Passes the Boolean through the getter, so null is kept.
        dto.setShowFullXnamesInStackBars(isShowFullXnamesInStackBars());

        return dto;
    }

    /**
     * @return Returns the showAllOthers.
     */
    public boolean isShowAllOthers() {
        return showAllOthers;
    }

    /**
     * @param showAllOthers The showAllOthers to set.
     */
    public void setShowAllOthers(boolean showAllOthers) {
        this.showAllOthers = showAllOthers;
    }

    public int getChartTableDisplayMode() {
        return chartTableDisplayMode;
    }

    public void setChartTableDisplayMode(int chartTableDisplayMode) {
        this.chartTableDisplayMode = chartTableDisplayMode;
    }

    /**
     * @return Returns the displaySortingMode.
     */
    public int getDisplaySortingMode() {
        return displaySortingMode;
    }

    /**
     * @param displaySortingMode The displaySortingMode to set.
     */
    public void setDisplaySortingMode(int displaySortingMode) {
        this.displaySortingMode = displaySortingMode;
    }

    /**
     * @return Returns the displaySortingType.
     */
    public StatisticType getDisplaySortingType() {
        return displaySortingType;
    }

    /**
     * @param displaySortingType The displaySortingType to set.
     */
    public void setDisplaySortingType(StatisticType displaySortingType) {
        this.displaySortingType = displaySortingType;
    }

    /**
     * @return the displayOrder - "AlphabeticOrder", the sorting type name, or null if none
     */
    public String getDisplayOrder() {
        // Inverse of setDisplayOrder: -1 gives null, 1 gives "AlphabeticOrder", any other mode
        // gives the type name.
        if (displaySortingMode == -1) {
            return null;
        }

        if (displaySortingMode == 1) {
            return "AlphabeticOrder";
        } else {
            // Throws NullPointerException when the mode is not 1 or -1 and no type is set.
            return displaySortingType.getName();
        }
    }

    /**
     * sets the display sorting mode, and sorting type.
     * if the sort is alphabetic, sets displaySortingType to null
     *
     * @param displayOrder the display order - either alphabetic, or the name of a statistic type
     */
    public void setDisplayOrder(String displayOrder) {
        if (displayOrder == null) {
            displaySortingMode = -1;
            displaySortingType = null;
            return;
        }

        // The match is exact and case-sensitive; any other string is taken as a statistic type
        // name.
        if (displayOrder.equals("AlphabeticOrder")) {
            displaySortingMode = 1;
            displaySortingType = null;
        } else {
            // A name that findByName does not find leaves no sorting (mode -1) with a null type.
            StatisticType foundType = StatisticType.findByName(displayOrder);
            displaySortingMode = (foundType == null) ? -1 : 0;
            displaySortingType = foundType; 
        }
    }

    /**
     * @return Returns the showLegends.
     */
    public boolean isShowLegends() {
        return showLegends;
    }

    /**
     * @param showLegends The showLegends to set.
     */
    public void setShowLegends(boolean showLegends) {
        this.showLegends = showLegends;
    }

    public String getNameConvention() {
        return nameConvention;
    }

    public void setNameConvention(String nameConvention) {
        this.nameConvention = nameConvention;
    }
    /**
     * @return Returns the displayOpenBy.
     */
    public StatisticType getDisplayOpenBy() {
        return displayOpenBy;
    }

    /**
     * @return the user info type matching displayOpenBy, or null if none can be found
     */
    public UserInfoType getDisplayOpenByType(GraphTemplate graphTemplate) {
        if (displayOpenBy == null) {
            return null;
        }

        // Any failure while looking up the type is turned into a null result.
        try {
            return UserInfoType.getUserInfoTypeForStatisticType(displayOpenBy, graphTemplate);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param displayOpenBy The displayOpenBy to set.
     */
    public void setDisplayOpenBy(StatisticType displayOpenBy) {
        this.displayOpenBy = displayOpenBy;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public String getBytesUnit() {
        return bytesUnit;
    }

    public void setBytesUnit(String bytesUnit) {
        this.bytesUnit = bytesUnit;
    }

    public Boolean getShowGrid() {
        return showGrid;
    }

    public void setShowGrid(Boolean showGrid) {
        this.showGrid = showGrid;
    }

    public double getSplitPaneDividerLocation() {
        return splitPaneDividerLocation;
    }

    public void setSplitPaneDividerLocation(double splitPaneDividerLocation) {
        this.splitPaneDividerLocation = splitPaneDividerLocation;
    }

    public boolean isAutomaticUnit() {
        return automaticUnit;
    }

    public void setAutomaticUnit(boolean automaticUnit) {
        this.automaticUnit = automaticUnit;
    }

    public boolean isShowChartValuesAllTheTime() {
        return showChartValuesAllTheTime;
    }

    public void setShowChartValuesAllTheTime(boolean showChartValuesAllTheTime) {
        this.showChartValuesAllTheTime = showChartValuesAllTheTime;
    }

    public boolean isShowValuesInLegends() {
        return showValuesInLegends;
    }

    public void setShowValuesInLegends(boolean showValuesInLegends) {
        this.showValuesInLegends = showValuesInLegends;
    }

    public Boolean isShowFullXnamesInStackBars() {
        return showFullXnamesInStackBars;
    }

    public void setShowFullXnamesInStackBars(Boolean showFullXnamesInStackBars) {
        this.showFullXnamesInStackBars = showFullXnamesInStackBars;
    }

}
