package com.obrorio.trap2;

public class TrapConst {
    public static final int VERSION = 109;
    /**
     * Built from VERSION when the class loads, so with VERSION 109 it reads "v1.1.0  (109)"; the
     * "v1.1.0" part is a literal and does not change with VERSION.
     */
    public static final String COPYRIGHT_STR = "v1.1.0  (" + VERSION + ")";
    public static final boolean DEBUG_DIPLAY = false;
    public static final boolean blur = false;

    public static final String FONT_NAME = "helvetica";
    public static final int FONT_MIN_SIZE = 9;
    public static final int FONT_MAX_SIZE = 48;

    public static final boolean ANTI_ALIAS = true;

    public static final int BORDER = 7;
    /**
     * At 34 ms this gives roughly 29 frames each second.
     */
    public static final int DELAY = 34;                          // time (in MSs) between frames
    /**
     * TurboBonusItem divides item positions by SCALE before handing them to its on-screen message,
     * so 10 stored units become one unit there.
     */
    public static final int SCALE = 10;
    public static final int WIDTH = 143;
    public static final int HEIGHT = 106;
    public static final int PTIME_OFFSET = 80;
    public static final int PTIME_BAR_RES = 60;
    public static final int PTIME_FRAMES_PER_DECREMENT = 30;
    public static final int PTIME_STARTING_VALUE = 30;
    public static final int PTIME_LIFE_VALUE = 15;
    public static final int PTIME_LEVEL_VALUE = 30;

    // This stuff is for the "here come the bonus" popup
    public static final int BONUS_FONT_SIZE = 12;
    public static final int BONUS_POPUP_DELAY = 400;

    // How long the bonus frame takes to pop up
    public static final int BONUS_FRAME_POPUP_TIME = 300;
    public static final int BONUS_TITLE_FONT_SIZE = 14;
    public static final int BONUS_BORDER = 20;
    public static final int BONUS_FILL_SPEED = 700;
    public static final int BONUS_TEXT_X = 260;
    public static final int BONUS_TEXT_COLUMN_SPACING = 30;
    public static final int BONUS_SCORE_COUNTUP_SPEED = 5;
    public static final int BONUS_VERTICAL_TEXT_SPACING = 5;
    public static final int BONUS_INNER_BORDER_INSET = 5;
    public static final int BONUS_HANG_TIME = 2000;
    public static final int MAX_SCORE_SCALING_TIME = 500;

    // This stuff is for the screen fill bar.
    public static final int FILL_TEXT_X = 150;

    // This stuff is for the copyright notice
    public static final int COPYRIGHT_Y = 10;
    public static final int COPYRIGHT_X = 220;

    public static final int SCORE_TEXT_X = 30;

    public static final int STATUS_LINE_Y = 315;

    // This stuff has to do with the moving line animation
    public static final int NORMAL_LINE_SPEED = 1200;
    public static final int FAST_LINE_SPEED = 6000;

    public static final int SCORE_FONT_SIZE_DIVIDE = 2300;
    public static final int SCORE_MIN_FONT_STEP = 9;
    public static final int SCORE_MIN_EDGE_BORDER = 10;

    // This is for the game over animation
    public static final int GAMEOVER_LETTER_DECAY = 1;
    public static final int GAMEOVER_LETTER_OVERSHOOT = 3;
    public static final int GAMEOVER_LETTER_DELAY = 250;
    public static final int GAMEOVER_FONT_SIZE = 36;
    public static final int GAMEOVER_FONT_COLOR = 0xff0000ff;
    public static final int GAMEOVER_SCROLL_TIME = 500;

    public static final int SCORE_DISPLAY_TIME = 500;
    public static final int ITEXT_DISPLAY_TIME = 1200;
    public static final int ITEXT_MAX_FONT_SIZE = 24;
    public static final int ITEXT_MIN_EDGE_BORDER = 10;
    public static final int ITEXT_SCALING_TIME = 500;

    public static final int PICON_SPACING = 17;

