/*
 * Draws and drives a three-seat landlord card game on a MIDP Canvas, and separately runs a timed
 * splash screen built from an encrypted bundled payload. In the game path, setGameParams,
 * setGameMode and, if wanted, setScores fill static state before init loads images and starts
 * GameController. After that, update is called per frame: it paints the scene chosen by sceneState
 * and turns key presses into the choices that GameController reads back through getHand and
 * getScore. Scenes advance on stateTicks, a frame counter that setState and showBanner reset. In
 * the splash path, the MIDlet constructor decrypts and verifies the payload with RC4 and SHA-1,
 * run paints it for a fixed number of frames, then raises startMark, which unlocks the static
 * helpers, and calls the MIDlet's initApp and resumeApp.
 */
package game;

import exterior.MainMIDlet;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.mobile.tool.GameState;
import com.mobile.tool.GameUtil;
import com.mobile.tool.ImageFont;
import com.mobile.tool.TextPager;

public class GameScreen extends Canvas implements GameState, GameView, Runnable {
   /**
    * Shared drawing surface copied from exterior.GameCanvas in init; every draw method in the game
    * path paints through it, so init must run before any of them.
    */
   public static Graphics graphics;
   /**
    * Frames since the last setState or showBanner. Timed scenes such as dealing, the result table
    * and effects read it, so resetting it restarts their timers.
    */
   public static int stateTicks;
   public Image backgroundImage;
   public Image bottomBarImage;
   public Image sideImage;
   public Image arrowImage;
   public Image countImage;
   public Image leftBubbleImage;
   public Image rightBubbleImage;
   public Image tileImage;
   public Image leftArrowImage;
   public Image rightArrowImage;
   public Image[] stateImages;
   public Image topPanelImage;
   public Image partnerImage;
   public Image partnerActiveImage;
   public Image opponentImage;
   public Image opponentActiveImage;
   public Animation cardSprites;
   public Animation effectAnimation;
   public Image pieceImage;
   public Image pieceBackImage;
   /**
    * Selects the background image (index bgIndex + 3); it must be set through setGameParams before
    * loadImages.
    */
   public static int bgIndex;
   /**
    * Seat 1's heroine index: it picks the portrait pair, the name in rankNames and the save slot
    * passed to GameUtil.updateScores.
    */
   public static int partnerIndex;
   /**
    * Seat 2's heroine index, used the same way as partnerIndex.
    */
   public static int opponentIndex;
   public ImageFont bidTextRenderer;
   public Image bidBubbleImage;
   public Image pointerImage;
   public Image endImage;
   public ImageFont scoreFont;
   public ImageFont smallNumberFont;
   public ImageFont tinyNumberFont;
   public ImageFont headerFont;
   public ImageFont nameFont;
   public ImageFont menuFont;
   public String[] playerNames;
   /**
    * Running totals per seat: 0 is the player, 1 is seat 1 and 2 is seat 2. The array is static,
    * so it survives between screens until dispose clears it; loadImages then restores 10000 each.
    */
   public static int[] scores;
   public String[] rankNames;
   /**
    * Counts drawLoadingProgress calls and sets the spinner angle, at 18 degrees per call.
    */
   public static int tickCounter;
   /**
    * Mode 0 uses MIDI track 1, skips the spinner drawing and writes scores through
    * GameUtil.updateScores; any other value uses track 2 and the banner ending.
    */
   public static int gameMode;
   /**
    * Scene number read by update's switch: 0 pre-deal, 1 dealing, 2 play, 3 results, 4 effect, 5
    * chat, 6 end image, 7 options, 8 banner ending, 9 help.
    */
   public static int sceneState;
   /**
    * Set when the player confirms a bid or a card choice, or when the deal ends; in scene 2 update
    * calls GameController.run once it is true and delayTicks has reached zero.
    */
   public boolean actionDone;
   /**
    * Frames to wait before update may call GameController.run again; it counts down by one per
    * frame in scene 2 and stops at zero.
    */
   public int delayTicks;
   public Image cardFrontImage;
   public Image cardBackImage;
   /**
    * Column of cardBackImage shown after the counter animation; taken once from
    * GameController.startSeat at frame 9.
    */
   public int lastCount;
   /**
    * Flipped by each getScore call; while it is true, scene 2 draws the bid bubble and reads keys
    * into bidIndex.
    */
   public boolean menuOpen;
   /**
    * Index into bidNames; 3 is the pass entry, and drawBidMenu keeps it between
    * GameController.topScore and 3.
    */
   public int bidIndex;
   /**
    * Bid confirmed with the fire key, or -1 while none has been chosen; getScore returns it.
    */
   public int selectedBid;
   public String[] bidNames;
   /**
    * Tiles picked when the player confirms. getHand hands the array out once and then clears it.
    */
   public int[] selectedResult;
   /**
    * One raised flag per tile in the player's hand. A non-null array is what makes the hand
    * selectable; confirming sets it back to null.
    */
   public boolean[] selectedFlags;
   public int cursorIndex;
   public int bannerSeat;
   public String bannerText;
   public boolean showingBanner;
   /**
    * Seat numbers ordered by total score from highest to lowest; showWinner fills it and
    * drawResultTable lists rows in this order.
    */
   public int[] rankOrder;
   /**
    * Score change of each seat in the last round, indexed by seat.
    */
   public int[] scoreDelta;
   /**
    * Up to two end portraits; loadBannerImage fills slot 0 first, then slot 1.
    */
   public Image[] bannerImages;
   public Image dialogImage;
   public int dialogX;
   public int dialogY;
   public TextPager dialogBox;
   /**
    * Effect number that drawEffect uses to choose its motion and end condition.
    */
   public int currentEffect;
   public int menuSelection;
   /**
    * Scene to resume when the options menu closes; it is restored by direct assignment, so that
    * scene's stateTicks are kept.
    */
   public int previousState;
   /**
    * Remaining frames of the arrow slide in the options menu. It moves one step toward zero per
    * frame, shifts the arrows 5 px per unit, and keys are ignored until it reaches zero.
    */
   public int menuScrollOffset;
   public String[] menuItems;
   public TextPager helpScroller;
   public int helpX;
   public int helpY;
   public int helpCols;
   public int helpRows;
   public int helpScrollIndex;
   /**
    * Twenty entries: loadData fills each with the decimal text of a big-endian int from the
    * decrypted payload, and paint then passes each one through decodeString.
    */
   private static String[] stringTable = new String[20];
   /**
    * Raw payload read by the static initializer; loadData replaces it with the decrypted bytes and
    * then sets it to null.
    */
   private static byte[] data = new byte[1083];
   /**
    * How many stringTable entries paint has decoded so far, counting up to 20.
    */
   private int paintCounter;
   /**
    * Stays 0 until the splash loop in run finishes; while it is below 1, the static time, resource
    * and display helpers return 0 or null.
    */
   private static int startMark;
   /**
    * Total splash time in milliseconds; with frameLimitMs at 64, the 2048 set by the constructor
    * gives 32 counted frames.
    */
   private long totalRunMs;
   /**
    * Splash time counted so far. It grows by frameLimitMs per shown frame, not by wall-clock time,
    * and the integrity checks subtract it.
    */
   private static long elapsedMs;
   private static MIDlet midlet;
   private Image splashImage;
   /**
    * Value that byte 0 of the payload must have for decryptPayload to accept it.
    */
   private byte headerByte = 2;
   /**
    * RC4 permutation of 0..255, stored as signed bytes; every index taken from it is masked with
    * 255.
    */
   private final byte[] rc4State = new byte[256];
   private int rc4I;
   private int rc4J;
   /**
    * First of the five SHA-1 chaining words, seeded by resetDigest and updated by
    * processDigestBlock.
    */
   private int digestA;
   private int digestB;
   private int digestC;
   private int digestD;
   private int digestE;
   /**
    * Bits in the whole 64-byte blocks processed so far; finishDigest adds the buffered bytes when
    * it writes the length field.
    */
   private long digestBitCount;
   private int digestBufferLen;
   private byte[] digestBuffer;
   private int[] digestWords;
   /**
    * Target frame length in milliseconds for the splash loop.
    */
   private int frameLimitMs;
   /**
    * Fixed constants compared in the checkIntegrity methods against hashString of a decoded
    * stringTable entry minus elapsedMs.
    */
   private static int checkValue0 = 19526;
   private static long checkValue1 = -624049017L;
   private static int checkValue2 = -2125584492;
   private static long checkValue3 = -1312988850L;
   private static int checkValue4 = 19526;
   private static long checkValue5 = -1634563036L;
   private static int checkValue6 = -108681091;
   private static long checkValue7 = -745015639L;
   private static int checkValue8 = -106482985;
   private static long checkValue9 = 456141970L;
   private static int checkValue10 = 1181748058;
   private static long checkValue11 = 163930757L;
   private static int checkValue12 = -282501177;
   private static long checkValue13 = -956485776L;
   private static int checkValue14 = 337966546;
   private static long checkValue15 = 162494330L;
   private static int checkValue16 = 466737406;
   private static long checkValue17 = 911820069L;
   private static int checkValue18 = -664336614;
   private static long checkValue19 = 337966546L;

   // Reads the encrypted splash payload from the bundled resource.
   static {
      // A missing resource or a read failure is swallowed here. The buffer then keeps whatever it
      // held, and decryptPayload rejects it unless its first byte equals headerByte.
      try {
         InputStream var0 = "".getClass().getResourceAsStream("/_bb");
         var0.read(data);
         var0.close();
      } catch (Exception var1) {
      }
   }

