package de.zenvevan.utils.comparators;

import de.zenvevan.data.BaseContent;

import java.util.Comparator;

public class BaseContentOrderComparator implements Comparator<BaseContent>
{
    @Override
    public int compare(BaseContent content, BaseContent content1)
    {
        // Ascending by order index, the position given when the tree was stored.
        return content.getOrderIndex() - content1.getOrderIndex();
    }
}
