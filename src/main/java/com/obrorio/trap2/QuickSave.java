/*
 * Writes the running game to an app file and restores it later, using a preference flag to mark
 * the file as valid. A save writes a header string, the version constant and then PlayArea's own
 * state, and sets the flag only after that succeeds. A load clears the flag first, checks the
 * header and version, then hands the stream to PlayArea. A load that fails after PlayArea started
 * reading reinitializes the game.
 */
package com.obrorio.trap2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class QuickSave {
    private final static String save_eyecatcher = "TrapSaveFile";
    private final static String save_filename = "trap_quicksave.bin";

    // Saves the current state.  Save is considered "active until next load"
    public static void saveState(Context context,
                                 SharedPreferences settings,
                                 PlayArea master) {
        if (master.gameActive()) {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier save file.
            try (FileOutputStream fout = context.openFileOutput(save_filename,
                                                               0);
                 ObjectOutputStream oout = new ObjectOutputStream(fout)) {
                oout.writeObject(save_eyecatcher);
                oout.writeInt(TrapConst.VERSION);
                master.saveState(oout);
                // Closing here flushes the object stream before the valid flag is committed, so a
                // write error is caught before the save is marked valid.
                oout.close();
    
                // mark as active
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("TrapQuickSaveValid", true);
                editor.commit();
            } catch (FileNotFoundException e) {
                // Save errors are stored as a startup message in preferences rather than shown
                // now.
                setStartupMsg(settings, "无法打开文件");
            } catch (IOException e) {
                setStartupMsg(settings, "进度存储:无法写入");
            }
        }
    }

    // returns true if quick load succeeds
    public static boolean tryQuickLoad(Context context,
                                       SharedPreferences settings,
                                       PlayArea master) {
        boolean loaded_ok = false;
        boolean try_load = false;

        if (settings.getBoolean("TrapQuickSaveValid", false)) {
            // invalidate
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("TrapQuickSaveValid", false);
            editor.commit();
    
            // read data
            try (FileInputStream fin = context.openFileInput(save_filename);
                 ObjectInputStream oin = new ObjectInputStream(fin)) {
    
                String eye = (String) oin.readObject();
                if (!eye.equals(save_eyecatcher))  {
                    master.showError("快速载入失败");
                    // Header mismatches return at once and skip the general failure message and
                    // reinit, because no game state has been read yet.
                    return false;
                }

                // make sure the version code matches
                int version_code = oin.readInt();
                if (version_code != TrapConst.VERSION) {
                    master.showError("快速载入失败:需要升级");
                    return false;
                }

                // This is set only once PlayArea begins reading, so reinit below runs only when
                // its state may be partly overwritten.
                try_load = true;
                loaded_ok = master.loadState(oin);
    
                oin.close();
            } catch (FileNotFoundException e) {
                master.showError("快速载入失败:无法打开文件");
            } catch (StreamCorruptedException e) {
                master.showError("快速载入失败:数据破坏");
            } catch (IOException e) {
                master.showError("快速载入失败:I/O错误");
            } catch (ClassNotFoundException e) {
                master.showError("Quick Load Failed: Bad data type (sorry)");
            }

            if (loaded_ok) {
                master.showInfo("快速载入成功");
            } else {
                master.showError("快速载入失败");
            }
        }

        if (!loaded_ok && try_load) {
            master.reinit();
        }

        return loaded_ok;
    }

    private static void setStartupMsg(SharedPreferences settings,
                                      String msg) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("TrapStartupMsg", msg);
        editor.commit();
    }
}
