/*
 * Holds one sub-view definition and builds one graph model per user info definition in it,
 * choosing the model class from the definition's model type code. After building, the first model
 * decides whether the sub-view is scrollable, and callers may override that. clean releases the
 * models and then the definition, so createModels must have run before it.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.models.GraphContModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphContModelTOD;
import com.brivilio.nms.client.ui.mon.graph.models.GraphCurrModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphMultipleModelsModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphMultipleModelsModelTOD;
import com.brivilio.nms.client.ui.mon.graph.models.GraphPercentileModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphQuotaInSpModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphStackBarModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphStackByCountersModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphUtilizationModel;

import java.util.Vector;

public class GraphSubView {
	
	GraphSubViewDef subViewDefs = null;
	private Vector myModels;
	private boolean isModelScrollable = false;
	
	public GraphSubView(GraphSubViewDef viewDefs){
		subViewDefs = viewDefs;		
	}

	/**
	 * Replaces the model list. A MonClientException from an unknown type code leaves only the
	 * models built before it.
	 */
	public void createModels(GraphDataSource datasource, GraphView view) throws MonClientException {

		myModels = new Vector();
		
		for (int i = 0; i < subViewDefs.getUserInfoDefs().length; i++){
			GraphModel model = createSpecificModel(subViewDefs.getUserInfoDefs()[i], datasource, view);
			myModels.addElement(model);
		}
		setIsModelScrollable();
	}
	
	private GraphModel createSpecificModel(UserInfoDef userInfoType, 
			GraphDataSource datasource, GraphView view) throws MonClientException{
		
		// Every model in a sub-view uses the definition's type code. Codes 1 to 10 map to model
		// classes; any other code throws with the type's name.
		switch(subViewDefs.getModelsType().getValue()){
			case 1:
				return new GraphContModel(userInfoType, datasource, view);
			case 2:
				return new GraphCurrModel(userInfoType, datasource, view);
			case 3:
				return new GraphStackBarModel(userInfoType, datasource, view);
			case 4:
				return new GraphStackByCountersModel(userInfoType, datasource, view);
			case 5:
				return new GraphMultipleModelsModel(userInfoType, datasource, view);
			case 6:
				return new GraphUtilizationModel(userInfoType, datasource, view);
			case 7:
				return new GraphContModelTOD(userInfoType, datasource, view);
			case 8:
				return new GraphMultipleModelsModelTOD(userInfoType, datasource, view);
			case 9:
				return new GraphPercentileModel(userInfoType, datasource, view);
			case 10:
				return new GraphQuotaInSpModel(userInfoType, datasource, view);
			default:
				throw new MonClientException("no such model type: " + 
						subViewDefs.getModelsType().getName());		
		}
	}

	
	/**
	 * Only the first model is checked, so at least one user info definition is required; an empty
	 * list makes elementAt(0) throw ArrayIndexOutOfBoundsException.
	 */
	private void setIsModelScrollable(){
		GraphModel relevantModel = (GraphModel)myModels.elementAt(0);
		if (relevantModel instanceof GraphContModel || relevantModel instanceof GraphMultipleModelsModel ||
			relevantModel instanceof GraphStackBarModel){
			// A GraphContModelTOD stays non-scrollable even when it passes the outer test.
			if (!(relevantModel instanceof GraphContModelTOD)){
				// This never sets false, so a true value left by an earlier call or by
				// setModelScrollable remains.
				isModelScrollable = true;
			}		
		}
		
	}
	
	public void setModelScrollable(boolean val){
		isModelScrollable = val;
	}
	public boolean isModelScrollable(){
		return isModelScrollable;
	}
	
	/**
	 * Cleans each model, empties and drops the list, then cleans the definition. Calling it twice,
	 * or before createModels, throws NullPointerException.
	 */
	public void clean() {
		
		int modelsNum = myModels.size();
		for (int i = 0; i < modelsNum; i++){
			GraphModel model = (GraphModel)myModels.elementAt(i);
			model.clean();
		}
		myModels.removeAllElements();
		myModels = null;
		subViewDefs.clean();
		
	}

	public Vector getMyModels() {
		return myModels;
	}

	public GraphSubViewDef getSubViewDefs() {
		return subViewDefs;
	}
}
