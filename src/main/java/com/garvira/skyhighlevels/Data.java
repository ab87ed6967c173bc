/*
 * Keeps per-player XP and level maps keyed by UUID and saves the whole object to a file with Java
 * serialization. loadData reads such a file back as a new Data.
 */
package com.garvira.skyhighlevels;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class Data implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The constructor stores the caller's maps by reference, so later changes to those maps are
     * what saveData writes.
     */
    public HashMap<UUID, Integer> xp;
    public HashMap<UUID, Integer> level;

    public Data(HashMap<UUID, Integer> xp, HashMap<UUID, Integer> level) {
        this.xp = xp;
        this.level = level;
    }

    /**
     * Returns false and prints the stack trace if the file cannot be opened or written.
     */
    public boolean saveData(String filePath) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filePath))) {
            out.writeObject(this);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null for a missing or unreadable file or an unknown class, so callers must check
     * before using the maps.
     */
    public static Data loadData(String filePath) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(filePath))) {
            return (Data) in.readObject();
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
