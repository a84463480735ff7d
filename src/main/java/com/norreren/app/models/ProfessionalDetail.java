/*
 * Serializable holder for a professional's billing details: superbill and insurance yes/no flags
 * plus free-text drug and other notes. User keeps one of these as its professionalDetails, apart
 * from its own string forms of the same flags.
 */
package com.norreren.app.models;

import java.io.Serializable;

public class ProfessionalDetail implements Serializable {
	private boolean superbill;
	private boolean insurance;
	private String drugs;
	private String other;
	public boolean isSuperbill() {
		return superbill;
	}
	public void setSuperbill(boolean superbill) {
		this.superbill = superbill;
	}
	public boolean isInsurance() {
		return insurance;
	}
	public void setInsurance(boolean insurance) {
		this.insurance = insurance;
	}
	public String getDrugs() {
		return drugs;
	}
	public void setDrugs(String drugs) {
		this.drugs = drugs;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
}
