package de.zenvevan.utils.comparators;

import de.zenvevan.data.OfferContent;

import java.util.Comparator;

public class OfferContentComparator implements Comparator<OfferContent>
{
    @Override
    public int compare(OfferContent content, OfferContent content1)
    {
        // Ascending by order index, so folders and offers keep the order they were stored in.
        return content.getOrderIndex() - content1.getOrderIndex();
    }
}
