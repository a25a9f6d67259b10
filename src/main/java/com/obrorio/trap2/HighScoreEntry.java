package com.obrorio.trap2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class HighScoreEntry extends Activity implements
View.OnClickListener, View.OnKeyListener {
  private SharedPreferences settings;
  private boolean name_entered = false;
  private int score;
  private int place; // which place the score got (0 to N-1)
  private EditText edit_text; 

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    settings = getSharedPreferences("TrapPreferences", 0);
    score = settings.getInt("PendingHighScore",0);
    name_entered = false;
    calcPlace();
    
    if (place < 0) {
      setResult(RESULT_CANCELED);
      finish();
    } else {
      setContentView(R.layout.high_score);
      Button hs_ok = (Button) findViewById(R.id.hs_ok);
      hs_ok.setOnClickListener(this);
      edit_text = (EditText) findViewById(R.id.hs_name_entry);
      edit_text.setText("You");
      edit_text.setOnKeyListener(this);
  
      TextView score_text = (TextView) findViewById(R.id.hs_points);
      score_text.setText(score + " pts");
      TextView place_text = (TextView) findViewById(R.id.hs_place);
      place_text.setText(getPlaceString());
    }
  }
  
  private CharSequence getPlaceString() {
    String str;
    switch (place+1) {
    case 1: str = "1st"; break;
    case 2: str = "2nd"; break;
    case 3: str = "3rd"; break;
    default: str = (place+1)+"th";
    }
    str += " place";
    return str;
  }

  private void calcPlace() {
    place = -1;
    for (int i = 0; i < TrapConst.NUM_HIGH_SCORES; ++i) {
      if (score > settings.getInt("HSScore"+i, TrapConst.DEFAULT_SCORES[i])) {
        place = i;
        break;
      }
    }
  }
  
 @Override
 public void onClick(View view) {
    nameEntered();
 }
 
 private void nameEntered() {
   // save the entered name into the high score list, then return
   if (name_entered == false) {
     // get the prefs editor so we can save the modified
     // high score list from here.
     SharedPreferences.Editor editor = settings.edit();

     //Copy the old highscore table to the new table, and add our own
     //values.
     // the loop starts at the last slot so we don't clobber
     // ourselves.
     for (int idx = TrapConst.NUM_HIGH_SCORES-1; idx > place; --idx) {
       editor.putInt("HSScore"+idx,settings.getInt("HSScore"+(idx-1),
           TrapConst.DEFAULT_SCORES[idx-1]));
       editor.putString("HSName"+idx,settings.getString("HSName"+(idx-1),
           TrapConst.DEFAULT_SCORE_NAMES[idx-1]));
     }

     // add our own entry
     String name = edit_text.getText().toString();
     if (name.length() == 0) {
       name = "You";
     }
     editor.putString("HSName"+place, name);
     editor.putInt("HSScore"+place,score);
     editor.putInt("PendingHighScore",0);
     editor.commit();

     // update flag and return
     name_entered = true;
   }
   setResult(RESULT_OK);
   finish();
 }

 @Override
 public boolean onKey(View view, int keyCode, KeyEvent event) {
  boolean result = false;
  // enter finishes the entry; other keys but delete are
  // swallowed once the name reaches 16 characters
  if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
    nameEntered();
    result = true;
  } else if (edit_text.getText().length() >= 16
             && event.getKeyCode() != KeyEvent.KEYCODE_DEL) {
    result = true;
  }
  return result;
 }
}
