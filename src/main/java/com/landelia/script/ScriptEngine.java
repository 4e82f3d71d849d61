/*
 * Runs scripts through one static interpreter: runScript makes a ScriptFile current, pushing any
 * script already running. dispatch then feeds its commands one by one to the handler until the
 * handler pauses, sets a delay, or the script ends. step is meant to be called once per frame and
 * resumes dispatch once the delay has counted down and the engine is unpaused. When a script ends,
 * popScript restores the script it interrupted, so scripts nest like calls.
 */
package com.landelia.script;

import java.util.Stack;

/**
 * 剧情引擎
 * 功能：加载剧情命令，延迟执行剧情，剧情顺序执行
 */
public class ScriptEngine {
    public static Stack stack = new Stack();
    public static ScriptFile current;
    public static CommandHandler handler;

    private static int delay;
    private static boolean paused;

    public static void setHandler(CommandHandler handler) {
        ScriptEngine.handler = handler;
    }

    /**
     * 逻辑：
     * <p>
     * 如果当前没有剧本，设置传递进来的剧本为当前剧本
     * 如果有剧本，就暂停，当前剧本入栈，并设置传进来的剧本为当前剧本
     * 执行剧本
     * @param scriptFile
     */
    public static void runScript(ScriptFile scriptFile){
        if (handler == null) {
            System.err.println("没有设置处理器");
            return;
        }

        if (current == null) {
            current = scriptFile;
        } else {
            // The interrupted script keeps its index, so it resumes after the command that started
            // the new script.
            stack.push(current);
            current = scriptFile;
        }

        dispatch();

    }
    /**
     * 逻辑：
     * <p>
     * 如果当前没有剧本，设置传递进来的剧本为当前剧本
     * 如果有剧本，就暂停，当前剧本入栈，并设置传进来的剧本为当前剧本
     * 执行剧本
     * @param filename
     */
    public static void runScriptFile(String filename) {
        runScript(new ScriptFile(filename));
    }

    /**
     * 逻辑：
     * <p>
     * 如果当前脚本执行完毕，弹出脚本
     */
    public static void popScript() {
        current = null;

        if (!stack.empty()) {
            current = (ScriptFile) stack.pop();
        }
    }

    /**
     * 逻辑：
     * <p>
     * 如果当前有剧本正在执行，如果暂停设置为true，就返回，暂停状态
     * 否则如果延时大于0，延时减少一次，
     * 否则处理命令
     */
    public static void step() {
        if (current != null) {
            if (paused) {
                return;
            }

            // setDelay(3) makes the next three step calls return early, and the fourth one
            // dispatches.
            if (delay > 0) {
                delay--;
                return;
            }

            dispatch();
        } else {
            System.err.println("脚本引擎没有实现");
        }
    }

    /**
     * 逻辑：
     * <p>
     * 如果当前没有剧本，返回
     * 否则循环遍历当前所有剧本命令，获得当前剧本命令，让当前命令交给处理器执行
     * 执行完毕后就去当前剧本的下一句，如果没有句子了，表面命令执行完毕，弹出剧本。
     */
    public static void dispatch() {
        if (current == null) {
            return;
        }

        while (!paused && delay <= 0) {
            ScriptFile script = current;
            Command command = current.current();

            if (command == null) {
                popScript();
                return;
            } else {
                handler.execute(command);
            }

            // A handler may call runScript during execute. The outer script is still advanced past
            // that command, but it is popped only if it is still current, so a nested script left
            // paused is not thrown away. E.g. if A runs B and B pauses, A's index moves on and B
            // stays current.
            if (!script.next() && script == current){
                popScript();
                return;
            }
        }
    }

    public static void setDelay(int frame) {
        delay = frame;
    }

    public static void setPaused(boolean paused) {
        ScriptEngine.paused = paused;
    }

    public static void reset() {
        delay = 0;
        paused = false;
        current = null;
        stack.removeAllElements();
        // After reset the handler is null, so runScript refuses to run until setHandler is called
        // again.
        setHandler(null);
    }
}
