/*
 * Runs the front-end screens as a state machine on the static status field: two logo reveals, a
 * loading bar, a sliding main menu and its screens for volume, about, help, exit, game mode and
 * story choice. Logic advances animations and loading by one step per call, and drawBack,
 * drawOther and drawSoftkey paint the current screen in layers. menuKey and the pointer methods
 * turn input into status changes. Choosing a game route or returning to the menu goes through
 * startLoad, which parks the screen in Loading while loadLogic releases, loads and prepares
 * resources over maxLoadingStep ticks before setting MC's status.
 */
package com.calsania.tophacker.en;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import iec.pandora.en.R;

import java.util.Vector;

public class Menu {
	THCanvas MC;
	Context con;
	Paint pa;
	/**
	 * Static, so every Menu instance shares it; it holds one of the screen constants declared
	 * below.
	 */
	static int status;

	/**
	 * Key codes are negative so they cannot collide with ordinary character codes passed to
	 * menuKey.
	 */
	final static int KEY_UP = -1;
	final static int KEY_DOWN = -2;
	final static int KEY_LEFT = -3;
	final static int KEY_RIGHT = -4;
	final static int KEY_FIRE = -5;
	final static int SOFT_L = -6;
	final static int SOFT_C = -8;
	final static int SOFT_R = -7;
	final static int SOFT_BACK = -11;
	/**
	 * Static initializers copy Set's values once, when the class loads, so later changes to Set.f
	 * or Set.RConfirm are not seen here.
	 */
	static Typeface f = Set.f;
	static boolean RConfirm = Set.RConfirm;
	final int width=Set.width,height=Set.height;
	int stringYOff=0,stringRate=Set.stringRate;

	final int textW=Set.textW,textH=Set.textH,menuStrY=Set.menuStrY;
	
	/**
	 * The values 1 to 6 double as main menu item ids and as rows of the menuStr strip, which is
	 * why status can be set straight from menuId and used to pick a title row.
	 */
	final int MainMenu = 0;
	final int Start = 1;
	final int Continue = 2;
	final int Music = 3;
	final int About = 4;
	final int Help = 5;
	final int Exit = 6;
	final int ModeSelect=11;
	final int StorySelect=12;
	final int Quickplay = 13;
	final int MapSelect=14;
	final int RoleSelect=15;
	final int Loading = 20;
	final int Logo1=21;
	final int Logo2=22;
	// No high-score or sound screen exists; no status takes these values.
	final int HighScoreScreen=30;
	final int SoundScreen=31;
	
	Bitmap logo1,logo2;
	final int LogoCol=Set.LogoCol,LogoRow=Set.LogoRow;
	/**
	 * Indexed [row][column]; each cell holds a random threshold that decides on which step of the
	 * logo reveal that cell is uncovered.
	 */
	int[][] LogoArray=new int[LogoRow][LogoCol];
	
	Bitmap mainback, arrow, loading, menuStr, softL, softR, back,sArrow,volume,exit,imageStr;
	final int maxHl=2;
	/**
	 * menuOff is the horizontal slide offset of the menu strip in pixels, and Logic eases it back
	 * to 0 by menuRate per tick.
	 */
	int menuId=1, menuOff=0, menuRate=4,menuH,menuW;
	/**
	 * Vol runs from 0 to maxVol and sets how many filled volume icons are drawn.
	 */
	int Vol=3, maxVol=6;
	Rect rect = new Rect();
	int modeSelectId=0;
	int StorySelectId=0;
	long loadingstart = 0;
	/**
	 * Also true while top climbs during a logo reveal and false while it falls.
	 */
	boolean show=true;	//该信息展示出来没
	/**
	 * top is the reveal threshold compared against LogoArray. loadStep counts ticks on the Loading
	 * screen. preStatus names the route that loadLogic is working toward.
	 */
	int top=1, loadStep = 0, maxLoadingStep = 20,preStatus=-1;
	boolean needsave=false;
	/**
	 * -1 means no drag is in progress on the about or help text.
	 */
	int	startY=-1;
	/**
	 * Built once per Menu from the app's version name, and split into lines only when About is
	 * chosen.
	 */
	String aboutStr = "" +
	"Sceptre of Pandora v" + tophackerApp.getVersionName(tophackerApp.thm) + "\n" +
	"Mobile Games\n" +
	"Copyright, 2014\n" +
	"Placeholder Studio\n" +
	"www.studio.example\n" +
	"All rights reserved.\n";

String helpStr = "" +
	"Legend has it that the halls of the House of Pandora are guarded by something powerful. " +
	"Some deems it a machine. Others say it is a magical force. Nearly all refers to it as the " +
	"Hand of Antiquity. The Hand drops its enemies by reaching into the mind to spun confusion and " +
	"deceit. Only the brave, with singularity of purpose, clarity of thought, can stand up to the " +
	"Hand. Beat the Hand, and the Sceptre is yours to rule the House of Pandora. Are you the one?" +
	"\n\n" +
	"Controls:" + "\n" +
	"Each match is made up of a grid with numbers. Your objective is to occupy a larger area of the " +
	"grid than the enemy, and you shall win. Select the grid to occupy by selecting the number on " +
	"the grid using the corresponding key on your keypad." + "\n\n" +
	"Notes:" + "\n" +
	"- You can only select unoccupied grids that are touching the immediate one that is occupied.\n" +
	"- Press the same number key multiple times to alternate between multiple grids bearing the " +
	"same number.\n" +
	"- Beware of bombs. Occupying a grid beside a bomb shall cause it to explode, which will revert " +
	"the 8 grids around it to being unoccupied.\n";
	/**
	 * Holds the wrapped lines of the about or help text currently on screen, refilled each time
	 * one of them is opened.
	 */
	Vector s = new Vector();
	
