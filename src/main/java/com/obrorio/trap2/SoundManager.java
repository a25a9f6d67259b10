/*
 * Loads a fixed set of raw sound clips into a SoundPool and plays them by resource id. The
 * constructor goes through enableSound. That method builds the pool and loads every clip, through
 * load and loadSound, only when sound is turned on and no pool exists yet. Turning sound off
 * releases and drops the pool. res_mapper maps resource ids to pool sound ids. playSound does
 * nothing while the pool is null or when the id was never loaded.
 */
package com.obrorio.trap2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Hashtable;

public class SoundManager {
  private SoundPool sound_pool;
  private Hashtable<Integer, Integer> res_mapper;
  private Context context;

  public SoundManager(Context _context, boolean enable) {
    context = _context;
    sound_pool = null;
    res_mapper = new Hashtable<Integer, Integer>();
    enableSound(enable);    
  }

  public void playSound(int resource_id) {   
    if (sound_pool != null) {
      Integer sound_int = res_mapper.get(resource_id);
      if (sound_int != null) {
        // Plays at full left and right volume, priority 0, no loop, normal rate.
        sound_pool.play(sound_int, 1, 1, 0, 0, 1);
      }
    }
  }

  public void enableSound(boolean e) {
    if (e && (sound_pool == null))          
      load();
    else if (!e && (sound_pool != null)) {
      sound_pool.release();
      sound_pool = null;
    }
  }

  private void load() {
    // Allows at most 8 clips to play at once on the system stream.
    sound_pool = new SoundPool(8, AudioManager.STREAM_SYSTEM, 0);
    loadSound(R.raw.area_acquired);
    loadSound(R.raw.bonus_countup);
    loadSound(R.raw.bonus_item);
    loadSound(R.raw.countup_complete);
    loadSound(R.raw.draw_line);
    loadSound(R.raw.fast_draw);
    loadSound(R.raw.freeze_item);
    loadSound(R.raw.game_over);
    loadSound(R.raw.ghost_item);
    loadSound(R.raw.good_bonus);
    loadSound(R.raw.great_bonus);
    loadSound(R.raw.item_appear);
    loadSound(R.raw.lose_life);
    loadSound(R.raw.player_item);
    loadSound(R.raw.question_item);
    loadSound(R.raw.question_item);
    loadSound(R.raw.record_broken);
    loadSound(R.raw.time_item);
    loadSound(R.raw.turbo_item);
  }


  private void loadSound(int res_id) {
    // play needs the id that the pool returns, not the resource id, so that id is stored keyed by
    // the resource id.
    int snd_id = sound_pool.load(context, res_id, 0);
    res_mapper.put(res_id, snd_id);      
  }
}
