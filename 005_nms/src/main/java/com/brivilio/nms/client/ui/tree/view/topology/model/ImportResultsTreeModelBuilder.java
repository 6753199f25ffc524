/*
 * Builds a Swing tree that summarizes a device topology import: a root with two groups, new
 * catalog entries and changed or replaced ones. Each group holds one node per catalog from the
 * data controller. build stores the topology and controller, splits the imported catalog DTOs by
 * change mode into two lists, and then builds the tree. The split must come first because the
 * child builders read those lists. Each entry is placed under its catalog by the entry's runtime
 * type and gets an "Affected policies" child that lists device, line, pipe and VC nodes for the
 * tubes the import touches.
 */
package com.brivilio.nms.client.ui.tree.view.topology.model;

import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.commons.collections.keyvalue.MultiKey;

public class ImportResultsTreeModelBuilder
{
	/**
	 * Set by build; supplies both the changed-catalog map and the device topology id used for the
	 * first tube lookup.
	 */
	private ImportedDeviceTopologyDTO topology;
	private DataController dataController;
	/**
	 * Maps each catalog to its node under the New group; filled in buildModel and read when new
	 * entries are placed.
	 */
	private HashMap<Catalog, DefaultMutableTreeNode> newCatalogs = new HashMap<Catalog, DefaultMutableTreeNode>();
	private HashMap<Catalog, DefaultMutableTreeNode> changedCatalogs = new HashMap<Catalog, DefaultMutableTreeNode>();
	/**
	 * Filled by sortTopologyToNewChanged from the topology's changed-catalog map: entries whose
	 * mode is NEW_IN_DB go here, every other mode goes to changedDtos.
	 */
	private ArrayList<ImportedCatalogDTO> newDtos = new ArrayList<ImportedCatalogDTO>();
	private ArrayList<ImportedCatalogDTO> changedDtos = new ArrayList<ImportedCatalogDTO>();

	public ImportResultsTreeModelBuilder()
	{
		//constructs a new ImportResultsTreeModelBuilder model
	}

	/**
	 * Returns a model whose root has no user object and exactly two children, New first and
	 * Changed / Replaced second.
	 */
	public DefaultTreeModel build(ImportedDeviceTopologyDTO topology, DataController dataController)
	{
		this.topology = topology;
		this.dataController = dataController;

		// Must run before buildModel, which reads newDtos and changedDtos through the child
		// builders.
		sortTopologyToNewChanged();

		return buildModel();
	}

	/**
	 * The imported catalog items are sorted into two lists (new and changed).
	 * This helps us display two groups of items ("Changed / Replaced" and "New") in the UI.
	 */
	private void sortTopologyToNewChanged()
	{
		@SuppressWarnings("unchecked")
		Set<MultiKey> keys = topology.getChangedCatalogs().keySet();

		for (MultiKey key : keys)
		{
			ImportedCatalogDTO dto = topology.getChangedCatalogs().get(key);
			// Any other mode, such as NAME_CHANGE, lands in the changed list; list order follows
			// the iteration order of the map's key set.
			if (dto.getChangeMode().equals(ImportedCatalogDTO.ChangeMode.NEW_IN_DB))
			{
				newDtos.add(dto);
			}
			else
			{
				changedDtos.add(dto);
			}
		}
	}

	private DefaultTreeModel buildModel()
	{
		Catalog[] catalogs = dataController.getCatalogsModel().getCatalogs();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		DefaultMutableTreeNode newEntries = new DefaultMutableTreeNode("New Catalog Entries");
		DefaultMutableTreeNode changedEntries = new DefaultMutableTreeNode("Changed / Replaced Catalog Entries");
		DefaultMutableTreeNode catalogNode;
		for (int i = 0; i < catalogs.length; i++)
		{
			Catalog catalog = catalogs[i];

			// Two separate nodes per catalog are needed because a Swing tree node has only one
			// parent, and adding the same node to both groups would move it out of the first.
			// Every catalog gets a node in both groups even when no entry falls under it.
			catalogNode = new DefaultMutableTreeNode(catalog);
			newEntries.add(catalogNode);
			newCatalogs.put(catalog, catalogNode);

			catalogNode = new DefaultMutableTreeNode(catalog);
			changedEntries.add(catalogNode);
			changedCatalogs.put(catalog, catalogNode);
		}

		root.add(newEntries);
		root.add(changedEntries);

		createChildrenOfNew(newEntries);
		createChildrenOfChange(changedEntries);

		return new DefaultTreeModel(root);
	}

