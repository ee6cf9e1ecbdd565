package com.eltedex.bzn.announcement.dto;

/** One sample text of a campaign awaiting approval, with its checked state and counted length. */
public class SampleText {
    private String sampleTxt;
    private boolean checked;
    /**
     * Kept apart from sampleTxt, so it goes stale if the text changes without setLength.
     */
    private int length;

    public String getSampleTxt() {
        return sampleTxt;
    }

    public void setSampleTxt(String sampleTxt) {
        this.sampleTxt = sampleTxt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

}
