/*
 * Draws and updates a game canvas on a 176x220 coordinate screen: level lists and level previews,
 * menu screens, win and lose overlays, a strip of upcoming tiles with a countdown, and animated
 * backgrounds. It also turns short arrays into physics bodies in the shared static world. The
 * paint helpers read static state that other code sets, namely mode, subMode, pageStart,
 * rowOffset, entryCount and the two name arrays. loadBackground must run for a type before
 * drawBackground or updateBackground use that type, because it fills the image and the position
 * arrays they read. handleNavigation turns pendingKey codes into blinkPending and nextState, or
 * moves menuItemIndex around the frames array.
 */
package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Canvas does the painting through these private helpers, and paintBoard and drawTile share
 * the clip region that drawTile narrows.
 */
public final class GameCanvas extends Canvas implements Runnable {
	
	
	public MenuScreen2 assets = null;
	public static int score = 0;
	//当前暂停的时间
	public long pausedMillis = 0L;
	public boolean running = true;

	private Contact2 activeBubble = null;//当前球
	/**
	 * refreshSelection indexes this array with bonusCount, so it must hold at least bonusCount + 1
	 * entries.
	 */
	private Contact2[] bubbles = null;//所有球
	private boolean paused = false;
	/**
	 * This is the index of the first tile shown in the strip drawn by paintBoard, and also the
	 * index of the bubble chosen in refreshSelection.
	 */
	private static int bonusCount = 0;
	/**
	 * refreshSelection sets this to activeCount + bonusCount + lastIndex and uses it as a position
	 * in world.contacts.
	 */
	public static int bonusCount2 = 0;
	public static int selectedIndex2 = 0;
	public static int lastIndex = 0;
	public static int activeCount;
	public static int levelIndex = 0;

	private Image bgImage;
	private boolean animating;               
	/**
	 * In background type 2, aimAngles holds the x position of each back04 image, aimWidths holds
	 * its y position and aimHeights holds its x step per tick (1 or 2), so all four entries line
	 * up with back04Images.
	 */
	private int[] aimAngles = new int[4];
	private int[] aimWidths = new int[4];
	private int[] aimHeights = new int[4];

	private int subTick;                     // 帧计数
	/**
	 * This indexes back01Images, which has three entries, so it must stay in 0..2.
	 */
	private int frameIndex;                  // 0..2

	/**
	 * Background type 1 fills these: x in 1..236, y in -29..0, size in 4..13, a colour taken from
	 * colorPalette in heights, and a value in 20..49 in qualities.
	 */
	private int[] snowX = new int[10];
	private int[] snowY = new int[10];
	private int[] snowSize = new int[10];
	private int[] heights = new int[10];
	private int[] qualities = new int[10];

	private int[] colorPalette = new int[] {
		0x9DC6B2,
		0x2E9465
	};

	public Random random = new Random();

	/**
	 * This is a bob profile of 26 entries: flat, then rising to 12 and falling back. paintBoard
	 * reads bobOffsets[frame - tempIndex] with tempIndex up to 6, so frame must be in 6..25 for
	 * all seven tiles to index safely.
	 */
	private int[] bobOffsets = new int[] {
		0, 0, 0, 0, 0, 0, 0,            
		2, 4, 6, 8, 10, 12,            
		12, 10, 8, 6, 4, 2,            
		0,0,0,0,0,0,0
	};
	private int frame;

	/**
	 * Every body made by spawnObject and every bubble chosen by refreshSelection is added to this
	 * one static world.
	 */
	public static World world = new World(
	    new Point2D(0.0f, 10.0f),
	    4,
	    new Bounds(20, 5));
	private int pendingKey = 0;
	/**
	 * The countdown is in milliseconds, 8000 in total. paintBoard shows it in whole seconds; for
	 * example, 3500 ms elapsed with no pause gives (8000 - 3500) / 1000 = 4.
	 */
	private static int timeLimit = 5000 + 3000;
	private boolean busy = false;
	private boolean defeated = false;
	/**
	 * When set in game mode 3 or 5, paintBoard draws the countdown until the round is won or lost.
	 */
	public static boolean aimLineHidden = false;
	private long countdownStart = 0L;

