/*
 * main runs action, which fills quota parameters from four command-line arguments, then adds the
 * inherited collQuota entries.
 */
package test.com.allot.nms.sms.quota;

public final class AddQuota extends QuotaTestHelper {

	private AddQuota() {
		super();
	}
	
	@Override
	protected void action(String[] args) {
		setQuotaParameters(args[0], args[1], args[2] , Integer.valueOf(args[3]));
		quotaHelper.addQuotaEntries(collQuota);
	}
	
	public static void main(String[] args) {
		QuotaTestHelper addQuota = new AddQuota();
		addQuota.action(args);
	}
}
