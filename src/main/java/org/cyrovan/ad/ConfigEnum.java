/*
 * Holds the enum of ad kinds, whose only value is ALL.
 */
package org.cyrovan.ad;

public class ConfigEnum {
    /**
     * Which kind of ad a show may use.
     */
    public enum AD {
        ALL
    }
}
