/*
 * Decodes one script command from a byte block: a two-byte big-endian id, a one-byte argument
 * count, then a one-byte type tag and a value for each argument. Tags 0 and 2 are read as a
 * four-byte big-endian int. Tag 1 is read as a two-byte byte count followed by that many bytes of
 * two-byte big-endian characters. Any other tag leaves the argument null and uses no bytes, and
 * getInt and getString hand the decoded values to a CommandHandler by position.
 */
package com.landelia.script;

/**
 * 脚本命令
 */
public class Command {
    public int id;
    public int[] types;
    public Object[] args;

    /**
     * offset moves through the block in order, so each argument must be read in full before the
     * next tag; e.g. id 00 07, count 01, tag 00, then 00 00 00 05 gives id 7 and args[0] = 5.
     */
    public Command(byte[] data) {
        int offset = 0;

        id = readShort(data, offset);
        offset += 2;
        byte length = data[offset];
        types = new int[length];
        args = new Object[length];
        offset++;

        for (int i = 0; i < length; i++) {
            types[i] = data[offset];
            offset++;

            switch (types[i]) {
                case 0:
                case 2:
                    args[i] = new Integer(readInt(data, offset));
                    offset += 4;
                    break;

                case 1:
                    int len = readShort(data, offset);
                    offset += 2;
                    args[i] = readString(data, offset, len);
                    offset += len;
                    break;
            }
        }
    }

    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 |
                (data[offset + 2] & 0xff) << 8 | (data[offset + 3] & 0xff);
    }

    public static int readShort(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    public static String readString(byte[] data, int offset, int len) {
        // len counts bytes, not characters; len 4 with bytes 00 41 00 42 gives "AB", and an odd
        // last byte is ignored.
        int length = len / 2;// 两字节一个字符，高位在前
        char[] chars = new char[length];

        for (int i = 0; i < length; i++) {
            chars[i] = (char) (((data[offset + (i << 1)] & 0xff) << 8) | (data[offset + (i << 1) + 1] & 0xff));
        }

        return new String(chars);
    }

    public int getInt(int i) {
        if (i < 0 || i >= types.length) {
            System.err.println("没有这个参数" + i);
        }

        // Tags 0 and 2 both store an Integer; any other tag prints a message and the method
        // returns 0.
        if (types[i] == 0 || types[i] == 2) {
            return ((Integer)args[i]).intValue();
        } else {
            System.out.println("参数类型不是 整数或枚举");
        }

        return 0;
    }

    public String getString(int i) {
        if (i < 0 || i >= types.length) {
            System.err.println("没有这个参数" + i);
        }

        if (types[i] == 1) {
            return (String)args[i];
        }

        System.out.println("参数类型不是 字符串");
        return null;
    }

    public String toString() {
        String s = "type:" + id + "(";

        for (int i = 0; i < args.length; i++) {
            s += " " + args[i].toString() + " ,";
        }

        s += ")";
        return s;
    }

}
