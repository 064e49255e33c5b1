/*
 * Empty class in the permission utilities package; it declares no members.
 */
package com.fentavex.lib.permission.utils;

public class PermissionUtils {
}
