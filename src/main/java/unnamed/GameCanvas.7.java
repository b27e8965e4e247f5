/*
 * Routes key and pointer input for a canvas game and turns menu choices into screen changes.
 * keyPressed stores the latest key code in pendingKey, remapped unless gameMode is 5. The
 * private handlers then act on that code according to the static gameMode, mode and subMode
 * fields. They share static paging state (pageStart, rowOffset, pageSize, entryCount) over
 * parallel result arrays, swap numbered image sets with loadScreenImages and releaseScreenImages,
 * start slides by setting animatePending and transitionType, and send tagged HttpTask requests.
 * Key and pointer releases clear the held flags and reset moveDir.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import main.GameMidlet;

public final class GameCanvas extends Canvas implements Runnable {

    public AssetStore assets = null;
    public static int aimX = 88;
    public static int frameCount;
    public long startTime;
    public long pausedMillis;
    public boolean running = true;
    public static int bonusCount2;
    public static int selectedIndex2;
    public static int lastIndex;
    private static int cursorCol;
    private static int activeSlot;
    public static int stage;
    private int cursorIndex;
    private boolean animating;
    private int[] colorPalette = {10340018, 3052645};
    private boolean bobbing;
    public Player musicPlayer;
    private boolean musicOn;
    private int pendingKey;
    private boolean defeated;
    private boolean busy;
    public static boolean gameActive;
    private boolean busy2;
    private boolean dimmed;
    public static byte gameMode;
    private boolean fireCooldown;
    public static boolean demoMode;
    public RecordStorage loader;
    private static byte animState;
    /**
     * Counts presses of -7, -5 or 103 in handleCountdownKey; the action fires when it reaches 3,
     * and then it goes back to 0.
     */
    private int pendingTicks;
    private int ballsLeft;
    public static byte editorScreen;
    private int cellHeight;
    private boolean actionHeld;
    private int bottomY;
    private ItemList leftPicker;
    private ItemList listB;
    /**
     * Screen selector for handleMainKey, which handles values 0, 1, 2 and 4; value 5 is the target
     * that several back and slide transitions set.
     */
    public static byte mode;
    /**
     * 0 is list browsing and 1 is the detail view with a hudOverlay, as handled in handleSubKey.
     */
    public byte subMode;
    /**
     * Flipped between 0 and 1 in mode 0 and sent as pointType by menu action 7.
     */
    private int selectedIndex;
    /**
     * Cycles 0 to 2 in mode 1; menu action 7 sends counter + 1 as pointSearch, so the values 1 to
     * 3 go out.
     */
    private int counter;
    /**
     * levelNames, pointNames and levelData are parallel arrays indexed by the absolute selection
     * pageStart + rowOffset; leaving mode 2 with -7 sets all three to null.
     */
    public static String[] levelNames;
    public static String[] pointNames;
    public static int[] levelData;
    /**
     * Highlighted row inside the visible window; the scroll code keeps it between 0 and pageSize -
     * 1.
     */
    private static int rowOffset;
    /**
     * The same value is also the jump size for the -3 and -4 page keys.
     */
    public static int pageSize = 9;    //每页最多展示的行数
    /**
     * Total number of list entries; it bounds both the page jumps and the row scrolling.
     */
    public static int entryCount;
    /**
     * Index of the first visible entry; the selected entry is always pageStart + rowOffset.
     */
    private static int pageStart;
    /**
     * lastName and lastMark are copied from the selected row so that mode 4 can write them into
     * the saved record.
     */
    private static String lastName;
    private static String lastMark;
    /**
     * Set from descriptions when an entry is opened in subMode 0, and written as the third '&'
     * field of a saved record.
     */
    public static String locale;
    /**
     * Bytes appended after the descriptor in a saved record; it must be non-null when mode 4
     * saves, because its length is read.
     */
    public static byte[] extraData;
    private RecordStorage recordStore;
    /**
     * Per-entry level bytes; the selected row is passed to loadLevelData before startGame.
     */
    private byte[][] mapData;
    private String[] descriptions;
    /**
     * Per-entry ids, sent as pointNo in the vote requests of subMode 1.
     */
    private int[] tileIndices;
    private ByteArrayInputStream byteIn;
    private static boolean loaded;
    public MenuScreen menuScreen;
    private boolean changing;
    /**
     * isAnimating and downPressed are set by -1 and -2 on the help screen; keyReleased in gameMode
     * 17 clears them, and pointerReleased always clears them.
     */
    private boolean isAnimating;
    private boolean downPressed;
    public HudOverlay hudOverlay;
    /**
     * Armed by -6 or -5 in mode 0 or 1, together with nextState 7 or 8 respectively, so the press
     * is acted on later rather than at once.
     */
    private boolean blinkPending;
    public static boolean animatePending;
    private int nextState;
    public static int transitionType;
    public Image arrowImage;
    private Image leftPointerImage;
    private Image menu51Title;
    public static Image backdropImage;
    /**
     * Reset to 0 on a key or pointer release, but only when posX holds the code of the released
     * direction.
     */
    public int moveDir;
    /**
     * In the shown code it is compared only with the direction codes -3 and -4, so it holds a key
     * code here rather than a coordinate.
     */
    public int posX;
    /**
     * Filled by loadKeyBytes; when not null it always has length 32.
     */
    public static byte[] keyBytes = null;
    /**
     * While true, the next key press only resumes the game and no key code is recorded.
     */
    public boolean drawingSuspended;

    {
        // The initializer runs before every constructor body, so each canvas starts with these
        // values and with its own two empty ItemLists.
        startTime = 0L;
        pausedMillis = 0L;
        cellHeight = 40;
        actionHeld = false;
        // Three text lines above y 220; for example, a lineHeight of 20 gives a bottomY of 160.
        bottomY = 220 - UiLayout.lineHeight * 3;
        leftPicker = new ItemList();
        listB = new ItemList();
        moveDir = 0;
        posX = 0;
        drawingSuspended = false;
    }

    /**
     * 依据当前界面状态(mode)与按键码(pendingKey)，
     * 执行相应的界面跳转、滑动切换、翻页或数据请求。
     */
    private void handleMainKey() {
        switch (mode) {
            case 0:
                switch (this.pendingKey) {
                    case -2:
                        // Adding the modulus keeps the value non-negative, so 0 becomes 1 and 1
                        // becomes 0 with either key; in the -1 branch, 0 - 1 + 2 = 1.
                        this.selectedIndex = (this.selectedIndex + 1 + 2) % 2;
                        break;
                    case -1:
                        this.selectedIndex = (this.selectedIndex - 1 + 2) % 2;
                        break;
                    // Loads image set 1 before freeing set 4, then slides arrowImage in from x
                    // -240 with transitionType 2, the leftward counterpart of the +240 slides.
                    case -7:
                        loadScreenImages(1);
                        releaseScreenImages(4);
                        gameMode = 13;
                        animatePending = true;
                        transitionType = 2;
                        startSlide(this.arrowImage, -240, UiLayout.titlePositions[0][0][1], (byte) 1);
                        break;
                    // Neither key acts directly; the choice is deferred through blinkPending with
                    // target state 7.
                    case -6:
                    case -5:
                        this.blinkPending = true;
                        this.nextState = 7;
                        break;
                }
                break;
            case 1:
                switch (this.pendingKey) {
                    case -2:
                        // Cycles 0, 1, 2, 0; going up from 0 gives (0 - 1 + 3) % 3 = 2.
                        this.counter = (this.counter + 1 + 3) % 3;
                        break;
                    case -1:
                        this.counter = (this.counter - 1 + 3) % 3;
                        break;
                    // Returns to mode 5 by sliding leftPointerImage in from x -240.
                    case -7:
                        mode = 5;
                        animatePending = true;
                        transitionType = 2;
                        startSlide(leftPointerImage, -240, UiLayout.titlePositions[3][0][1], (byte) 0);
                        break;
                    case -6:
                    case -5:
                        this.blinkPending = true;
                        this.nextState = 8;
                        break;
                }
                break;
            case 2:
                switch (this.pendingKey) {
                    case -6:
                    case -5:
                        // Requests the detail of the absolute selection with tag 3 and moves to
                        // mode 4; the name and mark are cached first so the save in mode 4 does
                        // not depend on the result arrays.
                        String url = new StringBuffer().append("http://api.example/physics/out/interface.action?method=getPoint&pointNo=").append(levelData[pageStart + rowOffset]).toString();
                        new HttpTask(url, 3);
                        lastName = levelNames[pageStart + rowOffset];
                        lastMark = pointNames[pageStart + rowOffset];
                        mode = 4;
                        break;
                    case -4:
                        rowOffset = 0;
                        // Jumps only when entries exist beyond a full page; with 20 entries and
                        // pageSize 9, pageStart goes 0 to 9 to 18 and then stops, because 18 > 10.
                        if (pageStart <= entryCount - pageSize - 1)
                            pageStart = pageStart + pageSize;
                        break;
                    case -3:
                        rowOffset = 0;
                        // Clamps at the top; for example, pageStart 5 goes to 0 instead of -4.
                        if (pageStart >= pageSize)
                            pageStart = pageStart - pageSize;
                        else
                            pageStart = 0;
                        break;
                    case -2:
                        // In a list longer than one page, the cursor moves down until the last row
                        // and then the window scrolls; with 20 entries, rowOffset stops at 8 and
                        // pageStart at 11.
                        if (entryCount > pageSize) {
                            if (rowOffset == pageSize - 1) {
                                if (pageStart < entryCount - pageSize) {
                                    pageStart++;
                                }
                            } else if (rowOffset + pageStart < entryCount - 1) {
                                rowOffset++;
                            }
                        } else {
                            // The whole list fits on one page, so only the cursor moves; with 4
                            // entries, rowOffset is clamped to 3.
                            rowOffset++;
                            if (rowOffset >= entryCount - 1)
                                rowOffset = entryCount - 1;
                        }
                        break;
                    case -1:
                        // Up scrolls the window first and moves the cursor only once pageStart is
                        // 0, so the highlighted row index stays fixed while pageStart drops.
                        if (pageStart > 0)
                            pageStart--;
                        else if (rowOffset > 0)
                            rowOffset--;
                        break;
                    case -7:
                        // Back resets paging and drops the result arrays, so re-entering the list
                        // always starts from the first entry.
                        pageStart = 0;
                        rowOffset = 0;
                        mode = 1;
                        levelNames = null;
                        levelData = null;
                        pointNames = null;
                        break;
                }
                break;
            case 4:
                switch (this.pendingKey) {
                    case -6:
                        // -6 saves the selected entry into the stageStore record store; the
                        // descriptor fields are joined with '&'.
                        recordStore = new RecordStorage("stageStore", 2);
                        String entry = new StringBuffer()
                                .append(lastName)
                                .append("&")
                                .append(lastMark)
                                .append("&")
                                .append(locale)
                                .append("&")
                                .append(levelData[pageStart + rowOffset])
                                .toString();
                        // getBytes uses the platform default encoding, so the length stored below
                        // counts bytes rather than characters.
                        byte[] entryBytes = entry.getBytes();
                        // 记录格式：首字节为描述串长度，随后是描述串，最后是额外数据
                        byte[] record = new byte[entryBytes.length + extraData.length + 1];
                        // The first byte holds the descriptor length; the descriptor fills bytes 1
                        // to length, and extraData follows directly after it.
                        record[0] = (byte) entryBytes.length;
                        System.arraycopy(entryBytes, 0, record, 1, entryBytes.length);
                        System.arraycopy(extraData, 0, record, entryBytes.length + 1, extraData.length);
                        // The store is opened for this save only and closed straight after it, so
                        // each save uses a new RecordStorage instance.
                        recordStore.save(record);
                        recordStore.close();
                        break;
                    case -7:
                        // Back to the list keeps pageStart and rowOffset, so the same row stays
                        // highlighted.
                        mode = 2;
                        break;
                }
                break;
        }
    }

    /**
     * 依据次级界面状态(subMode)与按键码(pendingKey)处理列表浏览、详情查看、投票与载入关卡。
     */
    private void handleSubKey() {
        switch (subMode) {
            case 0:
                switch (this.pendingKey) {
                    case -4:
                        // Same paging rules as mode 2 of handleMainKey; these fields are static
                        // even where they are reached through this.
                        this.rowOffset = 0;
                        if (this.pageStart <= entryCount - pageSize - 1) {
                            this.pageStart += pageSize;
                        }
                        break;
                    case -3:
                        this.rowOffset = 0;
                        if (this.pageStart >= this.pageSize) {
                            this.pageStart -= this.pageSize;
                        } else {
                            this.pageStart = 0;
                        }
                        break;
                    case -2:
                        // Same scroll outcome as in handleMainKey, with the short-list case tested
                        // first.
                        if (entryCount <= this.pageSize) {
                            this.rowOffset++;
                            if (this.rowOffset >= entryCount - 1) {
                                this.rowOffset = entryCount - 1;
                            }
                        } else if (this.rowOffset == this.pageSize - 1) {
                            if (this.pageStart < entryCount - this.pageSize) {
                                this.pageStart++;
                            }
                        } else if (this.rowOffset + this.pageStart < entryCount - 1) {
                            this.rowOffset++;
                        }
                        break;
                    case -1:
                        if (this.pageStart > 0) {
                            this.pageStart -= 1;
                        } else if (this.rowOffset > 0) {
                            this.rowOffset -= 1;
                        }
                        break;
                    case -7:
                        // Returns to gameMode 13 with the leftward slide of arrowImage.
                        gameMode = 13;
                        animatePending = true;
                        transitionType = 2;
                        startSlide(this.arrowImage, -240, UiLayout.titlePositions[0][0][1], (byte) 1);
                        break;
                    case -6:
                    case -5:
                        // Copies the selected row from three parallel arrays and opens a detail
                        // overlay in subMode 1; descriptions must be as long as the name arrays.
                        lastName = levelNames[pageStart + rowOffset];
                        lastMark = pointNames[pageStart + rowOffset];
                        locale = descriptions[pageStart + rowOffset];
                        this.hudOverlay = new HudOverlay(UiLayout.font, 11591910, 40, 90, 160, 130);
                        this.subMode = 1;
                        break;
                }
                break;
            case 1:
                switch (this.pendingKey) {
                    case -6:
                    case -5:
                        // The level bytes are loaded and gameMode is set to 12 before startGame,
                        // so the game starts with that level and mode already in place.
                        loadLevelData(this.mapData[this.pageStart + this.rowOffset]);
                        gameMode = 12;
                        startGame();
                        break;
                    case -7:
                        // Back drops the overlay and returns to browsing with the same selection.
                        this.subMode = 0;
                        this.hudOverlay = null;
                        break;
                    case -2:
                        // Down sends a vote of 1 and Up sends a vote of 0 for the selected id,
                        // both with tag 2; the selection does not change.
                        String upVoteUrl = new StringBuffer().append("http://api.example/physics/out/interface.action?method=vote&pointNo=").append(tileIndices[pageStart + rowOffset]).append("&pointEva=").append(1).toString();
                        new HttpTask(upVoteUrl, 2);

                        break;
                    case -1:
                        String downVoteUrl = new StringBuffer().append("http://api.example/physics/out/interface.action?method=vote&pointNo=").append(tileIndices[pageStart + rowOffset]).append("&pointEva=").append(0).toString();
                        new HttpTask(downVoteUrl, 2);

                        break;
                }
        }
    }

    /**
     * 根据按键码(pendingKey)与 cursorCol 切换资源并进入游戏状态(gameMode=3, animState=1)。
     * <p>-7、-5、103 键需累计按下3次(pendingTicks)才生效；-6 键立即生效。</p>
     */
    private void handleCountdownKey() {
        switch (this.pendingKey) {
            case -7:
            case -5:
            case 103:
                // With the pre-increment, presses one and two do nothing and the third one acts;
                // pendingTicks returns to 0 only inside the cursorCol 0 or 1 branches.
                if (++pendingTicks == 3) {
                    switch (cursorCol) {
                        case 0:
                            // cursorCol 0 frees image set 15 and cursorCol 1 frees set 16; both
                            // then load set 8 and start play in gameMode 3 with animState 1.
                            releaseScreenImages(15);
                            loadScreenImages(8);
                            gameMode = 3;
                            animState = 1;
                            startGame();
                            pendingTicks = 0;
                            break;
                        case 1:
                            releaseScreenImages(16);
                            loadScreenImages(8);
                            gameMode = 3;
                            animState = 1;
                            startGame();
                            pendingTicks = 0;
                            break;
                    }
                }
                break;
            // -6 skips the three-press count and switches at once.
            case -6:
                switch (cursorCol) {
                    case 0:
                        releaseScreenImages(15);
                        loadScreenImages(8);
                        gameMode = 3;
                        animState = 1;
                        startGame();
                        pendingTicks = 0;
                        break;
                    case 1:
                        releaseScreenImages(16);
                        loadScreenImages(8);
                        gameMode = 3;
                        animState = 1;
                        startGame();
                        pendingTicks = 0;
                        break;
                }
                break;
        }
    }

    /**
     * 处理帮助页面的键盘事件。
     * <p>
     * 根据按键码(pendingKey)执行相应的操作：
     * <ul>
     *     <li>按键码为 -7 时，加载资源并切换回主菜单；</li>
     *     <li>按键码为 -2 时，置 downPressed；</li>
     *     <li>按键码为 -1 时，置 isAnimating。</li>
     * </ul>
     */
    private void handleHelpKey() {
        switch (this.pendingKey) {
            case -7:
                // Loads the menu set 1 before freeing help set 7, the set that menu action 2
                // loaded.
                loadScreenImages(1);
                releaseScreenImages(7);
                gameMode = 13;
                animatePending = true;
                transitionType = 2;
                startSlide(this.arrowImage, -240, UiLayout.titlePositions[0][0][1], (byte) 1);
                break;
            case -2:
                // These flags stay set until a release clears them in keyReleased or
                // pointerReleased.
                this.downPressed = true;
                break;
            case -1:
                this.isAnimating = true;
                break;
        }
    }

    /**
     * 通过 KeyLoader 读取密钥字节。
     * 若读取结果非空且长度不等于32，则改用一个新的长度为32的数组。
     */
    private static void loadKeyBytes() {
        // A null result stays null; a result of any other length than 32 is replaced by a new
        // 32-byte array, so users can rely on 32 bytes whenever keyBytes is non-null.
        KeyLoader keyLoader = new KeyLoader();
        keyBytes = keyLoader.loadKey();
        if (keyBytes != null && keyBytes.length != 32) {
            keyBytes = new byte[32];
        }
    }

    /**
     * 处理选择界面中的键盘操作。
     *
     * <p>根据按键码(pendingKey)执行不同的逻辑：
     * <ul>
     *     <li>按键码为-7：释放id为5的资源并切换至 gameMode=1</li>
     *     <li>按键码为-6或-5：记录阶段(stage)为cursorIndex+1，加载id为6的资源，释放id为1和5的资源，并进入 gameMode=3, animState=0</li>
     *     <li>按键码为-2：游标(cursorIndex)循环后移</li>
     *     <li>按键码为-1：游标(cursorIndex)循环前移</li>
     * </ul>
     */
    private void handleSelectKey() {
        switch (this.pendingKey) {
            case -7:
                // Frees set 5, which menu action 0 loaded, and returns to gameMode 1.
                releaseScreenImages(5);
                gameMode = 1;
                break;
            case -6:
            case -5:
                // Both branches do the same work; since cursorIndex stays between 0 and 2, stage
                // becomes 1, 2 or 3.
                if (this.cursorIndex == 0) {
                    stage = this.cursorIndex + 1;
                    loadScreenImages(6);
                    releaseScreenImages(1);
                    releaseScreenImages(5);
                    gameMode = 3;
                    animState = 0;
                } else if (this.cursorIndex >= 1) {
                    stage = this.cursorIndex + 1;
                    loadScreenImages(6);
                    releaseScreenImages(1);
                    releaseScreenImages(5);
                    gameMode = 3;
                    animState = 0;
                }
                break;
            case -2:
                this.cursorIndex++;
                // Wraps from 2 back to 0.
                this.cursorIndex = this.cursorIndex < 3 ? this.cursorIndex : 0;
                break;
            case -1:
                this.cursorIndex--;
                // Wraps from 0 to 2.
                this.cursorIndex = this.cursorIndex >= 0 ? this.cursorIndex : 2;
                break;
        }
    }

    /**
     * 处理toggle键事件的方法。
     * <p>该方法根据按键码(pendingKey)执行相应的操作。</p>
     *
     * <ul>
     *   <li>按键码为 -7 时：切换 gameMode 并触发滑动动画；</li>
     *   <li>按键码为 -6 或 -5 时切换背景音乐的开启状态，并根据新的状态播放或停止音乐。</li>
     * </ul>
     */
    private void handleToggleKey() {
        switch (this.pendingKey) {
            case -7:
                gameMode = 13;
                animatePending = true;
                transitionType = 1;
                // The reverse of the back slides: it starts at +240 and uses transitionType 1.
                startSlide(this.arrowImage, 240, UiLayout.titlePositions[0][0][1], (byte) 1);
                break;
            case -6:
            case -5:
                // The flag is flipped before the call, so it already shows the new state when
                // music starts or stops.
                this.musicOn = !this.musicOn;
                if (this.musicOn) {
                    this.startMusic();
                } else {
                    this.stopMusic();
                }
                break;
        }
    }

    /**
     * 按键被按下事件处理方法。
     * <p>
     * <ul>
     *   <li>drawingSuspended 为真时：记录 pausedMillis 并恢复；若 gameMode 为 31 则退出应用程序，
     *   否则在音乐开启时重新播放音乐；</li>
     *   <li>其余情况下记录按键码（gameMode 不为 5 时先进行映射）。</li>
     * </ul>
     *
     * @param keyCode 按键的编码，由系统传入以标识具体按下的是哪个按键。
     */
    public final void keyPressed(int keyCode) {
        if (this.drawingSuspended) {
            // On resume, pausedMillis becomes the time elapsed since startTime.
            pausedMillis = System.currentTimeMillis() - this.startTime;
            this.drawingSuspended = false;
            gameActive = true;
            // In gameMode 31, any key pressed while suspended quits the application.
            if (gameMode == 31) {
                GameMidlet.quitApp();
                return;
            }
            if (musicPlayer != null && this.musicOn) {
                try {
                    // Stopping and then starting restarts playback after the suspension, but only
                    // when music is switched on.
                    this.musicPlayer.stop();
                    this.musicPlayer.start();
                } catch (MediaException ex) {
                    ex.printStackTrace();
                }
            }
            return;
        }
        // gameMode 5 receives raw codes; every other mode sees the mapped codes.
        if (gameMode != 5)
            keyCode = mapKeyCode(keyCode);
        // Only the code is stored here; the handlers read pendingKey later.
        this.pendingKey = keyCode;
    }

    /**
     * 将按键码映射为内部处理用的整数编码。
     *
     * @param keyCode 输入的按键码
     * @return 映射后的编码值：
     *         <ul>
     *         <li>98 对应 -2</li>
     *         <li>102 对应 -3</li>
     *         <li>103 对应 -5</li>
     *         <li>104 对应 -4</li>
     *         <li>116 对应 -1</li>
     *         <li>其余按键码原样返回</li>
     *         </ul>
     */
    private static int mapKeyCode(int keyCode) {
        // Because 103 becomes -5, a 103 case in a handler can only be reached when the code was
        // stored unmapped, that is in gameMode 5.
        switch (keyCode) {
            case 98:
                return -2;
            case 102:
                return -3;
            case 103:
                return -5;
            case 104:
                return -4;
            case 116:
                return -1;
        }
        return keyCode;
    }

    /**
     * 处理按键释放事件的方法，根据传入的按键码执行对应的移动控制逻辑。
     * <p>
     * 当左右方向键被释放且 posX 与该方向键码相同时，
     * 会将移动方向标志（moveDir）重置为0。
     *
     * @param keyCode 按键码，用于标识被释放的具体按键。支持的按键包括：
     *                <ul>
     *                  <li>-3 或 102（左方向键）</li>
     *                  <li>-4 或 104（右方向键）</li>
     *                  <li>-2、-1、98、116（其他控制键，暂无处理逻辑）</li>
     *                </ul>
     */
    private void handleKeyRelease(int keyCode) {
        // Clears movement only when posX holds the released direction; for example, releasing left
        // while posX is -4 leaves moveDir as it is.
        switch (keyCode) {
            case -4:
            case 104:
                if (keyCode != -4 && keyCode != 104) {
                    break;
                }
                if (this.posX == -4) {
                    this.moveDir = 0;
                    break;
                }
                break;
            case -3:
            case 102:
                if (keyCode != -3 && keyCode != 102) {
                    break;
                }
                if (this.posX == -3) {
                    this.moveDir = 0;
                    break;
                }
                break;
            // Vertical codes fall through with no effect.
            case -2:
            case -1:
            case 98:
            case 116:
        }
    }

    /**
     * 处理指针释放事件的方法，清除按下标志，并根据指针的位置和 posX 来重置移动方向。
     *
     * @param pointerX 指针在X轴上的坐标
     * @param pointerY 指针在Y轴上的坐标
     */
    public final void pointerReleased(int pointerX, int pointerY) {
        // The held flags are cleared wherever the pointer is lifted.
        this.downPressed = false;
        this.isAnimating = false;
        // touchAreas[2] stands for the -3 direction and touchAreas[3] for -4, matching the key
        // codes tested in handleKeyRelease.
        if (UiLayout.inRect(pointerX, pointerY, UiLayout.touchAreas[2][0], UiLayout.touchAreas[2][1], UiLayout.touchAreas[2][2], UiLayout.touchAreas[2][3])) {
            if (this.posX == -3) {
                this.moveDir = 0;
            }
        } else if (UiLayout.inRect(pointerX, pointerY, UiLayout.touchAreas[3][0], UiLayout.touchAreas[3][1], UiLayout.touchAreas[3][2], UiLayout.touchAreas[3][3]) && this.posX == -4) {
            this.moveDir = 0;
        }
    }

    /**
     * 当按键释放时调用此方法。
     * <p>
     * 该方法会根据游戏模式(gameMode)对键盘输入进行处理，
     * 并根据具体的游戏模式和 editorScreen 执行相应的动作。
     * </p>
     *
     * @param keyCode 表示被释放的按键编码。
     */
    public final void keyReleased(int keyCode) {
        // Uses the same mapping as keyPressed, so a release code matches the code stored for the
        // press.
        if (gameMode != 5)
            keyCode = mapKeyCode(keyCode);
        switch (gameMode) {
            case 3:
                this.handleKeyRelease(keyCode);
                break;
            case 5:
                // In gameMode 5, movement releases count only with editorScreen 5, the value that
                // menu action 12 sets.
                if (editorScreen == 5)
                    this.handleKeyRelease(keyCode);
                break;
            case 17:
                // gameMode 17 is the help screen set by menu action 2; releasing -2 or -1 clears
                // the flags that the press set.
                switch (keyCode) {
                    case -2:
                        this.downPressed = false;
                        break;
                    case -1:
                        this.isAnimating = false;
                        break;
                }
                break;
        }
    }

    /**
     * 处理游戏菜单中的动作事件
     *
     * @param actionType 动作类型，通过actionType来处理不同的游戏操作
     */
    private void handleMenuAction(int actionType) {
        // Any exception is only printed, so state changed before the failure stays changed.
        try {
            switch (actionType) {
                case 0:
                    // Loads set 5 for the selection screen, whose back key frees it again.
                    loadScreenImages(5);
                    gameMode = 18;
                    break;
                case 2:
                    // Frees menu set 1 and fills a full-screen overlay with the help text;
                    // gameMode 17 routes releases to the help flags.
                    loadScreenImages(7);
                    releaseScreenImages(1);
                    this.hudOverlay = new HudOverlay(UiLayout.font, 0, 24, 30, 128, 156);
                    StringBuffer helpTextBuilder = new StringBuffer();
                    helpTextBuilder.append("游戏帮助\n");
                    helpTextBuilder.append("游戏共3个大场景，各由10个小关卡组成。左/4或者右/6键移动吊臂，5/中键放下图腾。图腾均放下,游戏进入倒计时,倒计时结束若没有图腾落到地平线以下,则玩家过关，反之游戏失败。可随时按右软键重玩此关。自创关卡中#键是删除键。\n");
                    helpTextBuilder.append("游戏中会设有红色破坏神，触碰以后会毁掉一些图腾架；紫色冥想神，触碰会显示隐藏图腾架；黄色积分神触碰将增加积分。\n");
                    helpTextBuilder.append("模式介绍：\n");
                    helpTextBuilder.append("游戏分为三种难度模式，一是左右移动吊绳顶端控制点，吊绳不会左右摆动；二是吊绳将左右摆动，但是摆臂不增加掉落图腾的惯性；三是增加摆动惯性。\n");
                    helpTextBuilder.append("技能介绍：\n");
                    helpTextBuilder.append("驱魔咒：需1技能点，可驱除所在关卡中所有神灵，谨慎使用哦。\n");
                    helpTextBuilder.append("时控术：需2技能点，所有图腾落下后进入倒计时阶段，可加快时间3秒钟。\n");
                    helpTextBuilder.append("密咒弃：需2技能点，可去除任意一个未落下的图腾。\n");
                    helpTextBuilder.append("蛛神祭：需3技能点，结出蛛网接住将要落地的图腾，超过一个图腾蛛网会破哦。\n");
                    helpTextBuilder.append("使用说明：\n游戏中按*键进入技能界面，按左右键或4，6键选择使用技能。进入游戏将获得3个技能点，每闯过一关可获得1个技能点，每种技能一关只能使用一次。\n");
                    helpTextBuilder.append("游戏关于\n");
                    helpTextBuilder.append("星河互动荣誉出品\n");
                    helpTextBuilder.append("客服电话：\n000-00000000\nEmail:\nservice@studio.example ");
                    String helpText = helpTextBuilder.toString();// 将帮助文本设置为转换后的结果
                    this.hudOverlay.setText(helpText);
                    gameMode = 17;
                    break;
                case 15:
                    // Returns early, after handing off through link, hiding the canvas, releasing
                    // the loader and stopping music.
                    GameMidlet.instance.link();
                    this.hideNotify();
                    this.loader.release();
                    this.stopMusic();
                    return;
                case 4:
                    // Opens mode 5 at the first page with a slide from x +320 and transitionType
                    // 1.
                    loadScreenImages(4);
                    releaseScreenImages(1);
                    gameMode = 6;
                    pageStart = 0;
                    mode = 5;
                    startSlide(this.leftPointerImage, 320, UiLayout.titlePositions[3][0][1], (byte) 0);
                    animatePending = true;    // 启动动画
                    transitionType = 1;
                    break;
                case 13:
                    // Opens MenuScreen only once loaded is true; otherwise it only sets changing.
                    if (!loaded) {
                        this.changing = true;
                    } else {
                        this.menuScreen = new MenuScreen();
                        GameMidlet.dis.setCurrent(this.menuScreen.screen);
                    }
                    break;
                case 11:
                    // Actions 8 to 11 set editorScreen 1 to 4 in order: 8 gives 1, 9 gives 2, 10
                    // gives 3 and 11 gives 4.
                    editorScreen = 4;
                    break;
                case 9:
                    editorScreen = 2;
                    break;
                case 10:
                    editorScreen = 3;
                    break;
                case 8:
                    editorScreen = 1;
                    break;
                case 3:
                    // Enters gameMode 5 with editorScreen 7 and stage 2; actionHeld is cleared so a
                    // later action 12 sets it again.
                    loadScreenImages(3);
                    releaseScreenImages(1);
                    releaseData(4);
                    gameMode = 5;
                    editorScreen = 7;
                    startSlide(this.backdropImage, 240, 39, (byte) 0);
                    animatePending = true;
                    transitionType = 1;
                    stage = 2;
                    this.actionHeld = false;
                    break;

                case 6:
                    mode = 5;
                    animatePending = true;
                    transitionType = 1;
                    startSlide(this.menu51Title, 240, UiLayout.titlePositions[4][0][1], (byte) 1);
                    break;
                case 14:
                    editorScreen = 7;
                    startSlide(this.backdropImage, 240, UiLayout.titlePositions[2][0][1], (byte) 0);
                    animatePending = true;
                    transitionType = 1;
                    break;
                case 12:
                    // editorScreen and animState change even when the game does not start; for
                    // example, 2 left items with 4 right items break out before any image swap.
                    int leftListSize = this.leftPicker.count;
                    int rightListSize = this.listB.count;
                    editorScreen = 5;
                    animState = 1;
                    if (leftListSize == 0 || rightListSize < 5) {
                        break;
                    }
                    releaseScreenImages(3);
                    loadScreenImages(8);
                    activeSlot = 0;
                    startGame();
                    this.actionHeld = true;
                    break;
                case 5:
                    gameMode = 19;
                    break;
                case 7:
                    // Outside demoMode, sends selectedIndex as pointType and counter + 1 as
                    // pointSearch, asks for 50 rows with tag 0, and switches to the list in mode 2
                    // with a new overlay.
                    if (!demoMode) {
                        int selectedOption = selectedIndex;
                        int pageIndex = counter + 1;
                        String httpUrl3 = new StringBuffer()
                                .append("http://api.example/physics/out/interface.action?method=query&pointType=")
                                .append(selectedOption)
                                .append("&pointSearch=")
                                .append(pageIndex)
                                .append("&pageSize=")
                                .append(50)
                                .append("&appId=2")
                                .toString();
                        new HttpTask(httpUrl3, 0);
                        mode = 2;
                        this.hudOverlay = new HudOverlay(UiLayout.font, 11591910, 40, 90, 160, 130);
                    } else {
                        // In demoMode, no request is sent; only changing is set.
                        this.changing = true;
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
