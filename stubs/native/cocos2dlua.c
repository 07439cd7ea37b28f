/*
 * Stand-in for the Cocos2d-x engine's native library libcocos2dlua.so (the engine and the game's Lua
 * scripts). It is empty: it only lets Tank's System.loadLibrary("cocos2dlua") succeed on this host.
 */
