package de.zenvevan.presentation.components.interfaces;

import android.view.View;

/**
 * One item of a sectioned grid: it holds its object and fills the item view with it.
 */
public interface ItemList<T> {

    void updateView(View view, T object);

    T getObject();
}
