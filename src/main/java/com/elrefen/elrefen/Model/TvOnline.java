package com.elrefen.elrefen.Model;

/**
 * One media item of a list: a live channel, a highlight or a rerun.
 */
public class TvOnline {
    private String id;
    private String name;
    private String image;
    private String categoryid;

    public TvOnline(String id, String name, String image, String categoryid) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.categoryid = categoryid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
