package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.ui.mon.graph.data.DataObj;
import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.models.comparators.MonComparator;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonLogUtil;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.klg.jclass.chart.HoleValueChartDataModel;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Vector;

public class GraphCurrModel extends GraphModel implements HoleValueChartDataModel
{
	
	public GraphCurrModel ( UserInfoDef userInfoDef,
							GraphDataSource reqGraphDataSource,
							GraphView reqGraphView
						    ) {
		super( userInfoDef, 
								 reqGraphDataSource,
								 reqGraphView
 						); 		
		
		this.myComparator = new MonComparator();
		// The comparator takes the graph's current order, which drives how verifySort arranges the
		// series.
		this.myComparator.setDisplaySortingFeatures(reqGraphView.getCurrentGraphOrder());
		
	}	

	/** A missing value (-1, as getValueForDisplay passes it on) draws no bar. */
	public double getHoleValue()
	{
		return -1;
	}

	/** first (and only) item is fixed */
	public double[] getXSeries(int serieIndex)
	{
		// A current-value graph has a single point per serie, so the x series is always one
		// element at 0.
		double[] stam = new double[1];
		stam[0] = 0;
			
		return stam;
	}
	
	
	public double[] getYSeries(int ind)
	{	
		
		// Demo values are indexed directly, so in demo mode ind must be 0 to 4, matching the five
		// demo labels.
		if(demo)
		{
			double[] rawResults = new double[5];
			rawResults[0] = 40;
			rawResults[1] = 50;
			rawResults[2] = 10;
			rawResults[3] = 2;
			rawResults[4] = 5;
	
				
			double[] testResults = new double[1];
			testResults[0] = rawResults[ind];
			
			return testResults;
		}
		
		SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		if ( subjectsMap == null )
		{
			MonLogUtil.log(logLevel, this.getClass(), "In getYSeries: data is currently null.");
			return null;
		}
		
		verifySort();
		// the store may have been replaced by the sort
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		Set entrySet = subjectsMap.entrySet();
		Object[] arr = entrySet.toArray();
		      
		// Series index maps to the ind-th entry of the sorted store, so the index must be below
		// the store size; the store must be sorted first or the index would point at a different
		// subject.
		Map.Entry entry = ( Map.Entry ) arr[ind];
		ElementData elemData = ( ElementData ) entry.getValue();
		Vector samplesVec = elemData.getElementSamplesVec();
		// Only the newest sample of the element is shown; an element with an empty samples vector
		// makes lastElement throw.
		ElementSample sample = ( ElementSample ) samplesVec.lastElement();			
			
		MonLogUtil.log(logLevel, this.getClass(), "getting dataObj of: " + 
				       sample.getMonElem().getDefiner().getComparisonStr()	);
		DataObj dataObj = ( DataObj ) sample.getDataObjsMap().get(sample.getMonElem());
		Vector doubleObjsVec = new Vector(); // Double
			
		String displayUnit = userInfoDef.getUnits();
	    Double obj = new Double(getValueForDisplay(countersArr[0], displayUnit, dataObj));
	    MonLogUtil.log(logLevel, this.getClass(), "in getYseries: val is " + obj.longValue());
		doubleObjsVec.addElement(obj);
		
		// now the series
		int num = doubleObjsVec.size();
		double[] arr2 = new double[num];
		for (int i=0; i < num; i++)
		{
			arr2[i] = ((Double)doubleObjsVec.elementAt(i)).doubleValue();
		}
		
		return arr2;
	}

	
	/**
	 * gets the sum of all series, converted for display
	 */
	public double getAllSeriesSum()
	{
		
		SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		if ( subjectsMap == null )
		{
			MonLogUtil.log(logLevel, this.getClass(), "In getYSeries: data is currently null.");
			return 0;
		}
		
		verifySort();
		// the store may have been replaced by the sort
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		Set entrySet = subjectsMap.entrySet();
		Object[] arr = entrySet.toArray();
		
		double sum = 0;
		String displayUnit = userInfoDef.getUnits();
		
		// Every serie contributes its newest sample for the first counter, converted to the user's
		// unit before adding.
		for (int ind = 0; ind < arr.length; ind++)
		{	      
			Map.Entry entry = ( Map.Entry ) arr[ind];
			ElementData elemData = ( ElementData ) entry.getValue();
			Vector samplesVec = elemData.getElementSamplesVec();
			ElementSample sample = ( ElementSample ) samplesVec.lastElement();			
				
			DataObj dataObj = ( DataObj ) sample.getDataObjsMap().get(sample.getMonElem());
			sum += getValueForDisplay(countersArr[0], displayUnit, dataObj);
		}
		

		// in order to return the sum in the best conversion we send it also to check
		double res = getSumForDisplay(sum);
			
		return res;
	}

	
	protected void verifySort()
	{
		// Sorting is done once per data set; later calls reuse the order until the data is marked
		// unsorted.
		if (graphDataSource.getGraphData().isDataSorted())
			return;
		
		graphDataSource.getGraphData().sortData(this.myComparator);
	}
	
	
	/** find the most precise bytes unit for the values of all series
	 * (the "All Others" serie is skipped).
	*/
	public String checkYSeriesForOptimalBytesUnit()
	{
		final byte kbUnit = 1;
		final byte mbUnit = 2;
		final byte gbUnit = 3;
		byte optimalUnit = kbUnit;
		byte currentUnit = kbUnit; 
		
		int seriesNum = getNumSeries();
				
		for (int serieIndex = 0; serieIndex < seriesNum; serieIndex ++)
		{
			/** check if it is "All Others" */
			String[] seriesLabels = getSeriesLabels();
			// "All Others" aggregates the rest and is left out of the unit choice.
			if (seriesLabels[serieIndex].startsWith("All Others"))
				continue;
			// we want the check to be done correctly - 
			// with bytesUnit = Kb - just to avoid mbits / knits 
			// or mbytes/micronits :)
			graphView.getGraphDef().getDisplayDef().setBytesUnit("Kb");

			/** otherwise we proceed to series by series check
			 *  in order to establish the right unit for all the data points. 
			 */
			double[] values = getYSeries(serieIndex);
			for (int i = 0; i < values.length; i++)
			{
				currentUnit = getOptimalUnitForValue(values[i]);
				// Gb is the largest unit, so the first Gb value decides the result and the scan
				// stops.
				if ( currentUnit == gbUnit)
				{
					optimalUnit = gbUnit;
					// we found the highest possible - we can quit:
					return getStrUnit(optimalUnit);
				}
				// if we find a mboptimal we have to continue to ensure that 
				// gbUnits weren't found
				if ( currentUnit == mbUnit)
				{
					optimalUnit = mbUnit;
				}
			}
		}
		
		// handle the return of max optimal unit 
		return getStrUnit(optimalUnit);
	}
	