   /**
    * Must run before loadImages, because these indices choose images and names there. For example,
    * partner 3 loads images 22 and 23.
    */
   public static void setGameParams(int bg, int partner, int opponent) {
      bgIndex = bg;
      partnerIndex = partner;
      opponentIndex = opponent;
   }

   /**
    * Constructor for the game path: it only builds the name, bid and menu tables and leaves every
    * splash field at its default.
    */
   public GameScreen() {
      super();
      this.playerNames = new String[]{"加百利", "爱尔麦蒂", "芭碧萝", "拉贵尔", "安琪儿", "希希米", "夏尔米", "蒂琪爱儿"};
      this.bidNames = new String[]{"一分", "二分", "三分", "不叫"};
      this.rankOrder = new int[3];
      this.scoreDelta = new int[3];
      this.bannerImages = new Image[2];
      this.menuItems = new String[]{"返回游戏", "帮 助", "声音", "返回菜单"};
   }

   /**
    * graphics is assigned first because drawLoadingProgress and loadImages draw through it.
    * setView comes before loadImages because loadImages ends with GameController.run, and the
    * controller reports back to the view that is set. Sounds then load with a spinner step after
    * each one, and mode picks the looping MIDI track.
    */
   public void init() {
      graphics = exterior.GameCanvas.graphics;
      graphics.setFont(exterior.GameCanvas.smallFont);
      GameController.resetGame();
      GameController.setView(this);
      this.loadImages();
      setState(0);
      GameUtil.loadWav(0);
      this.drawLoadingProgress();
      GameUtil.loadWav(1);
      this.drawLoadingProgress();
      GameUtil.loadWav(2);
      this.drawLoadingProgress();
      GameUtil.loadWav(3);
      this.drawLoadingProgress();
      GameUtil.loadWav(4);
      this.drawLoadingProgress();
      if (gameMode == 0) {
         GameUtil.playMidi(1, -1);
      } else {
         GameUtil.playMidi(2, -1);
      }

      this.drawLoadingProgress();
   }

   /**
    * Mode 0 only counts. Other modes draw a 32 px black disc in the bottom-right corner, a
    * 300-degree arc whose start angle is 360 - (tickCounter % 20) * 18 (tick 5 gives 270), and a
    * 16 px black centre that turns the arc into a ring, then push the frame with refresh.
    */
   public void drawLoadingProgress() {
      ++tickCounter;
      if (gameMode == 0) {
         return;
      }
      graphics.setColor(0);
      graphics.fillArc(exterior.GameCanvas.screenWidth - 32, exterior.GameCanvas.screenHeight - 32, 32, 32, 0, 360);
      graphics.setColor(8947967);
      graphics.fillArc(exterior.GameCanvas.screenWidth - 32, exterior.GameCanvas.screenHeight - 32, 32, 32, 360 - tickCounter % 20 * 18, 300);
      graphics.setColor(0);
      graphics.fillArc(exterior.GameCanvas.screenWidth - 24, exterior.GameCanvas.screenHeight - 24, 16, 16, 0, 360);
      exterior.GameCanvas.refresh();
   }

   public static void setGameMode(int mode) {
      gameMode = mode;
   }

   /**
    * Replaces the array with a new one, so a later loadImages keeps these values instead of the
    * 10000 defaults.
    */
   public static void setScores(int player, int partner, int opponent) {
      scores = new int[3];
      scores[0] = player;
      scores[1] = partner;
      scores[2] = opponent;
   }

   /**
    * Each character has two images from index 16, a plain one and an active one: heroine h uses 16
    * + 2h and 17 + 2h, so heroine 2 loads 20 and 21. Each ImageFont maps the characters of its
    * string to cells of the given size. The drawLoadingProgress calls only advance the spinner,
    * and the final GameController.run starts the first round.
    */
   public void loadImages() {
      this.backgroundImage = GameUtil.getImage(bgIndex + 3);
      this.drawLoadingProgress();
      this.topPanelImage = GameUtil.getImage(15);
      this.partnerImage = GameUtil.getImage(partnerIndex * 2 + 16);
      this.partnerActiveImage = GameUtil.getImage(partnerIndex * 2 + 16 + 1);
      this.drawLoadingProgress();
      this.opponentImage = GameUtil.getImage(opponentIndex * 2 + 16);
      this.opponentActiveImage = GameUtil.getImage(opponentIndex * 2 + 16 + 1);
      this.drawLoadingProgress();
      this.cardSprites = new Animation(GameUtil.getImage(0), 0);
      this.effectAnimation = new Animation(GameUtil.getImage(54), 1);
      this.drawLoadingProgress();
      this.pieceImage = GameUtil.getImage(1);
      this.pieceBackImage = GameUtil.getImage(2);
      this.bottomBarImage = GameUtil.getImage(9);
      this.drawLoadingProgress();
      // Only fills defaults when neither setScores nor an earlier game left an array.
      if (scores == null) {
         scores = new int[]{10000, 10000, 10000};
      }

      this.sideImage = GameUtil.getImage(10);
      this.arrowImage = GameUtil.getImage(11);
      this.countImage = GameUtil.getImage(12);
      this.drawLoadingProgress();
      this.leftBubbleImage = GameUtil.loadJpe("1");
      this.rightBubbleImage = GameUtil.loadJpe("2");
      this.tileImage = GameUtil.loadJpe("0");
      this.drawLoadingProgress();
      this.leftArrowImage = GameUtil.getImage(48);
      this.rightArrowImage = GameUtil.getImage(49);
      this.drawLoadingProgress();
      this.stateImages = new Image[3];
      this.stateImages[0] = GameUtil.getImage(33);
      this.stateImages[1] = GameUtil.getImage(76);
      this.stateImages[2] = GameUtil.getImage(76);
      this.drawLoadingProgress();
      this.bidTextRenderer = new ImageFont(GameUtil.getImage(14), "一二三分不叫", 13, 13);
      this.bidTextRenderer.setAlignX(1);
      this.bidTextRenderer.setAlignY(1);
      this.bidBubbleImage = GameUtil.getImage(13);
      this.drawLoadingProgress();
      this.scoreFont = new ImageFont(GameUtil.getImage(34), "1234567890", 12, 18);
      this.scoreFont.setAlignX(1);
      this.scoreFont.setAlignY(1);
      this.smallNumberFont = new ImageFont(GameUtil.getImage(52), "1234567890cm+-", 8, 12);
      this.smallNumberFont.setAlignX(1);
      this.smallNumberFont.setAlignY(1);
      this.tinyNumberFont = new ImageFont(GameUtil.getImage(55), "1234567890", 6, 7);
      this.tinyNumberFont.setAlignX(1);
      this.tinyNumberFont.setAlignY(1);
      this.drawLoadingProgress();
      this.headerFont = new ImageFont(GameUtil.getImage(51), "人名得分总", 18, 18);
      this.headerFont.setAlignX(1);
      this.headerFont.setAlignY(1);
      this.nameFont = new ImageFont(GameUtil.getImage(50), "加百利爱尔麦蒂芭碧萝拉贵安儿希夏米琪李逍遥", 14, 14);
      this.nameFont.setAlignX(1);
      this.nameFont.setAlignY(1);
      this.menuFont = new ImageFont(GameUtil.getImage(74), "返回游戏帮助声音开关菜单", 18, 18);
      this.menuFont.setAlignX(1);
      this.menuFont.setSpacing(4);
      this.drawLoadingProgress();
      this.cardFrontImage = GameUtil.getImage(46);
      this.cardBackImage = GameUtil.getImage(47);
      this.pointerImage = GameUtil.getImage(35);
      this.endImage = GameUtil.getImage(75);
      this.selectedBid = -1;
      this.drawLoadingProgress();
      // Slot 0 is a fixed name for the player; slots 1 and 2 follow the chosen heroines, so
      // rankNames is indexed by seat like scores.
      this.rankNames = new String[]{"李逍遥", this.playerNames[partnerIndex], this.playerNames[opponentIndex]};
      // The help text uses | between paragraphs and {rrggbb} colour runs; TextPager.setText
      // receives it with these markers as they stand.
      String title = "游戏帮助：|";
      String help = title + "09年度人气美少女斗地主游戏，灵动的画面，超大幅写真，动听的音乐及音效，视听体验一流。完整的故事模式，诙谐的对话，如RPG般的游戏体验。超豪华天使美少女阵容，多套换装，期待与您的斗地主之旅。|";
      help = help + "规则:|";
      help = help + "该游戏由三人玩一副牌,地主为一方,其余两家为另一方,双方对战,先出完手中牌的一方胜.|";
      help = help + "操作:|";
      help = help + "游戏中使用键盘{0000ff}左右{000000}控制光标向左右移动，按键盘{0000ff}上{000000}可以选中想要出的牌，然后按键盘{0000ff}中心键{000000}可以将牌打出或过牌.在选中牌的时候,按键盘{0000ff}下{000000}，则会将牌返回手中.{0000ff}左软键{000000}游戏暂停,{0000ff}右软键{000000}返回";
      this.helpX = 8;
      this.helpY = 32;
      // The box holds 8 px tiles. A 240×320 screen gives helpCols = 224/8 - 2 = 26 and helpRows =
      // 256/8 - 2 = 30, so the pager area is 27×8 = 216 by 31×8 = 248 px, inset 4 px.
      this.helpCols = (exterior.GameCanvas.screenWidth - 16) / 8 - 2;
      this.helpRows = (exterior.GameCanvas.screenHeight - 64) / 8 - 2;
      this.helpScroller = new TextPager(this.helpX + 4, this.helpY + 4, (this.helpCols + 1) * 8, (this.helpRows + 1) * 8);
      this.helpScroller.setText(help, graphics.getFont());
      GameController.run();
      this.drawLoadingProgress();
   }

