/*
 * Plain data holder for one crash report, filled by ApplicationReportSender and serialized to JSON
 * for upload. Every field is public and also has a getter and setter. The ids hold 0 when the
 * preferences had no value, and the strings stay null until set.
 */
package com.eltedex.bzn.monitor;

public class ErrorReportPayload {
    public int businessId;
    public int executiveId;
    public int roleId;
    /**
     * Set from the report's STACK_TRACE entry as one string.
     */
    public String stackTrace;
    public String phoneModel;
    /**
     * Set from the report's ANDROID_VERSION entry.
     */
    public String osVersion;
    /**
     * Set from APP_VERSION_CODE, kept as a string even though it is a version code.
     */
    public String appVersion;
    public String phoneBrand;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getExecutiveId() {
        return executiveId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }
}
