/*
 * Shows offers as an expandable list with every group kept open, and lets the user open folders,
 * open offer details and filter to favorites. Each resume calls loadOffers. The top-level,
 * unfiltered list requests offers from OfferManager, and OffersResponseHandler fills the list when
 * they arrive. A folder list or the favorites view instead redraws the groups it already holds in
 * mOfferGroups. Tapping a folder creates a new OffersFragment, configures it through its setters
 * and shows it in the left pane. Tapping an offer stores it as OfferManager's selected offer and
 * opens OfferDetailsFragment on the right, which reports favorite changes back through
 * didChangeFavoriteStateOnDetailsScreen.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.Offer;
import de.zenvevan.data.OfferContent;
import de.zenvevan.data.OfferFolder;
import de.zenvevan.data.OfferGroup;
import de.zenvevan.managers.OfferManager;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.presentation.components.adapters.CustomSectionedGridAdapter;
import de.zenvevan.presentation.components.adapters.OffersAdapter;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.OfferResponse;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsGUI;

import java.util.ArrayList;
import java.util.Arrays;

public class OffersFragment extends DeepLinkingFragment<OfferContent> implements BaseFragment.BaseFragmentDetailsFavoriteStateListener {

    private ExpandableListView mOffersExpandableListView;
    private TextView mEmptyFavoritesTextView;
    private OffersAdapter mOffersAdapter;

    private MenuItem favoriteMenuItem;

    /**
     * When true, mOfferGroups holds OfferManager's favorite offers and loadOffers redraws them
     * instead of sending a request.
     */
    private boolean mIsFavoriteSelected;
    /**
     * True only for folder lists created in showDetailsScreen; such a list never requests offers
     * and removes the favorite menu item.
     */
    private boolean mHasChildrenOffers;
    /**
     * Groups currently shown, set by the response handler, the favorite toggle or setOfferGroups;
     * updateUI reads it for the empty check, so it must be non-null before any redraw.
     */
    private ArrayList<OfferGroup> mOfferGroups;
    private String mParentFolderTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.screen_offers, container, false);
        // Retaining the instance keeps mOfferGroups and the two flags across configuration
        // changes, so a folder list keeps its groups after a rotation.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        setActionBarTitle(R.string.tab_offers);

        GAUtils.trackPage(GAUtils.OFFERS_LIST_SCREEN);

        mOffersExpandableListView = (ExpandableListView) fragmentView.findViewById(R.id.offers_expandable_list_view);
        mEmptyFavoritesTextView = (TextView) fragmentView.findViewById(R.id.noFavoritesMessage);

        mOffersAdapter = new OffersAdapter(getActivity());
        mOffersExpandableListView.setAdapter(mOffersAdapter);
        // Every tap on an offer or a folder goes to showDetailsScreen.
        mOffersAdapter.setItemDelegate(new CustomSectionedGridAdapter.ItemDelegate<OfferContent>() {
            @Override
            public void onItemClicked(OfferContent selectedItem) {
                showDetailsScreen(selectedItem);
            }
        });

        return fragmentView;
    }

    /**
     * Chooses by content type: an OFFER opens details in the right pane, an OFFER_FOLDER opens a
     * nested list in the left pane, and any other type does nothing.
     */
    public void showDetailsScreen(OfferContent offerContent) {
        if (offerContent.getOfferContentType() == BaseObjects.OBJECT_TYPE.OFFER) {
            // The offer is stored as OfferManager's selected offer before the details fragment is
            // created and shown.
            OfferManager.instance().setSelectedOffer((Offer)offerContent);
            OfferDetailsFragment offerDetailsFragment = new OfferDetailsFragment();
            offerDetailsFragment.setGoogleAnalyticsCategoryPrefix(GAUtils.CATEGORY_PREFIX_OFFERS);
            // Registering this fragment lets the details screen call
            // didChangeFavoriteStateOnDetailsScreen so this list can redraw.
            offerDetailsFragment.setFavoriteStateListener(this);

            ((BaseNavigationActivity)getActivity()).changeRightContentIfExists(offerDetailsFragment, true);

        } else if (offerContent.getOfferContentType() == BaseObjects.OBJECT_TYPE.OFFER_FOLDER) {
            // Open the folder's children in a new offers list
            OfferFolder offerFolder = (OfferFolder) offerContent;
            // The folder's children become one group titled with the folder name; a folder "Sale"
            // holding three offers gives a single group "Sale" with three items.
            OfferGroup offerGroup = new OfferGroup(offerFolder.getTitle(), offerFolder.getChildren());
            OffersFragment offersFragment = new OffersFragment();
            // These setters must run before the fragment is shown, because its onResume calls
            // loadOffers, which reads mHasChildrenOffers and then redraws mOfferGroups without any
            // request.
            offersFragment.setHasChildrenOffers(true);
            offersFragment.setParentFolderTitle(offerFolder.getTitle());
            offersFragment.setOfferGroups(new ArrayList<>(Arrays.asList(offerGroup)));
            ((BaseNavigationActivity)getActivity()).changeLeftContent(offersFragment, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        loadOffers();
    }

    /**
     * Only the top-level, unfiltered list fetches offers, and the result arrives later in
     * OffersResponseHandler.handleSuccess; every other case redraws the groups already held.
     */
    public void loadOffers() {
        if ((!mHasChildrenOffers) && (!mIsFavoriteSelected) ) {
            showLoadingProgressBar();
            OfferManager.instance().requestOffers(new OffersResponseHandler(CallbackType.OFFERS_GET));
        } else {
            updateUI(mOfferGroups);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.offers_menu, menu);

        // Sub-folder lists have no favorite filter
        if (mHasChildrenOffers) {
            menu.removeItem(R.id.action_list_favorite);
        } else {
            // The item is kept so favoriteButtonClicked can change its icon; folder lists never
            // set it.
            favoriteMenuItem = menu.findItem(R.id.action_list_favorite);
            UtilsGUI.changeFavoriteButtonIcon(favoriteMenuItem, mIsFavoriteSelected);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean actionWasConsumed;

        switch (item.getItemId()) {
            case R.id.action_list_favorite:
                favoriteButtonClicked();
                actionWasConsumed = true;
                break;
            default:
                actionWasConsumed = super.onOptionsItemSelected(item);
                break;
        }

        return actionWasConsumed;
    }

    public void favoriteButtonClicked() {
        mIsFavoriteSelected = !mIsFavoriteSelected;
        // Reads the groups again from OfferManager for the new filter state, then redraws and
        // updates the icon.
        mOfferGroups = updateFavoriteObjects();
        updateUI(mOfferGroups);
        UtilsGUI.changeFavoriteButtonIcon(favoriteMenuItem, mIsFavoriteSelected);

        // Where R.bool.is_TV is true, the favorite item is hidden once it has been used.
        if (getResources().getBoolean(R.bool.is_TV)) {
            favoriteMenuItem.setVisible(false);
        }
    }

    /**
     * Picks the source from the flag: favorite offers when selected, otherwise all offer groups;
     * both come from OfferManager with no server request.
     */
    public ArrayList<OfferGroup> updateFavoriteObjects() {
        ArrayList<OfferGroup> offerGroups;

        if (mIsFavoriteSelected) {
            offerGroups = OfferManager.instance().getFavoriteOffers();
        } else {
            offerGroups = OfferManager.instance().getOfferGroups();
        }

        return offerGroups;
    }

    @Override
    public void didChangeFavoriteStateOnDetailsScreen() {
        // A folder list holds a fixed group built from the folder's children, so it only redraws;
        // other lists first read their groups again through updateFavoriteObjects.
        if (mHasChildrenOffers) {
            updateUI(mOfferGroups);
        } else {
            mOfferGroups = updateFavoriteObjects();
            updateUI(mOfferGroups);
        }
    }

    @Override
    protected void onRetryButtonTapped() {
        super.onRetryButtonTapped();

        // Retrying goes through loadOffers, so only the top-level, unfiltered list sends a new
        // request.
        loadOffers();
    }

    public void setOfferGroups(ArrayList<OfferGroup> offerGroups) {
        mOfferGroups = offerGroups;
    }

    public void setParentFolderTitle(String parentFolderTitle) {
        mParentFolderTitle = parentFolderTitle;
    }

    public void setHasChildrenOffers(boolean hasChildrenOffers) {
        mHasChildrenOffers = hasChildrenOffers;
    }

    public void updateUI(ArrayList<OfferGroup> offerGroups) {
        mOffersAdapter.updateDataSet(offerGroups);
        // Every group is expanded after the data changes, so no section shows collapsed.
        UtilsGUI.expandAllItemsOnExpendableListView(mOffersExpandableListView, mOffersAdapter);

        // Deep-link handling runs again on every redraw, after the adapter holds the new groups.
        handleDeepLinking();

        // Checks mOfferGroups rather than the parameter; every caller in this class passes
        // mOfferGroups. With favorites on and zero groups the message shows, and with favorites
        // off it never does.
        boolean shouldDisplayEmptyFavoritesMessage = (mIsFavoriteSelected && mOfferGroups.isEmpty());
        mEmptyFavoritesTextView.setVisibility(shouldDisplayEmptyFavoritesMessage ? View.VISIBLE : View.GONE);

        // Only folder lists set a parent title, so the top-level list keeps the title set in
        // onCreateView.
        if (!Utils.isNullOrEmpty(mParentFolderTitle)) {
            setActionBarTitle(mParentFolderTitle);
        }
    }

    @Override
    public void deepLinkingOnDetailsScreen(OfferContent deepLinkObject) {
        // Each group's contents are wrapped in a temporary folder so findOfferPath can search them
        // as one tree. When it finds the target, each entry of the path it fills is opened in
        // order through showDetailsScreen: folder entries push folder lists and offer entries open
        // details.
        for(OfferGroup offerGroup : mOfferGroups)
        {
            ArrayList<OfferContent> offerContents = offerGroup.getOfferContents();
            ArrayList<OfferContent> searchedPathForOffer = new ArrayList<>();
            OfferFolder offerFolder= new OfferFolder();
            offerFolder.setChildren(offerContents);
            if(OfferManager.instance().findOfferPath(searchedPathForOffer, deepLinkObject, offerFolder))
            {
                for(OfferContent offerContent : searchedPathForOffer)
                {
                    showDetailsScreen(offerContent);

                }
            }
        }
    }

    @Override
    public OfferContent searchDeepLinkedObject(BaseObjects deepLinkObjectToSearchById) {
        // The lookup by id is delegated to OfferManager.
        return OfferManager.instance().getOfferDetails(deepLinkObjectToSearchById);
    }

    /**
     * Only OFFERS_GET replaces mOfferGroups and redraws the list; any other callback type leaves
     * the screen unchanged.
     */
    protected class OffersResponseHandler extends BaseResponseHandler<OfferResponse> {

        public <T> OffersResponseHandler(CallbackType requestType) {
            super(requestType);
        }

        @Override
        public boolean handleSuccess(OfferResponse response) {
            switch (mCallbackType) {
                case OFFERS_GET:

                    mOfferGroups = response.getOffersGroups();
                    updateUI(mOfferGroups);

                    break;

                default:
                    break;
            }
            return false;
        }
    }
}