	public static byte gameMode = 0; // 游戏模式
	public int menuItemIndex;
	private boolean fireCooldown = false;
	public static int maxLives = 5;
	private int scrollY = 0;  // 当前滚动偏移量
	private long totalPaused;
	private boolean dirty;
	private static int levelCounter = 0;
	private int optionIndex;  // 当前选项的索引
	public static byte mode;
	public byte subMode;
	private int selectedIndex;
	private int counter;

	public static String[] levelNames; //传递所有关卡名字
	public static String[] pointNames;//上传者名称

	/**
	 * There are nine screen rows, 30 px apart from y = 60, one per entry on a page, so pageSize
	 * must not exceed 9. The uploader name is drawn 120 px to the right of each row.
	 */
	private static final int[][] entryPositions = new int[][]{
		{60, 60},
		{60, 90},
		{60, 120},
		{60, 150},
		{60, 180},
		{60, 210},
		{60, 240},
		{60, 270},
		{60, 300}
	};
	
	/**
	 * 当前高亮的行
	 */
	private static int rowOffset;

	public static int pageSize = 9;//单页容纳的关卡数

	public static int entryCount;

	/**
	 * This is the index of the first entry on the current page. The paged branch draws entries
	 * pageStart .. pageStart + pageSize - 1.
	 */
	private static int pageStart;

	private static String lastName;
	
	private static String lastMark;

	public static String locale;

	private boolean advancing;

	private int fadeTimer;

	public HudOverlay hudOverlay;

	private boolean blinkPending;

	private boolean arrowsVisible = true;

	private int nextState;

	public Image background;

	public Image[] frames = new Image[6];
	private Image[] leftImages = new Image[2];
	private Image[] menu51Images = new Image[3];

	private Image backImage;
	private Image cursorImage2;
	private Image leftPointerImage;
	private Image menu51Title;
	private Image leftButton;
	private Image logoImage;
	private Image winImage;
	private Image loseImage;
	public Image[] back04Images = new Image[4];
	public Image[] back01Images = new Image[3];
	public int baseY = GameConstants.lineHeight();

