/*
 * Base fragment that adds a loading overlay to the parent of its view, a broadcast receiver
 * registered on the application context and a gated handler for service responses. onPause
 * unregisters the receiver, hides the overlay, toasts and progress dialog and mutes
 * mBaseResponseHandler; onResume unmutes it. Each BaseResponseHandler stores itself in that field
 * when constructed and ignores results while the fragment is not added. Otherwise it sends
 * successes to handleSuccess, error messages to a dialog and failures to a retry toast or a plain
 * toast.
 */
package de.zenvevan.presentation.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.presentation.components.views.CustomDialog;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.BroadcastConstants;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsGUI;

import timber.log.Timber;

public class BaseFragment extends Fragment {

    /**
     * Non-null exactly while a receiver is registered through registerBroadcast;
     * unRegisterBroadcast nulls it.
     */
    protected BroadcastReceiver mBroadcastReceiver = null;

    protected String mGoogleAnalyticsCategoryPrefix;

    /**
     * Most recently constructed handler; only this one is muted in onPause and unmuted in
     * onResume.
     */
    protected BaseResponseHandler mBaseResponseHandler;

    protected BaseFragmentDetailsFavoriteStateListener mFavoriteStateListener;

    public void setFavoriteStateListener(BaseFragmentDetailsFavoriteStateListener favoriteStateListener) {
        mFavoriteStateListener = favoriteStateListener;
    }

    /**
     * The listener, if any, is told first; then a favorite-enabled or favorite-disabled event is
     * tracked. baseObject must be non-null, since its title is read.
     */
    protected void shouldDelegateFavoriteChanges(boolean isFavoriteEnabled, BaseObjects baseObject) {
        if (mFavoriteStateListener != null) {
            mFavoriteStateListener.didChangeFavoriteStateOnDetailsScreen();
        }
        String actionText = String.format(GAUtils.ACTION_FAVORITE_BUTTON_CLICKED, isFavoriteEnabled ? GAUtils.ACTION_ENABLED : GAUtils.ACTION_DISABLED);
        GAUtils.trackObjectEvent(baseObject, mGoogleAnalyticsCategoryPrefix, actionText, baseObject.getTitle(), 0);
    }

    //region --- LIFE CYCLE METHODS -------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Receivers are registered on the application context, which outlives the fragment, so
        // they are dropped on every pause.
        unRegisterBroadcast();
        hideLoadingProgressBar();
        SuperActivityToast.cancelAllSuperActivityToasts();
        UtilsGUI.hideProgressDialog();
        enableServiceCallbacks(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        enableServiceCallbacks(true);
    }
    //endregion

    public void enableServiceCallbacks(boolean enable) {
        if (mBaseResponseHandler != null) {
            mBaseResponseHandler.setShouldNotify(enable);
        }
    }

