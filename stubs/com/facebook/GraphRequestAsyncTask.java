/*
 * Stand-in for the Facebook SDK's background Graph API task: runs the request off the main thread
 * and hands the response to its callback on the main looper.
 */
package com.facebook;

import android.os.AsyncTask;

public class GraphRequestAsyncTask extends AsyncTask<Void, Void, GraphResponse> {
	private final GraphRequest mRequest;

	public GraphRequestAsyncTask(GraphRequest request) {
		mRequest = request;
	}

	@Override
	protected GraphResponse doInBackground(Void... params) {
		return mRequest.executeAndWait();
	}

	@Override
	protected void onPostExecute(GraphResponse response) {
		mRequest.getCallback().onCompleted(response);
	}
}
