/*
 * Shows pinboard posts and filters them by a search query. Two lists are kept: mAllPosts holds the
 * full last data set, and the adapter's own list holds what is currently shown. Filtering reads
 * the first and replaces the second. updateDataSet swaps both, while publishResults refills only
 * the shown list through setPosts.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import de.zenvevan.data.Post;
import de.zenvevan.presentation.components.views.NormalPostItemList;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the pinboard posts list. Each row is a NormalPostItemList (which inflates the post
 * list item layout). Its filter keeps the posts whose title or text contains the query.
 */
public class PostsAdapter extends ArrayAdapter<Post> {

    /**
     * All posts of the last data set; the adapter itself holds the filtered ones.
     */
    private List<Post> mAllPosts;
    private PostsFilter mFilter;

    public PostsAdapter(Context context, int resource, int textViewResourceId, List<Post> posts) {
        // The superclass gets a copy because ArrayAdapter works on the list it is given and
        // setPosts clears it; without the copy, clear would also empty mAllPosts.
        super(context, resource, textViewResourceId, new ArrayList<Post>(posts));
        mAllPosts = posts;
    }

    public void updateDataSet(List<Post> posts) {
        mAllPosts = posts;
        setPosts(posts);
    }

    private void setPosts(List<Post> posts) {
        // Notification is off so that clear and addAll do not each trigger a refresh; the single
        // notifyDataSetChanged afterwards refreshes once and also turns notify-on-change back on.
        setNotifyOnChange(false);
        clear();
        addAll(posts);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        NormalPostItemList postView = (recycledView == null)
                ? new NormalPostItemList(getContext())
                : (NormalPostItemList) recycledView;

        Post post = getItem(position);
        postView.setTitle(post.getTitle());
        postView.setProfileName(post.getProfileName());
        postView.setPostDate(post.getPostUpdatedDate());
        postView.setImage(post.getImageUrl());

        // For example, 0 answers hides the count view and 3 answers shows "3".
        int answersCount = post.getAnswers().size();
        postView.setAnswersCountText(String.valueOf(answersCount));
        postView.setAnswersCountTextViewVisibility(answersCount > 0 ? View.VISIBLE : View.GONE);

        // A row opens the post details; replying and reporting happen there.
        postView.setReplyButtonVisibility(View.GONE);
        postView.setReportButtonVisibility(View.GONE);
        return postView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and then reused for every later query.
        if (mFilter == null) {
            mFilter = new PostsFilter();
        }
        return mFilter;
    }

    private class PostsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence query) {
            // A local reference, because performFiltering runs on a background thread while
            // updateDataSet may replace mAllPosts; the loop then walks one consistent list.
            List<Post> allPosts = mAllPosts;
            ArrayList<Post> matchingPosts = new ArrayList<Post>();
            for (Post post : allPosts) {
                // A null or empty query lets every post through, so clearing the search shows the
                // full list again.
                if (query == null || query.length() == 0
                        || Utils.searchForText(query.toString(), post.getTitle())
                        || Utils.searchForText(query.toString(), post.getText())) {
                    matchingPosts.add(post);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matchingPosts;
            results.count = matchingPosts.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence query, FilterResults results) {
            // Runs on the UI thread and replaces the shown posts with the matches, while mAllPosts
            // stays complete for the next query.
            setPosts((List<Post>) results.values);
        }
    }
}
