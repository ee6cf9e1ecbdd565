/*
 * Serializable top-level bean that gathers the other dto types into one response: status and
 * message strings plus one Current_Post, a list of YourCurrentStatus, one Current, one
 * FbPageLikes, one FbPackageDetail and one FbHistory. It has no logic, and each part stays null
 * until its setter runs, so readers should check for null before reaching into a nested object.
 * Getters hand back the stored references, so changing a returned list or object changes this
 * response as well.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class FbPageDetailResponse implements Serializable {
    private String status;
    private String message;
    private Current_Post current_post;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only ArrayList instances.
     */
    private ArrayList<YourCurrentStatus> yourcurrent_status;
    private Current current;
    private FbPageLikes current_fbpagelikes;
    private FbPackageDetail package_detail;
    private FbHistory history;

    public Current_Post getCurrent_post() {
        return current_post;
    }

    public void setCurrent_post(Current_Post current_post) {
        this.current_post = current_post;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<YourCurrentStatus> getYourcurrent_status() {
        return yourcurrent_status;
    }

    public void setYourcurrent_status(ArrayList<YourCurrentStatus> yourcurrent_status) {
        this.yourcurrent_status = yourcurrent_status;
    }

    public Current getCurrent() {
        return current;
    }

    public void setCurrent(Current current) {
        this.current = current;
    }

    public FbPageLikes getCurrent_fbpagelikes() {
        return current_fbpagelikes;
    }

    public void setCurrent_fbpagelikes(FbPageLikes current_fbpagelikes) {
        this.current_fbpagelikes = current_fbpagelikes;
    }

    public FbPackageDetail getPackage_detail() {
        return package_detail;
    }

    public void setPackage_detail(FbPackageDetail package_detail) {
        this.package_detail = package_detail;
    }

    public FbHistory getHistory() {
        return history;
    }

    public void setHistory(FbHistory history) {
        this.history = history;
    }
}
