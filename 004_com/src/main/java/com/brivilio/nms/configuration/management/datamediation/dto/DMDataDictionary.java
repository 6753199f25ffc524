/*
 * Top of the data-dictionary tree: a collection of bucket records, each holding versions that in
 * turn hold fields.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;
import java.util.Collection;

public class DMDataDictionary implements Serializable {
	
	
	private Collection<DMDataDicBucketRecord> buckets;

	public Collection<DMDataDicBucketRecord> getBuckets() {
		return buckets;
	}

	public void setBuckets(Collection<DMDataDicBucketRecord> buckets) {
		this.buckets = buckets;
	}
	
	
	

}
