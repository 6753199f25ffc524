package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SubjectType;

public class ScopeLimiterUtil {

    public static boolean isSameKind(ScopeLimiterType scopeLimiterType, SubjectType subjectType) {

        if (scopeLimiterType == null) return false;
        if (subjectType == null) return false;

        // Matches on the shared name, so a limiter type counts only if a SubjectType of the same
        // name exists.
        SubjectType scopeLimiterSubjectType = SubjectType.findByName(scopeLimiterType.getName());

        return SubjectUtil.isSameKind(scopeLimiterSubjectType, subjectType);
    }

    public static boolean isRuleKind(ScopeLimiterType scopeLimiterType) {

        boolean result = false;

        // Values 0 to 4 are rule kinds; a null type throws here since it is not checked.
        switch (scopeLimiterType.getValue()) {

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                result = true;
                break;

            default:
                result = false;
        }
        return result;
    }
}
