/*
 * Builds the audit parameter text for a Facebook traffic control change. extract takes the
 * FacebookTrafficControlDTO from the action context's parameters and, when one is present, writes
 * its settings and active revisions into the given formatter, whose text it returns. With no DTO,
 * the formatter's existing text is returned as is.
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.dto;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;

public class FacebookTrafficControlParamsExtractor implements ParamExtractor {

    @Override
    public String extract(ActionContext context, StringFormatter formatter) {
        FacebookTrafficControlDTO facebookTrafficControlDTO = ParamsExtractorUtils.getParam(context.getParams(), FacebookTrafficControlDTO.class);
        if (facebookTrafficControlDTO != null) {
            setFacebookTrafficControlDTO(facebookTrafficControlDTO, formatter);
        }

        return formatter.toString();
    }

    private void setFacebookTrafficControlDTO(FacebookTrafficControlDTO facebookTrafficControlDTO, StringFormatter formatter) {
        // Single string values are wrapped in one-element arrays for formatter.add, while the two
        // flags are passed directly.
        formatter.add("vendorID", new String[]{facebookTrafficControlDTO.getVendorID()});
        formatter.add("carrierID", new String[]{facebookTrafficControlDTO.getCarrierID()});
        formatter.add("Facebook API URL", new String[]{facebookTrafficControlDTO.getFacebookApiUrl()});
        formatter.add("Network Element", new String[]{facebookTrafficControlDTO.getElement()});
        formatter.add("Periodic Update Enable", facebookTrafficControlDTO.isPeriodicUpdate());
        formatter.add("Report Enable", facebookTrafficControlDTO.isReport());
        // Revisions go into a separate formatter that is added as one array entry. Only active
        // revisions with a loggable change status are listed, but the entry is added whenever the
        // list is non-empty, even if the filter keeps none.
        if (facebookTrafficControlDTO.getAllCategories() != null && facebookTrafficControlDTO.getAllCategories().size() > 0) {
			StringFormatter sf = new StringFormatter();
        	for (FacebookRevisionEntity facebookRevisionEntity : facebookTrafficControlDTO.getAllCategories()) {
        		if (ActionContext.isLoggableStatus(facebookRevisionEntity.getChangeStatus()) && facebookRevisionEntity.isActive()){
        			sf.add("Revision Name", new String[]{facebookRevisionEntity.getName()});
                    sf.add("Revision ID", new String[]{facebookRevisionEntity.getRevisionID()});
					// The timestamp is followed by its UTC long value divided by 1000, and that
					// suffix is left off when the timestamp is null.
					sf.add("Revision Time Stamp", new String[]{facebookRevisionEntity.getRevisionTS()+
							((facebookRevisionEntity.getRevisionTS() == null) ? "" : ", Revision Time Stamp(as long)=" +
									TimeUtil.getInstance().createUTCLongForUTCDate(facebookRevisionEntity.getRevisionTS()) / 1000)});
        		}
        	}
            formatter.addArray("Facebook Revisions", sf.toString());
        }
    }

    @Override
    public TransactionMnemonic getTransactionMnemonic(ActionContext context) {
        // Every call reports the same mnemonic, whatever the context.
        return TransactionMnemonic.FacebookTrafficControl;
    }


}
