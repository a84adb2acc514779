/*
 * Runs a two-sided grid-claiming game on an Android Canvas, and routes touch input for the menu,
 * help and music screens. initStage fills the Row×Col grid with numbers, empty cells and one bomb,
 * then places two cursors. Logic then slides the stage banner, ends a side that is boxed in, lets
 * emeAI claim for side 2 every emeRT ms, and sets off a recorded bomb once its neighbours stop
 * flipping. Claims from pressNum/select, go, the pointer and emeAI all pass through set and the
 * searchCur flood fill, which colours the connected same-number group and moves that side's
 * cursor. hackDatas, hackColor, flipBlox, Road and bomb are shared by logic and drawing, and
 * drawGame itself advances the flip counters, sets initOver and decides the result.
 */
package com.calsania.tophacker.en;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import iec.pandora.en.R;

/**
 * Menu state and board state live in one object; status decides whether paint, Logic and the
 * pointer handlers act on the board or forward to THCanvas.menu.
 */
public class TopHack {

    /**
     * blox1 is drawn for empty cells; blox2 holds the three flip frames (columns 0-2), the bomb
     * (column 3) and the blast (column 4), each clipW wide.
     */
    Bitmap blox1;
    Bitmap blox2;
    /**
     * num is a 10-column, 4-row sheet: loadRes takes the cell size from it, the column is the
     * cell's number and the row is 0 unowned, 1 side 1, 2 side 2, 3 Road candidate.
     */
    Bitmap num;
    Bitmap gameFrm;
    /**
     * drawGame cuts gameTip into rows of height/8 for the sliding stage banner and rows of
     * height/4 for the win and lose captions.
     */
    Bitmap gameTip;
    Bitmap tipFrm;
    /**
     * A 2×2 sheet for the exit dialog's two options; exitTipId decides which column each option
     * shows.
     */
    Bitmap yon;
    /**
     * Its left and right halves are drawn on either side of the highlighted menu or dialog entry.
     */
    Bitmap sArrow;
    /**
     * Menu text sheet two frames wide and nine high; the menu uses rows 4-7, or row 8 in place of
     * row 7 in Quickplay.
     */
    Bitmap imageStr;
    Bitmap allwin;

    /**
     * Copied from Set when the object is built; every grid array below is sized from these.
     */
    int Row = Set.Row;
    int Col = Set.Col;
    // Initialize Graphic Data
    int[][] hackDatas = new int[Row][Col];
    /**
     * Owner of each cell: 0 unowned, 1 side 1, 2 side 2. Colours 3 and 4 are drawn and counted
     * like 1 and 2, and they are the only cells a cursor can step onto while not selecting. -1
     * marks layout empty cells and is also the temporary mark searchCur uses while measuring.
     * hackDatas holds each cell's number, -1 for an empty cell and -2 for the bomb.
     */
    int[][] hackColor = new int[Row][Col];
    int[][] hackAvail = new int[Row][Col];
    /**
     * Per-cell animation counter: a positive value means the cell is still flipping and drawGame
     * counts it down; -2 shows the bomb blast. initOver waits for every counter to finish.
     */
    int[][] flipBlox = new int[Row][Col];
    /**
     * Length of a claim flip in counter steps, the base of the opening wave in initStage, and the
     * divisor that maps a counter to one of three flip frames.
     */
    int maxFlip = 6;
    /**
     * Upper bound passed to Func.getRandom when a cell number is picked.
     */
    int maxKind = 4;
    /**
     * Set by drawGame after a frame in which no cell animated; emeAI and board taps wait for it.
     */
    boolean initOver = false;
    // 当前位置
    int plaR = 0;
    int plaC = 0;
    /**
     * While true, move* claims the neighbouring cell through go instead of moving the cursor, and
     * go clears it after a claim; it also sets the outline colour.
     */
    boolean plaSelect = false;
    /**
     * Set by checkWinLose once side 1's cursor has no unowned numbered neighbour, and reset only
     * by initStage.
     */
    boolean plaEnd = false;
    int emeR = 0;
    int emeC = 0;
    boolean emeSelect = false;
    boolean emeEnd = false;

    int color1 = Color.rgb(0xff, 0x88, 0);
    int color11 = Color.rgb(0xff, 0x88, 0x88);
    int color2 = Color.rgb(0x88, 0, 0xff);
    int color22 = Color.rgb(0x88, 0x88, 0xff);
    /**
     * color3 outlines the cursors and the first Road entry while plaSelect is set, and color2 is
     * used otherwise.
     */
    int color3 = Color.rgb(0xff, 0, 0);
    int color4 = Color.rgb(0x55, 0xff, 0x55);
    int color5 = Color.rgb(0xff, 0x88, 0);

    // 每个图标的大小
    int clipW = 20;
    /**
     * These are defaults only; loadRes replaces them with the num frame size before anything is
     * drawn.
     */
    int clipH = 20;
    /**
     * Left edge of the grid, centring Col cells; it is computed here from the default clipW and
     * again in loadRes.
     */
    int gZoneX = (Set.width - clipW * Col) / 2;
    int gZoneY = 20;

    int stage = 1;
    int roleId = 0;
    int menuId = 0;

    /**
     * Current screen, compared with the four constants below by paint, Logic and the pointer
     * handlers.
     */
    int status = 0;
    final int game = 0,
            menu = 1,
            music = 2,
            help = 3;
    /**
     * Set in place of the normal win caption when side 1 wins stage 90 of a Newgame run; drawGame
     * then reveals allwin.
     */
    boolean finalWin = false;
    /**
     * How much of each allwin strip is still hidden; it starts at Set.width / finalLine and drops
     * by one per drawn frame.
     */
    int allwinOffX = 0;
    int finalLine = 10;

    /**
     * While true the exit dialog is drawn on top, Logic stops after the banner step, and taps go
     * only to the dialog; exitTipId is the highlighted option, 0 or 1.
     */
    boolean exitTip = false;
    int exitTipId = 0;

    /**
     * Result written by drawGame: -1 still playing, 1 side 1 has more cells, 2 side 2 has more, 0
     * draw.
     */
    int win = -1;

    /**
     * Up to seven candidate cells [row, col] for the number chosen in pressNum. A row holding -1
     * ends the list, and entry 0 is the one select claims.
     */
    int[][] Road = new int[7][2];
    /**
     * The number whose candidates are in Road, or -1 when no choice is pending; while it is set
     * drawGame shows Road instead of the cursors.
     */
    int curNum = -1;

