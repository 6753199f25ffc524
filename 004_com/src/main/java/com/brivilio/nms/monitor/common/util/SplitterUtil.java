/*
 * Classifies and compares splitter types. Comparing a splitter with a subject type maps the
 * splitter's name to a SubjectType and leaves the test to SubjectUtil. Comparing two splitters
 * treats any two rule-kind splitters, or any two host-kind splitters, as the same kind, and other
 * types match only themselves. isRuleKind and isHostKind switch on getValue(), so a null argument
 * throws NullPointerException. isProtocol and isServicePlan compare identity with a single
 * constant.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.SubjectType;

public class SplitterUtil {

    public static boolean isSameKind(SplitterType splitterType, SubjectType subjectType) {

        if (splitterType == null) return false;
        if (subjectType == null) return false;

        SubjectType splitterSubjectType = null;

        // Any exception from the name lookup counts as not the same kind instead of reaching the
        // caller.
        try {
            splitterSubjectType = SubjectType.findByName(splitterType.getName());
        } catch (Exception ex) {
            return false;
        }

        return SubjectUtil.isSameKind(splitterSubjectType, subjectType);
    }

    public static boolean isSameKind(SplitterType splitterTypeA, SplitterType splitterTypeB) {

        // Identity is checked before the null checks, so two nulls count as the same kind, while a
        // single null gives false.
        if (splitterTypeA == splitterTypeB) return true;

        if (splitterTypeA == null) return false;
        if (splitterTypeB == null) return false;

        boolean isKindOf = false;

        // Example: LINE against PIPE passes both checks with rule kind true, so isKindOf becomes
        // true. HOST against VC fails here because only VC is a rule kind.
        if (isRuleKind(splitterTypeA) != isRuleKind(splitterTypeB)) {
            return false;
        }
        isKindOf |= isRuleKind(splitterTypeA);

        if (isHostKind(splitterTypeA) != isHostKind(splitterTypeB)) {
            return false;
        }
        isKindOf |= isHostKind(splitterTypeA);

        // If neither type is in a group, only the same instance matches. For example, PROTOCOLS
        // against SERVICE_PLAN gives false.
        if (isKindOf) {
            return true;
        }

        if (splitterTypeA != splitterTypeB) {
            return false;
        }

        return true;
    }

    public static boolean isRuleKind(SplitterType splitterType) {

        boolean result = false;

        switch (splitterType.getValue()) {

            case SplitterType.SplitterTypeConstants.NET_ENFORCER_VALUE:
            case SplitterType.SplitterTypeConstants.LINE_VALUE:
            case SplitterType.SplitterTypeConstants.PIPE_VALUE:
            case SplitterType.SplitterTypeConstants.VC_VALUE:
                result = true;
                break;

            default:
                result = false;
        }
        return result;
    }

    public static boolean isHostKind(SplitterType splitterType) {

        boolean result = false;

        switch (splitterType.getValue()) {

            case SplitterType.SplitterTypeConstants.HOST_VALUE:
            case SplitterType.SplitterTypeConstants.INTERNAL_HOST_VALUE:
            case SplitterType.SplitterTypeConstants.EXTERNAL_HOST_VALUE:
                result = true;
                break;

            default:
                result = false;
        }
        return result;
    }

    /**
     * validates whether splitterType is an 'Apllication Type (protocol) splitter
     */
    public static boolean isProtocol(SplitterType splitterType){
        return (splitterType==SplitterType.PROTOCOLS);
    }


    /**
     * validates whether splitterType is a splitter for a Service Plan
     */
    public static boolean isServicePlan(SplitterType splitterType) {
        return (splitterType == SplitterType.SERVICE_PLAN);
    }
}
