package com.brivilio.nms.topology.dto;

import com.brivilio.nms.catalog.common.dto.CommonDTO;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * This class is a holder for different kind of catalog's objects,
 * {@link ChangeMode} objects and their affected {@link TubeIdentifier}.<br>
 * The {@link #changeMode} marks the detected changes of the catalog/s.
 * 
 */
public final class ImportedCatalogDTO implements Serializable {
	
	/**
	 * Changing this makes serialized instances written before the change unreadable.
	 */
	private static final long serialVersionUID = 4597623300273086350L;
	
	/**
	 * Uses the platform line separator, so the toString output differs between operating systems.
	 */
	private static final String lf = System.getProperty("line.separator");
	
    /* ============================[Inner Classes]===============================*/
    
	/**
	 * This class is used for hold tube's information.
	 */
	public static class TubeIdentifier implements Serializable {
		/**
		 * Default serial version UID.
		 */
		private static final long serialVersionUID = -6400968645792934433L;
		/**
		 * Final and set only in the constructor, so a tube's name cannot change after creation.
		 */
		private final String tubeName;
		/**
		 * Has no accessor in this class and is never assigned in it, so it remains null.
		 */
		private Integer deviceId = null;
		private Integer lineId;
		private Integer pipeId;
		private Integer vcId;

		/**
		 * Sets the name of the tube and initializes the tube with default
		 * values ({@code 0}) for all numeric values. <br>
		 * The tube name should not be {@code null}. <br>
		 * 
		 * @param tubeName
		 *            the tube name, must be not null.
		 */
		public TubeIdentifier(final String tubeName) {
			// Assuming tubeName is not null
			this.tubeName = tubeName;
			// The three numeric ids start at 0, not null, so toString prints 0 until a setter is
			// called. A setter may still set them to null.
			this.lineId = this.pipeId = this.vcId = 0;
		}

		/**
		 * @return {@code ID} of the line id that associated with the tube.
		 */
		public Integer getLineId() {
			return lineId;
		}

		/**
		 * @param lineId
		 *            {@code ID} of the line id that associated with the tube.
		 */
		public void setLineId(final Integer lineId) {
			this.lineId = lineId;
		}

		/**
		 * @return {@code ID} of the pipe id that associated with the tube.
		 */
		public Integer getPipeId() {
			return pipeId;
		}

		/**
		 * @param pipeId
		 *            {@code ID} of the pipe id that associated with the tube.
		 */
		public void setPipeId(final Integer pipeId) {
			this.pipeId = pipeId;
		}

		/**
		 * @return {@code ID} of the {@code VC} id that associated with the
		 *         tube.
		 */
		public Integer getVcId() {
			return vcId;
		}

		/**
		 * @param vcId
		 *            {@code ID} of the {@code VC} id that associated with the
		 *            tube.
		 */
		public void setVcId(final Integer vcId) {
			this.vcId = vcId;
		}

		/**
		 * @return the tube name
		 */
		public String getTubeName() {
			return tubeName;
		}

		/**
		 * TubeIdentifier does not override equals or hashCode, so a HashSet keeps two tubes with
		 * the same name and ids as separate entries.
		 */
		@Override
		public String toString() {
			StringBuilder strBuilder = new StringBuilder("[");
			strBuilder.append(this.tubeName);
			strBuilder.append(", Line ID: ").append(lineId);
			strBuilder.append(", Pipe ID: ").append(pipeId);
			strBuilder.append(", Virtual Channel ID: ").append(vcId);
			strBuilder.append("]");

			return strBuilder.toString();
		}
	}

	/**
	 * This {@code enum} type holds the different scenarios in which a change
	 * is spotted.
	 */
	public enum ChangeMode {
		/**
		 * The default scenario, used when the change is not one of the named ones.
		 */
		UNKNOWN, 
		/**
		 * A New catalog is spotted in the DB that is not exists on the device.<br>
		 */
		NEW_IN_DB, 
		/**
		 * The catalog name is the same but the ID is different. <br>
		 */
		ID_CHANGE, 
		/**
		 * The catalog is the same but the Name is different.
		 */
		NAME_CHANGE;
	}

    /* ============================[Fields]===============================*/
    
    private final CommonDTO oldCatalog;
    /**
     * Both catalogs are stored as given. getNewId and getOldId dereference them, so passing null
     * causes a NullPointerException on those calls, not in the constructor.
     */
    private final CommonDTO newCatalog;
    private TubeIdentifier[] affectedTubes;
    private final ChangeMode changeMode;
    
    public ImportedCatalogDTO(final CommonDTO catalogDtoInDevice,
    		final CommonDTO catalogDtoInDb, final ChangeMode changeMode) {
    	this.oldCatalog = catalogDtoInDevice;
    	this.newCatalog = catalogDtoInDb;
    	this.changeMode = changeMode;
    	// Starts as an empty array, so getAffectedTubes never returns null and toString prints [].
    	this.affectedTubes= new TubeIdentifier[0];
    }
    
    /* ============================[Getters/Setters]===============================*/
    
    
	/**
	 * @return New Catalog ID.
	 */
	public Integer getNewId() {
		return this.newCatalog.getId();
	}
	
	/**
	 * @return Old Catalog ID.
	 */
	public Integer getOldId() {
		return oldCatalog.getId();
	}

    /**
	 * @return the newCatalog
	 */
	public CommonDTO getNewCatalog() {
		return newCatalog;
	}

	/**
	 * @return the oldCatalog
	 */
	public CommonDTO getOldCatalog() {
		return oldCatalog;
	}

	/**
	 * @return list of affected tubes.
	 */
	public TubeIdentifier[] getAffectedTubes() {
		// Returns the internal array itself, so a caller writing into it changes this object.
		return affectedTubes;
	}
	
	/**
	 * @return the changeMode
	 */
	public ChangeMode getChangeMode() {
		return changeMode;
	}

	/**
	 * Add affected tube to the imported catalog {@link #affectedTubes}.
	 * 
	 * @param tube
	 *            Tube identifier.
	 */
	public void addAffectedTube(TubeIdentifier tube) {
		// to avoid duplication
		Collection<TubeIdentifier> col = new HashSet<TubeIdentifier>();
		// The set deduplicates by object identity only, since TubeIdentifier keeps the Object
		// equals. The same instance added twice is kept once, while equal-looking copies are all
		// kept. The HashSet also drops the previous insertion order.
		col.addAll(Arrays.asList(affectedTubes));
		col.add(tube);

		// When the set did not grow, toArray writes into the existing array and returns it.
		// Otherwise it allocates a new array one element longer. For example, with 2 tubes plus a
		// new one, the result is a fresh array of length 3.
		TubeIdentifier[] temp = col.toArray(affectedTubes);

		this.affectedTubes = temp;
	}
	
	 /* ============================[Overrides]===============================*/
    
    
    @Override
    public String toString() {
    	// Multi-line dump of the old catalog, the new catalog and the tube list, separated by the
    	// platform line separator. changeMode is not printed.
    	StringBuilder strBuilder = new StringBuilder("** Imported Catalog **");
    	strBuilder.append(lf);
    	strBuilder.append("-- Old Catalog --").append(lf);
    	strBuilder.append(this.oldCatalog).append(lf);
    	strBuilder.append("-- New Catalog --").append(lf);
    	strBuilder.append(this.newCatalog).append(lf);
    	strBuilder.append("-- Affected Tubes --").append(lf);
    	strBuilder.append(Arrays.asList(affectedTubes));
    	strBuilder.append(lf).append("** <><><><><><> **");
    	return strBuilder.toString();
    }
}
