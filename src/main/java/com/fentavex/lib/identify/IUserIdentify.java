/*
 * Declares a public interface that has no members.
 */
package com.fentavex.lib.identify;

public interface IUserIdentify {

}
