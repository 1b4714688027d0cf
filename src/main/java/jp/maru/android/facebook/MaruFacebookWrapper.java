/*
 * Bridges a cocos2d-x game to the Facebook Android SDK: login, Graph API calls, app invites, game
 * requests and App Link target URLs. init stores the activity in a static field and creates the
 * singleton, and it must run before any call that touches _activity. Each request carries a
 * caller-chosen requestID. Its SDK callback posts through a Handler and then runOnGLThread, so the
 * matching native success, cancel or error function runs on the GL thread with that same id. Login
 * and dialog results report through one shared CallbackManager, which is created lazily.
 */
package jp.maru.android.facebook;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaruFacebookWrapper {

	// activity
	private static Cocos2dxActivity _activity;
	/**
	 * An instance method that returns the static activity set by init, so it is null until init
	 * has run.
	 */
	public Cocos2dxActivity getActivity() { return _activity; }
	/**
	 * Created once by getInstance and kept for the life of the process.
	 */
	private static MaruFacebookWrapper _instance;
	// callback, tracker
	private CallbackManager callbackManager;
	/**
	 * Created eagerly by getInstance, so it exists as soon as the singleton does.
	 */
	private AccessTokenTracker accessTokenTracker;
	private ProfileTracker profileTracker;
	
	//////////////////////////////////////////
	/**
	 * onCreate
	 */
	//////////////////////////////////////////
	public void onCreate(Intent intent) {
		// -- App Links --
		if (intent != null) {
			// Only intents that carry App Link data give a URL, and any other intent leaves this
			// method without effect.
			Uri targetURL = AppLinks.getTargetUrl(intent);
			if (targetURL != null) {
				// If init has not run yet, the URL is dropped and native code never hears of it.
				if (_activity != null) {
					// Converted to a String before the Runnable is built, because the native side
					// takes text.
					final String strTargetURL = targetURL.toString();
					_activity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							nativeFBOnGotAppLinkTargetURL(strTargetURL);
						}
					});
				}
			}
		}
	}
	
	/**
	 * Looks up a string resource named app_id by name at runtime in the activity's own package,
	 * and returns null before init.
	 */
	public String getFaceBookAppId() {
		if (_activity == null) {
			return null;
		}

		Resources resources = _activity.getResources();
		int id = resources.getIdentifier("app_id", "string", _activity.getPackageName());
		return resources.getString(id);
	}
	/**
	 * One shared manager is created on first use and is then reused by login, invites and game
	 * requests alike.
	 */
	public CallbackManager getCallbackManager() {
		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
		}
		return callbackManager;
	}
	public AccessTokenTracker getAccessTokenTracker() {
		if (accessTokenTracker == null) {
			// Whenever the SDK reports a token change, the new token, which may be null after
			// logout, is stored again as the current token.
			accessTokenTracker = new AccessTokenTracker() {
				@Override
				protected void onCurrentAccessTokenChanged(AccessToken old, AccessToken cur) {
					AccessToken.setCurrentAccessToken(cur);
				}
			};
		}
		return accessTokenTracker;
	}
	public ProfileTracker getProfileTracker() {
		if (profileTracker == null) {
			profileTracker = new ProfileTracker() {
				@Override
				protected void onCurrentProfileChanged(Profile old, Profile cur) {
				}
			};
		}
		return profileTracker;
	}
	
	//////////////////////////////////////////
	/**
	 * Implementation
	 */
	//////////////////////////////////////////
	public static void init(Cocos2dxActivity context) {
		// basic
		FacebookSdk.sdkInitialize(context);
		// Debug logging is turned off, and the SDK version is then logged at error level whatever
		// the build.
		FacebookSdk.setIsDebugEnabled(false);
		Log.e("", "facebook sdk version = " + FacebookSdk.getSdkVersion());

		// activity
		_activity = context;
		
		// Called after sdkInitialize, so the trackers built in getInstance are created only once
		// the SDK is set up.
		getInstance();
	}
	//
	// シングルトン
	public static MaruFacebookWrapper getInstance() {
		// There is no synchronization, so a first call from two threads at once could build two
		// instances.
		if(_instance == null) {
			_instance = new MaruFacebookWrapper();
			_instance.getAccessTokenTracker();
			_instance.getProfileTracker();
		}
		return _instance;
	}
	private MaruFacebookWrapper(){}

	//////////////////////////////////////////
	/**
	 * JNI Callback
	 */
	//////////////////////////////////////////
	private static native void nativeFBOnGotAppLinkTargetURL(String strTargetUrl);
	/**
	 * The native callbacks receive the caller's requestID. On success the second argument is the
	 * Graph JSON or game request id and the third is the recipients, and each is empty when not
	 * used.
	 */
	private static native void nativeFBOnSuccess(String strRequestID, String objId, String strTo);
	private static native void nativeFBOnCancel(String strRequestID);
	private static native void nativeFBOnError(String strRequestID, String strError);

	//////////////////////////////////////////
	/**
	 * Login
	 */
	//////////////////////////////////////////
	public void logIn(final String requestID, String permission) {
		// Registers a new callback on the shared LoginManager on every call. Only the callback
		// from the latest logIn is expected to report, since each registration targets the same
		// manager and callback manager.
		LoginManager.getInstance().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				
				// A zero-delay post defers the report until the current SDK callback has returned.
				// runOnGLThread then moves it to the GL thread, where native code may be called.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getActivity().runOnGLThread(new Runnable() {
							public void run() {
								nativeFBOnSuccess(requestID, "", "");
							}
						});
					}
				}, 0);

			}

			@Override
			public void onCancel() {
				
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getActivity().runOnGLThread(new Runnable() {
							public void run() {
								nativeFBOnCancel(requestID);
							}
						});
					}
				}, 0);

			}

			@Override
			public void onError(final FacebookException exception) {
				
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getActivity().runOnGLThread(new Runnable() {
							public void run() {
								// A null exception is reported with an empty message rather than
								// as null.
								nativeFBOnError(requestID, (exception != null ? exception.getMessage() : ""));
							}
						});
					}
				}, 0);

			}
		});

		// permission is a comma-separated list, e.g. "public_profile,email" becomes two read
		// permissions. A null permission throws here.
		LoginManager.getInstance().logInWithReadPermissions(_activity, Arrays.asList(permission.split(",")));
	}

	public void logOut () {
		LoginManager.getInstance().logOut();
	}

	public boolean isLogIn () {
		// Login state depends only on whether a current token exists.
		return (AccessToken.getCurrentAccessToken() != null);
	}

	//////////////////////////////////////////
	/**
	 * FB API
	 */
	//////////////////////////////////////////
	public void api(final String requestID, final String graphPath) {
		// Same as the three-argument form with no parameters, so the request is sent with the
		// SDK's defaults.
		api(requestID, graphPath, null);
	}
	public void api(final String requestID, final String graphPath, final String params) {
		// Returns silently when not logged in, so no native callback fires for this requestID.
		if (isLogIn() == false) {
			return;
		}
		
		// The request is built on the UI thread, and GraphRequestAsyncTask then runs it in the
		// background.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// params format: "key1:value1@key2:value2"
				Bundle parameters = null;
				if (params != null && ! "".equals(params)) {
					String[] splitParam = params.split("@");
					// For example, "fields:id,name@limit:10" yields two entries, fields="id,name"
					// and limit="10". The Bundle is created on the first pair and sized to the
					// number of pairs.
					for (int i = 0; i < splitParam.length; i += 1) {
						if (parameters == null) {
							parameters = new Bundle(splitParam.length);
						}
						String[] splitSplitParam = splitParam[i].split(":", 2);
						// Every pair must contain ':'. The text after the first ':' becomes the value.
						parameters.putSerializable(splitSplitParam[0], splitSplitParam[1]);
					}
				}
				
				// Uses the token current at run time, which may differ from the one checked by
				// isLogIn if a logout happens between the two.
				GraphRequest request = new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					graphPath
				);
				if (parameters != null) {
					request.setParameters(parameters);
				}
				
				request.setCallback(new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						// May be null, in which case success is reported with an empty string.
						final JSONObject graphObject = response.getJSONObject();
						final FacebookRequestError error = response.getError();

						if (error == null) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getActivity().runOnGLThread(new Runnable() {
										public void run() {
											nativeFBOnSuccess(requestID, (graphObject != null ? graphObject.toString() : ""), "");
										}
									});
								}
							}, 0);

						}else {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getActivity().runOnGLThread(new Runnable() {
										public void run() {
											// Only the error message reaches native code, and
											// other details of the error are dropped.
											nativeFBOnError(requestID, error.getErrorMessage());
										}
									});
								}
							}, 0);

						}
					}

				});
				GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);
				task.execute();
			}
		});
		
	}

	//////////////////////////////////////////
	/**
	 * FB AppInvitation
	 */
	//////////////////////////////////////////
	public void appInvite(final String requestID, final String appLinkUrl, final String previewImageUrl) {
		// A blank requestID or appLinkUrl returns without any callback, since there is no id to
		// report against.
		if (requestID == null || requestID.trim().length() == 0) {
			return;
		}
		if (appLinkUrl == null || appLinkUrl.trim().length() == 0) {
			return;
		}
		
		_activity.runOnUiThread(new Runnable() {   
			@Override
			public void run() {
				// When the dialog can't be shown, the caller still gets an error callback with a
				// fixed message.
				if (AppInviteDialog.canShow() == true) {
					AppInviteContent.Builder builer = new AppInviteContent.Builder();
					builer.setApplinkUrl(appLinkUrl);
					// The preview image is optional, and null or empty leaves it out of the
					// content.
					if (previewImageUrl != null && previewImageUrl.length() > 0) {
						builer.setPreviewImageUrl(previewImageUrl);
					}

					AppInviteContent content = builer.build();
					AppInviteDialog appInviteDialog = new AppInviteDialog(_activity);
					// Registered before show so that the result has a callback to deliver to.
					appInviteDialog.registerCallback(
						getCallbackManager(),
						new FacebookCallback<AppInviteDialog.Result>() {
							@Override
							public void onSuccess(AppInviteDialog.Result appInviteResult) {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										getActivity().runOnGLThread(new Runnable() {
											public void run() {
												nativeFBOnSuccess(requestID, "", "");
											}
										});
									}
								}, 0);
								
							}

							@Override
							public void onCancel() {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										getActivity().runOnGLThread(new Runnable() {
											public void run() {
												nativeFBOnCancel(requestID);
											}
										});
									}
								}, 0);

							}

							@Override
							public void onError(final FacebookException e) {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										getActivity().runOnGLThread(new Runnable() {
											public void run() {
												nativeFBOnError(requestID, (e != null ? e.getMessage() : ""));
											}
										});
									}
								}, 0);
							}
						}
					);

					appInviteDialog.show(content);
				}else {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							getActivity().runOnGLThread(new Runnable() {
								public void run() {
									nativeFBOnError(requestID, "AppInviteDialog can't show.");
								}
							});
						}
					}, 0);
				}
			}
		});
	}

	//////////////////////////////////////////
	/**
	 * FB Request(Game, User...)
	 */
	//////////////////////////////////////////
	public void sendGameRequest(final String requestID,
		final String message, final String title, final String to) {
		// Passing "0" matches neither filter, so this form needs a non-blank recipient in to.
		sendGameRequest(requestID, message, title, to, "0");
	}
	public void sendGameRequest(final String requestID,
		final String message, final String title, final String to,
		final String filters) {

		if (requestID == null || requestID.trim().length() == 0) {
			return;
		}
		// filters: "1" = app users, "2" = app non-users; without one, recipients are required
		if ((to == null || to.trim().length() == 0)
			&& ("1".equals(filters) == false)
			&& ("2".equals(filters) == false) ) {
			return;
		}

		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameRequestContent.Builder contentBuilder = new GameRequestContent.Builder();
				if (title != null && title.trim().length() > 0) {
					contentBuilder.setTitle(title);
				}
				if (message != null && message.trim().length() > 0) {
					contentBuilder.setMessage(message);
				}
				if (to != null && to.trim().length() > 0) {
					contentBuilder.setTo(to);
				}
				// Any value other than "1" or "2" leaves the filter unset.
				if ("1".equals(filters)) {
					contentBuilder.setFilters(GameRequestContent.Filters.APP_USERS);
				}
				if ("2".equals(filters)) {
					contentBuilder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
				}

				GameRequestContent content = contentBuilder.build();
				GameRequestDialog requestDialog = new GameRequestDialog(_activity);
				requestDialog.registerCallback(
					getCallbackManager(), 
					new FacebookCallback<GameRequestDialog.Result>() {
						@Override
						public void onSuccess(GameRequestDialog.Result result) {
							// Success reports the Facebook request id, not the caller's id, as the
							// second native argument.
							final String fbGameRequestID = result.getRequestId();
							List<String> fbGameTo = result.getRequestRecipients();
							String fb_to = "";
							if (fbGameTo != null && fbGameTo.size() > 0) {
								// List.toString gives bracketed, comma-separated text such as
								// "[111, 222]", and a null or empty list becomes an empty string.
								fb_to = fbGameTo.toString();
							}
							final String fbTo = fb_to;

							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getActivity().runOnGLThread(new Runnable() {
										public void run() {
											nativeFBOnSuccess(requestID, fbGameRequestID, fbTo);
										}
									});
								}
							}, 0);
						}

						@Override
						public void onCancel() {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getActivity().runOnGLThread(new Runnable() {
										public void run() {
											nativeFBOnCancel(requestID);
										}
									});
								}
							}, 0);
						}

						@Override
						public void onError(final FacebookException e) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getActivity().runOnGLThread(new Runnable() {
										public void run() {
											nativeFBOnError(requestID, (e != null ? e.getMessage() : ""));
										}
									});
								}
							}, 0);
						}
					}
				);

				// The outcome arrives later through the registered callback, through the shared
				// CallbackManager.
				requestDialog.show(content);
			}
		});
	}
	
	//////////////////////////////////////////
	/**
	 * Util
	 */
	//////////////////////////////////////////
	static Map<String, Object> convertJSONObjectToHashMap(JSONObject jsonObject) {
		// Walks the object's keys and converts nested JSONObjects recursively into maps. JSONArray
		// values and other values are kept as they are.
		Map<String, Object> map = new HashMap<String, Object>();
		JSONArray keys = jsonObject.names();
		// names() gives null for an object with no keys, so an empty map is returned.
		if (keys == null) {
			return map;
		}

		for (int i = 0; i < keys.length(); ++i) {
			try {
				String key = keys.getString(i);
				Object value = jsonObject.get(key);
				if (value instanceof JSONObject) {
					value = convertJSONObjectToHashMap((JSONObject)value);
				}
				map.put(key, value);
			} catch (JSONException e) {
			}
		}

		return map;
	}

}
