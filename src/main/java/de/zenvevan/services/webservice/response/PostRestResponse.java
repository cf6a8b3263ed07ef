/*
 * Gson answer that carries either a list of posts under "posts" or a single post under "post"; an
 * absent key leaves its field null.
 */
package de.zenvevan.services.webservice.response;

import de.zenvevan.data.Post;

import java.util.ArrayList;

public class PostRestResponse extends BaseRestResponse {

    private ArrayList<Post> posts;

    private Post post;

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }
}
