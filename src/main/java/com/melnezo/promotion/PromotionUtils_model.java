/*
 * Four strings for one promotion (service, description, image URL, onclick), each null until set
 * through its setter.
 */
package com.melnezo.promotion;

/**
 * One promotion page; ImageUrl is the picture the promotion ViewPagerAdapter shows.
 */
public class PromotionUtils_model {
    /**
     * These fields are package-private, so classes in com.melnezo.promotion can reach them without
     * the getters.
     */
    String Service, Description, ImageUrl, onclick;

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }
}