	/**
	 * In GraphCurrModel - subjects are those selected by the end user 
	 * and they are the ones in the elementsDataStore.
	 */
	public String[] getSeriesLabels ()
	{
		if(demo)
		{
			String[] testResults = new String[5];
			testResults[0] = "FTP";
			testResults[1] = "HTTP";
			testResults[2] = "Mobile";
			testResults[3] = "P2P";
			testResults[4] = "All Others";
			
			return testResults;

		
		}
		
		MonLogUtil.log(logLevel, this.getClass(), "in getSeriesLabels");
		long testTime = System.currentTimeMillis();
		
		SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		if ( subjectsMap == null )
		{
			MonLogUtil.log(logLevel, this.getClass(), "In getSeriesLabels: data is currently null.");
			return null;
		}
		
		verifySort();

		// Checked on the map fetched before sorting; the store is re-read afterwards because
		// sorting may replace it.
		if ( subjectsMap.isEmpty() )
		{
			MonLogUtil.log(logLevel, this.getClass(), 
					"In getSeriesSubject: after verifySort, data is currently null.");
			return null;
		}
		boolean showValuesInLegends = graphView.getParentGraphObj().isShowValuesInLegends();
		Vector<String> values = null;
		
		// the store may have been replaced by the sort
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		int subjectsNum = subjectsMap.size();
		Vector labels = new Vector();
		
		Subject subject = null;		
		String nameConvention = graphView.getCurrentNameConvention();
		
		if (showValuesInLegends) values = new Vector();
		

		Iterator i = subjectsMap.entrySet().iterator();
		while (i.hasNext()) 
		{
			Map.Entry entry = ( Map.Entry ) i.next();
			subject = ( Subject ) entry.getKey();
			
			// mobile subscribers percentiles subject type
			if ( subject.getType().getValue() == SubjectType.SubjectTypeConstants.MOBILE_SUBSCRIBER_PERCENTILE_VALUE
					)
			{
				return getSeriesLabelsForMobileSubPercentiles();
			}
			else
			{
				String label = MonUtil.getNameByConventionForSerie( subject.getType(),
						subject.getDefiner(),
						nameConvention,
						graphView.getGraphDef());
			
				MonLogUtil.log(logLevel, this.getClass(), "serie label: " +  label);
				labels.addElement(label);
				
				if (showValuesInLegends)
				{
					ElementData elemData = ( ElementData ) entry.getValue();
					Vector samplesVec = elemData.getElementSamplesVec();
					ElementSample sample = ( ElementSample ) samplesVec.lastElement();			
					
				   DataObj dataObj = ( DataObj ) sample.getDataObjsMap().get(sample.getMonElem());
					
				   String displayUnit = userInfoDef.getUnits();
				   double value = getValueForDisplay(countersArr[0], displayUnit, dataObj);
				   
				   values.addElement("" + value);
				}
			}  // else for mobilesub
			
		} // for loop along the subjects
		
		// Subject here is the last one seen in the loop, so the rule check reflects only the final
		// entry.
		if (subject.getType().isRule() && nameConvention.equals("Name Only"))
		{
			/* we are here if we have rules which dont have names. 
			 * so we will check if there are same names or not. 
			 * if there are same names - we will not fall to name only 
			 * but to path from pipe */
			
			boolean isSameName = checkSameName(labels, 0);
						
			if (isSameName)
			{
				labels.removeAllElements();

				Iterator i2 = subjectsMap.entrySet().iterator();
				while (i2.hasNext()) 
				{
					Map.Entry entry = ( Map.Entry ) i2.next();
					subject = ( Subject ) entry.getKey();
				
					// Rebuilding stops at the first non-rule subject, so labels may end up shorter
					// than the store.
					if (!subject.getType().isRule())
					{
						break;
					}
					nameConvention = "Path from Pipe";
					String label = MonUtil.getNameByConventionForSerie( subject.getType(),
							subject.getDefiner(),
							nameConvention);
				
					MonLogUtil.log(logLevel, this.getClass(), "serie label: " +  label);
					labels.addElement(label);
				
				}
			}	
		}
		
		/** if the values are to be added to the legends as well, we will create the actual label. */
		if (showValuesInLegends)
		{
			int vecSize = labels.size();
			
			for (int i1 = 0; i1 < vecSize; i1++)
			{
				String label = (String) labels.elementAt(i1);
				
				// Values were collected in the same order as labels, so the i1-th value belongs to
				// the i1-th label.
				labels.setElementAt(label + " [" + values.elementAt(i1) + "]",  i1);
			}
		}
		
		
		MonLogUtil.log(logLevel, this.getClass(), 
				"out getSeriesLabels; took "  + (System.currentTimeMillis() - testTime));

		// The array is sized to the store; if fewer labels were added, the trailing slots stay
		// null.
		return ( String[] ) labels.toArray(new String[subjectsNum]);
	}
	
	
	/**
	 * we are going to check the specific developed case for subs that represents 
	 * the Top Percentileses. We are handling not by subjects data but by elements. 
	 */
	