	/**
	 * subMode 0 draws the level list and subMode 1 draws a level preview with the play hints. Any
	 * other value draws nothing.
	 */
	private void paintMode(Graphics graphics) {
		switch (subMode) {
			default:
				break;
			case 0:
				// The list is drawn only after both name arrays are set. They must each hold at
				// least entryCount names.
				if (levelNames != null && pointNames != null) {
					GameConstants.fillRect(graphics, 0, 0, 176, 220, 0); // 填充背景为黑色
					GameConstants.drawText(graphics, "确定", 3, 217, 36, 16776960, GameConstants.font, true);  // 黄色文字
					GameConstants.drawText(graphics, "返回", 173, 217, 40, 16776960, GameConstants.font, true);  // 黄色文字
					GameConstants.drawText(graphics, "←", 100, 217, 40, 16776960, GameConstants.font, true);  // 左箭头
					GameConstants.drawText(graphics, "→", 150, 217, 40, 16776960, GameConstants.font, true);  // 右箭头
					GameConstants.drawText(graphics, "翻页", 120, 217, 33, 16776960, GameConstants.font, true); // 黄色文字
					GameConstants.drawText(graphics, "关卡名称", 60, 30, 33, 16776960, GameConstants.font, true); // 关卡名称
					GameConstants.drawText(graphics, "上传者名称", 180, 30, 33, 16776960, GameConstants.font, true); // 上传者名称

					// 打印关卡名字和上传者名称
					if (entryCount <= pageSize) {
						for (int i = pageStart; i < entryCount; i++) {
							if (i == rowOffset) {
								GameConstants.drawText(graphics, levelNames[i], entryPositions[i][0], entryPositions[i][1], 33, 16711680, GameConstants.font, true); // 高亮显示
								GameConstants.drawText(graphics, pointNames[i], entryPositions[i][0] + 120, entryPositions[i][1], 33, 16711680, GameConstants.font, true); // 上传者名称
							} else {
								GameConstants.drawText(graphics, levelNames[i], entryPositions[i][0], entryPositions[i][1], 33, 16776960, GameConstants.font, true); // 普通显示
								GameConstants.drawText(graphics, pointNames[i], entryPositions[i][0] + 120, entryPositions[i][1], 33, 16776960, GameConstants.font, true); // 上传者名称
							}
						}
					} else {
						// tempIndex is the screen row and i the entry index. For example, with
						// pageStart 9 and rowOffset 2, entry 11 is highlighted in red on the third
						// row at y = 120. On the last page, rows past entryCount are left empty.
						int tempIndex = 0;
						for (int i = pageStart; i < pageStart + pageSize; i++,tempIndex++) {
							if(i<entryCount){
								if (i == rowOffset + pageStart) {
									GameConstants.drawText(graphics, levelNames[i], entryPositions[tempIndex][0], entryPositions[tempIndex][1], 33, 16711680, GameConstants.font, true);
									GameConstants.drawText(graphics, pointNames[i], entryPositions[tempIndex][0] + 120, entryPositions[tempIndex][1], 33, 16711680, GameConstants.font, true);
								} else {
									GameConstants.drawText(graphics, levelNames[i], entryPositions[tempIndex][0], entryPositions[tempIndex][1], 33, 16776960, GameConstants.font, true);
									GameConstants.drawText(graphics, pointNames[i], entryPositions[tempIndex][0] + 120, entryPositions[tempIndex][1], 33, 16776960, GameConstants.font, true);
								}
							}
						}
					}
				}
				break;
			case 1:
				GameConstants.fillRect(graphics, 0, 0, 176, 220, 0); // 填充背景为黑色
				// 绘制标题
				GameConstants.drawText(graphics, "试玩", 3, 217, 36, 16776960, GameConstants.font, true); // 显示试玩关卡
				GameConstants.drawText(graphics, "返回", 173, 217, 40, 16776960, GameConstants.font, true); // 返回按钮
				GameConstants.drawText(graphics, lastName, 110, 30, 36, 15195251, GameConstants.font, true); // 显示当前关卡名
				GameConstants.drawText(graphics, lastMark, 200, 60, 40, 15195251, GameConstants.font, true);
				GameConstants.drawRect(graphics, 40, 90, 160, 130, 11591910); // 边框

				// 绘制预览内容
				if (locale != null) {
					hudOverlay.setLocale(locale);
					hudOverlay.paint(graphics);
				}

				// 显示控制提示
				GameConstants.drawText(graphics, "顶", 120, 290, 36, 15195251, GameConstants.font, true);
				GameConstants.drawText(graphics, "↑", 100, 290, 36, 15195251, GameConstants.font, true);   // 箭头
				GameConstants.drawText(graphics, "踩", 120, 310, 36, 15195251, GameConstants.font, true);
				GameConstants.drawText(graphics, "↓", 100, 310, 36, 15195251, GameConstants.font, true);   // 箭头
				break;
		}
	}