   /**
    * Starts another round with the current scores, then shows the pre-deal scene.
    */
   public void restartRound() {
      GameController.resetGame();
      GameController.run();
      setState(0);
   }

   /**
    * Both fields are static, so a scene change made here is seen by every GameScreen. The tick
    * reset gives each scene's timers a start at zero.
    */
   public static void setState(int state) {
      sceneState = state;
      stateTicks = 0;
   }

   /**
    * The background is drawn first because every scene paints over it. Key -6 (the left soft key
    * in the help text) opens the options menu from any scene except the menu and help themselves,
    * remembering the scene to return to.
    */
   public void update(int key, int pressedKey) {
      this.drawBackground();
      if (sceneState != 7 && sceneState != 9 && pressedKey == -6) {
         this.previousState = sceneState;
         sceneState = 7;
      }
      switch(sceneState) {
         case 0:
            // Any key after the 9-frame counter animation lets the controller begin the deal.
            this.drawCardCounter();
            if (stateTicks > 9 && pressedKey != 0) {
               GameController.run();
            }

            this.drawScoreboard();
            break;
         case 1:
            this.drawDealProgress();
            this.drawScoreboard();
            break;
         case 2:
            this.drawLeftStack();
            this.drawRightStack();
            this.drawScoreboard();
            this.drawPlayerHand(pressedKey);
            this.drawTopHand();
            if (this.menuOpen) {
               this.drawBidMenu(pressedKey);
            }

            // The landlord marker, reserve tiles and multipliers appear only after the
            // controller's phase passes 4.
            if (GameController.phase > 4) {
               this.drawTrickArea();
            }

            if (this.showingBanner) {
               this.drawBanner();
            }

            // Runs the controller once per completed action. Because delayTicks counts down
            // afterwards, a delay set in showDiscard holds the next step for that many frames.
            if (this.actionDone && this.delayTicks == 0) {
               GameController.run();
            }

            --this.delayTicks;
            if (this.delayTicks < 0) {
               this.delayTicks = 0;
            }
            break;
         case 3:
            this.drawLeftStack();
            this.drawRightStack();
            this.drawPlayerHand(pressedKey);
            this.drawTopHand();
            this.drawScoreboard();
            this.drawTrickArea();
            this.drawResultTable(pressedKey);
            break;
         case 4:
            this.drawLeftStack();
            this.drawRightStack();
            this.drawPlayerHand(pressedKey);
            this.drawTopHand();
            this.drawScoreboard();
            this.drawTrickArea();
            this.drawEffect();
            break;
         case 5:
            this.drawChatScreen(pressedKey);
            break;
         case 6:
            this.drawVictoryScreen(pressedKey);
            break;
         case 7:
            this.drawOptionsMenu(pressedKey);
            // Returns before the tick increment, so time in the options menu does not count, and
            // the scene it closes back to resumes with its old stateTicks.
            return;
         case 8:
            this.drawEndScreen(pressedKey);
            break;
         case 9:
            this.drawHelpScreen(pressedKey);
      }

      ++stateTicks;
   }

   /**
    * Phase 0 starts the deal animation. Phases 1 to 3 show the bid that seat 1 or seat 2 has just
    * made, read from GameController.scores: 0 shows the pass text, 1 to 3 the point texts. The
    * player's own seat 0 gets no banner.
    */
   public void notifyTurn(int phase) {
      switch(phase) {
         case 0:
            setState(1);
            break;
         case 1:
         case 2:
         case 3:
            int seat = GameController.currentSeat;
            if (seat == 1 || seat == 2) {
               switch(GameController.scores[seat]) {
                  case 0:
                     this.showBanner(seat, "不叫");
                     break;
                  case 1:
                     this.showBanner(seat, "一分");
                     break;
                  case 2:
                     this.showBanner(seat, "二分");
                     break;
                  case 3:
                     this.showBanner(seat, "三分");
               }
            }
      }

   }

   /**
    * Works in two steps. A call with no confirmed choice sets up selection (for example, 17 tiles
    * gives cursor 8), clears actionDone and returns null. The first call after the player confirms
    * returns the picked tiles and clears them, so each choice is handed out once.
    */
   public int[] getHand() {
      if (this.selectedResult == null) {
         int count = GameController.players[0].tileCount();
         this.selectedFlags = new boolean[count];
         this.cursorIndex = count / 2;
         this.actionDone = false;
         return null;
      } else {
         int[] hand = this.selectedResult;
         this.selectedResult = null;
         return hand;
      }
   }

   /**
    * Each call flips the bid menu. Opening it starts on the pass entry and returns -1; the next
    * call closes it and returns whatever the fire key stored, which is still -1 if nothing was
    * confirmed.
    */
   public int getScore() {
      if (this.menuOpen) {
         this.menuOpen = false;
      } else {
         this.menuOpen = true;
         this.bidIndex = 3;
         this.selectedBid = -1;
         this.actionDone = false;
      }

      return this.selectedBid;
   }

   /**
    * Kind 7 uses effect 2, kind 9 effect 0 and kind 10 effect 1; playEffect moves to scene 4 until
    * the effect ends. Plays by seat 0 always wait 20 frames and show no banner. Other seats get a
    * text banner, with a wait of 15 for kind 9, none for kinds 7 and 10, and 20 otherwise,
    * including the pass kind 100.
    */
   public void showDiscard(int kind) {
      if (GameController.turnSeat == 0) {
         this.delayTicks = 20;
         switch(kind) {
            case 7:
               this.playEffect(2);
               break;
            case 9:
               this.playEffect(0);
               break;
            case 10:
               this.playEffect(1);
         }
      } else {
         switch(kind) {
            case 7:
               this.showBanner(GameController.turnSeat, "飞机带翅膀");
               this.playEffect(2);
               break;
            case 9:
               this.showBanner(GameController.turnSeat, "炸弹");
               this.playEffect(0);
               this.delayTicks = 15;
               break;
            case 10:
               this.showBanner(GameController.turnSeat, "火箭");
               this.playEffect(1);
               break;
            case 100:
               this.showBanner(GameController.turnSeat, "不要");
               this.delayTicks = 20;
               break;
            default:
               this.delayTicks = 20;
         }
      }

   }

   /**
    * The unit is topScore × multiplier × 10. A winning landlord gains two units and each other
    * seat loses one; otherwise the landlord loses two and the others gain one. Losers are floored
    * at 0, so the totals need not balance. With topScore 3 and multiplier 2, the unit is 60, so a
    * landlord win gives +120, -60 and -60.
    */
   public void showWinner(int seat) {
      for(int i = 0; i < 3; ++i) {
         if (seat == GameController.landlordSeat) {
            if (i == seat) {
               this.scoreDelta[i] = GameController.topScore * GameController.multiplier * 10 * 2;
               scores[i] += this.scoreDelta[i];
            } else {
               this.scoreDelta[i] = -GameController.topScore * GameController.multiplier * 10;
               scores[i] += this.scoreDelta[i];
               if (scores[i] < 0) {
                  scores[i] = 0;
               }
            }
         } else if (i != GameController.landlordSeat) {
            this.scoreDelta[i] = GameController.topScore * GameController.multiplier * 10;
            scores[i] += this.scoreDelta[i];
         } else {
            this.scoreDelta[i] = -GameController.topScore * GameController.multiplier * 10 * 2;
            scores[i] += this.scoreDelta[i];
            if (scores[i] < 0) {
               scores[i] = 0;
            }
         }
      }

      // Sorts a copy of the totals from highest to lowest by swapping each slot with any larger
      // later value, and swaps rankOrder in step. For {500, 900, 700}: i=0 swaps with j=1 to {900,
      // 500, 700}; i=1 swaps with j=2 to {900, 700, 500}; rankOrder ends as {1, 2, 0}. Equal
      // totals are not swapped.
      this.rankOrder = new int[]{0, 1, 2};
      int[] sorted = new int[3];
      System.arraycopy(scores, 0, sorted, 0, 3);
      label48:
      for(int i = 0; i < scores.length; ++i) {
         int j = i;

         while(true) {
            if (j >= scores.length) {
               continue label48;
            }

            if (sorted[i] < sorted[j]) {
               int tmp = sorted[i];
               sorted[i] = sorted[j];
               sorted[j] = tmp;
               tmp = this.rankOrder[i];
               this.rankOrder[i] = this.rankOrder[j];
               this.rankOrder[j] = tmp;
            }

            ++j;
         }
      }

      setState(3);
      GameUtil.playWav(0, 1);
   }

   /**
    * A 34 px clip window, moved 12 px left per frame, shows cell `frame` of the front strip. With
    * screen width 240, x is 208, and frame 3 clips at 172 and draws the strip at 172 - 102 = 70.
    * From frame 9 on, it shows the lastCount cell from the second row of the back strip. The clip
    * is reset at the end so later drawing is not cut.
    */
   public void drawCardCounter() {
      int x = exterior.GameCanvas.screenWidth - 32;
      int y = 210;
      int step = 12;
      int frameWidth = 34;
      int frame = stateTicks - 1;
      if (frame < 9) {
         graphics.setClip(x - frame * step, y, frameWidth, this.cardFrontImage.getHeight());
         graphics.drawImage(this.cardFrontImage, x - frame * step - frame * frameWidth, y, 0);
      } else {
         if (frame == 9) {
            this.lastCount = GameController.startSeat;
         }

         graphics.setClip(x - 10 * step, y, frameWidth, this.cardFrontImage.getHeight());
         graphics.drawImage(this.cardBackImage, x - 10 * step - this.lastCount * frameWidth, y + 33, 0);
      }

      graphics.setClip(0, 0, exterior.GameCanvas.screenWidth, exterior.GameCanvas.screenHeight);
   }

