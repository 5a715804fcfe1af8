// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// Splash options (shake, rotate, slide interactions); the stand-in's splash has none of these interactions.
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    public void setDisableShakeStatus(boolean disable) {
    }

    public void setDisableRotateStatus(boolean disable) {
    }

    public void setDisableSlideStatus(boolean disable) {
    }
}
