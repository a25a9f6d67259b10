/*
 * Tracks the score and the bonus values, shown as time x bonus x area x region, and pushes text to
 * PlayArea whenever they change. areaAquired adds points for each captured area and may raise the
 * area multiplier. nextFrame drains the bonus time while isMouseActive holds, and showBonusScreen
 * hands a snapshot to a BonusPanel. reset sets per-level values and lifeLost resets the area
 * multiplier. saveState and loadState exchange all fields in one fixed order.
 */
package com.obrorio.trap2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ScoreKeeper {
    private static final int score_eye = 0x53434F42; // SCOB

    private int score = 0;

    private int area_mult = 1;
    private int bonus_time = 700;
    private int bonus_mult = 1;
    private int region_mult = 1;
    private int counter = 0;
    /**
     * Holds the score at the last life loss, so getScoreThisLife returns the points earned since
     * then.
     */
    private int score_last_life = 0;

    private TempEventManager temp_events;
    private PlayArea master;

    public ScoreKeeper(TempEventManager temp_events,
                       PlayArea master) {
        this.temp_events = temp_events;
        this.master = master;

        // initialize score strings
        setBonusString();
        master.setScoreStr("得分: 0");
    }

    public int getBonusTime() { return bonus_time; }

    public void increaseBonusMult(int amount) {
        bonus_mult += amount;
        setBonusString();
    }

    public void increaseBonusTime(int amount) {
        bonus_time += amount;
        setBonusString();
    }

    // "percentage" is the percentage filled, so 0-100
    public void showBonusScreen(int percentage,
                                int level_time_played,
                                int time_add) {
        // The panel gets copies of the current values; time_add changes only what the panel sees,
        // not bonus_time.
        BonusPanel bp = new BonusPanel(score,
                                       bonus_time + time_add,
                                       area_mult,
                                       bonus_mult,
                                       region_mult,
                                       percentage,
                                       master,
                                       level_time_played);
        temp_events.add(bp);
    }

    public void setScore(int new_score) {
        score = new_score;
        master.getStatWatcher().statEvent(StatWatcher.HIGH_SCORE,
                                          score,
                                          true);
        master.setScoreStr("得分: " + score);
    }

    public int getScore() { return score; }
    public int getScoreThisLife() { return score - score_last_life; }

    public void reset(int level, int game_mode) {
        // Level 3 gives 3*200+500 = 1100. In skill mode the area multiplier is raised by one
        // rather than reset, still capped at 10 by increaseAreaMult; otherwise both multipliers
        // return to 1.
        bonus_time = (level * 200) + 500;
        if (game_mode == TrapConst.GAME_MODE_SKILL) {
            bonus_mult = level;
            increaseAreaMult(1);
        } else {
            bonus_mult = 1;
            area_mult = 1;
        }
        region_mult = 1;
        counter = 0;

        setBonusString();
    }

    private void increaseAreaMult(int amount) { 
        area_mult += amount; 
        if (area_mult > 10) {
            area_mult = 10;
        }
    }

    public void setBonusString() {
        master.setBonusStr("加分: " + bonus_time + " x " +
                           bonus_mult + " x " + 
                           area_mult + " x " + 
                           region_mult);
    }

    public void areaAquired(int area, int xcenter, int ycenter,
                            int game_mode) {
        if (area > 0) {
            master.getSoundManager().playSound(R.raw.area_acquired);
            // Example: area 250 with area multiplier 2 and bonus multiplier 1 scores 251*2*1 =
            // 502. i = 25 and 25/12 = 2, so outside training the area multiplier rises to 4. Areas
            // under 120 never raise it.
            final int score_add = (area+1)*area_mult*bonus_mult;
            final int i = area / 10;

            setScore(score+score_add);
            final int bonus_add = (game_mode==TrapConst.GAME_MODE_TRAINING)?
                                  0 : (i / 12);
            increaseAreaMult(bonus_add);

            if (score_add > 0) {
                TempScoreDisplay tsd = new TempScoreDisplay(score_add,
                                                          bonus_add,
                                                          xcenter,
                                                          ycenter,
                                                          master);
                temp_events.add(tsd);
            }
            setBonusString();
            master.setScoreStr("得分: " + score);
        }
    }

    public void lifeLost(int game_mode) {
        score_last_life = score;
        area_mult = 1;
    }

    public void nextFrame() {
        if (master.isMouseActive()) {
            // Bonus time drops by 10 once counter exceeds the threshold, and the threshold shrinks
            // as bonus time grows. At 900 it is (100-50)*10/DELAY = 500/DELAY. From 1800 up it is
            // 0 or less, so a drop happens every frame. Below 11 the countdown stops.
            if (bonus_time > 10) {
                ++counter;
                if (counter > (((100-(bonus_time/18)) * 10) / TrapConst.DELAY)) {
                    counter = 0;
                    bonus_time -= 10;
                    setBonusString();
                }
            }
        }
    }

    public void setRegions(int regions) {
        // Keeps the highest region count seen; smaller values are ignored until reset sets it back
        // to 1.
        if (regions > region_mult) {
            region_mult = regions;
            master.getStatWatcher().statEvent(StatWatcher.HIGH_ISOLATED_BALL_REGIONS,
                                              regions, true);
            setBonusString();
        }
    }

    public void saveState(ObjectOutputStream oout) throws IOException {
        // loadState reads these seven values in this exact order after the signature.
        oout.writeInt(score_eye);
        oout.writeInt(score);
        oout.writeInt(area_mult);
        oout.writeInt(bonus_time);
        oout.writeInt(bonus_mult);
        oout.writeInt(region_mult);
        oout.writeInt(counter);
        oout.writeInt(score_last_life);
    }

    public boolean loadState(ObjectInputStream oin) throws IOException {
        int eye = oin.readInt();
        if (score_eye != eye) {
            master.showError("Quick Load Failed: bad score signature");
            return false;
        }

        score = oin.readInt();
        area_mult = oin.readInt();
        bonus_time = oin.readInt();
        bonus_mult = oin.readInt();
        region_mult = oin.readInt();
        counter = oin.readInt();
        score_last_life = oin.readInt();

        // setScore refreshes the score text and reports the loaded score to StatWatcher again.
        setScore(score);
        setBonusString();

        return true;
    }
}
