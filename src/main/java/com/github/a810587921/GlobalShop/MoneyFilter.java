/*
 * Narrows shop listings to one money plugin and holds a static text decoder that other classes
 * call. The decoder's output depends on where it is called from, because the caller's method and
 * class names form the key.
 */
package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.MoneyAPI;

import java.util.ArrayList;
import java.util.List;

public class MoneyFilter {
    private MoneyAPI moneyApi;

    public MoneyFilter(MoneyAPI moneyApi){
        this.moneyApi = moneyApi;
    }

    public String getPluginName(){
        return moneyApi.getPluginName();
    }

    /**
     * Keeps matching listings in their original order in a new list; an empty input gives an empty
     * list and the input is not changed.
     */
    public List<StoreItem> filter(List<StoreItem> items){
        List<StoreItem> filtered = new ArrayList<>();
        for(StoreItem item: items){
            if(item.getMoneyPluginName().equals(moneyApi.getPluginName())){
                filtered.add(item);
            }
        }
        return filtered;
    }

    private static int[] intConstants;

    // The key is the calling method's name followed by its class name.
    public static String __(String encodedString) {
        // Frame 1 of a fresh stack trace is the direct caller, so moving a call into another
        // method or class changes the key and the output.
        StackTraceElement stackTraceElement = new RuntimeException().getStackTrace()[intConstants[0]];
        String method = stackTraceElement.getMethodName() + stackTraceElement.getClassName();
        int methodIndex = method.length() - 1;
        String encodedStringCopy = encodedString;
        int[] decodedChars = new int[encodedStringCopy.length()];
        int decodedCharIndex = decodedChars.length - 1;


        int decodedCharIndexTemp = decodedCharIndex;
        // With the constants below, mask is (4<<3)^4 = 36 and mask2 is (3<<3)^2 = 26.
        int mask = intConstants[4] << intConstants[2] ^ intConstants[4];
        int methodIndexTemp = methodIndex;
        int mask2 = intConstants[2] << intConstants[2] ^ intConstants[3];
        // Works from the ends of both strings, and each key character decodes two characters. For
        // 5 characters and a 2-character key, positions 4 and 3 use key[1], positions 2 and 1 use
        // key[0], and position 0 wraps back to key[1].
        while (decodedCharIndexTemp >= 0) {
            int encodedChar = encodedStringCopy.charAt(decodedCharIndexTemp);
            decodedChars[decodedCharIndexTemp] = encodedChar ^ method.charAt(methodIndexTemp) ^ mask2;
            if (--decodedCharIndexTemp < 0)
                break;
            encodedChar = encodedStringCopy.charAt(decodedCharIndexTemp);
            decodedChars[decodedCharIndexTemp--] = encodedChar ^ method.charAt(methodIndexTemp--) ^ mask;
            if (methodIndexTemp < 0)
                methodIndexTemp = methodIndex;
        }
        return new String(decodedChars, 0, decodedChars.length);
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = 1;
        intConstants[1] = 5;
        intConstants[2] = 3;
        intConstants[3] = 2;
        intConstants[4] = 4;
    }

    static {
        initIntConstants();
    }
}
