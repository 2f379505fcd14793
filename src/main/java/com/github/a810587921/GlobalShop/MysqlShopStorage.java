/*
 * Keeps shop listings (StoreItem) in a MySQL table, with each item stored as serialized bytes of
 * its map form in column 2 and a generated id in column 1. When multiServer is false, the
 * constructor loads every row into the items list, and lookups, paging and removal work on that
 * list while inserts and deletes also write the table. When multiServer is true, each query method
 * reads the table directly and a repeating timer task checks expiry. A row is kept only if it
 * deserializes and a money API can be resolved for its money plugin name. SQL text and log
 * messages come from the static strings table, filled once at class load, and the constructor
 * finally moves rows from an older table through initTable.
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

import org.bukkit.inventory.ItemStack;

public class MysqlShopStorage extends ShopData {


    /**
     * Cache used only in single-server mode: filled by the constructor and long__2 and shrunk by
     * ___3. It stays empty when multiServer is true, so the fallback in ___4 then yields an empty
     * list.
     */
    private List<StoreItem> items = new ArrayList<>();
    private String tableName;
    /**
     * A field initializer runs before the constructor body, so Main.instance must already hold its
     * MySQL data when this class is built.
     */
    private _f mysql = Main.instance.getMysqlData();
    /**
     * Read once in the constructor, and every method uses it to choose between the database path
     * and the list path.
     */
    private boolean multiServer;

    /**
     * Reports whether a listing exists. The database path looks up a row by the item's id, bound
     * as parameter 1, and is true if any row comes back. The list path compares keys instead. Any
     * database exception yields false.
     */
    @Override
    public boolean ___2(StoreItem storeItem) {
        if (multiServer) {
            try (PreparedStatement statement = mysql.getConnection().prepareStatement(MoneyFilter.__(strings[9]) + tableName + _I.___2(strings[10]))) {
                statement.setInt(1, storeItem.getId());
                ResultSet resultSet = statement.executeQuery();
                // With no matching row, control falls through to the final return false.
                if (resultSet.next()) {
                    resultSet.close();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            for (StoreItem item : items) {
                if (item.getKey().equals(storeItem.getKey())) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Inserts a listing. It binds the serialized item, material name, display name, money plugin
     * name and seller as parameters 1 to 5, then reads the generated key back as the item's id.
     */
    @Override
    public void long__2(StoreItem storeItem) {
        try {
            PreparedStatement statement = mysql.getConnection().prepareStatement(_I.___2(strings[14]) + tableName + MoneyFilter.__(strings[15])
                    , PreparedStatement.RETURN_GENERATED_KEYS);
            ItemStack itemStack = storeItem.getItem();
            String itemCode = itemStack.getType().name();
            // A renamed item is stored under its custom display name; an item without one, such as
            // a plain diamond, is stored under its material name, "DIAMOND".
            String itemName = itemStack.getItemMeta().hasDisplayName() ? itemStack.getItemMeta().getDisplayName() : itemStack.getType().name();
            // The money API is looked up by plugin name and attached only when found; a null
            // result leaves the item as it is and the insert still runs.
            MoneyAPI moneyAPI = Main.instance.getMoneyAPI(storeItem.getMoneyPluginName());
            if (moneyAPI != null) {
                storeItem.setMoneyAPI(moneyAPI);
            }
            // The column filled as owner receives the money plugin name, which is also what the
            // owner filter in ___5 compares on the list path.
            String owner = storeItem.getMoneyPluginName();
            this.setItemBytes(statement, 1, storeItem);
            statement.setString(2, itemCode);
            statement.setString(3, itemName);
            statement.setString(4, owner);
            statement.setString(5, storeItem.getSeller());
            statement.execute();
            ResultSet resultSet = statement.getGeneratedKeys();
            // If the driver returns no key, the id stays -1 and is not written to the item.
            int id = -1;
            if (resultSet.next()) {
                id = resultSet.getInt(1);
                storeItem.setId(id);
            }
            statement.close();
            // In multi-server mode rows are never cached; otherwise the item is appended so the
            // list mirrors the table.
            if (multiServer) return;
            items.add(storeItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has nothing to write, because long__2 and ___3 change the table at the moment they run.
     */
    @Override
    public void save() {


    }

    /**
     * Lists listings whose seller equals name. The database path binds name as parameter 1; the
     * list path compares getSeller. It returns null only when the database path throws.
     */
    @Override
    public List<StoreItem> ___6(String name) {
        if (multiServer) {
            try {
                String sql = _I.___2(strings[12]) + tableName + MoneyFilter.__(strings[13]);
                PreparedStatement statement = mysql.getConnection().prepareStatement(sql);
                statement.setString(1, name);
                ResultSet resultSet = statement.executeQuery();
                List<StoreItem> data = new ArrayList<>();
                while (resultSet.next()) {
                    StoreItem item = this.readItem(resultSet, 2);
                    if (item == null) continue;
                    // The lookup by plugin name comes first, and getMoneyAPI is tried only if it
                    // fails; only the second lookup attaches the API to the item. A row for which
                    // neither finds an API is dropped. The same resolution is repeated in every
                    // reader below.
                    MoneyAPI moneyAPI = Main.instance.getMoneyAPIToPluginName(item.getMoneyPluginName());
                    if (moneyAPI == null) {
                        moneyAPI = Main.instance.getMoneyAPI(item.getMoneyPluginName());
                        if (moneyAPI != null) item.setMoneyAPI(moneyAPI);
                    }
                    if (moneyAPI != null) {
                        item.setId(resultSet.getInt(1));
                        data.add(item);
                    }
                }
                resultSet.close();
                statement.close();
                return data;
            } catch (Exception e) {
                e.printStackTrace();

            }


        } else {
            List<StoreItem> data = new ArrayList<>();
            for (StoreItem item : items) {
                if (item.getSeller().equals(name)) {
                    data.add(item);
                }
            }
            return data;
        }


        return null;
    }

    /**
     * Returns one page of listings starting at offset and holding at most length entries; a
     * non-null owner restricts them to that money plugin name. On the database path offset and
     * length are joined into the SQL text and owner is bound as parameter 1; a failure returns
     * null.
     */
    @Override
    public List<StoreItem> ___5(int offset, int length, String owner) {
        if (multiServer) {
            try {
                String sql = MoneyFilter.__(strings[1]) + tableName;
                if (owner != null) {
                    sql += _I.___2(strings[2]);
                }
                sql += MoneyFilter.__(strings[3]) + offset + _I.___2(strings[4]) + length;
                PreparedStatement statement = mysql.getConnection().prepareStatement(sql);
                if (owner != null) {
                    statement.setString(1, owner);
                }
                ResultSet resultSet = statement.executeQuery();
                List<StoreItem> data = new ArrayList<>();
                while (resultSet.next()) {
                    StoreItem item = this.readItem(resultSet, 2);
                    if (item == null) continue;
                    MoneyAPI moneyAPI = Main.instance.getMoneyAPIToPluginName(item.getMoneyPluginName());
                    if (moneyAPI == null) {
                        moneyAPI = Main.instance.getMoneyAPI(item.getMoneyPluginName());
                        if (moneyAPI != null) item.setMoneyAPI(moneyAPI);
                    }
                    if (moneyAPI != null) {
                        item.setId(resultSet.getInt(1));
                        data.add(item);
                    }

                }
                resultSet.close();
                statement.close();
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {

            List<StoreItem> temp = new ArrayList<>();

            // The page is cut from a clone of the list. When owner is given, a filtered list takes
            // its place instead.
            List<StoreItem> target = (List<StoreItem>) ((ArrayList<StoreItem>) items).clone();
            if (owner != null) {
                target = new ArrayList<>();
                for (StoreItem item : items) {
                    if (item.getMoneyPluginName().equals(owner))
                        target.add(item);

                }
            }

            // An offset at or past the end gives an empty page; with 5 items, offset 5 returns [].
            if (offset >= target.size()) {
                return temp;
            }
            int id = offset;

            // Stops at length entries or at the end of the list; with 5 items, offset 3 and length
            // 10, it returns the items at positions 3 and 4.
            for (int i = 0; i < length && id < target.size(); i++) {
                temp.add(target.get(id++));
            }
            return temp;
        }
    }

    /**
     * Derives the table name, runs the statement from strings[6] and strings[7] on the table,
     * loads rows into items in single-server mode, and schedules the expiry check in multi-server
     * mode when checking is enabled. It then migrates the old table.
     */
    public MysqlShopStorage() {
        tableName = mysql.getTable() + MoneyFilter.__(strings[5]);
        multiServer = Main.instance.hasMultiServer();

        String sql = _I.___2(strings[6]) + tableName + MoneyFilter.__(strings[7]);
        try {
            // A failure here is only printed, and construction continues with the later steps.
            PreparedStatement statement = mysql.getConnection().prepareStatement(sql);
            statement.execute();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!multiServer) {
            try {
                String listSql = _I.___2(strings[8]) + tableName;
                PreparedStatement ps = mysql.getConnection().prepareStatement(listSql);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    StoreItem item = this.readItem(rs, 2);
                    if (item == null) continue;

                    MoneyAPI moneyAPI = Main.instance.getMoneyAPIToPluginName(item.getMoneyPluginName());
                    if (moneyAPI == null) {
                        moneyAPI = Main.instance.getMoneyAPI(item.getMoneyPluginName());
                        if (moneyAPI != null) item.setMoneyAPI(moneyAPI);
                    }

                    if (moneyAPI != null) {
                        // Column 1 holds the id and column 2 the item bytes; every reader in this
                        // class assumes that layout.
                        item.setId(rs.getInt(1));
                        this.items.add(item);
                    }
                }

                rs.close();
                ps.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (multiServer && Main.instance.hasCheckItem()) {
            // Bukkit runs the first check after 20 ticks, one second at the normal rate, and then
            // repeats it every getMysqlItemCheckTime() ticks off the main thread.
            new MysqlShopExpiryCheck(this).runTaskTimerAsynchronously(Main.instance, 20, Main.instance.getMysqlItemCheckTime());
        }
        // initTable runs last and calls long__2 for each old row, so in single-server mode
        // migrated items receive new ids and are appended after the rows already loaded.
        initTable();

    }

    /**
     * Removes a listing through indexOf. In multi-server mode indexOf returns the row id, which is
     * appended to the SQL. In single-server mode it returns a list position; the item there is
     * removed, and its id selects the row to delete. A result of -1 does nothing.
     */
    @Override
    public void ___3(StoreItem storeItem) {

        int index = indexOf(storeItem);
        if (index != -1) {
            if (multiServer) {
                try {
                    String sql = _I.___2(strings[16]) + tableName + MoneyFilter.__(strings[17]) + index;
                    PreparedStatement statement = mysql.getConnection().prepareStatement(sql);
                    statement.execute();
                    statement.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                StoreItem stored = items.get(index);
                if (stored != null) {
                    int id = stored.getId();
                    items.remove(index);
                    // The list entry is gone by now even when the id is -1; only the row delete is
                    // skipped.
                    if (id == -1) return;
                    try {
                        PreparedStatement statement = mysql.getConnection().prepareStatement(_I.___2(strings[18]) + tableName
                                + MoneyFilter.__(strings[19]) + id);
                        statement.execute();
                        statement.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Returns all listings. In multi-server mode the table is read fresh on each call; in
     * single-server mode the live items list itself is returned, not a copy. A database failure
     * falls back to items.
     */
    @Override
    public List<StoreItem> ___4() {
        if (multiServer) {
            try {
                String sql = MoneyFilter.__(strings[11]) + tableName;
                PreparedStatement statement = mysql.getConnection().prepareStatement(sql);
                ResultSet resultSet = statement.executeQuery();
                List<StoreItem> data = new ArrayList<>();
                while (resultSet.next()) {
                    StoreItem item = this.readItem(resultSet, 2);
                    if (item == null) continue;
                    MoneyAPI moneyAPI = Main.instance.getMoneyAPIToPluginName(item.getMoneyPluginName());
                    if (moneyAPI == null) {
                        moneyAPI = Main.instance.getMoneyAPI(item.getMoneyPluginName());
                        if (moneyAPI != null) item.setMoneyAPI(moneyAPI);
                    }
                    if (moneyAPI != null) {
                        item.setId(resultSet.getInt(1));
                        data.add(item);
                    }
                }
                resultSet.close();
                statement.close();
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return items;
            }
        } else {
            return items;
        }


    }


	/**
	 * SQL fragments and log messages, looked up by slot across this class and filled once by the
	 * static initializer.
	 */
	private static String[] strings;

	static {
		initConstants();
		initSplitParts();
		initStrings();
	}

	/**
	 * Table of fixed ints computed at class load; every array index and length in the static setup
	 * below is read from it.
	 */
	private static int[] constants;

	private static void initConstants() {
		constants = new int[31];
		constants[0] = "   ".length() & ~"   ".length();
		constants[1] = " ".length() << " ".length();
		constants[2] = " ".length();
		constants[3] = -" ".length();
		constants[4] = "   ".length();
		constants[5] = " ".length() << (" ".length() << " ".length());
		constants[6] = (0x72 ^ 0x3b) ^ (0x3e ^ 0x2d) << (" ".length() << " ".length());
		constants[7] = "   ".length() << " ".length();
		constants[8] = 0x12 ^ 0x15;
		constants[9] = " ".length() << "   ".length();
		constants[10] = ((0x4f ^ 0x2a) << " ".length()) ^ 11 + 149 - -20 + 15;
		constants[11] = ((0x24 ^ 0x29) << " ".length() ^ 0x30 ^ 0x2f)
				<< " ".length();
		constants[12] = ((0x25 ^ 0x20) << (" ".length() << (" ".length() << " ".length())))
				^ 0x38 ^ 0x63;
		constants[13] = "   ".length() << (" ".length() << " ".length());
		constants[14] = ((0x67 ^ 0x4a) << (" ".length() << " ".length())) ^ 37 + 129 - 70 + 89;
		constants[15] = ((0x34 ^ 0x23) << " ".length() ^ 0xbf ^ 0x96)
				<< " ".length();
		constants[16] = 0x2e ^ 0x21;
		constants[17] = " ".length() << (" ".length() << (" ".length() << " ".length()));
		constants[18] = 0xb ^ 0x1a;
		constants[19] = (0x35 ^ 0x3c) << " ".length();
		constants[20] = 0x7f ^ 0x64 ^ " ".length() << "   ".length();
		constants[21] = (0x98 ^ 0x9d) << (" ".length() << " ".length());
		constants[22] = 0x66 ^ 0x73;
		constants[23] = (0x8e ^ 0xbd ^ (0x37 ^ 0x30) << "   ".length()) << " ".length();
		constants[24] = ((1 ^ 0x2a) << (" ".length() << " ".length())) ^ 104 + 25 - 92 + 150;
		constants[25] = "   ".length() << "   ".length();
		constants[26] = 0x4f ^ 0x56;
		constants[27] = (0x52 ^ 0x5f) << " ".length();
		constants[28] = 0x1c ^ 7;
		constants[29] = (0x32 ^ 0x35) << (" ".length() << " ".length());
		constants[30] = ((0x7e ^ 0x65) << " ".length()) ^ 0x1f ^ 0x34;
	}

	private static String[] encryptedParts;

	private static void initSplitParts() {
		// Takes the file name recorded for a stack frame, cuts a section from it and splits that
		// into pieces, which initStrings reads as data and key pairs.
		String sc = new Exception().getStackTrace()[constants[0]].getFileName();
		int start = sc.indexOf("") + constants[2];
		int end = sc.lastIndexOf("");
		encryptedParts = sc.substring(start, end).split("");
	}

	/**
	 * Hashes the key text with MessageDigest and uses the digest as the AES key. It Base64-decodes
	 * the data, runs the cipher in the mode held in constants[1], and returns the result as UTF-8
	 * text. Any failure prints the error and returns null.
	 */
	private static String decryptAes(String encryptedData, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(constants[1], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same steps as decryptAes, except that the digest is cut to constants[9] bytes to form the
	 * DES key.
	 */
	private static String decryptDes(String encryptedData, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							constants[9]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[1], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes the data, then XORs each character with the key character at a position that
	 * advances by one each step, modulo the key length. With a two-character key, successive
	 * characters alternate between the two key characters. Nothing here is caught, so bad Base64
	 * raises IllegalArgumentException while the class is loading.
	 */
	private static String decryptXor(String encryptedData, String key) {
		String encodedData = new String(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))
				, StandardCharsets.UTF_8);
		StringBuilder decrypted = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		for (char encodedChar : encodedData.toCharArray()) {
			char decryptedChar = (char) (encodedChar ^ keyChars[keyIndex % keyChars.length]);
			decrypted.append(decryptedChar);
			keyIndex++;
		}
		return decrypted.toString();
	}

	/**
	 * Follows the same steps as decryptAes with the algorithm names given in this method, and
	 * returns null on any failure.
	 */
	private static String decryptDefault(String encryptedData, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[1], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Fills each strings slot through one of the four routines. The first pairs come from
	 * encryptedParts and the rest from literals, and a routine that fails leaves null in its slot.
	 */
	private static void initStrings() {
		strings = new String[constants[30]];
		strings[constants[0]] = decryptAes(encryptedParts[constants[0]], encryptedParts[constants[2]]);
		strings[constants[2]] = decryptDes(encryptedParts[constants[1]], encryptedParts[constants[4]]);
		strings[constants[1]] = decryptDefault(encryptedParts[constants[5]], encryptedParts[constants[6]]);
		strings[constants[4]] = decryptAes(encryptedParts[constants[7]], encryptedParts[constants[8]]);
		strings[constants[5]] = decryptDes(encryptedParts[constants[9]], encryptedParts[constants[10]]);
		strings[constants[6]] = decryptDefault(encryptedParts[constants[11]], encryptedParts[constants[12]]);
		strings[constants[7]] = decryptAes(encryptedParts[constants[13]], encryptedParts[constants[14]]);
		strings[constants[8]] = decryptXor(encryptedParts[constants[15]], encryptedParts[constants[16]]);
		strings[constants[9]] = decryptXor(encryptedParts[constants[17]], encryptedParts[constants[18]]);
		strings[constants[10]] = decryptDefault("", "");
		strings[constants[11]] = decryptDes("", "");
		strings[constants[12]] = decryptAes("", "");
		strings[constants[13]] = decryptDes("", "");
		strings[constants[14]] = decryptDefault("",
				"");
		strings[constants[15]] = decryptDefault("",
				"");
		strings[constants[16]] = decryptAes("",
				"");
		strings[constants[17]] = decryptAes("",
				"");
		strings[constants[18]] = decryptXor("", "");
		strings[constants[19]] = decryptXor(
				"",
				"");
		strings[constants[20]] = decryptDes("",
				"");
		strings[constants[21]] = decryptAes("",
				"");
		strings[constants[22]] = decryptDefault("", "");
		strings[constants[23]] = decryptAes("", "");
		strings[constants[24]] = decryptDefault("", "");
		strings[constants[25]] = decryptDes("",
				"");
		strings[constants[26]] = decryptDes("", "");
		strings[constants[27]] = decryptXor(
				"",
				"");
		strings[constants[28]] = decryptAes("",
				"");
		strings[constants[29]] = decryptXor("", "");
		// Drops the parts once every slot has been filled.
		encryptedParts = null;
	}

    public _f getMysql() {
        return mysql;
    }

    /**
     * The full table name, including the suffix added in the constructor.
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Writes storeItem.toMap() with Java serialization into a byte array and binds it at index;
     * readItem reverses this. On failure the error is printed and the parameter is left unset.
     */
    public void setItemBytes(PreparedStatement statement, int index, StoreItem storeItem) {
        try {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(storeItem.toMap());
            statement.setBytes(index, arrayOutputStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the bytes at column index, deserializes a HashMap and builds a StoreItem from it. Any
     * failure returns null, for example a null column or a stored object that is not a HashMap
     * (ClassCastException). Every caller skips null.
     */
    public StoreItem readItem(ResultSet resultSet, int index) {
        ByteArrayInputStream inputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            inputStream = new ByteArrayInputStream(resultSet.getBytes(index));
            objectInputStream = new ObjectInputStream(inputStream);
            HashMap<String, Object> map = (HashMap<String, Object>) objectInputStream.readObject();
            return new StoreItem(map);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {

                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (objectInputStream != null) {

                try {
                    objectInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return null;

    }

    // Moves the rows of the old item table, if it exists, into the current table
    public void initTable() {

        // The old table name uses the same base as tableName with a different suffix. If metadata
        // lists no such table, the method returns at once.
        String oldTableName = mysql.getTable() + _I.___2(strings[20]);
        int count = 0;
        try {
            DatabaseMetaData meta = mysql.getConnection().getMetaData();
            try (ResultSet res = meta.getTables(null, null, oldTableName, null)) {
                if (!res.next()) {
                    return;
                }
            }

            String itemSql = MoneyFilter.__(strings[21]) + oldTableName;
            PreparedStatement statement = this.mysql.getConnection().prepareStatement(itemSql);
            ResultSet resultSet = statement.executeQuery();
            while (resultSet.next()) {
                // Logs the start message once, before the first row; count also records whether
                // any row was found.
                if (count == 0) {
                    Main.instance.getLogger().info(_I.___2(strings[22]));
                    count = 1;
                }
                StoreItem item = this.readItem(resultSet, 2);
                if (item == null) continue;
                // Each old row is inserted again through long__2, which gives it a new generated
                // id and, in single-server mode, adds it to items.
                this.long__2(item);
            }
            resultSet.close();
            statement.close();
            // An old table with no rows is left as it is. Otherwise the statement built from
            // strings[23] to [25] runs on the old table, its failure is only printed, and a log
            // line names the table.
            if (count == 0) return;
            String sql = MoneyFilter.__(strings[23]) + oldTableName + _I.___2(strings[24]) + oldTableName + MoneyFilter.__(strings[25]);
            try {
                PreparedStatement statement2 = mysql.getConnection().prepareStatement(sql);
                statement2.execute();
                statement2.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Main.instance.getLogger().info(_I.___2(strings[26]) + oldTableName + MoneyFilter.__(strings[27]) + oldTableName + _I.___2(strings[28]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Delegates to removeExpired, which does work only in single-server mode.
	 */
	@Override
	public void checkExpired() {
		this.removeExpired();
	}

	/**
	 * The result depends on the mode. In multi-server mode it scans every row and returns the id
	 * from column 1 of the first row whose key matches. In single-server mode it returns the
	 * item's position in the list. It returns -1 when nothing matches or when the query throws.
	 */
	public int indexOf(StoreItem storeItem) {
		int index = 0;
		if (multiServer) {
			try {
				String sql = _I.___2(strings[0]) + tableName;
				PreparedStatement statement = mysql.getConnection().prepareStatement(sql);
				ResultSet resultSet = statement.executeQuery();
				while (resultSet.next()) {
					StoreItem item = this.readItem(resultSet, 2);
					if (item == null) continue;
					if (item.getKey().equals(storeItem.getKey())) {
						item.setId(resultSet.getInt(1));
						resultSet.close();
						statement.close();
						return item.getId();
					}
				}
				statement.close();
				return -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			for (StoreItem item : items) {
				if (item.getKey().equals(storeItem.getKey())) {
					return index;
				}
				index++;
			}
		}


		return -1;
	}

	/**
	 * Single-server only. Each call finds the first expired item in ___4(), leaves the loop,
	 * returns that item to its seller and then calls itself again. Recursion ends when a pass over
	 * ___4() finds no expired item.
	 */
	public void removeExpired() {
		if (!multiServer) {
			StoreItem expired = null;
			for (StoreItem item : this.___4()) {
				if (item.isExpired()) {
					if (!multiServer) {
						expired = item;
						break;
					} else {
						item.returnToSeller();
					}
				}
			}
			if (expired != null) {
				expired.returnToSeller();
				this.removeExpired();
			}
		}
	}
}
