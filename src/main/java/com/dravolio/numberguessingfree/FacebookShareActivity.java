/*
 * Posts a message to the signed-in user's Facebook feed, with the current date and time appended.
 * onCreate reads the message from the launching intent and starts a worker thread that sets up a
 * Facebook session. The session's status callback either asks for publish permissions, setting
 * pendingPost, or publishes at once when "publish_actions" is already granted. onActivityResult
 * passes the login or permission result back to the session and publishes if a post was pending
 * and the permission is now present. publishToWall sends the message to "me/feed" asynchronously
 * and shows a toast on failure.
 */
package com.dravolio.numberguessingfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookShareActivity extends Activity {

	/**
	 * Set in onCreate and read by publishToWall as the post text.
	 */
	String message;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_facebook_share);

		Intent intent = getIntent();
		// getExtras() returns null when the intent carries no extras, so this line throws
		// NullPointerException for an intent without them.
		message = intent.getExtras().getString(HomeActivity.EXTRA_MESSAGE);
		
		//Append the current date time...
		message = message + " (" + DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()) + ")";
            
		// createFacebookConnection runs on this new thread, not on the UI thread that runs
		// onCreate.
		Thread t = new Thread(new Runnable() {
        	
            @Override
            public void run() {

            	createFacebookConnection();
            }
        });
        
        t.start();
	}
	
    /**
     * While true, the status callback skips its direct publish branch, and its next call resets
     * the flag. onActivityResult clears it before deciding whether to publish.
     */
    private boolean pendingPost = false;
    /**
     * The publish permissions asked for, one name each.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_stream", "publish_actions");
   
    /**
     * Hides the republish button and reruns the whole connection flow, which builds a new session.
     */
    public void republishButton_Click(View v) {
    	setVisibilityForRepublishButton(false);
    	createFacebookConnection();
    }
	
	public void createFacebookConnection(){
		
        Session session = Session.getActiveSession();
        
        // The session read above is replaced by a new one bound to this activity. Making it active
        // lets the static getActiveSession lookups in the callback and in onActivityResult find
        // it.
        session = new Session(this);
		
		Session.setActiveSession(session);
		
		// Makes the SDK's logging include access tokens.
		Settings.addLoggingBehavior( LoggingBehavior.INCLUDE_ACCESS_TOKENS );
		
		Session.StatusCallback statusCallback = new Session.StatusCallback() {
			
			//Override the call method
			@Override
			public void call(Session session, SessionState state, Exception exception) {

				// The exception is concatenated as "null" when there is none.
				String facebookStatusChangedMessage = "Facebook session status changed - " + session.getState() + " - Exception: " + exception;
				
				//Log the status
				Log.w("Facebook test", facebookStatusChangedMessage);

				if (exception != null) {
                    
					// The toast prefix is the entry of the semicolon-separated error_title string
					// at index SplashScreen.p_language.
					Toast.makeText(FacebookShareActivity.this, FacebookShareActivity.this.getApplicationContext().getResources().getString(R.string.error_title).split(";")[SplashScreen.p_language] + " " + facebookStatusChangedMessage, Toast.LENGTH_LONG).show();
					
            	    FacebookShareActivity.this.finish();
				}
				else
				{
					// An open session without "publish_actions" requests publish permissions; the
					// answer comes back through onActivityResult.
					if (session.isOpened() && !Session.getActiveSession().getPermissions().contains("publish_actions")) {
						
						 pendingPost = true;
						
					     Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(FacebookShareActivity.this, PERMISSIONS);
					     
					     session.requestNewPublishPermissions(newPermissionsRequest);
					     
					  //We will publish after a successful call to authorize. Set a flag.
					     pendingPost = true;
					  }
					else if (session.isOpened() && !pendingPost) {
	
						// Reached only when the session is open, already holds "publish_actions",
						// and no post is pending.
						publishToWall();
					}
					else
					{
						// Every other case clears the flag without publishing: a session that is
						// not open, or an open one with the permission while a post is pending.
						pendingPost = false;
					}
				}
			}
    	};
    	
    	//If the session is neither opened, closed nor opening
    	if (!session.isOpened() && !session.isClosed() && session.getState() != SessionState.OPENING) {
    		
    		//Open a new session for reading
    		session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
        	
    	} else { //If the session is opened, closed or opening
    		
    		// Covers a session that is opened, closed or opening; openActiveSession is allowed to
    		// show the login UI.
    		Log.w("Facebook test", "Open active session");
    		
    		//Open an Active Session
        	Session.openActiveSession(this, true, statusCallback);
        	
    	}
	}
	
	private void setVisibilityForRepublishButton(Boolean visible)
	{
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	
    	// The flag is cleared before the permission check, so a denied request does not publish on
    	// a later result.
    	if (Session.getActiveSession().isOpened() && pendingPost) {
    		
    		pendingPost = false;
    		
  	        if (Session.getActiveSession().getPermissions().contains("publish_actions")) {
    		
  	    	  //Try again now
    		  publishToWall();
  	        }
  	     }
    	
    	super.onActivityResult(requestCode, resultCode, data);
    	
        // Runs after the publish check above; it lets the SDK finish the login or permission flow
        // and fire the status callback again.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
 
	void publishToWall(){
		
		Bundle postParams = new Bundle();	
	    // "message" is the Graph API field for the text of the feed post.
	    postParams.putString("message", message);
	    
	    Request.Callback callback= new Request.Callback() {
	        public void onCompleted(Response response) {
	            FacebookRequestError error = response.getError();
	            
	            if (error != null) 
	            {
	            	FacebookShareActivity.this.setVisibilityForRepublishButton(true);
	                String errorMessage = error.getErrorMessage();
	                
					// The prefix comes from the same localized error_title lookup as in the status
					// callback.
					Toast.makeText(FacebookShareActivity.this, FacebookShareActivity.this.getApplicationContext().getResources().getString(R.string.error_title).split(";")[SplashScreen.p_language] + " " + errorMessage, Toast.LENGTH_LONG).show();
	            }
	            else{
	            	GraphObject go  = response.getGraphObject();
	            	
	            	// On success the response is expected to carry a graph object wrapping the
	            	// created post's JSON.
	            	JSONObject jso = go.getInnerJSONObject();
	            	
	            	String postId = null;
	            	
					try {
						// getString throws JSONException when the "id" key is absent.
						postId = jso.getString("id");
					} catch (JSONException e) {
		            	FacebookShareActivity.this.setVisibilityForRepublishButton(true);
						Log.i("Facebook error", "JSON error " + e.getMessage());
					}

					postId = postId + ";";

	            }
	          }
	    };
	    
	    // The activity finishes before the request is built; the async task still runs afterwards.
	    FacebookShareActivity.this.finish();
	    
	    // The session comes from the cached token through openActiveSessionFromCache, not from the
	    // session field built earlier.
	    Request request = new Request(Session.openActiveSessionFromCache(this), "me/feed", postParams, HttpMethod.POST, callback);
	          
	    RequestAsyncTask task = new RequestAsyncTask(request);
	    
	    // RequestAsyncTask sends the request in the background and delivers onCompleted on the
	    // main thread.
	    task.execute();
	}
}
