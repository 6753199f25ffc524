package com.brivilio.nms.client.ui.wu;

/**
 * Node types for renderer
 */
public enum DetailsNodeType {
	/**
	 * Decides which icon DetailsTreeRenderer draws for a node.
	 */
	Device,
	Pack,
	Service,
	Service_Group,
	Application,
	Uss,
	Create,
	Update,
	Delete,
	Success,
	Failure;
}
