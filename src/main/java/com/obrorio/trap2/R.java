package com.obrorio.trap2;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ball=0x7f020000;
        public static final int ball_shodow=0x7f020001;
        public static final int basics=0x7f020002;
        public static final int bg1=0x7f020003;
        public static final int bg2=0x7f020004;
        public static final int bg3=0x7f020005;
        public static final int bg4=0x7f020006;
        public static final int bg5=0x7f020007;
        public static final int bg6=0x7f020008;
        public static final int bg7=0x7f020009;
        public static final int bg8=0x7f02000a;
        public static final int bg9=0x7f02000b;
        public static final int bonuses=0x7f02000c;
        public static final int fg1=0x7f02000d;
        public static final int fg2=0x7f02000e;
        public static final int fg3=0x7f02000f;
        public static final int fg4=0x7f020010;
        public static final int fg5=0x7f020011;
        public static final int fg6=0x7f020012;
        public static final int fg7=0x7f020013;
        public static final int fg8=0x7f020014;
        public static final int fg9=0x7f020015;
        public static final int freeze_bonus=0x7f020016;
        public static final int ghost_ball=0x7f020017;
        public static final int ghost_bonus=0x7f020018;
        public static final int icon=0x7f020019;
        public static final int multi_bonus=0x7f02001a;
        public static final int player_bonus=0x7f02001b;
        public static final int player_icon=0x7f02001c;
        public static final int question_bonus=0x7f02001d;
        public static final int scoring_big=0x7f02001e;
        public static final int speed_and_bonuses=0x7f02001f;
        public static final int time_bonus=0x7f020020;
        public static final int turbo_bonus=0x7f020021;
        public static final int turbo_button=0x7f020022;
    }
    public static final class id {
        public static final int accept=0x7f060001;
        public static final int body=0x7f060000;
        public static final int hs_name_entry=0x7f060006;
        public static final int hs_ok=0x7f060007;
        public static final int hs_place=0x7f060005;
        public static final int hs_points=0x7f060004;
        public static final int hs_title=0x7f060003;
        public static final int lives_description=0x7f060013;
        public static final int mode_description=0x7f06000c;
        public static final int mode_diff_rg=0x7f06000d;
        public static final int mode_difficulty=0x7f06000b;
        public static final int mode_done=0x7f060018;
        public static final int mode_done_ll=0x7f060017;
        public static final int mode_lives=0x7f060012;
        public static final int mode_lives_rg=0x7f060014;
        public static final int mode_main_ll=0x7f060008;
        public static final int mode_normal_lives_rb=0x7f060015;
        public static final int mode_normal_rb=0x7f060010;
        public static final int mode_scrollview=0x7f060009;
        public static final int mode_scrollview_ll=0x7f06000a;
        public static final int mode_skill_rb=0x7f060011;
        public static final int mode_time_lives_rb=0x7f060016;
        public static final int mode_training_ll=0x7f06000e;
        public static final int mode_training_rb=0x7f06000f;
        public static final int quit=0x7f060002;
    }
    public static final class layout {
        public static final int eula=0x7f030000;
        public static final int high_score=0x7f030001;
        public static final int main=0x7f030002;
        public static final int modes=0x7f030003;
    }
    public static final class raw {
        public static final int area_acquired=0x7f040000;
        public static final int bonus_countup=0x7f040001;
        public static final int bonus_item=0x7f040002;
        public static final int countup_complete=0x7f040003;
        public static final int draw_line=0x7f040004;
        public static final int eula=0x7f040005;
        public static final int fast_draw=0x7f040006;
        public static final int freeze_item=0x7f040007;
        public static final int game_over=0x7f040008;
        public static final int ghost_item=0x7f040009;
        public static final int good_bonus=0x7f04000a;
        public static final int great_bonus=0x7f04000b;
        public static final int item_appear=0x7f04000c;
        public static final int lose_life=0x7f04000d;
        public static final int player_item=0x7f04000e;
        public static final int question_item=0x7f04000f;
        public static final int record_broken=0x7f040010;
        public static final int time_item=0x7f040011;
        public static final int turbo_item=0x7f040012;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int accept=0x7f050006;
        public static final int disable_sound=0x7f050002;
        public static final int done=0x7f050009;
        public static final int enable_sound=0x7f050001;
        public static final int eula=0x7f05000b;
        public static final int game_modes=0x7f05000a;
        public static final int help=0x7f050008;
        public static final int just_quit=0x7f050005;
        public static final int pause=0x7f050003;
        public static final int quit=0x7f050007;
        public static final int save_and_quit=0x7f050004;
    }
}
