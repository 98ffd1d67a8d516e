/*
 * Immutable value holder for a product tile. The constructor sets title, image, id and price, the
 * getters return them unchanged, and nothing here parses or checks the strings.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

/** One product of a product strip: name, image, id and price. */
public class MageNative_New_arrival_Data_Model {
    private String title, image, id, price;

    public MageNative_New_arrival_Data_Model(String title, String image, String id, String price) {
        this.title = title;
        this.image = image;
        this.id = id;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }
}
