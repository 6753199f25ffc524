package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public class AppMsgs {

    //constants catalogs
    public final static String CAT_061_QOS_BURST_MIN_BW_GT_VC_MIN_BW = Msgi18n.getString("AppMsg.CAT_061_QOS_BURST_MIN_BW_GT_VC_MIN_BW");
    public final static String CAT_062_QOS_BURST_MIN_BW_GT_VC_MAX_BW = Msgi18n.getString("AppMsg.CAT_062_QOS_BURST_MIN_BW_GT_VC_MAX_BW");
    public final static String CAT_063_QOS_BURST_MAX_BW_GT_VC_MAX_BW = Msgi18n.getString("AppMsg.CAT_063_QOS_BURST_MAX_BW_GT_VC_MAX_BW");
    public final static String CAT_064_QOS_GUARANTEED_BW_GT_VC_MIN_BW = Msgi18n.getString("AppMsg.CAT_064_QOS_GUARANTEED_BW_GT_VC_MIN_BW");
    public final static String CAT_065_QOS_GUARANTEED_BW_GT_VC_MAX_BW = Msgi18n.getString("AppMsg.CAT_065_QOS_GUARANTEED_BW_GT_VC_MAX_BW");
    public final static String CAT_066_QOS_BURST_SIZE_REQUIRES_BURST_MAX_BW = Msgi18n.getString("AppMsg.CAT_066_QOS_BURST_SIZE_REQUIRES_BURST_MAX_BW");
    public final static String CAT_067_QOS_BURST_SIZE_BW_LT_BURST_MAX_BW = Msgi18n.getString("AppMsg.CAT_067_QOS_BURST_SIZE_BW_LT_BURST_MAX_BW");
    public final static String CAT_068_QOS_DELAY_OUT_OF_RANGE = Msgi18n.getString("AppMsg.CAT_068_QOS_DELAY_OUT_OF_RANGE");
    public final static String CAT_069_QOS_AVAILABLE_BW_LT_1KBIT = Msgi18n.getString("AppMsg.CAT_069_QOS_AVAILABLE_BW_LT_1KBIT");
    public final static String CAT_070_QOS_CONN_MAX_BW_GT_VC_MAX_BW = Msgi18n.getString("AppMsg.CAT_070_QOS_CONN_MAX_BW_GT_VC_MAX_BW");
    public final static String CAT_071_FAILED_TO_RELOAD_CATALOGS = Msgi18n.getString("AppMsg.CAT_071_FAILED_TO_RELOAD_CATALOGS");
    public final static String CAT_072_ENTRY_EXIST_IN_POLICY_PREFIX = Msgi18n.getString("AppMsg.CAT_072_ENTRY_EXIST_IN_POLICY_PREFIX");
    public final static String CAT_072_ENTRY_EXIST_IN_POLICY_SUFFIX = Msgi18n.getString("AppMsg.CAT_072_ENTRY_EXIST_IN_POLICY_SUFFIX");
    public final static String CAT_073_ILLEGAL_PORTS_RANGE = Msgi18n.getString("AppMsg.CAT_073_ILLEGAL_PORTS_RANGE");
    public final static String CAT_074_SRV_LIB_NOT_RELOADED_YET = Msgi18n.getString("AppMsg.CAT_074_SRV_LIB_NOT_RELOADED_YET");
    public final static String CAT_075_FAILED_TO_DELETE_CONTENT_VALUE = Msgi18n.getString("AppMsg.CAT_075_FAILED_TO_DELETE_CONTENT_VALUE");
    public final static String CAT_076_SRV_ALREADY_EXISTS_CONTENT_VALUE = Msgi18n.getString("AppMsg.CAT_076_SRV_ALREADY_EXISTS_CONTENT_VALUE");
    public final static String CAT_077_FAILED_TO_DELETE_CATALOG_ENTRY = Msgi18n.getString("AppMsg.CAT_077_FAILED_TO_DELETE_CATALOG_ENTRY");
    public final static String CAT_078_QOS_BURST_SIZE = Msgi18n.getString("AppMsg.CAT_078_QOS_BURST_SIZE");
    public final static String CAT_079_QOS_MIN_TOKEN_BUCKET_RATE = Msgi18n.getString("AppMsg.CAT_079_QOS_MIN_TOKEN_BUCKET_RATE");
    public final static String CAT_080_QOS_MIN_TOKEN_BUCKET_SIZE = Msgi18n.getString("AppMsg.CAT_080_QOS_MIN_TOKEN_BUCKET_SIZE");
    public final static String CAT_081_QOS_MIN_PEAK_DATA_RATE = Msgi18n.getString("AppMsg.CAT_081_QOS_MIN_PEAK_DATA_RATE");
    public final static String CAT_082_QOS_MIN_POLICED_UNIT = Msgi18n.getString("AppMsg.CAT_082_QOS_MIN_POLICED_UNIT");
    public final static String CAT_083_QOS_MIN_PACKET_SIZE = Msgi18n.getString("AppMsg.CAT_083_QOS_MIN_PACKET_SIZE");
    public final static String CAT_084_QOS_MIN_RATE = Msgi18n.getString("AppMsg.CAT_084_QOS_MIN_RATE");
    public final static String CAT_085_QOS_MIN_SLACK_TERM = Msgi18n.getString("AppMsg.CAT_085_QOS_MIN_SLACK_TERM");
    public final static String CAT_086_QOS_RATE_BACKETRATE_RELATION = Msgi18n.getString("AppMsg.CAT_086_QOS_RATE_BACKETRATE_RELATION");
    public final static String CAT_087_HOST_FILE_PATH_IS_EMPTY=Msgi18n.getString("AppMsg.CAT_087_HOST_FILE_PATH_IS_EMPTY");
    public final static String CAT_088_TOS_MAX_VALUE=Msgi18n.getString("AppMsg.CAT_088_TOS_MAX_VALUE");
    public final static String CAT_089_CR_ERR_ENTER_LEGIT_HOST_VALUE=Msgi18n.getString("AppMsg.CAT_089_CR_ERR_ENTER_LEGIT_HOST_VALUE");
    public final static String CAT_090_CR_ERR_ENTER_LEGIT_NET_PROTOCOL_VALUE=Msgi18n.getString("AppMsg.CAT_090_CR_ERR_ENTER_LEGIT_NET_PROTOCOL_VALUE");
    public final static String CAT_091_QOS_RESERVED_WARNING=Msgi18n.getString("AppMsg.CAT_091_QOS_RESERVED_WARNING");
    public final static String CAT_092_FAILED_TO_LOAD_CATALOG_ENTRY=Msgi18n.getString("AppMsg.CAT_092_FAILED_TO_LOAD_CATALOG_ENTRY");
    public final static String CAT_093_QUOTA_ERR_ILLEGITIMATE_SLIDING_NO_OF_DAYS=Msgi18n.getString("AppMsg.CAT_093_QUOTA_ERR_ILLEGITIMATE_SLIDING_NO_OF_DAYS");
    public final static String CAT_094_QUOTA_ERR_ILLEGITIMATE_BYTE=Msgi18n.getString("AppMsg.CAT_094_QUOTA_ERR_ILLEGITIMATE_BYTE");
    public final static String CAT_095_PIPE_PLAN_ERR_NO_APP_ENTRIES=Msgi18n.getString("AppMsg.CAT_095_PIPE_PLAN_ERR_NO_APP_ENTRIES");
    public final static String CAT_096_PLAN_HOST_GROUP_MUST_BE_DEFINED=Msgi18n.getString("AppMsg.CAT_096_PLAN_HOST_GROUP_MUST_BE_DEFINED");
    public final static String CAT_097_PLAN_APP_NAME_EXISTS=Msgi18n.getString("AppMsg.CAT_097_PLAN_APP_NAME_EXISTS");
    public final static String CAT_098_INVALID_APPLICATION_NAME=Msgi18n.getString("AppMsg.CAT_098_INVALID_APPLICATION_NAME");
    public final static String CAT_099_PLAN_ACTION_SAME_AS_THIS=Msgi18n.getString("AppMsg.CAT_099_PLAN_ACTION_SAME_AS_THIS");
    public final static String CAT_100_WARNING_DELETE_ENTRIES_PREFIX=Msgi18n.getString("AppMsg.CAT_100_WARNING_DELETE_ENTRIES_PREFIX");
    public final static String CAT_100_WARNING_DELETE_ENTRIES_SUFFIX=Msgi18n.getString("AppMsg.CAT_100_WARNING_DELETE_ENTRIES_SUFFIX");
    public final static String CAT_101_QUOTA_MUST_BE_SELECTED=Msgi18n.getString("AppMsg.CAT_101_QUOTA_MUST_BE_SELECTED");
    public final static String CAT_102_QUOTA_TIME_FROM_LESS_THROUGH=Msgi18n.getString("AppMsg.CAT_102_QUOTA_TIME_FROM_LESS_THROUGH");
    public final static String CAT_103_QUOTA_DAY_FROM_LESS_THROUGH=Msgi18n.getString("AppMsg.CAT_103_QUOTA_DAY_FROM_LESS_THROUGH");
    public final static String CAT_104_PLAN_QUOTA_COLLISION_PREFIX=Msgi18n.getString("AppMsg.CAT_104_PLAN_QUOTA_COLLISION_PREFIX");
    public final static String CAT_104_PLAN_QUOTA_COLLISION_SUFFIX=Msgi18n.getString("AppMsg.CAT_104_PLAN_QUOTA_COLLISION_SUFFIX");
    public final static String CAT_105_PLAN_QUOTA_BLOCK_SELECTED=Msgi18n.getString("AppMsg.CAT_105_PLAN_QUOTA_BLOCK_SELECTED");
    public final static String CAT_106_PLAN_QUOTA_UNLIMITED_SELECTED=Msgi18n.getString("AppMsg.CAT_106_PLAN_QUOTA_UNLIMITED_SELECTED");
    public final static String CAT_107_NO_COUNTRY_CLASSIFICATION_SELECTED= Msgi18n.getString("AppMsg.CAT_107_NO_COUNTRY_CLASSIFICATION_SELECTED");
    public final static String CAT_108_PLAN_EDIT_WARNING=Msgi18n.getString("AppMsg.CAT_108_PLAN_EDIT_WARNING");
    public final static String CAT_109_PLAN_USER_CANCEL_EDIT=Msgi18n.getString("AppMsg.CAT_109_PLAN_USER_CANCEL_EDIT");
    public final static String CAT_110_TOS_VALUE_CANNOT_BE_255=Msgi18n.getString("AppMsg.CAT_110_TOS_VALUE_CANNOT_BE_255");
    public final static String CAT_111_HTTP_REDIR_CANNOT_BE_MORE_64=Msgi18n.getString("AppMsg.CAT_111_HTTP_REDIR_CANNOT_BE_MORE_64");
    public final static String CAT_112_HTTP_REDIR_SCHEMA_NOT_SUPPORTED=Msgi18n.getString("AppMsg.CAT_112_HTTP_REDIR_SCHEMA_NOT_SUPPORTED");
    public final static String CAT_113_COC_VLAN_ERR_NO_TRACKING_INTERVAL=Msgi18n.getString("AppMsg.CAT_113_COC_VLAN_ERR_NO_TRACKING_INTERVAL");
    public final static String CAT_114_COC_VLAN_ERR_ILLEGITIMATE_TRACKING_INTERVAL=Msgi18n.getString("AppMsg.CAT_114_COC_VLAN_ERR_ILLEGITIMATE_TRACKING_INTERVAL");
    public final static String CAT_115_COC_VLAN_ERR_NO_TRACKING_TIMEOUT=Msgi18n.getString("AppMsg.CAT_115_COC_VLAN_ERR_NO_TRACKING_TIMEOUT");
    public final static String CAT_116_COC_VLAN_ERR_ILLEGITIMATE_TRACKING_TIMEOUT=Msgi18n.getString("AppMsg.CAT_116_COC_VLAN_ERR_ILLEGITIMATE_TRACKING_TIMEOUT");
    public final static String CAT_117_COC_VLAN_ERR_TRACKING_TIMEOUT_GREATER_THEN_INTERVAL=Msgi18n.getString("AppMsg.CAT_117_COC_VLAN_ERR_TRACKING_TIMEOUT_GREATER_THEN_INTERVAL");
    public final static String CAT_118_COC_VLAN_ERR_NO_VLAN_ID=Msgi18n.getString("AppMsg.CAT_118_COC_VLAN_ERR_NO_VLAN_ID");
    public final static String CAT_119_COC_VLAN_ERR_ILLEGITIMATE_VLAN_ID=Msgi18n.getString("AppMsg.CAT_119_COC_VLAN_ERR_ILLEGITIMATE_VLAN_ID");
    public final static String CAT_120_COC_VLAN_ERR_NO_RATE_LIMIT=Msgi18n.getString("AppMsg.CAT_120_COC_VLAN_ERR_NO_RATE_LIMIT");
    public final static String CAT_121_COC_VLAN_ERR_NO_NUM_REDUND=Msgi18n.getString("AppMsg.CAT_121_COC_VLAN_ERR_NO_NUM_REDUND");
    public final static String CAT_122_COC_VLAN_NO_REDUND_MUST_BR_LESS_THEN_NU_SERVERS=Msgi18n.getString("AppMsg.CAT_122_COC_VLAN_NO_REDUND_MUST_BR_LESS_THEN_NU_SERVERS");
    public final static String CAT_125_SRV_ERR_EMPTY_METWORK_PROTOCOL=Msgi18n.getString("AppMsg.CAT_125_SRV_ERR_EMPTY_METWORK_PROTOCOL");
    public final static String CAT_126_SRV_ERR_CONTENT_VALUE_NAME_ALREADY_EXISTS=Msgi18n.getString("AppMsg.CAT_126_SRV_ERR_CONTENT_VALUE_NAME_ALREADY_EXISTS");
    public final static String CAT_127_PLAN_UNCOMPARABLE_WITH_HIGH_LEVEL=Msgi18n.getString("AppMsg.CAT_127_PLAN_UNCOMPARABLE_WITH_HIGH_LEVEL");
    public final static String CAT_128_PLAN_UNCOMPARABLE_APPS=Msgi18n.getString("AppMsg.CAT_128_PLAN_UNCOMPARABLE_APPS");
    public final static String CAT_129_QUOTA_ERR_ILLEGITIMATE_TIME_LIMIT=Msgi18n.getString("AppMsg.CAT_129_QUOTA_ERR_ILLEGITIMATE_TIME_LIMIT");
    public final static String CAT_130_COC_IS_NAME_CANNOT_BE_EMPTY=Msgi18n.getString("AppMsg.CAT_130_COC_IS_NAME_CANNOT_BE_EMPTY");
    public final static String CAT_131_COC_IS_GROUP_CANNOT_BE_EMPTY=Msgi18n.getString("AppMsg.CAT_131_COC_IS_GROUP_CANNOT_BE_EMPTY");
    public final static String CAT_132_NO_AVAIL_ENTRIES_FOR_SCOPE=Msgi18n.getString("AppMsg.CAT_132_NO_AVAIL_ENTRIES_FOR_SCOPE");
    public final static String CAT_133_VLAN_TAG_INTERNAL_MINIMUM_VALUE=Msgi18n.getString("AppMsg.CAT_133_VLAN_TAG_INTERNAL_MINIMUM_VALUE");
    public final static String CAT_134_VLAN_TAG_EXTERNAL_MINIMUM_VALUE=Msgi18n.getString("AppMsg.CAT_134_VLAN_TAG_EXTERNAL_MINIMUM_VALUE");
    public final static String CAT_135_ISG_MAX_NUMBER_OF_SERVICES=Msgi18n.getString("AppMsg.CAT_135_ISG_MAX_NUMBER_OF_SERVICES");
    public final static String CAT_136_QUOTA_ERR_ILLEGITIMATE_TIME_LIMIT=Msgi18n.getString("AppMsg.CAT_136_QUOTA_ERR_ILLEGITIMATE_TIME_LIMIT");
    public final static String CAT_137_QOS_MAX_BW=Msgi18n.getString("AppMsg.CAT_137_QOS_MAX_BW");
    public final static String CAT_138_QOS_ILLEGAL_EXP_BW=Msgi18n.getString("AppMsg.CAT_138_QOS_ILLEGAL_EXP_BW");
    public final static String CAT_139_COC_VLAN_DIR=Msgi18n.getString("AppMsg.CAT_139_COC_VLAN_DIR");
    public final static String CAT_140_COC_VLAN_SAME_DIR=Msgi18n.getString("AppMsg.CAT_140_COC_VLAN_SAME_DIR");
    public final static String CAT_141_COC_NO_DEV_SUPPORT_INT_SRV=Msgi18n.getString("AppMsg.CAT_141_COC_NO_DEV_SUPPORT_INT_SRV");
    public final static String CAT_142_COC_VS_CANNOT_BE_EMPTY=Msgi18n.getString("AppMsg.CAT_142_COC_VS_CANNOT_BE_EMPTY");
    public final static String CAT_143_COC_VS_ONE_PER_DEVICE=Msgi18n.getString("AppMsg.CAT_143_COC_VS_ONE_PER_DEVICE");
    public final static String CAT_144_COC_IS_SRV_SAME_DEPLOYMENT=Msgi18n.getString("AppMsg.CAT_144_COC_IS_SRV_SAME_DEPLOYMENT");
    public final static String CAT_145_COC_NO_LOCAL_FOR_INT_SRV=Msgi18n.getString("AppMsg.CAT_145_COC_NO_LOCAL_FOR_INT_SRV");
    public final static String CAT_146_ALA_MISSING_SCRIPT_PATH=Msgi18n.getString("AppMsg.CAT_146_ALA_MISSING_SCRIPT_PATH");
    public final static String CAT_147_VLAN_NO_MEM=Msgi18n.getString("AppMsg.CAT_147_VLAN_NO_MEM");
    public final static String CAT_148_GRE_NO_MEM=Msgi18n.getString("AppMsg.CAT_148_GRE_NO_MEM");
    public final static String CAT_149_VLAN_GR_CANNOT_BE_EMPTY=Msgi18n.getString("AppMsg.CAT_149_VLAN_GR_CANNOT_BE_EMPTY");
    public final static String CAT_150_GRE_GR_CANNOT_BE_EMPTY=Msgi18n.getString("AppMsg.CAT_150_GRE_GR_CANNOT_BE_EMPTY");
    public final static String CAT_151_GRE_SRC_DEST_EQUALS=Msgi18n.getString("AppMsg.CAT_151_GRE_SRC_DEST_EQUALS");
    public final static String CAT_152_IFC_DUPLICATE=Msgi18n.getString("AppMsg.CAT_152_IFC_DUPLICATE");
    public final static String CAT_153_IFC_GR_CANNOT_BE_EMPTY=Msgi18n.getString("AppMsg.CAT_153_IFC_GR_CANNOT_BE_EMPTY");
    public final static String CAT_154_IFC_NO_DEV_SUPPORT_IFC=Msgi18n.getString("AppMsg.CAT_154_IFC_NO_DEV_SUPPORT_IFC");
    public final static String CAT_155_IFC_NO_MEM=Msgi18n.getString("AppMsg.CAT_155_IFC_NO_MEM");
    public final static String CAT_156_ISG_SAME_LOCAL=Msgi18n.getString("AppMsg.CAT_156_ISG_SAME_LOCAL");
    public final static String CAT_157_CHARG_APP_ID_CANNOT_BE_EMPTY=Msgi18n.getString("AppMsg.CAT_157_CHARG_APP_ID_CANNOT_BE_EMPTY");
    public final static String CAT_158_SESSION_RATING_GROUP_CANNOT_BE_EMPTY=Msgi18n.getString("AppMsg.CAT_158_CHARG_PLAN_SESSION_RATING_GROUP_CANNOT_BE_EMPTY");
    public final static String CAT_159_ALL_AVAILABLE_APPLICATIONS_HAVE_BEEN_ADDED_TO_PLAN = Msgi18n.getString("AppMsg.CAT_159_ALL_AVAILABLE_APPLICATIONS_HAVE_BEEN_ADDED_TO_PLAN");



    public final static String CAT_160_RATING_GROUP_CANNOT_BE_EMPTY=Msgi18n.getString("AppMsg.CAT_160_CHARG_APP_GROUP_ITEM_RATING_GROUP_CANNOT_BE_EMPTY");
    public final static String CAT_161_FAILED_TO_LOAD_MOBILE_ENTRIES=Msgi18n.getString("AppMsg.CAT_161_FAILED_TO_LOAD_MOBILE_ENTRIES");
    public final static String CAT_162_FAILED_TO_SAVE_MOBILE_ENTRIES =Msgi18n.getString("AppMsg.CAT_162_FAILED_TO_SAVE_MOBILE_ENTRIES");
    public final static String CAT_163_COC_VLAN_DIR6=Msgi18n.getString("AppMsg.CAT_161_COC_VLAN_DIR6");
    public final static String CAT_164_COC_VLAN_SAME_DIR6=Msgi18n.getString("AppMsg.CAT_162_COC_VLAN_SAME_DIR6");

    public final static String CAT_165_COC_IS_DUPLICATE_SLOT_NUM=Msgi18n.getString("AppMsg.CAT_165_COC_IS_DUPLICATE_SLOT_NUM");
    public final static String CAT_166_CAT_166_AS_LIST_CANNOT_BE_EMPTY = Msgi18n.getString("AppMsg.CAT_166_AS_LIST_CANNOT_BE_EMPTY");



}
