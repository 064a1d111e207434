/*
 * Holds one post's detail record as read from the Firebase Realtime Database. The
 * @IgnoreExtraProperties annotation makes Firebase's class mapping skip stored keys that have no
 * matching property. DetailFragment fills it through the ten-argument constructor from individual
 * snapshot children. It then adds tags with setTags, since the constructor has no tags parameter.
 */
package com.melnonia.android.dao;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.List;

@IgnoreExtraProperties
public class PostDetailDao {
    private String content;
    /**
     * The numeric fields are Long rather than long, so a value absent from the database can be
     * passed in and kept as null.
     */
    private Long createdate;
    private String intro;
    private Long nextcontentid;
    private Long prevcontenttimeid;
    private String status;
    private List<String> tags;
    private String thumbnail;
    private String thumbname;
    private Long timestampid;
    private String title;

    //Constructor
    public PostDetailDao() {}

    /**
     * The empty constructor above is the form Firebase's getValue(Class) mapping needs; this one
     * takes every field except tags, which stays null until setTags is called.
     */
    public PostDetailDao(String content, Long createdate, String intro, Long nextcontentid, Long prevcontenttimeid, String status, String thumbnail, String thumbname, Long timestampid, String title) {
        this.content = content;
        this.createdate = createdate;
        this.intro = intro;
        this.nextcontentid = nextcontentid;
        this.prevcontenttimeid = prevcontenttimeid;
        this.status = status;
        this.thumbnail = thumbnail;
        this.thumbname = thumbname;
        this.timestampid = timestampid;
        this.title = title;
    }

    //Getter Setter

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(Long createdate) {
        this.createdate = createdate;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Long getNextcontentid() {
        return nextcontentid;
    }

    public void setNextcontentid(Long nextcontentid) {
        this.nextcontentid = nextcontentid;
    }

    public Long getPrevcontenttimeid() {
        return prevcontenttimeid;
    }

    public void setPrevcontenttimeid(Long prevcontenttimeid) {
        this.prevcontenttimeid = prevcontenttimeid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * DetailFragment passes a list built from each tag child's name value, which holds null for
     * any child without a name.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbname() {
        return thumbname;
    }

    public void setThumbname(String thumbname) {
        this.thumbname = thumbname;
    }

    public Long getTimestampid() {
        return timestampid;
    }

    public void setTimestampid(Long timestampid) {
        this.timestampid = timestampid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
