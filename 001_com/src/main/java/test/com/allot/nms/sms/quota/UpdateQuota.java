/*
 * main runs action, which sets the id from args[0], then fills quota parameters and updates
 * collQuota entries.
 */
package test.com.allot.nms.sms.quota;

public final class UpdateQuota extends QuotaTestHelper {

	private UpdateQuota() {
		super();
	}
	
	public static void main(String[] args) {
		QuotaTestHelper addQuota = new UpdateQuota();
		addQuota.action(args);
	}
	
	@Override
	protected void action(String[] args) {
		quotaDTO.setId(Integer.valueOf(args[0]));
		// The parameters sit one position later than when adding, so args[4] must parse as an
		// integer.
		setQuotaParameters(args[1], args[2], args[3] , Integer.valueOf(args[4]));
		quotaHelper.updateQuotaEntries(collQuota);
	}
}
