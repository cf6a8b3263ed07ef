/*
 * Extends the tree content with the time span, contact details, place, type and display flags that
 * its subclasses share. Every field is a protected ActiveAndroid column through @Column except
 * images, which the getter and setter only hand over as a list. start and end are Joda
 * LocalDateTime values, so they carry no time zone. The two show flags are plain stored booleans;
 * nothing in this class derives them from the times or checks that start comes before end.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;

import org.joda.time.LocalDateTime;

import java.util.ArrayList;

/**
 * Common fields of messages, conventions and offers. The images list is not a column and is
 * stored separately.
 */
public class MessageContent extends BaseContent {

    @Column(name = "start")
    protected LocalDateTime start;

    @Column(name = "end")
    protected LocalDateTime end;

    /**
     * Starts as an empty list, so getImages returns a non-null list until setImages is given null.
     */
    protected ArrayList<Image> images = new ArrayList<>();

    @Column(name = "phone")
    protected String phone;

    @Column(name = "email")
    protected String email;

    @Column(name = "website")
    protected String website;

    /**
     * Stored under the column name "relevant", not the field name.
     */
    @Column(name = "relevant")
    protected boolean relevantForUser;

    @Column(name = "show_start_time")
    protected boolean showStartTime;

    @Column(name = "show_end_time")
    protected boolean showEndTime;

    /**
     * place and placeName are separate columns; nothing here keeps them consistent with each
     * other.
     */
    @Column(name = "place")
    protected String place;

    @Column(name = "place_name")
    protected String placeName;

    /**
     * A free-form string; no values are checked here.
     */
    @Column(name = "type")
    protected String type;

    public LocalDateTime getStart() {
        return start;
    }

    public void setStart(LocalDateTime start) {
        this.start = start;
    }

    public LocalDateTime getEnd() {
        return end;
    }

    public void setEnd(LocalDateTime end) {
        this.end = end;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public boolean isRelevantForUser() {
        return relevantForUser;
    }

    public void setRelevantForUser(boolean relevantForUser) {
        this.relevantForUser = relevantForUser;
    }

    public boolean getShowStartTime() {
        return showStartTime;
    }

    public void setShowStartTime(boolean showStartTime) {
        this.showStartTime = showStartTime;
    }

    public boolean getShowEndTime() {
        return showEndTime;
    }

    public void setShowEndTime(boolean showEndTime) {
        this.showEndTime = showEndTime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
