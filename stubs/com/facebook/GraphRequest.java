/*
 * Stand-in for the Facebook SDK's Graph API request. There is no Graph API server here: the
 * request answers from itself, a JSON object of its path and the parameters it received. It
 * serves only the user's own paths ("/me..."); any other path answers an error.
 */
package com.facebook;

import android.os.Bundle;

import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	private final String mGraphPath;
	private Bundle mParameters = new Bundle();
	private Callback mCallback;

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public GraphRequest(AccessToken accessToken, String graphPath) {
		mGraphPath = graphPath;
	}

	public void setParameters(Bundle parameters) {
		mParameters = parameters;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	Callback getCallback() {
		return mCallback;
	}

	GraphResponse executeAndWait() {
		if (!mGraphPath.startsWith("/me")) {
			return new GraphResponse(null, new FacebookRequestError("Unsupported path: " + mGraphPath));
		}
		try {
			JSONObject json = new JSONObject().put("path", mGraphPath);
			for (String key : new TreeSet<String>(mParameters.keySet())) {
				json.put(key, String.valueOf(mParameters.get(key)));
			}
			return new GraphResponse(json, null);
		} catch (JSONException e) {
			return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
		}
	}
}
