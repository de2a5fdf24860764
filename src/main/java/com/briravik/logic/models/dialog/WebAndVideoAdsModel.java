/*
 * Plain serializable holder for one web or video ad entry, with empty-string defaults and the
 * system browser off.
 */
package com.briravik.logic.models.dialog;

import java.io.Serializable;

public class WebAndVideoAdsModel implements Serializable
{
    public String  thumb_url = "";
    public String  banner_url = "";
    public String  full_title = "";
    public String  description = "";
    public String  website_url = "";
    public boolean is_system_browser = false;
}
