package com.brivilio.nms.common.enterprise.audit;

import com.brivilio.nms.common.logging.LogUtils;
import com.thoughtworks.xstream.converters.SingleValueConverter;

import java.util.HashSet;

import org.apache.commons.lang.StringUtils;

/**
 * XStream converter between a HashSet of TransactionMnemonic and a comma-separated list of
 * constant names.
 */
public class TransactionMnemonicConverter implements SingleValueConverter {

    @Override
    public boolean canConvert(Class type) {
        return type.equals(HashSet.class);
    }

    @Override
    public Object fromString(String enums) {

        HashSet<TransactionMnemonic> newObject = new HashSet<TransactionMnemonic>();

        if (StringUtils.isNotBlank(enums)) {
            // Only the whole string is trimmed, not each item, so with "A, B" the second name is "
            // B" and it will not match any constant.
            String[] excludeList = enums.trim().split(",");
            for (String name : excludeList) {
                TransactionMnemonic enumT = null;
                try {
                    enumT = TransactionMnemonic.valueOf(name);
                } catch (IllegalArgumentException e) {
                    enumT = null;
                }
                if (enumT != null) {
                    newObject.add(enumT);
                } else {
                    LogUtils.error(this.getClass(), "Cannot find TransactionMnemonic enum for " + name);
                }
            }
        }

        return newObject;
    }

    @Override
    public String toString(Object object) {
        StringBuilder sb = new StringBuilder();
        // The order of the names follows HashSet iteration, so it is not fixed between runs.
        for (Object o : (HashSet<?>) object) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(((TransactionMnemonic) o).name());
        }
        return sb.toString();
    }

}
