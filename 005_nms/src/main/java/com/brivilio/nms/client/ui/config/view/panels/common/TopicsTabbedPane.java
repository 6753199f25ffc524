/*
 * Builds and runs the tab strip of the configuration editor for one selected topology object. The
 * kind of object decides the list of topics. Each topic's DTO is fetched on its own fetcher
 * thread, and buildTopicTabs waits until the fetcher manager reports that all fetchers are done,
 * then makes one panel per topic and fills it from the fetched DTO. User edits go back through
 * commitPanels, either into a ConfigurationDTO (device, devices root, VDC) or into a
 * CollectorConfDTO (collector-like types), and clearChangedStatus resets the change flags on both
 * the panels and those DTOs. The topic list is computed once to start the fetchers and again to
 * build the tabs, so both runs must give the same list. The pane also prints panel text, handles
 * right-click and the Tab key, and reloads the service gateway panel when certain alarms arrive.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.alarms.AlarmsModelListener;
import com.brivilio.nms.client.model.topology.ConfigutionModelListener;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseAccountPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseClearSeePanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseDM14GlobalDefinitionPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseGeneralDefinitonPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseInterfacePanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseMobilePanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseMobileReportsPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseNetAwarenessPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseNetMapPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseServersPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseSnmpPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterprizeUrlFilteringPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.WebUpdatesPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.CocPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.DatePanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.DeviceIdentificationPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.DeviceSnmpPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.NetworkingPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.NicPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.ProductIdsAndKeyPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.SecurityPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.ServiceGatewayPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.StatusPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.Tera2SystemPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.devicesystem.DeviceSystemPropsPanel;
import com.brivilio.nms.client.ui.config.view.panels.stc.StcDatePanel;
import com.brivilio.nms.client.ui.config.view.panels.stc.StcGeneralPanel;
import com.brivilio.nms.client.ui.config.view.panels.stc.StcIdentificationPanel;
import com.brivilio.nms.client.ui.config.view.panels.stc.StcSecurityPanel;
import com.brivilio.nms.client.ui.config.view.panels.stc.StcSnmpPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.collector.dto.CDateConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CGeneralConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CIPPropertiesConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSnmpConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAccountingTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseDMTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileReportsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SGTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.dto.SystemPropertyTopicDTO;
import com.brivilio.nms.configuration.management.dto.WuConfDTO;
import com.brivilio.nms.configuration.management.enumeration.ConfTopicType;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Serves as the tab container and as its own mouse, key, alarm and configuration listener. It
 * becomes an alarm listener only when createPanel builds a service gateway panel, and
 * configurationChanged has an empty body.
 */
