/*
 * Shows posts as an expandable list: each top-level post is a group and its answers are its
 * children, both rendered through setupNormalItem with the same post row layout. Children are
 * indented and never show a reply button; a group shows one only while its post is open. Reply and
 * report clicks are forwarded to a ButtonsDelegate registered with setButtonsDelegate, and are
 * ignored while none is set.
 */
package de.zenvevan.presentation.components.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import de.zenvevan.R;
import de.zenvevan.data.Post;
import de.zenvevan.presentation.components.views.NormalPostItemList;

import java.util.ArrayList;

public class PostAnswersAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Post> mAnswers = null;
    private Activity mActivity;
    private ButtonsDelegate mButtonsDelegate;

    public PostAnswersAdapter(Activity context, ArrayList<Post> answersList) {
        mAnswers = answersList;
        mInflater = LayoutInflater.from(context);
        mActivity = context;
    }

    /**
     * Requires a non-null posts list; getChildrenCount likewise requires every post to have a
     * non-null answers list.
     */
    @Override
    public int getGroupCount() {
        return mAnswers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mAnswers.get(groupPosition).getAnswers().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mAnswers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mAnswers.get(groupPosition).getAnswers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setAdapterDataSet(ArrayList<Post> posts) {
        mAnswers = posts;
        this.notifyDataSetChanged();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        final Post post = mAnswers.get(groupPosition);

        return setupNormalItem(groupPosition,post, view, viewGroup, false);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        Post post = mAnswers.get(groupPosition).getAnswers().get(childPosition);
        return setupNormalItem(groupPosition, post, view, viewGroup, true);
    }

    /**
     * Binds one post into a row shared by groups and children, with isChild selecting the
     * indented, reply-less style. Padding chosen at inflation stays with the view, while content,
     * button visibility and click listeners are rebound on every call so a recycled row does not
     * keep the previous post's state.
     */
    public View setupNormalItem(final int groupIndex, final Post post, View recycledView, ViewGroup parent, boolean isChild) {

        ViewHolder holder;
        if (recycledView == null) {
            holder = new ViewHolder();
            recycledView = mInflater.inflate(R.layout.item_normal_post, parent, false);
            holder.mNormalPostItemList = (NormalPostItemList) recycledView.findViewById(R.id.post_normal_item);
            if (isChild){
                // The 30-pixel left padding, applied once when the row is inflated, is what
                // visually nests an answer under its post.
                holder.mNormalPostItemList.setPadding(30,0,0,0);
                holder.mNormalPostItemList.setReplyButtonVisibility(View.GONE);
            } else {
                holder.mNormalPostItemList.setReplyButtonVisibility(View.VISIBLE);
            }

            recycledView.setTag(holder);
        } else {
            holder = (ViewHolder) recycledView.getTag();
        }

        holder.mNormalPostItemList.setImage(post.getImageUrl());
        holder.mNormalPostItemList.setTitle(post.getText());
        holder.mNormalPostItemList.setProfileName(post.getProfileName());
        holder.mNormalPostItemList.setPostDate(post.getPostUpdatedDate());

        // Overrides the visibility set at inflation: for example, a closed group post or any
        // answer hides the button.
        if (post.isOpen() && !isChild ) {
            holder.mNormalPostItemList.setReplyButtonVisibility(View.VISIBLE);
        } else {
            holder.mNormalPostItemList.setReplyButtonVisibility(View.GONE);
        }

        if (post.isReportable()) {
            holder.mNormalPostItemList.setReportButtonVisibility(View.VISIBLE);
            holder.mNormalPostItemList.setClickListenerOnReportButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mButtonsDelegate != null) {
                        mButtonsDelegate.reportButtonClicked(post.getPostId());
                    }
                }
            });
        } else {
            holder.mNormalPostItemList.setReportButtonVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from reporting the post it showed before.
            holder.mNormalPostItemList.setClickListenerOnReportButton(null);
        }


        holder.mNormalPostItemList.setClickListenerOnReplyButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mButtonsDelegate != null) {
                    // Sends the group's index together with the bound post's index of last answer,
                    // which the delegate receives as childIndex.
                    mButtonsDelegate.replyButtonClicked(groupIndex, post.getIndexOfLastAnswer());
                }
            }
        });

        return recycledView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public void setButtonsDelegate(ButtonsDelegate buttonsDelegate) {
        mButtonsDelegate = buttonsDelegate;
    }

    static final class ViewHolder {
        public NormalPostItemList mNormalPostItemList;
    }

    /**
     * Implemented by the hosting screen to act on the reply and report buttons of a row.
     */
    public interface ButtonsDelegate {
        public void replyButtonClicked(int groupIndex, int childIndex);

        public void reportButtonClicked(int postId);
    }
}