    /**
     * Cell of a bomb reached by a claim, or [-1, -1]; Logic calls handleBomb once the cells around
     * it stop flipping.
     */
    int[] bomb = {-1, -1};
    /**
     * Time of side 2's last move; emeRT below is the gap in ms between its moves and between end
     * checks, and Logic skips the board while emeST is 0.
     */
    long emeST = 0;
    long emeRT = 2000;
    /**
     * 0 while the banner slides in, the time it stopped during each 700 ms hold, and -1 once it
     * has gone.
     */
    long gameTipStart = 0;
    /**
     * Pixels the banner moves per Logic call.
     */
    long gameTipSpeed = 15;
    /**
     * Banner position: falls from Set.width to the centre, rises back to Set.width, then becomes
     * -1; flip counters only run down while it is negative.
     */
    int gameTipOff = -1;

    Context con = null;
    Paint pa = null;

    /**
     * loadRes runs before initStage because it sets clipW, clipH and the grid origin that drawing
     * and tap hit-testing depend on.
     */
    public TopHack(Context _con) {
        con = _con;
        pa = new Paint(Paint.ANTI_ALIAS_FLAG);
        loadRes();

        stage = 1;
        initStage(stage);
    }

    /**
     * Resets every board array and flag for stage s; win, the end flags, the cursors and the
     * banner are reset only here, so it must run before a stage's first Logic or paint.
     */
    public void initStage(int s) {


        // Stages rotate through four layouts: s = 1 gives layout 2, s = 2 gives 3, s = 3 gives 4,
        // s = 4 gives 1, and s = 5 gives 2 again.
        int layout = s % 4 + 1;
        emeRT = 1800;
        // Starting the banner off-screen at Set.width with gameTipStart 0 makes Logic begin the
        // slide-in.
        gameTipOff = Set.width;
        gameTipStart = 0;

        // Cleared so that emeAI and taps wait for the opening wave below to play out.
        initOver = false;
        for (int i = 0; i < Row; i++) {
            for (int j = 0; j < Col; j++) {
                // Opening wave: each counter starts at maxFlip plus the cell's step distance from
                // the nearer of the top-left and bottom-right corners, so the corners settle first
                // and the middle last. With maxFlip 6, (0,0) gets 6, (1,2) gets 9 and (Row-1,
                // Col-1) gets 6.
                if (i + j <= (Row + Col) / 2) {
                    flipBlox[i][j] = i + j + maxFlip;
                } else {
                    flipBlox[i][j] = Row + Col - (i + j + 2) + maxFlip;
                }
                if (layout == 1) {
                    // Layout 1 scatters empty cells at random; the range shrinks as s grows, so a
                    // hit on 0 becomes more likely in later stages.
                    if (Func.getRandom(0, 30 - s / 2) == 0) {
                        hackDatas[i][j] = -1;
                        hackColor[i][j] = -1;
                        continue;
                    }

                } else if (layout == 2) {
                    // Layout 2 empties a 3×3 block at the top-right and one at the bottom-left.
                    if ((i < 3 && j > Col - 4) || (i > Row - 4 && j < 3)) {
                        hackDatas[i][j] = -1;
                        hackColor[i][j] = -1;
                        continue;
                    }

                } else if (layout == 3) {
                    // Layout 3 empties the two leftmost and two rightmost columns in rows 0-4.
                    if ((j < 2 || j > Col - 3) && i < 5) {
                        hackDatas[i][j] = -1;
                        hackColor[i][j] = -1;
                        continue;
                    }

                } else if (layout == 4) {
                    // Layout 4 empties a 3×3 block in each corner.
                    if ((j < 3 || j > Col - 4) &&
                            (i < 3 || i > Row - 4)) {
                        hackDatas[i][j] = -1;
                        hackColor[i][j] = -1;
                        continue;
                    }
                }

                hackDatas[i][j] = Func.getRandom(0, maxKind);
                hackColor[i][j] = 0;
            }
        }

        // One bomb is placed at a random interior cell.
        hackDatas[Func.getRandom(3, Row - 3)][Func.getRandom(3, Col - 3)] = -2;
        // Adds s/6 + 1 empty cells at random interior cells, and each takes 250 ms off emeRT with
        // a floor of 800. Stage 1 adds one and gets 1550 ms, and stage 12 adds three and gets 1050
        // ms. From stage 18 the interval is 800 ms, and at most five cells are added this way
        // because of the break.
        for (int i = s / 6; i >= 0; i--) {
            hackDatas[Func.getRandom(3, Row - 3)][Func.getRandom(3, Col - 3)] = -1;
            emeRT -= 250;
            if (emeRT < 800) {
                emeRT = 800;
                break;
            }
        }
        win = -1;
        plaSelect = false;
        plaEnd = false;
        emeSelect = false;
        emeEnd = false;

        // Side 2 starts on the left edge and side 1 on the right edge; in layouts 1 and 2 they
        // take opposite corners.
        if (layout == 1 || layout == 2) {
            emeR = 0;
            emeC = 0;
            plaR = Row - 1;
            plaC = Col - 1;
        } else if (layout == 3) {
            emeR = 5;
            emeC = 0;
            plaR = 5;
            plaC = Col - 1;
        } else if (layout == 4) {
            emeR = 3;
            emeC = 0;
            plaR = Row - 4;
            plaC = Col - 1;
        }
        // The start cells are coloured directly rather than through set, so their same-number
        // groups are not claimed and no flip starts.
        hackColor[emeR][emeC] = 2;
        hackColor[plaR][plaC] = 1;
        // Side 2's first move is timed from here, and Logic restarts the timer again when the
        // banner finishes.
        emeST = System.currentTimeMillis();
    }

    public void paint(Canvas g) {
        if (status == game) {
            drawGame(g);
        } else {
            drawMenu(g);
        }
    }

