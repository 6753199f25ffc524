package com.brivilio.nms.npp.client.web.serialization;

import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnoreExcludeStrategy;
import com.google.gson.GsonBuilder;
import com.softwarementors.extjs.djn.config.GlobalConfiguration;
import com.softwarementors.extjs.djn.gson.DefaultGsonBuilderConfigurator;

import java.util.Collection;

/**
 * Gson set-up of the npp web module's DirectJNgine router (gsonBuilderConfiguratorClass in its
 * web.xml): the DirectJNgine defaults plus the serializers and deserializers of this package;
 * fields marked @NmsWebIgnore (e.g. the back links of two-way entity relations) are left out.
 */
public class NmsGsonBuilderConfigurator extends DefaultGsonBuilderConfigurator {

	@Override
	public void configure(GsonBuilder builder, GlobalConfiguration configuration) {
		// Defaults go first. Gson prefers adapters registered later, so the registrations below
		// override any default adapter for the same type.
		super.configure(builder, configuration);
		builder.setExclusionStrategies(new NmsWebIgnoreExcludeStrategy());
		// registerTypeAdapter matches only the exact declared type Collection, not List or Set.
		builder.registerTypeAdapter(Collection.class, new NmsGsonDeserializer());
		builder.registerTypeAdapter(IPAddress.class, new IPAddressSerializer());
		// Each IPAddress registration supplies one direction. A Gson tree adapter lacking a
		// direction hands it on to the next adapter, so both take effect.
		builder.registerTypeAdapter(IPAddress.class, new IPAddressDeserializer());
		builder.registerTypeAdapter(StatisticType.class, new StatisticTypeSerializer());
		builder.registerTypeAdapter(SubjectType.class, new SubjectTypeSerializer());
	}
}
