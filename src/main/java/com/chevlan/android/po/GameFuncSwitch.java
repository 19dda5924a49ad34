package com.chevlan.android.po;

/** The game's functions are allowed once the game has entered its main scene. */
public class GameFuncSwitch {
    private static volatile boolean enteredMainScene;

    public static void onEnterMainScene() {
        enteredMainScene = true;
    }

    public static boolean isGameFuncAllowed() {
        return enteredMainScene;
    }
}
