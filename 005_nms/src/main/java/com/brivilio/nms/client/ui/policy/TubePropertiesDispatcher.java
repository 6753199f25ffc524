/*
 * Opens tube properties in insert, edit or paste mode and commits the result through a
 * DataController. Each entry point checks its arguments, builds an OkHandlerI that knows how to
 * commit, and opens a modal dialog whose OK button calls that handler. Insert uses insertTube
 * after building the node's subtree, paste uses insertTube with the pasted node, and update uses
 * setTube. Each handler reads getData, shows a warning and returns without closing on failure, and
 * calls close only after its commit goes through. Insert returns the handler's inserted tube,
 * while edit and paste return the dialog's result.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Component;

public class TubePropertiesDispatcher {

	/**
	 * Shows Policy filter properties dialog in insert mode.
	 */ 
	public static
	Tube insertTube(Component parentComponent, TubePropertiesDialog.Context context, DataController dataController,String policyName){
    if (context == null) {
      throw new NullPointerException("context");
    }
    if (parentComponent == null) {
      throw new NullPointerException("parentComponent");
    }
    if (dataController == null) {
      throw new NullPointerException("dataController");
    }

		TubeProperties tubePropertiesDialog = null;
		Tube nextTube = context.getNextTube();
		// The handler must exist before the dialog opens, because the dialog calls it while the
		// modal dialog is still showing.
		InsertTubeHandler insertOkHandler = new InsertTubeHandler(dataController, nextTube,policyName);
		try {
			// The dialog is modal, so by the time getInstance returns the user has closed it. The
			// tube is the one the OK handler inserted, or null if the user cancelled.
			tubePropertiesDialog = TubePropertiesFactory.getInstance(
					parentComponent, context, dataController, insertOkHandler);
			return insertOkHandler.inserted;
		}  catch (Exception e){
	    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
	  }
		return null;
	}

	public static
	Tube editTube(Component parent,TubePropertiesDialog.Context context, DataController dataController, String policyName){
    if (context == null) {
      throw new NullPointerException("tube");
    }
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    if (dataController == null) {
      throw new NullPointerException("dataController");
    }


		TubeProperties tubePropertiesDialog = null;
		OkHandlerI okHandler = new UpdateHandler(dataController ,policyName);
		try {
			// Only DataModelException is caught here, unlike insertTube, which catches every
			// exception.
			tubePropertiesDialog = TubePropertiesFactory.getInstance(parent, context, dataController, okHandler);
		} catch (DataModelException e) {
	    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
		// The dialog reference is null only when the factory threw.
		if (tubePropertiesDialog == null) {
			return null;
		}
		// The result is set by close, so it is null when the user cancelled.
		return tubePropertiesDialog.getResult();
	}	

	/**
	* Shows Policy filter dialog in paste mode.
	* 
	*/ 
	public static
	Tube pasteTube(Component parent, TubePropertiesDialog.Context context, DataController dataController, String policyName){
	
    if (context == null) {
      throw new NullPointerException("context");
    }
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    if (dataController == null) {
      throw new NullPointerException("dataController");
    }

		TubePropertiesDialog tubePropertiesDialog = null;
		PolicyDataNode dataNode = context.getDataNode();
		Tube nextTube = context.getNextTube();
		OkHandlerI okHandler = new PasteHandler(dataController,dataNode,nextTube, policyName);
		// Paste builds a TubePropertiesDialog directly instead of going through the factory, so it
		// never opens a ServicePlanPropertiesDialog.
		tubePropertiesDialog = 
		  new TubePropertiesDialog(parent, context, dataController, okHandler);
		return tubePropertiesDialog.getResult();
	}	

	/**
	 * Defines Handler to click on Ok button
	 * 
	 */ 
	public interface OkHandlerI {

		/**
		* Pressing the OK Button means different operations according
		* To the mode of the dialog 
		* 
		* @param tubePropertiesDialog the properties view whose OK was pressed.
		*/ 
		void ok(TubeProperties tubePropertiesDialog);

	}
	
	private static class TubePropertiesFactory{
		
		public static
		  TubeProperties getInstance(Component parent, TubePropertiesDialog.Context context, DataController dataController,
		                             OkHandlerI okHandler) throws DataModelException{
			// Service plan pipe and service plan VC tubes get their own dialog; every other type
			// gets TubePropertiesDialog.
			if ((context.getTube().getCmsObjType() == CmsObjType.SERVICE_PLAN_PIPE)
					||(context.getTube().getCmsObjType() == CmsObjType.SERVICE_PLAN_VC)){
				return new ServicePlanPropertiesDialog(parent, context, dataController,okHandler);
			}
			else{
				return new TubePropertiesDialog(parent, context, dataController,okHandler);
			}
		}
		
	}

	/**
	 * Inserts the new tube copying the rest of the properties from "Tube" context 
	 *
	 */
	private static class InsertTubeHandler implements OkHandlerI{
		
		private DataController dataController;
		private Tube nextTube;
		private String policyName;
		private Tube inserted;

		public InsertTubeHandler(DataController dataController,Tube nextTube,String policyName){
			this.dataController = dataController;
			this.nextTube = nextTube;
			this.policyName = policyName;
		}
		
		/**
		 * A validation failure is logged and warned about, and the method returns with the dialog
		 * still open. Otherwise the tube is wrapped in a node, its subtree is created in the
		 * policy model, and it is inserted relative to nextTube.
		 */
		public void ok(TubeProperties tubePropertiesDialog){
			Tube result;
			try {
				result = tubePropertiesDialog.getData();
			}
			catch(ValidationException e) {
				LogUtils.error(getClass(), "ok()", e);
		    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
				return;
			}
			
			try {
			  PolicyDataNode policyDataNode = new PolicyDataNode(result);
        // The source id is that of the active module, turned into a string.
        String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId()); 
	      if (sourceId != null){ 
					dataController.getPolicyModel(sourceId, policyName).createSubTree(policyDataNode);
	        dataController.insertTube(sourceId, policyDataNode, nextTube, policyName);
	        // inserted stays null unless the model calls above succeed, and insertTube returns it
	        // after the dialog closes.
	        inserted = result;
	      }
				// close reads the panel again, so the dialog's result is also set.
				tubePropertiesDialog.close();
					
	    } catch (DataModelException e) {
	      AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
	    }
		}
	}

	/**
	 * Inserts the pasted data node carrying the edited tube.
	 *
	 */
	private static class PasteHandler implements OkHandlerI{
		
		private DataController dataController;
		private PolicyDataNode dataNode;
		private Tube nextTube;
    private String policyName;

		public PasteHandler(DataController dataController,PolicyDataNode dataNode,Tube nextTube,String policyName){
			this.dataController = dataController;
			this.dataNode = dataNode;
			this.nextTube= nextTube;
      this.policyName = policyName;
		}
		
		public void ok(TubeProperties tubePropertiesDialog){
			Tube result;
			
			try {
				result = tubePropertiesDialog.getData();
			}
			catch(ValidationException e) {
				LogUtils.error(getClass(), "ok()", e);
		    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
				return;
			}
			// The pasted node is given the edited tube before insertion, so the edit is what gets
			// stored.
			dataNode.setTube(result);
			
			try {
        String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId());
        dataController.insertTube(sourceId, dataNode, nextTube,policyName);
				tubePropertiesDialog.close();
					
	    } catch (DataModelException e) {
	      AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
	    }
		}
	}

	private static class UpdateHandler implements OkHandlerI{
    private DataController dataController;
    private String policyName;

		public UpdateHandler(DataController dataController,String policyName){
		  this.dataController = dataController;
      this.policyName = policyName;
		}
		
		public void ok(TubeProperties tubePropertiesDialog){
			Tube result;
			
			//take care of illegal exceptions...
			try {
				result = tubePropertiesDialog.getData();
			}
			catch(ValidationException e) {
		    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
				return;
			}
			// A null from getData is treated as no change. close then also stores null as the
			// result, so editTube returns null.
			if (result == null){ //no change
				tubePropertiesDialog.close(); //just close
				return;
			}	
	    try {
	      String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId()); 
	      // The updated tube is written under the policy, and the dialog closes only if the write
	      // succeeds.
	      dataController.setTube(sourceId, result,policyName);
				tubePropertiesDialog.close();
					
	    } catch (DataModelException e) {
	      AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
	    }
		}
	}
}
