/*
 * Scheduled task that reads every row of the shop table and rebuilds each row's serialized blob
 * into an ItemRecord. It attaches a MoneyAPI where one is found, stamps the row id on the record
 * and deletes records that report themselves expired. The checking flag stops a run while an
 * earlier check is still going. It is cleared in a finally block, so a failed check does not block
 * later runs. The table name and the connection holder come from the MysqlShopData given to the
 * constructor.
 */
package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.MoneyAPI;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.HashMap;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * 数据加载器
 * 用于定时从数据库读取商品数据并更新商品
 */
public class _E extends BukkitRunnable {
    private String tableName;
    private _f mysql;
    private long checkInterval;
    /**
     * This field initializer reads the static numbers table, which works because the static block
     * runs before any constructor.
     */
    private boolean checking = numbers[1] != 0;
    private static int[] numbers;
    private static String[] encodedParts;
    private static String[] strings;

    public _E(MysqlShopData itemData) {
        super();
        this.tableName = itemData.getTableName();
        this.mysql = itemData.getMysql();
        this.checkInterval = Main.instance.getMysqlItemCheckTime() * numbers[3];
    }

    public ItemRecord readItem(ResultSet resultSet, int column) {
        ObjectInputStream objectInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ItemRecord record = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(resultSet.getBytes(column));
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The blob must hold a Java-serialized HashMap. A null column, a wrong type or any
            // stream error is printed and leaves record null, which check then skips.
            HashMap map = (HashMap) objectInputStream.readObject();
            record = new ItemRecord(map);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (byteArrayInputStream != null)
                try {
                    byteArrayInputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            if (objectInputStream != null)
                try {
                    objectInputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
        }
        return record;
    }

    public void run() {
        if (this.checking) {
            return;
        }
        this.check();
    }

    private static String decode(String data, String key) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = numbers[1];
        // The data is Base64 text whose UTF-8 characters are XORed one by one with a repeating
        // key. With a three-character key, successive characters use key characters 1, 2, 3, 1, 2
        // and so on from wherever keyIndex starts. An empty key makes the modulo divide by zero.
        char[] dataChars = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8).toCharArray();
        int length = dataChars.length;
        int position = numbers[1];
        while (position < length) {
            char c = dataChars[position];
            stringBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++position;
        }
        return stringBuilder.toString();
    }

    private static void decodeStrings() {
        strings = new String[numbers[0]];
        String data = encodedParts[numbers[1]];
        String key = encodedParts[numbers[0]];
        _E.strings[numbers[1]] = _E.decode(data, key);
        encodedParts = null;
    }

    static {
        _E.initNumbers();
        _E.readEncodedParts();
        _E.decodeStrings();
    }

    private static void initNumbers() {
        numbers = new int[4];
        _E.numbers[0] = " ".length();
        _E.numbers[1] = (26 + 23 - 45 + 129 ^ (0x19 ^ 0x56) << " ".length()) << " ".length() & (((0x12 ^ 0x15) << "   ".length() ^ (0x1D ^ 0x3E)) << " ".length() ^ -" ".length());
        _E.numbers[2] = " ".length() << " ".length();
        _E.numbers[3] = ((0x6B ^ 0xA) << " ".length() ^ 109 + 127 - 197 + 152) << "   ".length();
    }

    // 从源文件名中读取加密字符串及其密钥
    private static void readEncodedParts() {
        String fileName = new Exception().getStackTrace()[_E.numbers[1]].getFileName();
        encodedParts = fileName.substring(fileName.indexOf("\u00e4") + numbers[0], fileName.lastIndexOf("\u00fc")).split("\u00f6");
    }

    public void check() {
        this.checking = numbers[0] != 0;
        // The query text is the string from MoneyFilter.__ followed directly by the table name.
        // Try-with-resources closes the statement and result set, but the connection from
        // getConnection is not closed here.
        try (PreparedStatement preparedStatement = this.mysql.getConnection().prepareStatement(new StringBuilder().insert(numbers[1], MoneyFilter.__(_E.strings[numbers[1]])).append(this.tableName).toString());
             ResultSet resultSet = preparedStatement.executeQuery()) {
            while (resultSet.next()) {
                ItemRecord record = this.readItem(resultSet, numbers[2]);
                if (record == null) continue;
                // The plugin-name lookup is tried first, and only a result from the getMoneyAPI
                // fallback is stored on the record.
                MoneyAPI moneyAPI = Main.instance.getMoneyAPIToPluginName(record.getMoneyPluginName());
                if (moneyAPI == null) {
                    moneyAPI = Main.instance.getMoneyAPI(record.getMoneyPluginName());
                    if (moneyAPI != null) {
                        record.setMoneyAPI(moneyAPI);
                    }
                }
                // The id is read from column numbers[0] and the blob from column numbers[2], so
                // the table layout must keep both positions.
                record.setId(resultSet.getInt(numbers[0]));
                if (!record.isExpired()) continue;
                record.delete();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            this.checking = numbers[1] != 0;
        }
    }

}