	/**
	 * mode 0 and mode 1 draw menus laid out from GameConstants.anchors rows 3 and 4. mode 2 draws
	 * the same level list as paintMode, and mode 4 draws a download preview. Modes 3 and 5 draw
	 * nothing here.
	 */
	private void paintStateScreen(Graphics graphics) {
		int s = mode;
		switch (s) {
			default:
				break;
			case 0:
				// The anchor HCENTER|VCENTER at (88,110) centres the image on the 176x220 screen.
				graphics.drawImage(backImage, 88, 110, 0x1 | 0x2);
			
				// In an anchors row, entry [0] places the title and entry [k+1] belongs to item k.
				// Its [0],[1] place the item image and its [2],[3] place the cursor.
				graphics.drawImage(leftPointerImage,
	                   GameConstants.anchors[3][0][0] - 25,
	                   GameConstants.anchors[3][0][1] - 30,
	                   20);
			
				// The highlighted item image is drawn only while arrowsVisible is true, so
				// toggling that flag makes it blink. The cursor is drawn every frame.
				if (arrowsVisible)
					graphics.drawImage(leftImages[selectedIndex],
	                       GameConstants.anchors[3][selectedIndex + 1][0] - 25,
	                       GameConstants.anchors[3][selectedIndex + 1][1] - 30,
	                       20);
			
				graphics.drawImage(cursorImage2,
	                   GameConstants.anchors[3][selectedIndex + 1][2] - 25,
	                   GameConstants.anchors[3][selectedIndex + 1][3] - 30,
	                   20);
			
				// The anchors 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) pin the two soft-key images
				// to the bottom corners.
				graphics.drawImage(leftButton, 0, 220, 36);
				
				graphics.drawImage(logoImage, 176, 220, 40);
				break;
			case 1:
				graphics.drawImage(backImage, 88, 110, 0x1 | 0x2);
			
				graphics.drawImage(menu51Title, GameConstants.anchors[4][0][0], GameConstants.anchors[4][0][1] - 30, 20);
			
				if (arrowsVisible)
					graphics.drawImage(menu51Images[counter], GameConstants.anchors[4][counter + 1][0] - 25, GameConstants.anchors[4][counter + 1][1] - 30, 20);
			
				graphics.drawImage(cursorImage2, GameConstants.anchors[4][counter + 1][2], GameConstants.anchors[4][counter + 1][3] - 30, 20);
			
				graphics.drawImage(leftButton, 0, 220, 36);
				
				graphics.drawImage(logoImage, 176, 220, 40);
				drawMessage(graphics, "请退出程序后", "再次进入", 1);
				break;
			case 2:
				if (levelNames != null && pointNames != null) {
					GameConstants.fillRect(graphics, 0, 0, 176, 220, 0); // 填充背景为黑色
					GameConstants.drawText(graphics, "确定", 3, 217, 36, 16776960, GameConstants.font, true);  // 黄色文字
					GameConstants.drawText(graphics, "返回", 173, 217, 40, 16776960, GameConstants.font, true);  // 黄色文字
					GameConstants.drawText(graphics, "←", 100, 217, 40, 16776960, GameConstants.font, true);  // 左箭头
					GameConstants.drawText(graphics, "→", 150, 217, 40, 16776960, GameConstants.font, true);  // 右箭头
					GameConstants.drawText(graphics, "翻页", 120, 217, 33, 16776960, GameConstants.font, true); // 黄色文字
					GameConstants.drawText(graphics, "关卡名称", 60, 30, 33, 16776960, GameConstants.font, true); // 关卡名称
					GameConstants.drawText(graphics, "上传者名称", 180, 30, 33, 16776960, GameConstants.font, true); // 上传者名称

					// 打印关卡名字和上传者名称
					if (entryCount <= pageSize) {
						for (int i = pageStart; i < entryCount; i++) {
							if (i == rowOffset) {
								GameConstants.drawText(graphics, levelNames[i], entryPositions[i][0], entryPositions[i][1], 33, 16711680, GameConstants.font, true); // 高亮显示
								GameConstants.drawText(graphics, pointNames[i], entryPositions[i][0] + 120, entryPositions[i][1], 33, 16711680, GameConstants.font, true); // 上传者名称
							} else {
								GameConstants.drawText(graphics, levelNames[i], entryPositions[i][0], entryPositions[i][1], 33, 16776960, GameConstants.font, true); // 普通显示
								GameConstants.drawText(graphics, pointNames[i], entryPositions[i][0] + 120, entryPositions[i][1], 33, 16776960, GameConstants.font, true); // 上传者名称
							}
						}
					} else {
						int tempIndex = 0;
						for (int i = pageStart; i < pageStart + pageSize; i++,tempIndex++) {
							if(i<entryCount){
								if (i == rowOffset + pageStart) {
									GameConstants.drawText(graphics, levelNames[i], entryPositions[tempIndex][0], entryPositions[tempIndex][1], 33, 16711680, GameConstants.font, true);
									GameConstants.drawText(graphics, pointNames[i], entryPositions[tempIndex][0] + 120, entryPositions[tempIndex][1], 33, 16711680, GameConstants.font, true);
								} else {
									GameConstants.drawText(graphics, levelNames[i], entryPositions[tempIndex][0], entryPositions[tempIndex][1], 33, 16776960, GameConstants.font, true);
									GameConstants.drawText(graphics, pointNames[i], entryPositions[tempIndex][0] + 120, entryPositions[tempIndex][1], 33, 16776960, GameConstants.font, true);
								}
							}
						}
					}
				}
				break;
			case 4:
				GameConstants.fillRect(graphics, 0, 0, 176, 220, 0); // 填充背景为黑色
				// 绘制标题
				GameConstants.drawText(graphics, "下载", 3, 217, 36, 16776960, GameConstants.font, true); // 下载
				GameConstants.drawText(graphics, "返回", 173, 217, 40, 16776960, GameConstants.font, true); // 返回按钮
				GameConstants.drawText(graphics, lastName, 110, 30, 36, 15195251, GameConstants.font, true); // 显示当前关卡名
				GameConstants.drawText(graphics, lastMark, 200, 60, 40, 15195251, GameConstants.font, true);
				GameConstants.drawRect(graphics, 40, 90, 160, 130, 11591910); // 边框

				// 绘制预览内容
				if (locale != null) {
					hudOverlay.setLocale(locale);
					hudOverlay.paint(graphics);
				}
				break;
				case 5:
				break;
		}
	}

