/*
 * Runs the game loop on the GL thread as a state machine over the static PS. The first surface
 * creation plays the logo and sets PS_FIRST_RENDER; onDrawFrame then draws one frame, loads
 * everything in PS_LOADING, waits in PS_WAIT_FOR_LOGO until more than 3 s have passed since the
 * logo started, and moves on to PS_START_UI. Touch callbacks queued by MainActivity update CMG's
 * touch fields and raise m_bUserInput on a tap, and the back button raises m_bBackButton. Each
 * frame handles at most one of these flags, applies any reward-ad result, runs the current state,
 * then checks a pending purchase.
 */
package com.seldedor.android.cmg;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.seldedor.android.is.CDataManager;
import com.seldedor.android.is.ISGlobal;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainRenderer implements GLSurfaceView.Renderer
{

    /**
     * Static so the GL-thread loop can reach the activity to show an interstitial.
     */
    public static MainActivity mainActivity;

    public enum EProgramState
    {
        PS_NONE,
        PS_FIRST_RENDER,
        PS_LOADING,
        PS_WAIT_FOR_LOGO,
        PS_GAMEPLAY,
        PS_START_UI,
        PS_PAUSE_MENU,
        PS_EXP_MENU,
        PS_VIDEO_PLAY
    };

    public static EProgramState PS = EProgramState.PS_NONE;
    /**
     * Holds a state to return to. onResume, and a reward result other than 1 or 2, copy it into PS
     * and reset it to PS_NONE.
     */
    public static EProgramState PSCopy = EProgramState.PS_NONE;
    /**
     * Both flags are set by input callbacks and cleared by onDrawFrame once it acts on them.
     */
    private static boolean m_bUserInput = false;
    private static boolean m_bBackButton = false;

    /**
     * Press position saved by OnTouchDown for the tap test in OnTouchUp.
     */
    private static float fDownX, fDownY;
    /**
     * elapsedRealtime taken when the logo sound starts; PS_WAIT_FOR_LOGO measures its 3000 ms from
     * this value.
     */
    private static long lTimeForLogo;


    public static int g_iMaxNumRegs;


    public static float fScreenCoef;


    public MainRenderer(MainActivity activity)
    {
        ISGlobal.context = activity;
        mainActivity = activity;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config)
    {
        g_iMaxNumRegs = 256;

        //opengl state init
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClearDepthf(1.0f);


        ISGlobal.Init(CMG.g_bAppInited);

        CMG.InitPrograms();

        // Once PS_LOADING has set g_bAppInited, a new surface means a new GL context. Textures and
        // message textures are rebuilt, and the method returns before the one-time setup with PS
        // unchanged, so the game continues in its current state.
        if (CMG.g_bAppInited)
        {
            ISGlobal.programState.Reset();

            CDataManager.RecreateTextures();

            //UI
            for (int i = 0; i < 3 /*message texture size*/; i++)
            {
                UI.texMsgs[i].Invalidate();
            }
            UI.UpdateMessagesText();

            //level objects
            CMG.RecreateGoldTextures();

            return;
        }
        ////////////////////////////////////// from here one time ///////////////////////////////////
        CPurchaseController.Setup();

        CSP.PlayLogo();
        lTimeForLogo = SystemClock.elapsedRealtime();

        UI.InitBase2D();

        CMG.InitCamera();

        // Set last, so onDrawFrame starts the startup sequence only after the logo, the 2D base
        // and the camera exist.
        PS = EProgramState.PS_FIRST_RENDER;
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        CMG.g_fHeight = height;
        CMG.g_fWidth = width;

        float fMax = CMG.g_fWidth;
        if(fMax < CMG.g_fHeight)
        {
            fMax = CMG.g_fHeight;
        }
        // The touch tolerance scales with the longer screen side and has a floor of 2. For
        // example, 1920 by 1080 gives 1920 / 500 = 3.84, while 800 by 480 gives 1.6, which is
        // raised to 2.
        CMG.TOUCH_EPSILON = fMax / 500.0f;
        if(CMG.TOUCH_EPSILON < 2.0f)
        {
            CMG.TOUCH_EPSILON = 2.0f;
        }

        // Width over height; for example, 1080 by 1920 in portrait gives 0.5625. Both values are
        // floats, so the division is not truncated.
        fScreenCoef = CMG.g_fWidth/CMG.g_fHeight;

        UI.g_Base2D.SetupProjectionMat(fScreenCoef, 1.0f);

        ISGlobal.SetViewport(0, 0, width, height);

        // The logo is only needed until loading completes.
        if(!CMG.g_bAppInited)
        {
            UI.CreateLogo();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) 
    {

        // Taps take precedence, so a pending back press waits for a frame that has no tap to
        // handle.
        if(m_bUserInput)
        {
            switch (PS)
            {
                case PS_NONE:
                    break;
                case PS_FIRST_RENDER:
                    break;
                case PS_LOADING:
                    break;
                case PS_WAIT_FOR_LOGO:
                    break;
                case PS_GAMEPLAY:
                    if(UI.ControlInGameMenu() == false)// pause menu - skills
                    {
                        if (UI.g_fUITouchY < 0.44f) //game area
                        {
                            CMG.UserInput();
                        }
                    }
                    break;
                case PS_START_UI:
                    UI.ControlStartUI();
                    break;
                case PS_PAUSE_MENU:
                    UI.ControlPauseMenu();
                    break;
                case PS_EXP_MENU:
                    UI.ControlExpMenu();
                    break;
                case PS_VIDEO_PLAY:
                    break;
                default:
                    break;
            }
            // Cleared after dispatch so each tap is acted on once, even when the current state
            // ignores it.
            m_bUserInput = false;
        }
        else if(m_bBackButton)
        {
            // Cleared before handling, so a press that comes during it waits for the next frame.
            m_bBackButton = false;
            switch (PS)
            {
                case PS_NONE:
                    break;
                case PS_FIRST_RENDER:
                    break;
                case PS_LOADING:
                    break;
                case PS_WAIT_FOR_LOGO:
                    break;
                // Back during play opens the pause menu and asks the activity to show an
                // interstitial.
                case PS_GAMEPLAY:
                    UI.ShowPauseMenu();
                    mainActivity.ShowAd();
                    break;
                case PS_START_UI:
                    UI.OnStartBackButton();
                    break;
                case PS_PAUSE_MENU:
                    UI.ResumeGame(18);
                    break;
                case PS_EXP_MENU:
                    UI.ResumeGame(6);
                    break;
                case PS_VIDEO_PLAY:
                    break;
                default:
                    break;
            }
        }


        //video
        if(CRewardAd.iShowRewardState > 0)
        {
            if(CRewardAd.iShowRewardState == 1)//100 Gems
            {
                CMG.g_Profile.iNumGems += 100;
                UI.UpdateVideoAd(11);
                if((PS == EProgramState.PS_GAMEPLAY)||(PS == EProgramState.PS_PAUSE_MENU))
                {
                    UI.UpdateNumberOfGems();
                }
            }
            else if(CRewardAd.iShowRewardState == 2)//1000 Gold
            {
                CMG.g_fGold += 1000.0f;
                UI.UpdateVideoAd(12);
            }
            else
            {
                if(PSCopy != EProgramState.PS_NONE)
                {
                    PS = PSCopy;
                    PSCopy = EProgramState.PS_NONE;
                }
            }
            CRewardAd.iShowRewardState = 0;
        }

        // PS_NONE and PS_VIDEO_PLAY return at once, so nothing is drawn and a pending purchase
        // check waits until another state runs.
        switch (PS)
        {
            case PS_NONE:
            case PS_VIDEO_PLAY:
                return;
            // The logo is drawn once before PS_LOADING, whose whole initialisation runs inside a
            // single frame.
            case PS_FIRST_RENDER:
               {
                 GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                 UI.RenderUI();
                 PS = EProgramState.PS_LOADING;
               }
               break;
            case PS_LOADING:
               {
                 CSP.InitSounds();

                 CLevel.Init();

                 CMG.Init();

                 UI.Init2Ds();

                 // From here on, a recreated surface takes the texture-rebuild path in
                 // onSurfaceCreated.
                 CMG.g_bAppInited = true;

                 PS = EProgramState.PS_WAIT_FOR_LOGO;
               }
               break;
            case PS_WAIT_FOR_LOGO:
              {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                UI.RenderUI();

                long lTimeDif = SystemClock.elapsedRealtime() - lTimeForLogo;

                // The wait ends only when strictly more than 3000 ms have passed since PlayLogo;
                // until then the logo is redrawn every frame.
                if(lTimeDif > 3000)//3 sec
                {
                    CPurchaseController.ConfirmPurchase();

                    PS = EProgramState.PS_START_UI;

                    UI.DestroyUIs(UI.ATT1_INGAME);
                    UI.InitStartScene();

                    UI.CreateStartUI(1/*signals*/);
                }
              }
              break;
            case PS_GAMEPLAY:
            {
                CMG.Logic();

                CMG.Render();
                // Gameplay advances the frame time using CMG.g_fTimeCoef, while the start and menu
                // states call CalcDTime without it.
                ISGlobal.CalcDTime(CMG.g_fTimeCoef);
                break;
            }
            case PS_START_UI:
              {
                // check signal
                if(UI.g_bCheckForConnect)
                {
                    UI.g_bCheckForConnect = false;
                    if(UI.g_GPServices.g_GoogleApiClient.isConnected())
                    {
                        UI.UpdateGPHelpText(2);
                    }
                    else
                    {
                        UI.UpdateGPHelpText(1);
                    }
                    //=> check save
                    if(UI.g_bCheckForSave)
                    {
                        UI.g_bCheckForSave = false;
                        // The cloud save is parsed into g_BackupProfile, which is created on first
                        // use and then reused. Start UI 10 is offered only when the cloud save has
                        // strictly more killed monsters than the local profile, so an equal count
                        // does nothing.
                        byte[] bData = UI.g_GPServices.LoadGame();
                        if((bData != null)&&(bData.length > 0))
                        {
                            if(CMG.g_BackupProfile == null)
                            {
                                CMG.g_BackupProfile = new SProfile();
                            }
                            CMG.LoadProfileBinary(bData, false, CMG.g_BackupProfile);
                            if(CMG.g_BackupProfile.iNumKilledMonsters > CMG.g_Profile.iNumKilledMonsters)
                            {
                                UI.CreateStartUI(10);
                            }
                        }
                    }
                }

                CMG.camera.SetCameraToDevice();

                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                CLevel.Render();

                CLevel.RenderUITower();
                ////////////////////////////////////////////
                GLES20.glEnable(GLES20.GL_BLEND);

                UI.ControlButtonsAnimation();
                UI.ControlBoardAnimation();

                UI.RenderUI();

                ISGlobal.CalcDTime();

                CSP.ControlUIMusic();

                break;
              }
            case PS_EXP_MENU:
            case PS_PAUSE_MENU:
                // ControlMessages runs with this frame's time, then fdTime is zeroed, so anything
                // reading it during CMG.Render sees no elapsed time.
                ISGlobal.CalcDTime();
                UI.ControlMessages();
                ISGlobal.fdTime = 0.0f;

                CMG.Render();

                break;

        }

        // MainActivity.onActivityResult raises this flag on the UI thread. Clearing it before
        // CheckPurchase keeps one result from being checked twice.
        if(CPurchaseController.bCheckPurchase)
        {
            CPurchaseController.bCheckPurchase = false;
            CPurchaseController.CheckPurchase();
        }
    }


    public void OnTouchDown(float x, float y)
    {
        // False marks the start of a new gesture, so the last point of the previous gesture is not
        // treated as part of this one.
        CMG.g_bPrevTouched = false;

        CMG.g_fPrevTouchX = CMG.g_fTouchX;
        CMG.g_fPrevTouchY = CMG.g_fTouchY;

        CMG.g_bTouched = true;
        CMG.g_fTouchX = x;
        CMG.g_fTouchY = y;
        fDownX = x;
        fDownY = y;

        if(PS == EProgramState.PS_GAMEPLAY)
        {
            UI.ControlGameSlider();
        }
    }


    public void OnTouchMove(float x, float y)
    {
        // Right after OnTouchDown, g_bTouched is true, so the first move copies true here and
        // later code sees the previous point as part of the same gesture.
        CMG.g_bPrevTouched = CMG.g_bTouched;

        CMG.g_fPrevTouchX = CMG.g_fTouchX;
        CMG.g_fPrevTouchY = CMG.g_fTouchY;

        CMG.g_bTouched = true;
        CMG.g_fTouchX = x;
        CMG.g_fTouchY = y;

        if(PS == EProgramState.PS_GAMEPLAY)
        {
            UI.ControlGameSlider();
        }

        float fdX = CMG.g_fTouchX - CMG.g_fPrevTouchX;
        float fdY = CMG.g_fTouchY - CMG.g_fPrevTouchY;


    }


    public void OnTouchUp(float x, float y)
    {
        CMG.g_fPrevTouchX = CMG.g_fTouchX;
        CMG.g_fPrevTouchY = CMG.g_fTouchY;

        CMG.g_fTouchX = x;
        CMG.g_fTouchY = y;

        // a release close to the press point counts as a tap
        if(((x - fDownX) < (CMG.TOUCH_EPSILON * 6.0f))&&((x - fDownX) > (-CMG.TOUCH_EPSILON * 6.0f)))
        {
            if(((y - fDownY) < (CMG.TOUCH_EPSILON * 6.0f))&&((y - fDownY) > (-CMG.TOUCH_EPSILON * 6.0f)))
            {
                // With TOUCH_EPSILON at 3.84 the limit is 23.04, and both bounds are exclusive. A
                // release 20 pixels from the press on both axes counts as a tap; one that is 25
                // pixels away on either axis does not.
                m_bUserInput = true;
            }
        }

        // Cleared after the tap test; the tap itself is handled in the next frame through
        // m_bUserInput.
        CMG.g_bTouched = false;
    }


    public void OnTouchCancel()
    {
        // A cancelled gesture ends the touch without raising a tap.
        CMG.g_bTouched = false;
    }

    /**
     * Called on the UI thread; the flag is handled by the next onDrawFrame on the GL thread.
     */
    public static void OnBackButton()
    {
        m_bBackButton = true;
    }


}
