/*
 * Holds a single company name, which starts as an empty string rather than null until it is set.
 */
package com.norreren.app.models;

public class SpinnerModel {
    private String CompanyName = "";
    public void setCompanyName (String CompanyName) {
        this.CompanyName = CompanyName;
    }
    public String getCompanyName()  {
        return CompanyName;
    }
}
