package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply of getFbPostList: status, message and the posts; Serializable because it is passed to UnApprovedPostScreen as the "response" extra. */
public class FbPostUnApprovedPostResponse implements Serializable {
    private String status;
    private String message;
    /**
     * FbPost and FbSubPostlist must stay Serializable, or putting this reply into the extra fails
     * at run time.
     */
    private ArrayList<FbPost> post;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FbPost> getPost() {
        return post;
    }
}