	/**
	 * Loads both logos, seeds every logo cell with a random threshold, and starts on the first
	 * logo with menu resources already loaded.
	 */
	Menu(THCanvas md, Context con) {
		MC = md;
		this.con = con;
		pa = new Paint(Paint.ANTI_ALIAS_FLAG);
		pa.setStyle(Paint.Style.FILL);
		
		logo1=Func.crtImg(con, R.drawable.logo1);
		logo2=Func.crtImg(con, R.drawable.logo2);
		for(int i=LogoCol-1;i>=0;i--){
			for(int j=LogoRow-1;j>=0;j--){
				LogoArray[j][i]=Func.getRandom(0, 15);
			}
		}
		status = Logo1;
		loadRes();
	}
	
	/**
	 * Paints the bottom layer: a black screen with a progress bar while loading, the main backdrop
	 * on the main menu, nothing on the logo screens, and the shared backdrop elsewhere.
	 */
	void drawBack(Canvas g) {
		switch (status) {
			case Loading:
				pa.setColor(Color.rgb(0, 0, 0));
				g.drawRect(0, 0, width, height, pa);
				pa.setColor(Color.WHITE);
				int lw = loading.getWidth(), lh = loading.getHeight();
				int lx = (width - lw) / 2, ly = height / 2 - lh;
				pa.setColor(Color.rgb(56, 146, 210));
				// The bar fills the lower half of the loading image in proportion to loadStep;
				// with an image 200 wide and loadStep 10 of 20, it is 100 pixels wide.
				g.drawRect(lx, ly + lh / 2,  loadStep * lw / maxLoadingStep + lx, ly + lh / 2 + lh / 2, pa);
				pa.setColor(Color.WHITE);
				Func.drawImage(loading, 0, 0, width, height, lx, ly, g, pa);

				break;
			case MainMenu:
				Func.drawImage(mainback, 0, 0, width, height, 0, 0, g, pa);
				break; 
			case Logo1:break;
			case Logo2:break;
			case Start:break;
			default:
				Func.drawImage(back, 0, 0, width, height, 0, 0, g, pa);
				break;
		}
	}

	/**
	 * Soft key images are drawn only through their top half. RConfirm swaps which screen side
	 * holds the left and the right key.
	 */
	void drawSoftkey(Canvas g) {
		if(!(status==Logo1||status==Logo2||status==Loading||status==Start)){
		int bw = softR.getWidth(), bh = softR.getHeight() / 2, by = height - bh + Set.softRLYOff, bx;
		if (RConfirm) bx = width - bw - bw / 4;
		else bx = bw / 4;
		// The left key is pushed a further quarter width along on the screens that offer a confirm
		// action.
		switch (status) {
		case Continue:
		case Music:
		case Exit:
		case ModeSelect:
		case StorySelect:
			bx += bw / 4;
			Func.drawImage(softL, bx, by, bw, bh, bx, by, g, pa);
			break;
		}
		
		if (RConfirm) bx = bw / 4;
		else bx = width - bw - bw / 4;
		switch (status) {
			case MainMenu:
				break;
			case Start:
			case Continue:
			case About:
			case Help:
			case Exit:
			case ModeSelect:
			case StorySelect:
				Func.drawImage(softR, bx, by, bw, bh, bx, by, g, pa);
				break;
		}
		}
	}

