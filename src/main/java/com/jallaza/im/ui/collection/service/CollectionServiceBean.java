/*
 * A plain mutable bean in which each field has a getter and setter that store the value as given,
 * with no checks. Primitive fields read 0 until set, so an unset duration, length or time cannot
 * be told apart from a real 0; the string fields read null.
 */
package com.jallaza.im.ui.collection.service;

/**
 * A favourite as sent to the server.
 */
public class CollectionServiceBean {
    /**
     * A free string; nothing in the bean limits it to fixed values.
     */
    private String bodyType;

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * duration is an int, while fileLength and both times are longs.
     */
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private long fileLength;

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * messageId, sessionId and collectionId are separate fields set one by one; nothing in the
     * bean ties them together.
     */
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    private long messageTime;

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    private String senderGroupName;

    public String getSenderGroupName() {
        return senderGroupName;
    }

    public void setSenderGroupName(String senderGroupName) {
        this.senderGroupName = senderGroupName;
    }

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private String userData;

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    private String senderAvatarUrl;

    public String getSenderAvatarUrl() {
        return senderAvatarUrl;
    }

    public void setSenderAvatarUrl(String senderAvatarUrl) {
        this.senderAvatarUrl = senderAvatarUrl;
    }

    private String senderName;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * remotePath, hdremotePath and thumbnailRemotePath are three independent fields; none is
     * derived from another.
     */
    private String remotePath;

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    private String hdremotePath;

    public String getHdremotePath() {
        return hdremotePath;
    }

    public void setHdremotePath(String hdremotePath) {
        this.hdremotePath = hdremotePath;
    }

    private String thumbnailRemotePath;

    public String getThumbnailRemotePath() {
        return thumbnailRemotePath;
    }

    public void setThumbnailRemotePath(String thumbnailRemotePath) {
        this.thumbnailRemotePath = thumbnailRemotePath;
    }

    private String collectionId;

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    /**
     * Kept apart from messageTime; both are longs that read 0 until set.
     */
    private long favoritesTime;

    public long getFavoritesTime() {
        return favoritesTime;
    }

    public void setFavoritesTime(long favoritesTime) {
        this.favoritesTime = favoritesTime;
    }

}
