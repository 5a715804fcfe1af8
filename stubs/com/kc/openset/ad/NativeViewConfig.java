package com.kc.openset.ad;

import android.view.View;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the ids of a self-rendered ad layout
 * (layoutId 0: the core builds the views in code with these ids). */
public class NativeViewConfig {
    private int layoutId, titleId, contentId, actBtnId, closeImgId, adIconId, adImgId, adVideoId, adSourceId, adSourceImgId, appNameId, appAuthorNameId, appVersionId, appPermissionId, appPrivacyId, appFunctionId;

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getContentId() {
        return contentId;
    }

    public int getActBtnId() {
        return actBtnId;
    }

    public int getCloseImgId() {
        return closeImgId;
    }

    public int getAdIconId() {
        return adIconId;
    }

    public int getAdImgId() {
        return adImgId;
    }

    public int getAdVideoId() {
        return adVideoId;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public int getAdSourceImgId() {
        return adSourceImgId;
    }

    public int getAppNameId() {
        return appNameId;
    }

    public int getAppAuthorNameId() {
        return appAuthorNameId;
    }

    public int getAppVersionId() {
        return appVersionId;
    }

    public int getAppPermissionId() {
        return appPermissionId;
    }

    public int getAppPrivacyId() {
        return appPrivacyId;
    }

    public int getAppFunctionId() {
        return appFunctionId;
    }

    /** The core's own layout: built in code, fresh view ids. */
    public static NativeViewConfig defaultConfig() {
        NativeViewConfig c = new NativeViewConfig();
        c.titleId = View.generateViewId();
        c.contentId = View.generateViewId();
        c.actBtnId = View.generateViewId();
        c.closeImgId = View.generateViewId();
        c.adIconId = View.generateViewId();
        c.adImgId = View.generateViewId();
        c.adVideoId = View.generateViewId();
        c.adSourceId = View.generateViewId();
        c.adSourceImgId = View.generateViewId();
        c.appNameId = View.generateViewId();
        c.appAuthorNameId = View.generateViewId();
        c.appVersionId = View.generateViewId();
        c.appPermissionId = View.generateViewId();
        c.appPrivacyId = View.generateViewId();
        c.appFunctionId = View.generateViewId();
        return c;
    }

    public static class Builder {
        private final NativeViewConfig c = new NativeViewConfig();

        public Builder setLayoutId(int id) {
            c.layoutId = id;
            return this;
        }

        public Builder setTitleId(int id) {
            c.titleId = id;
            return this;
        }

        public Builder setContentId(int id) {
            c.contentId = id;
            return this;
        }

        public Builder setActBtnId(int id) {
            c.actBtnId = id;
            return this;
        }

        public Builder setCloseImgId(int id) {
            c.closeImgId = id;
            return this;
        }

        public Builder setAdIconId(int id) {
            c.adIconId = id;
            return this;
        }

        public Builder setAdImgId(int id) {
            c.adImgId = id;
            return this;
        }

        public Builder setAdVideoId(int id) {
            c.adVideoId = id;
            return this;
        }

        public Builder setAdSourceId(int id) {
            c.adSourceId = id;
            return this;
        }

        public Builder setAdSourceImgId(int id) {
            c.adSourceImgId = id;
            return this;
        }

        public Builder setAppNameId(int id) {
            c.appNameId = id;
            return this;
        }

        public Builder setAppAuthorNameId(int id) {
            c.appAuthorNameId = id;
            return this;
        }

        public Builder setAppVersionId(int id) {
            c.appVersionId = id;
            return this;
        }

        public Builder setAppPermissionId(int id) {
            c.appPermissionId = id;
            return this;
        }

        public Builder setAppPrivacyId(int id) {
            c.appPrivacyId = id;
            return this;
        }

        public Builder setAppFunctionId(int id) {
            c.appFunctionId = id;
            return this;
        }

        public NativeViewConfig builder() {
            return c;
        }
    }
}
