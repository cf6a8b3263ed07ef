/*
 * Fetches the signed-in user's Facebook profile through the SDK session API and passes it on as a
 * User built from the app's current user. An already open session triggers the profile request at
 * once. Otherwise a new session is opened for read, and mLoginCallback issues the same request
 * once the session reports it is open. mUserProfileCallback writes email, name and Facebook id
 * into the object returned by copy() and hands it to the listener saved by the last
 * registerWithFacebookProfile call.
 */
package de.zenvevan.managers;

import android.app.Activity;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import de.zenvevan.R;
import de.zenvevan.data.User;
import de.zenvevan.utils.LogPrinter;

import java.util.Arrays;

public class FacebookManager
{
	public interface OnFacebookRegistered
	{
		void onFacebookRegistrationSucceed( User user );
	}

	private static FacebookManager sInstance = null;

	private OnFacebookRegistered mOnFacebookRegistered;


	private String TAG = FacebookManager.class.getName();

	private FacebookManager() {
	}

	public static FacebookManager instance() {
		if (sInstance == null) {
			sInstance = new FacebookManager();
		}
		return sInstance;
	}


	public void registerWithFacebookProfile(Activity context, OnFacebookRegistered onFacebookRegistered) {

		mOnFacebookRegistered = onFacebookRegistered;

		// reuse the active session or create one with the app id
		Session session = Session.getActiveSession();

		// A missing or closed active session is replaced by one built with the app id from
		// resources.
		if (session == null || session.getState().isClosed()) {
			session = new Session.Builder(context).setApplicationId(context.getString(R.string.facebook_app_id)).build();

			Session.setActiveSession(session);
		}

		if(session.isOpened()) {
			// if the session is already open, request the user profile directly
			Request.newMeRequest(session, mUserProfileCallback).executeAsync();
		} else {
			// This branch installs a new active session and asks for the basic_info and email
			// permissions, since the profile callback reads the email property.
			session = new Session(context);
			Session.setActiveSession(session);

			Session.OpenRequest request = new Session.OpenRequest(context);
			request.setPermissions(Arrays.asList("basic_info",  "email"));
			request.setCallback(mLoginCallback);
			session.openForRead(request);
		}
	}

	public void clearFacebookSession() {
		// clear of old session
		if(Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		Session.setActiveSession( null);
	}

	public Session.StatusCallback mLoginCallback = new Session.StatusCallback() {

		// callback when session changes state
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session != null && session.isOpened()) {
				Request.newMeRequest(session, mUserProfileCallback).executeAsync();
			}
		}
	};

	public Request.GraphUserCallback mUserProfileCallback = new Request.GraphUserCallback()
	{
		// callback after Graph API response with user object
		@Override
		public void onCompleted( GraphUser user, Response response )
		{
			// Without a user object the listener is not called.
			if( user != null )
			{
				LogPrinter.print( TAG, "User ID " + user );

				User userCopy = UserManager.instance().getUser().copy();

				userCopy.setEmail((String) user.getProperty("email"));
				userCopy.setName(user.getName());
				userCopy.setFacebookId(user.getId());

				if( mOnFacebookRegistered != null )
					mOnFacebookRegistered.onFacebookRegistrationSucceed( userCopy );
			}
		}
	};
}
