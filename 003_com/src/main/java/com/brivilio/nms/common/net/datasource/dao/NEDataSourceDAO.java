package com.brivilio.nms.common.net.datasource.dao;

import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.common.net.datasource.exceptions.DataSourceException;

import java.util.Collection;

public  interface NEDataSourceDAO {

	/***
	 * create host items for existing host group
	 * @param newItems
	 * @param hostGroup
	 * @throws DataSourceException 
	 */
	void createNewHosts(Collection<HostItemEntity> newItems, HostGroupEntity hostGroup) throws DataSourceException;

	/**
	 * Removes the given host items from the host group; counterpart of createNewHosts and fails
	 * with the same DataSourceException.
	 */
	void deleteHosts(Collection<HostItemEntity> items, HostGroupEntity hostGroup) throws DataSourceException;


}
