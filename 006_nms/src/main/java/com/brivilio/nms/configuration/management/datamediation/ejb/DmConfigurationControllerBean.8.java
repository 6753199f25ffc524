package com.brivilio.nms.configuration.management.datamediation.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigType;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFileFormatTypeEnum;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class DmConfigurationControllerBean implements DmConfigurationController, DmConfigurationControllerInternal {
	
	@SuppressWarnings("ucd")
	@PersistenceContext(unitName="nms")
	private EntityManager manager;
    
    /**
     * Add/update/delete dm global filtering rules
     * @param inputFilteringRuleEntities
     * @return updated entities
     */
    public Collection<DmInputFilteringRuleEntity> updateDmGlobalInputFilteringRuleEntities(Collection<DmInputFilteringRuleEntity> inputFilteringRuleEntities) {
		
    	DMDataDictionary dataDictionary = getDMDataDictionary();
		Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVersions = 
				getInputBucketsLatestVersions(dataDictionary);
		
        // Validation runs against the latest input bucket versions of the data dictionary and
        // takes place before any persist, merge or remove, so a rejected batch changes nothing.
        validateInputFilteringRules(null, null, inputFilteringRuleEntities, bucketsLatestVersions);
        
        Collection<DmInputFilteringRuleEntity> result = new ArrayList<DmInputFilteringRuleEntity>();
        
        for (DmInputFilteringRuleEntity filteringRuleEntity : inputFilteringRuleEntities) {
        	
            // Back references of conditions and child rules are set for every status, so the
            // cascade of persist or merge writes the right parent keys.
            setParentToDmFilteringRileDescendents(filteringRuleEntity);
            
            //If the rule is new add it to DB
            if (DTOConstants.CHANGE_STATUS_NEW.equals(filteringRuleEntity.getChangeStatus())) {
            	
                manager.persist(filteringRuleEntity);
                
                result.add(filteringRuleEntity);
                
            //If the rule is updated update it in DB
            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(filteringRuleEntity.getChangeStatus())) {
            	
            	//handling conditions and children which were removed in screen
            	removeChildrenOfInputFilteringRuleIfNeeded(filteringRuleEntity);
            	
            	// The merged instance replaces the loop variable so the managed copy, not the
            	// detached input, goes into the result.
            	filteringRuleEntity = manager.merge(filteringRuleEntity);
                
                result.add(filteringRuleEntity);
                
            //If the rule is deleted, get it from DB and delete it
            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(filteringRuleEntity.getChangeStatus())) {
            	
                // getReference gives a managed proxy from the id alone, so the detached rule is
                // never merged just to delete it; an unknown id fails only when the proxy is first
                // used or flushed.
                DmInputFilteringRuleEntity entity = manager.getReference(DmInputFilteringRuleEntity.class, filteringRuleEntity.getId());
                manager.remove(entity);
                
            }
        }
        
        //Send DM config to all DMs
        syncDmConfig(null, DmConfigType.GLOBAL_INPUT_EXCLUDE_RULES);
        
        // Deleted rules are left out of the result; rules with any other status are skipped and
        // also left out.
        return result;
    }
    
    /**
	 * Add a new output bucket
	 * @param outputBucket the output bucket to add
	 * @return The new output bucket with its ID
	 */
	private DmOutputBucketEntity addOutputBucket(DmOutputBucketEntity outputBucket) {
		
		checkAndSetDefaultFormatType(outputBucket);
		
		//set parent to all output fields and their children
    	setParentToOutputFieldsAndChildren(outputBucket, outputBucket.getOutputFieldEntities());
		
		//set the back relation from output triggers
    	Set<DmOutputTriggerEntity> outputTriggers = outputBucket.getTriggerEntities();
    	
    	if (outputTriggers != null) {
    		
			for (DmOutputTriggerEntity dmOutputTriggerEntity : outputTriggers) {
				dmOutputTriggerEntity.setOutputBucketEntity(outputBucket);
				// Ids are cleared so every child is inserted as a new row along with the bucket,
				// even when it was copied from an existing bucket.
				dmOutputTriggerEntity.setId(null);
			}
    	}
    	
		Set<DmOutputKeyEntity> outputKeys = outputBucket.getOutputKeyEntities();
		
		if (outputKeys != null) {
			
			for (DmOutputKeyEntity dmOutputKeyEntity : outputKeys) {
				
				dmOutputKeyEntity.setDmOutputBucketEntity(outputBucket);
				dmOutputKeyEntity.setId(null);
				
				Set<DmOutputKeyFieldEntity> fields = dmOutputKeyEntity.getDmOutputKeyFieldEntities();
				
				if (fields != null) {
					
					for (DmOutputKeyFieldEntity dmOutputKeyFieldEntity : fields) {
						dmOutputKeyFieldEntity.setDmOutputKeyEntity(dmOutputKeyEntity);
						dmOutputKeyFieldEntity.setId(null);
					}
				}
			}
		}
		
		Set<DmBucketRoleEntity> bucketRoleEntities = outputBucket.getBucketRoleEntities();
		
		if (bucketRoleEntities != null) {
			
			for (DmBucketRoleEntity dmBucketRoleEntity : bucketRoleEntities) {
				
				dmBucketRoleEntity.setOutputBucketEntity(outputBucket);
				dmBucketRoleEntity.setId(null);
			}
		}
		
		//set the back relation from filtering rules and their descendants to output bucket
    	Set<DmInputFilteringRuleOutputBucketEntity> filteringRuleEntities = outputBucket.getFilteringRuleEntities();
    	
    	if (filteringRuleEntities != null) {
    		
			for (DmInputFilteringRuleOutputBucketEntity filteringRuleEntity : filteringRuleEntities) {
				// Filtering rules keep their ids here; only their back references to parent rules
				// and to this bucket are set.
				setParentToDmFilteringRileDescendents(filteringRuleEntity);
				filteringRuleEntity.setDmOutputBucketEntity(outputBucket);
			}
    	}
    	
    	// The bucket id is cleared as well, so persist always creates a new bucket and never fails
    	// on a detached entity with an id.
    	outputBucket.setId(null);
    	manager.persist(outputBucket);
		
		
		return outputBucket;
	}
    
    /**
     * For CSV buckets this fills defaults: a null delimiter becomes a comma, "sp" becomes a single
     * space, and null quotation marks become true. For any other format both CSV settings are
     * cleared to null, so no leftover CSV options are stored. A null bucket is ignored.
     */
    private void checkAndSetDefaultFormatType(DmOutputBucketEntity outputBucket) {
    	
    	if (null != outputBucket) {
    			 
    			if (outputBucket.getFormatType() == OutputFileFormatTypeEnum.CSV) {
    				
    				String csvDelimiterCharacter = outputBucket.getCsvDelimiterCharacter();
    				
    				if (null == csvDelimiterCharacter) {
    					outputBucket.setCsvDelimiterCharacter(",");
    				} else if (csvDelimiterCharacter.equals("sp")) {
    					outputBucket.setCsvDelimiterCharacter(" ");
    				}
    				
    				Boolean csvQuotationsMarks = outputBucket.getCsvQuotationsMarks();
    				
    				if (null == csvQuotationsMarks) {
    					outputBucket.setCsvQuotationsMarks(true);
    				}
    				
         		} else {
         			 outputBucket.setCsvDelimiterCharacter(null);
         			 outputBucket.setCsvQuotationsMarks(null);
         		 }
    	}
    	
     }
	
	
	/**
	 * Update to an existing an output bucket
	 * 
	 * @param outputBucket the output bucket to update
	 * @return The new output bucket
	 */
	private DmOutputBucketEntity updateOutputBucket(DmOutputBucketEntity outputBucket) {
		
		checkAndSetDefaultFormatType(outputBucket);
		
		//handling output field changes
		if (outputBucket.isOutputFieldEntitiesChanged()) {
			
			//set parent to all output fields and their children
	    	setParentToOutputFieldsAndChildren(outputBucket, outputBucket.getOutputFieldEntities());
	    	
			Set<DmOutputFieldEntity> outputFields = outputBucket.getOutputFieldEntities();
			
			// An explicit iterator is needed here because deleted entries are removed during the
			// walk; removing through the set itself would throw ConcurrentModificationException.
			for (Iterator<DmOutputFieldEntity> iterator = outputFields.iterator(); iterator.hasNext();) {
				
				DmOutputFieldEntity dmOutputFieldEntity = iterator.next();
				
				//If the field is updated remove/update its source fields and format parameters in DB
	            if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputFieldEntity.getChangeStatus())) {
	                
	            	//handling source field and format parameters which were removed in screen
	            	removeChildrenOfOutputFieldIfNeeded(dmOutputFieldEntity);
	            	
	            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmOutputFieldEntity.getChangeStatus())) {
	            
	            	// The deleted field is taken out of the set before its row is removed, so the
	            	// cascade of the later bucket merge does not persist it again.
	            	iterator.remove();
	            	
	            	DmOutputFieldEntity dmOutputField = manager.getReference(DmOutputFieldEntity.class, dmOutputFieldEntity.getId());
					manager.remove(dmOutputField);
	            }
			}
		}
		
		//handling output trigger changes
		if (outputBucket.isTriggerEntitiesChanged()) {
			
			Set<DmOutputTriggerEntity> outputTriggers = outputBucket.getTriggerEntities();
			
			for (Iterator<DmOutputTriggerEntity> iterator = outputTriggers.iterator(); iterator.hasNext();) {
				
				DmOutputTriggerEntity dmOutputTriggerEntity = iterator.next();
				
				//If the trigger is new add it to DB
				if (DTOConstants.CHANGE_STATUS_NEW.equals(dmOutputTriggerEntity.getChangeStatus())) {
					
					//set the back relation from output trigger to output bucket
					dmOutputTriggerEntity.setOutputBucketEntity(outputBucket);
					// A new trigger may carry a client-side id, and clearing it makes persist
					// insert the row instead of throwing for a detached entity.
					dmOutputTriggerEntity.setId(null);
	                manager.persist(dmOutputTriggerEntity);
	                
	            //If the trigger is updated update it in DB
	            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputTriggerEntity.getChangeStatus())) {
	                
	            	manager.merge(dmOutputTriggerEntity);
	                
	            //If the trigger is deleted, remove it from the set and from DB
	            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmOutputTriggerEntity.getChangeStatus())) {
	            	
	            	iterator.remove();
	            	
	            	DmOutputTriggerEntity outputTriggerEntity = manager.getReference(DmOutputTriggerEntity.class, dmOutputTriggerEntity.getId());
	            	manager.remove(outputTriggerEntity);
	            }
			}
		}
		
		//handling output key changes
		if (outputBucket.isOutputKeyEntitiesChanged()) {
			Set<DmOutputKeyEntity> outputKeys = outputBucket.getOutputKeyEntities();
			
			for (Iterator<DmOutputKeyEntity> iterator = outputKeys.iterator(); iterator.hasNext();) {
				
				DmOutputKeyEntity dmOutputKeyEntity = iterator.next();
				
				//If the key is new add it to DB
				if (DTOConstants.CHANGE_STATUS_NEW.equals(dmOutputKeyEntity.getChangeStatus())) {
					
					//set the back relation from output key to output Bucket
					dmOutputKeyEntity.setDmOutputBucketEntity(outputBucket);
					// A new key is added through addOutputKeyEntity, not a plain persist, so its
					// key fields are handled there.
					addOutputKeyEntity(dmOutputKeyEntity);
	                
	            //If the key is updated update it in DB
	            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputKeyEntity.getChangeStatus())) {
	            	updateOutputKeyEntity(dmOutputKeyEntity);
	            // If the key is deleted, get it from DB and delete it
	            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmOutputKeyEntity.getChangeStatus())) {
	            	
	            	iterator.remove();
	            	
	            	DmOutputKeyEntity outputKeyEntity = manager.getReference(DmOutputKeyEntity.class, dmOutputKeyEntity.getId());
	            	manager.remove(outputKeyEntity);
	            }
			}
		}
		
		//handling output bucket role changes
		if (outputBucket.isBucketRoleEntitiesChanged()) {
			
			Set<DmBucketRoleEntity> bucketRoleEntities = outputBucket.getBucketRoleEntities();
			
			for (Iterator<DmBucketRoleEntity> iterator = bucketRoleEntities.iterator(); iterator.hasNext();) {
				
				DmBucketRoleEntity dmBucketRoleEntity = iterator.next();
				
				//If the bucket role is new add it to DB
				if (DTOConstants.CHANGE_STATUS_NEW.equals(dmBucketRoleEntity.getChangeStatus())) {
					
					//set the back relation from bucket role to output Bucket
					dmBucketRoleEntity.setOutputBucketEntity(outputBucket);
					dmBucketRoleEntity.setId(null);
					
					manager.persist(dmBucketRoleEntity);
	                
	            //If the bucket role is updated update it in DB
	            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmBucketRoleEntity.getChangeStatus())) {
	            	
	            	manager.merge(dmBucketRoleEntity);
	            
	            // If the bucket role is deleted, get it from DB and delete it
	            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmBucketRoleEntity.getChangeStatus())) {
	            	
	            	iterator.remove();
	            	
	            	DmBucketRoleEntity bucketRoleEntity = manager.getReference(DmBucketRoleEntity.class, dmBucketRoleEntity.getId());
	            	manager.remove(bucketRoleEntity);
	            }
			}
		}
		
		//handling output bucket input filtering changes
		if (outputBucket.isFilteringRuleEntitiesChanged()) {
			
			// The set is rebuilt rather than edited in place, so deleted rules are dropped and
			// only new, updated and untouched rules reach the merge.
			Set<DmInputFilteringRuleOutputBucketEntity> resultFilteringRuleEntities = new HashSet<DmInputFilteringRuleOutputBucketEntity>();
			
			for (DmInputFilteringRuleOutputBucketEntity filteringRuleEntity : outputBucket.getFilteringRuleEntities()) {
				
				//set the back relations from children
				setParentToDmFilteringRileDescendents(filteringRuleEntity);
				
				//set the back relation from the filtering rule to output bucket
				filteringRuleEntity.setDmOutputBucketEntity(outputBucket);
				
	        	if (DTOConstants.CHANGE_STATUS_DELETED.equals(filteringRuleEntity.getChangeStatus())) {
	        		// The detached instance is swapped for a managed reference because remove()
	        		// only accepts managed entities; the rule is also left out of the rebuilt set,
	        		// so the merge below does not bring it back.
	        		filteringRuleEntity = manager.getReference(DmInputFilteringRuleOutputBucketEntity.class, filteringRuleEntity.getId());
	        		manager.remove(filteringRuleEntity);
	        	} else {
					if (DTOConstants.CHANGE_STATUS_UPDATED.equals(filteringRuleEntity.getChangeStatus())) {
		            	removeChildrenOfInputFilteringRuleIfNeeded(filteringRuleEntity);
		            }
					
		            resultFilteringRuleEntities.add(filteringRuleEntity);
	        	}
			}
			
			outputBucket.setFilteringRuleEntities(resultFilteringRuleEntities);
		}
		
		// Merge returns a new managed instance, and the detached argument stays unmanaged;
		// everything after this line must work on the returned object.
		outputBucket = manager.merge(outputBucket);
		
		
		// The change status is set on the merged result so callers see the bucket as updated
		// whatever status the client sent.
		outputBucket.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		
		// The DM counter update runs only after the merge, so it sees the stored bucket state.
		updateDMCounter(outputBucket);
		
		return outputBucket;
	}
    
	/**
	 * Sets all children's parents by parent object (DmInputFilteringRuleEntity or DmInputFilteringRuleOutputBucketEntity)
	 * also works recursively
     * 
     * @param filteringRuleEntity
     */
	private void setParentToDmFilteringRileDescendents(DmInputFilteringRuleEntity filteringRuleEntity) {
		//set parent info to conditions
		if (filteringRuleEntity.getConditionEntities() != null && !filteringRuleEntity.getConditionEntities().isEmpty()) {
			for (DmInputFilteringRuleConditionEntity conditionEntity : filteringRuleEntity.getConditionEntities()) {
				conditionEntity.setDmInputFilteringRuleEntity(filteringRuleEntity);
			}
		}
		
		//set parent info to children
		if (filteringRuleEntity.getChildRuleEntities() != null && !filteringRuleEntity.getChildRuleEntities().isEmpty()) {
			for (DmInputFilteringRuleEntity childFilteringRuleEntity : filteringRuleEntity.getChildRuleEntities()) {
				childFilteringRuleEntity.setParentFilteringRuleEntity(filteringRuleEntity);
				setParentToDmFilteringRileDescendents(childFilteringRuleEntity);
			}
		}
	}
	
	/**
	 * Handle children of DmInputFilteringRuleEntity or DmInputFilteringRuleOutputBucketEntity which were
	 * set to deleted in screen and should be deleted from DB also
	 * also works recursively
	 * 
	 * @param filteringRuleEntity
	 */
	private void removeChildrenOfInputFilteringRuleIfNeeded(DmInputFilteringRuleEntity filteringRuleEntity) {
		
		//if the conditions have change, remove all conditions which status is deleted
		if (filteringRuleEntity.isConditionEntitiesChanged()) {
			Set<DmInputFilteringRuleConditionEntity> conditionEntities = new HashSet<DmInputFilteringRuleConditionEntity>();
			
			for (DmInputFilteringRuleConditionEntity conditionEntity : filteringRuleEntity.getConditionEntities()) {
				if (DTOConstants.CHANGE_STATUS_DELETED.equals(conditionEntity.getChangeStatus())) {
					
					conditionEntity = manager.getReference(DmInputFilteringRuleConditionEntity.class, conditionEntity.getId());
	            	
	            	manager.remove(conditionEntity);
				} else {
					conditionEntities.add(conditionEntity);
				}
			}
			
			// The filtered set replaces the original so the later merge does not recreate the
			// removed conditions.
			filteringRuleEntity.setConditionEntities(conditionEntities);
		}
		
		//if children have change, remove all children which status is deleted
		if (filteringRuleEntity.isChildRuleEntitiesChanged()) {
			Set<DmInputFilteringRuleEntity> childRuleEntities = new HashSet<DmInputFilteringRuleEntity>();
			
			for (DmInputFilteringRuleEntity childRuleEntity : filteringRuleEntity.getChildRuleEntities()) {
				if (DTOConstants.CHANGE_STATUS_DELETED.equals(childRuleEntity.getChangeStatus())) {
					
					childRuleEntity = manager.getReference(DmInputFilteringRuleEntity.class, childRuleEntity.getId());
	            	
	                manager.remove(childRuleEntity);
				} else {
					childRuleEntities.add(childRuleEntity);
					
					if (DTOConstants.CHANGE_STATUS_UPDATED.equals(childRuleEntity.getChangeStatus())) {
		            	removeChildrenOfInputFilteringRuleIfNeeded(childRuleEntity);
		            }
				}
			}
			
			filteringRuleEntity.setChildRuleEntities(childRuleEntities);
		}
	}

    /**
     * The output field set must not be null, because it is iterated without a check; null child
     * sets are skipped.
     */
    private void setParentToOutputFieldsAndChildren(DmOutputBucketEntity outputBucket,
			Set<DmOutputFieldEntity> outputFields) {
		
		for (DmOutputFieldEntity dmOutputFieldEntity : outputFields) {
			
			//set back relation from output field to output bucket
			dmOutputFieldEntity.setOutputBucketEntity(outputBucket);
			
			//set back relation to output source fields from output field
			if (dmOutputFieldEntity.getSourceFieldEntities() != null) {
				
				for (DmOutputSourceFieldEntity sourceFieldEntity : dmOutputFieldEntity.getSourceFieldEntities()) {
					sourceFieldEntity.setOutputFieldEntity(dmOutputFieldEntity);
				}
			}
			
			//set back relation to output format parameters from output field
			if (dmOutputFieldEntity.getFormatParameterEntities() != null) {
				
				for (DmOutputFieldFormatParameterEntity formatParameterEntity : dmOutputFieldEntity.getFormatParameterEntities()) {
					formatParameterEntity.setOutputFieldEntity(dmOutputFieldEntity);
				}
			}
		}
	}
    
	/**
	 * Handle children of DmOutputField which were set to deleted in screen and should be deleted from DB also
	 * 
	 * @param dmOutputFieldEntity
	 */
	private void removeChildrenOfOutputFieldIfNeeded(DmOutputFieldEntity dmOutputFieldEntity) {
		
		//if the source fields have change, remove all fields which status is deleted
		if (dmOutputFieldEntity.isSourceFieldEntitiesChanged()) {
			
			Set<DmOutputSourceFieldEntity> sourceFieldEntities = new HashSet<DmOutputSourceFieldEntity>();
			
			for (DmOutputSourceFieldEntity sourceField : dmOutputFieldEntity.getSourceFieldEntities()) {
				if (DTOConstants.CHANGE_STATUS_DELETED.equals(sourceField.getChangeStatus())) {
					
					sourceField = manager.getReference(DmOutputSourceFieldEntity.class, sourceField.getId());
	            	
	            	manager.remove(sourceField);
				} else {
					sourceFieldEntities.add(sourceField);
				}
			}
			
			dmOutputFieldEntity.setSourceFieldEntities(sourceFieldEntities);
		}
		
		//if the format parameters have change, remove all parameters which status is deleted
		if (dmOutputFieldEntity.isFormatParameterEntitiesChanged()) {
			
			Set<DmOutputFieldFormatParameterEntity> formatParameterEntities = new HashSet<DmOutputFieldFormatParameterEntity>();
			
			for (DmOutputFieldFormatParameterEntity formatParameter : dmOutputFieldEntity.getFormatParameterEntities()) {
				
				if (DTOConstants.CHANGE_STATUS_DELETED.equals(formatParameter.getChangeStatus())) {
					
					formatParameter = manager.getReference(DmOutputFieldFormatParameterEntity.class, formatParameter.getId());
	            	
	            	manager.remove(formatParameter);
				} else {
					formatParameterEntities.add(formatParameter);
				}
			}
			
			dmOutputFieldEntity.setFormatParameterEntities(formatParameterEntities);
		}
	}
	
	/**
	 * Delete an output bucket
	 * 
	 * @param outputBucket The output bucket to delete
	 */
	private void deleteOutputBucket(DmOutputBucketEntity outputBucket) {
    	
		// The bucket is loaded by id so that the profile links are read from the database, not
		// from the client copy.
		outputBucket = manager.getReference(DmOutputBucketEntity.class, outputBucket.getId());
		
		Set<DmOutputBucketProfileEntity> outputProfileEntites = outputBucket.getOutputBucketProfileEntities();
		
		if(outputProfileEntites != null) {
			List<String> profilesName = new ArrayList<String>();
			
			for (DmOutputBucketProfileEntity outputBucketProfile : outputProfileEntites) {
					// Links already marked deleted do not block removal; any other link keeps the
					// bucket from being deleted.
					if (!DTOConstants.CHANGE_STATUS_DELETED.equals(outputBucketProfile.getChangeStatus())) {
						profilesName.add(outputBucketProfile.getDmOutputProfileEntity().getName());
					}
			}
			
			if (!profilesName.isEmpty()) {
				// The message lists every blocking profile, for example "Output bucket: b1 is in
				// use in profile [p1,p2]".
				StringBuilder err = new StringBuilder("Output bucket: " + outputBucket.getName() + " is in use in profile [");
				for (int i=0; i<profilesName.size(); i++) {
					if (i > 0) {
						err.append(",");
					}
					
					err.append(profilesName.get(i));
				}
				err.append("]");
				
				ConfigurationException exception = new ConfigurationException(err.toString());
				exception.setErrorDescription(err.toString());
				
				// The exception is thrown before remove, so a bucket that is still in use is never
				// deleted.
				throw exception;
			}
		}
		
		manager.remove(outputBucket);

	}
    
	/* (non-Javadoc)
	 * @see com.brivilio.nms.configuration.management.datamediation.ejb.DmConfigurationController#updateDmOutputProfileEntities(java.util.Collection, boolean, boolean, boolean)
	 */
	@Override
	public Collection<DmOutputProfileEntity> updateDmOutputProfileEntities(
			Collection<DmOutputProfileEntity> outputProfileEntities, boolean isCli, boolean isLicenseChange,
			boolean sendDmConfig) {

		
		// Profile validation is skipped for license changes, so those changes go through even when
		// the profiles would fail validation.
		if (!isLicenseChange) {
			//Validate outputbucket profiles
			validateOutputProfiles(outputProfileEntities);
		}

		Collection<DmOutputProfileEntity> result = new ArrayList<DmOutputProfileEntity>();

		CsConfigHelper csConfigHelper = new CsConfigHelper();
		
		for (Iterator<DmOutputProfileEntity> iterator = outputProfileEntities.iterator(); iterator.hasNext();) {
			DmOutputProfileEntity outputProfile = iterator.next();
			
			// Read-only profiles are skipped whatever their change status, and they are not added
			// to the result.
			if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(outputProfile.getAccessRight())) {
				// do nothing in case the profile is of read only type
			} else if (DTOConstants.CHANGE_STATUS_NEW.equals(outputProfile.getChangeStatus())) {
				result.add(addOutputProfile(outputProfile));
			} else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(outputProfile.getChangeStatus())) {
				// Updated or deleted entries without an id are ignored, since there is no row to
				// change.
				if (outputProfile.getId() != null) {
					
					if (DmOutputProfileEntity.CS_TYPE.equals(outputProfile.getType()) && !isLicenseChange) {
						
						validateClearSeeProfileUpdate(outputProfile);
					}
					
					validateOutputProfileForDMs(outputProfile);
					
					// The linked ClearSee system is looked up before the update, and the same
					// system is notified once the update is done.
					CsSystemEntity csSystem = csConfigHelper.getCsSystemByProfileId(outputProfile.getId());
					
					outputProfile = updateOutputProfile(outputProfile, isCli, csSystem);
					result.add(outputProfile);
					
					if(csSystem != null) {
						
						CsConfigHelper csh = new CsConfigHelper();
						csh.onDmProfileChange(csSystem);
					}
				}
			} else if (DTOConstants.CHANGE_STATUS_DELETED.equals(outputProfile.getChangeStatus())) {
				if (outputProfile.getId() != null) {
					// Deleted profiles are removed from the caller's collection as well, so that
					// collection holds only surviving profiles after the call.
					iterator.remove();
					deleteOutputProfile(outputProfile);
				}
			} else if (DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(outputProfile.getChangeStatus())) {
				if (outputProfile.getId() != null) {
					// Untouched profiles are still returned, after loadProfileEscapeChar is
					// applied to them.
					result.add(loadProfileEscapeChar(outputProfile));
				}
			}
		}
		
		//OutPutBuckets were updated, need to refresh the DMs
		if(sendDmConfig) {
			// DMs are synced only when the caller asks for it, so a batch of calls can sync once
			// at the end.
			syncDmConfig(null, DmConfigType.OUTPUT_BUCKETS);
		}
		
		return result;
	}
	
}