	public double[] getYSeries(int index, int counterIndex)
	{
		MonLogUtil.log(logLevel, this.getClass(), "In getYSeriesForCounter for counter number " + counterIndex);
		
		SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		if ( subjectsMap == null )
		{
			MonLogUtil.log(logLevel, this.getClass(), "In getYSeries: data is currently null.");
			return null;
		}
				
		verifySort();
		// the store may have been replaced by the sort
		subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		Set entrySet = subjectsMap.entrySet();
		Object[] arr = entrySet.toArray();
		      
		Map.Entry entry = ( Map.Entry ) arr[index];
		
		ElementData elemData = ( ElementData ) entry.getValue();
		Vector samplesVec = elemData.getElementSamplesVec();
		ElementSample sample = ( ElementSample ) samplesVec.lastElement();			
			
		MonLogUtil.log(logLevel, this.getClass(), "getting dataObj of: " + 
				       sample.getMonElem().getDefiner().getComparisonStr()	);
		DataObj dataObj = ( DataObj ) sample.getDataObjsMap().get(sample.getMonElem());
		Vector doubleObjsVec = new Vector(); // Double
			
		String displayUnit = userInfoDef.getUnits();
		// Counter index 1 is read as a plain count, so the user's display unit is not applied to
		// it.
		if (counterIndex == 1) displayUnit = "number";
		
	    Double obj = new Double(getValueForDisplay(countersArr[counterIndex], displayUnit, dataObj));
	    MonLogUtil.log(logLevel, this.getClass(), "in getYseries: val is " + obj.longValue());
		doubleObjsVec.addElement(obj);
		
		// now the series
		int num = doubleObjsVec.size();
		double[] arr2 = new double[num];
		for (int i=0; i < num; i++)
		{
			arr2[i] = ((Double)doubleObjsVec.elementAt(i)).doubleValue();
		}
		
		return arr2;	
	}
	
