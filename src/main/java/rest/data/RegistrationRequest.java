/*
 * Carries the data for a registration call: a login identifier, password and verification code,
 * plus a RegistrationRequestUser with profile details, all held in plain fields with getters and
 * setters.
 */
package rest.data;

public class RegistrationRequest {

	private String loginIdentifier;
	private String password;
	private String verificationCode;
	/**
	 * Stays null until setUser is called; nothing here creates a default user.
	 */
	private RegistrationRequestUser user;

	public String getLoginIdentifier() {
		return loginIdentifier;
	}

	public String getPassword() {
		return password;
	}

	public RegistrationRequestUser getUser() {
		return user;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setLoginIdentifier(final String loginIdentifier) {
		this.loginIdentifier = loginIdentifier;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public void setUser(final RegistrationRequestUser user) {
		this.user = user;
	}

	public void setVerificationCode(final String verificationCode) {
		this.verificationCode = verificationCode;
	}
}
