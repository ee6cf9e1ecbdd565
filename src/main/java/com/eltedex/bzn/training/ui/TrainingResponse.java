/*
 * Holds a status string and a list of TrainingForm entries behind a no-argument constructor and
 * plain getters and setters; both fields stay null until they are set.
 */
package com.eltedex.bzn.training.ui;

import com.eltedex.bzn.training.dto.TrainingForm;

import java.util.ArrayList;

public class TrainingResponse {
    private ArrayList<TrainingForm> training;

    public String getStatus() {
        return status;
    }

    private String status;
    public TrainingResponse(){

    }

    public ArrayList<TrainingForm> getTraining() {
        return training;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTraining(ArrayList<TrainingForm> training) {
        this.training = training;
    }
}
