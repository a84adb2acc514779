/*
 * Runs the game's screen flow on one custom view. The constructor starts a background thread that
 * calls Menu.Logic or this class's Logic about every 50 units of Func.slp. Each pass then requests
 * a redraw, and onDraw paints the Menu or one of this class's screens, chosen by status. Key and
 * touch input arrive through onKeyDown and onTouchEvent and are routed by status to per-screen
 * handlers; touches are turned into the same virtual key codes. During play, TopHack (tc) keeps
 * its own sub-status (game, pause menu, help, music), and this class moves between them. Outside
 * the main menu, the bitmaps and tc come from loadRes, so it has to run before those screens are
 * shown.
 */
package com.calsania.tophacker.en;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import iec.pandora.en.R;

import java.util.Vector;

public class THCanvas extends View implements Runnable{
	/**
	 * Virtual key codes are negative, and Android KeyEvent codes are never negative, so one switch
	 * can accept both kinds without a clash.
	 */
	final static int KEY_UP=-1;
	final static int KEY_DOWN=-2;
	final static int KEY_LEFT=-3;
	final static int KEY_RIGHT=-4;
	final static int KEY_FIRE=-5;
	final static int SOFT_L=-6;
	final static int SOFT_R=-7;
	final static int SOFT_C=-8;
	final static int SOFT_BACK=-11;	
	
	/**
	 * These statics copy Set's values once, when this class is initialized; later changes to Set
	 * are not seen here.
	 */
	static Typeface f=Set.f;
	static int width=Set.width;
	static int height=Set.height;
	
	static boolean RConfirm=Set.RConfirm;
	
	TopHack tc;
	/**
	 * The constructor stores each new instance here, so the field points at the most recently
	 * built view.
	 */
	static THCanvas thc;
	Context con;
	static Menu menu;
	
	public static RecordStore gr;
	
	
	Paint pa;

	static MusicPlayer mp;
	
	Bitmap gameFrm,mapFrm;
	/**
	 * Selects both the screen that is drawn and the key handler that runs; it takes one of the
	 * constants below.
	 */
	int status;
	final int MainMenu=0,Newgame=1,Quickplay=2;
		final int MapSelect=10;
		final int RoleSelect=13;
		final int StoryScreen=14;
	final int Loading=20;
	
	Bitmap arrow,cur,gameTip,mapPath,num,softL,softR;
	Bitmap bottomFrm,sArrow;
	
	/**
	 * go* sets this when a step lands on a plain path cell (1). Logic then keeps walking on its
	 * own once the slide animation ends.
	 */
	boolean moveOn=false;
	
	Rect rect=new Rect();
	int RoleSelectId=0;
	/**
	 * mapId runs from 0 to maxMapId and picks one of the four map tables in getMapTemp.
	 */
	int mapId=0,maxMapId=3;
	/**
	 * A value above 0 blocks cursor moves in mapKey and makes the map screen draw the mapVS text.
	 */
	int challStep=0;
	/**
	 * ssStep indexes storyStr. ss2 makes the story screen show storyStr[4] as an extra page after
	 * step 1.
	 */
	int talkId=0,ssStep=0,ss2=0;
	
	/**
	 * Pixels by which a slide offset shrinks each tick. For example, a path tile 48 px wide starts
	 * a horizontal slide at 48 and settles in 8 ticks.
	 */
	int mapMoveSpeed=6;
	
	boolean lPressed=false,rPressed=false;
	
	/**
	 * Margin in pixels on each side of the map screen; drawMapPath trims or skips path tiles that
	 * reach into it.
	 */
	int mapFrmW=29;
	
	/**
	 * storyW leaves storyX pixels on both sides, for example 430 when width is 480. storyOffY is
	 * the current scroll of the text box.
	 */
	int storyX=25,storyY=250,storyW=width-25*2,storyH=50,strH=0,storyOffY=0;
		Vector storyVS;
	/**
	 * Pixel offset still left in a cursor slide. While either value is nonzero, mapKey ignores
	 * direction keys.
	 */
	int mapOffX=0,mapOffY=0;
	/**
	 * Tile value of the chosen stage node. initStage receives it modulo 53, so 56 gives 3 while
	 * the opened value 6 gives 6.
	 */
	int nowStage;
	
	String[] storyStr={
			"2034 AD. It is a different world. " +
					"With the Mind Tap Helmet, mankind has achieved instant mind control " +
					"over digital data. The world's computer systems are interlinked not " +
					"only to each other, but to any human that would don the Mind Tap Helmet.",
			
			"Unknown to the human race, the alien Kliktin Federation has been lying " +
					"in wait, watching, waiting for precisely such a time in human evolution " +
					"when they could tap and steal the interlinked mental and spiritual powers " +
					"of the human race to fuel their Kliktin conquest of the universe.",
			
			"With their Mind Tap Helmets, Hackers Masaku and Hatami have noticed " +
					"the anomaly in the computer networks. They have decided to join hands to " +
					"eradicate this threat.",
			
			"As they move step by step towards encovering the Kliktin's sinister plot, " +
					"it is becoming increasingly apparent that the fate of the entire human race " +
					"may well come to rest in their hands.",
			
			"And so the Kliktins set their plans into motion, infiltrating the world's " +
					"computer systems. The moment this reaches a critical mass, it would enslave " +
					"the minds of those linked in with their Mind Tap Helmet (99% of the world " +
					"population), channeling the spiritual powers of nearly the entire human " +
					"race to use as the Kliktins deem fit.",
	};
	
	String[] talkStr={//面向计算机时
			"Com: So, we finally meet, but its futile. I am everywhere in this " +
					"digital landscape; I am in the form that is indestructable.",
			
			"Hero: I won't count on that, buddy. Now lets see what you are made of!",
			
			"Com: So, you have come through, my ugly one. The Klitin Sumla (light) shines on me to ensure your defeat and destruction!",
			
			"Hero: Another one that's full of talk. " +
					"Let me send you back to your maker!",
			
			"Com: Resist no more, my young one. " +
					"Take heart that your subjugation contributes to our worthy cause of " +
					"conquest of the universe.",
			
			"Hero: Now, here's one too full of itself. Lets send it packing.",
			
			"Com：" +
					"You humans are weak in your minds. " +
					"Turn over yourself to us, and we shall give you purpose and eternal strength as a race." +
					"",
			
			"Hero：" +
					"Like they said, give me liberty or give me death! We'll rather be master of our own destiny, thank you very much!", //自由,或死亡
			
			"Hero：Its getting easier in every encounter. Are you aliens getting weak?",
			
			"Com: My, you have seen nothing yet of our strength. Come over and fight!",
			
			"Hero：You forgot something. Humans built this grid, so nobody knows the landscape like we do!",
			"Com: All of you shall soon be ours to own. We will defeat you!",
	};
	
