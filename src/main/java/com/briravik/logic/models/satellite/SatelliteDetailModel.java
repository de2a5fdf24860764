/*
 * A serializable holder for one channel entry's title, image and data strings, each null until its
 * setter is called.
 */
package com.briravik.logic.models.satellite;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields changes it for any stored serialized copies.
 */
public class SatelliteDetailModel implements Serializable {

    private String CHANNEL_TITLE;

    private String CHANNEL_IMAGE;

    private String CHANNEL_DATA;

    public String getCHANNEL_TITLE() {
        return CHANNEL_TITLE;
    }

    public void setCHANNEL_TITLE(String CHANNEL_TITLE) {
        this.CHANNEL_TITLE = CHANNEL_TITLE;
    }

    public String getCHANNEL_IMAGE() {
        return CHANNEL_IMAGE;
    }

    public void setCHANNEL_IMAGE(String CHANNEL_IMAGE) {
        this.CHANNEL_IMAGE = CHANNEL_IMAGE;
    }

    public String getCHANNEL_DATA() {
        return CHANNEL_DATA;
    }

    public void setCHANNEL_DATA(String CHANNEL_DATA) {
        this.CHANNEL_DATA = CHANNEL_DATA;
    }

}
