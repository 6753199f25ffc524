/*
 * Prints the four service plan types with their constructor values, then the entries of a
 * hand-filled Integer-to-type map, then the type found under key 1.
 */
package test.com.allot.nms.sms.serviceplan.dto;

import java.util.HashMap;
import java.util.Map;

public class EnumChecks {
	public enum ServicePlanType {
		TYPE_PIPE(1), 
		TYPE_VC(2),
		TYPE_PIPE_WITH_MULT_VC(3), 
		TYPE_MULT_PIPE_WITH_VC(4);

		/**
		 * Holds the value passed to the constructor, 1 to 4, the same numbers main uses as map
		 * keys.
		 */
		private final Integer type;

		private ServicePlanType(Integer type) {
			this.type = type;
		}
	}

	public static void main(String[] args) {
		Map<Integer, ServicePlanType> typesMap = new HashMap<Integer, ServicePlanType>();
		typesMap.put(1, ServicePlanType.TYPE_PIPE);
		typesMap.put(2, ServicePlanType.TYPE_VC);
		typesMap.put(3, ServicePlanType.TYPE_PIPE_WITH_MULT_VC);
		typesMap.put(4, ServicePlanType.TYPE_MULT_PIPE_WITH_VC);
		
		// The helper overload is picked at compile time by argument type: enum constants go to the
		// first helper and map entries to the second.
		for (ServicePlanType s : ServicePlanType.values()) {
			helper(s);
		}
		for (Map.Entry<Integer,ServicePlanType> entry : typesMap.entrySet()) {
			helper(entry);
		}
		System.out.println(" value for 1 " + typesMap.get(1));
	}
	
	private static void helper(ServicePlanType s) {
		System.out.println("ServicePlanType value: " + s);
		// The enclosing class may read the nested enum's private field directly, so this prints
		// the constructor value (3 for TYPE_PIPE_WITH_MULT_VC), not ordinal(), which would give 2.
		System.out.println("ServicePlanType ordinal: " + s.type);
	}

	private static void helper(Map.Entry<Integer, ServicePlanType> entry) {
		// HashMap entries print as key=value, e.g. "1=TYPE_PIPE".
		System.out.println("Map entry: " + entry);
	}
}