	/**
	 * Paints the screen's content layer on top of drawBack.
	 */
	void drawOther(Canvas g) {
		int w, h, x, y;
		switch (status) {
			case Logo1:
				pa.setColor(Color.WHITE);
				g.drawRect(0, 0, width, height, pa);
				pa.setColor(Color.WHITE);
				x = (width - logo1.getWidth()) / 2;
				y = (height - logo1.getHeight()) / 2;
				Func.drawImage(logo1, x, y, logo1.getWidth(), logo1.getHeight(), x, y, g, pa);
				// A cell stays covered by a white block while its threshold is above top, so
				// raising top uncovers the logo in random patches.
				for(int i=LogoCol-1;i>=0;i--){
					for(int j=LogoRow-1;j>=0;j--){
						if(LogoArray[j][i]>top){
							pa.setColor(Color.WHITE);
							// The +1 on width and height covers the gaps that integer division
							// leaves between neighbouring cells.
							g.drawRect(logo1.getWidth()*i/LogoCol+x, logo1.getHeight()*j/LogoRow+y,
									logo1.getWidth()*i/LogoCol+x+(logo1.getWidth()/LogoCol)+1,
									logo1.getHeight()*j/LogoRow+y+(logo1.getHeight()/LogoRow)+1,pa);

							pa.setColor(Color.WHITE);
						}
					}
				}
				break;
				
			case Logo2:
				pa.setColor(Color.WHITE);
				g.drawRect(0, 0, width, height, pa);
				pa.setColor(Color.WHITE);
				x = (width - logo2.getWidth()) / 2;
				y = (height - logo2.getHeight()) / 2;
				Func.drawImage(logo2, x, y, logo2.getWidth(), logo2.getHeight(), x, y, g, pa);
				for(int i=LogoCol-1;i>=0;i--){
					for(int j=LogoRow-1;j>=0;j--){
						if(LogoArray[j][i]>top){
							pa.setColor(Color.WHITE);
							g.drawRect(logo2.getWidth()*i/LogoCol+x, logo2.getHeight()*j/LogoRow+y,
									logo2.getWidth()*i/LogoCol+x+(logo2.getWidth()/LogoCol)+1,
									logo2.getHeight()*j/LogoRow+y+(logo2.getHeight()/LogoRow)+1,pa);
							pa.setColor(Color.WHITE);
						}
					}
				}
				break;
				
				
			case MainMenu:
				w = menuStr.getWidth();
				h = menuH;
					// The strip is shifted up by (menuId - 1) rows so that the chosen item's row
					// lines up with the menuStr window; menuOff slides it in from the side after a
					// key press.
					Func.drawImage(menuStr, (width - w) / 2 + menuOff, menuStrY, w, h,
 						(width - w) / 2 + menuOff, menuStrY - (menuId - 1) * h  , g, pa);
				break;
			case Start:break;
			// imageStr is a grid of 2 columns by 9 rows: an item drawn with a column offset of w
			// shows the other column, so the selected item gets a different look from the
			// unselected one.
			case ModeSelect:
				w = imageStr.getWidth() / 2;
				h = imageStr.getHeight() / 9;
				// Two items spaced two rows apart form a four-row block centred vertically.
				int startPosy = (height - h * 4) / 2;
				Func.drawImage(imageStr, (width - w) / 2, startPosy, w, h,
				 		(width - w) / 2 - (1 - modeSelectId) * w, startPosy, g, pa);
				if(modeSelectId==0){
					Func.drawImage(sArrow, (width - w) / 2-sArrow.getWidth(), startPosy + (h -sArrow.getHeight()) / 2,
			 				sArrow.getWidth()/2, h, (width - w) / 2-sArrow.getWidth(),startPosy + (h - sArrow.getHeight()) / 2,g, pa);
					Func.drawImage(sArrow, (width - w) / 2+w+sArrow.getWidth()/2, startPosy + (h -sArrow.getHeight()) / 2,
			 				sArrow.getWidth()/2, h, (width - w) / 2+w,startPosy + (h - sArrow.getHeight()) / 2,g, pa);
				}
				
				startPosy+=h*2;
				Func.drawImage(imageStr, (width - w) / 2, startPosy, w, h,
				 		(width - w) / 2 - modeSelectId * w, startPosy-h, g, pa);
				if(modeSelectId==1){
					Func.drawImage(sArrow, (width - w) / 2-sArrow.getWidth(), startPosy + (h -sArrow.getHeight()) / 2,
			 				sArrow.getWidth()/2, h, (width - w) / 2-sArrow.getWidth(),startPosy + (h - sArrow.getHeight()) / 2,g, pa);
					Func.drawImage(sArrow, (width - w) / 2+w+sArrow.getWidth()/2, startPosy + (h -sArrow.getHeight()) / 2,
			 				sArrow.getWidth()/2, h, (width - w) / 2+w,startPosy + (h - sArrow.getHeight()) / 2,g, pa);
				}
				break;
			case StorySelect:
				w = imageStr.getWidth() / 2;
				h = imageStr.getHeight() / 9;
				startPosy = (height - h * 4) / 2;
				// Story items come from rows 2 and 3 of imageStr, hence the extra two and three
				// row shifts.
				Func.drawImage(imageStr, (width - w) / 2, startPosy, w, h,
				 		(width - w) / 2 - (1 - StorySelectId) * w, startPosy-h*2, g, pa);
				if(StorySelectId==0){
					Func.drawImage(sArrow, (width - w) / 2-sArrow.getWidth(), startPosy + (h -sArrow.getHeight()) / 2,
			 				sArrow.getWidth()/2, h, (width - w) / 2-sArrow.getWidth(),startPosy + (h - sArrow.getHeight()) / 2,g, pa);
					Func.drawImage(sArrow, (width - w) / 2+w+sArrow.getWidth()/2, startPosy + (h -sArrow.getHeight()) / 2,
			 				sArrow.getWidth()/2, h, (width - w) / 2+w,startPosy + (h - sArrow.getHeight()) / 2,g, pa);
				}
				startPosy+=h*2;
				Func.drawImage(imageStr, (width - w) / 2, startPosy, w, h,
				 		(width - w) / 2 - StorySelectId * w, startPosy-h*3, g, pa);
				if(StorySelectId==1){
					Func.drawImage(sArrow, (width - w) / 2-sArrow.getWidth(), startPosy + (h -sArrow.getHeight()) / 2,
			 				sArrow.getWidth()/2, h, (width - w) / 2-sArrow.getWidth(),startPosy + (h - sArrow.getHeight()) / 2,g, pa);
					Func.drawImage(sArrow, (width - w) / 2+w+sArrow.getWidth()/2, startPosy + (h -sArrow.getHeight()) / 2,
			 				sArrow.getWidth()/2, h, (width - w) / 2+w,startPosy + (h - sArrow.getHeight()) / 2,g, pa);
				}
				break;
			case Continue:
			case Music:
			case About:
			case Help:
			case Exit:
				// These screens use their status value to pick a title row from menuStr; Continue
				// (2) shows row 1 and Exit (6) shows row 5.
				w = menuStr.getWidth();
				h = menuH;
				x = (width - w) / 2;
				y = h * 4;
				Func.drawImage(menuStr, x, y+Set.menuStrYOff, w, h,
				x, y - (status - 1) * h+Set.menuStrYOff , g, pa);
				// Each arrow shows one half of the sArrow image, chosen by shifting the image left
				// by one half width.
				if (status == Music) {
					w = sArrow.getWidth() / 2;
					h = sArrow.getHeight();
					x = (width - (w * 8 + volume.getWidth() * 11 / 2)) / 2;
					y = (height - h) / 2;
					Func.drawImage(sArrow, x, y,w, h, x - w, y, g, pa);
					x += w * 6;
					x += volume.getWidth() * 11 / 2 + w;
					Func.drawImage(sArrow, x, y, w, h, x, y, g, pa);
					
					x -= w * 3 + volume.getWidth() * 11 / 2;
					y += (h - volume.getHeight()) / 2;
					w = volume.getWidth() / 2;
					h = volume.getHeight();
					// Volume icons show one half when filled and the other half when empty; with
					// Vol 3 there are three of the first kind, then three of the second, up to
					// maxVol.
					int i = 0;
					for (; i < Vol; i++) {
						Func.drawImage(volume, x, y, w, h, x, y, g, pa);
						x += w * 2;
					}
					for (; i < maxVol; i++) {
						Func.drawImage(volume, x, y, w, h, x - w, y, g, pa);
						x += w * 2;
					}
				} else if (status == Exit) {
					w = exit.getWidth();
					h = exit.getHeight();
				 	x = (width - w) / 2;
				 	y = (height - h) / 2;
				 	Func.drawImage(exit, x, y, w, h, x, y, g, pa);
				} else if (status == About || status == Help) {
					Func.drawImage(softR, width - softR.getWidth() - softR.getWidth() / 4, height - softR.getHeight() / 2 + Set.softRLYOff,
							softR.getWidth(), softR.getHeight() / 2,
							width - softR.getWidth() - softR.getWidth() / 4, height - softR.getHeight() / 2 + Set.softRLYOff,
							g, pa);
					//画字符串
					pa.setTypeface(Set.f);
					pa.setTextSize(Set.textsize);
					pa.getTextBounds("Q", 0, 1, rect);
					x = (width - textW) / 2;
					y += h * 2 + Set.textYOff;
					// The line height is 1.5 times the height of "Q" at Set.textsize.
					// pointerDragged reuses rect to clamp scrolling, so it depends on this measurement. Before
					// the first draw rect is empty and the offset stays 0.
					int stringH = rect.height() * 3 / 2;
					// Text is clipped to a window textH tall, and shifting the start up by
					// stringYOff scrolls the lines through it.
					g.clipRect(0,y, width, y + textH);
					y -= stringYOff;
					for (int i = 0; i < s.size(); i++) {
						Func.drawOutLineString((String)s.elementAt(i), x, y+stringH, 0, g);
						y += stringH;
					}
				}
				break;
		}
	}
	
