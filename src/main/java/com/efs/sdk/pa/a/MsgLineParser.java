/*
 * Turns each reported text line, with its start and end times, into a PAMsgInfo holding three
 * substrings and the times, optionally appends that record's text form to an output stream, and
 * hands it to the listener. The caller sets the public fields before lines arrive. handle calls
 * the static parse and returns early when it yields null.
 */
package com.efs.sdk.pa.a;

import com.efs.sdk.pa.PAMsgListener;
import com.efs.sdk.pa.PAMsgInfo;

import java.io.BufferedOutputStream;

final class MsgLineParser implements MsgLineHandler {
    public PAMsgListener listener;
    public boolean debug;
    public String filePath;
    public BufferedOutputStream fileOut;

    public MsgLineParser() {
    }

    // Splits a line into the text after ": ", the part inside () or {}, and the text after the last '}'.
    private static PAMsgInfo parse(String msg, long startTime, long endTime) {
        if (msg == null) {
            return null;
        }

        PAMsgInfo msgInfo = new PAMsgInfo();
        try {
            String content = "";
            // The first colon is used and two characters after it are skipped: for "Looper: abc"
            // the colon is at 6, start is 8 and content is "abc". A colon among the last two
            // characters leaves content empty.
            int colon = msg.indexOf(":");
            if (colon != -1) {
                int start = colon + 2;
                if (start < msg.length()) {
                    content = msg.substring(start, msg.length());
                }
            }
            msgInfo.content = content;

            String params = "";
            // Parentheses win over braces when both pairs occur. The first opener and the first
            // closer are used, so "a(b)c" gives params "b", while a closer before the opener or
            // right after it leaves params empty.
            if (msg.contains("(") && msg.contains(")")) {
                int left = msg.indexOf("(");
                int right = msg.indexOf(")");
                if (left != -1 && right != -1) {
                    int start2 = left + 1;
                    if (start2 < msg.length() && right > start2) {
                        params = msg.substring(left + 1, right);
                    }
                }
            } else if (msg.contains("{") && msg.contains("}")) {
                int left2 = msg.indexOf("{");
                int right2 = msg.indexOf("}");
                if (left2 != -1 && right2 != -1) {
                    int start3 = left2 + 1;
                    if (start3 < msg.length() && right2 > start3) {
                        params = msg.substring(left2 + 1, right2);
                    }
                }
            }
            msgInfo.params = params;

            String tail = "";
            // Any line containing "null" gets an empty tail; otherwise "x{y}z" yields "z", taken
            // from the last closing brace.
            if (!msg.contains("null") && msg.contains("}")) {
                int right3 = msg.lastIndexOf("}");
                if (right3 != -1) {
                    int start4 = right3 + 1;
                    if (start4 < msg.length()) {
                        tail = msg.substring(start4, msg.length());
                    }
                }
            }
            msgInfo.tail = tail;
            msgInfo.startTime = startTime;
            msgInfo.endTime = endTime;
            return msgInfo;
        } catch (Exception e) {
            e.printStackTrace();
            // A null here makes handle drop the line without writing it or notifying the listener.
            return null;
        }
    }

    @Override
    public final void handle(String msg, long startTime, long endTime) {
        PAMsgInfo info = parse(msg, startTime, endTime);
        if (info == null) {
            return;
        }
        if (debug) {
            info.toString();
        }
        // Writing is gated on filePath but uses fileOut, so fileOut must be open whenever filePath is set; write errors are
        // swallowed and the listener still runs.
        if (filePath != null) {
            try {
                // Each record ends in a newline and is encoded with the platform default charset.
                fileOut.write((info.toString() + "\n").getBytes());
            } catch (Exception e) {
            }
        }
        // listener must be set before any line arrives, since it is called for every parsed line.
        listener.msg(info);
    }
}