	private void createChildrenOfNew(DefaultMutableTreeNode newEntries)
	{
		DefaultMutableTreeNode nextNode;
		for (ImportedCatalogDTO dto : newDtos)
		{
			// For a new entry the name shown is taken from getOldCatalog, not getNewCatalog.
			CommonDTO entry = dto.getOldCatalog();
			nextNode = new DefaultMutableTreeNode(entry.getName());
			// Every catalog key used below must be among the controller's catalogs; otherwise the
			// map lookup returns null and add throws. Host and host group entries share the HOST
			// catalog, and service and service group entries share SERVICE.
			if (entry instanceof HostEntity || entry instanceof HostGroupEntity)
			{
				newCatalogs.get(Catalog.HOST).add(nextNode);
			}
			else if (entry instanceof ServiceEntity || entry instanceof ServiceGroupEntity)
			{
				newCatalogs.get(Catalog.SERVICE).add(nextNode);
			}
			else if (entry instanceof TimeCatalogEntryEntity)
			{
				newCatalogs.get(Catalog.TIME).add(nextNode);
			}
			else if (entry instanceof TosEntity)
			{
				newCatalogs.get(Catalog.TOS).add(nextNode);
			}
			else if (entry instanceof VlanEntity)
			{
				newCatalogs.get(Catalog.ENCAP).add(nextNode);
			}
			else if (entry instanceof QosEntity)
			{
				newCatalogs.get(Catalog.QOS).add(nextNode);
			}
			else if (entry instanceof CocEntity)
			{
				newCatalogs.get(Catalog.COC).add(nextNode);
			}
			else if (entry instanceof DosEntity)
			{
				newCatalogs.get(Catalog.DOS).add(nextNode);
			}
			else if (entry instanceof AutonomousSystemEntity)
			{
				newCatalogs.get(Catalog.AUTO_SYSTEM).add(nextNode);
			}
			else if (entry instanceof HttpHeaderEnrichmentEntity)
			{
				newCatalogs.get(Catalog.HTTP_HEADER_ENRICHMENT).add(nextNode);
			}
			else if (entry instanceof NetworkDomainEntity)
			{
				newCatalogs.get(Catalog.NETWORK_DOMAIN).add(nextNode);
			}
			else if (entry instanceof WebsafeFilterEntity)
			{
				newCatalogs.get(Catalog.WEBSAFE_FILTERS).add(nextNode);
			}
			else
			{
				// Types with no mapping here, including the quota and service plan entries that
				// the changed group does handle, are dropped without an Affected policies node.
				continue;
			}
			
			DefaultMutableTreeNode afPolNode = new DefaultMutableTreeNode("Affected policies");
			nextNode.add(afPolNode);
			createChildrenOfAffectedPolisiesNode(afPolNode, dto);
		}
	}

	private void createChildrenOfChange(DefaultMutableTreeNode change)
	{
		DefaultMutableTreeNode nextNode;
		for (ImportedCatalogDTO dto : changedDtos)
		{
			CommonDTO entry = dto.getOldCatalog();
			// A null parent means the entry's type is unmapped or its catalog is not in the
			// controller's list; such entries are skipped rather than failing as the new-entry
			// path would.
			DefaultMutableTreeNode parent = getChangedCatalogParent(entry);
			
			if (parent == null)
				continue;
			
			String desc;
			// Example: an old entry "web" renamed to "www" reads Entry's name "web" changed to
			// "www"; any other mode gets the replaced wording with the new entry's name.
			if(dto.getChangeMode().equals(ImportedCatalogDTO.ChangeMode.NAME_CHANGE))
				desc = "Entry's name \"" + entry.getName() +"\" changed to \"" + dto.getNewCatalog().getName() + "\"";
			else
				desc = "Entry \"" + entry.getName() + "\" has been replaced by entry \"" + dto.getNewCatalog().getName() + "\"";
			nextNode = new DefaultMutableTreeNode(desc);
			parent.add(nextNode);
			
			DefaultMutableTreeNode afPolNode = new DefaultMutableTreeNode("Affected policies");
			nextNode.add(afPolNode);
			createChildrenOfAffectedPolisiesNode(afPolNode, dto);
		}
	}