	String[] roleStr={
			"Masaku. Charismatic but also warm, " +
					"and very composed when dealing with any crisis. Graduated from " +
					"univerity at 12, with a IQ score of 200.",
					
			"Hatami. Attractive and alluring, but this " +
					"belies a character that's more adapt at dealing with software " +
					"codes and gadgets (she's really good at these) then human " +
					"beings who usually cannot resist but be attracted to her.",
	};
	
	Vector mapVS;
	Vector roleBS,roleGS;
	/**
	 * mapData is indexed [row][column], so the cursor cell is read as
	 * mapData[CurMap[1]][CurMap[0]].
	 */
	int[] CurMap={0,1};	//0=x
	
	/**
	 * Holds one mutable copy per map id (four slots), so paths opened on one map stay open after
	 * nextMap or preMap leaves it.
	 */
	int[][][] mapTemp;
		int[][] mapData={};
		/**
		 * Tile codes, as this class treats them: 0 is empty, 1 is an open path, 2 is a hidden path
		 * that openMap can reveal, 50 leads to the next map and 51 to the previous one. Values
		 * above 51 are stage nodes that openMap lowers by 50 into the 4..49 range.
		 */
		int[][]
	         mapData1={
		{0, 0, 0, 2, 2, 56, 2, 2, 57, 2, 2, 0, 0, 0, 0, 0, 0, },
		{54, 2, 2, 55, 0, 0, 0, 0, 0, 0, 60, 2, 2, 61, 2, 2, 50, },
		{0, 0, 0, 2, 2, 58, 2, 2, 59, 2, 2, 0, 0, 0, 0, 0, 0, },
	};
	
	int[][]	mapData2={
		{0, 0, 0, 2, 64, 2, 2, 65, 2, 2, 62, 2, 2, 69, 0, 0, 0, 0, 0, 0, },
		{0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, },
		{51, 1, 1, 62, 2, 2, 63, 0, 0, 0, 2, 0, 0, 68, 2, 2, 69, 2, 2, 50, },
		{0, 0, 0, 0, 0, 0, 2, 2, 66, 2, 67, 2, 2, 2, 0, 0, 0, 0, 0, 0, },
	};
	
	int[][]	mapData3={
		{0, 0, 0, 0, 0, 0, 2, 2, 73, 2, 2, 74, 2, 2, 77, 0, 0, 0, 0, 0, },
		{0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, },
		{51, 1, 1, 70, 2, 2, 71, 0, 0, 0, 0, 0, 0, 77, 2, 2, 78, 2, 2, 50, },
		{0, 0, 0, 0, 0, 0, 2, 2, 75, 2, 2, 76, 2, 2, 0, 0, 0, 0, 0, 0, },
	};
	
	int[][]	mapData4={
		{0, 0, 0, 0, 0, 0, 2, 2, 83, 2, 2, 84, 2, 2, 86, 0, 0, 0, 0, 0, },
		{0, 0, 0, 2, 2, 80, 2, 0, 2, 0, 0, 2, 0, 0, 2, 2, 88, 2, 0, 0, },
		{51, 1, 1, 79, 0, 0, 0, 0, 2, 0, 0, 2, 0, 0, 0, 0, 0, 2, 2, 90, },
		{0, 0, 0, 2, 2, 81, 2, 2, 82, 0, 0, 85, 2, 2, 87, 0, 0, 0, 0, 0, },
	};
	
	/**
	 * When true, getMap and getMapTemp subtract 51 from every cell above 53 and turn 2 into 1, so
	 * all paths show from the start; for example, 56 becomes 5.
	 */
	boolean fullVersion=false;

	
	/**
	 * Creates the Menu and the shared Paint, then starts the tick thread at once. Because status
	 * starts as MainMenu, the thread runs menu.Logic until some handler changes status.
	 */
	public THCanvas(Context context) {
		super(context);
		thc=this;
		con=context;
		
		menu=new Menu(this,con);
		pa=new Paint(Paint.ANTI_ALIAS_FLAG);
		pa.setStyle(Paint.Style.FILL);
		pa.setTypeface(Set.f);
		pa.setTextSize(Set.textsize);
		// The height of "Q" at Set.textsize is kept in rect and used as the line height for
		// scrolling text.
		pa.getTextBounds("Q", 0, 1, rect);
		
		status=MainMenu;
		
		Thread t=new Thread(this);    //构造Thread
        t.start();  	
	}
	
	/**
	 * Only left and right matter here: clearing these flags makes the map arrows draw unpressed
	 * again.
	 */
	protected void keyReleased(int keyCode){
		switch(keyCode){
		case KEY_LEFT:
		case KeyEvent.KEYCODE_4:
			lPressed=false;
			break;
		case KEY_RIGHT:
		case KeyEvent.KEYCODE_6:
			rPressed=false;
			break;
		}
	}
	
	/**
	 * Routes a key by screen. During play, keys are dropped while tc.gameTipStart is anything
	 * other than -1.
	 */
	protected void keyPressed(int keyCode){
		switch(status){
		 
		 case MainMenu:
			 menu.menuKey(keyCode);
			 break;
		case Newgame:
		case Quickplay:
			if(tc.gameTipStart==-1){
				gameKey(keyCode);
			}
			break;
		case MapSelect:
			mapKey(keyCode);
			break;
		case RoleSelect:
			roleKey(keyCode);
			break;
		case StoryScreen:
			storyscreenKey(keyCode);
			break;
		}
	}
	
