/*
 * Carries a single string, sendTutorials, through a getter and setter, and it is null until set.
 */
package com.eltedex.bzn.tutorials.dto;

public class TutorialRequest {
    private String sendTutorials;

    public String getSendTutorials() {
        return sendTutorials;
    }

    public void setSendTutorials(String sendTutorials) {
        this.sendTutorials = sendTutorials;
    }
}
