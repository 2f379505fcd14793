/*
 * Runs a Bukkit shop plugin: on enable it loads economy add-ons from jar files in a data
 * subfolder, reads settings from a config that may be read with a configured text encoding, picks
 * MySQL-backed or file-backed stores depending on whether MySQL settings were read, then registers
 * listeners and a command and starts three repeating tasks. It keeps per-player shop, item and
 * money GUI objects in lists, plus three name lists marking a player as about to open one of those
 * GUIs. The inventory open, close and quit handlers read those marks to decide when a GUI object
 * is dropped. Config keys, file names and messages come from a static text table that the static
 * initializer fills before any instance exists.
 */
package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.MoneyAPI;
import com.github.a810587921.GlobalShop.API.gui.ShopGUI;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	private NewInfoData newInfoData;
	/**
	 * Filled in onEnable with one entry per loaded economy, keyed by the economy name wrapped
	 * between two table strings; no shown code reads it back.
	 */
	private HashMap<String, MoneyAPI> moneyAPIMap;
	/**
	 * Decoded text table, always indexed through ints; filled once by decryptStrings and read by
	 * most methods for keys, file names and messages.
	 */
	private static String[] strings;
	/**
	 * Index table for every lookup into strings and encryptedStrings; it has to be filled before
	 * either of those tables is touched.
	 */
	private static int[] ints;
	/**
	 * Raw input pieces, taken in pairs of (text, key); set to null once decryptStrings has
	 * consumed them.
	 */
	private static String[] encryptedStrings;

	static {
		// The order is required: loadEncryptedStrings already indexes with ints, and
		// decryptStrings needs both ints and encryptedStrings.
		Main.initInts();
		Main.loadEncryptedStrings();
		Main.decryptStrings();
	}

	/**
	 * Held in milliseconds, because load multiplies the configured value by 1000.
	 */
	private long invalidItemTime;

	private List<MoneyGUI> moneyGUIs;
	private List<ItemGUI> itemGUIs = new ArrayList<>();
	private FileConfiguration config;
	/**
	 * Names of players whose money GUI is being opened; the next inventory open event consumes the
	 * name instead of dropping that player's MoneyGUI.
	 */
	private List<String> moneyGUIOpeners;
	private List<ShopGUI> shopGUIs = new ArrayList<>();
	private String multiServerName;
	/**
	 * Non-null only when the MySQL switch was on during load; onEnable uses it to choose between
	 * the MySQL and file stores.
	 */
	private _f mysqlData;
	private int mysqlItemCheckTime;
	private int shopTickTime;
	private boolean multiServer;
	private ItemData itemData;
	/**
	 * Opening marks for item GUIs, used the same way as moneyGUIOpeners.
	 */
	private List<String> openedItems;
	private ShopData shopData;
	private boolean debugMode;
	private int itemTickTime;
	/**
	 * Opening marks for shop GUIs, used the same way as moneyGUIOpeners.
	 */
	private List<String> openedShops;
	private String useLang;
	private double sellTax;
	private List<MoneyAPI> moneyAPIs = new ArrayList<>();
	private boolean checkItem;
	/**
	 * Milliseconds; getInvalidTime reports any non-positive value as -1.
	 */
	private long invalidTime;
	/**
	 * Static handle to the running plugin, assigned three times during onEnable so it is set
	 * before and after the steps that may read it.
	 */
	public static Main instance;
	private boolean showType;
	private int moneyTickTime;

	/**
	 *
	 * 此方法用于获取库存信息类
	 *
	 * @return NewInfoData
	 */
	public NewInfoData getNewInfoData() {
		return this.newInfoData;
	}

	/**
	 *
	 * 此方法用于获取ShopData类的实例化对象
	 *
	 * @return ShopData
	 */
	public ShopData getShopData() {
		return this.shopData;
	}

	/**
	 *
	 * 此方法用于获得物品GUI实例化对象
	 *
	 * @param player
	 * @return ItemGUI
	 */
	public ItemGUI getItemGUI(Player player) {
		// Linear search by player name; the first match wins and null means the player has no item
		// GUI. The add methods block the same object twice but not two objects with the same name.
		for (ItemGUI itemGUI : this.itemGUIs) {
			if (itemGUI.getName().equals(player.getName())) {
				return itemGUI;
			}
		}
		return null;
	}

	/**
	 *
	 * 此方法用于获得物品GUI数组
	 *
	 * @return List<ItemGUI>
	 */
	public List<ItemGUI> getItemGuis() {
		return this.itemGUIs;
	}

	/**
	 *
	 * 此方法用于获得物品数据类ItemData
	 *
	 * @return ItemData
	 */
	public ItemData getItemData() {
		return this.itemData;
	}

	/**
	 *
	 * 此方法用于获得选择语言文件
	 *
	 * @return String
	 */
	public String getUseLang() {
		return this.useLang;
	}

	/**
	 *
	 * 此方法用于获得集群服务器名称
	 *
	 * @return String
	 */
	public String getMultiServerName() {
		return this.multiServerName;
	}

	/**
	 * Loads the shop, item and money button sets; onDisable saves the same three.
	 */
	public void loadButtons() {
		ShopButtons.load();
		ItemButtons.load();
		MoneyButtons.load();
	}

	public boolean hasCheckItem() {
		return this.checkItem;
	}

	@EventHandler
	public void open(InventoryOpenEvent inventoryOpenEvent) {
		// For each GUI kind: with no opening mark for the player, the stored GUI of that kind is
		// dropped because another inventory replaces it; with a mark, the mark is used up and the
		// GUI kept. Example: openShopGUI adds the name, the shop inventory opens and this handler
		// removes the name but keeps the ShopGUI; a later open of any other inventory finds no
		// mark and deletes it.
		if (!this.openedShops.contains(inventoryOpenEvent.getPlayer().getName())) {
			ShopGUI shopGUI;
			if ((shopGUI = this.getShopGUI((Player) inventoryOpenEvent.getPlayer())) != null) {
				this.delShopGUI(shopGUI);
			}
		} else {
			this.openedShops.remove(inventoryOpenEvent.getPlayer().getName());
		}
		if (!this.openedItems.contains(inventoryOpenEvent.getPlayer().getName())) {
			ItemGUI itemGUI;
			if ((itemGUI = this.getItemGUI((Player) inventoryOpenEvent.getPlayer())) != null) {
				this.delItemGUI(itemGUI);
			}
		} else {
			this.openedItems.remove(inventoryOpenEvent.getPlayer().getName());
		}
		if (!this.moneyGUIOpeners.contains(inventoryOpenEvent.getPlayer().getName())) {
			MoneyGUI moneyGUI;
			if ((moneyGUI = this.getMoneyGUI((Player) inventoryOpenEvent.getPlayer())) != null) {
				this.delMoneyGUI(moneyGUI);
			}
		} else {
			this.moneyGUIOpeners.remove(inventoryOpenEvent.getPlayer().getName());
		}
	}

	/**
	 *
	 * 此方法用于获取GUI玩家类
	 *
	 * @param player
	 * @return MoneyGUI
	 */
	public MoneyGUI getMoneyGUI(Player player) {
		// Same name search as getItemGUI, over the money GUI list.
		for (MoneyGUI moneyGUI : this.moneyGUIs) {
			if (moneyGUI.getName().equals(player.getName())) {
				return moneyGUI;
			}
		}
		return null;
	}

	/**
	 *
	 * 此方法用于获得物品无效时间
	 *
	 * @return long
	 */
	public long getInvalidItem() {
		return this.invalidItemTime;
	}

	/**
	 *
	 * 此方法用于获取无效时间, 未设置时返回-1
	 *
	 * @return long
	 */
	public long getInvalidTime() {
		// Example: a configured 30 becomes 30000 in load and is returned; a configured 0 stays 0
		// and is reported as -1.
		if (this.invalidTime > 0L) {
			return this.invalidTime;
		}
		return -1L;
	}

	/**
	 *
	 * 此方法用于获取商店GUI类
	 *
	 * @param player
	 * @return ShopGUI
	 */
	public ShopGUI getShopGUI(Player player) {
		for (ShopGUI shopGUI : this.shopGUIs) {
			if (shopGUI.getName().equals(player.getName())) {
				return shopGUI;
			}
		}
		return null;
	}

	/**
	 *
	 * 此方法用于打印debug信息
	 *
	 * @param message
	 */
	public void debug(String message) {
		// Prints only when debugMode is set; the constructor sets it from a table comparison and
		// no shown code changes it.
		if (this.debugMode) {
			this.getLogger().info(message);
		}
	}

	/**
	 *
	 * 此方法用于获取是否为集群服务器
	 *
	 * @return boolean
	 */
	public boolean hasMultiServer() {
		return this.multiServer;
	}

	@Override
	public void onEnable() {
		// instance is set first because the steps below may read Main.instance before onEnable
		// returns.
		instance = this;
		_I.__();
		// Economy jars are loaded before load, so the add-ons exist before config and storage are
		// set up.
		loadMoneyAPIs();
		load();
		instance = this;
		// load has to run first, since it is what sets mysqlData; the three stores are then all
		// MySQL-backed or all file-backed together.
		this.shopData = this.mysqlData != null ? new MysqlShopStorage() : new FileShopData();
		this.itemData = this.mysqlData != null ? new MysqlShopData() : new ShopStorage();
		this.newInfoData = this.mysqlData != null ? new MysqlNewInfoData() : new FileNewInfoData();
		// Messages and buttons load after the stores are chosen.
		Messages.load(this);
		_C.___3();
		this.loadButtons();
		this.getCommand(ItemRecord.___9(strings[ints[22]]))
				.setExecutor(new CommandHandler());
		this.loadListener();
		// Runs after load, because the task periods come from the config values read there.
		this.tick();
		// Uses moneyAPIs after loadMoneyAPIs has filled it; each entry's name goes between two
		// table strings to form its map key.
		for (MoneyAPI moneyAPI : this.moneyAPIs) {
			this.moneyAPIMap.put(LangLineException.__(strings[ints[23]]) + moneyAPI.getName()
					+ ItemRecord.___9(strings[ints[24]]), moneyAPI);
		}
		_j.__();
		Bukkit.getConsoleSender()
				.sendMessage(LangLineException.__(strings[ints[25]]));
		Bukkit.getConsoleSender()
				.sendMessage(ItemRecord.___9(strings[ints[26]]));
		Main.instance = this;
	}

	/**
	 *
	 * 此方法用于实时更新
	 *
	 */
	public void tick() {
		// All three tasks wait 20 ticks and then repeat at their configured period; load has
		// already replaced any too-small period with a fallback, so no task gets a period below
		// that threshold.
		new GuiUpdater(
				this).runTaskTimer(this, 20L,
						this.shopTickTime);
		new ItemExpiryTask(
				this).runTaskTimer(this, 20L,
						this.itemTickTime);
		new ShopExpiryTask(this)
				.runTaskTimer(this, 20L, this.moneyTickTime);
	}

	/**
	 *
	 * 此方法用于删除商店GUI
	 *
	 * @param gui
	 */
	public void delShopGUI(ShopGUI gui) {
		// Removes by equals; nothing happens when the GUI is not in the list.
		this.shopGUIs.remove(gui);
	}

	/**
	 *
	 * 此方法用于获得物品实时更新时间
	 *
	 * @return int
	 */
	public int getMysqlItemCheckTime() {
		return this.mysqlItemCheckTime;
	}

	/**
	 *
	 * 此方法用于获取获得商店Mysql数据
	 *
	 * @return _f
	 */
	public _f getMysqlData() {
		return this.mysqlData;
	}

	/**
	 *
	 * 此方法用于获得商店GUI列表
	 *
	 * @return List<ShopGUI>
	 */
	public List<ShopGUI> getShopGuis() {
		return this.shopGUIs;
	}

	/**
	 *
	 * 此方法用于获取SellTax数据
	 *
	 * @return double
	 */
	public double getSellTax() {
		return this.sellTax;
	}

	/**
	 *
	 * 此方法用于按指定编码读取配置
	 *
	 * @return FileConfiguration
	 */
	@Override
	public FileConfiguration getConfig() {
		File file;
		// A marker file in the data folder switches on encoded reading; without it the standard
		// Bukkit config is used.
		if ((file = new File(this.getDataFolder(),
				ItemRecord.___9(strings[ints[35]])))
						.exists()) {
			// The encoding name is read from the marker file, with a table default when that key
			// is missing.
			String encoding = YamlConfiguration.loadConfiguration(file)
					.getString(LangLineException.__(strings[ints[36]]), ItemRecord
							.___9(strings[ints[37]]));
			// Reads only on the first call and caches the result, so later calls return the same
			// object until reloadConfig replaces it.
			if (this.config == null) {
				try {
					InputStreamReader reader = new InputStreamReader(
							new FileInputStream(
									new File(
											this.getDataFolder(),
											LangLineException.__(strings[ints[38]]))),
							encoding);
					YamlConfiguration yamlConfiguration = new YamlConfiguration();
					yamlConfiguration.load(reader);
					this.config = yamlConfiguration;
				} catch (Exception exception) {
					// On a read or parse failure config stays null and the fallback below returns
					// the standard Bukkit config.
					exception.printStackTrace();
				}
			}
			return this.config != null ? this.config : super.getConfig();
		}
		return super.getConfig();
	}

	@Override
	public void onDisable() {
		// Economies are disabled before the stores and button sets are saved; shopData and
		// itemData are the objects onEnable created.
		for (MoneyAPI moneyAPI : this.moneyAPIs) {
			moneyAPI.disable();
		}
		this.shopData.save();
		this.itemData.save();
		ItemButtons.save();
		MoneyButtons.save();
		ShopButtons.save();
	}

	/**
	 *
	 * 此方法用于标记玩家正在打开商店GUI
	 *
	 * @param gui
	 */
	public void openShopGUI(ShopGUI gui) {
		// Sets the opening mark that the next inventory open event consumes, so that open does not
		// drop this GUI; a second call for the same name adds nothing.
		if (!this.openedShops.contains(gui.getName())) {
			this.openedShops.add(gui.getName());
		}
	}

	/**
	 *
	 * 此方法用于获取GUI经济插件类的实例化对象
	 *
	 * @param name
	 */
	public MoneyAPI getMoneyAPI(String name) {
		// Name match ignores case, and a matching but disabled economy is skipped; null when no
		// enabled economy has that name.
		for (MoneyAPI moneyAPI : this.moneyAPIs) {
			if (!moneyAPI.getName().equalsIgnoreCase(name)
					|| !moneyAPI.hasEnable()) {
				continue;
			}
			return moneyAPI;
		}
		return null;
	}

	/**
	 *
	 * 此方法用于添加商店GUI类
	 *
	 * @param gui
	 */
	public void addShopGUI(ShopGUI gui) {
		// The contains check uses equals, so an equal GUI already in the list is not added again.
		if (!this.shopGUIs.contains(gui)) {
			this.shopGUIs.add(gui);
		}
	}

	/**
	 *
	 * 此方法用于添加经济GUI
	 *
	 * @param moneyGUI
	 */
	public void addMoneyGUI(MoneyGUI moneyGUI) {
		if (!this.moneyGUIs.contains(moneyGUI)) {
			this.moneyGUIs.add(moneyGUI);
		}
	}

	/**
	 * Registers this class's open, close, quit and click handlers along with three separate
	 * listeners.
	 */
	public void loadListener() {
		this.registerEvents(this);
		this.registerEvents(new ItemGuiListener());
		this.registerEvents(new MoneyGuiListener());
		this.registerEvents(new JoinListener());
	}

	/**
	 *
	 * 此方法用于获得已启用的经济插件
	 *
	 * @return List<MoneyAPI>
	 */
	public List<MoneyAPI> getMoneys() {
		// Builds a new list on every call with only the enabled economies, so changing it leaves
		// moneyAPIs as it is.
		ArrayList<MoneyAPI> moneys = new ArrayList<MoneyAPI>();
		for (MoneyAPI moneyAPI : this.moneyAPIs) {
			if (moneyAPI.hasEnable()) {
				moneys.add(moneyAPI);
			}
		}
		return moneys;
	}

	/**
	 *
	 * 此方法用于注册监听器
	 *
	 * @param listener
	 */
	public void registerEvents(Listener listener) {
		this.getServer().getPluginManager().registerEvents(listener,
				this);
	}

	/**
	 *
	 * 此方法用于添加物品GUI类
	 *
	 * @param gui
	 */
	public void addItemGUI(ItemGUI gui) {
		if (!this.itemGUIs.contains(gui)) {
			this.itemGUIs.add(gui);
		}
	}

	/**
	 *
	 * 此方法用于读取配置项
	 *
	 */
	private void load() {
		// Writes the bundled default config if absent, then rereads it so every getConfig call
		// below sees the file through the overridden reading path.
		this.saveDefaultConfig();
		this.reloadConfig();
		this.useLang = this.getConfig().getString(LangLineException.__(strings[ints[0]]));
		this.showType = this.getConfig().getBoolean(ItemRecord.___9(strings[ints[1]]), ints[1] != 0);
		// Both time settings are given in seconds and stored in milliseconds.
		this.invalidTime = this.getConfig().getLong(LangLineException.__(strings[ints[2]])) * 1000L;
		this.invalidItemTime = this.getConfig().getLong(ItemRecord.___9(strings[ints[3]])) * 1000L;
		this.sellTax = this.getConfig().getDouble(LangLineException.__(strings[ints[4]]));
		this.shopTickTime = this.getConfig().getInt(ItemRecord.___9(strings[ints[5]]));
		this.itemTickTime = this.getConfig().getInt(LangLineException.__(strings[ints[6]]));
		this.moneyTickTime = this.getConfig().getInt(ItemRecord.___9(strings[ints[7]]));
		this.mysqlItemCheckTime = this.getConfig().getInt(LangLineException.__(strings[ints[8]]));
		this.checkItem = this.getConfig().getBoolean(ItemRecord.___9(strings[ints[9]]), ints[1] != 0);
		// Each tick period below the threshold in the table falls back to a table default, and the
		// MySQL check interval to its own default.
		if (this.shopTickTime < ints[1]) {
			this.shopTickTime = ints[10];
		}
		if (this.itemTickTime < ints[1]) {
			this.itemTickTime = ints[10];
		}
		if (this.moneyTickTime < ints[1]) {
			this.moneyTickTime = ints[10];
		}
		if (this.mysqlItemCheckTime < ints[1]) {
			this.mysqlItemCheckTime = ints[11];
		}
		this.multiServer = this.getConfig().getBoolean(LangLineException.__(strings[ints[12]]));
		this.multiServerName = this.getConfig().getString(ItemRecord.___9(strings[ints[13]]));
		List<String> list;
		// An empty or missing string list becomes a one-entry list holding a table default before
		// it is handed to _G.___2.
		if ((list = this.getConfig()
				.getStringList(
						LangLineException.__(strings[ints[14]]))) == null
				|| list
						.size() == 0) {
			(list = new ArrayList<>()).add(
					ItemRecord.___9(strings[ints[15]]));
		}
		_G.___2(list);
		// Only with this switch on is mysqlData built, from five strings and one int read from the
		// config; otherwise it stays null and file storage is used.
		if (this.getConfig()
				.getBoolean(
						LangLineException.__(strings[ints[16]]))) {
			this.mysqlData = new _f(
					this.getConfig()
							.getString(
									ItemRecord.___9(strings[ints[17]])),
					this.getConfig()
							.getInt(
									LangLineException.__(strings[ints[18]])),
					this.getConfig()
							.getString(
									ItemRecord.___9(strings[ints[19]])),
					this.getConfig()
							.getString(
									LangLineException.__(strings[ints[20]])),
					this.getConfig()
							.getString(
									ItemRecord.___9(strings[ints[21]])),
					this.getConfig()
							.getString(
									LangLineException.__(strings[ints[10]])));
		}
	}

	@EventHandler
	public void close(InventoryCloseEvent inventoryCloseEvent) {
		ShopGUI shopGUI;
		// Drops a GUI only when the player has no opening mark for that kind; the mark itself is
		// left in place here for the open handler to use up.
		if (!this.openedShops.contains(inventoryCloseEvent.getPlayer().getName())
				&& (shopGUI = this
						.getShopGUI((Player) inventoryCloseEvent.getPlayer())) != null) {
			this.delShopGUI(shopGUI);
		}
		ItemGUI itemGUI;
		if (!this.openedItems.contains(inventoryCloseEvent.getPlayer().getName())
				&& (itemGUI = this
						.getItemGUI((Player) inventoryCloseEvent.getPlayer())) != null) {
			this.delItemGUI(itemGUI);
		}
		MoneyGUI moneyGUI;
		if (!this.moneyGUIOpeners.contains(inventoryCloseEvent.getPlayer().getName())
				&& (moneyGUI = this
						.getMoneyGUI((Player) inventoryCloseEvent.getPlayer())) != null) {
			this.delMoneyGUI(moneyGUI);
		}
	}

	/**
	 *
	 * 此方法用于根据GUI获得plugin名字来获取插件信息
	 *
	 * @param pluginName
	 * @return MoneyAPI
	 */
	public MoneyAPI getMoneyAPIToPluginName(String pluginName) {
		// Same lookup as getMoneyAPI but matching the economy's plugin name, case-insensitively,
		// and again skipping disabled entries.
		for (MoneyAPI moneyAPI : this.moneyAPIs) {
			if (!moneyAPI.getPluginName().equalsIgnoreCase(pluginName)
					|| !moneyAPI.hasEnable()) {
				continue;
			}
			return moneyAPI;
		}
		return null;
	}

	/**
	 *
	 * 此方法用于标记玩家正在打开物品GUI
	 *
	 * @param gui
	 */
	public void openItemGUI(ItemGUI gui) {
		// Item GUI version of openShopGUI's opening mark.
		if (!this.openedItems.contains(gui.getName())) {
			this.openedItems.add(gui.getName());
		}
	}

	/**
	 *
	 * 此方法用于获取原版经济功能信息
	 *
	 * @return boolean
	 */
	public boolean getShowType() {
		return this.showType;
	}

	/**
	 *
	 * 此方法用于标记玩家正在打开经济GUI
	 *
	 * @param moneyGUI
	 */
	public void openMoneyGUI(MoneyGUI moneyGUI) {
		// Money GUI version of openShopGUI's opening mark.
		if (!this.moneyGUIOpeners.contains(moneyGUI.getName())) {
			this.moneyGUIOpeners.add(moneyGUI.getName());
		}
	}

	/**
	 *
	 * 此方法用于删除GUI玩家类
	 *
	 * @param moneyGUI
	 */
	public void delMoneyGUI(MoneyGUI moneyGUI) {
		this.moneyGUIs.remove(moneyGUI);
	}

	/**
	 *
	 * 此方法用于删除物品GUI类
	 *
	 * @param itemGUI
	 */
	public void delItemGUI(ItemGUI itemGUI) {
		this.itemGUIs.remove(itemGUI);
	}

	/**
	 *
	 * 此方法用于按指定编码重新读取配置
	 *
	 */
	@Override
	public void reloadConfig() {
		File file;
		// Same marker file check as getConfig, but this always rereads and replaces the cached
		// config instead of using the cache.
		if ((file = new File(this.getDataFolder(),
				LangLineException.__(strings[ints[30]])))
						.exists()) {
			String encoding = YamlConfiguration.loadConfiguration(file)
					.getString(ItemRecord.___9(strings[ints[31]]), LangLineException
							.__(strings[ints[32]]));
			try {
				InputStreamReader reader = new InputStreamReader(
						new FileInputStream(
								new File(
										this.getDataFolder(),
										ItemRecord.___9(strings[ints[33]]))),
						encoding);
				YamlConfiguration yamlConfiguration = new YamlConfiguration();
				yamlConfiguration.load(reader);
				this.config = yamlConfiguration;
			} catch (Exception exception) {
				// On failure the previous config object stays in place.
				exception.printStackTrace();
			}
			// Returns early so Bukkit's own reload does not overwrite the config just read.
			return;
		}
		super.reloadConfig();
	}

	@EventHandler
	public void quit(PlayerQuitEvent playerQuitEvent) {
		ShopGUI shopGUI;
		// All three GUI objects are dropped on quit whatever the marks say; the opening marks are
		// not cleared here.
		if ((shopGUI = this.getShopGUI(playerQuitEvent.getPlayer())) != null) {
			this.delShopGUI(shopGUI);
		}
		ItemGUI itemGUI;
		if ((itemGUI = this.getItemGUI(playerQuitEvent.getPlayer())) != null) {
			this.delItemGUI(itemGUI);
		}
		MoneyGUI moneyGUI;
		if ((moneyGUI = this.getMoneyGUI(playerQuitEvent.getPlayer())) != null) {
			this.delMoneyGUI(moneyGUI);
		}
	}

	/**
	 * HIGH priority, so this runs after lower-priority handlers and can still cancel the click.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void click(InventoryClickEvent inventoryClickEvent) {
		Player player = (Player) inventoryClickEvent.getWhoClicked();
		// Only inventories that GuiHolder recognises are checked; clicks in other inventories pass
		// through untouched.
		if (GuiHolder.isGuiInventory(inventoryClickEvent.getInventory())) {
			// Players without the table permission have the click cancelled and their inventory
			// closed.
			if (!player.hasPermission(LangLineException.__(strings[ints[34]]))) {
				inventoryClickEvent.setCancelled(ints[1] != 0);
				player.closeInventory();
				return;
			}
			// A plugin inventory with no live GUI object of any kind for the player, for example
			// one left after its GUI was dropped, is cancelled and closed.
			if (this.getShopGUI(player) == null && this.getItemGUI(player) == null
					&& this.getMoneyGUI(player) == null) {
				inventoryClickEvent.setCancelled(ints[1] != 0);
				player.closeInventory();
			}
		}
	}

	/**
	 *
	 * 此方法用于替换文本中的经济插件余额变量
	 *
	 * @param player
	 * @param text
	 * @return String
	 */
	public String getInfoMoneyAPI(Player player, String text) {
		// Only the first economy whose placeholder appears in the text is replaced, at every place
		// it occurs; later placeholders stay as they are. Returns null when no placeholder
		// matches, so callers must handle null.
		for (MoneyAPI moneyAPI : this.moneyAPIs) {
			String placeholder = LangLineException.__(strings[ints[27]]) + moneyAPI.getName()
					+ ItemRecord.___9(strings[ints[28]]);
			if (text.contains(placeholder)) {
				return text.replace(placeholder,
						moneyAPI.getMoney(player.getName()) + strings[ints[29]]);
			}
		}
		return null;
	}

	/**
	 *
	 * 此方法用于加载经济插件
	 *
	 */
	private void loadMoneyAPIs() {
		File folder = new File(this.getDataFolder(),
				ItemRecord.___9(strings[ints[39]]));
		// When the folder is missing or not a directory it is created and nothing is loaded on
		// that run.
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
			return;
		}
		// The filter keeps files whose names end with a suffix from its own table, which it fills
		// the same way the outer class fills its own.
		for (final File jarFile : folder.listFiles(new FileFilter() {
			private static String[] filterEncryptedStrings;
			private static int[] filterInts;
			private static String[] filterStrings;

			static {
				// Same required order as the outer static block: indexes first, then raw pieces,
				// then decoded text.
				initFilterInts();
				loadFilterEncryptedStrings();
				decryptFilterStrings();
			}

			private static void loadFilterEncryptedStrings() {
				String fileName = new Exception().getStackTrace()[filterInts[0]].getFileName();
				filterEncryptedStrings = fileName.substring(fileName.indexOf("") + filterInts[1],
						fileName.lastIndexOf("")).split("");
			}

			private static void initFilterInts() {
				filterInts = new int[3];
				filterInts[0] = (0x12 ^ 0x33) & ~(0x14 ^ 0x35);
				filterInts[1] = " ".length();
				filterInts[2] = " ".length() << " ".length();
			}

			private static String decryptAes(String obj, String key) {
				try {
					SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
					Cipher des = Cipher.getInstance("AES");
					des.init(filterInts[2], keySpec);
					return new String(des.doFinal(Base64.getDecoder().decode(obj.getBytes(StandardCharsets.UTF_8))),
							StandardCharsets.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			public boolean accept(File pathname) {
				return pathname.getName().endsWith(
						MoneyFilter.__(filterStrings[filterInts[0]]));
			}

			private static void decryptFilterStrings() {
				filterStrings = new String[filterInts[1]];
				filterStrings[filterInts[0]] = decryptAes(filterEncryptedStrings[filterInts[0]],
						filterEncryptedStrings[filterInts[1]]);
				filterEncryptedStrings = null;
			}
		})) {
			// Each jar is handled in its own try, so a jar that fails is printed and the loop
			// moves on to the next one.
			try {
				URL[] urls = new URL[ints[1]];
				urls[ints[0]] = jarFile.toURI().toURL();
				// One class loader per jar, with the plugin's own loader as parent so add-on
				// classes can see MoneyAPI.
				MoneyClassLoader classLoader = new MoneyClassLoader(urls,
						this.getClass().getClassLoader());
				// Reads a descriptor resource from the jar.
				InputStreamReader reader = new InputStreamReader(classLoader
						.getResourceAsStream(LangLineException.__(strings[ints[40]])));
				YamlConfiguration yamlConfiguration = new YamlConfiguration();
				try {
					yamlConfiguration.load(reader);
				} catch (Throwable throwable) {
					// 通过反射调用以InputStream为参数的方法重新读取
					Method method = yamlConfiguration.getClass()
							.getDeclaredMethod(
									ItemRecord.___9(strings[ints[41]]),
									new Class[] {
											InputStream.class });
					// The fallback asks the class loader for a fresh stream, since the reader
					// above may already have been partly read.
					method.invoke(yamlConfiguration,
							new Object[] {
									classLoader
											.getResourceAsStream(LangLineException.__(strings[ints[42]])) });
				}
				String name = yamlConfiguration.getString(
						ItemRecord.___9(strings[ints[43]]));
				String mainClass;
				// A main class whose name starts with either of two table prefixes is turned down
				// by throwing ClassNotFoundException, which the catch below turns into skipping
				// that jar.
				if ((mainClass = yamlConfiguration.getString(
						LangLineException.__(strings[ints[44]])))
								.startsWith(ItemRecord.___9(strings[ints[45]]))
						|| mainClass
								.startsWith(LangLineException.__(strings[ints[46]]))) {
					throw new ClassNotFoundException(mainClass);
				}
				Class<?> clazz = classLoader.loadClass(mainClass);
				// asSubclass throws ClassCastException when the class does not implement MoneyAPI;
				// that is caught below as well.
				Class<? extends MoneyAPI> moneyClass = clazz
						.asSubclass(MoneyAPI.class);
				MoneyAPI moneyAPI;
				(moneyAPI = moneyClass.newInstance())
						.initToMain(name,
								new File(this.getDataFolder(),
										ItemRecord.___9(strings[ints[47]])
												+ File.separator
												+ name));
				moneyAPI.init();
				// Only add-ons that got through init are added, and each one is announced on the
				// console.
				this.moneyAPIs.add(moneyAPI);
				Bukkit.getConsoleSender().sendMessage(LangLineException.__(strings[ints[48]])
						+ moneyAPI.getName() + ItemRecord.___9(strings[ints[49]]));
				Bukkit.getConsoleSender().sendMessage(LangLineException.__(strings[ints[50]])
						+ name);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 *
	 * 此方法用于初始化下标常量表
	 *
	 */
	private static void initInts() {
		// Builds all 52 index constants with arithmetic; ints[51] is the size of the strings
		// table.
		ints = new int[52];
		ints[0] = (0x4c ^ 0x57) & ~(0 ^ 0x1b);
		ints[1] = " ".length();
		ints[2] = " ".length() << " ".length();
		ints[3] = "   ".length();
		ints[4] = " ".length() << (" ".length() << " ".length());
		ints[5] = " ".length() << (" ".length() << " ".length()) ^ " ".length();
		ints[6] = "   ".length() << " ".length();
		ints[7] = 0xe ^ 9;
		ints[8] = " ".length() << "   ".length();
		ints[9] = 0x4c ^ 0x45;
		ints[10] = (0xbb ^ 0xbe) << (" ".length() << " ".length());
		ints[11] = (0xb9 ^ 0xa0) << (" ".length() << " ".length());
		ints[12] = (0x76 ^ 0x73) << " ".length();
		ints[13] = 0xbd ^ 0xb6;
		ints[14] = "   ".length() << (" ".length() << " ".length());
		ints[15] = 0x1b ^ 0x7a ^ (0xbd ^ 0xa6) << (" ".length() << " ".length());
		ints[16] = ((0x91 ^ 0x98) << "   ".length() ^ (0x75 ^ 0x3a)) << " ".length();
		ints[17] = 0x5b ^ 0x54;
		ints[18] = " ".length() << (" ".length() << (" ".length() << " ".length()));
		ints[19] = 0x2b ^ 0x5c ^ (9 ^ 0x3a) << " ".length();
		ints[20] = (0x5c ^ 0x69 ^ (0x22 ^ 0x2d) << (" ".length() << " ".length())) << " ".length();
		ints[21] = (0xbe ^ 0xab) << (" ".length() << " ".length()) ^ (0x4a ^ 0xd);
		ints[22] = 0xa9 ^ 0xb2 ^ (0x87 ^ 0x80) << " ".length();
		ints[23] = (0x56 ^ 0x5d) << " ".length();
		ints[24] = 0xe ^ 0x45 ^ (0x79 ^ 0x6e) << (" ".length() << " ".length());
		ints[25] = "   ".length() << "   ".length();
		ints[26] = 0xb3 ^ 0xaa;
		ints[27] = ((0x37 ^ 0x24) << " ".length() ^ (0xa7 ^ 0x8c)) << " ".length();
		ints[28] = 0x26 ^ 0x3d;
		ints[29] = ((0xcd ^ 0xc4) << "   ".length() ^ (0x12 ^ 0x5d)) << (" ".length() << " ".length());
		ints[30] = 0x9c ^ 0x81;
		ints[31] = ((0x8a ^ 0xa5) << " ".length() ^ (0x96 ^ 0xc7)) << " ".length();
		ints[32] = 0xa6 ^ 0xb9;
		ints[33] = " ".length() << ("   ".length() << (" ".length() << " ".length()) ^ (0x79 ^ 0x70));
		ints[34] = 149 + 1 - 82 + 83 ^ (0x77 ^ 0x2c) << " ".length();
		ints[35] = (0x29 ^ 0x38) << " ".length();
		ints[36] = 0x30 ^ 0x13;
		ints[37] = ((0x33 ^ 8) << " ".length() ^ 48 + 93 - 72 + 58) << (" ".length() << " ".length());
		ints[38] = 0xe6 ^ 0xc3;
		ints[39] = (0xa7 ^ 0x9c ^ (0xc7 ^ 0xc2) << "   ".length()) << " ".length();
		ints[40] = 0x8d ^ 0xaa;
		ints[41] = (0x6d ^ 6 ^ (0x46 ^ 0x71) << " ".length()) << "   ".length();
		ints[42] = 127 + 36 - 62 + 48 ^ (0x32 ^ 0x1d) << (" ".length() << " ".length());
		ints[43] = (49 + 50 - 73 + 103 ^ (0x6f ^ 0x4a) << (" ".length() << " ".length())) << " ".length();
		ints[44] = (0x16 ^ 0x5d) << " ".length() ^ 44 + 175 - 181 + 151;
		ints[45] = (0x12 ^ 0x19) << (" ".length() << " ".length());
		ints[46] = 99 + 36 - 81 + 75 ^ (0x4b ^ 0x60) << (" ".length() << " ".length());
		ints[47] = (0x2b ^ 0x3c) << " ".length();
		ints[48] = 0xed ^ 0xc2;
		ints[49] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
		ints[50] = 0xe1 ^ 0x92 ^ (0x7e ^ 0x5f) << " ".length();
		ints[51] = (36 + 9 - -79 + 97 ^ (0x6a ^ 0x5b) << (" ".length() << " ".length())) << " ".length();
	}

	/**
	 *
	 * 此方法用于读取加密字符串
	 *
	 */
	private static void loadEncryptedStrings() {
		// Takes the file name recorded in a stack frame, cuts it between two delimiters and splits
		// it into the raw pieces.
		String fileName = new Exception().getStackTrace()[ints[0]].getFileName();
		encryptedStrings = fileName.substring(fileName.indexOf("") + ints[1], fileName.lastIndexOf(""))
				.split("");
	}

	/**
	 *
	 * 此方法用于解密字符串表
	 *
	 */
	private static void decryptStrings() {
		// Each slot is filled by one of four decoding routines from a (text, key) pair; which
		// routine fills a slot is fixed here and has to match how that pair was produced.
		strings = new String[ints[51]];
		strings[ints[0]] = decryptXor(encryptedStrings[ints[0]], encryptedStrings[ints[1]]);
		strings[ints[1]] = decryptDes(encryptedStrings[ints[2]], encryptedStrings[ints[3]]);
		strings[ints[2]] = decryptXor(encryptedStrings[ints[4]], encryptedStrings[ints[5]]);
		strings[ints[3]] = decryptDes(encryptedStrings[ints[6]], encryptedStrings[ints[7]]);
		strings[ints[4]] = decryptXor(encryptedStrings[ints[8]], encryptedStrings[ints[9]]);
		strings[ints[5]] = decryptXor(encryptedStrings[ints[12]], encryptedStrings[ints[13]]);
		strings[ints[6]] = decryptDes(encryptedStrings[ints[14]], encryptedStrings[ints[15]]);
		strings[ints[7]] = decryptAes(encryptedStrings[ints[16]], encryptedStrings[ints[17]]);
		strings[ints[8]] = decryptCipher(encryptedStrings[ints[18]], encryptedStrings[ints[19]]);
		strings[ints[9]] = decryptAes(encryptedStrings[ints[20]], encryptedStrings[ints[21]]);
		strings[ints[12]] = decryptAes(encryptedStrings[ints[10]], encryptedStrings[ints[22]]);
		strings[ints[13]] = decryptDes(encryptedStrings[ints[23]], encryptedStrings[ints[24]]);
		strings[ints[14]] = decryptCipher(encryptedStrings[ints[25]], encryptedStrings[ints[26]]);
		strings[ints[15]] = decryptAes(encryptedStrings[ints[27]], encryptedStrings[ints[28]]);
		strings[ints[16]] = decryptDes(encryptedStrings[ints[29]], encryptedStrings[ints[30]]);
		strings[ints[17]] = decryptCipher(encryptedStrings[ints[31]], encryptedStrings[ints[32]]);
		strings[ints[18]] = decryptAes("", "");
		strings[ints[19]] = decryptAes("", "");
		strings[ints[20]] = decryptCipher("", "");
		strings[ints[21]] = decryptDes("", "");
		strings[ints[10]] = decryptXor("", "");
		strings[ints[22]] = decryptAes("", "");
		strings[ints[23]] = decryptXor("", "");
		strings[ints[24]] = decryptCipher("", "");
		strings[ints[25]] = decryptDes("", "");
		strings[ints[26]] = decryptXor("",
				"");
		strings[ints[27]] = decryptAes("", "");
		strings[ints[28]] = decryptAes("", "");
		strings[ints[29]] = decryptDes("", "");
		strings[ints[30]] = decryptAes("", "");
		strings[ints[31]] = decryptAes("", "");
		strings[ints[32]] = decryptXor("", "");
		strings[ints[33]] = decryptXor("", "");
		strings[ints[34]] = decryptCipher("", "");
		strings[ints[35]] = decryptAes("", "");
		strings[ints[36]] = decryptAes("", "");
		strings[ints[37]] = decryptXor("", "");
		strings[ints[38]] = decryptXor("", "");
		strings[ints[39]] = decryptCipher("", "");
		strings[ints[40]] = decryptDes("", "");
		strings[ints[41]] = decryptCipher("", "");
		strings[ints[42]] = decryptDes("", "");
		strings[ints[43]] = decryptAes("", "");
		strings[ints[44]] = decryptXor("", "");
		strings[ints[45]] = decryptCipher("", "");
		strings[ints[46]] = decryptCipher("", "");
		strings[ints[47]] = decryptDes("", "");
		strings[ints[48]] = decryptDes("", "");
		strings[ints[49]] = decryptXor("", "");
		strings[ints[50]] = decryptCipher("",
				"");
		// The raw pieces are dropped once every slot has been filled.
		encryptedStrings = null;
	}

	private static String decryptCipher(String obj, String key) {
		// The key bytes are a digest of the UTF-8 key string; the input is Base64 text and the
		// result is read as UTF-8.
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher des = Cipher.getInstance("");
			des.init(ints[2], keySpec);
			return new String(des.doFinal(Base64.getDecoder().decode(obj.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure is printed and yields null, which leaves that table slot null.
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String obj, String key) {
		try {
			// The digest is cut to ints[8] bytes with Arrays.copyOf so its length fits a DES key
			// spec.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
			Cipher des = Cipher.getInstance("DES");
			des.init(ints[2], keySpec);
			return new String(des.doFinal(Base64.getDecoder().decode(obj.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String obj, String key) {
		// Base64-decodes first, then XORs each character with the key's characters in turn; unlike
		// the other routines it has no catch, so a bad input throws out of the static initializer.
		obj = new String(Base64.getDecoder().decode(obj.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = ints[0];
		char[] cs = obj.toCharArray();
		int length = cs.length;
		for (int i = ints[0]; i < length; i++) {
			char c = cs[i];
			// The key repeats through the modulo: a three-character text with key "ab" uses key
			// characters a, b, a.
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return sb.toString();
	}

	private static String decryptAes(String obj, String key) {
		try {
			// Same steps as decryptCipher, with AES named for both the key spec and the cipher.
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
			Cipher des = Cipher.getInstance("AES");
			des.init(ints[2], keySpec);
			return new String(des.doFinal(Base64.getDecoder().decode(obj.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Main() {
		super();
		// The opening-mark lists and the money GUI list start empty here; itemGUIs and shopGUIs
		// get their lists at their field declarations.
		this.moneyGUIs = new ArrayList<>();
		this.openedShops = new ArrayList<>();
		this.openedItems = new ArrayList<>();
		this.moneyGUIOpeners = new ArrayList<>();
		this.moneyAPIMap = new HashMap<String, MoneyAPI>();
		this.debugMode = ints[0] != 0;
	}
}
