package com.brivilio.nms.common.net.ldap;

import com.brivilio.nms.admin.users.dto.AAAClient;
import com.brivilio.nms.admin.users.dto.ExternalAuthRole;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * The {@code LdapWrapper} LDAP recognize framework entry: It must be 
 * if one are not use AD, but one can use AD, with group introduction. 
 *<p>
 * <code>
 *  bindDN: <b>CN=Administrator,CN=Users,DC=example,DC=com</b>
 *  baseDn: <b>DC=example,DC=com</b>
 *   <h6>Initial authentication</h6>
 *   cn="administrator"; 
 *   pw="password";
 *   dn="CN="+cn+","+bindDN;
 *   <h6>Initial Search</h6>
 *   filter="(sAMAccountName="+uid+")";
 *   <h6>Look for All Groups, User MUST be a member of:</h6>
 *    <b>List groupNames=new ArrayList();</b>
 *   <code>
 *   NamingEnumeration groups = attrs.get("memberOf").getAll();
 *   while (groups.hasMore()) {
 *       String gName=(String)groups.next();
 *       groupNames.add(gName);
 *   }
 *   </code> 
 *</code>
 */
@SuppressWarnings(value = "deprecation")
public class LdapWrapper implements AAAClient {

  /**
   * Base JNDI environment filled by init(). Each bind copies it and adds its own credentials.
   */
  private final Hashtable<String, String> ldapEnv = new Hashtable<String, String>();
  private String host; // LDAP server
  private Integer port; // Port connection
  private String initialDn; // initial DN for authentication
  private String initialPassw; // initial password for initial Authentication
  private String contextUsers; // Usually like "CN=Users,DC=example,DC=com"
                               // But, don't insist on "CN=Users", as it could be "OU=USERS"
  private SearchControls searchControls = new SearchControls();
  private ParameterHelper parameterHelper = ParameterHelper.getInstance();
  private SortedMap<String, ParameterDTO> rolesToGroups;
  private Map<String, Integer> groupsToRoles;
  private static String msgEndAaa = "=======================End authentication and authorization for user:[";
  private static String errorAuthorizationPrefix = "Error occured in authorizeUser. ";

  /**
   * LdapWrapper constructor
   * @param host the LDAP host
   * @param port port for connection to the LDAP server
   * @param initialDn name of the privileged user used for the initial bind
   * @param initialPassw password of the privileged user
   */
  public LdapWrapper(String host, Integer port, String initialDn, String initialPassw) {
    this.host = host;
    this.port = port;
    this.initialDn = initialDn;
    this.initialPassw = initialPassw;
    NavigableMap<String, ParameterDTO> ldapParameters = new TreeMap<String, ParameterDTO>(
        parameterHelper.getParameters("EXTERNAL_SERVER_LDAP"));
    // Keeps only keys that start with "role_". The range runs from "role_" inclusive up to "role_"
    // followed by the highest char, exclusive.
    rolesToGroups = ldapParameters.subMap("role_", "role_\uffff");
    // Maps each configured group name to its role id. If two role parameters name the same group,
    // toMap throws IllegalStateException and the constructor fails.
    groupsToRoles = rolesToGroups.values().stream()
        .collect(Collectors.toMap(ParameterDTO::getStrVal, ParameterDTO::getIntVal));
    searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
  }

  @Override
  public Integer authenticate(String username, String password, String clientIP) {
    // init() runs on every call because findDN overwrites contextUsers with the domain root.
    // Reloading it from configuration makes each authentication start from the configured users
    // context again.
    init();
    // A simple bind with an empty password is an unauthenticated bind that many servers accept, so
    // such passwords are refused before any bind.
    if ((password == null) || password.isEmpty()) {
      LogUtils.debug(getClass(), "LDAP authentication isn't available for user (" + username + ") without a password");
      return null;
    }
    DirContext context;
    try {
      // The username becomes an RDN value inside the bind DN, so commas, plus signs and similar
      // characters are escaped; for example "Doe, John" becomes "Doe\, John".
      context = initialAuthenticate((username == null) ? null : Rdn.escapeValue(username), password);
    } catch (NMSServerException e1) {
      LogUtils.debug(getClass(),
          "LDAP authentication isn't available for user (" + username + ")" + ".User doesn't exist or password doesn't match");
      return null;
    }
    try {
      return authorizeUserToRole(context, username);
    } catch (NMSServerException e) {
      LogUtils.debug(getClass(), "failed to authorize the user "+ username +" to role",e);
    } finally {
      // Runs on every path, including the successful return.
      closeContext(context);
    }
    return null;
  }