	/**
	 * The branches are tried in order: pause menu, help, music volume, exit prompt, final win, and
	 * finally board input. Only the first branch that matches handles the key.
	 */
	private void gameKey(int keyCode) {
		if(tc.status==tc.menu){//pause
			switch(keyCode){
			case SOFT_R:
				tc.status=tc.game;
				break;
			case SOFT_L:
			case KEY_FIRE:
			case KeyEvent.KEYCODE_5:
				// Pause entries: 0 opens volume options and loads their bitmaps on first use, 1
				// shows help, 2 reinitialises the current stage, and 3 loads the main menu.
				if(tc.menuId==0){
					menu.status=menu.Music;
					if(menu.sArrow==null){
						menu.sArrow=Func.crtImg(con, R.drawable.sarrow);
						menu.volume=Func.crtImg(con, R.drawable.volume);
						menu.menuStr=Func.crtImg(con, R.drawable.menustr);
					}
					tc.status=tc.music;
				}else if(tc.menuId==1){
					if(menu.menuStr==null){
						menu.menuStr=Func.crtImg(con, R.drawable.menustr);
					}
					menu.s=Func.getSubsection(menu.helpStr, f, menu.textW, " ");
					menu.stringYOff=0;
					tc.status=tc.help;
					menu.status=menu.Help;
				}else if(tc.menuId==2){
					if(status==Quickplay){
						tc.initStage(tc.stage);
					}else if(status==Newgame){
						// In a campaign, the stage number is the node value modulo 53, as it was
						// when the stage was chosen in mapKey.
						tc.initStage(nowStage%53);
					}
					tc.status=tc.game;
				}else if(tc.menuId==3){
					menu.startLoad(menu.MainMenu);
				}
				break;
			case KEY_DOWN:
				// menuId is kept within 0..3, matching the four pause entries.
				if(tc.menuId<3)
				tc.menuId++;
				break;
			case KEY_UP:
				if(tc.menuId>0)
				tc.menuId--;
				break;
			}
		}else if(tc.status==tc.help){//Help
			if(keyCode==SOFT_R){
				tc.status=tc.menu;
			}
		}else if(tc.status==tc.music){//option
			switch(keyCode){
			case SOFT_L:
			case KEY_FIRE:
			case KeyEvent.KEYCODE_5:
				tc.status=tc.menu;
				break;
			case KEY_RIGHT:
			case KeyEvent.KEYCODE_6:
				// Volume is clamped to 0..maxVol. mp.setLevel after the switch runs for every key
				// in this mode, not only left and right.
				menu.Vol++;
				if(menu.Vol>menu.maxVol){
					menu.Vol=menu.maxVol;
				}
				break;
			case KEY_LEFT:
			case KeyEvent.KEYCODE_4:
				menu.Vol--;
				if(menu.Vol<0){
					menu.Vol=0;
				}
				break;
			}
			mp.setLevel(menu.Vol);
		}else if(tc.exitTip){
			switch(keyCode){
			case SOFT_R:
				break;
			case SOFT_L:
			case KEY_FIRE:
			case KeyEvent.KEYCODE_5:
				if(tc.exitTipId==0){
					if(status==Quickplay){
						menu.startLoad(menu.MainMenu);
						mp.stop();
						mp=null;
					}else if(status==Newgame){
						status=MapSelect;
					}
				}
				break;
			case KEY_DOWN:
			case KeyEvent.KEYCODE_8:
				tc.exitTipId=1;
				return;
			case KEY_UP:
			case KeyEvent.KEYCODE_2:
				tc.exitTipId=0;
				return;
			default:
				return;
			}
			tc.exitTip=false;
			tc.exitTipId=0;
		}else if(tc.finalWin){
			if(keyCode==SOFT_R){
				CurMap[0]=0;
				CurMap[1]=1;
				mapId=0;
				deleteDatas();
				menu.startLoad(menu.MainMenu);
				mp.stop();
				mp=null;
			}
		}else{
			int tempR=-1,tempC=-1;
			
			switch(keyCode){
			case SOFT_R:
				if(status==Newgame){
					challStep=0;
					
					// A negative win asks to confirm leaving. A win of 1 returns to the map and
					// opens the paths around the current node, and any other value returns without
					// opening anything.
					if(tc.win<0){
						tc.exitTip=true;
					}else if(tc.win==1){
						status=MapSelect;
						openMap(CurMap[0],CurMap[1]);
					}else{
						status=MapSelect;
					}
				}else if(status==Quickplay){
					
					// In quick play, SOFT_R moves straight on to the next stage number.
					tc.stage++;
					tc.initStage(tc.stage);
					
				}
				break;
			case SOFT_L:
				// The pause menu opens only while the stage is still running (win is -1). The back
				// image matches the screen height scaled by scaleWidth; if no size matches,
				// menu.back is left as it was.
				if(tc.win==-1){
					if(Set.height==(int)(427*tophackerApp.scaleWidth)){
						menu.back=Func.crtImg(con, R.drawable.back427);
					}
					if(Set.height==(int)(480*tophackerApp.scaleWidth)){
						menu.back=Func.crtImg(con, R.drawable.back);
					}
					if(Set.height==(int)(533*tophackerApp.scaleWidth)){
						menu.back=Func.crtImg(con, R.drawable.back533);
					}
					if(Set.height==(int)(569*tophackerApp.scaleWidth)){
						menu.back=Func.crtImg(con, R.drawable.back569);
					}
					
					tc.menuId=0;
					tc.status=tc.menu;
				}
				break;
			case KEY_FIRE:
				tc.select();
				break;
			case KEY_RIGHT:
				tc.moveR(true);
				break;
			case KEY_LEFT:
				tc.moveL(true);
				break;
			case KEY_DOWN:
				tc.moveD(true);
				break;
			case KEY_UP:
				tc.moveU(true);
				break;
				
				//number keys 0-9
			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
				// Subtracting KEYCODE_0 gives the digit; for example, KEYCODE_3 gives 3, which is
				// applied to the player's current cell.
				tc.pressNum(tc.plaR, tc.plaC, keyCode-KeyEvent.KEYCODE_0);
				break;
			}
			
			// When a target cell is set and it holds different data from the player's cell, it
			// gets colour 1. The player is then checked for any remaining uncoloured, different
			// neighbour.
			if(tempR!=-1){
				if(tc.hackDatas[tempR][tempC]!=tc.hackDatas[tc.plaR][tc.plaC]){
					if(tc.hackDatas[tempR][tempC]>=0 && tc.hackColor[tempR][tempC]==0){
						tc.set(tempR, tempC, 1);
					
						boolean temp=false;
						
						// Scans the up to eight cells around the player, staying within Row and
						// Col. If none differs from the player's cell while being neither -1 nor
						// coloured, plaEnd is set.
						for(int i=tc.plaR+1;i>=tc.plaR-1;i--){
							if(i>=0 && i<=tc.Row-1){
								for(int j=tc.plaC-1;j<=tc.plaC+1;j++){
									if(j>=0 && j<=tc.Col-1){
										if(i!=tc.plaR || j!=tc.plaC){
											if(tc.hackDatas[i][j]!=tc.hackDatas[tc.plaR][tc.plaC]){
												if(tc.hackDatas[i][j]!=-1 && tc.hackColor[i][j]==0){
													temp=true;
													break;
												}
											}
										}
									}
								}
								if(temp)
									break;
							}
						}
						if(temp==false){
							tc.plaEnd=true;
						}
					}
				}
			}
		}
	}

	/**
	 * Confirming starts the campaign on a fresh copy of map 0, at column 0, row 1. Switching roles
	 * resets the text scroll only when the selection actually changes.
	 */
	private void roleKey(int keyCode) {
		switch(keyCode){
		case SOFT_R:
			menu.startLoad(menu.MainMenu);
			break;
		case SOFT_L:
		case KEY_FIRE:
		case KeyEvent.KEYCODE_5:
			mapData=getMap(0);
			CurMap[0]=0;
			CurMap[1]=1;
			challStep=0;
			tc.roleId=RoleSelectId;
			status=MapSelect;
			break;
		case KEY_RIGHT:
		case KeyEvent.KEYCODE_6:
			if(RoleSelectId==0){
				storyOffY=0;
			}
			RoleSelectId=1;
			break;
		case KEY_LEFT:
		case KeyEvent.KEYCODE_4:
			if(RoleSelectId==1){
				storyOffY=0;
			}
			RoleSelectId=0;
			break;
		}
	}