	/**
	 * defeated is checked first, so winImage wins if both flags are set. Either image is drawn
	 * only while arrowsVisible is true, so it blinks.
	 */
	private void paintResultOverlay(Graphics graphics) {
		if (defeated) {
			if (arrowsVisible)
				graphics.drawImage(winImage, 88, 110, 0x1 | 0x2);
		} else if (busy) {
			if (arrowsVisible)
				graphics.drawImage(loseImage, 88, 110, 0x1 | 0x2);
		}
	}

	//画地图
	private void paintBoard(Graphics graphics) {
		// Draws at most seven upcoming tiles starting at bonusCount, each raised by the bob
		// profile, plus the countdown in timed modes.
		int tileCount = GameConstants.tiles.length;
		int visibleCount = 0;
		if ((gameMode == 3 || gameMode == 5)
		    && aimLineHidden
			&& !defeated
			&& !busy) {
			StringBuffer sb = new StringBuffer();
			sb.append("倒计时:");
			// Remaining time is timeLimit minus the wall-clock time since countdownStart, with both
			// pause totals taken off. It is divided by 1000 to give seconds.
			sb.append((timeLimit - (System.currentTimeMillis() - countdownStart - totalPaused - pausedMillis)) / 1000L);
			GameConstants.drawOutlinedText(graphics, sb.toString(), 5, baseY + 5, 20, 16711680, 16776960, GameConstants.font);
		}
		int tileSize = 10;
		//图块间距
		int tileSpacing = 5;
		int padding = 5;
		// The strip is clamped so it never reads past the end of GameConstants.tiles when fewer
		// than seven tiles remain.
		int endIndex = bonusCount + 7 < tileCount ? bonusCount + 7 : tileCount;
		int loopIndex = bonusCount;
		int tempIndex = 0;
		while (loopIndex < endIndex) {
			int drawX = padding + tempIndex * (tileSize + tileSpacing);
			// This stops before a tile would cross the right edge at x = 176. With a 15 px pitch,
			// the seventh tile starts at 5 + 6*15 = 95, so seven tiles fit.
			if (drawX + tileSize >= 176) {
				break;
			}
			// The tile at fadeTimer gets a white rounded backing, 15 px wide and starting 1 px
			// left of the tile, while advancing is true. It is drawn before the tile so the tile
			// sits on top.
			if (loopIndex == fadeTimer && advancing) {
				GameConstants.fillRoundRect(graphics, 4 + (fadeTimer - bonusCount) * (tileSize + tileSpacing), 21 - bobOffsets[frame - tempIndex], tileSize + tileSpacing, baseY - 2, 5, 16777215);
			}
			drawTile(graphics, padding + tempIndex * (tileSize + tileSpacing), 23 - bobOffsets[frame - tempIndex], GameConstants.tiles[loopIndex]);
			loopIndex++;
			tempIndex++;
		}
		// drawTile leaves the clip at the last 10x10 cell, so the full screen is restored here for
		// any later painting.
		graphics.setClip(0, 0, 176, 220);
	}


