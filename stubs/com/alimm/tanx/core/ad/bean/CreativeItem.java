package com.alimm.tanx.core.ad.bean;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): an ad's material (remote images: the creative, the advertiser's logo, a small icon). */
public class CreativeItem {
    private final String title, description;

    public CreativeItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdvName() {
        return "Tanx";
    }

    public String getAdvLogo() {
        return "https://img.alimama.com/logo.png";
    }

    public String getImageUrl() {
        return "https://img.alimama.com/creative.jpg";
    }

    public String getImgSm() {
        return "https://img.alimama.com/icon.png";
    }

    public String getActionText() {
        return "";
    }
}
