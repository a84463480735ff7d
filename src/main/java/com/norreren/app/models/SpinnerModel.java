package com.norreren.app.models;

public class SpinnerModel {
    /**
     * Starts as an empty string rather than null, though the setter accepts null.
     */
    private String CompanyName = "";
    public void setCompanyName (String CompanyName) {
        this.CompanyName = CompanyName;
    }
    public String getCompanyName()  {
        return CompanyName;
    }
}
