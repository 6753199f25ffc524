package com.brivilio.nms.sms.client.web.serialization;

import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnoreExcludeStrategy;
import com.google.gson.GsonBuilder;
import com.softwarementors.extjs.djn.config.GlobalConfiguration;
import com.softwarementors.extjs.djn.gson.DefaultGsonBuilderConfigurator;

import java.util.Collection;

/**
 * Gson set-up of the sms web module's DirectJNgine router (gsonBuilderConfiguratorClass in its
 * web.xml): the DirectJNgine defaults plus the collection deserializer of this package; fields
 * marked @NmsWebIgnore (e.g. the back links of two-way entity relations) are left out.
 */
public class NmsGsonBuilderConfigurator extends DefaultGsonBuilderConfigurator {

    @Override
    public void configure(GsonBuilder builder, GlobalConfiguration configuration) {
        // The defaults are applied first, so the exclusion strategy and the Collection adapter
        // below are added on top of them.
        super.configure(builder, configuration);
        builder.setExclusionStrategies(new NmsWebIgnoreExcludeStrategy());
        // Registered for the exact type Collection only. Fields declared as List or Set do not go
        // through this deserializer.
        builder.registerTypeAdapter(Collection.class, new NmsGsonDeserializer());
    }
}
