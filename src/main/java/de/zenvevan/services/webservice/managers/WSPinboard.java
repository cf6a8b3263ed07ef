package de.zenvevan.services.webservice.managers;

import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.services.webservice.response.PostRestResponse;
import de.zenvevan.services.webservice.volley.VolleyParams;

/**
 * Pinboard (forum) calls. Every path starts with posts/<token>; a post is addressed as
 * posts/<token>/<post id>.
 */
public class WSPinboard extends WSBaseManager {

	public void loadAllPosts(RestCallback<?> restCallback) {
		final String path = String.format("%s/%s/%s", WSConstants.API_PINBOARD, getUserToken(), WSConstants.API_PINBOARD_ALL);
		GET(path, null, PostRestResponse.class, restCallback);
	}

	public void loadMyPosts(RestCallback<?> restCallback) {
		final String path = String.format("%s/%s/%s", WSConstants.API_PINBOARD, getUserToken(), WSConstants.API_PINBOARD_MY);
		GET(path, null, PostRestResponse.class, restCallback);
	}

	/**
	 * GET posts/<token>/<post id>: the post with its answers.
	 */
	public void showPost(int postId, RestCallback<?> restCallback) {
		GET(createPostPath(postId), null, PostRestResponse.class, restCallback);
	}

	/**
	 * POST posts/<token> with post[title] and post[text].
	 */
	public void newPost(String subject, String text, RestCallback<?> restCallback) {
		final String path = String.format("%s/%s", WSConstants.API_PINBOARD, getUserToken());
		VolleyParams params = new VolleyParams();
		params.put(WSConstants.API_POST_TITLE, subject);
		params.put(WSConstants.API_POST_TEXT, text);
		POST(path, params, PostRestResponse.class, restCallback);
	}

	/**
	 * POST posts/<token> with post[text] and post[parent_id], the post answered.
	 */
	public void newPostAnswer(int postId, String text, RestCallback<?> restCallback) {
		final String path = String.format("%s/%s", WSConstants.API_PINBOARD, getUserToken());
		VolleyParams params = new VolleyParams();
		params.put(WSConstants.API_POST_TEXT, text);
		params.put(WSConstants.API_POST_PARENT_ID, String.valueOf(postId));
		POST(path, params, PostRestResponse.class, restCallback);
	}

	/**
	 * Callers pass the current state: a subscribed post is unsubscribed, any other subscribed.
	 */
	public void updateSubscription(boolean isSubscribed, int postId, RestCallback<?> restCallback) {
		updatePost(postId, isSubscribed ? WSConstants.API_UNSUBSCRIBE : WSConstants.API_SUBSCRIBE, restCallback);
	}

	/**
	 * Callers pass whether the post is open: an open post is closed, a closed one reopened.
	 */
	public void closePost(boolean close, int postId, RestCallback<?> restCallback) {
		updatePost(postId, close ? WSConstants.API_CLOSE : WSConstants.API_REOPEN, restCallback);
	}

	public void reportPost(int postId, RestCallback<?> restCallback) {
		updatePost(postId, WSConstants.API_REPORT, restCallback);
	}

	/**
	 * PUT posts/<token>/<post id> with action subscribe, unsubscribe, close, reopen or report.
	 */
	private void updatePost(int postId, String action, RestCallback<?> restCallback) {
		VolleyParams params = new VolleyParams();
		params.put(WSConstants.API_ACTION, action);
		PUT(createPostPath(postId), params, PostRestResponse.class, restCallback);
	}

	private String createPostPath(int postId) {
		return String.format("%s/%s/%s", WSConstants.API_PINBOARD, getUserToken(), postId);
	}

	private String getUserToken() {
		return PreferencesManager.instance().getUserToken();
	}
}
