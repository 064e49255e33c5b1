/*
 * Declares a public class with no fields or methods.
 */
package com.fentavex.lib.identify;

public class UserIdentify {

}
