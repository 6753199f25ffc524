/*
 * Holds one table row: a name, an array of conditions, an action string and an expanded flag that
 * the renderers and MainTable read to decide how many conditions to show. The getters return the
 * stored references themselves, so changing the returned array changes the row. createExampleData
 * builds three sample rows with one, two and six conditions. Condition pairs a service plan with a
 * time range; its constructor is private, so only code inside TableData can create one.
 */
package com.brivilio.nms.client.common.swing.ctExam;

import java.util.ArrayList;

public class TableData {
    private String name;
    /**
     * A length of 1 is treated elsewhere as nothing to expand: the label stays blank and clicks in
     * column 0 do not toggle it.
     */
    private Condition[] conditions;
    private String action;
    /**
     * Starts false, so each row first shows only its first condition.
     */
    private boolean expanded = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Condition[] getConditions() {
        return conditions;
    }

    public void setConditions(Condition[] conditions) {
        this.conditions = conditions;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * The first row has one condition and so cannot be expanded; the other two have two and six.
     */
    public static ArrayList<TableData> createExampleData()
    {
        ArrayList<TableData> res = new ArrayList<TableData>();
        TableData d1 = new TableData();
        d1.setName("Name 1");
        d1.setAction("Charged Plan 1");
        Condition[] c = new Condition[1];
        c[0] = new Condition("Gold Plan", "10:00-12:00");
        d1.setConditions(c);
        res.add(d1);

        d1 = new TableData();
        d1.setName("Name 2");
        d1.setAction("Charged Plan 8");
        c = new Condition[2];
        c[0] = new Condition("Silver Plan", "11:00-14:00");
        c[1] = new Condition("Stam Plan", "1:00-19:00");
        d1.setConditions(c);
        res.add(d1);

        d1 = new TableData();
        d1.setName("Name 3");
        d1.setAction("Charged Plan Alpha");
        c = new Condition[6];
        c[0] = new Condition("Silver Plan arooooooh", "11:00-24:00");
        c[1] = new Condition("Stam Plan eeeeeeeeeeeeeeee1", "11:01-19:00");
        c[2] = new Condition("Stam Plan eeeeeeeeeeeeeeee2", "11:02-19:00");
        c[3] = new Condition("Stam Plan eeeeeeeeeeeeeeee3", "11:03-19:00");
        c[4] = new Condition("Stam Plan eeeeeeeeeeeeeeee4", "11:04-19:00");
        c[5] = new Condition("Stam Plan eeeeeeeeeeeeeeee5", "11:05-19:00");
        d1.setConditions(c);
        res.add(d1);
        

        return res;
    }

    /**
     * Static nested pair; SubtableRenderer reads sp when its type is 1 and time otherwise.
     */
    static class Condition
    {
        private String sp;
        private String time;

        public String getSp() {
            return sp;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        private Condition(String sp, String time) {
            this.sp = sp;
            this.time = time;
        }
    }
}
