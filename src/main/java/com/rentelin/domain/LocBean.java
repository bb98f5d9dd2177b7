package com.rentelin.domain;

/**
 * Location reply posted on EventBus for the map screens: data.safeHatCrawl and
 * data.positionCrawl.location, a JSON array of work areas, each an array of MapLocation points.
 */
public class LocBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private Object safeHatCrawl;
        private PositionCrawlBean positionCrawl;

        public Object getSafeHatCrawl() {
            return safeHatCrawl;
        }

        public void setSafeHatCrawl(Object safeHatCrawl) {
            this.safeHatCrawl = safeHatCrawl;
        }

        public PositionCrawlBean getPositionCrawl() {
            return positionCrawl;
        }

        public void setPositionCrawl(PositionCrawlBean positionCrawl) {
            this.positionCrawl = positionCrawl;
        }
    }

    public static class PositionCrawlBean {
        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