	/**
	 * Routes a key to the current screen. Screens with no listed case for a key ignore it.
	 */
	void menuKey(int kc) {
		switch (status) {
			case Loading: 	break;
			case MainMenu:
				switch (kc) {
					case KEY_UP:
						break;
					case KEY_DOWN:
						break;
					// Left and right step through items 1 to 6 with wrap-around and skip Continue;
					// from 1, left gives 0, which wraps to 6, and from 3 it gives 2, which is
					// skipped to 1.
					case KEY_LEFT:
						menuId--;
						if (menuId == 0) menuId = Exit;
						if (menuId == Continue) menuId--;
						// Starting the strip one full width to the side makes Logic slide the new
						// item in.
						menuOff = menuStr.getWidth();
						break;
					case KEY_RIGHT:
						menuId++;
						if (menuId == Exit + 1) menuId = 1;
						if (menuId == Continue) menuId++;
						menuOff = -menuStr.getWidth();
						break;
					// About and Help wrap their text and reset scrolling before the switch. Exit
					// keeps the main menu, since leaving happens in pointerReleased, and Start
					// opens mode selection instead.
					case KEY_FIRE:
						if (menuId == About) {
							s = Func.getSubsection(aboutStr, f, textW, " ");
							stringYOff = 0;
						}
						else if (menuId == Help) {
							s = Func.getSubsection(helpStr, f, textW, " ");
							stringYOff = 0;
						}
						if(menuId!=Exit)	status=menuId;
						if(status==Start)	status=ModeSelect;
						break;
					case SOFT_L:
						break;
					case SOFT_R: 
						switch (status) {
							case About:
							case Help:
							case Exit:
								status = MainMenu;
								break;
						}
						break;
				}
				break;
			case Continue:
				switch (kc) {
					case SOFT_R:
						status = MainMenu;
						break;
				}
				break;
			case About:
				switch (kc) {
					case KEY_UP:
						
						break;
					case KEY_DOWN:
						
						break;
					case KEY_FIRE:
						
						break;
					case SOFT_R:
						status = MainMenu;
						break;
				}
				break;
			case Help:
				switch (kc) {
					case KEY_UP:
						
						break;
					case KEY_DOWN:
						
						break;
					case KEY_FIRE:
						
						break;
					case SOFT_R:
						status = MainMenu;
						break;
				}
				break;
			// Volume stays clamped to 0 to maxVol; confirming returns to the main menu with the
			// value kept for later music.
			case Music:
				switch (kc) {
					case KEY_LEFT:
						Vol--;
						if (Vol < 0) Vol = 0;
						break;
					case KEY_RIGHT:
						Vol++;
						if (Vol > maxVol) Vol = maxVol;
						break;
					case SOFT_L:
					case KEY_FIRE: 
						status = MainMenu;
						break;
				}
				break;
			case Exit:
				switch (kc) {
				case SOFT_L:
					break;
				case SOFT_R:
					status=MainMenu;
					break;
				}
				break;
			case ModeSelect:
				modeKey(kc);
				break;
			case StorySelect:
				storyKey(kc);
				break;
			case Quickplay:
				break;
			default:
				break;
		}
	}
	/**
	 * Up and down pick between the two modes. Confirming opens story selection for mode 0 or
	 * starts loading a quick game for mode 1.
	 */
	private void modeKey(int kc){
		switch(kc){
		case KEY_DOWN:modeSelectId=1;break;
		case KEY_UP:modeSelectId=0;break;
		case SOFT_R:status=MainMenu;break;
		case SOFT_L:
		case KEY_FIRE:
			if(modeSelectId==0)	status=StorySelect;
			else if(modeSelectId==1){
				startLoad(Quickplay);
				break;
			}
			break;
			
		}
	}

