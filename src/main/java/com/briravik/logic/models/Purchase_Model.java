/*
 * Gson-mapped record pairing an in-app SKU with a purchased flag; @Expose and @SerializedName bind
 * each field to the same-named JSON key, and the boxed Boolean can be null after deserialisation.
 */
package com.briravik.logic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Purchase_Model {

    @Expose
    @SerializedName("inapp_sku")
    private String inapp_sku = "";

    @Expose
    @SerializedName("is_Purchased")
    public Boolean is_Purchased = false;

    public String getInapp_sku() {
        return inapp_sku;
    }

    public void setInapp_sku(String inapp_sku) {
        this.inapp_sku = inapp_sku;
    }

    public Boolean getIs_Purchased() {
        return is_Purchased;
    }

    public void setIs_Purchased(Boolean is_Purchased) {
        this.is_Purchased = is_Purchased;
    }
}