   /**
    * Right or up (keys 5, 1) step forward and wrap to topScore; left or down (2, 6) step back and
    * wrap below topScore to the pass entry. So no bid under the current top is offered. With
    * topScore 1, stepping forward from 3 gives 1, and stepping back from 1 gives 3. Fire stores
    * the choice and sets actionDone.
    */
   public void drawBidMenu(int key) {
      int x = exterior.GameCanvas.screenWidth / 2;
      int y = exterior.GameCanvas.screenHeight / 4 * 3;
      graphics.drawImage(this.bidBubbleImage, x, y, 3);
      this.bidTextRenderer.drawString(graphics, this.bidNames[this.bidIndex], x, y);
      switch(key) {
         case 1:
         case 5:
            ++this.bidIndex;
            if (this.bidIndex >= this.bidNames.length) {
               this.bidIndex = GameController.topScore;
            }
            break;
         case 2:
         case 6:
            --this.bidIndex;
            if (this.bidIndex < GameController.topScore) {
               this.bidIndex = this.bidNames.length - 1;
            }
            break;
         case 8:
            this.selectedBid = this.bidIndex;
            this.actionDone = true;
      }

   }

   /**
    * Seat 2's hidden hand, drawn as a stack that moves 2 px left and 3 px down per tile, showing
    * at most 15 tiles.
    */
   public void drawLeftStack() {
      int x = 80;
      int y = exterior.GameCanvas.screenHeight - this.bottomBarImage.getHeight();
      int count = GameController.players[2].tileCount();
      if (count > 15) {
         count = 15;
      }

      for (int i = 0; i < count; ++i) {
         graphics.drawImage(this.pieceBackImage, x - i * 2, y + i * 3, 0);
      }

   }

   /**
    * Seat 1's hand, drawn as a stack that moves 2 px right and 3 px down per tile, capped at 15
    * like the left one.
    */
   public void drawRightStack() {
      int x = 135;
      int y = exterior.GameCanvas.screenHeight - this.bottomBarImage.getHeight();
      int count = GameController.players[1].tileCount();
      if (count > 15) {
         count = 15;
      }

      for (int i = 0; i < count; ++i) {
         graphics.drawImage(this.pieceImage, x + i * 2, y + i * 3, 0);
      }

   }

   /**
    * Shows the last move played, centred within a strip 40 px in from each side, at y 134.
    */
   public void drawTopHand() {
      int x = 40;
      int y = 134;
      if (GameController.lastMove != null) {
         this.drawHand(GameController.lastMove.sortedTiles(), x, y, exterior.GameCanvas.screenWidth - x * 2);
      }

   }

   /**
    * Each frame deals one tile, in turn to seat 1, seat 2 and then the player. At 51 frames (17
    * each), the deal switches to scene 2 and sets actionDone so the controller continues. For 10
    * frames, seat 2 shows 3, seat 1 shows 3 + 1 = 4, and the player shows the first 3 tiles of the
    * hand.
    */
   public void drawDealProgress() {
      int dealt = stateTicks;
      if (dealt >= 51) {
         dealt = 51;
         setState(2);
         this.actionDone = true;
         GameUtil.playWav(3, 1);
      }

      int leftX = 80;
      int y = exterior.GameCanvas.screenHeight - this.bottomBarImage.getHeight();
      int count = dealt / 3;
      if (dealt % 3 >= 2) {
         ++count;
      }

      if (count > 15) {
         count = 15;
      }

      for (int i = 0; i < count; ++i) {
         graphics.drawImage(this.pieceBackImage, leftX - i * 2, y + i * 3, 0);
      }

      int rightX = 135;
      count = dealt / 3;
      if (dealt % 3 >= 1) {
         ++count;
      }

      if (count > 15) {
         count = 15;
      }

      for(int i = 0; i < count; ++i) {
         graphics.drawImage(this.pieceImage, rightX + i * 2, y + i * 3, 0);
      }

      if (dealt % 3 >= 0) {
         ++count;
      }

      if (dealt / 3 > 0) {
         int[] hand = new int[dealt / 3];
         System.arraycopy(GameController.players[0].tiles, 0, hand, 0, hand.length);
         this.drawHand(hand, 0, exterior.GameCanvas.screenHeight - 2, exterior.GameCanvas.screenWidth);
      }

   }

   /**
    * Allows selection only between getHand's first call and the player's confirmation; at other
    * times the hand is drawn plain.
    */
   public void drawPlayerHand(int key) {
      if (GameController.players[0].tiles != null) {
         if (this.selectedFlags == null) {
            this.drawHand(GameController.players[0].tiles, 0, exterior.GameCanvas.screenHeight - 2, exterior.GameCanvas.screenWidth);
         } else {
            this.drawSelectableHand(GameController.players[0].tiles, 0, exterior.GameCanvas.screenHeight - 2, exterior.GameCanvas.screenWidth, key);
         }

      }
   }

   /**
    * Cards are 20 px wide. If they fit, they are centred (10 cards in 240 px start at 20); if not,
    * they overlap with step (width - 20)/(count - 1), so 17 cards in 240 px use step 13 and start
    * at 6. Raised cards and the pointer above the cursor sit 8 px higher. Keys are read after
    * drawing, so a change shows on the next frame.
    */
   public void drawSelectableHand(int[] tiles, int x, int y, int width, int key) {
      int cardWidth = 20;
      int count = tiles.length;
      int total = cardWidth * count;
      if (width >= total) {
         int left = x + (width - total) / 2;

         for(int i = 0; i < count; ++i) {
            if (this.selectedFlags[i]) {
               this.cardSprites.setPosition(left + cardWidth * i, y - 8);
            } else {
               this.cardSprites.setPosition(left + cardWidth * i, y);
            }

            this.cardSprites.setFrame(tiles[i]);
            this.cardSprites.draw(graphics);
         }

         if (this.selectedFlags[this.cursorIndex]) {
            graphics.drawImage(this.pointerImage, left + cardWidth * this.cursorIndex, y - 28 - 8, 33);
         } else {
            graphics.drawImage(this.pointerImage, left + cardWidth * this.cursorIndex, y - 28, 33);
         }
      } else {
         int step = (width - cardWidth) / (count - 1);
         int left = x + (width - step * (count - 1) - cardWidth) / 2;

         for(int i = 0; i < count; ++i) {
            if (this.selectedFlags[i]) {
               this.cardSprites.setPosition(left + step * i, y - 8);
            } else {
               this.cardSprites.setPosition(left + step * i, y);
            }

            this.cardSprites.setFrame(tiles[i]);
            this.cardSprites.draw(graphics);
         }

         if (this.selectedFlags[this.cursorIndex]) {
            graphics.drawImage(this.pointerImage, left + step * this.cursorIndex, y - 28 - 8, 33);
         } else {
            graphics.drawImage(this.pointerImage, left + step * this.cursorIndex, y - 28, 33);
         }
      }

      switch(key) {
         // Up raises the tile under the cursor, down lowers it, and left or right move the cursor,
         // wrapping at either end.
         case 1:
            this.selectedFlags[this.cursorIndex] = true;
            break;
         case 2:
            --this.cursorIndex;
            if (this.cursorIndex < 0) {
               this.cursorIndex = this.selectedFlags.length - 1;
            }
            break;
         case 5:
            ++this.cursorIndex;
            if (this.cursorIndex >= this.selectedFlags.length) {
               this.cursorIndex = 0;
            }
            break;
         case 6:
            this.selectedFlags[this.cursorIndex] = false;
            break;
         // Fire gathers the raised tiles in hand order, which can be none and gives an empty
         // array. It then ends selection by setting the flags to null and marks the action done.
         case 8:
            int selected = 0;

            for(int i = 0; i < this.selectedFlags.length; ++i) {
               if (this.selectedFlags[i]) {
                  ++selected;
               }
            }

            this.selectedResult = new int[selected];
            selected = 0;

            for(int i = 0; i < this.selectedFlags.length; ++i) {
               if (this.selectedFlags[i]) {
                  this.selectedResult[selected] = tiles[i];
                  ++selected;
               }
            }

            this.selectedFlags = null;
            this.actionDone = true;
      }

   }

   /**
    * Uses the same centring and overlap rule as drawSelectableHand, without raised cards or a
    * pointer.
    */
   public void drawHand(int[] tiles, int x, int y, int width) {
      int cardWidth = 20;
      int count = tiles.length;
      int total = cardWidth * count;
      if (width >= total) {
         int left = x + (width - total) / 2;

         for(int i = 0; i < count; ++i) {
            this.cardSprites.setPosition(left + cardWidth * i, y);
            this.cardSprites.setFrame(tiles[i]);
            this.cardSprites.draw(graphics);
         }
      } else {
         int step = (width - cardWidth) / (count - 1);
         int left = x + (width - step * (count - 1) - cardWidth) / 2;

         for(int i = 0; i < count; ++i) {
            this.cardSprites.setPosition(left + step * i, y);
            this.cardSprites.setFrame(tiles[i]);
            this.cardSprites.draw(graphics);
         }
      }

   }

   /**
    * The bottom bar is anchored bottom-centre (anchor 33) on the screen's lower edge.
    */
   public void drawBackground() {
      graphics.drawImage(this.backgroundImage, 0, 0, 0);
      graphics.drawImage(this.bottomBarImage, exterior.GameCanvas.screenWidth / 2, exterior.GameCanvas.screenHeight, 33);
   }