    public static final int FW_BIG_SCORE = 500000;
    public static final int FW_SMALL_SCORE = 20000;
    public static final int FW_BIG_NUM_FIREWORKS = 3;
    public static final int FW_TOUCH_TOLERANCE_SQ = 90000;
    public static final int FW_BIG_TOUCH_BONUS = 3;

    public static final int MAX_BALL_VELOCITY = 2;
    /**
     * Like the other MIN/MAX pairs here (burnoff frames 10 to 30, launch velocity 120 to 170,
     * active time 10000 to 15000), the minimum 5 sits below the maximum 21.
     */
    public static final int BALL_MIN_SPEED = 5;
    public static final int BALL_MAX_SPEED = 21;

    // Firework constants
    public static final int FW_GRAVITY = 6;
    public static final int FW_BURNOFF_FRAMES_MAX = 30;
    public static final int FW_BURNOFF_FRAMES_MIN = 10;
    public static final int FW_MAX_PARTICLES = 75;
    public static final int FW_MAX_PARTICLES_PER_SMALL_FW = 25;
    public static final int FW_MAX_PARTICLES_PER_BIG_FW = 70;
    public static final int FW_EXPLODE_VEL = 80;
    public static final int FW_EXPLODE_VEL_TRIGGER = -20;
    public static final int FW_LAUNCH_SKEW_MAX = 60;  // technically in angles
    public static final int FW_LAUNCH_VEL_MIN = 120;  
    public static final int FW_LAUNCH_VEL_MAX = 170;  

    public static final int GSIZE = 3;

    public static final int ITEM_WIDTH = 16;
    public static final int ITEM_PLACEMENT_TRIES = 20;
    public static final int ITEM_MIN_TIME_BONUS = 100;
    /**
     * The item values ending in _P are the only float constants in the class; they run from 6.0
     * for freeze up to 100.0 for turbo.
     */
    public static final float ITEM_QUESTION_P = 10.0f;
    public static final float ITEM_MULT_P = 54.0f;
    public static final float ITEM_TIME_P = 76.0f;
    public static final float ITEM_PLAYER_P = 19.0f;
    public static final float ITEM_FREEZE_P = 6.0f;
    public static final float ITEM_GHOST_P = 8.0f;
    public static final float ITEM_TURBO_P = 100.0f;
    public static final int ITEM_MIN_ACTIVE_TIME = 10000;
    public static final int ITEM_MAX_ACTIVE_TIME = 15000;
    public static final int ITEM_MIN_POPUP_TIME = 4000;
    public static final int ITEM_POPUP_RANGE_TIME = 5000;
    public static final int ITEM_FLASH_RATE = 200;

    public static final int LEVEL_HANG_TIME = 1000;
    public static final int LEVEL_EXPLODE_TIME = 400;
    public static final int LEVEL_ENTRANCE_TIME = 700;
    public static final int LEVEL_FONT_SIZE = 18;
    public static final int LEVEL_FONT_COLOR = 0xffffffff;

    public static final int HS_FONT_SIZE = 14;
    public static final int HS_SPACING = 8;
    /**
     * Worked out at compile time as 14 + 6 = 20, so the gap follows any change to HS_FONT_SIZE.
     */
    public static final int HS_COL_GAP = HS_FONT_SIZE + 6;
    public static final int HS_HANG_TIME = 10000;
    public static final int HS_IMPLODE_TIME = 2000;
    public static final int HS_EXPLODE_TIME = 700;
    public static final int HS_RESET_TIME = 15000;
    public static final int HS_COLOR1 =  0xffffffff;
    public static final int HS_COLOR2 =  0xffff0000;

    public static final int SMSG_BLINK_SPEED = 20;
    public static final int SMSG_FONT_SIZE = 12;
    /**
     * Worked out as 12 + 3 = 15, so the vertical gap follows any change to SMSG_FONT_SIZE.
     */
    public static final int SMSG_VGAP = SMSG_FONT_SIZE + 3;
    public static final int SMSG_Y_START = 80;
    public static final int SMSG_SLOTS = 24;
    public static final int SMSG_X = 10;

