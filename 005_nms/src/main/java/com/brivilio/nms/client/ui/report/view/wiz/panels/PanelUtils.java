/*
 * Converts between the report wizard's panel names and numeric panel ids, and works out which
 * panel the wizard's next or back step should show. lookupTransitionPanel picks optional
 * definition panels from the graph definition's definitions mode. newLookupTransitionPanel instead
 * picks the graph items, scope and display panels from flags on the graph template. Every lookup
 * uses -1 to mean no panel: an unknown name, no current panel, or no step in that direction.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;

public class PanelUtils {

  public PanelUtils() {
  }

  /**
   * Compares the name with each RptConsts panel name in turn using exact, case-sensitive equals. A
   * null name or one that matches nothing gives -1.
   */
  public static int panelNameToId(String sName) {
    if (sName == null) {
      return -1;
    }

    if (sName.equals(RptConsts.RPTID_PANEL_NAME)) {
      return RptConsts.RPTID_PANEL_ID;
    }
    if (sName.equals(RptConsts.TARGET_PANEL_NAME)) {
      return RptConsts.TARGET_PANEL_ID;
    }
    if (sName.equals(RptConsts.GRAPHTYPE_PANEL_NAME)) {
      return RptConsts.GRAPHTYPE_PANEL_ID;
    }
    if (sName.equals(RptConsts.DATETIME_PANEL_NAME)) {
      return RptConsts.DATETIME_PANEL_ID;
    }
    if (sName.equals(RptConsts.REGULARDEF_PANEL_NAME)) {
      return RptConsts.REGULARDEF_PANEL_ID;
    }
    if (sName.equals(RptConsts.MOSTACTIVEDEF_PANEL_NAME)) {
      return RptConsts.MOSTACTIVEDEF_PANEL_ID;
    }
    if (sName.equals(RptConsts.SCHEDULE_PANEL_NAME)) {
      return RptConsts.SCHEDULE_PANEL_ID;
    }
    if (sName.equals(RptConsts.SUMMARY_PANEL_NAME)) {
      return RptConsts.SUMMARY_PANEL_ID;
    }
    if (sName.equals(RptConsts.GRAPH_ITEMS_PANEL_NAME)) {
      return RptConsts.GRAPH_ITEMS_PANEL_ID;
    }
    if (sName.equals(RptConsts.GRAPH_SCOPE_PANEL_NAME)) {
      return RptConsts.GRAPH_SCOPE_PANEL_ID;
    }
    if (sName.equals(RptConsts.GRAPH_DISPLAY_PANEL_NAME)) {
      return RptConsts.GRAPH_DISPLAY_PANEL_ID;
    }

    return -1;
  }

  /**
   * Inverse of panelNameToId. An id with no case returns null rather than a sentinel string. The
   * switch labels require the RptConsts ids to be compile-time int constants.
   */
  public static String panelIdToName(int iPanelId) {
    switch(iPanelId) {
      case RptConsts.RPTID_PANEL_ID:
        return RptConsts.RPTID_PANEL_NAME;
      case RptConsts.TARGET_PANEL_ID:
        return RptConsts.TARGET_PANEL_NAME;
      case RptConsts.GRAPHTYPE_PANEL_ID:
        return RptConsts.GRAPHTYPE_PANEL_NAME;
      case RptConsts.DATETIME_PANEL_ID:
        return RptConsts.DATETIME_PANEL_NAME;
      case RptConsts.REGULARDEF_PANEL_ID:
        return RptConsts.REGULARDEF_PANEL_NAME;
      case RptConsts.MOSTACTIVEDEF_PANEL_ID:
        return RptConsts.MOSTACTIVEDEF_PANEL_NAME;
      case RptConsts.SCHEDULE_PANEL_ID:
        return RptConsts.SCHEDULE_PANEL_NAME;
      case RptConsts.SUMMARY_PANEL_ID:
        return RptConsts.SUMMARY_PANEL_NAME;
      case RptConsts.GRAPH_ITEMS_PANEL_ID:
        return RptConsts.GRAPH_ITEMS_PANEL_NAME;
      case RptConsts.GRAPH_SCOPE_PANEL_ID:
        return RptConsts.GRAPH_SCOPE_PANEL_NAME;
      case RptConsts.GRAPH_DISPLAY_PANEL_ID:
        return RptConsts.GRAPH_DISPLAY_PANEL_NAME;
      default:
        return null;
    }
  }


  /**
   * Looks up a transition panel which is relevant to the current panel.
   * @param transitionRight boolean true - look to the right. false - look to the left
   * @return int transition panel id
   */
  public static int lookupTransitionPanel(PanelContainer panelContainer, GraphDef graphDef, boolean transitionRight) {
    // -1 from the container means no panel is showing, so there is nothing to move from.
    int iPanelId = panelContainer.getCurrentPanelId();
    if (iPanelId == -1) {
      return -1;
    }

    if (transitionRight) {
      switch(iPanelId) {

        case RptConsts.RPTID_PANEL_ID:
          return RptConsts.TARGET_PANEL_ID;

        case RptConsts.TARGET_PANEL_ID:
          return RptConsts.GRAPHTYPE_PANEL_ID;

        case RptConsts.GRAPHTYPE_PANEL_ID:
          return RptConsts.DATETIME_PANEL_ID;

        // After the date/time panel, the definitions mode picks the optional step. Mode 2 goes to
        // the regular definitions panel and mode 3 to the most-active definitions panel. Any other
        // value skips straight to the schedule panel.
        case RptConsts.DATETIME_PANEL_ID: {
          int iAttribsMode = graphDef.getDefinitionsMode();

          switch (iAttribsMode) {
            case 2:
              return RptConsts.REGULARDEF_PANEL_ID;
            case 3:
              return RptConsts.MOSTACTIVEDEF_PANEL_ID;
            default:
              return RptConsts.SCHEDULE_PANEL_ID;
          }
        }

        // Both optional definition panels lead to the schedule panel, so the two branches from
        // date/time join again here.
        case RptConsts.REGULARDEF_PANEL_ID:
          return RptConsts.SCHEDULE_PANEL_ID;

        case RptConsts.MOSTACTIVEDEF_PANEL_ID:
          return RptConsts.SCHEDULE_PANEL_ID;

        case RptConsts.SCHEDULE_PANEL_ID:
          return RptConsts.SUMMARY_PANEL_ID;

        // The summary panel is the last step, so there is nothing to the right.
        case RptConsts.SUMMARY_PANEL_ID:
          return -1;
      }
    }

    else { // go left

        switch(iPanelId) {

          case RptConsts.RPTID_PANEL_ID:
            return -1;

          case RptConsts.TARGET_PANEL_ID:
            return RptConsts.RPTID_PANEL_ID;

          case RptConsts.GRAPHTYPE_PANEL_ID:
            return RptConsts.TARGET_PANEL_ID;

          case RptConsts.DATETIME_PANEL_ID:
            return RptConsts.GRAPHTYPE_PANEL_ID;

          // Mirrors the date/time case on the right. Going back from schedule returns to whichever
          // definitions panel the same mode would have sent the user forward to, or to date/time
          // for any other mode.
          case RptConsts.SCHEDULE_PANEL_ID: {

            int iAttribsMode = graphDef.getDefinitionsMode();
            switch (iAttribsMode) {

              case 2:
                return RptConsts.REGULARDEF_PANEL_ID;

              case 3:
                return RptConsts.MOSTACTIVEDEF_PANEL_ID;

              default:
                return RptConsts.DATETIME_PANEL_ID;
            }
          }

          case RptConsts.SUMMARY_PANEL_ID:
            return RptConsts.SCHEDULE_PANEL_ID;

          // Both definition panels step back to date/time, because only date/time leads into them.
          case RptConsts.REGULARDEF_PANEL_ID:
            return RptConsts.DATETIME_PANEL_ID;

          case RptConsts.MOSTACTIVEDEF_PANEL_ID:
            return RptConsts.DATETIME_PANEL_ID;

        }
      }

    // Reached for ids that neither switch handles, such as GRAPH_ITEMS_PANEL_ID, and for the step
    // to the right of summary.
    return -1;
  }



  /**
   * Looks up a transition panel which is relevant to the current panel.
   * @param transitionRight boolean true - look to the right. false - look to the left
   * @return int transition panel id
   */
  public static int newLookupTransitionPanel(PanelContainer panelContainer, GraphDef graphDef, boolean transitionRight) {
    int iPanelId = panelContainer.getCurrentPanelId();
    if (iPanelId == -1) {
      return -1;
    }

    // Defaults apply when no graph template is set.
    boolean isAnyConf = true;
    boolean isScopeConf = true;
    boolean isUtilization = false;
    boolean isSubjectConf = false;
    // The template's flags replace the defaults only when both the definition and its template are
    // present. A null graphDef is handled here, unlike in lookupTransitionPanel.
    if(graphDef != null && graphDef.getGraphTemplate() != null){
      isAnyConf = graphDef.getGraphTemplate().isAnyConf();
      if(graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName())){
        isUtilization = true;
      }
      isScopeConf = graphDef.getGraphTemplate().isScopeConf();
      isSubjectConf = graphDef.getGraphTemplate().isSubjectConf();
    }

    if (transitionRight) {
      switch(iPanelId) {

        case RptConsts.RPTID_PANEL_ID:
          return RptConsts.TARGET_PANEL_ID;

        case RptConsts.TARGET_PANEL_ID:
          return RptConsts.GRAPHTYPE_PANEL_ID;

        case RptConsts.GRAPHTYPE_PANEL_ID:
          // The graph items panel is inserted only when the template is both any-conf and
          // subject-conf. Otherwise graph type leads directly to date/time.
          if(isAnyConf && isSubjectConf){
            return RptConsts.GRAPH_ITEMS_PANEL_ID;
          } else {
            return RptConsts.DATETIME_PANEL_ID;
          }
        case RptConsts.DATETIME_PANEL_ID:
          // Traced cases: scope off leads to display. Scope on with any-conf leads to scope. Scope
          // on, any-conf off and a Utilization template leads straight to schedule. Scope on,
          // any-conf off and any other template leads to display.
          if (!isScopeConf)
          {
            return RptConsts.GRAPH_DISPLAY_PANEL_ID;
          }

          if(isAnyConf){
            return RptConsts.GRAPH_SCOPE_PANEL_ID;
          } else if(isUtilization){
            return RptConsts.SCHEDULE_PANEL_ID;
          }

          return RptConsts.GRAPH_DISPLAY_PANEL_ID;

        case RptConsts.SCHEDULE_PANEL_ID:
          return RptConsts.SUMMARY_PANEL_ID;

        case RptConsts.SUMMARY_PANEL_ID:
          return -1;

        // The optional graph items panel rejoins the main path at date/time.
        case RptConsts.GRAPH_ITEMS_PANEL_ID:
          return RptConsts.DATETIME_PANEL_ID;

        case RptConsts.GRAPH_SCOPE_PANEL_ID:
          return RptConsts.GRAPH_DISPLAY_PANEL_ID;

        // Display always leads to schedule, so schedule is reached either from here or directly
        // from date/time.
        case RptConsts.GRAPH_DISPLAY_PANEL_ID:
          return RptConsts.SCHEDULE_PANEL_ID;
      }
    }
    else { // go left
      switch(iPanelId) {
        case RptConsts.RPTID_PANEL_ID:
          return -1;

        case RptConsts.TARGET_PANEL_ID:
          return RptConsts.RPTID_PANEL_ID;

        case RptConsts.GRAPHTYPE_PANEL_ID:
          return RptConsts.TARGET_PANEL_ID;

        case RptConsts.DATETIME_PANEL_ID:
          // Mirrors the graph type case on the right, so back from date/time returns to graph
          // items under the same two flags.
          if(isAnyConf && isSubjectConf){
            return RptConsts.GRAPH_ITEMS_PANEL_ID;
          } else {
            return RptConsts.GRAPHTYPE_PANEL_ID;
          }

        case RptConsts.SCHEDULE_PANEL_ID:
          // Mirrors case 4 on the right: only a Utilization template with scope on and any-conf
          // off came straight from DateTimePanel (4); otherwise it came from GraphDisplayPanel (11).
          if(isScopeConf && !isAnyConf && isUtilization) return RptConsts.DATETIME_PANEL_ID;
          else return RptConsts.GRAPH_DISPLAY_PANEL_ID;

        case RptConsts.SUMMARY_PANEL_ID:
          return RptConsts.SCHEDULE_PANEL_ID;

        case RptConsts.GRAPH_ITEMS_PANEL_ID:
          return RptConsts.GRAPHTYPE_PANEL_ID;

        case RptConsts.GRAPH_SCOPE_PANEL_ID:
            return RptConsts.DATETIME_PANEL_ID;

        // Mirrors the date/time case on the right. With scope off or any-conf off, display was
        // entered directly from date/time. With both on, it was entered from the scope panel.
        case RptConsts.GRAPH_DISPLAY_PANEL_ID:
          if(!isScopeConf){
            return RptConsts.DATETIME_PANEL_ID;
          }
          if(isAnyConf){
            return RptConsts.GRAPH_SCOPE_PANEL_ID;
          } else {
            return RptConsts.DATETIME_PANEL_ID;
          }
      }
    }
    // The regular and most-active definition panels are not part of this flow, so their ids fall
    // through to -1.
    return -1;

  }

}