   /**
    * The portrait for the seat whose turn it is (GameController.turnSeat) is drawn in its active
    * version. Seat 1 is anchored top-right on the right edge and seat 2 on the left. During the
    * deal the tile counts are worked out from stateTicks with the same turn rule as
    * drawDealProgress, since the live hands are not yet filled on screen; otherwise they are read
    * from the players.
    */
   public void drawScoreboard() {
      graphics.drawImage(this.topPanelImage, 0, 0, 0);
      if (GameController.turnSeat != 1) {
         graphics.drawImage(this.partnerImage, exterior.GameCanvas.screenWidth - 2, 140, 24);
      } else {
         graphics.drawImage(this.partnerActiveImage, exterior.GameCanvas.screenWidth - 2, 140, 24);
      }

      if (GameController.turnSeat != 2) {
         graphics.drawImage(this.opponentImage, 2, 140, 0);
      } else {
         graphics.drawImage(this.opponentActiveImage, 2, 140, 0);
      }

      graphics.drawImage(this.sideImage, this.topPanelImage.getWidth(), 0, 0);
      graphics.drawImage(this.countImage, this.topPanelImage.getWidth() / 2, this.topPanelImage.getHeight(), 17);
      this.tinyNumberFont.drawString(graphics, scores[0] + "", this.topPanelImage.getWidth() / 2, this.topPanelImage.getHeight() + this.countImage.getHeight() / 2);
      graphics.drawImage(this.arrowImage, exterior.GameCanvas.screenWidth - 2 - this.partnerImage.getWidth() / 2, 140 + this.partnerImage.getHeight(), 17);
      graphics.drawImage(this.arrowImage, 2 + this.opponentImage.getWidth() / 2, 140 + this.opponentImage.getHeight(), 17);
      graphics.drawImage(this.countImage, exterior.GameCanvas.screenWidth - 2 - this.partnerImage.getWidth() / 2, 140 + this.partnerImage.getHeight(), 3);
      graphics.drawImage(this.countImage, 2 + this.opponentImage.getWidth() / 2, 140 + this.opponentImage.getHeight(), 3);
      this.tinyNumberFont.drawString(graphics, scores[1] + "", exterior.GameCanvas.screenWidth - 2 - this.partnerImage.getWidth() / 2, 140 + this.partnerImage.getHeight());
      this.tinyNumberFont.drawString(graphics, scores[2] + "", 2 + this.opponentImage.getWidth() / 2, 140 + this.opponentImage.getHeight());
      if (sceneState == 1) {
         int count = stateTicks / 3;
         if (stateTicks % 3 >= 2) {
            ++count;
         }

         this.scoreFont.drawString(graphics, count + "", 2 + this.opponentImage.getWidth() / 2, 142 + this.partnerImage.getHeight() + this.arrowImage.getHeight() / 2);
         count = stateTicks / 3;
         if (stateTicks % 3 >= 1) {
            ++count;
         }

         this.scoreFont.drawString(graphics, count + "", exterior.GameCanvas.screenWidth - 2 - this.partnerImage.getWidth() / 2, 142 + this.partnerImage.getHeight() + this.arrowImage.getHeight() / 2);
      } else {
         this.scoreFont.drawString(graphics, GameController.players[1].tileCount() + "", exterior.GameCanvas.screenWidth - 2 - this.partnerImage.getWidth() / 2, 142 + this.partnerImage.getHeight() + this.arrowImage.getHeight() / 2);
         this.scoreFont.drawString(graphics, GameController.players[2].tileCount() + "", 2 + this.opponentImage.getWidth() / 2, 142 + this.partnerImage.getHeight() + this.arrowImage.getHeight() / 2);
      }

   }

   /**
    * Markers are placed by GameController.landlordSeat: a single image at the top for seat 0, or
    * two images beside seat 1 or seat 2. Three reserve tiles need exactly 60 px, so they sit at x
    * 83 without overlapping. The bid level and multiplier are printed at x 186.
    */
   public void drawTrickArea() {
      switch(GameController.landlordSeat) {
         case 0:
            graphics.drawImage(this.stateImages[0], 58, 40, 0);
            break;
         case 1:
            graphics.drawImage(this.stateImages[2], exterior.GameCanvas.screenWidth + 10, 225, 24);
            graphics.drawImage(this.stateImages[1], exterior.GameCanvas.screenWidth - 48, 225, 24);
            break;
         case 2:
            graphics.drawImage(this.stateImages[1], -8, 225, 0);
            graphics.drawImage(this.stateImages[2], 48, 225, 0);
      }

      this.drawHand(GameController.reserveTiles, 83, 40, 60);
      this.smallNumberFont.drawString(graphics, GameController.topScore + "", 186, 20);
      this.smallNumberFont.drawString(graphics, GameController.multiplier + "", 186, 33);
   }

   /**
    * Resets the shared stateTicks, so the banner's 21-frame lifetime also restarts any other timer
    * in the current scene.
    */
   public void showBanner(int seat, String text) {
      this.bannerSeat = seat;
      this.bannerText = text;
      this.showingBanner = true;
      stateTicks = 0;
   }

   /**
    * Seat 2 speaks from a left-hand bubble and every other seat from the right. The text is
    * anchored horizontally centred on its baseline (65), and the banner hides itself once
    * stateTicks passes 20.
    */
   public void drawBanner() {
      int x;
      int y;
      Image bubble;
      if (this.bannerSeat == 2) {
         x = 72;
         y = 124;
         bubble = this.leftBubbleImage;
      } else {
         x = 164;
         y = 124;
         bubble = this.rightBubbleImage;
      }

      GameUtil.drawTiledImage(bubble, graphics, 36, 20, x - 54, y - 30, 1, 1);
      GameUtil.drawOutlinedString(graphics, 16777215, 0, this.bannerText, x, y, 65);
      if (stateTicks > 20) {
         this.showingBanner = false;
      }

   }

   /**
    * The table slides up over 8 frames: y = 120 + (8 - t)(H - 120)/8, so with H 320 and t 2 it is
    * at 270. Rows appear at ticks 9, 13 and 17, ordered by rankOrder. After tick 16 any key
    * decides what comes next from which totals have reached 0.
    */
   public void drawResultTable(int key) {
      int y = 120;
      int x = 32;
      if (stateTicks < 8) {
         y += (8 - stateTicks) * (exterior.GameCanvas.screenHeight - y) / 8;
      }

      GameUtil.drawTiledImage(this.tileImage, graphics, 8, 8, x, y, 20, 18);
      graphics.drawImage(this.leftArrowImage, x - 27, y - 33, 0);
      graphics.drawImage(this.rightArrowImage, x + 176 - 27, y - 33, 0);
      this.headerFont.drawString(graphics, "人名", x + 44 - 8, y + 25);
      this.headerFont.drawString(graphics, "得分", x + 88, y + 25);
      this.headerFont.drawString(graphics, "总分", x + 132 + 8, y + 25);
      if (stateTicks > 8) {
         this.nameFont.drawString(graphics, this.rankNames[this.rankOrder[0]], x + 44 - 8, y + 64);
         this.smallNumberFont.drawString(graphics, this.scoreDelta[this.rankOrder[0]] + "", x + 88, y + 64);
         this.smallNumberFont.drawString(graphics, scores[this.rankOrder[0]] + "", x + 132 + 8, y + 64);
      }

      if (stateTicks > 12) {
         this.nameFont.drawString(graphics, this.rankNames[this.rankOrder[1]], x + 44 - 8, y + 64 + 32);
         this.smallNumberFont.drawString(graphics, this.scoreDelta[this.rankOrder[1]] + "", x + 88, y + 64 + 32);
         this.smallNumberFont.drawString(graphics, scores[this.rankOrder[1]] + "", x + 132 + 8, y + 64 + 32);
      }

      if (stateTicks > 16) {
         this.nameFont.drawString(graphics, this.rankNames[this.rankOrder[2]], x + 44 - 8, y + 64 + 64);
         this.smallNumberFont.drawString(graphics, this.scoreDelta[this.rankOrder[2]] + "", x + 88, y + 64 + 64);
         this.smallNumberFont.drawString(graphics, scores[this.rankOrder[2]] + "", x + 132 + 8, y + 64 + 64);
      }

      if (stateTicks > 16 && key != 0) {
         // In mode 0, the player reaching 0 goes to scene 6, and a heroine reaching 0 brings up
         // her chat scene; in both cases the remaining totals are saved through
         // GameUtil.updateScores, with index 8 passed for the player's score. If no total is 0, a
         // new round starts.
         if (gameMode == 0) {
            if (scores[0] <= 0) {
               setState(6);
               GameUtil.updateScores(scores[1], partnerIndex);
               GameUtil.updateScores(scores[2], opponentIndex);
            } else if (scores[1] <= 0) {
               this.showChatMessage(partnerIndex);
               GameUtil.updateScores(scores[0], 8);
               GameUtil.updateScores(scores[2], opponentIndex);
            } else if (scores[2] <= 0) {
               this.showChatMessage(opponentIndex);
               GameUtil.updateScores(scores[0], 8);
               GameUtil.updateScores(scores[1], partnerIndex);
            } else {
               this.restartRound();
            }
         } else if (scores[0] <= 0) {
            setState(6);
         } else if (scores[1] > 0 && scores[2] > 0) {
            this.restartRound();
         } else {
            if (scores[1] <= 0) {
               this.loadBannerImage(partnerIndex);
            }

            if (scores[2] <= 0) {
               this.loadBannerImage(opponentIndex);
            }
         }
      }

   }

   /**
    * Portraits are at image index heroine + 58. Every call switches to scene 8 and resets its
    * timer.
    */
   public void loadBannerImage(int heroine) {
      if (this.bannerImages[0] == null) {
         this.bannerImages[0] = GameUtil.getImage(heroine + 58);
      } else {
         this.bannerImages[1] = GameUtil.getImage(heroine + 58);
      }

      setState(8);
   }

