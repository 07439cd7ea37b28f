package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * Receives an answer for the game: the response code and its data.
 */
public interface ActionListener {
    void callback(int code, JSONObject response);
}
