/*
 * Runs one SNMP request on a pool thread through the shared SNMPManager. It prints the response
 * together with the thread name and the local time.
 */
package test.com.allot.nms.common.comm.snmp;

import com.brivilio.nms.common.net.snmp.SNMPManager;
import com.brivilio.nms.common.net.snmp.SNMPRequest;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.util.time.TimeUtil;

public class SNMPRequester implements Runnable {
	
	SNMPRequest request;

	public SNMPRequester(SNMPRequest request) {
		this.request = request;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		try {
			SNMPManager snmp = SNMPManager.getInstance();	
			SNMPResponse response = snmp.sendSNMPRequest(request);
			// A null response is reported as a timeout. The exception thrown here goes straight to
			// the catch below, so run never lets an exception escape to its caller.
			if (response == null) {
				System.out.println("TIMEOUT occurred. Device: " + request.getTarget());
				throw new Exception();
			}
			System.out.println(Thread.currentThread().getName() + " " + 
					TimeUtil.getInstance().getCorrectLocalCurrentTimeStr() + " Response: " + response.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
