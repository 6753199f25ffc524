/*
 * Adapts monitoring data to a stacked bar chart: each entry of the graph data's elements store
 * gives one bar, and the distinct inner subjects found in the latest sample of those entries
 * become the stacked series. Series labels, series subjects and y values are rebuilt from the
 * store on every call, after verifySort has sorted the data with the stack bar comparator and
 * decided whether the All Others element is shown. getYSeries walks the store in that sorted
 * order, so value i belongs to bar i, and writes 0 where a bar lacks the series subject. A demo
 * flag swaps in fixed labels and values.
 */
package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.ui.mon.graph.data.DataObj;
import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.models.comparators.MonStackBarComparator;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonLogUtil;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.klg.jclass.chart.HoleValueChartDataModel;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeSet;
import java.util.Vector;

public class GraphStackBarModel extends GraphModel implements HoleValueChartDataModel {
	
	/**
	 * Font color for non-conversation point labels. For mobile graphs it is an "rgb(r,g,b)" string
	 * built from the view's mobile foreground color, otherwise "black". A foreground of
	 * (255,128,0), for example, gives "rgb(255,128,0)".
	 */
	String labelsColor;
	
	public GraphStackBarModel(UserInfoDef userInfoDef, GraphDataSource dataSource, GraphView graphView) {
		super(userInfoDef, dataSource, graphView);
		// The comparator takes the view's current order here, and verifySort later hands it to
		// sortData, so the bars come out in that order.
		myComparator = new MonStackBarComparator();
		myComparator.setDisplaySortingFeatures(graphView.getCurrentGraphOrder());
		
		if (graphView.getGraphDef().getGraphTemplate().isMobileGraph()) {
			Color mobileColor = graphView.getMobileForegroundColor();			
			labelsColor = "rgb(" + mobileColor.getRed() + "," +  mobileColor.getGreen() + "," + mobileColor.getBlue() + ")";
		}
		else 
			labelsColor = "black";
	}
	
	/**
	 * Uses GraphModel's getNumSeries rather than the override below, which counts stacked series.
	 */
	public int getXSeriesNum() {
		MonLogUtil.log(logLevel, getClass(), "in getXseriesNum");
		return super.getNumSeries();
	}
	
	@Override
	public String[] getPointLabels() {
		if (demo) {
			String[] testResults = {"FTP", "HTTP", "Mobile", "P2P", "xxx"};
			
			return testResults;
		}
		MonLogUtil.log(logLevel, getClass(), "in getPointLabels");
		long testTime = System.currentTimeMillis();
		Subject orgSerie = super.getSeriesSubject(0);
		
		if (orgSerie == null) 
			return null;		
		
		// Non-conversation subjects get multi-line names from MonUtil, each wrapped in centered
		// HTML using labelsColor at font size -1.
		if (orgSerie.getType() != SubjectType.CONVERSATION) {
			MonLogUtil.log(logLevel, getClass(), "out getPointLabels; before getMultiLineLabels took "+(System.currentTimeMillis()-testTime));
			String[] labels = MonUtil.getMultiLineLabels(super.getSeriesLabels(), orgSerie.getType(), graphView.getCurrentNameConvention(),
					graphView.getShowFullXnameInStackBar());
			
			String[] newLabels = new String[labels.length]; 
			for (int i = 0; i < labels.length; i++) 
				newLabels[i] = "<html><center><font color=" + labelsColor + " size=-1><p>" + labels[i] + "</font></center></html>";
			
			return newLabels;
		}
		
		String[] labels = super.getSeriesLabels();
		String[] newLabels = new String[labels.length];
		boolean showFullName = graphView.getShowFullXnameInStackBar();
		
		int maxAllowed = 15;
		// Each conversation label is split on commas and only its first two parts are shown, one
		// per line, so every label must hold at least one comma. When full names are off, a part
		// longer than 15 characters is cut to its first 14 plus "..", so a 20-character host name
		// becomes 16 characters. These labels use black at size -2 whatever labelsColor holds.
		for (int i = 0; i < labels.length; i++) {
			String[] hosts = labels[i].split(",");
			
			if (!showFullName) {
				for (int h = 0; h < hosts.length; h++) 
					if (hosts[h].length() > maxAllowed) 
						hosts[h] = hosts[h].substring(0, maxAllowed-1) + "..";
			}
			
			newLabels[i] = "<html><center><font color=black size=-2><p>" + hosts[0] + "<p>" + hosts[1] + "</font></center></html>";
		}
			
		MonLogUtil.log(logLevel, getClass(), "out getPointLabels; took "+(System.currentTimeMillis()-testTime));
		
		return newLabels;
	}

