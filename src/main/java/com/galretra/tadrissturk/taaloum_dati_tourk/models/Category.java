/*
 * Mutable holder for one category: id, title, content text, image, a post count and a sort order.
 * Every field has a setter, but order has no getter, so a value set there cannot be read back
 * through this class.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk.models;

/**
 * One row of the category table, with the number of its posts when read through getCategories.
 */
public class Category {

    private int id;
    private String title;
    private String content;
    private String image;
    /**
     * Starts at 0, like every int field here, and changes only when setCountAllPost is called.
     */
    private int countAllPost;
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCountAllPost() {
        return countAllPost;
    }

    public void setCountAllPost(int countAllPost) {
        this.countAllPost = countAllPost;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
