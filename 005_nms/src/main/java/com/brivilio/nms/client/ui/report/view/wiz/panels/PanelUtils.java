package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;

public class PanelUtils {

  public PanelUtils() {
  }

  /**
   * Maps a wizard panel name to its numeric id (1 to 11); null or any unlisted name gives -1. Must
   * stay the exact inverse of panelIdToName.
   */
  public static int panelNameToId(String sName) {
    if (sName == null) {
      return -1;
    }

    if (sName.equals("ReportPanel")) {
      return 1;
    }
    if (sName.equals("TargetPanel")) {
      return 2;
    }
    if (sName.equals("GraphTypePanel")) {
      return 3;
    }
    if (sName.equals("DateTimePanel")) {
      return 4;
    }
    if (sName.equals("RegularDefPanel")) {
      return 5;
    }
    if (sName.equals("MostActiveDefPanel")) {
      return 6;
    }
    if (sName.equals("SchedulePanel")) {
      return 7;
    }
    if (sName.equals("SummaryPanel")) {
      return 8;
    }
    if (sName.equals("GraphItemsPanel")) {
      return 9;
    }
    if (sName.equals("GraphScopePanel")) {
      return 10;
    }
    if (sName.equals("GraphDisplayPanel")) {
      return 11;
    }

    return -1;
  }

  /**
   * Inverse of panelNameToId; any id outside 1 to 11, including -1, gives null.
   */
  public static String panelIdToName(int iPanelId) {
    switch(iPanelId) {
      case 1:
        return "ReportPanel";
      case 2:
        return "TargetPanel";
      case 3:
        return "GraphTypePanel";
      case 4:
        return "DateTimePanel";
      case 5:
        return "RegularDefPanel";
      case 6:
        return "MostActiveDefPanel";
      case 7:
        return "SchedulePanel";
      case 8:
        return "SummaryPanel";
      case 9:
        return "GraphItemsPanel";
      case 10:
        return "GraphScopePanel";
      case 11:
        return "GraphDisplayPanel";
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
    // -1 means no current panel, and the lookup returns -1 too, so callers treat -1 as "no
    // transition".
    int iPanelId = panelContainer.getCurrentPanelId();
    if (iPanelId == -1) {
      return -1;
    }

    if (transitionRight) {
      switch(iPanelId) {

        case 1:
          return 2;

        case 2:
          return 3;

        case 3:
          return 4;

        // After DateTimePanel (4) the next panel depends on the definitions mode: 2 goes to
        // RegularDefPanel (5), 3 to MostActiveDefPanel (6), any other mode skips straight to
        // SchedulePanel (7).
        case 4: {
          int iAttribsMode = graphDef.getDefinitionsMode();

          switch (iAttribsMode) {
            case 2:
              return 5;
            case 3:
              return 6;
            default:
              return 7;
          }
        }

        case 5:
          return 7;

        case 6:
          return 7;

        case 7:
          return 8;

        case 8:
          return -1;
      }
    }

    else { // go left

        switch(iPanelId) {

          case 1:
            return -1;

          case 2:
            return 1;

          case 3:
            return 2;

          case 4:
            return 3;

          // Mirror of the right-hand case 4, so going back from SchedulePanel returns to whichever
          // definitions panel going forward used, or to DateTimePanel (4) when neither applied.
          case 7: {

            int iAttribsMode = graphDef.getDefinitionsMode();
            switch (iAttribsMode) {

              case 2:
                return 5;

              case 3:
                return 6;

              default:
                return 4;
            }
          }

          case 8:
            return 7;

          case 5:
            return 4;

          case 6:
            return 4;

        }
      }

    // Reached for ids with no case in the chosen direction, e.g. 9 to 11 in this older flow.
    return -1;
  }



  /**
   * Looks up a transition panel which is relevant to the current panel.
   * @param transitionRight boolean true - look to the right. false - look to the left
   * @return int transition panel id
   */
  public static int newLookupTransitionPanel(PanelContainer panelContainer, GraphDef graphDef, boolean transitionRight) {
    // Same contract as lookupTransitionPanel, but routes through GraphItemsPanel (9),
    // GraphScopePanel (10) and GraphDisplayPanel (11) instead of panels 5 and 6.
    int iPanelId = panelContainer.getCurrentPanelId();
    if (iPanelId == -1) {
      return -1;
    }

    // Defaults apply when no graph template is set.
    boolean isAnyConf = true;
    boolean isScopeConf = true;
    boolean isUtilization = false;
    boolean isSubjectConf = false;
    // A null graphDef is allowed here, unlike lookupTransitionPanel, which calls
    // graphDef.getDefinitionsMode() without a null check.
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

        case 1:
          return 2;

        case 2:
          return 3;

        case 3:
          // GraphItemsPanel (9) is shown between GraphTypePanel (3) and DateTimePanel (4) only
          // when both flags hold; case 4 on the left must test the same condition so back and
          // forward stay symmetric.
          if(isAnyConf && isSubjectConf){
            return 9;
          } else {
            return 4;
          }
        case 4:
          // Scope off skips GraphScopePanel and goes to GraphDisplayPanel (11). With scope on, the
          // any-conf flag takes precedence over Utilization, and Utilization alone jumps to
          // SchedulePanel (7), bypassing 10 and 11.
          if (!isScopeConf)
          {
            return 11;
          }

          if(isAnyConf){
            return 10;
          } else if(isUtilization){
            return 7;
          }

          return 11;

        case 7:
          return 8;

        case 8:
          return -1;

        case 9:
          return 4;

        case 10:
          return 11;

        case 11:
          return 7;
      }
    }
    else { // go left
      switch(iPanelId) {
        case 1:
          return -1;

        case 2:
          return 1;

        case 3:
          return 2;

        case 4:
          if(isAnyConf && isSubjectConf){
            return 9;
          } else {
            return 3;
          }

        case 7:
          // Mirrors case 4 on the right: only a Utilization template with scope on and any-conf
          // off came straight from DateTimePanel (4); otherwise it came from GraphDisplayPanel (11).
          if(isScopeConf && !isAnyConf && isUtilization) return 4;
          else return 11;

        case 8:
          return 7;

        case 9:
          return 3;

        case 10:
            return 4;

        case 11:
          // Mirrors case 4 on the right: scope off or any-conf off returns to DateTimePanel (4),
          // otherwise to GraphScopePanel (10).
          if(!isScopeConf){
            return 4;
          }
          if(isAnyConf){
            return 10;
          } else {
            return 4;
          }
      }
    }
    return -1;

  }

}