	/**
	 * Confirming loads a new story for item 0 or a saved game for item 1; the right soft key steps
	 * back to mode selection.
	 */
	private void storyKey(int kc){
		switch(kc){
		case KEY_DOWN:
			StorySelectId=1;break;
		case KEY_UP:
			StorySelectId=0;break;
		case SOFT_R:
			status=ModeSelect;break;
		case SOFT_L:
		case KEY_FIRE:
			if(StorySelectId==0)	{
				startLoad(RoleSelect);
			}
			else if(StorySelectId==1)	{
				startLoad(Continue);
			}
			break;
			
		}
	}
	
	/**
	 * Called once per tick: eases the menu slide, advances loading, or runs the logo reveal,
	 * depending on status.
	 */
	void Logic() {
		switch(status){
			case MainMenu: {		
				if (menuOff > 0) {
					menuOff -= menuRate;
					if (menuOff < 0) menuOff = 0;
				} else if (menuOff < 0) {
					menuOff += menuRate;
					if (menuOff > 0) menuOff = 0;
				}
				break;
			}
			case Loading: loadLogic(); break;
			case Logo1:
			case Logo2:showLogo();break;
		}
	}
	
	/**
	 * Spreads loading over maxLoadingStep calls so the bar can move: release at step 2, load at
	 * step 3, prepare at the midpoint, then hand over at the last step and reset loadStep.
	 */
	void loadLogic(){
		loadStep++;
		if (loadStep == 2) {
			// Routes into a game release this class's resources. The route back to the menu stops
			// and clears the music and calls MC.releaseRes.
			if(preStatus==RoleSelect || preStatus==Quickplay || preStatus==Continue)	releaseRes();
			else if(preStatus==MainMenu){
				if(THCanvas.mp!=null){
					THCanvas.mp.stop();
					THCanvas.mp=null;
				}
				MC.releaseRes();
			}
		}
		
		if (loadStep == 3) {
			if(preStatus==RoleSelect||preStatus==Quickplay || preStatus==Continue)	MC.loadRes();
			else if(preStatus==MainMenu)	loadRes();
		}
		// With maxLoadingStep 20 this runs at step 10, before the final step relies on its music
		// player and game data.
		if (loadStep == maxLoadingStep / 2) {
			if (preStatus==Quickplay){
				if(MC.tc==null){
					MC.tc=new TopHack(con);	
				}
				THCanvas.mp=new MusicPlayer(con, R.drawable.mmusic);
				MC.tc.stage=1;
				MC.tc.initStage(1);
			}else if(preStatus==RoleSelect){
				MC.roleBS=Func.getSubsection(MC.roleStr[0], f, MC.storyW, " ");
				MC.roleGS=Func.getSubsection(MC.roleStr[1], f, MC.storyW, " ");
				THCanvas.mp=new MusicPlayer(con, R.drawable.mmusic);
				MC.storyOffY=0;
			}else if(preStatus==Continue){
				// If no save can be read, preStatus becomes RoleSelect, so the final step starts a
				// new story instead of continuing.
				if(!MC.readDatas()){
					System.out.println("no saving record");
					preStatus=RoleSelect;
					MC.roleBS=Func.getSubsection(MC.roleStr[0], f, MC.storyW, " ");
					MC.roleGS=Func.getSubsection(MC.roleStr[1], f, MC.storyW, " ");
					THCanvas.mp=new MusicPlayer(con, R.drawable.mmusic);
					MC.storyOffY=0;
				} else{
					System.out.println("find saving record");
					THCanvas.mp=new MusicPlayer(con, R.drawable.mmusic);
				}
			}else if(preStatus==MainMenu && needsave){
				MC.saveDatas();
				needsave=false;
			}
		}
		
		// Game routes set MC's status and start music at the volume chosen on the Music screen.
		// The menu route ends Loading by returning to MainMenu.
		if (loadStep == maxLoadingStep) {
			if(preStatus==RoleSelect){
				MC.status=MC.RoleSelect;
				MC.tc.status = MC.tc.game;
				THCanvas.mp.play();
				THCanvas.mp.setLevel(THCanvas.menu.Vol);
				
				MC.jump();
			}else if(preStatus==Quickplay){
				MC.status=MC.Quickplay;
				MC.tc.status = MC.tc.game;
				THCanvas.mp.play();
				THCanvas.mp.setLevel(THCanvas.menu.Vol);
			}else if(preStatus==Continue){
				MC.status=MC.MapSelect;
				MC.mapData=MC.getMapTemp(MC.mapId);
				MC.challStep=0;
				MC.tc.status = MC.tc.game;
				THCanvas.mp.play();
				THCanvas.mp.setLevel(THCanvas.menu.Vol);
			}else if(preStatus==MainMenu) {
				status = MainMenu;
				MC.mapTemp=null;
			}
			loadStep = 0;
		}
	}
	
