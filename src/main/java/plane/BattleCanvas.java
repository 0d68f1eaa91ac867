/*
 * Runs a side-scrolling shooter on one full-screen canvas. The state field decides what paint
 * draws, what keyPressed does and what the run loop updates: splash and logo screens, the main
 * menu, a two-page shop, help, battle and the end screen. A single loop thread advances a virtual
 * clock, frameTime, by 20 ms per pass. In battle it calls the player, enemy, bullet, collision,
 * effect and HUD updates in that order and then paints synchronously, so periodic events are
 * written as frameTime modulo a multiple of 20. Enemies, bullets and effects live in fixed
 * int-array pools whose first column holds the kind, or −1 for a free slot, and each spawn method
 * takes the first free slot or drops the request. A timeline keyed on stageTime places the enemy
 * waves; killing the last boss part switches stage and reopens the shop, while losing all hull
 * leads to the high-score screen.
 */
package plane;

import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import scores.HighScores;

/**
 * Key handlers run on the event thread and mostly set flags, cursors or state for the loop to
 * read. The raw code −6 serves as the left soft key (open the menu or confirm) and −7 as the right
 * one (cancel or go back). Runnable lets showNotify start the loop thread on this same object.
 */
public class BattleCanvas extends FullCanvas implements Runnable {
	
	/**
	 * The single open MIDI player. playMusic closes it before opening another, and null means
	 * nothing is playing.
	 */
	public Player player;
	/**
	 * Score store opened under the name "plane". The end screen draws its five labels, and a final
	 * money above saveStore.getLowestScore() brings up the name-entry displayable.
	 */
	public HighScores saveStore;
	/**
	 * State codes read by paint, keyPressed and run. Because they are final fields with constant
	 * values, the switch statements can use them as case labels.
	 */
	public  final int stateGame = 0;  
	public  final int stateLogo = 1;  
	public  final int stateMenu = 2;  
	public  final int stateShop = 3; 
	public  final int stateEnd = 4;  //结束画面
	public  final int stateHelp = 5;  //游戏帮助
     
	/**
	 * The two splash screens use negative codes so they stay apart from 0 to 5. run moves from
	 * splash 1 to splash 2 and then to the logo.
	 */
	public  final int stateSplash1 = -888;
	public  final int stateSplash2 = -444;
	/**
	 * paint creates this image again on every repaint of a splash state, and run releases it when
	 * splash 2 ends.
	 */
	Image splashImage;
	
	//游戏状态
	public int			state;
	/**
	 * The state that was showing when the menu opened. enterMenu stores it and the menu's continue
	 * item restores it.
	 */
	public int          previousState;
	//商店页面
	public int      	shopPage;
	
	//运行时间
	public long			frameTime;
	/**
	 * Timeline counter for scheduleStageEvents. run adds one on each pass where frameTime is a
	 * multiple of 40, which is every second pass, and only while spawnEnabled holds. So stageTime
	 * 176 means at least 7040 ms of frame time.
	 */
	public long			stageTime;
	/**
	 * Frame time of the last final-boss kill or player death. run measures the 2000 ms stage delay
	 * and the 500 ms death delay from it.
	 */
	public long         eventStartTime;
	//关卡切换
	boolean			stageTransitionPending = false;
	boolean				paused = false;
	//屏幕大小
	int					screenWidth;
	/**
	 * Fixed at 176 by 208 in initLevelState instead of being read from the canvas. Layout, spawn
	 * points, movement thresholds and the stage timeline are all computed from these two values.
	 */
	int					screenHeight;
	//游戏速度
	public int				fpsLimit = 20;
	//游戏音乐
	public boolean			      		musicEnabled = true;
	//提供游戏的线程，开始线程的地方
	public Thread				gameThread;
	//游戏图片
	public  Image	planeImage;
	public  Image  explosionImage;
	public  Image	logoImage;
	public  Image	backgroundImage;
	public  Image	planeImage2;
	public  Image	planeImage3;
	public  Image	bulletImage1;
	public  Image	bulletImage2;
	public  Image	 barImage;
	public  Image	 bar2Image;
	public  Image	 bar3Image;
	/**
	 * Boss images from here down are loaded by loadStageImages for one stage at a time and are
	 * null at other times. drawEnemy uses them only for boss types 10 to 13 while that stage runs.
	 */
	public  Image	  boss11Image;
	public  Image	bossBodyImage;
	public  Image	bossBodyTopImage;
	public  Image	bossBodySideImage;
	public  Image	boss2SideImage;
	public  Image	boss2Part1Image;
	public  Image	boss2TopImage;
	public  Image	boss2TopShadowImage;
	public  Image	boss2Part2Image;
	public  Image	boss2Part3Image;
	public  Image	boss2Part4Image;
	public  Image	bossPartImage;
	public  Image    bossPartImage2;
	/**
	 * Sheet for the two pickup bullets: 101 uses its top 12 rows and 102 the next 12.
	 */
	public  Image	bombImage;
	/**
	 * Menu sheet holding the item labels in 18-px rows, the music on/off icons and the arrows.
	 * loadStageImages releases it when a stage starts, and enterMenu and the shop reload it.
	 */
	public  Image	menuBarImage;
	public  Image endImage;// 结束画面图片
	// 状态栏
	protected   Image			hudBarImage;
	protected    Graphics		hudGraphics;
	//关卡
	private	int     	stage;
	/**
	 * Number of times both stages have been cleared. spawnEnemy grows each new enemy's hp by about
	 * 2.4 times per count.
	 */
	private	int    	loopCount;
	
	public int bonusCounter ;
	
	/**
	 * Set whenever a charge or meter value changes. updateHudBars redraws the offscreen gauge only
	 * while this is true, then clears it.
	 */
	private boolean hudDirty = true;
	/**
	 * Gates the stage clock. scheduleStageEvents clears it when it spawns a type 9 enemy, and
	 * damageEnemy sets it again when a type 9 dies.
	 */
	private boolean spawnEnabled = true;
	/**
	 * Set when the hull reaches zero. It blocks all key input and firing until run, 500 ms later,
	 * shows the end screen.
	 */
	private boolean dyingPending ;
	
	/**
	 * Animation frame, 1 to 4, shared by every type 2 enemy. drawEnemy advances it while drawing.
	 */
	public int enemyAnimFrame = 1;
	
	/**
	 * Sprite offset, 0 to 2, for type 9 enemies. updateEnemies sets it around their shots and
	 * drawEnemy reads it; all type 9 enemies share it.
	 */
	public int bossPhase = 1;
	/**
	 * Step 1 to 4 of movement pattern 27, shared by every enemy on that pattern.
	 */
	public int patternStep	= 0;
	/**
	 * Up/down or left/right latches for the bouncing movement patterns. Each latch is shared by
	 * all enemies on the patterns that read it, so those enemies turn at the same moment.
	 */
	public boolean zigzagFlagA = true;
	public boolean zigzagFlagB = true;
	public boolean zigzagFlagC = true;
	public boolean zigzagFlagD = true;
	/**
	 * Player hit-box half-heights. Index weaponMode gives the extent above playerY and index
	 * weaponMode + 4 the extent below; the horizontal extent is a fixed ±13. Form 0 spans y − 15
	 * to y + 15, and transform mode 3 spans y − 12 to y + 4.
	 */
	public int[] hitBoxHalfSizes = {15, 15, 12, 12, 15, 15, 10, 4};
	
	// Player state
    public int weaponMode = 3;
    /**
     * poseIndex is the 32-px column of the player sprite, 0 to 3. weaponMode (the line above)
     * works with it: modes 0 and 1 are the two firing forms, and 2 and 3 are transformations that
     * step poseIndex toward 3 or 0 every 100 ms, then settle in form 1 or form 0.
     */
    public int poseIndex = 0;
    /**
     * Pod kind, 0 to 3. It is chosen on shop page 0 and cycled by key 7 in battle. It selects how
     * the pods are drawn, what the pods fire, the flap frame count, and whether the type 0 contact
     * ring is active.
     */
    public int weaponType = 0;
    /**
     * Pod animation frame. updatePlayerState advances it every 40 ms, modulo
     * flapCounts[weaponType].
     */
    public int flapFrame = 0;
    /**
     * Pod shot level, 0 to 2, raised by pickup 102. It adds to pod damage and selects the pod
     * bullet kinds.
     */
    int powerLevel = 0;
    /**
     * Main gun level, 0 to 2, raised by pickup 101. It picks the firing interval and the main
     * bullet kind, and adds to the main gun's damage.
     */
    int fireRateLevel = 0;
    /**
     * Player centre. The sprite is drawn 16 px up and left of it, and every collision test is
     * measured from it.
     */
    public int playerX, playerY;
    /**
     * Static held-direction flags. keyPressed sets them; keyReleased and hideNotify clear them.
     * While a flag is set, updatePlayerState moves the player by moveSpeed on each pass.
     */
    public static boolean keyUpHeld, keyDownHeld, keyLeftHeld, keyRightHeld;
    /**
     * True while the player flies in from the bottom edge after beginStageEntry. It blocks firing
     * and key movement, and when it ends the hull is refilled.
     */
    public boolean entering = false;
    /**
     * Invincibility lasts 2000 ms from invincibleStartTime but is checked only after entry ends.
     * While it holds, the player blinks and ignores both bullets and contact.
     */
    public boolean invincible = false;
    public long invincibleStartTime;

    // Upgrades
    int shieldCurrent, shieldCharges;
    /**
     * Shield (key 5) and strike (key 3) each have a meter and up to 3 stored charges. A meter
     * gains 20 per pass. On reaching its maximum it either adds a charge and restarts from 0 or,
     * with 3 charges stored, stays full. Example at level 0: 30000 / 20 = 1500 passes per shield
     * charge.
     */
    int energyCurrent, strikeCharges;
    /**
     * Subtracted from every bullet or contact hit. It is taken from armorByLevel when a stage
     * starts.
     */
    int armorReduction;
    /**
     * Player hit points. They are set to hullMaxByLevel[hullLevel] when the fly-in ends, and a
     * value of 0 or less starts the death sequence.
     */
    int hullHp;
    int bombCount;
    /**
     * Shop levels. Each runs from 0 to 5, except armor, which the shop stops at 2. They index the
     * per-level tables below when a stage starts.
     */
    int shieldRecoverLevel = 0;
    int strikeRecoverLevel = 0;
    int flightSpeedLevel = 0;
    /**
     * Pixels moved per pass for each held direction, taken from speedByLevel.
     */
    int moveSpeed;
    int hullLevel = 0;
    int armorLevel = 0;
    /**
     * Raised by enemy rewards and spent in the shop. The HUD shows it, and at death it is compared
     * with the stored scores.
     */
    int money = 5000;
    /**
     * Price of the highlighted upgrade. keyPressed computes it when the confirmation opens, and
     * both the prompt and the purchase read it.
     */
    int upgradeCost = 0;
    /**
     * Main gun period in ms, indexed by [weaponMode][fireRateLevel]. With 20 ms passes, 140, 120
     * and 100 give one shot every 7, 6 or 5 passes. Only modes 0 and 1 are read.
     */
    int[][] fireIntervals = {{140, 120, 100}, {140, 120, 100}};
    /**
     * Pod shot period in ms, giving one pair of pod shots every 6 passes.
     */
    int podShotInterval = 120;
    int[][] weaponSpeedTable = {{5, 6, 7}, {4, 5, 6}};
    /**
     * Hull maximum per hullLevel, applied when the fly-in ends: from 150 at level 0 up to 225 at
     * level 5.
     */
    int[] hullMaxByLevel = {150, 165, 180, 195, 210, 225};
    int[] armorByLevel = {0, 1, 2, 2, 2, 2};
    /**
     * Because every meter gains a flat 20 per pass, the lower shield and energy maxima at higher
     * levels mean faster charge recovery. Shield level 5 needs 22500 / 20 = 1125 passes instead of
     * 1500.
     */
    int[] shieldMaxByLevel = {30000, 28500, 27000, 25500, 24000, 22500};
    int[] energyMaxByLevel = {20000, 19000, 18000, 17000, 16000, 15000};
    int[] speedByLevel = {2, 2, 3, 3, 4, 5};
    /**
     * Requests left by keys 3 and 5. updatePlayerState consumes them on the next pass where the
     * main gun fires.
     */
    boolean strongAttackKeyPressed = false;
    boolean protectKeyPressed = false;

	// Entities
	private final int enemyCapacity = 50;
	/**
	 * Enemy pool columns: 0 type (−1 free), 1 x of the left edge, 2 y of the centre, 3 bullet
	 * kind, 4 hp, 5 bullet damage, 6 speed class, 7 contact damage, 8 reward, 9 explosion type, 10
	 * movement pattern, 11 width, 12 height, 13 firing enabled, 14 hit-flash step (−1 idle), 15
	 * drop flag.
	 */
	int          enemies[][] = new  int[enemyCapacity][16];
	/**
	 * Frames on planeImage3 for drawSpriteFrame, each {source x, vertical offset, width, height}.
	 * Rows are indexed by the frame numbers that drawEnemy passes.
	 */
	int		 planeSpriteRects[][] = {
			{0, -11, 13, 29}, 
			{16, -11, 13, 29}, 
			{32, -11, 17, 29}, 
			{64, -11, 22, 29}, 
			{96, -11, 22, 29}, 
			{128, -13, 15, 22}, 
			{145, -13, 15, 22},
			{161, -10, 29, 29}, 
			{192, -3, 30, 43}, 
			{224, -3, 28, 43}, 
			{256, -3, 37, 43}, 
			{304, -12, 47, 24},
			{352, -4, 29, 41},
			{384, -8, 18, 33}, 
			{416, -8, 18, 33},
			{448, -6, 23, 36}};//16
	/**
	 * One row per enemy type, 0 to 13. spawnEnemy copies a row into a slot, so editing a row
	 * affects only enemies spawned afterwards. Types 4, 7, 10 and 12 pay no reward; their deaths
	 * spawn types 5, 8, 11 and 13, which do.
	 */
	int[][]	 enemyTypes = {
			//0 血量 1 子弹攻击力 2 移动速度 3 碰撞伤害 4 奖励金钱 5爆炸类型
			//6宽度  7高度  8子弹类型
			{4, 6, 3, 10, 10, 3, 25, 20, 41}, //0 
			{5, 7, 3, 10, 15, 3, 20, 25, 41},  //1
			{6, 8, 2, 10, 20, 3, 25, 25, 41},  //2
			{15, 8, 1, 15, 50, 1, 30, 28, 42},    //3
			{20, 8, 1, 15, 0, 1, 35, 83, 42},   //4
			{20, 8, 1, 15, 60, 0, 35, 29, 4}, //5
			{70, 10, 1, 15, 70, 0, 30, 30, 42}, //6 
			{20, 12, 2, 15, 0, 1, 45, 24, 45},  //7
			{20, 10, 2, 15, 100, 0, 25, 30, 44},  //8
			{80, 8, 3, 15, 150, 5, 25, 38, 40},  //9
			{300, 10, 1, 100, 0, 4, 40, 35, 4}, //10
			{300, 10, 1, 100, 2000, 4, 40, 50, 4}, //11
			{480, 10, 1, 100, 0, 4, 40, 36, 40}, //12
			{480, 10, 1, 100, 2500, 4, 40, 32, 40}}; //13
	//飞机移动方式
	int[][]  enemyMoveOffsets= {
			{2, 0}, //0
			{-2, 0}, //1
			{0, 2}, //2
			{0, -2}, //3
			{-2, -2}, //4
			{-2, 2}, //5
			{3, 0}, //6 
			{-3, 0}, //7
			{0, 3}, //8
			{0, -3}, //9
			{-3, -3}, //10
			{-3, 3}, //11
			{4, 0}, //12
			{-4, 0}, //13
			{0, 4}, //14
			{0, -4}, //15
			{-4, -4}, //16
			{-4, 4}};  //17
	//爆炸效果
	public final int effectCapacity = 20;
	/**
	 * Effect pool, 20 slots: 0 type (−1 free), 1 frame counter, 2 x, 3 y, 4 frame time at spawn.
	 * Types 0 to 3 are drawn explosions. Types 4 and 5 are invisible emitters that spawn smaller
	 * explosions.
	 */
	public  int [][]			effects  = new int[effectCapacity][5];
	/**
	 * Indexed [type][frame] as {left, right, lift} on explosionImage. Each frame is right − left
	 * wide and 64 tall, drawn centred on the effect's x and raised by lift. Example: type 0 frame
	 * 0 is 39 wide and is drawn from (x − 19, y − 18).
	 */
	public    int		effectFrameRects[][][] = {
			{{0, 39, 18}, {48, 96, 37}, {96, 144, 27}, {144, 190, 36}, {192, 217, 10}}, //0 (5帧)
			{{225, 256, 12}, {257, 293, 13}, {304, 345, 16}, {352, 381, 14}, {384, 418, 16}, {432, 471, 17}, {480, 516, 16}, {528, 560, 12}}, //1 (8帧)
			{{560, 622, 25}, {624, 662, 17}}, //2 (2帧)
			{{672, 692, 12}, {704, 731, 13}, {736, 765, 14}, {768, 797, 15}, {800, 827, 15}, {832, 855, 15}}};//3 (6帧)
	public 	final int bulletCapacity = 100;
	/**
	 * Bullet pool: 0 kind (−1 free), 1 x, 2 y, 3 and 4 the step per pass, 5 damage. Kinds 0 to 3
	 * and 11 to 19 belong to the player and hit enemies. Kind 100 is the shield sweep, and 101 and
	 * 102 are pickups. Every other kind hits the player.
	 */
	public     int [][]			bullets  = new int[bulletCapacity][6];

    /**
     * Stage 0 star field, each entry {x, y, speed}. paint moves each star left by speed ×
     * scrollSpeed per frame and wraps it to the right edge.
     */
    public  int starPositions[][] = {{140, 20, 2}, {145, 38, 4}, {90, 70, 5}, {123, 93, 3}, {163, 168, 4}, {165, 112, 5}, {50, 122, 3}, {144, 142, 6}, {101, 184, 3}};
    //循环背景 x
	public      int	[][]     scrollLayers = {
			{140, 0, 5}, 
			{145, 58, 4}, 
			{90, 92, 4}, 
			{123, 118, 5}, 
			{163, 156, 6}, 
			{165, 184, 7}, 
			{0, 208, 0}};
    //帮助文字
    public     String helpTexts[] = {
    		  "宇宙世界中永远不会有",
    		  "和平！星系之间的战争",
    		  "又爆发了，作为最新型",
    		  "机器人的驾驶员，你的",
    		  "任务就是尽可能的给于",
    		  "敌人重创！用你的力量",
    		  "来左右这场战争吧！",
    		  "方向键或数字2, 4, 6, 8键 :",
              "控制机器人移动",
      "数字1键 : 机器人变形",
      "数字3键 : 发射强攻",
      "数字5键 : 发射保险",
      "数字7键 : 转换子弹",
      "左功能键进入系统",
      "机器人的保险和导弹系",
      "统可自动回复。吃到F可增",
      "加副枪的强度 ，吃到P可",
      "增加主枪的力度 。",
      "客服信息",
	  "service@studio.example",
      "客服电话:(000)00000000"};
    /**
     * Row shapes of the energy gauge, bottom row first. Row t is drawn from x redBarX[t] with
     * width redBarWidth[t]; a full meter uses all 15 rows.
     */
    int redBarX[] = {6, 7, 7, 8, 8, 8, 8, 8, 7, 7, 6, 4, 0, 0, 0};
    int redBarWidth[] = {5, 4, 5, 4, 4, 4, 4, 4, 5, 4, 5, 6, 10, 8, 5};
    /**
     * The shield gauge uses the same scheme with 21 rows.
     */
    int greenBarX[] = {12, 12, 13, 13, 13, 13, 13, 13, 13, 12, 12, 11, 11, 10, 8, 5, 0, 0, 0, 0, 0};
    int greenBarWidth[] = {5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 9, 13, 12, 11, 10, 6};
	
	
    //背景滚动速度
	public   int                scrollSpeed  =  1;
	//刷新事件
	public    boolean redrawPending    =     false;
	
