package com.dralavo.magentoplatinum.Ced_MageNative_Models;

/** One deal of a category home page's deal strip: its text, image, deal type and link. */
public class Deal_Layout_two_model {
    private String offer_text, deal_image_name, deal_type, relative_link;

    public Deal_Layout_two_model(String offer_text, String deal_image_name, String deal_type, String relative_link) {
        this.offer_text = offer_text;
        this.deal_image_name = deal_image_name;
        this.deal_type = deal_type;
        this.relative_link = relative_link;
    }

    public String getDeal_name() {
        return offer_text;
    }

    public String getDeal_image() {
        return deal_image_name;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public String getDeal_link() {
        return relative_link;
    }
}
