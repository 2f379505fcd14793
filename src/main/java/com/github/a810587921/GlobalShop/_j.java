/*
 * Runs shop purchases one at a time. queueBuy appends a purchase to a static list, and each call
 * of __ starts the oldest one as an async Bukkit task once the previous purchase has finished or
 * has run for more than two seconds. A purchase holds the class lock while it checks the listing,
 * records it, charges owner, sends owner a message and, for limited listings, stores a record and
 * a notice for the seller. Message texts come from strings decrypted at class load, as in _f.
 */
package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.MoneyAPI;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.scheduler.BukkitRunnable;

public class _j extends BukkitRunnable {
    private String owner;
    private StoreItem item;
    private ItemRecord itemRecord;
    private MoneyAPI moneyApi;
    /**
     * Pending purchases in arrival order; queueBuy appends and __ removes from the front.
     */
    private static List<_j> queue;
    private boolean done = false;
    private String source;
    /**
     * The purchase most recently started; together with lastStartMillis it lets __ decide when the
     * next purchase may begin.
     */
    private static _j current;
    private static long lastStartMillis = 0L;
    private static long lastLogMillis = 0L;
    static {
        initIntConstants();
        initEncodedStrings();
        initStrings();
        new BuyQueueThread().start();
        _j.queue = new ArrayList<>();
    }

    public boolean hasDone() {
        return this.done;
    }

    /**
     * Example: a purchase started at 10000 ms that is still running holds back the next one until
     * 12000 ms. At 12001 the next one starts anyway, then waits in run for the class lock. If a
     * run throws, done stays false and only this timeout frees the queue.
     */
    public static void __() {
        if (current == null || current.hasDone() || (lastStartMillis > 0 && System.currentTimeMillis() - lastStartMillis > 2000)) {
            // Logs the queue size, before any removal, at most once per second.
            if(System.currentTimeMillis() - lastLogMillis>1000){
                lastLogMillis=System.currentTimeMillis();
                System.out.println(ItemRecord.___9(strings[8])+queue.size());
            }
            if (queue.size() > 0) {
                lastStartMillis = System.currentTimeMillis();
                current = queue.remove(0);
                current.runTaskAsynchronously(Main.instance);
            }
        }
    }

    public static void queueBuy(String owner, StoreItem item, ItemRecord itemRecord, MoneyAPI moneyApi, String source) {
        _j.queue.add(new _j(owner, item, itemRecord, moneyApi, source));
    }

    private _j(String owner, StoreItem item, ItemRecord itemRecord, MoneyAPI moneyApi, String source) {
        this.owner = owner;
        this.item = item;
        this.itemRecord = itemRecord;
        this.moneyApi = moneyApi;
        this.source = source;
    }

    public void run() {
        // The class lock stops two purchases, including one started by the timeout, from checking
        // and taking the same listing at the same time.
        synchronized (_j.class) {
            // If the listing is no longer on sale, owner gets a message only and nothing is
            // charged or recorded.
            if (!Main.instance.getShopData().___2(this.item)) {
                new SendMessageTask(this.owner, Messages.lookup(LangLineException.__(strings[0]))).runTask(Main.instance);
                this.done = true;
                return;
            }
            // Unlimited listings stay on sale after a purchase, so they can be bought again.
            if (!this.item.isUnlimited()) Main.instance.getShopData().___3(this.item);
            Main.instance.getItemData().___5(this.itemRecord);
            // A price of zero or less skips the charge; runTask moves the deduction from this
            // async thread onto the main thread.
            if (this.item.getPrice() > 0) new DelMoneyTask(this.moneyApi, this.owner, this.item.getPrice()).runTask(Main.instance);
            new SendMessageTask(this.owner, Messages.lookup(ItemRecord.___9(strings[1]))).runTask(Main.instance);
            if (!this.item.isUnlimited()) {
                // getBuyMoney(price) is computed again just below, and that same value appears as
                // the profit in the seller's notice.
                ItemRecord sellRecord = new ItemRecord(this.item.getSeller(), this.item.getItem(), this.moneyApi, 0, this.source, this.item.getPrice(), this.moneyApi.getBuyMoney(this.item.getPrice()));
                Main.instance.getItemData().___5(sellRecord);
                int profit = this.moneyApi.getBuyMoney(this.item.getPrice());
                // Fills four placeholders: the display name or else the material name, owner, the
                // profit with a decoded suffix, and the money API's name.
                String newInfo = Messages.lookup(LangLineException.__(strings[2]))
                        .replace(ItemRecord.___9(strings[3]), this.item.getItem().getItemMeta().hasDisplayName() ? this.item.getItem().getItemMeta().getDisplayName() : this.item.getItem().getType().name()).replace(LangLineException.__(strings[4]), this.owner)
                        .replace(ItemRecord.___9(strings[5]), profit + strings[6]).replace(LangLineException.__(strings[7]), this.moneyApi.getName());
                // The notice is stored rather than sent; LoadInfoTask later takes stored notices
                // by player name.
                Main.instance.getNewInfoData().add(this.item.getSeller(), newInfo);
            }
            // This is set last, so __ treats the purchase as running until every step above has
            // finished.
            this.done = true;
        }
    }

