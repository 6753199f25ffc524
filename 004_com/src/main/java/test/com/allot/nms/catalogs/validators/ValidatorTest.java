/*
 * Loads the catalogs_validators configuration and groups its values by property name, printing
 * each name as it goes and then the whole map.
 */
package test.com.allot.nms.catalogs.validators;

import com.brivilio.nms.common.config.ConfigManager;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.collections.map.MultiValueMap;

public final class ValidatorTest
{
    /**
     * A MultiValueMap collects every value put under a key, so each property maps to all entries
     * of its array; being static, repeated runs in one JVM keep adding to it.
     */
    public final static MultiValueMap validatorsMap = new MultiValueMap ();
    
    public static void main(String[] args)
    {
        Properties properties = ConfigManager.getProperties("catalogs_validators");
        Enumeration<?> propertyNames = properties.propertyNames();
        
        while(propertyNames.hasMoreElements())
        {
            String propertyName = (String) propertyNames.nextElement();
            String[] array = ConfigManager.getArray(propertyName, "catalogs_validators");
            System.out.println(propertyName);
            for (String val : array)
            {
                validatorsMap.put(propertyName, val);
            }
        }
        System.out.println(validatorsMap);
    }

}
