/*
 * Holds one banner entry as three strings: Service, Description and ImageUrl; ViewPagerAdapter
 * takes the image address from Description when it loads a slide.
 */
package com.melnezo.bannerImage;

public class BannerUtils_model {
    String Service,Description,ImageUrl;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
