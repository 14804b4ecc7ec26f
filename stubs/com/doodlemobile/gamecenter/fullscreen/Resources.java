package com.doodlemobile.gamecenter.fullscreen;

/**
 * Stand-in for the listener types of the game maker's game-center SDK.
 */
public class Resources {

    public interface GetServerTimeListener {
        void onServerTimeRecived(long serverTime);
    }

    public interface FullScreenCloseListener {
        void onFullSCreenClosed();
    }
}
