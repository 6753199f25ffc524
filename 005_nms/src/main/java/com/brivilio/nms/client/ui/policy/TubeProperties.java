package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.topology.Tube;

/**
 * A tube properties view that OK handlers can read data from and close, whatever concrete dialog
 * is behind it.
 */
public interface TubeProperties {
	/**
	 *
	 * @return Tube of NULL. The tube that was modified OK in properties tree. Null is given of OK not pressed
	 */
	Tube getResult();

	/**
	 *
	 * @return Tube of NULL. The tube that was modified in properties tree, without waiting for OK.
	 * @throws ValidationException is thrown if the data from the properties is not legal
	 */
	Tube getData() throws ValidationException;

	/**
	 * Called by OK handlers once the change has been applied.
	 */
	void close();
}
