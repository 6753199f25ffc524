/*
 * Runs JUnit 3 tests for the QoS catalog helper and related checks. They cover creating, updating,
 * deleting by name or id, listing, creating and updating bandwidth-percent QoS, a device
 * capability lookup, and validation per tube and for a secondary policy. suite() runs only
 * testValidationForMultipolicy. The name-based tests are linked through NEW_NAME: testCreateNewQos
 * stores a copy of the NAME_2_COPY entry under that name, and the update and delete tests act on
 * that entry only after it exists in the same backend. Most tests turn a caught exception into a
 * failed assertion.
 */
package test.com.allot.nms.catalogs.qos;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.utils.PolicyValidationUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class EnhancedQosTest extends TestCase
{
	/**
	 * Name of an existing catalog entry that testCreateNewQos overwrites and adds again as
	 * NEW_NAME.
	 */
	private static String NAME_2_COPY = "My QoS";
	private static String NEW_NAME    = "Enhanced QoS Test";
	private static String DESCR_NAME = "Test Enhanced QoS ";
	/**
	 * Type that testUpdateNewQosByName sets and then compares against.
	 */
	private static Integer NEW_TYPE   = 19;
	/**
	 * Type given to entries created by testCreateNewQos and testBwPercentCreate.
	 */
	private static Integer BEG_TYPE   = 12;

	public EnhancedQosTest() {}

	public EnhancedQosTest(String arg0) {
		super(arg0);
	}

	@Override
	protected void setUp() throws Exception {}

	@Override
	protected void tearDown() throws Exception {}

	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(new EnhancedQosTest("testValidationForMultipolicy"));
		return suite;
	}

	/**
	 * Loads the QoS with id 7 and validates the first result for a secondary policy; if nothing
	 * comes back, next() throws NoSuchElementException.
	 */
	public void testValidationForMultipolicy() {
		Collection<Integer> ids = new ArrayList<>();
		ids.add(7);
        Collection <QosEntity> qoss= new QosCatalogHelper ().getQosEntriesByIds (ids);
        boolean isValid = PolicyValidationUtils.validateQosForSecondaryPolicy(qoss.iterator().next());
        if (isValid)
			assertTrue(true);
		else
			assertTrue(false);
	}

	/**
	 * Prints the bandwidth-percent capability for id 18, or "error" when the lookup returns null,
	 * and passes either way.
	 */
	public void testProductCapability () {
		Integer id = new Integer (18);
		DevicePropertyHelper devicePropHelper = new DevicePropertyHelper();
		ProductCapabilityDTO prodCapDtoBP = devicePropHelper.getProperty (id, Property.bandwidthPercent);
		System.out.println (prodCapDtoBP != null ? prodCapDtoBP.toString() : "error");
		assertTrue(true);
	}

	/**
	 * Loads QoS id 26. For every loaded entry with bandwidth percent, each wire's maximum percent
	 * is set to 10 and marked updated. Only the last such entry is marked updated and sent. The
	 * test fails when no loaded entry has bandwidth percent.
	 */
	public void testBwPercentUpdate () {
		LogUtils.info(this.getClass(), "Begin updating BW% Qos:");
		Integer id = new Integer (26);
		try {
			QosCatalogHelper hlp = new QosCatalogHelper();
			// update step
			ArrayList<Integer> arrIds = new ArrayList<>();
			arrIds.add (id);
			Collection <QosEntity> coll = hlp.getQosEntriesByIds(arrIds);
			QosEntity qosUpd = null;
			for (QosEntity qos:coll) {
				if (qos.hasBandwidthPercent()) {
					qosUpd = qos;
					Collection<QosWireEntity> wires=qos.getQosWires();
					for (QosWireEntity wr:wires) {
						wr.setMaximumBandwidthPercent(new Integer(10));
						wr.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					}
				}
			}
			if (qosUpd!=null) {
				qosUpd.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
	            ArrayList<QosEntity> arr = new ArrayList <> ();
				arr.add (qosUpd);
				hlp.updateQosCatalogEntries (arr);
				assertTrue(true);
	        } else {
				assertTrue("Qos not found to update", false);
			}
		} catch (Exception e) {
			assertTrue("Exception"+e.toString() ,false);
			e.printStackTrace();
		}
	}
    /**
     * Builds a new QoS with one wire at 15 percent and zero absolute bandwidths, then adds it. The
     * name ends in "_" plus the current milliseconds, so repeated runs create distinct names.
     */
    public void testBwPercentCreate () {
        LogUtils.info(this.getClass(), "Begin creating new BW% Qos:");
        try {
            QosCatalogHelper hlp = new QosCatalogHelper();
			StringBuffer sb = new StringBuffer();

			QosEntity obj = new QosEntity();
			obj.setId (0);
			obj.setType(BEG_TYPE);
			obj.setDescription(DESCR_NAME);
			obj.setName(NEW_NAME+"_"+System.currentTimeMillis());
			obj.setDropPrecedence(0);
			obj.setExpeditedForwarding(true);
			obj.setChangeStatus (DTOConstants.CHANGE_STATUS_NEW);
			obj.setLastChange(new Timestamp (System.currentTimeMillis()));

			QosWireEntity wire = new QosWireEntity();
			wire.setPriority(0);
			wire.setDelay(0);
			wire.setDirection(0);
			wire.setMaximumBandwidth(new BigDecimal (0));
			wire.setMinimumBandwidth(new BigDecimal (0));
			wire.setLastChange(new Timestamp (System.currentTimeMillis()));
			wire.setMaximumBandwidthPercent(15);

			Set<QosWireEntity> wires = new HashSet<>();
			wires.add(wire);
			obj.setQosWires(wires);

			sb.append (obj.toString());
            ArrayList<QosEntity> dqos = new ArrayList<> ();
            dqos.add (obj);
            hlp.addQosCatalogEntries (dqos);
            LogUtils.info(this.getClass(), sb.toString());
            assertTrue(true);
        } catch (Exception e) {
        	assertTrue("Exception"+e.toString(), false);
            e.printStackTrace();
        }
    }

	/**
	 * Multiplies by 1000L so the product is computed as a long, for example 3 seconds becomes 3000
	 * ms. An interrupt only prints its stack trace and returns.
	 */
	private static void sleep (final int sec) {
		long milli = sec * 1000L;
		try {
			java.lang.Thread.sleep (milli);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

 	/**
 	 * Checks 2 enhanced flags, 3 tube names and every Type constant, and prints the ordinal of
 	 * each type that validateQos4Tube accepts for that flag and tube. The test fails only if an
 	 * exception is thrown.
 	 */
 	public void testQosValidity() {
        boolean[] bvals = {true,false};
        String[] tubes = {"line","pipe","vc"};
        QosEntity.Type[] types = QosEntity.Type.values();
		try {
			for (boolean bv : bvals) {
				System.out.println("\n\nEnhanced:" + bv);
				for (String tv : tubes) {
					System.out.println("\nTube:" + tv + "\n");
					for (QosEntity.Type type : types) {
						int val = type.ordinal();
						if (val != -1) {
							QosEntity tmp = new QosEntity();
							tmp.setId(6);
							// The type code passed here is the enum constant's declaration
							// position, not a separate stored value.
							tmp.setType (val);
							tmp.setDescription("Test");
							tmp.setName("QoS Test");
							tmp.setDropPrecedence (0);
							tmp.setExpeditedForwarding (true);
							boolean ret =
									PolicyValidationUtils.validateQos4Tube (bv, tv, tmp);
							if (ret) {
								System.out.print(val + ":");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Exception:\n");
			assertFalse("Wrong", true);
		}
		assertTrue("Success",true);
	}

	/**
	 * Updates only the first entry named NEW_NAME, setting its type to NEW_TYPE. The check runs
	 * only when the update returns exactly one entry. It walks coll, loaded before the update, so
	 * it sees the object changed in place here. The test passes when no entry matches.
	 */
	public void testUpdateNewQosByName() {
		LogUtils.info(this.getClass(), "Begin method update by Name=["+NEW_NAME+"]" );
		try {
			QosCatalogHelper hlp = new QosCatalogHelper();
			Collection <QosEntity> coll = hlp.getQosCatalogEntries();
			Iterator <QosEntity> iter = coll.iterator();
			StringBuffer sb = new StringBuffer();
			while (iter.hasNext()) {
				QosEntity obj = iter.next();
				if (!obj.getName().equals (NEW_NAME)) continue;
				QosEntity tmp = obj;
				tmp.setType(NEW_TYPE);
				tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				sb.append (obj.toString());
				ArrayList<QosEntity> dqos = new ArrayList<> ();
				dqos.add (tmp);
				Collection <QosEntity> crObjColl = hlp.updateQosCatalogEntries (dqos);
				if (crObjColl!=null && crObjColl.size()==1) {
					Iterator <QosEntity> it = coll.iterator();
					while (it.hasNext()) {
						QosEntity tt = it.next();
						if (tt.getName().equals(NEW_NAME)) {
							assertEquals(tt.getType() , NEW_TYPE);
							break;
						}
					}
				}
				LogUtils.info(this.getClass(), sb.toString());
				break;
			}
			LogUtils.info(this.getClass(), "End method update by Name=[" + NEW_NAME + "]\n");
			assertTrue(true);
		} catch (Exception e) {
			assertTrue("Exception"+e.getMessage() ,false);
			e.printStackTrace();
		}
	}

	/**
	 * Marks the first entry named NEW_NAME deleted and sends it alone; the test still passes when
	 * no such entry exists.
	 */
	public void testDeleteNewQosByName() {
		LogUtils.info(this.getClass(), "Begin method delete by Name=["+NEW_NAME+"]" );
		try {
			QosCatalogHelper hlp = new QosCatalogHelper();
			Collection <QosEntity> coll = hlp.getQosCatalogEntries();
			Iterator <QosEntity> iter = coll.iterator();
			StringBuffer sb = new StringBuffer();
			while (iter.hasNext()) {
				QosEntity obj = iter.next();
				if (!obj.getName().equals (NEW_NAME)) continue;
				QosEntity tmp = obj;
				tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				sb.append (obj.toString());
				ArrayList<QosEntity> dqos = new ArrayList<> ();
				dqos.add (tmp);
				hlp.deleteQosCatalogEntries (dqos);
				LogUtils.info(this.getClass(), sb.toString());
				break;
			}
			LogUtils.info(this.getClass(), "End method delete by Name=["+NEW_NAME+"]\n" );
			assertTrue(true);
		} catch (Exception e) {
			assertTrue("Exception"+e.getMessage() ,false);
			e.printStackTrace();
		}
	}


	/**
	 * An instance field, so JUnit 3, which creates a new instance for each test method, does not
	 * share it between tests.
	 */
	private QosEntity objNew = null;
	public void testCreateNewQos() {
		LogUtils.info(this.getClass(), "Begin creating new Qos:");
		try {
		    QosCatalogHelper hlp = new QosCatalogHelper();
			Collection <QosEntity> coll = hlp.getQosCatalogEntries();
			Iterator <QosEntity> iter = coll.iterator();
			StringBuffer sb = new StringBuffer();
			while (iter.hasNext()) {
				QosEntity obj = iter.next();
				if (!obj.getName().equals (NAME_2_COPY)) continue;
				// tmp refers to the fetched object itself, so its id, name and type are
				// overwritten in place before it is sent as a new entry.
				QosEntity tmp = obj;
				tmp.setId (6);
				tmp.setType (BEG_TYPE);
				tmp.setDescription (DESCR_NAME);
				tmp.setName (NEW_NAME);
				tmp.setDropPrecedence (0);
				tmp.setExpeditedForwarding (true);
		        tmp.setChangeStatus (DTOConstants.CHANGE_STATUS_NEW);
		        sb.append (obj.toString());
                ArrayList<QosEntity> dqos = new ArrayList<> ();
                dqos.add (tmp);
                Collection <QosEntity> crObjColl = hlp.addQosCatalogEntries (dqos);
				if (crObjColl!=null && crObjColl.size()==1) {
					Iterator <QosEntity> it = coll.iterator();
					// Takes the first element of the collection loaded before the add, not an
					// element of the add call's result.
					objNew = it.next();
				}
		        break;
			}
			LogUtils.info(this.getClass(), sb.toString());
			// objNew stays null if no entry named NAME_2_COPY exists or the add does not return
			// exactly one entry. This line then throws NullPointerException, and the catch turns
			// it into a failure.
			LogUtils.info(this.getClass(), "End of Creating new Qos Id=[" + objNew.getId ()+":"+objNew.getLocalId () + "]\n");
			assertTrue(true);
		} catch (Exception e) {
			assertTrue("Exception"+e.toString() ,false);
			e.printStackTrace();
		}
	}

	/**
	 * Logs every entry's text, each on its own line, and passes unless loading throws.
	 */
	public void testGetAllQos() {
		LogUtils.info(this.getClass(), "Begin get all Qos:\n" );
		try {
			QosCatalogHelper hlp = new QosCatalogHelper();
			Collection <QosEntity> coll = hlp.getQosCatalogEntries();
			Iterator <QosEntity> iter = coll.iterator();
			StringBuffer sb = new StringBuffer();
			while (iter.hasNext()) {
				QosEntity obj = iter.next();
				sb.append("\n").append(obj.toString());
			}
			LogUtils.info(this.getClass(), sb.toString());
			assertTrue(true);
		} catch (Exception e) {
			assertTrue("Exception" +e.getMessage() ,false);
			e.printStackTrace();
		}
		LogUtils.info(this.getClass(), "End get all Qos:\n" );
	}

	/**
	 * Deletes the QoS with id 91. If it is missing, next() throws and the catch fails the test.
	 */
	public void testDeleteNewQosById() {
		try {
			QosCatalogHelper hlp = new QosCatalogHelper();
			ArrayList<Integer> addQos=new ArrayList <>();
			addQos.add (Integer.valueOf (91));
			Collection<QosEntity> coll=hlp.getQosEntriesByIds(addQos);
			Iterator <QosEntity> iter = coll.iterator();
			StringBuffer sb = new StringBuffer();
			QosEntity obj = iter.next();
			obj.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			sb.append("\n").append(obj.toString());
			ArrayList<QosEntity> dqos = new ArrayList<> ();
			dqos.add (obj);
			hlp.deleteQosCatalogEntries (dqos);
			System.out.println(sb.toString());
			assertTrue(true);
		} catch (Exception e) {
			assertTrue(false);
			e.printStackTrace();
		}
	}
}
