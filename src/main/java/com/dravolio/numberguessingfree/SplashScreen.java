/*
 * Runs a splash screen whose background thread advances a progress bar from its start value to 90.
 * Selected steps do setup work instead of only sleeping. With an empty launch message it detects
 * the language, creates banner and interstitial ads, loads sound settings and connects to Play
 * Games services before opening the home screen. With "Message to Start Game" it reloads
 * achievements, may show an interstitial and then opens the game screen. Static fields carry the
 * API client, preferences, accomplishments outbox, language index and digit count to other
 * screens. After a game, onEnteredScore leads to pushAccomplishments, which reloads achievements
 * and sets the volatile flags that step 80 polls.
 */
package com.dravolio.numberguessingfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.plus.Plus;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The activity registers itself as the connection callback and failure listener of the client it
 * builds. onConnected, onConnectionFailed and onActivityResult therefore run on the splash
 * instance that started the connection.
 */
public class SplashScreen extends Activity
    implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    /**
     * Stays null until an online home-path launch builds it, which is why isSignedIn and the
     * show-UI methods test it for null before using it.
     */
    public static GoogleApiClient mGoogleApiClient;
	/**
	 * One third of the parent layout's height, set by the layout listener in onCreate. The
	 * app-name text size is derived from it.
	 */
	public static int LHeight = 0;
	/**
	 * Selected number of digits, kept between 3 and p_maxnoofdegits by loadAchievements. It
	 * chooses the leaderboard, the score slot that updateLeaderboards changes and the slot that
	 * saveLocal writes.
	 */
	public static int p_noofdegits;
	/**
	 * Highest digit count the unlocked achievement tiers allow, from 3 up to 10. Both
	 * checkForAchievements and loadAchievements recompute it from the unlock flags.
	 */
	public static int p_maxnoofdegits;
	/**
	 * Starts at 0. The banner listener sets it to 1 two hundred milliseconds after the first
	 * banner loads.
	 */
	public static int P_AdShowed=0;
	/**
	 * Drawable ids picked per language at step 2; P_BkImglogo becomes the background of the top
	 * strip.
	 */
	public static int P_BkImglogo;
	public static int P_BkImg;
	/**
	 * Language index: 0 is English, 1 to 19 follow the locale table at step 1. It also indexes the
	 * semicolon-separated string resources, so every such resource needs at least 20 entries once
	 * the index is 19.
	 */
	public static int p_language;
	/**
	 * Set when no language is stored yet or when a different player signs in. loadAchievements
	 * then forces a server reload and resets the selected digit count to the maximum.
	 */
	public static boolean p_FirstTimeLoad=false;
	/**
	 * Set whenever server step counts give an unlock flag different from the one held in the
	 * outbox.
	 */
	public static boolean changedachievement=false;
	public static boolean p_music=true;
	public static boolean p_sound=true;
	/**
	 * Banners are static so that a later splash run can move them into its own layout. A view can
	 * have only one parent, so onCreate detaches them first.
	 */
	public static AdView P_adview;
	public static AdView P_adview2;
	/**
	 * Created once in the home path. onAdClosed reloads it so an ad is ready for the next
	 * start-game splash.
	 */
	private  static InterstitialAd P_mInterstitialAd;
	/**
	 * Handshake with the wait loop at step 2. Set false before the UI task, true when that task
	 * finishes, false again in onAdOpened and true in onAdClosed, so the loop blocks until a shown
	 * interstitial is closed.
	 */
	private static volatile boolean P_InterstitialAdShowed = false;
	/**
	 * Key of the last shown interstitial, tries*10 + digits - 1, so an ad shows only once per try
	 * count and digit count. Example: 4 tries at 5 digits gives 44.
	 */
	private static long P_InterstitialAdShowedOn = -1;
	public static String P_AppName;
	private ProgressBar mProgress;
	/**
	 * Current loop step, from 0 to 90. The start-game path sets it to 1 before the loop starts, so
	 * the first increment lands on 2 and home-path step 1 is never reached.
	 */
	private int mProgressStatus = 0;
	/**
	 * Milliseconds per plain step. The waits use multiples: 32 times gives 960 ms, 5 times gives
	 * 150 ms.
	 */
	private int sleep_time=30;
	/**
	 * Created during construction on the main thread, so posted runnables touch views on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
    /**
     * Set at step 3 of the start-game path; together with an empty message it decides whether
     * EndProgress runs when the loop ends.
     */
    private boolean LeaderBoardLoadFinish = false;
	private Intent intent;
	private String message;
	public static Button BtnCloseAd;
	/**
	 * Assigned in onCreate; the static methods below read it, so they need a SplashScreen to have
	 * been created earlier in the process.
	 */
	private static SharedPreferences prefs;
    /**
     * Created only by the home-path thread in onCreate; the start-game path and the score methods
     * use the instance created on that earlier launch.
     */
    static AccomplishmentsOutbox mOutbox;	 
    /**
     * Request code of the sign-in resolution; onActivityResult reacts only to this code.
     */
    private static final int RC_SIGN_IN =9001;
    public static final String TAG = "TanC";
    /**
     * Polled every 500 ms at step 80 together with FinishedloadingAchievements. Both must be true
     * before the splash goes on; they are written from worker threads, hence volatile.
     */
    public static volatile boolean FinishedEnteringScore=true;
    public static volatile boolean FinishedloadingAchievements=true;
    
    /*
     * API INTEGRATION SECTION. This section contains the code that integrates
     * the game with the Google Play game services API.
     */

    // A flag indicating that we are trying to resolve a connection failure
    private boolean mResolvingConnectionFailure = false; 	
	
    // Request code for the Accomplishments UI
    private static final int RC_UNUSED = 5001;
	private String P_AdmobID; 
	
	
    /**
     * Installs a one-shot layout listener, chooses the target screen from the launch message,
     * starts the matching achievement or connection thread, then starts the progress thread. The
     * threads share the static fields, so their order here sets which values each path sees first.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        final  LinearLayout LBck=(LinearLayout) findViewById(R.id.bck_ground_lng);
        // Sizes depend on measured heights, which exist only after the first layout pass, so the
        // work is done in a global layout listener.
        LBck.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
             // Removing the listener first makes it run once; otherwise setting the height below
             // would trigger another layout and another call.
             removeOnGlobalLayoutListener(LBck,this);
            // Example: a parent 1200 px high gives 1200 * 0.33 = 396, plus 0.5 is 396.5, which
            // Math.round makes 397.
            LHeight=(int)Math.round(((LinearLayout)LBck.getParent()).getHeight() * 0.33+0.5);
            LBck.getLayoutParams().height = LHeight;
            final TextView templicense = (TextView) findViewById(R.id.templicense);
			// Text size is 11% of the strip height in raw pixels; a 397 px strip gives about 43.7
			// px.
			templicense.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.11f * LHeight);
            
			// LoadPlayerData scales the image to the view's width, which is only known once layout
			// has run.
			LoadPlayerData((TextView) findViewById(R.id.txtPlayer));  
			final TextView txtAchievmentDescription = (TextView) findViewById(R.id.txtAchievmentDescription);
			// The listener fires after onCreate returns, so prefs has been assigned below by then.
			txtAchievmentDescription.setText(prefs.getString("p_description_achiev",""));

            }
        });

        final Intent launchIntent = getIntent();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        message = launchIntent.getStringExtra(HomeActivity.EXTRA_MESSAGE);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adViewhom);
        final LinearLayout layout2 = (LinearLayout) findViewById(R.id.adViewhom2);
        // Cleared before any loader thread starts, so step 80 waits for the load started below or
        // for a later connection callback.
        FinishedloadingAchievements=false;
        // A launch without the extra is treated like an empty message, which selects the home
        // path.
        if (message == null) message = "";
        if (message.equals("Message to Start Game")) {
        	new Thread(new Runnable() {
                public void run() {  
                    // When not signed in, islocal is true and only preferences are read. When
                    // signed in, loadAchievements blocks up to 60 seconds waiting for the server,
                    // which is why it runs off the main thread.
                    loadAchievements(SplashScreen.this, prefs,!isSignedIn());
                    FinishedloadingAchievements=true;
                }
            }).start();         	
            intent = new Intent(this, GameActivity.class);
            // Starting at 1 skips home-path step 1 (language detection and ad creation), since the
            // ads and language already exist from the home launch.
            mProgressStatus = 1;
            // Banners created on an earlier splash still belong to that activity's layout; they
            // must be detached before they can be added here.
            if (P_adview != null && P_adview.getParent() != null)
            	((LinearLayout)P_adview.getParent()).removeView(P_adview);
            if (P_adview2 != null && P_adview2.getParent() != null)
            	((LinearLayout)P_adview2.getParent()).removeView(P_adview2);
			// Only the first banner is reattached in this path.
			if (P_adview != null)
			   layout.addView(P_adview);                				
         } else {
        	new Thread(new Runnable() {
                public void run() {  

                    // A fresh outbox is made on each home-path launch, so all counters and scores
                    // start at -1 until loaded.
                    mOutbox = new AccomplishmentsOutbox();
                	// Offline, achievements come from preferences and the flag is released here.
                	// Online, the release happens later in onConnected (through
                	// pushAccomplishments), onConnectionFailed or onActivityResult.
                	if (!isNetworkAvailable(SplashScreen.this)){
                		mOutbox.loadLocal(getApplicationContext());
                        loadAchievements(SplashScreen.this, prefs,!isSignedIn());	
                        FinishedloadingAchievements=true;
                	}else{
                        // Create the Google Api Client with access to Plus and Games
                        mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                                .addConnectionCallbacks(SplashScreen.this)
                                .addOnConnectionFailedListener(SplashScreen.this)
                                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                                .build();                                		
                        // connect returns at once; the result arrives through onConnected or
                        // onConnectionFailed.
                        mGoogleApiClient.connect();   
                	}                	
                }
            }).start();               
            intent = new Intent(this, HomeActivity.class);
         } 
    	 BtnCloseAd = null;
         mProgress = (ProgressBar) findViewById(R.id.progress_bar);
         // Progress loop: each pass increments the step and sleeps unless the step is 1, 2, 3, 5,
         // 60, 70 or 80, which do work or longer waits. Every pass then posts the new value to the
         // bar.
         new Thread(new Runnable() {
             public void run() {
                 while (mProgressStatus < 90) {
                     mProgressStatus++;

                     try {
                         if (mProgressStatus != 70 && mProgressStatus!=1 && mProgressStatus!=2 && mProgressStatus!=3 && mProgressStatus!=5 && mProgressStatus!=60 && mProgressStatus!=80){
                             Thread.sleep(sleep_time);
                         }else{
                         	// Step 2 runs in both paths: it sets the language images and the app
                         	// name, handles the banner listener and maybe the interstitial, and
                         	// then waits for the UI task.
                         	if (mProgressStatus==2)
                         	{
                                 //Load the Ad
                                 P_InterstitialAdShowed=false;
                                 runOnUiThread(new Runnable() {
       		                        @Override
       		                        public void run() {
       		                        	 // Only indexes 0 to 7 have images; higher indexes keep
       		                        	 // the empty backgrounds and show the app name as text
       		                        	 // from GetAppName.
       		                        	 SplashScreen.P_BkImglogo=R.drawable.bck_ground_logo_empty;
       		                           	 SplashScreen.P_BkImg=R.drawable.bck_ground_empty;
       		                           	 if (p_language==0){
       		                           		 SplashScreen.P_BkImglogo=R.drawable.bck_ground_logo_en;
       		                           		 SplashScreen.P_BkImg=R.drawable.bck_ground_en;
       		                           	 }
       		                           	 else if (p_language==1){
       		                           		 SplashScreen.P_BkImglogo=R.drawable.bck_ground_logo_fr;
       		                           		 SplashScreen.P_BkImg=R.drawable.bck_ground_fr;
       		                           	 }
       		                           	 else if (p_language==2){
       		                           		 SplashScreen.P_BkImg=R.drawable.bck_ground_sp;
       		                           		 SplashScreen.P_BkImglogo=R.drawable.bck_ground_logo_sp;	                           		 
       		                           	 }else if (p_language==3){
       		                           		 SplashScreen.P_BkImg=R.drawable.bck_ground_po;
       		                           		 SplashScreen.P_BkImglogo=R.drawable.bck_ground_logo_po;	                           		 	                           		 
       		                           	 }else if (p_language==4){
       		                           		 SplashScreen.P_BkImg=R.drawable.bck_ground_gr;
       		                           		 SplashScreen.P_BkImglogo=R.drawable.bck_ground_logo_gr;	                           		 	                           		 	                           		 
       		                           	 }else if (p_language==5){
       		                           		 SplashScreen.P_BkImg=R.drawable.bck_ground_ch;
       		                           		 SplashScreen.P_BkImglogo=R.drawable.bck_ground_logo_ch;	                           		 	                           		 	                           		 
       		                           	 }else if (p_language==6){
       		                           		 SplashScreen.P_BkImg=R.drawable.bck_ground_jp;
       		                           		 SplashScreen.P_BkImglogo=R.drawable.bck_ground_logo_jp;	                           		 	                           		 	                           		 
       		                           	 }else if (p_language==7){
 		                           		     SplashScreen.P_BkImg=R.drawable.bck_ground_ar;
 		                           		     SplashScreen.P_BkImglogo=R.drawable.bck_ground_logo_ar;	                           		 	                           		 	                           		 
 		                           	     }
       		                        	((LinearLayout) findViewById(R.id.bck_ground_lng)).setBackgroundResource(P_BkImglogo);		
       		                        	// Called with p_language, so for indexes 0 to 7 the text
       		                        	// is empty and the name is carried by the logo image.
       		                        	SplashScreen.P_AppName =GetAppName(p_language,SplashScreen.this);
       		                        	final TextView templicense = (TextView) findViewById(R.id.templicense);
       		                        	templicense.setText(P_AppName);
     				                    // On the first run a listener is attached; 200 ms after
     				                    // the banner loads, it records that a banner has been
     				                    // shown.
     				                    if (P_AdShowed==0)
     				        		    	P_adview.setAdListener(new AdListener() {
     				        	                 @Override
     				        	                 public void onAdLoaded() {
     				        	                	 new Handler().postDelayed(new Runnable(){
     				        	                			@Override
     				        	                			public void run() {
     				        	                				SplashScreen.P_AdShowed = 1;
     				        	                			}									                	                 
     				        	                	 }, 200);
     				        	                 }
     				        	             });   
     				                    else  if (P_AdShowed != 1) {
	     				                    layout.setVisibility(-1);
	     				        		    layout2.setVisibility(-1);
     				                    }
     				                    
     				                    // Releases the wait loop. If show() below opens an ad,
     				                    // onAdOpened sets the flag false again and the loop waits
     				                    // until onAdClosed.
     				                    P_InterstitialAdShowed=true;
										 // Interstitials are only considered when starting a game
										 // with a network available.
										 if (message.equals("Message to Start Game") && isNetworkAvailable(SplashScreen.this)) {
										     // Shown on every fifth try: stored tries of 4, 9, 14
										     // and so on give remainder 4. The ad must also be
										     // loaded and not yet shown for that key.
										     if (prefs.getLong("p_playingtries"+String.valueOf(p_noofdegits), 0) % 5 == 4
										           && P_InterstitialAdShowedOn!=prefs.getLong("p_playingtries"+String.valueOf(p_noofdegits), 0)*10+p_noofdegits-1
										           && P_mInterstitialAd.isLoaded()) {

										        // Recorded before show() so a second splash at the
										        // same try count does not show another ad.
										        P_InterstitialAdShowedOn = prefs.getLong("p_playingtries"+String.valueOf(p_noofdegits), 0)*10+p_noofdegits-1;
											    P_mInterstitialAd.show();
                                             }
			                             }			                                                                            
     				        		}
		                            
                                });
                                 // Polls every 960 ms; the loop body runs at least once, even if
                                 // the flag is already true.
                                 do {
                                   Thread.sleep(sleep_time*32);
                                 } while (!P_InterstitialAdShowed);
                         	}else if (mProgressStatus==80)
                        	{
							    // In the home path FinishedEnteringScore keeps its initial true,
							    // so only the achievement load is awaited. After a game both flags
							    // are awaited.
							    while (!FinishedEnteringScore || !FinishedloadingAchievements ) {
								    try {
									    Thread.sleep(500);
								    } catch (InterruptedException e) {
									    e.printStackTrace();
								    }
							    }
							    //Load Achievement
							    runOnUiThread(new Runnable() {
							    	@Override
							    	public void run() {							

										// Refreshes the player image and text with what the
										// finished load stored in preferences.
										LoadPlayerData((TextView) findViewById(R.id.txtPlayer));

										final TextView txtAchievmentDescription = (TextView) findViewById(R.id.txtAchievmentDescription);
										txtAchievmentDescription.setText(prefs.getString("p_description_achiev", ""));

							    	}
							    });							
							    // A non-empty message means a game is starting; the pause gives
							    // time to see the updated achievement line.
							    if (!message.equals(""))
									Thread.sleep(2000);						    	
                        	}else if (message.equals("")) {
                        		if (mProgressStatus==1){

                            		//start with language as the first thing
                            		p_language = prefs.getInt("p_language", -1);
                                    if (p_language == -1) {
                                    	p_FirstTimeLoad=true;
                                    	if (Locale.getDefault().getLanguage().startsWith("fr")) p_language = 1;
                                    	else if (Locale.getDefault().getLanguage().startsWith("es")) p_language = 2;
                                    	else if (Locale.getDefault().getLanguage().startsWith("pt")) p_language = 3;
                                    	else if (Locale.getDefault().getLanguage().startsWith("de")) p_language = 4;
                                    	else if (Locale.getDefault().getLanguage().startsWith("zh")) 
										{
											// Chinese in Taiwan maps to 19 (locale zh_TW in
											// GetAppName); other Chinese maps to 5.
											if(Locale.getDefault().getCountry().startsWith("TW"))
												p_language = 19;
											else
												p_language = 5;
										}
                                    	else if (Locale.getDefault().getLanguage().startsWith("ja")) p_language = 6;
                                        else if (Locale.getDefault().getLanguage().startsWith("ar")) p_language = 7;
                                        else if (Locale.getDefault().getLanguage().startsWith("it")) p_language = 8;
                                        else if (Locale.getDefault().getLanguage().startsWith("nl")) p_language = 9;
                                        else if (Locale.getDefault().getLanguage().startsWith("ru")) p_language = 10;
                                        else if (Locale.getDefault().getLanguage().startsWith("no")) p_language = 11;
                                        else if (Locale.getDefault().getLanguage().startsWith("sv")) p_language = 12;
                                        else if (Locale.getDefault().getLanguage().startsWith("pl")) p_language = 13;
                                        else if (Locale.getDefault().getLanguage().startsWith("da")) p_language = 14;
                                        else if (Locale.getDefault().getLanguage().startsWith("tr")) p_language = 15;
                                        else if (Locale.getDefault().getLanguage().startsWith("el")) p_language = 16;
                                        else if (Locale.getDefault().getLanguage().startsWith("id")) p_language = 17;
                                        else if (Locale.getDefault().getLanguage().startsWith("ko")) p_language = 18;
                                    	else p_language = 0;
                                        // commit writes synchronously, which is acceptable on this
                                        // worker thread.
                                        prefs.edit().putInt("p_language", p_language).commit();
                                    }                                        
                       
                            		HomeActivity.bLoading = true;

                            		// Whole days since the epoch: milliseconds divided by
                            		// 86,400,000.
                            		long today = System.currentTimeMillis() / (24 * 3600 * 1000);
                                    // The first run stores today and counts as day 0. Later runs
                                    // use the days elapsed since then, so the parity below
                                    // alternates daily.
                                    long adstartdate = prefs.getLong("p_adstartdate", -1);
                                    if (adstartdate == -1) {
                                        prefs.edit().putLong("p_adstartdate", today).commit();
                                        adstartdate = 0;
                                    } else {
                                        adstartdate = today - adstartdate;
                                    }

                            		//Show an Ad
                            		P_AdmobID = SplashScreen.this.getApplicationContext().getResources().getString(R.string.p_admob_id1);
                                    // On odd elapsed days, if the second id list has a non-empty
                                    // entry for this language, the second id is used with
                                    // probability 2/3, since nextInt(3) returns 1 or 2 two times
                                    // in three.
                                    if (adstartdate % 2 == 1 && !TextUtils.isEmpty(SplashScreen.this.getApplicationContext().getResources().getString(R.string.p_admob_id2).split(";")[p_language])) {
                                        Time now = new Time();
                                        now.setToNow();
                                        Random r = new Random(now.toMillis(false));
                     				    if (r.nextInt(3)!=0)
                     				    	P_AdmobID = SplashScreen.this.getApplicationContext().getResources().getString(R.string.p_admob_id2).split(";")[p_language];
                                    }
                             		 // Ad views must be created on the UI thread, so creation is
                             		 // posted through the main-thread handler.
                             		 mHandler.post(new Runnable() {
                      		        @Override
                      		        public void run() {                     		                 
			           		    		P_adview = new AdView(SplashScreen.this);
				    					P_adview.setAdUnitId(P_AdmobID);
				    					P_adview.setAdSize(AdSize.BANNER);
				    					AdRequest adRequest = new AdRequest.Builder().build();		
				    					// Both banners get the same unit id and banner size and
				    					// are each loaded with their own request.
				    					if (P_adview != null)
				    						layout.addView(P_adview);                				
			    						P_adview.loadAd(adRequest);
				    				    P_adview2 = new AdView(SplashScreen.this);	
				    				    P_adview2.setAdUnitId(P_AdmobID);
				    				    P_adview2.setAdSize(AdSize.BANNER);
				    				    AdRequest adRequest2 = new AdRequest.Builder().build();		
				    				    if (P_adview2 != null )
						    				layout.addView(P_adview2);                				
				    				    P_adview2.loadAd(adRequest2);                          		         
                      		        }
                       		        });
                            		// The listener keeps the step 2 handshake flag current and
                            		// requests a new ad after each close, so one is ready on later
                            		// start-game splashes.
                            		SplashScreen.this.runOnUiThread(new Runnable() {
				    					@Override
				    					public void run() {	
				    						//start loading interstitialAd
				    				        P_mInterstitialAd = new InterstitialAd(SplashScreen.this);
				    				        P_mInterstitialAd.setAdUnitId(SplashScreen.this.getApplicationContext().getResources().getString(R.string.p_admob_interstitial_id));
				    				        P_mInterstitialAd.setAdListener(new AdListener() {
				    				            @Override
				    				            public void onAdLoaded() {				    				                
				    				            }
				    				            
				    				            @Override
				    				            public void onAdOpened() {
				    				            	P_InterstitialAdShowed=false;
				    				            }
				    				            
				    				            @Override
				    				            public void onAdClosed() {
				    				            	P_InterstitialAdShowed=true;
				    				                // Load the next interstitial.
				    				                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				    				                P_mInterstitialAd.loadAd(adRequestBuilder.build());
				    				            }
				    				        });
				    				        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				    				        P_mInterstitialAd.loadAd(adRequestBuilder.build());   				        
				           		    	}
				           		    });	  				    				        
				    				         				    				    
                        		}else if (mProgressStatus==3){
                        			// Music and sound default to on when never saved.
                        			p_music=prefs.getBoolean("p_music", true);
                        		}else if (mProgressStatus==60){
                        			p_sound=prefs.getBoolean("p_sound", true);
                        		}else if (mProgressStatus==70){ 
                                    // Step 70 holds the home path while a sign-in resolution is
                                    // open and the client is not yet connected. This keeps the
                                    // home screen from starting under the sign-in UI.
                                    do {
                                        Thread.sleep(sleep_time*32);
                                    } while (mResolvingConnectionFailure && !isSignedIn());
                        		}                   			
                        	} else {
                        		// In the start-game path step 3 marks the run as ready to end, so
                        		// EndProgress runs after the loop.
                        		if (mProgressStatus==3){
                        			 LeaderBoardLoadFinish=true;                      			
                                     Thread.sleep(sleep_time*32);
                        			
                        		}else if (mProgressStatus==5){
                        			// The activity finishes when the package name does not contain
                        			// ".dravolio".
                        			if (!SplashScreen.this.getApplicationContext().getPackageName().contains(".dravolio"))
										finish();
                        			Thread.sleep(sleep_time*32);                   			
                        		}else{
                                    // Steps 60 and 70 in the start-game path only pause 150 ms.
                                    Thread.sleep(sleep_time*5);
                        		}
                        	}
                         }
                           
                     } catch (InterruptedException e) {
                         e.printStackTrace();
                     }
                     // Update the progress bar
                     mHandler.post(new Runnable() {
                         public void run() {
                             mProgress.setProgress(mProgressStatus);
                         }
                     });
                 }
 
                 if (LeaderBoardLoadFinish || message.equals("")){
                        EndProgress();
                 }
             }
         }).start();	
    }

	/**
	 * Draws the stored achievement image, scaled to a square of the view's width, below the text.
	 * The text is the stored user name over the stored step string. A zero width before layout
	 * makes Bitmap.createScaledBitmap throw, so the view must be laid out first.
	 */
	private void LoadPlayerData(TextView txtPlayer){
		int width = txtPlayer.getWidth();
		Drawable d= resize(getResources().getDrawable(prefs.getInt("p_image_achiev", R.drawable.achievement_beginner)),width,width);
		txtPlayer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
		txtPlayer.setText(prefs.getString("P_UserName", "") + "\n" + prefs.getString("p_steps_achiev",""));
		
	}
	/**
	 * Requires a BitmapDrawable, since the cast fails for other drawable types. Filtering is off,
	 * so scaling uses nearest-neighbour sampling.
	 */
	private Drawable resize(Drawable image, int x,int y) { 
	    Bitmap bitmapResized = Bitmap.createScaledBitmap(((BitmapDrawable) image).getBitmap(), x, y , false);
	    return new BitmapDrawable(getResources(), bitmapResized); 
	  }  
	
	
	  /*
     * API INTEGRATION SECTION. This section contains the code that integrates
     * the game with the Google Play game services API.
     */
		
    public static boolean isSignedIn() {
        // A client that exists but is still connecting counts as signed out.
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }

    /**
     * Starts the chosen screen and then finishes the splash, so pressing back on the next screen
     * does not return here. The progress values in between are cosmetic.
     */
    private void EndProgress() {
        mProgress.setProgress(97-4);
		startActivity(intent);
        mProgress.setProgress(97);
		System.gc();            			
		mProgress.setProgress(98);
		finish();
        mProgress.setProgress(100);                		
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_splash_screen, menu);
        return true;
    }
    
    /**
     * Back is ignored so the splash cannot be closed while its worker threads still write shared
     * state.
     */
    @Override
    public void onBackPressed() {
    	//DON'T DO ANYTHING!!!
    }
    /**
     * Gets app_name in the chosen language whatever the device locale is, by building Resources
     * over a Configuration with that locale. It then turns ", " or a fullwidth comma into a line
     * break, so "A, B" becomes two lines. It returns "" whenever the static p_language is 7 or
     * below; the language parameter only chooses the locale after that test.
     */
    protected static String GetAppName(int language,Activity activity){
		if (p_language<=7){
 		   return "";
 	    }
 	    else{
 		   Configuration conf = new Configuration(activity.getResources().getConfiguration());
 		   if (language==1){
 			   conf.locale = new Locale("fr");
 		   }
 		   else if (language==2){
	    		   conf.locale = new Locale("es");
	    	   }
	    	   else if (language==3){
	    		   conf.locale = new Locale("pt");
	    	   }
	    	   else if (language==4){
	    		   conf.locale = new Locale("de");	    		   
	    	   }
	    	   else if (language==5){
	    		   conf.locale = new Locale("zh");
	    	   }
	    	   else if (language==6){
	    		   conf.locale = new Locale("ja");
	    	   }
	    	   else if (language==7){
	    		   conf.locale = new Locale("ar");
	    	   }
	       else if (language==8){
	    		   conf.locale = new Locale("it");
	    	   }
	       else if (language==9){
	    		   conf.locale = new Locale("nl");
	    	   }
	       else if (language==10){
	    		   conf.locale = new Locale("ru");    		   
	    	   }
	       else if (language==11){
	    		   conf.locale = new Locale("no");    		   
	    	   }
	       else if (language==12){
	    		   conf.locale = new Locale("sv");    		   
	    	   }
	       else if (language==13){
	    		   conf.locale = new Locale("pl");    		   
	    	   }else if (language==14){
	    		   conf.locale = new Locale("da");    		   
	    	   }else if (language==15){
	    		   conf.locale = new Locale("tr");    		   
	    	   }else if (language==16){
	    		   conf.locale = new Locale("el");    		   
	    	   }else if (language==17){
	    		   conf.locale = new Locale("id");    		   
	    	   }else if (language==18){
	    		   conf.locale = new Locale("ko");    		   
	    	   }else if (language==19){
	    		   conf.locale = new Locale("zh", "TW");
	    	   }
	    	   else{
	    		   conf.locale = new Locale("en");
	    	   }
	           DisplayMetrics metrics = new DisplayMetrics();
	           activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	           // Reuses the activity's assets and current display metrics, so only the locale
	           // differs from the normal resources.
	           Resources localizedResources= new Resources(activity.getAssets(), metrics, conf);
               return localizedResources.getString(R.string.app_name).replace(", ","\n").replace("\uff0c","\n");
        }   
	}
    @SuppressWarnings("deprecation")
	public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
  	  // Before API 16 only the older removeGlobalOnLayoutListener name exists.
  	  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
  	    v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
  	  } else {
	    v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
  	  }
    }
    

    /**
     * Shared by the high-score dialog: the negative (back) button closes it.
     */
    static DialogInterface.OnClickListener dialogExitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /** Start achievements activity **/
    public static void onShowAchievementsRequested(Activity a,int c) {
    	// When signed out, the first call (c == 1) with an existing client reconnects and calls
    	// itself once with c == 2. connect is asynchronous, so that second call does nothing
    	// unless the client already reports connected.
    	if (isSignedIn()) {
            // The result code is not matched in onActivityResult, so nothing happens when this
            // screen returns.
            a.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
        } else {
        	if (c==1 && mGoogleApiClient!=null) {
              // Check actually its not connected
              mGoogleApiClient.disconnect();
              mGoogleApiClient.connect(); 
              onShowAchievementsRequested(a,c + 1);
            }
        }
    }
    

    /** Start leaderboard activity **/
    public static void onShowLeaderboardsRequested(Activity a,int c) {
       if (isSignedIn()) {
           final int LEADERBOARD_ID;
	       // Each digit count from 3 to 10 has its own board; any other value falls back to the
	       // 10-digit board.
	       switch (p_noofdegits){
	         case 3:LEADERBOARD_ID = R.string.leaderboard_high_scores_3_digits;
	        	    break;
	         case 4:LEADERBOARD_ID = R.string.leaderboard_high_scores_4_digits;
	      	        break;
	         case 5:LEADERBOARD_ID = R.string.leaderboard_high_scores_5_digits;
	      	        break;
	         case 6:LEADERBOARD_ID = R.string.leaderboard_high_scores_6_digits;
	      	        break;
	         case 7:LEADERBOARD_ID = R.string.leaderboard_high_scores_7_digits;
	      	        break;
	         case 8:LEADERBOARD_ID = R.string.leaderboard_high_scores_8_digits;
	      	        break;
	         case 9:LEADERBOARD_ID = R.string.leaderboard_high_scores_9_digits;
	        	    break;
	         case 10:LEADERBOARD_ID = R.string.leaderboard_high_scores_10_digits;
	        	    break;
	         default: LEADERBOARD_ID = R.string.leaderboard_high_scores_10_digits;
		             break;
	       }
	       
           a.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
                    a.getResources().getString(LEADERBOARD_ID)), RC_UNUSED);
        } else {
        	// Same single reconnect attempt as for achievements. After it, or with no client, a
        	// dialog is shown instead.
        	if (c==1 && mGoogleApiClient!=null) {
               // Check actually its not connected
              mGoogleApiClient.disconnect();
              mGoogleApiClient.connect(); 
              onShowLeaderboardsRequested(a,c + 1);
            }else{
                // Show the locally stored high score instead
        		AlertDialog.Builder builder = new AlertDialog.Builder(a);        		        		
        	    // Every user-visible string is taken from a semicolon-separated resource at the
        	    // p_language position.
        	    builder.setTitle(a.getResources().getString(R.string.error_title).split(";")[p_language]);
                builder.setIcon(R.drawable.ic_launcher);
                String msgstr="";
                if (isNetworkAvailable(a)){
                    msgstr+=a.getResources().getString(R.string.error_msg_internetexist).split(";")[p_language];
                } else {
                	msgstr=a.getResources().getString(R.string.error_msg).split(";")[p_language];
                }
                // Only the 3-digit score is shown, whatever digit count is selected. Example: a
                // stored 12345 shows 12345/100 = 123, then 123/10.0 = 12.3, and 12345 % 100 = 45,
                // giving "12.3 (45)".
                if (prefs.getInt("m3DigitScore", -1)!=-1){
                	msgstr +=  "\n\n\n" + a.getResources().getString(R.string.title_activity_high_scores).split(";")[p_language] +  "\n-------------------\n" + prefs.getString("P_UserName","")+ "\n" +a.getResources().getString(R.string.score).split(";")[p_language]
                	    + " : " + String.valueOf( prefs.getInt("m3DigitScore", -1) / 100 / 10.0f )
                    	+ " (" + String.valueOf(prefs.getInt("m3DigitScore", -1) %100) + ")";
                }
                builder.setMessage(msgstr).setNegativeButton(a.getResources().getString(R.string.menu_back).split(";")[p_language], dialogExitListener).show();
            }  
        }          
    }
 
	 private static boolean isNetworkAvailable(Activity a) {
         ConnectivityManager connectivityManager 
               = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         // Counts a connection still being set up as available.
         return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	 }

	    /**
	     * Recomputes unlock flags and step counts from preferences first. Only reason 1 records
	     * and pushes the score; its thread sets FinishedEnteringScore when done, while other
	     * reasons set the flag at once.
	     */
	    public static void onEnteredScore(int finalScore,Context ctx,SharedPreferences pref,int ReasonForStop) {
	    	checkForAchievements(pref);

	    	if (ReasonForStop == 1) {	    		
	    		//Submit Score if it's only not False start and submit Achievement
	    		updateLeaderboards(finalScore);
	    		pushAccomplishments(ctx);	    		
	    	} else {
                SplashScreen.FinishedEnteringScore = true;
	    	}
	    }
	    
	    
	    /**
	     * Each tier unlocks once its row-win counter reaches its threshold and the previous tier
	     * is unlocked. Thresholds for 3 to 10 digits are 5, 5, 5, 5, 10, 10, 20, 20. It then
	     * builds cumulative step counts per achievement and raises p_maxnoofdegits for each
	     * unlocked flag.
	     */
	    static void checkForAchievements(SharedPreferences pref) {
	    	// Stored flags are read first, so a tier already unlocked stays unlocked even if its
	    	// counter has since been reset.
	    	mOutbox.mUnlockedBeginnerAchievement = pref.getBoolean("p_UnlockedBeginnerAchievement",false);
	    	if (pref.getLong("p_rowwins3",0) >= 5 && !mOutbox.mUnlockedBeginnerAchievement)
	    		mOutbox.mUnlockedBeginnerAchievement = true;
	    	
	    	mOutbox.mUnlockedIntermediateAchievement = pref.getBoolean("p_UnlockedIntermediateAchievement",false);
	    	if (pref.getLong("p_rowwins4",0) >= 5 && !mOutbox.mUnlockedIntermediateAchievement && mOutbox.mUnlockedBeginnerAchievement)
	    		mOutbox.mUnlockedIntermediateAchievement = true;
	    	
	    	mOutbox.mUnlockedPreAdvancedAchievement = pref.getBoolean("p_UnlockedPreAdvancedAchievement",false); 
	    	if (pref.getLong("p_rowwins5",0) >= 5 && !mOutbox.mUnlockedPreAdvancedAchievement && mOutbox.mUnlockedIntermediateAchievement)
	    		mOutbox.mUnlockedPreAdvancedAchievement = true; 

	    	mOutbox.mUnlockedAdvancedAchievement = pref.getBoolean("p_UnlockedAdvancedAchievement",false);
	    	if (pref.getLong("p_rowwins6",0) >= 5 && !mOutbox.mUnlockedAdvancedAchievement && mOutbox.mUnlockedPreAdvancedAchievement)
	    		mOutbox.mUnlockedAdvancedAchievement = true;

	    	mOutbox.mUnlockedPreExpertAchievement = pref.getBoolean("p_UnlockedPreExpertAchievement",false); 
	    	if (pref.getLong("p_rowwins7",0) >= 10 && !mOutbox.mUnlockedPreExpertAchievement && mOutbox.mUnlockedAdvancedAchievement)
	    		mOutbox.mUnlockedPreExpertAchievement = true; 
	    						    						    	
	    	mOutbox.mUnlockedExpertAchievement = pref.getBoolean("p_UnlockedExpertAchievement",false);
	    	if (pref.getLong("p_rowwins8",0) >= 10 && !mOutbox.mUnlockedExpertAchievement && mOutbox.mUnlockedPreExpertAchievement)
	    		mOutbox.mUnlockedExpertAchievement = true;	    						    	

	    	mOutbox.mUnlockedPreProfessionalAchievement = pref.getBoolean("p_UnlockedPreProfessionalAchievement",false); 
	    	if (pref.getLong("p_rowwins9",0) >= 20 && !mOutbox.mUnlockedPreProfessionalAchievement && mOutbox.mUnlockedExpertAchievement)
	    		mOutbox.mUnlockedPreProfessionalAchievement = true;	    						    	

	    	mOutbox.mUnlockedProfessionalAchievement = pref.getBoolean("p_UnlockedProfessionalAchievement",false);
	    	if (pref.getLong("p_rowwins10",0) >= 20 && !mOutbox.mUnlockedProfessionalAchievement && mOutbox.mUnlockedPreProfessionalAchievement)
	    		mOutbox.mUnlockedProfessionalAchievement = true;
	    	
	    	
	    	// Later checks overwrite earlier ones, so the last unlocked flag in this order decides
	    	// the maximum digit count.
	    	p_maxnoofdegits=3;	    	
	    	if (mOutbox.mUnlockedBeginnerAchievement){ //Beginner
	    		mOutbox.mBeginnerAchievement = 5;
	    		p_maxnoofdegits=4;
	    	}
	    	else
	    		mOutbox.mBeginnerAchievement = (int) pref.getLong("p_rowwins3",0);
	    	
	    	if (mOutbox.mUnlockedIntermediateAchievement) {//Intermediate
	    		mOutbox.mIntermediateAchievement = 5;  
	    		p_maxnoofdegits=5;
	    	} else			
	    		mOutbox.mIntermediateAchievement = (int) pref.getLong("p_rowwins4", 0);
	    						
			// Counts are cumulative. Example: beginner unlocked and p_rowwins4 = 3 give beginner 5
			// and intermediate 3 + 5 = 8.
			mOutbox.mIntermediateAchievement += mOutbox.mBeginnerAchievement;
			if (mOutbox.mUnlockedPreAdvancedAchievement) { //Advanced
	    		mOutbox.mAdvancedAchievement = 5;  
	    		p_maxnoofdegits=6;
	    	} else	
	    		mOutbox.mAdvancedAchievement = (int) pref.getLong("p_rowwins5", 0);

	    	// The advanced achievement spans two stages, 5 and 6 digits. Example: pre-advanced
	    	// unlocked, p_rowwins6 = 2 and intermediate 10 give 5 + 2 + 10 = 17.
	    	if (mOutbox.mUnlockedAdvancedAchievement) { //Advanced

	    		mOutbox.mAdvancedAchievement += 5 ;  
	    		p_maxnoofdegits=7;
	    	} else	
	    		mOutbox.mAdvancedAchievement += (int) pref.getLong("p_rowwins6", 0);
	    						
	    	mOutbox.mAdvancedAchievement += mOutbox.mIntermediateAchievement;
	    	if (mOutbox.mUnlockedPreExpertAchievement) { //Expert
	    		mOutbox.mExpertAchievement = 10;  
	    		p_maxnoofdegits=8;
	    	} else			
	    		mOutbox.mExpertAchievement = (int) pref.getLong("p_rowwins7", 0);

	    	if (mOutbox.mUnlockedExpertAchievement) { //Expert
	    		mOutbox.mExpertAchievement += 10;
	    		p_maxnoofdegits=9;
	    	} else	
	    		mOutbox.mExpertAchievement += (int) pref.getLong("p_rowwins8", 0);
	    	
	    	// Expert adds its two 10-step stages to the advanced total, matching the 30 and 40
	    	// step thresholds read from the server.
	    	mOutbox.mExpertAchievement += mOutbox.mAdvancedAchievement;

	    	if (mOutbox.mUnlockedPreProfessionalAchievement) { //Professional
	    		mOutbox.mProfessionalAchievement = 20;  
	    		p_maxnoofdegits=10;
	    	} else	
	    		mOutbox.mProfessionalAchievement = (int) pref.getLong("p_rowwins9", 0);

	    	if (mOutbox.mUnlockedProfessionalAchievement) { //Professional
	    		mOutbox.mProfessionalAchievement += 20;
	    		p_maxnoofdegits=10;
	    	}
	    	else	
	    		mOutbox.mProfessionalAchievement += (int) pref.getLong("p_rowwins10", 0);
	    	
	    	// Professional adds two 20-step stages to the expert total, so a full unlock gives 80.
	    	mOutbox.mProfessionalAchievement += mOutbox.mExpertAchievement;

	    }	    
	    
	    void unlockAchievement(int achievementId, String fallbackString) {
	        // Does nothing when signed out.
	        if (isSignedIn()) {
	            Games.Achievements.unlock(mGoogleApiClient, getString(achievementId));
	        } 
	    }
	    

	     /**
	      * Seconds loadAchievements waits for the server before await returns.
	      */
	     private static final int loadAchievementsMaxWait = 60; 
	     /**
	      * Online, it waits for the server list and syncs unlock flags from the cumulative step
	      * counts, saving them and building per-tier text. It then derives, online or locally, the
	      * current tier's image, step text and maximum digits, and clamps the selected digit
	      * count. It blocks, so it must run off the main thread.
	      */
	     public static void loadAchievements(final Context ctx,final SharedPreferences pref,boolean islocal) {
	    	// A first-time load asks the server for a forced reload instead of cached data.
	    	final boolean fullLoad=p_FirstTimeLoad;
	    	final String[] description_achiev = new String[5];
	    	final String[] steps_achiev = new String[5];
	    	
	    	if (!islocal) {
	            PendingResult<Achievements.LoadAchievementsResult> p = Games.Achievements.load(mGoogleApiClient, fullLoad);
	            // On a status other than OK the result is released and the method returns with
	            // flags unchanged; callers still set FinishedloadingAchievements afterwards.
	            Achievements.LoadAchievementsResult r = p.await(loadAchievementsMaxWait, TimeUnit.SECONDS);
	            int status = r.getStatus().getStatusCode();
	            if (status != GamesStatusCodes.STATUS_OK) {
	                r.release();
	                return;
	            }
	            AchievementBuffer buf = r.getAchievements();
	            int bufSize = buf.getCount();
	            for (int i = 0; i < bufSize; i++) {
	                Achievement ach = buf.get(i);
	                String id = ach.getAchievementId();
	                boolean incremental = (ach.getType() == Achievement.TYPE_INCREMENTAL);
	                // Only incremental achievements are handled; each is matched to a tier by
	                // comparing its id with the string resources.
	                if (incremental) { 
	                	if (ctx.getResources().getString(R.string.achievement_beginner).equals(id)) {
	                		// Server thresholds use the same cumulative steps as
	                		// checkForAchievements: beginner 5, intermediate 10, advanced 15 and
	                		// 20, expert 30 and 40, professional 60 and 80.
	                		if (mOutbox.mUnlockedBeginnerAchievement != (ach.getCurrentSteps()>=5)){
	                			mOutbox.mUnlockedBeginnerAchievement = (ach.getCurrentSteps()>=5);
	                			changedachievement=true;
	                		}
		                    // An unlocked tier shows its threshold as the current steps, for
		                    // example "[5]/" followed by the server's total.
		                    if (mOutbox.mUnlockedBeginnerAchievement)
		                    	steps_achiev[0] = "[5]/" + String.valueOf(ach.getTotalSteps());
		                 	else
		                    	steps_achiev[0] = "[" + String.valueOf(ach.getCurrentSteps()) + "]/" + String.valueOf(ach.getTotalSteps());
		                    description_achiev[0] = ach.getName() + ":\n" + ach.getDescription();
		                    prefs.edit().putBoolean("p_UnlockedBeginnerAchievement",mOutbox.mUnlockedBeginnerAchievement).commit();
	                	}else if (ctx.getResources().getString(R.string.achievement_intermediate).equals(id)) {

	                		if (mOutbox.mUnlockedIntermediateAchievement != (ach.getCurrentSteps()>=10)){
	        					mOutbox.mUnlockedIntermediateAchievement = (ach.getCurrentSteps()>=10);	        					
	                			changedachievement=true;
	        				}	        				
		                    if (mOutbox.mUnlockedIntermediateAchievement){
		                    	steps_achiev[1] = "[10]/" + String.valueOf(ach.getTotalSteps());
		                    }else {
		                    	steps_achiev[1] = "[" + String.valueOf(ach.getCurrentSteps()) + "]/" + String.valueOf(ach.getTotalSteps());
		                    } 
	                        description_achiev[1] = ach.getName() + ":\n" + ach.getDescription();
	        				prefs.edit().putBoolean("p_UnlockedIntermediateAchievement",mOutbox.mUnlockedIntermediateAchievement).commit();

	                	}else if (ctx.getResources().getString(R.string.achievement_advanced).equals(id)) {
	                		if (mOutbox.mUnlockedAdvancedAchievement != (ach.getCurrentSteps()>=20) || mOutbox.mUnlockedPreAdvancedAchievement != (ach.getCurrentSteps()>=15)){
	        					mOutbox.mUnlockedAdvancedAchievement = (ach.getCurrentSteps()>=20);	        					
	        					mOutbox.mUnlockedPreAdvancedAchievement = (ach.getCurrentSteps()>=15);	        					
	                			changedachievement=true;
	        				}		                    
		                    if (mOutbox.mUnlockedAdvancedAchievement){
		                    	steps_achiev[2] = "[20]/" + String.valueOf(ach.getTotalSteps());
		                    }else if (mOutbox.mUnlockedPreAdvancedAchievement && ach.getCurrentSteps()<=15){
		                    	steps_achiev[2] = "[15]/" + String.valueOf(ach.getTotalSteps());	                    	
		                    }else {
		                    	steps_achiev[2] = "[" + String.valueOf(ach.getCurrentSteps()) + "]/" + String.valueOf(ach.getTotalSteps());
		                    } 
	                        description_achiev[2] = ach.getName() + ":\n" + ach.getDescription();
	        				prefs.edit().putBoolean("p_UnlockedPreAdvancedAchievement",mOutbox.mUnlockedPreAdvancedAchievement).commit();
	        				prefs.edit().putBoolean("p_UnlockedAdvancedAchievement",mOutbox.mUnlockedAdvancedAchievement).commit();

	                	}else if (ctx.getResources().getString(R.string.achievement_expert).equals(id)) {	                		
	                		if (mOutbox.mUnlockedExpertAchievement != (ach.getCurrentSteps()>=40) || mOutbox.mUnlockedPreExpertAchievement != (ach.getCurrentSteps()>=30)){
	        					mOutbox.mUnlockedExpertAchievement = (ach.getCurrentSteps()>=40);	        					
	        					mOutbox.mUnlockedPreExpertAchievement = (ach.getCurrentSteps()>=30);	        					
	                			changedachievement=true;
	        				}		                    
		                    if (mOutbox.mUnlockedExpertAchievement){
		                    	steps_achiev[3] = "[40]/" + String.valueOf(ach.getTotalSteps());
		                    }else if (mOutbox.mUnlockedPreExpertAchievement && ach.getCurrentSteps()<=30){
		                    	steps_achiev[3] = "[30]/" + String.valueOf(ach.getTotalSteps());
		                    }else {
		                    	steps_achiev[3] = "[" + String.valueOf(ach.getCurrentSteps()) + "]/" + String.valueOf(ach.getTotalSteps());
		                    } 
	                        description_achiev[3] = ach.getName() + ":\n" + ach.getDescription();
	        				prefs.edit().putBoolean("p_UnlockedPreExpertAchievement",mOutbox.mUnlockedPreExpertAchievement).commit();
	        				prefs.edit().putBoolean("p_UnlockedExpertAchievement",mOutbox.mUnlockedExpertAchievement).commit();
	        						                
	                	}else if (ctx.getResources().getString(R.string.achievement_professional).equals(id)) {
	                		if (mOutbox.mUnlockedProfessionalAchievement != (ach.getCurrentSteps()>=80) || mOutbox.mUnlockedPreProfessionalAchievement != (ach.getCurrentSteps()>=60)){
	        					mOutbox.mUnlockedProfessionalAchievement = (ach.getCurrentSteps()>=80);	        					
	        					mOutbox.mUnlockedPreProfessionalAchievement = (ach.getCurrentSteps()>=60);	        					
	                			changedachievement=true;
	        				}		                    
		                    if (mOutbox.mUnlockedProfessionalAchievement){
		                    	steps_achiev[4] = "[80]/" + String.valueOf(ach.getTotalSteps());
		                    }else if (mOutbox.mUnlockedPreProfessionalAchievement && ach.getCurrentSteps()<=60){
		                    	steps_achiev[4] = "[60]/" + String.valueOf(ach.getTotalSteps());
		                    }else {
		                    	steps_achiev[4] = "[" + String.valueOf(ach.getCurrentSteps()) + "]/" + String.valueOf(ach.getTotalSteps());
		                    } 
	                        description_achiev[4] = ach.getName() + ":\n" + ach.getDescription();
	        				prefs.edit().putBoolean("p_UnlockedPreProfessionalAchievement",mOutbox.mUnlockedPreProfessionalAchievement).commit();
	        				prefs.edit().putBoolean("p_UnlockedProfessionalAchievement",mOutbox.mUnlockedProfessionalAchievement).commit();
	        						                		
	                	}
	                }
	            }   
	            // Closes the buffer and releases the result, as the games API requires once the
	            // data has been read.
	            buf.close();
	            r.release(); 
	        }   
	        // indx counts unlocked main tiers and selects which slot of the five-slot arrays is
	        // shown; the image, steps and total follow the highest unlocked tier.
	        int indx=0;
			int image_achiev=R.drawable.achievement_beginner;
			String steps= String.valueOf(Math.min(pref.getLong("p_rowwins3", 0), 5));
			String totalsteps="/5";
			p_maxnoofdegits=3;	    	
	    	if (mOutbox.mUnlockedBeginnerAchievement){
	    		indx++;
	    		image_achiev=R.drawable.achievement_intermediate;
	    		// Example: beginner unlocked and p_rowwins4 = 7 give 5 + min(7, 5) = 10 with total
	    		// "/10".
	    		steps= String.valueOf(5 + Math.min(pref.getLong("p_rowwins4", 0), 5));
	    		totalsteps="/10";
	    		p_maxnoofdegits=4;
	    	}		    	

	    	if (mOutbox.mUnlockedIntermediateAchievement) {
	    		indx++;
	    		image_achiev= R.drawable.achievement_advanced;  
	    		// Advanced has two stages: before the pre-advanced unlock progress is shown
	    		// against 15, afterwards against 20.
	    		if (!mOutbox.mUnlockedPreAdvancedAchievement) {
	    			steps= String.valueOf(10 + Math.min(pref.getLong("p_rowwins5", 0), 5));
	    			totalsteps="/15";
	    			p_maxnoofdegits=5;

	    		}	    					
	    		else {
	    			steps= String.valueOf(15 + Math.min(pref.getLong("p_rowwins6", 0), 5));
	    			totalsteps="/20";	    			
	    			p_maxnoofdegits=6;
	    		}
	    	} 

	    	if (mOutbox.mUnlockedAdvancedAchievement) { 
	    		indx++;
	    		image_achiev= R.drawable.achievement_expert;

	    		if (!mOutbox.mUnlockedPreExpertAchievement) {
	    			steps= String.valueOf(20 + Math.min(pref.getLong("p_rowwins7", 0), 10));
	    			totalsteps="/30";
	    			p_maxnoofdegits=7;

	    		}		    					
	    		else {
	    			steps= String.valueOf(30 + Math.min(pref.getLong("p_rowwins8", 0), 10));
	    			totalsteps="/40";
	    			p_maxnoofdegits=8;

	    		}
	    	}
	    	if (mOutbox.mUnlockedExpertAchievement) { 
	    		indx++;
	    		image_achiev= R.drawable.achievement_professional;

	    		if (!mOutbox.mUnlockedPreProfessionalAchievement) {
	    			steps= String.valueOf(40 + Math.min(pref.getLong("p_rowwins9", 0), 20));
	    			totalsteps="/60";
	    			p_maxnoofdegits=9;
	    		}		    					
	    		else {
	    			steps= String.valueOf(60 + Math.min(pref.getLong("p_rowwins10", 0), 20));
	    			totalsteps="/80";
	    			p_maxnoofdegits=10;
	    		}
	    	} 	
	    	// A full professional unlock shows "80/80"; indx then reaches 5 and is reduced to 4 so
	    	// it stays inside the arrays.
	    	if (mOutbox.mUnlockedProfessionalAchievement) { 
	    		p_maxnoofdegits=10;
	    		indx++;
	    		image_achiev= R.drawable.achievement_professional;
	    		steps= String.valueOf(80);
	    		totalsteps="/80";
	    	} 				
			if (indx==5)
				indx--;
			// After a server load, the server-built text for that tier takes the place of the
			// local "/total" suffix and is appended to the local step count.
			if (!islocal)
			    totalsteps=steps_achiev[indx];
			steps_achiev[indx]= steps+totalsteps;
	    	pref.edit().putInt("p_image_achiev",image_achiev).commit();
			// A local load never fills description_achiev, so null is written; SharedPreferences
			// treats a null string as removing the key, and readers get their "" default.
			pref.edit().putString("p_description_achiev",description_achiev[indx]).commit();
			pref.edit().putString("p_steps_achiev",steps_achiev[indx]).commit();  
			// A missing value reads as -1, which the test below lifts to the maximum.
			p_noofdegits = prefs.getInt("p_noofdegits", -1);
			// The selection is forced to the maximum on a first-time load, lowered when above the
			// maximum and raised when under 3. Example: stored 7 with a maximum of 5 becomes 5.
			if ((p_FirstTimeLoad && p_noofdegits != p_maxnoofdegits) || p_maxnoofdegits < p_noofdegits || p_noofdegits<3){
				p_noofdegits=p_maxnoofdegits;
		    	pref.edit().putInt("p_noofdegits",p_noofdegits).commit();
			}	
			// ctx may be a non-splash context or a splash without a laid-out player view; any
			// failure while refreshing the view is ignored.
			try {
			    ((SplashScreen)ctx).LoadPlayerData((TextView) ((SplashScreen)ctx).findViewById(R.id.txtPlayer));
	    	} catch (Exception e) {
	    		//Ignore
			}
			
	    }
	    
	    /***
	     * Save the accomplishment to PlayGames APIs...
	     */
	 static void pushAccomplishments(final Context ctx) {

	        // Signed out, results only go to preferences. Achievements are recomputed locally on a
	        // worker thread, and both flags are released at the end.
	        if (!isSignedIn()) {// Not signed in: only save locally
		        new Thread(new Runnable() {
		            public void run() {
		                mOutbox.saveLocal(ctx,false);
		                loadAchievements(ctx, prefs, true);
	                    FinishedloadingAchievements=true;
		                FinishedEnteringScore=true;
		            }
		        }).start();	        	
	        	

	            return;
	        }
	        //do the following in another thread
	        new Thread(new Runnable() {
	            public void run() {
		        
			        // Cumulative steps are pushed only for tiers not yet saved as unlocked; a
			        // count of -1 (never computed) or 0 is skipped by the > 0 test.
			        if (mOutbox.mBeginnerAchievement > 0 
			        		&& (!prefs.getBoolean("p_UnlockedBeginnerAchievement",false))) {
		                // achievement with steps
		                Games.Achievements.setSteps(mGoogleApiClient,
		                		ctx.getResources().getString(R.string.achievement_beginner), mOutbox.mBeginnerAchievement);
			        }
			        if (mOutbox.mIntermediateAchievement > 0 
			        		&& (!prefs.getBoolean("p_UnlockedIntermediateAchievement",false))) {
		                // achievement with steps
		                Games.Achievements.setSteps(mGoogleApiClient,
		                		ctx.getResources().getString(R.string.achievement_intermediate), mOutbox.mIntermediateAchievement);
			        } 
			        if (mOutbox.mAdvancedAchievement > 0
			        		&& (!prefs.getBoolean("p_UnlockedAdvancedAchievement",false))) { 
			            // achievement with steps
			            Games.Achievements.setSteps(mGoogleApiClient,
			            		ctx.getResources().getString(R.string.achievement_advanced), mOutbox.mAdvancedAchievement);
			        }  
			        if (mOutbox.mExpertAchievement > 0
			        		&& (!prefs.getBoolean("p_UnlockedExpertAchievement",false))) {
			            // achievement with steps
			            Games.Achievements.setSteps(mGoogleApiClient,
			            		ctx.getResources().getString(R.string.achievement_expert), mOutbox.mExpertAchievement);
			        } 
			        if (mOutbox.mProfessionalAchievement > 0 
			        		&& (!prefs.getBoolean("p_UnlockedProfessionalAchievement",false))) {
			            // achievement with steps
			            Games.Achievements.setSteps(mGoogleApiClient,
			            		ctx.getResources().getString(R.string.achievement_professional), mOutbox.mProfessionalAchievement);
			        }  
                    // Only the score slot of the selected digit count is submitted, and only once
                    // it holds a result (0 or more).
                    if (mOutbox.m3DigitScore >= 0 
                    		&& p_noofdegits == 3) {  
        		        // Commit the submitted score to our list
                    	Games.Leaderboards.submitScore(mGoogleApiClient,
                    			ctx.getResources().getString(R.string.leaderboard_high_scores_3_digits), mOutbox.m3DigitScore);

               		 } else  if (mOutbox.m4DigitScore >= 0 
                    		 && p_noofdegits == 4) {  
        		        // Commit the submitted score to our list
                    	Games.Leaderboards.submitScore(mGoogleApiClient,
                    			ctx.getResources().getString(R.string.leaderboard_high_scores_4_digits), mOutbox.m4DigitScore);
               		} else if (mOutbox.m5DigitScore >= 0 
               			    && p_noofdegits == 5) {  
        		        // Commit the submitted score to our list
                    	Games.Leaderboards.submitScore(mGoogleApiClient,	
                    			ctx.getResources().getString(R.string.leaderboard_high_scores_5_digits), mOutbox.m5DigitScore);

               		} else if (mOutbox.m6DigitScore >= 0 
                    		 && p_noofdegits == 6) {  
        		        // Commit the submitted score to our list
                    	Games.Leaderboards.submitScore(mGoogleApiClient,	
                    			ctx.getResources().getString(R.string.leaderboard_high_scores_6_digits), mOutbox.m6DigitScore);
  
               		} else if (mOutbox.m7DigitScore >= 0 
                    		 && p_noofdegits == 7) {  
        		        // Commit the submitted score to our list
                    	Games.Leaderboards.submitScore(mGoogleApiClient,	
                    			ctx.getResources().getString(R.string.leaderboard_high_scores_7_digits), mOutbox.m7DigitScore);

               		 } else  if (mOutbox.m8DigitScore >= 0 
                    		 && p_noofdegits == 8) {  
        		        // Commit the submitted score to our list
                    	Games.Leaderboards.submitScore(mGoogleApiClient,
                    			ctx.getResources().getString(R.string.leaderboard_high_scores_8_digits), mOutbox.m8DigitScore);
               		} else if (mOutbox.m9DigitScore >= 0 
               			    && p_noofdegits == 9) {  
        		        // Commit the submitted score to our list
                    	Games.Leaderboards.submitScore(mGoogleApiClient,	
                    				ctx.getResources().getString(R.string.leaderboard_high_scores_9_digits), mOutbox.m9DigitScore);

               		} else if (mOutbox.m10DigitScore >= 0 
                    		 && p_noofdegits == 10) {  
        		        // Commit the submitted score to our list
                    	Games.Leaderboards.submitScore(mGoogleApiClient,	
                    			ctx.getResources().getString(R.string.leaderboard_high_scores_10_digits), mOutbox.m10DigitScore);
               		}               		
			        // Saving and the blocking server reload finish before the flags are set, so
			        // step 80 sees the synced achievement state.
			        mOutbox.saveLocal(ctx, false);
		         	loadAchievements(ctx, prefs,false);
	                FinishedloadingAchievements=true;
	                FinishedEnteringScore=true;
		      	}
	    	}).start(); 
	    }   

	    // Keep the lower score for the currently selected number of digits
	    static void updateLeaderboards(int finalScore) {
            // A slot of -1 means no score yet and is always replaced. Example: 4 digits with a
            // stored 5230 and a final 4980 store 4980.
            if ((mOutbox.m3DigitScore > finalScore || mOutbox.m3DigitScore < 0) && p_noofdegits == 3)
	    		 mOutbox.m3DigitScore = finalScore;
		    	else if ((mOutbox.m4DigitScore > finalScore || mOutbox.m4DigitScore < 0) && p_noofdegits == 4)
		    		 mOutbox.m4DigitScore = finalScore;
		    	else if ((mOutbox.m5DigitScore > finalScore || mOutbox.m5DigitScore < 0) && p_noofdegits == 5)
		    		 mOutbox.m5DigitScore = finalScore;
		    	else if ((mOutbox.m6DigitScore > finalScore || mOutbox.m6DigitScore < 0) && p_noofdegits == 6)
	    			 mOutbox.m6DigitScore = finalScore;
		    	else if ((mOutbox.m7DigitScore > finalScore || mOutbox.m7DigitScore < 0) && p_noofdegits == 7)
		    		 mOutbox.m7DigitScore = finalScore;
		    	else if ((mOutbox.m8DigitScore > finalScore || mOutbox.m8DigitScore < 0) && p_noofdegits == 8)
		    		 mOutbox.m8DigitScore = finalScore;
		    	else if ((mOutbox.m9DigitScore > finalScore || mOutbox.m9DigitScore < 0) && p_noofdegits == 9)
		    		 mOutbox.m9DigitScore = finalScore;
		    	else if ((mOutbox.m10DigitScore > finalScore || mOutbox.m10DigitScore < 0) && p_noofdegits == 10)
		    		 mOutbox.m10DigitScore = finalScore;
	    }

	    /** Class that encapsulates the outbox of accomplishments to save */
	     public class AccomplishmentsOutbox {
	        /**
	         * Cumulative step counts, filled by checkForAchievements and pushed by
	         * pushAccomplishments.
	         */
	        int mBeginnerAchievement = -1;
	        int mIntermediateAchievement = -1;
	        int mAdvancedAchievement = -1;
	        int mExpertAchievement = -1;
	        int mProfessionalAchievement = -1;
	        boolean mUnlockedBeginnerAchievement = false;
	        boolean mUnlockedIntermediateAchievement = false;
	        /**
	         * The Pre flags mark the first stage of the two-stage tiers (advanced, expert,
	         * professional).
	         */
	        boolean mUnlockedPreAdvancedAchievement = false;
	        boolean mUnlockedAdvancedAchievement = false;
	        boolean mUnlockedPreExpertAchievement = false;
	        boolean mUnlockedExpertAchievement = false;
	        boolean mUnlockedPreProfessionalAchievement = false;
	        boolean mUnlockedProfessionalAchievement = false;
	        /**
	         * Best score per digit count (3 to 10); lower is better, as updateLeaderboards keeps
	         * the smaller value.
	         */
	        int m3DigitScore = -1;
	        int m4DigitScore = -1;
	        int m5DigitScore = -1;
	        int m6DigitScore = -1;
	        int m7DigitScore = -1;
	        int m8DigitScore = -1;
	        int m9DigitScore = -1;
	        int m10DigitScore = -1;


	        
	        /**
	         * True only when every step count and score is negative; unlock flags are not part of
	         * the test.
	         */
	        boolean isEmpty() {
	            return mBeginnerAchievement < 0 && mIntermediateAchievement < 0 && mAdvancedAchievement < 0
	             		&& mExpertAchievement < 0 && mProfessionalAchievement < 0
	                    && m3DigitScore < 0 && m4DigitScore < 0 && m5DigitScore < 0 && m6DigitScore < 0 && m7DigitScore < 0  && m8DigitScore < 0  && m9DigitScore < 0  && m10DigitScore < 0;
	        }


	        
	        /**
	         * With all_nos false only the selected digit count's score is written; with true every
	         * slot is written. All unlock flags are written in both cases.
	         */
	        public void saveLocal(Context ctx,boolean all_nos) {
		            if (p_noofdegits == 3 || all_nos)
		              	prefs.edit().putInt("m3DigitScore",m3DigitScore).commit();
		            if (p_noofdegits == 4 || all_nos)
		              	prefs.edit().putInt("m4DigitScore",m4DigitScore).commit();
		            if (p_noofdegits == 5 || all_nos)
		              	prefs.edit().putInt("m5DigitScore",m5DigitScore).commit();
		            if (p_noofdegits == 6 || all_nos)
		              	prefs.edit().putInt("m6DigitScore",m6DigitScore).commit();
		            if (p_noofdegits == 7 || all_nos)
		              	prefs.edit().putInt("m7DigitScore",m7DigitScore).commit();
		            if (p_noofdegits == 8 || all_nos)
		              	prefs.edit().putInt("m8DigitScore",m8DigitScore).commit();
		            if (p_noofdegits == 9 || all_nos)
		              	prefs.edit().putInt("m9DigitScore",m9DigitScore).commit();
		            if (p_noofdegits == 10 || all_nos)
		              	prefs.edit().putInt("m10DigitScore",m10DigitScore).commit();
			        
		           	prefs.edit().putBoolean("p_UnlockedBeginnerAchievement",mOutbox.mUnlockedBeginnerAchievement).commit();
		    		
		           	prefs.edit().putBoolean("p_UnlockedIntermediateAchievement",mOutbox.mUnlockedIntermediateAchievement).commit();
		    		
		           	prefs.edit().putBoolean("p_UnlockedPreAdvancedAchievement",mOutbox.mUnlockedPreAdvancedAchievement).commit();
		           	prefs.edit().putBoolean("p_UnlockedAdvancedAchievement",mOutbox.mUnlockedAdvancedAchievement).commit();

		           	prefs.edit().putBoolean("p_UnlockedPreExpertAchievement",mOutbox.mUnlockedPreExpertAchievement).commit();
		           	prefs.edit().putBoolean("p_UnlockedExpertAchievement",mOutbox.mUnlockedExpertAchievement).commit();

		           	prefs.edit().putBoolean("p_UnlockedPreProfessionalAchievement",mOutbox.mUnlockedPreProfessionalAchievement).commit();
		           	prefs.edit().putBoolean("p_UnlockedProfessionalAchievement",mOutbox.mUnlockedProfessionalAchievement).commit();
	        }


	        /**
	         * Recomputes flags and step counts from preferences through the static outbox, then
	         * reloads all eight score slots, with -1 for any never saved.
	         */
	        private void loadLocal(Context ctx) {
	        	SplashScreen.checkForAchievements(prefs);
	        	m3DigitScore = prefs.getInt("m3DigitScore",-1);
	        	m4DigitScore = prefs.getInt("m4DigitScore",-1);
	        	m5DigitScore = prefs.getInt("m5DigitScore",-1);
	        	m6DigitScore = prefs.getInt("m6DigitScore",-1);
	        	m7DigitScore = prefs.getInt("m7DigitScore",-1);
	        	m8DigitScore = prefs.getInt("m8DigitScore",-1);
	        	m9DigitScore = prefs.getInt("m9DigitScore",-1);
	        	m10DigitScore = prefs.getInt("m10DigitScore",-1);

	        }

	    }
	    

	    @Override
	    protected void onActivityResult(int requestCode, int responseCode,
	            Intent intent) {
	        super.onActivityResult(requestCode, responseCode, intent);
	        // Only the sign-in resolution result is handled. Clearing the flag first lets step 70
	        // continue and lets later failures start a new resolution.
	        if (requestCode == RC_SIGN_IN) {
	            mResolvingConnectionFailure = false;
	            if (responseCode == RESULT_OK) {
	                mGoogleApiClient.connect();
				} else {
					// The toast shows the request and response codes before the localized error
					// title.
					Toast.makeText(this,String.valueOf(requestCode) + " " + String.valueOf(responseCode)+getApplicationContext().getResources().getString(R.string.error_title).split(";")[p_language],Toast.LENGTH_LONG).show();
			        new Thread(new Runnable() {
			            public void run() { 

			            	// Preferences are loaded only if nothing is in memory yet, so values
			            	// gathered this session are not overwritten.
			            	if (mOutbox.isEmpty()){mOutbox.loadLocal(getApplicationContext());}
	                        loadAchievements(SplashScreen.this, prefs,!isSignedIn());
	                        FinishedloadingAchievements=true;
			        	}
			    	}).start();                    
	            }
	        }
	    }    
	    
	    
	    /**
	     * Called when we get connected to Google Play services.
	     */
	    @Override
	    public void onConnected(Bundle bundle) {
	        Log.d(TAG, "onConnected(): connected to Google APIs");
	        // Placeholders replace a missing player. They match the default id of "???", so an
	        // unknown player on a fresh install does not trigger a reset.
	        Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
	        String displayName="",PlayerId="";
	        if( p == null ) {
	        	Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");
	        	displayName = "???";
	        	PlayerId = "???";
	        } else {	           
	           displayName = p.getDisplayName();
	           PlayerId = p.getPlayerId();
	        }
	        // A player id different from the stored one means a new account. Its name and id are
	        // stored, every score slot is written from memory, the per-digit counters are zeroed
	        // and the next load is treated as a first load.
	        if (!PlayerId.equals(prefs.getString("P_PlayerId", "???"))){
	        	prefs.edit().putString("P_UserName", displayName).commit();
	        	prefs.edit().putString("P_PlayerId", PlayerId).commit();
	        	mOutbox.saveLocal(getApplicationContext(),true);
	        	resetprefs();
	            p_FirstTimeLoad=true;
	        }
	        // Reloads flags, steps and scores from the preferences just written, then pushes them;
	        // pushAccomplishments sets both flags, which releases step 80.
	        mOutbox.loadLocal(getApplicationContext());
	        mResolvingConnectionFailure = false;       
	        
	        pushAccomplishments(this);
	    }
	    /**
	     * Zeroes win streaks, try counts and average times for every digit count from 3 to 10.
	     */
	    public void resetprefs(){
        	for (int i = 3; i <= 10; ++i) {
        		prefs.edit().putLong("p_rowwins"+String.valueOf(i), 0).commit();
        	    prefs.edit().putLong("p_playingtries"+String.valueOf(i), 0).commit();
        	    prefs.edit().putFloat("p_averagetime"+String.valueOf(i), 0).commit();
        	}	        	
	    }	    

	    @Override
	    public void onConnectionSuspended(int i) {
	        // Attempt to reconnect
	        Log.d(TAG, "onConnectionSuspended(): attempting to connect");
	        // Asks the client to connect again.
	        mGoogleApiClient.connect();
	    }

	    @Override
	    public void onConnectionFailed(ConnectionResult connectionResult) {
	        // While a resolution is open, later failures are ignored, so only one sign-in UI is
	        // started.
	        if (mResolvingConnectionFailure) {
	            // Already resolving
	            return;
	        }
	        
	        //Use hasResolution to handle certain errors automatically.
	        if (connectionResult.hasResolution()) {
	            try {
	                // Set before launching the resolution, so step 70 waits and repeated failures
	                // are ignored until onActivityResult clears it.
	                mResolvingConnectionFailure = true;
	                
	                // Launch an Intent to sign in the user, using RC_SIGN_IN as the request code.
	            	startIntentSenderForResult(connectionResult
	                        .getResolution().getIntentSender(), RC_SIGN_IN, null, 0,0,0);
	                    
	            } catch ( IntentSender.SendIntentException e) {
	                // The intent was canceled before it was sent. Return to the
	                // default
	                // state and attempt to connect to get an updated
	                // ConnectionResult.
	                mResolvingConnectionFailure = false;
	                // The resolution could not be sent; connecting again produces a fresh result
	                // to act on.
	                mGoogleApiClient.connect();
	            }
	        } else {        	
	            // no resolution
				Toast.makeText(this,String.valueOf(connectionResult.getErrorCode())+getApplicationContext().getResources().getString(R.string.error_title).split(";")[p_language],Toast.LENGTH_LONG).show();
				// With no resolution, achievements fall back to local data on a worker thread, and
				// the flag released at the end lets step 80 continue.
				mResolvingConnectionFailure = false;
		        new Thread(new Runnable() {
		            public void run() { 

		            	if (mOutbox.isEmpty()){mOutbox.loadLocal(getApplicationContext());}
		            	loadAchievements(SplashScreen.this, prefs,!isSignedIn());
		            	FinishedloadingAchievements=true;       	
		        	}
		    	}).start(); 
	        }
	    }	

}
