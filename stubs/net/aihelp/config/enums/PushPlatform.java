package net.aihelp.config.enums;

/**
 * Stand-in for AIHelp's push platforms (AIHelp is not served).
 */
public enum PushPlatform {
    FIREBASE
}