    /**
     * Draws the menu background, then either the four main entries or, for music and help, hands
     * drawing to THCanvas.menu.drawOther.
     */
    void drawMenu(Canvas g) {
        int x = 0,
                y = 0,
                w = Set.width,
                h = Set.height;
        Func.drawImage(THCanvas.menu.back, x, y, w, h, x, y, g, pa);

        switch (status) {
            case menu: {
                // One imageStr frame is half its width and a ninth of its height; entries are
                // placed 3h apart, starting so the ten-row block is centred and lifted by h/2.
                w = imageStr.getWidth() / 2;
                h = imageStr.getHeight() / 9;
                x = (Set.width - w) / 2;
                y = (Set.height - h * 10) / 2 - h / 2;

                for (int i = 4; i < 8; i++) {
                    // In Quickplay the fourth entry takes row 8 of the sheet instead of row 7.
                    if (i == 7 && THCanvas.thc.status == THCanvas.thc.Quickplay) {
                        if (menuId == 3) {
                            Func.drawImage(imageStr, x, y, w, h, x - w, y - h * 8, g, pa);
                            Func.drawImage(sArrow, x - sArrow.getWidth(), y + (h - sArrow.getHeight()) / 2, sArrow.getWidth() / 2, h, x - sArrow.getWidth(), y + (h - sArrow.getHeight()) / 2, g, pa);
                            Func.drawImage(sArrow, x + w + sArrow.getWidth() / 2, y + (h - sArrow.getHeight()) / 2, sArrow.getWidth() / 2, h, x + w, y + (h - sArrow.getHeight()) / 2, g, pa);
                        } else {
                            Func.drawImage(imageStr, x, y, w, h, x, y - h * 8, g, pa);
                        }
                        continue;
                    }


                    // The highlighted entry uses the sheet's second column (source shifted by -w)
                    // and gets one sArrow half on each side.
                    if (menuId == i - 4) {
                        Func.drawImage(imageStr, x, y, w, h, x - w, y - i * h, g, pa);
                        Func.drawImage(sArrow, x - sArrow.getWidth(), y + (h - sArrow.getHeight()) / 2, sArrow.getWidth() / 2, h, x - sArrow.getWidth(), y + (h - sArrow.getHeight()) / 2, g, pa);
                        Func.drawImage(sArrow, x + w + sArrow.getWidth() / 2, y + (h - sArrow.getHeight()) / 2, sArrow.getWidth() / 2, h, x + w, y + (h - sArrow.getHeight()) / 2, g, pa);
                    } else {
                        Func.drawImage(imageStr, x, y, w, h, x, y - i * h, g, pa);
                    }
                    y += h * 3;
                }
                break;
            }
            case music: {
                THCanvas.menu.drawOther(g);
                break;
            }
            case help: {
                THCanvas.menu.drawOther(g);
                break;
            }
        }
    }

