/*
 * Serves topology tree icons through one lazily created instance that caches each icon under the
 * node's icon identifier. The static getImageIcon entry passes to getTopologyImageIcon, which
 * returns a cached icon or calls buildIcon on a miss. buildIcon picks a factory from the node's
 * CmsObjType through getTopologyIconFactory and stores whatever that factory returns. The cache is
 * never cleared, so an identifier's icon is built once for the life of the instance. Alarm badges
 * are looked up separately by severity and bypass the cache.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNodeI;

import java.awt.image.ImageObserver;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Singleton class responsible to create icons for policy components
 *         <p/>
 * based on the icon key and the alarm (policy)
 */
final class TopologyImages
{
   /**
    * Icon cache keyed by icon identifier; a null icon returned by a factory is stored too and is
    * returned on later hits without being rebuilt.
    */
   private final Map<String, ImageIcon> mapNames2icons = new HashMap<String, ImageIcon>();
   // interface regulate the icon building per policy components

   private TopologyIconFactoryI enterpriseIconFactory = new EnterpriseIconFactory();
   /**
    * Only COLLECTORS_ROOT uses this factory, while TOPOLOGY_ROOT and DEVICES_ROOT share
    * enterpriseIconFactory.
    */
   private TopologyIconFactoryI collectorsEnterpriseIconFactory = new CollectorsIconFactory();
   private final TopologyIconFactoryI deviceIconFactory = new DeviceIconFactory();
   private final TopologyIconFactoryI collectorIconFactory = new CollectorIconFactory();
   private final TopologyIconFactoryI mediatorGroupIconFactory = new MediatorGroupIconFactory();
   private final TopologyIconFactoryI collectorGroupIconFactory = new CollectorGroupIconFactory();
   private final TopologyIconFactoryI mediatorIconFactory = new MediatorIconFactory();
   /**
    * This field and sgGroupIconFactory are final without an initializer, so the private
    * constructor must assign both.
    */
   private final TopologyIconFactoryI csBiGroupIconFactory;
   private final TopologyIconFactoryI sgGroupIconFactory;


   private static TopologyImages topologyImages = null;
   private TopologyIconFactoryI tubeIconFactory = new TubeIconFactory();

   /**
    * Created on the first call; synchronized so concurrent first callers all receive the same
    * instance.
    */
   private static synchronized TopologyImages getInstance()
   {
      if (topologyImages == null)
      {
         topologyImages = new TopologyImages();

      }
      return topologyImages;
   }

   public static ImageIcon getImageIcon(TopologyTreeNodeI topologyTreeNode, ImageObserver imageObserver)
   {
      return getInstance().getTopologyImageIcon(topologyTreeNode, imageObserver);
   }

   private TopologyImages()
   {
      csBiGroupIconFactory = new ClearSeeBiGroupIconFactory();
      sgGroupIconFactory = new SgGroupIconFactory();
   }