	private String getSerieLabelForConversation(String label)
	{
	// transform the names of subjects so they can be separated in rows.
		if (label.indexOf(",") == -1) return label;
	
		String[] couple = label.split(",");
		HtmlStringBuffer buff = GuiUtils.createHtmlStringBuffer();
		buff.appendString(couple[0]);
		buff.appendBreak();
		buff.appendString(couple[1]);
		
		return buff.getText();
	}
	
	/**
	 * Labels for the mobile subscribers percentiles series:
	 * each label gets the count of the serie and, when requested, its value.
	 */
	private String[] getSeriesLabelsForMobileSubPercentiles()
	{
		MonLogUtil.log(logLevel, this.getClass(), "getSeriesLabelsForMobileSubPercentiles");
				
		boolean showValuesInLegends = graphView.getParentGraphObj().isShowValuesInLegends();
		Vector<String> values = null;
		Vector<Integer> counts = new Vector();
		
		if (showValuesInLegends) 
			values = new Vector();
		
		SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
		
		int subjectsNum = subjectsMap.size();
		Vector labels = new Vector();
		
		Subject subject = null;
		
		int legendIndex = 0;
		
		Iterator i = subjectsMap.entrySet().iterator();
		while (i.hasNext()) 
		{
			Map.Entry entry = ( Map.Entry ) i.next();
			subject = ( Subject ) entry.getKey();
			
			String label = MonLabels.SIMPLE_PERCENTILES_LBL + " " + subject.getDefiner().getName();
			// Counter 1 of the legendIndex-th entry gives the count; legendIndex follows iteration
			// order, which matches getYSeries indexing only because both walk the same sorted
			// store.
			int count = (new Double(getYSeries(legendIndex, 1)[0])).intValue();
			counts.addElement(count);
			labels.addElement(label);
			legendIndex++;
			
			if (showValuesInLegends)
			{
				ElementData elemData = ( ElementData ) entry.getValue();
				Vector samplesVec = elemData.getElementSamplesVec();
				ElementSample sample = ( ElementSample ) samplesVec.lastElement();			
					
				DataObj dataObj = ( DataObj ) sample.getDataObjsMap().get(sample.getMonElem());
					
				String displayUnit = userInfoDef.getUnits();
				double value = getValueForDisplay(countersArr[0], displayUnit, dataObj);
				   
				values.addElement("" + value);
			}
		}
		
		
		/** if the values are to be added to the legends as well, we will create the actual label. */
		if (showValuesInLegends)
		{
			int vecSize = labels.size();
			
			for (int i1 = 0; i1 < vecSize; i1++)
			{
				String label = (String) labels.elementAt(i1);
				String addition = " [" + values.elementAt(i1) + "]";
				if (!counts.isEmpty())
				{
					int count = counts.elementAt(i1);
					// A negative count leaves the label without a count suffix.
					if (count >= 0) addition += " (" + count + ")"; 
				}

				labels.setElementAt(label + addition,  i1);
				
			}
		}
		else
		{
			int vecSize = labels.size();
			
			for (int i1 = 0; i1 < vecSize; i1++)
			{
				String label = (String) labels.elementAt(i1);
				String addition = "";
				// Without legend values, labels are only rewritten when counts exist; a negative
				// count rewrites the label unchanged.
				if (!counts.isEmpty())
				{
					int count = counts.elementAt(i1);
					if (count >= 0) addition = "  (" + count + ")"; 

					labels.setElementAt(label + addition,  i1);
					
				}
			}
		}

		return ( String[] ) labels.toArray(new String[subjectsNum]);
	}
	
	
}
