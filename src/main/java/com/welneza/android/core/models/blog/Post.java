/*
 * Gson fills the post from the feed's JSON by field name; the getters only expose those values.
 */
package com.welneza.android.core.models.blog;

import com.welneza.android.core.models.BaseModel;

import java.io.Serializable;

/**
 * A blog post: stored in the news feed table and handed to the reader screen as a Serializable
 * extra.
 */
public class Post implements BaseModel, Serializable {
    private int id;
    private String title;
    private String content;
    private String date;
    /**
     * Serializing a Post also serializes these arrays, so Category and Attachment must be
     * Serializable for the extra to be written.
     */
    private Category[] categories;
    private Attachment[] attachments;
    private Attachment.Images thumbnail_images;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public Category[] getCategories() {
        return categories;
    }

    public Attachment[] getAttachments() {
        return attachments;
    }

    public Attachment.Images getThumbnailImages() {
        return thumbnail_images;
    }

    /**
     * The post id serves as its stored key.
     */
    @Override
    public int getUId() {
        return id;
    }

    /**
     * Ignores the time; a post keeps only what the feed sent.
     */
    @Override
    public void setTimeUpdated(long time) {
    }
}
