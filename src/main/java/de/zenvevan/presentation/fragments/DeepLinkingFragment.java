/*
 * Resolves a deep-link target carried in the host activity's intent: the class name and numeric id
 * extras are turned into a BaseObjects instance, passed to the subclass's searchDeepLinkedObject,
 * and the result is either shown through deepLinkingOnDetailsScreen or answered with a not-found
 * dialog. The preselection hook runs at the start of every handleDeepLinking call, using an
 * mDeepLinkObject that may have been handed in earlier through setDeepLinkObject.
 */
package de.zenvevan.presentation.fragments;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.presentation.components.views.CustomDialog;
import de.zenvevan.utils.Utils;

public abstract class DeepLinkingFragment<T> extends BaseFragment {

	protected String mObjectClassName;

	protected long mObjectId;

	protected BaseObjects mDeepLinkObject;

	public abstract void deepLinkingOnDetailsScreen(T objectToSelect);

	public abstract T searchDeepLinkedObject(BaseObjects deepLinkObject);

	protected void handleDeepLinking() {
		// Called only for its side effects; the boolean result is not used here.
		shouldPreselectDeepLinkItemOnList();
		if (getActivity() != null && getActivity().getIntent().hasExtra(BaseNavigationActivity.CHILD_ID_KEY)) {
			// getLongExtra falls back to 0 if the value stored under this key is not a long.
			mObjectId = getActivity().getIntent().getLongExtra(BaseNavigationActivity.CHILD_ID_KEY, 0L);
			mObjectClassName = getActivity().getIntent().getStringExtra(BaseNavigationActivity.CHILD_NAME_KEY);
			mDeepLinkObject = (BaseObjects) Utils.createObject(mObjectClassName);
			mDeepLinkObject.setObjectId(mObjectId);
			((BaseNavigationActivity) getActivity()).removeIntentExtras();

			T objectToBeShown = searchDeepLinkedObject(mDeepLinkObject);
			if (objectToBeShown == null) {
				Utils.displayCustomInformationDialog(getActivity(), getString(R.string.app_name_long), CustomDialog.DIALOG_IMAGE_TYPE.LOGO, getString(R.string.not_found_error_message), null);
			} else {
				deepLinkingOnDetailsScreen(objectToBeShown);
			}
		}
	}

	public void setDeepLinkObject(BaseObjects deepLinkObject) {
		mDeepLinkObject = deepLinkObject;
	}

	protected boolean shouldPreselectDeepLinkItemOnList() {
		return mDeepLinkObject != null;
	}

}
