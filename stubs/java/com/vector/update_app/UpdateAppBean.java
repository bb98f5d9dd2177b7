// Stand-in for the update library's UpdateAppBean: what the update check found.
package com.vector.update_app;

public class UpdateAppBean {
    private String update;
    private boolean constraint;
    private String apkFileUrl;

    /** "Yes" when there is a newer version. */
    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public boolean isUpdate() {
        return "Yes".equals(update);
    }

    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public boolean isConstraint() {
        return constraint;
    }

    // The library's own update dialog, which shows the version and the log, is not stood in for.
    public UpdateAppBean setNewVersion(String newVersion) {
        return this;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        return this;
    }
}
