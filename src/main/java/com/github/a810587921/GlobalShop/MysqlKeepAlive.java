/*
 * Scheduled task whose only work on each run is calling ___2 on the target given to its
 * constructor.
 */
package com.github.a810587921.GlobalShop;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * 定时执行数据源任务
 */
class MysqlKeepAlive extends BukkitRunnable {
    private _f target;
    
    public MysqlKeepAlive(_f target) {
        this.target = target;
    }
    
    @Override
    public void run() {
        this.target.___2();
    }
}
