/*
 * Pairs a host entity with an array of country strings so both travel as one value. Only this
 * package can construct it, and the getters return the stored references.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.host;

import com.brivilio.nms.catalog.host.ejb.HostEntity;

public class CountryClassificationDtoWrapper {
  private HostEntity dto;
  private String[] countries;
  CountryClassificationDtoWrapper(HostEntity dto,
                                  String[] countries) {
    this.dto = dto;
    this.countries = countries;
  }

  public String[] getCountries(){
    return countries;
  }
  public HostEntity getDto(){
    return dto;
  }
}
