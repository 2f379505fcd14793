/*
 * Loads a language file of key/value message lines into one shared static map and serves it as
 * plain lookups, formatted strings, split lists and numbered multi-key lists, or sends it straight
 * to a command sender or player. `load` must run first: it prepares the language folder, stores
 * the plugin, then has `loadFile` clear the map and parse the file line by line. The static
 * initializer must finish before any of this, because every path, prefix and replacement string
 * used here is read from `texts`, which it fills from `parts` using the decoders and the `ints`
 * index table. Until `load` has run, or after it fails early, every lookup returns null.
 */
package com.github.a810587921.GlobalShop;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Messages {
    /**
     * Keys are stored lowercased by `loadFile`, and `lookup` lowercases too, so lookups ignore
     * case; each `loadFile` call empties the map first.
     */
    private static HashMap<String, String> messages = new HashMap();
    /**
     * Shared with `load` so that its `finally` block can close the stream even when parsing throws
     * part way through.
     */
    private static BufferedReader reader;
    private static Main plugin;
    /**
     * Exceptions, including `LangLineException` for a malformed line, are only printed, so the map
     * keeps whatever entries were parsed before the failure.
     */
    public static void load(Main plugin_) {
        ensureLangFiles(plugin_);
        // Must be set before `loadFile`, which reads `plugin`; `ensureLangFiles` takes the
        // parameter directly because the field is still unset at that point.
        plugin = plugin_;
        try {
            loadFile(plugin.getUseLang());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (Exception e) {e.printStackTrace();}
            }
        }
    }

    /**
     * Does nothing when the language folder exists and holds at least one entry; otherwise creates
     * it and copies one bundled resource into a file inside it, but only if that file is absent.
     */
    private static void ensureLangFiles(Main plugin_) {
        File langDir = new File(plugin_.getDataFolder(), _V.__(texts[ints[41]]));
        // nothing to do when the language folder already has files
        boolean hasFiles = true;
        if (!langDir.exists()) {
            hasFiles = false;
        } else if (langDir.listFiles() == null || langDir.listFiles().length == 0) {
            hasFiles = false;
        }
        if (hasFiles) {
            return;
        }
        if (!langDir.exists()) {
            langDir.mkdirs();
        }
        OutputStream fileoutputStream = null;
        InputStream defaultCfgInputStream = null;
        try {
            File file = new File(plugin_.getDataFolder(), MoneyFilter.__(texts[ints[42]]) + File.separator + _V.__(texts[ints[43]]));
            if (!file.exists()) {
                // The file is created before copying, so if the resource is not found the read
                // throws, the exception is swallowed, and the new file stays empty.
                file.createNewFile();
                // copy the bundled default file
                defaultCfgInputStream = plugin_.getClass().getClassLoader().getResourceAsStream(MoneyFilter.__(texts[ints[44]]));
                fileoutputStream = new FileOutputStream(file);
                int i = 0;
                // Copies one byte per `read` call until the stream reports -1 at its end.
                while ((i = defaultCfgInputStream.read()) != -1) {
                    fileoutputStream.write(i);
                }
                fileoutputStream.flush();
                fileoutputStream.close();
            }
        } catch (Exception e) {
            // best effort, failures are ignored
        } finally {
            // Runs on success and failure alike, so both streams are closed even when the copy
            // stops part way through.
            if (fileoutputStream != null) {
                try {
                    fileoutputStream.close();
                } catch (Exception e) {
                }
            }
            if (defaultCfgInputStream != null) {
                try {
                    defaultCfgInputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Returns null for an unknown key, and returns the raw text when no arguments are given, so a
     * message containing `%d` is not formatted then; a mismatch between placeholders and arguments
     * makes `String.format` throw `IllegalFormatException`.
     */
    public static String getMessage(String key, Object... args) {
        String msg = lookup(key);
        if (msg == null || args == null || args.length<=0)
            return msg;
        return String.format(msg, args);
    }

    /**
     * A null key throws `NullPointerException` from `toLowerCase`.
     */
    public static String lookup(String key) {
        return messages.get(key.toLowerCase());
    }
    private static void loadFile(String lang) throws Exception {

        // Counts every physical line read, starting at 1, including skipped ones, so
        // `LangLineException` reports the file's own line number.
        int line = 1;
        messages.clear();

        // The file is built from the folder, the language name and a suffix; when it is absent, a
        // second fixed file is used and created from a bundled resource if needed.
        File file = new File(plugin.getDataFolder(), MoneyFilter.__(texts[ints[4]]) + File.separator + lang + _V.__(texts[ints[5]]));
        if (!file.exists()) {
            file = new File(plugin.getDataFolder(), MoneyFilter.__(texts[ints[6]]) + File.separator + _V.__(texts[ints[7]]));
            try {
                if (!file.exists()) {
                    // Copy errors are only printed, and the reader below still opens the file,
                    // which may be empty.
                    file.createNewFile();
                    // 复制默认配置
                    try (InputStream defaultCfgInputStream = plugin.getClass().getClassLoader().getResourceAsStream(MoneyFilter.__(texts[ints[8]]));
                         OutputStream fileoutputStream = new FileOutputStream(file)) {
                        int i=0;
                        while ((i = defaultCfgInputStream.read()) != -1) {
                            fileoutputStream.write(i);
                        }
                        fileoutputStream.flush();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Decodes with the charset name held in `texts[ints[10]]`.
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), _V.__(texts[ints[10]])));

        // `currentKey` and `currentVal` hold the entry being collected while `multiline` is true.
        String currentKey = texts[ints[11]];

        boolean multiline = false;
        String currentVal = texts[ints[12]];

        String inLine = null;
        while (true) {
            if ((inLine = reader.readLine()) == null) {
                break;
            }
            if (inLine == null) {
                line++; continue;
            }
            // Empty lines and comment-prefixed lines are skipped but still counted.
            if (inLine.length() == 0) {
                line++; continue;
            }
            else
                if (inLine.startsWith(MoneyFilter.__(texts[ints[13]]))) {
                line++; continue;
            }

            // A continuation line is only allowed inside a multi-line entry and throws otherwise;
            // its prefix is stripped, and it is joined to earlier text with a separator only when
            // `currentVal` is non-empty.
            if (inLine.startsWith(_V.__(texts[ints[14]]))) {
                if (!multiline) {
                    throw new LangLineException(line);
                }

                if (currentVal.length() > 0)
                    currentVal = currentVal + MoneyFilter.__(texts[ints[15]]) + inLine.substring(_V.__(texts[ints[16]]).length());
                else
                    currentVal = inLine.substring(MoneyFilter.__(texts[ints[17]]).length());
            }
            else if ((inLine.contains(_V.__(texts[ints[18]]))) || multiline) {
                if (multiline) {
                    multiline = false;
                    messages.put(
                            currentKey,
                            currentVal.replace(MoneyFilter.__(texts[ints[19]]), _V.__(texts[ints[20]])).replace(MoneyFilter.__(texts[ints[21]]), _V.__(texts[ints[22]])));
                    currentVal = texts[ints[23]];
                    currentKey = texts[ints[24]];
                }
                // The key is the text before the first marker, and the value starts two characters
                // after it; for a marker at index 5 the value begins at index 7.
                String varName = inLine.substring(0, inLine.indexOf(MoneyFilter.__(texts[ints[25]])));
                String varKey = varName.toLowerCase();
                String varVal = inLine.substring(inLine.indexOf(_V.__(texts[ints[26]])) + 2);
                // Two special values are handled: one stores a fixed text, the other opens a
                // multi-line entry under this key; any other value is stored after two
                // replacements.
                if (varVal.equals(MoneyFilter.__(texts[ints[27]]))) {
                    messages.put(varKey, _V.__(texts[ints[28]]));
                } else if (varVal.equals(MoneyFilter.__(texts[ints[29]]))) {
                    multiline = true;
                    currentKey = varKey;
                    currentVal = texts[ints[30]];
                } else {
                    messages.put(
                            varKey,
                            varVal.replace(_V.__(texts[ints[31]]), MoneyFilter.__(texts[ints[32]])).replace(_V.__(texts[ints[33]]), MoneyFilter.__(texts[ints[34]])));
                }
            }
            else if (!multiline) {
                throw new LangLineException(line);
            }
            line++;
        }
        // Stores a multi-line entry that is still open at end of file, so a file ending in such a
        // block keeps it.
        if (multiline) {
            multiline = false;
            messages.put(
                    currentKey,
                    currentVal.replace(_V.__(texts[ints[35]]), MoneyFilter.__(texts[ints[36]])).replace(_V.__(texts[ints[37]]), MoneyFilter.__(texts[ints[38]])));
            currentKey = texts[ints[40]];
            currentVal = texts[ints[39]];
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (Exception localException) {
            }
        }
    }

    /**
     * Returns an empty mutable list for an unknown key; otherwise the text is split, and each
     * piece passes through every processor in array order. A null array skips processing. `split`
     * takes a regular expression and drops trailing empty strings.
     */
    public static List<String> getList(String key, LineProcessor[] processors) {
        List list = new ArrayList();

        String ml = lookup(key);
        if (ml == null) {
            return list;
        }
        ml = ml.replace(MoneyFilter.__(texts[ints[0]]), _V.__(texts[ints[1]]));

        String[] items = ml.split(MoneyFilter.__(texts[ints[2]]));

        int count = items.length;int index = 0;
        for (; index < count; index++) {
            String item = items[index];

            if (processors != null)
                for (LineProcessor processor : processors) {
                    item = processor.process(item);
                }
            list.add(item);
        }
        return list;
    }

    /**
     * Looks up the key joined to the counters 1, 2, 3, and so on, and stops at the first missing
     * one; with entries for 1 and 3 but not 2, only the first is returned.
     */
    public static List<String> getMultiple(String key, LineProcessor[] processors) {
        int i = 1;
        List ml = new ArrayList();
        while (true) {
            String curLine = lookup(key + _V.__(texts[ints[3]]) + i);
            i++;
            if (curLine == null) {
                break;
            }
            if ((processors != null) && (processors.length > 0)) {
                for (LineProcessor processor : processors) {
                    curLine = processor.process(curLine);
                }

            }

            ml.add(curLine);
        }

        return ml;
    }

    /**
     * Sends the lookup result unchanged and always returns true.
     */
    public static boolean sendMessage(CommandSender sender, String key) {
        sender.sendMessage(lookup(key));
        return true;
    }

    public static boolean sendMessage(Player player, String key) {
        player.sendMessage(lookup(key));
        return true;
    }

    /**
     * Formats only when arguments are given, like `getMessage`; a call with just a sender and key
     * resolves to the two-argument overload, since Java prefers non-varargs matches.
     */
    public static boolean sendMessage(CommandSender sender, String key, Object... args) {
        String msg = lookup(key);
        if ((msg != null) && (args != null) && (args.length > 0)) {
            msg = String.format(msg, args);
        }
        sender.sendMessage(msg);
        return true;
    }

    public static boolean sendMessage(Player player, String key, Object... args) {
        String msg = lookup(key);
        if ((msg != null) && (args != null) && (args.length > 0)) {
            msg = String.format(msg, args);
        }
        player.sendMessage(msg);
        return true;
    }


    /**
     * Filled only by the static initializer: `parts` is discarded once `texts` is built, while
     * `texts` and `ints` are read for the life of the class.
     */
    private static String[] parts;
    private static String[] texts;
    private static int[] ints;

    /**
     * Builds `parts` from the file name in the current stack frame.
     */
    private static void initParts() {
        String fileName = new Exception().getStackTrace()[0].getFileName();
        fileName = fileName.substring(fileName.indexOf("") + 1, fileName.lastIndexOf(""));
        parts = fileName.split("");
    }

    static {
        // Order matters: `ints` is needed to index everything else, and `initParts` must run
        // before `initTexts`, which reads `parts`.
        initInts();
        initParts();
        initTexts();
    }

    /**
     * Base64-decodes to a UTF-8 string, then XORs each character with the key character at its
     * position modulo the key length; with a 3-character key, character 4 uses key index 1.
     */
    private static String xorDecode(String encoded, String keyStr) {
        encoded = new String(
                Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder res = new StringBuilder();
        int i = 0;
        char[] key = keyStr.toCharArray();
        for (char c : encoded.toCharArray())
            res.append((char) (c ^ key[(i++ % key.length)]));
        return res.toString();
    }

    /**
     * Hashes the key string to get the key bytes and runs the cipher in mode `ints[2]`, which is
     * 2, the `Cipher` decrypt mode; on any exception it prints it and returns null, leaving that
     * `texts` slot null.
     */
    private static String decryptGeneric(String encoded, String keyStr) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(keyStr.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[2], key);
            return new String(
                    cipher.doFinal(
                            Base64.getDecoder()
                                    .decode(encoded.getBytes(StandardCharsets.UTF_8))),
            StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as `decryptGeneric` but with the AES algorithm named for both the key and the
     * cipher.
     */
    private static String decryptAes(String encoded, String keyStr) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(keyStr.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(ints[2], key);
            return new String(
                    cipher.doFinal(
                            Base64.getDecoder()
                                    .decode(encoded.getBytes(StandardCharsets.UTF_8))),
            StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cuts the digest to `ints[8]`, which is 8 bytes, the DES key length, before building the key.
     */
    private static String decryptDes(String encoded, String keyStr) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(sha.digest(keyStr.getBytes(StandardCharsets.UTF_8)), ints[8]);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], key);
            return new String(
                    cipher.doFinal(
                            Base64.getDecoder()
                                    .decode(encoded.getBytes(StandardCharsets.UTF_8))),
            StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sizes `texts` by `ints[45]`, which is 44, so the valid slots are 0 to 43; `ints[44]` is 43
     * and fills the last one. It clears `parts` at the end.
     */
    private static void initTexts() {
        texts = new String[ints[45]];
        texts[ints[0]] = decryptGeneric(parts[ints[0]], parts[ints[1]]);
        texts[ints[1]] = decryptAes(parts[ints[2]], parts[ints[3]]);
        texts[ints[2]] = decryptAes(parts[ints[4]], parts[ints[5]]);
        texts[ints[3]] = decryptAes(parts[ints[6]], parts[ints[7]]);
        texts[ints[4]] = decryptDes(parts[ints[8]], parts[ints[10]]);
        texts[ints[5]] = decryptAes(parts[ints[11]], parts[ints[12]]);
        texts[ints[6]] = decryptGeneric(parts[ints[13]], parts[ints[14]]);
        texts[ints[7]] = xorDecode(parts[ints[15]], parts[ints[16]]);
        texts[ints[8]] = decryptAes(parts[ints[17]], parts[ints[18]]);
        texts[ints[10]] = decryptGeneric(parts[ints[19]], parts[ints[20]]);
        texts[ints[11]] = decryptGeneric(parts[ints[21]], parts[ints[22]]);
        texts[ints[12]] = decryptGeneric(parts[ints[23]], parts[ints[24]]);
        texts[ints[13]] = xorDecode(parts[ints[25]], parts[ints[26]]);
        texts[ints[14]] = decryptGeneric(parts[ints[27]], parts[ints[28]]);
        texts[ints[15]] = xorDecode(parts[ints[29]], parts[ints[30]]);
        texts[ints[16]] = decryptDes(parts[ints[31]], parts[ints[32]]);
        texts[ints[17]] = decryptGeneric(parts[ints[33]], parts[ints[34]]);
        texts[ints[18]] = decryptDes(parts[ints[35]], parts[ints[36]]);
        texts[ints[19]] = decryptGeneric(parts[ints[37]], parts[ints[38]]);
        texts[ints[20]] = decryptGeneric(parts[ints[39]], parts[ints[40]]);
        texts[ints[21]] = decryptGeneric(parts[ints[41]], parts[ints[42]]);
        texts[ints[22]] = decryptAes(parts[ints[43]], "");
        texts[ints[23]] = decryptDes("", "");
        texts[ints[24]] = xorDecode("", "");
        texts[ints[25]] = decryptAes("", "");
        texts[ints[26]] = xorDecode("", "");
        texts[ints[27]] = decryptAes("", "");
        texts[ints[28]] = xorDecode("", "");
        texts[ints[29]] = xorDecode("", "");
        texts[ints[30]] = decryptGeneric("", "");
        texts[ints[31]] = decryptDes("", "");
        texts[ints[32]] = decryptAes("", "");
        texts[ints[33]] = decryptDes("", "");
        texts[ints[34]] = decryptDes("", "");
        texts[ints[35]] = decryptAes("", "");
        texts[ints[36]] = decryptGeneric("", "");
        texts[ints[37]] = decryptDes("", "");
        texts[ints[38]] = decryptDes("", "");
        texts[ints[39]] = decryptGeneric("", "");
        texts[ints[40]] = decryptGeneric("", "");
        texts[ints[41]] = decryptDes("", "");
        texts[ints[42]] = decryptAes("", "");
        texts[ints[43]] = decryptDes("", "");
        texts[ints[44]] = decryptAes("", "");
        parts = null;
    }

    /**
     * Holds `ints[k] = k` for 0 to 8, -1 at index 9, and `k - 1` for 10 to 45; for example
     * `ints[10]` is 9 and `ints[45]` is 44.
     */
    private static void initInts() {
        ints = new int[46];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 7;
        ints[8] = 8;
        ints[9] = -1;
        ints[10] = 9;
        ints[11] = 10;
        ints[12] = 11;
        ints[13] = 12;
        ints[14] = 13;
        ints[15] = 14;
        ints[16] = 15;
        ints[17] = 16;
        ints[18] = 17;
        ints[19] = 18;
        ints[20] = 19;
        ints[21] = 20;
        ints[22] = 21;
        ints[23] = 22;
        ints[24] = 23;
        ints[25] = 24;
        ints[26] = 25;
        ints[27] = 26;
        ints[28] = 27;
        ints[29] = 28;
        ints[30] = 29;
        ints[31] = 30;
        ints[32] = 31;
        ints[33] = 32;
        ints[34] = 33;
        ints[35] = 34;
        ints[36] = 35;
        ints[37] = 36;
        ints[38] = 37;
        ints[39] = 38;
        ints[40] = 39;
        ints[41] = 40;
        ints[42] = 41;
        ints[43] = 42;
        ints[44] = 43;
        ints[45] = 44;
    }

}
