/*
 * Builds the sections shown by global search and filters them by a query. getDefaultValues builds
 * the default list once and caches it in mDefaultSearchResultsSections. That list holds an
 * activities count title, one section per date group of messages, then a single directories
 * section. searchFor filters each cached section's items by text or title, rebuilds the headers
 * from the filtered counts and puts a fresh activities title first. A null or empty query returns
 * the cached list unchanged.
 */
package de.zenvevan.managers;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.DirectoryFolder;
import de.zenvevan.data.Message;
import de.zenvevan.presentation.components.model.SearchResultsSection;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.StringUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsDate;

import java.util.ArrayList;

public class GlobalSearchManager {

    /**
     * Lazily built default sections. Nothing in this class resets the field, so the sections
     * reflect the activities and directory data as they were at the first getDefaultValues call.
     */
    ArrayList<SearchResultsSection<? extends BaseObjects>> mDefaultSearchResultsSections;

    public ArrayList<SearchResultsSection<? extends BaseObjects>> searchFor(String stringToSearch) {

        ArrayList<SearchResultsSection<? extends BaseObjects>> searchResultsSections;
        ArrayList<SearchResultsSection<? extends BaseObjects>> allValuesSearchResultsSections = getDefaultValues();

        if (stringToSearch != null && !stringToSearch.isEmpty()) {

            searchResultsSections = new ArrayList<SearchResultsSection<? extends BaseObjects>>();
            // Totals the matches across every date section, for the single title added after the
            // loop. For example, 2 matches under one date and 1 under another give a title built
            // from 3.
            int activitiesCount = 0;

            for (SearchResultsSection<? extends BaseObjects> baseObjectsSearchResultsSection : allValuesSearchResultsSections) {

                // The list is only read and copied here, never added to, so viewing it as
                // BaseObjects is enough for filtering.
                ArrayList<BaseObjects> baseObjects = (ArrayList<BaseObjects>) baseObjectsSearchResultsSection.getSearchResultsArray();
                ArrayList<BaseObjects> filteredList = getFilteredList(baseObjects, stringToSearch);

                // Sections left with no matches are not carried into the result.
                if (!filteredList.isEmpty()) {

                    SearchResultsSection<BaseObjects> newSearchResultsSection = new SearchResultsSection<BaseObjects>();
                    // A new section is built so the cached default section keeps its full item
                    // list for later searches.
                    newSearchResultsSection.setSectionType(baseObjectsSearchResultsSection.getSectionType());
                    newSearchResultsSection.setSearchResultsArray(filteredList);

                    searchResultsSections.add(newSearchResultsSection);

                    if (newSearchResultsSection.getSectionType() == SearchResultsSection.TYPE.ACTIVITIES) {
                        activitiesCount += filteredList.size();
                        // Date sections keep their cached header, since the date does not depend
                        // on how many messages matched.
                        newSearchResultsSection.setSectionName(baseObjectsSearchResultsSection.getSectionName());
                    } else if (newSearchResultsSection.getSectionType() == SearchResultsSection.TYPE.DIRECTORIES) {
                        // Directories need a new header because it embeds the item count, which is
                        // now the filtered size.
                        String sectionHeaderTitle = StringUtils.formatSearchResultsHeader(filteredList.size(), ApplicationProvider.context().getString(R.string.search_list_directory));
                        newSearchResultsSection.setSectionName(sectionHeaderTitle);
                    }
                }
            }

            if (activitiesCount > 0) {
                String sectionHeaderTitle = StringUtils.formatSearchResultsHeader(activitiesCount, ApplicationProvider.context().getString(R.string.search_list_message));
                SearchResultsSection activitiesTitle = new SearchResultsSection(sectionHeaderTitle, SearchResultsSection.TYPE.ACTIVITIES_TITLE);
                // Index 0 puts the title above all date sections, as in createDefaultValues. The
                // title is added only when at least one message matched.
                searchResultsSections.add(0, activitiesTitle);
            }
        } else {
            // The cached list instance itself is returned, so a caller that modifies it also
            // modifies the cache.
            searchResultsSections = allValuesSearchResultsSections;
        }

        return searchResultsSections;
    }

