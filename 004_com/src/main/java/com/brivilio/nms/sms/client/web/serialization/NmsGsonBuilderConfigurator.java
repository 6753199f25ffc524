package com.brivilio.nms.sms.client.web.serialization;

import com.google.gson.GsonBuilder;
import com.softwarementors.extjs.djn.config.GlobalConfiguration;
import com.softwarementors.extjs.djn.gson.DefaultGsonBuilderConfigurator;

import java.util.Collection;

/**
 * Gson set-up of the sms web module's DirectJNgine router (gsonBuilderConfiguratorClass in its
 * web.xml): the DirectJNgine defaults plus the collection deserializer of this package.
 */
public class NmsGsonBuilderConfigurator extends DefaultGsonBuilderConfigurator {

    @Override
    public void configure(GsonBuilder builder, GlobalConfiguration configuration) {
        super.configure(builder, configuration);
        builder.registerTypeAdapter(Collection.class, new NmsGsonDeserializer());
    }
}
