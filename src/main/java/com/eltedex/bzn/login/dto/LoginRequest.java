/*
 * Holds login input as four independent strings: version, executive number, executive password and
 * generateOTP. Each is set and read through its own getter and setter, and nothing here validates
 * or combines them.
 */
package com.eltedex.bzn.login.dto;

public class LoginRequest{
    private String version;
	private String executive_number;
    private String executive_password;
    /**
     * A String rather than a boolean, so this class puts no limit on what text it holds; null
     * until set.
     */
    private String generateOTP;
    
    public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
    
    
	public String getGenerateOTP() {
		return generateOTP;
	}
	public void setGenerateOTP(String generateOTP) {
		this.generateOTP = generateOTP;
	}
	public String getExecutive_number() {
		return executive_number;
	}
	public void setExecutive_number(String executive_number) {
		this.executive_number = executive_number;
	}
	public String getExecutive_password() {
		return executive_password;
	}
	public void setExecutive_password(String executive_password) {
		this.executive_password = executive_password;
	}
    
}
