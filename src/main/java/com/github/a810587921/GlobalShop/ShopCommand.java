/*
 * Handles an operator-only command that replaces a shop, item or money button with the item in the
 * sender's main hand. args[1] picks the button set and args[2] the button. All messages and
 * keywords are held in strings, which the static block fills once at class load: it builds
 * intConstants, cuts cipher text and keys out of this class's recorded source file name, and
 * decrypts them in pairs. Each reply goes through Messages.sendMessage, and the command returns
 * its result.
 */
package com.github.a810587921.GlobalShop;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopCommand extends SubCommand
{
	/******************* 加解密方法及字符串注入开始 *******************/
	private static int[] intConstants;
	private static String[] strings;
	private static String[] encodedParts;
	/**
	 * Hashes the key with SHA-256 to get a 32-byte AES key, then Base64-decodes the text and
	 * decrypts it; intConstants[3] is 2, the value of Cipher.DECRYPT_MODE. Any failure prints the
	 * stack trace and yields null.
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
     * Base64-decodes the text as UTF-8 and XORs each char with the key's chars in turn, starting
     * at key index 0 and wrapping. The key must be non-empty, because the index is taken modulo
     * its length.
     */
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

    /**
     * Same steps as decryptAes, but the key is the 16-byte MD5 digest cut to its first 8 bytes,
     * the size a DES key takes.
     */
    private static String decryptDes(String encryptedText, String key)
    {
    	try 
    	{
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(md5.digest(), intConstants[8]), "DES");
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
    
    /**
     * Uses the full 16-byte MD5 digest of the key as the Blowfish key; returns null on any
     * failure.
     */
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

    /**
     * Every entry equals its own index except two: 84 & -93 is 0 for index 0, and indices 2 and 3
     * hold 3 and 2, swapped.
     */
    private static void initIntConstants() 
    {
    	intConstants = new int[28];
    	intConstants[0] = (84 & -93);
    	intConstants[1] = (1 << 0);
    	intConstants[2] = (1 << 0) + (1 << 1);
    	intConstants[3] = (1 << 0) << (1 << 0);
    	intConstants[4] = 1 << (1 << 1);
    	intConstants[5] = (1 << 2) + (1 << 0);
    	intConstants[6] = (1 << 2) + (1 << 1);
    	intConstants[7] = (1 << 3) - (1 << 0);
    	intConstants[8] = (1 << 3);
    	intConstants[9] = (1 << 3) + (1 << 0);
    	intConstants[10] = (1 << 3) + (1 << 1);
    	intConstants[11] = (1 << 3) + (1 << 1) + (1 << 0);
    	intConstants[12] = (1 << 3) + (1 << 2);
    	intConstants[13] = (1 << 3) + (1 << 2) + (1 << 0);
    	intConstants[14] = (1 << 4) - (1 << 1);
    	intConstants[15] = (1 << 4) - (1 << 0);
    	intConstants[16] = (1 << 4);
    	intConstants[17] = (1 << 4) + (1 << 0);
    	intConstants[18] = (1 << 4) + (1 << 1);
    	intConstants[19] = (1 << 4) + (1 << 1) + (1 << 0);
    	intConstants[20] = (1 << 4) + (1 << 2);
    	intConstants[21] = (1 << 4) + (1 << 2) + (1 << 0);
    	intConstants[22] = (1 << 4) + (1 << 2) + (1 << 1);
    	intConstants[23] = (1 << 4) + (1 << 3) - (1 << 0);
    	intConstants[24] = (1 << 4) + (1 << 3);
    	intConstants[25] = (1 << 4) + (1 << 3) + (1 << 0);
    	intConstants[26] = (1 << 4) + (1 << 3) + (1 << 1);
    	intConstants[27] = (1 << 4) + (1 << 3) + (1 << 1) + (1 << 0);
    }
    
    private static void initStrings() 
    {
    	// intConstants[14] is 14, one slot per decrypted string.
    	strings = new String[intConstants[14]];
    	// Each strings[i] is decrypted from encodedParts[2i] with key encodedParts[2i+1]. For
    	// example, strings[1] uses parts 2 and 3, because intConstants[3] is 2 and intConstants[2]
    	// is 3.
    	strings[intConstants[0]] = decryptAes(encodedParts[intConstants[0]], encodedParts[intConstants[1]]);
        strings[intConstants[1]] = decryptBlowfish(encodedParts[intConstants[3]], encodedParts[intConstants[2]]);
        strings[intConstants[3]] = decryptBlowfish(encodedParts[intConstants[4]], encodedParts[intConstants[5]]);
        strings[intConstants[2]] = decryptBlowfish(encodedParts[intConstants[6]], encodedParts[intConstants[7]]);
        strings[intConstants[4]] = decryptXor(encodedParts[intConstants[8]], encodedParts[intConstants[9]]);
        strings[intConstants[5]] = decryptAes(encodedParts[intConstants[10]], encodedParts[intConstants[11]]);
        strings[intConstants[6]] = decryptDes(encodedParts[intConstants[12]], encodedParts[intConstants[13]]);
        strings[intConstants[7]] = decryptBlowfish(encodedParts[intConstants[14]], encodedParts[intConstants[15]]);
        strings[intConstants[8]] = decryptBlowfish(encodedParts[intConstants[16]], encodedParts[intConstants[17]]);
        strings[intConstants[9]] = decryptDes(encodedParts[intConstants[18]], encodedParts[intConstants[19]]);
        strings[intConstants[10]] = decryptXor(encodedParts[intConstants[20]], encodedParts[intConstants[21]]);
        strings[intConstants[11]] = decryptXor(encodedParts[intConstants[22]], encodedParts[intConstants[23]]);
        strings[intConstants[12]] = decryptBlowfish(encodedParts[intConstants[24]], encodedParts[intConstants[25]]);
        strings[intConstants[13]] = decryptDes(encodedParts[intConstants[26]], encodedParts[intConstants[27]]);
        // The parts are released once decrypted, and a second call would fail on the null array.
        encodedParts = null;
    }
    
    private static void initEncodedParts() 
    {
        // Element 0 of a fresh stack trace is this method's own frame, so the file name is the one
        // recorded for this class.
        String fileName = (new Exception()).getStackTrace()[intConstants[0]].getFileName();
        // Keeps the text after the first ä and before the last ü, then splits it on ö into
        // alternating cipher text and key parts.
        String encoded = fileName.substring(fileName.indexOf("ä") + intConstants[1], fileName.lastIndexOf("ü"));
        encodedParts = encoded.split("ö");
    }
    
    static 
    {
    	// Order matters: the next two steps use the constants, and the parts must exist before
    	// they are decrypted.
    	initIntConstants();
        initEncodedParts();
        initStrings();
    }
	/******************* 加解密方法及字符串注入结束 *******************/
    
	@Override
	public String ___2()
	{
		return ItemRecord.___9(strings[intConstants[0]]);
	}
	
	@Override
	public boolean __(CommandSender sender, String[] args)
	{
		// 不是OP
		if (!sender.isOp())
		{
			// Checks run in order (operator, argument count, item in hand), and the first failure
			// ends the command with its message.
			return Messages.sendMessage(sender, _V.__(strings[intConstants[1]]));
		}
		// 参数不够
		if (args.length < intConstants[2])
		{
			// At least three arguments are needed because args[1] and args[2] are read below;
			// args[0] is not read here.
			return Messages.sendMessage(sender, ItemRecord.___9(strings[intConstants[3]]));
		}
		// 玩家手拿的物品
		ItemStack handingItem = sender instanceof Player ? _C.getItemInMainHand((Player)sender) : null;
		// 玩家手上不能没有东西
		if (handingItem == null || handingItem.getType() == Material.AIR)
		{
			// Non-player senders get null above, so the console also lands here, as does a player
			// holding nothing (AIR).
			return Messages.sendMessage(sender, _V.__(strings[intConstants[2]]));
		}
		// Both arguments are lowercased, so a keyword from strings matches only if it is itself
		// all lowercase.
		String cmd = args[intConstants[1]].toLowerCase();// 第一个参数——命令类型
		String param = args[intConstants[3]].toLowerCase();// 第二个参数
		if (cmd.equals(ItemRecord.___9(strings[intConstants[4]])))
		{
			// replace returns false on failure; each branch then sends one failure message or one
			// success message.
			if (!ShopButtons.replace(param, handingItem))
			{
				return Messages.sendMessage(sender, _V.__(strings[intConstants[5]]));
			}
			return Messages.sendMessage(sender, ItemRecord.___9(strings[intConstants[6]]));
		}
		else if (cmd.equals(_V.__(strings[intConstants[7]])))
		{
			if (!ItemButtons.replace(param, handingItem))
			{
				return Messages.sendMessage(sender, ItemRecord.___9(strings[intConstants[8]]));
			}
			return Messages.sendMessage(sender, _V.__(strings[intConstants[9]]));
		}
		else if (cmd.equals(ItemRecord.___9(strings[intConstants[10]])))
		{
			if (!MoneyButtons.replace(param, handingItem))
			{
				return Messages.sendMessage(sender, _V.__(strings[intConstants[11]]));
			}
			return Messages.sendMessage(sender, ItemRecord.___9(strings[intConstants[12]]));
		}
		else
		{
			// Any other first argument gets the message in strings[13].
			return Messages.sendMessage(sender, _V.__(strings[intConstants[13]]));
		}
	}

}
