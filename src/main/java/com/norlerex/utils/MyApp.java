/*
 * Process-wide state shared between screens through the application object. The values start as
 * false and null and last until the process ends.
 */
package com.norlerex.utils;

import android.app.Application;

/**
 * Holds what lives as long as the app: whether the welcome screen has run, and the quote of the
 * day (title, description, home image) that WelcomeActivity loads and MainActivity shows.
 */
public class MyApp extends Application {

    /**
     * Stays false until WelcomeActivity sets it after its fetch completes.
     */
    private boolean active;
    /**
     * This and the other quote values stay null when the Remote Config fetch fails.
     */
    private String title;
    private String description;
    private String homeImage;

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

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

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }
}