	/**
	 * Does the same as confirming a role, except that the map cache is dropped first, so every map
	 * is rebuilt from its table when next visited.
	 */
	public void jump(){
		mapTemp=null;
		System.out.println("jump质控");
		
		mapData=getMap(0);
		CurMap[0]=0;
		CurMap[1]=1;
		challStep=0;
		tc.roleId=RoleSelectId;
		status=MapSelect;
	}
		
	/**
	 * Direction keys move the cursor only while no slide is running and challStep is not positive.
	 * Fire acts only on cells above 3, so path cells 1 and 2 ignore it.
	 */
	private void mapKey(int keyCode) {
		switch(keyCode){
		case SOFT_R:
			//open Menu
			menu.startLoad(menu.MainMenu);
			break;
		case KEY_RIGHT:
		case KeyEvent.KEYCODE_6:
			if(challStep<=0 && mapOffX==0 && mapOffY==0){
				goR(CurMap[0],CurMap[1]);
				rPressed=true;
			}
			break;
		case KEY_LEFT:
		case KeyEvent.KEYCODE_4:
			if(challStep<=0 && mapOffX==0 && mapOffY==0){
				goL(CurMap[0],CurMap[1]);
				lPressed=true;
			}
			break;
		case KEY_DOWN:
		case KeyEvent.KEYCODE_8:
			if(challStep<=0 && mapOffX==0 && mapOffY==0){
				goD(CurMap[0],CurMap[1]);
			}
			break;
		case KEY_UP:
		case KeyEvent.KEYCODE_2:
			if(challStep<=0 && mapOffX==0 && mapOffY==0){
				goU(CurMap[0],CurMap[1]);
			}
			break;
		
		case SOFT_L:
		case KEY_FIRE:
		case KeyEvent.KEYCODE_5:
			storyOffY=0;
			// 50 and 51 switch maps. Any other value above 3 is a stage node that starts a
			// campaign stage.
			if(mapData[CurMap[1]][CurMap[0]]>3){
				if(mapData[CurMap[1]][CurMap[0]]==50){
					nextMap();
				}else if(mapData[CurMap[1]][CurMap[0]]==51){
					preMap();
				}else{
					nowStage=mapData[CurMap[1]][CurMap[0]];
					tc.initStage(nowStage%53);
					status=Newgame;
				}
			}
			break;
		}
	}

	/**
	 * Traced from ssStep 0, fire shows storyStr[1], then storyStr[4] (ss2 becomes 1), then
	 * storyStr[2], then storyStr[3]. The next press, at ssStep 3, opens the map.
	 */
	private void storyscreenKey(int keyCode) {
		switch(keyCode){
		case SOFT_R:
			status=RoleSelect;
			break;
		case SOFT_L:
		case KEY_FIRE:
		case KeyEvent.KEYCODE_5:
			storyOffY=0;
			
			if(ssStep<3){
				if(ssStep==1){
					if(ss2==0){
						storyVS=Func.getSubsection(storyStr[4], f, storyW, " ");
						ss2=1;
						break;
					}else{
						ss2=0;
					}
				}
				ssStep++;
				
				storyVS=Func.getSubsection(storyStr[ssStep], f, storyW, " ");
			}else{
				mapData=getMap(0);
				CurMap[0]=0;
				CurMap[1]=1;
				challStep=0;
				tc.roleId=RoleSelectId;
				status=MapSelect;
			}
			break;
		}
	}

