package com.dralavo.magentoplatinum.Ced_MageNative_Models;

/** One subcategory image of a category home page and the id of that subcategory. */
public class Categorty_model {
    private String image, category_id;

    public Categorty_model(String image, String category_id) {
        this.image = image;
        this.category_id = category_id;
    }

    public String getImage() {
        return image;
    }

    public String getCategory_id() {
        return category_id;
    }
}
