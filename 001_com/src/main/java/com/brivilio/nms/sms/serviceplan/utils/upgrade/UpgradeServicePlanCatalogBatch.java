/*
 * Migrates admin service plans into catalog rows. It first reads admin quotas, admin service plans
 * with their PLAN2DEF rows, each rule's services, the quota rows and the existing admin charging
 * applications. For each plan it then inserts charging applications, quota rules and one quota
 * plan, points the plan's PLAN2DEF row at that quota plan, and writes XML change-log messages.
 * upgrade runs the loaders before createCatalogsForSP because the later inserts use quotaMap and
 * the id and name sets the loaders seed. The JDBC helpers print any SQLException and carry on with
 * default ids, so a failed step does not stop the steps after it.
 */
package com.brivilio.nms.sms.serviceplan.utils.upgrade;

import com.brivilio.nms.common.net.NetAddr;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UpgradeServicePlanCatalogBatch {

	/**
	 * Host and port are used only when the nms.db.url system property is unset; user and password
	 * are read from system properties when the object is built.
	 */
	private String host = "localhost";
	private String port = "5432";
	private String user = System.getProperty("nms.db.user", "nms");
	private String password = System.getProperty("nms.db.password", "nms");

	/**
	 * These two quota ids never get a quota rule; createQRandCACatalogs skips them when it walks a
	 * plan's quota ids.
	 */
	private Integer unlimitedQuotaId = 1;
	private Integer blockedQuotaId = 2;
	/**
	 * Computed once when the class loads and written as the LAST_CHANGE or TIMEMARK value of every
	 * insert, so all rows from one run carry the same value.
	 */
	private static String timeStamp = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm:ss.SSS").format(Calendar.getInstance()
			.getTime());

	/**
	 * Quota ID to NAME, filled by getQuotaData and used as the suffix of quota rule names; an id
	 * missing here puts the text "null" into the name.
	 */
	private Map<Integer, String> quotaMap = new HashMap();

	/**
	 * Lookup caches for getServiceLocalId and getServiceGroupLocalId; only found ids are stored,
	 * so an id with no row is queried again on each use.
	 */
	private Map<Integer, Integer> serviceIdToLocalIdMap = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> serviceGroupIdToLocalIdMap = new HashMap<Integer, Integer>();

	static {
		// Loads the JDBC driver class named by nms.db.driver; a missing class is only printed, and
		// the failure then shows up at getConnection.
		try {
			Class.forName(System.getProperty("nms.db.driver", "org.postgresql.Driver"));
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Runs the whole migration on one connection. No commit or rollback is issued here, so each
	 * statement takes effect under the connection's default auto-commit. The finally block also
	 * runs after the abort branch returns, so both the abort and the completed messages are
	 * printed.
	 */
	public void upgrade() {
		Connection con = null;

		try {
			System.out.println("Service Plan catalog upgrade started");
			// Setting nms.db.url; by default the NMS database on this machine.
			String url = System.getProperty("nms.db.url", "jdbc:postgresql://" + host + ":" + port + "/nms");
			con = DriverManager.getConnection(url, user, password);
			// Has to run before createQRandCACatalogs, which builds quota rule names from
			// quotaMap.
			getQuotaData(con);
			Collection<ServicePlan> servicePlans = getServicePlanData(con);
			Set<Integer> caLocalIdSet = new HashSet<Integer>();
			Set<Integer> caAppIdSet = new HashSet<Integer>();
			Set<String> caNameSet = new HashSet<String>();
			// The sets are seeded with the existing admin charging applications. getId and getName
			// then add each value they hand out, so new local ids, application ids and names do
			// not repeat the ones already there or one another.
			getChargingAppData(con, caLocalIdSet, caAppIdSet, caNameSet);
			
			createCatalogsForSP(con, servicePlans, caLocalIdSet, caAppIdSet, caNameSet);

		} catch (Exception e) {
			e.printStackTrace();
			System.out
				.println("Exception was thrown, update service plan catalog will be aborted");
			return;
		} finally {
			// Only the connection is passed; each helper closes its own statements.
			closeQuietly(con, null, null, null);
			System.out.println("Service Plan catalog database upgrade completed");
		}

	}


	/**
	 * Adds LOCAL_ID, NAME and APPLICATION_ID of every admin charging application to the caller's
	 * sets; on an SQL error the sets keep whatever rows were read before it.
	 */
	private void getChargingAppData(Connection con, Set<Integer> localIdSet, Set<Integer> appIdSet, Set<String> nameSet) {
		String getChargingAppDataQuery = "SELECT LOCAL_ID,NAME,APPLICATION_ID FROM CHARGING_APPLICATION WHERE ADMIN=1";
		
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(getChargingAppDataQuery);

			while (rs.next()) {
				localIdSet.add(rs.getInt("LOCAL_ID"));
				nameSet.add(rs.getString("NAME"));
				appIdSet.add(rs.getInt("APPLICATION_ID"));
			}

		} catch (SQLException sqe) {
			System.out.println("Unexpected exception : " + sqe.toString()
					+ ", sqlstate = " + sqe.getSQLState());
		} finally {
			closeQuietly(null, stmt, null, rs);
		}
	}

	/**
	 * Fills quotaMap with the admin quotas; on an SQL error the map holds only the rows read so
	 * far.
	 */
	private void getQuotaData(Connection con) {
		String getQuotaQuery = "SELECT ID,NAME FROM QUOTA WHERE ADMIN=1";
		
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(getQuotaQuery);

			while (rs.next()) {
				int id = rs.getInt("ID");
				String name = rs.getString("NAME");
				quotaMap.put(id, name);
			}

		} catch (SQLException sqe) {
			System.out.println("Unexpected exception : " + sqe.toString()
					+ ", sqlstate = " + sqe.getSQLState());
		} finally {
			closeQuietly(null, stmt, null, rs);
		}
	}

	/**
	 * Builds one ServicePlan per admin plan, keyed by ID. It then loads rule names, the services
	 * of each rule and the quota rows grouped by PLAN2DEF_ID, and only after that walks PLAN2DEF
	 * to attach each row to its plan, because that last loop reads all three maps. On an SQL error
	 * it returns the plans built so far.
	 */
	private Collection<ServicePlan> getServicePlanData(Connection con) {

		String getServicePlanQuery = "SELECT * FROM SM_SERVICE_PLAN WHERE ADMIN=1";
		String getPlan2DefQuery = "SELECT * FROM PLAN2DEF";
		String getRuleDefQuery = "SELECT * FROM RULE_DEF";
		String getServiceQuotaQuery = "SELECT * FROM SM_SERVICE_QUOTA";
		String getServiceDataQuery = "SELECT RD.ID,F.SERVICE,F.SERVICE_GR FROM RULE_DEF RD, RULE2FILTER R2F, FILTER F WHERE RD.ID=R2F.RULE_ID AND R2F.FILTER_ID=F.ID";
		
		Map<Integer, ServicePlan> servicePlanMap = new HashMap<Integer, ServicePlan>();
		Map<Integer, String> ruleMap = new HashMap<Integer, String>();
		Map<Integer, Collection<SmServiceQuota>> serviceQuotaMap = new HashMap<Integer, Collection<SmServiceQuota>>();
		Map<Integer, Set<Integer>> servicesMap = new HashMap<Integer, Set<Integer>>();
		Set<Integer> serviceList = new HashSet<Integer>();
		
		String name = "";
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(getServicePlanQuery);

			while (rs.next()) {
				ServicePlan sp = new ServicePlan();
				sp.setId(rs.getInt("ID"));
				sp.setLocalId(rs.getInt("LOCAL_ID"));
				sp.setName(rs.getString("NAME"));
				sp.setType(rs.getInt("TYPE"));
				servicePlanMap.put(sp.getId(), sp);
			}
			rs.close();

			rs = stmt.executeQuery(getRuleDefQuery);
			while (rs.next()) {
				int id = rs.getInt("ID");
				name = rs.getString("NAME");
				ruleMap.put(id, name);
			}
			rs.close();

			rs = stmt.executeQuery(getServiceDataQuery);
			while (rs.next()) {
				int id = rs.getInt("ID");
				// Each join row adds both its SERVICE and its SERVICE_GR. getInt returns 0 for SQL
				// NULL, so a rule with filters (12, NULL) and (NULL, 6150) gets {12, 0, 6150};
				// createChargingAppCat skips the 0.
				serviceList = servicesMap.get(id);
				if (serviceList == null){
					serviceList = new HashSet<Integer>();
					servicesMap.put(id, serviceList);
				}
				serviceList.add(rs.getInt("SERVICE"));
				serviceList.add(rs.getInt("SERVICE_GR"));
			}
			
			rs.close();

			rs = stmt.executeQuery(getServiceQuotaQuery);
			while (rs.next()) {
				// Quota rows are grouped by PLAN2DEF_ID so that each PLAN2DEF row below can pick
				// up its own list.
				SmServiceQuota smServiceQuota = new SmServiceQuota();
				smServiceQuota.setQuota_id(rs.getInt("QUOTA_ID"));
				smServiceQuota.setPlan2def_id(rs.getInt("PLAN2DEF_ID"));
				smServiceQuota.setAction_sp_id(rs.getInt("ACTION_PLAN_ID"));

				Collection<SmServiceQuota> serviceQuotaList = serviceQuotaMap
						.get(smServiceQuota.getPlan2def_id());
				if (serviceQuotaList == null) {
					serviceQuotaList = new ArrayList<SmServiceQuota>();
					serviceQuotaMap.put(smServiceQuota.getPlan2def_id(),
							serviceQuotaList);
				}
				serviceQuotaList.add(smServiceQuota);
			}

			rs = stmt.executeQuery(getPlan2DefQuery);
			while (rs.next()) {
				Plan2def p2d = new Plan2def();
				p2d.setId(rs.getInt("ID"));
				p2d.setPlan_id(rs.getInt("PLAN_ID"));
				p2d.setRule_id(rs.getInt("RULE_DEF_ID"));
				p2d.setParent_rule_id(rs.getInt("PARENT_RULE_DEF_ID"));
				p2d.setSubscriber_quota(rs.getInt("SUBSCRIBER_QUOTA"));

				// A PLAN_ID that is not in servicePlanMap means the row belongs to a plan that is
				// not admin.
				ServicePlan sp = servicePlanMap.get(p2d.getPlan_id());
				// Rows of plans that were not loaded above (not admin) are skipped.
				if (sp == null) {
					continue;
				}
				Collection<SmServiceQuota> serviceQuotas = serviceQuotaMap.get(p2d.getId());
				// A PLAN2DEF row with no quota rows gets an empty list, which leads to a null
				// action plan and an empty quota id set below.
				if (serviceQuotas == null) {
					serviceQuotas = new ArrayList<SmServiceQuota>();
				}

				// A type 1 plan's own row has parent 0, and a type 2 plan's own row has a nonzero
				// parent. Rows with a nonzero parent under a type 1 plan become Apps, and every
				// other mix is ignored. If several rows match as the plan's own row, the last one
				// read wins. Example: a type 1 plan with rows (parent 0, rule 3) and (parent 3,
				// rule 7) takes rule 3's services itself and gets one App named after rule 7.
				if ((p2d.getParent_rule_id() == 0 && sp.getType() == 1)
						|| (p2d.getParent_rule_id() != 0 && sp.getType() == 2)) {
					sp.setPlan2def(p2d);
					sp.setServiceIds(servicesMap.get((p2d.getRule_id())));
					// Only the first quota row's action plan is used; every row of the same
					// PLAN2DEF_ID is assumed to share it. A PLAN2DEF row with no SM_SERVICE_QUOTA
					// rows gets no action plan and no quotas.
					sp.setActionSP(serviceQuotas.isEmpty() ? null : serviceQuotas.iterator()
							.next().getAction_sp_id());
					sp.setQuotaIds(getQuotaIds(serviceQuotas));
				} else if (p2d.getParent_rule_id() != 0 && sp.getType() == 1) {
					App app = new App();
					app.setP2d(p2d);
					app.setServiceIds(servicesMap.get(p2d.getRule_id()));
					app.setName(ruleMap.get(p2d.getRule_id()));
					app.setActionSP(serviceQuotas.isEmpty() ? null : serviceQuotas.iterator()
							.next().getAction_sp_id());
					app.setQuotaIds(getQuotaIds(serviceQuotas));
					// A SUBSCRIBER_QUOTA of 1 makes createCatalogsForSP treat the app as excluded.
					app.setExcludeSubQuota(p2d.getSubscriber_quota());
					sp.getApps().add(app);
				}
			}
			rs.close();

		} catch (SQLException sqe) {
			System.out.println("Unexpected exception : " + sqe.toString()
					+ ", sqlstate = " + sqe.getSQLState());
		} finally {
			closeQuietly(null, stmt, null, rs);
		}

		// servicePlanMap is a HashMap, so plans come back in no fixed order. Which plan gets a
		// suffixed name from getName depends on that order.
		return servicePlanMap.values();
	}

	/**
	 * For each plan it reserves a unique name and builds quota rules, plus a charging application
	 * if needed, for the plan's own services. It then does the same for each App under the name
	 * plan_app and merges the App's rule actions into the plan's set. Each excluded App that gets
	 * a charging application adds a GX_USAGE_EXCLUDE row. Last, one quota plan covers all
	 * collected rule actions, and a charging app group message is written if any excluded App was
	 * handled.
	 */
	private void createCatalogsForSP(Connection con,
			Collection<ServicePlan> servicePlans, Set<Integer> localIdSet, Set<Integer> appIdSet, Set<String> nameSet) {

		String nameSP = "";
		String nameApp = "";
		for (ServicePlan sp : servicePlans) {
			
			System.out.println("");
			System.out.println("Start handle sevice plan : " + sp.getName() + ", type: " + sp.getType());
			// Without its own PLAN2DEF row a plan is skipped as a whole, Apps included, since the
			// quota plan has to be linked to that row.
			if (sp.getPlan2def() == null) {
				System.out.println("No own plan2def row, service plan skipped: " + sp.getName());
				continue;
			}
			nameSP  = getName(nameSet, sp.getName());
			QuotaRActAndCAIds quotaRActAndCAIds = 
				createQRandCACatalogs(con, nameSP, sp.getServiceIds(), localIdSet, appIdSet, sp.getQuotaIds(), sp.getActionSP(), false);

			boolean isExcludedExists = false;
			for (App app : sp.getApps()) {
				System.out.println("");
				System.out.println("Start handle application : " + app.getName());
				// The App name is built from the plan's stored name, not from the suffixed nameSP,
				// and then made unique on its own.
				nameApp = getName(nameSet, sp.getName() + "_" + app.getName());
				boolean isExluded = app.getExcludeSubQuota() == Integer.valueOf(1); 
				QuotaRActAndCAIds quotaRActAndCAIdsTemp = 
					createQRandCACatalogs(con, nameApp, app.getServiceIds(), localIdSet, appIdSet, app.getQuotaIds(), app.getActionSP(), isExluded);
				// Merging makes the single quota plan created for this plan hold the rules of the
				// plan and of all its Apps.
				quotaRActAndCAIds.quotaRuleActions.addAll(quotaRActAndCAIdsTemp.quotaRuleActions);
				if ( isExluded && quotaRActAndCAIdsTemp.chargingAppIds[0] != null ){
					Integer spId = sp.getId();
					// The new charging application's database id and local id are kept on the App;
					// sendChargingAppGroupCat later reads the local id.
					app.setNewCaId(quotaRActAndCAIdsTemp.chargingAppIds[0]);
					app.setCaLocalId(quotaRActAndCAIdsTemp.chargingAppIds[1]);
					System.out.println("NameSP: " + nameSP + " app:" + app.getName() + " createGxUsageExclude: " + quotaRActAndCAIdsTemp.chargingAppIds[0] + ":" + quotaRActAndCAIdsTemp.chargingAppIds[1]);
					// The exclusion row is keyed by the plan's database ID and the charging
					// application's database ID, not by local ids.
					createGxUsageExclude(con, spId, sp.getName(), app.getNewCaId() );
					isExcludedExists = true;
				}
				
			}
			// Runs after the App loop so the quota plan includes every App's rules.
			createQPandUpdatePlan(con, nameSP, quotaRActAndCAIds.quotaRuleActions, sp.getPlan2def().getId() );
			if (isExcludedExists){
				// Runs once per plan and lists every excluded App, so it has to come after the
				// loop.
				sendChargingAppGroupCat(con, sp);
			}
			System.out.println("--------------------");
		}
	}


	/**
	 * Inserts one GX_USAGE_EXCLUDE row linking the plan to the charging application; a failure is
	 * printed and the run goes on.
	 */
	private void createGxUsageExclude(Connection con, Integer spId, String name, Integer chAppId) {

		PreparedStatement preparedStatement = null;

		String createGxUsageExclude = "INSERT INTO GX_USAGE_EXCLUDE (PLAN_ID,CHARGING_APP_ID,LAST_CHANGE) VALUES(?,?,'" + timeStamp + "')"; 

		try {
			preparedStatement = con.prepareStatement(createGxUsageExclude, 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
				    ResultSet.CONCUR_READ_ONLY);

			preparedStatement.setInt(1, spId);
			preparedStatement.setInt(2, chAppId);

			int executeUpdateStatus = preparedStatement.executeUpdate();

			System.out.println("SQL: " + createGxUsageExclude
					+ " PARAMS: " + spId + " , " + chAppId + " execute status: " + executeUpdateStatus);

		} catch (SQLException sqe) {
			System.out.println("Unexpected exception : " + sqe.toString()
					+ ", sqlstate = " + sqe.getSQLState());
		} finally {
			closeQuietly(null, null, preparedStatement, null);
		}

	}

	
	/**
	 * Makes a quota rule named name_quotaName for each quota id other than the two special ones.
	 * The charging application is created on the first such quota and shared by all of them.
	 * Example: quotas {1, 7, 9}, where 7 is named Gold and 9 Silver, skip 1, then create the
	 * charging application with rule name_Gold and reuse it for name_Silver, giving two rule
	 * actions. chargingAppIds is filled only when isExluded; it then holds database id and local
	 * id.
	 */
	private QuotaRActAndCAIds createQRandCACatalogs(Connection con, String name, Set<Integer> serviceIds, Set<Integer> localIdSet, Set<Integer> appIdSet, Set<Integer> quotaIds, Integer actionSP, boolean isExluded) {
		// -1 means no charging application has been created yet in this call.
		Integer chargingAppId = -1;
		Integer[] chAppIds = null;
		QuotaRActAndCAIds quotaRActAndCAIds = new QuotaRActAndCAIds();
		Set<QuotaRuleAction> quotaRuleActions = new HashSet<QuotaRuleAction>();
		quotaRActAndCAIds.quotaRuleActions = quotaRuleActions;
		
		for (Integer quotaId : quotaIds) {
			if ( quotaId != unlimitedQuotaId && quotaId != blockedQuotaId ){
				String catalogName = name + "_" + quotaMap.get(quotaId);
				if (chargingAppId.equals(-1)){
					chAppIds = createChargingAppCat(con, name, serviceIds, localIdSet, appIdSet);
					chargingAppId = chAppIds[0] != null ? chAppIds[0] : -1;
				}
				Integer quotaRuleId = createQuotaRuleCatalog(con,
						catalogName, quotaId, chargingAppId);
				// actionSP is null only when the PLAN2DEF row had no quota rows, and then quotaIds
				// is empty and this loop does not run.
				QuotaRuleAction quotaRuleAction = new QuotaRuleAction(
						quotaRuleId, actionSP);
				quotaRuleActions.add(quotaRuleAction);
			}
		}

		// An excluded App still gets a charging application when none of its quotas led to a rule,
		// so it can be named in the exclusion row and the group message.
		if ( isExluded ){
			if (chargingAppId.equals(-1)){
				System.out.println("createChargingAppCat: " + name );
				chAppIds = createChargingAppCat(con, name, serviceIds, localIdSet, appIdSet);
				System.out.println("createChargingAppCat: id: " + chAppIds[0] + " local id: " + chAppIds[1] );	
			}
			quotaRActAndCAIds.chargingAppIds = chAppIds;
		}
		
		return quotaRActAndCAIds;
	}


	/**
	 * Creates the quota plan and links it to the PLAN2DEF row only when there is at least one rule
	 * action; with none, PLAN2DEF is left as it is.
	 */
	private void createQPandUpdatePlan(Connection con, String name, Set<QuotaRuleAction> quotaRuleActions, Integer plan2defId) {
		Integer quotaPlanId = -1;
		if (!quotaRuleActions.isEmpty()) {
			quotaPlanId = createQuotaPlanCatalog(con, name,
					quotaRuleActions);
			updatePlan2DefTable(con, quotaPlanId, plan2defId);
		} else {
			System.out.println("Create catalogs and update plan2def is not needed for service plan: " + name );
		}
	}


	/**
	 * Sets QUOTA_PLAN_ID on the plan's own PLAN2DEF row; a failure is printed and the row keeps
	 * its old value.
	 */
	private void updatePlan2DefTable(Connection con, Integer quotaPlanId, Integer plan2DefId) {
	
		String updatePlan2DefTable = "UPDATE PLAN2DEF SET QUOTA_PLAN_ID=? WHERE ID=?";

		PreparedStatement prepareedStmt = null;

		try {
			prepareedStmt = con.prepareStatement(updatePlan2DefTable);

			prepareedStmt.setInt(1, quotaPlanId);
			prepareedStmt.setInt(2, plan2DefId);

			prepareedStmt.executeUpdate();

			System.out.println("SQL: " + updatePlan2DefTable + " PARAMS: " + quotaPlanId
				+ " , " + plan2DefId);

		} catch (SQLException sqe) {
			System.out.println("Unexpected exception : " + sqe.toString()
				+ ", sqlstate = " + sqe.getSQLState());
		} finally {
			closeQuietly(null, null, prepareedStmt, null);
		}
	}


	/**
	 * Reserves the lowest free local id and application id, inserts the charging application and
	 * reads its database ID back by NAME, taking the first match. It then batch-inserts one
	 * CHARGING_APPLICATION_2SERVICE row per nonzero service id and writes a create change-log
	 * message with the charging application XML. It returns {database id, local id}; if the
	 * read-back finds nothing the id stays 1.
	 */
	private Integer[] createChargingAppCat(Connection con, String name, Set<Integer> serviceIds, Set<Integer> localIdSet, Set<Integer> appIdSet) {
	
		String createChargingAppCatalog = "INSERT INTO CHARGING_APPLICATION (LOCAL_ID,NAME,OFFLINE_UNIT,APPLICATION_ID,A_RIGHT,ADMIN,PRECEDENCE,DESCRIPTION,LAST_CHANGE) VALUES(?,?,4,?,1,1,4294967295,'','" + timeStamp + "')";
		String createChargingApp2ServiceCatalog = "INSERT INTO CHARGING_APPLICATION_2SERVICE (CA_ID,SERVICE_ID,SERVICE_GROUP_ID,TETHERING,LAST_CHANGE) VALUES(?,?,?,0,'" + timeStamp + "')";
		String getChargingAppIdByName = "SELECT ID FROM CHARGING_APPLICATION WHERE NAME=?";

		StringBuilder chargingAppXMLBuilder = new StringBuilder();
		Integer localId = 1;
		Integer appId = 1;
		Integer chargingAppId = 1;
		PreparedStatement preparedStatement = null;	
		ResultSet rs = null;

		try {

			// The ids are reserved before the insert and stay reserved if it fails. Example: a
			// local id set {1, 2, 4} yields 3 and becomes {1, 2, 3, 4}.
			localId = getId(localIdSet);
			appId = getId(appIdSet);
			preparedStatement = con.prepareStatement(createChargingAppCatalog);

			preparedStatement.setInt(1, localId);
			preparedStatement.setString(2, name);
			preparedStatement.setInt(3, appId);

			int executeUpdateStatus = preparedStatement.executeUpdate();

			System.out.println("SQL: " + createChargingAppCatalog
				+ " PARAMS: " + localId + " , " + name + " , " + appId);

			// Member rows and the change log are written only when the insert reports exactly one
			// row.
			if (executeUpdateStatus == 1){

				chargingAppXMLBuilder.append("<charging_app id=\"" + localId + "\" name=\"" + name + "\" a_right=\"1\">");
				//select new charging app in order get returned ID
				preparedStatement = con.prepareStatement(getChargingAppIdByName,
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				preparedStatement.setString(1, name);
				rs = preparedStatement.executeQuery();

				if (rs.next()) {
					chargingAppId = rs.getInt("ID");
				}
				rs.close();

				preparedStatement = con.prepareStatement(createChargingApp2ServiceCatalog);
				// A rule with no collected services gives a null set, which is treated as having
				// no members.
				for (Integer serviceId : serviceIds != null ? serviceIds : new HashSet<Integer>()) {
					// 0 comes from a NULL SERVICE or SERVICE_GR column in getServicePlanData.
					if ( serviceId == 0 ) continue;
					
					String serviceParamMsg = "";
					preparedStatement.setInt(1, chargingAppId);
					serviceParamMsg += chargingAppId + ", ";
					// ids from 6144 up are service groups, lower ones are services
					if (serviceId < 6144) {
						preparedStatement.setInt(2, serviceId);
						preparedStatement.setNull(3, java.sql.Types.INTEGER);
						serviceParamMsg += serviceId + " , NULL";
						// The XML member uses the service's LOCAL_ID from SERVICE_CAT, while the
						// database row uses its ID.
						Integer serviceLocalId = getServiceLocalId(con, serviceId);
						chargingAppXMLBuilder.append("<charging_app_member cid=\"6\" id=\"" + serviceLocalId + "\"/>");
					} else {
						preparedStatement.setNull(2, java.sql.Types.INTEGER);
						preparedStatement.setInt(3, serviceId);
						serviceParamMsg = "NULL , " + serviceId;
						Integer serviceGroupLocalId = getServiceGroupLocalId(con, serviceId);
						chargingAppXMLBuilder.append("<charging_app_member cid=\"7\" id=\"" + serviceGroupLocalId  +  "\"/>");
					}
					preparedStatement.addBatch();
					// One tethering element is added per member, matching the TETHERING value 0
					// written to each row.
					chargingAppXMLBuilder.append("<tethering>0</tethering>");
					System.out.println("SQL: "
						+ createChargingApp2ServiceCatalog
						+ " PARAMS: " + serviceParamMsg);
				}
				// Sends all member rows in one batch; with no members the batch is empty.
				preparedStatement.executeBatch();
				preparedStatement.close();
				chargingAppXMLBuilder.append("</charging_app>");
				// The change log uses the charging application's database ID as its INSTANCE_ID.
				createChargingAppChangeLog(con, chargingAppId, chargingAppXMLBuilder.toString());
			}
		} catch (SQLException sqe) {
			System.out.println("Unexpected exception : " + sqe.toString()
					+ ", sqlstate = " + sqe.getSQLState());
		} finally {
			closeQuietly(null, null, preparedStatement, rs);
		}
		 Integer[] ret =  {chargingAppId,localId};
		 return ret;

	}

	/**
	 * Writes one update message for the plan's charging_app_group, addressed by the plan's
	 * LOCAL_ID. It lists the local id and plan_app name of every App whose SUBSCRIBER_QUOTA is 1,
	 * under the next change-log ID. It returns the fixed catalog id.
	 */
	private Integer sendChargingAppGroupCat(Connection con, ServicePlan sp) {
		
		StringBuilder chargingGroupAppXMLBuilder = new StringBuilder();
		// catalog id written to CATALOG_ID for charging application groups
		Integer chargingAppGroupId = 15;

		String getMaxChangeLogId = "SELECT MAX(ID) MAX FROM CATALOG_CHG_LOG";
		String createChargingAppGroupChangeLog = "INSERT INTO CATALOG_CHG_LOG(ID,CATALOG_ID,INSTANCE_ID,TIMEMARK,COMMAND_TEXT) VALUES(?,?,?,'" + timeStamp + "',?)";

		Integer changeLogId = null;
		PreparedStatement preparedStatement = null;	
		ResultSet rs = null;

		try {

			preparedStatement = con.prepareStatement(getMaxChangeLogId);
			rs = preparedStatement.executeQuery();
			// MAX over an empty table is SQL NULL, which getInt reads as 0, so the first
			// change-log ID is 1.
			if (rs.next()){
				changeLogId = rs.getInt("MAX") +1;
			}
		} catch (SQLException e) {
			System.out.println("Unexpected exception : " + e.toString()
				+ ", sqlstate = " + e.getSQLState());
		} finally {
			closeQuietly(null, null, preparedStatement, rs);
		}    

		StringBuilder resultXmlBulder = new StringBuilder();
		resultXmlBulder.append("<message id=\"1\" type=\"req\">");
		resultXmlBulder.append("<check/>");
		// NetAddr.MACHINE_IP is written as shown into the owner element.
		Integer owner = NetAddr.MACHINE_IP;
		resultXmlBulder.append("<owner>" + owner + "</owner>");
		resultXmlBulder.append("<change_id>" + changeLogId + "</change_id>");
		resultXmlBulder.append("<ops>");
		resultXmlBulder.append("<op id=\"1\">");
		resultXmlBulder.append("<opcode>update</opcode>");
		resultXmlBulder.append("<location>//catalogs/*/charging_app_group[@id=\"" + sp.getLocalId() + "\"]</location>");
		resultXmlBulder.append("<ID/>");
		resultXmlBulder.append("<data>");
		chargingGroupAppXMLBuilder.append("<charging_app_group id=\"" + sp.getLocalId() + "\" name=\"" + sp.getName() + "\">");
		for (App app : sp.getApps()){
			// Only Apps whose SUBSCRIBER_QUOTA is 1 belong to the group.
			if (app.getExcludeSubQuota() != Integer.valueOf(1)) continue;
			
			String name = sp.getName() + "_" + app.getName();
			chargingGroupAppXMLBuilder.append("<charging_app id=\"" + app.getCaLocalId() + "\" name=\"" + name + "\"/>");
		}
		chargingGroupAppXMLBuilder.append("</charging_app_group>");
		resultXmlBulder.append(chargingGroupAppXMLBuilder.toString());
		resultXmlBulder.append("</data>");
		resultXmlBulder.append("</op>");
		resultXmlBulder.append("</ops>");
		resultXmlBulder.append("</message>");
		System.out.println("Result:\n"+resultXmlBulder);
		try {
			preparedStatement = con.prepareStatement(createChargingAppGroupChangeLog);
			preparedStatement.setInt(1, changeLogId);
			preparedStatement.setInt(2, chargingAppGroupId);
			preparedStatement.setInt(3, sp.getLocalId());
			preparedStatement.setString(4, resultXmlBulder.toString());
			System.out.println("SQL: " + createChargingAppGroupChangeLog + " PARAMS: " + changeLogId + ", " + chargingAppGroupId + ", " + resultXmlBulder.toString());
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			System.out.println("Unexpected exception : " + e.toString()
				+ ", sqlstate = " + e.getSQLState());
		} finally {
			closeQuietly(null, null, preparedStatement, rs);
		}    

		return chargingAppGroupId;
	}


	
	/**
	 * Returns the LOCAL_ID of a SERVICE_CAT row by ID, cached in serviceIdToLocalIdMap; it returns
	 * null when no row matches or the query fails.
	 */
	private Integer getServiceLocalId(Connection con, Integer serviceId) {
		String getServiceLocalId = "SELECT LOCAL_ID FROM SERVICE_CAT WHERE ID=?";
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
			
		Integer result = serviceIdToLocalIdMap.get(serviceId);
		if (result == null){
			try {
				preparedStatement = con.prepareStatement(getServiceLocalId);
				preparedStatement.setInt(1, serviceId);
				rs = preparedStatement.executeQuery();
	
				if (rs.next()){
					result = rs.getInt("LOCAL_ID");
					serviceIdToLocalIdMap.put(serviceId, result);
				}
			} catch (SQLException sqe) {
				System.out.println("Unexpected exception : " + sqe.toString()
					+ ", sqlstate = " + sqe.getSQLState());
			} finally {
				closeQuietly(null, null, preparedStatement, rs);
			}	
		}
		return result;
	}

	/**
	 * Same as getServiceLocalId but for SERVICE_GROUP, cached in serviceGroupIdToLocalIdMap.
	 */
	private Integer getServiceGroupLocalId(Connection con, Integer serviceGroupId) {
		String getServiceGroupLocalId = "SELECT LOCAL_ID FROM SERVICE_GROUP WHERE ID=?";
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
			
		Integer result = serviceGroupIdToLocalIdMap.get(serviceGroupId);
		if (result == null){
			try {
				preparedStatement = con.prepareStatement(getServiceGroupLocalId);
				preparedStatement.setInt(1, serviceGroupId);
				rs = preparedStatement.executeQuery();
	
				if (rs.next()){
					result = rs.getInt("LOCAL_ID");
					serviceGroupIdToLocalIdMap.put(serviceGroupId, result);
				}
			} catch (SQLException sqe) {
				System.out.println("Unexpected exception : " + sqe.toString()
					+ ", sqlstate = " + sqe.getSQLState());
			} finally {
				closeQuietly(null, null, preparedStatement, rs);
			}	
		}
		return result;
	}

	/**
	 * Takes the next change-log ID as MAX(ID)+1 and wraps the charging application XML in a create
	 * message for charging_app_cat. Each call reads the current maximum after the previous insert,
	 * so IDs keep rising within the run.
	 */
	private void createChargingAppChangeLog(Connection con, Integer chargingAppId, String chargingAppXML) {

		String getMaxChangeLogId = "SELECT MAX(ID) MAX FROM CATALOG_CHG_LOG";
		String createChargingAppChangeLog = "INSERT INTO CATALOG_CHG_LOG(ID,INSTANCE_ID,TIMEMARK,COMMAND_TEXT) VALUES(?,?,'" + timeStamp + "',?)";

		Integer changeLogId = null;
		PreparedStatement preparedStatement = null;	
		ResultSet rs = null;

		try {

			preparedStatement = con.prepareStatement(getMaxChangeLogId);
			rs = preparedStatement.executeQuery();
			if (rs.next()){
				changeLogId = rs.getInt("MAX") +1;
			}
		} catch (SQLException e) {
			System.out.println("Unexpected exception : " + e.toString()
				+ ", sqlstate = " + e.getSQLState());
		} finally {
			closeQuietly(null, null, preparedStatement, rs);
		}    

		StringBuilder resultXmlBulder = new StringBuilder();
		resultXmlBulder.append("<message id=\"1\" type=\"req\">");
		resultXmlBulder.append("<check/>");
		resultXmlBulder.append("<owner>" + NetAddr.MACHINE_IP + "</owner>");
		resultXmlBulder.append("<change_id>" + changeLogId + "</change_id>");
		resultXmlBulder.append("<ops>");
		resultXmlBulder.append("<op id=\"1\">");
		resultXmlBulder.append("<opcode>create</opcode>");
		resultXmlBulder.append("<location>//catalogs/charging_app_cat</location>");
		resultXmlBulder.append("<ID/>");
		resultXmlBulder.append("<data>");
		resultXmlBulder.append(chargingAppXML);
		resultXmlBulder.append("</data>");
		resultXmlBulder.append("</op>");
		resultXmlBulder.append("</ops>");
		resultXmlBulder.append("</message>");

		try {
			preparedStatement = con.prepareStatement(createChargingAppChangeLog);
			preparedStatement.setInt(1, changeLogId);
			preparedStatement.setInt(2, chargingAppId);
			preparedStatement.setString(3, resultXmlBulder.toString());
			System.out.println("SQL: " + createChargingAppChangeLog + " PARAMS: " + changeLogId + ", " + chargingAppId + ", " + resultXmlBulder.toString());
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			System.out.println("Unexpected exception : " + e.toString()
				+ ", sqlstate = " + e.getSQLState());
		} finally {
			closeQuietly(null, null, preparedStatement, rs);
		}
	}


	/**
	 * Reads four bytes starting at index 0; see the two-argument form.
	 */
	public static int byteArrayToInt(byte[] b) {
		return byteArrayToInt(b, 0);
	}


	/**
	 * Reads four bytes starting at offset, big-endian, into an int. Example: bytes 00 00 01 02
	 * give 258. The array needs at least offset+4 bytes.
	 */
	public static int byteArrayToInt(byte[] b, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			// The mask stops sign extension, so a byte of -1 adds 255 rather than -1.
			value += (b[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}

	/**
	 * Inserts a quota rule for one quota and charging application, then reads its ID back by NAME,
	 * taking the first match; it returns 1 when nothing is found or the insert fails.
	 */
	private Integer createQuotaRuleCatalog(Connection con, String name, Integer quotaId, Integer chargingAppId) {
		String getQuotaRuleIdByName = "SELECT ID FROM QUOTA_RULE_CAT WHERE NAME=?";
		String createQuotaRuleCatalog = "INSERT INTO QUOTA_RULE_CAT (NAME,A_RIGHT,QUOTA_ID,ACTION_SERVICE_PLAN_ID,CHARGING_APP_ID,DESCRIPTION,LAST_CHANGE) VALUES(?,1,?,1,?,'','" + timeStamp + "')"; 
		Integer quotaRuleId = 1;
		PreparedStatement prepareedStmt = null;
		ResultSet rs = null;

		try {
			prepareedStmt = con.prepareStatement(createQuotaRuleCatalog);

			prepareedStmt.setString(1, name);
			prepareedStmt.setInt(2, quotaId);
			prepareedStmt.setInt(3, chargingAppId);

			prepareedStmt.executeUpdate();

			System.out.println("SQL: " + createQuotaRuleCatalog
				+ " PARAMS: " + name + ", " + quotaId + ", " + chargingAppId);

			prepareedStmt = con.prepareStatement(getQuotaRuleIdByName,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			prepareedStmt.setString(1, name);
			rs = prepareedStmt.executeQuery();

			if (rs.next()) {
				quotaRuleId = rs.getInt("ID");
			}
		} catch (SQLException sqe) {
			System.out.println("Unexpected exception : " + sqe.toString()
				+ ", sqlstate = " + sqe.getSQLState());
		} finally {
			closeQuietly(null, null, prepareedStmt, rs);
		}
		return quotaRuleId;
	}

	/**
	 * Inserts the quota plan and reads its ID back by NAME. It then batch-inserts one
	 * QUOTA_RULE_ACTION row per rule action, linking the rule and its action plan to the new quota
	 * plan. It returns 1 when the ID cannot be read.
	 */
	private Integer createQuotaPlanCatalog(Connection con, String name, Set<QuotaRuleAction> quotaRuleActions) {

		String createQuotaPlanCatalog = "INSERT INTO QUOTA_PLAN_CAT (NAME,A_RIGHT,DESCRIPTION,LAST_CHANGE) VALUES(?,1,'','" + timeStamp + "')"; 
		String createRuleAction = "INSERT INTO QUOTA_RULE_ACTION (QUOTA_RULE_ID,ACTION_SERVICE_PLAN_ID,QUOTA_PLAN_ID,LAST_CHANGE) VALUES(?,?,?,'" + timeStamp + "')"; 
		String getQuotaPlanIdByName = "SELECT ID FROM QUOTA_PLAN_CAT WHERE NAME=?";

		Integer quotaPlanId = 1;
		PreparedStatement preparedStmt = null;
		ResultSet rs = null;

		try {
			preparedStmt = con.prepareStatement(createQuotaPlanCatalog);
			preparedStmt.setString(1, name);
			preparedStmt.executeUpdate();

			System.out.println("SQL: " + createQuotaPlanCatalog
				+ " PARAMS: " + name);

			preparedStmt = con.prepareStatement(getQuotaPlanIdByName,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preparedStmt.setString(1, name);
			rs = preparedStmt.executeQuery();

			if (rs.next()) {
				quotaPlanId = rs.getInt("ID");
			}
			preparedStmt = con.prepareStatement(createRuleAction);

			for (QuotaRuleAction quotaRuleAction : quotaRuleActions) {
				preparedStmt.setInt(1, quotaRuleAction.getQuotaRuleId());
				// getActionId is non-null here because createQRandCACatalogs builds actions only
				// for rows that have quota records.
				preparedStmt.setInt(2, quotaRuleAction.getActionId());
				preparedStmt.setInt(3, quotaPlanId);
				preparedStmt.addBatch();
				System.out.println("SQL: " + createRuleAction
					+ " PARAMS: " + quotaRuleAction.getQuotaRuleId() + ", "
					+ quotaRuleAction.getActionId() + ", " + quotaPlanId);
			}

			preparedStmt.executeBatch();

		} catch (SQLException sqe) {
			System.out.println("Unexpected exception : " + sqe.toString()
					+ ", sqlstate = " + sqe.getSQLState());
		} finally {
			closeQuietly(null, null, preparedStmt, rs);
		}
		return quotaPlanId;
	}

	/**
	 * Closes in the order result set, prepared statement, statement, connection, skipping nulls.
	 * Each close failure is printed and not rethrown, so the remaining resources are still closed.
	 */
	private void closeQuietly(Connection conn, Statement stmt,
			PreparedStatement preparedStmt, ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (preparedStmt != null) {
			try {
				preparedStmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (stmt != null) {
			try {
				stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the smallest positive integer not in the set and adds it. Example: {1, 2, 3} gives
	 * 4.
	 */
	private Integer getId(Set<Integer> idSet){
		int i = 1;
		while (idSet.contains(i)){
			i++;
		}
		idSet.add(i);
		return i;
	}

	/**
	 * Appends suffixes one after another until the name is free, then reserves it. Example: with
	 * Gold and Gold_1 taken, Gold becomes Gold_1 and then Gold_1_2.
	 */
	private String getName(Set<String> nameSet, String name){
		int i = 1;
		while (nameSet.contains(name)){
			name += "_" + i;
			i++;
		}
		nameSet.add(name);
		return name;
	}
	
	/**
	 * Collects the distinct QUOTA_ID values of one PLAN2DEF row's quota records; an empty input
	 * gives an empty set.
	 */
	private Set<Integer> getQuotaIds(Collection<SmServiceQuota> serviceQuotaColl) {
		Set<Integer> quotaIds = new HashSet<Integer>();
		for (SmServiceQuota smServiceQuota : serviceQuotaColl){
			quotaIds.add(smServiceQuota.getQuota_id());
		}
		return quotaIds;
	}
	
	/**
	 * One SM_SERVICE_QUOTA row; its values come from getInt, so SQL NULLs appear as 0.
	 */
	private class SmServiceQuota {
		Integer quota_id;
		Integer plan2def_id;
		Integer action_sp_id;

		public Integer getQuota_id() {
			return quota_id;
		}

		public void setQuota_id(Integer quota_id) {
			this.quota_id = quota_id;
		}

		public Integer getPlan2def_id() {
			return plan2def_id;
		}

		public void setPlan2def_id(Integer plan2def_id) {
			this.plan2def_id = plan2def_id;
		}

		public Integer getAction_sp_id() {
			return action_sp_id;
		}

		public void setAction_sp_id(Integer action_sp_id) {
			this.action_sp_id = action_sp_id;
		}
	}

	/**
	 * A PLAN2DEF row with a nonzero parent under a type 1 plan. newCaId and caLocalId are set only
	 * for excluded Apps that got a charging application.
	 */
	private class App {
		String name;
		Plan2def p2d;
		Set<Integer> serviceIds;
		Set<Integer> quotaIds;
		Integer actionSP;
		Integer excludeSubQuota;
		Integer newCaId;
		Integer caLocalId;

		public Set<Integer> getQuotaIds() {
			return quotaIds;
		}

		public void setQuotaIds(Set<Integer> quotaIds) {
			this.quotaIds = quotaIds;
		}

		public Integer getActionSP() {
			return actionSP;
		}

		public void setActionSP(Integer actionSP) {
			this.actionSP = actionSP;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Plan2def getP2d() {
			return p2d;
		}

		public void setP2d(Plan2def p2d) {
			this.p2d = p2d;
		}

		public Set<Integer> getServiceIds() {
			return serviceIds;
		}

		public void setServiceIds(Set<Integer> serviceIds) {
			this.serviceIds = serviceIds;
		}

		public Integer getExcludeSubQuota() {
			return excludeSubQuota;
		}

		public void setExcludeSubQuota(Integer excludeSubQuota) {
			this.excludeSubQuota = excludeSubQuota;
		}

		public Integer getNewCaId() {
			return newCaId;
		}

		public void setNewCaId(Integer newId) {
			this.newCaId = newId;
		}

		public Integer getCaLocalId() {
			return caLocalId;
		}

		public void setCaLocalId(Integer localId) {
			this.caLocalId = localId;
		}
	}

	/**
	 * Result of createQRandCACatalogs: the quota rule actions created, and for excluded calls the
	 * {database id, local id} pair of the charging application, else null.
	 */
	private class QuotaRActAndCAIds { 
		  Set<QuotaRuleAction> quotaRuleActions;
		  Integer[] chargingAppIds;
	}


	/**
	 * Pairs a quota rule id with an action plan id. It does not override equals or hashCode, so a
	 * HashSet keeps every instance even when their values match.
	 */
	private class QuotaRuleAction {
		Integer quotaRuleId;
		Integer actionId;

		public QuotaRuleAction(Integer quotaRuleId, Integer actionId) {
			this.quotaRuleId = quotaRuleId;
			this.actionId = actionId;
		}

		public Integer getQuotaRuleId() {
			return quotaRuleId;
		}

		public void setQuotaRuleId(Integer quotaRuleId) {
			this.quotaRuleId = quotaRuleId;
		}

		public Integer getActionId() {
			return actionId;
		}

		public void setActionId(Integer actionId) {
			this.actionId = actionId;
		}
	}


	/**
	 * The PLAN2DEF columns this migration needs, read with getInt so that NULL becomes 0.
	 */
	private class Plan2def {
		Integer id;
		Integer plan_id;
		Integer rule_id;
		Integer parent_rule_id;
		Integer subscriber_quota;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public Integer getPlan_id() {
			return plan_id;
		}

		public void setPlan_id(Integer plan_id) {
			this.plan_id = plan_id;
		}

		public Integer getRule_id() {
			return rule_id;
		}

		public void setRule_id(Integer rule_id) {
			this.rule_id = rule_id;
		}

		public Integer getParent_rule_id() {
			return parent_rule_id;
		}

		public void setParent_rule_id(Integer parent_rule_id) {
			this.parent_rule_id = parent_rule_id;
		}

		public Integer getSubscriber_quota() {
			return subscriber_quota;
		}

		public void setSubscriber_quota(Integer subscriber_quota) {
			this.subscriber_quota = subscriber_quota;
		}
	}

	/**
	 * One admin service plan. plan2def, serviceIds, quotaIds and actionSP are set only when its
	 * own PLAN2DEF row was found; apps holds its child rows.
	 */
	private class ServicePlan {
		Integer id;
		Integer localId;
		String name;
		Integer type;
		Plan2def plan2def;
		Set<Integer> serviceIds;
		Set<Integer> quotaIds;
		Integer actionSP;
		Collection<App> apps = new ArrayList<App>();

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Set<Integer> getQuotaIds() {
			return quotaIds;
		}

		public void setQuotaIds(Set<Integer> quotaIds) {
			this.quotaIds = quotaIds;
		}

		public Integer getActionSP() {
			return actionSP;
		}

		public void setActionSP(Integer actionSP) {
			this.actionSP = actionSP;
		}

		public Integer getType() {
			return type;
		}

		public void setType(Integer type) {
			this.type = type;
		}

		public Plan2def getPlan2def() {
			return plan2def;
		}

		public void setPlan2def(Plan2def plan2def) {
			this.plan2def = plan2def;
		}

		public Set<Integer> getServiceIds() {
			return serviceIds;
		}

		public void setServiceIds(Set<Integer> serviceIds) {
			this.serviceIds = serviceIds;
		}

		public Collection<App> getApps() {
			return apps;
		}

		public Integer getLocalId() {
			return localId;
		}

		public void setLocalId(Integer localId) {
			this.localId = localId;
		}
	}

}
