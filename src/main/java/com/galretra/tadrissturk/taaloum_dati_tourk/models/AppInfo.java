/*
 * Plain mutable holder for one listed app: a title, a description, an image value and a package
 * name, each read and written through its own getter and setter.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk.models;

/**
 * One entry of the other-apps list read from AdConfig.appsJsonUrl.
 */
public class AppInfo {

    private String title;
    private String description;
    private String image;
    private String packageName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The field is packageName, but its accessor pair is named getPackage and setPackage.
     */
    public String getPackage() {
        return packageName;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }
}
