package com.github.a810587921.GlobalShop;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * 定时执行数据源任务
 */
class _F extends BukkitRunnable {
    private _f target;
    
    public _F(_f target) {
        this.target = target;
    }
    
    @Override
    public void run() {
        this.target.___2();
    }
}
