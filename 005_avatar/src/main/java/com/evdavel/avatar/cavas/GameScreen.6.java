package com.evdavel.avatar.cavas;

import com.evdavel.avatar.alert.AlertAppointment;
import com.evdavel.avatar.alert.AlertCall;
import com.evdavel.avatar.alert.AlertMessage;
import com.evdavel.avatar.object.Avatar;
import com.evdavel.avatar.object.Outfit;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.sensor.MySensor;
import com.evdavel.avatar.tools.ImageUtil;
import com.evdavel.avatar.tools.Language;
import com.evdavel.avatar.tools.SpriteX;
import com.evdavel.avatar.tools.StringImageUtil;
import com.evdavel.avatar.tools.XFont;
import com.sonyericsson.multimedia.control.MediaControlListener;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends MainCanvas implements MySensor.MySensorDataListener,MediaControlListener, CommandListener {
    public static Avatar avatar = null;
    Font font_small = null;
    Font font_small_bold = null;
    

    Image img_menu_bg;
    Image img_money_bar;
    Image img_money_icon;

    Image[][] img_genie_outfits;

    Image img_mark;
    Image img_pop_up;
    XFont xfont_small;

    Image[] img_shortcut_icons_small;
    Image[] img_shortcut_icons_big;

    public void drawChangeGenieOutfit1(Graphics g, String title) {
        int mw = img_menu_bg.getWidth();
        int mh = img_menu_bg.getHeight();
        int mw1 = img_money_bar.getWidth();
        int mh1 = img_money_bar.getHeight();
        int x2 = img_outfit_bg2.getWidth();
        int y2 = img_outfit_bg2.getHeight();
        int x3 = img_genie_outfits[0][0].getWidth();
        int y3 = img_genie_outfits[0][0].getHeight();

        int b = 28,c = mh - b;

        int mx = SCREEN_WIDTH - 10 - mw;
        // The shift binds after the subtraction, so this vertically centers the menu:
        // (SCREEN_HEIGHT - mh) / 2.
        int my = SCREEN_HEIGHT - mh >> 1;
        // The genie is drawn first so the menu background overlaps it.
        drawGenie(g, 15, my + mh + 25);
        //背景大
        g.drawImage(img_menu_bg, mx, my, 0);
        //大标题
        if (title != null) {
            g.setFont(font_small_bold);
            g.setColor(0xFFFFFF);
            drawShadowString(g, font_small_bold, 0x3A90C3, 0x4DBAFD, 0xffffff,title,
                      mx + (mw - font_small_bold.stringWidth(title)) / 2,my + (b - fontH) / 2,0);
        }
        //中心框
        int cx = mx + mw / 2;
        int y = my + b + 1;
        g.drawImage(img_money_bar, cx, y, Graphics.HCENTER|Graphics.TOP);
        g.drawImage(img_money_icon, mx + (mw - mw1) / 2 + 5, y + mh1 / 2, Graphics.VCENTER|Graphics.LEFT);
        g.setColor(0xD5FFFF);
        g.setFont(font_small);
        g.drawString(""+RMS_Data.money[avatar.id],mx + (mw - font_small.stringWidth("" + RMS_Data.money[avatar.id])) / 2,
              y+(mh1-font_small.getHeight())/2+2,Graphics.TOP|Graphics.LEFT);
        // Centers the outfit frame in the height left below the title band (b=28), the money bar
        // and an 8 px margin.
        y = y + mh1 + (mh - b - 8 - mh1 - y2) / 2;
        g.drawImage(img_outfit_bg2, cx, y, Graphics.HCENTER|Graphics.TOP);
        y += 5;
        g.drawImage(img_genie_outfits[avatar.id][activeItem], cx, y, Graphics.HCENTER|Graphics.TOP);

        int x = mx + 25;
        int rx = mx + mw - 25;
        int y4 = y+y3+5;
                g.drawImage(img_arrows[1], x, y4, Graphics.TOP|Graphics.LEFT);
                g.drawImage(img_arrows[3], rx, y4, Graphics.TOP|Graphics.RIGHT);

                // Status 0 shows the outfit price under the preview; status 11 shows the mark; any
                // other value shows neither.
                if (RMS_Data.outfitStatus[avatar.id][activeItem] == 0) {
                    g.setColor(0x5891BC);
                    g.drawString("" + Outfit.outfitPrice[avatar.id][activeItem], mx
                            + (mw - font_small.stringWidth("" + Outfit.outfitPrice[avatar.id][activeItem])) / 2, y4-2, Graphics.TOP | Graphics.LEFT);
                } else {
                    if (RMS_Data.outfitStatus[avatar.id][activeItem] == 11) {
                        g.drawImage(img_mark, mx + mw / 2, y4, Graphics.HCENTER | Graphics.TOP);
                    }
                }
    }

    public void drawPopFrame(Graphics g, String text, String lsk, String msk, String rsk) {
        if (img_pop_up == null ) {
            img_pop_up = ImageUtil.getImage("/com/evdavel/avatar/res/outfit/popup.png");
        }
        int mw = img_pop_up.getWidth()-6;
        int mh = img_pop_up.getHeight();
        drawPopBg(g);
        g.drawImage(img_pop_up,SCREEN_WIDTH>>1,SCREEN_HEIGHT>>1, Graphics.HCENTER|Graphics.VCENTER );
        // The clip is 6 px narrower than the popup image, keeping text off its border. It is reset
        // to full screen afterwards so the soft keys can draw.
        g.setClip((SCREEN_WIDTH - mw) / 2, (SCREEN_HEIGHT - mh) / 2, mw, mh);
        xfont_small.drawString(g,mw/2,mh/2,text,1025);
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        drawSoftKey(g, 0xFFFFFF, lsk, msk, rsk);
    }

    Image img_pop_bg;

    /**
     * Tiles the bar down from the top at x=0. Integer division draws only whole bars, e.g. a 320
     * px screen with a 30 px bar gets 10 tiles.
     */
    public void drawPopBg(Graphics g) {
        if (img_pop_bg == null) {
            img_pop_bg = ImageUtil.getImage("/com/evdavel/avatar/res/outfit/pop_bg_bar.png");
        }
        int h = img_pop_bg.getHeight();
        int y = 0;
        for (int i = 0; i < (SCREEN_HEIGHT / h); i++) {
            g.drawImage(img_pop_bg, 0, y, 0);
            y += h;
        }
    }

    public void drawAccount(Graphics g,String title){
        int mw = img_menu_bg.getWidth();
        int mh = img_menu_bg.getHeight();

        int mw1 = img_money_bar.getWidth();
        int moneyH = img_money_bar.getHeight();

        int aw = img_highlight_bar.getWidth();
        int ah = img_highlight_bar.getHeight();

        // e is the height left after the title band, three rows of fontH+4 and 15 px. Example:
        // mh=200, fontH=16 gives c=172 and e=97, so the money bar sits 48 px below the band.
        int ao = 5,b = 28,c = mh - b,e = c - 3 * (fontH + 4) - 15;

        int offLeft = 3;//离左有个距离
       int offRX = 0-FRAME_LEFT_OFF;//右偏移或左偏移


        int mx  = SCREEN_WIDTH-offLeft-mw+offRX;
        int my = SCREEN_HEIGHT - mh >> 1;

        drawGenie(g,15, my+mh+25);

        //背景大
        g.drawImage(img_menu_bg, mx, my, 0);

        //大标题
        if (title != null) {
            g.setFont(font_small_bold);
            g.setColor(0xFFFFFF);
            drawShadowString(g, font_small_bold, 0x3A90C3, 0x4DBAFD, 0xffffff,title,
                    mx + (mw - font_small_bold.stringWidth(title)) / 2,my + (b - fontH) / 2, 0);
        }
        int y = my +b+e/2 ;
        g.drawImage(img_money_bar,mx+mw/2,y, Graphics.VCENTER|Graphics.HCENTER);
        g.drawImage(img_money_icon_acc,mx+(mw - mw1) / 2+5,y, Graphics.VCENTER|Graphics.LEFT);
        g.setColor(0xD5FFFF);
        g.setFont(font_small);

        g.drawString(""+RMS_Data.money[avatar.id],mx + (mw - font_small.stringWidth("" + RMS_Data.money[avatar.id])) / 2,
                    y-fontH/2+2,Graphics.TOP|Graphics.LEFT);

        y+= moneyH ;
        // Half the space left below the money bar, used to center the money box there.
        int qq =(my + mh - y)/2;
        
         g.drawImage(img_money_box,mx+mw/2,y -10+qq, Graphics.VCENTER | Graphics.HCENTER);

        drawSoftKey(g, 0, null, null, Language.COMMAND_BACK);

       
    }


    public void drawChangeGenieOutfit2(Graphics g, String title) {
        // Right-to-left languages use the mirrored layout in drawChangeGenieOutfit2_1.
        if (Language.isRightToLeft) {
            drawChangeGenieOutfit2_1(g, title);
            return;
        }

        int mw = img_menu_bg.getWidth();
        int mh = img_menu_bg.getHeight();
        int mw1=img_money_bar.getWidth();
        int mh1=img_money_bar.getHeight();
        int aw = img_highlight_bar.getWidth();
        int ah = img_highlight_bar.getHeight();
        int x2=img_outfit_bg2.getWidth();
        int y2=img_outfit_bg2.getHeight();
        int x3=img_genie_outfits[0][0].getWidth();
        int y3=img_genie_outfits[0][0].getHeight();

        int ao = 5,b = 28,c = mh - b,e = c - 3 * (fontH + 4) - 15;

        int offLeft = 3;//离左有个距离
       int offRX = 0-FRAME_LEFT_OFF;//右偏移或左偏移;

        int mx  = SCREEN_WIDTH-offLeft-mw+offRX;
        int my = SCREEN_HEIGHT - mh >> 1;

        // The idle animation is drawn before the menu so the menu overlaps it; activeItem must
        // stay 0..2 to index spx_idle.
        playAnimation(g,spx_idle[activeItem],animationX,animationY,0);
        //背景大
        g.drawImage(img_menu_bg, mx, my, 0);

        //大标题
        if (title != null) {
            g.setFont(font_small_bold);
            g.setColor(0xFFFFFF);
            drawShadowString(g, font_small_bold, 0x3A90C3, 0x4DBAFD, 0xffffff,title,
                    mx + (mw - font_small_bold.stringWidth(title)) / 2,my + (b - fontH) / 2, 0);
        }

        int  off=  e/2;
//绘制money
        int y = my +b+off ;
        g.drawImage(img_money_bar,  mx+mw/2,  y, Graphics.VCENTER|Graphics.HCENTER);
        g.drawImage(img_money_icon_acc,  mx+(mw - mw1) / 2+5, y, Graphics.VCENTER|Graphics.LEFT);
        g.setColor(0xD5FFFF);
        g.setFont(font_small);
        g.drawString(""+RMS_Data.money[avatar.id],  mx + (mw - font_small.stringWidth("" + RMS_Data.money[avatar.id])) / 2,
                   y-fontH/2+2, Graphics.TOP|Graphics.LEFT);
        y+= off;


        int offse=12;
        // Exactly three rows, indexed in step with Language.SEASON, spx_idle and the outfit
        // tables. The row pitch fontH+4 matches the space reserved in e.
        for (int i = 0; i < 3; i++) {
           
            //选中框
            if (i==activeItem) {
                g.drawImage(img_highlight_bar, mx+mw/2,y, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0x339FE7);
            } else {
                g.setColor(0x0);
            }
           
             // Only status 11 gets the layered nail marker.
             if(RMS_Data.outfitStatus[avatar.id][i]==11){
              g.drawImage(img_nail_big,  mx+offse, y+ah/2,   Graphics.VCENTER|Graphics.HCENTER);
              g.drawImage(img_nail_small,  mx+offse, y+ah/2, Graphics.VCENTER|Graphics.HCENTER);
              g.drawImage(img_nail_yellow,  mx+offse, y+ah/2, Graphics.VCENTER|Graphics.HCENTER);
             }

              // Status values 0..9 show the price and the name; from 10 upward only the name is
              // drawn.
              int status = RMS_Data.outfitStatus[avatar.id][i]/10;
               if(status==0){
                g.drawImage(img_money_icon,  mx+mw-8,y+(ah - img_money_icon.getHeight()) / 2+1,  Graphics.RIGHT|Graphics.TOP);
                g.drawString("" + Outfit.outfitPrice[avatar.id][i],  mx+mw-10-img_money_icon.getWidth(),y+(ah-fontH)/2+2, Graphics.RIGHT| Graphics.TOP);

                // Names wider than 80 px go through drawOverlapString, which is also told whether
                // the row is selected.
                if (checkStringOverlap(font_small,Language.SEASON[i], 80)) { // 80是显示的边界
                        drawOverlapString(g, font_small,Language.SEASON[i] , mx+offse+6,y+(ah-fontH)/2+2, 80, i==activeItem);
                    } else { // 否则就正常输出
                        g.drawString(Language.SEASON[i], mx+offse+6,y+(ah-fontH)/2+2, Graphics.TOP | Graphics.LEFT);
                    }

                }else{
                      g.drawString(Language.SEASON[i], mx+offse+6,y+(ah-fontH)/2+2, Graphics.TOP | Graphics.LEFT);
                }
            
               y += (fontH+4);
        }
    }
    /**
     * Mirrored copy of drawChangeGenieOutfit2: the nail and name are right-aligned and the price
     * sits on the left. Long names are drawn as is, with no overlap handling.
     */
    public void drawChangeGenieOutfit2_1(Graphics g, String title) {
        int mw = img_menu_bg.getWidth();
        int mh = img_menu_bg.getHeight();
        int mw1=img_money_bar.getWidth();
        int mh1=img_money_bar.getHeight();
        int aw = img_highlight_bar.getWidth();
        int ah = img_highlight_bar.getHeight();
        int x2=img_outfit_bg2.getWidth();
        int y2=img_outfit_bg2.getHeight();
        int x3=img_genie_outfits[0][0].getWidth();
        int y3=img_genie_outfits[0][0].getHeight();

        int ao = 5,b = 28,c = mh - b,e = c - 3 * (fontH + 4) - 15;

        int offLeft = 3;//离左有个距离
       int offRX = 0-FRAME_LEFT_OFF;//右偏移或左偏移;

        int mx  = SCREEN_WIDTH-offLeft-mw+offRX;
        int my = SCREEN_HEIGHT - mh >> 1;

        playAnimation(g,spx_idle[activeItem],animationX,animationY,0);
        //背景大
        g.drawImage(img_menu_bg, mx, my, 0);

        //大标题
        if (title != null) {
            g.setFont(font_small_bold);
            g.setColor(0xFFFFFF);
            drawShadowString(g, font_small_bold, 0x3A90C3, 0x4DBAFD, 0xffffff,title,
                    mx + (mw - font_small_bold.stringWidth(title)) / 2,my + (b - fontH) / 2, 0);
        }

        int  off=  e/2;
//绘制money
        int y = my +b+off ;
        g.drawImage(img_money_bar,  mx+mw/2,  y, Graphics.VCENTER|Graphics.HCENTER);
        g.drawImage(img_money_icon_acc,  mx+(mw - mw1) / 2+5, y, Graphics.VCENTER|Graphics.LEFT);
        g.setColor(0xD5FFFF);
        g.setFont(font_small);
        g.drawString(""+RMS_Data.money[avatar.id],  mx + (mw - font_small.stringWidth("" + RMS_Data.money[avatar.id])) / 2,
                   y-fontH/2+2, Graphics.TOP|Graphics.LEFT);
        y+= off;


        int offse=12;
        for (int i = 0; i < 3; i++) {

            //选中框
            if (i==activeItem) {
                g.drawImage(img_highlight_bar, mx+mw/2,y, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0x339FE7);
            } else {
                g.setColor(0x0);
            }

             if(RMS_Data.outfitStatus[avatar.id][i]==11){
              g.drawImage(img_nail_big,  mx+mw-offse, y+ah/2,   Graphics.VCENTER|Graphics.HCENTER);
              g.drawImage(img_nail_small,  mx+mw-offse, y+ah/2, Graphics.VCENTER|Graphics.HCENTER);
              g.drawImage(img_nail_yellow,  mx+mw-offse, y+ah/2, Graphics.VCENTER|Graphics.HCENTER);
             }

              int status = RMS_Data.outfitStatus[avatar.id][i]/10;
               if(status==0){
                g.drawImage(img_money_icon,  mx+8,y+(ah - img_money_icon.getHeight()) / 2+1,  Graphics.LEFT|Graphics.TOP);
                g.drawString("" + Outfit.outfitPrice[avatar.id][i],  mx+10+img_money_icon.getWidth(),y+(ah-fontH)/2+2, Graphics.LEFT| Graphics.TOP);
                g.drawString(Language.SEASON[i], mx+mw-offse-6,y+(ah-fontH)/2+2, Graphics.RIGHT | Graphics.TOP);
                }else{
                 g.drawString(Language.SEASON[i], mx+mw-offse-6,y+(ah-fontH)/2+2, Graphics.RIGHT | Graphics.TOP);
               
            }

            

               y += (fontH+4);
        }
    }

    Image img_menu_bg_big;
    Image img_scroll_bar_small;

    int pageOffH;
    int pageCount;//页码
    StringImageUtil siu;
    public boolean calc_once;

    /**
     * Draws a paged text/image panel in a fixed 127x160 viewport at x=85, with a scroll thumb when
     * the content spans more than one page. The caller sets calc_once to true whenever the text
     * changes so pagination is redone.
     */
    public void drawTextAndImage(Graphics g, String title, String text, Image[] images) {
        int mw = img_menu_bg_big.getWidth(),
                mh = img_menu_bg_big.getHeight();
        int tw = img_scroll_bar_small.getWidth();
        int th = img_scroll_bar_small.getHeight();
        int mx = SCREEN_WIDTH - mw >> 1;
        int my = SCREEN_HEIGHT - mh >> 1;
        //背景
        g.drawImage(img_menu_bg_big, mx, my, 0);
        if (avatar.id == 2) {
            // The idle sprite is chosen by the last digit of outfitId, so it must be 0..2 to fit
            // spx_idle.
            playAnimation(g, spx_idle[avatar.outfitId % 10], animationX-3+FRAME_LEFT_OFF, animationY, 0);
        } else {
            playAnimation(g, spx_idle[avatar.outfitId % 10], animationX-10+FRAME_LEFT_OFF, animationY, 0);
        }


        int b = 42,c = mh - b;

        int sx = 85;
        int sy = my + b + 15;

        g.setClip(sx, sy, 127, 160);
        // Pagination runs once per text; later frames reuse siu.pages and only shift the drawing
        // offset by pageOffH per page.
        if (calc_once) {
            siu.getPageNum(g, 0, 0, text, images);
            calc_once = false;
        }
        siu.draw(g, 0, 0, text, images, pageOffH * pageCount);
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        if (siu.pages > 1) {
            // Thumb height is the 160 px track split by page count, e.g. 4 pages give a 40 px
            // thumb.
            int Scroll_H = 160 / siu.pages;

            // The thumb is tiled from img_scroll_bar_small, one more tile than fits whole, so the
            // last tile may run past Scroll_H.
            for (int i = 0; i < (Scroll_H / th) + 1; i++) {

                int alld = 160 - Scroll_H;
                // Rounded page count from the content bottom: bottom=500, pageOffH=160 gives
                // remainder 20, not over 80, so cout=3.
                int cout = StringImageUtil.bottom % pageOffH > pageOffH / 2 ? StringImageUtil.bottom / pageOffH + 1 : StringImageUtil.bottom / pageOffH;

                // Rounded step per page over the free track: alld=120, cout=3 gives speed=40, so
                // page 2 puts the thumb 80 px down.
                int speed = (alld % cout) > (cout / 2) ? alld / cout + 1 : alld / cout;
                // Right-to-left layouts place the thumb against the left edge of the text viewport
                // instead of the panel's right edge.
                if(Language.isRightToLeft){
                g.drawImage(img_scroll_bar_small, sx, sy + speed * pageCount + (i * th), Graphics.RIGHT | Graphics.TOP);
                }else{
                 g.drawImage(img_scroll_bar_small, mx + mw - 2, sy + speed * pageCount + (i * th), Graphics.RIGHT | Graphics.TOP);
                }
            }
        }
    }

    /**
     * Any exception from drawTextAndImage is swallowed, so a failing frame skips the rest of the
     * panel instead of ending the paint.
     */
    public void drawTutorial(Graphics g, String title, String text,Image[] images){
        try{
             drawTextAndImage(g,title, text, images);
        }catch(Exception e){
        }
    }

    public static int rem_num = 0;
    public static int rem_id[] = { -1, -1, -1 }; //0-》call  1-》message  2-》appointment


    /**
     * Removes the first slot holding id and shifts earlier slots toward the end, keeping entries
     * packed at the high indices. Example: {0,1,2} with id 1 becomes {-1,0,2}. An absent id leaves
     * the array unchanged.
     */
    public void initAlert(int id){
        for(int i=0;i<rem_id.length;i++){
            if(rem_id[i]==id){
                if(i==2){ //把第三个搞掉
                    rem_id[2]=rem_id[1];
                    rem_id[1]=rem_id[0];
                    rem_id[0] = -1;
                }else if(i==1){
                    rem_id[1]=rem_id[0];
                    rem_id[0] = -1;
                }else{
                    rem_id[i] = -1;
                }
                break;
            }
        }
    }

    
    /**
     * Recounts pending alerts from scratch each call and drops each cleared kind from rem_id. It
     * only ever clears hasNewReminder, never sets it.
     */
    public void reminderLogic() {
        rem_num = 0;
        if (call_alert.hasMissCall) {
            rem_num++;
        } else {
            initAlert(0);
        }
        if (message_alert.hasNewMessage) {
            rem_num++;
        } else {
            initAlert(1);
        }
        if (appointment_alert.hasAppointment) {
            rem_num++;
        } else {
            initAlert(2);
        }
        if (rem_num == 0) {
            avatar.hasNewReminder = false;
        }
    }
    
    /**
     * Both strips are cut into 7 equal-width frames, so the icon arrays must already exist with at
     * most 7 entries. The full strips are released after slicing and reloaded on the next call.
     */
    public void initShortcutRes() {
        int w = 0, h = 0;
        if (img_shortcut_icon_small == null) {
            img_shortcut_icon_small = ImageUtil.getImage("/com/evdavel/avatar/res/shortcut_icon_small.png");
        }
        w = img_shortcut_icon_small.getWidth() / 7;
        h = img_shortcut_icon_small.getHeight();
        for (int i = 0; i < img_shortcut_icons_small.length; i++) {
            img_shortcut_icons_small[i] = Image.createImage(img_shortcut_icon_small, w * i, 0, w, h, 0);
        }
        img_shortcut_icon_small = null;

        if (img_shortcut_icon_big == null) {
            img_shortcut_icon_big = ImageUtil.getImage("/com/evdavel/avatar/res/shortcut_icon_big.png");
        }
        w = img_shortcut_icon_big.getWidth() / 7;
        h = img_shortcut_icon_big.getHeight();
        for (int i = 0; i < img_shortcut_icons_big.length; i++) {
            img_shortcut_icons_big[i] = Image.createImage(img_shortcut_icon_big, w * i, 0, w, h, 0);
        }
        img_shortcut_icon_big = null;
    }
    Image img_shortcut_icon_small;
    Image img_shortcut_icon_big;
 Image img_outfit_bg2;
 public int activeItem = 0;
 Image img_highlight_bar;
  Image img_nail_big;
      Image img_nail_small;
      Image img_nail_yellow;
      public SpriteX []spx_idle=new SpriteX[3];
     Image []img_arrows;// 上下左右键键
     Image img_money_icon_acc;
     Image img_money_box;

    int animationX;
    int animationY;
 int FRAME_LEFT_OFF;
    int fontH = 0;
    public AlertMessage message_alert=null;
    public AlertCall call_alert=null;
    public AlertAppointment appointment_alert=null;
}
