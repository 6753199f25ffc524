package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * Domain name filter definer.
 */
public class DomainNameDefiner extends FilterDefiner {

        /**
         *
         * @param allOthers - if true - definer of the type "ALL OTHER..."
         */
        public DomainNameDefiner(boolean allOthers) {
            // With allOthers false the name and path stay unset, so getComparisonStr and clone
            // would fail.
            if (allOthers) {
                super.initAllOthers();
            }
        }

        /**
         *
         * @param name - name for the definer
         */
        public DomainNameDefiner(String name) {
            this.name = name;
        }

        /**
         *
         * @param name - name for the definer
         * @param pathName - path name for the definer
         */
        public DomainNameDefiner(String name, String pathName) {
            this(name);
            this.pathName = pathName;
        }

        /**
         * Get FilterType associated with current definer
         *
         * @return DOMAIN_NAME
         */
        public FilterType getFilterType()  {
            return FilterType.DOMAIN_NAME;
        }

        /**
         * Get string representation for filter for comparison purpose mainly
         *
         * @return comparison string
         */
        public String getComparisonStr() {
            // When the path is "Undefined" only the name is compared, otherwise "name,path";
            // pathName must not be null here.
            if(pathName.equals("Undefined")){
                return name;
            }
            StringBuffer buffer = new StringBuffer("");
            buffer.append(name).append(",").append(pathName);
            return buffer.toString();
        }

        /**
         *
         * @param definer - definer to be copied
         */
        public void setContent(MonitorDefiner definer) {
            // Copies fields by reference only from another DomainNameDefiner; any other type, or
            // itself, leaves this unchanged.
            if (this != definer && definer instanceof DomainNameDefiner) {
                DomainNameDefiner that = (DomainNameDefiner) definer;
                this.allOthers = that.allOthers;
                this.name = that.name;
                this.pathName = that.pathName;

            }
        }

        /**
         * DomainNameDefiner clone method
         *
         * @return DomainNameDefiner
         * @throws CloneNotSupportedException
         */
        public Object clone() throws CloneNotSupportedException {
            try {
                if (allOthers) {
                    // An "all others" definer is rebuilt through its constructor rather than by
                    // copying name and path.
                    return new DomainNameDefiner(true);
                }
                // A null name or path is carried into the clone as null.
                String clonedName = (name != null) ? new String(name) : null;
                String clonedPathName = (pathName != null) ? new String(pathName) : null;
                return new DomainNameDefiner(clonedName, clonedPathName);
            } catch (Exception e) {
                throw new CloneNotSupportedException(e.getMessage());
            }
        }

        /**
         * DomainNameDefiner to string
         *
         * @return string that describes the definer
         */
        public String toString() {
            String shortName = ClassUtils.getShortClassName(getClass());
            return shortName + "{" + pathName + " " + name + "}";
        }

        /**
         * DomainNameDefiner equals method
         * @param other    Object to be equalized
         * @return  true/false
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof DomainNameDefiner) {
                DomainNameDefiner that = (DomainNameDefiner) other;
                boolean lEquals = true;
                if (this.name == null) {
                    lEquals = lEquals && (that.name == null);
                } else {
                    lEquals = lEquals && this.name.equals(that.name);
                }
                if (this.pathName == null) {
                    lEquals = lEquals && (that.pathName == null);
                } else {
                    lEquals = lEquals && this.pathName.equals(that.pathName);
                }

                // Null-safe on name and path, and an "all others" definer never equals a named one
                // even when other fields match.
                lEquals = lEquals && (this.isAllOthers() == that.isAllOthers());

                return lEquals;
            }

            return false;
        }

        /**
         * DomainNameDefiner hashCode method
         * @return hashCode hash code of the definer
         */
         public int hashCode() {
             int result = 17;

             result = 37 * result + (name != null ? name.hashCode() : 0);
             result = 37 * result + (pathName != null ? pathName.hashCode() : 0);
             // 1231 and 1237 match Boolean.hashCode for true and false, consistent with equals.
             result = 37 * result + (allOthers ? 1231 : 1237);
             return result;
         }

}
