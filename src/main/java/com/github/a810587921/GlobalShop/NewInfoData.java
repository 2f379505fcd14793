package com.github.a810587921.GlobalShop;

import java.util.List;

/**
 * 数据储存
 */
public interface NewInfoData {
    /**
     * 往某个地址写入字符串内容
     * @param address 地址
     * @param str 字符串
     */
    void add(String address, String str);
    
    /**
     * 获得某个地址的字符串列表
     * @param address 地址
     * @return 列表对象
     */
    List<String> take(String address);
}
