/*
 * One access rule parsed from a JSON object map: the action name, optional GQL action names,
 * allowed role ids and a flag to skip user checks. createUserAction reads and validates each key
 * through a static helper. The constructor then copies the sets, so later changes to the inputs do
 * not affect the rule. Equality and hash use only the action name.
 */
package com.brivilio.nms.common.security.useractions;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UserAction {
	private static final String PARAM_ACTION = "action";
	private static final String PARAM_GQL_ACTIONS = "gqlActions";
	private static final String PARAM_ROLES = "roles";
	private static final String PARAM_IGNORE_USER_CHECK = "ignoreUserCheck";

	private final String action;
	private final Set<String> gqlActions;
	private final Set<Byte> roles;
	private final boolean ignoreUserCheck;

	// -- static helper methods --------------------------------------------------

	private static String getAction(Map roleActionMap) {
		Object action = roleActionMap.get(PARAM_ACTION);
		String nAction = null;
		if (action instanceof String)
			nAction = (String) action;
		return nAction;
	}

	/**
	 * An absent key gives null, not an empty set. A non-collection value throws, and non-string
	 * items are dropped silently.
	 */
	private static Set<String> getGQLActions(Map roleActionMap) throws Exception {
		HashSet<String> nGQLActions = null;
		Object actionsFromConfig = roleActionMap.get(PARAM_GQL_ACTIONS);
		if (actionsFromConfig != null) {
			if (!(actionsFromConfig instanceof Collection)) {
				throw new Exception("GQL actions from config is not a collection.");
			}
			nGQLActions = new HashSet<>();
			for (Object action : (Collection) actionsFromConfig) {
				if (action instanceof String) {
					nGQLActions.add((String) action);
				}
			}
		}
		return nGQLActions;
	}

	/**
	 * Accepts a single number or a collection of numbers; Gson reads JSON numbers as Double, hence
	 * the Number checks. Each value is narrowed to a byte, e.g. 3.0 gives 3 and 300 gives 44. A
	 * missing key yields an empty set, and any non-number throws NumberFormatException.
	 */
	private static Set<Byte> getRoles(Map roleActionMap) {
		HashSet<Byte> result = new HashSet<Byte>();
		Object roles = roleActionMap.get(PARAM_ROLES);
		if (roles != null) {
			if (roles instanceof Collection) {
				for (Object o : (Collection) roles) {
					if (!(o instanceof Number)) {
						throw new NumberFormatException("Roles item " + o + " is not a number!");
					}
					result.add(Byte.valueOf(((Number) o).byteValue()));
				}
			} else {
				if (!(roles instanceof Number)) {
					throw new NumberFormatException("Roles " + roles + " is not a number!");
				}
				result.add(Byte.valueOf(((Number) roles).byteValue()));
			}
		}
		return result;
	}

	/**
	 * Accepts a boolean or a string. Boolean.valueOf gives true only for true in any letter case,
	 * and any other type or a missing key gives false.
	 */
	private static boolean getIgnoreUserCheck(Map roleActionMap) {
		Object ignoreUserCheck = roleActionMap.get(PARAM_IGNORE_USER_CHECK);
		boolean result = false;
		if (ignoreUserCheck instanceof Boolean) {
			result = ((Boolean) ignoreUserCheck).booleanValue();
		} else if (ignoreUserCheck instanceof String) {
			result = Boolean.valueOf((String) ignoreUserCheck).booleanValue();
		}
		return result;
	}

	// -- helper methods --------------------------------------------------

	public static UserAction createUserAction(Map roleActionMap) throws Exception {
		String action = getAction(roleActionMap);
		if (action == null)
			throw new Exception("Action pattern was not defined!");

		Set<String> gqlActions = getGQLActions(roleActionMap);
		Set<Byte> roles = getRoles(roleActionMap);
		boolean ignoreUserCheck = getIgnoreUserCheck(roleActionMap);

		return new UserAction(action, gqlActions, roles, ignoreUserCheck);
	}

	public UserAction(String action, Set<String> gqlActions, Set<Byte> roles, boolean ignoreUserCheck) {
		this.action = action;
		// gqlActions is absent for actions not exposed through GQL
		this.gqlActions = gqlActions == null ? null : new HashSet<String>(gqlActions);
		// roles must be non-null here; the getRoles helper always returns a set, possibly empty.
		this.roles = new HashSet<Byte>(roles);
		this.ignoreUserCheck = ignoreUserCheck;
	}

	public String getAction() {
		return action;
	}

	public Set<String> getGQLActions() {
		return this.gqlActions;
	}

	public Set<Byte> getRoles() {
		return roles;
	}

	public boolean noRoles() {
		return roles.isEmpty();
	}

	public boolean roleExists(byte role) {
		return roles.contains(Byte.valueOf(role));
	}

	public boolean isIgnoreUserCheck() {
		return ignoreUserCheck;
	}

	/**
	 * Hash and equals depend only on action, so two rules with the same name but different roles
	 * compare equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((action == null) ? 0 : action.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserAction other = (UserAction) obj;
		if (action == null) {
			if (other.action != null)
				return false;
		} else if (!action.equals(other.action))
			return false;
		return true;
	}
}