   /**
    * @param topologyTreeNodeI
    * @param imageObserver
    * @return the icon per topologyTreeNodeI
    */
   private ImageIcon getTopologyImageIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver)
   {
      // The identifier alone is the cache key, so two nodes with equal identifiers get the same
      // icon even when their object types differ.
      String iconIdentifier = topologyTreeNodeI.getIconIdentifier();
      ImageIcon icon = null;
      // So it should be cached
      if (mapNames2icons.keySet().contains(iconIdentifier))
      {
         icon = mapNames2icons.get(iconIdentifier);
      } else // If not the images should be created
      {
         // Built only on a miss; if the factory lookup throws, nothing is put in the map.
         icon = buildIcon(topologyTreeNodeI, imageObserver);
         mapNames2icons.put(iconIdentifier, icon);
      }

      return icon;

   }

   /**
    * build the associated icon
    *
    * @param topologyTreeNodeI
    * @param imageObserver
    * @return ImageIcon
    */
   private ImageIcon buildIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver)
   {
      // The factory is chosen by the type of the node's topology object, not by the icon
      // identifier.
      TopologyIconFactoryI topologyIconFactoryI = getTopologyIconFactory(topologyTreeNodeI.getTopologyObj().getCmsObjType());
      return topologyIconFactoryI.getImageIcon(topologyTreeNodeI, imageObserver);

   }

   /**
    * @param cmsObjType
    * @return the appropriate icon factory associated with the policy component
    */
   private TopologyIconFactoryI getTopologyIconFactory(CmsObjType cmsObjType)
   {
      // Types compare by identity; several share one factory, e.g. LTM_COLLECTOR, DATA_MEDIATION,
      // VDC, CS_BI, CS_DW, CDC and DDOS_SECURE all get collectorIconFactory, and LINE, PIPE,
      // POLICY and VC kinds get tubeIconFactory.
      if (CmsObjType.TOPOLOGY_ROOT == cmsObjType)
      {
         return enterpriseIconFactory;
      }
      else if (CmsObjType.DEVICES_ROOT == cmsObjType)
      {
         return enterpriseIconFactory;
      }
      else if (CmsObjType.COLLECTORS_ROOT == cmsObjType)
      {
         return collectorsEnterpriseIconFactory;
      }
      else if (CmsObjType.LTM_COLLECTOR == cmsObjType || CmsObjType.STM_COLLECTOR == cmsObjType)
      {
         return collectorIconFactory;
      }
      else if (CmsObjType.MEDIATOR_GROUP == cmsObjType)
      {
         return mediatorGroupIconFactory;
      }

      else if (CmsObjType.COLLECTOR_GROUP == cmsObjType)
      {
         return collectorGroupIconFactory;
      }
      else if (CmsObjType.MEDIATOR == cmsObjType)
      {
         return mediatorIconFactory;
      }
      else if (CmsObjType.DATA_MEDIATION == cmsObjType)
      {
         return collectorIconFactory;
      } else if (CmsObjType.VDC == cmsObjType)
      {
         return collectorIconFactory;
      } else if (CmsObjType.CS_BI == cmsObjType)
      {
         return collectorIconFactory;
      } else if (CmsObjType.CS_DW == cmsObjType)
      {
         return collectorIconFactory;
      }
      else if (CmsObjType.CS_BI_HA_GROUP == cmsObjType)
      {
         return csBiGroupIconFactory;
      }
      else if (CmsObjType.DEVICE == cmsObjType)
      {
         return deviceIconFactory;
      } else if (CmsObjType.LINE == cmsObjType)
      {
         return tubeIconFactory;
      }
      else if (CmsObjType.PIPE == cmsObjType || CmsObjType.SERVICE_PLAN_PIPE == cmsObjType)
      {
         return tubeIconFactory;
      }
      else if (CmsObjType.POLICY == cmsObjType ||
               CmsObjType.VC == cmsObjType ||
               CmsObjType.SERVICE_PLAN_VC == cmsObjType ||
               CmsObjType.VC_APPLICATION == cmsObjType)
      {
         return tubeIconFactory;
      }
      else if (CmsObjType.CDC == cmsObjType)
      {
         return collectorIconFactory;
      } else if (CmsObjType.DDOS_SECURE == cmsObjType)
      {
         return collectorIconFactory;
      } else if (CmsObjType.SG_GROUP == cmsObjType)
      {
         return sgGroupIconFactory;
      }
      else
      {
         // Any type not listed, including null, ends here, so a new CmsObjType needs a branch
         // above before its nodes can be drawn.
         throw new UnsupportedOperationException(cmsObjType + " is not supported");
      }
   }

   /**
    * Returns null for a null alarm or a severity below WARNING; the badge is loaded on each call
    * and never cached.
    */
   public static ImageIcon getAlarmBadge(Alarm alarm) {
       ImageIcon alarmIcon = null;
       if (alarm != null) {
           Severity severity = alarm.getSeverity();
           // Reads as severity >= WARNING in Severity's own ordering, since WARNING is the
           // receiver.
           if (Severity.WARNING.compareTo(severity) <= 0) {
               // The path joins "policy/", the severity's icon identifier and "Alarm.png", so an
               // identifier "x" gives "policy/xAlarm.png".
               alarmIcon = Images.getImageIcon("policy/" + severity.getIconIdentifier() + "Alarm.png");
           }
       }
       return alarmIcon;
   }
}
