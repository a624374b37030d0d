/*
 * Gson-mapped response of the region list request, holding an open switch that must be 1 for the
 * dialog to use the list, and the region entries. Each entry carries a code, a local name and an
 * English-style name, which the dialog copies into its fields when picked, plus an isCurrent
 * marker the dialog sets to flag the active choice.
 */
package com.sydelix.lcm.base.countrycode;

import java.util.List;

public class CountryCodeModel {

    private int open;
    private List<CountryCodeListBean> countryCodeList;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public List<CountryCodeListBean> getCountryCodeList() {
        return countryCodeList;
    }

    public void setCountryCodeList(List<CountryCodeListBean> countryCodeList) {
        this.countryCodeList = countryCodeList;
    }

    public static class CountryCodeListBean {

        /**
         * Set by the dialog from the saved code or a pick; it is not derived from the other fields
         * here.
         */
        private boolean isCurrent;
        private String localRegionName;
        private String regionCode;
        private String regionName;

        public boolean isCurrent() {
            return isCurrent;
        }

        public void setCurrent(boolean current) {
            isCurrent = current;
        }

        public String getLocalRegionName() {
            return localRegionName;
        }

        public void setLocalRegionName(String localRegionName) {
            this.localRegionName = localRegionName;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }
    }
}