	/**
	 * top climbs by one each tick up to 15, pauses 1200 ms there, then falls back to 0. At 0 the
	 * first logo gives way to the second, and the second starts loading the main menu.
	 */
	void showLogo(){
		if (top == 15){
			Func.slp(1200);
			show=false;
		}else if(top==0){
			show = true;
		}
		if (show) top++;
		else top--;
		if (top == 0) {
			switch(status){
			case Logo1:
				loadRes();
				status = Logo2;
				break;
			case Logo2:
				startLoad(MainMenu);
				break;
			}
		}
	}
	
	void loadRes(){
		// The backdrop is chosen by matching the screen height to one of four scaled heights; if
		// none match, mainback and back keep whatever they held before.
		if(Set.height == (int)(427 * tophackerApp.scaleWidth)){
			mainback = Func.crtImg(con, R.drawable.mainback427);
			back = Func.crtImg(con, R.drawable.back427);
		}
		if(Set.height == (int)(480 * tophackerApp.scaleWidth)){
			mainback = Func.crtImg(con, R.drawable.mainback);
			back = Func.crtImg(con, R.drawable.back);
		}
		if(Set.height == (int)(533 * tophackerApp.scaleWidth)){
			mainback = Func.crtImg(con, R.drawable.mainback533);
			back = Func.crtImg(con, R.drawable.back533);
		}
		if(Set.height == (int)(569 * tophackerApp.scaleWidth)){
			mainback = Func.crtImg(con, R.drawable.mainback569);
			back = Func.crtImg(con, R.drawable.back569);
		}
		sArrow=Func.crtImg(con, R.drawable.sarrow);
		loading = Func.crtImg(con, R.drawable.loading);
		softL = Func.crtImg(con, R.drawable.softl);
		softR = Func.crtImg(con, R.drawable.softr);
		menuStr = Func.crtImg(con, R.drawable.menustr);	
		arrow = Func.crtImg(con, R.drawable.arrow);
		volume = Func.crtImg(con, R.drawable.volume);
		exit = Func.crtImg(con, R.drawable.exit);
		imageStr=Func.crtImg(con, R.drawable.imagestr);
		// The menu strip holds six rows of equal height, one per main menu item.
		menuH=menuStr.getHeight()/6;
		menuW=menuStr.getWidth();
	}
	
