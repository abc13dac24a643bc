/*
 * Holds a single string key that names the storage permission kind.
 */
package com.talberen.mcpecenter.modmaker.helper;

public class PermissionType {
    public static String STORAGE = "STORAGE";
}
