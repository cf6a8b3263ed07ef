package de.zenvevan.presentation.components.interfaces;

import android.view.View;

import java.util.ArrayList;

/**
 * One titled section of a sectioned grid with its child items.
 */
public interface SectionItemList<T> {

    ArrayList<T> getChildren();

    View getView();

    String getTitle();
}
