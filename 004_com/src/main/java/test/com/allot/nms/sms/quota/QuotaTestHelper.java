/*
 * Base for quota test programs. It owns one QuotaHelper and one QuotaEntity, and that entity is
 * also the only element of collQuota. Subclasses implement action to run with string arguments.
 * setQuotaParameters fills the entity from text inputs, and because collQuota holds that same
 * instance, those values are what the collection carries.
 */
package test.com.allot.nms.sms.quota;

import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public abstract class QuotaTestHelper {
    protected final QuotaHelper quotaHelper = new QuotaHelper();
    protected final QuotaEntity quotaDTO = new QuotaEntity();
    protected final Collection<QuotaEntity> collQuota = new ArrayList<QuotaEntity>();

    protected QuotaTestHelper() {
        this.collQuota.add(quotaDTO);
    }

    protected abstract void action(String[] args);
    //-----------------------------------------------
    //HELP methods 
    //-----------------------------------------------

    private void setTimeInput(String timeInput) {
        // Input is "<timeType>[:<value>]". Only the monthly type reads the second field, as
        // startsAt. A non-numeric type throws NumberFormatException, and a monthly input with no
        // second field throws ArrayIndexOutOfBoundsException.
        String[] input = timeInput.split(":");
        Integer timeType = Integer.valueOf(input[0]);
        this.quotaDTO.setTimeType(timeType);

        if (timeType.equals(QuotaEntity.TIME_TYPE_SLIDING)) {
        } else if (timeType.equals(QuotaEntity.TIME_TYPE_MONTHLY)) {
            this.quotaDTO.setStartsAt(Integer.valueOf(input[1]));
        } else if (timeType.equals(QuotaEntity.TIME_TYPE_DAILY)) {
        }
    }

    // Input format is "<all|in|out>:<kilobytes>"
    private void setBytesInput(String bytesInput) {
        String[] input = bytesInput.split(":");
        // The kilobyte count is multiplied by 1024 in int arithmetic before the BigDecimal is
        // built, so "in:4" gives 4096, while counts above 2097151 wrap around. An unrecognised
        // direction sets nothing and leaves the earlier byte values.
        Integer bytes = Integer.valueOf(input[1]);
        if (input[0].equalsIgnoreCase("all")) {
            this.setBytes(null, null, new BigDecimal(bytes * 1024));
        } else if (input[0].equalsIgnoreCase("in")) {
            this.setBytes(new BigDecimal(bytes * 1024), null, null);
        } else if (input[0].equalsIgnoreCase("out")) {
            this.setBytes(null, new BigDecimal(bytes * 1024), null);
        }
    }

    /**
     * Sets all three fields every time, so the two fields not chosen are cleared to null.
     */
    private void setBytes(BigDecimal in, BigDecimal out, BigDecimal all) {
        this.quotaDTO.setBytesAll(all);
        this.quotaDTO.setBytesIn(in);
        this.quotaDTO.setBytesOut(out);
    }

    protected void setQuotaParameters(String name, String bytesInput,
                                      String timeInput, Integer changeStatus) {
        this.quotaDTO.setAdmin(1);
        this.quotaDTO.setLastChange(new Date());
        this.quotaDTO.setAccessRight(1);

        this.quotaDTO.setName(name);
        this.setBytesInput(bytesInput);
        this.setTimeInput(timeInput);
        this.quotaDTO.setChangeStatus(changeStatus);
    }

}
