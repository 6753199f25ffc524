/*
 * Shared constants for the client's application windows: the property keys read by AppProperties,
 * integer app-type ids, tab indexes and localized tab labels. mapTabLbl turns an app-type id plus
 * an optional source object into a tab title. It picks the label by id and, for some types,
 * appends the source.
 */
package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public class AppConsts {

  /**
   * Keys under which AppProperties stores and reads the app id, the sub-app id, the source object
   * and the CMS object type.
   */
  public static final String PROP_APP_ID = "PROP_APP_ID";
  public static final String PROP_SUB_APP_ID = "PROP_SUB_APP_ID";
  public static final String PROP_SOURCE_ID = "PROP_SOURCE_ID";
  public static final String PROP_CMS_OBJ_TYPE = "PROP_CMS_OBJ_TYPE";

  /**
   * ******************************************** app type constants ****************************************************
   */
  public static final int APP_UNDEFINED = -1;
  /**
   * App-type ids, as returned by AppProperties.getAppType and switched on in mapTabLbl;
   * APP_UNDEFINED (-1) marks a missing id. Ids used as cases in that switch must stay distinct,
   * since duplicate case labels fail to compile.
   */
  public static final int APP_CONFIGURATION = 1;
  public static final int APP_POLICY_EDITOR = 2;
  public static final int APP_TCA_ASSIGNMENTS = 3;
  public static final int APP_EVENT_LOG = 4;
  public static final int APP_ALARM_LOG = 5;
  public static final int APP_QUOTA_EVENT_LOG = 6;
  public static final int APP_CATALOG_ALARM = 14;
  public static final int APP_MON_SHORT_TERM = 15;
  public static final int APP_MON_LONG_TERM = 16;
  public static final int APP_MON_FAVORITE = 17;
  public static final int APP_LOG_OFF = 18;
  public static final int APP_CATALOG_TABLE = 19;
  public static final int APP_REPORT = 20;
  public static final int APP_GROUP_CONTENT = 21;
  public static final int APP_EVENT_TYPE_CFG = 22;
  public static final int APP_ALARM_DEFS = 23;
  public static final int APP_SHORTCUTS = 24;
  public static final int APP_SUB_EVENT_TYPE_CFG = 24;
  public static final int APP_ACCOUNTS = 25;
  public static final int APP_ASYMMETRY = 26;
  /**
   * Tab indexes use their own numbering. TAB_TREES and TAB_WORK_APPS have the values 1 and 2, the
   * same as two app ids, so the two sets must not be mixed in one variable.
   */
  public static final int TAB_ALARM_LOG = 0;
  public static final int TAB_TREES = 1;
  public static final int TAB_WORK_APPS = 2;
  public static final int APP_CP_EDITOR = 27;
  public static final int APP_MON_MOBILE = 28;
  public static final int APP_SEC_POLICY_EDITOR = 29;

  /**
   * Label texts are fetched from Msgi18n once, when the class is initialised, and keep the text
   * they had at that moment.
   */
  public static final String APP_CONFIGURATION_LBL = Msgi18n.getString("Common.Labels.CONFIGURATION");
  public static final String APP_POLICY_EDITOR_LBL = Msgi18n.getString("Common.Labels.POLICY");
  public static final String APP_ALARM_ASSIGN_LBL = Msgi18n.getString("Common.Labels.ALARM");

  public static final String APP_QUOTA_EVENT_LOG_LBL = Msgi18n.getString("Common.Labels.QUOTA_EVENTS");
  public static final String APP_EVENT_LOG_LBL = Msgi18n.getString("Common.Labels.EVENTS");
  public static final String APP_ALARM_LOG_LBL = Msgi18n.getString("Common.Labels.ALARMS");

  /**
   * Uses the same message key as APP_ALARM_LOG_LBL, so alarm catalog tabs and alarm log tabs show
   * the same text.
   */
  public static final String APP_CATALOG_ALARM_LBL = Msgi18n.getString("Common.Labels.ALARMS");
  public static final String APP_MON_REAL_TIME_LBL = Msgi18n.getString("Common.Labels.MONITORING");
  public static final String APP_MON_HISTORY_LBL = Msgi18n.getString("Common.Labels.LONG_TERM_REPORTING");
  public static final String APP_MON_MOBILE_LBL = Msgi18n.getString("Common.Labels.MOBILE_MONITORING");
  public static final String APP_MON_FAVORITE_LBL = Msgi18n.getString("Common.Labels.FAVORITE_VIEW");
  public static final String APP_LOG_OFF_LBL = Msgi18n.getString("Common.Labels.LOG_OFF");
  public static final String APP_CATALOG_TABLE_LBL = Msgi18n.getString("Common.Labels.CATALOG");
  /**
   * The concatenation puts the string form of CatalogType.ALERT in front of the assignments label.
   */
  public static final String APP_TCA_ASSIGNMENTS_LBL = CatalogType.ALERT + Msgi18n.getString("Common.Labels.ASSIGNMENTS");
  public static final String APP_REPORT_LBL = Msgi18n.getString("Common.Labels.REPORT");
  public static final String APP_EVENT_TYPE_CFG_LBL = Msgi18n.getString("Common.Labels.EVENT_TYPES_CONFIGURATION");
  public static final String APP_ACCOUNTS_LBL = Msgi18n.getString("Common.Labels.ACCOUNTS");
  public static final String APP_ASYM_CONFIGURATION_LBL = Msgi18n.getString("Common.Labels.ASYMMETRY_CONFIGURATION");
  /**
   * A fixed literal, not looked up in Msgi18n.
   */
  public static final String APP_SHORTCUTS_LBL = "Quick Launch";
  public static final String APP_CP_ONLINE_LBL = Msgi18n.getString("Common.Labels.CP_ONLINE");
  public static final String APP_CP_OFFLINE_LBL = Msgi18n.getString("Common.Labels.CP_OFFLINE");
  public static final String APP_SEC_POLICY_EDITOR_LBL = Msgi18n.getString("Common.Labels.SECONDARY_POLICY");

  /**
   * Cases that end in break go on to the suffix step, while cases that end in return give the bare
   * label and ignore source. For example, APP_REPORT with source "Node1" yields the report label
   * followed by ": Node1", while APP_MON_LONG_TERM with the same source yields only the long-term
   * label.
   */
  public static String mapTabLbl(int iAppType, Object source) {
    String tabTitle = "";
    switch (iAppType) {
      case APP_CONFIGURATION:
        tabTitle = APP_CONFIGURATION_LBL;
        break;
      case APP_POLICY_EDITOR:
        tabTitle = APP_POLICY_EDITOR_LBL;
        break;
      case APP_SEC_POLICY_EDITOR:
        tabTitle = APP_SEC_POLICY_EDITOR_LBL;
        break;
      case APP_CP_EDITOR:
        // The source alone becomes the title, so source must not be null for this type.
        tabTitle = source.toString();
        return tabTitle;
      case APP_TCA_ASSIGNMENTS:
      {
        tabTitle = APP_TCA_ASSIGNMENTS_LBL;
        break;
      }
      case APP_EVENT_LOG:
      {
        tabTitle = APP_EVENT_LOG_LBL;
        break;
      }
      case APP_ALARM_LOG:
      {
        tabTitle = APP_ALARM_LOG_LBL;
        break;
      }
      case APP_QUOTA_EVENT_LOG:
      {
        tabTitle = APP_QUOTA_EVENT_LOG_LBL;
        break;
      }
      case APP_ALARM_DEFS:
      case APP_CATALOG_ALARM:
        tabTitle = APP_CATALOG_ALARM_LBL;
        break;
      case APP_MON_SHORT_TERM:
        tabTitle = APP_MON_REAL_TIME_LBL;
        return tabTitle;
      case APP_MON_MOBILE:
        tabTitle = APP_MON_MOBILE_LBL;
        return tabTitle;
      case APP_MON_FAVORITE:
        tabTitle = APP_MON_FAVORITE_LBL;
        return tabTitle;
      case APP_MON_LONG_TERM:
        tabTitle = APP_MON_HISTORY_LBL;
        return tabTitle;
      // Log-off and unknown ids keep the empty title: the result is "" with no source, or ": "
      // plus the source text otherwise.
      case APP_LOG_OFF:
        break;
      case APP_CATALOG_TABLE:
        tabTitle = APP_CATALOG_TABLE_LBL;
        break;
      case APP_REPORT:
        tabTitle = APP_REPORT_LBL;
        break;
      case APP_GROUP_CONTENT:
        // Unlike the other labels, this one is looked up on every call.
        tabTitle = Msgi18n.getString("Common.Labels.GROUP");
        break;
      case APP_EVENT_TYPE_CFG:
        tabTitle = APP_EVENT_TYPE_CFG_LBL;
        break;
      case APP_SHORTCUTS:
        tabTitle = APP_SHORTCUTS_LBL;
        return tabTitle;
      case APP_ACCOUNTS: {
        tabTitle = APP_ACCOUNTS_LBL;
        break;
      }
      case APP_ASYMMETRY:
        tabTitle = APP_ASYM_CONFIGURATION_LBL;
        return tabTitle;
      default:
        break;
    }
    if (source != null) {
      tabTitle = tabTitle + ": " + source.toString();
    }
    return tabTitle;
  }


}
