package de.zenvevan.utils.comparators;

import de.zenvevan.data.BaseObjects;

import java.util.Comparator;

public class BaseObjectsTitleComparator implements Comparator<BaseObjects>
{
    @Override
    public int compare(BaseObjects object, BaseObjects object1)
    {
        // Case-insensitive title order. A null title on either object throws.
        return object.getTitle().compareToIgnoreCase(object1.getTitle());
    }
}
