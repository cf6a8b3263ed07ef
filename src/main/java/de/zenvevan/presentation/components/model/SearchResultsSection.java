/*
 * Holds one section of search results: a list of items of any type, a section name and a TYPE tag,
 * all read and replaced through plain getters and setters.
 */
package de.zenvevan.presentation.components.model;

import java.util.ArrayList;

public class SearchResultsSection<T> {
	public enum TYPE {ACTIVITIES_TITLE, ACTIVITIES, DIRECTORIES};

	private ArrayList<T> mSearchResultsArray;
	private String mSectionName;
	private TYPE mSectionType;
	
	
	
	public SearchResultsSection(ArrayList<T> searchResultsArray,
			String sectionName, TYPE sectionType) {
		super();
		mSearchResultsArray = searchResultsArray;
		mSectionName = sectionName;
		mSectionType = sectionType;
	}

	/**
	 * Starts with an empty list so callers can add results at once, unlike the no-argument
	 * constructor, which leaves the list, name and type null.
	 */
	public SearchResultsSection(String sectionName,
			TYPE sectionType) {
		super();
		mSectionName = sectionName;
		mSectionType = sectionType;
		mSearchResultsArray = new ArrayList<T>();
	}

	public SearchResultsSection() {
		super();
	}

	/**
	 * Returns the stored list itself, so adding to it changes this section's contents.
	 */
	public ArrayList<T> getSearchResultsArray() {
		return mSearchResultsArray;
	}
	
	public void setSearchResultsArray(ArrayList<T> searchResultsArray) {
		mSearchResultsArray = searchResultsArray;
	}
	
	public String getSectionName() {
		return mSectionName;
	}
	
	public void setSectionName(String sectionName) {
		mSectionName = sectionName;
	}
	
	public TYPE getSectionType() {
		return mSectionType;
	}
	
	public void setSectionType(TYPE sectionType) {
		mSectionType = sectionType;
	}
}
