package com.eltedex.bzn.login.dto;

/** A campaign language opted by the business: code and name. */
public class LanguagesOpted {
	/**
	 * Code and name are kept exactly as given in the reply.
	 */
	private String languageCode;
	private String languageName;

	public String getLanguageCode() {
		return languageCode;
	}

	public String getLanguageName() {
		return languageName;
	}
}
