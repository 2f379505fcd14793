/*
 * Keeps pending notices in a MySQL table, one row per text with an auto-increment id and the
 * player name. The constructor creates the table when absent; add inserts a row, and take reads a
 * player's rows in id order, the order they were added, deleting each after reading it. Errors are
 * printed and swallowed, so add can lose a notice and take returns what it read before a failure.
 */
package com.github.a810587921.GlobalShop;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * The MySQL storage of the notices: a row per text, in the configured table name plus "_notice".
 */
public class MysqlNewInfoData implements NewInfoData {
    /**
     * The next line needs mysql, so Main's MySQL data must exist before an instance is made.
     */
    private _f mysql = Main.instance.getMysqlData();
    private String tableName = mysql.getTable() + "_notice";

    public MysqlNewInfoData() {
        try {
            // The table name is joined into the SQL text because a JDBC placeholder cannot stand
            // for a table; values go through placeholders.
            PreparedStatement statement = mysql.getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS " + tableName
                    + " (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(64) NOT NULL, message TEXT NOT NULL)");
            statement.execute();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(String address, String str) {
        try {
            PreparedStatement statement = mysql.getConnection()
                    .prepareStatement("INSERT INTO " + tableName + " (name, message) VALUES (?, ?)");
            statement.setString(1, address);
            statement.setString(2, str);
            statement.execute();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by id the rows it read, so that a notice added meanwhile stays for the next time.
     */
    @Override
    public List<String> take(String address) {
        List<String> messages = new ArrayList<>();
        try {
            Connection connection = mysql.getConnection();
            PreparedStatement select = connection
                    .prepareStatement("SELECT id, message FROM " + tableName + " WHERE name = ? ORDER BY id");
            select.setString(1, address);
            ResultSet resultSet = select.executeQuery();
            PreparedStatement delete = connection.prepareStatement("DELETE FROM " + tableName + " WHERE id = ?");
            while (resultSet.next()) {
                messages.add(resultSet.getString(2));
                delete.setInt(1, resultSet.getInt(1));
                delete.execute();
            }
            resultSet.close();
            select.close();
            delete.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }
}
