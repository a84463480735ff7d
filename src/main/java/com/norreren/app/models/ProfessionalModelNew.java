package com.norreren.app.models;

public class ProfessionalModelNew {
	
	/**
	 * Package-private, so classes in this package can reach it directly.
	 */
	String latchName;

	public String getLatchName() {
		return latchName;
	}

	public void setLatchName(String latchName) {
		this.latchName = latchName;
	}

}