	@Override
	public double[] getXSeries(int index) {
		MonLogUtil.log(logLevel, getClass(), "in getXseries with index " + index);
		long testTime = System.currentTimeMillis();
		// Gives one x position per count from GraphModel's getNumSeries, numbered from 1; the
		// index argument is not used. A count of 3 gives {1, 2, 3}.
		double[] numArr = new double[super.getNumSeries()];
		
		for (int i = 0; i < numArr.length; i++ ) 			
			numArr[i] = i + 1;
		
		MonLogUtil.log(logLevel, getClass(), "out getXseries with index " + index + "; took " + (System.currentTimeMillis()-testTime));
		return numArr;
		
	}
	
	
	@Override
	public int getNumSeries() {
		
		if (demo) {
			return 3;
		}
		
		MonLogUtil.log(logLevel, getClass(), "in getNumSeries");
		long testTime = System.currentTimeMillis();
		
		SortedMap subjectsMap = null;
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		if (subjectsMap == null) {
			return 0;
		}
		
		// The first read only tests for null. The store is fetched again after verifySort, which
		// sorts the data and sets whether the All Others element is shown.
		verifySort();
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		MonLogUtil.log(logLevel, getClass(), "out getNumSeries; took "+(System.currentTimeMillis()-testTime));
		
		// The stack count is the number of distinct definers that getSeriesLabels finds, so it
		// matches the labels the chart shows.
		return getSeriesLabels().length;
	}
	
	@Override
	public String[] getSeriesLabels() {
		if (demo) { 
			String[] testResults = {"cat-1", "cat-2", "cat-3"};
			return testResults;
		}
		
		MonLogUtil.log(logLevel, getClass(), "in getSeriesLabels");
		long testTime = System.currentTimeMillis();
		
		// The TreeSet keeps one entry per definer and orders them, so labels come out sorted and
		// without duplicates even when a definer appears under several bars.
		Set definersSet =  new TreeSet();
		SortedMap subjectsMap = null;
		
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		if (subjectsMap == null) 
			return null;
				
		verifySort();
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		Subject dataObjOwner;
		SubjectType subjectType = null;
		
		String nameConvention = graphView.getCurrentNameConvention();
		
		for (Iterator i = subjectsMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			ElementData elemData = (ElementData) entry.getValue();
			Vector samplesVec = elemData.getElementSamplesVec();
			// Only the latest sample of each element is read; Vector.lastElement throws
			// NoSuchElementException if an element has no samples.
			ElementSample sample = (ElementSample) samplesVec.lastElement();
			
			SortedMap dataObjsMap = sample.getDataObjsMap();			
			for (Iterator j = dataObjsMap.keySet().iterator(); j.hasNext();) {
				dataObjOwner = (Subject)j.next();
				
				// The subject type comes from the first inner subject met and is used to name
				// every definer. With no inner subjects it stays null, but then the names array is
				// empty and the type is never used.
				if (subjectType == null) 
					subjectType = dataObjOwner.getType();
								
				MonitorDefiner definer = dataObjOwner.getDefiner();
				definersSet.add(definer);
			}
		}
		
		MonitorDefiner[] definers = (MonitorDefiner[])definersSet.toArray(new MonitorDefiner[definersSet.size()]);
		
		String[] names = new String[definers.length];   
		
		for (int i = 0; i < definers.length; i++) 
			names[i] = MonUtil.getNameByConventionForSerie(subjectType, definers[i], nameConvention);
		
		MonLogUtil.log(logLevel, getClass(), "out getSeriesLabels; took "+(System.currentTimeMillis()-testTime));		
		return names;
	}
	
