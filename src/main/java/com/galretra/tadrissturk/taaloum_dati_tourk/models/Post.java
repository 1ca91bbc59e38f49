/*
 * Mutable holder for one post: its text fields (title, content, note, image, audio, tags), its
 * category id, a sort order and four int flags. Every field except order and tags has a getter and
 * a setter; those two can be set but not read back here. The tests read flags back from the
 * database after each toggle, for instance getIsFavorite giving 1 after the first favourite action
 * and 0 after the second.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk.models;

/**
 * One row of the post table. The flags isHtml, isRead, isFavorite and bookmark hold 0 or 1.
 */
public class Post {

    private int id;
    private String title;
    private String content;
    private String note;
    private String image;
    private String audio;
    private int order;
    /**
     * An int rather than a boolean, so nothing in this class stops a value other than 0 or 1; the
     * same holds for the other three flags.
     */
    private int isHtml;
    private int isRead;
    private int isFavorite;
    private int categoryId;
    private String tags;
    private int bookmark;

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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIsHtml() {
        return isHtml;
    }

    public void setIsHtml(int isHtml) {
        this.isHtml = isHtml;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }
}