    /**
     * Draws one board frame and, as side effects, counts down flip counters, sets initOver, counts
     * each side's cells and decides win once both sides have ended. Logic reads flipBlox and
     * initOver, so its progress depends on paint having run.
     */
    void drawGame(Canvas g) {
        Func.drawImage(gameFrm, 0, 0, Set.width, Set.height, 0, 0, g, pa);

        int x = gZoneX;
        int y = gZoneY;
        int w = clipW;
        int h = clipH;
        // Counted fresh each frame and compared only when both sides have ended.
        int plaField = 0;
        int emeField = 0;
        boolean initOverTemp = true;
        for (int i = 0; i < Row; i++) {
            for (int j = 0; j < Col; j++) {
                //bg
                if (hackDatas[i][j] == -1) {
                    Func.drawImage(blox1, x, y, w, h, x, y, g, pa);
                    x += w;

                    // Any animation left on an empty cell is cancelled so it cannot hold initOver
                    // false.
                    if (flipBlox[i][j] > 0 || flipBlox[i][j] == -2) {
                        flipBlox[i][j] = 0;
                    }
                    continue;
                }
                //data
                if (hackDatas[i][j] == -2) {
                    // The bomb uses column 3 of blox2.
                    Func.drawImage(blox2, x, y, w, h, x - w * 3, y, g, pa);
                } else {
                    // Owned cells count toward the result; colour 3 is drawn and counted with 1,
                    // and colour 4 with 2.
                    if (hackColor[i][j] == 1 || hackColor[i][j] == 3) {
                        plaField++;
                        Func.drawImage(num, x, y, w, h, x - hackDatas[i][j] * w, y - h * 1, g, pa);
                    } else if (hackColor[i][j] == 2 || hackColor[i][j] == 4) {
                        emeField++;
                        Func.drawImage(num, x, y, w, h, x - hackDatas[i][j] * w, y - h * 2, g, pa);
                    } else {
                        Func.drawImage(num, x, y, w, h, x - hackDatas[i][j] * w, y, g, pa);
                    }
                }

                if (flipBlox[i][j] > 0 || flipBlox[i][j] == -2) {
                    initOverTemp = false;

                    // Maps the counter to a flip frame: with maxFlip 6, 6 gives 15/6 = 2, 3 gives
                    // 1 and 1 gives 0. Opening-wave values of 7 or more give 3 or more and are
                    // clamped to frame 2.
                    int id = (flipBlox[i][j] - 1) * 3 / maxFlip;
                    if (id >= 3) {
                        id = 2;
                    }
                    // exploding bomb cell
                    if (flipBlox[i][j] < 0) {
                        // The blast frame shows once, then the counter restarts at maxFlip + 1, so
                        // the cell plays a normal flip afterwards.
                        id = 4;
                        flipBlox[i][j] = maxFlip + 1;
                    }

                    Func.drawImage(blox2, x, y, w, h, x - id * w, y, g, pa);

                    // Counters run down only once the banner is gone, so the opening wave waits
                    // for it.
                    if (gameTipOff < 0) {
                        flipBlox[i][j]--;
                    }

                }
                x += w;
            }
            y += h;
            x = gZoneX;
        }

        if (initOverTemp) {
            initOver = true;
        }

        // Candidates are drawn from row 3 of num in curNum's column, and entry 0 gets a double
        // outline in the cursor colour.
        if (curNum != -1) {
            for (int m = 0; m < Road.length; m++) {
                if (m == Road.length || Road[m][0] == -1) {
                    break;
                } else {
                    Func.drawImage(num, gZoneX + Road[m][1] * w, gZoneY + Road[m][0] * h,
                            w, h,
                            gZoneX + (Road[m][1] - curNum) * w, gZoneY + (Road[m][0] - 3) * h,
                            g, pa);
                    if (m == 0) {
                        if (plaSelect) {
                            pa.setColor(color3);
                        } else {
                            pa.setColor(color2);
                        }

                        pa.setStyle(Paint.Style.STROKE);
                        g.drawRect(gZoneX + Road[0][1] * w, gZoneY + Road[0][0] * h,
                                gZoneX + Road[0][1] * w + w, gZoneY + Road[0][0] * h + h, pa);

                        g.drawRect(gZoneX + Road[0][1] * w + 1, gZoneY + Road[0][0] * h + 1,
                                gZoneX + Road[0][1] * w + 1 + w - 2, gZoneY + Road[0][0] * h + 1 + h - 2, pa);

                        // White is restored after each highlight.
                        pa.setColor(Color.WHITE);
                    }
                }
            }
        }

        x = gZoneX;
        y = gZoneY;
        // Outside a Road choice both cursors get a double outline, an outer rectangle plus one
        // inset by a pixel, in the colour set by plaSelect.
        if (curNum == -1) {
            if (plaSelect) {
                pa.setColor(color3);
            } else {
                pa.setColor(color2);
            }
            pa.setStyle(Paint.Style.STROKE);
            g.drawRect(plaC * w + x, plaR * h + y, plaC * w + x + w, plaR * h + y + h, pa);
            g.drawRect(plaC * w + x + 1, plaR * h + y + 1, plaC * w + x + 1 + w - 2, plaR * h + y + 1 + h - 2, pa);
            g.drawRect(emeC * w + x, emeR * h + y, emeC * w + x + w, emeR * h + y + h, pa);
            g.drawRect(emeC * w + x + 1, emeR * h + y + 1, emeC * w + x + 1 + w - 2, emeR * h + y + 1 + h - 2, pa);
            pa.setColor(Color.WHITE);
        }

        // Row 0 of gameTip slides in from the right and row 1 from the left, mirrored about
        // gameTipOff at the grid's vertical middle; during a hold, rows 2 and 3 are also drawn
        // half a screen away.
        if (gameTipOff > 0) {
            w = gameTip.getWidth();
            h = gameTip.getHeight() / 8;
            x = Set.width - gameTipOff - w;
            y = gZoneY + blox1.getHeight() * Row / 2;
            Func.drawImage(gameTip, x, y, w, h, x, y, g, pa);
            if (gameTipStart > 0) {
                Func.drawImage(gameTip, x + Set.width / 2 + w / 2, y, w, h, x + Set.width / 2 + w / 2, y - h * 2, g, pa);
            }

            x = gameTipOff;
            Func.drawImage(gameTip, x, y + h, w, h, x, y, g, pa);
            if (gameTipStart > 0) {
                Func.drawImage(gameTip, x - Set.width / 2 - w / 2, y + h, w, h, x - Set.width / 2 - w / 2, y - h * 2, g, pa);
            }

        }

        // Strip i starts at x + 10i and is Set.width / finalLine - allwinOffX wide. With Set.width
        // 480 there are 48 strips, all zero wide at first, and after 38 frames each is 10 px wide
        // so neighbours meet.
        if (finalWin) {
            w = allwin.getWidth();
            h = allwin.getHeight();
            x = (Set.width - w) / 2;
            y = (Set.height - h) / 2;
            for (int i = 0; i < Set.width / finalLine; i++) {
                Func.drawImage(allwin, x + i * 10, y, Set.width / finalLine - allwinOffX, h, x, y, g, pa);
            }
            if (allwinOffX > 0) {
                allwinOffX--;
            }
        } else if (plaEnd && emeEnd) {
            pa.setColor(0xff000000);
            pa.setStyle(Paint.Style.FILL);
            w = Set.width;
            h = gameTip.getHeight() / 4;
            x = 0;
            y = (Set.height - h * 3) / 2 - h / 2;
            g.drawRect(x, y, x + w, y + h * 3, pa);
            pa.setColor(Color.WHITE);
            pa.setColor(Color.rgb(0xff, 0, 0));

            if (plaField > emeField) {
                win = 1;

                // Winning stage 90 of a Newgame run switches to the allwin reveal instead of the
                // caption.
                if (THCanvas.thc.status == THCanvas.thc.Newgame &&
                        THCanvas.thc.nowStage == 90) {
                    finalWin = true;
                    allwinOffX = Set.width / finalLine;
                    return;
                }

                w = gameTip.getWidth();
                h = gameTip.getHeight() / 4;
                y = Set.height / 2 - h;
                x = (Set.width - w) / 2;
                g.save();
                // The backing rectangle is drawn at half alpha in the red just set, and alpha is
                // restored before the caption.
                pa.setAlpha(127);
                g.drawRect(x - w / 10, y - h / 8, x + w * 6 / 5 - w / 10, y + h * 4 / 3, pa);
                g.restore();
                pa.setAlpha(255);
                Func.drawImage(gameTip, x, y, w, h, x, y - h * 2, g, pa);
            } else if (plaField < emeField) {
                w = gameTip.getWidth();
                h = gameTip.getHeight() / 4;
                y = Set.height / 2 - h;
                x = (Set.width - w) / 2;
                g.save();
                pa.setAlpha(127);
                g.drawRect(x - w / 10, y - h / 8, x + w * 6 / 5 - w / 10, y + h * 4 / 3, pa);
                g.restore();
                pa.setAlpha(255);
                Func.drawImage(gameTip, x, y, w, h, x, y - h * 3, g, pa);
                win = 2;
            } else {
                Func.drawString(g, pa, "Draw!", 0, 0, 0);
                win = 0;
            }
            pa.setColor(Color.WHITE);
        }

        // The two options sit three frame heights apart below the dialog top; exitTipId decides
        // which one shows the highlighted column and gets the arrows.
        if (exitTip) {
            w = tipFrm.getWidth();
            h = tipFrm.getHeight();
            x = (Set.width - w) / 2;
            y = (Set.height - h) / 2;
            Func.drawImage(tipFrm, x, y, w, h, x, y, g, pa);
            w = yon.getWidth() / 2;
            h = yon.getHeight() / 2;
            x = (Set.width - w) / 2;
            y = y + h * 5;
            Func.drawImage(yon, x, y, w, h, x - (1 - exitTipId) * w, y, g, pa);
            if (exitTipId == 0) {
                Func.drawImage(sArrow, x - sArrow.getWidth(), y + (h - sArrow.getHeight()) / 2, sArrow.getWidth() / 2, h * 2, x - sArrow.getWidth(), y + (h - sArrow.getHeight()) / 2, g, pa);
                Func.drawImage(sArrow, x + w + sArrow.getWidth() / 2, y + (h - sArrow.getHeight()) / 2, sArrow.getWidth() / 2, h * 2, x + w, y + (h - sArrow.getHeight()) / 2, g, pa);
            }
            y += h * 3;
            Func.drawImage(yon, x, y, w, h, x - (exitTipId) * w, y - h, g, pa);
            if (exitTipId == 1) {
                Func.drawImage(sArrow, x - sArrow.getWidth(), y + (h - sArrow.getHeight()) / 2, sArrow.getWidth() / 2, h * 2, x - sArrow.getWidth(), y + (h - sArrow.getHeight()) / 2, g, pa);
                Func.drawImage(sArrow, x + w + sArrow.getWidth() / 2, y + (h - sArrow.getHeight()) / 2, sArrow.getWidth() / 2, h * 2, x + w, y + (h - sArrow.getHeight()) / 2, g, pa);
            }
        }
    }

    // claims the first cell of the candidate road for the player

    public void select() {
        // Acts only while a Road choice is pending; clearing curNum afterwards makes drawGame show
        // the cursors again.
        if (curNum != -1) {
            set(Road[0][0], Road[0][1], 1);
            curNum = -1;
        }
    }

    /**
     * keyFlag true moves side 1 and false moves side 2. With that side's select flag set, the move
     * claims the cell above through go; otherwise the cursor steps up only onto colour 3 (side 1)
     * or 4 (side 2). Row 0 cannot step out.
     */
    public void moveU(boolean keyFlag) {
        if (plaR > 0 && keyFlag == true) {
            if (plaSelect) {
                go(plaR - 1, plaC, hackDatas[plaR][plaC], keyFlag);
            } else {
                if (hackColor[plaR - 1][plaC] == 3) {
                    plaR--;
                }
            }
        } else if (emeR > 0 && keyFlag == false) {
            if (emeSelect) {
                go(emeR - 1, emeC, hackDatas[emeR][emeC], keyFlag);
            } else {
                if (hackColor[emeR - 1][emeC] == 4) {
                    emeR--;
                }
            }
        }
    }

