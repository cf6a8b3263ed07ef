package de.zenvevan.data;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pinboard post or an answer to one. image is the author's profile image. The flags come from
 * the server and tell what the current user may do with the post.
 */
public class Post implements Serializable {

    private int id;
    private String title;
    private String text;
    private String image;
    private String profileName;
    private DateTime updatedAt;
    private boolean open;
    private boolean closable;
    private boolean reportable;
    private boolean subscribed;
    private ArrayList<Post> answers = new ArrayList<>();

    public int getPostId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return image;
    }

    public String getProfileName() {
        return profileName;
    }

    public DateTime getPostUpdatedDate() {
        return updatedAt;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isClosable() {
        return closable;
    }

    public boolean isReportable() {
        return reportable;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public ArrayList<Post> getAnswers() {
        return answers;
    }

    public Post getPostAnswerAt(int index) {
        return answers.get(index);
    }

    /**
     * -1 when the post has no answers.
     */
    public int getIndexOfLastAnswer() {
        return answers.size() - 1;
    }
}
