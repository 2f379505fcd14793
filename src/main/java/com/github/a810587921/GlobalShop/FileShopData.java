/*
 * Keeps the shop listings in an in-memory list, loaded at construction from every .dat file in the
 * listings folder; each file holds one listing's map in Java serialization and is named by its
 * key. Adding writes the file and removing deletes it, so list and folder stay in step, which is
 * why save does nothing. Lookups, pages and seller filters scan the list in its order and match
 * listings by key.
 */
package com.github.a810587921.GlobalShop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The file storage of the listings: kept in memory, each one mirrored as its serialized map in a
 * file of the data folder's listings folder.
 */
public class FileShopData extends ShopData {
    private List<StoreItem> items = new ArrayList<>();

    public FileShopData() {
        // listFiles gives null when the folder is missing or unreadable, as before the first add,
        // and then nothing loads.
        File[] children = listingFolder().listFiles((dir, name) -> name.endsWith(".dat"));
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A file that fails to read or cast is reported and skipped; the rest still load.
            try (ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(child))) {
                items.add(new StoreItem((HashMap<String, Object>) inputStream.readObject()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static File listingFolder() {
        return new File(Main.instance.getDataFolder(), "listings");
    }

    private static File listingFile(StoreItem item) {
        return new File(listingFolder(), item.getKey() + ".dat");
    }

    @Override
    public boolean ___2(StoreItem storeItem) {
        return indexOf(storeItem) != -1;
    }

    /**
     * The listing is added to the list even when its file already exists; the file is then not
     * rewritten.
     */
    @Override
    public void long__2(StoreItem storeItem) {
        items.add(storeItem);
        File file = listingFile(storeItem);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file))) {
            outputStream.writeObject(storeItem.toMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int indexOf(StoreItem storeItem) {
        // Matches by key, not identity, so a different StoreItem object for the same listing is
        // found.
        int index = 0;
        for (StoreItem item : items) {
            if (item.getKey().equals(storeItem.getKey())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public void ___3(StoreItem storeItem) {
        int index = indexOf(storeItem);
        if (index == -1) {
            return;
        }
        File file = listingFile(storeItem);
        // When the file cannot be deleted now, the JVM is asked to delete it at exit; the listing
        // still leaves the list.
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
        items.remove(index);
    }

    @Override
    public List<StoreItem> ___4() {
        // The live list, not a copy: a caller's changes alter the in-memory listings but no files.
        return items;
    }

    /**
     * Takes one listing past its time off sale per call, then looks again.
     */
    @Override
    public void checkExpired() {
        // Only the first expired listing is taken per pass because returnToSeller removes it from
        // items, and removing inside the for-each loop would make its iterator throw.
        StoreItem expired = null;
        for (StoreItem item : items) {
            if (item.isExpired()) {
                expired = item;
                break;
            }
        }
        if (expired != null) {
            expired.returnToSeller();
            this.checkExpired();
        }
    }

    @Override
    public void save() {

    }

    @Override
    public List<StoreItem> ___5(int offset, int length, String owner) {
        List<StoreItem> page = new ArrayList<>();
        List<StoreItem> target = items;
        // With an owner, the page is cut from the listings whose currency plugin name equals it;
        // offset 10 and length 5 over 12 matches gives indices 10 and 11.
        if (owner != null) {
            target = new ArrayList<>();
            for (StoreItem item : items) {
                if (item.getMoneyPluginName().equals(owner))
                    target.add(item);
            }
        }
        for (int i = offset; i < offset + length && i < target.size(); i++) {
            page.add(target.get(i));
        }
        return page;
    }

    @Override
    public List<StoreItem> ___6(String name) {
        List<StoreItem> data = new ArrayList<>();
        for (StoreItem item : items) {
            if (item.getSeller().equals(name)) {
                data.add(item);
            }
        }
        return data;
    }
}
