/*
 * Audit parameter extractor for quota actions. extract pulls every QuotaEntity out of the action
 * context's parameters and writes Name, Description and Type to the shared formatter. It then adds
 * a nested Time section and a nested Capacity section for each quota, and returns the formatter's
 * text. getTransactionMnemonic labels every such action as Quota, whatever the context holds.
 */
package com.brivilio.nms.sms.quota.dto;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;

import java.util.Collection;

public class QuotaParamsExtractor implements ParamExtractor {
    /**
     * Labels for which byte counter supplied the logged capacity amount.
     */
    public static enum Direction {
        Both,
        In,
        Out
    }
    
    /**
     * The constant order Unknown, Monthly, Daily mirrors QuotaPeriodEnum's ids 0, 1 and 2; the
     * class is handed to the formatter together with the raw time type.
     */
    public static enum Period {
        Unknown,
        Monthly,
        Daily
    }
    
    public String extract(final ActionContext context,
            final StringFormatter formatter) {
        final Collection<QuotaEntity> quotaCol = ParamsExtractorUtils
                .getCollectionParam(context.getParams(), QuotaEntity.class);
        // With no quota collection in the parameters, nothing is added and the formatter's current
        // text is returned.
        if (quotaCol != null) {
            for (final QuotaEntity quotaDto : quotaCol) {

                formatter.add("Name", new String[] { quotaDto.getName() });
                formatter.add("Description", new String[] { quotaDto
                        .getDescription() });
                // Only TYPE_VOLUME prints as "Volume Based"; any other type value prints as "Time
                // Based".
                formatter
                        .add(
                                "Type",
                                new String[] { quotaDto.getType().equals(
                                        QuotaEntity.TYPE_VOLUME) ? "Volume Based"
                                        : "Time Based" });

                addTimeCoverage(quotaDto, formatter);
                addCapacity(quotaDto, formatter);
            }
        }
        return formatter.toString();
    }

    private void addTimeCoverage(final QuotaEntity quotaDto,
            final StringFormatter formatter) {
        // A separate formatter builds the nested text, which is then added to the outer one as a
        // single value.
        final StringFormatter fr = new StringFormatter();
        fr.add("Period", Period.class, quotaDto.getTimeType());
        formatter.add("Time", new String[] { fr.toString() });
    }

    private void addCapacity(final QuotaEntity quotaDto,
            final StringFormatter formatter) {
        final StringFormatter fr = new StringFormatter();

        // Only one counter is logged, in the order all, then in, then out; for example, bytesAll
        // null and bytesIn 500 gives Direction In and Amount 500. If all three are null, Capacity
        // is still added with empty nested text.
        if (quotaDto.getBytesAll() != null) {
            fr.add("Direction", Direction.Both);
            fr.add("Amount", new String[] { quotaDto.getBytesAll().toString() });
        } else if (quotaDto.getBytesIn() != null) {
            fr.add("Direction", Direction.In);
            fr.add("Amount", new String[] { quotaDto.getBytesIn().toString() });
        } else if (quotaDto.getBytesOut() != null) {
            fr.add("Direction", Direction.Out);
            fr.add("Amount", new String[] { quotaDto.getBytesOut().toString() });
        }

        formatter.add("Capacity", new String[] { fr.toString() });
    }

    public TransactionMnemonic getTransactionMnemonic(
            final ActionContext context) {
        return TransactionMnemonic.Quota;
    }
}