	@Override
	public double[] getYSeries(int seriesIndex) {
// Demo code		
		if (demo) {
			double[] serie1 = {40, 0, 10, 2, 5};
			double[] serie2 = {20, 6, 15, 14, 30};
			double[] serie3 = {17, 25, 10, 44, 60};
			
			double[][] rawResults = {serie1, serie2, serie3};
			double[] testResults = new double[5];
			// In demo mode index 1 returns {20, 6, 15, 14, 30}; the fresh five-element array is
			// simply replaced by that row.
			testResults = rawResults[seriesIndex];
			return testResults;
		}
		MonLogUtil.log(logLevel, getClass(), "in getYSeries with index " + seriesIndex);
		long testTime = System.currentTimeMillis();
		Subject[] seriesSubjects = getSeriesSubjects();
		// seriesIndex selects from the sorted distinct inner Subjects returned by
		// getSeriesSubjects.
		Subject requiredSerie = seriesSubjects[seriesIndex];		
		// The result is sized by the point-label count but filled with one slot per store entry,
		// so the two counts must match.
		double[] result = new double[this.getPointLabels().length];
		
		SortedMap subjectsMap = null;
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		if (subjectsMap == null) 
			return null;
		
		verifySort();
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		int index = -1;
		
		String displayUnit = userInfoDef.getUnits();
		// Walks the bars in store order after sorting. The index rises before any skip, so a bar
		// that lacks the subject still keeps its slot with 0.0; a subject present only in bars 0
		// and 2 gives {v0, 0.0, v2}.
		for (Iterator i = subjectsMap.values().iterator(); i.hasNext();) {
			index ++;
			
			ElementData elementData = (ElementData) i.next();
			Vector samplesVec = elementData.getElementSamplesVec(); 
			ElementSample sample = (ElementSample) samplesVec.lastElement();			
			SortedMap dataObjsMap = sample.getDataObjsMap();
			DataObj dataObj = (DataObj) dataObjsMap.get(requiredSerie);
			
			if (dataObj == null) {
				result[index] = 0.0;
				continue;
			}
			// Reads the first counter in the user's units; any scaling is left to
			// getValueForDisplay.
			result[index] = getValueForDisplay(countersArr[0], displayUnit, dataObj);
			MonLogUtil.log(logLevel, getClass(), "in StackModel getYseries: val is " + result[index]);
		}
		
		MonLogUtil.log(logLevel, getClass(), "out getYSeries with index "+seriesIndex+"; took "+(System.currentTimeMillis()-testTime));		
		
		return result;
	}
	
	@Override
	public String getDataSourceName() {
		// Returns "" for an empty store and null when the store is missing.
		String dataSourceName = "";
		
		SortedMap subjectsMap = null;
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		if (subjectsMap == null) 
			return null;
		
		Subject dataObjOwner;
		// Both breaks stop after the first inner subject of the first element, so that subject's
		// type alone names the source. Conversation types get a fixed label and mobile transit
		// service plans a "(To) " prefix. verifySort is not called here, so "first" depends on the
		// order the store holds at that moment.
		for (Iterator i = subjectsMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			ElementData elemData = (ElementData) entry.getValue();
			Vector samplesVec = elemData.getElementSamplesVec();
			ElementSample sample = (ElementSample) samplesVec.lastElement();
			
			SortedMap dataObjsMap = sample.getDataObjsMap();
			for (Iterator j = dataObjsMap.keySet().iterator(); j.hasNext();) {
				dataObjOwner = (Subject) j.next();
				SubjectType type = dataObjOwner.getType();
				if (type.getValue() == SubjectType.SubjectTypeConstants.CONVERSATION_VALUE) 
					dataSourceName = MonLabels.CONVERSATION_INTERNAL_EXTERNAL_SUBJECT_TYPE;
				else if (type.getValue() == SubjectType.SubjectTypeConstants.MOBILE_TRANSIT_SERVICE_PLAN_VALUE)
					dataSourceName = "(To) " + MonUtil.getLabelForTypeName(type.getName());
				else 
					dataSourceName = MonUtil.getLabelForTypeName(type.getName());
				break;
			}
			break;
		}
		
		return dataSourceName;
		
	}
	
