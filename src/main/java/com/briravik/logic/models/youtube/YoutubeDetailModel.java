/*
 * Stores one video's details: title, description, id, image URL, duration, the view, like,
 * dislike, favorite and comment counts, favorite and download flags, a download URL and a
 * play-in-YouTube flag. Each field has a matching getter and setter that stores or returns the
 * value with no checks. Every field is a String, Boolean or boolean, and the class implements
 * Serializable, so a whole instance can be passed as an Intent extra or written out.
 */
package com.briravik.logic.models.youtube;

import java.io.Serializable;

public class YoutubeDetailModel implements Serializable {
    private String VIDEO_TITLE;
    private String VIDEO_DESC;
    private String VIDEO_ID;
    private String VIDEO_IMAGE_URL;
    private String VIDEO_DURATION;
    /**
     * Counts are kept as text exactly as set. Callers must parse them before doing arithmetic, and
     * each one is null until its setter runs.
     */
    private String VIDEO_VIEW_COUNT;
    private String VIDEO_LIKE_COUNT;
    private String VIDEO_DISLIKE_COUNT;
    private String VIDEO_FAVORITE_COUNT;
    private String VIDEO_COMMENT_COUNT;
    /**
     * This flag and IS_YOUTUBE_DOWNLOAD are boxed Booleans, so they start as null rather than
     * false. Unboxing the getter result into a boolean throws NullPointerException until a setter
     * has run.
     */
    private Boolean IS_FAVORITE;
    private Boolean IS_YOUTUBE_DOWNLOAD;
    private String YOUTUBE_DOWNLOAD_URL;
    /**
     * This flag is a primitive, so it defaults to false, unlike the two boxed flags above.
     */
    private boolean IS_PLAY_IN_YOUTUBE;

    public String get_VIDEO_ID() {
        return VIDEO_ID;
    }

    public void set_VIDEO_ID(String VIDEO_ID) {
        this.VIDEO_ID = VIDEO_ID;
    }

    public String get_VIDEO_TITLE() {
        return VIDEO_TITLE;
    }

    public void set_VIDEO_TITLE(String VIDEO_TITLE) {
        this.VIDEO_TITLE = VIDEO_TITLE;
    }

    public String get_VIDEO_DESC() {
        return VIDEO_DESC;
    }

    public void set_VIDEO_DESC(String VIDEO_DESC) {
        this.VIDEO_DESC = VIDEO_DESC;
    }

    public String get_VIDEO_IMAGE_URL() {
        return VIDEO_IMAGE_URL;
    }

    public void set_VIDEO_IMAGE_URL(String VIDEO_IMAGE_URL) {
        this.VIDEO_IMAGE_URL = VIDEO_IMAGE_URL;
    }

    public String get_VIDEO_DURATION() {
        return VIDEO_DURATION;
    }

    public void set_VIDEO_DURATION(String VIDEO_DURATION) {
        this.VIDEO_DURATION = VIDEO_DURATION;
    }

    public String get_VIDEO_VIEW_COUNT() {
        return VIDEO_VIEW_COUNT;
    }

    public void set_VIDEO_VIEW_COUNT(String VIDEO_VIEW_COUNT) {
        this.VIDEO_VIEW_COUNT = VIDEO_VIEW_COUNT;
    }

    public String get_VIDEO_LIKE_COUNT() {
        return VIDEO_LIKE_COUNT;
    }

    public void set_VIDEO_LIKE_COUNT(String VIDEO_LIKE_COUNT) {
        this.VIDEO_LIKE_COUNT = VIDEO_LIKE_COUNT;
    }

    public String get_VIDEO_DISLIKE_COUNT() {
        return VIDEO_DISLIKE_COUNT;
    }

    public void set_VIDEO_DISLIKE_COUNT(String VIDEO_DISLIKE_COUNT) {
        this.VIDEO_DISLIKE_COUNT = VIDEO_DISLIKE_COUNT;
    }

    public String get_VIDEO_FAVORITE_COUNT() {
        return VIDEO_FAVORITE_COUNT;
    }

    public void set_VIDEO_FAVORITE_COUNT(String VIDEO_FAVORITE_COUNT) {
        this.VIDEO_FAVORITE_COUNT = VIDEO_FAVORITE_COUNT;
    }

    public String get_VIDEO_COMMENT_COUNT() {
        return VIDEO_COMMENT_COUNT;
    }

    public void set_VIDEO_COMMENT_COUNT(String VIDEO_COMMENT_COUNT) {
        this.VIDEO_COMMENT_COUNT = VIDEO_COMMENT_COUNT;
    }

    public Boolean get_IS_FAVORITE() {
        return IS_FAVORITE;
    }

    public void set_IS_FAVORITE(Boolean IS_FAVORITE) {
        this.IS_FAVORITE = IS_FAVORITE;
    }

    public Boolean get_IS_YOUTUBE_DOWNLOAD() {
        return IS_YOUTUBE_DOWNLOAD;
    }

    public void set_IS_YOUTUBE_DOWNLOAD(Boolean IS_YOUTUBE_DOWNLOAD) {
        this.IS_YOUTUBE_DOWNLOAD = IS_YOUTUBE_DOWNLOAD;
    }

    public String get_YOUTUBE_DOWNLOAD_URL() {
        return YOUTUBE_DOWNLOAD_URL;
    }

    /**
     * The URL is stored independently of IS_YOUTUBE_DOWNLOAD; setting one leaves the other
     * unchanged.
     */
    public void set_YOUTUBE_DOWNLOAD_URL(String YOUTUBE_DOWNLOAD_URL) {
        this.YOUTUBE_DOWNLOAD_URL = YOUTUBE_DOWNLOAD_URL;
    }

    public boolean get_IS_PLAY_IN_YOUTUBE() {
        return IS_PLAY_IN_YOUTUBE;
    }

    public void set_IS_PLAY_IN_YOUTUBE(boolean IS_PLAY_IN_YOUTUBE) {
        this.IS_PLAY_IN_YOUTUBE = IS_PLAY_IN_YOUTUBE;
    }

}
