/*
 * Keeps an in-memory list of item records and mirrors each one to its own serialized file under
 * the plugin's data folder. The constructor reloads every matching file into the list. ___5
 * appends a record and writes its file once, long__2 removes a record and its file by key, and the
 * query methods filter the list by owner name and page through it. Paths and the file suffix come
 * from strings decrypted at class load, before the constructor can use them.
 */
package com.github.a810587921.GlobalShop;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ShopStorage extends ItemData
{
	/******************* 加解密方法及字符串注入开始 *******************/
	private static int[] intConstants;
	private static String[] strings;
	private static String[] encodedParts;
	/**
	 * Derives a 32-byte key from the SHA-256 hash of the key string and decrypts with mode
	 * intConstants[3] = 2, Cipher.DECRYPT_MODE. Any exception prints its trace and returns null.
	 */
	private static String decryptAes(String encryptedText, String key)
	{
		try 
		{
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(sha256.digest(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(intConstants[3], secretKeySpec);
            byte[] encryptedData = encryptedText.getBytes(StandardCharsets.UTF_8);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData);
            byte[] decryptedData = cipher.doFinal(decodedBytes);
            return new String(decryptedData, StandardCharsets.UTF_8);
	    } 
		catch (Exception e) 
		{
            e.printStackTrace();
            return null;
        }
	}

    /**
     * DES keys are 8 bytes, so the 16-byte MD5 digest is cut to intConstants[9] = 1 << 3 = 8
     * bytes.
     */
    private static String decryptDes(String encryptedText, String key)
    {
    	try 
    	{
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(md5.digest(), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], secretKeySpec);
            byte[] encryptedData = encryptedText.getBytes(StandardCharsets.UTF_8);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData);
            byte[] decryptedData = cipher.doFinal(decodedBytes);
            return new String(decryptedData, StandardCharsets.UTF_8);
	    } 
		catch (Exception e) 
		{
            e.printStackTrace();
            return null;
        }
	}

    private static String decryptBlowfish(String encryptedText, String key) 
    {
    	try 
    	{
    		MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(md5.digest(), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[3], secretKeySpec);
            byte[] encryptedData = encryptedText.getBytes(StandardCharsets.UTF_8);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData);
            byte[] decryptedData = cipher.doFinal(decodedBytes);
            return new String(decryptedData, StandardCharsets.UTF_8);
	    } 
		catch (Exception e) 
		{
            e.printStackTrace();
            return null;
        }
	}

    private static void initIntConstants() 
    {
    	intConstants = new int[11];
    	// 3 & ~3 is 0 and index 1 holds -1. From index 2 on, each entry holds its index minus one,
    	// so intConstants[6] is 5 and intConstants[9] is 8.
    	intConstants[0] = ((1 << 0) + (1 << 1) & ~((1 << 0) + (1 << 1)));
    	intConstants[1] = -(1 << 0);
    	intConstants[2] = (1 << 0);
    	intConstants[3] = (1 << 0) << (1 << 0);
    	intConstants[4] = (1 << 0) + (1 << 1);
    	intConstants[5] = (1 << 0) << (1 << (1 << 0));
    	intConstants[6] = (1 << 2) + (1 << 0);
    	intConstants[7] = (1 << 2) + (1 << 1);
    	intConstants[8] = (1 << 3) - (1 << 0);
    	intConstants[9] = (1 << 0) << ((1 << 0) + (1 << 1));
    	intConstants[10] = (1 << 3) + (1 << 0);
    }
    
    private static void initStrings() 
    {
    	// Five strings: strings[i] comes from encodedParts[2i] decrypted with key
    	// encodedParts[2i+1]. For example, strings[2] uses parts 4 and 5, since intConstants[5] is
    	// 4 and intConstants[6] is 5.
    	strings = new String[intConstants[6]];
    	strings[intConstants[0]] = decryptAes(encodedParts[intConstants[0]], encodedParts[intConstants[2]]);
        strings[intConstants[2]] = decryptAes(encodedParts[intConstants[3]], encodedParts[intConstants[4]]);
        strings[intConstants[3]] = decryptDes(encodedParts[intConstants[5]], encodedParts[intConstants[6]]);
        strings[intConstants[4]] = decryptBlowfish(encodedParts[intConstants[7]], encodedParts[intConstants[8]]);
        strings[intConstants[5]] = decryptDes(encodedParts[intConstants[9]], encodedParts[intConstants[10]]);
        encodedParts = null;
    }
    
    private static void initEncodedParts() 
    {
        // Frame 0 is this method, so the name is the source file recorded for ShopStorage; the
        // text between the first ä and the last ü is split on ö into cipher and key parts.
        String fileName = (new Exception()).getStackTrace()[intConstants[0]].getFileName();
        String encoded = fileName.substring(fileName.indexOf("ä") + intConstants[2], fileName.lastIndexOf("ü"));
        encodedParts = encoded.split("ö");
    }
    
    static 
    {
    	// Constants come first, since the two later steps index through them, and parts come
    	// before strings, which consume and then discard them.
    	initIntConstants();
        initEncodedParts();
        initStrings();
    }
	/******************* 加解密方法及字符串注入结束 *******************/
	
	private List<ItemRecord> entries = new ArrayList<>();
  	
    /**
     * Loads each file in the folder named by strings[2] whose name ends with the filter's suffix;
     * each file holds one serialized HashMap that becomes one ItemRecord. A file that fails to
     * read or cast is reported and skipped, so the rest still load.
     */
    public ShopStorage()
	{
    	// 加载先前的数据
		File dataFolderPath = new File(Main.instance.getDataFolder(), _V.__(strings[intConstants[3]]));
		if (dataFolderPath.exists())
		{
			// The filter decrypts its suffix separately, in its own static block, from the source
			// file name recorded for the filter class, using key part 1.
			File[] children = dataFolderPath.listFiles(new FileFilter()
			{
				// 过滤器使用自己解密出的文件后缀
				private static int[] intConstants;
				private static String[] strings;
				private static String[] encodedParts;
				
				private static String decryptXor(String encryptedText, String key)
				{
					encryptedText = new String(Base64.getDecoder()
							.decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
					StringBuilder result = new StringBuilder();
					char[] keyChars = key.toCharArray();
					int keyIndex = intConstants[0];
					for (char c : encryptedText.toCharArray())
					{
						result.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
					}
					return result.toString();
				}
				
				private static void initIntConstants()
				{
					intConstants = new int[2];
					intConstants[0] = ((1 << 0) + (1 << 1) & ~((1 << 0) + (1 << 1)));
					intConstants[1] = (1 << 0);
				}
				
				private static void initStrings()
				{
					strings = new String[intConstants[1]];
					strings[intConstants[0]] = decryptXor(encodedParts[intConstants[0]], encodedParts[intConstants[1]]);
					encodedParts = null;
				}
				
				private static void initEncodedParts()
				{
					String fileName = (new Exception()).getStackTrace()[intConstants[0]].getFileName();
					String encoded = fileName.substring(fileName.indexOf("ä") + intConstants[1], fileName.lastIndexOf("ü"));
					encodedParts = encoded.split("ö");
				}
				
				static
				{
					initIntConstants();
					initEncodedParts();
					initStrings();
				}
				
				@Override
				public boolean accept(File pathname)
				{
					// Only names ending in the suffix pass, after LangLineException.__ turns
					// strings[0] into it.
					return pathname.getName().endsWith(LangLineException.__(strings[intConstants[0]]));
				}
			});
			for (File child : children)
			{
				ObjectInputStream inputStream = null;
				try 
				{
					inputStream = new ObjectInputStream(new FileInputStream(child));
					// A file holding any other object type fails this cast, and the catch below
					// skips it.
					HashMap<String, Object> map = (HashMap<String, Object>)inputStream.readObject();
					entries.add(new ItemRecord(map));
				}
				catch (Exception e) 
				{
		            e.printStackTrace();
		        } 
				finally 
				{
		            if (inputStream != null) 
		            {
		                try 
		                {
		                    inputStream.close();
		                } 
		                catch (Exception e) 
		                {
		                    e.printStackTrace();
		                }
		            }
		        }
			}
		}
	}
    
	@Override
	public void checkExpired()
	{
		removeExpired();
	}

	@Override
	public List<ItemRecord> ___4()
	{
		// Returns the live list, not a copy, so callers' changes affect the storage.
		return entries;
	}
	
	/**
	 * Does nothing; each record is already written to its own file when ___5 adds it.
	 */
	@Override
	public void save()
	{
		
	}

	@Override
	public void ___5(ItemRecord entry)
	{
		// The record joins the list even when its file already exists; the file is written only
		// when missing, so an existing file is never overwritten.
		entries.add(entry);
		File filePath = new File(Main.instance.getDataFolder(), 
				_V.__(strings[intConstants[0]]) + entry.getKey().toString() + _I.___2(strings[intConstants[2]]));
		if (!filePath.exists())
		{
			if (!filePath.getParentFile().exists())
			{
				filePath.getParentFile().mkdirs();
			}
			try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(filePath)))
			{
				// The file holds the map from toMap, the same shape the constructor reads back
				// into a new ItemRecord.
				objectOutputStream.writeObject(entry.toMap());
				objectOutputStream.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Entries are matched by the key from getKey(), not by object identity. Returns -1 when there is
	 * no match.
	 */
	public int indexOf(ItemRecord marketEntry)
	{
		int index = 0;
		for (ItemRecord entry : entries)
		{
			if (entry.getKey().equals(marketEntry.getKey()))
			{
				return index;
			}
			index++;
		}
		return -1;
	}
	
	@Override
	public void long__2(ItemRecord entry)
	{
		int index = indexOf(entry);
		if (index != -1)
		{
			// The name is built from strings[3] + key + strings[4]; a file that cannot be deleted
			// now is queued for deletion when the JVM exits.
			File fileToDelete = new File(Main.instance.getDataFolder(), _I.___2(strings[intConstants[4]]) 
					+ entry.getKey().toString() + _V.__(strings[intConstants[5]]));
			if (fileToDelete.exists())
			{
				if (!fileToDelete.delete())
				{
					fileToDelete.deleteOnExit();
				}
			}
			// The list entry is removed by position, so the record with the matching key goes even
			// when it is a different object from the argument.
			entries.remove(index);
		}
	}

	@Override
	public List<ItemRecord> __(Player player, int from, int to)
	{
		// Pages through the player's own records from index from up to but not including to. For
		// example, with 5 records, from 3 and to 10 returns records 3 and 4, and from 5 or more
		// returns an empty list.
		List<ItemRecord> result = new ArrayList<>();
		List<ItemRecord> playerEntries = ___3(player);
		int count = from;
		if (count >= playerEntries.size())
		{
			return result;
		}
		for (int i = count; i < to && count < playerEntries.size(); i++)
		{
			result.add(playerEntries.get(count++));
		}
		return result;
	}

	@Override
	public List<ItemRecord> ___3(Player player)
	{
		List<ItemRecord> playerEntries = new ArrayList<>();
		for (ItemRecord entry : entries)
		{
			// Owner names match case-sensitively against the player's current name, and the result
			// keeps list order.
			if (entry.getOwner().equals(player.getName()))
			{
				playerEntries.add(entry);
			}
		}
		return playerEntries;
	}
	
	/**
	 * Handles one flagged entry per call, then recurses. This avoids changing the list while
	 * iterating over it, on the assumption that delete() removes the entry. Very many flagged
	 * entries deepen the stack.
	 */
	public void removeExpired()
	{
		// Recursion ends only after a full pass finds no expired entry.
		ItemRecord toDelete = null;
		for (ItemRecord entry : ___4())
		{
			if (entry.isExpired())
			{
				toDelete = entry;
				break;
			}
		}
		if (toDelete != null)
		{
			toDelete.delete();
			removeExpired();// 继续检查剩余的条目
		}
	}
}
