/*
 * Keeps a shop's item listings in a MySQL table, one row per item holding a numeric id and the
 * item's map as Java-serialized bytes, and implements the ItemData operations for listing, paging,
 * adding, finding and deleting them. With multiServer on, every read queries the database and
 * nothing is cached. With it off, the constructor loads the rows once into localItems, and each
 * insert or delete updates both that list and the table. Class loading fills constants first, then
 * keyParts, then strings, whose entries build the statement texts, table names and log lines used
 * here. The constructor runs a statement on the table, loads the cache, may start a repeating
 * task, and finally migrates rows from an older table.
 */
package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.MoneyAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class MysqlShopData extends ItemData {

    /**
     * Integer table used everywhere in place of literal numbers: column and parameter positions,
     * the cipher mode, array sizes and indexOf's not-found result. It is filled by initConstants
     * in the first static block, which must run before the second because initKeyParts and
     * initStrings both index into it.
     */
    private static int[] constants;

    static {
        initConstants();
    }

    private _f mysql;
    /**
     * Decoded texts, indexed through constants; an entry whose decryption failed holds null.
     */
    private static String[] strings;
    /**
     * Cache used only when multiServer is off: filled by the constructor and ___5, shrunk by
     * long__2, and returned itself, not a copy, by ___4. In multi-server mode nothing is ever
     * added, so it stays empty.
     */
    private List<ItemRecord> localItems = new ArrayList<>();

    /**
     * The configured table name from mysql plus a decoded suffix; set in the constructor before
     * any statement is built.
     */
    private String tableName;

    private boolean multiServer; // 多子服开关
    /**
     * Pieces cut from a source file name, read by initStrings in pairs of ciphertext and key, then
     * set to null.
     */
    private static String[] keyParts;

    static {
        // initKeyParts must come first because initStrings reads keyParts.
        initKeyParts();
        initStrings();
    }

    // 从源文件名中取出加密的字符串与密钥
    private static void initKeyParts() {
        StackTraceElement caller = new Exception().getStackTrace()[constants[0]];
        String fileName = caller.getFileName();
        // Cuts a substring out of the file name at offsets found by indexOf and lastIndexOf, then
        // splits it into the pieces.
        keyParts = fileName.substring(fileName.indexOf("") + constants[1], fileName.lastIndexOf("")).split("");
    }
    /**
     * Base64-decodes the text, derives the secret key from the digest of the UTF-8 key text, and
     * decrypts with the cipher named by getInstance's argument. Any failure prints the stack trace
     * and returns null, which initStrings stores as is.
     */
    private static String decryptOther(String encryptedBase64, String key) {
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("");
            byte[] keyBytes = md5.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            byte[] plainTextBytes = cipher.doFinal(encryptedBytes);

            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same steps as decryptOther with an AES key spec keyed by the full digest; a digest whose
     * length is not a valid AES key size makes init throw, and null is returned.
     */
    private static String decryptAes(String encryptedBase64, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("");
            byte[] keyBytes = md5.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(constants[2], secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            byte[] plainTextBytes = cipher.doFinal(encryptedBytes);

            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static String decryptDes(String encryptedBase64, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("");
            byte[] hashedKey = md5.digest(key.getBytes(StandardCharsets.UTF_8));
            // The DES key is the first constants[9] bytes of the digest; Arrays.copyOf truncates a
            // longer digest and zero-pads a shorter one.
            byte[] desKey = Arrays.copyOf(hashedKey, constants[9]);

            SecretKeySpec secretKey = new SecretKeySpec(desKey, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Base64-decodes the text as UTF-8, then XORs each character with a key character at a cycling
     * position that starts from constants[0]. Example: with a three-character key, the n-th
     * character uses key index (constants[0] + n) % 3. Unlike the cipher-based methods, nothing is
     * caught here.
     */
    private static String decryptXor(String cipherText, String key){
        cipherText = new String(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder plain = new StringBuilder();
        int j = constants[0];
        for(char c : cipherText.toCharArray()) {
            plain.append((char)(c ^ key.toCharArray()[j % key.length()]));
            j++;
        }
        return plain.toString();
    }
    /**
     * Runs once during class loading: sizes strings by constants[27] and fills it slot by slot,
     * the first slots from keyParts pairs and the rest from literal arguments.
     */
    private static void initStrings() {
        strings = new String[constants[27]];
        strings[constants[0]] = decryptDes(keyParts[constants[0]], keyParts[constants[1]]);
        strings[constants[1]] = decryptAes(keyParts[constants[2]], keyParts[constants[3]]);
        strings[constants[2]] = decryptDes(keyParts[constants[4]], keyParts[constants[6]]);
        strings[constants[3]] = decryptDes(keyParts[constants[7]], keyParts[constants[8]]);
        strings[constants[4]] = decryptOther(keyParts[constants[9]], keyParts[constants[10]]);
        strings[constants[6]] = decryptAes(keyParts[constants[11]], keyParts[constants[12]]);
        strings[constants[7]] = decryptOther(keyParts[constants[13]], keyParts[constants[14]]);
        strings[constants[8]] = decryptDes(keyParts[constants[15]], keyParts[constants[16]]);
        strings[constants[9]] = decryptOther(keyParts[constants[17]], keyParts[constants[18]]);
        strings[constants[10]] = decryptOther(keyParts[constants[19]], keyParts[constants[20]]);
        strings[constants[11]] = decryptDes(keyParts[constants[21]], keyParts[constants[22]]);
        strings[constants[12]] = decryptDes("", "");
        strings[constants[13]] = decryptOther("", "");
        strings[constants[14]] = decryptXor("", "");
        strings[constants[15]] = decryptAes("", "");
        strings[constants[16]] = decryptDes("", "");
        strings[constants[17]] = decryptXor("", "");
        strings[constants[18]] = decryptDes("", "");
        strings[constants[19]] = decryptAes("", "");
        strings[constants[20]] = decryptDes("", "");
        strings[constants[21]] = decryptOther("", "");
        strings[constants[22]] = decryptXor("", "");
        strings[constants[23]] = decryptXor("", "");
        strings[constants[24]] = decryptAes("", "");
        strings[constants[25]] = decryptDes("", "");
        strings[constants[26]] = decryptAes("", "");
        // No code reads keyParts after this point, so it is released.
        keyParts = null;
    }

    @Override
    public List<ItemRecord> ___4() {
        if (multiServer) {
            // Multi-server mode reads every row on each call; try-with-resources closes the
            // statement and result set even when reading throws.
            try (PreparedStatement statement = mysql.getConnection().prepareStatement(_V.__(strings[constants[3]]) + tableName);
                 ResultSet results = statement.executeQuery()) {
                List<ItemRecord> items = new ArrayList<>();
                while (results.next()) {
                    // Column constants[2] holds the serialized map; readItem gives null for rows
                    // it cannot read, and those rows are skipped.
                    ItemRecord item = readItem(results, constants[2]);
                    if (item == null) continue;
                    // The money API is looked up by stored plugin name, falling back to
                    // getMoneyAPI. The item's API is set only when the fallback finds one, and
                    // items with neither lookup succeeding are left out.
                    MoneyAPI moneyAPI = Main.instance.getMoneyAPIToPluginName(item.getMoneyPluginName());
                    if (moneyAPI == null) {
                        moneyAPI = Main.instance.getMoneyAPI(item.getMoneyPluginName());
                        if (moneyAPI != null) item.setMoneyAPI(moneyAPI);
                    }
                    if (moneyAPI != null) {
                        // The id from column constants[1] is what long__2 uses to delete the row
                        // in this mode.
                        item.setId(results.getInt(constants[1]));
                        items.add(item);
                    }
                }
                return items;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when multiServer is off or the query threw; in the latter case localItems is
        // empty, so the caller gets an empty list.
        return localItems;
    }

    public String getTableName() {
        return tableName;
    }

    public void removeExpired() {
        if(multiServer) return; // 多子服情况下由外部计时任务检查物品是否过期
        ItemRecord expired = null;
        // Only the first expired item is taken, and the loop is left before delete runs, so the
        // list being iterated (localItems in local mode) is not changed mid-iteration.
        for(ItemRecord item : ___4()) {
            if(!item.isExpired())continue; // 检查物品是否过期
            expired = item;
            break;
        }
        if(expired != null){
            expired.delete(); // 过期物品下架
            // Each call rescans from the start, so n expired items mean n nested calls. The
            // recursion ends only when ___4 no longer yields an expired item, which depends on
            // delete taking the item out of it.
            removeExpired(); // 继续下架
        }
    }

    @Override
    public void ___5(ItemRecord item) {
        try{
            PreparedStatement ps = mysql.getConnection().prepareStatement(_I.___2(strings[constants[25]]) + tableName + _V.__(strings[constants[26]]), constants[1]); // 新建数据行并取回自增id
            // Parameter constants[1] receives the serialized map and constants[2] the owner name;
            // setSerialized only prints its own errors.
            setSerialized(ps, constants[1], item);
            ps.setString(constants[2], item.getOwner());
            ps.execute();
            ResultSet keys = ps.getGeneratedKeys();
            if(keys.next())item.setId(keys.getInt(constants[1]));
            ps.close();
            // In multi-server mode the table row is the only copy, so ___4 keeps reading from the
            // database.
            if(multiServer)return;
            localItems.add(item);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Nothing to flush: ___5 and long__2 write each change to the table as it happens.
     */
    @Override
    public void save() {

    }

    /**
     * The kind of result depends on mode. In multi-server mode it is the database id of the first
     * row whose key equals item's key; otherwise it is the first matching position in localItems,
     * counted from constants[0]. constants[5] means no match or a failed query, and long__2 relies
     * on this split.
     */
    public int indexOf(ItemRecord item) {
        int index = constants[0];
        if(multiServer){
            try {
                PreparedStatement statement;
                ResultSet results = (statement = mysql.getConnection().prepareStatement(_I.___2(strings[constants[4]]) + tableName)).executeQuery();
                while (results.next()){
                    ItemRecord stored = readItem(results, constants[2]);
                    if (stored == null) continue;
                    // Keys are compared with equals, so with duplicate keys the first row the
                    // query returns wins.
                    if(stored.getKey().equals(item.getKey())){
                        stored.setId(results.getInt(constants[1]));
                        results.close();
                        statement.close();
                        return stored.getId();
                    }
                }
                statement.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            for(ItemRecord stored : localItems) {
                // Example: with localItems holding A, B, C and item sharing C's key, index
                // advances twice and constants[0] plus two is returned.
                if(stored.getKey().equals(item.getKey())) {
                    return index;
                }
                index++;
            }
        }
        return constants[5];
    }

    /**
     * mysql, tableName and multiServer are read by every statement and by ___5, so they are set
     * first. Errors from the first statement are only printed, and construction goes on.
     */
    public MysqlShopData() {
        mysql = Main.instance.getMysqlData();
        tableName = mysql.getTable() + _V.__(strings[constants[6]]);
        multiServer = Main.instance.hasMultiServer();
        PreparedStatement ps1;
        try {
            ps1 = mysql.getConnection().prepareStatement(_I.___2(strings[constants[7]]) + tableName + _V.__(strings[constants[8]]));
            ps1.execute();
            ps1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!multiServer) { // 未开启多子服
            try {
                PreparedStatement statement;
                ResultSet results = (statement = mysql.getConnection()
                        .prepareStatement(_I.___2(strings[constants[9]]) + tableName)).executeQuery();
                // Rows are filtered as in ___4: unreadable rows and rows whose money plugin cannot
                // be resolved are not cached.
                while (results.next()) {
                    ItemRecord item = readItem(results, constants[2]);
                    if (item == null) continue;
                    MoneyAPI moneyAPI = Main.instance.getMoneyAPIToPluginName(item.getMoneyPluginName());
                    if (moneyAPI == null) {
                        moneyAPI = Main.instance.getMoneyAPI(item.getMoneyPluginName());
                        if (moneyAPI != null) item.setMoneyAPI(moneyAPI);
                    }
                    if (moneyAPI != null) {
                        item.setId(results.getInt(constants[1]));
                        localItems.add(item);
                    }
                }
                results.close();
                statement.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        if (multiServer && Main.instance.hasCheckItem()) {
            _E runnable = new _E(this);
            // The task is started only in multi-server mode, where removeExpired does nothing; it
            // first runs after 20 ticks, then repeats every getMysqlItemCheckTime ticks.
            runnable.runTaskTimerAsynchronously(Main.instance, 20L, Main.instance.getMysqlItemCheckTime());
        }
        // Migration comes last because it inserts through ___5, which appends to localItems in
        // local mode; run before the load above, migrated rows would be cached twice, once by ___5
        // and once by reading the table.
        migrateTable();
    }

    @Override
    public void checkExpired() {
        // Delegates to removeExpired, which returns at once in multi-server mode.
        removeExpired();
    }

    /**
     * Each entry is computed from string lengths, shifts and XORs at class load; since the class
     * reads constants only by fixed indexes, changing one value changes every use of that index.
     */
    private static void initConstants() {
        constants = new int[28];
        constants[0] = ((0x79 ^ 0x6a) << "   ".length() ^ 66 + 116 - 167 + 144) &
                (130 + 0 - -34 + 29 ^ (0xe1 ^ 0x82) << " ".length()
                        ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = " ".length() << " ".length();
        constants[3] = "   ".length();
        constants[4] = " ".length() << (" ".length() << " ".length());
        constants[5] = -" ".length();
        constants[6] = 0x32 ^ 0x37;
        constants[7] = "   ".length() << " ".length();
        constants[8] = 0xa3 ^ 0xa4;
        constants[9] = " ".length() << "   ".length();
        constants[10] = 81 + 97 - 54 + 5 ^ (0x67 ^ 0x76) << "   ".length();
        constants[11] = (128 + 120 - 155 + 70 ^ (0x4d ^ 0x1e) << " ".length()) << " ".length();
        constants[12] = 0x1a ^ 0x11;
        constants[13] = "   ".length() << (" ".length() << " ".length());
        constants[14] = (0x47 ^ 0x5a) << (" ".length() << " ".length()) ^ 0xf6 ^ 0x8f;
        constants[15] = (0x83 ^ 0x90 ^ (0x52 ^ 0x57) << (" ".length() << " ".length())) << " ".length();
        constants[16] = 0 ^ 0xf;
        constants[17] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[18] = (0x8d ^ 0x9a) << "   ".length() ^ 161 + 96 - 194 + 106;
        constants[19] = (8 ^ 1) << " ".length();
        constants[20] = (0x22 ^ 9) << " ".length() & ~((0x34 ^ 0x1f) << " ".length()) ^ 0x3b ^ 0x28;
        constants[21] = (" ".length() << (0x8e ^ 0x89) ^ 119 + 20 - 76 + 70) << (" ".length() << " ".length());
        constants[22] = 153 + 129 - 148 + 33 ^ (0x17 ^ 0x4e) << " ".length();
        constants[23] = (0x20 ^ 0x69 ^ (3 ^ 0x22) << " ".length()) << " ".length();
        constants[24] = 0x99 ^ 0x8e;
        constants[25] = "   ".length() << "   ".length();
        constants[26] = (0x4f ^ 0x1c) << " ".length() ^ 24 + 128 - 121 + 160;
        constants[27] = (0x1e ^ 0x13) << " ".length();
    }

    @Override
    public List<ItemRecord> ___3(Player player) {
        if (multiServer) {
            PreparedStatement ps;
            try {
                ps = mysql.getConnection()
                        .prepareStatement(_V.__(strings[constants[10]]) + tableName + _I.___2(strings[constants[11]]));
                // The player's name is bound as parameter constants[1] rather than concatenated
                // into the statement text.
                ps.setString(constants[1], player.getName());
                ResultSet results = ps.executeQuery();
                List<ItemRecord> items = new ArrayList<>();
                while (results.next()) {
                    ItemRecord item = readItem(results, constants[2]);
                    if (item == null) continue;
                    MoneyAPI moneyAPI = Main.instance.getMoneyAPIToPluginName(item.getMoneyPluginName());
                    if (moneyAPI == null) {
                        moneyAPI = Main.instance.getMoneyAPI(item.getMoneyPluginName());
                        if (moneyAPI != null) item.setMoneyAPI(moneyAPI);
                    }
                    if (moneyAPI != null) {
                        item.setId(results.getInt(constants[1]));
                        items.add(item);
                    }
                }
                results.close();
                ps.close();
                return items;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Local mode, or a failed query: owner names are compared with equals against the player's
        // name, keeping list order. After a failed query in multi-server mode this yields an empty
        // list.
        List<ItemRecord> items = new ArrayList<>();
        for(ItemRecord item : localItems)if(item.getOwner().equals(player.getName())){
            items.add(item);
        }
        return items;
    }

    public _f getMysql() {
        return mysql;
    }

    @Override
    public List<ItemRecord> __(Player player, int min, int max) {
        if(multiServer){
            // min and max are concatenated into the statement text; if the query fails this method
            // returns null, unlike the other listing methods.
            String query = _I.___2(strings[constants[0]]) +
                            tableName +
                            _V.__(strings[constants[1]]) +
                            min +
                            _I.___2(strings[constants[2]]) +
                            max;
            try {
                PreparedStatement ps;
                ResultSet results = (ps = mysql.getConnection().prepareStatement(query)).executeQuery();
                List<ItemRecord> items = new ArrayList<>();
                while (results.next()){
                    ItemRecord item = readItem(results,constants[2]);
                    if (item == null) continue;
                    MoneyAPI moneyAPI = Main.instance.getMoneyAPIToPluginName(item.getMoneyPluginName());
                    if(moneyAPI == null){
                        moneyAPI = Main.instance.getMoneyAPI(item.getMoneyPluginName());
                        if (moneyAPI != null) item.setMoneyAPI(moneyAPI);
                    }
                    if(moneyAPI!=null){
                        item.setId(results.getInt(constants[1]));
                        items.add(item);
                    }
                }
                results.close();
                ps.close();
                return items;
            } catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        // Local paging slices the player's own listings from min up to but not including max.
        // Example: five items with min 2 and max 10 give items 2, 3 and 4; min 5 or more gives an
        // empty list; a negative min makes items.get throw.
        List<ItemRecord> items = ___3(player);
        List<ItemRecord> page = new ArrayList<>();
        if(min >= items.size())return page;
        for(int i = min; i < max && i < items.size(); i++){
            page.add(items.get(i));
        }
        return page;
    }

    /**
     * Writes item.toMap() as Java-serialized bytes into parameter i. readItem casts the read-back
     * object to HashMap, so toMap's result must be one with serializable contents. Errors are
     * printed and leave the parameter unset.
     */
    public void setSerialized(PreparedStatement statement, int i, ItemRecord item) {
        try{
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new ObjectOutputStream(out).writeObject(item.toMap());
            statement.setBytes(i, out.toByteArray());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Gives null instead of throwing for a SQL null column (the byte stream constructor then
     * fails), for bytes that are not a serialized HashMap, or for an ItemRecord constructor error;
     * every caller skips such rows.
     */
    public ItemRecord readItem(ResultSet results, int i) {
        ItemRecord item = null;
        ByteArrayInputStream in = null;
        ObjectInputStream inObj = null;
        try{

            in = new ByteArrayInputStream(results.getBytes(i));
            inObj = new ObjectInputStream(in);
            HashMap map = (HashMap) inObj.readObject();
            item = new ItemRecord(map);
        } catch (Exception ex){
            ex.printStackTrace();
        }finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if(in!=null)try{in.close();}catch (Exception ex){ex.printStackTrace();}
            if(inObj!=null)try{inObj.close();}catch (Exception ex){ex.printStackTrace();}
        }
        return item;
    }

    // 将旧表中的物品迁移到当前表
    public void migrateTable() {
        String oldTableName = mysql.getTable() + _V.__(strings[constants[16]]);
        DatabaseMetaData metaData;
        try {
            metaData = mysql.getConnection().getMetaData();
            // The old table is looked up through JDBC metadata; if it is missing, or the lookup
            // throws, nothing is migrated.
            try (ResultSet tables = metaData.getTables(null, null, oldTableName, null)) {
                if (!tables.next()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        PreparedStatement ps;
        ResultSet results;
        // The flag records whether any row was read. It is set together with the first log line,
        // so later rows do not log again; if it is never set, the method returns before the
        // follow-up statement.
        boolean isTips = constants[0]!=0;
        try {
            ps = mysql.getConnection().prepareStatement(_I.___2(strings[constants[17]]) + oldTableName);
            results = ps.executeQuery();
            while (results.next()) {
                if(!isTips){
                    Main.instance.getLogger().info(_V.__(strings[constants[18]]));
                    isTips = constants[1]!=0;
                }
                // Each readable row is inserted again through ___5, which takes a fresh id from
                // the current table and caches the item in local mode. Unreadable rows are skipped
                // but have already set the flag.
                ItemRecord item = readItem(results, constants[2]);
                if (item == null) continue;
                ___5(item);
            }
            ps.close();
            if(!isTips)return;
            // Runs only after at least one old row was read; errors from this statement are
            // printed, and the final log line is still written.
            String tempRemoveTable = _I.___2(strings[constants[19]]) +
                    oldTableName +
                    _V.__(strings[constants[20]]) +
                    oldTableName +
                    _I.___2(strings[constants[21]]);
            try {
                PreparedStatement statement = mysql.getConnection().prepareStatement(tempRemoveTable);
                statement.execute();
                statement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Main.instance.getLogger().info(
                    _V.__(strings[constants[22]]) +
                    oldTableName +
                    _I.___2(strings[constants[23]]) +
                    oldTableName +
                    _V.__(strings[constants[24]]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void long__2(ItemRecord item) {
        // A database id in multi-server mode and a list position otherwise, as indexOf explains.
        int index = indexOf(item);
        if(index== constants[5])return;
        String query;
        if(multiServer){
            query = _V.__(strings[constants[12]]) +
                            tableName +
                            _I.___2(strings[constants[13]]) +
                            index;
            try {
                PreparedStatement statement = mysql.getConnection().prepareStatement(query);
                statement.execute();
                statement.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // In local mode the cached entry at that position supplies the database id, and it is
        // removed from localItems before the statement runs.
        item = localItems.get(index);
        if(item==null)return;
        int id = item.getId();
        localItems.remove(index);
        query = _V.__(strings[constants[14]]) +
                        tableName +
                        _I.___2(strings[constants[15]]) +
                        id;
        try {
            PreparedStatement statement = mysql.getConnection().prepareStatement(query);
            statement.execute();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
