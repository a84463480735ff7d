/*
 * Holds one latchName string, which is null until setLatchName is called.
 */
package com.norreren.app.models;

public class ProfessionalModelNew {
	
	String latchName;

	public String getLatchName() {
		return latchName;
	}

	public void setLatchName(String latchName) {
		this.latchName = latchName;
	}

}