	@Override
	public Subject[] getSeriesSubjects() {		
		Set subjectsSet = null;		
		subjectsSet = new TreeSet();
		SortedMap subjectsMap = null;
		
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();

		if (subjectsMap == null) 
			return null;
		
		verifySort();
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		Subject dataObjOwner;		
		// Collects every inner subject from each element's latest sample. The TreeSet drops
		// duplicates and sorts them, which fixes the series order that getYSeries indexes into.
		for (Iterator i = subjectsMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			ElementData elemData = (ElementData) entry.getValue();
			Vector samplesVec = elemData.getElementSamplesVec();
			ElementSample sample = (ElementSample) samplesVec.lastElement();
			
			SortedMap dataObjsMap = sample.getDataObjsMap();			
			for (Iterator j = dataObjsMap.keySet().iterator(); j.hasNext();) {
				dataObjOwner = (Subject) j.next();
				subjectsSet.add(dataObjOwner);
			}
		}
		
		Subject[] seriesSubjects;
		seriesSubjects = (Subject[])subjectsSet.toArray(new Subject[subjectsSet.size()]);
		
		return seriesSubjects;
		
	}
	
	@Override
	public Subject getSeriesSubject(int serieIndex) {
		MonLogUtil.log(logLevel, getClass(), "in getSeriesSubjects with index " + serieIndex);
		// Rebuilds the full subject set on each call, so every lookup walks the whole store.
		return getSeriesSubjects()[serieIndex];		
	}
	
	public Subject getPointLabelSubject(int pointIndex) {
		MonLogUtil.log(logLevel, getClass(), "in getPointLabelSubject with index " + pointIndex);
		// Calls GraphModel's getSeriesSubject directly, bypassing the override above, which
		// indexes the stacked series subjects.
		return super.getSeriesSubject(pointIndex);
	}
	
	public String getSeriesPath(int serieIndex) {
		MonLogUtil.log(logLevel, getClass(), "in getSeriesPath with index " + serieIndex);
		long testTime = System.currentTimeMillis();
		SubjectType serieType = null; 
		// Each getSeriesSubject call in this method rebuilds the series subject set, three times
		// in all.
		serieType = getSeriesSubject(serieIndex).getType();
		
		String pathName = (getSeriesSubject(serieIndex)).getDefiner().getPathName();
		String name = (getSeriesSubject(serieIndex)).getDefiner().getName();
		
		MonLogUtil.log(logLevel, getClass(), "out getSeriesPath with index " + serieIndex + "before getPathlabelForSerieType, took: "+
				(System.currentTimeMillis()-testTime));		
		
		return MonUtil.getPathlabelForSerieType(serieType, pathName, name, true);
	}
	
	public double getHoleValue() {
		// Hole value reported through HoleValueChartDataModel. It equals the 0.0 that getYSeries
		// writes when a bar lacks the series subject.
		return 0;
	}
	
	public int getInnerObjsCountForOuterSubject(Subject outerSubject, SortedMap objsMap) {
		// A map supplied by the caller is used as it is. Only a null map triggers a lookup by
		// outer subject, and a failed lookup counts as 0.
		SortedMap dataObjsMap = objsMap; 
		if (dataObjsMap == null)			
			dataObjsMap = getObjsMapForOuterSubject(outerSubject);

		if (dataObjsMap == null) {
			return 0;
		}
		
		return dataObjsMap.size();
	}
	
	public Subject[] getInnerObjsSubjectsForOuterSubject(Subject outerSubject, SortedMap objsMap) {
		MonLogUtil.log(logLevel, getClass(), "in getInnerObjsSubjectsForOuterSubject");
		long testTime = System.currentTimeMillis();
		SortedMap dataObjsMap = objsMap;
		
		if (dataObjsMap == null)			
			dataObjsMap = getObjsMapForOuterSubject(outerSubject);
		
		if (dataObjsMap == null)
			return null;
	
		Subject[] innerSubjects = new Subject[dataObjsMap.size()];
		int i = 0;
		// Subjects are listed in the map's key order, the same order
		// getInnerObjValsForOuterSubject uses for values. Given the same map, index i of both
		// arrays therefore refers to the same inner subject.
		for (Iterator j = dataObjsMap.keySet().iterator(); j.hasNext();) {
			innerSubjects[i] = (Subject) j.next();
			i ++;
		}
		MonLogUtil.log(logLevel, getClass(), "out getInnerObjsSubjectsForOuterSubject with outerSubject " + outerSubject.getDefiner().getName() +
				"; took "+(System.currentTimeMillis()-testTime));
		return innerSubjects;
		
	}