public class TopicsTabbedPane extends JTabbedPane implements MouseListener, KeyListener, 
        AlarmsModelListener, ConfigutionModelListener {
    
    /**
     * Identifies the device or collector whose per-device topics are fetched. Every per-device
     * ConfigurationHelper call receives it, while the enterprise topic calls take no id.
     */
    private Integer selectedDeviceID = null;
    /**
     * Starts empty, so the first fetch of each device topic goes to the server. commitPanels later
     * fills it with the edited DTOs, and fetchTopicDTO prefers a non-null entry here over a server
     * call for the device topics and for enterprise SNMP and servers.
     */
    private ConfigurationDTO configDTO = new ConfigurationDTO();
    
    /**
     * Receives the edited collector topic DTOs from commitPanelToCollectorConfDTO. It is used only
     * when the selected type is one of the four collector-like types handled in commitPanels.
     */
    private CollectorConfDTO collectorConfDTO = new CollectorConfDTO();
    
    /**
     * Holds the panels in the order their tabs were added, so index i here is tab i. printPanels
     * depends on that when it calls getTitleAt(i) next to panelsList.elementAt(i).
     */
    private Vector panelsList = new Vector();
    /**
     * Maps a topic id to its panel, for getPanel, refreshBoardsPanel and hasClosed. If two topics
     * share an id, the later panel replaces the earlier one in this map but stays in panelsList.
     */
    private HashMap<Integer, AbstractTopicPanel> panelsMap = new HashMap<Integer, AbstractTopicPanel>();
    
    /**
     * Passed to every panel the pane creates, and reported to AppContext when a mouse button is
     * released on the tabs.
     */
    private ConfigPane configPane = null;
    /**
     * Chooses which topics appear, which DTO commitPanels writes into and which reset runs in
     * resetDtoChanges.
     */
    private CmsObjType selCmsObjType = null;

   
    /**
     * Read for capability and model checks: SGTeraII detection, the boardsTable capability and the
     * collector SNMP agent capability.
     */
    private TopologyObjI topologyObj = null;
    
    /**
     * Created once in the constructor and only handed out through getTopicObserver.
     */
    private TopicsObserver topicObserver;
    
   
    
      /**
     * contains mapping from topicId to its relevant TopicDTO; 
     * topicId : TopicIdAndTitle object
     * TopicDTO: object which extends TopicDTO interface
     */
    protected Map<TopicIdAndTitle, Object> topicDTOsMap = null;
    
    /**
     * Replaced by a new manager on every buildTopicTabs call. After the manager signals
     * completion, its taskCompleted and exception fields are read.
     */
    TopicFetchersManager fetchersManager = null;
  

    /**
     * Only stores the inputs and sets up listeners and the shared map. No topic is fetched and no
     * tab exists until buildTopicTabs is called.
     */
    public TopicsTabbedPane(ConfigPane configPane, CmsObjType selCmsObjType, 
              Integer selectedDeviceID, TopologyObjI topologyObj) {
        this.configPane = configPane;
        this.selCmsObjType = selCmsObjType;
        this.selectedDeviceID = selectedDeviceID;
        this.topologyObj = topologyObj;

        addMouseListener(this);
        // With focus traversal keys disabled, the Tab key press reaches keyReleased as an ordinary
        // key event instead of moving focus, which is what lets Tab jump to the alarm log area.
        setFocusTraversalKeysEnabled(false); // We are using tab
        addKeyListener(this);
        
        // The observer has no link to the panels or DTOs in this class.
        topicObserver = new TopicsObserver();
        
        // The fetcher threads put into it at the same time, so it is synchronized; its lock is the
        // map itself, the monitor buildTopicTabs waits on.
        topicDTOsMap = Collections.synchronizedMap(new HashMap<TopicIdAndTitle, Object>());
    }


    /**
     * @return Returns the configurationDTO.
     */
    public ConfigurationDTO getConfigDTO() {
        // Returns the live instance, so a caller that holds it sees whatever commitPanels writes
        // afterwards.
        return configDTO;
    }
    
    public CmsObjType getCmsObjType() {
       return selCmsObjType; 
    }

    /**
     * Holds values only after commitPanels has run for a collector-like type; until then its parts
     * are whatever a new CollectorConfDTO holds.
     */
    public CollectorConfDTO getCollectorDTO() {
        return collectorConfDTO;
    }
    
    /**
     * For each topic 
     * we need to create the relevant panel.
     * For example: create a new StatusPanel();
     * For every panel that we create we need to call 
     * the method setFieldsInPanel
     * passing the topicDTO
     */
    public void buildTopicTabs() {
          // Taken only for the elapsed-time log line at the end of a successful build.
          long time = System.currentTimeMillis();
        
          // The manager thread is started before any fetcher exists, so it is already running when
          // the fetchers are added to its vector.
          fetchersManager = new TopicFetchersManager(this);
          fetchersManager.start();
        
          // Creates and starts one fetcher per topic and registers each one in fetchersVec before
          // this method returns.
          createTopicDTOFetchers();
          
          // The flag is set and notifyAll is called while holding fetchersVec's monitor, which
          // notifyAll requires. Because this comes after createTopicDTOFetchers, every fetcher is
          // already in the vector when they are released.
          synchronized (fetchersManager.fetchersVec) {
             fetchersManager.allowedToWork = true;
             fetchersManager.fetchersVec.notifyAll(); // will start them
          }
        
          //when the fetchersManager finished work it will notify us
          synchronized (topicDTOsMap) {
            // The flag is tested again after every wake-up, so a spurious or early wake-up sends
            // the thread back to waiting instead of building tabs from a partly filled map.
            while (!fetchersManager.taskCompleted) {
              try {
                LogUtils.info(getClass(), "in buildTopicTabs; waiting for manager to complete task..");
                // wait() must own the topicDTOsMap monitor, and the flag is tested under that
                // monitor too, so the manager's notify cannot fall between the test and the wait.
                topicDTOsMap.wait(); //need to take the monitor
              } catch (InterruptedException e) {
                // An interrupt is only printed. The loop then waits again, so interrupting the
                // calling thread does not cut the build short.
                e.printStackTrace();  
              }
            }
          }
          LogUtils.info(getClass(), "in buildTopicTabs; manager task has complete");
          
          // Only the message of the stored exception is carried into the new
          // ConfigurationException, without its cause. No tab is created in this case.
          if (fetchersManager.exception != null) {
              String exceptionStr = fetchersManager.exception.getMessage();
              throw new ConfigurationException(exceptionStr);
          }
          // Runs only after every fetcher has finished and none has failed, so each DTO that will
          // ever arrive is already in topicDTOsMap.
          createAndSetTopicTabs();
          
          LogUtils.info(getClass(),
                  "****** complete successfully buildTopicTabs. took " + (System.currentTimeMillis() - time));
     
    }

    /**
     * Returns the topics in tab order. Each type test matches a distinct set of CmsObjType values,
     * so at most one block adds entries. A type matched by none of them yields an empty list, and
     * then no fetchers and no tabs.
     */
    private Vector<TopicIdAndTitle> getRequiredTopicsList() {
        Vector<TopicIdAndTitle> topics = new Vector<TopicIdAndTitle>();

        boolean isTest = false;

        if (CmsObjType.DEVICE == selCmsObjType) {
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_DEVICE_STATUS_TOPIC, TopicDescriptor.NAME_DEVICE_STATUS_TOPIC));
            // The literal 2 is the id of the product IDs and key topic. The same literal appears
            // in createPanel, makeDefaultDTO, fetchTopicDTO, commitPanelToConfigDTO and
            // getProductIdsAndKeyDTO, and all of them must stay in step.
            topics.add(new TopicIdAndTitle(2, TopicDescriptor.NAME_PRODUCT_IDS_AND_KEY_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_SNMP_TOPIC, TopicDescriptor.NAME_SNMP_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_SECURITY_TOPIC, TopicDescriptor.NAME_SECURITY_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_PORTS_TOPIC, TopicDescriptor.NAME_PORTS_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_NETWORKING_TOPIC, TopicDescriptor.NAME_NETWORKING_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_DEVICE_IDENTIFICATION_TOPIC, TopicDescriptor.NAME_DEVICE_IDENTIFICATION_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_DATE_TOPIC, TopicDescriptor.NAME_DATE_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_COC_TOPIC, TopicDescriptor.NAME_COC_TOPIC));
            
            // isServiceGatewayTopicNeeded returns false whenever isDeviceSystemTopicNeeded returns
            // true. A device therefore gets at most one of the two tabs, and getSGTopicDTO checks
            // both keys.
            if (isServiceGatewayTopicNeeded()) {
                topics.add(new TopicIdAndTitle(TopicDescriptor.ID_SERVICE_GATEWAY_TOPIC, TopicDescriptor.NAME_SERVICE_GATEWAY_TOPIC));
            }

            if (isDeviceSystemTopicNeeded()) {
                // The title "System" is part of the map key. getSGTopicDTO builds its lookup key
                // with the same literal, so the two must match exactly.
                topics.add(new TopicIdAndTitle(TopicDescriptor.ID_DEVICE_SYSTEM_TOPIC, "System"));
            }

            if (isTest) {
                topics.add(new TopicIdAndTitle(TopicDescriptor.ID_DEVICE_TEST_SYSTEM_TOPIC, "System Properties"));
            }
        }
        // A VDC gets the NIC topic instead of ports and networking, no status or COC topic, and
        // the service gateway topic with no capability check.
        if (CmsObjType.VDC ==  selCmsObjType) {
            topics.add(new TopicIdAndTitle(2, TopicDescriptor.NAME_PRODUCT_IDS_AND_KEY_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_SNMP_TOPIC, TopicDescriptor.NAME_SNMP_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_SECURITY_TOPIC, TopicDescriptor.NAME_SECURITY_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_NIC_TOPIC, TopicDescriptor.NAME_NIC_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_DEVICE_IDENTIFICATION_TOPIC, TopicDescriptor.NAME_DEVICE_IDENTIFICATION_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_DATE_TOPIC, TopicDescriptor.NAME_DATE_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_SERVICE_GATEWAY_TOPIC, TopicDescriptor.NAME_SERVICE_GATEWAY_TOPIC));
        }
        // The devices root holds enterprise-wide topics. Their fetches use no device id.
        if (CmsObjType.DEVICES_ROOT ==  selCmsObjType) {
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_SERVERS_TOPIC, TopicDescriptor.NAME_ENTERPRISE_SERVERS_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_SNMP_TOPIC, TopicDescriptor.NAME_ENTERPRISE_SNMP_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_MOBILE_TOPIC, TopicDescriptor.NAME_ENTERPRISE_MOBILE_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_ACCOUNTING_TOPIC, TopicDescriptor.NAME_ENTERPRISE_ACCOUNTING_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_WEB_UPDATES_TOPIC, TopicDescriptor.NAME_WEB_UPDATES_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_URL_FILTERING_TOPIC, TopicDescriptor.NAME_ENTERPRISE_URL_FILTERING_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_NET_AWARENESS_TOPIC, TopicDescriptor.NAME_ENTERPRISE_NET_AWARENESS_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_MOBILE_REPORTS_TOPIC, TopicDescriptor.NAME_ENTERPRISE_MOBILE_REPORTS_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_DATA_MEDIATION_TOPIC, TopicDescriptor.NAME_ENTERPRISE_DATA_MEDIATION_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_GENERAL_TOPIC, TopicDescriptor.NAME_ENTERPRISE_GENERAL_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_CLEARSEE_TOPIC, TopicDescriptor.NAME_ENTERPRISE_CLEARSEE_TOPIC));
        }
        // The security tab is added only when the topology object is a Collector that lacks the
        // smpNewSnmpAgent capability. When the object is not a Collector instance, the instanceof
        // test fails and the tab is left out.
        if (CmsObjType.STM_COLLECTOR == selCmsObjType || CmsObjType.MEDIATOR == selCmsObjType || CmsObjType.CDC == selCmsObjType || CmsObjType.DDOS_SECURE == selCmsObjType) {
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_STC_GENERAL_TOPIC, TopicDescriptor.NAME_STC_GENERAL_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_STC_SNMP_TOPIC, TopicDescriptor.NAME_STC_SNMP_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_STC_DATE_TOPIC, TopicDescriptor.NAME_STC_DATE_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_STC_IDENTIFICATION_TOPIC, TopicDescriptor.NAME_STC_IDENTIFICATION_TOPIC));
            if (topologyObj instanceof Collector && !((Collector)topologyObj).isCapabilitySupported(Property.smpNewSnmpAgent)) {
                topics.add(new TopicIdAndTitle(TopicDescriptor.ID_STC_SECURITY_TOPIC, TopicDescriptor.NAME_STC_SECURITY_TOPIC));
            }
        }
        // CS_BI and CS_DW get only the general, SNMP and date collector topics.
        if (CmsObjType.CS_BI == selCmsObjType || CmsObjType.CS_DW == selCmsObjType) {
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_STC_GENERAL_TOPIC, TopicDescriptor.NAME_STC_GENERAL_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_STC_SNMP_TOPIC, TopicDescriptor.NAME_STC_SNMP_TOPIC));
            topics.add(new TopicIdAndTitle(TopicDescriptor.ID_STC_DATE_TOPIC, TopicDescriptor.NAME_STC_DATE_TOPIC));
        }
        return topics;
    }

    /**
     * Returns true only when the topology object's own type is DEVICE and its model type id maps
     * to SGTeraII. For a DEVICE-typed object it relies on the object being a Device instance when
     * it casts.
     */
    private boolean isDeviceSystemTopicNeeded() {
        if (topologyObj.getCmsObjType() == CmsObjType.DEVICE) {
            DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(((Device)topologyObj).getModelType());
            // equals is called on the constant, so a model type id that maps to null gives false
            // rather than an exception.
            if (DeviceModelType.SGTeraII.equals(deviceModelType)) {
                return true;                
            }
            
            return false;
        }
         
        return false;
    }
    
    /**
     * Starts one thread per topic, each given the topic id and title plus this pane. The list must
     * match the one createAndSetTopicTabs builds later, since both use it to form the same map
     * keys.
     */
    private void createTopicDTOFetchers() {
      Vector<TopicIdAndTitle> topics = getRequiredTopicsList();
      int size = topics.size();
      for(int i=0;i<size;i++) {
        TopicIdAndTitle topic = topics.elementAt(i);
        TopicDTOFetcher fetcherThread = new TopicDTOFetcher(topic.id, topic.title, this);
        // The fetcher is added to the manager's vector before it is started, so the manager counts
        // it even if it runs at once.
        fetchersManager.fetchersVec.addElement(fetcherThread);
        fetcherThread.start();
      }
    }

    /**
     * Runs on the caller's thread after all fetching is over. For each required topic, in order,
     * it builds the panel, fills it and only then adds the tab and records the panel.
     */
    protected void createAndSetTopicTabs() {
      LogUtils.info(getClass(), "in crateAndSetTopicsTab");
      
      Vector<TopicIdAndTitle> topics = getRequiredTopicsList();
      
      int size = topics.size();
      int iTopic;
      String sTitle;
      AbstractTopicPanel panel;
      
      for (int i = 0; i < size; i++) {
        TopicIdAndTitle idTitle = topics.elementAt(i);
        // Gives null when nothing was stored under this key, and the panel then receives null.
        Object topicDTO = topicDTOsMap.get(idTitle);
        
        iTopic = idTitle.getId();
        sTitle = idTitle.getTitle();
        // An id with no case in createPanel yields null. The NullPointerException from
        // setFieldsInPanel is then caught below and reported as a ConfigurationException.
        panel = createPanel(iTopic);
        try {
          long time = System.currentTimeMillis();
          panel.setFieldsInPanel(topicDTO);
          LogUtils.info(getClass(), sTitle + ": after setFieldsInPanel; took " + (System.currentTimeMillis() - time)); 
          // The tab, panelsList and panelsMap are updated together and only after the panel is
          // filled, which keeps tab index and list index aligned. A failed panel appears in none
          // of them.
          addTab(sTitle, panel);
          panelsList.addElement(panel);
          panelsMap.put(iTopic, panel);
        }
        catch (Throwable e) {
          LogUtils.error(getClass(), "Error adding configuration topic tab", e);
          String sMsg = "Failed to open configuration";
          throw new ConfigurationException(sMsg, e);
        }
      }
    }
    
    /**
     * True only for a DEVICE object that supports the boardsTable capability and is not an
     * SGTeraII model. An SGTeraII model gets the System tab instead.
     */
    private boolean isServiceGatewayTopicNeeded() {
        if (isDeviceSystemTopicNeeded()) {
            return false;
        }

        if (topologyObj.getCmsObjType() == CmsObjType.DEVICE) {
            if (((Device)topologyObj).isCapabilitySupported(Property.boardsTable)) {
                return true;                
            }
            
            return false;
        }
         
        return false;
    }
    
    
    
    /**
     * Maps a topic id to a new panel bound to configPane, or null for an id with no case. Case 9
     * also builds a ProductIdsAndKeyPanel, the same as case 2.
     */
    private AbstractTopicPanel createPanel(int iTopic) {
        AbstractTopicPanel topicPanel = null;
        switch (iTopic) {
            case TopicDescriptor.ID_DEVICE_STATUS_TOPIC:
                topicPanel = new StatusPanel(configPane);
                break;
            case 2:
                topicPanel = new ProductIdsAndKeyPanel(configPane);
                break;
            case TopicDescriptor.ID_SECURITY_TOPIC:
                topicPanel = new SecurityPanel(configPane);
                break;
            case TopicDescriptor.ID_SNMP_TOPIC:
                topicPanel = new DeviceSnmpPanel(configPane);
                break;
            case TopicDescriptor.ID_NIC_TOPIC:
                topicPanel = new NicPanel(configPane);
                break;
            case TopicDescriptor.ID_NETWORKING_TOPIC:
                topicPanel = new NetworkingPanel(configPane);
                break;
            case TopicDescriptor.ID_DEVICE_IDENTIFICATION_TOPIC:
                topicPanel = new DeviceIdentificationPanel(configPane);
                break;
            case TopicDescriptor.ID_DATE_TOPIC:
                topicPanel = new DatePanel(configPane);
                break;
            case 9:
                topicPanel = new ProductIdsAndKeyPanel(configPane);
                break;
            case TopicDescriptor.ID_ENTERPRISE_SNMP_TOPIC:
                topicPanel = new EnterpriseSnmpPanel(configPane);
                break;
            case TopicDescriptor.ID_ENTERPRISE_SERVERS_TOPIC:
                topicPanel = new EnterpriseServersPanel(configPane);
                break;
            case TopicDescriptor.ID_STC_GENERAL_TOPIC:
                topicPanel = new StcGeneralPanel(configPane);
                break;
            case TopicDescriptor.ID_STC_SNMP_TOPIC:
                topicPanel = new StcSnmpPanel(configPane);
                break;
            case TopicDescriptor.ID_STC_DATE_TOPIC:
                topicPanel = new StcDatePanel(configPane);
                break;
            case TopicDescriptor.ID_STC_IDENTIFICATION_TOPIC:
                topicPanel = new StcIdentificationPanel(configPane);
                break;
            case TopicDescriptor.ID_STC_SECURITY_TOPIC:
                topicPanel = new StcSecurityPanel(configPane);
                break;
            case TopicDescriptor.ID_COC_TOPIC:
                topicPanel = new CocPanel(configPane);
                break;
            case TopicDescriptor.ID_ENTERPRISE_ACCOUNTING_TOPIC:
                topicPanel = new EnterpriseAccountPanel(configPane);
                break;
            case TopicDescriptor.ID_WEB_UPDATES_TOPIC:
                topicPanel = new WebUpdatesPanel(configPane);
                break;
            case TopicDescriptor.ID_SERVICE_GATEWAY_TOPIC:
                topicPanel = new ServiceGatewayPanel(configPane);
                // Registering here is what makes topologyAlarmAdded run for this pane. It happens
                // only when a service gateway tab is built, and it happens each time one is built.
                Controller.getInstance().registerAlarmModelListener(this);
                break;
            case TopicDescriptor.ID_ENTERPRISE_MOBILE_TOPIC:
                topicPanel = new EnterpriseMobilePanel(configPane);
                break;
                
            case TopicDescriptor.ID_ENTERPRISE_NETMAP_TOPIC:
                topicPanel = new EnterpriseNetMapPanel(configPane);
                break;
                
            case TopicDescriptor.ID_ENTERPRISE_URL_FILTERING_TOPIC:
                topicPanel = new EnterprizeUrlFilteringPanel(configPane);
                break;
                
            case TopicDescriptor.ID_ENTERPRISE_NET_AWARENESS_TOPIC:
                topicPanel = new EnterpriseNetAwarenessPanel(configPane);
                break;
                
            case TopicDescriptor.ID_ENTERPRISE_MOBILE_REPORTS_TOPIC:
                topicPanel = new EnterpriseMobileReportsPanel(configPane);
                break;
                
            case TopicDescriptor.ID_ENTERPRISE_DATA_MEDIATION_TOPIC:
                topicPanel = new EnterpriseDM14GlobalDefinitionPanel(configPane);
                break;
                
            case TopicDescriptor.ID_PORTS_TOPIC:
                topicPanel = new EnterpriseInterfacePanel(configPane);
                break;
                
            case TopicDescriptor.ID_ENTERPRISE_GENERAL_TOPIC:
                topicPanel = new EnterpriseGeneralDefinitonPanel(configPane);
                break;
                
            case TopicDescriptor.ID_ENTERPRISE_CLEARSEE_TOPIC:
                topicPanel = new EnterpriseClearSeePanel(configPane);
                break;
                
            case TopicDescriptor.ID_DEVICE_TEST_SYSTEM_TOPIC:
                topicPanel = new DeviceSystemPropsPanel(configPane);
                break;
                
            case TopicDescriptor.ID_DEVICE_SYSTEM_TOPIC:
                topicPanel = new Tera2SystemPanel(configPane);
                break;

        }
        return topicPanel;
    }
    
    /**
     * Looks up with a newly built key, so it finds an entry only if TopicIdAndTitle compares by id
     * and title values. It returns null until a fetcher has stored the DTO.
     */
    public ProductIDKeyTopicDTO getProductIdsAndKeyDTO() {
        if (topicDTOsMap == null)
            return null;
        
        return (ProductIDKeyTopicDTO)topicDTOsMap.get(new TopicIdAndTitle(2, 
                TopicDescriptor.NAME_PRODUCT_IDS_AND_KEY_TOPIC));
    }
    
    public EnterpriseMobileTopicDTO getEnterpriseMobileTopicDTO() {
        if (topicDTOsMap == null)
            return null;
    
        return (EnterpriseMobileTopicDTO)topicDTOsMap.get(new TopicIdAndTitle(TopicDescriptor.ID_ENTERPRISE_MOBILE_TOPIC, 
                TopicDescriptor.NAME_ENTERPRISE_MOBILE_TOPIC));
    }

    /**
     * Tries the service gateway key first and then the SGTeraII "System" key. fetchTopicDTO fills
     * both of those topics with a DTO from getSGTopicDTO, so the cast holds for either one.
     */
    public SGTopicDTO getSGTopicDTO() {
        if (topicDTOsMap == null) {
            return null;
        }

        Object t = topicDTOsMap.get(new TopicIdAndTitle(TopicDescriptor.ID_SERVICE_GATEWAY_TOPIC, 
                TopicDescriptor.NAME_SERVICE_GATEWAY_TOPIC));
        
        if (t == null) {
            t = topicDTOsMap.get(new TopicIdAndTitle(TopicDescriptor.ID_DEVICE_SYSTEM_TOPIC, "System"));
            
        }
                
        if (t == null) {
            return null;
        }
        
        return (SGTopicDTO)t;
    }
    
    /**
     * Returns null when the ports topic was not required or nothing was stored for it. A stored
     * value of another type makes the cast throw ClassCastException.
     */
    public PortsTopicDTO getPortsTopicDTO() {
        if (topicDTOsMap == null)
            return null;
    
        Object t = topicDTOsMap.get(new TopicIdAndTitle(TopicDescriptor.ID_PORTS_TOPIC, 
                TopicDescriptor.NAME_PORTS_TOPIC)); 
        
        if (t == null) {
            return null;        
        }
            
        return (PortsTopicDTO)t;
    }
    
    
    /**
     * Same lookup pattern as the other getters. The status topic exists only for DEVICE objects,
     * so other types get null.
     */
    public StatusTopicDTO getStatusTopicDTO() {
        if (topicDTOsMap == null)
            return null;
    
        Object t = topicDTOsMap.get(new TopicIdAndTitle(TopicDescriptor.ID_DEVICE_STATUS_TOPIC, 
                TopicDescriptor.NAME_DEVICE_STATUS_TOPIC));

        if (t == null) {
            return null;
        }
            
        return (StatusTopicDTO)t;
    }

    /**
     * Returns null for a topic that has no tab, or before createAndSetTopicTabs has run.
     */
    public AbstractTopicPanel getPanel(int topicId) {
        return panelsMap.get(topicId);        
    } 
    
    /**
     * Returns a new empty DTO of the topic's type. NIC, ports and any id with no case give null.
     */
    private Object makeDefaultDTO(int topicID) {
        Object topicDTO = null;
        switch (topicID) {
            case TopicDescriptor.ID_DEVICE_STATUS_TOPIC:
                topicDTO = new StatusTopicDTO();
                break;
            case 2:
                topicDTO = new ProductIDKeyTopicDTO();
                break;
            case TopicDescriptor.ID_SECURITY_TOPIC:
                topicDTO = new SecurityTopicDTO();
                break;
            case TopicDescriptor.ID_SNMP_TOPIC:
                topicDTO = new SnmpTopicDTO();
                break;
            case TopicDescriptor.ID_NIC_TOPIC:
                topicDTO = null;
                break;
            case TopicDescriptor.ID_NETWORKING_TOPIC:
                topicDTO = new NetworkingTopicDTO();
                break;
            case TopicDescriptor.ID_DEVICE_IDENTIFICATION_TOPIC:
                topicDTO = new DeviceIdentificationTopicDTO();
                break;
            case TopicDescriptor.ID_DATE_TOPIC:
                topicDTO = new DateTopicDTO();
                break;
            case TopicDescriptor.ID_ENTERPRISE_SNMP_TOPIC:
                topicDTO = new EnterpriseSnmpTopicDTO();
                break;
            case TopicDescriptor.ID_ENTERPRISE_SERVERS_TOPIC:
                topicDTO = new EnterpriseServersTopicDTO();
                break;
            case TopicDescriptor.ID_WEB_UPDATES_TOPIC:
                topicDTO = new WuConfDTO();
                break;
            case TopicDescriptor.ID_ENTERPRISE_URL_FILTERING_TOPIC:
                topicDTO = new EnterpriseAddedServicesTopicDTO();
                break;
            case TopicDescriptor.ID_ENTERPRISE_NET_AWARENESS_TOPIC:
                topicDTO = new EnterpriseNetAwarnessTopicDTO();
                break;
            case TopicDescriptor.ID_PORTS_TOPIC:
                topicDTO = null;
                break;
        }    
        return topicDTO;        
    }    
    
    /**
     * Fetch DTO of the given topic, from the configuration DTO if present, otherwise from the server
     * @param topicID
     * @param sTitle - is only used for timing/debug purpose
     * @return Object
     */
    protected Object fetchTopicDTO(int topicID, String sTitle) {
      long time = System.currentTimeMillis();
      // A new helper is created on every call, so fetcher threads that run this method at the same
      // time never share a helper instance.
      ConfigurationHelper configurationHelper = new ConfigurationHelper();
      try {
        switch (topicID) {
            // Device topics follow one pattern: use the DTO already held in configDTO, and call
            // the server with selectedDeviceID only when that is null.
            case TopicDescriptor.ID_DEVICE_STATUS_TOPIC: {
               StatusTopicDTO statusTopicDTO = configDTO.getStatusTopicDTO();
               
               
               if (statusTopicDTO == null){
                statusTopicDTO = configurationHelper.getStatusTopicDTO(selectedDeviceID);
               }
               
               return statusTopicDTO;
            }
            case 2: {
               ProductIDKeyTopicDTO productIDKeyTopicDTO = configDTO.getProductIDKeyTopicDTO();
               if (productIDKeyTopicDTO == null) {
                   productIDKeyTopicDTO = configurationHelper.getProductIDKeyTopicDTO(selectedDeviceID);
               }
                    
                    
               return productIDKeyTopicDTO;
            }
            case TopicDescriptor.ID_SECURITY_TOPIC: {
               SecurityTopicDTO securityDTO = configDTO.getSecurityTopicDTO();
               if (securityDTO == null){
                    securityDTO = configurationHelper.getSecurityTopicDTO(selectedDeviceID);
               }
                    
               return securityDTO;
            }
            case TopicDescriptor.ID_SNMP_TOPIC: {
                SnmpTopicDTO deviceSnmpDTO = configDTO.getSnmpTopicDTO();
                if (deviceSnmpDTO == null){
               		deviceSnmpDTO = configurationHelper.getSnmpTopicDTO(selectedDeviceID);
                }
                return deviceSnmpDTO;
            }
            // The NIC topic is a Collection rather than a single DTO. commitPanelToConfigDTO and
            // resetDeviceDtoChanges treat it as a Collection too.
            case TopicDescriptor.ID_NIC_TOPIC: {
                Collection nicTopicDtoCollection = configDTO.getNicTopicCollection();
                if (nicTopicDtoCollection == null){
                    nicTopicDtoCollection = configurationHelper.getNicTopicDTO(selectedDeviceID);
                }
                
                return nicTopicDtoCollection;
            }
            case TopicDescriptor.ID_NETWORKING_TOPIC: {
                NetworkingTopicDTO networkingTopicDTO = configDTO.getNetworkingTopicDTO();
                if (networkingTopicDTO == null){
                    networkingTopicDTO = configurationHelper.getNetworkingTopicDTO(selectedDeviceID);
                }
                return networkingTopicDTO;
            }
            case TopicDescriptor.ID_DEVICE_IDENTIFICATION_TOPIC: {
               DeviceIdentificationTopicDTO deviceIdTopicDTO = configDTO.getDeviceIdentificationTopicDTO();
             
                if (deviceIdTopicDTO == null){
                	deviceIdTopicDTO = configurationHelper.getDeviceIdentificationTopicDTO(selectedDeviceID);
                }
                return deviceIdTopicDTO;
            }
            case TopicDescriptor.ID_DATE_TOPIC: {
               DateTopicDTO dateTopicDTO = configDTO.getDateTopicDTO();
               if (dateTopicDTO == null){
                	dateTopicDTO = configurationHelper.getDateTopicDTO(selectedDeviceID);
                }
               return dateTopicDTO;
            }
            // Enterprise SNMP and servers check configDTO first, like the device topics, but call
            // the server without a device id.
            case TopicDescriptor.ID_ENTERPRISE_SNMP_TOPIC: {
               EnterpriseSnmpTopicDTO enterpriseSnmpDTO = configDTO.getEnterpriseSnmpTopicDTO();
               if (enterpriseSnmpDTO == null){
               		enterpriseSnmpDTO = configurationHelper.getEnterpriseSnmpTopicDTO();
               }
               return enterpriseSnmpDTO;
            }
            case TopicDescriptor.ID_ENTERPRISE_SERVERS_TOPIC: {
               EnterpriseServersTopicDTO enterpriseServersDTO = configDTO.getEnterpriseServersTopicDTO();
               if (enterpriseServersDTO == null){
              		 enterpriseServersDTO = configurationHelper.getEnterpriseServersTopicDTO();
               }
               return enterpriseServersDTO;
            }
            // Collector topics always go to the server and never look at configDTO or
            // collectorConfDTO.
            case TopicDescriptor.ID_STC_GENERAL_TOPIC: {
                CGeneralConfDTO collectorGeneralDTO = null;
        		// Casting through Object lets the cast compile whatever static type
        		// getCollectorConf declares. At run time it is still a checked cast and throws
        		// ClassCastException if the wrong DTO type comes back.
        		collectorGeneralDTO = (CGeneralConfDTO)(Object)configurationHelper.getCollectorConf(selectedDeviceID, ConfTopicType.General);
               return collectorGeneralDTO;
            }
            case TopicDescriptor.ID_STC_SNMP_TOPIC: {
                CSnmpConfDTO snmpDTO = null;
         		snmpDTO = (CSnmpConfDTO)(Object)configurationHelper.getCollectorConf(selectedDeviceID, ConfTopicType.Snmp);
                return snmpDTO;
            }
            case TopicDescriptor.ID_STC_DATE_TOPIC: {
                CDateConfDTO dateDTO = null;
                dateDTO = (CDateConfDTO)(Object)configurationHelper.getCollectorConf(selectedDeviceID, ConfTopicType.Date);
                return dateDTO;
            }
            case TopicDescriptor.ID_STC_IDENTIFICATION_TOPIC: {
                CIPPropertiesConfDTO identificationDTO = null;
                identificationDTO = (CIPPropertiesConfDTO)(Object)configurationHelper.getCollectorConf(selectedDeviceID, ConfTopicType.IPProperties);
               return identificationDTO;
            }
            case TopicDescriptor.ID_STC_SECURITY_TOPIC: {
                CSecurityConfDTO stcSecurityDTO = null;
                stcSecurityDTO = (CSecurityConfDTO)(Object)configurationHelper.getCollectorConf(selectedDeviceID, ConfTopicType.Security);
                return stcSecurityDTO;
            }
            case TopicDescriptor.ID_COC_TOPIC: {
                DeviceCOCTopicDTO cocDTO = null;
                cocDTO = configurationHelper.getDeviceCOCTopicDTO(selectedDeviceID);
                return cocDTO;
            }
            
            case TopicDescriptor.ID_ENTERPRISE_ACCOUNTING_TOPIC : {
                EnterpriseAccountingTopicDTO accountingTDO = null;
                accountingTDO = configurationHelper.getEnterpriseAccountingTopicDTO();
                return accountingTDO;
            }
            
            // Returns null without any server call.
            case TopicDescriptor.ID_STC_ACCOUNTING_TOPIC : {
                return null;
            }
           

            case TopicDescriptor.ID_WEB_UPDATES_TOPIC : {
                WuConfDTO wuConfDTO = null;
                wuConfDTO = configurationHelper.getEnterpriseWuConfDTO();
                return wuConfDTO;    
            }
            case TopicDescriptor.ID_ENTERPRISE_URL_FILTERING_TOPIC : {
                EnterpriseAddedServicesTopicDTO dto = null;
                dto = configurationHelper.getEnterpriseWebSafeTopicDTO();
                return dto;
            }
            
            // This case and the SGTeraII system case below call the same helper method with the
            // same id, so both tabs are filled from an SGTopicDTO.
            case TopicDescriptor.ID_SERVICE_GATEWAY_TOPIC : {
                SGTopicDTO sgTDO = null;
                sgTDO = configurationHelper.getSGTopicDTO(selectedDeviceID);
                return sgTDO;
            }
            
            case TopicDescriptor.ID_ENTERPRISE_MOBILE_TOPIC : {
                EnterpriseMobileTopicDTO mobileTopicDTO = configurationHelper.getEnterpriseMobileTopicDTO();
                return mobileTopicDTO;
            }
            
            case TopicDescriptor.ID_ENTERPRISE_NET_AWARENESS_TOPIC : {
                EnterpriseNetAwarnessTopicDTO naDto = configurationHelper.getEnterpriseNetAwarnessTopicDTO();
                return naDto;
            }
                
            case TopicDescriptor.ID_ENTERPRISE_MOBILE_REPORTS_TOPIC : {
                EnterpriseMobileReportsTopicDTO mrDto = configurationHelper.getEnterpriseMobileReportsTopicDTO();
                return mrDto;
            }
                
            case TopicDescriptor.ID_ENTERPRISE_DATA_MEDIATION_TOPIC : {
                EnterpriseDMTopicDTO dmDto = configurationHelper.getEnterpriseDataMediationConfiguration();
                return dmDto;
            }
            
            case TopicDescriptor.ID_PORTS_TOPIC: { 
                PortsTopicDTO ports = configDTO.getPortsTopicDTO();
                
                
                if (ports == null) {
                    ports = configurationHelper.getPortsTopicDTO(selectedDeviceID);
                }
                
                return ports;
            }
            
            case TopicDescriptor.ID_ENTERPRISE_GENERAL_TOPIC: { 
                EnterpriseGeneralTopicDTO genDto = configurationHelper.getEnterpriseGeneralTopicDTO();
                return genDto;
            }
                
            case TopicDescriptor.ID_ENTERPRISE_CLEARSEE_TOPIC: { 
                EnterpriseCsTopicDTO csDto = configurationHelper.getEnterpriseCsTopicDTO();
                return csDto;
            }
                
            case TopicDescriptor.ID_DEVICE_TEST_SYSTEM_TOPIC: { 
                SystemPropertyTopicDTO systemPropertyTopicDTO = null;
                systemPropertyTopicDTO = configurationHelper.getSystemPropertyTopicDTO(selectedDeviceID);
                return systemPropertyTopicDTO;
            }
            
            case TopicDescriptor.ID_DEVICE_SYSTEM_TOPIC: {
                SGTopicDTO sgDTO = null;
                sgDTO = configurationHelper.getSGTopicDTO(selectedDeviceID);
                return sgDTO;
            }

        }    
        // Also reached for ids whose case is missing from the switch, which leaves null as that
        // topic's DTO.
        return null; // Means - topicId is not a valid one
      }
      catch (ConfigurationException e) {
        System.out.println(sTitle + ": fetchDTO has failed; took " + (System.currentTimeMillis() - time));
        LogUtils.error(getClass(), sTitle + ": fetchDTO has failed;");
        throw e;
      }
    }    
    
    /**
     * Validates only the panels that report changes, in tab order, and returns false at the first
     * one that fails. An empty pane returns true.
     */
    public boolean validatePanels() {
        for (int i = 0; i < panelsList.size(); i++) {
            AbstractTopicPanel panel = (AbstractTopicPanel)panelsList.elementAt(i);
            if (panel.hasChanged()) {
                if (!panel.validatePanel()) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * True as soon as any panel reports a change. No panels, or no changed panel, gives false.
     */
    public boolean hasChanged() {
        
        for (int i = 0; i < panelsList.size(); i++) {
            AbstractTopicPanel panel = (AbstractTopicPanel)panelsList.elementAt(i);
            if (panel.hasChanged()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * An unchanged panel leaves topicDTO null, and that null is written into configDTO. This
     * clears any earlier value for that topic, so after a commit configDTO holds only edited
     * topics. Ids with no case, such as the service gateway and system topics, are not written.
     */
    private void commitPanelToConfigDTO(AbstractTopicPanel panel) {
        int iTopicId = panel.getTopicID();
        boolean bHasChanged = panel.hasChanged();
        
        Object topicDTO = null;
        if (bHasChanged) {
            topicDTO = panel.getFieldsFromPanel();
        }
        
        switch (iTopicId) {
            case TopicDescriptor.ID_DEVICE_STATUS_TOPIC:
                configDTO.setStatusTopicDTO((StatusTopicDTO)topicDTO);
            break;
            case 2:
                configDTO.setProductIDKeyTopicDTO((ProductIDKeyTopicDTO)topicDTO);
            break;
            case TopicDescriptor.ID_SECURITY_TOPIC:
                configDTO.setSecurityTopicDTO((SecurityTopicDTO)topicDTO);
            break;
            case TopicDescriptor.ID_SNMP_TOPIC:
                configDTO.setSnmpTopicDTO((SnmpTopicDTO)topicDTO);
            break;
            case TopicDescriptor.ID_NIC_TOPIC:
                configDTO.setNicTopicCollection((Collection)topicDTO);
            break;
            case TopicDescriptor.ID_NETWORKING_TOPIC:
                configDTO.setNetworkingTopicDTO((NetworkingTopicDTO)topicDTO);
            break;
            case TopicDescriptor.ID_DEVICE_IDENTIFICATION_TOPIC:
                configDTO.setDeviceIdentificationTopicDTO((DeviceIdentificationTopicDTO)topicDTO);
            break;
            case TopicDescriptor.ID_DATE_TOPIC:
                configDTO.setDateTopicDTO((DateTopicDTO)topicDTO);
            break;
            case TopicDescriptor.ID_ENTERPRISE_SNMP_TOPIC:
                configDTO.setEnterpriseSnmpTopicDTO((EnterpriseSnmpTopicDTO)topicDTO);
            	break;
            case TopicDescriptor.ID_ENTERPRISE_SERVERS_TOPIC:
                configDTO.setEnterpriseServersTopicDTO((EnterpriseServersTopicDTO)topicDTO);
            break;     
            case TopicDescriptor.ID_COC_TOPIC: 
                configDTO.setCocTopic((DeviceCOCTopicDTO)topicDTO);
            break;
            case TopicDescriptor.ID_ENTERPRISE_ACCOUNTING_TOPIC:
                configDTO.setEAccountingTopic((EnterpriseAccountingTopicDTO)topicDTO);
            break;
            case TopicDescriptor.ID_WEB_UPDATES_TOPIC :
                configDTO.setWuConfDTO((WuConfDTO)topicDTO);
            break;
            case TopicDescriptor.ID_ENTERPRISE_MOBILE_TOPIC :
                configDTO.setEnterpriseMobileTopicDTO((EnterpriseMobileTopicDTO)topicDTO);
            break;
            
            case TopicDescriptor.ID_ENTERPRISE_URL_FILTERING_TOPIC:
                configDTO.setEnterpriseWebSafeDTO((EnterpriseAddedServicesTopicDTO)topicDTO);
            break;
            
            case TopicDescriptor.ID_ENTERPRISE_NET_AWARENESS_TOPIC:      
                configDTO.setEnterpriseNetAwarnessTopicDTO((EnterpriseNetAwarnessTopicDTO)topicDTO);
            break;
            
            case TopicDescriptor.ID_ENTERPRISE_MOBILE_REPORTS_TOPIC:      
                configDTO.setEnterpriseMobileReportsTopicDTO((EnterpriseMobileReportsTopicDTO)topicDTO);
            break;

            case TopicDescriptor.ID_ENTERPRISE_DATA_MEDIATION_TOPIC:
                configDTO.setEnterpriseDMTopicDTO((EnterpriseDMTopicDTO)topicDTO);
                break;
                
            case TopicDescriptor.ID_PORTS_TOPIC:
                configDTO.setPortsTopicDTO((PortsTopicDTO)topicDTO);
                break;

            case TopicDescriptor.ID_ENTERPRISE_GENERAL_TOPIC:
              configDTO.setEnterpriseGeneralTopicDTO((EnterpriseGeneralTopicDTO)topicDTO);
              break;

            case TopicDescriptor.ID_ENTERPRISE_CLEARSEE_TOPIC:
            configDTO.setEnterpriseCsTopicDTO((EnterpriseCsTopicDTO)topicDTO);
            break;
        }    
    }
    
    /**
     * Same rule for collector topics: a changed panel writes its fields, and an unchanged one
     * writes null into collectorConfDTO.
     */
    private void commitPanelToCollectorConfDTO(AbstractTopicPanel panel) {
        int iTopicId = panel.getTopicID();
        boolean bHasChanged = panel.hasChanged();
        
        Object topicDTO = null;
        if (bHasChanged) {
            topicDTO = panel.getFieldsFromPanel();
        }
        
        switch (iTopicId) {
            case TopicDescriptor.ID_STC_GENERAL_TOPIC:
                collectorConfDTO.setCGeneralConfDTO((CGeneralConfDTO)topicDTO);
            break;
            case TopicDescriptor.ID_STC_SNMP_TOPIC:
                collectorConfDTO.setCSnmpConfDTO((CSnmpConfDTO)topicDTO);
            break;
            case TopicDescriptor.ID_STC_DATE_TOPIC:
                collectorConfDTO.setCDateConfDTO((CDateConfDTO)topicDTO);
            break;
            case TopicDescriptor.ID_STC_IDENTIFICATION_TOPIC:
                collectorConfDTO.setCIPPropertiesConfDTO((CIPPropertiesConfDTO)topicDTO);
            break;
            case TopicDescriptor.ID_STC_SECURITY_TOPIC:
                collectorConfDTO.setCSecurityConfDTO((CSecurityConfDTO)topicDTO);
            break;       
        }    
    }
    
    
    /**
     * True if any panel says its changes need a device reboot. It checks every panel, changed or
     * not.
     */
    public boolean deviceNeedsReboot() {
         for(int i=0; i<panelsList.size(); i++) {
            AbstractTopicPanel panel = (AbstractTopicPanel)panelsList.elementAt(i);
            if(panel.deviceNeedsReboot()){
            	return true;
            }
        }
        return false;
    }
    
    /**
     * Same any-panel test, using the panel's own rule for when the user must reboot.
     */
    public boolean deviceNeedsUserReboot() {
        for(int i=0; i<panelsList.size(); i++) {
           AbstractTopicPanel panel = (AbstractTopicPanel)panelsList.elementAt(i);
           if(panel.deviceNeedsUserReboot()){
           	return true;
           }
       }
       return false;
   }

    /**
     * True if any single panel asks for a reload. It stops scanning at the first one.
     */
    public boolean panelsNeedsReload() {
        for (int i = 0; i < panelsList.size(); i++) {
            AbstractTopicPanel panel = (AbstractTopicPanel)panelsList.elementAt(i);
            if(panel.panelNeedsReload()){
            	return true;
            }
        }
        return false;
    }
    
    /**
     * DEVICE, DEVICES_ROOT and VDC commit into configDTO. STM_COLLECTOR, MEDIATOR, CDC and
     * DDOS_SECURE commit into collectorConfDTO. For each panel the topic id picks the setter.
     */
    public void commitPanels() {
        if (CmsObjType.DEVICE == selCmsObjType || 
                CmsObjType.DEVICES_ROOT == selCmsObjType ||
                CmsObjType.VDC == selCmsObjType) {
                
            for(int i=0; i<panelsList.size(); i++) {
                AbstractTopicPanel panel = (AbstractTopicPanel)panelsList.elementAt(i);
                commitPanelToConfigDTO(panel);
            }
        }

        if (CmsObjType.STM_COLLECTOR == selCmsObjType || CmsObjType.MEDIATOR == selCmsObjType || CmsObjType.CDC == selCmsObjType || CmsObjType.DDOS_SECURE == selCmsObjType) {
            for(int i=0; i<panelsList.size(); i++) {
                AbstractTopicPanel panel = (AbstractTopicPanel)panelsList.elementAt(i);
                commitPanelToCollectorConfDTO(panel);
            }
        }
    }
    
    /**
     * Clears each panel's change state first and then the change flags of the DTOs currently held
     * in configDTO or collectorConfDTO.
     */
    public void clearChangedStatus() {
        for(int i=0; i<panelsList.size(); i++) {
            AbstractTopicPanel panel = (AbstractTopicPanel)panelsList.elementAt(i);
            panel.clearChanges();
        }
        resetDtoChanges();
    }
    
    /*
     * Is used to reset the DTO changes flags
    */
    private void resetDtoChanges() {
        
        // DEVICE resets the device DTOs, DEVICES_ROOT the enterprise ones, and STM_COLLECTOR or
        // MEDIATOR the collector ones.
        if(CmsObjType.DEVICE ==  selCmsObjType){
            resetDeviceDtoChanges();
        }
        if (CmsObjType.DEVICES_ROOT ==  selCmsObjType) {
            resetEnterpriseDtoChanges();
        }
    
        if (CmsObjType.STM_COLLECTOR == selCmsObjType || CmsObjType.MEDIATOR == selCmsObjType) {
            resetStcDtoChanges();
        } 
    }
    
    /**
     * Only the enterprise SNMP and servers DTOs are reset. Each is skipped when null, which is the
     * case after a commit in which that panel was unchanged.
     */
    private void resetEnterpriseDtoChanges() {
        EnterpriseSnmpTopicDTO enterpriseSnmpTopicDTO = configDTO.getEnterpriseSnmpTopicDTO();
        EnterpriseServersTopicDTO enterpriseServersTopicDTO = configDTO.getEnterpriseServersTopicDTO();
        if(enterpriseSnmpTopicDTO != null){
            enterpriseSnmpTopicDTO.resetChanges();
        }
        if(enterpriseServersTopicDTO != null){
            enterpriseServersTopicDTO.resetChanges();
        }
    }
    
    /**
     * Every device DTO is null-checked before reset, because commitPanelToConfigDTO stores null
     * for unchanged panels.
     */
    private void resetDeviceDtoChanges() {
        DateTopicDTO dateTopicDTO = configDTO.getDateTopicDTO();
        DeviceIdentificationTopicDTO deviceIdentificationTopicDTO = configDTO.getDeviceIdentificationTopicDTO();
        NetworkingTopicDTO networkingTopicDTO = configDTO.getNetworkingTopicDTO();
        Collection nicTopicCollection = configDTO.getNicTopicCollection();
        ProductIDKeyTopicDTO productIDKeyTopicDTO = configDTO.getProductIDKeyTopicDTO();
        SecurityTopicDTO securityTopicDTO = configDTO.getSecurityTopicDTO();
        SnmpTopicDTO snmpTopicDTO = configDTO.getSnmpTopicDTO();
        StatusTopicDTO statusTopicDTO = configDTO.getStatusTopicDTO();
        PortsTopicDTO portsTopicDTO = configDTO.getPortsTopicDTO();
        
        if(dateTopicDTO != null){
            dateTopicDTO.resetChanges();
        }
        if(deviceIdentificationTopicDTO != null){
            deviceIdentificationTopicDTO.resetChanges();
        }
        if(networkingTopicDTO != null){
            networkingTopicDTO.resetChanges();
        }
        if(productIDKeyTopicDTO != null){
            productIDKeyTopicDTO.resetChanges();
        }
        if(securityTopicDTO != null){
            securityTopicDTO.resetChanges();
        }
        if(snmpTopicDTO != null){
            snmpTopicDTO.resetChanges();
        }
        if(statusTopicDTO != null){
            statusTopicDTO.resetChanges();
        }
        // Each element of the NIC collection is cast to NicTopicDTO and reset on its own.
        if(nicTopicCollection != null){
            Iterator it = nicTopicCollection.iterator();
            NicTopicDTO nicTopicDTO;
            while(it.hasNext()){
                nicTopicDTO = (NicTopicDTO)it.next();
                nicTopicDTO.resetChanges();
            }
        }
        
        if (portsTopicDTO != null) {
            portsTopicDTO.resetChanges();
        }
    }

    /**
     * Resets the five collector DTOs, skipping any that are null.
     */
    private void resetStcDtoChanges() {
        CGeneralConfDTO collectorGeneralDTO = collectorConfDTO.getCGeneralConfDTO();    
        CSnmpConfDTO snmpDTO = collectorConfDTO.getCSnmpConfDTO();
        CDateConfDTO dateDTO = collectorConfDTO.getCDateConfDTO();
        CIPPropertiesConfDTO identificationDTO = collectorConfDTO.getCIPPropertiesConfDTO();
        CSecurityConfDTO stcSecurityDTO = collectorConfDTO.getCSecurityConfDTO();
        
        if(collectorGeneralDTO != null){
            collectorGeneralDTO.resetChanges();
        }
        if(snmpDTO != null){
            snmpDTO.resetChanges();
        }
        if(dateDTO != null){
            dateDTO.resetChanges();
        }
        if(identificationDTO != null){
            identificationDTO.resetChanges();
        }
        if(stcSecurityDTO != null){
            stcSecurityDTO.resetChanges();
        }
    }

    /**
     * Prints the printable lines of all panels, each under its tab title
     */
    public void printPanels() {
        // Collects one header line per tab and then that panel's lines. A blank separator is added
        // only after a panel that returned lines.
        Vector allLines = new Vector();
        for (int i = 0; i < panelsList.size(); i++) {
            // Reads the title of tab i for panel i, which is correct only while panelsList order
            // matches tab order.
            allLines.addElement("*** " + getTitleAt(i) + " ***");

            AbstractTopicPanel panel = (AbstractTopicPanel)panelsList.elementAt(i);
            Vector panelVector = panel.getPrintableLines();
            if (panelVector != null) {
                for (int j = 0; j< panelVector.size(); j++) {
                    allLines.addElement(panelVector.elementAt(j));
                }
                allLines.addElement(" ");
            }
        }
        print(allLines);
    }

    /**
     * Prints each string on its own line, in a 10-point Dialog font, on as many pages as needed.
     * The margins come from the screen resolution: at 96 dpi the top margin is 96 and the left
     * margin is 48, so a 612 by 792 page leaves a 516 by 600 area.
     */
    public void print(Vector lines) {
        Font font = new Font("Dialog", Font.PLAIN, 10);
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
        int fontHeight = fm.getHeight();
        int fontAscent = fm.getAscent();
    
        Properties props = new Properties();
        JFrame prFrame = new JFrame();
        prFrame.setSize(800, 600);
        // The frame is only the parent for the print dialog and is never shown. getPrintJob
        // returns null when the user cancels, and the method then returns without printing.
        PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(prFrame, "Print Configuration", props);
    
        if (pj == null) {
            return;
        }
    
        int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
        int topMargin = screenResolution;
        int leftMargin = screenResolution / 2;
    
        Dimension pageSize = new Dimension(pj.getPageDimension());
        pageSize.width -= 2*leftMargin;
        pageSize.height -= 2*topMargin;
    
        try {
            Graphics g = null;
    
            int line = fontAscent;
            int column = 0;
            // A line whose baseline would pass this limit starts a new page. With a 600-high area
            // and a 13-pixel font height, that limit is 587.
            int maxLine = pageSize.height - fontHeight;
    
            for (int iLen=0; iLen<lines.size(); iLen++) {
                String token = (String)lines.elementAt(iLen);
                int stringWidth = fm.stringWidth(token);
                // The baseline moves down one font height before each line is drawn, so the first
                // line of the whole job sits at fontAscent plus fontHeight.
                line += fontHeight;
                column = 0;
                if (line > maxLine) {
                    g.dispose();
                    g = null;
                }
    
                // A new page is a new Graphics from the job, moved by the margins and clipped to
                // the printable area. Its baseline restarts at fontAscent, so the first line on
                // every later page prints at that height.
                if (g == null) {
                    g = pj.getGraphics();
                    g.translate(leftMargin, topMargin);
                    g.clipRect(0, 0, pageSize.width, pageSize.height);
                    g.setFont(font);
                    g.setColor(Color.black);
    
                    line = fontAscent;
                    column = 0;
                }
                // Every line starts 10 pixels in from the left margin. There is no wrapping, so
                // longer text is cut off by the clip.
                column = 10;
                g.drawString(token, column, line);
                column += stringWidth;
            }
            column = pageSize.width;
            if (g != null) {
                g.dispose();
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error printing panel", e);
        } finally {
            // The job is ended in finally, so it is closed even if drawing fails.
            pj.end();
        }
    }


    /**
     * The test is equality with BUTTON3_MASK, so a right click made with another modifier held
     * does not open the menu. The selected work pane is cast to ConfigPane.
     */
    public void mouseClicked(MouseEvent e) {
      if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
        ((ConfigPane)Controller.getInstance().getSelectedWorkPane()).doConfigPopupMenu(e);
      } 
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    /**
     * Fires for any mouse button and reports this pane's ConfigPane as the current selection.
     */
    public void mouseReleased(MouseEvent e) {
      AppContext.getInstance().selectionChanged(configPane);
    }

    public void keyPressed(KeyEvent e) {}

    /**
     * Works only because the constructor disabled focus traversal keys on this component.
     */
    public void keyReleased(KeyEvent e) {
      int iKeyCode = e.getKeyCode();
      if (iKeyCode == KeyEvent.VK_TAB) {
          Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
      }
    }

    public void keyTyped(KeyEvent e) {}
    
    public TopicsObserver getTopicObserver() {
       return topicObserver; 
    }

    /**
     * Fetches a fresh SGTopicDTO from the server and passes it to the panel stored under the
     * service gateway id. Because it is invoked through invokeLater, the server call also runs on
     * the event dispatch thread.
     */
    private void refreshBoardsPanel() {
        ConfigurationHelper configurationHelper = new ConfigurationHelper();

        SGTopicDTO sgTDO = configurationHelper.getSGTopicDTO(selectedDeviceID);
        if (sgTDO != null && panelsMap != null ) {
             ((ServiceGatewayPanel)panelsMap.get(TopicDescriptor.ID_SERVICE_GATEWAY_TOPIC)).refreshData(sgTDO);
        }
    }
    
    @Override
    public void topologyAlarmAdded(Alarm alarm) {
        // Only these two event type ids trigger a refresh. Every other alarm is ignored.
        if (alarm.getEventTypeId() == 25 || 
                alarm.getEventTypeId() == 156) {
            Thread t = new Thread (new Runnable() {
                public void run() {
                    refreshBoardsPanel();
                }
            });
            // invokeLater calls the run method of the given object on the event dispatch thread.
            // The Thread object is used only as a Runnable and is never started.
            SwingUtilities.invokeLater(t);
        }
    }
    
    @Override
    public void topologyAlarmRemoved(Alarm alarm) {
    }

    @Override
    public void topologyAlarmUpdated(Alarm alarm) {        
    }
    
    @Override
    public void alarmsDataChanged() {
    }
    
    /**
     * Removes the networking panel from the catalogs model's listeners. The panel is looked up by
     * topic id and is null when the object had no networking tab.
     */
    public void hasClosed() {
        if (panelsMap != null) {
            NetworkingPanel netPanel = (NetworkingPanel)panelsMap.get(TopicDescriptor.ID_NETWORKING_TOPIC);
            Controller.getInstance().getDataController().getCatalogsModel().removeDataModelListener(netPanel);
        }
    }

    /**
     * The pane does nothing when the configuration model changes.
     */
    @Override
    public void configurationChanged() {
    }
}
