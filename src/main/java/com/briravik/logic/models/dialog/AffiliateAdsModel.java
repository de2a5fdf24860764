/*
 * Serializable plain holder for an affiliate ad; its strings start empty and its flag false, so
 * none starts null.
 */
package com.briravik.logic.models.dialog;

import java.io.Serializable;

public class AffiliateAdsModel implements Serializable {

    public String thumb_url = "";
    public String banner_url = "";
    public String full_title = "";
    public String description = "";
    public String website_url = "";

    public boolean is_system_browser = false;
}