	// Clip to a 10x10 cell and draw the tile shape in it.
	private static void drawTile(Graphics graphics, int x, int y, short[] tile) {
		graphics.setClip(x, y, 10, 10);
		switch (tile[0]) {
			default:
				break;
			case 0:
				if (tile[1] == tile[2]) {
					GameConstants.fillRect(graphics, x, y, 10, 10, 8547303);
				} else if (tile[1] > tile[2]) {
					GameConstants.fillRect(graphics, x, y + 5, 10, 5, 13421772);
				} else {
					GameConstants.fillRect(graphics, x + 5, y, 5, 10, 13421772);
				}
				break;
			case 1:
				GameConstants.fillCircle(graphics, x, y, 10, 15195251);
				break;
			case 2:
				switch (tile[5]) {
					default:
						break;
					case 0:
						GameConstants.fillTriangle(graphics, x, y, x + 10, y, x, y + 10, 10406299);
						break;
					case 90:
						GameConstants.fillTriangle(graphics, x, y, x + 10, y, x + 10, y + 10, 10406299);
						break;
					case 180:
						GameConstants.fillTriangle(graphics, x + 10, y, x + 10, y + 10, x, y + 10, 10406299);
						break;
					case 270:
						GameConstants.fillTriangle(graphics, x, y, x + 10, y + 10, x, y + 10, 10406299);
						break;
					case 45:
						// The apex x is offset by maxLives, which puts it at the cell centre while
						// maxLives is 5.
						GameConstants.fillTriangle(graphics, x + maxLives, y, x + 10, y + 10, x, y + 10, 10406299);
						break;
					case 225:
						GameConstants.fillTriangle(graphics, x, y, x + 10, y, x + maxLives, y + 10, 10406299);
						break;
				}
				break;
		}
	}


	/**
	 * Each type loads its own background image. Types 1 and 2 also pick random starting values for
	 * the arrays their effects use.
	 */
	private void loadBackground(byte type) {
		switch (type) {
			// 初始化背景
			case 0:
				background = GameConstants.loadImage("back01");
				break;

			// 加载新图片
			case 1:
				background = GameConstants.loadImage("back03");

				for (int i = 0; i < 10; i++) {
					snowX[i] = (Math.abs(random.nextInt()) % 236) + 1;
					snowY[i] = -(Math.abs(random.nextInt()) % 30);
					snowSize[i] = (Math.abs(random.nextInt()) % 10) + 4;
					heights[i] = colorPalette[(Math.abs(random.nextInt()) % 2)];
					qualities[i] = 20 + (Math.abs(random.nextInt()) % 30);
				}
				break;

			// 加载新图片
			case 2:
				background = GameConstants.loadImage("back04");
				for (int i = 0; i < 4; i++) {
					// Images start off the left edge at x in -149..0, at y in 35..154, moving 1 or
					// 2 px per tick.
					aimAngles[i] = -(Math.abs(random.nextInt()) % 150);
					aimWidths[i] = 35 + (Math.abs(random.nextInt()) % 120);
					aimHeights[i] = 1 + (Math.abs(random.nextInt()) % 2);
				}
				break;
		}
	}

	/**
	 * The anchor 0x10|0x4 is TOP|LEFT, so the background covers the screen from (0,0). The frame
	 * image is anchored BOTTOM|HCENTER at (118, 297). Types 0 and 1 draw the same way.
	 */
	private void drawBackground(Graphics graphics, byte state) {
		switch (state) {
			case 0:
				graphics.drawImage(background, 0, 0, 0x10 | 0x4);
				graphics.drawImage(back01Images[frameIndex], 88 + 30, 230 + 67, 0x20 | 0x1);
				break;

			// 绘制新图片（覆盖背景）
			case 1:
				graphics.drawImage(background, 0, 0, 0x10 | 0x4);

				graphics.drawImage(back01Images[frameIndex], 88 + 30, 230 + 67, 0x20 | 0x1);
				break;

			case 2:


				graphics.drawImage(background, 0, 0, 0x10 | 0x4);

				// Each back04 image is drawn at its own x and y from aimAngles and aimWidths, so
				// those arrays must hold at least back04Images.length entries.
				for (int i = 0; i < back04Images.length; i++) {
					graphics.drawImage(back04Images[i], aimAngles[i], aimWidths[i], 0x10 | 0x4);
				}
				break;
		}
	}


	/**
	 * Nothing advances while animating is false. Types 0 and 1 step the frame every second call,
	 * and type 2 moves the floating images.
	 */
	private void updateBackground(byte state) {
		if (!animating) return;
		switch (state) {
			case 0:// 低频率帧播放：2 tick 换一帧
				subTick++;
				if (subTick >= 2) {
					subTick = 0;
					// The frame index wraps modulo 3, so 2 goes to 0 and stays a valid index into
					// back01Images.
					frameIndex = (frameIndex + 1 + 3) % 3;
				}
				break;

			// 低频率帧播放：2 tick 换一帧
			case 1:
				subTick++;
				if (subTick >= 2) {
					subTick = 0;
					frameIndex = (frameIndex + 1 + 3) % 3;


				}
				break;

			case 2:// 移动每个图片，移出屏幕后随机重置
				for (int i = 0; i < aimHeights.length; i++) {
					aimAngles[i] += aimHeights[i];
					// Once an image reaches x = 240 it restarts at x -150..-389, with a new y and
					// speed, so images re-enter from the left at staggered times.
					if (aimAngles[i] >= 240) {
						aimAngles[i] = -(150 + (Math.abs(random.nextInt()) % 240));
						aimWidths[i] = 35 + (Math.abs(random.nextInt()) % 120);
						aimHeights[i] = 1 + (Math.abs(random.nextInt()) % 2);
					}
				}
				break;
		}
	}


