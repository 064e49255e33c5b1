/*
 * Holds the version string as a single compile-time constant.
 */
package tech.renlefen.mgp.hello.version;

/**
 * 版本号
 */
public class Version {
    public static final String VERSION = "v0.0.0.0";
}
