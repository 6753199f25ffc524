/*
 * Tree node for the OID view of one tube. The root is labelled with a shared "All Instances"
 * object, and its children are the tube's concrete instances. build decides the children. A
 * template tube is expanded one level deep, a plain tube under a template tube shows its parent
 * template's instances, and any other tube shows itself as the only child. Compressed IP instances
 * stay unexpanded until getChildren is first called on them. Every node keeps the root tube, so
 * instance OIDs can be built from its path.
 */
package com.brivilio.nms.client.ui.tree.view.topology.model;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.mon.CompressedTubeInstance;
import com.brivilio.nms.client.data.mon.SingleEntryTubeInstance;
import com.brivilio.nms.client.data.mon.SingleIpTubeInstance;
import com.brivilio.nms.client.data.mon.TubeInstanceI;
import com.brivilio.nms.client.data.mon.TubeInstanceType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.model.topology.TopologyNode;
import com.brivilio.nms.client.model.topology.TubeTemplateExpander;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.topology.exception.TopologyException;

import javax.swing.tree.DefaultMutableTreeNode;

public  class TubeOidNode extends DefaultMutableTreeNode{
	
	/**
	 * Shared by every root; isLeaf recognises the root by identity with this object.
	 */
	private static TubeOidUserObject ROOT_USER_OBJECT = new TubeOidUserObject("All Instances","All instances",null);
	
	/**
	 * Null means not yet expanded for compressed instances, and no children for leaves.
	 */
	TubeOidNode[] children = null;
	TopologyModel topologyModel = null;
	private Tube rootTube;
	
	private TubeOidNode(Object o, Tube tube){
		super(o);
		this.rootTube = tube;
		
	}
	
	public TubeOidNode(Tube tube){
		this.rootTube = tube;
	}
	
	/**
	 * Fills the root; TubeOidModel calls it right after constructing the root. If the topology
	 * model cannot be obtained, the error is only logged.
	 */
	public void build(Object o) {
		
		try {
			topologyModel = DataController.getInstance().getTopologyModel();
		} catch (DataModelException e) {
			LogUtils.error(getClass(),"error in create DataController Instance", e);

		}
		
		if (o instanceof Tube) {
			Tube tube = (Tube) o;
			
			if (tube.isTemplate())
				buildInstancesOid(tube);
			else{
				Tube parentTube;
				if ((parentTube = getTemplateParent(tube)) != null) {
					buildInstancesOid(parentTube);
				}
				else 
					buildTubeOid(tube);
			}	
				
		}
	}

	/**
	 * Looks the tube up in the topology model and returns its parent only when that parent is
	 * itself a template tube; otherwise it returns null.
	 */
	private Tube getTemplateParent(Tube tube) {

		TopologyNode node = topologyModel.findByPath(tube.getTubeIdPath());
		TopologyNode parentNode = (TopologyNode) node.getParent();

		if (parentNode == null)
			return null;

		TopologyObjI topologyObj = parentNode.getTopologyObj();

		if (topologyObj instanceof Tube == false)
			return null;

		Tube parentTube = (Tube) parentNode.getTopologyObj();

		if (parentTube.isTemplate())
			return parentTube;
		else
			return null;

	}

	
	/**
	 * Expansion goes one level deep with EG handling off. Any failure, including an empty instance
	 * list, is rethrown as a TopologyException with the original as its cause.
	 */
	private void buildInstancesOid(Tube tube){
		
		try {
			setUserObject(ROOT_USER_OBJECT);
			TubeTemplateExpander expander = TubeTemplateExpander.getInstance(TubeTemplateExpander.ExpandPolicy.ONE_LEVEL_DEEP);
			boolean isEGhandling= false;
			TubeInstanceI[] instances = expander.expand(tube,isEGhandling);
			if (instances.length == 0) {
				throw new Exception(
						"could not find instances for this template: " + tube.getName());
			}
			children = new TubeOidNode[instances.length];
			for (int i = 0; i < instances.length; i++) {
				children[i]=getTubeInstanceTreeItem(instances[i], tube.getCmsObjType());
			}
		} catch (Throwable t) {
			throw new TopologyException(t.getMessage(), t);
		}
				
	}
	
