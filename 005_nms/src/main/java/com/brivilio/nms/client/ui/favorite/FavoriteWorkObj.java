/*
 * Hands the shared FavoritePane to the application frame as its work pane, under the favorite-view
 * label as title.
 */
package com.brivilio.nms.client.ui.favorite;

import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

public class FavoriteWorkObj extends AbstractWorkObj {

 public FavoriteWorkObj (FavoritePane fvPanel, AppProperties props) {
  // properties is not declared here, so it comes from AbstractWorkObj.
  properties = props ;
  this.fvPanel = fvPanel;
}

 public AppProperties getAppProperties (){
  return null;
}

 public WorkPane getWorkPane (){
  return fvPanel;
}

 public String getTitle (){
  return MonLabels.FAVORITE_VIEW;
}

private FavoritePane fvPanel ;

}
