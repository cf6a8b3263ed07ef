package de.zenvevan.data;

import com.activeandroid.annotation.Column;

/**
 * Content that lives in a tree: parent id and position among its siblings. Both are set when the
 * tree is stored, not read from JSON.
 */
public class BaseContent extends BaseObjects {

    @Column(name = "parent_id")
    protected long mParentId;

    @Column(name = "order_index")
    protected int mOrderIndex;

    public long getParentId() {
        return mParentId;
    }

    public void setParentId(long parentId) {
        this.mParentId = parentId;
    }

    public int getOrderIndex() {
        return mOrderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.mOrderIndex = orderIndex;
    }
}
