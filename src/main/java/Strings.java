/**
 * Holds the game's interface texts in two parallel tables of 29 entries each and returns one entry
 * by numeric key; the constants below are indices into a table row, and getText always uses the
 * first table.
 */
public final class Strings{

    /**
     * Both inner arrays must keep the same order, since one key indexes both; indices 5, 7, 27 and
     * 28 have no constant, and index 28 holds the help text with embedded line breaks.
     */
    private static final String[][] texts = {
        {
            "继续游戏",
            "新游戏",
            "排行榜",
            "按键说明",
            "如何玩游戏",
            "关于",
            "退出",
            " ",
            "Presents",
            "关卡",
            "游戏结束",
            "恭喜通关",
            "过关",
            "按任意键开始",
            "按键说明",
            "按键",
            "功能",
            "切换",
            "下移",
            "左移",
            "右移",
            "确定",
            "菜单",
            "暂停",
            "暂停中",
            "输入您的名字",
            "确定",
            "功能",
            "The objective of the game is to remove three or more same color Jewels in any direction.\nA special Jewel in each level will help you to remove all of same Jewels under it.\nGet 30 points per level. More levels you play, faster the Jewels will fall down.\n\nGood luck!\n"
        },
        {
            "Resume",
            "新游戏",
            "最高分数",
            "游戏设置",
            "如何游戏",
            "Credits",
            "退出",
            "加载中, 请稍等...",
            "Presents",
            "等级",
            "游戏结束",
            "胜利",
            "Level Completed",
            "按确认键开始",
            "Controls",
            "Keys",
            "Actions",
            "Rotate jewels",
            "move faster",
            "Move left",
            "Move right",
            "Select (Fire)",
            "Menu",
            "Pause",
            "Paused",
            "输入您的名字",
            "确定",
            "Actions",
            "The objective of the game is to remove three or more same color Jewels in any direction.\nA special Jewel in each level will help you to remove all of same Jewels under it.\nGet 30 points per level. More levels you play, faster the Jewels will fall down.\n\nGood luck!\n"
        }
    };

    // GENERAL:
    public static final int TXT_CONTINUE = 0;

    public static final int TXT_NEW_GAME = 1;

    public static final int TXT_HIGH_SCORES = 2;

    public static final int TXT_KEY_CONTROLS = 3;

    public static final int MSG_HELP = 4;

    /**
     * Index 5 is skipped, so TXT_EXIT is 6.
     */
    public static final int TXT_EXIT = 6;
    
    /**
     * Index 7 is skipped here as well.
     */
    public static final int TXT_PRESENTS = 8;
    public static final int TXT_LEVEL = 9;
    public static final int TXT_GAME_OVER = 10;
    public static final int TXT_YOU_WIN = 11;
    public static final int TXT_LEVEL_WIN = 12;
    public static final int MSG_START = 13;

    // KEY HELP TEXTS
    public static final int TXT_KEY_TITLE = 14;
    // Keys column header
    public static final int TXT_KEY_COLUMN_LEFT = 15;
    // Actions column header
    public static final int TXT_KEY_COLUMN_RIGHT = 16;
    // Action texts
    public static final int KEY_TXT_ROTATE_JEWELS = 17;
    public static final int KEY_TXT_MOVE_FASTER = 18;
    public static final int KEY_TXT_MOVE_LEFT = 19;
    public static final int KEY_TXT_MOVE_RIGHT = 20;
    public static final int KEY_TXT_SELECT = 21;
    public static final int KEY_TXT_MENU = 22;
    public static final int KEY_TXT_PAUSE = 23;

    public static final int MSG_PAUSED = 24;
    /**
     * Used by GameForm for the name prompt, with a colon appended there.
     */
    public static final int MSG_ENTER_NAME = 25;
    public static final int ACT_OKAY = 26;


    /**
     * A key outside 0..28 throws ArrayIndexOutOfBoundsException; there is no fallback text.
     */
    public static String getText(int key) {

        // Fixed at 0, so this method never returns an entry from the second table.
        int lang = 0;

        return texts[ lang ][ key ];
    }


}