  @Override
  public Integer authenticate(String username, String password, String clientIP, boolean authenticationWithInitial) {
    // if no authenticationWithInitial - try logic from method above
    // it will work if a logged-in user has CN like in its username
    // at other case [CN+,] must be properly prefixed by deploy engineer
    if (!authenticationWithInitial) {
      return authenticate(username, password, clientIP);
    }
    init();
    DirContext initialContext;
    // reach initialDn at this point
    try {
      // initialDn is used as a CN value: it gets the "CN=" prefix and the users context appended,
      // so it must not be configured as a full DN.
      initialContext = initialAuthenticate(initialDn, initialPassw);
    } catch (NMSServerException e) {
      LogUtils.debug(getClass(), "initialDn (" + initialDn + ") doesn't match LDAP DB.");
      return null;
    }
    
    // Search for a user with this username
    String foundUser = findDN(initialContext, username);
    // The privileged context is needed only for the search and is closed before the user bind.
    closeContext(initialContext);
    // no such username found in any deeper level
    if (foundUser == null) {
      LogUtils.debug(getClass(),
          "LDAP authentication isn't available for user (" + username + ") while initialDn=" + initialDn);
      return null;
    }
    // Try to authenticate a user with foundUser and password
    DirContext userContext;
    try {
      // Binds with the full DN returned by the search, so the user's CN need not equal the login
      // name.
      userContext = userAuthenticate(foundUser, password);
    } catch (NMSServerException e) {
      LogUtils.error(getClass(), e.getErrorDescription(), e);
      return null;
    }
    // User is successfully authenticated, then authorize one.
    // userContext is not null here, otherwise NMSServerException would have been thrown
    try {
      // Authorization searches with the user's own context, so the user needs read access to its
      // own memberOf attribute.
      return authorizeUserToRole(userContext, username);
    } catch (NMSServerException e) {
      LogUtils.error(getClass(), "authorizing to role is failed for user " + username, e);
    } finally {
      closeContext(userContext);
    }
    return null;
  }

  /**
   * NMS user authentication method, based on user (with dn) and password
   * 
   * @param dn used for authentication Directory Name Pattern.
   * @param pw to be authenticated against.
   * @return DirContext if user authentication is successful
   * @throws NMSServerException if the user is not authenticated
   */
  private DirContext userAuthenticate(String dn, String pw) throws NMSServerException {
    LogUtils.debug(getClass(), "Authenticating with dn=\"" + dn + "\"");
    // Same rule as in authenticate: an empty password would produce an unauthenticated bind.
    if ((dn == null) || (pw == null) || pw.isEmpty()) {
      throw new NMSServerException("User (" + dn + ") not authenticated: missing credentials");
    }
    // Works on a copy, so one call's credentials never stay in the shared ldapEnv;
    // initialAuthenticate copies for the same reason.
    Hashtable<String, String> env = new Hashtable<String, String>(ldapEnv);
    if ((dn != null) && (pw != null)) {
      env.put(Context.SECURITY_PRINCIPAL, dn);
      env.put(Context.SECURITY_CREDENTIALS, pw);
    }
    try {
      InitialDirContext context = new InitialDirContext(env);
      LogUtils.debug(getClass(), "===========>authentication.isOK():[" + dn + "]");
      return context;
    } catch (NamingException e) {
      throw new NMSServerException("User (" + dn + ") not authenticated: "+e.getMessage());
    }
  }
 
  /**
   * Try to authenticate a privileged user and returns its Context
   * 
   * @param username for authentication. Directory Name Pattern.
   * @param pw to be authenticated against.
   * @return DirContext if user authentication is successful
   * @throws NMSServerException if the user is not authenticated
   */
  private DirContext initialAuthenticate(String username, String pw) throws NMSServerException {
    Hashtable<String, String> env = new Hashtable<String, String>(ldapEnv);
    if ((username != null) && (pw != null)) {
      // Example: username "jdoe" with contextUsers "CN=Users,DC=example,DC=com" gives
      // "CN=jdoe,CN=Users,DC=example,DC=com". Callers therefore pass a CN value, not a full DN.
      String dn = "CN="  + username + "," + contextUsers;
      env.put(Context.SECURITY_PRINCIPAL, dn);
      env.put(Context.SECURITY_CREDENTIALS, pw);
    }
    try {
      InitialDirContext context = new InitialDirContext(env);
      LogUtils.debug(getClass(), "===========>initialAuthenticate.isOK():[" + username + "]");
      return context;
    } catch (NamingException e) {
      throw new NMSServerException("User (" + username + ") is not authenticated: "+e.getMessage());
    }
  }