	void releaseRes() {
	}
	
	/**
	 * preStatus names the destination that loadLogic will set up. MC's status is set to its
	 * MainMenu value for the duration of loading.
	 */
	void startLoad(int preStatus) {
		loadingstart = System.currentTimeMillis();
		this.preStatus=preStatus;
		loadStep = 0;
		status = Loading;
		// Checked before MC's status is overwritten on the next line, so the status that was
		// active before loading still decides needsave.
		if(MC.status==MC.Newgame || MC.status==MC.MapSelect){
			needsave=true;
		}
		
		MC.status=MC.MainMenu;
	}
	
	 /**
	  * Taps are turned into the same key codes the keypad uses, so menuKey holds all of the screen
	  * logic.
	  */
	 protected void pointerPressed(int x, int y) {
		if (status == MainMenu) {
			int w = menuStr.getWidth(), h = menuH * 2;
	    	// The hit band is two rows tall and starts a quarter of that above the strip; taps
	    	// left or right of the strip step items, and taps on it confirm. Edges are excluded by
	    	// the strict comparisons.
	    	int xx = (width - w) / 2, yy = menuStrY-h/4;
	    	if(x<xx && y>yy && y<yy+h){
	    		menuKey(KEY_LEFT);
	    	}else if(x>xx+w && y>yy && y<yy+h){
	    		menuKey(KEY_RIGHT);
	    	}else if(x>xx && x<xx+w && y>yy && y<yy+h){
	    		menuKey(KEY_FIRE);
	    	}
		} else if (status == ModeSelect){
			
			// Each band covers an item row plus the gap below it. Tapping an unselected item
			// selects it, and tapping the selected one confirms.
			int w = imageStr.getWidth(), h = imageStr.getHeight()*2/9;	//高为原先的2/9
			int xx = (width - w) / 2, yy = (height-h*2)/2;
			if(x>xx && x<xx+w && y>yy && y<yy+h){
				if(modeSelectId==1){
					menuKey(KEY_UP);
				}else{
					menuKey(KEY_FIRE);
				}
			}else if(x>xx && x<xx+w && y>yy+h && y<yy+h*2){
				if(modeSelectId==0){
					menuKey(KEY_DOWN);
				}else{
					menuKey(KEY_FIRE);
				}
			}
		} else if (status == StorySelect){
			
			int w = imageStr.getWidth(), h = imageStr.getHeight()*2/9;
			int xx = (width - w) / 2, yy = (height-h*2)/2;
			if(x>xx && x<xx+w && y>yy && y<yy+h){
				if(StorySelectId==1){
					menuKey(KEY_UP);
				}else{
					menuKey(KEY_FIRE);
				}
			}else if(x>xx && x<xx+w && y>yy+h && y<yy+h*2){
				if(StorySelectId==0){
					menuKey(KEY_DOWN);
				}else{
					menuKey(KEY_FIRE);
				}
			}
		} else if (status == Music) {
			int w = volume.getWidth(), h = volume.getHeight();
			int xx = (width - w * 6) / 2, yy = (height - h) / 2;
			// Icon slots are volume.getWidth() wide, so with width 20 and xx 100 a tap at x 145
			// gives 45 / 20 + 1 = 3.
			if (x > xx && x < xx + w * 6 && y > yy && y < h + yy) Vol = (x - xx) / w + 1;
			else if (x < xx && y > yy && y < h + yy)	menuKey(KEY_LEFT);
			else if (x > xx + w * 6 && y > yy && y < h + yy)	menuKey(KEY_RIGHT);
		} else if(status == About || status == Help){
	    	// Records where a drag begins so pointerDragged can scroll by the difference.
	    	startY=y;
	    }
	 }
	 
