/*
 * Static helpers that read and set the main-hand item with a fallback to getItemInHand and
 * setItemInHand. They also list online players, possibly through a reflectively found Bukkit
 * method, keep a per-player half-second cooldown and fire ItemSellEvent. The static initializer
 * fills numbers, the encoded parts and strings before it sets the capability flags and creates the
 * cooldown map. ___3 must run before getOnlinePlayers takes its reflective path, since
 * getOnlinePlayersMethod is assigned nowhere else.
 */
package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.Event.ItemSellEvent;
import com.github.a810587921.GlobalShop.API.MoneyAPI;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * 玩家主手兼容工具 & 出售延迟管理
 * 调用玩家主手物品方法, 新接口不可用时退回旧接口.
 */
public class _C {
    private static boolean reflectionInitialized;
    private static boolean mainHandSupported;
    private static boolean mainHandGetterSafe;
    private static boolean mainHandSetSupported;
    private static boolean mainHandSetterSafe;
    private static boolean newOnlinePlayersApi;
    private static Method getOnlinePlayersMethod;
    private static HashMap<String, Long> cooldowns;
    private static int[] numbers;
    private static String[] strings;
    private static String[] encodedParts;

    public static ItemStack getItemInMainHand(Player player) {
        if (mainHandSupported) {
            if (mainHandGetterSafe) {
                try {
                    return player.getInventory().getItemInMainHand();
                } catch (Throwable throwable) {
                    mainHandSupported = numbers[1] != 0;
                    return player.getInventory().getItemInHand();
                }
            }
            return player.getInventory().getItemInMainHand();
        }
        return player.getInventory().getItemInHand();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        if (newOnlinePlayersApi)
            return Bukkit.getOnlinePlayers();
        try {
            // Invokes the stored static method with an argument array of length numbers[1] and
            // wraps the Player[] result as a list. If ___3 never assigned the method, the
            // NullPointerException is caught here too and the caller receives null.
            return Arrays.asList((Player[]) getOnlinePlayersMethod.invoke(null, new Object[numbers[1]]));
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static void ___3() {
        if (reflectionInitialized)
            return;
        // The guard flag is set before the lookup, so a failed lookup is not retried on later
        // calls.
        reflectionInitialized = numbers[0] != 0;
        try {
            getOnlinePlayersMethod = Bukkit.class.getDeclaredMethod(MoneyFilter.__(strings[numbers[1]]), new Class[numbers[1]]);
            // Any return type other than Player[] reaches the assignment below, which decides
            // whether getOnlinePlayers calls Bukkit.getOnlinePlayers directly.
            if (getOnlinePlayersMethod.getReturnType() == Player[].class) {
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
        newOnlinePlayersApi = numbers[0] != 0;
    }

    public static boolean checkCooldown(Player player) {
        Long until;
        // The stored value is an expiry time, and the check is inclusive. After a pass at t=1000
        // the entry holds 1500, so calls at 1400 or at exactly 1500 take the early return, while a
        // call at 1501 passes and stores 2001.
        if ((until = cooldowns.get(player.getName())) != null && System.currentTimeMillis() <= until) {
            return numbers[1] != 0;
        }
        cooldowns.put(player.getName(), System.currentTimeMillis() + 500L);
        return numbers[0] != 0;
    }

    private static String decrypt(String data, String key) {
        try {
            // The DES key is the MD5 digest of the key text cut to numbers[2] bytes, and
            // numbers[3] is passed as the cipher mode. Errors print a trace and return null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // 从源文件名中读取加密字符串及其密钥
    private static void readEncodedParts() {
        String fileName = new Exception().getStackTrace()[_C.numbers[1]].getFileName();
        encodedParts = fileName.substring(fileName.indexOf("\u00e4") + numbers[0], fileName.lastIndexOf("\u00fc")).split("\u00f6");
    }

    private static void initNumbers() {
        numbers = new int[4];
        _C.numbers[0] = " ".length();
        _C.numbers[1] = ((0xA0 ^ 0xBB) << (" ".length() << " ".length()) ^ (0x90 ^ 0xA1)) & (0x9D ^ 0xB2 ^ (0xB1 ^ 0x88) << " ".length() ^ -" ".length());
        _C.numbers[2] = " ".length() << "   ".length();
        _C.numbers[3] = " ".length() << " ".length();
    }

    public static void setItemInMainHand(Player player, ItemStack itemStack) {
        if (mainHandSetSupported) {
            if (mainHandSetterSafe) {
                try {
                    player.getInventory().setItemInMainHand(itemStack);
                    return;
                } catch (Throwable throwable) {
                    // Same fallback as the getter: after a Throwable, setItemInHand is used and
                    // mainHandSetSupported is rewritten for later calls.
                    mainHandSetSupported = numbers[1] != 0;
                    player.getInventory().setItemInHand(itemStack);
                    return;
                }
            }
            player.getInventory().setItemInMainHand(itemStack);
            return;
        }
        player.getInventory().setItemInHand(itemStack);
    }

    public static boolean callSellEvent(Player player, ItemStack itemStack, MoneyAPI moneyAPI) {
        ItemSellEvent itemSellEvent = new ItemSellEvent(player, itemStack, moneyAPI);
        Bukkit.getPluginManager().callEvent(itemSellEvent);
        // callEvent runs the listeners before returning, so the result tells whether any listener
        // cancelled this sale.
        return itemSellEvent.isCancelled();
    }

    static {
        _C.initNumbers();
        _C.readEncodedParts();
        _C.decodeStrings();
        reflectionInitialized = numbers[1] != 0;
        mainHandSupported = numbers[0] != 0;
        mainHandGetterSafe = numbers[0] != 0;
        mainHandSetSupported = numbers[0] != 0;
        mainHandSetterSafe = numbers[0] != 0;
        newOnlinePlayersApi = numbers[1] != 0;
        cooldowns = new HashMap<>();
    }

    private static void decodeStrings() {
        // The data part is read from index numbers[1] and the key part from numbers[0]. The parts
        // array is dropped once strings is filled.
        strings = new String[numbers[0]];
        String data = _C.encodedParts[_C.numbers[1]];
        String key = _C.encodedParts[_C.numbers[0]];
        _C.strings[_C.numbers[1]] = _C.decrypt(data, key);
        encodedParts = null;
    }
}
