/*
 * Holds one script as an array of decoded Commands with a cursor index that starts at 0. The
 * resource bytes come from readResource and are parsed as a two-byte count, that many two-byte
 * block lengths, and the command blocks back to back, each decoded by Command. current and next
 * move the cursor that ScriptEngine drives.
 */
package com.landelia.script;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 一个剧本
 */
public class ScriptFile {
    public Command[] commands;
    public int index;

    /**
     * 根据文件名加载剧情
     * @param filename
     */
    public ScriptFile(String filename) {
        byte[] data = readResource(filename);
        int offset = 0;

        int length = readUnsignedShort(data, offset);
        offset += 2;

        int [] len = new int[length];

        for (int i = 0; i < length; i++) {
            len[i] = readUnsignedShort(data, offset);
            offset += 2;
        }

        commands = new Command[length];

        // The blocks follow the length table; e.g. count 2 with lengths 5 and 9 puts command 0 at
        // bytes 6–10 and command 1 at bytes 11–19.
        for (int i = 0; i < length; i++) {
            byte[] bytes = new byte[len[i]];
            System.arraycopy(data, offset, bytes, 0, len[i]);
            commands[i] = new Command(bytes);
            offset += len[i];
        }
    }

    /**
     * Returns null when the resource stream is missing, because reading the header from a null
     * stream throws and is caught.
     */
    public static byte[] readResource(String filename) {
        int[] head = new int[4];
        InputStream in = null;
        try {
            in = "".getClass().getResourceAsStream("/" + filename);
            head[0] = in.read();
            head[1] = in.read();
            head[2] = in.read();
            head[3] = in.read();
        } catch (Exception e) {
            System.out.println(filename + "    load file err!!!");
            e.printStackTrace();
            return null;
        }
        head[0] = head[0] << 24;
        head[1] = head[1] << 16;
        head[2] = head[2] << 8;
        // The first four bytes give the payload length in big-endian order; e.g. 00 00 01 00
        // allocates 256 bytes, and only the bytes after the header are returned.
        byte[] data = new byte[head[0] | head[1] | head[2] | head[3]];
        try {
            new DataInputStream(in).readFully(data);
            in.close();
        } catch (IOException e) {
        }
        return data;
    }

    public Command current() {
        if (index < 0 || index >= commands.length) {
            return null;
        }

        return commands[index];
    }

    public boolean next() {
        // index is incremented even at the end, so current returns null afterwards, and
        // ScriptEngine takes that as the end of the script.
        if (++index >= commands.length) {
            return false;
        }

        return true;
    }

    public int readUnsignedShort(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

}