   /**
    * Shows slot 0 for 60 frames, then slot 1 for 60 more if it was loaded. After that it returns
    * to the main screen with menu state 5, increments saveData[0] and writes the save data.
    */
   public void drawEndScreen(int key) {
      if (stateTicks < 60) {
         graphics.drawImage(this.bannerImages[0], 0, 0, 0);
      } else if (stateTicks < 120 && this.bannerImages[1] != null) {
         graphics.drawImage(this.bannerImages[1], 0, 0, 0);
      } else {
         exterior.MenuScreen.setNextState(5);
         exterior.GameCanvas.getInstance().setScene(exterior.GameCanvas.MAIN_SCREEN);
         GameUtil.saveData[0]++;
         GameUtil.writeSaveData();
      }

   }

   /**
    * Loads portrait 66 + heroine and sets a one-line text prefixed with a white colour tag for the
    * TextPager. A heroine index outside 0 to 7 leaves the text null.
    */
   public void showChatMessage(int heroine) {
      this.dialogImage = GameUtil.getImage(66 + heroine);
      setState(5);
      String text = null;
      switch(heroine) {
         case 0:
            text = "{ffffff}人家输惨了";
            break;
         case 1:
            text = "{ffffff}你怎么能这样呢";
            break;
         case 2:
            text = "{ffffff}哥哥好崇拜你呦";
            break;
         case 3:
            text = "{ffffff}小子你小心点";
            break;
         case 4:
            text = "{ffffff}你好厉害呀";
            break;
         case 5:
            text = "{ffffff}输光了不玩了";
            break;
         case 6:
            text = "{ffffff}哥哥你欺负人家";
            break;
         case 7:
            text = "{ffffff}你太厉害了,教教我吧";
      }

      this.dialogBox = new TextPager(this.dialogX + 9, this.dialogY + 9, 90, 54);
      this.dialogBox.setText(text, graphics.getFont());
   }

   /**
    * The portrait slides in from the right over 8 frames: x = W/2 + (W/8)(8 - t), so it starts one
    * full width off-screen. The bubble and text appear after that, and any key from frame 20
    * returns to the main menu.
    */
   public void drawChatScreen(int key) {
      graphics.drawImage(this.backgroundImage, 0, 0, 0);
      if (stateTicks < 8) {
         graphics.drawImage(this.dialogImage, exterior.GameCanvas.screenWidth / 2 + exterior.GameCanvas.screenWidth / 8 * (8 - stateTicks), exterior.GameCanvas.screenHeight, 33);
      } else {
         graphics.drawImage(this.dialogImage, exterior.GameCanvas.screenWidth / 2, exterior.GameCanvas.screenHeight, 33);
         GameUtil.drawTiledImage(this.rightBubbleImage, graphics, 36, 20, this.dialogX, this.dialogY, 1, 2);
         this.dialogBox.drawPage(graphics, 0);
      }

      if (stateTicks >= 20 && key != 0) {
         exterior.MenuScreen.setNextState(0);
         exterior.GameCanvas.getInstance().setScene(exterior.GameCanvas.MAIN_SCREEN);
      }

   }

   /**
    * Reached from the result table when the player's own total has dropped to 0. It accepts a key
    * only after 20 frames so the previous key press cannot skip it.
    */
   public void drawVictoryScreen(int key) {
      graphics.drawImage(this.endImage, exterior.GameCanvas.screenWidth / 2, exterior.GameCanvas.screenHeight / 2, 3);
      if (stateTicks >= 20 && key != 0) {
         exterior.MenuScreen.setNextState(0);
         exterior.GameCanvas.getInstance().setScene(exterior.GameCanvas.MAIN_SCREEN);
      }

   }

   /**
    * Effect 0 starts at the centre with sound 2, effect 1 at five sixths of the height with sound
    * 1, and effect 2 at one sixth of the width with sound 4. Every effect switches to scene 4,
    * which returns to scene 2 when drawEffect finishes.
    */
   public void playEffect(int effect) {
      this.effectAnimation.setAction(effect);
      switch(effect) {
         case 0:
            this.effectAnimation.setPosition(exterior.GameCanvas.screenWidth / 2, exterior.GameCanvas.screenHeight / 2);
            GameUtil.playWav(2, 1);
            break;
         case 1:
            this.effectAnimation.setPosition(exterior.GameCanvas.screenWidth / 2, exterior.GameCanvas.screenHeight / 6 * 5);
            GameUtil.playWav(1, 1);
            break;
         case 2:
            this.effectAnimation.setPosition(exterior.GameCanvas.screenWidth / 6, exterior.GameCanvas.screenHeight / 2);
            GameUtil.playWav(4, 1);
      }

      setState(4);
      this.currentEffect = effect;
   }

   /**
    * Effect 0 ends on its last animation frame. Effects 1 and 2 move 4 px per frame, up or to the
    * right, and end after 41 frames, a travel of 164 px.
    */
   public void drawEffect() {
      this.effectAnimation.draw(graphics);
      this.effectAnimation.nextFrame();
      switch(this.currentEffect) {
         case 0:
            if (this.effectAnimation.getFrame() == this.effectAnimation.getFrameCount() - 1) {
               setState(2);
            }
            break;
         case 1:
            this.effectAnimation.move(0, -4);
            if (stateTicks > 40) {
               setState(2);
            }
            break;
         case 2:
            this.effectAnimation.move(4, 0);
            if (stateTicks > 40) {
               setState(2);
            }
      }

   }

   public void drawOptionsMenu(int key) {
      int x = 32;
      int y = 100;
      GameUtil.drawTiledImage(this.tileImage, graphics, 8, 8, x, y, 20, 18);
      // The sound label is rebuilt each frame so it shows the current GameUtil.soundEnabled value.
      if (GameUtil.soundEnabled) {
         this.menuItems[2] = "声音 开";
      } else {
         this.menuItems[2] = "声音 关";
      }

      for (int i = 0; i < this.menuItems.length; ++i) {
         this.menuFont.drawString(graphics, this.menuItems[i], exterior.GameCanvas.screenWidth / 2, y + 16 + i * 36);
      }

      // The arrows track the selected row. A positive offset draws them 5 px per unit above it, so
      // after a move down (offset 4) they start 20 px high and slide onto the row over 4 frames.
      graphics.drawImage(this.leftArrowImage, exterior.GameCanvas.screenWidth / 2 - 48, y + 16 + this.menuSelection * 36 - this.menuScrollOffset * 5, 10);
      graphics.drawImage(this.rightArrowImage, exterior.GameCanvas.screenWidth / 2 + 48, y + 16 + this.menuSelection * 36 - this.menuScrollOffset * 5, 6);
      if (this.menuScrollOffset > 0) {
         --this.menuScrollOffset;
      }

      if (this.menuScrollOffset < 0) {
         ++this.menuScrollOffset;
      }

      // -7 or the first item return to previousState by direct assignment, keeping that scene's
      // ticks. The second item opens help. The third toggles sound and restarts or stops the
      // mode's MIDI track. The last goes to the main menu and, in mode 0, saves all three totals.
      if (this.menuScrollOffset == 0) {
         switch(key) {
            case -7:
               sceneState = this.previousState;
               break;
            case 1:
               // Moving past either end does nothing and starts no slide, because the offset is
               // only set when the index actually changed.
               --this.menuSelection;
               if (this.menuSelection < 0) {
                  this.menuSelection = 0;
               } else {
                  this.menuScrollOffset = -4;
               }
               break;
            case 6:
               ++this.menuSelection;
               if (this.menuSelection >= this.menuItems.length) {
                  this.menuSelection = this.menuItems.length - 1;
               } else {
                  this.menuScrollOffset = 4;
               }
               break;
            case 8:
               switch(this.menuSelection) {
                  case 0:
                     sceneState = this.previousState;
                     break;
                  case 1:
                     sceneState = 9;
                     break;
                  case 2:
                     GameUtil.soundEnabled = !GameUtil.soundEnabled;
                     if (GameUtil.soundEnabled) {
                        GameUtil.playMidi(gameMode == 0 ? 1 : 2, -1);
                     } else {
                        GameUtil.stopMidi();
                     }
                     break;
                  case 3:
                     exterior.MenuScreen.setNextState(0);
                     exterior.GameCanvas.getInstance().setScene(exterior.GameCanvas.MAIN_SCREEN);
                     if (gameMode == 0) {
                        GameUtil.updateScores(scores[0], 8);
                        GameUtil.updateScores(scores[1], partnerIndex);
                        GameUtil.updateScores(scores[2], opponentIndex);
                     }
               }
         }
      }

   }

   public void drawHelpScreen(int key) {
      int width = exterior.GameCanvas.screenWidth;
      int height = exterior.GameCanvas.screenHeight;
      graphics.drawImage(this.backgroundImage, 0, 0, 0);
      GameUtil.drawTiledImage(this.tileImage, graphics, 8, 8, this.helpX, this.helpY, this.helpCols, this.helpRows);
      graphics.drawImage(this.leftArrowImage, this.helpX - 27, this.helpY - 33, 0);
      graphics.drawImage(this.rightArrowImage, this.helpX + (this.helpCols + 2) * 8 - 27, this.helpY - 33, 0);
      GameUtil.drawOutlinedString(graphics, 16777215, 16271204, "帮 助", width / 2, 30, 65);
      GameUtil.drawOutlinedString(graphics, 16777215, 16271204, "上下键翻页", 2, height - 2, 68);
      GameUtil.drawOutlinedString(graphics, 16777215, 16271204, "返回", width - 2, height - 2, 72);
      graphics.setColor(0);
      this.helpScroller.drawPage(graphics, this.helpScrollIndex);
      switch(key) {
         case -7:
         case 8:
            sceneState = 7;
            break;
         case 1:
            this.helpScrollIndex -= this.helpScroller.getLinesPerPage();
            if (this.helpScrollIndex < 0) {
               this.helpScrollIndex = 0;
            }
            break;
         case 6:
            this.helpScrollIndex += this.helpScroller.getLinesPerPage();
            if (this.helpScrollIndex > this.helpScroller.getLineCount()) {
               this.helpScrollIndex -= this.helpScroller.getLinesPerPage();
            }
      }

   }

