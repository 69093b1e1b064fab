/*
 * Hosts the game on an OpenGL ES 2.0 GLSurfaceView whose MainRenderer runs the game loop, and
 * forwards touches to it as runnables queued onto the GL thread. Lifecycle callbacks are passed on
 * to CRewardAd, the purchase controller and the Play Games client, and onPause saves the game and
 * the profile. onCreate loads or initialises the profile and, when the profile allows ads and Play
 * services is available, prepares an interstitial that the renderer later shows through ShowAd.
 * The static bCreated flag links onPause and onResume: each pause clears it, so the next resume
 * builds a fresh surface view and renderer.
 */
package com.seldedor.android.cmg;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class MainActivity extends Activity 
{
    /**
     * Built once in InitAds and reused for every load, including the reloads started by the ad
     * listener.
     */
    public static AdRequest g_AdRequest;
    public static AdRequest.Builder g_adRequestBuilder;
    public static final String g_ADUnitID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Replaced on each CreateGLSurfaceView call, so onPause and onResume act on whichever view is
     * current.
     */
    public static GLSurfaceView glSurfaceView = null;
    public static InterstitialAd g_InterstitialAd = null;

    /**
     * True means the current surface view can be resumed rather than rebuilt.
     */
    private static boolean bCreated = false;
    private static int m_iNumFailedLoadAd = 0;

    private MainRenderer m_Renderer;
    private boolean rendererSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        CRewardAd.Configure(this);

        CreateGLSurfaceView();

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The profile object must exist before LoadProfile fills it, and bShowAd is read from it
        // just below.
        CMG.g_Profile = new SProfile();
        if(CMG.LoadProfile() == false)// first launch
        {
            CMG.InitProfile();
        }

        if(CMG.g_Profile.bShowAd)
        {
            // Ads are only set up when Play services reports SUCCESS. Otherwise g_InterstitialAd
            // stays null and ShowAd does nothing.
            int iResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (iResult == ConnectionResult.SUCCESS)
            {
                InitAds();
            }
        }

        // Set after the view is built so that the onResume following onCreate does not build a
        // second one.
        bCreated = true;
    }

    @Override
    protected void onPause() 
    {
        super.onPause();

        CRewardAd.OnPause();

        bCreated = false;

        if(rendererSet)
        {
            glSurfaceView.onPause();

            // A running game is saved only when CMG.g_iNumPeople is above zero, and the pause menu
            // is shown so the player comes back to it rather than straight into play.
            if(MainRenderer.PS == MainRenderer.EProgramState.PS_GAMEPLAY)
            {
                if(CMG.g_iNumPeople > 0)
                {
                    CMG.SaveGame(false);
                }
                UI.ShowPauseMenu();
            }
            CMG.SaveProfile(false);
        }
        // Sound is stopped even when no renderer was set up.
        CSP.StopAll();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        CRewardAd.OnStart();
    }
    @Override
    protected void onStop()
    {
        super.onStop();

        CRewardAd.OnStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        CRewardAd.OnResume();

        CPurchaseController.context = this;

        // A state stashed in PSCopy is restored here; onDrawFrame does the same when a reward
        // result other than gems or gold arrives.
        if(MainRenderer.PSCopy != MainRenderer.EProgramState.PS_NONE)
        {
            MainRenderer.PS = MainRenderer.PSCopy;
            MainRenderer.PSCopy = MainRenderer.EProgramState.PS_NONE;
        }

        // True only right after onCreate. After any pause, the old view is dropped and a new view
        // and renderer are created, which runs onSurfaceCreated again on a new GL context.
        if(!bCreated)
        {
            CreateGLSurfaceView();
            bCreated = true;
        }

        if(rendererSet)
        {
            glSurfaceView.onResume();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if(UI.g_GPServices != null)
        {
            UI.g_GPServices.Disconnect();
        }
        CPurchaseController.Dispose();
        CRewardAd.OnDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Pass on the activity result to the purchase
        if(requestCode >= 688 && requestCode <= 692)
        {
            // Request codes 688 to 692 inclusive are treated as purchase flows. A purchase is
            // recorded only when the result is RESULT_OK and the response code is 0: the data and
            // signature are stored and bCheckPurchase is raised. onDrawFrame picks that flag up at
            // the end of a frame and verifies the purchase on the GL thread.
            int responseCode = CPurchaseController.GetResponseCodeFromIntent(data);
            if (resultCode == RESULT_OK && responseCode == 0)
            {
                CPurchaseController.strSignedData = data.getStringExtra("INAPP_PURCHASE_DATA");
                CPurchaseController.strSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                CPurchaseController.bCheckPurchase = true;
            }
        }
        else if(requestCode == 301)// Play Games sign-in resolution
        {
            if(UI.g_GPServices != null)
            {
                // Passes the sign-in result code to the Play Games client, if one was created.
                UI.g_GPServices.OnResolutionResult(resultCode);
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        // A true result means the reward ad used the press. Otherwise the press is only flagged
        // for the renderer, which acts on it in its next frame.
        if(CRewardAd.OnBackPressed())
        {
            return;
        }
        MainRenderer.OnBackButton();
    }


    /**
     * The listener reuses g_AdRequest, which is built only after the listener is set. A failed load
     * is retried at most twice per process because the counter is static and never reset here.
     * Closing an ad preloads the next one.
     */
    public void InitAds()
    {
        g_InterstitialAd = new InterstitialAd(this);
        g_InterstitialAd.setAdUnitId(g_ADUnitID);

        g_adRequestBuilder = new AdRequest.Builder();

        g_InterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // Over the first two failures the counter goes from 0 to 1 to 2. A third failure
                // finds 2 and stops, and onAdClosed reloads without touching the counter.
                if(m_iNumFailedLoadAd < 2)
                {
                    g_InterstitialAd.loadAd(g_AdRequest);
                    m_iNumFailedLoadAd++;
                }
            }

            @Override
            public void onAdClosed()
            {
                g_InterstitialAd.loadAd(g_AdRequest);
            }
        });

        g_AdRequest = g_adRequestBuilder.build();
        g_InterstitialAd.loadAd(g_AdRequest);
    }

    /**
     * onDrawFrame calls this from the GL thread, so the show is posted to the UI thread and
     * isLoaded is checked there. If the ad has not loaded, nothing is shown and no new load is
     * started.
     */
    public void ShowAd()
    {
        if(g_InterstitialAd == null)
        {
            return;
        }

        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                if(g_InterstitialAd.isLoaded())
                {
                    g_InterstitialAd.show();
                }
            }
        };

        runOnUiThread(r);
    }


    /**
     * Builds a new ES 2.0 surface view and renderer and makes it the content view, replacing any
     * earlier one. The renderer is set before touches can queue events to it.
     */
    private void CreateGLSurfaceView() 
    {
        glSurfaceView = new GLSurfaceView(this);
        glSurfaceView.setEGLContextClientVersion(2);

        m_Renderer = new MainRenderer(this);
        glSurfaceView.setRenderer(m_Renderer);

        rendererSet = true;
        glSurfaceView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event != null)
                {
                    // Forward touch events to the renderer thread
                    int iAction = event.getActionMasked();
                    // Only the first pointer's coordinates are read. They are copied into finals
                    // so each queued runnable keeps the values of its own event.
                    final float x = event.getX();
                    final float y = event.getY();

                    switch (iAction)
                    {
                        case MotionEvent.ACTION_DOWN:
                        {
                            glSurfaceView.queueEvent(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    m_Renderer.OnTouchDown(x, y);
                                }
                            });
                            break;
                        }
                        case MotionEvent.ACTION_MOVE:
                        {
                            glSurfaceView.queueEvent(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    m_Renderer.OnTouchMove(x, y);
                                }
                            });
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                        {
                            // performClick keeps accessibility click handling working for a view
                            // that consumes its touches.
                            v.performClick();
                            glSurfaceView.queueEvent(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    m_Renderer.OnTouchUp(x, y);
                                }
                            });
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        {
                            glSurfaceView.queueEvent(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    m_Renderer.OnTouchCancel();
                                }
                            });
                            break;
                        }
                        default:
                            break;
                    }
                    // Returning true claims the gesture, so the later move and up events keep
                    // arriving.
                    return true;
                } else
                {
                    return false;
                }
            }
        });

        setContentView(glSurfaceView);
    }
}
