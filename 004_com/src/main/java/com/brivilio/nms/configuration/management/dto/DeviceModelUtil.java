/*
 * Answers per-model capability questions: display labels, which configuration changes need a
 * reboot, which settings a model offers, board image layout and throughput limits. Callers use
 * getFeatureValForDeviceModelType, which picks the private lookup for the requested feature and
 * returns its answer as an Object, so the caller must know whether that feature yields a String, a
 * Boolean or an Integer. Every lookup is a null check followed by a switch over the model type.
 * Models without a case take the switch's default, which is true in some lookups and false, null
 * or a fixed string in others. The public constants are the strings and codes those lookups
 * return.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;

public class DeviceModelUtil {

    /**
     * Labels returned by getTypeLabel. Some labels serve more than one model type: AC10000 and
     * AC10K both get "AC-10000 series", and both VDC expansion types get "VDC series". The label
     * text need not match the constant name; MODEL_TYPE_AC_1K_LABEL holds "AC-1400 series" and is
     * the label for AC1K.
     */
    public static final String MODEL_TYPE_AC_200_LABEL = "AC-200 series";
    public static final String MODEL_TYPE_AC_400_LABEL = "AC-400 series";
    public static final String MODEL_TYPE_AC_800_LABEL = "AC-800 series";
    public static final String MODEL_TYPE_AC_1000_LABEL = "AC-1000 series";
    public static final String MODEL_TYPE_AC_2500_LABEL = "AC-2500 series";
    public static final String MODEL_TYPE_SG_20_A14_LABEL = "Service Gateway Omega Series";
    public static final String MODEL_TYPE_AC_10000_LABEL = "AC-10000 series";
    public static final String MODEL_TYPE_AC_5000_LABEL = "AC-5000 series";
    public static final String MODEL_TYPE_SIGMA_LABEL = "Service Gateway Sigma Series";
    public static final String MODEL_TYPE_SIGMA_E14_LABEL = "Service Gateway Sigma-E14 Series";
    public static final String MODEL_TYPE_SIGMA_E6_LABEL = "Service Gateway Sigma-E6 Series";
    public static final String MODEL_TYPE_AC_3000_LABEL = "AC-3000 series";
    public static final String MODEL_TYPE_AC_6000_LABEL = "AC-6000 series";
    public static final String MODEL_TYPE_SG_9500_LABEL = "SG9500 series";
    public static final String MODEL_TYPE_SG_9008_LABEL = "SG9008";
    public static final String MODEL_TYPE_SG_9100_LABEL = "SG9100";
    public static final String MODEL_TYPE_SG_VE_LABEL = "SGVE";
    public static final String MODEL_TYPE_SGVE_200_LABEL = "SGVE-200";
    public static final String MODEL_TYPE_SG_9500A_LABEL = "SG9500A series";
    public static final String MODEL_TYPE_AC_1K_LABEL = "AC-1400 series";
    public static final String MODEL_TYPE_AC_500_LABEL = "AC-500 series";
    public static final String MODEL_TYPE_SG_9700_LABEL = "SG9700 series";
    public static final String MODEL_TYPE_SSG_400_LABEL = "SSG400";
    public static final String MODEL_TYPE_SSG_200_LABEL = "SSG200";
    // VDC models
    public static final String MODEL_TYPE_AC_VDC_LABEL = "VDC series";
    public static final String MODEL_TYPE_SG_TERRA_6_LABEL = "SG-Tera 6";
    public static final String MODEL_TYPE_SG_TERRA_14_LABEL = "SG-Tera 14";
    public static final String MODEL_TYPE_SG_TERA_II_LABEL = "SGTera-II";
    public static final String MODEL_TYPE_SSG_500_LABEL = "SSG500";
    public static final String MODEL_TYPE_SSG_600_LABEL = "SSG600";
    public static final String MODEL_TYPE_SSG_800_LABEL = "SSG800";
    // SGCE
    public static final String MODEL_TYPE_SG_CE_LABEL = "SGCE";

    /**
     * Values of the productIdAndKey_view_type feature. "AcView" is also the fallback for every
     * non-null model that is not SG20 or one of the two VDC expansions.
     */
    public static final String PRODUCT_ID_AND_KEY_VIEW_TYPE_AC = "AcView";
    public static final String PRODUCT_ID_AND_KEY_VIEW_TYPE_SG = "SgView";
    public static final String PRODUCT_ID_AND_KEY_VIEW_TYPE_VDC = "VdcView";

    /**
     * Board image codes handed out by getBoardImageType as Integer. There is no code for "no
     * image": such models get null, so callers must null-check before unboxing.
     */
    public static final int BOARD_IMAGE_OMEGA = 1;
    public static final int BOARD_IMAGE_SPIDER = 2;
    public static final int BOARD_IMAGE_5K = 3;

    /**
     * Returns the display label, or the empty string both for null and for any model without a
     * case, so an empty label does not tell a null model from an unlisted one.
     */
    private static String getTypeLabel(DeviceModelType modelType)
    {
        // The guard must come before the switch, because switching on a null enum reference throws
        // NullPointerException; without it a null model would fail instead of getting "". Every
        // lookup in this class repeats the guard for the same reason.
        if ( modelType == null )
            return "";

        switch ( modelType)
        {

            // AC
            case AC200:
                return MODEL_TYPE_AC_200_LABEL;
            case AC400:
                return MODEL_TYPE_AC_400_LABEL;
            case AC800:
                return MODEL_TYPE_AC_800_LABEL;
            case AC1000:
                return MODEL_TYPE_AC_1000_LABEL;
            case AC2500:
                return MODEL_TYPE_AC_2500_LABEL;
            case AC5000:
                return MODEL_TYPE_AC_5000_LABEL;
            // Stacked case labels share one return, which is how AC10K gets the same label as
            // AC10000.
            case AC10000:
            case AC10K:
                return MODEL_TYPE_AC_10000_LABEL;
                // SG
            case SG20:  // SG 20 Series | Omega Series
                return MODEL_TYPE_SG_20_A14_LABEL; // Service Gateway Omega Series ;
            // SIGMA Series ---begin---
            case SIGMA:
                return MODEL_TYPE_SIGMA_LABEL;
            case SIGMA_E14:
                return MODEL_TYPE_SIGMA_E14_LABEL;
            case SIGMA_E6:
                return MODEL_TYPE_SIGMA_E6_LABEL;
            //SIGMA Series ---end---
            case AC3000:
                return MODEL_TYPE_AC_3000_LABEL;
            case AC6000:
                return MODEL_TYPE_AC_6000_LABEL ;
            case SG9500:
                return MODEL_TYPE_SG_9500_LABEL;
            case SG9008:
                return MODEL_TYPE_SG_9008_LABEL;
            case SG9700:
                return MODEL_TYPE_SG_9700_LABEL;
            case SSG400:
                return MODEL_TYPE_SSG_400_LABEL;
            case SSG200:
                return MODEL_TYPE_SSG_200_LABEL;
            case SG9100:
                return MODEL_TYPE_SG_9100_LABEL;
            case SGVE:
                return MODEL_TYPE_SG_VE_LABEL;
            case SGVE200:
                return MODEL_TYPE_SGVE_200_LABEL;
            case SG9500A:
                return MODEL_TYPE_SG_9500A_LABEL;
            case AC500:
                return MODEL_TYPE_AC_500_LABEL;
            case AC1K:
                return MODEL_TYPE_AC_1K_LABEL;
            // VDC Expansion ---begin---
            case VDCExpansion14:
            case VDCExpansion6:
                // Both VDC expansion types share the "VDC series" label, although
                // getBoardImageType and isBoardImageHorizontal treat them differently.
                return MODEL_TYPE_AC_VDC_LABEL;
            // VDC Expansion ---end---
            // SG-TERA ---begin---
            case SG_T14:
                return MODEL_TYPE_SG_TERRA_14_LABEL;
            case SG_T6:
                return MODEL_TYPE_SG_TERRA_6_LABEL;
            // SG-TERA ---end---
            // New models ---begin---
            case SGTeraII:
                return MODEL_TYPE_SG_TERA_II_LABEL;
            case SSG500:
                return MODEL_TYPE_SSG_500_LABEL;
            case SSG600:
                return MODEL_TYPE_SSG_600_LABEL;
            case SSG800:
                return MODEL_TYPE_SSG_800_LABEL;
            // New models ---end---
            case SGCE:
                return MODEL_TYPE_SG_CE_LABEL;
            // A constant without a case here gets the same empty label as a null model.
            default:
                return "";
        }
    }

    /**
     * Only AC1000 and AC2500 return true. The explicit false cases give the same answer as the
     * default, so every other model, listed or not, and null all report that a line QoS change
     * needs no reboot.
     */
    private static boolean isRebootOnLineQoSChange(DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        switch ( modelType)
        {

            // AC
            case AC200:
            case AC400:
            case AC800:
                return false;
            case AC1000:
            case AC2500:
                return true;
            case AC10000:
            case AC10K:
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case AC500:
            case AC1K:
            // New models ---begin---
            case SSG500:
            case SSG600:
            case SSG800:
            // New models ---end---
                return false;
            default:
                return false;
        }
    }

    /**
     * Unlike most flags here, the default is true: a model with no case, such as SGTeraII, reports
     * that a time zone change needs a reboot, while a null model reports false. A model that must
     * not reboot therefore needs an explicit case in the false group below.
     */
    private static boolean isRebootOnTimeZoneChange(DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        switch ( modelType)
        {

            // AC
            case AC200:
            case AC400:
            case AC800:
                // no break here = reboot on changing the time zone
            case AC1000:
                return true;
            // AC2500 and SG20 sit apart from the long false group but share its result; only
            // AC200, AC400, AC800 and AC1000 return true from a case.
            case AC2500:
            case SG20:
                return false;
            case AC5000:
            case AC10000:
            case AC10K:
            // SIGMA ---begin---
            case SIGMA:
            case SIGMA_E14:
            case SIGMA_E6:
            //SIGMA ---end---
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case AC500:
            case AC1K:
            case VDCExpansion14:
            case VDCExpansion6:
            // SG-TERA ---begin---
            case SG_T14:
            case SG_T6:
            // SG-TERA ---end---
            case SGVE:
            case SGVE200:
            case SG9500A:
            // New models ---begin---
            case SSG500:
            case SSG600:
            case SSG800:
            // New models ---end---
            case SGCE:
                return false;
            default:
                return true;
        }
    }
    
    /**
     * True for AC200, AC400, AC800 and SG20 only; the listed false models, unlisted ones such as
     * SGVE or the VDC expansions, and null all give false.
     */
    private static boolean isRebootOnPortSettingsChange(DeviceModelType modelType) {
        if ( modelType == null )
            return false;

        switch ( modelType)
        {
            case AC200:
            case AC400:
            case AC800:
                return true;
            case SG20:
                return true;
            case AC5000:
            case AC10000:
            case AC10K:
            // SIGMA ---begin---
            case SIGMA:
            case SIGMA_E14:
            case SIGMA_E6:
            //SIGMA ---end---
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case AC500:
            case AC1K:
            // SG-TERA ---begin---
            case SG_T14:
            case SG_T6:
            // SG-TERA ---end---
            // New models ---begin---
            case SSG500:
            case SSG600:
            case SSG800:
            // New models ---end---
                return false;
            default:
                return false;
        }
    }    

    /**
     * True for the five models from AC200 through AC2500, which fall through into one return, and
     * for SG20; every other model and null give false.
     */
    private static boolean isRebootOnActivationKeyChange(DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        switch ( modelType)
        {
            case AC200:
            case AC400:
            case AC800:
            case AC1000:
                // fall here = need reboot in activation keys change
            case AC2500:
                return true;
            case SG20:
                return true;
            case AC5000:
            case AC10000:
            case AC10K:
            // SIGMA ---begin---
            case SIGMA:
            case SIGMA_E14:
            case SIGMA_E6:
            //SIGMA ---end---
            // SG-TERA ---begin---
            case SG_T14:
            case SG_T6:
            // SG-TERA ---end---
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case AC500:
            case AC1K:
            // New models ---begin---
            case SSG500:
            case SSG600:
            case SSG800:
            // New models ---end---
                return false;
            default:
                return false;
        }
    }   

    /**
     * Returns true only for AC200, AC400 and AC800. isSpanningTreeSelectable returns the same
     * answer for every model, so the two options are offered on exactly the same models.
     */
    private static boolean isTapSelectable(DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        switch ( modelType)
        {
            case AC200:
            case AC400:
            case AC800:
                return true;
            case AC1000:
            case AC2500:
                return false;
            case AC10000:
            case AC10K:
            case AC5000:
            // SIGMA ---begin---
            case SIGMA:
            case SIGMA_E14:
            case SIGMA_E6:
            //SIGMA ---end---
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case AC500:
            case AC1K:
            // SG-TERA ---begin---
            case SG_T14:
            case SG_T6:
            // SG-TERA ---end---
            // New models ---begin---
            case SSG500:
            case SSG600:
            case SSG800:
            // New models ---end---
                return false;
            default:
                return false;
        }
    }

    /**
     * Has the same true set as isTapSelectable. The separate false groups and the default all end
     * in false, so the grouping has no effect on the result.
     */
    private static boolean isSpanningTreeSelectable(DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        switch ( modelType)
        {
            case AC200:
            case AC400:
            case AC800:
                // show spanning tree checkbox
                return true;
            case AC1000:
            case AC2500:
                return false;
            case AC10000:
            case AC10K:
            case AC5000:
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case AC500:
            case AC1K:
                return false;
            // SIGMA ---begin---
            case SIGMA:
            case SIGMA_E14:
            case SIGMA_E6:
            //SIGMA ---end---
            // SG-TERA ---begin---
            case SG_T14:
            case SG_T6:
            // SG-TERA ---end---
                return false;
            default:
                return false;
        }
    }

    /**
     * The default is true, so besides AC200 through AC2500, any model with no case, such as
     * VDCExpansion14, VDCExpansion6 or SGTeraII, reports the LCD as selectable. SG20, the listed
     * false models and null give false.
     */
    private static boolean isLcdSelectable(DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        switch ( modelType)
        {
            case AC200:
            case AC400:
            case AC800:
            case AC1000:
            case AC2500:
                return true;
            case SG20:
                return false;
            case AC5000:
            case AC10000:
            case AC10K:
            // SIGMA ---begin---
            case SIGMA:
            case SIGMA_E14:
            case SIGMA_E6:
            //SIGMA ---end---
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case SGVE:
            case SGVE200:
            case SG9500A:
            case AC500:
            case AC1K:
            // SG-TERA ---begin---
            case SG_T14:
            case SG_T6:
            // SG-TERA ---end---
            case SGCE:     
            // New models ---begin---
            case SSG500:
            case SSG600:
            case SSG800:
            // New models ---end---
                return false;
            default:
                return true;
        }
    }
    
    /**
     * Null gives the empty string, but every other model without its own case reaches the default
     * and gets "AcView". Only SG20 ("SgView") and the two VDC expansions ("VdcView") differ from
     * the AC group's answer.
     */
    private static String getProductIdAndKeyViewType(DeviceModelType modelType)
    {
        if ( modelType == null )
            return "";

        switch ( modelType)
        {
            case AC200:
            case AC400:
            case AC800:
            case AC1000:
            case AC2500:
                return PRODUCT_ID_AND_KEY_VIEW_TYPE_AC;
            case SG20:
                return PRODUCT_ID_AND_KEY_VIEW_TYPE_SG;
            // VDC Expansion ---begin---
            case VDCExpansion14:
            case VDCExpansion6:
                return PRODUCT_ID_AND_KEY_VIEW_TYPE_VDC;
            // VDC Expansion ---end---
            default:
                return PRODUCT_ID_AND_KEY_VIEW_TYPE_AC;
        }
    }    

    /**
     * True for the three SIGMA models, SG_T14 and SG_T6; SGTeraII has no case and gets false. The
     * same five models report internal redundancy, which SG20 also has without being a blade here.
     */
    private static boolean isBladeNE(DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        switch ( modelType)
        {
            // SIGMA ---begin---
            case SIGMA:
            case SIGMA_E14:
            case SIGMA_E6:
            //SIGMA ---end---
            // SG-TERA ---begin---
            case SG_T14:
            case SG_T6:
            // SG-TERA ---end---
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns a BOARD_IMAGE_* code, or null when the model has no board image. Trace: SIGMA_E6
     * returns 2, SIGMA_E14 returns 1, AC5000 returns 3 and AC200 returns null. The SIGMA, SG_T and
     * VDCExpansion pairs split the same way: 6 maps to code 2 and 14 maps to code 1.
     * isBoardImageHorizontal returns true for exactly the models that get 2 or 3 here, and that
     * relation holds only if both switches change together.
     */
    private static Integer getBoardImageType(DeviceModelType modelType)
    {
        if ( modelType == null )
            return null;

        switch ( modelType)
        {
            case AC200:
            case AC400:
            case AC800:
            case AC1000:
            case AC2500:
                return null;
            case SG20:
                return BOARD_IMAGE_OMEGA;
            // SIGMA_E6, SG_T6, VDCExpansion6
            case AC10000:
            case AC10K:
            case SIGMA_E6:
            case VDCExpansion6:
            case SG_T6:
                return BOARD_IMAGE_SPIDER;
            case AC5000:
                return BOARD_IMAGE_5K;
            // SIGMA, SIGMA_E14, SG_T14, VDCExpansion14, SG-TERA II
            case SIGMA:
            case SIGMA_E14:
            case VDCExpansion14:
            case SG_T14:
            case SGTeraII:
                return BOARD_IMAGE_OMEGA;
            default:
                // A null model also gets null, so from the result alone callers cannot tell a
                // model without a board image from a missing model.
                return null;
        }
    }

    // get the HDR max rate configuration support
    private static Integer getHdrMaxRateLimit(DeviceModelType modelType)
    {
        if ( modelType == null )
            return null;

        // Values use the unit of the inline comments, where 1000 stands for 1G and 2500 for 2.5G.
        // Null means there is no HDR limit value. SGVE, SG9500A and SGCE return null explicitly,
        // and models with no case, such as AC200 through AC2500, AC5000, AC10000, SG20, the VDC
        // expansions and SSG500 through SSG800, get null from the default.
        switch ( modelType)
        {

            case SIGMA:
                return 2500; //2.5G
            case SIGMA_E14:
            case SIGMA_E6:
                return 10000; //10G
            case AC3000:
            case AC1K:
                return 1000; //1G
            case AC6000:
                return 7500; //7G-7.5G
            case SG9500:
                return 60000; //60G
            case SG9008:
            case SSG400:
            case SSG200:
                return 4800; //4.8G
            case SG9700:
                return 130000; //130G
            case SG9100:
                return 20000; //20G
            case SGVE:
            case SG9500A:
            case SGCE:
                return null; 
            // SGVE200 has an HDR limit of 6400 while getVdrMaxRateLimit gives it null, so the
            // three rate lookups do not cover one common set of models.
            case SGVE200:
                return 6400; //6.4G
            // SG-TERA ---begin---
            case SG_T14: 
            case SG_T6:
            // SG-TERA ---end--- 
            // SG-TERA II ---begin---
            case SGTeraII:
            // SG-TERA II --- end---
                return 20000; //20G
            default:
                return null;
        }
    }

    /**
     * Uses the same unit as the HDR lookup. Every model with a value here also has an HDR value,
     * and the VDR figure is always the smaller one; for example, SG9700 gets 6000 here against
     * 130000 for HDR. SGVE200 is the only model with an HDR value but null here.
     */
    private static Integer getVdrMaxRateLimit(DeviceModelType modelType) {
        if ( modelType == null )
            return null;

        switch ( modelType)
        {

            case SIGMA:
                return 500; //500M
            case SIGMA_E14:
            case SIGMA_E6:
                return 1000; //1G
            case AC3000:
            case AC1K:
                return 200; //200M
            case AC6000:
                return 1000; //1G
            case SG9500:
                return 2700; //2.7G
            case SG9008:
            case SSG400:
            case SSG200:
                return 220; //220M
            case SG9700:
                return 6000; //6G
            case SG9100:
                return 900; //900M
            case SGVE:
            case SGVE200:
            case SG9500A:
            case SGCE:
                return null; 
            // SG-TERA ---begin---
            case SG_T14: 
            case SG_T6:
            // SG-TERA ---end--- 
            // SG-TERA II ---begin---
            case SGTeraII:
            // SG-TERA II --- end---
                return 2000; //2G
            default:
                return null;
        }
    }

    /**
     * Non-null only for the three SIGMA models, AC3000, AC1K, AC6000, SG_T14, SG_T6 and SGTeraII.
     * SG9500, SG9008, SG9700, SG9100, SSG400 and SSG200 have HDR and VDR limits but get null here
     * from the default.
     */
    private static Integer getMmdrMaxRateLimit(DeviceModelType modelType) { //MMDR
        if ( modelType == null )
            return null;

        switch ( modelType)
        {

            case SIGMA:
                return 3500; // 3.5G
            case SIGMA_E14:
            case SIGMA_E6:
                return 7000; // 7G
            case AC3000:
            case AC1K:
                return 1400; // 1.4G
            case AC6000:
                return 7000; // 7G
            // SG-TERA ---begin---
            case SG_T14: 
            case SG_T6:
            // SG-TERA ---end--- 
            // SG-TERA II ---begin---
            case SGTeraII:
            // SG-TERA II --- end---
                return 14000; // 14G
            default:
                return null;
        }
    }

    // get if board image supposed to show image horizontally
    private static boolean isBoardImageHorizontal(DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        // Returns true for AC5000, AC10000, AC10K, SIGMA_E6, SG_T6 and VDCExpansion6, which are
        // exactly the models with board image code 2 or 3. Models with code 1, models with no
        // board image, unlisted models and null give false. Trace: VDCExpansion6 returns true and
        // VDCExpansion14 returns false.
        switch ( modelType)
        {
            case AC200:
            case AC400:
            case AC800:
            case AC1000:
            case AC2500:
                return false;
            case AC5000:
            case AC10000:
            case AC10K:
                return true;
            case SG20:
                return false;

            case SIGMA:
            case SIGMA_E14:
            case SG_T14:
            // SG-TERA II
            case SGTeraII:
                return false;
                
            case SIGMA_E6:
            case SG_T6:
                return true;
            case VDCExpansion14:
                return false;
            case VDCExpansion6:
                return true;
            default:
                return false;
        }
    }

    // whether alarm assignment is selectable for the model
    private static boolean isAlarmAssignment_selectable( DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        // The default is true, so false comes only from AC10000, AC10K, the three SIGMA models,
        // SG_T14, SG_T6, SG20 and null. Models with no case, such as SGVE, SGCE, SGTeraII and the
        // VDC expansions, count as selectable.
        switch ( modelType )
        {

            case AC200:
            case AC400:
            case AC800:
            case AC1000:
            case AC2500:
                return true;

            case AC10000:
            case AC10K:

                return false;
            case AC5000:
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case AC500:
            case AC1K:
            case SSG500:
            case SSG600:
            case SSG800:

                return true;
            case SIGMA:
            case SIGMA_E14:
            case SIGMA_E6:
            // SG-TERA ---begin---
            case SG_T14: 
            case SG_T6:
            // SG-TERA ---end---
                return false;
            case SG20:
                return false;
            default:
                return true;
        }
    }

    /**
     * Gives the same answer as isAlarmAssignment_selectable for every model, including true for
     * unlisted models and false for null, so the two features agree only while both switches
     * change together.
     */
    private static boolean isAlarmTypeNumOfActiveAssignable( DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;
        switch ( modelType )
        {
            case AC200:
            case AC400:
            case AC800:
            case AC1000:
            case AC2500:

                return true;

            case AC10000:
            case AC10K:
                            
                return false;
            case AC5000:
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case AC500:
            case AC1K:
            case SSG500:
            case SSG600:
            case SSG800:
  
                return true;
            case SIGMA:
            case SIGMA_E14:
            case SIGMA_E6:
            // SG-TERA ---begin---
            case SG_T14: 
            case SG_T6:
            // SG-TERA ---end---
               return false;
            case SG20:
                return false;
            default:
                return true;
        }
    }


    /**
     * Every case except SG20 returns true, as does the default, so only SG20 and a null model give
     * false.
     */
    private static boolean isNetworkingParamsSelectable(DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        switch (modelType)
        {

            // AC
            case AC200:
            case AC400:
            case AC800:
            case AC1000:
            case AC2500:
                return true;
            case AC10000:
            case AC10K:
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case AC500:
            case AC1K:
            case SSG500:
            case SSG600:
            case SSG800:
                return true;
            case SG20:
                return false;
            default:
                return true;
        }
    }

    /**
     * Lists the thirteen models that report no telnet connection; every other model gets true from
     * the default, and null gets false. isHwRelatedDataSupported rejects the same thirteen models.
     */
    private static boolean isTelnetConnectionEnabled( DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        switch ( modelType )
        {
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case SGVE:
            case SGVE200:
            case SG9500A:
            case SSG500:
            case SSG600:
            case SSG800:
            case SGCE:
                return false;
            default:
                return true;
        }
    }    

    /**
     * True only for SG20, the three SIGMA models, SG_T14 and SG_T6. The listed AC, SG and SSG
     * models, unlisted models such as SGTeraII, and null give false.
     */
    private static boolean isInternalRedundancy( DeviceModelType modelType)
    {
        if ( modelType == null )
            return false;

        switch ( modelType )
        {

            case AC200:
            case AC400:
            case AC800:
            case AC1000:
            case AC2500:
                return false;
            case AC10000:
            case AC10K:
            case AC3000:
            case AC6000:
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case AC500:
            case AC1K:
            // New models ---begin---
            case SSG500:
            case SSG600:
            case SSG800:
            // New models ---end-------
                return false;
            case AC5000:
                return false;
            // SIGMA ---begin---
            case SIGMA:
            case SIGMA_E14:
            case SIGMA_E6:
            // SIGMA ---end---
            // SG-TERA ---begin---
            case SG_T14: 
            case SG_T6:
            // SG-TERA ---end---
                return true;
            case SG20:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Compares the feature with each known DeviceModelFeature constant using == and returns the
     * first matching lookup's answer. The runtime type depends on the feature: a String for
     * model_type_label and productIdAndKey_view_type, a Boolean for the flags, and an Integer or
     * null for board_image_type and the three rate limits. Callers must cast according to the
     * feature they asked for.
     */
    public static Object getFeatureValForDeviceModelType( DeviceModelType deviceModelType, DeviceModelFeature deviceModelFeature)
    {
        // deviceModelType is passed on unchecked, and each lookup answers a null model in its own
        // way: "" for the label, false for tap_selectable and null for board_image_type.
        if ( DeviceModelFeature.model_type_label == deviceModelFeature)
            return getTypeLabel( deviceModelType );
        // The boolean results of these lookups are autoboxed to Boolean because the method returns
        // Object.
        if ( DeviceModelFeature.reboot_on_line_qos_change == deviceModelFeature)
            return isRebootOnLineQoSChange( deviceModelType );        
        if ( DeviceModelFeature.reboot_on_time_zone_change == deviceModelFeature)
            return isRebootOnTimeZoneChange( deviceModelType );
        if ( DeviceModelFeature.tap_selectable == deviceModelFeature)
            return isTapSelectable( deviceModelType );
        if ( DeviceModelFeature.spanning_tree_selectable == deviceModelFeature)
            return isSpanningTreeSelectable( deviceModelType );
        if ( DeviceModelFeature.reboot_on_port_settings_change == deviceModelFeature)
                return isRebootOnPortSettingsChange( deviceModelType );
        if ( DeviceModelFeature.reboot_on_activation_key_change == deviceModelFeature)
            return isRebootOnActivationKeyChange( deviceModelType );
        if ( DeviceModelFeature.LCD_selectable == deviceModelFeature)
            return isLcdSelectable( deviceModelType );
        
        if ( DeviceModelFeature.productIdAndKey_view_type == deviceModelFeature)
            return getProductIdAndKeyViewType( deviceModelType );
        if ( DeviceModelFeature.board_image_type == deviceModelFeature ) 
            return getBoardImageType( deviceModelType );
        if ( DeviceModelFeature.board_image_horizontal == deviceModelFeature)
            return isBoardImageHorizontal( deviceModelType );
        
        if ( DeviceModelFeature.networking_params_selectable == deviceModelFeature)
            return isNetworkingParamsSelectable( deviceModelType );

        if ( DeviceModelFeature.internal_redundancy == deviceModelFeature)
            return isInternalRedundancy( deviceModelType );
        
        if ( DeviceModelFeature.hdr_max_rate_limit == deviceModelFeature)
            return getHdrMaxRateLimit( deviceModelType );

        if ( DeviceModelFeature.vdr_max_rate_limit == deviceModelFeature)
            return getVdrMaxRateLimit( deviceModelType );

        if ( DeviceModelFeature.mmdr_max_rate_limit == deviceModelFeature)
            return getMmdrMaxRateLimit( deviceModelType );

        if ( DeviceModelFeature.is_ne_blade_type == deviceModelFeature)
            return isBladeNE( deviceModelType );

        if ( DeviceModelFeature.is_telnet_supported == deviceModelFeature)
            return isTelnetConnectionEnabled( deviceModelType );

        if ( DeviceModelFeature.is_hw_related_supported == deviceModelFeature)
            return isHwRelatedDataSupported( deviceModelType );
        // Reached when the feature matches none of the checks. The Integer lookups also return
        // null for unsupported models, so a null result alone does not show which case occurred.
        return null;
    }
    
    /**
     * Declared as Object but returns only Boolean values: false for null and for the thirteen
     * models that isTelnetConnectionEnabled also rejects, and true for every other model.
     */
    private static Object isHwRelatedDataSupported( DeviceModelType modelType) {
        if ( modelType == null )
            return false;

        switch ( modelType )
        {
            case SG9500:
            case SG9008:
            case SG9700:
            case SSG400:
            case SSG200:
            case SG9100:
            case SGVE:
            case SGVE200:
            case SG9500A:
            case SSG500:
            case SSG600:
            case SSG800:
            case SGCE:
                return false;
            default:
                return true;
        }
    }
}
