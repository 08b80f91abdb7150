package com.evdavel.avatar.logic;

import com.evdavel.avatar.cavas.MainCanvas;
import com.evdavel.avatar.io.ResourceLoader;
import com.evdavel.avatar.rms.RMS_Data;
import com.evdavel.avatar.tools.Language;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the music collection list, the Bluetooth music list and the file browser used to pick
 * music. Scroll state is kept in activeItem, page, s_i and e_i.
 */
public class GameMenu {
    Image img_box_05;
    Image img_music_icon_03;
    Image img_highlight_01;
    public Image img_box_01 = null;
    public Image img_box_bar = null;
    Image img_highlight;
    Image img_addMusicIcon0;
    Image img_addMusicIcon1;
    Image img_musicIcon0;
    Image img_musicIcon1;
    Image img_sensemeIcon0;
    Image img_sensemeIcon1;
    Image img_scrollbar;
    Image img_green_bar;
    Image img_music_red;
    Image img_music_black;
    Image img_scroll_black;
    Image img_scroll_green;
    Image img_phone;
    Image img_stick;
    Image img_box_02;
    Image img_card_icon;
    Image img_phone_icon;
    Image img_folder;
    Vector musicList;                       // 获取已有音乐列表
    Vector _musicList;
    public Vector m_dirName;                // 文件夹内容（文件+路径）
    public int activeItem;                  // 当前选择项
    public int page;
    public int speed;
    public long overlapTime;
    public boolean overlap;
    int s_i;
    int e_i;
    int pageNum;
    static byte flag = 0;
    int listNum;
    public static int bestRecord = 0;      // 当前游戏最好成绩
    public boolean isRoot;
    boolean hasDisk;
    int cardType;
    String display;
    int mark_count;                         // 扫描文件中标记选中的数量
    boolean firstIn;                        // 第一次进入扫描音乐
    public static int SE_MUSIC_NUMBER;
    public int[] mark_state;
    public Font font_small;
    int fontH;
    Font font_middle;

    /**
     * 初始化收集音乐界面资源
     *
     */
    public void initMusicListRes() {
        // Each image is loaded once and kept, so calling this every frame costs only the null
        // checks.
        if (img_music_icon_03 == null) {
            img_music_icon_03 = ResourceLoader.GetImage("/music_icon_03.png");
        }
        if (img_box_01 == null) {
            img_box_01 = ResourceLoader.GetImage("/collection_box.png");
        }
        if (img_box_bar == null) {
            img_box_bar = ResourceLoader.GetImage("/box_bar.png");
        }
        if (img_highlight == null) {
            img_highlight = ResourceLoader.GetImage("/highlight.png");
        }
        if (img_highlight_01 == null) {
            img_highlight_01 = ResourceLoader.GetImage("/highlight_01.png");
        }
        if (img_scrollbar == null) {
            img_scrollbar = ResourceLoader.GetImage("/scrollbar.png");
        }
        if (img_addMusicIcon0 == null) {
            img_addMusicIcon0 = ResourceLoader.GetImage("/addmusic_icon_02.png");
        }
        if (img_addMusicIcon1 == null) {
            img_addMusicIcon1 = ResourceLoader.GetImage("/addmusic_icon_01.png");
        }
        if (img_musicIcon0 == null) {
            img_musicIcon0 = ResourceLoader.GetImage("/music_icon_02.png");
        }
        if (img_musicIcon1 == null) {
            img_musicIcon1 = ResourceLoader.GetImage("/music_icon_01.png");
        }
        if (img_sensemeIcon0 == null) {
            img_sensemeIcon0 = ResourceLoader.GetImage("/senseme_icon_02.png");
        }
        if (img_sensemeIcon1 == null) {
            img_sensemeIcon1 = ResourceLoader.GetImage("/senseme_icon_01.png");
        }
    }

    /**
     * 获取音乐名字
     *
     * @param temp 添加的音乐信息
     * @return 返回'&'与'#'之间的音乐名字
     */
    public String getSeMusicName(String temp) {
        String vs = temp;
        // Takes the text between the first '&' and the first '#', so "a&Song#0" yields "Song".
        // Both characters must be present, with '&' before '#', or substring throws.
        String vname = vs.substring(vs.indexOf("&") + 1, vs.indexOf("#"));
        return vname;
    }