  /**
   * Authorize the current user against the defined groups
   * 
   * @param context user Context
   * @param username user for authorization
   * @return Role
   */
  public Integer authorizeUserToRole(DirContext context, String username) throws NMSServerException {
    Integer role = null;
    try {
      // Get all user groups.
      NamingEnumeration<?> allUserGroups = getAllUserGroups(context, username);
      // The role comes from the first memberOf value that maps to a role, in the order the server
      // returns them; later mapped groups are ignored. A null enumeration means the user has no
      // groups.
      while ((allUserGroups != null) && (allUserGroups.hasMore())) {
        // Only the CN value of each group DN is compared with the configured group names.
        String groupCn = dnToCn((String) allUserGroups.next());
        Integer groupRole = groupsToRoles.get(groupCn);
        if (groupRole == null)
          continue;
        else {
          role = groupRole;
          LogUtils.debug(getClass(), "User:[" + username + "] ACCESS_ACCEPT");
          LogUtils.debug(getClass(), "===========>authorization.isOK():[" + username + "]");
          LogUtils.debug(getClass(), msgEndAaa + username + "], accepted, role is [" + ExternalAuthRole.valueOf(role).name()
              + "].=======================");
          break;
        }
      }
      // Any user who bound successfully but has no mapped group still gets the monitor role.
      if (role == null) {
        role = ExternalAuthRole.monitor.getId();
        LogUtils.debug(getClass(), msgEndAaa + username + "], accepted, but user is not assigned to any valid role. Set as "
            + ExternalAuthRole.monitor.name());
      }
    } catch (NamingException e) {
      throw new NMSServerException(errorAuthorizationPrefix + e.toString());
    }
    return role;
  }

  /**
   * get CN part of the given DN
   * 
   * @param dn
   * @return
   * @throws InvalidNameException
   */
  private static String dnToCn(String dn) throws InvalidNameException {
    return (String) new LdapName(dn).getRdns().stream().filter(rdn -> rdn.getType().equalsIgnoreCase("CN")).findFirst()
        .get().getValue();
  }

  /**
   * Method for connecting to LDAP and returns user groups list
   * 
   * @param context
   * @throws NMSServerException
   */
  private NamingEnumeration<?> getAllUserGroups(DirContext context, String username) throws NMSServerException {
    // Init
    NamingEnumeration<?> allUserGroups = null;

    // Search for the username in user directory context.
    SearchResult result = searchResult(context, username);

    // Extract all the member of attributes.
    if (result != null) {
      try {
        Attribute memberOf = (result.getAttributes()).get("memberOf");
        // Absent when the user belongs to no group. Null is then returned and the caller falls
        // back to the default role.
        if (memberOf != null) {
          allUserGroups = memberOf.getAll();
        }
      } catch (NamingException e) {
        throw new NMSServerException(errorAuthorizationPrefix + e.toString());
      }
    }
    return allUserGroups;
  }

  /**
   * Search for a username along the whole initialDn
   * 
   * @param context
   * @param username
   * @return String user location or null
   */
  private String findDN(DirContext context, String username) {
    String topLevelDn=null;
    try {
      // Example: "CN=Users,DC=example,DC=com" gives "DC=example,DC=com", so the search covers the
      // whole domain.
      topLevelDn = getTopLevelDn(contextUsers);
    } catch (NMSServerException e) {
      LogUtils.error(getClass(),"failed to reach top level dn"+e.getErrorDescription(),e);
    }
    // This changes the shared contextUsers field, so every later search, including the one in
    // authorizeUserToRole, runs under the domain root until the next init(). If the root could not
    // be computed, the field becomes null.
    setContextUsers(topLevelDn);
    SearchResult result = null;
    try {
      result = searchResult(context, username);
    } catch (NMSServerException e) {
      LogUtils.debug(getClass(), "search in whole LDAP-tree isn't available for user:" + username + " while initialDn=" + initialDn);
    }
    // getNameInNamespace yields the full DN that the user bind needs.
    return (result != null) ? result.getNameInNamespace() : null;
  }
  
