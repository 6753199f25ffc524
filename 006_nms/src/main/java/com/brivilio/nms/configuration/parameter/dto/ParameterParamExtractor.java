/*
 * Turns the ParameterDTO carried by an audit ActionContext into labelled formatter entries and
 * picks a TransactionMnemonic for the same action. extract and getTransactionMnemonic each fetch
 * the DTO separately through ParamsExtractorUtils.getParam, so they can be called in either order
 * and share no state. Both match the DTO's name and sub name against the two enums with
 * Enum.valueOf, so only the PASSWORD_MANAGEMENT settings produce entries or a specific mnemonic.
 */
package com.brivilio.nms.configuration.parameter.dto;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;

/**
 * Parameter dto param extractor
 */
public class ParameterParamExtractor implements ParamExtractor {

    /**
     * The constant must spell the stored parameter name exactly, because valueOf matches
     * case-sensitively.
     */
    public enum Params {
        PASSWORD_MANAGEMENT
    }
    /**
     * Each constant has its own branch in extractPassword and in getTransactionMnemonic, so a new
     * sub name needs handling in both.
     */
    public enum SubParams {
        ENABLE,
        EXPIRATION_PERIOD,
        WARNING_DAYS,
        DEF_MIN_LENGTH,
        DEF_CHAR_TYPES
    }

    @Override
    public String extract(ActionContext context, StringFormatter formatter) {
        ParameterDTO params = ParamsExtractorUtils.getParam(context.getParams(), ParameterDTO.class);
        try {
            extractPassword(params, formatter);
        } catch (IllegalArgumentException e) {
            // Unknown names or sub names add nothing to the formatter.
        }
        // The formatter is returned even when nothing was added, for example when the context
        // holds no ParameterDTO.
        return formatter.toString();
    }

    private void extractPassword(ParameterDTO params, StringFormatter formatter) {
        if (params != null) {
            // Params.valueOf throws IllegalArgumentException for a name outside the enum; extract
            // catches it and adds nothing for such parameters.
            if (Params.valueOf(params.getName()) == Params.PASSWORD_MANAGEMENT) {
                SubParams subParam = SubParams.valueOf(params.getSubName());
                switch (subParam) {
                    case ENABLE: {
                        // The integer flag becomes a boolean: 1 gives Enforce=true, any other
                        // number such as 0 gives false, and a null value is passed on as null.
                        formatter.add("Enforce", (params.getIntVal() != null) ? params.getIntVal().intValue() == 1 : null);
                        break;
                    }
                    case EXPIRATION_PERIOD: {
                        formatter.add("ChangePeriod", params.getIntVal());
                        break;
                    }
                    case WARNING_DAYS: {
                        formatter.add("NotifyPeriod", params.getIntVal());
                        break;
                    }
                    case DEF_CHAR_TYPES: {
                        // Same 1-means-true rule as ENABLE; an intVal of 2 would be logged as
                        // MixedChars=false.
                        formatter.add("MixedChars", (params.getIntVal() != null) ? params.getIntVal().intValue() == 1 : null);
                        break;
                    }
                    case DEF_MIN_LENGTH: {
                        formatter.add("MinLength", params.getIntVal());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public TransactionMnemonic getTransactionMnemonic(ActionContext context) {
        ParameterDTO params = ParamsExtractorUtils.getParam(context.getParams(), ParameterDTO.class);
        if (params != null) {
            // As in extract, unknown names or sub names are caught here and mapped to Unknown
            // rather than propagated.
            try {
                if (Params.valueOf(params.getName()) == Params.PASSWORD_MANAGEMENT) {
                    SubParams subParam = SubParams.valueOf(params.getSubName());
                    // Enable, change period and warning days are grouped as policy changes, while
                    // the two DEF_ settings count as strength changes.
                    if (subParam == SubParams.ENABLE || subParam == SubParams.EXPIRATION_PERIOD || subParam == SubParams.WARNING_DAYS) {
                        return TransactionMnemonic.PswdPolicy;
                    } else if (subParam == SubParams.DEF_CHAR_TYPES || subParam == SubParams.DEF_MIN_LENGTH) {
                        return TransactionMnemonic.PswdStrength;
                    }
                }
            } catch (IllegalArgumentException e) {
                return TransactionMnemonic.Unknown;
            }
        }
        // Reached when the context holds no ParameterDTO.
        return TransactionMnemonic.Unknown;
    }
}