    /**
     * Same as moveU, one row down, with the last row as the limit.
     */
    public void moveD(boolean keyFlag) {
        if (plaR < Row - 1 && keyFlag == true) {
            if (plaSelect) {
                go(plaR + 1, plaC, hackDatas[plaR][plaC], keyFlag);
            } else {
                if (hackColor[plaR + 1][plaC] == 3) {
                    plaR++;
                }
            }
        } else if (emeR < Row - 1 && keyFlag == false) {
            if (emeSelect) {
                go(emeR + 1, emeC, hackDatas[emeR][emeC], keyFlag);
            } else {
                if (hackColor[emeR + 1][emeC] == 4) {
                    emeR++;
                }
            }
        }

    }

    /**
     * Same as moveU, one column left, with column 0 as the limit.
     */
    public void moveL(boolean keyFlag) {
        if (plaC > 0 && keyFlag == true) {
            if (plaSelect) {
                go(plaR, plaC - 1, hackDatas[plaR][plaC], keyFlag);
            } else {
                if (hackColor[plaR][plaC - 1] == 3) {
                    plaC--;
                }
            }
        } else if (emeC > 0 && keyFlag == false) {
            if (emeSelect) {
                go(emeR, emeC - 1, hackDatas[emeR][emeC], keyFlag);
            } else {
                if (hackColor[emeR][emeC - 1] == 4) {
                    emeC--;
                }
            }
        }

    }

    /**
     * Same as moveU, one column right, with the last column as the limit.
     */
    public void moveR(boolean keyFlag) {
        if (plaC < Col - 1 && keyFlag == true) {
            if (plaSelect) {
                go(plaR, plaC + 1, hackDatas[plaR][plaC], keyFlag);
            } else {
                if (hackColor[plaR][plaC + 1] == 3) {
                    plaC++;
                }
            }
        } else if (emeC < Col - 1 && keyFlag == false) {
            if (emeSelect) {
                go(emeR, emeC + 1, hackDatas[emeR][emeC], keyFlag);
            } else {
                if (hackColor[emeR][emeC + 1] == 4) {
                    emeC++;
                }
            }
        }
    }

    /**
     * Pressing the pending number again rotates Road so the next candidate comes first. A new
     * number rebuilds Road from the unowned cells around (bRow, bCol) that carry it; one candidate
     * is claimed at once and none cancels the choice.
     */
    public void pressNum(int bRow, int bCol, int num) {
        if (num == curNum) {
            // Entry 0 moves to just after the last filled entry: [A, B, C, -1…] becomes [B, C, A,
            // -1…]. A single entry stays put, and with all seven filled it moves to slot 6.
            int[] temp = Road[0];
            for (int i = 0; i < Road.length; i++) {
                if (i == Road.length - 1 || Road[i + 1][0] == -1) {
                    Road[i] = temp;
                    break;
                }
                Road[i] = Road[i + 1];
            }
        } else {
            curNum = num;
            // Marks every slot free before the neighbour scan refills them.
            for (int i = 0; i < Road.length; i++) {
                Road[i][0] = -1;
            }

            for (int i = bRow - 1; i <= bRow + 1; i++) {
                if (i < 0 || i > Row - 1) {
                    continue;
                }
                for (int j = bCol - 1; j <= bCol + 1; j++) {
                    if (j < 0 || j > Col - 1 || (i == bRow && j == bCol)) {
                        continue;
                    }
                    if (hackDatas[i][j] == num) {
                        if (hackColor[i][j] == 0) {
                            int x = -1; // if x is out of route range ,do'nt care
                            // Appends to the first free slot; Road has seven slots for up to eight
                            // neighbours, so when all are full the loop ends without storing the
                            // match.
                            do {
                                x++;
                                if (Road[x][0] == -1) {
                                    Road[x][0] = i;
                                    Road[x][1] = j;
                                    break;
                                }
                            } while (x < Road.length - 1);
                        }
                    }
                }
            }

            // Exactly one candidate is claimed without waiting for confirmation.
            if (Road[0][0] != -1 && Road[1][0] == -1) {
                select();
            } else if (Road[0][0] == -1) {
                curNum = -1;
            }
        }
    }

    /**
     * Claims an in-bounds unowned target for side 1 (keyFlag true) or side 2, clears that side's
     * select flag, and returns whether it claimed.
     */
    private boolean go(int tarR, int tarC, int preData, boolean keyFlag) {
        boolean flag = false;

        if (tarR >= 0 && tarR <= Row - 1 &&
                tarC >= 0 && tarC <= Col - 1 &&
                hackColor[tarR][tarC] == 0) {
            flag = true;
            if (keyFlag == true) {
                set(tarR, tarC, 1);
                plaSelect = false;
            } else {
                set(tarR, tarC, 2);
                emeSelect = false;
            }
        }
        return flag;
    }

    /**
     * Bounds-checked entry for claims: it floods from the target with the target's own number, so
     * one claim takes the whole connected same-number group.
     */
    void set(int tarR, int tarC, int newColor) {
        if (tarR < 0 || tarR >= Row || tarC < 0 || tarC >= Col) {
            return;
        }
        searchCur(tarR, tarC, hackDatas[tarR][tarC], newColor);
    }

    /**
     * Flood fill from (curR, curC) that returns how many cells it coloured. With newColor 1 or 2
     * it claims: every 4-connected unowned cell with Data's number joins the side and flips, the
     * cursor moves to the start cell, and a bordering bomb goes into bomb. With newColor -1 it
     * only measures, marking cells -1, counting them and then walking them back to 0. Claiming a 2
     * in a row of three 2s returns 3.
     */
    private int searchCur(int curR, int curC, int Data, int newColor) {
        int temp = 0;
        // Nothing happens on an owned cell, on a cell that already has the new colour, or when a
        // side tries to claim a hole or the bomb. Data of -1 skips the number match, so measuring
        // spreads through every unowned cell it can reach.
        if (hackColor[curR][curC] > 0 || newColor == hackColor[curR][curC] ||
                (Data < 0 && newColor > 0)) {
            return 0;
        }
        hackColor[curR][curC] = newColor;
        temp++;
        temp += searchU(curR, curC, Data, newColor);
        temp += searchL(curR, curC, Data, newColor);
        temp += searchD(curR, curC, Data, newColor);
        temp += searchR(curR, curC, Data, newColor);

        // The restoring pass walks the -1 region back to 0; its count is not added to the result.
        if (newColor < 0) {
            searchCur(curR, curC, Data, 0);
        }

        // Only the start cell moves the cursor here; searchU/D/L/R set the flip counters of the
        // other cells themselves.
        if (Data > -1 && newColor > 0) {
            if (newColor == 1) {
                plaR = curR;
                plaC = curC;
            } else if (newColor == 2) {
                emeR = curR;
                emeC = curC;
            }
            flipBlox[curR][curC] = maxFlip;
        }

        return temp;
    }

