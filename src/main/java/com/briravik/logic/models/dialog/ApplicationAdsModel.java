/*
 * Serializable plain holder for an application ad: image URLs, package id, download URL and file
 * name, texts, website URL and two progress messages; every string starts empty and the flag
 * false.
 */
package com.briravik.logic.models.dialog;

import java.io.Serializable;

public class ApplicationAdsModel implements Serializable {

    public String thumb_url = "";
    public String image_url = "";
    public String package_id = "";
    public String download_url = "";
    public String filename = "";
    public String full_title = "";
    public String description = "";
    public String website_url = "";

    public boolean is_system_browser = false;

    public String progress_downloading_message = "";
    public String progress_install_message = "";
}
