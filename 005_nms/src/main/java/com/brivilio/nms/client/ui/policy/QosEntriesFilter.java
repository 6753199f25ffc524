/*
 * Narrows a list of QoS catalog entries to those a policy cell may offer for the current device
 * and tube. filter runs canAdd on each entry in input order and copies the survivors into a new
 * array. canAdd first runs the CHECKS chain, whose only member, TypeCheck, matches the entry's QoS
 * type against the tube type and the device's enhanced-QoS, multiline and percent capabilities. It
 * then applies the priority capability rule and the extra limits for non-primary tubes. The lookup
 * maps are filled once in a static block and then made read-only.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcQosData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class QosEntriesFilter implements EntriesFilterI
{
	/**
	 * One filtering rule applied to a single entry; returning false drops the entry.
	 */
	private interface CheckI
	{
		boolean check(CatalogEntry catalogEntry, Context context);
	}


	private static class TypeCheck implements CheckI
	{

		/**
		 * Tube type for each plain QoS type; replaced with a read-only view once the static block
		 * has filled it.
		 */
		private static Map<QosType, CmsObjType> qosType2tubeTypeMap = new HashMap<QosType, CmsObjType>();
		/**
		 * Tube type for each enhanced QoS type, consulted only when the device supports enhanced
		 * QoS.
		 */
		private static Map<QosType, CmsObjType> ennQosType2tubeTypeMap = new HashMap<QosType, CmsObjType>();

		/**
		 * Read-only entries count as defaults, the only plain-type entries still allowed on
		 * enhanced-QoS devices.
		 */
		private boolean isEntryDefault(CatalogEntry entry)
		{
			return entry.getAccessRights().equals(AccessRights.READ_ONLY);
		}

		static
		{
			qosType2tubeTypeMap.put(QosType.HALF_DUPLEX_LINE, CmsObjType.LINE);
			qosType2tubeTypeMap.put(QosType.HALF_DUPLEX_PIPE, CmsObjType.PIPE);
			qosType2tubeTypeMap.put(QosType.BOTH_LINE, CmsObjType.LINE);
			qosType2tubeTypeMap.put(QosType.EACH_LINE, CmsObjType.LINE);
			qosType2tubeTypeMap.put(QosType.BOTH_PIPE, CmsObjType.PIPE);
			qosType2tubeTypeMap.put(QosType.EACH_PIPE, CmsObjType.PIPE);
			qosType2tubeTypeMap.put(QosType.BOTH_VC, CmsObjType.VC);
			qosType2tubeTypeMap.put(QosType.EACH_VC, CmsObjType.VC);
			qosType2tubeTypeMap.put(QosType.PCMM_VC, CmsObjType.VC);
			qosType2tubeTypeMap.put(QosType.SDX_VC, CmsObjType.VC);

			ennQosType2tubeTypeMap.put(QosType.BOTH_LINE_ENH, CmsObjType.LINE);
			ennQosType2tubeTypeMap.put(QosType.EACH_LINE_ENH, CmsObjType.LINE);
			ennQosType2tubeTypeMap.put(QosType.BOTH_PIPE_ENH, CmsObjType.PIPE);
			ennQosType2tubeTypeMap.put(QosType.EACH_PIPE_ENH, CmsObjType.PIPE);
			ennQosType2tubeTypeMap.put(QosType.BOTH_VC_ENH, CmsObjType.VC);
			ennQosType2tubeTypeMap.put(QosType.EACH_VC_ENH, CmsObjType.VC);

			// Reassigning to read-only views means any later put throws, so both maps must be
			// complete by the end of this block.
			qosType2tubeTypeMap = Collections.unmodifiableMap(qosType2tubeTypeMap);
			ennQosType2tubeTypeMap = Collections.unmodifiableMap(ennQosType2tubeTypeMap);
		}


		/**
		 *  @param catalogEntry
		 *  @param context
		 *  @return true if the entry's qos type matches the tube type (Line qos for a Line tube, Vc qos
		 *          for a Vc tube, etc.); IGNORE matches any non-Line tube, and a Line tube only with full
		 *          multiline support
		 */
		public boolean check(CatalogEntry catalogEntry, Context context)
		{
			boolean bEnnQosSupported = context.getDevice().isCapabilitySupported(Property.enhancedQoS);
			boolean bFullMultilineSupport = context.getDevice().isCapabilitySupported(Property.fullMultilineSupport);
			boolean bPercentSupported = context.getDevice().isCapabilitySupported(Property.bandwidthPercent);
			CmsObjType tubeType = context.getTubeType();
			QosData qosData = (QosData) catalogEntry.getData();
			QosType qosType = qosData.getQosType();
			// IGNORE is in neither map, so an IGNORE entry that fails this test resolves to null
			// and is then compared with the tube type.
			if ((QosType.IGNORE == qosType) && ((tubeType == CmsObjType.LINE && bFullMultilineSupport) || tubeType != CmsObjType.LINE))
			{
				return true;
			}
			CmsObjType val = null;
			// On enhanced devices only enhanced types map, unless the entry is a default; for
			// example BOTH_LINE on a Line tube passes only when the entry is read-only, because
			// the enhanced map gives null and the fallback to the plain map gives LINE.
			if (bEnnQosSupported)
			{
				val = ennQosType2tubeTypeMap.get(qosType);
				if (val == null && isEntryDefault(catalogEntry))
				{
					val = qosType2tubeTypeMap.get(qosType);
				}

				/*
				 * If bandwidth percent is not supported, hide qos records that define a bandwidth in percent
				 */
				if (!bPercentSupported)
				{
					// Holds the percent value of any wire that sets one; a single such wire is
					// enough to hide the entry. This percent test runs only on enhanced devices.
					Integer bwPerc = null;
					if (qosData instanceof LineQosData)
					{
						QosWire[] wires = ((LineQosData) qosData).getWires();
						for (QosWire w : wires)
						{
							if (w.getMaxBandwidthPerc() != null)
							{
								bwPerc = w.getMaxBandwidthPerc();
							}
						}

					}
					else if (qosData instanceof PipeQosData)
					{
						QosWire[] wires = ((PipeQosData) qosData).getWires();
						for (QosWire w : wires)
						{
							if (w.getMaxBandwidthPerc() != null)
							{
								bwPerc = w.getMaxBandwidthPerc();
							}
						}

					}
					else if (qosData instanceof VcQosData)
					{
						QosWire[] wires = ((VcQosData) qosData).getWires();
						for (QosWire w : wires)
						{
							if (w.getMaxBandwidthPerc() != null)
							{
								bwPerc = w.getMaxBandwidthPerc();
							}
						}

					}

					if (bwPerc != null)
					{
						return false;
					}
				}
			}
			else if (!bEnnQosSupported)
			{
				val = qosType2tubeTypeMap.get(qosType);
			}

			// The entry passes only when its mapped tube type equals the context's tube type; a
			// type with no mapping yields null.
			return tubeType == val;
		}

	}

	/**
	 * Checks run in array order and canAdd stops at the first that fails.
	 */
	private static CheckI[] CHECKS =
		{
			new TypeCheck()
		};

	public QosEntriesFilter()
	{
	}

	/**
	 * Returns a new array in input order; an empty input gives an empty array.
	 */
	public CatalogEntry[] filter(CatalogEntry[] catalogEntries, RefType refType, Context context)
	{
		ArrayList<CatalogEntry> list = new ArrayList<CatalogEntry>();
		for (int i = 0; i < catalogEntries.length; i++)
		{
			CatalogEntry catalogEntry = catalogEntries[i];
			if (canAdd(catalogEntry, context))
			{
				list.add(catalogEntry);
			}
		}

		CatalogEntry[] entries = new CatalogEntry[list.size()];
		list.toArray(entries);
		return entries;
	}

	/**
	 * The CHECKS result b is not returned early, so the priority rule below still runs and can
	 * reject an entry that passed the checks.
	 */
	private boolean canAdd(CatalogEntry catalogEntry, Context context)
	{
		boolean b = true;
		for (int i = 0; i < CHECKS.length; i++)
		{
			CheckI checkI = CHECKS[i];
			b = checkI.check(catalogEntry, context);
			if (b == false)
			{
				break;
			}
		}

		QosData qosData = (QosData) catalogEntry.getData();

		/*
		 * Without aosQosPriority32 support, block qos entries with a priority value > 4 from the list
		 */
		if (!context.getDevice().isCapabilitySupported(Property.aosQosPriority32) && qosData.hasPriorityMore4())
		{
			return false;
		}

		// Rules below apply only to tubes whose id path is not primary.
		boolean isSec = !context.getTube().getTubeIdPath().isPrimary();

		if (isSec)
		{
			// IGNORE entries on secondary tubes keep the check result with no further limits.
			if (qosData.getQosType().equals(QosType.IGNORE))
			{
				return b;
			}

			// Enhanced VC entries on secondary tubes are kept only when every wire has a zero
			// minimum bandwidth and a non-zero maximum, the first wire has priority 0 and
			// expedited forwarding is off.
			if (qosData.getQosType().equals(QosType.BOTH_VC_ENH) || qosData.getQosType().equals(QosType.EACH_VC_ENH))
			{
				VcQosData d = (VcQosData) qosData;
				QosWire[] wires = d.getWires();
				boolean doNotHaveSpecificMinBW = doNotHaveSpecificMinBW(wires);
				boolean haveSpecificMaxBW = haveSpecificMaxBW(wires);
				boolean isPriorityBestEffort = wires[0].getPriority() == 0;
				boolean isNotExpeditedForwarding = !d.isExpeditedForwarding();
				return b && doNotHaveSpecificMinBW && haveSpecificMaxBW && isPriorityBestEffort && isNotExpeditedForwarding;
			}
		}

		return b;
	}

	/**
	 * True only when no wire has a zero maximum bandwidth; an empty array gives true.
	 */
	private boolean haveSpecificMaxBW(QosWire[] wires)
	{
		for (QosWire qw : wires)
		{
			if (qw.getMaxBandwidth() == 0L)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * True only when every wire has a zero minimum bandwidth; an empty array gives true.
	 */
	private boolean doNotHaveSpecificMinBW(QosWire[] wires)
	{
		for (QosWire qw : wires)
		{
			if (qw.getMinBandwidth() != 0L)
			{
				return false;
			}
		}
		return true;
	}
}
