/*
 * Stores the warp list and the home list as Java-serialized ArrayLists in two files, homes and
 * warps, inside the plugin's data folder. The constructor creates both files if they are absent.
 * Each getter reads one object back, and each saver overwrites the whole file. Every read or write
 * runs while holding that file's File object as a lock, so a load and a save of the same file do
 * not interleave, while the two files can be used at once. Errors are logged as severe and never
 * thrown to the caller.
 */
package org.bitbucket.zalvalia.gazwarplite.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.bitbucket.zalvalia.gazwarplite.core.GazWarp;
import org.bitbucket.zalvalia.gazwarplite.model.Home;
import org.bitbucket.zalvalia.gazwarplite.model.Warp;

public class FileHandler {

    private final GazWarp plugin;

    private final File warpsFile;
    private final File homesFile;

    public FileHandler(final GazWarp plugin) {
        this.plugin = plugin;

        this.homesFile = new File(
                this.plugin.getDataFolder() + "/homes");

        this.warpsFile = new File(
                this.plugin.getDataFolder() + "/warps");

        try {
            // createNewFile leaves an existing file untouched; if the homes file throws, the warps
            // file is not attempted.
            this.homesFile.createNewFile();
            this.warpsFile.createNewFile();
        } catch (IOException e) {
            this.plugin.getLogger().severe(e.getMessage());
        }
    }

    public ArrayList<Warp> getWarps() {
        // The File field is final, so getWarps and saveWarps always lock the same monitor.
        synchronized (this.warpsFile) {
            try (FileInputStream fis = new FileInputStream(this.warpsFile);
                    ObjectInputStream ois = new ObjectInputStream(fis)) {

                // A freshly created file is empty, so the ObjectInputStream constructor fails with
                // an end-of-file error, which is logged and yields null.
                Object o = ois.readObject();

                // Only accept a non-empty list whose first element is a Warp
                if (o != null && o instanceof ArrayList) {
                    // The class check uses equals, so a subclass of Warp in the first slot is
                    // rejected; later elements are not checked.
                    if (!((ArrayList) o).isEmpty() &&
                            ((ArrayList) o).get(0).getClass().equals(Warp.class)) {
                        return (ArrayList<Warp>) o;
                    }
                }
            } catch (Exception e) {
                this.plugin.getLogger().severe(e.getMessage());
            }

            // Null stands alike for a missing, unreadable, empty or wrongly typed list.
            return null;
        }
    }

    public void saveWarps(final ArrayList<Warp> warps) {
        synchronized (this.warpsFile) {
            // Passing false truncates the file as soon as the stream opens, before the list is
            // written.
            try (ObjectOutputStream oos = new ObjectOutputStream(
                    new FileOutputStream(this.warpsFile, false))) {
                // Commands change the list only while they hold its lock
                synchronized (warps) {
                    oos.writeObject(warps);
                }
            } catch (Exception e) {
                this.plugin.getLogger().severe(e.getMessage());
            }
        }
    }

    public ArrayList<Home> getHomes() {
        synchronized (this.homesFile) {
            try (FileInputStream fis = new FileInputStream(this.homesFile);
                    ObjectInputStream ois = new ObjectInputStream(fis)) {

                Object o = ois.readObject();

                // Only accept a non-empty list whose first element is a Home
                if (o != null && o instanceof ArrayList) {
                    // Same rules as getWarps, with Home in place of Warp.
                    if (!((ArrayList) o).isEmpty() &&
                            ((ArrayList) o).get(0).getClass().equals(Home.class)) {
                        return (ArrayList<Home>) o;
                    }
                }
            } catch (Exception e) {
                this.plugin.getLogger().severe(e.getMessage());
            }

            return null;
        }
    }

    public void saveHomes(final ArrayList<Home> homes) {
        synchronized (this.homesFile) {
            try (ObjectOutputStream oos = new ObjectOutputStream(
                    new FileOutputStream(this.homesFile, false))) {
                // Commands change the list only while they hold its lock
                synchronized (homes) {
                    oos.writeObject(homes);
                }
            } catch (Exception e) {
                this.plugin.getLogger().severe(e.getMessage());
            }
        }
    }
}
