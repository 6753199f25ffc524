/*
 * Drives the alert wizard: it builds six phase panels in a fixed order, decides which phase
 * follows the current one, and answers whether Next or Finish is allowed. The phases and this
 * logic share one AlertCountersMgr and one AlertWizData, which phases read in updateView and write
 * in updateData. Moving forward may itself fill direction, unit type and object level in that data
 * when only one value exists, skipping the phase that would ask for it. Phases are matched by
 * comparing getPhaseId strings with AlertWizPhaseId texts.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizLogicI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.ObjectLevel;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;

class AlertWizLogic implements WizLogicI {


    private WizPhaseI[] phases;
    private AlertWizData alertWizData;

    private WizPhaseI directionsPhase;
    private WizPhaseI unitsPhase;
    private WizPhaseI objectLevelPhase;
    private WizPhaseI severityPhase;
    private WizPhaseI valuesPhase;

    private AlertCountersMgr alertCountersMgr;

    public AlertWizLogic(AlertCountersMgr alertCountersMgr, AlertWizData alertWizData) {
        this.alertCountersMgr = alertCountersMgr;

        WizPhaseI alertTypePhase = new AlertTypePhase(alertCountersMgr);
        directionsPhase = new DirectionPhase(alertCountersMgr);
        unitsPhase = new UnitsPhase(alertCountersMgr);
        objectLevelPhase = new ObjectLevelPhase(alertCountersMgr);
        severityPhase = new SeverityPhase(alertCountersMgr);
        valuesPhase = new ValuesPhase(alertCountersMgr);

        // Order matters: getFirstPhase returns element 0 and isLastPhase tests against the last
        // element, so the values phase must stay last.
        phases = new WizPhaseI[]{alertTypePhase, directionsPhase, unitsPhase, objectLevelPhase, severityPhase, valuesPhase};

        this.alertWizData = alertWizData;
    }

    public WizPhaseI getNextPhase(WizPhaseI p_phase) {
        // Each step narrows the choices using what the data already holds, and a list of exactly
        // one value is written into the data so its phase is skipped. Example: a type with one
        // direction and two unit types sets the direction and returns unitsPhase, while one
        // direction, one unit and one level sets all three and jumps to severityPhase.
        if (AlertWizPhaseId.TYPE.toString().equals(p_phase.getPhaseId())) {
            Direction[] directions = alertCountersMgr.getDirections(alertWizData.getAlertTypeId());

            if (directions.length == 1) {
                alertWizData.setDirection(directions[0]);
                UnitType[] unitTypes = alertCountersMgr.getUnitTypes(alertWizData.getAlertTypeId(),
                                                                     alertWizData.getDirection());
                if (unitTypes.length == 1) {
                    alertWizData.setUnitType(unitTypes[0]);
                    ObjectLevel[] objectLevels = alertCountersMgr.getObjectLevels(alertWizData.getAlertTypeId(),
                                                                   alertWizData.getDirection(),
                                                                   alertWizData.getUnitType());
                    if(objectLevels.length == 1) {
                        alertWizData.setObjectLevel(objectLevels[0]);
                        return severityPhase;
                    } else {
                        return objectLevelPhase;
                    }
                } else {
                    return unitsPhase;
                }
            } else {
            	return directionsPhase;
            }
        } else if (AlertWizPhaseId.DIRECTIONS.toString().equals(p_phase.getPhaseId())) {
	          // The same cascade as after the type phase, starting from the direction the user
	          // picked.
	          UnitType[] unitTypes = alertCountersMgr.getUnitTypes(alertWizData.getAlertTypeId(),
	              alertWizData.getDirection());
	          if (unitTypes.length == 1) {
	              alertWizData.setUnitType(unitTypes[0]);
	              ObjectLevel[] objectLevels = alertCountersMgr.getObjectLevels(alertWizData.getAlertTypeId(),
	                                                             alertWizData.getDirection(),
	                                                             alertWizData.getUnitType());
	              if(objectLevels.length == 1) {
	                  alertWizData.setObjectLevel(objectLevels[0]);
	                  return severityPhase;
	              } else {
	                  return objectLevelPhase;
	              }
	          } else {
	              return unitsPhase;
	          }
        } else if (AlertWizPhaseId.UNITS.toString().equals(p_phase.getPhaseId())) {
	        		ObjectLevel[] objectLevels = alertCountersMgr.getObjectLevels(alertWizData.getAlertTypeId(),
	                    alertWizData.getDirection(),
	                    alertWizData.getUnitType());
	        		if(objectLevels.length == 1) {
	        			alertWizData.setObjectLevel(objectLevels[0]);
	        			return severityPhase;
	        		} else {
	        			return objectLevelPhase;
	        		}
        } else if (AlertWizPhaseId.OBJECT_LEVEL.toString().equals(p_phase.getPhaseId())) {
        	// Object level and severity have no narrowing step, so each moves straight to its
        	// fixed successor.
        	return severityPhase;
        } else if (AlertWizPhaseId.SEVERITY.toString().equals(p_phase.getPhaseId())) {
            return valuesPhase;
        } else {
            // The values phase, or any id not listed above, has no successor.
            return null;
        }
    }

    /**
     * Applies the current phase's input to a copy, so checking whether Finish is allowed does not
     * change the shared data. The copy carries only the counter-selection fields, which is all
     * isComplete reads.
     */
    public boolean canDoFinish(WizPhaseI currentPhase) {
        AlertWizData alertWizData = new AlertWizData(this.alertWizData);
        currentPhase.updateData(alertWizData);
        return alertWizData.isComplete();
    }

    public boolean isLastPhase(WizPhaseI p_phaseCurrent) {
        // Compares ids as strings, so any phase that reports the values phase's id counts as last.
        if (p_phaseCurrent.getPhaseId().equals(phases[phases.length - 1].getPhaseId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Next is offered on every phase except the last; whether a successor really exists is left to
     * getNextPhase.
     */
    public boolean canDoNext(WizPhaseI currentPhase) {
        if (isLastPhase(currentPhase)) {
            return false;
        } else {
            return true;
        }
    }

    public WizPhaseI getFirstPhase() {
        return phases[0];
    }

    public WizPhaseI[] getPhases() {
        return phases;
    }

    public WizDataI getData() {
        return alertWizData;
    }
}
