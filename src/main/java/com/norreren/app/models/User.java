/*
 * Account data for a person in either the user or the professional role: names, a birth date kept
 * as a string, email, profile URL and professional details. The two-argument constructor turns a
 * type string into a UserRole. Insurance and superbill exist here as strings and as booleans
 * inside ProfessionalDetail, and no code here keeps the two in step.
 */
package com.norreren.app.models;

public class User extends BaseModel {

	private UserRole type; // the type of the user as user or professional

	private String latchName;
	private String firnstName;
	private String lastName;
	private String dateOfBirthday;
	private String email;
	private String profileURL;
	private ProfessionalDetail professionalDetails;
	/**
	 * String forms of the insurance and superbill flags, set separately from the booleans in
	 * professionalDetails.
	 */
	private String IsInsurance;
	private String IsSuperbill;

	public User() {

	}

	/**
	 * The type string is compared case-sensitively against "user" and "professional". Any other
	 * value leaves type null, and a null type throws NullPointerException from equals.
	 */
	public User(Long id, String type) {
		setId(id);
		if (type.equals("user")) {
			this.type = UserRole.user;
		} else if (type.equals("professional")) {
			this.type = UserRole.PROFESSIONAL;
		}

	}

	public UserRole getType() {
		return type;
	}

	public void setType(UserRole type) {
		this.type = type;
	}

	public String getLatchName() {
		return latchName;
	}

	public void setLatchName(String latchName) {
		this.latchName = latchName;
	}

	public String getFirnstName() {
		return firnstName;
	}

	public void setFirnstName(String firnstName) {
		this.firnstName = firnstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDateOfBirthday() {
		return dateOfBirthday;
	}

	public void setDateOfBirthday(String dateOfBirthday) {
		this.dateOfBirthday = dateOfBirthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getProfileURL() {
		return profileURL;
	}

	public void setProfileURL(String profileURL) {
		this.profileURL = profileURL;
	}

	public ProfessionalDetail getProfessionalDetails() {
		return professionalDetails;
	}

	public void setProfessionalDetails(ProfessionalDetail professionalDetails) {
		this.professionalDetails = professionalDetails;
	}

	public String getIsInsurance() {
		return IsInsurance;
	}

	public void setIsInsurance(String isInsurance) {
		IsInsurance = isInsurance;
	}

	public String getIsSuperbill() {
		return IsSuperbill;
	}

	public void setIsSuperbill(String isSuperbill) {
		IsSuperbill = isSuperbill;
	}
}
