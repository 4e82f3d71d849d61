package com.landelia.script;

/**
 * 剧情命令处理器
 */
public interface CommandHandler {
    /**
     * 执行命令
     * @param command
     */
    void execute(Command command);
}