  /**
   * return top level domain name, i.e. "DC=example,DC=com"
   * 
   * @param domainName
   * @return String top level domain name
   * @throws NMSServerException 
   */
  private String getTopLevelDn(String domainName) throws NMSServerException  {
    LdapName lDapNameForDn;
    try {
      lDapNameForDn = new LdapName(domainName);
    } catch (Exception e) {
      String message = errorAuthorizationPrefix + " , message:" + e.getMessage();
      LogUtils.error(getClass(), message, e);
      NMSServerException nse = new NMSServerException(message);
      nse.setErrorDescription(message);
      throw nse;
    }
    List<Rdn> rdnList = (lDapNameForDn == null) ? null : lDapNameForDn.getRdns();
    List<Rdn> dcRdnList = (rdnList == null) ? null : rdnList.stream().filter(r -> r.getType().equalsIgnoreCase("DC"))
        .collect(Collectors.toList()); // top level domains are usually "DC"=domain components
    return (dcRdnList != null) ? new LdapName(dcRdnList).toString() : null;
  }

  /**
   * Search a username string in contextUsers and returns search result
   * 
   * @param context directory context to search in
   * @param username user to search for
   * @return SearchResult results of the search ldap query
   * @throws NMSServerException NMSServerException
   */
  SearchResult searchResult(DirContext context, String username) throws NMSServerException {
    
    // Specify the search filter to match; the username is passed as a filter argument so it gets escaped
    String filter = "(sAMAccountName={0})"; // Filter expression
    SearchControls constraints = new SearchControls();
    constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
    // Only memberOf is requested, so the attributes read in getAllUserGroups hold nothing else.
    constraints.setReturningAttributes(new String[]{"memberOf"}); // return only the group membership
    try {
      NamingEnumeration<SearchResult> results
      = context.search(contextUsers, filter, new Object[]{username}, constraints);
      
      // Fail if no entries found
      if (!results.hasMore()) {
        String errorMessage = errorAuthorizationPrefix + "user " + username + " was not found";
        LogUtils.error(getClass(), errorMessage);
        NMSServerException nse = new NMSServerException(errorMessage);
        nse.setErrorDescription(errorMessage);
        throw nse;
      }
      SearchResult result = results.next();
      if (results.hasMore()) {
        // Really...username shall be unique
        String errorMessage = errorAuthorizationPrefix + "Multiple users were found for username " + username + ": " + results.toString();
        LogUtils.error(getClass(), errorMessage);
        NMSServerException nse = new NMSServerException(errorMessage);
        nse.setErrorDescription(errorMessage);
        throw nse;
      }
      return result;
    } catch (Exception e) {
      String errorMessage = errorAuthorizationPrefix+e.toString();
      throw new NMSServerException(errorMessage);
    }

  }

  /**
   * ldap connection initialization
   */
  private void init() {
    try {
      validateParameters();
      ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      ldapEnv.put(Context.PROVIDER_URL, "ldap://" + NetAddr.toIpWithPortString(host, port));
      ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
      // Disable referrals if it's causing problems
      ldapEnv.put(Context.REFERRAL, "follow");
      // Resets the search base from configuration, undoing the domain-root override set by findDN.
      setContextUsers(parameterHelper.getParameter("EXTERNAL_SERVER_LDAP", "context_users").getStrVal());
    } catch (ConfigurationException e) {
      // A validation failure is only logged. The call goes on with whatever ldapEnv already holds,
      // and contextUsers is not reset.
      LogUtils.error(getClass(), e.getErrorDescription());
    }
  }

  public void setContextUsers(String contextUsers) {
    this.contextUsers = contextUsers;
  }

  /**
   * Close failures are only logged, so they cannot replace the authentication result.
   */
  private void closeContext(DirContext context) {
    if (context != null) {
      try {
        context.close();
      } catch (NamingException e) {
        LogUtils.debug(getClass(), "failed to close LDAP context", e);
      }
    }
  }

  private void validateParameters() throws ConfigurationException {
    String msg = "Data validation problem, message:[";
    if ((host == null) || (host.equals(""))) {
      msg += "Wrong host value:[" + host + "]";
      LogUtils.error(getClass(), msg);
      ConfigurationException ce = new ConfigurationException();
      ce.setErrorDescription(msg);
      throw ce;
    }
    // Only null and non-positive ports are rejected here.
    if ((port == null) || (port <= 0)) {
      msg += "Wrong port value:[" + port + "]";
      LogUtils.error(getClass(), msg);
      ConfigurationException ce = new ConfigurationException();
      ce.setErrorDescription(msg);
      throw ce;
    }

  }

}
