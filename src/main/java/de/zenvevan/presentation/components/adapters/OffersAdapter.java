/*
 * Feeds offer groups into the sectioned grid base class, one section per OfferGroup, and tells it
 * how many offers go in each horizontal row. The row width is chosen from two static fields that
 * the constructor fills according to whether the device is a tablet. numberOfHorizontalItems then
 * picks between them by the current orientation on every call.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;

import de.zenvevan.R;
import de.zenvevan.data.OfferContent;
import de.zenvevan.data.OfferGroup;
import de.zenvevan.presentation.components.interfaces.ItemList;
import de.zenvevan.presentation.components.interfaces.SectionItemList;
import de.zenvevan.presentation.components.model.OfferGroupSectionItemList;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

public class OffersAdapter extends CustomSectionedGridAdapter<OfferContent> {

    /**
     * Static and assigned in setupColumnsAccordingToDeviceConfiguration, so they hold 0 until an
     * adapter is constructed and are shared by all instances.
     */
    public static int COLUMNS_LANDSCAPE;
    public static int COLUMNS_PORTRAIT;
    public static final int COLUMNS_TABLET_LANDSCAPE = 2;
    public static final int COLUMNS_TABLET_PORTRAIT = 4;
    public static final int COLUMNS_PHONE_LANDSCAPE = 3;
    public static final int COLUMNS_PHONE_PORTRAIT = 2;

    public OffersAdapter(Context context) {
        super(context);
        setupColumnsAccordingToDeviceConfiguration();
    }

    @Override
    public int numberOfHorizontalItems() {
        // Example: a phone in portrait gets 2 items per row, while a tablet in portrait gets 4.
        boolean isLandscape = Utils.isDeviceOrientationLandscape();
        return isLandscape ? COLUMNS_LANDSCAPE : COLUMNS_PORTRAIT;
    }

    @Override
    public int layoutResourceIdForHorizontalItem() {
        return R.layout.offer_list_view_horizontal_item;
    }

    /***
     * Setup how many columns are per horizontal item according to the device and orientation.
     */
    public void setupColumnsAccordingToDeviceConfiguration() {
        boolean is_tablet = mContext.getResources().getBoolean(R.bool.is_tablet);
        if (is_tablet) {
            COLUMNS_LANDSCAPE = COLUMNS_TABLET_LANDSCAPE;
            COLUMNS_PORTRAIT = COLUMNS_TABLET_PORTRAIT;
        } else {
            COLUMNS_LANDSCAPE = COLUMNS_PHONE_LANDSCAPE;
            COLUMNS_PORTRAIT = COLUMNS_PHONE_PORTRAIT;
        }
    }

    public void updateDataSet(ArrayList<OfferGroup> offersGroups) {
        // A null list is ignored and the current data stays in place.
        if (offersGroups != null) {

            ArrayList<SectionItemList<ItemList<OfferContent>>> sectionsArray = new ArrayList<>();
            for (OfferGroup offerGroup : offersGroups) {
                // Each group becomes one section wrapping its offers.
                OfferGroupSectionItemList sectionItemList = new OfferGroupSectionItemList<>(offerGroup);
                sectionsArray.add(sectionItemList);
            }

            mObjectsArrayGrouped = sectionsArray;
            super.updateBaseDataSet(mObjectsArrayGrouped);

        }
    }

}