    /**
     * Keeps, in input order, each object whose text or title matches according to
     * Utils.searchForText. A null list yields an empty list, never null.
     */
    public ArrayList<BaseObjects> getFilteredList(ArrayList<? extends BaseObjects> baseObjects, String stringToSearch) {
        ArrayList<BaseObjects> filteredList = new ArrayList<BaseObjects>();

        if (baseObjects != null) {
            for (BaseObjects anObject : baseObjects) {

                if (Utils.searchForText(stringToSearch, anObject.getText()) || Utils.searchForText(stringToSearch, anObject.getTitle())) {
                    filteredList.add(anObject);
                }
            }
        }

        return filteredList;
    }

    public ArrayList<SearchResultsSection<? extends BaseObjects>> getDefaultValues() {
        // Built only on the first call; every later call returns the same list instance.
        if (mDefaultSearchResultsSections == null) {
            mDefaultSearchResultsSections = createDefaultValues();
        }

        return mDefaultSearchResultsSections;
    }

    /**
     * Activities come first, then directories. For example, 5 messages over 2 days and 4 directory
     * entries give a title for 5, two date sections and a directories section for 4.
     */
    private ArrayList<SearchResultsSection<? extends BaseObjects>> createDefaultValues() {
        ArrayList<SearchResultsSection<? extends BaseObjects>> searchResultsSections = new ArrayList<SearchResultsSection<? extends BaseObjects>>();

        //add activities
        ArrayList<Message> activities = ActivitiesManager.instance().getActivitiesList();
        ArrayList<ArrayList<Message>> groupedActivities = ActivitiesManager.instance().groupActivitiesByDate(activities);

        int activitiesCount = activities == null ? 0 : activities.size();

        // With no activities, neither the title nor any date section is added, and the directories
        // section becomes the first entry.
        if (activitiesCount > 0) {
            String sectionHeaderTitle = StringUtils.formatSearchResultsHeader(activitiesCount, ApplicationProvider.context().getString(R.string.search_list_message));
            SearchResultsSection activitiesTitle = new SearchResultsSection(sectionHeaderTitle, SearchResultsSection.TYPE.ACTIVITIES_TITLE);

            searchResultsSections.add(activitiesTitle);

            for (ArrayList<Message> activitiesGroup : groupedActivities) {

                // The header comes from the group's first message, so each group must hold at
                // least one message.
                String sectionHeader = UtilsDate.formatMessageDate(activitiesGroup.get(0), ApplicationProvider.context());
                SearchResultsSection activitiesSection =
                        new SearchResultsSection(activitiesGroup, sectionHeader, SearchResultsSection.TYPE.ACTIVITIES);

                searchResultsSections.add(activitiesSection);
            }
        }

        //add directories
        DirectoryFolder rootFolder = DirectoryManager.instance().getDirectoryRootFolder();
        // A missing root folder is passed on as null children, and the null check below covers a
        // null result.
        ArrayList<DirectoryContent> directoryContentArrayList = DirectoryFolder.getFlattenedChildrenWithParentName(rootFolder == null ? null : rootFolder.getChildren(), null);

        if (directoryContentArrayList != null && !directoryContentArrayList.isEmpty()) {
            String sectionHeaderTitle = StringUtils.formatSearchResultsHeader(directoryContentArrayList.size(), ApplicationProvider.context().getString(R.string.search_list_directory));
            SearchResultsSection directoriesSection = new SearchResultsSection(directoryContentArrayList, sectionHeaderTitle, SearchResultsSection.TYPE.DIRECTORIES);
            searchResultsSections.add(directoriesSection);
        }
        return searchResultsSections;
    }
}
