/*
 * Declares four fixed constants, WebUpdates, GUI, CLI and WebService, with no extra state.
 */
package com.brivilio.nms.common.util;

public enum OperationSource {
WebUpdates, GUI, CLI, WebService;
}