   /**
    * Does the same as the -6 key in update: it opens the options menu and remembers the scene,
    * unless the menu or help is already showing.
    */
   public void pause() {
      if (sceneState != 7 && sceneState != 9) {
         this.previousState = sceneState;
         sceneState = 7;
      }

   }

   /**
    * Detaches from the controller and clears the static totals, so the next game starts at the
    * defaults unless setScores runs first.
    */
   public void dispose() {
      GameController.setView(null);
      scores = null;
   }

   // RC4 key schedule.
   private void initCipherState(byte[] var1) {
      // The key is repeated byte by byte to fill 256 steps. The & 255 at the end makes the sum of
      // signed bytes still land on the right index from 0 to 255. Both stream counters restart at
      // zero, so cipherBlock always begins a fresh keystream after this call.
      for(int var2 = 0; var2 < 256; ++var2) {
         this.rc4State[var2] = (byte)var2;
      }

      int var4 = 0;

      for(int var3 = 0; var3 < 256; ++var3) {
         var4 = var4 + this.rc4State[var3] + var1[var3 % var1.length] & 255;
         byte var5 = this.rc4State[var3];
         this.rc4State[var3] = this.rc4State[var4];
         this.rc4State[var4] = var5;
      }

      this.rc4I = 0;
      this.rc4J = 0;
   }

   /**
    * Starts at 147 and walks the bytes from last to first: each step multiplies by 147 and then
    * XORs the sign-extended byte. For "A" (65) the result is 147 × 147 = 21609 XOR 65 = 21544. An
    * empty string gives 147. getBytes uses the platform's default encoding.
    */
   private static final int hashString(String var0) {
      byte[] var1 = var0.getBytes();
      int var2 = 147;

      try {
         for(int var3 = var1.length; var3 > 0; var2 ^= var1[var3]) {
            --var3;
            var2 *= 147;
         }
      } catch (Exception var4) {
      }

      return var2;
   }

   /**
    * Returns 0 instead of the clock until the splash loop in run has finished.
    */
   public static long currentTimeMillisIfReady() {
      return startMark >= 1 ? System.currentTimeMillis() : 0L;
   }

    /**
     * Returns null until the splash loop has finished. Without a class, the name is resolved
     * through String's class, with a leading slash added so it is treated as an absolute resource
     * path.
     */
    public static InputStream getResourceStream(Class var0, String var1) {
        if (startMark >= 1) {
            if (var0 != null) {
                return var0.getResourceAsStream(var1);
            } else {
                if (!var1.startsWith("/")) {
                    var1 = "/" + var1;
                }

                return "".getClass().getResourceAsStream(var1);
            }
        } else {
            return null;
        }
    }

   /**
    * Each character has 1 subtracted and is then XORed with its position; subtraction binds
    * tighter than XOR. For example, "bc" becomes 'a' ('b' - 1, XOR 0) followed by 'c' ('b' XOR 1).
    */
   private String decodeString(String var1) {
      char[] var3 = new char[var1.length()];
      var1.getChars(0, var1.length(), var3, 0);
      int var2 = (char)0;

      for(int var5 = 0; var5 < var3.length; ++var5) {
         var3[var5] = (char)(var3[var5] - 1 ^ var2++);
      }

      return new String(var3);
   }

   // RC4 keystream applied to a byte range.
   private void cipherBlock(byte[] var1, int var2, byte[] var3, int var4, int var5) {
      int var6 = this.rc4I;
      int var7 = this.rc4J;

      for(int var8 = 0; var8 < var5; ++var8) {
         var6 = var6 + 1 & 255;
         var7 = var7 + this.rc4State[var6] & 255;
         byte var9 = this.rc4State[var6];
         this.rc4State[var6] = this.rc4State[var7];
         this.rc4State[var7] = var9;
         var3[var4 + var8] = (byte)(var1[var2 + var8] ^ this.rc4State[this.rc4State[var6] + this.rc4State[var7] & 255]);
      }

      this.rc4I = var6;
      this.rc4J = var7;
   }

   /**
    * Loads the five standard SHA-1 starting words and fresh work buffers. finishDigest releases
    * the buffers, so this must run before each new updateDigest sequence.
    */
   private final void resetDigest() {
      this.digestA = 1732584193;
      this.digestB = -271733879;
      this.digestC = -1732584194;
      this.digestD = 271733878;
      this.digestE = 0;
      this.digestBitCount = 0L;
      this.digestBufferLen = 0;
      this.digestE = -1009589776;
      this.digestBuffer = new byte[64];
      this.digestWords = new int[80];
   }

   /**
    * Stores the int most significant byte first, in the order SHA-1 uses for its length field and
    * output.
    */
   private static void writeIntBigEndian(byte[] var0, int var1, int var2) {
      var0[var1] = (byte)(var2 >>> 24);
      var0[var1 + 1] = (byte)(var2 >>> 16);
      var0[var1 + 2] = (byte)(var2 >>> 8);
      var0[var1 + 3] = (byte)var2;
   }

   // SHA-1 compression of one 64-byte block.
   private void processDigestBlock(byte[] var1, int var2) {
      int[] var5 = this.digestWords;

      int var3;
      int var4;
      int var11;
      for(var4 = 0; var4 < 16; var2 += 4) {
         var3 = var1[var2];
         var3 <<= 8;
         var3 |= var1[var2 + 1] & 255;
         var3 <<= 8;
         var3 |= var1[var2 + 2] & 255;
         var3 <<= 8;
         var5[var4++] = var3 | var1[var2 + 3] & 255;
      }

      for(var4 = 16; var4 < 80; ++var4) {
         var11 = var5[var4 - 3] ^ var5[var4 - 8] ^ var5[var4 - 14] ^ var5[var4 - 16];
         var5[var4] = var11 << 1 | var11 >>> 31;
      }

      var11 = this.digestA;
      var3 = this.digestB;
      int var7 = this.digestC;
      int var8 = this.digestD;
      int var9 = this.digestE;
      int var6 = 0;

      int var10;
      for(var6 = 0; var6 < 20; var11 = var10) {
         var10 = (var11 << 5 | var11 >>> 27) + (var3 & var7 | ~var3 & var8) + var9 + var5[var6++] + 1518500249;
         var9 = var8;
         var8 = var7;
         var7 = var3 << 30 | var3 >>> 2;
         var3 = var11;
      }

      while(var6 < 40) {
         var10 = (var11 << 5 | var11 >>> 27) + (var3 ^ var7 ^ var8) + var9 + var5[var6++] + 1859775393;
         var9 = var8;
         var8 = var7;
         var7 = var3 << 30 | var3 >>> 2;
         var3 = var11;
         var11 = var10;
      }

      while(var6 < 60) {
         var10 = (var11 << 5 | var11 >>> 27) + (var3 & var7 | var3 & var8 | var7 & var8) + var9 + var5[var6++] - 1894007588;
         var9 = var8;
         var8 = var7;
         var7 = var3 << 30 | var3 >>> 2;
         var3 = var11;
         var11 = var10;
      }

      while(var6 < 80) {
         var10 = (var11 << 5 | var11 >>> 27) + (var3 ^ var7 ^ var8) + var9 + var5[var6++] - 899497514;
         var9 = var8;
         var8 = var7;
         var7 = var3 << 30 | var3 >>> 2;
         var3 = var11;
         var11 = var10;
      }

      this.digestA += var11;
      this.digestB += var3;
      this.digestC += var7;
      this.digestD += var8;
      this.digestE += var9;
      this.digestBitCount += 512L;
   }

   /**
    * Appends 0x80, then zeros up to byte 56, processing an extra block if fewer than 8 bytes are
    * left. The total bit length goes big-endian into bytes 56 to 63. With 3 bytes buffered and no
    * earlier blocks, 0x80 is at index 3 and the length written is 24. The buffers are then
    * released, so a repeat call only writes the same 20 bytes again.
    */
   private final void finishDigest(byte[] var1, int var2) {
      byte[] var3 = this.digestBuffer;
      if (var3 != null) {
         int var4 = this.digestBufferLen;
         long var5 = this.digestBitCount + (long)(var4 << 3);
         var3[var4++] = -128;
         if (var4 > 56) {
            while(var4 < 64) {
               var3[var4++] = 0;
            }

            this.processDigestBlock(var3, 0);
            var4 = 0;
         }

         while(var4 < 56) {
            var3[var4++] = 0;
         }

         writeIntBigEndian(var3, 56, (int)(var5 >> 32));
         writeIntBigEndian(var3, 60, (int)var5);
         this.processDigestBlock(var3, 0);
         this.digestBuffer = null;
         this.digestWords = null;
      }

      writeIntBigEndian(var1, var2, this.digestA);
      writeIntBigEndian(var1, var2 + 4, this.digestB);
      writeIntBigEndian(var1, var2 + 8, this.digestC);
      writeIntBigEndian(var1, var2 + 12, this.digestD);
      writeIntBigEndian(var1, var2 + 16, this.digestE);
   }

   /**
    * Finishes the current digest and returns its 20 bytes.
    */
   private final byte[] digestBytes() {
      byte[] var1 = new byte[20];
      this.finishDigest(var1, 0);
      return var1;
   }

