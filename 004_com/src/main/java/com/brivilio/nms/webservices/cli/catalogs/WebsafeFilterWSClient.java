/*
 * Command-line client that looks up, adds, updates and deletes Websafe filters by name through the
 * inherited binding. The FilterProperties enum maps each option to a title, a getter and a setter
 * on WebsafeFilterEntity. buildDTO, validation and printing pass that enum to base-class helpers
 * instead of naming fields themselves. The filter field starts as an empty entity, so add works on
 * a fresh filter, while getCatalog can first replace it with the stored one.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.websafe.dto.WebsafeAction;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.rmi.RemoteException;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class WebsafeFilterWSClient extends CatalogWSClient
{
	private WebsafeFilterEntity filter = new WebsafeFilterEntity();
	
	WebsafeFilterWSClient(CatalogCommand.Actions action, Hashtable<String, String> params)
	{
		super(action, params);
	}

	@Override
	void getCatalog() throws RemoteException, CatalogsClientException
	{
		String filterName = requireNameValue();
		
		// A null result from the binding becomes a CatalogsClientException naming the filter.
		this.filter = Optional.ofNullable(binding.getWebsafeFilter(filterName))
				.orElseThrow(() -> new CatalogsClientException(String.format("Couldn't find Websafe Filter '%s'",
						filterName)));
	}

	@Override
	void addCatalog() throws RemoteException, CatalogsClientException
	{
		 binding.addWebsafeFilter(filter);		
	}

	@Override
	void updateCatalog() throws RemoteException, CatalogsClientException
	{
		 binding.updateWebsafeFilter(filter);		
	}

	@Override
	void deleteCatalog() throws RemoteException, CatalogsClientException
	{
		// Delete needs only the NAME option, not a built or loaded filter.
		binding.deleteWebsafeFilter(requireNameValue());
	}

	/**
	 * Hands every FilterProperties constant and the current filter to the base set helper.
	 */
	@Override
	void buildDTO() throws RemoteException, CatalogsClientException
	{
		set(filter, EnumSet.allOf(FilterProperties.class));        
	}

	@Override
	void listAll() throws RemoteException, CatalogsClientException
	{
		binding.getWebsafeFilters().forEach(this::printToLog);
	}

	@Override
	void printToLog()
	{
		printToLog(filter);        
	}

    private void printToLog(WebsafeFilterEntity filter)
    {
        printToLog(filter, EnumSet.allOf(FilterProperties.class));
    }
    
	@Override
	void validate() throws CatalogsClientException
	{
        requireNameValue();
        // ACTION must match a WebsafeAction constant name exactly, the same text that setAction
        // later passes to valueOf.
        validateOption(FilterProperties.ACTION, this::validActionOption);
	}

	private boolean validActionOption(String action)
	{
		return EnumSet.allOf(WebsafeAction.class).stream().map(Enum::name).anyMatch(action::equals);
	}

	private String requireNameValue() throws CatalogsClientException
	{
		return requireOptionValue(FilterProperties.NAME);
	}
	
    /**
     * Each constant links an option to its displayed title and to String getter and setter
     * functions on the entity. ACTION converts between text and the WebsafeAction enum through the
     * two helpers below.
     */
    enum FilterProperties implements CatalogProperty<WebsafeFilterEntity>
    {
		NAME("Name", WebsafeFilterEntity::getName, WebsafeFilterEntity::setName),
		DESCRIPTION("Description",
				WebsafeFilterEntity::getDescription, WebsafeFilterEntity::setDescription),
		ACTION("Action", FilterProperties::getAction, FilterProperties::setAction),
		CAPTIVE_PORTAL("Captive Portal",
				WebsafeFilterEntity::getCaptivePortal, WebsafeFilterEntity::setCaptivePortal);
		
		private final String title;
		
		private final Function<WebsafeFilterEntity, String> getter;
		private final BiConsumer<WebsafeFilterEntity, String> setter;

		FilterProperties(String title,
				Function<WebsafeFilterEntity, String> getter,
				BiConsumer<WebsafeFilterEntity, String> setter)
		{
			this.title = title;
			this.getter = getter;
			this.setter = setter;
		}

		@Override
		public String title()
		{
			return title;
		}

		@Override
		public Function<WebsafeFilterEntity, String> getter()
		{
			return getter;
		}

		@Override
		public BiConsumer<WebsafeFilterEntity, String> setter()
		{
			return setter;
		}

		private static String getAction(WebsafeFilterEntity filter)
		{
			return filter.getAction().toString();
		}

		/**
		 * valueOf throws IllegalArgumentException for text that is not a constant name;
		 * validActionOption tests for the same exact names.
		 */
		private static void setAction(WebsafeFilterEntity filter, String action)
		{
			filter.setAction(WebsafeAction.valueOf(action));			
		}
    }
}
