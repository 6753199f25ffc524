/*
 * Classifies scope limiter types. isSameKind looks up the SubjectType whose name matches the
 * limiter's name and leaves the comparison to SubjectUtil.isSameKind, while isRuleKind marks a
 * fixed set of five limiter values as rule kinds.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SubjectType;

public class ScopeLimiterUtil {

    public static boolean isSameKind(ScopeLimiterType scopeLimiterType, SubjectType subjectType) {

        // A null on either side yields false instead of being passed on to the subject lookup.
        if (scopeLimiterType == null) return false;
        if (subjectType == null) return false;

        // Nothing here catches exceptions from this lookup, so they reach the caller, whereas
        // SplitterUtil.isSameKind turns them into false.
        SubjectType scopeLimiterSubjectType = SubjectType.findByName(scopeLimiterType.getName());

        return SubjectUtil.isSameKind(scopeLimiterSubjectType, subjectType);
    }

    public static boolean isRuleKind(ScopeLimiterType scopeLimiterType) {

        boolean result = false;

        // Enterprise through VC are rule kinds; a null type throws here since it is not checked.
        switch (scopeLimiterType.getValue()) {

            case ScopeLimiterType.ScopeLimiterTypeConstants.ENTERPRISE_VALUE:
            case ScopeLimiterType.ScopeLimiterTypeConstants.NET_ENFORCER_VALUE:
            case ScopeLimiterType.ScopeLimiterTypeConstants.LINE_VALUE:
            case ScopeLimiterType.ScopeLimiterTypeConstants.PIPE_VALUE:
            case ScopeLimiterType.ScopeLimiterTypeConstants.VC_VALUE:
                result = true;
                break;

            default:
                result = false;
        }
        return result;
    }
}
