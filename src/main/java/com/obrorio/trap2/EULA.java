/*
 * Shows the license text from a raw resource and lets the user accept or decline it. Accepting
 * stores a version number in the shared "TrapPreferences" file and returns RESULT_OK. Quitting
 * stores nothing and returns RESULT_CANCELED. Both buttons close the activity.
 */
package com.obrorio.trap2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EULA extends Activity {

    private SharedPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula);

        // Mode 0 opens the file privately to the app. GameMode opens the same file name, so both
        // activities read and write one store.
        settings = getSharedPreferences("TrapPreferences", 0);
        
        Button accept_button = (Button) findViewById(R.id.accept);
        accept_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user has accepted the eula.  Record that information
                setResult(RESULT_OK);
                SharedPreferences.Editor editor = settings.edit();
                // commit() writes synchronously, so the accepted version is on disk before
                // finish() closes the screen.
                editor.putInt("EULA Version", 109);
                editor.commit();
                finish();
            }
        });
        
        Button quit_button = (Button) findViewById(R.id.quit);
        quit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user has declined the eula.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        
        EditText eula_text = (EditText) findViewById(R.id.body);
        InputStream is = this.getResources().openRawResource(R.raw.eula);
        StringBuffer sb = new StringBuffer();
        char[] buff = new char[100];
        // try-with-resources closes the reader, and the raw stream under it, even when a read
        // throws. The text is read in 100-char chunks, and the loop stops when read returns -1 at
        // the end of the stream.
        try (InputStreamReader is_reader = new InputStreamReader(is)) {
            int read = is_reader.read(buff, 0, 100);
            while (read > 0) {
                sb.append(buff, 0, read);
                read = is_reader.read(buff, 0, 100);
            }
            // Reached only after the whole file is read. On an IOException the field keeps
            // whatever text the layout gave it.
            eula_text.setText(sb.toString());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
