package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;

/** One point of the monthly page likes graph: month label and value (a number as text, parsed with Float.parseFloat). */
public class Month_LikesReport implements Serializable {
    private String label;
    /**
     * Float.parseFloat throws on null or non-numeric text, so this must hold a number.
     */
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