	@Override
	public void run() {
		while(true){
			try{
				if(status==MainMenu){//主菜单
					menu.Logic();
				}else{
					Logic();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			postInvalidate();
			Func.slp(50);
		}
	
	}
	
	@Override  
	public void onDraw(Canvas g) {
		pa.setTypeface(f);
		if(status==MainMenu){
			menu.drawBack(g);
			menu.drawOther(g);
			menu.drawSoftkey(g);
		}else{
			drawBack(g);
			drawOther(g);
			drawSoft(g);
		}
	}
	
	/**
	 * The map slide counts the offset down to 0. Then, if moveOn is set, the cursor keeps walking
	 * by trying three directions in order, never the one it came from; for example, after a
	 * downward step it tries left, then down, then right. Each go* returns 0 when it cannot move,
	 * which lets the next direction be tried.
	 */
	private void Logic() {
		
		if(status==Newgame || status==Quickplay){
			if(tc!=null){
				tc.Logic();
			}
		}
		
		if(status==MapSelect){
			if(mapOffY>0){
				mapOffY-=mapMoveSpeed;
				if(mapOffY<=0){
					mapOffY=0;
					if(moveOn){
						if(goL(CurMap[0],CurMap[1])==0){
							if(goD(CurMap[0],CurMap[1])==0){
								goR(CurMap[0],CurMap[1]);
							}
						}
					}
				}
			}else if(mapOffY<0){
				mapOffY+=mapMoveSpeed;
				if(mapOffY>=0){
					mapOffY=0;
					if(moveOn){
						if(goL(CurMap[0],CurMap[1])==0){
							if(goU(CurMap[0],CurMap[1])==0){
								goR(CurMap[0],CurMap[1]);
							}
						}
					}
				}
			}else if(mapOffX>0){
				mapOffX-=mapMoveSpeed;
				if(mapOffX<=0){
					mapOffX=0;
					if(moveOn){
						if(goU(CurMap[0],CurMap[1])==0){
							if(goR(CurMap[0],CurMap[1])==0){
								goD(CurMap[0],CurMap[1]);
							}
						}
					}
				}
			}else if(mapOffX<0){
				mapOffX+=mapMoveSpeed;
				if(mapOffX>=0){
					mapOffX=0;
					if(moveOn){
						if(goU(CurMap[0],CurMap[1])==0){
							if(goL(CurMap[0],CurMap[1])==0){
								goD(CurMap[0],CurMap[1]);
							}
						}
					}
				}
			}
		}
		
		if(status!=RoleSelect && status==MapSelect && challStep<=0){
		}
	}
	
	/**
	 * The game and map screens draw a full-screen frame bitmap; every other status clears to black
	 * and leaves the paint white for text.
	 */
	void drawBack(Canvas g){
		switch(status){
		case Newgame:
		case Quickplay:
			Func.drawImage(gameFrm, 0, 0, width, height, 0, 0, g, pa);
			break;
			
		case MapSelect:
			Func.drawImage(mapFrm, 0, 0, width, height, 0, 0, g, pa);
			break;
		default:
			pa.setColor(Color.rgb(0, 0, 0));
			g.drawRect(0, 0, width, height, pa);
			pa.setColor(Color.rgb(255, 255, 255));	
			break;
			
		}
	}
	
	void drawOther(Canvas g){
		switch(status){
		case Newgame:
		case Quickplay:
			tc.paint(g);
			break;
		
		case MapSelect:
			
			
			// w and h are half the arrow sheet. Drawing with the origin raised by h shows the
			// lower half of the sheet for a pressed arrow.
			int w=arrow.getWidth()/2,h=arrow.getHeight()/2;
			int x=w,y=h;
			if(lPressed){
				Func.drawImage(arrow, x, y, w, h, x, y-h, g, pa);
			}else{
				Func.drawImage(arrow, x, y, w, h, x, y, g, pa);
			}
			
			x=width-w*2;
			
			
			if(rPressed){
				Func.drawImage(arrow, x, y, w, h, x-w, y-h, g, pa);
			}else{
				Func.drawImage(arrow, x, y, w, h, x-w, y, g, pa);
			}
			
			
			int rx,ry;
			w=mapPath.getWidth()/2;
			h=mapPath.getHeight()/2;
			// Centres the cursor column horizontally. For example, with width 480, a tile w of 60
			// and CurMap[0] 2, column 0 starts at 210 - 120 = 90. mapOffX adds the slide still to
			// run. The row start also uses width, so the map area is laid out as a square.
			rx=(width-w)/2-CurMap[0]*w+mapOffX;
			ry=(width-w)/2-CurMap[1]*h+mapOffY+Set.offY;
			
			for(int i=0;i<mapData.length;i++){
				for(int j=0;j<mapData[0].length;j++){
					if(mapData[i][j]>0){
						drawMapPath(g,rx,ry,mapData[i][j]);
						
						if(mapData[i][j]==50 || mapData[i][j]==51){
							drawRoleS(g,rx,ry,1);
						}
						
						if(mapData[i][j]==90){
							drawRoleS(g,rx,ry,15);
						}else
						if((mapData[i][j]>3 && mapData[i][j]<50)
								 || (challStep>0 && mapData[i][j]>=53 && (CurMap[0]==j && CurMap[1]==i))
								 ){
							
							// The marker id comes from the tile value: (6 % 50) % 13 + 2 = 8, and
							// 56 gives the same 8, so a node keeps its id after openMap lowers it.
							drawRoleS(g,rx,ry,(mapData[i][j]%50)%13+2);
						}
					}
					rx+=w;
				}
				rx=(width-w)/2-CurMap[0]*w+mapOffX;
				ry+=h;
			}
			
			Func.drawImage(cur, (width-cur.getWidth())/2, (width-cur.getWidth())/2+Set.offY
					, cur.getWidth(), cur.getHeight(), (width-cur.getWidth())/2, (width-cur.getWidth())/2+Set.offY, g, pa);
			
			// Places the text box inside the bottom frame, one line height below its top edge,
			// minus 3 px.
			storyY=height-bottomFrm.getHeight()+rect.height()-3;
			storyH=Set.talkH;
			
			if(challStep>0){
				drawStoryStr(g,mapVS);
			}
			break;
		}
	}
	
	/**
	 * Each softkey bitmap holds two rows of height h. Drawing with the origin at y-h shows the
	 * second row, used here to mark a different state.
	 */
	void drawSoft(Canvas g){
		int w=softL.getWidth();
		int h=softL.getHeight()/2;
		int x=w/4,y=height-h+Set.softRLYOff;
		
		switch(status){
		case Newgame:
		case Quickplay:
			if(tc.win==-1){
				if(tc.status==tc.game){
					Func.drawImage(softL, x, y, w, h, x, y-h, g, pa);
				}else{
					x+=w/4;
					Func.drawImage(softL, x, y, w, h, x, y, g, pa);
				}
			}
			break;
		case MapSelect:
		case RoleSelect:
			x+=w/4;
			Func.drawImage(softL, x, y, w, h, x, y, g, pa);
			break;
		}
		
		w=softR.getWidth();
		x=width-w-w/4;
		
		switch(status){
		case Newgame:
		case Quickplay:
			if(tc.win<0){
				if(tc.status!=tc.music){
					if(status==Newgame){
						Func.drawImage(softR, x, y, w, h, x, y, g, pa);
					}else if(tc.status==tc.menu || tc.status==tc.help){
						Func.drawImage(softR, x, y, w, h, x, y, g, pa);
					}else{
						Func.drawImage(softR, x, y, w, h, x, y-h, g, pa);
					}
				}
			}else{
				// Once a stage has ended (win is 0 or more), the right-hand slot shows the softL
				// bitmap, shifted 10 px.
				x+=10;
				Func.drawImage(softL, x, y, w, h, x, y, g, pa);
			}
			break;
		case MapSelect:
		case RoleSelect:
			Func.drawImage(softR, x, y, w, h, x, y, g, pa);
			break;
		}
	}
	
	/**
	 * Text starts storyOffY above the box and is clipped to it, which gives the scrolling effect.
	 * Each line is one "Q" height tall, and strH records the total height.
	 */
	void drawStoryStr(Canvas g,Vector s){
		int x=storyX;
		int y=storyY-storyOffY;
		int w=storyW;
		int h=rect.height();
		strH=s.size()*h;
		
		g.save();
		g.clipRect(x, storyY, x+w, storyY+storyH);
		
		for(int i=0;i<s.size();i++){
			
			Func.drawOutLineString((String) s.elementAt(i), x,
					y+h, 0, g);
			y+=h;
		}
		g.restore();
	}
	
	void drawRoleS(Canvas g,int x,int y, int id){
	}
	
	/**
	 * i is the column and j the row. The step is refused at the edge and onto empty (0) or hidden
	 * (2) cells. On success, the cursor moves, the slide offset starts half a tile back, and the
	 * tile value is returned; otherwise the method returns 0.
	 */
	int goU(int i,int j){
		int v=0;
		if(j!=0){
			j--;
			if(mapData[j][i]!=2 && mapData[j][i]>0){
				CurMap[0]=i;
				CurMap[1]=j;
				if(mapData[j][i]==1){
					moveOn=true;
				}else{
					moveOn=false;
				}
				mapOffY=-mapPath.getHeight()/2;
				v=mapData[j][i];
			}
		}
		return v;
	}

	/**
	 * Same rule as goU, one row down. The positive offset makes Logic try left, down and right
	 * afterwards.
	 */
	int goD(int i,int j){
		int v=0;
		if(j!=mapData.length-1){
			j++;
			if(mapData[j][i]!=2 && mapData[j][i]>0){
				CurMap[0]=i;
				CurMap[1]=j;
				if(mapData[j][i]==1){
					moveOn=true;
				}else{
					moveOn=false;
				}
				mapOffY=mapPath.getHeight()/2;
				v=mapData[j][i];
			}
		}
		return v;
	}

	/**
	 * Same rule as goU, one column to the left.
	 */
	int goL(int i,int j){
		int v=0;
		if(i!=0){
			i--;
			if(mapData[j][i]!=2 && mapData[j][i]>0){
				CurMap[0]=i;
				CurMap[1]=j;
				if(mapData[j][i]==1){
					moveOn=true;
				}else{
					moveOn=false;
				}
				mapOffX=-mapPath.getWidth()/2;
				v=mapData[j][i];
			}
		}
		return v;
	}

	/**
	 * Same rule as goU, one column to the right. The positive offset makes Logic try up, right and
	 * down afterwards.
	 */
	int goR(int i,int j){
		int v=0;
		if(i!=mapData[0].length-1){
			i++;
			if(mapData[j][i]!=2 && mapData[j][i]>0){
				CurMap[0]=i;
				CurMap[1]=j;
				if(mapData[j][i]==1){
					moveOn=true;
				}else{
					moveOn=false;
				}
				mapOffX=mapPath.getWidth()/2;
				v=mapData[j][i];
			}
		}
		return v;
	}
	
	/**
	 * mapId stops at maxMapId. The cursor is placed on the first 51 cell of the new map, the link
	 * back, and the paths around it are opened. If no 51 exists, CurMap keeps its old position.
	 */
	void nextMap(){
		if(mapId<maxMapId){
			mapId++;
		}
		mapData=getMapTemp(mapId);
		boolean s=false;
		for(int i=0;i<mapData.length;i++){
			for(int j=0;j<mapData[0].length;j++){
				if(mapData[i][j]==51){
					CurMap[0]=j;
					CurMap[1]=i;
					s=true;
					break;
				}
			}
			if(s){
				break;
			}
		}
		System.out.println("test+"+CurMap[1]+"-"+CurMap[0]);
		openMap(CurMap[0],CurMap[1]);
	}
	
	/**
	 * Mirror of nextMap: mapId stops at 0, and the cursor lands on the map's 50 cell, the link
	 * forward.
	 */
	void preMap(){
		if(mapId>0){
			mapId--;
		}
		mapData=getMapTemp(mapId);
		boolean s=false;
		for(int i=0;i<mapData.length;i++){
			for(int j=0;j<mapData[0].length;j++){
				if(mapData[i][j]==50){
					CurMap[0]=j;
					CurMap[1]=i;
					s=true;
					break;
				}
			}
			if(s){
				break;
			}
		}
		System.out.println("test+"+CurMap[1]+"-"+CurMap[0]);
		openMap(CurMap[0],CurMap[1]);
	}
	
	/**
	 * Builds a map's copy only the first time it is asked for, so opened paths survive later
	 * calls. Ids other than 0, 1 and 2 take mapData4. The fullVersion change is applied only when
	 * the copy is created.
	 */
	int[][] getMapTemp(int id) {
		System.out.println("getMapTemp "+id+" "+mapTemp);
		
		if(mapTemp==null){
			mapTemp=new int[4][][];
		}
		
		int[][] tempMap,map;
		map=mapTemp[id];
		
		if(map==null){
			if(id==0){
				tempMap=mapData1;
			}else if(id==1){
				tempMap=mapData2;
			}else if(id==2){
				tempMap=mapData3;
			}else{
				tempMap=mapData4;
		}
		
			map=new int[tempMap.length][];
			for(int i=0;i<map.length;i++){
				map[i]=new int[tempMap[i].length];
				for(int j=0;j<map[i].length;j++){
					map[i][j]=tempMap[i][j];
				}
			}
			
			mapTemp[id]=map;
			
			if(fullVersion){
				for(int i=0;i<map.length;i++){
					for(int j=0;j<map[i].length;j++){
						if(map[i][j]>53){
							map[i][j]-=51;
						}else if(map[i][j]==2){
							map[i][j]=1;
			}
					}
				}
			}
		}
		
		
		return mapTemp[id];
	}
	
	/**
	 * Unlike getMapTemp, this always makes a fresh copy and overwrites the cached slot, so paths
	 * already opened on that map are lost.
	 */
	int[][] getMap(int id) {
		System.out.println("getMap "+id+" "+mapTemp);
		
		if(mapTemp==null){
			mapTemp=new int[4][][];
		}
		
		int[][] tempMap;
			
			if(id==0){
				tempMap=mapData1;
			}else if(id==1){
				tempMap=mapData2;
			}else if(id==2){
				tempMap=mapData3;
			}else{
				tempMap=mapData4;
		}
		
		int[][] map;
		
		map=new int[tempMap.length][];
		for(int i=0;i<map.length;i++){
			map[i]=new int[tempMap[i].length];
			for(int j=0;j<map[i].length;j++){
				map[i][j]=tempMap[i][j];
			}
		}
		
		mapTemp[id]=map;
		
		if(fullVersion){
			for(int i=0;i<map.length;i++){
				for(int j=0;j<map[i].length;j++){
					if(map[i][j]>53){
						map[i][j]-=51;
						
					}else if(map[i][j]==2){
						map[i][j]=1;
	}
				}
			}
			
		}
		
		return map;
		
	}
	
	/**
	 * Cells above 51 drop by 50 (56 becomes 6; the map links 50 and 51 stay). That moves a node into
	 * the 4..49 range, which drawOther marks and saveDatas records. Then every hidden path cell 2
	 * joined to it is flooded to 1.
	 */
	void openMap(int i,int j){
		if(mapData[j][i]>51){
			mapData[j][i]-=50;
		}
		
		openU(i,j);
		openL(i,j);
		openD(i,j);
		openR(i,j);
	}
	
	/**
	 * Turns the hidden cell above into an open path, then continues left, up and right from it,
	 * never back down. Each converted cell is no longer 2, so no cell is converted twice. The fill
	 * stops at any cell that is not 2.
	 */
	void openU(int i,int j){
		if(j>0 && mapData[j-1][i]==2){
			mapData[j-1][i]=1;
			openL(i,j-1);
			openU(i,j-1);
			openR(i,j-1);
		}else{
			return;
		}
	}
	
	/**
	 * Same fill as openU, going downward; from each new cell it tries left, down and right.
	 */
	void openD(int i,int j){
		if(j<mapData.length-1 && mapData[j+1][i]==2){
			mapData[j+1][i]=1;
			openL(i,j+1);
			openD(i,j+1);
			openR(i,j+1);
		}else{
			return;
		}
	}
	
	/**
	 * Same fill as openU, going left; from each new cell it tries up, left and down.
	 */
	void openL(int i,int j){
		if(i>0 && mapData[j][i-1]==2){
			mapData[j][i-1]=1;
			openU(i-1,j);
			openL(i-1,j);
			openD(i-1,j);
		}else{
			return;
		}
	}
	
	/**
	 * Same fill as openU, going right; from each new cell it tries up, right and down.
	 */
	void openR(int i,int j){
		if(i<mapData[0].length-1 && mapData[j][i+1]==2){
			mapData[j][i+1]=1;
			openU(i+1,j);
			openR(i+1,j);
			openD(i+1,j);
		}else{
			return;
		}
	}
	
	void drawMapPath(Canvas g,int hx,int hy,int type){
		int x=hx,y=hy,
		w=mapPath.getWidth()/2;
			// Skips tiles wholly inside either margin and trims those that overlap one. For
			// example, with mapFrmW 29, x 10 and w 60, lw is 19, so drawing starts at 29 with
			// width 41.
			if(x+w>=mapFrmW && x<=width-mapFrmW){
		int lw=0,rw=0;
		if(x<mapFrmW){
			lw=mapFrmW-x;
		}
		if(x+w>width-mapFrmW){
			rw=(x+w)-(width-mapFrmW);
		}
		
		int h=mapPath.getHeight()/2;
		int mx=0,my=0;
		
		// mx and my pick one quarter of the 2x2 path sheet: type 1 takes (0,1), type 2 takes
		// (1,1), values 3 to 50 take (0,0) and values above 50 take (1,0).
		if(type==1){
			my=1;
		}else if(type==2){
			mx=1;
			my=1;
		}else{
			if(type>2 && type<50){
				
			}else if(type>50){
				mx=1;
			}
		}
		
		Func.drawImage(mapPath, x+lw, y, w-lw-rw, h, x-mx*w, y-my*h, g, pa);
	}
	}
	
	//恢复系统资源
	void loadRes(){
		
		// Frame bitmaps exist only for the 427, 480, 533 and 569 heights scaled by scaleWidth. For
		// any other height, gameFrm and mapFrm keep their previous values.
		if(Set.height==(int)(427*tophackerApp.scaleWidth)){
			gameFrm=Func.crtImg(con, R.drawable.gamefrm427);
			mapFrm=Func.crtImg(con, R.drawable.mapfrm427);
		}
		
		if(Set.height==(int)(480*tophackerApp.scaleWidth)){
			gameFrm=Func.crtImg(con, R.drawable.gamefrm);
			mapFrm=Func.crtImg(con, R.drawable.mapfrm);
		}
		
		if(Set.height==(int)(533*tophackerApp.scaleWidth)){
			gameFrm=Func.crtImg(con, R.drawable.gamefrm533);
			mapFrm=Func.crtImg(con, R.drawable.mapfrm533);
		}
		
		if(Set.height==(int)(569*tophackerApp.scaleWidth)){
			gameFrm=Func.crtImg(con, R.drawable.gamefrm569);
			mapFrm=Func.crtImg(con, R.drawable.mapfrm569);
		}
		arrow=Func.crtImg(con, R.drawable.arrow);
		cur=Func.crtImg(con, R.drawable.cur);
		gameTip=Func.crtImg(con, R.drawable.gametip);
		mapPath=Func.crtImg(con, R.drawable.mappath);

		num=Func.crtImg(con, R.drawable.num);
		
		softL=Func.crtImg(con, R.drawable.softl);
		softR=Func.crtImg(con, R.drawable.softr);
		bottomFrm=Func.crtImg(con, R.drawable.bottomfrm);
		
		sArrow=Func.crtImg(con, R.drawable.sarrow);
		
		// Each call builds a new TopHack, so any state in the previous tc is discarded.
		tc=new TopHack(con);
	}
	
	//释放系统资源
	void releaseRes(){
		
	}
	
	/**
	 * Removes only the main record. readDatas checks that record alone, so the per-map records
	 * left behind are not restored.
	 */
	void deleteDatas(){
		System.out.println("deleting start");
		if(gr==null){gr=new RecordStore(con);}
		
		if(gr.isHaveRMS("topGameTemp")){
			RecordStore.deleteFile("topGameTemp");
		}
		System.out.println("deleted");
		
	}
	
	/**
	 * The main record holds mapId, column, row, roleId and a 0. Each map i stores a leading 0
	 * followed by row and column pairs for every cell in 4..49, with the pair count under
	 * "NtopGameTemp"+i. Calling getMapTemp for all four ids creates cache copies even for maps not
	 * yet visited.
	 */
	void saveDatas(){
		System.out.println("save start");
		if(gr==null){gr=new RecordStore(con);}
		
		gr.writeInt("topGameTemp", mapId);
		gr.addInt("topGameTemp", CurMap[0]);
		gr.addInt("topGameTemp", CurMap[1]);
		gr.addInt("topGameTemp", tc.roleId);
		gr.addInt("topGameTemp", 0);
		
		for(int i=0;i<4;i++){
			int[][] tempMap=getMapTemp(i);
			int nums=0;
			
			gr.writeInt("topGameTemp"+i,0);
			for(int m=0;m<tempMap.length;m++){
				for(int n=0;n<tempMap[m].length;n++){
					int t=tempMap[m][n];
					if(t>3 && t<50){
						gr.addInt("topGameTemp"+i,m);
						gr.addInt("topGameTemp"+i,n);
						nums++;
					}
				}
			}
			gr.writeInt("NtopGameTemp"+i, nums);
		}
		
		System.out.println("save ok");
	}
	
	/**
	 * Values are read at positions starting at 1 in the order saveDatas wrote them. Pair m has its
	 * row at position 2m+2 and its column at 2m+3; for example, m = 0 reads positions 2 and 3.
	 * mapData is pointed at each cached map in turn so that openMap changes that map.
	 */
	boolean readDatas(){
		boolean result=false;
		System.out.println("read start");
		if(gr==null){gr=new RecordStore(con);}
		
		if(gr.isHaveRMS("topGameTemp")){
		// A -1 at the first position counts as no saved game, and the method returns false.
		if(gr.readInt("topGameTemp", 1)!=-1){
			mapId=gr.readInt("topGameTemp", 1);
			System.out.println("mapId = "+mapId);
			CurMap[0]=gr.readInt("topGameTemp", 2);
			CurMap[1]=gr.readInt("topGameTemp", 3);
			tc.roleId=gr.readInt("topGameTemp", 4);
			
			for(int i=0;i<4;i++){
				mapData=getMapTemp(i);
				int nums=gr.readInt("NtopGameTemp"+i, 1);
				for(int m=0;m<nums;m++){
					openMap(gr.readInt("topGameTemp"+i,m*2+3),gr.readInt("topGameTemp"+i,m*2+2));
				}
	
			}
			
			result=true;
			System.out.println("read ok");
		}
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		// Back is acted on only at the top level of the main menu, where it asks to exit; on other
		// screens it is ignored.
		case KeyEvent.KEYCODE_BACK:
			if(status==MainMenu){
				if(menu.status==menu.MainMenu){
					openOptionsDialog();
				}
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			menu.Vol--;
			if(menu.Vol<0){
				menu.Vol=0;
			}
			if(mp!=null) mp.setLevel(menu.Vol);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			menu.Vol++;
			if(menu.Vol>menu.maxVol){
				menu.Vol=menu.maxVol;
			}
			if(mp!=null) mp.setLevel(menu.Vol);
			break;
		case KeyEvent.KEYCODE_MENU:
			// The menu key opens the pause menu (through SOFT_L) only during play, and only when
			// the game is not already paused.
			if(status!=Newgame&&status!=Quickplay)break;
			if(tc.status!=tc.menu){
				keyPressed(SOFT_L);
			}
			break;
		// Other keys, such as the number keys, go to the game as key presses.
		default:
			keyPressed(keyCode);
			break;
		}
		// Every key is reported as handled.
		return true;
	}
	
	/**
	 * Yes casts the context to tophackerApp and calls ExitActivity, so this view has to be built
	 * with that activity as its context; No just closes the dialog.
	 */
	public void openOptionsDialog() {
		//产生一个Builder对象。
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		//设置Dialog的标题
		builder.setTitle(tophackerApp.thm.getString(R.string.app_name)+" v"+
				tophackerApp.getVersionName(tophackerApp.thm))
		.setIcon(R.drawable.icon).setMessage("Do you want to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tophackerApp app=(tophackerApp)THCanvas.this.con;
				app.ExitActivity();
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	/**
	 * booltouch is true while no finger is down. ssy and startY are -1 when no tap or scroll is
	 * being tracked.
	 */
	boolean booltouch=true;
    int ssy=-1,startY=-1;
	//触摸屏的响应
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x =0;
		int y =0;
		if(menu.status == menu.HighScoreScreen || menu.status == menu.SoundScreen){
			return super.onTouchEvent(event);
		}
		
		x = (int)event.getX();
		y = (int)event.getY();
		
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN){
			if(booltouch){
				pointerPressed(x,y);
			}
			booltouch = false;
		}else if(action == MotionEvent.ACTION_UP){
			pointerReleased(x,y);
			booltouch = true;	
		}
		
		if(!booltouch){
			pointerDragged(x,y);
		}
		
		return super.onTouchEvent(event);
	}
	
    protected void pointerPressed(int px,int py){
    	// Each soft key zone is 1.5 times the softR width and twice its height, in the bottom
    	// corners; Menu's bitmap is used when it is loaded. If a soft key changed the screen, the
    	// method returns so the same tap is not applied to the new screen.
    	int stemp=status;
    	if(menu.softR!=null){
			int w=menu.softR.getWidth()*3/2,h=menu.softR.getHeight()*2;
			int x=0,y=height-h;
			if(px>x && px<x+w && py>y && py<y+h){
				keyPressed(SOFT_L);
			}
			x=width-w;
			
			if(px>x && px<x+w && py>y && py<y+h){
				keyPressed(SOFT_R);
			}
	    	if(status!=stemp){
	    		return;
	    	}
    	}else if(softR!=null){
			int w=softR.getWidth()*3/2,h=softR.getHeight()*2;
			int x=0,y=height-h;
			if(px>x && px<x+w && py>y && py<y+h){
				keyPressed(SOFT_L);
			}
			x=width-w;
			
			if(px>x && px<x+w && py>y && py<y+h){
				keyPressed(SOFT_R);
			}
	    	if(status!=stemp){
	    		return;
	    	}
    	}
    	
    	if(status==MainMenu){
    		menu.pointerPressed(px, py);
    	}else
		if(status==RoleSelect){
			// The screen above the bottom frame is split into two halves. Tapping the selected
			// role confirms it, tapping the other one switches to it, and a touch below the halves
			// starts text scrolling.
			int w=width/2,h=height-bottomFrm.getHeight(),x=0,y=0;
			
			if(px>x && px<x+w && py>y && py<y+h){
				if(RoleSelectId==0){
					keyPressed(KEY_FIRE);
				}else{
					keyPressed(KEY_LEFT);
				}
			}
			x+=w;
			
			if(px>x && px<x+w && py>y && py<y+h){
				if(RoleSelectId==1){
					keyPressed(KEY_FIRE);
				}else{
					keyPressed(KEY_RIGHT);
				}
			}
			
			if(py>y+h){
				startY=py;
			}
		}else if(status==StoryScreen){
			startY=py;
			ssy=py;
		}else if(status==MapSelect){
			if(cur!=null){
				// Taps left, right, above or below the cursor box act as arrow keys, and a tap
				// inside it acts as fire. Touches more than three half-heights below the box top
				// start text scrolling.
				int w=cur.getWidth()/2,h=cur.getHeight()/2,x=(width-w)/2,y=x+Set.offY;
				if(px<x){
					if(py<h*4+y && py>y-h*2)
					keyPressed(KEY_LEFT);
				}
				x+=w;
				if(px>x){
					if(py<h*4+y && py>y-h*2)
					keyPressed(KEY_RIGHT);
				}
				x-=w;
				if(py<y){
					keyPressed(KEY_UP);
				}
				if(py>y+h && py<h*4+y){
					keyPressed(KEY_DOWN);
				}
				if(px>x && px<x+w && py>y && py<y+h){
					keyPressed(KEY_FIRE);
				}
				if(py>y+h*3){
					startY=py;
				}
			}
		}else if(status==Newgame || status==Quickplay){
			tc.pointerPressed(px, py);
		}
	}
    
    protected void pointerDragged(int px,int py){
    	if(status==Newgame || status==Quickplay){
    		tc.pointerDragged(px, py);
    	}else
    	if(status==MainMenu){
    		menu.pointerDragged(px, py);
    	}else
		if(startY>=0){
				// Dragging up increases the scroll. It is clamped to 0..lineH*(lines+1)-storyH;
				// for example, 20 px lines, 10 lines and a 100 px box give at most 120, and text
				// shorter than the box stays at 0.
				storyOffY-=py-startY;
				startY=py;
				int s=0;
				if(status==RoleSelect){
					if(RoleSelectId==0){
						s=roleBS.size();
					}else{
						s=roleGS.size();
					}
				}else if(status==MapSelect){
					if(mapVS!=null){
						s=mapVS.size();
					}
				}else if(status==StoryScreen){
					s=storyVS.size();
				}
				s+=1;
				if(storyOffY<0){
					storyOffY=0;
				}
				if(storyOffY>rect.height()*s-storyH){
					if(rect.height()*s>storyH){
						storyOffY=rect.height()*s-storyH;
					}else{
						storyOffY=0;
					}
				}
				
		}
	}
    
    protected void pointerReleased(int px,int py){
    	if(status==Newgame || status==Quickplay){
    		tc.pointerReleased(px, py);
    	}else
    	if(status==MainMenu){
    		menu.pointerDragged(px, py);
    		menu.pointerReleased(px, py);
    	}else
		if(status==StoryScreen){
			// On the story screen, a touch that ends within 10 px of where it started, vertically,
			// counts as fire.
			if(Math.abs(py-ssy)<10){
				keyPressed(KEY_FIRE);
			}
			ssy=-1;
		}
    	lPressed=rPressed=false;
    	startY=-1;
	}
    
}