    /**
     * Sets off the recorded bomb. The eight cells around it lose their owner and flip, and the
     * bomb cell becomes a random number open to claiming. A cursor caught in the blast jumps to
     * the first cell of its own side in the ring two steps out, scanned row by row from the
     * top-left, and stays put if there is none. bomb is reset on every call.
     */
    void handleBomb() {
        if (bomb[0] != -1) {
            // -2 makes drawGame show the blast frame on the bomb cell.
            flipBlox[bomb[0]][bomb[1]] = -2;
            for (int i = bomb[0] - 1; i <= bomb[0] + 1; i++) {
                if (i < 0 || i > Row - 1) {
                    continue;
                }
                for (int j = bomb[1] - 1; j <= bomb[1] + 1; j++) {
                    if (j < 0 || j > Col - 1 || (bomb[0] == i && bomb[1] == j)) {
                        continue;
                    }

                    hackColor[i][j] = 0;
                    flipBlox[i][j] = maxFlip;

                    if (i == plaR && j == plaC) {
                        boolean t = false;
                        for (int tR = bomb[0] - 2; tR < Row; tR++) {
                            if (tR > bomb[0] + 2) {
                                break;
                            }
                            if (tR < 0) {
                                continue;
                            }
                            for (int tC = bomb[1] - 2; tC < Col; tC++) {
                                if (tC > bomb[1] + 2) {
                                    break;
                                }
                                if (tC < 0) {
                                    continue;
                                }
                                // Skips the inner 3×3, which was just cleared, so only the 16-cell
                                // ring at distance 2 is searched.
                                if ((tC >= bomb[1] - 1 && tC <= bomb[1] + 1) &&
                                        (tR >= bomb[0] - 1 && tR <= bomb[0] + 1)) {
                                    continue;
                                }
                                if (hackColor[tR][tC] == 1) {
                                    plaR = tR;
                                    plaC = tC;
                                    t = true;
                                }
                                if (t) {
                                    break;
                                }
                            }
                            if (t) {
                                break;
                            }
                        }
                    } else if (i == emeR && j == emeC) {
                        boolean t = false;
                        for (int tR = bomb[0] - 2; tR < Row; tR++) {
                            if (tR > bomb[0] + 2) {
                                break;
                            }
                            if (tR < 0) {
                                continue;
                            }

                            for (int tC = bomb[1] - 2; tC < Col; tC++) {
                                if (tC > bomb[1] + 2) {
                                    break;
                                }
                                if (tC < 0) {
                                    continue;
                                }
                                if ((tC >= bomb[1] - 1 && tC <= bomb[1] + 1) &&
                                        (tR >= bomb[0] - 1 && tR <= bomb[0] + 1)) {
                                    continue;
                                }
                                if (hackColor[tR][tC] == 2) {
                                    emeR = tR;
                                    emeC = tC;
                                    t = true;
                                }
                                if (t) {
                                    break;
                                }
                            }
                            if (t) {
                                break;
                            }
                        }
                    }


                }
            }
            // The bomb is consumed: the cell becomes a random number with no owner.
            hackDatas[bomb[0]][bomb[1]] = Func.getRandom(0, maxKind);
            hackColor[bomb[0]][bomb[1]] = 0;
        }
        bomb[0] = bomb[1] = -1;
    }

    /**
     * One upward step of the flood fill. During a claim, a bomb above is recorded and not
     * coloured. Otherwise the cell joins if it is unowned, not already newColor and, when preData
     * ≥ 0, holds the same number; the fill then goes left, up and right. Recursion depth grows
     * with group size.
     */
    private int searchU(int curR, int curC, int preData, int newColor) {
        int temp = 0;

        if (curR == 0) {
            return 0;
        }

        // Measuring passes newColor -1, so it never records a bomb.
        if (hackDatas[curR - 1][curC] == -2 && newColor > 0 && preData >= 0) {
            bomb[0] = curR - 1;
            bomb[1] = curC;
        } else {
            if (hackColor[curR - 1][curC] > 0 || newColor == hackColor[curR - 1][curC] ||
                    (preData >= 0 && hackDatas[curR - 1][curC] != preData)) {
                return 0;
            }

            hackColor[curR - 1][curC] = newColor;
            temp++;
            if (preData > -1 && newColor > 0) {
                flipBlox[curR - 1][curC] = maxFlip;
            }

            temp += searchL(curR - 1, curC, preData, newColor);
            temp += searchU(curR - 1, curC, preData, newColor);
            temp += searchR(curR - 1, curC, preData, newColor);
        }
        return temp;
    }

    /**
     * Mirror of searchU for the cell below; it continues right, down and left.
     */
    private int searchD(int curR, int curC, int preData, int newColor) {
        int temp = 0;

        if (curR == Row - 1) {
            return 0;
        }

        if (hackDatas[curR + 1][curC] == -2 && newColor > 0 && preData >= 0) {
            bomb[0] = curR + 1;
            bomb[1] = curC;
        } else {
            if (hackColor[curR + 1][curC] > 0 || newColor == hackColor[curR + 1][curC] ||
                    (preData >= 0 && hackDatas[curR + 1][curC] != preData)) {
                return 0;
            }
            hackColor[curR + 1][curC] = newColor;
            temp++;
            if (preData > -1 && newColor > 0) {
                flipBlox[curR + 1][curC] = maxFlip;
            }

            temp += searchR(curR + 1, curC, preData, newColor);
            temp += searchD(curR + 1, curC, preData, newColor);
            temp += searchL(curR + 1, curC, preData, newColor);

        }
        return temp;
    }

    /**
     * Mirror of searchU for the cell to the left; it continues down, left and up.
     */
    private int searchL(int curR, int curC, int preData, int newColor) {
        int temp = 0;

        if (curC == 0) {
            return 0;
        }

        if (hackDatas[curR][curC - 1] == -2 && newColor > 0 && preData >= 0) {
            bomb[0] = curR;
            bomb[1] = curC - 1;
        } else {
            if (hackColor[curR][curC - 1] > 0 || newColor == hackColor[curR][curC - 1] ||
                    (preData >= 0 && hackDatas[curR][curC - 1] != preData)) {
                return 0;
            }

            hackColor[curR][curC - 1] = newColor;
            temp++;
            if (preData > -1 && newColor > 0) {
                flipBlox[curR][curC - 1] = maxFlip;
            }
            temp += searchD(curR, curC - 1, preData, newColor);
            temp += searchL(curR, curC - 1, preData, newColor);
            temp += searchU(curR, curC - 1, preData, newColor);
        }
        return temp;
    }