	public double[] getInnerObjValsForOuterSubject(Subject outerSubject, SortedMap objsMap) {
		MonLogUtil.log(logLevel, getClass(), "****** in getInnerObjValsForOuterSubject");
		long testTime = System.currentTimeMillis();
		SortedMap dataObjsMap = objsMap;
		if (dataObjsMap == null)
			dataObjsMap = getObjsMapForOuterSubject(outerSubject);
		
		if (dataObjsMap == null) 
			return null;
		
		double[] innerObjsVals = new double[dataObjsMap.size()];
		int j = 0;
		String displayUnit = userInfoDef.getUnits();
		
		for (Iterator i = dataObjsMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			DataObj dataObj = (DataObj) entry.getValue();
			
			// Always reads the first counter in the user's units.
			innerObjsVals[j] = getValueForDisplay(countersArr[0], displayUnit, dataObj);
			j++;
		}
		
		MonLogUtil.log(logLevel, getClass(), "out getInnerObjValsForOuterSubject with outerSubject " + outerSubject.getDefiner().getName() +
				"; took "+(System.currentTimeMillis()-testTime));
		
		return innerObjsVals;
	}
	
	public double[] getInnerObjValsForOuterSubject(Subject outerSubject, SortedMap objsMap, int counterIndex) {
		MonLogUtil.log(logLevel, getClass(), "in getInnerObjValsForOuterSubject");
		long testTime = System.currentTimeMillis();
		SortedMap dataObjsMap = objsMap;
		if (dataObjsMap == null)
			dataObjsMap = getObjsMapForOuterSubject(outerSubject);
		
		if (dataObjsMap == null) 
			return null;
		
		double[] innerObjsVals = new double[dataObjsMap.size()];
		int j = 0;
		String displayUnit = userInfoDef.getUnits();
		// For counter 1 the user's unit setting is replaced by "number" before any value is read.
		if (counterIndex == 1) 
			displayUnit = "number";
		
		for (Iterator i = dataObjsMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			DataObj dataObj = (DataObj) entry.getValue();
			
			innerObjsVals[j] = getValueForDisplay(countersArr[counterIndex], displayUnit, dataObj);
			j++;
		}
		
		MonLogUtil.log(logLevel, getClass(), "out getInnerObjValsForOuterSubject with outerSubject " + outerSubject.getDefiner().getName() +
				"; took "+(System.currentTimeMillis()-testTime));
		
		return innerObjsVals;
	}
	
	public SortedMap getObjsMapForOuterSubject(Subject outerSubject) {
		MonLogUtil.log(logLevel, getClass(), "in getObjsMapForOuterSubject");
		long testTime = System.currentTimeMillis();
		SortedMap subjectsMap = null;
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		if (subjectsMap == null)
			return null;
		
		verifySort();
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		// The null check on the outer subject comes after the store is fetched and sorted, so
		// verifySort runs even for a null subject.
		if (outerSubject == null) {
			return null;
		}
		
		// The outer subject must be a key of the store; the latest sample of its element supplies
		// the inner map.
		ElementData elemData = (ElementData) subjectsMap.get(outerSubject);
		Vector samplesVec = elemData.getElementSamplesVec();
		ElementSample sample = (ElementSample) samplesVec.lastElement();
		
		SortedMap dataObjsMap = sample.getDataObjsMap();
			
		LogUtils.debug(getClass(), "out getObjsMapForOuterSubject with outerSubject " + outerSubject.getDefiner().getName() +
				"; took "+(System.currentTimeMillis()-testTime));
		
		return dataObjsMap;
	}
	