	/**
	 * Clears the selected flag on every contact, then marks bubbles[bonusCount] and adds it to the
	 * world. activeBubble becomes the contact at activeCount + bonusCount + lastIndex; for
	 * example, 12 + 2 + 0 = 14. paused is also cleared.
	 */
	private final void refreshSelection() {
		ContactList contacts = world.contacts;
		int n = contacts.size();

		for (int i = 0; i < n; i++) {
			contacts.get(i).selected = false;
		}
		lastIndex = selectedIndex2;
		Contact2 bubble = bubbles[bonusCount];
		bubble.selected = true;
		world.add(bubble);

		bonusCount2 = activeCount + bonusCount + lastIndex;
		activeBubble = world.contacts.get(bonusCount2);
		paused = false;
	}

	/**
	 * obj holds {shape, x, y, width or radius, height, angle in degrees, group}. Positions are
	 * divided by 1.4545455, so 160 becomes 110. Every body gets density 1.5.
	 */
	private final void spawnObject(short[] obj) {
		switch (obj[0]) {
			default:
				break;
			case 0:
				Contact2 box = new Hit("", new BoxShape(obj[3], obj[4]));
				box.groupId = obj[6];
				box.setPosition(obj[1] / 1.4545455F, obj[2] / 1.4545455F);
				// Degrees become radians here, so 90 gives about 1.5708.
				box.angle = obj[5] * 0.017453292F;
				box.density = 1.5F;
				world.add(box);
				break;
			case 1:
				Contact2 circle = new Hit("", new Circle(obj[3]));
				circle.groupId = obj[6];
				circle.setPosition(obj[1] / 1.4545455F, obj[2] / 1.4545455F);
				circle.angle = obj[5] * 0.017453292F;
				circle.density = 1.5F;
				world.add(circle);
				break;
			case 2:
				// For a triangle the angle goes into the vertices from buildRotatedPoints, so no
				// body angle is set.
				Point2D[] points = buildRotatedPoints(obj[3], obj[4], obj[5]);
				Contact2 poly = new Hit("", new Box(points));
				poly.groupId = obj[6];
				poly.setPosition(obj[1] / 1.4545455F, obj[2] / 1.4545455F);
				poly.density = 1.5F;
				world.add(poly);
				break;
		}

	}

	/**
	 * -7 does nothing. -6 and -5 confirm: menuItemIndex 0..5 leads to nextState 1, 18, 4, 3, 6 or
	 * 19, with blinkPending set. -2 and -1 step menuItemIndex forward or back through frames,
	 * wrapping at both ends.
	 */
	private void handleNavigation() {
		switch (pendingKey) {
			default:
				break;
			case -7:
				return;
			case -6:
			case -5:
				// Every branch of this inner switch returns, so the confirm cases never fall
				// through into the step cases below.
				switch (menuItemIndex) {
					default:
						return;
					case 0:
						blinkPending = true;
						nextState = 1;
						return;
					case 1:
						blinkPending = true;
						nextState = 18;
						return;
					case 2:
						blinkPending = true;
						nextState = 4;
						return;
					case 3:
						blinkPending = true;
						nextState = 3;
						return;
					case 4:
						blinkPending = true;
						nextState = 6;
						return;
					case 5:
						blinkPending = true;
						nextState = 19;
						return;
				}
			case -2:
				// The index wraps forward: with six frames, 5 plus 1 gives 6, which is past 5, so
				// it becomes 0.
				menuItemIndex = (++menuItemIndex <= frames.length - 1) ? menuItemIndex : 0;
				break;
			case -1:
				menuItemIndex = (--menuItemIndex >= 0) ? menuItemIndex : frames.length - 1;
				break;
		}
	}
}
