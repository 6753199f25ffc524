/*
 * Drives add, update, delete, get and list of interface-port catalog entries over the web-service
 * binding, turning command-line options into an IfcPortEntity. validateDefaults and validate
 * reject missing, reserved or conflicting options, buildDTO fills the shared dto field, and the
 * add, update or delete method stamps a change status and sends the entity in a one-element array.
 * A port is identified either by numeric PORT_ID and SWITCH_ID options or by an interface LABEL
 * looked up among the ports of a device.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webservices.cli.catalogs.CatalogCommand.Actions;
import com.brivilio.nms.webservices.cli.catalogs.CatalogsOptionBuilder.globalOptions;
import com.brivilio.nms.webservices.cli.catalogs.CatalogsOptionBuilder.interfaceOptions;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Set;

public class IfcPortWSClient extends CatalogWSClient {
  
  String lf = System.getProperty("line.separator");
  /**
   * Catalog names refused by validateDefaults.
   */
  String[] DEFAULTS_PORT = {"Any"};
  IfcPortEntity dto = null;
                                                                               
  public IfcPortWSClient(Actions action, Hashtable ht) {
    super(action, ht);
  }

  /**
   * Requires NAME and rejects the reserved name "Any" for delete and update.
   */
  @Override
  void validateDefaults() throws CatalogsClientException
  {

    String name = params.get(globalOptions.NAME.name());
    if (name==null)
      throw new CatalogsClientException("Ifc Port catalog name not defined");
    for (String val : DEFAULTS_PORT)
      if (val.equals(name))
        throw new CatalogsClientException("Captive Portal catalog:[" + name + "] cannot be deleted/updated.");
  }
  
  /**
   * DEVICE_ID is required only on ADD. The combination check fires only when SWITCH_ID, PORT_ID
   * and LABEL are all present; any two of them pass here.
   */
  @Override
  void validate() throws CatalogsClientException
  {

    if (!params.containsKey(interfaceOptions.DEVICE_ID.name()) && currentAct.equals(Actions.ADD))
      throw new CatalogsClientException("Mandatory parameter ALARM_DEVICE_ID should be defined for create, cannot proceed.");
    
    if (params.containsKey(interfaceOptions.SWITCH_ID.name()) && params.containsKey(interfaceOptions.PORT_ID.name())
        && params.containsKey(interfaceOptions.LABEL.name()))
      throw new CatalogsClientException("Cannot be used together \"switch_id\",\"port_id\" and \"label\" defined for create, cannot proceed.");

  }
  
  @Override
  void addCatalog() throws RemoteException, CatalogsClientException {

    dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
    IfcPortEntity[] dtoArray = {dto};
    binding.addIfcPortCatalogEntries(dtoArray);
  }

  @Override
  void buildDTO() throws RemoteException, CatalogsClientException {

    Set<String> keys = params.keySet(); 

    if (currentAct.equals(Actions.GET) || currentAct.equals(Actions.DELETE) 
        || currentAct.equals(Actions.LIST_ALL) || currentAct.equals(Actions.HELP))
      return;
    
    // Any exception from getCatalog counts as the name being free; a loaded dto means the name is
    // taken.
    if (dto == null && currentAct.equals(Actions.ADD))
    {
      try {
        
        getCatalog();
      }
      catch (Exception e)
      {
        // no existing catalog with this name
      }
      if (dto != null)
        throw new CatalogsClientException("Catalog with the same name exists, cannot proceed.");

      dto = new IfcPortEntity();
    }

    ifcPortBuild(keys, params);
    
    // After the build, an ADD is refused when any existing port entry has the same port id, switch
    // id and device id, even under another name.
    if (currentAct.equals(Actions.ADD))
    {
      IfcPortEntity[] dtos = binding.getIfcPortCatalogEntries();
      for (IfcPortEntity port : dtos)
        if (dto.getPortId().equals(port.getPortId()) && dto.getSwitchId().equals(port.getSwitchId())
            && dto.getDeviceId().equals(port.getDeviceId()))
          throw new CatalogsClientException("Catalog with the same switch id and port id parameters exists, cannot proceed.");
    }
  }

  /**
   * With LABEL present, port and switch ids come from the device interface whose label equals the
   * value exactly, and PORT_ID and SWITCH_ID options are ignored; without LABEL they are parsed
   * with Integer.valueOf, which throws on non-numeric text.
   */
  private void ifcPortBuild(Set<String> keys, Hashtable params) throws CatalogsClientException 
  {
    
    InterfaceDTO[] interfaces = null;
    String deviceName = null;
    boolean isLabel = false;
    String label = (String)params.get(interfaceOptions.LABEL.name());
    if (label != null)
      isLabel = true;
    
    // On UPDATE the label is resolved among the ports of the entry's stored device, since
    // DEVICE_ID is read only on ADD.
    if (currentAct.equals(Actions.UPDATE) && isLabel && dto != null && dto.getDeviceId() != null)
      interfaces = binding.getPorts(dto.getDeviceId());

    if (currentAct.equals(Actions.ADD))
    {
      dto.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
      dto.setAdmin(new Integer(1));
      dto.setDescription("");
      dto.setLastChange(new Timestamp(System.currentTimeMillis()));
      dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
      // Device and interfaces are loaded before the key loop because Hashtable iteration order is
      // not fixed, so LABEL may come before DEVICE_ID.
      if (isLabel)
      {
        deviceName = (String) params.get(interfaceOptions.DEVICE_ID.name());
        DeviceTopologyDTO dt = binding.getDeviceByName(deviceName);
        dto.setDeviceId(dt.getId());
        interfaces = binding.getPorts(dto.getDeviceId());  
      }
    }
    
    for (String key : keys)
    {
      String value = (String) params.get(key);
      
      if (currentAct.equals(Actions.ADD))
      {
        if (key.equals(globalOptions.NAME.name()))
          dto.setName(value);
        if (key.equals(interfaceOptions.DEVICE_ID.name()))
        {
          // Resolves the device name to its topology id; on ADD with a label this repeats the
          // lookup made above for the same name.
          DeviceTopologyDTO dt = binding.getDeviceByName(value);
          dto.setDeviceId(dt.getId());
        }
      }
      
      if (key.equals(globalOptions.DESCRIPTION.name()))
        dto.setDescription(value);
      
      if (isLabel && key.equals(interfaceOptions.LABEL.name()))
      {
        InterfaceDTO found = null;
        for (InterfaceDTO intf : interfaces)
          if (value.equals(intf.getLabel()))
          {
            found = intf;
            break;
          }
        
        if (found == null)
          throw new CatalogsClientException("Wrong interface label:[" + value+"] for device:[" + deviceName + "], cannot proceed.");
        
        dto.setPortId(found.getPortId());
        dto.setSwitchId(found.getSwitchId());
      }
      else if (!isLabel)
      {
        if (key.equals(interfaceOptions.PORT_ID.name()))
          dto.setPortId(Integer.valueOf(value));
        if (key.equals(interfaceOptions.SWITCH_ID.name()))
          dto.setSwitchId(Integer.valueOf(value));
      }
      
    }      // end main for
  }

  @Override
  void deleteCatalog() throws RemoteException,
      CatalogsClientException {

    dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
    IfcPortEntity[] dtoArray = {dto};
    binding.deleteIfcPortCatalogEntries(dtoArray);
  }

  @Override
  void getCatalog() throws RemoteException, CatalogsClientException {


    // Resolves NAME to an id within the interface-port catalog, then fetches that id and keeps the
    // first entry returned.
    Integer id = getCatalogID(Catalogs.ID_IFC_PORT_CATALOG, params.get(globalOptions.NAME.name()));
    Integer[] ids = {id};
    IfcPortEntity[] dtoList = binding.getIfcPortEntriesByIds(ids);
    dto = dtoList[0];
  }

  /**
   * With DEVICE_ID given, lists the device's interfaces fetched through the binding instead of
   * catalog entries; otherwise prints every port catalog entry.
   */
  @Override
  void listAll() throws RemoteException, CatalogsClientException {

    String deviceName = params.get(interfaceOptions.DEVICE_ID.name());
    if (deviceName != null)
    {
      DeviceTopologyDTO dt = binding.getDeviceByName(deviceName);
      InterfaceDTO[] interfaces = binding.getPorts(dt.getId());
      for (InterfaceDTO intfc : interfaces)
        printToLog(intfc);
    }
    else
    {
      IfcPortEntity[] dtos = binding.getIfcPortCatalogEntries();
      for (IfcPortEntity dto : dtos)
        printToLog(dto);
    }
  }

  @Override
  void updateCatalog() throws RemoteException, CatalogsClientException {

    dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    IfcPortEntity[] dtoArray = {dto};
    binding.updateIfcPortCatalogEntries(dtoArray);
  }

  @Override
  void printToLog()
  {
    printToLog(dto);
  }
  
  /**
   * Output format is whatever the interface DTO's toString produces.
   */
  protected void printToLog(InterfaceDTO dto) {
    System.out.println(dto.toString());
  }
  
  /**
   * Prints each field of the port entry as a dashed block on standard output.
   */
  protected void printToLog(IfcPortEntity dto) {

    StringBuffer result = new StringBuffer();
    result.append("-----------------------------------------------------").append(lf);
    result.append(" id : " + dto.getId()).append(lf);
    result.append(" localId : " + dto.getLocalId()).append(lf);
    result.append(" name : " + dto.getName()).append(lf);
    result.append(" deviceId : " + dto.getDeviceId()).append(lf);
    result.append(" switchId : " + dto.getSwitchId()).append(lf);
    result.append(" portId : " + dto.getPortId()).append(lf);
    result.append(" description : " + dto.getDescription()).append(lf);
    result.append(" last-change : " + dto.getLastChange()).append(lf);
    result.append("----------------------------------------------------").append(lf);

    System.out.println(result);
  }

}
