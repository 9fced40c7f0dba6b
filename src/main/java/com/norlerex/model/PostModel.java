/*
 * Immutable holder for one Blogger post as PostListActivity reads it from the JSON items. Every
 * value is the raw string from the response.
 */
package com.norlerex.model;

/**
 * One post of the Blogger API v3 posts list.
 */
public class PostModel {

    private final String id;
    private final String title;
    private final String url;
    private final String published;
    private final String content;

    public PostModel(String id, String title, String url, String published, String content) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.published = published;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPublished() {
        return published;
    }

    /**
     * Raw HTML of the post body, which PostListActivity parses with Jsoup to look for img
     * elements.
     */
    public String getContent() {
        return content;
    }
}
