package com.evdavel.avatar.cavas;

import com.evdavel.avatar.alert.AlertAppointment;
import com.evdavel.avatar.alert.AlertCall;
import com.evdavel.avatar.alert.AlertMessage;
import com.evdavel.avatar.object.Avatar;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.sensor.MySensor;
import com.evdavel.avatar.tools.ImageUtil;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.ScrollTextUtil;
import com.evdavel.avatar.tools.StringImageUtil;
import com.evdavel.avatar.tools.XFont;
import com.sonyericsson.multimedia.control.MediaControlListener;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends MainCanvas implements MySensor.MySensorDataListener,
        MediaControlListener, CommandListener {
    //game main headle class
    public byte gameScreen = 0;

    public int activeItem = 0;
    
    public AlertMessage message_alert = null;
    public AlertCall call_alert = null;
    public AlertAppointment appointment_alert = null;

    public static Avatar avatar = null;
    public int[] shortcut_status = null;
    Image img_background = null;

    Font font_small;
    Font font_middle;
    Font font_small_bold;
    Font font_middle_bold;
    public static final String SPACE = " ";
    String string_lsk = " ",
            string_msk = " ",
            string_rsk = " ";
    Command lsk = new Command(string_lsk, Command.ITEM, 1),
            msk = new Command(string_msk, Command.OK, 1),
            rsk = new Command(string_rsk, Command.CANCEL, 1);
    int fontH = 0;
    public static final boolean USE_COMMOND = false;

    final int LR_W;
    final int M_W;

    int langId;
    int lang_lr;

    int tips_id;
    int pops_id;

    public void drawSoftKey(Graphics g, int color, String left, String midle, String right) {
        // Must run first, since it sets the *_scroll flags read below for these exact labels.
        judgeSoftkeyOverlap(left, midle, right);

        g.setColor(0);
        if (left != null) {
            g.setFont(font_small_bold);
            if (lsk_scroll) {
                drawOverlapSoftkey(g, left, 0);
            } else {
                // a pressed key is drawn 2px lower
                g.drawString(left, 0, lsk_press ? SCREEN_HEIGHT + 2 : SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
            }
        }
        if (midle != null) {
            g.setFont(msk_press ? font_middle_bold : font_middle);
            if (msk_scroll) {
                drawOverlapSoftkey(g, midle, 1);
            } else {
                // Centered using the regular middle font width even when drawn bold while pressed.
                g.drawString(midle, (SCREEN_WIDTH - font_middle.stringWidth(midle)) >> 1, msk_press ? SCREEN_HEIGHT + 2 : SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
            }
        }
        if (right != null) {
            g.setFont(font_small_bold);
            // a pressed key is drawn 2px lower
            if (rsk_scroll) {
                drawOverlapSoftkey(g, right, 2);
            } else {
                g.drawString(right, SCREEN_WIDTH - 2, rsk_press ? SCREEN_HEIGHT + 2 : SCREEN_HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
    }
    //if overlap use Scroll text
    boolean lsk_scroll = false;
    boolean msk_scroll = false;
    boolean rsk_scroll = false;
    int lsk_move = 0,
            msk_move = 0,
            rsk_move = 0;
    long lsk_over_time,
            msk_over_time,
            rsk_over_time;
    boolean lsk_press,
            msk_press,
            rsk_press;
    boolean display_price;

    /**
     * Flags are cleared first, so a key scrolls only while its current label overlaps. A side
     * label plus half the middle label must fit in half the screen. Only a label wider than its
     * clip window (65px side, 100px middle) scrolls. Example on a 240px screen: left 80 and middle
     * 100 give 80 + 50 > 120, so the left key scrolls, but the middle does not because 100 is not
     * > 100.
     */
    public void judgeSoftkeyOverlap(String left, String midle, String right) {
        lsk_scroll = false;
        msk_scroll = false;
        rsk_scroll = false;
        int lw = 0,
                mw = 0,
                rw = 0;
        if (left != null && midle != null) {
            lw = font_small_bold.stringWidth(left);
            mw = font_middle.stringWidth(midle) / 2;

            if (lw + mw > SCREEN_WIDTH / 2) {
                if (lw > 65) {
                    lsk_scroll = true;
                }
                if (mw * 2 > 100) {
                    msk_scroll = true;
                }
            }
        }
        if (right != null && midle != null) {
            rw = font_small_bold.stringWidth(right);
            mw = font_middle.stringWidth(midle) / 2;
            if (rw + mw > SCREEN_WIDTH / 2) {
                if (rw > 65) {
                    rsk_scroll = true;
                }
                if (mw * 2 > 100) {
                    msk_scroll = true;
                }
            }
        }
    }

    /**
     * type 0, 1 and 2 are the left, middle and right keys. Each label is clipped to its window and
     * holds still for 2000 ms. It then moves 1px per frame until only 48px (75px for the middle)
     * remain, then restarts the pause from offset 0. Nothing is drawn on the frame that resets.
     * The full-screen clip is restored after each branch so later drawing is not cut.
     */
    public void drawOverlapSoftkey(Graphics g, String string, int type) {
        if (type == 0) {
            g.setClip(0, 0, 65, SCREEN_HEIGHT);
            int sw = font_small_bold.stringWidth(string);
            if (sw - lsk_move <= 48) {
                lsk_move = 0;
                lsk_over_time = System.currentTimeMillis();
            } else {
                // a pressed key is drawn 2px lower
                g.drawString(string, -lsk_move, lsk_press ? SCREEN_HEIGHT + 2 : SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);

                if (System.currentTimeMillis() - lsk_over_time > 2000) {
                    lsk_move++;
                }
            }
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        } else if (type == 1) {
            // Centers the 100px window, e.g. (240 - 100) >> 1 = 70 on a 240px screen.
            int cx = (SCREEN_WIDTH - 100) >> 1;
            g.setClip(cx, 0, 100, SCREEN_HEIGHT);
            int sw = font_middle.stringWidth(string);
            if (sw - msk_move <= 75) {
                msk_move = 0;
                msk_over_time = System.currentTimeMillis();
            } else {
                g.setFont(msk_press ? font_middle_bold : font_middle);
                g.drawString(string, cx - msk_move, SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
                if (System.currentTimeMillis() - msk_over_time > 2000) {
                    msk_move++;
                }
            }
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        } else if (type == 2) {
            int cx = SCREEN_WIDTH - 65;
            g.setClip(cx, 0, 65, SCREEN_HEIGHT);
            int sw = font_small_bold.stringWidth(string);
            if (sw - rsk_move <= 48) {
                rsk_move = 0;
                rsk_over_time = System.currentTimeMillis();
            } else {
                // a pressed key is drawn 2px lower
                g.drawString(string, cx - rsk_move, rsk_press ? SCREEN_HEIGHT + 2 : SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
                if (System.currentTimeMillis() - rsk_over_time > 2000) {
                    rsk_move++;
                }
            }
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }

    /**
     * Repaints the bottom 30px strip (background, special-day layer and popup layer if shown) to
     * erase the old labels. It then redraws them with the press offset, clears all press flags,
     * and blocks the calling thread for 400 ms so the pressed look stays visible.
     */
    public void drawSoftkeyEffect(Graphics g, String lsk, String msk, String rsk) {
        if (lsk_press || msk_press || rsk_press) {
            g.setClip(0, SCREEN_HEIGHT - 30, SCREEN_WIDTH, 30);
            g.drawImage(img_background, 0, 0, Graphics.LEFT | Graphics.TOP);
            drawSpecialDayBg(g);
            if (popup) {
                drawPopBg(g);
            }
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            drawSoftKey(g, 0xffffff, lsk, msk, rsk);
            lsk_press = false;
            msk_press = false;
            rsk_press = false;
            try {
                Thread.sleep(400);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * The old commands are removed before the new ones are made, so each key holds only one
     * command. A null label becomes " ", because MIDP Command rejects a null label.
     */
    public void addCommond(String lsk, String msk, String rsk) {
        removeCommand(this.lsk);
        removeCommand(this.msk);
        removeCommand(this.rsk);
        if (lsk == null) {
            this.lsk = new Command(" ", Command.ITEM, 1);
        } else {
            this.lsk = new Command(lsk, Command.ITEM, 1);
        }
        if (msk == null) {
            this.msk = new Command(" ", Command.OK, 1);
        } else {
            this.msk = new Command(msk, Command.OK, 1);
        }
        if (rsk == null) {
            this.rsk = new Command(" ", Command.CANCEL, 1);
        } else {
            this.rsk = new Command(rsk, Command.CANCEL, 1);
        }

        addCommand(this.lsk);
        addCommand(this.msk);
        addCommand(this.rsk);
    }

    public void drawSimpleMenu(Graphics g, String title, String[] menus, boolean lr_arrow) {
        int h = 15;
        // The shortcut screen (9) uses tighter spacing.
        if (gameScreen == 9) {
            h = 3;
        }
        int startX = 0;
        int startY = 0;
        String str = null;
        int totalH = 0;
        if (menus != null) {
            // The title takes row 0 and items take rows 1..n, with no gap after the last row.
            // Example: h = 15, fontH = 16 and 4 items give 31 * 5 - 15 = 140, so startY = 90 on a
            // 320px screen.
            totalH = (h + fontH) * (menus.length + 1) - h;
            startY = (SCREEN_HEIGHT - totalH) >> 1;
        }
        if (menus != null) {
            if (title != null) {
                startX = (SCREEN_WIDTH - font_small.stringWidth(title)) >> 1;
                g.setColor(0x00ff00);
                g.drawString(title, startX, startY, Graphics.LEFT | Graphics.TOP);
            }
            if (lr_arrow) {
                drawLineArrow(g, 7, 0xffff00, 3, 20, startY + fontH / 2);
                drawLineArrow(g, 7, 0xffff00, 4, SCREEN_WIDTH - 20, startY + fontH / 2);
            }
        }

        if (menus != null) {
            for (int i = 0; i < menus.length; i++) {
                boolean mark = false;
                if (gameScreen == 9) {
                    startX = (SCREEN_WIDTH - font_small.stringWidth(menus[i])) >> 1;
                    // shortcut_status must have at least menus.length entries here.
                    if (shortcut_status[i] == 1) {
                        mark = true;
                    }
                }
                if (gameScreen == 4) {
                    startX = (SCREEN_WIDTH - font_small.stringWidth(menus[i])) >> 1;
                    if (avatar.id == i) {
                        mark = true;
                    }
                }
                // Recomputed for every screen, so the centering in the branches above only sets
                // startX early.
                startX = (SCREEN_WIDTH - font_small.stringWidth(menus[i])) >> 1;
                if (i == activeItem) {
                    g.setColor(0xff0000);
                    g.drawString(menus[i], startX, startY + (i + 1) * (h + fontH), Graphics.LEFT | Graphics.TOP);

                } else {
                    g.setColor(0xffffff);
                    g.drawString(menus[i], startX, startY + (i + 1) * (h + fontH), Graphics.LEFT | Graphics.TOP);

                }
                if (gameScreen == 5) {
                    g.setColor(0xffff00);
                    // Drawn once per item at a fixed spot, so repeats overwrite the same text.
                    g.drawString("$" + RMS_Data.money[avatar.id], 100, SCREEN_HEIGHT - 55, Graphics.LEFT | Graphics.TOP);
                }
                if (gameScreen == 9 || gameScreen == 5 || gameScreen == 4) {
                    g.setColor(0xffffff);
                    // A 12x12 box, vertically centered on the item row. The 8x8 mark sits inset
                    // 2px inside it.
                    g.fillRect(SCREEN_WIDTH - 30,
                            startY + (i + 1) * (h + fontH) + (fontH - 12) / 2,
                            12,
                            12);
                    if (mark) {
                        g.setColor(0xff0000);
                        g.fillRect(SCREEN_WIDTH - 30 + 2,
                                startY + (i + 1) * (h + fontH) + (fontH - 12) / 2 + 2,
                                8,
                                8);
                    }
                }

            }
        } else {
            // With a null menu list, only screen 0 shows a message; other screens draw nothing.
            if (gameScreen == 0) {
                str = "No Shortcuts!!";
                g.setColor(0xff0000);
                g.drawString(str, (SCREEN_WIDTH - font_small.stringWidth(str)) / 2, 150, 0);
            }
        }
    }

    public void drawLanguageList(Graphics g) {
        int off = 6;
        g.setFont(font_small);
        g.setColor(0);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        int x = 5;
        int y = 50;
        for (int i = 0; i < Language.LANGUAGE.length; i++) {
            for (int j = 0; j < Language.LANGUAGE[i].length; j++) {
                // activeItem picks the row and lang_lr picks the column, with columns 24px apart.
                if (i == activeItem && j == lang_lr) {
                    g.setColor(0xff0000);
                } else {
                    g.setColor(0xffffff);
                }
                g.drawString(Language.LANGUAGE[i][j], x, y, 0);

                x += 24;
            }
            x = 5;
            y += font_small.getHeight() + off;
        }

    }

    public void drawTipsAndPops(Graphics g) {
        drawPopFrame(g, Language.POPS_TEST[pops_id], null, null, "Back");
        g.setFont(font_small);
        // 268435456 is 0x10000000. MIDP setColor ignores the top byte, so this draws pure red
        // (0xff0000).
        g.setColor(268435456 + 16711680);
        g.drawString("tips_id=" + (tips_id + 1) + "\tpos_id=" + (pops_id + 1), 5, 220, Graphics.LEFT | Graphics.TOP);

        g.setColor(268435456 + 0);
        g.drawString(Language.TIPS_TEST[tips_id], 0, 250, Graphics.LEFT | Graphics.TOP);
        g.drawString(Language.WIDGET_CHIRSTMAS_DAY_TEXT, 0, 270, Graphics.LEFT | Graphics.TOP);

        int diaW = img_dialog.getWidth(),
                diaH = img_dialog.getHeight();

        int diaX = 180,
                diaY = 30;
        g.drawImage(img_dialog, diaX, diaY, Graphics.RIGHT | Graphics.TOP);

        int dx = 8,
                dy = 24,
                dw = 95,
                dh = 40;
        // Reduces to diaX - diaW + dx, since the dialog is right-anchored at diaX. This puts the
        // text 8px inside its left edge. Example: diaW = 120 gives cx = 68.
        int cx = 210 - (diaW - dx) - (210 - diaX),
                cy = diaY + dy;
        // Any exception from the scrolling text is swallowed, so the rest of the frame still
        // draws.
        try {
            ScrollTextUtil.drawString(g, Language.TIPS_TEST[tips_id], font_small, 0, cx, cy, dw, true);
        } catch (Exception e) {
        }
    }
    //Alert
    public static boolean appointmentIcon = true;//to avoid reap add appointment icon
    public static int light_type = 1; //0:light 1:no light
    //Alert END
    //remider resource START
    public int remPtr;
    public static int rem_num = 0;
    /**
     * Three slots, newest at index 2, and -1 means empty.
     */
    public static int rem_id[] = new int[]{-1, -1, -1};
    long reminderTime;

    Image img_message;
    Image img_misscall;
    Image img_appointment;

    Image img_bubble;
    Image img_bubble01;
    //remider resource END

    //menu list resource START
    Image img_menu_bg;
    Image img_highlight_bar;
    Image img_nail;
    Image img_nail_big;
    Image img_nail_small;
    Image img_nail_yellow;
    Image img_scroll_bar;
    Image img_scroll_bar_small;

    public static final int MAX_MENU_LIST_NUM = 5;
    //menu list resource END
    
    int pageNum;

    int s_i,
            e_i;

    int left_move_1;
    long overlapTime1;
    int left_move;
    long overlapTime;


    //genies for shopping, choose_avatar, choose_shortcut
    //resource START
    //01 genies for shopping
    Image img_genie;
    Image img_active;

    //02 genies for choose_shortcut
    Image img_3_genie;
    Image img_3_genie_small;

    Image[] img_genie_heads;
    Image[] img_genie_small_heads;

    Image img_3_genie_hightlight;

    Image[] img_geine_hightlights;

    //03 genies for choose_avatar
    Image img_4_arrow;

    Image[] img_arrows;

    Image img_2_genie_window;

    Image[] img_genie_windows;

    Image[] img_genie_hightlights_small;
    Image img_genie_bg;

    Image img_menu_bg_big;

    Image img_money_box;
    Image img_money_bar;
    Image img_money_icon;
    Image img_money_icon_acc;

    Image[][] img_genie_outfits;
    Image img_outfit_bg2;

    Image img_mark;
    //menu list other resource END

    //Pop menu resource START
    boolean popup;
    Image img_pop_up, img_pop_bg;

    //Pop menu resource END

    int pageOffH;
    int pageCount;
    XFont xfont_small;
    StringImageUtil siu;

    public int page;

    public boolean calc_once;

    //Shortcut Show Menu Resource Start
    Image img_shortcut_icon_small;
    Image[] img_shortcut_icons_small;

    Image img_shortcut_icon_big;
    Image[] img_shortcut_icons_big;
    //Shortcut Show Menu Resource End

    //shortcut display settings START
    int scroll_type;
    int s;

    public static final int MAX_SHORTCUT_DISPLAY_NUM = 5;
    int i_s;
    int i_e;

    //shortcut display settings END
//shake
    boolean shake = false;
    long doorTime,
            dizzyTime;
    int animationX;
    int animationY;


    int FRAME_LEFT_OFF;

    public String ANIMATION;

    long pop_time;
    boolean b_care_pop = false;
    boolean key1_press = false;
    boolean notHungry;
    boolean notBoring;
    boolean notTired;

    public Image[] img_feed_money;
    int speed;
    int speed_add;

    public Image[] img_add_money;
    boolean b_add_money;

    boolean isPlayIdle = false;

    Image img_widget_bg;
    Image img_dialog;
    Image img_widget_title;
    Image img_widget_welcome_bg;

    int wTextId;
    long wTextTime;
    boolean firstIdle;
    boolean firstTime;
    public int widgetX;
    public int widgetY;
    public boolean bool_layout;
    public String widgetText;
    public String preWidgetText;

    
    public static final int SPX_FEEDING = 1;
    public static final int SPX_CHEER = 2;
    public static final int SPX_EXERCISE = 3;
    public static final int SPX_FLASHING = 4;
    public static final int SPX_WAVEHAND = 5;
    public static final int SPX_TICKLE = 6;
    public static final int SPX_DRAWING = 7;
    public static final int SPX_READING = 8;
    public static final int SPX_DANCE = 9;
    public static final int SPX_SHORTCUT = 10;
    public static final int SPX_REMINDER = 11;
    public static final int SPX_HUNGRY = 12;
    public static final int SPX_BORING = 13;
    public static final int SPX_TIRED = 14;
    public static final int SPX_MUSIC = 15;
    public static final int SPX_SLEEP = 16;

    /**
     * The three bands add up to 24 + 266 + 30 = 320px. The bottom band matches the 30px strip
     * repainted in drawSoftkeyEffect.
     */
    public static final int TOP_HEIGHT = 24;
    public static final int MIDDLE_HEIGHT = 266;
    public static final int BOTTOM_HEIGHT = 30;

    public boolean b_press_back;

    long launch_sms_time;
    public boolean b_launch_sms;
    public boolean b_launch_shortcut;
    public boolean b_launch_reminder;
    public boolean b_lanuch_web;
    public boolean b_launch_calculator;

    String temp;
    String temp1;
    StringBuffer exBuffer;

    public int acc_x,
            acc_y,
            acc_z;
    int[] myData;

    int battery_level;
    int network_level;
    int keylock_value;

    long signal_time;
    boolean firstIn;
    long oldTime;
    boolean dizzy;
    public String str;

    /**
     * rem_id is a three-slot recency queue with the newest id always in slot 2 and -1 marking an
     * empty slot. A repeated id moves to slot 2 instead of being added twice. Examples: {-1,-1,-1}
     * +0 gives {-1,-1,0}; +1 gives {-1,0,1}; +2 gives {0,1,2}; +0 again gives {1,2,0}. avatar must
     * be set before any call, since every accepted id flags it.
     */
    public static void pushNewEvent(int id) {
        // An appointment (id 2) is accepted only while appointmentIcon is true; accepting one
        // clears the flag below, so later appointments are dropped until the flag is set true
        // again.
        if (id == 2
                && !appointmentIcon) {
            return;
        }
        int i = 0;
        int count = 0;
        while (i < rem_id.length) {
            if (rem_id[i] == id) {
                count++;
                if (i == 0) {
                    rem_id[0] = rem_id[1];
                    rem_id[1] = rem_id[2];
                } else if (i == 1) {
                    rem_id[1] = rem_id[2];
                }
                rem_id[2] = id;
                break;
            }
            i++;
        }

        // Not found: shift older entries toward slot 0 and drop whatever was in slot 0. If slot 1
        // is empty, only slot 2 moves down, so slot 0 keeps its value.
        if (count == 0) {
            if (rem_id[2] != -1) {
                if (rem_id[1] != -1) {
                    rem_id[0] = rem_id[1];
                    rem_id[1] = rem_id[2];
                } else {
                    rem_id[1] = rem_id[2];
                }
            }
            rem_id[2] = id;
        }
        
        if (id == 2) {
            //set appointmentIcon false to avoid reap add appointment icon
            if (appointmentIcon) {
                avatar.hasNewReminder = true;
                light_type = 0;
                appointmentIcon = false;
            }
        } else {
            avatar.hasNewReminder = true;
            light_type = 0;
        }

    }

    /**
     * Returns false on every path. Its only effect is to flag the avatar again at most once per
     * 3600 * 1000 = 3,600,000 ms while rem_num is nonzero. reminderTime starts at 0, so the first
     * call fires at once.
     */
    public boolean isPlayReminder() {
        if (rem_num == 0) {
            return false;
        }
        if (System.currentTimeMillis() - reminderTime > 3600 * 1000) {
            reminderTime = System.currentTimeMillis();
            avatar.hasNewReminder = true;
            return false;
        }

        return false;
    }

    //reminder
    public void initReminderRes() {
        img_message = ImageUtil.getImage("/com/evdavel/avatar/res/reminder/rem_message.png");
        img_misscall = ImageUtil.getImage("/com/evdavel/avatar/res/reminder/rem_misscall.png");
        img_appointment = ImageUtil.getImage("/com/evdavel/avatar/res/reminder/rem_appointment.png");
        img_bubble = ImageUtil.getImage("/com/evdavel/avatar/res/reminder/bubble.png");
        img_bubble01 = ImageUtil.getImage("/com/evdavel/avatar/res/reminder/bubble_01.png");
    }

    public void drawReminder1(Graphics g) {
        if (rem_num == 0) {
            return;
        }
        // Since a pushed id always lands in slot 2, an empty slot 2 means the queue is empty, so
        // the alert flags and the light are reset together.
        if (rem_id[2] == -1) {
            rem_id[0] = rem_id[1] = rem_id[2] = -1;
            call_alert.hasMissCall = message_alert.hasNewMessage = appointment_alert.hasAppointment = false;
            light_type = 1;//no light
            return;
        }

        int x = 120,
                y = 100;
        
        for (int i = 0; i < rem_id.length; i++) {
            // The lit bubble is shown only while the light is on and the canvas has focus.
            if (light_type == 0 && isFocus) {
                g.drawImage(img_bubble, x, y, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(img_bubble01, x, y, Graphics.HCENTER | Graphics.VCENTER);
            }
           
            // 0: missed call, 1: message, 2: appointment
            switch (rem_id[i]) {
                case 0:
                    drawImgAndNum(g, x, y, 0, call_alert.numMissedCall);
                    break;
                case 1:
                    drawImgAndNum(g, x, y, 1, message_alert.number);
                    break;
                case 2:
                    g.drawImage(img_appointment, x, y, Graphics.HCENTER | Graphics.VCENTER);
                    break;
            }
        }
    }

    /**
     * Centers the icon plus count as one group around _x. The message icon width is used for both
     * icon types. Example: a 20px icon and "12" at 14px give w = 34 and x = _x - 17. The count is
     * raised by a third of the font height.
     */
    public void drawImgAndNum(Graphics g, int _x, int _y, int type, int num) {
        int reminder_w = img_message.getWidth();
        int w = reminder_w + font_small.stringWidth("" + num);
        int x = _x - w / 2,
                y = _y;
        if (type == 0) {
            g.drawImage(img_misscall, x, y, Graphics.LEFT | Graphics.VCENTER);
        } else if (type == 1) {
            g.drawImage(img_message, x, y, Graphics.LEFT | Graphics.VCENTER);
        }
        g.setColor(0xa7a7a7);
        g.setFont(font_small);
        g.drawString("" + num, x + reminder_w, y - font_small.getHeight() / 3, Graphics.LEFT | Graphics.TOP);
    }

    public void initMenuListRes() {
        if (img_menu_bg == null) {
            img_menu_bg = ImageUtil.getImage("/com/evdavel/avatar/res/menubg_02.png");
        }
        if (img_highlight_bar == null) {
            img_highlight_bar = ImageUtil.getImage("/com/evdavel/avatar/res/hightlight.png");
        }
        if (img_scroll_bar == null) {
            img_scroll_bar = ImageUtil.getImage("/com/evdavel/avatar/res/scroll_bar.png");
        }


        if (img_scroll_bar_small == null) {
            // A 2px-high slice taken at y = 10 of the scroll bar image.
            img_scroll_bar_small = Image.createImage(img_scroll_bar, 0, 10, img_scroll_bar.getWidth(), 2, 0);
        }


        if (img_nail == null) {
            img_nail = ImageUtil.getImage("/com/evdavel/avatar/res/nail.png");
        }

        int w =
                img_nail.getWidth(),
                h =
                img_nail.getHeight();



        // The nail image is a strip of three equal frames. Example: w = 90 gives frames at x = 0,
        // 30 and 60, each 30 wide.
        img_nail_big = Image.createImage(img_nail, 0, 0, w / 3, h, 0);
        img_nail_small = Image.createImage(img_nail, w / 3, 0, w / 3, h, 0);
        img_nail_yellow = Image.createImage(img_nail, w * 2 / 3, 0, w / 3, h, 0);
        // Because img_nail is cleared, every call reloads and reslices the strip, unlike the
        // images guarded above.
        img_nail = null;
    }
}
