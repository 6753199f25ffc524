package com.brivilio.nms.client.ui.mon.graph.models.table;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.quota.MonQuotaUtil;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.QuotaInSpInfo;
import com.brivilio.nms.monitor.common.QuotaType;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

/**
 * for the quota in service plan table (breakdown below the graph)
 *
 */
public class GraphTableQuotaInSpModel extends GraphTableContModel
{
	/**
	 * At most one of these flags is true, since each is matched to a different template name.
	 */
	boolean isQuotaInSpVolumeGraph = false, isQuotaInSpPopularityGraph = false;

	public GraphTableQuotaInSpModel(GraphSubView[] subViews, GraphDataSource dataSource, GraphView graphView) {
		super(subViews, dataSource, graphView);
		isQuotaInSpVolumeGraph = parentView.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.A_Service_Plan_Volume_Analysis.getName());
		isQuotaInSpPopularityGraph = parentView.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.A_Service_Plan_Popularity_Analysis.getName());
	}

	/**
	 * Popularity graphs have no limit column. Other graphs add one last column, at index
	 * subViews.length + 1.
	 */
	public int getColumnCount() {
		if (isQuotaInSpPopularityGraph)
			return subViews.length + 1;
		return subViews.length + 2; //one extra column for the quota limit
	}

	/**
	 * Row 0 is an extra service plan row, so each model row r is shown at table row r + 1.
	 */
	public int getRowCount() { //for popularity, needs to add 1 for the case of "additional" quota entities
		if (isQuotaInSpPopularityGraph)
			return super.getRowCount() + 1;
		return super.getRowCount();
	}
	
	public Object getValueAt(int row, int col)
	{
		if (!isQuotaInSpPopularityGraph) //simple act as the superclass
			return super.getValueAt(row, col);
		else { //special logic for 'popularity'
			if (row != 0){
				return super.getValueAt(row - 1, col); //adjusting to the "additional" row - everything will be same as before except for subscriber (col 0)
			} else {
				if (col == 0){
					Object obj = super.getValueAt(0, col);
					if (obj == null)
						return null;
					Subject quotaSubject = (Subject)obj;
					// When the quota info is not valid, row 0 is named after the first filter
					// entity; otherwise it uses the service plan from the first subject.
					if (!((QuotaInSpDefiner)quotaSubject.getDefiner()).isInfoValid()){
						ServicePlanDefiner spDefiner = new ServicePlanDefiner(1);
						spDefiner.setName(parentView.getGraphDef().getFiltersEntitiesArr()[0]);
						Subject spSubject = new Subject(SubjectType.SERVICE_PLAN, spDefiner);
						return spSubject;
					} else {
						ServicePlanDefiner spDefiner = ((QuotaInSpDefiner)quotaSubject.getDefiner()).getInfo().getServicePlanDefiner();
						Subject spSubject = new Subject(SubjectType.SERVICE_PLAN, spDefiner);
						return spSubject;
					}
				}else if (col == 4){
					return super.getValueAt(row, col);
				} else { //all the rest will be empty
					return "";
				}
			}
		}
		
	}
	
	 public String getColumnName(int col)
	 {
		// The last-column check comes first so that it also applies to popularity graphs.
		if (col == subViews.length+1){ //last col
			if (isQuotaInSpVolumeGraph)
				return MonQuotaUtil.getExpectedTitleLbl(parentView);
			return MonLabels.QUOTA_LIMIT_LBL;
		}
		if (col == 0)
		{
			Vector models = subViews[0].getMyModels();
			if (models == null)
				return MonLabels.NAME;

			Subject subjects[] = ( (GraphModel) models.elementAt(0)).getSubjects();
			if (subjects == null)
				return MonLabels.NAME;
			
			QuotaType quotaType = parentView.getGraphDef().getQuotaType();
			// Quota type value 2 gives the daily heading; every other type gives the monthly
			// heading.
			if (quotaType.getValue() == 2)
				return MonLabels.SERVICE_PLAN_DAILY_QUOTA;
			
			return MonLabels.SERVICE_PLAN_MONTHLY_QUOTA;
		}

		return super.getColumnName(col);
	 }

	/**
	 * get the value for the last period; the last col holds the quota limit
	 */
	 protected Object getValueAtForSpecificDate(int row, int col) {
		 if (col != subViews.length + 1){ //the last col is for the "limit"
			 return super.getValueAtForSpecificDate(row, col);
		 }
		 Vector models = subViews[0].getMyModels();
		 if (models == null)
			 return null;

		 Subject subjects[] = ( (GraphModel) models.elementAt(0)).getSubjects();
		 // No quota info gives an empty cell. Volume graphs scale the limit to the graph's
		 // resolution; popularity graphs show the raw limit.
		 QuotaInSpInfo quotaInfo = ((QuotaInSpDefiner) subjects[row].getDefiner()).getInfo();
		 if (quotaInfo == null)
			 return "";
		 BigDecimal quotaLimit = quotaInfo.getQuotaDefiner().getQuotaLimit();
		 if (isQuotaInSpVolumeGraph){ //adjust to the right quota; popularity is never adjusted, even if it does have quota def
			 QuotaType quotaType = parentView.getGraphDef().getQuotaType();
			 return MonQuotaUtil.getExpectedQuotaAmountForResolution(quotaType, quotaLimit, quotaInfo.getQuotaDefiner(), parentView.getGraphDef().getResolutionType());
		 } 
		 //not volume graph - simple quota limit # (for popularity graph):
		 return quotaLimit;
	}

	//need to take in account also the user measure info types (averages)
	protected ArrayList<Integer> getRelevantColsForAutomaticUnitCheck(){
		ArrayList<Integer> cols = new ArrayList<Integer>();
		for (int i=0; i<subViews.length; ++i){
			// Uses info type values 22 to 24 instead of the bytes sub view flag.
			UserInfoType infoType = subViews[i].getSubViewDefs().getUserInfoDefs()[0].getUserInfoType(); //the first def in breakdown has the relevant info type
			if (infoType.getValue() == UserInfoType.UserInfoTypeConstants.AVG_TOTAL_QUOTA_VOLUME_VALUE ||
				infoType.getValue() == UserInfoType.UserInfoTypeConstants.AVG_IN_QUOTA_VOLUME_VALUE ||
				infoType.getValue() == UserInfoType.UserInfoTypeConstants.AVG_OUT_QUOTA_VOLUME_VALUE
			){
				cols.add(new Integer(i+1)); //plus one because the table has the subjects in col0
			}
		}
		return cols;
	}

}