	//菜单
	public int         		menuCursor    =       0;
	/**
	 * menuCursor (above) is reused by the menu (0 to 4), shop page 0 (0 to 3, kept equal to
	 * weaponType), shop page 1 (0 to 5) and the help page number (0 to 2). confirmCursor is 0 or 1
	 * inside a confirmation; 0 accepts in the menu and on shop page 0.
	 */
	public int         		confirmCursor  =       0;
	/**
	 * 0 while browsing, 1 while a confirmation is open. Both the menu and the shop read it.
	 */
	public int         		menuPhase   =        0;
	boolean         			gameStarted ;   // 是否已开始过游戏，“继续游戏”以此为准
	//音乐地址
	int          			musicTrack;
	//是否循环
	boolean         			musicLoop;
	/**
	 * Builds the canvas in splash state. initLevelState leaves state at stateShop and loads the
	 * menu images; the constructor then overrides state with stateSplash1, and run leads from
	 * there to the logo and the menu.
	 */
	public BattleCanvas() {
		super();
		// Opens the score store before anything can reach the end screen, which reads its labels.
		saveStore    =   new HighScores("plane");
		//全屏
		this.setFullScreenMode(true); 
		shieldRecoverLevel = 0;
		strikeRecoverLevel = 0;
		flightSpeedLevel = 0;
		hullLevel = 0;
		armorLevel = 0;
		//初始化
		try {
			//初始化关卡状态
			initLevelState();
			// Core images are loaded after initLevelState because loadStageImages, which
			// initLevelState calls, sets logoImage to null. In the reverse order the logo screen
			// would have no image.
			loadCoreImages();
			//状态栏
			try {
				hudBarImage = Image.createImage(20, 21);
			} catch (Exception e) {
			}
			hudGraphics = hudBarImage.getGraphics();
			// previousState also starts at the splash code. The continue item restores it only
			// after a game has started.
			state = stateSplash1;
			previousState = state;
			repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//初始化关卡状态
	private void initLevelState() throws Exception{
		// Resets a stage to its opening shop: loads the menu images, puts the state on shop page
		// 0, places the preview player, fixes the screen size and frees every pool slot. Money,
		// levels and stage are left alone, so this serves both new games and stage changes.
		loadStageImages(2);
		state = stateShop;
		playerX = 120;
		playerY = 105;
		shopPage = 0;
		screenWidth = 176;
		screenHeight = 208;
		// Held keys are cleared so a direction still held at the end of a stage does not carry
		// into the next one.
		keyRightHeld = false;
		keyLeftHeld = false;
		keyDownHeld = false;
		keyUpHeld = false;
		spawnEnabled = true;
		dyingPending = false;
		// Mode 3 with pose 0 turns into firing form 0 on the first updatePlayerState call.
		weaponMode = 3;
		poseIndex = 0;
		// −1 in column 0 marks a slot free. The other columns keep stale values until a spawn
		// method overwrites them.
		for (int i = 0; i < effectCapacity; i++) {
			effects[i][0] = -1;
		}
		for (int i = 0; i < bulletCapacity; i++) {
			bullets[i][0] = -1;
		}
		for (int i = 0; i < enemyCapacity; i++) {
			enemies[i][0] = -1;
		}
	}

	/**
	 * Runs when the shop's start row is chosen. It fills both meters, gives 3 charges of each,
	 * applies the speed and armor tables, and starts the fly-in from (10, 198) with invincibility.
	 * The hull is filled later, when the fly-in ends.
	 */
	public void beginStageEntry() {
	    shieldCurrent = shieldMaxByLevel[shieldRecoverLevel];
	    energyCurrent = energyMaxByLevel[strikeRecoverLevel];
	    moveSpeed = speedByLevel[flightSpeedLevel];
	    armorReduction = armorByLevel[armorLevel];
	    shieldCharges = 3;
	    strikeCharges = 3;
	    entering = true;
	    invincible = true;
	    // Timing starts here, but updatePlayerState checks it only after entry ends. The climb to
	    // mid-screen takes 47 passes (940 ms), which leaves roughly 1060 ms of invincibility
	    // afterwards.
	    invincibleStartTime = frameTime;
	    playerX = 10;
	    playerY = screenHeight - 10;
	    hudDirty = true;
	    repaint();
	}

    // 游戏开始
	public void startGame() {
		// Shared by new games and stage changes. It syncs the shop cursor with weaponType, clears
		// the stage clock, resets the stage through initLevelState (which opens the shop) and
		// starts the stage's music on loop.
		menuCursor = weaponType;
		menuPhase = 0;
		loadStageImages(2);
		System.out.println("start game");
		stageTime = 0;
		try {
			initLevelState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With stage 0 or 1, playMusic selects that stage's MIDI file.
		playMusic( stage,true);
	}

    // 游戏重新开始
	public void resetGame() {
		// Full restart: levels, money (5000), pickup levels, loop count and scroll speed return to
		// their starting values before startGame opens the shop.
		stage = 0;
		// loopCount back to 0 restores base enemy hp, and scrollSpeed 1 undoes any speed-up left
		// by a drop flag 3 enemy.
		loopCount = 0;
		scrollSpeed = 1;
		frameTime = 0;
		stageTime = 0;
		shieldRecoverLevel = 0;
		strikeRecoverLevel = 0;
		flightSpeedLevel = 0;
		hullLevel = 0;
		armorLevel = 0;
		money = 5000;
		powerLevel = 0;
		fireRateLevel = 0;
		entering = false;
		invincible = false;
		startGame();
	}
	
	//界面绘画器
	public   void paint( Graphics g) {
		//重设置裁剪区，默认为当前容器的高度和宽度
		g.setClip(0, 0, screenWidth, screenHeight);
		// The clip is reset to the full screen first. drawImageRegion and drawSpriteAnchored
		// restore whatever clip they find, and the shop branch ends by narrowing it.
		switch (state) {
		case stateSplash1:
		case stateSplash2:
			//白色背景
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, screenWidth, screenHeight);
			try {
				// The splash image is created on every repaint of a splash state. A failed load
				// leaves the previous image in splashImage.
				splashImage = state == stateSplash1 ? Image.createImage("/res/cmcc.png") 
						: Image.createImage("/res/mbox.png");
				
			} catch (Exception e) {
				
			}
			
			g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER
					| Graphics.HCENTER);
			
			break;
		case stateLogo:
			//加载logo图片
			g.drawImage(logoImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			break;

		case stateMenu:
			//设置背景颜色为黑色，并填充屏幕
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			//加载大背景
			drawImageRegion(g, bar3Image, 0, 0, 0, 0, screenWidth, 204);
			if (menuCursor != 3) {
				drawImageRegion(g, menuBarImage, 23, 74 + 24 * menuCursor, 0, 18 * menuCursor, 72, 18);
			} else {
				drawImageRegion(g, menuBarImage, 23, 74 + 24 * menuCursor, 0, 18 * menuCursor, 36, 18);
			}
			//音乐图片
			if (musicEnabled) {
				drawImageRegion(g, menuBarImage, 70, 146, 36, 54, 18, 18);
			} else {
				drawImageRegion(g, menuBarImage, 70, 146, 54, 54, 18, 18);
			}
			// menuPhase 1 draws the confirmation marker: one icon at x 146 for confirmCursor 0,
			// the other at (146, 174) for 1.
			if (menuPhase == 1 ) {
				if (confirmCursor == 0) {
					drawImageRegion(g, menuBarImage, 26 + confirmCursor * 114 + 120, 148, confirmCursor * 36, 90, 18, 18);
				}
				if (confirmCursor == 1) {
					drawImageRegion(g, menuBarImage, 146, 174,  36, 90, 18, 18);
					repaint();
				}
				
			}
			break;

		case stateShop:
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// Shop frame: the top and bottom 60 screen rows come from rows 0 and 148 of bar2Image,
			// and each page then fills the 84-row middle band.
			drawImageRegion(g, bar2Image, 0, 0, 0, 0, screenWidth, 60);
			drawImageRegion(g, bar2Image, 0, screenHeight - 60, 0, 148, screenWidth, 60);
			switch (shopPage) {
			case 0:
				drawImageRegion(g, bar2Image, 0, (screenHeight - 84) / 2, 0, 62, screenWidth, 84);
				//装备和升级 等描述文字

				String[] menuItems = { "防御", "激光一", "激光二", "导弹" };
				// Four pod names; the highlighted one uses the first colour and the rest are
				// white.
				for (int i = 0; i < 4; i++) {
					if (menuCursor == i) {
						g.setColor(11141120);
					} else {
						g.setColor(16777215);
					}
					g.drawString(menuItems[i], 10, 69 + 20 * i - 5 + 2, Graphics.TOP | Graphics.LEFT);
				}
				//确定
				if (menuPhase == 1) {
					// The confirm frame sits over the left or the right arrow according to
					// confirmCursor, at x 13 or 55.
					drawImageRegion(g, bar3Image, 13 + confirmCursor * 42 , screenHeight - 50, 122, 207, 39, 28);
				}
				//左箭头
				drawImageRegion(g, menuBarImage, 24 , screenHeight - 50 + 7, 0, 90, 18, 18);
				//右箭头
				drawImageRegion(g, menuBarImage, 66 , screenHeight - 50 + 7, 36, 90, 18, 18);
				//机器人
				drawPlayer(g);
				//子弹图片
				drawBullets(g);
				break;
				//升级等级
			case 1:
				drawImageRegion(g, bar2Image, 0, (screenHeight - 84) / 2, 0, 208, screenWidth, 84);
				String[] rowNames = { "AP", "CP", "SP", "DP", "QP" };
				String[] rowValues = {
					"等级:" + shieldRecoverLevel,
					"等级:" + strikeRecoverLevel,
					"等级:" + flightSpeedLevel,
					"等级:" + hullLevel,
					"等级:" + armorLevel
				};
				// Rows 0 to 4 show each upgrade level and row 5 the start button, so the loop runs
				// six times while the name tables hold five.
				for (int i = 0; i < 6; i++) {
					if (menuCursor == i) {
						g.setColor(11141120);
					} else {
						g.setColor(16777215);
					}
					if (i < 5) {
						g.drawString(rowNames[i], 7, 70 + 15 * i - 10 + 2, Graphics.TOP | Graphics.LEFT);
						g.drawString(rowValues[i], 36, 71 + 15 * i - 10 + 2, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawString("开始战斗", 20, 164, Graphics.TOP | Graphics.LEFT);
					}
				}

				g.setColor(11141120);
				String[] descriptions = { "保险恢复速度", "强攻恢复攻击", "机器人飞行速度", "机器人血量", "机器人装甲", "进入战斗" };
				// Descriptions longer than 5 characters wrap onto two lines after the fourth
				// character. A 7-character text prints 4 characters, then 3.
				if (descriptions[menuCursor].length() > 5) {
					g.drawString(descriptions[menuCursor].substring(0, 4), 95, (screenHeight - 84) / 2 + 8 + 24 - 5,
							Graphics.LEFT | Graphics.BOTTOM);
					
					g.drawString(descriptions[menuCursor].substring(4, descriptions[menuCursor].length()), 95, (screenHeight - 84) / 2 + 8 + 48 - 8,
							Graphics.LEFT | Graphics.BOTTOM);
				} else {
					g.drawString(descriptions[menuCursor], 95, (screenHeight - 84) / 2 + 8 + 24 + 7, Graphics.LEFT
							| Graphics.BOTTOM);
				}

				g.drawString("金钱:" + money, 96, 122, Graphics.TOP | Graphics.LEFT);

				// The prompt shows upgradeCost as computed by keyPressed when the row was
				// selected.
				if (menuPhase == 1) {
					g.setColor(0x0F0F0F);
					g.fillRect(screenWidth / 2 - 80, screenHeight / 2 - 30, 160, 60);
					
					
					g.setColor(16777215);
					g.drawString("需要金钱:" + upgradeCost + "改造？", screenWidth / 2, screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
					g.drawString("是", screenWidth / 2 - 45, screenHeight / 2 + 27, Graphics.BOTTOM | Graphics.LEFT);
					g.drawString("否", screenWidth / 2 + 45, screenHeight / 2 + 27, Graphics.BOTTOM | Graphics.RIGHT);
					

				}
				break;
			}

			// This narrowed clip lasts only until the next paint, which begins by resetting it.
			g.setClip(71, 64, 93, 67);
			break;
		case stateHelp:
			//游戏帮助
            g.setColor(0);
            g.fillRect(0, 0,screenWidth, screenHeight);
            g.setColor(16777215);
            // menuCursor is the help page: page 0 shows texts 0 to 8, page 1 texts 9 to 17, and
            // page 2 the last three.
            switch (menuCursor) {
			case 0:
	            for (int i = 0; i < 9; i++) {
	                g.drawString(helpTexts[i], this.screenWidth / 2 , 15 + 20 * i, Graphics.HCENTER
	                        | Graphics.TOP);
	            }
				break;
			case 1:
	            for (int i = 0; i < 9; i++) {
	                g.drawString(helpTexts[i+9], this.screenWidth / 2 , 15 + 20 * i, Graphics.HCENTER
	                        | Graphics.TOP);
	            }
				break;
			case 2:
	            for (int i = 0; i < 3; i++) {
	                g.drawString(helpTexts[i+9+9], this.screenWidth / 2 , 15 + 20 * i, Graphics.HCENTER
	                        | Graphics.TOP);
	            }
				break;
			}
            g.setColor(255, 0, 0);
            //返回
            g.drawString("返回", 140, 190,  Graphics.TOP | Graphics.LEFT);
			break;
		case stateEnd:
              g.drawImage(endImage, 0, 0, Graphics.TOP|Graphics.LEFT);
              g.setColor(16777215);
              // Five lines prepared by saveStore.buildLabels before state became stateEnd.
              for (int i = 0; i < 5; i++) {
                  g.drawString(saveStore.labels[i], screenWidth / 2, 50 + 20 * i, Graphics.TOP | Graphics.HCENTER);
              }
              g.setColor(255,0,0);
              //菜单
              g.drawString("菜单",1, 190,  Graphics.TOP | Graphics.LEFT);
			break;
		// Battle frame. Besides drawing, this branch moves the background, so scrolling advances
		// once per paint; run forces one paint per pass with serviceRepaints.
		case stateGame:
			//设置游戏状态，默认为false
			redrawPending = false;
			//第一关画面
			if (stage == 0) {
				//清屏
				g.setColor(0);
		        g.fillRect(0, 0, this.getWidth(), this.getHeight());
				 g.setColor(16777215);

		            for (int i = 0; i < 9; i++) {
		                g.fillRect(starPositions[i][0], starPositions[i][1], 2, 2);
		                // Each star moves left by speed × scrollSpeed. A star at x −1 or less is
		                // put back at the right edge.
		                starPositions[i][0] -= starPositions[i][2] * scrollSpeed;
		                if (starPositions[i][0] < 0) {
		                	starPositions[i][0] =screenWidth;
		                }
		            }
			} else {
				//背景图案
				    for (int i = 0; i < 6; i++) {
				        // Each of the six strips copies its own rows of backgroundImage, from its
				        // top to the next row's top, in 64-px tiles; row 6, at 208, closes the
				        // last strip. Starting at x % 64 − 64 puts the first tile at or left of
				        // the screen edge, and the tiles run to 192, past the 176-px width.
				        for (int j = scrollLayers[i][0] % 64 - 64; j < (screenWidth / 64 + 1) * 64; j += 64) {
				            drawImageRegion(g, backgroundImage, j, scrollLayers[i][1], 0, scrollLayers[i][1], 64, scrollLayers[i + 1][1] - scrollLayers[i][1]);
				        }

				        // Strips move at their own speeds for parallax. Once x goes negative it
				        // resets to 128 (176 − 176 % 64), a multiple of 64, so the tile phase
				        // restarts at 0.
				        scrollLayers[i][0] -= scrollLayers[i][2] * scrollSpeed;
				        if (scrollLayers[i][0] < 0) {
				        	scrollLayers[i][0] = screenWidth - screenWidth % 64;
				        }
				    }
			
				
			}
			//机器人
			drawPlayer(g);
			//敌人
		      for (int i = 0; i < 20; i++) {
	                // Only slots 0 to 19 are drawn. spawnEnemy fills no slot past effectCapacity
	                // (20), so these hold every enemy that can exist.
	                if (enemies[i][0] >= 0) {
	                    drawEnemy(g, i);
	                }
	            }
            //子弹
			drawBullets(g);
			//爆炸效果绘画
			drawEffects(g);
	
			// HUD strip: the bottom 25 rows come from barImage, and the charge pips, hull ticks,
			// gauge image and money digits are drawn over it.
			drawImageRegion(g, barImage, 0, screenHeight - 25, 2, 1, screenWidth, 25);
			//加载保险
			for (int i = 1; i <= shieldCharges; i++) {
			    // Shield pips are 12 px apart; i / 3 adds one pixel for the third pip.
			    drawImageRegion(g, barImage, 27 + 12 * (i - 1) + i / 3, screenHeight - 12, 95, 29, 3, 3);
			}
			//强攻
			for (int i = 1; i <= strikeCharges; i++) {
			    drawImageRegion(g, barImage, 25 + 13 * (i - 1), screenHeight - 6, 105, 28, 12, 5);
			}
			 // While positive, the hull shows hullHp × 10 / max + 1 ticks: 75 of 150 gives 5, so
			 // ticks 0 to 5 are drawn. Each tick's source column sits 9 px further left in
			 // barImage.
			 int hullTicks = hullHp * 10 / hullMaxByLevel[hullLevel];
			    if (hullHp > 0) {
			        for (int tick = 0; tick <= hullTicks; tick++) {
			            drawImageRegion(g, barImage, 78 + 3 * tick, screenHeight - 12, 96 - 9 * tick, 37, 2, 7);
			        }
			    }
			    g.drawImage(hudBarImage, 0, screenHeight - 21, Graphics.TOP | Graphics.LEFT);
			    // A local copy of money is consumed digit by digit, and the digitIndex == 0 test
			    // draws a single 0 when money is 0. Digits run right to left from x 160, with
			    // glyph d at source x 5 + 9d.
			    int money = this.money;
			    int digitIndex = 0;
			    for (; money > 0 || digitIndex == 0; money /= 10, ++digitIndex) {
			        int digit = money % 10;
			        drawImageRegion(g, barImage, 160 - 5 * digitIndex, screenHeight - 9, 5 + 9 * digit, 29, 4, 6);
			    }
	
			break;
		}
		

		   
	}



	/**
	 * Draws the player sprite, the muzzle flash and the pair of pods for weaponType. Both the
	 * battle screen and the shop preview use it.
	 */
	public void drawPlayer(Graphics g) {
		  
		    // While invincible, the sprite appears only on frames where frameTime % 100 == 0, one
		    // pass in five, which makes it blink.
		    if (!invincible || (invincible && frameTime % 100 == 0)) {
		        drawImageRegion(g, planeImage, playerX - 16, playerY - 16, poseIndex * 32, 0, 32, 32);
		    }
		    // The flash uses the same test as the shot in updatePlayerState, so it appears on the
		    // frames where the gun fires. Forms 0 and 1 draw different flashes.
		    if (weaponMode < 2 && frameTime % fireIntervals[weaponMode][fireRateLevel] == 0 && !entering) {
		        if (weaponMode == 0) {
		            drawImageRegion(g, bulletImage2, playerX + 30 - 16, playerY - 6, 30, 20, 5, 9);
		        }
		        if(weaponMode == 1) {
		            drawImageRegion(g, bulletImage1, playerX + 28 - 16, playerY - 6, 0, 10, 8, 12);
		        }
		    }
		
		  

		    switch (weaponType) {
		        case 0: {
		            // Type 0 pods circle the player. flapFrame picks one of four offsets; the
		            // first pod is drawn at +offset and the second at −offset, so they stay on
		            // opposite sides. Frame 2 puts them 33 px to either side.
		            int[] offsetX = {0, 23, 33, 22};
		            int[] offsetY = {33, 23, 0, -22};
		          
		            drawImageRegion(g, planeImage2, playerX - 8 + offsetX[flapFrame] - 5, playerY - 9 - offsetY[flapFrame], 0, 0, 36, 35);
		            drawImageRegion(g, planeImage2, playerX - 8 - offsetX[flapFrame] - 5, playerY - 9 + offsetY[flapFrame], 0, 0, 36, 35);
		            
		            break;
		        }
		        // Types 1 to 3 place one pod 27 px above and one 27 px below the player. Types 1
		        // and 3 animate through flapFrame; type 2 draws two fixed frames.
		        case 1:
		            drawImageRegion(g, planeImage2, playerX - 12, playerY - 9 - 27 - 10, 36 + flapFrame * 16, 0, 14, 35);
		            drawImageRegion(g, planeImage2, playerX - 12, playerY - 9 + 27 - 10, 36 + flapFrame * 16, 0, 14, 35);
		            break;
		        case 2:
		            drawImageRegion(g, planeImage2, playerX - 12, playerY - 9 + 27 - 5 - 12, 89, 0, 14, 35);
		            drawImageRegion(g, planeImage2, playerX - 12, playerY - 9 - 27 - 5, 105, 0, 14, 35);
		            break;
		        case 3:
		            drawImageRegion(g, planeImage2, playerX - 12, playerY - 9 - 27 - 12, 125 + flapFrame * 32, 0, 20, 35);
		            drawImageRegion(g, planeImage2, playerX - 12, playerY - 9 + 27 - 10 - 2, 125 + flapFrame * 32, 0, 20, 35);
		            break;
		    }
	}
	
	//按键事件监听

	   protected void keyPressed(int keyCode) {
	        // Input is ignored during the 500 ms death delay, so no menu or shop action can change
	        // state before run shows the end screen.
	        if (dyingPending){
	        	return;
	        }
	        //获取不同方向对应的按键码
	        int gameAction = getGameAction(keyCode);
	        switch (state) {
	            case stateGame:
	                // The left soft key −6 opens the menu, and the rest of this case still runs
	                // for the same key.
	                if (keyCode == -6) {
	                   enterMenu();
	                }
	                switch (gameAction) {
	                    case Canvas.UP://向上箭头
	                        keyUpHeld = true;
	                        break;
	                    case Canvas.DOWN://向下箭头
	                        keyDownHeld = true;
	                        break;
	                    case Canvas.LEFT://向左箭头
	                        keyLeftHeld = true;
	                        break;
	                    case Canvas.RIGHT://向右箭头
	                        keyRightHeld = true;
	                        break;
	                    default:
	                        // Number keys arrive as their character codes, so '1' matches
	                        // KEY_NUM1.
	                        switch (keyCode) {
	                            case '1':
	                                // Key 1 starts a transformation only from a settled form: 0
	                                // goes to 2 (heading for form 1) and 1 goes to 3 (heading for
	                                // form 0). A press during a transformation does nothing.
	                                if (weaponMode == 0) {
	                                	weaponMode = 2;
	                                } else if (weaponMode == 1) {
	                                	weaponMode = 3;
	                                }
	                                break;
	                            case '3':
	                            	// Keys 3 and 5 only leave a request; updatePlayerState acts on
	                            	// it at the next main-gun shot.
	                            	strongAttackKeyPressed = true;
	                                break;
	                            //保险
	                            case '5':
	                            	protectKeyPressed = true;
	                                break;
	                            //转换子弹
	                            case '7':
	                            	// Changing pods in battle keeps flapFrame, which
	                            	// updatePlayerState wraps to the new frame count on its next
	                            	// step.
	                            	weaponType = (weaponType + 1) % 4;
	                                break;
	
	                        }
	                        break;
	                }
	                break;
	            case stateMenu://如果是菜单界面
	                // Menu, phase 0: Fire or −6 opens the confirmation for the highlighted item,
	                // and up/down moves over five items. (menuCursor + 4) % 5 is one step back
	                // with wrap-around.
	                if (menuPhase == 0) {
	                    if ((gameAction == Canvas.FIRE) || (keyCode == -6)) {
	                    	menuPhase = 1;
	                    }
	                    switch (gameAction) {
	                   //向上箭头
	                    case Canvas.UP:
	                    	menuCursor = (menuCursor + 4) % 5;
	                        break;
	                    case Canvas.DOWN:
	                    	menuCursor = (menuCursor + 1) % 5;
	                        break;
	                    }
	                } else if (menuPhase == 1) {
	                    if ((gameAction == Canvas.FIRE) || (keyCode == -6)) {
	                        // With choice 0 the highlighted item runs; with choice 1, Fire just
	                        // closes the confirmation.
	                        if (confirmCursor == 0) {
		                        switch (menuCursor) {
		                        //开始游戏
		                        case 0: {
		                            	// New game. gameStarted lets the continue item work from
		                            	// now on; resetGame calls startGame, which starts the
		                            	// music again.
		                            	gameStarted = true;
		                                playMusic(stage, true);
		                                resetGame();
		                                break;
		                        }
		                        // 继续游戏
		                        case 1:
		                            // Continue returns to the state saved by enterMenu and
		                            // restarts the current stage's music.
		                            if (gameStarted) {
		                                System.gc();//垃圾回收
		                                playMusic(stage, true);
		                                state=previousState;
		                            }
		                            break;
		                        case 2:
		                            state = stateHelp;
		                            menuCursor = 0;
		                        	break;
		                        case 3:
		                            // The toggle changes only musicEnabled. While music is off,
		                            // playMusic closes the player and opens none.
		                            if (musicEnabled) {
		                            	musicEnabled = false;
		                            } else {
		                            	musicEnabled = true;
		                            }
		                            menuPhase = 0;
		                            confirmCursor = 0;
		                            break;
		                        //退出
		                        case 4:	
		                            // Exit is handed to MIDlet_Main.quit.
		                            MIDlet_Main.quit();
		                            break;
		                       }
		                    } else {
	                        	menuPhase = 0;
	                        	confirmCursor = 0;
	                        }
	                    } else if (keyCode == -7) {
	                        menuPhase = 0;
	                       confirmCursor = 0;
	                    } else {
	                        switch (gameAction) {
	                        case Canvas.UP:
	                        case Canvas.DOWN:
	                        case Canvas.LEFT:
	                        case Canvas.RIGHT:
		                            confirmCursor = (confirmCursor + 1) % 2;
		                            break;
	                        }
	                    }
	                }
	                this.repaint();
	                break;
	            case stateShop:
	                // Shop page 0 picks the pod type. Confirming with choice 0 moves to page 1;
	                // choice 1 returns to browsing.
	                if (shopPage == 0) {
	                    if ((gameAction == Canvas.FIRE) || (keyCode == -6)) {
	                        if (menuPhase == 0) {
	                        	menuPhase = 1;
	                        } else {
	                            if (confirmCursor == 0) {
	                            	shopPage = 1;
	                            	menuPhase = 0;
	                            } else {
	                            	menuPhase = 0;
	                            }
	                        }
	                        repaint();
	                        // Returning here keeps the same key from also moving the cursor below.
	                        return;
	                    }
	                    if (keyCode == -7) {
                        	menuPhase = 0;
                        }
	                    // Browsing moves menuCursor and weaponType together, so they stay equal
	                    // and the preview shows the highlighted pod. Inside a confirmation, any
	                    // direction flips the choice.
	                    switch (gameAction) {
	                    case Canvas.LEFT:
			                    case Canvas.UP:
			                    	if (menuPhase == 0) {
			                            menuCursor = (menuCursor + 3) % 4;
                                        weaponType = (weaponType + 3) % 4;
			                        } else {
			                        	confirmCursor = (confirmCursor + 1) % 2;
			                     
			                        }
			                        break;
			                    case Canvas.RIGHT:
			                    case Canvas.DOWN:
			                    	if (menuPhase == 0) {
			                            menuCursor = (menuCursor + 1) % 4;
                                        weaponType = (weaponType + 1) % 4;
			                        } else {
			                        	confirmCursor = (confirmCursor + 1) % 2;
			                        }
			                        break;
	
	                    }
	                } else {
	                    if (gameAction == Canvas.FIRE  || (keyCode == -6)) {
	                        // Page 1, phase 0: Fire prices the highlighted upgrade and opens the
	                        // confirmation only below the level cap; row 5 starts the stage
	                        // instead.
	                        if (menuPhase == 0) {
	                            switch (menuCursor) {
	                                case 0:
	                                	// For shield level L the cost is (L + 1) × 1000 + (L + 1)
	                                	// × L × 500, so from level 2 it is 3000 + 3000 = 6000. The
	                                	// other rows differ only in the last factor (600, 200,
	                                	// 500, 900).
	                                	upgradeCost = (shieldRecoverLevel + 1) * 1000 + (shieldRecoverLevel + 1) * shieldRecoverLevel * 500;
	                                    if (shieldRecoverLevel < 5) {
	                                    	menuPhase = 1;
	                                    }
	                                    break;
	                                case 1:
	                                	upgradeCost = (strikeRecoverLevel + 1) * 1000 + (strikeRecoverLevel + 1) * strikeRecoverLevel * 600;
	                                    if (strikeRecoverLevel < 5) {
	                                    	menuPhase = 1;
	                                    }
	                                    break;
	                                case 2:
	                                	upgradeCost = (flightSpeedLevel + 1) * 1000 + (flightSpeedLevel + 1) * flightSpeedLevel * 200;
	                                    if (flightSpeedLevel < 5) {
	                                    	menuPhase = 1;
	                                    }
	                                    break;
	                                case 3:
	                                	upgradeCost = (hullLevel + 1) * 1000 + (hullLevel + 1) * hullLevel * 500;
	                                    if (hullLevel < 5) {
	                                    	menuPhase = 1;
	                                    }
	                                    break;
	                                case 4:
	                                	upgradeCost = (armorLevel + 1) * 1000+(armorLevel + 1) * armorLevel * 900;
	                                    // Armor stops at level 2. Levels 3 to 5 exist in
	                                    // armorByLevel but cannot be bought here.
	                                    if (armorLevel < 2) {
	                                    	menuPhase = 1;
	                                    }
	                                    break;
	                                case 5:
	                                    // The position set here is replaced by beginStageEntry.
	                                    // loadStageImages(stage) then swaps the shop images for
	                                    // the stage's boss images.
	                                    state = stateGame;
	                                    playerX = -10;
		                                playerY = screenHeight / 2;
		                                beginStageEntry();
		                                loadStageImages(stage);
	                                    break;
	
	                            }
	                        } else {
	                            // Phase 1: Fire buys when money covers upgradeCost and closes the
	                            // confirmation. With too little money nothing changes, and the
	                            // prompt stays open until −7.
	                            if (money >= upgradeCost) {
	                            	menuPhase = 0;
	                                money -= upgradeCost;
	                                switch (menuCursor) {
	                                    case 0:
	                                        shieldRecoverLevel++;
	                                        break;
	                                    case 1:
	                                        strikeRecoverLevel++;
	                                        break;
	                                    case 2:
	                                        flightSpeedLevel++;
	                                        break;
	                                    case 3:
	                                        hullLevel++;
	                                        break;
	                                    case 4:
	                                        armorLevel++;
	                                        break;
	                                }
	                            }
	                        }
	                        this.repaint();
	                        return;
	                    }
	                    switch (gameAction) {
		                    case Canvas.UP:
		                        if (menuPhase == 0) {
		                            // Six rows; (menuCursor + 5) % 6 steps back with wrap-around.
		                            // The cursor does not move while a confirmation is open.
		                            menuCursor = (menuCursor + 5) % 6;
		                            break;
		                        } else {
		                            break;
		                        }
		                    case Canvas.DOWN:
		                        if (menuPhase == 0) {
		                            menuCursor = (menuCursor + 1) % 6;
		                            break;
		                        } else {
		                            break;
		                        }
		                    default:
		                        switch (keyCode) {
		                            case -7:
		                                if (menuPhase == 1) {
		                                	menuPhase = 0;
		                                }
		                                break;
		                        }
		                        break;
	                    }
	                }
	                break;
	                //结束画面
	            case stateEnd:
			        // Either soft key or Fire leaves the end screen for the menu.
			        if (keyCode == -6|| keyCode == -7 || gameAction == Canvas.FIRE) {
		            	enterMenu();
			        }
			        break;
	            case stateHelp:
	                // −7 leaves help with the menu cursor back on the help item (2).
	                if (keyCode == -7) {
	                    state = stateMenu;
	                    menuPhase = 0;
	                    menuCursor = 2;
	                } else if (keyCode == -1 || keyCode == -2 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM8) {
	                	menuCursor = (menuCursor + 1) % 3;
	                }
	                this.repaint();
	                break;
	        }
	}

	   /**
	    * Only releases during battle clear the held flags, which matches keyPressed setting them
	    * only in battle.
	    */
	   public void keyReleased(int keyCode) {
	        int gameAction = getGameAction(keyCode);
	        switch (state) {
	        case stateGame:
		        switch (gameAction) {
		            case Canvas.UP:
		                keyUpHeld = false;
		                break;
		            case Canvas.DOWN:
		                keyDownHeld = false;
		                break;
		            case Canvas.LEFT:
		                keyLeftHeld = false;
		                break;
		            case Canvas.RIGHT:
		                keyRightHeld = false;
		                break;
		        }
	            break;

	        }
	    }



	/**
	 * Called when the canvas becomes visible. The loop thread is created once and keeps running,
	 * and battle music resumes from the last playMusic request.
	 */
	protected   void  showNotify() {
		if (state == stateSplash1 || state == stateSplash2) {
			try {
				this.notify();
			} catch (Exception e) {
			}
		}
		// Only the first call creates the thread; later calls find it already set.
		if (gameThread ==null) {
			//创建线程
			gameThread = new Thread(this);
			//启动
			gameThread.start();
		}
		if (state == stateGame) {
			// playMusic closes the old Player before a new one opens, so two never play at once.
			playMusic(musicTrack, musicLoop);
		}
		
	}



	/**
	 * When hidden, a splash screen restarts from splash 1, and held directions are cleared so the
	 * player does not keep moving when the canvas returns.
	 */
	protected   void hideNotify() {
		if (state == stateSplash1 || state == stateSplash2) {
			try {
				state = stateSplash1;
				this.wait();
			} catch (Exception e) {
			}
		}
		keyUpHeld = false;
		keyDownHeld = false;
		keyLeftHeld = false;
		keyRightHeld = false;
	}
	
	//等同与一个Game类似的主干循环函数
	public void run() {
		//当前线程等于主线程
		while (Thread.currentThread() == gameThread) {
			// The loop runs until gameThread refers to another thread. Each pass handles one
			// state, then sleeps 20 ms and adds 20 to frameTime. frameTime therefore counts passes
			// in 20-ms units, not wall time, and a 'frameTime % N == 0' test can only match when N
			// is a multiple of 20.
			try {
				switch (state) {
				case stateSplash1:
					// Splash 1 waits 2000 ms, paints and holds for 2500 ms; splash 2 then paints
					// and holds for another 2500 ms.
					Thread.sleep(2000);
					repaint();
					this.serviceRepaints();
					Thread.sleep(2500);
					state = stateSplash2;
					break;
				case stateSplash2:
					repaint();
					this.serviceRepaints();
					Thread.sleep(2500);
					state = stateLogo;
					// The splash image is dropped once the splashes are over.
					splashImage = null;
					System.gc();
					break;
				case stateLogo:
					repaint();
					this.serviceRepaints();
					Thread.sleep(3000);
					// The logo shows once for 3000 ms and is then freed. enterMenu loads the menu
					// images and records previousState, which is stateMenu at this point.
					logoImage = null;
					System.gc();
					state = stateMenu;
					this.enterMenu();
					break;
				case stateGame:
					
					// Battle order: the player moves and fires, enemies move and fire, all bullets
					// move, hits are resolved on the new positions, effects advance, and the HUD
					// image is redrawn before the repaint that shows it.
					updatePlayerState();
					updateEnemies();
					moveBullets();
					resolveCollisions();
					updateEffects();
					updateHudBars();
					//刷新界面
					this.repaint(0, 0, screenWidth, screenHeight);
					//服务线程刷新
					this.serviceRepaints();
					// Checked again because a soft key handled on the event thread can open the
					// menu while this pass runs.
					if (state == stateGame ) {
						// stageTime steps on every second pass. While spawnEnabled is false the
						// timeline freezes and no new wave starts.
						if (frameTime % 40 == 0) { 
							if (spawnEnabled) {
								stageTime++;
								scheduleStageEvents();
							}	
						}
					}
					
					// frameTime grows by 20 per loop in every state, the menu included, so the test
					// is >= : after a pause the 2000 ms mark may already be passed. It runs only
					// inside stateGame.
					if (stageTransitionPending && frameTime - eventStartTime >= 2000) {
						stageTransitionPending = false;
						// Stages alternate 0, 1, 0 and so on. Each return to 0 increases
						// loopCount, which makes later enemies tougher.
						stage = (stage + 1)%2;
						if (stage == 0) {
							loopCount++;
						}
						startGame();
					}
					// 500 ms (25 loops) after death, the music stops, the end image is loaded and
					// the end screen is shown with the top five; money above the fifth score asks
					// for a name first.
					if (dyingPending && frameTime - eventStartTime >= 500) {
						dyingPending = false;
						// playMusic(−1, false) stops the music, and buildLabels prepares the five
						// lines that the end screen draws.
						playMusic( -1,false);
						saveStore.buildLabels();
						state = stateEnd;
						// Kind 3 releases the boss images and loads the end image.
						loadStageImages(3);
						if (money > saveStore.getLowestScore()) {
							// The name-entry displayable is made current, and the canvas stays in
							// stateEnd underneath it.
							Display.getDisplay(MIDlet_Main.instance).setCurrent(MIDlet_Main.nameEntryForm);
						}
					}
		
					
					break;
					//战斗准备	
				case stateShop:
					// In the shop only the player and the bullets update, so the preview fires and
					// the meters refill.
					updatePlayerState();
					moveBullets();
					 repaint();
					break;
				case stateEnd:
					// The end screen repaints about every 120 ms: 100 ms here plus the 20 ms
					// below.
					this.repaint();
					try {
				    	//暂停
						Thread.sleep(100);
					} catch (Exception e) {
					}
					break;
				}
				//暂停
				Thread.sleep(20);
				// An exception thrown above skips both the sleep and this increment, so the loop
				// retries at once with the same frameTime.
				frameTime += 20;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Redraws the 20-by-21 gauge image only while hudDirty is set: a black base, the bar art from
	 * barImage shifted up 5 px, then the red energy and green shield columns filled from the
	 * bottom up.
	 */
	private void updateHudBars() {
		if (hudDirty) {
		    hudGraphics.setColor(0);
		    hudGraphics.fillRect(0, 0, 22, 21);
		    hudGraphics.drawImage(barImage, -2, -5, Graphics.TOP | Graphics.LEFT);
		    
		    // Rows = energy × 15 / max, so 10000 of 20000 gives 7 rows. Row t is drawn at y 20 −
		    // t, so the column fills upward; a full meter gives 15, the length of the row tables.
		    int energyTicks = energyCurrent * 15 / energyMaxByLevel[strikeRecoverLevel];
		    hudGraphics.setColor(16711680);
		    for (int tick = 0; tick < energyTicks; tick++) {
		        hudGraphics.fillRect(redBarX[tick], 21 - tick - 1, redBarWidth[tick], 1);
		    }
		
		    // The shield uses 21 rows the same way: 15000 of 30000 gives 10.
		    int shieldTicks = shieldCurrent * 21 / shieldMaxByLevel[shieldRecoverLevel];
		    hudGraphics.setColor(65280);
		    for (int tick = 0; tick < shieldTicks; tick++) {
		        hudGraphics.fillRect(greenBarX[tick], 21 - tick - 1, greenBarWidth[tick], 1);
		    }
		    
		    hudDirty = false;
		}
	}

	/**
	 * One pass of player logic: refill meters, fly in or move, advance a transformation, fire the
	 * main gun with any strike or shield request, step the pod animation and fire the pods. It
	 * also runs in the shop preview.
	 */
	private void updatePlayerState() {
		// The meter grows 20 per pass. On reaching its maximum with fewer than 3 charges it resets
		// to 0 and adds a charge. With 3 charges it stays at the maximum, and this branch is
		// skipped until a charge is used.
		if (shieldCurrent < shieldMaxByLevel[shieldRecoverLevel]) {
		    shieldCurrent += 20;
		    if (shieldCurrent >= shieldMaxByLevel[shieldRecoverLevel]) {
		        if (shieldCharges >= 3) {
		            shieldCurrent = shieldMaxByLevel[shieldRecoverLevel];
		        } else {
		            shieldCurrent = 0;
		            shieldCharges++;
		        }
		    }
		    hudDirty = true;
		}
		if (energyCurrent < energyMaxByLevel[strikeRecoverLevel]) {
		    energyCurrent += 20;
		    if (energyCurrent >= energyMaxByLevel[strikeRecoverLevel]) {
		        if (strikeCharges >= 3) {
		            energyCurrent = energyMaxByLevel[strikeRecoverLevel];
		        } else {
		            energyCurrent = 0;
		            strikeCharges++;
		        }
		    }
		    hudDirty = true;
		}
		// Fly-in: 2 px up per pass until playerY ≤ 104 (screenHeight / 2). Then the hull is filled
		// and control passes to the keys.
		if (entering) {
		    if (frameTime % 20 == 0) {
		        playerY -= 2;
		    }
		    if (playerY <= screenHeight / 2) {
		        entering = false;
		        hullHp = hullMaxByLevel[hullLevel];
		        hudDirty = true;
		    }
		} else {
		    if (frameTime - invincibleStartTime >= 2000) {
		        invincible = false;
		    }
		    // Held directions move the player by moveSpeed, clamped to x 10 to 156 and y 10 to
		    // 178.
		    if (keyUpHeld) {
		        playerY -= moveSpeed;
		        if (playerY < 10) {
		            playerY = 10;
		        }
		    }
		    if (keyDownHeld) {
		        playerY += moveSpeed;
		        if (playerY > screenHeight - 30) {
		            playerY = screenHeight - 30;
		        }
		    }

		    if (keyLeftHeld) {
		        playerX -= moveSpeed;
		        if (playerX < 10) {
		            playerX = 10;
		        }
		    }
		    if (keyRightHeld) {
		        playerX += moveSpeed;
		        if (playerX > screenWidth - 20) {
		            playerX = screenWidth - 20;
		        }
		    }
		}
		
		// Mode 2 raises poseIndex at each 100-ms mark until it reaches 3, then settles in form 1.
		// Mode 3 lowers it to 0 and settles in form 0. A full change takes three such steps.
		if (weaponMode == 2) {
		    if (frameTime % 100 == 0) {
		        poseIndex++;
		    }
		    if (poseIndex >= 3) {
		        poseIndex = 3;
		        weaponMode = 1;
		    }
		} else if (weaponMode == 3) {
		    if (frameTime % 100 == 0) {
		        poseIndex--;
		    }
		    if (poseIndex <= 0) {
		        poseIndex = 0;
		        weaponMode = 0;
		    }
		}
		// The main gun fires only in a settled form, on passes where frameTime is a multiple of
		// the interval, and never during entry or the death delay. Strike and shield requests wait
		// for such a pass.
		if (weaponMode < 2 && (frameTime % fireIntervals[weaponMode][fireRateLevel] == 0) && !entering && !dyingPending) {
		    int kind = 0;
		    int offsetX = 0;
		    int offsetY = 0;
		    int damage = 0;
		    int power = 0;
		    // power is the speed argument of spawnBullet and damage the hit damage it stores. Mode
		    // 1 at fireRateLevel 0 gives kind 0, moving 7 px per loop and hitting for 4.
		    if (weaponMode == 1) {
		        kind = 0 + fireRateLevel;
		        damage = 4 + fireRateLevel;
		        power = 7;
		    } else if (weaponMode == 0) {
		        // Form 0 fires kinds 17 to 19 from 2 px higher, at 6 px per pass.
		        kind = 17 + fireRateLevel;
		        damage = 5 + fireRateLevel;
		        power = 6;
		        offsetY = 2;
		    }
		
		
		    if (strongAttackKeyPressed) {
		        if (strikeCharges > 0) {
		            // Using a charge from a full store also empties the meter, so it starts
		            // filling toward the replacement charge. With fewer than 3 charges, the meter
		            // keeps its progress.
		            if (energyCurrent >= energyMaxByLevel[strikeRecoverLevel] && strikeCharges == 3) {
		                energyCurrent = 0;
		            }
		            strikeCharges--;
		            // A strike replaces this pass's normal shot with kind 3 at damage 20.
		            kind = 3;
		            damage = 20;
		            power = 6;
		            hudDirty = true;
		        }
		        strongAttackKeyPressed = false;
		    }
		    
		
		
		
		    if (protectKeyPressed) {
		        if (shieldCharges > 0) {
		            if (shieldCurrent >= shieldMaxByLevel[shieldRecoverLevel] && shieldCharges == 3) {
		                shieldCurrent = 0;
		            }
		            shieldCharges--;
		            // The shield also replaces the normal shot, with kind 0 at damage 30. If both
		            // keys were pressed, these values win over the strike's.
		            kind = 0;
		            damage = 30;
		            power = 6;
		            // The shield sweep goes from (0, 0) toward (1, 0) at power 20, so it travels
		            // 20 px per loop to the right and hits for damage (30).
		            spawnBullet(100, 0, 0, 1, 0, 20, damage);
		            hudDirty = true;
		        }
		        protectKeyPressed = false;
		    }
		
		    // The main shot starts 30 px ahead and aims 1 px further right; dx 1 and dy 0 give a
		    // straight horizontal shot.
		    spawnBullet(kind, playerX + 30 - offsetX, playerY - offsetY, playerX + 31, playerY - offsetY, power, damage);
		}
		
		// Pod frame counts per weaponType; type 2 has a single frame.
		int[] flapCounts = {4, 3, 1, 3};
		if (frameTime % 40 == 0) {
		    flapFrame = (flapFrame + 1) % flapCounts[weaponType];
		}
		// Pod shots come every podShotInterval (120 ms, 6 loops), move 6 px per loop and hit for
		// 2 + powerLevel. weaponType 0 fires nothing here; its pods hit by contact in
		// resolveCollisions.
		if (frameTime % podShotInterval == 0 && !entering && !dyingPending) {
		    switch (weaponType) {
		        default:
		            break;
		        case 3:
		            // Type 3 pods fire straight ahead from 27 px above and below, using kind
		            // powerLevel (0 to 2).
		            spawnBullet(powerLevel, playerX + 10, playerY - 3 + 27, playerX + 10 + 1, playerY - 3 + 27, 6, 2 + powerLevel);
		            spawnBullet(powerLevel, playerX + 10, playerY - 3 - 27, playerX + 10 + 1, playerY - 3 - 27, 6, 2 + powerLevel);
		            break;
		        case 2:
		            // Type 2 aims 3 px right and 1 px up or down. The ratio 3333 falls in the
		            // 22.5° band, so at power 6 the steps are (5, −2) and (5, 2), spreading the
		            // pair apart.
		            spawnBullet(11 + powerLevel * 2, playerX + 10, playerY - 3 - 27 - 8, playerX + 10 + 3, playerY - 3 - 27 - 8 - 1, 6, 2 + powerLevel);
		            spawnBullet(12 + powerLevel * 2, playerX + 10, playerY - 3 + 27 + 8, playerX + 10 + 3, playerY - 3 + 27 + 8 + 1, 6, 2 + powerLevel);
		            break;
		        case 1:
		            // Type 1 pods fire kinds 17 to 19 straight ahead.
		            spawnBullet(17 + powerLevel, playerX + 10, playerY - 3 + 27, playerX + 10 + 1, playerY - 3 + 27, 6, 2 + powerLevel);
		            spawnBullet(17 + powerLevel, playerX + 10, playerY - 3 - 27, playerX + 10 + 1, playerY - 3 - 27, 6, 2 + powerLevel);
		            break;
		     
		    }
		}
	}

	/**
	 * Applies damage to one enemy slot and restarts its hit flash by setting slot 14 to 0. At zero
	 * or less hp, the enemy pays its reward, releases what slot 15 names, spawns any follow-up
	 * part and is freed. explosionFlag 1 adds the enemy's own explosion; callers pass 0 when they
	 * have already spawned one.
	 */
	private void damageEnemy(int index, int damage, int explosionFlag) {
		enemies[index][4] -= damage;
	    enemies[index][14] = 0;
	    if (enemies[index][4] <= 0) {
	        if (explosionFlag == 1) {
	            spawnEffect(enemies[index][1] + enemies[index][11] / 2, enemies[index][2], enemies[index][9]);
	        }
	        // The reward goes straight into money.
	        money += enemies[index][8];
	        if (enemies[index][15] == 1) {
	            // Drop flags 1 and 2 release pickups 101 and 102, aimed at the player at power 2
	            // so they drift about 2 px per pass; damage 0 means they never hurt. Flag 3 raises
	            // the scroll speed to 3.
	            spawnBullet(101, enemies[index][1], enemies[index][2], playerX, playerY, 2, 0);
	        } else if (enemies[index][15] == 2) {
	            spawnBullet(102, enemies[index][1], enemies[index][2], playerX, playerY, 2, 0);
	        } else if (enemies[index][15] == 3) {
	            scrollSpeed = 3;
	        }
	        // Type 4 leaves a type 5 in place and type 7 leaves a type 8 10 px to the right, both
	        // on the same movement pattern. A type 9 death restarts the stage clock and normal
	        // scrolling.
	        if (enemies[index][0] == 4) {
	            spawnEnemy(enemies[index][1], enemies[index][2], 5, enemies[index][10]);
	        } else if (enemies[index][0] == 7) {
	            spawnEnemy(enemies[index][1] + 10, enemies[index][2], 8, enemies[index][10]);
	        } else if (enemies[index][0] == 9) {
	            spawnEnabled = true;
	            scrollSpeed = 1;
	        }
	        // Boss chains: 10 becomes 11 at (+46, −43) on pattern 26, and 12 becomes 13 at (−7,
	        // +71) on pattern 28. Killing 11 or 13 starts the 2000 ms stage transition. Each
	        // spawnEffect in these branches adds a second explosion.
	        if (enemies[index][0] == 11) {
	            spawnEffect(enemies[index][1] + enemies[index][11] / 2, enemies[index][2], enemies[index][9]);
	            eventStartTime = frameTime;
	            stageTransitionPending = true;
	        } else if (enemies[index][0] == 10) {
	            spawnEffect(enemies[index][1] + enemies[index][11] / 2, enemies[index][2], enemies[index][9]);
	            spawnEnemy(enemies[index][1] + 46, enemies[index][2] - 43, 11, 26);
	        }
	        if (enemies[index][0] == 13) {
	            spawnEffect(enemies[index][1] + enemies[index][11] / 2, enemies[index][2], enemies[index][9]);
	            eventStartTime = frameTime;
	            stageTransitionPending = true;
	        } else if (enemies[index][0] == 12) {
	            spawnEffect(enemies[index][1] + enemies[index][11] / 2, enemies[index][2], enemies[index][9]);
	            spawnEnemy(enemies[index][1] - 7, enemies[index][2] + 71, 13, 28);
	        }
	        // The slot is freed last, so the follow-up spawns above take other slots while this
	        // one's values are still being read.
	        enemies[index][0] = -1;
	    }
	}

	/**
	 * Tests every live bullet against its targets, then every live enemy against the player.
	 * Damage, pickups, deaths and stage transitions all start here.
	 */
	private void resolveCollisions() {
		for (int i = 0; i < bulletCapacity; i++) {
		    if (bullets[i][0] != -1) {
		        // The sweep (kind 100) removes every bullet below kind 100 at or left of its x,
		        // enemy and player shots alike but not pickups. Every enemy whose left edge lies
		        // up to 20 px behind it takes the sweep's damage and a small explosion. The sweep
		        // moves 20 px per pass, so the band advances by its own width.
		        if (bullets[i][0] == 100) {
		            for (int j = 0; j < bulletCapacity; j++) {
		                if (bullets[j][0] != -1 && bullets[j][0] < 100 && bullets[j][1] <= bullets[i][1]) {
		                    bullets[j][0] = -1;
		                }
		            }
		            for (int j = 0; j < enemyCapacity; j++) {
		                if (enemies[j][0] != -1 && enemies[j][1] <= bullets[i][1] && enemies[j][1] >= bullets[i][1] - 20) {
		                    spawnEffect(enemies[j][1] + enemies[j][11] / 2, enemies[j][2], 2);
		                    damageEnemy(j, bullets[i][5], 0);
		                }
		            }
		        } else if (bullets[i][0] == 101) {
		            // Pickups are collected inside the player's hit box: x ± 13, and y from
		            // −hitBoxHalfSizes[weaponMode] to +hitBoxHalfSizes[weaponMode + 4]. Each level
		            // stops at 2, and later pickups are still removed.
		            if (bullets[i][1] >= playerX - 13 && bullets[i][1] <= playerX + 13 && bullets[i][2] >= playerY - hitBoxHalfSizes[weaponMode] && bullets[i][2] <= playerY + hitBoxHalfSizes[weaponMode + 4]) {
		                bullets[i][0] = -1;
		                if (fireRateLevel < 2) {
		                    fireRateLevel++;
		                }
		            }
		        } else if (bullets[i][0] == 102) {
		            if (bullets[i][1] >= playerX - 13 && bullets[i][1] <= playerX + 13 && bullets[i][2] >= playerY - hitBoxHalfSizes[weaponMode] && bullets[i][2] <= playerY + hitBoxHalfSizes[weaponMode + 4]) {
		                bullets[i][0] = -1;
		                if (powerLevel < 2) {
		                    powerLevel++;
		                }
		            }
		        } else {
		            // A player shot hits the first enemy in slot order whose box (x to x + width,
		            // y ± height / 2) contains the bullet point, so one bullet damages at most one
		            // enemy.
		            if (bullets[i][0] <= 3 || (bullets[i][0] >= 11 && bullets[i][0] <= 19)) {
		                for (int j = 0; j < enemyCapacity; j++) {
		                    if (enemies[j][0] != -1 && bullets[i][1] >= enemies[j][1] && bullets[i][1] <= enemies[j][1] + enemies[j][11] && bullets[i][2] >= enemies[j][2] - enemies[j][12] / 2 && bullets[i][2] <= enemies[j][2] + enemies[j][12] / 2) {
		                        if (bullets[i][0] == 3) {
		                            spawnEffect(enemies[j][1], enemies[j][2], 2);
		                        }
		                        bullets[i][0] = -1;
		                        damageEnemy(j, bullets[i][5], 1);
		                        break;
		                    }
		                }
		            } else if (!invincible && bullets[i][1] >= playerX - 13 && bullets[i][1] <= playerX + 13 && bullets[i][2] >= playerY - hitBoxHalfSizes[weaponMode] && bullets[i][2] <= playerY + hitBoxHalfSizes[weaponMode + 4]) {
		                // An enemy shot that reaches the player takes damage − armor from the
		                // hull: a 10-damage bullet against armor 2 removes 8.
		                hullHp -= bullets[i][5] - armorReduction;
		                bullets[i][0] = -1;
		                if (hullHp <= 0) {
		                    spawnEffect(playerX, playerY, 0);
		                    // At 0 hull the player is moved to x −50, out of the play area, and
		                    // run ends the game 500 ms later.
		                    playerX = -50;
		                    eventStartTime = frameTime;
		                    dyingPending = true;
		                }
		
		            }
		        }
		    }
		}
		for (int i = 0; i < enemyCapacity; i++) {
		    if (enemies[i][0] != -1) {
		        // With type 0 pods, an enemy whose position lies within 35 + width / 2 of the
		        // player centre (compared squared) is inside the ring, and types 0 to 2 there die
		        // at once. Type 0, 25 wide, is caught within 47 px. Any enemy inside the ring
		        // skips the body test below for this pass.
		        if (weaponType == 0 && ((enemies[i][1] - playerX) * (enemies[i][1] - playerX) + (enemies[i][2] - playerY) * (enemies[i][2] - playerY)) <= (35 + enemies[i][11] / 2) * (35 + enemies[i][11] / 2)) {
		            if (enemies[i][0] < 3) {
		                damageEnemy(i, 1000, 1);
		            }
		        } else if (playerX >= enemies[i][1] && playerX <= enemies[i][1] + enemies[i][11] && playerY >= enemies[i][2] - enemies[i][12] / 2 && playerY <= enemies[i][2] + enemies[i][12] / 2) {
		            if (!invincible) {
		                // Body contact costs contact damage − armor on every pass the player
		                // centre stays inside the box. Types 9 to 13 are not destroyed by it.
		                hullHp -= enemies[i][7] - armorReduction;
		                spawnEffect(playerX, playerY, 0);
		                if (hullHp <= 0) {
		                    spawnEffect(playerX, playerY, 0);
		                    playerX = -50;
		                    eventStartTime = frameTime;
		                    dyingPending = true;
		                }
		            }
		            // Types up to 8 are destroyed by contact, with their own explosion.
		            // damageEnemy gets explosionFlag 0 so that explosion is not doubled.
		            if (enemies[i][0] <= 8) {
		                spawnEffect(enemies[i][1], enemies[i][2], enemies[i][9]);
		                damageEnemy(i, 10000, 0);
		            }
		        }
		    }
		}
	}

	/**
	 * Advances effect frames and runs the emitter types. An effect is freed once its frame reaches
	 * frameLimits[type].
	 */
	private void updateEffects() {
		// Frame counts per type. Types 0 to 3 match the rows of effectFrameRects; 4 and 5 are
		// emitter lifetimes of 20 and 3 steps.
		int[] frameLimits = {5, 8, 2, 6, 20, 3};
		for (int i = 0; i < effectCapacity; i++) {
		    if (effects[i][0] >= 0) {
		        if (effects[i][0] == 2) {
		            // Type 2 steps every 60 ms and the drawn types 0, 1 and 3 every 40 ms.
		            // frameTime − start > 0 keeps a new effect from stepping on the pass it was
		            // spawned.
		            if (frameTime % 60 == 0 && frameTime - effects[i][4] > 0) {
		                effects[i][1]++;
		            }
		        } else if (effects[i][0] == 4) {
		            // Type 4 emits type 0 explosions at chosen frames around its point. The call
		            // repeats on every pass the counter rests on that frame, three passes at 60 ms
		            // per step. It lasts 20 steps, 1200 ms.
		            if (effects[i][1] == 0) {
		                spawnEffect(effects[i][2], effects[i][3], 0);
		            } else if (effects[i][1] == 3) {
		                spawnEffect(effects[i][2] + 10 - 10, effects[i][3] + 20, 0);
		            } else if (effects[i][1] == 6) {
		                spawnEffect(effects[i][2] + 30 - 10, effects[i][3] - 7, 0);
		            } else if (effects[i][1] == 7) {
		                spawnEffect(effects[i][2] + 20 - 10, effects[i][3] + 10, 0);
		            } else if (effects[i][1] == 11) {
		                spawnEffect(effects[i][2] + 17 - 10, effects[i][3] - 2, 0);
		            } else if (effects[i][1] == 15) {
		                spawnEffect(effects[i][2] + 4 - 10, effects[i][3] + 17, 0);
		            } else if (effects[i][1] == 17) {
		                spawnEffect(effects[i][2] + 29 - 10, effects[i][3] - 13, 0);
		            } else if (effects[i][1] == 20) {
		                spawnEffect(effects[i][2] + 15 - 10, effects[i][3] + 15, 0);
		            }
		            if (frameTime % 60 == 0 && frameTime - effects[i][4] > 0) {
		                effects[i][1]++;
		            }
		        } else if (effects[i][0] == 5) {
		            // Type 5 emits four type 1 explosions in a row 20 px below its point on every
		            // pass, plus extra ones at frames 0 and 3. spawnEffect drops any request
		            // beyond the 20 slots.
		            if (effects[i][1] == 0) {
		                spawnEffect(effects[i][2], effects[i][3], 1);
		            } else if (effects[i][1] == 3) {
		                spawnEffect(effects[i][2] + 10, effects[i][3] + 20, 1);
		            }
		            spawnEffect(effects[i][2] + 10, effects[i][3] + 20, 1);
		            spawnEffect(effects[i][2] + 20, effects[i][3] + 20, 1);
		            spawnEffect(effects[i][2] + 30, effects[i][3] + 20, 1);
		            spawnEffect(effects[i][2] + 40, effects[i][3] + 20, 1);
		            if (frameTime % 60 == 0 && frameTime - effects[i][4] > 0) {
		                effects[i][1]++;
		            }
		        } else if (frameTime % 40 == 0 && frameTime - effects[i][4] > 0) {
		            effects[i][1]++;
		        }
		        if (effects[i][1] >= frameLimits[effects[i][0]]) {
		            effects[i][0] = -1;
		        }
		    }
		}
	}

	/**
	 * Draws types 0 to 3 from effectFrameRects. Emitter types 4 and 5 have no frames and stay
	 * invisible.
	 */
	private void drawEffects(Graphics g) {
		for (int i = 0; i < effectCapacity; i++) {
		    int effectType = effects[i][0];
		    int frameIndex = effects[i][1];
		    if (effectType >= 0 && effectType != 4 && effectType != 5) {
		        drawImageRegion(g, explosionImage, effects[i][2] - (effectFrameRects[effectType][frameIndex][1] - effectFrameRects[effectType][frameIndex][0]) / 2, effects[i][3] - effectFrameRects[effectType][frameIndex][2], effectFrameRects[effectType][frameIndex][0], 0, effectFrameRects[effectType][frameIndex][1] - effectFrameRects[effectType][frameIndex][0], 64);
		    }
     	}	
	}

	/**
	 * Takes the first free effect slot at frame 0 and stamps the spawn time. With all 20 slots in
	 * use, the effect is dropped.
	 */
	public void spawnEffect(int x, int y, int type) {
		for (int slot = 0; slot < effectCapacity; slot++) {
		    if (effects[slot][0] == -1) {
		        effects[slot][0] = type;
		        effects[slot][1] = 0;
		        effects[slot][2] = x;
		        effects[slot][3] = y;
		        effects[slot][4] = (int)frameTime % 100000;
		        break;
		    }
		}
		
	}

	/**
	 * Puts a bullet of this kind in the first free slot, aimed from (x, y) toward (targetX,
	 * targetY); when all 100 slots are in use the shot is dropped. power sets speed only: the step
	 * per loop is power × 10 × (cosine or sine in hundredths) / 1000. So power 6 moves 6 px at 0°
	 * and 4 px on each axis at 45°. damage goes into slot 5, which resolveCollisions subtracts from
	 * the hp of whatever the bullet hits.
	 */
	public void spawnBullet(int kind, int x, int y, int targetX, int targetY, int power, int damage) {
		int speed = power * 10;
	    for (int slot = 0; slot < bulletCapacity; slot++) {
	        if (bullets[slot][0] == -1) {
	            bullets[slot][0] = kind;
	            bullets[slot][1] = x;
	            bullets[slot][2] = y;
	            int dy = targetY - y;
	            int dx = targetX - x;
	            int vx;
	            int vy;
	            // dx 0 means a vertical shot: down for dy ≥ 0, up for dy < 0. A target equal to
	            // the origin therefore shoots straight down.
	            if (dx == 0) {
	                vx = 0;
	                vy = speed * 100;
	            } else if (dy == 0) {
	                vx = speed * 100;
	                vy = 0;
	            } else {
	                // The angle snaps to 0°, 22.5°, 45°, 67.5° or 90° from horizontal. |dy / dx| ×
	                // 10000 is compared with the tangents of the band edges, 11.25° to 78.75°, and
	                // the cosine/sine pairs 100/0, 92/38, 71/71 and 38/92 scale the speed.
	                // Example: a shot aimed (−2, +8) at power 4 has ratio 40000, uses 38/92 and
	                // moves (−1, 3).
	                int ratio = dy * 10000 / dx;
	                if (ratio < 0) {
	                    ratio = -ratio;
	                }
	                if (ratio < 1989) {
	                    vx = speed * 100;
	                    vy = 0;
	                } else if (ratio < 6682) {
	                    vx = speed * 92;
	                    vy = speed * 38;
	                } else if (ratio < 14966) {
	                    vx = speed * 71;
	                    vy = speed * 71;
	                } else if (ratio < 50273) {
	                    vx = speed * 38;
	                    vy = speed * 92;
	                } else {
	                    vx = 0;
	                    vy = speed * 100;
	                }
	            }
	            // The signs come from the quadrant of (dx, dy). The division by 1000 truncates
	            // toward zero, so slow shots lose their small component: power 2 at 22.5° moves
	            // (1, 0).
	            if (dx >= 0 && dy >= 0) {
	                bullets[slot][3] = vx / 1000;
	                bullets[slot][4] = vy / 1000;
	            } else if (dx <= 0 && dy >= 0) {
	                bullets[slot][3] = -(vx / 1000);
	                bullets[slot][4] = vy / 1000;
	            } else if (dx <= 0 && dy <= 0) {
	                bullets[slot][3] = -(vx / 1000);
	                bullets[slot][4] = -(vy / 1000);
	            } else if (dx >= 0 && dy <= 0) {
	                bullets[slot][3] = vx / 1000;
	                bullets[slot][4] = -(vy / 1000);
	            }
	            bullets[slot][5] = damage;
	            break;
	        }
	    }
	}

	/**
	 * Moves each live bullet by its step and frees it once it leaves x −100 to screenWidth + 100
	 * or y 0 to screenHeight. The sweep keeps y 0, which passes the y test, and is freed only
	 * beyond x 276, when its trailing columns are at x 171 or further right.
	 */
	private void moveBullets() {
		for (int i = 0; i < bulletCapacity; i++) {
		    if (bullets[i][0] >= 0) {
		        bullets[i][1] += bullets[i][3];
		        bullets[i][2] += bullets[i][4];
		        if (bullets[i][1] < -100 || bullets[i][1] > screenWidth + 100 || bullets[i][2] < 0 || bullets[i][2] > screenHeight) {
		            bullets[i][0] = -1;
		        }
		    }
		}
	}

	/**
	 * Draws each live bullet by kind from bulletImage1, bulletImage2 or bombImage, offset so the
	 * sprite sits around the bullet point. Kinds without a case are not drawn but still move and
	 * collide.
	 */
	public void drawBullets(Graphics g) {
		  for (int i = 0; i < bulletCapacity; i++) {
		        switch (bullets[i][0]) {
		            default:
		                break;
		            case 0:
		                drawImageRegion(g, bulletImage1, bullets[i][1] - 15, bullets[i][2] - 4, 0, 0, 18, 8);
		                break;
		            case 1:
		                drawImageRegion(g, bulletImage1, bullets[i][1] - 17, bullets[i][2] - 4, 20, 0, 21, 8);
		                break;
		            case 2:
		                drawImageRegion(g, bulletImage1, bullets[i][1] - 21, bullets[i][2] - 4, 50, 0, 25, 8);
		                break;
		            case 3:
		                drawImageRegion(g, bulletImage1, bullets[i][1] - 30, bullets[i][2] - 3, 80, 0, 35, 6);
		                break;
		            case 4:
		                drawImageRegion(g, bulletImage1, bullets[i][1] - 4, bullets[i][2] - 3, 80, 10, 24, 5);
		                break;
		            case 5:
		                drawImageRegion(g, bulletImage1, bullets[i][1] - 4, bullets[i][2] - 3, 80, 20, 24, 8);
		                break;
		            case 6:
		                drawImageRegion(g, bulletImage1, bullets[i][1] - 4, bullets[i][2] - 10, 80, 30, 24, 8);
		                break;
		            case 11:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 7, bullets[i][2] - 4, 0, 0, 13, 8);
		                break;
		            case 12:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 7, bullets[i][2] - 4, 0, 10, 13, 8);
		                break;
		            case 13:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 9, bullets[i][2] - 5, 0, 20, 17, 10);
		                break;
		            case 14:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 9, bullets[i][2] - 5, 0, 30, 17, 10);
		                break;
		            case 15:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 10, bullets[i][2] - 6, 20, 30, 20, 12);
		                break;
		            case 16:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 10, bullets[i][2] - 6, 40, 30, 20, 12);
		                break;
		            case 17:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 7, bullets[i][2] - 2, 20, 50, 14, 3);
		                break;
		            case 18:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 9, bullets[i][2] - 2, 40, 50, 18, 3);
		                break;
		            case 19:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 10, bullets[i][2] - 2, 0, 50, 20, 4);
		                break;
		
		            case 20:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 11, bullets[i][2] - 27, 144, 0, 16, 54);
		                break;
		            case 21:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 11, bullets[i][2] - 27, 164, 0, 16, 54);
		                break;
		            case 22:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 11, bullets[i][2] - 27, 184, 0, 16, 54);
		                break;
		
		            case 23:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 11, bullets[i][2] - 27, 204, 0, 16, 54);
		                break;
		            case 24:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 4, bullets[i][2] - 26, 110, 0, 10, 52);
		                break;
		            case 25:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 4, bullets[i][2] - 29, 100, 0, 10, 58);
		                break;
		            case 26:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 9, bullets[i][2] - 27, 87, 0, 13, 54);
		                break;
		            case 27:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 4, bullets[i][2] - 4, 20, 2, 7, 8);
		                break;
		            case 28:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 4, bullets[i][2] - 6, 30, 0, 9, 12);
		                break;
		            case 29:
		                drawImageRegion(g, bulletImage2, bullets[i][1] - 9, bullets[i][2] - 9, 40, 0, 18, 18);
		                break;
		            case 100:
		                // The sweep is a wall of kind 0 sprites: 10 rows 20 px apart in four
		                // columns trailing 0, 30, 60 and 90 px behind its x, with alternate
		                // columns shifted 10 px down.
		                for (int row = 0; row < 10; row++) {
		                    drawImageRegion(g, bulletImage1, bullets[i][1] - 15 - 0, 20 * row, 0, 0, 18, 8);
		                    drawImageRegion(g, bulletImage1, bullets[i][1] - 15 - 30, 20 * row + 10, 0, 0, 18, 8);
		                    drawImageRegion(g, bulletImage1, bullets[i][1] - 15 - 60, 20 * row, 0, 0, 18, 8);
		                    drawImageRegion(g, bulletImage1, bullets[i][1] - 15 - 90, 20 * row + 10, 0, 0, 18, 8);
		                }
		                break;
		            case 101:
		                drawImageRegion(g, bombImage, bullets[i][1] - 12, bullets[i][2] - 6, 0, 0, 24, 12);
		                break;
		            case 102:
		                drawImageRegion(g, bombImage, bullets[i][1] - 12, bullets[i][2] - 6, 0, 12, 24, 12);
		                break;
		        	case 40:
		        		drawImageRegion(g, bulletImage1, bullets[i][1] - 4, bullets[i][2] - 4, 40, 10, 8, 8);
		        		break;
		            case  41:
		            	drawImageRegion(g, bulletImage1, bullets[i][1] - 4, bullets[i][2] - 4, 50, 10, 8, 8);
		            	break;
		            case 42:
		            	 drawImageRegion(g, bulletImage1, bullets[i][1] - 3, bullets[i][2] - 3, 60, 10, 6, 6);
		            	break;
		            case 43:   
		            	drawImageRegion(g, bulletImage1, bullets[i][1] - 2, bullets[i][2] - 2,
		            			70 , 10,  4, 4);
		            	break;
		            case 44:   
		            	drawImageRegion(g, bulletImage1, bullets[i][1] - 2, bullets[i][2] - 10, 40, 20,  10,20);
		            	break;
		            case 45:   
		            	drawImageRegion(g, bulletImage1, bullets[i][1] - 2, bullets[i][2] - 16, 50, 20,  9,33);
		            	break;
		            case 46:   
		            	drawImageRegion(g, bulletImage1, bullets[i][1] - 3, bullets[i][2] - 11, 120, 0,  10,14);
		            	break;
		            case 47:   
		            	drawImageRegion(g, bulletImage1, bullets[i][1] - 3, bullets[i][2] - 3, 130, 0,  10,14);
		            	break;
		            case 48:   
		            	drawImageRegion(g, bulletImage1, bullets[i][1] - 3, bullets[i][2] - 3, 140, 0,  13,11);
		            	break;
		            case 49:   
		            	drawImageRegion(g, bulletImage1, bullets[i][1] - 3, bullets[i][2] - 8, 160, 0,  13,11);
		            	break;
		            case  50:    
		            	drawImageRegion(g, bulletImage1, bullets[i][1] - 3, bullets[i][2] - 4, 180, 0,  15,8);
		            	break;
		        }
		   }
		 }
	/**
	 * Stage script. Each branch fires when stageTime equals its tick, computed from screenWidth
	 * (176), and only the first matching branch runs per tick. Most waves are four enemies 10
	 * ticks apart at one spawn point; sweeps of five come 3 ticks apart, stepping down or up the
	 * screen.
	 */
	private void scheduleStageEvents() {
	    if (stage == 0) {
	        // Stage 0's first wave comes at tick 58 (176 / 3).
	        if (stageTime == screenWidth / 3) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 3 + 10) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 3 + 20) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 3 + 30) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 2 - 4) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 2 - 4 + 10) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 2 - 4 + 20) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 2 - 4 + 30) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == 2 * screenWidth / 3) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 2 * screenWidth / 3 + 10) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 2 * screenWidth / 3 + 20) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 2 * screenWidth / 3 + 30) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 3 * screenWidth / 4) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 3 * screenWidth / 4 + 10) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 3 * screenWidth / 4 + 20) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 3 * screenWidth / 4 + 30) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == screenWidth + 5) {
	            // Enemies spawned with a flag drop something when killed: flags 1 and 2 give
	            // pickups, flag 3 a scroll-speed change.
	            spawnEnemyWithFlag(screenWidth, screenHeight / 2, 3, 18, 1);
	        } else if (stageTime == 5 * screenWidth / 4) {
	            spawnEnemy(5 * screenWidth / 6, -30, 1, 0);
	        } else if (stageTime == 5 * screenWidth / 4 + 10) {
	            spawnEnemy(5 * screenWidth / 6, -30, 1, 0);
	        } else if (stageTime == 5 * screenWidth / 4 + 20) {
	            spawnEnemy(5 * screenWidth / 6, -30, 1, 0);
	        } else if (stageTime == 5 * screenWidth / 4 + 30) {
	            spawnEnemy(5 * screenWidth / 6, -30, 1, 0);
	        } else if (stageTime == screenWidth) {
	            spawnEnemy(5 * screenWidth / 6, screenHeight - 10, 1, 1);
	        } else if (stageTime == screenWidth + 10) {
	            spawnEnemy(5 * screenWidth / 6, screenHeight - 10, 1, 1);
	        } else if (stageTime == screenWidth + 20) {
	            spawnEnemy(5 * screenWidth / 6, screenHeight - 10, 1, 1);
	        } else if (stageTime == screenWidth + 30) {
	            spawnEnemy(5 * screenWidth / 6, screenHeight - 10, 1, 1);
	        } else if (stageTime == 3 * screenWidth / 2 + 5) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == 3 * screenWidth / 2 + 5 + 10) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == 3 * screenWidth / 2 + 5 + 20) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == 3 * screenWidth / 2 + 5 + 30) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth + 2 * screenWidth / 3) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth + 2 * screenWidth / 3 + 10) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth + 2 * screenWidth / 3 + 20) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth + 2 * screenWidth / 3 + 30) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth + 3 * screenWidth / 4 + 3) {
	            spawnEnemyWithFlag(screenWidth, screenHeight / 2, 3, 8, 2);
	        } else if (stageTime == 2 * screenWidth - 8) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == 2 * screenWidth - 8 + 10) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == 2 * screenWidth - 8 + 20) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == 2 * screenWidth - 8 + 30) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == 2 * screenWidth) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == 2 * screenWidth + 10) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == 2 * screenWidth + 20) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == 2 * screenWidth + 30) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 4) {
	            spawnEnemy(screenWidth, screenHeight / 5, 4, 3);
	        } else if (stageTime == 9 * screenWidth / 4 + 10) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 5, 3);
	        } else if (stageTime == 5 * screenWidth / 2) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 5 * screenWidth / 2 + 10) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 5 * screenWidth / 2 + 20) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 5 * screenWidth / 2 + 30) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 5 * screenWidth / 2 + 11) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 5 * screenWidth / 2 + 11 + 10) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 5 * screenWidth / 2 + 11 + 20) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 5 * screenWidth / 2 + 11 + 30) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 3 * screenWidth - 17) {
	            spawnEnemy(screenWidth, 1 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 3 * screenWidth - 17 + 3) {
	            spawnEnemy(screenWidth, 2 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 3 * screenWidth - 17 + 6) {
	            spawnEnemy(screenWidth, 3 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 3 * screenWidth - 17 + 9) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 3 * screenWidth - 17 + 12) {
	            spawnEnemy(screenWidth, 5 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 3 * screenWidth) {
	            spawnEnemy(screenWidth, 5 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 3 * screenWidth + 3) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 3 * screenWidth + 6) {
	            spawnEnemy(screenWidth, 3 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 3 * screenWidth + 9) {
	            spawnEnemy(screenWidth, 2 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 3 * screenWidth + 12) {
	            spawnEnemyWithFlag(screenWidth, 1 * screenHeight / 6, 0, 4, 3);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 4) {
	            // Type 9 mid-boss at tick 572. stageTime moves one past the trigger and the clock
	            // stops until a type 9 dies, so the later waves wait for the kill.
	            spawnEnemy(screenWidth, 1 * screenHeight / 2, 9, 19);
	            stageTime++;
	            spawnEnabled = false;
	        } else if (stageTime == 3 * screenWidth + screenWidth / 2) {
	            spawnEnemy(-30, screenHeight / 7, 1, 22);
	            spawnEnemy(-30, 6 * screenHeight / 7, 1, 23);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 2 + 10) {
	            spawnEnemy(-30, screenHeight / 7, 1, 22);
	            spawnEnemy(-30, 6 * screenHeight / 7, 1, 23);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 2 + 20) {
	            spawnEnemy(-30, screenHeight / 7, 1, 22);
	            spawnEnemy(-30, 6 * screenHeight / 7, 1, 23);
	        } else if (stageTime == 3 * screenWidth + 2 * screenWidth / 3) {
	            spawnEnemyWithFlag(screenWidth, screenHeight / 2, 3, 8, 1);
	            spawnEnemy(screenWidth - 50, screenHeight / 2, 7, 19);
	        } else if (stageTime == 4 * screenWidth - 5) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth - 5 + 10) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth - 5 + 20) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth - 5 + 30) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth + 12) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + 12 + 10) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + 12 + 20) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + 12 + 30) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 2 - 25) {
	            spawnEnemy(4 * screenWidth / 5, -30, 3, 10);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 2 - 25 + 10) {
	            spawnEnemy(4 * screenWidth / 5, -30, 3, 11);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 2 - 25 + 20) {
	            spawnEnemy(4 * screenWidth / 5, -30, 3, 12);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 2 + 16) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 14);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 2 + 26) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 15);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 2 + 36) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 16);
	        } else if (stageTime == 4 * screenWidth + 4 * screenWidth / 5) {
	            spawnEnemy(screenWidth, screenHeight / 2, 6, 19);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 10) {
	            spawnEnemy(screenWidth, 1 * screenHeight / 6, 1, 4);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 10 + 3) {
	            spawnEnemy(screenWidth, 2 * screenHeight / 6, 1, 4);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 10 + 6) {
	            spawnEnemy(screenWidth, 3 * screenHeight / 6, 1, 4);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 10 + 9) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 6, 1, 4);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 10 + 12) {
	            spawnEnemy(screenWidth, 5 * screenHeight / 6, 1, 4);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 31) {
	            spawnEnemy(screenWidth, 5 * screenHeight / 6, 1, 4);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 31 + 3) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 6, 1, 4);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 31 + 6) {
	            spawnEnemy(screenWidth, 3 * screenHeight / 6, 1, 4);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 31 + 9) {
	            spawnEnemy(screenWidth, 2 * screenHeight / 6, 1, 4);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 31 + 12) {
	            spawnEnemy(screenWidth, 1 * screenHeight / 6, 1, 4);
	        } else if (stageTime == 11 * screenWidth / 2 + 21) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 11 * screenWidth / 2 + 21 + 10) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 11 * screenWidth / 2 + 21 + 20) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 11 * screenWidth / 2 + 21 + 30) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	            spawnEnemy(screenWidth - 50, screenHeight / 2, 7, 19);
	        } else if (stageTime == 5 * screenWidth + 3 * screenWidth / 4) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 5 * screenWidth + 3 * screenWidth / 4 + 10) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 5 * screenWidth + 3 * screenWidth / 4 + 20) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 5 * screenWidth + 3 * screenWidth / 4 + 30) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 6 * screenWidth + 10) {
	            spawnEnemy(screenWidth, screenHeight / 5, 5, 3);
	        } else if (stageTime == 6 * screenWidth + screenWidth / 4) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 4, 3);
	            spawnEnemy(screenWidth - 20, screenHeight / 2, 6, 19);
	        } else if (stageTime == 6 * screenWidth + screenWidth / 2 - 5) {
	            spawnEnemy(4 * screenWidth / 5, -30, 3, 10);
	        } else if (stageTime == 6 * screenWidth + screenWidth / 2 - 5 + 10) {
	            spawnEnemy(4 * screenWidth / 5, -30, 3, 11);
	        } else if (stageTime == 6 * screenWidth + screenWidth / 2 - 5 + 20) {
	            spawnEnemy(4 * screenWidth / 5, -30, 3, 12);
	        } else if (stageTime == 6 * screenWidth + screenWidth / 2 - 5 + 30) {
	            spawnEnemy(4 * screenWidth / 5, -30, 3, 13);
	        } else if (stageTime == 6 * screenWidth + 3 * screenWidth / 4) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 14);
	        } else if (stageTime == 6 * screenWidth + 3 * screenWidth / 4 + 10) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 15);
	        } else if (stageTime == 6 * screenWidth + 3 * screenWidth / 4 + 20) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 16);
	        } else if (stageTime == 6 * screenWidth + 3 * screenWidth / 4 + 30) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 17);
	        } else if (stageTime == 7 * screenWidth + 20) {
	            spawnEnemyWithFlag(screenWidth, screenHeight - 60, 3, 5, 1);
	        } else if (stageTime == 8 * screenWidth) {
	            // Stage 0's final boss comes at tick 1408 (8 × 176), at least 56320 ms of frame
	            // time in; its death chain ends the stage.
	            spawnEnemy(screenWidth, screenHeight - 30, 10, 24);
	        }
	    } else if (stage == 1) {
	        // Stage 1's first wave comes at tick 44 (176 / 4).
	        if (stageTime == screenWidth / 4) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 4 + 10) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 4 + 20) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 4 + 30) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 4 + 1) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 4 + 1 + 10) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 4 + 1 + 20) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 4 + 1 + 30) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 3);
	        } else if (stageTime == screenWidth / 2) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == screenWidth / 2 + 10) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == screenWidth / 2 + 20) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == screenWidth / 2 + 30) {
	            spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == screenWidth / 2 + 1) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == screenWidth / 2 + 1 + 10) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == screenWidth / 2 + 1 + 20) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == screenWidth / 2 + 1 + 30) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 3 * screenWidth / 4) {
	            spawnEnemyWithFlag(5 * screenWidth / 6, -30, 3, 0, 1);
	        } else if (stageTime == screenWidth - 10) {
	            spawnEnemyWithFlag(5 * screenWidth / 6, screenHeight - 10, 3, 1, 2);
	        } else if (stageTime == screenWidth + screenWidth / 3) {
	            spawnEnemy(screenWidth, 1 * screenHeight / 6, 0, 4);
	        } else if (stageTime == screenWidth + screenWidth / 3 + 3) {
	            spawnEnemy(screenWidth, 2 * screenHeight / 6, 0, 4);
	        } else if (stageTime == screenWidth + screenWidth / 3 + 6) {
	            spawnEnemy(screenWidth, 3 * screenHeight / 6, 0, 4);
	        } else if (stageTime == screenWidth + screenWidth / 3 + 9) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 6, 0, 4);
	        } else if (stageTime == screenWidth + screenWidth / 3 + 12) {
	            spawnEnemy(screenWidth, 5 * screenHeight / 6, 0, 4);
	        } else if (stageTime == screenWidth + screenWidth / 3 + 29) {
	            spawnEnemy(screenWidth, 5 * screenHeight / 6, 0, 4);
	        } else if (stageTime == screenWidth + screenWidth / 3 + 29 + 3) {
	            spawnEnemy(screenWidth, 4 * screenHeight / 6, 0, 4);
	        } else if (stageTime == screenWidth + screenWidth / 3 + 29 + 6) {
	            spawnEnemy(screenWidth, 3 * screenHeight / 6, 0, 4);
	        } else if (stageTime == screenWidth + screenWidth / 3 + 29 + 9) {
	            spawnEnemy(screenWidth, 2 * screenHeight / 6, 0, 4);
	        } else if (stageTime == screenWidth + screenWidth / 3 + 29 + 12) {
	            spawnEnemy(screenWidth, 1 * screenHeight / 6, 0, 4);
	        } else if (stageTime == screenWidth + screenWidth / 2 - 4) {
	            spawnEnemy(screenWidth, 1 * screenHeight / 4, 1, 7);
	        } else if (stageTime == screenWidth + screenWidth / 2 - 4 + 1) {
	            spawnEnemy(screenWidth, 1 * screenHeight / 2, 1, 8);
	        } else if (stageTime == screenWidth + screenWidth / 2 - 4 + 2) {
	            spawnEnemy(screenWidth, 3 * screenHeight / 4, 1, 9);
	        } else if (stageTime == screenWidth + 3 * screenWidth / 4 - 10) {
	            spawnEnemy(4 * screenWidth / 5, -30, 1, 10);
	        } else if (stageTime == screenWidth + 3 * screenWidth / 4 - 10 + 10) {
	            spawnEnemy(4 * screenWidth / 5, -30, 1, 11);
	        } else if (stageTime == screenWidth + 3 * screenWidth / 4 - 10 + 20) {
	            spawnEnemy(4 * screenWidth / 5, -30, 1, 12);
	        } else if (stageTime == screenWidth + 3 * screenWidth / 4 - 10 + 30) {
	            spawnEnemy(4 * screenWidth / 5, -30, 1, 13);
	        } else if (stageTime == screenWidth + 3 * screenWidth / 4 - 9) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 14);
	        } else if (stageTime == screenWidth + 3 * screenWidth / 4 - 9 + 10) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 15);
	        } else if (stageTime == screenWidth + 3 * screenWidth / 4 - 9 + 20) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 16);
	        } else if (stageTime == screenWidth + 3 * screenWidth / 4 - 9 + 30) {
	            spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 3, 17);
	        } else if (stageTime == 2 * screenWidth - 5) {
	            spawnEnemy(screenWidth, screenHeight / 2, 4, 19);
	        } else if (stageTime == 2 * screenWidth - 5 + 30) {
	        	spawnEnemy(screenWidth, screenHeight / 2, 5, 19);
	        } else if (stageTime == 2 * screenWidth + 11) {
	        	spawnEnemy(-30, screenHeight / 7, 2, 22);
	        	spawnEnemy(-30, 6 * screenHeight / 7, 2, 23);
	        } else if (stageTime == 2 * screenWidth + 11 + 10) {
	        	spawnEnemy(-30, screenHeight / 7, 2, 22);
	        	spawnEnemy(-30, 6 * screenHeight / 7, 2, 23);
	        } else if (stageTime == 2 * screenWidth + 11 + 20) {
	        	spawnEnemy(-30, screenHeight / 7, 2, 22);
	        	spawnEnemy(-30, 6 * screenHeight / 7, 2, 23);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19) {
	        	spawnEnemy(screenWidth, 1 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 3) {
	        	spawnEnemy(screenWidth, 2 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 6) {
	        	spawnEnemy(screenWidth, 3 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 9) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 12) {
	        	spawnEnemy(screenWidth, 5 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 11) {
	        	spawnEnemy(screenWidth, 1 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 11 + 3) {
	        	spawnEnemy(screenWidth, 2 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 11 + 6) {
	        	spawnEnemy(screenWidth, 3 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 11 + 9) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 11 + 12) {
	        	spawnEnemy(screenWidth, 5 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 21) {
	        	spawnEnemy(screenWidth, 1 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 21 + 3) {
	        	spawnEnemy(screenWidth, 2 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 21 + 6) {
	        	spawnEnemy(screenWidth, 3 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 21 + 9) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 21 + 12) {
	        	spawnEnemy(screenWidth, 5 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 34) {
	        	spawnEnemy(screenWidth, 1 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 34 + 3) {
	        	spawnEnemy(screenWidth, 2 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 34 + 6) {
	        	spawnEnemy(screenWidth, 3 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 34 + 9) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 19 + 34 + 12) {
	        	spawnEnemy(screenWidth, 5 * screenHeight / 6, 0, 4);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 12 + screenWidth / 4) {
	        	spawnEnemyWithFlag(screenWidth, screenHeight / 5, 3, 5, 1);
	        } else if (stageTime == 2 * screenWidth + screenWidth / 2 - 13 + screenWidth / 4) {
	        	spawnEnemyWithFlag(screenWidth, 4 * screenHeight / 5, 3, 6, 2);
	        } else if (stageTime == 2 * screenWidth + 3 * screenWidth / 4) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 0, 10);
	        } else if (stageTime == 2 * screenWidth + 3 * screenWidth / 4 + 10) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 0, 11);
	        } else if (stageTime == 2 * screenWidth + 3 * screenWidth / 4 + 20) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 0, 12);
	        } else if (stageTime == 2 * screenWidth + 3 * screenWidth / 4 + 30) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 0, 13);
	        } else if (stageTime == 2 * screenWidth + 3 * screenWidth / 4 + 1) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 0, 14);
	        } else if (stageTime == 2 * screenWidth + 3 * screenWidth / 4 + 1 + 10) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 0, 15);
	        } else if (stageTime == 2 * screenWidth + 3 * screenWidth / 4 + 1 + 20) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 0, 16);
	        } else if (stageTime == 2 * screenWidth + 3 * screenWidth / 4 + 1 + 30) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 0, 17);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 5) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 5 + 10) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 5 + 20) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 5 + 30) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 5 + 1) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 5 + 1 + 10) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 5 + 1 + 20) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 5 + 1 + 30) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 3) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 1, 0);
	        	spawnEnemy(screenWidth - 20, screenHeight / 2, 6, 19);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 3 + 10) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 1, 0);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 3 + 20) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 1, 0);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 3 + 30) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 1, 0);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 3 + 5) {
	        	 spawnEnemy(4 * screenWidth / 5, screenHeight + 30, 1, 1);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 3 + 5 + 10) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight + 30, 1, 1);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 3 + 5 + 20) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight + 30, 1, 1);
	        } else if (stageTime == 3 * screenWidth + screenWidth / 3 + 5 + 30) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight + 30, 1, 1);
	        } else if (stageTime == 3 * screenWidth + 3 * screenWidth / 5) {
	        	spawnEnemy(screenWidth - 50, screenHeight / 2, 7, 19);
	        } else if (stageTime == 4 * screenWidth) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + 10) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + 20) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + 30) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + 22) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth + 22 + 10) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth + 22 + 20) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth + 22 + 30) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth + 2 * screenWidth / 5) {
	        	spawnEnemy(screenWidth, 1 * screenHeight / 4, 4, 7);
	        } else if (stageTime == 4 * screenWidth + 2 * screenWidth / 5 + 1) {
	        	spawnEnemy(screenWidth, 1 * screenHeight / 2, 5, 8);
	        } else if (stageTime == 4 * screenWidth + 2 * screenWidth / 5 + 2) {
	        	spawnEnemy(screenWidth, 3 * screenHeight / 4, 4, 9);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 4) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 4 + 10) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 4 + 20) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 4 + 30) {
	        	spawnEnemy(screenWidth, 4 * screenHeight / 5, 0, 6);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 4 + 9) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 4 + 9 + 10) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 4 + 9 + 20) {
	        	spawnEnemy(screenWidth, screenHeight / 5, 0, 5);
	        } else if (stageTime == 4 * screenWidth + screenWidth / 4 + 9 + 30) {
	        	spawnEnemyWithFlag(screenWidth, screenHeight / 5, 0, 5, 3);
	        } else if (stageTime == 4 * screenWidth + 3 * screenWidth / 4) {
	        	// Stage 1's mid-boss comes at tick 836, with the same freeze as in stage 0.
	        	spawnEnemy(screenWidth, screenHeight / 2, 9, 19);
	        	stageTime++;
	        	spawnEnabled = false;
	        } else if (stageTime == 5 * screenWidth + 6) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 0, 10);
	        } else if (stageTime == 5 * screenWidth + 6 + 10) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 0, 11);
	        } else if (stageTime == 5 * screenWidth + 6 + 20) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 0, 12);
	        } else if (stageTime == 5 * screenWidth + 6 + 30) {
	        	spawnEnemy(4 * screenWidth / 5, -30, 0, 13);
	        	spawnEnemy(screenWidth - 50, screenHeight / 2, 7, 19);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 0, 14);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 10) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 0, 15);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 20) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 0, 16);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 4 + 30) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 10, 0, 17);
	        } else if (stageTime == 5 * screenWidth + 2 * screenWidth / 5) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 30, 1, 1);
	        } else if (stageTime == 5 * screenWidth + 2 * screenWidth / 5 + 10) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 30, 1, 1);
	        } else if (stageTime == 5 * screenWidth + 2 * screenWidth / 5 + 20) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 30, 1, 1);
	        } else if (stageTime == 5 * screenWidth + 2 * screenWidth / 5 + 30) {
	        	spawnEnemy(4 * screenWidth / 5, screenHeight - 30, 1, 1);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 2 - 10) {
	        	spawnEnemy(screenWidth, 3 * screenHeight / 5, 1, 2);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 2 - 10 + 10) {
	        	spawnEnemy(screenWidth, 3 * screenHeight / 5, 1, 2);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 2 - 10 + 20) {
	        	spawnEnemy(screenWidth, 3 * screenHeight / 5, 1, 2);
	        } else if (stageTime == 5 * screenWidth + screenWidth / 2 - 10 + 30) {
	        	spawnEnemy(screenWidth, 3 * screenHeight / 5, 1, 2);
	        } else if (stageTime == 5 * screenWidth + 3 * screenWidth / 4) {
	        	spawnEnemyWithFlag(screenWidth, 1 * screenHeight / 2, 3, 8, 1);
	        } else if (stageTime == 6 * screenWidth + 50) {
	        	// Stage 1's final boss comes at tick 1106.
	        	spawnEnemy(screenWidth, screenHeight / 2, 12, 28);
	        }
	    }
	}

	/**
	 * Moves each live enemy, runs its hit flash and fires its bullets by type. Slot 13 is set by
	 * most movement patterns, and types 3, 6, 7, 8 and the default branch fire only once it is 1.
	 */
	private void updateEnemies() {
		for (int i = 0; i < enemyCapacity; i++) {
		    if (enemies[i][0] != -1) {
		        if (enemies[i][0] >= 0) {
		            // Enemies are spawned at x -30 and x screenWidth, so this window (-40 to
		            // screenWidth + 30) has to keep both inside, or new enemies would be freed on
		            // their first tick. Leaving the window frees the slot, which then fires no
		            // more, without damageEnemy: no reward, no drop and no follow-up enemy. Only
		            // drop flag 3 still raises the scroll speed.
		            if (enemies[i][1] >= -40 && enemies[i][1] <= screenWidth + 30) {
		                moveEnemy(i);
		            } else {
		                if (enemies[i][15] == 3) {
		                    scrollSpeed = 3;
		                }
		                enemies[i][0] = -1;
		                continue;
		            }
		        }
		        
		        
		        // Hit flash: damageEnemy sets slot 14 to 0. It steps at each 100-ms mark and
		        // returns to −1 after 4 steps, and drawEnemy alternates sprites by its parity
		        // meanwhile.
		        if (enemies[i][14] >= 0 && frameTime % 100 == 0) {
		            enemies[i][14]++;
		            if (enemies[i][14] >= 4) {
		                enemies[i][14] = -1;
		            }
		        }
		        // Type 10 fires every 1300 ms: eight kind 42 bullets from one point, aimed by
		        // small target offsets into a fan from straight up around the left side to
		        // straight down; the last target equals the origin, which sends it down. 500 ms
		        // before each fan it fires five kind 41 shots fanned left and upward, plus four
		        // kind 44 shots straight left from two lower points.
		        if (enemies[i][0] == 10) {
		            if (frameTime % 1300 == 0) {
		                int bx = enemies[i][1] + 65 + 5;
		                int by = enemies[i][2] - 83;
		                spawnBullet(42, bx - 20, by, bx - 20, by - 1, 4, 10);
		                spawnBullet(42, bx - 20, by, bx - 2 - 20, by - 8, 4, 10);
		                spawnBullet(42, bx - 20, by, bx - 4 - 20, by - 4, 4, 10);
		                spawnBullet(42, bx - 20, by, bx - 8 - 20, by - 2, 4, 10);
		                spawnBullet(42, bx - 20, by, bx - 8 - 20, by + 2, 4, 10);
		                spawnBullet(42, bx - 20, by, bx - 4 - 20, by + 4, 4, 10);
		                spawnBullet(42, bx - 20, by, bx - 2 - 20, by + 8, 4, 10);
		                spawnBullet(42, bx - 20, by, bx - 20, by, 4, 10);
		            }
		            if ((frameTime + 500) % 1300 == 0) {
		                int bx = enemies[i][1] - 3 + 3;
		                int by = enemies[i][2] - 12;
		                spawnBullet(41, bx + 20, by + 5, bx - 5 + 20, by - 5, 4, 10);
		                spawnBullet(41, bx + 20, by + 5, bx - 6 + 20, by - 2, 4, 10);
		                spawnBullet(41, bx + 20, by + 5, bx - 1 + 20, by - 0, 4, 10);
		                spawnBullet(41, bx + 20, by + 5, bx - 5 + 20, by + 5, 4, 10);
		                spawnBullet(41, bx + 20, by + 5, bx - 6 + 20, by + 2, 4, 10);
		                spawnBullet(44, bx - 48 - 10, by - 40, bx - 6 - 48 - 10, by - 40, 4, 10);
		                spawnBullet(44, bx - 45 - 10, by - 35, bx - 6 - 45 - 10, by - 35, 4, 10);
		                spawnBullet(44, bx - 83 - 10, by - 40, bx - 6 - 83 - 10, by - 40, 4, 10);
		                spawnBullet(44, bx - 80 - 10, by - 35, bx - 6 - 80 - 10, by - 35, 4, 10);
		            }
		        	
		        } else if (enemies[i][0] != 11) {
		            if (enemies[i][0] == 12) {
		            	  // Type 12 picks its attack from y − 45. Above 30 it fires a 3-shot burst
		            	  // at 0, 100 and 200 ms of each second, each shot aimed further down.
		            	  // Below that and under 100 it fires a ring of 16 kind 41 bullets once a
		            	  // second, eight at power 6 and eight at power 4, making two rings at
		            	  // different speeds. Lower still it fires up-left pairs in the same
		            	  // 3-step burst.
		            	  if (enemies[i][2] - 45 < 30) {
				                int bx = enemies[i][1] - 16;
				                int by = enemies[i][2] + 21 - 18;
				                if ((frameTime + 0) % 1000 == 0) {
				                    bx += 0;
				                    by += 10;
				                    spawnBullet(42, bx, by, bx - 20, by, 6, 10);
				                } else if (frameTime % 1000 == 100) {
				                    bx += 1;
				                    by += 16;
				                    spawnBullet(42, bx, by, bx - 20, by + 10, 6, 10);
				                } else if (frameTime % 1000 == 200) {
				                    bx += 6;
				                    by += 23;
				                    spawnBullet(42, bx, by, bx - 20, by + 20, 6, 10);
				                }
				            } else if (enemies[i][2] - 45 < 100) {
				                if (frameTime % 1000 == 0) {
				                    int bx = enemies[i][1] - 7 + 6;
				                    int by = enemies[i][2] - 71 - 59 + 16;
				                    spawnBullet(41, bx, by + 50 + 35, bx + 1, by + 50 + 35, 6, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx + 1, by - 1 + 50 + 35, 6, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx, by - 1 + 50 + 35, 6, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx - 1, by - 1 + 50 + 35, 6, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx - 1, by + 50 + 35, 6, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx - 1, by + 1 + 50 + 35, 6, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx, by + 1 + 50 + 35, 6, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx + 1, by + 1 + 50 + 35, 6, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx + 1, by + 50 + 35, 4, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx + 1, by - 1 + 50 + 35, 4, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx, by - 1 + 50 + 35, 4, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx - 1, by - 1 + 50 + 35, 4, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx - 1, by + 50 + 35, 4, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx - 1, by + 1 + 50 + 35, 4, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx, by + 1 + 50 + 35, 4, 10);
				                    spawnBullet(41, bx, by + 50 + 35, bx + 1, by + 1 + 50 + 35, 4, 10);
				                }
				            } else if (enemies[i][2] - 45 < screenHeight && (frameTime % 1000 == 0 || frameTime % 1000 == 100 || frameTime % 1000 == 200)) {
				                int bx = enemies[i][1] - 7 + 23;
				                int by = enemies[i][2] - 71 - 59 + 102;
				                spawnBullet(42, bx, by, bx - 20, by - 30, 6, 10);
				                spawnBullet(42, bx, by, bx - 20, by - 20, 6, 10);
				            }
		          
		            } else if (enemies[i][0] == 13) {
		            	  // Type 13 uses y − 26: above 100 it fires the double ring once a second,
		            	  // and below 100 it fires the up-left pair in a 3-step burst.
		            	  if (enemies[i][2] - 26 > 100) {
			                if (frameTime % 1000 == 0) {
			                    int bx = enemies[i][1] + 6;
			                    int by = enemies[i][2] - 59 + 16;
			                    spawnBullet(41, bx - 5, by + 30, bx + 1 - 5, by + 30, 6, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx + 1 - 5, by - 1 + 30, 6, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx - 5, by - 1 + 30, 6, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx - 1 - 5, by - 1 + 30, 6, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx - 1 - 5, by + 30, 6, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx - 1 - 5, by + 1 + 30, 6, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx - 5, by + 1 + 30, 6, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx + 1 - 5, by + 1 + 30, 6, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx + 1 - 5, by + 30, 4, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx + 1 - 5, by - 1 + 30, 4, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx - 5, by - 1 + 30, 4, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx - 1 - 5, by - 1 + 30, 4, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx - 1 - 5, by + 30, 4, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx - 1 - 5, by + 1 + 30, 4, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx - 5, by + 1 + 30, 4, 10);
			                    spawnBullet(41, bx - 5, by + 30, bx + 1 - 5, by + 1 + 30, 4, 10);
			                }
			            } else if (enemies[i][2] - 26 < 100 && (frameTime % 1000 == 0 || frameTime % 1000 == 100 || frameTime % 1000 == 200)) {
			                int bx = enemies[i][1] + 23;
			                int by = enemies[i][2] - 59 + 102;
			                spawnBullet(42, bx - 20, by - 50, bx - 20 - 20, by - 30 - 50, 6, 10);
			                spawnBullet(42, bx - 20, by - 50, bx - 20 - 20, by - 20 - 50, 6, 10);
			            }
		            } else if (enemies[i][0] == 3) {
		            	  // Once firing is enabled, type 3 fires a pair every 700 ms, each aimed 5
		            	  // left and 1 up or down. The ratio 2000 lands in the 22.5° band, so at
		            	  // power 5 the shots move (−4, −1) and (−4, 1).
		            	  if (enemies[i][13] == 1 && frameTime % 700 == 0) {
			                spawnBullet(enemies[i][3], enemies[i][1], enemies[i][2] + 4, enemies[i][1] - 5, enemies[i][2] - 1 + 4, 5, enemies[i][5]);
			                spawnBullet(enemies[i][3], enemies[i][1], enemies[i][2] + 5, enemies[i][1] - 5, enemies[i][2] + 1 + 5, 5, enemies[i][5]);
			            }
			       
		            } else if (enemies[i][0] == 4) {
		            	// Type 4 fires four shots every 700 ms whatever its firing flag says. They
		            	// come from points above and below and are aimed in toward its centre
		            	// line, the near pair at 45° and the far pair at 22.5°.
		            	if (frameTime % 700 == 0) {
			                spawnBullet(enemies[i][3], enemies[i][1] + 5, enemies[i][2] - 10, enemies[i][1], enemies[i][2] - 5, 5, enemies[i][5]);
			                spawnBullet(enemies[i][3], enemies[i][1] + 10, enemies[i][2] - 20, enemies[i][1], enemies[i][2] - 15, 5, enemies[i][5]);
			                spawnBullet(enemies[i][3], enemies[i][1] + 5, enemies[i][2] + 10, enemies[i][1], enemies[i][2] + 5, 5, enemies[i][5]);
			                spawnBullet(enemies[i][3], enemies[i][1] + 10, enemies[i][2] + 20, enemies[i][1], enemies[i][2] + 15, 5, enemies[i][5]);
			            }
		            } else if (enemies[i][0] == 5) {
		            	// Type 5 fires one shot straight left every 700 ms.
		            	if (frameTime % 700 == 0) {
			                spawnBullet(enemies[i][3], enemies[i][1], enemies[i][2], enemies[i][1] - 1, enemies[i][2], 6, enemies[i][5]);
			            }
	            
		            } else if (enemies[i][0] == 6) {
		            	// Type 6 fires two straight-left shots 10 px apart every 1000 ms.
		            	if (enemies[i][13] == 1 && frameTime % 1000 == 0) {
			                spawnBullet(enemies[i][3], enemies[i][1] + 3, enemies[i][2] + 2, enemies[i][1] - 2, enemies[i][2] + 2, 5, enemies[i][5]);
			                spawnBullet(enemies[i][3], enemies[i][1] + 3, enemies[i][2] - 8, enemies[i][1] - 2, enemies[i][2] - 8, 5, enemies[i][5]);
			            }
			       
		            } else if (enemies[i][0] == 7 || enemies[i][0] == 8) {
		            	// Types 7 and 8 fire three shots straight left, from points 7 px apart
		            	// along a line, every 700 ms.
		            	if (enemies[i][13] == 1 && frameTime % 700 == 0) {
			                spawnBullet(enemies[i][3], enemies[i][1] - 5, enemies[i][2], enemies[i][1] - 30, enemies[i][2], 5, enemies[i][5]);
			                spawnBullet(enemies[i][3], enemies[i][1] - 12, enemies[i][2], enemies[i][1] - 30, enemies[i][2], 5, enemies[i][5]);
			                spawnBullet(enemies[i][3], enemies[i][1] - 19, enemies[i][2], enemies[i][1] - 30, enemies[i][2], 5, enemies[i][5]);
			            }
		            } else if (enemies[i][0] == 9) {
		            	// For the first 4 passes of each 3000 ms (frameTime % 3000 ≤ 60), type 9
		            	// shows phase 1 and fires one aimed shot at the start. For 4 passes at the
		            	// 1500 ms mark it shows phase 2 and fires another. Otherwise it shows
		            	// phase 0.
		            	if (frameTime % 3000 <= 60) {
			                bossPhase = 1;
			                if (frameTime % 3000 == 0) {
			                    spawnBullet(enemies[i][3], enemies[i][1], enemies[i][2], playerX, playerY, 6, enemies[i][5]);
			                }
			            } else if (frameTime % 1500 <= 60) {
			                bossPhase = 2;
			                if (frameTime % 1500 == 0) {
			                    spawnBullet(enemies[i][3], enemies[i][1], enemies[i][2], playerX, playerY, 6, enemies[i][5]);
			                }
			            } else {
			                bossPhase = 0;
			            }
		            } else if( enemies[i][13] == 1 && frameTime % 700 == 0){
		               	if (enemies[i][1] > playerX + 100){
	                		spawnBullet(enemies[i][3], enemies[i][1], enemies[i][2], playerX, playerY, 6, enemies[i][5]);
	                	}else{
	                		spawnBullet(enemies[i][3], enemies[i][1], enemies[i][2], enemies[i][1] - 1, enemies[i][2], 6, enemies[i][5]);
	                	}
	           
	                }
		        }			
		    }
		}
		
	}

	/**
	 * Fills the first free slot from enemyTypes and returns its index, or -1 when no slot was
	 * free.
	 */
	private int spawnEnemy(int x, int y, int type, int pattern) {
		int index = -1;
		// Only the first effectCapacity (20) of the 50 slots are searched, so at most 20 enemies
		// exist at once.
		for (int slot = 0; slot < effectCapacity; slot++) {
		    if (enemies[slot][0] == -1) {
		        enemies[slot][0] = type;
		        enemies[slot][1] = x;
		        enemies[slot][2] = y;
		        enemies[slot][3] = enemyTypes[type][8];
		        enemies[slot][10] = pattern;
		        enemies[slot][4] = enemyTypes[type][0];
		        // Each cleared round of both stages adds 14/10 of the current hp, about ×2.4 with
		        // truncation: type 0's 4 hp becomes 9 after one round and 21 after two.
		        for (int cycle = 0; cycle < loopCount; cycle++) {
		            enemies[slot][4] += enemies[slot][4] * 14 / 10;
		        }
		        enemies[slot][5] = enemyTypes[type][1];
		        enemies[slot][6] = enemyTypes[type][2];
		        enemies[slot][7] = enemyTypes[type][3];
		        enemies[slot][8] = enemyTypes[type][4];
		        enemies[slot][9] = enemyTypes[type][5];
		        enemies[slot][11] = enemyTypes[type][6];
		        enemies[slot][12] = enemyTypes[type][7];
		        // A new enemy starts with firing disabled, the flash idle and no drop;
		        // spawnEnemyWithFlag sets the drop afterwards.
		        enemies[slot][13] = 0;
		        enemies[slot][14] = -1;
		        enemies[slot][15] = 0;
		        index = slot;
		        break;
		    }
		}
		return index;
	}

	/**
	 * Spawns like spawnEnemy and stores a drop flag, which damageEnemy and the off-screen check in
	 * updateEnemies read. When no slot is free, nothing is spawned or flagged.
	 */
	private void spawnEnemyWithFlag(int x, int y, int type, int pattern, int flag) {
		int index = spawnEnemy(x, y, type, pattern);
		if (index >= 0) {
			enemies[index][15] = flag;
		}
	}

	// 根据不同的飞行模式，控制飞机的移动
	public  void moveEnemy(int i) {
		    // Each pattern picks a steerEnemy direction from the enemy's position, and most also
		    // set slot 13 so the enemy may fire. Patterns with no case, including −1, leave the
		    // enemy where it is.
		    switch (enemies[i][10]) {
		        default:
		            break;
		        // Pattern 18 flies straight left and enables firing once x ≤ 58 (a third of the
		        // width).
		        case 18:
		            steerEnemy(1, i);
		            if (enemies[i][1] <= screenWidth / 3) {
		                enemies[i][13] = 1;
		            }
		            break;
		        // Pattern 27 makes the type 11 boss hover. Every 1000 ms it moves 20 px up, down,
		        // down, then up through the shared patternStep, and fires four shots toward x 0:
		        // two straight and two aimed 40 px higher and lower.
		        case 27:
		            if (frameTime % 1000 == 0) {
		                patternStep = patternStep % 4 + 1;
		                if (patternStep == 1) {
		                    enemies[i][2] = enemies[i][2] - 20;
		                } else if (patternStep == 2) {
		                    enemies[i][2] = enemies[i][2] + 20;
		                } else if (patternStep == 3) {
		                    enemies[i][2] = enemies[i][2] + 20;
		                } else if (patternStep == 4) {
		                    enemies[i][2] = enemies[i][2] - 20;
		                }
		                spawnBullet(5, enemies[i][1] + 19 + 7, enemies[i][2] - 40 - 9, 0, enemies[i][2] - 40 - 9 - 40, 7, 10);
		                spawnBullet(4, enemies[i][1] + 19 + 7, enemies[i][2] - 40 - 3, 0, enemies[i][2] - 40 - 3, 7, 10);
		                spawnBullet(4, enemies[i][1] + 19 + 7, enemies[i][2] - 40 + 3, 0, enemies[i][2] - 40 + 3, 7, 10);
		                spawnBullet(6, enemies[i][1] + 19 + 7, enemies[i][2] - 40 + 9, 0, enemies[i][2] - 40 + 9 + 40, 7, 10);
		            }
		            break;
		        // Pattern 24 swings the type 10 boss between x 76 and 126. zigzagFlagB sends it
		        // left once it passes 126 and right once it falls below 76.
		        case 24:
		            if (enemies[i][1] > this.screenWidth - 50) {
		                zigzagFlagB = false;
		            }
		            if (enemies[i][1] < this.screenWidth - 100) {
		                zigzagFlagB = true;
		            }
		            if (zigzagFlagB) {
		                steerEnemy(0, i);
		            } else {
		                steerEnemy(1, i);
		            }
		            break;
		        // Pattern 19 enters leftward until x drops below 146 (5/6 of the width), then
		        // bounces between y 52 and 156 on zigzagFlagA, which patterns 7, 20 and 28 also
		        // use.
		        case 19:
		            if (enemies[i][1] >= 5 * screenWidth / 6) {
		                steerEnemy(1, i);
		            } else {
		                if (enemies[i][2] >= 3 * screenHeight / 4) {
		                    zigzagFlagA = false;
		                }
		                if (enemies[i][2] <= screenHeight / 4) {
		                    zigzagFlagA = true;
		                }
		                if (zigzagFlagA) {
		                    steerEnemy(2, i);
		                } else {
		                    steerEnemy(3, i);
		                }
		            }
		            enemies[i][13] = 1;
		            break;
		        // Patterns 20 and 21 bounce the same way within the upper band (23 to 92) and the
		        // lower band (115 to 184); 21 uses zigzagFlagB.
		        case 20:
		            if (enemies[i][1] >= 5 * screenWidth / 6) {
		                steerEnemy(1, i);
		            } else {
		                if (enemies[i][2] >= 4 * screenHeight / 9) {
		                    zigzagFlagA = false;
		                }
		                if (enemies[i][2] <= screenHeight / 9) {
		                    zigzagFlagA = true;
		                }
		                if (zigzagFlagA) {
		                    steerEnemy(2, i);
		                } else {
		                    steerEnemy(3, i);
		                }
		            }
		            enemies[i][13] = 1;
		            break;
		        case 21:
		            if (enemies[i][1] >= 5 * screenWidth / 6) {
		                steerEnemy(1, i);
		            } else {
		                if (enemies[i][2] >= 8 * screenHeight / 9) {
		                    zigzagFlagB = false;
		                }
		                if (enemies[i][2] <= 5 * screenHeight / 9) {
		                    zigzagFlagB = true;
		                }
		                if (zigzagFlagB) {
		                    steerEnemy(2, i);
		                } else {
		                    steerEnemy(3, i);
		                }
		            }
		            enemies[i][13] = 1;
		            break;
		        // Pattern 22 enters from the left along y 29, goes right until x 104, drops past y
		        // 59, and then flies back to the left.
		        case 22:
		            if (enemies[i][1] >= screenHeight / 2 && enemies[i][2] <= 2 * screenHeight / 7) {
		                steerEnemy(2, i);
		            } else if (enemies[i][2] >= 2 * screenHeight / 7) {
		                steerEnemy(1, i);
		            }
		            if (enemies[i][2] == 1 * screenHeight / 7) {
		                steerEnemy(0, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        // Pattern 23 mirrors 22 from y 178: right until x 104, up past y 148, then left.
		        case 23:
		            if (enemies[i][1] >= screenHeight / 2 && enemies[i][2] >= 5 * screenHeight / 7) {
		                steerEnemy(3, i);
		            } else if (enemies[i][2] <= 5 * screenHeight / 7) {
		                steerEnemy(1, i);
		            }
		            if (enemies[i][2] == 6 * screenHeight / 7) {
		                steerEnemy(0, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        // Pattern 25 moves left until x 116, then sets its pattern to −1 and stops for
		        // good.
		        case 25:
		            if (enemies[i][1] <= this.screenWidth - 60) {
		                enemies[i][10] = -1;
		            } else {
		                steerEnemy(1, i);
		            }
		            break;
		        // Pattern 26 moves left until x 106, then switches to pattern 27; the type 11 boss
		        // arrives this way.
		        case 26:
		            if (enemies[i][1] <= this.screenWidth - 70) {
		                enemies[i][10] = 27;
		            } else {
		                steerEnemy(1, i);
		            }
		            break;
		        // Pattern 28 brings the type 13 boss in to x < 140 (4/5 of the width), then
		        // bounces it between y 20 and the bottom edge on zigzagFlagA.
		        case 28:
		            if (enemies[i][1] >= 4 * screenWidth / 5) {
		                steerEnemy(1, i);
		            } else {
		                if (enemies[i][2] >= screenHeight) {
		                    zigzagFlagA = false;
		                }
		                if (enemies[i][2] <= 20) {
		                    zigzagFlagA = true;
		                }
		                if (zigzagFlagA) {
		                    steerEnemy(2, i);
		                } else {
		                    steerEnemy(3, i);
		                }
		            }
		            enemies[i][13] = 1;
		            break;
		        // Pattern 29 applies four position rules: down-left near the top, down near the
		        // left side, left near the bottom, and up once past the right edge.
		        case 29:
		            if (enemies[i][2] <= screenHeight / 5 && enemies[i][1] >= screenWidth / 5) {
		                steerEnemy(5, i);
		            }
		            if (enemies[i][2] >= screenHeight / 5 && enemies[i][1] <= screenWidth / 5 && enemies[i][2] <= screenHeight * 4 / 5) {
		                steerEnemy(2, i);
		            }
		            if (enemies[i][2] >= screenHeight * 4 / 5 && enemies[i][1] >= screenWidth / 5 && enemies[i][2] <= screenHeight) {
		                steerEnemy(1, i);
		            }
		            if (enemies[i][1] >= screenWidth) {
		                steerEnemy(3, i);
		            }
		            break;
		        // Pattern 0 descends until y 173 (5/6 of the height), then flies left. Pattern 1
		        // climbs until y 34, then flies left.
		        case 0:
		            if (enemies[i][2] >= 5 * screenHeight / 6) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(2, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 1:
		            if (enemies[i][2] <= screenHeight / 6) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(3, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        // Pattern 2 flies left along y 124 until x ≤ 83, climbs until y is above 83, then
		        // turns right and leaves.
		        case 2:
		            if (enemies[i][1] <= 2 * screenHeight / 5 && enemies[i][2] >= 2 * screenHeight / 5) {
		                steerEnemy(3, i);
		            } else if (enemies[i][2] <= 2 * screenHeight / 5) {
		                steerEnemy(0, i);
		            }
		            if (enemies[i][2] == 3 * screenHeight / 5) {
		                steerEnemy(1, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        // Pattern 3 flies straight left and fires from x ≤ 117. Pattern 4 flies straight
		        // left and fires at once.
		        case 3:
		            steerEnemy(1, i);
		            if (enemies[i][1] <= 2 * screenWidth / 3) {
		                enemies[i][13] = 1;
		            }
		            break;
		        case 4:
		            steerEnemy(1, i);
		            enemies[i][13] = 1;
		            break;
		        // Pattern 5 flies left until x ≤ 132 (3/4 of the width), then heads down-left
		        // while above y 156. Pattern 6 mirrors it, heading up-left while below y 52.
		        case 5:
		            if (enemies[i][1] <= 3 * screenWidth / 4 && enemies[i][2] <= 3 * screenHeight / 4) {
		                steerEnemy(5, i);
		            } else if (enemies[i][2] >= 3 * screenHeight / 4) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(1, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 6:
		            if (enemies[i][1] <= 3 * screenWidth / 4 && enemies[i][2] >= screenHeight / 4) {
		                steerEnemy(4, i);
		            } else if (enemies[i][2] <= screenHeight / 4) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(1, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        // Patterns 7 to 9 weave by alternating up-left and down-left, turning 5 px either
		        // side of y 44, 88 and 132 (fractions of the width compared with y), each on its
		        // own flag.
		        case 7:
		            if (enemies[i][2] <= screenWidth / 4 - 5) {
		                zigzagFlagA = false;
		            }
		            if (enemies[i][2] >= screenWidth / 4 + 5) {
		                zigzagFlagA = true;
		            }
		            if (zigzagFlagA) {
		                steerEnemy(4, i);
		            } else {
		                steerEnemy(5, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 8:
		            if (enemies[i][2] <= screenWidth / 2 - 5) {
		                zigzagFlagB = false;
		            }
		            if (enemies[i][2] >= screenWidth / 2 + 5) {
		                zigzagFlagB = true;
		            }
		            if (zigzagFlagB) {
		                steerEnemy(4, i);
		            } else {
		                steerEnemy(5, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 9:
		            if (enemies[i][2] <= 3 * screenWidth / 4 - 5) {
		                zigzagFlagC = false;
		            }
		            if (enemies[i][2] >= 3 * screenWidth / 4 + 5) {
		                zigzagFlagC = true;
		            }
		            if (zigzagFlagC) {
		                steerEnemy(4, i);
		            } else {
		                steerEnemy(5, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        // Patterns 10 to 13 descend from the top until y reaches 35, 70, 105 or 140, then
		        // fly left. Patterns 14 to 17 climb from the bottom until y falls to 140, 105, 70
		        // or 35, then fly left.
		        case 10:
		            if (enemies[i][2] >= 1 * screenWidth / 5) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(2, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 11:
		            if (enemies[i][2] >= 2 * screenWidth / 5) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(2, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 12:
		            if (enemies[i][2] >= 3 * screenWidth / 5) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(2, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 13:
		            if (enemies[i][2] >= 4 * screenWidth / 5) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(2, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 14:
		            if (enemies[i][2] <= 4 * screenWidth / 5) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(3, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 15:
		            if (enemies[i][2] <= 3 * screenWidth / 5) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(3, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 16:
		            if (enemies[i][2] <= 2 * screenWidth / 5) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(3, i);
		            }
		            enemies[i][13] = 1;
		            break;
		        case 17:
		            if (enemies[i][2] <= 1 * screenWidth / 5) {
		                steerEnemy(1, i);
		            } else {
		                steerEnemy(3, i);
		            }
		            enemies[i][13] = 1;
		            break;
		    }
	}

	/**
	 * Moves an enemy one step. enemyMoveOffsets holds three speed tiers of six directions each (0
	 * right, 1 left, 2 down, 3 up, 4 up-left, 5 down-left), at 2, 3 and 4 px. Speed 2 selects tier
	 * 1, speed 3 tier 2, and anything else tier 0. Example: a speed-3 enemy going left uses row
	 * 13, (−4, 0).
	 */
	public  void steerEnemy(int direction, int index) {
		    int speedTier;
		    switch (enemies[index][6]) {
		        default:
		            speedTier = 0;
		            break;
		        case 1:
		            speedTier = 0;
		            break;
		        case 2:
		            speedTier = 1;
		            break;
		        case 3:
		            speedTier = 2;
		            break;
		    }
		    int offsetIndex = direction + 6 * speedTier;
		    enemies[index][1] += enemyMoveOffsets[offsetIndex][0];
		    enemies[index][2] += enemyMoveOffsets[offsetIndex][1];
	}
	// 敌机图片
	private void drawEnemy(Graphics g, int i) {
		// Types 0 to 2 come from planeImage, drawn 16 px above the centre; the rest are built from
		// planeImage3 frames or boss images through the anchored draw. Several types swap sprites
		// by the parity of the hit-flash step, so a hit makes them blink.
		switch (enemies[i][0]) {
        case 0:
            drawImageRegion(g, planeImage, enemies[i][1], enemies[i][2] - 16, 128, 0, 32, 32);
            break;
        case 1:
            drawImageRegion(g, planeImage, enemies[i][1], enemies[i][2] - 16, 192, 0, 32, 32);
            break;
        case 2:
            // enemyAnimFrame advances once for each type 2 enemy drawn on a frame where frameTime
            // % 80 == 0, cycling 1 to 4 (source columns 7 to 10).
            drawImageRegion(g, planeImage, enemies[i][1], enemies[i][2] - 16, (6 + enemyAnimFrame) * 32, 0, 32, 32);
            if (frameTime % 80 == 0) {
                enemyAnimFrame = enemyAnimFrame % 4 + 1;
            }
            break;
        case 3:
            // 1 − (flash + 1) % 2 gives frame 1 when idle (−1) and at odd steps, and frame 0 at
            // steps 0 and 2.
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1], enemies[i][2], 1 - (enemies[i][14] + 1) % 2, 6);
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1] + 13, enemies[i][2], 2, 6);
            break;
        case 4:
            int frameOffset;
            // Types 4 and 5 use frame 6 at flash steps 0 and 2 and frame 5 otherwise. Type 6
            // inverts this, using frame 13 at those steps and 14 otherwise.
            if (enemies[i][14] != -1 && enemies[i][14] % 2 != 1) {
                frameOffset = 1;
            } else {
                frameOffset = 0;
            }
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1], enemies[i][2], 5 + frameOffset, 6);
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1] + 5, enemies[i][2] + 2, 7, 6);
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1] + 10, enemies[i][2] - 23, 3, 6);
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1] + 10, enemies[i][2] + 28, 4, 6);
            break;
        case 5:
            if (enemies[i][14] != -1 && enemies[i][14] % 2 != 1) {
                frameOffset = 1;
            } else {
                frameOffset = 0;
            }
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1], enemies[i][2], 5 + frameOffset, 6);
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1] + 5, enemies[i][2] + 2, 7, 6);
            break;
        case 6:
            if (enemies[i][14] != -1 && enemies[i][14] % 2 != 1) {
                frameOffset = 0;
            } else {
                frameOffset = 1;
            }
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1], enemies[i][2], 13 + frameOffset, 6);
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1] + 18, enemies[i][2], 15, 6);
            break;
        case 7:
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1], enemies[i][2], 11, 6);
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1] + 20, enemies[i][2], 12, 6);
            break;
        case 8:
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1], enemies[i][2], 12, 6);
            break;
        case 9:
            // Type 9 shows frames 8 to 10 according to bossPhase.
            drawSpriteFrame(g, planeImage3, planeSpriteRects, enemies[i][1], enemies[i][2], 8 + bossPhase, 6);
            break;
        case 10:
            drawSpriteAnchored(g, boss11Image, enemies[i][1] - 50 + 20, enemies[i][2], 0, 0, 103, 28, 6);
            drawSpriteAnchored(g, bossBodyImage, enemies[i][1] - 43 + 20, enemies[i][2] - 16, 0, 0, 109, 34, 6);
            // (flash + 1) % 2 == 0 holds when idle and at odd steps, which draws the normal parts;
            // it fails at steps 0 and 2, which draws the alternates.
            if ((enemies[i][14] + 1) % 2 == 0) {
                drawSpriteAnchored(g, bossPartImage, enemies[i][1] + 3 + 20, enemies[i][2] - 12 - 40, 0, 0, 68, 57, 6);
            } else {
                drawSpriteAnchored(g, bossPartImage2, enemies[i][1] + 3 + 20, enemies[i][2] - 12 - 40, 0, 0, 68, 57, 6);
            }
            if ((enemies[i][14] + 1) % 2 == 0) {
                drawSpriteAnchored(g, bossBodyTopImage, enemies[i][1] - 57 + 20, enemies[i][2] - 34, 0, 0, 97, 45, 6);
            } else {
                drawSpriteAnchored(g, bossBodySideImage, enemies[i][1] - 57 + 20, enemies[i][2] - 34, 0, 0, 97, 45, 6);
            }
            break;
        case 11:
            // Type 11 reuses type 10's body images shifted by (−46, +43), cancelling the offset it
            // was spawned at, so the remaining body stays where it was drawn.
            drawSpriteAnchored(g, bossBodyImage, enemies[i][1] - 43 - 46 + 20, enemies[i][2] - 16 + 43, 0, 0, 109, 34, 6);
            if ((enemies[i][14] + 1) % 2 == 0) {
                drawSpriteAnchored(g, bossPartImage, enemies[i][1] + 3 - 46 + 20, enemies[i][2] - 12 - 40 + 43, 0, 0, 68, 57, 6);
            } else {
                drawSpriteAnchored(g, bossPartImage2, enemies[i][1] + 3 - 46 + 20, enemies[i][2] - 12 - 40 + 43, 0, 0, 68, 57, 6);
            }
            if ((enemies[i][14] + 1) % 2 == 0) {
                drawSpriteAnchored(g, bossBodyTopImage, enemies[i][1] - 57 - 46 + 20, enemies[i][2] - 34 + 43, 0, 0, 97, 45, 6);
            } else {
                drawSpriteAnchored(g, bossBodySideImage, enemies[i][1] - 57 - 46 + 20, enemies[i][2] - 34 + 43, 0, 0, 97, 45, 6);
            }
            break;
        case 12:
            if ((enemies[i][14] + 1) % 2 == 0) {
                drawSpriteAnchored(g, boss2TopShadowImage, enemies[i][1] + 1 - 20, enemies[i][2] - 45 + 30, 0, 0, 29, 28, 6);
            } else {
                drawSpriteAnchored(g, boss2TopImage, enemies[i][1] + 1 - 20, enemies[i][2] - 45 + 30, 0, 0, 29, 28, 6);
            }
            drawSpriteAnchored(g, boss2Part2Image, enemies[i][1] - 16 - 10 - 20, enemies[i][2] + 21 - 8, 0, 0, 100, 150, 6);
            drawSpriteAnchored(g, boss2Part3Image, enemies[i][1] - 16 - 10 - 20 - 5, enemies[i][2] + 21 - 8, 0, 0, 100, 150, 6);
            drawSpriteAnchored(g, boss2Part4Image, enemies[i][1] - 16 - 20, enemies[i][2] + 21 - 8, 0, 0, 100, 150, 6);
            drawSpriteAnchored(g, boss2Part1Image, enemies[i][1] - 20 - 10 - 10, enemies[i][2] + 15, 0, 0, 100, 150, 6);
            drawSpriteAnchored(g, boss2SideImage, enemies[i][1] - 7 + 40 - 30 + 5, enemies[i][2] - 71 + 40 + 10, 0, 0, 39, 28, 6);
            break;
        case 13:
            if ((enemies[i][14] + 1) % 2 == 0) {
                drawSpriteAnchored(g, boss2TopShadowImage, enemies[i][1] + 8 - 20 - 8 - 5, enemies[i][2] + 26 - 36, 0, 0, 29, 28, 6);
            } else {
                drawSpriteAnchored(g, boss2TopImage, enemies[i][1] + 8 - 20 - 8 - 5, enemies[i][2] + 26 - 36, 0, 0, 29, 28, 6);
            }
            drawSpriteAnchored(g, boss2Part2Image, enemies[i][1] - 16 - 10 - 20 - 8, enemies[i][2] + 21 - 8, 0, 0, 100, 150, 6);
            drawSpriteAnchored(g, boss2SideImage, enemies[i][1] + 20 - 20 - 8, enemies[i][2] + 20 + 5 - 36, 0, 0, 39, 28, 6);
            break;
    }
	}

	/**
	 * Draws part of an image. The clip keeps width columns from x and height rows centred on y.
	 * The image is placed with its left edge at x − anchorX and its vertical centre at y −
	 * anchorY, since every caller passes anchor 6, LEFT | VCENTER. The caller's clip is restored
	 * afterwards.
	 */
	public void drawSpriteAnchored(Graphics g, Image image, int x, int y, int anchorX, int anchorY, int width, int height, int anchor) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.setColor(16711680);
		g.setClip(x, y - height / 2, width, height);
		g.drawImage(image, x - anchorX, y - anchorY, anchor);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	
		

	}

	/**
	 * Looks up a frame row as {anchorX, anchorY, width, height} and draws it through
	 * drawSpriteAnchored.
	 */
	public  void drawSpriteFrame(Graphics g, Image image, int[][] frames, int x, int y, int frame, int anchor) {
		   drawSpriteAnchored(  g,  image,  x,  y, frames[frame][0],
	                 frames[frame][1],  frames[frame][2], frames[frame][3], anchor);
	
	}

	// 通过裁剪区只绘制图片中的指定区域
	public  void drawImageRegion(Graphics g, Image img, int x, int y, int ix, int iy, int width, int height) {
	    int clipX = g.getClipX();
	    int clipY = g.getClipY();
	    int clipWidth = g.getClipWidth();
	    int clipHeight = g.getClipHeight();
	    // The new clip replaces the caller's clip rather than intersecting it, and the old one is
	    // restored after. Anchor 0 means TOP | LEFT, which puts source pixel (ix, iy) at (x, y).
	    g.setClip(x, y, width, height);
	    g.drawImage(img, x - ix, y - iy, 0); 
	    g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	// 进入游戏菜单
	public void enterMenu() {
		try {
			// The menu images are reloaded here because loadStageImages releases them when a stage
			// starts. A failed load leaves the fields null.
			bar3Image = Image.createImage("/res/bar3.png");
			menuBarImage = Image.createImage("/res/barMenu.png");
		} catch (Exception e) {
		}
		menuCursor = 0;
		confirmCursor = 0;
		menuPhase = 0;
		// previousState is taken before the switch so continue can return to it. The menu always
		// opens at item 0 with the music stopped.
		previousState = state;
		state = stateMenu;
		repaint();
		playMusic(-1, false);
	}

	// 加载游戏所有图片
	public void loadCoreImages() {
	    try {
	        // Images needed in every state, loaded once by the constructor; one failure skips the
	        // rest of the list. The logo is freed after the logo screen.
	        planeImage = Image.createImage("/res/plane1.png");
	        explosionImage = Image.createImage("/res/explode.png");
	        backgroundImage = Image.createImage("/res/screen2.png");
	        planeImage2 = Image.createImage("/res/plane2.png");
	        planeImage3 = Image.createImage("/res/plane3.png");
	        bulletImage1 = Image.createImage("/res/bullet1.png");
	        bulletImage2 = Image.createImage("/res/bullet2.png");
	        bombImage = Image.createImage("/res/baowu.png");
	        barImage = Image.createImage("/res/bar1.png");
	        logoImage = Image.createImage("/res/logo1.png");
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	// 加载指定的关卡图片
	public void loadStageImages(int kind) {
		// Every kind-specific image and the logo are released first, so only one set stays in
		// memory: stage 0 bosses, stage 1 bosses, the menu and shop bars, or the end image. Any
		// other kind releases them all.
		boss11Image = null;
		bossBodyImage = null;
		bossBodyTopImage = null;
		bossBodySideImage = null;
		bossPartImage = null;
		bossPartImage2 = null;
		boss2SideImage = null;
		boss2Part1Image = null;
		boss2TopImage = null;
		boss2TopShadowImage = null;
		boss2Part2Image = null;
		boss2Part3Image = null;
		boss2Part4Image = null;
		logoImage = null;
		bar2Image = null;
		bar3Image = null;
		menuBarImage = null;
		endImage = null;
		try {
			//kind 0 第一关
			if (kind == 0) {
				boss11Image = Image.createImage("/res/boss11.png");
				bossBodyImage = Image.createImage("/res/bigBOSS3_s.png");
				bossBodyTopImage = Image.createImage("/res/bigBOSS3_st.png");
				bossBodySideImage = Image.createImage("/res/bigBOSS3_sts.png");
				bossPartImage = Image.createImage("/res/bigBOSS3_xbs.png");
				bossPartImage2 = Image.createImage("/res/bigBOSS3_xs.png");
			//kind 1 第二关
			} else if (kind == 1) {
				boss2SideImage = Image.createImage("/res/bigBOSS2s.png");
				boss2Part1Image = Image.createImage("/res/bigBOSS2x1.png");
				boss2TopImage = Image.createImage("/res/bigBOSS2t.png");
				boss2TopShadowImage = Image.createImage("/res/bigBOSS2ts.png");
				boss2Part2Image = Image.createImage("/res/bigBOSS2x2.png");
				boss2Part3Image = Image.createImage("/res/bigBOSS2,3.png");
				boss2Part4Image = Image.createImage("/res/bigBOSS2,4.png");
			//kind 2 游戏菜单
			} else if (kind == 2) {
				bar2Image = Image.createImage("/res/bar2.png");
				bar3Image = Image.createImage("/res/bar3.png");
				menuBarImage = Image.createImage("/res/barMenu.png");
			//kind 3 结束画面
			} else if (kind == 3){
				endImage =  Image.createImage("/res/end.png");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	
	 //播放指定的音乐	
	public void playMusic(int track, boolean loop) {
	    // Closes any current Player first, so only one is ever open. Track -1 or disabled music
	    // just stops playback. Load and playback errors are swallowed and the game continues
	    // without sound. The request is kept for showNotify to resume.
	    musicTrack = track;
	    musicLoop = loop;
	    if (player != null) {
	        player.close();
	        player = null;
	    }
	    if (!musicEnabled) {
	        return;
	    }
	    try {
	        InputStream is = null;
	        String midiFileName = "";
	        // Only tracks 0 and 1 name a file. −1 returns with the old player already closed.
	        switch (track) {
	            case -1:
	                return;
	            case 0:
	                midiFileName = "/music/level1.mid";
	                break;
	            case 1:
	                midiFileName = "/music/level2.mid";
	                break;
	        }
	        is = this.getClass().getResourceAsStream(midiFileName);
	        if (player != null) {
	            player.close();
	        }
	        player = Manager.createPlayer(is, "audio/midi");
	        if (loop) {
	            // A loop count of −1 makes the player repeat without end.
	            player.setLoopCount(-1);
	        }
	        player.start();
	    } catch (Exception e) {
	    }
	
	}
}