	/**
	 * Builds a device, line, pipe and VC subtree for each affected tube of one DTO. The three maps
	 * live only for this call, so nodes are shared among the DTO's tubes but not across DTOs. The
	 * code treats a lookup with zero pipe and VC ids as the line, and one with a zero VC id as the
	 * pipe.
	 */
	private void createChildrenOfAffectedPolisiesNode(DefaultMutableTreeNode afPolNode, ImportedCatalogDTO dto)
	{
		HashMap <Integer, DefaultMutableTreeNode> devices = new HashMap <Integer, DefaultMutableTreeNode>();
		HashMap <Integer, DefaultMutableTreeNode> lines = new HashMap <Integer, DefaultMutableTreeNode>();
		HashMap <Integer, DefaultMutableTreeNode> pipes = new HashMap <Integer, DefaultMutableTreeNode>();

		ImportedCatalogDTO.TubeIdentifier[] tubes = dto.getAffectedTubes();

		PolicyHelper h = new PolicyHelper();
		DeviceHelper th = new DeviceHelper();
		
		TubeDTO t;
		String deviceUIName;
		
		for(ImportedCatalogDTO.TubeIdentifier tube : tubes)
		{
			// The first lookup uses the imported topology's device id; the follow-up lookups below
			// use the device id on the returned tube.
			t = h.getTubeDTOUsePolicyName(topology.getDeviceTopologyDTO().getId(), 
					h.getPolicyNameByLineId(tube.getLineId()), 
					tube.getLineId(), 
					tube.getPipeId(), 
					tube.getVcId(), 
					true);
			deviceUIName = th.getUINameById(t.getDeviceId());
			
			if(t.getVc().intValue() != 0)	//vc exists
			{
				
				TubeDTO vc = t;
				TubeDTO pipe = h.getTubeDTOUsePolicyName(vc.getDeviceId(), 
						h.getPolicyNameByLineId(vc.getLine()),
						vc.getLine(),
						vc.getPipe(),
						0,
						true);
				TubeDTO line = h.getTubeDTOUsePolicyName(vc.getDeviceId(), 
						h.getPolicyNameByLineId(vc.getLine()),
						vc.getLine(),
						0,
						0,
						true);
				
				// Existing nodes are reused by id, so two VCs on the same pipe end up as siblings
				// under one pipe node.
				DefaultMutableTreeNode deviceNode = devices.get(t.getDeviceId());
				if(deviceNode == null)
				{
					deviceNode = new DefaultMutableTreeNode(new ImportTreeTubeItem(deviceUIName,
							CmsObjType.DEVICE.getIconIdentifier()));
					devices.put(t.getDeviceId(), deviceNode);
				}
				DefaultMutableTreeNode lineNode = lines.get(line.getId());
				if(lineNode == null)
				{
					lineNode = new DefaultMutableTreeNode(new ImportTreeTubeItem(line.getName(),
							CmsObjType.LINE.getIconIdentifier()));
					lines.put(line.getId(), lineNode);
				}
				DefaultMutableTreeNode pipeNode = pipes.get(pipe.getId());
				if(pipeNode == null)
				{
					pipeNode = new DefaultMutableTreeNode(new ImportTreeTubeItem(pipe.getName(),
							CmsObjType.PIPE.getIconIdentifier()));
					pipes.put(pipe.getId(), pipeNode);
				}
				
				DefaultMutableTreeNode vcNode = new DefaultMutableTreeNode(new ImportTreeTubeItem(vc.getName(),
							CmsObjType.VC.getIconIdentifier()));
				
				// Adds run bottom-up. Re-adding a node that already has this parent moves it to
				// the last position instead of duplicating it, so repeating these adds for every
				// tube keeps one node per id.
				pipeNode.add(vcNode);
				lineNode.add(pipeNode);
				deviceNode.add(lineNode);
				afPolNode.add(deviceNode);
			}
			else if(t.getPipe().intValue() != 0)	//pipe exists
			{
				TubeDTO pipe = t;
				TubeDTO line = h.getTubeDTOUsePolicyName(pipe.getDeviceId(),
						h.getPolicyNameByLineId(pipe.getLine()),
						pipe.getLine(),
						0,
						0,
						true);

				DefaultMutableTreeNode deviceNode = devices.get(t.getDeviceId());
				if(deviceNode == null)
				{
					deviceNode = new DefaultMutableTreeNode(new ImportTreeTubeItem(deviceUIName,
							CmsObjType.DEVICE.getIconIdentifier()));
					devices.put(t.getDeviceId(), deviceNode);
					
				}
				DefaultMutableTreeNode lineNode = lines.get(line.getId());
				if(lineNode == null)
				{
					lineNode = new DefaultMutableTreeNode(new ImportTreeTubeItem(line.getName(),
							CmsObjType.LINE.getIconIdentifier()));
					lines.put(line.getId(), lineNode);
				}
				DefaultMutableTreeNode pipeNode = pipes.get(pipe.getId());
				if(pipeNode == null)
				{
					pipeNode = new DefaultMutableTreeNode(new ImportTreeTubeItem(pipe.getName(),
							CmsObjType.PIPE.getIconIdentifier()));
					pipes.put(pipe.getId(), pipeNode);
				}
				
				lineNode.add(pipeNode);
				deviceNode.add(lineNode);
				afPolNode.add(deviceNode);
			}
			else	//line exists
			{
				TubeDTO line = t;
				DefaultMutableTreeNode deviceNode = devices.get(t.getDeviceId());
				if(deviceNode == null)
				{
					deviceNode = new DefaultMutableTreeNode(new ImportTreeTubeItem(deviceUIName,
							CmsObjType.DEVICE.getIconIdentifier()));
					devices.put(t.getDeviceId(), deviceNode);
				}
				DefaultMutableTreeNode lineNode = lines.get(line.getId());
				if(lineNode == null)
				{
					lineNode = new DefaultMutableTreeNode(new ImportTreeTubeItem(line.getName(),
							CmsObjType.LINE.getIconIdentifier()));
					lines.put(line.getId(), lineNode);
				}
				deviceNode.add(lineNode);
				afPolNode.add(deviceNode);
			}
		}		
	}

