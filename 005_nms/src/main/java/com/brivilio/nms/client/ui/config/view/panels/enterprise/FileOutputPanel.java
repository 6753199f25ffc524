/*
 * Stacks a file properties panel above a push properties panel and maps one output bucket entity
 * onto them and back. setData stores the bucket and its name, fills both sub-panels and restricts
 * editing for buckets identified as CS. getData then collects both panels' values into that same
 * bucket object and sets change statuses. checkValidation asks the file panel first and the push
 * panel second. setData must run before getData, which dereferences the stored bucket.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCompressionType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;

public class FileOutputPanel extends GridbagPanel
{

    /**
     * Both sub-panels get the same observer as this panel.
     */
    PushPropPanel pushPropPanel;
    FileProperiesPanel filePropPanel;
    ChangeObserverInterface changeObserver; // reference to the controlling panel
    private DmOutputBucketProfileEntity theBucket;
    private String associatedBucketName;

    public FileOutputPanel(ChangeObserverInterface changeObs)
    {
	this.changeObserver = changeObs;
	build();
    }
    public FileOutputPanel()
    {
	this(null);
    }

    private void build()
    {
	// The file panel goes at row 0 and the push panel at row 1, both filling their cells.
	setBothFill();
	pushPropPanel = new PushPropPanel(changeObserver);
	filePropPanel = new FileProperiesPanel(changeObserver);
	add(filePropPanel, 0, 0, 1, 1, 1, 1);
	add(pushPropPanel, 0, 1, 1, 1, 1, 1);
    }

    public void setData(String bucketName, DmOutputBucketProfileEntity bucket, int action)
    {
	  this.theBucket = bucket;
	  this.associatedBucketName = bucketName;
	  pushPropPanel.setData(theBucket.getPushEntity());
      filePropPanel.setData(theBucket, action, bucketName);

      // A bucket counts as CS when its name ends with _CS or its output profile has CS_TYPE; then
      // the push panel is locked, and the file panel's editability follows whether the current
      // user may change configuration.
      if((associatedBucketName != null && associatedBucketName.endsWith("_CS")) ||
    		  (theBucket.getDmOutputProfileEntity() != null &&
    		  theBucket.getDmOutputProfileEntity().getType().equals(DmOutputProfileEntity.CS_TYPE))) {
      
      pushPropPanel.setEditable(false);
      filePropPanel.setEditable(Controller.getInstance().getUserPrincipal().isUsersConfigurationAllowed(),false);
      // A CS_TYPE profile with read-only access right overrides the user check and locks the file
      // panel as well; a name ending in _CS alone does not trigger this.
      if(theBucket.getDmOutputProfileEntity() != null &&
    		  theBucket.getDmOutputProfileEntity().getType().equals(DmOutputProfileEntity.CS_TYPE)
    		  && DTOConstants.ACCESS_RIGHT_READ_ONLY.equals( theBucket.getDmOutputProfileEntity().getAccessRight()))
      {
    	  filePropPanel.setEditable(false,false);
      }
      }
      // Aggregation is hidden for every bucket shown here.
      setAggregationVisible(false);

    }

    public void setAggregationVisible(boolean visible)
    {
	filePropPanel.setAggregationVisible(visible);
    }

    public DmOutputBucketProfileEntity getData()
    {
	// A push entity that is not NEW is always marked UPDATED, whether or not its fields changed.
	DmProfilePushEntity pushData = pushPropPanel.getData();
	FileAttrData fileAttr = filePropPanel.getData();

	// Update the change status appropriately
	if (pushData != null &&
	    !pushData.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
            pushData.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

	// Update the bucket itself
	theBucket.setPushEntity(pushData);

	// A null result from the file panel leaves the bucket's file settings as they were.
	if (fileAttr != null)
	{
	    theBucket.setFileCloseTimeInterval(fileAttr.getFileCloseTimeInterval());
	    theBucket.setFileCompress(DMCompressionType.getDMCompressionTypeById(fileAttr.getFileCompress()));
	    theBucket.setFileSize(fileAttr.getFileSizeLimit());
	    theBucket.setRetentionPeriod(fileAttr.getRetentionPeriod());
	    theBucket.setFolderName(fileAttr.getFolderName());
	    theBucket.setFileNameSchemaField(fileAttr.getFileSchemaName());
	}
	// A NEW bucket keeps its status; any other bucket becomes UNTOUCHED only when neither
	// sub-panel reports a change, and UPDATED otherwise.
	if (!theBucket.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
              {
               // The bucket is definitely not new - we must set the changed status !!!
                  if ( !pushPropPanel.hasChanged() && !filePropPanel.hasChanged())
                       theBucket.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
                  else
                       theBucket.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                  }
	// Returns the bucket object given to setData, modified in place.
	return theBucket;
      }
// end of getData

    // returns a non-empty string if there is a validation error

        public String checkValidation()
        {
            // An empty string means valid; the first non-empty message wins, so push errors show
            // only once the file settings pass.
            String validationStr = filePropPanel.checkValidation();
            if (!validationStr.isEmpty())
                return validationStr;
            validationStr = pushPropPanel.checkValidation();
            return validationStr;
        }

	public String getAssociatedBucketName() {
		return associatedBucketName;
	}

	public void setAssociatedBucketName(String associatedBucketName) {
		this.associatedBucketName = associatedBucketName;
	}

        public void updatePushPanelVisibility() {
            pushPropPanel.updatePushPanelVisibility();
        }

} // end of FileOutputPanel class