    //region --- LOADING DIALOG --------------------------------
    public void showLoadingProgressBar() {
        if (getView() != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup fragmentFrameLayout = (ViewGroup) getView().getParent();
                    View progressDialogLayout = fragmentFrameLayout.findViewById(R.id.progressDialogLayout);
                    if (progressDialogLayout == null) {
                        progressDialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog_layout, null, false);
                        fragmentFrameLayout.addView(progressDialogLayout);
                    }
                    progressDialogLayout.bringToFront();
                    progressDialogLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Only hides the overlay and keeps it in the parent, so showLoadingProgressBar can reuse it.
     */
    public void hideLoadingProgressBar() {
        if (getView() != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup progressBarParentLayout = (ViewGroup) getView().getParent();
                    View viewToRemove = progressBarParentLayout.findViewById(R.id.progressDialogLayout);
                    if (viewToRemove != null) {
                        viewToRemove.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    //endregion

    //region --- BROADCASTS ------------------------------------
    protected void registerBroadcast(String[] filters, BroadcastReceiver receiver) {
        unRegisterBroadcast();
        mBroadcastReceiver = receiver;
        IntentFilter intentFilter = new IntentFilter(BroadcastConstants.RESPONSE_ERROR_CODE_INTENT);
        intentFilter.addAction(BroadcastConstants.RESPONSE_ERROR_MESSAGE_INTENT);
        for (String actionFilter : filters) {
            intentFilter.addAction(actionFilter);
        }
        ApplicationProvider.context().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * The null check matters because unregisterReceiver throws for a receiver that is not
     * registered; a second call does nothing.
     */
    public void unRegisterBroadcast() {
        if (mBroadcastReceiver != null) {
            ApplicationProvider.context().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }
    //endregion




    //region --- SUCCESSES, ERRORS, FAILURES ------------------------
    protected abstract class BaseResponseHandler<T extends BaseRestResponse> extends ResponseCallback<BaseRestResponse> {

        public <T> BaseResponseHandler(CallbackType callbackType) {
            super(callbackType);
            mBaseResponseHandler = this;
        }

        /**
         * True keeps the loading overlay showing; false lets onSuccess hide it.
         */
        public abstract boolean handleSuccess(T response);

        @Override
        public void onSuccess(BaseRestResponse response) {
            if (!isAdded()) {
                Timber.e("onSuccess: Ignoring " + mCallbackType.name() + " Callback (Fragment not added).");
            } else {
                boolean shouldHideProgressLoading = !handleSuccess((T) response);
                if (shouldHideProgressLoading) {
                    hideLoadingProgressBar();
                }
            }
        }

        @Override
        public void onError(final String messageError, final CustomErrorType customErrorType) {
            if (!isAdded()) {
                Timber.e("onError: Ignoring " + mCallbackType.name() + " Callback (Fragment not added).");
            } else {
                hideLoadingProgressBar();
                // Only ErrorMessage shows a dialog; other error types just hide the overlay.
                switch (customErrorType) {
                    case ErrorMessage:
                        Utils.displayCustomInformationDialog(getActivity(), getString(R.string.error), CustomDialog.DIALOG_IMAGE_TYPE.ERROR, messageError, null);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onFailure(final String messageError) {
            if (!isAdded()) {
                Timber.e("onFailure: Ignoring " + mCallbackType.name() + " Callback (Fragment not added).");
            } else {
                // The base check always returns true, so failures get a retry toast unless a
                // subclass returns false.
                if (shouldDisplayNetworkErrorRetryView()) {
                    showNetworkErrorRetryView(messageError, mCallbackType);
                } else {
                    showNetworkErrorView(messageError);
                }
            }
        }
    }
    //endregion




    //region --- ERROR VIEWS ----------------------------------
    private OnClickWrapper createOnClickWrapper(final CallbackType callbackType) {
        // The callback type name is the wrapper's token; a tap on any retry toast calls
        // onRetryButtonTapped.
        return new OnClickWrapper(callbackType.name(), new SuperToast.OnClickListener() {
            @Override
            public void onClick(View view, Parcelable token) {
                onRetryButtonTapped();
            }
        });
    }

    protected boolean shouldDisplayNetworkErrorRetryView() {
        return true;
    }

    protected void onRetryButtonTapped() {
        // VIRTUAL METHOD. Implement in inheriting classes
    }

    protected void showNetworkErrorRetryView(final String messageError, CallbackType callbackType) {
        hideLoadingProgressBar();
        UtilsGUI.createCustomRetryToast(getActivity(), messageError, createOnClickWrapper(callbackType));
    }

    protected void showNetworkErrorView(String messageError) {
        hideLoadingProgressBar();
        UtilsGUI.createCustomDefaultToast(getActivity(), messageError);

    }
    //endregion

    protected void setActionBarTitle(int titleResourceId) {
        // The host activity must be an ActionBarActivity, or the cast throws.
        ActionBarActivity activity = ((ActionBarActivity) getActivity());
        activity.getSupportActionBar().setTitle(titleResourceId);
    }

    protected void setActionBarTitle(String title) {
        ActionBarActivity activity = ((ActionBarActivity) getActivity());
        activity.getSupportActionBar().setTitle(title);
    }


    public void setGoogleAnalyticsCategoryPrefix(String mGoogleAnalyticsCategoryPrefix) {
        this.mGoogleAnalyticsCategoryPrefix = mGoogleAnalyticsCategoryPrefix;
    }

    /**
     * Told whenever a details screen toggles an item's favorite state.
     */
    public interface BaseFragmentDetailsFavoriteStateListener {
        public void didChangeFavoriteStateOnDetailsScreen();
    }
}