    /**
     * Mirror of searchU for the cell to the right; it continues up, right and down.
     */
    private int searchR(int curR, int curC, int preData, int newColor) {
        int temp = 0;

        if (curC == Col - 1) {
            return 0;
        }

        if (hackDatas[curR][curC + 1] == -2 && newColor > 0 && preData >= 0) {
            bomb[0] = curR;
            bomb[1] = curC + 1;
        } else {
            if (hackColor[curR][curC + 1] > 0 || newColor == hackColor[curR][curC + 1] ||
                    (preData >= 0 && hackDatas[curR][curC + 1] != preData)) {
                return 0;
            }

            hackColor[curR][curC + 1] = newColor;
            temp++;
            if (preData > -1 && newColor > 0) {
                flipBlox[curR][curC + 1] = maxFlip;
            }

            temp += searchU(curR, curC + 1, preData, newColor);
            temp += searchR(curR, curC + 1, preData, newColor);
            temp += searchD(curR, curC + 1, preData, newColor);
        }
        return temp;
    }

    /**
     * One update: help-screen logic, then for the game the banner, end checks, side 2's move and
     * the bomb, in that order. Each banner step returns early, so nothing else runs until
     * gameTipOff is -1, and exitTip then freezes the board.
     */
    public void Logic() {
        if (status == help) {
            THCanvas.menu.Logic();
        }
        if (status != game || emeST == 0) {
            return;
        }
        // Slide-in: with Set.width 480 and a 200 px banner the target is 140. From 480 at 15 px
        // per call, call 23 reaches 135, which is clamped to 140 and starts the hold.
        if (gameTipStart == 0 && gameTipOff > (Set.width - gameTip.getWidth()) / 2) {
            gameTipOff -= gameTipSpeed;
            if (gameTipOff <= (Set.width - gameTip.getWidth()) / 2) {
                gameTipOff = (Set.width - gameTip.getWidth()) / 2;
                gameTipStart = System.currentTimeMillis();
            }
            return;
        } else if (gameTipStart > 0 && System.currentTimeMillis() - gameTipStart > 700) {
            if (gameTipOff == Set.width) {
                gameTipOff = -1;
                gameTipStart = -1;
                emeST = System.currentTimeMillis();
            } else {
                gameTipOff += gameTipSpeed;
                if (gameTipOff > Set.width) {
                    gameTipOff = Set.width;
                    gameTipStart = System.currentTimeMillis();
                }
            }
            return;
        }
        if (exitTip) {
            return;
        }

        // End checks share side 2's interval and run before emeAI resets emeST.
        if (System.currentTimeMillis() - emeST > emeRT) {
            checkWinLose();
        }

        if (gameTipOff < 0 && initOver) {
            emeAI();
        }

        // The bomb waits until no cell in the 3×3 block around it is flipping, so claim animations
        // finish before the blast.
        if (bomb[0] != -1) {
            boolean t = false;
            for (int i = 0; i <= Row - 1; i++) {
                for (int j = 0; j <= Col - 1; j++) {
                    if (flipBlox[i][j] > 0 && Math.abs(bomb[0] - i) <= 1 &&
                            Math.abs(bomb[1] - j) <= 1) {
                        t = true;
                    }
                    if (t) {
                        break;
                    }
                }
                if (t) {
                    break;
                }
            }
            if (t == false) {
                handleBomb();
            }
        }
    }

