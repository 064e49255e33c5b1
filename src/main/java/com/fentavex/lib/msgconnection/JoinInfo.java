/*
 * Result of a join attempt: the room id and whether joining succeeded.
 */
package com.fentavex.lib.msgconnection;

public class JoinInfo {
    public boolean joined;
    public String roomId;
}