    private static String[] strings;

    private static void initIntConstants() {
        intConstants = new int[18];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 7;
        intConstants[8] = 8;
        intConstants[9] = 9;
        intConstants[10] = 10;
        intConstants[11] = 11;
        intConstants[12] = 12;
        intConstants[13] = 13;
        intConstants[14] = 14;
        intConstants[15] = 15;
        intConstants[16] = 16;
        intConstants[17] = 17;
    }

    private static int[] intConstants;

    private static void initStrings() {
        // Same layout as in _f, with this class's own cipher for each slot; strings[8] is the
        // prefix of the log line in __.
        strings = new String[intConstants[9]];
        strings[intConstants[0]] = decryptDes(encodedStrings[intConstants[0]], encodedStrings[intConstants[1]]);
        strings[intConstants[1]] = decryptXor(encodedStrings[intConstants[2]], encodedStrings[intConstants[3]]);
        strings[intConstants[2]] = decryptBlowfish(encodedStrings[intConstants[4]], encodedStrings[intConstants[5]]);
        strings[intConstants[3]] = decryptAes(encodedStrings[intConstants[6]], encodedStrings[intConstants[7]]);
        strings[intConstants[4]] = decryptBlowfish(encodedStrings[intConstants[8]], encodedStrings[intConstants[9]]);
        strings[intConstants[5]] = decryptXor(encodedStrings[intConstants[10]], encodedStrings[intConstants[11]]);
        strings[intConstants[6]] = decryptXor(encodedStrings[intConstants[12]], encodedStrings[intConstants[13]]);
        strings[intConstants[7]] = decryptBlowfish(encodedStrings[intConstants[14]], encodedStrings[intConstants[15]]);
        strings[intConstants[8]] = decryptDes(encodedStrings[intConstants[16]], encodedStrings[intConstants[17]]);
        encodedStrings = null;
    }

    private static String[] encodedStrings;

    // The encoded strings and their keys are stored in the source file name.
    private static void initEncodedStrings() {
        // Reads this class's own file name, so its pairs differ from _f's even though the parsing
        // is the same.
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        String fileName = stackTrace[0].getFileName();
        int startIndex = fileName.indexOf("ä") + 1;
        int endIndex = fileName.lastIndexOf("ü");
        encodedStrings = fileName.substring(startIndex, endIndex).split("ö");
    }

    /**
     * Uses the first 8 bytes of the MD5 digest as the DES key; on failure it returns null and that
     * slot stays null.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Repeats the key cyclically over the decoded text; with no catch, bad input makes class
     * loading fail.
     */
    private static String decryptXor(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        int keyIndex = 0;
        for (char c : encrypted.toCharArray()) {
            decrypted.append((char) (c ^ key.toCharArray()[keyIndex % key.length()]));
            keyIndex++;
        }
        return decrypted.toString();
    }

    /**
     * Uses the full 16-byte MD5 digest as the Blowfish key and returns null on failure.
     */
    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the 32-byte SHA-256 digest as the key; the bare "AES" name takes the provider's default
     * mode and padding.
     */
    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