    /**
     * Equals the length of DEFAULT_SCORE_NAMES and of DEFAULT_SCORES, which each hold seven
     * entries.
     */
    public static final int NUM_HIGH_SCORES = 7;
    public static final int STATUS_LINE_COLOR = 0xffffffff;
    public static final int STATUS_LINE_FONT_SIZE = 14;
    /**
     * Colors are stored as single packed ints written in hex; BG_COLOR and BONUS_BG_COLOR have the
     * same low three bytes and differ only in the top byte, 0xff versus 0xc0.
     */
    public static final int BG_COLOR = 0xff000000;
    public static final int BONUS_BG_COLOR = 0xc0000000;
    public static final int LINE_COLOR = 0xff000046;
    public static final int BONUS_TEXT_COLOR = 0xff8080ff;
    public static final int BONUS_SCORE_COLOR = 0xffffff00;
    public static final int BONUS_OUTER_BORDER_COLOR = 0xffffffff;
    public static final int BONUS_INNER_BORDER_COLOR = 0xff0000ff;
    public static final int BONUS_TITLE_COLOR = 0xffffffff;
    public static final int ITEXT_FLASH_COLOR_1 = 0xffffff00;
    public static final int ITEXT_FLASH_COLOR_2 = 0xff0000ff;
    public static final int SCORE_FLASH_COLOR_1 = 0xffffffff;
    public static final int SCORE_FLASH_COLOR_2 = 0xffff0000;

    public static final int ITEXT_FLASH_RATE = 5;
    public static final int SCORE_FLASH_RATE = 5;
    public static final int PICON_SPEED = 10;
    public static final int SICON_SPEED = 10;

    public static final int SPEED_BUTTON_LEFT_X = 429;
    public static final int SPEED_BUTTON_WIDTH = 50;
    public static final int SPEED_BUTTON_FONT_SIZE = 20;
    public static final int SPEED_BUTTON_FONT_VGAP = 40;
    public static final int SPEED_BUTTON_DOWN_COLOR = 0xff0000d0;
    public static final int SPEED_BUTTON_UP_COLOR = 0xff000040;

    public static final int PICON_X_BASE = 5;
    public static final int PICON_Y_BASE = 65;
    public static final int SICON_X_BASE = 65;
    public static final int SICON_Y_BASE = 3;
    public static final int SICON_SPACING = 15;

    public static final int DRAG_TRIGGER_DIST = 15;

    /**
     * Mode ids are plain ints. ballCount tests only for GAME_MODE_TRAINING, so NORMAL, SKILL and
     * any other value all take the level + 4 path.
     */
    public static final int GAME_MODE_TRAINING = 0;
    public static final int GAME_MODE_NORMAL = 1;
    public static final int GAME_MODE_SKILL = 2;

    public static final int GAME_LIVES_NORMAL = 0;
    public static final int GAME_LIVES_TIME = 1;

    /**
     * Starts from level + 4, swaps that for the bare level in training mode, then caps the result
     * at 35. For example, level 3 gives 7 in normal or skill mode and 3 in training, and level 40
     * gives 44, which is capped to 35. There is no lower bound: level 0 in training gives 0, and
     * level -10 in normal mode gives -6. A level near Integer.MAX_VALUE wraps to a negative sum
     * when 4 is added, so the cap does not catch it.
     */
    public static int ballCount(int level, int game_mode)
    {
        int balls = level + 4;

        // override in training mode
        if (game_mode == GAME_MODE_TRAINING)
            balls = level;

        // cap as needed
        if (balls > 35)
            balls = 35;

        return balls;
    }

    /**
     * Seven entries, the same count as DEFAULT_SCORES.
     */
    public static final String DEFAULT_SCORE_NAMES[] =
    {
        "至尊",
        "冠军",
        "高手",
        "能手",
        "中等",
        "初学者",
        "起步",
    };

    /**
     * Listed highest first, with each value smaller than the one before, from 3000000 down to 100.
     */
    public static final int DEFAULT_SCORES[] =
    {
        3000000,
		1000000,
		500000,
		100000,
		50000,
		10000,
		100,
    };

}