	@Override
	protected void verifySort() {
		// display mode 2 is the table view
		boolean isTableView = graphView.getGraphDef().getDisplayDef().getChartTableDisplayMode() == 2;
		// The cast requires the graph definition to be a PeriodGraphDef; a splitter counts as
		// present when its splitter type is set.
		boolean isShowAllOthersFlag = graphView.getGraphDef().getDisplayDef().isShowAllOthers();
		boolean isSplitter = ((PeriodGraphDef)graphView.getGraphDef()).getSplitterType() != null; 
		
		// Data that is already sorted is not sorted again; only the All Others visibility is set.
		// It is hidden when the flag is off and the view is either a chart or a table with a
		// splitter, and shown otherwise.
		if (graphDataSource.getGraphData().isDataSorted()) { 
			if (!isShowAllOthersFlag && (!isTableView || (isTableView && isSplitter))) {
				graphDataSource.getGraphData().showAllOthersElem(false);
			}
			else {
				graphDataSource.getGraphData().showAllOthersElem(true);
			}
			return;
		}

		// Unsorted data is first sorted with the view-order comparator. This branch does not
		// consult the splitter: with the flag off, a table view shows All Others even when a
		// splitter is set, while the sorted branch above would hide it.
		graphDataSource.getGraphData().sortData(myComparator);
		
		if (!isShowAllOthersFlag && (!isTableView)) {
			graphDataSource.getGraphData().showAllOthersElem(false);
		}
		else {
			graphDataSource.getGraphData().showAllOthersElem(true);
		}
	}
	
	/*
	 * public method for verifying and setting the default units 
	 * */
	@Override
	public String checkYSeriesForOptimalBytesUnit() {
		// Unit codes rank kb below mb below gb. optimalUnit starts at kb and only ever rises.
		final byte kbUnit = 1;
		final byte mbUnit = 2;
		final byte gbUnit = 3;
		
		byte optimalUnit = kbUnit;
		byte currentUnit = kbUnit;
		
		int seriesNum = getNumSeries();
		for (int serieIndex = 0; serieIndex < seriesNum; serieIndex++) {
			String[] seriesLabels = getSeriesLabels();
			// The "All Others" series is skipped and has no effect on the chosen unit.
			if (seriesLabels[serieIndex].equals("All Others"))
				continue;

			// The display def's bytes unit is set to Kb before each series is read, and it stays
			// Kb after the method returns.
			graphView.getGraphDef().getDisplayDef().setBytesUnit("Kb");
			double[] values = getYSeries(serieIndex);
			for (int i = 0; i < values.length; i++) {
				
				currentUnit = getOptimalUnitForValue(values[i]);
				// A single value at the GB level ends the scan at once; otherwise MB wins over KB.
				// Values whose units come out kb, mb, kb return the MB string.
				if (currentUnit == gbUnit) {
					optimalUnit = gbUnit;
					return getStrUnit(optimalUnit);
				}
				else if (currentUnit == mbUnit) {
					optimalUnit = mbUnit;
				}
 			}	
		}
		
		return getStrUnit(optimalUnit);
	}
	
	/* 
	  * Same as getYSeries(int), but reads the values of the counter at counterIndex.
	  * Counter index 1 is always displayed as a plain number.
	*/
	public double[] getYSeries(int seriesIndex, int counterIndex) {
		MonLogUtil.log(logLevel, getClass(), "in getYSeries with index " + seriesIndex);
		long testTime = System.currentTimeMillis();
		Subject[] seriesSubjects = getSeriesSubjects();
		Subject requiredSerie = seriesSubjects[seriesIndex];		
		double[] result = new double[this.getPointLabels().length];
		
		SortedMap subjectsMap = null;
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		if (subjectsMap == null) return null;
		
		verifySort();
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		int index = -1;
		
		String displayUnit = userInfoDef.getUnits();
		if (counterIndex == 1) 
			displayUnit = "number";
		
		for (Iterator i = subjectsMap.values().iterator(); i.hasNext();) {
			index ++;
			
			ElementData elementData = (ElementData) i.next();
			Vector samplesVec = elementData.getElementSamplesVec(); 
			ElementSample sample = (ElementSample) samplesVec.lastElement();			
			SortedMap dataObjsMap = sample.getDataObjsMap();
			DataObj dataObj = (DataObj) dataObjsMap.get(requiredSerie);
			
			if (dataObj == null) {
				result[index] = 0.0;
				continue;
			}
			// counterIndex must be a valid index into countersArr. Unlike getYSeries(int), this
			// method has no demo branch.
			result[index] = getValueForDisplay(countersArr[counterIndex], displayUnit, dataObj);
			MonLogUtil.log(logLevel, getClass(), "in StackModel getYseries: val is " + result[index]);
		}
		
		MonLogUtil.log(logLevel, getClass(), "out getYSeries with index "+seriesIndex+"; took "+(System.currentTimeMillis()-testTime));		
		
		return result;
	}

}
