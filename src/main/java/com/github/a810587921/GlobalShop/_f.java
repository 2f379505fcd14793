/*
 * Opens one JDBC connection from the stored host, port, database and credentials, and builds its
 * SQL text from hidden strings. At class load the static block reads ciphertext and key pairs,
 * decrypts them with DES, XOR, AES or Blowfish, and drops the raw pairs. Each result then passes
 * through MoneyFilter.__ where it is used. The constructor connects at once, then starts
 * MysqlKeepAlive with this instance on a repeating async timer.
 */
package com.github.a810587921.GlobalShop;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;

/**
 * Holds the database settings and the JDBC connection.
 */
public class _f {

    private String host;
    private int port;
    private String user;
    private String password;
    private Connection connection;
    private String table;
    private String database;

    public _f (String host, int port, String user, String password, String table, String database) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.table = table;
        this.database = database;
        // This runs synchronously, so a failed connect leaves connection null and is reported only
        // by a log line and a stack trace.
        this.long_();
        // Bukkit delays and periods are in ticks: 70000 ticks is 3500 seconds at the nominal 20
        // ticks per second, both for the first run and for each repeat.
        new MysqlKeepAlive(this).runTaskTimerAsynchronously(Main.instance, 70000L, 70000L);
    }

    public String getHost() {
        return host;
    }

    public String getPassword() {
        return password;
    }

    public String getUser() {
        return user;
    }

    public int getPort() {
        return port;
    }


    public String getTable() {
        return table;
    }

    public String getDatabase() {
        return database;
    }

    /**
     * Loads the driver class and opens the connection from a URL built from decoded pieces around
     * host, port and database. On any exception it prints the trace and logs decoded text.
     * MoneyFilter.__ is keyed on this method and class, so these calls must stay here.
     */
    public void long_ () {
        try {
            Class.forName(MoneyFilter.__(strings[0]));
            this.connection = DriverManager.getConnection(
                    MoneyFilter.__(strings[1]) +
                    this.host + MoneyFilter.__(strings[2]) +
                    this.port + MoneyFilter.__(strings[3]) +
                    this.database + MoneyFilter.__(strings[4]),
                    this.user, this.password);
            Bukkit.getLogger().info(MoneyFilter.__(strings[5]));
        } catch (Exception e) {
            e.printStackTrace();
            Bukkit.getLogger().info(MoneyFilter.__(strings[6]));
        }
    }

    public Connection getConnection() {
        return connection;
    }


    /**
     * Runs one statement built around the table name, and try-with-resources closes it. Errors are
     * printed only, including the NullPointerException thrown when no connection was opened.
     */
    public void ___2() {
        String cmd = MoneyFilter.__(strings[7]) + this.table + MoneyFilter.__(strings[8]);
        try (Statement statement = this.connection.createStatement()) {
            statement.executeQuery(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is the 16-byte MD5 digest of the key text, the input is Base64, and the output is
     * read as UTF-8. On failure it returns null, which leaves that strings slot null.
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
     * DES keeps only the first 8 bytes of the MD5 digest; otherwise this works like
     * decryptBlowfish.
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
     * SHA-256 gives a 32-byte key; the bare "AES" name uses the provider's default mode and
     * padding.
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
    /**
     * Base64-decodes, reads the bytes as UTF-8, and XORs each character with the key repeated
     * cyclically, so character 2 of the text uses key[2 % 2] = key[0] for a 2-character key. There
     * is no catch, so bad input makes class initialisation fail.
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

    private static int[] intConstants;


    private static String[] strings;
    static {
        initIntConstants();
        initEncodedStrings();
        initStrings();
    }
    private static String[] encodedStrings;
    // The encoded strings and their keys are stored in the source file name.
    private static void initEncodedStrings() {
        // Frame 0 is this method, so getFileName gives this class's file name. The text between
        // the first ä and the last ü is split on ö, with ciphertexts in even slots and keys in odd
        // ones.
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        String fileName = stackTrace[0].getFileName();
        int startIndex = fileName.indexOf("ä") + 1;
        int endIndex = fileName.lastIndexOf("ü");
        encodedStrings = fileName.substring(startIndex, endIndex).split("ö");
    }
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

    private static void initStrings() {
        // Builds nine results from eighteen slots: result i decrypts slot 2i with the key in slot
        // 2i+1, using the cipher chosen for that slot. The raw slots are cleared afterwards.
        strings = new String[intConstants[9]];
        strings[intConstants[0]] = decryptDes(encodedStrings[intConstants[0]], encodedStrings[intConstants[1]]);
        strings[intConstants[1]] = decryptXor(encodedStrings[intConstants[2]], encodedStrings[intConstants[3]]);
        strings[intConstants[2]] = decryptAes(encodedStrings[intConstants[4]], encodedStrings[intConstants[5]]);
        strings[intConstants[3]] = decryptAes(encodedStrings[intConstants[6]], encodedStrings[intConstants[7]]);
        strings[intConstants[4]] = decryptBlowfish(encodedStrings[intConstants[8]], encodedStrings[intConstants[9]]);
        strings[intConstants[5]] = decryptAes(encodedStrings[intConstants[10]], encodedStrings[intConstants[11]]);
        strings[intConstants[6]] = decryptXor(encodedStrings[intConstants[12]], encodedStrings[intConstants[13]]);
        strings[intConstants[7]] = decryptBlowfish(encodedStrings[intConstants[14]], encodedStrings[intConstants[15]]);
        strings[intConstants[8]] = decryptAes(encodedStrings[intConstants[16]], encodedStrings[intConstants[17]]);
        encodedStrings = null;
    }
}
