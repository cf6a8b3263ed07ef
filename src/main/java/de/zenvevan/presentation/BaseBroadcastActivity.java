/*
 * Connects each screen to app-wide broadcasts and web-service callbacks. On resume it registers a
 * push-notification receiver and re-enables the current response handler. On pause it hides
 * dialogs and toasts, unregisters every receiver it holds and disables that handler, so broadcasts
 * and callbacks only reach a visible screen. Subclasses call registerBroadcast with their own
 * actions, test incoming intents with hasErrors and build BaseResponseHandler subclasses. Each
 * handler's constructor records itself in mBaseResponseHandler, which is the one handler that
 * enableServiceCallbacks mutes or unmutes.
 */
package de.zenvevan.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;

import de.zenvevan.R;
import de.zenvevan.data.Message;
import de.zenvevan.presentation.components.views.CustomDialog;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.notifications.GcmIntentService;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.BroadcastConstants;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsGUI;

public class BaseBroadcastActivity extends ActionBarActivity
{
    /**
     * Screen-specific receiver set through registerBroadcast; it is null when none is registered,
     * and unRegisterBroadcast relies on that to avoid unregistering twice.
     */
    protected BroadcastReceiver       mBroadcastReceiver            = null;
    /**
     * Created anew on every resume and dropped in unRegisterBroadcast, so an instance is
     * registered only while the activity is in the foreground.
     */
    protected PushNotificationReceiver mPushNotificationReceiver    = null;

    /**
     * Points at the most recently constructed BaseResponseHandler; handlers built earlier are no
     * longer toggled by enableServiceCallbacks.
     */
    protected BaseResponseHandler     mBaseResponseHandler;

    protected boolean                 mFinish                       = false;


