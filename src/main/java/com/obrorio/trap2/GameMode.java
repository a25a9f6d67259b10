/*
 * Settings screen for game mode and lives mode, stored in the shared "TrapPreferences" file.
 * onCreate checks the radio buttons that match the stored values, defaulting to normal mode and
 * normal lives. The Done button writes the checked choices back and returns RESULT_OK.
 */
package com.obrorio.trap2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class GameMode extends Activity implements View.OnClickListener {
    SharedPreferences settings;
    private RadioButton mode_training;
    private RadioButton mode_normal;
    private RadioButton mode_skill;
    private RadioButton lives_normal;
    private RadioButton lives_time;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modes);
        
        settings = getSharedPreferences("TrapPreferences", 0);
        
        Button done_button = (Button) findViewById(R.id.mode_done);
        // The activity is its own listener, and onClick treats every click as Done.
        done_button.setOnClickListener(this);
        
        mode_training = (RadioButton) findViewById(R.id.mode_training_rb);
        mode_normal = (RadioButton) findViewById(R.id.mode_normal_rb);
        mode_skill = (RadioButton) findViewById(R.id.mode_skill_rb);
        // 0 = training, 1 = normal, 2 = skill
        switch (settings.getInt("GameMode", 1)) {
            case 0:
                mode_training.setChecked(true);
                break;
            case 1:
                mode_normal.setChecked(true);
                break;
            // Any stored value other than 0 or 1 shows as skill.
            default:
                mode_skill.setChecked(true);
                break;
        }
        
        lives_normal = (RadioButton) findViewById(R.id.mode_normal_lives_rb);
        lives_time = (RadioButton) findViewById(R.id.mode_time_lives_rb);
        // 0 = normal lives, 1 = time lives
        switch (settings.getInt("LivesMode", 0)) {
            case 0:
                lives_normal.setChecked(true);
                break;
            default:
                lives_time.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = settings.edit();
        
        // Training is the fallback, so it is stored whenever neither normal nor skill is checked.
        int mode = 0;
        if (mode_normal.isChecked()) {
            mode = 1;
        }
        else if (mode_skill.isChecked()) {
            mode = 2;
        }
        
        editor.putInt("GameMode", mode);
        
        mode = 0;
        if (lives_time.isChecked()) {
            mode = 1;
        }
        
        editor.putInt("LivesMode", mode);
        // Both keys are written in one synchronous commit before the screen closes.
        editor.commit();
        
        setResult(RESULT_OK);
        finish();
    }
}