    /**
     * 收集音乐列表
     *
     * @param g     画笔工具
     * @param title 标题
     * @param soft  是否绘制软键
     */
    public void drawPlayMusicList1(Graphics g, String title, boolean soft) {
        initMusicListRes();
        drawBackground(g, null, null, null, null, "/collections_bg.png");
        // The page count rounds up: 12 entries give 3 pages, 10 give 2.
        pageNum = musicList.size() % 5 == 0 ? musicList.size() / 5 : musicList.size() / 5 + 1;
        int boxW = img_box_01.getWidth();
        int boxH = img_box_01.getHeight();
        int topW = img_box_bar.getWidth();
        int topH = img_box_bar.getHeight();
        int barW = img_highlight.getWidth();
        int barH = img_highlight.getHeight();
        int musicW = img_musicIcon0.getWidth();
        int scrollH = img_scrollbar.getHeight() + 4;
        int off = 8;
        int offH = 15;
        int off_music = -5;
        int totalH = boxH - off;
        int sx = (MainCanvas.SCREEN_WIDTH - boxW) / 2 + 10 + 10;
        int sy = (MainCanvas.SCREEN_HEIGHT - boxH - topH + off) / 2;
        g.drawImage(img_box_01, MainCanvas.SCREEN_WIDTH >> 1, sy + topH - off + 3, Graphics.HCENTER | Graphics.TOP);
        sy = sy + 11;
        g.drawImage(img_box_bar, (MainCanvas.SCREEN_WIDTH >> 1) + 1, sy, Graphics.HCENTER | Graphics.TOP);
        if (title != null) {
            drawShadowString(g, font_middle, 0x58229a, 0x58229a, 0xfffdff, title, (MainCanvas.SCREEN_WIDTH - font_middle.stringWidth(title)) / 2, sy + (topH - off - font_middle.getSize()) / 2 - 5, 0);
        }
        sy = sy + topH + 2;
        if (musicList.size() > 5) {
            int _x = sx - 10 + boxW - 8;
            int _y = sy;
            // Drawn only with more than five entries, which also keeps the divisor at least 5. The
            // thumb moves the integer share of the free track per item, so 200 pixels over 20
            // items gives 10 pixels per step.
            g.drawImage(img_scrollbar, _x - 19, _y - 2 + ((boxH - topH - scrollH) / (musicList.size() - 1)) * activeItem, 17);
        }
        // 每页显示的条目数
        if (musicList.size() < 5) {
            listNum = musicList.size();
        } else {
            listNum = 5;
        }
        // Keeps a five-row window s_i..e_i around activeItem and shifts it one row per step. When
        // the cursor lands on the last item, the window jumps to the last five entries. When it
        // lands on item 0, the window jumps to rows 0 to 4.
        if (activeItem > e_i) {
            if (activeItem == musicList.size() - 1) {
                e_i = musicList.size() - 1;
                s_i = musicList.size() - 5;
            } else {
                e_i++;
                s_i++;
            }
        } else if (activeItem < s_i) {
            if (activeItem == 0) {
                s_i = 0;
                e_i = 4;
            } else {
                s_i--;
                e_i--;
            }
        }
        for (int i = 0; i < listNum; i++) {
            // Reset on every row because the truncation below narrows the clip.
            g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
            // Each entry holds its name between the last '&' and the last '#'. After the last '#'
            // comes the info that RMS_Data.treatInfo turns into a flag and a score.
            String musicName = musicList.elementAt(s_i + i).toString();
            String str = musicName.substring(musicName.lastIndexOf('#') + 1, musicName.length());
            int[] data = RMS_Data.treatInfo(str);
            int flag = data[0];
            int score = data[1];
            // Drawing the highlighted row also publishes its score to bestRecord and its parsed
            // info to RMS_Data.saveData, so these follow the cursor only while this list is drawn.
            if (s_i + i == activeItem) {
                bestRecord = score;
                g.drawImage(img_highlight_01, sx - 3, sy, Graphics.TOP | Graphics.LEFT);
                RMS_Data.saveData = RMS_Data.treatInfo(str);
            }
            // Flag 2 on entry 0 is the add-new row. It is drawn 2 pixels lower, with
            // Language.ADD_NEW in place of a name and score. Flag 1 or 2 elsewhere gets the
            // senseme icon, and flag 0 gets the music icon.
            if (flag == 2 && s_i + i == 0) {
                if (s_i + i == activeItem) {
                    g.drawImage(img_addMusicIcon1, sx, sy - off_music + 2, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(img_addMusicIcon0, sx, sy - off_music + 2, Graphics.TOP | Graphics.LEFT);
                }
            } else if (flag == 1 || flag == 2) {
                if (s_i + i == activeItem) {
                    g.drawImage(img_sensemeIcon1, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(img_sensemeIcon0, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
                }
            } else if (flag == 0) {
                if (s_i + i == activeItem) {
                    g.drawImage(img_musicIcon1, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(img_musicIcon0, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
                }
            }
            g.setFont(font_small);
            if (s_i + i == activeItem) {
                g.setColor(0xffffff);
            } else {
                g.setColor(0x151a38);
            }
            // Splits at the last '&' and '#', unlike getSeMusicName, so a name containing those
            // characters comes out differently there.
            String _musicName = musicName.substring(musicName.lastIndexOf('&') + 1, musicName.lastIndexOf('#'));
            if (flag == 2 && s_i + i == 0) {
                g.drawString(Language.ADD_NEW, sx + musicW + 5, sy + (barH - fontH) / 2, 0);
            } else {
                int _x = sx + musicW + 5;
                int _w = barW - (musicW + 10 + 10);
                int omi = font_small.stringWidth("...");
                // Finds the widest prefix that still fits and narrows _w to it, so the clip never
                // shows part of a character. With _w 100 and glyphs 12 pixels wide, eight fit and
                // _w becomes 96.
                if (font_small.stringWidth(_musicName) > _w) {
                    int len = 0;
                    for (int k = 0; k < _musicName.length(); k++) {
                        len += font_small.charWidth(_musicName.charAt(k));
                        if (len > _w) {
                            _w = (len - font_small.charWidth(_musicName.charAt(k)));
                            break;
                        }
                    }
                    g.setClip(_x, 0, _w, MainCanvas.SCREEN_HEIGHT);
                    // Marquee for the selected long name. After a one-second pause it moves one
                    // pixel left per frame. Once no more than half the box width of text remains,
                    // it snaps back to the start and pauses again. Setting overlap restarts it
                    // from zero.
                    if (s_i + i == activeItem) {
                        if (overlap) {
                            overlapTime = System.currentTimeMillis();
                            overlap = false;
                            speed = 0;
                        }
                        if (font_small.stringWidth(_musicName) - speed <= _w / 2) {
                            speed = 0;
                            overlapTime = System.currentTimeMillis();
                        } else {
                            g.drawString(_musicName, _x - speed, sy + (barH - fontH) / 2, 0);
                            if (System.currentTimeMillis() - overlapTime > 1000) {
                                speed++;
                            }
                        }
                    } else {
                        g.drawString(_musicName, _x, sy + (barH - fontH) / 2, 0);
                        // Unselected rows widen the clip by the width of "..." so the ellipsis
                        // sits directly after the fitted prefix.
                        g.setClip(_x, 0, _w + omi, MainCanvas.SCREEN_HEIGHT);
                        g.drawString("...", _x + _w, sy + (barH - fontH) / 2, 0);
                    }
                } else {
                    g.drawString(_musicName, _x, sy + (barH - fontH) / 2, 0);
                }
                // 绘制分数
                if (s_i + i == activeItem) {
                    g.setColor(0xffffff);
                } else {
                    g.setColor(0x43a8d6);
                }
                g.drawImage(img_music_icon_03, sx + musicW + 5 + 10, sy + fontH + (barH - fontH) / 2, 0);
                g.drawString("   " + score, sx + musicW + 5 + 10 + img_music_icon_03.getWidth(), sy + fontH + (barH - fontH) / 2 , 0);
            }
            sy = sy + (barH - 5) + offH;
        }
        if (soft) {
            System.out.println(activeItem + " activeItem " + SE_MUSIC_NUMBER);
            // Entries up to index SE_MUSIC_NUMBER get no first soft key label. On entry 0 the
            // second label switches to SOFT_KEY[17] once at least 30 entries follow the first
            // SE_MUSIC_NUMBER + 1.
            if (activeItem <= SE_MUSIC_NUMBER) {
                if (activeItem == 0 && musicList.size() - SE_MUSIC_NUMBER - 1 >= 30) {
                    drawSoftKey(g, 0x122930, 0xffffff, null, Language.SOFT_KEY[17], Language.SOFT_KEY[2]);
                } else {
                    drawSoftKey(g, 0x122930, 0xffffff, null, Language.SOFT_KEY[0], Language.SOFT_KEY[2]);
                }
            } else {
                drawSoftKey(g, 0x122930, 0xffffff, Language.SOFT_KEY[10], Language.SOFT_KEY[0], Language.SOFT_KEY[2]);
            }
        }
    }

    /**
     * 绘制蓝牙音乐列表供玩家选择
     *
     * @param g 画笔工具
     */
    public void drawBlueToothPlayMusicList(Graphics g) {
        // Rebuilt on every draw from entries 1 to 8, skipping entry 0, so musicList needs at least
        // nine entries. They fill two pages of five and three rows, matching pageNum and listNum
        // below.
        _musicList = new Vector();
        for (int i = 1; i < 9; i++) {
            _musicList.addElement(musicList.elementAt(i));
        }
        pageNum = 2;
        initRes();
        int barW = img_green_bar.getWidth();
        int barH = img_green_bar.getHeight();
        int musicW = img_music_red.getWidth();
        int bar_green_h = img_scroll_green.getHeight();
        int offH = 18;
        int off_music = 6;
        // Height of five rows, without the gap after the last one.
        int totalH = (barH + offH) * 5 - offH;
        int sx = 10;
        int sy = (MainCanvas.SCREEN_HEIGHT - totalH) / 2;
        drawBackground(g, null, null, null, null, "/background.png");
        g.setFont(font_small);
        g.setColor(0xffffff);
        g.drawImage(img_scroll_black, MainCanvas.SCREEN_WIDTH - 6, sy, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(img_scroll_black, MainCanvas.SCREEN_WIDTH - 6, sy + totalH, Graphics.HCENTER | Graphics.BOTTOM);
        // The thumb is a page's share of the track, built from whole tiles. On the last page the
        // tiles are anchored by their bottom edge, which lifts them by one tile height toward the
        // track end.
        int scrollBarH = totalH / pageNum + 1;
        for (int i = 0; i < scrollBarH / bar_green_h + 1; i++) {
            if (page != pageNum - 1) {
                g.drawImage(img_scroll_green, MainCanvas.SCREEN_WIDTH - 6, sy + i * bar_green_h + page * scrollBarH, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(img_scroll_green, MainCanvas.SCREEN_WIDTH - 6, sy + i * bar_green_h + page * scrollBarH, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        // 每页显示的条目数
        if (page < pageNum - 1) {
            listNum = 5;
        } else {
            listNum = 3;
        }
        for (int i = 0; i < listNum; i++) {
            // Here activeItem is the row within the current page, not an index into the list. The
            // entry shown is page * 5 + i.
            if (i == activeItem) {
                g.drawImage(img_green_bar, 0, sy, Graphics.TOP | Graphics.LEFT);
                g.drawImage(img_music_red, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(img_music_black, sx, sy - off_music, Graphics.TOP | Graphics.LEFT);
            }
            g.setFont(font_small);
            g.setColor(0xffffff);
            String musicName = _musicList.elementAt(page * 5 + i).toString();
            String _musicName = musicName.substring(musicName.lastIndexOf('&') + 1, musicName.lastIndexOf('#'));
            g.drawString(_musicName, sx + musicW + 5, sy + (barH - fontH) / 2, 0);
            sy = sy + barH + offH;
        }
        drawSoftKey(g, 0x122930, 0xffffff, null, Language.SOFT_KEY[0], Language.SOFT_KEY[2]);
    }

    /**
     * 判斷是否是根目錄
     *
     * @return True是根目錄
     */
    public boolean isRoot() {
        // Only the exact strings "c:/" and "e:/" count as root. The result is also kept in isRoot
        // for drawFolder.
        if (ResourceLoader.finalCurrDirName.equals("c:/") || ResourceLoader.finalCurrDirName.equals("e:/")) {
            isRoot = true;
        } else {
            isRoot = false;
        }
        return isRoot;
    }

    /**
     * 是否有標記選中
     *
     * @return True有標記, False沒有標記
     */
    public boolean hasMark() {
        // Leaves the total in mark_count as a side effect.
        mark_count = 0;
        for (int i = 0; i < mark_state.length; i++) {
            if (mark_state[i] == 1) {
                mark_count++;
            }
        }
        if (mark_count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查找存储设备。检测根目录存在主卡还是T卡
     *
     */
    public void findDisk() {
        // Only a listing that contains "c:/" opens that drive and changes state; otherwise the
        // state stays as it was.
        m_dirName = ResourceLoader.showDictory;
        hasDisk = ResourceLoader.findDisk();
        if (m_dirName.contains("c:/")) {
            ResourceLoader.currDirName = "/";
            ResourceLoader.treatDir("c:/");
            cardType = 0;
            setState(9);
        }
    }

    /**
     * 绘制一级目录，展开时绘制二级菜单（文件夹和文件）
     *
     * @param g 画笔工具
     */
    public void drawFolder(Graphics g) {
        // At the root the first listing entry is skipped, so the count and every index into
        // m_dirName add 1 while isRoot is set.
        int count = m_dirName.size() - (isRoot ? 1 : 0);
        pageNum = count % 5 == 0 ? count / 5 : count / 5 + 1;
        // Marks are reset only on the first entry into scanning. After that they survive page
        // changes and redraws.
        if (firstIn) {
            mark_state = new int[count];
            for (int i = 0; i < mark_state.length; i++) {
                mark_state[i] = 0;
            }
        }
        initRes();
        int barW = img_green_bar.getWidth();
        int barH = img_green_bar.getHeight();
        int musicW = img_music_red.getWidth();
        int bar_green_h = img_scroll_green.getHeight();
        int offH = 15;
        int off_music = 2;
        int totalH = (barH + offH) * 5 - offH;
        int sx = 30;
        int sy = (MainCanvas.SCREEN_HEIGHT - totalH) / 2 + offH;
        int bigW = 10;
        int smallW = 6;
        drawBackground(g, null, null, null, null, "/background.png");
        g.setFont(font_small);
        g.setColor(0xffffff);
        g.setColor(0x000000);
        g.fillRect(0, sy - 10, MainCanvas.SCREEN_WIDTH, 2);
        int w = 60;
        int h = 35;
        // At the root with a disk, both storage tabs show. The selected one is white and drawn
        // last so it overlaps the grey one, which sits 2 pixels lower. Otherwise a single tab
        // shows the current storage.
        if (isRoot && hasDisk) {
            if (cardType == 0) { // 本地存储
                g.setColor(0xdddee2);
                g.fillRect(2, sy - 10 - h + 2, w, h - 2);
                g.setColor(0);
                g.drawRect(2, sy - 10 - h + 2, w, h - 2);
                g.drawImage(img_stick, w / 2, sy - 10 - h / 2 + 2, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffffff);
                g.fillRect(w / 2, sy - 10 - h, w, h);
                g.setColor(0);
                g.drawRect(w / 2, sy - 10 - h, w, h);
                g.drawImage(img_phone, w, sy - 10 - h / 2, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                g.setColor(0xdddee2);
                g.fillRect(w / 2, sy - 10 - h + 2, w, h - 2);
                g.setColor(0);
                g.drawRect(w / 2, sy - 10 - h + 2, w, h - 2);
                g.drawImage(img_phone, w, sy - 10 - h / 2 + 2, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffffff);
                g.fillRect(2, sy - 10 - h, w, h);
                g.setColor(0);
                g.drawRect(2, sy - 10 - h, w, h);
                g.drawImage(img_stick, w / 2 + 2, sy - 10 - h / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
        } else {
            g.setColor(0xffffff);
            g.fillRect(0, sy - 10 - h, w, h);
            g.setColor(0);
            g.drawRect(0, sy - 10 - h, w, h);
            g.drawImage(cardType == 0 ? img_phone : img_stick, w / 2, sy - 10 - h / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        g.drawImage(img_scroll_black, MainCanvas.SCREEN_WIDTH - 6, sy - 4, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(img_scroll_black, MainCanvas.SCREEN_WIDTH - 6, sy + totalH - 4, Graphics.HCENTER | Graphics.BOTTOM);
        int scrollBarH = totalH / pageNum + 1;
        for (int i = 0; i < scrollBarH / bar_green_h + 1; i++) {
            if (page != pageNum - 1) {
                g.drawImage(img_scroll_green, MainCanvas.SCREEN_WIDTH - 6, sy + i * bar_green_h + page * scrollBarH, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(img_scroll_green, MainCanvas.SCREEN_WIDTH - 6, sy + i * bar_green_h + page * scrollBarH, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        // 每页显示的条目数
        if (page == 0 && count < 5) {
            listNum = count;
        } else if (page < pageNum - 1) {
            listNum = 5;
        } else {
            listNum = count % 5 == 0 ? 5 : count % 5;
        }
        for (int i = 0; i < listNum; i++) {
            if (i == activeItem) {
                g.drawImage(img_green_bar, 0, sy - 6, Graphics.TOP | Graphics.LEFT);
            }
            display = m_dirName.elementAt(page * 5 + i + (isRoot ? 1 : 0)).toString();
            // Entries ending in "/" and ".." entries are folders and get no checkbox. Files get a
            // 10-pixel box, and a marked file also gets a 6-pixel red square inset by 2 pixels.
            if (display.endsWith("/") || display.equals("..")) {
                g.drawImage(img_folder, sx, sy + off_music, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(img_music_red, sx, sy - 6, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xffffff);
                g.fillRect(sx - bigW * 3 / 2, sy + barH / 2 - bigW / 2, bigW, bigW);
                if (mark_state != null && mark_state[page * 5 + i + (isRoot ? 1 : 0)] == 1) {
                    g.setColor(0xff0000);
                    g.fillRect(sx - bigW * 3 / 2 + (bigW - smallW) / 2, sy + barH / 2 - bigW / 2 + (bigW - smallW) / 2, smallW, smallW);
                }
            }
            g.setFont(font_small);
            g.setColor(0xffffff);
            String _name = display;
            // The cut is by character count, not width: the name keeps its first 20 characters, so
            // it must have at least 20.
            if (font_small.stringWidth(_name) > barW - (sx + musicW + 5)) {
                _name = _name.substring(0, 20) + "...";
            }
            g.drawString(_name, sx + musicW + 5, sy + (barH - fontH) / 2 - 4, 0);
            sy = sy + barH + offH;
        }
        // Soft keys follow the entry under the cursor. Files show a mark or unmark label according
        // to their state, and "Add" appears only while some file is marked.
        display = m_dirName.elementAt(page * 5 + activeItem + (isRoot ? 1 : 0)).toString();
        if (!display.endsWith("/") && !display.equals("..")) {
            if (hasMark()) {
                drawSoftKey(g, 0x122930, 0xffffff, "Add", mark_state[page * 5 + activeItem + (isRoot ? 1 : 0)] == 0 ? Language.SOFT_KEY[11] : Language.SOFT_KEY[13], Language.SOFT_KEY[2]);
            } else {
                drawSoftKey(g, 0x122930, 0xffffff, null, mark_state[page * 5 + activeItem + (isRoot ? 1 : 0)] == 0 ? Language.SOFT_KEY[11] : Language.SOFT_KEY[13], Language.SOFT_KEY[2]);
            }
        } else {
            drawSoftKey(g, 0x122930, 0xffffff, null, Language.SOFT_KEY[0], Language.SOFT_KEY[2]);
        }
    }

    /**
     * 初始化文件管理资源
     *
     */
    public void initFolderRes() {
        // Uses the same load-once pattern as initMusicListRes.
        if (img_box_02 == null) {
            img_box_02 = ResourceLoader.GetImage("/box_02.png");
        }
        if (img_box_05 == null) {
            img_box_05 = ResourceLoader.GetImage("/box_05.png");
        }
        if (img_card_icon == null) {
            img_card_icon = ResourceLoader.GetImage("/card_icon.png");
        }
        if (img_phone_icon == null) {
            img_phone_icon = ResourceLoader.GetImage("/phone_icon.png");
        }
        if (img_folder == null) {
            img_folder = ResourceLoader.GetImage("/folder.png");
        }
    }
}
