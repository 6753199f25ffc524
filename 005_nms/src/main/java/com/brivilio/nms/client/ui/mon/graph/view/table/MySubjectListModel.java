package com.brivilio.nms.client.ui.mon.graph.view.table;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.Vector;

/**
 * List of the subjects of the first model in the first sub view.
 */
public class MySubjectListModel extends MyListModel {
	
	public MySubjectListModel(GraphSubView[] subViews, GraphDataSource graphDataSource, GraphView parentView){
		super(subViews,graphDataSource,parentView);
		setData();
	}

	public void setData(){
		removeAllElements();
		
		Vector models = subViews[0].getMyModels();
		if (models == null){
			return;
		}
		
		GraphModel graphModel;
		try{
			graphModel = (GraphModel)models.elementAt(0);
		}catch(Exception e){
			// the first model may not be a GraphModel (or may be missing); such cases are ignored
			return;
		}
		
		Subject[] subjects = graphModel.getSubjects();
		if (subjects == null){
			return;
		}
		
		for (int i=0; i<subjects.length; i++){
			addElement(subjects[i]);
		}
	}	

	/**
	 * Header text for the subject column, taken from the current models and graph definition.
	 */
	public String getListType(){
		
		Vector models = subViews[0].getMyModels();
		SubjectType subjectType = parentView.getGraphDef().getSubjectType();
		return getListType(models,subjectType,parentView.getGraphDef().getDisplayDef().getBytesUnit());
	}
		
	/**
	 * Label for the subject column. With no subjects, the label comes from the given subject type.
	 * Type 9 always maps to the conversation label, and types 203 and 204 add a bytes or time unit
	 * in parentheses. An empty string is returned when models are null, the first model is
	 * unusable, or the subject array is empty.
	 */
	public static String getListType(Vector models, SubjectType subjectType, String bytesUnitSize){
		
		if (models == null){
			return "";
		}
					
		GraphModel graphModel;
		try{
			graphModel = (GraphModel)models.elementAt(0);
		}catch(Exception e){
			return "";
		}
		
		Subject[] subjects = graphModel.getSubjects();
		if (subjects == null){
			if (subjectType.getValue() == SubjectType.SubjectTypeConstants.CONVERSATION_VALUE){				
				//when using the conv. subject type, it is always for internal+external:
				return MonLabels.CONVERSATION_INTERNAL_EXTERNAL_SUBJECT_TYPE;
			}else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE){
				// note: in a case that a range was chosen, this will still be the type.
				String rangeTypeName = MonUtil.getLabelForTypeName(subjectType.getName());
				String displayUnitStr = MonUtil.getDisplayStrForUnit("bytes", false, bytesUnitSize);
				return rangeTypeName+" ("+displayUnitStr+")";
			}else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE){
				String rangeTypeName = MonUtil.getLabelForTypeName(subjectType.getName());
				String displayUnitStr = MonUtil.getDisplayStrForMiscUnit("time", bytesUnitSize);
				return rangeTypeName+" ("+displayUnitStr+")";
			}else{
				return MonUtil.getLabelForTypeName(subjectType.getName());
			}
		}
		
		SubjectType typeToDisplay;
		
		// only the first subject determines the type
		for (int i=0; i<subjects.length; i++){
						
			typeToDisplay = subjects[i].getType();
			if (typeToDisplay.getValue() == SubjectType.SubjectTypeConstants.CONVERSATION_VALUE){
				return MonLabels.CONVERSATION_INTERNAL_EXTERNAL_SUBJECT_TYPE;
			}
			
			if (typeToDisplay.getValue() == SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE){
				
				// this is a general helper-function, so could be called before a range has been chosen.
				// in that case, the subject will be of type 'any range' but the definer will be empty; still can be a part of a graph.
				String rangeTypeName = MonUtil.getLabelForTypeName(typeToDisplay.getName());
				String displayUnitStr = MonUtil.getDisplayStrForUnit("bytes", false, bytesUnitSize);
				return rangeTypeName+" ("+displayUnitStr+")";
			}
			
			if (typeToDisplay.getValue() == SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE){
				String rangeTypeName = MonUtil.getLabelForTypeName(typeToDisplay.getName());
				String displayUnitStr = MonUtil.getDisplayStrForMiscUnit("time", bytesUnitSize);
				return rangeTypeName+" ("+displayUnitStr+")";
			}
			
			// The loop always returns on its first pass, so later subjects are never checked.
			return MonUtil.getLabelForTypeName(typeToDisplay.getName());
		}
		return "";
	}
	
	public void clean(){
		removeAllElements();
		graphDataSource = null;
		parentView = null;
		subViews=null;		
	}
}