	 protected void pointerDragged(int x, int y){
	    if(status == About || status == Help){
	    	if(startY!=-1) {
		    	// Dragging down lowers the offset and scrolls toward the top of the text.
		    	stringYOff-= y - startY;
				startY=y;
		    	if(stringYOff<0) stringYOff=0;
		    	// The offset is clamped to the text height minus the window: 30 lines at 18 pixels
		    	// give 540, so with textH 300 the limit is 240. Text shorter than the window stays
		    	// at 0.
		    	if(stringYOff>s.size()*rect.height()*3/2-textH) {
		    		if(s.size()*rect.height()*3/2>textH) stringYOff=s.size()*rect.height()*3/2-textH;
		    		else	stringYOff=0;
		    	}
	    	}
    	}
   }
	    
	 protected void pointerReleased(int x, int y){
	    	if (status == MainMenu) {
	    		int w = menuStr.getWidth(), h = menuH * 2;
		    	int xx = (width - w) / 2, yy = menuStrY-h/4;
	    		// Exiting happens on release over the strip with Exit showing, and needs con to be
	    		// the tophackerApp activity for the cast to succeed.
	    		if(x > xx && x < xx + w && y > yy && y < yy + h && menuId==Exit){
	    			tophackerApp th=(tophackerApp)con;
	    			th.ExitActivity();
	    		}
	    	} else {
		    	// Clears the drag anchor so the next drag must start with a new press.
		    	startY=-1;
	    	}
	    }
}
