/*
 * Value holder filled once by its constructor with six Strings in a fixed order, so swapped
 * arguments compile silently. NewsAdapter reads title for a card's text, poster for its image and
 * url for the link a tap opens.
 */
package com.elrefen.elrefen.Model;

/**
 * One article with the name and image of its category.
 */
public class News {
    private String id;
    private String title;
    private String url;
    private String poster;
    private String categoryImage;
    private String category;

    public News(String id, String title, String url, String poster, String categoryImage, String category) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.poster = poster;
        this.categoryImage = categoryImage;
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPoster() {
        return poster;
    }

    public String getCategory() {
        return category;
    }
}
