/*
 * A mutable holder for a footer ad item: image URL, time, description, title, button text and
 * link. Every setter stores its value unchanged, with no checks.
 */
package com.norreren.app.models;

public class AddModelFooter1 {
    /**
     * The fields are package-private, so code in the same package can read or write them without
     * the accessors.
     */
    String imageUrl,allowTime,fotter1Description,footer1Title,buttenText,addUrlFooter1;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAllowTime() {
        return allowTime;
    }

    public void setAllowTime(String allowTime) {
        this.allowTime = allowTime;
    }

    public String getFotter1Description() {
        return fotter1Description;
    }

    public void setFotter1Description(String fotter1Description) {
        this.fotter1Description = fotter1Description;
    }

    public String getFooter1Title() {
        return footer1Title;
    }

    public void setFooter1Title(String footer1Title) {
        this.footer1Title = footer1Title;
    }

    public String getButtenText() {
        return buttenText;
    }

    public void setButtenText(String buttenText) {
        this.buttenText = buttenText;
    }

    public String getAddUrlFooter1() {
        return addUrlFooter1;
    }

    public void setAddUrlFooter1(String addUrlFooter1) {
        this.addUrlFooter1 = addUrlFooter1;
    }
}