	/**
	 * Maps an entry's runtime type to its node under the Changed / Replaced group. Unlike the
	 * new-entry path it also covers quota and service plan entries, and it returns null for any
	 * other type.
	 */
	private DefaultMutableTreeNode getChangedCatalogParent(CommonDTO entry)
	{
		if (entry instanceof HostEntity || entry instanceof HostGroupEntity)
		{
			return changedCatalogs.get(Catalog.HOST);
		}
		else if (entry instanceof ServiceEntity || entry instanceof ServiceGroupEntity)
		{
			return changedCatalogs.get(Catalog.SERVICE);
		}
		else if (entry instanceof TimeCatalogEntryEntity)
		{
			return changedCatalogs.get(Catalog.TIME);
		}
		else if (entry instanceof QuotaEntity)
		{
			return changedCatalogs.get(Catalog.QUOTA);
		}
		else if (entry instanceof ServicePlanEntity)
		{
			return changedCatalogs.get(Catalog.SERVICE_PLAN);
		}
		else if (entry instanceof TosEntity)
		{
			return changedCatalogs.get(Catalog.TOS);
		}
		else if (entry instanceof VlanEntity)
		{
			return changedCatalogs.get(Catalog.ENCAP);
		}
		else if (entry instanceof QosEntity)
		{
			return changedCatalogs.get(Catalog.QOS);
		}
		else if (entry instanceof CocEntity)
		{
			return changedCatalogs.get(Catalog.COC);
		}
		else if (entry instanceof DosEntity)
		{
			return changedCatalogs.get(Catalog.DOS);
		}
		else if (entry instanceof AutonomousSystemEntity)
		{
			return changedCatalogs.get(Catalog.AUTO_SYSTEM);
		}
		else if (entry instanceof HttpHeaderEnrichmentEntity)
		{
			return changedCatalogs.get(Catalog.HTTP_HEADER_ENRICHMENT);
		}
		else if (entry instanceof NetworkDomainEntity)
		{
			return changedCatalogs.get(Catalog.NETWORK_DOMAIN);
		}
		else if (entry instanceof WebsafeFilterEntity)
		{
			return changedCatalogs.get(Catalog.WEBSAFE_FILTERS);
		}
		else
		{
			return null;
		}
	}
}
