/*
 * Runs one round of a music-timed arrow and dance game. getGameState advances the gameIndex state
 * machine by one step per call, using the elapsed milliseconds it is given, and drawGame renders
 * whatever that state shows; KeyPress flags pause requests. GAME_LOAD resets shared statics and
 * builds sprites while setBar repaints progress, and GAME_RESTART does the same reset but reuses
 * those sprites. GAME_SCORE plays the notice animation and starts MusicPlayerHandler, GAME_START
 * moves arrows through ArrowManage, picks dances from the combo and drains life, and GAME_OVER
 * hands over to MainCanvas.setResult. Scores, combos and life sit in public two-slot arrays; in
 * Bluetooth versus play, byte message codes go through MainCanvas.
 */
package com.evdavel.avatar.logic;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.effect.firework;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.rms.Share_StandBy_Data;
import com.evdavel.avatar.tools.AlertCall;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.MusicTools;
import com.evdavel.avatar.tools.SpriteX;
import com.evdavel.avatar.tools.XFont;
import com.draratro.mutwo.musicplayer.MusicPlayer;
import com.draratro.mutwo.musicplayer.MusicPlayerHandler;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GamePlay {
    /**
     * Starts in GAME_LOAD so the first getGameState call performs the full load; m_playerHandler
     * is created only in init, so init must run before any state that uses the handler.
     */
    public GamePlay(MainCanvas main) {
        this.main = main;
        Font f = Font.getDefaultFont();
        font = new XFont(0xE0E8E7, f);
        gameIndex = GAME_LOAD;
    }

    /**
     * Resets the loading bar and state and replaces m_playerHandler with a new handler whose
     * timeline is shifted by TIMELINE_DELAY.
     */
    public void init() {
        this.main = this.main;
        Font f = Font.getDefaultFont();
        font = new XFont(0xE0E8E7, f);
        loadLength = 0;
        gameIndex = GAME_LOAD;
        m_playerHandler = new MusicPlayerHandler();
        m_playerHandler.setTimelineDelay(TIMELINE_DELAY);
    }

    int test = 9;
    /**
     * Set once the GAME_LOAD or GAME_RESTART reset block has finished; while it is true those
     * states skip straight to their next state, and restartGame and resDestroy clear it to force
     * another reset.
     */
    public boolean gameReady = false;
    /**
     * Milliseconds accumulated from getGameState's time argument: the life-drain timer in
     * GAME_START and the animation clock for startX and result, zeroed at each state change.
     */
    private long calcTime = 0;

    
    /**
     * Life change per drain interval, indexed by MusicTools.playMode; GAME_START adds half of it
     * to both slots, and Java's truncating division makes the drains -5, -7 and -15.
     */
    public static final int[] BEAT = { -10, -15, -30, };
 
    
    public static final int[] P_ARROW = { 150, 80, 60, };
    public static final int[] G_ARROW = { 100, 40, 20, };
    public static final int[] B_ARROW = { 50, 0, -50 };
    public static final int[] M_ARROW = { -50, -100, -150 };

    /**
     * Indexed by MusicTools.playMode in clearCombo: breaking a combo of 5 or more adds 100000 * E
     * / 100 life, which is 2000 in mode 0 and 1000 in modes 1 and 2.
     */
    public static final int[] E_ARROW = { 2, 1, 1 };

    /**
     * Offset passed to setTimelineDelay in init; the GAME_RESTART branch passes the same -150 as a
     * literal, so both places have to change together.
     */
    private static final int TIMELINE_DELAY = -150;
    public MusicPlayerHandler m_playerHandler = null;
    /**
     * Full and maximum life: initScore starts both slots here, drawLife clamps slot 0 to it and
     * scales the bar by life / LIFENUM.
     */
    public static final int LIFENUM = 1000;
    /**
     * Life per slot; the drain in GAME_START writes it directly instead of going through addLife.
     */
    public static int[] playerLife = new int[2];
    /**
     * Gate for the periodic life drain in GAME_START; loading and restart clear it, so the drain
     * stays off until it is set from outside this class.
     */
    public static boolean caluLife = false;
    /**
     * Refill phase: 0 idle, 1 refilling after a shake sequence ends, and 2 and upward counting the
     * glow frames drawLife shows before it returns to 0.
     */
    public static byte rushLife = 0;

    /**
     * Fireworks queued when the song ends with a collection item open in play mode 2; single-play
     * GAME_OVER waits until DrawSingleGame has drawn every one of them out.
     */
    private static Vector newCollection = new Vector();
    public static final int ADDLIFE = 100;
    /**
     * Milliseconds during which the player has reported stopped before the song ended; above 6000
     * an interrupt is raised. Only GAME_SCORE sets it back to 0.
     */
    public static long flagTime = 0;
    /**
     * Set when AlertCall.Answer or MainCanvas.MediaPlay is seen in GAME_START; it raises an
     * interrupt unless the song is over, and is then cleared.
     */
    public static boolean speicedPause = false;
    public static long speicedrecord = 0;
    public boolean gameFinsh = false;
    /**
     * Raw scores per slot; the displays scale them by music_off percent, and calutScore keeps them
     * at 0 or above.
     */
    public static int[] totalScore = new int[2];
    public static int[] greatScore = new int[2];
    public static int[] badScore = new int[2];
    public static int[] goodScore = new int[2];
    public static int[] almostScore = new int[2];
    public static int[] bestCombo = new int[2];

    public static int getMoney = 0;

    public static int[] gameCompelete = new int[2];

    /**
     * Percentage applied to displayed scores (totalScore * music_off / 100), and also the smallest
     * amount calutScore awards for one call.
     */
    public static int music_off = 100;

    /**
     * Static pause request written by KeyPress; GAME_START and GAME_SCORE consume it on their next
     * call through pauseState.
     */
    public static boolean getPause = false;

    static long time = 0;
    static long lasttime = 0;

    private SpriteX life_bar, sunX;



    Image image_Singlebar, image_scores_no, image_life_bar01,
            image_life_bar02, image_life_bar03, image_combo_no, image_combo_x,
            image_combo, image_1Pbar, image_2Pbar;

    SpriteX tmpX = null;
    SpriteX pStart = null;

    ArrowManage arrowM;

    XFont font;

    MainCanvas main;

    /**
     * Arrow sprite template; the base arrows and each arrow that checkdata creates are built from
     * it.
     */
    SpriteX upFrameX;

    /**
     * The four fixed target arrows, copies of upFrameX, each set to the action
     * GameArrow.frameDirect_b gives for its index.
     */
    SpriteX base_Arrow[] = new SpriteX[4];

    SpriteX effectX;

    /**
     * Notice sprite: action 0 plays before a round in GAME_SCORE, action 1 after the song finishes
     * and action 2 after life runs out in single play.
     */
    SpriteX startX;

    /**
     * Versus outcome sprite: action 2 on a tie, otherwise 0 or 1 picked from the score comparison
     * in GAME_START.
     */
    SpriteX result;

    SpriteX bgAnimationX;

    SpriteX fireworkX;

    SpriteX starX;

    /**
     * Chooses /bg<n>.sprite: single play picks it with GetRandom(1, 3), versus keeps the value set
     * from outside, and the value 2 moves the opponent sprite down by 20.
     */
    public int bgIndex = 0;

    /**
     * ACTION_ index of the dance the avatar shows in single play.
     */
    int roleIndex = 0;
    /**
     * Vertical offset of the avatar sprite, chosen from Share_StandBy_Data.avatarId while loading
     * (0, 45 or 20).
     */
    int role_off = 0;
    /**
     * Offsets of the opponent's idle sprite tmpX in versus, set only for MainCanvas.roleType[1]
     * values 1 and 2.
     */
    int role_l_offX = 0;
    int role_l_offY = 0;

    /**
     * Versus counterpart of roleIndex: slot 0 is used on the server and slot 1 on the client.
     */
    int roleIndex_d[] = new int[2];

    /**
     * Eight dance sprites, one per ACTION_ constant 0 to 7, loaded from the chosen avatar's
     * folder.
     */
    SpriteX Role[];

    /**
     * Effects drawn above the arrows; each is painted and updated while drawing and dropped once
     * its action is over.
     */
    Vector vect_Effect = new Vector();

    /**
     * Effects drawn beneath the arrows, handled the same way as vect_Effect.
     */
    Vector vect_Effect_b = new Vector();

    SpriteX shake;

    public boolean isSinglePlayer = false;
    public static final int UPLIMIT = 10;
    public static final int DOWNLIMIT = 220;

    public int gameIndex = 0;
    public static final int GAME_START = 0;
    public static final int GAME_PAUSE = 1;
    public static final int GAME_OVER = 2;
    public static final int GAME_WIN = 3;
    public static final int GAME_LOAD = 4;
    public static final int GAME_WAIT = 5;
    public static final int GAME_SCORE = 6;
    /**
     * Shares the value 6 with GAME_SCORE, so the GAME_READY case label in drawGame also matches
     * GAME_SCORE, and one switch cannot list both labels.
     */
    public static final int GAME_READY = 6;
    public static final int GAME_RESTART = 7;
    public static final int GAME_PAUSESTART = 8;
    int posX = 0;
    int posY = 0;
    /**
     * Fixed playfield size used for the loading bar, the versus background fill and sprite
     * centring, separate from MainCanvas.SCREEN_WIDTH and SCREEN_HEIGHT.
     */
    int gameW = 240;
    int gameH = 320;
    /**
     * Current combo per slot; at 5 or more the combo counter is drawn and clearCombo grants life.
     */
    public int comboIndex[] = new int[2];
    boolean gameOver;
    /**
     * Moving GameArrow objects of the round, drawn each frame and serialized by pauseSynchronous.
     */
    public Vector playerArrow = new Vector();

    private int arrowIndex = 0;

    /**
     * Both must be set from outside before GAME_WAIT sends its timing message and moves on;
     * loading and restart clear them.
     */
    public boolean playerJoin = false;
    public boolean playerHost = false;

    /**
     * In versus, sends message 17, sets main.Continue and sleeps blueSendtime on the calling
     * thread before main.setPause(false); single play calls setPause(false) at once.
     */
    public void pauseState() {
        if (isSinglePlayer) {
            this.main.setPause(false);
        } else {
            this.main._SendData((byte) 17, -1);
            this.main.Continue = true;
            try {
                Thread.sleep(MainCanvas.blueSendtime);
            } catch (Exception e) {
            }
            this.main.setPause(false);
        }
    }

    /**
     * In GAME_START, GAME_SCORE and GAME_PAUSESTART (the cases fall through), KEY_SOFT2 sets
     * getPause. getGameState acts on it at its next tick in GAME_START or GAME_SCORE.
     */
    public void KeyPress(int key) {
        if (key == MainCanvas.KEY_SOFT2) {
            test++;
        }
        switch (gameIndex) {
        case GAME_START:

        case GAME_SCORE:

        case GAME_PAUSESTART:
            if (key == MainCanvas.KEY_SOFT2) {
                this.main.PauseStart = true;
                this.getPause = true;
            }
            break;

        default:
            break;
        }

    }

    /**
     * Loading progress in percent, written by setBar and read by drawGameLoad.
     */
    int loadLength = 0;
    /**
     * Full loading-bar width in pixels; replaced by the width of /loading_01.png on the first
     * drawGameLoad.
     */
    public static int LOAD_TOTALLENGH = 164;

    /**
     * Each call sleeps 30 ms and then requests a repaint, so each progress step in the load path
     * blocks the caller and adds to the load time.
     */
    public void setBar(int len) {
        loadLength = len;

        try {
            Thread.sleep(30);
        } catch (Exception e) {
        }

        ((Canvas) this.main).repaint();
    }

    Image load_01 = null;
    Image load_02 = null;
    final static int CHECK_TIMELOG = 5000;

    /**
     * Draws the background and loading text, then the empty bar at full width and the filled bar
     * clipped to barWidth. Example: a 164-pixel bar at 25 percent shows 164 * 25 / 100 = 41 pixels
     * of /loading_02.png, starting at (240 - 164) / 2 = 38.
     */
    public void drawGameLoad(Graphics g) {
        try {
            MainCanvas.gamemenu.drawBackground(g, null, null, null, null,
                    "/collections_bg.png");
        } catch (Exception e) {
        }
        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);

        MainCanvas.gamemenu.xfont_white.drawString(g,
                MainCanvas.SCREEN_WIDTH >> 1,
                (MainCanvas.SCREEN_WIDTH >> 1) + 15, Language.LOADING,
                XFont.LAYOUT_X_CENTER | XFont.LAYOUT_Y_CENTER);

        // Both images load on the first call and stay cached in these fields from then on.
        if (load_01 == null) {
            load_01 = ResourceLoader.GetImage("/loading_01.png");
            load_02 = ResourceLoader.GetImage("/loading_02.png");
            LOAD_TOTALLENGH = load_01.getWidth();
        }
        int barWidth = LOAD_TOTALLENGH * loadLength / 100;

        g.drawImage(load_01, MainCanvas.SCREEN_WIDTH / 2, gameH / 2 + 6,
                Graphics.TOP | Graphics.HCENTER);
        // The clip narrows to the filled width and runs down to the screen bottom, so only the
        // left barWidth pixels of the second image show; the clip stays narrowed on return.
        g.setClip((gameW - LOAD_TOTALLENGH) / 2, gameH / 2, barWidth,
                MainCanvas.SCREEN_HEIGHT);
        g.drawImage(load_02, MainCanvas.SCREEN_WIDTH / 2, gameH / 2 + 7,
                Graphics.TOP | Graphics.HCENTER);
    }

    private String gameDis = "";

    /**
     * Play states draw the playfield, with pStart overlaid while resuming; GAME_WAIT and
     * GAME_SCORE add the notice sprite; GAME_OVER adds the notice in single play or the result in
     * versus.
     */
    public void drawGame(Graphics g) {

        switch (gameIndex) {
        case GAME_START:

        case GAME_PAUSE:

        case GAME_PAUSESTART:
            if (isSinglePlayer) {
                DrawSingleGame(g);
            } else {
                DrawDoubleGame(g);
            }
            if (gameIndex == GAME_PAUSESTART)
                pStart.paint(g, MainCanvas.SCREEN_WIDTH >> 1,
                        MainCanvas.SCREEN_HEIGHT >> 1);
            break;

        case GAME_LOAD:
            drawGameLoad(g);
            break;

        case GAME_WAIT:

        case GAME_READY:
            if (isSinglePlayer) {
                DrawSingleGame(g);
            } else {
                DrawDoubleGame(g);
            }
            startX.paint(g, gameW >> 1, gameH >> 1);
            break;

        case GAME_OVER:
            if (isSinglePlayer) {
                DrawSingleGame(g);
            } else {
                DrawDoubleGame(g);
            }
            if (isSinglePlayer) {
                startX.paint(g, gameW >> 1, gameH >> 1);
            } else {
                result.paint(g, gameW >> 1, gameH >> 1);
            }
            break;

        default:
            break;
        }

    }

    /**
     * Static flag that holds off the life drain; loading and restart clear it.
     */
    public static boolean isOver = false;
    private int startIndex = 0;
    private int endIndex = 0;
    int playerPlay;
    public static final int EFFECT_FIREWORK = 0;
    public static final int EFFECT_RANK = 1;
    public static final int EFFECT_START = 2;

    public static final int ACTION_IDLE = 0;
    public static final int ACTION_COMMOND1 = 1;
    public static final int ACTION_COMMOND2 = 2;
    public static final int ACTION_COMMOND3 = 3;
    public static final int ACTION_COMMOND4 = 4;
    public static final int ACTION_SPECIAL1 = 5;
    public static final int ACTION_SPECIAL2 = 6;
    public static final int ACTION_FAIL = 7;

    public static final int COMBO_DOWN = 0;
    public static final int COMBO_UP = 1;
    public static final int COMBO_DANCE = 2;
    public static final int COMBO_GROUND = 3;

    /**
     * Rows of {lower bound (exclusive), upper bound (inclusive), highest dance action, background
     * action}, scanned top-down by gameTreat and gameTreatVS. A combo of 12 matches {10, 20, 3,
     * 2}: a dance from GetRandom(1, 3) and background action 2. A combo of 0 matches no row,
     * because every lower bound is exclusive, so the previous choice stays.
     */
    public static final int COMBO_ACTION[][] = {
            { 60, 9999, 6, 5 },
            
            { 50, 60, 5, 5 },
            
            { 40, 50, 4, 5 },
            
            { 30, 40, 4, 4 },
            
            { 20, 30, 4, 4 },
             
            { 10, 20, 3, 2 },

            { 5, 10, 2, 2 },
             
            { 0, 5, 0, 0 } };

    /**
     * Versus form of gameTreat for this device's own slot (0 on the server, 1 on the client),
     * using that slot of comboIndex, actionIndex_d, roleIndex_d and GameArrow.Missed_d; it also
     * advances the opponent's idle sprite.
     */
    public void gameTreatVS() {
        int index = !GameMenu.isServer ? 1 : 0;

        // A new dance is chosen only when the current one has played out, so a combo change shows
        // at the next dance boundary.
        if (Role[roleIndex_d[index]].getActionOver()) {

            for (int i = 0; i < COMBO_ACTION.length; i++) {
                if (comboIndex[index] > COMBO_ACTION[i][0]
                        && comboIndex[index] <= COMBO_ACTION[i][1]) {
                    // Rows whose highest action is 0 or 1 use it directly; larger ones pick at
                    // random starting from 1.
                    if (COMBO_ACTION[i][2] <= 1) {
                        actionIndex_d[index] = COMBO_ACTION[i][2];
                    } else {
                        actionIndex_d[index] = MusicTools.GetRandom(1,
                                COMBO_ACTION[i][2]);
                    }
                    // For the two rows allowing more than 4 dances, a 1 in
                    // RMS_Data.collection_state[4] re-rolls the dance with the same range; in each
                    // branch the background comes from column 3.
                    if (RMS_Data.collection_state[5] == 1
                            && RMS_Data.collection_state[4] == 1
                            && COMBO_ACTION[i][2] > 4) {
                        actionIndex_d[index] = MusicTools.GetRandom(1,
                                COMBO_ACTION[i][2]);
                        groundIndex = COMBO_ACTION[i][3];
                    } else if (RMS_Data.collection_state[4] == 1
                            && COMBO_ACTION[i][2] > 4) {
                        actionIndex_d[index] = MusicTools.GetRandom(1,
                                COMBO_ACTION[i][2]);
                        groundIndex = COMBO_ACTION[i][3];
                    } else {
                        groundIndex = COMBO_ACTION[i][3];
                    }

                    break;
                }
            }

            if (roleIndex_d[index] != actionIndex_d[index]) {
                roleIndex_d[index] = actionIndex_d[index];
            }
            // A miss overrides the combo choice with the failed dance and consumes the flag, so
            // one miss shows one failed dance.
            if (GameArrow.Missed_d[index]) {
                roleIndex_d[index] = ACTION_FAIL;
                GameArrow.Missed_d[index] = false;
            }

            Role[roleIndex_d[index]].setAction(0);
        }

        // Updated on every call, so the current dance keeps advancing between choices.
        Role[roleIndex_d[index]].update();

        if (tmpX != null) {
            tmpX.update();
        }

    }

    /**
     * Single-play dance choice from comboIndex[0], walking COMBO_ACTION; actionIndex and
     * groundIndex keep their last values when no row matches.
     */
    public void gameTreat() {
        if (Role[roleIndex].getActionOver()) {

            for (int i = 0; i < COMBO_ACTION.length; i++) {

                if (comboIndex[0] > COMBO_ACTION[i][0]
                        && comboIndex[0] <= COMBO_ACTION[i][1]) {

                    if (COMBO_ACTION[i][2] <= 1) {
                        actionIndex = COMBO_ACTION[i][2];
                    } else {
                        actionIndex = MusicTools.GetRandom(1,
                                COMBO_ACTION[i][2]);
                    }
                    if (RMS_Data.collection_state[5] == 1
                            && RMS_Data.collection_state[4] == 1
                            && COMBO_ACTION[i][2] > 4) {
                        actionIndex = MusicTools.GetRandom(1,
                                COMBO_ACTION[i][2]);
                        groundIndex = COMBO_ACTION[i][3];
                    } else if (RMS_Data.collection_state[4] == 1
                            && COMBO_ACTION[i][2] > 4) {
                        actionIndex = MusicTools.GetRandom(1,
                                COMBO_ACTION[i][2]);
                        groundIndex = COMBO_ACTION[i][3];
                    } else {
                        groundIndex = COMBO_ACTION[i][3];
                    }

                    break;
                }
            }
            if (roleIndex != actionIndex) {
                roleIndex = actionIndex;
            }

            if (GameArrow.Missed) {
                roleIndex = ACTION_FAIL;
                GameArrow.Missed = false;
            }

            Role[roleIndex].setAction(0);

        }

        Role[roleIndex].update();

    }

    /**
     * Advances the state machine by one step; time is the elapsed milliseconds since the previous
     * call and feeds calcTime. Several branches sleep on the calling thread (setBar, the Bluetooth
     * send delays), and the main GAME_START body runs inside a catch that ignores any exception.
     */
    public void getGameState(long time) {
        switch (gameIndex) {
        case GAME_START:

            // A pending pause is handled before anything else and ends the step, so no arrow moves
            // and no end check runs in that call.
            if (getPause) {

                pauseState();
                getPause = false;

                return;
            }

            try {

                // MainCanvas.loadPause is acted on once through main.shut() and then cleared.
                if (MainCanvas.loadPause) {
                    this.main.shut();
                    MainCanvas.loadPause = false;
                }

                calcTime += time;
                // MainCanvas.time keeps the largest step seen so far.
                if (MainCanvas.time < time) {
                    MainCanvas.time = (int) time;
                }

                arrowM.ManageArrow(MusicTools.speed, time);

                if (MainCanvas.blueToothVS)
                    gameTreatVS();
                else
                    gameTreat();

                // Drains once calcTime passes MusicTools.perTime, only while caluLife is set, the
                // round is not over, arrows are on screen and no shake sequence runs; calcTime
                // resets only when the drain fires. Both slots lose BEAT[playMode] / 2, for
                // example 7 in mode 1.
                if (caluLife && !isOver && calcTime > MusicTools.perTime
                        && playerArrow.size() != 0 && !GameArrow.shake) {
                    GamePlay.playerLife[0] += GamePlay.BEAT[MusicTools.playMode] / 2;
                    GamePlay.playerLife[1] += GamePlay.BEAT[MusicTools.playMode] / 2;
                    calcTime = 0;
                }

                // _shake holds the previous step's shake value, so rushLife becomes 1 exactly on
                // the step where a shake sequence ends.
                if (!GameArrow.shake && GameArrow._shake) {
                    rushLife = 1;
                }
                GameArrow._shake = GameArrow.shake;

                if (isSinglePlayer) {

                    // On the first step the song reports over, a collection item opened in play
                    // mode 2 queues eight fireworks; _MusicOver keeps the previous value so this
                    // runs once.
                    if (MusicPlayerHandler.MusicOver
                            && !MusicPlayerHandler._MusicOver) {
                        int collectionID = MainCanvas.collectionOpen();
                        if (collectionID != -1
                                && MusicTools.playMode == 2) {
                            for (int i = 0; i < 8; i++) {
                                firework fw = new firework();
                                newCollection.addElement(fw);
                            }
                        }
                    }

                    MusicPlayerHandler._MusicOver = MusicPlayerHandler.MusicOver;
                    // The single round ends when the song is over and every queued firework has
                    // finished, or as soon as life reaches 0; a finished song counts recordfish
                    // and shows notice action 1, while running out of life shows action 2.
                    if ((newCollection.size() == 0 && MusicPlayerHandler.MusicOver)
                            || playerLife[0] <= 0) {

                        if (MusicPlayerHandler.MusicOver) {
                            RMS_Data.recordfish++;
                            gameFinsh = true;
                            startX.setAction(1);
                        } else {
                            startX.setAction(2);
                        }
                        m_playerHandler.stop();
                        gameIndex = GAME_OVER;
                        calcTime = 0;
                    }
                } else if (GameMenu.isServer
                        && MusicPlayerHandler.MusicOver) {
                    if (totalScore[0] == totalScore[1]) {
                        result.setAction(2);
                    } else {
                        result.setAction(totalScore[0] > totalScore[1] ? 0
                                : 1);
                    }
                    this.main.SendData((byte) 23);
                    try {
                        Thread.sleep(MainCanvas.blueSendtime);
                    } catch (Exception ex) {
                    }
                    m_playerHandler.stop();
                    gameIndex = GAME_OVER;
                    calcTime = 0;
                } else if (MainCanvas.Synchronous) {
                    if (MusicPlayerHandler.MusicOver) {
                        if (totalScore[0] == totalScore[1])
                            result.setAction(2);
                        else {
                            result.setAction(totalScore[0] > totalScore[1] ? 1
                                    : 0);
                        }
                    }
                    setState(GAME_OVER);
                    m_playerHandler.stop();

                    calcTime = 0;
                    MainCanvas.Synchronous = true;
                }

            } catch (Exception ex) {
            }

            // These checks run outside the catch, on every GAME_START step that did not return for
            // a pause.
            if (MusicPlayer.m_MommoryFull) {
                MainCanvas.setInterupt(Language.EVENT_MEMORY_FULL);
                MusicPlayer.m_MommoryFull = false;
            }

            // flagTime only grows here, so after more than 6 seconds of stops in total with the
            // song unfinished, every further step raises the interrupt again.
            if (m_playerHandler.stopState() && !MusicPlayerHandler.MusicOver) {
                flagTime += time;
                if (flagTime > 6000) {
                    MainCanvas.setInterupt(Language.EVENT_INTERUPT);
                }
            }

            if (AlertCall.Answer) {
                speicedPause = true;
            }

            if (MainCanvas.MediaPlay) {
                speicedPause = true;
            }
            if (speicedPause && !MusicPlayerHandler.MusicOver) {
                MainCanvas.setInterupt(Language.EVENT_INTERUPT);
                speicedPause = false;
            }

            break;

        // calcTime drives the notice (single) or result (versus) animation; MainCanvas.setResult
        // is called on every step that finds the action over.
        case GAME_OVER:
            calcTime += time;
        if (isSinglePlayer) {
            startX.setVisible(true);
            if (startX.getActionOver()) {
                MainCanvas.setResult();
                calcTime = 0;
            } else {
                startX.update(calcTime);
            }
        } else {
            result.setVisible(true);
            if (result.getActionOver()) {
                MainCanvas.setResult();
                calcTime = 0;
            } else {
                result.update(calcTime);
            }
        }

            break;

        // The reset-and-load block runs only while gameReady is false; the state switch after it
        // runs on every pass, so a pass with gameReady already true moves on at once.
        case GAME_LOAD:
            if (!gameReady) {
                MainCanvas.MediaPlay = false;
                GameMenu.RestartGame = false;
                MainCanvas.bestRecord = false;
                this.main.PauseStart = false;

                ArrowManage.left = true;

                rushLife = 0;
                gameFinsh = false;
                actionIndex = 0;
                groundIndex = 0;
                GameArrow.Missed = false;
                GameArrow.Missed_d = new boolean[2];
                MainCanvas.arrow_count.removeAllElements();

                setBar(0);
                calcTime = 0;
                
                playerJoin = false;
                playerHost = false;
                MainCanvas.Synchronous = false;
                caluLife = false;
                isOver = false;
                MainCanvas.gamePause = false;

                SpriteX.removeAllSpx();
                

                setBar(5);

                // Both devices load the opponent's idle sprite from MainCanvas.roleType[1]; only
                // the client reads the song data with MusicTools.getMusicInfo in this branch.
                if (MainCanvas.blueToothVS) {
                    boolean isServer = GameMenu.isServer;
                    role_l_offX = 0;
                    role_l_offY = 0;
                    int bg_offY = 0;
                    if (bgIndex == 2) {
                        bg_offY = 20;
                    }
                    isSinglePlayer = false;

                    if (!isServer) {
                        tmpX = new SpriteX(GameMenu.ROLE_PATH[MainCanvas.roleType[1]]
                                + "/idle_l.sprite", GameMenu.ROLE_PATH[MainCanvas.roleType[1]]
                                + "/idle_l.png");
                        tmpX.setAction(0);
                        if (MainCanvas.roleType[1] == 2) {
                            role_l_offX = -64;
                            role_l_offY = -136 + bg_offY + 15;
                        } else if (MainCanvas.roleType[1] == 1) {
                            role_l_offX = -132;
                            role_l_offY = -209 + bg_offY;
                        }

                        MusicTools.getMusicInfo();

                    } else {
                        tmpX = new SpriteX(GameMenu.ROLE_PATH[MainCanvas.roleType[1]]
                                + "/idle_l.sprite", GameMenu.ROLE_PATH[MainCanvas.roleType[1]]
                                + "/idle_l.png");
                        tmpX.setAction(0);
                        if (MainCanvas.roleType[1] == 2) {
                            role_l_offX = -64;
                            role_l_offY = -136 + bg_offY + 15;
                        } else if (MainCanvas.roleType[1] == 1) {
                            role_l_offX = -132;
                            role_l_offY = -209 + bg_offY;
                        }
                    }
                    image_1Pbar = ResourceLoader.GetImage("/scores_1p.png");
                    image_2Pbar = ResourceLoader.GetImage("/scores_2p.png");
                    setBar(10);
                } else {
                    // Single play picks the background and loads the sun sprite for firework, the
                    // shake overlay, the score bar and the life-bar images, which only single-play
                    // drawing uses.
                    bgIndex = MusicTools.GetRandom(1, 3);
                    firework.ori_fire = new SpriteX("/sun.sprite", "/sun.png");

                    isSinglePlayer = true;

                    MusicTools.getMusicInfo();
                    setBar(10);
                    shake = new SpriteX("/shake.sprite", "/shake.png");
                    image_Singlebar = ResourceLoader.GetImage("/scores_bar.png");

                    image_life_bar01 = ResourceLoader.GetImage("/bar_01.png");
                    life_bar = new SpriteX("/glow_now.sprite", "/glow_now.png");
                    image_life_bar02 = ResourceLoader.GetImage("/bar_light.png");
                    setBar(15);

                }

                setBar(20);

                
                image_scores_no = ResourceLoader.GetImage("/scores_no.png");

                image_combo_no = ResourceLoader.GetImage("/combo_no.png");
                image_combo_x = ResourceLoader.GetImage("/combo_x.png");
                image_combo = ResourceLoader.GetImage(Language.Lan_Res
                        + "/combo.png");

                MainCanvas.gamemenu.clearRes();
                // initScore restores full life and zero scores and combos before the round's lists
                // are replaced with empty ones.
                initScore();
                arrowIndex = 0;
                playerArrow = new Vector();
                vect_Effect = new Vector();
                vect_Effect_b = new Vector();

                upFrameX = new SpriteX("/arrows.sprite", "/arrows.png");
                pStart = new SpriteX("/pstart.sprite", "/pstart.png");
                setBar(25);
                // Each target arrow is a copy of upFrameX set to the action
                // GameArrow.frameDirect_b gives for its index.
                base_Arrow = new SpriteX[4];

                for (int i = 0; i < base_Arrow.length; i++) {
                    base_Arrow[i] = new SpriteX(upFrameX);
                    base_Arrow[i].setAction(GameArrow.frameDirect_b[i]);
                }
                setBar(30);

                effectX = new SpriteX(Language.Lan_Res + "/ranking.sprite",
                        Language.Lan_Res + "/ranking.png");
                fireworkX = new SpriteX("/firework.sprite", "/firework.png");
                starX = new SpriteX("/star.sprite", "/star.png");
                setBar(40);

                setBar(55);

                startIndex = 0;
                endIndex = 0;
                startX = new SpriteX(Language.Lan_Res + "/notice.sprite",
                        Language.Lan_Res + "/notice.png");
                startX.setAction(0);

                result = new SpriteX(Language.Lan_Res + "/result.sprite",
                        Language.Lan_Res + "/result.png");
                
                setBar(60);
                // One slot per ACTION_ constant; all eight are filled below from the avatar's
                // folder.
                Role = new SpriteX[8];
                setBar(65);

                if (Share_StandBy_Data.avatarId == 0) {
                    role_off = 0;
                } else if (Share_StandBy_Data.avatarId == 1) {
                    role_off = 45;
                } else {
                    role_off = 20;
                }

                Role[ACTION_IDLE] = new SpriteX(
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/idle.sprite",
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/idle.png");

                Role[ACTION_COMMOND1] = new SpriteX(
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/commondance1.sprite",
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/commondance1.png");
                setBar(70);
                Role[ACTION_COMMOND2] = new SpriteX(
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/commondance2.sprite",
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/commondance2.png");
                Role[ACTION_COMMOND3] = new SpriteX(
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/commondance3.sprite",
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/commondance3.png");
                setBar(74);
                Role[ACTION_COMMOND4] = new SpriteX(
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/commondance4.sprite",
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/commondance4.png");
                Role[ACTION_SPECIAL1] = new SpriteX(
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/specialdance1.sprite",
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/specialdance1.png");
                setBar(80);
                Role[ACTION_SPECIAL2] = new SpriteX(
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/specialdance2.sprite",
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/specialdance2.png");
                Role[ACTION_FAIL] = new SpriteX(
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/faileddance.sprite",
                        GameMenu.ROLE_PATH[Share_StandBy_Data.avatarId]
                                + "/faileddance.png");
                roleIndex = 0;
                roleIndex_d = new int[2];
                actionIndex_d = new int[2];
                
                setBar(85);

                GameArrow.shake = false;

                // arrowM is created once and kept across rounds, then set as m_playerHandler's
                // listener below.
                if (arrowM == null)
                    arrowM = new ArrowManage(this);

                setBar(90);
                SpriteX bgAnim = new SpriteX("/bg" + bgIndex + ".sprite",
                        "/bg" + bgIndex + ".png");
                bgAnimationX = new SpriteX(bgAnim);

                m_playerHandler.setPlayerListener(arrowM);
                
                setBar(100);

                gameReady = true;

                System.gc();
            }
            // Single play goes straight to the notice. In versus the server stamps main.sleepTime
            // with the current time and sends 14, the client sends 12, and both wait in GAME_WAIT.
            if (!MainCanvas.blueToothVS) {
                gameIndex = GAME_SCORE;
            } else {
                gameIndex = GAME_WAIT;
                if (GameMenu.isServer) {
                    this.main.sleepTime = System.currentTimeMillis();
                    this.main._SendData((byte) 14, -1);

                } else {
                    this.main._SendData((byte) 12, -1);

                }
            }

            break;
        // Plays the pre-round notice. Single play and the server start the song from position 0
        // once it finishes, the server only after sending 13 and waiting blueSendtime; the client
        // keeps animating and starts only when MainCanvas.Synchronous is set, then clears it.
        case GAME_SCORE:
            if (getPause) {

                pauseState();
                getPause = false;

                return;
            }
            flagTime = 0;

            calcTime += time;

            if (isSinglePlayer) {
                if (startX.getActionOver()) {
                    startX.setVisible(false);
                    calcTime = 0;
                    // MusicOver is cleared just before play, so the end checks in GAME_START see a
                    // new song.
                    MusicPlayerHandler.MusicOver = false;
                    m_playerHandler.play(" ", 0, 0, MusicTools.vTimelineMetadata);
                    gameIndex = GAME_START;
                } else {
                    startX.update(calcTime);
                }
            } else if (GameMenu.isServer) {
                if (startX.getActionOver()) {
                    startX.setVisible(false);

                    this.main.SendData((byte) 13);
                    try {
                        Thread.sleep(MainCanvas.blueSendtime);
                    } catch (Exception ex) {
                    }

                    MusicPlayerHandler.MusicOver = false;
                    m_playerHandler.play(" ", 0, 0, MusicTools.vTimelineMetadata);
                    gameIndex = GAME_START;
                    calcTime = 0;
                } else {
                    startX.update(calcTime);
                }
            } else {
                if (!startX.getActionOver()) {
                    startX.update(calcTime);
                }

                if (MainCanvas.Synchronous) {
                    calcTime = 0;

                    m_playerHandler.play(" ", 0, 0, MusicTools.vTimelineMetadata);
                    MusicPlayerHandler.MusicOver = false;

                    gameIndex = GAME_START;
                    MainCanvas.Synchronous = false;
                }
            }
            break;

        // Same reset as GAME_LOAD but reuses the loaded sprites and images, so it needs a
        // completed GAME_LOAD since the last resDestroy; in versus, tmpX must already exist. The
        // notice is rewound with enforceAction(0), and the music handler is released and replaced,
        // with arrowM set as its listener further down.
        case GAME_RESTART:
            if (!gameReady) {
                MainCanvas.MediaPlay = false;
                GameMenu.RestartGame = false;
                ArrowManage.left = true;
                this.main.PauseStart = false;
                rushLife = 0;
                gameFinsh = false;
                actionIndex = 0;
                groundIndex = 0;
                GameArrow.Missed = false;
                GameArrow.Missed_d = new boolean[2];
                MainCanvas.arrow_count.removeAllElements();

                setBar(0);
                calcTime = 0;
                playerJoin = false;
                playerHost = false;
                MusicPlayerHandler.MusicOver = false;
                MainCanvas.Synchronous = false;
                caluLife = false;
                isOver = false;
                MainCanvas.gamePause = false;

                SpriteX.removeAllSpx();
                setBar(5);

                if (MainCanvas.blueToothVS) {
                    isSinglePlayer = false;

                    if (!GameMenu.isServer) {
                        tmpX.setAction(0);

                        MusicTools.getMusicInfo();
                    } else {
                        tmpX.setAction(0);
                    }
                    setBar(10);
                } else {
                    isSinglePlayer = true;
                    setBar(10);
                    setBar(15);
                }

                setBar(20);

                initScore();
                arrowIndex = 0;
                playerArrow = new Vector();
                vect_Effect = new Vector();
                vect_Effect_b = new Vector();
                setBar(25);

                    startIndex = 0;
                    endIndex = 0;
                    startX.setVisible(true);
                    startX.enforceAction(0);
                result.setVisible(true);
                m_playerHandler.release();
                m_playerHandler = new MusicPlayerHandler();
		m_playerHandler.setTimelineDelay(-150L);
		setBar(60);

                    roleIndex = 0;
                    roleIndex_d = new int[2];
                    actionIndex_d = new int[2];

                setBar(85);
                GameArrow.shake = false;
                GameArrow._shake = false;

                if (arrowM == null)
                    arrowM = new ArrowManage(this);

                m_playerHandler.setPlayerListener(arrowM);
                
                setBar(100);

                gameReady = true;

                System.gc();
            }
            if (!MainCanvas.blueToothVS) {
                gameIndex = GAME_SCORE;
            } else {
                gameIndex = GAME_WAIT;
                if (GameMenu.isServer) {
                    this.main.sleepTime = System.currentTimeMillis();
                    this.main._SendData((byte) 14, -1);

                } else {
                    this.main._SendData((byte) 12, -1);

                }
            }

            break;
        // Once both playerJoin and playerHost are set, half of main.sleepTime becomes
        // MainCanvas.blueSendtime and is sent as message 11 with its low 16 bits big-endian; a
        // sleepTime of 300 gives 150, sent as 0x00 0x96. The same half is then slept before
        // GAME_SCORE.
        case GAME_WAIT:
            if (this.playerJoin && this.playerHost) {
                byte[] data = new byte[3];
                MainCanvas.blueSendtime = (int) (this.main.sleepTime / 2);
                data[0] = 11;
                data[1] = (byte) ((MainCanvas.blueSendtime & 0xff00) >> 8);
                data[2] = (byte) (MainCanvas.blueSendtime & 0xff);

                this.main.sendData(data);
                try {
                    Thread.sleep(this.main.sleepTime / 2);
                } catch (Exception ex) {
                }
                this.setState(GAME_SCORE);
            }
            break;

        // After the resume animation, single play restarts the song from
        // MusicPlayerHandler.m_lTimerecord. In versus, the server sends 31 and stays in this
        // state, while the client sends 32, waits blueSendtime and resumes; both act only while
        // main.PauseStart is set.
        case GAME_PAUSESTART:

            if (pStart.getActionOver()) {
                if (MainCanvas.blueToothVS) {
                    if (GameMenu.isServer && this.main.PauseStart) {
                        this.main.SendData((byte) 31);
                        this.main.PauseStart = false;
                    } else if (this.main.PauseStart) {
                        this.main.SendData((byte) 32);
                        try {
                            Thread.sleep(MainCanvas.blueSendtime);
                        } catch (Exception ex) {
                        }
                        this.main.PauseStart = false;

                        m_playerHandler.play(" ", MusicPlayerHandler.m_lTimerecord, 0, MusicTools.vTimelineMetadata);

                        gameIndex = GAME_START;
                    }
                } else {

                    m_playerHandler.play(" ", MusicPlayerHandler.m_lTimerecord, 0, MusicTools.vTimelineMetadata);

                    gameIndex = GAME_START;
                }
            } else {
                pStart.update();
            }

            break;
        default:
            break;
        }
    }

    public void AddArrow(int time) {

    }

    /**
     * Draws |num| from a strip of ten equal-width digit glyphs, least significant digit first,
     * clipping one glyph cell per digit and shifting the strip so digit d lands in it. With right
     * true, x is the left edge of the last digit: 305 at x 100 with gap 11 puts 5, 0 and 3 at 100,
     * 89 and 78. With right false, all digits move right by digits * gap: 133, 122, 111.
     */
    public void DrawNumber(Graphics g, int x, int y, int num, Image image,
            int gap, boolean right) {

        int number = Math.abs(num);

        int length = 1;

        int iTemp = number;

        int height = image.getHeight();
        int width = image.getWidth() / 10;

        int digitSize = gap;

        // Counts decimal digits with a minimum of one, so 0 is drawn as one 0 and no sign is
        // drawn.
        while (iTemp > 0) {
            iTemp = iTemp / 10;
            if (iTemp > 0) {
                length++;
            }
        }

        int j = 0;
        iTemp = number;
        int iDrawDigit = 0;
        int len = length * digitSize;
        for (j = 0; j <= length - 1; j++) {

            iDrawDigit = iTemp % 10;

            if (right) {
                g.setClip(x - j * digitSize, y, width, height);
                g.drawImage(image, x - j * digitSize - iDrawDigit * width, y,
                        0);
            } else {
                g.setClip(x - j * digitSize + len, y, width, height);
                g.drawImage(image, x - j * digitSize - iDrawDigit * width
                        + len, y, 0);

            }

            iTemp = iTemp / 10;
        }
        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
    }

    /**
     * EFFECT_RANK shows the ranking action at height py, a quarter of the way across in single
     * play and in the middle in versus, ignoring px; EFFECT_FIREWORK puts a firework above and a
     * star beneath the arrows at (px, py); EFFECT_START adds only the firework. Any other type
     * queues nothing.
     */
    public void setEffect(int action, int px, int py, int type) {
        switch (type) {
        case EFFECT_RANK:
            SpriteX rankSx = new SpriteX(effectX);
            rankSx.setAction(action);
            if (MainCanvas.blueToothVS) {
                if (GameMenu.isServer) {
                	rankSx.setX(MainCanvas.SCREEN_WIDTH /2);
                } else {
                	rankSx.setX(MainCanvas.SCREEN_WIDTH / 2);
                }
            }
            else	
            	rankSx.setX(MainCanvas.SCREEN_WIDTH/4); 
            rankSx.setY(py);
            vect_Effect.addElement(rankSx);
            break;
        case EFFECT_FIREWORK:
            SpriteX fireSx = new SpriteX(fireworkX);
            fireSx.setAction(0);
            fireSx.setX(px);
            fireSx.setY(py);
            SpriteX starSx = new SpriteX(starX);
            starSx.setAction(0);
            starSx.setX(px);
            starSx.setY(py);
            vect_Effect_b.addElement(starSx);
            vect_Effect.addElement(fireSx);
            break;
        case EFFECT_START:
            SpriteX fireSprite = new SpriteX(fireworkX);
            fireSprite.setAction(0);
            fireSprite.setX(px);
            fireSprite.setY(py);
            vect_Effect.addElement(fireSprite);
            break;
        }
    }

    int actionIndex = 0;
    int actionIndex_d[] = new int[2];
    int groundIndex = 0;
    public static final int upFramePos[] = { 65, 185 };


    /**
     * Paints back to front: background, score bar, avatar, back effects, target arrows, moving
     * arrows, shake overlay, front effects, combo, life bar, soft key and collection fireworks.
     * Effect sprites advance here, so their speed follows the paint rate.
     */
    public void DrawSingleGame(Graphics g) {

        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);

        // The background action follows groundIndex, which the dance choice takes from
        // COMBO_ACTION column 3.
        bgAnimationX.setAction(groundIndex);
        bgAnimationX.DrawAction(g, 0, 0);

        g.drawImage(image_Singlebar, MainCanvas.SCREEN_WIDTH / 2, 9,
                0);

        DrawNumber(g, MainCanvas.SCREEN_WIDTH / 2
                + image_Singlebar.getWidth() - 5  - 8 - 9, 13, totalScore[0]
                * music_off / 100, image_scores_no, 11, true);
        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);


        Role[roleIndex].paint(g, 33, -15 + role_off);

        // Removing an element shifts the rest down, so i steps back to visit the element that
        // moved into the slot.
        for (int i = 0; i < vect_Effect_b.size(); i++) {
            SpriteX sX = (SpriteX) vect_Effect_b.elementAt(i);
            sX.paint(g);
            sX.update();
            if (sX.getActionOver()) {
                vect_Effect_b.removeElement(sX);
                i--;
            }
        }

        for (int i = 0; i < base_Arrow.length; i++) {
            base_Arrow[i].DrawAction(g, GameArrow.postion[i], 55);
        }

        for (int i = 0; i < playerArrow.size(); i++) {
            GameArrow arrow = (GameArrow) playerArrow.elementAt(i);
            arrow.DrawArrow(g);
        }

        if (GameArrow.shake) {
            // The shake overlay stops animating while paused but is still drawn.
            if (!MainCanvas.gamePause)
                shake.update();
            shake.paint(g, gameW / 2 - 120, gameH / 2 - 164);
        }

        int px = MainCanvas.SCREEN_WIDTH / 4;
        int py = 176;

        for (int i = 0; i < vect_Effect.size(); i++) {
            SpriteX sX = (SpriteX) vect_Effect.elementAt(i);
            sX.paint(g);
            sX.update();
            if (sX.getActionOver()) {
                vect_Effect.removeElement(sX);
                i--;
            }
        }

        // Shown from a combo of 5 upward, the same threshold at which clearCombo grants life.
        if (comboIndex[0] >= 5) {
            g.drawImage(image_combo, px - 10 - 20, 176, 0);
            g.drawImage(image_combo_x, px - 10, 176 + image_combo.getHeight()
                    + 2, 0);
            DrawNumber(g, px, 176 + image_combo.getHeight() + 2, comboIndex[0],
                    image_combo_no, 12, false);
        }
        drawLife(g, 0);

        if (!MainCanvas.gamePause && gameIndex != GAME_OVER) {
            MainCanvas.gamemenu.drawSoftKey(g, 0x122930, 0xffffff, null, null,
                    Language.SOFT_KEY[3]);
        }
        // A firework is removed once drawFirework returns true; GAME_START waits for this list to
        // empty before ending the single round.
        for (int i = 0; i < newCollection.size(); i++) {
            firework fw = (firework) newCollection.elementAt(i);
            if (fw.drawFirework(g)) {
                newCollection.removeElement(fw);
                i--;
            }
        }

    }

    /**
     * Versus layout: the 1P bar always shows totalScore[0] and the 2P bar totalScore[1], but the
     * server draws slot 0 on the right half and the client on the left, and the combo counters
     * follow the same sides. Front effects are updated before painting here, the reverse order
     * from DrawSingleGame.
     */
    public void DrawDoubleGame(Graphics g) {

        g.setColor(0x025E7B);
        g.fillRect(0, 0, gameW, gameH);

        g.setClip(0, 0, gameW, gameH);

        bgAnimationX.setAction(groundIndex);
        bgAnimationX.DrawAction(g, 0, 0);

        for (int i = 0; i < base_Arrow.length; i++) {
            base_Arrow[i].DrawAction(g, GameArrow.postion2[i], 55);
        }
        // Each device draws its own avatar from its own slot of roleIndex_d.
        if (GameMenu.isServer) {
            Role[roleIndex_d[0]].paint(g, 33, -15 + role_off);
        } else {
            Role[roleIndex_d[1]].paint(g, 33, -15 + role_off);
        }

        // tmpX is the opponent's idle sprite, placed with the offsets chosen from
        // MainCanvas.roleType[1] while loading.
        if (tmpX != null) {
            tmpX.paint(g, 35 + role_l_offX, 212 + role_l_offY);
        }
        for (int i = 0; i < vect_Effect_b.size(); i++) {
            SpriteX sX = (SpriteX) vect_Effect_b.elementAt(i);
            sX.paint(g);
            sX.update();
            if (sX.getActionOver()) {
                vect_Effect_b.removeElement(sX);
                i--;
            }
        }

        for (int i = 0; i < playerArrow.size(); i++) {
            GameArrow arrow = (GameArrow) playerArrow.elementAt(i);
            arrow.DrawArrow(g);
        }

        if (GameMenu.isServer) {
            g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
            g.drawImage(image_2Pbar, 4, 9, 0);
            DrawNumber(g, image_2Pbar.getWidth() - 5 - 8, 13, totalScore[1]
                    * music_off / 100, image_scores_no, 11, true);
            g.drawImage(image_1Pbar, MainCanvas.SCREEN_WIDTH / 2 + 4, 9,
                    0);
            DrawNumber(g, MainCanvas.SCREEN_WIDTH / 2 + image_1Pbar.getWidth()
                    - 5 - 8, 13, totalScore[0] * music_off / 100,
                    image_scores_no, 11, true);

        } else {
            g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
            g.drawImage(image_1Pbar, 4, 9, 0);
            DrawNumber(g, image_1Pbar.getWidth() - 5 - 8, 13, totalScore[0]
                    * music_off / 100, image_scores_no, 11, true);
            g.drawImage(image_2Pbar, MainCanvas.SCREEN_WIDTH / 2 + 4, 9,
                    0);
            DrawNumber(g, MainCanvas.SCREEN_WIDTH / 2 + image_2Pbar.getWidth()
                    - 5 - 8, 13, totalScore[1] * music_off / 100,
                    image_scores_no, 11, true);
        }
        int px = MainCanvas.SCREEN_WIDTH / 2;
        int py = 166;

        for (int i = 0; i < vect_Effect.size(); i++) {

            SpriteX sX = (SpriteX) vect_Effect.elementAt(i);
            sX.update();
            sX.paint(g);
            if (sX.getActionOver()) {
                vect_Effect.removeElement(sX);
                i--;
            }
        }

        if (GameMenu.isServer) {

            if (comboIndex[0] >= 5) {
                g.drawImage(image_combo, 178, 38, 0);
                g.drawImage(image_combo_x, 184, 38 + image_combo.getHeight()
                        + 2, 0);
                DrawNumber(g, 194, 38 + image_combo.getHeight() + 2,
                        comboIndex[0], image_combo_no, 12, false);
            }
            if (comboIndex[1] >= 5) {
                g.drawImage(image_combo, 2, 38, 0);
                g.drawImage(image_combo_x, 8, 38 + image_combo.getHeight() + 2,
                        0);
                DrawNumber(g, 18, 38 + image_combo.getHeight() + 2,
                        comboIndex[1], image_combo_no, 12, false);
            }
        } else {
            if (comboIndex[0] >= 5) {
                g.drawImage(image_combo, 2, 38, 0);
                g.drawImage(image_combo_x, 8, 38 + image_combo.getHeight() + 2,
                        0);
                DrawNumber(g, 18, 38 + image_combo.getHeight() + 2,
                        comboIndex[0], image_combo_no, 12, false);
            }

            if (comboIndex[1] >= 5) {
                g.drawImage(image_combo, 178, 38, 0);
                g.drawImage(image_combo_x, 184, 38 + image_combo.getHeight()
                        + 2, 0);
                DrawNumber(g, 194, 38 + image_combo.getHeight() + 2,
                        comboIndex[1], image_combo_no, 12, false);

            }
        }
        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);

        if (!MainCanvas.gamePause) {
            MainCanvas.gamemenu.drawSoftKey(g, 0x122930, 0xffffff, null, null,
                    Language.SOFT_KEY[3]);
        }

    }

    /**
     * Refill increment while rushLife is 1; it grows by one per frame and goes back to 7 when the
     * bar is full.
     */
    private int step = 7;

    /**
     * Also drives the refill: while rushLife is 1 and GameArrow.dizzy exceeds 2, each frame adds
     * step and then increments it, so from 900 life the bar passes 1000 on the tenth frame (7 + 8
     * + ... + 16 = 115). The glow then plays while rushLife counts 3 to 49, 47 frames in all. num
     * is not read; slot 0 is drawn.
     */
    public void drawLife(Graphics g, int num) {

        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
        if (rushLife == 1) {
            if (GameArrow.dizzy > 2) {
                playerLife[0] += (step++);
            }
            if (playerLife[0] > LIFENUM) {
                GameArrow.dizzy = 0;
                rushLife = 2;
                step = 7;
                playerLife[0] = LIFENUM;
                life_bar.setAction(0);
            }
        }

        if (playerLife[0] > LIFENUM) {
            playerLife[0] = LIFENUM;
        }
        // The track is two copies of bar_01, less 7 pixels; the filled length is len * life /
        // LIFENUM, so a 60-pixel image gives len 113, and 500 life fills 56 pixels.
        int len = image_life_bar01.getWidth() * 2 - 7;
        int height = image_life_bar01.getHeight();
        int length = (len * playerLife[0] / LIFENUM);

        if (rushLife >= 2) {
            rushLife++;
            life_bar.DrawAction(g, 74, 304);
            if (rushLife > 48) {

                rushLife = 0;
            }
        }

        g
                .setClip(8, 299, len - (len - length),
                        height);

        g.drawImage(image_life_bar01, 8, 299, 0);
        g.drawImage(image_life_bar01, 8 + image_life_bar01.getWidth(), 299,
                0);
        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);

        g.setColor(0xE831C9);
        g.drawRect(8, 299, len, height);

        // The light marker is centred on the end of the filled part.
        g.drawImage(image_life_bar02, 8 + len - (len - length),
                292, Graphics.TOP | Graphics.HCENTER);

        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);

    }

    /**
     * A combo of 5 or more adds life before the reset (2000 in mode 0, 1000 otherwise, from
     * E_ARROW), which drawLife then caps at LIFENUM for slot 0; shorter combos only reset.
     */
    public void clearCombo(int player) {
        if (comboIndex[player] >= 5) {
            addLife(100000 * E_ARROW[MusicTools.playMode] / 100, player);
        }
        comboIndex[player] = 0;
    }

    /**
     * Adds amount with no cap; only drawLife clamps, and only for slot 0.
     */
    public void addLife(int amount, int player) {
        // while the life bar is rushing up, losses are ignored
        if (rushLife == 1 && amount < 0) {

        } else {
            playerLife[player] += amount;
        }
    }

    /**
     * A value from 1 to 25 gives a base of (100 - (value - 1) * 4) / 2, from 50 down to 2, and
     * above 25 a base of 0. The ×2 and ×3/2 boosts need a base over 89 or over 50, reached only at
     * value -19 or below and 0 or below. The combo adds base * min(combo, 95) / 10, and a result
     * below music_off is raised to it: value 5 with combo 20 gives 42 + 84 = 126.
     */
    public void calutScore(int player, int value) {

        int score = 100;
        int spscore = 0;
        if (value > 25) {
            score = 0;
        } else {
            score = (100 - ((value - 1) * 4)) / 2;
        }

        int basic = score;

        if (basic > 89) {
            score = score * 2;
        } else if (basic > 50) {
            score = score * 3 / 2;
        }
        int temp = comboIndex[player];
        if (temp > 95) {
            temp = 95;
        }


        score += basic * temp / 10;

        if (score < music_off) {
            score = music_off;
        }

        totalScore[player] += score;
        // Keeps the running total from going below 0.
        if (totalScore[player] < 0) {
            totalScore[player] = 0;
        }

    }

    /**
     * Resuming from the game's own pause plays pStart from its start (actionOver cleared, sequence
     * 0), after which GAME_PAUSESTART restarts the song; from any other state only the MainCanvas
     * flags change.
     */
    public void continueGame() {
        MainCanvas.gameIndex = 3;
        MainCanvas.gamePause = false;

        if (gameIndex == GAME_START) {
            gameIndex = GAME_PAUSESTART;
            pStart.actionOver = false;
            pStart.sequenceIndex = 0;
        }
    }

    /**
     * Clearing gameReady makes the next GAME_RESTART pass run its reset block.
     */
    public void restartGame() {
        MainCanvas.gameIndex = 3;
        gameIndex = GAME_RESTART;
        gameReady = false;
        MainCanvas.gamePause = false;
    }

    public void setState(int index) {
        gameIndex = index;

    }

    public int getState() {
        return gameIndex;

    }

    /**
     * Replaces the static arrays rather than zeroing them, so a reference to an old array held
     * elsewhere stops seeing updates; bestCombo is reset as well, gameCompelete is not.
     */
    public void initScore() {
        bestCombo = new int[2];
        comboIndex = new int[2];
        playerLife = new int[2];

        playerLife[0] = LIFENUM;
        playerLife[1] = LIFENUM;
        greatScore = new int[2];
        badScore = new int[2];
        totalScore = new int[2];
        goodScore = new int[2];
        almostScore = new int[2];
    }

    /**
     * Builds message 25: the low 32 bits of MusicPlayerHandler.m_lTimerecord big-endian, then 8
     * bytes per arrow: number and calcTime as 16-bit big-endian, arrowType, the direction when
     * arrowType is 1 and shakCount otherwise, then player and arrowIndex. Three arrows make 5 + 24
     * = 29 bytes; wider values lose their high bits.
     */
    public byte[] pauseSynchronous() {
        int off = 0;
        byte buff[] = new byte[playerArrow.size() * 8 + 1 + 4];
        buff[off++] = 25;
        buff[off++] = (byte) ((MusicPlayerHandler.m_lTimerecord & 0xff000000) >> 24);
        buff[off++] = (byte) ((MusicPlayerHandler.m_lTimerecord & 0xff0000) >> 16);
        buff[off++] = (byte) ((MusicPlayerHandler.m_lTimerecord & 0xff00) >> 8);
        buff[off++] = (byte) (MusicPlayerHandler.m_lTimerecord & 0xff);

        for (int i = 0; i < playerArrow.size(); i++) {

            GameArrow arrow = (GameArrow) playerArrow.elementAt(i);
            buff[off++] = (byte) ((arrow.number & 0xff00) >> 8);
            buff[off++] = (byte) (arrow.number & 0xff);

            buff[off++] = (byte) ((arrow.calcTime & 0xff00) >> 8);
            buff[off++] = (byte) (arrow.calcTime & 0xff);

            buff[off++] = (byte) arrow.arrowType;
            if (arrow.arrowType == 1) {
                buff[off++] = arrow.arrowDirect;
            } else {
                buff[off++] = (byte) arrow.shakCount;
            }
            buff[off++] = (byte) arrow.player;
            buff[off++] = (byte) arrow.arrowIndex;

        }

        return buff;

    }

    /**
     * Reads what pauseSynchronous builds, skipping the first byte: it restores the time record,
     * rewrites existing arrows in place with setCurrect, appends new ones for extra entries and
     * trims surplus arrows from the end.
     */
    public void checkdata(byte buff[]) {
        int off = 1;
        // Trailing bytes that do not fill a whole 8-byte entry are dropped by the integer
        // division.
        int len = (buff.length - 5) / 8;

        MusicPlayerHandler.m_lTimerecord = ResourceLoader.readUnsignedInt(buff,
                off);

        off += 4;

        for (int i = 0; i < len; i++) {
            int number = ResourceLoader.readUnsignedShort(buff, off);
            off += 2;
            int cTime = ResourceLoader.readUnsignedShort(buff, off);
            off += 2;
            byte arrowtype = buff[off++];
            byte arrowdirect = buff[off++];
            byte player = buff[off++];
            byte arrowindex = buff[off++];

            if (i < playerArrow.size()) {
                GameArrow arrow = (GameArrow) playerArrow.elementAt(i);

                arrow.setCurrect(upFrameX, number, arrowtype, player,
                        arrowdirect, cTime, arrowindex);
            } else {
                GameArrow newArrow = new GameArrow(upFrameX, null, 0, number);
                newArrow.setCurrect(upFrameX, number, arrowtype, player,
                        arrowdirect, cTime, arrowindex);
                playerArrow.addElement(newArrow);
            }

        }

        // After the loop above, playerArrow holds at least len arrows, so this loop only removes
        // from the end.
        while (playerArrow.size() != len) {
            if (playerArrow.size() > len) {
                playerArrow.removeElementAt(playerArrow.size() - 1);
            }
        }
    }

    /**
     * Drops the round's resources and clears gameReady, so the next round has to pass through
     * GAME_LOAD; GAME_RESTART would find Role and startX null. It also releases m_playerHandler,
     * which GAME_LOAD does not create; init does.
     */
    public void resDestroy() {
        playerArrow.removeAllElements();
        vect_Effect.removeAllElements();
        vect_Effect_b.removeAllElements();

        upFrameX = null;
        effectX = null;
        shake = null;
        ResourceLoader.ResDestory();

        Role = null;

        startX = null;
        image_Singlebar = null;
        image_scores_no = null;
        image_life_bar01 = null;
        image_life_bar02 = null;
        image_life_bar03 = null;
        image_combo_no = null;
        image_combo_x = null;
        image_combo = null;
        image_1Pbar = null;
        image_2Pbar = null;
        base_Arrow = null;
        bgAnimationX = null;

        gameReady = false;
        SpriteX.removeAllSpx();

        m_playerHandler.release();

        System.gc();
    }

}
