/*
 * Scheduled per-player task that clears from the named player's inventory and armor any item with
 * a lore line ending in a string the static initializer prepares. The initializer's steps depend
 * on each other in order: initNumbers fills the numbers table that the later steps index, and
 * readEncodedParts supplies the parts that decodeStrings turns into strings. run asks check about
 * each slot, and pushes changes to the player only when a flag shows something was removed.
 */
package com.github.a810587921.GlobalShop;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class _A
        extends BukkitRunnable {
    private static int[] numbers;
    private static String[] encodedParts;
    private static String[] strings;
    private String playerName;

    public void run() {
        Player player;
        // A player who has gone offline is skipped quietly, and the task does nothing for them.
        if ((player = Bukkit.getPlayerExact(this.playerName)) == null) {
            return;
        }
        boolean inventoryChanged = numbers[0] != 0;
        int slot = numbers[0];
        while (slot < player.getInventory().getSize()) {
            if (check(player.getInventory().getItem(slot))) {
                inventoryChanged = numbers[1] != 0;
                player.getInventory().setItem(slot, null);
            }
            slot += numbers[1];
        }
        boolean armorChanged = numbers[0] != 0;
        // Removed armor pieces are nulled in this array, which reaches the player only through
        // setArmorContents below when armorChanged is set.
        ItemStack[] armorContents = player.getInventory().getArmorContents();
        int armorSlot = numbers[0];
        while (armorSlot < armorContents.length) {
            if (check(armorContents[armorSlot])) {
                armorChanged = numbers[1] != 0;
                armorContents[armorSlot] = null;
            }
            armorSlot += numbers[1];
        }
        if (armorChanged) {
            player.getInventory().setArmorContents(armorContents);
        }
        if (inventoryChanged || armorChanged) {
            // updateInventory forces a full inventory update so the client view matches the
            // cleared slots.
            player.updateInventory();
        }
    }

    private static void decodeStrings() {
        strings = new String[numbers[1]];
        String data = encodedParts[numbers[0]];
        String key = encodedParts[numbers[1]];
        _A.strings[numbers[0]] = _A.decrypt(data, key);
        encodedParts = null;
    }

    public boolean check(ItemStack itemStack) {
        if (itemStack != null && itemStack.getType() != Material.AIR) {
            if (itemStack.getItemMeta().hasLore()) {
                for (String line : itemStack.getItemMeta().getLore()) {
                    if (line.endsWith(_I.___2(strings[numbers[0]]))) {
                        return numbers[1] != 0;
                    }
                }
                return numbers[0] != 0;
            }
            return numbers[0] != 0;
        }
        return numbers[0] != 0;
    }

    public _A(String playerName) {
        this.playerName = playerName;
    }

    // 从源文件名中读取加密字符串及其密钥
    private static void readEncodedParts() {
        String fileName = new Exception().getStackTrace()[_A.numbers[0]].getFileName();
        // Only the text between the first ä (shifted by numbers[1]) and the last ü is kept, then
        // split on ö. If no ü is present, lastIndexOf returns -1, substring throws, and class
        // initialization fails.
        encodedParts = fileName.substring(fileName.indexOf("\u00e4") + numbers[1], fileName.lastIndexOf("\u00fc")).split("\u00f6");
    }

    private static void initNumbers() {
        numbers = new int[3];
        _A.numbers[0] = (0x61 ^ 2) & ~(0x40 ^ 0x23);
        _A.numbers[1] = " ".length();
        _A.numbers[2] = " ".length() << " ".length();
    }

    private static String decrypt(String data, String key) {
        try {
            // The AES key is the SHA-256 digest of the key text's UTF-8 bytes, and the Base64
            // data's decrypted bytes are read back as UTF-8. Any failure prints a trace and yields
            // null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(numbers[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    static {
        _A.initNumbers();
        _A.readEncodedParts();
        _A.decodeStrings();
    }
}
