/*
 * Tracks personal-record statistics, stored in SharedPreferences under their display names. It
 * raises a flashing message and a sound whenever a record is beaten. Each stat is a StatSetting,
 * listed in display order and hashed by name. statEvent routes a value to its stat and remembers
 * whether anything changed, so save writes only after a change. createMessages lays out a centred
 * name and value table as HSTempLetter events. setTempEvents and setMaster must be called before
 * statEvent or createMessages, because both use te and master.
 */
package com.obrorio.trap2;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

public class StatWatcher {

  public static final String	HIGH_ISOLATED_BALL_REGIONS =
    "最高红球隔离数";

  public static final String	HIGH_LEVEL =
    "最高关数";

  public static final String HIGH_LEVEL_BONUS =
    "最高单关卡得分";

  public static final String HIGH_SCORE =
    "最高分";

  public static final String HIGH_SCORE_ONE_PLAYER =
    "单人游戏最高分";

  public static final String LARGE_AREA =
    "一回合内最大范围";

  public static final String SHORT_LEVEL_TIME =
    "最短完成时间";

  public static final String SMALL_BALL_REGION =
    "最小红球区域";
    
  protected TempEventManager te;
  protected PlayArea master;
  SharedPreferences settings;
  private Paint paint;
  private Rect font_size;
  private boolean changed;
  private List<StatSetting> stat_list;
  private Hashtable<String,StatSetting> stat_hash;

  public StatWatcher(SharedPreferences _settings) {
    settings = _settings;
    paint = new Paint();
    paint.setTextSize(TrapConst.HS_FONT_SIZE);
    font_size = new Rect();
    // Measures a single character so font_size already has a height before any stat text is
    // measured.
    paint.getTextBounds("X", 0, 1, font_size); 
    changed = false;

    stat_list = new ArrayList<StatSetting>();
    stat_hash = new Hashtable<String,StatSetting>();
    addStat(HIGH_ISOLATED_BALL_REGIONS,                  3, true,  StatSetting.NORMAL_STAT);
    addStat(HIGH_LEVEL,                                  3, true,  StatSetting.NORMAL_STAT);
    addStat(HIGH_LEVEL_BONUS,                         2000, true,  StatSetting.NORMAL_STAT);
    addStat(HIGH_SCORE,                              10000, true,  StatSetting.NORMAL_STAT);
    addStat(HIGH_SCORE_ONE_PLAYER,                    2000, true,  StatSetting.NORMAL_STAT);
    addStat(LARGE_AREA,				        200, true,  StatSetting.AREA_STAT);
    // Time records are in milliseconds and lower wins, so the default of 60000 is a one-minute
    // level.
    addStat(SHORT_LEVEL_TIME,                       60000, false, StatSetting.TIME_STAT);
    addStat(SMALL_BALL_REGION,				200, false, StatSetting.AREA_STAT);
  }

  public void newGame() {
    ListIterator<StatSetting> li = stat_list.listIterator();
    while(li.hasNext())
      li.next().newGame();
  }

  public void createMessages() {
    // determine the width required to store the names and scores
    int x_name_w = 0;
    int x_val_w = 0;
    ListIterator<StatSetting> li = stat_list.listIterator();
    while (li.hasNext()) {
      StatSetting ss = li.next();

      String name = ss.getName();
      paint.getTextBounds(name, 0, name.length(), font_size);
      if (font_size.width() > x_name_w)
        x_name_w = font_size.width();    

      String val_str = ss.getFormattedValue();
      paint.getTextBounds(val_str, 0, val_str.length(), font_size);
      if (font_size.width() > x_val_w)
        x_val_w = font_size.width();
    }

    // The row height comes from the last text measured, which is the value string of the final
    // stat.
    int height = (font_size.height() + TrapConst.HS_SPACING) * stat_list.size();      
    int ystart = (318 - height) / 2;
    // Centres the two columns and the 20-pixel gap between them in a 429 by 318 area.
    int xstart = (429 - (x_name_w + TrapConst.HS_COL_GAP + x_val_w)) / 2;
    li = stat_list.listIterator();
    while (li.hasNext()) {
      // Drawing text uses a baseline, so the row's height is added before the row is placed, then
      // 8 pixels of spacing after it.
      ystart += font_size.height();
      StatSetting ss = li.next();
      HSTempLetter hstl = new HSTempLetter(ss.getName(), TrapConst.HS_FONT_SIZE, xstart, ystart);          
      te.add(hstl);
      HSTempLetter hstl2 = new HSTempLetter(ss.getFormattedValue(), TrapConst.HS_FONT_SIZE, xstart + x_name_w + TrapConst.HS_COL_GAP, ystart);          
      te.add(hstl2);        
      ystart += TrapConst.HS_SPACING;
    }
  }