	/**
	 * Maps an instance to a child by type. Compressed instances keep the instance itself so they
	 * can be expanded later. Single IP instances hold the address, and single entry instances hold
	 * the catalog entry. Display names are the instance name, the IP string or the entry name. Any
	 * other type gives a null child.
	 */
	private TubeOidNode getTubeInstanceTreeItem(TubeInstanceI instance, CmsObjType relatedTemplateType) {
		
		TubeInstanceType tubeInstanceType = instance.getTubeInstanceType();
		
		if (tubeInstanceType == TubeInstanceType.COMPRESSED_IPS) {
			return new TubeOidNode(new TubeOidUserObject(instance.getName(),instance,relatedTemplateType),rootTube);
			
		} else if (tubeInstanceType == TubeInstanceType.SINGLE_IP) {
			SingleIpTubeInstance ipEntry = (SingleIpTubeInstance) instance;
			AddressI ip = ipEntry.getIp();
			return new TubeOidNode(new TubeOidUserObject(ip.getIpString(),ip,relatedTemplateType),rootTube);
		
		} else if (tubeInstanceType == TubeInstanceType.SINGLE_ENTRY) {
			SingleEntryTubeInstance hostEntry = (SingleEntryTubeInstance) instance;
			CatalogEntry catEntry = hostEntry.getCatalogEntry();
			return new TubeOidNode(new TubeOidUserObject(catEntry.getName(),
					catEntry,relatedTemplateType),rootTube);
		}
		return null;
	}

	private void buildTubeOid(Tube tube){

		setUserObject(ROOT_USER_OBJECT);
		children = new TubeOidNode[1];
		// The child comes from the public constructor, so its root tube is the tube itself.
		TubeOidNode child = new TubeOidNode(tube);
		children[0] = child;
		child.setUserObject(new TubeOidUserObject(tube.getName(),tube,null));
	}
	
	/**
	 * Expands lazily on the first call. For nodes that are not compressed, the expansion returns
	 * early, so null is returned on every call.
	 */
	public TubeOidNode[] getChildren() {
		if (children == null) 
			addChildrenToCompressedItem();
		 
		return children;
	}
	
	private void addChildrenToCompressedItem() {
		// find the children of this item.
		// there is a direct reference from here to the tubeInstance of the
		// compressed Tube.
		try {
			TubeTemplateExpander expander = TubeTemplateExpander
					.getInstance(TubeTemplateExpander.ExpandPolicy.ONE_LEVEL_DEEP);

			// Only compressed IP instances have children; the early return leaves children null.
			if (!isCompressedIp()) return;
			
			CompressedTubeInstance compressedInstance = (CompressedTubeInstance) ((TubeOidUserObject)userObject)
					.getObj();
			TubeInstanceI[] instances = expander.expand(compressedInstance);
			if (instances.length == 0) {
				throw new Exception(
						"could not find instances for this item "
								+ compressedInstance.getName());
			}
			children = new TubeOidNode[instances.length];

			// Children take the type of the compressed instance's template rather than the root
			// tube's type.
			CmsObjType relatedTemplateType = compressedInstance.getTubeTemplate().getCmsObjType();
			
			for (int i = 0; i < instances.length; i++) {
				children[i] = getTubeInstanceTreeItem(instances[i], relatedTemplateType);
			}
			

		} catch (Throwable t) {
			t.printStackTrace();
			throw new TopologyException("could not expand template, because " + t.getMessage(), t);
		}

	}
	
	@Override
	public boolean isLeaf() {
		
		// The root is never a leaf, even before it has children. Other nodes are leaves unless
		// they hold a compressed IP instance.
		if(userObject == ROOT_USER_OBJECT)
			return false;
			
		return !isCompressedIp();

	}
	/**
	 * True only when the user object wraps a TubeInstanceI of type COMPRESSED_IPS. The cast
	 * requires the user object to be a TubeOidUserObject.
	 */
	private boolean isCompressedIp() {

		TubeInstanceType tubeInstanceType;
		boolean isCompressedIp = false;
		if (((TubeOidUserObject)userObject).getObj() instanceof TubeInstanceI){
		
			TubeInstanceI instance = (TubeInstanceI) ((TubeOidUserObject)userObject).getObj();
			tubeInstanceType = instance.getTubeInstanceType();
			
			if (tubeInstanceType == TubeInstanceType.COMPRESSED_IPS) {
				isCompressedIp = true;
			}
		}
		
		
		if(isCompressedIp){
			return true;
		}
		else{
			return false;
		}
				

	}
	
	public String toString(){
		if (userObject instanceof Tube)
			return ((Tube)userObject).getName();
		else
			return super.toString();
	}

	public Tube getRootTube() {
		return rootTube;
	}	

}