    @Override
    protected void onStart()
    {
        super.onStart();
        // Every subclass gets the up arrow, and taps on it arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A fresh receiver is made each time because onPause unregisters and nulls the previous
        // one.
        mPushNotificationReceiver = new PushNotificationReceiver();
        // Registered on the application context, so it has to be unregistered explicitly, which
        // unRegisterBroadcast does in onPause.
        ApplicationProvider.context().registerReceiver(mPushNotificationReceiver,
                new IntentFilter(BroadcastConstants.SERVICE_NOTIFICATION_RECEIVED));
        // Lets the current handler report results again after onPause switched it off.
        enableServiceCallbacks(true);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Dialogs and toasts are cleared before the activity leaves the foreground so they do not
        // stay on top of another screen.
        Utils.hideLoadingDialog();
        Utils.hideDialogs();
        // Drops both the screen receiver and the push receiver; onResume only re-creates the push
        // receiver, so subclasses must call registerBroadcast again to receive their own actions.
        unRegisterBroadcast();

        // dismiss all the toast notifications
        SuperActivityToast.cancelAllSuperActivityToasts();

        // Marks the current handler as not to notify until onResume turns it back on.
        enableServiceCallbacks(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isSelected = true;
        int id = item.getItemId();
        // The up arrow behaves like the back key, the search action opens GlobalSearch, and any
        // other item is passed to the superclass.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        else
            if (id == R.id.action_search)
            {
                Utils.startClassActivity(this, GlobalSearch.class, true);
            }
            else
            {
                isSelected = super.onOptionsItemSelected(item);
            }
        return isSelected;
    }

    public void enableServiceCallbacks(boolean shouldNotify)
    {
        // Does nothing until some BaseResponseHandler has been constructed.
        if (mBaseResponseHandler != null)
        {
            mBaseResponseHandler.setShouldNotify(shouldNotify);
        }
    }
    
    protected void registerBroadcast(String[] broadcasts, BroadcastReceiver broadcastReceiver)
    {
        // Only one screen receiver is kept: a previous one is unregistered before being replaced,
        // so calling this twice does not leave two registered.
        if (mBroadcastReceiver != null)
        {
            ApplicationProvider.context().unregisterReceiver(mBroadcastReceiver);
        }

        mBroadcastReceiver = broadcastReceiver;
        // The two error actions are always added, so every subclass receiver sees them and can
        // pass them to hasErrors.
        IntentFilter filter = new IntentFilter(BroadcastConstants.RESPONSE_ERROR_CODE_INTENT);
        filter.addAction(BroadcastConstants.RESPONSE_ERROR_MESSAGE_INTENT);
        for (String broadcast : broadcasts)
        {
            filter.addAction(broadcast);
        }

        ApplicationProvider.context().registerReceiver(mBroadcastReceiver, filter);
    }

    public void unRegisterBroadcast()
    {
        if (mBroadcastReceiver != null)
        {
            ApplicationProvider.context().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        if (mPushNotificationReceiver != null)
        {
            ApplicationProvider.context().unregisterReceiver(mPushNotificationReceiver);
            mPushNotificationReceiver = null;
        }
    }

    /**
     * Returns true when the intent is one of the two error broadcasts and shows the error in that
     * case; it returns false for any other action so the caller can treat it as a normal response.
     * StartScreen goes through Utils.handleErrorAllErrorsEnabled and every other activity through
     * Utils.handleError, and both dialogs only dismiss on click.
     */
    protected boolean hasErrors(Intent intent)
    {
        boolean hasErrors = true;

        if (intent.getAction().equals(BroadcastConstants.RESPONSE_ERROR_CODE_INTENT))
        {
            // A missing extra yields 0; the message argument is null because only a code is
            // available.
            int errorCode = intent.getIntExtra(BroadcastConstants.ERROR_VALUE, 0);

            if (this instanceof StartScreen)
            {
                Utils.handleErrorAllErrorsEnabled(errorCode, null, this, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

            }
            else
            {
                Utils.handleError(errorCode, null, this, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
            }
        }
        else
            if (intent.getAction().equals(BroadcastConstants.RESPONSE_ERROR_MESSAGE_INTENT))
            {
                String errorMessage = intent.getStringExtra(BroadcastConstants.ERROR_VALUE);

                if (this instanceof StartScreen)
                {
                    // -1 is passed as the code when only a message text is available.
                    Utils.handleErrorAllErrorsEnabled(-1, errorMessage, this, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                }
                else
                {
                    Utils.handleError(-1, errorMessage, this, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                }
            }
            else
            {
                // Reached for every action a subclass added in registerBroadcast.
                hasErrors = false;
            }

        return hasErrors;
    }

    protected void setActionBarTitle(int stringResourceId)
    {
        getSupportActionBar().setTitle(stringResourceId);
    }

    protected void setActionBarTitle(String title)
    {
        getSupportActionBar().setTitle(title);
    }

    /**
     * The wrapper is tagged with the callback type's name, and a tap on the toast's button calls
     * onRetryButtonTapped.
     */
    private OnClickWrapper createOnClickWrapper(CallbackType callbackType)
    {
        return new OnClickWrapper(callbackType.name(), new SuperToast.OnClickListener()
        {
            @Override
            public void onClick(View view, Parcelable token)
            {
                onRetryButtonTapped();
            }
        });
    }
    
    /**
     * Subclasses override this to return false, and onFailure then shows a plain toast without a
     * retry button.
     */
    protected boolean shouldDisplayNetworkErrorRetryView()
    {
        return true;
    }
    
    /**
     * Empty by default; subclasses that keep the retry view override it to repeat their request.
     */
    protected void onRetryButtonTapped()
    {
        
    }

    protected void showNetworkErrorRetryView(String errorMessage, CallbackType callbackType)
    {
        // The loading dialog is closed before the toast appears.
        Utils.hideLoadingDialog();
        UtilsGUI.createCustomRetryToast(this, errorMessage, createOnClickWrapper(callbackType));
    }

    protected void showNetworkErrorView(String errorMessage)
    {
        Utils.hideLoadingDialog();
        UtilsGUI.createCustomDefaultToast(this, errorMessage);
    }
    
    /**
     * Base callback for web-service requests; T is the concrete response type that subclasses
     * receive in handleSuccess through an unchecked cast.
     */
    protected abstract class BaseResponseHandler<T extends BaseRestResponse> extends ResponseCallback<BaseRestResponse>
    {
        public BaseResponseHandler(CallbackType callbackType)
        {
            super(callbackType);
            
            // Constructing a handler makes it the one that onResume and onPause toggle.
            mBaseResponseHandler = this;
        }

        public void onSuccess(BaseRestResponse baseRestResponse)
        {
            // If handleSuccess returns true, the loading dialog stays open; if it returns false,
            // this method hides it.
            if (!handleSuccess((T) baseRestResponse))
            {
                Utils.hideLoadingDialog();
            }
        }

        public abstract boolean handleSuccess(T baseRestResponse);
        
        public void onError(String errorMessage, CustomErrorType customErrorType)
        {

            // Only ErrorMessage shows a dialog; every other error type is ignored here.
            switch (customErrorType)
            {
                case ErrorMessage:
                    Utils.displayCustomInformationDialog(BaseBroadcastActivity.this,
                            getString(R.string.error), CustomDialog.DIALOG_IMAGE_TYPE.ERROR, errorMessage, null);
                    break;
                default:
                    break;
            }
        }

        public void onFailure(String errorMessage)
        {
            // Chooses between a retry toast tagged with this handler's mCallbackType and a plain
            // toast.
            if (shouldDisplayNetworkErrorRetryView())
            {
                showNetworkErrorRetryView(errorMessage, mCallbackType);
            }
            else
            {
                showNetworkErrorView(errorMessage);
            }
        }
    }

    class PushNotificationReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(BroadcastConstants.SERVICE_NOTIFICATION_RECEIVED))
            {
                final String messageId = intent.getStringExtra(GcmIntentService.EXTRA_MESSAGE_KEY);
                String fullText = intent.getStringExtra(GcmIntentService.EXTRA_ALERT_KEY);
                // This is 0 when the extra is missing.
                final int notificationId = intent.getIntExtra(GcmIntentService.EXTRA_NOTIFICATION_ID, 0);

                // The dialog offers a Show button, and both choices cancel the system notification
                // identified by notificationId.
                Utils.displayCustomDialogOkCancelButtons(BaseBroadcastActivity.this, CustomDialog.DIALOG_IMAGE_TYPE.LOGO,
                        getString(R.string.app_name_long), fullText, getString(R.string.show),
                        new CustomDialog.OkButtonDelegate()
                        {

                            @Override
                            public void onOkButtonClicked()
                            {
                                // start the MainNavigationActivity on Messages
                                // screen
                                Intent mainNavigationIntent = Utils
                                        .createIntentToStartMainNavigationActivityOnMessagesTab(messageId);
                                // Opens the main navigation on the Messages tab for messageId,
                                // then cancels the notification and records an analytics event
                                // with that id.
                                startActivity(mainNavigationIntent);

                                // cancel the notification
                                Utils.cancelNotification(BaseBroadcastActivity.this, notificationId);

                                GAUtils.trackObjectEvent(new Message(), GAUtils.CATEGORY_PREFIX_ACTIVITIES,
                                        GAUtils.ACTION_PUSH_NOTIFICATION_OPENED, messageId, 0);
                            }
                        }, new CustomDialog.CancelButtonDelegate()
                        {
                            @Override
                            public void onCancelButtonClicked()
                            {
                                Utils.cancelNotification(BaseBroadcastActivity.this, notificationId);
                            }
                        });

            }

        }
    }

}
