package com.rentelin.bean;

/** Reply of the update check: {"code":200,"data":{"resouceUpdate":{"version","status","remark","url"}}}. */
public class AppUpdataResponsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ResouceUpdateBean resouceUpdate;

        public ResouceUpdateBean getResouceUpdate() {
            return resouceUpdate;
        }

        public void setResouceUpdate(ResouceUpdateBean resouceUpdate) {
            this.resouceUpdate = resouceUpdate;
        }

        public static class ResouceUpdateBean {
            private String version;
            /** "true" when the update is forced. */
            private String status;
            private String remark;
            private String url;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