    /**
     * Side 2's move, at most once per emeRT ms. While the centre cell is unowned it heads there
     * through moveToPos. After that it claims the cursor's neighbour lying in the largest
     * connected unowned area: a neighbour touching 12 open cells beats one touching 5. On a tie
     * the earlier cell in the scan wins, bottom row first and left to right.
     */
    private void emeAI() {
        if (emeST == 0 || System.currentTimeMillis() - emeST > emeRT) {
            emeST = System.currentTimeMillis();
        } else {
            return;
        }
        if (hackColor[Row / 2][Col / 2] == 0) {
            try {
                moveToPos(Row / 2, Col / 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        int temp = 0;
        int tR = -1;
        int tC = -1;
        for (int i = emeR + 1; i >= emeR - 1; i--) {
            if (i < 0 || i > Row - 1) {
                continue;
            }
            for (int j = emeC - 1; j <= emeC + 1; j++) {
                if (j < 0 || j > Col - 1 || (i == emeR && j == emeC)) {
                    continue;
                }
                if (hackDatas[i][j] != -1 && hackColor[i][j] <= 0 &&
                        hackDatas[i][j] != -2) {
                    int xtemp = getConnectBloxNum(i, j);
                    if (xtemp > temp) {
                        temp = xtemp;
                        tR = i;
                        tC = j;
                    }
                }
            }
        }
        // With no unowned numbered neighbour tR stays -1 and nothing is claimed.
        if (tR != -1) {
            set(tR, tC, 2);
        }
    }

    /**
     * Claims the unowned numbered neighbour of side 2's cursor nearest (pRow, pCol) by
     * row-plus-column distance; at equal distance, the neighbour with the larger same-number
     * group, measured with searchCur in -1 mode, wins. Returns the best distance, or Row + Col
     * when nothing qualified and nothing was claimed.
     */
    private int moveToPos(int pRow, int pCol) {
        // Row + Col exceeds any in-grid distance, so the first qualifying neighbour always
        // replaces it.
        int temp = Row + Col;
        int tR = -1;
        int tC = -1;
        for (int i = emeR - 1; i <= emeR + 1; i++) {
            if (i < 0 || i > Row - 1) {
                continue;
            }
            for (int j = emeC - 1; j <= emeC + 1; j++) {
                if (j < 0 || j > Col - 1 || (i == emeR && j == emeC)) {
                    continue;
                }
                if (hackColor[i][j] <= 0 && hackDatas[i][j] >= 0) {
                    if (temp > (Math.abs(pRow - i) + Math.abs(pCol - j))) {
                        temp = Math.abs(pRow - i) + Math.abs(pCol - j);
                        tR = i;
                        tC = j;
                    } else if (temp == (Math.abs(pRow - i) + Math.abs(pCol - j))) {
                        if (searchCur(tR, tC, hackDatas[tR][tC], -1) <
                                searchCur(i, j, hackDatas[i][j], -1)) {
                            tR = i;
                            tC = j;
                        }

                    }
                }
            }
        }
        if (temp < Row + Col) {
            set(tR, tC, 2);
        }
        return temp;
    }

    /**
     * Size of the unowned area containing the cell, measured with no number match; 0 for an
     * out-of-range or owned cell.
     */
    private int getConnectBloxNum(int bRow, int bCol) {
        if (bRow < 0 || bRow > Row - 1 ||
                bCol < 0 || bCol > Col - 1 ||
                hackColor[bRow][bCol] > 0) {
            return 0;
        }
        return searchCur(bRow, bCol, -1, -1);
    }

    /**
     * A side ends when none of the eight cells around its cursor is an unowned number. The flags
     * stay set until initStage, and drawGame shows the result once both are set.
     */
    void checkWinLose() {
        boolean temp = false;
        for (int i = plaR + 1; i >= plaR - 1; i--) {
            if (i < 0 || i > Row - 1) {
                continue;
            }
            for (int j = plaC - 1; j <= plaC + 1; j++) {
                if (j < 0 || j > Col - 1 || (i == plaR && j == plaC)) {
                    continue;
                }
                if (hackDatas[i][j] != -1 && hackDatas[i][j] != -2 && hackColor[i][j] == 0) {
                    temp = true;
                    break;
                }
            }
            if (temp) {
                break;
            }
        }
        if (!temp) {
            plaEnd = true;
        }

        temp = false;
        for (int i = emeR + 1; i >= emeR - 1; i--) {
            if (i < 0 || i > Row - 1) {
                continue;
            }
            for (int j = emeC - 1; j <= emeC + 1; j++) {
                if (j < 0 || j > Col - 1 || (i == emeR && j == emeC)) {
                    continue;
                }
                if (hackDatas[i][j] != -1 && hackDatas[i][j] != -2 && hackColor[i][j] == 0) {
                    temp = true;
                    break;
                }
            }
            if (temp) {
                break;
            }
        }
        if (!temp) {
            emeEnd = true;
        }

    }

    /**
     * Picks the frame image whose height matches the screen height scaled by
     * tophackerApp.scaleWidth, loads the sheets, and takes the cell size from num: a 200×80 num
     * gives 20×20 cells.
     */
    void loadRes() {
        if (Set.height == (int) (427 * tophackerApp.scaleWidth)) {
            gameFrm = Func.crtImg(con, R.drawable.gamefrm427);
        }
        if (Set.height == (int) (480 * tophackerApp.scaleWidth)) {
            gameFrm = Func.crtImg(con, R.drawable.gamefrm);
        }
        if (Set.height == (int) (533 * tophackerApp.scaleWidth)) {
            gameFrm = Func.crtImg(con, R.drawable.gamefrm533);
        }
        if (Set.height == (int) (569 * tophackerApp.scaleWidth)) {
            gameFrm = Func.crtImg(con, R.drawable.gamefrm569);
        }
        num = Func.crtImg(con, R.drawable.num);
        blox1 = Func.crtImg(con, R.drawable.blox1);
        blox2 = Func.crtImg(con, R.drawable.blox2);
        gameTip = Func.crtImg(con, R.drawable.gametip);
        tipFrm = Func.crtImg(con, R.drawable.tipfrm);
        yon = Func.crtImg(con, R.drawable.yon);
        sArrow = Func.crtImg(con, R.drawable.sarrow);
        imageStr = Func.crtImg(con, R.drawable.imagestr);
        allwin = Func.crtImg(con, R.drawable.allwin);

        clipW = num.getWidth() / 10;
        clipH = num.getHeight() / 4;
        gZoneX = (Set.width - clipW * Col) / 2;
        // Recentred once clipW is known, so tap hit-testing and drawing use the same origin.
        gZoneY = Set.gZoneY;
    }

    void releaseRes() {
    }

    /**
     * Board taps count only after the opening animation, and while the exit dialog is up they go
     * only to it.
     */
    void pointerPressed(int px, int py) {
        if (status == game && initOver) {
            if (exitTip) {
                int w = yon.getWidth() / 2;
                int h = yon.getHeight() * 3;
                int x = (Set.width - w) / 2;
                // Let hh be yon's height / 2. The band starts 4·hh below the dialog top, is 6·hh
                // tall and splits at 3·hh. The options are drawn at 5·hh and 8·hh, so each is hit
                // from one hh above to one hh below.
                int y = (Set.height - tipFrm.getHeight()) / 2 + h * 2 / 3;
                if (px > x && px < x + w &&
                        py > y && py < y + h) {
                    // Tapping the highlighted option fires it through KEY_FIRE; tapping the other
                    // only highlights it.
                    int i = (py - y) * 2 / h;
                    if (exitTipId == i) {
                        tophackerApp.thc.keyPressed(Set.KEY_FIRE);
                    } else {
                        exitTipId = i;
                    }
                }
                return;
            }
            if (px > gZoneX && px < gZoneX + Col * clipW &&
                    py > gZoneY && py < gZoneY + Row * clipH) {
                int r = (py - gZoneY) / clipH;
                int c = (px - gZoneX) / clipW;
                // A tap on an unowned cell within one step of side 1's cursor, diagonals included,
                // claims it directly without plaSelect.
                if (Math.abs(plaC - c) <= 1 && Math.abs(plaR - r) <= 1) {
                    if (hackColor[r][c] == 0) {
                        System.out.println("go-" + r + "-" + c);
                        go(r, c, hackDatas[plaR][plaC], true);
                        return;
                    }
                }
            }
        } else if (status == menu) {
            // Let f be imageStr's height / 9. drawMenu draws entries 3f apart, and each band here
            // starts f above its entry and is 3f tall. With f = 20, a tap 130 px below the band
            // top gives i = 130 / 60 = 2.
            int w = imageStr.getWidth() * 2 / 3;
            int h = imageStr.getHeight() / 9;
            int x = (Set.width - w) / 2;
            int y = (Set.height - h * 10) / 2 - h - h / 2;

            h = h * 3;

            if (px > x && px < x + w &&
                    py > y && py < y + h * 4) {
                int i = (py - y) / h;
                // As in the dialog, a second tap on the highlighted entry fires KEY_FIRE.
                if (i == menuId) {
                    tophackerApp.thc.keyPressed(Set.KEY_FIRE);
                } else {
                    menuId = i;
                }
            }
        } else if (status == help) {
            THCanvas.menu.pointerPressed(px, py);
        } else if (status == music) {
            THCanvas.menu.pointerPressed(px, py);
        }
    }


    /**
     * Drags and releases matter only on the help and music screens, which THCanvas.menu handles.
     */
    void pointerDragged(int px, int py) {
        if (status == help) {
            THCanvas.menu.pointerDragged(px, py);
        } else if (status == music) {
            THCanvas.menu.pointerDragged(px, py);
        }
    }

    void pointerReleased(int px, int py) {
        if (status == help) {
            THCanvas.menu.pointerReleased(px, py);
        } else if (status == music) {
            THCanvas.menu.pointerReleased(px, py);
        }
    }
}
