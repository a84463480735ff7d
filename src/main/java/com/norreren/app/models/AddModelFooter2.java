/*
 * A mutable holder for a second footer ad item, with the same kinds of fields as AddModelFooter1
 * but its own names. Setters store values as given.
 */
package com.norreren.app.models;

public class AddModelFooter2 {
    /**
     * All values are plain strings and default to null until set.
     */
    String imageUrl,allowTime,footer2Description,footer2Title,footer2Button,addUrl;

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

    public String getFooter2Description() {
        return footer2Description;
    }

    public void setFooter2Description(String footer2Description) {
        this.footer2Description = footer2Description;
    }

    public String getFooter2Title() {
        return footer2Title;
    }

    public void setFooter2Title(String footer2Title) {
        this.footer2Title = footer2Title;
    }

    public String getFooter2Button() {
        return footer2Button;
    }

    public void setFooter2Button(String footer2Button) {
        this.footer2Button = footer2Button;
    }

    public String getAddUrl() {
        return addUrl;
    }

    public void setAddUrl(String addUrl) {
        this.addUrl = addUrl;
    }
}
