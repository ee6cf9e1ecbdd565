package com.eltedex.bzn.welcome.dto;

import com.eltedex.bzn.announcement.dto.SampleCampigns;

import java.util.ArrayList;

/** Reply of getSamples: status and the birthday/anniversary sample texts. */
public class AnnSampleResponse {
	private String status;
	/**
	 * Null when the reply has no samples.
	 */
	private ArrayList<SampleCampigns> samples;

	public String getStatus() {
		return status;
	}

	public ArrayList<SampleCampigns> getSamples() {
		return samples;
	}
}