   /**
    * Tops up a partly filled buffer first, then hashes whole 64-byte blocks straight from the
    * input, and keeps the rest for later. For example, with 50 bytes buffered and 30 more
    * arriving, 14 complete a block and 16 are kept.
    */
   private final void updateDigest(byte[] var1, int var2, int var3) {
      int var4;
      if (this.digestBufferLen > 0) {
         var4 = 64 - this.digestBufferLen;
         if (var3 >= var4) {
            System.arraycopy(var1, var2, this.digestBuffer, this.digestBufferLen, var4);
            this.processDigestBlock(this.digestBuffer, 0);
            this.digestBufferLen = 0;
            var2 += var4;
            var3 -= var4;
         }
      }

      while(var3 >= 64) {
         this.processDigestBlock(var1, var2);
         var2 += 64;
         var3 -= 64;
      }

      System.arraycopy(var1, var2, this.digestBuffer, this.digestBufferLen, var3);
      this.digestBufferLen += var3;
   }

   /**
    * Returns null before the splash finishes or when the display has nothing current.
    */
   public static Displayable getCurrentDisplayable() {
      return Display.getDisplay(midlet).getCurrent() == null ? null : (startMark < 1 ? null : Display.getDisplay(midlet).getCurrent());
   }

   /**
    * Called once by run after the splash loop; reaching 1 unlocks the static helpers and stops the
    * splash painting.
    */
   private void incrementStartCount() {
      ++startMark;
   }

   /**
    * Each byte is masked with 255 so that its sign bit does not spread into the higher bytes.
    */
   private static int readIntBigEndian(byte[] var0, int var1) {
      int var2 = (var0[var1] & 255) << 24;
      var2 |= (var0[var1 + 1] & 255) << 16;
      var2 |= (var0[var1 + 2] & 255) << 8;
      var2 |= var0[var1 + 3] & 255;
      return var2;
   }

   // Decrypts the payload with an RC4 key derived from SHA-1 and verifies its trailing digest.
   private byte[] decryptPayload(byte[] var1, byte[] var2) {
      // Layout: byte 0 must equal headerByte, and bytes 1 to 7 are mixed with the 16-byte key into
      // the RC4 key through SHA-1. The RC4-encrypted rest holds a 4-byte length, a 4-byte marker
      // that must be -1, the body, and a trailing 20-byte SHA-1 of the 8 clear bytes plus the
      // decrypted bytes before it. The 36-byte minimum is 8 + 8 + 20. For 1083 bytes, the digest
      // covers 1055 decrypted bytes and the body is 1047. Any failed check throws
      // IllegalArgumentException.
      int var2Length = var2.length;
      if (var2Length >= 36 && var2[0] == this.headerByte) {
         this.resetDigest();
         this.updateDigest(var2, 1, 7);
         this.updateDigest(var1, 0, var1.length);
         this.initCipherState(this.digestBytes());
         byte[] var4 = new byte[var2Length - 8];
         this.cipherBlock(var2, 8, var4, 0, var2Length - 8);
         this.resetDigest();
         this.updateDigest(var2, 0, 8);
         this.updateDigest(var4, 0, var2Length - 28);
         byte[] var5 = this.digestBytes();

         for(int var6 = 0; var6 < 20; ++var6) {
            if (var5[var6] != var4[var2Length - 28 + var6]) {
               throw new IllegalArgumentException();
            }
         }

         int var7 = readIntBigEndian(var4, 0);
         int var8 = readIntBigEndian(var4, 4);
         var1 = new byte[var7];
         if (var8 == -1) {
            System.arraycopy(var4, 8, var1, 0, var2Length - 36);
            return var1;
         } else {
            throw new IllegalArgumentException();
         }
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Builds a 16-byte key from the first 8 bytes of two decoded strings. Any failure, including a
    * rejected payload, returns null.
    */
   private byte[] loadEncryptedData() {
      try {
         byte[] var1 = new byte[16];
         byte[] var2 = this.decodeString("8d7gha?e").getBytes();
         System.arraycopy(var2, 0, var1, 0, 8);
         var2 = this.decodeString("64d3c248").getBytes();
         System.arraycopy(var2, 0, var1, 8, 8);
         return this.decryptPayload(var1, data);
      } catch (Exception var3) {
         return null;
      }
   }

   /**
    * The first 80 decrypted bytes are read as 20 big-endian ints, stored as decimal text; the
    * bytes from offset 80 are the splash image. Any exception, including a null payload, clears
    * the buffer and ends the MIDlet through notifyDestroyed.
    */
   private void loadData() {
      try {
         data = this.loadEncryptedData();
         int var2 = 0;

         for(int var1 = 0; var1 < stringTable.length; ++var1) {
            int var3 = (data[var2] & 255) << 24;
            var3 |= (data[var2 + 1] & 255) << 16;
            var3 |= (data[var2 + 2] & 255) << 8;
            var3 |= data[var2 + 3] & 255;
            stringTable[var1] = var3 + "";
            var2 += 4;
         }

         this.splashImage = Image.createImage(data, 80, data.length - 80);
         data = null;
         if (this.splashImage == null) {
            midlet.notifyDestroyed();
         }
      } catch (Exception var4) {
         data = null;
         midlet.notifyDestroyed();
      }

   }

   /**
    * Draws the text four times in black, shifted 1 px up, left, right and down, then once in white
    * on top, which gives an outline. Anchor 20 is top-left.
    */
   private static final void DrawEffect(Graphics var0, String var1, int var2, int var3) {
      var0.setColor(0);
      var0.drawString(var1, var2, var3 - 1, 20);
      var0.drawString(var1, var2 - 1, var3, 20);
      var0.drawString(var1, var2 + 1, var3, 20);
      var0.drawString(var1, var2, var3 + 1, 20);
      var0.setColor(16777215);
      var0.drawString(var1, var2, var3, 20);
   }

   /**
    * Hands control back to the MIDlet after the splash. The cast throws if the MIDlet is not a
    * MainMIDlet, and run swallows that.
    */
   public void notifyGameEnded() throws Exception {
      ((MainMIDlet)midlet).initApp();
      ((MainMIDlet)midlet).resumeApp();
   }

   /**
    * Empty; run calls it once per splash frame.
    */
   private void noOpTick() {
   }

   /**
    * Constructor for the splash path: 64 ms frames over 2048 ms gives 32 counted frames. The
    * payload is decoded before the canvas is made current, so the first paint already has its
    * image. A failed decode ends the MIDlet inside loadData. startThread must be called separately
    * to begin the timing loop.
    */
   public GameScreen(MIDlet var1) {
      super();
      this.paintCounter = 0;
      this.frameLimitMs = 64;
      this.totalRunMs = 2048L;
      elapsedMs = 0L;
      midlet = var1;
      this.loadData();
      this.setFullScreenMode(true);
      Display.getDisplay(midlet).setCurrent(this);
   }

   /**
    * Time is only counted while the canvas is shown. Each shown frame adds exactly frameLimitMs
    * and sleeps any time left over, so from 0 the loop ends at exactly 2048 after 32 frames,
    * whatever time actually passed. Raising startMark before notifyGameEnded makes the helpers
    * usable once the MIDlet resumes.
    */
   public void run() {
      while(elapsedMs < this.totalRunMs) {
         if (this.isShown()) {
            long var1 = System.currentTimeMillis();
            this.noOpTick();
            this.repaint();
            this.serviceRepaints();
            int var3 = (int)(System.currentTimeMillis() - var1);
            if (var3 < this.frameLimitMs) {
               try {
                  Thread.sleep(this.frameLimitMs - var3);
               } catch (Exception var5) {
               }

               elapsedMs += (long)this.frameLimitMs;
            } else {
               elapsedMs += (long)this.frameLimitMs;
            }
         }
      }

      this.incrementStartCount();

      try {
         this.notifyGameEnded();
      } catch (Exception var4) {
      }

   }

   /**
    * Runs the splash timing loop on its own thread so that the constructor's caller is not
    * blocked.
    */
   public void startThread() {
      (new Thread(this)).start();
   }

   public void paint(Graphics var1) {
      // While the splash runs, each paint decodes one more stringTable entry, so all 20 are
      // decoded after 20 paints. The image is drawn centred (anchor 3) on black. Once startMark
      // reaches 1, paint draws nothing.
      if (startMark < 1) {
         if (this.paintCounter < 20) {
            stringTable[this.paintCounter] = this.decodeString(stringTable[this.paintCounter]);
            ++this.paintCounter;
         }

         var1.setColor(0);
         var1.fillRect(0, 0, this.getWidth(), this.getHeight());
         var1.setColor(16777215);
         if (this.splashImage != null) {
            var1.drawImage(this.splashImage, this.getWidth() / 2, this.getHeight() / 2, 3);
         }

      }
   }

   /**
    * Returns true when the stored constant differs from the hash of decoded entry 8 minus
    * elapsedMs; the int constant is widened to long for the comparison. The result depends on
    * paint having decoded that entry and on elapsedMs, which is 2048 once the splash has finished.
    */
   public static boolean checkIntegrity0() {
      return checkValue8 != hashString(stringTable[8]) - elapsedMs;
   }

   /**
    * Same comparison as checkIntegrity0, using stringTable entry 15 and the long constant
    * checkValue15.
    */
   public static boolean checkIntegrity1() {
      return checkValue15 != hashString(stringTable[15]) - elapsedMs;
   }

   /**
    * Same comparison again, using stringTable entry 6 and the int constant checkValue6.
    */
   public static boolean checkIntegrity2() {
      return checkValue6 != hashString(stringTable[6]) - elapsedMs;
   }
}