  public void setTempEvents(TempEventManager _te) {
    te = _te;
  }

  public void setMaster(PlayArea m) {
    master = m;
  }

  // stat events are used to update certain internal counters.
  // Updates are made only if this is a new record.  With the
  // display_after_first option set, the record message is shown
  // only once per game.
  public void statEvent(String name, int value, boolean display_after_first) {
    // Names that were never added with addStat are ignored.
    StatSetting ss = stat_hash.get(name);
    if (ss != null)
      changed |= ss.statEvent(master, te, value, display_after_first);
  }

  // writes changed stats; the changed flag is cleared upon save.
  public void save() {
    if (changed) {    
      SharedPreferences.Editor editor = settings.edit();      
      ListIterator<StatSetting> li = stat_list.listIterator();
      while (li.hasNext())
        li.next().save(editor);
      editor.commit();
    }
    // Cleared even when nothing was written, so a save with no record is a no-op.
    changed = false;
  }

  private void addStat(String name, int default_value, boolean higher_is_better, int type) {
    StatSetting ss = new StatSetting(settings, name, default_value, higher_is_better, type);
    stat_list.add(ss);
    stat_hash.put(name, ss);
  }

  /**
   * One statistic: its current best value, its comparison direction, its display format, and
   * whether it has received an event since the last newGame.
   */
  private class StatSetting {
    private String name;
    private int value;
    public static final int NORMAL_STAT = 0;
    public static final int TIME_STAT = 1;
    public static final int AREA_STAT = 2;
    private int type;
    private boolean higher_is_better;
    private boolean shown;

    public StatSetting(SharedPreferences settings, String _name, int default_value, boolean _higher_is_better, int _type) {
      name = _name;
      higher_is_better = _higher_is_better;
      type = _type;
      value = settings.getInt(name, default_value);
      shown = false;
    }

    public boolean statEvent(PlayArea master, TempEventManager te, int v, boolean display_after_first) {
      boolean changed = false;
      // Strict comparisons mean that equalling a record neither updates it nor shows a message.
      if ((higher_is_better && v > value) ||
          (!higher_is_better && v < value)) {
        value = v;
        changed = true;
        // With display_after_first set, only the first record event of a game shows a message;
        // later improvements still update the value silently.
        if (!shown || !display_after_first)
          showMessage(master, te);
      }
      // Set on every event, record or not, which also lets save write this stat.
      shown = true;
      return changed;
    }

    public void save(SharedPreferences.Editor editor) {
      if (shown)
        editor.putInt(name, value);
    }

    public void newGame() {
      shown = false;
    }

    public String getName() {
      return name;
    }

    public String getFormattedValue() {
      String ret_str = "???";
      switch (type) {
        case NORMAL_STAT:
          ret_str = String.valueOf(value);
          break;
        case TIME_STAT:
        {
          // Splits milliseconds into minutes, seconds and tenths; for example, 75300 gives 1, 15
          // and 3, shown as "1m 15.3s".
          int time_min = value / 60000;
          int time_secs = (value / 1000) % 60;
          int time_frac = (value / 100) % 10;
          if (time_min > 0)
            ret_str = time_min + "m " + time_secs + "." + time_frac + "s";
          else
            ret_str = time_secs + "." + time_frac + "s";
        }
        break;
        case AREA_STAT:
          // Area is stored in tenths of a percent, so 253 shows as "25.3%".
          ret_str = (value / 10) + "." + (value % 10) + "%";
          break;          
      }
      return ret_str;
    }

    private void showMessage(PlayArea master, TempEventManager te) {
      // Starts the message at a random point; TempFlashingMessageDisplay then pulls it back inside
      // the screen margins.
      int xpos = FastRandom.randRange(0, 429);
      int ypos = FastRandom.randRange(0, 318);
      master.getSoundManager().playSound(R.raw.record_broken);
      TempFlashingMessageDisplay tmd =
        new TempFlashingMessageDisplay(name, xpos, ypos, master, Color.YELLOW, Color.WHITE);
      te.add(tmd);      
    }    
  }
}
